package com.zaldetra.sms.console.beans.maptree;

import com.zaldetra.sms.beans.collectortree.SeverityNodeRendererUtility;
import com.zaldetra.sms.util.CollectorIdentifier;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.util.LinkedList;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.border.Border;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * This class is used to define the node rendering style.
 *
 */
public class MapTreeNodeRenderer extends DefaultTreeCellRenderer {

    /**
     * Default constructor.
     */
    public MapTreeNodeRenderer() {
        // Severity and event number are shown by default; priority stays off because _showPriority
        // is false and no constructor here sets it.
        this(true, true);
    }

    /**
     * A more selective constructor.
     * 
     * @param showSeverity
     * @param showEventNumber
     */
    public MapTreeNodeRenderer(boolean showSeverity, boolean showEventNumber) {
        _showSeverity = showSeverity;
        _showEventNumber = showEventNumber;
        // Built once per renderer and reused as the border of every selected name label.
        _selectionBorder = BorderFactory.createLineBorder(Color.black);
    }

    /**
     * This method is an override for the parent class, to assign the items in a
     * clean way to the renderers provided by the node.
     * 
     * @param JTree
     *            tree A tree object
     * @param Object
     *            value A value for the rendered
     * @param boolean
     *            selected Controls whether item is selected or not.
     * @param boolean
     *            expanded Defined whether it should be expandable
     * @param boolean
     *            leaf How to treat it logically
     * @param int row The row placement of it
     * @param boolean hasFocus Controls if it has the focus
     * @return Component A Component object
     */
    public Component getTreeCellRendererComponent(JTree tree, Object value,
            boolean sel, boolean expanded, boolean leaf, int row,
            boolean hasFocus) {

        int type;
        JPanel panel;
        JLabel nameLabel;
        JLabel countLabel;
        JLabel severityLabel;
        JLabel priorityLabel;
        JLabel nodeIconLabel;
        // A MapTreeNode owns its panel and labels, so the same components are reused on every
        // repaint. removeAll drops what the previous render added. Any other value gets fresh
        // components on each call.
        if (value instanceof MapTreeNode) {
            // Get the rendering components from the node class
            MapTreeNode node = (MapTreeNode) value;
            panel = node.getDisplayPanel();
            nameLabel = node.getNameLabel();
            countLabel = node.getCountLabel();
            severityLabel = node.getSeverityLabel();
            priorityLabel = node.getPriorityLabel();
            nodeIconLabel = node.getNodeLabel();
            // Remove from rendering all components
            panel.removeAll();
        } else {
            // Create and initialize rendering objects
            panel = new JPanel();
            nameLabel = new JLabel();
            countLabel = new JLabel();
            severityLabel = new JLabel();
            priorityLabel = new JLabel();
            nodeIconLabel = new JLabel();
            // Define the flowlayout object
            panel.setLayout(new FlowLayout(FlowLayout.LEFT, 3, 0));
        }

        // Put severity and event number to the panel
        SeverityNodeRendererUtility utility = new SeverityNodeRendererUtility(
                panel, nodeIconLabel, severityLabel, priorityLabel, nameLabel,
                countLabel);
        // Priority follows _showPriority, which no code in this class sets to true.
        utility.setShowEventNumber(_showEventNumber);
        utility.setShowPriority(_showPriority);
        utility.setShowSeverity(_showSeverity);
        // Define all labels for display
        // Has the background set in different areas
        nameLabel.setOpaque(true);
        // A JLabel is transparent by default, so without these the backgrounds set below would not
        // be painted.
        countLabel.setOpaque(true);
        severityLabel.setOpaque(true);
        priorityLabel.setOpaque(true);

        // Color the background according to the definied tint
        if (_backgroundColor != null) {
            // A null static tint falls back to the look-and-feel non-selection background.
            panel.setBackground(_backgroundColor);
            nodeIconLabel.setBackground(_backgroundColor);
            severityLabel.setBackground(_backgroundColor);
            priorityLabel.setBackground(_backgroundColor);
        } else {
            panel.setBackground(getBackgroundNonSelectionColor());
            nodeIconLabel.setBackground(getBackgroundNonSelectionColor());
            severityLabel.setBackground(getBackgroundNonSelectionColor());
            priorityLabel.setBackground(getBackgroundNonSelectionColor());
        }

        // Selection for a certain level
        if (sel) {
            // The background node label
            nameLabel.setBackground(getBackgroundSelectionColor());
            // And the border for the selection
            nameLabel.setBorder(_selectionBorder);
            // With the foreground color selection
            nameLabel.setForeground(getTextSelectionColor());
        } else {
            if (_backgroundColor != null) {
                nameLabel.setBackground(_backgroundColor);
                countLabel.setBackground(_backgroundColor);
            } else {
                nameLabel.setBackground(getBackgroundNonSelectionColor());
                countLabel.setBackground(getBackgroundNonSelectionColor());
            }
            // Cleared because the label is reused, and it would otherwise keep the border from an
            // earlier selected render.
            nameLabel.setBorder(null);
            nameLabel.setForeground(getTextNonSelectionColor());
            countLabel.setForeground(getTextNonSelectionColor());
        }
        // Go and get the type for the difference icons
        if (value instanceof MapTreeNode) {
            // Initialize all the data needed
            // MapTreeNode derivation
            MapTreeNode node = (MapTreeNode) value;
            // Type of node
            type = node.getNodeType();
            // Type 0 is the root. With children it shows the production map icon and the root
            // label; with none it shows the instructions. The early return skips severity,
            // priority, counts and tooltip, and it keeps the display name below from overwriting
            // the root text.
            if (type == MapTreeNode.ROOT_TYPE) {
                if (node.getChildCount() > 0) {
                    nodeIconLabel.setIcon(_mapImage_prod);
                    nameLabel.setText(_rootLabel);
                } else {
                    nameLabel.setText(_rootInstructions);
                }
                return utility.getTreeNodeRendererComponent();
            } else if (type == MapTreeNode.MAP_TYPE) {
                // getStatus() must be non-null here. The match ignores case, and any status other
                // than PRODUCTION gets the development icons.
                if (node.getStatus().equalsIgnoreCase("PRODUCTION")) {
                    // The passive colors run after the selection colors, so a passive node keeps
                    // its highlight even when selected.
                    if (hasAnyConnectedPassiveCollector(node)) {
                        nodeIconLabel.setIcon(_mapImage_prod_passive);
                        nameLabel.setBackground(_passiveCellColor);
                        nameLabel.setForeground(_passivefgColor);
                    } else {
                        nodeIconLabel.setIcon(_mapImage_prod);
                    }
                } else {
                    if (hasAnyConnectedPassiveCollector(node)) {
                        nodeIconLabel.setIcon(_mapImage_deve_passive);
                        nameLabel.setBackground(_passiveCellColor);
                        nameLabel.setForeground(_passivefgColor);
                    } else {
                        nodeIconLabel.setIcon(_mapImage_deve);
                    }
                }
            } else if (type == MapTreeNode.GROUP_TYPE) {
                if (hasAnyConnectedPassiveCollector(node)) {
                    nodeIconLabel.setIcon(_groupPassiveImage);
                    nameLabel.setBackground(_passiveCellColor);
                    nameLabel.setForeground(_passivefgColor);
                } else {
                    nodeIconLabel.setIcon(_groupImage);
                }
            } else if (type == MapTreeNode.COLLECTOR_TYPE) {
                // A disconnected collector gets the disconnect icon with no passive check. A
                // connected one picks its icon by getHideSubTree(): not hidden uses the WOS image,
                // hidden uses the WS image.
                if (node.isConnected()) {
                    if (!node.getHideSubTree()) {
                        if (hasAnyConnectedPassiveCollector(node)) {
                            nodeIconLabel.setIcon(_collectorWOS_passiveImage);
                            nameLabel.setBackground(_passiveCellColor);
                            nameLabel.setForeground(_passivefgColor);
                        } else {
                            nodeIconLabel.setIcon(_collectorWOSImage);
                        }
                    } else {
                        if (hasAnyConnectedPassiveCollector(node)) {
                            nodeIconLabel.setIcon(_collectorWS_passiveImage);
                            nameLabel.setBackground(_passiveCellColor);
                            nameLabel.setForeground(_passivefgColor);
                        } else {
                            nodeIconLabel.setIcon(_collectorWSImage);
                        }
                    }
                } else {
                    nodeIconLabel.setIcon(_disconnectCollectorImage);
                }
            } else if (type == MapTreeNode.SUBTREE_COLLECTOR_TYPE) {
                if (hasAnyConnectedPassiveCollector(node)) {
                    nodeIconLabel.setIcon(_subtreeCollector_passiveImage);
                    nameLabel.setBackground(_passiveCellColor);
                    nameLabel.setForeground(_passivefgColor);
                } else {
                    nodeIconLabel.setIcon(_subtreeCollectorImage);
                }
            }
            // Go and set the severity image if necessary.
            if (_showSeverity) {
                // Set only when enabled, so a reused label keeps its old icon if severity is
                // switched off.
                severityLabel.setIcon(node.getSeverityIcon());
            }
            // Go and set the priority image if necessary.
            if (_showPriority) {
                priorityLabel.setIcon(node.getPriorityIcon());
            }
            // Set the name of the node to what has been chosen
            nameLabel.setText(node.getNodeNameForDisplay());
            // Get the node description
            String nodeDesc = node.getDesc();
            // Only types 3 and 4 get the total event count and a full-path tooltip. Types 1 and 2
            // get only the unacknowledged count. Every other type, including 0, which returned
            // earlier, clears the tooltip on the reused panel.
            if ((type == MapTreeNode.COLLECTOR_TYPE)
                    || (type == MapTreeNode.SUBTREE_COLLECTOR_TYPE)) {
                // Set the event number including the type
                utility.setEventNumber(node.getEventNumber());
                // Set the unack event number including the type
                utility
                        .setUnacknowledgedEventNumber(node
                                .getUnacknowledgedEventNumber());
                // Set the tool tip text
                panel.setToolTipText(node.getFullPathName());
            } else if (type == 1) {
                // Set the unack event number including the type
                utility
                        .setUnacknowledgedEventNumber(node
                                .getUnacknowledgedEventNumber());
                // Set the tool tip text
                if (nodeDesc != null && !nodeDesc.trim().equals("")) {
                    // Status "PRODUCTION", name "Ops" and description "main" give
                    // "PRODUCTION:Ops--main". A null or whitespace-only description drops the "--"
                    // part.
                    String tipText = node.getStatus() + ":"
                            + node.getNodeName() + "--" + nodeDesc;
                    panel.setToolTipText(tipText);
                } else {
                    String tipText = node.getStatus() + ":"
                            + node.getNodeName();
                    panel.setToolTipText(tipText);
                }
            } else if (type == 2) {
                // Set the unack event number including the type
                utility
                        .setUnacknowledgedEventNumber(node
                                .getUnacknowledgedEventNumber());
                // Set the tool tip text
                if (nodeDesc != null && !nodeDesc.trim().equals("")) {
                    // Same as type 1 without the status prefix, so name "Ops" and description
                    // "main" give "Ops--main".
                    String tipText = node.getNodeName() + "--"
                            + nodeDesc;
                    panel.setToolTipText(tipText);
                } else {
                    String tipText = node.getNodeName();
                    panel.setToolTipText(tipText);
                }
            } else {
                // Set the tool tip text to none
                panel.setToolTipText(null);
            }
        }
        // Non-MapTreeNode values skip the block above and render fresh, empty labels.
        return utility.getTreeNodeRendererComponent();
    }

    /**
     * This method checks whether any of the collectors connected below the
     * given node belongs to a cell that is neither the primary connection nor
     * active. Such a node is rendered as PASSIVE.
     * 
     * @param node Node to be probed.
     * @return boolean true if such a passive collector was found, false
     *         otherwise.
     */
    public boolean hasAnyConnectedPassiveCollector(MapTreeNode node) {
        // findConnectedCollector() must return a non-null list. Any element that is not a
        // CollectorIdentifier throws ClassCastException.
        LinkedList list = node.findConnectedCollector();

        if (!list.isEmpty()) {
            CollectorIdentifier collId = null;
            for (int i = 0; i < list.size(); i++) {
                collId = (CollectorIdentifier) list.get(i);
                // Null entries and entries without a cell are skipped. Only a cell that is neither
                // the primary connection nor active counts, and the first match returns.
                if (collId != null && collId.getCell() != null
                        && !collId.getCell().isPrimaryConnection()
                        && !collId.getCell().isCellActive()) {
                    return true;
                }
            }
        }

        return false;

    }

    // class members declaration
    protected static ImageIcon _mapImage_prod = SingletonFactory
            .getResourceInstance().getImageResource("event-group-prod-16.gif");
    /**
     * The icons are static, so they are loaded once at class initialization and shared by every
     * renderer instance.
     */
    protected static ImageIcon _mapImage_deve = SingletonFactory
            .getResourceInstance().getImageResource("event-group-dev-16.gif");
    protected static ImageIcon _groupImage = SingletonFactory
            .getResourceInstance()
            .getImageResource("event-folder-16.gif");
    protected static ImageIcon _collectorWSImage = SingletonFactory
            .getResourceInstance().getImageResource(
                    "collector-w-sub-16.gif");
    protected static ImageIcon _collectorWOSImage = SingletonFactory
            .getResourceInstance().getImageResource(
                    "collector-wo-sub-16.gif");
    protected static ImageIcon _disconnectCollectorImage = SingletonFactory
            .getResourceInstance().getImageResource(
                    "disconnected_collector.gif");
    protected static ImageIcon _subtreeCollectorImage = SingletonFactory
            .getResourceInstance().getImageResource("subcollector-16.gif");
    protected static ImageIcon _mapImage_deve_passive = SingletonFactory
            .getResourceInstance().getImageResource(
                    "event-group-dev-16_passive.gif");
    protected static ImageIcon _mapImage_prod_passive = SingletonFactory
            .getResourceInstance().getImageResource(
                    "event-group-prod-16_passive.gif");
    protected static ImageIcon _collectorWS_passiveImage = SingletonFactory
            .getResourceInstance().getImageResource(
                    "collector-w-sub-16_passive.gif");
    protected static ImageIcon _collectorWOS_passiveImage = SingletonFactory
            .getResourceInstance().getImageResource(
                    "collector-wo-sub-16_passive.gif");
    protected static ImageIcon _subtreeCollector_passiveImage =
            SingletonFactory.getResourceInstance().getImageResource(
                    "subcollector-16_passive.gif");
    protected static ImageIcon _groupPassiveImage = SingletonFactory
            .getResourceInstance().getImageResource(
                    "event-folder-16_passive.gif");

    /**
     * The reference is copied once at class load. A later reassignment of
     * ConsoleMapTree._backgroundColor is not seen here.
     */
    protected static Color _backgroundColor = ConsoleMapTree._backgroundColor;

    /**
     * These are defaults that the static block below can replace from system properties.
     */
    protected static Color _passiveCellColor = Color.yellow;

    protected static Color _passivefgColor = Color.BLACK;

    private boolean _showPriority = false;
    private boolean _showSeverity = true;
    private boolean _showEventNumber = true;
    private Border _selectionBorder = null;

    // resource management
    protected static ResourceBundle _bundle = null;
    protected static String _rootLabel = null;
    protected static String _rootInstructions = null;

    static {
        // The "message" bundle and both keys must exist. Otherwise getString throws
        // MissingResourceException and class initialization fails.
        _bundle = SingletonFactory.getI18NInstance().getResource("message");
        _rootLabel = _bundle.getString("map.tree.root.label");
        _rootInstructions = _bundle.getString("map.tree.root.instructions");

        // The value is hex digits without a prefix; "FFCC00" becomes 0xFFCC00, which is RGB(255,
        // 204, 0). Bad hex, or more than 7FFFFFFF, is ignored and the default passive color is
        // kept. Color(int) ignores any alpha bits.
        String hexClr = System.getProperty("passive_cell_color");
        if (hexClr != null) {
            try {
                int clr = Integer.decode("0x" + hexClr).intValue();
                _passiveCellColor = new Color(clr);
            } catch (NumberFormatException e) {
                // keep the default passive color
            }
        }

        // Same format as passive_cell_color, but a malformed value fails class initialization.
        hexClr = System.getProperty("passive_cell_fg_color");
        if (hexClr != null) {
            int clr = Integer.decode("0x" + hexClr).intValue();
            _passivefgColor = new Color(clr);

        }
    }
}
