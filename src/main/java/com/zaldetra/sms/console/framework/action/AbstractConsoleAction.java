/*
 * Base for Swing actions in the console. Subclasses supply fireAction and checkEnableStandard, and
 * actionPerformed wraps fireAction between priorAction and postAction calls to registered
 * listeners. A static initializer runs once when the class loads: it finds a container through the
 * container_name system property, stores its bus, status bar and debug site in static fields
 * shared by every action, and registers a ConsumerListener that tracks login state and roles. Each
 * instance watches its own property changes so that a new action argument is stored and the enable
 * check runs again.
 */
package com.zaldetra.sms.console.framework.action;

import com.zaldetra.sms.console.components.httptunnel.HttpChannelList;
import com.zaldetra.sms.console.framework.IConsoleBean;
import com.zaldetra.sms.console.framework.IDebugSite;
import com.zaldetra.sms.console.framework.IPluggableComponentContainer;
import com.zaldetra.sms.console.framework.IStatusbarSite;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.ICBResponseData;
import com.zaldetra.sms.console.framework.componentbus.IComponentBus;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.console.framework.implementation.Framework;
import com.zaldetra.sms.util.MccsResponseData;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 * Generate a listener component that can be used in the similar way as how
 * component bus interacts with  other pluggable components.
 *
 * get Debug Site from this component directly would help to pass Debug Site
 * retrieved from pluggable component container to pluggable component that
 * instantiated this very component.
 */
public abstract class AbstractConsoleAction extends AbstractAction
    implements IConsoleBean, ConsoleAction, Cloneable {

    public static final String COMPONENT_NAME = "AbstractConsoleAction";
    public static final String COMPONENT_ID = "action";

    /**
     * Shared by all actions and written only by ConsumerListener, as a comma-separated role
     * string.
     */
    protected static String _roles = null;
    protected static boolean _loggedIn = false;
    /**
     * These three static fields stay null when container_name is unset, so code that uses them
     * must allow for null.
     */
    protected static IComponentBus _bus = null;
    protected static IStatusbarSite _statusBar = null;
    protected static IDebugSite _debugSite = null;
    protected String _internalName = null;

	/**
	 * Latest value of the ACTION_ARG property, handed to every listener in actionPerformed.
	 */
	protected Object actionArg = null;
    /**
     * Stays null until the first addConsoleActionListener call creates it.
     */
    protected Vector _consoleActionListeners = null;

    private ArgumentChangeListener _argChangelistener = null;

    static {
        // get component container
        IPluggableComponentContainer container = null;
        // When the property is absent the whole block is skipped and every static field keeps its
        // null default.
        String cname = System.getProperty("container_name");
        if (cname != null) {
            try {
                Method m = null;
                Class cls = Class.forName(cname);
                // Invoke getInstance() 
                try {
                    // Takes the first public method named getInstance, whatever its parameters,
                    // and invokes it statically with no arguments.
                    Method[] methods = cls.getMethods();

                    for (int i = 0; i < methods.length; i++) {
                        if (methods[i].getName().equals("getInstance")) {
                            m = methods[i];

                            break;
                        }
                    }
                    if (m != null) {
                        container = (IPluggableComponentContainer) m.invoke(null, (Object[]) null);
                    }
                } catch (SecurityException e) {
                    // Any failure to load the class or to invoke getInstance prints the trace and
                    // ends the JVM with status 1.
                    e.printStackTrace(java.lang.System.out);
                    System.exit(1);
                } catch (IllegalAccessException e) {
                    e.printStackTrace(java.lang.System.out);
                    System.exit(1);
                } catch (InvocationTargetException e) {
                    e.printStackTrace(java.lang.System.out);
                    System.exit(1);
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace(java.lang.System.out);
                System.exit(1);
            }

            // get component bus
            _bus = container.getComponentBus();

            _statusBar = container.getStatusbarSite();

            //	get debug site
            _debugSite = container.getDebugSite();

            //	create the listener instance
            ConsumerListener consumerListener = new ConsumerListener();

            //	Register the consumerListener object with add consumer, and just listen to some
            //  of the data types...Login State Change Notification /Role change notification
            _bus.addConsumer(consumerListener, "produce_login_state");
            _bus.addConsumer(consumerListener, "http_produce_data_login_state");
            // The two role types carry the answers to the requests ConsumerListener sends after a
            // login.
            _bus.addConsumer(consumerListener, "produce_roles");
            _bus.addConsumer(consumerListener, "http_get_user_role");
        }

    }




    /**
     * Every constructor registers its own ArgumentChangeListener, so ACTION_ARG changes reach
     * checkEnableStandard.
     */
    public AbstractConsoleAction() {
    	super();
        _argChangelistener = new ArgumentChangeListener();
        addPropertyChangeListener(_argChangelistener);
    }

    public AbstractConsoleAction(String name) {
    	super(name);
        _argChangelistener = new ArgumentChangeListener();
        addPropertyChangeListener(_argChangelistener);
    }

    public AbstractConsoleAction(String name, Icon icon) {
    	super(name, icon);
        _argChangelistener = new ArgumentChangeListener();
        addPropertyChangeListener(_argChangelistener);
    }

    /**
     * The copy comes from super.clone, so it shares this action's listener Vector. If cloning
     * throws, null is returned.
     */
    public Object clone() {
        try {
            return super.clone();
        } catch (Exception e) {

        }
        return null;
    }

    public String getID()
    {
        return COMPONENT_ID;
    }

    public String getName() {
        return COMPONENT_NAME;
    }

    /**
     * This method allows registration of AbstractAction so its priorAction()
     * and postAction() can be called
     */
    public void addConsoleActionListener(IConsoleActionListener cal) {
        if (_consoleActionListeners==null) {
            _consoleActionListeners = new Vector();
        }
        // contains uses equals, so a listener that is already registered is not added twice.
        if (! _consoleActionListeners.contains(cal))
            _consoleActionListeners.addElement(cal);
    }

    public void removeConsoleActionListener(IConsoleActionListener cal) {
    	// Does nothing when no listener has been registered.
    	if (_consoleActionListeners==null||_consoleActionListeners.isEmpty()) {
    		return;
    	}
        if ( _consoleActionListeners.contains(cal))
        	_consoleActionListeners.removeElement(cal);
    }

    /**
     * Order is every priorAction, then fireAction, then every postAction, all with the current
     * actionArg. Exceptions from fireAction are caught so that postAction still runs. Exceptions
     * from listeners are not caught. Null entries are skipped.
     */
    public void actionPerformed(ActionEvent e) {
        IConsoleActionListener cal = null;
        if (_consoleActionListeners != null) {
            int size = _consoleActionListeners.size();
            for (int i = 0; i < size; i++) {
                cal = ((IConsoleActionListener)_consoleActionListeners.elementAt(i));
                if (cal != null) {
                    cal.priorAction(this, actionArg);
                }
            }
        }
        try {
            fireAction( e);
        } catch (Exception ex) {
        	// The exception is reported at level 3 only if the container supplied a debug site,
        	// and it is always printed.
        	if (_debugSite != null) {
        		_debugSite.debugItException("Unknown error has occurred.",ex,COMPONENT_NAME,3);
        	}
            ex.printStackTrace();
        }
        if (_consoleActionListeners != null) {
            int size = _consoleActionListeners.size();
            for (int i = 0; i < size; i++) {
                cal = ((IConsoleActionListener)_consoleActionListeners.elementAt(i));
                if (cal != null) {
                    cal.postAction(this, actionArg);
                } 
            }
        }
    }
    /**
     * Called on each ACTION_ARG change so the subclass can update its enabled state.
     */
    abstract protected void checkEnableStandard();
    
    /**
     * Holds the action's real work and is called only from actionPerformed.
     */
    abstract protected void fireAction(ActionEvent e);

    /**
     * Inner class that listens for Action Argument changes.
     * Handle established actions state.
     */
    private class ArgumentChangeListener implements PropertyChangeListener {
        public void propertyChange(PropertyChangeEvent evt) {
            // All other property changes, such as enabled or name, are ignored.
            if (evt.getPropertyName().equals(ConsoleAction.ACTION_ARG)) {
                actionArg = evt.getNewValue();
                checkEnableStandard();
            }
        }
    }


    /**
     * Static nested consumer that updates the shared _loggedIn and _roles from bus events.
     */
    static class ConsumerListener implements ICBDataConsumer {
        public void dataAvailable(IComponentBusEvent cbe) {
            String strDataType = cbe.getDataType();
            if(strDataType.equals("produce_login_state") ||strDataType.equals("http_produce_data_login_state")){
                Vector dataVec = null;
                 Object objTemp = cbe.getData();
                // The payload is either MccsResponseData or ICBResponseData. In both cases its
                // data is a Vector whose first element is the Boolean login state.
                if (objTemp instanceof MccsResponseData) {
                    dataVec = (Vector) ((MccsResponseData) objTemp).getData();
                } else {
                    ICBResponseData ird = (ICBResponseData) cbe.getData();
                    dataVec = (Vector) ird.getData();
                }
                if (dataVec instanceof Vector) {
                    Boolean state = (Boolean) dataVec.elementAt(0);
                    if (state.booleanValue()) {
                        _loggedIn = true;

                        // After a login, roles are requested on the channel that matches the
                        // connection type. If neither type applies, no request is sent.
                        if(Framework.getInstance().isUserConTypeDirect()){
                            _bus.fireDataRequest(this, "produce_roles");
                        }else if (Framework.getInstance().isUserConTypeHttp()){
                            _bus.fireDataRequest(this, "http_get_user_role");
                        }

                    } else {
                        _loggedIn = false;
                    }
                }
            }else if(strDataType.equals("produce_roles") ||(strDataType.equals("http_get_user_role"))){
                String roles = null;
                Object objTemp = cbe.getData();
                // Direct role data is already a String. HTTP data is a list of role strings, which
                // are joined with commas, so ["admin","viewer"] becomes "admin,viewer".
                if (objTemp instanceof MccsResponseData) {
                    roles = (String) ((MccsResponseData) objTemp).getData();
                } else {
                    ICBResponseData ird = (ICBResponseData) cbe.getData();
                    HttpChannelList hcl = (HttpChannelList) ird.getData();
                    List lstRoles = (List)hcl.getHttpChannelData();
                    Iterator itrRoles = lstRoles.iterator();
                    StringBuffer sb = new StringBuffer();
                    while(itrRoles.hasNext()){
                        sb.append((String)itrRoles.next())  ;
                        sb.append(",");
                    }
                    // Drops the trailing comma. An empty list gives "".
                    if(sb.length() > 0 && sb.lastIndexOf(",") == sb.length()-1 ){
                        sb.deleteCharAt(sb.length()-1);
                    }

                    roles = sb.toString();
                }
                // Both branches leave _roles equal to the string just received.
                if (_roles == null) {
                    _roles = roles;
                } else {
                    if ( !roles.equals(_roles)) {
                        _roles = roles;
                    }
                }
            }

        }
    }

	public String getInternalName() {
		return _internalName;
	}

	/**
	 * Sets the value that getInternalName returns.
	 */
	public void set_internalName(String string) {
		_internalName = string;
	}
	
	/**
	 * Once this runs, ACTION_ARG changes no longer update actionArg or call checkEnableStandard.
	 */
	public void destruct(){
		removePropertyChangeListener(_argChangelistener);
		_argChangelistener =null;
	}

	/**
	 * By default no action is flagged as deprecated.
	 */
	public boolean isDeprecated() {
		return false;
	}
	


}
