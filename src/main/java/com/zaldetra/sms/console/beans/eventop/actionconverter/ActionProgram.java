/*
 * Holds a program file name and the file's bytes; content stays null until given to the
 * two-argument constructor or setContent.
 */
package com.zaldetra.sms.console.beans.eventop.actionconverter;

public class ActionProgram
{

	private String name;
	private byte[] content;

	protected ActionProgram(String name)
	{
		this.name = name;
	}

	protected ActionProgram(String name, byte[] cont)
	{
		this(name);
		this.content = cont;
	}

	protected String getName()
	{
		return name;
	}

	protected byte[] getContent()
	{
		return content;
	}

	protected void setContent(byte[] cont)
	{
		this.content = cont;
	}

}
