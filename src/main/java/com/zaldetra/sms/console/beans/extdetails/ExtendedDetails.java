/*
 * Shows a tabbed set of detail providers for one selected object, a cell event, an SMC-style
 * object or another mc object, depending on a service mode fixed per instance. A component bus
 * drives setup: a login state reply triggers a roles request, and the roles reply requests the
 * extdetails.xml global file. That file is parsed once into a shared static parser, from which
 * each instance builds its own provider list for its mode. Setting an object runs updateProviders,
 * which on the Swing thread shows or hides each provider's tab by its context restriction and then
 * fills a "RemainingDetails" tab with the slots no other provider covers. Coordinators, parser,
 * roles and login state are static and shared by all instances, and destruct unregisters the
 * consumers an instance added.
 */
package com.zaldetra.sms.console.beans.extdetails;

import com.zaldetra.sms.beans.dataparser.NotesParser;
import com.zaldetra.sms.beans.dataparser.OperationsParser;
import com.zaldetra.sms.beans.mcobject.CellEvent;
import com.zaldetra.sms.beans.mcobject.IMcObject;
import com.zaldetra.sms.beans.mcobject.ISmc;
import com.zaldetra.sms.beans.mcobject.McClass;
import com.zaldetra.sms.console.framework.IConsoleComponent;
import com.zaldetra.sms.console.framework.IPluggableComponentContainer;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.console.framework.support.AclCoordinator;
import com.zaldetra.sms.console.framework.support.ComponentBusCoordinator;
import com.zaldetra.sms.console.framework.support.DebugCoordinator;
import com.zaldetra.sms.console.framework.support.ResourceCoordinator;
import com.zaldetra.sms.console.util.MsgUtil;
import com.zaldetra.sms.util.MccsResponseData;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

/**
 * One instance per console view; its behaviour is chosen by the mode passed to the constructor,
 * while the bus, debug, bundle and ACL coordinators and the parsed definitions are shared across
 * instances.
 */
public class ExtendedDetails extends JPanel
         implements IConsoleComponent, Constants {
    // expose service modes
    public static int CELLEVENTMODE = 0;
    /**
     * The mode values double as indices into _rootClassNames in the update passes; updateProviders
     * does nothing at all for mode -1.
     */
    public static int DDAMODE = 1;
    public static int SMCMODE = 2;
    public static int CAMODE = 3;
    public static int CAPROPMODE = 4;
    
    /**
     * This array is indexed by the service mode. CELLEVENTMODE maps to CORE_EVENT, DDAMODE to
     * CORE_DATA, and SMCMODE, CAMODE and CAPROPMODE to the SMO component class.
     */
    private static String[] _rootClassNames = {"CORE_EVENT", "CORE_DATA",
            com.zaldetra.sms.console.components.services.Constants.SMO_COMPONENT_CLASS,
            com.zaldetra.sms.console.components.services.Constants.SMO_COMPONENT_CLASS,
            com.zaldetra.sms.console.components.services.Constants.SMO_COMPONENT_CLASS};
    /**
     * Static and shared: filled once from the ACL coordinator on the first roles reply, and set
     * back to null on logout so the next login reloads it.
     */
    private static LinkedList _userRoles;
    private static String _userName;
    /**
     * Static flag that makes login handling act only on the transition from logged out to logged
     * in, across all instances.
     */
    private static boolean _loggedIn;
    /**
     * Built from the first successful GetGlobalFile reply and reused by later instances; logout
     * resets it to null so the next login parses a fresh document.
     */
    private static DetailProviderParser parser;
    /**
     * Null until the first constructor runs; its nullness is the flag that makes the shared
     * coordinators initialise once.
     */
    private static ComponentBusCoordinator _busCoord;
    private static DebugCoordinator _debug;
    private static ResourceCoordinator _resource;
    private static ResourceBundle _bundle;
    private static AclCoordinator _aclCoord;
    private ICBDataConsumer _rolesConsumer;
    private ICBDataConsumer _provDetailsConsumer;
    private ICBDataConsumer _evtDetailsConsumer;
    private ICBDataConsumer _evtNotesConsumer;
    private ICBDataConsumer _evtOperationsConsumer;
    private ICBDataConsumer _changedLoginStateConsumer;
    /**
     * One-shot consumer for the initial login state; it is set to null after its first reply so
     * later cleanup does not remove it twice.
     */
    private ICBDataConsumer _currentLoginStateConsumer;
    /**
     * Only created in CELLEVENTMODE when eventDetails is true.
     */
    private ICBDataConsumer _pollingConsumer;
    /**
     * Context slots of providers the user's roles do not support; calculateRemainingConfig leaves
     * these out of the remaining tab.
     */
    private LinkedList hiddenConfigs;
    /**
     * Entries are LinkedLists whose first element is the IDetailProvider, which is also the tab
     * component; their order is the registration order that showProvider keeps in the tabs.
     */
    private LinkedList _providers;
    private IMcObject _mcObject;
    private int mode = 0;
    /**
     * Passed to the parser when building providers and, in cell event mode, enables the polling
     * refresh.
     */
    private final boolean _eventDetails;

    /**
     * The event last passed to setCellEvent; event detail, notes and operations replies are
     * accepted only when their source equals it.
     */
    private CellEvent _cellEvent;
    private JTabbedPane tabbedPane;
    /**
     * Exists only in SMCMODE, which is why setLabelText checks the mode before touching it.
     */
    private JLabel _passiveMsgLabel;


    /**
     * Same as the three-argument constructor with eventDetails false, so no polling consumer is
     * registered.
     */
    public ExtendedDetails(IPluggableComponentContainer container, int mode) {
        this(container, mode, false);
    }

    /**
     * The order matters: the UI is built, the shared coordinators are initialised once, the bus
     * consumers are registered, the current login state is requested, and finally any definitions
     * already parsed are applied.
     */
    public ExtendedDetails(IPluggableComponentContainer container, int mode, boolean eventDetails) {
        _eventDetails = eventDetails;
        setLayout(new java.awt.BorderLayout());
        // Key code 67 is VK_C and modifier value 2 is CTRL_MASK; consuming the event keeps the
        // pane's default key handling from also processing it.
        tabbedPane = new JTabbedPane() {
            public void processKeyEvent(KeyEvent ke) {
                // Ctrl+C copies the content of the selected provider
                if ((ke.getID() == KeyEvent.KEY_PRESSED) &
                        (ke.getKeyCode() == 67) & (ke.getModifiers() == 2)) {
                    ke.consume();
                    Component comp = tabbedPane.getSelectedComponent();
                    ((IDetailProvider) comp).copy();
                } else
                    super.processKeyEvent(ke);
            }
        };
        // The passive message label sits above the tabs and is added only in SMCMODE.
        if (mode == SMCMODE) {
            _passiveMsgLabel = new JLabel("");
            add(_passiveMsgLabel, BorderLayout.NORTH);
        }
        add(tabbedPane, BorderLayout.CENTER);
        this.mode = mode;
        hiddenConfigs = new LinkedList();
        _providers = new LinkedList();
        // Locks on the class so that two panels created at once cannot both initialise the shared
        // coordinators.
        synchronized (ExtendedDetails.class) {
            if (_busCoord == null) {
                ExtDetailsSingletonFactory.init(container, this);
                _busCoord = ExtDetailsSingletonFactory.getBusInstance();
                _debug = ExtDetailsSingletonFactory.getDebugInstance();
                _bundle = ExtDetailsSingletonFactory.getI18NInstance().getResource("extdetails");
                _aclCoord = ExtDetailsSingletonFactory.getAclInstance();
            }
        }
        // Context menu with a single Copy entry whose label comes from the "copy_key" bundle
        // entry; it copies from whichever provider tab is selected when it is clicked.
        final JPopupMenu popup = new JPopupMenu();
        JMenuItem copy = new JMenuItem(_bundle.getString("copy_key"));
        copy.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Component comp = tabbedPane.getSelectedComponent();
                ((IDetailProvider)comp).copy();
            }
        } );
        popup.add(copy);
        tabbedPane.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                // && binds tighter than ||, so either the platform popup trigger or a single right
                // click opens the menu, and only when the selected provider reports copying as
                // enabled.
                if (e.isPopupTrigger() || e.getModifiers() == InputEvent.BUTTON3_MASK &&
                        e.getClickCount() == 1) {
                    IDetailProvider detailProvider = (IDetailProvider) tabbedPane.getSelectedComponent();
                    if (detailProvider != null && detailProvider.isCopyEnabled())
                        popup.show(tabbedPane, e.getX(), e.getY());
                }
            }
        });
        // Created now but registered for "produce_roles" only once a login is detected in
        // handleUserStateChange.
        _rolesConsumer = new MccsRoleConsumer();
        // Answers the one-off state request and then unregisters itself; element 0 of the reply
        // vector is the Boolean login state and element 1 is the user name, read only when logged
        // in.
        _currentLoginStateConsumer = new ICBDataConsumer() {
            public void dataAvailable(IComponentBusEvent cbe) {
                _busCoord.removeConsumer(this, "get_current_login_state");
                _currentLoginStateConsumer = null;
                Vector data = (Vector) ((MccsResponseData) cbe.getData()).getData();
                final boolean state = ((Boolean) data.get(0)).booleanValue();
                String userName = null;
                if (state) {
                    userName = (String) data.get(1);
                }
                handleUserStateChange(state, userName);
            }
        };
        // Handles pushed login changes; a change supersedes the pending current-state request, so
        // that consumer is removed first if it has not answered yet.
        _changedLoginStateConsumer = new ICBDataConsumer() {
            public void dataAvailable(IComponentBusEvent cbe) {
                if (_currentLoginStateConsumer != null) {
                    _busCoord.removeConsumer(_currentLoginStateConsumer, "get_current_login_state");
                }
                Vector data = (Vector) ((MccsResponseData) cbe.getData()).getData();
                final boolean state = ((Boolean) data.get(0)).booleanValue();
                String userName = null;
                if (state) {
                    userName = (String) data.get(1);
                }
                handleUserStateChange(state, userName);
            }
        };
        // Consumers are registered before the request is fired, so the reply cannot arrive before
        // anyone is listening.
        _busCoord.addConsumer(_changedLoginStateConsumer, "produce_login_state");
        _busCoord.addConsumer(_currentLoginStateConsumer, "get_current_login_state");
        _busCoord.fireDataRequest(_currentLoginStateConsumer, "get_current_login_state");
        // Also used as the requester identity for the GetGlobalFile request, which is why it must
        // exist before a roles reply can arrive.
        _provDetailsConsumer = new MccsExtDetailsConsumer();
        // Detail, notes, operations and polling consumers exist only in cell event mode; in the
        // other modes these fields stay null and destruct skips them.
        if (mode == CELLEVENTMODE) {
            _evtDetailsConsumer = new ICBDataConsumer() {
                public void dataAvailable(IComponentBusEvent cbe) {
                    // Matching the source against the current event drops replies meant for an
                    // event that has since been replaced.
                    if (cbe.getSource().equals(_cellEvent)) {
                        try {
                            CellEvent ce = (CellEvent) cbe.getData();
                            _debug.debugIt("Full event details retrieved: " + ce,
                                           "ExtendedDetails", 1);
                            // A deleted event clears the display but its deleted status is copied
                            // onto _cellEvent, so polling and setCellEvent stop requesting details
                            // for it.
                            if (ce != null && ce.getStatus() == CellEvent.STATUS_DELETED)
                                {
                                setMcObject(null);
                                _cellEvent.setStatus(ce.getStatus());
                                }
                            else
                                setMcObject(ce);
                        } catch (ClassCastException e) {}
                    }
                }
            };
            _busCoord.addConsumer(_evtDetailsConsumer, "retrieve_event_detail");
            _evtNotesConsumer = new ICBDataConsumer() {
                public void dataAvailable(final IComponentBusEvent cbe) {
                    // Null events or sources are ignored before equals is called on the source.
                    if (null==cbe || null==cbe.getSource()) {
                        return;
                    }
                    // Notes are parsed into display text and pushed into the "mc_notes" slot of
                    // every provider; reply data that is not a String is logged and skipped.
                    if (_cellEvent != null && cbe.getSource().equals(_cellEvent)) {
                        try {
                            String notes = (String) cbe.getData();
                            _debug.debugIt("event notes retrieved: " + _cellEvent, "ExtendedDetails", 1);
                            updateSlotValue("mc_notes", NotesParser.parse(notes));
                        } catch (ClassCastException e) {
                System.out.println(e);}
                    }
                }
            };
            _busCoord.addConsumer(_evtNotesConsumer, "produce_event_notes");
            _evtOperationsConsumer = new ICBDataConsumer() {
                public void dataAvailable(final IComponentBusEvent cbe) {
                    if (null==cbe || null==cbe.getSource()) {
                        return;
                    }
                    // Same matching rule as the notes consumer, feeding the "mc_operations" slot
                    // through OperationsParser.
                    if (_cellEvent != null && cbe.getSource().equals(_cellEvent)) {
                        try {
                            String operations = (String) cbe.getData();
                            _debug.debugIt("event operations retrieved: " + _cellEvent, "ExtendedDetails", 1);
                            updateSlotValue("mc_operations", OperationsParser.parse(operations));
                        } catch (ClassCastException e) {System.out.println(e);}
                    }
                }
            };
            _busCoord.addConsumer(_evtOperationsConsumer, "produce_event_operations");
            if (_eventDetails) {
                // On each "Polling" event the current event's full details are requested again, so
                // tabs refresh until the event is cleared or marked deleted.
                _pollingConsumer = new ICBDataConsumer() {
                    public void dataAvailable(final IComponentBusEvent cbe) {
                        if ( (_cellEvent!=null)&&(_cellEvent.getStatus()!=CellEvent.STATUS_DELETED) ) {
                            _busCoord.fireDataRequest(_evtDetailsConsumer, "retrieve_event_detail", _cellEvent);
                        }
                    }
                };
                _busCoord.addConsumer(_pollingConsumer, "Polling");
            }
        }
        
        // Uses the same lock as MccsExtDetailsConsumer, so a reply cannot be parsed between the
        // parser check and the consumer registration; a panel created after parsing gets its
        // providers at once.
        synchronized (ExtendedDetails.class) {
            if (parser != null) {
                parseProviders(parser);
            }
            _busCoord.addConsumer(_provDetailsConsumer, "GetGlobalFile");
        }
    }

    /**
     * Removes every consumer this instance registered, destroys each provider and drops the lists;
     * queued update passes then find _providers null and return, and the static state is left for
     * other instances.
     */
    public void destruct() {
        removeAll();
        _busCoord.removeConsumer(_provDetailsConsumer, "GetGlobalFile");
        if (_evtDetailsConsumer != null) {
            _busCoord.removeConsumer(_evtDetailsConsumer, "retrieve_event_detail");
        }
        if (_evtNotesConsumer != null) {
            _busCoord.removeConsumer(_evtNotesConsumer, "produce_event_notes");
        }
        if (_evtOperationsConsumer != null) {
            _busCoord.removeConsumer(_evtOperationsConsumer, "produce_event_operations");
        }
        _busCoord.removeConsumer(_changedLoginStateConsumer, "produce_login_state");
        if (_currentLoginStateConsumer != null) {
            _busCoord.removeConsumer(_currentLoginStateConsumer, "get_current_login_state");
        }
        if (_pollingConsumer != null) {
            _busCoord.removeConsumer(_pollingConsumer, "Polling");
            _pollingConsumer = null;
        }
        // Only the first element of each entry is the provider, so only it is destroyed before the
        // entry is emptied.
        Iterator it = _providers.iterator();
        while (it.hasNext()) {
            LinkedList list = (LinkedList) it.next();
            final IDetailProvider prov = (IDetailProvider) list.get(0);
            prov.destruct();
            list.clear();
        }
        hiddenConfigs.clear();
        _providers.clear();
        _evtDetailsConsumer = null;
        _rolesConsumer = null;
        _provDetailsConsumer = null;
        _changedLoginStateConsumer = null;
        _currentLoginStateConsumer = null;
        hiddenConfigs = null;
        _providers = null;
    }

    /**
     * Returns the source mcObject for the registered detail providers.
     * In SMC, CA or CA property mode, getSmcObject returns the same object;
     * in cell event mode, getCellEvent does.
     *
     * @return a mcObject or null
     * @see com.zaldetra.sms.console.beans.extdetails.ExtendedDetails#getSmcObject
     * @see com.zaldetra.sms.console.beans.extdetails.ExtendedDetails#getCellEvent
     */
    public IMcObject getMcObject() {
        return _mcObject;
    }

    /**
     * Sets the source mcObject and updates the registered detail providers.
     *
     * @param mcObject
     */
    public void setMcObject(IMcObject mcObject) {
        // Accepts any object regardless of mode and always triggers a full provider update.
        _debug.debugIt("mcObject is set: " + mcObject, "ExtendedDetails", 1);
        _mcObject = mcObject;
        updateProviders();
    }
    
    /**
     * Returns the source smcObject for the registered detail providers. Only
     * works in SMCMODE, CAMODE or CAPROPMODE.
     *
     * @return a smcObject or null
     * @see com.zaldetra.sms.console.beans.extdetails.ExtendedDetails#getMcObject
     * @see com.zaldetra.sms.console.beans.extdetails.ExtendedDetails#getCellEvent
     */
    public ISmc getSmcObject() {
        // In these three modes the stored object is treated as an ISmc; every other mode yields
        // null.
        if ((getServiceMode()==SMCMODE)||(getServiceMode()==CAMODE)
            ||(getServiceMode()==CAPROPMODE)) {
            return (ISmc)getMcObject();
        }
        return null;
    }

    /**
     * Sets a source smcObject for the registered SMC or UD SLM detail
     * providers. This method only works if the mode is SMCMODE, CAMODE
     * or CAPROPMODE.
     *
     * @see com.zaldetra.sms.console.beans.extdetails.ExtendedDetails#setMcObject
     * @see com.zaldetra.sms.console.beans.extdetails.ExtendedDetails#getSmcObject
     * @see com.zaldetra.sms.console.beans.extdetails.ExtendedDetails#setCellEvent
     * @see com.zaldetra.sms.console.beans.extdetails.ExtendedDetails#getCellEvent
     */
    public void setSmcObject(ISmc smcObject) {
        // Silently ignored in other modes, so the displayed object stays unchanged.
        if ((getServiceMode()!=SMCMODE) && (getServiceMode()!=CAMODE)
            && (getServiceMode()!=CAPROPMODE)) {
            return;
        }
        _debug.debugIt("smcObject is set: " + smcObject, "ExtendedDetails", 1);
        setMcObject(smcObject);
    }
    
    /**
     * Returns the source cellEvent for the registered detail providers. Only
     * works in CELLEVENTMODE.
     *
     * @return a cellEvent or null
     * @see com.zaldetra.sms.console.beans.extdetails.ExtendedDetails#getMcObject
     * @see com.zaldetra.sms.console.beans.extdetails.ExtendedDetails#getSmcObject
     */
    public CellEvent getCellEvent() {
        // Null outside cell event mode, even when an object is set.
        if (getServiceMode()!=CELLEVENTMODE) {
            return null;
        }
        return (CellEvent)getMcObject();
    }
    
    /**
     * Sets a source cellEvent for the registered detail providers and
     * requests its full details. A null or erroneous event clears the mcObject.
     *
     * @see com.zaldetra.sms.console.beans.extdetails.ExtendedDetails#setMcObject
     * @see com.zaldetra.sms.console.beans.extdetails.ExtendedDetails#setSmcObject
     * @see com.zaldetra.sms.console.beans.extdetails.ExtendedDetails#getCellEvent
     */
    public void setCellEvent(CellEvent cellEvt) {
        _debug.debugIt("CellEvent is set: " + cellEvt,
                       "ExtendedDetails", 1);
        // The event is stored before the request so that the reply's source matches it; the
        // display changes only when _evtDetailsConsumer receives the full event and calls
        // setMcObject.
        _cellEvent = cellEvt;
        if (cellEvt != null && cellEvt.getStatus() != CellEvent.STATUS_DELETED)
            _busCoord.fireDataRequest(_evtDetailsConsumer,
                                      "retrieve_event_detail", _cellEvent);
        else {
            // A deleted event is handled like null: the object is cleared and the panel is hidden.
            setMcObject(null);
        }
    }

    /**
     * Returns the current service mode.
     *
     * @return the service mode
     */
    public int getServiceMode() {
        return mode;
    }

    /**
     * Allows the ability to retrieve a specific IDetailProvider for the given
     * provider name
     *
     * @return a IDetailProvider or null
     */
    public IDetailProvider getProviderListInMode(String providerName) {
        // Linear search in registration order returning the first provider whose name matches
        // exactly; after destruct it returns null.
        if (_providers == null)
            return null;
        Iterator it = _providers.iterator();
        while (it.hasNext()) {
            LinkedList providerList = (LinkedList)it.next();
            if (providerList == null)
                continue;
            IDetailProvider pr = (IDetailProvider)providerList.get(0);
            if (pr.getName().equals(providerName))
                return pr;
        }
        return null;
    }

    /**
     * Will run through all its registered providers and show/hide the providers
     * that accept or reject the current mcObject/smcObject/cellEvent
     */
    private void updateProviders() {
        if (mode == -1)
            return;
        
        // With no object the whole panel is hidden and no pass is queued; a pass already queued
        // reads _mcObject when it runs, so its null branch can still be reached if the object is
        // cleared in between.
        boolean hasObject = getMcObject()!=null;
        setVisibility(hasObject);
        if (!hasObject)
            return;

        // The selected tab is captured now and reselected by a runnable queued after the update
        // pass; invokeLater runs them in order, so the reselect sees the rebuilt tabs.
        Component selComp = tabbedPane.getSelectedComponent();
        if (mode == CELLEVENTMODE) {
            updateEvent();
        } else if ((mode == SMCMODE)||(mode == CAMODE)||(mode == CAPROPMODE)) {
            updateSmc();
        } else {
            updateMcObject();
        }
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                if (selComp != null) {
                    int index = tabbedPane.indexOfComponent(selComp);
                    if (index > -1) {
                        tabbedPane.setSelectedComponent(selComp);
                    }
                }
            }
        });
    }

    /**
     * Visibility changes are made on the event thread, in the same queue as the update passes.
     */
    private void setVisibility(final boolean isVisible) {
        SwingUtilities.invokeLater( new Runnable() {
            public void run() {
                    setVisible(isVisible);
                }
        });
    }
    
    /**
     * Runs on the event thread and pushes one slot value into every provider; the thread is
     * renamed for the duration and its original name restored.
     */
    private void updateSlotValue(final String slotName, final String slotValue) {
        SwingUtilities.invokeLater( new Runnable() {
            public void run() {
                    if (_providers == null)
                        return;
                    final String origName = Thread.currentThread().getName();
                    Thread.currentThread().setName("ExtendedDetails.updateSlotValue");
                    Iterator iter = _providers.iterator();
                    while (iter.hasNext()) {
                        LinkedList list = (LinkedList) iter.next();
                        final IDetailProvider prov = (IDetailProvider) list.get(0);
                        prov.setMcSlotValue(slotName, slotValue);
                    }
                    Thread.currentThread().setName(origName);
                }
        });
    }
    

    /**
     * Shows or hides each provider on the event thread: without an object a provider is shown only
     * if its restriction accepts the mode's root class and it accepts null; with one, only if its
     * criteria match and it accepts the object. Because && short-circuits, setMcObject is not
     * called on providers whose criteria fail.
     */
    private void updateEvent() {
        SwingUtilities.invokeLater( new Runnable() {
            public void run() {
                    final String origName = Thread.currentThread().getName();
                    Thread.currentThread().setName("ExtendedDetails.updateEvent");
                    // Holds the pane's monitor for the whole pass so that no other pass
                    // interleaves tab changes.
                    synchronized (tabbedPane) {
                        IDetailProvider remaining = null;
                        if (_providers == null) {
                            Thread.currentThread().setName(origName);
                            return;
                        }
                        LinkedList config = new LinkedList();
                        Iterator it = _providers.iterator();
                        while (it.hasNext()) {
                            LinkedList list = (LinkedList) it.next();
                            final IDetailProvider prov = (IDetailProvider) list.get(0);
                            final ProviderContextRestriction restrict = prov.getContextRestrict();
                            if (_mcObject == null) {
                                // _rootClassNames is indexed by the mode, so in cell event mode
                                // the root class checked is CORE_EVENT.
                                if (restrict.isRootClassMet(_rootClassNames[getServiceMode()]) && prov.setMcObject(null)) {
                                    if (prov instanceof CellEventDetailProvider)  {
                                        ((CellEventDetailProvider)prov).setCellEvent(null);
                                    }
                                    showProvider(prov);
                                } else {
                                    hideProvider(prov);
                                }
                            } else {

                                if (restrict.isCriteriaMet(_mcObject) && prov.setMcObject(_mcObject)) {
                                    if (prov instanceof CellEventDetailProvider) {
                                        ((CellEventDetailProvider)prov).setCellEvent((CellEvent)_mcObject);
                                    }
                                    showProvider(prov);
                                } else {
                                    hideProvider(prov);
                                }
                            }
                            // The remaining provider is set aside and its own slots are not
                            // collected, so they cannot exclude themselves from its computed
                            // configuration.
                            if ((prov.getName().equals("RemainingDetails")) && restrict.isRootClassMet(_rootClassNames[getServiceMode()])) { remaining = prov; continue; }
                            // Slots of every provider in the loop are collected here, whether its
                            // tab was shown or hidden.
                            config.addAll(prov.getContextSlots());
                        }
                        if (remaining != null) {
                            // The remaining tab gets every class slot not used by another provider
                            // or hidden by roles; if only one slot is left, which the existing
                            // comment identifies as CLASS, the tab is removed again.
                            remaining.setContextConfig(calculateRemainingConfig(_mcObject, config));
                            if (remaining.getContextSlots().size() == 1) {
                                // only contains the class slot which is always an automatic context
                                hideProvider(remaining);
                            } else {
                                // The object is set after the new configuration, so the provider
                                // reads the slots it has just been given.
                                remaining.setMcObject(_mcObject);
                                if (remaining instanceof CellEventDetailProvider) {
                                    ((CellEventDetailProvider)remaining).setCellEvent((CellEvent)_mcObject);
                                }
                            }
                        }
                    }
                    Thread.currentThread().setName(origName);
                }
        });
    }

    /**
     * Example: slots {severity, CLASS, msg, mc_notes} sort to CLASS, mc_notes, msg, severity
     * (uppercase first); with "msg" in conf and "mc_notes" in hiddenConfigs the result is CLASS,
     * severity. A null object or class yields an empty list.
     */
    private LinkedList calculateRemainingConfig(IMcObject mcObject, LinkedList conf) {
        LinkedList config = new LinkedList();
        if (mcObject == null) {
            return config;
        }
        final McClass mcClass = mcObject.getMcClass();
        if (mcClass == null) {
            return config;
        }

        // The slot names are copied into a new list before sorting so that the class's own
        // collection is not reordered.
        ArrayList slotNames = new ArrayList(mcClass.getSlotNames());
        Collections.sort(slotNames);
        Iterator iter = slotNames.iterator();
        while (iter.hasNext()) {
            final String slotName = (String) iter.next();
            // always add class slot
            if (slotName.equals("CLASS")) {
                // CLASS is always kept, even when another provider already lists it.
                config.add(new ProviderContextConfig(slotName, ""));
            } else {
                if (!conf.contains(slotName) && ! hiddenConfigs.contains(slotName))
                    config.add(new ProviderContextConfig(slotName, ""));
            }
        }
        return config;
    }
    
    /**
     * The same show/hide and remaining-tab pass as updateEvent, used for modes other than cell
     * event and the SMC-style modes, and without the typed cell event setter on ordinary
     * providers.
     */
    private void updateMcObject() {
        SwingUtilities.invokeLater( new Runnable() {
            public void run() {
                    final String origName = Thread.currentThread().getName();
                    Thread.currentThread().setName("ExtendedDetails.updateMcObject");
                    synchronized (tabbedPane) {
                        IDetailProvider remaining = null;
                        if (_providers == null) {
                            Thread.currentThread().setName(origName);
                            return;
                        }
                        LinkedList config = new LinkedList();
                        Iterator it = _providers.iterator();
                        while (it.hasNext()) {
                            LinkedList list = (LinkedList) it.next();
                            final IDetailProvider prov = (IDetailProvider) list.get(0);
                            final ProviderContextRestriction restrict = prov.getContextRestrict();
                            if (_mcObject == null) {
                                if (restrict.isRootClassMet(_rootClassNames[getServiceMode()]) && prov.setMcObject(null)) {
                                    showProvider(prov);
                                } else {
                                    hideProvider(prov);
                                }
                            } else {

                                if (restrict.isCriteriaMet(_mcObject) && prov.setMcObject(_mcObject)) {
                                    showProvider(prov);
                                } else {
                                    hideProvider(prov);
                                }
                            }
                            if ((prov.getName().equals("RemainingDetails")) && restrict.isRootClassMet(_rootClassNames[getServiceMode()])) { remaining = prov; continue; }
                            config.addAll(prov.getContextSlots());
                        }
                        if (remaining != null) {
                            remaining.setContextConfig(calculateRemainingConfig(_mcObject, config));
                            if (remaining.getContextSlots().size() == 1) {
                                hideProvider(remaining);
                            } else {
                                remaining.setMcObject(_mcObject);
                                if (remaining instanceof CellEventDetailProvider) {
                                    ((CellEventDetailProvider)remaining).setCellEvent((CellEvent)_mcObject);
                                }
                            }
                        }
                    }
                    Thread.currentThread().setName(origName);
                }
        });
    }
    
    /**
     * The same pass as updateEvent, except that SmcProvider instances also receive the object as
     * an ISmc and three group providers are hidden by the object's runtime class.
     */
    private void updateSmc() {
        SwingUtilities.invokeLater( new Runnable() {
            public void run() {
                    final String origName = Thread.currentThread().getName();
                    Thread.currentThread().setName("ExtendedDetails.updateSmc");
                    synchronized (tabbedPane) {
                        IDetailProvider remaining = null;
                        if (_providers == null) {
                            Thread.currentThread().setName(origName);
                            return;
                        }
                        LinkedList config = new LinkedList();
                        Iterator it = _providers.iterator();
                        while (it.hasNext()) {
                            LinkedList list = (LinkedList) it.next();
                            final IDetailProvider prov = (IDetailProvider) list.get(0);
                            final ProviderContextRestriction restrict = prov.getContextRestrict();
                            if (_mcObject == null) {
                                if (restrict.isRootClassMet(_rootClassNames[getServiceMode()]) && prov.setMcObject(null)) {
                                    if (prov instanceof SmcProvider) {
                                        ((SmcProvider)prov).setSmc(null);
                                    }
                                    showProvider(prov);
                                } else {
                                    hideProvider(prov);
                                }
                            } else {
                                if (restrict.isCriteriaMet(_mcObject) && prov.setMcObject(_mcObject)) {
                                    if (prov instanceof SmcProvider) {
                                        ((SmcProvider)prov).setSmc((ISmc)_mcObject);
                                    }
                                    showProvider(prov);
                                } else {
                                    hideProvider(prov);
                                }
                            }
                            // Unlike the other passes this uses else rather than continue, because
                            // the class-based hides below must also apply to the remaining
                            // provider.
                            if ((prov.getName().equals("RemainingDetails")) && restrict.isRootClassMet(_rootClassNames[getServiceMode()])) { remaining = prov; } else { config.addAll(prov.getContextSlots()); }
                            // Class.toString gives "class " plus the fully qualified name, so
                            // contains matches any class whose name includes SMOComponent; these
                            // hides run after the show/hide above and override it.
                            if ( (prov instanceof GroupDetailProvider)&&(prov.getDisplayName().equals("Status"))&&(_mcObject != null)&&(_mcObject.getClass().toString().contains("SMOComponent")) ) {
                                hideProvider(prov);
                            }
                            if ( (prov instanceof GroupDetailProvider)&&(prov.getName().equals("SMCPriority70"))&&(_mcObject != null)&&(_mcObject.getClass().toString().contains("SMOComponent")) ) {
                                hideProvider(prov);
                            }
                            // The _NGP variant is hidden for IMOComponent objects instead.
                            if ( (prov instanceof GroupDetailProvider)&&(prov.getName().equals("SMCPriority70_NGP"))&&(_mcObject != null)&&(_mcObject.getClass().toString().contains("IMOComponent")) ) {
                                hideProvider(prov);
                            }
                        }
                        if (remaining != null) {
                            remaining.setContextConfig(calculateRemainingConfig(_mcObject, config));
                            if (remaining.getContextSlots().size() == 1) {
                                // only contains the class slot which is always an automatic context
                                hideProvider(remaining);
                            } else {
                                remaining.setMcObject(_mcObject);
                                if (remaining instanceof SmcProvider) {
                                    ((SmcProvider)remaining).setSmc((ISmc)_mcObject);
                                }
                            }
                        }
                    }
                    Thread.currentThread().setName(origName);
                }
        });
    }

    /**
     * Returns the index of the registered entry that contains the component, compared with equals,
     * or -1 when it is not registered or after destruct.
     */
    private int findCompPosition(Component comp) {
        if (_providers == null) {
            return -1;
        }
        int i=0;
        Iterator iter = _providers.iterator();
        while (iter.hasNext()) {
            LinkedList providerList = (LinkedList) iter.next();
            if (providerList.contains(comp))
                return i;
            i++;
        }
        return -1;
    }

    /**
     * Does nothing if the provider already has a tab; otherwise inserts it where registration
     * order puts it. An empty short description becomes a null tooltip, so the tab shows none.
     */
    public void showProvider(IDetailProvider provider) {
        if (provider == null) {
            return;
        }
        try {
            Component comp = (Component) provider;
            int index = tabbedPane.indexOfComponent(comp);
            if (index > -1) {
                // already exists
                return;
            }
            _debug.debugIt("Showing provider: " + comp,
                           "ExtendedDetails", 1);
            String title = provider.getDisplayName();
            String tipTemp = provider.getShortDescription();
            String tip = tipTemp.equals("") ? null : tipTemp;
            int count = tabbedPane.getTabCount();
            // Example: registered A=0, B=1, C=2 and tabs [A, C]; showing B finds 1 > 0 at A, then
            // 1 < 2 at C and inserts at index 1. Showing C with tabs [A, B] appends on the last
            // tab.
            if (count != 0) {
                // keep the tabs in the order of the registered providers
                int pos = findCompPosition(comp);
                for (int i=0;i<count;i++) {
                    Component testComp = tabbedPane.getComponentAt(i);
                    int testPos = findCompPosition(testComp);
                    if (pos > testPos)
                        if (i == count-1) {
                            tabbedPane.addTab(title, null, comp, tip);
                        }
                    if (pos < testPos) {
                        tabbedPane.insertTab(title, null, comp, tip, i);
                        return;
                    }
                }
            } else {
                tabbedPane.addTab(title, null, comp, tip);
            }
        } catch (ClassCastException e) {
            // A provider that is not a Component is logged and not shown.
            System.out.println("Error in showing provider: " + e);}
    }

    /**
     * Removes the provider's tab if present; removing a tab can change which tab the pane selects,
     * so the previous selection is restored when it still exists.
     */
    public void hideProvider(IDetailProvider provider) {
        if (provider == null) {
            return;
        }
        try {
            Component comp = (Component) provider;
            int index = tabbedPane.indexOfComponent(comp);
            if (index > -1) {
                Component selComp = tabbedPane.getSelectedComponent();
                tabbedPane.removeTabAt(index);
                _debug.debugIt("Provider is hidden: " + comp,
                               "ExtendedDetails", 1);
                if (selComp != null && selComp != comp) {
                    int ind = tabbedPane.indexOfComponent(selComp);
                    if (ind > -1) {
                        tabbedPane.setSelectedComponent(selComp);
                    }
                }
            }
        } catch (ClassCastException e) {System.out.println(e);}
    }

    /**
     * Returns the unique identifier of this component.
     *
     * @return component ID
     */
    public String getID() {
        // Fixed identifier; it matches the first argument of the GetGlobalFile request.
        return "extdetails";
    }

    /**
     * Returns the name of this component.
     *
     * @return component name
     */
    public String getName() {
        return "Extended Details";
    }

    /**
     * Acts only on replies to its own request; the roles come from the ACL coordinator, not the
     * reply data, and are loaded once into the static list.
     */
    private class MccsRoleConsumer implements ICBDataConsumer {
        public void dataAvailable(IComponentBusEvent cbe) {
            if (cbe.getSource() == this) {
                if (_userRoles == null) {
                    _userRoles = new LinkedList();
                    _userRoles.addAll(_aclCoord.getUserRoles());
                }
                _debug.debugIt("Impact Explorer Server user roles detected. roles=" + _userRoles,
                               "ExtendedDetails", 1);
                // Unregisters after the first reply, so a later login registers it again through
                // handleUserStateChange.
                _busCoord.removeConsumer(this, "produce_roles");

                 // The request arguments are the file's component key followed by its file name.
                 Vector vt = new Vector();
                 vt.add("extdetails");
                 vt.add("extdetails.xml");
                 _busCoord.fireDataRequest(_provDetailsConsumer, "GetGlobalFile",
                 vt);
            }
        }
    }

    private class MccsExtDetailsConsumer implements ICBDataConsumer {
        public void dataAvailable(IComponentBusEvent cbe) {
            // The source is tested by type, not identity, so a reply to any instance's request is
            // accepted here.
            if (cbe.getSource() instanceof MccsExtDetailsConsumer) {
                synchronized (ExtendedDetails.class) {
                    // The parsed definitions are static. The first successful reply builds the
                    // parser; later replies reuse it and only build this instance's providers for
                    // its own mode. The lock is the constructor's: one parse at a time reads the
                    // shared document.
                    if (parser == null) {
                        MccsResponseData responseData = (MccsResponseData) cbe.getData();
                        // Code 1 carries the document text; code 2 carries an error message, or
                        // null, that is shown in the status bar; any other code is ignored and
                        // leaves parser null.
                        if (responseData.getErrorCode() == 1) {
                            final String details = (String) responseData.getData();
                            parser = new DetailProviderParser(details);
                            parseProviders(parser);
                            _debug.debugIt("Impact Explorer Server ext-details data detected.",
                                           "ExtendedDetails", 1);
                        } else if (responseData.getErrorCode() == 2) {
                            _debug.debugIt("Error in retrieving global.extdetails.xml:" +
                                    (String)responseData.getData(), "ExtendedDetails", 3);
                            if (responseData.getData() != null) {
                                Object[] arg = new Object[1];
                                arg[0] = ((String)responseData.getData()).trim();
                                ExtDetailsSingletonFactory.getStatusbarInstance().showStatus
                                    (MsgUtil.formatMessage("BMC-BIX010109E", arg));
                            } else
                            ExtDetailsSingletonFactory.getStatusbarInstance().showStatus
                                    (MsgUtil.formatMessage("BMC-BIX010110E"));
                        }

                    } else {
                        parseProviders(parser);
                        _debug.debugIt("Impact Explorer Server ext-details data detected.",
                                       "ExtendedDetails", 1);
                    }
                }
            }
        }
    }

    /**
     * Asks the parser for this mode's providers, filtered by the current roles and eventDetails
     * flag, and appends them to _providers and hiddenConfigs without clearing either first, then
     * refreshes the tabs.
     */
    private void parseProviders(DetailProviderParser theParser) {
        if (theParser == null) {
            return;
        }
        _debug.debugIt("Parsing providers for Mode " + mode,
                        "ExtendedDetails", 1);
        // Each returned entry is itself a LinkedList whose first element is the provider, matching
        // the layout the rest of the class expects.
        Iterator it = theParser.parse(_userRoles, mode, _eventDetails).iterator();
        while (it.hasNext()) {
            final LinkedList list = (LinkedList) it.next();
            final IDetailProvider prov = (IDetailProvider) list.get(0);
            _providers.add(list);
        }
        // Providers excluded by roles give up their slots to hiddenConfigs, so those slots do not
        // reappear in the remaining tab.
        Iterator configIt = theParser.getProvidersNotSupportedByRoles().iterator();
        while (configIt.hasNext()) {
            IDetailProvider prov = (IDetailProvider) configIt.next();
            hiddenConfigs.addAll(prov.getContextSlots());
        }
        updateProviders();
    }

    /**
     * Login acts only on a transition, because _loggedIn is shared; logout clears roles,
     * providers, tabs and the shared parser, so the next login fetches and parses the definitions
     * again.
     */
    private void handleUserStateChange(boolean state, String userName) {
        if (state) {
            if (!_loggedIn) {
                _loggedIn = state;
                _userName = userName;
                _debug.debugIt("Impact Explorer Server login detected",
                               "ExtendedDetails", 1);
                // The roles consumer is registered before the request is fired so its reply is
                // delivered.
                _busCoord.addConsumer(_rolesConsumer, "produce_roles");
                _busCoord.fireDataRequest(_rolesConsumer, "produce_roles");
            }
        } else {
            _loggedIn = state;
            _userName = null;
            if (_userRoles != null) {
                _userRoles.clear();
                _userRoles = null;
            }
            // Emptying _providers first means queued update passes and findCompPosition see no
            // providers.
            _providers.clear();
            hiddenConfigs.clear();
            tabbedPane.removeAll();
            // Each mode clears its object through its own setter; all three paths end in
            // setMcObject(null), which hides the panel.
            if (mode == CELLEVENTMODE) {
                setCellEvent(null);
            } else if ((mode == SMCMODE)||(mode == CAMODE)||(mode == CAPROPMODE)) {
                setSmcObject(null);
            } else {
                setMcObject(null);
            }
            parser = null;
            _debug.debugIt("Impact Explorer Server logout detected",
                           "ExtendedDetails", 1);
        }
    }
    
    /**
     * Returns the name of the logged-in user.
     *
     * @return name of the logged-in user or null
     */
    public static String getUserName() {
        // Static, so every instance reports the same user; null while logged out.
        return _userName;
    }
    
    /**
     * Returns the list of roles of the logged-in user.
     *
     * @return list of roles for Impact Explorer user
     */
    public static LinkedList getUserRoles() {
        // The shared list itself is returned, and logout empties it before dropping the reference.
        return _userRoles;
    }

    /**
     * Ignored outside SMCMODE, the only mode in which the label was created.
     */
    public void setLabelText(Icon icon, String msg) {
        if (mode == SMCMODE) {
            _passiveMsgLabel.setIcon(icon);
            _passiveMsgLabel.setText(msg);
        }
    }
}
