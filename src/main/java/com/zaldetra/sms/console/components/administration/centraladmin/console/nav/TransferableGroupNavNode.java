/*
 * Wraps a GroupNavNode for drag and drop on top of AbstractTransferable, advertising one custom
 * flavor that the static block builds once. getTransferData returns the node itself for that
 * flavor, the node name for the string flavor and null for anything else.
 */
package com.zaldetra.sms.console.components.administration.centraladmin.console.nav;

import com.zaldetra.sms.util.dnd.AbstractTransferable;

import java.awt.datatransfer.DataFlavor;

/**
 * Transferable for GroupNavNodes
 *
 */
public class TransferableGroupNavNode extends AbstractTransferable 
{
    public static final DataFlavor GROUP_NAVNODE_DATA_FLAVOR;
    
    /**
     * Handed to the superclass constructor and shared by every instance.
     */
    static DataFlavor[] myFlavors;
    
    static 
    {
    	GROUP_NAVNODE_DATA_FLAVOR = new DataFlavor (TransferableGroupNavNode.class, "TransferableGroupNavNode flavor");
    	myFlavors = new DataFlavor[]{ GROUP_NAVNODE_DATA_FLAVOR };
   	}

    private GroupNavNode _node;
    
    /**
     * Creates a new instance of TransferableGroupNavNodes
     * @param node the GroupNavNode to wrap
     */
    public TransferableGroupNavNode (GroupNavNode node) 
    {
        super (myFlavors);
        _node = node;
    }
    
    public Object getWrapped()
    {
        return _node;   
    }
    
    public Object getTransferData(DataFlavor flavor)
    {
        Object retObj = null;
       
        // Flavors are compared by identity, so only this static constant selects the node itself.
        // Any other flavor object, even one that is equal to it, does not match here.
        if (flavor == GROUP_NAVNODE_DATA_FLAVOR ) 
        {
            retObj = _node;
        } 
        else if (flavor == DataFlavor.stringFlavor) 
        {
            retObj = _node.getNodeName();
        }
        return retObj;
    }
}
