package com.zaldetra.sms.console.components.administration.centraladmin.console;

import com.zaldetra.sms.beans.mcobject.IMcClass;
import com.zaldetra.sms.beans.mcobject.INodeObject;
import com.zaldetra.sms.beans.mcobject.McClass;

/**
 * IMOTypeNode acts as a pair which keeps a smclass and its indention.
 */

public class IMOTypeNode implements INodeObject
{
    /**
     * Held as IMcClass, but getMcClass casts it to McClass. A node built from any other IMcClass
     * implementation fails there with ClassCastException.
     */
    IMcClass _mcClass;
    String _indention;


    /**
     * Constructor for the IMOTypeNode object
     *
     * @param mcClass   McClass
     * @param indention prefix put before the display name
     */

    public IMOTypeNode(IMcClass mcClass, String indention)
    {
        _mcClass = mcClass;
        _indention = indention;
    }


    /**
     * McClass of this IMOTypeNode
     *
     * @return The McClass value
     */

    @Override
    public McClass getMcClass()
    {
        return (McClass) _mcClass;
    }


    /**
     * Return class name as identitfication.
     *
     * @return McClass name
     */

    @Override
    public String getName() {
         return _mcClass.getName();
    }


    /**
     * String represenataion of this node.
     *
     * @return String
     */

    @Override
    public String getDisplayName() {
         return _mcClass.getResourceString();
    }


    /**
     * String representation of this node, prefixed with its indention.
     *
     * @return String
     */

    @Override
    public String toString() {
        // The indention is prepended exactly as given; a null indention prints as "null" through
        // string concatenation.
        return _indention + getDisplayName();
    }
}
