/*
 * Turns a cell tree into a policy browser. Each connected, enabled cell gets three grouping
 * children: by selector, by policy type and by event class. The build and add methods fill these
 * from lists the caller supplies, and they find the grouping nodes by their position among the
 * cell node's children, so handleCellStatusConnected must run for a cell before they can place
 * anything. When the multicell system property is true and the ACL allows it, a multicell node
 * labelled from an XML file on the server is kept as the root's first child; it carries two
 * grouping children built for the central admin cell. Selector rebuilds use mark and sweep:
 * existing nodes are marked dirty, incoming objects unmark or add nodes, and whatever stays dirty
 * is removed.
 */
package com.zaldetra.sms.console.components.administration.policyeditor;

import com.zaldetra.sms.beans.celltree.CellTree;
import com.zaldetra.sms.beans.mcobject.McClass;
import com.zaldetra.sms.beans.mcobject.mccellcache.IMcCellCache;
import com.zaldetra.sms.beans.mcobject.mccellcache.McCellCache;
import com.zaldetra.sms.console.components.administration.SingletonFactory;
import com.zaldetra.sms.console.components.mccomponent.CellDataType;
import com.zaldetra.sms.console.components.mccomponent.MCCompSingletonFactory;
import com.zaldetra.sms.console.components.mccscmpnt.MccsChannel;
import com.zaldetra.sms.console.components.mccscmpnt.MccsSingletonFactory;
import com.zaldetra.sms.console.components.services.cache.CellCache;
import com.zaldetra.sms.console.framework.support.AclCoordinator;
import com.zaldetra.sms.ixscomm.client.IXSClient;
import com.zaldetra.sms.ixscomm.util.exception.MccsException;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.xml.XMLCoordinator;

import java.awt.Image;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.ResourceBundle;
import java.util.SortedMap;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Node user objects are either plain class-name strings or INodeObject instances, and the lookup
 * helpers below match on both. Tree changes go through the DefaultTreeModel, or are followed by
 * nodeStructureChanged, so the JTree view stays in step.
 */
public class PolicyTree extends CellTree {

	// support for policy xml
	public static final String POLICY_XML_FILE = "default.policy.xml";
	/**
	 * The folder and the file name are passed to the IXS client's getFile in getAndParsePolicyXML
	 * to fetch the multicell policy description.
	 */
	public static final String POLICY_XML_FOLDER = "policy";
	/**
	 * This attribute is read from the XML document element in getAndParsePolicyXML.
	 */
	public static final String POLICY_VERSION_TAG = "policy-version";
	/**
	 * Every element with this tag anywhere under the XML root adds one childElement entry to the
	 * parsed map.
	 */
	public static final String POLICY_TYPE_TAG = "policyType";
	/**
	 * This key in the parsed map holds the root element's name attribute, which becomes the label
	 * of the multicell node.
	 */
	public static final String ROOT_NODE = "root";
	/**
	 * The prefix is joined with the element's index in the NodeList, giving keys such as
	 * childElement0 and childElement1.
	 */
	public static final String CHILD_ELEMENT = "childElement";
	
	private static final String RESOURCE_NAME = "PolicyTree";
	/**
	 * Gates the multicell node and its grouping children through the "allow_multicell_policy"
	 * access check.
	 */
	private AclCoordinator _aclCoord;

	/**
	 * The bundle is static and is reassigned by every constructor, so the static
	 * getPolicyTreeResouceString only works after at least one PolicyTree has been built.
	 */
	private static ResourceBundle _bundle;

	// tree node constants
	public static final String BY_GROUP_NODE_IMAGE_PROPERTY = "ByGroupNodeImage";
	/**
	 * These are the property names fired through the inherited change support when a node image is
	 * replaced.
	 */
	public static final String SELECTOR_GROUP_NODE_IMAGE_PROPERTY = "SelectorGroupNodeImage";
	public static final String SELECTOR_NODE_IMAGE_PROPERTY = "SelectorNodeImage";
	public static final String POLICY_TYPE_NODE_IMAGE_PROPERTY = "PolicyTypeNodeImage";
	public static final String EVENT_CLASS_NODE_IMAGE_PROPERTY = "EventClassNodeImage";

	/**
	 * These bundle keys supply the grouping node titles. They also act as the selector values that
	 * getByGroupNode and getMulticellByGroupNode accept.
	 */
	public static final String BY_SELECTOR_GROUP = "tree.selector.group.title";
	public static final String BY_POLICY_TYPE_GROUP = "tree.policy.group.title";
	public static final String BY_EVENT_CLASS_GROUP = "tree.event.group.title";

	/**
	 * Maps a cell identifier string to its base policy McClass. setBasePolicyClass fills it and
	 * getBasePolicyClass reads it.
	 */
	private HashMap _cellPolicies = new HashMap();
	/**
	 * Maps a cell name to its multicell policy McClass. It is cleared when the central admin cell
	 * leaves the connected status.
	 */
	private HashMap _multicellPolicies = new HashMap();
	/**
	 * Keys are the cell name and the class name joined with no separator, so "cellA" and "EVENT"
	 * give "cellAEVENT". Values are false at connect time and true after handleReadAccess.
	 */
	private HashMap _readAccessMap = new HashMap();
	/**
	 * hasMulticellNode compares this node by identity with the root's first child.
	 */
	private DefaultMutableTreeNode _multicellNode;

	private Image _byGroupNodeImage;
	private Image _selectorGroupNodeImage;
	private Image _selectorNodeImage;
	private Image _policyTypeNodeImage;
	private Image _eventClassNodeImage;

	/**
	 * An object passed to addSelectorsToMultiCellPolicyTypeHierarchy must have this class as an
	 * ancestor.
	 */
	private static final String BASE_MULTICELL_POLICY_CLASS = "IM_MULTICELL_POLICY";

	/**
	 * The system property is read on every isMulticellAllowed call, with "false" as the default.
	 */
	private static final String MULTICELL_PROPERTY = "multicell_property";

	public PolicyTree() {
		setNodeRendering(new PolicyTreeNodeRendering(this));
		// Paths are expanded on selection, so selecting a deep node through select reveals it.
		getTree().setExpandsSelectedPaths(true);
		_bundle = SingletonFactory.getI18NCoord().getResource(RESOURCE_NAME);
		_aclCoord = SingletonFactory.getAclCoord();
	}

	/**
	 * The superclass rebuilds the cell grouping and can drop the multicell node. This override
	 * captures that node first and then puts it back, or creates it, at root index 0.
	 */
	public synchronized void handleCellGroupingChanged(IMcCellCache cellCache) {
		HashMap policyNodes = null;
		DefaultMutableTreeNode root = null;
		DefaultMutableTreeNode mcnode = null;

		// need not parse when multicell not allowed
		if (isMulticellAllowed()) {
			// The XML is fetched from the server on every grouping change while multicell is
			// allowed. An empty map from a failed fetch means no multicell node is restored or
			// created below.
			policyNodes = getAndParsePolicyXML();
			root = (DefaultMutableTreeNode) this._tree.getModel().getRoot();

			// The old node is reused only when it is the very object still at index 0.
			if (root != null && root.getChildCount() > 1
					&& root.getChildAt(0) == _multicellNode) {
				mcnode = (DefaultMutableTreeNode) root.getChildAt(0);
			}
		}

		// super will take care of inserting cells in right groups
		super.handleCellGroupingChanged(cellCache);

		// put the multicell node back on top of the tree
		if (isMulticellAllowed() && _aclCoord.isAccessEnabled("allow_multicell_policy")
				&& null != policyNodes && policyNodes.size() > 0) {
				// The root is read again because the superclass rebuild may have replaced it.
				root = (DefaultMutableTreeNode) this._tree.getModel().getRoot();
				if (root != null) {
					// bring up the multicell node originally present before
					// grouping changed
					if (mcnode != null) {
						// DefaultMutableTreeNode.insert detaches the node from any old parent
						// first. The captured node keeps its grouping children from before the
						// regrouping.
						root.insert(mcnode, 0);
					} else { // if there is no prior multicell node present,
						// create one.
						_multicellNode = new DefaultMutableTreeNode(
								(String) policyNodes.get(ROOT_NODE));
						// A newly created multicell node has no children until a central admin
						// cell connects and handleCellStatusConnected fills it.
						root.insert(_multicellNode, 0);
					}
				}
				// nodeStructureChanged on the root makes the model listeners reload the whole
				// tree, including the node moved back to the top.
				this._tree.validate();
				this._tree.repaint();
				((DefaultTreeModel) this._tree.getModel())
						.nodeStructureChanged(root);
			}
	}

	/**
	 * Returns true when the named cell is the central admin cell and false for a null name. For a
	 * connected cell the cell data's type must equal "Admin". For any other cell the name must
	 * equal the identifier of the central admin cell.
	 */
	public boolean iscellCAcell(String cName) {

		boolean ret = false;
		String ctype = null;

		if (cName == null) {
			return ret;
		}

		if (cName != null) {
			// Only connected cells have cell data to read a type from.
			if (CellCache.getInstance().isCellConnected(cName)) {
				CellDataType cellDataType = MCCompSingletonFactory
						.getMCCompDataSiteInstance().getCell(
								CellCache.getInstance()
										.getCellIdentifier(cName));
				if (null != cellDataType)
					ctype = cellDataType.getCellType();
				ret = (ctype != null && ctype
						.equals("Admin"));
			} else {
				// A cell that is not connected is recognised by comparing its name with the
				// identifier of the known central admin cell.
				CellIdentifier adminCell = MCCompSingletonFactory
						.getMCCompDataSiteInstance().getCentralAdminCell();
				ret = (adminCell != null && adminCell.getIdentifier().equals(
						cName));
			}
		}
		return ret;
	}

	/**
	 * Rebuilds a connected cell's grouping children from scratch. It also rebuilds the multicell
	 * children when this cell is the central admin cell, and adds one String leaf per event class
	 * name.
	 */
	public synchronized void handleCellStatusConnected(String cellName,
			boolean enableCell, List classNameList) {
		getCellIndex(cellName);

		// The admin check is taken before the superclass updates the cell nodes.
		boolean isCaCell = iscellCAcell(cellName);

		// get all cell nodes uptodate
		super.handleCellStatusConnected(cellName, enableCell);

		// just enable cell if disabled, and return
		if (!enableCell) {
			// A disabled cell keeps whatever the superclass left and gets no grouping children.
			return;
		}

		// node of the current cell named cellName
		DefaultMutableTreeNode cellNode = getCellNode(cellName);
		if (cellNode == null)
			return;

		// remove all child node belonging to each group
		cellNode.removeAllChildren();

		// create the three 'By...' nodes under the cell node
		DefaultMutableTreeNode bySelectorNode = new DefaultMutableTreeNode(
				new ByGroupNodeObject((CellIdentifier) cellNode.getUserObject(),
						_bundle.getString(BY_SELECTOR_GROUP)));
		DefaultMutableTreeNode byPolicyTypeNode = new DefaultMutableTreeNode(
				new ByGroupNodeObject((CellIdentifier) cellNode.getUserObject(),
						_bundle.getString(BY_POLICY_TYPE_GROUP)));
		DefaultMutableTreeNode byEventClassNode = new DefaultMutableTreeNode(
				new ByGroupNodeObject((CellIdentifier) cellNode.getUserObject(),
						_bundle.getString(BY_EVENT_CLASS_GROUP)));

		// add the three 'by...' node to the cell node
		cellNode.add(bySelectorNode);
		// The add order must match the positions getByGroupNode reads from the end. With exactly
		// three children, by selector is at index 0, by policy type at 1 and by event class at 2.
		cellNode.add(byPolicyTypeNode);
		cellNode.add(byEventClassNode);

		// get base policy class
		CellIdentifier cellId = new CellIdentifier(cellName);
		// The class can be null if setBasePolicyClass has not yet run for this cell.
		// setBasePolicyClass pushes the class into these nodes when it is called later.
		McClass basePolicyClass = getBasePolicyClass(cellId);

		// set base policy class to 'by...' nodes
		if (basePolicyClass != null) {
			((ByGroupNodeObject) bySelectorNode.getUserObject())
					.setPolicyClass(basePolicyClass);
			((ByGroupNodeObject) byPolicyTypeNode.getUserObject())
					.setPolicyClass(basePolicyClass);
			((ByGroupNodeObject) byEventClassNode.getUserObject())
					.setPolicyClass(basePolicyClass);
		}
		
		// find if this is central admin cell
		if (isMulticellAllowed() && isCaCell && _aclCoord.isAccessEnabled("allow_multicell_policy")
				&& hasMulticellNode()) {
			// create another set of 'By...' nodes for the MC nodes ,
			// only if this is the CA cell.
			//
			DefaultMutableTreeNode mcNode = getmulticellNode();// get already
			// created
			// "MultiCell"
			// node
			mcNode.removeAllChildren(); // remove all child node belonging to
			// each group

			DefaultMutableTreeNode bySelectorNodemc = new DefaultMutableTreeNode(
					new ByGroupNodeObject(
							(CellIdentifier) cellNode.getUserObject(),
							_bundle.getString(BY_SELECTOR_GROUP)));
			DefaultMutableTreeNode byPolicyTypeNodemc = new DefaultMutableTreeNode(
					new ByGroupNodeObject(
							(CellIdentifier) cellNode.getUserObject(),
							_bundle.getString(BY_POLICY_TYPE_GROUP)));

			// add the two 'by...' nodes to the multicell node
			mcNode.add(bySelectorNodemc);
			// The multicell node gets only two groupings, and their order matches
			// getMulticellByGroupNode: by selector at count-2 and by policy type at count-1. Both
			// carry this admin cell's identifier.
			mcNode.add(byPolicyTypeNodemc);

			// get multicell policy class from cells hashmap
			McClass multiPolicyClass = getMultiPolicyClass(cellId);

			// set multicell policy class to 'by...' node
			if (multiPolicyClass != null) {
				((ByGroupNodeObject) bySelectorNodemc.getUserObject())
						.setPolicyClass(multiPolicyClass);
				((ByGroupNodeObject) byPolicyTypeNodemc.getUserObject())
						.setPolicyClass(multiPolicyClass);
			}
		}
		
		// create class nodes if any
		Iterator iter = classNameList.iterator();
		// Each name becomes a String leaf under by event class. buildEventClassHierarchy later
		// swaps in an EventClassNodeObject.
		while (iter.hasNext()) {
			String className = (String) iter.next();
			// Connecting resets read access for every listed class. handleReadAccess sets it to
			// true afterwards.
			_readAccessMap.put(cellName + className, new Boolean(false));

			DefaultMutableTreeNode classNode = new DefaultMutableTreeNode(
					className);
			byEventClassNode.add(classNode);
		}

		((DefaultTreeModel) getTree().getModel()).nodeStructureChanged(cellNode);
	}

	/**
	 * Once the central admin cell is in any status other than connected, the multicell grouping
	 * nodes and multicell policy classes are dropped. The bare multicell label node stays at the
	 * top of the tree.
	 */
	public synchronized void handleCellStatusChanged(String cellName,
			Object newStatus) {
		super.handleCellStatusChanged(cellName, newStatus);
		if (isMulticellAllowed()
				&& newStatus != McCellCache.MCCELLSTATUS_CONNECTED
				&& iscellCAcell(cellName) && _aclCoord.isAccessEnabled("allow_multicell_policy")
				&& hasMulticellNode()) {
			// this was ca cell.
			// revert the mc nodes to MultiCell.

			DefaultMutableTreeNode root = (DefaultMutableTreeNode) this._tree
					.getModel().getRoot();
			// Because hasMulticellNode held, the root's first child is the multicell node.
			DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) ((DefaultMutableTreeNode) this._tree
					.getModel().getRoot()).getChildAt(0);

			int numChilds = rootNode.getChildCount();
			// A node that has already been emptied is left alone, so repeated status changes fire
			// no model event.
			if (numChilds >= 1) {
				// remove all the by... nodes from the "MultiCell" node.
				rootNode.removeAllChildren();

				this._tree.validate();
				this._tree.repaint();

				if (this._multicellPolicies != null) {
					this._multicellPolicies.clear();// clean the data allocated
					// for multicell
				}

				((DefaultTreeModel) this._tree.getModel())
						.nodeStructureChanged(root);
			}
		}
	}

	/**
	 * Returns the root's first child without checking it. Callers in this document first confirm
	 * hasMulticellNode.
	 */
	public DefaultMutableTreeNode getmulticellNode() {
		DefaultMutableTreeNode multicellNode = (DefaultMutableTreeNode) ((DefaultMutableTreeNode) this._tree
				.getModel().getRoot()).getChildAt(0);
		return multicellNode;
	}

	/**
	 * True when the multicell node made in handleCellGroupingChanged is the first child of the root.
	 */
	private boolean hasMulticellNode() {
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) this._tree.getModel().getRoot();
		return _multicellNode != null && root != null && root.getChildCount() > 0
				&& root.getChildAt(0) == _multicellNode;
	}

	/**
	 * Records the multicell policy class under the cell's name. getMultiPolicyClass returns it
	 * when multicell grouping nodes and selector nodes are built.
	 */
	public synchronized void setMultiCellPolicyClass(CellIdentifier cellId,
			McClass multicellPolicyClass) {
		String cellName = cellId.getIdentifier();
		if (!this._multicellPolicies.containsKey(multicellPolicyClass)) {
			// put the multicell policy in hashmap
			this._multicellPolicies.put(cellName, multicellPolicyClass);
		}
	}

	/**
	 * Stores the base class and then pushes it into the cell's grouping node objects and the event
	 * class nodes below them. This covers cells whose nodes were built before the class was known.
	 */
	public synchronized void setBasePolicyClass(CellIdentifier cellId,
			McClass basePolicyClass) {
		String cellName = cellId.getIdentifier();
		_cellPolicies.put(cellName, basePolicyClass);

		// node of the current cell named cellName
		DefaultMutableTreeNode cellNode = getCellNode(cellName);
		if (cellNode == null)
			return;

		// set the policy class for each by... child of this node
		DefaultMutableTreeNode node = null;
		// After the loop, node holds the last child, which is by event class given the add order
		// in handleCellStatusConnected. With no children, node stays null and the event hierarchy
		// walk is skipped.
		Enumeration nodes = cellNode.children();
		while (nodes.hasMoreElements()) {
			node = (DefaultMutableTreeNode) nodes.nextElement();
			if (node.getUserObject() instanceof ByGroupNodeObject)
				((ByGroupNodeObject) node.getUserObject())
						.setPolicyClass(basePolicyClass);
		}

		// set base policy class for event hierarchy
		if (node != null)
			setBasePolicyClassForEventHierarchy(node, basePolicyClass);
	}

	/**
	 * Recurses only through EventClassNodeObject nodes. A branch that still holds a String user
	 * object stops the descent at that node.
	 */
	private synchronized void setBasePolicyClassForEventHierarchy(
			DefaultMutableTreeNode classNode, McClass basePolicyClass) {
		Enumeration nodes = classNode.children();
		while (nodes.hasMoreElements()) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) nodes
					.nextElement();
			if (node.getUserObject() instanceof EventClassNodeObject) {
				((EventClassNodeObject) node.getUserObject())
						.setPolicyClass(basePolicyClass);
				setBasePolicyClassForEventHierarchy(node, basePolicyClass);
			}
		}
	}

	/**
	 * Returns null when no base class has been recorded for the cell.
	 */
	public McClass getBasePolicyClass(CellIdentifier cellId) {
		String cellName = cellId.getIdentifier();
		McClass policyClass = (McClass) _cellPolicies.get(cellName);
		return policyClass;
	}

	public McClass getMultiPolicyClass(CellIdentifier cellId) {
		String cellName = cellId.getIdentifier();
		McClass multicellClass = (McClass) this._multicellPolicies.get(cellName);
		return multicellClass;
	}

	/**
	 * Runs only for the central admin cell and refreshes the selector nodes under the multicell by
	 * selector node. It uses the mark, add or unmark, and sweep sequence.
	 */
	public synchronized void buildMultiCellSelectorHierarchy(
			CellIdentifier cellId, List objectList) {

		if (this.iscellCAcell(cellId.getIdentifier())) {
			// find By Selector node
			DefaultMutableTreeNode bySelectorNode = getMulticellByGroupNode("tree.selector.group.title");
			if (bySelectorNode == null || objectList == null)
				return;

			// Only selector and selector group nodes are marked, because the exact classes are
			// listed. addSelectorNodeWithGrouping unmarks every node that is still present.
			markDescendentNodes(bySelectorNode, new Class[] {
					SelectorNodeObject.class, SelectorGroupNodeObject.class });

			// Create selector nodes, update if node already exists
			Iterator iter = objectList.iterator();
			while (iter.hasNext()) {
				ListDataObject object = (ListDataObject) iter.next();
				McClass mcClass = object.getMcClass();
				// Objects whose class is neither SELECTOR nor a descendant of it are logged and
				// skipped.
				if (!(mcClass.getName().equals("SELECTOR") || mcClass
						.hasAncestorClass("SELECTOR"))) {
					System.out.println("Unexpected mcClass: "
							+ mcClass.getName());
					continue;
				}

				SelectorNodeObject nodeObject = new SelectorNodeObject(object,
						true);

				// Each node object carries the multicell policy class rather than the cell's base
				// class.
				nodeObject.setPolicyClass(getMultiPolicyClass(cellId));

				// add new selecor node retaining selector group nodes if
				// present
				addSelectorNodeWithGrouping(cellId, bySelectorNode, nodeObject,
						getMultiPolicyClass(cellId));
			}
			// The sweep removes nodes for selectors missing from objectList and empty groups that
			// got no selectors.
			removeMarkedDescendentNodes(bySelectorNode);
		}
	}

	/**
	 * Does the same for the cell's own by selector node, using the base policy class. Null entries
	 * and entries without a class are skipped.
	 */
	public synchronized void buildSelectorHierarchy(CellIdentifier cellId,
			List objectList) {
		if (null == cellId || null == objectList) {
			return;
		}

		// find by selector node
		DefaultMutableTreeNode bySelectorNode = getByGroupNode(cellId,
				BY_SELECTOR_GROUP);
		if (bySelectorNode == null)
			return;

		markDescendentNodes(bySelectorNode, new Class[] {
				SelectorNodeObject.class, SelectorGroupNodeObject.class });

		// Create selector nodes, update if node already exists
		Iterator iter = objectList.iterator();
		while (iter.hasNext()) {
			ListDataObject object = (ListDataObject) iter.next();
			if (null != object) {
				McClass mcClass = object.getMcClass();
				if (null != mcClass) {
					if (!(mcClass.getName().equals("SELECTOR") || mcClass
							.hasAncestorClass("SELECTOR"))) {
						System.out.println("Unexpected mcClass: "
								+ mcClass.getName());
						continue;
					}

					SelectorNodeObject nodeObject = new SelectorNodeObject(
							object, true);
					nodeObject.setPolicyClass(getBasePolicyClass(cellId));

					// add new selecor node retaining selector group nodes if
					// present
					addSelectorNodeWithGrouping(cellId, bySelectorNode,
							nodeObject, getBasePolicyClass(cellId));
				}
			}
		}
		removeMarkedDescendentNodes(bySelectorNode);
	}

	/**
	 * Places each selector under the event class node named by its event class. No existing node
	 * is reused: every selector gets a fresh node appended as the last child, and the final sweep
	 * removes the nodes marked at the start.
	 */
	public void addSelectorsToEventClassHierarchy(CellIdentifier cellId,
			List objectList) {
		DefaultMutableTreeNode byEventClassNode = getByGroupNode(cellId,
				BY_EVENT_CLASS_GROUP);
		if (byEventClassNode == null)
			return;

		String cellName = cellId.getIdentifier();
		// Only SelectorNodeObject nodes are marked, so event class nodes survive the sweep.
		markDescendentNodes(byEventClassNode,
				new Class[] { SelectorNodeObject.class });

		// Create selector nodes under their event class nodes
		Iterator iter = objectList.iterator();
		while (null != iter && iter.hasNext()) {
			if (null != iter) {
				ListDataObject object = (ListDataObject) iter.next();
				if (null != object) {
					McClass mcClass = object.getMcClass();
					if (null != mcClass) {
						if (!(mcClass.getName().equals("SELECTOR") || mcClass
								.hasAncestorClass("SELECTOR"))) {
							System.out.println("Unexpected mcClass: "
									+ mcClass.getName());
							continue;
						}

						SelectorNodeObject nodeObject = new SelectorNodeObject(
								object, false);
						// A selector without an event class name has nowhere to go in this
						// hierarchy.
						String eventClassName = nodeObject.getEventClassName();
						if (eventClassName == null)
							continue;

						// The lookup is a breadth-first search, so nested event class nodes can
						// also receive selectors.
						DefaultMutableTreeNode eventClassNode = getClassNode(
								cellName, eventClassName);
						if (eventClassNode == null)
							continue;

						nodeObject.setPolicyClass(getBasePolicyClass(cellId));
						DefaultMutableTreeNode node = new DefaultMutableTreeNode(
								nodeObject);
						((DefaultTreeModel) getTree().getModel())
								.insertNodeInto(node, eventClassNode,
										eventClassNode.getChildCount());
					}
				}
			}
		}

		removeMarkedDescendentNodes(byEventClassNode);
	}

	/**
	 * Files policy objects under the policy type node whose name equals their policy class name.
	 * buildPolicyTypeHierarchy must have created those type nodes first; objects with no matching
	 * node are skipped.
	 */
	public void addSelectorsToPolicyTypeHierarchy(CellIdentifier cellId,
			List objectList) {
		if (null == objectList || null == cellId) {
			return;
		}

		// find by policy type node
		DefaultMutableTreeNode byPolicyTypeNode = getByGroupNode(cellId,
				BY_POLICY_TYPE_GROUP);
		if (byPolicyTypeNode == null)
			return;

		// PolicyTypeNodeObject nodes are not among the marked classes, so the type nodes
		// themselves survive the sweep.
		markDescendentNodes(byPolicyTypeNode, new Class[] {
				SelectorNodeObject.class, SelectorGroupNodeObject.class });

		// Create selector nodes, update if node already exists
		Iterator iter = objectList.iterator();
		while (null != iter && iter.hasNext()) {
			ListDataObject object = (ListDataObject) iter.next();
			if (null != object) {
				McClass mcClass = object.getMcClass();

				if (null != mcClass) {
					// Here objects must be IM_POLICY or a descendant of it rather than SELECTOR.
					if (!(mcClass.getName().equals("IM_POLICY") || mcClass
							.hasAncestorClass("IM_POLICY"))) {
						System.out.println("Unexpected mcClass: "
								+ mcClass.getName());
						continue;
					}

					SelectorNodeObject nodeObject = new SelectorNodeObject(
							object, true);

					// The target type node is chosen by the policy class the node object reports,
					// not by the class of the list object.
					McClass policyClass = nodeObject.getPolicyClass();
					if (policyClass == null)
						continue;

					// find policy type node
					DefaultMutableTreeNode policyTypeNode = getChildNode(
							byPolicyTypeNode, policyClass.getName());
					if (policyTypeNode == null)
						continue;

					// add new selecor node retaining selector group nodes if
					// present
					addSelectorNodeWithGrouping(cellId, policyTypeNode,
							nodeObject, policyClass);
				}
			}
		}

		removeMarkedDescendentNodes(byPolicyTypeNode);
	}

	/**
	 * The multicell counterpart of addSelectorsToPolicyTypeHierarchy. No marking or sweep happens
	 * here, so nodes for policies missing from objectList stay until buildMulticellPolicyHierarchy
	 * clears the type nodes.
	 */
	public void addSelectorsToMultiCellPolicyTypeHierarchy(
			CellIdentifier cellId, List objectList) {

		// find by policy type node
		DefaultMutableTreeNode multiCellPolicyNode = getMulticellByGroupNode(BY_POLICY_TYPE_GROUP);
		// Returns early until buildMulticellPolicyHierarchy has created at least one policy type
		// node.
		if (multiCellPolicyNode == null || multiCellPolicyNode.getChildCount() <= 0)
			return;
		
		// Create selector nodes, update if node already exists
		Iterator iter = objectList.iterator();
		while (iter.hasNext()) {
			ListDataObject object = (ListDataObject) iter.next();
			McClass mcClass = object.getMcClass();
			if (!mcClass.hasAncestorClass(BASE_MULTICELL_POLICY_CLASS)) {
				System.out.println("Unexpected mcClass: "
						+ mcClass.getName());
				continue;
			}

			SelectorNodeObject nodeObject = new SelectorNodeObject(object, true);

			McClass policyClass = nodeObject.getPolicyClass();
			if (policyClass == null)
				continue;

			// find policy type node
			DefaultMutableTreeNode policyTypeNode = getChildNode(
					multiCellPolicyNode, policyClass.getName());
			if (policyTypeNode == null)
				continue;

			// add new selecor node retaining selector group nodes if
			// present
			addSelectorNodeWithGrouping(cellId, policyTypeNode, nodeObject,
					policyClass);
		}
	}

	/**
	 * Inserts or unmarks a selector node under parentNode, either directly or inside a named group
	 * node. Groups are kept ahead of selectors, and both are kept in ascending String.compareTo
	 * order.
	 */
	private void addSelectorNodeWithGrouping(CellIdentifier cellId,
			DefaultMutableTreeNode parentNode, SelectorNodeObject nodeObject,
			McClass policyClass) {

		DefaultMutableTreeNode groupNode;
		// A selector without a group name goes straight under the parent.
		String groupName = nodeObject.getSelectorGroupName();
		if (groupName == null) {
			groupNode = parentNode;
		} else {
			groupNode = getChildNode(parentNode, groupName);
			if (groupNode == null) {
				// create group node
				SelectorGroupNodeObject groupNodeObject = new SelectorGroupNodeObject(
						cellId, groupName, policyClass);
				groupNode = new DefaultMutableTreeNode(groupNodeObject);
				Enumeration e = parentNode.children();
				int index = 0;
				// The scan stops at the first selector or the first node whose name sorts after
				// the group. With children [grpA, grpC, sel1] and group grpB, grpA moves the index
				// to 1 and grpC breaks the scan, so grpB is inserted at index 1.
				while (e.hasMoreElements()) {
					DefaultMutableTreeNode tmpNode = (DefaultMutableTreeNode) e
							.nextElement();
					INodeObject tmpObject = (INodeObject) tmpNode
							.getUserObject();
					if (tmpObject instanceof SelectorNodeObject
							|| tmpObject.getName().compareTo(groupName) > 0)
						break;
					index++;
				}
				((DefaultTreeModel) getTree().getModel()).insertNodeInto(
						groupNode, parentNode, index);
			} else {
				// mark group node as not dirty (unmark it)
				INodeObject groupNodeObject = (INodeObject) groupNode
						.getUserObject();
				// Clearing the dirty flag keeps a reused group node from the final sweep.
				groupNodeObject.setDirty(false);
			}
		}

		DefaultMutableTreeNode node = getChildNode(groupNode, nodeObject
				.getName());
		if (node == null) {
			node = new DefaultMutableTreeNode(nodeObject);
			Enumeration e = groupNode.children();
			int index = 0;
			// Non-selector children, such as groups, are always stepped over. With [grpA, selB,
			// selD] and selC, the index moves past grpA and selB to 2, and selD breaks the scan,
			// so selC lands between selB and selD.
			while (e.hasMoreElements()) {
				DefaultMutableTreeNode tmpNode = (DefaultMutableTreeNode) e
						.nextElement();
				INodeObject tmpObject = (INodeObject) tmpNode.getUserObject();
				if (tmpObject instanceof SelectorNodeObject
						&& tmpObject.getName()
								.compareTo(nodeObject.getName()) > 0)
					break;
				index++;
			}
			((DefaultTreeModel) getTree().getModel()).insertNodeInto(node,
					groupNode, index);
		} else {
			// mark the existing selector node as not dirty (unmark it)
			if (node.getUserObject() instanceof SelectorNodeObject) {
				// The existing node keeps its own user object and only its dirty flag is cleared.
				// The incoming nodeObject is dropped.
				nodeObject = (SelectorNodeObject) node.getUserObject();
				nodeObject.setDirty(false);
			}
		}
	}

	/**
	 * Replaces the children of the multicell by policy type node with one PolicyTypeNodeObject per
	 * map entry, in the sorted map's order. Keys are McClass and values are display strings. An
	 * empty or null map leaves the current nodes unchanged.
	 */
	public synchronized void buildMulticellPolicyHierarchy(CellIdentifier cellid,
			SortedMap multicellMap) {
		if (null == multicellMap || multicellMap.isEmpty()) {
			return;
		}

		// find by policy type node
		DefaultMutableTreeNode mcnode = getMulticellByGroupNode(BY_POLICY_TYPE_GROUP);
		if (mcnode == null) {
			return;
		}
		// removeAllChildren fires no model event; the single nodeStructureChanged after the loop
		// refreshes the view. Clearing also drops selectors added earlier, so they must be added
		// after this call.
		mcnode.removeAllChildren();
		Iterator multicellIter = multicellMap.entrySet().iterator();// get the
		// policies to adds.
		while (multicellIter.hasNext()) {
			Map.Entry policyEntry = (Map.Entry) multicellIter.next();
			PolicyTypeNodeObject nodeObject = new PolicyTypeNodeObject(cellid,
					(McClass) policyEntry.getKey(), (String) policyEntry
							.getValue());
			DefaultMutableTreeNode node = new DefaultMutableTreeNode(nodeObject);
			// creates and adds node in map order
			((DefaultTreeModel) getTree().getModel()).insertNodeInto(node,
					mcnode, mcnode.getChildCount());
		}

		((DefaultTreeModel) this._tree.getModel()).nodeStructureChanged(mcnode);
	}

	/**
	 * The LinkedHashMap overload keeps the caller's insertion order. The SortedMap overload below
	 * keeps the map's sorted order.
	 */
	public synchronized void buildPolicyTypeHierarchy(CellIdentifier cellId, LinkedHashMap policyMap) {
		// find by policy type node
		DefaultMutableTreeNode byPolicyNode = getByGroupNode(cellId,
				BY_POLICY_TYPE_GROUP);
		if (byPolicyNode == null)
			return;
		// Clearing removes the selector nodes under the old type nodes too, so
		// addSelectorsToPolicyTypeHierarchy has to run again afterwards.
		byPolicyNode.removeAllChildren();
		((DefaultTreeModel) getTree().getModel()).nodeStructureChanged(byPolicyNode);

		// Each insertNodeInto fires its own insertion event, after the structure change that
		// reported the cleared node.
		Iterator policyIter = policyMap.entrySet().iterator();
		while (policyIter.hasNext()) {
			Map.Entry policyEntry = (Map.Entry) policyIter.next();
			PolicyTypeNodeObject nodeObject = new PolicyTypeNodeObject(cellId,
					(McClass) policyEntry.getKey(), (String) policyEntry
							.getValue());
			DefaultMutableTreeNode node = new DefaultMutableTreeNode(nodeObject);
			// creates and adds node in map order
			((DefaultTreeModel) getTree().getModel()).insertNodeInto(node,
					byPolicyNode, byPolicyNode.getChildCount());
		}
	}

	public synchronized void buildPolicyTypeHierarchy(CellIdentifier cellId,
			SortedMap policyMap) {
		// find by policy type node
		DefaultMutableTreeNode byPolicyNode = getByGroupNode(cellId,
				BY_POLICY_TYPE_GROUP);
		if (byPolicyNode == null)
			return;
		byPolicyNode.removeAllChildren();
		((DefaultTreeModel) getTree().getModel()).nodeStructureChanged(byPolicyNode);

		Iterator policyIter = policyMap.entrySet().iterator();
		while (policyIter.hasNext()) {
			Map.Entry policyEntry = (Map.Entry) policyIter.next();
			PolicyTypeNodeObject nodeObject = new PolicyTypeNodeObject(cellId,
					(McClass) policyEntry.getKey(), (String) policyEntry
							.getValue());
			DefaultMutableTreeNode node = new DefaultMutableTreeNode(nodeObject);
			// creates and adds node in map order
			((DefaultTreeModel) getTree().getModel()).insertNodeInto(node,
					byPolicyNode, byPolicyNode.getChildCount());
		}
	}

	/**
	 * Turns the cell's String class leaves into EventClassNodeObject nodes and grows each one's
	 * subclass tree. It does nothing unless the cell is connected and enabled, the same checks
	 * that getByGroupNode makes.
	 */
	public synchronized void buildEventClassHierarchy(CellIdentifier cellId, List classList) {
		String cellName = cellId.getIdentifier();
		int cellIndex = getCellIndex(cellName);
		// The status is compared by reference with the connected constant.
		Object cellStatus = _cellStatusMap.get(cellName);
		if (cellStatus != McCellCache.MCCELLSTATUS_CONNECTED)
			return;

		// find the current cell node
		DefaultMutableTreeNode cellNode = getCellNode(cellName);
		if (cellNode == null)
			return;

		// Enabling flags are kept by cell index, which is why getCellIndex is called above.
		Boolean enabled = (Boolean) _cellEnabling.get(cellIndex);
		if (enabled == null || !enabled.booleanValue())
			return;

		Iterator classIter = classList.iterator();
		while (classIter.hasNext()) {
			EventClassNodeObject nodeObject = new EventClassNodeObject(
					(CellIdentifier) cellNode.getUserObject(), (McClass) classIter.next());
			nodeObject.setPolicyClass(getBasePolicyClass(cellId));

			// Classes with no leaf of the same name in the tree are skipped, so only classes named
			// at connect time get a subtree.
			DefaultMutableTreeNode classNode = getClassNode(cellName,
					nodeObject.getName());
			if (classNode == null)
				continue;

			// Swapping the user object keeps the node and the children it already has.
			// createClassChildNodes then skips subclasses already present.
			classNode.setUserObject(nodeObject);
			this.createClassChildNodes(cellId, classNode, nodeObject.getMcClass());
			((DefaultTreeModel) getTree().getModel())
					.nodeStructureChanged(classNode);
		}
	}

	/**
	 * Builds the subclass tree depth-first. Each child's subtree is complete before the child is
	 * attached with add, which fires no model event, so the caller's nodeStructureChanged
	 * refreshes it.
	 */
	private void createClassChildNodes(CellIdentifier cellId, DefaultMutableTreeNode classNode,
			McClass mcClass) {

		List childClasses = mcClass.getChildClasses();
		// Collections.sort reorders the list returned by getChildClasses in McClass's natural
		// order, so subclass nodes appear sorted.
		Collections.sort(childClasses);
		Iterator iter = childClasses.iterator();
		while (iter.hasNext()) {
			McClass childClass = (McClass) iter.next();
			if (checkIfChildAlreadyAdded(classNode, childClass)) {
				continue;
			}

			EventClassNodeObject nodeObject = new EventClassNodeObject(cellId, childClass);
			DefaultMutableTreeNode node = new DefaultMutableTreeNode(nodeObject);
			nodeObject.setPolicyClass(getBasePolicyClass(cellId));
			this.createClassChildNodes(cellId, node, nodeObject.getMcClass());
			classNode.add(node);
		}
	}

	/**
	 * Returns true when a direct EventClassNodeObject child has the same class name. String
	 * children are not compared, and null arguments give false.
	 */
	private boolean checkIfChildAlreadyAdded(DefaultMutableTreeNode classNode, 
			 McClass mcClass) {
		
		boolean bAlreadyAdded=false;
		
		if (classNode != null && mcClass != null) {
			EventClassNodeObject mcClassNode;
			DefaultMutableTreeNode childNode;
			int nChildCount=classNode.getChildCount();
			for (int i=0;i<nChildCount;i++) {
				childNode = (DefaultMutableTreeNode)classNode.getChildAt(i);
				if (childNode != null && childNode.getUserObject() instanceof EventClassNodeObject) {
					mcClassNode = (EventClassNodeObject)childNode.getUserObject();
					if (mcClassNode.getMcClass() != null) {
						if (mcClass.getName().equals(mcClassNode.getName())) {
							System.out.println("PolicyTree::Avoid Duplicate Entry="+mcClassNode.getName());
							bAlreadyAdded=true;
							break;
						}
					}
				}
			}
		}
		return bAlreadyAdded;
	}
	
	/**
	 * Finds a class node by name under the cell's by event class node, breadth-first. When names
	 * repeat, the shallowest match wins, and both INodeObject names and String leaves count.
	 */
	private DefaultMutableTreeNode getClassNode(String cellName, String className) {
		DefaultMutableTreeNode node = null;
		Object nodeObject;

		// find the 'byclass' node of currct cell.
		CellIdentifier cellId = new CellIdentifier(cellName);
		DefaultMutableTreeNode byClassNode = getByGroupNode(cellId,
				BY_EVENT_CLASS_GROUP);
		// A leaf by event class node has nothing to search.
		if (byClassNode == null || byClassNode.isLeaf())
			return null;

		// search only in the current cell's byClass node.
		Enumeration nodes = byClassNode.breadthFirstEnumeration();
		// The breadth-first enumeration always starts with the node it was taken from.
		nodes.nextElement(); // skip the 'byclass' node itself
		while (nodes.hasMoreElements()) {
			node = (DefaultMutableTreeNode) nodes.nextElement();
			nodeObject = node.getUserObject();
			if (nodeObject instanceof INodeObject) {
				if (((INodeObject) nodeObject).getName().equals(className))
					return node;
			} else if (nodeObject instanceof String) {
				if (nodeObject.toString().equals(className))
					return node;
			}
		}
		return null;
	}

	/**
	 * Matches on getSelectorName, not getName, and includes parentNode itself in the search. Nodes
	 * whose user objects are not INodeObject are passed over.
	 */
	public synchronized DefaultMutableTreeNode getDescendentNode(
			DefaultMutableTreeNode parentNode, String nodeName) {
		DefaultMutableTreeNode node = null;
		Object nodeObject;
		Enumeration nodes = parentNode.breadthFirstEnumeration();
		while (nodes.hasMoreElements()) {
			node = (DefaultMutableTreeNode) nodes.nextElement();
			nodeObject = node.getUserObject();
			if (nodeObject instanceof INodeObject) {
				if (nodeName.equals(((INodeObject) nodeObject).getSelectorName()))
					return node;
			}

		}

		return null;
	}

	/**
	 * Searches direct children only, matching a String user object by equality or an INodeObject
	 * by getName.
	 */
	public synchronized DefaultMutableTreeNode getChildNode(
			DefaultMutableTreeNode parentNode, String nodeName) {
		DefaultMutableTreeNode childNode;
		try {
			// getFirstChild throws NoSuchElementException when there are no children, and that
			// case is turned into null.
			childNode = (DefaultMutableTreeNode) parentNode.getFirstChild();

		} catch (NoSuchElementException exc) {
			return null;

		}

		// find the child node
		for (; childNode != null; childNode = childNode.getNextSibling()) {
			Object childObject = childNode.getUserObject();

			if (childObject instanceof String) {
				String childName = (String) childObject;
				if (childName.equals(nodeName))
					return childNode;
			} else if (childObject instanceof INodeObject) {
				INodeObject nodeObject = (INodeObject) childObject;
				if (nodeObject.getName().equals(nodeName))
					return childNode;
			}
		}

		return null;
	}

	/**
	 * Walks backwards in preorder from the selected node. Every node between a grouping ancestor
	 * and its descendant comes after that ancestor in preorder, so the nearest grouping ancestor
	 * is reached first. Returns null when nothing is selected or no grouping node comes before the
	 * selection.
	 */
	public DefaultMutableTreeNode getByGroupNodeForSelection() {
		DefaultMutableTreeNode node = null;

		TreePath path = getTree().getSelectionPath();
		if (path != null) {
			// a node is selected
			node = (DefaultMutableTreeNode) path.getLastPathComponent();

			// search up for the byGroup node
			while (node != null
					&& !(node.getUserObject() instanceof ByGroupNodeObject))
				node = node.getPreviousNode();

		}
		return node;
	}

	/**
	 * Returns null unless the first child of the root is the multicell node; its By Selector node
	 * is at count-2 and its By Policy Type node at count-1. With two children that is index 0 and
	 * 1. Fewer than two children returns null.
	 */
	public DefaultMutableTreeNode getMulticellByGroupNode(String byGroupName) {

		DefaultMutableTreeNode node = null;
		if (!hasMulticellNode())
			return node;

		// find nodes from under the MultiCell node
		DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) ((DefaultMutableTreeNode) this._tree
				.getModel().getRoot()).getChildAt(0);
		int numChilds = rootNode.getChildCount();
		if (numChilds < 2) // 1 for "By Selector", 1 for "By Type"
			return node;

		if (BY_SELECTOR_GROUP.equals(byGroupName)) {
			node = (DefaultMutableTreeNode) rootNode.getChildAt(numChilds - 2);
		} else if (BY_POLICY_TYPE_GROUP.equals(byGroupName)) {
			node = (DefaultMutableTreeNode) rootNode.getChildAt(numChilds - 1);
		} else if (BY_EVENT_CLASS_GROUP.equals(byGroupName)) {
			// the multicell node has no 'By Event Class' node
			node = null;
		}

		return node;
	}

	/**
	 * Returns a cell's grouping node by position from the end of the cell node's children. With
	 * exactly three children, by selector is at 0, by policy type at 1 and by event class at 2. An
	 * unknown group name returns null, as does a cell that is not connected, not enabled or not
	 * yet given its groupings.
	 */
	public DefaultMutableTreeNode getByGroupNode(CellIdentifier cellId, String byGroupName) {
		DefaultMutableTreeNode node = null;
		String cellName = cellId.getIdentifier();
		int cellIndex = getCellIndex(cellName);
		Object cellStatus = _cellStatusMap.get(cellName);
		// The status must be the connected constant itself, because the comparison is by
		// reference.
		if (cellStatus != McCellCache.MCCELLSTATUS_CONNECTED)
			return node;

		// find the current cell node
		DefaultMutableTreeNode cellNode = getCellNode(cellName);
		if (cellNode == null)
			return node;

		// if cell is not enabling , return null
		Boolean enabled = (Boolean) _cellEnabling.get(cellIndex);
		if (enabled == null || !enabled.booleanValue())
			return node;

		// find the required byGroup node
		int numChilds = cellNode.getChildCount();
		if (numChilds < 3) // 1 for "By Selector", 1 for "By Type"
			// 1 for "By Class"
			return node;

		if (BY_SELECTOR_GROUP.equals(byGroupName)) {
			node = (DefaultMutableTreeNode) cellNode
					.getChildAt(numChilds - 3);
		} else if (BY_POLICY_TYPE_GROUP.equals(byGroupName)) {
			node = (DefaultMutableTreeNode) cellNode
					.getChildAt(numChilds - 2);
		} else if (BY_EVENT_CLASS_GROUP.equals(byGroupName)) {
			node = (DefaultMutableTreeNode) cellNode
					.getChildAt(numChilds - 1);
		}

		return node;
	}

	/**
	 * Sets the dirty flag on every node in the subtree, parentNode included, whose user object's
	 * runtime class is exactly one of nodeClasses. Subclasses of a listed class are not marked.
	 */
	public synchronized void markDescendentNodes(
			DefaultMutableTreeNode parentNode, Class[] nodeClasses) {
		// Mark nodes as dirty
		Enumeration e = parentNode.breadthFirstEnumeration();
		while (e.hasMoreElements()) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) e
					.nextElement();
			INodeObject nodeObject = (INodeObject) node.getUserObject();
			for (int i = 0; i < nodeClasses.length; i++) {
				if (nodeObject.getClass() == nodeClasses[i]) {
					nodeObject.setDirty(true);
				}
			}
		}
	}

	/**
	 * Removes every dirty node under parentNode, together with its subtree. If the current
	 * selection is a removed node or lies inside one, the selection moves to that node's next
	 * sibling, then its previous sibling, then its parent.
	 */
	public synchronized void removeMarkedDescendentNodes(
			DefaultMutableTreeNode parentNode) {
		// If a node to be removed is on the selected path then select a
		// sibling or the parent instead
		DefaultMutableTreeNode selectedNode = null;
		TreePath selectedPath = getTree().getSelectionPath();
		if (selectedPath != null) {
			selectedNode = (DefaultMutableTreeNode) selectedPath
					.getLastPathComponent();
		}

		// Remove marked nodes
		Enumeration e = parentNode.breadthFirstEnumeration();
		while (e.hasMoreElements()) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) e
					.nextElement();
			INodeObject nodeObject = (INodeObject) node.getUserObject();
			if (nodeObject.isDirty()) {
				// isNodeAncestor is also true when the selected node is the removed node itself.
				if (selectedNode != null && selectedNode.isNodeAncestor(node)) {
					DefaultMutableTreeNode selectNode = node.getNextSibling();
					if (selectNode == null) {
						selectNode = node.getPreviousSibling();
						if (selectNode == null) {
							selectNode = (DefaultMutableTreeNode) node
									.getParent();
						}
					}
					getTree().setSelectionPath(
							new TreePath(selectNode.getPath()));
				}
				((DefaultTreeModel) getTree().getModel())
						.removeNodeFromParent(node);
				// The enumeration is restarted from parentNode after each removal because the tree
				// it walks has changed. The sweep ends only after a full pass finds no dirty node.
				e = parentNode.breadthFirstEnumeration();
			}
		}
	}

	/**
	 * Looks up the name in _cellNames first and falls back to the superclass lookup only when the
	 * name is not there.
	 */
	protected int getCellIndex(String cellName) {
		// first try to find it in _cellNames vector
		int cellIndex = _cellNames.indexOf(cellName);
		if (cellIndex != -1)
			return cellIndex;

		// search for cell in _cellIdentifiers vector
		cellIndex = super.getCellIndex(cellName);
		return cellIndex;
	}

	/**
	 * Marks the listed classes as readable for a connected cell. nodeChanged lets the renderer
	 * redraw each affected class node.
	 */
	public synchronized void handleReadAccess(String cellName, List classNameList) {
		getCellIndex(cellName);
		Object cellStatus = _cellStatusMap.get(cellName);
		if (cellStatus != McCellCache.MCCELLSTATUS_CONNECTED)
			return;

		// Set read access for each class
		Iterator classNameIter = classNameList.iterator();
		while (classNameIter.hasNext()) {
			String className = (String) classNameIter.next();
			_readAccessMap.put(cellName + className, new Boolean(true));

			DefaultMutableTreeNode classNode = getClassNode(cellName, className);
			if (classNode != null)
				((DefaultTreeModel) getTree().getModel())
						.nodeChanged(classNode);
		}
	}

	/**
	 * Unknown cell and class pairs count as not readable.
	 */
	public boolean getReadAccess(String cellName, String className) {
		Boolean readAccess = (Boolean) _readAccessMap.get(cellName + className);
		if (readAccess == null)
			return false;
		else
			return readAccess.booleanValue();
	}

	/**
	 * Selects the first node, in breadth-first order, whose selector name matches. Returns false
	 * when there is none.
	 */
	public synchronized boolean select(DefaultMutableTreeNode byGroupNode, String nodeName) {
		DefaultMutableTreeNode node = getDescendentNode(byGroupNode, nodeName);
		if (node != null) {
			select(node);
			return true;
		}

		return false;
	}

	public Image getByGroupNodeImage() {
		return _byGroupNodeImage;
	}

	public void setByGroupNodeImage(Image byGroupNodeImage) {
		// The change is fired before the field is assigned, so the previous image is passed as the
		// old value.
		_changeSupt.firePropertyChange(BY_GROUP_NODE_IMAGE_PROPERTY,
				_byGroupNodeImage, byGroupNodeImage);
		_byGroupNodeImage = byGroupNodeImage;
	}

	public Image getSelectorGroupNodeImage() {
		return _selectorGroupNodeImage;
	}

	public void setSelectorGroupNodeImage(Image selectorGroupNodeImage) {
		_changeSupt.firePropertyChange(SELECTOR_GROUP_NODE_IMAGE_PROPERTY,
				_selectorGroupNodeImage, selectorGroupNodeImage);
		_selectorGroupNodeImage = selectorGroupNodeImage;
	}

	public Image getSelectorNodeImage() {
		return _selectorNodeImage;
	}

	public void setSelectorNodeImage(Image selectorNodeImage) {
		_changeSupt.firePropertyChange(SELECTOR_NODE_IMAGE_PROPERTY,
				_selectorNodeImage, selectorNodeImage);
		_selectorNodeImage = selectorNodeImage;
	}

	public Image getPolicyTypeNodeImage() {
		return _policyTypeNodeImage;
	}

	public void setPolicyTypeNodeImage(Image policyTypeNodeImage) {
		_changeSupt.firePropertyChange(POLICY_TYPE_NODE_IMAGE_PROPERTY,
				_policyTypeNodeImage, policyTypeNodeImage);
		_policyTypeNodeImage = policyTypeNodeImage;
	}

	public Image getEventClassNodeImage() {
		return _eventClassNodeImage;
	}

	public void setEventClassNodeImage(Image eventClassNodeImage) {
		_changeSupt.firePropertyChange(EVENT_CLASS_NODE_IMAGE_PROPERTY,
				_eventClassNodeImage, eventClassNodeImage);
		_eventClassNodeImage = eventClassNodeImage;
	}

	/**
	 * A tooltip is shown only when the internal name differs from the display string. Null is
	 * returned when they match or the node carries no INodeObject.
	 */
	protected String getCustomToolTipText(DefaultMutableTreeNode node) {
		String toolTip = null;
		if (node != null && node.getUserObject() instanceof INodeObject) {
			INodeObject nodeObject = (INodeObject) node.getUserObject();
			String displayName = nodeObject.toString();
			String name = nodeObject.getName();
			if (!name.equals(displayName))
				toolTip = name;
		}
		return toolTip;
	}

	/**
	 * Fetches the policy XML from the server and flattens it into a map. A root with name "R" and
	 * two policyType elements gives root -> "R", childElement0 -> the first element's name and
	 * childElement1 -> the second's. Without a client or data the map stays empty, and on
	 * MccsException the entries gathered so far are returned.
	 */
	private HashMap getAndParsePolicyXML() {
		HashMap policyMap = new HashMap();

		String data = null;
		String policyVersion = null;
		MccsChannel _channel = MccsSingletonFactory.getChannelInstance();
		IXSClient client = _channel.getIXSClient();
		Document doc = null;
		try {
			if (client == null)
				return policyMap;
			data = client.getFile(POLICY_XML_FOLDER, POLICY_XML_FILE);
			if (data == null)
				return policyMap;

			// getBytes uses the platform's default charset.
			byte[] inputString = data.getBytes();
			doc = XMLCoordinator.getInstance().getDocument(inputString);
			policyVersion = doc.getDocumentElement()
					.getAttribute(POLICY_VERSION_TAG);

			Element root = doc.getDocumentElement();
			if (root != null) {
				policyMap.put(new String(ROOT_NODE), new String(root
						.getAttribute("name")));
				// getElementsByTagName matches descendants at any depth, not only direct children
				// of the root.
				NodeList list = root.getElementsByTagName(POLICY_TYPE_TAG);
				if (list != null) {
					int size = list.getLength();
					for (int i = 0; i < size; i++) {
						Node child = list.item(i);
						if (child.getNodeType() == Node.ELEMENT_NODE) {
							Element childElm = (Element) child;
							String strPolicyTypeName = childElm
									.getAttribute("name");
							policyMap.put(new String(CHILD_ELEMENT + i),
									new String(strPolicyTypeName));
						}
					}
				}
			}

		} catch (MccsException e) {
			e.printStackTrace();
		}
		return policyMap;
	}

	/**
	 * Boolean parses only "true", ignoring case, as true. The value is read again on each call, so
	 * a property change takes effect on the next grouping or status event.
	 */
	public Boolean isMulticellAllowed() {
		String setting = System.getProperty(MULTICELL_PROPERTY, "false");
		return new Boolean(setting).booleanValue();
	}

	/**
	 * Blank or null keys give null. Other keys are trimmed and looked up in the shared bundle, and
	 * ResourceBundle.getString throws MissingResourceException for an absent key.
	 */
	public static String getPolicyTreeResouceString(String strResourceKey) {
		String localString = null;
		if (strResourceKey != null && strResourceKey.trim().length() > 0)
			localString = _bundle.getString(strResourceKey.trim());

		return localString;
	}
}
