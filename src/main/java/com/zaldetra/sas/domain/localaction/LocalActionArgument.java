/*
 * Describes one input argument of an action: a name tied to an action id and group, a type,
 * current and default values, a required flag, and text-field and text-area sizes. It also holds
 * an optional list of selectable values with a multi-select flag, and a validation pattern with
 * its error message. Each property is set and read on its own. No method here checks a value
 * against the pattern or the selectable list.
 */
package com.zaldetra.sas.domain.localaction;

import java.util.LinkedList;

public class LocalActionArgument implements Constants {

    /**
     * Default width held in _fieldSize until setFieldSize is called; the row and column defaults
     * below work the same way for _rows and _columns.
     */
    private static final int ARG_FIELD_SIZE = 50;

    private static final int ARG_ROW_SIZE = 5;

    private static final int ARG_COLUMN_SIZE = 25;

    private String _name = "";

    /**
     * Starts null, as do _tip and _errMsg, while their default counterparts start as empty
     * strings; the getters return the non-default field.
     */
    private String _displayName = null;

    private String _tip = null;

    private String _defaultTip = "";

    private String _resourceLabelKey = "";

    private boolean _required;

    private String _default = "";

    private int _fieldSize = ARG_FIELD_SIZE;

    private String _type = "";

    private int _rows = ARG_ROW_SIZE;

    private int _columns = ARG_COLUMN_SIZE;

    private boolean isMultipleSelectionEnabled;

    private LinkedList selectable;

    private String validationPattern = "";

    private String _errMsg = null;

    private String _defaultErrMsg = "";

    private String _value = "";

    private String _actionId = "";

    private String _grpName = "";

    public LocalActionArgument() {
        selectable = new LinkedList();
    }

    public void setValue(String value) {
        _value = value;
    }

    public String getValue() {
        return _value;
    }

    public void setType(String type) {
        _type = type;
    }

    public String getType() {
        return _type;
    }

    /**
     * Sets the name together with the owning action id and group name in one call; setGrpName can
     * later change the group alone.
     */
    public void setName(String name, String actionId, String grpName) {
        _name = name;
        _actionId = actionId;
        _grpName = grpName;
    }

    public String getName() {
        return _name;
    }

    public void setGrpName(String grpName) {
        _grpName = grpName;
    }

    public void setDefaultTip(String tip) {
        _defaultTip = tip;
    }

    public void setTip(String tip) {
        _tip = tip;
    }

    public String getTip() {
        if (_tip == null) {

        }
        return _tip;
    }

    public void setRequired(boolean required) {
        _required = required;
    }

    public boolean isRequired() {
        return _required;
    }

    public void setDefaultValue(String defaultval) {
        _default = defaultval;
    }

    public String getDefaultValue() {
        return _default;
    }

    public void setFieldSize(int size) {
        _fieldSize = size;
    }

    public int getFieldSize() {
        return _fieldSize;
    }

    public void setRows(int rows) {
        _rows = rows;
    }

    public int getRows() {
        return _rows;
    }

    public void setColumns(int columns) {
        _columns = columns;
    }

    public int getColumns() {
        return _columns;
    }

    /**
     * Appends in call order and keeps duplicates; getSelectableValue returns this same live list.
     */
    public void addSelectableValue(String val) {
        selectable.add(val);
    }

    public LinkedList getSelectableValue() {
        return selectable;
    }

    public void setMultipleSelectionEnabled(boolean enabled) {
        isMultipleSelectionEnabled = enabled;
    }

    public boolean isMultipleSelectionEnabled() {
        return isMultipleSelectionEnabled;
    }

    public void setValidationPattern(String pattern) {
        validationPattern = pattern;
    }

    public String getValidationPattern() {
        return validationPattern;
    }

    public void setPatternDefaultErrMsg(String msg) {
        _defaultErrMsg = msg;
    }

    public void setPatternErrMsg(String msg) {
        _errMsg = msg;
    }

    public String getPatternErrMsg() {
        if (_errMsg == null) {

        }
        return _errMsg;
    }

    /**
     * Delegates to getDisplayName.
     */
    public String toString() {
        return getDisplayName();
    }

    public String getResourceKey() {
        return _resourceLabelKey;
    }

    public String getDisplayName() {
        if (_displayName == null) {

        }
        return _displayName;
    }

}
