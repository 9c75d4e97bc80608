/*
 * Holds a veto response's source, data channel and data for IVetoableConsumer.vetoResponded; no
 * setters, so all three stay as the constructor set them.
 */
package com.zaldetra.sms.console.framework.componentbus;

public class VetoResponseEvent
{
	private Object scr;

	private String dataType;

	private Object data;

	public VetoResponseEvent(Object scr, String channel, Object data)
	{
		this.scr = scr;
		// The channel argument is what getDataType returns.
		dataType = channel;
		this.data = data;
	}

	public Object getSource()
	{
		return scr;
	}

	public String getDataType()
	{
		return dataType;
	}

	public Object getData()
	{
		return data;
	}
}
