/*
 * Serializable result holder: records starts as an empty list that callers add to, while messages
 * stays null until assigned.
 */
package com.zaldetra.sas.domain.bladelogic;

import com.zaldetra.sas.domain.pca.CmdMessage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BladeLogicDeviceHistoryQueryResults implements Serializable
{
 
    private static final long serialVersionUID = 1L;
    
    public List<BladeLogicChangeRecord> records = new ArrayList<BladeLogicChangeRecord>();
    public List<CmdMessage> messages;
}
