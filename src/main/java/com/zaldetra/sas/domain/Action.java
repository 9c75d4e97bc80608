/*
 * Declares one method, getEvents, with no arguments and no result.
 */
package com.zaldetra.sas.domain;

public interface Action
{
	public void getEvents();

}
