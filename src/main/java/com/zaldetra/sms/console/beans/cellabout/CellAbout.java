package com.zaldetra.sms.console.beans.cellabout;

import com.zaldetra.sms.beans.mcobject.mccellcache.McCellCache;
import com.zaldetra.sms.console.beans.common.cache.CellStatusEvent;
import com.zaldetra.sms.console.components.services.cache.CellCache;
import com.zaldetra.sms.console.framework.IConsoleBean;
import com.zaldetra.sms.console.framework.IPluggableComponentContainer;
import com.zaldetra.sms.console.framework.implementation.Framework;
import com.zaldetra.sms.console.framework.support.ComponentBusCoordinator;
import com.zaldetra.sms.console.framework.support.DebugCoordinator;
import com.zaldetra.sms.console.framework.support.I18NCoordinator;
import com.zaldetra.sms.console.framework.support.ResourceCoordinator;
import com.zaldetra.sms.util.CellIdentifier;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.WindowConstants;

/**
 * CellAbout displays CellInfo, CellMetrics and CellService tabs in a dialog.
 * 
 */
public class CellAbout implements IConsoleBean
{

  /* Set the name of the Cell About component. */
  private static final String COMPONENT_NAME = "Cell About";

  /* Set a unique ID for this component. */
  private static final String COMPONENT_ID = "CellAbout";

  /* view type constant */
  protected static final int INFO_TYPE = 0;
  /**
   * These values are also the tab insertion indexes used by addPanel.
   */
  protected static final int METRICS_TYPE = 1;
  protected static final int SERVICE_TYPE = 2;

  /* refresh icon */
  protected static ImageIcon REFRESH_ICON = null;

  /* is initialized */
  protected static boolean _initialized = false;

  /* local storage of the component bus */
  protected static ComponentBusCoordinator BUS = null;

  /* debug variable for this class */
  protected static DebugCoordinator DEBUG = null;
  private static boolean _initDebug = false; // debug has been initialized

  private CellInfo _info = null;
  private CellMetrics _metrics = null;
  private CellService _service = null;
  private boolean _stopped = false;

  private JTabbedPane _tabPane = null;
  private JDialog _dialog = null;

  /**
   * Registers the debug module and sets the component bus and debug
   * coordinators for the component.
   * 
   * @param container Reference to the PluggableComponentContainer.
   * 
   */
  public static void initDebug(IPluggableComponentContainer container)
  {

    // Only the first call registers the module and sets BUS and DEBUG; later containers are
    // ignored.
    if (!_initDebug)
    {
      _initDebug = true;
      container.getDebugSite().addDebugModule(
        "ImpactManagerInfo",
        "Information about a selected impact manager.");

      BUS = new ComponentBusCoordinator(container.getComponentBus());
      DEBUG =
        new DebugCoordinator("ImpactManagerInfo", container.getDebugSite());
    }
  }

  /**
   * Constructor.
   * 
   * @param container Reference to the PluggableComponentContainer.
   * @param cellId Identifies the Impact Manager.
   */
  public CellAbout(IPluggableComponentContainer container, CellIdentifier cellId)
  {
    // initDebug must have run before the first instance, because initStaticValues writes through
    // DEBUG and the title below reads I18NHandler values set there.
    initStaticValues(container);

    /*
     * When ctrl-c is pressed in the tab pane, the copy method will be called
     * to copy the content of the active tab panel into the clipboard.
     */
    _tabPane = new JTabbedPane() {

      @Override
      public void processKeyEvent(KeyEvent ke)
      {
        // Only Ctrl+C with no other modifier copies; Ctrl+Shift+C and the like go to normal key
        // handling.
        if (ke.getID() == KeyEvent.KEY_PRESSED && ke.getKeyCode() == KeyEvent.VK_C
          && ke.getModifiers() == KeyEvent.CTRL_MASK) {
          copy();
        } else {
          super.processKeyEvent(ke);
        }
      }
    };

    /*
     * create and set up the dialog for tabbed panes
     */
    _dialog = new JDialog(Framework.getInstance().getApplicationFrame());
    _dialog.setTitle(I18NHandler.DIALOG_TITLE + ":" + cellId.toString() + " - "
      + Framework.getInstance().getTitle());
    _dialog.getContentPane().add(_tabPane);

    /*
     * set up close operation and add a window listener for dialog
     */
    _dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
    _dialog.addWindowListener(new WindowAdapter() {

      @Override
      public void windowClosing(WindowEvent e)
      {
        stop();
      }
    });

    // The cell is looked up by name and assumed to be in McCellCache; its protocol version decides
    // which tabs are requested.
    int protocolVersion =
      McCellCache.getInstance().getCellByName(cellId.getIdentifier()).getProtocolVersion();
    McCellCache.getInstance().getCellByName(cellId.getIdentifier()).isServiceImpactManager();

    /*
     * create and start CellInfo which will add the view of info into the tabPane
     */
    _info = new CellInfo(this, cellId);
    _info.start();

    /*
     * since above thread request is always sent, the number of panel will always
     * start with 1
     */
    _panelNumber = 1;

    /*
     * create and start CellMetrics which will add the view of metrics into the
     * tabPane
     */
    if (protocolVersion >= 4) {
      // Metrics and service tabs need protocol version 4 or later. Each request adds one expected
      // response, so three responses are awaited here against one for older cells.
      _metrics = new CellMetrics(this, cellId);
      _metrics.start();
      _panelNumber++;
      /*
       * create and start CellService to see if this Impact Manager is a service
       * based Impact Manager. If it is, its runtime will add a view of service into
       * the tabPane. Otherwise, it will be stopped without displaying the view.
       */
      _service = new CellService(this, cellId);
      _service.start();
      _panelNumber++;
    }

    /*
     * Add a right-click copy function to copy the contents of the active panel to
     * the clipboard
     */
    final JPopupMenu popup = new JPopupMenu();
    JMenuItem copy = new JMenuItem(I18NHandler.COPY_MENU);

    copy.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e)
      {
        copy();
      }
    });
    popup.add(copy);

    _tabPane.addMouseListener(new MouseAdapter() {

      public void mouseClicked(MouseEvent e)
      {
        // In AWT META_MASK equals BUTTON3_MASK, so a single right-button click also opens the menu
        // on platforms where the popup trigger is reported on press rather than click.
        if (e.isPopupTrigger() || (e.getModifiers() == InputEvent.META_MASK
          && e.getClickCount() == 1)) {
          popup.show(_tabPane, e.getX(), e.getY());
        }
      }
    });

    /*
     * add listener for the cached cell
     */
    CellCache.getInstance().addCellStatusListener(new cellStatusListener());

  }

  /**
   * Read and store the I18N resources, bundles, etc.. Only run the first time
   * the object is created.
   * 
   * @param container Reference to the PluggableComponentContainer.
   * 
   */
  private void initStaticValues(IPluggableComponentContainer container)
  {
    // Static resources are loaded by the first instance only; later instances reuse them.
    if (!_initialized)
    {
      /* write debug entry */
      DEBUG.debugIt("CellAbout.initStaticValues()", 1);

      /* Create ResourceCoordinator object and get the refresh icon. */
      ResourceCoordinator resourceCoord = new ResourceCoordinator(this, container.getResourceSite());
      REFRESH_ICON = resourceCoord.getImageResource("refresh.gif");

      /* set the I18N value to the Handler for I18N usage */
      I18NCoordinator i18NCoord = new I18NCoordinator(this, container.getI18NSite());
      I18NHandler.setI18NValue(i18NCoord);

      _initialized = true;
    }
  }

  /**
   * Stop method to call the stop method of CellInfo, CellMetrics and
   * CellService. The stop method will remove the CellInfoView, CellMetricsView
   * and CellServiceView from the TabPane.
   */
  private synchronized void stop()
  {
    // Runs once: a closed dialog's listener still hears later disconnects.
    if (_stopped)
    {
      return;
    }
    _stopped = true;
    DEBUG.debugIt("CellAbout.stop()", 1);
    // Each controller's stop removes its own panel; service and metrics are null for cells older
    // than protocol version 4.
    if (_service != null) _service.stop();
    if (_metrics != null) _metrics.stop();
    if (_info != null) _info.stop();
  }

  /**
   * @see com.zaldetra.sms.console.framework.IConsoleBean#getID()
   */
  public String getID()
  {
    return COMPONENT_ID;
  }

  /**
   * @see com.zaldetra.sms.console.framework.IConsoleBean#getName()
   */
  public String getName()
  {
    return COMPONENT_NAME;
  }

  /**
   * This method will insert the new tab panel into the TabPane according to the
   * type of the panel, there are 3 types: information, metrics and service.
   * 
   * The title panel will be set according to the panel type, and insert it using
   * type as its index. The index will be used when sorting the panel in tab
   * panel.
   * 
   * @param panel is the view of the Cell information.
   * 
   * @param panelType is the type of the tab panel.
   */
  protected void addPanel(JPanel panel, int panelType)
  {
    // Panels from CellInfo, CellMetrics and CellService are added and removed under one lock on
    // the tab pane.
    synchronized (_tabPane)
    {
      String title = getPanelTitle(panelType);
      // The type is used as the index and must not exceed the current tab count, so a type 2 panel
      // can be inserted only once types 0 and 1 are present.
      _tabPane.insertTab(title, null, panel, null, panelType);
    }
  }

  /**
   * @param panel is the view of the Cell information that will be removed from
   * the tabPane.
   */
  protected void removePanel(JPanel panel)
  {
    synchronized (_tabPane)
    {
      _tabPane.remove(panel);
    }
  }

  /**
   * Track the number of response back from CellInfo, CellMetrics and
   * CellService, if all back, the dialog will show.
   */
  private int _responseBackCount = 0;
  private int _panelNumber = 0;

  /**
   * Increase the response back count by 1 each time a request response back.
   * When all responses come back, the dialog will be set at the middle of
   * application and show up.
   */
  protected void increaseResponseBack()
  {
    _responseBackCount++;
    // Compared with ==, so the dialog shows once, when the count reaches _panelNumber;
    // _panelNumber must be final before the first response arrives, or the count can pass it and
    // never match.
    if (_responseBackCount == _panelNumber)
    {
      // Centered on the application frame. Example: frame at (100, 50) sized 1200x800 gives x =
      // 100 + 600 - 250 = 450 and y = 50 + 400 - 150 = 300.
      _dialog.setSize(500, 300);
      Rectangle framework_bounds =
        Framework.getInstance().getApplicationFrame().getBounds();
      _dialog.setLocation(
        framework_bounds.x + (framework_bounds.width / 2 - _dialog.getWidth() / 2),
        framework_bounds.y + (framework_bounds.height / 2 - _dialog.getHeight() / 2));
      _dialog.setVisible(true);
    }
  }

  /**
   * @return Get the title of each panel view according to the panel Type.
   */
  private String getPanelTitle(int panelType)
  {
    String title = null;
    // An unknown type leaves the title null.
    switch (panelType)
    {
      case INFO_TYPE:
        title = I18NHandler.INFO_TAB_TITLE;
        break;
      case METRICS_TYPE:
        title = I18NHandler.METRICS_TAB_TITLE;
        break;
      case SERVICE_TYPE:
        title = I18NHandler.SERVICE_TAB_TITLE;
        break;
    }
    return title;
  }

  /**
   * Send to the active panel the information to copy to the clipboard.
   */
  private void copy()
  {
    // The selected index matches the panel type only while the tabs sit at their type indexes; -1
    // with no tabs copies nothing.
    int selIndex = _tabPane.getSelectedIndex();
    switch (selIndex)
    {
      case INFO_TYPE:
        _info.copy();
        break;
      case METRICS_TYPE:
        _metrics.copy();
        break;
      case SERVICE_TYPE:
        _service.copy();
        break;
    }

  }

  /**
   * Cell Status Listener to handle the message when cell is disconnected.
   */
  private class cellStatusListener implements com.zaldetra.sms.console.beans.common.cache.CellStatusListener
  {

    public cellStatusListener()
    {}

    /**
     * Close the dialog about Cell if the cell is disconnected.
     */
    public void cellDisconnected(CellStatusEvent event)
    {
      // Any cell's disconnect closes this dialog, since the event's cell is not compared.
      // dispose() does not raise windowClosing, so stop() is called here before it.
      stop();
      _dialog.dispose();
    }

    public void cellConnected(CellStatusEvent event)
    {}
  }

}
