/*
 * A JList of cell identifiers that acts as both drag source and drop target. Data dropped under
 * the selected-cell flavor goes through addCellIdentifier, which unwraps HA and backup
 * identifiers, posts status messages to the parent panel and calls the data site's
 * removeSelectedCell. Dragging selected entries out wraps them in
 * AvailableTransferableCellIdentifier, and they are removed here once a drop succeeds. Typed
 * characters select the first cell matching the typed prefix.
 */
package com.zaldetra.sms.console.components.mccomponent.gui;

import com.zaldetra.sms.console.components.mccomponent.MCCompSingletonFactory;
import com.zaldetra.sms.console.util.MsgUtil;
import com.zaldetra.sms.util.BackupCellIdentifier;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.HACellIdentifier;

import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceContext;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JList;

public class CellList extends JList implements DropTargetListener, DragGestureListener, DragSourceListener {
	private MCCompVisualComponentFactory visualFactory;
	private DragSource dragSource = DragSource.getDefaultDragSource();

	/**
	 * Field initializers run before the constructor body, so this list is its own drop target,
	 * routing drop events to the DropTargetListener methods below, from creation.
	 */
	private DropTarget dropTarget = new DropTarget(this, this);

	/**
	 * Only the two-argument constructor sets this. addCellIdentifier and the key handler call
	 * showStatusMessage on it, so it must be non-null before either runs.
	 */
	private CellSelectionPanel container;
	/**
	 * Milliseconds of keyboard silence after which the next typed character starts a fresh search
	 * prefix instead of extending the old one.
	 */
	private long idleTime = 5000;
    /**
     * Filled in the constructor from the message formatter, and it stays the empty string if
     * formatting throws.
     */
    private String CELL_REMOVED_TO_LIST = "";
	/**
	 * Gates dragGestureRecognized. It defaults to false, so no drag can start until
	 * setAclAccessEditable(true) is called.
	 */
	private boolean enabled;
	protected void setAclAccessEditable(boolean enabled) {
		this.enabled = enabled;
	}
	public CellList(CellSelectionPanel parent, MCCompVisualComponentFactory visualFactory) {
		this(visualFactory);
		container = parent;	
	}
	public CellList(MCCompVisualComponentFactory visualFactory) {
		this.visualFactory = visualFactory;
		setSize(430,600);
		setModel(new CellListModel());
		
		dragSource.createDefaultDragGestureRecognizer(this, DnDConstants.ACTION_MOVE, this);
		setCellRenderer(new CellListRenderer());
		addFocusListener(fl);
		addKeyListener(new KeyEventHandler());
        MCCompSingletonFactory.getI18NInstance().getResource("resource");
		try {
			//i18n
			CELL_REMOVED_TO_LIST = MsgUtil.formatMessage("BMC-BIX010113I");				
		} catch (Exception e1) {		}
	}

	/**
	 * Replaces each HACellIdentifier or BackupCellIdentifier with a plain CellIdentifier built
	 * from the same identifier string and shows one status message per element. The data site then
	 * receives the original array, wrappers included. A null argument returns false. An empty
	 * array still notifies the data site and returns true. A non-CellIdentifier element throws
	 * ClassCastException partway through.
	 */
	protected boolean addCellIdentifier(Object[] obj) {
		if (obj == null) return false;
		CellListModel model = (CellListModel) getModel();
		CellIdentifier ident;

		for (int i = 0; i < obj.length; i++) {
			ident = (CellIdentifier) obj[i];
			if (ident instanceof HACellIdentifier) {
				model.add(new CellIdentifier(ident.getIdentifier()));
			} else if (ident instanceof BackupCellIdentifier) {
				model.add(new CellIdentifier(ident.getIdentifier()));
			} else {
				model.add(ident);
			}

			container.showStatusMessage(CELL_REMOVED_TO_LIST, new Object[]{ident.getIdentifier()});
		}

		MCCompSingletonFactory.getMCCompDataSiteInstance().removeSelectedCell(obj);

		clearSelection();
		return true;
	}

	/**
	 * Unlike the array version, only HACellIdentifier is unwrapped here, so a BackupCellIdentifier
	 * is stored as given.
	 */
	protected boolean addCellIdentifier(CellIdentifier identifier) {
		if (identifier == null) return false;

		CellListModel model = (CellListModel) getModel();

		if (identifier instanceof HACellIdentifier) {
			model.add(new CellIdentifier(identifier.getIdentifier()));
		} else {
			model.add(identifier);
		}

		container.showStatusMessage(CELL_REMOVED_TO_LIST, new Object[]{identifier.getIdentifier()});
		
		MCCompSingletonFactory.getMCCompDataSiteInstance().removeSelectedCell(identifier);

		clearSelection();

		return true;
	}

	protected Object[] removeCellIdentifier() {
		// JList returns an empty array, not null, when nothing is selected, so the result is then
		// empty.
		Object[] obj = getSelectedValues();

		((CellListModel) getModel()).removeElements(obj);

		return obj;
	}

	/**
	 * Starts a drag of all selected values with the copy-drop cursor. dragOver and dragExit then
	 * swap in the move cursors.
	 */
	public void dragGestureRecognized(DragGestureEvent evt) {
		if (!enabled) return;
		Object[] obj = getSelectedValues();
		if (obj == null) return;

		Transferable trans = new AvailableTransferableCellIdentifier(obj);
		dragSource.startDrag(evt, DragSource.DefaultCopyDrop, trans, this);
	}

	public void dragEnter(DropTargetDragEvent evt) {
		evt.acceptDrag(DnDConstants.ACTION_MOVE);
	}

	public void dragExit(DropTargetEvent evt) {}
	public void dragOver(DropTargetDragEvent evt) {}

	public void drop(DropTargetDropEvent evt) {
		Object[] obj = null;
		try {
		Transferable tr = evt.getTransferable();		
		
		
		// Only the selected-cell flavor is read. Any other flavor, or an exception while reading,
		// leaves obj null and the drop is rejected.
		if(tr.isDataFlavorSupported(SelectedTransferableCellIdentifier.SELECTED_CELL_IDENT_DATA_FLAVOR)) {
			obj = (Object[]) tr.getTransferData(SelectedTransferableCellIdentifier.SELECTED_CELL_IDENT_DATA_FLAVOR);
		} 
			} catch (Exception e) {
			}
			
		if (obj == null) {
			evt.rejectDrop();
			return;
		}

		evt.acceptDrop(DnDConstants.ACTION_MOVE);


		addCellIdentifier(obj);

		evt.getDropTargetContext().dropComplete(true);

		clearSelection();
	}

	public void dropActionChanged(DropTargetDragEvent evt) {}
	public void dragDropEnd(DragSourceDropEvent evt) {
		// On success the moved values are read back from this drag's own Transferable and removed
		// from the list, completing the move. The select button is disabled whatever the outcome.
		if (evt.getDropSuccess()) {
			Object[] obj = null;
			Transferable tr = evt.getDragSourceContext().getTransferable();
			try {			
				if(tr.isDataFlavorSupported(AvailableTransferableCellIdentifier.AVAILABLE_CELL_IDENT_DATA_FLAVOR)) {
					obj = (Object[]) tr.getTransferData(AvailableTransferableCellIdentifier.AVAILABLE_CELL_IDENT_DATA_FLAVOR);
				}	
			} catch (Exception e) {
			}
			if (obj != null) {
				((CellListModel) getModel()).removeElements(obj);
			}

			clearSelection();

			visualFactory.getButton("selectButton").setEnabled(false);
		} else {
			visualFactory.getButton("selectButton").setEnabled(false);
		}
	}

	public void dragEnter(DragSourceDragEvent evt) {}
	public void dragExit(DragSourceEvent evt) {
		DragSourceContext dsc = evt.getDragSourceContext();
		dsc.setCursor(DragSource.DefaultMoveNoDrop);
	}
	public void dragOver(DragSourceDragEvent evt) {
		DragSourceContext dsc = evt.getDragSourceContext();
		dsc.setCursor(DragSource.DefaultMoveDrop);
	}
	public void dropActionChanged(DragSourceDragEvent evt) {}

	protected void sort(boolean dir) {
		CellListModel model = (CellListModel) getModel();
		model.sort(dir);
	}

	protected void sort() {
		CellListModel model = (CellListModel) getModel();
		model.sort(true);
	}
	
	protected boolean isAscending() {
		return ((CellListModel) getModel()).isAscending();
	}

    /**
     * Scans the model in its current order and selects the first cell whose identifier starts with
     * the prefix, scrolling it into view. The match is case-sensitive, and with no match the
     * selection is unchanged. For example, with "east1" and "east2", the prefix "east" selects
     * "east1".
     */
    protected void selectCell(String cellName) {
	CellListModel model = (CellListModel) getModel();

	Object[] cells = model.toArray();
	for (int i = 0; i < cells.length; i++) {
	    if (((CellIdentifier) cells[i]).getIdentifier().startsWith(cellName)) {
		setSelectedValue(cells[i], true);
		break;
	    }
	}

	model = null;
	cells = null;
    }

    FocusListener fl = new FocusAdapter() {
	public void focusGained(FocusEvent evt) {
	}
    };

    /**
     * Type-ahead search: printable keys build a prefix in buf, which selectCell searches with and
     * which is echoed as the parent's status message.
     */
    private class KeyEventHandler extends KeyAdapter {
	private StringBuffer buf = new StringBuffer();  	
	private long inputTime =0;
	public void keyPressed(KeyEvent e) {
	    int keyCode = e.getKeyCode();

	    if (keyCode == KeyEvent.VK_ESCAPE) {
		buf.delete(0, buf.length());
		container.showStatusMessage(buf.toString());

	    } else if (keyCode == KeyEvent.VK_BACK_SPACE) {
		// Backspace trims one character and refreshes the timestamp, so editing keeps the prefix
		// alive without re-running the search.
		if (buf.length() > 0) 
		    buf.deleteCharAt(buf.length() - 1);
		container.showStatusMessage(buf.toString());
		inputTime = System.currentTimeMillis();

	    } else if (keyCode == KeyEvent.VK_UP) {
		// Up and Down act here only when nothing is selected, picking the first or last row. The
		// event is not consumed here.
		if (getModel().getSize() < 1) return;
		if (getSelectedIndex() < 0) setSelectedIndex(0);   		
	    } else if (keyCode == KeyEvent.VK_DOWN) {
		if (getModel().getSize() < 1) return;
		if (getSelectedIndex() < 0) setSelectedIndex(getModel().getSize() - 1);   

	    } else {
		char keyChar = e.getKeyChar();
		if (keyChar == KeyEvent.CHAR_UNDEFINED) return;

		// Example: the last key came at 1000 ms and idleTime is 5000. A key at 7000 ms finds 6000
		// < 7000 and resets the prefix, while one at 5500 ms appends to it.
		if (inputTime + idleTime < System.currentTimeMillis()) {
		    buf.delete(0, buf.length());
		}
		buf.append(keyChar);
		selectCell(buf.toString());
		container.showStatusMessage(buf.toString());
		inputTime = System.currentTimeMillis();
	    }
	}
	public void keyTyped(KeyEvent e){}

	class BufferHandler extends Thread {
	    private boolean isSuspended = true;
	    private boolean isInterrupted = false;
	    private BufferHandler() {
		this.setDaemon(true);
		try {
		    this.setPriority(1);
		} catch(Exception ex) {}
		start();
	    }
	    public void run() {
		while(true) {
		    try {
			synchronized(this) {
			    while (isSuspended) 
				wait();
			}

			if (isInterrupted) {
			    isInterrupted = false;
			} else {
			    buf.delete(0, buf.length());
			    isSuspended = true;
			} 

			Thread.sleep(idleTime);
		    } catch(Exception ex) {
			isInterrupted = true;
		    }
		}
	    }

	    public synchronized void startHandling() {
		if(isSuspended) {
		    isInterrupted = true;
		    isSuspended = false;
		    notify();
		} else {
		    interrupt();
		}
	    }
	}
    }
}
