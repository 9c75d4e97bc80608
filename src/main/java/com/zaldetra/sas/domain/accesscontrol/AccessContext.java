/*
 * Contract for an access-check context, made of get/set pairs for the cell name, user ID, cell
 * user groups, a component and a User; nothing here validates the values.
 */
package com.zaldetra.sas.domain.accesscontrol;

import com.zaldetra.sas.domain.NGPComponent;
import com.zaldetra.sas.domain.user.User;

import java.util.List;

public interface AccessContext {
	public String getCellName();
	public void setCellName(String cellname);
	public String getUserId();
	public void setUserId(String uid);
	public List<String> getCellUserGroups();
	public void setCellUserGroups(List<String> list);
	public NGPComponent getNGPComponent();
	public void setNGPComponent(NGPComponent component);
	public User getUser();
	public void setUser(User userObj);
}
