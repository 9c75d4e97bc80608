/*
 * Empty marker interface with no methods; EventViewImpl implements it.
 */
package com.zaldetra.sas.domain;

public interface EventView {

}
