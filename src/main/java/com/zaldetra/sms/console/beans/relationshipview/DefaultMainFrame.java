/*
 * A Swing frame that shows one tab per drilled-down event, builds File, Edit and View menus, a
 * toolbar and popup menus from shared console actions, and keeps each action's "action_argument"
 * in step with the event selected in a tree. showDrillDownView adds a panel to both the floatable
 * tabbed pane and the _tabbedPanes vector, and display, field and severity changes are fanned out
 * to every panel in that vector. eventSelected sets _currentEvent, which postAction, dataAvailable
 * and the node popup all read. After an action on the current event completes, a daemon thread
 * waits one second and sends a "retrieve_event_detail" request on the component bus; dataAvailable
 * answers it by firing "event_detail_changed". closeAction tears everything down through destruct
 * before dispose.
 */
package com.zaldetra.sms.console.beans.relationshipview;

import com.zaldetra.sms.beans.floatablejpnl.FloatActionMenuItem;
import com.zaldetra.sms.beans.floatablejpnl.FloatableFrame;
import com.zaldetra.sms.beans.floatablejpnl.FloatableTabbedPane;
import com.zaldetra.sms.beans.mcobject.CellEvent;
import com.zaldetra.sms.console.beans.eventop.EventOperationDelegate;
import com.zaldetra.sms.console.beans.eventop.action.AcknowledgeEventAction;
import com.zaldetra.sms.console.beans.eventop.action.AssignEventAction;
import com.zaldetra.sms.console.beans.eventop.action.AssignToEventAction;
import com.zaldetra.sms.console.beans.eventop.action.CloseEventAction;
import com.zaldetra.sms.console.beans.eventop.action.CopyEventsAction;
import com.zaldetra.sms.console.beans.eventop.action.DeassignEventAction;
import com.zaldetra.sms.console.beans.eventop.action.EventDetailsAction;
import com.zaldetra.sms.console.beans.eventop.action.ExportEventAction;
import com.zaldetra.sms.console.beans.eventop.action.HelpEventAction;
import com.zaldetra.sms.console.beans.eventop.action.LaunchActions;
import com.zaldetra.sms.console.beans.eventop.action.LaunchCellActionResult;
import com.zaldetra.sms.console.beans.eventop.action.LaunchSpecificCellAction;
import com.zaldetra.sms.console.beans.eventop.action.LaunchSpecificLocalAction;
import com.zaldetra.sms.console.beans.eventop.action.OpenEventAction;
import com.zaldetra.sms.console.beans.eventop.action.OpenImpactServiceViewEventAction;
import com.zaldetra.sms.console.beans.eventop.action.PrintEventAction;
import com.zaldetra.sms.console.beans.eventop.action.RelatedEventsAction;
import com.zaldetra.sms.console.beans.eventop.action.RelatedEventsMenuAction;
import com.zaldetra.sms.console.beans.eventop.action.SetPriortyEventAction;
import com.zaldetra.sms.console.beans.eventop.cellaction.CellAction;
import com.zaldetra.sms.console.beans.eventop.eventrelations.EvrTypeMgr;
import com.zaldetra.sms.console.beans.eventop.localaction.ActionGroup;
import com.zaldetra.sms.console.beans.eventop.localaction.LocalAction;
import com.zaldetra.sms.console.beans.eventop.localaction.LocalActionMgr;
import com.zaldetra.sms.console.beans.eventop.localaction.ShowFeedbackAction;
import com.zaldetra.sms.console.beans.relationshipview.action.DetachAction;
import com.zaldetra.sms.console.beans.relationshipview.action.RSVDrillDownAction;
import com.zaldetra.sms.console.beans.severityengine.SeverityEngine;
import com.zaldetra.sms.console.framework.action.AbstractConsoleAction;
import com.zaldetra.sms.console.framework.action.ConsoleAction;
import com.zaldetra.sms.console.framework.action.IConsoleActionListener;
import com.zaldetra.sms.console.framework.componentbus.CBDataAvailableEvent;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.console.framework.implementation.Framework;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.CellResponseData;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * default relationship view main frame.
 */
public class DefaultMainFrame extends BaseMainFrame implements ICBDataConsumer,IConsoleActionListener, IEventSelectedListener {

  /**
   * Icons are loaded once per class and used only by the node popup: locIcon for local actions,
   * cellIcon for cell actions, groupIcon for local action group submenus.
   */
  private static final javax.swing.ImageIcon locIcon = SingletonFactory.getResourceInstance().getImageResource("localaction.gif");
	private static final javax.swing.ImageIcon cellIcon = SingletonFactory.getResourceInstance().getImageResource("cell_action.gif");
  private static final javax.swing.ImageIcon groupIcon = SingletonFactory.getResourceInstance().getImageResource("folder.gif");
  /**
   * Resource bundle keys for the titles of the cell and local action submenus in the node popup.
   */
  private static final String CELL_MENU_KEY = "cell.action.sub.menu";
  private static final String LOCAL_MENU_KEY = "local.action.sub.menu";

  /**
   * Cell identifier given to the constructor and passed to the acknowledge, take ownership,
   * decline, close and launch actions through setCurSelCell; it stays null when the no-argument
   * constructor is used.
   */
  private CellIdentifier frCellId = null;

  private JMenuItem closeMenuItem;
  private JMenuItem relationMenuItem;
  private JMenuItem displayMenuItem;
  private JMenuItem displayFieldEditor;
  private JCheckBoxMenuItem allowFloatMenuItem;
  /**
   * Replaced on every getPopupMenu call, so destruct can empty only the most recent node popup;
   * null until the first request.
   */
  private JPopupMenu popup = null;
  /**
   * One popup shared by every tab, holding the float item and the close-panel item; each tab is
   * registered with it in showDrillDownView.
   */
  private JPopupMenu panelPopup = new JPopupMenu();
  private JMenuItem closePanelPopupMenuItem;

  /**
   * Listeners are kept in fields so destruct can remove the same instances it added in buildGUI.
   */
  private ClosePanelActionListener closePanelListener = new ClosePanelActionListener();
  private CloseActionListener closeListener = new CloseActionListener();
  private RelationActionListener relationListener = new RelationActionListener();
  private DisplayActionListener displayListener = new DisplayActionListener();
  private DisplayFieldActionListener displayFieldListener = new DisplayFieldActionListener();
  private FloatActionListener floatListener = new FloatActionListener();

  private FloatActionMenuItem floatItem;
  private JToolBar toolbar;

  /**
   * Every console action whose "action_argument" follows the selection; eventSelected and
   * ClosePanelActionListener walk it, and destruct detaches this frame from each entry.
   * rsvDrillAction is not in it and is updated on its own.
   */
  private Vector actions  = new Vector();

  /**
   * Unlike the actions vector entries, this action receives a Vector of the current event followed
   * by this frame as its argument.
   */
  private RSVDrillDownAction rsvDrillAction = null;
  private AcknowledgeEventAction ackAction;
  private AssignEventAction takeAction;
  private AssignToEventAction assignToAction;
  private DeassignEventAction declineAction;
  private SetPriortyEventAction setPriortyAction;
  private CloseEventAction closeAction;
  private OpenEventAction openAction;
  private LaunchActions lauchAction;
  private LaunchCellActionResult remoteActionResultAction;
  private ShowFeedbackAction localActionResultAction;
  private DetachAction detachAction;
  private EventDetailsAction detailsAction;
  private OpenImpactServiceViewEventAction openServiceAction;
  private HelpEventAction helpAction;

  private FloatableTabbedPane floatableTabbedPane=null;

  /**
   * Mirrors the panels in floatableTabbedPane in the order they were added; every element is a
   * DefaultCentralPanel, and the fan-out methods cast each one.
   */
  private Vector _tabbedPanes = new Vector();
  /**
   * Last vector given to setRelationshipFields; eventSelected adds it as the second element of the
   * export action's argument.
   */
  private Vector _relationshipFields=null;
  /**
   * Event of the selected tree node, or null when nothing with an event is selected; dataAvailable
   * and postAction compare against it by reference.
   */
  private CellEvent _currentEvent = null;
  private DisplayEditor _displayEditor = new DisplayEditor(this);
  /**
   * Decides whether the relation and display-field menu items become enabled when an event is
   * selected; they stay disabled while it is false.
   */
  private boolean _enableEdit = false;

  private MyWindowAdapter winListener = new MyWindowAdapter();

  /**
   * The frame registers on the bus before buildGUI runs, and frCellId stays null here, so the
   * cell-bound actions receive null from setCurSelCell.
   */
  public DefaultMainFrame(){
    super();
    // This registration lets dataAvailable receive the replies to the requests sent by
    // fireCellEventChanged; destruct removes it under the same type.
    SingletonFactory.getBusInstance().addConsumer(this,"retrieve_event_detail");

    addWindowListener(winListener);

    buildGUI();
  }

  /**
   * Same as the no-argument constructor, but frCellId is set before buildGUI so the cell-bound
   * actions are told about this cell.
   */
  public DefaultMainFrame(CellIdentifier curCell) {
    super();
    frCellId = curCell;
    SingletonFactory.getBusInstance().addConsumer(this,"retrieve_event_detail");

    addWindowListener(winListener);

    buildGUI();
  }

  /**
   * Reads from the shared display editor; _displayEditor is null after destruct, so these getters
   * are only usable before it.
   */
  public String getSeverityData(){
    return _displayEditor.getSeverityData();
  }

  public String getRelationData(){
    return _displayEditor.getRelationData();
  }

  /**
   * Passes the editor's flags and strings unchanged to every open panel; with no tabs open nothing
   * happens.
   */
  public void changedDisplay(boolean sevChanged,String severities,boolean relationChanged,
                            String relation){
    int tabCount = _tabbedPanes.size();
    DefaultCentralPanel panel;
    for(int i=0;i<tabCount;i++){
      panel = (DefaultCentralPanel)_tabbedPanes.elementAt(i);
      panel.changedDisplay(sevChanged,severities,relationChanged,relation);
    }
  }

  public void setEnableEdit(boolean enable){
    _enableEdit = enable;
  }

  /**
   * Both fields are created in buildGUI, so this works only after construction. setSelected on the
   * checkbox raises no ActionEvent, so FloatActionListener does not run and the per-user config
   * value is not written here.
   */
  public void setAllowFloat(boolean select){
    allowFloatMenuItem.setSelected(select);
    floatableTabbedPane.setGlobalFloat(select);
  }

  /**
   * The vector is stored first so later export arguments carry it, then pushed to every panel
   * already open; panels opened later do not receive it from here.
   */
  public void setRelationshipFields(Vector relationshipFields){
    _relationshipFields = relationshipFields;

    int tabCount = _tabbedPanes.size();
    DefaultCentralPanel panel;
    for(int i=0;i<tabCount;i++){
      panel = (DefaultCentralPanel)_tabbedPanes.elementAt(i);
      panel.setTextFields(relationshipFields);
    }
  }

  /**
   * Forwards the display selection to every open panel in tab order.
   */
  public void changeDisplay(String display){
    int tabCount = _tabbedPanes.size();
    DefaultCentralPanel panel;
    for(int i=0;i<tabCount;i++){
      panel = (DefaultCentralPanel)_tabbedPanes.elementAt(i);
      panel.changeDisplay(display);
    }
  }

  /**
   * Order matters: the bus consumer and listeners are removed first so no callback reaches a
   * half-torn-down frame, then panels, popups, menus, toolbar and actions are released. The frame
   * is unusable afterwards because most fields are set to null.
   */
  public void destruct(){
    SingletonFactory.getBusInstance().removeConsumer(this,"retrieve_event_detail");

    removeWindowListener(winListener);

    winListener = null;

    closePanelPopupMenuItem.removeActionListener(closePanelListener);
    closePanelListener = null;
    closeMenuItem.removeActionListener(closeListener);
    closeListener = null;
    relationMenuItem.removeActionListener(relationListener);
    relationListener = null;
    displayMenuItem.removeActionListener(displayListener);
    displayListener = null;
    displayFieldEditor.removeActionListener(displayFieldListener);
    displayFieldListener = null;
    allowFloatMenuItem.removeActionListener(floatListener);
    floatListener = null;

    // The content pane is emptied before the float item and tabs are destroyed, so the tabbed pane
    // and toolbar are already detached from the frame.
    getContentPane().removeAll();
    floatItem.destruct();
    panelPopup.remove(floatItem);
    floatItem=null;

    FloatableFrame floatFrame;
    DefaultCentralPanel panel;
    // i is never incremented; each pass takes element 0 and removes it, so the loop ends when the
    // vector is empty. The float frame is looked up before the panel leaves the pane because the
    // lookup is keyed by that panel.
    for(int i=0;i<_tabbedPanes.size();){
      panel = (DefaultCentralPanel)_tabbedPanes.elementAt(0);
      floatFrame = floatableTabbedPane.getFloatableFrame(panel);
      _tabbedPanes.removeElement(panel);
      floatableTabbedPane.remove(panel);
      floatFrame.destruct();
      floatFrame = null;
      panel.destruct();
      panel = null;

    }
    // Clears anything still left in the pane after the per-panel removal, then releases the pane
    // itself.
    floatableTabbedPane.removeAll();
    _tabbedPanes.removeAllElements();

    floatableTabbedPane.destruct();
    floatableTabbedPane = null;
    _tabbedPanes = null;
    _displayEditor.destruct();
    _displayEditor = null;


    // popup is null when no node popup was ever requested.
    if(popup != null){
      popup.removeAll();
      popup = null;
    }
    panelPopup.removeAll();
    panelPopup = null;

    // The menu bar always exists here because buildGUI sets it; each menu is emptied before the
    // bar itself is cleared and detached.
    JMenuBar bar = getJMenuBar();
    int count = bar.getMenuCount();

    JMenu menu;
    for(int i=0;i<count;i++){
      menu = bar.getMenu(i);
      menu.removeAll();
    }
    bar.removeAll();
    bar = null;
    setJMenuBar(null);


    Component cpt;
    AbstractButton button;
    // Same shrinking pattern as the tab loop: component 0 is removed each pass. Each button's
    // action is cast to ConsoleAction and evicted from the shared toolbar cache filled in
    // buildGUI.
    for(int i=0; i < toolbar.getComponentCount();){
      cpt = toolbar.getComponent(0);
      toolbar.remove(cpt);
      if(cpt instanceof AbstractButton){
        button=(AbstractButton)cpt;
        SingletonFactory.getToolbarInstance().removeButtonFromCache((ConsoleAction)button.getAction());
      }
      cpt = null;
    }
    toolbar.removeAll();
    toolbar = null;

    // Removes this frame as listener from every action, including those it never registered with,
    // before dropping the vector.
    for(int i=0;i<actions.size();){
      AbstractConsoleAction action = (AbstractConsoleAction)actions.elementAt(0);
      action.removeConsoleActionListener(this);
			actions.removeElementAt(0);
      action = null;
    }
    actions.removeAllElements();
    actions = null;
    rsvDrillAction = null;
    _currentEvent = null;
    frCellId = null;
  }

  /**
   * Opens a new tab for the event. Only the first tab seeds the severity editor: with no tabs open
   * and the engine returning data for the event's cell, that data is stored; later tabs leave it
   * as is.
   */
  public void showDrillDownView(CellEvent event){
    CellIdentifier iden = event.getCell();
    if(_tabbedPanes.isEmpty() && SeverityEngine.getCellSeverities(iden) != null){
      _displayEditor.setSeverityData(SeverityEngine.getCellSeverities(iden));
    }

    // The panel factory receives its arguments in this order, frame first and event second.
    Vector panelArgument = new Vector();
    panelArgument.addElement(this);
	  panelArgument.addElement(event);
    DefaultCentralPanel panel = (DefaultCentralPanel) ViewFactory.createCentralPanel(panelArgument);
    panel.setName(event.getEventClass());
    _tabbedPanes.addElement(panel);

    // The floated window's title is the event class followed by " - " and the framework title.
    FloatableFrame floatFrame = new FloatableFrame(event.getEventClass() + " - " + Framework.getInstance().getTitle(), null);
    floatableTabbedPane.addTab(event.getEventClass(), panel, panelPopup, floatFrame);
    floatableTabbedPane.setSelectedComponent(panel);
    // Reapplies the checkbox state so the newly added tab follows the current float setting.
    floatableTabbedPane.setGlobalFloat(allowFloatMenuItem.isSelected());
    panel.selectRootNode();
  }

  public void refreshEventDetails(CellEvent event){
    int tabCount = _tabbedPanes.size();
    DefaultCentralPanel panel;
    for(int i=0;i<tabCount;i++){
      panel = (DefaultCentralPanel)_tabbedPanes.elementAt(i);
      panel.refreshEventDetails(event);
    }
  }

  /**
   * A new menu is built each time so its launch submenus reflect _currentEvent at that moment; its
   * action cache lives only as long as that menu instance.
   */
  public JPopupMenu getPopupMenu(){
    popup = new NodePopupMenu();
    return popup;
  }
  //--###############--//
  //-- ConsumerInterface Methods -//
  //--###############--//

  /**
  * Used in conjunction with <code>fireDataRequest( )</code> from
  * <code>ComponentBusSingleton</code>.  This is the handling method
  * for the consumer.
  * @param cbe ComponentBusEvent
  */
  public void dataAvailable( IComponentBusEvent cbe ){

    // Only replies to "retrieve_event_detail" whose source is the same object as the current event
    // pass; replies that arrive after the selection has changed are dropped.
    if(cbe.getDataType().equals("retrieve_event_detail") &&
    (CellEvent)cbe.getSource() == _currentEvent){
      // The refreshed data is republished with the current event as source under
      // "event_detail_changed".
      CBDataAvailableEvent dataAvailEvent =
      new CBDataAvailableEvent(_currentEvent,"event_detail_changed", (CellEvent)cbe.getData());
      SingletonFactory.getBusInstance().fireDataAvailable(dataAvailEvent,"event_detail_changed");
    }
  }

  /**
   * Nothing needs to happen before an action runs.
   */
  public void priorAction(AbstractConsoleAction source, Object actionArgument) {
    return;
  }

  /**
   * Only LinkedList arguments trigger a refresh. For the launch action the refresh waits on a
   * one-shot PerformRespHandler; for every other action a refresh starts only if the first element
   * is the current event. An empty list makes getFirst throw NoSuchElementException.
   */
  public void postAction(AbstractConsoleAction source, Object actionArgument) {
    if(actionArgument instanceof LinkedList){
      if(source instanceof LaunchActions){
        PerformRespHandler handler = new PerformRespHandler();
        SingletonFactory.getBusInstance().addConsumer(handler,"PerformAction");
        return;
      }

      LinkedList list = (LinkedList)actionArgument;
      CellEvent event = (CellEvent)list.getFirst();
      if(event == _currentEvent){
        // Daemon so a pending refresh does not keep the JVM alive after all other threads end.
        FireEventThread thread = new FireEventThread();
        thread.setDaemon(true);
        thread.start();
      }
    }
  }

  /**
   * A null node, or a node whose EventTreeNode has no event, clears the selection and disables the
   * edit items; otherwise the items follow _enableEdit. Every action then receives the new
   * argument, or null.
   */
  public void eventSelected(DefaultMutableTreeNode node){
    LinkedList arg;
    Vector rsvArg;
    if(node == null || ((EventTreeNode)node.getUserObject()).getCellEvent() == null){
      _currentEvent = null;
      relationMenuItem.setEnabled(false);
      displayFieldEditor.setEnabled(false);
      arg = null;
      rsvArg = null;
    }else{
      _currentEvent = ((EventTreeNode)node.getUserObject()).getCellEvent();
      relationMenuItem.setEnabled(_enableEdit);
      displayFieldEditor.setEnabled(_enableEdit);
      arg = new LinkedList();
      arg.addFirst(_currentEvent);
      rsvArg = new Vector();
      rsvArg.addElement(_currentEvent);
      rsvArg.addElement(this);
    }

    // The export action gets a fresh list of the event followed by the relationship fields; every
    // other action shares the single arg list built above.
    int size = actions.size();
    LinkedList list;
    AbstractConsoleAction action;
    for(int i=0;i<size;i++){
      action = (AbstractConsoleAction)actions.elementAt(i);

      if(action.getInternalName().equals("export_event")){
        if(_currentEvent == null)
          action.putValue("action_argument",null);
        else{
          list = new LinkedList();
          list.addFirst(_currentEvent);
          list.addLast(_relationshipFields);
          action.putValue("action_argument",list);
        }
      }else action.putValue("action_argument",arg);
    }

    // rsvDrillAction is outside the actions vector, so its argument is set here separately.
    rsvDrillAction.putValue("action_argument",rsvArg);
  }

  /**
   * Fetches the shared actions from EventOperationDelegate by internal name and casts each to its
   * concrete type; a name that maps to another type fails with ClassCastException. This frame
   * listens to the event-changing and result actions only, yet every fetched action goes into the
   * actions vector.
   */
  private void buildGUI(){
    EventOperationDelegate delegate = EventOperationDelegate.getInstance();
    ResourceBundle _bundle = SingletonFactory.getI18NInstance().getResource("menu");
    JMenuItem item = null;
    setTitle(_bundle.getString("main.frame.title") +
             " - " +
             Framework.getInstance().getTitle());
    String floatText = _bundle.getString("float.popup.menu.item");
    // The same float text labels the tab pane's own float option and floatItem.
    floatableTabbedPane = new FloatableTabbedPane(floatText);
    getContentPane().add(floatableTabbedPane);

    JMenuBar bar = new JMenuBar();

    JMenu fileMenu = new JMenu(_bundle.getString("file.menu"));
    fileMenu.setMnemonic('F');
		ackAction =
			(AcknowledgeEventAction)delegate.getSupportAction("acknowledge_event");
		ackAction.addConsoleActionListener(this);
    ackAction.setCurSelCell(frCellId);
    actions.addElement(ackAction);
		takeAction =
			(AssignEventAction)delegate.getSupportAction("takeownership_event");
		takeAction.addConsoleActionListener(this);
    takeAction.setCurSelCell(frCellId);
    actions.addElement(takeAction);
    assignToAction =
      (AssignToEventAction)delegate.getSupportAction("assignto_event");
    assignToAction.addConsoleActionListener(this);
    actions.addElement(assignToAction);
		declineAction =
			(DeassignEventAction)delegate.getSupportAction("decline_event");
		declineAction.addConsoleActionListener(this);
    declineAction.setCurSelCell(frCellId);
    actions.addElement(declineAction);
    setPriortyAction =
      (SetPriortyEventAction)delegate.getSupportAction("setpriorty_event");
    setPriortyAction.addConsoleActionListener(this);
    actions.addElement(setPriortyAction);

    closeAction =
			(CloseEventAction)delegate.getSupportAction("close_event");
		closeAction.addConsoleActionListener(this);
    closeAction.setCurSelCell(frCellId);
    actions.addElement(closeAction);
    openAction =
			(OpenEventAction)delegate.getSupportAction("open_event");
		openAction.addConsoleActionListener(this);
    actions.addElement(openAction);
    lauchAction =
			(LaunchActions)delegate.getSupportAction("launch_action");
		lauchAction.addConsoleActionListener(this);
    lauchAction.setCurSelCell(frCellId);
    actions.addElement(lauchAction);

    PrintEventAction printAction =
			(PrintEventAction)delegate.getSupportAction("print_event");
    actions.addElement(printAction);
    
    ExportEventAction exportAction =
    (ExportEventAction)delegate.getSupportAction("export_event");
    actions.addElement(exportAction);
    CopyEventsAction copyAction =
			(CopyEventsAction)delegate.getSupportAction("copy_event");
    actions.addElement(copyAction);

    openServiceAction =
			(OpenImpactServiceViewEventAction)delegate.getSupportAction(
        "open_impact_service_view");
    actions.addElement(openServiceAction);
    helpAction =
			(HelpEventAction)delegate.getSupportAction("event_help");
    actions.addElement(helpAction);
    remoteActionResultAction =
			(LaunchCellActionResult)delegate.getSupportAction("launch_action_result");
    actions.addElement(remoteActionResultAction);
    remoteActionResultAction.addConsoleActionListener(this);
    localActionResultAction = (ShowFeedbackAction)LocalActionMgr.getInstance().getFeedbackActionCopy();
    actions.addElement(localActionResultAction);
    localActionResultAction.addConsoleActionListener(this);


    closeMenuItem = new JMenuItem(_bundle.getString("close.menu.item"));
    closeMenuItem.addActionListener(closeListener);

    // Each menu item takes its accelerator from the action's ACCELERATOR_KEY value, so an action
    // without one gets no shortcut.
    item = fileMenu.add(exportAction);
    item.setAccelerator((KeyStroke)exportAction.getValue(Action.ACCELERATOR_KEY));
    item = fileMenu.add(printAction);
    item.setAccelerator((KeyStroke)printAction.getValue(Action.ACCELERATOR_KEY));
    fileMenu.addSeparator();
    fileMenu.add(closeMenuItem);
    bar.add(fileMenu);

    JMenu editMenu = new JMenu(_bundle.getString("edit.menu"));
    editMenu.setMnemonic('E');

    relationMenuItem = new JMenuItem(_bundle.getString("relation.menu.item"));
    relationMenuItem.addActionListener(relationListener);
    displayMenuItem = new JMenuItem(_bundle.getString("display.menu.item"));
    displayMenuItem.addActionListener(displayListener);
		displayFieldEditor = new JMenuItem(_bundle.getString("display.field.menu.item"));
    displayFieldEditor.addActionListener(displayFieldListener);
    allowFloatMenuItem = new JCheckBoxMenuItem(_bundle.getString("allow.float.menu.item"));
    allowFloatMenuItem.addActionListener(floatListener);

    item = editMenu.add(ackAction);
    item.setAccelerator((KeyStroke)ackAction.getValue(Action.ACCELERATOR_KEY));
    item = editMenu.add(closeAction);
    item.setAccelerator((KeyStroke)closeAction.getValue(Action.ACCELERATOR_KEY));
    item = editMenu.add(openAction);
    item.setAccelerator((KeyStroke)openAction.getValue(Action.ACCELERATOR_KEY));
    item = editMenu.add(takeAction);
    item.setAccelerator((KeyStroke)takeAction.getValue(Action.ACCELERATOR_KEY));
    item = editMenu.add(assignToAction);
    item.setAccelerator((KeyStroke)assignToAction.getValue(Action.ACCELERATOR_KEY));
    item = editMenu.add(declineAction);
    item.setAccelerator((KeyStroke)declineAction.getValue(Action.ACCELERATOR_KEY));
    item = editMenu.add(setPriortyAction);
    item.setAccelerator((KeyStroke)setPriortyAction.getValue(Action.ACCELERATOR_KEY));
    editMenu.addSeparator();
    item = editMenu.add(lauchAction);
    item.setAccelerator((KeyStroke)lauchAction.getValue(Action.ACCELERATOR_KEY));
    editMenu.addSeparator();
    item = editMenu.add(copyAction);
    item.setAccelerator((KeyStroke)copyAction.getValue(Action.ACCELERATOR_KEY));
    editMenu.addSeparator();
    editMenu.add(allowFloatMenuItem);
    editMenu.add(displayMenuItem);
    editMenu.add(displayFieldEditor);
    editMenu.add(relationMenuItem);
    bar.add(editMenu);

    JMenu viewMenu = new JMenu(_bundle.getString("view.menu"));
    viewMenu.setMnemonic('V');
    // Created here rather than fetched from the delegate, so this frame owns its own detach
    // action.
    detachAction =
			new DetachAction(_bundle.getString("detach.action.name"),null);
    actions.addElement(detachAction);
    detailsAction =
			(EventDetailsAction)delegate.getSupportAction("event_details");
    actions.addElement(detailsAction);
    ImageIcon drillIcon = SingletonFactory.getResourceInstance().getImageResource("drill_down.gif");
		// Also created here, with a null name; it goes into the menus and toolbar map but not into
		// the actions vector.
		rsvDrillAction =
			new RSVDrillDownAction(null,drillIcon);

    item = viewMenu.add(detachAction);
    viewMenu.addSeparator();
    item = viewMenu.add(detailsAction);
    item.setAccelerator((KeyStroke)detailsAction.getValue(Action.ACCELERATOR_KEY));

    // The related-events submenu is a JMenu built on menuAction; the action is told about its menu
    // and the show-all action before EvrTypeMgr fills the entries.
    RelatedEventsMenuAction menuAction =
			(RelatedEventsMenuAction)delegate.getSupportAction("related_events");
    actions.addElement(menuAction);
    RelatedEventsAction evrAction =
			(RelatedEventsAction) delegate.getSupportAction("all_related_events");
    actions.addElement(evrAction);
    JMenu evrMenu = new JMenu(menuAction);
    menuAction.setRelatedEventsMenu(evrMenu);
    menuAction.setShowAllAction(evrAction);
    EvrTypeMgr.addRelatedEventMenus(evrMenu,null,evrAction);
		viewMenu.add(evrMenu);

    item = viewMenu.add(openServiceAction);
    item.setAccelerator((KeyStroke)openServiceAction.getValue(Action.ACCELERATOR_KEY));
    item = viewMenu.add(rsvDrillAction);
    item.setAccelerator((KeyStroke)rsvDrillAction.getValue(Action.ACCELERATOR_KEY));
    item = viewMenu.add(helpAction);
    item.setAccelerator((KeyStroke)helpAction.getValue(Action.ACCELERATOR_KEY));
    viewMenu.addSeparator();
    item = viewMenu.add(remoteActionResultAction);
    item.setAccelerator((KeyStroke)remoteActionResultAction.getValue(Action.ACCELERATOR_KEY));
    item = viewMenu.add(localActionResultAction);
    item.setAccelerator((KeyStroke)localActionResultAction.getValue(Action.ACCELERATOR_KEY));

    bar.add(viewMenu);
    setJMenuBar(bar);

    // Maps internal name to action for the toolbar builder; an action whose internal name repeats
    // another's would replace it. Detach and the related-events actions are not offered to the
    // toolbar.
    HashMap aMap = new HashMap();
    aMap.put(ackAction.getInternalName(), ackAction);
    aMap.put(takeAction.getInternalName(), takeAction);
    aMap.put(assignToAction.getInternalName(), assignToAction);
    aMap.put(declineAction.getInternalName(), declineAction);
    aMap.put(setPriortyAction.getInternalName(), setPriortyAction);
    aMap.put(closeAction.getInternalName(), closeAction);
    aMap.put(openAction.getInternalName(), openAction);
    aMap.put(lauchAction.getInternalName(), lauchAction);
    aMap.put(rsvDrillAction.getInternalName(), rsvDrillAction);
    aMap.put(detailsAction.getInternalName(), detailsAction);
    aMap.put(printAction.getInternalName(), printAction);
    aMap.put(exportAction.getInternalName(), exportAction);
    aMap.put(copyAction.getInternalName(), copyAction);
    aMap.put(openServiceAction.getInternalName(), openServiceAction);
    aMap.put(helpAction.getInternalName(), helpAction);
    aMap.put(remoteActionResultAction.getInternalName(), remoteActionResultAction);
    aMap.put(localActionResultAction.getInternalName(), localActionResultAction);

    toolbar = new JToolBar();
    // The toolbar singleton builds the "events" buttons into this toolbar from the map; the
    // buttons are later evicted from its cache in destruct.
    SingletonFactory.getToolbarInstance().createComponentToolBar(toolbar,"events",aMap);
    getContentPane().add(toolbar, BorderLayout.NORTH);
    aMap.clear();
    aMap = null;

    // floatItem works on the tabbed pane and is shared by all tabs through panelPopup.
    floatItem = new FloatActionMenuItem(floatText,floatableTabbedPane);
    closePanelPopupMenuItem = new JMenuItem(_bundle.getString("close.panel.popup.menu.item"));
    closePanelPopupMenuItem.setName("closepanel");
    closePanelPopupMenuItem.addActionListener(closePanelListener);

    panelPopup.add(floatItem);
    panelPopup.addSeparator();
    panelPopup.add(closePanelPopupMenuItem);
  }

  /**
   * Requires a selected event, which holds whenever the menu item is enabled. Available slots come
   * from the current event, while the preselected fields come from RelationshipView rather than
   * this frame's _relationshipFields.
   */
  private void editRelationAction(){
    RelationshipFieldEditor editor = SingletonFactory.getFieldEditor();
    Iterator ite = _currentEvent.getSlots();
    Vector slots = new Vector();
    while(ite.hasNext()){
      slots.addElement(ite.next());
    }
    editor.setAvailableSlots(slots);
    editor.setSelectedSlots(RelationshipView.getInstance().getRelationshipFields());
    editor.setVisible(true);
  }

  /**
   * Collects the current event's slots into a Vector for the display field editor; like the
   * relation editor it needs _currentEvent to be non-null.
   */
  private void editDisplayField(){
    DisplayFieldEditor editor = SingletonFactory.getDisplayFieldEditor();
		Iterator ite = _currentEvent.getSlots();
    Vector slots = new Vector();
    while(ite.hasNext()){
      slots.addElement(ite.next());
    }
    editor.setSlots(slots);
    editor.setVisible(true);
  }

  /**
   * Sends this frame as consumer with the current event as payload; the reply is handled in
   * dataAvailable.
   */
  private void fireCellEventChanged(){
    SingletonFactory.getBusInstance().fireDataRequest(this,"retrieve_event_detail", _currentEvent);
  }

  /**
   * Shared by the window close button and the File close item: the frame is hidden, unregistered
   * from RelationshipView, torn down and then disposed, in that order.
   */
  private void closeAction(){
    setVisible(false);
    RelationshipView.getInstance().removeMe(this);
    destruct();
    dispose();
  }

  private class MyWindowAdapter extends WindowAdapter{
    public void windowClosing(WindowEvent e){
      closeAction();
    }
  }

  private class CloseActionListener implements ActionListener{
    public void actionPerformed(ActionEvent event){
      closeAction();
    }
  }

  private class RelationActionListener implements ActionListener{
    public void actionPerformed(ActionEvent event){
      editRelationAction();
    }
  }

  private class DisplayActionListener implements ActionListener{
    public void actionPerformed(ActionEvent event){
      _displayEditor.setVisible(true);
    }
  }

	private class DisplayFieldActionListener implements ActionListener{
		public void actionPerformed(ActionEvent event){
			editDisplayField();
		}
	}

	private class FloatActionListener implements ActionListener{
    public void actionPerformed(ActionEvent event){
      // Applies the checkbox state to the tabs and stores it per user under
      // "RelationShipView:<user>:allow_float" as the string "true" or "false".
      boolean selected = allowFloatMenuItem.getState();
      floatableTabbedPane.setGlobalFloat(selected);

      String text = "RelationShipView:" +
                    RelationshipView.getInstance().getUserName() +
                    ":" + "allow_float";
      if(selected)
        SingletonFactory.getConfigInstance().setConfParam(text,"true");
      else
        SingletonFactory.getConfigInstance().setConfParam(text,"false");
    }
  }

  /**
   * Removes the selected tab and destroys its float frame and panel. When the last tab goes, the
   * edit items are disabled and every action argument, including rsvDrillAction's, is set to null;
   * _currentEvent itself is left unchanged.
   */
  private class ClosePanelActionListener implements ActionListener{
    public void actionPerformed(ActionEvent e){
      DefaultCentralPanel panel = (DefaultCentralPanel)floatableTabbedPane.getSelectedComponent();
      FloatableFrame floatFrame = floatableTabbedPane.getFloatableFrame(panel);
      floatableTabbedPane.remove(panel);
      _tabbedPanes.removeElement(panel);
      floatFrame.destruct();
      floatFrame = null;
      panel.destruct();
      panel = null;
      if(_tabbedPanes.isEmpty()){
        relationMenuItem.setEnabled(false);
        displayFieldEditor.setEnabled(false);
        int size = actions.size();
        AbstractConsoleAction action;
        for(int i=0;i<size;i++){
          action = (AbstractConsoleAction)actions.elementAt(i);
          action.putValue("action_argument",null);
        }
        rsvDrillAction.putValue("action_argument",null);
      }
    }
  }

  /**
   * Waits 1000 ms and then sends the detail request; it runs off the Swing event thread.
   */
  private class FireEventThread extends Thread{
    public void run(){
    	try {
			sleep(1000);
		} catch (InterruptedException ie) {
			// interruption only shortens the delay before the refresh
		}
      fireCellEventChanged();
    }
  }

  /**
   * One-shot consumer: it unregisters itself on the first "PerformAction" reply, and only an ACK
   * response starts the delayed refresh. It does not check which event is selected.
   */
  private class PerformRespHandler implements ICBDataConsumer{
    public PerformRespHandler(){
    }

    public void dataAvailable(IComponentBusEvent cbe){
      SingletonFactory.getBusInstance().removeConsumer(this,"PerformAction");
      CellResponseData data = (CellResponseData)cbe.getData();
      if(data.isACK()){
        FireEventThread thread = new FireEventThread();
        thread.setDaemon(true);
        thread.start();
      }
    }
	}

  /**
   * Node popup with the common event actions, an action submenu and a views submenu. actionCache
   * maps each CellAction or LocalAction to the launch action built for it, so an entry is created
   * at most once per popup instance.
   */
  private class NodePopupMenu extends JPopupMenu{

  	private HashMap actionCache = new HashMap();

  	public NodePopupMenu(){
  		// Specific launch submenus are on by default; only the property value "false", in any
  		// case, turns them off, and any exception while reading the property leaves them on.
  		boolean launch_action_by_submenu = true;
  		try{
  			String temp = System.getProperty("launch_action_by_submenu");
  			if(temp != null && temp.equalsIgnoreCase("false"))
  				launch_action_by_submenu = false;
  		}catch(Exception e) {
  			//ignore this line throwing out
  		}

  		add(ackAction);
      add(closeAction);
      add(openAction);
      add(takeAction);
      add(assignToAction);
  	  add(declineAction);
      add(setPriortyAction);
      addSeparator();

      JMenu actionSubMenu;
      ResourceBundle _bundle = SingletonFactory.getI18NInstance().getResource("menu");
      actionSubMenu = new JMenu(_bundle.getString("action.popup.menu"));
      // The cell and local launch submenus are added only when enabled and an event is selected;
      // otherwise the action submenu holds just the generic launch and result actions.
      if ( launch_action_by_submenu && _currentEvent != null )
      {
      	EventOperationDelegate delegate = EventOperationDelegate.getInstance();
      	LinkedList events = new LinkedList();
      	events.add(_currentEvent);

      	// Both lookups receive a one-element list holding the current event, and that same list
      	// becomes every specific action's argument.
      	LinkedList cellActs = delegate.getCellActions(events);
      	CellAction cellAction;
      	ActionGroup group = delegate.getLocalActions(events);
      	boolean hasCellActions = !cellActs.isEmpty();
      	// Local actions count as present if the group has actions of its own or any subgroup.
      	boolean hasLocalActions = !group.getLocalActions().isEmpty() || !group.getSubGroups().isEmpty();

      	if ( hasCellActions )
      	{
      		JMenu cellItem = new JMenu(_bundle.getString(CELL_MENU_KEY));
      		actionSubMenu.add(cellItem);

      		Action specAction;
      		Iterator cellIt = cellActs.iterator();
      		while ( cellIt.hasNext() )
      		{
      			cellAction = (CellAction)cellIt.next();
      			specAction = null;
      			// A cached action is reused; a new one receives the argument on creation, and the
      			// argument is set again on every pass either way.
      			if ( actionCache.containsKey(cellAction) )
      			{
      				specAction = (Action)actionCache.get(cellAction);
      			}
      			else
      			{
      				specAction =
      					new LaunchSpecificCellAction(cellAction.getDisplayName(),
                                           cellIcon,cellAction);
      				specAction.putValue("action_argument", events);
      				actionCache.put(cellAction,specAction);
      			}

      			specAction.putValue("action_argument", events);
      			cellItem .add(specAction);

      		}
      	cellItem = null;
        cellIt = null;
      	}

      	if ( hasLocalActions )
      	{
      		JMenu localItem = new JMenu(_bundle.getString(LOCAL_MENU_KEY));
      		actionSubMenu.add(localItem);

      		LocalAction locAction;
      		Action specAction;
      		Iterator locIt = group.getLocalActions().iterator();
      		while ( locIt.hasNext() )
      		{
      			locAction = (LocalAction)locIt.next();
      			specAction = null;
      			if ( actionCache.containsKey(locAction) )
      			{
      				specAction = (Action)actionCache.get(locAction);
      			}
      			else
      			{
      				specAction = new LaunchSpecificLocalAction(locAction.getLabel(),
                                             locIcon,
                  													 locAction);
      			    actionCache.put(locAction,specAction);
      			}
      			// Unlike the cell branch, the argument is set after the action is added to the
      			// menu.
      			localItem.add(specAction);
      			specAction.putValue("action_argument", events);
      		}
      	// Appends the nested local action groups under the same local submenu.
      	createSubMenuItems(group,localItem,events);
      	group = null;
        locIt = null;
      	}

      	events = null;
      	cellActs = null;
      	cellAction = null;
      }

      // The generic launch and result actions always close the action submenu, whether or not
      // specific actions were added.
      actionSubMenu.add(lauchAction);
      actionSubMenu.addSeparator();
      actionSubMenu.add(remoteActionResultAction);
      actionSubMenu.add(localActionResultAction);
      add(actionSubMenu);

      JMenu subMenu = new JMenu(_bundle.getString("views.popup.menu"));
      subMenu.add(detachAction);
      subMenu.addSeparator();
      subMenu.add(detailsAction);
      subMenu.add(openServiceAction);
      subMenu.add(rsvDrillAction);
      subMenu.add(helpAction);
  	  add(subMenu);

  	  actionSubMenu = null;
  	  subMenu = null;
    }

  	/**
  	 * Builds nested menus depth-first: each subgroup becomes a JMenu headed by a group action with
  	 * its display name and folder icon, filled with its local actions. For example, group A
  	 * holding subgroup B with action X yields localItem, then A, then B, then X.
  	 */
  	private void createSubMenuItems(ActionGroup grp, JMenuItem grpItem, LinkedList events)
  	{
  		ActionGroup group;
      LocalAction locAction;
      Action specAction;
  		Iterator subIt = grp.getSubGroups().iterator();
  		while ( subIt.hasNext() )
  		{
  			group = (ActionGroup)subIt.next();
  			JMenu subMenu = new JMenu(new LaunchSpecificLocalAction(group.getDisplayName(),groupIcon));
        // Input methods are disabled on the parent item each time a subgroup menu is added under
        // it.
        grpItem.enableInputMethods(false);
        grpItem.add(subMenu);

        Iterator locIt = group.getLocalActions().iterator();
        while ( locIt.hasNext() )
        {
          locAction = (LocalAction)locIt.next();
          specAction = null;
          if ( actionCache.containsKey(locAction) )
          {
            specAction = (Action)actionCache.get(locAction);
          }
          else
          {
            // Same cache rule as the top level, so a local action that appears in several groups
            // shares one launch action within this popup.
            specAction = new LaunchSpecificLocalAction(locAction.getLabel(),
                                                       locIcon,
                                                       locAction);
            actionCache.put(locAction, specAction);
          }
          subMenu.add(specAction);
          specAction.putValue("action_argument", events);
        }
        // Recursion stops at groups that report no subgroups.
        if ( group.hasSubGroups() )
  			{
  				createSubMenuItems(group,subMenu,events);
  			}
      }
      subIt = null;
  	}
  }

}
