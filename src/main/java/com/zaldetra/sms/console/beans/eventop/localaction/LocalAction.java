/*
 * Holds one local action definition from knowledge-base configuration: id, group name, type,
 * target, two flags, an ordered argument list, and role and event-class filters. Label and
 * description are looked up lazily from resources on first read, keyed by group name and id, and
 * then cached. When the role or event-class list is empty, the no-argument isRoleSupported or
 * isEventClassSupported returns true; the one-argument forms test membership. equals and hashCode
 * read the label and description through their getters, so they can trigger those lookups.
 */
package com.zaldetra.sms.console.beans.eventop.localaction;

import com.zaldetra.sms.beans.mcobject.AbstractKbInfo;
import com.zaldetra.sms.console.beans.eventop.Constants;

import java.util.LinkedList;

/**
 * LocalAction is a definition of a local action which will be invoked from 
 * local actions kb config
 */
public class LocalAction extends AbstractKbInfo implements Constants{

  private LinkedList _arguments;
  private String _grpName="";  
  private String _description =null;
  private String _defaultDescription="";
  private String _id ="";
  private String _label =null;
  private String _defaultLabel="";
  
  private String _type ="";
  private String _target="";
  private String _resourceKey="";
    
  private boolean _feedbackSuppressed;
  private boolean _batchModeEnabled;
  private LinkedList _roles;
  private LinkedList _eventClasses;
  
  public LocalAction(String grpName) 
  {
    _arguments = new LinkedList();
    _roles = new LinkedList();
    _eventClasses = new LinkedList();
    _grpName = grpName;
  }

  /**
   * Copies from another action under a new group name. The arguments list is the same object as
   * act's, not a copy. Roles, event classes and the default label and description start fresh.
   */
  protected LocalAction (LocalAction act, String grpName)
  {
  	this(grpName);
  	_arguments = act.getArguments();
  	_description = act.getDescription();
  	_id = act.getId();
  	_label = act.getLabel();
  	_type = act.getType();
  	_target = act.getTarget();  	
  	_feedbackSuppressed = act.isFeedbackSuppressed();
  	_batchModeEnabled = act.isBatchModeEnabled();
  }

  public void setId(String id)
  {
    _id = id;
  }

  public String getId()
  {
    return _id;
  }
  
  /**
   * Also pushes the new group name into every argument so that their resource keys follow. A label
   * or description already cached here keeps the old group's text.
   */
  public void setGrpname(String grpName)
  {
    _grpName = grpName;
    LinkedList argsList = getArguments();
    for (int j=0;j<argsList.size();j++)
    {
      LocalActionArgument locArg = (LocalActionArgument)argsList.get(j);
      locArg.setGrpName(grpName);
    }
  }

  public String getGrpName()
  {
    return _grpName;
  }

  public void addArgument(LocalActionArgument arg)
  {
    _arguments.add(arg);
  }

  public void removeArgument(LocalActionArgument col)
  {
    _arguments.remove(col);
  }

  public LinkedList getArguments()
  {
    return _arguments;
  }

  public void setDefaultDescription(String description)
  {
    _defaultDescription = description;
  }
  
  public void setDescription(String description)
  {
    _description = description;
  }

  public String getDescription()
  {
    // The lookup runs only while the field is null, so setDescription(null) forces a fresh one.
    // For group Ops and id ping the key is ACTION.Ops.ping.description.
    if (_description == null)
    {
      String resourceDesKey = "ACTION." 
		                      + _grpName.replaceAll(" ", "\\ ") 
                              + "." + _id + "." + "description";
      _description = getResourceString(resourceDesKey,_defaultDescription);
    }

    return _description;
  }

  public void setDefaultLabel(String label)
  {
    _defaultLabel = label;
  }
  
  public void setLabel(String label)
  {
    _label = label;
  }

  public String getLabel()
  {
    if (_label == null)
    {
      // The key is stored in _resourceKey, so getResourceKey returns an empty string until the
      // first label lookup.
      _resourceKey = "ACTION." 
                               + _grpName.replaceAll(" ", "\\ ") 
		                       + "." + _id + "." + "label";
      _label = getResourceString(_resourceKey,_defaultLabel);
    }

    return _label;
  }

  public void setType(String type)
  {
    _type = type;
  }

  public String getType()
  {
    return _type;
  }

  public void setTarget(String target)
  {
    _target = target;
  }

  public String getTarget()
  {
    return _target;
  }

  public void setBatchModeEnabled(String s)
  {
    // Boolean parsing gives true only for "true" in any letter case; null or any other text gives
    // false.
    _batchModeEnabled = (new Boolean( s )).booleanValue();
  }

  public boolean isBatchModeEnabled()
  {
    return _batchModeEnabled;
  }

  public void setFeedbackSuppressed(String s)
  {
    _feedbackSuppressed = (new Boolean( s )).booleanValue();
  }

  public boolean isFeedbackSuppressed()
  {
    return _feedbackSuppressed;
  }
  
  public void addRole(String role)
  {
  	// Null, "*" and empty roles are dropped. A configuration with only a wildcard therefore leaves
  	// the list empty, and the no-argument isRoleSupported returns true.
  	if (role == null) 
    {
      return;
    }
    else if (role.equals("*")||role.equals("")) 
    {
      return;
    }
    else
    {	
      _roles.add(role);
    }
  }
 	
  public boolean isRoleSupported()
  {
  	return _roles.isEmpty();
  }	
  	
  public boolean isRoleSupported(Object role)
  {
    return _roles.contains(role);
  }
  
  
  public LinkedList getRoles()
  {
    return _roles;
  }
  
  public void addEventClass(String eventClass)
  {
  	if (eventClass == null)
  	{
  	  return;
  	}
  	else if (eventClass.equals("*")||eventClass.equals("")) 
    {
      return;
    }
    else
    {	
      _eventClasses.add(eventClass);
    }
  }
  
  /**
   * Unlike the single-string form, this adds every element unfiltered, including "*", empty
   * strings or null.
   */
  public void addEventClass(LinkedList evts)
  {
    _eventClasses.addAll(evts);
  }		
  	
  public boolean isEventClassSupported ()
  {
  	return _eventClasses.isEmpty();
  }
  
  public boolean isEventClassSupported (Object evt)
  {
  	return _eventClasses.contains(evt);
  }
  
  public String toString()
  {
    return getLabel();
  }

  public boolean equals(Object obj)
  {
    if (!(obj instanceof LocalAction)) {
      return false;
    }
    LocalAction testAction = (LocalAction) obj;
    // Group name, flags, roles and event classes take no part in the comparison.
    boolean argOK = testAction.getArguments().equals(_arguments);
    boolean descOK = testAction.getDescription().equals(getDescription());
    boolean idOK = testAction.getId().equals(_id);
    boolean labelOK = testAction.getLabel().equals(getLabel());
    boolean typeOK = testAction.getType().equals(_type);
    boolean targetOK = testAction.getTarget().equals(_target);

    return (argOK & descOK & idOK & labelOK & typeOK & targetOK);
  }

  /**
   * Sums the hashes of the same six values that equals compares, so equal actions get equal
   * hashes.
   */
  public int hashCode()
  {
    return ((_arguments.hashCode() + getDescription().hashCode()) + _id.hashCode() + getLabel().hashCode() + _type.hashCode() + _target.hashCode());
  }

  public String getResourceKey()
  {
    return _resourceKey;
  }
  
  /**
   * The name is the id, not the label that toString returns.
   */
  public String getName()
  {
    return _id;
  }

}
