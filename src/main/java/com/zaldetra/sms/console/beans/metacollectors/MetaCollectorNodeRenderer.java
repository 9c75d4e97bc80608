/*
 * Draws each node of a Swing tree of meta collectors and collectors as a panel of icon, severity,
 * name and event-count labels. The static initialiser fetches the shared icons by file name when
 * the class loads and reads two optional system properties for the passive colours. For each cell,
 * getTreeCellRendererComponent takes the labels held on a MetaCollectorNode, or fresh ones for any
 * other value, and colours them for the selection state. It then picks the icon and name colours
 * from the node type, connection and cell status, and lets SeverityNodeRendererUtility assemble
 * the returned component.
 */
package com.zaldetra.sms.console.beans.metacollectors;

import com.zaldetra.sms.beans.collectortree.SeverityNodeRendererUtility;
import com.zaldetra.sms.beans.mcobject.McKbCache;
import com.zaldetra.sms.util.CellIdentifier;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Image;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.border.Border;
import javax.swing.tree.DefaultTreeCellRenderer;

public class MetaCollectorNodeRenderer extends DefaultTreeCellRenderer {
    protected static ImageIcon _metaCollectorImage;
    protected static ImageIcon _collectorImage;
    protected static ImageIcon _disconnectCollectorImage;
    protected static Image _severityImage;
    protected static ImageIcon _passiveMetaCollectorImage;
    protected static ImageIcon _passiveMetaCollectorGrayImage;
    /**
     * Default passive name colours, yellow background with black text, which the system properties
     * in the static block can replace.
     */
    protected static Color _passiveCellColor = Color.yellow;
    protected static Color _passivefgColor = Color.BLACK;
    /**
     * Read once from EconsoleMetaCollectors when the class loads; while null, every paint falls
     * back to the renderer's non-selection background colour.
     */
    protected static Color _backgroundColor = null;
    /**
     * Both flags are fixed at construction and passed on to each utility instance; the severity
     * flag also decides whether a node's severity icon is set.
     */
    private boolean _showSeverity = true;
    private boolean _showEventNumber = true;
    /**
     * One black line border, created per renderer, which is put on the name label of a selected
     * node and removed again when it is not selected.
     */
    private Border _selectionBorder;

    static {
        MetaCollectorNodeRenderer._metaCollectorImage = SingletonFactory
                .getResourceInstance().getImageResource("metaCollector.gif");
        MetaCollectorNodeRenderer._collectorImage = SingletonFactory
                .getResourceInstance().getImageResource("collector.gif");
        MetaCollectorNodeRenderer._disconnectCollectorImage = SingletonFactory
                .getResourceInstance().getImageResource(
                        "disconnected_collector.gif");
        MetaCollectorNodeRenderer._severityImage = SingletonFactory
                .getResourceInstance().getImageResource("ball.gif")
                .getImage();
        MetaCollectorNodeRenderer._backgroundColor = EconsoleMetaCollectors._backgroundColor;
        MetaCollectorNodeRenderer._passiveMetaCollectorImage = SingletonFactory
                .getResourceInstance().getImageResource(
                        "passive_meta_collector.gif");
        MetaCollectorNodeRenderer._passiveMetaCollectorGrayImage = SingletonFactory
                .getResourceInstance().getImageResource(
                        "passive_meta_collector_gray.gif");
        // Optional hex RGB overrides for the passive cell colours
        String hexClr = System.getProperty("passive_cell_color");
        if (hexClr != null) {
            // The property holds bare hex digits and "0x" is prepended, so "FFFF00" gives 0xFFFF00
            // (yellow). A value that is not hex or exceeds Integer.MAX_VALUE, such as "FFFFFFFF",
            // is ignored and the default passive color is kept.
            try {
                int clr = Integer.decode("0x" + hexClr).intValue();
                MetaCollectorNodeRenderer._passiveCellColor = new Color(clr);
            } catch (NumberFormatException e) {
                // keep the default passive color
            }
        }
        // Uses the same bare-hex convention as the background colour, so "000000" gives black, but
        // this decode has no surrounding try.
        hexClr = System.getProperty("passive_cell_fg_color");
        if (hexClr != null) {
            int clr = Integer.decode("0x" + hexClr).intValue();
            MetaCollectorNodeRenderer._passivefgColor = new Color(clr);
        }
    }

    /**
     * Shows both severity icons and event numbers.
     */
    public MetaCollectorNodeRenderer() {
        this(true, true);
    }

    public MetaCollectorNodeRenderer(boolean showSeverity,
            boolean showEventNumber) {
        this._showSeverity = showSeverity;
        this._showEventNumber = showEventNumber;
        this._selectionBorder = BorderFactory.createLineBorder(Color.black);
    }

    @Override
    public Component getTreeCellRendererComponent(JTree tree, 
            Object value, boolean sel, boolean expanded, boolean leaf,
            int row, boolean hasFocus) {
        JPanel panel;
        JLabel nameLabel;
        JLabel countLabel;
        JLabel severityLabel;
        JLabel nodeIconLabel;
        // A MetaCollectorNode supplies its own panel and labels, so whatever is set here stays on
        // those objects until the next paint; this is why every branch below resets background,
        // border and foreground rather than relying on defaults.
        if (value instanceof MetaCollectorNode) {
            MetaCollectorNode node = (MetaCollectorNode) value;
            panel = node.getDisplayPanel();
            nameLabel = node.getNameLabel();
            countLabel = node.getCountLabel();
            severityLabel = node.getSeverityLabel();
            nodeIconLabel = node.getNodeLabel();
        } else {
            panel = new JPanel();
            nameLabel = new JLabel();
            countLabel = new JLabel();
            severityLabel = new JLabel();
            nodeIconLabel = new JLabel();
            // FlowLayout(0, 3, 0) means left alignment (FlowLayout.LEFT is 0), a 3-pixel
            // horizontal gap and no vertical gap.
            panel.setLayout(new FlowLayout(0, 3, 0));
        }

        // A new utility wraps the labels on every call, so the counts set on it below apply only
        // to this paint.
        SeverityNodeRendererUtility utility = new SeverityNodeRendererUtility(
                panel, nodeIconLabel, severityLabel, nameLabel, countLabel);
        utility.setShowEventNumber(this._showEventNumber);
        utility.setShowSeverity(this._showSeverity);

        // The labels must be opaque or the background colours set below would not be painted.
        nameLabel.setOpaque(true);
        countLabel.setOpaque(true);
        severityLabel.setOpaque(true);

        if (MetaCollectorNodeRenderer._backgroundColor != null) {
            panel.setBackground(MetaCollectorNodeRenderer._backgroundColor);
            nodeIconLabel.setBackground(MetaCollectorNodeRenderer._backgroundColor);
            severityLabel.setBackground(MetaCollectorNodeRenderer._backgroundColor);
        } else {
            panel.setBackground(getBackgroundNonSelectionColor());
            nodeIconLabel.setBackground(getBackgroundNonSelectionColor());
            severityLabel.setBackground(getBackgroundNonSelectionColor());
        }
        if (sel) {
            // Selection only changes the name label: selection background, black border and
            // selection text colour.
            nameLabel.setBackground(getBackgroundSelectionColor());
            nameLabel.setBorder(this._selectionBorder);
            nameLabel.setForeground(getTextSelectionColor());
        } else {
            if (MetaCollectorNodeRenderer._backgroundColor != null) {
                nameLabel.setBackground(MetaCollectorNodeRenderer._backgroundColor);
                countLabel.setBackground(MetaCollectorNodeRenderer._backgroundColor);
            } else {
                nameLabel.setBackground(getBackgroundNonSelectionColor());
                countLabel.setBackground(getBackgroundNonSelectionColor());
            }
            nameLabel.setBorder(null);
            nameLabel.setForeground(getTextNonSelectionColor());
            countLabel.setForeground(getTextNonSelectionColor());
        }
        if (value instanceof MetaCollectorNode) {
            MetaCollectorNode node = (MetaCollectorNode) value;
            int type = node.getNodeType();

            // The root shows only the meta-collector icon and its name and returns at once, so it
            // never gets a severity icon, tooltip or event counts.
            if (type == MetaCollectorNode.ROOT_TYPE) {
                nodeIconLabel.setIcon(MetaCollectorNodeRenderer._metaCollectorImage);
                nameLabel.setText(node.getNodeName());
                return utility.getTreeNodeRendererComponent();
            }
            if (type == MetaCollectorNode.META_TYPE) {
                // These colours are set after the selection colouring above, so a passive meta
                // collector keeps its passive name colours even when selected; only the border
                // shows the selection.
                if (node.isPassiveMetaCollector(node)) {
                    nodeIconLabel.setIcon(MetaCollectorNodeRenderer._passiveMetaCollectorImage);
                    nameLabel.setBackground(MetaCollectorNodeRenderer._passiveCellColor);
                    nameLabel.setForeground(MetaCollectorNodeRenderer._passivefgColor);
                } else {
                    nodeIconLabel.setIcon(MetaCollectorNodeRenderer._metaCollectorImage);
                }
            } else if (node.getNodeType() == MetaCollectorNode.COLLECTOR_TYPE) {
                if (node.isConnected()) {
                    CellIdentifier cellId = node.getCollectorIdentifier().getCell();
                    // A collector on an inactive secondary cell is drawn as passive
                    if (cellId != null
                            && (!cellId.isPrimaryConnection() && !cellId.isCellActive())) {
                        // Reuses the passive colours but with the gray passive icon to mark a
                        // collector rather than a meta collector.
                        nodeIconLabel.setIcon(MetaCollectorNodeRenderer._passiveMetaCollectorGrayImage);
                        nameLabel.setBackground(
                                MetaCollectorNodeRenderer._passiveCellColor);
                        nameLabel.setForeground(
                                MetaCollectorNodeRenderer._passivefgColor);
                    } else {
                        nodeIconLabel.setIcon(MetaCollectorNodeRenderer._collectorImage);
                    }
                } else {
                    // A disconnected collector gets this icon whatever its cell state, and its
                    // event counts are skipped below.
                    nodeIconLabel.setIcon(MetaCollectorNodeRenderer._disconnectCollectorImage);
                }
            }
            if (this._showSeverity) {
                severityLabel.setIcon(node.getSeverityIcon());
            }
            if (type == MetaCollectorNode.COLLECTOR_TYPE) {
                // The name is looked up through McKbCache by the collector's resource key, with
                // the node name passed as the second argument, and the cell name is appended; if
                // the lookup returns "cpu" for a collector on cell "east", the label reads "cpu
                // @east".
                String text = node.getNodeName();
                if (node.getCollectorIdentifier() != null) {
                    text = McKbCache.getInstance().getResourceString(
                            node.getCollectorIdentifier().getResourceKey(),
                            text);
                }
                text += " @" + node.getCellName();
                nameLabel.setText(text);
                // Collectors show their full path as the tooltip, while other node types clear it,
                // because a reused panel would otherwise keep an old tooltip.
                panel.setToolTipText(node.getFullPathName());
                // Both the unacknowledged and the total event numbers are passed to the utility
                // only for connected collectors.
                if (node.isConnected()) {
                    utility.setUnacknowledgedEventNumber(node.getUnacknowledgedEventNumber());
                    utility.setEventNumber(node.getEventNumber());
                }
            } else {
                nameLabel.setText(node.getNodeName());
                panel.setToolTipText(null);
                // Meta nodes pass only the unacknowledged count to the utility, never the total
                // event number.
                if (node.isConnected()) {
                    utility.setUnacknowledgedEventNumber(node.getUnacknowledgedEventNumber());
                }
            }
        }

        // Values that are not MetaCollectorNode reach this point with empty, freshly built labels.
        return utility.getTreeNodeRendererComponent();
    }
}
