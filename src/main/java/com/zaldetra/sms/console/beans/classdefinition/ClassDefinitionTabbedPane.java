/*
 * Hosts a tabbed MultiPane of class-definition panes, one per cell and class, each keyed by the
 * cell identifier, a dot and the class name. It passes itself to the MultiPane as its
 * IMultiPaneFactory. The public pane methods pack the cell and class into a two-element Vector,
 * and newPane(String, Vector) turns that Vector into the pane plus its tab attributes.
 * newUndockFrame and removeUndockFrame build and tear down floating frames. Component bus
 * consumers, synchronized on this panel, close panes for cells that disconnect or leave the cell
 * groups, while a global configuration listener feeds float settings to the MultiPane. destruct
 * unregisters everything, and events arriving after it are ignored.
 */
package com.zaldetra.sms.console.beans.classdefinition;

import com.zaldetra.sms.beans.floatablejpnl.FloatableTabEvent;
import com.zaldetra.sms.beans.floatablejpnl.FloatableTabListener;
import com.zaldetra.sms.beans.mcobject.McClass;
import com.zaldetra.sms.console.framework.GlobalConfigMediator;
import com.zaldetra.sms.console.framework.IConsoleBean;
import com.zaldetra.sms.console.framework.IPluggableComponentContainer;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.console.framework.support.ComponentBusCoordinator;
import com.zaldetra.sms.console.framework.support.ConfigurationCoordinator;
import com.zaldetra.sms.console.framework.support.ConfigurationEvent;
import com.zaldetra.sms.console.framework.support.ConfigurationListener;
import com.zaldetra.sms.console.framework.support.DebugCoordinator;
import com.zaldetra.sms.console.framework.support.I18NCoordinator;
import com.zaldetra.sms.console.framework.support.ResourceCoordinator;
import com.zaldetra.sms.console.framework.support.StatusbarCoordinator;
import com.zaldetra.sms.util.CellGroup;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.MccsResponseData;

import java.awt.Component;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ClassDefinitionTabbedPane extends JPanel implements IConsoleBean, IMultiPaneFactory
{
    private static final String COMPONENT_NAME = "ClassDefinition";

    private static final String COMPONENT_ID = "ClassDefinition";

    private HashSet _cellIds;

    public static final Integer CELLSTATUS_DISCONNECTED = new Integer(0);

    public static final Integer CELLSTATUS_DISCONNECTING = new Integer(1);

    public static final Integer CELLSTATUS_CONNECTING = new Integer(2);

    public static final Integer CELLSTATUS_CONNECTED = new Integer(3);

    private IPluggableComponentContainer _container;

    private DebugCoordinator _debugCoord;

    private I18NCoordinator _i18NCoord;

    private ResourceCoordinator _resourceCoord;

    private ComponentBusCoordinator _busCoord;

    private ConfigurationCoordinator _configCoord;

    private StatusbarCoordinator _statusbarCoord;

    private static final String DEBUG_MODULES_RESOURCE = "debugmodules";

    private static final String CLASSDEFINITION_MODULE = "ClassDefinition";

    private MultiPane _multiPane;

    private static final String CLASSDEFINITIONPNL_RESOURCE_NAME = "panel";

    private static final String MULTIPANE_ACTIONS_RESOURCE_NAME = "multipaneactions";

    private static final String MULTIPANE_ACTION_LOCK = "lock_action_label";

    private static final String MULTIPANE_ACTION_UNLOCK = "unlock_action_label";

    private static final String MULTIPANE_ACTION_FLOAT = "float_action_label";

    private static final String MULTIPANE_ACTION_CLOSE = "close_action_label";

    private static final String INSTANCES_TABLE_ICON = "instancesTable.gif";

    private ImageIcon _instancesTableIcon;

    private static final String MULTIPANE_MSG_RESOURCE_NAME = "multipanemsg";

    private static final String MULTIPANE_MSG_MAXEXCEEDED = "max_exceeded_msg";

    private static final String MAX_CLASSDEFINITION_SYS_PROP = "max_classdefinitions"; //$NON-NLS-1$

    private static int _maxClassDefinitions;

    private ICBDataConsumer _loginConsumer;

    private ICBDataConsumer _cellGroupsConsumer;

    private ICBDataConsumer _cellStatusChangeConsumer;

    private ConfigurationListener _floatConfigurationListener;

    private boolean _loggedIn;

    private boolean _destructed;

    static
    {
        // Default cap on open panes, used when the system property is absent or not an integer;
        // for example max_classdefinitions=5 gives 5, while "abc" keeps 10.
        _maxClassDefinitions = 10;

        // the maximum number of panes may be overridden by a system property
        String maxClassDefinitionsString = System.getProperty(MAX_CLASSDEFINITION_SYS_PROP);
        if (maxClassDefinitionsString != null)
        {
            try
            {
                _maxClassDefinitions = Integer.parseInt(maxClassDefinitionsString);
            }
            catch (NumberFormatException e)
            {
                // keep the default
            }
        }
    }

    public ClassDefinitionTabbedPane(IPluggableComponentContainer container)
    {
        // call super()
        super();

        // store the parent container
        _container = container;

        // destructed state
        _destructed = false;

        // initialize cell identifiers
        _cellIds = new HashSet();

        // get coordinators
        _i18NCoord = new I18NCoordinator(this, container.getI18NSite());
        // The I18N coordinator must exist before the label lookups below, and the statusbar
        // coordinator before the MultiPane, which is constructed with it.
        _resourceCoord = new ResourceCoordinator(this, container.getResourceSite());
        _statusbarCoord = new StatusbarCoordinator(container.getStatusbarSite());

        // get multi pane ActionLabels
        ResourceBundle bundle = getI18NCoordinator().getResource(MULTIPANE_ACTIONS_RESOURCE_NAME);

        // set labels for the actions on the panes
        MultiPane.setLockLabels(bundle.getString(MULTIPANE_ACTION_LOCK), bundle
                .getString(MULTIPANE_ACTION_UNLOCK));
        // These labels go through static MultiPane methods and are set before the MultiPane
        // instance below is created.
        MultiPane.setCloseLabel(bundle.getString(MULTIPANE_ACTION_CLOSE));
        MultiPane.setFloatLabel(bundle.getString(MULTIPANE_ACTION_FLOAT));

        // get resource
        bundle = getI18NCoordinator().getResource(MULTIPANE_MSG_RESOURCE_NAME);
        // set exceeded message
        MultiPane.setMaxExceededMsg(bundle.getString(MULTIPANE_MSG_MAXEXCEEDED));

        // create multipane
        _multiPane = new MultiPane(this, getStatusbarCoordinator());
        // Applies the cap resolved once in the static initializer.
        _multiPane.setMax(_maxClassDefinitions);

        // add listener to multipane to be notified when a floatable tab has been
        // added, removed, etc
        _multiPane.addFloatableTabListener(new FloatableTabListener()
        {
            // Every tab add, remove, float and dock, and every selection change below, funnels
            // into selectedPaneChanged.
            public void tabAdded(FloatableTabEvent event)
            {
                selectedPaneChanged();
            }

            public void tabRemoved(FloatableTabEvent event)
            {
                selectedPaneChanged();
            }

            public void tabFloated(FloatableTabEvent event)
            {
                selectedPaneChanged();
            }

            public void tabDocked(FloatableTabEvent event)
            {
                selectedPaneChanged();
            }
        });

        _multiPane.addChangeListener(new ChangeListener()
        {
            public void stateChanged(ChangeEvent e)
            {
                selectedPaneChanged();
            }
        });

        //add the components in this panel
        setLayout(new GridLayout(1, 1));
        // A 1x1 GridLayout makes the MultiPane fill the whole panel.
        add(_multiPane);

        // to get the float configuration properties
        _floatConfigurationListener = new ConfigurationListener()
        {

            public void newConfiguration(ConfigurationEvent e)
            {
                // Configuration values arrive as strings; new Boolean(String) is true only for
                // "true" in any case, so a missing key or any other text turns the setting off.
                String state = (String) e.getNewConfig().get("allow_float");
                _multiPane.setAllowFloat(new Boolean(state));

                state = (String) e.getNewConfig().get("auto_float");
                _multiPane.setAutoFloat(new Boolean(state));

                state = (String) e.getNewConfig().get("auto_dock");
                _multiPane.setAutoRedock(new Boolean(state));
            }
        };

        // to listen for changes to configuration
        GlobalConfigMediator mgr = GlobalConfigMediator.getInstance();
        // The mediator is a global singleton that keeps this listener, so destruct must remove it
        // to let the panel be released.
        mgr.addConfigurationListener(_floatConfigurationListener);

        // update
        bundle = getI18NCoordinator().getResource(CLASSDEFINITIONPNL_RESOURCE_NAME);

        // get embedded icon resource
        _instancesTableIcon = _resourceCoord.getImageResource(INSTANCES_TABLE_ICON);

        // get debug coordinator
        _debugCoord = new DebugCoordinator(container.getDebugSite());

        // get resource needed for debug module
        ResourceBundle resource = getI18NCoordinator().getResource(DEBUG_MODULES_RESOURCE);

        // create debug modules
        _debugCoord.addDebugModule(CLASSDEFINITION_MODULE, resource
                .getString(CLASSDEFINITION_MODULE), 3);

        // get the Component Bus
        _busCoord = new ComponentBusCoordinator(container.getComponentBus());

        // get the configuration system site from the container
        _configCoord = new ConfigurationCoordinator(container.getConfigurationSite());

        // create and add the change cell status consumer
        _cellStatusChangeConsumer = new ICBDataConsumer()
        {
            public void dataAvailable(IComponentBusEvent cbe)
            {
                // Locks the outer panel, the same monitor as destruct, removeCell and
                // handleCellGroupsChanged, so an event cannot run midway through destruct and
                // always sees its _destructed flag.
                synchronized (ClassDefinitionTabbedPane.this)
                {
                    // ignore event if this component has been destructed
                    if (_destructed)
                        return;

                    CellIdentifier cellId = (CellIdentifier) cbe.getSource();
                    // The payload is a status string; only "disconnected" closes panes, other
                    // statuses are just logged.
                    String data = (String) cbe.getData();

                    _debugCoord.debugIt(
                            "handleCellStatusChanged: " + cellId + " ,newStatus: " + data,
                            CLASSDEFINITION_MODULE, 1);

                    // if the cell is disconnected, remove it
                    if (data.equals("disconnected"))
                    {
                        // Closes every pane open for this cell, whatever class it shows.
                        removeCell(cellId);
                    }

                }
            }
        };
        // Subscribes to cell status changes; destruct removes the consumer under the same topic
        // name.
        _busCoord.addConsumer(_cellStatusChangeConsumer, "ChangedCellStatus");

        // add the consumer to the GetCellIdentifiers data
        _cellGroupsConsumer = new ICBDataConsumer()
        {
            public void dataAvailable(IComponentBusEvent cbe)
            {
                synchronized (ClassDefinitionTabbedPane.this)
                {
                    // ignore event if this component has been destructed
                    if (_destructed)
                        return;

                    // The payload is a Vector of CellGroup objects, or null, which
                    // handleCellGroupsChanged treats as no cells at all.
                    _debugCoord.debugIt("handleCellGroupsChanged", CLASSDEFINITION_MODULE, 1);
                    // check data
                    Vector groups = (Vector) cbe.getData();
                    // handle the changed cell
                    handleCellGroupsChanged(groups);
                }
            }
        };
        // Subscribes to the cell group list; the topic name must match the one destruct removes.
        _busCoord.addConsumer(_cellGroupsConsumer, "GetCellIdentifiers");

        // get the login status
        _loginConsumer = new ICBDataConsumer()
        {
            public void dataAvailable(IComponentBusEvent cbe)
            {
                synchronized (ClassDefinitionTabbedPane.this)
                {
                    // ignore event if this component has been destructed
                    if (_destructed)
                        return;

                    // check data
                    Vector data = (Vector) ((MccsResponseData) cbe.getData()).getData();
                    // The login payload is an MccsResponseData whose data Vector holds the login
                    // state as a Boolean at index 0.
                    boolean loggedIn = ((Boolean) data.get(0)).booleanValue();

                    // Only transitions are recorded in _loggedIn; a repeated state leaves the flag
                    // unchanged.
                    if (loggedIn)
                    {
                        if (!_loggedIn)
                        {
                            _loggedIn = true;
                        }
                    }
                    else
                    {
                        if (_loggedIn)
                        {
                            _loggedIn = false;
                        }
                    }
                }
            }
        };
        // Subscribes to login state; destruct removes it under the same topic name.
        _busCoord.addConsumer(_loginConsumer, "produce_login_state");

    }

    /**
     * Get rid of what may be referencing this component, and further events are ignored.
     */
    public synchronized void destruct()
    {
        // set the destructed flag to true
        _destructed = true;

        // login
        _busCoord.removeConsumer(_loginConsumer, "produce_login_state");
        // Consumers are removed before the bus coordinator is nulled below, since removal needs
        // it.
        _loginConsumer = null;

        // data
        _busCoord.removeConsumer(_cellGroupsConsumer, "GetCellIdentifiers");
        _cellGroupsConsumer = null;

        // publications
        _busCoord.removeConsumer(_cellStatusChangeConsumer, "ChangedCellStatus");
        _cellStatusChangeConsumer = null;

        // unregister float configuration
        GlobalConfigMediator mgr = GlobalConfigMediator.getInstance();
        // Removes the listener from the global singleton, which would otherwise keep this panel
        // reachable.
        mgr.removeConfigurationListener(_floatConfigurationListener);
        _floatConfigurationListener = null;

        // initialize all various instance variables
        _container = null;
        // After these are cleared the coordinator getters return null and the pane methods cannot
        // reach the MultiPane, so the panel must not be used once destructed.
        _debugCoord = null;
        _i18NCoord = null;
        _resourceCoord = null;
        _busCoord = null;
        _configCoord = null;
        _statusbarCoord = null;
        _multiPane = null;
    }

    private void selectedPaneChanged()
    {
        ClassDefinitionPane classDefinitionPane = getSelectedPane();

    }

    /**
     * The MultiPane is the JTabbedPane itself, so callers get direct access to the tabs.
     */
    public JTabbedPane getJTabbedPane()
    {
        return _multiPane;
    }

    /**
     * The cast relies on every tab component being a ClassDefinitionPane, as built by
     * newPane(String, Vector).
     */
    public ClassDefinitionPane getSelectedPane()
    {
        return (ClassDefinitionPane) _multiPane.getSelectedComponent();
    }

    /**
     * The ID and the name are the same constant string.
     */
    public String getID()
    {
        return COMPONENT_ID;
    }

    public String getName()
    {
        return COMPONENT_NAME;
    }

    public IPluggableComponentContainer getContainer()
    {
        return _container;
    }

    public DebugCoordinator getDebugCoordinator()
    {
        return _debugCoord;
    }

    public String getDebugModule()
    {
        return CLASSDEFINITION_MODULE;
    }

    public ComponentBusCoordinator getBusCoordinator()
    {
        return _busCoord;
    }

    public ConfigurationCoordinator getConfigCoordinator()
    {
        return _configCoord;
    }

    public StatusbarCoordinator getStatusbarCoordinator()
    {
        return _statusbarCoord;
    }

    public ResourceCoordinator getResourceCoordinator()
    {
        return _resourceCoord;
    }

    public I18NCoordinator getI18NCoordinator()
    {
        return _i18NCoord;
    }

    public synchronized void removeCell(CellIdentifier cellId)
    {
        // Iterates over a copy so that removing panes from the MultiPane does not disturb the
        // loop.
        ArrayList classDefinitionPanes = new ArrayList(_multiPane.getPanes());
        Iterator iter = classDefinitionPanes.iterator();
        while (iter.hasNext())
        {
            ClassDefinitionPane classDefinitionPane = (ClassDefinitionPane) iter.next();
            // Matches on the identifier string, not on the pane id, so a cell with panes for
            // classes Foo and Bar loses both.
            if (cellId.getIdentifier().equals(classDefinitionPane.getCellId().getIdentifier()))
            {
                _multiPane.remove(classDefinitionPane);
            }
        }

    }

    /**
     * Rebuilds the known cell set from the new groups, then closes panes only for cells that were
     * known before and are now absent. For example, old cells {A, B} and new groups holding {B, C}
     * remove A's panes and leave B and any panes for C alone. On the first call the old set is
     * empty, so nothing is removed.
     */
    public synchronized void handleCellGroupsChanged(Vector cellGroups)
    {
        // capture original cell identifiers
        HashSet oldCellIds = _cellIds;

        // clear the cellIdentifiers
        _cellIds = new HashSet();

        // walk the cell identifiers
        if (cellGroups != null)
        {
            // A null groups Vector leaves the new set empty, so every previously known cell is
            // treated as removed.
            Enumeration enumGroups = cellGroups.elements();
            while (enumGroups.hasMoreElements())
            {
                CellGroup cellGroup = (CellGroup) enumGroups.nextElement();
                Enumeration enumCellIds = cellGroup.getCellIdentifiers().elements();
                while (enumCellIds.hasMoreElements())
                {
                    CellIdentifier cellId = (CellIdentifier) enumCellIds.nextElement();
                    // Set membership collapses a cell that appears in several groups into one
                    // entry.
                    _cellIds.add(cellId);
                }

            }
        }

        // search for removed cells
        Iterator iter = oldCellIds.iterator();
        // Calls removeCell, which is also synchronized on this panel; the lock is reentrant, so
        // this thread already holds it.
        while (iter.hasNext())
        {
            // get old cell identifier
            CellIdentifier oldCellId = (CellIdentifier) iter.next();

            // if it is not in the updated collection of cell identifiers
            if (!_cellIds.contains(oldCellId))
            {
                // remove it
                removeCell(oldCellId);
            }
        }
    }

    public ClassDefinitionPane getPane(CellIdentifier cellId, McClass mcClass)
    {
        // Looks the pane up by the same composed id that newPane builds it with.
        return (ClassDefinitionPane) _multiPane.getPane(classDefinitionId(cellId, mcClass));
    }

    public boolean isSelectedPane(CellIdentifier cellId, McClass mcClass)
    {
        return _multiPane.isSelectedPane(classDefinitionId(cellId, mcClass));
    }

    public boolean isLoading()
    {
        return _multiPane.isLoading();
    }

    public synchronized void removeAllPanes(boolean force)
    {
        // The force flag is passed to the MultiPane unchanged.
        _multiPane.removeAllPanes(force);
    }

    public synchronized void removePane(boolean force, CellIdentifier cellId, McClass mcClass)
    {
        // Targets the single pane whose id is built from this cell and class.
        _multiPane.removePane(force, classDefinitionId(cellId, mcClass));
    }

    /**
     * Like pane and newPane, this hands the MultiPane the composed id and a Vector whose order,
     * cell at index 0 and class at index 1, must match what newPane(String, Vector) reads back.
     */
    public boolean exclPane(CellIdentifier cellId, McClass mcClass)
    {
        String classDefinitionId = classDefinitionId(cellId, mcClass);

        // new data
        Vector data = new Vector(2);
        data.add(cellId);
        data.add(mcClass);

        ClassDefinitionPane classDefinitionPane = (ClassDefinitionPane) _multiPane.exclPane(
                classDefinitionId, data);

        // if the pane was successfully created
        return (classDefinitionPane != null);
    }

    public boolean pane(CellIdentifier cellId, McClass mcClass)
    {
        String classDefinitionId = classDefinitionId(cellId, mcClass);

        // new data
        Vector data = new Vector(2);
        data.add(cellId);
        data.add(mcClass);

        // Returns true only when the MultiPane hands back a pane component.
        ClassDefinitionPane classDefinitionPane = (ClassDefinitionPane) _multiPane.pane(
                classDefinitionId, data);

        // if the pane was successfully created
        return (classDefinitionPane != null);
    }

    public boolean newPane(CellIdentifier cellId, McClass mcClass)
    {
        String classDefinitionId = classDefinitionId(cellId, mcClass);

        // new data
        Vector data = new Vector(2);
        data.add(cellId);
        data.add(mcClass);

        // A null result from the MultiPane means no pane was created, and this method then returns
        // false.
        ClassDefinitionPane classDefinitionPane = (ClassDefinitionPane) _multiPane.newPane(
                classDefinitionId, data);

        // if the pane was successfully created
        return (classDefinitionPane != null);
    }

    public void cancelPane()
    {
        // Delegates directly to the MultiPane.
        _multiPane.cancelPane();
    }

    /*
     * (non-Javadoc)
     * @see
     * com.zaldetra.sms.console.beans.classdefinition.IMultiPaneFactory#newPane(java.lang.String,
     * java.util.Vector)
     */
    public Vector newPane(String id, Vector dataIn)
    {
        // Reads the Vector in the order that exclPane, pane and newPane fill it.
        CellIdentifier cellId = (CellIdentifier) dataIn.get(0);
        McClass mcClass = (McClass) dataIn.get(1);
        // The result holds five entries in a fixed order: the pane, the tab title, the icon, the
        // class path and a Boolean passive flag.
        Vector dataOut = new Vector(5);
        ClassDefinitionPane classDefinitionPane = new ClassDefinitionPane(cellId, mcClass,
                classDefinitionId(cellId, mcClass));
        dataOut.add(classDefinitionPane);
        // For class Foo the title is "Foo@" followed by the cell identifier's string form.
        dataOut.add(mcClass.getName() + "@" + cellId);
        dataOut.add(_instancesTableIcon);
        dataOut.add(mcClass.getPath());
        // true only if the cell is neither the primary connection nor active
        dataOut.add(((!cellId.isPrimaryConnection()) && (!cellId.isCellActive())) ? new Boolean(
                true) : new Boolean(false));
        return dataOut;
    }

    /*
     * (non-Javadoc)
     * @see
     * com.zaldetra.sms.console.beans.classdefinition.IMultiPaneFactory#newUndockFrame(java.lang.String,
     * java.awt.Component)
     */
    public UndockFrame newUndockFrame(String id, Component pane)
    {
        // The frame gets the configuration coordinator so it can persist its bounds and split
        // divider position.
        return new FloatableClassDefinitionFrame(getConfigCoordinator(), (ClassDefinitionPane) pane);
    }

    /*
     * (non-Javadoc)
     * @see com.zaldetra.sms.console.beans.classdefinition.IMultiPaneFactory#removePane(java.lang.String,
     * java.awt.Component)
     */
    public void removePane(String id, Component pane)
    {
        ClassDefinitionPane classDefinitionPane = (ClassDefinitionPane) pane;
    }

    /*
     * (non-Javadoc)
     * @see
     * com.zaldetra.sms.console.beans.classdefinition.IMultiPaneFactory#removeUndockFrame(java.lang.String,
     * com.zaldetra.sms.console.beans.classdefinition.UndockFrame)
     */
    public void removeUndockFrame(String id, UndockFrame frame)
    {
        // The cast relies on frames coming from newUndockFrame; destruct saves the frame's bounds
        // and drops its references.
        FloatableClassDefinitionFrame classDefinitionFrame = (FloatableClassDefinitionFrame) frame;
        classDefinitionFrame.destruct();
    }

    /**
     * Construct a unique ClassDefinitionPane id
     * 
     * @param cellId
     *            - CellIdentifier
     * @param mcClass
     *            - class whose name is used in the id
     * @return - string
     */
    private static String classDefinitionId(CellIdentifier cellId, McClass mcClass)
    {
        // For cell identifier "cellA" and class "Foo" this yields "cellA.Foo"; adding the char to
        // a String gives string concatenation, not arithmetic.
        return cellId.getIdentifier() + '.' + mcClass.getName();
    }

    /*
     * (non-Javadoc)
     * @see com.zaldetra.sms.console.beans.classdefinition.IMultiPaneFactory#getFrame(javax.swing.JPanel)
     */
    public JFrame getFrame(JPanel pane)
    {
        // Delegates the lookup to the MultiPane.
        return _multiPane.getFrame(pane);
    }
}
