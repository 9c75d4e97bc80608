/*
 * Gives sub-type records the SMO base's cell, id and slot handling without adding behaviour.
 */
package com.zaldetra.sms.console.components.services;

import java.util.HashMap;

public class SMOSubType extends SMO {
	public SMOSubType(String cell, String id) {
		super(cell, id);
	}

	public SMOSubType(String cell, String id, HashMap slots) {
		super(cell, id, slots);
	}
}
