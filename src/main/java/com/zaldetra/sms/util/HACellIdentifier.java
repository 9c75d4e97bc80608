/*
 * A cell identifier that can hold one backup cell, and addBackupCell replaces any earlier one.
 * Equality needs another HACellIdentifier with the same identifier string and either an equal
 * backup cell or no backup cell on both sides, so a plain CellIdentifier never equals it.
 */
package com.zaldetra.sms.util;

public class HACellIdentifier extends CellIdentifier {

    private CellIdentifier backupCell;

    public HACellIdentifier(String cellName) {
        super(cellName);
    }

    public void addBackupCell(CellIdentifier ident) {
        backupCell = ident;
    }

    public CellIdentifier getBackupCell() {
        return backupCell;
    }

    public boolean equals(Object testObj) {
        if (!(testObj instanceof HACellIdentifier)) {
            return false;
        }

        HACellIdentifier testIden = (HACellIdentifier) testObj;

        if (!getIdentifier().equals(testIden.getIdentifier())) {
            return false;
        }
        // Two identifiers with no backup cell added compare equal here.
        if (getBackupCell() == null) {
            return testIden.getBackupCell() == null;
        }
        return getBackupCell().equals(testIden.getBackupCell());
    }
}
