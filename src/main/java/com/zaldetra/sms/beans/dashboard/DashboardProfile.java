/*
 * Holds one dashboard profile as a map of attribute names to text values, with typed setters that
 * check their input and getters that read values back as strings, lists or booleans. Every setter
 * goes through setAttribute, which creates the map on first write. Every getter goes through
 * getAttribute, which yields null when no map exists. Flag settings are stored as the text true or
 * false, and the is* readers count only the exact text true as set. List settings are flattened
 * into one comma-separated string on write and split again on read. A whole map can also be
 * attached with setAttributes, and destruct empties it and drops it.
 */
package com.zaldetra.sms.beans.dashboard;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

public class DashboardProfile implements Cloneable
{
	/**
	 * Backing store for every attribute, keyed by the DASHBOARDPROFILES attribute names. It is
	 * null until setAttributes or the first setAttribute call, and null again after destruct. The
	 * map is a raw type, so only the getters' String casts require values to be strings; a
	 * non-String value passed in through setAttributes fails with ClassCastException when a getter
	 * reads it.
	 */
	private Map _attributes=null;

        /**
         * Clears the map in place before dropping the reference. setAttributes keeps the caller's
         * map and clone shares it, so the clear also empties that map for every other holder.
         * Afterwards the getters return null and the next setAttribute starts a fresh map.
         */
        public void destruct(){
            if ( null != _attributes){
                _attributes.clear();
                _attributes = null;
                return;
            }
        }

        /**
         * Object.clone copies only the field reference, so a clone and its source share one
         * attribute map and each sees the other's writes.
         */
        @Override
        public DashboardProfile clone(){
            try{
                return (DashboardProfile)super.clone();
            }catch(CloneNotSupportedException e){
                // cannot happen, this class implements Cloneable
                throw new AssertionError(e);
            }
        }

	/**
	 * Adopts the given map itself rather than a copy and replaces any earlier one. Later setters
	 * write into this same map, so the caller sees their changes. Null is accepted and leaves the
	 * profile empty. Always returns 0, the same value as SUCCESS.
	 */
	public int setAttributes(Map mAttribs){
		_attributes=mAttribs;
		return 0;
	}

	/**
	 * Single read path for all getters; a missing key and a missing map both give null.
	 */
	private Object getAttribute(String sKey){
        if(null != _attributes){
            return _attributes.get(sKey);
        }
        return null;
	}

    /**
     * Builds a new map for this profile's index entry from seven stored values: admin, public,
     * show, name, desc, roles and username. The default flag is not included. The index key
     * constants hold the same text as the profile keys, so a stored name "Ops" comes back under
     * "name". Unset values are added as null entries rather than left out. Returns null when no
     * map is attached, for example after destruct.
     */
    public Map getIndexRelatedAttributes(){
        if(null != _attributes){
            Map mReturnValue = new HashMap();
            mReturnValue.put(IDashboardProfileConstants.DASHBOARDINDEXPROFILES_XML_PROFILE_ATTRIBUTE_ADMIN, this.getDashboardProfileAdminValue());
            mReturnValue.put(IDashboardProfileConstants.DASHBOARDINDEXPROFILES_XML_PROFILE_ATTRIBUTE_PUBLIC, this.getDashboardProfilePublicValue());
            mReturnValue.put(IDashboardProfileConstants.DASHBOARDINDEXPROFILES_XML_PROFILE_ATTRIBUTE_SHOW, this.getDashboardViewShowValue());
            mReturnValue.put(IDashboardProfileConstants.DASHBOARDINDEXPROFILES_XML_PROFILE_ATTRIBUTE_NAME, this.getDashboardProfileName());
            mReturnValue.put(IDashboardProfileConstants.DASHBOARDINDEXPROFILES_XML_PROFILE_ATTRIBUTE_DESC, this.getDashboardProfileDesc());
            mReturnValue.put(IDashboardProfileConstants.DASHBOARDINDEXPROFILES_XML_PROFILE_ATTRIBUTE_ROLES, this.getDashboardProfileRolesInString());
            mReturnValue.put(IDashboardProfileConstants.DASHBOARDINDEXPROFILES_XML_PROFILE_ATTRIBUTE_USERNAME, this.getDashboardProfileUserName());
            return mReturnValue;
        }
        return null;
    }

	/**
	 * Stores the value under the key, overwriting any earlier value, and creates a HashMap first
	 * if none is attached. It checks nothing and always reports SUCCESS, so the typed setters run
	 * their checks before calling it.
	 */
	public int setAttribute(String sKey, String sValue){

        if(null == _attributes){
            _attributes = new HashMap();
        }
        
        _attributes.put(sKey, sValue);
		return IDashboardProfileConstants.SUCCESS;
	}

	/**
	 * Returns FAILURE for null or the empty string and leaves the stored value untouched; a value
	 * of only spaces is accepted as is. The name, desc, roles, cellname, type, selection method,
	 * static CI, filter slot and pane format string setters below follow the same pattern.
	 */
	public int setDashboardProfileUserName(String sUserName) {

		if(null == sUserName || sUserName.equals(IDashboardProfileConstants.EMPTY_STRING)){
			return IDashboardProfileConstants.FAILURE;
		}

		setAttribute(IDashboardProfileConstants.DASHBOARDPROFILES_XML_PROFILE_ATTRIBUTE_USERNAME, sUserName);
		return IDashboardProfileConstants.SUCCESS;

	}

	/**
	 * Name is one of the values copied into the index map by getIndexRelatedAttributes.
	 */
	public int setDashboardProfileName(String sName) {

		if(null == sName || sName.equals(IDashboardProfileConstants.EMPTY_STRING)){
			return IDashboardProfileConstants.FAILURE;
		}

		setAttribute(IDashboardProfileConstants.DASHBOARDPROFILES_XML_PROFILE_ATTRIBUTE_NAME, sName);
		return IDashboardProfileConstants.SUCCESS;

	}

	public int setDashboardProfileDesc(String sDesc) {

		if(null == sDesc || sDesc.equals(IDashboardProfileConstants.EMPTY_STRING)){
			return IDashboardProfileConstants.FAILURE;
		}

		setAttribute(IDashboardProfileConstants.DASHBOARDPROFILES_XML_PROFILE_ATTRIBUTE_DESC, sDesc);
		return IDashboardProfileConstants.SUCCESS;

	}

	/**
	 * Expects text that is already comma-separated; getDashboardProfileRolesInList later splits it
	 * on commas and trims each part.
	 */
	public int setDashboardProfileRoles(String sRoles) {
		if(null == sRoles || sRoles.equals(IDashboardProfileConstants.EMPTY_STRING)){
			return IDashboardProfileConstants.FAILURE;
		}
		setAttribute(IDashboardProfileConstants.DASHBOARDPROFILES_XML_PROFILE_ATTRIBUTE_ROLES, sRoles);
		return IDashboardProfileConstants.SUCCESS;
	}

	/**
	 * Flattens a list through its toString form, then strips one leading "[" and one trailing "]".
	 * For a list of admin and ops, toString gives "[admin, ops]", substring(1) gives "admin,
	 * ops]", and cutting the last character gives "admin, ops", which the list reader splits back
	 * into admin and ops. An empty list becomes "[]" and is stored as the empty string, which the
	 * string overload would reject. An element that itself contains a comma comes back as two
	 * items.
	 */
	public int setDashboardProfileRoles(List lRoles) {
		if(null == lRoles || lRoles.equals(IDashboardProfileConstants.EMPTY_STRING)){
			return IDashboardProfileConstants.FAILURE;
		}

		String sTempRoles = lRoles.toString();

		if(sTempRoles.startsWith(IDashboardProfileConstants.STR_STARTSQUARE)){
			// FIRST_CHAR is 1, so this drops exactly one character, the opening bracket.
			sTempRoles = sTempRoles.substring(IDashboardProfileConstants.FIRST_CHAR);
		}

		if(sTempRoles.endsWith(IDashboardProfileConstants.STR_ENDSQUARE)){
			// LAST_CHAR is 1, so the end index of length minus 1 drops only the closing bracket.
			sTempRoles = sTempRoles.substring(0, sTempRoles.length() - IDashboardProfileConstants.LAST_CHAR);
		}
		setAttribute(IDashboardProfileConstants.DASHBOARDPROFILES_XML_PROFILE_ATTRIBUTE_ROLES, sTempRoles);
		return IDashboardProfileConstants.SUCCESS;
	}

    /**
     * Stored exactly as given; no format check beyond null or empty.
     */
    public int setDashboardProfileCellname(String sCellname) {

		if(null == sCellname || sCellname.equals(IDashboardProfileConstants.EMPTY_STRING)){
			return IDashboardProfileConstants.FAILURE;
		}

		setAttribute(IDashboardProfileConstants.DASHBOARDPROFILES_XML_PROFILE_ATTRIBUTE_CELLNAME, sCellname);
		return IDashboardProfileConstants.SUCCESS;

	}

    /**
     * The value is not checked against any fixed set of dashboard types.
     */
    public int setDashboardProfileTypeOfDashbaord(String sTypeOfDashboard) {

		if(null == sTypeOfDashboard || sTypeOfDashboard.equals(IDashboardProfileConstants.EMPTY_STRING)){
			return IDashboardProfileConstants.FAILURE;
		}

		setAttribute(IDashboardProfileConstants.DASHBOARDPROFILES_XML_PROFILE_ATTRIBUTE_TYPEOFDASHBOARD, sTypeOfDashboard);
		return IDashboardProfileConstants.SUCCESS;

	}

    public int setDashboardProfileComponentSelectionMethod(String sComponentSelectionMethod) {

		if(null == sComponentSelectionMethod || sComponentSelectionMethod.equals(IDashboardProfileConstants.EMPTY_STRING)){
			return IDashboardProfileConstants.FAILURE;
		}

		setAttribute(IDashboardProfileConstants.DASHBOARDPROFILES_XML_PROFILE_ATTRIBUTE_COMPONENTSELECTIONMETHOD, sComponentSelectionMethod);
		return IDashboardProfileConstants.SUCCESS;

	}

    public int setDashboardProfileStaticCIToShow(String sStaticCIToShow) {

		if(null == sStaticCIToShow || sStaticCIToShow.equals(IDashboardProfileConstants.EMPTY_STRING)){
			return IDashboardProfileConstants.FAILURE;
		}

		setAttribute(IDashboardProfileConstants.DASHBOARDPROFILES_XML_PROFILE_ATTRIBUTE_STAICCOMPONENTTOSHOW, sStaticCIToShow);
		return IDashboardProfileConstants.SUCCESS;

	}

	/**
	 * Uses the same bracket stripping as the List overload of setDashboardProfileRoles, so a list
	 * of web01 and db02 is stored as "web01, db02" and read back by
	 * getDashboardProfileStaticCIsInList.
	 */
	public int setDashboardProfileStaticCIToShow(List lItems) {
		if(null == lItems || lItems.equals(IDashboardProfileConstants.EMPTY_STRING)){
			return IDashboardProfileConstants.FAILURE;
		}

		String sTempItems = lItems.toString();

		if(sTempItems.startsWith(IDashboardProfileConstants.STR_STARTSQUARE)){
			sTempItems = sTempItems.substring(IDashboardProfileConstants.FIRST_CHAR);
		}

		if(sTempItems.endsWith(IDashboardProfileConstants.STR_ENDSQUARE)){
			sTempItems = sTempItems.substring(0, sTempItems.length() - IDashboardProfileConstants.LAST_CHAR);
		}
		setAttribute(IDashboardProfileConstants.DASHBOARDPROFILES_XML_PROFILE_ATTRIBUTE_STAICCOMPONENTTOSHOW, sTempItems);
		return IDashboardProfileConstants.SUCCESS;
	}

    public int setDashboardProfileFilterSlots(String sFilterSlots) {

		if(null == sFilterSlots || sFilterSlots.equals(IDashboardProfileConstants.EMPTY_STRING)){
			return IDashboardProfileConstants.FAILURE;
		}

		setAttribute(IDashboardProfileConstants.DASHBOARDPROFILES_XML_PROFILE_ATTRIBUTE_FILTERSLOTS, sFilterSlots);
		return IDashboardProfileConstants.SUCCESS;

	}

	/**
	 * Same flattening for filter slots; getDashboardProfileFilterSlotsInList splits the result
	 * back into a LinkedList.
	 */
	public int setDashboardProfileFilterSlots(List lFilterSlots) {
		if(null == lFilterSlots || lFilterSlots.equals(IDashboardProfileConstants.EMPTY_STRING)){
			return IDashboardProfileConstants.FAILURE;
		}

		String sTempFilterSlots = lFilterSlots.toString();

		if(sTempFilterSlots.startsWith(IDashboardProfileConstants.STR_STARTSQUARE)){
			sTempFilterSlots = sTempFilterSlots.substring(IDashboardProfileConstants.FIRST_CHAR);
		}

		if(sTempFilterSlots.endsWith(IDashboardProfileConstants.STR_ENDSQUARE)){
			sTempFilterSlots = sTempFilterSlots.substring(0, sTempFilterSlots.length() - IDashboardProfileConstants.LAST_CHAR);
		}
		setAttribute(IDashboardProfileConstants.DASHBOARDPROFILES_XML_PROFILE_ATTRIBUTE_FILTERSLOTS, sTempFilterSlots);
		return IDashboardProfileConstants.SUCCESS;
	}

    /**
     * Stored exactly as given; the pane format text is not interpreted here.
     */
    public int setDashboardProfilePaneFormat(String sPaneFormat) {

		if(null == sPaneFormat || sPaneFormat.equals(IDashboardProfileConstants.EMPTY_STRING)){
			return IDashboardProfileConstants.FAILURE;
		}

		setAttribute(IDashboardProfileConstants.DASHBOARDPROFILES_XML_PROFILE_ATTRIBUTE_PANEFORMAT, sPaneFormat);
		return IDashboardProfileConstants.SUCCESS;

	}

    /**
     * Accepts true or false in any letter case, matched after lower-casing; anything else, such as
     * "yes", returns FAILURE and stores nothing. The argument is stored with its original case, so
     * "TRUE" is kept as "TRUE", and isEventPaneToShow, which compares exactly with "true", then
     * reports false.
     */
    public int setDashboardProfileEventPaneValue(String sEventPane){

		if(null == sEventPane || sEventPane.equals(IDashboardProfileConstants.EMPTY_STRING)){
			return IDashboardProfileConstants.FAILURE;
		}

        // Both branches store the same argument; the split only serves to reject values other than
        // true and false.
        if(sEventPane.toLowerCase().equals(IDashboardProfileConstants.STR_TRUE)){
            setAttribute(IDashboardProfileConstants.DASHBOARDPROFILES_XML_PROFILE_ATTRIBUTE_EVENTPANE, sEventPane);
        }else if(sEventPane.toLowerCase().equals(IDashboardProfileConstants.STR_FALSE)){
            setAttribute(IDashboardProfileConstants.DASHBOARDPROFILES_XML_PROFILE_ATTRIBUTE_EVENTPANE, sEventPane);
        }else{
            return IDashboardProfileConstants.FAILURE;
        }
        return IDashboardProfileConstants.SUCCESS;
    }

    /**
     * The boolean form always writes the lower-case text "true" or "false" and cannot fail.
     */
    public int setDashboardProfileEventPaneValue(boolean bEventPane){

        if(bEventPane){
            setAttribute(IDashboardProfileConstants.DASHBOARDPROFILES_XML_PROFILE_ATTRIBUTE_EVENTPANE, IDashboardProfileConstants.STR_TRUE);
        }else{
            setAttribute(IDashboardProfileConstants.DASHBOARDPROFILES_XML_PROFILE_ATTRIBUTE_EVENTPANE, IDashboardProfileConstants.STR_FALSE);
        }
        return IDashboardProfileConstants.SUCCESS;
    }

    /**
     * Maps INT_TRUE (1) to "true" and INT_FALSE (0) to "false"; any other number, such as 2 or -1,
     * returns FAILURE and keeps the old value.
     */
    public int setDashboardProfileEventPaneValue(int iEventPane){

        if(iEventPane==IDashboardProfileConstants.INT_TRUE){
            setAttribute(IDashboardProfileConstants.DASHBOARDPROFILES_XML_PROFILE_ATTRIBUTE_EVENTPANE, IDashboardProfileConstants.STR_TRUE);
        }else if(iEventPane==IDashboardProfileConstants.INT_FALSE){
            setAttribute(IDashboardProfileConstants.DASHBOARDPROFILES_XML_PROFILE_ATTRIBUTE_EVENTPANE, IDashboardProfileConstants.STR_FALSE);
        }else{
            return IDashboardProfileConstants.FAILURE;
        }
        return IDashboardProfileConstants.SUCCESS;
    }

    /**
     * Same check and as-given storage as the string event pane setter, under the eventtoolbar key
     * read by isEventPaneToolbarToShow.
     */
    public int setDashboardProfileEventPaneToolbarValue(String sEventPaneToolbar){

		if(null == sEventPaneToolbar || sEventPaneToolbar.equals(IDashboardProfileConstants.EMPTY_STRING)){
			return IDashboardProfileConstants.FAILURE;
		}

if(sEventPaneToolbar.toLowerCase().equals(IDashboardProfileConstants.STR_TRUE)){
            setAttribute(IDashboardProfileConstants.DASHBOARDPROFILES_XML_PROFILE_ATTRIBUTE_EVENTPANETOOLBAR, sEventPaneToolbar);
        }else if(sEventPaneToolbar.toLowerCase().equals(IDashboardProfileConstants.STR_FALSE)){
            setAttribute(IDashboardProfileConstants.DASHBOARDPROFILES_XML_PROFILE_ATTRIBUTE_EVENTPANETOOLBAR, sEventPaneToolbar);
        }else{
            return IDashboardProfileConstants.FAILURE;
        }
        return IDashboardProfileConstants.SUCCESS;
    }

    public int setDashboardProfileEventPaneToolbarValue(boolean bEventPaneToolbar){

        if(bEventPaneToolbar){
            setAttribute(IDashboardProfileConstants.DASHBOARDPROFILES_XML_PROFILE_ATTRIBUTE_EVENTPANETOOLBAR, IDashboardProfileConstants.STR_TRUE);
        }else{
            setAttribute(IDashboardProfileConstants.DASHBOARDPROFILES_XML_PROFILE_ATTRIBUTE_EVENTPANETOOLBAR, IDashboardProfileConstants.STR_FALSE);
        }
        return IDashboardProfileConstants.SUCCESS;
    }

    /**
     * Only 1 and 0 are accepted; other numbers return FAILURE.
     */
    public int setDashboardProfileEventPaneToolbarValue(int iEventPaneToolbar){

        if(iEventPaneToolbar==IDashboardProfileConstants.INT_TRUE){
            setAttribute(IDashboardProfileConstants.DASHBOARDPROFILES_XML_PROFILE_ATTRIBUTE_EVENTPANETOOLBAR, IDashboardProfileConstants.STR_TRUE);
        }else if(iEventPaneToolbar==IDashboardProfileConstants.INT_FALSE){
            setAttribute(IDashboardProfileConstants.DASHBOARDPROFILES_XML_PROFILE_ATTRIBUTE_EVENTPANETOOLBAR, IDashboardProfileConstants.STR_FALSE);
        }else{
            return IDashboardProfileConstants.FAILURE;
        }
        return IDashboardProfileConstants.SUCCESS;
    }

    /**
     * Same true or false check as the other string flag setters; the value is stored as given
     * under the graphpane key.
     */
    public int setDashboardProfileGraphPaneValue(String sGraphPane){

		if(null == sGraphPane || sGraphPane.equals(IDashboardProfileConstants.EMPTY_STRING)){
			return IDashboardProfileConstants.FAILURE;
		}

        if(sGraphPane.toLowerCase().equals(IDashboardProfileConstants.STR_TRUE)){
            setAttribute(IDashboardProfileConstants.DASHBOARDPROFILES_XML_PROFILE_ATTRIBUTE_GRAPHPANE, sGraphPane);
        }else if(sGraphPane.toLowerCase().equals(IDashboardProfileConstants.STR_FALSE)){
            setAttribute(IDashboardProfileConstants.DASHBOARDPROFILES_XML_PROFILE_ATTRIBUTE_GRAPHPANE, sGraphPane);
        }else{
            return IDashboardProfileConstants.FAILURE;
        }

        return IDashboardProfileConstants.SUCCESS;
    }

    public int setDashboardProfileGraphPaneValue(boolean bGraphPane){

        if(bGraphPane){
            setAttribute(IDashboardProfileConstants.DASHBOARDPROFILES_XML_PROFILE_ATTRIBUTE_GRAPHPANE, IDashboardProfileConstants.STR_TRUE);
        }else{
            setAttribute(IDashboardProfileConstants.DASHBOARDPROFILES_XML_PROFILE_ATTRIBUTE_GRAPHPANE, IDashboardProfileConstants.STR_FALSE);
        }
        return IDashboardProfileConstants.SUCCESS;
    }

    public int setDashboardProfileGraphPaneValue(int iGraphPane){

        if(iGraphPane==IDashboardProfileConstants.INT_TRUE){
            setAttribute(IDashboardProfileConstants.DASHBOARDPROFILES_XML_PROFILE_ATTRIBUTE_GRAPHPANE, IDashboardProfileConstants.STR_TRUE);
        }else if(iGraphPane==IDashboardProfileConstants.INT_FALSE){
            setAttribute(IDashboardProfileConstants.DASHBOARDPROFILES_XML_PROFILE_ATTRIBUTE_GRAPHPANE, IDashboardProfileConstants.STR_FALSE);
        }else{
            return IDashboardProfileConstants.FAILURE;
        }
        return IDashboardProfileConstants.SUCCESS;
    }

    /**
     * The string form is stored as given under the causalCIhomepage key, which the boolean and int
     * overloads below also write, and which both causal homepage is* readers consult.
     */
    public int setDashboardProfileCusalCIHomePageValue(String sCausalCIHomePage){

		if(null == sCausalCIHomePage || sCausalCIHomePage.equals(IDashboardProfileConstants.EMPTY_STRING)){
			return IDashboardProfileConstants.FAILURE;
		}

        if(sCausalCIHomePage.toLowerCase().equals(IDashboardProfileConstants.STR_TRUE)){
            setAttribute(IDashboardProfileConstants.DASHBOARDPROFILES_XML_PROFILE_ATTRIBUTE_CAUSALCIHOMEPAGE, sCausalCIHomePage);
        }else if(sCausalCIHomePage.toLowerCase().equals(IDashboardProfileConstants.STR_FALSE)){
            setAttribute(IDashboardProfileConstants.DASHBOARDPROFILES_XML_PROFILE_ATTRIBUTE_CAUSALCIHOMEPAGE, sCausalCIHomePage);
        }else{
            return IDashboardProfileConstants.FAILURE;
        }

        return IDashboardProfileConstants.SUCCESS;
    }

    public int setDashboardProfileCausalCIHomePageValue(boolean bCausalCIHomePage){

        if(bCausalCIHomePage){
            setAttribute(IDashboardProfileConstants.DASHBOARDPROFILES_XML_PROFILE_ATTRIBUTE_CAUSALCIHOMEPAGE, IDashboardProfileConstants.STR_TRUE);
        }else{
            setAttribute(IDashboardProfileConstants.DASHBOARDPROFILES_XML_PROFILE_ATTRIBUTE_CAUSALCIHOMEPAGE, IDashboardProfileConstants.STR_FALSE);
        }
        return IDashboardProfileConstants.SUCCESS;
    }

    public int setDashboardProfileCausalCIHomePageValue(int iCusalCIHomePage){

        if(iCusalCIHomePage==IDashboardProfileConstants.INT_TRUE){
            setAttribute(IDashboardProfileConstants.DASHBOARDPROFILES_XML_PROFILE_ATTRIBUTE_CAUSALCIHOMEPAGE, IDashboardProfileConstants.STR_TRUE);
        }else if(iCusalCIHomePage==IDashboardProfileConstants.INT_FALSE){
            setAttribute(IDashboardProfileConstants.DASHBOARDPROFILES_XML_PROFILE_ATTRIBUTE_CAUSALCIHOMEPAGE, IDashboardProfileConstants.STR_FALSE);
        }else{
            return IDashboardProfileConstants.FAILURE;
        }
        return IDashboardProfileConstants.SUCCESS;
    }

    /**
     * Stores the admin flag as given; isAdminCreatedProfile and getIndexRelatedAttributes read it
     * back.
     */
    public int setDashboardProfileAdminValue(String sAdmin){

		if(null == sAdmin || sAdmin.equals(IDashboardProfileConstants.EMPTY_STRING)){
			return IDashboardProfileConstants.FAILURE;
		}

        if(sAdmin.toLowerCase().equals(IDashboardProfileConstants.STR_TRUE)){
            setAttribute(IDashboardProfileConstants.DASHBOARDPROFILES_XML_PROFILE_ATTRIBUTE_ADMIN, sAdmin);
        }else if(sAdmin.toLowerCase().equals(IDashboardProfileConstants.STR_FALSE)){
            setAttribute(IDashboardProfileConstants.DASHBOARDPROFILES_XML_PROFILE_ATTRIBUTE_ADMIN, sAdmin);
        }else{
            return IDashboardProfileConstants.FAILURE;
        }

        return IDashboardProfileConstants.SUCCESS;
    }

    public int setDashboardProfileAdminValue(boolean bAdmin){

        if(bAdmin){
            setAttribute(IDashboardProfileConstants.DASHBOARDPROFILES_XML_PROFILE_ATTRIBUTE_ADMIN, IDashboardProfileConstants.STR_TRUE);
        }else{
            setAttribute(IDashboardProfileConstants.DASHBOARDPROFILES_XML_PROFILE_ATTRIBUTE_ADMIN, IDashboardProfileConstants.STR_FALSE);
        }
        return IDashboardProfileConstants.SUCCESS;
    }

    public int setDashboardProfileAdminValue(int iAdmin){

        if(iAdmin==IDashboardProfileConstants.INT_TRUE){
            setAttribute(IDashboardProfileConstants.DASHBOARDPROFILES_XML_PROFILE_ATTRIBUTE_ADMIN, IDashboardProfileConstants.STR_TRUE);
        }else if(iAdmin==IDashboardProfileConstants.INT_FALSE){
            setAttribute(IDashboardProfileConstants.DASHBOARDPROFILES_XML_PROFILE_ATTRIBUTE_ADMIN, IDashboardProfileConstants.STR_FALSE);
        }else{
            return IDashboardProfileConstants.FAILURE;
        }
        return IDashboardProfileConstants.SUCCESS;
    }

    /**
     * Unlike the event, toolbar, graph, causal, admin and default string setters, this one stores
     * the lower-case constant rather than the argument, so "TRUE" is saved as "true" and
     * isDashBoardProfilePublic reports it as set.
     */
    public int setDashboardProfilePuclicValue(String sPublic){

		if(null == sPublic || sPublic.equals(IDashboardProfileConstants.EMPTY_STRING)){
			return IDashboardProfileConstants.FAILURE;
		}

        if(sPublic.toLowerCase().equals(IDashboardProfileConstants.STR_TRUE)){
            setAttribute(IDashboardProfileConstants.DASHBOARDPROFILES_XML_PROFILE_ATTRIBUTE_PUBLIC, IDashboardProfileConstants.STR_TRUE);
        }else if(sPublic.toLowerCase().equals(IDashboardProfileConstants.STR_FALSE)){
            setAttribute(IDashboardProfileConstants.DASHBOARDPROFILES_XML_PROFILE_ATTRIBUTE_PUBLIC, IDashboardProfileConstants.STR_FALSE);
        }else{
            return IDashboardProfileConstants.FAILURE;
        }
        return IDashboardProfileConstants.SUCCESS;
    }

    public int setDashboardProfilePuclicValue(boolean bPublic){

        if(bPublic){
            setAttribute(IDashboardProfileConstants.DASHBOARDPROFILES_XML_PROFILE_ATTRIBUTE_PUBLIC, IDashboardProfileConstants.STR_TRUE);
        }else{
            setAttribute(IDashboardProfileConstants.DASHBOARDPROFILES_XML_PROFILE_ATTRIBUTE_PUBLIC, IDashboardProfileConstants.STR_FALSE);
        }
        return IDashboardProfileConstants.SUCCESS;
    }

    public int setDashboardProfilePuclicValue(int iPublic){

        if(iPublic == IDashboardProfileConstants.INT_TRUE){
            setAttribute(IDashboardProfileConstants.DASHBOARDPROFILES_XML_PROFILE_ATTRIBUTE_PUBLIC, IDashboardProfileConstants.STR_TRUE);
        }else if(iPublic == IDashboardProfileConstants.INT_FALSE){
            setAttribute(IDashboardProfileConstants.DASHBOARDPROFILES_XML_PROFILE_ATTRIBUTE_PUBLIC, IDashboardProfileConstants.STR_FALSE);
        }else{
            return IDashboardProfileConstants.FAILURE;
        }
        return IDashboardProfileConstants.SUCCESS;
    }

    /**
     * Like the public setter, this stores the lower-case constant, so any letter case of true or
     * false reads back in a form isDashBoardViewForShow recognises.
     */
    public int setDashboardProfileShowValue(String sShow){

		if(null == sShow || sShow.equals(IDashboardProfileConstants.EMPTY_STRING)){
			return IDashboardProfileConstants.FAILURE;
		}

        if(sShow.toLowerCase().equals(IDashboardProfileConstants.STR_TRUE)){
            setAttribute(IDashboardProfileConstants.DASHBOARDPROFILES_XML_PROFILE_ATTRIBUTE_SHOW, IDashboardProfileConstants.STR_TRUE);
        }else if(sShow.toLowerCase().equals(IDashboardProfileConstants.STR_FALSE)){
            setAttribute(IDashboardProfileConstants.DASHBOARDPROFILES_XML_PROFILE_ATTRIBUTE_SHOW, IDashboardProfileConstants.STR_FALSE);
        }else{
            return IDashboardProfileConstants.FAILURE;
        }

        return IDashboardProfileConstants.SUCCESS;
    }

    public int setDashboardProfileShowValue(boolean bShow){

        if(bShow){
            setAttribute(IDashboardProfileConstants.DASHBOARDPROFILES_XML_PROFILE_ATTRIBUTE_SHOW, IDashboardProfileConstants.STR_TRUE);
        }else{
            setAttribute(IDashboardProfileConstants.DASHBOARDPROFILES_XML_PROFILE_ATTRIBUTE_SHOW, IDashboardProfileConstants.STR_FALSE);
        }
        return IDashboardProfileConstants.SUCCESS;
    }

    public int setDashboardProfileShowValue(int iShow){

        if(iShow==IDashboardProfileConstants.INT_TRUE){
            setAttribute(IDashboardProfileConstants.DASHBOARDPROFILES_XML_PROFILE_ATTRIBUTE_SHOW, IDashboardProfileConstants.STR_TRUE);
        }else if(iShow==IDashboardProfileConstants.INT_FALSE){
            setAttribute(IDashboardProfileConstants.DASHBOARDPROFILES_XML_PROFILE_ATTRIBUTE_SHOW, IDashboardProfileConstants.STR_FALSE);
        }else{
            return IDashboardProfileConstants.FAILURE;
        }
        return IDashboardProfileConstants.SUCCESS;
    }

    /**
     * Stored as given under the default key; isDefaultProfile reads it, and
     * getIndexRelatedAttributes does not copy it.
     */
    public int setDashboardProfileDefaultValue(String sDefault){

		if(null == sDefault || sDefault.equals(IDashboardProfileConstants.EMPTY_STRING)){
			return IDashboardProfileConstants.FAILURE;
		}

        if(sDefault.toLowerCase().equals(IDashboardProfileConstants.STR_TRUE)){
            setAttribute(IDashboardProfileConstants.DASHBOARDPROFILES_XML_PROFILE_ATTRIBUTE_DEFAULT, sDefault);
        }else if(sDefault.toLowerCase().equals(IDashboardProfileConstants.STR_FALSE)){
            setAttribute(IDashboardProfileConstants.DASHBOARDPROFILES_XML_PROFILE_ATTRIBUTE_DEFAULT, sDefault);
        }else{
            return IDashboardProfileConstants.FAILURE;
        }

        return IDashboardProfileConstants.SUCCESS;
    }

    public int setDashboardProfileDefaultValue(boolean bDefault){

        if(bDefault){
            setAttribute(IDashboardProfileConstants.DASHBOARDPROFILES_XML_PROFILE_ATTRIBUTE_DEFAULT, IDashboardProfileConstants.STR_TRUE);
        }else{
            setAttribute(IDashboardProfileConstants.DASHBOARDPROFILES_XML_PROFILE_ATTRIBUTE_DEFAULT, IDashboardProfileConstants.STR_FALSE);
        }
        return IDashboardProfileConstants.SUCCESS;
    }

    public int setDashboardProfileDefaultValue(int iDefault){

        if(iDefault==IDashboardProfileConstants.INT_TRUE){
            setAttribute(IDashboardProfileConstants.DASHBOARDPROFILES_XML_PROFILE_ATTRIBUTE_DEFAULT, IDashboardProfileConstants.STR_TRUE);
        }else if(iDefault==IDashboardProfileConstants.INT_FALSE){
            setAttribute(IDashboardProfileConstants.DASHBOARDPROFILES_XML_PROFILE_ATTRIBUTE_DEFAULT, IDashboardProfileConstants.STR_FALSE);
        }else{
            return IDashboardProfileConstants.FAILURE;
        }
        return IDashboardProfileConstants.SUCCESS;
    }

    /**
     * Each plain getter returns whatever text is stored, or null when the key is unset or no map
     * is attached; no default is substituted.
     */
    public String getDashboardProfileName() {
		return (String)getAttribute(IDashboardProfileConstants.DASHBOARDPROFILES_XML_PROFILE_ATTRIBUTE_NAME);
	}

	public String getDashboardProfileDesc() {
		return (String)getAttribute(IDashboardProfileConstants.DASHBOARDPROFILES_XML_PROFILE_ATTRIBUTE_DESC);
	}

	public String getDashboardProfileAdminValue() {
		return (String)getAttribute(IDashboardProfileConstants.DASHBOARDPROFILES_XML_PROFILE_ATTRIBUTE_ADMIN);
    }

    public String getDashboardProfilePublicValue() {
		return (String)getAttribute(IDashboardProfileConstants.DASHBOARDPROFILES_XML_PROFILE_ATTRIBUTE_PUBLIC);
    }

    public String getDashboardViewShowValue() {
		return (String)getAttribute(IDashboardProfileConstants.DASHBOARDPROFILES_XML_PROFILE_ATTRIBUTE_SHOW);
    }

    public String getDashboardProfileUserName() {
		return (String)getAttribute(IDashboardProfileConstants.DASHBOARDPROFILES_XML_PROFILE_ATTRIBUTE_USERNAME);
	}

	/**
	 * Returns the flattened form, for example "admin, ops", as written by either roles setter.
	 */
	public String getDashboardProfileRolesInString() {
		return (String)getAttribute(IDashboardProfileConstants.DASHBOARDPROFILES_XML_PROFILE_ATTRIBUTE_ROLES);
    }

    public String getDashboardProfileCellName() {
		return (String)getAttribute(IDashboardProfileConstants.DASHBOARDPROFILES_XML_PROFILE_ATTRIBUTE_CELLNAME);
    }

    public String getDashboardProfileTypeOfDashboard() {
		return (String)getAttribute(IDashboardProfileConstants.DASHBOARDPROFILES_XML_PROFILE_ATTRIBUTE_TYPEOFDASHBOARD);
    }

    public String getDashboardProfileComponentSelectionMethod() {
		return (String)getAttribute(IDashboardProfileConstants.DASHBOARDPROFILES_XML_PROFILE_ATTRIBUTE_COMPONENTSELECTIONMETHOD);
    }

    /**
     * Returns the comma-separated text; use getDashboardProfileFilterSlotsInList for the split
     * form.
     */
    public String getDashboardProfileFiliterSlotsInString() {
		return (String)getAttribute(IDashboardProfileConstants.DASHBOARDPROFILES_XML_PROFILE_ATTRIBUTE_FILTERSLOTS);
    }

    public String getDashboardProfileStaticCIsInString() {
		return (String)getAttribute(IDashboardProfileConstants.DASHBOARDPROFILES_XML_PROFILE_ATTRIBUTE_STAICCOMPONENTTOSHOW);
    }

    public String getDashboardProfilePaneFormat() {
		return (String)getAttribute(IDashboardProfileConstants.DASHBOARDPROFILES_XML_PROFILE_ATTRIBUTE_PANEFORMAT);
    }

    public String getDashboardProfileEventPaneValue() {
		return (String)getAttribute(IDashboardProfileConstants.DASHBOARDPROFILES_XML_PROFILE_ATTRIBUTE_EVENTPANE);
    }

    public String getDashboardProfileEventPaneToolbarValue() {
		return (String)getAttribute(IDashboardProfileConstants.DASHBOARDPROFILES_XML_PROFILE_ATTRIBUTE_EVENTPANETOOLBAR);
    }

    public String getDashboardProfileGraphPaneValue() {
		return (String)getAttribute(IDashboardProfileConstants.DASHBOARDPROFILES_XML_PROFILE_ATTRIBUTE_GRAPHPANE);
    }

    public String getDashboardProfileCausalCIHomepageValue() {
		return (String)getAttribute(IDashboardProfileConstants.DASHBOARDPROFILES_XML_PROFILE_ATTRIBUTE_CAUSALCIHOMEPAGE);
    }

    public String getDashboardProfileDefaultValue() {
		return (String)getAttribute(IDashboardProfileConstants.DASHBOARDPROFILES_XML_PROFILE_ATTRIBUTE_DEFAULT);
    }

    /**
     * Splits the stored roles text on commas, trims each part and keeps the order, so "admin, ops"
     * gives [admin, ops]. StringTokenizer skips empty parts between adjacent commas, so "a,,b"
     * gives [a, b], and an empty stored string gives an empty list. The stored value goes straight
     * to the tokenizer, so roles should be set before calling this.
     */
    public ArrayList getDashboardProfileRolesInList() {
		String sRoles = (String)getAttribute(IDashboardProfileConstants.DASHBOARDPROFILES_XML_PROFILE_ATTRIBUTE_ROLES);
	    StringTokenizer stRoles = new StringTokenizer(sRoles, IDashboardProfileConstants.STR_COMMA);
		ArrayList arrLst = new ArrayList();
		while(stRoles.hasMoreTokens()){
			// Trimming removes the space that list toString puts after each comma, along with any
			// spaces typed around the commas.
			String sRole = stRoles.nextToken().trim();
			arrLst.add(sRole);
		}
        return arrLst;
	}

	/**
	 * Same split-and-trim as the roles reader, applied to the static component list.
	 */
	public ArrayList getDashboardProfileStaticCIsInList() {
        String sCIs = (String)getAttribute(IDashboardProfileConstants.DASHBOARDPROFILES_XML_PROFILE_ATTRIBUTE_STAICCOMPONENTTOSHOW);
	    StringTokenizer stCIs = new StringTokenizer(sCIs, IDashboardProfileConstants.STR_COMMA);
		ArrayList listCIs = new ArrayList();
		while(stCIs.hasMoreTokens()){
			String sCI = stCIs.nextToken().trim();
			listCIs.add(sCI);
		}
        return listCIs;
	}

    /**
     * Same split-and-trim again, but the result is a LinkedList rather than an ArrayList.
     */
    public List getDashboardProfileFilterSlotsInList() {
		String sFilterSlots = (String)getAttribute(IDashboardProfileConstants.DASHBOARDPROFILES_XML_PROFILE_ATTRIBUTE_FILTERSLOTS);
	        StringTokenizer stFilterSlots = new StringTokenizer(sFilterSlots, IDashboardProfileConstants.STR_COMMA);
		List FSList = new LinkedList();
		while(stFilterSlots.hasMoreTokens()){
			String sFilterSlot = stFilterSlots.nextToken().trim();
			FSList.add(sFilterSlot);
		}
        return FSList;
	}

    /**
     * True only for the exact text "true"; null, "false" and other letter cases such as "True" all
     * give false.
     */
    public boolean isAdminCreatedProfile(){
        String sValue = (String)getAttribute(IDashboardProfileConstants.DASHBOARDPROFILES_XML_PROFILE_ATTRIBUTE_ADMIN);
        if(IDashboardProfileConstants.STR_TRUE.equals(sValue)){
            return true;
        }else{
            return false;
        }
    }

    /**
     * Reads the public key written by the setDashboardProfilePuclicValue overloads, which always
     * store lower-case text.
     */
    public boolean isDashBoardProfilePublic(){
        String sValue = (String)getAttribute(IDashboardProfileConstants.DASHBOARDPROFILES_XML_PROFILE_ATTRIBUTE_PUBLIC);
        if(IDashboardProfileConstants.STR_TRUE.equals(sValue)){
            return true;
        }else{
            return false;
        }
    }

        /**
         * Reads the same public key as isDashBoardProfilePublic, so the two methods always return
         * the same answer.
         */
        public boolean isDashBoardViewForPublic(){

            String sValue = (String)getAttribute(IDashboardProfileConstants.DASHBOARDPROFILES_XML_PROFILE_ATTRIBUTE_PUBLIC);
            if(IDashboardProfileConstants.STR_TRUE.equals(sValue)){
                return true;
            }else{
                return false;
            }
        }

        /**
         * The null branch gives the same false that STR_TRUE.equals(null) would.
         */
        public boolean isDashBoardViewForShow(){

            String sValue = (String)getAttribute(IDashboardProfileConstants.DASHBOARDPROFILES_XML_PROFILE_ATTRIBUTE_SHOW);
            if(sValue != null){
                if(IDashboardProfileConstants.STR_TRUE.equals(sValue)){
                    return true;
                }else{
                    return false;
                }
            }else{
                return false;
            }
        }

        /**
         * Exact, case-sensitive match against "true", like the other flag readers.
         */
        public boolean isDefaultProfile(){
            String sValue = (String)getAttribute(IDashboardProfileConstants.DASHBOARDPROFILES_XML_PROFILE_ATTRIBUTE_DEFAULT);

            if(IDashboardProfileConstants.STR_TRUE.equals(sValue)){
                return true;
            }else{
                return false;
            }
        }

        /**
         * A flag stored as "True" through the string setter reads as false here, because the
         * comparison is exact.
         */
        public boolean isEventPaneToShow(){
            String sValue = (String)getAttribute(IDashboardProfileConstants.DASHBOARDPROFILES_XML_PROFILE_ATTRIBUTE_EVENTPANE);

            if(IDashboardProfileConstants.STR_TRUE.equals(sValue)){
                return true;
            }else{
                return false;
            }
        }

        /**
         * Reads the eventtoolbar key; unset gives false.
         */
        public boolean isEventPaneToolbarToShow(){
            String sValue = (String)getAttribute(IDashboardProfileConstants.DASHBOARDPROFILES_XML_PROFILE_ATTRIBUTE_EVENTPANETOOLBAR);

            if(IDashboardProfileConstants.STR_TRUE.equals(sValue)){
                return true;
            }else{
                return false;
            }
        }

        /**
         * Reads the causalCIhomepage key; unset gives false.
         */
        public boolean isCausalCIHomepageToShow(){
            String sValue = (String)getAttribute(IDashboardProfileConstants.DASHBOARDPROFILES_XML_PROFILE_ATTRIBUTE_CAUSALCIHOMEPAGE);

            if(IDashboardProfileConstants.STR_TRUE.equals(sValue)){
                return true;
            }else{
                return false;
            }
        }

        /**
         * Reads the graphpane key; unset gives false.
         */
        public boolean isGraphPaneToShow(){
            String sValue = (String)getAttribute(IDashboardProfileConstants.DASHBOARDPROFILES_XML_PROFILE_ATTRIBUTE_GRAPHPANE);

            if(IDashboardProfileConstants.STR_TRUE.equals(sValue)){
                return true;
            }else{
                return false;
            }
        }

        /**
         * Reads the same causalCIhomepage key as isCausalCIHomepageToShow, so the two methods
         * always agree.
         */
        public boolean isCausalCIHomepagePaneToShow(){
            String sValue = (String)getAttribute(IDashboardProfileConstants.DASHBOARDPROFILES_XML_PROFILE_ATTRIBUTE_CAUSALCIHOMEPAGE);

            if(IDashboardProfileConstants.STR_TRUE.equals(sValue)){
                return true;
            }else{
                return false;
            }
        }
    }
