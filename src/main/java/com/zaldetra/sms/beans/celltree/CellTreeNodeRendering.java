/*
 * Decides the icon, label text, enabled state and colors that a cell tree draws for each node,
 * working from the node's user object: a cell identifier, a backup cell identifier or a cell group
 * identifier. Icons are not loaded here. Each icon field starts empty and is filled when the
 * owning CellTree fires a property change for the matching image property, so icons reflect the
 * images the tree last published. getIcon asks the tree for the cell's connection status, whether
 * event reception is enabled and whether the cell is passive, and returns the matching icon field.
 * Colors come from the look and feel for normal nodes and from two class-wide passive colors,
 * which system properties can override when the class loads.
 */
package com.zaldetra.sms.beans.celltree;

import com.zaldetra.sms.beans.mcobject.mccellcache.McCellCache;
import com.zaldetra.sms.util.BackupCellIdentifier;
import com.zaldetra.sms.util.CellGroupIdentifier;
import com.zaldetra.sms.util.CellIdentifier;

import java.awt.Color;
import java.awt.Image;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.ImageIcon;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * This is the object that handle the rendering (icon and color) of each node.
 * It is the implementation of the INodeRendering. (Strategy pattern).
 *
 */
public class CellTreeNodeRendering
    implements INodeRendering
{
    /**
     * Icons for cell groups with every cell connected (the plain one) or only some connected (the
     * partial one). Each stays null until the tree fires the matching property change, and until
     * then getIcon returns null for that case.
     */
    private ImageIcon _cellGroupNodeImageIcon = null;
    private ImageIcon _partialCellGroupNodeImageIcon = null;

    /**
     * Per-status cell icons. Backup cells have their own connected, paused and disconnected
     * variants, while the connecting and disconnecting states share one icon for both kinds of
     * cell.
     */
    private ImageIcon _connectedCellNodeImageIcon = null;
    private ImageIcon _connectedBackupCellNodeImageIcon = null;
    private ImageIcon _pausedCellNodeImageIcon = null;
    private ImageIcon _pausedBackupCellNodeImageIcon = null;
    private ImageIcon _disconnectedCellNodeImageIcon = null;
    private ImageIcon _disconnectedBackupCellNodeImageIcon = null;
    private ImageIcon _connectingCellNodeImageIcon = null;

    /**
     * Icons used for a cell that is neither the primary connection nor active, and for groups that
     * the tree reports as passive.
     */
    private ImageIcon _passiveCellGroupNodeImageIcon;
    private ImageIcon _partialPassiveCellGroupNodeImageIcon;
    private ImageIcon _passiveCellNodeImageIcon;

    /**
     * Read once from the UIManager when the class loads, so a later look-and-feel change does not
     * alter these colors.
     */
    private static final Color _bkSelectionColor = UIManager.getColor("Tree.selectionBackground");
    private static final Color _fgSelectionColor = UIManager.getColor("Tree.selectionForeground");
    private static final Color _bkNonSelectionColor = UIManager.getColor("Tree.textBackground");
    private static final Color _fgNonSelectionColor = UIManager.getColor("Tree.textForeground");

    /**
     * Label colors for passive nodes, which replace the look-and-feel colors whatever the
     * selection state. The static block below may replace them.
     */
    protected static Color _passiveCellColor   = Color.yellow;
    protected static Color _passivefgCellColor = Color.BLACK;

    static
    {
        String hexClr;
        int    clr;
        // passive_cell_color sets the passive background and passive_cell_fg_color the passive
        // foreground. When a property is absent, the default above stays.
        hexClr = System.getProperty("passive_cell_color");
        if(hexClr != null)
        {
            // The property holds bare hex digits with no prefix. For example, "FF8000" becomes
            // 0xFF8000: red 255, green 128, blue 0. A value that is not hex, or that already has a
            // "0x" prefix, is ignored and the default passive color is kept.
            try {
                clr = Integer.decode("0x" + hexClr).intValue();
                // new Color(int) takes the low 24 bits as RGB and makes the color fully opaque.
                _passiveCellColor= new Color(clr );
            } catch (NumberFormatException e) {
                // keep the default passive color
            }
        }

        hexClr = System.getProperty("passive_cell_fg_color");
        if(hexClr != null)
        {
            // Read the same way as the background color: the bare hex digits get a 0x prefix and
            // are passed to Integer.decode.
            clr = Integer.decode("0x" + hexClr).intValue();
            _passivefgCellColor= new Color(clr );
        }
    }

    CellTree _cellTree;

    public CellTreeNodeRendering(CellTree tree)
    {
        // Each listener below is registered on the tree under one image property name. Each one
        // replaces its icon field with a new ImageIcon wrapping the new image, so images can
        // change at run time without rebuilding this renderer.
        _cellTree = tree;

        // Add some property changes to handle the case where the user modify the properties
        // dynamically
        _cellTree.addPropertyChangeListener( "connectCellNodeImage",
                                             new PropertyChangeListener() {

            public void propertyChange(PropertyChangeEvent e){
                // The new value is cast to Image, so the property must carry an Image. A value of
                // another type makes the cast throw ClassCastException.
                _connectedCellNodeImageIcon = new ImageIcon((Image)e.getNewValue());
            }
        });

        _cellTree.addPropertyChangeListener( "connectBackupCellNodeImage",
                                             new PropertyChangeListener() {

            public void propertyChange(PropertyChangeEvent e){
                _connectedBackupCellNodeImageIcon = new ImageIcon((Image)e.getNewValue());
            }
        });

        _cellTree.addPropertyChangeListener( "pausedCellNodeImage",
                                             new PropertyChangeListener() {

            public void propertyChange(PropertyChangeEvent e){
                _pausedCellNodeImageIcon = new ImageIcon((Image)e.getNewValue());
            }
        });

        _cellTree.addPropertyChangeListener( "pausedBackupCellNodeImage",
                                             new PropertyChangeListener() {

            public void propertyChange(PropertyChangeEvent e){
                _pausedBackupCellNodeImageIcon = new ImageIcon((Image)e.getNewValue());
            }
        });

        _cellTree.addPropertyChangeListener( "disconnectCellNodeImage",
                                             new PropertyChangeListener() {

            public void propertyChange(PropertyChangeEvent e){
                _disconnectedCellNodeImageIcon = new ImageIcon((Image)e.getNewValue());
            }
        });

        _cellTree.addPropertyChangeListener( "disconnectBackupCellNodeImage",
                                             new PropertyChangeListener() {

            public void propertyChange(PropertyChangeEvent e){
                _disconnectedBackupCellNodeImageIcon = new ImageIcon((Image)e.getNewValue());
            }
        });

        _cellTree.addPropertyChangeListener( "connectingCellNodeImage",
                                             new PropertyChangeListener() {

            public void propertyChange(PropertyChangeEvent e){
                _connectingCellNodeImageIcon = new ImageIcon((Image)e.getNewValue());
            }
        });

        _cellTree.addPropertyChangeListener( "cellGroupNodeImage",
                                             new PropertyChangeListener() {

            public void propertyChange(PropertyChangeEvent e){
                _cellGroupNodeImageIcon = new ImageIcon((Image)e.getNewValue());
            }
        });

        _cellTree.addPropertyChangeListener( "partialCellGroupNodeImage",
                                             new PropertyChangeListener() {

            public void propertyChange(PropertyChangeEvent e){
                _partialCellGroupNodeImageIcon = new ImageIcon((Image)e.getNewValue());
            }
        });
        _cellTree.addPropertyChangeListener( "passiveCellGroupNodeImage",
                new PropertyChangeListener()
                {

                    public void propertyChange(PropertyChangeEvent e)
                    {
                        _passiveCellGroupNodeImageIcon = new ImageIcon( (Image)e.getNewValue());
                    }
                });
        _cellTree.addPropertyChangeListener( "partialPassiveCellGroupNodeImage",
                new PropertyChangeListener()
                {

                    public void propertyChange(PropertyChangeEvent e)
                    {
                        _partialPassiveCellGroupNodeImageIcon = new ImageIcon( (Image)e.getNewValue());
                    }
                });
        _cellTree.addPropertyChangeListener("passiveCellNodeImage",
                new PropertyChangeListener()
                {

                    public void propertyChange(PropertyChangeEvent e)
                    {
                        _passiveCellNodeImageIcon = new ImageIcon( (Image)e.getNewValue());
                    }
                });

    }

    /**
     * @see com.zaldetra.sms.beans.celltree.INodeRendering#getIcon(java.lang.Object)
     */
    public ImageIcon getIcon(Object nodeObject)
    {
        // A cell's icon depends first on its connection status. For example, take a connected
        // non-backup cell that is neither the primary connection nor active. With event reception
        // enabled it gets the passive icon, and with reception paused it also gets the passive
        // icon, not the paused one.
        if(nodeObject instanceof CellIdentifier)
        {
            CellIdentifier cellId = (CellIdentifier) nodeObject;
            // The status is fetched again for each comparison. A status matching none of the four
            // constants falls through to the final return null.
            if(_cellTree.getCellStatus(cellId) == McCellCache.MCCELLSTATUS_DISCONNECTED)
            {
               // BackupCellIdentifier is tested inside the CellIdentifier branch, so backup cells
               // get the same status handling and differ only in which icon variant is returned.
               if(nodeObject instanceof BackupCellIdentifier)
                   return _disconnectedBackupCellNodeImageIcon;
               else
                   return _disconnectedCellNodeImageIcon;
            }
            else if(_cellTree.getCellStatus(cellId) == McCellCache.MCCELLSTATUS_DISCONNECTING)
            {
                return _connectingCellNodeImageIcon;
            }
            else if(_cellTree.getCellStatus(cellId) == McCellCache.MCCELLSTATUS_CONNECTING)
            {
                return _connectingCellNodeImageIcon;
            }
            else if(_cellTree.getCellStatus(cellId) == McCellCache.MCCELLSTATUS_CONNECTED)
            {
                // Event reception is looked up by the cell's identifier rather than by the
                // identifier object. Disabled reception is shown with the paused icons.
                if(_cellTree.getEventReceptionEnabled(cellId.getIdentifier()))
                {
                    // When reception is enabled, backup cells skip the passive test. When
                    // reception is paused, the passive test comes first for both kinds of cell.
                    if(nodeObject instanceof BackupCellIdentifier )
                        return _connectedBackupCellNodeImageIcon;
                    else
                    {
                        if( !cellId.isPrimaryConnection() && !cellId.isCellActive() )
                        {
                            return _passiveCellNodeImageIcon;
                        }
                        else
                        {
                            return _connectedCellNodeImageIcon;
                        }
                    }
                }
                else
                {
                    if( !cellId.isPrimaryConnection() && !cellId.isCellActive() )
                    {
                        return _passiveCellNodeImageIcon;
                    }
                    else
                    {
                        if(nodeObject instanceof BackupCellIdentifier )
                            return _pausedBackupCellNodeImageIcon;
                        else
                            return _pausedCellNodeImageIcon;
                    }
                }
            }
        }
        else if(nodeObject instanceof CellGroupIdentifier)
        {
            // With group status turned off in the tree, every group shows the plain group icon
            // without any check of connection or passive status.
            if(!_cellTree.getEnableGroupStatus()){
                return _cellGroupNodeImageIcon;
            }

            CellGroupIdentifier cellGroupId = (CellGroupIdentifier) nodeObject;
            // Passive status may be null. Only an explicit TRUE counts as passive, so null or
            // FALSE both select the non-passive icons.
            Boolean isPassiveObj = (Boolean) _cellTree.getCellGroupPassiveStatus(cellGroupId);
            boolean isPassive = false;
            if(isPassiveObj != null && isPassiveObj.equals(Boolean.TRUE))
                isPassive = true;

            if(_cellTree.getCellGroupStatus(cellGroupId) == McCellCache.MCCELLGROUPSTATUS_ALLCONNECTED)
            {
                if(isPassive)
                    return _passiveCellGroupNodeImageIcon;
                else
                    return _cellGroupNodeImageIcon;
            }
            else if(_cellTree.getCellGroupStatus(cellGroupId) == McCellCache.MCCELLGROUPSTATUS_NOTALLCONNECTED){
                if(isPassive)
                    return _partialPassiveCellGroupNodeImageIcon;
                else
                    return _partialCellGroupNodeImageIcon;
            }
            else
                return null;
        }

        // Node objects that are neither cells nor groups get no icon, and neither do cells or
        // groups in an unrecognized status.
        return null;
    }

    /**
     * @see com.zaldetra.sms.beans.celltree.INodeRendering#getLabel(java.lang.Object)
     */
    public String getLabel(Object nodeObject)
    {
        // The cell's name and the cell group's name are computed by the toString method of
        // the object corresponding to the node.
        return nodeObject.toString();
    }

    /**
     * @see com.zaldetra.sms.beans.celltree.INodeRendering#enable(javax.swing.tree.DefaultMutableTreeNode)
     */
    public boolean enable(DefaultMutableTreeNode node)
    {
        Object nodeObject = node.getUserObject();

        // Only cells can be disabled, according to the tree's cell enable flag. Groups and any
        // other node object are always enabled.
        if(nodeObject instanceof CellIdentifier) {
            CellIdentifier cellId = (CellIdentifier) nodeObject;
            return _cellTree.getCellEnable(cellId);
        }

        // Everything is enabled
        return true;
    }

    public Color getLabelForegroundColor(Object nodeObject, boolean isSelected){

        // Passive nodes use the passive foreground whether or not they are selected, so for them
        // selection does not change the text color.
        boolean isPassive = _cellTree.isPassiveNode(nodeObject);
        if(isPassive)
            return _passivefgCellColor;

        return (isSelected)? _fgSelectionColor:_fgNonSelectionColor;
    }

    public Color getLabelBackgroundColor(Object nodeObject, boolean isSelected){

        // The background follows the same rule as the foreground: the passive background replaces
        // both the selection and the non-selection backgrounds.
        boolean isPassive = _cellTree.isPassiveNode(nodeObject);
        if(isPassive)
            return _passiveCellColor;

        return (isSelected)? _bkSelectionColor:_bkNonSelectionColor;
    }


}
