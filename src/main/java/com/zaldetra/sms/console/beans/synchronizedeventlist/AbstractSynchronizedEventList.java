package com.zaldetra.sms.console.beans.synchronizedeventlist;

import com.zaldetra.sms.console.beans.eventlist.AbstractEconsoleEventList;
import com.zaldetra.sms.console.framework.IPluggableComponent;
import com.zaldetra.sms.console.framework.IPluggableComponentContainer;

/**
 * Base panel for the synchronized event list bean. It registers itself with this package's
 * SingletonFactory as soon as the superclass is built.
 */
public abstract class AbstractSynchronizedEventList
        extends AbstractEconsoleEventList
{
    /**
     * Holds the name of the PluggableComponent for the Synchronized Event List.
     */
    public static final String COMPONENT_NAME = "Synchronized Event List";

    /**
     * Holds the unique id for the PluggableComponent for the Synchronized Event
     * List.
     */
    public static final String COMPONENT_ID = "synchronized_eventlist";

    /**
     * Constructs Synchronized Event List panel.
     *
     * @param plugComponent    The PluggableComponent for this loaded Bean.
     * @param componentContainer The Console component container for the Bean.
     */
    public AbstractSynchronizedEventList(
            IPluggableComponent plugComponent,
            IPluggableComponentContainer componentContainer)
    {
        // The factory is initialised right after the superclass and before any subclass
        // constructor code. Coordinators requested there are then built from this container and
        // bean.
        super(plugComponent, componentContainer);

        // Initialize the singleton now, so that we have a real object reference.
        SingletonFactory.init(
                componentContainer,
                this);
    }
}
