package com.zaldetra.sms.console.components.administration.policyeditor.details;

import java.awt.Component;
import java.util.ArrayList;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.JToggleButton;

/**
 * List renderer of the policy editors. In read-only mode the (disabled) list shows its selected
 * items highlighted and the others greyed out; when the driving toggle button is off every item
 * is greyed out.
 */
public class PolicyListCellRenderer extends DefaultListCellRenderer {
	private final BasePolicyEditor _baseEditor;

	private final ArrayList _listOfToggleBtns = new ArrayList(1);

	public PolicyListCellRenderer(BasePolicyEditor baseEditor) {
		_baseEditor = baseEditor;
	}

	public PolicyListCellRenderer(BasePolicyEditor baseEditor, JToggleButton driveByThis) {
		_baseEditor = baseEditor;
		_listOfToggleBtns.add(driveByThis);
	}

	public Component getListCellRendererComponent(JList list, Object value, int index,
			boolean isSelected, boolean cellHasFocus) {
		super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		if (!list.isEnabled()) {
			boolean highlighted = CheckBoxUI.isHighlighted(_baseEditor, _listOfToggleBtns);
			setEnabled(highlighted && isSelected);
			if (highlighted && isSelected) {
				setBackground(list.getSelectionBackground());
				setForeground(list.getSelectionForeground());
			}
		}
		return this;
	}
}
