/*
 * Declares an empty type with no methods or constants.
 */
package com.zaldetra.sas.domain;

public interface ActionHistory
{

}
