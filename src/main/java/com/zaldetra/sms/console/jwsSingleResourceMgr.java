/*
 * Single-instance resource manager for a Java Web Start launch: the private constructor registers
 * it with the JNLP SingleInstanceService, so later launches are delivered to newActivation instead
 * of starting a new process. When the isConsoleCrossLaunch property is true, newActivation copies
 * the parsed arguments into the system properties and hands them to the cross-launch helper, or,
 * if no helper is set, shows a localized status message. getInstance builds the instance lazily,
 * storing it in _rMgr and its class loader in _cLoader.
 */
package com.zaldetra.sms.console;

import com.zaldetra.sms.console.components.mccscmpnt.IConsoleCrossLaunchHelper;
import com.zaldetra.sms.console.framework.implementation.Framework;
import com.zaldetra.sms.console.framework.support.StatusbarCoordinator;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;

import javax.jnlp.ServiceManager;
import javax.jnlp.SingleInstanceListener;
import javax.jnlp.SingleInstanceService;
import javax.jnlp.UnavailableServiceException;

public class jwsSingleResourceMgr extends jwsResourceMgr implements SingleInstanceListener {

  private IConsoleCrossLaunchHelper crslaunchHelper;
  public static final String ISCONSOLECROSSLAUNCH = "isConsoleCrossLaunch";
	private static final String		RESOURCE_FILE_NAME	 = "misc";
	private static final String		NO_LOGIN = "no.login";
    private static String		_browserNotFoundError;

	private jwsSingleResourceMgr() {
		try {
			SingleInstanceService singleInstanceService = (SingleInstanceService)ServiceManager.
																							  lookup("javax.jnlp.SingleInstanceService");
			singleInstanceService.addSingleInstanceListener(this);
		}
		catch (UnavailableServiceException use) {
			use.printStackTrace();
			// Without the service the single-instance listener can't be registered, so the process
			// exits with status -1.
			System.exit(-1);
		}
	}

	public synchronized void newActivation(String[] arguments) {
      	String isConsoleCrossLaunch = System.getProperty(ISCONSOLECROSSLAUNCH, "false");
      	// new Boolean(String) is true only for "true", ignoring case; anything else, including the
      	// default "false", gives false.
      	boolean bConsoleCrossLaunch = new Boolean(isConsoleCrossLaunch);
      	if (bConsoleCrossLaunch) {
      		Properties prop = System.getProperties();
      		// Arguments overwrite live system properties with the same key; a null table leaves
      		// them unchanged.
      		Hashtable ht = getInputParameters(arguments);
      		if(null != ht){      		
      			Iterator it = ht.keySet().iterator();
      			while(it.hasNext()){
      				String key = (String)it.next();
      				String val = (String)ht.get(key);
      				prop.setProperty(key, val);      			
      			}
      		}
      		// The helper must be set through setCrslaunchHelper beforehand; until then each
      		// activation only shows the no.login message.
      		if(crslaunchHelper!=null)
      			crslaunchHelper.doCrossLaunchRequest(prop);
      		else{
      			StatusbarCoordinator statusbarCoordinator = new StatusbarCoordinator(Framework.getInstance().getStatusbarSite());
               	_browserNotFoundError = Framework.getInstance().getI18NSite().getFrameworkResource(RESOURCE_FILE_NAME).getString(NO_LOGIN);
               	statusbarCoordinator.showStatus(_browserNotFoundError);
      		}
      	}
	}

	/**
	 * Accessor for the single instance.
	 * 
	 * @return the single instance
	 */
	 public static jwsResourceMgr getInstance() {

		// The first call builds the instance, which also registers the listener; later calls
		// return the same object.
		if (_rMgr == null) {
			_rMgr = new jwsSingleResourceMgr();
			_cLoader = _rMgr.getClass().getClassLoader();    		
		}
		return _rMgr;
	}
	 
	 public IConsoleCrossLaunchHelper getCrslaunchHelper() {
		return crslaunchHelper;
	}

	public void setCrslaunchHelper(IConsoleCrossLaunchHelper crslaunchHelper) {
		this.crslaunchHelper = crslaunchHelper;
	}
}
