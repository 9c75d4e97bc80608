/*
 * Wraps one MyTreeNode for drag and drop, offering it under a single custom flavor through both
 * getWrapped and getTransferData.
 */
package com.zaldetra.sms.console.beans.eventvieweditor;

import com.zaldetra.sms.util.dnd.AbstractTransferable;

import java.awt.datatransfer.DataFlavor;

public class TransferableTreeNode 
extends AbstractTransferable
{
	public static final DataFlavor TREE_NODE_DATA_FLAVOR = new DataFlavor(TransferableTreeNode.class,"TransferableCellIdentifier flavor");

	static DataFlavor[] _myFlavors = 
	{
		TREE_NODE_DATA_FLAVOR
	};
		
	private MyTreeNode _node;

	public TransferableTreeNode(MyTreeNode node)
	{
		super(_myFlavors);
		_node = node;
	}
	
	@Override
	public Object getWrapped()
	{		
		return _node;
	}

	@Override
	public Object getTransferData(DataFlavor flavor)
    {
    	Object retObj = null;
    	// This compares references, so only this exact constant returns the node; any other flavor
    	// object yields null.
    	if (flavor == TREE_NODE_DATA_FLAVOR)
    	{
    		retObj = _node;
    	}
    	return retObj;
    }

}
