/*
 * Mutable bean with no explicit constructor: the user, home cell name and host URI start null and
 * the view type starts at 0 until their setters are called.
 */
package com.zaldetra.sas.domain.ci;

import com.zaldetra.sas.domain.user.User;

/**
 * Holds the user, view type, home cell and host URI of a menu request.
 * 
 */

public class MenuContext
{
    private int    viewType;
    /**
     * Holds the reference passed to setUser, with no copy made.
     */
    private User   user;
    private String homeCellName;
    private String hostUri;

    
	public String getHostUri() {
		return hostUri;
	}

	public void setHostUri(String hostUri) {
		this.hostUri = hostUri;
	}

	public String getHomeCellName() 
	{
		return homeCellName;
	}

	public void setHomeCellName(String homeCellName) 
	{
		this.homeCellName = homeCellName;
	}

	public void setViewType(int viewType) 
    {
    	this.viewType = viewType;
    }

    public int getViewType() 
    {
    	return viewType;
    }

	public void setUser (User user)
	{
		this.user = user;
	}

	public User getUser ()
	{
		return user;
	}
}
