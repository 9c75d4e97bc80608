package com.zaldetra.sms.beans.celltree;

import com.zaldetra.sms.beans.mcobject.IMcClass;
import com.zaldetra.sms.beans.mcobject.McClass;
import com.zaldetra.sms.beans.mcobject.McClassNode;
import com.zaldetra.sms.beans.mcobject.mccellcache.McCellCache;
import com.zaldetra.sms.util.CellIdentifier;

import java.awt.Image;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * This class is the tree that shows all of the classes for
 * an array of cells.
 */
public class ClassTree extends CellTree
{

  /**
   * Define a property for the Image to be used for the cell node
   */
  public static final String CLASS_NODE_IMAGE_PROPERTY =
    "ClassNodeImage";

  /**
   * Maps cell names' read access to a boolean value
   */
  private HashMap _readAccessMap = new HashMap();

  /**
   * Image icon for the class node
   */
  private Image _classNodeImage;

  /**
   * List containing hidden classes
   */
  private List _hiddenClasses;

  /**
   * Class tree constructor
   */
  public ClassTree()
  {
    // The rendering object registers itself for CLASS_NODE_IMAGE_PROPERTY on this tree, so it must
    // be created here for later setClassNodeImage calls to reach it.
    super();

    // Create the ClassTree node rendering
    setNodeRendering(new ClassTreeNodeRendering(this));
  }

  /**
   * Handle the status of a cell changing to MCCELLSTATUS_CONNECTED.
   * This method will do nothing in the cases where this class and
   * the superclass don't do anything.  If the cell node is not found
   * or the classNameList is null, then this method will do
   * nothing.  After the superclass's method returns, all of the class
   * names in the class name list will be shown as children to the
   * cell node in the tree.
   *
   * @param cellName name of the cell
   * @param enableCell whether the tree gets enabled with the cell
   * @param classNameList list of the top cell level class names
   *   named by a List of String
   */
  public synchronized void handleCellStatusConnected(
    String cellName,
    boolean enableCell,
    List classNameList)
  {

    // Add the cell name to the cell name list
    getCellIndex(cellName);

    // The cell name is registered through the overridden getCellIndex before the superclass
    // handles the status change, so the cell already has an index when it runs.
    super.handleCellStatusConnected(cellName, enableCell);

    // Rebuild the tree
    if (classNameList == null)
    {
      // A null list leaves any existing children of the cell node untouched.
      return;
    }

    DefaultMutableTreeNode cellNode = getCellNode(cellName);

    if (cellNode == null)
    {
      return;
    }

    // Every connect rebuilds the cell's children from scratch, dropping any class subtrees built
    // by an earlier handleGotModel.
    cellNode.removeAllChildren();

    // Add the node for each class in the class name list
    Iterator iter = classNameList.iterator();

    // These nodes hold only a name and no McClass until handleGotModel replaces their user object.
    // getClassNameNode matches them, while getClassNode(String, String) skips them.
    while (iter.hasNext())
    {
      // The read access key is the cell name and class name joined with no separator, so "ab"+"c"
      // and "a"+"bc" share one entry. Each connect resets access to false.
      String className = (String) iter.next();

      // Set cell's read access to false
      _readAccessMap.put(cellName + className, new Boolean(false));

      // Add McClassNode to DefaultMutableTreeNode
      DefaultMutableTreeNode classNode = new DefaultMutableTreeNode(
          new McClassNode(className));

      // Add class node to the cell node
      cellNode.add(classNode);
    }

    // Notify tree that node structure has changed
    ((DefaultTreeModel) getTree().getModel()).nodeStructureChanged(cellNode);
  }

  /**
   * Overwritten method
   */
  protected int getCellIndex(String cellName)
  {
    // First attempt to find the cell name's cell index
    int cellIndex = _cellNames.indexOf(cellName);

    // Known names keep their index; only an unknown name is passed to the superclass.
    if (cellIndex != -1)
    {
      return cellIndex;
    }

    // Add the cell name to the cell name list
    // and get the new cell name's index
    cellIndex = super.getCellIndex(cellName);

    return cellIndex;
  }

  /**
   * Handle read access updates for a list of classes in a specific cell.
   *
   * @param cellName
   * @param classNameList
   */
  public synchronized void handleReadAccess(
    String cellName,
    List classNameList)
  {

    // Get cell index - (cell name verification)
    getCellIndex(cellName);
    Object cellStatus = _cellStatusMap.get(cellName);

    // The status is compared by identity with the constant, so it must be that same object.
    if (cellStatus != McCellCache.MCCELLSTATUS_CONNECTED)
    {
      return;
    }

    // Iterate through the class list and see which of the children
    // in the cell node have changed
    Iterator classNameIter = classNameList.iterator();

    while (classNameIter.hasNext())
    {
      String className = (String) classNameIter.next();

      // The flag is recorded even when no loaded node exists yet. This method only ever sets
      // access to true.
      _readAccessMap.put(cellName + className, new Boolean(true));

      DefaultMutableTreeNode classNode =
        getClassNode(cellName, className);

      // nodeChanged only repaints this node; its children are not rebuilt.
      if (classNode != null)
      {
        ((DefaultTreeModel) getTree().getModel()).nodeChanged(classNode);
      }
    }
  }

  /**
   * Gets flag whether a class name has read access
   *
   * @param cellName
   * @param className
   * @return true if read access, false otherwise
   */
  public boolean getReadAccess(
    String cellName,
    String className)
  {
    // A missing entry, for a cell or class never connected, reads as no access.
    Boolean readAccess = (Boolean) _readAccessMap.get(cellName + className);

    if (readAccess == null)
    {
      return false;
    }

    return readAccess.booleanValue();
  }

  /**
   * Handle the model of a cell being received.
   * If the cell is not connected or not enabled, then this method
   * will do nothing.  Otherwise each top class node is given its
   * class and the class child nodes are built.
   *
   * @param cellName name of the cell
   * @param classList list of the top cell level classes named by a List
   *   of McClass
   * @param hiddenClasses list of classes to be hidden
   */
  public synchronized void handleGotModel(
    String cellName,
    List classList,
    List hiddenClasses)
  {
    // This is stored even when the method returns early. It must be non-null once a connected,
    // enabled cell gets its model, because createClassChildNodes calls contains on it.
    _hiddenClasses = hiddenClasses;

    // Get the cell index
    int cellIndex = getCellIndex(cellName);

    Object cellStatus = _cellStatusMap.get(cellName);

    if (cellStatus != McCellCache.MCCELLSTATUS_CONNECTED)
    {
      // Cell status is not connected
      return;
    }

    // Get flag whether the cell is enabled or not
    Boolean enabled = (Boolean) _cellEnabling.get(cellIndex);

    // The null check must come first, because unboxing a null Boolean throws.
    if ((enabled == null) || (enabled == false))
    {
      // Cell is disabled
      return;
    }

    // Each of the class nodes needs to be replaced with the class node
    Iterator classIter = classList.iterator();

    while (classIter.hasNext())
    {
      McClass mcClass = (McClass) classIter.next();
      String className = mcClass.getName();

      // Find the node for the class name
      DefaultMutableTreeNode classNode =
        getClassNameNode(cellName, className);

      // If the class name node was not found then there is a problem
      if (classNode == null)
      {
        // Class names with no placeholder node under the cell are skipped without notice.
        continue;
      }

      // Class node was found so replace the class node's user object
      // and create the class child nodes
      McClassNode mcClassNode = new McClassNode(mcClass);
      // Once the node carries an McClass, it is found by getClassNode and can be enabled by the
      // rendering.
      classNode.setUserObject(mcClassNode);
      // New children are appended to any existing ones. checkIfChildAlreadyAdded keeps a repeat
      // call from adding the same class name twice.
      createClassChildNodes(classNode, mcClassNode.getMcClass());

      // Structure of this class node has changed
      ((DefaultTreeModel) getTree().getModel()).nodeStructureChanged(
        classNode);
    }
  }

  /**
   * Creates the child nodes for a class.
   *
   * @param classNode tree node representing the class
   * @param mcClass business class
   */
  private void createClassChildNodes(
    DefaultMutableTreeNode classNode,
    McClass mcClass)
  {
    List childClasses = mcClass.getChildClasses();
    // This sorts the class's own child list in place and sets the display order. The elements must
    // be mutually Comparable.
    Collections.sort(childClasses);
    Iterator iter = childClasses.iterator();
    McClass childClass;

    while (iter.hasNext())
    {
      childClass = (McClass) iter.next();

      // Hidden classes are matched by name. A hidden class's whole subtree is left out because the
      // recursion never reaches it.
      String strClassName = childClass.getName();

      // Check for hidden classes in list
      if (!_hiddenClasses.contains(strClassName) &&
          !checkIfChildAlreadyAdded(classNode, childClass))
      {
        // The recursion has no visited set, so the child class graph must be acyclic.
        classNode.add(createClassNode(childClass));
      }
    }
  }

  /**
   * Check child class already exist in class tree
   *
   * @param classNode tree node representing the class
   * @param mcClass business class
   */
  private boolean checkIfChildAlreadyAdded(
    DefaultMutableTreeNode classNode,
    McClass mcClass)
  {
    boolean bAlreadyAdded = false;

    if ((classNode == null) || (mcClass == null))
    {
      return bAlreadyAdded;
    }

    int nChildCount = classNode.getChildCount();

    DefaultMutableTreeNode childNode;

    for (int i = 0; i < nChildCount; i++)
    {
      childNode = (DefaultMutableTreeNode) classNode.getChildAt(i);

      if ((childNode != null) &&
          (childNode.getUserObject() instanceof McClassNode))
      {
        McClassNode mcClassNode = (McClassNode)
          childNode.getUserObject();

        // Only children carrying an McClass count, so name-only placeholders never block an add.
        if ((mcClassNode.getMcClass() != null) &&
            (mcClass.getName().equals(mcClassNode.getName())))
        {
          System.out.println("CellTree...Avoid Duplicate Entry=" +
            mcClassNode.getName());
          bAlreadyAdded = true;

          break;
        }
      }
    }

    return bAlreadyAdded;
  }

  /**
   * Creates a node of the given class
   *
   * @param mcClass business class
   * @return child tree node
   */
  private DefaultMutableTreeNode createClassNode(McClass mcClass)
  {
    // Build and add the tree node for the class
    McClassNode mcClassNode = new McClassNode(mcClass);
    DefaultMutableTreeNode node =
      new DefaultMutableTreeNode(mcClassNode);

    // Add the children class nodes of this class to the tree node
    createClassChildNodes(node, mcClassNode.getMcClass());

    return node;
  }

  /**
   * Fetches the tree node for the given class in the given cell
   *
   * @param cellName
   * @param className
   * @return child tree node
   */
  private DefaultMutableTreeNode getClassNode(
    String cellName,
    String className)
  {
    Object cellStatus = _cellStatusMap.get(cellName);

    if (cellStatus != McCellCache.MCCELLSTATUS_CONNECTED)
    {
      return null;
    }

    DefaultMutableTreeNode cellNode = getCellNode(cellName);

    if (cellNode == null)
    {
      return null;
    }

    // Start at first child of cell node
    DefaultMutableTreeNode childNode =
      (DefaultMutableTreeNode) cellNode.getFirstChild();

    // getFirstChild throws if the cell node has no children. The cast below assumes every sibling
    // after an optional CellIdentifier holds an McClassNode.
    if (childNode.getUserObject() instanceof CellIdentifier)
    {
      childNode = childNode.getNextSibling();
    }

    // Search the siblings for the class
    while (childNode != null)
    {
      McClassNode mcClassNode = (McClassNode)
        childNode.getUserObject();

      // Only nodes loaded by handleGotModel match. Running off the last sibling returns null.
      if ((mcClassNode.getMcClass() != null) &&
          className.equals(mcClassNode.getName()))
      {

        // Class and class node were found
        break;
      }

      childNode = childNode.getNextSibling();
    }

    return childNode;
  }

  /**
   * Get node from name of class
   *
   * @param cellName
   * @param className
   * @return the tree node for the class name, or null if not found
   */
  private DefaultMutableTreeNode getClassNameNode(
    String cellName,
    String className)
  {
    Object cellStatus = _cellStatusMap.get(cellName);

    if (cellStatus != McCellCache.MCCELLSTATUS_CONNECTED)
    {
      return null;
    }

    DefaultMutableTreeNode cellNode = getCellNode(cellName);

    if (cellNode == null)
    {
      return null;
    }

    // Start at first child of cell node
    DefaultMutableTreeNode childNode =
      (DefaultMutableTreeNode) cellNode.getFirstChild();

    if (childNode.getUserObject() instanceof CellIdentifier)
    {
      childNode = childNode.getNextSibling();
    }

    // Search the siblings for the class name
    while (childNode != null)
    {
      McClassNode mcClassNode = (McClassNode)
        childNode.getUserObject();

      // Unlike getClassNode, this also matches name-only placeholders, which handleGotModel needs.
      if (className.equals(mcClassNode.getName()))
      {
        // Class and class node were found
        break;
      }

      childNode = childNode.getNextSibling();
    }

    return childNode;
  }

  /**
   * Get the class node for a class in a cell
   *
   * @param cellName name of the Cell
   * @param mcClass class to get the node of
   *
   * @return class tree node or null if the cell is not connected
   *   or has no node
   */
  public synchronized DefaultMutableTreeNode getClassNode(
    String cellName,
    IMcClass mcClass)
  {
    Object cellStatus = _cellStatusMap.get(cellName);

    if (cellStatus != McCellCache.MCCELLSTATUS_CONNECTED)
    {
      return null;
    }

    DefaultMutableTreeNode node = getCellNode(cellName);

    if (node == null)
    {
      return null;
    }

    // The superclass list is walked from its last element to its first, descending one tree level
    // per found match. A superclass that is not found leaves the search at the current level.
    Object[] superClasses = mcClass.getAllSuperClasses().toArray();

    // Reverse search the array of superClasses
    for (int i = superClasses.length - 1; i >= 0; i--)
    {
      McClass temp = (McClass) (superClasses[i]);

      DefaultMutableTreeNode childNode =
        (DefaultMutableTreeNode) node.getFirstChild();

      // The same preconditions as in the name lookups apply: a first child must exist, and the
      // remaining siblings must hold McClassNode.
      if (childNode.getUserObject() instanceof CellIdentifier)
      {
        childNode = childNode.getNextSibling();
      }

      // Set search flag
      boolean found =
        ((McClassNode) (childNode.getUserObject())).getMcClass()
        == temp;

      while (!found && (childNode.getNextSibling() != null))
      {
        childNode = childNode.getNextSibling();
        found =
          ((McClassNode) childNode.getUserObject()).getMcClass()
          == temp;
      }

      if (found)
      {
        node = childNode;
      }
    }

    DefaultMutableTreeNode childNode =
      (DefaultMutableTreeNode) node.getFirstChild();

    if (childNode.getUserObject() instanceof CellIdentifier)
    {
      childNode = childNode.getNextSibling();
    }

    // Set search flag
    boolean found =
      ((McClassNode) (childNode.getUserObject())).getMcClass() == mcClass;

    // Matching is by object identity. Without a match the loop stops at the last sibling, and null
    // is returned.
    while (!found && (childNode.getNextSibling() != null))
    {
      childNode = childNode.getNextSibling();
      found =
        ((McClassNode) childNode.getUserObject()).getMcClass() == mcClass;
    }

    node = found ? childNode : null;

    return node;
  }

  /**
   * Select the class in the tree if there is node for that class
   *
   * @param cellName
   * @param mcClass business class
   */
  public synchronized void select(
    String cellName,
    IMcClass mcClass)
  {
    if ((cellName == null) || (mcClass == null))
    {
      return;
    }

    DefaultMutableTreeNode classNode =
      getClassNode(cellName, mcClass);

    if (classNode == null)
    {
      return;
    }

    select(classNode);
  }

  /**
   * Get the Class node Image icon
   *
   * @return Imageicon for the cell node
   */
  public Image getClassNodeImage()
  {
    return _classNodeImage;
  }

  /**
   * Set the Class node image icon
   *
   * @param classNodeImage image icon to be used to
   */
  public void setClassNodeImage(Image classNodeImage)
  {
    // The old value is passed explicitly, so firing before the assignment still gives listeners
    // both values. PropertyChangeSupport does not fire when old and new are equal and non-null.
    _changeSupt.firePropertyChange(CLASS_NODE_IMAGE_PROPERTY,
      _classNodeImage, classNodeImage);
    _classNodeImage = classNodeImage;
  }

  /**
   * Return the custom tooltip that should be set for this treenode.
   * Will return null if no custom tooltip is needed.
   *
   * @param node the DefaultMutableTreeNode for which to compute the tooltip
   * @return String containing the tooltip, null if no tooltip is needed
   */
  protected String getCustomToolTipText(DefaultMutableTreeNode node)
  {
    String toolTip = null;

    if ((node != null) && (node.getUserObject() instanceof McClassNode))
    {
      McClassNode cnode = (McClassNode) (node.getUserObject());

      // Only localized class nodes get a tooltip, which shows the class name.
      if ((cnode != null) && (cnode.isLocalized() == true))
      {
        toolTip = cnode.getName();
      }
    }

    return toolTip;
  }
}
