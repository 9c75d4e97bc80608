package com.zaldetra.sms.console.components.administration.policyeditor.details;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JToggleButton;
import javax.swing.plaf.metal.MetalRadioButtonUI;

/**
 * Metal radio button UI of the policy editors, with the read-only rule of {@link CheckBoxUI}:
 * disabled in read-only mode but painted in the normal text colour, greyed out when a driving
 * toggle button is not selected.
 */
public class RadioButtonUI extends MetalRadioButtonUI {
	private final BasePolicyEditor _baseEditor;

	private List _listOfToggleBtns = new ArrayList(3);

	public RadioButtonUI(BasePolicyEditor editor) {
		_baseEditor = editor;
	}

	public RadioButtonUI(BasePolicyEditor baseEditor, JToggleButton driveByThis) {
		_baseEditor = baseEditor;
		_listOfToggleBtns.add(driveByThis);
	}

	public RadioButtonUI(BasePolicyEditor baseEditor, ArrayList toggleList) {
		_baseEditor = baseEditor;
		_listOfToggleBtns = toggleList;
	}

	protected Color getDisabledTextColor() {
		if (CheckBoxUI.isHighlighted(_baseEditor, _listOfToggleBtns)) {
			return _baseEditor.getForeground();
		}
		return super.getDisabledTextColor();
	}
}
