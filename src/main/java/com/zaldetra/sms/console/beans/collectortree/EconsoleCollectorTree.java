/*
 * Provides one shared collector tree bean that passes view creation and listener registration to a
 * controller built by CollectorTreeControllerCreator. Callers must call init with the component
 * and container before the first getInstance, because the no-argument private constructor hands
 * those static fields to the base class and SingletonFactory. Building the bean also registers
 * three debug modules, initializes help with the container and creates the bus coordinator.
 * destruct shuts the controller down and drops the instance, so the next getInstance builds a
 * fresh bean and controller while the coordinators cached in SingletonFactory are kept. Each
 * listener method logs through the debug coordinator and then delegates.
 */
package com.zaldetra.sms.console.beans.collectortree;

import com.zaldetra.sms.console.beans.collectortree.action.CollectorHelpAction;
import com.zaldetra.sms.console.beans.collectortree.control.CollectorTreeControllerCreator;
import com.zaldetra.sms.console.beans.collectortree.control.ICollectorTreeController;
import com.zaldetra.sms.console.beans.collectortree.control.ICollectorTreeControllerCreator;
import com.zaldetra.sms.console.beans.econsolehelp.EconsoleHelp;
import com.zaldetra.sms.console.framework.IPluggableComponent;
import com.zaldetra.sms.console.framework.IPluggableComponentContainer;
import com.zaldetra.sms.console.framework.support.DebugCoordinator;
import com.zaldetra.sms.console.framework.support.I18NCoordinator;
import com.zaldetra.sms.util.CollectorIdentifier;

import java.awt.event.KeyListener;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ResourceBundle;

import javax.swing.JPanel;

/**
 * Singleton entry point of the Collector Tree bean. Creates new
 * Collector Tree views and performs support functions like adding and
 * removing listeners.
 *
 */
public class EconsoleCollectorTree extends AbstractEconsoleCollectorTree
{
	public static final String SEVERITY_STATUS_PROPERTY = "severityStatus";
    private ICollectorTreeController _controller;

    private int      _dynamicCollectorQueryFrequency =    10 ;
    /**
     * These are held statically so the no-argument constructor can pass them to super; they stay
     * null until init runs.
     */
    private static IPluggableComponent    _component ;
    private static IPluggableComponentContainer      _container ;

    /**
     * Created lazily by getInstance and cleared by destruct.
     */
    private static EconsoleCollectorTree _econTree = null ;

    /**
     * Set the plugin and component container information.
     * 
     * @param plugComponent IPluggableComponent
     * @param componentContainer IPluggableComponentContainer
     */
    public static void init( IPluggableComponent plugComponent,
							 IPluggableComponentContainer  componentContainer )
    {
		// This only stores the values. An instance that already exists is unaffected, since the
		// constructor reads these fields just once.
		_component  = plugComponent ;
		_container        = componentContainer ;
    }

    /**
     * Returns an instance of EconsoleCollectorTree
     * 
     * @return EconsoleCollectorTree
     */
    public static EconsoleCollectorTree getInstance()
    {
	    // The first call builds the bean and later calls return that same object until destruct
	    // clears it. If the constructor throws, the field stays null and the next call tries
	    // again.
	    if (_econTree == null)
	        _econTree = new EconsoleCollectorTree() ;
	    return _econTree ;
    }

    /**
     * Constructor
     */
    private EconsoleCollectorTree()
    {
        // The base constructor runs SingletonFactory.init with this bean, so the I18N and debug
        // coordinators used below are built for this container and bean.
        super(_component,_container);

        // Create the MVC architecture behind this bean.
	    ICollectorTreeControllerCreator creator = new CollectorTreeControllerCreator();
	    // One controller per bean; every view and listener below goes through it.
	    _controller = creator.createController();

	    // Create the DebugModules for this bean.
        I18NCoordinator i18n = SingletonFactory.getI18NInstance();
        // ResourceBundle.getString below throws MissingResourceException if a module key is absent
        // from this bundle. That aborts construction and leaves _econTree null.
        ResourceBundle resource = i18n.getResource(Constants.DEBUG_MODULES_RESOURCE);

		DebugCoordinator debugSite = SingletonFactory.getDebugInstance();
		// Each module key also serves as its lookup key in the bundle, and the value found is
		// passed along with it.
		debugSite.addDebugModule
	        (Constants.MODEL_MODULE, resource.getString(Constants.MODEL_MODULE),
	        3);
		debugSite.addDebugModule
	    	(Constants.MAIN_MODULE, resource.getString(Constants.MAIN_MODULE),
        3);
    	debugSite.addDebugModule
	        (Constants.CONTROLLER_MODULE, resource.getString(Constants.CONTROLLER_MODULE),
        3);

        // Initialize the help support and the component bus
        EconsoleHelp.init (_container);
        // The return value is discarded; the call only makes sure the bus coordinator is created
        // and cached now.
        SingletonFactory.getBusInstance();
    }

    public static void destruct()

    {
        System.out.println("destruct collectortree.EconsoleCollectorTree") ;

	    // A repeated call, or a call made before getInstance, does nothing beyond the print.
	    if (_econTree == null)
            return ;

        // shutdown the controller
        _econTree._controller.shutdown();

        // Release the singleton instance.
        _econTree = null ;
    }

    /**
     * Node listener additions take the view panel, but their removals take only the listener; tree
     * key listeners pass the view both ways.
     */
    public void addCellNodeListener(CellNodeListener listener, JPanel view)
    {
        _debug.debugIt("Adding a cell node listener " + listener, Constants.MAIN_MODULE, 1);
        _controller.addCellNodeListener(listener,view);
    }

    public void removeCellNodeListener(CellNodeListener listener)
    {
        _debug.debugIt("Removing a cell node listener " + listener, Constants.MAIN_MODULE, 1);
        _controller.removeCellNodeListener(listener);
    }

    public void addCollectorNodeListener(CollectorNodeListener listener, JPanel view)
    {
        _debug.debugIt("Adding a collector node listener " + listener, Constants.MAIN_MODULE, 1);
        _controller.addCollectorNodeListener(listener,view);
    }

    public void removeCollectorNodeListener(CollectorNodeListener listener)
    {
        _debug.debugIt("Removing a collector node listener " + listener, Constants.MAIN_MODULE, 1);
        _controller.removeCollectorNodeListener(listener);
    }

    public void addGroupNodeListener(GroupNodeListener listener, JPanel view)
    {
        _debug.debugIt("Adding a group node listener " + listener, Constants.MAIN_MODULE, 1);
        _controller.addGroupNodeListener(listener,view);
    }

    public void removeGroupNodeListener(GroupNodeListener listener)
    {
        _debug.debugIt("Removing a group node listener " + listener, Constants.MAIN_MODULE, 1);
        _controller.removeGroupNodeListener(listener);
    }

    public void addRootNodeListener(RootNodeListener listener, JPanel view)
    {
        _debug.debugIt("Adding a root node listener " + listener, Constants.MAIN_MODULE, 1);
        _controller.addRootNodeListener(listener, view);
    }

    public void removeRootNodeListener(RootNodeListener listener)
    {
        _debug.debugIt("Removing a root node listener " + listener, Constants.MAIN_MODULE, 1);
        _controller.removeRootNodeListener(listener);
    }

    public void addTreeKeyListener(KeyListener listener, JPanel view)
    {
        _debug.debugIt("Adding a tree keyListener " + listener, Constants.MAIN_MODULE, 1);
        _controller.addTreeKeyListener(listener,view);
    }

    public void removeTreeKeyListener(KeyListener listener, JPanel view)
    {
        _debug.debugIt("Removing a tree keyListener " + listener, Constants.MAIN_MODULE, 1);
        _controller.removeTreeKeyListener(listener,view);
    }

    public CollectorHelpAction getCollectorHelpAction()
    {
        // Each call returns a new action bound to this bean.
        return new CollectorHelpAction(this);
    }
/*
 * collectorHelp
 *   - Launches dynamic help for the given collector.
 *   - To provide some uniformity, calls the Econsole help
 *       class to do the launch
 */
    public void collectorHelp(CollectorIdentifier ci)
    {
        EconsoleHelp econsoleHelp = EconsoleHelp.getInstance();
        String collector_name = ci.getIdentifier();

        // This builds a query string. For a collector named "disk usage" the encoder gives
        // "?disk+usage", since URLEncoder turns spaces into plus signs.
        String cgi_arg = new String("?");
        try
        {
            cgi_arg += URLEncoder.encode(collector_name, "UTF-8");
        }
        catch ( UnsupportedEncodingException uee)
        {
            // On failure the argument stays "?" and help is still launched with it.
            System.out.println("Unsupported character encoding in URLEncoder call.");
        }

        econsoleHelp.launchDynamicHelp(cgi_arg);
    }

/*
 *  createNewView
 *    Default method creates a collector tree view
 *    without drag and drop and with severity enabled
 */
    public JPanel createNewView()
    {
        return _controller.createNewView(false, true);
    }

    public JPanel createNewView(boolean enableDragAndDrop,
				boolean enableSeverity)
    {
        return _controller.createNewView(enableDragAndDrop,enableSeverity);
    }

    public void allViewsCreated()
    {
        // Forwarded as is; the bean keeps no state of its own about views.
        _controller.allViewsCreated();
    }

}
