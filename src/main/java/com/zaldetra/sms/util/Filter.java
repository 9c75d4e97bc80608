package com.zaldetra.sms.util;

/**
 * The Filter class describes an event filter.  Filter objects have:
 * name   - the filter name
 * class  - the event class
 * filter - the where clause used to get the events.
 * bool   - should this filter be used with protocol 0
 */
public class Filter {

    private String _name = null;
    private String _eventClass = null;
    private String _whereClause = null;
    private boolean _goodForOldProtocol = false;
    private String _options = null;
    private String _i18nPresentation = null;

    /**
     * goodForOldProtocol is what goodForProtocolZero returns. Options and the i18n presentation
     * stay null until their setters are called.
     */
    public Filter(String name, String eventClass, String whereClause, boolean goodForOldProtocol) {
        _name = name;
        _eventClass = eventClass;
        _whereClause = whereClause;
        _goodForOldProtocol = goodForOldProtocol;
    }

    public String getName() {
        return _name;
    }

    public String getEventClass() {
        return _eventClass;
    }

    public String getWhereClause() {
        return _whereClause;
    }

    public boolean goodForProtocolZero() {
        return _goodForOldProtocol;
    }

    public void setOptions(String option) {
        _options = option;
    }

    public String getOptions() {
        return _options;
    }

    public void setI18NPresentation(String i18nPresentation) {
        _i18nPresentation = i18nPresentation;
    }

    public String getI18NPresentation() {
        return _i18nPresentation;
    }
}
