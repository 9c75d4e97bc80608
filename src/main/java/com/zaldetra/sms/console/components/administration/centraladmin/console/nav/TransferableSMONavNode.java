/*
 * Wraps an IMONavNode for drag and drop on top of AbstractTransferable, with one custom flavor
 * built once in the static block. getTransferData returns the node for that flavor, the node name
 * for the string flavor and null otherwise.
 */
package com.zaldetra.sms.console.components.administration.centraladmin.console.nav;

import com.zaldetra.sms.util.dnd.AbstractTransferable;

import java.awt.datatransfer.DataFlavor;

/**
 * Transferable for SMONavNodes
 * 
 */
public class TransferableSMONavNode extends AbstractTransferable 
{
    public static final DataFlavor SMO_NAVNODE_DATA_FLAVOR;
    
    /**
     * Handed to the superclass constructor and shared by every instance.
     */
    static DataFlavor[] myFlavors;
    
    static 
    {
        SMO_NAVNODE_DATA_FLAVOR = new DataFlavor (TransferableSMONavNode.class, "TransferableSMONavNode flavor");
        myFlavors = new DataFlavor[]{ SMO_NAVNODE_DATA_FLAVOR };
     }
    
    private IMONavNode _node;
    
    /**
     * Creates a new instance of TransferableSMONavNodes
     * @param node the IMONavNode to wrap
     */
    public TransferableSMONavNode (IMONavNode node) 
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
		
        // This is an identity comparison, so only the static constant itself yields the wrapped
        // node. Any other flavor, even an equal one, falls through to the string check or to null.
        if (flavor == SMO_NAVNODE_DATA_FLAVOR) 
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
