/*
 * Runnable that also accepts an object through reset; implementers decide its meaning.
 */
package com.zaldetra.sms.util;

public interface ReusableRunnable extends Runnable{

	public void reset(Object obj);
	
}
