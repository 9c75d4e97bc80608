/*
 * Models one node of an editable tree of filters, groups and slot orders, showing as its label a
 * bundle string looked up by node name or, for a null name, a generated default name. Filter nodes
 * hold their conditions in one of two forms: a basic filter keeps table rows in _tableData, and a
 * non-basic filter keeps a logic tree in the model of its own JTree. The three static counters are
 * shared by every instance, so generated names keep rising across all nodes until setInitNum
 * resets them. copy builds an independent subtree by calling clone on each node and adding the
 * copied children.
 */
package com.zaldetra.sms.console.beans.eventvieweditor;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;

public class  MyTreeNode extends DefaultMutableTreeNode{
	
	/**
	 * Advanced by both getDefaultName and getDefaultDisplayText, so each call to either takes the
	 * next number.
	 */
	public static int filterNumber = 0;
	public static int groupNumber  = 0;
	public static int slotOrderNumber = 0;
	
	// node type: 0 = filter, 1 = group, other = slot order
	private short  		    _nodeType   = 0;
	private String          _nodeName   = null;
	private String          _eventClassName  = null;
	private String          _cellName        = null;
	private Vector          _vector          = null; 
	private boolean         _isGlobal        = false;
	private boolean         _isBasic         = true;
	private String          _displayText     = null;
	private String          _ageLimit        = null;
	private JTree           _tree            = null;
	private Vector          _tableData       = null;
	private boolean         _isAndType       = true;
	
	public MyTreeNode(String nodeName, short nodeType){
		this(nodeName, nodeType, true);
	}
	
	/**
	 * Only a filter node (type 0) uses the basic flag and gets a condition store; other types keep
	 * _isBasic true and have neither a table nor a tree.
	 */
	public MyTreeNode(String nodeName, short nodeType,boolean basic){
		
		super(nodeName);

        _nodeName = nodeName;
        
		_nodeType = nodeType;
		
		if(_nodeName == null)
			_displayText = getDefaultDisplayText(_nodeType);
		else
			_displayText = PopupMenuCache.getBundleString(_nodeName);
		
		this.setUserObject(_displayText);
		
		if(nodeType == 0){
			_isBasic = basic;
			if(!basic)
				_tree = new JTree();
			else
				_tableData = new Vector();
		}
	}
	
	/**
	 * After setInitNum(3), getDefaultName((short)0) returns "filter4", and a later filter built
	 * with a null name shows "filter5".
	 */
	public static String getDefaultName(short nodetype){
		if(nodetype == 0){
			filterNumber = filterNumber + 1;
			return "filter" + filterNumber;
		}else if(nodetype == 1){
			groupNumber = groupNumber + 1;
			return "group" + groupNumber;
		}else{
			slotOrderNumber = slotOrderNumber +1;
			return "slotorder" + slotOrderNumber;
		}
	}
	
	public static String getDefaultDisplayText(short nodetype){
		if(nodetype == 0){
			filterNumber = filterNumber + 1;
			return "filter" + filterNumber;
		}else if(nodetype == 1){
			groupNumber = groupNumber + 1;
			return "group" + groupNumber;
		}else{
			slotOrderNumber = slotOrderNumber +1;
			return "slotorder" + slotOrderNumber;
		}
	}
	
	/**
	 * Resets all three counters to the same value; the next generated name of each kind is num +
	 * 1.
	 */
	public static void setInitNum(int num){
		filterNumber = num;
		groupNumber  = num;
		slotOrderNumber = num;
	}

	public short getNodeType(){
		return _nodeType;
	}
	
	public void setNodeType( short nodetype ){
		_nodeType = nodetype ;
	}
	
	public String getNodeName(){
		return _nodeName;
	}
	public void setNodeName( String nodeName ){
		_nodeName = nodeName ;
	}

	public String getCellName(){
		return _cellName;
	}
	
	public void setCellName( String cellName ){
		if( _nodeType == 0)
			_cellName = cellName ;
	}
	
	public String getEventClassName(){
		return _eventClassName;
	}
	
	public void setEventClassName( String evnetClassName ){
		// Type 1 (group) and any type other than 0 or 2 are ignored, leaving the name unchanged.
		if( _nodeType == 0 || _nodeType == 2)
			_eventClassName = evnetClassName ;
	}
	
	public String getAgeLimit(){
		return 	_ageLimit;
	}
	
	public void setAgeLimit(String limit){
		_ageLimit = limit;
	}

	/**
	 * Created lazily, so this never returns null, even for node types whose setVector is ignored.
	 */
	public Vector getVector(){
		if(_vector == null){
			_vector = new Vector();
		}
		return _vector;
	}
	public void setVector( Vector vec ){
		if(_nodeType == 2)
			_vector = vec ;
	}
	
	public boolean getGlobal(){
		return _isGlobal;
	}
	public void setGlobal( boolean global ){
		_isGlobal = global;
	}
	
	public TreeModel getTreeModel(){
		if(!_isBasic && _tree != null){
			return _tree.getModel();
		}else{
			return null;
		}
	}
	
	/**
	 * Relies on _tree being non-null for a non-basic node, as the constructor and setBasic ensure.
	 */
	public void setTreeModel( TreeModel model ){
		if(!_isBasic)
			_tree.setModel(model);
	}
	
	public void setTree(JTree tree){
		if(!_isBasic)
			_tree = tree;
	}

	public Vector getTableData(){
		if(_isBasic)
			return _tableData;
		else
			return null;
	}
	
	public void setTableData( Vector data ){
		if(_isBasic)
			_tableData = data;
	}
	
	public boolean isANDType(){
		return _isAndType;
	}
	public void setANDType(boolean isand){
		_isAndType = isand;
	}
	
	public boolean isBasic(){
		return _isBasic;
	}
	
	/**
	 * Switching a node built as non-basic to basic leaves _tableData null until setTableData is
	 * called.
	 */
	public void setBasic(boolean basic){
		if(_nodeType == 0 && _isBasic != basic){
			_isBasic = basic;
			if(!basic && _tree == null)
				_tree = new JTree();
		}
	}

	/**
	 * The superclass clone copies fields shallowly and gives the copy no parent or children, so
	 * _tableData and _vector are copied below, and a non-basic node also gets its own _tree.
	 */
	public Object clone(){
		MyTreeNode newNode =  (MyTreeNode)super.clone();
		if(newNode != null){
			
			// The copy shows its node name rather than the copied _displayText, which still holds
			// the original label.
			newNode.setUserObject((Object)newNode.getNodeName());
			newNode._tableData = copyVector(_tableData);
			newNode._vector = copyVector(_vector);
			
			if(!this.isBasic()){
				// _isBasic is already false from the field copy, so this is a no-op; the new JTree
				// keeps the copy from sharing the original's tree.
				newNode.setBasic(false);
				newNode.setTree(new JTree());
				
				if(this.getTreeModel() != null){
					// Assumes the model is a DefaultTreeModel whose root is a
					// DefaultMutableTreeNode.
					DefaultTreeModel model = (DefaultTreeModel)this.getTreeModel();
					DefaultMutableTreeNode root =(DefaultMutableTreeNode)model.getRoot();
					newNode.setTreeModel(new DefaultTreeModel(copyLogicNode(root)));
				}else{
					// Without a model, the copy starts with a single "AND" root.
					DefaultTreeModel newModel = new DefaultTreeModel(new DefaultMutableTreeNode("AND"));
					newNode.setTreeModel(newModel);
				}
			}
		}
		return newNode;
		
	}
	
	public MyTreeNode copy(){
		MyTreeNode newNode = (MyTreeNode)this.clone();
		if(!this.isLeaf()){
			Enumeration enu = this.children();
			while(enu.hasMoreElements()){
				// Every child must be a MyTreeNode, or the cast fails.
				MyTreeNode subNode = (MyTreeNode)enu.nextElement();
				MyTreeNode newSubNode = subNode.copy();
				newNode.add(newSubNode);
			}
		}
		
		return newNode;
	}

	/**
	 * Recursively copies nested vectors and rebuilds each LogicItem; other items are shared, so
	 * [item, [x]] becomes a new vector holding a new item and a new inner vector holding the same
	 * x.
	 */
	private static Vector copyVector(Vector vec){
		if(vec == null)
			return null;
		Vector result = new Vector(vec.size());
		for(int i = 0; i < vec.size(); i++){
			Object item = vec.get(i);
			if(item instanceof LogicItem){
				LogicItem logic = (LogicItem)item;
				item = new LogicItem(logic.getSlotName(), logic.getOperator(), logic.getValue());
			}
			result.add(item instanceof Vector ? copyVector((Vector)item) : item);
		}
		return result;
	}

	private DefaultMutableTreeNode copyLogicNode(DefaultMutableTreeNode node){
		// The superclass clone shares the user object and drops parent and children, so children
		// are re-added recursively.
		DefaultMutableTreeNode newNode = (DefaultMutableTreeNode)node.clone();
		if(!node.isLeaf()){
			Enumeration enu = node.children();
			while(enu.hasMoreElements()){
				DefaultMutableTreeNode subNode = (DefaultMutableTreeNode)enu.nextElement();
				DefaultMutableTreeNode newSubNode = copyLogicNode(subNode);
				newNode.add(newSubNode);
			}
		}
		
		return newNode;
	}

	public String getDisplayText() {
		return _displayText;
	}
	public void setDisplayText(String text) {
		_displayText = text;
	}

}
