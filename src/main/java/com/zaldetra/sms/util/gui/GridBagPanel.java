package com.zaldetra.sms.util.gui;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;

/**
 * A JPanel laid out by a GridBagLayout. Components are placed by row and column; the insets set
 * last apply to every component added after them.
 */
public class GridBagPanel extends JPanel {

	private Insets _insets = new Insets(0, 0, 0, 0);

	public GridBagPanel() {
		super(new GridBagLayout());
	}

	/**
	 * Starts with the given insets (top, left, bottom, right).
	 */
	public GridBagPanel(int top, int left, int bottom, int right) {
		this();
		setInsets(top, left, bottom, right);
	}

	/**
	 * Sets the insets (top, left, bottom, right) used for the components added from now on.
	 */
	public void setInsets(int top, int left, int bottom, int right) {
		_insets = new Insets(top, left, bottom, right);
	}

	public void setInsets(Insets insets) {
		_insets = (Insets) insets.clone();
	}

	public void addComponent(Component c, int row, int col) {
		addComponent(c, row, col, 1, 1);
	}

	public void addComponent(Component c, int row, int col, int width, int height) {
		addComponent(c, row, col, width, height, GridBagConstraints.WEST, GridBagConstraints.NONE);
	}

	/**
	 * Places the component at (row, col) spanning width columns and height rows. A component that
	 * fills horizontally or vertically also takes the extra space in that direction.
	 */
	public void addComponent(Component c, int row, int col, int width, int height, int anchor, int fill) {
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridy = row;
		gbc.gridx = col;
		gbc.gridwidth = width;
		gbc.gridheight = height;
		gbc.anchor = anchor;
		gbc.fill = fill;
		gbc.weightx = (fill == GridBagConstraints.HORIZONTAL || fill == GridBagConstraints.BOTH) ? 1.0 : 0.0;
		gbc.weighty = (fill == GridBagConstraints.VERTICAL || fill == GridBagConstraints.BOTH) ? 1.0 : 0.0;
		gbc.insets = (Insets) _insets.clone();
		add(c, gbc);
	}

	public void addAnchoredComponent(Component c, int row, int col, int anchor) {
		addAnchoredComponent(c, row, col, 1, 1, anchor);
	}

	public void addAnchoredComponent(Component c, int row, int col, int width, int height, int anchor) {
		addComponent(c, row, col, width, height, anchor, GridBagConstraints.NONE);
	}

	public void addFilledComponent(Component c, int row, int col, int fill) {
		addFilledComponent(c, row, col, 1, 1, fill);
	}

	public void addFilledComponent(Component c, int row, int col, int width, int height, int fill) {
		addComponent(c, row, col, width, height, GridBagConstraints.WEST, fill);
	}
}
