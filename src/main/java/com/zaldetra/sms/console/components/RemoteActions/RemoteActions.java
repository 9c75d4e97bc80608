/*
 * Pluggable console component that, once added, puts a CreateRemoteActions action on the console's
 * Tools menu and registers itself with the container's visual site. Removal takes it off the
 * visual site, and the other lifecycle calls defer to the base class.
 */
package com.zaldetra.sms.console.components.RemoteActions;

import com.zaldetra.sms.console.ConsoleJFrame;
import com.zaldetra.sms.console.beans.RemoteActions.CreateRemoteActions;
import com.zaldetra.sms.console.beans.RemoteActions.SingletonFactory;
import com.zaldetra.sms.console.framework.AbstractPluggableComponent;
import com.zaldetra.sms.console.framework.IPluggableComponentContainer;
import com.zaldetra.sms.console.framework.action.ConsoleAction;

public class RemoteActions extends AbstractPluggableComponent
{
	private static final String COMPONENT_ID = "RemoteActions";

	public void init(IPluggableComponentContainer container)
	{
		super.init(container);
      // The RemoteActions bean factory gets the container and this component here, and add() reads
      // its menu coordinator, so init must run before add.
      SingletonFactory.init(container, this);
	}
	public void destruct()
	{
		super.destruct();
	}

	public void add()
	{
		super.add();

		// A new action instance is created on each add() and placed under
		// ConsoleJFrame.TOOLS_MENU.
		ConsoleAction action = new CreateRemoteActions();
		SingletonFactory.getMenuCoord().addMenuItem(action, ConsoleJFrame.TOOLS_MENU);

		// Tell our container that we have a GUI element.
		getContainer().getVisualSite().add(this);
	}
	public void remove()
	{
		super.remove();

		// Tell our container that we no longer have a GUI element.
		getContainer().getVisualSite().remove(this);
	}
	public void show()
	{
		super.show();
	}
	public void hide()
	{
		super.hide();
	}
	public String getName()
	{
		return "RemoteActions";
	}
	public String getID()
	{
		return "RemoteActions";
	}
}
