package com.zaldetra.sms.console.beans.AliasFormula;

public interface EditableItemAliasFormula {

    /*
     * Reset all values to default settings.
     */
    public void resetValues();

    /**
     * writeIcal copies this item's fields into afo, and readIcal copies them back from it.
     */
    public boolean writeIcal( AliasFormulaObject afo);

    public boolean readIcal( AliasFormulaObject afo);

}
