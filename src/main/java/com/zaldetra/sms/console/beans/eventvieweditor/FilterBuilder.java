/*
 * Provides a dialog for editing a tree of event filters and filter groups, merging the current
 * user's filters with the shared global filters. initialAfterConnection loads both XML documents
 * through the data source, then builds the split-pane GUI, then hands the controls to a
 * FilterBuilderMediator, in that order. Replies arrive through dataArrived into volatile fields
 * that readInData polls. Child 0 of the tree's root is treated as the global group: writeData2Disk
 * detaches it so user and global filters are saved separately. The editor cache keeps the last
 * saved tree and the related maps, and showMe restores them from there.
 */
package com.zaldetra.sms.console.beans.eventvieweditor;

import com.zaldetra.sms.beans.mcobject.IMcClass;
import com.zaldetra.sms.console.beans.classchooser.IClassReadyListener;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.util.MccsResponseData;
import com.zaldetra.sms.util.gui.DefaultItmTree;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Listens both for chosen classes, which go straight to the mediator, and for data-source replies,
 * which feed the polling in readInData.
 */
public class FilterBuilder extends AbstractEditor implements IClassReadyListener, IDataListener {

	/**
	 * The left side holds the filter tree; the right side starts as the message panel, and the
	 * edit panels built beside it are registered with the mediator.
	 */
	protected JSplitPane _splitPane = null;

	private JScrollPane _treePane = null;
	
	
	/**
		This private member holds the filter tree. 
	*/
	private DefaultItmTree _tree = new DefaultItmTree(); 
	
	/**
		This private member is used to store Copy function item
	*/
	private JButton _copyItem = null;
	
	/**
		This private member is used to store Delete function item
	*/
	private JButton _deleteItem = null;
	
	/**
		This private member is used to store Paste function item
	*/
	private JButton _pasteItem = null;
	
	/**
		This private member is used to store Filter function item
	*/
	private JButton _basicFilterItem = null;
	
	/**
		This private member is used to store Group function item
	*/
	private JButton _groupItem = null;
	
	/**
	 * Initial right-hand component of the split pane, holding one localized message label.
	 */
	private JPanel _messagePanel = new JPanel();
	
	/**
		This private member is used to store editing tool panel for a single filter.
	*/
	private JPanel _filterEditPanel = new JPanel();
	
	/**
		This private member is used to store editing tool panel for a group.
	*/
	private JPanel _groupEditPanel = new JPanel();
	
	/**
		This TextField is used to show filter name for editing
	*/
	private XmlTextField _filterNameField = new XmlTextField(10);
	
	/**
		This TextField is used to show group name for editing
	*/
	private XmlTextField _groupNameField = new XmlTextField(10);
	
	/**
		This TextField is used to show the Event Class name for editing
	*/
	private JTextField _eventClassField = new JTextField(10);
	
	/**
		This private member is used to let the user invoke
		the Class Chooser widget
	*/
	private JButton _chooseEventButton = null;
	
	/**
		This private member is used to store Label for
		the event class field
	*/
	private JLabel _eventClassLabel = null;
	
	/**
		This private member is used to store the logical
		Builder pane
	*/
	private LogicBuilder _logicBuilder = new LogicBuilder(new Vector());
	
	/**
		This pane is used to show the age limit related segment
	*/
	private AgeLimitPanel _ageLimitPanel = new AgeLimitPanel();
	
	/**
	 * Owning editor, told through setChanged whenever cacheOutData stores a change after the first
	 * load.
	 */
	private EventViewEditor _owner = null;
	
	/**
	 * Created in setMediator, so writeOutData, mccsSwitched, showMe and classIsReady all need
	 * initialAfterConnection to have run first.
	 */
	private FilterBuilderMediator _mediator = null;
	
	/**
	 * Created on the first readInData and reused by writeData2Disk to build XML, so a write before
	 * any load would find it null.
	 */
	private FilterXmlHandler _handler = null;
	
	/**
	 * Filter-related and slot-order maps taken from the editor cache by each showMe and passed to
	 * the mediator; cacheOutData writes them back once the first load is over.
	 */
	private HashMap _filterRelated = null;
	
	private HashMap _slotOrderRelated = null;
	
	/**
	 * _data, _dataBack and _errorMsg are written by dataArrived and read by the polling loops in
	 * readInData, which may run on different threads; volatile makes each write visible to the
	 * poller.
	 */
	private volatile byte[] _data = null;
	
	private volatile boolean _dataBack = false;
	
	private volatile byte[] _errorMsg = null;
	
	
	public FilterBuilder(EventViewEditor owner,String title){
		super(owner,true);
		
		this.setTitle(title);
		
		this.setLocation(250,250);
		
		_owner = owner;
		
		// Registering here puts dataArrived in place before readInData sends its first request.
		_dataSource.addDataListener(this);
	}
	
	public void destruct()
	{
		// do nothing here
	}
	
	public void initialAfterConnection()
		throws Exception
	{
		// readInData installs the tree model and _handler, buildGUI creates the controls, and
		// setMediator registers those controls, which would still be null before buildGUI.
		this.readInData();
		this.buildGUI();
		this.setMediator();
	}
	
	public void dataArrived(byte[] data,String dataType){
		
		// Both file types share one slot, so a caller must send one request and wait for it before
		// sending the next, as readInData does. Error replies clear _data and keep the message;
		// any other dataType is ignored and leaves _dataBack unchanged.
		if(dataType.equals("global.filters.xml") || dataType.equals("filters.xml")){
			_data = data;
			_dataBack = true;
		}else if(dataType.equals("Error:Retrieve:GetGlobalFilters")
			|| dataType.equals("Error:Retrieve:GetUserFilters")){
			_data = null;
			_errorMsg = data;
			_dataBack = true;
		}
		
	}
	
	public void readInData()
		throws Exception
	{
		// Marks this as a first load, so the cacheOutData call below skips pushing maps and
		// notifying the owner, and the next showMe uses the tree as loaded instead of reloading it
		// from the cache.
		_firstTime = true;
		
		if(_handler == null){
			_handler = new FilterXmlHandler();
		}
		
		DefaultTreeModel model = null;
		
		// get the user filter xml file.
				
		MyTreeNode root = null;
		MyTreeNode subRoot = null;
		
		// State is cleared before the request is sent, so a fast reply on another thread is not
		// wiped out, and data left from an earlier reply is not mistaken for this one.
		_data	= null;
		_errorMsg = null;
		
		_dataBack = false;
		
		_dataSource.getUserFilters(_userName);
		
		// Waits with no limit, checking every 50 ms, until dataArrived sets the flag; an interrupt
		// is swallowed and the wait goes on.
		while(!_dataBack){
			try{
				Thread.sleep(50);
			}catch(InterruptedException ie){}
		}
		
		
		// An empty array counts as no data. A missing or failed user file is only logged and
		// leaves root null, while a user file that fails to parse aborts the load.
		if( _data != null && _data.length > 0 ){
			
			EventViewSingletonFactory.getDebugInstance().debugIt("Read data from "+ _userName+"."+"filters.xml",1);
			
			root = (MyTreeNode)_handler.parseXmlDoc(_data);
			
			if(root == null){
				
				EventViewSingletonFactory.getDebugInstance().debugIt("Fail to parse xml data for " + _userName+"."+"filters.xml",3);
				throw new Exception("Fail to parse xml data for " + _userName+"."+"filters.xml");
			}
		}else if(_errorMsg != null){
			EventViewSingletonFactory.getDebugInstance().debugIt("Error in retrieving " + _userName+"."+"filters.xml"+ ": " + new String(_errorMsg),3);
		}
		
		// Same reset as above, now for the global file.
		_data	= null;
		_errorMsg = null;
		
		_dataBack = false;
		_dataSource.getGlobalFilters();
		
		while(!_dataBack){
			try{
				Thread.sleep(50);
			}catch(InterruptedException ie){}
		}
		
		
		// The global file is required: an error reply throws with its message, and a reply with
		// neither data nor error throws FileNotFoundException.
		if(_data != null && _data.length > 0){
			
			EventViewSingletonFactory.getDebugInstance().debugIt("Read data from global.filters.xml",1);
			
			subRoot = (MyTreeNode)_handler.parseXmlDoc(_data);
			
			if(subRoot == null){
				
				EventViewSingletonFactory.getDebugInstance().debugIt("Fail to parse xml data for global.filters.xml",3);
				throw new Exception("Fail to parse xml data for " + "global.filters.xml");
			}
			
			// A global file without a global group gets an empty one, so that child 0 is the
			// global subtree whichever way the trees are merged.
			if(subRoot.getChildCount() <= 0){
				MyTreeNode globalGroup = new MyTreeNode("Global Filters",(short)1);
				globalGroup.setGlobal(true);
				subRoot.add(globalGroup);
			}
			
			// With no user tree, or a user tree without children, the global tree becomes the
			// model. Otherwise the user root is the model and the global group, child 0 of the
			// global root, is inserted at index 0. Example: a user root with groups A and B ends
			// as Global, A, B.
			if(root == null){
					
				model = new DefaultTreeModel(subRoot);
				
			}else{
				// merge the two xml trees.
				
				if(root.getChildCount() <= 0){
					
					model = new DefaultTreeModel(subRoot);
					
				}else{
					model = new DefaultTreeModel(root);
					
					if(subRoot.getChildCount() > 0){
						MyTreeNode node = (MyTreeNode)subRoot.getChildAt(0);
						model.insertNodeInto(node,root,0);
					}
				}
			}
			
			// cacheOutData runs with _firstTime still true, so it only stores the model in the
			// cache and rebuilds _referenceNodes, which checkFilterExistence then receives.
			_tree.setModel(model);
			this.cacheOutData();
			EventViewCache.getInstance().checkFilterExistence(_referenceNodes);
		}else if(_errorMsg != null){
		
			EventViewSingletonFactory.getDebugInstance().debugIt("Error in retrieving global.filters.xml: "+ new String(_errorMsg),3);
			throw new Exception("Error in retrieving global.filters.xml: " + new String(_errorMsg));
		}else{
			EventViewSingletonFactory.getDebugInstance().debugIt("global.filters.xml not found",3);
			throw new FileNotFoundException("File global.filters.xml can't be found!");
		}
	}
	
	public void writeOutData(){ 
		
		// store all the expanded pathes of the tree first, because
		// writing the data changes the tree's structure; expand
		// them again afterwards.
		
		DefaultTreeModel model = (DefaultTreeModel)_tree.getModel();
		
		MyTreeNode root = (MyTreeNode)model.getRoot();
		TreePath rootpath = new TreePath(root);
		
		Enumeration pathes = _tree.getExpandedDescendants(rootpath);	
		
		// writeData2Disk sends the XML; cacheOutData then records this tree as the saved state in
		// the cache and notifies the owner.
		this.writeData2Disk();
				
		this.cacheOutData();
		
		while(pathes.hasMoreElements()){
			
			TreePath path = (TreePath)pathes.nextElement();
			_tree.expandPath(path);
		}
		
		// The mediator is marked saved only after the data has been sent and cached.
		_mediator.setIsSaved(true);
	}
	
	public void mccsSwitched(){
		// With no unsaved edits the current tree is written at once; otherwise the switch is only
		// recorded in the mediator and nothing is written here.
		if(!_mediator.getIsChanged()){
			this.writeData2Disk();
		}else{
			_mediator.setMccsSwitched(true);
		}
	}
	
	public void cacheInData(){
		// Replaces the tree with the model last stored by cacheOutData, dropping any edits made
		// since, then rebuilds _referenceNodes so its order matches the new tree.
		_tree.setModel(EventViewCache.getInstance().getFilterTreeModel());
		
		_referenceNodes.removeAllElements();
		
		// the reference nodes is a ordered vector format.
		
		MyTreeNode root = (MyTreeNode)_tree.getModel().getRoot();
		
		Enumeration enu = root.depthFirstEnumeration();
		
		while(enu.hasMoreElements()){
			_referenceNodes.addElement(enu.nextElement());
		}
	}
	
	public void cacheOutData(){
		
		// During the first load the map fields have not yet been refreshed from the cache by
		// showMe, so pushing them could overwrite the cached maps with null or old values.
		if(!_firstTime){
			EventViewCache.getInstance().setFilterRelatedMap(_filterRelated);
			EventViewCache.getInstance().setSlotOrderRelatedMap(_slotOrderRelated);
		}
		
		EventViewCache.getInstance().setTreeModel((DefaultTreeModel)_tree.getModel());
		
		_referenceNodes.removeAllElements();
		
		// the reference nodes is a ordered vector format.
		
		MyTreeNode root = (MyTreeNode)_tree.getModel().getRoot();
		
		// The list is rebuilt from scratch in the root's depth-first order, so its entries match
		// the tree as it stands after each save.
		Enumeration enu = root.depthFirstEnumeration();
		
		while(enu.hasMoreElements()){
			_referenceNodes.addElement(enu.nextElement());
		}
		
		// The owner hears of a change only for saves after the first load, not for the initial
		// load.
		if(!_firstTime){
			_owner.setChanged(this);
		}
	}
	
	public void showMe(){
		
		// The first showing uses the tree loaded by readInData; later showings with unsaved edits
		// reload the last saved tree from the cache. Either way the mediator is then reset and
		// given fresh maps.
		if(_firstTime){
			
			_firstTime = false;
			
		}else if(_mediator.getIsChanged()){
			
			// get the LAST saved data from our cache
			this.cacheInData();
		}
		
		// set the initial state of this editor
		
		_mediator.initialState();
		
		_filterRelated = EventViewCache.getInstance().getFilterRelatedMap();
		_mediator.setFilterMap(_filterRelated);
		
		_slotOrderRelated = EventViewCache.getInstance().getSlotOrderRelatedMap();
		_mediator.setSlotOrderMap(_slotOrderRelated);

		this.setVisible(true);
	}
	
	public void showMe(String name){
		if(_firstTime){
			
			_firstTime = false;
			
		}else if(_mediator.getIsChanged()){
			
			// get the LAST saved data from our cache
			this.cacheInData();
		}
		
		// set the initial state of this editor
		
		_mediator.initialState();
		
		_filterRelated = EventViewCache.getInstance().getFilterRelatedMap();
		_mediator.setFilterMap(_filterRelated);
		
		_slotOrderRelated = EventViewCache.getInstance().getSlotOrderRelatedMap();
		_mediator.setSlotOrderMap(_slotOrderRelated);
		
		MyTreeNode node = null;
		
		// Linear, case-insensitive search for the first node with this name; with duplicates the
		// earliest in _referenceNodes wins, and with no match the selection is left as it was.
		// Example: "errors" selects a node named "Errors".
		int size = _referenceNodes.size();
		for(int i = 0 ; i < size ; i ++){
			if(((MyTreeNode)_referenceNodes.elementAt(i)).getNodeName().equalsIgnoreCase(name)){
				node = (MyTreeNode)_referenceNodes.elementAt(i);
				break;
			}
		}
		
		if(node != null){
			
			TreePath path = new TreePath(node.getPath());
			_tree.setSelectionPath(path);
		}
		
		this.setVisible(true);
	}	
	
	public void classIsReady(IMcClass mcClass) {
		// The mediator keeps the filter edit state, so the chosen class is passed on unchanged.
		_mediator.eventClassIsReady(mcClass);
	}
	
		
	protected void buildGUI() {
		
		// The superclass layout runs first; then five toolbar buttons are added, each with an
		// icon, a localized tooltip and a component name.
		super.buildGUI();
		
		_splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,true);
		
		this.getContentPane().add(_splitPane);
			
		ResourceBundle _bundle = EventViewSingletonFactory.getI18NInstance().getResource("filtereditor");
		
		ButtonMouseAdapter mouseAdapter = new ButtonMouseAdapter();
		
		_basicFilterItem = new JButton(EventViewSingletonFactory.getResourceInstance().getImageResource("new_filter.gif"));
		_basicFilterItem.setMargin(new Insets(0,0,0,0));
		_basicFilterItem.setBorderPainted(false);
		_basicFilterItem.addMouseListener(mouseAdapter);
		_basicFilterItem.setToolTipText(_bundle.getString("basic.filter.item"));
		_basicFilterItem.setName("basic_filter");
		
		_bar.add(_basicFilterItem);
		
		_groupItem = new JButton(EventViewSingletonFactory.getResourceInstance().getImageResource("new_filter_group.gif"));
		_groupItem.setMargin(new Insets(0,0,0,0));
		_groupItem.setBorderPainted(false);
		_groupItem.addMouseListener(mouseAdapter);
		_groupItem.setToolTipText(_bundle.getString("group.menu.item"));
		_groupItem.setName("group");
		
		_bar.add(_groupItem);
		
		_bar.addSeparator();
		
		_copyItem = new JButton(EventViewSingletonFactory.getResourceInstance().getImageResource("copy.gif"));
		_copyItem.setMargin(new Insets(0,0,0,0));
		_copyItem.setBorderPainted(false);
		_copyItem.addMouseListener(mouseAdapter);
		_copyItem.setToolTipText(_bundle.getString("copy.menu.item"));
		_copyItem.setName("copy");
		
		_bar.add(_copyItem);
		
		_deleteItem = new JButton(EventViewSingletonFactory.getResourceInstance().getImageResource("delete.gif"));
		_deleteItem.setMargin(new Insets(0,0,0,0));
		_deleteItem.setBorderPainted(false);
		_deleteItem.addMouseListener(mouseAdapter);
		_deleteItem.setToolTipText(_bundle.getString("delete.menu.item"));
		_deleteItem.setName("delete");
		
		_bar.add(_deleteItem);
		
		_pasteItem = new JButton(EventViewSingletonFactory.getResourceInstance().getImageResource("paste.gif"));
		_pasteItem.setMargin(new Insets(0,0,0,0));
		_pasteItem.setBorderPainted(false);
		_pasteItem.addMouseListener(mouseAdapter);
		_pasteItem.setToolTipText(_bundle.getString("paste.menu.item"));
		_pasteItem.setName("paste");
		
		_bar.add(_pasteItem);
		
		Border emptyborder = BorderFactory.createEmptyBorder(5,5,5,5);
		Border etchborder = BorderFactory.createEtchedBorder();
		Border compoundborder = BorderFactory.createCompoundBorder(etchborder,emptyborder);
		
		_treePane = new JScrollPane(_tree);
		
		_messagePanel.setLayout(new BorderLayout());
		JLabel messageLabel = new JLabel(_bundle.getString("right.pane.message"));
		JPanel labelPanel = new JPanel();
		labelPanel.add(messageLabel);
		_messagePanel.add(labelPanel,BorderLayout.CENTER);
		_messagePanel.setName("message");
		
		_groupNameField.setName("groupname");
		_filterNameField.setName("filtername");
		_eventClassField.setName("eventclass");
		
		// Read-only: the user cannot type a class name into this field.
		_eventClassField.setEditable(false);
		
		JLabel groupNameLabel = new JLabel(_bundle.getString("group.name.label"));
		
		JPanel groupPanel = new JPanel();
		groupPanel.setBorder(compoundborder);
		groupPanel.add(groupNameLabel);
		groupPanel.add(_groupNameField);
		
		_groupEditPanel.setLayout(new BorderLayout());
		_groupEditPanel.add(groupPanel,BorderLayout.CENTER);
		_groupEditPanel.setName("groupedit");
		
		JLabel filterNameLabel = new JLabel(_bundle.getString("filter.name.label"));
		_eventClassLabel = new JLabel(_bundle.getString("event.class.label"));
		
		_chooseEventButton = new JButton("...");
		_chooseEventButton.setName("chooseEvent");
		_chooseEventButton.setForeground(messageLabel.getForeground());
		_chooseEventButton.setPreferredSize(new Dimension(20,20));
		
		JPanel namePanel = new JPanel();
		// One row of five cells: filter label, filter name, class label, class field and the "..."
		// button. Only the two text fields have weightx 0.5 and fill horizontally, so they split
		// any extra width equally while the labels and button keep their natural size.
		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();

		c.insets = new Insets(5,5,5,5);
		c.weighty = 1.0;
		c.gridy = 0;
		c.gridheight = 1;
		c.ipadx = 0;
		c.ipady = 0;
				
		namePanel.setLayout(gridbag);
		
		c.fill = GridBagConstraints.NONE;
		c.weightx = 0.0;
		c.gridx = 0;
		gridbag.setConstraints(filterNameLabel,c);
		namePanel.add(filterNameLabel);
		
		c.weightx = 0.5;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.gridx = 1;
		gridbag.setConstraints(_filterNameField,c);
		namePanel.add(_filterNameField);
		
		c.weightx = 0.0;
		c.fill = GridBagConstraints.NONE;
		c.gridx = 2;
		gridbag.setConstraints(_eventClassLabel,c);
		namePanel.add(_eventClassLabel);
		
		c.weightx = 0.5;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.gridx = 3;
		gridbag.setConstraints(_eventClassField,c);
		namePanel.add(_eventClassField);
		
		c.weightx = 0.0;
		c.fill = GridBagConstraints.NONE;
		c.gridx = 4;
		gridbag.setConstraints(_chooseEventButton,c);
		namePanel.add(_chooseEventButton);
		
		namePanel.setBorder(compoundborder);
		
		namePanel.setAlignmentX(0.5f);
		
		_filterEditPanel.setName("filteredit");
		
		// Three stacked rows, all filling both ways: the name row, the age limit panel with no
		// insets, then the logic builder. Only the logic builder has weighty above zero, 0.95, so
		// it takes the extra height.
		gridbag = new GridBagLayout();
		c = new GridBagConstraints();
		
		_filterEditPanel.setLayout(gridbag);
		
		c.fill = GridBagConstraints.BOTH;
				
		c.insets = new Insets(10,10,10,10);
		
		c.weightx = 1.0;
		c.weighty = 0.0;
		c.gridx = 0;
		c.gridy = 0;
				
		gridbag.setConstraints(namePanel,c);
		_filterEditPanel.add(namePanel);
		
		c.weighty = 0.0;
		c.gridx = 0;
		c.gridy = 1;
		
		c.insets = new Insets(0,0,0,0);
				
		gridbag.setConstraints(_ageLimitPanel,c);
		_filterEditPanel.add(_ageLimitPanel);
		
		c.weighty = 0.95;
		c.gridx = 0;
		c.gridy = 2;
		
		c.insets = new Insets(10,10,10,10);
		
		gridbag.setConstraints(_logicBuilder,c);
		_filterEditPanel.add(_logicBuilder);
		
		// The tree pane gets 150x400, and the three right-hand panels all get the same 650x500
		// minimum and preferred size.
		Dimension dimOne = new Dimension(150,400);
		Dimension dimThree = new Dimension(650,500);

		_treePane.setMinimumSize(dimOne);
		_treePane.setPreferredSize(dimOne);
		
		_messagePanel.setMinimumSize(dimThree);
		_messagePanel.setPreferredSize(dimThree);
		
		_groupEditPanel.setMinimumSize(dimThree);
		_groupEditPanel.setPreferredSize(dimThree);
		
		_filterEditPanel.setMinimumSize(dimThree);
		_filterEditPanel.setPreferredSize(dimThree);		
		
		_splitPane.setLeftComponent(_treePane);
		// Only the message panel is placed here; neither edit panel is added to any container in
		// this method.
		_splitPane.setRightComponent(_messagePanel);
		_splitPane.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED));
		
		_splitPane.setOneTouchExpandable(true);
		
		_splitPane.resetToPreferredSizes();
		
		this.pack();
	}
	
	protected void setMediator(){
		// Registers the controls created in buildGUI together with the inherited ok and cancel
		// buttons, then puts the editor into its initial state.
		_mediator = new FilterBuilderMediator(this);
		
		_mediator.register(_okButton);
		_mediator.register(_cancelButton);
		
		_mediator.register(_copyItem);
		_mediator.register(_deleteItem);
		_mediator.register(_pasteItem);
		_mediator.register(_basicFilterItem);
		_mediator.register(_groupItem);
		_mediator.register(_filterNameField);
		_mediator.register(_groupNameField);
		_mediator.register(_eventClassField);
		_mediator.register(_eventClassLabel);
		_mediator.register(_chooseEventButton);
		
		_mediator.register(_logicBuilder);
		_mediator.register(_ageLimitPanel);
		
		_mediator.register(_messagePanel);
		_mediator.register(_filterEditPanel);
		_mediator.register(_groupEditPanel);
		
		_mediator.register(_treePane);
		_mediator.register(_tree);
		_mediator.register(_splitPane);
		
		_mediator.initialState();
	}
	
	protected void writeData2Disk() {
		
		// Requires the root to have at least one child, which every load through readInData
		// provides; with the global group removed, root holds only the user filters.
		DefaultTreeModel model = (DefaultTreeModel)_tree.getModel();
				
		MyTreeNode root = (MyTreeNode)model.getRoot();
		
		// detach the first child (the global filters) so that only
		// the user filters remain under the root
		
		MyTreeNode node = (MyTreeNode)root.getChildAt(0);
		
		root.remove(0);

		
		try{
			// Each file is written only if its access right is granted; with neither right nothing
			// is sent, but the tree is still restored below.
			if (EventViewSingletonFactory.getAclInstance().isAccessEnabled ("events_tab_edit_user_event_filter")) {
				byte[] xmlData = _handler.createXmlDoc(root);
				_dataSource.setUserFilters(_userName, xmlData);
			}
			
			if (EventViewSingletonFactory.getAclInstance().isAccessEnabled ("events_tab_edit_global_event_filter")) {
				// The global document is built from a clone of the root, to which the detached
				// global group is added.
				MyTreeNode subRoot = (MyTreeNode)root.clone();
				subRoot.add(node);
				
				byte[] xmlData = _handler.createXmlDoc(subRoot);
				_dataSource.setGlobalFilters(xmlData);
				
				subRoot = null;
				
				// ask for the final modification time stamp of global.filters.xml now.
				
				if(EventViewEditor._mccsVersion > 300){
					// Only when _mccsVersion is above 300 is the new timestamp requested; the
					// listener is added as a consumer before the request is fired.
					TimeStampListener listener = new TimeStampListener();
					EventViewEditor._bus.addConsumer(listener,"GetFileTimeStamp");
					EventViewEditor._bus.fireDataRequest(listener,"GetFileTimeStamp","global.filters.xml");
				}
				
			}
			
			// Puts the global group back at index 0 so the tree on screen keeps its shape.
			root.insert(node,0);
			
		}catch(IOException ioe){
			// restore the tree at first
			root.insert(node,0);
			
			// The tree has been restored above, before the error is logged and shown to the user.
			EventViewSingletonFactory.getDebugInstance().debugItException("Exception caught while creating XML file for SlotOrder",ioe,3);
			EventViewSingletonFactory.getMessageSiteInstance().sendErrorMsg(this,true,ioe.toString());
		}
	}
	
	/**
		Get final modification time stamp of the global.filters.xml file.
	*/
	private class TimeStampListener implements ICBDataConsumer{
		/**
		 * Only an event whose source is this listener is handled, and the listener removes itself
		 * on the first one, so each save asks for one timestamp.
		 */
		public void dataAvailable(IComponentBusEvent cbe){
			if(cbe.getSource() == this){
				
				// we just need one notification.
				
				EventViewEditor._bus.removeConsumer(this,"GetFileTimeStamp");
				
				// Only a response with error code 1 is used. The stamp is the text after the first
				// colon: "abc:42" gives "42" and stores 42; text that is not a number leaves the
				// stored stamp unchanged.
				if(((MccsResponseData)cbe.getData()).getErrorCode() == 1){
					
					String result = (String)((MccsResponseData)cbe.getData()).getData();
					
					result.substring(0,result.indexOf(":"));
					String timeStamp = result.substring(result.indexOf(":") + 1);
					
					try{
						long stamp = Long.parseLong(timeStamp);
						EventViewEditor._globalFilterTimeStamp = stamp;
					}catch(NumberFormatException nfe){}
				}
			}
		}
	}
}
