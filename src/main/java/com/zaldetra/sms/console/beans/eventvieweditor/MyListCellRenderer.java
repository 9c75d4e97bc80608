/*
 * Renders slot order list entries. An entry given as a String is resolved to its node through
 * EventViewCache, and a MyTreeNode is used as is. The node's name, translated when the bundle has
 * it, and a global or plain slot order icon then replace the default look.
 */
package com.zaldetra.sms.console.beans.eventvieweditor;

import java.awt.Component;
import java.util.ResourceBundle;

import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JList;

/**
 * MyListCellRenderer renders a list component for each list cell. 
 * 
 * 
 */

public class MyListCellRenderer extends DefaultListCellRenderer {
	private ImageIcon globalIcon = EventViewSingletonFactory
			.getResourceInstance().getImageResource(
					IEventViewParams.GLOBAL_SLOT_ORDER_ICON);

	private ImageIcon slotIcon = EventViewSingletonFactory
			.getResourceInstance().getImageResource(
					IEventViewParams.SLOT_ORDER_ICON);

	@Override
	public Component getListCellRendererComponent(JList list, Object value,
			int index, boolean isSelected, boolean cellHasFocus) {
		super.getListCellRendererComponent(list, value, index, isSelected,
				cellHasFocus);
		MyTreeNode node = null;
		if (value instanceof String) {
			node = EventViewCache.getInstance().getSlotOrderNode(
					(String) value);
		} else if (value instanceof MyTreeNode) {
			node = (MyTreeNode) value;
		}

		// A value of any other type, or a name the cache does not resolve, keeps the plain text
		// and icon set by the superclass.
		if (node != null) {
			if (node.getNodeName() != null) {
				setText(translateName(node.getNodeName()));
			} else {
				setText(node.getUserObject().toString());
			}
			if (node.getGlobal()) {
				setIcon(globalIcon);
			} else {
				setIcon(slotIcon);
			}
		}
		return this;
	}

	/**
	 * Returns the bundle entry for the name, or the name itself when the lookup throws, for
	 * example for a missing key.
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
