/*
 * Holds one configurable action: identity, labels and descriptions, type and target strings, two
 * flags parsed from text, and three lists of roles, user groups and event classes. The set methods
 * fill those lists one string at a time and skip null, empty and "*" values, so an empty list
 * means no restriction was recorded. In that case the no-argument support checks return true. The
 * one-argument checks test membership with equals. The list methods need the lists created by the
 * group-name constructor.
 */
package com.zaldetra.sas.domain.localaction;

import java.io.Serializable;
import java.util.LinkedList;

public class LocalAction implements Constants, Serializable {

    private String mGrpName = "";

    private String mDescription = null;

    private String mDefaultDescription = "";

    private String mId = "";

    private String mLabel = null;

    private String mDefaultLabel = "";

    private String mType = "";

    private String mTarget = "";

    private boolean mFeedbackSuppressed;

    private boolean mBatchModeEnabled;

    private LinkedList mRoles;

    private LinkedList mUserGroups;

    private LinkedList mEventClasses;

    /**
     * Leaves the three lists null, and setRoles, setUserGroups, setEventClasses and the support
     * checks all dereference them, so use the group-name constructor when those are needed.
     */
    public LocalAction() {

    }

    public LocalAction(String grpName) {
        mRoles = new LinkedList();
        mUserGroups = new LinkedList();
        mEventClasses = new LinkedList();
        mGrpName = grpName;
    }

    /**
     * Copies description, id, label, type, target and both flags from act, but not the default
     * label, the default description or the lists, which start empty under the new group name; a
     * null description or label is copied as null.
     */
    protected LocalAction(LocalAction act, String grpName) {
        this(grpName);
        mDescription = act.getDescription();
        mId = act.getId();
        mLabel = act.getLabel();
        mType = act.getType();
        mTarget = act.getTarget();
        mFeedbackSuppressed = act.isFeedbackSuppressed();
        mBatchModeEnabled = act.isBatchModeEnabled();
    }

    public void setId(String id) {
        mId = id;
    }

    public String getId() {
        return mId;
    }

    public void setGrpName(String grpName) {
        mGrpName = grpName;
    }

    public String getGrpName() {
        return mGrpName;
    }

    public void setDefaultDescription(String description) {
        mDefaultDescription = description;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public String getDescription() {
        if (mDescription == null) {

        }
        return mDescription;
    }

    public void setDefaultLabel(String label) {
        mDefaultLabel = label;
    }

    public void setLabel(String label) {
        mLabel = label;
    }

    public String getLabel() {
        if (mLabel == null) {
        }
        return mLabel;
    }

    public void setType(String type) {
        mType = type;
    }

    public String getType() {
        return mType;
    }

    public void setTarget(String target) {
        mTarget = target;
    }

    public String getTarget() {
        return mTarget;
    }

    /**
     * Boolean.valueOf yields true only for "true" in any letter case; null, "yes" or "1" all give
     * false.
     */
    public void setBatchModeEnabled(String s) {
        mBatchModeEnabled = Boolean.valueOf(s).booleanValue();
    }

    public boolean isBatchModeEnabled() {
        return mBatchModeEnabled;
    }

    public void setFeedbackSuppressed(String s) {
        mFeedbackSuppressed = Boolean.valueOf(s).booleanValue();
    }

    public boolean isFeedbackSuppressed() {
        return mFeedbackSuppressed;
    }

    /**
     * Appends one role per call and keeps duplicates; "*" leaves the list unchanged, so it never
     * narrows the action.
     */
    public void setRoles(String role) {
        if (role == null) {
            return;
        }
        if (role.equals("*") || role.equals("")) {
            return;
        }
        mRoles.add(role);
    }

    /**
     * True when no role has been recorded, for example after only setRoles("*").
     */
    public boolean isRoleSupported() {
        return mRoles.isEmpty();
    }

    public boolean isRoleSupported(Object role) {
        return mRoles.contains(role);
    }

    /**
     * Returns the live list, so changes made by the caller affect the support checks.
     */
    public LinkedList getRoles() {
        return mRoles;
    }

    public void setUserGroups(String userGroup) {
        if (userGroup == null) {
            return;
        }
        if (userGroup.equals("*") || userGroup.equals("")) {
            return;
        }
        mUserGroups.add(userGroup);
    }

    public boolean isUserGroupSupported() {
        return mUserGroups.isEmpty();
    }

    public boolean isUserGroupSupported(Object userGroup) {
        return mUserGroups.contains(userGroup);
    }

    public LinkedList getUserGroups() {
        return mUserGroups;
    }

    public void setEventClasses(String eventClass) {
        if (eventClass == null) {
            return;
        }
        if (eventClass.equals("*") || eventClass.equals("")) {
            return;
        }
        mEventClasses.add(eventClass);
    }

    /**
     * Adds every element of evts as it is, without the null, empty or "*" filtering of the String
     * overload.
     */
    public void setEventClasses(LinkedList evts) {
        mEventClasses.addAll(evts);
    }

    public boolean isEventClassSupported() {
        return mEventClasses.isEmpty();
    }

    public boolean isEventClassSupported(Object evt) {
        return mEventClasses.contains(evt);
    }

    /**
     * Prints the default label, not the label set by setLabel.
     */
    public String toString() {
        return getDefaultLabel();
    }

    /**
     * The name is the id.
     */
    public String getName() {
        return mId;
    }

    public LinkedList getEventClasses() {
        return mEventClasses;
    }

    public String getDefaultLabel() {
        return mDefaultLabel;
    }

}
