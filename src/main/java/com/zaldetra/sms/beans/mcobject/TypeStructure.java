/*
 * Two fixed constants name a value's structure; the list label 'List of ' prefixes the value type
 * name in RepresentationType.toString.
 */
package com.zaldetra.sms.beans.mcobject;

public final class TypeStructure
{
    private String id_;

    private TypeStructure(String id)
    {
        id_ = id;
    }

    public String toString()
    {
        return id_;
    }

    public static final TypeStructure Simple = new TypeStructure("Simple");
    public static final TypeStructure List = new TypeStructure("List of ");
}
