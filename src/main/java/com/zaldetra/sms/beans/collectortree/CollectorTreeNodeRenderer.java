/*
 * Renders each row of a collector tree as a small panel holding a node icon, a severity icon, a
 * name and event counts. For every row it builds fresh labels and colours them by selection state
 * and by the tree's background setting. It then fills them from the node's user object: a
 * CellGroup, CellIdentifier or CollectorIdentifier, with any other object treated as the root.
 * Images, counts and passive colours come from the owning CollectorTree, and
 * SeverityNodeRendererUtility assembles the labels into the returned panel.
 */
package com.zaldetra.sms.beans.collectortree;

import com.zaldetra.sms.beans.mcobject.McKbCache;
import com.zaldetra.sms.util.CellGroup;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.CollectorIdentifier;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Image;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.border.Border;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

@SuppressWarnings("serial")
public class CollectorTreeNodeRenderer extends DefaultTreeCellRenderer
{
    /**
     * The owning tree is queried on every paint for images, colours and counts, and it is
     * dereferenced without a null check.
     */
    private CollectorTree _collectorTree;

    private HashMap _currentSevClrs;
    private ImageIcon _nodeIcon;
    private ImageIcon _severityIcon;
    /**
     * Text shown for nodes whose user object is none of the three identifier types.
     */
    private final String _rootLabel;
    private Border _selectionBorder;
    /**
     * Turns on both the severity icon and the event counts in the utility, and gates every count
     * lookup.
     */
    private boolean _enableSeverity;

    public CollectorTreeNodeRenderer(CollectorTree collectorTree)
    {
        this(collectorTree, true, "");
    }

    public CollectorTreeNodeRenderer(CollectorTree collectorTree, boolean enableSeverity, String rootLabel)
    {
        _collectorTree      = collectorTree;
        _currentSevClrs = new HashMap();
        _enableSeverity = enableSeverity;
        // Initialize the node and severity icons
        _nodeIcon = new ImageIcon();
        // Both icons are created once and re-imaged on each render call, so a label holding one
        // shows the image set by the most recent call.
        _severityIcon = new ImageIcon();
        _rootLabel = rootLabel;
        // The black line border marks only the name label of a selected row.
        _selectionBorder = BorderFactory.createLineBorder(Color.black);
    }

    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf,
                                                  int row, boolean hasFocus)
    {


        // A new panel and four new labels on each call mean that no state carries between rows
        // apart from the two shared icons.
        JPanel pnl = new JPanel();

        JLabel nodeLbl = new JLabel();
        JLabel sevLbl = new JLabel();
        JLabel nameLbl = new JLabel();
        JLabel countLbl = new JLabel();
        
        SeverityNodeRendererUtility utility = new SeverityNodeRendererUtility(pnl, nodeLbl, sevLbl, nameLbl, countLbl);
        // setup properties of UI

        utility.setShowSeverity(_enableSeverity);
        // Event numbers are tied to the same flag, so disabling severity also hides every count.
        utility.setShowEventNumber(_enableSeverity);
        nameLbl.setOpaque(true);
        countLbl.setOpaque(true);
        // A customised tree background overrides the renderer's non-selection colour for the panel
        // behind the labels.
        if (_collectorTree.isBackgroundColorCustomized())
        {
           pnl.setBackground(_collectorTree.getBackgroundColor());             
        }
        else{
          pnl.setBackground(getBackgroundNonSelectionColor());
        }
        // Left-aligned row with small horizontal gaps and no vertical gap
        pnl.setLayout(new FlowLayout(FlowLayout.LEFT, 3, 0));

        // setup colors
       if (sel)
        {
            // Only the name label takes the selection colours and border; the count, node and
            // severity labels keep the non-selection background, even when the tree colour is
            // customised.
            nameLbl.setBackground(getBackgroundSelectionColor());
            nameLbl.setForeground(getTextSelectionColor());
            nameLbl.setBorder(_selectionBorder);   
            countLbl.setBackground(getBackgroundNonSelectionColor());
            
            nodeLbl.setBackground(getBackgroundNonSelectionColor());
            sevLbl.setBackground(getBackgroundNonSelectionColor());
        }
        else
        {
            if (_collectorTree.isBackgroundColorCustomized())
            {
               nameLbl.setBackground(_collectorTree.getBackgroundColor());
               countLbl.setBackground(_collectorTree.getBackgroundColor());
               nodeLbl.setBackground(_collectorTree.getBackgroundColor());
               sevLbl.setBackground(_collectorTree.getBackgroundColor());
            }
            else{
             nameLbl.setBackground(getBackgroundNonSelectionColor());
             countLbl.setBackground(getBackgroundNonSelectionColor());
             nodeLbl.setBackground(getBackgroundNonSelectionColor());
             sevLbl.setBackground(getBackgroundNonSelectionColor());
            }
            nameLbl.setBorder(null);
            nameLbl.setForeground(getTextNonSelectionColor());
            countLbl.setForeground(getTextNonSelectionColor());
        }

        if (value instanceof DefaultMutableTreeNode)
        {
            DefaultMutableTreeNode    node = (DefaultMutableTreeNode) value;
            Object                    obj = node.getUserObject();
            String                    name;


            if (obj instanceof CellGroup )
            {
                CellGroup grp = (CellGroup) obj;

                _nodeIcon.setImage(_collectorTree.getGroupNodeImage(grp));
                nodeLbl.setIcon(_nodeIcon);

                Image sevImage = _collectorTree.getGroupSeverityImage(grp);
                _severityIcon.setImage(sevImage);
                sevLbl.setIcon(_severityIcon);

                if (_enableSeverity)
                {
                	// Sums the counts of children that hold a CellIdentifier; a negative count is
                	// left out of both the sum and the live flag. Example: children returning 2,
                	// -1 and 5 give 7, so the row shows (7). If every child returns -1, nothing is
                	// set and the utility's default of -1 hides the count.
                	int sumEvents = 0;
                    boolean isLive = false;
                    for (Enumeration e = node.children(); e.hasMoreElements(); )
                    {
                        DefaultMutableTreeNode child = (DefaultMutableTreeNode) e.nextElement();
                        obj = child.getUserObject();
                        if (obj instanceof CellIdentifier)
                        {
                            int count = _collectorTree.getUnacknowledgedEventNumber((CellIdentifier)obj);
                            if (count >= 0)
                            {
                            	sumEvents += count;
                                isLive = true;
                            }
                        }
                    }
                    if (isLive)
                    {
                    	utility.setUnacknowledgedEventNumber(sumEvents);
                    }                   
                }
                
                name = grp.getIdentifier();
                nameLbl.setText(name);
                // Passive colours are applied after the selection colours, so on a selected
                // passive node they replace those colours on the name label while the selection
                // border stays.
                if(hasNodeAPassiveCell(grp))
                {
                  nameLbl.setBackground(_collectorTree.get_passiveCellColor());
                  nameLbl.setForeground(_collectorTree.get_passivefgCellColor());                  
                }
            }
            else if (obj instanceof CellIdentifier )
            {
                CellIdentifier cell = (CellIdentifier) obj;

                Image nodeImg = _collectorTree.getCellNodeImage(cell);
                 _nodeIcon.setImage(nodeImg);
                nodeLbl.setIcon(_nodeIcon);

                _severityIcon.setImage(_collectorTree.getCellSeverityImage(cell));
                sevLbl.setIcon(_severityIcon);
                if (_enableSeverity)
                {
                	// The count is passed through unchecked; the utility shows it only when it is
                	// zero or more.
                	utility.setUnacknowledgedEventNumber(_collectorTree.getUnacknowledgedEventNumber((CellIdentifier)obj));
                }
                
                name = cell.getIdentifier();
                nameLbl.setText(name);
                if(hasNodeAPassiveCell(cell))
                {
                   nameLbl.setBackground(_collectorTree.get_passiveCellColor());
                   nameLbl.setForeground(_collectorTree.get_passivefgCellColor());
                }
            }
            else if (obj instanceof CollectorIdentifier )
            {
                CollectorIdentifier collector = (CollectorIdentifier) obj;

                _nodeIcon.setImage(_collectorTree.getCollectorNodeImage(collector));
                nodeLbl.setIcon(_nodeIcon);

                _severityIcon.setImage(_collectorTree.getCollectorSeverityImage(collector));
                sevLbl.setIcon(_severityIcon);
                if (_enableSeverity)
                {
                	utility.setUnacknowledgedEventNumber(_collectorTree.getUnacknowledgedEventNumber((CollectorIdentifier)obj));
                	// Collectors also show a total event number, which the utility adds only when
                	// it is greater than zero.
                	utility.setEventNumber(_collectorTree.getCollectorEventNumber(collector));
                }
                
                // The display name is looked up in McKbCache with the collector's resource key,
                // passing the text of the last path element as the second argument.
                name = McKbCache.getInstance().getResourceString(collector.getResourceKey(), collector.getPath().getLast().toString());
                nameLbl.setText(name);
                if(hasNodeAPassiveCell(collector))
                {
                  nameLbl.setBackground(_collectorTree.get_passiveCellColor());
                  nameLbl.setForeground(_collectorTree.get_passivefgCellColor());                   
                }
            }
            else
            {
                // For the root or an unrecognised user object, the group image is fetched with
                // null and set only when one comes back; no severity icon or count is shown.
                Image image  = _collectorTree.getGroupNodeImage(null);
                if (image != null)
                {
                    _nodeIcon.setImage(image);
                    nodeLbl.setIcon(_nodeIcon);
                }

                nameLbl.setText(_rootLabel);


            }

        }

        // A value that is not a DefaultMutableTreeNode skips the filling above, so the panel comes
        // back with empty labels.
        return utility.getTreeNodeRendererComponent();

    }
    
    /**
     * Returns false for a group whose cell list is null or holds no passive cell, and for any
     * object outside the three types. Example: a group with cells (primary, inactive) and (not
     * primary, inactive) is passive because of the second. Every list element is cast to
     * CellIdentifier.
     */
    private boolean hasNodeAPassiveCell(Object object)
    {
      // A cell is passive when it is neither the primary connection nor active;
      // a group is passive if any of its cells is
      if(object instanceof CellGroup)
      {
        CellGroup grp = (CellGroup) object;
        Vector cellIds = grp.getCellIdentifiers();
        if(cellIds != null)
        {
          for(int i = 0; i < cellIds.size(); i++)
          {
             CellIdentifier cellId = (CellIdentifier) cellIds.get(i);
             if(!cellId.isPrimaryConnection() && !cellId.isCellActive())
             {
               return true;
             }              
          }
        }
      }
      else if(object instanceof CellIdentifier)
      {
         CellIdentifier cell = (CellIdentifier) object;
         //Check the primary and active flag
         if (!cell.isPrimaryConnection() && !cell.isCellActive())
         {
            return true;            
         }
         else
         {
            return false;
         }
      }
      else if(object instanceof CollectorIdentifier)
      {
         CollectorIdentifier collector  = (CollectorIdentifier)object;
         // Calls getCell twice and dereferences the result, so the collector must carry a cell.
         if(!collector.getCell().isPrimaryConnection() && !collector.getCell().isCellActive())
         {
            return true;            
         }
         else
         {
            return false;
         }        
      }
      return false;
    }
}
