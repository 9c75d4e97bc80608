package com.zaldetra.sms.console.components.services.nav;

import com.zaldetra.sms.util.dnd.AbstractTransferable;

import java.awt.datatransfer.DataFlavor;

/**
 * Wrap a SMO navigation node.
 */
public class TransferableSMONavNode extends AbstractTransferable
{
/**
 * Define the SMO nav node data flavor.
 */
public static final DataFlavor SMO_NAVNODE_DATA_FLAVOR = 
            new DataFlavor(TransferableSMONavNode.class,
            "TransferableSMONavNode flavor");


static DataFlavor myFlavors[] = { SMO_NAVNODE_DATA_FLAVOR };

private SMONavNode _node;
/**
 * Create a new TransferableSMONavNode
 */
public TransferableSMONavNode(SMONavNode node )
{
    // Only the SMO flavor is advertised through the superclass.
    super( myFlavors );
    _node = node;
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
    if(flavor == SMO_NAVNODE_DATA_FLAVOR )
        retObj = _node;
    else if (flavor == DataFlavor.stringFlavor )
        retObj = _node.getNodeName();
        
    // Any other flavor yields null rather than an UnsupportedFlavorException.
    return retObj;
}

/**
 * Return the actual object wrapped by the transferable.
 */
public Object getWrapped()
{
    return _node;
}
}
