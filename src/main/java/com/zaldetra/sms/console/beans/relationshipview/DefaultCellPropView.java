package com.zaldetra.sms.console.beans.relationshipview;

import com.zaldetra.sms.util.gui.DefaultItmTree;

import javax.swing.BorderFactory;
import javax.swing.border.Border;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class DefaultCellPropView extends BaseCellPropView
{
    private DefaultItmTree _tree = new DefaultItmTree();

    public DefaultCellPropView()
    {
        //attach the tree to the scrollpane
        setViewportView(_tree);

        //set a renderer for the tree.
        _tree.setCellRenderer(new CellTreeCellRenderer());

        //show the root node
        _tree.setRootVisible(true);

        //construct a border and add it to self
        Border emptyborder = BorderFactory.createEmptyBorder(10, 10, 10, 10);
        Border etchborder  = BorderFactory.createEtchedBorder();
        // The etched line is outermost, with 10 pixels of empty padding inside it.
        Border compoundborder = BorderFactory.createCompoundBorder(etchborder, emptyborder);
        setBorder(compoundborder);
    }

    /** Sets the model for the object which this view presents.
    *  
    *  @param model  Direct the view to update itself based on the supplied model.
    */
    public void setModel(Object model)
    {
        // The model must be a TreeModel; any other type throws ClassCastException.
        _tree.setModel((TreeModel)model);
    }

    /**   Instructs the implementation to select the specified node from the view
     * 
     *   @param node The node that should be selected, or null to select row -1
     */
    public void setSelectedNode (DefaultMutableTreeNode node)
    {
        if (node != null)
        {
            TreePath path = new TreePath(node.getPath());

            _tree.setSelectionPath(path);
        }
        else
        {
            _tree.setSelectionRow( -1);
        }
    }
    
    
    public void destruct()
    {
        _tree.setModel(null);
        _tree.setCellRenderer(null);

        // After destruct the tree is null, so a later setModel or setSelectedNode throws
        // NullPointerException.
        _tree = null;        
    }

}
