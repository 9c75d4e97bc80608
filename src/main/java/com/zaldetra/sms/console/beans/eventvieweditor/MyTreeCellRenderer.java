/*
 * Renders the event view tree of filters, groups and slot orders. The text comes from the node's
 * name or its user object, translated through the PopupMenuCache bundle where a key exists. The
 * icon comes from the node's type and global flag, and each renderer loads its icons once.
 */
package com.zaldetra.sms.console.beans.eventvieweditor;

import java.awt.Component;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * The cell renderer for event view
 *   
 */

public class MyTreeCellRenderer extends DefaultTreeCellRenderer {
	private ImageIcon globalGroupIcon = EventViewSingletonFactory
			.getResourceInstance().getImageResource(
					IEventViewParams.GLOBAL_GROUP_NODE_ICON);

	private ImageIcon groupIcon = EventViewSingletonFactory
			.getResourceInstance().getImageResource(
					IEventViewParams.GROUP_NODE_ICON);

	private ImageIcon globalFilterIcon = EventViewSingletonFactory
			.getResourceInstance().getImageResource(
					IEventViewParams.GLOBAL_FILTER_NODE_ICON);

	private ImageIcon filterIcon = EventViewSingletonFactory
			.getResourceInstance().getImageResource(
					IEventViewParams.FILTER_NODE_ICON);

	private ImageIcon globalSlotIcon = EventViewSingletonFactory
			.getResourceInstance().getImageResource(
					IEventViewParams.GLOBAL_SLOT_ORDER_ICON);

	private ImageIcon slotIcon = EventViewSingletonFactory
			.getResourceInstance().getImageResource(
					IEventViewParams.SLOT_ORDER_ICON);

	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value,
			boolean sel, boolean expanded, boolean leaf, int row,
			boolean hasFocus) {
		super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf,
				row, hasFocus);
		// Every node in this tree must be a MyTreeNode, or this cast fails.
		MyTreeNode node = (MyTreeNode) value;
		String nodeName = node.getNodeName();

		if (nodeName != null) {
			// A group node that has a name is labelled by translating its user object's text
			// rather than the name.
			if (node.getNodeType() == IEventViewParams.GROUP_TYPE) {
				setText(translateName(node.getUserObject().toString()));
			} else {
				setText(translateName(nodeName));
			}
		} else {
			// With neither a name nor a user object, the text stays as the superclass set it.
			if (node.getUserObject() != null) {
				setText(node.getUserObject().toString());
			}
		}

		// Type 1 gives group icons, type 0 filter icons, and every other type falls through to the
		// slot order icons, each in a global or plain form.
		if (node.getNodeType() == IEventViewParams.GROUP_TYPE) {
			if (node.getGlobal()) {
				setIcon(globalGroupIcon);
			} else {
				setIcon(groupIcon);
			}
		} else if (node.getNodeType() == IEventViewParams.FILTER_TYPE) {
			if (node.getGlobal()) {
				setIcon(globalFilterIcon);
			} else {
				setIcon(filterIcon);
			}
		} else {
			if (node.getGlobal()) {
				setIcon(globalSlotIcon);
			} else {
				setIcon(slotIcon);
			}
		}
		return this;
	}

	/**
	 * Falls back to the untranslated name when the bundle lookup throws.
	 */
	private String translateName(String nodeName) {
		String name = null;
		ResourceBundle bundle = PopupMenuCache.getBundleResource();
		try {
			name = bundle.getString(nodeName);
		} catch (Exception e) {
			return nodeName;	
		}
		return name;
	}
}
