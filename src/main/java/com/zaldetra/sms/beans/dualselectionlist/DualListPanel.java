/*
 * Shows two Swing lists, available and selected, side by side, with a column of move buttons
 * between them and a column of up/down buttons at the outer edge of each list that is not
 * auto-sorted. Items move between the lists by the move buttons or a double click, and within a
 * list by the up/down buttons. After an item lands in an auto-sorted list, the shared ISortList
 * strategy sorts that list. Each list's selection listener drives button state: selecting in one
 * list clears the other list's selection and enables only the buttons that suit the new selection.
 * Public methods pick a list by a case-insensitive name, and changes to auto-sort or to the sort
 * strategy are reported through PropertyChangeSupport.
 */
package com.zaldetra.sms.beans.dualselectionlist;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/*
 * DualListPanel: This Class implements the DualList JavaBean, which
 * provides a list based interface for moving selected items between one
 * of two lists.  Buttons allow for more than one item to be moved and
 * up and down buttons provide for methods of reordering items in each
 * list.
 *
 * The button icon used by default:
 *     C:\Development\Image\arrowright.gif
 *     C:\Development\Image\arrowleft.gif
 *
 */

public class DualListPanel extends BaseListPanel {

	/**
	 * Icon files are looked up in this fixed directory, joined with the platform's file separator.
	 */
	private static final String imagePath = 
		"C:" + File.separatorChar + "Development" + File.separatorChar + "Image" + File.separatorChar;
	private static final String RIGHT_ICON_FILE_NAME = "arrowright.gif";	  
	private static final String LEFT_ICON_FILE_NAME  = "arrowleft.gif";
	private static final String UP_ICON_FILE_NAME  = "arrowup.gif";	
	private static final String DOWN_ICON_FILE_NAME  = "arrowdown.gif";
			
	/**
	 * Created first in the constructor, and every property change event in this class goes through
	 * it.
	 */
	private PropertyChangeSupport _changeSupport = null;

	/**
	 * Mutable despite its constant-style name, and kept equal to the available list's own
	 * auto-sort setting. While it is true, availOrderPanel and its two buttons are null, so every
	 * use of them is guarded by this flag.
	 */
	private boolean AVAILABLE_LIST_AUTO_SORT;			

	/**
	 * Mutable despite its constant-style name, and kept equal to the selected list's auto-sort
	 * setting. While it is true, selectOrderPanel and its two buttons are null, so every use of
	 * them is guarded by this flag.
	 */
	private boolean SELECTED_LIST_AUTO_SORT;
					
	private SelectionList _availableList = null;
	private SelectionList _selectedList = null;
	private GridBagLayout gridbag = null;
	/**
	 * One constraints object shared by both list panels. buildPanel applies it only to those two
	 * panels, so the shift and order panels get the layout's default constraints.
	 */
	private GridBagConstraints c = null;
	/**
	 * Kept as fields so setListLabel can change a title after the panels are built.
	 */
	private TitledBorder _availTitleBorder = new TitledBorder("Available:");
	private TitledBorder _selectTitleBorder = new TitledBorder("Selected:");
	private JPanel availPanel = new JPanel();
	private JPanel selectPanel = new JPanel();
	private JPanel shiftPanel = new JPanel();
	private JButton gotoSelectedButton;
	private JButton gotoAvailableButton;
	private JPanel selectOrderPanel = null;
	private JButton selectUpButton = null;
	private JButton selectDownButton = null;
	private JPanel availOrderPanel = null;
	private JButton availUpButton = null;
	private JButton availDownButton = null;
	/**
	 * Strategy used for every sort. setSortAlg replaces it without re-sorting the lists already
	 * shown.
	 */
	private ISortList _mySortList = null;
	/**
	 * Only stored and returned by getSortAlg; no sorting step reads it.
	 */
	private boolean _isDefaultAlg = true;
	/**
	 * When true, the move-to-available button stays disabled whenever a move would empty the
	 * selected list, as checked in fireSelectedEvent and DoubleClickListener.
	 */
	private boolean _selectedListCanNotEmpty = false;
	/**
	 * Read on each selection change: false keeps that list's move and order buttons disabled even
	 * while items are selected.
	 */
	private boolean _selectedListEnabled = true;
	private boolean _availableListEnabled = true;
	/**
	 * Decides which side the available list sits on, which way the move arrows point, and the add
	 * order used in buildPanel.
	 */
	private boolean _availableAtLeft = true;
	
	/**
	 * Defaults: the available list is auto-sorted, the selected list keeps manual order, and the
	 * available list sits on the left.
	 */
	public DualListPanel (Vector availableVtor, Vector selectedVtor) {
		this(availableVtor, selectedVtor, true, false);		
	}

	public DualListPanel (Vector availableVtor, Vector selectedVtor, boolean availableAtLeft) {
		this(availableVtor, selectedVtor, true, false, availableAtLeft);		
	}
	
	public DualListPanel (Vector availableVtor, Vector selectedVtor, boolean availableAutosort, boolean selectedAutosort)	{
		this(availableVtor, selectedVtor, availableAutosort, selectedAutosort, true);
	}
	
	/**
	 * Order matters here. The lists and move buttons must exist before setupOrderPanel and
	 * defaultLayout run, and defaultLayout must fill the inner panels before buildPanel adds them.
	 * Each auto-sorted list is sorted once with the default strategy, and each manually ordered
	 * list gets an order panel instead.
	 */
	public DualListPanel (Vector availableVtor, Vector selectedVtor, boolean availableAutosort, boolean selectedAutosort, boolean availableAtLeft)	{
		this._availableAtLeft   = availableAtLeft;
		
		_changeSupport = new PropertyChangeSupport(this);
			  	
		AVAILABLE_LIST_AUTO_SORT = availableAutosort;
	  			  	
		SELECTED_LIST_AUTO_SORT = selectedAutosort;
			  	
		_availableList = new SelectionList(availableVtor);
		_availableList.setName("Available");
		_availableList.setAutoSort(AVAILABLE_LIST_AUTO_SORT);
		// Each list gets its own double-click and selection listener. Both listeners tell the
		// lists apart by the event source and the names set just above.
		_availableList.addMouseListener(new DoubleClickListener());
		_availableList.addListSelectionListener(
			new ListSelectionListener() {
				public void valueChanged (ListSelectionEvent e) {
					fireSelectedEvent(e);
				}
			});
		_selectedList = new SelectionList(selectedVtor);
		_selectedList.setName("Selected");
		_selectedList.setAutoSort(SELECTED_LIST_AUTO_SORT);
		_selectedList.addMouseListener(new DoubleClickListener());
		_selectedList.addListSelectionListener(
			new ListSelectionListener() {
				public void valueChanged (ListSelectionEvent e) {
					fireSelectedEvent(e);
				}
			});

		//set up the button icons
		this.rightButtonIcon = new ImageIcon(imagePath + RIGHT_ICON_FILE_NAME);     
		this.leftButtonIcon = new ImageIcon(imagePath + LEFT_ICON_FILE_NAME);     
		this.upButtonIcon = new ImageIcon(imagePath + UP_ICON_FILE_NAME); 
		this.downButtonIcon = new ImageIcon(imagePath + DOWN_ICON_FILE_NAME);
		   
		// Arrows point toward the destination list, so the arrow each move button shows depends on
		// which side the available list is on.
		if(_availableAtLeft) {
			gotoSelectedButton = new JButton(rightButtonIcon); 
			gotoAvailableButton = new JButton(leftButtonIcon); 		  
		} else {
			gotoSelectedButton = new JButton(leftButtonIcon);  
			gotoAvailableButton = new JButton(rightButtonIcon);		  
		}		   
					   
		gotoSelectedButton.setName("gotoSelected");
		gotoSelectedButton.addActionListener(new SelectionListener());
		// Both move buttons start disabled; fireSelectedEvent enables one once an item is
		// selected.
		gotoSelectedButton.setEnabled(false);
			  	
		gotoAvailableButton.setName("gotoAvailable");
		gotoAvailableButton.addActionListener(new SelectionListener());
		gotoAvailableButton.setEnabled(false);
			  	
		// The default strategy is installed here, so the initial sorts below always use it.
		_mySortList = new DefaultSortList();			  				  							  		
		
		if (AVAILABLE_LIST_AUTO_SORT) {
			_mySortList.sort(_availableList);
		} else {
			setupOrderPanel("Available");
		}
		
		if (SELECTED_LIST_AUTO_SORT) {
			_mySortList.sort(_selectedList);
		} else {
			setupOrderPanel("Selected");
		}
		
		defaultLayout();
		
		buildPanel();		
		
		// Each announcement uses a null old value, so it differs from the new value and is
		// delivered to whatever listeners are registered.
		_changeSupport.firePropertyChange("auto sort for available list",
					null, 
					new Boolean(AVAILABLE_LIST_AUTO_SORT));
		
		_changeSupport.firePropertyChange("auto sort for selected list",
					null, 
					new Boolean(SELECTED_LIST_AUTO_SORT));
					
		_changeSupport.firePropertyChange("sort algorithm",
					null, 
					_mySortList);
	}

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		_changeSupport.addPropertyChangeListener(listener);
	}
	
	public void removePropertyChangeListener(PropertyChangeListener listener) {
		_changeSupport.removePropertyChangeListener(listener);
	}

	/**
	 * Names other than "Available" and "Selected" (any case) are ignored here. The getters and
	 * setters below instead treat any other name as the selected list.
	 */
	public void addModelChangeListener(IModelChangeListener listener, String listname) {
		if(listname.equalsIgnoreCase("Available")) {
			_availableList.addModelChangeListener(listener);
		} else if(listname.equalsIgnoreCase("Selected")) {
			_selectedList.addModelChangeListener(listener);
		}
	}
	
	public void removeModelChangeListener(IModelChangeListener listener, String listname) {
		if(listname.equalsIgnoreCase("Available")) {
			_availableList.removeModelChangeListener(listener);
		} else if(listname.equalsIgnoreCase("Selected")) {
			_selectedList.removeModelChangeListener(listener);
		}
	}

	/**
	 * Turns both move buttons on or off whatever the current selection, plus the named list's
	 * up/down buttons when it has them. Any name other than "Available" addresses the selected
	 * list. The stored flag is read again by fireSelectedEvent on the next selection change.
	 */
	public void listEnabled(String listname, boolean enable) {
		gotoSelectedButton.setEnabled(enable);
		gotoAvailableButton.setEnabled(enable);
		if(listname.equalsIgnoreCase("Available")) {
			_availableListEnabled = enable;
			if (AVAILABLE_LIST_AUTO_SORT == false) {
				availUpButton.setEnabled(enable);
				availDownButton.setEnabled(enable);
			}
		} else {
			_selectedListEnabled = enable;
			if (SELECTED_LIST_AUTO_SORT == false) {
				selectUpButton.setEnabled(enable);
				selectDownButton.setEnabled(enable);
			}
		}			
	}
	
	/**
	 * Only stores the flag; button state changes on the next selection in the selected list.
	 */
	public void setSelectedListNotEmpty(boolean notEmpty) {
		_selectedListCanNotEmpty = notEmpty;
	}
	
	/**
	 * An order panel is painted only if it exists, that is, only if its list is not auto-sorted.
	 */
	public void setBackgroundColor(Color color) {
		super.setBackground(color);
		availPanel.setBackground(color);
		selectPanel.setBackground(color);
		shiftPanel.setBackground(color);
		if (SELECTED_LIST_AUTO_SORT == false) {
			selectOrderPanel.setBackground(color);
		}			
		if (AVAILABLE_LIST_AUTO_SORT == false) {				  		
			availOrderPanel.setBackground(color);		  		
		}
	}

	/**
	 * "left" and "right" name the arrow's direction, not the button's role. With the available
	 * list on the left, "left" is the move-to-available button. "up" and "down" set the icon on
	 * both lists' order buttons, skipping any list that has none.
	 */
	public void setButtonIcon(String iconName, ImageIcon icon) {
		if(iconName.equalsIgnoreCase("left")) {
			JButton button = (_availableAtLeft)?gotoAvailableButton:gotoSelectedButton;
			button.setIcon(icon);
		} else if(iconName.equalsIgnoreCase("right")) {
			JButton button = (_availableAtLeft)?gotoSelectedButton:gotoAvailableButton;
			button.setIcon(icon);
		} else if (iconName.equalsIgnoreCase("up")) { 
			if (AVAILABLE_LIST_AUTO_SORT == false) {
				availUpButton.setIcon(icon);
			}			
			if (SELECTED_LIST_AUTO_SORT == false) {
				selectUpButton.setIcon(icon);
			}
		} else if(iconName.equalsIgnoreCase("down")) {
			if (AVAILABLE_LIST_AUTO_SORT == false) {
				availDownButton.setIcon(icon);
			}			
			if (SELECTED_LIST_AUTO_SORT == false) {
				selectDownButton.setIcon(icon);
			}
		}
	}

	public Vector getListData(String listName) {
		if(listName.equalsIgnoreCase("Available")) {
			return _availableList.getListData();
		} else {
			return _selectedList.getListData();			
		}
	}
	
	/**
	 * Clears the model first, then passes the new data to the list, and sorts again if that list
	 * auto-sorts. The casts assume each list's model is a DefaultListModel.
	 */
	public void setListData(String listName, Vector data) {
		if(listName.equalsIgnoreCase("Available")) {
			((DefaultListModel)_availableList.getModel()).removeAllElements();
			_availableList.setListData(data);
			if(AVAILABLE_LIST_AUTO_SORT) {
				_mySortList.sort(_availableList);
			}
		} else {
			((DefaultListModel)_selectedList.getModel()).removeAllElements();
			_selectedList.setListData(data);
			if(SELECTED_LIST_AUTO_SORT) {
				_mySortList.sort(_selectedList);
			}			
		}
	}

	public String getListLabel(String listName) {
		if(listName.equalsIgnoreCase("Available")) {
			return _availTitleBorder.getTitle();
		} else {
			return _selectTitleBorder.getTitle();
		}
	}
	
	public void setListLabel(String listName, String text) {
		if(listName.equalsIgnoreCase("Available")) {
			_availTitleBorder.setTitle(text);
		} else {
			_selectTitleBorder.setTitle(text);
		}
	}
	
	public int getSelectionMode(String listName) {
		if(listName.equalsIgnoreCase("Available")) {
			return _availableList.getSelectionMode();
		} else {
			return _selectedList.getSelectionMode();			
		}
	}
	
	public void setSelectionMode(String listName, int mode) {
		if(listName.equalsIgnoreCase("Available")) {
			_availableList.setSelectionMode(mode);
		} else {
			_selectedList.setSelectionMode(mode); 
		}
	}
	
	public boolean getAutoSort(String listName) {
		if(listName.equalsIgnoreCase("Available")) {
			return _availableList.getAutoSort();
		} else {
			return _selectedList.getAutoSort();			
		}
	}
	
	/**
	 * Does nothing when the name matches neither list or the value is unchanged.
	 */
	public void setAutoSort(String listName, boolean newAutosort)
	{			
		if (listName.equalsIgnoreCase("Available") &&
			(AVAILABLE_LIST_AUTO_SORT != newAutosort))
		{								
			boolean oldAutosort = AVAILABLE_LIST_AUTO_SORT;
			AVAILABLE_LIST_AUTO_SORT = newAutosort;
			_availableList.setAutoSort(AVAILABLE_LIST_AUTO_SORT);
									
			// Turning auto-sort on sorts the list and drops its order panel. Removing that one
			// component is enough, because the others keep their relative add order.
			if (AVAILABLE_LIST_AUTO_SORT) {
				_mySortList.sort(_availableList);
				remove(availOrderPanel);
				availOrderPanel = null;
				availUpButton = null;
				availDownButton = null;
				this.revalidate();
			} else {
				// Turning auto-sort off builds a new order panel, then clears and re-adds every
				// component. The grid places components by add order, so this is how the new panel
				// lands at the list's outer edge.
				setupOrderPanel("Available");
				removeAll();
				buildPanel();
				this.revalidate();
			}		
			_changeSupport.firePropertyChange("auto sort for available list",
					new Boolean(oldAutosort), 
					new Boolean(newAutosort));
		} else if (listName.equalsIgnoreCase("Selected") &&
			(SELECTED_LIST_AUTO_SORT != newAutosort)) {
			
			boolean oldAutosort = SELECTED_LIST_AUTO_SORT;
			SELECTED_LIST_AUTO_SORT = newAutosort;
			_selectedList.setAutoSort(SELECTED_LIST_AUTO_SORT);									

			if (SELECTED_LIST_AUTO_SORT) {
				_mySortList.sort(_selectedList);
				remove(selectOrderPanel);
				selectOrderPanel = null;
				selectUpButton = null;
				selectDownButton = null;
				this.revalidate();
			} else {
				setupOrderPanel("Selected");
				removeAll();
				buildPanel();
				this.revalidate();
			}
			_changeSupport.firePropertyChange("auto sort for selected list",
					new Boolean(oldAutosort), 
					new Boolean(newAutosort));			
		}		
	}
	
	public boolean getSortAlg() {
		return _isDefaultAlg; 
	}

	/**
	 * The new strategy is used on the next sort, and lists already shown keep their current order.
	 * PropertyChangeSupport does not deliver the event when the new strategy equals a non-null old
	 * one.
	 */
	public void setSortAlg(boolean defaultalg, ISortList newSortlist) {
		_isDefaultAlg = defaultalg;
		ISortList oldSortlist = _mySortList;
		_mySortList = newSortlist;				 				
		_changeSupport.firePropertyChange("sort algorithm",
					oldSortlist, 
					newSortlist);
	}
	
	/**
	 * Sets up the shared constraints and fills the three inner panels, but adds nothing to this
	 * panel; buildPanel does that. fill BOTH with weighty 1.0 and weightx 0.4 lets the list panels
	 * stretch, while the button panels, at weight 0, keep their preferred width. gridx RELATIVE
	 * places each added component to the right of the previous one.
	 */
	private void defaultLayout() {
		gridbag = new GridBagLayout();
		c = new GridBagConstraints();
		this.setLayout(gridbag);
					
		c.fill = GridBagConstraints.BOTH;
		c.weighty = 1.0;
	       
		c.weightx = 0.4;

		c.insets = new Insets(10, 10, 10,20);

		c.gridx = GridBagConstraints.RELATIVE;
		   
		Border emptyBorder = BorderFactory.createEmptyBorder(10,10,10,20); 
		Border lowerBorder = BorderFactory.createLoweredBevelBorder();
		   
		availPanel.setLayout(new BoxLayout(availPanel, BoxLayout.Y_AXIS));
		JScrollPane availPane = new JScrollPane(_availableList); 
		// Both scroll panes ask for 100 by 200 pixels, so the two lists start at equal size.
		availPane.setPreferredSize(new Dimension(100, 200));
		availPane.setBorder(lowerBorder);  
		availPanel.add(availPane);  
		_availTitleBorder.setTitleJustification(TitledBorder.CENTER);
		availPanel.setBorder(_availTitleBorder);
					 
		shiftPanel.setLayout(new BoxLayout(shiftPanel, BoxLayout.Y_AXIS));
		gotoSelectedButton.setAlignmentX(Component.CENTER_ALIGNMENT);
		gotoAvailableButton.setAlignmentX(Component.CENTER_ALIGNMENT);
		shiftPanel.add(gotoSelectedButton);
		shiftPanel.add(Box.createRigidArea(new Dimension(0, 10)));    
		shiftPanel.add(gotoAvailableButton);
		shiftPanel.setBorder(emptyBorder);
		   
		selectPanel.setLayout(new BoxLayout(selectPanel, BoxLayout.Y_AXIS));
		JScrollPane slctPane = new JScrollPane(_selectedList);
		slctPane.setPreferredSize(new Dimension(100, 200));
		slctPane.setBorder(lowerBorder); 
		selectPanel.add(slctPane);
		_selectTitleBorder.setTitleJustification(TitledBorder.CENTER);					
		selectPanel.setBorder(_selectTitleBorder);
		   
	}
	
	/**
	 * Adds components left to right: an order panel if present, the first list panel, the shift
	 * panel, the second list panel, then the other order panel if present. The first list is the
	 * available one when _availableAtLeft is true. Requires defaultLayout to have created gridbag
	 * and c, and setupOrderPanel to have run for every list that is not auto-sorted.
	 */
	private void buildPanel() {
		if(_availableAtLeft) {		   
			if (AVAILABLE_LIST_AUTO_SORT == false) { 
				add(availOrderPanel);
			}
			gridbag.setConstraints(availPanel, c);
			add(availPanel);	
			add(shiftPanel);
			gridbag.setConstraints(selectPanel, c);
			add(selectPanel);
			if (SELECTED_LIST_AUTO_SORT == false) { 
				add(selectOrderPanel);
			}      
		} else {
			if (SELECTED_LIST_AUTO_SORT == false) { 
				add(selectOrderPanel);
			}
			gridbag.setConstraints(selectPanel, c);
			add(selectPanel);
			add(shiftPanel);
			gridbag.setConstraints(availPanel, c);
			add(availPanel);
			if (AVAILABLE_LIST_AUTO_SORT == false) { 
				add(availOrderPanel);
			}			 
		} 			
	}
	
	/**
	 * Builds the up/down column for one list; any name other than "Available" builds the selected
	 * list's column. The buttons start disabled until checkPosition enables them. Their names tell
	 * OrderListener which list and direction a click means.
	 */
	private void setupOrderPanel(String listName) {
		if(listName.equalsIgnoreCase("Available")) {
			availOrderPanel = new JPanel();
			availUpButton = new JButton(upButtonIcon); 
			availUpButton.setName("availUp");
			availUpButton.addActionListener(new OrderListener());
			availUpButton.setEnabled(false);					  
			availDownButton = new JButton(downButtonIcon); 
			availDownButton.setName("availDown");
			availDownButton.addActionListener(new OrderListener());
			availDownButton.setEnabled(false);
			availOrderPanel.setLayout(new BoxLayout(availOrderPanel, BoxLayout.Y_AXIS));
			availUpButton.setAlignmentX(Component.CENTER_ALIGNMENT);
			availDownButton.setAlignmentX(Component.CENTER_ALIGNMENT);	
			availOrderPanel.add(availUpButton);
			availOrderPanel.add(Box.createRigidArea(new Dimension(0,10))); 
			availOrderPanel.add(availDownButton);	
			availOrderPanel.setBorder(BorderFactory.createEmptyBorder(10,30,10,20)); 
		} else {
			selectOrderPanel = new JPanel();
			selectUpButton = new JButton(upButtonIcon); 
			selectUpButton.setName("selectUp");
			selectUpButton.addActionListener(new OrderListener());
			selectUpButton.setEnabled(false);
			selectDownButton = new JButton(downButtonIcon); 
			selectDownButton.setName("selectDown");
			selectDownButton.addActionListener(new OrderListener());
			selectDownButton.setEnabled(false);
			selectOrderPanel.setLayout(new BoxLayout(selectOrderPanel, BoxLayout.Y_AXIS));   
			selectUpButton.setAlignmentX(Component.CENTER_ALIGNMENT); 
			selectDownButton.setAlignmentX(Component.CENTER_ALIGNMENT);	
			selectOrderPanel.add(selectUpButton);
			selectOrderPanel.add(Box.createRigidArea(new Dimension(0,10))); 
			selectOrderPanel.add(selectDownButton);	
			selectOrderPanel.setBorder(BorderFactory.createEmptyBorder(10,10,10,20));
		}				
	}
	
	/**
	 * Runs on every selection change in either list. An empty selection returns early and leaves
	 * the buttons as they were. Because of that, the clearSelection call on the other list, which
	 * fires this method again with nothing selected, does not undo the state set here.
	 */
	private void fireSelectedEvent(ListSelectionEvent e) {
		SelectionList theList = (SelectionList)e.getSource();
		int[] selected = theList.getSelectedIndices();
         		  
		if(selected.length <= 0) {
			return;
		}
		  	
		if(theList.getName().equalsIgnoreCase("Available")) {
			_selectedList.clearSelection();			  
			gotoSelectedButton.setEnabled(_availableListEnabled);
			gotoAvailableButton.setEnabled(false);
			if (AVAILABLE_LIST_AUTO_SORT == false) {
				if(_availableListEnabled) {				  
					checkPosition("Available");
				} else {
					availUpButton.setEnabled(false);
					availDownButton.setEnabled(false);
				}
			}
			if (SELECTED_LIST_AUTO_SORT == false) {
				selectUpButton.setEnabled(false);
				selectDownButton.setEnabled(false);
			}
		} else { 
			_availableList.clearSelection();  
			if(!_selectedListEnabled) {
				gotoAvailableButton.setEnabled(false);
			} else {
				// When the selected list must not be emptied, a move back is refused if it would
				// take every item. For example, with 3 items, selecting all 3 disables the button
				// while selecting 2 enables it; the size-1 test covers a single item that is
				// selected.
				if(_selectedListCanNotEmpty) {
					int selectedListSize = _selectedList.getListData().size();					
					if(selectedListSize == 1) {
						gotoAvailableButton.setEnabled(false);
					} else if(selectedListSize == selected.length) {
						gotoAvailableButton.setEnabled(false);
					} else {
						gotoAvailableButton.setEnabled(true);
					}
				} else {
					gotoAvailableButton.setEnabled(true);
				}
			}
			gotoSelectedButton.setEnabled(false);		     
			if (SELECTED_LIST_AUTO_SORT == false) {
				if(_selectedListEnabled) {
					checkPosition("Selected");
				} else {
					selectUpButton.setEnabled(false);
					selectDownButton.setEnabled(false);
				}
			}
			
			if (AVAILABLE_LIST_AUTO_SORT == false) {
				availUpButton.setEnabled(false);
				availDownButton.setEnabled(false);
			}
		} 		  	
	}
	
	/**
	 * Enables the up and down buttons by where the selection's ends sit. A one-item list returns
	 * early and leaves the buttons as they were. Example with size 5: selecting 0..4 disables
	 * both, min 0 and max 2 enables only down, min 2 and max 4 enables only up, and min 1 and max
	 * 3 enables both.
	 */
	private void checkPosition(String listName) { 		  
		JList theList;
		JButton upButton;
		JButton downButton;
       		  
		if(listName.equalsIgnoreCase("Selected")) {			
			theList = _selectedList;
			upButton = selectUpButton;
			downButton = selectDownButton;
		} else {
			theList = _availableList;
			upButton = availUpButton;
			downButton = availDownButton;
		}
       		  	
		int size = theList.getModel().getSize();
       		  	
		if(size == 1) {
			return;
		}	
		// Only the selection's two ends are tested, so gaps inside a multiple selection do not
		// affect the result.
		int maxIndex = theList.getMaxSelectionIndex();
		int minIndex = theList.getMinSelectionIndex();
       		  	
		if((minIndex == 0) && (maxIndex == size -1)) {
			upButton.setEnabled(false);
			downButton.setEnabled(false);
		} else if (minIndex == 0) {
			downButton.setEnabled(true);			
			upButton.setEnabled(false);
		} else if (maxIndex == size - 1) {
			upButton.setEnabled(true);
   			downButton.setEnabled(false);
		} else {
			upButton.setEnabled(true);
			downButton.setEnabled(true);
		}
	}
	  
	/**
	 * Moves the clicked item to the other list on a double click. It acts only when a move button
	 * is enabled, which ties double clicks to the button state kept by fireSelectedEvent and
	 * listEnabled.
	 */
	private class DoubleClickListener extends MouseAdapter {
		public void mouseClicked (MouseEvent e) {
			if (e.getClickCount() == 2) {
				if((gotoSelectedButton.isEnabled() == false) &&
					(gotoAvailableButton.isEnabled() == false)) {
					return;
				}	
				JList theList = (JList)e.getSource(); 
				
				// locationToIndex gives the nearest cell's index, or -1 when the list is empty.
				int index = theList.locationToIndex(e.getPoint());
				if (index < 0) {					
					return;
				}
				// Every button is disabled before the move, because the selection it was set for
				// no longer matches the list contents.
				gotoSelectedButton.setEnabled(false);
				gotoAvailableButton.setEnabled(false);
				if (AVAILABLE_LIST_AUTO_SORT == false) {
					availUpButton.setEnabled(false);
					availDownButton.setEnabled(false);
				}
				if (SELECTED_LIST_AUTO_SORT == false) {
					selectUpButton.setEnabled(false);
					selectDownButton.setEnabled(false);
				}
				 				
				if(theList == _selectedList) {
					// A selected list holding a single item keeps it, and the buttons stay
					// disabled until the next selection change.
					if(_selectedListCanNotEmpty) { 
						int selectedListSize = _selectedList.getListData().size();
						if(selectedListSize == 1) {
							return;
						}
					}
				}
				  
				DefaultListModel model = (DefaultListModel)theList.getModel();
				Object clickedElement = model.getElementAt(index); 
				model.removeElementAt(index); 
				SelectionList oppositeList = null; 
				if(theList.getName().equalsIgnoreCase("Available")) { 
					oppositeList = _selectedList; 
				} else {
					oppositeList = _availableList; 
				}	
				((DefaultListModel)oppositeList.getModel()).addElement(clickedElement);
				// Only the receiving list is sorted; removing an item does not change the order of
				// the source list.
				if ((oppositeList.getAutoSort() == true)) {
					_mySortList.sort(oppositeList);
				}
			}
		}
	}
	
	/**
	 * Moves every selected item of the source list, chosen by the button's name, to the end of the
	 * other list, then sorts that list if it auto-sorts.
	 */
	private class SelectionListener implements ActionListener {
		public void actionPerformed (ActionEvent e) {
			if (AVAILABLE_LIST_AUTO_SORT == false) {
				availUpButton.setEnabled(false);
				availDownButton.setEnabled(false);
			}
			if (SELECTED_LIST_AUTO_SORT == false) {	
				selectUpButton.setEnabled(false);
				selectDownButton.setEnabled(false);
			}
			JButton theButton = (JButton)e.getSource();
			 
			SelectionList fromList = null;
			SelectionList toList = null;
			  		  	
			if(theButton.getName().equalsIgnoreCase("gotoSelected")) {
				fromList = _availableList;
				toList = _selectedList;
			} else  {
				fromList = _selectedList;
				toList = _availableList;
			}
			DefaultListModel fromModel = (DefaultListModel)fromList.getModel();
			DefaultListModel toModel = (DefaultListModel)toList.getModel();
			int[] selected = fromList.getSelectedIndices();
			
			// each removal shifts the remaining selected indices down by one
			for(int i=0; i < selected.length; i++) {
				// Example: with 1, 3 and 4 selected, the loop removes index 1, then 3-1=2, then
				// 4-2=2, which are the items first found at 3 and 4. This relies on
				// getSelectedIndices returning indices in ascending order.
				Object selectedElement = fromModel.elementAt(selected[i]-i);
				fromModel.removeElementAt(selected[i]-i);
					  
				toModel.addElement(selectedElement);
			}	
			if (toList.getAutoSort() == true) {
				_mySortList.sort(toList);
			}
			// Disables only the clicked button. The other list's move button stays as
			// fireSelectedEvent left it.
			theButton.setEnabled(false);		  				
		}
	}

	/**
	 * Shifts the selected items of one list by one place, with the list and direction chosen by
	 * the button's name. The items stay selected and scrolled into view.
	 */
	private class OrderListener implements ActionListener {
		public void actionPerformed(ActionEvent e) { 
			JButton theButton = (JButton)e.getSource();
			String buttonName = theButton.getName();
			SelectionList theList;              
			if(buttonName.equalsIgnoreCase("selectUp") ||
			   buttonName.equalsIgnoreCase("selectDown")) {
				theList = _selectedList;
			} else {
				theList = _availableList;
			}
			int[] selected = theList.getSelectedIndices();            
			DefaultListModel model = (DefaultListModel)theList.getModel();
			if(selected.length <= 0) {
				return;
			}
				
			if(buttonName.equalsIgnoreCase("selectUp") ||
			   buttonName.equalsIgnoreCase("availUp")) {
				// Ascending order lets a contiguous block move up together. With 2 and 3 selected,
				// item 2 swaps with 1, then item 3 swaps with the item now at 2. The decremented
				// indices become the new selection.
				for(int i=0; i < selected.length; i++) {
					Object selectedElement = model.getElementAt(selected[i]);
					Object exchangeElement = model.getElementAt(selected[i]-1);
					model.setElementAt(exchangeElement, selected[i]);
					model.setElementAt(selectedElement, selected[i]-1);
					selected[i] -= 1;
				}
			} else {				
				// Moving down walks from the last index, so each item swaps with one that has not
				// moved yet. With 2 and 3 selected in a list of 5, item 3 swaps with 4 first, then
				// item 2 swaps with 3.
				for(int i=selected.length-1; i >= 0; i--) {				
					Object selectedElement = model.getElementAt(selected[i]);
					Object exchangeElement = model.getElementAt(selected[i]+1);					
					model.setElementAt(exchangeElement, selected[i]);
					model.setElementAt(selectedElement, selected[i]+1);
					selected[i] += 1;
				}
			}
			// Reselecting fires the selection listener, so fireSelectedEvent and checkPosition
			// reset the up/down buttons for the new positions.
			theList.setSelectedIndices(selected);
			// Scrolls so the first selected item is visible.
			theList.ensureIndexIsVisible(selected[0]);		
		}
	}

	/**
	 * Demo: 110 strings in an auto-sorted available list, a null vector for the selected list, and
	 * manual order for that list. Closing the window exits the JVM.
	 */
	public static void main(String[] args) {
		Vector leftVector = new Vector();
		leftVector.addElement("aa item 1");
		leftVector.addElement("ab item 2");
		leftVector.addElement("cd item 3");
		leftVector.addElement("d item 4");
		leftVector.addElement("AF item 5");
		leftVector.addElement("J5 item 6");
		leftVector.addElement("6g item 7");
		leftVector.addElement("X1 item 8");
		leftVector.addElement("9h item 9");
		leftVector.addElement("0i item 10");
		
		for (int i = 0; i < 100; i++) {
			String text = "test item " + i;
			leftVector.addElement(text);
		}
		
		DualListPanel testPanel = new DualListPanel(leftVector, null, true, false);
		JFrame testFrame = new JFrame("Dual List"); 
		testFrame.getContentPane().add(testPanel);	
		testFrame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
			    System.exit(0);
			}
		});
		testFrame.pack();
						
		testFrame.setVisible(true);
	}

}
