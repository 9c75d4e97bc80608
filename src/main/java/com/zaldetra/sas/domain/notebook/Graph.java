package com.zaldetra.sas.domain.notebook;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * This Class contains all the information necessary to render the graphical
 * details of an alarm.
 */
public class Graph implements Serializable,Externalizable
{
    /**
     * Fixed version id; it is still compared on load even though the fields are written by
     * writeExternal.
     */
    private static final long serialVersionUID = 1L;

	/**
	 * One point on the graph; -1 on an axis means the value was never set, but addGraphCoordinate
	 * always sets both.
	 */
	private static class GraphCoordinates implements Serializable
	{
		private int mXCordinate;
		private int mYCordinate;
		
		public GraphCoordinates()
		{
			mXCordinate = -1;
			mYCordinate = -1;
		}
		
		public int getXCordinate()
		{
			return mXCordinate;
		}

		/**
		 * @param cordinate
		 */
		public void setXCordinate(int cordinate)
		{
			mXCordinate = cordinate;
		}

		public int getYCordinate()
		{
			return mYCordinate;
		}

		/**
		 * @param cordinate
		 */
		public void setYCordinate(int cordinate)
		{
			mYCordinate = cordinate;
		}

	}
	
	/**
	 * Times here are plain ints, not dates; -1 means the value was never set.
	 */
	public int getAlarmCreationTime()
	{
		return mAlarmCreationTime;
	}

	/**
	 * @param alarmCreationTime
	 */
	public void setAlarmCreationTime(int alarmCreationTime)
	{
		mAlarmCreationTime = alarmCreationTime;
	}

    /**
     * @return unique ID of the alarm
     */
    public String getAlarmID() {
        return mAlarmID;
    }

    /**
     * Sets a unique ID for the alarm
     * 
     * @param strAlarmID the alarm ID
     */
    public void setAlarmID(String strAlarmID) {
        mAlarmID = strAlarmID; 
    }
    
	public int getDataCollectionStartTime()
	{
		return mDataCollectionStartTime;
	}

	/**
	 * @param dataCollectionStartTime
	 */
	public void setDataCollectionStartTime(int dataCollectionStartTime)
	{
		mDataCollectionStartTime = dataCollectionStartTime;
	}

	public int getDataCollectionEndTime()
	{
		return mDataCollectionEndTime;
	}

	/**
	 * @param dataCollectionEndTime
	 */
	public void setDataCollectionEndTime(int dataCollectionEndTime)
	{
		mDataCollectionEndTime = dataCollectionEndTime;
	}


	/**
     * default Constructor. This constructor initializes the graph structure
     * which consists of the coordinates on a graph along with the start and
     * stop time of each of the data collection for a cell. It has the following
     * instance variables.
     * mLstGraphCoordinates - list of the coordinates on the graph
     * mAlarmCreationTime - time of alarm creation
     * mDataCollectionStartTime - time of starting of datacollection
     * mDataCollectionEndTime - time of ending of datacollection
	 */
	public Graph()
	{
	    // Externalizable loading calls this public no-argument constructor, then readExternal
	    // overwrites every field. Otherwise the point list starts empty, -1 marks each time as
	    // unset and the alarm id is null.
	    mLstGraphCoordinates = new ArrayList<Graph.GraphCoordinates>();
        mAlarmCreationTime = -1;
        mDataCollectionStartTime = -1;
        mDataCollectionEndTime = -1;
        mAlarmID = null;
	}
	
	/**
	 * Returns the live list, so callers that add or remove entries change this graph.
	 */
	public List<GraphCoordinates> getGraphCoordinatesObject()
	{
		return mLstGraphCoordinates;
	}
	
	/**
	 * This method is used to add the X,Y coordinate into the lstGraph.
	 * 
	 * @param nXCordinate	X-Cordinates the axis
	 * @param nYCordinate	Y-cordinates on the axis
	 */
	public void addGraphCoordinate(int nXCordinate, int nYCordinate)
	{
		// Each call appends a new point; duplicates are kept and list order follows call order.
		GraphCoordinates graphCoordinates;
		graphCoordinates = new GraphCoordinates();
		
		graphCoordinates.setXCordinate(nXCordinate);
		graphCoordinates.setYCordinate(nYCordinate);
		
		mLstGraphCoordinates.add(graphCoordinates);
	}
    
    /* (non-Javadoc)
     * @see java.io.Externalizable#readExternal(java.io.ObjectInput)
     */
    @SuppressWarnings("unchecked")
    public void readExternal(ObjectInput input) throws IOException,
            ClassNotFoundException {
        // Must read in exactly the order writeExternal writes: point list, creation time, start
        // time, end time, then alarm id. The two methods change together or existing streams
        // become unreadable.
        mLstGraphCoordinates = (List<GraphCoordinates>)input.readObject();
        mAlarmCreationTime = input.readInt();
        mDataCollectionStartTime = input.readInt();
        mDataCollectionEndTime = input.readInt();
        mAlarmID = (String)input.readObject();
    }

    /* (non-Javadoc)
     * @see java.io.Externalizable#writeExternal(java.io.ObjectOutput)
     */
    public void writeExternal(ObjectOutput out) throws IOException {
        // The field order here defines the stream format that readExternal expects.
        out.writeObject(mLstGraphCoordinates);
        out.writeInt(mAlarmCreationTime);
        out.writeInt(mDataCollectionStartTime);
        out.writeInt(mDataCollectionEndTime);
        out.writeObject(mAlarmID);
    }

	/*	Instance variable declaration	*/
	
	List<GraphCoordinates> mLstGraphCoordinates = null;
	private int mAlarmCreationTime = -1;
	private int mDataCollectionStartTime = -1;
	private int mDataCollectionEndTime = -1;
	private String mAlarmID = null;
}
