package com.zaldetra.sms.console.beans.metacollectors;

import com.zaldetra.sms.console.beans.maptree.MapTree;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.CollectorIdentifier;
import com.zaldetra.sms.util.Severity;

import java.awt.Color;
import java.awt.FlowLayout;
import java.util.Enumeration;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * This class provides features for a node in the mapTree.
 * It holds information for the rendering and editing the a node in the mapTree.
 * This class also has a method to get the Node Type.
 * 
 */
public class MetaCollectorNode extends DefaultMutableTreeNode {

    /**
     * Values passed to the constructor and compared against getNodeType().
     */
    protected static int ROOT_TYPE = 0;

    protected static int META_TYPE = 1;

    protected static int COLLECTOR_TYPE = 2;

    private static Color DISCONNECT_COLOR = Color.white;

    private int _nodeType = -1;

    private String _nodeName = null;

    private String _cellName = null;
    
    private String _fullPathName = null;
    
    private boolean _isConnected = false;

    private Color _severityColor = DISCONNECT_COLOR;

    private ImageIcon _severityIcon = null;

    private CollectorIdentifier _collectorIden = null;
    
    /**
     * Both counts stay at -1 until they are set.
     */
    private int _eventNumber = -1;

    private int _unacknowledgedEventNumber = -1;

    private JPanel panel;
    private JLabel nodeIconLabel;
    private JLabel severityLabel;
    private JLabel nameLabel;
    private JLabel countLabel;
    
    protected MetaCollectorNode(int type) {
        super();
        _nodeType = type;

        panel = new JPanel();
        nodeIconLabel = new JLabel();
        severityLabel = new JLabel();
        nameLabel = new JLabel();
        countLabel = new JLabel();
        panel.setLayout( new FlowLayout( FlowLayout.LEFT, 3, 0));
    }

    /**
     * returns the display panel
     */
    protected JPanel getDisplayPanel() {
        return panel;
    }

    /**
     * returns the label for the node icon
     */
    protected JLabel getNodeLabel() {
        return nodeIconLabel;
    }

    /**
     * returns the label for the severity
     */
    protected JLabel getSeverityLabel() {
        return severityLabel;
    }

    /**
     * returns the label for the node name
     */
    protected JLabel getNameLabel() {
        return nameLabel;
    }

    /**
     * returns the label for the event count
     */
    protected JLabel getCountLabel() {
        return countLabel;
    }
    
    /**
     * returns the severity color
     */
    protected Color getSeverityColor() {
        return _severityColor;
    }

    
    /**
     * returns the severity icon
     */
    protected ImageIcon getSeverityIcon() {
        return _severityIcon;
    }

    
    /**
     * sets the severity icon
     */
    protected void setSeverityIcon(Severity severity) {        
        // A null severity or "ITM_NONE" gives SEVERITY_UNKNOWN.gif. Any other severity string s
        // gives s + ".gif"; for example, "WARNING" becomes "WARNING.gif".
        String imageFileName = "SEVERITY_UNKNOWN.gif";
        ImageIcon icon;
        if (severity != null ) {
            imageFileName = severity.getSeverity();
            if(imageFileName.equals("ITM_NONE"))
                imageFileName = "SEVERITY_UNKNOWN.gif";
            else
                imageFileName += ".gif";
        }

        // The cached icon's Image is wrapped in a new ImageIcon, so this node never holds the
        // cached instance itself. A null from the cache throws here.
        icon = MapTree.getImageIconFromCache(imageFileName);
        _severityIcon = new ImageIcon(icon.getImage());
        icon = null;
    }

    
    /**
     * returns the collector identifier
     */
    protected CollectorIdentifier getCollectorIdentifier() {
        return _collectorIden;
    }

    
    /**
     * sets the collector identifier
     */
    protected void setCollectorIdentifier(CollectorIdentifier iden) {
        _collectorIden = iden;
        // iden must not be null. The last path element must be a String; it becomes the node name
        // and overwrites any name set by setNodeName.
        _nodeName = (String) iden.getPath().getLast();
        _cellName = iden.getCell().toString();
        _fullPathName = iden.getPath().toString();
    }

    
    /**
     * sets the node to connected or disconnected
     */
    protected void setConnected(boolean isConnected) {
        _isConnected = isConnected;
        // Disconnecting resets the icon to the unknown image. Reconnecting leaves the icon as it
        // is until setSeverityIcon is called.
        if (!isConnected) 
            setSeverityIcon(null);
    }

    
    /**
     * returns the node state
     */
    protected boolean isConnected() {
        return _isConnected;
    }

    
    /**
     * sets the node name
     */
    protected void setNodeName(String name) {
        _nodeName = name;
    }

    
    /**
     * returns the node name
     */
    protected String getNodeName() {
        return _nodeName;
    }

    
    /**
     * sets the full path name
     */
    protected void setFullPathName(String name) {
        _fullPathName = name;
    }

    
    /**
     * returns the full path name
     */
    protected String getFullPathName() {
        return _fullPathName;
    }

    
    /**
     * sets the cell name
     */
    protected void setCellName(String name) {
        _cellName = name;
    }

    
    /**
     * returns the cell name
     */
    protected String getCellName() {
        return _cellName;
    }

    
    /**
     * returns the node type
     */
    protected int getNodeType() {
        return _nodeType;
    }

    protected int getEventNumber() {
        return _eventNumber;
    }

    protected int getUnacknowledgedEventNumber() {
        return _unacknowledgedEventNumber;
    }

    protected void setEventNumber(int num) {
        _eventNumber = num;
    }

    protected void setUnacknowledgedEventNumber(int num) {
        _unacknowledgedEventNumber = num;
    }
    
    /**
     * DefaultMutableTreeNode.clone gives a node with no parent or children. All fields, including
     * the panel and labels, are shared with this node.
     */
    public Object clone() {
        return super.clone();
    }

    
    /**
     * Returns a copy of this node including copies of all its children.
     */
    public MetaCollectorNode copy() {
        // Children are copied recursively, so the whole subtree is duplicated. Each copy still
        // shares its panel, labels and collector identifier with its source.
        MetaCollectorNode newNode = (MetaCollectorNode)clone();        
        if ( !isLeaf()) {
            Enumeration enu = children();
            while( enu.hasMoreElements()) {
                MetaCollectorNode subNode = (MetaCollectorNode) enu.nextElement();
                MetaCollectorNode newSubNode = subNode.copy();
                newNode.add( newSubNode);
            }
        }
        return newNode;
    }
    
    /**
     * This method checks to see if the metaCollector being check is
     * a passive MetaCollector. A passive meta collector is one that
     * contains at least one passive collector.
     * @param node - the metacollector node being checked.
     * @return true if the node contains at least one passive collector
     */
    public boolean isPassiveMetaCollector(MetaCollectorNode node) {
        boolean isPassive = false;
        // Tests the node passed in, not this one. Only meta nodes can be passive, and every child
        // must be a MetaCollectorNode. A collector counts as passive when its cell is neither the
        // primary connection nor active.
        if (node.getNodeType() == META_TYPE) {
            Enumeration e = node.children();
            while (e.hasMoreElements()) {
                MetaCollectorNode collectorNode = 
                    (MetaCollectorNode) e.nextElement();
                if (collectorNode.getNodeType() == COLLECTOR_TYPE
                        && null != collectorNode.getCollectorIdentifier()) {
                    CellIdentifier cellId = 
                        collectorNode.getCollectorIdentifier().getCell();
                    if (!cellId.isPrimaryConnection()
                            && !cellId.isCellActive())
                        isPassive = true;
                    if (isPassive) 
                        break;
                }
            }
        }
        return isPassive;
    }

    /**
     * This method cleans up the collector identifier from a meta node.
     */
    public void cleanCollectorIdentifier() {
        // The name, cell and path strings taken from the identifier are kept.
        _collectorIden = null;
    }

}
