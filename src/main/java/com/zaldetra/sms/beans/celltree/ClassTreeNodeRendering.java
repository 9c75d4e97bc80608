package com.zaldetra.sms.beans.celltree;

import com.zaldetra.sms.beans.mcobject.McClass;
import com.zaldetra.sms.beans.mcobject.McClassNode;
import com.zaldetra.sms.console.components.mcobject.AclCache;
import com.zaldetra.sms.util.CellIdentifier;

import java.awt.Image;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.ImageIcon;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * This class is the node rendering object for the
 * ClassTree object.  This rendering controls how the tree nodes
 * look.
 */
public class ClassTreeNodeRendering extends CellTreeNodeRendering
{

  /**
   * Image icon for the class node
   */
  private ImageIcon _classNodeImageIcon = null;

  /**
   * Constructor for the class tree node rendering
   *
   * @param tree the tree that this node rendering is for
   */
  public ClassTreeNodeRendering(ClassTree tree)
  {
    super(tree);

    // Implement the property handler
    tree.addPropertyChangeListener(ClassTree.CLASS_NODE_IMAGE_PROPERTY,
      new PropertyChangeListener()
      {
        public void propertyChange(PropertyChangeEvent e)
        {
          // The listener keeps its own icon built from the new image, so getIcon does not read the
          // tree's field.
          ImageIcon imageIcon = new ImageIcon((Image) e.getNewValue());
          Image image = imageIcon.getImage();
          _classNodeImageIcon = new ImageIcon(image);
        }
      });
  }

  /**
   * Returns an image icon for a tree node depending on its type.
   * Class nodes use the class node image icon; other nodes use
   * the superclass's icons.
   *
   * @param nodeObject the object contained in the DefaultMutableTreeNode
   * @return the icon used for the tree node
   */
  public ImageIcon getIcon(Object nodeObject)
  {
    // This returns null until a class node image has been set.
    if (nodeObject instanceof McClassNode)
    {
      // Return class node image icon
      return _classNodeImageIcon;
    }
    else
    {
      // Use superclass's icons for other objects
      return (super.getIcon(nodeObject));
    }
  }

  /**
   * Overwritten method
   */
  public boolean enable(DefaultMutableTreeNode node)
  {
    Object nodeObject = node.getUserObject();

    if (nodeObject instanceof McClassNode)
    {
      // Only class nodes that hold a class can be enabled
      if (((McClassNode) nodeObject).getMcClass() != null)
      {

        // The node must sit under a node whose user object is a CellIdentifier. Otherwise
        // getParent eventually yields null and the walk throws.
        DefaultMutableTreeNode childNode = node;
        DefaultMutableTreeNode parentNode =
          (DefaultMutableTreeNode) node.getParent();

        Object parentObject;

        // Walk up node parents until user object is
        // CellIdentifier to get cell name
        while (!((parentObject = parentNode.getUserObject()) instanceof
          CellIdentifier))
        {
          childNode = parentNode;
          parentNode = (DefaultMutableTreeNode) childNode.getParent();
        }

        String cellName = ((CellIdentifier) parentObject).getIdentifier();
        // Enabling uses AclCache, not ClassTree's read access map.
        McClass mcClass = ((McClassNode) nodeObject).getMcClass();

        // Check read access
        return AclCache.getInstance().hasReadAccess(cellName,
          mcClass.getName());
      }
      else
      {
        // Name-only placeholders, created on connect before the model arrives, are always
        // disabled.
        return false;
      }
    }
    else
    {
      // Default to superclass implementation
      return super.enable(node);
    }
  }
}
