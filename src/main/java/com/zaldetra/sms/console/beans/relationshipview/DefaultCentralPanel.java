/*
 * A Swing panel shows a drill-down tree of cell events on the left, a property view of the
 * selected node's cell on the right, and below them a scrollable grid of read-only text fields,
 * one per relationship field name. The constructor builds a DefaultDataModel from the triggering
 * event and the frame's severity and relationship data, then hands the model's tree and property
 * models to the two views. It also registers a knowledge-base config listener. eventSelected and
 * fillEventDetail fill the text fields, and expanding a tree node drills its children one level
 * deeper through the model. destruct unregisters the listeners and releases the model and views,
 * and this panel must not be used after that call.
 */
package com.zaldetra.sms.console.beans.relationshipview;

import com.zaldetra.sms.beans.mcobject.CellEvent;
import com.zaldetra.sms.beans.mcobject.KbConfigListener;
import com.zaldetra.sms.beans.mcobject.McKbCache;
import com.zaldetra.sms.console.beans.eventop.EventOperationDelegate;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.EventObject;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreePath;

public class DefaultCentralPanel extends BaseCentralPanel
{
    /**
     * Supplies the severity and relation data and the popup menu, and listens to the drill-down
     * view. It is set to null in destruct.
     */
    DefaultMainFrame  _frame = null;
    private JSplitPane  _splitPane;
    private DefaultDrillDownView  _drillDownView;
    private DefaultCellPropView  _cellPropView;
	private JPanel _textFieldPanel;
	private JScrollPane _textFieldScrollPane;
	private JPanel _labelPanel;
	private JPanel _fieldPanel;
	/**
	 * Holds the text fields in the same order as their labels. Each field's name is its
	 * relationship field name, which fillEventDetail and setTextFields use as the slot name to
	 * read from a CellEvent.
	 */
	private Vector _fieldStore = null;    
	/**
	 * The display string last passed to changeDisplay. The config listener reapplies it, and
	 * expandEvent receives it. It stays null until changeDisplay is first called.
	 */
	private String _lastNodeLabel = null;	
	/**
	 * The cell event of the currently selected node, which a double-click opens. It is null when
	 * nothing is selected or when the selected node has no event.
	 */
	private CellEvent _selectedEvent = null;    
    private DefaultDataModel  _model = null;
    private MyDateConfigListener _listener = null;    
	private MyTreeWillExpandListener _treeWillExpandListener = new MyTreeWillExpandListener();
	private MyMouseAdapter _mouseAdapter = new MyMouseAdapter();
	/**
	 * Read once from the max_drilldown_level system property when the class loads. A missing
	 * property or a non-integer value such as "two" leaves it at 1.
	 */
	public static int MAX_DRILL_DOWN_LEVEL = 1;
	static{
		String	level = System.getProperty("max_drilldown_level");
        
		if ( level != null )
        {
			try
			{
				// Any parsable integer is taken as given, including zero or negative values.
				MAX_DRILL_DOWN_LEVEL = Integer.parseInt(level);
			}
			catch ( NumberFormatException nfe )
			{
				MAX_DRILL_DOWN_LEVEL = 1;
			}
        }
	}
    
    /**
     * args element 0 must be a DefaultMainFrame and element 1 a CellEvent. A shorter vector or
     * other types throw at the casts.
     */
    public DefaultCentralPanel(Vector args)
    {
        _frame = (DefaultMainFrame)args.elementAt(0);
        
        CellEvent event = (CellEvent)args.elementAt(1);
        
        _listener = new MyDateConfigListener();
        // The singleton cache keeps this listener, and through it this panel, until destruct
        // removes it.
        McKbCache.getInstance().addKbConfigListener(_listener);


        _model = new DefaultDataModel();
        _model.setSeverities(_frame.getSeverityData());
        _model.setRelation(_frame.getRelationData());
        _model.buildModel(event);
        
        _drillDownView = (DefaultDrillDownView)ViewFactory.createDrillDownView(null);
		// Attached to the tree itself, so every expansion drills the expanded node's children
		// before they are shown.
		_drillDownView.getTree().addTreeWillExpandListener(_treeWillExpandListener);
        _drillDownView.setModel(_model.getEventDrillDownModel());
        _drillDownView.setPreferredSize(new Dimension(280,280));
		_drillDownView.addDelegateMouseListener(_mouseAdapter);
        _cellPropView = (DefaultCellPropView)ViewFactory.createCellPropView(null);
        _cellPropView.setModel(_model.getCellPropModel());
        _cellPropView.setPreferredSize(new Dimension(150,280));
        
        // Both the frame and this panel listen to the drill-down view, and destruct removes both.
        _drillDownView.addListener(_frame);
        _drillDownView.addListener(this);
        
        setLayout(new BorderLayout());
        _splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, true);
        _splitPane.setLeftComponent(_drillDownView);
        _splitPane.setRightComponent(_cellPropView);
        add(_splitPane, BorderLayout.CENTER);

		_textFieldPanel = new JPanel();
		_labelPanel = new JPanel();
		_fieldPanel = new JPanel();
		_fieldStore = new Vector();
		// The names come from the RelationshipView singleton. Each name becomes both a label's
		// text and the matching field's name.
		Vector fields = RelationshipView.getInstance().getRelationshipFields();
		int count = fields.size();
		
		// With zero names the row count is 0. GridLayout accepts this because the column count is
		// 1.
		_labelPanel.setLayout(new GridLayout(count, 1, 0, 5));
		_fieldPanel.setLayout(new GridLayout(count, 1, 0, 5));                

		for (int i=0; i<count; i++)
		{
			String text = (String)fields.elementAt(i);

			JLabel label = new JLabel(text);
			_labelPanel.add(label);

			JTextField field = new JTextField(20);
			field.setName(text);
			field.setEditable(false);
			field.setDisabledTextColor(SystemColor.textText);
			field.setBackground(Color.white);
			_fieldPanel.add(field);

			_fieldStore.addElement(field);        
		}

		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();

		_textFieldPanel.setLayout(gridbag);
		c.fill = GridBagConstraints.BOTH;
		c.insets = new Insets(5,5,5,5);
		c.weighty = 1.0;

		c.gridy = 0;
		// Labels get weight 0.2 and fields 0.8, so extra width is split 1:4 between the columns.
		c.weightx = 0.2;
		c.gridx   = 0;
		gridbag.setConstraints(_labelPanel, c);
		_textFieldPanel.add(_labelPanel);

		c.weightx = 0.8;
		c.gridx   = 1;
		gridbag.setConstraints(_fieldPanel, c);
		_textFieldPanel.add(_fieldPanel);

		_textFieldScrollPane = new JScrollPane();
		_textFieldScrollPane.setViewportView(_textFieldPanel);
		_textFieldScrollPane.setVerticalScrollBarPolicy(
			JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

		// With up to three fields the height is 50+30*count, so 2 fields give 110 and 3 give 140.
		// With more fields the height is capped at 147, and the vertical scroll bar appears as
		// needed.
		if ( count > 3 )
			_textFieldScrollPane.setPreferredSize(new Dimension(200,147));
		else
			_textFieldScrollPane.setPreferredSize(new Dimension(200, 50+30*count));

		Border emptyborder = BorderFactory.createEmptyBorder(10,10,10,10);
		Border etchborder = BorderFactory.createEtchedBorder();
		Border compoundborder = BorderFactory.createCompoundBorder(etchborder, 
			emptyborder);
		// The result is an outer 10-pixel gap, an etched line, then a 10-pixel inner gap.
		Border cb = BorderFactory.createCompoundBorder(emptyborder, 
			compoundborder);
		_textFieldScrollPane.setBorder(cb);
		add(_textFieldScrollPane, BorderLayout.SOUTH);
    }
    
    /**
     * The config listener is removed first, so that a config change cannot reach the fields nulled
     * below. Each listener is detached from the drill-down view before that view's own destruct
     * runs. After this call every other method fails on the null fields.
     */
    public void destruct()
    {
		McKbCache.getInstance().removeKbConfigListener(_listener);
        _listener = null;
        
        _model.destroy();
        _model = null;
        
        _splitPane.remove(_drillDownView);
        _splitPane.remove(_cellPropView);

        _drillDownView.removeListener(_frame);
		_drillDownView.removeDelegateMouseListener(_mouseAdapter);
		_mouseAdapter = null;
        _frame = null;        

		_drillDownView.removeListener(this);
		_drillDownView.getTree().removeTreeWillExpandListener(_treeWillExpandListener);
		_treeWillExpandListener = null;
        _drillDownView.destruct();
        _drillDownView = null;        
        
        _cellPropView.destruct();
        _cellPropView = null;

        removeAll();
        _splitPane = null;

		_labelPanel.removeAll();
		_labelPanel = null;

		_fieldPanel.removeAll();
		_fieldPanel = null;

		_textFieldPanel.removeAll();
		_textFieldPanel = null;

		_textFieldScrollPane.removeAll();
		_textFieldScrollPane = null;

		_fieldStore.removeAllElements();
		_fieldStore = null;
	}
    
    
    /**
     * Passes severity and relationship display changes straight to the model.
     */
    public void changedDisplay(boolean sevChanged, String severities,boolean relationChanged, String relationship)
    {
        _model.changedDisplay(sevChanged, severities, relationChanged, relationship);                
    }
    
    
    /**
     * Walks every tree node depth-first, so children come before their parents. Nodes whose
     * changeDisplay reports a change are repainted at once. For any other node, a new
     * EventDetailConsumer is registered and a detail request is fired for that node's event, and
     * the reply updates the node later. Each call adds one consumer per unchanged node, and each
     * consumer removes itself once its matching reply arrives.
     */
    public void changeDisplay(String display)
    {
        _lastNodeLabel = display;
        DefaultTreeModel treeModel = (DefaultTreeModel)_model.getEventDrillDownModel();
        DefaultMutableTreeNode root = (DefaultMutableTreeNode)treeModel.getRoot();
        
        Enumeration enu = root.depthFirstEnumeration();
        
        while( enu.hasMoreElements() )
        {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode)enu.nextElement();
            
            EventTreeNode treeNode = (EventTreeNode)node.getUserObject();
            
            boolean changed = treeNode.changeDisplay(display);
            
            if( changed )
            {
                treeModel.nodeChanged(node);
            }
            else
            {
                EventDetailConsumer detailConsumer = new EventDetailConsumer(node, display);
                SingletonFactory.getBusInstance().addConsumer(detailConsumer, "retrieve_event_detail");
                SingletonFactory.getBusInstance().fireDataRequest(detailConsumer, "retrieve_event_detail", treeNode.getCellEvent());                                
            }
        }
    }


	/**
	 * Replaces all labels and fields with the given names and resizes the scroll pane by the same
	 * rule as the constructor. The new fields are filled with formatted slot values from the
	 * selected node's event, if there is one. revalidate then lays out the rebuilt panels.
	 */
	public void setTextFields(Vector relationshipFields)
	{	
		int count = relationshipFields.size();
		_fieldStore.removeAllElements();
		_labelPanel.removeAll();
		_fieldPanel.removeAll();
				
		_labelPanel.setLayout(new GridLayout(count, 1, 0, 5));
		_fieldPanel.setLayout(new GridLayout(count, 1, 0, 5));                						

		if ( count > 3 )
			_textFieldScrollPane.setPreferredSize(new Dimension(200,147));
		else
			_textFieldScrollPane.setPreferredSize(new Dimension(200, 50+30*count));
		
		// This is null when nothing is selected, and in that case the new fields stay empty.
		DefaultMutableTreeNode node = (DefaultMutableTreeNode)_drillDownView.getTree().getLastSelectedPathComponent();
		CellEvent event = null;
		if ( null != node )
		{
			EventTreeNode eventnode = (EventTreeNode)node.getUserObject();
			event = eventnode.getCellEvent();
		}

		for (int i=0; i<count; i++)
		{
			String text = (String)relationshipFields.elementAt(i);

			JLabel label = new JLabel(text);
			_labelPanel.add(label);

			JTextField field = new JTextField(20);
			field.setName(text);
			field.setEditable(false);
			field.setDisabledTextColor(SystemColor.textText);
			field.setBackground(Color.white);
			if ( event != null )
			{
				field.setText(event.getFormattedSlotValue(text));
				field.setCaretPosition(0);
			}
			_fieldPanel.add(field);

			_fieldStore.addElement(field);        
		}
		revalidate();
	}


    /**
     * Synchronized, so two fills cannot interleave their writes to the fields.
     */
    public synchronized void fillEventDetail(CellEvent event, boolean isReadable)
    {
        int size = _fieldStore.size();
        if (!isReadable)
        {
            for (int i=0; i<size; i++)
            {
                JTextField field = (JTextField)_fieldStore.elementAt(i);
                String fieldName = field.getName();
                field.setText(null);
				// Without read permission only the CLASS and severity fields are refreshed,
				// case-insensitively, with the raw slot value; the other fields are left
				// empty.
				if ( fieldName.equalsIgnoreCase("CLASS") ||
					 fieldName.equalsIgnoreCase("severity") )
				{
					field.setText(null);
					field.setText(event.getSlotValue(fieldName));
					field.setCaretPosition(0);
				}
            }
        }
        else
        {
            // With read permission, every field shows its formatted slot value.
            // setCaretPosition(0) keeps the start of long values visible.
            for (int i=0; i<size; i++)
            {
                JTextField field = (JTextField)_fieldStore.elementAt(i);
                field.setText(null);
                field.setText(event.getFormattedSlotValue(field.getName()));
                field.setCaretPosition(0);
            }            
        }            
    }
    

    /**
     * Refills the fields only when the given event equals the selected node's event. Clearing the
     * selection and then setting the same path again makes the tree fire selection events, even
     * though the selection ends up unchanged.
     */
    public void refreshEventDetails(CellEvent event)
    {
        DefaultMutableTreeNode select = (DefaultMutableTreeNode)_drillDownView.getTree().getLastSelectedPathComponent();
        if (select != null)
        {        
            EventTreeNode selectNode = (EventTreeNode)select.getUserObject();
            if (selectNode != null)
            {
                CellEvent selectEvent = selectNode.getCellEvent();
                if (selectEvent != null && selectEvent.equals(event))
                {
                    boolean isReadable = event.hasReadPermission(RelationshipView.getInstance().getUserRoles());
                    fillEventDetail(event, isReadable); 
                }
            }
            _drillDownView.getTree().setSelectionPath(null);
            _drillDownView.getTree().setSelectionPath(new TreePath(select.getPath()));
        }
    }

   
	/**
	 * On a knowledge-base config change, reapplies the last display label, if any. It then refills
	 * the fields for the selected event, checking read permission again for the current user
	 * roles.
	 */
	private class MyDateConfigListener implements KbConfigListener
	{
		public void	configChanged(EventObject e)
		{
            if (_lastNodeLabel != null)
            {                       
                changeDisplay(_lastNodeLabel);
            }
    
            DefaultMutableTreeNode select = (DefaultMutableTreeNode)_drillDownView.getTree().getLastSelectedPathComponent();
            if (select != null)
            {
                EventTreeNode selectNode = (EventTreeNode)select.getUserObject();
                if (selectNode != null)
                {
                    CellEvent selectEvent = selectNode.getCellEvent();
                    if (selectEvent != null)
                    {
                        boolean isReadable = selectEvent.hasReadPermission(RelationshipView.getInstance().getUserRoles());
                        fillEventDetail(selectEvent, isReadable); 
					}
                }
            }                      
		}
	}
    
    
    protected void selectRootNode()
    {
        _drillDownView.selectRootNode();
    }

    /**
     * A one-shot receiver of a detail reply for a single tree node. Replies for other events are
     * ignored, and the consumer stays registered until a matching reply arrives.
     */
    private class EventDetailConsumer implements ICBDataConsumer
    {
        private String    _slotName;
        private DefaultMutableTreeNode _node;

        public EventDetailConsumer(DefaultMutableTreeNode node, String slotName)
        {
            _slotName = slotName;        
            _node = node;
        }
        
        public void dataAvailable(IComponentBusEvent cbe)
        {
            if (cbe.getDataType().equals("retrieve_event_detail"))
            {
                EventTreeNode treeNode = (EventTreeNode)_node.getUserObject();    
                
                if (treeNode == null)
                {
                    SingletonFactory.getBusInstance().removeConsumer(this,
                        "retrieve_event_detail");                                
                    return;
                }
                
                // The reply matches only if its source is the very same object as the node's
                // current event, because == compares references.
                if ((CellEvent)cbe.getSource() == treeNode.getCellEvent())
                {
                    SingletonFactory.getBusInstance().removeConsumer(this,
                        "retrieve_event_detail");                                
                    // Any non-null data marks the node as having detail. The string
                    // "not_available" marks the node unavailable and drops its event.
                    // "not_connected" drops the event only, and any other string changes nothing
                    // more. A CellEvent replaces the node's event. In every case the node is then
                    // repainted.
                    if (cbe.getData() != null)
                    {
                        treeNode.setHasDetail(true);
                        if (cbe.getData() instanceof String)
                        {
                            String message = (String)cbe.getData();
                            if (message.equalsIgnoreCase("not_available")) 
                            {
                                treeNode.setAvailable(false);
                                treeNode.setCellEvent(null);
                            }
                            else if (message.equalsIgnoreCase("not_connected"))
                                treeNode.setCellEvent(null);
                        }
                        else
                        {
                            treeNode.setCellEvent((CellEvent)cbe.getData());
                        }
                        
                        DefaultTreeModel treeModel = (DefaultTreeModel)_model.getEventDrillDownModel();                        
                        treeModel.nodeChanged(_node);
                    }
                }
            }
        }
    }
   
	/**
	 * A null node clears the selection state, the property view and every field. Otherwise the
	 * property view shows the node's cell, and the fields are filled from the node's event
	 * according to read permission.
	 */
	public void eventSelected(DefaultMutableTreeNode treeNode)
	{
		if (treeNode == null)
		{
			// unselecting everything
			_selectedEvent = null;
			_cellPropView.setSelectedNode(null);            
			int size = _fieldStore.size();
			for (int i=0; i<size; i++)
			{
				JTextField field = (JTextField)_fieldStore.elementAt(i);
				field.setText(null);
			}
			return;
		}
		
		{
			EventTreeNode node = (EventTreeNode)treeNode.getUserObject();
			_cellPropView.setSelectedNode(node.getCellNodeRef());
			CellEvent event = node.getCellEvent();
			_selectedEvent = event;
			if ( event != null )
			{
				boolean isReadable = event.hasReadPermission(RelationshipView.getInstance().getUserRoles());
				fillEventDetail(event, isReadable);
				// A leaf whose type value is 5, or that comes from another cell, has its sub level
				// loaded on selection, using the last display label.
				if ( treeNode.isLeaf() && (node.getType() == 5 ||
										   node.isFromAnotherCell()) )
				{
					/*
					* Add its sub level
					*/
					_model.expandEvent(treeNode, _lastNodeLabel);
				}
			}
			else
			{
				int size = _fieldStore.size();
				for (int i=0; i<size; i++)
				{
					JTextField field = (JTextField)_fieldStore.elementAt(i);
					field.setText(null);
				}
				// Nodes are marked unavailable by EventDetailConsumer on a "not_available" reply.
				// Selecting one shows a localized message.
				if ( !node.isAvailable() )
				{
					SingletonFactory.getMessageInstance().sendMsg(this,
                        SingletonFactory.getI18NInstance().getResource("misc").getString("im.missing.from.mccs.init"));
				}
			}
		}
	}
	
	
	/**
	 * A double-click opens the details of the current _selectedEvent. Press and release both check
	 * for the popup trigger, because which of them is the trigger differs between platforms.
	 */
	private class MyMouseAdapter extends MouseAdapter
	{
		public void	mouseClicked(MouseEvent e)
		{
			if ( e.getClickCount() == 2 && _selectedEvent != null )
			{
				EventOperationDelegate.getInstance().eventDetails(_selectedEvent);
			} 
		}
		
		public void	mousePressed(MouseEvent e)
		{
			maybeShowPopup(e);
		}

		public void	mouseReleased(MouseEvent e)
		{
			maybeShowPopup(e);
		}

		private void maybeShowPopup(MouseEvent e)
		{
			if (e.isPopupTrigger())
			{
				// The frame's popup menu is shown over the tree at the click position.
				_frame.getPopupMenu().show(_drillDownView.getTree(), e.getX(), e.getY());
			}
		}        
		
	}

	/**
	 * Collapsing does nothing. Expanding a node drills each child that has not been drilled yet,
	 * so grandchildren are loaded one level ahead of what is shown.
	 */
	private class MyTreeWillExpandListener implements TreeWillExpandListener
	{
		public void treeWillCollapse(TreeExpansionEvent event) throws ExpandVetoException
		{
		
		}
		
		public void treeWillExpand(TreeExpansionEvent e) throws ExpandVetoException
		{
			TreePath	path = e.getPath();
			DefaultMutableTreeNode node = (DefaultMutableTreeNode)path.getLastPathComponent();
			if ( !node.isLeaf() )
			{
				int	count = node.getChildCount();
				for (int i=0; i<count; i++)
				{
					DefaultMutableTreeNode	nextChild = (DefaultMutableTreeNode)node.getChildAt(i);
					EventTreeNode	treeNode = (EventTreeNode)nextChild.getUserObject();
					if ( !treeNode.getAlreadyDrilled() )
					{
						// The flag is set before expandEvent runs, so that expanding the same node
						// again never drills a child twice.
						treeNode.setAlreadyDrilled(true);
						_model.expandEvent(nextChild, _lastNodeLabel);
					}
				}
			}
		}
	}
}
