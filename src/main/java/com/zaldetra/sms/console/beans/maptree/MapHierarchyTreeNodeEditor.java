/*
 * Provides in-place renaming of map and group nodes in a JTree. The panel shows a node icon, an
 * optional severity icon and the name label. isCellEditable arms editing on a first left click and
 * fires it on a second click on the same row more than a second later. prepareEditor then swaps
 * the label for a text field. stopCellEditing trims the text, rejects a name already used by a
 * sibling, renames the node, notifies listeners and restores the label. cancelCellEditing only
 * notifies and restores.
 */
package com.zaldetra.sms.console.beans.maptree;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.EventObject;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellEditor;
import javax.swing.tree.TreePath;

public class MapHierarchyTreeNodeEditor extends JPanel implements TreeCellEditor, ActionListener
{
  private static final int MIN_LENGTH = 6;
	private JTree _tree;

	private MapHierarchyTreeNodeRenderer _renderer;

	private JLabel _nodeIconLabel;

	private JLabel _severityLabel;

	private JLabel _nameLabel;

	private JTextField _nameField;

	private String _name;

  	/**
  	 * Node under the latest qualifying click; stopCellEditing renames it and skips it when
  	 * comparing sibling names.
  	 */
  	private MapTreeNode _selectedNode = null;

	/**
	 * Time of the click that armed _lastRow; the second click must come more than 1000 ms after
	 * it.
	 */
	private long _lastClick = 0;

	/**
	 * Row armed by a first click; -1 means no row is armed.
	 */
	private int _lastRow = -1;

	private MapHierarchyEditor _editor;

	/**
	 * CellEditorListeners, told of stop and cancel in the order they were added.
	 */
	private Vector listeners = null;

	private boolean _showSeverity = true;
 	private String _duplicateNameMsg = null;

	/**
	 * Constructor.
	 */
	public MapHierarchyTreeNodeEditor(MapHierarchyEditor editor, JTree tree, MapHierarchyTreeNodeRenderer renderer)
	{
		this(editor, tree, renderer, true);
	}

	/**
	 * Constructor.
	 */
	public MapHierarchyTreeNodeEditor(MapHierarchyEditor editor, JTree tree, MapHierarchyTreeNodeRenderer renderer, boolean showSeverity)
	{
		_editor = editor;
		_tree = tree;
		_renderer = renderer;
		_showSeverity = showSeverity;
		_nodeIconLabel = new JLabel();
		_severityLabel = new JLabel();
		_nameLabel = new JLabel();
		_nameField = new JTextField(12);
		_nameField.setOpaque(false);

		listeners = new Vector();

		// If a different background was set in the renderer, we
		// want to use that here too
		if (MapHierarchyTreeNodeRenderer._backgroundColor != null)
		{
			setBackground(MapHierarchyTreeNodeRenderer._backgroundColor);
		}

		setLayout(new FlowLayout(FlowLayout.LEFT, 3, 0));

		add(_nodeIconLabel);

		// The severity label is added only when enabled, and getTreeCellEditorComponent sets its
		// icon only in that case too.
		if (_showSeverity)
		{
			add(_severityLabel);
		}

		add(_nameLabel);
		
	    // Load the duplicate name translation from message_xx bundle
	    ResourceBundle bundle = SingletonFactory.getI18NInstance().getResource("message");
	    // Appended after the rejected name in the duplicate error, as in "Alpha " followed by this
	    // text.
	    _duplicateNameMsg = bundle.getString("duplicate.name");
	    bundle = null;
	}

    /*
     * @see javax.swing.tree.TreeCellEditor#getTreeCellEditorComponent(JTree, Object, boolean, boolean, boolean, int)
     */
    @Override
    public Component getTreeCellEditorComponent(JTree tree, Object value, boolean isSelected, boolean expanded, boolean leaf, int row)
    {
        // Only MAP_TYPE and GROUP_TYPE nodes get an editor; any other value gets null. The same
        // panel is reused, so each call overwrites the icons and name from the last one.
        MapTreeNode node;

		if (value instanceof MapTreeNode)
		{
			node = (MapTreeNode) value;
		}
		else
		{
			return null;
		}

		int type = node.getNodeType();

		if (type == MapTreeNode.MAP_TYPE || type == MapTreeNode.GROUP_TYPE)
		{
			if (type == MapTreeNode.MAP_TYPE)
			{
				_nodeIconLabel.setIcon(MapHierarchyTreeNodeRenderer._mapImage);
			}
			else
			{
				_nodeIconLabel.setIcon(MapHierarchyTreeNodeRenderer._groupImage);
			}

			if (_showSeverity)
			{
				_severityLabel.setIcon(node.getSeverityIcon());
			}

			_name = node.getNodeName();
			_nameLabel.setText(_name);
			revalidate();

			// _nameField is null between removeEditor and the next prepareEditor.
			if (_nameField != null)
			{
				_nameField.setText(_name);
				_nameField.selectAll();
			}

			return this;
		}
		else
		{
			return null;
		}
    }

    /*
     * @see javax.swing.tree.TreeCellEditor#getCellEditorValue()
     */
    @Override
    public Object getCellEditorValue()
    {
		if (_nameField != null)
        {
			return _nameField.getText();
		}
		else
		{
			return null;
		}
    }

	/**
	 * Disarms the row, so the next click starts a new gesture instead of finishing one.
	 */
	public void resetTimer()
	{
		_lastRow = -1;
		_lastClick = System.currentTimeMillis();
	}

    /*
     * @see javax.swing.tree.TreeCellEditor#isCellEditable(EventObject)
     */
    @Override
    public boolean isCellEditable(EventObject evt)
    {
		// Example: a click on row 4 at 0 ms arms it. Another click there at 600 ms does nothing
		// and keeps the 0 ms time, so a click at 1500 ms starts editing. A click on row 5 instead
		// re-arms on row 5. The modifiers must equal BUTTON1_MASK exactly, so a shift-click never
		// counts.
		if (MapHierarchyEditor._editPersonal && evt instanceof MouseEvent)
		{
			MouseEvent mEvt = (MouseEvent) evt;

			// Start editing on a second single left click on the same row
			// more than a second after the first one
			if (mEvt.getClickCount() == 1 && mEvt.getModifiers() == MouseEvent.BUTTON1_MASK)
			{
				int row = _tree.getRowForLocation(mEvt.getX(), mEvt.getY());

				if(row > -1)
				{
					// The cast takes every row's last path component to be a MapTreeNode.
					_selectedNode = (MapTreeNode)_tree.getPathForRow(row).getLastPathComponent();
				}
				else
				{
					_selectedNode = null;
				}

				if((_selectedNode != null)&&
						((_selectedNode.getNodeType() == MapTreeNode.MAP_TYPE) || (_selectedNode.getNodeType() == MapTreeNode.GROUP_TYPE)))
				{
					if (row != _lastRow)
					{
						_lastRow = row;
						_lastClick = System.currentTimeMillis();
					}
					else if (System.currentTimeMillis() - _lastClick > 1000)
					{
						// Cleared so that a third click starts a new gesture instead of editing
						// again.
						_lastRow = -1;
						_lastClick = 0;
						// prepareEditor starts editing at the row itself; the event is consumed so
						// it is not handled further.
						prepareEditor(row);
						mEvt.consume();
						return true;
					}
				}
			}
		}
		return false;
    }

	/**
	 * A new field is built for each edit; pressing Enter fires actionPerformed, which calls
	 * stopCellEditing.
	 */
	protected void prepareEditor(int row)
	{
		_nameField = new JTextField(10);
		_nameField.addActionListener(this);
		_nameField.setFont(_tree.getFont());

		if (_name != null)
		{
			_nameField.setText(_name);
			_nameField.selectAll();
		}

		remove(_nameLabel);
		add(_nameField);
		revalidate();
		TreePath path = _tree.getPathForRow(row);
		_tree.startEditingAtPath(path);
	}

	/**
	 * Does nothing when no field is present, so a second call leaves the panel unchanged.
	 */
	protected void removeEditor()
	{
		if(_nameField != null)
		{
			remove(_nameField);
	        _nameField.setVisible(false);
			_nameField = null;
			_name = null;

            if (_selectedNode != null)
			{
				_selectedNode = null;
			}

			add(_nameLabel);
			revalidate();
		}
	}

    /*
     * @see java.awt.Container#doLayout()
     */
    @Override
    public void doLayout()
    {
		super.doLayout();
    }

    /*
     * @see javax.swing.tree.TreeCellEditor#shouldSelectCell(EventObject)
     */
    @Override
    public boolean shouldSelectCell(EventObject evt)
    {
		return true;
    }

    /*
     * @see javax.swing.tree.TreeCellEditor#stopCellEditing()
     */
    @Override
    public boolean stopCellEditing()
    {
		// Without a field no edit is in progress, so stopping succeeds at once.
		if(_nameField == null)
		  return true;

        String newName = _nameField.getText();
        
        boolean nameChanged = false;
        // Blank or whitespace-only text keeps the old name but still ends editing.
        if ((newName != null) && (newName.trim().length() > 0))
        {
            newName = newName.trim();

            // The compare ignores case, so "alpha" to "Alpha" is not a rename. The sibling check
            // below is case-sensitive.
            if (!newName.equalsIgnoreCase(_selectedNode.getNodeName()))
            {
            	DefaultTreeModel treeModel = (DefaultTreeModel)_tree.getModel();
            	MapTreeNode root = (MapTreeNode)_selectedNode.getParent();
            	int count = root.getChildCount();
              	boolean isDuplicate = false;
            	
            	// Only children of the node's parent are checked. A match returns false below,
            	// which keeps the editor open after the error message.
            	for (int i=0; i<count; i++) {
            		MapTreeNode node = (MapTreeNode)root.getChildAt(i); 
            		if (node != _selectedNode) {
            			if (node.getNodeName().equals(newName)) {
            				isDuplicate = true;
            				break;
            			}
            		}
            	}
            	
            	if (isDuplicate) {
                    SingletonFactory.getMessageInstance().sendErrorMsg(_tree, newName + " " + _duplicateNameMsg);

                    return false;
            	}
            	
      			_selectedNode.setNodeName(newName);
                nameChanged = true;
            }
        }
        //  Notify the listeners that the editing stopped
        ChangeEvent e = new ChangeEvent(this);
        // Listeners hear of the stop before removeEditor clears the field and selected node.
        for (int k = 0; k < listeners.size(); k++)
        {
            CellEditorListener l = (CellEditorListener) listeners.elementAt(k);
            l.editingStopped(e);
        }

        removeEditor();
        _tree.stopEditing();
        
        // The owning editor is told only after an actual rename, not when the name was left
        // unchanged.
        if (nameChanged) {
        	_editor.nameChanged();
        }

		return true;
    }

    /*
     * @see javax.swing.tree.TreeCellEditor#cancelCellEditing()
     */
    @Override
    public void cancelCellEditing()
    {
        //  Notify listeners of the cancellation 
        ChangeEvent e = new ChangeEvent(this);
        // Cancelling never touches the node name; it only notifies listeners and restores the
        // label.
        for (int k = 0; k < listeners.size(); k++)
        {
            CellEditorListener l = (CellEditorListener) listeners.elementAt(k);
            l.editingCanceled(e);
        }

        removeEditor();
    }

    /*
     * @see javax.swing.tree.TreeCellEditor#addCellEditorListener(CellEditorListener)
     */
    @Override
    public void addCellEditorListener(CellEditorListener l)
    {
        listeners.addElement(l);
    }

    /*
     * @see javax.swing.tree.TreeCellEditor#removeCellEditorListener(CellEditorListener)
     */
    @Override
    public void removeCellEditorListener(CellEditorListener l)
    {
        listeners.removeElement(l);
    }

    /*
     * @see java.awt.event.ActionListener#actionPerformed(ActionEvent)
     */
    public void actionPerformed(ActionEvent e)
    {
        stopCellEditing();
    }
}
