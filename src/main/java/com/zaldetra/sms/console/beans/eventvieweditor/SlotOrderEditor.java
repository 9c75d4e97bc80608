package com.zaldetra.sms.console.beans.eventvieweditor;

import com.zaldetra.sms.beans.dualselectionlist.DualListPanel;
import com.zaldetra.sms.beans.mcobject.IMcClass;
import com.zaldetra.sms.console.beans.classchooser.IClassReadyListener;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.util.MccsResponseData;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.border.Border;

/**
 * The <code><b>SlotOrderEditor</b></code> class is the UI part of the 
 * slot order editor which maintains the global and user slot order lists
 * for Event View.
 * It works with <b>SlotOrderXmlHandler</b> and <b>SlotOrderEditMediator</b>.
 *  
 * @see com.zaldetra.sms.console.beans.eventvieweditor.SlotOrderXmlHandler
 * @see com.zaldetra.sms.console.beans.eventvieweditor.SlotOrderEditMediator
 */

public class SlotOrderEditor extends AbstractEditor implements IClassReadyListener,
                                                               IDataListener
{
  //split pane holding the slot order list and the right pane
  protected JSplitPane         _splitPane      = null;
  
  //slot order list on the left part of UI, it holds slot order tree nodes
  //all slot order operations are based on this list
  private JList                _list           = new JList();
  
  //merged list model: global slot orders first, followed by user slot orders
  private DefaultListModel     _model          = null;
  
  //buttons for slot order menu
  private JButton              _copyItem       = null;
  private JButton              _deleteItem     = null;
  private JButton              _pasteItem      = null;
  private JButton              _slotOrderItem  = null;
    
  //scrollpane for the list(_list)
  private JScrollPane          _listPane       = null;
  
  //panel to show message that ask user to select a slotorder
  private JPanel               _messagePanel        = new JPanel();
  
  //hold UI for a slot order
  private JPanel               _slotOrderPanel      = new JPanel();
  
  private JButton              _chooseEventButton   = null;
  
  //text field for the slot order name
  private XmlTextField         _slotOrderField      = new XmlTextField(10);
  
  //text field to show user the associated event class for the slot order
  private JTextField           _eventClassField     = new JTextField(10);
  
  //label for event class field
  private JLabel               _eventClassLabel     = null;
  
  //dual list panel for slots
  private DualListPanel        _dualListPanel      = null;
  
  //check box to specify if the slot order is global
  private JCheckBox            _globalBox = null;
  
  //will be used in mediator
  private EventViewEditor      _owner = null;
  
  //mediator that manages all the actions 
  private SlotOrderEditMediator   _mediator = null;
  
  //xml data handler that parses and creates slot order xml data
  private SlotOrderXmlHandler     _handler = null;
  
  //filter related map used in filter bean to keep track of the change of slot order tree
  private HashMap _filterRelated = null;
  
  //slot order related map is used in slot order editor to keep track of the change
  //of cache and come back to its original state
  private HashMap _slotOrderRelated = null;
  
  /**
   * These three fields are written by dataArrived and read by the polling loops in readInData;
   * each request first clears them.
   */
  private byte[] _data = null;
  private volatile boolean _dataBack = false;  
  private byte[]  _errorMsg = null;
  
  /**
   * Constructor that generates the modal dialog of the SlotOrderEditor.
   *
   * @param owner The parent editor for this dialog
   * @param name  The title of the dialog
   */
  public SlotOrderEditor(EventViewEditor owner, String name) 
  {
    //generate it as a modal dialog of its owner
    super(owner, true);
    
    //set its name(displayed on title bar)
    this.setTitle(name);
    
    //manually locate slot order editor
    this.setLocation(200,200);
    
    //copy a reference of the owner
    _owner = owner;
    
    //add itself as data listener
    _dataSource.addDataListener(this);
  }
  
   /**
    * Destruct all the objects contained by class variables.
    */
  public void destruct()
  {    
  }
  
  //************************
  //    PUBLIC METHODS
  //************************
  
  /**
   * initialize slot order editor with some special data
   */
  public void initialAfterConnection() throws Exception
  {
    //read in current data
    readInData();
    
    //build GUI
    buildGUI();
    
    //build mediator
    setMediator();
  }
  
  /**
   * Come into play when the data is ready for slot order editor.
   * Stores the received slot order data or the error message and
   * signals that the requested data is back.
   */
  public void dataArrived(final byte[] data, final String type)
  {
    // Only these two payload types and the two error types below change state; any other type is
    // ignored and leaves a waiting loop waiting.
    if (type.equals("global.slotorder.xml") || type.equals("slotorder.xml"))
    {
      _data = data;
      _dataBack = true;
    }
    else if (type.equals("Error:Retrieve:GetGlobalSlotOrders") ||
             type.equals("Error:Retrieve:GetUserSlotOrders")    )
    {
      // _data is cleared so that readInData takes its error branch instead of parsing old bytes.
      _data = null;
      _errorMsg = data;
      _dataBack = true;
    }
  }
  
  /**
   * Read user and global slot order lists from the data source and merge them.
   */
  public void readInData() throws Exception
  {
    // While _firstTime is true, the cacheOutData call at the end of this method does not push the
    // related maps and does not mark the owner changed.
    _firstTime = true;
    _model = null;
    
    if (_handler == null)
      _handler = new SlotOrderXmlHandler();
    
    // Leftovers from an earlier request are cleared so they cannot be taken for this reply.
    _data = null;
    _errorMsg = null;
    
    //set dataBack to be false at first
    _dataBack = false;
    
    // The reply arrives through dataArrived, which sets _dataBack.
    _dataSource.getUserSlotOrder(_userName);
     
    // Polls every 50 ms with no timeout, and interrupts are swallowed. The loop ends only when
    // dataArrived sees a slot order or slot order error type.
    while(!_dataBack)
    {
      try
      {
        Thread.sleep(50);
      }
      catch(InterruptedException e)
      {}
    }
    
    // An empty payload counts as no data. A missing or failed user list is only logged, and
    // reading goes on with _model left null.
    if (_data != null && _data.length > 0)
    {
      EventViewSingletonFactory.getDebugInstance 
                  ().debugIt("Read data from " + _userName + "." +
                             "slotorder.xml", 
                             1);
      
      _model = (DefaultListModel)_handler.parseXmlDoc(_data);
      // A null parse result aborts the whole read. The global list is not fetched.
      if (_model == null)
      {
        EventViewSingletonFactory.getDebugInstance ().debugIt("Fail to parse xml data for " + 
                                  _userName + "." + 
                                  "slotorder.xml",
                                  3);
        throw new Exception("Fail to parse xml data for " + 
                                  _userName + "." + 
                                  "slotorder.xml");
      }
    }
    else if (_errorMsg != null)
    {
      EventViewSingletonFactory.getDebugInstance 
                  ().debugIt("Error in retrieving " + _userName + "." +
                             "slotorder.xml" + ": " +
                              new String(_errorMsg), 
                             3);
    }
    
    // Reset again, so the user-list reply cannot end the wait for the global list.
    DefaultListModel defaultModel = null;
    _data = null;
    _errorMsg = null;
    
    _dataBack = false;
    _dataSource.getGlobalSlotOrder();
     
    while(!_dataBack)
    {
      try
      {
        Thread.sleep(50);
      }
      catch(InterruptedException e)
      {
      }
    }
    
    // The global list is required. On an error or an empty reply an exception is thrown, and _list
    // keeps its previous model.
    if (_data != null && _data.length > 0)
    {
      EventViewSingletonFactory.getDebugInstance ().debugIt("Read data from " + 
                                  "global.slotorder.xml", 
                                  1);
     
      defaultModel = (DefaultListModel)_handler.parseXmlDoc(_data);
      if (defaultModel == null)
      {
        EventViewSingletonFactory.getDebugInstance ().debugIt("Fail to parse xml data for " + 
                                  "global.slotorder.xml",
                                  3);
        throw new Exception("Fail to parse xml data for " + 
                                  "global.slotorder.xml");
      }
      
      //
      //merge the two lists, move global slot order from glbal slot order list into
      //user slot order list: pay attention to avoid sequence error
      //
      if (_model == null)
        _model = defaultModel;
      else if (_model.isEmpty())
        _model = defaultModel;
      else if (!defaultModel.isEmpty())
      {
        // Global items go in at indexes 0..n-1, so they head the list in their own order. Example:
        // global [G1, G2] and user [U1] give [G1, G2, U1].
        int defaultSize = defaultModel.getSize();
        
        for (int i = 0; i < defaultSize; i++)
          _model.insertElementAt(defaultModel.elementAt(i), i);
        
        defaultModel = null;
      }
      
      // The list is only given a model when the global list was read.
      _list.setModel(_model);
      
      // With _firstTime still true, this only stores the model in the cache and rebuilds
      // _referenceNodes.
      cacheOutData();
      
      EventViewCache.getInstance().checkSlotOrderExistence(_referenceNodes);
    }
    else if (_errorMsg != null)
    {
      EventViewSingletonFactory.getDebugInstance 
                  ().debugIt("Error in retrieving " + 
                             "global.slotorder.xml" + ": " +
                              new String(_errorMsg), 
                             3);
      // A reported retrieval error is rethrown as FileNotFoundException carrying the server text.
      throw new FileNotFoundException("Error in retrieving " + 
                                      "global.slotorder.xml" + ": " +
                                      new String(_errorMsg));
    }
    else
    {
      // No data and no error means the reply was empty.
      EventViewSingletonFactory.getDebugInstance ().debugIt("global.slotorder.xml not found", 
                                  3);  
      throw new FileNotFoundException("File " + 
                                      "global.slotorder.xml" + 
                                      " can't be found!");
    } 
  }
  
  /**
   * write out tree model to disk.
   */
  public void writeOutData()
  {
    // Writing splits and rebuilds _model, so it must finish before the model is cached.
    writeData2Disk();
    
    cacheOutData();
    
    //set isSaved to be true, thus slot order editor has nothing to do
    //when it will be closed later
    _mediator.setIsSaved(true);
  }
  
  /**
   * When mccs switched, write data to disk if nothing is changed,
   * otherwise let the mediator know about the switch.
   */
  public void mccsSwitched()
  {
    //check if the slofOrder editor has any changes
    if(!_mediator.getIsChanged())
      writeData2Disk();
    else
      _mediator.setMccsSwitched(true);
  }
  
  /**
   * Read model from cache.
   */
  public void cacheInData()
  {
    // The cached model replaces the local one; _referenceNodes is rebuilt so it stays
    // index-for-index equal to the model.
    _model = EventViewCache.getInstance().getSlotOrderListModel();
     
    _list.setModel(_model);
    _referenceNodes.removeAllElements();
    
    // The cache must hold a model here; a null model would throw.
    int size = _model.size();
    for (int i = 0; i < size; i++)
      _referenceNodes.addElement(_model.elementAt(i));
  }
  
  /**
   * Cache out tree model.
   */
  public void cacheOutData()
  {
    // The related maps are first fetched in showMe, so before the first show they are not written
    // back.
    if (!_firstTime)
    {
      //put the related maps back into the cache
      EventViewCache.getInstance().setFilterRelatedMap(_filterRelated);
      EventViewCache.getInstance().setSlotOrderRelatedMap(_slotOrderRelated);
    }
    
    //set them in cache
    EventViewCache.getInstance().setSlotOrderListModel(_model);
    
    // _referenceNodes mirrors _model in the same order; showMe(String) relies on this to turn a
    // match into a list index.
    _referenceNodes.removeAllElements();
    
    int size = _model.size();
    for (int i = 0; i < size; i++)
      _referenceNodes.addElement(_model.elementAt(i));
    
    // The owner is told of changes only after the first show, not during the initial load.
    if (!_firstTime)
      _owner.setChanged(this);
  }
  
  /**
   * Get filter related map.
   */
  public HashMap getFilterMap()
  {
    return _filterRelated;
  }
  
  /**
   * Get slot order related map: for filter.
   */
  public HashMap getSlotOrderMap()
  {
    return _slotOrderRelated;
  }
  
  /**
   * Show slot order editor window.
   */
  public void showMe()
  {
    // The first show only clears the flag, since readInData has already filled the cache. Later
    // shows reload from the cache only when the mediator reports changes.
    if (_firstTime)
      _firstTime = false;
    else
    {
      //if already visited, copy some data from cache
      if(_mediator.getIsChanged())
        cacheInData();
    }
    
    //set initial state: reset list and messages on the right pane
    _mediator.initialState();
    
    // The maps are fetched on every show, so the mediator always works on the cache's current
    // maps.
    _filterRelated = EventViewCache.getInstance().getFilterRelatedMap();
    _slotOrderRelated = EventViewCache.getInstance().getSlotOrderRelatedMap();
    
    _mediator.setFilterMap(_filterRelated);
    _mediator.setSlotOrderMap(_slotOrderRelated);
    
    this.setVisible(true);
  }
  
  /**
   * Show slot order editor window with the given slot order selected.
   */
  public void showMe(final String slotordername)
  {
    if (_firstTime)
      _firstTime = false;
    else
    {
      //if already visited, copy some data from cache
      if(_mediator.getIsChanged())
        cacheInData();
    }
    
    //set initial state: reset list and messages on the right pane
    _mediator.initialState();
    
    _filterRelated = EventViewCache.getInstance().getFilterRelatedMap();
    _slotOrderRelated = EventViewCache.getInstance().getSlotOrderRelatedMap();
    
    _mediator.setFilterMap(_filterRelated);
    _mediator.setSlotOrderMap(_slotOrderRelated);
    
    // Lookup ignores case and stops at the first match.
    int i = 0, size = _referenceNodes.size();
    for (; i < size; i++)
    {
      MyTreeNode tempNode = (MyTreeNode)_referenceNodes.elementAt(i);
      if (tempNode.getNodeName().equalsIgnoreCase(slotordername))
          break;
    }
    
    // With no match, i equals size and the selection is left as initialState set it.
    if (i < size)
      _list.setSelectedIndex(i);
    
    this.setVisible(true);
  }
  
  //******************************
  //  INTERFACE IMPLEMENTATION
  //******************************
  
  /** 
   * classIsReady when event browser is changed,
   * tell mediator to set _eventClassText
   */
  public void classIsReady(IMcClass eClass)
  {
    // Forwarded unchanged; the mediator decides what to show.
    _mediator.eventClassIsReady(eClass);
  }
   
  //******************************
  //       PROTECTED METHODS
  //******************************
  /**
   * Build up UI components.
   */
  protected void buildGUI()
  {
    //createToolBar and the head part
    super.buildGUI();
    
    //add splitpane to content 
    _splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,true);
    // The split pane is added before it is filled; its left and right parts are set near the end
    // of this method.
    this.getContentPane().add(_splitPane);
    
    //initialize resource
    ResourceBundle _bundle = 
          EventViewSingletonFactory.getI18NInstance().getResource("slotordereditor");
          
    //mouse adapter shared by the tool bar buttons
    ButtonMouseAdapter mouseAdapter = new ButtonMouseAdapter();
    
    //new slot order button
    _slotOrderItem = new JButton(EventViewSingletonFactory.getResourceInstance ().
                                      getImageResource("new_slotorder.gif"));
    // No margin and no border give a flat, icon-only tool bar button.
    _slotOrderItem.setMargin(new Insets(0, 0, 0, 0));
    _slotOrderItem.setBorderPainted(false);
    _slotOrderItem.addMouseListener(mouseAdapter);
    _slotOrderItem.setToolTipText(_bundle.getString("slot.order.menu.item"));
    // The name "slotorder" is also given to the name field and to the slot order panel.
    _slotOrderItem.setName("slotorder");
    _bar.add(_slotOrderItem);
    
    //add a sperator 
    _bar.addSeparator();
    
    //create a copy button on the tool bar
    _copyItem = new JButton(EventViewSingletonFactory.getResourceInstance ().
                                      getImageResource("copy.gif"));
    _copyItem.setMargin(new Insets(0, 0, 0, 0));
    _copyItem.setBorderPainted(false);
    _copyItem.addMouseListener(mouseAdapter);
    _copyItem.setToolTipText(_bundle.getString("copy.menu.item"));
    _copyItem.setName("copy");
    _bar.add(_copyItem);
    
    //delete button
    _deleteItem = new JButton(EventViewSingletonFactory.getResourceInstance ().
                                      getImageResource("delete.gif"));
    _deleteItem.setMargin(new Insets(0, 0, 0, 0));
    _deleteItem.setBorderPainted(false);
    _deleteItem.addMouseListener(mouseAdapter);
    _deleteItem.setToolTipText(_bundle.getString("delete.menu.item"));
    _deleteItem.setName("delete");
    _bar.add(_deleteItem);

    //paste button on the tool bar
    _pasteItem = new JButton(EventViewSingletonFactory.getResourceInstance ().
                                      getImageResource("paste.gif"));
    _pasteItem.setMargin(new Insets(0, 0, 0, 0));
    _pasteItem.setBorderPainted(false);
    _pasteItem.addMouseListener(mouseAdapter);
    _pasteItem.setToolTipText(_bundle.getString("paste.menu.item"));
    _pasteItem.setName("paste");
    _bar.add(_pasteItem);
    
    //create an empty border around all UI components
    Border emptyborder = BorderFactory.createEmptyBorder(10, 10, 10, 10);
    // Etched line outside, 10-pixel empty padding inside.
    Border etchborder  = BorderFactory.createEtchedBorder();
    Border compoundborder = BorderFactory.createCompoundBorder(etchborder, emptyborder);
    
    //create scrollpane
    _listPane = new JScrollPane(_list);
    _messagePanel.setLayout(new java.awt.BorderLayout());
    JLabel messageLabel = new JLabel(_bundle.getString("right.pane.message"));
    JPanel tempPanel = new JPanel();
    tempPanel.add(messageLabel);
    _messagePanel.add(tempPanel, BorderLayout.CENTER);
    _messagePanel.setName("message");
    
    //text field
    _slotOrderField.setName("slotorder");
    _eventClassField.setName("eventclass");
    _eventClassField.setEditable(false);
    
    //check box 
    _globalBox = new JCheckBox(_bundle.getString("global.check.box"));
    
    //label for slot order name
    JLabel slotOrderLabel = new JLabel(_bundle.getString("slot.order.name.label"));
    JPanel namePanel = new JPanel();
    namePanel.add(slotOrderLabel);
    namePanel.add(_slotOrderField);
    namePanel.setBorder(compoundborder);
    namePanel.setAlignmentX((float)0.5);
   
    //button to choose event class for slot order
    _chooseEventButton = new JButton("...");
    _chooseEventButton.setName("chooseEvent");
    _chooseEventButton.setForeground(messageLabel.getForeground());
    _chooseEventButton.setPreferredSize(new Dimension(20, 20));
    
    //container for _globalBox, _eventClassLabel, _eventClassField, _chooseEventButton
    JPanel eventPanel = new JPanel();
    GridBagLayout  gridbagLayout = new GridBagLayout();
    GridBagConstraints  constraints = new GridBagConstraints();
    // One constraints object serves all four cells of row 0; only gridx, fill and weightx change
    // from cell to cell.
    constraints.insets = new Insets(5, 5, 5, 5);
    constraints.weighty = 1;
    constraints.gridy = 0;
    constraints.gridheight = 1;
    constraints.ipadx = 0;
    constraints.ipady = 0;
    
    eventPanel.setLayout(gridbagLayout);
    
    //check box
    constraints.fill = GridBagConstraints.NONE;
    constraints.weightx = 0;
    constraints.gridx = 0;
    gridbagLayout.setConstraints(_globalBox, constraints);
    eventPanel.add(_globalBox);
    
    //creat event class name label
    _eventClassLabel = new JLabel(_bundle.getString("event.class.label"));
    _eventClassLabel.setName("eventclass");
    constraints.fill = GridBagConstraints.NONE;
    constraints.weightx = 0;
    constraints.gridx = 1;
    gridbagLayout.setConstraints(_eventClassLabel, constraints);
    eventPanel.add(_eventClassLabel);
    
    //add event class name text    
    constraints.fill = GridBagConstraints.HORIZONTAL;
    // Only the event class field takes extra width; the check box, label and button keep their
    // preferred sizes.
    constraints.weightx = 1;
    constraints.gridx = 2;
    gridbagLayout.setConstraints(_eventClassField, constraints);
    eventPanel.add(_eventClassField);
    
    //add _chooseEventButton
    constraints.fill = GridBagConstraints.NONE;
    constraints.weightx = 0;
    constraints.gridx = 3;
    gridbagLayout.setConstraints(_chooseEventButton, constraints);
    eventPanel.add(_chooseEventButton);
    
    eventPanel.setBorder(compoundborder);
    eventPanel.setAlignmentX((float)0.5);
    
    //create dual list panel with available and selected slot lists in it
    _dualListPanel = new DualListPanel(new Vector(), new Vector());
    //assign names
    _dualListPanel.setListLabel("Available",_bundle.getString("available.list.title"));
    _dualListPanel.setListLabel("Selected",_bundle.getString("selected.list.title"));
    // Every string from this bundle has been read by now.
    _bundle = null;
    
    //set button icons
    ImageIcon rightIcon = EventViewSingletonFactory.getResourceInstance(). 
                                  getImageResource("arrowright.gif");
    ImageIcon leftIcon = EventViewSingletonFactory.getResourceInstance(). 
                                  getImageResource("arrowleft.gif");
    ImageIcon upIcon = EventViewSingletonFactory.getResourceInstance(). 
                                  getImageResource("arrowup.gif");
    ImageIcon downIcon = EventViewSingletonFactory.getResourceInstance(). 
                                  getImageResource("arrowdown.gif");
    _dualListPanel.setButtonIcon("right",rightIcon);
    _dualListPanel.setButtonIcon("left",leftIcon);
    _dualListPanel.setButtonIcon("up",upIcon);
    _dualListPanel.setButtonIcon("down",downIcon);
    _dualListPanel.setAlignmentX((float)0.5);
    
    //add all three components into slotOrderPanel
    _slotOrderPanel.setName("slotorder");
    GridBagLayout gridbag = new GridBagLayout();
    GridBagConstraints c = new GridBagConstraints();
    _slotOrderPanel.setLayout(gridbag);
    
    //slot order name
    c.fill = GridBagConstraints.BOTH;
    c.insets = new Insets(10, 10, 10, 10);
    c.weightx = 1.0;
    c.weighty = 0.2;
    c.gridx = 0;
    c.gridy = 0;
    gridbag.setConstraints(namePanel, c);
    _slotOrderPanel.add(namePanel);
    
    //event class
    c.weighty = 0.2;
    c.gridx = 0;
    c.gridy = 1;
    gridbag.setConstraints(eventPanel, c);
    _slotOrderPanel.add(eventPanel);

    //ui components
    c.weighty = 0.6;
    c.gridx = 0;
    c.gridy = 2;
    gridbag.setConstraints(_dualListPanel, c);
    _slotOrderPanel.add(_dualListPanel);
    
    //define size for components
    Dimension dimOne = new Dimension(150, 400);
    Dimension dimTwo = new Dimension(500, 500);
    _listPane.setMinimumSize(dimOne);
    _listPane.setPreferredSize(dimOne);
    _messagePanel.setMinimumSize(dimTwo);
    _messagePanel.setPreferredSize(dimTwo);
    _slotOrderPanel.setMinimumSize(dimTwo);
    _slotOrderPanel.setPreferredSize(dimTwo);
    
    //splitPane
    _splitPane.setLeftComponent(_listPane);
    // The message panel is shown on the right first, before any slot order is selected.
    _splitPane.setRightComponent(_messagePanel);
    _splitPane.setBorder(BorderFactory.createEtchedBorder(0));
    _splitPane.setOneTouchExpandable(true);
    _splitPane.resetToPreferredSizes();
    
    //just to make sure os it'll resize correctly
    pack();
  }
  
  //************************
  //    PRIVATE METHODS
  //************************
  
  /**
   * Create mediator and register components, do initialization.
   */
  private void setMediator()
  {
    //create mediator
    _mediator = new SlotOrderEditMediator(this);

    //ok, cancel buttons
    _mediator.register(_okButton);
    _mediator.register(_cancelButton);

    //copy, delete, paste, slotorder
    _mediator.register(_copyItem);
    // These buttons, fields and panels are created in buildGUI, so this method must run after it
    // or null would be registered.
    _mediator.register(_deleteItem);
    _mediator.register(_pasteItem);
    _mediator.register(_slotOrderItem);

    //slotorder and event class text field
    _mediator.register(_slotOrderField);
    _mediator.register(_eventClassField);

    _mediator.register(_eventClassLabel);
    _mediator.register(_chooseEventButton);

    //global checkbox
    _mediator.register(_globalBox);

    //list panel
    _mediator.register(_listPane);

    //right component of split pane
    _mediator.register(_messagePanel);
    _mediator.register(_slotOrderPanel);

    //list components
    _mediator.register(_dualListPanel);
    _mediator.register(_list);
    _mediator.register(_splitPane);
    
    //initial state
     _mediator.initialState();
  }
  
  /**
   * Write data to disk.
   */
  protected void writeData2Disk()
  {
    if (_handler == null)
      _handler = new SlotOrderXmlHandler();
    
    //seperate model into two sets, indicating the user and global
    //processes respectively
    DefaultListModel tempModel = new DefaultListModel();
      
    //seperate out global resource from user-defined resources  
    for (int i = 0; i < _model.getSize(); i++)
    {
      MyTreeNode node = (MyTreeNode)_model.elementAt(i);
      
      //if it's a global node
      if (node.getGlobal())
      {
        //added into global model
        _model.removeElementAt(i);
        tempModel.addElement(node);
        // Step back so the element that shifted into index i is not skipped. Example: [G1, U1, G2]
        // leaves [U1] here and [G1, G2] in tempModel.
        i--;
      }
    }
            
    //check authority
    if (EventViewSingletonFactory.getAclInstance ().
              isAccessEnabled("events_tab_edit_global_slot_order"))
    {
      // Global and user lists are saved under separate permissions, so either one, both or neither
      // may be written.
      try
      {
        //global slot order
        byte[] xmlData = _handler.createXmlDoc(tempModel);
        _dataSource.setGlobalSlotOrder(xmlData);
          
        //get the timeStamp for this particular file
        //if time stamp feature is available
        if ( EventViewEditor._mccsVersion > 300 )
        {
          // The time stamp is requested only when _mccsVersion is above 300. The listener is added
          // before the request is fired so the reply has a consumer.
          TimeStampListener listener = new TimeStampListener();
          
          //add listener into the componentbus
          EventViewEditor._bus.addConsumer(listener, "GetFileTimeStamp");
            
          //fire the event
          EventViewEditor._bus.fireDataRequest(listener, "GetFileTimeStamp", 
                                               "global.slotorder.xml");
        }
      }
      catch (IOException ioe)
      {
        //give warning to tell this action is failed
        EventViewSingletonFactory.getDebugInstance ().
          debugItException("Exception caught while creating XML file for SlotOrder", 
                            ioe, 3);
        
        EventViewSingletonFactory.getMessageSiteInstance ().
          sendErrorMsg(this, true, ioe.toString());
      }
    }
        
    //check authority
    if(EventViewSingletonFactory.getAclInstance()
        .isAccessEnabled("events_tab_edit_user_slot_order"))
    {
      try
      {
        //user slot order
        byte[] xmlData = _handler.createXmlDoc(_model);
        // At this point _model holds only the user nodes.
        _dataSource.setUserSlotOrder(_userName,xmlData);
      }
      catch (IOException ioe)
      {
        //give warning to tell this action is failed
        EventViewSingletonFactory.getDebugInstance ().
          debugItException("Exception caught while creating XML file for SlotOrder", 
                            ioe, 3);
        
        EventViewSingletonFactory.getMessageSiteInstance ().
          sendErrorMsg(this, true, ioe.toString());
      }
    }
      
    //model is headed by global-slot-order, insert resource from 
    //temp model into this model
    int size = tempModel.getSize();
    // Global nodes are put back at the front in their original order, restoring the merged list
    // whether or not either save ran or failed.
    for ( int i = 0; i < size; i++ ){
      MyTreeNode item = (MyTreeNode)tempModel.getElementAt(i);
      _model.insertElementAt(item,i);
    }
      
    //after this, the temp model won't be used, just dump it for gc
    tempModel = null;
  }
  
  /**
   * One-shot consumer: it removes itself on the first event it sourced and stores the stamp from
   * it.
   */
  private class TimeStampListener implements ICBDataConsumer
  {
    /**
     *  Hanlde the event happened here
     *  @param Ie the component bus event passed here
     */
    public void dataAvailable( IComponentBusEvent Ie )
    {
      //check with source
      if ( Ie.getSource() == this )
      {
        //remove listener
        EventViewEditor._bus.removeConsumer( this, "GetFileTimeStamp" );

        //check error code
        if ( ( (MccsResponseData)Ie.getData() ).getErrorCode() == 1 )
        {
          String result = (String) ( ( (MccsResponseData)Ie.getData() ).getData() );
          // The reply has the form "file:stamp", split at the first colon. For
          // "global.slotorder.xml:12345" the stamp is 12345. A reply with no colon makes substring
          // throw.
          String fileName = result.substring( 0 , result.indexOf( ":" ) );
          String timeStamp = result.substring( result.indexOf( ":" ) + 1 );
            
          try
          {
            // A stamp that is not a number is ignored, and the previous value is kept.
            long stamp = Long.parseLong( timeStamp );
              
            EventViewEditor._globalSlotOrderTimeStamp = stamp;
          }
          catch ( NumberFormatException nfe )
          {}
        }
      }
    }
  }
}
