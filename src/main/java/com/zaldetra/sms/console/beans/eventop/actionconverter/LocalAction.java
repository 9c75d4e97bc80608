/*
 * Holds one parsed action: its id, the ActionProgram it runs and its argument strings, kept in the
 * order addArgument was called; the list starts empty.
 */
package com.zaldetra.sms.console.beans.eventop.actionconverter;

import java.util.LinkedList;

public class LocalAction
{

	private String id;
	private ActionProgram prog;
	private LinkedList args;

	protected LocalAction(String id)
	{
		this.id = id;
		args = new LinkedList();
	}

	protected void setActionProgram(ActionProgram prog)
	{
		this.prog = prog;
	}

	protected void addArgument(String arg)
	{
		args.add(arg);
	}

	protected String getID()
	{
		return id;
	}

	protected LinkedList getArgument()
	{
		return args;
	}

	protected ActionProgram getActionProgram()
	{
		return prog;
	}

}
