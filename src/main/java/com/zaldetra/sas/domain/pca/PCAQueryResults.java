/*
 * Public-field result holder for events, device sets, user text matches, messages and two totals.
 * Only userTextL starts as an empty list; events, deviceSet and messages start null, and the
 * totals start at zero.
 */
package com.zaldetra.sas.domain.pca;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PCAQueryResults implements Serializable {

    private static final long serialVersionUID = 1L;

    public List<Map<String, Object>> events;
    public List<PCADeviceSet> deviceSet;
    public List<PCAUserTextMatch> userTextL = new ArrayList<PCAUserTextMatch>();

    public boolean isBladeHistoryIncluded = false;

    public List<CmdMessage> messages;
    public int totalDevices;
    public int totalEvents;

}
