/*
 * Inline rename editor for meta-type nodes in a JTree. When personal editing is on, the tree asks
 * isCellEditable, and a slow second left click on the same meta row swaps the name label for a
 * text field. getTreeCellEditorComponent fills the icon, severity and name from the node.
 * stopCellEditing, also reached by pressing Enter, trims the text and rejects a name that another
 * child of the root already uses. It then writes the name into the node, notifies listeners, tears
 * down the field and tells the owning MetaCollectorEditor. _selectedNode comes from the click,
 * _name from getTreeCellEditorComponent, and a null _nameField means no edit is in progress.
 */
package com.zaldetra.sms.console.beans.metacollectors;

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

/**
 * This class is used to create the cell editor for creating and modifying the
 * MetaCollector tree.
 *
 * 
 */
public class MetaCollectorNodeEditor
    extends JPanel
    implements TreeCellEditor, ActionListener {

    private static final int MIN_LENGTH = 6;

    private JTree _tree = null;
    private MetaCollectorNodeRenderer _renderer = null;

    // Display component for the renderer
    private JLabel _nodeIconLabel = null;
    private JLabel _severityLabel = null;
    private JLabel _nameLabel = null;

    // Editing component
    private JTextField _nameField = null;

    // Name of the node
    private String _name;

    /**
     * Set by a qualifying click in isCellEditable, used by stopCellEditing as the node to rename,
     * and cleared by removeEditor.
     */
    private MetaCollectorNode _selectedNode = null;
    /**
     * Time and row of the first click of the two-click gesture; a row of -1 means no click is
     * pending.
     */
    private long _lastClick = 0;
    private int _lastRow = -1;

    /**
     * Gets nameChanged() only after a rename has been stored in the node and the field has been
     * removed.
     */
    private MetaCollectorEditor _editor = null;

    /**
     * CellEditorListener instances notified on stop and cancel, in the order they were added.
     */
    private Vector listeners = null;

    private boolean _showSeverity = true;

    private String _duplicateNameMsg = null;

    /**
     * Creates a new <code>MetaCollectorNodeEditor</code> instance.
     *
     * @param editor a <code>MetaCollectorEditor</code> value
     * @param tree a <code>JTree</code> value
     * @param renderer a <code>MetaCollectorNodeRenderer</code> value
     */
    public MetaCollectorNodeEditor(MetaCollectorEditor editor,
                                   JTree tree,
                                   MetaCollectorNodeRenderer renderer) {
        // Delegates with showSeverity true, so the severity label is part of the layout.
        this( editor, tree, renderer, true);
    }

    /**
     * Creates a new <code>MetaCollectorNodeEditor</code> instance.
     *
     * @param editor a <code>MetaCollectorEditor</code> value
     * @param tree a <code>JTree</code> value
     * @param renderer a <code>MetaCollectorNodeRenderer</code> value
     * @param showSeverity whether the severity icon is displayed
     */
    public MetaCollectorNodeEditor(MetaCollectorEditor editor,
                                   JTree tree,
                                   MetaCollectorNodeRenderer renderer,
                                   boolean showSeverity) {
        _editor = editor;
        _tree = tree;
        _renderer = renderer;
        _showSeverity = showSeverity;

        _nodeIconLabel = new JLabel();
        _severityLabel = new JLabel();
        _nameLabel = new JLabel();
        // Lets getTreeCellEditorComponent fill a field before any edit starts; prepareEditor
        // replaces it with a new 10-column field.
        _nameField = new JTextField( 12);
        _nameField.setOpaque( false);

        listeners = new Vector();
        
        // Uses the renderer's shared static color when it is set; otherwise the panel keeps its
        // default background.
        if (MetaCollectorNodeRenderer._backgroundColor != null) {
            setBackground(MetaCollectorNodeRenderer._backgroundColor);
        }

        // Uses the same left-aligned FlowLayout with gaps 3 and 0 as MetaCollectorNode's display
        // panel, so the editor lines up with the rendered row.
        setLayout( new FlowLayout( FlowLayout.LEFT, 3, 0));
        add( _nodeIconLabel);
        // The label is created either way, so the setIcon call at 740 is guarded by the same flag.
        if (_showSeverity)
            add( _severityLabel);
        add( _nameLabel);

        // Read once here; a missing key makes ResourceBundle.getString throw
        // MissingResourceException, which fails construction.
        ResourceBundle bundle = SingletonFactory.getI18NInstance().
                        getResource( IMetaConstants.MESSAGE_RESOURCE);
        _duplicateNameMsg = bundle.getString( IMetaConstants.DUPLICATE_NAME_MSG);
        bundle = null;
    }

    /**
     * Returns this panel only for META_TYPE nodes; root and collector nodes, and any value that is
     * not a MetaCollectorNode, get null.
     */
    public Component getTreeCellEditorComponent( JTree tree, Object value,
        boolean isSelected, boolean expanded, boolean leaf, int row) {
        if ( (!(value instanceof MetaCollectorNode))) {
            return null;
        }

        MetaCollectorNode node = (MetaCollectorNode) value;
        int type = node.getNodeType();
        if ( type == MetaCollectorNode.META_TYPE) {
        	// Passive means at least one collector child has a cell that is neither the primary
        	// connection nor active.
        	if( node.isPassiveMetaCollector(node) )
        		_nodeIconLabel.setIcon( MetaCollectorNodeRenderer._passiveMetaCollectorImage);
        	else
        		_nodeIconLabel.setIcon( MetaCollectorNodeRenderer._metaCollectorImage);
        			
            
            if ( _showSeverity)
            	_severityLabel.setIcon( node.getSeverityIcon());
            _name = node.getNodeName();
            _nameLabel.setText( _name);

            // The name text width may have changed, so the flow layout is recomputed.
            revalidate();

            // removeEditor sets the field to null, so after an edit ends only the label is
            // updated.
            if ( _nameField != null) {
                _nameField.setText( _name);
                _nameField.selectAll();
            }
            return this;
        }
        else {
            return null;
        }
    }

    /**
     * Returns the untrimmed field text, or null once removeEditor has run.
     */
    public Object getCellEditorValue() {
        if ( _nameField != null)
            return _nameField.getText();
        else
            return null;
    }

    /**
     * Makes the next click count as the first click of a new gesture, timed from now.
     */
    public void resetTimer() {
        _lastRow = -1;
        _lastClick = System.currentTimeMillis();
    }

    /**
     * Returns true only for the second click of the gesture. Every other event returns false,
     * including keyboard events and any event while personal editing is off.
     */
    public boolean isCellEditable( java.util.EventObject evt) {
        boolean canEdit = true;

        if ( MetaCollectorEditor._editPersonal
            && evt instanceof MouseEvent) {
            MouseEvent mEvt = (MouseEvent)evt;
            // Modifiers must equal 16, the AWT BUTTON1_MASK, with nothing else, so a left click
            // with Shift or Ctrl held does not count.
            if ( mEvt.getClickCount() == 1
                && mEvt.getModifiers() == 16) {
                // getRowForLocation gives -1 when the click falls outside every row, which clears
                // the selection.
                int row = _tree.getRowForLocation( mEvt.getX(), mEvt.getY());
                if ( row > -1)
                    _selectedNode = (MetaCollectorNode)
                        _tree.getPathForRow( row).getLastPathComponent();
                else
                    _selectedNode = null;

                if ( _selectedNode != null
                    && _selectedNode.getNodeType() == MetaCollectorNode.META_TYPE) {

                    // A second single click on the same row after a pause starts editing
                    if ( row != _lastRow) {
                        // The first click on a new row only starts the timer. Clicks on the same
                        // row within 1000 ms are ignored and do not restart it. Example: clicks on
                        // row 2 at 0, 400 and 1500 ms start editing at 1500, because 1500 - 0 >
                        // 1000.
                        _lastRow = row;
                        _lastClick = System.currentTimeMillis();
                    }
                    else if ( (System.currentTimeMillis() - _lastClick) > 1000) {
                        // Clearing the row and time makes the next click after this edit begin a
                        // new gesture.
                        canEdit = true;
                        _lastRow = -1;
                        _lastClick = 0;

                        prepareEditor();
                        // Consuming the click keeps later listeners from treating it as an
                        // ordinary selection click.
                        mEvt.consume();
                        return canEdit;
                    }
                }
            }
        }
        // Also reached when the same-row click comes too soon, so the gesture stays pending.
        return false;
    }

    /**
     * Replaces the name label with a text field for editing.
     */
    protected void prepareEditor() {
        // A fresh field for each edit; registering this panel as its ActionListener makes Enter
        // call stopCellEditing through actionPerformed.
        _nameField = new JTextField( 10);
        _nameField.addActionListener( this);
        // Matches the tree's font so the edited text has the same size as the rendered names.
        _nameField.setFont(_tree.getFont());

        if ( _name != null) {
            _nameField.setText( _name);
            _nameField.selectAll();
        }
        // The field is added last in the flow, taking the name label's place after the icon and
        // severity labels.
        remove( _nameLabel);
        add( _nameField);

        revalidate();

        TreePath path = _tree.getPathForRow(-1);
        _tree.startEditingAtPath( path);
    }

    /**
     * Removes the editing text field and restores the name label.
     */
    protected void removeEditor() {
        // Setting the field to null marks editing as over, so later stopCellEditing calls return
        // true at once and getCellEditorValue returns null.
        if ( _nameField != null) {
            remove( _nameField);
            _nameField.setVisible( false);
            _nameField = null;
            _name = null;
            if ( _selectedNode != null)
                _selectedNode = null;

            // The name label was the last component, so adding it at the end restores the original
            // order.
            add( _nameLabel);
            revalidate();
        }
    }

    public void doLayout()
    {
        super.doLayout();
    }

    /**
     * Returning true lets the click that starts editing also select the row.
     */
    public boolean shouldSelectCell( java.util.EventObject evt) {
        return true;
    }

    public boolean stopCellEditing()
    {
        // No field means no edit in progress, so there is nothing to commit.
        if ( _nameField == null)
            return true;

        String newName = _nameField.getText();
        boolean nameChanged = false;
        // Blank or all-space text changes nothing, but editing still ends below with listeners
        // notified.
        if ( newName != null && newName.trim().length() > 0) {
            newName = newName.trim();
            // The comparison ignores case, so renaming "Alpha" to " alpha " or "ALPHA" counts as
            // no change and is not stored.
            if ( !newName.equalsIgnoreCase( _selectedNode.getNodeName())) {
                // Need to check for dup names
                DefaultTreeModel treeModel =
                    (DefaultTreeModel) _tree.getModel();
                MetaCollectorNode root =
                    (MetaCollectorNode) treeModel.getRoot();

                int count = root.getChildCount();
                boolean isDuplicate = false;
                // Only the root's direct children are checked, skipping the node being renamed;
                // the test is case-sensitive, so "beta" does not clash with "Beta".
                for ( int i = 0; i < count; i++) {
                    MetaCollectorNode node =
                        (MetaCollectorNode) root.getChildAt( i);
                    if ( node != _selectedNode
                        && node.getNodeName().equals( newName)) {
                            isDuplicate = true;
                            break;
                    }
                }

                // Returning false keeps the field open so the user can correct the name.
                if ( isDuplicate) {
                    SingletonFactory.getMessageInstance().sendErrorMsg( _tree,
                        newName + " " + _duplicateNameMsg);
                    return false;
                }
                
                // Name must be ok, continue processing
                _selectedNode.setNodeName( newName);
                // Deferred so that MetaCollectorEditor is told only after the editor has been torn
                // down.
                nameChanged = true;
            }
        }

        // Listeners hear editingStopped before the field is removed.
        ChangeEvent e = new ChangeEvent( this);
        CellEditorListener l;
        for ( int k = 0; k < listeners.size(); k++) {
            l = (CellEditorListener)listeners.elementAt( k);
            l.editingStopped( e);
        }

        // Removing the field before _tree.stopEditing means any call back into this method finds a
        // null field and returns true at once.
        removeEditor();
        // Skipped by cancelCellEditing, which only notifies listeners and removes the field.
        _tree.stopEditing();
        if ( nameChanged)
            _editor.nameChanged();

        return true;
    }

    /**
     * Leaves the node name as it was and reports editingCanceled to each listener.
     */
    public void cancelCellEditing()
    {
        ChangeEvent e = new ChangeEvent( this);
        CellEditorListener l;
        for ( int k = 0; k < listeners.size(); k++) {
            l = (CellEditorListener)listeners.elementAt( k);
            l.editingCanceled( e);
        }

        removeEditor();
    }

    public void addCellEditorListener( CellEditorListener l)
    {
        // Adding the same listener twice makes it notified twice.
        listeners.addElement( l);
    }

    public void removeCellEditorListener( CellEditorListener l)
    {
        // Vector.removeElement removes only the first matching entry.
        listeners.removeElement( l);
    }

    /**
     * Fired by Enter in the field; if the name is rejected, the return value is dropped and the
     * field stays open.
     */
    public void actionPerformed( ActionEvent e) {
        stopCellEditing();
    }
}
