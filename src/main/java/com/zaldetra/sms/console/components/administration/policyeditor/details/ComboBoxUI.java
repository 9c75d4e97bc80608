/*
 * Metal combo box look whose arrow button is a ComboBoxButton tied to the policy editor and a list
 * of toggle buttons. Depending on the constructor, that list starts empty, holds one button, or is
 * the caller's own list.
 */
package com.zaldetra.sms.console.components.administration.policyeditor.details;

import java.awt.Insets;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JToggleButton;
import javax.swing.plaf.metal.MetalComboBoxIcon;
import javax.swing.plaf.metal.MetalComboBoxUI;

public final class ComboBoxUI extends MetalComboBoxUI {
	private final BasePolicyEditor _baseEditor;

	private ArrayList _listOfToggleBtns = new ArrayList(3);

	public ComboBoxUI(BasePolicyEditor editor) {
		_baseEditor = editor;
	}

	public ComboBoxUI(BasePolicyEditor baseEditor, JToggleButton driveByThis) {
		_baseEditor = baseEditor;
		_listOfToggleBtns.add(driveByThis);
	}

	public ComboBoxUI(BasePolicyEditor baseEditor, ArrayList toggleList) {
		_baseEditor = baseEditor;
		// The caller's list object itself is kept, not a copy, so buttons created later by
		// createArrowButton get that same list.
		_listOfToggleBtns = toggleList;
	}

	/**
	 * create the arrow button
	 */
	protected final JButton createArrowButton() {
		JButton button = new ComboBoxButton(comboBox, new MetalComboBoxIcon(),
				comboBox.isEditable(), currentValuePane, listBox, _baseEditor, _listOfToggleBtns);
		button.setMargin(new Insets(0, 1, 1, 3));
		return button;
	}
}
