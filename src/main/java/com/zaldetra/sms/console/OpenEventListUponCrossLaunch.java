/*
 * Cross-launch handler that selects the "Events" component in the framework without looking at the
 * request's details; it also sends status messages to the shared status bar.
 */
package com.zaldetra.sms.console;

import com.zaldetra.sms.console.components.services.SingletonFactory;
import com.zaldetra.sms.console.components.treeview.OpenEventScriptable;
import com.zaldetra.sms.console.framework.implementation.Framework;

public class OpenEventListUponCrossLaunch extends OpenEventScriptable implements OpenViewUponCrossLaunch {

	public OpenEventListUponCrossLaunch() {
	}
	
	public void openView(CrossLaunchInfo crossLaunchInfo) {
		// The CrossLaunchInfo is not read, so every request selects the same component.
		selectComponent (CrossLaunchConstants.EVENTS);
	}
	
	public void selectComponent(String componentName){
		Framework.getInstance().selectComponent (componentName);
	}

	public void showStatus(String message){
		SingletonFactory.getStatusbarInstance().showStatus(message);
	}
}
