/*
 * Holds a notebook context ID together with a map of named detail values. The map is never null.
 * The no-argument constructor creates an empty HashMap, and the other constructor replaces it only
 * with a non-null argument, which is then held by reference rather than copied.
 */
package com.zaldetra.sas.domain.notebook;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * This class stores information about the notebook. All details are stored in a generic map.
 *
 */
public class NotebookDetails implements Serializable
{
	private String mNoteBookContextID = null;
	private Map<String,Object> mMapNoteBookDetails = null;
	
	/**
	 * Empty Constructor	 
	 */
	public NotebookDetails()
	{
		mMapNoteBookDetails = new HashMap<String,Object>();
	}
	
	/**
	 * @param strNoteBookID 
	 * @param mapNoteBookDetails	 
	 */
	public NotebookDetails(String strNoteBookID,Map<String,Object> mapNoteBookDetails)
	{
		this();
		
		if(null != strNoteBookID)
			mNoteBookContextID = strNoteBookID;
		
		if(null != mapNoteBookDetails)
			mMapNoteBookDetails = mapNoteBookDetails; 
	}
	
	
	public String getNoteBookContextID()
	{
		return mNoteBookContextID;
	}
	
	public Map<String,Object> getNoteBookDetails()
	{
		return mMapNoteBookDetails;
	}
	
	/**
	 * @param noteBookContextID
	 */
	public void setNoteBookContextID(String noteBookContextID)
	{
		this.mNoteBookContextID = noteBookContextID;
	}
	
	/**
	 * @param mapNoteBookDetails
	 */
	public void setNoteBookDetails(Map<String,Object> mapNoteBookDetails)
	{
		// A null or empty map is ignored. Otherwise its entries are merged in, overwriting values
		// under equal keys and keeping keys the argument does not contain.
		if(null != mapNoteBookDetails && mapNoteBookDetails.size() > 0)
			mMapNoteBookDetails.putAll(mapNoteBookDetails);
		else
			return;
	}
	
	/**
	 * @param strAttributeName
	 * @param attributeValue
	 */
	public void setNoteBookDetails(String strAttributeName,Object attributeValue)
	{
		// Skips the put when the name is null or only whitespace, or when the value is null. The
		// name is stored untrimmed, so " rate" and "rate" are different keys.
		if(null != strAttributeName && (strAttributeName.trim().length() > 0) && null != attributeValue)
			mMapNoteBookDetails.put(strAttributeName,attributeValue);
		else
			return;
	}
}
