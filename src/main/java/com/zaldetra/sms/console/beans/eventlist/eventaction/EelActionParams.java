package com.zaldetra.sms.console.beans.eventlist.eventaction;

/**
 * Interface to hold static constants used by classes in this package.
 * These constants are largely resource keys, and resource values may
 * be found in the ResourceBundle class(es) that implement I18NResource.
 *
 */
public interface EelActionParams {

    //refresh action keys
    public static final String REFRESH_INTERNAL_NAME =
        "refresh_event_list";
    /**
     * Resource keys for the "actions" bundle; the *_INTERNAL_NAME values are action identifiers,
     * not bundle keys.
     */
    public static final String REFRESH_NAME =
        "refresh.action.name";
    public static final String REFRESH_SHORT_DESCRIPTION =
        "refresh.action.short.description";
    public static final String REFRESH_LONG_DESCRIPTION =
        "refresh.action.long.description";

    /**
     * Edit views keys follow the same pattern as refresh: an internal name plus name, short and
     * long description keys.
     */
    public static final String EDIT_VIEWS_INTERNAL_NAME =
        "edit_views";
    public static final String EDIT_VIEWS_NAME =
        "edit_views.event.action.name";
    public static final String EDIT_VIEWS_SHORT_DESCRIPTION =
        "edit_views.event.action.short.description";
    public static final String EDIT_VIEWS_LONG_DESCRIPTION =
        "edit_views.event.action.long.description";

}
