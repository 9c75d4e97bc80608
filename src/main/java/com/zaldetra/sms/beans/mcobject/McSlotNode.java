package com.zaldetra.sms.beans.mcobject;

/**
 * a node representing a slot within the Tree Structure, this is one level below the class hierarchy
 *
 */

public class McSlotNode {
    private	IKbInfo		_kbInfoObj = null;
    private	String		_name;		// used to access the nodes within the tree
    private	String		_dName;		// used only for displaying within the tree
    private boolean     _isLocalized = false;

    public McSlotNode(IKbInfo kbobj)
    {

        _kbInfoObj = kbobj;
        _name = kbobj.getName();
        _dName = kbobj.getResourceString();

        // A node is localized when the resource string differs from the name. The object passed in
        // must not be null.
        _isLocalized = !_name.equals(_dName);

    }

    public String	getDisplayName(){ return _dName; }
    public String	getName(){ return _name; }
    /**
     * getMcSlot and getKbObj return the same object.
     */
    public IKbInfo 	getMcSlot(){ return _kbInfoObj; }
    public IKbInfo	getKbObj(){ return _kbInfoObj; }

    public String	toString(){ return _dName; }

    public boolean isLocalized() { return _isLocalized; }

}
