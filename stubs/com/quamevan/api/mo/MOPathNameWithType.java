/*
 * Stand-in (stubs/) for the host platform's com.quamevan.api.mo.MOPathNameWithType: a managed
 * object's key, path name and type name, one row of the platform's object tables. Plain stand-in.
 */
package com.quamevan.api.mo;

import java.io.Serializable;

public class MOPathNameWithType implements Serializable {

    private static final long serialVersionUID = 1L;

    private final MOKey key;
    private String pathName;
    private final String type;

    public MOPathNameWithType(MOKey key, String pathName, String type) {
        this.key = key;
        this.pathName = pathName;
        this.type = type;
    }

    public MOPathNameWithType(MOPathNameWithType other) {
        this(other.key, other.pathName, other.type);
    }

    public MOKey getKey() {
        return key;
    }

    public String getPathName() {
        return pathName;
    }

    public void setPathName(String pathName) {
        this.pathName = pathName;
    }

    public int getMOTypeId() {
        return key.getMOTypeId();
    }

    public String getType() {
        return type;
    }

    public String toString() {
        return pathName;
    }
}
