package com.zaldetra.sms.console.beans.ecfeditor;

/**
 * Defines an object used in the parse of a filter result that holds the
 * type, left and right as well as the operator of an expression
 */
public class ParseObject {
    private ECFType _type = null;
    private String _func = null;
    private String _slot = null;
    private String _val = null;

    // store any references to $x that are contained in the value
    private String _varRef = null;
    private String _relVarRef = null;

    /**
     * The text is stored as the function; getText and getFn return the same value.
     */
    public ParseObject(ECFType type, String text) {
        _type = type;
        _func = text;
    }

    public ParseObject(ECFType type) {
        this(type, null);
    }

    String getVar()         { return _varRef; }
    String getRelVar()      { return _relVarRef; }

    ECFType getType()    { return _type; }

    String getFn()       { return _func; }

    String getText() { return getFn(); }

    String getSlot()      { return _slot; }

    void setValue(String val) { _val = val; }

    String getValue()     { return _val; }

    /**
     * isLeft true stores the slot, the left side; false stores the value, the same field that
     * setValue writes.
     */
    void setNode(String val, boolean isLeft) {
        if (isLeft) {
            _slot = val;
        } else {
            _val = val;
        }
    }

    /**
     * isLeft true stores the variable reference; false stores the relation variable reference.
     */
    void setVar(String val, boolean isLeft) {
        if (isLeft) {
            _varRef = val;
        } else {
            _relVarRef = val;
        }
    }
}
