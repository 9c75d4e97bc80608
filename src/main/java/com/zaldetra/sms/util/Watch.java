/*
 * Times a named method: call startWatch first, then stopWatch to get a text report.
 */
package com.zaldetra.sms.util;

public class Watch {

	private String methodName;
	private long startTime;

	public Watch(String methodName){
		this.methodName = methodName;
	}

	public void startWatch(){
        startTime = System.currentTimeMillis();
	}

	public String stopWatch()
	{
		// Multiplying by 0.001 turns milliseconds into seconds, so 1500 ms reports 1.5 seconds.
		return "Watch::"+ methodName + " took "
				+((double)(System.currentTimeMillis()-startTime)*0.001)+
				" seconds";

	}

	
}
