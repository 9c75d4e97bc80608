/*
 * Implements Action with a getEvents that does nothing when called.
 */
package com.zaldetra.sas.domain;

public class ActionImpl implements Action
{

	@Override
	public void getEvents() {
	}

}
