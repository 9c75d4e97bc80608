package com.zaldetra.sms.console.beans.maptree.mapvieweditor.common;

/**
 * An object that can be placed on a map: a child of the edited map tree node, with its id, name
 * and type (eventgroup or collector).
 */
public class MappableObject {
    private String _id;
    private String _name;
    private String _type;

    public MappableObject(String id, String name, String type) {
        _id = id;
        _name = name;
        _type = type;
    }

    public String getId() {
        return _id;
    }

    public String getName() {
        return _name;
    }

    public String getType() {
        return _type;
    }
}
