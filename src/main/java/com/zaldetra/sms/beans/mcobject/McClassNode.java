package com.zaldetra.sms.beans.mcobject;

/**
 * The tree node objects for the model classes in the MC jTree view.
 * When displayed, the node label shows the localized name of the class,
 * if available, otherwise the short name. 
 * For nodes without associated class object, only the class name is known;
 * in this case, the resource string must be identical to the class name.
 *
 */
public class McClassNode
    implements INodeObject
{
    /**
     * The associated McClass instance, if available
     */
    IMcClass _mcClass = null;
    
    /**
     * The short class name, as provided in an MC event
     */
    String _className = null;
    
    /**
     * The label shown in the tree. It may differ from _className.
     */
    String _displayName = null;

    private boolean _isLocalized = false;
    
    public McClassNode(IMcClass mcClass)
    {
    	 // Uses the class's resource string as the display name.
    	 this(mcClass, mcClass.getResourceString());
    }
    
    /**
     * Returns a new <code>McClassNode</code> instance.
     * @param mcClass The model class to be represented.
     * @param dname The external name to be associated with the node.
     */
    public McClassNode(IMcClass mcClass, String dname)
    {
    	this(mcClass, mcClass.getName(), dname);
    }
    
    /**
     * Returns an McClassNode instance a not associated short name
     * @param s The short name of the class. Must be identical to the external name.
     */
    public McClassNode(String s)
    {
    	// Name and display name are equal, so the node counts as not localized.
    	this(null, s, s);
    }

    /**
     * Returns a new <code>McClassNode</code> instance.
     * @param mcClass The corresponding model class, if available.
     * @param className The class name.
     * @param displayName The external class name, for display in the node label
     */
    private McClassNode(IMcClass mcClass, String className, String displayName)
    {
    	_mcClass = mcClass;
        setNames(className, displayName);
    }
    
    /**
     * Returns the model class object associated with the node, if any.
     */
    public McClass getMcClass() { return (McClass)_mcClass; }
    
    /**
     * The short name representing the class.
     * The creation of the instance must take care of appropriately setting
     * this value.
     */
    public String getName() { return _className; }
    
    /**
     * The name to be displayed in the node, in general the localized name.
     * The creation of the instance must take care of appropriately setting
     * this value.
     */
    public String getDisplayName() { return _displayName; }

    /**
     * @return the name to be shown for the node in the tree.
     */
    public String toString() { return getDisplayName(); }
    
    /**
     * @return gibt an, ob eine Lokalisierung vorhanden ist.
     */
    public boolean isLocalized() { return _isLocalized; }

    private void setNames(String className, String displayName)
    {
    	_className = className;
		_displayName = displayName;
        if (className != null)
        {
        	// A node is localized when the display name differs from the class name. A null class
        	// name leaves the flag false. A null display name with a non-null class name sets it
        	// true.
        	_isLocalized = !className.equals(displayName);
        }
    }

}
