/*
 * Message-dialog service: each call takes a parent Component and an Object message, with plain,
 * info, titled info, error and warning variants.
 */
package com.zaldetra.sms.console.framework;

import java.awt.Component;

public interface IMessageSite extends IFrameworkService{
	public void init();
	public void sendMsg    (Component parent,Object msg);
	public void sendInfoMsg(Component parent,Object msg);
	public void sendInfoMsg(Component parent,Object msg,String title);
	public void sendErrorMsg(Component parent,Object msg);
	public void sendWarningMsg(Component parent,Object msg);
}
