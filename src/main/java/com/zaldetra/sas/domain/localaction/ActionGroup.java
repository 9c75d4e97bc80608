package com.zaldetra.sas.domain.localaction;

import java.io.Serializable;
import java.util.LinkedList;

/**
 * This class represents a LocalActions menu category.
 * A Category contains local actions and other sub categories.
 * The lists can be access with setX() and getX() methods.
 */
public class ActionGroup implements Constants, Serializable
{
    private LinkedList mActions;
    private LinkedList mSubGroups;
    /**
     * The string fields start as EMPTY_STR, not null. They become null only if a setter is passed
     * null.
     */
    private String mName = EMPTY_STR;
    private String mDisplayName = EMPTY_STR;
    private String mResourceKey = EMPTY_STR;
    private String mResourceTipKey = EMPTY_STR;    
    private String mTip = EMPTY_STR;
    private LinkedList mRoles;
    private LinkedList mUserGroups;
    private LinkedList mEventClasses;
       
    /**
     * Constructor
     */
    public ActionGroup() {
        mActions = new LinkedList();
        mSubGroups = new LinkedList();
        mRoles = new LinkedList();
        mUserGroups = new LinkedList();
        mEventClasses = new LinkedList();
    }

    /**
     * Sets the name
     */
    public void setName(String name) {
        // Also overwrites the display name with the name. Call setDisplayName(String) after this,
        // not before, to keep a different label.
        this.mName = name;
        //construct resource key
        constructResourceKey();
        //construct display name        
        setDisplayName();
    }

     /**
     * @return Returns the name.
     */
    public String getName() {
        return mName;
    }

    /**
     * Sets the display name
     */
    public void setDisplayName(String name) {
        this.mDisplayName = name;
    }

     /**
     * @return Returns the display name.
     */
    public String getDisplayName() {
        return mDisplayName;
    }

    /**
     * Sets the tip.
     */
    public void setTip(String tip) {
        this.mTip = tip;
    }

    /**
     * @return Returns the tip
     */
    public String getTip() {
        return mTip;
    }

    /**
     * Sets the local action to this category
     */
    public void setActions(LocalAction action) {
        // Appends rather than replaces. Repeated calls accumulate, and duplicates are kept.
        mActions.add(action);
    }

    /**
     * Sets the local actions to this category
     */
    public void setActions(LinkedList actions) {
        // Appends every element of the list. A null list throws NullPointerException.
        mActions.addAll(actions);
    }

    /**
     * Removes the local action from this category.
     */
    public void removeLocalAction(LocalAction action) {
        // Removes only the first element equal to the argument. Does nothing if there is none.
        mActions.remove(action);
    }
    
    
    /**
     * Checks to see if the local action exists in the current category.
     */
    public boolean containsLocalAction(LocalAction action) {
        return mActions.contains(action);
    }    

    /**
     * @return Returns local actions associated with this category.
     */
    public LinkedList getLocalActions() {
        // Returns the internal list itself, so changes made by the caller alter this group.
        return mActions;
    }

    /**
     * @return Returns local actions associated with this category.
     */
    public LinkedList getActions() {
        // Returns the same list as getLocalActions().
        return mActions; 
    }
 
    /**
     * Sets the sub categories to this category.
     */
    public void setSubGroups(ActionGroup group) {
        // Appends. Duplicates are kept, and a group may be added to itself.
        mSubGroups.add(group);
    }

    /**
     * Sets the sub categories to this category.
     */
    public void setSubGroups(LinkedList group) {
        // Appends every element. A null list throws NullPointerException.
        mSubGroups.addAll(group);
    }

    /**
     * Removes the sub category from the category.
     */
    public void removeSubGroup(ActionGroup group) {
        mSubGroups.remove(group);
    }

    /**
     * Checks to see if the sub category exist in the current category.
     */
    public boolean containsSubGroup(ActionGroup group) {
        return mSubGroups.contains(group);
    }

    /**
     * @return Returns sub categories associated with this category.
     */    
    public LinkedList getSubGroups() {
        // Returns the internal list itself, not a copy.
        return mSubGroups;
    }

    /**
     * If you have sub categories associated with this category.
     *
     */
    public boolean hasSubGroups () {
        return mSubGroups.size() > 0;
    }    

    /**
     * Sets the roles to this category.
     */
    public void setRoles(String role) {
        if (role == null) return;
        // Null, empty and "*" are ignored. A wildcard therefore leaves the list empty, which
        // isRoleSupported() reads as no role restriction.
        if (role.equals("*") || role.equals(EMPTY_STR)) return; 
        mRoles.add(role);
    }

    /**
     * Sets the roles to this category
     */
    public void setRoles(LinkedList role) {
        // Unlike the String overload, this does no filtering. A "*" or empty entry is stored and
        // makes the list non-empty.
        mRoles.addAll(role);
    }

    /**
     * Checks to see if there is roles associated with this category.
     * If empty it is supported.
     */
    public boolean isRoleSupported() {
        // True means no role restriction is recorded. It does not test any particular role.
        return mRoles.isEmpty();
    }

    /**
     * Checks to see if the role exists in the current category.
     */
    public boolean isRoleSupported(Object role) {
          // Exact membership by equals. It returns false when the list is empty, even though the
          // group then has no role restriction.
          return mRoles.contains(role);
    }    
    
    /**
     * @return Returns roles associated with this category.
     */    
    public LinkedList getRoles() {
        return mRoles;
    }

    /**
     * Sets the userGroups to this category.
     */
    public void setUserGroups(String userGroup) {
        if (userGroup == null) return;
        // Same filtering as setRoles(String): null, empty and "*" are dropped.
        if (userGroup.equals("*") || userGroup.equals(EMPTY_STR)) return; 
        mUserGroups.add(userGroup);
    }

    /**
     * Sets the userGroups to this category
     */
    public void setUserGroups(LinkedList userGroups) {
        // No filtering. A "*" entry is stored and makes the list non-empty.
        mUserGroups.addAll(userGroups);
    }

    /**
     * Checks to see if there is userGroups associated with this category.
     * If empty it is supported.
     */
    public boolean isUserGroupsSupported() {
        // True means no user group restriction is recorded.
        return mUserGroups.isEmpty();
    }

    /**
     * Checks to see if the userGroup exists in the current category.
     */
    public boolean isUserGroupSupported(Object userGroup) {
          return mUserGroups.contains(userGroup);
    }    
    
    /**
     * @return Returns userGroups associated with this category.
     */    
    public LinkedList getUserGroups() {
        return mUserGroups;
    }

    /**
     * Sets the event classes to this category.
     */
    public void setEventClasses(String evt) {
        if (evt == null) return;
        // Same filtering as setRoles(String): null, empty and "*" are dropped.
        if (evt.equals("*") || evt.equals(EMPTY_STR)) return; 
        mEventClasses.add(evt);
    }

    /**
     * Sets the event classes to this category
     */
    public void setEventClasses(LinkedList evts) {
        // No filtering. A "*" entry is stored and makes the list non-empty.
        mEventClasses.addAll(evts);
    }

    /**
     * @return Returns event classes associated with this category.
     */
    public LinkedList getEventClasses() {
        return mEventClasses;
    }


    /**
     * Checks to see if there is event class associated with this category.
     * If empty it is supported.
     */
    public boolean isEventClassSupported() {
        // True means no event class restriction is recorded.
        return mEventClasses.isEmpty();
    }

    /**
     * Checks to see if the event class exists in the current category.
     */
    public boolean isEventClassSupported(Object evt) {
          return mEventClasses.contains(evt);
    }    

    /**
     * @return Returns the readable name of this category.
     */
    @Override
    public String toString() {
	      String disName = getDisplayName();
        // Falls back to the name when the display name is null or empty. The result can still be
        // null if the name was set to null.
        if (null != disName && !disName.equals(EMPTY_STR))  {
            return disName;
        }
        return getName();
    }

    /** 
     * Gets the resource key for this action group 
     */
    public String getResourceKey()
    {
        return mResourceKey;
    }
    
    /** 
     * Constructs the resource key for this action group
     */
    private void constructResourceKey()
    {
        mResourceKey = mName.replaceAll(SPACE, BACK_SLASH+SPACE);
    }
    
    /** 
     * Sets the display name from the name
     */
    private void setDisplayName()
    {
        // Replaces any display name set earlier. This is why setName must run before
        // setDisplayName(String).
        mDisplayName = mName;
    }
    
    /** 
     * Gets the resource bundle tip key for this action group 
     */
    public String getResourceTipKey()
    {
        return mResourceTipKey;
    }
    
    /** 
     * Sets the resource bundle tip key for this action group 
     */
    public void setResourceTipKey(String tipKey)
    {
        mResourceTipKey = tipKey;
    }    
}
