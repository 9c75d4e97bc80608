package com.zaldetra.sms.console.components.administration.policyeditor;

import com.zaldetra.sms.beans.celltree.CellTreeNodeRendering;
import com.zaldetra.sms.console.components.mcobject.AclCache;

import java.awt.Image;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.ImageIcon;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Supplies the icon for each policy tree node type and enables a node only if the user has read
 * access on its class.
 */
public class PolicyTreeNodeRendering extends CellTreeNodeRendering
{
    private ImageIcon _byGroupNodeImageIcon = null;
    private ImageIcon _selectorGroupNodeImageIcon = null;
    private ImageIcon _selectorNodeImageIcon = null;
    private ImageIcon _policyTypeNodeImageIcon = null;
    private ImageIcon _eventClassNodeImageIcon = null;

    public PolicyTreeNodeRendering(PolicyTree tree)
    {
        super(tree);
        
        // Each icon is built from the Image sent in the property event. Until that event arrives,
        // getIcon returns null for that node type.
        tree.addPropertyChangeListener("ByGroupNodeImage", new PropertyChangeListener()
        {
            public void propertyChange(PropertyChangeEvent e)
            {
                ImageIcon imageIcon = new ImageIcon((Image) e.getNewValue());
                Image image = imageIcon.getImage();
                _byGroupNodeImageIcon = new ImageIcon(image);
            }
        });

        tree.addPropertyChangeListener("SelectorGroupNodeImage", new PropertyChangeListener()
        {
            public void propertyChange(PropertyChangeEvent e)
            {
                ImageIcon imageIcon = new ImageIcon((Image) e.getNewValue());
                Image image = imageIcon.getImage();
                _selectorGroupNodeImageIcon = new ImageIcon(image);
            }
        });

        tree.addPropertyChangeListener("SelectorNodeImage", new PropertyChangeListener()
        {
            public void propertyChange(PropertyChangeEvent e)
            {
                ImageIcon imageIcon = new ImageIcon((Image) e.getNewValue());
                Image image = imageIcon.getImage();
                _selectorNodeImageIcon = new ImageIcon(image);
            }
        });
        
        tree.addPropertyChangeListener("PolicyTypeNodeImage", new PropertyChangeListener()
        {
            public void propertyChange(PropertyChangeEvent e)
            {
                ImageIcon imageIcon = new ImageIcon((Image) e.getNewValue());
                Image image = imageIcon.getImage();
                _policyTypeNodeImageIcon = new ImageIcon(image);
            }
        });

        tree.addPropertyChangeListener("EventClassNodeImage", new PropertyChangeListener()
        {
            public void propertyChange(PropertyChangeEvent e)
            {
                ImageIcon imageIcon = new ImageIcon((Image) e.getNewValue());
                Image image = imageIcon.getImage();
                _eventClassNodeImageIcon = new ImageIcon(image);
            }
        });
    }

    public ImageIcon getIcon(Object nodeObject)
    {
        // The first matching type wins. A plain String node gets the event class icon, and other
        // objects fall back to the base rendering.
        if (nodeObject instanceof ByGroupNodeObject)
            return _byGroupNodeImageIcon;
        else if (nodeObject instanceof SelectorGroupNodeObject)
            return _selectorGroupNodeImageIcon;
        else if (nodeObject instanceof SelectorNodeObject)
            return _selectorNodeImageIcon;
        else if (nodeObject instanceof PolicyTypeNodeObject)
            return _policyTypeNodeImageIcon;
        else if (nodeObject instanceof EventClassNodeObject)
            return _eventClassNodeImageIcon;
        else if (nodeObject instanceof String)
            return _eventClassNodeImageIcon;
        
        return super.getIcon(nodeObject);
    }

    /**
     * Determines whether the node should be enabled or not.
     * The rules for an INodeObject:
     * <ul>
     * <li> Selector group and selector nodes need read access on the SELECTOR class.
     * <li> A by-group node uses the SELECTOR class for the selector group, and
     * the read access of its child nodes for the policy and event class groups.
     * <li> All other INodeObjects need read access on the class they name.
     * </ul>
     * 
     * @param  node    node to be rendered in tree
     * 
     * @return boolean read privileges of the enabled node tree
     */
    public boolean enable(DefaultMutableTreeNode node)
    {
        // node must not be null. A by-group node whose name matches none of the three titles stays
        // disabled.
        Object nodeObject = node.getUserObject();
        boolean enableNode = false;

        if (nodeObject instanceof INodeObject)
        {
            if (nodeObject instanceof SelectorGroupNodeObject ||
                nodeObject instanceof SelectorNodeObject)
            {
                enableNode = checkReadAccessOnSelectorBaseClass(
                                                      (INodeObject)nodeObject);
            }
            else if (nodeObject instanceof ByGroupNodeObject)
            {
                INodeObject selectedNode = (INodeObject)nodeObject;
                //Check Node Name using ByGroupNodeObject Resource Bundle String
                String strBySelectorNode = PolicyTree.getPolicyTreeResouceString(
                        "tree.selector.group.title");
                String strByPolicyNode = PolicyTree.getPolicyTreeResouceString(
                        "tree.policy.group.title");
                String strByEventClassNode = PolicyTree.getPolicyTreeResouceString(
                        "tree.event.group.title");
                
                // By-group nodes are told apart by their localized title, compared without regard
                // to case.
                if (selectedNode.getName().equalsIgnoreCase(strBySelectorNode))
                    enableNode = checkReadAccessOnSelectorBaseClass(selectedNode);
                
                if (selectedNode.getName().equalsIgnoreCase(
                        strByPolicyNode) ||
                    selectedNode.getName().equalsIgnoreCase(
                                            strByEventClassNode))
                {
                    //Check access on the child nodes
                    enableNode = checkReadAccessOnChildNodes(node);
                }
            }
            else
            {
                //Use the cell name and class name from the INodeObject
                INodeObject selectedNode = (INodeObject)nodeObject;
                // The node object must have a non-null cell id.
                String strCellName = selectedNode.getCellId().getIdentifier();
                String strClassName = selectedNode.getName();
                enableNode = AclCache.getInstance().hasReadAccess(strCellName,
                                                                  strClassName);
            }
        }
        else
            //Non INodeObjects are handled by the base rendering
            enableNode = super.enable(node);

        return enableNode;
    }
    
    /**
     * Check read access on class SELECTOR
     * 
     */
    private boolean checkReadAccessOnSelectorBaseClass(INodeObject selectedNode)
    {
        if (selectedNode == null)
            return false;
        
        // getCellId() must not return null here.
        String strCellName = selectedNode.getCellId().getIdentifier();
        return AclCache.getInstance().hasReadAccess(strCellName, "SELECTOR");
    }

    /**
     * Check read access on the child nodes. If one of the child nodes
     * is not enabled, the node is disabled as well.
     * 
     */
    private boolean checkReadAccessOnChildNodes(
            DefaultMutableTreeNode selectedNode)
    {
        // A node with no children counts as readable. Every child is checked, with no early exit,
        // and a by-group child recurses further through enable.
        if (selectedNode == null)
            return false;
        
        boolean bReadAccess = true;
        int nChildPolicies = selectedNode.getChildCount();
        for (int nPolicy = 0; nPolicy < nChildPolicies; nPolicy++)
        {
            boolean bChildPolicyReadAccess = enable(
                    (DefaultMutableTreeNode)selectedNode.getChildAt(nPolicy));
            if(bChildPolicyReadAccess == false)
                bReadAccess  = false;
        }
        return bReadAccess;
    }
}
