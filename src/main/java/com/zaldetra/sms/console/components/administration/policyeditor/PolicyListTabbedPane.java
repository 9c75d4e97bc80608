package com.zaldetra.sms.console.components.administration.policyeditor;

import com.zaldetra.sms.beans.mcobject.IMcObject;
import com.zaldetra.sms.beans.mcobject.McClass;
import com.zaldetra.sms.beans.sortabletable.ISortResources;
import com.zaldetra.sms.console.ConsoleJFrame;
import com.zaldetra.sms.console.beans.extdetails.ExtendedDetailsMgr;
import com.zaldetra.sms.console.beans.multipane.IMultiPaneFactory;
import com.zaldetra.sms.console.beans.multipane.MultiPane;
import com.zaldetra.sms.console.beans.multipane.MultiPaneComponent;
import com.zaldetra.sms.console.beans.multipane.UndockFrame;
import com.zaldetra.sms.console.beans.util.gui.UsageReport;
import com.zaldetra.sms.console.framework.IConsoleBean;
import com.zaldetra.sms.console.framework.IPluggableComponentContainer;
import com.zaldetra.sms.console.framework.action.ConsoleAction;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.console.framework.support.CoordinatorFactory;
import com.zaldetra.sms.console.framework.support.MenuCoordinator;
import com.zaldetra.sms.util.CellGroup;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.MccsResponseData;

import java.awt.Component;
import java.awt.GridLayout;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.PrinterJob;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PolicyListTabbedPane
extends JPanel
implements IConsoleBean, ISupport, IMultiPaneFactory, ISortResources
{
    /**
     * The component internal name.
     */
    private static final String COMPONENT_NAME = "PolicyList";

    /**
     * The component id.
     */
    private static final String COMPONENT_ID = "PolicyList";

    /**
     * Set only by destruct. The bus handlers read it while holding the instance lock.
     */
    private boolean _destructed;


    /*
     *  Cell Status Constants
     */
    private HashSet _cellIds;
    public static final Integer CELLSTATUS_DISCONNECTED = new Integer(0);
    public static final Integer CELLSTATUS_DISCONNECTING = new Integer(1);
    public static final Integer CELLSTATUS_CONNECTING = new Integer(2);
    public static final Integer CELLSTATUS_CONNECTED = new Integer(3);

    /**
     * System defined component container object.
     */
    private static IPluggableComponentContainer _container;

    /**
     * Coordinator factory for this class.
     */
    private static CoordinatorFactory _coordFactory;

    /**
     * Debug modules resource for this component
     */
    private static final String DEBUG_MODULES_RESOURCE = "debugmodules";
    /**
     * Debug modules
     */
    private static final String POLICYLIST_MODULE = "PolicyLists";

    /*
     *  Menu coordinator
     */
    private MenuCoordinator _menuCoord;

    /*
     *  Main JTabbedPane
     */
    private MultiPane _multiPane;

    /*
     *  Resources
     */
    private ResourceBundle _bundle;
    private ResourceBundle _msgBundle;
    private ResourceBundle _actionsBundle;

    /*
     *  Resource names
     */
    private static final String POLICYLISTPNL_RESOURCE_NAME = "panel";
    private static final String ADD_TEXT = "Add.text";
    private static final String ADD_DISPLAY = "add.name";
    private static final String ADD_SHORT_DESCRIPTION = "add.short.description";
    private static final String ADD_LONG_DESCRIPTION = "add.long.description";
    private static final String CLONE_TEXT = "Clone.text";
    private static final String CLONE_DISPLAY = "clone.name";
    private static final String CLONE_SHORT_DESCRIPTION = "clone.short.description";
    private static final String CLONE_LONG_DESCRIPTION = "clone.long.description";
    private static final String EDIT_TEXT = "Edit.text";
    private static final String EDIT_DISPLAY = "edit.name";
    private static final String EDIT_SHORT_DESCRIPTION = "edit.short.description";
    private static final String EDIT_LONG_DESCRIPTION = "edit.long.description";
    private static final String DELETE_TEXT = "Delete.text";
    private static final String OK_TEXT = "Ok.text";
    private static final String CANCEL_TEXT = "Cancel.text";
    private static final String AUTOREFRESH_ICON = "autoRefresh.gif";
    private static final String AUTOREFRESH_ENABLE_TIP = "AutoRefresh.enable.tip";
    private static final String AUTOREFRESH_DISABLE_TIP = "AutoRefresh.disable.tip";
    private static final String HA_ICON = "WARNING.gif";
    private static final String DIRTY_ICON = "dirty.gif";
    private static final String ENABLED_ICON = "enabled.gif";
    private static final String DISABLED_ICON = "disabled.gif";
    private static final String ADD_ICON = "add.gif";
    private static final String CLONE_ICON = "clone.gif";
    private static final String EDIT_ICON = "edit.gif";
    private static final String DELETE_ICON = "delete.gif";
    private static final String REFRESH_TEXT = "Refresh.text";
    private static final String REFRESH_ICON = "refresh.gif";
    private static final String LABEL_SELECTOR = "Selector.Label";
    private static final String LABEL_SELECTOR_GROUP = "Selector_Group.Label";
    private static final String LABEL_POLICY_TYPE = "Policy_Type.Label";
    private static final String LABEL_EVENT_CLASS = "Event_Class.Label";
    private static final String LABEL_DESCRIPTION = "Description.Label";
    private static final String TEXT_DESCRIPTION = "Description.Text";
    private static final String HA_ERROR_MESSAGE = "ha.error.message";
    private static final String MSG_RESOURCE_NAME = "msg";
    private static final String MSG_RETRIEVING = "Retrieving";
    private static final String MSG_SELECT_ERROR = "SelectError";
    private static final String MSG_REFRESHING = "Refreshing";
    private static final String MSG_SORTING = "Sorting";
    private static final String MSG_ADDING = "Adding";
    private static final String MSG_DELETING = "Deleting";
    private static final String MSG_UPDATING = "Updating";
    private static final String MSG_COPYING = "Copying";
    private static final String MSG_PASTING = "Pasting";
    private static final String MSG_PRINTING = "Printing";
    private static final String MSG_EXPORTING = "Exporting";
    private static final String MSG_ADD_TITLE = "Add.Title";
    private static final String MSG_EDIT_TITLE = "Edit.Title";
    private static final String MSG_DELETE_TITLE = "Delete.Title";
    private static final String MSG_CANNOT_DELETE_TITLE = "CannotDelete.Title";
    private static final String MSG_READD_TITLE = "ReAdd.Title";
    private static final String MSG_OVERWRITE_TITLE = "Overwrite.Title";
    private static final String MSG_ADD_SELECTOR_MSG = "AddSelector.Msg";
    private static final String MSG_EDIT_SELECTOR_MSG = "EditSelector.Msg";
    private static final String MSG_DELETE_SELECTOR_MSG = "DeleteSelector.Msg";
    private static final String MSG_CANNOT_DELETE_SELECTOR_MSG = "CannotDeleteSelector.Msg";
    private static final String MSG_READD_SELECTOR_MSG = "ReAddSelector.Msg";
    private static final String MSG_OVERWRITE_SELECTOR_MSG = "OverwriteSelector.Msg";
    private static final String MSG_REFRESH_SELECTOR_MSG = "RefreshSelector.Msg";
    private static final String MSG_ADD_POLICY_MSG = "AddPolicy.Msg";
    private static final String MSG_EDIT_POLICY_MSG = "EditPolicy.Msg";
    private static final String MSG_DELETE_POLICY_MSG = "DeletePolicy.Msg";
    private static final String MSG_READD_POLICY_MSG = "ReAddPolicy.Msg";
    private static final String MSG_OVERWRITE_POLICY_MSG = "OverwritePolicy.Msg";
    private static final String MSG_REFRESH_POLICY_MSG = "RefreshPolicy.Msg";
    private static final String MSG_EMPTY_KEY_SLOT = "EmptyKeySlot.Msg";
    private static final String MSG_EMPTY_KEY_SLOTS = "EmptyKeySlots.Msg";
    private static final String MSG_OVERWRITE_GENERIC_MSG = "OverwriteGeneric.Msg";
    private static final String MSG_DUPLICATE_POLICY_MSG = "PolicyDuplicate.Msg";
    private static final String MSG_DUPLICATE_SELECTOR_MSG = "SelectorDuplicate.Msg";
    private static final String MSG_DUPLICATE_TAG_MSG = "TagDuplicate.Msg";
    private static final String MSG_IMPORT_DATA_TITLE = "ImportData.Title";
    private static final String MSG_IMPORT_DATA_MSG = "ImportData.Msg";
    private static final String MSG_CHANGE_TAG_TITLE = "ChangeTag.Title";
    private static final String MSG_CHANGE_TAG_MSG = "ChangeTag.Msg";
    private static final String MSG_CHANGE_TAG_SUMMARY = "ChangeTag.Summary";
    private static final String MSG_CHANGE_TAG_DETAIL = "ChangeTag.Detail";
    private static final String MSG_DIRTYSTATUS = "DirtyStatus";
    private static final String MSG_MODIFIED_DIRTYSTATUS = "Modified.DirtyStatus";
    private static final String MSG_OUTOFORDER_DIRTYSTATUS = "OutOfOrder.DirtyStatus";
    private static final String MSG_NOTMATCHING_DIRTYSTATUS = "NotMatching.DirtyStatus";
    private static final String MSG_DELETED_DIRTYSTATUS = "Deleted.DirtyStatus";

    /**
     * Actions resource for this component
     */
    public static final String ACTIONS_RESOURCE = "actions";

    /*
     *  Action classes for actions in menus
     */
    private RefreshAction _refreshAction;
    private CopyAction _copyAction;
    private PasteAction _pasteAction;
    private AddAction _addAction;
    private CloneAction _cloneAction;
    private EditAction _updateAction;
    private DeleteAction _deleteAction;
    private PageSetupAction _pageSetupAction;
    private PrintAction _printAction;
    private ExportAction _exportAction;
    private UsageReportAction _usageReportAction;
    private UsageReport _usageReport = null;

    private static final String INSTANCES_TABLE_ICON = "policiesTable.gif";
    private ImageIcon _instancesTableIcon;

    /*
     *  Maximum number of Instances list and list data for component
     */
    private static final String MAX_POLICYLIST_SYS_PROP = "max_policylists";
    /**
     * Default tab cap, which the static block below may override.
     */
    private static int _maxPolicyLists = 10;

    static
    {
        // get max from system properties
        final String maxDataListsString = System.getProperty(MAX_POLICYLIST_SYS_PROP);
        if (maxDataListsString != null)
        try {
            // A non-numeric value is ignored and the default of 10 stays. The parsed number is not
            // range-checked, so zero or a negative value is passed to MultiPane.setMax unchanged.
            // For example, -Dmax_policylists=20 allows 20 tabs, while "abc" keeps 10.
            _maxPolicyLists = Integer.parseInt(maxDataListsString);

        }
        catch (NumberFormatException ex)
        {}
    }

    /*
     *  Message bus comsumers
     */
    private ICBDataConsumer _loginConsumer;
    private ICBDataConsumer _cellGroupsConsumer;
    private ICBDataConsumer _cellStatusChangeConsumer;

    /*
     * The Timer shared by the refresh tasks
     */
    private Timer _refreshTimer;

    /**
     * Sub component which uses the multi-pane
     */
    private ISubComponentAccess _subComponent;

    /*
     *  Clipboard data
     */
    private Object _copyObject;
    private McClass _copyClass;
    private List _clipBoardObjects;

    // clipboard listeners
    private List _clipboardListeners;

    private static final String SORT_RESOURCE_NAME = "sort";
    private ResourceBundle _sortBundle;
    private static final String EXPORTDIALOG_RESOURCE_NAME = "exportdialog";
    private static final String UP_ARROW_ICON = "upArrow.gif";
    private static final String DOWN_ARROW_ICON = "downArrow.gif";
    private ImageIcon _sortUpIcon;
    private ImageIcon _sortDownIcon;
    /**
     * Changed only by the login consumer, and used only to detect the change to logged out.
     */
    private boolean _loggedIn;

    /*
     *  Printing
     */
    private PrinterJob _printerJob;
    private PageFormat _pageFormat;

    private PolicyListExport _export;

    /*
     * A hallmark to remember the last opened cellId
     */
    public static CellIdentifier _lastCreatedCellId;

    /**
     * Constructor
     *
     * @param container                      The console container for pluggable components, which is
     *                                       passed to pluggable components In the case of this class,
     *                                       it is only stored and used to pass to other console
     *                                       classes.
     * @param visibleCompId                  The id(or internal name) of this component; not used here.
     * @param visibleCompName                The name of the component which is used in top hierarchy
     *                                       of console for launching this component. It is passed
     *                                       to the menu coordinator.
     * @param subComponent                   The reference of ISubComponentAccess. This reference to
     *                                       access the behaviours implemented by itself.
     */
    public PolicyListTabbedPane(IPluggableComponentContainer container,
                               String visibleCompId,
                               String visibleCompName,
                               ISubComponentAccess subComponent)
    {
        super();

        /*
         *  Initialize the component - one per console
         */
        if (_container == null)
        {
            // Only the first instance per console, while _container is null, sets the static
            // container and coordinator factory and initialises MultiPaneComponent. Later
            // instances reuse these, including a coordinator factory built around that first
            // instance, until destructComponent clears them.
            _container = container;

            // initialize coordinator factory
            _coordFactory = new CoordinatorFactory(container, this);

            // create this component
            MultiPaneComponent.init(container);
        }

        _destructed = false;

        // get the reference to the component access.
        _subComponent = subComponent;

        _cellIds = new HashSet();

        // get actions resource
        _actionsBundle = _coordFactory.getI18NCoord().getResource(ACTIONS_RESOURCE);

        /*
         *  Construct the tabbed panel
         */
        _multiPane = new MultiPane(this);
        // The tab count is capped by _maxPolicyLists, read once per class load from the system
        // property.
        _multiPane.setMax(_maxPolicyLists);
        setLayout(new GridLayout(1,1));
        add(_multiPane);

        // get static UI resources
        _bundle = _coordFactory.getI18NCoord().getResource(POLICYLISTPNL_RESOURCE_NAME);
        // These are static calls on PolicyListPane, so the labels, icons and messages are shared
        // by every pane and are set again by each new instance. They are set here, before any pane
        // can be created through newPane.
        PolicyListPane.setHeaderLabelStrings( _bundle.getString(LABEL_SELECTOR),
                                              _bundle.getString(LABEL_SELECTOR_GROUP),
                                              _bundle.getString(LABEL_POLICY_TYPE),
                                              _bundle.getString(LABEL_EVENT_CLASS),
                                              _bundle.getString(LABEL_DESCRIPTION),
                                              _bundle.getString(TEXT_DESCRIPTION),
                                              _bundle.getString(HA_ERROR_MESSAGE));
        PolicyListPane.setAutoRefreshResources( _coordFactory.getResourceCoord().getImageResource(AUTOREFRESH_ICON),
                                                _bundle.getString(AUTOREFRESH_ENABLE_TIP),
                                                _bundle.getString(AUTOREFRESH_DISABLE_TIP));
        PolicyListPane.setHaIcon(_coordFactory.getResourceCoord().getImageResource(HA_ICON));
        PolicyListPane.setDirtyIcon(_coordFactory.getResourceCoord().getImageResource(DIRTY_ICON));
        PolicyListPane.setEnabledIcons( _coordFactory.getResourceCoord().getImageResource(ENABLED_ICON),
                                       null );
        PolicyListPane.setRefreshResources(_coordFactory.getResourceCoord().getImageResource(REFRESH_ICON),
                                                                        _bundle.getString(REFRESH_TEXT));
        PolicyListPane.setAddResources(_coordFactory.getResourceCoord().getImageResource(ADD_ICON),
                                                                        _bundle.getString(ADD_TEXT));
        PolicyListPane.setCloneResources(_coordFactory.getResourceCoord().getImageResource(CLONE_ICON),
                                                                        _bundle.getString(CLONE_TEXT));
        PolicyListPane.setUpdateResources(_coordFactory.getResourceCoord().getImageResource(EDIT_ICON),
                                                                        _bundle.getString(EDIT_TEXT));
        PolicyListPane.setDeleteResources(_coordFactory.getResourceCoord().getImageResource(DELETE_ICON),
                                                                        _bundle.getString(DELETE_TEXT));
        _instancesTableIcon =  _coordFactory.getResourceCoord().getImageResource(INSTANCES_TABLE_ICON);
        _msgBundle = _coordFactory.getI18NCoord().getResource(MSG_RESOURCE_NAME);
        PolicyListPane.setRetrievingMsg(_msgBundle.getString(MSG_RETRIEVING));
        PolicyListPane.setSelectErrorMsg(_msgBundle.getString(MSG_SELECT_ERROR));
        PolicyListPane.setRefreshingMsg(_msgBundle.getString(MSG_REFRESHING));
        PolicyListPane.setSortingMsg(_msgBundle.getString(MSG_SORTING));
        PolicyListPane.setAddingMsg(_msgBundle.getString(MSG_ADDING));
        PolicyListPane.setDeletingMsg(_msgBundle.getString(MSG_DELETING));
        PolicyListPane.setUpdatingMsg(_msgBundle.getString(MSG_UPDATING));
        PolicyListPane.setCopyingMsg(_msgBundle.getString(MSG_COPYING));
        PolicyListPane.setPastingMsg(_msgBundle.getString(MSG_PASTING));
        PolicyListPane.setPrintingMsg(_msgBundle.getString(MSG_PRINTING));
        PolicyListPane.setExportingMsg(_msgBundle.getString(MSG_EXPORTING));
        PolicyListPane.setAddSelectorMsg( _msgBundle.getString(MSG_ADD_TITLE),
                                          _msgBundle.getString(MSG_ADD_SELECTOR_MSG) );
        PolicyListPane.setUpdateSelectorMsg( _msgBundle.getString(MSG_EDIT_TITLE),
                                          _msgBundle.getString(MSG_EDIT_SELECTOR_MSG) );
        PolicyListPane.setDeleteSelectorMsg( _msgBundle.getString(MSG_DELETE_TITLE),
                                             _msgBundle.getString(MSG_DELETE_SELECTOR_MSG) );
        PolicyListPane.setCannotDeleteSelectorMsg( _msgBundle.getString(MSG_CANNOT_DELETE_TITLE),
                                                   _msgBundle.getString(MSG_CANNOT_DELETE_SELECTOR_MSG) );
        PolicyListPane.setReAddSelectorMsg( _msgBundle.getString(MSG_READD_TITLE),
                                            _msgBundle.getString(MSG_READD_SELECTOR_MSG) );
        PolicyListPane.setOverwriteGenericMsg(_msgBundle.getString(MSG_OVERWRITE_GENERIC_MSG));

        PolicyListPane.setOverwriteSelectorMsg( _msgBundle.getString(MSG_OVERWRITE_TITLE),
                                                _msgBundle.getString(MSG_OVERWRITE_SELECTOR_MSG),
                                                _msgBundle.getString(MSG_REFRESH_SELECTOR_MSG) );

        PolicyListPane.setAddPolicyMsg( _msgBundle.getString(MSG_ADD_TITLE),
                                          _msgBundle.getString(MSG_ADD_POLICY_MSG) );
        PolicyListPane.setUpdatePolicyMsg( _msgBundle.getString(MSG_EDIT_TITLE),
                                          _msgBundle.getString(MSG_EDIT_POLICY_MSG) );
        PolicyListPane.setDeletePolicyMsg( _msgBundle.getString(MSG_DELETE_TITLE),
                                             _msgBundle.getString(MSG_DELETE_POLICY_MSG) );
        PolicyListPane.setReAddPolicyMsg( _msgBundle.getString(MSG_READD_TITLE),
                                            _msgBundle.getString(MSG_READD_POLICY_MSG) );

        PolicyListPane.setOverwritePolicyMsg( _msgBundle.getString(MSG_OVERWRITE_TITLE),
                                                _msgBundle.getString(MSG_OVERWRITE_POLICY_MSG),
                                                _msgBundle.getString(MSG_REFRESH_POLICY_MSG) );

        PolicyListPane.setDuplicateMsg( _msgBundle.getString(MSG_DUPLICATE_POLICY_MSG),
                                        _msgBundle.getString(MSG_DUPLICATE_SELECTOR_MSG),
                                        _msgBundle.getString(MSG_DUPLICATE_TAG_MSG) );
        PolicyListPane.setImportDataMsg( _msgBundle.getString(MSG_IMPORT_DATA_TITLE),
                                         _msgBundle.getString(MSG_IMPORT_DATA_MSG) );
        PolicyListPane.setChangeTagMsg( _msgBundle.getString(MSG_CHANGE_TAG_TITLE),
                                        _msgBundle.getString(MSG_CHANGE_TAG_MSG),
                                        _msgBundle.getString(MSG_CHANGE_TAG_SUMMARY),
                                        _msgBundle.getString(MSG_CHANGE_TAG_DETAIL) );
        PolicyListPane.setDirtyStatuses( _msgBundle.getString(MSG_DIRTYSTATUS),
                                         _msgBundle.getString(MSG_MODIFIED_DIRTYSTATUS),
                                         _msgBundle.getString(MSG_OUTOFORDER_DIRTYSTATUS),
                                         _msgBundle.getString(MSG_NOTMATCHING_DIRTYSTATUS),
                                         _msgBundle.getString(MSG_DELETED_DIRTYSTATUS));

        // Get the resource for debug modules
        ResourceBundle resource = _coordFactory.getI18NCoord().getResource(DEBUG_MODULES_RESOURCE);
        // add the debug module
        _coordFactory.getDebugCoord().addDebugModule(POLICYLIST_MODULE, resource.getString(POLICYLIST_MODULE), 3);

        /*
         *  Construct the consumers
         */
        _cellStatusChangeConsumer = new ICBDataConsumer()
        {
            public void dataAvailable(IComponentBusEvent cbe)
            {
                // Lock on the outer instance, the same lock held by destruct, removeCell and
                // handleCellGroupsChanged. Once destruct has set _destructed, a bus event waiting
                // here sees the flag and returns before it touches any fields that destruct
                // cleared.
                synchronized(PolicyListTabbedPane.this)
                {
                    // don't do anything if destruct
                    if(_destructed)
                        return;

                    CellIdentifier cellId = (CellIdentifier)(cbe.getSource());
                    String data = (String)(cbe.getData());
                    _coordFactory.getDebugCoord().debugIt("handleCellStatusChanged: " + cellId +" ,newStatus: "+data, POLICYLIST_MODULE, 1);

                    // Only the "disconnected" status closes the cell's tabs. Every other status
                    // string leaves them open.
                    if (data.equals("disconnected"))
                    {
                        removeCell(cellId);
                    }

                }
            }
        };
        _coordFactory.getBusCoord().addConsumer(_cellStatusChangeConsumer, "ChangedCellStatus");

        _cellGroupsConsumer = new ICBDataConsumer()
        {
            public void dataAvailable(IComponentBusEvent cbe)
            {
                // Same locking and destructed check as the cell status consumer. The event data is
                // expected to be a Vector of CellGroup objects.
                synchronized(PolicyListTabbedPane.this)
                {
                    // don't do anything if already destructed
                    if(_destructed)
                        return;

                    _coordFactory.getDebugCoord().debugIt("handleCellGroupsChanged", POLICYLIST_MODULE, 1);
                    Vector groups = (Vector)(cbe.getData());
                    handleCellGroupsChanged(groups);

                }
            }
        };
        _coordFactory.getBusCoord().addConsumer(_cellGroupsConsumer, "GetCellIdentifiers");


        /*
         *  Create actions for menu
         */
         // create menu coordinator
        _menuCoord = new MenuCoordinator(visibleCompName, _container.getMenuSite());

        // create actions for buttons
        _exportAction = new ExportAction(this);
        // Each toolbar and menu action starts with a null argument. selectedPaneChanged later
        // replaces it with the selected pane.
        _exportAction.putValue("action_argument", null);
        _coordFactory.getToolbarCoord().addButton(_exportAction);
        _menuCoord.addMenuItem(_exportAction, ConsoleJFrame.FILE_MENU);

        _usageReportAction = new UsageReportAction(this);
        _usageReportAction.putValue("action_argument", null);
        _coordFactory.getToolbarCoord().addButton(_usageReportAction);
        _menuCoord.addMenuItem(_usageReportAction, ConsoleJFrame.FILE_MENU);

        _pageSetupAction = new PageSetupAction(this);
        // Page setup has no action argument and is not returned by getActions. It works on the
        // shared page format, not on a pane.
        _menuCoord.addMenuItem(_pageSetupAction, ConsoleJFrame.FILE_MENU);

        _printAction = new PrintAction(this);
        _printAction.putValue("action_argument", null);
        _coordFactory.getToolbarCoord().addButton(_printAction);
        _menuCoord.addMenuItem(_printAction, ConsoleJFrame.FILE_MENU);

        _addAction = new AddAction(this);
        _addAction.putValue("action_argument", null);
        _coordFactory.getToolbarCoord().addButton(_addAction);
        _menuCoord.addMenuItem(_addAction, ConsoleJFrame.EDIT_MENU);

        _cloneAction = new CloneAction(this);
        _cloneAction.putValue("action_argument", null);
        _coordFactory.getToolbarCoord().addButton(_cloneAction);
        _menuCoord.addMenuItem(_cloneAction, ConsoleJFrame.EDIT_MENU);

        _updateAction = new EditAction(this);
        _updateAction.putValue("action_argument", null);
        _coordFactory.getToolbarCoord().addButton(_updateAction);
        _menuCoord.addMenuItem(_updateAction, ConsoleJFrame.EDIT_MENU);

        _deleteAction = new DeleteAction(this);
        _deleteAction.putValue("action_argument", null);
        _coordFactory.getToolbarCoord().addButton(_deleteAction);
        _menuCoord.addMenuItem(_deleteAction, ConsoleJFrame.EDIT_MENU);

        _menuCoord.addSeparator(ConsoleJFrame.EDIT_MENU);

        _copyAction = new CopyAction(this);
        _copyAction.putValue("action_argument", null);
        _coordFactory.getToolbarCoord().addButton(_copyAction);
        _menuCoord.addMenuItem(_copyAction, ConsoleJFrame.EDIT_MENU);

        _pasteAction = new PasteAction(this);
        _pasteAction.putValue("action_argument", null);
        _coordFactory.getToolbarCoord().addButton(_pasteAction);
        _menuCoord.addMenuItem(_pasteAction, ConsoleJFrame.EDIT_MENU);

        _refreshAction = new RefreshAction(this);
        _refreshAction.putValue("action_argument", null);
        _coordFactory.getToolbarCoord().addButton(_refreshAction);
        _menuCoord.addMenuItem(_refreshAction, ConsoleJFrame.VIEW_MENU);

        /*
         * Create a single _refreshTimer
         */
        _refreshTimer = new Timer(true);

        // Create the clipboard listeners list
        _clipboardListeners = Collections.synchronizedList(new ArrayList(10));

        // get sort resources
        _sortBundle = _coordFactory.getI18NCoord().getResource(SORT_RESOURCE_NAME);
        _sortUpIcon = _coordFactory.getResourceCoord().getImageResource(UP_ARROW_ICON);
        _sortDownIcon = _coordFactory.getResourceCoord().getImageResource(DOWN_ARROW_ICON);

        /*
         * Initialize the ExtendedDetailsMgr
         */
        ExtendedDetailsMgr.init(container);

        _loginConsumer = new ICBDataConsumer()
        {
             // This handler neither locks nor checks _destructed. It acts only on transitions: the
             // clipboard is cleared once when the state goes from logged in to logged out, and
             // repeated events with the same state do nothing.
             public void dataAvailable(IComponentBusEvent cbe)
             {
                 // clientdata == MccsResponseData
                 Object clientData = ((MccsResponseData)(cbe.getData())).getData();
                 Vector data = (Vector)(clientData);
                 // The first element of the response Vector must be a Boolean holding the login
                 // state.
                 boolean loggedIn = ((Boolean)(data.get(0))).booleanValue();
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
                         destructClipboard();
                     }
                 }
             }
         };

        _coordFactory.getBusCoord().addConsumer(_loginConsumer,"produce_login_state");
    }

    /**
     * Destructs this component.
     * Nulls out any object references created by this class.
     */
    public synchronized void destruct()
    {
        //Indicate that this component is destructed
        _destructed = true;

        // remove consumers
        _coordFactory.getBusCoord().removeConsumer(_loginConsumer, "produce_login_state");
        // Consumers are unregistered before the fields they use are cleared, and the _destructed
        // flag set above stops any event that is already waiting for the lock.
        _loginConsumer = null;

        _coordFactory.getBusCoord().removeConsumer(_cellGroupsConsumer, "GetCellIdentifiers");
        _cellGroupsConsumer = null;

        _coordFactory.getBusCoord().removeConsumer(_cellStatusChangeConsumer, "ChangedCellStatus");
         _cellStatusChangeConsumer = null;

        /*
         *  Clean up menu
         */
        _menuCoord.removeAll();
        _menuCoord = null;

        // clean up ExtenedDetailsMgr
        ExtendedDetailsMgr.destruct();

        _actionsBundle = null;
        _sortBundle = null;

        // Panes and actions are destructed through their references before those references are
        // nulled. Calling destruct a second time would dereference these null fields.
        _multiPane.destruct();
        _multiPane = null;
        _refreshAction.destruct();
        _refreshAction = null;
        _copyAction.destruct();
        _copyAction = null;
        _pasteAction.destruct();
        _pasteAction = null;
        _addAction.destruct();
        _addAction = null;
        _cloneAction.destruct();
        _cloneAction = null;
        _updateAction.destruct();
        _updateAction = null;
        _deleteAction.destruct();
        _deleteAction = null;
        _pageSetupAction.destruct();
        _pageSetupAction = null;
        _printAction.destruct();
        _printAction = null;
        _exportAction.destruct();
        _exportAction = null;
        _usageReportAction.destruct();
        _usageReportAction = null;

        // cancel tasks in the timer
        if(_refreshTimer != null)
        {
            _refreshTimer.cancel();
            _refreshTimer.cancel();
        }

        // remove references to a class that will be destructed
        _subComponent = null;


        _copyObject = null;
        _copyClass = null;
        _clipBoardObjects = null;
        // After destruct, the listener list is gone, so addClipboardListener and
        // removeClipboardListener must not be called.
        _clipboardListeners.clear();
        _clipboardListeners = null;
        _printerJob = null;
        _pageFormat = null;
        _export = null;
        _usageReport = null;
    }

    /*
     * Destruct
     */
    public static void destructComponent()
    {
        // This clears the statics so that the next constructor initialises them again. Each
        // instance's destruct still uses _coordFactory, so all instances must be destructed before
        // this runs.
        _container = null;
        _coordFactory.destruct();
        _coordFactory = null;
    }

    /**
     * Accessor method to the resource bundle.
     *
     * @return
     *    The resource bundles of this list table pane for UI labels.
     */
    public ResourceBundle getResourceBundle()
    {
        return _bundle;
    }

    public ImageIcon getUpArrowIcon()
    {
        return _sortUpIcon;
    }

    public ImageIcon getDownArrowIcon()
    {
        return _sortDownIcon;
    }

    public ResourceBundle getSortBundle()
    {
        return _sortBundle;
    }

    public ISortResources getSortResources()
    {
        return this;
    }

    /**
     *  This method is a callback which is called whan the selection changes
     *  to another MultiPane
     */
    public void selectedPaneChanged()
    {
        // get the selected pane
        PolicyListPane instListPane = (PolicyListPane)(_multiPane.getSelectedComponent());

        // If no tab is selected, getSelectedComponent yields null, and every action is given a
        // null argument.
        _refreshAction.putValue("action_argument", instListPane);
        _copyAction.putValue("action_argument", instListPane);
        _pasteAction.putValue("action_argument", instListPane);
        _addAction.putValue("action_argument", instListPane);
        _cloneAction.putValue("action_argument", instListPane);
        _updateAction.putValue("action_argument", instListPane);
        _deleteAction.putValue("action_argument", instListPane);
        _printAction.putValue("action_argument", instListPane);
        _exportAction.putValue("action_argument", instListPane);
        _usageReportAction.putValue("action_argument", instListPane);
    }

    /**
     * Returns the JTabbedPane with tabs for Policy lists and data
     *
     * @return The JTabbedPane with tabs for policylists
     */
    public JTabbedPane getJTabbedPane()
    {
        return _multiPane;
    }

    /**
     * Returns the selected pane
     *
     * @return The selected Policy pane
     */
    public PolicyListPane getSelectedPane()
    {
        return (PolicyListPane)_multiPane.getSelectedComponent();
    }

    /**
     * Returns the ID of this console component.
     *
     * @return The ID of the console component.
     */
    public String getID() {
        return COMPONENT_ID;
    }

    /* (non-Javadoc)
     * @see com.zaldetra.sms.console.framework.IConsoleBean#getName()
     */
    public String getName() {
        return COMPONENT_NAME;
    }

    /* (non-Javadoc)
     * @see com.zaldetra.sms.console.framework.IConsoleBean#getContainer()
     */
    public IPluggableComponentContainer getContainer() {
        return _container;
    }

    /**
     * Returns the coordinator factory shared by this component.
     *
     * @return The coordinator factory
     */
    public static CoordinatorFactory getCoordFactory() {
        return _coordFactory;
    }


    /**
     * Gets the major component id used in debugging.
     *
     * @return The component id.
     */
    public static String getDebugModule()
    {
        return POLICYLIST_MODULE;
    }

    /**
     *  Returns the actionsBundle for the SubComponent
     *
     *  @return actionBundle The resource bundle for the actions associated with the subComponent
     */
    public ResourceBundle getActionsBundle()
    {
        return _actionsBundle;
    }

    /**
     *  This method passes responsibility for enabling actions to
     *  the sub-component
     */
    public void checkEnableActions()
    {
        // Which actions are enabled is decided entirely by the sub-component.
        _subComponent.checkEnableActions();
    }

    /**
     * Returns the actions available for this component which will be added to button
     * bar and/or menu
     *
     * @return The actions available for this component
     */
    public ConsoleAction[] getActions()
    {
        // The order here is fixed: refresh, add, clone, update, delete, copy, paste, print,
        // export, usage report. Page setup is not included.
        ConsoleAction[] actions = new ConsoleAction[10];

        actions[0] = _refreshAction;
        actions[1] = _addAction;
        actions[2] = _cloneAction;
        actions[3] = _updateAction;
        actions[4] = _deleteAction;
        actions[5] = _copyAction;
        actions[6] = _pasteAction;
        actions[7] = _printAction;
        actions[8] = _exportAction;
        actions[9] = _usageReportAction;

        return actions;
    }

    /**
     *  Get the Refresh Action
     *
     *  @return The Refresh Action
     */
    public RefreshAction getRefreshAction()
    {
        return _refreshAction;
    }

    /**
     *  Get the Add Action
     *
     *  @return The Add Action
     */
    public AddAction getAddAction()
    {
        return _addAction;
    }

    /**
     *  Get the Clone Action
     *
     *  @return The Clone Action
     */
    public CloneAction getCloneAction()
    {
        return _cloneAction;
    }

    /**
     *  Get the Update Action
     *
     *  @return The Update Action
     */
    public EditAction getUpdateAction()
    {
        return _updateAction;
    }

    /**
     *  Get the Delete Action
     *
     *  @return The Delete Action
     */
    public DeleteAction getDeleteAction()
    {
        return _deleteAction;
    }

    /**
     *  Get the Copy Action
     *
     *  @return The Copy Action
     */
    public CopyAction getCopyAction()
    {
        return _copyAction;
    }

    /**
     *  Get the Paste Action
     *
     *  @return The Paste Action
     */
    public PasteAction getPasteAction()
    {
        return _pasteAction;
    }

    /**
     *  Get the Print Action
     *
     * @return The Print Action
     */
    public PrintAction getPrintAction()
    {
        return _printAction;
    }

    /**
     *  Get the Export Action
     *
     * @return The Export Action
     */
    public ExportAction getExportAction()
    {
        return _exportAction;
    }

    /**
     *  Get the Usage Report Action
     *
     * @return The Usage Report 
     */
    public UsageReportAction getUsageReportAction()
    {
        return _usageReportAction;
    }

   /**
    * Add a new tab for the selector
    *
    * @param selectorGroup   name passed to the new policy list pane
    * @param nodeObject      the node the selector is added to
    */
    public boolean addSelector(String selectorGroup, INodeObject nodeObject)
    {
        McClass policyClass = nodeObject.getPolicyClass();
        // Nodes without a policy class never get a tab, and the method reports false.
        if (policyClass == null)
        return false;

        // The tab id is the cell's string form, a dot, and the node name. A cell printing as cellA
        // with a node named Node1 gives "cellA.Node1", so two nodes with the same name on one cell
        // share a tab id.
        String id = policyListId(nodeObject.getCellId(), nodeObject);
        Vector data = new Vector(3);
        data.add(nodeObject.getCellId());
        data.add(selectorGroup);
        data.add(nodeObject);

        // Adding uses the MultiPane's exclusive mode, whereas clone, edit and delete below use the
        // normal pane mode. cancelPane returns from the exclusive mode.
        PolicyListPane pane = (PolicyListPane)_multiPane.exclPane(id,data);
        if (pane != null)
        {
            // The selector action runs only when a pane was obtained. The return value tells the
            // caller whether it ran.
            pane.addSelector();
        }

        return pane != null;
    }

   /**
    * Add a new tab for the selector by cloning and existing selector
    *
    * @param selectorName name passed to the policy list pane
    * @param nodeObject   the node of the selector
    */
    public boolean cloneSelector(String selectorName, INodeObject nodeObject)
    {
        McClass policyClass = nodeObject.getPolicyClass();
        if (policyClass == null)
        return false;

        String id = policyListId(nodeObject.getCellId(), nodeObject);
        Vector data = new Vector(3);
        data.add(nodeObject.getCellId());
        data.add(selectorName);
        data.add(nodeObject);

        PolicyListPane pane = (PolicyListPane)_multiPane.pane(id,data);
        if (pane != null)
        {
            pane.cloneSelector();
        }

        return pane != null;
    }

   /**
    * Edit an existing selector in a new tab
    *
    * @param selectorName name passed to the policy list pane
    * @param nodeObject   the node of the selector
    */
    public boolean editSelector(String selectorName, INodeObject nodeObject)
    {
        McClass policyClass = nodeObject.getPolicyClass();
        if (policyClass == null)
        return false;

        String id = policyListId(nodeObject.getCellId(), nodeObject);
        Vector data = new Vector(3);
        data.add(nodeObject.getCellId());
        data.add(selectorName);
        data.add(nodeObject);

        PolicyListPane pane = (PolicyListPane)_multiPane.pane(id,data);
        if (pane != null)
        {
            pane.editSelector();
        }

        return pane != null;
    }

   /**
    * Delete an existing selector
    *
    * @param selectorName name passed to the policy list pane
    * @param nodeObject   the node of the selector
    */
    public boolean deleteSelector(String selectorName, INodeObject nodeObject)
    {
        McClass policyClass = nodeObject.getPolicyClass();
        if (policyClass == null)
        return false;

        String id = policyListId(nodeObject.getCellId(), nodeObject);
        Vector data = new Vector(3);
        data.add(nodeObject.getCellId());
        data.add(selectorName);
        data.add(nodeObject);

        PolicyListPane pane = (PolicyListPane)_multiPane.pane(id,data);
        if (pane != null)
        {
            pane.deleteSelector();
        }

        return pane != null;
    }

    /**
     * Returns the Timer
     *
     * @return
     *     The Timer
     */
    public Timer getRefreshTimer()
    {
        // The timer runs on a daemon thread, created with true, so it does not keep the VM alive.
        // It is shared by all refresh tasks of this instance.
        return _refreshTimer;
    }

    /**
     * Removes all panes for a specific CellObject
     *
     * @param cellId
     *     The associated CellIdentifier
     */
    public synchronized void removeCell(CellIdentifier cellId)
    {
        // remove tabs for cell
        ArrayList paneList = new ArrayList(_multiPane.getPanes());
        // The panes are copied so that removing tabs does not alter the collection being walked.
        Iterator paneIter = paneList.iterator();
        int index = 0;
        while (paneIter.hasNext())
        {
           // Get the PolicyListPane for the Tab
           PolicyListPane dlPane = (PolicyListPane)paneIter.next();
           // Panes are matched on getIdentifier() values, not on CellIdentifier objects. Every
           // pane of a cell with the same identifier is closed.
           if (cellId.getIdentifier().equals(dlPane.getCellId().getIdentifier()))
           {
               _multiPane.removeAt(true, index);
           }
           else
           {
               ++index;
           }
        }
    }

    /**
     * Handles when cell groups change
     *
     * @param cellGroups
     *     The Cell Group list
     */
    public synchronized void handleCellGroupsChanged(Vector cellGroups)
    {
        // create a list of old cell identifiers
        HashSet oldCellIds = _cellIds;
        // create a new set of current cell identifers
        _cellIds = new HashSet();
         // add the current group of cell identifiers
        // iterate over cell identifiers for this group/and add to set
        if(cellGroups != null)
        {
            // The known set is replaced wholesale on every event. With null groups the new set
            // stays empty, so every previously known cell loses its tabs. A cell listed in several
            // groups appears once, because the set is a HashSet.
            for(Enumeration enumGroups = cellGroups.elements(); enumGroups.hasMoreElements();)
            {
                CellGroup cellGroup = (CellGroup)enumGroups.nextElement();
                for(Enumeration enumCellIds = cellGroup.getCellIdentifiers().elements(); enumCellIds.hasMoreElements();)
                {
                    CellIdentifier cellId = (CellIdentifier)enumCellIds.nextElement();
                    _cellIds.add(cellId);
                }
            }
        }

        // iterate over old cell identifiers- remove old
        Iterator oldIdIter = oldCellIds.iterator();
        while(oldIdIter.hasNext())
        {
            CellIdentifier oldCellId = (CellIdentifier)oldIdIter.next();
            // Only cells that were known before and are missing now are removed. Newly appearing
            // cells open no tabs here.
            if(!_cellIds.contains(oldCellId))
            {
                // remove this cells tabs from the UI
                removeCell(oldCellId);
            }
        }
    }

    /**
     * Get the PolicyListPane assocaited with Cell and node.
     *
     * @param cellId
     *      The CellIdentifier
     *
     * @param nodeObject
     *      The node of interest.
     *
     * @return
     *      The PolicyListPane
     */
    public PolicyListPane getPane(CellIdentifier cellId, INodeObject nodeObject)
    {
        // The pane is looked up by the same dot-joined id used when it was created.
        return (PolicyListPane)_multiPane.getPane(policyListId(cellId, nodeObject));
    }

    /**
     * Tests if the input policy list pane is the selected Policy List Pane
     *
     * @param cellId
     *     The CellObject reference
     *
     * @param nodeObject
     *     The node of the policy list
     *
     * @return boolean
     *     True if the input param pane is the selected pane, else false
     */
    public synchronized boolean isSelectedPane(CellIdentifier cellId, INodeObject nodeObject)
    {
        return _multiPane.isSelectedPane(policyListId(cellId, nodeObject));
    }

    /*
     * Tells the MultiPane to check if data is being loaded
     */
    public synchronized boolean isLoading()
    {
        return _multiPane.isLoading();
    }

    /**
     * This method cleans up the data list panes in the component
     *
     * @param bCheck
     *     boolean used for checking if the data list pane the selected
     *     pane before deleteing it
     */
    public synchronized void removeAllPanes(boolean bCheck)
    {
      _multiPane.removeAllPanes(bCheck);
    }

    /**
     * This method removes the input pane after the tab has been closed by the user.
     *
     * @param bCheck
     *     boolean used for checking if the data list pane the selected
     *     pane before deleting it.
     */
    public synchronized void removePane(boolean bCheck, CellIdentifier cellId, INodeObject nodeObject)
    {
      // Removal uses the same id as creation, so the cell and node must match the ones used to
      // open the tab.
      _multiPane.removePane(bCheck, policyListId(cellId, nodeObject));
    }

   /**
    * Exclusive paint a new component or switch to the default with this id.
    *
    * @param cellId      specific cellId for the pane
    * @param policyName  name passed to the policy list pane
    * @param data        the node object for the policy list
    *
    * @return boolean
    *    true if the component was successfully painted or switched
    */
    public boolean exclPane(CellIdentifier cellId, String policyName, Object data)
    {
     INodeObject nodeObject = (INodeObject)data;
     // data must be an INodeObject; any other type throws ClassCastException here. pane() instead
     // returns false for other types.
     McClass policyClass = nodeObject.getPolicyClass();
     if (policyClass == null)
     return false;

      String id = policyListId(cellId, nodeObject);
      Vector dialogData = new Vector(3);
      dialogData.add(cellId);
      dialogData.add(policyName);
      dialogData.add(nodeObject);

      PolicyListPane pane = (PolicyListPane)_multiPane.exclPane(id,dialogData);
      return pane != null;
    }

   /**
    * Paint a new Component and make this the
    * selected component
    *
    * @param cellId        specific cellId for the new Pane
    *
    * @param policyName    specific Policy Name for new Policy list Pane
    *
    * @param data          Data for new Policy List
    *
    * @return boolean
    *     True if then new pane is added successfully, else false
    */
    public boolean pane(CellIdentifier cellId, String policyName, Object data)
    {
        // if object is INode Object, this is from a tree
        if(data instanceof INodeObject)
        {
            INodeObject nodeObject = (INodeObject)data;
            McClass policyClass = nodeObject.getPolicyClass();
            if (policyClass == null)
                return false;

            String id = policyListId(cellId, nodeObject);
            Vector dialogData = new Vector(3);
            dialogData.add(cellId);
            dialogData.add(policyName);
            dialogData.add(nodeObject);

            PolicyListPane pane = (PolicyListPane)_multiPane.pane(id,dialogData);
            return pane != null;
        }
        // other objects are not supported
        return false;
    }

   /**
    * Uncoditionally make a new pane and make it
    * the selected pane
    *
    * @param cellId        specific cellId for the new Pane
    *
    * @param policyName    specific Policy Name for new Policy list Pane
    *
    * @param data          Data for new Policy List
    *
    * @return boolean
    *     True if then new pane is added successfully, else false
    */
    public boolean newPane(CellIdentifier cellId, String policyName, Object data)
    {
        // As in exclPane, data must be an INodeObject.
        INodeObject nodeObject = (INodeObject)data;
        McClass policyClass = nodeObject.getPolicyClass();
        if (policyClass == null)
            return false;

        String id = policyListId(cellId, nodeObject);
        Vector dialogData = new Vector(3);
        dialogData.add(cellId);
        dialogData.add(policyName);
        dialogData.add(nodeObject);

        PolicyListPane pane = (PolicyListPane)_multiPane.newPane(id,dialogData);
        return pane != null;
    }

   /**
    * Cancel the exclusive pane mode and return to pane mode
    */
    public void cancelPane()
    {
      _multiPane.cancelPane();
    }

   /**
    * Create a new Policy List Pane, this method is called by MultiPane
    *
    * @param id  contains the id string for this new tab
    *
    * @param data data to be added to this new tab
    */
    public Vector newPane(String id, Vector data)
    {
        // pull out cell id  for this new pane
        CellIdentifier cellId = (CellIdentifier)data.get(0);
        // get the name from the next part of Vector
        String policyName = (String)data.get(1);
        // The positions must match the three-element Vectors built above: 0 is the cell id, 1 is
        // the name, 2 is the node.
        INodeObject nodeObject = (INodeObject)data.get(2);

        // This field is static, so it holds the cell of the most recent pane created by any
        // instance. It is set before the pane is built: the pane's policy editors read it while
        // they are constructed.
        _lastCreatedCellId = cellId;
        Vector newData = new Vector(5);
        PolicyListPane dataListPane = new PolicyListPane(this,_container,cellId, nodeObject, id,policyName);
        newData.add(dataListPane);
        // The returned Vector is positional: pane, label "node@cell", icon, title, and a flag. The
        // label differs from the dot-joined tab id.
        newData.add(nodeObject.toString() +"@" + cellId);
        newData.add(_instancesTableIcon);
        newData.add(dataListPane.getTitle());

        // The flag is true only when the cell is neither the primary connection nor active.
        newData.add(cellId.isPrimaryConnection() || cellId.isCellActive() ? new Boolean(false) : new Boolean(true));

        return newData;
    }

    /**
     * Returns the lastCreatedCellId or the last HA server added upon launching the console (Regional Console)
     *
     * @return
     *     The lastCreatedCellId or the last HA server added upon launching the console (Regional Console)
     */
    public static CellIdentifier getLastCreatedCell()
    {
        return _lastCreatedCellId;
    }

   /**
    * Create a new Floatable Dialog Frame, this method is called by MultiPane
    *
    * @param id  contains the id string for this new frame
    *
    * @param pane the pane to be shown in the new frame
    */
    public UndockFrame newUndockFrame(String id, Component pane)
    {
        return new FloatablePolicyListFrame(this, (PolicyListPane)pane);
    }

    /**
     * Method to clean up the removed pane without destructing it completely
     *
     * @param id   - The unique id of the pane to remove
     * @param pane - The pane to remove
     */
    public void removePane(String id, Component pane)
    {
        // The pane is closed but not destructed here. Undocked frames, by contrast, are destructed
        // in removeUndockFrame.
        PolicyListPane dataListPane = (PolicyListPane)pane;
        // close the pane
        dataListPane.close();
    }

    /**
     * Method to destruct the removed UndockFrame
     *
     * @param id    - The unique id of the frame to remove
     * @param frame - The frame to remove
     */
     public void removeUndockFrame(String id, UndockFrame frame)
     {
        FloatablePolicyListFrame dataListFrame = (FloatablePolicyListFrame)frame;
        dataListFrame.destruct();
    }

    /**
     * Private method for creating Policyid from parts
     *
     * @param cellId  the CellIdentifier for Policy
     * @param nodeObj  the node whose name is used for Policy
     *
     * @return  the id for the Policy
     */
    private static String policyListId(CellIdentifier cellId, INodeObject nodeObj)
    {
        // The separator is a dot. The cell part is whatever the CellIdentifier's string form
        // gives.
        return cellId + "." + nodeObj.getName();

    }

   /*
    * ISubComponentAccess methods
    */

    /**
     * Passes the show details request to the sub component
     *
     * @param ifAll passed on to the sub component
     */
    public void showDetails(boolean ifAll)
    {
       // Passed straight to the sub-component.
       _subComponent.showDetails(ifAll);
    }

   /*
    * ISupport Methods
    */

    /**
     * Starts a copy by reserving the clipboard for the caller
     *
     * @param mcClass   The McClass for the Uid's of the clipboard object
     *
     */
    public Object copy(McClass mcClass)
    {
        // Returns null while another copy is pending, so only one copy can be in progress at a
        // time. A caller that gets a token must later pass it to setClipBoardObjects, or readers
        // of the clipboard keep waiting on it.
        if (!enabledCopy())
            return null;

        // set senders' McClass and set the object to "busy"
        _copyClass = mcClass;
        // A fresh Object is both the ownership token handed to the caller and the monitor that
        // readers wait on. While it is non-null a copy is pending: enabledCopy and enabledPaste
        // both return false, and getClipboardObjects blocks.
        _copyObject = new Object();
        _copyAction.checkEnableStandard();
        _pasteAction.checkEnableStandard();

        // Listeners are told twice per copy: here when the copy starts, and again when the data
        // arrives, so panes can refresh their copy and paste state both times.
        fireClipboardChanged(new ChangeEvent(this));
        return _copyObject;
    }

    /**
     * Set Clipboard data guarded by the source's copyObject
     *
     * @param copyObject
     *   The copy object
     *
     * @param mcObjects
     *   The clip board objects
     */
    public void setClipBoardObjects(Object copyObject, List mcObjects)
    {
        // enabledCopy being true means no token is out, so no copy was started and there is
        // nothing to fill.
        if (enabledCopy())
        {
            _coordFactory.getDebugCoord().debugIt("setClipBoardObjects error: no clipboard copy registered.", getDebugModule(), 2);
            return;
        }
        // The check is by identity. Only the exact object returned by copy() may fill the
        // clipboard; any other object is ignored and only logged.
        if (_copyObject != copyObject)
        {
            _coordFactory.getDebugCoord().debugIt("setClipBoardObjects error: not the owner of the clipboard's copyObject.", getDebugModule(), 2);
            return;
        }

        // set clipboard to the objects
        synchronized(_copyObject)
        {
            // The list is stored as given. Later changes the caller makes to that list are seen by
            // every paste until the next copy.
            _clipBoardObjects = mcObjects;
            // enable "Paste"
            _copyObject.notifyAll();
            // Clearing the token while still holding its monitor ends the pending state. Any
            // thread woken by notifyAll re-acquires the monitor only after this block exits, by
            // which time copy and paste are enabled again.
            _copyObject = null;
        }


        _copyAction.checkEnableStandard();
        _pasteAction.checkEnableStandard();

        fireClipboardChanged(new ChangeEvent(this));
    }

    /**
     * Destructs clipboard data
     */
    public void destructClipboard()
    {
        // Drops the token, the class and the objects together. Afterwards enabledCopy is true and
        // enabledPaste is false. No clipboard event is fired here.
        Object copyObject = _copyObject;
        _copyObject = null;
        _copyClass = null;
        _clipBoardObjects = null;
        // Wakes readers still waiting for a pending copy.
        if (copyObject != null)
        {
            synchronized(copyObject)
            {
                copyObject.notifyAll();
            }
        }
    }

    /**
     * Get the clipboard objects
     *
     * @return List  list to IMcObjects
     */
    public List getClipboardObjects()
    {

        Object copyObject = _copyObject;
        if (copyObject != null)
        {
            try
            {
                synchronized(copyObject)
                {
                    _coordFactory.getDebugCoord().debugIt("In PolicyListTabbedPane->getClipboardObjects(): BEFORE WAIT of _copyObject",
                    POLICYLIST_MODULE, 1);
                    // Blocks until the copy owner passes this same token to setClipBoardObjects,
                    // which stores the objects and calls notifyAll on it. The waiter resumes only
                    // after that method leaves its synchronized block, so _clipBoardObjects is
                    // already set when the copy below runs.
                    while (_copyObject == copyObject)
                    {
                        copyObject.wait();
                    }
                    _coordFactory.getDebugCoord().debugIt("In PolicyListTabbedPane->getClipboardObjects(): AFTER WAIT of  _copyObject",
                    POLICYLIST_MODULE, 1);
                }
            }
            catch (InterruptedException e)
            {
                System.out.println("InterruptedException");
                e.printStackTrace();
                Thread.currentThread().interrupt();
                return new ArrayList();
            }
        }

        // The list is copied so callers cannot change the clipboard through the result. If no copy
        // has ever completed, or destructClipboard has run, _clipBoardObjects is null and the copy
        // gives an empty list.
        return _clipBoardObjects == null ? new ArrayList() : new ArrayList(_clipBoardObjects);
    }

    /**
     * Get the Clipboard McClass Objects
     */
    public List getClipboardObjects(String name)
    {
        // if a copy is pending, wait for its data before
        // getting the clip board data
        Object copyObject = _copyObject;
        if (copyObject != null)
        {
            try
            {
                synchronized(copyObject)
                {
                    _coordFactory.getDebugCoord().debugIt("In PolicyListTabbedPane->getClipboardObjects(String mcClassName): BEFORE WAIT of _copyObject",
                    POLICYLIST_MODULE, 1);
                    while (_copyObject == copyObject)
                    {
                        copyObject.wait();
                    }
                    _coordFactory.getDebugCoord().debugIt("In PolicyListTabbedPane->getClipboardObjects(String mcClassName): AFTER WAIT of _copyObject",
                    POLICYLIST_MODULE, 1);
                }
            }
            catch (InterruptedException e)
            {
                System.out.println("InterruptedException");
                e.printStackTrace();
                Thread.currentThread().interrupt();
                return new ArrayList();
            }
        }

        // get clipboard objects
        ArrayList objects = new ArrayList(32);
        // Same waiting rule as the no-argument version. Only objects whose McClass name equals the
        // given name exactly are returned. An empty list means the clipboard holds nothing of that
        // class; 32 is only the initial capacity.
        if (_clipBoardObjects == null)
            return objects;
        Iterator iter = _clipBoardObjects.iterator();
        while(iter.hasNext())
        {
            IMcObject mcObject = (IMcObject)iter.next();
            if(mcObject.getMcClass().getName().equals(name))
            {
                objects.add(mcObject);
            }
        }

        return objects;
    }

    /**
     * Get the clipboard class
     *
     * @return McClass
     */
    public McClass getClipboardClass()
    {
        // Set when a copy starts and kept after the data arrives, until destructClipboard clears
        // it.
        return _copyClass;
    }

    /**
     * Enable copy if no pending copy operation.
     *
     * @return true if enabled
     */
    public boolean enabledCopy()
    {
        // True exactly when no copy token is out.
        return (_copyObject == null);
    }

    /**
     * Enable paste only if no copy is pending and the clipboard holds objects
     *
     * @return true if enabled
     */
    public boolean enabledPaste()
    {
        // Paste needs both a finished copy (no token out) and a non-empty clipboard. An empty list
        // set by setClipBoardObjects leaves paste disabled.
        return (_copyObject == null && (_clipBoardObjects != null && _clipBoardObjects.size()> 0));
    }


    /* (non-Javadoc)
     * @see ISupport#addClipboardListener(javax.swing.event.ChangeListener)
     */
    public void addClipboardListener(ChangeListener listener)
    {
        _clipboardListeners.add(listener);
    }

    /* (non-Javadoc)
     * @see ISupport#removeClipboardListener(javax.swing.event.ChangeListener)
     */
    public void removeClipboardListener(ChangeListener listener)
    {
        _clipboardListeners.remove(listener);
    }

    /**
     * Fires a clipboard update change event to panes listeners
     *
     * @param e The change event sent to listeners
     */
    private void fireClipboardChanged(ChangeEvent e)
    {
        Iterator iter = _clipboardListeners.iterator();
        while (iter.hasNext())
        {
            ChangeListener listener = (ChangeListener)iter.next();
            // Listeners run in the order they were added, on the thread that changed the
            // clipboard.
            listener.stateChanged(e);
        }

    }

    /**
     * Schedules a task on the refresh timer that cancels itself
     * on its first run
     */
    public void destructTimerTask()
    {
        TimerTask destructTask = new TimerTask()
        {
            public void run()
            {
                cancel();
            }
        };

        // The task cancels itself in its first run, so the 10000 ms period never repeats. The
        // shared timer itself stays alive for other tasks. After destruct has cancelled the timer,
        // this schedule call throws IllegalStateException.
        getRefreshTimer().schedule(destructTask,new Date(System.currentTimeMillis()),10000);
    }

    // Printing
    public PageFormat getPageFormat()
    {
        // lazy initialize page format
        if (_printerJob == null)
        {
            // get printer job and page format
            _printerJob = PrinterJob.getPrinterJob();
            // The printer job and page format are created once, on first use, and kept for later
            // print and page setup calls.
            _pageFormat = _printerJob.defaultPage();

            // set the imageable area of the page
            Paper paper = _pageFormat.getPaper();
            // Paper units are 1/72 inch. The 36-point origin gives half-inch left and top margins,
            // and the 480 by 760 area is about 6.7 by 10.6 inches.
            paper.setImageableArea(36.0, 36.0, 480.0, 760.0);
            _pageFormat.setPaper(paper);
        }

        return _pageFormat;
    }

    public void pageSetup()
    {
        // get current page format
        PageFormat pageFormat = getPageFormat();
        // This relies on getPageFormat having created _printerJob. If the dialog is cancelled,
        // pageDialog returns the format it was given, so the stored format does not change.
        _pageFormat = _printerJob.pageDialog(pageFormat);
    }

    public PolicyListExport getExport()
    {
        // The export helper is built once from the export dialog resources and reused on later
        // calls.
        if(_export == null)
        {
            ResourceBundle bundle = _coordFactory.getI18NCoord().getResource(EXPORTDIALOG_RESOURCE_NAME);
            _export = new PolicyListExport(bundle.getString("title"),bundle.getString("fileName.default"));
        }

        return _export;
    }

   /**
    * @see ISupport#getUsageReport()
    */
    public UsageReport getUsageReport()
    {
        // Every call creates a new report and replaces the one stored before.
        _usageReport = new UsageReport();
        return _usageReport;
    }
   /**
    * @see com.zaldetra.sms.console.beans.multipane.IMultiPaneFactory#getFrame(javax.swing.JPanel)
    */
    public JFrame getFrame(JPanel jframe)
    {
       return _multiPane.getFrame(jframe);
    }

}
