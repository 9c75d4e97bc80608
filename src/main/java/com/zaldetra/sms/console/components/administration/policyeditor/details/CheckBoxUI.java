package com.zaldetra.sms.console.components.administration.policyeditor.details;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JToggleButton;
import javax.swing.plaf.metal.MetalCheckBoxUI;

/**
 * Metal check box UI of the policy editors. The editors disable their controls in read-only mode;
 * a disabled box then keeps the normal text colour, so its state stays readable while clicks are
 * ignored. When one of its driving toggle buttons is not selected it is painted greyed out.
 */
public class CheckBoxUI extends MetalCheckBoxUI {
	private final BasePolicyEditor _baseEditor;

	private List _listOfToggleBtns = new ArrayList(3);

	public CheckBoxUI(BasePolicyEditor editor) {
		_baseEditor = editor;
	}

	public CheckBoxUI(BasePolicyEditor baseEditor, JToggleButton driveByThis) {
		_baseEditor = baseEditor;
		_listOfToggleBtns.add(driveByThis);
	}

	public CheckBoxUI(BasePolicyEditor baseEditor, ArrayList toggleList) {
		_baseEditor = baseEditor;
		_listOfToggleBtns = toggleList;
	}

	protected Color getDisabledTextColor() {
		if (isHighlighted(_baseEditor, _listOfToggleBtns)) {
			return _baseEditor.getForeground();
		}
		return super.getDisabledTextColor();
	}

	/**
	 * The read-only rule shared by the policy editor UIs: true in read-only mode while every
	 * driving toggle button (if any) is selected.
	 */
	static boolean isHighlighted(BasePolicyEditor editor, List drivers) {
		if (editor == null || !editor.isReadOnlyMode()) {
			return false;
		}
		if (drivers != null) {
			for (Iterator iter = drivers.iterator(); iter.hasNext();) {
				JToggleButton driver = (JToggleButton) iter.next();
				if (driver != null && !driver.isSelected()) {
					return false;
				}
			}
		}
		return true;
	}
}
