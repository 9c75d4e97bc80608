/*
 * Identifier whose getIdentifier returns the name given to its constructor.
 */
package com.zaldetra.sms.beans.collectortree;

import com.zaldetra.sms.util.Identifier;

public class CollectorTreeRootIdentifier implements Identifier {
	
	private String _name;
	
	public CollectorTreeRootIdentifier (String name) {
		_name = name;
	}
	
	public String getIdentifier() {
		return _name;
	}

}
