/*
 * Wraps a CellTree in a Swing panel and keeps it in step with the McCellCache singleton through
 * component-bus topics. The first setTree call with a non-null tree subscribes the bus consumers
 * and the group-status listener once. Each setTree call then replays the cache's grouping and cell
 * states and hands the tree its node icons. Bus callbacks and replays queue tree changes onto the
 * Swing event thread with invokeLater. Mouse handlers and the protected operation methods turn
 * user actions into named data requests such as "Connect", "StopCell" or "ReloadConfigCategory",
 * and destruct removes the subscriptions again.
 */
package com.zaldetra.sms.console.beans.celltree;

import com.zaldetra.sms.beans.celltree.CellTree;
import com.zaldetra.sms.beans.mcobject.mccellcache.IMcCell;
import com.zaldetra.sms.beans.mcobject.mccellcache.McCellCache;
import com.zaldetra.sms.console.beans.cellabout.CellAbout;
import com.zaldetra.sms.console.beans.cellpropertyeditor.CellPropertyEditor;
import com.zaldetra.sms.console.framework.GlobalConfigMediator;
import com.zaldetra.sms.console.framework.IConsoleBean;
import com.zaldetra.sms.console.framework.IPluggableComponentContainer;
import com.zaldetra.sms.console.framework.componentbus.CBDataAvailableEvent;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.console.framework.implementation.Framework;
import com.zaldetra.sms.console.framework.support.ComponentBusCoordinator;
import com.zaldetra.sms.console.framework.support.ConfigurationEvent;
import com.zaldetra.sms.console.framework.support.ConfigurationListener;
import com.zaldetra.sms.console.framework.support.DebugCoordinator;
import com.zaldetra.sms.console.framework.support.I18NCoordinator;
import com.zaldetra.sms.console.framework.support.ResourceCoordinator;
import com.zaldetra.sms.util.CellGroupIdentifier;
import com.zaldetra.sms.util.CellIdentifier;

import java.awt.GridLayout;
import java.awt.event.MouseEvent;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Implementing IConsoleBean lets the framework identify the panel through getID and getName and
 * release its subscriptions through destruct.
 */
public class ConsoleCellTree extends JPanel implements IConsoleBean {
	private static final String COMPONENT_NAME = "CellTree";
	private static final String COMPONENT_ID = "CellTree";

	/**
	 * Supplies the i18n, debug, resource and bus sites at construction, and is passed on to the
	 * CellAbout and CellPropertyEditor windows opened from the tree.
	 */
	private IPluggableComponentContainer _container;
	protected DebugCoordinator _debugCoord;
	protected ComponentBusCoordinator _busCoord;
	protected ResourceCoordinator _resourceCoord;
	protected I18NCoordinator _i18NCoord;
	private static final String DEBUG_MODULES_RESOURCE = "debugmodules";
	protected static final String CELLTREE_MODULE = "CellTreeConsoleBean";

	public static String MENU_RESOURCE = "menu";
	protected static String MSG_RESOURCE = "msg";

	private static final String CONFIRM_SHUTDOWN_MSG = "confirmMsgShutDown";
	private static final String CONFIRM_SHUTDOWN_TITLE = "confirmTitleShutDown";
	private static final String CONFIRM_STOP_MSG = "confirmMsgStop";
	private static final String CONFIRM_STOP_TITLE = "confirmTitleStop";

	private static final String CELLGROUP_IMAGE_FILE = "cellgroup.gif";
	private static final String PARTIAL_CELLGROUP_IMAGE_FILE = "partial_cellgroup.gif";
	private static final String PARTIAL_PASSIVE_CELLGROUP_IMAGE_FILE = "partial_cell_group_passive.gif";
	private static final String PASSIVE_CELLGROUP_IMAGE_FILE = "cell_group_passive.gif";

	private static final String CONNECTED_CELL_IMAGE_FILE = "connected_cell.gif";
	private static final String CONNECTED_BACKUPCELL_IMAGE_FILE = "connected_backupcell.gif";
	private static final String PAUSED_CELL_IMAGE_FILE = "paused_cell.gif";
	private static final String PAUSED_BACKUPCELL_IMAGE_FILE = "paused_backupcell.gif";
	private static final String DISCONNECTED_CELL_IMAGE_FILE = "disconnected_cell.gif";
	private static final String DISCONNECTED_BACKUPCELL_IMAGE_FILE = "disconnected_backupcell.gif";
	private static final String PASSIVE_CELL_IMAGE_FILE = "cell_passive.gif";
	private static final String HOURGLASS_IMAGE_FILE = "hourglass.gif";

	private ImageIcon _cellGroupImageIcon;
	private ImageIcon _partialCellGroupImageIcon;
	private ImageIcon _passiveCellGroupImageIcon;
	private ImageIcon _partialPassiveCellGroupImageIcon;

	private ImageIcon _connectedCellImageIcon;
	private ImageIcon _connectedBackupCellImageIcon;
	private ImageIcon _pausedCellImageIcon;
	private ImageIcon _pausedBackupCellImageIcon;
	private ImageIcon _disconnectedCellImageIcon;
	private ImageIcon _disconnectedBackupCellImageIcon;
	private ImageIcon _passiveCellImageIcon;
	private ImageIcon _hourglassImageIcon;

	/**
	 * Stays null until setTree supplies a tree; the mouse handlers, getJTree and the queued tree
	 * updates all dereference it, so setTree must run before any of them.
	 */
	private CellTree _cellTree;

	protected String _debugModule;

	/**
	 * Holds the last cache instance seen; the cell-groups consumer compares by reference, so only
	 * a different McCellCache object triggers a regroup, and destruct clears it.
	 */
	protected McCellCache _cellCache;

	/**
	 * Reads "cell_group_status" from each new global configuration; new Boolean(String) yields
	 * true only for "true" in any letter case, so a missing value turns group status off.
	 */
	private ConfigurationListener _groupStatusListener;

	private ICBDataConsumer _cellGroupsConsumer;
	private ICBDataConsumer _changedCellStatusConsumer;
	private ICBDataConsumer _eventReceptionEnabledConsumer;

	/**
	 * Starts false so the constructor's enableCellConnectOperations(true) call sees a real
	 * transition and builds the popup and the connect consumers.
	 */
	private boolean _cellConnectEnabled;
	private boolean _cellControlEnabled;

	/**
	 * Passed as the requester in fireDataRequest for "Connect" and "Disconnect", so replies to
	 * those requests reach them; they only write a debug line.
	 */
	private ICBDataConsumer _connectConsumer;
	private ICBDataConsumer _disconnectConsumer;

	/**
	 * Created when connect operations are enabled and set to null when they are disabled; one
	 * instance is reused for every right-click on a group node.
	 */
	private CellGroupNodePopUp _cellGroupNodePopUp = null;

	/**
	 * Uses CELLTREE_MODULE as the debug module key; subclasses can pass their own key through the
	 * second constructor.
	 */
	public ConsoleCellTree(IPluggableComponentContainer container) {
		this(container, CELLTREE_MODULE);
	}

	/**
	 * The i18n coordinator has to exist before the debug module is registered, because the
	 * module's display label comes from the "debugmodules" bundle; ResourceBundle.getString throws
	 * MissingResourceException if debugModule has no entry there.
	 */
	public ConsoleCellTree(IPluggableComponentContainer container,
			String debugModule) {
		_container = container;
		_debugModule = debugModule;

		_i18NCoord = new I18NCoordinator(this, container.getI18NSite());
		_debugCoord = new DebugCoordinator(container.getDebugSite());
		ResourceBundle resource = _i18NCoord
				.getResource(DEBUG_MODULES_RESOURCE);
		_debugCoord.addDebugModule(debugModule, resource.getString(debugModule),
				3);
		_resourceCoord = new ResourceCoordinator(this, container
				.getResourceSite());
		_busCoord = new ComponentBusCoordinator(container.getComponentBus());

		_cellGroupImageIcon = _resourceCoord
				.getImageResource(CELLGROUP_IMAGE_FILE);
		_partialCellGroupImageIcon = _resourceCoord
				.getImageResource(PARTIAL_CELLGROUP_IMAGE_FILE);
		_connectedCellImageIcon = _resourceCoord
				.getImageResource(CONNECTED_CELL_IMAGE_FILE);
		_connectedBackupCellImageIcon = _resourceCoord
				.getImageResource(CONNECTED_BACKUPCELL_IMAGE_FILE);
		_pausedCellImageIcon = _resourceCoord
				.getImageResource(PAUSED_CELL_IMAGE_FILE);
		_pausedBackupCellImageIcon = _resourceCoord
				.getImageResource(PAUSED_BACKUPCELL_IMAGE_FILE);
		_disconnectedCellImageIcon = _resourceCoord
				.getImageResource(DISCONNECTED_CELL_IMAGE_FILE);
		_disconnectedBackupCellImageIcon = _resourceCoord
				.getImageResource(DISCONNECTED_BACKUPCELL_IMAGE_FILE);
		_hourglassImageIcon = _resourceCoord
				.getImageResource(HOURGLASS_IMAGE_FILE);
		_partialPassiveCellGroupImageIcon = _resourceCoord
				.getImageResource(PARTIAL_PASSIVE_CELLGROUP_IMAGE_FILE);
		_passiveCellGroupImageIcon = _resourceCoord
				.getImageResource(PASSIVE_CELLGROUP_IMAGE_FILE);
		_passiveCellImageIcon = _resourceCoord
				.getImageResource(PASSIVE_CELL_IMAGE_FILE);

		// A 1x1 GridLayout makes the single CellTree added by setTree fill the whole panel.
		setLayout(new GridLayout(1, 1));

		_groupStatusListener = new ConfigurationListener() {
			public void newConfiguration(ConfigurationEvent e) {
				String enable = (String) e.getNewConfig().get(
						"cell_group_status");
				getCellTree().setEnableGroupStatus(new Boolean(enable));
			}
		};

		// Receives the cache on "mccellcache_cellgroups"; if the same instance arrives twice, the
		// second delivery changes nothing.
		_cellGroupsConsumer = new ICBDataConsumer() {
			public void dataAvailable(IComponentBusEvent cbe) {
				McCellCache cellCache = (McCellCache) cbe.getData();
				if (cellCache != _cellCache) {
					_cellCache = cellCache;
					handleCellGroupingChanged(cellCache);
				}
			}
		};

		// Expects a Vector of [CellIdentifier, status]. Take a "connecting" event with connecting
		// stamp 100, connected stamp 150 and the handled flag set: it is dropped. With a
		// connecting stamp of 200 it passes through. A "connected" event sets the flag before it
		// is forwarded, so connecting events stamped no later than it are dropped afterwards.
		_changedCellStatusConsumer = new ICBDataConsumer() {
			public void dataAvailable(IComponentBusEvent cbe) {
				Vector data = (Vector) cbe.getData();
				CellIdentifier cellId = (CellIdentifier) data.get(0);
				String cellName = cellId.toString();
				Object cellStatus = data.get(1);
				if (McCellCache.cellStatusToString(cellStatus)
						.equalsIgnoreCase("connecting")) {
					// ignore a stale "connecting" that arrives after the connect was already handled
					if ((cellId.getConnectingTimeStamp() <= cellId.getConnectedTimeStamp())
							&& cellId.getConnectedEventHandled()) {
						return;
					}
				} else if (McCellCache.cellStatusToString(cellStatus)
						.equalsIgnoreCase("connected")) {
					cellId.setConnectedEventHandled(true);
				}
				handleCellStatusChanged(cellName, cellStatus);
			}
		};

		// Expects a Vector of [cell name String, Boolean]; the Boolean is unboxed here, so a null
		// second element throws before the tree is touched.
		_eventReceptionEnabledConsumer = new ICBDataConsumer() {
			public void dataAvailable(IComponentBusEvent cbe) {
				Vector data = (Vector) cbe.getData();
				String cellName = (String) data.get(0);
				boolean eventReceptionEnabled = ((Boolean) data.get(1))
						.booleanValue();
				handleEventReceptionEnabledChanged(cellName,
						eventReceptionEnabled);
			}
		};

		// Connect operations start enabled and control operations disabled, so showTree and
		// hideTree fire nothing until enableCellControlOperations(true) is called.
		enableCellConnectOperations(true);
		enableCellControlOperations(false);
	}

	/**
	 * Clears the panel first so that only the new tree is shown. The listener and bus consumers
	 * are registered only on the first call that brings a non-null tree, which keeps a second
	 * setTree from subscribing twice. Later calls carry the previous tree's group-status flag over
	 * to the replacement.
	 */
	protected void setTree(CellTree cellTree) {
		removeAll();
		if (_cellTree == null) {
			_cellTree = cellTree;
			if (_cellTree != null) {
				GlobalConfigMediator.getInstance()
						.addConfigurationListener(_groupStatusListener);
				_busCoord.addConsumer(_cellGroupsConsumer,
						"mccellcache_cellgroups");
				_busCoord.addConsumer(_changedCellStatusConsumer,
						"mccellcache_cellstatus");
				_busCoord.addConsumer(_eventReceptionEnabledConsumer,
						"mccellcache_celleventreceptionenabled");
			}
		} else {
			boolean enableGroupStatus = _cellTree.getEnableGroupStatus();
			_cellTree = cellTree;
			if (_cellTree != null)
				_cellTree.setEnableGroupStatus(enableGroupStatus);
		}
		// Storing the singleton here means a later cell-groups event carrying this same instance
		// is ignored by the reference check.
		_cellCache = McCellCache.getInstance();

		// Replays the current grouping and then every cell's status, so a new tree shows the
		// present state without waiting for bus events. Each step is queued with invokeLater and
		// runs in this order.
		handleCellGroupingChanged(_cellCache);
		Iterator iter = _cellCache.getCells().iterator();
		while (iter.hasNext()) {
			IMcCell mcCell = (IMcCell) iter.next();
			handleCellStatusChanged(mcCell.getName(), mcCell.getStatus());
		}

		// If setTree runs on the event thread, the queued updates above run only after it returns,
		// so the images set here are already in place when they do.
		_cellTree.setCellGroupNodeImage(_cellGroupImageIcon.getImage());
		_cellTree.setPartialCellGroupNodeImage(_partialCellGroupImageIcon
				.getImage());
		_cellTree.setConnectedCellNodeImage(_connectedCellImageIcon.getImage());
		_cellTree.setConnectedBackupCellNodeImage(_connectedBackupCellImageIcon
				.getImage());
		_cellTree.setPausedCellNodeImage(_pausedCellImageIcon.getImage());
		_cellTree.setPausedBackupCellNodeImage(_pausedBackupCellImageIcon
				.getImage());
		_cellTree.setDisconnectedCellNodeImage(_disconnectedCellImageIcon
				.getImage());
		_cellTree.setDisconnectedBackupCellNodeImage(_disconnectedBackupCellImageIcon
				.getImage());
		_cellTree.setConnectingCellNodeImage(_hourglassImageIcon.getImage());
		_cellTree.setPassiveCellNodeImage(_passiveCellImageIcon.getImage());
		_cellTree
				.setPartialPassiveCellGroupNodeImage(_partialPassiveCellGroupImageIcon
						.getImage());
		_cellTree.setPassiveCellGroupNodeImage(_passiveCellGroupImageIcon
				.getImage());
		
        add(_cellTree);
	}

	public String getID() {
		return COMPONENT_ID;
	}

	public String getName() {
		return COMPONENT_NAME;
	}

	/**
	 * Unsubscribes the same three topics and listener that setTree registers, then disables
	 * connect operations so the "Connect" and "Disconnect" consumers are removed and the group
	 * popup is dropped.
	 */
	public void destruct() {
		_cellCache = null;
		GlobalConfigMediator.getInstance().removeConfigurationListener(
				_groupStatusListener);
		_busCoord.removeConsumer(_cellGroupsConsumer,
				"mccellcache_cellgroups");
		_busCoord.removeConsumer(_changedCellStatusConsumer,
				"mccellcache_cellstatus");
		_busCoord.removeConsumer(_eventReceptionEnabledConsumer,
				"mccellcache_celleventreceptionenabled");
		enableCellConnectOperations(false);
	}

	/**
	 * Acts only on a change of state. Going from enabled to disabled unsubscribes the two
	 * consumers and drops the popup. Going from disabled to enabled sets up CellAbout debugging
	 * and the PropagateDialog resources, builds a new popup and subscribes fresh consumers.
	 * Repeating the current value only reassigns the flag.
	 */
	public void enableCellConnectOperations(boolean enable) {
		if (_cellConnectEnabled && !enable) {
			_busCoord.removeConsumer(_connectConsumer,
					"Connect");
			_busCoord.removeConsumer(_disconnectConsumer,
					"Disconnect");
			_cellGroupNodePopUp = null;
		}
		if (!_cellConnectEnabled && enable) {
			CellAbout.initDebug(_container);
			PropagateDialog.setResources(_i18NCoord
					.getResource("propagatedialog"));
			_cellGroupNodePopUp = new CellGroupNodePopUp(this, _i18NCoord
					.getResource(MENU_RESOURCE));
			_connectConsumer = new ICBDataConsumer() {
				public void dataAvailable(IComponentBusEvent cbe) {
					_debugCoord.debugIt("Recieved connect request: "
							+ cbe.getData(), _debugModule,
							1);
				}
			};
			_busCoord.addConsumer(_connectConsumer, "Connect");
			_disconnectConsumer = new ICBDataConsumer() {
				public void dataAvailable(IComponentBusEvent cbe) {
					_debugCoord.debugIt("Recieved disconnect request: "
							+ cbe.getData(), _debugModule,
							1);
				}
			};
			_busCoord.addConsumer(_disconnectConsumer,
					"Disconnect");
		}
		_cellConnectEnabled = enable;
	}

	/**
	 * Only stores the flag; showTree, hideTree and isCellControlEnabled read it.
	 */
	public void enableCellControlOperations(boolean enable) {
		_cellControlEnabled = enable;
	}

	/**
	 * Ignored while connect operations are off. A double-click on a cell node sends a connect
	 * request only if the cached status is the MCCELLSTATUS_DISCONNECTED constant, compared by
	 * reference; group nodes and other statuses do nothing.
	 */
	public void handleCellTreeNodeMouseDoubleClicked(MouseEvent e) {
		if (!_cellConnectEnabled)
			return;

		DefaultMutableTreeNode clickedNode = _cellTree.getNode(e.getX(), e
				.getY());
		if (clickedNode == null)
			return;

		Object nodeObject = clickedNode.getUserObject();
		if (nodeObject instanceof CellIdentifier) {
			CellIdentifier cellId = (CellIdentifier) nodeObject;
			IMcCell mcCell = McCellCache.getInstance().getCellByName(
					cellId.getIdentifier());
			Object cellStatus = mcCell.getStatus();
			if (cellStatus == McCellCache.MCCELLSTATUS_DISCONNECTED) {
				connect(mcCell);
			}
		}
	}

	/**
	 * Only right-clicks, tested through the BUTTON3_MASK modifier bit, do anything. A group node
	 * reuses the shared popup after its group id is set, while a cell node gets a new
	 * CellNodePopUp built for that cell. The popup opens at the click point, relative to this
	 * panel.
	 */
	public void handleCellTreeNodeMouseClicked(MouseEvent e) {
		if (!_cellConnectEnabled)
			return;

		DefaultMutableTreeNode clickedNode = _cellTree.getNode(e.getX(), e
				.getY());
		if (clickedNode == null)
			return;

		Object nodeObject = clickedNode.getUserObject();
		if ((e.getModifiers() & MouseEvent.BUTTON3_MASK) == MouseEvent.BUTTON3_MASK) {
			if (nodeObject instanceof CellGroupIdentifier) {
				_cellGroupNodePopUp.setCellGroupId((CellGroupIdentifier) nodeObject);
				_cellGroupNodePopUp.show(this, e.getX(), e.getY());
			} else if (nodeObject instanceof CellIdentifier) {
				CellNodePopUp cellNodePopUp = new CellNodePopUp(this,
						_i18NCoord.getResource(MENU_RESOURCE),
						(CellIdentifier) nodeObject);
				cellNodePopUp.show(this, e.getX(), e.getY());
			}
		}
	}

	public boolean isCellConnectEnabled() {
		return _cellConnectEnabled;
	}

	public boolean isCellControlEnabled() {
		return _cellControlEnabled;
	}

	/**
	 * Package-private, so only classes in this package can fire bus traffic through the panel's
	 * coordinator.
	 */
	ComponentBusCoordinator getBusCoord() {
		return _busCoord;
	}

	/**
	 * Sends a polling-start event with no payload, and only while control operations are enabled;
	 * hideTree sends the matching stop event under the same condition.
	 */
	public void showTree() {
		if (_cellControlEnabled) {
			CBDataAvailableEvent e = new CBDataAvailableEvent(this,
					"mccellcache_eventreceptionenabled_polling_start",
					null);
			_busCoord.fireDataAvailable(e,
					"mccellcache_eventreceptionenabled_polling_start");
		}
	}

	public void hideTree() {
		if (_cellControlEnabled) {
			CBDataAvailableEvent e = new CBDataAvailableEvent(this,
					"mccellcache_eventreceptionenabled_polling_stop",
					null);
			_busCoord.fireDataAvailable(e,
					"mccellcache_eventreceptionenabled_polling_stop");
		}
	}

	public CellTree getCellTree() {
		return _cellTree;
	}

	public JTree getJTree() {
		// Throws NullPointerException if setTree has not yet supplied a tree.
		return _cellTree.getTree();
	}

	/**
	 * Logs at once on the calling thread, but the regroup itself is queued for the Swing event
	 * thread. The thread is renamed only while the task runs, then restored, so the work is
	 * labelled in thread dumps.
	 */
	private void handleCellGroupingChanged(final McCellCache cellCache) {
		_debugCoord.debugIt("handleCellGroupingChanged", _debugModule,
				1);
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				String origName = Thread.currentThread().getName();
				Thread.currentThread().setName("ConsoleCellTree CellGroupingChg");
				_cellTree.handleCellGroupingChanged(cellCache);
				Thread.currentThread().setName(origName);
			}
		});
	}

	/**
	 * Queues the change for the event thread; cellName and the flag are copied into the task's
	 * name while it runs.
	 */
	private void handleEventReceptionEnabledChanged(final String cellName,
			final boolean b) {
		_debugCoord.debugIt("handleEventReceptionEnabledChanged " + cellName
				+ " - " + b, _debugModule, 1);
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				String origName = Thread.currentThread().getName();
				Thread.currentThread().setName("ConsoleCellTree EventReceptionChg (" + cellName + ", " + b + ")");
				_cellTree.setEventReceptionEnabled(cellName, b);
				Thread.currentThread().setName(origName);
			}
		});
	}

	/**
	 * For a connected status, the event-reception request is fired immediately on the calling
	 * thread, before the tree update is queued. The answer returns through the
	 * "mccellcache_celleventreceptionenabled" consumer and then updates the node.
	 */
	protected void handleCellStatusChanged(final String cellName,
			final Object newStatus) {
		_debugCoord.debugIt("handleCellStatusChanged: " + cellName
				+ " newStatus: " + McCellCache.cellStatusToString(newStatus),
				_debugModule, 1);
		if (newStatus == McCellCache.MCCELLSTATUS_CONNECTED) {
			CBDataAvailableEvent e = new CBDataAvailableEvent(this,
					"mccellcache_eventreceptionenabled_request", cellName);
			_busCoord.fireDataAvailable(e,
					"mccellcache_eventreceptionenabled_request");
		}
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				String origName = Thread.currentThread().getName();
				Thread.currentThread().setName("ConsoleCellTree CellStatusChg (" + cellName + ", " + McCellCache.cellStatusToString(newStatus)+ ")");
				_cellTree.handleCellStatusChanged(cellName, newStatus);
				Thread.currentThread().setName(origName);
			}
		});
	}

	/**
	 * Names _connectConsumer as the requester, so the reply to "Connect" reaches that consumer and
	 * is logged; the payload is the cell's id from IMcCell.getCellId.
	 */
	protected void connect(IMcCell cell) {
		_debugCoord.debugIt("connect to cell " + cell.getName(), _debugModule,
				1);
		_busCoord.fireDataRequest(_connectConsumer,
				"Connect", cell.getCellId());
	}

	/**
	 * Mirrors connect, using "Disconnect" and _disconnectConsumer.
	 */
	protected void disconnect(IMcCell cell) {
		_debugCoord.debugIt("disconnect from cell " + cell.getName(),
				_debugModule, 1);
		_busCoord.fireDataRequest(_disconnectConsumer,
				"Disconnect", cell.getCellId());
	}

	/**
	 * Opens the property editor for the cell; the panel keeps no reference to the editor.
	 */
	protected void editCellProps(CellIdentifier cellId) {
		new CellPropertyEditor(_container, cellId);
	}

	protected void aboutCell(CellIdentifier cellId) {
		new CellAbout(_container, cellId);
	}

	/**
	 * Sends "PauseCell" with no requester, then at once asks for the cell's event-reception state
	 * by its identifier string, so the tree can refresh when the answer arrives on the bus.
	 */
	protected void pauseCell(CellIdentifier cellId) {
		_debugCoord.debugIt("pause cell " + cellId, _debugModule,
				1);
		_busCoord.fireDataRequest(null, "PauseCell", cellId);
		CBDataAvailableEvent e = new CBDataAvailableEvent(this,
				"mccellcache_eventreceptionenabled_request", cellId
						.getIdentifier());
		_busCoord.fireDataAvailable(e,
				"mccellcache_eventreceptionenabled_request");
	}

	/**
	 * Same two steps as pauseCell, but the request name is "StartCell".
	 */
	protected void resumeCell(CellIdentifier cellId) {
		_debugCoord.debugIt("resume cell " + cellId, _debugModule,
				1);
		_busCoord.fireDataRequest(null, "StartCell", cellId);
		CBDataAvailableEvent e = new CBDataAvailableEvent(this,
				"mccellcache_eventreceptionenabled_request", cellId
						.getIdentifier());
		_busCoord.fireDataAvailable(e,
				"mccellcache_eventreceptionenabled_request");
	}

	/**
	 * Asks for confirmation in a dialog owned by the application frame, with a message of the form
	 * "<bundle text> <cellId>?". Only YES sends "StopCell"; NO or closing the dialog logs a cancel
	 * instead.
	 */
	protected void stopCell(CellIdentifier cellId) {
		ResourceBundle bundle = _i18NCoord.getResource(MSG_RESOURCE);
		String msg = bundle.getString(CONFIRM_STOP_MSG) + " " + cellId + "?";
		String title = bundle.getString(CONFIRM_STOP_TITLE);
		int option = JOptionPane.showConfirmDialog(Framework.getInstance()
				.getApplicationFrame(), msg, title,
				JOptionPane.YES_NO_OPTION);
		if (option != JOptionPane.YES_OPTION) {
			_debugCoord.debugIt("stop canceled cell " + cellId, _debugModule,
					1);
		} else {
			_debugCoord.debugIt("stop cell " + cellId, _debugModule,
					1);
			_busCoord.fireDataRequest(null, "StopCell", cellId);
		}
	}

	/**
	 * Same confirmation flow as stopCell, using the shutdown message keys and the "ShutDownCell"
	 * request.
	 */
	protected void shutdownCell(CellIdentifier cellId) {
		ResourceBundle bundle = _i18NCoord.getResource(MSG_RESOURCE);
		String msg = bundle.getString(CONFIRM_SHUTDOWN_MSG) + " " + cellId
				+ "?";
		String title = bundle.getString(CONFIRM_SHUTDOWN_TITLE);
		int option = JOptionPane.showConfirmDialog(Framework.getInstance()
				.getApplicationFrame(), msg, title,
				JOptionPane.YES_NO_OPTION);
		if (option != JOptionPane.YES_OPTION) {
			_debugCoord.debugIt("shutdown canceled cell " + cellId,
					_debugModule, 1);
		} else {
			_debugCoord.debugIt("shutdown cell " + cellId, _debugModule,
					1);
			_busCoord.fireDataRequest(null, "ShutDownCell",
					cellId);
		}
	}

	/**
	 * Sends "CellStatbld" for the cell with no requester, so no reply is collected here.
	 */
	protected void buildStateCell(CellIdentifier cellId) {
		_debugCoord.debugIt("build state of cell " + cellId, _debugModule,
				1);
		_busCoord.fireDataRequest(null, "CellStatbld", cellId);
	}

	/**
	 * With a null destination the payload is the bare CellIdentifier, logged as "to ALL".
	 * Otherwise the payload is a Vector of [cellId, destinationName], so a receiver has to handle
	 * both payload shapes.
	 */
	protected void propagateCell(CellIdentifier cellId,
			String destinationName) {
		if (destinationName == null)
			_debugCoord.debugIt("propagate from cell " + cellId + " to ALL",
					_debugModule, 1);
		else
			_debugCoord.debugIt("propagate from cell " + cellId + " to "
					+ destinationName, _debugModule,
					1);

		if (destinationName == null)
			_busCoord.fireDataRequest(null, "SetCellPropagation",
					cellId);
		else {
			Vector args = new Vector(2);
			args.add(cellId);
			args.add(destinationName);
			_busCoord.fireDataRequest(null, "SetCellPropagation",
					args);
		}
	}

	/**
	 * Sends [cellId, "on"] and then schedules a single request for the metrics start time 1000 ms
	 * later. The Timer is created as a daemon, so its thread does not keep the JVM alive. Each
	 * call creates its own Timer.
	 */
	protected void metricsOnCell(final CellIdentifier cellId) {
		_debugCoord.debugIt("metrics of cell " + cellId + " on", _debugModule,
				1);
		Vector args = new Vector(2);
		args.add(cellId);
		args.add("on");
		_busCoord.fireDataRequest(null, "ControlCellMetrics",
				args);
		// ask for the metrics start time shortly after switching metrics on
		Timer pollMetricsOnTimer = new Timer(true);
		TimerTask pollMetricsOnTask = new TimerTask() {
			public void run() {
				CBDataAvailableEvent e = new CBDataAvailableEvent(this,
						"mccellcache_metricstimeon_request", cellId
								.getIdentifier());
				_busCoord.fireDataAvailable(e,
						"mccellcache_metricstimeon_request");
			}
		};
		pollMetricsOnTimer.schedule(pollMetricsOnTask, 1000);
	}

	/**
	 * Sends [cellId, "off"] and asks for the metrics start time at once, with no delay, unlike
	 * metricsOnCell.
	 */
	protected void metricsOffCell(CellIdentifier cellId) {
		_debugCoord.debugIt("metrics of cell " + cellId + " off", _debugModule,
				1);
		Vector args = new Vector(2);
		args.add(cellId);
		args.add("off");
		_busCoord.fireDataRequest(null, "ControlCellMetrics",
				args);
		CBDataAvailableEvent e = new CBDataAvailableEvent(this,
				"mccellcache_metricstimeon_request", cellId.getIdentifier());
		_busCoord.fireDataAvailable(e, "mccellcache_metricstimeon_request");
	}

	/**
	 * Sends [cellId, "reset"]; no follow-up request is made.
	 */
	protected void metricsResetCell(CellIdentifier cellId) {
		_debugCoord.debugIt("metrics of cell " + cellId + " reset",
				_debugModule, 1);
		Vector args = new Vector(2);
		args.add(cellId);
		args.add("reset");
		_busCoord.fireDataRequest(null, "ControlCellMetrics",
				args);
	}

	/**
	 * Each reload method sends "ReloadConfigCategory" with a Vector of [cellId, category]; this
	 * one uses category "cell", and only the category string differs between them.
	 */
	protected void restartCell(CellIdentifier cellId) {
		_debugCoord.debugIt("restart cell " + cellId, _debugModule,
				1);
		Vector args = new Vector(2);
		args.add(cellId);
		args.add("cell");
		_busCoord.fireDataRequest(null,
				"ReloadConfigCategory", args);
	}

	/**
	 * Category "all".
	 */
	protected void reloadAllCell(CellIdentifier cellId) {
		_debugCoord.debugIt("reload all of cell " + cellId, _debugModule,
				1);
		Vector args = new Vector(2);
		args.add(cellId);
		args.add("all");
		_busCoord.fireDataRequest(null,
				"ReloadConfigCategory", args);
	}

	/**
	 * Category "collect".
	 */
	protected void reloadCollectorsCell(CellIdentifier cellId) {
		_debugCoord.debugIt("reload collectors of cell " + cellId,
				_debugModule, 1);
		Vector args = new Vector(2);
		args.add(cellId);
		args.add("collect");
		_busCoord.fireDataRequest(null,
				"ReloadConfigCategory", args);
	}

	/**
	 * Category "kb".
	 */
	protected void reloadKbCell(CellIdentifier cellId) {
		_debugCoord.debugIt("reload kb of cell " + cellId, _debugModule,
				1);
		Vector args = new Vector(2);
		args.add(cellId);
		args.add("kb");
		_busCoord.fireDataRequest(null,
				"ReloadConfigCategory", args);
	}

	/**
	 * Category "data".
	 */
	protected void reloadDataCell(CellIdentifier cellId) {
		_debugCoord.debugIt("reload data of cell " + cellId, _debugModule,
				1);
		Vector args = new Vector(2);
		args.add(cellId);
		args.add("data");
		_busCoord.fireDataRequest(null,
				"ReloadConfigCategory", args);
	}

	/**
	 * Category "conf".
	 */
	protected void reloadConfigCell(CellIdentifier cellId) {
		_debugCoord.debugIt("reload configuration of cell " + cellId,
				_debugModule, 1);
		Vector args = new Vector(2);
		args.add(cellId);
		args.add("conf");
		_busCoord.fireDataRequest(null,
				"ReloadConfigCategory", args);
	}

	/**
	 * Category "dir".
	 */
	protected void reloadDirCell(CellIdentifier cellId) {
		_debugCoord.debugIt("reload directory of cell " + cellId, _debugModule,
				1);
		Vector args = new Vector(2);
		args.add(cellId);
		args.add("dir");
		_busCoord.fireDataRequest(null,
				"ReloadConfigCategory", args);
	}

	/**
	 * Category "trace".
	 */
	protected void reloadTraceCell(CellIdentifier cellId) {
		_debugCoord.debugIt("reload trace of cell " + cellId, _debugModule,
				1);
		Vector args = new Vector(2);
		args.add(cellId);
		args.add("trace");
		_busCoord.fireDataRequest(null,
				"ReloadConfigCategory", args);
	}
}
