/*
 * Adapts a class definition into a node whose displayed text is an indentation prefix followed by
 * the class's resource string.
 */
package com.zaldetra.sms.console.components.services;

import com.zaldetra.sms.beans.mcobject.IMcClass;
import com.zaldetra.sms.beans.mcobject.INodeObject;
import com.zaldetra.sms.beans.mcobject.McClass;

public class SMOTypeNode implements INodeObject {
	IMcClass _mcClass;
	String _indention;
	
	public SMOTypeNode(IMcClass mcClass, String indention) {
		_mcClass = mcClass;
		_indention = indention;
	}

	@Override
	public McClass getMcClass() {
		// The cast requires the stored IMcClass to be a McClass; any other implementation throws
		// ClassCastException here.
		return (McClass)_mcClass;
	}

	@Override
	public String getName() {
		return _mcClass.getName();
	}

	@Override
	public String getDisplayName() {
		return _mcClass.getResourceString();
	}

	@Override
	public String toString() {
		// For example, an indention of two spaces and a display name Host yields "  Host".
		return _indention + getDisplayName();
	}
}
