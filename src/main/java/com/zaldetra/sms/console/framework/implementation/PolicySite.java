package com.zaldetra.sms.console.framework.implementation;

import com.zaldetra.sms.console.framework.IPolicySite;

import java.io.IOException;
import java.io.StringReader;
import java.util.Properties;

/**
 *
 * The implementation of <code>IPolicySite</code>.
 * 
 * This API will return the value associated with the specified policy key.
 * 
 * 
 */
public class PolicySite implements IPolicySite
{	
	/**
	 * Null until init runs, so init must be called before any other method.
	 */
	private Properties _policies;
	
	public void init()
	{
		_policies = new Properties();
	}
	
	/**
	 * This method retrieves and returns the policy value associated
	 * with the key argument or an empty String if a value does not
	 * exist.
	 * @see com.zaldetra.sms.console.framework.IPolicySite#getPolicy(String)
	 */
	public synchronized String getPolicy(String policy)
	{
		String policyVal = _policies.getProperty(policy);
		// A missing key gives "" rather than null. The two-argument form returns the caller's
		// default instead.
		if( policyVal == null )
		{
			policyVal = "";
		}
		return policyVal;
	}
	
	/**
	 * This method returns the same as getPolicy(String policy)
	 * except it will return the default value if one does not
	 * exist.
	 * @see com.zaldetra.sms.console.framework.IPolicySite#getPolicy(String, String)
	 */
	public synchronized String getPolicy(String policy, String defaultPolicy)
	{
		return _policies.getProperty(policy, defaultPolicy);
	}
	
	/**
	 * This method sets the current policies for the Console
	 * and therefore, all applications in the Console
	 * @see com.zaldetra.sms.console.framework.IPolicySite#setPolicy(String)
	 */
	public void setPolicy(String policies)
	{
		try{
			// The input uses properties-file syntax, for example "a=1\nb=2". Loading merges, so
			// keys absent from the new string keep their old values. load reads the characters of
			// the string directly.
			_policies.load(new StringReader(policies));
			Properties sysProps = System.getProperties();
			// The same policies are also merged into the system properties, so System.getProperty
			// sees them.
			sysProps.load(new StringReader(policies));
			System.setProperties(sysProps);
		}catch(IOException e){
			e.printStackTrace();
		}
		
	}
	
}
