/*
 * Builds two Swing tree models for a relationship view. One holds events linked by cause, effect,
 * abstraction, smc and propagation relations below a root event; the other holds the cells those
 * events come from. Remote data is fetched over the component bus: a request is fired, and the
 * calling thread sleeps until dataAvailable stores the answer in shared fields and sets
 * responseBack. buildModel fetches the root's detail, then buildEvent passes each relation list to
 * checkRelation, checkSmcRelation or checkHistory, which add children and recurse up to a depth
 * limit. Requests must run one after another, since one set of fields holds the pending request
 * and its answer.
 */
package com.zaldetra.sms.console.beans.relationshipview;

import com.zaldetra.sms.beans.mcobject.CellEvent;
import com.zaldetra.sms.beans.mcobject.McKbCache;
import com.zaldetra.sms.console.beans.relationshipview.interfaces.IDataModel;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.CellResponseData;
import com.zaldetra.sms.util.SlotKey;
import com.zaldetra.sms.util.StringUtilities;
import com.zaldetra.sms.util.dataiterator.FieldIterator;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

public class DefaultDataModel implements IDataModel, ICBDataConsumer
{
	/**
	 * Assigned in buildModel and reloaded in changedDisplay and in the cell status handler under
	 * _syncLock. The status handler also checks it for null, because a status change can arrive
	 * before buildModel has run.
	 */
	private DefaultTreeModel  _eventTreeModel = null;
	private DefaultTreeModel  _cellTreeModel = null;
	/**
	 * Maps a cell name (CellIdentifier.toString()) to its node in the cell tree, so each cell gets
	 * one node however many related events come from it. changedDisplay resets it to the root cell
	 * alone.
	 */
	private HashMap           cellNodeMap = null;
	/**
	 * The event and node of the pending detail request. dataAvailable matches the answer by
	 * reference against waitingEvent, writes the result into waitingNode and then clears both.
	 */
	private CellEvent         waitingEvent = null;
	private EventTreeNode     waitingNode = null;
	/**
	 * Handshake flag between a blocked requester and dataAvailable: requesters clear it, fire a
	 * request and sleep until the bus callback sets it. It is volatile so the waiting loop sees a
	 * write made on the callback thread.
	 */
	private volatile boolean  responseBack = false;
	/**
	 * Scratch result of the latest GetSlots answer, filled by dataAvailable and read by the
	 * relation checks, which replace the map and clear class and severity before each request.
	 */
	private TreeMap           fetchedSlots = new TreeMap();
	private String            fetchedClass = null;
	private String            fetchedUEID = null;
	private String            fetchedSeverity = null;
	/**
	 * Severity values and relation names taken from the colon-separated setter strings. Fetched
	 * events whose severity is not listed are left out, and buildEvent follows only the relations
	 * named here.
	 */
	private Vector            sevVector = new Vector();
	private Vector            relationVector = new Vector();
	private DefaultMutableTreeNode _theRoot=null;
	/**
	 * Guards swaps and reloads of _eventTreeModel against the cell status walk in dataAvailable.
	 */
	private Object            _syncLock = new Object();
	/**
	 * Outcome flags of a cell availability probe in checkSmcRelation. _requestConnect and
	 * _requestCell mark a pending Connect request whose ChangedCellStatus answer releases the
	 * waiting thread instead of updating nodes.
	 */
	private boolean           _cellNotAvailable = false;
	private boolean           _cellNotConnected = false;
	private boolean           _requestConnect = false;
	private CellIdentifier    _requestCell = null;

	/**
	 * Order matters: dataAvailable maps GetSlots answer fields to these names by position, so the
	 * first field is CLASS, the second mc_ueid, and so on. Any field beyond these belongs to
	 * _displayNodeLabel.
	 */
	private static final String[] _slotNames = {"CLASS",
			                                    "mc_ueid",
												"severity",
												"mc_abstracted",
												"mc_abstraction",
												"mc_cause",
												"mc_effects",
												"mc_smc_causes",
												"mc_smc_effects",
												"mc_history"};
	
	// essentially, this is OK, we only access the member data structure in the same
	// context, roughly.
	private String           _displayNodeLabel = null;

	// the start node of Build Up.
	private DefaultMutableTreeNode _startNode = null;

	/**
	 * Subscribes to event detail answers, slot answers and cell status changes; the subscriptions
	 * stay until destroy removes them.
	 */
	public DefaultDataModel()
	{
		SingletonFactory.getBusInstance().addConsumer(this, "retrieve_event_detail");
		SingletonFactory.getBusInstance().addConsumer(this, "GetSlots");
		SingletonFactory.getBusInstance().addConsumer(this, "ChangedCellStatus");
		cellNodeMap = new HashMap();

	}

	public void destroy()
	{
		// Unsubscribes before tearing down, so no further bus answer reaches the fields cleared
		// below.
		SingletonFactory.getBusInstance().removeConsumer(this, "retrieve_event_detail");
		SingletonFactory.getBusInstance().removeConsumer(this, "GetSlots");
		SingletonFactory.getBusInstance().removeConsumer(this, "ChangedCellStatus");
		cellNodeMap.clear();
		// Requires a prior buildModel, since _theRoot is dereferenced. The depth-first enumeration
		// yields children before parents, so every EventTreeNode, the root's last, is detached
		// from its tree node and destroyed.
		Enumeration enu = _theRoot.depthFirstEnumeration();
		while (enu.hasMoreElements())
		{
			DefaultMutableTreeNode node = (DefaultMutableTreeNode)enu.nextElement();
			EventTreeNode treeNode = (EventTreeNode) node.getUserObject();
			node.setUserObject(null);
			treeNode.destroy();
			treeNode = null;
		}
		_theRoot.removeAllChildren();
		_theRoot = null;
		waitingEvent = null;
		waitingNode = null;
		_eventTreeModel = null;
		_cellTreeModel = null;
	}

	/**
	 * set the severities
	 * @param severities A set of severities to be considered
	 **/
	public void setSeverities(String severities)
	{
		if (!sevVector.isEmpty())
			sevVector.removeAllElements();
		// StringTokenizer drops empty tokens, so "CRITICAL:MAJOR" and "CRITICAL::MAJOR" both give
		// two entries. An empty string leaves the list empty, which filters out every fetched
		// event and makes changedDisplay reject any root.
		StringTokenizer st = new StringTokenizer(severities, ":");
		while (st.hasMoreTokens())
			sevVector.addElement(st.nextToken());
	}

	/**
	 * set the relationship
	 * @param relationship A set of relationship to be checked
	 **/
	public void setRelation(String relationship)
	{
		if (!relationVector.isEmpty())
			relationVector.removeAllElements();
		// Same colon splitting as setSeverities; buildEvent compares the tokens as exact strings
		// such as cause, effect, smc_cause or propagation.
		StringTokenizer st = new StringTokenizer(relationship, ":");
		while (st.hasMoreTokens())
			relationVector.addElement(st.nextToken());
	}

	/**
	 * build the data model 
	 * @param event the root of the tree
	 **/
	public void buildModel(CellEvent event)
	{
		SingletonFactory.getDebugInstance().debugIt("build tree model for event " + 
													event.getEventClass() +
													" with ueid " +
													event.getUEID() , 
													1);
		// Blocks until the detail answer arrives. The root node then holds the detailed event, a
		// null event if the cell was unreachable, or the passed event if the answer carried no
		// data.
		EventTreeNode root = createNode(event, (short) 0);
		DefaultMutableTreeNode rootEventNode = new DefaultMutableTreeNode(root);
		_theRoot = rootEventNode;
		// The cell tree root is labeled with the root event's cell name and registered in
		// cellNodeMap, so related events from the same cell reuse it.
		DefaultMutableTreeNode rootCellNode = new DefaultMutableTreeNode(event.getCell().toString());
		synchronized(_syncLock)
		{
			_eventTreeModel = new DefaultTreeModel(rootEventNode);
		}
		_cellTreeModel = new DefaultTreeModel(rootCellNode);
		cellNodeMap.put(event.getCell().toString(), rootCellNode);
		root.setCellNodeRef(rootCellNode);
		// The recursive build and its blocking slot requests run later on the Swing event thread,
		// so buildModel returns with only the root in the event tree. The reload afterwards
		// publishes the children that buildEvent added.
		Runnable buildupEvent = new Runnable()
		{
			public void run()
			{
				// Starting from the root makes buildEvent count depth from the root and apply the
				// inclusive depth limit.
				_startNode = _theRoot;
				buildEvent(_theRoot);
				_eventTreeModel.reload(_theRoot);
			}
		};
		SwingUtilities.invokeLater(buildupEvent);
	}

	/**
	 * return the model representation for the drill down panel
	 * @return the tree model
	 */
	public Object getEventDrillDownModel()
	{
		// Null until buildModel has run; every node's user object is an EventTreeNode.
		return _eventTreeModel;
	}

	/**
	 * return the model representation for the event property panel
	 * @return the tree model
	 */
	public Object getCellPropModel()
	{
		// Nodes in this model hold cell names as plain strings.
		return _cellTreeModel;
	}

	/**
	 * called when the display changed, for e.g., severity and relationshipe
	 * @param sevChanged true means the severity changed.
	 * @param severities data if the severity changed.
	 * @param relationChanged true means the relationship changed
	 * @param relationship data if the relationship changed.
	 */
	public void changedDisplay(boolean sevChanged,
							   String severities, 
							   boolean relationChanged, 
							   String relationship)
	{
		// if severity changed.
		if (sevChanged)
		{
			// change the severity vector
			setSeverities(severities);
			// check the root node.
			EventTreeNode node = (EventTreeNode) _theRoot.getUserObject();
			// The new severity list has already replaced the old one at this point. So when the
			// root fails the check, the tree is not rebuilt, but later expansions filter with the
			// new list.
			String sevValue = node.getCellEvent().getSlotValue("severity");
			if (!sevVector.contains(sevValue))
			{
				JOptionPane.showMessageDialog(null, "The root event "+node.toString() +" does not have the specified severity.\n"+
													"The panel won't be rebuilt!");
				return;
			}
		}
		// if relationship changed.
		if (relationChanged)
		{
			setRelation(relationship);
		}

		// reset the structure.
		EventTreeNode treeNode = (EventTreeNode) _theRoot.getUserObject();
		CellEvent event = treeNode.getCellEvent();
		DefaultMutableTreeNode cellNodeRef = treeNode.getCellNodeRef();
		// Resets the cell tree to its root cell node and the map to that single entry, since other
		// cell nodes are recreated as the rebuild finds events from other cells.
		cellNodeRef.removeAllChildren();
		cellNodeMap.clear();
		cellNodeMap.put(event.getCell().toString(), cellNodeRef);
		// Destroys every EventTreeNode except the root's, which keeps its event and cell link so
		// the rebuild can start from it. Depth-first order visits children before their parents.
		Enumeration enu = _theRoot.depthFirstEnumeration();
		while (enu.hasMoreElements())
		{
			DefaultMutableTreeNode node = (DefaultMutableTreeNode)enu.nextElement();
			if (node.isRoot())
				continue;
			EventTreeNode userObjectNode = (EventTreeNode)node.getUserObject();
			node.setUserObject(null);
			DefaultMutableTreeNode cellNode = userObjectNode.getCellNodeRef();
			cellNode = null;
			userObjectNode.setCellNodeRef(null);
			userObjectNode.destroy();
			userObjectNode = null;

		}
		_theRoot.removeAllChildren();

		_startNode = _theRoot;
		// Unlike buildModel, this rebuild runs on the calling thread and blocks it for every slot
		// request.
		buildEvent(_theRoot);
		// Both trees get a full reload because their whole structure changed.
		synchronized(_syncLock)
		{
			_eventTreeModel.reload();
		}
		_cellTreeModel.reload();
	}

	/**
	 * expand the selected node.
	 * @param eventNode the event node that is needed to be expanded (drilled down)
	 * @param displayNodeLabel used to fetch the additional slot value
	 */
	public void expandEvent(DefaultMutableTreeNode eventNode, String displayNodeLabel)
	{
		// this node is leaf
		if (eventNode.isLeaf())
		{
			// A label is kept only if it is not one of the standard slots, so it is requested as
			// an extra slot and passed to new nodes. A null or standard label clears any earlier
			// one.
			_displayNodeLabel = null;
			if (displayNodeLabel != null)
			{
				boolean exist = false;
				for (int i=0; i<_slotNames.length; i++)
				{
					if (displayNodeLabel.equals(_slotNames[i]))
					{
						exist = true;
						break;
					}
				}
				if (!exist)
					_displayNodeLabel = displayNodeLabel;
			}

			// Only leaves are built, so a node is drilled once. Counting depth from this leaf
			// makes buildEvent apply its strict limit to the levels added below it.
			_startNode = eventNode;
			buildEvent(eventNode);
			_eventTreeModel.nodeChanged(eventNode);
		}
	}

	/**
	 * called when the bus receives the data.
	 * @param cbe the data bus event. Note, it could be PRODUCE_EVENT_DETAIL, GET_SLOTS, or ChangedCellStatus
	 */
	public void dataAvailable(IComponentBusEvent cbe)
	{
		if (cbe.getDataType().equals("retrieve_event_detail"))
		{
			// Answers are matched by identity with the pending request's event object, so detail
			// answers for other requests on the same topic are ignored.
			if ((CellEvent) cbe.getSource() == waitingEvent)
			{
				SingletonFactory.getDebugInstance().debugIt("received response for PRODUCE_EVENT_DETAIL request for event "+waitingEvent.getEventClass()+" with ueid "+waitingEvent.getUEID(), 1);
				// A null answer or an unrecognized string leaves the node's event as it was. In
				// every matched case the pending state is cleared and the waiter released.
				if (cbe.getData() != null)
				{
					if (cbe.getData() instanceof String)
					{
						String message = (String) cbe.getData();
						// not_available marks the node unavailable and drops its event;
						// not_connected only drops the event, so the node stays marked available.
						if (message.equalsIgnoreCase("not_available"))
						{
							SingletonFactory.getDebugInstance().debugIt("the cell " + waitingEvent.getCellId().toString() + " is not available", 2);
							waitingNode.setAvailable(false);
							waitingNode.setCellEvent(null);
						}
						else if (message.equalsIgnoreCase("not_connected"))
						{
							SingletonFactory.getDebugInstance().debugIt("the cell " + waitingEvent.getCellId().toString() + " cannot be connected", 2);
							waitingNode.setCellEvent(null);
						}
					}
					else
					{
						waitingNode.setCellEvent((CellEvent) cbe.getData());
					}
				}
				waitingEvent = null;
				waitingNode = null;
				responseBack = true;
			}
		}
		else if (cbe.getDataType().equals("GetSlots"))
		{
			// Only answers to this model's own GetSlots requests count. A NAK or error answer
			// stores nothing, so the requester finds an empty slot map and skips the event, but
			// responseBack is still set so its wait ends.
			if (cbe.getSource() == this)
			{
				SingletonFactory.getDebugInstance().debugIt("received response for GET_SLOTS request", 1);
				CellResponseData data = (CellResponseData) cbe.getData();
				String response = data.getI18NResponseStr();
				response = response.trim();
				if (data.isNAK())
				{
					SingletonFactory.getDebugInstance().debugIt("GET_SLOTS request get NAK response: "+response, 3);
				}
				else if (data.isERR())
				{
					SingletonFactory.getDebugInstance().debugIt("GET_SLOTS request get ERROR response: "+response, 3);
				}
				else
				{
					// Fields are assigned to _slotNames by position; for example, the third field
					// becomes severity. Fields past the standard slots are stored under
					// _displayNodeLabel with their own position as index, or dropped when no label
					// is set.
					FieldIterator fi = new FieldIterator(response);
					int count = 0;
					while (fi.hasNext())
					{
						String value = fi.next();
						if (count < _slotNames.length)
						{
							SlotKey key = new SlotKey(_slotNames[count], count);
							if (_slotNames[count].equals("CLASS"))
							{
								// A CLASS value with an inner space keeps only the text after the
								// first space: "A B" has its space at index 1 and becomes "B". A
								// value without a space is kept as is.
								if (value.trim().indexOf(" ") > 0)
								{
									value = value.substring(value.trim().indexOf(" ")+1);
								}
								fetchedClass = value;
							}
							fetchedSlots.put(key, value);
							if (_slotNames[count].equals("mc_ueid"))
								fetchedUEID = value;
							else if (_slotNames[count].equals("severity"))
								fetchedSeverity = value;
						}
						else if (_displayNodeLabel != null)
						{
							SlotKey key = new SlotKey(_displayNodeLabel, count);
							fetchedSlots.put(key, value);
						}
						count++;
					}
				}
				responseBack = true;
			}
		}
		// receive ChangedCellStatus
		else if (cbe.getDataType().equals("ChangedCellStatus"))
		{
			CellIdentifier cell = (CellIdentifier) cbe.getSource();
			String cellName = cell.toString();
			String status = (String) cbe.getData();
			SingletonFactory.getDebugInstance().debugIt("cell status changed: "+cellName + " is " + status, 1);
			// While a Connect request is pending, a status for that cell only resolves the wait.
			// disconnected sets _cellNotConnected, and connected lets checkSmcRelation go on to
			// fetch slots. Any other status returns without releasing the wait.
			if (_requestConnect)
			{
				if (cell.equals(this._requestCell))
				{
					if (status.equals("disconnected"))
					{
						_requestConnect = false;
						_cellNotConnected = true;
						responseBack = true;
					}
					else if (status.equals("connected"))
					{
						_requestConnect = false;
						responseBack = true;
					}
					return;
				}
			}
			// Otherwise, every event node whose cell name matches gets the new connection state
			// and its subtree reloaded; statuses other than connected and disconnected change
			// nothing.
			synchronized(this._syncLock)
			{
				if (_eventTreeModel == null)
					return;
				DefaultMutableTreeNode root = (DefaultMutableTreeNode) _eventTreeModel.getRoot();
				Enumeration enu = root.breadthFirstEnumeration();
				while (enu.hasMoreElements())
				{
					DefaultMutableTreeNode node = (DefaultMutableTreeNode) enu.nextElement();
					EventTreeNode eventNode = (EventTreeNode) node.getUserObject();
					if (eventNode != null && eventNode.getCellName() != null)
					{
						if (eventNode.getCellName().equals(cellName))
						{
							if (status.equals("connected"))
							{
								eventNode.setCellStatus(true);
								_eventTreeModel.reload(node);
							}
							else if (status.equals("disconnected"))
							{
								eventNode.setCellStatus(false);
								_eventTreeModel.reload(node);
							}
						}
					}
				}
			}
		}
	}

	//---------------------------------------------------------------------------------------
	// 
	//
	// private methods section:
	//
	//---------------------------------------------------------------------------------------

	/**
	 * build the node based on the node
	 * @param top The node to be expanded.
	 */
	private void buildEvent(DefaultMutableTreeNode top)
	{
		// determine which build up level
		int buildLevel = 0;
		// Depth of top below _startNode: 0 for the start itself, 1 for its child, and one more for
		// each further step up. For a grandchild of the start, the loop counts once before
		// reaching the start's child, giving 2.
		if (top == _startNode)
			buildLevel = 0;
		else if (top.getParent() == _startNode)
			buildLevel = 1;
		else
		{
			buildLevel = 1;
			for (DefaultMutableTreeNode temp = top; temp.getParent() != _startNode; temp = (DefaultMutableTreeNode) temp.getParent())
			{
				buildLevel++;
			}
		}
		EventTreeNode eventTreeNode = (EventTreeNode) top.getUserObject();
		// From the root the limit is inclusive, so with a limit of 3, nodes at depth 3 are still
		// built. When a leaf is expanded the comparison is strict, so the same limit stops at
		// depth 2 below it. A node stopped here is marked not drilled and gets no children.
		if (_startNode.isRoot())
		{
			if (buildLevel > DefaultCentralPanel.MAX_DRILL_DOWN_LEVEL)
			{
				eventTreeNode.setAlreadyDrilled(false);
				return;
			}
		}
		else
		{
			if (buildLevel >= DefaultCentralPanel.MAX_DRILL_DOWN_LEVEL)
			{
				eventTreeNode.setAlreadyDrilled(false);
				return;
			}
		}
		DefaultMutableTreeNode cellNode = eventTreeNode.getCellNodeRef();
		CellEvent event = eventTreeNode.getCellEvent();
		// A node whose event was dropped because its cell was unreachable gets no children.
		if (event == null)
			return;
		// Type codes given to new nodes: 1 cause, 2 effect, 3 abstracted, 4 abstraction, 6 and 7
		// for the smc lists. 0 marks the root and 5 the propagation nodes made by checkHistory.
		String cause = event.getSlotValue("mc_cause");
		String effect = event.getSlotValue("mc_effects");
		String abstraction = event.getSlotValue("mc_abstraction");
		String abstracted = event.getSlotValue("mc_abstracted");
		String smcCause = event.getSlotValue("mc_smc_causes");
		String smcEffect = event.getSlotValue("mc_smc_effects");
		String history = event.getSlotValue("mc_history");
		// if Cause specified and this root has cause relationship, and the cause slot
		// is not empty.
		if (relationVector.contains("cause") && (cause != null) && (cause.length() > 0) && !cause.equals("0") && !cause.equals("[]"))
		{
			SingletonFactory.getDebugInstance().debugIt("check cause relationship for event "+event.getEventClass()+" with ueid "+event.getUEID(), 1);
			// Besides null and empty, the cause slot treats the literal values 0 and [] as no
			// causes; the other lists use isListEmpty plus a check for 0.
			checkRelation(cause, (short)1, event, top, cellNode);
		}
		if (relationVector.contains("effect") && !StringUtilities.isListEmpty(effect) && !effect.equals("0"))
		{
			SingletonFactory.getDebugInstance().debugIt("check effect relationship for event "+event.getEventClass()+" with ueid "+event.getUEID(), 1);
			checkRelation(effect, (short)2, event, top, cellNode);
		}
		if (relationVector.contains("abstraction") && !StringUtilities.isListEmpty(abstraction) && !abstraction.equals("0"))
		{
			SingletonFactory.getDebugInstance().debugIt("check abstraction relationship for event "+event.getEventClass()+" with ueid "+event.getUEID(), 1);
			checkRelation(abstraction, (short)4, event, top, cellNode);
		}
		if (relationVector.contains("abstracted") && !StringUtilities.isListEmpty(abstracted) && !abstracted.equals("0"))
		{
			SingletonFactory.getDebugInstance().debugIt("check abstracted relationship for event "+event.getEventClass()+" with ueid "+event.getUEID(), 1);
			checkRelation(abstracted, (short)3, event, top, cellNode);
		}
		if (relationVector.contains("smc_cause") && !StringUtilities.isListEmpty(smcCause) && !smcCause.equals("0"))
		{
			SingletonFactory.getDebugInstance().debugIt("check cause relationship for event "+event.getEventClass()+" with ueid "+event.getUEID(), 1);
			checkSmcRelation(smcCause, (short)6, event, top, cellNode);
		}
		if (relationVector.contains("smc_effect") && !StringUtilities.isListEmpty(smcEffect) && !smcEffect.equals("0"))
		{
			SingletonFactory.getDebugInstance().debugIt("check effect relationship for event "+event.getEventClass()+" with ueid "+event.getUEID(), 1);
			checkSmcRelation(smcEffect, (short)7, event, top, cellNode);
		}
		if (relationVector.contains("propagation") && !StringUtilities.isListEmpty(history))
		{
			SingletonFactory.getDebugInstance().debugIt("check history relationship for event "+event.getEventClass()+" with ueid "+event.getUEID(), 1);
			// propagation follows mc_history, which, unlike the other lists, is not tested for the
			// value 0.
			checkHistory(history, event, top, cellNode);
		}
	}

	/**
	 * check the relation, e.g., cause, effect, abstraction, and abstracted
	 * @param value relationship value list of event handles
	 * @param type relationship type
	 * @param parentEvent the event which has this relationship
	 * @param parentNode the parent node
	 * @param cellNode the cell node
	 */
	private void checkRelation(String value, short type, CellEvent parentEvent, DefaultMutableTreeNode parentNode, DefaultMutableTreeNode cellNode)
	{
		// For each handle: skip the event itself and its tree parent, then fetch its slots from
		// the parent's cell with a blocking GetSlots request. Keep the event only if the answer is
		// complete and its severity is selected, add it as a child, and recurse unless the handle
		// already appears further up the path.
		List list = StringUtilities.parseList(value);
		CellIdentifier iden = parentEvent.getCell();
		String parentHandle = parentEvent.getEventHandle();
		Iterator iter = list.iterator();
		while (iter.hasNext())
		{
			// clear out
			fetchedSlots.clear();
			fetchedSlots = null;
			fetchedSlots = new TreeMap();
			fetchedClass = null;
			fetchedUEID = null;
			fetchedSeverity = null;

			String eventHandle = (String) iter.next();

			// the event itself, ignore
			if (eventHandle.equals(parentHandle))
				continue;

			// the parent event, ignore
			DefaultMutableTreeNode checkNode = null;
			EventTreeNode tempnode = null;
			String checkHandle = null;
			if (!parentNode.isRoot())
			{
				checkNode = (DefaultMutableTreeNode) parentNode.getParent();
				tempnode = (EventTreeNode) checkNode.getUserObject();
				checkHandle = tempnode.getCellEvent().getEventHandle();
				if (eventHandle.equals(checkHandle))
					continue;
			}

			// Continues from the grandparent of parentNode up to the root. A match means the
			// handle closes a loop, so the node is still shown but not expanded, which stops
			// endless recursion on cyclic relations.
			boolean isExist = false;
			while (checkNode != null)
			{
				if (!checkNode.isRoot())
				{
					checkNode = (DefaultMutableTreeNode) checkNode.getParent();

					tempnode = (EventTreeNode) checkNode.getUserObject();
					checkHandle = tempnode.getCellEvent().getEventHandle();
					if (eventHandle.equals(checkHandle))
					{
						isExist = true;
						break;
					}
				}
				else
					break;
			}

			// Arguments are the parent's cell, the handle, and the slot names in _slotNames order
			// plus the optional display label, matching the positional parsing in dataAvailable.
			Vector args = new Vector();
			args.addElement(iden);
			args.addElement(eventHandle);
			Vector slot_keys = new Vector();
			for (int i=0; i<_slotNames.length; i++)
			{
				slot_keys.addElement(_slotNames[i]);
			}
			if (_displayNodeLabel != null)
				slot_keys.addElement(_displayNodeLabel);
			args.addElement(slot_keys);
			SingletonFactory.getDebugInstance().debugIt("request GET_SLOTS is sent out for event "+eventHandle+ " from cell "+iden.toString() , 1);
			SingletonFactory.getBusInstance().fireDataRequest(this, "GetSlots", args);

			// Sleeps in 50 ms steps until dataAvailable answers. Interrupts are ignored, and the
			// loop ends only when responseBack is set.
			while (!responseBack)
			{
				try
				{
					Thread.sleep(50);
				}
				catch (InterruptedException e)
				{
				}
			}
			// Reset so the next request waits for its own answer.
			if (responseBack)
				responseBack = false;
			// if fetched

			if (!fetchedSlots.isEmpty() && fetchedClass != null && fetchedUEID != null &&
					fetchedSeverity != null)
			{
				// check whether it meet the severit requirement.
				if (!sevVector.contains(fetchedSeverity))
					continue;
				// The handle is stored as an extra slot whose index is the current map size, for
				// example 10 when all ten standard slots came back.
				SlotKey key = new SlotKey("event_handle", fetchedSlots.size());
				String val = eventHandle;
				fetchedSlots.put(key, val);
				// The event gets a copy of the map, so later resets of fetchedSlots do not touch
				// it. Related events of these kinds inherit the parent's cell.
				CellEvent event = new CellEvent(fetchedClass,
						new TreeMap(fetchedSlots),
						iden,
						null,
						fetchedUEID,
						eventHandle);

				// create the node
				EventTreeNode node = null;
				if (_displayNodeLabel != null)
					node = new EventTreeNode(event, type, _displayNodeLabel);
				else
					node = new EventTreeNode(event, type);
				// Events reached this way are in the parent's cell, so the node shares the
				// parent's cell tree node.
				node.setCellNodeRef(cellNode);
				DefaultMutableTreeNode relationNode = new DefaultMutableTreeNode(node);
				parentNode.add(relationNode);
				// A repeated ancestor gets only its first propagation entry added, not a further
				// drill-down.
				if (!isExist)
					buildEvent(relationNode);
				else
				{
					if (relationVector.contains("propagation"))
					{
						String history = event.getSlotValue("mc_history");
						if (!StringUtilities.isListEmpty(history))
							checkHistory(history, event, relationNode, cellNode);
					}
				}
			}

		}

	}

	/**
	 * check the relation, i.e., smc_cause and smc_effect
	 * @param value relationship value list of ueids
	 * @param type relationship type
	 * @param parentEvent the event which has this relationship
	 * @param parentNode the parent node
	 * @param cellNode the cell node
	 * Note: the smc cause or smc effect event could be from another cell or same cell
	 */
	private void checkSmcRelation(String value, 
		                              short type, 
									  CellEvent parentEvent, 
									  DefaultMutableTreeNode parentNode,
									  DefaultMutableTreeNode cellNode)
	{
		// Follows the same flow as checkRelation, but entries are mc_ueid values that can name
		// events in other cells. The cell and handle are parsed from the ueid, an unregistered
		// cell is first probed and connected, and events from another cell are shown without being
		// expanded.
		List list = StringUtilities.parseList(value);
		CellIdentifier parentIden = parentEvent.getCell();
		String parentUEID = parentEvent.getUEID();
		Iterator iter = list.iterator();
		while (iter.hasNext())
		{
			// clear out
			fetchedSlots.clear();
			fetchedSlots = null;
			fetchedSlots = new TreeMap();
			fetchedClass = null;
			fetchedSeverity = null;

			String ueid = (String) iter.next();
			// the event itself, ignore
			if (ueid.equals(parentUEID))
				continue;
			
			// the parent event, ignore
			DefaultMutableTreeNode checkNode = null;
			EventTreeNode tempnode = null;
			String checkUEID = null;
			if (!parentNode.isRoot())
			{
				checkNode = (DefaultMutableTreeNode) parentNode.getParent();
				tempnode = (EventTreeNode) checkNode.getUserObject();
				checkUEID = tempnode.getCellEvent().getUEID();
				if (ueid.equals(checkUEID))
					continue;
			}

			// Same ancestor walk as checkRelation, comparing UEIDs instead of handles.
			boolean isExist = false;
			while (checkNode != null)
			{
				if (!checkNode.isRoot())
				{
					checkNode = (DefaultMutableTreeNode) checkNode.getParent();

					tempnode = (EventTreeNode) checkNode.getUserObject();
					checkUEID = tempnode.getCellEvent().getUEID();
					if (ueid.equals(checkUEID))
					{
						isExist = true;
						break;
					}
				}
				else
					break;
			}

			// get the cell identifier and the event handle.
			StringTokenizer stoken = new StringTokenizer(ueid, ".");
			// The ueid is read as dot-separated tokens: the first is skipped, the second names the
			// cell and the third is the handle. With fewer than three tokens, nextToken throws
			// NoSuchElementException.
			stoken.nextToken();
			CellIdentifier iden = new CellIdentifier(stoken.nextToken());
			String eventHandle = stoken.nextToken();
			// get the first non-zero index.
			int length = eventHandle.length();
			// Leading zeros are stripped, so 00420 becomes 420. A handle made only of zeros is
			// kept unchanged because nonZeroIndex stays -1.
			int nonZeroIndex = -1;
			for (int i=0; i<length; i++)
			{
				char letter = eventHandle.charAt(i);
				if (letter != '0')
				{
					nonZeroIndex = i;
					break;
				}
			}
			if (nonZeroIndex > -1)
				eventHandle = eventHandle.substring(nonZeroIndex);

			// For a cell not registered in McKbCache, a temporary listener asks whether it is
			// available. If it is, the listener sends Connect and the ChangedCellStatus branch of
			// dataAvailable releases the wait. The flags are cleared first so the outcome reflects
			// this cell only.
			if (!McKbCache.getInstance().isCellRegistered(iden))
			{
				responseBack = false;
				_cellNotAvailable = false;
				_cellNotConnected = false;

				// put a temporary consumer here.
				CellAvailableListener cellAvaiListener = new CellAvailableListener(iden);
				SingletonFactory.getBusInstance().addConsumer(cellAvaiListener, "IsCellAvailable");
				SingletonFactory.getBusInstance().fireDataRequest(cellAvaiListener, "IsCellAvailable", iden);
				while (!responseBack)
				{
					try
					{
						Thread.sleep(50);
					}
					catch (InterruptedException e)
					{
					}
				}
				if (responseBack)
					responseBack = false;
				// An unreachable cell gets a placeholder node holding only the ueid and handle,
				// and no slots are requested for it.
				if (_cellNotAvailable)
				{
					SingletonFactory.getDebugInstance().debugIt("the cell " + iden.toString() + " is not available", 2);
					EventTreeNode emptyNode = createEmptySmcNode(iden, ueid, eventHandle, type, parentNode, cellNode);
					emptyNode.setAvailable(false);
					emptyNode.setCellEvent(null);
					continue;
				}
				else if (_cellNotConnected)
				{
					// create an empty node
					EventTreeNode emptyNode = createEmptySmcNode(iden, ueid, eventHandle, type, parentNode, cellNode);
					emptyNode.setCellEvent(null);
					continue;
				}
			}

			// request GET_SLOTS
			Vector args = new Vector();
			args.addElement(iden);
			args.addElement(eventHandle);
			Vector slot_keys = new Vector();
			for (int i=0; i<_slotNames.length; i++)
			{
				slot_keys.addElement(_slotNames[i]);
			}
			if (_displayNodeLabel != null)
				slot_keys.addElement(_displayNodeLabel);
			args.addElement(slot_keys);
			SingletonFactory.getDebugInstance().debugIt("request GET_SLOTS is sent out for event "+eventHandle + " from cell "+iden.toString() , 1);
			SingletonFactory.getBusInstance().fireDataRequest(this, "GetSlots", args);
			while (!responseBack)
			{
				try
				{
					Thread.sleep(50);
				}
				catch (InterruptedException e)
				{
				}
			}
			if (responseBack)
				responseBack = false;
			// if fetched
			
			if (!fetchedSlots.isEmpty() && fetchedClass != null && 
					fetchedSeverity != null)
			{
				// check whether it meet the severit requirement.
				if (!sevVector.contains(fetchedSeverity))
					continue;
				SlotKey key = new SlotKey("event_handle", fetchedSlots.size());
				String val = eventHandle;
				fetchedSlots.put(key, val);
				CellEvent event = new CellEvent(fetchedClass,
						new TreeMap(fetchedSlots),
						iden,
						null,
						ueid,
						eventHandle);
				
				// create the node
				EventTreeNode node = null;
				if (_displayNodeLabel != null)
					node = new EventTreeNode(event, type, _displayNodeLabel);
				else
					node = new EventTreeNode(event, type);
				DefaultMutableTreeNode relationNode = new DefaultMutableTreeNode(node);
				parentNode.add(relationNode);

				// if the cell is different from the parent event's cell
				if (!iden.toString().equals(parentIden.toString()))
				{
					// An event from another cell is flagged and attached to that cell's node in
					// the cell tree, which is created under the parent's cell node on first sight;
					// it is not expanded further.
					node.setFromAnotherCell(true);
					// check the cell node map
					if (!cellNodeMap.containsKey(iden.toString()))
					{
						DefaultMutableTreeNode newCellNode = new DefaultMutableTreeNode(iden.toString());
						cellNode.add(newCellNode);
						cellNodeMap.put(iden.toString(), newCellNode);
						node.setCellNodeRef(newCellNode);
					}
					else
					{
						DefaultMutableTreeNode newCellNode = (DefaultMutableTreeNode) cellNodeMap.get(iden.toString());
						node.setCellNodeRef(newCellNode);
					}
				}
				// the same cell
				else
				{
					// Same-cell events continue exactly as in checkRelation.
					node.setCellNodeRef(cellNode);
					if (!isExist)
						buildEvent(relationNode);
					else
					{
						if (relationVector.contains("propagation"))
						{
							String history = event.getSlotValue("mc_history");
							if (!StringUtilities.isListEmpty(history))
								checkHistory(history, event, relationNode, cellNode);
						}
					}
				}
			}
		}
		
	}

	/**
	 * 'produce_event_detail' is called and a response should be received.
	 * @param event the event
	 */
	private void requestEventDetail(CellEvent event)
	{
		SingletonFactory.getDebugInstance().debugIt("request PRODUCE_EVENT_DETAIL is sent for event "+event.getEventClass()+" with ueid "+event.getUEID(), 1);
		// Clears responseBack before firing, so the caller's wait ends only with this answer.
		waitingEvent = event;
		responseBack = false;
		SingletonFactory.getBusInstance().fireDataRequest(this, "retrieve_event_detail", event);
	}


	/**
	 * check the history attribute
	 * @param history the history attribute
	 * @param parentEvent the event which has this relationship
	 * @param parentNode the parent node
	 * @param parentCellNode the parent cell node
	 */
	private void checkHistory(String history, 
								CellEvent parentEvent, 
								DefaultMutableTreeNode parentNode, 
								DefaultMutableTreeNode parentCellNode)
	{
		// Only the first history entry is used. It must split into exactly two tokens on spaces or
		// colons, read as cell name and event handle, such as "cellA:42" or "cellA 42"; otherwise
		// nothing is added.
		List list = StringUtilities.parseList(history);
		Iterator iter = list.iterator();
		// only consider the first data
		if (iter.hasNext())
		{
			String propCell = (String) iter.next();
			StringTokenizer st = new StringTokenizer(propCell, " :");
			if (st.countTokens() == 2)
			{
				String cellName = st.nextToken();
				String eventHandle = st.nextToken();
				CellIdentifier cellIden = new CellIdentifier(cellName);

				// -------- event creation is a hack -------
				TreeMap map = new TreeMap();
				SlotKey key = new SlotKey("CLASS", 0);
				String value = parentEvent.getEventClass();
				map.put(key, value);
				key = new SlotKey("mc_ueid", 1);
				value = parentEvent.getUEID();
				map.put(key, value);
				key = new SlotKey("event_handle", 2);
				value = eventHandle;
				map.put(key, value);
				// The propagated event is assembled locally with no request: it copies the
				// parent's class and UEID and takes the handle from the history entry, so it holds
				// only these three slots.
				CellEvent propEvent = new CellEvent(parentEvent.getEventClass(), map, cellIden, null, parentEvent.getUEID(), eventHandle);
				// -------- hack ends ------------------

				EventTreeNode propNode = null;
				// Type 5 marks propagation nodes; checkHistory does not expand them.
				if (_displayNodeLabel != null)
					propNode = new EventTreeNode(propEvent, (short) 5, this._displayNodeLabel);
				else
					propNode = new EventTreeNode(propEvent, (short) 5);
				DefaultMutableTreeNode newEventNode = new DefaultMutableTreeNode(propNode);
				propNode.getCellEvent();
				parentNode.add(newEventNode);
				// check the cell node map. Note: even if it is the current cell, we also need to 
				// check.
				if (!cellNodeMap.containsKey(cellName))
				{
					// Each cell name gets one cell tree node, created under parentCellNode the
					// first time the name appears.
					DefaultMutableTreeNode newCellNode = new DefaultMutableTreeNode(cellName);
					parentCellNode.add(newCellNode);
					cellNodeMap.put(cellName, newCellNode);
					propNode.setCellNodeRef(newCellNode);
				}
				else
				{
					DefaultMutableTreeNode cellNode = (DefaultMutableTreeNode) cellNodeMap.get(cellName);
					propNode.setCellNodeRef(cellNode);
				}
			}
		}
	}

	/**
	 * create the temporary tree node
	 * @param event the event which has this relationship
	 * @param type the relationship type
	 */
	private EventTreeNode createNode(CellEvent event, short type)
	{
		EventTreeNode node = null;
		if (_displayNodeLabel != null)
			node = new EventTreeNode(event, type, this._displayNodeLabel);
		else
			node = new EventTreeNode(event, type);
		// Publishes the node as waitingNode before sending the request, so dataAvailable can write
		// the detailed event into it. The method then blocks until the answer arrives.
		waitingNode = node;
		requestEventDetail(event);
		while (!responseBack)
		{
			try
			{
				Thread.sleep(50);
			}
			catch (InterruptedException e)
			{
			}
		}
		if (responseBack)
			responseBack = false;
		return node;
	}

	/**
	 * create empty smc node.
	 * @param iden the cell identifier
	 * @param ueid The 'mc_ueid'
	 * @param eventHandle the event handle.
	 * @param type the relationship type
	 * @param parentNode the parent node
	 * @param parentCellNode The parent cell node.
	 */
	private EventTreeNode createEmptySmcNode(CellIdentifier iden, 
											 String ueid,
											 String eventHandle,
											 short type,
											 DefaultMutableTreeNode parentNode,
											 DefaultMutableTreeNode parentCellNode)
	{
		// -------- event creation is a hack -------
		TreeMap map = new TreeMap();
		// Builds a placeholder event with no class and only mc_ueid and event_handle slots, adds
		// it under parentNode flagged as from another cell, and links it to the cell's node in the
		// cell tree, creating that node under parentCellNode on first use.
		SlotKey key = new SlotKey("mc_ueid", 0);
		String value = ueid;
		map.put(key, value);
		key = new SlotKey("event_handle", 1);
		value = eventHandle;
		map.put(key, value);
		CellEvent event = new CellEvent(null, map, iden, null, ueid, eventHandle);
		// -------- hack ends ------------------
		EventTreeNode node = null;
		if (_displayNodeLabel != null)
			node = new EventTreeNode(event, type, this._displayNodeLabel);
		else
			node = new EventTreeNode(event, type);
		node.setFromAnotherCell(true);
		DefaultMutableTreeNode newEventNode = new DefaultMutableTreeNode(node);
		parentNode.add(newEventNode);
		// check the cell node map
		if (!cellNodeMap.containsKey(iden.toString()))
		{
			DefaultMutableTreeNode newCellNode = new DefaultMutableTreeNode(iden.toString());
			parentCellNode.add(newCellNode);
			cellNodeMap.put(iden.toString(), newCellNode);
			node.setCellNodeRef(newCellNode);
		}
		else
		{
			DefaultMutableTreeNode cellNode = (DefaultMutableTreeNode) cellNodeMap.get(iden.toString());
			node.setCellNodeRef(cellNode);
		}
		return node;
	}


	/**
	 * Bus consumer for one cell's availability probe, created per probe in checkSmcRelation. It
	 * reports the answer to the waiting thread through the outer model's flags and responseBack.
	 */
	private class CellAvailableListener implements ICBDataConsumer
	{
		// cell identifier
		CellIdentifier _iden=null;

		/**
		 * constructor
		 * @param iden the cell identifier
		 */
		public CellAvailableListener(CellIdentifier iden)
		{
			super();
			_iden = iden;
		}

		/**
		 * when the data is available from the bus.
		 * @param cbe the event
		 */
		public void dataAvailable(IComponentBusEvent cbe)
		{
			// receive IsCellAvailable
			if (cbe.getDataType().equals("IsCellAvailable"))
			{
				CellResponseData data = (CellResponseData) cbe.getData();
				// Only the answer to its own request for its own cell counts, and it unsubscribes
				// once that arrives. An available cell is followed by a Connect request whose
				// outcome comes back as ChangedCellStatus; an unavailable one releases the wait at
				// once.
				if (cbe.getSource() == this)
				{
					if (_iden.equals(data.getIdentity()))
					{
						boolean status = data.getI18NResponsebool();
						// remove this consumer
						SingletonFactory.getBusInstance().removeConsumer(this, "IsCellAvailable");
						if (status)
						{
							// request to connect
							_requestConnect = true;
							_requestCell = _iden;
							SingletonFactory.getBusInstance().fireDataRequest(this, "Connect", _iden);
						}
						else
						{
							_cellNotAvailable = true;
							responseBack = true;
						}
					}
				}
			}
		}
	}
}
