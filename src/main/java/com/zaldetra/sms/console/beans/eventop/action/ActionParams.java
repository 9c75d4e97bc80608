/*
 * Constants shared by the event actions. They include, for each action, an internal name plus
 * three keys into the "actions" resource bundle for its name, short description and long
 * description. They also cover the permission-message keys and the set of built-in event status
 * names. Implementing classes such as AcknowledgeEventAction use the constants unqualified. As
 * interface fields, all of them are implicitly public, static and final.
 */
package com.zaldetra.sms.console.beans.eventop.action;

/**
 * Implementing this interface only brings these constant names into scope, because it declares no
 * methods.
 */
public interface ActionParams {
	/* internal name of all the actions. */

	/* action resource */
	final static String ACTIONS_RESOURCE = "actions";

	/* event operations action parameters */
	final static String EVENT_OPERATIONS_INTERNAL_NAME = "operations_event";

	/**
	 * The three keys in each group are looked up in the bundle named by ACTIONS_RESOURCE.
	 * AcknowledgeEventAction stores the acknowledge group's keys' values as the action's NAME,
	 * SHORT_DESCRIPTION and LONG_DESCRIPTION.
	 */
	final static String EVENT_OPERATIONS_NAME = "operations.action.name";

	final static String EVENT_OPERATIONS_SHORT_DESCRIPTION = "operations.action.short.description";

	final static String EVENT_OPERATIONS_LONG_DESCRIPTION = "operations.action.long.description";

	/**
	 * AcknowledgeEventAction assigns this value to its _internalName.
	 */
	final static String ACKNOWLEDGE_INTERNAL_NAME = "acknowledge_event";

	final static String ACKNOWLEDGE_EVENT_NAME = "acknowledge.action.name";

	final static String ACKNOWLEDGE_EVENT_SHORT_DESCRIPTION = "acknowledge.action.short.description";

	final static String ACKNOWLEDGE_EVENT_LONG_DESCRIPTION = "acknowledge.action.long.description";

	/**
	 * The same internal-name-plus-three-keys layout repeats for each of the following operations.
	 * Each key is unique within the bundle, so a typo in a key surfaces as
	 * MissingResourceException at the getString call.
	 */
	final static String TAKE_OWNERSHIP_INTERNAL_NAME = "takeownership_event";

	final static String TAKE_OWNERSHIP_EVENT_NAME = "takeownership.action.name";

	final static String TAKE_OWNERSHIP_EVENT_SHORT_DESCRIPTION = "takeownership.action.short.description";

	final static String TAKE_OWNERSHIP_EVENT_LONG_DESCRIPTION = "takeownership.action.long.description";

	final static String ASSIGNTO_INTERNAL_NAME = "assignto_event";

	final static String ASSIGNTO_EVENT_NAME = "assignto.action.name";

	final static String ASSIGNTO_EVENT_SHORT_DESCRIPTION = "assignto.action.short.description";

	final static String ASSIGNTO_EVENT_LONG_DESCRIPTION = "assignto.action.long.description";

	final static String DECLINE_INTERNAL_NAME = "decline_event";

	final static String DECLINE_EVENT_NAME = "decline.action.name";

	final static String DECLINE_EVENT_SHORT_DESCRIPTION = "decline.action.short.description";

	final static String DECLINE_EVENT_LONG_DESCRIPTION = "decline.action.long.description";

	final static String SET_PRIORTY_INTERNAL_NAME = "setpriorty_event";

	final static String SET_PRIORTY_EVENT_NAME = "setpriorty.action.name";

	final static String SET_PRIORTY_EVENT_SHORT_DESCRIPTION = "setpriorty.action.short.description";

	final static String SET_PRIORTY_EVENT_LONG_DESCRIPTION = "setpriorty.action.long.description";

	final static String CLOSE_EVENT_INTERNAL_NAME = "close_event";

	final static String CLOSE_EVENT_NAME = "close.event.action.name";

	final static String CLOSE_EVENT_SHORT_DESCRIPTION = "close.event.action.short.description";

	final static String CLOSE_EVENT_LONG_DESCRIPTION = "close.event.action.long.description";

	final static String OPEN_EVENT_INTERNAL_NAME = "open_event";

	final static String OPEN_EVENT_NAME = "open.event.action.name";

	final static String OPEN_EVENT_SHORT_DESCRIPTION = "open.event.action.short.description";

	final static String OPEN_EVENT_LONG_DESCRIPTION = "open.event.action.long.description";

	/* drill down action parameters */
	final static String DRILL_DOWN_INTERNAL_NAME = "drill_down";

	/**
	 * The keys here differ from their constant names, for example "drill.down.action.name" rather
	 * than a name built from DRILL_DOWN, so compare values and not names when editing the bundle.
	 */
	final static String DRILL_DOWN_NAME = "drill.down.action.name";

	final static String DRILL_DOWN_SHORT_DESCRIPTION = "drill.down.action.short.description";

	final static String DRILL_DOWN_LONG_DESCRIPTION = "drill.down.action.long.description";

	/* event details action parameters */
	final static String EVENT_DETAILS_INTERNAL_NAME = "event_details";

	final static String EVENT_DETAILS_NAME = "event.details.action.name";

	final static String EVENT_DETAILS_SHORT_DESCRIPTION = "event.details.action.short.description";

	final static String EVENT_DETAILS_LONG_DESCRIPTION = "event.details.action.long.description";

	/* related events action parameters */
	final static String RELATED_EVENTS_INTERNAL_NAME = "related_events";

	final static String RELATED_EVENTS_NAME = "related.events.action.name";

	final static String RELATED_EVENTS_SHORT_DESCRIPTION = "related.events.action.short.description";

	final static String RELATED_EVENTS_LONG_DESCRIPTION = "related.events.action.long.description";

	/* all related events action parameter */
	final static String ALL_RELATED_EVENTS_INTERNAL_NAME = "all_related_events";

	final static String ALL_RELATED_EVENTS_NAME = "all.related.events.action.name";

	final static String ALL_RELATED_EVENTS_SHORT_DESCRIPTION = "all.related.events.action.short.description";

	final static String ALL_RELATED_EVENTS_LONG_DESCRIPTION = "all.related.events.action.long.description";

	/* related events menu action parameter */
	final static String RELATED_EVENTS_MENU_INTERNAL_NAME = "related_events_menu";

	/**
	 * This group's keys use "menu" where the others use "action", for example
	 * "related.events.menu.name".
	 */
	final static String RELATED_EVENTS_MENU_NAME = "related.events.menu.name";

	final static String RELATED_EVENTS_MENU_SHORT_DESCRIPTION = "related.events.menu.short.description";

	final static String RELATED_EVENTS_MENU_LONG_DESCRIPTION = "related.events.menu.long.description";

	/* launch action parameters */
	final static String LAUNCH_ACTION_INTERNAL_NAME = "launch_action";

	final static String LAUNCH_ACTION_NAME = "launch.action.name";

	final static String LAUNCH_ACTION_SHORT_DESCRIPTION = "launch.action.short.description";

	final static String LAUNCH_ACTION_LONG_DESCRIPTION = "launch.action.long.description";

	/* cell action parameters */
	final static String LAUNCH_CELL_INTERNAL_NAME = "cell_action";

	final static String LAUNCH_CELL_NAME = "cell.action.name";

	final static String LAUNCH_CELL_SHORT_DESCRIPTION = "cell.action.short.description";

	final static String LAUNCH_CELL_LONG_DESCRIPTION = "cell.action.long.description";

	/* local application parameters */
	final static String LAUNCH_LOCAL_INTERNAL_NAME = "launch_application";

	final static String LAUNCH_LOCAL_NAME = "launch.application.name";

	final static String LAUNCH_LOCAL_SHORT_DESCRIPTION = "launch.application.short.description";

	final static String LAUNCH_LOCAL_LONG_DESCRIPTION = "launch.application.long.description";

	/* launch action result parameter */
	final static String LAUNCH_ACTION_RESULT_INTERNAL_NAME = "launch_action_result";

	/**
	 * These keys use underscores in their first segment, such as "launch_action_result.name",
	 * unlike the dotted keys of the other groups.
	 */
	final static String LAUNCH_ACTION_RESULT_NAME = "launch_action_result.name";

	final static String LAUNCH_ACTION_RESULT_SHORT_DESCRIPTION = "launch_action_result.short.description";

	final static String LAUNCH_ACTION_RESULT_LONG_DESCRIPTION = "launch_action_result.long.description";

	/* print event action parameters */
	final static String PRINT_EVENT_INTERNAL_NAME = "print_event";

	final static String PRINT_EVENT_NAME = "print.action.name";

	final static String PRINT_EVENT_SHORT_DESCRIPTION = "print.action.short.description";

	final static String PRINT_EVENT_LONG_DESCRIPTION = "print.action.long.description";
	
	/* help action parameters */
	final static String HELP_INTERNAL_NAME = "event_help";

	final static String HELP_NAME = "help.action.name";

	final static String HELP_SHORT_DESCRIPTION = "help.action.short.description";

	final static String HELP_LONG_DESCRIPTION = "help.action.long.description";	

	/**
	 * AcknowledgeEventAction reads this key once in its constructor and prefixes the text to debug
	 * messages for events the user cannot write.
	 */
	final static String NO_WRITE_PERMISSION = "no.write.permission";

	final static String NO_EXECUTE_PERMISSION = "no.execute.permission";

	final static String COPY_EVENTS_ACTION_INTERNAL_NAME = "copy_event";

	final static String COPY_EVENTS_ACTION_NAME = "copy.action.name";

	final static String COPY_EVENTS_ACTION_SHORT_DESCRIPTION = "copy.action.short.description";

	final static String COPY_EVENTS_ACTION_LONG_DESCRIPTION = "copy.action.long.description";

	final static String OPEN_IMPACT_ACTION_INTERNAL_NAME = "open_impact_service_view";

	final static String OPEN_IMPACT_ACTION_NAME = "open.impact.action.name";

	final static String OPEN_IMPACT_ACTION_SHORT_DESCRIPTION = "open.impact.action.short.description";

	final static String OPEN_IMPACT_ACTION_LONG_DESCRIPTION = "open.impact.action.long.description";

	/**
	 * This value equals the literal that AddNoteAction assigns to _internalName. It has no
	 * matching name or description keys here.
	 */
	final static String ADD_NOTE_ACTION_INTERNAL_NAME = "add_note";

	final static String EXPORT_EVENT_ACTION_INTERNAL_NAME = "export_event";

	final static String EXPORT_EVENT_ACTION_NAME = "export.action.name";

	final static String EXPORT_EVENT_ACTION_SHORT_DESCRIPTION = "export.action.short.description";

	final static String EXPORT_EVENT_ACTION_LONG_DESCRIPTION = "export.action.long.description";
	
	/**
	 * The send and delete constants are interleaved, but each still keeps one internal name and
	 * three bundle keys.
	 */
	final static String SEND_EVENTS_ACTION_INTERNAL_NAME = "send_events";

	final static String DELETE_EVENTS_ACTION_INTERNAL_NAME = "delete_events";

	final static String SEND_EVENTS_ACTION_NAME = "send.action.name";

	final static String DELETE_EVENTS_ACTION_NAME = "delete.action.name";
	
	final static String SEND_EVENTS_ACTION_SHORT_DESCRIPTION = "send.action.short.description";

	final static String DELETE_EVENTS_ACTION_SHORT_DESCRIPTION = "delete.action.short.description";

	final static String SEND_EVENTS_ACTION_LONG_DESCRIPTION = "send.action.long.description";
	
	final static String DELETE_EVENTS_ACTION_LONG_DESCRIPTION = "delete.action.long.description";

	/**
	 * The status names that follow are compared with String.equalsIgnoreCase in
	 * AcknowledgeEventAction, so the case of a slot value does not affect those matches.
	 */
	final static String OPEN = "OPEN";

	/**
	 * On the older-cell branch an ACK event is not filtered out by status. Only CLOSED is dropped
	 * there, while isValid(CellEvent) rejects ACK.
	 */
	final static String ACK = "ACK";

	final static String ASSIGNED = "ASSIGNED";

	final static String CLOSED = "CLOSED";

	final static String BLACKOUT = "BLACKOUT";

	final static String TT = "TT";

	final static String RESPONSE = "RESPONSE";

	final static String AUTO_TT = "AUTO_TT";

	final static String RESOLVED = "RESOLVED";

	/**
	 * Holds all nine status constants above. ACK and CLOSED are in it together with the statuses
	 * that isValid(CellEvent) accepts.
	 */
	final static String[] _inbuildStatusesArray = { OPEN, CLOSED, ASSIGNED, TT,
			AUTO_TT, ACK, RESPONSE, BLACKOUT, RESOLVED };
}
