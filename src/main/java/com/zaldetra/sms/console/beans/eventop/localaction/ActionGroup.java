/*
 * Holds one named group of local actions: its actions, nested subgroups, and the roles and event
 * classes it is limited to, plus a display name and tip looked up through resource keys derived
 * from the name. setName must run before setTip, because the tip lookup uses the key that setName
 * builds. The list getters return the group's own lists, so changes made through them change the
 * group.
 */
package com.zaldetra.sms.console.beans.eventop.localaction;

import com.zaldetra.sms.beans.mcobject.AbstractKbInfo;
import com.zaldetra.sms.console.beans.eventop.Constants;

import java.util.LinkedList;

public class ActionGroup extends AbstractKbInfo implements Constants {

  private String	_name = "";
  private String  _displayName = "";
  private String  _resourceKey = "";
  private String  _resourceTipKey = "";
  private String  _tip = "";
  /**
   * Raw lists; addLocalAction(LocalAction) adds one action, while the list overload adds whatever
   * the given list holds.
   */
  private LinkedList _actions;       
  private LinkedList _subGroups;     
  private LinkedList _roles;
  private LinkedList _eventClasses;

  public ActionGroup() {
    _actions = new LinkedList();       
    _subGroups = new LinkedList();     
    _roles = new LinkedList();
    _eventClasses = new LinkedList();
  }

  /**
   * The resource keys are rebuilt first, then the display name is resolved from the new name,
   * replacing any value set earlier through setDisplayName.
   */
  public void setName(String name) {
    _name = name;
    constructResourceKey();
    setDisplayName();
  }
  public String getName() { return _name; }
  public void setDisplayName(String displayName) { _displayName = displayName; }
  public String getDisplayName() { return _displayName; }

  /**
   * Looks the tip up under the tip key built by setName, passing the given text as the second
   * argument; before any setName that key is still empty.
   */
  public void setTip(String tip) { _tip = getResourceString(_resourceTipKey, tip); }
  public String getTip() { return _tip; }

  public void addLocalAction(LocalAction action)  { _actions.add(action); }
  public void addLocalAction(LinkedList actions)  { _actions.addAll(actions); }
  public void removeLocalAction(LocalAction action)  { _actions.remove(action); }
  public boolean containsLocalAction(LocalAction action) { return _actions.contains(action); }
  public LinkedList getLocalActions() { return _actions; }

  public void addSubGroup(ActionGroup group) { _subGroups.add(group); }
  public void addSubGroup(LinkedList group)  { _subGroups.addAll(group); }
  public void removeSubGroup(ActionGroup group) { _subGroups.remove(group); }
  public boolean containsSubGroup(ActionGroup group) {return _subGroups.contains(group); }
  public LinkedList getSubGroups() { return _subGroups; }
  public boolean hasSubGroups() { return _subGroups.size() > 0 ; }

  public void addRole(String role) {
    // Null, empty and the "*" wildcard are dropped, so a wildcard leaves the list empty; the list
    // overload below adds entries without this filtering.
    if(role == null) return; 
    if(role.equals("*") || role.equals("") == true) {
      return;
    }else {
      _roles.add(role);
    }
  }

  public void addRole(LinkedList role) {_roles.addAll(role); }
  /**
   * True only while no role is recorded, which is how a group open to every role is marked; the
   * overload checks one role with equals.
   */
  public boolean isRoleSupported() { return _roles.isEmpty(); }
  public boolean isRoleSupported(Object role) { return _roles.contains(role); }
  public LinkedList getRoles() { return _roles; }

  public void addEventClass(String eventClass) {
    if(eventClass == null)return;
    if(eventClass.equals("*") || eventClass.equals("") == true) {
     return;
    }else {
      _eventClasses.add(eventClass);
    }
  }

  public void addEventClass(LinkedList evts) { _eventClasses.addAll(evts); }
  public LinkedList getEventClasses() { return _eventClasses; }
  public boolean isEventClassSupported() { return _eventClasses.isEmpty(); }
  public boolean isEventClassSupported(Object evt) { return _eventClasses.contains(evt); }

  public String toString() { return getDisplayName(); }

  public String getResourceKey()
  {
    return _resourceKey;
  }

  private void constructResourceKey()
  {
    String name = _name.replaceAll(" ", "\\ ");

    // Example: the name "Tools" gives the keys "ACTGRP.Tools" and "ACTGRP.Tools.tip".
    _resourceKey = "ACTGRP." + name;
    _resourceTipKey = "ACTGRP." + name + "." + "tip";
  }

  /**
   * resolve the display name for the action group
   *
   */
  private void setDisplayName()
  {
    _displayName = getResourceString(_name);
  }
}
