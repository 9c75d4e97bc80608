package com.zaldetra.sms.console.beans.timeframe;

import com.zaldetra.sas.domain.TimeframeObject;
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
import com.zaldetra.sms.console.beans.mcinterface.McModifExec;
import com.zaldetra.sms.console.beans.mcinterface.McObjectInterface;
import com.zaldetra.sms.console.components.administration.actions.HelpContextAction;
import com.zaldetra.sms.console.components.mccomponent.MCCompSingletonFactory;
import com.zaldetra.sms.console.components.mcobject.AclCache;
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
import com.zaldetra.sms.guilib.timeframe.TimeframeData;
import com.zaldetra.sms.guilib.timeframe.TimeframeListPanel;
import com.zaldetra.sms.guilib.timeframe.TimeframeSupport;
import com.zaldetra.sms.util.CellGroup;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.CellResponseData;
import com.zaldetra.sms.util.gui.BMCJFrame;

import java.awt.BorderLayout;
import java.awt.Dimension;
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
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;

/**
 * Time Frame Editor.
 */
public class TimeframeEditor extends BMCJFrame implements IConsoleBean, TimeframeSupport, ISupport {
  // Constants
  static final String COMPONENT_NAME = "TimeFrame"; //NLS18N
  static final String COMPONENT_ID = "TimeFrame"; //NLS18N
  static final String TIMEFRAME_MODULE = "TimeFrame"; //NLS18N
  static final String TIMEFRAME_DEBUG_RESOURCE = "debugmodules"; //NLS18N
  static final String RESOURCE_ID = "timeframe"; //NLS18N
  static final String CONTAINER_GET_INSTANCE = "getInstance"; //NLS18N
  static final String CELL_STATUS_DISCONNECTED = "disconnected"; //NLS18N
  // Resource Keys
  static final String TFE_TITLE_EDITOR = "title.editor"; //NLS18N
  static final String TFE_BUTTON_CLOSE = "button.close"; //NLS18N
  static final String TFE_BUTTON_HELP = "button.help"; //NLS18N
  static final String MSG_CELL_TEXT = "msg.text.cell"; //NLS18N
  // Constants
  static final Dimension DEFAULT_BUTTON_SIZE = new Dimension(70, 30);
  static final String TFE_ICON_NEW = "New.gif"; //NLS18N
  static final String TFE_ICON_EDIT = "Edit.gif"; //NLS18N
  static final String TFE_ICON_CLONE = "Duplicate.gif"; //NLS18N
  static final String TFE_ICON_DELETE = "Delete.gif"; //NLS18N
  static final String TFE_ICON_COPY = "Copy.gif"; //NLS18N
  static final String TFE_ICON_PASTE = "Paste.gif"; //NLS18N
  static final String TFE_ICON_CALENDAR = "Calendar.gif"; //NLS18N
  static final String TFE_ICON_LOCAL_TIMEFRAME = "PolicyTimeframe.gif"; //NLS18N
  static final String TFE_ICON_USAGES = "Timeframe.gif"; //NLS18N
  static final String TFE_ICON_WARNING = "WARNING.gif"; //NLS18N

  private static final String TIMEFRAME_EDIT = "TIMEFRAME_EDIT"; //NLS18N
  private static final String TIMEFRAME = "TIMEFRAME"; //NLS18N

  // Members
  static final String[] _iconFilenames = new String[]{
      TFE_ICON_LOCAL_TIMEFRAME, TFE_ICON_EDIT, TFE_ICON_CLONE, TFE_ICON_DELETE, TFE_ICON_COPY, TFE_ICON_PASTE, TFE_ICON_CALENDAR, TFE_ICON_LOCAL_TIMEFRAME, TFE_ICON_USAGES, TFE_ICON_WARNING
  };
  static final String TFE_ICON_GLOBAL_TIMEFRAME = "Timeframe.gif"; //NLS18N
  private static TimeframeEditor _singleton = null;
  // GUI
  private TimeframeListPanel _listPanel = null;
  private JButton _closeButton;
  private JButton _helpButton;
  private TimeframeWindowAdapter _windowListener;
  private TimeframeActionListener _actionListener;
  // Locking
  private Object _windowLock = new Object();
  private boolean _editorActive = false;
  // Console Framework stuff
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
  // Timeframe stuff
  private final Map _cellMap;
  private String _selectedCell = null;
  private CellIdentifier _cellId;
  private McClass _mcClass = null;
  private McModel _mcModel;
  private List /*<McSlot>*/ _slots;
  private String _handle;
  private TimeframeQueryConsumer _queryConsumer = null;

  private RefreshCoordinator _refreshCoord = null;
  private AddConsumer _addConsumer = null;
  private ModConsumer _modConsumer = null;
  private DelConsumer _delConsumer = null;
  private ICBDataConsumer _statusConsumer = null;

  /**
   * TimeFrameEditor constructor
   */
  private TimeframeEditor() {
    // The container stays null if the "container_name" property is absent or the lookup fails,
    // because exceptions here are only printed.
    IPluggableComponentContainer container = null;
    try {
      // set the default close operations
      setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);     // Capture close request
      setLocation(300, 300);

      String containerName = System.getProperty("container_name");
      if (containerName != null) {
        // Get the container from the static getInstance() method of the named class
        Class c = Class.forName(containerName);
        try {
          Method[] m = c.getMethods();
          Method method = null;
          // Takes the first public method named getInstance. invoke passes no arguments and a null
          // receiver, so that method must be static and take no parameters.
          for (int i = 0; i < m.length; i++) {
            if (m[i].getName().equals(CONTAINER_GET_INSTANCE)) {
              method = m[i];
              break;
            }
          }
          if (method != null) {
            container = (IPluggableComponentContainer) method.invoke(null, (Object[]) null);
          }
        } catch (java.lang.SecurityException e) {
          e.printStackTrace(System.out);
        } catch (IllegalAccessException e) {
          e.printStackTrace(System.out);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    // Identifier stuff, tells ACL system that we are ourself to ask permissions for
    _aclName = TIMEFRAME_MODULE;
    _visibleCompName = TIMEFRAME_MODULE;
    // Debug stuff
    _debugModule = TIMEFRAME_MODULE;
    // Console framework references
    _container = container;
    // All coordinators wrap sites of the same container. They must exist before the bundle lookups
    // below, which go through _i18NCoord.
    _busCoord = new ComponentBusCoordinator(container.getComponentBus());
    _configCoord = new ConfigurationCoordinator(container.getConfigurationSite());
    _i18NCoord = new I18NCoordinator(this, container.getI18NSite());
    _debugCoord = new DebugCoordinator(container.getDebugSite());
    _resourceCoord = new ResourceCoordinator(this, container.getResourceSite());
    _msgCoord = new MessageCoordinator(container.getMessageSite());
    _aclCoord = new AclCoordinator(container.getAclSite());
    _statusbarCoord = new StatusbarCoordinator(container.getStatusbarSite());
    _toolbarCoord = new ToolbarCoordinator(_visibleCompName, container.getToolbarSite());
    // Timeframe stuff
    _mcObjectInterface = McObjectInterface.init(container);
    // The synchronized wrapper makes single get, put and clear calls atomic. Iteration over its
    // key set is not covered by that lock.
    _cellMap = Collections.synchronizedMap(new HashMap());

    // NLS resources
    _bundle = _i18NCoord.getResource(RESOURCE_ID);
    ResourceBundle bundle = _i18NCoord.getResource(TIMEFRAME_DEBUG_RESOURCE);
    // Registers the debug module with a display label taken from the debugmodules bundle.
    _debugCoord.addDebugModule(_debugModule, bundle.getString(_debugModule), 3);

    // GUI components
    initGui();
  }

  /**
   * Set up the GUI.  Create, layout, allocate listeners.
   */
  private void initGui() {
    // Relies on _bundle, so initGui must run after the bundle is loaded in the constructor.
    setTitle(_bundle.getString(TFE_TITLE_EDITOR));

    _listPanel = new TimeframeListPanel(this);

    _closeButton = new JButton();
    _closeButton.setText(_bundle.getString(TFE_BUTTON_CLOSE));
    _closeButton.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
    _closeButton.setPreferredSize(DEFAULT_BUTTON_SIZE);
    // Action commands are set, but the listener dispatches on the source button, not on the
    // command.
    _closeButton.setActionCommand(TFE_BUTTON_CLOSE);
    // Add the button to the bottom panel
    JPanel buttonPanel = new JPanel();
    buttonPanel.add(_closeButton);
    // Add the help button
    _helpButton = new JButton();
    _helpButton.setText(_bundle.getString(TFE_BUTTON_HELP));
    _helpButton.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
    _helpButton.setPreferredSize(DEFAULT_BUTTON_SIZE);
    _helpButton.setActionCommand(TFE_BUTTON_HELP);
    buttonPanel.add(_helpButton);

    setLayout(new BorderLayout());
    add(_listPanel, BorderLayout.CENTER);
    add(buttonPanel, BorderLayout.SOUTH);
    // pack() sizes the frame from the preferred sizes, including the 70 by 30 buttons.
    pack();

    // Set up listener(s)
    _actionListener = new TimeframeActionListener();
    _closeButton.addActionListener(_actionListener);
    _helpButton.addActionListener(_actionListener);
    // Set up window listener(s).  This listener handles window closes in a smooth fashion
    _windowListener = new TimeframeWindowAdapter();
    addWindowListener(_windowListener);
  }

  /**
   * Returns the single instance of the Time Frame Editor.
   *
   * @return TimeframeEditor the single instance of the Time Frame Editor.
   */
  public static TimeframeEditor getInstance() {
    // If construction throws, the exception is printed and null is returned. The next call tries
    // again.
    if (_singleton == null) {
      try {
        _singleton = new TimeframeEditor();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return _singleton;
  }

  //-------------------------------------------------------------------
  /**
   * Destroys the Singleton instance of the Time Frame editor.
   */
  public static void destructInstance() {
    if (_singleton == null) {
      return;
    }
    _singleton.destruct();
  }

  private void destruct() {
    // Cleared first, so a later getInstance builds a fresh editor. The window itself is not hidden
    // or disposed here.
    _singleton = null;
    if (_busCoord != null) {
      // Unregisters the cell-status consumer that lazyListenerInit added.
      _busCoord.removeConsumer(_statusConsumer, "ChangedCellStatus");
    }
    removeWindowListener(_windowListener);
  }

  /**
   * Show the Time Frame Editor to the user.
   */
  public void showMe() {
    // _windowLock serialises showing and hiding, so _editorActive always matches visibility.
    synchronized (_windowLock) {
      // Bus listeners are created on first show, not in the constructor, so bus traffic is
      // consumed only once the editor has been opened.
      lazyListenerInit();
      // If the editor is already open, it is only restored and raised, without a new query.
      if (_editorActive) {
        SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            // This renames the event dispatch thread itself, and the name outlasts this runnable.
            Thread.currentThread().setName("TimeframeEditor " + "showMe (to-front)");
            setState(NORMAL);
            toFront();
          }

        });
        return;
      }
      try {
        setVisible(true);
        // Set before the refresh below so that the refresh schedules a redraw of the list.
        _editorActive = true;
        SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            Thread.currentThread().setName("TimeframeEditor " + "showMe (launch)");
            setState(NORMAL);
            toFront();
          }

        });
        // Runs on the caller's thread while holding _windowLock.
        refreshCellsAndTimeframes();
      } catch (Exception e) {
        _debugCoord.debugItException("Exception showing timeframe editor", e, _debugModule, 3);
      }
    }
  }

  /**
   * Close the TFE window.
   */
  private void exitApplication() {
    synchronized (_windowLock) {
      // Hides rather than disposes, so the singleton can be shown again with its state intact.
      setVisible(false);
      _editorActive = false;
    }
  }

  private void lazyListenerInit() {
    if (_refreshCoord == null) {
      _refreshCoord = new RefreshCoordinator();
      _addConsumer = new AddConsumer();
      _modConsumer = new ModConsumer();
      _delConsumer = new DelConsumer();
      _statusConsumer = new ICBDataConsumer() {
        public void dataAvailable(IComponentBusEvent cbe) {
          CellIdentifier cellId = (CellIdentifier) cbe.getSource();
          String data = (String) cbe.getData();
          _debugCoord.debugIt("refresh for cell " + cellId + "state chg: " + data, _debugModule, 1);
          // The constant is compared first, so a null status counts as not disconnected and
          // triggers a refresh.
          if (!CELL_STATUS_DISCONNECTED.equals(data)) {
            refreshCellsAndTimeframes();
          }
        }

      };
      _busCoord.addConsumer(_statusConsumer, "ChangedCellStatus");
    }
  }

  /**
   * Internal Listener class to handle all actions being performed by
   * the user in the Time Frame Editor.
   */
  private class TimeframeActionListener implements ActionListener {
    /**
     * Taking an action now means clicking a button.  Check the button and do something in response.
     *
     * @param event - the BMC event
     */
    public void actionPerformed(ActionEvent event) {
      Object object = event.getSource();

      // Look for clicks
      if (object == _closeButton) {
        exitApplication();
      } else if (object == _helpButton) {
        HelpContextAction hca = new HelpContextAction();
        hca.setHelpId("Time_Frame_Editor");
        hca.actionPerformed(event);
      }
    }
  }

  /**
   * Window Adapter Listener Class for TFE
   */
  private class TimeframeWindowAdapter extends WindowAdapter {
    /**
     * Taking an action now means closing the window.  Don't let Swing do it,
     * instead hide the editor.
     *
     * @param event - the BMC event
     */
    public void windowClosing(WindowEvent event) {
      // With DO_NOTHING_ON_CLOSE set in the constructor, this hide is the whole close behaviour.
      Object object = event.getSource();

      // Look for window close
      if (object == TimeframeEditor.this) {
        exitApplication();
      }
    }
  }

  /**
   * List of cells can change due to connections and disconnects.  Query all
   * cells and remember the connected ones.
   */
  private void queryCells() {
    try {
      // Rebuild the map of connected cells
      _cellMap.clear();

      McCellCache MCC = McCellCache.getInstance();
      List cells = MCC.getCells();
      Iterator i = cells.iterator();
      while (i.hasNext()) {
        IMcCell Imc = (IMcCell) i.next();
        // Only connected cells enter the map. New entries start with null timeframes, meaning not
        // yet queried.
        if (Imc.getStatus() == McCellCache.MCCELLSTATUS_CONNECTED) {
          String cellName = Imc.getName();
          _cellMap.put(cellName, new CellMapEntry(cellName, Imc.getCellId(), null));
        }
      }
    } catch (Exception e) {
      _debugCoord.debugItException("Error retrieving list of cells", e,
              _debugModule, 3);
    }
  }

  /**
   * Query Time Frames from one particular cell and wait for
   * the returned data.
   *
   * @param cellName - Name of cell to query time frames from
   *
   * @return Map - map of TimeframeQueryObject's keyed by Time Frame name
   */
  private Map queryTimeframesAndWait(String cellName) {
    // With no selected cell the result is Collections.EMPTY_MAP, which is immutable, so callers
    // must not modify it.
    if (cellName == null) {
      return Collections.EMPTY_MAP;
    }
    Map map = null;
    // Waits for the most recent query, whichever cell it targeted, then reads this cell's cached
    // map. A null map means the cell was never queried or its cache was invalidated, and that case
    // falls through to a fresh query below.
    if (_queryConsumer != null) {
      if (_queryConsumer.waitForResponse()) {
        CellMapEntry entry = (CellMapEntry) _cellMap.get(cellName);
        map = entry.getTimeframes();
      }
    }
    if (map == null) {
      // Sends a query and blocks the calling thread until the answer arrives. If no query is sent
      // or the wait is interrupted, the result is an empty map.
      _queryConsumer = null;
      queryTimeframes(cellName);
      if (_queryConsumer == null) {
        map = Collections.EMPTY_MAP;
      } else if (_queryConsumer.waitForResponse()) {
        CellMapEntry entry = (CellMapEntry) _cellMap.get(cellName);
        map = entry.getTimeframes();
      } else {
        _debugCoord.debugIt("Wait for cell response interrupted", _debugModule, 3);
        map = Collections.EMPTY_MAP;
      }
    }
    return map;
  }

  /**
   * Reach out to a cell and get the list of timeframes.
   *
   * @param cellName - Name of cell to query time frames from
   */
  private void queryTimeframes(String cellName) {
    // Get the class associated with the current cell
    try {
      // Build an MC query manager object and send the query; dropped if the cell is no longer connected
      McCellCache MCC = McCellCache.getInstance();
      IMcCell cell = MCC.getCellByName(cellName);
      // A cell that has gone offline clears the selection, and no query is sent.
      if (cell.getStatus() != McCellCache.MCCELLSTATUS_CONNECTED) {
        _debugCoord.debugIt("Cell no longer connected", _debugModule, 3);
        _selectedCell = null;
        return;
      }
      // Side effect: _cellId, _mcModel, _mcClass and _slots are replaced with this cell's values.
      // newTimeframe and the add, modify and delete commands rely on them.
      _cellId = cell.getCellId();

      // Find the class that is used for querying the cell for timeframes
      _mcModel = McKbCache.getInstance().getModel(_cellId, (byte) 1);
      // Uses the local timeframe class. queryAllTimeframes uses the base class instead.
      _mcClass = _mcModel.getClassByName(QueryObject.getLocalTimeframeClassName(cell));
      _slots = _mcClass.getSlots();
    } catch (CellNotRegisteredException e) {
      _debugCoord.debugItException("Cell not registered", e, _debugModule, 3);
    }
    if (_mcClass != null) {
      QueryMgr queryMgr = new QueryMgr(_cellId, _mcClass);
      // This replaces _queryConsumer, so any waiter from here on waits for this query's answer.
      _queryConsumer = new TimeframeQueryConsumer(queryMgr, cellName);
      // Registered before select() so that the done event cannot arrive before anyone is listening
      // for it.
      _busCoord.addConsumer(_queryConsumer, "querymgr_get_done");
      queryMgr.select();
    }
  }

  /**
   * Data is returned from queries.  When the data is available, create a list of
   * QueryObjects, create a map, and shove that into displayables.
   */
  private final class TimeframeQueryConsumer implements ICBDataConsumer {
    private final QueryMgr _queryMgr;
    private final String _cellName;
    private boolean _hasResponse;

    public TimeframeQueryConsumer(QueryMgr queryMgr, String cellName) {
      _queryMgr = queryMgr;
      _cellName = cellName;
      _hasResponse = false;
    }

    public synchronized boolean hasResponse() {
      return _hasResponse;
    }

    /**
     * Blocks until dataAvailable sets _hasResponse and returns true. It returns false only when
     * the wait is interrupted.
     */
    public synchronized boolean waitForResponse() {
      // This is a loop rather than a single wait so that spurious wakeups do not end the wait
      // early.
      while (!hasResponse()) {
        try {
          wait();
        } catch (InterruptedException e) {
          break;
        }
      }
      return hasResponse();
    }

    public final void dataAvailable(IComponentBusEvent cbe) {
      // Every consumer registered for "querymgr_get_done" sees every such event. Only the event
      // from this consumer's own QueryMgr is handled.
      if (cbe.getSource() == _queryMgr) {
        // Done with request, remove ourself
        _busCoord.removeConsumer(this);

        List objList = _queryMgr.getQueryObjects();
        // A TreeMap sorts timeframes by name. If two objects share a name, the later one replaces
        // the earlier.
        Map timeframes = new TreeMap();
        if (objList != null && !objList.isEmpty()) {
          Iterator iter = objList.iterator();
          while (iter.hasNext()) {
            QueryObject qobj = (QueryObject) iter.next();
            TimeframeObject tfo = new TimeframeQueryObject(qobj);
            String name = tfo.getName();
            // Objects without a name are dropped, since the name is the map key that saveTimeframe
            // and deleteTimeframes look up.
            if (name != null) {
              timeframes.put(name, tfo);
            }
          }
        }

        // The map is stored in the entry before the flag is set, so a waiter that wakes up always
        // reads the finished map.
        CellMapEntry entry = (CellMapEntry) _cellMap.get(_cellName);
        entry.setTimeframes(timeframes);

        // The flag is set and notifyAll is called under this object's monitor, which is the one
        // waitForResponse waits on.
        synchronized (this) {
          _hasResponse = true;
          notifyAll();
        }
      }
    }

  }

  /**
   * Query Time Frames from one particular cell without waiting for query to be done.
   * The result is passed to the callback.
   *
   * @param cellName - name of cell to query
   * @param qcb - callback receiving the list of time frames
   */
  public void queryAllTimeframes(String cellName, TimeframeQueryCallback qcb) {
    CellIdentifier cellId = null;
    McClass mcClass = null;
    // Get the class associated with the current cell
    try {
      // Build an MC query manager object and send the query; dropped if the cell is no longer connected
      McCellCache MCC = McCellCache.getInstance();
      // Same steps as queryTimeframes, but with the base timeframe class and a callback instead of
      // a waiter. It uses local values and leaves the shared _cellId, _mcModel, _mcClass and _slots.
      IMcCell cell = MCC.getCellByName(cellName);
      if (cell.getStatus() != McCellCache.MCCELLSTATUS_CONNECTED) {
        _debugCoord.debugIt("Cell no longer connected", _debugModule, 3);
        _selectedCell = null;
        return;
      }
      cellId = cell.getCellId();

      // Find the class that is used for querying the cell for timeframes
      McModel mcModel = McKbCache.getInstance().getModel(cellId, (byte) 1);
      mcClass = mcModel.getClassByName(QueryObject.getBaseTimeframeClassName(cell));
    } catch (CellNotRegisteredException e) {
      _debugCoord.debugItException("Cell not registered", e, _debugModule, 3);
    }
    if (mcClass != null) {
      QueryMgr queryMgr = new QueryMgr(cellId, mcClass);
      // Nothing waits on this query. The result reaches qcb from the bus event.
      ICBDataConsumer consumer = new AllTimeframeQueryConsumer(queryMgr, cellName, qcb);
      _busCoord.addConsumer(consumer, "querymgr_get_done");
      queryMgr.select();
    }
  }

  /**
   * Data is returned from queries.  When the data is available, create a list of
   * time frames and hand it to the callback.
   */
  private final class AllTimeframeQueryConsumer implements ICBDataConsumer {
    private final QueryMgr _queryMgr;
    private final String _cellName;
    private final TimeframeQueryCallback _qcb;

    public AllTimeframeQueryConsumer(QueryMgr queryMgr, String cellName, TimeframeQueryCallback qcb) {
      _queryMgr = queryMgr;
      _cellName = cellName;
      _qcb = qcb;
    }

    public final void dataAvailable(IComponentBusEvent cbe) {
      if (cbe.getSource() == _queryMgr) {
        // Done with request, remove ourself
        _busCoord.removeConsumer(this);

        List objList = _queryMgr.getQueryObjects();
        // A list rather than a map, so query order and any duplicate names are kept.
        List timeframes = new ArrayList();
        if (objList != null && !objList.isEmpty()) {
          Iterator iter = objList.iterator();
          while (iter.hasNext()) {
            QueryObject qobj = (QueryObject) iter.next();
            TimeframeObject tfo = new TimeframeQueryObject(qobj);
            String name = tfo.getName();
            if (name != null) {
              timeframes.add(tfo);
            }
          }
        }

        // The callback is called exactly once per query, with an empty list when no named
        // timeframes came back.
        _qcb.receiveTimeframes(_cellName, timeframes);
      }
    }

  }

  /**
   * Indicates whether the global timeframe is supported on the named cell.
   *
   * @param cellName - name of the cell
   *
   * @return <code>true</code> if the cell is connected and supports global
   *         timeframes, <code>false</code> otherwise.
   */
  public static boolean isGlobalTimeframeSupported(String cellName) {
    IMcCell cell = McCellCache.getInstance().getCellByName(cellName);
    // Global timeframes require a connected cell with protocol version 9 or higher.
    return cell.getStatus() == McCellCache.MCCELLSTATUS_CONNECTED && cell.getProtocolVersion() >= QueryObject.GLOBAL_TIMEFRAME_PROTOCOL_VERSION;
  }

  private void refreshCellsAndTimeframes() {
    // Order matters: the cell map is rebuilt first, then the selection is repaired, and only then
    // is the query sent.
    queryCells();
    // A null selection is never a key, so with no cell selected the first available cell is
    // picked.
    if (!_cellMap.containsKey(_selectedCell)) {
      // Selected cell no longer among the living
      if (_cellMap.isEmpty()) {
        // No cells to pick from
        setSelectedCell(null);
      } else {
        // Pick first one
        String cellName = (String) _cellMap.keySet().iterator().next();
        setSelectedCell(cellName);
      }
    }
    // Sends the query without waiting. Readers block in queryTimeframesAndWait until the answer
    // arrives.
    queryTimeframes(_selectedCell);
    // The list is redrawn only while the editor is shown. A hidden editor still updates its cache.
    if (_editorActive) {
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          Thread.currentThread().setName("TimeframeEditor " + "RefreshCellsAndTimeframes");

          _listPanel.refreshData();
        }

      });
    }
    // Pending add, modify and delete counts are dropped after a full refresh, so later replies do
    // not trigger a second refresh.
    _refreshCoord.clear();
  }

  private void refreshTimeframes(final String cellName) {
    // The cached map is cleared first so that readers fall through to a fresh query instead of
    // returning the old map.
    CellMapEntry entry = (CellMapEntry) _cellMap.get(cellName);
    entry.setTimeframes(null);
    queryTimeframes(cellName);
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        Thread.currentThread().setName("TimeframeEditor " + "RefreshTimeframes");
        _listPanel.refreshData();
        // Update Time Frame Calendar opened on Console
        TimeFrameListenerHandler.getInstance().fireTimeFrameUpdatesEvent(cellName);
      }

    });
  }

  // Change handling across cells.  Will refresh local info only when all cells have responded to changes
  private class RefreshCoordinator {
    /**
     * Counts outstanding add, modify and delete requests and refreshes only when the count drops
     * back to zero. For example, deleting three timeframes raises the count to 3, and only the
     * third reply brings it to 0 and triggers a single refresh.
     */
    private Object _syncLock = new Object();
    private int _cellRequests = 0;

    public void startRequest() {
      synchronized (_syncLock) {
        _cellRequests++;
      }
    }

    public void endRequest() {
      boolean sendRefresh = false;
      synchronized (_syncLock) {
        // A reply with no pending count, such as one arriving after clear(), is ignored and never
        // triggers a refresh.
        if (_cellRequests > 0) {
          _cellRequests--;
          sendRefresh = (_cellRequests == 0);
        }
      }
      // The refresh runs outside the lock because it sends a query to the cell.
      if (sendRefresh) {
        // Refreshes whichever cell is selected when the last reply arrives.
        refreshTimeframes(_selectedCell);
      }
    }

    public void clear() {
      synchronized (_syncLock) {
        _cellRequests = 0;
      }
    }

  }

  private class CellMapEntry {
    private final String _cellName;
    private final CellIdentifier _cellId;
    private Map _timeframes;

    CellMapEntry(String cellName, CellIdentifier cellId, Map timeframes) {
      _cellName = cellName;
      _cellId = cellId;
      _timeframes = timeframes;
    }

    String getName() {
      return _cellName;
    }

    CellIdentifier getIdentifier() {
      return _cellId;
    }

    Map getTimeframes() {
      return _timeframes;
    }

    void setTimeframes(Map timeframes) {
      _timeframes = timeframes;
    }

  }

  // --- Add an object
  private void addObject(QueryObject dataObject, ICBDataConsumer consumer) {
    addObject(dataObject, false, consumer);
  }

  private void addObject(QueryObject dataObject, boolean update, ICBDataConsumer consumer) {
    // Collect the parsed slots except mc_udid
    int numSlots = dataObject.getMcClass().getSlotsCount();
    McSlot[] slotsTemp = new McSlot[numSlots];
    String[] valuesTemp = new String[numSlots];
    int ixSlotToAdd = 0;
    for (int ixSlot = 0; ixSlot < numSlots; ixSlot++) {
      McSlot mcSlot = dataObject.getMcClass().getSlot(ixSlot);
      if (mcSlot.getIsParsed() && !mcSlot.getName().equals("mc_udid")) {
        slotsTemp[ixSlotToAdd] = mcSlot;
        valuesTemp[ixSlotToAdd] = dataObject.getSlotValue(ixSlot);
        ixSlotToAdd++;
      }
    }
    // The arrays are trimmed to the number of slots collected. For example, with 10 slots of which
    // 6 are parsed and not mc_udid, both arrays get length 6.
    McSlot[] slots = new McSlot[ixSlotToAdd];
    String[] values = new String[ixSlotToAdd];
    System.arraycopy(slotsTemp, 0, slots, 0, ixSlotToAdd);
    System.arraycopy(valuesTemp, 0, values, 0, ixSlotToAdd);

    // The count is raised before the command is sent, so the reply's endRequest cannot run first
    // and find nothing to decrement.
    _refreshCoord.startRequest();
    // Targets the shared _cellId, which is the cell of the latest query or selection.
    _mcObjectInterface.mcAddExec(update, consumer, _cellId, dataObject.getMcClass(), slots, values);
  }


  // --- Modify an object
  private void modifyObject(QueryObject dataObject, QueryObject origObject, ICBDataConsumer consumer) {
    // Send the MC command
    if (!dataObject.getHandle().equals(origObject.getHandle())) {
      // Not the same object, nothing to modify
      return;
    }

    int numSlots = dataObject.getMcClass().getSlotsCount();
    McSlot[] slotsTemp = new McSlot[numSlots];
    String[] valuesTemp = new String[numSlots];
    int ixSlotToModify = 0;
    for (int ixSlot = 0; ixSlot < numSlots; ixSlot++) {

      McSlot mcSlot = dataObject.getMcClass().getSlot(ixSlot);
      // Only parsed, writable, non-key slots are compared. Key and read-only slots are never sent.
      if ((!mcSlot.getIsParsed()) || mcSlot.getIsReadOnly() || mcSlot.getIsKey()) {
        continue;
      }
      String slotValue = dataObject.getSlotValue(ixSlot);
      String origValue = origObject.getSlotValue(ixSlot);
      // A null new value means "leave unchanged", so a slot cannot be cleared to null this way. An
      // empty string still counts as a change.
      if (slotValue != null && !slotValue.equals(origValue)) {
        // only accept values that are not null and have changed
        slotsTemp[ixSlotToModify] = mcSlot;
        valuesTemp[ixSlotToModify] = slotValue;
        ixSlotToModify++;
      }
    }
    if (ixSlotToModify == 0) {
      // If the values are the same, we need not send this MODIFY to MC since the
      // MC cell won't need to be changed or notified as a result of the MODIFY
      return;
    }

    McSlot[] slots = new McSlot[ixSlotToModify];
    String[] values = new String[ixSlotToModify];
    System.arraycopy(slotsTemp, 0, slots, 0, ixSlotToModify);
    System.arraycopy(valuesTemp, 0, values, 0, ixSlotToModify);

    // Raised before sending, for the same reason as in addObject.
    _refreshCoord.startRequest();

    _mcObjectInterface.mcModifExec(consumer, _cellId, dataObject.getMcClass(), dataObject.getHandle(), slots, values);
  }

  // --- Delete an object
  private void deleteObject(QueryObject dataObject, ICBDataConsumer consumer) {
    // One count per deleted object, so a multi-delete refreshes once, after the last reply.
    _refreshCoord.startRequest();
    _mcObjectInterface.mcDeleteExec(consumer, _cellId, dataObject.getMcClass(), dataObject.getHandle());
  }

  //--- AddConsumer
  private class AddConsumer implements ICBDataConsumer {
    public void dataAvailable(IComponentBusEvent cbe) {
      // endRequest runs before the response is examined, so the pending count drops whatever the
      // outcome.
      CellResponseData respData = (CellResponseData) cbe.getData();
      _refreshCoord.endRequest();
      if (respData.isACK()) {
        _debugCoord.debugIt("AddConsumer dataAvailable (" + _cellId + ") : ACK ", _debugModule, // :NLS18N
                1);
        // An ACK carries an integer, which is stored as the handle string.
        Integer result = respData.getI18NResponseInt();
        _handle = result.toString();
      } else if (respData.isNAK()) {
        String nakMsg = respData.getI18NResponseStr();
        _debugCoord.debugIt("AddConsumer dataAvailable (" + _cellId + ") : NAK " + nakMsg, _debugModule, // :NLS18N
                1);
        _statusbarCoord.showStatus(_bundle.getString(MSG_CELL_TEXT) + " " + _cellId + ": " + nakMsg);
      } else if (respData.isERR()) {
        _debugCoord.debugIt("AddConsumer dataAvailable (" + _cellId + ") : ERR ", _debugModule, // :NLS18N
                1);
      }
    }

  }

  //--- ModConsumer
  private class ModConsumer implements ICBDataConsumer {
    public void dataAvailable(IComponentBusEvent cbe) {
      CellResponseData respData = (CellResponseData) cbe.getData();
      _refreshCoord.endRequest();
      if (respData.isACK()) {
        // Notify the cell that the selected timeframe was edited
        String selectedTimeFrame = _listPanel.get_selectedTimeframe().toString();
        CellActionMgr.getInstance().callRemoteActionOnCell(TIMEFRAME, TIMEFRAME_EDIT, "NO", selectedTimeFrame);

        _debugCoord.debugIt("ModifConsumer dataAvailable (" + _cellId + ") : ACK ", _debugModule, // :NLS18N
                1);
      } else if (respData.isNAK()) {
        String nakMsg = respData.getI18NResponseStr();
        _debugCoord.debugIt("ModifConsumer dataAvailable (" + _cellId + ") : NAK " + nakMsg, _debugModule, // :NLS18N
                1);
        // A NAK is shown to the user as an error message including the request text. An ERR is
        // only logged.
        _msgCoord.sendErrorMsg(TimeframeEditor.this,

                _bundle.getString(MSG_CELL_TEXT) + " " + _cellId + ": " + nakMsg + ": \"" + ((McModifExec) cbe.getSource()).getRequest() + "\"");
      } else if (respData.isERR()) {
        // Unexpected for now
        _debugCoord.debugIt("ModifConsumer dataAvailable (" + _cellId + ") : ERR ", _debugModule, // :NLS18N
                1);
      }
    }

  }

  //--- DelConsumer
  private class DelConsumer implements ICBDataConsumer {
    public void dataAvailable(IComponentBusEvent cbe) {
      CellResponseData respData = (CellResponseData) cbe.getData();
      _refreshCoord.endRequest();
      if (respData.isACK()) {
        _debugCoord.debugIt("TimeFrame: Delete done.", _debugModule, 1);
      } else if (respData.isNAK()) {
        String nakMsg = respData.getI18NResponseStr();
        _debugCoord.debugIt("TimeFrame: " + nakMsg + ": \"" + ((McDeleteExec) cbe.getSource()).getRequest() + "\"", _debugModule, 1);
        _msgCoord.sendErrorMsg(TimeframeEditor.this,

                _bundle.getString(MSG_CELL_TEXT) + " " + _cellId + ": " + nakMsg + ": \"" + ((McDeleteExec) cbe.getSource()).getRequest() + "\"");
      } else if (respData.isERR()) {
        // Unexpected for now
        _debugCoord.debugIt("TimeFrame: error in request: \"" + ((McDeleteExec) cbe.getSource()).getRequest() + "\"", _debugModule, 1);
      }
    }
  }

  // Framework methods, getters supply resources, coordinators
  @Override
  public String getID() {
    return COMPONENT_ID;
  }

  @Override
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
   * When no ACL exists for this cell and module, access falls back to the administration tab
   * permission.
   */
  public boolean hasWriteAccess(CellIdentifier cellId) {
    if (_aclName != null) {
      // Check for role.
      List userRoles = AclCache.getInstance().getUserRoles();
      Acl acl = AclCache.getInstance().getAcl(cellId.getIdentifier(), _aclName);
      if (acl == null) {
        return _aclCoord.isAccessEnabled("administration_tab_view_and_access");
      }
      return acl.hasWriteAccess(userRoles);
    }
    return false;
  }

  public int getMode() {
    return 0;
  }

  public int getTimeDisplayMode() {
    return 0;
  }

  /**
   * An index outside the table returns null. Indexes 0 and 7 both map to the local timeframe icon.
   */
  public Icon getIcon(int iconIndex) {
    Icon icon = null;
    if (iconIndex >= 0 && iconIndex < _iconFilenames.length) {
      icon = getResourceCoordinator().getImageResource(_iconFilenames[iconIndex]);
    }
    return icon;
  }

  public Icon getGlobalTimeframeIcon() {
    return getResourceCoordinator().getImageResource(TFE_ICON_GLOBAL_TIMEFRAME);
  }

  public ResourceBundle getResourceBundle() {
    return _bundle;
  }

  public Window getOwnerWindow() {
    return this;
  }

  /**
   * Get the list of cells that are currently connected.
   *
   * @return List a list of String values that are the currently connected cells.
   */
  public List getCells() {
    // Put all the cellmapentry names into a list and return that
    List cells = new ArrayList();
    return new ArrayList(_cellMap.keySet());
  }

  /**
   * Get the name of the current cell.
   *
   * @return String the name of the cell that is currently selected.
   */
  public String getSelectedCell() {
    return _selectedCell;
  }

  /**
   * Set the current cell by name.  If the cell is not among the connected
   * cells, the selection is cleared.
   *
   * @param cellName the name of the new cell.
   */
  public void setSelectedCell(String cellName) {
    // If the cell is in our list, then select it, otherwise blank out the current selections
    CellMapEntry entry = (CellMapEntry) _cellMap.get(cellName);
    if (entry != null) {
      _selectedCell = entry.getName();
      _cellId = entry.getIdentifier();
    } else {
      _selectedCell = null;
      _cellId = null;
    }
  }

  /**
   * Get the current list of timeframes.  The returned objects are copies of
   * the queried timeframes.
   *
   * @return List a list of TimeframeObject instances for display in the Timeframe Editor.
   */
  public List getTimeframes() {
    // Grab timeframes from map
    Map map = queryTimeframesAndWait(_selectedCell);
    List list = new ArrayList(map.size());
    Map mapTimeZones = McKbCache.getInstance().getTimeZones(_selectedCell);
    Iterator iter = map.values().iterator();
    while (iter.hasNext()) {
      // Returns clones, so edits made in the panel do not touch the cached originals that
      // saveTimeframe compares against.
      TimeframeObject tfo = ((TimeframeQueryObject) iter.next()).cloneX();
      tfo.setAllAvailableTimeZones(mapTimeZones);
      tfo.setIsPermanentTimeframeSlotSupported(isPermanentTimeframeSlotSupported());
      list.add(tfo);
    }
    return list;
  }

  /**
   * Create a new, empty Timeframe Object
   *
   * @return TimeframeObject - new timeframe object holding an mc query object
   */
  public TimeframeObject newTimeframe() {
    // qobj, slotCount of strings
    QueryObject qobj = new QueryObject(_cellId, _slots);
    String[] slotValues = new String[_slots.size()];
    // Initialize a null timeframe
    IMcCell cell = McCellCache.getInstance().getCellByName(_cellId.getIdentifier());
    qobj.setValues(0, _mcModel.getClassByName(QueryObject.getLocalTimeframeClassName(cell)), "", slotValues);

    int protocolVersion = cell.getProtocolVersion();

    TimeframeObject tfo = new TimeframeQueryObject(qobj);
    Map mapTimeZones = McKbCache.getInstance().getTimeZones(_cellId.getIdentifier());
    tfo.setAllAvailableTimeZones(mapTimeZones);
    tfo.setIsPermanentTimeframeSlotSupported(isPermanentTimeframeSlotSupported());
    // Write the initial iCal data
    TimeframeData tfd = new TimeframeData();
    // Protocol version 14 or higher sets Over74 before the initial iCal data is written.
    if (protocolVersion >= 14) {
      tfd.setOver74(true);
    } else {
      tfd.setOver74(false);
    }
    tfd.writeIcal(tfo);

    return tfo;
  }

  /**
   * Save the specified Timeframe object, either add or edit a Timeframe Object.
   *
   * @param tfo - TimeframeObject contained TimeframeObject to be saved for current cell.
   */
  public boolean saveTimeframe(TimeframeObject tfo) {
    // Get orig object & save
    Map map = queryTimeframesAndWait(_selectedCell);
    // Requires a TimeframeQueryObject; any other TimeframeObject causes a ClassCastException.
    TimeframeQueryObject changed = (TimeframeQueryObject) tfo;
    // Matched by name. An unknown name, including a renamed timeframe, is added with update set to
    // true; a known name is modified.
    TimeframeQueryObject original = (TimeframeQueryObject) map.get(tfo.getName());
    if (original == null) {
      addObject(changed.getQueryObject(), true, _addConsumer);
    } else {
      modifyObject(changed.getQueryObject(), original.getQueryObject(), _modConsumer);
    }
    // Always returns true. The actual outcome arrives later through the add and modify consumers.
    return true;
  }

  /**
   * Delete the specified list of Timeframe objects referenced by IX in the current cell.
   *
   * @param tfoList - List List contains the TimeframeObjects to be deleted for current selected cell.
   */
  public boolean deleteTimeframes(List tfoList) {
    // Get orig objects & delete
    Map map = queryTimeframesAndWait(_selectedCell);
    Iterator iter = tfoList.iterator();
    while (iter.hasNext()) {
      String name = ((TimeframeObject) iter.next()).getName();
      // Names no longer present on the cell are skipped without any message.
      TimeframeQueryObject original = (TimeframeQueryObject) map.get(name);
      if (original != null) {
        deleteObject(original.getQueryObject(), _delConsumer);
      }
    }
    return true;
  }

  /**
   * Copy the specified list of timeframes in the current cell to the clipboard.
   *
   * @param tfoList - List list contains TimeframeQueryObjects to be copied for the current cell.
   */
  public boolean copyTimeframes(List tfoList) {
    StringBuffer copyData = new StringBuffer();
    Iterator iter = tfoList.iterator();
    while (iter.hasNext()) {
      TimeframeQueryObject tfo = (TimeframeQueryObject) iter.next();
      QueryObject qobj = (QueryObject) tfo.getQueryObject().cloneX();
      String[] slotValues = qobj.getSlotValues();
      // Change null values to empty strings
      for (int i = 0; i < slotValues.length; i++) {
        if (slotValues[i] == null) {
          slotValues[i] = "";
        }
      }
      copyData.append(qobj.toBarocString());
      copyData.append('\n');
    }

    // Place all barocstrings as one item in the clipboard as a string
    StringSelection sel = new StringSelection(copyData.toString());
    // The whole text is placed on the clipboard as one string item, and the selection acts as its
    // own owner.
    Toolkit.getDefaultToolkit().getSystemClipboard().setContents(sel, sel);
    return true;
  }

  /**
   * Display the Usages dialog box. Not supported by this editor.
   *
   * @param tfo - TimeframeObject contained the TimeframeObject for which the usages would be displayed for.
   */
  public void showUsages(TimeframeObject tfo) {
    // IX does not do this
    throw new UnsupportedOperationException("IX TFE does not do Usages");
  }

  /**
   * Displays the Help dialog box for the Time Frame Editor. Not supported by this editor.
   */
  public void showHelp() {
    // IX does not do this
    throw new UnsupportedOperationException("IX TFE does not do Help");
  }

  /**
   * Get the list of passive secondary cells among the selected cells.
   *
   * @return Vector a list of passive secondary cells for display in the Timeframe Editor.
   */
  public Vector getSedondaryPassiveCellList() {
    // Elements of the selection may be CellGroup or CellIdentifier objects. The ClassCastException
    // below decides which path is taken.
    Vector cellGroups = MCCompSingletonFactory.getMCCompDataSiteInstance().getSelectedCells();
    Vector passivCells = new Vector();

    if (cellGroups != null) {
      Vector cellsTemp1 = null;
      CellGroup cellGrp = null;
      try {
        for (int ind = 0; ind < cellGroups.size(); ind++) {
          cellGrp = (CellGroup) cellGroups.get(ind);
          cellsTemp1 = cellGrp.getCellIdentifiers();
          for (int ind2 = 0; ind2 < cellsTemp1.size(); ind2++) {
            CellIdentifier cellId = (CellIdentifier) cellsTemp1.get(ind2);
            // Add to passive cell list only if it is NOT a primary connection & NOT an active cell
            if (!cellId.isPrimaryConnection() && !cellId.isCellActive()) {
              passivCells.add(cellId.getIdentifier());
            }
          }
        }
      } catch (ClassCastException exp1) {
        // Selection holds cell identifiers instead of cell groups
        try {
          for (int ind2 = 0; ind2 < cellGroups.size(); ind2++) {
            CellIdentifier cellId = (CellIdentifier) cellGroups.get(ind2);
            if (!cellId.isPrimaryConnection() && !cellId.isCellActive()) {
              passivCells.add(cellId.getIdentifier());
            }
          }
        } catch (ClassCastException e) {
          _debugCoord.debugItException("Unexpected element in cell selection", e, _debugModule, 3);
        }
      }
    }

    return passivCells;
  }

  /**
   * Indicates whether the permanent timeframe is supported on current cell.
   *
   * @return <code>true</code> if permanent timeframe is supported on current
   *         cell, <code>false</code> otherwise.
   */
  private boolean isPermanentTimeframeSlotSupported() {
    boolean bPermanentTimeframeSlotSupported = false;
    IMcCell cell = McCellCache.getInstance().getCellByName(_cellId.getIdentifier());
    if (cell != null) {
      int nProtocolVersion = cell.getProtocolVersion();
      // Protocol version 19 or higher enables the permanent timeframe slot. An unknown cell gives
      // false.
      if (nProtocolVersion >= QueryObject.PERMANENT_TIME_FRAME_SLOT_SUPPORTED_PROTOCOL_VERSION) {
        bPermanentTimeframeSlotSupported = true;
      }
    }
    return bPermanentTimeframeSlotSupported;
  }

  private static final String BIP_SCHEDULE_COMPONENT_NAME = "bip"; //NLS18N
  private static final String BIP_SCHEDULE_RESOURCE_FILE = "schedule"; //NLS18N
  private static final ResourceBundle _bipBundle;
  public static final String BIP_DEFAULT_SCHEDULE_NAME = "sms.defaultschedule.name";
  public static final String BIP_DEFAULT_SCHEDULE_DESC = "sms.defaultschedule.description";
  public static final String BIP_DEFAULT_SCHEDULE_MSG = "sms.defaulttimeframe.message";

  static {
    // A minimal component whose only role is to key the resource lookup under "bip".
    IConsoleComponent bipComponent = new IConsoleComponent() {
      String id = BIP_SCHEDULE_COMPONENT_NAME;

      public String getID() {
        return id;
      }

      public String getName() {
        return getID();
      }

    };
    // Runs when the class loads, before any instance exists, so Framework must already be
    // initialised.
    _bipBundle = Framework.getInstance().getI18NSite().getResource(bipComponent, BIP_SCHEDULE_RESOURCE_FILE);
  }

  /**
   * Get resource string from "bip" resource file
   *
   * @param key - resource key
   *
   * @return the resource string, or the key itself if it cannot be found
   */
  public static String getBipResourceString(String key) {
    // A missing key, or any other failure, returns the key itself.
    String displayString = key;
    try {
      displayString = _bipBundle.getString(key);
    } catch (Exception e) {
    }
    return displayString;
  }

}
