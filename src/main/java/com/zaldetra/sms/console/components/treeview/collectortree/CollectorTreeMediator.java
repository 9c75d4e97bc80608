/*
 * Builds the right-click menus and mouse and key behaviour of the collector tree, and keeps the
 * state those menus depend on: the logged-in user and roles, the current cell groups, and which HA
 * cells have been switched to their backup. The constructor subscribes to component-bus topics for
 * login state and cell groups, each with a one-shot "current" request plus a long-lived change
 * consumer, and wires node listeners on the shared tree bean to the handle methods. Those handlers
 * open popups or run the inherited connect, view-events and permission commands. The popups read
 * the shared maps and lists when they are built. Popups that need cell status fire bus requests
 * and enable their items as the replies arrive.
 */
package com.zaldetra.sms.console.components.treeview.collectortree;

import com.zaldetra.sms.console.beans.AliasFormula.AliasFormulaEditor;
import com.zaldetra.sms.console.beans.cellabout.CellAbout;
import com.zaldetra.sms.console.beans.cellpropertyeditor.CellPropertyEditor;
import com.zaldetra.sms.console.beans.collectortree.CellNodeListener;
import com.zaldetra.sms.console.beans.collectortree.CollectorNodeListener;
import com.zaldetra.sms.console.beans.collectortree.EconsoleCollectorTree;
import com.zaldetra.sms.console.beans.collectortree.GroupNodeListener;
import com.zaldetra.sms.console.beans.collectortree.NodeMouseEvent;
import com.zaldetra.sms.console.beans.collectortree.RootNodeListener;
import com.zaldetra.sms.console.beans.collectortree.action.CollectorHelpAction;
import com.zaldetra.sms.console.beans.econsolehelp.EconsoleHelp;
import com.zaldetra.sms.console.beans.eventlist.EventListIdentifier;
import com.zaldetra.sms.console.beans.eventop.eventrelations.EvrTypeMgr;
import com.zaldetra.sms.console.components.treeview.TreeViewSingletonFactory;
import com.zaldetra.sms.console.components.treeview.eventlist.IEventListMediator;
import com.zaldetra.sms.console.components.treeview.tvmediator.ITreeViewMediator;
import com.zaldetra.sms.console.framework.StateMachineListener;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.ICBDataProducer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.console.util.MsgUtil;
import com.zaldetra.sms.util.CellGroup;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.CellResponseData;
import com.zaldetra.sms.util.CollectorIdentifier;
import com.zaldetra.sms.util.HACellIdentifier;
import com.zaldetra.sms.util.Identifier;
import com.zaldetra.sms.util.MccsResponseData;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

public class CollectorTreeMediator extends AbstractCollectorTreeMediator {

    private static final String EVENTS_KEY = "view_events";
	private static final String EVENT_ALIAS_FORMULA_KEY = "event_alias_formula";
    private static final String PERMS_KEY = "view_permissions";
    private static final String CONNECT_KEY = "connect";
    private static final String DISCONNECT_KEY = "disconnect";
    private static final String PROPS_KEY = "properties";
    private static final String CUT_KEY = "cut_cell";
    private static final String CONNECTALL_KEY = "connectall";
    private static final String DISCONNECTALL_KEY = "disconnectall";
    private static final String ABOUT_KEY = "about";
    private static final String PRIMARY_SWITCH_KEY = "switch2primary";

    private static final String BEM = "EM";

    private ResourceBundle _popupText;
    /**
     * Replaced in full by every cell-grouping reply; read by the popups to find backup cells,
     * primary cells and, for the root menu, every cell.
     */
    private HashMap _cellGroups;  //HashMap<CellGroup.getIdentifier(),CellGroup>
    /**
     * HA cells currently running on their backup; connect, disconnect and status requests for such
     * a cell are sent to its backup cell instead.
     */
    private LinkedList _backedUpCells;
    /**
     * Only transitions of this flag trigger login or logout handling, so repeated replies with the
     * same state are ignored.
     */
    private boolean _loggedIn;
    private String _user = "";
    /**
     * Null until the first roles reply after login, and emptied on logout; passed to
     * isReadRoleSupported to decide whether event lists may be opened.
     */
    private LinkedList _userRoles;

    /**
     * Set to null once the one-shot current-state reply has arrived, which tells destruct and the
     * change consumer that there is nothing left to unregister.
     */
    private ICBDataConsumer _currentLoginStateConsumer;
    private ICBDataConsumer _changedLoginStateConsumer;
    private ICBDataConsumer _currentCellGroupsConsumer;
    private ICBDataConsumer _changedCellGroupsConsumer;
    private CollectorHelpAction _collector_help_action;
    /**
     * Position within the current collector's open event lists for Ctrl-click cycling; -1 means
     * nothing picked yet, so the next Ctrl-click starts at index 0.
     */
    private int _lastSelectIndex=-1;

    public CollectorTreeMediator(ITreeViewMediator treeViewMediator,
                                 JPanel collectorTreePanel,IEventListMediator eventlistMediator) {
        super(treeViewMediator,collectorTreePanel,eventlistMediator);
        _cellGroups = new HashMap();
        _backedUpCells = new LinkedList();
        _loggedIn = false;

        _changedLoginStateConsumer = new ICBDataConsumer() {
            public void dataAvailable(IComponentBusEvent cbe) {
                // Once a change notification arrives, the still-pending one-shot request is
                // dropped, so later handling comes from change notifications only.
                if (_currentLoginStateConsumer != null) {
                    _busCoord.removeConsumer(_currentLoginStateConsumer, "get_current_login_state");
                }
                // The reply payload is a Vector whose element 0 is the Boolean logged-in flag;
                // element 1, the user name, is only read when that flag is true.
                Vector data = (Vector)((MccsResponseData)cbe.getData()).getData();
                boolean state = ((Boolean)data.get(0)).booleanValue();
                String usrName = null;
                if (state) usrName = (String)data.get(1);
                handleUserStateChange(state,usrName);
            }
        };
        _currentLoginStateConsumer = new ICBDataConsumer() {
            public void dataAvailable(IComponentBusEvent cbe) {
                // One-shot consumer: it unregisters itself and clears the field on its first
                // reply, so destruct will not try to remove it again.
                _busCoord.removeConsumer(this, "get_current_login_state");
                _currentLoginStateConsumer = null;
                Vector data = (Vector)((MccsResponseData)cbe.getData()).getData();
                boolean state = ((Boolean)data.get(0)).booleanValue();
                String usrName = null;
                if (state) usrName = (String)data.get(1);
                handleUserStateChange(state,usrName);
            }
        };
        // The change consumer stays registered until destruct, while the one-shot consumer below
        // asks for the state as it is now.
        _busCoord.addConsumer(_changedLoginStateConsumer, "produce_login_state");
        _busCoord.addConsumer(_currentLoginStateConsumer, "get_current_login_state");
        _busCoord.fireDataRequest(_currentLoginStateConsumer, "get_current_login_state");

        // The shared help action is registered as a help-config listener and added to collector
        // menus, which set its action argument to the clicked collector.
        _collector_help_action = EconsoleCollectorTree.getInstance().getCollectorHelpAction();
        EconsoleHelp.init(TreeViewSingletonFactory.getContainer());
        EconsoleHelp help_bean = EconsoleHelp.getInstance();
        help_bean.addHelpConfigListener(_collector_help_action);

        CellAbout.initDebug(TreeViewSingletonFactory.getContainer());

        _currentCellGroupsConsumer = new ICBDataConsumer() {
            public void dataAvailable(IComponentBusEvent cbe) {
                // Like the login one-shot, this consumer removes itself after the first reply;
                // both grouping consumers feed the same handler, which rebuilds the map.
                _busCoord.removeConsumer(this, "GetCurrentCellIdentifiers");
                _currentCellGroupsConsumer = null;
                Vector groups = (Vector)cbe.getData();
                handleCellGroupingChange(groups);
            }
        };
        _changedCellGroupsConsumer = new ICBDataConsumer() {
            public void dataAvailable(IComponentBusEvent cbe) {
                // A grouping change that arrives before the initial reply makes that reply
                // unnecessary, so the pending consumer is removed and cleared.
                if (_currentCellGroupsConsumer != null) {
                    _busCoord.removeConsumer(_currentCellGroupsConsumer, "GetCurrentCellIdentifiers");
                    _currentCellGroupsConsumer = null;
                }
                Vector groups = (Vector)cbe.getData();
                handleCellGroupingChange(groups);
}       };
        _busCoord.addConsumer(_changedCellGroupsConsumer, "GetCellIdentifiers");
        _busCoord.addConsumer(_currentCellGroupsConsumer, "GetCurrentCellIdentifiers");
        _busCoord.fireDataRequest(_currentCellGroupsConsumer, "GetCurrentCellIdentifiers");

        // Every popup below looks up its item texts in this bundle using the key constants.
        _popupText = _i18ncoord.getResource("ct_popupmenuitems");

        // Each node kind (cell, collector, group, root) has its own listener on the tree bean,
        // scoped to this mediator's panel.
        EconsoleCollectorTree.getInstance().addCellNodeListener(new CellNodeListener() {
            public void nodeMouseInteraction(NodeMouseEvent event) {
                handleCellNodeMouseEvent(event);
            }
        }, _collectorTreePanel);

        EconsoleCollectorTree.getInstance().addCollectorNodeListener(new CollectorNodeListener() {
            public void nodeMouseInteraction(NodeMouseEvent event) {
              handleCollectorNodeMouseEvent(event);
            }
        }, _collectorTreePanel);

        EconsoleCollectorTree.getInstance().addGroupNodeListener(new GroupNodeListener() {
            public void nodeMouseInteraction(NodeMouseEvent event) {
               handleGroupNodeMouseEvent(event);

            }
        }, _collectorTreePanel);

        EconsoleCollectorTree.getInstance().addRootNodeListener(new RootNodeListener() {
            public void nodeMouseInteraction(NodeMouseEvent event) {
               handleRootNodeMouseEvent(event);
            }
        }, _collectorTreePanel);


        // Track cells that have been switched to their backup and back to their primary
        ICBDataConsumer backupSwitchConsumer = new ICBDataConsumer() {
            public synchronized void dataAvailable(IComponentBusEvent cbe) {
                CellIdentifier cell = (CellIdentifier)cbe.getSource();
                _backedUpCells.add(cell);
            }
        };
        _busCoord.addConsumer(backupSwitchConsumer, "SwitchToBackupcell");

        ICBDataProducer primarySwitchProducer = new ICBDataProducer() {
            // Registered as a producer, so it runs when something requests "SwitchToPrimarycell";
            // the request data is the cell to take off the backed-up list.
            public synchronized void dataRequest(IComponentBusEvent cbe) {
                CellIdentifier cell = (CellIdentifier)cbe.getData();
                _backedUpCells.remove(cell);
            }
        };
        _busCoord.addProducer(primarySwitchProducer, "SwitchToPrimarycell");

        // F9 in the tree moves keyboard focus to the event list.
        EconsoleCollectorTree.getInstance().addTreeKeyListener(new KeyAdapter(){
        	public void keyPressed(KeyEvent e){
        		int keyCode = e.getKeyCode();
        		int focusKey = KeyEvent.VK_F9;
        		if(keyCode == focusKey){
        			eventlistMediator.transferFocusToList();
        		}
        	}

        }, _collectorTreePanel);
    }

    /**
     * Unregisters the login and grouping consumers, including a one-shot consumer that is still
     * waiting for its first reply, and nulls the fields.
     */
    public void destruct() {
        System.out.println("destruct treeview.collectortree.CollectorTreeMediator");
        _busCoord.removeConsumer(_changedLoginStateConsumer, "produce_login_state");
        if (_currentLoginStateConsumer != null) {
            _busCoord.removeConsumer(_currentLoginStateConsumer, "get_current_login_state");
        }
        _changedLoginStateConsumer = null;
        _currentLoginStateConsumer = null;
        _busCoord.removeConsumer(_changedCellGroupsConsumer, "GetCellIdentifiers");
        if (_currentCellGroupsConsumer != null) {
            _busCoord.removeConsumer(_currentCellGroupsConsumer, "GetCurrentCellIdentifiers");
        }
        _changedCellGroupsConsumer = null;
        _currentCellGroupsConsumer = null;
    }

    private synchronized void handleCellGroupingChange(Vector groups) {
        // Rebuilds the map from scratch, so a group missing from the new Vector disappears; groups
        // with the same identifier collapse into the last one listed.
        _cellGroups.clear();
        Enumeration e = groups.elements();
        while (e.hasMoreElements()) {
            CellGroup grp = (CellGroup)e.nextElement();
            _cellGroups.put(grp.getIdentifier(),grp);
        }
    }

    private void handleCellNodeMouseEvent(NodeMouseEvent e) {
        MouseEvent me = e.getMouseEvent();
        // Equality with BUTTON3_MASK means a right-click with no modifier keys held; a
        // double-click with any button connects the cell instead.
        if (me.getModifiers() == MouseEvent.BUTTON3_MASK &&  me.getClickCount() == 1) {
            CellPopUp popup = new CellPopUp(e.getIdentifier());
            popup.show(me.getComponent(), me.getX(), me.getY());
        }
        if (me.getClickCount() == 2) {
            _connectCmd.execute((CellIdentifier)e.getIdentifier());
        }
    }

    private void handleCollectorNodeMouseEvent(NodeMouseEvent e) {
        MouseEvent me = e.getMouseEvent();
        CollectorIdentifier ident = (CollectorIdentifier)e.getIdentifier();
        // This runs for every mouse event on a collector, before the click count is checked, so
        // even a double-click updates the related-events action info.
        EvrTypeMgr.setRelatedEventsActionInfo(0,ident,_eventlistMediator);
        // Only single clicks are handled; double-clicks on a collector do nothing beyond the call
        // above.
        if (me.getClickCount() == 1) {
            if (me.getModifiers() == MouseEvent.BUTTON3_MASK) {
                // A self collector gets the cell menu (its collector branch, with disconnect and
                // about); other collectors get the short collector menu.
                if (ident.isSelf()) {
                    CellPopUp popup = new CellPopUp(ident);
                    popup.show(me.getComponent(), me.getX(), me.getY());
                } else {
                    _collector_help_action.putValue("action_argument", ident);
                    CollectorPopUp popup = new CollectorPopUp(ident);
                    popup.show(me.getComponent(), me.getX(), me.getY());
                }
                // After the menu is shown, a right-click also opens the collector's events when
                // the user's roles allow reading; otherwise all open lists are closed and a status
                // message names the collector and user.
                if (ident.isReadRoleSupported(_userRoles)){
                	doMouseClick(ident, me);
                } else {
                	_eventlistMediator.closeOpenEventLists();
                	Object [] args = new Object[2];
                	args[0] = ident.toString();
                	args[1] = _user;
                	TreeViewSingletonFactory.getStatusbarInstance().showStatus(MsgUtil.formatMessage("BMC-BIX010182I",args));
                }
            } else {
                if (ident.isReadRoleSupported(_userRoles)) {
                    // Shift opens the collector's events without closing other open lists, and
                    // resets the Ctrl-click cycle.
                    if (me.isShiftDown()) {
                    	_lastSelectIndex=-1;
                    	TreeViewSingletonFactory.getStateMachineInstace().enterState("EventView_OpenEventList",
                    			new StateListener(me.getComponent()));
                        _viewEventsCmd.execute((CollectorIdentifier)e.getIdentifier());
                    } else if(me.isControlDown()) {
                        TreeViewSingletonFactory.getStateMachineInstace().enterState("EventView_OpenEventList",
                        		new StateListener(me.getComponent()));
                    	Iterator evtIt = _eventlistMediator.getOpenEventLists().iterator();
                    	Vector temp = new Vector();
                    	while(evtIt.hasNext()) {
                    		EventListIdentifier evtIdent = (EventListIdentifier)evtIt.next();
                    		if (ident.equals(evtIdent.getCollector())) {
                    			temp.addElement(evtIdent);
                    		}
                    	}
                    	
                    	//select the next of the collector's open event lists
                		if(temp.size() > 0) {		
	                		EventListIdentifier selectedEventIden = null;
	                		int maxIndex = temp.size() -1;

	                		// The index advances and wraps: with three matching lists it goes
	                		// -1→0, 0→1, 1→2, then 2→0. Because the index is shared, moving to a
	                		// collector with two lists while at 2 gives 2<1 false, so it restarts
	                		// at 0.
	                		if(_lastSelectIndex < maxIndex)
	                		{
	                			_lastSelectIndex++;
	                		}
	                		else
	                		{
	                			_lastSelectIndex = 0;
	                		}
	                		selectedEventIden = (EventListIdentifier) (temp.elementAt(_lastSelectIndex));
	                		_eventlistMediator.selectEventList(selectedEventIden);
	                		temp.clear();
	                		// The wait state entered above is exited here, restoring the default
	                		// cursor through StateListener, before returning without running a
	                		// command.
	                		TreeViewSingletonFactory.getStateMachineInstace().exitState("EventView_OpenEventList");
	                		return;
                		}  else {
                			/* if the open events list are not available for selected collector, open the collector */
                			_viewEventsCmd.execute(ident);
                		}
                    } else {
                    	// A plain click replaces all open lists with this collector's events.
                    	doMouseClick(ident, me); 
                    }
                } else {
                	_eventlistMediator.closeOpenEventLists();
                	Object [] args = new Object[2];
                	args[0] = ident.toString();
                	args[1] = _user;
                	TreeViewSingletonFactory.getStatusbarInstance().showStatus(MsgUtil.formatMessage("BMC-BIX010182I",args));
                }
            }
        }
    }

    /**
     * Resets the Ctrl-click cycle, shows the wait cursor through the state machine, closes every
     * open event list, then runs the view-events command for the collector.
     */
    private void doMouseClick(CollectorIdentifier ident, MouseEvent me) {
    	_lastSelectIndex=-1;
		TreeViewSingletonFactory.getStateMachineInstace().enterState("EventView_OpenEventList",
				new StateListener(me.getComponent()));
		_eventlistMediator.closeOpenEventLists();
		 _viewEventsCmd.execute(ident);
	}

    private void handleGroupNodeMouseEvent(NodeMouseEvent e) {
        MouseEvent me = e.getMouseEvent();
        // Group and root nodes react only to an unmodified single right-click, by showing a
        // connect-all/disconnect-all menu.
        if (me.getModifiers() == MouseEvent.BUTTON3_MASK && me.getClickCount() == 1) {
            GroupPopUp popup = new GroupPopUp(e.getIdentifier());
            popup.show(me.getComponent(), me.getX(), me.getY());
        }
    }

    private void handleRootNodeMouseEvent(NodeMouseEvent e) {
        MouseEvent me = e.getMouseEvent();
        if (me.getModifiers() == MouseEvent.BUTTON3_MASK && me.getClickCount() == 1) {
            RootPopUp popup = new RootPopUp(e.getIdentifier());
            popup.show(me.getComponent(), me.getX(), me.getY());
        }
    }

    /**
     * Acts only on a change: logging in while already logged in, or out while already out, does
     * nothing.
     */
    public void handleUserStateChange(boolean loggedIn, String usrName) {
        if (loggedIn) {
            if (!_loggedIn) handleUserLoggedIn(usrName);
        } else {
            if (_loggedIn) handleUserLoggedOut();
        }
    }

    /**
     * Records the user name and requests the user's roles; until the reply arrives _userRoles
     * keeps its previous value.
     */
    public void handleUserLoggedIn(String usrName) {
        _loggedIn = true;
        _user = usrName;
        ICBDataConsumer rolesConsumer = new ICBDataConsumer() {
            public void dataAvailable(IComponentBusEvent cbe) {
                // The source check makes the consumer act only on the reply to its own request; it
                // then unregisters and copies the roles from the ACL coordinator into a new list.
                if (cbe.getSource() == this) {
                    _busCoord.removeConsumer(this, "produce_roles");
                    _userRoles = new LinkedList();
                    _userRoles.addAll(_aclCoord.getUserRoles());
                }
            }
        };
        _busCoord.addConsumer(rolesConsumer, "produce_roles");
        _busCoord.fireDataRequest(rolesConsumer, "produce_roles");
    }

    /**
     * The roles list is emptied in place rather than nulled, so later role checks receive an empty
     * list.
     */
    public void handleUserLoggedOut() {
        _loggedIn = false;
        _user = "";
        if (_userRoles != null) _userRoles.clear();
    }

    /**
     * Menu for a collector that is not a self collector: view events, view permissions and the
     * shared help action.
     */
    private class CollectorPopUp extends JPopupMenu {

        private JMenuItem _events;
        private JMenuItem _permissions;
        private JMenuItem _expandAll;
        private JMenuItem _collapseAll;
        private CollectorIdentifier _identifier;
        private boolean _gotPermissions;
        private Component _comp ;

        /**
         * The invoker is kept so the events item can put the wait cursor on the component the menu
         * was opened from; show therefore has to run before the item is used.
         */
        public void show(Component invoker, int x, int y){
        	_comp = invoker;
        	super.show(invoker, x, y);
        }

        public CollectorPopUp(Identifier identifier) {
            _identifier = (CollectorIdentifier)identifier;
            _events = new JMenuItem(_popupText.getString(EVENTS_KEY));
            _permissions = new JMenuItem(_popupText.getString(PERMS_KEY));
            add(_events);
            add(_permissions);
            addSeparator();
            add(_collector_help_action);
            setLabel(_identifier.getIdentifier());
            // The events item is disabled when the current roles do not allow reading this
            // collector.
            _events.setEnabled(_identifier.isReadRoleSupported(_userRoles));
            _events.addActionListener(new ActionListener(){
                public void actionPerformed(ActionEvent me){
                	TreeViewSingletonFactory.getStateMachineInstace().enterState("EventView_OpenEventList",
                			      new StateListener(_comp));
                    _eventlistMediator.closeOpenEventLists();
                    _viewEventsCmd.execute(_identifier);
                }
            });
            _permissions.addActionListener(new ActionListener(){
                public void actionPerformed(ActionEvent e){
                    _viewPermissionsCmd.execute(_identifier);
                }
            });
        }
    } // -- end class CollectorPopUp --

    /**
     * Menu for a cell node, or for a self collector standing in for its cell; the items depend on
     * which kind of identifier it gets.
     */
    private class CellPopUp extends JPopupMenu {

        private JMenuItem _events;
		private JMenuItem _eventAliasFormula;    
        private JMenuItem _permissions;
        private JMenuItem _connect;
        private JMenuItem _primarySwitch;
        private JMenuItem _disconnect;
        private JMenuItem _properties;
        private JMenuItem _cutCell;
        private JMenuItem _about;
        private Identifier _identifier;
        private boolean _identifierConnected;
        private CellStatusConsumer _statusConsumer;
        private Component _comp ;


        public void show(Component invoker, int x, int y){

        	_comp = invoker;
        	super.show(invoker, x, y);
        }

        /**
         * A status request goes out each time the menu is built; the consumer removes itself on
         * the reply.
         */
        public CellPopUp (Identifier identifier) {
            _statusConsumer = new CellStatusConsumer();
            _busCoord.addConsumer(_statusConsumer, "CurrentCellStatus");
            // The cell status producer answers for a CellIdentifier; the self collector of a cell
            // (shown as the cell node) asks for its cell.
            _busCoord.fireDataRequest(_statusConsumer, "CurrentCellStatus",
                    identifier instanceof CollectorIdentifier ? ((CollectorIdentifier) identifier).getCell() : identifier);
            // A bare cell gets switch-to-primary (only when it is a backup in some group), connect
            // and properties.
            if (identifier instanceof CellIdentifier) {
                _identifier = (CellIdentifier)identifier;
                setLabel(_identifier.toString());
                _primarySwitch = new JMenuItem(_popupText.getString(PRIMARY_SWITCH_KEY));
                _connect = new JMenuItem(_popupText.getString(CONNECT_KEY));
                _properties = new JMenuItem(_popupText.getString(PROPS_KEY));
                if (isBackupCell(_identifier)) add(_primarySwitch);
                add(_connect);
                addSeparator();
                add(_properties);
                _connect.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        _connectCmd.execute(_identifier);
                    }
                });
                _properties.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        new CellPropertyEditor(TreeViewSingletonFactory.getContainer(), (CellIdentifier)_identifier);
                    }
                });
                _primarySwitch.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        // The command receives the HA cell that lists this cell as its backup, or
                        // null if the groups hold no such cell.
                        _primarySwitchCmd.execute(getPrimaryCell((CellIdentifier)_identifier));
                    }
                });
            } else {
                // A collector gets the cell-level actions (switch, disconnect, about, properties)
                // applied to its cell, plus the collector actions events and permissions.
                _identifier = (CollectorIdentifier)identifier;
                setLabel(_identifier.toString());
                _primarySwitch = new JMenuItem(_popupText.getString(PRIMARY_SWITCH_KEY));
                _disconnect = new JMenuItem(_popupText.getString(DISCONNECT_KEY));
                _events = new JMenuItem(_popupText.getString(EVENTS_KEY));
				_eventAliasFormula = new JMenuItem(_popupText.getString(EVENT_ALIAS_FORMULA_KEY));
                _permissions = new JMenuItem(_popupText.getString(PERMS_KEY));
                _properties = new JMenuItem(_popupText.getString(PROPS_KEY));
                _about = new JMenuItem(_popupText.getString(ABOUT_KEY));
                if (isBackupCell(_identifier)) add(_primarySwitch);
                add(_disconnect);
                add(_about);
                addSeparator();
                add(_events);
                add(_permissions);
				// The alias-formula item, with its own separator, is added only when the ACL
				// grants "alias_formula_create_edit_delete".
				Boolean bPermissions = TreeViewSingletonFactory.getAclInstance().isAccessEnabled("alias_formula_create_edit_delete");
				if(true== bPermissions.booleanValue())
				{
					addSeparator();
					add(_eventAliasFormula);
				}  
                addSeparator();
                add(_properties);
                _events.setEnabled(((CollectorIdentifier)_identifier).isReadRoleSupported(_userRoles));
                _primarySwitch.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        CellIdentifier cell = ((CollectorIdentifier)_identifier).getCell();
                        _primarySwitchCmd.execute(getPrimaryCell(cell));
                    }
                });
                _disconnect.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        _disconnectCmd.execute(((CollectorIdentifier)_identifier).getCell());
                    }
                });
                _events.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                		TreeViewSingletonFactory.getStateMachineInstace().enterState("EventView_OpenEventList",
                				new StateListener(_comp));
                		_eventlistMediator.closeOpenEventLists();
                		_viewEventsCmd.execute(_identifier);
					}
                });
	            _eventAliasFormula.addActionListener(new ActionListener(){
		            public void actionPerformed(ActionEvent e) {
                        // The editor is obtained for the identifier string of the collector's cell
                        // and then shown.
                        AliasFormulaEditor obj = AliasFormulaEditor.getInstance(((CollectorIdentifier)_identifier).getCell().getIdentifier());
	                    obj.showMe();
                    }
                });
				                  
				
                _permissions.addActionListener(new ActionListener(){
                    public void actionPerformed(ActionEvent e){
                        _viewPermissionsCmd.execute(_identifier);
                    }
                });
                _properties.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        new CellPropertyEditor(TreeViewSingletonFactory.getContainer(), ((CollectorIdentifier)_identifier).getCell());
                    }
                });
                _about.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        new CellAbout(TreeViewSingletonFactory.getContainer(), ((CollectorIdentifier)_identifier).getCell());
                    }
                });
            }
        }

        /**
         * Resolves a collector to its cell, then scans the groups until one reports the cell as a
         * backup; with no groups loaded the answer is false.
         */
        private boolean isBackupCell(Identifier ident) {
            CellIdentifier cell = null;
            boolean backup = false;
            if (ident instanceof CollectorIdentifier) {
                cell = ((CollectorIdentifier)ident).getCell();
            } else if (ident instanceof CellIdentifier) {
                cell = ((CellIdentifier)ident);
            }
            Iterator iter = _cellGroups.values().iterator();
            while (iter.hasNext()) {
                CellGroup grp = (CellGroup)iter.next();
                backup = grp.containsBackupCell(cell);
                if (backup) break;
            }
            return backup;
        }

        /**
         * Searches every group's HA cells for one whose backup equals the given cell; the inner
         * break stops only the scan of that group, and the result is null when nothing matches.
         */
        private HACellIdentifier getPrimaryCell(CellIdentifier backup) {
            HACellIdentifier primary = null;
            Iterator iter = _cellGroups.values().iterator();
            while (iter.hasNext()) {
                CellGroup grp = (CellGroup)iter.next();
                Iterator cellIter = grp.getCellIdentifiers().iterator();
                while (cellIter.hasNext()) {
                    Object obj = cellIter.next();
                    if (obj instanceof HACellIdentifier) {
                        HACellIdentifier hacell = (HACellIdentifier)obj;
                        if (hacell.getBackupCell().equals(backup)) {
                            primary = hacell;
                            break;
                        }
                    }
                }
            }
            return primary;
        }
    }

    /**
     * Status reply for a cell menu. It unregisters once its reply has arrived.
     */
    private class CellStatusConsumer implements ICBDataConsumer {

        public void dataAvailable(IComponentBusEvent cbe) {
            _busCoord.removeConsumer(this, "CurrentCellStatus");
        }
    }

    /**
     * Base menu for group and root nodes with connect-all and disconnect-all. Both items start
     * disabled and are enabled from cell status replies requested by initCells.
     */
    private class ConnectPopUp extends JPopupMenu {

        private JMenuItem _connectAll;
        private JMenuItem _disconnectAll;
        private Identifier _identifier;
        private boolean _connected = false;
        private boolean _disconnected = false;
        private MyGroupConsumer _myConsumer;
        private Vector _cells;
        /**
         * Shared cursor over _cells, reused by initCells and by both item actions.
         */
        Enumeration moCells = null;

        public ConnectPopUp(Identifier identifier) {
            _identifier = identifier;
            _connectAll = new JMenuItem(_popupText.getString(CONNECTALL_KEY));
            _disconnectAll = new JMenuItem(_popupText.getString(DISCONNECTALL_KEY));
            add(_connectAll);
            add(_disconnectAll);
            setLabel(_identifier.getIdentifier());
            // Each HA cell on the backed-up list is connected through its backup cell; every other
            // cell is connected directly.
            _connectAll.addActionListener(new ActionListener(){
                public void actionPerformed(ActionEvent me){
                    moCells = _cells.elements();
                    while(moCells.hasMoreElements()){
                        CellIdentifier cell = (CellIdentifier)moCells.nextElement();
                        if(cell instanceof HACellIdentifier){
                            if(_backedUpCells.contains(cell))
                                _connectCmd.execute(((HACellIdentifier)cell).getBackupCell());
                            else
                                _connectCmd.execute(cell);
                        }else{
                            _connectCmd.execute(cell);
                        }

                    }
                }
            });
            _disconnectAll.addActionListener(new ActionListener(){
                public void actionPerformed(ActionEvent me){
                    moCells = _cells.elements();
                    while(moCells.hasMoreElements()){
                        CellIdentifier cell = (CellIdentifier)moCells.nextElement();
                        if(cell instanceof HACellIdentifier){
                            if(_backedUpCells.contains(cell))
                                _disconnectCmd.execute(((HACellIdentifier)cell).getBackupCell());
                            else
                                _disconnectCmd.execute(cell);
                        }else{
                            _disconnectCmd.execute(cell);
                        }

                    }
                }
            });
            // Both flags are still false here, so both items start disabled until status replies
            // arrive.
            updateStates();
        }

        private void setConnected(boolean yep) {
            _connected = yep;
        }

        private void setDisconnected(boolean yep) {
            _disconnected = yep;
        }

        private void updateStates() {
            try {
                _connectAll.setEnabled(_disconnected);
                _disconnectAll.setEnabled(_connected);
            } catch (NullPointerException e) {
                // it has not been created so do nothing;
            }
        }

        /**
         * Subclasses call this after the base constructor with the cells to manage. For an empty
         * Vector no requests are made and both items stay disabled.
         */
        protected void initCells(Vector cells) {
            _cells = cells;
            if(!_cells.isEmpty()){
                _myConsumer = new MyGroupConsumer(_cells.size());
                _busCoord.addConsumer(_myConsumer, "CurrentCellStatus");
                moCells = _cells.elements() ;
                while (moCells.hasMoreElements()) {
                    CellIdentifier cell = (CellIdentifier)moCells.nextElement();
                    if(cell instanceof HACellIdentifier){
                        // The status of a backed-up HA cell is asked for its backup cell, matching
                        // what the connect and disconnect actions act on.
                        if(_backedUpCells.contains(cell))
                            _busCoord.fireDataRequest(_myConsumer, "CurrentCellStatus",((HACellIdentifier)cell).getBackupCell());
                        else
                            _busCoord.fireDataRequest(_myConsumer, "CurrentCellStatus",cell);
                    }else{
                        _busCoord.fireDataRequest(_myConsumer, "CurrentCellStatus",cell);
                    }
                }
            }
        }
        /**
         * Gathers all status replies for one menu. Connect-all becomes enabled once any cell is
         * disconnected, disconnect-all once any is connected.
         */
        private class MyGroupConsumer implements ICBDataConsumer {

            int responseCount ;
            public MyGroupConsumer( int numCells ) {
                responseCount = numCells ;
            }
            public void dataAvailable(IComponentBusEvent cbe) {
                CellResponseData temp = (CellResponseData)cbe.getData();
                boolean connected = temp.getI18NResponsebool();
                if (connected) {
                    setConnected(true);
                } else {
                    setDisconnected(true);
                }
                updateStates();
                responseCount--;
                // It unregisters as soon as both states have been seen or every reply is in: with
                // three cells replying connected then disconnected, it stops after two replies.
                if ((_connected && _disconnected) || responseCount == 0) {
                    _busCoord.removeConsumer(this, "CurrentCellStatus");
                }
            }
        }
    } // end ConnectPopUp class

    /**
     * The identifier is the CellGroup itself; its cells become the targets.
     */
    private class GroupPopUp extends ConnectPopUp {

        public GroupPopUp(Identifier ident) {
            super(ident);
            CellGroup cellGroup = (CellGroup)ident;
            Vector cells = cellGroup.getCellIdentifiers();
            initCells(cells);
        }
    }

    private class RootPopUp extends ConnectPopUp {

        /**
         * Collects the cells of every loaded group, so a cell listed in two groups appears twice
         * and is requested and acted on twice.
         */
        public RootPopUp(Identifier ident) {
            super(ident);
            Vector cells = new Vector();
            Iterator iter = _cellGroups.values().iterator();
            while (iter.hasNext()) {
                CellGroup cellGroup = (CellGroup) iter.next();
                cells.addAll(cellGroup.getCellIdentifiers());
            }
            initCells(cells);
        }
    }
    	/**
    	 * Ties the event-view state to a component's cursor: wait while the state is active,
    	 * default again on cancel or exit; exit always returns true.
    	 */
    	private class StateListener implements StateMachineListener {            	
    		private Component comp;
        	private StateListener(Component src) {				
                comp = src;
            }
            public void stateEntered() {
                comp.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));                
            }
            public void stateCancelled() {
                comp.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
            public boolean stateExited() {
                comp.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                return true;
            }
        }
}
