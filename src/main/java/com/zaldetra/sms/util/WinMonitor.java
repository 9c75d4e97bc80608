/*
 * Reports whether the Windows workstation is locked through a native method in the WinLock
 * library, which is loaded once when the class initializes. On other systems isLocked returns
 * false, and a failure to load or call the library is logged and also gives false.
 */
package com.zaldetra.sms.util;

import com.zaldetra.sms.console.components.mccomponent.MCCompSingletonFactory;
import com.zaldetra.sms.console.framework.support.DebugCoordinator;

public class WinMonitor {
    private static DebugCoordinator _debug = MCCompSingletonFactory.getDebugInstance();
	static {
		if (System.getProperty("os.name").startsWith("Windows")) {
			try {
				System.loadLibrary("WinLock");
			} catch (Throwable e) {
	              _debug.debugItException(e.getMessage(), new Exception(e), DebugCoordinator.SEV_ERR);
				e.printStackTrace(); 
			}
		}
	}

	private native static boolean isWorkstationLocked();

	public static boolean isLocked() {
		boolean status = false;
		if (System.getProperty("os.name").startsWith("Windows")) {
			try {
				// If the library failed to load, this throws UnsatisfiedLinkError, and the catch
				// below leaves status false.
				status = isWorkstationLocked();
			} catch (Throwable e) {
	              _debug.debugItException(e.getMessage(), new Exception(e), DebugCoordinator.SEV_ERR);
				e.printStackTrace();   
			}
		}
		return status;
	}

}
