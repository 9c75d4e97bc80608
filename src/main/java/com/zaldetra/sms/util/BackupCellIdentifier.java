/*
 * Subtype of CellIdentifier that only forwards the cell name to super.
 */
package com.zaldetra.sms.util;

public class BackupCellIdentifier extends CellIdentifier{

	public BackupCellIdentifier(String cellName) {
		super(cellName);
	}

}
