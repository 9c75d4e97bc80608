package com.zaldetra.sas.domain.notebook;

import com.zaldetra.sas.domain.user.User;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.Serializable;
import java.util.List;

/**
 * This Class implements data object member variables and functions
 * for the Notebook context details.
 * This class contains the general information of the Notebook, such as the
 * event, the cell and the details of the user logged in.
 *
 */
public class NotebookContext implements Serializable, Externalizable
{
	private User  mUserContext = null;
	private String mNoteBookContextID = null;
	private String mEventID = null;
	private String mEventClass = null;
	private String mCellName = null;
	/**
	 * -1 is the handle left in place when the empty constructor is used.
	 */
	private int mEventHandle = -1;
	private List<String> mTabsList = null;
	
	/**
	 * Empty Constructor for the class
	 */
	public NotebookContext()
	{

	}

	/**
	 * @param strCellName
	 * @param userCtx
	 * @param strNoteBookID
	 * @param strEventID
	 * @param strEventClass
	 * @param nEventHandle
	 */
	public NotebookContext(String strCellName, User userCtx, String strNoteBookID,
								String strEventID, String strEventClass,int nEventHandle)
	{
		// After the empty constructor, every field is overwritten except the tabs list, which
		// stays null until setTabsList.
		this();
		
		mCellName = strCellName;
		mNoteBookContextID = strNoteBookID;
		mEventID = strEventID;
		mEventClass = strEventClass;
		mEventHandle = nEventHandle;
		mUserContext = userCtx;
	}

	/**
	 *@return user information
	 */
	public User getUserContext()
	{
		return mUserContext;
	}

	/**
	 *@return notebook id
	 */
	public String getNoteBookContextID()
	{
		return mNoteBookContextID;
	}
	
	public String getEventID()
	{
		return mEventID;
	}
	
	public String getEventClass()
	{
		return mEventClass;
	}
	
	public String getCellName()
	{
		return mCellName;
	}
	
	public int getEventHandle()
	{
		return mEventHandle;
	}
	
	
	
	/**
	 * @param userctx
	 */
	public void setUserContext(User userctx)
	{
		this.mUserContext = userctx;
	}

	/**
	 * @param noteBookID
	 */
	public void setNoteBookContextID(String noteBookID)
	{
		this.mNoteBookContextID = noteBookID;
	}
	
	public void setEventID(String strEventID)
	{
		mEventID = strEventID;
	}
	
	public void setEventClass(String strEventClass)
	{
		mEventClass = strEventClass;
	}
	
	public void setCellName(String strCellName)
	{
		mCellName = strCellName;
	}
	
	public void setEventHandle(int nEventHandle)
	{
		mEventHandle = nEventHandle;
	}
	
	/**
     * Get the list of views present in the notebook
     * @return
     */
    public List<String> getTabsList()
    {
        // Returns the stored list itself, and null until it is set.
        return mTabsList;
    }

    /**
     * Set the list of views of the notebook
     * @param tabsList
     */
    public void setTabsList(List<String> tabsList)
    {
        this.mTabsList = tabsList;
    }
	
	@SuppressWarnings("unchecked")
	public void readExternal(ObjectInput input) throws IOException,ClassNotFoundException
	{
		// Reads in the exact order writeExternal writes: user, context id, event id, event class,
		// cell name, handle as int, tabs list. Both methods must change together.
		mUserContext  = (User)input.readObject();
		mNoteBookContextID = (String)input.readObject();
		mEventID = (String)input.readObject();
		mEventClass = (String)input.readObject();
		mCellName = (String)input.readObject();
		mEventHandle = input.readInt();
		// Unchecked cast; element types are not checked here, so a list of other types fails only
		// when its elements are used.
		mTabsList = (List<String>)input.readObject();
		
	}

	public void writeExternal(ObjectOutput output) throws IOException
	{
		// writeObject needs the user object to be serializable or null.
		output.writeObject(mUserContext);
		output.writeObject(mNoteBookContextID);
		output.writeObject(mEventID);
		output.writeObject(mEventClass);
		output.writeObject(mCellName);
		output.writeInt(mEventHandle);
		// A null tabs list is written as null and read back as null.
		output.writeObject(mTabsList);
	}
}
