package com.zaldetra.sas.domain;

import java.io.Serializable;

/**
 * This interface represents names of event classes that have defined in the
 * system.
 *
 */
public interface EventClass extends MetaClass, Serializable {

    /**
     * Event classes form a tree that can be searched by name toward the parent or the children.
     */
    public EventClass getParentClass();

    public EventClass[] getChildClasses();

    public EventClass findParentByName( String parentName );

    public EventClass findChildByName( String childName );

    public int getAttribIndex( String attribName );
}
