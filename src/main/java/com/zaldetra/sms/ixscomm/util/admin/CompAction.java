/*
 * Holds one admin action definition from the global action table: its id, display label, roles
 * string, XML file, confirmation flag, and the class type and subtype it belongs under. It also
 * holds two optional ordered maps, one from parameter name to type and one from parameter name to
 * default value. ParseGlobalActions builds each instance with the two-argument constructor and the
 * setters, then keeps it only if varify passes.
 */
package com.zaldetra.sms.ixscomm.util.admin;

import java.io.Serializable;
import java.util.LinkedHashMap;

public class CompAction implements Serializable
{
	/**
	 * String fields start as "" so getters return empty text rather than null, unless a setter is
	 * given null.
	 */
	private String _actionId = "";
	private String _actionLabel = "";
	private String _roles = ""; 
	private String _xmlFile = "";
	private boolean _isConfirm = false;
	private String _classType = "";
	private String _subType = "";

	// Global Action Params
	private LinkedHashMap<String, String> _actionParamNameAndType = null;
	/**
	 * Both maps stay null until the first accepted parameter, so their getters return null for an
	 * action without parameters.
	 */
	private LinkedHashMap<String, String> _actionParamNameAndDefVal = null;
	
	public CompAction()
	{
	}

	public CompAction(  String classType , String subType)
	{
		_classType = classType;
		_subType = subType;
	}

	// an action is valid only with an id, a label and an xml file
	public boolean varify()
	{
		// Only null and zero length fail; a whitespace-only id, label or file name passes.
		if ( _actionId == null || _actionId.length() <=0)
			return false;
		if ( _actionLabel == null || _actionLabel.length() <=0)
			return false;
		if ( _xmlFile == null || _xmlFile.length() <=0)
			return false;
		return true;
	}
	
	public void setActionId( String id)
	{
		_actionId = id;
	}
	
	public String getActionId()
	{
		return _actionId;
	}
	
	public void setDisplayLabel( String label)
	{
		_actionLabel = label;
	}
	
	public String getDisplayLabel()
	{
		return _actionLabel;
	}
	
	public void setRoles( String roles)
	{
		_roles = roles;
	}
	
	public String getRoles()
	{
		return _roles;
	}
	
	public void setXmlFile( String fileName)
	{
		_xmlFile = fileName;
	}
	
	public String getXmlFile()
	{
		return _xmlFile;
	}
	
	public void setConfirmation( boolean flag)
	{
		_isConfirm = flag;
	}
	
	public boolean getConfirmation()
	{
		return _isConfirm;
	}
	
	
	public void setClassType(String classType)
	{
		_classType = classType;
	}
	
	public String getClassType()
	{
		return _classType;
	}
	
	public void setSubType( String subType)
	{
		_subType = subType;
	}
	
	public String getSubType()
	{
		return _subType;
	}
	
	
	@Override
	public String toString()
	{
		// Leaves out the confirmation flag and both parameter maps.
		String retStr = "ClassType: [" +_classType + 
			"] SubType: ["+_subType +
			"] ActionId: ["+_actionId +
			"] ActionLabel: ["+_actionLabel +
			"] XmlFile: ["+_xmlFile +
			"] roles: ["+_roles +"] ";
		return retStr;
	}
	
	// Global Action Params
	public void setActionParamNameAndType(String strParamName, String strParamType)
	{
		// Name and type must both be non-blank after trimming, or the call does nothing; re-adding
		// a name replaces its type but keeps its first position in iteration order.
		if(null != strParamName && strParamName.trim().length() > 0 
				&& null != strParamType && strParamType.trim().length() > 0)
		{
			if(null == _actionParamNameAndType)
			{
				_actionParamNameAndType = new LinkedHashMap<String, String>();
			}
			_actionParamNameAndType.put(strParamName, strParamType);
		}
	}	
	
	public void setActionParamNameAndDefVal(String strParamName, String strParamDefaultValue)
	{
		// Only the name is checked; a null default is stored as "", so a listed name always maps
		// to a non-null value.
		if(null != strParamName && strParamName.trim().length() > 0)
		{
			if(null == strParamDefaultValue)
			{
				strParamDefaultValue = "";
			}
			if(null == _actionParamNameAndDefVal)
			{
				_actionParamNameAndDefVal = new LinkedHashMap<String, String>();
			}
			_actionParamNameAndDefVal.put(strParamName, strParamDefaultValue);
		}
	}	
	
	/**
	 * Returns the live internal map, so a caller's changes alter this action's parameters.
	 */
	public LinkedHashMap<String, String> getActionParamsAndType()
	{
		return _actionParamNameAndType;
	}

	public LinkedHashMap<String, String> getActionParamsAndDefVal()
	{
		return _actionParamNameAndDefVal;
	}
}
