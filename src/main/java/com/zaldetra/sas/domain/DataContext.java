/*
 * Declares no methods, so it places no requirements on implementing classes.
 */
package com.zaldetra.sas.domain;

public interface DataContext {

}
