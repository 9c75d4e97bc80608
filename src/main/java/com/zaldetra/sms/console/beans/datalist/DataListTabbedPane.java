/*
 * Hosts a tabbed set of data lists, one tab per cell and data class, inside a MultiPane, and acts
 * as that MultiPane's factory for tab contents and undocked frames. The first instance stores the
 * container and CoordinatorFactory in static fields that every later instance shares, and each
 * constructor pushes localized text and icons into DataListPane and McObjectEditor statics.
 * Component-bus consumers close tabs when a cell disconnects or leaves the cell groups, and clear
 * the clipboard on logout. The toolbar and menu actions are pointed at the selected tab by
 * selectedPaneChanged. Copy and paste use a token handshake: copy hands out a token,
 * setClipBoardObjects completes it, and readers block until then. destruct must run on each
 * instance before the static destructComponent, because destruct still uses the shared
 * CoordinatorFactory.
 */
package com.zaldetra.sms.console.beans.datalist;

import com.zaldetra.sms.beans.mcobject.IMcObject;
import com.zaldetra.sms.beans.mcobject.McClass;
import com.zaldetra.sms.beans.sortabletable.ISortResources;
import com.zaldetra.sms.console.ConsoleJFrame;
import com.zaldetra.sms.console.beans.extdetails.ExtendedDetailsMgr;
import com.zaldetra.sms.console.beans.mcinterface.McObjectInterface;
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

public class DataListTabbedPane
    extends JPanel
    implements IConsoleBean, ISupport, IMultiPaneFactory, ISortResources
{

	private static final String                                COMPONENT_NAME = "DataList";
	private static final String                                COMPONENT_ID   = "DataList";
	/**
	 * Set by destruct. The bus consumers check it while holding this instance's lock, so an event
	 * that arrives after teardown does nothing.
	 */
	private boolean                                            _destructed;
	/**
	 * CellIdentifiers from the most recent cell-groups event. handleCellGroupsChanged checks the
	 * new set against this one to find cells that disappeared.
	 */
	private HashSet                                            _cellIds;
	/**
	 * Static and set only while null, so every instance uses the container passed to the first
	 * constructor until destructComponent clears it.
	 */
	private static IPluggableComponentContainer                _container;
	/**
	 * Created once with the first instance as its component. The constructors, the consumers and
	 * the static getCoordFactory all go through it.
	 */
	private static CoordinatorFactory                          _coordFactory;
	private static final String                                DEBUG_MODULES_RESOURCE = "debugmodules";
	/**
	 * Serves both as the key looked up in the debug-modules bundle and as the module name that
	 * getDebugModule returns.
	 */
	private static final String                                DATALIST_MODULE        = "DataLists";
	private MenuCoordinator                                    _menuCoord;
	private MultiPane                                          _multiPane;
	private McObjectInterface                                  _mcObjectInterface;
	private ResourceBundle                                     _actionsBundle;

	// The maximum number of open data lists may be overridden by a system property
	static {
		// Defaults to 10 open data lists. A value of "25" in the system property gives 25. A value
		// that does not parse, such as "abc", keeps the default because the exception is ignored.
		_maxDataLists = 10;
		String maxDataListsString = System.getProperty(DataListTabbedPane.MAX_DATALIST_SYS_PROP);
		if (maxDataListsString != null)
		{
			try
			{
				_maxDataLists = Integer.parseInt(maxDataListsString);
			}
			catch (NumberFormatException e)
			{
			}
		}
	}

	/**
	 * Order matters here. The shared static setup runs first, then _actionsBundle is loaded,
	 * because the McObjectEditor setters further down read it through getActionsBundle. The bus
	 * consumers are registered before the actions exist, so an event can reach removeCell while
	 * the constructor is still running.
	 */
	public DataListTabbedPane(final IPluggableComponentContainer container, String visibleCompId, String visibleCompName, IDataDetails iDataDetails)
	{

		// After destructComponent has cleared _container, the next instance built sets up the
		// shared state again with its own container.
		if (_container == null)
		{
			_container = container;
			_coordFactory = new CoordinatorFactory(container, this);
			MultiPaneComponent.init(container);
		}
		_destructed = false;
		_iDataDetails = iDataDetails;
		_cellIds = new HashSet();
		_actionsBundle = _coordFactory.getI18NCoord().getResource(ACTIONS_RESOURCE);
		// The MultiPane calls back into this object's newPane, newUndockFrame, removePane and
		// removeUndockFrame when it creates or drops tabs.
		_multiPane = new MultiPane(this);
		_multiPane.setMax(_maxDataLists);
		// A 1x1 grid makes the MultiPane fill the whole panel.
		GridLayout layout = new GridLayout(1, 1);
		this.setLayout(layout);
		this.add(_multiPane);
		ResourceBundle bundle = _coordFactory.getI18NCoord().getResource(DATALISTPNL_RESOURCE_NAME);
		// These setters are static on DataListPane, so every open pane shares the same resources,
		// and each new instance overwrites them with the same values.
		DataListPane.setAutoRefreshResources(_coordFactory.getResourceCoord().getImageResource(AUTOREFRESH_ICON), bundle.getString(AUTOREFRESH_ENABLE_TIP), bundle.getString(AUTOREFRESH_DISABLE_TIP));
		DataListPane.setDirtyIcon(_coordFactory.getResourceCoord().getImageResource(DIRTY_ICON));
		DataListPane.setRefreshResources(_coordFactory.getResourceCoord().getImageResource(REFRESH_ICON), bundle.getString(REFRESH_TEXT));
		DataListPane.setAddResources(_coordFactory.getResourceCoord().getImageResource(ADD_ICON), bundle.getString(ADD_TEXT));
		DataListPane.setCloneResources(_coordFactory.getResourceCoord().getImageResource(CLONE_ICON), bundle.getString(CLONE_TEXT));
		DataListPane.setUpdateResources(_coordFactory.getResourceCoord().getImageResource(UPDATE_ICON), bundle.getString(UPDATE_TEXT));
		DataListPane.setDeleteResources(_coordFactory.getResourceCoord().getImageResource(DELETE_ICON), bundle.getString(DELETE_TEXT));
		McObjectEditor.setAddResources(_coordFactory.getResourceCoord().getImageResource(ADD_ICON), getActionsBundle().getString(ADD_DISPLAY), getActionsBundle().getString(ADD_LONG_DESCRIPTION));
		McObjectEditor.setUpdateResources(_coordFactory.getResourceCoord().getImageResource(UPDATE_ICON), getActionsBundle().getString(UPDATE_DISPLAY), getActionsBundle().getString(UPDATE_LONG_DESCRIPTION));
		McObjectEditor.setOkCancelLabel(bundle.getString(OK_TEXT), bundle.getString(CANCEL_TEXT), bundle.getString(HELP_TEXT));
		_instancesTableIcon = _coordFactory.getResourceCoord().getImageResource(INSTANCES_TABLE_ICON);
		// The bundle variable is reused from here on for the message texts.
		bundle = _coordFactory.getI18NCoord().getResource(MSG_RESOURCE_NAME);
		DataListPane.setRetrievingMsg(bundle.getString(MSG_RETRIEVING));
		DataListPane.setSelectErrorMsg(bundle.getString(MSG_SELECT_ERROR));
		DataListPane.setRefreshingMsg(bundle.getString(MSG_REFRESHING));
		DataListPane.setSortingMsg(bundle.getString(MSG_SORTING));
		DataListPane.setAddingMsg(bundle.getString(MSG_ADDING));
		DataListPane.setDeletingMsg(bundle.getString(MSG_DELETING));
		DataListPane.setUpdatingMsg(bundle.getString(MSG_UPDATING));
		DataListPane.setCopyingMsg(bundle.getString(MSG_COPYING));
		DataListPane.setPastingMsg(bundle.getString(MSG_PASTING));
		DataListPane.setPrintingMsg(bundle.getString(MSG_PRINTING));
		DataListPane.setExportingMsg(bundle.getString(MSG_EXPORTING));
		DataListPane.setReAddMsg(bundle.getString(MSG_READD_TITLE), bundle.getString(MSG_READD_MSG));
		DataListPane.setOverwriteMsg(bundle.getString(MSG_OVERWRITE_TITLE), bundle.getString(MSG_OVERWRITE_MSG), bundle.getString(MSG_REFRESH_MSG));
		DataListPane.setAddMsg(bundle.getString(MSG_ADD_TITLE), bundle.getString(MSG_ADD_MSG));
		DataListPane.setUpdateMsg(bundle.getString(MSG_UPDATE_TITLE), bundle.getString(MSG_UPDATE_MSG));
		DataListPane.setDeleteMsg(bundle.getString(MSG_DELETE_TITLE), bundle.getString(MSG_DELETE_MSG));
		McObjectEditor.setEmptyKeySlotsMsg(bundle.getString(MSG_EMPTY_KEY_SLOT), bundle.getString(MSG_EMPTY_KEY_SLOTS));
		McObjectEditor.setDataInstanceNotFoundMsg(bundle.getString(DATAINSTANCE_NOTFOUND_MSG));
		DataListPane.setDirtyStatuses(bundle.getString(MSG_DIRTYSTATUS), bundle.getString(MSG_MODIFIED_DIRTYSTATUS), bundle.getString(MSG_OUTOFORDER_DIRTYSTATUS), bundle.getString(MSG_NOTMATCHING_DIRTYSTATUS), bundle.getString(MSG_DELETED_DIRTYSTATUS));
		ResourceBundle resource = _coordFactory.getI18NCoord().getResource(DEBUG_MODULES_RESOURCE);
		_coordFactory.getDebugCoord().addDebugModule(DATALIST_MODULE, resource.getString(DATALIST_MODULE), 3);
		// The returned interface is kept so that getMcObjectInterface can hand it to the panes.
		_mcObjectInterface = McObjectInterface.init(container);
		// The event source is a CellIdentifier and the data a status String. Only the status
		// "disconnected" closes tabs, and it closes every tab for that cell whatever its data
		// class. Holding the instance lock puts this in sequence with the synchronized pane
		// methods and destruct.
		_cellStatusChangeConsumer = new ICBDataConsumer()
		{
			public void dataAvailable(IComponentBusEvent cbe)
			{
				synchronized (DataListTabbedPane.this)
				{
					if (_destructed)
					{
						return;
					}
					CellIdentifier cellId = (CellIdentifier) cbe.getSource();
					String data = (String) cbe.getData();
					_coordFactory.getDebugCoord().debugIt("handleCellStatusChanged: " + cellId + " ,newStatus: " + data, DataListTabbedPane.getDebugModule(), 1);
					if (data.equals("disconnected"))
					{
						removeCell(cellId);
					}
				}
			}

		};
		_coordFactory.getBusCoord().addConsumer(_cellStatusChangeConsumer, "ChangedCellStatus");
		// The event data is a Vector of CellGroup objects. handleCellGroupsChanged drops tabs for
		// cells no longer listed.
		_cellGroupsConsumer = new ICBDataConsumer()
		{
			public void dataAvailable(IComponentBusEvent cbe)
			{
				synchronized (DataListTabbedPane.this)
				{
					if (_destructed)
					{
						return;
					}
					_coordFactory.getDebugCoord().debugIt("handleCellGroupsChanged", DataListTabbedPane.getDebugModule(), 1);
					java.util.Vector groups = (java.util.Vector) cbe.getData();
					handleCellGroupsChanged(groups);
				}
			}

		};
		_coordFactory.getBusCoord().addConsumer(_cellGroupsConsumer, "GetCellIdentifiers");
		// The menu site comes from the static _container, which belongs to the first instance's
		// container.
		_menuCoord = new MenuCoordinator(visibleCompName, _container.getMenuSite());
		_exportAction = new ExportAction(this);
		// A null action argument means no pane is targeted yet. selectedPaneChanged later sets it
		// to the current DataListPane.
		_exportAction.putValue("action_argument", null);
		_coordFactory.getToolbarCoord().addButton(_exportAction);
		_menuCoord.addMenuItem(_exportAction, ConsoleJFrame.FILE_MENU);
		_usageReportAction = new UsageReportAction(this);
		_usageReportAction.putValue("action_argument", null);
		_coordFactory.getToolbarCoord().addButton(_usageReportAction);
		_menuCoord.addMenuItem(_usageReportAction, ConsoleJFrame.FILE_MENU);
		// Page setup gets a menu item but no toolbar button and no action argument.
		// selectedPaneChanged and getActions both leave it out.
		_pageSetupAction = new PageSetupAction(this);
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
		_updateAction = new UpdateAction(this);
		_updateAction.putValue("action_argument", null);
		_coordFactory.getToolbarCoord().addButton(_updateAction);
		_menuCoord.addMenuItem(_updateAction, ConsoleJFrame.EDIT_MENU);
		_deleteAction = new DeleteAction(this);
		_deleteAction.putValue("action_argument", null);
		_coordFactory.getToolbarCoord().addButton(_deleteAction);
		_menuCoord.addMenuItem(_deleteAction, ConsoleJFrame.EDIT_MENU);
		// The separator sets copy and paste apart from the add, clone, update and delete items in
		// the Edit menu.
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
		// A daemon timer, so it does not keep the JVM alive. Panes reach it through
		// getRefreshTimer, and destruct cancels it.
		_refreshTimer = new Timer(true);
		// Wrapped as a synchronized list so that add and remove calls from different threads do
		// not corrupt it.
		_clipboardListeners = Collections.synchronizedList(new ArrayList(10));
		_sortBundle = _coordFactory.getI18NCoord().getResource(SORT_RESOURCE_NAME);
		_sortUpIcon = _coordFactory.getResourceCoord().getImageResource(UP_ARROW_ICON);
		_sortDownIcon = _coordFactory.getResourceCoord().getImageResource(DOWN_ARROW_ICON);
		ExtendedDetailsMgr.init(container);
		// The data is an MccsResponseData whose payload Vector holds a Boolean at index 0. Only a
		// change from logged in to logged out does anything: it clears the clipboard and wakes any
		// reader blocked on a pending copy. Because _loggedIn starts false, a logout report with
		// no earlier login is ignored.
		_loginConsumer = new ICBDataConsumer()
		{
			public void dataAvailable(IComponentBusEvent cbe)
			{
				MccsResponseData mccsResponseData = (MccsResponseData) cbe.getData();
				Vector data = (java.util.Vector) mccsResponseData.getData();
				boolean loggedIn = ((Boolean) data.get(0)).booleanValue();
				if (loggedIn)
				{
					if (!_loggedIn)
					{
						_loggedIn = true;
					}
				}
				else if (_loggedIn)
				{
					_loggedIn = false;
					destructClipboard();
				}
			}
		};
		_coordFactory.getBusCoord().addConsumer(_loginConsumer, "produce_login_state");
	}

	/**
	 * Synchronized, so a bus consumer already waiting for the lock sees _destructed set and
	 * returns. The consumers are removed using the same instances that were registered. Afterwards
	 * most fields are null and the instance cannot be used again.
	 */
	public synchronized void destruct()
	{
		_destructed = true;
		_coordFactory.getBusCoord().removeConsumer(_loginConsumer, "produce_login_state");
		_loginConsumer = null;
		_coordFactory.getBusCoord().removeConsumer(_cellGroupsConsumer, "GetCellIdentifiers");
		_cellGroupsConsumer = null;
		_coordFactory.getBusCoord().removeConsumer(_cellStatusChangeConsumer, "ChangedCellStatus");
		_cellStatusChangeConsumer = null;
		_menuCoord.removeAll();
		_menuCoord = null;
		ExtendedDetailsMgr.destruct();
		_actionsBundle = null;
		_sortBundle = null;
		_multiPane.destruct();
		_multiPane = null;
		_mcObjectInterface = null;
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
		// Cancelling the timer also stops any tasks the panes or destructTimerTask scheduled on
		// it.
		if (_refreshTimer != null)
		{
			_refreshTimer.cancel();
			_refreshTimer.cancel();
		}
		_iDataDetails = null;
		_copyObject = null;
		_copyClass = null;
		_clipBoardObjects = null;
		_clipboardListeners.clear();
		_clipboardListeners = null;
		_printerJob = null;
		_pageFormat = null;
		_export = null;
		_usageReport = null;
	}

	/**
	 * Clears the shared static state. Call it only after every instance's destruct, since destruct
	 * uses _coordFactory. The next constructor call builds the shared state again.
	 */
	public static void destructComponent()
	{
		_container = null;
		_coordFactory.destruct();
		_coordFactory = null;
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

	/**
	 * The panel itself supplies the sort icons and bundle through the ISortResources methods
	 * above.
	 */
	public ISortResources getSortResources()
	{
		return this;
	}

	/**
	 * Points every pane-specific action at the tab that is now selected, so toolbar and menu
	 * commands act on it.
	 */
	public void selectedPaneChanged()
	{
		DataListPane dataListPane = (DataListPane) _multiPane.getSelectedComponent();
		_refreshAction.putValue("action_argument", dataListPane);
		_copyAction.putValue("action_argument", dataListPane);
		_pasteAction.putValue("action_argument", dataListPane);
		_addAction.putValue("action_argument", dataListPane);
		_cloneAction.putValue("action_argument", dataListPane);
		_updateAction.putValue("action_argument", dataListPane);
		_deleteAction.putValue("action_argument", dataListPane);
		_printAction.putValue("action_argument", dataListPane);
		_exportAction.putValue("action_argument", dataListPane);
		_usageReportAction.putValue("action_argument", dataListPane);
	}

	public JTabbedPane getJTabbedPane()
	{
		return _multiPane;
	}

	public DataListPane getSelectedPane()
	{
		return (DataListPane) _multiPane.getSelectedComponent();
	}

	public java.lang.String getID()
	{
		return COMPONENT_ID;
	}

	public java.lang.String getName()
	{
		return COMPONENT_NAME;
	}

	public static IPluggableComponentContainer getContainer()
	{
		return _container;
	}

	public static CoordinatorFactory getCoordFactory()
	{
		return _coordFactory;
	}

	public static String getDebugModule()
	{
		return DATALIST_MODULE;
	}

	public McObjectInterface getMcObjectInterface()
	{
		return _mcObjectInterface;
	}

	public ResourceBundle getActionsBundle()
	{
		return _actionsBundle;
	}

	/**
	 * Holds the 10 pane-specific actions in a fixed order with refresh first. Page setup is not
	 * included.
	 */
	public ConsoleAction[] getActions()
	{
		ConsoleAction actions[] = new ConsoleAction[10];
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

	public RefreshAction getRefreshAction()
	{
		return _refreshAction;
	}

	public AddAction getAddAction()
	{
		return _addAction;
	}

	public CloneAction getCloneAction()
	{
		return _cloneAction;
	}

	public UpdateAction getUpdateAction()
	{
		return _updateAction;
	}

	public DeleteAction getDeleteAction()
	{
		return _deleteAction;
	}

	public CopyAction getCopyAction()
	{
		return _copyAction;
	}

	public PasteAction getPasteAction()
	{
		return _pasteAction;
	}

	public PrintAction getPrintAction()
	{
		return _printAction;
	}

	public ExportAction getExportAction()
	{
		return _exportAction;
	}

	public UsageReportAction getUsageReportAction()
	{
		return _usageReportAction;
	}

	public Timer getRefreshTimer()
	{
		return _refreshTimer;
	}

	/**
	 * Works on a copy of the pane list because _multiPane.remove changes the live list during the
	 * loop. Panes match by their cell's getIdentifier value, so every tab for that cell closes
	 * whatever its data class.
	 */
	public synchronized void removeCell(CellIdentifier cellId)
	{
		ArrayList dataListPanes = new ArrayList(_multiPane.getPanes());
		Iterator iter = dataListPanes.iterator();
		DataListPane dataListPane;
		while (iter.hasNext())
		{
			dataListPane = (DataListPane) iter.next();
			if (cellId.getIdentifier().equals(dataListPane.getCellId().getIdentifier()))
			{
				_multiPane.remove(dataListPane);
			}
		}

	}

	/**
	 * Rebuilds the set of known cells, then removes the tabs of cells that are no longer in any
	 * group. With old cells {A, B} and new groups holding A and C, only B's tabs close, and C gets
	 * no tab until one is opened. A null Vector empties the set, so every previously known cell
	 * loses its tabs.
	 */
	public synchronized void handleCellGroupsChanged(Vector cellGroups)
	{
		HashSet oldCellIds = _cellIds;
		_cellIds = new HashSet();
		if (cellGroups != null)
		{
			for (Enumeration enumGroups = cellGroups.elements(); enumGroups.hasMoreElements();)
			{
				CellGroup cellGroup = (CellGroup) enumGroups.nextElement();
				for (Enumeration enumCellIds = cellGroup.getCellIdentifiers().elements(); enumCellIds.hasMoreElements();)
				{
					CellIdentifier cellId = (CellIdentifier) enumCellIds.nextElement();
					_cellIds.add(cellId);
				}
			}

		}
		// Iterates the old set, which nothing else changes after the swap. The nested call to
		// removeCell re-enters the lock this method already holds.
		Iterator iter = oldCellIds.iterator();
		do
		{
			if (!iter.hasNext())
			{
				break;
			}
			CellIdentifier oldCellId = (CellIdentifier) iter.next();
			if (!_cellIds.contains(oldCellId))
			{
				removeCell(oldCellId);
			}
		} while (true);
	}

	/**
	 * Looks up the tab by the key from dataListId. If the cell, the class or the class name is
	 * null, the key is null.
	 */
	public DataListPane getPane(CellIdentifier cellId, McClass dataClass)
	{
		return (DataListPane) _multiPane.getPane(dataListId(cellId, dataClass));
	}

	public synchronized boolean isSelectedPane(CellIdentifier cellId, McClass dataClass)
	{
		return _multiPane.isSelectedPane(dataListId(cellId, dataClass));
	}

	public synchronized boolean isLoading()
	{
		return _multiPane.isLoading();
	}

	public synchronized void removeAllPanes(boolean force)
	{
		_multiPane.removeAllPanes(force);
	}

	public synchronized void removePane(boolean force, CellIdentifier cellId, McClass dataClass)
	{
		_multiPane.removePane(force, dataListId(cellId, dataClass));
	}

	/**
	 * The extra Vector carries cellId, aclName and dataClass in that order. The MultiPane passes
	 * it back to newPane(String, Vector), which reads the three by index. Returns true when the
	 * MultiPane returns a pane.
	 */
	public boolean exclPane(CellIdentifier cellId, String aclName, McClass dataClass)
	{
		String dataListId = dataListId(cellId, dataClass);
		Vector extra = new Vector(3);
		extra.add(cellId);
		extra.add(aclName);
		extra.add(dataClass);
		DataListPane dataListPane = (DataListPane) _multiPane.exclPane(dataListId, extra);
		return dataListPane != null;
	}

	/**
	 * Packs the same three values in the same order as exclPane. Only the MultiPane call differs.
	 */
	public boolean pane(CellIdentifier cellId, String aclName, McClass dataClass)
	{
		String dataListId = dataListId(cellId, dataClass);
		Vector extra = new Vector(3);
		extra.add(cellId);
		extra.add(aclName);
		extra.add(dataClass);
		DataListPane dataListPane = (DataListPane) _multiPane.pane(dataListId, extra);
		return dataListPane != null;
	}

	/**
	 * Packs the same three values in the same order as exclPane, then calls the MultiPane's
	 * newPane.
	 */
	public boolean newPane(CellIdentifier cellId, String aclName, McClass dataClass)
	{
		String dataListId = dataListId(cellId, dataClass);
		Vector extra = new Vector(3);
		extra.add(cellId);
		extra.add(aclName);
		extra.add(dataClass);
		DataListPane dataListPane = (DataListPane) _multiPane.newPane(dataListId, extra);
		return dataListPane != null;
	}

	public void cancelPane()
	{
		_multiPane.cancelPane();
	}

	/**
	 * Factory callback. It returns a five-element Vector: the new pane, the tab title
	 * "resource@cell", the table icon, the tooltip and a Boolean. The Boolean is TRUE only when
	 * the cell is neither the primary connection nor active. A primary cell gives FALSE even if it
	 * is inactive.
	 */
	public java.util.Vector newPane(String id, Vector dataIn)
	{
		CellIdentifier cellId = (CellIdentifier) dataIn.get(0);
		String aclName = (String) dataIn.get(1);
		McClass dataClass = (McClass) dataIn.get(2);
		java.util.Vector dataOut = new java.util.Vector(5);
		DataListPane dataListPane = new DataListPane(this, cellId, dataClass, id, aclName);
		dataOut.add(dataListPane);
		dataOut.add(dataClass.getResourceString() + "@" + cellId);
		dataOut.add(_instancesTableIcon);
		dataOut.add(dataListPane.getTitleTip());
		dataOut.add(!cellId.isPrimaryConnection() && !cellId.isCellActive() ? new Boolean(true) : new Boolean(false));
		return dataOut;
	}

	public UndockFrame newUndockFrame(String id, Component pane)
	{
		return new FloatableDataListFrame(this, (DataListPane) pane);
	}

	/**
	 * The MultiPane calls this when a tab is dropped, and closing the pane releases its own
	 * resources.
	 */
	public void removePane(String id, Component pane)
	{
		DataListPane dataListPane = (DataListPane) pane;
		dataListPane.close();
	}

	public void removeUndockFrame(String id, UndockFrame frame)
	{
		FloatableDataListFrame dataListFrame = (FloatableDataListFrame) frame;
		dataListFrame.destruct();
	}

	/**
	 * The key is the cell's string form, a dot and the class name. A cell printing as "c1" with
	 * class "Route" gives "c1.Route". A missing part gives null instead of a string like
	 * "null.Route".
	 */
	private static String dataListId(CellIdentifier cellId, McClass dataClass)
	{
		if (null != cellId && null != dataClass && null != dataClass.getName())
			return cellId + "." + dataClass.getName();
		else
			return null;
	}

	public void showDetails(boolean show)
	{
		_iDataDetails.showDetails(show);
	}

	/**
	 * Starts a copy. It returns null if another copy is still pending. Otherwise it records the
	 * class and issues a fresh token object, which turns off both copy and paste until the holder
	 * passes the token back to setClipBoardObjects. Then it refreshes the actions and notifies
	 * clipboard listeners.
	 */
	public Object copy(McClass mcClass)
	{
		if (!enabledCopy())
		{
			return null;
		}
		else
		{
			_copyClass = mcClass;
			_copyObject = new Object();
			_copyAction.checkEnableStandard();
			_pasteAction.checkEnableStandard();
			fireClipboardChanged(new ChangeEvent(this));
			return _copyObject;
		}
	}

	/**
	 * Completes the copy that owns this token. It does nothing when no copy is pending
	 * (enabledCopy is true) or when the token belongs to an older, abandoned copy. The token is
	 * cleared inside its own monitor after notifyAll, so woken readers cannot leave the wait loop
	 * before _copyObject has changed.
	 */
	public void setClipBoardObjects(Object copyObject, List mcObjects)
	{
		if (enabledCopy())
		{
			_coordFactory.getDebugCoord().debugIt("setClipBoardObjects error: no clipboard copy registered.", getDebugModule(), 2);
			return;
		}
		if (_copyObject != copyObject)
		{
			_coordFactory.getDebugCoord().debugIt("setClipBoardObjects error: not the owner of the clipboard's copyObject.", getDebugModule(), 2);
			return;
		}
		synchronized (_copyObject)
		{
			_clipBoardObjects = mcObjects;
			_copyObject.notifyAll();
			_copyObject = null;
		}
		_copyAction.checkEnableStandard();
		_pasteAction.checkEnableStandard();
		fireClipboardChanged(new ChangeEvent(this));
	}

	/**
	 * Takes the token first, then clears the clipboard state, then notifies. Readers waiting on
	 * the old token find _copyObject changed and return with a null clipboard, which gives them an
	 * empty list. The login consumer calls this on logout.
	 */
	public void destructClipboard()
	{
		Object copyObject = _copyObject;
		_copyObject = null;
		_copyClass = null;
		_clipBoardObjects = null;
		if (copyObject != null)
		{
			synchronized (copyObject)
			{
				copyObject.notifyAll();
			}
		}
	}

	/**
	 * Blocks while the copy pending on entry is still pending, until setClipBoardObjects or
	 * destructClipboard wakes it. caller names the calling method in the debug messages. False
	 * when interrupted while waiting.
	 */
	private boolean waitForPendingCopy(String caller)
	{
		// Taking a snapshot means the wait ends once this particular copy finishes or is
		// abandoned, even if a new copy starts with a new token at once.
		Object copyObject = _copyObject;
		if (copyObject != null)
		{
			try
			{
				synchronized (copyObject)
				{
					_coordFactory.getDebugCoord().debugIt("In DataListTabbedPane->" + caller + ": BEFORE WAIT of _copyObject", "DataLists", 1);
					// The loop re-checks after each wake-up, which guards against spurious
					// wake-ups and notifications for other reasons.
					while (_copyObject == copyObject)
					{
						copyObject.wait();
					}
					_coordFactory.getDebugCoord().debugIt("In DataListTabbedPane->" + caller + ": AFTER WAIT of _copyObject", "DataLists", 1);
				}
			}
			catch (InterruptedException e)
			{
				System.out.println("InterruptedException");
				e.printStackTrace();
				// Restores the interrupt flag so that callers further up can still see the
				// interruption.
				Thread.currentThread().interrupt();
				return false;
			}
		}
		return true;
	}

	/**
	 * Blocks while a copy is pending. An empty clipboard gives an empty list. Returns a new list,
	 * so callers do not share the clipboard's.
	 */
	public List getClipboardObjects()
	{
		boolean waited = waitForPendingCopy("getClipboardObjects()");
		// An interrupted wait or an empty clipboard both give a new empty list.
		return !waited || _clipBoardObjects == null ? new ArrayList() : new ArrayList(_clipBoardObjects);
	}

	/**
	 * Waits the same way, then keeps only the objects whose class name equals mcClassName. The
	 * result is always a new list, possibly empty.
	 */
	public List getClipboardObjects(String mcClassName)
	{
		ArrayList objects = new ArrayList(32);
		if (!waitForPendingCopy("getClipboardObjects(String mcClassName)") || _clipBoardObjects == null)
		{
			return objects;
		}
		java.util.Iterator iter = _clipBoardObjects.iterator();
		do
		{
			if (!iter.hasNext())
			{
				break;
			}
			IMcObject mcObject = (IMcObject) iter.next();
			if (mcObject.getMcClass().getName().equals(mcClassName))
			{
				objects.add(mcObject);
			}
		} while (true);
		return objects;
	}

	/**
	 * Set when the copy starts, so it can name the class while the objects are still pending.
	 * destructClipboard clears it, and setClipBoardObjects leaves it in place.
	 */
	public McClass getClipboardClass()
	{
		return _copyClass;
	}

	/**
	 * True while no copy token is outstanding. setClipBoardObjects reads it in reverse to detect
	 * that no copy is registered.
	 */
	public boolean enabledCopy()
	{
		return _copyObject == null;
	}

	/**
	 * True only after a copy has finished with at least one object. A pending copy, a null list or
	 * an empty list all give false.
	 */
	public boolean enabledPaste()
	{
		return _copyObject == null && _clipBoardObjects != null && _clipBoardObjects.size() > 0;
	}

	public void addClipboardListener(ChangeListener listener)
	{
		_clipboardListeners.add(listener);
	}

	public void removeClipboardListener(ChangeListener listener)
	{
		_clipboardListeners.remove(listener);
	}

	/**
	 * Listeners run on the calling thread in the order they registered.
	 */
	private void fireClipboardChanged(ChangeEvent e)
	{
		Iterator iter = _clipboardListeners.iterator();
		do
		{
			if (!iter.hasNext())
			{
				break;
			}
			ChangeListener listener = (ChangeListener) iter.next();
			listener.stateChanged(e);
		} while (true);
	}

	/**
	 * The task cancels itself on its first run, which is scheduled for now, so the 10-second
	 * period never brings a second run.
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
		getRefreshTimer().schedule(destructTask, new Date(System.currentTimeMillis()), 10000L);
	}

	/**
	 * Created lazily on first use. The printer job's default page gets an imageable area at 36,36
	 * measuring 480 by 760 in 1/72-inch units, which is a half-inch top and left margin. Later
	 * calls return the stored format, including one chosen in pageSetup.
	 */
	public PageFormat getPageFormat()
	{
		if (_printerJob == null)
		{
			_printerJob = PrinterJob.getPrinterJob();
			_pageFormat = _printerJob.defaultPage();
			Paper paper = _pageFormat.getPaper();
			paper.setImageableArea(36D, 36D, 480D, 760D);
			_pageFormat.setPaper(paper);
		}
		return _pageFormat;
	}

	/**
	 * Calls getPageFormat first because _printerJob is still null until it has run. If the user
	 * cancels, pageDialog returns the format it was given, so the stored one stays as it was.
	 */
	public void pageSetup()
	{
		PageFormat pageFormat = getPageFormat();
		_pageFormat = _printerJob.pageDialog(pageFormat);
	}

	/**
	 * Built on first use from the export dialog bundle's "title" and "fileName.default" keys, then
	 * reused.
	 */
	public DataListExport getExport()
	{
		if (_export == null)
		{
			ResourceBundle bundle = _coordFactory.getI18NCoord().getResource(EXPORTDIALOG_RESOURCE_NAME);
			_export = new DataListExport(bundle.getString("title"), bundle.getString("fileName.default"));
		}
		return _export;
	}

	/**
	 * Creates a new report on every call and replaces the stored one.
	 */
	public UsageReport getUsageReport()
	{
		_usageReport = new UsageReport();
		return _usageReport;
	}

	public JFrame getFrame(JPanel pane)
	{
		return _multiPane.getFrame(pane);
	}

	/**
	 * Keys into the "panel" bundle and image resource names used by the constructor. Each is
	 * looked up afresh for every new instance.
	 */
	private static final String       DATALISTPNL_RESOURCE_NAME   = "panel";
	private static final String       ADD_TEXT                    = "Add.text";
	private static final String       ADD_DISPLAY                 = "add.name";
	private static final String       ADD_SHORT_DESCRIPTION       = "add.short.description";
	private static final String       ADD_LONG_DESCRIPTION        = "add.long.description";
	private static final String       CLONE_TEXT                  = "Clone.text";
	private static final String       CLONE_DISPLAY               = "clone.name";
	private static final String       CLONE_SHORT_DESCRIPTION     = "clone.short.description";
	private static final String       CLONE_LONG_DESCRIPTION      = "clone.long.description";
	private static final String       UPDATE_TEXT                 = "Update.text";
	private static final String       UPDATE_DISPLAY              = "update.name";
	private static final String       UPDATE_SHORT_DESCRIPTION    = "update.short.description";
	private static final String       UPDATE_LONG_DESCRIPTION     = "update.long.description";
	private static final String       DELETE_TEXT                 = "Delete.text";
	private static final String       OK_TEXT                     = "Ok.text";
	private static final String       CANCEL_TEXT                 = "Cancel.text";
	private static final String       HELP_TEXT                   = "help.text";
	private static final String       AUTOREFRESH_ICON            = "autoRefresh.gif";
	private static final String       AUTOREFRESH_ENABLE_TIP      = "AutoRefresh.enable.tip";
	private static final String       AUTOREFRESH_DISABLE_TIP     = "AutoRefresh.disable.tip";
	private static final String       DIRTY_ICON                  = "dirty.gif";
	private static final String       ADD_ICON                    = "add.gif";
	private static final String       CLONE_ICON                  = "clone.gif";
	private static final String       UPDATE_ICON                 = "update.gif";
	private static final String       DELETE_ICON                 = "delete.gif";
	private static final String       REFRESH_TEXT                = "Refresh.text";
	private static final String       REFRESH_ICON                = "refresh.gif";
	private static final String       MSG_RESOURCE_NAME           = "msg";
	private static final String       MSG_RETRIEVING              = "Retrieving";
	private static final String       MSG_SELECT_ERROR            = "SelectError";
	private static final String       MSG_REFRESHING              = "Refreshing";
	private static final String       MSG_SORTING                 = "Sorting";
	private static final String       MSG_ADDING                  = "Adding";
	private static final String       MSG_DELETING                = "Deleting";
	private static final String       MSG_UPDATING                = "Updating";
	private static final String       MSG_COPYING                 = "Copying";
	private static final String       MSG_PASTING                 = "Pasting";
	private static final String       MSG_PRINTING                = "Printing";
	private static final String       MSG_EXPORTING               = "Exporting";
	private static final String       MSG_READD_TITLE             = "ReAdd.Title";
	private static final String       MSG_READD_MSG               = "ReAdd.Msg";
	private static final String       MSG_OVERWRITE_TITLE         = "Overwrite.Title";
	private static final String       MSG_OVERWRITE_MSG           = "Overwrite.Msg";
	private static final String       MSG_REFRESH_MSG             = "Refresh.Msg";
	private static final String       MSG_ADD_TITLE               = "Add.Title";
	private static final String       MSG_ADD_MSG                 = "Add.Msg";
	private static final String       MSG_UPDATE_TITLE            = "Update.Title";
	private static final String       MSG_UPDATE_MSG              = "Update.Msg";
	private static final String       MSG_DELETE_TITLE            = "Delete.Title";
	private static final String       MSG_DELETE_MSG              = "Delete.Msg";
	private static final String       MSG_EMPTY_KEY_SLOT          = "EmptyKeySlot.Msg";
	private static final String       MSG_EMPTY_KEY_SLOTS         = "EmptyKeySlots.Msg";
	private static final String       DATAINSTANCE_NOTFOUND_MSG   = "DataInstance.NotFound.Msg";
	private static final String       MSG_DIRTYSTATUS             = "DirtyStatus";
	private static final String       MSG_MODIFIED_DIRTYSTATUS    = "Modified.DirtyStatus";
	private static final String       MSG_OUTOFORDER_DIRTYSTATUS  = "OutOfOrder.DirtyStatus";
	private static final String       MSG_NOTMATCHING_DIRTYSTATUS = "NotMatching.DirtyStatus";
	private static final String       MSG_DELETED_DIRTYSTATUS     = "Deleted.DirtyStatus";
	public static final String        ACTIONS_RESOURCE            = "actions";
	/**
	 * All of these are created in the constructor and destroyed and nulled in destruct.
	 */
	private RefreshAction             _refreshAction;
	private CopyAction                _copyAction;
	private PasteAction               _pasteAction;
	private AddAction                 _addAction;
	private CloneAction               _cloneAction;
	private UpdateAction              _updateAction;
	private DeleteAction              _deleteAction;
	private PageSetupAction           _pageSetupAction;
	private PrintAction               _printAction;
	private ExportAction              _exportAction;
	private UsageReportAction         _usageReportAction;
	private static final String       INSTANCES_TABLE_ICON        = "instancesTable.gif";
	private ImageIcon                 _instancesTableIcon;
	private static final String       MAX_DATALIST_SYS_PROP       = "max_datalists";
	/**
	 * Its declaration has no initializer, so the value the static block sets above survives class
	 * initialization. Adding an initializer here would overwrite it.
	 */
	private static int                _maxDataLists;
	/**
	 * These consumer references are kept so that destruct can remove the exact objects it
	 * registered.
	 */
	private ICBDataConsumer           _loginConsumer;
	private ICBDataConsumer           _cellGroupsConsumer;
	private ICBDataConsumer           _cellStatusChangeConsumer;
	private Timer                     _refreshTimer;
	private IDataDetails              _iDataDetails;
	/**
	 * A non-null value means a copy is pending. It also serves as the monitor that readers wait on
	 * in waitForPendingCopy.
	 */
	private Object                    _copyObject;
	private McClass                   _copyClass;
	/**
	 * Objects from the last completed copy. setClipBoardObjects replaces them, destructClipboard
	 * clears them, and readers receive copies of the list.
	 */
	private List                      _clipBoardObjects;
	private List                      _clipboardListeners;
	private static final String       SORT_RESOURCE_NAME = "sort";
	private ResourceBundle            _sortBundle;
	private static final String       EXPORTDIALOG_RESOURCE_NAME = "exportdialog";
	private static final String       UP_ARROW_ICON              = "upArrow.gif";
	private static final String       DOWN_ARROW_ICON            = "downArrow.gif";
	private ImageIcon                 _sortUpIcon;
	private ImageIcon                 _sortDownIcon;
	/**
	 * Last login state reported on the bus. It starts false, so only a logout that follows a login
	 * clears the clipboard.
	 */
	private boolean                   _loggedIn;
	/**
	 * Set together with _pageFormat on the first getPageFormat call. Both are nulled in destruct.
	 */
	private PrinterJob                _printerJob;
	private PageFormat                _pageFormat;
	private DataListExport            _export;
	private UsageReport               _usageReport;

}
