/*
 * Immutable pairing of an enumeration member's name with its position. EnumLimit uses the position
 * as the element index.
 */
package com.zaldetra.sas.domain;

import java.io.Serializable;

public class EnumItem
    implements
        Serializable
{
	
    private int position_ = 0;
    private String name_ = null;
    
    public EnumItem( int position,
                     String name )
    {
        position_ = position;
        name_ = name;
    }
    
    public int getPosition( )
    {
        return position_;
    }
    
    public String getName( )
    {
        return name_;
    }
}
