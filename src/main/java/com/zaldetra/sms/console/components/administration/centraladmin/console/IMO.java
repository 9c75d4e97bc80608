/*
 * A thin subclass of SMO that passes a cell name, an id and, optionally, a slot map straight to
 * the matching SMO constructor.
 */
package com.zaldetra.sms.console.components.administration.centraladmin.console;

import com.zaldetra.sms.console.components.services.SMO;

import java.util.HashMap;

public class IMO extends SMO {
	public IMO(String cell, String id) {
		super(cell, id);
	}
	public IMO(String cell, String id, HashMap slots) {
		super(cell, id, slots);
	}
}
