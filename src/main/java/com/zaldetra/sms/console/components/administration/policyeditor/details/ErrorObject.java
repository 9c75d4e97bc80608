package com.zaldetra.sms.console.components.administration.policyeditor.details;

import java.text.MessageFormat;
import java.util.HashMap;

/**
 * This class represents error objects which are created when the sms console
 * fails to validate the data due to and improper setting.
 * 
 */

public final class ErrorObject {
    private String _errorMessage;

    private String _i18nMsgKey;

    /**
     * Both constructors overwrite these defaults of info severity and minor priority.
     */
    private int _severity = 1;

    private int _priority = 2;

    private IPolicyAccess _editor;

    private String[] _msgParams;

    // Key is severity level,value is the i18n key for severity level.
    private static final HashMap _severityLevelsMap = new HashMap();

    // Key is priority level,value is the i18n key for priority level.
    private static final HashMap _priorityLevelsMap = new HashMap();

    private String _componentName;

    static {
        // Severity codes are 1 info, 11 warn and 111 error. Priority codes are 2 minor, 22 major
        // and 222 critical. Any other code finds no entry, and a null key is then passed to the
        // editor.
        _severityLevelsMap.put(new Integer(11), "severity_warn");
        _severityLevelsMap.put(new Integer(111), "severity_error");
        _severityLevelsMap.put(new Integer(1), "severity_info");

        _priorityLevelsMap.put(new Integer(2), "priority_minor");
        _priorityLevelsMap.put(new Integer(22), "priority_major");
        _priorityLevelsMap.put(new Integer(222), "priority_critical");
    }

    /**
     * Constructor for the ErrorObject object.Initializes the error object with
     * the I18N property file key.
     * 
     * 
     * @param componentName
     *            The name of the component where the error has occurred.
     * @param i18nMsgKey
     *            The I18N message key for the error message.
     * @param msgParams
     *            The error message params.
     * @param severity
     *            The severity level for the error.
     * @param priority
     *            The priority level for the error.
     */
    public ErrorObject(IPolicyAccess editor, String componentName,
            String i18nMsgKey, String[] msgParams, int severity, int priority) {
        _i18nMsgKey = i18nMsgKey;
        _componentName = componentName;
        _msgParams = msgParams;
        _severity = severity;
        _priority = priority;
        _editor = editor;

        setErrorMessage();
    }

    /**
     * Constructor for the ErrorObject object.Initializes the error object with
     * the I18N property file key.
     * 
     * 
     * @param componentName
     *            The name of the component where the error has occurred.
     * @param i18nMsgKey
     *            The I18N message key for the error message.
     * @param severity
     *            The severity level for the error.
     * @param priority
     *            The priority level for the error.
     */
    public ErrorObject(IPolicyAccess editor, String componentName,
            String i18nMsgKey, int severity, int priority) {
        // No params are passed here, so the localized text is used unformatted.
        _i18nMsgKey = i18nMsgKey;
        _componentName = componentName;
        _severity = severity;
        _priority = priority;
        _editor = editor;

        setErrorMessage();
    }

    /**
     * The text is resolved once, at construction, and stays null when there is no message key.
     * Without params it is used as is. With params it goes through MessageFormat, so "Field {0}
     * missing" with {"host"} becomes "Field host missing", and any single quote in the text must
     * be doubled.
     */
    private void setErrorMessage() {
        if (_i18nMsgKey != null) {
            _errorMessage = _editor.getI18NString(_i18nMsgKey);
            if (_msgParams != null) {
                MessageFormat msgFormat = new MessageFormat(_errorMessage);
                _errorMessage = msgFormat.format(_msgParams);
            }
        }
    }

    /**
     * Returns the priority level
     * 
     * @return The priority value
     */
    public String getPriorityLevel() {
        // The level name is localized again on every call rather than cached.
        return _editor.getI18NString((String) _priorityLevelsMap.get(new Integer(
                _priority)));
    }

    /**
     * Returns the severity Level
     * 
     * @return The severity level value.
     */
    public String getSeverityLevel() {
        return _editor.getI18NString((String) _severityLevelsMap.get(new Integer(
                _severity)));
    }

    /**
     * Returns the string representation of the error object
     * 
     * @return The error message.
     */
    public String toString() {
        return _errorMessage;
    }

    /**
     * Returns the component name.
     * 
     * @return String value.
     */
    public String getComponentName() {
        return _componentName;
    }

    /**
     * Returns the error message.
     * 
     * @return String value
     */
    public String getErrorMessage() {
        return _errorMessage;
    }
}
