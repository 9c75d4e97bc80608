package com.zaldetra.sas.domain.notebook;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * This class stores all the pages that form the notebook. It's serializable. Main container that contains all notebook related pages.
 *
 */
public class NotebookConfiguration implements Serializable, Externalizable
{
	
	/**
	 * Public and also returned by getPages, so the list can be changed from outside without
	 * addPage.
	 */
	public List<NotebookPage> lstPages;
	
	/***
	 * Constructor
	 */
	public NotebookConfiguration()
	{
		lstPages = new ArrayList<NotebookPage>();
	}
	
	public List<NotebookPage> getPages()
	{
		return lstPages;
	}
	
	/**
	 * @param lstPages
	 */
	public void setPages(List<NotebookPage> lstPages)
	{
		// Replaces the list as given; after passing null, addPage throws NullPointerException.
		this.lstPages = lstPages;
	}
	
	/**
	 * @param page
	 */
	public void addPage(NotebookPage page)
	{
		lstPages.add(page);
	}
	
	@SuppressWarnings("unchecked")
	public void readExternal(ObjectInput input) throws IOException,ClassNotFoundException
	{
		// The stream holds only the page list, and the list read here replaces the current one.
		lstPages = (List<NotebookPage>)input.readObject();
	}

	public void writeExternal(ObjectOutput output) throws IOException
	{
		output.writeObject(lstPages);
	}	

}
