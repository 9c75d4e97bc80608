/*
 * Base class for the navigator tree nodes. It holds a display name, an id and a transient flag,
 * and leaves accept to subclasses so that each concrete type reaches its own NavNodeVisitor
 * overload. toString returns the name, so anything that prints a node shows that name.
 */
package com.zaldetra.sms.console.components.administration.centraladmin.console.nav;

import java.io.Serializable;

public abstract class AbstractNavNode implements Serializable, NavNode 
{
    private String _nodeName;
    /**
     * Starts as an empty string rather than null. XmlNavNodeVisitor treats an empty id like a
     * missing one and gives the node a new GUID on export.
     */
    private String _id = "";
    private boolean _transient;
    
    public AbstractNavNode(String nodeName) {
        _nodeName = nodeName;
    }
    
    public abstract Object accept(NavNodeVisitor visitor);
    
    public String getNodeName() {
        return _nodeName;
    }
    
    public void setNodeName(String nodeName) {
        _nodeName = nodeName;
    }
    
    public String getId() {
    	return _id;
    }
    
    public void setId(String id) {
    	_id = id;
    }
    
    public String toString() {
        return _nodeName;
    }
    
    public boolean isTransient()
    {
    	return _transient;
    }
    
    public void setTransient(boolean trans) 
    {
    	_transient = trans;
    }
}
