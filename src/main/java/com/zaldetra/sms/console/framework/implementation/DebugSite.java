package com.zaldetra.sms.console.framework.implementation;

/**
 * A simple implementation of the debug site.
 *
 */
public class DebugSite extends AbstractDebugSite {

	public void init() {
		super.init();
	}

	/**
	 * Writes every message to standard output.
	 */
	protected void sendoutMsg(String output) {
		System.out.println(output);
	}

}
