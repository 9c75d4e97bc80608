package com.zaldetra.sms.console.beans.eventlist.view;

import com.zaldetra.sms.beans.floatablejpnl.FloatableFrame;
import com.zaldetra.sms.beans.floatablejpnl.FloatableTabEvent;
import com.zaldetra.sms.beans.floatablejpnl.FloatableTabListener;
import com.zaldetra.sms.beans.mcobject.CellEvent;
import com.zaldetra.sms.console.beans.common.action.FullScreenAction;
import com.zaldetra.sms.console.beans.eventlist.EventListIdentifier;
import com.zaldetra.sms.console.beans.eventlist.EventListMediator;
import com.zaldetra.sms.console.beans.eventlist.SingletonFactory;
import com.zaldetra.sms.console.beans.eventop.EventOperationDelegate;
import com.zaldetra.sms.console.beans.eventop.action.RelatedEventsAction;
import com.zaldetra.sms.console.beans.eventop.action.RelatedEventsMenuAction;
import com.zaldetra.sms.console.beans.eventop.eventrelations.EvrTypeMgr;
import com.zaldetra.sms.console.beans.eventop.localaction.LocalActionMgr;
import com.zaldetra.sms.console.beans.extdetails.ExtendedDetails;
import com.zaldetra.sms.console.framework.ConfigurationLoadAdapter;
import com.zaldetra.sms.console.framework.GlobalConfigMediator;
import com.zaldetra.sms.console.framework.action.AbstractConsoleAction;
import com.zaldetra.sms.console.framework.action.ConsoleAction;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.console.framework.implementation.Framework;
import com.zaldetra.sms.console.framework.support.ComponentBusCoordinator;
import com.zaldetra.sms.console.framework.support.ConfigurationCoordinator;
import com.zaldetra.sms.console.framework.support.ConfigurationEvent;
import com.zaldetra.sms.console.framework.support.ConfigurationListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * The FloatableEventListFrame is a container for an eventlist when the eventlist
 * pane is 'floated'.  This object has a menubar and a toolbar in addition to the eventlist.
 */
public class FloatableEventListFrame extends FloatableFrame implements FloatableTabListener{
  /**
   * Saved geometry keys are this prefix plus a field name plus the cell and collector identifiers,
   * so each cell/collector pair keeps its own window placement.
   */
  private static final String CONF_KEY_PREFIX = "float_elframe_";
  private static final String DEFAULT_X_POS = "0";
  private static final String DEFAULT_Y_POS = "0";
  /**
   * Defaults are strings because they are passed as fallbacks to getConfParam and parsed with
   * Integer.parseInt.
   */
  private static final String DEFAULT_WIDTH = "450";
  private static final String DEFAULT_HEIGHT = "450";
  private static final String DEFAULT_DIVIDER = "250";
  private static final String FILE_KEY = "file_menu_name";
  private static final String EDIT_KEY = "edit_menu_name";
  private static final String VIEW_KEY = "view_menu_name";

  private static final ConfigurationCoordinator _config = SingletonFactory.getConfigInstance();
  // i18n
  private static ResourceBundle _bundle = SingletonFactory.getI18NInstance().getResource("float_eventlist");

  private EventListMediator _elm;
  private EventListIdentifier _eli;
  private final FELFWindowListener _felfwl;

  private Vector _floatActions;
  private Vector _toolBarActions;
  private HashMap _floatActionsMap;
  private Vector _consoleActions;

  /**
   * Static, so one auto_dock setting governs every floating event list frame; set by the static
   * block and by ConfigListener.
   */
  private static boolean _autoDock = false;

  private ConfigurationLoadAdapter _myCfgListener;
  private ConfigListener _globalCfgListener;

  /**
   * Constructor.  Sets up the frame with an eventlist with its own menubar.
   */
  public FloatableEventListFrame(EventListMediator elm, EventListIdentifier eli, String title, Color tabColor) {
    super(title+" - " + Framework.getInstance().getTitle(), tabColor);

    _elm = elm;
    _eli = eli;
    // Clone the pre-configured actions.
    _floatActions = EventOperationDelegate.getInstance().cloneActions();
    _floatActions.addAll(_elm.getActions(true));
    _floatActionsMap = new HashMap();
    Enumeration enumFloatActions = _floatActions.elements();
    while(enumFloatActions.hasMoreElements()){
      ConsoleAction action = (ConsoleAction)enumFloatActions.nextElement();
      _floatActionsMap.put(action.getInternalName(),action);
    }

    // Clone the pre-configured Hot Action actions as well.
    _floatActionsMap.put("edit_hot_actions",((AbstractConsoleAction) com.zaldetra.sms.console.beans.eventop.localaction.LocalActionMgr.getInstance().getEditHotAction()).clone());
    // Hot-action and feedback actions are cloned so this frame's copies are separate from the
    // instances held by LocalActionMgr.
    _floatActionsMap.put("show_feedback",((AbstractConsoleAction) com.zaldetra.sms.console.beans.eventop.localaction.LocalActionMgr.getInstance().getShowFeedbackAction()).clone());

    // Give the toolbar its own set of actions.
    _toolBarActions = EventOperationDelegate.getInstance().getToolBarLocalActions();
    ConsoleAction fullscreen_action = new FullScreenAction(this);
    // Later puts replace earlier ones, so a toolbar action overrides a float action with the same
    // internal name.
    _toolBarActions.add(fullscreen_action);

    Enumeration enumToolbarActions = _toolBarActions.elements();
    while(enumToolbarActions.hasMoreElements()){
      ConsoleAction action = (ConsoleAction)enumToolbarActions.nextElement();
      _floatActionsMap.put(action.getInternalName(),action);
    }

    _consoleActions = _elm.cloneEventActions ();

    // Building the container also builds the split pane, the divider listener and the bus
    // selection consumer, so _pane and _propListener exist only after this line.
    _myContainer = new FloatableEventListContainer();
    setContentPane(_myContainer);

    getContentPane().setLayout(new BorderLayout());

    // Every key looked up in createMenus must be present in _floatActionsMap by now, or the menu
    // code fails on a null action.
    createMenus();

    createToolBar();

    // Must come after _eli is assigned: the listener reads the cell and collector identifiers and
    // also sets DIVIDER_KEY, which setVisible needs.
    _felfwl = new FELFWindowListener();
    addWindowListener(_felfwl);

    // Subscribe to configuration events
    _myCfgListener = new ConfigurationLoadAdapter() {
      public void reloadConfig() {
        _felfwl.loadConfig();
      }

      public void loadDefaults() {
        // Writes the default geometry back to the configuration and then reapplies it; the divider
        // location is not reset here.
        _felfwl.reset2Defaults();
        _felfwl.loadConfig();
      }
    };
    _config.addConfigurationLoadListener(_myCfgListener);

    _globalCfgListener = new ConfigListener();
    GlobalConfigMediator.getInstance().addConfigurationListener(_globalCfgListener);
  }

  /**
     Call to get rid of the event list and all of its menus, keys
     bindings, and all of its sub-components and invoke super.destruct()
  */
  public void shutdown() {
    // Actions are deregistered and listeners removed before the collections are cleared, so no
    // callback runs against nulled fields.
    _elm.deregisterActions(_eli);
    _config.removeConfigurationLoadListener(_myCfgListener);
    GlobalConfigMediator.getInstance().removeConfigurationListener(_globalCfgListener);
    removeAll();
    _myContainer.shutdown();
    _myContainer = null;
    _myCfgListener = null;
    _globalCfgListener = null;
    _floatActions.clear();
    _floatActions = null;
    _eli = null;
    // After this call the frame's fields are null; tabRemoved calls shutdown() before dispose().
    super.destruct();
    // Clean up the console actions
    _consoleActions.clear();
    _consoleActions = null;
    // Clean up the local floater actions.
    _floatActionsMap.clear();
    _floatActionsMap = null;
    // Clean up the toolbar actions
    _toolBarActions.clear();
    _toolBarActions = null;
  }
  
  /**
   * If this frame is hidden, clients don't have a backreference to 
   * the Frame. So in order for clients to do housekeeping, we add 
   * code to setVisible.
   * <p>
   * Override setvisible to {@link FELFWindowListener#loadConfig loadConfig} just
   * before the frame is shown, and to restore the divider location.
   *
   * @param vis where <b>true</b> indicated it is to be shown, 
   *            <b>false</b> otherwise.
   */
  public void setVisible(boolean vis) {
    // The divider listener is detached while the frame is shown so layout moves and the restore
    // below are not saved; user drags are saved only after it is re-added.
    _pane.removePropertyChangeListener(DIVIDER_LOCATION_PROPERTY_NAME, _propListener);

    // Bounds are applied before the frame appears, so it opens at its saved position and size.
    if (vis)
      _felfwl.loadConfig(); 
    super.setVisible(vis);
    if (vis){
    	// A non-numeric stored value makes parseInt throw NumberFormatException; with nothing
    	// stored the divider goes to 250.
    	_pane.setDividerLocation(Integer.parseInt(_config.getConfParam(DIVIDER_KEY, DEFAULT_DIVIDER)));
    	_pane.addPropertyChangeListener(DIVIDER_LOCATION_PROPERTY_NAME, _propListener);
    }
    validate();
    repaint();
  }

  /**
   * Method of FloatableTabListener interface.  This method set the local floating actions
   * as active.
   * @param event the floatable tab event
   */
  public void tabFloated(FloatableTabEvent event) {
     // Events carry the frame they concern; only this frame's events swap its registered actions.
     if (event.getFloatableFrame().equals(this)) {
        _elm.deregisterActions(_eli);
        _elm.registerActions(_eli, _floatActions);
     }
  }



  /**
   * Method of FloatableTabListener interface.  This method re-registers this eventlist
   * actions and set them as active.
   * @param event the floatable tab event
   */
  public void tabDocked(FloatableTabEvent event) {
     if (event.getFloatableFrame().equals(this)) {
        _elm.deregisterActions(_eli);
        _elm.registerActions(_eli, _consoleActions);
        // With auto-dock on, the docked event list stays open; with it off, docking closes it.
        if (!_autoDock)
            _elm.closeOpenEventList(_eli);
     }
  }

  public void tabAdded(FloatableTabEvent event) { }

  /**
   * Method of FloatableTabListener interface.  This method gets called just before
   * this Frame is Closed.  It Closes the open eventlist.
   * @param event the floatable tab event
   */
  public void tabRemoved(FloatableTabEvent event) {
    // Acts only when the tab is removed without being redocked, or when docking is forced off.
    if (event.getFloatableFrame() != null && event.getFloatableFrame().equals(this) && (!_redock || _forceNoDock)) {

      _elm.closeOpenEventList(_eli);

      // Teardown is deferred to a later event-thread turn so it runs after the current tab removal
      // has finished.
      SwingUtilities.invokeLater(new Runnable() {
                                   public void run() {
                                       String origName = Thread.currentThread().getName();
                                       Thread.currentThread().setName("FloatableEventList.tabRemoved close event list");

                                       // super._pane is the FloatableFrame field, not the
                                       // JSplitPane _pane declared in this class.
                                       FloatableEventListFrame.super._pane.removeFloatableTabListener(FloatableEventListFrame.this);
                                       // Hiding before shutdown() detaches the divider listener
                                       // while _propListener is still set.
                                       setVisible(false);

                                       // Cleanup Action handlers.
                                       shutdown();

                                       // Self destroy
                                       dispose();
                                       Thread.currentThread().setName(origName);
                                   }
           });

     }
  }

  /**
   * Create the toolbar for this frame only containing the actions
   * which effect the open eventlist.
   */
  private void createToolBar() {
     JToolBar toolbar = new JToolBar();
     _elm.getToolbarCoordinator().createComponentToolBar(toolbar, "events", _floatActionsMap);
     getContentPane().add(toolbar, BorderLayout.NORTH);
  }

  /**
   * Create the menus for this frame only containing the actions
   * which effect the open eventlist.
   */
  private void createMenus() {
    JMenuBar menubar = new JMenuBar();
    setJMenuBar(menubar);

    JMenu file = new JMenu(_bundle.getString(FILE_KEY));
    file.setMnemonic('F');
    JMenu edit = new JMenu(_bundle.getString(EDIT_KEY));
    edit.setMnemonic('E');
    JMenu view = new JMenu(_bundle.getString(VIEW_KEY));
    view.setMnemonic('V');

    menubar.add(file);
    menubar.add(edit);
    menubar.add(view);

    ConsoleAction action;
    JMenuItem item;

    // build file menu
    action = (ConsoleAction)_floatActionsMap.get("export_event");
    action.setEnabled(false);
    item = file.add(action);
    // getValue returns null for an action with no accelerator, and setAccelerator(null) leaves the
    // item without a shortcut.
    item.setAccelerator((KeyStroke)action.getValue(Action.ACCELERATOR_KEY));

    action = (ConsoleAction)_floatActionsMap.get("print_event");
    action.setEnabled(false);
    item = file.add(action);
    item.setAccelerator((KeyStroke)action.getValue(Action.ACCELERATOR_KEY));

    // build Edit menu
    action = (ConsoleAction)_floatActionsMap.get("acknowledge_event");
    action.setEnabled(false);
    item = edit.add(action);
    item.setAccelerator((KeyStroke)action.getValue(Action.ACCELERATOR_KEY));

    action = (ConsoleAction)_floatActionsMap.get("takeownership_event");
    action.setEnabled(false);
    item = edit.add(action);
    item.setAccelerator((KeyStroke)action.getValue(Action.ACCELERATOR_KEY));

    action = (ConsoleAction)_floatActionsMap.get("assignto_event");
    action.setEnabled(false);
    item = edit.add(action);
    item.setAccelerator((KeyStroke)action.getValue(Action.ACCELERATOR_KEY));

    action = (ConsoleAction)_floatActionsMap.get("decline_event");
    action.setEnabled(false);
    item = edit.add(action);
    item.setAccelerator((KeyStroke)action.getValue(Action.ACCELERATOR_KEY));

    action = (ConsoleAction)_floatActionsMap.get("setpriorty_event");
    action.setEnabled(false);
    item = edit.add(action);
    item.setAccelerator((KeyStroke)action.getValue(Action.ACCELERATOR_KEY));

    action = (ConsoleAction)_floatActionsMap.get("close_event");
    action.setEnabled(false);
    item = edit.add(action);
    item.setAccelerator((KeyStroke)action.getValue(Action.ACCELERATOR_KEY));

    action = (ConsoleAction)_floatActionsMap.get("open_event");
    action.setEnabled(false);
    item = edit.add(action);
    item.setAccelerator((KeyStroke)action.getValue(Action.ACCELERATOR_KEY));

    edit.addSeparator();

    action = (ConsoleAction)_floatActionsMap.get("launch_action");
    action.setEnabled(false);
    item = edit.add(action);
    item.setAccelerator((KeyStroke)action.getValue(Action.ACCELERATOR_KEY));

    edit.addSeparator();

    action = (ConsoleAction)_floatActionsMap.get("copy_event");
    action.setEnabled(false);
    item = edit.add(action);
    item.setAccelerator((KeyStroke)action.getValue(Action.ACCELERATOR_KEY));

    edit.addSeparator();

    // Unlike most items, edit_views, edit_hot_actions and show_feedback keep whatever enabled
    // state they already have.
    action = (ConsoleAction)_floatActionsMap.get("edit_views");
    item = edit.add(action);
    item.setAccelerator((KeyStroke)action.getValue(Action.ACCELERATOR_KEY));

    action = (ConsoleAction)_floatActionsMap.get("edit_hot_actions");
    item = edit.add(action);
    item.setAccelerator((KeyStroke)action.getValue(Action.ACCELERATOR_KEY));

    // build View menu
    action = (ConsoleAction)_floatActionsMap.get("refresh_event_list");
    action.setEnabled(false);
    item = view.add(action);
    item.setAccelerator((KeyStroke)action.getValue(Action.ACCELERATOR_KEY));
    
    view.addSeparator();
    action = (ConsoleAction)_floatActionsMap.get("event_details");
    action.setEnabled(false);
  	item = view.add(action);
  	item.setAccelerator((KeyStroke)action.getValue(Action.ACCELERATOR_KEY));

  	RelatedEventsMenuAction menuAction = (RelatedEventsMenuAction)_floatActionsMap.get("related_events");
  	RelatedEventsAction evrAction = (RelatedEventsAction)_floatActionsMap.get("all_related_events");
  	JMenu evrMenu = new JMenu(menuAction);
  	menuAction.setRelatedEventsMenu(evrMenu);
  	menuAction.setShowAllAction(evrAction);
  	// The related-events submenu is driven by menuAction, which is given both the menu and the
  	// show-all action before EvrTypeMgr adds entries.
  	com.zaldetra.sms.console.beans.eventop.eventrelations.EvrTypeMgr.addRelatedEventMenus(evrMenu, null, evrAction);
  	view.add(evrMenu);
    
    action = (ConsoleAction)_floatActionsMap.get("open_impact_service_view");
    action.setEnabled(false);
    item = view.add(action);
    item.setAccelerator((KeyStroke)action.getValue(Action.ACCELERATOR_KEY));

    action = (ConsoleAction)_floatActionsMap.get("drill_down");
    action.setEnabled(false);
    item = view.add(action);
    item.setAccelerator((KeyStroke)action.getValue(Action.ACCELERATOR_KEY));

    action = (ConsoleAction)_floatActionsMap.get("event_help");
    action.setEnabled(false);
    item = view.add(action);
    item.setAccelerator((KeyStroke)action.getValue(Action.ACCELERATOR_KEY));


    view.addSeparator();

    action = (ConsoleAction)_floatActionsMap.get("launch_action_result");
    action.setEnabled(false);
    item = view.add(action);
    item.setAccelerator((KeyStroke)action.getValue(Action.ACCELERATOR_KEY));

    action = (ConsoleAction)_floatActionsMap.get("show_feedback");
    item = view.add(action);
    item.setAccelerator((KeyStroke)action.getValue(Action.ACCELERATOR_KEY));

  }

  /**
   * Set the X, Y, Width, and Height of the Frame based on the passed in Floatable List Frame name.
   */
  private class FELFWindowListener extends WindowAdapter {

    private String X_KEY;
    private String Y_KEY;
    private String WIDTH_KEY;
    private String HEIGHT_KEY;

    public FELFWindowListener() {
        StringBuffer sb = new StringBuffer();
        sb.append(CONF_KEY_PREFIX);
        sb.append("X_");
        // Example: cell "c1" and collector "k2" give X_KEY "float_elframe_X_c1_k2".
        sb.append(_eli.getCell().getIdentifier());
        sb.append("_");
        sb.append(_eli.getCollector().getIdentifier());
        X_KEY = sb.toString();

        sb = new StringBuffer();
        sb.append(CONF_KEY_PREFIX);
        sb.append("Y_");
        sb.append(_eli.getCell().getIdentifier());
        sb.append("_");
        sb.append(_eli.getCollector().getIdentifier());
        Y_KEY = sb.toString();

        sb = new StringBuffer();
        sb.append(CONF_KEY_PREFIX);
        sb.append("WIDTH_");
        sb.append(_eli.getCell().getIdentifier());
        sb.append("_");
        sb.append(_eli.getCollector().getIdentifier());
        WIDTH_KEY = sb.toString();

        sb = new StringBuffer();
        sb.append(CONF_KEY_PREFIX);
        sb.append("HEIGHT_");
        sb.append(_eli.getCell().getIdentifier());
        sb.append("_");
        sb.append(_eli.getCollector().getIdentifier());
        HEIGHT_KEY = sb.toString();

        sb = new StringBuffer();
        sb.append(CONF_KEY_PREFIX);
        // Keep this spelling: stored divider positions are looked up by this exact key.
        sb.append("DEVIDER_");
        sb.append(_eli.getCell().getIdentifier());
        sb.append("_");
        sb.append(_eli.getCollector().getIdentifier());
        DIVIDER_KEY = sb.toString();

    }

    public void loadConfig() {
			// With nothing stored the frame opens at 0,0 and is 450 by 450; a non-numeric stored
			// value throws NumberFormatException.
			int x = Integer.parseInt(_config.getConfParam(X_KEY, DEFAULT_X_POS));
			int y = Integer.parseInt(_config.getConfParam(Y_KEY, DEFAULT_Y_POS));
			int width = Integer.parseInt(_config.getConfParam(WIDTH_KEY, DEFAULT_WIDTH));
			int height = Integer.parseInt(_config.getConfParam(HEIGHT_KEY, DEFAULT_HEIGHT));
			setBounds(x, y, width, height);
    }

    public void reset2Defaults() {
        _config.setConfParam(X_KEY, DEFAULT_X_POS);
        _config.setConfParam(Y_KEY, DEFAULT_Y_POS);
        _config.setConfParam(WIDTH_KEY, DEFAULT_WIDTH);
        _config.setConfParam(HEIGHT_KEY, DEFAULT_HEIGHT);
    }

    private void saveCurrentSettings() {
        Rectangle r = getBounds();
        _config.setConfParam(X_KEY, Integer.toString(r.x));
        _config.setConfParam(Y_KEY, Integer.toString(r.y));
        _config.setConfParam(WIDTH_KEY, Integer.toString(r.width));
        _config.setConfParam(HEIGHT_KEY, Integer.toString(r.height));
    }

    /**
     * Save the frame geometry.
     */
    public void windowClosing(WindowEvent e) {
      // Geometry is saved on closing, while getBounds still reflects the window on screen.
      saveCurrentSettings();
    }

    /**
     * Inform the event list mediator that this eventlist is not active.
     */
    public void windowClosed(WindowEvent e) {
      _elm.deactivateEventList(_eli);
    }

    /**
     * Inform the event list mediator that this eventlist is active.
     */
    public void windowActivated(WindowEvent e) {
      _elm.activateEventList(_eli);
    }

    /**
     * Inform the event list mediator that this eventlist is not active.
     */
    public void windowDeactivated(WindowEvent e) {
      _elm.deactivateEventList(_eli);
    }
  }

  /**
   * ConfigurationListener, watching auto_dock state changes and adjusting
   * the local flag.
   */
  private class ConfigListener implements ConfigurationListener {

    public void newConfiguration(ConfigurationEvent e) {
      // Boolean.valueOf(null) is false, so a new configuration without auto_dock turns auto-dock
      // off, unlike the static default of true.
      _autoDock = Boolean.valueOf((String) e.getNewConfig().get("auto_dock")).booleanValue();
    }
  }

  /**
   * A Container to suit a FloatableEventListFrame which inherits methods and relation to
   * FloatableFrame in such a way that it can be the content pane of the FELF.
   */
  private class FloatableEventListContainer extends Container {

    EventListViewWithDetails details;

    public FloatableEventListContainer() {
      details = new EventListViewWithDetails();
    }

    /**
     * Overrides Container.add(Component, Object) to notify the local EventListViewWithDetails object
     * of the addition. An EventListView is wrapped in the details panel instead of being
     * added directly.
     *
     * @param comp component to add
     * @param constraint LayoutManager constraint
     */
    public void add(Component comp, Object constraint) {
      // Only this two-argument add wraps an EventListView; Container.add(Component) goes straight
      // to addImpl and would not wrap it.
      if (comp instanceof EventListView) {
        // The details panel is removed and re-added so the container holds it once, with the new
        // constraint.
        super.remove(details);
        details.setEventListView( (EventListView) comp);
        super.add(details, constraint);
      }
      else {
        super.add(comp, constraint);
      }
    }

    public void shutdown() {
      removeAll();
      details.shutdown();
      details = null;
    }
  }

  /**
   * Created by EventListViewWithDetails; one split pane per frame, shared with setVisible for the
   * divider location.
   */
  private JSplitPane _pane;

  /**
   * A JPanel to contain an EventListView and an ExtendedDetails object in a split pane.
   * It consumes event selections from the component bus.
   */
  private class EventListViewWithDetails extends JPanel {

    private EventListView _view;
    private ExtendedDetails _details;
    private CellEvent _ce;
    private ICBDataConsumer _detailsConsumer;

    public EventListViewWithDetails() {

      // Create overall layout
      setLayout(new BorderLayout());

      // Create split pane for showing one or the other
      _pane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
      _pane.setOneTouchExpandable(true);
      // A weight of 1.0 gives all extra height to the event list on top; the details pane keeps
      // its size.
      _pane.setResizeWeight(1.0);


      // Create details
      _details = SingletonFactory.getExtendedDetails();
      _pane.setBottomComponent(_details);
      // Details start empty until a selection arrives.
      _details.setCellEvent(null);

      // Add the split pane to the overall layout
      add(_pane);


      _selectionConsumer = new ICBDataConsumer() {
        public void dataAvailable(IComponentBusEvent cbe) {

          Object src = cbe.getSource();
          // Selections from other event lists are ignored.
          if (_elm.isEventSelectionValid(_eli, src)){

            LinkedList l = (LinkedList) cbe.getData();

            Enumeration enumToolbarActions = _toolBarActions.elements();
            while(enumToolbarActions.hasMoreElements()){
              ConsoleAction action = (ConsoleAction)enumToolbarActions.nextElement();
              // Each toolbar action receives the whole selected list as its argument.
              action.putValue("action_argument", l);
            }

            CellEvent ce = null;
            // A null or empty selection clears the details pane; otherwise the first selected
            // event is shown.
            if (l != null && l.size() > 0) {
              ce = (CellEvent) l.get(0);
            }
            _ce = ce;
            _details.setCellEvent(_ce);
          }
        }
      };

      _bus.addConsumer(_selectionConsumer, "event_selections");

      _detailsConsumer = new ICBDataConsumer() {
        public void dataAvailable(IComponentBusEvent cbe) {
          if (cbe.getSource().equals(_ce)) {
            CellEvent ce = (CellEvent) cbe.getData();
            _details.setCellEvent(ce);
          }
        }
      };

      // Persist the divider location whenever it changes
      _propListener = new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent event) {
          // Every divider change is written through, including one-touch expand and collapse.
          _config.setConfParam(DIVIDER_KEY, event.getNewValue().toString());
        }
      };
    }

    /**
     * Switch the current EventListView.
     */
    public void setEventListView(EventListView view) {
      if (_view != null) {
        // The old view is removed before the new one is set, so only one view sits in the top
        // slot.
        _pane.remove(_view);
      }
      _view = view;
      _pane.setTopComponent(_view);
    }

    public void shutdown() {
      this.removeAll();
      // The consumer is taken off the bus before fields are nulled, so a late selection does not
      // reach a cleared panel.
      _bus.removeConsumer(_selectionConsumer, "event_selections");
      _pane.removePropertyChangeListener(DIVIDER_LOCATION_PROPERTY_NAME, _propListener);
      _details.destruct();
      _pane.removeAll();
      _selectionConsumer = null;
      _detailsConsumer = null;
      _propListener = null;
      _details = null;
    }
  }

  /*
   * Consumer of event selections from the component bus
   */
  private ICBDataConsumer _selectionConsumer;

  /*
   * Component bus for DataConsumer bindings
   */
  private static ComponentBusCoordinator _bus;

  private String DIVIDER_KEY;
  private static final String DIVIDER_LOCATION_PROPERTY_NAME = "dividerLocation";
  private PropertyChangeListener _propListener = null;
  private FloatableEventListContainer _myContainer;


  static {
      // initialize the bus manager
    _bus = SingletonFactory.getBusInstance();

      // Relies on _config being declared above: static initializers run in text order, so _config
      // is already set here.
      String adState = _config.getConfParam("auto_dock", "true");
      // Only "true", ignoring case, enables auto-dock; any other stored value disables it.
      _autoDock = new Boolean(adState).booleanValue();
  }


}
