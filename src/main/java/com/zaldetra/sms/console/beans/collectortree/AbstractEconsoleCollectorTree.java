/*
 * Supplies the common base of the collector tree bean. The constructor first passes the container,
 * the component and the bean itself to SingletonFactory. It then takes the debug and statusbar
 * coordinators from that factory and creates property change support with this bean as the event
 * source. Subclasses reach these objects through the protected fields, and the ID and name are
 * fixed constants.
 */
package com.zaldetra.sms.console.beans.collectortree;

import com.zaldetra.sms.console.framework.IConsoleBean;
import com.zaldetra.sms.console.framework.IPluggableComponent;
import com.zaldetra.sms.console.framework.IPluggableComponentContainer;
import com.zaldetra.sms.console.framework.support.DebugCoordinator;
import com.zaldetra.sms.console.framework.support.StatusbarCoordinator;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * Base class of the Collector Tree bean. Sets up the shared coordinators
 * and provides property change support and the component identity.
 */
public abstract class AbstractEconsoleCollectorTree implements IConsoleBean
{
    private static final String COMPONENT_NAME = "Collector Tree";
    private static final String COMPONENT_ID = "econ_collectortree";

    protected PropertyChangeSupport _changeSupt;

    // General resources.
    protected DebugCoordinator _debug;
    protected StatusbarCoordinator _statusbar;
    protected IPluggableComponent    _plugComponent;
    protected IPluggableComponentContainer      _componentContainer;

/*
 --------------------------------------------------------------------------------
 *  Class Methods.
 ---------------------------------------------------------------------------------
*/

    public AbstractEconsoleCollectorTree(IPluggableComponent plugComponent,
                               IPluggableComponentContainer  componentContainer)
    {
        // This must run first, because getDebugInstance and getStatusbarInstance read the
        // container stored here. A null container makes them throw unless those coordinators were
        // already cached.
        SingletonFactory.init(componentContainer, plugComponent, this);

        _debug = SingletonFactory.getDebugInstance();
        _statusbar = SingletonFactory.getStatusbarInstance();

        // Listeners are registered per property name, so a listener added for one name gets no
        // events fired for another.
        _changeSupt = new PropertyChangeSupport(this);
    }

    public void addPropertyChangeListener(String property, PropertyChangeListener listener)
    {
        _changeSupt.addPropertyChangeListener(property, listener);
    }

    public void removePropertyChangeListener(String property, PropertyChangeListener listener)
    {
        _changeSupt.removePropertyChangeListener(property, listener);
    }

    public String getID()
    {
        return COMPONENT_ID;
    }

    public String getName()
    {
        return COMPONENT_NAME;
    }

}
