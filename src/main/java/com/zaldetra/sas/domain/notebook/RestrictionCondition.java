/*
 * Holds one name/value/type condition and tests it against an event, a data item or a user. In the
 * item tests, a name of CLASS (trimmed, any case) checks value against the item's class or a named
 * parent class, and any other name compares that attribute with value. In the user test, value is
 * a comma-separated list of role names. Externalizable writes and reads the three fields in one
 * fixed order.
 */
package com.zaldetra.sas.domain.notebook;

import com.zaldetra.sas.domain.NGPData;
import com.zaldetra.sas.domain.NGPEvent;
import com.zaldetra.sas.domain.user.Role;
import com.zaldetra.sas.domain.user.User;
import com.zaldetra.sas.domain.user.UserGroup;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.StringTokenizer;

public class RestrictionCondition implements Serializable,Externalizable
{
	private String name;
	/**
	 * Holds a class name, an attribute value or a comma-separated role list, depending on which
	 * test reads it.
	 */
	private String value;
	private String type;
	
	public String getName()
	{
		return name;
	}

	public void setName( String name )
	{
		this.name = name;
	}
	
	public String getValue()
    {
    	return value;
    }
	
	public void setValue( String value )
	{
		this.value = value;
	}

	public String getType()
	{
		return type;
	}
	
	
	public void setType( String type )
	{
		this.type = type;
	}

	public boolean isConditionMatching( NGPEvent ngpEvent )
	{
		boolean success = false;

		if( null == ngpEvent )
			return success;

		if (null != name && name.trim().equalsIgnoreCase("CLASS"))
		{
			
			
				// A CORE_EVENT item matches only a value of CORE_EVENT, trimmed and in any case,
				// and no parent lookup is tried.
				if (ngpEvent.getClassName().equalsIgnoreCase("CORE_EVENT"))
				{
					//We need to match both beings 
					if (null != value && value.trim().equalsIgnoreCase("CORE_EVENT"))
						success = true;
					else
						success = false;
				}
				else
				{
					// value is not trimmed here. A null value makes equalsIgnoreCase return false,
					// so the code falls through to the parent lookup.
					if (ngpEvent.getClassName().equalsIgnoreCase(value))
						success = true;
					else
					{
						// It may be the case that the class matches a parent
						if (null == ngpEvent.getEventClass()||
								(null == ngpEvent.getEventClass().findParentByName(value)) ||
								(ngpEvent.getEventClass().findParentByName(value).toString().trim().length() <= 0))
							success = false ;
						else
							success = true;
					}
				}
			
		}
		else
		{
			// This is a case-sensitive exact comparison, unlike the class branch.
			if( ngpEvent.getAttributeStringValue( name ).equals( value ) )
				success = true;
		}
		
		return success;
	}

	public boolean isConditionMatchingForCI( NGPData ngpData )
	{
		boolean success = false;

		if( null == ngpData )
			return success;

		if (null != name && name.trim().equalsIgnoreCase("CLASS"))
		{
			
			
				// Same rule as in the event test, with the root data class name in place of
				// CORE_EVENT.
				if (ngpData.getClassName().equalsIgnoreCase("BMC_BaseElement"))
				{
					//We need to match both beings 
					if (null != value && value.trim().equalsIgnoreCase("BMC_BaseElement"))
						success = true;
					else
						success = false;
				}
				else
				{
					if (ngpData.getClassName().equalsIgnoreCase(value))
						success = true;
					else
					{
						// It may be the case that the class matches a parent
						if (null == ngpData.getDataClass()||
								(null == ngpData.getDataClass().findParentByName(value)) ||
								(ngpData.getDataClass().findParentByName(value).toString().trim().length() <= 0))
							success = false ;
						else
							success = true;
					}
				}
			
		}
		else
		{
			if( ngpData.getAttributeStringValue( name ).equals( value ) )
				success = true;
		}
		
		return success;
	}


	public boolean isUserPrevilaged( User user )
	{
		boolean success = false;
		
		// A null value makes the StringTokenizer constructor throw NullPointerException. Tokens
		// are not trimmed, so "admin, ops" yields " ops", which does not match a role named "ops".
		StringTokenizer tokens = new StringTokenizer( value, "," );
		boolean bRoleFound = false;
		
		List<String> listRoles = new ArrayList<String>();
		Collection<UserGroup> userGroups = user.getUserGroups();

		if( null == userGroups || userGroups.size() <= 0)
			success = false;
		
		if( null != userGroups )
		for (UserGroup userGroup : userGroups)
		{
			if(null == userGroup)
				continue;
			
			Collection<Role> roles = userGroup.getRoles();
			if(null == roles)
				continue;
			
			for (Role role : roles)
			{
				if(null == role)
					continue;
				
				String strRole = role.getName();
				if ( null != strRole && strRole.trim().length() > 0)
					listRoles.add( strRole );
			}
				
			
		}
	
		while( tokens.hasMoreTokens() )
		{
			String token = tokens.nextToken();
			
			// A "*" token grants access whatever roles the user has, but the loop goes on. For
			// example, "*,x" for a user with no roles still returns true.
			if( token.equals( "*" ) )
			{
				success = true;
				continue;
			}
			
			for( String userRole: listRoles )
			{
				if( userRole.equalsIgnoreCase( token ) )
				{
					success = true;
					bRoleFound = true;
					break;
				}
				
			}
			  // The first role match ends the search. With no match and no "*", the result stays
			  // false, including for users with no groups or roles.
			  if (bRoleFound)
				  break;
		}
		
		return success;
	}
	
	
	/**
	 * Deserialization builds the object through the implicit public no-arg constructor, then reads
	 * the fields in the order writeExternal wrote them. Changing the order on only one side breaks
	 * reading.
	 */
	@Override
	public void readExternal(ObjectInput input) throws IOException,
			ClassNotFoundException {
		name = (String) input.readObject();
		value = (String) input.readObject();
		type = (String) input.readObject();
	}

	@Override
	public void writeExternal(ObjectOutput output) throws IOException {
		output.writeObject( name );
		output.writeObject( value );
		output.writeObject( type );
	}

}
