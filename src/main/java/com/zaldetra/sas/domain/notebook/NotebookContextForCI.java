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
 * data item, the cell and the details of the user logged in.
 *
 */
public class NotebookContextForCI implements Serializable, Externalizable
{
	private User	mUserContext		= null;
	private String	mNoteBookContextID	= null;
	/**
	 * Data id and class name take the place of the event id and class used by the event context.
	 */
	private String	mDataID				= null;
	private String	mClassName			= null;
	private String	mCellName			= null;
	private int		mDataHandle			= -1;

	private List<String> mTabsList = null;
	
	/**
	 * Empty Constructor for the class
	 */
	public NotebookContextForCI()
	{

	}

	/**
	 * @param strCellName
	 * @param userCtx
	 * @param strNoteBookID
	 * @param strDataID
	 * @param strDataClass
	 * @param nDataHandle
	 */
	public NotebookContextForCI(String strCellName, User userCtx, String strNoteBookID, String strDataID, String strDataClass, int nDataHandle)
	{
		// After the empty constructor, every field is overwritten except the tabs list, which
		// stays null until setTabsList.
		this();

		mCellName = strCellName;
		mNoteBookContextID = strNoteBookID;
		mDataID = strDataID;
		mClassName = strDataClass;
		mDataHandle = nDataHandle;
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

	/**
	 *@return data id
	 */
	public String getDataID()
	{
		return mDataID;
	}

	/**
	 * getDataClass and setDataClass read and write the field mClassName.
	 */
	public String getDataClass()
	{
		return mClassName;
	}

	public String getCellName()
	{
		return mCellName;
	}

	public int getDataHandle()
	{
		return mDataHandle;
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

	public void setDataID(String strDataID)
	{
		mDataID = strDataID;
	}

	public void setDataClass(String strDataClass)
	{
		mClassName = strDataClass;
	}

	public void setCellName(String strCellName)
	{
		mCellName = strCellName;
	}

	public void setDataHandle(int nDataHandle)
	{
		mDataHandle = nDataHandle;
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
    public void readExternal(ObjectInput input) throws IOException, ClassNotFoundException
	{
		// Reads in the exact order writeExternal writes: user, context id, data id, class name,
		// cell name, handle as int, tabs list. Both methods must change together.
		mUserContext = (User) input.readObject();
		mNoteBookContextID = (String) input.readObject();
		mDataID = (String) input.readObject();
		mClassName = (String) input.readObject();
		mCellName = (String) input.readObject();
		mDataHandle = input.readInt();
		// Unchecked cast; element types are not checked here, so a list of other types fails only
		// when its elements are used.
		mTabsList = (List<String>)input.readObject();
	}

    public void writeExternal(ObjectOutput output) throws IOException
	{
		// writeObject needs the user object to be serializable or null.
		output.writeObject(mUserContext);
		output.writeObject(mNoteBookContextID);
		output.writeObject(mDataID);
		output.writeObject(mClassName);
		output.writeObject(mCellName);
		output.writeInt(mDataHandle);
		output.writeObject(mTabsList);
	}
}
