/*
 * Popup menu whose two items connect or disconnect every cell of one cell group. The group is
 * looked up in the McCellCache singleton by the identifier set through setCellGroupId, which also
 * enables each item only when the group has cells it could act on, so it should be called before
 * the menu is shown. Both items feed cellGroupConnect, which hands each matching cell to the
 * ConsoleCellTree.
 */
package com.zaldetra.sms.console.beans.celltree;

import com.zaldetra.sms.beans.mcobject.mccellcache.IMcCell;
import com.zaldetra.sms.beans.mcobject.mccellcache.IMcCellGroup;
import com.zaldetra.sms.beans.mcobject.mccellcache.McCellCache;
import com.zaldetra.sms.util.CellGroupIdentifier;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class CellGroupNodePopUp extends JPopupMenu
{
	/**
	 * The bundle passed to the constructor must contain both keys.
	 */
	private static final String CONNECT_CELLGROUP_KEY = "connectCellGroup";
	private static final String DISCONNECT_CELLGROUP_KEY = "disconnectCellGroup";

	private ConsoleCellTree _cellTree;
	private JMenuItem _disconnectCellGroupMenuItem;
	private JMenuItem _connectCellGroupMenuItem;
	private CellGroupIdentifier _cellGroupId;

	public CellGroupNodePopUp(ConsoleCellTree cellTree, ResourceBundle resourceBundle)
	{
		super();

		_cellTree = cellTree;
		_connectCellGroupMenuItem = new JMenuItem(
				resourceBundle.getString(CONNECT_CELLGROUP_KEY));
		_connectCellGroupMenuItem.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				cellGroupConnect(true);
			}
		});
		add(_connectCellGroupMenuItem);

		_disconnectCellGroupMenuItem = new JMenuItem(
				resourceBundle.getString(DISCONNECT_CELLGROUP_KEY));
		_disconnectCellGroupMenuItem.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				cellGroupConnect(false);
			}
		});
		add(_disconnectCellGroupMenuItem);
	}

	/**
	 * Acts only on cells in the opposite state: with connect true, a group of one connected and
	 * two disconnected cells gives two connect calls, and cells in any other status are skipped.
	 */
	public void cellGroupConnect(boolean connect)
	{
		if (_cellGroupId == null)
			return;

		IMcCellGroup cellGroup = McCellCache.getInstance().getCellGroupByName(
				_cellGroupId.getIdentifier());

		Iterator iter = cellGroup.getCells().iterator();
		while (iter.hasNext())
		{
			IMcCell cell = (IMcCell) iter.next();
			if (connect && cell.getStatus() == McCellCache.MCCELLSTATUS_DISCONNECTED)
				_cellTree.connect(cell);
			if (!connect && cell.getStatus() == McCellCache.MCCELLSTATUS_CONNECTED)
				_cellTree.disconnect(cell);
		}
	}

	public void setCellGroupId(CellGroupIdentifier cellGroupId)
	{
		_cellGroupId = cellGroupId;

		// With a null id the items keep whatever enabled state they had before.
		if (_cellGroupId == null)
			return;

		IMcCellGroup cellGroup = McCellCache.getInstance().getCellGroupByName(
				_cellGroupId.getIdentifier());

		_connectCellGroupMenuItem.setEnabled(cellGroup.hasDisconnectedCells());
		_disconnectCellGroupMenuItem.setEnabled(cellGroup.hasConnectedCells());
	}
}
