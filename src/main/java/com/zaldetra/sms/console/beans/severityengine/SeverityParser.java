/*
 * Turns a cell's flat string of counts into one SeverityNumber per collector. For each collector
 * it reads one count per status and severity pair, in the cell's status order and, within each
 * status, in severity order. It folds those counts into a highest severity with its status, an
 * event total and an unacknowledged total. Severity names are then mapped to Severity objects
 * through the user severity map.
 */
package com.zaldetra.sms.console.beans.severityengine;

import com.zaldetra.sms.console.framework.support.DebugCoordinator;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.Severity;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

public final class SeverityParser
{

    protected static DebugCoordinator _debug = SingletonFactory.getDebugInstance();
    protected static UserSeverityMgr _usrSevmgr = UserSeverityMgr.getInstance();
    protected static SeverityStatusMgr _sevStatMgr = SeverityStatusMgr.getInstance();

    synchronized public LinkedList parseCell(CellIdentifier cell, String data)
	{
	Map sevMap = _usrSevmgr.getUserSeverityMap();
	Severity no_sev = UserSeverityMgr.NON_SEV;

	LinkedList _collectorSeverities = new LinkedList();

	StringTokenizer sts = new StringTokenizer(data.trim());
	LinkedList _statuses = SeverityEngine.getCellStatuses(cell);
	LinkedList _severities = SeverityEngine.getCellSeverities(cell);
	LinkedList _sevStat = _sevStatMgr.getSeverityStatus();
	LinkedList _evtStat = _sevStatMgr.getEventStatus();
	// Each collector consumes colSevStatNum tokens, so the token count must be a multiple of it,
	// or nextToken throws NoSuchElementException. With 3 severities and 2 statuses, each collector
	// takes 6 tokens.
	int colSevStatNum = _severities.size() * _statuses.size();
	// now parse string
	while (sts.hasMoreTokens())
	    {
	    StringBuffer colData = new StringBuffer();

	    for (int i = colSevStatNum; i > 0; i--)
	        {
	        colData.append(sts.nextToken());
	        colData.append(" ");
	        }

	    SeverityNumber newSev = null;
	    int highestSeverity = -1;
	    int totalNumEvents = 0;
	    String highestStatus = "";
	    StringTokenizer st = new StringTokenizer(colData.toString());
	    int unacknowledgedEvents = 0;

	    // fall back to the severity statuses when no unacknowledged states are configured
	    List unacknowledgedStates = SeverityEngine.getUnacknowledgedEventStates();
	    if (unacknowledgedStates.isEmpty())
	        unacknowledgedStates = _sevStat;

	    for (Iterator statIt = _statuses.iterator(); statIt.hasNext();)
	        {
	        String status = (String) statIt.next();
	        int statusNum = 0;
	        for (Iterator sevIt = _severities.iterator(); sevIt.hasNext();)
		    {
		    String severity = (String) sevIt.next();
		    int sevNum = Integer.parseInt(st.nextToken());
		    if (unacknowledgedStates.contains(status))
		        {
		        unacknowledgedEvents += sevNum;
		        }
		    // The highest severity is the largest severity-list index with a non-zero count under
		    // any severity status. For statuses OPEN and ACK, where only OPEN is a severity
		    // status, the counts 0 2 0 then 1 0 5 give index 1 with status OPEN, and the 5 under
		    // ACK is ignored.
		    if (_sevStat != null && _sevStat.contains(status))
		        {
		        // only look for highest status if the
		        // category is greater than zero
		        if (sevNum > 0)
			    {
			    // indexOf returns the first position of the name, so a severity that is listed
			    // twice counts at its first index.
			    int currentSeverity = _severities.indexOf(severity);
			    if (currentSeverity > highestSeverity)
			        {
			        highestSeverity = currentSeverity;
			        highestStatus = status;
			        }
			    }
		        }
		    // If OPEN and ACK are both event statuses, the same counts give a total of 8. If OPEN
		    // is the only unacknowledged state, the unacknowledged count is 2.
		    if (_evtStat != null && _evtStat.contains(status))
		        {
		        totalNumEvents += sevNum;
		        }
		    }

	        }

	    String severityEnum = new String();
	    // When no severity status has a non-zero count, the key "ITM_NONE" is used and the status
	    // stays empty. A key missing from the map yields UserSeverityMgr.NON_SEV.
	    if (highestSeverity >= 0)
	        {
	        severityEnum = (String) _severities.get(highestSeverity);
	        }
	    else
	        {
	        severityEnum = "ITM_NONE";
	        }
	    Severity sev = (Severity) sevMap.get(severityEnum);
	    newSev = new SeverityNumber((sev == null) ? no_sev : sev, totalNumEvents, highestStatus,
		    unacknowledgedEvents);

	    _collectorSeverities.add(newSev);
	    }

	return _collectorSeverities;
    }

}
