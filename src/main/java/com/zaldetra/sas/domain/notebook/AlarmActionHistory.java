/*
 * Records one alarm action as a history entry: alarm id, severity, time, rule name, action type,
 * description, action name, result and escalation policy. Three of these are also stored in the
 * inherited EventLogHistory fields: the action time as creation time, the rule name as user name,
 * and the description as log details. The full constructor and the matching setters write both
 * copies, so the parent's getters return the same values as this class's own getters. The
 * remaining values are held only in this class.
 */
package com.zaldetra.sas.domain.notebook;

import java.io.Serializable;
import java.util.Date;

/**
 * This Class implements data object to keep history of the Alarm Action.
 *
 */
public class AlarmActionHistory extends EventLogHistory implements Serializable
{
	private static final long	serialVersionUID	= 1L;
	/**
	 * With the no-argument constructor, -1 and null mark values that have not been set yet.
	 */
	private int mAlarmId = -1;
	private int mSeverity = -1;
	private Date mAlarmActionTime = null;
	private String mAlarmRuleName = null;
	private String mAlarmActionType = null;
	private String mAlarmActionDesc = null;
	private String mAlarmActionName = null;
	private String mAlarmActionResult = null;
	private String mAlarmEscPolicy = null;


	   public AlarmActionHistory()
	   {

	   }

	/**
	 * @param nAlarmID
		 * @param nSeverity
		 * @param alarmActionTime
		 * @param strAlarmRuleName
		 * @param strAlarmActionType
		 * @param strAlarmActionDesc
		 * @param strAlarmActionName
		 * @param strAlarmActionResult
		 * @param strEscPolicy
	 */
	public AlarmActionHistory(int nAlarmID, int nSeverity, Date alarmActionTime, String strAlarmRuleName, String strAlarmActionType, 
								String strAlarmActionDesc, String strAlarmActionName, String strAlarmActionResult,String strEscPolicy)
	{
		// The rule name goes into the parent's user-name slot, so getUserName on this object
		// returns the rule name rather than a person's name.
		super(alarmActionTime, strAlarmRuleName, strAlarmActionDesc);
		
		mAlarmId = nAlarmID;
		mSeverity = nSeverity;
		mAlarmActionTime = alarmActionTime;
		mAlarmRuleName = strAlarmRuleName;
		mAlarmActionType = strAlarmActionType;
		mAlarmActionDesc = strAlarmActionDesc;
		mAlarmActionName = strAlarmActionName;
		mAlarmActionResult = strAlarmActionResult;
		mAlarmEscPolicy = strEscPolicy ;
		
	}
	
	public int getAlarmId() {
		return mAlarmId;
	}

	public int getSeverity() {
		return mSeverity;
	}
	
	public Date getAlarmActionTime() {
		return mAlarmActionTime;
	}

	public String getAlarmRuleName() {
		return mAlarmRuleName;
	}

	public String getAlarmActionType() {
		return mAlarmActionType;
	}
	
	public String getAlarmActionDesc() {
		return mAlarmActionDesc;
	}
	
	public String getAlarmActionName() {
		return mAlarmActionName;
	}
	
	public String getAlarmActionResult() {
		return mAlarmActionResult;
	}
	
	public String getAlarmEscPolicy() {
		return mAlarmEscPolicy;
	}
	/**
	 * @param alarmID
	 */
	public void setAlarmId(int alarmID) {
		mAlarmId = alarmID;
	}
	
	/**
	 * @param severity
	 */
	public void setSeverity(int severity) {
		mSeverity = severity;
	}
	
	/**
	 * @param alarmActionTime
	 */
	public void setAlarmActionTime(Date alarmActionTime) {
		// Keeps the parent's creation time in step with the action time; setting only the local
		// field would leave getCreationTime returning the old value.
		super.setCreationTime(alarmActionTime);
		mAlarmActionTime = alarmActionTime;
	}
	
	/**
	 * @param alarmRuleName
	 */
	public void setAlarmRuleName(String alarmRuleName) {
		// Mirrors the rule name into the parent's user name for the same reason, so getUserName
		// and getAlarmRuleName stay equal.
		super.setUserName(alarmRuleName);
		mAlarmRuleName = alarmRuleName;
	}
	
	/**
	 * @param alarmActionType
	 */
	public void setAlarmActionType(String alarmActionType) {
		// Type, name, result and escalation policy have no parent counterpart, so their setters
		// change only the local field.
		mAlarmActionType = alarmActionType;
	}
	
	/**
	 * @param alarmActionDesc
	 */
	public void setAlarmActionDesc(String alarmActionDesc) {
		// Mirrors the description into the parent's log details, so getLogDetails and
		// getAlarmActionDesc stay equal.
		super.setLogDetails(alarmActionDesc);
		mAlarmActionDesc = alarmActionDesc;
	}
	
	/**
	 * @param alarmActionName
	 */
	public void setAlarmActionName(String alarmActionName) {
		mAlarmActionName = alarmActionName;
	}
	
	/**
	 * @param alarmActionResult
	 */
	public void setAlarmActionResult(String alarmActionResult) {
		mAlarmActionResult = alarmActionResult;
	}
	/**
	 * @param strAlarmEscPolicy
	 */
	public void setAlarmEscPolicy(String strAlarmEscPolicy) {
		mAlarmEscPolicy = strAlarmEscPolicy;
	}	

}
