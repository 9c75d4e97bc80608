package com.zaldetra.sms.console.components.administration.policyeditor.details;

import java.awt.Color;
import java.awt.Graphics;
import java.util.ArrayList;

import javax.swing.CellRendererPane;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalComboBoxButton;

/**
 * Arrow button of the policy editors' Metal combo boxes (see {@link ComboBoxUI}). A disabled
 * combo in read-only mode paints its current value in the normal colours, so it stays readable;
 * with a driving toggle button off it is greyed out as usual.
 */
public class ComboBoxButton extends MetalComboBoxButton {
	private final BasePolicyEditor _baseEditor;

	private final ArrayList _listOfToggleBtns;

	public ComboBoxButton(JComboBox comboBox, Icon icon, boolean editable, CellRendererPane rendererPane,
			JList listBox, BasePolicyEditor baseEditor, ArrayList toggleList) {
		super(comboBox, icon, editable, rendererPane, listBox);
		_baseEditor = baseEditor;
		_listOfToggleBtns = toggleList;
	}

	public void paintComponent(Graphics g) {
		if (comboBox.isEnabled() || !CheckBoxUI.isHighlighted(_baseEditor, _listOfToggleBtns)) {
			super.paintComponent(g);
			return;
		}
		// Metal paints a disabled combo's value with these two defaults.
		Object fg = UIManager.get("ComboBox.disabledForeground");
		Object bg = UIManager.get("ComboBox.disabledBackground");
		Color foreground = comboBox.getForeground();
		UIManager.put("ComboBox.disabledForeground", foreground);
		UIManager.put("ComboBox.disabledBackground", UIManager.getColor("Panel.background"));
		try {
			super.paintComponent(g);
		} finally {
			UIManager.put("ComboBox.disabledForeground", fg);
			UIManager.put("ComboBox.disabledBackground", bg);
		}
	}
}
