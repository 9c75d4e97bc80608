package com.zaldetra.sms.console.components.services.nav;

import com.zaldetra.sms.util.dnd.AbstractTransferable;

import java.awt.datatransfer.DataFlavor;

/**
 * Wrap a group navigation node.
 */

public class TransferableGroupNavNode extends AbstractTransferable
{
/**
 * Define the group nav node data flavor.
 */
public static final DataFlavor GROUP_NAVNODE_DATA_FLAVOR = 
            new DataFlavor(TransferableGroupNavNode.class,
            "TransferableGroupNavNode flavor");


static DataFlavor myFlavors[] = { GROUP_NAVNODE_DATA_FLAVOR };

private GroupNavNode _node;
/**
 * Create a new TransferableGroupNavNode
 */
public TransferableGroupNavNode( GroupNavNode node )
{
    // Only the group flavor is advertised through the superclass.
    super( myFlavors );
    _node = node;
}

/**
 * Return the actual object wrapped by the transferable.
 */
public Object getWrapped()
{
    return _node;
}

/**
 * Return the data in a swing known type.
 * @return java.lang.Object
 * @param flavor java.awt.datatransfer.DataFlavor
 */
public Object getTransferData(DataFlavor flavor)
{
    Object retObj = null;
    // Flavors are matched by reference, not equals(), so only these exact DataFlavor instances are
    // recognised.
    if(flavor == GROUP_NAVNODE_DATA_FLAVOR )
        retObj = _node;
    else if (flavor == DataFlavor.stringFlavor )
        retObj = _node.getNodeName();
        
    // Any other flavor yields null rather than an UnsupportedFlavorException.
    return retObj;
}
}
