package com.zaldetra.sms.console.beans.eventvieweditor;

import com.zaldetra.sms.console.util.MsgUtil;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceContext;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class EventViewEditMediator extends AbstractMediator implements DropTargetListener, DragSourceListener, DragGestureListener
{
	/**
	 * the theEditor reference
	 */
	protected EventViewEditor theEditor = null;	
	
	/**
	 * all the buttons maybe used here
	 */
	protected JButton okButton = null;
	protected JButton cancelButton = null;
		
	/**
	 * states of this meditor
	 */
	protected boolean _isChanged = false;
	protected boolean _isSaved = false;
	
	/**
	 * tree, list, components
	 */
	private JTree theTree = null;
	private DefaultTreeModel treeModel = null;
	
	private JList theList = null;
	private DefaultListModel listModel = null;
		
	private JMenuItem filterEditorItem = null;
	private JMenuItem slotOrderItem = null;
	
	private JButton leftButton = null;
	private JButton rightButton = null;
	
	private MyTreeNode _currentItem = null;			
	
	private DropTarget treeTarget = null;
	private DragSource treeSource = null;
	private DropTarget listTarget = null;
	private DragSource listSource = null;
	
	/**
	 * TREE_SOURCE and TREE_TARGET are both 0, and LIST_SOURCE and LIST_TARGET are both 1.
	 * currentSource starts at 0, so until the first gesture it reads as a tree drag. Compare
	 * currentSource only with the *_SOURCE values and currentTarget only with the *_TARGET values.
	 */
	private static short TREE_SOURCE = 0;  // tree is the drag source
	private static short TREE_TARGET = 0;  // drop to which one (1:list / 0:tree)
	
	private static short LIST_SOURCE = 1;  // list is the drag source
	private static short LIST_TARGET = 1;  // drop to which one (1:list / 0:tree)
	
	private short currentSource = 0;  // which one is the current drag source
	private short currentTarget = 0;  // which the current drop target
	
	private MyTreeNode draggedNode = null;
	private MyTreeNode droppedNode = null;
	
	private Object selected = null;
	
	/**
	 * relevant to the view user updated	 
	 */
	private String viewName = null;
	private boolean isCurrentView = false;
	
	/** when user starts dragging click on tree */
	private boolean startDragging = false;
	
	/**
	 * true if user updates the global mccs data (filter or slotorder) in file system and its
	 * corresponding editor is still opened
	 */
	private boolean _mccsSwitched = false;
		
	/**
	 * ACl's relative security issue
	 * true if he/she is able to edit global settings
	 */
	private boolean editGlobal = false;
	
	/**
	 * true if he/she is able to edit person's settings
	 */
	private boolean editPersonal = false;	
	
	/**
	 * Constructor, pass the handle references of the tree, the list and the theEditor to this one
	 * 
	 * @param editor
	 * @param tree
	 * @param list
	 */
	public EventViewEditMediator(EventViewEditor editor, JTree tree, JList list)
	{
		this.theEditor = editor;
		
		/** window listener */
		this.theEditor.addWindowListener(new WindowAdapter(){
			public void windowClosing(WindowEvent e)
			{
				if (_isChanged) // true if state changes
				{
					/* show the confirm dialog */
					int status = SaveConfirmCoordinator.getConfirmDialog(theEditor);
					// Status 2 returns without closing the editor. Status 1 closes and discards.
					// Status 0 writes out data first.
					if (status == 2)   // cancel
					{
						return ;
					}
					else if (status == 1)   // close without saving
					{
						
					}
					else if(status == 0)   // save before closing
					{
						theEditor.writeOutData();
					}
				}							
				
				closeWindowEvent(); 	
				
				/** destroy the whole pop-up menu */
				PopupMenuCache.getInstance().editorClose();
			}
		});
														
		/* set the jtree and relative objects */			
		theTree = tree; 
		tree.setCellRenderer(new MyTreeCellRenderer());
		// The casts require the tree to use a DefaultTreeModel and the list a DefaultListModel.
		treeModel = (DefaultTreeModel)theTree.getModel();
				
		tree.addTreeSelectionListener(new MyTreeSelectionListener());
		tree.addMouseListener(new MyMouseListener());
										
		/* init the list and the relative things */					
		theList = list;
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		list.setCellRenderer(new MyListCellRenderer());
		listModel = (DefaultListModel)list.getModel();
		
		list.addMouseListener(new MyMouseListener());		
		list.addListSelectionListener(new MyListSelectionListener());
		
		/* Drag & drop support part */
		treeTarget = new DropTarget(theTree, this);
		treeSource = new DragSource();
		treeSource.createDefaultDragGestureRecognizer(
				theTree, 
                DnDConstants.ACTION_COPY_OR_MOVE, 
                this);
		
		listTarget = new DropTarget(theList, this);
		listSource = new DragSource();
		listSource.createDefaultDragGestureRecognizer(
				theList, DnDConstants.ACTION_MOVE, this);		
	}

	/**
	* it operates nothing in the method.
	*/
	public void register(Object obj)
	{
		//nothing to do here
	}		
	
	/**
	 * register the buttons for this meditor
	 * 
	 * @param button one of the left, right, ok or cancel buttons, identified by its name
	 */
	public void register(JButton button)
	{
		// Names are matched ignoring case, and any other name is ignored. The button must have a
		// name set.
		if (button.getName().equalsIgnoreCase("left"))
		{
			leftButton = button;
			
			leftButton.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent event)
				{
					if (checkBeforeAdding())
					{
						addElement();	
					}
					
					// The button is disabled after every click, whether or not the action ran. The
					// selection listeners enable it again.
					leftButton.setEnabled(false);
				}				
			});
		}		
		else if (button.getName().equalsIgnoreCase("right"))
		{
			rightButton = button;
			
			rightButton.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent event)
				{
					if (checkBeforeRemove())
					{
						removeElement();
					}					
					
					rightButton.setEnabled(false);	
				}
			});
		}
		
		else if (button.getName().equalsIgnoreCase("ok"))
		{
			this.okButton = button;	
			
			okButton.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e)
				{
					theEditor.writeOutData();
					closeWindowEvent();	
					
					/** destroy the whole pop-up menu */
					PopupMenuCache.getInstance().editorClose();
				}		
			});
		}
		else if (button.getName().equalsIgnoreCase("cancel"))
		{
			this.cancelButton = button;

			cancelButton.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e)
				{
					// Nothing is written here, but closeWindowEvent may still save when the mccs
					// data was switched.
					closeWindowEvent();
					
					/** destroy the whole pop-up menu */
					PopupMenuCache.getInstance().editorClose();
				}		
			});
		}		
	}
	
	/**
	 * set the default variable before the registered components show up
	 */
	public void initialState()
	{
		// Both the left and right buttons must be registered before this runs. Privileges are
		// re-read from the ACL on every call. Either the filter privilege or the slot order
		// privilege grants edit rights for that scope.
		this._isChanged = false;
		this._isSaved = true;
				
		leftButton.setEnabled(false);
		rightButton.setEnabled(false);
		
		this._mccsSwitched = false;
		
		/** security issue */
		editGlobal = false;		
		editPersonal = false;				
		
		if (EventViewSingletonFactory.getAclInstance().isAccessEnabled("events_tab_edit_global_event_filter") || 
			EventViewSingletonFactory.getAclInstance().isAccessEnabled("events_tab_edit_global_slot_order"))
		{
			editGlobal = true;	
		}
		
		if (EventViewSingletonFactory.getAclInstance().isAccessEnabled("events_tab_edit_user_event_filter") ||
			EventViewSingletonFactory.getAclInstance().isAccessEnabled("events_tab_edit_user_slot_order"))
		{
			editPersonal = true;	
		}
	}
			
	public boolean getIsChanged()
	{
		return _isChanged;
	}		
	
	public void setIsSaved(boolean isSaved)
	{
		this._isSaved = isSaved;
		/** then the _isChanged is just reversed */
		this.fireIsChangeEvent(!isSaved);
		
		/** reset ... */
		_mccsSwitched = false;
	}
	
	protected void setMccsSwitched(boolean isSwitched)
	{
		_mccsSwitched = isSwitched;
	}
	
	protected boolean isMccsSwitched()
	{
		return _mccsSwitched;
	}
	
	/**
	 * This does nothing here. MyDocumentListener routes inserts and removals to it so that a
	 * subclass can react.
	 */
	protected void textChanged(DocumentEvent e)
	{
		/* do nothing here */
	}
	
	protected void fireIsChangeEvent(boolean isChanged)
	{
		// Marking a change always clears _isSaved. Clearing the change flag does not set _isSaved.
		this._isChanged = isChanged;
		if (_isChanged)
		{
			_isSaved = false;
		}
	}
	
	/**
	 * close window operation
	 */
	protected void closeWindowEvent()
	{		
		theEditor.setVisible(false);	
		theEditor._showMe = false;
		
		// Unsaved changes are written to disk on close only when the mccs data was switched
		// meanwhile. initialState then resets the flags and re-reads the privileges.
		if (_isChanged && !_isSaved && _mccsSwitched) // unsaved changes while the mccs data was switched
		{
			theEditor.cacheInData();
			theEditor.writeData2Disk();
			
			/** re-initialize the default variables */
			initialState();
		}
	}	
	
	public void dragDropEnd(DragSourceDropEvent event)
	{		
		startDragging = false;
	}	
	
	public void dragEnter(DragSourceDragEvent event)
	{
	}
	
	public void dragExit(DragSourceEvent dse)
	{		
        DragSourceContext dsc = dse.getDragSourceContext();
        
        dsc.setCursor(DragSource.DefaultMoveNoDrop);
	}
	
	public void dragOver(DragSourceDragEvent event)
	{
        DragSourceContext dsc = event.getDragSourceContext();
		 
		if (currentSource == this.TREE_SOURCE)
		{			
			if (event.getDropAction() == DnDConstants.ACTION_MOVE)
			{
				dsc.setCursor(DragSource.DefaultMoveDrop);
			}
			else if (event.getDropAction() == DnDConstants.ACTION_COPY)
			{
				dsc.setCursor(DragSource.DefaultCopyDrop);
			}
			else
			{
				dsc.setCursor(DragSource.DefaultMoveNoDrop);
			}
		}
		else if (currentSource == this.LIST_SOURCE)
		{
			// A drag from the list always shows the copy cursor, matching the copy done on a drop
			// onto the tree.
			dsc.setCursor(DragSource.DefaultCopyDrop);
		}		
	}
	
	public void dropActionChanged(DragSourceDragEvent dsde)
	{
		//do nothing if not change the cursor's style
	}
	
	public void dragEnter(DropTargetDragEvent event)
	{
		/* we'll accept any kinds of drag */
		event.acceptDrag(
		        DnDConstants.ACTION_MOVE |
		        DnDConstants.ACTION_COPY);
	}
	
	public void dragExit(DropTargetEvent dte)
	{
		
	}
	
	public void dragOver(DropTargetDragEvent event)
	{
		DropTarget target = (DropTarget)event.getSource();

		if (target.getComponent() instanceof JTree)
		{			
			int row = theTree.getClosestRowForLocation(event.getLocation().x, event.getLocation().y);
	        TreePath path = theTree.getPathForRow(row);
	        
	        MyTreeNode node = (MyTreeNode)path.getLastPathComponent();
	        	        
	        if (node.getNodeType() != 0)
	        {	        		        	
	        	theTree.clearSelection();
	        	event.rejectDrag();	       	        
	        }
	        else
	        {
	        	// Selecting the row is how the target is handed over: checkBeforeAdding and
	        	// orderElement read the drop folder from the tree's last selected node. Only type
	        	// 0 (folder) rows stay selected; any other row clears the selection and rejects
	        	// the drag.
	        	theTree.setSelectionRow(row);
	        }	        	       					
		}
		else   // dragged from tree to list
		{
			if (currentSource == TREE_SOURCE)
			{			      
				// locationToIndex returns the nearest row, so the list highlight follows the
				// cursor even below the last item.
				int index = this.theList.locationToIndex(event.getLocation());
				if (!this.theList.isSelectedIndex(index))
				{
					this.theList.setSelectedIndex(index);					
				}				
			}
		}
	}
	
	/**
	 * default operation: COPY
	 * If it's from tree to list, the operation should be MOVE (DnDConstants.ACTION_MOVE)
	 * If it's from list to tree, the operation should be COPY(DnDConstants.ACTION_COPY)
	 */
	public void drop(DropTargetDropEvent event)
	{		
		DropTarget target = (DropTarget)event.getSource();

		/**
		 *  get the target (tree or list), i.e. drop to which receiver
		 */
		if (target.getComponent() instanceof JTree)
		{
			currentTarget = TREE_TARGET;
		}
		else           // otherwise, it's a JList
		{
			currentTarget = LIST_TARGET;
		}				
		
		/**
		 * try to fetch the transfer data (in string form) here
		 */		
		try
		{
			Transferable transferable = event.getTransferable();
			
			if (transferable.isDataFlavorSupported(DataFlavor.stringFlavor))
			{
				String tempData = (String)transferable.getTransferData(DataFlavor.stringFlavor);
												
				// List to list is refused. List to tree adds a copy. Tree to list removes the slot
				// order. Tree to tree moves it on MOVE or adds a copy on COPY.
				if (currentSource==LIST_SOURCE && currentTarget==LIST_TARGET)
				{
					/* do nothing here*/
					event.rejectDrop();
					event.getDropTargetContext().dropComplete(true);					
				}
				else if (currentSource == LIST_SOURCE && currentTarget == TREE_TARGET)
				{
					// The drop is reported complete before checkBeforeAdding runs. A failed check
					// therefore only shows a message, and the drag source still sees a finished
					// COPY.
					event.acceptDrop(DnDConstants.ACTION_COPY);
					event.getDropTargetContext().dropComplete(true);										
					
					boolean valid = this.checkBeforeAdding();
					if (valid == true)
					{
						this.addElement();	
					}								
				}
				else if (currentSource == TREE_SOURCE && currentTarget == LIST_TARGET)
				{					
					event.acceptDrop(DnDConstants.ACTION_MOVE);
					event.getDropTargetContext().dropComplete(true);
					
					boolean passed = this.checkBeforeRemove();
					if (passed == true)
					{
						this.removeElement();
					}
				}
				else if (currentSource == TREE_SOURCE && currentTarget == TREE_TARGET)
				{					
					if (event.getDropAction() == DnDConstants.ACTION_MOVE)
					{
						event.acceptDrop(DnDConstants.ACTION_MOVE);
						event.getDropTargetContext().dropComplete(true);
						
						orderElement();					
					}
					else if (event.getDropAction() == DnDConstants.ACTION_COPY)
					{
						event.acceptDrop(DnDConstants.ACTION_COPY);
						event.getDropTargetContext().dropComplete(true);
						
						boolean valid = this.checkBeforeAdding();
						if (valid == true)
						{
							this.addElement();	
						}
					}
					else
					{
						event.rejectDrop();          // reject the dragged object
				        event.getDropTargetContext().dropComplete(true);
					}
				}
			}
			else
			{
				event.rejectDrop();          // reject the dragged object
		        event.getDropTargetContext().dropComplete(true);
			}
		}
		catch(IOException exception)
		{
			event.rejectDrop(); 
			event.getDropTargetContext().dropComplete(true);
			
			exception.printStackTrace();
			EventViewSingletonFactory.getMessageSiteInstance().sendErrorMsg(theEditor, true, exception.toString());
			return;
		}
		catch(UnsupportedFlavorException ufException)
		{
			event.rejectDrop();          // reject the dragged object
		    event.getDropTargetContext().dropComplete(true);
		    
			ufException.printStackTrace();
			EventViewSingletonFactory.getMessageSiteInstance().sendErrorMsg(theEditor, true, ufException.toString());
			return;
		}
		finally
		{	
			// This runs on every exit from drop, including the returns in both catch blocks. After
			// a drop, draggedNode and selected stay null until a selection listener or a new
			// gesture sets them again. The left and right buttons depend on both.
			startDragging = false;
			droppedNode = null;
			draggedNode = null;
			selected = null;
			leftButton.setEnabled(false);
			rightButton.setEnabled(false);
		}
	}
	
	public void dropActionChanged(DropTargetDragEvent dtde)
	{		
		/* do nothing here, if don't wan't to change the cursor's style */		
	}
	
	public void dragGestureRecognized(DragGestureEvent event)
	{
		/**
		 * if it's a JTree start to drag, and the selected node is not a group 
		 * node or a name-only node, a move style is specified (change in dragOver event). 
		 */
		if (event.getComponent() instanceof JTree)
		{			
			currentSource = TREE_SOURCE;
			/* get the jtree's selected node value */
			selected = theTree.getLastSelectedPathComponent();
			if (selected != null)
			{
				/* only the node that's type of 2 can be dragged */
				if (((MyTreeNode)selected).getNodeType() == 2)
				{
					draggedNode = (MyTreeNode)selected;
					
					// we just want to use String flavor
					// so construct String here
					StringSelection text = 
			            new StringSelection(draggedNode.toString());
					
					/* pass the String object as the transfer data */
					/* specify the copy style first */
					if (event.getDragAction() == DnDConstants.ACTION_COPY)
				    {
						treeSource.startDrag(event, DragSource.DefaultCopyDrop, 
				                text, this);
				    }
					else if (event.getDragAction() == DnDConstants.ACTION_MOVE)
					{
						treeSource.startDrag(event, DragSource.DefaultMoveDrop, 
				                text, this);
					}
					
					// startDragging is set even when the drag action was neither COPY nor MOVE and
					// no drag was started.
					startDragging = true;
				}
			}
		}
		else
		{
			// The list recognizer allows only MOVE, yet the list drag always shows the copy
			// cursor. drop treats a list-to-tree drop as COPY.
			currentSource = LIST_SOURCE;
			selected = theList.getSelectedValue();
			if (selected != null)
			{
				
				/**
				 * we just want to use String flavor
				 * so construct String here
				 */
				StringSelection text = 
		            new StringSelection(selected.toString());
				
				/**
				 * pass the String object as the transfer data;
				 * the copy style is what we want
				 */					
				listSource.startDrag(event, DragSource.DefaultCopyDrop, 
		                text, this);
			}
		}
	}		
	
	private boolean checkBeforeAdding()
	{						
		/* get the droppedNode(a folder which selected) from the tree */
		droppedNode = (MyTreeNode)theTree.getLastSelectedPathComponent();
		
		boolean isValid = true;
		
		/* a folder should be selected as the droppedNode */
		if (droppedNode.getNodeType() == 0)
		{			
			/*security issue with privilege */
			if (droppedNode.getGlobal())
			{
				if(!editGlobal) 
				{
					isValid = false;
					EventViewSingletonFactory.getMessageSiteInstance().sendErrorMsg(theEditor, MsgUtil.formatMessage("BMC-BIX010089I"), true);					
				}
			}
			else
			{
				if(!editPersonal)
				{
					isValid = false;
					EventViewSingletonFactory.getMessageSiteInstance().sendErrorMsg(theEditor, MsgUtil.formatMessage("BMC-BIX010089I"), true);
				}
			}							
			
			if (isValid == true)
			{						
				// check if already contained
				if (alreadyContain(droppedNode, selected.toString()))
				{
					isValid = false;
					
					EventViewSingletonFactory.getMessageSiteInstance().sendErrorMsg(theEditor, MsgUtil.formatMessage("BMC-BIX010087I"), true);					
				}
				else
				{
					// Besides checking, this sets draggedNode to the cache's node for the trimmed
					// name, which addElement then clones. A null lookup counts as non-global, so a
					// global folder rejects it.
					draggedNode = EventViewCache.getInstance().getSlotOrderNode(selected.toString().trim());
				
					/**
					 * check the tag of the selected slotOrder and the parent folder 
					 * it's under, reports error if it's `local'  
					 */
					if (droppedNode.getGlobal() == true && (draggedNode == null || draggedNode.getGlobal() == false))
					{
						isValid = false;
						EventViewSingletonFactory.getMessageSiteInstance().sendErrorMsg(theEditor, MsgUtil.formatMessage("BMC-BIX010090I"), true);					
					}
				}
			}		
		}
		else
		{
			isValid = false;
			
			EventViewSingletonFactory.getMessageSiteInstance().sendErrorMsg(theEditor, MsgUtil.formatMessage("BMC-BIX010085I"), true);			
		}
		
		return isValid;
	}
	
	private void addElement()
	{		
		// A clone is inserted, so the source node stays where it is. The clone is appended as the
		// folder's last child.
		treeModel.insertNodeInto((MyTreeNode)draggedNode.clone(),droppedNode, 
							droppedNode.getChildCount());
		
		/* mark the editor as changed */
		fireIsChangeEvent(true);
				
		leftButton.setEnabled(false);
	}		
	
	private boolean checkBeforeRemove()
	{
		MyTreeNode parentNode = (MyTreeNode)draggedNode.getParent();   // get the parent folder of this tree node
		
		// The key is "folder:slotorder". For example, folder "Ops" and slot order "Sev" give
		// "Ops:Sev". viewName and isCurrentView are left set for removeElement, which drops the
		// view from the chooser. A confirm status of 2 cancels and clears both.
		viewName = parentNode.getNodeName() + ":" + draggedNode.getNodeName();
		isCurrentView = PopupMenuCache.getInstance().isCurrentView(viewName);
		
		// Permission follows the folder holding the slot order, not the slot order itself.
		if (parentNode.getGlobal())
		{					
			if(!editGlobal)  // security
			{
				EventViewSingletonFactory.getMessageSiteInstance().sendErrorMsg(theEditor, MsgUtil.formatMessage("BMC-BIX010089I"), true);
				return false;
			}
		}
		else
		{					
			if(!editPersonal) // security
			{
				EventViewSingletonFactory.getMessageSiteInstance().sendErrorMsg(theEditor, MsgUtil.formatMessage("BMC-BIX010089I"), true);
				return false;
			}
		}						
		
		if (isCurrentView)
		{					
			int status = ContinueConfirmCoordinator.getConfirmDialog(theEditor, (short) 1);				
			if (status == 2)
			{		
				viewName = null;
				isCurrentView = false;
				return false;   // user cancelled the operation
			}
		}
		else
		{
			viewName = null;
		}
		
		return true;
	}	
	
	private void removeElement()
	{
		/* remove the slot order from the tree */
		treeModel.removeNodeFromParent(draggedNode);
		fireIsChangeEvent(true);
		
		/* remove it from the chooser box if it's being used */
		if (isCurrentView)
		{
			PopupMenuCache.getInstance().removeCurrentView(viewName);
			viewName = null;
			isCurrentView = false;
		}				
	}
	
	private void orderElement()
	{
		if (!editGlobal && !editPersonal)  // no edit privilege at all
		{
			EventViewSingletonFactory.getMessageSiteInstance().sendErrorMsg(theEditor, MsgUtil.formatMessage("BMC-BIX010089I"), true);
			return;
		}
		
		droppedNode = (MyTreeNode)theTree.getLastSelectedPathComponent();
		
		if (droppedNode.getNodeType() == 2)   // in slot-order folder
		{
			EventViewSingletonFactory.getMessageSiteInstance().sendErrorMsg(theEditor, MsgUtil.formatMessage("BMC-BIX010085I"), true);			
		}
		else if (droppedNode.getNodeType() == 0)   // group folder
		{
			/* check the privialge of the droppedNode and the dragged node */
			if (((MyTreeNode)draggedNode.getParent()).getGlobal() || droppedNode.getGlobal())
			{
				if (!editGlobal)  // a global node is involved and current user can't edit global
				{
					EventViewSingletonFactory.getMessageSiteInstance().sendErrorMsg(theEditor, MsgUtil.formatMessage("BMC-BIX010089I"), true);					
					return;
				}
			}
			else // if both nodes have `user' tag
			{
				if (!editPersonal)  // user can't edit the personal settings
				{
					EventViewSingletonFactory.getMessageSiteInstance().sendErrorMsg(theEditor, MsgUtil.formatMessage("BMC-BIX010089I"), true);
					return;
				}
			}
			
			// Inside the same folder a move always goes to the end. A node that is already last
			// produces only an info message and no change.
			if (draggedNode.getParent() == droppedNode)   // they're in the same folder
			{
				if (draggedNode.getNextSibling() == null)   // the itself is the lastsibling in the folder, donot do anything
				{
					EventViewSingletonFactory.getMessageSiteInstance().sendInfoMsg(theEditor, MsgUtil.formatMessage("BMC-BIX010086I"));
				}
				else   // change the order in the folder
				{
					treeModel.removeNodeFromParent(draggedNode);
					treeModel.insertNodeInto(draggedNode, droppedNode, 
							droppedNode.getChildCount());
					
					/* mark the editor as changed */
					fireIsChangeEvent(true);
				}
			}
			else   // in different folder
			{								
				/**
				 * check the tag of the selected slotOrder and the parent folder 
				 * it's under, reports error if it's `local'  
				 */
				if (droppedNode.getGlobal() == true && draggedNode.getGlobal() == false)
				{
					EventViewSingletonFactory.getMessageSiteInstance().sendErrorMsg(theEditor, MsgUtil.formatMessage("BMC-BIX010090I"), true);
					return;
				}
				// use viewName to indicate slotrder name, so get name from dragged node first
				viewName = ((MyTreeNode)draggedNode.getParent()).getNodeName() + ":" + draggedNode.getNodeName();
				isCurrentView = PopupMenuCache.getInstance().isCurrentView(viewName);
				
				if(isCurrentView)
				{					
					int status = ContinueConfirmCoordinator.getConfirmDialog(theEditor, (short) 1);
					
					if (status == 2)
					{
						// user cancelled the operation
						viewName = null;
						isCurrentView = false;
						return;
					}					
				}	
				else
				{
					viewName = null;
				}
				
				// check if already contained
				if (!alreadyContain(droppedNode, draggedNode.getNodeName())) // the dest node doesn't contain has such a name
				{		
					treeModel.removeNodeFromParent(draggedNode);  // remove it from current chooser box folder
					treeModel.insertNodeInto(draggedNode, droppedNode,   // insert into another chooser box folder for now
							droppedNode.getChildCount());
					
					/* mark the editor as changed */
					fireIsChangeEvent(true);
					
					if (isCurrentView)
					{
						PopupMenuCache.getInstance().removeCurrentView(viewName);
						viewName = null;
						isCurrentView = false;
					}					
				}	
				else
				{
					EventViewSingletonFactory.getMessageSiteInstance().sendErrorMsg(theEditor, MsgUtil.formatMessage("BMC-BIX010087I"), true);
				}
			}	
		}
		else    // otherwise, error
		{
			// This is reached for any node type other than 0 or 2.
			EventViewSingletonFactory.getMessageSiteInstance().sendErrorMsg(theEditor, MsgUtil.formatMessage("BMC-BIX010088I"), true);
		}
	}
	
	/**
	 * return true if 'parentNode' already contains a node named as 'childName'
	 * (ignoring case), otherwise return false
	 * 
	 * @param parentNode
	 * @param childName
	 * @return
	 */
	private boolean alreadyContain(MyTreeNode parentNode, String childName)
	{
		int count = parentNode.getChildCount();
		MyTreeNode tmpNode = null;
		
		for (int i=0; i<count; i++)
		{
			tmpNode = (MyTreeNode)parentNode.getChildAt(i);
			
			// The comparison ignores case, so "Critical" and "critical" clash. Only direct
			// children are checked.
			if (tmpNode.getNodeName().equalsIgnoreCase(childName))
			{
				return true;
			}
		}
		
		return false;
	}	

	/**
	 * listener for this mouse adapter 
	 *
	 */
	private class MyMouseListener extends MouseAdapter
	{		
		public void mouseClicked(MouseEvent e)
		{									
			if (e.getClickCount() == 2)
			{
				MyTreeNode sourceNode = null;
				String item = null;
				
				// if double click happens on tree 
				if (e.getSource() instanceof JTree && theTree.getRowForLocation(e.getX(), e.getY()) != -1)
				{
					sourceNode = (MyTreeNode)theTree.getLastSelectedPathComponent();				

					// Types 0 and 1 open the filter editor, except at the root. Type 2 opens the
					// slot order editor. The row check skips clicks on blank tree space.
					if (sourceNode.getNodeType() == 0 || sourceNode.getNodeType() == 1)
					{
						if (!sourceNode.isRoot())
						{
							theEditor.showFilterEditor(sourceNode.getNodeName());	
						}
					}				
					else if (sourceNode.getNodeType() == 2)
					{
						theEditor.showSlotOrderEditor(sourceNode.getNodeName());			
					}	
				}
				else if (e.getSource() instanceof JList)
				{
					// locationToIndex returns -1 only for an empty list. Elsewhere the nearest
					// item opens, and list elements must be Strings.
					int index = theList.locationToIndex(e.getPoint());
					if (index != -1)
					{
						item = (String)listModel.elementAt(index);
						theEditor.showSlotOrderEditor(item);
					}				
				}								
			}			
		}
	}
	
	/**
	 * listener for this tree selection adapter
	 */	
	private class MyTreeSelectionListener implements TreeSelectionListener
	{
		/**
		 * While a tree drag is under way, dragOver moves the tree selection to the folder under
		 * the cursor. Returning early while startDragging is set stops those passing selections
		 * from overwriting draggedNode and selected or toggling the buttons. The flag is cleared
		 * in drop's finally block and in dragDropEnd.
		 */
		public void valueChanged(TreeSelectionEvent e)
		{			
			/* it's inefficient to do consecutive operation when start dragging */
			if (startDragging) return;
			
			MyTreeNode node = (MyTreeNode)theTree.getLastSelectedPathComponent();
			
			if (node != null)
			{
				if (node.getNodeType() == 2)    //  selected node is the slot order one(leaf node)
				{
					if (((MyTreeNode)node.getParent()).getGlobal())   //  if it lies in global folder
					{
						rightButton.setEnabled(editGlobal);
					}
					else
					{
						rightButton.setEnabled(editPersonal);
					}										
					
					// Setting draggedNode here is what the right button removes.
					draggedNode = node;
				}
				else   // otherwise, nothing can be removed
				{
					rightButton.setEnabled(false);
				}
				
				if (node.getNodeType() == 0)    // selected folder node
				{
					// The left button needs both a list item and a target folder. selected is
					// updated only in that case.
					if (theList.getSelectedIndex() > -1)   // some elements in the list has been selected
					{
						if (node.getGlobal())    // it's a global folder
						{
							leftButton.setEnabled(editGlobal);
						}
						else
						{
							leftButton.setEnabled(editPersonal);
						}					
						
						selected = theList.getSelectedValue();
					}					
				}
				else   // otherwise, it cannot be dragged into
				{
					leftButton.setEnabled(false);
				}
			}
			else    // represents user click the blank area
			{				
				rightButton.setEnabled(false);
				leftButton.setEnabled(false);
			}
		}
	}
	
	/**
	 * listener for this list selection adapter
	 */
	private class MyListSelectionListener implements ListSelectionListener
	{
		public void valueChanged(ListSelectionEvent e)
		{
			MyTreeNode node = (MyTreeNode)theTree.getLastSelectedPathComponent(); 
			
			if (node != null)   // have folder selected on the tree
			{
				if (node.getNodeType() == 0)    // selected folder node
				{
					if (node.getGlobal())   //  it's a global folder
					{
						leftButton.setEnabled(editGlobal);
					}
					else
					{
						leftButton.setEnabled(editPersonal);
					}					
					
					selected = theList.getSelectedValue();
				}
				else   // otherwise, it cannot be dragged into
				{
					leftButton.setEnabled(false);
				}				
			}
			else    // represents user click the blank area
			{
				leftButton.setEnabled(false);
			}
		}
	}
	
	protected class MyDocumentListener implements DocumentListener
	{
		public void insertUpdate(DocumentEvent e)
		{
			textChanged(e);
		}
		
		public void removeUpdate(DocumentEvent e)
		{
			textChanged(e);
		}
		
		/* Plain text components do not fire these events */
		public void changedUpdate(DocumentEvent e)
		{
			
		}
	}	
	
}
