/*
 * A tree view of event nodes in a scrolling viewport that, on selection, makes sure the node's
 * event carries collector roles before telling selection listeners. When roles are missing it runs
 * a chain of asynchronous component-bus requests: event detail if absent, then the cell protocol
 * version and role list if the cell is not yet cached, then the event permission. That permission
 * is parsed into roles, attached to the event, and listeners are notified. Each request uses a
 * private consumer that registers on the bus, reacts only to its own reply and unregisters. Mouse
 * input on the tree is forwarded to one delegate listener.
 */
package com.zaldetra.sms.console.beans.relationshipview;

import com.zaldetra.sms.beans.dataparser.DataParser;
import com.zaldetra.sms.beans.mcobject.CellEvent;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.CellResponseData;
import com.zaldetra.sms.util.CollectorRoles;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.border.Border;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;

public class DefaultDrillDownView extends BaseDrillDownView
{

	/**
	 * Created with the view and set as the viewport content; destruct sets it to null, so getTree
	 * returns null afterwards.
	 */
	private DrillDownItmTree _tree = new DrillDownItmTree();
	private JPopupMenu _popup = null;
	/**
	 * Stays attached to the tree for the view's lifetime and forwards clicks, presses and releases
	 * to _listener.
	 */
	private MyMouseAdapter _mouseAdapter = new MyMouseAdapter();
	/**
	 * Single delegate: adding a second listener replaces the first rather than chaining.
	 */
	private MouseListener _listener = null;

	/**
	 * Static, so it is shared by every instance: maps a cell identifier string to that cell's
	 * parsed role list. Once a cell is present, later selections in any view skip the version and
	 * role queries and go straight to the permission request.
	 */
	private static final HashMap _roleMap = new HashMap();
	private DataParser _dataParser;

	public DefaultDrillDownView()
	{
		super();
		setViewportView(_tree);
		_dataParser = new DataParser();
		// A null node (selection cleared) is ignored. A null event, or one that already has roles,
		// notifies listeners at once; otherwise notification waits for the bus chain to finish.
		_tree.addTreeSelectionListener(new TreeSelectionListener()
		{

			public void valueChanged(TreeSelectionEvent e)
			{
				DefaultMutableTreeNode node = (DefaultMutableTreeNode)_tree.getLastSelectedPathComponent();
				if(node != null)
				{
					EventTreeNode eventNode =(EventTreeNode) node.getUserObject();
					CellEvent event = eventNode.getCellEvent();
					if ( event != null && !event.hasRoles() )
					{
						// Detail comes first because EventDetailConsumer replaces the node's event
						// with the detailed one and then continues with queryCollectorRoles
						// itself.
						if (!eventNode.hasDetail())
						{
							// request for detail first
							EventDetailConsumer detailConsumer = new EventDetailConsumer(node);
							// The consumer is registered before the request is fired so it is
							// listening when the reply is delivered.
							SingletonFactory.getBusInstance().addConsumer(detailConsumer, "retrieve_event_detail");
							SingletonFactory.getBusInstance().fireDataRequest(detailConsumer, "retrieve_event_detail", (Object) event);
						} else
						{
							queryCollectorRoles(node,event);
						}
					}
					else
					{
						fireEventSelectedEvent(node);
					}
				}
			}
		});
		_tree.addMouseListener(_mouseAdapter);
		_tree.setCellRenderer(new EventTreeNodeRenderer());
		_tree.setRootVisible(true);
		// The etched border is the outer one and the 10-pixel empty border pads inside it.
		Border emptyborder = BorderFactory.createEmptyBorder(10, 10, 10, 10);
		Border etchborder = BorderFactory.createEtchedBorder();
		Border compoundborder = BorderFactory.createCompoundBorder(etchborder, emptyborder);
		setBorder(compoundborder);
	}

	/**
	 * Called both from the selection listener and from bus callbacks once roles are set; the size
	 * is read once before the loop, and nothing happens when the inherited list is null or empty.
	 */
	private void fireEventSelectedEvent(DefaultMutableTreeNode node)
	{
		if(_listeners != null && !_listeners.isEmpty())
		{
			int size = _listeners.size();
			for(int i = 0; i < size; i++)
			{
				IEventSelectedListener listener = (IEventSelectedListener)_listeners.elementAt(i);
				listener.eventSelected(node);
			}

		}
	}

	/**
	 * The argument is cast to TreeModel, so any other type throws ClassCastException; null clears
	 * the tree.
	 */
	public void setModel(Object model)
	{
		_tree.setModel((TreeModel)model);
		if(model == null)
		{
			return;
		}

	}

	public JTree getTree()
	{
		return _tree;
	}

	public void setPopup(JPopupMenu popup)
	{
		_popup = popup;
	}

	public void addDelegateMouseListener(MouseListener l)
	{
		_listener = l;
	}

	/**
	 * Removal is by identity, so passing a listener other than the current delegate leaves the
	 * delegate in place.
	 */
	public void removeDelegateMouseListener(MouseListener l)
	{
		if(_listener == l)
			_listener = null;
	}

	/**
	 * The root is visible, so row 0 is the root; selecting it triggers the same selection handling
	 * as a user click.
	 */
	protected void selectRootNode()
	{
		_tree.setSelectionRow(0);
	}

	/**
	 * The mouse adapter is removed from the tree before the field is cleared; after this call the
	 * inherited listener list is null as well.
	 */
	public void destruct()
	{
		setViewportView(null);
		_popup = null;
		_tree.setModel(null);
		_tree.removeMouseListener(_mouseAdapter);
		_tree.setCellRenderer(null);
		_mouseAdapter = null;
		_tree = null;
		_listeners.removeAllElements();
		_listeners = null;
	}

	/**
	 * Branches on the shared cache: an unknown cell starts with the protocol-version query, whose
	 * consumers later issue the permission request; a known cell asks for permission directly.
	 */
	private void queryCollectorRoles(DefaultMutableTreeNode treeNode, CellEvent event)
	{
		if (!_roleMap.containsKey(event.getCell().toString()) )
		{
			CellVersionConsumer cellVersionConsumer = new CellVersionConsumer(treeNode);
			SingletonFactory.getBusInstance().addConsumer(cellVersionConsumer, "GetCellProtocolVersion");
			SingletonFactory.getBusInstance().fireDataRequest(cellVersionConsumer, "GetCellProtocolVersion", event.getCell());
		}
		else
		{
			//The cell roles are known for the cell.
			//Proceed with the query for event permission.
			Vector vec = new Vector();
			vec.addElement(event.getCell());
			// The request payload is a two-element vector, cell first then event handle, the same
			// shape built in CellRoleV2 and CellRoleV3.
			vec.addElement(event.getEventHandle());
			EventPermissionConsumer eventPerConsumer = new EventPermissionConsumer(treeNode);
			SingletonFactory.getBusInstance().addConsumer(eventPerConsumer, "GetEventPermission");
			SingletonFactory.getBusInstance().fireDataRequest(eventPerConsumer, "GetEventPermission", vec);
		}
	}

	/**
	 * Rebuilds the permission reply as exactly three count-prefixed groups, each a count n
	 * followed by n tokens. For example "2 a b 0 1 c x" becomes "2 a b 0 1 c " and the trailing
	 * "x" is dropped. Too few tokens throw NoSuchElementException and a non-numeric count throws
	 * NumberFormatException.
	 */
	private CollectorRoles getCollectorRoles(String data, String cellName)
	{

		StringBuffer sb = new StringBuffer();
		StringTokenizer st = new StringTokenizer(data," ");
		for (int i=3; i>0; i--)
		{
			String numStr = st.nextToken();
			sb.append(numStr);
			sb.append(" ");
			int numSets = Integer.parseInt(numStr);
			for (int j=0;j<numSets; j++)
			{
				sb.append(st.nextToken());
				sb.append(" ");
			}
		}
		// The role list cached for cellName is passed alongside the rebuilt string; if the cell is
		// not in the cache, the lookup yields null.
		return _dataParser.parseRoleBitMaskSet((LinkedList)_roleMap.get(cellName), sb.toString());
	}

	
	/**
	 * Receives the permission reply for one tree node, attaches the parsed roles to that node's
	 * event and only then notifies the selection listeners.
	 */
	private class EventPermissionConsumer implements ICBDataConsumer
	{
		DefaultMutableTreeNode _treeNode;

		public EventPermissionConsumer(DefaultMutableTreeNode treeNode)
		{
			super();
			_treeNode= treeNode;
		}

		/* (non-Javadoc)
		 * @see com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer#dataAvailable(com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent)
		 */
		public synchronized void dataAvailable(IComponentBusEvent cbe)
		{
			// The bus may deliver events meant for other consumers; only a reply whose source is
			// this instance is handled.
			if (cbe.getSource() == this)
			{
				CellResponseData data = (CellResponseData)cbe.getData();
				SingletonFactory.getBusInstance().removeConsumer(this, "GetEventPermission");
				String permission = data.getI18NResponseStr();

				// A reply of one character or less after trimming is ignored, so the event stays
				// without roles and no listener is notified.
				if (permission.trim().length() > 1)
				{
					// The reply's identity string is the cache key here, so it must match the key
					// under which the role consumers stored the cell's roles.
					CollectorRoles roles = getCollectorRoles(permission, data.getIdentity().toString());
					CellEvent event = null;
					EventTreeNode node = (EventTreeNode)_treeNode.getUserObject();
					event = node.getCellEvent();
					event.setRoles(roles);
					fireEventSelectedEvent(_treeNode);
				}
			}
		}
	}

	/**
	 * Handles the GetRoles reply used for protocol version 0: caches the parsed roles, then
	 * requests the event permission. A NAK or ERR reply is only logged, which ends the chain for
	 * that selection.
	 */
	private class CellRoleV2 implements ICBDataConsumer
	{
		DefaultMutableTreeNode _treeNode;

		public CellRoleV2(DefaultMutableTreeNode treeNode)
		{
			super();
			_treeNode= treeNode;
		}

		/* (non-Javadoc)
		 * @see com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer#dataAvailable(com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent)
		 */
		public synchronized void dataAvailable(IComponentBusEvent cbe)
		{
			if (cbe.getSource() == this)
			{
				CellResponseData data = (CellResponseData)cbe.getData();
				SingletonFactory.getBusInstance().removeConsumer(this, "GetRoles");
				if (data.isACK())
				{
					CellIdentifier myCell = data.getIdentity();
					String roleData = data.getI18NResponseStr();

					LinkedList cellRoles = _dataParser.parseCellRoles(roleData);
					// Caching before the permission request ensures getCollectorRoles finds the
					// role list when the permission reply arrives.
					_roleMap.put(myCell.toString(),cellRoles);
					SingletonFactory.getDebugInstance().debugIt("Roles retrieved and parsed: " + cellRoles, 1);

					EventTreeNode node = (EventTreeNode)_treeNode.getUserObject();
					CellEvent event = node.getCellEvent();

					Vector vec = new Vector();
					vec.addElement(event.getCell());
					vec.addElement(event.getEventHandle());
					EventPermissionConsumer eventPerConsumer = new EventPermissionConsumer(_treeNode);
					SingletonFactory.getBusInstance().addConsumer(eventPerConsumer, "GetEventPermission");
					SingletonFactory.getBusInstance().fireDataRequest(eventPerConsumer, "GetEventPermission", vec);
				}
				else if (data.isNAK())
				{
					SingletonFactory.getDebugInstance().debugIt("NAK: " + data.getI18NResponseStr(),2);
				}
				else if (data.isERR())
				{
					SingletonFactory.getDebugInstance().debugIt("ERR: " + data.getI18NResponseStr(), 3);
				}
			}
		}
	}

	/**
	 * Same steps as CellRoleV2, but for the ListRoleNames reply used when the protocol version is
	 * 1 or higher.
	 */
	private class CellRoleV3 implements ICBDataConsumer
	{
		DefaultMutableTreeNode _treeNode;

		public CellRoleV3(DefaultMutableTreeNode treeNode)
		{
			super();
			_treeNode= treeNode;
		}

		/* (non-Javadoc)
		 * @see com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer#dataAvailable(com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent)
		 */
		public synchronized void dataAvailable(IComponentBusEvent cbe)
		{
			if (cbe.getSource() == this)
			{
				CellResponseData data = (CellResponseData)cbe.getData();
				SingletonFactory.getBusInstance().removeConsumer(this, "ListRoleNames");
				if (data.isACK())
				{
					CellIdentifier myCell = data.getIdentity();
					String roleData = data.getI18NResponseStr();

					LinkedList cellRoles = _dataParser.parseCellRoles(roleData);
					_roleMap.put(myCell.toString(),cellRoles);
					SingletonFactory.getDebugInstance().debugIt("Dynamic roles retrieved and parsed: " + cellRoles, 1);

					EventTreeNode node = (EventTreeNode)_treeNode.getUserObject();
					CellEvent event = node.getCellEvent();

					Vector vec = new Vector();
					vec.addElement(event.getCell());
					vec.addElement(event.getEventHandle());
					EventPermissionConsumer eventPerConsumer = new EventPermissionConsumer(_treeNode);
					SingletonFactory.getBusInstance().addConsumer(eventPerConsumer, "GetEventPermission");
					SingletonFactory.getBusInstance().fireDataRequest(eventPerConsumer, "GetEventPermission", vec);
				}
				else if (data.isNAK())
				{
					SingletonFactory.getDebugInstance().debugIt("NAK: " + data.getI18NResponseStr(),2);
				}
				else if (data.isERR())
				{
					SingletonFactory.getDebugInstance().debugIt("ERR: " + data.getI18NResponseStr(), 3);
				}
			}
		}
	}

	/**
	 * Reads the cell's protocol version and picks the role query to match: 0 uses GetRoles with
	 * the cell alone, 1 or more uses ListRoleNames with the cell plus an Integer argument.
	 */
	private class CellVersionConsumer implements ICBDataConsumer
	{
		DefaultMutableTreeNode _treeNode;

		public CellVersionConsumer(DefaultMutableTreeNode treeNode)
		{
			super();
			_treeNode= treeNode;
		}

		/* (non-Javadoc)
		 * @see com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer#dataAvailable(com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent)
		 */
		public synchronized void dataAvailable(IComponentBusEvent cbe)
		{
			if (cbe.getSource() == this)
			{
				CellResponseData data = (CellResponseData)cbe.getData();
				SingletonFactory.getBusInstance().removeConsumer(this, "GetCellProtocolVersion");
				if (data.isACK())
				{
					CellIdentifier cell = data.getIdentity();
					int version = data.getI18NResponseint();

					SingletonFactory.getDebugInstance().debugIt("Protocol Version detected for cell " + cell + "=" + version,1);
					if (version == 0)
					{
						//Query for roles
						CellRoleV2 role2Consumer = new CellRoleV2( _treeNode);
						SingletonFactory.getBusInstance().addConsumer(role2Consumer, "GetRoles");
						SingletonFactory.getBusInstance().fireDataRequest(role2Consumer, "GetRoles", cell);
					}
					else if (version >= 1)
					{
						//Query for roles
						CellRoleV3 role3Consumer = new CellRoleV3( _treeNode);
						SingletonFactory.getBusInstance().addConsumer(role3Consumer, "ListRoleNames");
						Vector v = new Vector();
						v.add(cell);
						// ListRoleNames takes a vector rather than a bare cell, so the cell and
						// the integer travel together.
						v.add(new Integer(0));
						SingletonFactory.getBusInstance().fireDataRequest(role3Consumer, "ListRoleNames", v);
					}
					else
					{
						// Negative versions reach here and are only logged, so no roles are
						// fetched and listeners are not notified.
						SingletonFactory.getDebugInstance().debugIt("Unsupported protocol version detected for cell " + cell + "=" + version,1);
					}
				}
				else if (data.isNAK())
				{
					SingletonFactory.getDebugInstance().debugIt("NAK: " + data.getI18NResponseStr(),2);
				}
				else if (data.isERR())
				{
					SingletonFactory.getDebugInstance().debugIt("ERR: " + data.getI18NResponseStr(), 3);
				}
			}
		}
	}

	/**
	 * Receives the detailed event for one node and keeps the CellEvent instance that was current
	 * when the request was made, so late replies can be matched against it.
	 */
	private class EventDetailConsumer implements ICBDataConsumer
	{
		DefaultMutableTreeNode _treeNode;
		CellEvent _event;

		public EventDetailConsumer(DefaultMutableTreeNode node)
		{
			super();
			_treeNode = node;
			_event = ((EventTreeNode)node.getUserObject()).getCellEvent();
		}
		
		public void dataAvailable(IComponentBusEvent cbe)
		{
			// The source must be the exact CellEvent instance this consumer requested, compared by
			// identity. Otherwise the consumer stays registered and waits. If the node's event has
			// since been replaced or cleared, the consumer unregisters without handling the reply.
			if (cbe.getDataType().equals("retrieve_event_detail"))
			{
				EventTreeNode node = (EventTreeNode)_treeNode.getUserObject();
				if(node == null || (CellEvent)cbe.getSource() != _event)
				{
					return;
				}
				// The node's event was replaced or cleared while the request was outstanding, so
				// the reply is stale.
				if(node.getCellEvent() != _event)
				{
					SingletonFactory.getBusInstance().removeConsumer(this, "retrieve_event_detail");
					return;
				}
				SingletonFactory.getBusInstance().removeConsumer(this, "retrieve_event_detail");
				CellEvent oldEvent = node.getCellEvent();
				SingletonFactory.getDebugInstance().debugIt("received response for PRODUCE_EVENT_DETAIL request for event "
															 + oldEvent.getEventClass()+ " with ueid " + oldEvent.getUEID(), 1);
				// A null reply leaves the consumer unregistered and the node unchanged, with
				// hasDetail still false.
				if(cbe.getData() != null)
				{
					// hasDetail is set for string and event replies alike, so a later selection of
					// this node does not request detail again.
					node.setHasDetail(true);
					if(cbe.getData() instanceof String)
					{
						String message = (String)cbe.getData();
						if(message.equalsIgnoreCase("not_available"))
						{
							SingletonFactory.getDebugInstance().debugIt("the cell " + oldEvent.getCellId().toString() + " is not available",2);
							node.setAvailable(false);
							// Clearing the event means a later selection of this node takes the
							// null-event path and notifies listeners without querying roles.
							node.setCellEvent(null);
						}
						else if(message.equalsIgnoreCase("not_connected"))
						{
							SingletonFactory.getDebugInstance().debugIt("the cell " + oldEvent.getCellId().toString() + " cannot be connected",2);
							node.setCellEvent(null);
						}
						((DefaultTreeModel)_tree.getModel()).nodeChanged(_treeNode);
					}
					else
					{
						// Any non-string reply is cast to CellEvent; it replaces the node's event
						// and the role chain continues for the new event.
						CellEvent newEvent = (CellEvent)cbe.getData();
						node.setCellEvent(newEvent);
						queryCollectorRoles(_treeNode,newEvent);
					}
				}
			}
		}
	}

	/**
	 * Forwards only clicked, pressed and released events to the current delegate; the other
	 * MouseAdapter callbacks stay empty, and nothing happens when no delegate is set.
	 */
	private class MyMouseAdapter extends MouseAdapter
	{
		public void mouseClicked(MouseEvent e)
		{
			if(_listener != null)
				_listener.mouseClicked(e);
		}

		public void mousePressed(MouseEvent e)
		{
			if(_listener != null)
			{
				_listener.mousePressed(e);
			}
		}

		public void mouseReleased(MouseEvent e)
		{
			if(_listener != null)
			{
				_listener.mouseReleased(e);
			}
		}

		private MyMouseAdapter()
		{
			super();
		}
	}
}
