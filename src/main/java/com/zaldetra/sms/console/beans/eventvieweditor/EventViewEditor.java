/*
 * Loads a user's and the global event-view data after login, shows them as a tree beside a slot
 * order list in one shared frame, and turns stored filter and slot order nodes into Filter and
 * SlotOrder objects for other console parts. init stores the container, bus and user in static
 * fields. getInstance then builds the frame, registers bus consumers and asks for the current
 * login state. The first login creates the data source and runs initialAfterConnection. That
 * method reads both view files through readInData, which polls a flag that dataArrived sets,
 * builds the two sub-editors, the GUI and the mediator, and then wakes threads waiting on
 * _syncInitiated. For servers above version 300, showMe and a login only request file time stamps,
 * and the reply in dataAvailable decides whether to reload, cache in or just record before the
 * frame is shown. getPopupMenu blocks on _syncGotData until _gotData is true.
 */
package com.zaldetra.sms.console.beans.eventvieweditor;

import com.zaldetra.sms.beans.mcobject.CellNotRegisteredException;
import com.zaldetra.sms.beans.mcobject.McClass;
import com.zaldetra.sms.beans.mcobject.McKbCache;
import com.zaldetra.sms.beans.mcobject.McSlot;
import com.zaldetra.sms.beans.mcobject.mccellcache.McCellCache;
import com.zaldetra.sms.console.beans.classchooser.ClassChooserDialog;
import com.zaldetra.sms.console.beans.eventlist.EventListIdentifier;
import com.zaldetra.sms.console.framework.IConfigurationLoadListener;
import com.zaldetra.sms.console.framework.IConsoleBean;
import com.zaldetra.sms.console.framework.IPluggableComponentContainer;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBus;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.console.framework.implementation.Framework;
import com.zaldetra.sms.console.util.MsgUtil;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.Filter;
import com.zaldetra.sms.util.MccsResponseData;
import com.zaldetra.sms.util.SlotOrder;
import com.zaldetra.sms.util.gui.BMCJFrame;
import com.zaldetra.sms.util.gui.DefaultItmTree;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Enumeration;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.WindowConstants;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Main frame of the event view editor; it is responsible for
 * coordinating FilterEditor and SlotOrderEditor.
 */
public class EventViewEditor extends BMCJFrame implements IConsoleBean,
		ICBDataConsumer, IDataListener, IConfigurationLoadListener {
	/**
	 * getName and getID return these two constants.
	 */
	public static final String COMPONENT_NAME = "EventViewEditor";

	public static final String COMPONENT_ID = "eventvieweditor";

	/**
	 * Tracks the last login state handled, so handleUserStateChange acts only when the state
	 * flips.
	 */
	private boolean _loggedIn = false;

	/**
	 * Static and shared by every instance; it names the user's view in readInData and forms the
	 * configuration key "EventViewEditor" plus the name for the tooltip switch.
	 */
	protected static String _userName = null;

	/**
	 * Stays -1 until a produce_version reply with error code 1 arrives; showMe, handleUserLoggedIn
	 * and writeData2Disk ask for file time stamps only when it is above 300.
	 */
	protected static int _mccsVersion = -1;

	/**
	 * The anonymous consumer below sets this back to null after its first reply, and both the
	 * change consumer and destruct check it before removing it from the bus.
	 */
	private ICBDataConsumer _currentLoginStateConsumer; // login
														// state, is not
														// null only if user has
														// not logged in

	private ICBDataConsumer _changedLoginStateConsumer; // login
														// state, singleton

	protected IDataSource _dataSource = null;

	/**
	 * Holds the type-0 nodes collected by resetReferenceNodes; isNodeExisted tests membership with
	 * Vector.contains, which uses equals.
	 */
	protected Vector _referenceNodes = new Vector();

	/**
	 * Each readInData sets this to true, and showMe clears it on its next run; while it is true,
	 * showMe rebuilds the reference nodes instead of reloading the tree from the cache.
	 */
	protected boolean _firstTime;

	/**
	 * Built in the constructor with a tooltip override, but its model is set only in
	 * initialAfterConnection and replaced in cacheInData.
	 */
	private DefaultItmTree _tree;

	/**
	 * Created in initialAfterConnection, so it is null until the first successful initialization.
	 */
	private JList _list;

	private DefaultListModel _listModel = null;

	/**
	 * The two arrows, OK and Cancel are created in buildGUI and then registered with the mediator
	 * in setMediator.
	 */
	private JButton _leftArrow = null;

	private JButton _rightArrow = null;

	private JButton _okButton = null;

	private JButton _cancelButton = null;
	
	/**
	 * Its selected state is stored as "true" or "false" in the configuration under
	 * "EventViewEditor" plus the user name.
	 */
	private JToggleButton _tooltipSwitch = null;
	
	private String _hideToolTipText;
	
	private String _showToolTipText;
	
	// resources
	private EventViewI18NCoordinator _evI18NCoord;

	/**
	 * Taken from the "guiname" resource; initialAfterConnection sets it to null once the
	 * sub-editors have their titles, and buildGUI reads its own local bundle instead.
	 */
	private ResourceBundle _bundle;

	private ResourceBundle _errBundle;

	// for sub editors
	private FilterBuilder _filterEditor = null;

	/**
	 * Both sub-editors are constructed only in initialAfterConnection, after readInData succeeds;
	 * reGetData, dataAvailable and the show methods call them directly.
	 */
	private SlotOrderEditor _slotOrderEditor = null;

	/**
	 * Static; built in initialAfterConnection with both sub-editors as listeners, and destroyed
	 * and cleared in destruct.
	 */
	private static ClassChooserDialog _eventClassDialog = null;

	/**
	 * Set by init and cleared by destruct; the constructor reads them, so init must run before
	 * getInstance.
	 */
	private static IPluggableComponentContainer _container = null;

	protected static IComponentBus _bus = null;

	/**
	 * Tracks unsaved tree changes (getIsChanged) and a pending server switch (isMccsSwitched);
	 * initialState resets it after data is saved or reloaded.
	 */
	private EventViewEditMediator _mediator = null;
	
	/**
	 * Created on demand by readInData; it parses the downloaded XML and builds the XML that
	 * writeData2Disk sends.
	 */
	private EventViewXmlHandler _handler = null;

	private static Frame _owner;
	
	private static Vector _cellNames;

	/**
	 * The one instance that getInstance hands out; destruct sets it back to null.
	 */
	private static EventViewEditor _singleton = null;

	/**
	 * The last payload from dataArrived; it is null when the reply was an error.
	 */
	private byte[] _data = null;

	/**
	 * Volatile because readInData polls it on its own thread while dataArrived sets it;
	 * dataArrived writes _data or _errorMsg before this flag, so the poller sees the payload once
	 * the flag is true.
	 */
	private volatile boolean _dataBack = false; // whether data arrived.

	private byte[] _errorMsg = null; // error after retreive data

	/**
	 * Stays true until initialAfterConnection finishes; handleUserLoggedIn uses it to choose
	 * between a full initialization and reGetData, and returns early while it is still true.
	 */
	private boolean _initial = true; // whether it's first time called

	/**
	 * Monitor for _initiated; showMe and handleUserLoggedIn wait on it, and initialAfterConnection
	 * wakes them at its end.
	 */
	private Object _syncInitiated = new Object();

	/**
	 * Set to true only after readInData succeeds inside initialAfterConnection.
	 */
	private boolean _initiated = false;

	/**
	 * Monitor for _gotData; getPopupMenu waits on it, and readInData, initialAfterConnection and
	 * reGetData call notifyAll on it.
	 */
	private Object _syncGotData = new Object();

	/**
	 * Gate for getPopupMenu; handleUserLoggedOut and a failed reGetData clear it, and readInData,
	 * initialAfterConnection and a successful reGetData set it.
	 */
	private boolean _gotData = false;
	/*
	 * time stamp for three xml file on the MCAST
	 */
    protected static long _globalViewTimeStamp = -1l;
    /**
     * A value of -1 means no stamp has been recorded; the time stamp reply treats the whole batch
     * as a first retrieval only when the view stamp is -1.
     */
    protected static long _globalFilterTimeStamp = -1l;
    protected static long _globalSlotOrderTimeStamp = -1l;
    /**
     * Set to true when a time stamp reply forces a reload, and reset by every showMe.
     */
    protected static boolean _viewChangedByOtherUser = false;
	
	/**
	 * writeData2Disk sets this before asking for a fresh stamp, so that reply only records the new
	 * stamp and does not open the frame.
	 */
	private boolean _dataJustSaved = false;
	
	protected boolean _showMe = true; // only after getting time stamp back, we deside whether we should show or not.

	/**
	 * Event view editor init method. This method must be called only once.
	 * 
	 * @param container
	 */
	public static void init(IPluggableComponentContainer container) {
		// Delegates with no owner, no user name and an empty cell list.
		init(container, null, null, new Vector());
	}

	/**
	 * Event view editor init method. This method must be called only once.
	 * 
	 * @param container
	 * @param owner
	 * @param userName
	 * @param cellNames
	 */
	public static void init(IPluggableComponentContainer container,Frame owner,String userName,Vector cellNames) {
		// Applies only while no instance exists; once getInstance has built the singleton, later
		// calls change nothing, and calls made before that overwrite earlier values.
		if (_singleton == null) {
			_container = container;
			_bus = _container.getComponentBus();
			_owner = owner;
			_userName = userName;
			_cellNames = cellNames; 
		}
	}

	/**
	 * Get singleton instance of EventViewEditor
	 * 
	 * @return
	 */
	public static EventViewEditor getInstance() {
		// Builds the instance lazily; if the constructor throws, the trace is printed, null is
		// returned, and the next call tries again.
		if (_singleton == null) {
			try {
				_singleton = new EventViewEditor();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return _singleton;
	}

	/**
	 * Does nothing when no instance exists; otherwise destruct clears the singleton and the static
	 * container and bus.
	 */
	public static void destructInstance() {
		if (_singleton == null) {
			return;
		}
		_singleton.destruct();
	}

	/**
	 * Constructor, private
	 */
	private EventViewEditor() {
		setLocation(200, 200);
		// The factory must be initialized with the container and this frame before the I18N
		// coordinator can be fetched from it.
		EventViewSingletonFactory.init(_container, this);
		_evI18NCoord = EventViewSingletonFactory.getI18NInstance();
		_bundle = _evI18NCoord.getResource("guiname");
		_errBundle = _evI18NCoord.getResource("errmsg");
		setTitle(_bundle.getString("event.view.editor.name") + " - "
				+ Framework.getInstance().getTitle());
		// register listen to mccs
		_bus.addConsumer(this, "produce_version");
		_bus.addConsumer(this, "ServerSwitched");

        _bus.addConsumer(this, "GetFileTimeStamp");

		// login state
		_currentLoginStateConsumer = new ICBDataConsumer() {
			public void dataAvailable(IComponentBusEvent cbe) {
				_bus.removeConsumer(this, "get_current_login_state");
				_currentLoginStateConsumer = null;
				Vector data = (Vector) ((MccsResponseData) cbe.getData()).getData();
				boolean state = ((Boolean) data.get(0)).booleanValue();
				String usrName = null;
				if (state) {
					usrName = (String) data.get(1);
				}
				handleUserStateChange(state, usrName);
			}
		};
		
		// Stays registered for every login change; it unregisters the one-shot consumer first, so
		// a later current-state reply is not handled a second time.
		_changedLoginStateConsumer = new ICBDataConsumer() {
			public void dataAvailable(IComponentBusEvent cbe) {
				if (_currentLoginStateConsumer != null) {
					_bus.removeConsumer(_currentLoginStateConsumer, "get_current_login_state");
				}
				Vector data = (Vector) ((MccsResponseData) cbe.getData()).getData();
				boolean state = ((Boolean) data.get(0)).booleanValue();
				String usrName = null;
				if (state) {
					usrName = (String) data.get(1);
				}
				handleUserStateChange(state, usrName);
			}
		};
		
		_bus.addConsumer(_changedLoginStateConsumer, "produce_login_state");
		_bus.addConsumer(_currentLoginStateConsumer, "get_current_login_state");
		// get current login user ..
		_bus
				.fireDataRequest(_currentLoginStateConsumer, "get_current_login_state");
		// The tree shows tooltips built by getTipForTree for the node under the mouse; outside any
		// row, getPathForLocation returns null and no tip is shown.
		_tree = new DefaultItmTree() {
			public String getToolTipText(MouseEvent event) {
				TreePath path = getPathForLocation(event.getX(), event.getY());
				if (path != null) {
					MyTreeNode node = (MyTreeNode) path.getLastPathComponent();
					if (node != null) {
						String tip = getTipForTree(node);
						return tip;
					}
				}
				return null;
			}
		};
	}

	/**
	 * Undoes each registration the constructor made and destroys the class dialog. After this,
	 * getInstance needs a fresh init because the container and bus are null, while _userName and
	 * _mccsVersion keep their values.
	 */
	public void destruct() {
		System.out.println("EventViewEditor destruct");
		if (_currentLoginStateConsumer != null) {
			_bus.removeConsumer(_currentLoginStateConsumer, "get_current_login_state");
		}
		_bus.removeConsumer(this, "produce_version");
		_bus.removeConsumer(this, "ServerSwitched");
		_bus.removeConsumer(this, "GetFileTimeStamp");
		_bus.removeConsumer(_changedLoginStateConsumer, "produce_login_state");
		_currentLoginStateConsumer = null;
		_changedLoginStateConsumer = null;
		if (_eventClassDialog != null) {
			_eventClassDialog.destruct();
		}
		_eventClassDialog = null;
		_container = null;
		_bus = null;
		_singleton = null;
	}

	/**
	 * Initialize some staff when user have logged in on one MCCS. <BR>
	 * <HL> This <CODE>initialAfterConnection()</CODE> should not be called
	 * from dispatcher's thread </HL>
	 * 
	 */
	private void initialAfterConnection() {
		// The steps run in a fixed order: read data, mark initiated, build and load the slot order
		// editor, then the filter editor, then fill the popup cache. When any step throws, the
		// error is reported and the method returns, so _initial stays true and no GUI or mediator
		// is built.
		synchronized (_syncInitiated) {
			// read data from persistent file
			_gotData = false; // after _syncInitiated is got
			synchronized (_syncGotData) {
				try {
					readInData();
				} catch (final Exception e) {
					// This method runs off the event dispatch thread, so the error dialog and
					// debug output are posted to it with invokeLater.
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							e.printStackTrace();
							EventViewSingletonFactory.getMessageSiteInstance()
									.sendErrorMsg(
											EventViewEditor.this,
											true,
											MsgUtil.formatMessage("BMC-BIX010094I")
													+ " " + e.toString());
							EventViewSingletonFactory
									.getDebugInstance()
									.debugItException(
											"Exception caught while retrieving data for Event View Editor",
											e, 3);
						}
					});
					return;
				}
				// Set as soon as the data read succeeds, so a later failure in a sub-editor still
				// leaves _initiated true.
				_initiated = true;
				_slotOrderEditor = new SlotOrderEditor(EventViewEditor.this,
						_bundle.getString("slot.order.editor.name"));
				try {
					_slotOrderEditor.initialAfterConnection();
				} catch (final Exception e) {
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							e.printStackTrace();
							EventViewSingletonFactory.getMessageSiteInstance()
									.sendErrorMsg(
											EventViewEditor.this,
											true,
											MsgUtil.formatMessage("BMC-BIX010095I")
													+ " " + e.toString());
							EventViewSingletonFactory
									.getDebugInstance()
									.debugItException(
											"Exception caught while retrieving data for Slotorder Editor",
											e, 3);
						}
					});
					return;
				}
				_filterEditor = new FilterBuilder(EventViewEditor.this,
						_bundle.getString("filter.editor.name"));
				try {
					_filterEditor.initialAfterConnection();
				} catch (final Exception e) {
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							e.printStackTrace();
							EventViewSingletonFactory.getMessageSiteInstance()
									.sendErrorMsg(
											EventViewEditor.this,
											true,
											MsgUtil.formatMessage("BMC-BIX010096I")
													+ " " + e.toString());
							EventViewSingletonFactory.getDebugInstance()
									.debugItException(
											"Exception caught while retrieving data for Filter Editor",
											e, 3);
						}
					});
					return;
				}
				// initial popup menu cache
				PopupMenuCache.getInstance().init(); // initiating need _userName
														// and others
				_gotData = true;
				_syncGotData.notifyAll();
			}
			// The tree takes the cache's model with argument false, and the list shares the
			// cache's list model, so cache changes show without copying.
			DefaultTreeModel treeModel = EventViewCache.getInstance()
					.getEventViewTreeModel(false);
			_tree.setModel(treeModel);
			_listModel = EventViewCache.getInstance().getEventViewListModel();
			// locationToIndex gives -1 for an empty list, and getTipForList returns null for it.
			_list = new JList() {
				public String getToolTipText(MouseEvent event) {
					Point p = event.getPoint();
					int location = locationToIndex(p);
					String tip = getTipForList(location);
					return tip;
				}
			};
			_list.setModel(_listModel);
			// Registering with the shared ToolTipManager makes Swing call the getToolTipText
			// overrides on both components.
			ToolTipManager.sharedInstance().registerComponent(_tree);
			ToolTipManager.sharedInstance().registerComponent(_list);
			// Registe class chooser dialog listener
			_eventClassDialog = new ClassChooserDialog(_container,
					EventViewEditor.this);
			_eventClassDialog.addListener(_filterEditor);
			_eventClassDialog.addListener(_slotOrderEditor);
			_bundle = null; // release for GC
			// buildGUI must run before setMediator because the mediator registers the arrow, OK
			// and Cancel buttons that buildGUI creates.
			buildGUI();
			setMediator();
			_initial = false;
			// Wakes the showMe and handleUserLoggedIn threads blocked on _syncInitiated, now that
			// _initial is false.
			_syncInitiated.notifyAll();
		}
	}

	/**
	 * Get UserName
	 * 
	 * @return
	 */
	public String getUserName() {
		return _userName;
	}

	/**
	 * Set user name
	 * 
	 * @param username
	 */
	public void setUserName(String username) {
		// The name is also pushed into static fields of both editor classes, so all three agree on
		// whose view is read and written.
		_userName = username;
		SlotOrderEditor.setUserName(_userName);
		FilterBuilder.setUserName(_userName);
	}

	/**
	 * 
	 * @param node
	 * @return
	 */
	public boolean isNodeExisted(MyTreeNode node) {
		// Returns true for a node collected by the last resetReferenceNodes.
		if (_referenceNodes.contains(node))
			return true;
		else
			return false;
	}

	/**
	 * Accepts only the two view payloads and the two retrieval errors; any other type leaves
	 * _dataBack false, so a waiting readInData keeps polling.
	 */
	public synchronized void dataArrived(byte[] data, String dataType) {
	    if(dataType.equals("global.eventview.xml") || dataType.equals("eventview.xml")){
	        _data = data;
            _dataBack = true;
	    } else if(dataType.equals("Error:Retrieve:GetGlobalViews") || dataType.equals("Error:Retrieve:GetUserViews")){
	        _data = null;
	        _errorMsg = data;
	        _dataBack = true;
	    }
	}

	/**
	 * Read data in.
	 * 
	 * @see EventViewXmlHandler
	 */
	public void readInData() throws Exception {
		// Makes two requests in a row, the user view first and then the global view. For each one
		// it resets _data, _errorMsg and _dataBack, asks the data source, and polls every 50 ms
		// until dataArrived sets the flag; an interrupt is swallowed and polling goes on. A
		// missing or failed user view is only logged, but a global view error throws, and an
		// absent global view throws FileNotFoundException. A parse failure throws for either file.
		synchronized (_syncGotData) {
			_gotData = true;
			_firstTime = true;
			// make sure handler is ready
			if (_handler == null) {
				_handler = new EventViewXmlHandler();
			}
			// Filter and slot order links held by the cache are cleared before new XML is parsed
			// into it.
			EventViewCache.getInstance().removeAllRelatedSlotOrder();
			EventViewCache.getInstance().removeAllRelatedFilter();
			// ask data source for user's event view
				_data = null;
				_errorMsg = null;
				_dataBack = false; // reset dataBack
				_dataSource.getUserEventView(_userName);
				while (!_dataBack) {
				    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {}
				}
				// An empty array counts as no data; for the user view with no error message
				// nothing happens, and the global view below throws instead.
				if (_data != null && _data.length > 0) {
					EventViewSingletonFactory.getDebugInstance().debugIt(
							"Read data from" + " " + _userName + "."
									+ "eventview.xml",
							1); 
					if (!_handler.parseXmlDoc(_data)) {
						EventViewSingletonFactory.getDebugInstance().debugIt(
								"Fail to parse xml data for "
										+ _userName + "."
										+ "eventview.xml",
								3);
						throw new Exception(MsgUtil
								.formatMessage("BMC-BIX010098I")
								+ " "
								+ _userName
								+ "." + "eventview.xml");
					}
				} else if (_errorMsg != null) {
					EventViewSingletonFactory.getDebugInstance().debugIt(
							"Error in retrieving " + _userName + "."
									+ "eventview.xml" + ": "
									+ new String(_errorMsg),
							3);
				}
			// ask data source for global eventview
				_data = null;
				_errorMsg = null;
				_dataBack = false; // reset dataBack
				_dataSource.getGlobalEventView();
				while (!_dataBack) {
				    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {}
				}
				if (_data != null && _data.length > 0) {
					EventViewSingletonFactory.getDebugInstance().debugIt(
							"Read data from" + " "
                            + "global.eventview.xml",
							1);
					if (!_handler.parseXmlDoc(_data)) {
						EventViewSingletonFactory.getDebugInstance().debugIt(
								"Fail to parse xml data for"
										+ " "
										+ "global.eventview.xml",
								3);
						throw new Exception(MsgUtil
								.formatMessage("BMC-BIX010098I")
								+ " "
								+ "global.eventview.xml");
					}
				} else if (_errorMsg != null) {
					EventViewSingletonFactory.getDebugInstance().debugIt(
							"Error in retrieving" + " "
									+ "global.eventview.xml" + ": " + new String(_errorMsg),
							3);
					throw new Exception(MsgUtil.formatMessage("BMC-BIX010097I")
							+ " " + "global.eventview.xml"
							+ ": " + new String(_errorMsg));
				} else {
					throw new FileNotFoundException(MsgUtil
							.formatMessage("BMC-BIX010099I")
							+ " " + "global.eventview.xml");
				}
			_syncGotData.notifyAll();
		}
	}

	/**
	 * Write SlotOrder to persistent media.
	 * 
	 * @see EventViewXmlHandler
	 */
	public void writeOutData() {
		// After writing, the reference nodes are rebuilt from the current tree, and the mediator
		// goes back to its unchanged state.
		writeData2Disk();
		// clean _referenceNodes
		resetReferenceNodes();
		_mediator.initialState(); // is not changed at this point
	}

	/**
	 * Save content of eventview tree structure to eventviewcache singleton.
	 * Please see EventViewCache for detail.
	 */
	public void cacheInData() {
		// Replaces the tree's model with the cache's tree model (argument true), then rebuilds the
		// reference nodes for the new model.
		DefaultTreeModel treeModel = EventViewCache.getInstance()
				.getEventViewTreeModel(true);
		_tree.setModel(treeModel);
		// clean _referenceNodes
		resetReferenceNodes();
	}

	/**
	 * Nothing need to do before exit.
	 * 
	 */
	public void cacheOutData() {
	}

	/**
	 * Show eventviewEditor: call mediator to initiate its state; and setVisible(true)
	 */
	// invoke within awt thread
	public void showMe() {
		// _showMe is set first so that the time stamp reply later opens the frame. The call blocks
		// until initialization has passed the data read. It reloads the data when _gotData is
		// false and returns if that fails. With a server version above 300, for example 310,
		// showing is left to the GetFileTimeStamp reply; at 300 or below the frame opens here.
		_showMe = true;
		synchronized (_syncInitiated) {
			while (!_initiated) {
				try {
					EventViewSingletonFactory.getDebugInstance().debugIt(
							"In EventViewEditor->showMe(): BEFORE WAIT of _syncInitiated", 
							1);
					_syncInitiated.wait();
					EventViewSingletonFactory.getDebugInstance().debugIt(
							"In EventViewEditor->showMe(): AFTER WAIT of _syncInitiated",
							1);
				} catch (InterruptedException e) {
				}
			}
		}
		if (!_gotData) {
			if (!reGetData())
				return;
		}
		_viewChangedByOtherUser = false;
		if (_firstTime) {
			_firstTime = false;
			if (_mccsVersion > 300) {
				getFileTimeStamp();
			} else {
				// On the first show after a read, the reference nodes come from the freshly loaded
				// tree; on later shows the tree is reloaded from the cache only when the mediator
				// holds unsaved changes.
				resetReferenceNodes();
				_mediator.initialState();
				PopupMenuCache.getInstance().editorShowup();
				setVisible(true);
			}
		} else {
			if (_mccsVersion > 300) {
				getFileTimeStamp();
			} else {
				if (_mediator.getIsChanged())
					cacheInData();
				_mediator.initialState();
				PopupMenuCache.getInstance().editorShowup();
				setVisible(true);
			}
		}
	}

	public Filter getFilterObject(CellIdentifier cellId, String filterName) {
		// Returns null when the filter name is unknown, the cell is not registered, the event
		// class is unknown, or a slot in the filter is unknown to the class.
		MyTreeNode filterNode = EventViewCache.getInstance().getFilterNode(
				filterName);
		if (filterNode == null)
			return null;

        int pversion = McCellCache.getInstance().getCellByName(cellId.getIdentifier()).getProtocolVersion();
        String className = filterNode.getEventClassName();
        // Cells with protocol version below 6 get the class name EVENT instead of CORE_EVENT; for
        // example, version 5 and CORE_EVENT give EVENT.
        if(pversion < 6 && className.equals("CORE_EVENT"))
        {
            className = "EVENT";
        }

		McClass mcClass = null;
		try {
            mcClass = McKbCache.getInstance().getEventModel(cellId,
                    0).getClassByName(className);
		} catch (CellNotRegisteredException e) {
		}

		if (mcClass == null) {
			return null;
		}
		String[] result = null;
		boolean goodForOldPro = true;
		// A basic filter keeps a flat table of LogicItems joined by AND or OR, while an advanced
		// filter keeps a logic tree. For the old-protocol flag, a basic OR filter fails only when
		// it has more than one row, and an advanced filter passes only when it is AND type.
		if (filterNode.isBasic()) {
			result = buildWhereClause(pversion, mcClass, filterNode.getTableData(),
					filterNode.isANDType());
			// if filter is OR type, we couln't use it in my Unix Events
			if (!filterNode.isANDType() && filterNode.getTableData().size() > 1) {
				goodForOldPro = false;
			}
		} else {
			DefaultTreeModel model = (DefaultTreeModel) filterNode
					.getTreeModel();
			DefaultMutableTreeNode root = (DefaultMutableTreeNode) model
					.getRoot();
			result = buildWhereClause(pversion, mcClass, root);
			goodForOldPro = filterNode.isANDType();
		}
		if (result == null)
			return null;
		Filter filterObject;
		// An empty clause, as from a filter without conditions, gives a Filter with a null clause
		// and no I18N presentation.
		if (result[0].equals(""))
			filterObject = new Filter(filterNode.getNodeName(),
					className, null,goodForOldPro);
		else {
			filterObject = new Filter(filterNode.getNodeName(),
					className, result[0],goodForOldPro);
			filterObject.setI18NPresentation(result[1]);
		}
		if (filterNode.getAgeLimit() != null) {
			String limit = filterNode.getAgeLimit().trim();
			if (limit.length() > 0) {
				// The limit is stored in minutes and sent in seconds: "15" gives 900 and the
				// options "options {agelimit=900}". A non-numeric limit makes parseInt throw
				// NumberFormatException out of this method.
				int agelimit = Integer.parseInt(limit) * 60; // ageLimit store
																// in minutes
				String options = "options {agelimit=" + agelimit + "}";
				filterObject.setOptions(options);
			}
		}
		return filterObject;
	}

	/**
	 * Create a new slotorder object with given slotorder name.
	 * 
	 * @param slotOrderName
	 * @return
	 */
	public SlotOrder getSlotOrderObject(String slotOrderName) {
		MyTreeNode slotorder = EventViewCache.getInstance().getSlotOrderNode(
				slotOrderName);
		// Vector.clone is shallow, so the SlotOrder gets its own list of the same slot entries,
		// and changes to that list leave the cached node alone.
		if (slotorder != null)
			return new SlotOrder(slotorder.getNodeName(), slotorder
					.getEventClassName(), (Vector) (slotorder.getVector())
					.clone());
		else
			return null;
	}

	/**
	 * Show Filter Editor if possible. Otherwise, this editor will showup with
	 * the given filter name selected.
	 * 
	 * @param name
	 */
	public void showFilterEditor(String name) {
		// While the frame is visible, pending changes are confirmed first, and a cancel from the
		// dialog keeps the filter editor closed; otherwise showMe runs and the filter editor is
		// opened with the name selected.
		if (isVisible()) {
			boolean toShowMe = checkBeforeShowMe();

			if (toShowMe)
				_filterEditor.showMe(name);
		} else {
			showMe();
			_filterEditor.showMe(name);
		}
	}

	/**
	 * Show Slotorder Editor if possible. Otherwise, this editor will showup
	 * with the given slotorder name selected.
	 * 
	 * @param name
	 */
	public void showSlotOrderEditor(String name) {
		// Follows the same confirm-or-show steps as showFilterEditor, but for the slot order
		// editor.
		if (isVisible()) {
			boolean toShowMe = checkBeforeShowMe();
			if (toShowMe)
				_slotOrderEditor.showMe(name);
		} else {
			showMe();
			_slotOrderEditor.showMe(name);
		}
	}

	/**
	 * This method, called by any child editor, make this editor known if it has
	 * been changed.
	 * @param editor
	 */
	public void setChanged(AbstractEditor editor) {
		// Writes the whole view tree out and resets the mediator, whichever editor made the call.
		writeOutData();
	}

	/**
	 * @see IConsoleBean#getID()
	 */
	public String getID() {
		return COMPONENT_ID;
	}

	/**
	 * @see IConsoleBean#getName()
	 */
	public String getName() {
		return COMPONENT_NAME;
	}

	/**
	 * Reacts only to a change in state: a logged-in report while already logged in is ignored,
	 * even when it carries a different user name.
	 */
	public void handleUserStateChange(boolean loggedIn, String usrName) {
		if (loggedIn) {
			if (!_loggedIn)
				handleUserLoggedIn(usrName);
		} else {
			if (_loggedIn)
				handleUserLoggedOut();
		}
	}

	/**
	 * Called when first logon. Shouldn't give the response to user at once.
	 */
	public void handleUserLoggedIn(String usrName) {
		// On the first login, the data source is created, handed to both editor classes and given
		// this frame as a listener before initialAfterConnection, because readInData needs the
		// source and the replies come through dataArrived. Later logins reload through reGetData.
		// If initialization left _initial true, the method stops before touching the tooltip
		// switch, which would still be null.
		_loggedIn = true;
		setUserName(usrName);
		if (_initial) {
			EventViewDataSourceCreator _creator = new EventViewDataSourceCreator();
			_dataSource = _creator.createDataSource(_bus);
			SlotOrderEditor.setDataSource(_dataSource);
			FilterBuilder.setDataSource(_dataSource);
			_dataSource.addDataListener(this);
			initialAfterConnection();
		} else {
			reGetData();
		}
		synchronized(_syncInitiated)
		{
			while(!_initiated && !_initial)
			{
				try {
					EventViewSingletonFactory.getDebugInstance().debugIt(
							"In EventViewEditor->handleUserLoggedIn (String usrName): BEFORE WAIT of _syncInitiated", 1);
					_syncInitiated.wait();
					EventViewSingletonFactory.getDebugInstance().debugIt(
							"In EventViewEditor->handleUserLoggedIn (String usrName): AFTER WAIT of _syncInitiated", 1);
				} catch (InterruptedException e) {}
			}
		}
		if(_initial)
			return;
		// The switch and its tooltip follow the saved per-user setting, which defaults to "false".
		String showToolTip=EventViewSingletonFactory.getConfiguration().getConfParam("EventViewEditor"+usrName, "false"); 
		if(showToolTip.equalsIgnoreCase("true")){
			_tooltipSwitch.setSelected(true);
			_tooltipSwitch.setToolTipText(_hideToolTipText);
		}else{
			_tooltipSwitch.setSelected(false);
			_tooltipSwitch.setToolTipText(_showToolTipText);
		}
		// reset time stamp and data status
		_globalViewTimeStamp = -1l;
		_globalFilterTimeStamp = -1l;
		_globalSlotOrderTimeStamp = -1l;
		if (_mccsVersion > 300) {
	        getFileTimeStamp();
	    }	
	}

	/**
	 * Clearing _gotData under its monitor makes later getPopupMenu callers wait until data is read
	 * again; dispose hides the frame.
	 */
	private void handleUserLoggedOut() {
		_loggedIn = false;
		synchronized (_syncGotData) {
			_gotData = false;
		}

		this.dispose();
	}

	// implement ICBDataConsumer interface
	public void dataAvailable(IComponentBusEvent cbe) {
		String dataType = cbe.getDataType();

		// The version is taken only from a reply with error code 1, otherwise it stays as before.
		if (dataType
				.equalsIgnoreCase("produce_version")
				&& ((MccsResponseData) cbe.getData()).getErrorCode() == 1) {
			Integer data = (Integer) ((MccsResponseData) cbe.getData()).getData();
			_mccsVersion = data.intValue();
		} else if (dataType
				.equalsIgnoreCase("ServerSwitched")) {
			// Both sub-editors handle the switch first, then this frame writes its data or marks
			// the switch on the mediator.
			_slotOrderEditor.mccsSwitched();
			_filterEditor.mccsSwitched();
			mccsSwitched();
		} else if (cbe.getSource() == this
				&& dataType
						.equalsIgnoreCase("GetFileTimeStamp")) {
			if (((MccsResponseData) cbe.getData()).getErrorCode() != 1)
				return;
			String data = (String) ((MccsResponseData) cbe.getData()).getData();
			// The reply is a list of "file:stamp" tokens separated by spaces or commas, e.g.
			// "global.filters.xml:12,global.slotorder.xml:7". A stamp that does not parse as a long
			// is skipped, and the other tokens are still read.
			StringTokenizer st = new StringTokenizer(data, " ,");
			// A reload is needed when any known stamp differs from the stored one. For example,
			// stored stamps view 5, filters 10 and slot order 3 with a reply of view 5 and filters
			// 12 set reloadData. Whether the batch is a first retrieval depends only on the view
			// stamp being -1.
			boolean reloadData = false;
			boolean firstRetrieval = (_globalViewTimeStamp == -1l);
			while(st.hasMoreTokens()){
				String result = st.nextToken();
				String file = result.substring(0,result.indexOf(":"));
				String timeStamp = result.substring(result.indexOf(":")+1);
				long stamp;
				try{
				    stamp = Long.parseLong(timeStamp);
				    if(file.equals("global.eventview.xml")){
				        if(!firstRetrieval && _globalViewTimeStamp != stamp)
                            reloadData = true;
				        _globalViewTimeStamp = stamp;
				    }else if(file.equals("global.filters.xml")){
				        if(!firstRetrieval && _globalFilterTimeStamp != stamp)
                            reloadData = true;
				        _globalFilterTimeStamp = stamp;
				    }else if(file.equals("global.slotorder.xml")){
				        if(!firstRetrieval && _globalSlotOrderTimeStamp != stamp)
                            reloadData = true;
				        _globalSlotOrderTimeStamp = stamp;
				    }
				}catch (NumberFormatException e) {
                    // malformed time stamp is ignored
				}
			}
			if(firstRetrieval)
				return; // return from here for the first time retrieval
			// The reply that follows a save only updates the stored stamp; the flag is cleared so
			// the next reply is handled normally.
			if(_dataJustSaved){
				_dataJustSaved = false;
				return;
			}
			if(!_showMe)
				return; // the login state was changed, another data get back from there.
			// Changed stamps force a full reload and mark the view as changed by another user;
			// otherwise unsaved changes are discarded by reloading the tree from the cache before
			// the frame is shown.
			if(reloadData){
				if(!reGetData())
					return;
				_viewChangedByOtherUser = true;
			}else{
				if (_mediator.getIsChanged())
					cacheInData();
			}
			_mediator.initialState();
			PopupMenuCache.getInstance().editorShowup();
			setVisible(true);
		}
	}
	/**
	 * Retrieve the data from the other User
	 */
	private boolean reGetData() {
		// Needs both sub-editors, so it works only after initialAfterConnection has built them.
		// The cache is emptied, then this frame, the slot order editor and the filter editor read
		// their data in that order. Any exception shows an error, clears _gotData and returns
		// false. The popup cache is rebuilt in both cases, and waiters on _syncGotData are woken.
		synchronized (_syncGotData) {
			EventViewCache.getInstance().cleanOutCache();
			boolean gotIt = true;
			try {
				readInData();
				_slotOrderEditor.readInData();
				_filterEditor.readInData();
				_gotData = true;
			} catch (Exception e) {
				_gotData = false;
				gotIt = false;
				EventViewSingletonFactory.getMessageSiteInstance().sendErrorMsg(
						this, true, e.toString());
			}finally {
				PopupMenuCache.getInstance().init();
			}
				
			_syncGotData.notifyAll();
			return gotIt;
		}
	}
	
	/**
	 * Ask MCAST for the time stamp of EventView file
	 */
	private void getFileTimeStamp(){
		// The reply reaches dataAvailable with this frame as its source, and each stamp is stored
		// in the field for its file.
		String args = "global.eventview.xml,global.filters.xml,global.slotorder.xml";
		_bus.fireDataRequest(this,"GetFileTimeStamp",args);
	}

	public void addEventViewChangedListener(IEventViewChangedListener listener) {
		PopupMenuCache.getInstance().addEventViewChangedListener(listener);
	}

	public void removeEventViewChangedListener(
			IEventViewChangedListener listener) {
		PopupMenuCache.getInstance().removeEventViewChangedListener(listener);
	}

	public JPopupMenu getPopupMenu(EventListIdentifier iden) {
		// Blocks the caller, even on the event thread, until view data has been read; an interrupt
		// is swallowed and the wait goes on.
		synchronized (_syncGotData) {
			while (!_gotData) {
				try {
					EventViewSingletonFactory.getDebugInstance().debugIt(
							"In EventViewEditor->getPopupMenu(EventListIdentifier iden): BEFORE WAIT of _syncGotData",
							1);
					_syncGotData.wait();
					EventViewSingletonFactory.getDebugInstance().debugIt(
							"In EventViewEditor->getPopupMenu(EventListIdentifier iden): AFTER WAIT of _syncGotData",
							1);
				} catch (InterruptedException e) {}
			}
		}
		return PopupMenuCache.getInstance().getPopupMenu(iden);
	}

	public void removePopupMenu(JPopupMenu menu) {
		PopupMenuCache.getInstance().removePopupMenu(menu);
	}

	public void reloadPopupMenu(JPopupMenu menu) {
		PopupMenuCache.getInstance().reloadPopupMenu(menu);
	}

	public String[] getDefaultView() {
		return PopupMenuCache.getInstance().getDefaultView();
	}

	public static ClassChooserDialog getEventClassDialog() {
		return _eventClassDialog;
	}

	public String getCurrentView(EventListIdentifier iden) {
		return PopupMenuCache.getInstance().getCurrentView(iden);
	}

	public void setCurrentView(EventListIdentifier iden, String viewname) {
		PopupMenuCache.getInstance().setCurrentView(iden, viewname);
	}

	public boolean isCurrentViewChanged(String popupName) {
		return PopupMenuCache.getInstance().isCurrentViewChanged(popupName);
	}

	public void cleanUpView(String popupName) {
		PopupMenuCache.getInstance().cleanUpView(popupName);
	}

	public void mccsSwitched() {
		// With no unsaved changes the data is written at once; otherwise the switch is recorded on
		// the mediator, and checkBeforeShowMe writes the data after the user chooses to discard
		// the changes.
		if (!_mediator.getIsChanged())
			writeData2Disk();
		else
			_mediator.setMccsSwitched(true);
	}

	/**
	 * Build GUI.
	 */
	protected void buildGUI() {
		// The window close button does nothing by itself.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

		// A local bundle from the "eventvieweditor" resource hides the field, which
		// initialAfterConnection has already set to null.
		ResourceBundle _bundle = EventViewSingletonFactory.getI18NInstance()
				.getResource("eventvieweditor");

		// set tool bar
		JToolBar toolbar = new JToolBar();
		// One adapter serves every toolbar button: the border shows on hover and stays on for a
		// selected toggle.
		ButtonMouseAdapter mouseAdapter = new ButtonMouseAdapter();
		JButton filterEditorItem = new JButton(EventViewSingletonFactory
				.getResourceInstance().getImageResource(
						"edit_filter.gif"));
		filterEditorItem.setToolTipText(_bundle
				.getString("filter.editor.item"));
		filterEditorItem.setMargin(new Insets(0, 0, 0, 0));
		filterEditorItem.setBorderPainted(false);
		filterEditorItem.addMouseListener(mouseAdapter);
		filterEditorItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Unsaved changes are confirmed before a sub-editor opens, and a cancel from the
				// dialog keeps it closed.
				boolean toShowMe = checkBeforeShowMe();
				if (toShowMe)
					_filterEditor.showMe();
			}
		});
		toolbar.add(filterEditorItem);
		JButton slotOrderItem = new JButton(EventViewSingletonFactory
				.getResourceInstance().getImageResource(
						"edit_slotorder.gif"));
		slotOrderItem.setToolTipText(_bundle
				.getString("slot.order.editor.item"));
		slotOrderItem.setMargin(new Insets(0, 0, 0, 0));
		slotOrderItem.setBorderPainted(false);
		slotOrderItem.addMouseListener(mouseAdapter);
		slotOrderItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				boolean toShowMe = checkBeforeShowMe();
				if (toShowMe)
					_slotOrderEditor.showMe();
			}
		});
		toolbar.add(slotOrderItem);
		toolbar.addSeparator();

		_tooltipSwitch = new JToggleButton(EventViewSingletonFactory
				.getResourceInstance().getImageResource(
						"tooltip.gif"));
		_tooltipSwitch.setMargin(new Insets(0, 0, 0, 0));
		_tooltipSwitch.setBorderPainted(false);
		_tooltipSwitch.addMouseListener(mouseAdapter);
		_showToolTipText = _bundle.getString("show.tooltip.text");
		_hideToolTipText = _bundle.getString("hide.tooltip.text");
		_tooltipSwitch.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					JToggleButton source=(JToggleButton)e.getSource();
					if(source.isSelected())
					{
						source.setToolTipText(_hideToolTipText);
						// The saved key matches the one read by handleUserLoggedIn and
						// reloadConfig, so the setting is kept per user name.
						EventViewSingletonFactory.getConfiguration().setConfParam("EventViewEditor"+_userName, "true");					
					} else {
						source.setToolTipText(_showToolTipText);
						EventViewSingletonFactory.getConfiguration().setConfParam("EventViewEditor"+_userName, "false");
					}							
				}					
			}
		);

		toolbar.add(_tooltipSwitch);
		getContentPane().add(toolbar, BorderLayout.NORTH);
		// center panel
		Color defaultColor = new Color(190, 200, 255);
		Border emptyborder = BorderFactory.createEmptyBorder(10, 10, 10, 10);
		Border lowerBorder = BorderFactory.createLoweredBevelBorder();
		// left
		JScrollPane _treePane = new JScrollPane(_tree);
		_treePane.setBorder(lowerBorder);
		// right
		JScrollPane _listPane = new JScrollPane(_list);
		_listPane.setBorder(lowerBorder);
		// middle
		_leftArrow = new JButton(EventViewSingletonFactory
				.getResourceInstance().getImageResource("arrowleft.gif"));
		_leftArrow.setName("left");
		_rightArrow = new JButton(EventViewSingletonFactory
				.getResourceInstance().getImageResource("arrowright.gif"));
		_rightArrow.setName("right");
		_leftArrow.setAlignmentX(0.5f);
		_rightArrow.setAlignmentX(0.5f);
		JPanel shiftPanel = new JPanel();
		shiftPanel.setLayout(new BoxLayout(shiftPanel, BoxLayout.Y_AXIS));
		shiftPanel.add(_leftArrow);
		shiftPanel.add(Box.createRigidArea(new Dimension(0, 10)));
		shiftPanel.add(_rightArrow);
		shiftPanel.setBorder(emptyborder);

		Dimension dim = new Dimension(200, 300);
		_treePane.setMinimumSize(dim);
		_treePane.setPreferredSize(dim);
		_listPane.setMinimumSize(dim);
		_listPane.setPreferredSize(dim);

		JPanel mainPanel = new JPanel();
		mainPanel.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED));
		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();
		mainPanel.setLayout(gridbag);
		// The tree and list panes fill their cells and carry weight 1, so extra frame space goes
		// to them.
		c.fill = GridBagConstraints.BOTH;
		c.weighty = 1.0;
		c.weightx = 1.0;
		c.insets = new Insets(10, 10, 10, 10);
		c.gridwidth = 1;
		gridbag.setConstraints(_treePane, c);
		mainPanel.add(_treePane);
		c.insets = new Insets(10, 0, 10, 0);
		c.gridwidth = GridBagConstraints.RELATIVE;
		mainPanel.add(shiftPanel);
		c.insets = new Insets(10, 10, 10, 10);
		c.gridwidth = GridBagConstraints.REMAINDER;
		gridbag.setConstraints(_listPane, c);
		mainPanel.add(_listPane);
		getContentPane().add(mainPanel, BorderLayout.CENTER);
		// south panel
		_okButton = new JButton(_bundle.getString("ok.button"));
		_okButton.setName("ok");
		_cancelButton = new JButton(_bundle.getString("cancel.button"));
		_cancelButton.setName("cancel");
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 0));
		buttonPanel.setBorder(BorderFactory
				.createEmptyBorder(20, 0,
						20, 0));
		buttonPanel.add(_okButton);
		buttonPanel.add(_cancelButton);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		// Packing and validating give the Cancel button a real size, which OK then copies so both
		// buttons match.
		pack();
		validate();
		// equalize two buttons
		int width = _cancelButton.getWidth();
		int height = _cancelButton.getHeight();
		_okButton.setPreferredSize(new Dimension(width, height));
		_okButton.revalidate();
		// Registers this frame so that configuration loads call reloadConfig and loadDefaults.
		EventViewSingletonFactory.getConfiguration().addConfigurationLoadListener(this);
	}
	
	/**
	 * Re-reads the per-user tooltip setting; unlike handleUserLoggedIn, it leaves the switch's
	 * tooltip text unchanged.
	 */
	public void reloadConfig(){
		String showToolTip=EventViewSingletonFactory.getConfiguration().getConfParam("EventViewEditor"+_userName, "false"); 
		if(showToolTip.equalsIgnoreCase("true")){
			_tooltipSwitch.setSelected(true);
		}else{
			_tooltipSwitch.setSelected(false);
		}
	}
	
	public void loadDefaults(){
		_tooltipSwitch.setSelected(false);
	}

	/**
	 * Write data to persistent media
	 * 
	 * 
	 */
	protected void writeData2Disk() {
		// The root must have at least one child. The first child is detached, and the XML of the
		// remaining tree goes to the user view. A clone of the root with only that child goes to
		// the global view. The child is inserted back at index 0 on success and on IOException,
		// which restores the tree.
		EventViewCache.getInstance().removeAllRelatedSlotOrder();
		EventViewCache.getInstance().removeAllRelatedFilter();
		DefaultTreeModel treeModel = (DefaultTreeModel) _tree.getModel();
		MyTreeNode root = (MyTreeNode) treeModel.getRoot();
		MyTreeNode subRoot = null;
		MyTreeNode node = (MyTreeNode) root.getChildAt(0);
		treeModel.removeNodeFromParent(node);
		byte[] xmlData = null;
		try {
			// create xml for the user view
			xmlData = _handler.createXmlDoc(root);
			// send created data to data source
			_dataSource.setUserEventView(_userName, xmlData);
			subRoot = (MyTreeNode) root.clone();
			// no User view in subRoot
			subRoot.add(node);
			// create xml for the global view
			xmlData = _handler.createXmlDoc(subRoot);
			// send created data to data source
			_dataSource.setGlobalEventView(xmlData);
			subRoot = null; // gc
			// ask for file time stamp after writing the data
	        if (_mccsVersion > 300) {
	        	// The flag is set before the stamp request so that its reply is only recorded.
	        	_dataJustSaved = true;
	        	_bus.fireDataRequest(this,
	                    "GetFileTimeStamp",
	                    "global.eventview.xml");
	        }
			treeModel.insertNodeInto(node, root, 0);
		} catch (IOException ioe) {
			treeModel.insertNodeInto(node, root, 0);
			EventViewSingletonFactory.getDebugInstance().debugItException(
					"Exception caught while creating XML file for SlotOrder",
					ioe, 3);
			EventViewSingletonFactory.getMessageSiteInstance().sendErrorMsg(
					this, true, ioe.toString());
		}
	}

	/**
	 * Create mediator and register all components that under mediator's control
	 * 
	 */
	private void setMediator() {
		// The mediator watches the tree and list and drives the four registered buttons;
		// initialState starts it with no changes.
		_mediator = new EventViewEditMediator(this, _tree, _list);
		_mediator.register(_okButton);
		_mediator.register(_cancelButton);
		_mediator.register(_leftArrow);
		_mediator.register(_rightArrow);
		_mediator.initialState();
	}

	/**
	 * Collect all leaf nodes of the tree into _referenceNodes.
	 * 
	 */
	private void resetReferenceNodes() {
		// Walks every node depth-first and keeps those of node type 0, the type whose tooltip
		// shows an event class name.
		_referenceNodes.removeAllElements();
		DefaultTreeModel treeModel = (DefaultTreeModel) _tree.getModel();
		Enumeration enu = ((MyTreeNode) treeModel.getRoot())
				.depthFirstEnumeration();
		while (enu.hasMoreElements()) {
			MyTreeNode node = (MyTreeNode) enu.nextElement();
			if (node.getNodeType() == 0) {
				_referenceNodes.addElement(node);
			}
		}
	}

	/**
	 * Ask if you wanna save changes
	 * 
	 * @return
	 */
	private boolean checkBeforeShowMe() {
		// Asks only when the mediator holds unsaved changes. An answer of 2 cancels; 1 reloads the
		// tree from the cache, writes the data if a server switch is pending, and resets the
		// mediator; 0 saves with writeOutData. Any other answer shows the editor and changes
		// nothing.
		boolean toShowMe = true;
		if (_mediator.getIsChanged()) {
			int n = SaveConfirmCoordinator
					.getConfirmDialog(EventViewEditor.this);
			if (n == 2)
				toShowMe = false;
			else if (n == 1) {
				cacheInData();
				if (_mediator.isMccsSwitched()) {
					writeData2Disk();
				}
				_mediator.initialState();
			} else if (n == 0) {
				writeOutData();
			}
		}
		return toShowMe;
	}

	/**
	 * Extract and construct text message that to be showed up as tool tip in
	 * list. Such as:
	 * 
	 * Message: <br>
	 * SEVERITY<br>
	 * NODENAME<br>
	 * <br>
	 * 
	 * @param index
	 * @return
	 */
	private String getTipForList(int index) {
		// Tips appear only while the switch is selected and the mouse is over a row. For item
		// "Ord" with slots [a, b], the tip is "<html>Ord:<br>a<br>b</html>".
		if(!_tooltipSwitch.isSelected()){
			return null;
		}
		if (index > -1) {
			String item = (String) _listModel.elementAt(index);
			MyTreeNode node = EventViewCache.getInstance().getSlotOrderNode(
					item);
			StringBuffer text = new StringBuffer();
			text.append("<html>");
			text.append(item + ":");
			text.append("<br>");
			Vector vec = node.getVector();
			int size = vec.size();
			for (int i = 0; i < size; i++) {
				text.append(((String) vec.elementAt(i)));
				if (i != size - 1)
					text.append("<br>");
			}
			text.append("</html>");
			return text.toString();
		} else {
			return null;
		}
	}

	/**
	 * Type 1 nodes get no tip, type 0 nodes show their name and event class, and other nodes list
	 * their Vector entries after the name, with a line break only when there are entries.
	 */
	private String getTipForTree(MyTreeNode node) {
		if(!_tooltipSwitch.isSelected()){
			return null;
		}
		StringBuffer text = null;
		if (node.getNodeType() == 1) {
			return null;
		} else if (node.getNodeType() == 0) {
			text = new StringBuffer();
			text.append("<html>");
			text.append(node.getNodeName() + ":");
			text.append("<br>");
			text.append(node.getEventClassName());
			text.append("</html>");
			return text.toString();
		} else {
			text = new StringBuffer();
			text.append("<html>");
			text.append(node.getNodeName() + ":");
			Vector vec = node.getVector();
			int size = vec.size();
			if (size > 0)
				text.append("<br>");
			for (int i = 0; i < size; i++) {
				text.append(((String) vec.elementAt(i)));
				if (i != size - 1)
					text.append("<br>");
			}
			text.append("</html>");
			return text.toString();
		}
	}

	/**
	 * Build a RDB where clause based on FilterPanel
	 * 
	 * @param pversion
	 * @param mcClass
	 * @param data
	 * @param isAND
	 * @return an array of string, the first is syntax_text, the second is
	 *         presentation; null if a slot is unknown
	 */
	private String[] buildWhereClause(int pversion,McClass mcClass, Vector data,
			boolean isAND) {
		// An empty table gives two empty strings, which getFilterObject turns into a Filter with a
		// null clause. An AND table joins items with ", " and an OR table with " OR ", so items a
		// and b give "a, b" or "a OR b". One unknown slot makes the whole result null.
		String[] result = { "", "" };
		int size = data.size();
		if (size <= 0)
			return result;
		StringBuffer clause = new StringBuffer();
		StringBuffer i18nPresentation = new StringBuffer();
		String connection;
		if (isAND)
			connection = ", ";
		else
			connection = " OR ";

		for (int i = 0; i < size; i++) {
			LogicItem item = (LogicItem) data.elementAt(i);
			// valid slot check
			McSlot mcSlot = mcClass.getSlotByName(item.getSlotName());
			if (mcSlot == null)
			{
				return null;
			}			
			clause.append(item.getSyntax(pversion,mcSlot.getRepresentationType()
                    .getSlotValueRepresentationType(item.getOperator())));
			i18nPresentation.append(item.getI18NPresentation());
			if (i != size - 1) {
				clause.append(connection);
				i18nPresentation.append(connection);
			}
		}
		result[0] = clause.toString();
		result[1] = i18nPresentation.toString();
		return result;
	}

	/**
	 * Recursive method. Builds the where clause from the given logic tree.
	 * 
	 * @param pversion
	 * @param mcClass
	 * @param node
	 * @return an array of string, the first is syntax_text, the second is
	 *         presentation; null if a slot is unknown
	 */
	private String[] buildWhereClause(int pversion,McClass mcClass, DefaultMutableTreeNode node) {
		// A node with no children gives empty strings. A node with one child gives "NOT item"
		// under NOT, recurses into a single connector child that has children, or gives the item
		// itself. Otherwise, non-root parts are put in parentheses and joined by the node's
		// operator, so root AND over item a and an OR node with b and c gives "a AND (b OR c)".
		String result[] = { "", "" };
		int count = node.getChildCount();
		if (count == 0)
			return result;
		String logic = (String) node.getUserObject();
		if (count == 1) {
			Object child = ((DefaultMutableTreeNode) node.getChildAt(0))
					.getUserObject();
			if (logic.toUpperCase().equals("NOT")) {
				LogicItem item = (LogicItem) child;
				McSlot mcSlot = mcClass.getSlotByName(item.getSlotName());
				if (mcSlot == null) {
					return null;
				}
				result[0] = "NOT "
						+ item.getSyntax(pversion,mcSlot.getRepresentationType()
                                .getSlotValueRepresentationType(item.getOperator()));
				result[1] = "NOT " + item.getI18NPresentation();
				return result;
			} else if (child instanceof String) {
				// means it node is a connector with single char only
				DefaultMutableTreeNode childNode = (DefaultMutableTreeNode) node
						.getChildAt(0);
				if (childNode.isLeaf()) {
					return result;
				} else {
					return buildWhereClause(pversion,mcClass, childNode);
				}
			} else if (child instanceof LogicItem) {
				LogicItem item = (LogicItem) child;
				McSlot mcSlot = mcClass.getSlotByName(item.getSlotName());
				if (mcSlot == null) {
					return null;
				}
				result[0] = item.getSyntax(pversion,mcSlot.getRepresentationType()
                        .getSlotValueRepresentationType(item.getOperator()));
				result[1] = item.getI18NPresentation();
				return result;
			}
		}
		StringBuffer whereclause = new StringBuffer();
		StringBuffer i18nPresentation = new StringBuffer();

		// A root whose children are all LogicItems, with no connector nodes, is the older flat
		// format; its items are joined with ", " just like an AND table.
		if (node.isRoot()) {
			// special case: when came from old version EventView
			boolean followOldFormat = true;
			for (int i = 0; i < count; i++) {
				DefaultMutableTreeNode subNode = (DefaultMutableTreeNode) node.getChildAt(i);
				Object userObject = subNode.getUserObject();
				if (userObject instanceof String) {
					followOldFormat = false;
					break;
				}
			}
			if (followOldFormat) {
				for (int i = 0; i < count; i++) {
					DefaultMutableTreeNode subNode = (DefaultMutableTreeNode) node.getChildAt(i);
					LogicItem item = (LogicItem) subNode.getUserObject();
					// valid slot check
					McSlot mcSlot = mcClass.getSlotByName(item.getSlotName());
					if (mcSlot == null)
					{
						return null;
					}
					whereclause.append(item.getSyntax(pversion,
                            mcSlot.getRepresentationType()
                                    .getSlotValueRepresentationType(item.getOperator())));
					i18nPresentation.append(item.getI18NPresentation());
					if (i != count - 1) {
						whereclause.append(", ");
						i18nPresentation
								.append(", ");
					}
				}
				result[0] = whereclause.toString();
				result[1] = i18nPresentation.toString();
				return result;
			}
		}
		if (!node.isRoot()) {
			whereclause.append("(");
			i18nPresentation.append("(");
		}
		for (int i = 0; i < count; i++) {
			DefaultMutableTreeNode subNode = (DefaultMutableTreeNode) node.getChildAt(i);
			Object userObject = subNode.getUserObject();
			if (userObject instanceof String) {
				result = buildWhereClause(pversion,mcClass, subNode);
				if (result == null)
					return null;
			} else if (userObject instanceof LogicItem) {
				LogicItem item = (LogicItem) userObject;
				// valid slot check
				McSlot mcSlot = mcClass.getSlotByName(item.getSlotName());
				if (mcSlot == null) {
					return null;
				}
				result[0] = item.getSyntax(pversion,mcSlot.getRepresentationType()
                        .getSlotValueRepresentationType(item.getOperator()));
				result[1] = item.getI18NPresentation();
			}
			// The operator goes in front of every non-empty part except the first child, so empty
			// subtrees add nothing.
			if (i != 0 && result[0].length() > 0) {
				whereclause.append(" " + logic + " ");
				i18nPresentation.append(" " + logic + " ");
			}
			if (result[0].length() > 0) {
				whereclause.append(result[0]);
				i18nPresentation.append(result[1]);
			}
		}
		if (!node.isRoot()) {
			whereclause.append(")");
			i18nPresentation.append(")");
		}
		result[0] = whereclause.toString();
		result[1] = i18nPresentation.toString();
		return result;
	}

	/**
	 * internal class that used for button to add mouse enter/exit listener.
	 */
	private class ButtonMouseAdapter extends MouseAdapter {

		/**
		 * The border is painted while the mouse is over a toolbar button.
		 */
		public void mouseEntered(MouseEvent e) {
			AbstractButton src = (AbstractButton) e.getSource();
			src.setBorderPainted(true);
		}

		public void mouseExited(MouseEvent e) {
			AbstractButton src = (AbstractButton) e.getSource();
			// A selected toggle keeps its border after the mouse leaves, which marks that the
			// tooltip switch is on.
			if(src instanceof JToggleButton && ((JToggleButton)src).isSelected()){
				src.setBorderPainted(true);
				return;
			}
			src.setBorderPainted(false);
		}
	}
}
