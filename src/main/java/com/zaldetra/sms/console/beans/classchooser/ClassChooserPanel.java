package com.zaldetra.sms.console.beans.classchooser;

import com.zaldetra.sms.beans.mcobject.CellNotRegisteredException;
import com.zaldetra.sms.beans.mcobject.IMcClass;
import com.zaldetra.sms.beans.mcobject.IMcModel;
import com.zaldetra.sms.beans.mcobject.KbConfigListener;
import com.zaldetra.sms.beans.mcobject.McClassNode;
import com.zaldetra.sms.beans.mcobject.McKbCache;
import com.zaldetra.sms.console.framework.IPluggableComponentContainer;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBus;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.util.CellGroup;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.CellResponseData;
import com.zaldetra.sms.util.gui.DefaultItmTree;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.EventObject;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Panel with a cell combo box on top, the event class tree of the selected cell in the middle and
 * a search field at the bottom. It registers consumers on the component bus and a listener on
 * McKbCache, so destruct() must be called to unregister them.
 */
@SuppressWarnings("serial")
public class ClassChooserPanel extends JPanel
{
    // document listener for the search field
    // we need to track this to remove it later
    DocumentListener _dlst = null;
    private JComboBox _box = null;
    private JLabel _boxLabel = null;
    private JPanel _boxPanel = null;
    private DefaultItmTree _tree = null;
    private JScrollPane _pane = null;
    private JLabel _searchLabel = null;
    private JTextField _searchField = null;
    private MouseClickListener _mouseListener = new MouseClickListener();
    private Vector _listeners = null;
    private String _selectedCell = null;
    private Vector _cells;
    private ImageIcon _icon;
    private IComponentBus _bus = null;
    private CellIdentifier _cell = null;
    private ICBDataConsumer _currentCellGroupsConsumer;
    private ICBDataConsumer _cellStatusConsumer;
    private HashMap _currentStatusConsumers;
    private IMcClass _rootEventClass = null;
    private KbConfigListener _kbConfigListener = null;
    private boolean _showToolTips = false;

    /**
     * Constructor.
     * 
     * @param container
     * @param cellLabel
     * @param searchLabel
     * @param nodeIcon
     */
    public ClassChooserPanel(IPluggableComponentContainer container, String cellLabel, String searchLabel, ImageIcon nodeIcon)
    {
        // and the icons
        _icon = nodeIcon;

        // we'll need this
        _bus = container.getComponentBus();

        // create the tree scroll pane
        // the size of the scroll pane can be set by the containing container
        // as it is used with a GridBagLayout
        _pane = new JScrollPane();
        // A fixed minimum size keeps the GridBagLayout from squeezing the tree to nothing.
        _pane.setPreferredSize(new Dimension(250,250));
        _pane.setMinimumSize(new Dimension(250,250));
        EmptyBorder eb = new EmptyBorder(5, 5, 5, 5);
        EtchedBorder eb1 = new EtchedBorder();
        BevelBorder bb = new BevelBorder(BevelBorder.LOWERED);
        CompoundBorder cb = new CompoundBorder(eb, BorderFactory.createLoweredBevelBorder());
        _pane.setBorder(cb);

        // and combo box
        _box = new JComboBox();
        _boxLabel = new JLabel(cellLabel);
        _cells = new Vector();

        // run through current cells to see where we are
        _currentCellGroupsConsumer = new ICBDataConsumer()
        {
            public void dataAvailable(IComponentBusEvent cbe)
            {
                // we just want to do this once
                _bus.removeConsumer(this,
                                    "GetCurrentCellIdentifiers");
                _currentCellGroupsConsumer = null;

                // process the current cell groups
                Vector groups = (Vector) cbe.getData();
                // This builds _currentStatusConsumers, which the loop below walks, so it has to
                // run first.
                currentCellStatusConsumers(groups);

                // add listener for changed cell status
                _cellStatusConsumer = new CellStatusListener();
                _bus.addConsumer(_cellStatusConsumer,
                                 "ChangedCellStatus");

                // finally we ask for the current status of the ones we
                // know about
                HashSet currentStatusConsumers = new HashSet(ClassChooserPanel.this._currentStatusConsumers.entrySet());
                Iterator iter = currentStatusConsumers.iterator();
                while (iter.hasNext())
                {
                    Map.Entry mapping = (Map.Entry) iter.next();
                    CellIdentifier cellId = (CellIdentifier) mapping.getKey();
                    ICBDataConsumer connectionStatusConsumer = (ICBDataConsumer) mapping.getValue();
                    // The consumer must be on the bus before the request is fired, or the reply
                    // has no receiver.
                    _bus.addConsumer(connectionStatusConsumer,
                                     "CurrentCellStatus");
                    _bus.fireDataRequest(connectionStatusConsumer,
                                         "CurrentCellStatus",
                                         cellId);
                }
            }
        };
        _bus.addConsumer(_currentCellGroupsConsumer,
                         "GetCurrentCellIdentifiers");
        _bus.fireDataRequest(_currentCellGroupsConsumer,
                             "GetCurrentCellIdentifiers");

        // box contains label + combo box
        _boxPanel = new JPanel();
        _boxPanel.setLayout(new BoxLayout(_boxPanel, BoxLayout.X_AXIS));
        _boxLabel.setAlignmentY(CENTER_ALIGNMENT);
        _box.setAlignmentY(CENTER_ALIGNMENT);
        _boxPanel.add(_boxLabel);
        _boxPanel.add(Box.createHorizontalStrut(5));
        _boxPanel.add(_box);
        _boxPanel.setBorder(new EmptyBorder(10, 5, 5, 5));

        // create the bottom search box
        _searchLabel = new JLabel(searchLabel);
        _searchField = new JTextField(15);
        JPanel searchPanel = new JPanel();
        searchPanel.setBorder(eb);
        searchPanel.setLayout(new BoxLayout(searchPanel, BoxLayout.X_AXIS));
        searchPanel.add(_searchLabel);
        searchPanel.add(Box.createHorizontalStrut(5));
        searchPanel.add(_searchField);
        // add key listener for enter and up/down navigation
        _searchField.addKeyListener(new KeyAdapter()
        {
            // Keys are handled only while the search field has text and a node is selected. This
            // lets Enter toggle the node and Up/Down move through the tree without leaving the
            // field.
            public void keyPressed(KeyEvent e)
            {
                if(ClassChooserPanel.this._searchField.getText() != null && ClassChooserPanel.this._searchField.getText().length() > 0
                        && ClassChooserPanel.this._tree.getLastSelectedPathComponent() != null)
                {
                    DefaultMutableTreeNode node = (DefaultMutableTreeNode) ClassChooserPanel.this._tree.getLastSelectedPathComponent();
                    TreePath nodePath = new TreePath(node.getPath());
                    int keyCode = e.getKeyCode();
                    DefaultMutableTreeNode theNode = null;

                    if(keyCode == KeyEvent.VK_ENTER)
                    {
                        if(ClassChooserPanel.this._tree.isCollapsed(nodePath))
                        {
                            ClassChooserPanel.this._tree.expandPath(nodePath);
                        }
                        else
                        {
                            ClassChooserPanel.this._tree.collapsePath(nodePath);
                        }
                    }
                    else if(keyCode == KeyEvent.VK_UP)
                    {
                        // Up goes to the previous sibling, or to its last child if that sibling is
                        // expanded (one level only). With no previous sibling it goes to the
                        // parent.
                        if(node.getPreviousSibling() != null)
                        {
                            theNode = node.getPreviousSibling();
                            TreePath thePath = new TreePath(theNode.getPath());

                            if(theNode.getChildCount() > 0 && ClassChooserPanel.this._tree.isExpanded(thePath))
                            {
                                theNode = (DefaultMutableTreeNode) theNode.getLastChild();
                            }
                        }
                        else if(node.getParent() != null)
                        {
                            theNode = (DefaultMutableTreeNode) node.getParent();
                        }

                        if(theNode != null)
                        {
                            TreePath path = new TreePath(theNode.getPath());
                            ClassChooserPanel.this._tree.setSelectionPath(path);
                        }
                    }
                    else if(keyCode == KeyEvent.VK_DOWN)
                    {
                        // A leaf is never expanded, so it counts as collapsed here. Down from a
                        // collapsed node or a leaf goes to its next sibling, or, if it is the last
                        // child, to its parent's next sibling. Example: from the last child of A,
                        // Down selects the sibling after A.
                        if(ClassChooserPanel.this._tree.isCollapsed(nodePath))
                        {
                            if(node.getNextSibling() != null)
                            {
                                theNode = node.getNextSibling();
                            }
                            else if(((DefaultMutableTreeNode) node.getParent()).getNextSibling() != null)
                            {
                                theNode = ((DefaultMutableTreeNode) node.getParent()).getNextSibling();
                            }
                        }
                        else
                        {
                            // Down from an expanded node goes to its first child.
                            if(node.getChildCount() > 0)
                            {
                                theNode = (DefaultMutableTreeNode) node.getFirstChild();
                            }
                            else
                                if(((DefaultMutableTreeNode) node.getParent()).getNextSibling() != null)
                                {
                                    theNode = ((DefaultMutableTreeNode) node.getParent()).getNextSibling();
                                }
                        }

                        if(theNode != null)
                        {
                            TreePath path = new TreePath(theNode.getPath());
                            ClassChooserPanel.this._tree.setSelectionPath(path);
                        }
                    }
                }
            }
        });
        // search the tree as the text changes
        _dlst = new DocumentListener()
        {
            public void insertUpdate(DocumentEvent e)
            {
                textChanged(e);
            }

            public void removeUpdate(DocumentEvent e)
            {
                textChanged(e);
            }

            // Attribute-only changes don't change the text, so they don't trigger a search.
            public void changedUpdate(DocumentEvent e)
            {
            }

            private void textChanged(DocumentEvent e)
            {
                // An empty field starts no search, so clearing the text keeps the current
                // selection.
                if(ClassChooserPanel.this._searchField.getText() != null && ClassChooserPanel.this._searchField.getText().length() > 0)
                {
                    ClassChooserPanel.this.startSearch();
                }
            }

        };

        _searchField.getDocument().addDocumentListener(_dlst);
        // now layout the panel
        GridBagLayout grid = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        c.weightx = 1;
        c.gridheight = 1;
        c.ipadx = 0;
        c.ipady = 0;
        setLayout(grid);
        // add panel with combo box
        c.weighty = 0.0;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridwidth = GridBagConstraints.REMAINDER;
        grid.setConstraints(_boxPanel, c);
        add(_boxPanel);
        // add tree scroll pane
        c.weighty = 1.0;
        c.fill = GridBagConstraints.BOTH;
        c.gridwidth = GridBagConstraints.REMAINDER;
        grid.setConstraints(_pane, c);
        add(_pane);
        // add panel with serch field
        c.weighty = 0.0;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridwidth = GridBagConstraints.REMAINDER;
        grid.setConstraints(searchPanel, c);
        add(searchPanel);
        // add combo box action listener
        _box.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                JComboBox box = (JComboBox) e.getSource();
                String cellName = (String) box.getSelectedItem();
                // if cell is the same as before. we don't need to do anything
                if(ClassChooserPanel.this._selectedCell == null || !ClassChooserPanel.this._selectedCell.equalsIgnoreCase(cellName))
                {
                    // else we do something
                    ClassChooserPanel.this._selectedCell = cellName;
                    // _cell must be set before getRootEventClass(), which reads the model of
                    // _cell.
                    ClassChooserPanel.this._cell = new CellIdentifier(cellName);
                    try
                    {
                        // retrieve the model
                        IMcClass rootClass = getRootEventClass();
                        // build the tree and display it
                        DefaultMutableTreeNode root = buildClassTree(rootClass);
                        // A new tree is built on every cell change. The tooltip shows the class
                        // name only when tooltips are enabled and the node is localized; otherwise
                        // it returns null and no tooltip appears.
                        ClassChooserPanel.this._tree = new DefaultItmTree(root)
                        {
                            public String getToolTipText(MouseEvent event)
                            {
                                String result = null;
                                if (_showToolTips)
                                {
                                    TreePath path = getPathForLocation(event.getX(), event.getY());
                                    if (path != null)
                                    {
                                        DefaultMutableTreeNode node = (DefaultMutableTreeNode)path.getLastPathComponent();
                                        if (node != null)
                                        {
                                            McClassNode cnode = (McClassNode) node.getUserObject() ;
                                            if (cnode != null && cnode.isLocalized())
                                            {
                                                result = cnode.getName();
                                            }
                                        }
                                    }
                                }
                                return result;
                            }
                        };
                        _tree.setRootVisible(false);
                        // Without registering with the ToolTipManager, getToolTipText is never
                        // called.
                        ToolTipManager.sharedInstance().registerComponent(_tree);
                    }
                    catch (Exception e1)
                    {
                        ClassChooserPanel.this._tree = null;
                    }

                    // If fetching the model threw above, _tree is null.
                    if(ClassChooserPanel.this._tree != null)
                    {
                        // add a mouse listener
                        ClassChooserPanel.this._tree.addMouseListener(_mouseListener);
                        // expand the root path
                        ClassChooserPanel.this._tree.expandPath(new TreePath(ClassChooserPanel.this._tree.getModel().getRoot()));

                        // assign an icon to the tree nodes rather than the default
                        // icons
                        DefaultTreeCellRenderer renderer = new DefaultTreeCellRenderer();
                        // The same icon is used for leaf, open and closed nodes.
                        renderer.setLeafIcon(ClassChooserPanel.this._icon);
                        renderer.setOpenIcon(ClassChooserPanel.this._icon);
                        renderer.setClosedIcon(ClassChooserPanel.this._icon);
                        ClassChooserPanel.this._tree.setCellRenderer(renderer);
                    }

                    if(ClassChooserPanel.this._pane != null)
                    {
                        // now set this in the scrollable pane
                        ClassChooserPanel.this._pane.setViewportView(ClassChooserPanel.this._tree);
                    }
                }
            }
        });

        // The flag is read once here and refreshed by the listener whenever the KB configuration
        // changes. destruct() removes that listener.
        _showToolTips = McKbCache.getInstance().kbToolTip();
        _kbConfigListener = new KbConfigListener()
        {
            public void configChanged(EventObject e)
            {
                _showToolTips = McKbCache.getInstance().kbToolTip();
            }
        };
        McKbCache.getInstance().addKbConfigListener(_kbConfigListener);


    }

    /**
     * Set up consumer for each cell
     * 
     * @param groups
     */
    private void currentCellStatusConsumers(Vector groups)
    {
        // set up a status consumer for each cell id
        _currentStatusConsumers = new HashMap();
        Enumeration enumGroups = groups.elements();
        while (enumGroups.hasMoreElements())
        {
            CellGroup cellGroup = (CellGroup) enumGroups.nextElement();
            Enumeration enumCellIds = cellGroup.getCellIdentifiers().elements();
            while (enumCellIds.hasMoreElements())
            {
                CellIdentifier cellId = (CellIdentifier) enumCellIds.nextElement();
                ConnectionStatusConsumer connectionStatusConsumer = new ConnectionStatusConsumer(cellId);
                _currentStatusConsumers.put(cellId, connectionStatusConsumer);
            }
        }
    }

    /**
     * Cleanup method
     */
    public void destruct()
    {

        // clean up if required
        if (_currentCellGroupsConsumer != null)
        {
            _bus.removeConsumer(_currentCellGroupsConsumer, "GetCurrentCellIdentifiers");
            _currentCellGroupsConsumer = null;
        }

        // Synchronized with ConnectionStatusConsumer.dataAvailable, which also locks the panel.
        // This keeps a late reply from changing the map while it is being cleaned up.
        synchronized (this)
        {
            // clean up if required
            if (_currentStatusConsumers != null)
            {
                // Iterate over a copy of the values, so nothing that touches the map during
                // removal disturbs the loop.
                HashSet currentStatusConsumers = new HashSet(
                    _currentStatusConsumers.values());
                Iterator iter = currentStatusConsumers.iterator();
                while (iter.hasNext())
                {
                    if (null != iter) {
                        Object obj = iter.next();
                        if (null != obj && obj instanceof ICBDataConsumer) {
                            _bus.removeConsumer((ICBDataConsumer)obj,
                                    "CurrentCellStatus");
                        }
                    }
                }
                _currentStatusConsumers = null;
            }
        }

        // clean up if required
        if (_cellStatusConsumer != null)
        {
            _bus.removeConsumer(_cellStatusConsumer,
                                "ChangedCellStatus");
            _cellStatusConsumer = null;
        }

        if(_kbConfigListener != null)
        {
            McKbCache.getInstance().removeKbConfigListener(_kbConfigListener);
        }
        _kbConfigListener = null;

        ActionListener[] acl = _box.getActionListeners();
        if(null != acl)
        {
            for(int cnt=0;cnt<acl.length; cnt++)
            {
                _box.removeActionListener(acl[cnt]);
                acl[cnt] = null;
            }
        }

        if(null != _searchField)
        {
            KeyListener[] kl = _searchField.getKeyListeners();
            if(null != kl)
            {
                for(int cnt=0;cnt<kl.length; cnt++)
                {
                    _searchField.removeKeyListener(kl[cnt]);
                    kl[cnt] = null;
                }
            }
            // The document listener was added to the document, not to the field, so removing key
            // listeners does not remove it.
            _searchField.getDocument().removeDocumentListener(_dlst);
            _dlst = null;
            _searchField = null;
        }
        _dlst = null;
        // Tree cleanup runs only while the mouse listener is set. Since it is nulled here, a
        // second destruct() skips this block.
        if(null != _tree && null != _mouseListener)
        {
            _tree.removeMouseListener(_mouseListener);
            _mouseListener = null;
            _tree.destruct();
            _tree = null;
        }
        if(null != _listeners)
        {
            _listeners.removeAllElements();
            _listeners = null;
        }
        if(null != _pane)
        {
            _pane.removeAll();
            _pane = null;
        }
    }


    /**
     * Private consumer class to determine current connection status and set up
     * an appropriate status listener
     */
    private class ConnectionStatusConsumer implements ICBDataConsumer
    {
        private CellIdentifier _cellId;

        public ConnectionStatusConsumer(CellIdentifier cellId)
        {
            _cellId = cellId;
        }

        public void dataAvailable(IComponentBusEvent cbe)
        {
            CellResponseData response = (CellResponseData) cbe.getData();
            // Compared by reference, so only a response whose identity is the very CellIdentifier
            // instance this consumer was built with is handled.
            if (response.getIdentity() == _cellId)
            {
                // Same lock as the cleanup in destruct().
                synchronized (ClassChooserPanel.this)
                {
                    if (_currentStatusConsumers != null)
                    {
                        // remove() returns non-null only once per cell, so a repeated reply is
                        // ignored after the consumer has unregistered itself.
                        if (_currentStatusConsumers.remove(_cellId) != null)
                        {
                            // we're done with this
                            _bus.removeConsumer(this,
                                                "CurrentCellStatus");
                            if (_currentStatusConsumers.isEmpty())
                            {
                                // An empty map is set to null so destruct() has nothing left to
                                // remove.
                                _currentStatusConsumers = null;
                            }

                            // deal with the connection state
                            boolean connected = response.getI18NResponsebool();
                            if (connected)
                            {
                                handleConnected(_cellId);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Handle a cell being connected
     * 
     * @param cellId
     */
    private void handleConnected(CellIdentifier cellId)
    {
        addCell(cellId);
    }

    /**
     * Handle a cell being disconnected
     * 
     * @param cellId
     */
    private void handleDisconnected(CellIdentifier cellId)
    {
        removeCell(cellId);
    }

    /**
     * Handle a cell changing state
     */
    private class CellStatusListener implements ICBDataConsumer
    {
        public void dataAvailable(IComponentBusEvent cbe)
        {
            CellIdentifier cellId = (CellIdentifier) cbe.getSource();
            String connect = (String) cbe.getData();

            // depending on the connection, process status
            if (connect.equals("connected"))
            {
                handleConnected(cellId);
            }
            else if (connect.equals("disconnected"))
            {
                handleDisconnected(cellId);
            }
        }
    }// end class CellStatusListener

    /**
     * Add cell names
     * 
     * @param cells vector of cell name strings
     */
    public synchronized void setCellNames(Vector cells)
    {
        // remove all existing values first
        _box.removeAllItems();
        _cells.removeAllElements();

        // now let's sort the cells alphabetically
        Object[] cellArray = cells.toArray();
        // The sort uses natural String order, which is case-sensitive: "Zeta" sorts before
        // "alpha". Every element must be a String, as the cast below requires.
        Arrays.sort(cellArray);

        // fill up our combobox with the cell names
        if(cellArray.length > 0)
        {
            for (int i = 0; i < cellArray.length; i++)
            {
                CellIdentifier cellIden = new CellIdentifier(
                    (String) cellArray[i]);
                // addCell skips names that are already listed, so duplicates in the input appear
                // once.
                addCell(cellIden);
            }

            // check if we have at least one cell at least
            if (_box.getItemCount() > 0)
            {
                _box.setSelectedIndex(0);
            }

            _box.revalidate();
        }
    }

    /**
     * Add cell function
     * 
     * @param iden
     */
    public synchronized void addCell(CellIdentifier iden)
    {
        final String cellName = iden.toString();
        // _cells is updated at once under the panel lock. The combo box catches up later on the
        // event thread.
        if (!_cells.contains(cellName))
        {
            _cells.addElement(cellName);
            // The combo box is only changed on the Swing event thread, whichever thread reports
            // the cell.
            SwingUtilities.invokeLater(new Runnable()
            {

                public void run()
                {
                    ClassChooserPanel.this._box.addItem(cellName);
                    ClassChooserPanel.this._box.revalidate();
                }
            });
        }
    }

    /**
     * Remove cell function
     * 
     * @param iden
     */
    public synchronized void removeCell(CellIdentifier iden)
    {
        final String cellName = iden.toString();
        // Removing a name that isn't listed has no effect.
        _cells.removeElement(cellName);
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                if (cellName != null)
                {
                    ClassChooserPanel.this._box.removeItem(cellName);
                    ClassChooserPanel.this._box.revalidate();
                }
            }
        });
    }

    /**
     * Set combobox label
     * 
     * @param text
     */
    public void setLabel(String text)
    {
        _boxLabel.setText(text);
    }

    /**
     * Check if there is any connected cell
     * 
     * @return true if no cell is connected
     */

    public boolean noCellConnected()
    {
        // Based on _cells, not on the combo box, so it reflects cells reported but not yet shown.
        if(_cells.isEmpty())
        {
            return true;
        }
        return false;
    }

    /**
     * Check if the given cell is connected
     * 
     * @param cellName
     * @return true is cell is connected
     */
    public boolean isCellConnected(String cellName)
    {
        // Exact, case-sensitive name match.
        if(_cells.contains(cellName))
        {
            return true;
        }
        return false;
    }

    /**
     * Retrieve cell name by position index
     * 
     * @param index the position index of the desired cell
     * @return cell name
     */
    public String getCell(int index)
    {
        // The index refers to the combo box order, which for setCellNames is sorted order.
        return (String) _box.getItemAt(index);
    }

    /**
     * Retrieve selected cell
     * 
     * @return cell identifier
     */
    public CellIdentifier getSelectedCell()
    {
        // Null until the combo box first selects a cell.
        return _cell;
    }

    /**
     * Set the selected cell
     * 
     * @param cellname
     */
    public void setSelectedCell(String cellname)
    {
        _box.setSelectedItem(cellname);
    }

    /**
     * Set selected cell by position index
     * 
     * @param index
     */
    public void setSelectedCell(int index)
    {
        _box.setSelectedIndex(index);
    }

    /**
     * Retrieve mc event class from the tree
     * 
     * @return IMcClass object associated with the selected tree node or null if
     *         no class is selected
     */
    public IMcClass getEventClass()
    {
        // Requires a built tree. Returns null when no node is selected.
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) _tree.getLastSelectedPathComponent();
        IMcClass mcClass = null;
        if(node != null)
        {
            mcClass = ((McClassNode) node.getUserObject()).getMcClass();
        }

        return mcClass;
    }

    /**
     * Sets the event class
     * 
     * @param mcClass
     */
    public void setEventClass(IMcClass mcClass)
    {
        if(mcClass == null)
        {
            _tree.setSelectionPath(null);
            return;
        }

        DefaultTreeModel treeModel = (DefaultTreeModel) _tree.getModel();
        Enumeration enu = ((DefaultMutableTreeNode) treeModel.getRoot()).depthFirstEnumeration();
        while (enu.hasMoreElements())
        {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) enu.nextElement();
            IMcClass nodeClass = ((McClassNode) node.getUserObject()).getMcClass();
            if(nodeClass != null && nodeClass.getName().equals(mcClass.getName()))
            {
                TreePath path = new TreePath(node.getPath());
                _tree.setSelectionPath(path);
                _tree.scrollPathToVisible(path);
                return;
            }
        }
    }

    /**
     * Set search text box as given
     * 
     * @param text the string to be set
     */
    public void setSearchText(String text)
    {
        _searchField.setText(text);
    }

    /**
     * Helper method to determine whether an event class name is valid i.e.
     * exists somewhere in the event class hierarchy.
     */
    public boolean isEventClassValid(String eventClassName)
    {
        boolean valid = false;
        String matchingCell = null;

        // search the tree first
        if(_tree != null)
        {
            // The current tree is matched by display name. Other cells below are matched by class
            // name.
            valid = validateName(_tree, eventClassName);
            if(valid)
            {
                return valid;
            }
        }

        // search the models of all the cells
        // but skip the current cell
        int size = _box.getItemCount();
        for (int i = 0; i < size; i++)
        {
            String cellName = (String) _box.getItemAt(i);
            // skip current cell as that would have already been searched
            if(_cell == null || !cellName.equals(_cell.toString()))
            {
                try
                {
                    // search the complete event class tree for the given event
                    // class
                    // name
                    IMcClass rootClass = McKbCache.getInstance().getEventModel(new CellIdentifier(cellName)).getRootClass();
                    List list = rootClass.getAllChildClasses();
                    Iterator it = list.iterator();
                    while (it.hasNext())
                    {
                        IMcClass child = (IMcClass) it.next();
                        if(child.getName().equals(eventClassName))
                        {
                            // we flag this cell as the one to be set as the
                            // selected
                            // cell after all search are done
                            matchingCell = cellName;
                            valid = true;
                            break;
                        }
                    }
                }
                catch (Exception ex)
                {
                    // no need to handle this.
                }
            }

            if(valid)
            {
                break;
            }
        }// for i < size

        // we need the selected cell to be set once all processing is done
        // as
        // the box listener kicks in and wipes out the current tree!!!!

        if(matchingCell != null)
        {
            // hence we only do this part if we have found the matching cell
            setSelectedCell(matchingCell);
        }

        return valid;
    }

    /**
     * Helper method to search event class tree
     * 
     * @param tree
     * @param eventClassName
     * @return true if a node with the given display name exists in the tree
     */
    private boolean validateName(JTree tree, String eventClassName)
    {
        boolean valid = false;
        DefaultTreeModel model = (DefaultTreeModel) tree.getModel();
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) model.getRoot();
        // Exact, case-sensitive match on the display name, unlike the search field, which matches
        // a case-insensitive prefix.
        Enumeration enu = root.depthFirstEnumeration();
        while (enu.hasMoreElements())
        {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) enu.nextElement();
            McClassNode mcClassNode = (McClassNode) node.getUserObject();
            String name = mcClassNode.getDisplayName();
            if(name.equals(eventClassName))
            {
                valid = true;
                break;
            }
        }

        return valid;
    }

    /**
     * Method to set the default mode i.e. first cell connected is selected and
     * tree root is selected
     */
    public void defaultSetting()
    {
        // Requires at least one cell in the box and a built tree; index 0 on an empty combo box
        // throws.
        _box.setSelectedIndex(0);
        _tree.setSelectionRow(0);
    }

    /**
     * Method to set the chooser into "restricted" mode which does not display
     * the cell list and a root event class beyond which the event class tree
     * cannot be queried.
     * 
     * @param cellName
     * @param rootEventClass
     * @param eventClass
     */
    public void setRestrictedMode(String cellName, IMcClass rootEventClass, IMcClass eventClass)
    {
        _boxPanel.setVisible(false);
        _rootEventClass = rootEventClass;
        _selectedCell = null; // need to do this otherwise the cell selection is
        // not re-done
        // and the test for current cell != selected cell will fail!
        setSelectedCell(cellName);
        // eventClass must not be null. Setting the text fires the document listener, which
        // searches the tree just rebuilt under the restricted root; that is why the cell is
        // selected first.
        setSearchText(eventClass.getResourceString());
    }

    /**
     * Converse of the previous method. Restores the chooser into its default
     * state.
     */
    public void clearRestrictedMode()
    {
        _boxPanel.setVisible(true);
        _rootEventClass = null;
        _selectedCell = null; // need to do this otherwise the cell selection is
        // not re-done
        // and the test for current cell != selected cell will fail!
        setSelectedCell(0);
    }

    /**
     * Retrieve the root of the event class tree.
     */
    private IMcClass getRootEventClass() throws CellNotRegisteredException
    {
        // A restricted root, when set, takes the place of the cell's own root class.
        IMcClass rootClass = _rootEventClass;
        if(rootClass == null)
        {
            String cellName = (String) _box.getSelectedItem();
            // query standard mc models for the event class tree
            IMcModel mcEventModel = McKbCache.getInstance().getEventModel(_cell);
            rootClass = mcEventModel.getRootClass();
        }
        return rootClass;
    }

    /**
     * Add class chooser listener
     * 
     * @param listener
     */
    public void addListener(IClassSelectedListener listener)
    {
        if(_listeners == null)
        {
            _listeners = new Vector();
        }

        _listeners.addElement(listener);
    }

    /**
     * Remove class chooser listener
     * 
     * @param listener
     */
    public void removeListener(IClassSelectedListener listener)
    {
        if(_listeners != null && !_listeners.isEmpty())
        {
            _listeners.removeElement(listener);
        }
    }

    /**
     * Fire off EventClass selection
     */
    public void fireEventClassSelectedEvent(boolean isSelected)
    {
        if (_listeners != null && !_listeners.isEmpty())
        {
            // The size is read once, before any listener is called.
            int length = _listeners.size();
            for (int i = 0; i < length; i ++)
            {
                IClassSelectedListener listener = (IClassSelectedListener) _listeners.elementAt(i);
                listener.classSelected(isSelected);
            }
        }
    }

    /**
     * Internal click event handler. Notifies listeners whether a class is
     * selected and handles shift-double-click expand/collapse.
     */

    private class MouseClickListener extends MouseAdapter
    {
        /**
         * Listeners are notified on every click, even when the selection did not change.
         */
        public void mouseClicked(MouseEvent e)
        {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) ClassChooserPanel.this._tree.getLastSelectedPathComponent();

            if(node == null)
            {
                ClassChooserPanel.this.fireEventClassSelectedEvent(false);
            }
            else
            {
                // always set the selected
                // listeners to enable
                ClassChooserPanel.this.fireEventClassSelectedEvent(true);
            }

            // if shift-dbl-click
            // is pressed then do a expand-all/collapse-all
            if(node != null && e.getClickCount() == 2 && e.isShiftDown())
            {
                TreePath path = new TreePath(node.getPath());
                // Shift-double-click on an expanded node collapses only that node. On a collapsed
                // node it expands the node and every descendant, breadth first, so parents open
                // before their children.
                if(ClassChooserPanel.this._tree.isExpanded(path))
                {
                    ClassChooserPanel.this._tree.collapsePath(path);
                }
                else
                {
                    if(node.isLeaf())
                    {
                        ClassChooserPanel.this._tree.expandPath(path);
                    }
                    else
                    {
                        Enumeration enu = node.breadthFirstEnumeration();
                        while (enu.hasMoreElements())
                        {
                            DefaultMutableTreeNode item = (DefaultMutableTreeNode) enu.nextElement();
                            TreePath newPath = new TreePath(item.getPath());
                            ClassChooserPanel.this._tree.expandPath(newPath);
                        }
                    }
                }
            }
        }
    }// end class MouseClickListener

    /**
     * Method to retrieve tree nodes for the given class and recursively all its
     * children
     */
    private DefaultMutableTreeNode buildClassTree(IMcClass topClass)
    {
        // create the top node
        DefaultMutableTreeNode topNode = new DefaultMutableTreeNode(new McClassNode(topClass));

        // loop through this class's children
        List children = topClass.getChildClasses();
        // A class with no children becomes a leaf.
        if(children.isEmpty())
        {
            return topNode;
        }

        Iterator it = children.iterator();
        while (it.hasNext())
        {
            // for each child recursively build the tree
            IMcClass childClass = (IMcClass) it.next();
            // The recursion goes as deep as the class hierarchy.
            DefaultMutableTreeNode childNode = buildClassTree(childClass);
            topNode.add(childNode);
        }

        return topNode;
    }// private DefaultMutableTreeNode buildClassTree(IMcClass topClass)

    private void startSearch()
    {
        // search the tree for the appropriate node
        if(_tree != null)
        {
            DefaultTreeModel treeModel = (DefaultTreeModel) _tree.getModel();
            DefaultMutableTreeNode root = (DefaultMutableTreeNode) treeModel.getRoot();

            // Get a tree node enumeration
            Enumeration enu = root.breadthFirstEnumeration();
            // The match is a case-insensitive prefix match and runs breadth first, so the
            // shallowest match wins. For example, "ev" selects a top-level "Event" before a deeper
            // "EvtSub".
            String key = _searchField.getText().toLowerCase();

            // look for the node
            while (enu.hasMoreElements())
            {
                DefaultMutableTreeNode node = (DefaultMutableTreeNode) enu.nextElement();
                McClassNode mcClassNode = (McClassNode) node.getUserObject();
                String name = mcClassNode.getDisplayName().toLowerCase();
                // if match found isntall a path and exand the tree accordingly
                if(name.startsWith(key))
                {
                    TreePath path = new TreePath(node.getPath());
                    _tree.setSelectionPath(path);
                    _tree.scrollPathToVisible(path);
                    // Only the first match is selected.
                    return;
                }
            }
        }
    }

}// end class ClassChooserPanel
