package com.zaldetra.sms.beans.celltree;

import java.awt.Color;

import javax.swing.ImageIcon;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * This class is the interface for a node rendering object,
 * which is responsible for defining how a CellTree
 * displays its nodes.
 */
public interface INodeRendering
{

  /**
   * Returns an image icon for a tree node depending on its type.
   *
   * @param nodeObject the object contained in the DefaultMutableTreeNode
   * @return the icon used for the tree node
   */
  public ImageIcon getIcon(Object nodeObject);

  /**
   * Returns a label based on what the user object is
   *
   * @param nodeObject the object contained in the DefaultMutableTreeNode
   * @return a label String for the DefaultMutableTreeNode
   */
  public String getLabel(Object nodeObject);

  /**
   * Checks to see if a DefaultMutableTreeNode is enabled.
   *
   * @param node the DefaultMutableTreeNode to check
   * @return boolean indicating whether or not the node is enabled
   */
  public boolean enable(DefaultMutableTreeNode node);

  /**
   * Tells the CellTreeRenderer what background color to render the label with.
   *
   * @param userObject the Object that is stored in the DefaultMutableTreeNode
   * from the JTree.
   * @param selected boolean letting us know if the node is selected
   * @return the Color to use
   */
  public Color getLabelBackgroundColor(Object userObject, boolean selected);

  /**
   * Tells the CellTreeRenderer what foreground color to render the label
   * with.
   *
   * @param userObject the Object that is stored in the DefaultMutableTreeNode
   * from the JTree.
   * @param selected boolean letting us know if the node is selected
   * @return the Color to use
   */
  public Color getLabelForegroundColor(Object userObject, boolean selected);
}
