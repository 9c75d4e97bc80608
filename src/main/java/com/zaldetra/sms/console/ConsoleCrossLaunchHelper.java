/*
 * Holds one pending cross-launch request built from properties and hands it to the
 * CrossLaunchManager singleton once a login has been reported. The constructor registers itself
 * with the LogonDialog singleton and subscribes to "produce_login_state" bus events, so a false
 * state clears the login flag. processCrossLaunchLoggedin sets the flag and wakes waiters. The
 * no-argument doCrossLaunchRequest blocks its caller until the flag is set; the Properties
 * overload replaces the stored request and launches only if already logged in.
 */
package com.zaldetra.sms.console;

import com.zaldetra.sms.console.components.mccscmpnt.IConsoleCrossLaunchHelper;
import com.zaldetra.sms.console.components.mccscmpnt.LogonDialog;
import com.zaldetra.sms.console.components.services.SingletonFactory;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.console.util.MsgUtil;
import com.zaldetra.sms.util.MccsResponseData;

import java.util.Properties;
import java.util.Vector;

public class ConsoleCrossLaunchHelper implements IConsoleCrossLaunchHelper {
	private CrossLaunchInfo _crossLaunchInfo;
	private Properties _prop;
	private Object loggedinObject = new Object();
	private boolean isLoggedIn = false;

	public ConsoleCrossLaunchHelper(Properties prop) {
		_prop = prop;
		_crossLaunchInfo = new CrossLaunchInfo(prop);
		LogonDialog.getInstance().setConsoleCrossLaunchHelper(this);

		// reset the login flag when the login state goes to false
		SingletonFactory.getBusInstance().addConsumer(new ICBDataConsumer() {
			public void dataAvailable(IComponentBusEvent cbe) {
				// The bus payload is read as an MccsResponseData wrapping a Vector with a Boolean
				// login state at index 0; only a false state acts here, so setting the flag is
				// left to processCrossLaunchLoggedin.
				Vector data = (Vector) ((MccsResponseData) cbe.getData())
						.getData();
				boolean state = ((Boolean) data.get(0)).booleanValue();
				if (!state) {
					synchronized (loggedinObject) {
						isLoggedIn = false;
					}
				}
			}
		}, "produce_login_state");
	}

	public void processCrossLaunchLoggedin() {
		synchronized (loggedinObject) {
			isLoggedIn = true;
			// notifyAll wakes any thread parked in doCrossLaunchRequest() so it sees the flag
			// without waiting out its one-second timeout.
			loggedinObject.notifyAll();
		}
	}
	
	public void doCrossLaunchRequest() {
		while (! isLoggedIn) {
			synchronized (loggedinObject) {
				try {
					// The one-second timeout makes the loop recheck the flag even when no notify
					// arrives; an interrupt is swallowed and the loop continues.
					loggedinObject.wait(1000);
				} catch (InterruptedException e) {
				}
			}
		}
		CrossLaunchManager.getInstance().updateLaunchRequest(_crossLaunchInfo);
	}

	/*
	 * Launches right away when logged in, otherwise only shows a status message.
	 */
	public void doCrossLaunchRequest(Properties prop) {
		String msg = MsgUtil.formatMessage("BMC-BIX010301E");
		// The stored request is replaced even when not logged in, so a later
		// doCrossLaunchRequest() call launches this newest request.
		_crossLaunchInfo = new CrossLaunchInfo(prop);

		if (isLoggedIn) {
			doCrossLaunchRequest();
		} else {
			SingletonFactory.getStatusbarInstance().showStatus(msg);
		}
	}
}
