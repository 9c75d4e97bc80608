package com.zaldetra.sms.util.gui;

import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.plaf.basic.BasicArrowButton;

/**
 * A pair of small up/down arrow buttons, placed beside a number field. The owner listens to the
 * buttons and changes the field.
 */
public class Spinner extends JPanel {

	private JButton _increment = new BasicArrowButton(SwingConstants.NORTH);
	private JButton _decrement = new BasicArrowButton(SwingConstants.SOUTH);

	public Spinner() {
		super(new GridLayout(2, 1));
		add(_increment);
		add(_decrement);
	}

	public JButton getIncrementButton() {
		return _increment;
	}

	public JButton getDecrementButton() {
		return _decrement;
	}

	/**
	 * Enables or disables both buttons with the panel.
	 */
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		_increment.setEnabled(enabled);
		_decrement.setEnabled(enabled);
	}
}
