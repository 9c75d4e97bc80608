package com.zaldetra.sms.beans.mcobject;

import java.util.ArrayList;

/**
 * Represents a complete model.
 *
 */

public class McModel
    implements IMcModel
{
    private byte _modelType;
    private McClass _rootClass;
    private ArrayList _classNames;
    private ArrayList _classes;

    /**
     * Used only for Undefined. That instance has no root and no class lists, and its model type is
     * the byte default 0.
     */
    private McModel() {}

    /**
     * Represents a model/class that doesn't exist
     */
    public static McModel Undefined = new McModel();

    /**
     * Constructor of a model from class type and root class.
     */
    public McModel(byte modelType, McClass rootClass)
    {
        _modelType = modelType;
        _classNames = new ArrayList();
        _classes = new ArrayList();
        _rootClass = rootClass;
        // The root is always the first entry. _classNames and _classes are kept parallel by index.
        _classNames.add(_rootClass.getName());
        _classes.add(_rootClass);
    }

    /**
     * Returns root-class of the model.
     */
    public McClass getRootClass()
    {
        return _rootClass;
    }

    /**
     * Returns the model type of the model.
     *@see #Model_Event
     *@see #Model_Data
     */
    public byte getModelType()
    {
        return _modelType;
    }

    /**
     * Returns all classes of the model.
     */
    public ArrayList getClasses()
    {
        // This returns the internal list, so changes by the caller alter the model.
        return _classes;
    }

    /**
     * Adds a class to the model
     */
    public void addClass(McClass mcClass)
    {
        _classNames.add(mcClass.getName());
        _classes.add(mcClass);
    }

    /**
     * Returns a class of the model by its name.
     */
    public McClass	 getClassByName(String name)
    {
        // With duplicate names, the earliest added class is returned.
        int index = _classNames.indexOf(name);
        if (index == -1)
        {
            return null;
        }
        return (McClass) _classes.get(index);
    }

    /**
     * Returns a String representation of the model
     */
    public String toString()
    {
        // The model type indexes Models: 0 gives "Event Model" and 1 gives "Data Model". Any other
        // value throws ArrayIndexOutOfBoundsException.
        return Models[getModelType()] + " Model";
    }

    public static final byte Model_Event = 0;
    public static final byte Model_Data = 1;

    public static final String Models[] = {"Event", "Data"};
}
