package com.zaldetra.sms.console.beans.maptree;

import com.zaldetra.sms.beans.mcobject.mccellcache.IMcCell;
import com.zaldetra.sms.beans.mcobject.mccellcache.McCellCache;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Control container for a single node representation of the hierarchy tree for
 * the Hierarchy Editor.
 * 
 */
public class MapHierarchyTreeNodeRenderer extends DefaultTreeCellRenderer
{
	/** Graphic for map node. */
	protected static ImageIcon _mapImage;

	/** Graphic for event group node. */
	protected static ImageIcon _groupImage;
	
	protected static ImageIcon _eventGroupDevImage;
	protected static ImageIcon _eventGroupProdImage;
	

	/** Graphic for collector node. */
	protected static ImageIcon _collectorImage;
	
	/** Graphic for disconnect collector node */
	protected static ImageIcon _disconnectCollectorImage;
	
	/** Graphic for subtree collector node. */
	protected static ImageIcon _subtreeCollectorImage;

	/** Graphic for severity. */
	protected static Image _severityImage;
		
	/** Graphic for the node that its collector subtree is visible or not */
	protected static ImageIcon _hideSubCollectorsImage;
		
	/** Background color of tree */
	protected static Color _backgroundColor = null;

    protected static Color _passiveCellColor=Color.yellow;

	/**
	 * Load static images.
	 */
	static
	{
		_mapImage = SingletonFactory.getResourceInstance().getImageResource("map.gif");
		_eventGroupProdImage = SingletonFactory.getResourceInstance().getImageResource("event-group-prod-16.gif");
		_eventGroupDevImage = SingletonFactory.getResourceInstance().getImageResource("event-group-dev-16.gif");
		_groupImage = SingletonFactory.getResourceInstance().getImageResource("event-folder-16.gif");
		_collectorImage = SingletonFactory.getResourceInstance().getImageResource("collector.gif");
		_disconnectCollectorImage = SingletonFactory.getResourceInstance().getImageResource("disconnected_collector.gif");		
		_subtreeCollectorImage = SingletonFactory.getResourceInstance().getImageResource("subcollector-16.gif");
		_severityImage = SingletonFactory.getResourceInstance().getImageResource("ball.gif").getImage();
		_hideSubCollectorsImage = SingletonFactory.getResourceInstance().getImageResource("hideSub.gif");		
		// The tree background is read once, at class load. A later reassignment in ConsoleMapTree
		// is not seen here.
		_backgroundColor = ConsoleMapTree._backgroundColor;
        String hexClr=System.getProperty("passive_cell_color");
        if(hexClr != null) {
        	// The property is hex without a prefix, so "FF0000" decodes to 0xFF0000 (red). A
        	// malformed value is ignored and the default passive color is kept.
        	try {
        		int clr = Integer.decode("0x"+hexClr).intValue();          
        		_passiveCellColor = new  Color( clr );
        	} catch (NumberFormatException e) {
        		// keep the default passive color
        	}
        }
	}

	/** Visibility settings Priority */
	private boolean _showPriority = true;

	/** Visibility settings Severity */
	private boolean _showSeverity = true;

	/** Visibility settings Event Number */
	private boolean _showEventNumber = true;

	/**
	 * Create a new node renderer setup.
	 */
	public MapHierarchyTreeNodeRenderer()
	{
		this(true, true);
	}

	/**
	 * Create a new node renderer setup.
	 * 
	 * @param showSeverity
	 *            Show Severity in the display of a node.
	 * @param showEventNumber
	 *            Show Event Number in the display of a node.
	 */
	public MapHierarchyTreeNodeRenderer(boolean showSeverity, boolean showEventNumber)
	{
		_showSeverity = showSeverity;
		_showEventNumber = showEventNumber;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.tree.TreeCellRenderer#getTreeCellRendererComponent(JTree,
	 *      Object, boolean, boolean, boolean, int, boolean)
	 */
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus)
	{

        JLabel nameLabel, severityLabel, priorityLabel;
		JPanel panel;
		JLabel hideIconLabel = null;

		// en force l'allocation des objets pour chacun des noeuds
        JLabel nodeIconLabel;

		if (value instanceof MapTreeNode)
		{
            MapTreeNode node = (MapTreeNode)value;

            // Each MapTreeNode keeps its own panel and labels across renders. removeAll drops the
            // previous render's children before they are re-added below.
            panel = node.getDisplayPanel();
            nameLabel = node.getNameLabel();
            severityLabel = node.getSeverityLabel();
            priorityLabel = node.getPriorityLabel();
            nodeIconLabel = node.getNodeLabel();
            panel.removeAll();
		}
		else
		{
            // Values that are not MapTreeNode get a fresh, empty panel on each call.
            panel = new JPanel();
            nameLabel = new JLabel();
            severityLabel = new JLabel();
            priorityLabel = new JLabel();
            nodeIconLabel = new JLabel();
            panel.setLayout(new FlowLayout(FlowLayout.LEFT, 3, 0));
        }
    
        // The labels are made opaque so their background colors actually paint.
        nameLabel.setOpaque(true);
        severityLabel.setOpaque(true);
        priorityLabel.setOpaque(true);

        if (_backgroundColor != null)
		{
			panel.setBackground(_backgroundColor);
			nodeIconLabel.setBackground(_backgroundColor);
			severityLabel.setBackground(_backgroundColor);
			priorityLabel.setBackground(_backgroundColor);
		}
		else
		{
			panel.setBackground(getBackgroundNonSelectionColor());
			nodeIconLabel.setBackground(getBackgroundNonSelectionColor());
			severityLabel.setBackground(getBackgroundNonSelectionColor());
			priorityLabel.setBackground(getBackgroundNonSelectionColor());
		}

		// Only the name label shows the selection colors. The icons keep the tree background.
		if (sel)
		{
			nameLabel.setBackground(getBackgroundSelectionColor());
			nameLabel.setForeground(getTextSelectionColor());
		}
		else
		{
			if(_backgroundColor != null)
			{
				nameLabel.setBackground(_backgroundColor);
			}
			else
			{
				nameLabel.setBackground(getBackgroundNonSelectionColor());
			}

			nameLabel.setForeground(getTextNonSelectionColor());
		}

		if (value instanceof MapTreeNode)
		{
			MapTreeNode node = (MapTreeNode) value;
			int type = node.getNodeType();

			// Type 0 returns the panel with no children, since removeAll already emptied it.
			if (type == 0)
			{
				return panel;
			}

			else if (type == 1)
			{
				String nodeStatus = node.getStatus();
				// The status match ignores case. A null or any other status gets the development
				// icon.
				if (nodeStatus != null && nodeStatus.equalsIgnoreCase("PRODUCTION"))
				{
					nodeIconLabel.setIcon(_eventGroupProdImage);
				}
				else
				{
					nodeIconLabel.setIcon(_eventGroupDevImage);
				}
			}
			else if (type == 2)
			{
				nodeIconLabel.setIcon(_groupImage);
			}
			else if(type == 3)
			{
				nodeIconLabel.setIcon(_collectorImage);
				if(node.getHideSubTree())
				{
					hideIconLabel = new JLabel();
					hideIconLabel.setIcon(_hideSubCollectorsImage);
				}
			}
			else if(type == 4)
			{
				nodeIconLabel.setIcon(_subtreeCollectorImage);
			}

			// The hide-subtree marker goes before the collector icon.
			if (hideIconLabel != null)
			{
				panel.add(hideIconLabel);
			}

			panel.add(nodeIconLabel);

			if (type == 3 || type == 4)
			{
            	IMcCell cell = McCellCache.getInstance().getCellByName(node.getCellName());
            	if(cell!=null && cell.getCellId() !=null )
            	{
            		// A cell that is neither the primary connection nor active tints the name with
            		// the passive color. This happens after the selection color is set, so it
            		// overrides it.
            		if(!(cell.getCellId().isPrimaryConnection()) && !(cell.getCellId().isCellActive()))
            		{
            			nameLabel.setBackground(_passiveCellColor);
            		}
            	}
				// Collector text reads "name @cell", and " - count" is appended only when counts
				// are shown, the node is connected and the count is above 0. For example: "coll
				// @cellA - 12".
				String text = node.getNodeName()+" @"+node.getCellName();
				
                if(_showEventNumber && node.isConnected() && (node.getEventNumber() > 0) )
                       text = text + " - " +node.getEventNumber();
                   
                nameLabel.setText(text);
			}
			else
			{
				nameLabel.setText(node
						.getNodeName());
			}

		    panel.add(nameLabel);

            // The panel is reused per node, so non-collector nodes must clear a tooltip left from
            // an earlier render.
            if( type == 3 ) {
			    panel.setToolTipText(node.getFullPathName());
            }
            else {
                panel.setToolTipText(null);
            }

            panel.revalidate();
		}

		return panel;
	}
}
