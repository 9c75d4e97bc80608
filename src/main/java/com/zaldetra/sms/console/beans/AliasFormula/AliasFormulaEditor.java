/*
 * A single Swing frame that lists alias formula objects for one selected cell at a time and sends
 * add, modify and delete requests for them over the component bus. Connected cells are gathered
 * into a synchronized map keyed by identifier, and each entry caches that cell's formulas keyed by
 * data handle. A query is asynchronous: a QueryMgr select posts "querymgr_get_done", and a
 * one-shot consumer stores the result in the cell entry and wakes threads blocked in
 * queryAliasFormulasAndWait. Each write raises a counter in RefreshCoordinator, and the add,
 * modify and delete consumers lower it, so one refresh of the selected cell follows the last
 * pending reply. showMe must run before any write or refresh, because lazyListenerInit, which it
 * calls, creates those consumers and the counter.
 */
package com.zaldetra.sms.console.beans.AliasFormula;

import com.zaldetra.sms.beans.mcobject.Acl;
import com.zaldetra.sms.beans.mcobject.CellNotRegisteredException;
import com.zaldetra.sms.beans.mcobject.McClass;
import com.zaldetra.sms.beans.mcobject.McKbCache;
import com.zaldetra.sms.beans.mcobject.McModel;
import com.zaldetra.sms.beans.mcobject.McSlot;
import com.zaldetra.sms.beans.mcobject.mccellcache.IMcCell;
import com.zaldetra.sms.beans.mcobject.mccellcache.McCellCache;
import com.zaldetra.sms.console.beans.eventop.cellaction.CellActionMgr;
import com.zaldetra.sms.console.beans.mcinterface.McDeleteExec;
import com.zaldetra.sms.console.beans.mcinterface.McObjectInterface;
import com.zaldetra.sms.console.components.administration.actions.HelpContextAction;
import com.zaldetra.sms.console.components.mccomponent.MCCompSingletonFactory;
import com.zaldetra.sms.console.components.mcobject.AclCache;
import com.zaldetra.sms.console.components.services.cache.CellCache;
import com.zaldetra.sms.console.framework.IConsoleBean;
import com.zaldetra.sms.console.framework.IConsoleComponent;
import com.zaldetra.sms.console.framework.IPluggableComponentContainer;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.console.framework.implementation.Framework;
import com.zaldetra.sms.console.framework.support.AclCoordinator;
import com.zaldetra.sms.console.framework.support.ComponentBusCoordinator;
import com.zaldetra.sms.console.framework.support.ConfigurationCoordinator;
import com.zaldetra.sms.console.framework.support.DebugCoordinator;
import com.zaldetra.sms.console.framework.support.I18NCoordinator;
import com.zaldetra.sms.console.framework.support.MessageCoordinator;
import com.zaldetra.sms.console.framework.support.ResourceCoordinator;
import com.zaldetra.sms.console.framework.support.StatusbarCoordinator;
import com.zaldetra.sms.console.framework.support.ToolbarCoordinator;
import com.zaldetra.sms.util.CellGroup;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.CellResponseData;
import com.zaldetra.sms.util.MccsResponseData;
import com.zaldetra.sms.util.gui.BMCJFrame;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;

/**
 * Implements both support interfaces so that AliasFormulaListPanel can call back into it for
 * cells, formulas, icons and bundles; at most one instance is reachable at a time, through
 * _singleton.
 */
public class AliasFormulaEditor extends BMCJFrame implements IConsoleBean, AliasFormulaSupport, ISupport {

	static final String COMPONENT_NAME = "AliasFormula";

	static final String COMPONENT_ID = "AliasFormula";

	static final String AliasFormula_MODULE = "AliasFormula";

	static final String AliasFormula_DEBUG_RESOURCE = "debugmodules";

	static final String RESOURCE_ID = "aliasformula";

	static final String CONTAINER_GET_INSTANCE = "getInstance";

	static final String CELL_STATUS_DISCONNECTED = "disconnected";

	static final String CELL_STATUS_CONNECTED = "connected";
	
	static final String TFE_TITLE_EDITOR = "title.editor";

	static final String TFE_BUTTON_CLOSE = "button.close";

	static final String TFE_BUTTON_HELP = "button.help";

	static final String MSG_CELL_TEXT = "msg.text.cell";

	static final String ADD_SUCC = "add_formula_succ";

	static final String MOD_SUCC = "mod_formula_succ";

	/**
	 * Width 70 and height 30, applied as the preferred size of both the Close and Help buttons.
	 */
	static final Dimension DEFAULT_BUTTON_SIZE = new Dimension(70, 30);

	static final String TFE_ICON_NEW = "New.gif";

	static final String TFE_ICON_EDIT = "Edit.gif";

	static final String TFE_ICON_CLONE = "Duplicate.gif";

	static final String TFE_ICON_DELETE = "Delete.gif";

	static final String TFE_ICON_COPY = "Copy.gif";

	static final String TFE_ICON_PASTE = "Paste.gif";

	static final String TFE_ICON_CALENDAR = "Calendar.gif";

	static final String TFE_ICON_LOCAL_AliasFormula = "PolicyAliasFormula.gif";

	static final String TFE_ICON_USAGES = "AliasFormula.gif";

	static final String TFE_ICON_WARNING = "WARNING.gif";
	
	private static final String AliasFormula_EDIT = "AliasFormula_EDIT";
	
	private static final String AliasFormula = "AliasFormula";
	
	private static final String BEM = "EM";
	
	/**
	 * Messages longer than this many characters get newlines inserted by wrapMessage.
	 */
	private static final int _textWrapLen = 75;

	/**
	 * The array position is the index getIcon accepts: 0 is New.gif and 9 is WARNING.gif.
	 */
	static final String[] _iconFilenames = { TFE_ICON_NEW, TFE_ICON_EDIT, TFE_ICON_CLONE, TFE_ICON_DELETE,
			TFE_ICON_COPY, TFE_ICON_PASTE, TFE_ICON_CALENDAR, TFE_ICON_LOCAL_AliasFormula, TFE_ICON_USAGES,
			TFE_ICON_WARNING };

	/**
	 * The global-formula icon reuses the usages image file, so both resolve to AliasFormula.gif.
	 */
	static final String TFE_ICON_GLOBAL_AliasFormula = TFE_ICON_USAGES;

	/**
	 * Cleared by destruct, so the next getInstance call builds a fresh frame.
	 */
	private static AliasFormulaEditor _singleton = null;

	private AliasFormulaListPanel _listPanel = null;

	private JButton _closeButton;

	private JButton _helpButton;

	private AliasFormulaWindowAdapter _windowListener;

	private AliasFormulaActionListener _actionListener;

	/**
	 * Guards _editorActive and the handling of cell status events, so showing, hiding and
	 * status-driven list refreshes do not interleave.
	 */
	private Object _windowLock = new Object();

	/**
	 * True from the moment showMe makes the frame visible until exitApplication hides it;
	 * refreshCellsAndAliasFormulas queues a panel refresh only while it is true.
	 */
	private boolean _editorActive = false;

	private final IPluggableComponentContainer _container;

	private final DebugCoordinator _debugCoord;

	private final I18NCoordinator _i18NCoord;

	private final ResourceCoordinator _resourceCoord;

	private final MessageCoordinator _msgCoord;

	private final ComponentBusCoordinator _busCoord;

	private final ConfigurationCoordinator _configCoord;

	private final StatusbarCoordinator _statusbarCoord;

	private final ToolbarCoordinator _toolbarCoord;

	private final AclCoordinator _aclCoord;

	private final McObjectInterface _mcObjectInterface;

	private final String _visibleCompName;

	private final String _aclName;
	
	private final String _debugModule;
	
	private final ResourceBundle _bundle; 
	
	private ICBDataConsumer _changedLoginStateConsumer = null;

	/* Cell related variables */
	private final Map _cellMap;
	
	/**
	 * Identifier of the cell whose formulas the panel shows; null when no connected cell is known
	 * or the chosen one has disconnected.
	 */
	private String _selectedCell = null;
	
	/**
	 * Static and overwritten by every getInstance call; showMe passes it to the panel only when
	 * the frame goes from hidden to shown.
	 */
	private static String _strInitialSelectedCell = null; 

	/**
	 * Target cell for add, modify and delete requests and the cell named in their result messages;
	 * set by setSelectedCell and queryAliasFormulas.
	 */
	private CellIdentifier _cellId;

	/**
	 * Set by queryAliasFormulas; a formula query is issued only while this is non-null.
	 */
	private McClass _mcClass = null;
	
	private McModel _mcModel;
	
	/**
	 * Slot list of _mcClass; newAliasFormula uses its size for the value array of a blank object.
	 */
	private List _slots;

	/* Fields used with query, add, mod, del */
	private String _handle;

	/**
	 * The most recently created query consumer; queryAliasFormulasAndWait compares it by identity
	 * to learn whether a new query was actually started.
	 */
	private AliasFormulaQueryConsumer _queryConsumer = null;

	/**
	 * Created lazily together with the add, modify and delete consumers by lazyListenerInit.
	 */
	private RefreshCoordinator _refreshCoord = null;

	private AddConsumer _addConsumer = null;

	private ModConsumer _modConsumer = null;

	private DelConsumer _delConsumer = null;

	/* Listeners */
	private ICBDataConsumer _statusConsumer = null;
	
    public static final String BIP_DEFAULT_SCHEDULE_NAME = "sms.defaultschedule.name";
    public static final String BIP_DEFAULT_SCHEDULE_DESC = "sms.defaultschedule.description";
    public static final String BIP_DEFAULT_SCHEDULE_MSG = "sms.defaultAliasFormula.message";

    private static final String BIP_SCHEDULE_COMPONENT_NAME = "bip";
    private static final String BIP_SCHEDULE_RESOURCE_FILE = "schedule";
    /**
     * Resolved once, in the static initializer below, and read by getBipResourceString.
     */
    private static final ResourceBundle _bipBundle;

	/**
	 * Runs at class load, so Framework.getInstance() must already be usable then; the anonymous
	 * component reports "bip" as both ID and name so the I18N site can find its "schedule" bundle.
	 */
	static
	{
        IConsoleComponent iccMccs = new IConsoleComponent() {
        	String id = BIP_SCHEDULE_COMPONENT_NAME;
			public String getID() {
				return id;
			}

			public String getName() {
				return getID();
			}
        };

        _bipBundle =  Framework.getInstance().getI18NSite().getResource(iccMccs, BIP_SCHEDULE_RESOURCE_FILE);
	}

	/**
	 * Finds the host container by reflection, builds one coordinator per container site, registers
	 * a debug module and subscribes to login-state changes before laying out the window. The
	 * lookup reads the "container_name" system property, loads that class and calls its
	 * getInstance method; lookup failures are printed and not rethrown.
	 */
	private AliasFormulaEditor() {
		IPluggableComponentContainer container = null;
		// container hook
		try {
			// Closing is handled by AliasFormulaWindowAdapter, which hides rather than disposes,
			// so the same frame can be shown again by showMe.
			setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
			setLocation(300, 300);
			String container_name = System.getProperty("container_name");
			if (container_name != null) {
				Class c = Class.forName(container_name);
				try {
					Method[] m = c.getMethods();
					Method method = null;
					// Only the first public method named getInstance is taken; any overload after
					// it is ignored.
					for (int i = 0; i < m.length; i++) {
						if (m[i].getName().equals(CONTAINER_GET_INSTANCE)) {
							method = m[i];
							break;
						}
					}
					if (method != null) {
						// A null receiver and no arguments, so the found method must be static and
						// take no parameters.
						container = (IPluggableComponentContainer) method.invoke(null, (Object[]) null);
					}
				} catch (SecurityException e) {
					e.printStackTrace(System.out);
				} catch (IllegalAccessException e) {
					e.printStackTrace(System.out);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// end of container hook

		_aclName = AliasFormula;
		_visibleCompName = AliasFormula;
		_debugModule = AliasFormula_MODULE;

		_container = container;

		// coordinators
		_busCoord = new ComponentBusCoordinator(container.getComponentBus());
		_configCoord = new ConfigurationCoordinator(container.getConfigurationSite());
		_i18NCoord = new I18NCoordinator(this, container.getI18NSite());
		_debugCoord = new DebugCoordinator(container.getDebugSite());
		_resourceCoord = new ResourceCoordinator(this, container.getResourceSite());
		_msgCoord = new MessageCoordinator(container.getMessageSite());
		_aclCoord = new AclCoordinator(container.getAclSite());
		_statusbarCoord = new StatusbarCoordinator(container.getStatusbarSite());
		_toolbarCoord = new ToolbarCoordinator(_visibleCompName, container.getToolbarSite());
		_mcObjectInterface = McObjectInterface.init(container);

		// Synchronized because query consumers read entries from bus callbacks while queryCells
		// clears and refills the map.
		_cellMap = Collections.synchronizedMap(new HashMap());
		_bundle = _i18NCoord.getResource(RESOURCE_ID);

		ResourceBundle bundle = _i18NCoord.getResource(AliasFormula_DEBUG_RESOURCE);
		// Registers this editor's debug module under the description that the "debugmodules"
		// bundle holds for it.
		_debugCoord.addDebugModule(_debugModule, bundle.getString(_debugModule), 3);
		_changedLoginStateConsumer = new ICBDataConsumer()
		{
			public void dataAvailable(IComponentBusEvent cbe)
			{
				// The payload is an MccsResponseData wrapping a Vector whose first element is the
				// Boolean login state; on logout the frame is only hidden through exitApplication,
				// and the singleton stays alive.
				Vector data = (Vector)(((MccsResponseData) cbe.getData()).getData());
				boolean loggedIn = (Boolean)(data.get(0));
				System.out.println(" ----------- loggedIn " + loggedIn );
				if( !loggedIn )
				{
					System.out.println(" Calling Alias Formula Editor destruct ");
					exitApplication();
					
				}
			}
		};
		// Registered on the dashboard's bus instance rather than on _busCoord, so destruct removes
		// it from that same bus.
		com.zaldetra.sms.console.components.dashboard.SingletonFactory.getBusInstance().addConsumer(_changedLoginStateConsumer, "produce_login_state");
		// Runs last because it reads _bundle for the title and button texts.
		initGui();
		
	}
	

	/**
	 * Puts the list panel in the center and a Close and Help button row at the bottom; both
	 * buttons share one listener that branches on the event source, not on the action command.
	 */
	private void initGui() {
		setTitle(_bundle.getString(TFE_TITLE_EDITOR));
		_listPanel = new AliasFormulaListPanel(this);
		_closeButton = new JButton();
		_closeButton.setText(_bundle.getString(TFE_BUTTON_CLOSE));
		_closeButton.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
		_closeButton.setPreferredSize(DEFAULT_BUTTON_SIZE);
		_closeButton.setActionCommand(TFE_BUTTON_CLOSE);
		JPanel buttonPanel = new JPanel();
		buttonPanel.add(_closeButton);

		_helpButton = new JButton();
		_helpButton.setText(_bundle.getString(TFE_BUTTON_HELP));
		_helpButton.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
		_helpButton.setPreferredSize(DEFAULT_BUTTON_SIZE);
		_helpButton.setActionCommand(TFE_BUTTON_HELP);
		buttonPanel.add(_helpButton);

		setLayout(new BorderLayout());
		add(_listPanel, BorderLayout.CENTER);
		add(buttonPanel, BorderLayout.SOUTH);

		// Sizes the frame to the preferred sizes of the panel and the two 70 by 30 buttons.
		pack();
		_actionListener = new AliasFormulaActionListener();
		_closeButton.addActionListener(_actionListener);
		_helpButton.addActionListener(_actionListener);

		_windowListener = new AliasFormulaWindowAdapter();
		addWindowListener(_windowListener);
	}

	/**
	 * If construction throws, the exception is printed and null is returned; the next call tries
	 * again because _singleton is still null.
	 */
	public static AliasFormulaEditor getInstance(String strInitialSelectedCell) {

		// Set before the null check, so a call on an existing instance still changes the cell
		// chosen at the next first display.
		_strInitialSelectedCell = strInitialSelectedCell;
		if (_singleton == null) {
			try {
				_singleton = new AliasFormulaEditor();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return _singleton;
	}

	/**
	 * Does nothing when no instance exists.
	 */
	public static void destructInstance() {
		if (_singleton == null)
			return;
		_singleton.destruct();
	}

	private void destruct() {
		// Cleared first so that a getInstance call made while cleanup runs builds a new frame.
		_singleton = null;
		
		if (_busCoord != null) {
			_busCoord.removeConsumer(_statusConsumer, "ChangedCellStatus");
		}
		com.zaldetra.sms.console.components.dashboard.SingletonFactory.getBusInstance().removeConsumer(_changedLoginStateConsumer, "produce_login_state");

		removeWindowListener(_windowListener);
	}

	/**
	 * When the frame is already active it is only restored and raised. Otherwise it is shown,
	 * marked active, reloaded and given the initial cell; exceptions in that path go to the debug
	 * log.
	 */
	public void showMe() {

		synchronized (_windowLock) {

			// Must run before refreshCellsAndAliasFormulas, which calls _refreshCoord.clear() and
			// needs the write consumers to exist.
			lazyListenerInit();
			if (_editorActive) {
				// just put it into focus
				this.setState(Frame.NORMAL);
				this.toFront();
				return;
			}

			try {
				this.setVisible(true);
				// Set before the refresh so refreshCellsAndAliasFormulas sees the editor as active
				// and queues the panel refresh.
				_editorActive = true;
				this.setState(Frame.NORMAL);
				this.toFront();

				refreshCellsAndAliasFormulas();
				// ----- Update the selection when the editor first appears
				_listPanel.setInitialCellValue(_strInitialSelectedCell);
			} catch (Exception e) {
				_debugCoord.debugItException("Exception showing AliasFormula editor", e, _debugModule, 3);
			}
		}

	}

	/**
	 * Hides without disposing; the next showMe shows the same frame and reloads cells and
	 * formulas.
	 */
	private void exitApplication() {
		synchronized (_windowLock) {
			setVisible(false);
			_editorActive = false;
		}
	}

	/**
	 * Only the first call does work, keyed on _refreshCoord being null; later calls return at
	 * once.
	 */
	private void lazyListenerInit() {
		if (_refreshCoord == null) {

			_refreshCoord = new RefreshCoordinator();

			// add and mod and deletes
			_addConsumer = new AddConsumer(); // performs an Add ...
			_modConsumer = new ModConsumer(); // performs an Mod ...
			_delConsumer = new DelConsumer(); // performs a Del ...

			// status change listener
			_statusConsumer = new ICBDataConsumer() {

				public void dataAvailable(IComponentBusEvent cbe) {
					synchronized (_windowLock) {
						// For this data type the event source is the CellIdentifier and the data a
						// status string.
						if (cbe.getDataType().equals("ChangedCellStatus")) {
							CellIdentifier cellId = (CellIdentifier) cbe.getSource();
							String data = (String) cbe.getData();
							_debugCoord
									.debugIt("refresh for cell " + cellId + "state chg: " + data, _debugModule, 1);
							if (data.equals(CELL_STATUS_CONNECTED)) {
								// On connect the list refreshes with true for an active cell or
								// for any non-primary cell; a primary inactive cell triggers no
								// refresh.
								if (cellId.isCellActive() || (!cellId.isPrimaryConnection() && !cellId.isCellActive())) {
									_listPanel.refreshCellList(cellId.getIdentifier(), true);
								}
							} else if (data.equals(CELL_STATUS_DISCONNECTED)) {
								// On disconnect a non-primary inactive cell refreshes with true,
								// while every other cell refreshes with false.
								if (!cellId.isPrimaryConnection() && !cellId.isCellActive()) {
									_listPanel.refreshCellList(cellId.getIdentifier(), true);
								} else {
									_listPanel.refreshCellList(cellId.getIdentifier(), false);
								}
							}
						}
					}
				}
			};

			// Removed again in destruct under the same data type.
			_busCoord.addConsumer(_statusConsumer, "ChangedCellStatus");

		}
	}

	/**
	 * Loads the image named by TFE_ICON_GLOBAL_AliasFormula through the resource coordinator.
	 */
	public Icon getGlobalAliasFormulaIcon() {
		return _resourceCoord.getImageResource(TFE_ICON_GLOBAL_AliasFormula);
	}

	/**
	 * Returns the key itself when the lookup throws for any reason, such as a missing key, so
	 * callers always get a displayable string.
	 */
	public static String getBipResourceString(String key) {
		String displayString = key;
		try {
			displayString = _bipBundle.getString(key);
		} catch (Exception e) {
		}
		return displayString;
	}

	/**
	 * Close hides the frame; Help opens the help context "Alias_Formula_Editor" directly, without
	 * going through showHelp.
	 */
	private class AliasFormulaActionListener implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if (object == _closeButton) {
				exitApplication();
			} else if (object == _helpButton) {
				HelpContextAction hca = new HelpContextAction();
				hca.setHelpId("Alias_Formula_Editor");
				hca.actionPerformed(event);
			}
		}
	}

	/**
	 * Acts only on closing events whose source is this frame.
	 */
	private class AliasFormulaWindowAdapter extends WindowAdapter {
		public void windowClosing(WindowEvent event) {
			Object object = event.getSource();
			if (object == AliasFormulaEditor.this) {
				exitApplication();
			}
		}
	}

	/**
	 * Synchronous function to get the Id's of the connected cells
	 * and store them in the cell map.
	 */

	private void queryCells() {

		// Each entry starts with null formulas, so the first queryAliasFormulasAndWait for any
		// cell issues a fresh query. Null identifiers from the cache are skipped, and failures are
		// logged, leaving the map as far as it was filled.
		try {

			// Clearing drops the cached formulas of every cell, not just the cells that went away.
			_cellMap.clear();
			Iterator it = CellCache.getInstance().getConnectedCells();
			while (it.hasNext()) {
				CellIdentifier ci = (CellIdentifier) it.next();
				if (null != ci) {
					_cellMap.put(ci.getIdentifier(), new CellMapEntry(ci.getIdentifier(), ci, null));
				}
			}

		} catch (Exception e) {
			_debugCoord.debugItException("Error retrieving list of cells", e, _debugModule, 3);
		}
	}

	/**
	 * Synchronous function to return the current AliasFormula objects in the
	 * cell map.
	 * <p>
	 * If the Cell Map exists, return it's AliasFormula data.
	 * <p>
	 * If AliasFormula data is not available, query the cell and wait for the
	 * response.
	 */
	private Map queryAliasFormulasAndWait(String cellName) {

		// A null cell, as when no cell is selected, yields the immutable empty map without
		// querying.
		if (cellName == null) {
			return Collections.EMPTY_MAP;
		}

		Map map = null;
		// First waits for any outstanding query, even one for another cell, so the cached value
		// read next is settled.
		if (_queryConsumer != null && _queryConsumer.waitForResponse()) {
			CellMapEntry entry = (CellMapEntry) _cellMap.get(cellName);
			map = (entry == null) ? null : entry.getAliasFormulas();
		}

		if (map == null) {
			// AliasFormula information has not been retrieved yet (maybe the
			// main cell was changed).
			AliasFormulaQueryConsumer previousConsumer = _queryConsumer;
			// queryAliasFormulas creates a new consumer only when the cell is connected and its
			// class was found; if none was created, or the wait is interrupted, the method returns
			// an empty map instead of blocking.
			queryAliasFormulas(cellName);

			// Block until AliasFormulas have actually been retrieved
			if (_queryConsumer != previousConsumer && _queryConsumer.waitForResponse()) {
				CellMapEntry entry = (CellMapEntry) _cellMap.get(cellName);
				map = (entry == null) ? Collections.EMPTY_MAP : entry.getAliasFormulas();
			} else {
				_debugCoord.debugIt("Wait for cell response interrupted", _debugModule, 3);
				// Example: for a disconnected cell no consumer is created, so the identity check
				// fails and an empty map comes back.
				map = Collections.EMPTY_MAP;
			}
		}
		return map;
	}

	/**
	 * Fills _cellId, _mcModel, _mcClass and _slots as shared state for the selected cell, then
	 * starts an asynchronous select; it does not wait.
	 */
	private void queryAliasFormulas(String cellName) {
		// Query for AliasFormula instances at the passed cell name.

		try {
			McCellCache MCC = McCellCache.getInstance();
			IMcCell cell = MCC.getCellByName(cellName);
			// A disconnected cell clears the selection and starts no query, leaving _queryConsumer
			// unchanged.
			if (cell.getStatus() != McCellCache.MCCELLSTATUS_CONNECTED) {
				_debugCoord.debugIt("Cell no longer connected", _debugModule, 3);
				_selectedCell = null;
				return;
			}
			_cellId = cell.getCellId();
			_mcModel = McKbCache.getInstance().getModel(_cellId, (byte) 1);
			
			
			// The class queried here is looked up by a fixed name, unlike queryAllAliasFormulas,
			// which asks QueryObject for the name per cell.
			_mcClass = _mcModel.getClassByName("BMC_SIM_MATCH_TABLE");
			_slots = _mcClass.getSlots();


		} catch (CellNotRegisteredException e) {
			_debugCoord.debugItException("Cell not registered", e, _debugModule, 3);
		}

		if (_mcClass != null) {
			QueryMgr queryMgr = new QueryMgr(_cellId, _mcClass);
			_queryConsumer = new AliasFormulaQueryConsumer(queryMgr, cellName);
			// The consumer is registered before select() is called so the completion event cannot
			// arrive before anyone listens for it.
			_busCoord.addConsumer(_queryConsumer, "querymgr_get_done");
			queryMgr.select();
		}
	}

	/**
	 * Turns one asynchronous query result into a cached map and releases threads blocked in
	 * waitForResponse through this object's monitor.
	 */
	private final class AliasFormulaQueryConsumer implements ICBDataConsumer {

		private final QueryMgr _queryMgr;

		private final String _cellName;

		/**
		 * Guarded by this object's monitor; once true it stays true, so later waitForResponse
		 * calls return at once.
		 */
		private boolean _hasResponse;

		public AliasFormulaQueryConsumer(QueryMgr queryMgr, String cellName) {
			_queryMgr = queryMgr;
			_cellName = cellName;
			_hasResponse = false;
		}

		public synchronized boolean hasResponse() {
			return _hasResponse;
		}

		/**
		 * @return true if the wait completed for an actual response or false if
		 *         the wait returned due to interruption.
		 */
		public synchronized boolean waitForResponse() {
			// The loop guards against spurious wakeups and rechecks the flag after each notify.
			while (!hasResponse()) {
				try {
					wait();
				} catch (InterruptedException e) {
					// An interrupt ends the wait; the method then returns false unless the
					// response arrived in the meantime.
					break;
				}
			}
			return hasResponse();
		}

		public final void dataAvailable(IComponentBusEvent cbe) {

			// Other queries post the same data type, so only events from this consumer's own
			// QueryMgr are handled.
			if (cbe.getSource() == _queryMgr) {
				// Removes itself on the first match, so each consumer handles exactly one result.
				_busCoord.removeConsumer(this);
				List objList = _queryMgr.getQueryObjects();
				// Sorted by data-handle string; when two objects share a handle, the later one
				// replaces the earlier.
				Map AliasFormulas = new TreeMap();

				if (objList != null && !objList.isEmpty()) {
					Iterator iter = objList.iterator();
					while (iter.hasNext()) {
						QueryObject qobj = (QueryObject) iter.next();

						AliasFormulaQueryObject tfo= new AliasFormulaQueryObject(qobj);
						String datahandle = tfo.getDataHandle();
						// Objects without a data handle are left out, since saveAliasFormula and
						// deleteAliasFormulas look originals up by handle.
						if (datahandle != null) {
							AliasFormulas.put(datahandle, tfo);
						}
					}
				}

				// The formulas are stored in the cell entry before _hasResponse is set, so a
				// thread woken in waitForResponse finds them while the cell is still in the map.
				final CellMapEntry entry = (CellMapEntry) _cellMap.get(_cellName);
				// The entry is missing if queryCells dropped the cell meanwhile; the result is
				// then discarded, but waiters are still woken.
				if (entry != null) {
					entry.setAliasFormulas(AliasFormulas);
				}
				synchronized (this) {
					_hasResponse = true;
					// notifyAll, because several threads may be waiting on the same query.
					notifyAll();
				}
			}

		}
	}

	/**
	 * Queries a cell's formulas without touching the shared selection state, except to clear the
	 * selection if it names this cell and the cell has disconnected. The result reaches the
	 * callback asynchronously; no callback is made when the cell is disconnected or its class is
	 * not found.
	 */
	public void queryAllAliasFormulas(String cellName, AliasFormulaQueryCallback qcb) {
		// Query for AliasFormula instances at the passed cell name.
		CellIdentifier cellId = null;
		McClass mcClass = null;
		try {
			McCellCache MCC = McCellCache.getInstance();
			IMcCell cell = MCC.getCellByName(cellName);
			if (cell.getStatus() != McCellCache.MCCELLSTATUS_CONNECTED) {
				_debugCoord.debugIt("Cell no longer connected", _debugModule, 3);
				// Clears the selection only when the disconnected cell is the selected one.
				if (cellName.equals(_selectedCell)) {
					_selectedCell = null;
				}
				return;
			}
			cellId = cell.getCellId();
			McModel mcModel = McKbCache.getInstance().getModel(cellId, (byte) 1);
			// The class name comes from QueryObject per cell, so this may query a different class
			// than queryAliasFormulas.
			mcClass = mcModel.getClassByName(QueryObject.getAliasFormulaClassName(cell));
		} catch (CellNotRegisteredException e) {
			_debugCoord.debugItException("Cell not registered", e, _debugModule, 3);
		}

		if (mcClass != null) {
			QueryMgr queryMgr = new QueryMgr(cellId, mcClass);
			ICBDataConsumer consumer = new AllAliasFormulaQueryConsumer(queryMgr, cellName, qcb);
			_busCoord.addConsumer(consumer, "querymgr_get_done");
			queryMgr.select();
		}
	}

	/**
	 * Delivers one query's objects as a list to a callback instead of caching them, so nothing
	 * waits on it.
	 */
	private final class AllAliasFormulaQueryConsumer implements ICBDataConsumer {

		private final QueryMgr _queryMgr;

		private final String _cellName;

		private final AliasFormulaQueryCallback _qcb;

		public AllAliasFormulaQueryConsumer(QueryMgr queryMgr, String cellName, AliasFormulaQueryCallback qcb) {
			_queryMgr = queryMgr;
			_cellName = cellName;
			_qcb = qcb;
		}

		/**
		 * Keeps the order of the QueryMgr result and, unlike the cached query, filters on name
		 * rather than data handle.
		 */
		public final void dataAvailable(IComponentBusEvent cbe) {

			if (cbe.getSource() == _queryMgr) {
				_busCoord.removeConsumer(this);
				List objList = _queryMgr.getQueryObjects();
				List AliasFormulas = new ArrayList();

				if (objList != null && !objList.isEmpty()) {
					Iterator iter = objList.iterator();
					while (iter.hasNext()) {
						QueryObject qobj = (QueryObject) iter.next();

						AliasFormulaObject tfo = new AliasFormulaQueryObject(qobj);
						String name = tfo.getName();
						if (name != null) {
							AliasFormulas.add(tfo);
						}
					}
				}

				// Called once per matching event, since the consumer has already removed itself
				// from the bus.
				_qcb.receiveAliasFormulas(_cellName, AliasFormulas);
			}

		}
	}

	/**
	 * Rebuilds the cell map, keeps the selection if its cell is still connected and otherwise
	 * picks another, then starts a formula query without waiting for it.
	 */
	public void refreshCellsAndAliasFormulas() {
		queryCells();
		// When the map is empty the selection becomes null; otherwise the first key of the HashMap
		// is chosen, in no defined order.
		if (!_cellMap.containsKey(_selectedCell)) {
			if (_cellMap.isEmpty()) {
				setSelectedCell(null);
			} else {
				String cellName = (String) _cellMap.keySet().iterator().next();
				setSelectedCell(cellName);
			}
		}
		// Runs even when the selection is null; queryAliasFormulas then fails the cache lookup and
		// starts no query.
		queryAliasFormulas(_selectedCell);
		if (_editorActive) {
			// The panel refresh is queued on the event thread only while the editor is shown; the
			// data is fetched there, not in this method.
			SwingUtilities.invokeLater(new Runnable() {

				public void run() {
					// The current thread is the event dispatch thread, so this name stays on it
					// for later events.
					Thread.currentThread().setName("AliasFormulaEditor RefreshCellsAndAliasFormulas");
					if (null != _listPanel) {
						_listPanel.refreshData();
					}
				}
			});
		}
		// Zeroing the counter makes replies to earlier writes decrement nothing and trigger no
		// further refresh.
		_refreshCoord.clear();
	}

	/**
	 * Used by RefreshCoordinator once the last pending write has been answered.
	 */
	private void refreshAliasFormulas(String cellName) {
		final CellMapEntry entry = (CellMapEntry) _cellMap.get(cellName);
		// Nulling the cached map makes queryAliasFormulasAndWait see it as not fetched and wait
		// for the new query started next.
		entry.setAliasFormulas(null);
		queryAliasFormulas(cellName);

		// Queued whether or not the editor is active, unlike refreshCellsAndAliasFormulas.
		SwingUtilities.invokeLater(new Runnable() {

			public void run() {
				Thread.currentThread().setName("AliasFormulaEditor RefreshAliasFormulas");
				_listPanel.refreshData();
			}
		});
	}

	/**
	 * A class used to handle concurrent (mc) refresh requests
	 */
	private class RefreshCoordinator {

		/**
		 * Guards only _cellRequests; refreshAliasFormulas is called after the lock is released.
		 */
		private Object _syncLock = new Object();

		/**
		 * Number of add, modify and delete requests sent without a reply yet.
		 */
		private int _cellRequests = 0;

		public RefreshCoordinator() {
		}

		/**
		 * Called by addObject, modifyObject and deleteObject just before each request is sent.
		 */
		public void startRequest() {
			synchronized (_syncLock) {
				++_cellRequests;
			}
		}

		/**
		 * Example: three deletes raise the count to 3; the replies bring it to 2, 1 and 0, and
		 * only the third reply refreshes the selected cell.
		 */
		public void endRequest() {
			boolean sendRefresh = false;
			synchronized (_syncLock) {
				// A reply arriving after clear() finds 0, leaves it at 0 and triggers no refresh.
				if (_cellRequests > 0) {
					--_cellRequests;
					sendRefresh = _cellRequests == 0;
				}
			}
			if (sendRefresh) {
				refreshAliasFormulas(_selectedCell);
			}
		}

		/**
		 * Called by refreshCellsAndAliasFormulas after it has reloaded everything itself.
		 */
		public void clear() {
			synchronized (_syncLock) {
				_cellRequests = 0;
			}
		}
	}

	/**
	 * One connected cell and its cached formulas; the name and identifier are fixed at creation.
	 */
	private class CellMapEntry {

		private final String _cellName;

		private final CellIdentifier _cellId;

		/**
		 * Null means not fetched yet or invalidated, which differs from an empty map, meaning
		 * fetched with no formulas.
		 */
		private Map _AliasFormulas;

		CellMapEntry(String cellName, CellIdentifier cellId, Map AliasFormulas) {
			_cellName = cellName;
			_cellId = cellId;
			_AliasFormulas = AliasFormulas;
		}

		String getName() {
			return _cellName;
		}

		CellIdentifier getIdentifier() {
			return _cellId;
		}

		Map getAliasFormulas() {
			return _AliasFormulas;
		}

		void setAliasFormulas(Map AliasFormulas) {
			_AliasFormulas = AliasFormulas;
		}
	}

	/**
	 * Sends a plain add with update false; saveAliasFormula uses the three-argument form with
	 * update true instead.
	 */
	private void addObject(QueryObject dataObject, ICBDataConsumer consumer) {
		addObject(dataObject, false, consumer);
	}

	/**
	 * Sends every slot that is input_match, ref_instances_classes or output_expressions, plus
	 * every parsed slot that is neither read-only nor a key, in class order. Values are sent as
	 * they are, nulls included.
	 */
	private void addObject(QueryObject dataObject, boolean update, ICBDataConsumer consumer) {
		// Add the values for the parsed and Read
		// form the DataObject.
		int numSlots = dataObject.getMcClass().getSlotsCount();

		// temporary arrays used to avoid adding unmodified slots.
		McSlot[] slotsTemp = new McSlot[numSlots];
		String[] valuesTemp = new String[numSlots];
		// Counts the slots kept so far, and is also the next free position in the temporary
		// arrays.
		int ixSlotToAdd = 0;

		for (int ixSlot = 0; ixSlot < numSlots; ++ixSlot) {
			final McSlot mcSlot = dataObject.getMcClass().getSlot(ixSlot);
			// Example: of six slots where only input_match and one parsed writable non-key slot
			// match, the request carries two slots and two values.
			if(mcSlot.getName().equals("input_match") ||
				mcSlot.getName().equals("ref_instances_classes") || 
				mcSlot.getName().equals("output_expressions") || 
					(mcSlot.getIsParsed() && 
						!mcSlot.getIsReadOnly() && 
						!mcSlot.getIsKey()
					)
			)
			{
				slotsTemp[ixSlotToAdd] = mcSlot;
				valuesTemp[ixSlotToAdd] = dataObject.getSlotValue(ixSlot);
				++ixSlotToAdd;
			}
		}

		// now create and populate "slots" and "values" arrays with the slots
		// that where added.
		McSlot[] slots = new McSlot[ixSlotToAdd];
		// The exact-length arrays hold only the kept slots, in the order they were found.
		String[] values = new String[ixSlotToAdd];

		// copy elements from temporary array
		System.arraycopy(slotsTemp, 0, slots, 0, ixSlotToAdd);
		System.arraycopy(valuesTemp, 0, values, 0, ixSlotToAdd);
		// Raised before the request so the reply's endRequest call always has a count to lower.
		_refreshCoord.startRequest();
		// Goes to the selected cell's _cellId, whatever cell the object was queried from.
		_mcObjectInterface.mcAddExec(update, consumer, _cellId, dataObject.getMcClass(), slots, values);
	}

	/**
	 * Sends only slots from the same set as addObject whose new value is non-null and differs from
	 * the original. No request is sent, and the counter is not raised, when the handles differ or
	 * nothing changed.
	 */
	private void modifyObject(QueryObject dataObject, QueryObject origObject, ICBDataConsumer consumer) {
		// perform validation
		if (!dataObject.getHandle().equals(origObject.getHandle())) {
			// Differing handles end the call silently, with no request and no reply.
			return;
		}

		// Iterate through the values for the parsed and Read/Write slots
		// in the dataObject and check against the originObject. If they are
		// different - mark the slot for a modify.

		int numSlots = dataObject.getMcClass().getSlotsCount();
		// temporary arrays used to avoid adding unmodified slots.
		McSlot[] slotsTemp = new McSlot[numSlots];
		String[] valuesTemp = new String[numSlots];
		int ixSlotToModify = 0;

		for (int ixSlot = 0; ixSlot < numSlots; ++ixSlot) {
			
			final McSlot mcSlot = dataObject.getMcClass().getSlot(ixSlot);
			if(mcSlot.getName().equals("input_match") ||
					mcSlot.getName().equals("ref_instances_classes") || 
					mcSlot.getName().equals("output_expressions") || 
						(mcSlot.getIsParsed() && 
								!mcSlot.getIsReadOnly() && 
								!mcSlot.getIsKey()
						)
				)
			{
				final String slotValue = dataObject.getSlotValue(ixSlot);
				final String origValue = origObject.getSlotValue(ixSlot);
				// A null new value counts as unchanged. Example: an original "a","b" edited to
				// "a","c" sends one slot with value "c".
				if (slotValue != null && !slotValue.equals(origValue)) {
					slotsTemp[ixSlotToModify] = mcSlot;
					valuesTemp[ixSlotToModify] = slotValue;
					++ixSlotToModify;
				}
			}
		}

		// check that we have found at least one modified slot.
		if (ixSlotToModify == 0) {
			// With nothing changed no request is sent, so no reply or refresh follows.
			return;
		}

		// now create and populate "slots" and "values" arrays with the slots
		// that where added.
		McSlot[] slots = new McSlot[ixSlotToModify];
		String[] values = new String[ixSlotToModify];

		// copy elements from temporary array
		System.arraycopy(slotsTemp, 0, slots, 0, ixSlotToModify);
		System.arraycopy(valuesTemp, 0, values, 0, ixSlotToModify);
		// Raised only once a request is certain, keeping the count equal to the replies still
		// expected.
		_refreshCoord.startRequest();
		_mcObjectInterface.mcModifExec(consumer, _cellId, dataObject.getMcClass(), dataObject.getHandle(), slots, values);
	}

	/**
	 * One request per object, addressed by its handle in the selected cell.
	 */
	private void deleteObject(QueryObject dataObject, ICBDataConsumer consumer) {
		_refreshCoord.startRequest();
		_mcObjectInterface.mcDeleteExec(consumer, _cellId, dataObject.getMcClass(), dataObject.getHandle());
	}

	/**
	 * Reports the result of an add; every reply lowers the pending count, and only the reply that
	 * brings it to zero refreshes the list.
	 */
	private class AddConsumer implements ICBDataConsumer {
		public void dataAvailable(IComponentBusEvent cbe) {
			CellResponseData respData = (CellResponseData) cbe.getData();
			// Lowered before the reply is examined, so NAK and ERR replies and any other outcome
			// count toward the refresh too.
			_refreshCoord.endRequest();
			if (respData.isACK()) {
				_debugCoord.debugIt("AddConsumer dataAvailable (" 
							+ _cellId + ") : ACK ", _debugModule, 1);
				_msgCoord.sendInfoMsg(AliasFormulaEditor.this, _bundle.getString(MSG_CELL_TEXT) + " "
						+ _cellId + ": " + _bundle.getString(ADD_SUCC), _bundle
						.getString(TFE_TITLE_EDITOR));
				// On success the response's integer is stored as text in _handle.
				Integer result = respData.getI18NResponseInt();
				_handle = result.toString();
				
			} else if (respData.isNAK()) {
				String nakMsg = respData.getI18NResponseStr();
				nakMsg = wrapMessage(nakMsg);
				_debugCoord.debugIt("AddConsumer dataAvailable (" 
						+ _cellId + ") : NAK " + nakMsg, _debugModule, 1);
				_msgCoord.sendErrorMsg(AliasFormulaEditor.this, _bundle.getString(MSG_CELL_TEXT) + " "
						+ _cellId + ": " + nakMsg);
			} else if (respData.isERR()) {
				_debugCoord.debugIt("AddConsumer dataAvailable (" 
						+ _cellId + ") : ERR ", _debugModule, 1);
				String nakMsg = respData.getI18NResponseStr();
				nakMsg = wrapMessage(nakMsg);
				_msgCoord.sendErrorMsg(AliasFormulaEditor.this, _bundle.getString(MSG_CELL_TEXT)
						+ " " + _cellId + ": " + nakMsg);
			}
		}
	}

	/**
	 * Reports the result of a modify; on success it also calls a remote cell action with the
	 * panel's current selection.
	 */
	private class ModConsumer implements ICBDataConsumer {
		public void dataAvailable(IComponentBusEvent cbe) {
			CellResponseData respData = (CellResponseData) cbe.getData();
			_refreshCoord.endRequest();
			if (respData.isACK()) {
				// Reads the selection at reply time, which may differ from the formula that was
				// saved if the user has moved on.
				String selectedAliasFormula =_listPanel.get_selectedAliasFormula().toString();
				CellActionMgr.getInstance().callRemoteActionOnCell(AliasFormula,AliasFormula_EDIT,"NO",selectedAliasFormula);	
				
				_debugCoord.debugIt("ModifConsumer dataAvailable (" 
											+ _cellId + ") : ACK ", _debugModule, 1);
				
				_msgCoord.sendInfoMsg(AliasFormulaEditor.this, _bundle.getString(MSG_CELL_TEXT) + " "
						+ _cellId + ":" + _bundle.getString(MOD_SUCC), _bundle
						.getString(TFE_TITLE_EDITOR));
				
			} else if (respData.isNAK()) {
				String nakMsg = respData.getI18NResponseStr();
				nakMsg = wrapMessage(nakMsg);
				_debugCoord.debugIt("ModifConsumer dataAvailable (" 
									+ _cellId + ") : NAK " + nakMsg, _debugModule, 1);
				_msgCoord.sendErrorMsg(AliasFormulaEditor.this, _bundle.getString(MSG_CELL_TEXT) + " "
						+ _cellId + ": " + nakMsg);
			} else if (respData.isERR()) {
				_debugCoord.debugIt("ModifConsumer dataAvailable (" 
								+ _cellId + ") : ERR ", _debugModule, 1);
				String nakMsg = respData.getI18NResponseStr();
				nakMsg = wrapMessage(nakMsg);
				_msgCoord.sendErrorMsg(AliasFormulaEditor.this, _bundle.getString(MSG_CELL_TEXT)
						+ " " + _cellId + ": " + nakMsg);
			}
		}
	}

	/**
	 * Reports the result of a delete; success is only logged, and failures show an error message.
	 */
	private class DelConsumer implements ICBDataConsumer {
		public void dataAvailable(IComponentBusEvent cbe) {
			CellResponseData respData = (CellResponseData) cbe.getData();
			_refreshCoord.endRequest();
			if (respData.isACK()) {
				_debugCoord.debugIt(getID() + ": Delete done.", _debugModule, 1);
			} else if (respData.isNAK()) {
				String nakMsg = respData.getI18NResponseStr();
				nakMsg = wrapMessage(nakMsg);
				// The event source is cast to McDeleteExec to log the request text that failed.
				_debugCoord.debugIt(getID() + ": " + nakMsg + ": \""
						+ ((McDeleteExec) cbe.getSource()).getRequest() + "\"", _debugModule,
						1);
				_msgCoord.sendErrorMsg(AliasFormulaEditor.this, _bundle.getString(MSG_CELL_TEXT) + " "
						+ _cellId + ": " + nakMsg);
			} else if (respData.isERR()) {
				_debugCoord.debugIt(getID() + ": error in request: \""
						+ ((McDeleteExec) cbe.getSource()).getRequest() + "\"", _debugModule,
						1);
				String nakMsg = respData.getI18NResponseStr();
				nakMsg = wrapMessage(nakMsg);
				_msgCoord.sendErrorMsg(AliasFormulaEditor.this, _bundle.getString(MSG_CELL_TEXT)
						+ " " + _cellId + ": " + nakMsg);
			}
		}
	}
	public String getID() {
		return COMPONENT_ID;
	}

	public String getName() {
		return COMPONENT_NAME;
	}

	public IPluggableComponentContainer getContainer() {
		return _container;
	}

	public DebugCoordinator getDebugCoordinator() {
		return _debugCoord;
	}

	public String getDebugModule() {
		return _debugModule;
	}

	/* ISupport */
	public ComponentBusCoordinator getBusCoordinator() {
		return _busCoord;
	}

	public ConfigurationCoordinator getConfigCoordinator() {
		return _configCoord;
	}

	public StatusbarCoordinator getStatusbarCoordinator() {
		return _statusbarCoord;
	}

	public MessageCoordinator getMsgCoordinator() {
		return _msgCoord;
	}

	public ResourceCoordinator getResourceCoordinator() {
		return _resourceCoord;
	}

	public I18NCoordinator getI18NCoordinator() {
		return _i18NCoord;
	}

	public McObjectInterface getMcObjectInterface() {
		return _mcObjectInterface;
	}

	/**
	 * Looks up the cell's ACL named by _aclName; when there is none, write access falls back to
	 * the global "administration_tab_view_and_access" permission.
	 */
	public boolean hasWriteAccess(CellIdentifier cellId) {
		if (_aclName != null) {
			List userRoles = AclCache.getInstance().getUserRoles();
			// Keyed by cell identifier and component ACL name, and checked against the current
			// user's roles.
			Acl acl = AclCache.getInstance().getAcl(cellId.getIdentifier(), _aclName);
			if (acl == null) {
				return _aclCoord.isAccessEnabled("administration_tab_view_and_access");
			} else {
				return acl.hasWriteAccess(userRoles);
			}
		} else {
			return false;
		}
	}

	public Icon getIcon(int iconIndex) {
		Icon icon = null;
		// An index outside 0 to 9 returns null instead of throwing.
		if (iconIndex >= 0 && iconIndex < _iconFilenames.length) {
			icon = getResourceCoordinator().getImageResource(_iconFilenames[iconIndex]);
		}
		return icon;
	}

	/* AliasFormulaSupport */
	public ResourceBundle getResourceBundle() {
		return _bundle;
	}

	public Window getOwnerWindow() {
		return this;
	}

	/**
	 * Returns a new list built from a snapshot of the keys, so callers can iterate while the map
	 * changes; the order follows the HashMap.
	 */
	public List getCells() {
		List list = new ArrayList();
		list = new ArrayList(_cellMap.keySet());
		return list;
	}

	public String getSelectedCell() {
		return _selectedCell;
	}

	/**
	 * An unknown or null name clears both the selection and _cellId; no formula query is started
	 * here.
	 */
	public void setSelectedCell(String cellName) {
		final CellMapEntry entry = (CellMapEntry) _cellMap.get(cellName);
		if (entry != null) {
			_selectedCell = entry.getName();
			_cellId = entry.getIdentifier();
		} else {
			_selectedCell = null;
			_cellId = null;
		}
	}

	/**
	 * Blocks until the selected cell's formulas are available, then hands out cloneX copies, so
	 * edits in the panel leave the cached originals intact for saveAliasFormula to compare
	 * against.
	 */
	public List getAliasFormulas() {
		Map map = queryAliasFormulasAndWait(_selectedCell);
		List list = new ArrayList(map.size());
		Iterator iter = map.values().iterator();
		while (iter.hasNext()) {
			// Iterates the cached TreeMap, so the list comes back in data-handle order.
			AliasFormulaObject tfo = ((AliasFormulaQueryObject) iter.next()).cloneX();
			list.add(tfo);
		}
		return list;
	}

	/**
	 * Builds an object over the selected cell's slot list whose value array starts with every
	 * entry null, then passes it through AliasFormulaData.writeIcal before returning it.
	 */
	public AliasFormulaObject newAliasFormula() {
		QueryObject qobj =  new QueryObject(_cellId, _slots);
		String[] slotValues = new String[_slots.size()];
		
		IMcCell cell = McCellCache.getInstance().getCellByName(_cellId.getIdentifier());
		// The class here comes from QueryObject.getAliasFormulaClassName, looked up in the model
		// that queryAliasFormulas loaded.
		qobj.setValues(0, _mcModel.getClassByName(QueryObject.getAliasFormulaClassName(cell)), "", slotValues);

		
		AliasFormulaObject tfo =new AliasFormulaQueryObject(qobj);
		AliasFormulaData tfd = new AliasFormulaData();
		tfd.writeIcal(tfo);
		return tfo;
	}

	/**
	 * Always returns true; the actual outcome arrives later in AddConsumer or ModConsumer as a
	 * message.
	 */
	public boolean saveAliasFormula(AliasFormulaObject tfo) {
		Map map = queryAliasFormulasAndWait(_selectedCell);

		final AliasFormulaQueryObject changed = (AliasFormulaQueryObject) tfo;
		AliasFormulaQueryObject original;
		// A null handle, or a handle missing from the cache, leads to an add with update true; a
		// cached original leads to a modify with only the changed slots.
		if (tfo.getDataHandle() == null) {
			original = null;
		} else {
			original = (AliasFormulaQueryObject) map.get(tfo.getDataHandle());
		}

		if (original == null) {
			addObject(changed.getQueryObject(), true, _addConsumer);
		} else {
			modifyObject(changed.getQueryObject(), original.getQueryObject(), _modConsumer);
		}

		return true;
	}

	/**
	 * Always returns true; failures are reported asynchronously by DelConsumer.
	 */
	public boolean deleteAliasFormulas(List tfoList) {
		Map map = queryAliasFormulasAndWait(_selectedCell);

		Iterator iter = tfoList.iterator();
		while (iter.hasNext()) {
			final String data_handle = ((AliasFormulaObject) iter.next()).getDataHandle();
			final AliasFormulaQueryObject original = (AliasFormulaQueryObject) map.get(data_handle);
			// Handles missing from the cache are skipped, and a handle listed twice is sent twice.
			if (original != null) {
				deleteObject(original.getQueryObject(), _delConsumer);
			}
		}

		return true;
	}

	/**
	 * Puts one text line per formula on the system clipboard as both content and owner, serialized
	 * with toBarocString.
	 */
	public boolean copyAliasFormulas(List tfoList) {
		final StringBuffer copyData = new StringBuffer();

		final Iterator iter = tfoList.iterator();
		while (iter.hasNext()) {
			AliasFormulaQueryObject tfo = (AliasFormulaQueryObject) iter.next();
			QueryObject qobj = (QueryObject) tfo.getQueryObject().cloneX();
			String[] slotValues = qobj.getSlotValues();
			// Nulls become empty strings on the array of the object returned by cloneX, before it
			// is serialized.
			for (int i = 0; i < slotValues.length; i++)
				if (slotValues[i] == null)
					slotValues[i] = "";
			copyData.append(qobj.toBarocString());
			copyData.append('\n');
		}

		StringSelection sel = new StringSelection(copyData.toString());
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(sel, sel);
		return true;
	}

	public void showUsages(AliasFormulaObject tfo) {
		// Both Usages and Help always throw; the Help button does not route through showHelp.
		throw new UnsupportedOperationException("IX TFE does not do Usages");
	}

	public void showHelp() {
		throw new UnsupportedOperationException("IX TFE does not do Help");
	}

	/**
	 * Collects cell identifiers that are neither primary nor active from the cell groups selected
	 * on the data site; an empty Vector comes back when nothing is selected.
	 */
	public Vector getSedondaryPassiveCellList() {
		Vector cellGroups = MCCompSingletonFactory.getMCCompDataSiteInstance().getSelectedCells();
		Vector passivCells = new Vector();
		if (cellGroups != null) {
			Vector cellsTemp = null;
			CellGroup cellGrp = null;
			try {
				for (int ind = 0; ind < cellGroups.size(); ind++) {
					cellGrp = (CellGroup) cellGroups.get(ind);
					cellsTemp = cellGrp.getCellIdentifiers();
					for (int ind2 = 0; ind2 < cellsTemp.size(); ind2++) {
						CellIdentifier cellId = (CellIdentifier) cellsTemp.get(ind2);
						// Only cells that are both non-primary and inactive are collected, as
						// their identifier strings.
						if (!cellId.isPrimaryConnection() && !cellId.isCellActive())
							passivCells.add(cellId.getIdentifier());
					}
				}
			} catch (ClassCastException exp1) {
				// When the elements are not CellGroups, they are read as CellIdentifier objects
				// and added unfiltered, so the list then holds CellIdentifier objects rather than
				// identifier strings.
				try {
					for (int ind2 = 0; ind2 < cellGroups.size(); ind2++)
						passivCells.add((CellIdentifier) cellGroups.get(ind2));
				} catch (ClassCastException e) {

				}
			}
		}
		return passivCells;
	}
	
	/*
	 * getter
	 * 
	 * */
	public AliasFormulaListPanel get_listPanel() {
		return _listPanel;
	}
	
	// Inserts line breaks into long messages.
	private String wrapMessage(String strOrgString)
	{
		 // A null message yields an empty string, so callers can append the result directly.
		 if (null == strOrgString) {
			 return "";
		 }
		StringBuffer nakMsgBuff = new StringBuffer(strOrgString);
		int nMsgLen = strOrgString.length();
		
		// Messages of 75 characters or fewer come back unchanged.
		if(nMsgLen > _textWrapLen)
		{
			int nLineBrks = (nMsgLen / _textWrapLen);
			for( int n = 0; n < nLineBrks; n++ )
			{
				// Break positions are computed as buffer offsets, so earlier inserted newlines
				// count toward later ones. For a 200-character message, nLineBrks is 200 / 75 = 2
				// and breaks go in at offsets 75 and 75 * 2 + 1 = 151. Offsets are checked
				// against the growing buffer.
				int offset = _textWrapLen * (n + 1) + n;
				if( offset >= 0 && offset < nakMsgBuff.length() )
				{
					nakMsgBuff.insert(offset, "\n");
				}
			}
		}
		
		strOrgString = nakMsgBuff.toString();
		return strOrgString;
	}
}
