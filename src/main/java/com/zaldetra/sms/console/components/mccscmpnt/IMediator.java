/*
 * Declares two operations: register, which takes any object, and the argument-less initialState.
 */
package com.zaldetra.sms.console.components.mccscmpnt;

public interface IMediator {

	void register(Object ob);

	void initialState();

}
