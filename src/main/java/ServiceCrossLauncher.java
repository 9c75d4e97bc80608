/*
 * Passes a request to open a service view (mode, cell name, id) to a console reached over RMI, so
 * that repeated command-line launches share one running console. The first launcher that finds
 * nothing listening on the loopback port binds it and starts a daemon listener thread running
 * run(). It then finds or starts the console and sets _rmiReady. After that setup, each launcher
 * (the first one included) connects to the port, sends its arguments as a length-prefixed string,
 * and blocks until the listener closes the connection. The listener turns each request into a
 * two-line macro script with getJavaScript and passes it to the remote console's executeMacro.
 */
import com.zaldetra.sms.console.IX;
import com.zaldetra.sms.console.framework.IConsoleComponent;
import com.zaldetra.sms.console.framework.RemoteConsole;
import com.zaldetra.sms.console.framework.implementation.Framework;
import com.zaldetra.sms.console.util.MsgUtil;

import java.awt.Component;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.UnknownHostException;
import java.rmi.ConnectException;
import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;

/**
 * Runnable so that this same instance is the listener thread's body; the listener reads the
 * _remote and _rmiReady values written by the thread that ran execute(String[]).
 */
public class ServiceCrossLauncher implements Runnable
{

	public static final String ADMIN_HOME_PROPERTY = "admin_home";
	public static final String FRAMEWORK_HOME_PROPERTY = "framework_home";
	public static final String ECONSOLE_HOME_PROPERTY = "econsole.home";
	private static final String PROPS_FILENAME = "ix.properties";
	private static final String SYSTEM_USER_HOME_KEY = "user.home";

	private static final String COMPONENT_ID = "service_launcher";
	private static final String RESOURCE_BUNDLE = "msg";

	private static final String NOT_BOUND_EXCEPTION = "not.bound.exception";
	private static final String URL_EXCEPTION = "url.exception";
	private static final String REMOTE_EXCEPTION = "remote.exception";
	private static final String USAGE_TEXT = "usage.text";

	private static final String FILE_SEPERATOR = "/";
	private static final String CROSSLAUNCH_PROP = "crosslaunch.properties";

	private static final String ECONSOLE = ".econsole";

	private static final String ETC = "etc";

	private ResourceBundle _bundle;

    /**
     * Loopback TCP port used both to detect a launcher that is already listening and to pass
     * requests to it.
     */
    private static final int socketPort = 9876;

    /**
     * Bound only by the launcher that found the port free; run() accepts connections on it.
     */
    private ServerSocket server;

    /**
     * Volatile because the main thread writes it and the listener polls it; it is set only after
     * _remote has been assigned, so a listener that sees true also sees that lookup's result.
     */
    private volatile boolean _rmiReady;
    private RemoteConsole _remote;

    public ServiceCrossLauncher()
    {
		// Runs first, so framework_home and admin_home are already set before any call to IX.main.
		setFrameWorkHome();
    }

    /**
     * Get a remote interface to the Service Process
     * @return The remote interface.
     */
    private RemoteConsole getRemoteConsole()
    {
		String port = null;
		String host = "";

		// If the local host name cannot be resolved or looked up, host stays empty, and Naming
		// treats an empty host as the local host.
		try {
			host = InetAddress.getLocalHost().getHostName();
        } catch (UnknownHostException uhe){   
        } catch (SecurityException e) {}

		//get port from property if it exists
		port = System.getProperty("remote_server_port","1099");

        StringBuffer url = new StringBuffer("rmi://");
        url.append( host );

		if( !port.equals("1099")){
			url.append(":");
			url.append(port);
		}

        url.append("/");
        url.append(
            System.getProperty(
                "mc_console_remote_object_name",
                "console_remote_object"));

        try
        {
            // Each lookup failure caught below returns null, which every caller reads as no
            // console reachable yet.
            return (RemoteConsole)Naming.lookup( url.toString() );
        }
        catch( ConnectException ce )
        {
            return null;
        }
        catch( NotBoundException nbe )
        {
            return null;
        }
        catch( MalformedURLException mue )
        {
            return null;
        }
        catch( RemoteException re )
        {
            return null;
        }
    }

    protected String getJavaScript( String args )
    {
        // The first token is the mode, the second the cell, and all remaining tokens are rejoined
        // with single spaces as the id; "view c1 my  svc" gives mode view, cell c1, id "my svc".
        // Fewer than three tokens make nextToken throw NoSuchElementException.
        StringTokenizer tok = new StringTokenizer(args);

        String mode = tok.nextToken();
        String cell = tok.nextToken();
        StringBuffer id = new StringBuffer( tok.nextToken() );
        while( tok.hasMoreTokens() )
        {
            id.append( ' ' );
            id.append( tok.nextToken() );
        }
        return getJavaScript(mode, cell, id.toString());
    }

    protected String getJavaScript( String mode, String cell, String id )
    {
        final String allTab = "Services";

        // The call takes cell, id, mode in that order, not the parameter order; for mode view,
        // cell c1 and id s1 the second line is openServiceView("c1", "s1", "view");
        StringBuffer script = new StringBuffer();
        script.append( "logon();\n" );
        script.append( "openServiceView" );  //this is the Macro command
        script.append( "(" );
        script.append( "\"" ).append( escape( cell ) ).append( "\"" );
        script.append( ", " );
        script.append( "\"" ).append( escape( id ) ).append( "\"" );
        script.append( ", " );
        script.append( "\"" ).append( escape( mode ) ).append( "\"" );
        script.append( ")" );
        script.append( ";" );

        script.append( "\n" );
        script.append( "selectComponent" );  //this is the Macro command
        script.append( "(" );
        script.append( "\"" ).append( allTab ).append( "\"" );
        script.append( ")" );
        script.append( ";" );

        return script.toString();
    }

    // Escapes backslashes and quotes so a value stays inside its script string literal
    private static String escape( String value )
    {
        // StringBuffer.append writes a null result as the four characters null.
        if( value == null )
        {
            return null;
        }
        // Backslashes are doubled before quotes are escaped, so the backslash added in front of
        // each quote is not doubled again; a"b\c becomes a\"b\\c.
        return value.replace( "\\", "\\\\" ).replace( "\"", "\\\"" );
    }

    protected void execute(String mode, String cell, String id)
    {
		_remote = getRemoteConsole();

        // With no console answering, IX.main is called once and the lookup retried; if there is
        // still none, a message is printed and nothing is run.
        if ( _remote == null ){
            //try to launch the IX.
            IX.main(new String [] {} );
            _remote = getRemoteConsole();

            if ( _remote == null ){
				//cannot start IX instance.
				System.out.println(MsgUtil.formatMessage("BMC-BIX010174I"));
				return;
            }
        }

        try{
			String script = getJavaScript(mode, cell, id);
        	_remote.executeMacro( script );
        }catch(Exception e){
			// Any failure while building or running the macro ends the process with status 1.
			System.exit(1);
		}
	}

	protected void execute(String[] args) {

		// The arguments are joined with single spaces, the layout that getJavaScript(String)
		// splits on the listener side.
		StringBuffer buf = new StringBuffer();
        String mode = args[0];
        String cell = args[1];
        String id = args[2];

        buf.append(mode);
        buf.append(' ');
        buf.append(cell);
        buf.append(' ');
        buf.append(id);

        // getBytes here and new String(bytes) in run() both use the platform default charset.
        byte[] bytes = buf.toString().getBytes();
        boolean launched = false;
        // Each pass either hands the request to a listener already on the port or tries to become
        // that listener; launched turns true only after a hand-off succeeds.
        while(!launched){

        	//Check if IX already running
        	Socket s = null;
        	try{
        		// getByName(null) gives the loopback address, so only processes on this machine
        		// are reached; a refused connection leaves s null.
        		s = new Socket(InetAddress.getByName(null),socketPort);
        	}catch(IOException ioe){
        		//No instance of IX running
        	}

	        if(s!=null){

        		//IX running ... Open IX with new service.
	        	try{
	        	    OutputStream oStream = s.getOutputStream();
	        	    // The length is sent as one byte, because OutputStream.write(int) sends only
	        	    // the low eight bits, and the payload follows it.
	        	    oStream.write(bytes.length);
	        	    oStream.write(bytes);
	        	    // The listener closes the connection once the request has run, so this
	        	    // launcher stays alive until its own request has been relayed.
	        	    s.getInputStream().read();
	        	    oStream.close();
	        	    launched = true;
	        	}catch(IOException ioe1){
	        		// After a failed hand-off the socket is closed, a message is printed, and
	        		// launched stays false, so the loop starts over.
	        		try{
	        			s.close();
	        		}catch(IOException ioe2){
	        		}
	        		try{
	        			System.out.println(MsgUtil.formatMessage("BMC-BIX010175I"));
	        		} catch (NullPointerException e)
	        		{} catch (MissingResourceException e) {}
	        	}

	        }else{

	        	//No instance of IX running
	        	try{
	        		// Binding on loopback with a backlog of 50 claims the port for this process;
	        		// if another launcher got it first, this throws, and the catch below prints a
	        		// message so the next pass can retry as a client.
	        		server = new ServerSocket(socketPort, 50, InetAddress.getByName(null));
	        		Thread listener = new Thread(this);
	        		// Daemon, so the listener does not keep the JVM running by itself.
	        		listener.setDaemon(true);
	        		listener.start();

	        		_remote = getRemoteConsole();

	        		if ( _remote == null ){ //try to launch the IX.
		    			IX.main(new String [] {} );

		    			//Check if remote server enabled
		    			if(new Boolean(System.getProperty("remote_server_enabled"))){
		    				_remote = getRemoteConsole();

		    				if( _remote != null) {
		    				    try {
		    				        // Gives the I18N lookup a component whose ID and name are both
		    				        // service_launcher; any failure is ignored and leaves _bundle
		    				        // unchanged.
		    				        IConsoleComponent icc = new IConsoleComponent() {
		    			                String id = COMPONENT_ID;

		    							@Override
		    			                public String getID() {
		    			                    return id;
		    			                }

		    							@Override
		    			                public String getName() {
		    			                    return getID();
		    			                }
		    			            };
		    			            _bundle = (Framework.getInstance().getI18NSite()).getResource(icc, RESOURCE_BUNDLE);
		    				    } catch (NullPointerException e) {
		    				        //do nothing
		    				    } catch (MissingResourceException e){
		    				        //do nothing
		    				    } catch (Exception e) {
		    				        //do nothing
		    				    }
		    				}

		    				// Set even when the retried lookup returned null, so the listener
		    				// stops waiting and shows its own error dialog for each request.
		    				_rmiReady = true;
		    			}else{
				        	try{
				        		Component parent = Framework.getInstance().getApplicationFrame();
				        		JOptionPane.showMessageDialog( parent,
									MsgUtil.formatMessage("BMC-BIX010176I"), MsgUtil.formatMessage("BMC-BIX010177I"),
									JOptionPane.ERROR_MESSAGE );
				        	}catch(NullPointerException npe){
				        	}catch(MissingResourceException e)
				        	{}
				        	System.exit(1);
		    			}

		    		}else{
		    			// launched stays false on this path, so the next pass connects to the
		    			// listener just started, and this process's own request goes through it
		    			// like any other.
		    			_rmiReady = true;
		    		}

	        	}catch(IOException ioe){
	        		try
	        		{
	        			System.out.println(MsgUtil.formatMessage("BMC-BIX010178I"));
	        		} catch (NullPointerException e)
                    {} catch (MissingResourceException e) {}

	        	}
	        }
	    }
    }

    // Here we just go away and wait for someone to connect
    @Override
    public void run() {
	       try{
	           // We have to get it from somewhere so just sit here and wait...
	         	for(;;){
	         	   if(server==null) continue;
	         	   int length;
	         	   byte[] bytes;

	               // Read in the data sent by another launcher...

	              Socket socket = server.accept();
	              String args;
	              InputStream iStream = socket.getInputStream();
	              // The first byte is the payload length, matching the one-byte prefix the sending
	              // launcher writes.
	              length = iStream.read();
	              bytes = new byte[length];
	              iStream.read(bytes);
	              args = new String(bytes);
		       	   // Requests that arrive before setup finishes wait here, polling every 100 ms,
		       	   // until _rmiReady is set.
		       	   while(!_rmiReady){
			       		try{
			        		Thread.sleep(100);
			        	}catch(InterruptedException ie){
			        	}
		           }

		           if( _remote != null)
		           {
						// Failures while building or running a macro are ignored, so one bad
						// request does not stop the listener.
						try{
			           		String script = getJavaScript(args);
					      	_remote.executeMacro( script );
						}catch(Exception e){
						}
		           }else{
		           		try{
		           			Component parent = Framework.getInstance().getApplicationFrame();
				         	JOptionPane.showMessageDialog( parent,
								MsgUtil.formatMessage("BMC-BIX010179I"),
								MsgUtil.formatMessage("BMC-BIX010180I"),
								JOptionPane.ERROR_MESSAGE );
		           		}catch(NullPointerException npe){
		           		}catch(MissingResourceException e)
		           		{}
		           }
		           // Closing the connection ends the sender's blocking read, which lets that
		           // launcher finish.
		           socket.close();
            } //end for forever loop
        }catch(IOException ioe){
        	// Any I/O failure while accepting or reading ends the listener thread for good, after
        	// it prints the stack trace and a message.
        	ioe.printStackTrace();
        	try
        	{
        		System.out.println(MsgUtil.formatMessage("BMC-BIX010181I"));
        	} catch (NullPointerException e)
            {} catch (MissingResourceException e) {}
        	return;
        }
    }

	/**
	 * Reads econsole.home from user.home/.econsole/etc/crosslaunch.properties and copies it into
	 * framework_home and admin_home. Without the file or the key, both keep the values they have.
	 */
	public void setFrameWorkHome(){
	   Properties props = System.getProperties();
	   String userHome = props.getProperty(SYSTEM_USER_HOME_KEY);
	   // For example, user.home /home/u gives /home/u/.econsole/etc/crosslaunch.properties.
	   String fileName = userHome + FILE_SEPERATOR + ECONSOLE+ FILE_SEPERATOR + ETC + FILE_SEPERATOR + CROSSLAUNCH_PROP;
	   Properties crosslaunchproperties = new Properties();
	   try( FileInputStream in = new FileInputStream(fileName) )
	   {
          crosslaunchproperties.load(in);
	   }
	   catch( SecurityException ex ) { }
	   catch( IOException   ex ) { }
	   String ixHome = crosslaunchproperties.getProperty(ECONSOLE_HOME_PROPERTY);

	   if( ixHome != null )
	   {
	      System.setProperty( FRAMEWORK_HOME_PROPERTY, ixHome );
	      System.setProperty( ADMIN_HOME_PROPERTY, ixHome );
	   }
	}

	public static void main(String[] args) {

		// Needs exactly three arguments: mode, cell name and udid.
		if (args.length != 3)
        {
            System.out.println( "Usage: java ServiceCrossLauncher <mode> <cell-name> <udid> " );
            System.exit(1);
        }

		// The constructor applies crosslaunch.properties before execute runs.
		ServiceCrossLauncher launch = new ServiceCrossLauncher();
		launch.execute(args);
	}
}
