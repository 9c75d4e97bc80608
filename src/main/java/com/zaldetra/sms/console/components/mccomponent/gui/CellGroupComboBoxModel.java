/*
 * Combo box model whose superclass storage and getElements share the caller's Vector, so populate
 * refills that same storage.
 */
package com.zaldetra.sms.console.components.mccomponent.gui;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

public class CellGroupComboBoxModel extends DefaultComboBoxModel {
    
    private Vector objects;
    
    public CellGroupComboBoxModel(Vector vt) {
	super(vt);
	
	objects = vt;
    }
    
    public Enumeration getElements() {
	return objects.elements();
	
    }
    
    public void populate(Vector cells) {
	// Clearing happens before the null check, so a null argument still leaves the model empty.
	objects.clear();
	if (cells == null) return;
	
	Enumeration cellEnum = cells.elements();
	
	while (cellEnum.hasMoreElements()) {
	    addElement(cellEnum.nextElement());
	}
    }
}
