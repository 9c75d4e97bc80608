/*
 * Holds the editable fields of one alias formula and copies them to and from an
 * AliasFormulaObject. readIcal and writeIcal move the same six values: name, environment id, input
 * match, match table class, output expression and tag. The description lives only here and is not
 * copied either way. _isValid records readIcal's result for an existing formula, which is true in
 * this implementation, and is true for a blank one.
 */
package com.zaldetra.sms.console.beans.AliasFormula;

public class AliasFormulaData implements EditableItemAliasFormula {
    static final String BAROC_LIST_OPEN = "[";
    static final String BAROC_LIST_CLOSE = "]";
    static final String BAROC_LIST_SEP = ",";
    static final String BAROC_QUOTE = "'";
    static final String BAROC_EMPTY_LIST = BAROC_LIST_OPEN + BAROC_LIST_CLOSE;
    static final String BAROC_DEFAULT_TIMEZONE = "";
    static final String BAROC_DEFAULT_EXDATE = BAROC_EMPTY_LIST;
    static final String BAROC_DEFAULT_EXRULE = BAROC_EMPTY_LIST;
    static final String BAROC_DEFAULT_INTERRUPTIONS = BAROC_EMPTY_LIST;


    private String _name;
    private String _description;
    private String _envID;

    private String _inputMatch;
    private String _matchTableClass;
    private String _outputExpression;
    private String _tagName;

    /**
     * Alias String constant.
     */
    private static final String ALIAS_STRING_CONSTANT_VALUE = "'" + "alias" +
                                                              "'";
    private boolean _isValid = false;

    // Constructor for an existing alias formula
    public AliasFormulaData(AliasFormulaObject afo) {
        // Validity is whatever readIcal reports; here that is true.
        _isValid = readIcal(afo);
    }

    // Constructor for a new blank Alias Formula
    public AliasFormulaData() {
        // resetValues has an empty body, so a blank formula's fields keep their default null until
        // set.
        resetValues();
        _isValid = true;
    }

    /**
     * Converts the contents of this Alias Formula Data into an Alias Formula object
     * representation.
     */
    @Override
    public boolean writeIcal(AliasFormulaObject afo) {
        // Description and validity are not written to the target object.
        afo.setName(_name);
        afo.setEnvId(_envID);
        afo.setInputMatch(_inputMatch);
        afo.setOutputExpression(_outputExpression);
        afo.setMatchTableRefClass(_matchTableClass);
        afo.setTag(_tagName);


        return true;
    }


    /**
     * Fills in this AliasFormulaData with information from the AliasFormulaObject
     * representation.
     */
    @Override
    public boolean readIcal(AliasFormulaObject afo) {
        _name = afo.getName();
        _envID = afo.getEnvId();
        _inputMatch = afo.getInputMatch();
        _matchTableClass = afo.getMatchTableRefClass();
        _outputExpression = afo.getOutputExpression();
        _tagName = afo.getTag();
        return true;
    }


    public String getDescription() {
        return _description;
    }

    public void setDescription(String description) {
        this._description = description;
    }

    public String getName() {
        return _name;
    }

    public void setName(String name) {
        this._name = name;
    }

    public boolean isValid() {

        return _isValid;
    }

    @Override
    public int hashCode() {
        // Identity-based, consistent with the inherited equals.
        return System.identityHashCode(this);
    }

    @Override
    public void resetValues() {
    }
}
