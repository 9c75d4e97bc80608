/*
 * Renders logic tree nodes. A node holding a LogicItem shows that item's localized text, and a
 * node holding the string AND, OR or NOT shows the matching icon; each renderer loads these icons
 * once.
 */
package com.zaldetra.sms.console.beans.eventvieweditor;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * The cell renderer for logic tree.  
 * 
 * 
 */

public class LogicTreeCellRenderer extends DefaultTreeCellRenderer {
	private static String andString = "AND";
	private static String notString = "NOT";
	private static String orString = "OR";
	private ImageIcon andIcon = EventViewSingletonFactory
			.getResourceInstance().getImageResource(
					IEventViewParams.AND_NODE_ICON);
	private ImageIcon orIcon;
	private ImageIcon notIcon = EventViewSingletonFactory
			.getResourceInstance().getImageResource(
					IEventViewParams.NOT_NODE_ICON);

	/**
	 * Constructs the renderer and loads the OR icon.
	 */
	public LogicTreeCellRenderer() {
		orIcon = EventViewSingletonFactory.getResourceInstance()
				.getImageResource(IEventViewParams.OR_NODE_ICON);
	}

	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value,
			boolean sel, boolean expanded, boolean leaf, int row,
			boolean hasFocus) {
		// The superclass call sets the default text, icon and colours first, so any node this
		// method leaves alone keeps that default look, and so does the icon of a LogicItem node.
		super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf,
				row, hasFocus);
		// This cast requires every node in the tree to be a DefaultMutableTreeNode.
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
		Object userObject = node.getUserObject();
		if (userObject instanceof LogicItem) {
			setText(((LogicItem) userObject).getI18NPresentation());
		} else if (userObject instanceof String) {
			String text = (String) userObject;
			if (text.equalsIgnoreCase(andString)) {
				setIcon(andIcon);
			} else if (text.equalsIgnoreCase(orString)) {
				setIcon(orIcon);
			} else if (text.equalsIgnoreCase(notString)) {
				setIcon(notIcon);
			}
		}
		return this;
	}
}
