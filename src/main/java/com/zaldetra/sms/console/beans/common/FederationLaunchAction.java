package com.zaldetra.sms.console.beans.common;

import com.zaldetra.sas.domain.GenericDataObject;
import com.zaldetra.sas.domain.federated.FederatedActivateInfo;
import com.zaldetra.sms.console.components.mccscmpnt.IXSUtil;
import com.zaldetra.sms.console.framework.IPluggableComponent;
import com.zaldetra.sms.console.framework.IPluggableComponentContainer;
import com.zaldetra.sms.console.util.MsgUtil;
import com.zaldetra.sms.ixscomm.util.exception.MccsException;

import java.awt.event.ActionEvent;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.swing.AbstractAction;

/**
 * Base launch action: disabled by default, and actionPerformed only reports the access method as a
 * warning. Subclasses override verifyState and actionPerformed to launch for real.
 */
public class FederationLaunchAction extends AbstractAction 
{	
	/** Component's class name for this Federation Interface  */
	protected String _componentClassName = null;
	/** Component's instance Id for this Federation Interface  */
	protected String _componentInstanceId = null;
	/** Force DatasetId */
	protected String _datasetId = null;
	/** Federation Interface  */
    protected GenericDataObject _federatedInterface = null;
    	
	/** Windows specific command  */
	private final static String WIN_ID = "Windows";
	/** Windows specific command  */
	private final static String WIN_PATH = "rundll32";
	/** Windows specific command  */
	private final static String WIN_FLAG = "url.dll,FileProtocolHandler";
	/** Unix specific command  */
	private final static String UNIX_PATH = "netscape";
	/** Unix specific command  */
	private final static String UNIX_FLAG = "-remote";
	/** Unix specific command  */
	private final static String UNIX_REMOTE_CMD = "openURL";
	
    /**
     * Each action owns its own factory, so coordinators are not shared between actions.
     */
    private CommonSingletonFactory _comFac = null;
	
    /** 
     * Constructor  
     * 
     * @param name Federation Interface Name to Launch
     * @param componentClassName Component's class name for this Federation Interface
     * @param componentInstanceId Component's instance Id for this Federation Interface
     * @param datasetId Dataset Id
     * 
     */
    public FederationLaunchAction(String name, 
                                  String componentClassName, String componentInstanceId, String datasetId, IPluggableComponent comp, IPluggableComponentContainer cont)
    {
    	// This form leaves _federatedInterface null, which getActivateInfo dereferences.
    	super(name);
    	_componentClassName = componentClassName;
    	_componentInstanceId = componentInstanceId;
    	_datasetId	= datasetId;
    	_comFac = new CommonSingletonFactory();
        _comFac.init(cont, comp);
    	// Called last, after every field is set, because subclasses override verifyState and read
    	// these fields.
    	verifyState();
    }

    /** 
     * Constructor 
     * 
     * @param name Federation Interface Name to Launch
     * @param federatedInterface Federation Interface to launch
     * @param componentClassName Component's class name for this Federation Interface
     * @param componentInstanceId component's instance Id for this Federation Interface
     * @param datasetId Dataset Id
     */
    public FederationLaunchAction(String name, GenericDataObject federatedInterface, 
                                  String componentClassName, String componentInstanceId, String datasetId, IPluggableComponent comp, IPluggableComponentContainer cont)
    {
    	super(name);
    	_federatedInterface = federatedInterface;
    	_componentClassName = componentClassName;
    	_componentInstanceId = componentInstanceId;
    	_datasetId	= datasetId; 	
    	_comFac = new CommonSingletonFactory();
        _comFac.init(cont, comp);
    	verifyState();
    }
    
    /*
     * (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(ActionEvent)
     */
    @Override
    public void actionPerformed(ActionEvent ae) 
    {
    	FederatedActivateInfo activateInfo = getActivateInfo();
    	String[] args={ activateInfo.getAccessMethod().toString() };
    	// The access method name fills the message's single argument.
    	String msg = MsgUtil.formatMessage("BMC-BIX010207I", args);
        _comFac.getMsgInstance().sendWarningMsg(null, msg);
    }
    
    /**
     * Verify the state of this Federation Interface:
     * disabled by default, subclasses enable it for the access methods they support.
     */
    protected void verifyState()
    {
    	setEnabled(false);
    }
    
    /**
     * Get the activate info from the Federation Activator for this Federation Interface
     */
    protected FederatedActivateInfo getActivateInfo()
    {
    	FederatedActivateInfo activateInfo = null;
    	// The interface is identified to the lookup by its InstanceId attribute.
    	String fiId = _federatedInterface.getAttributeStringValue("InstanceId");
    	try
        {
    		// On IllegalArgumentException or MccsException the error goes to the debug coordinator
    		// and null is returned; any other exception propagates to the caller.
    		activateInfo = IXSUtil.getInstance().getActivatedFederatedDataByFIID(_componentClassName, _componentInstanceId, _datasetId, fiId);
        } catch (IllegalArgumentException ie){
            _comFac.getDebugInstance().debugItException("ContextLaunch.InContext", ie, 3);
        } catch (MccsException mccsException){
            _comFac.getDebugInstance().debugItException("ContextLaunch.InContext", mccsException, 3);
        }
    	return activateInfo;
    }
    
    /**
     * Executes the URL
     *
     * @param urlString the url to be executed
     */
    protected void executeURL(String urlString) 
    {
    	String os = System.getProperty("os.name");
    	String[] cmd = null;
    	// Matches on the os.name prefix, e.g. "Windows 10"; a null property falls through to the
    	// Unix branch.
    	if (os != null && os.startsWith(WIN_ID))
    	{
			// Windows
    		cmd = new String[] { WIN_PATH, WIN_FLAG, urlString };
    		// rundll32 with url.dll,FileProtocolHandler opens the URL with the default Windows
    		// handler; its exit code is not checked.
    		executeCommandLine(cmd);
    	} 
    	else 
    	{
    		// assume Unix or Linux
    		cmd = new String[] { UNIX_PATH, UNIX_FLAG, UNIX_REMOTE_CMD + "(" + urlString + ")" };
    		// First asks a running browser to open the URL, passing "openURL(" + url + ")" as one
    		// argument.
    		int exitcode = executeCommandLineWithExitcode(cmd);
    		// Any non-zero code, including the default 1 when exec fails or the wait is
    		// interrupted, starts a new browser process with the URL.
    		if (exitcode != 0) 
    		{
    			cmd = new String[] { UNIX_PATH, urlString };
    			executeCommandLine(cmd);
    		}
    	}
	}

    /**
     * Executes the command given as separate arguments
     *
     * @param cmdarray the command and its arguments
     */
    private void executeCommandLine(String[] cmdarray)
    {
    	try 
    	{
    		// Fire and forget: the process is neither waited on nor has its output read.
    		Runtime.getRuntime().exec(cmdarray);
    	} catch (IOException e) {
    		// Unable to run the command line, no more attempts are made
    	}
    }

    /**
     * Executes the command given as separate arguments with exit code
     *
     * @param cmdarray the command and its arguments
     * @return exit code for the process
     */
    private int executeCommandLineWithExitcode(String[] cmdarray) {

		// Stays 1 if exec throws or waitFor is interrupted, so callers see a failure.
		int exitStatus = 1;

		// Output is collected but not returned; only the exit code leaves this method.
		StringBuffer err = new StringBuffer();
		StringBuffer out = new StringBuffer();

		try {
			Process p = Runtime.getRuntime().exec(cmdarray);

			// capture process stderr and stdout with two Thread objects
			StreamReaderThread outThread = new StreamReaderThread(p.getInputStream(), out);
			StreamReaderThread errThread = new StreamReaderThread(p.getErrorStream(), err);
			outThread.start();
			errThread.start();
			
			try {
				exitStatus = p.waitFor();
			} catch (InterruptedException ie) {
				// Do nothing
			}
		} catch (IOException e) {
			// Unable to run the command line, no more attempts are made
		}
		return exitStatus;
	}
    
    /**
     * Executes the command line
     *
     * @param cmdline the command line to be executed
     */
    protected void executeCommandLine(String cmdline)
    {
    	try 
    	{
    		// This overload lets Runtime.exec split the string on whitespace, so an argument
    		// containing spaces becomes several arguments.
    		Runtime.getRuntime().exec(cmdline);
    	} catch (IOException e) {
    		// Unable to run the command line, no more attempts are made
    	}
    }
    
    /**
     * Executes the command line with exit code
     *
     * @param cmdline the command line to be executed
     * @return exit code for the process
     */
    protected int executeCommandLineWithExitcode(String cmdline) {

		int exitStatus = 1;

		StringBuffer err = new StringBuffer();
		StringBuffer out = new StringBuffer();

		try {
			Process p = Runtime.getRuntime().exec(cmdline);

			// capture process stderr and stdout with two Thread objects
			StreamReaderThread outThread = new StreamReaderThread(p.getInputStream(), out);
			StreamReaderThread errThread = new StreamReaderThread(p.getErrorStream(), err);
			outThread.start();
			errThread.start();
			
			try {
				exitStatus = p.waitFor();
			} catch (InterruptedException ie) {
				// Do nothing
			}
		} catch (IOException e) {
			// Unable to run the command line, no more attempts are made
		}
		return exitStatus;
	}
    
    /**
     * This class implements the behaviors required to read stderr and 
     * stdout from an Runtime.exec() process
     * 
     */
	class StreamReaderThread extends Thread 
	{
		/**
		 * Receives every character read; the buffer belongs to the caller.
		 */
		StringBuffer _out;	// Stream buffered to check state
		InputStreamReader _in;
		
		public StreamReaderThread(InputStream in, StringBuffer out) 
		{
			_out = out;
			// Decodes with the platform default charset.
			_in = new InputStreamReader(in);
		}//end instantiation
		
		@Override
		public void run() 
		{
			try 
			{
				int ch;
				// Reads one char at a time until end of stream, which comes when the process
				// closes that output.
				while ((ch = _in.read()) != -1) 
				{
					_out.append((char)ch);
				}//end while
			} catch(Exception e) {
			} finally {
				// Closed in finally so the stream is released even when reading fails.
				try
				{
					_in.close();
				}catch (IOException e) {}
			}
		}//end run

	}//end inner class StreamReaderThread
}
