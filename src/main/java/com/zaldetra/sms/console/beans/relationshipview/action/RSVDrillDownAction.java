/*
 * Drill-down action for the relationship view that opens a drill-down of one cell event in its
 * main frame. Its argument is a Vector with the CellEvent at index 0 and the DefaultMainFrame at
 * index 1. fireAction hands the event to that frame. checkEnableStandard enables the action only
 * when the user may read the event and at least one of its relationship or history slots has
 * content.
 */
package com.zaldetra.sms.console.beans.relationshipview.action;

import com.zaldetra.sms.beans.mcobject.CellEvent;
import com.zaldetra.sms.console.beans.eventop.action.DrillDownAction;
import com.zaldetra.sms.console.beans.relationshipview.DefaultMainFrame;
import com.zaldetra.sms.console.beans.relationshipview.RelationshipView;
import com.zaldetra.sms.util.StringUtilities;

import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.Icon;

public class RSVDrillDownAction extends DrillDownAction
{

    public RSVDrillDownAction(String name, Icon icon)
	{
	super(name, icon);
    }

    protected void fireAction(ActionEvent event)
	{
	// Element 0 is the event to drill into and element 1 is the frame that shows it. No other
	// layout of the argument is read here.
	Vector list = (Vector) actionArg;
	CellEvent cellEvt = (CellEvent) list.elementAt(0);
	DefaultMainFrame frame = (DefaultMainFrame) list.elementAt(1);
	frame.showDrillDownView(cellEvt);
    }

    protected void checkEnableStandard()
	{
	// An argument that is neither null nor a Vector leaves the enabled state unchanged, because no
	// branch below calls setEnabled for it.
	if (actionArg == null)
	    {
	    setEnabled(false);
	    }
	else if (actionArg instanceof Vector)
	    {
	    Vector list = (Vector) actionArg;
	    if (list.size() == 0)
	        {
	        setEnabled(false);
	        }
	    else
	        {
	        CellEvent cellEvent = (CellEvent) list.elementAt(0);
	        // Permission comes first and is checked against the roles held by the RelationshipView
	        // singleton. Without read access the action stays disabled, whatever the slots hold.
	        boolean isReadable = cellEvent.hasReadPermission(RelationshipView.getInstance().getUserRoles());
	        if (isReadable)
	            {
	            // Slots are checked in a fixed order, and checking stops at the first one with
	            // content. mc_cause, mc_effects, mc_abstraction and mc_abstracted also treat "0"
	            // as empty, and mc_cause additionally rejects null, "" and "[]". For example,
	            // mc_cause "0" with a non-empty mc_history enables the action, provided the slots
	            // checked between them count as empty.
	            boolean hasRelationship = false;
	            String cause = cellEvent.getSlotValue("mc_cause");
	            if (cause != null && cause.length() > 0 && !cause.equals("0") && !cause.equals("[]"))
	                {
	                hasRelationship = true;
	                }
	            if (!hasRelationship)
	                {
	                String effect = cellEvent.getSlotValue("mc_effects");
	                if (!StringUtilities.isListEmpty(effect) && !effect.equals("0"))
	                    {
	                    hasRelationship = true;
	                    }
	                if (!hasRelationship)
	                    {
	                    String abstraction = cellEvent.getSlotValue("mc_abstraction");
	                    if (!StringUtilities.isListEmpty(abstraction) && !abstraction.equals("0"))
	                        {
	                        hasRelationship = true;
	                        }
	                    if (!hasRelationship)
	                        {
	                        String abstracted = cellEvent.getSlotValue("mc_abstracted");
	                        if (!StringUtilities.isListEmpty(abstracted) && !abstracted.equals("0"))
	                            {
	                            hasRelationship = true;
	                            }
	                        if (!hasRelationship)
	                            {
	                            String history = cellEvent.getSlotValue("mc_history");
	                            if (!StringUtilities.isListEmpty(history))
	                                {
	                                hasRelationship = true;
	                                }
	                            if (!hasRelationship)
	                                {
	                                String smc_causes = cellEvent.getSlotValue("mc_smc_causes");
	                                if (!StringUtilities.isListEmpty(smc_causes))
	                                    {
	                                    hasRelationship = true;
	                                    }
	                                if (!hasRelationship)
	                                    {
	                                    String smc_effects = cellEvent.getSlotValue("mc_smc_effects");
	                                    if (!StringUtilities.isListEmpty(smc_effects))
	                                        {
	                                        hasRelationship = true;
	                                        }
	                                    }
	                                }
	                            }
	                        }
	                    }
	                }
	            setEnabled(hasRelationship);
	            }
	        else
	            {
	            setEnabled(false);
	            }
	        }
	    }
    }

}
