/*
 * Holds the settings of one hot button: name, icon path, tooltip, local action name, argument map,
 * quick-launch flag and default-icon flag. Edits can be staged with set(name, value) under the
 * matching setter's name and are applied all at once by save(), which HotButtonMgr calls on each
 * button before putting it on the toolbar. equals and hashCode use the field values, so
 * HotButtonMgr can use these objects as map keys.
 */
package com.zaldetra.sms.console.beans.eventop.localaction;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;

public class HotLocalAction implements Serializable, Cloneable
{
    private String _name 			= "";
    private String _iconPath 		= "";
    private String _tooltip 		= "";
    private String _localActionName	= "";
    private HashMap _actionArgs		= new HashMap();
    private boolean _quickLaunch		= false;
    private boolean _useDefaultIcon 	= true;

    public void setName(String name)
    {
    	_name = name;
    }
    
    public String getName()
    {
    	return _name;
    }
    
    public void setIconPath(String iconPath)
    {
    	_iconPath = iconPath;
    }
    
    public String getIconPath()
    {
    	return _iconPath;
    }
    
    public void setTip(String tooltip)
    {
    	_tooltip = tooltip;
    }
    
    public String getTip()
    {
    	return _tooltip;
    }
    
    public void setLocalActionName(String localActionName)
    {
    	_localActionName = localActionName;
    }
    
    public String getLocalActionName()
    {
    	return _localActionName;
    }

    public void setActionArgs(HashMap actionArgs)
    {
    	_actionArgs = actionArgs;
    }
    
    public HashMap getActionArgs()
    {
    	return _actionArgs;
    }
    
    public void setQuickLaunch(boolean enable)
    {
    	_quickLaunch = enable;
    }
    
    public boolean isQuickLaunchEnabled()
    {
    	return _quickLaunch;
    }
    
    public void setUseDefaultIcon(boolean enable)
    {
    	_useDefaultIcon = enable;
    }
    
    public boolean isUseDefaultIconEnabled()
    {
    	return _useDefaultIcon;
    }
    
    public String toString()
    {
    	return _name;
    }

	/**
	 * The non-short-circuit & evaluates every comparison, and equality needs all seven fields to
	 * match.
	 */
	public boolean equals(Object obj)
    {
    	if(!(obj instanceof HotLocalAction))
    		return false;
    	
    	HotLocalAction tstObj = (HotLocalAction)obj;

    	boolean name = _name.equals(tstObj.getName());
    	boolean icon = _iconPath.equals(tstObj.getIconPath());
    	boolean tip = _tooltip.equals(tstObj.getTip());
    	boolean action = _localActionName.equals(tstObj.getLocalActionName());
    	boolean args = _actionArgs.equals(tstObj.getActionArgs());
    	boolean quick = (_quickLaunch == tstObj.isQuickLaunchEnabled());
    	boolean dflt = (_useDefaultIcon == tstObj.isUseDefaultIconEnabled());
    	
    	return name & icon & tip & action & args & quick & dflt;
    }
    
    /**
     * The two boolean flags are left out. Equal objects still get equal hashes, but objects that
     * differ only in a flag collide: for example, quick launch on versus off gives the same hash
     * and unequal objects.
     */
    public int hashCode()
    {
    	return _name.hashCode() + _iconPath.hashCode() + _tooltip.hashCode() + _localActionName.hashCode() + _actionArgs.hashCode();
    }
    
    /**
     * Staged edits are keyed by setter name, such as "setTip". They are not visible through the
     * getters until save() runs.
     */
    private HashMap cache = new HashMap();

    /**
     * A null value is dropped, so it never replaces a value already staged under the same key.
     */
    public void set(String name, String value)
    {
    	if(value == null)
    		return;
    	
    	cache.put(name, value);
    }
    
    public void set(String name, Boolean value)
    {
    	if(value == null)
    		return;
    	
    	cache.put(name, value);
    }
    
    public void set(String name, HashMap value)
    {
    	if(value == null)
    		return;
    	
    	cache.put(name, value);
    }
    
    /**
     * Each key that names a setter calls that setter, and unknown keys are ignored. For example,
     * after set("setTip", "Run") and save(), getTip() returns "Run" and the cache is empty.
     */
    public void save()
    {
    	Iterator it = cache.keySet().iterator();
    	while(it.hasNext())
    	{
    		String key = (String)it.next();
    		if(key.equals("setName"))
    		{
    			setName((String)cache.get(key));
    		}
    		else if(key.equals("setIconPath"))
    		{
    			setIconPath((String)cache.get(key));
    		}
    		else if(key.equals("setTip"))
    		{
    			setTip((String)cache.get(key));
    		}
    		else if(key.equals("setLocalActionName"))
    		{
    			setLocalActionName((String)cache.get(key));
    		}
    		else if(key.equals("setActionArgs"))
    		{
    			setActionArgs((HashMap)cache.get(key));
    		}
    		else if(key.equals("setQuickLaunch"))
    		{
    			setQuickLaunch(((Boolean)cache.get(key)).booleanValue());
    		}
    		else if(key.equals("setUseDefaultIcon"))
    		{
    			setUseDefaultIcon(((Boolean)cache.get(key)).booleanValue());
    		}
    	}
    	// Clearing means a later save() applies only edits staged after this one.
    	cache.clear();
    }
    
    
	/**
	 * Returns null if copying fails.
	 */
	public Object clone()
	{
        try
        {
			// The args map and the pending-edit cache are copied so the clone does not share them
			// with the original.
			HotLocalAction copy = (HotLocalAction)super.clone();
			copy._actionArgs = (_actionArgs == null) ? null : (HashMap)_actionArgs.clone();
			copy.cache = (HashMap)cache.clone();
			return copy;
        } catch (Exception e)
        {
            return null;
        }
	}
}
