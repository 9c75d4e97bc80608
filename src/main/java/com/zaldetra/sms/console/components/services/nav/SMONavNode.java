package com.zaldetra.sms.console.components.services.nav;

/**
 * Navigation node for an SMO.
 */
public class SMONavNode extends AbstractNavNode implements Cloneable
{
    private String _id;
    // The cell this node is in.
    private String _cell;

/**
 * @param nodeName the node name
 */
public SMONavNode(String nodeName ) 
{
    super( nodeName );

}

/**
 * @param id
 */
public void setId(String id)
{
    _id = id;
}

/**
 * Return the node's id
 */
public String getId()
{
    return _id;
}

/**
 * @param cell
 */
public void setCell(String cell)
{
    _cell = cell;
}

/**
 * Return the cell this node is in.
 */
public String getCell()
{
    return _cell;
}

public Object accept(NavNodeVisitor visitor)
{
    // Double dispatch: selects the visitor's SMONavNode overload.
    return visitor.visit(this);
}

/**
 * Builds a new node instead of calling super.clone(), so only the name, transient flag, id and
 * cell carry over to the copy.
 */
public Object clone()
{
    SMONavNode clone = new SMONavNode(getNodeName() );
    clone.setTransient(isTransient());
    clone.setId(_id );
    clone.setCell(_cell);
    return clone;
}

}
