/*
 * Factory the dashboard mediator uses to build controllers. It passes the mediator to the
 * superclass and keeps its own typed copy, so each DashboardEventListControl it creates is wired
 * to that dashboard mediator.
 */
package com.zaldetra.sms.console.components.dashboard.control;

import com.zaldetra.sms.console.beans.eventlist.EventListIdentifier;
import com.zaldetra.sms.console.beans.eventlist.control.EventListControlCreator;
import com.zaldetra.sms.console.beans.eventlist.control.IEventListControl;
import com.zaldetra.sms.console.components.dashboard.eventlist.DashboardEventListMediator;

import java.util.Vector;

public class DashboardEventListControlCreator extends EventListControlCreator {
   
    private DashboardEventListMediator synchronizedEventListMediator_;
   
   public DashboardEventListControlCreator(DashboardEventListMediator eventListMediator) {
       super(eventListMediator);
       synchronizedEventListMediator_ = eventListMediator;
   }

   @Override
   public IEventListControl createController(EventListIdentifier evntLstIdent, Vector actions) {
       // The short form builds a controller without a float flag or extra where clause.
       return new DashboardEventListControl(synchronizedEventListMediator_, evntLstIdent, actions);
   }
   
   @Override
   public IEventListControl createController(EventListIdentifier evntLstIdent, Vector actions, boolean forceToFloat, String extraWhereClause){
    	// The long form forwards the float flag and extra where clause;
    	// DashboardEventListMediator.createEventList calls this one.
    	return new DashboardEventListControl(synchronizedEventListMediator_, evntLstIdent, actions,forceToFloat,extraWhereClause);
    }

}
