package com.zaldetra.sms.util;

import java.io.Serializable;

/**
 * The CellIdentifier class is a container for providing a unique
 * String identifier for a cell connection.
 * 
 *
 */
public class CellIdentifier implements Identifier, Serializable, Comparable {

	/**
	 * The unique name for this cell.
	 */
	private String _cellName;

	/*
	 * Timestamp for the most recent Connected event from a cell connection.
	 */
	private long connectedEventTimeStamp = 0;
	
	/*
	 * Timestamp for the most recent Connecting event from a cell connection.
	 */
	private long connectingEventTimeStamp = 0;
	
	/*
	 * Indicates if the Connected event for a cell connection (Transport)
	 * has been successfully handled.
	 */
	private boolean connectedEventHandled = false;

	/*
	 * Timestamp for the most recent occurence of a Primary Cell
	 * that went Down.
	 */
	private long primaryCellDownTimeStamp = 0;
	
	/* 
	 * Represents whether the particular instance of activated Backup Cell
	 * is associated to the "active" Primary Cell.
	 */
	private boolean isCellActive = true;
	
	
	/* 
	 * Indicates whether this cell corresponds to a Primary or Backup Connection.
	 */
	private boolean isPrimaryConnection = true;

	/**
	 * Constructor for CellIdentifier
	 * @param cellName The name for this connection
	 */
	public CellIdentifier(String cellName) {
		_cellName = cellName;
	}
	
	
	/**
	 * Leaves the name null; hashCode and compareTo throw NullPointerException until setCellName is
	 * called.
	 */
	public CellIdentifier() {
	}
	
	/**
	 * Setter for this cell's string name. 
	 * @param cellName A String representing the name of the cell.
	 */
	public void setCellName(String cellName) {
		// Renaming changes hashCode. Remove a cell from any hash-based collection before renaming
		// it and add it again afterwards.
		_cellName = cellName;
	}
	
	/**
	 * Accessor method for this cell's String name.
	 * @return This cell's String name
	 */
	public String getCellName() {
		return _cellName;
	}

	/**
	 * Method used to extract the identifier for this connection
	 * @return The identifier
	 */
	public String getIdentifier(){
		return _cellName;
	}

	/**
	 * Method used to extract the identifier for this connection
	 * @return The identifier
	 */
	public String toString(){
		return _cellName;
	}

	/**
	 * Method used to compare a supplied object against this CellIdentifier
	 * object to check for equality between the two.
	 * @param testObj The object to test for equality with this CellIdentifier
	 * @return A <code>boolean</code> indicating if the supplied object is equal to this 
	 * CellIdentifier.  If the supplied reference is another CellIdentifier and
	 * its identifier is the same as this identifier, ignoring case, then this method will return true.
	 */
	public boolean equals(Object testObj) {
		boolean equals = false;
		
		if(testObj instanceof CellIdentifier){
			CellIdentifier ci = (CellIdentifier) testObj;
			// "CellA" and "cella" are equal. The argument's name must be non-null, or this throws
			// NullPointerException.
			equals = ci.getIdentifier().equalsIgnoreCase(getIdentifier());
		}

		return equals;
	}

	/**
	 * Utility method used to generate a hash value from the String identifier for this connection
	 * @return The hash of the String identifier
	 */
	public int hashCode(){
		// hash of the lower-cased identifier string, consistent with the case-insensitive equals
		return _cellName.toLowerCase().hashCode();
	}

	/**
	 * Ordering is case-sensitive while equals is not, so "CellA" and "cella" are equal but compare
	 * as nonzero. Any object is accepted and ordered by its toString.
	 */
	public int compareTo(Object other) {
		return this.toString().compareTo(other.toString());
	}
	
	/**
	 * Timestamps start at 0 and are stored as given; this class never compares or validates them.
	 */
	public void setConnectedTimeStamp(long timeStamp) {
		this.connectedEventTimeStamp = timeStamp;
	}
	
	public long getConnectedTimeStamp() {
		return connectedEventTimeStamp;
	}


	public void setConnectingTimeStamp(long timeStamp) {
		this.connectingEventTimeStamp = timeStamp;
	}
	
	public long getConnectingTimeStamp() {
		return connectingEventTimeStamp;
	}
	
	public void setConnectedEventHandled(boolean handledConnectedEvent) {
		this.connectedEventHandled = handledConnectedEvent;
	}
	
	public boolean getConnectedEventHandled() {
		return connectedEventHandled;
	}
	
	/**
	 * A new cell starts out active and marked as a primary connection.
	 */
	public boolean isCellActive() {
		return isCellActive;
	}
	

	public void setCellActive(boolean isCellActive) {
		this.isCellActive = isCellActive;
	}
	
	public boolean isPrimaryConnection() {
		return isPrimaryConnection;
	}
	
	public void setPrimaryConnection(boolean isPrimaryConnection) {
		this.isPrimaryConnection = isPrimaryConnection;
	}
	
	public long getPrimaryCellDownTimeStamp() {
		return primaryCellDownTimeStamp;
	}

	public void setPrimaryCellDownTimeStamp(long primaryCellDownTimeStamp) {
		this.primaryCellDownTimeStamp = primaryCellDownTimeStamp;
	}
}
