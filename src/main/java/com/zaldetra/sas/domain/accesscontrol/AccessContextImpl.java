/*
 * Mutable holder implementing AccessContext with one field per property; each setter replaces its
 * field and each getter returns it as stored. The constructors fill different subsets of fields
 * and leave the rest null, so callers must know which constructor or setters populated the object.
 */
package com.zaldetra.sas.domain.accesscontrol;

import com.zaldetra.sas.domain.NGPComponent;
import com.zaldetra.sas.domain.user.User;

import java.util.List;

public class AccessContextImpl implements AccessContext {

	private String cellName;
	private String userId;
	private List<String> cellUserGroups;
	private NGPComponent _ngpComponent;
	private User user;
	
	public AccessContextImpl() {
		//Empty implementation
	}
	
	public AccessContextImpl(String cellname, String userid) {
		cellName = cellname;
		userId = userid;
	}

	public AccessContextImpl(String cellname, String userid, List<String> list) {
		cellName = cellname;
		userId = userid;
		cellUserGroups = list;
	}
	/**
	 * Leaves cellName, cellUserGroups and user null; only the component and user ID are set.
	 */
	public AccessContextImpl(NGPComponent component, String userid){
		_ngpComponent = component;
		userId = userid;
	}
	/**
	 * Sets the component and the User object but not userId, so getUserId returns null here unless
	 * setUserId is called later.
	 */
	public AccessContextImpl(NGPComponent component, User user){
		_ngpComponent = component;
		this.user = user;
	}

	public String getCellName() {
		return cellName;
	}

	public void setCellName(String cellname) {
		cellName = cellname;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String uid) {
		userId = uid;
	}

	public List<String> getCellUserGroups() {
		return cellUserGroups;
	}

	public void setCellUserGroups(List<String> list) {
		cellUserGroups = list;
	}

	public NGPComponent getNGPComponent() {
		return _ngpComponent;
	}

	public void setNGPComponent(NGPComponent component) {
		_ngpComponent = component;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User userObj) {
		user = userObj;
	}

}
