/*
 * Reads the component class hierarchy of a cell from McKbCache's data model. getSMOTypeMcClasses
 * returns the component class and all its subclasses, cached per cell; getSMOTypes maps them to
 * names. getFormattedSMOTypeList builds an uncached, depth-first list of IMOTypeNode entries, each
 * indented by its depth below the component class. getFormattedIMOSubType returns the values of
 * the cell's ADMIN_SUB_TYPES enumeration.
 */
package com.zaldetra.sms.console.components.administration.centraladmin.console.cache;

import com.zaldetra.sms.beans.mcobject.CellNotRegisteredException;
import com.zaldetra.sms.beans.mcobject.EnumerationType;
import com.zaldetra.sms.beans.mcobject.McClass;
import com.zaldetra.sms.beans.mcobject.McKbCache;
import com.zaldetra.sms.beans.mcobject.McModel;
import com.zaldetra.sms.console.beans.common.Constants;
import com.zaldetra.sms.console.components.administration.centraladmin.console.IMOTypeNode;
import com.zaldetra.sms.util.CellIdentifier;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class IMOTypeCache
{

    // ///////////////////////////////////////////////////////////////////////

    private static volatile IMOTypeCache _singleton = null;

    // ///////////////////////////////////////////////////////////////////////

    private Map _cache = Collections.synchronizedMap(new HashMap());
    
    /**
     * The component class level, written by getFormattedSMOTypeList and read by
     * addChildClasses2Format during the same call. It is shared instance state, which is why that
     * method is synchronized.
     */
    private int smLvl;

    // ///////////////////////////////////////////////////////////////////////

    public static IMOTypeCache getInstance()
    {
	if(_singleton == null)
	{
	    synchronized(IMOTypeCache.class)
	    {
		if(_singleton == null)
		{
		    _singleton = new IMOTypeCache();
		}
	    }
	}

	return _singleton;
    }

    // ///////////////////////////////////////////////////////////////////////

    public List getSMOTypes(CellIdentifier cell)
    {
	// Returns an empty list, not null, when the cell's classes cannot be read.
	List types = getSMOTypeMcClasses(cell);
	List typesStr = new LinkedList();

	if(types != null)
	{
	    Iterator i = types.iterator();
	    while(i.hasNext())
	    {
	        typesStr.add(((McClass)i.next()).getName());
	    }
	}

	return typesStr;
    }

    // ///////////////////////////////////////////////////////////////////////

    public synchronized List getFormattedSMOTypeList(CellIdentifier cell)
    {
	// The root component class comes first with no indent, followed by its descendants in
	// depth-first pre-order. An unregistered cell or a missing data model yields an empty list.
	List types = new LinkedList();
	try
	{
	    McModel dataModel = McKbCache.getInstance().getDataModel(cell);
	    if(null != dataModel)
	    {
		McClass cmClz =
			dataModel.getClassByName(Constants.SMO_COMPONENT_CLASS);
		smLvl = cmClz.getLevel();
		types.add(new IMOTypeNode(cmClz, ""));
		addChildClasses2Format(types,cmClz);
	    }
	}
	catch(CellNotRegisteredException cnre)
	{
	    cnre.printStackTrace();
	}

	return types;
    }
    
    // ///////////////////////////////////////////////////////////////////////
    
    public String[] getFormattedIMOSubType(String cell)
    {
        String[] enumVals = null;
	CellIdentifier ci = new CellIdentifier(cell);
        EnumerationType enumType = null;
	try
	{
	    if(null != ci)
	    {
                // Null is returned when the cell is not registered.
                enumType = McKbCache.getInstance().getEnumType(ci, "ADMIN_SUB_TYPES");
                enumVals = enumType.getEnumValues();
	    }
	}
	catch(CellNotRegisteredException cnre)
	{
	    cnre.printStackTrace();
	}

	return enumVals;
    }

    // ///////////////////////////////////////////////////////////////////////

    private void addChildClasses2Format(List types, McClass cmClz)
    {
	Iterator i = cmClz.getChildClasses().iterator();
	while(i.hasNext())
	{
	    McClass clz = (McClass)i.next();
	    StringBuffer indent = new StringBuffer();

	    // Indentation is four spaces per level below the component class. For example, with the
	    // root at level 2, a class at level 4 gets 8 spaces.
	    int lvl = clz.getLevel() - smLvl;
	    for(int j = 0; j < lvl; j++)
	    {
		indent.append("    ");
	    }

	    types.add(new IMOTypeNode(clz, indent.toString()));
	    // Recursing right after adding each class places all of its descendants directly beneath
	    // it, before its next sibling.
	    addChildClasses2Format(types,clz);
	}
    }
    // ///////////////////////////////////////////////////////////////////////

    public List getSMOTypeMcClasses(CellIdentifier cell)
    {
	List types = null;

	// A result is cached even when it is null, so a cell whose data model was missing keeps
	// returning null without another lookup.
	if(_cache.containsKey(cell))
	{
	    // Cached copy was found; use it

	    types = (List)_cache.get(cell);
	}
	else
	{
	    // No cached copy; go to cell to retrieve the component types

	    types = getSMOTypesFromCell(cell);
	    _cache.put(cell, types);
	}

	return types;
    }

    // ///////////////////////////////////////////////////////////////////////

    private List getSMOTypesFromCell(CellIdentifier cell)
    {
	// Null when the data model is missing or the cell is not registered; otherwise all subclasses
	// followed by the base component class last.
	List types = null;
	try
	{

	    McModel dataModel = McKbCache.getInstance().getDataModel(cell);
	    if (null == dataModel)
		return null;

	    // Get all subclasses of the component class (only _sub_ types)

	    McClass cmClz =
		    dataModel.getClassByName(Constants.SMO_COMPONENT_CLASS);
	    types = cmClz.getAllChildClasses();

	    // Add the base component class to the list

	    types.add(cmClz);

	}
	catch(CellNotRegisteredException cnre)
	{
	    cnre.printStackTrace();
	}

	return types;
    }

    // ///////////////////////////////////////////////////////////////////////

    private IMOTypeCache()
    {
    }

    // ///////////////////////////////////////////////////////////////////////
}
