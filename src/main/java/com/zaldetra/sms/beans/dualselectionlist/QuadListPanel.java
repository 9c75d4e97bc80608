/*
 * Builds a Swing panel that pairs strings from two source lists through a central match table. The
 * panel holds two single-column tables side by side. Items move from the left list into table 1
 * and from the right list into table 2, by arrow button or double-click, and they go back by the
 * back buttons or by double-clicking a table row. When table rows are selected, incoming items
 * replace those rows and each displaced value returns to its list, so the table rows work as fixed
 * slots. Selection events on the lists and on the tables' column models turn the move buttons on
 * and off. The auto-sort flags, the shared sort strategy `_mySortList` and a
 * `PropertyChangeSupport` tie the parts together. The constructor must run `defaultLayout` before
 * `buildPanel`, because `buildPanel` relies on the layout and constraints that `defaultLayout`
 * creates.
 */
package com.zaldetra.sms.beans.dualselectionlist;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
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
import java.util.Arrays;
import java.util.Collection;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.DefaultListSelectionModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;

/**
 * Lays out five panels in one row: the left available list, the first move-button column, the
 * match table, the second move-button column and the right available list.
 */
public class QuadListPanel extends BaseListPanel
{

	// the serialVersion_id is 3806101391335395159
    private static final long serialVersionUID = 3806101391335395159L;
	
	// Button names
	private static String GO_TO_SELECTED_LIST1_BUTTON_NAME = "gotoSelectedList1";
	/**
	 * These names are set on the move buttons and compared in the action listeners.
	 * `SelectionListener1` and `SelectionListener2` only move items when the clicked button
	 * carries the matching name.
	 */
	private static String GO_TO_AVAILABLE_LIST1_BUTTON_NAME = "gotoAvailableList1";
	private static String GO_TO_SELECTED_LIST2_BUTTON_NAME = "gotoSelectedList2";
	private static String GO_TO_AVAILABLE_LIST2_BUTTON_NAME = "gotoAvailableList2";

	// list names
	public static final String AVAILABLE_LIST1_NAME = "List1_Available";
	/**
	 * Keys for the name-based accessors below. Most of them compare case-insensitively, but
	 * `getListSelectionMode` uses exact `equals`.
	 */
	public static final String AVAILABLE_LIST2_NAME = "List2_Available";

	// image info
	private static final String imagePath = "C:" + File.separatorChar
			+ "Development" + File.separatorChar + "Image" + File.separatorChar;
	/**
	 * Each icon file name is appended to `imagePath` to build an `ImageIcon`. A missing file does
	 * not throw; the button just has an icon with no image.
	 */
	private static final String RIGHT_ICON_FILE_NAME = "arrowright.gif";
	private static final String LEFT_ICON_FILE_NAME = "arrowleft.gif";
	private static final String UP_ICON_FILE_NAME = "arrowup.gif";
	private static final String DOWN_ICON_FILE_NAME = "arrowdown.gif";

	/**
	 * Created in the constructor. It announces three properties: "auto sort for available list",
	 * "auto sort for selected list" and "sort algorithm".
	 */
	private PropertyChangeSupport _changeSupport = null;

	// the auto sort flag of the available list and selected list
	private boolean AVAILABLE_LIST1_AUTO_SORT;
	/**
	 * `SELECTED_LIST1_AUTO_SORT` is only read to decide whether the select up/down buttons get
	 * disabled and whether `selectOrderPanel` gets a background colour; nothing here sorts the
	 * tables by it.
	 */
	private boolean SELECTED_LIST1_AUTO_SORT;

	/**
	 * The two source lists. The left one feeds table 1 and the right one feeds table 2.
	 */
	private SelectionList _availableListLeft = null;
	private SelectionList _availableListRight = null;

	/**
	 * Both are created in `defaultLayout`. The single constraints object `c` is reused for several
	 * components, which works because `GridBagLayout.setConstraints` stores a copy of the
	 * constraints.
	 */
	private GridBagLayout gridbag = null;
	private GridBagConstraints c = null;

	private TitledBorder _availListLeftTitleBorder = new TitledBorder("Available 1:");
	private TitledBorder _availListRightTitleBorder = new TitledBorder("Available 2:");
	private JPanel _availPanelLeft = new JPanel();
	private JPanel _availPanelRight = new JPanel();

	// the 2 tables for showing the match of left List and right List
	private JTable _selectTable1 = null;
	/**
	 * Each model keeps one column of strings. A null entry marks an empty slot that keeps the rows
	 * below it at their indices.
	 */
	private CustomizedTableModel_ _selectTableDataModel_1 = null;
	private JTable _selectTable2 = null;
	private CustomizedTableModel_ _selectTableDataModel_2 = null;
	
	private TitledBorder _matchTableBorder = new TitledBorder("Match Table");
	private JPanel _matchTablePanel = new JPanel();
	
	// the middle panels for moving elements between left list and the table
	private JPanel shiftPanel_1 = new JPanel();
	/**
	 * Move buttons for table 1. They start disabled and are switched by list and table selection
	 * events.
	 */
	private JButton gotoSelectedButton_1;
	private JButton gotoAvailableButton_1;
	// the middle panels for moving elements between table and right list
	private JPanel shiftPanel_2 = new JPanel();
	/**
	 * Move buttons for table 2. Because table 2 sits left of the right list, the button that fills
	 * the table points left.
	 */
	private JButton gotoSelectedButton_2;
	private JButton gotoAvailableButton_2;

	// the order panel for the selected list
	private JPanel selectOrderPanel = null;
	/**
	 * The constructor ends by creating plain up/down buttons here, and again for
	 * `availUpButton`/`availDownButton`, with no listeners and without placing them.
	 * `setupOrderPanel` builds the wired versions.
	 */
	private JButton selectUpButton = null;
	private JButton selectDownButton = null;
	// the order panel for the available list
	private JPanel availOrderPanel = null;
	private JButton availUpButton = null;
	private JButton availDownButton = null;

	/**
	 * Strategy used after every move that returns items to a list. `setSortAlg` can replace it.
	 */
	private ISortList _mySortList = null;
	/**
	 * Only stored by `setSortAlg` and returned by `getSortAlg`; it does not select an algorithm by
	 * itself.
	 */
	private boolean _isDefaultAlg = true;

	/**
	 * Neither flag changes after initialisation in this class. They decide whether a selection in
	 * the left or right list enables its move button and its order buttons.
	 */
	private boolean _eventAvailableListEnabled = true;
	private boolean _componentAvailableListEnabled = true;

	/**
	 * Expects `columnNames` to hold at least two entries, one header per table; fewer entries
	 * raise `ArrayIndexOutOfBoundsException`. The first auto-sort flag drives the available list
	 * handling for both lists.
	 */
	public QuadListPanel(Vector<String> availableList1Vector, Vector<String> selectedList1Vector, boolean availableAutosort1,
			boolean selectedAutosort1, Vector<String> availableList2Vector, Vector<String> selectedList2Vector,
			boolean availableAutosort2, boolean selectedAutosort2, String[] columnNames) {
		super();

		// Created before anything else so the property events at the end of the constructor have a
		// sender.
		_changeSupport = new PropertyChangeSupport(this);
		
		AVAILABLE_LIST1_AUTO_SORT = availableAutosort1;
		SELECTED_LIST1_AUTO_SORT = selectedAutosort1;

		// create left available panel
		_availableListLeft = new SelectionList(availableList1Vector);
		_availableListLeft.setName(AVAILABLE_LIST1_NAME);
		_availableListLeft.setAutoSort(AVAILABLE_LIST1_AUTO_SORT);
		_availableListLeft.addMouseListener(new DoubleClickList1Listener());
		// Every selection change in the left list goes to `fireSelectedList1Event`, which updates
		// the button states.
		_availableListLeft.addListSelectionListener(new ListSelectionListener() {

			public void valueChanged(ListSelectionEvent e) {
				fireSelectedList1Event(e);
			}
		});
		
		// create right available panel
		_availableListRight = new SelectionList(availableList2Vector);
		_availableListRight.setName(AVAILABLE_LIST2_NAME);
		// The right list's sorting follows `availableAutosort1`, the same flag as the left list.
		_availableListRight.setAutoSort(AVAILABLE_LIST1_AUTO_SORT);
		_availableListRight.addMouseListener(new DoubleClickList2Listener());
		_availableListRight.addListSelectionListener(new ListSelectionListener() {

			public void valueChanged(ListSelectionEvent e) {
				fireSelectedList2Event(e);
			}
		});
		
		// One listener instance is shared by both tables. Each event re-checks both tables, so it
		// does not matter which table raised it.
		TableSelectionListener selectionListener = new TableSelectionListener();
		// create first match table
		_selectTableDataModel_1 = new CustomizedTableModel_(columnNames[0]);
		_selectTable1 = new JTable(_selectTableDataModel_1); 	
		_selectTable1.addMouseListener(new MouseClickTableListener_1());
		// The listener is registered on the column model's selection model, not the row model. A
		// click on a cell selects column 0 there, which is what `TableSelectionListener` tests.
		_selectTable1.getColumnModel().getSelectionModel().addListSelectionListener(selectionListener);
		
		// create second match table
		_selectTableDataModel_2 = new CustomizedTableModel_(columnNames[1]);
		_selectTable2 = new JTable(_selectTableDataModel_2);		
		_selectTable2.addMouseListener(new MouseClickTableListener_2());
		_selectTable2.getColumnModel().getSelectionModel().addListSelectionListener(selectionListener);

		// load the images for the buttons
		rightButtonIcon = new ImageIcon(imagePath + RIGHT_ICON_FILE_NAME);
		leftButtonIcon = new ImageIcon(imagePath + LEFT_ICON_FILE_NAME);
		upButtonIcon = new ImageIcon(imagePath + UP_ICON_FILE_NAME);
		downButtonIcon = new ImageIcon(imagePath + DOWN_ICON_FILE_NAME);

		// create first the middle move button panel
		gotoSelectedButton_1 = new JButton(rightButtonIcon);
		gotoAvailableButton_1 = new JButton(leftButtonIcon);
				
		// create second the middle move button panel
		gotoSelectedButton_2 = new JButton(leftButtonIcon);
		gotoAvailableButton_2 = new JButton(rightButtonIcon);

		gotoSelectedButton_1.setName(GO_TO_SELECTED_LIST1_BUTTON_NAME);
		gotoSelectedButton_1
				.addActionListener(new SelectionListener1());
		// Stays off until an item is selected in the left list.
		gotoSelectedButton_1.setEnabled(false);
		
		gotoAvailableButton_1.setName(GO_TO_AVAILABLE_LIST1_BUTTON_NAME);
		gotoAvailableButton_1
				.addActionListener(new SelectionListener3());
		// Stays off until a table row (column 0) is selected.
		gotoAvailableButton_1.setEnabled(false);
		
		
		gotoSelectedButton_2.setName(GO_TO_SELECTED_LIST2_BUTTON_NAME);
		gotoSelectedButton_2
				.addActionListener(new SelectionListener2());
		gotoSelectedButton_2.setEnabled(false);
		
		gotoAvailableButton_2.setName(GO_TO_AVAILABLE_LIST2_BUTTON_NAME);
		gotoAvailableButton_2
				.addActionListener(new SelectionListener4());
		gotoAvailableButton_2.setEnabled(false);

		// Sorting happens only when a list is auto-sorted or items return to it; any other order
		// is kept.
		_mySortList = new DefaultSortList();
		
		// setup the order button panel for the available
		if (AVAILABLE_LIST1_AUTO_SORT)
			_mySortList.sort(_availableListLeft);
		else
			setupOrderPanel(AVAILABLE_LIST1_NAME);

		// Creates `gridbag` and `c` and arranges the sub-panels. `buildPanel` then adds them to
		// this panel in left-to-right order.
		defaultLayout();
		buildPanel();
		// Each event is fired with an old value of null. For the boolean properties this always
		// differs from the new value, so `PropertyChangeSupport` does not suppress it.
		_changeSupport.firePropertyChange("auto sort for available list",
				null, new Boolean(AVAILABLE_LIST1_AUTO_SORT));
		_changeSupport.firePropertyChange("auto sort for selected list",
				null, new Boolean(SELECTED_LIST1_AUTO_SORT));
		_changeSupport.firePropertyChange("sort algorithm", null,
				_mySortList);
		
		// These assignments come after `setupOrderPanel`, so the order buttons it built and wired
		// are replaced by new unwired buttons.
		selectUpButton = new JButton(upButtonIcon);
		selectDownButton = new JButton(downButtonIcon);
		availUpButton = new JButton(upButtonIcon);
		availDownButton = new JButton(downButtonIcon);
	}

	/*
	 * the property change support
	 */
	public void addPropertyChangeListener(PropertyChangeListener l) {
		// Registers for the sort-related property events fired by the constructor, `setAutoSort`
		// and `setSortAlg`.
		_changeSupport.addPropertyChangeListener(l);
	}

	public void removePropertyChangeListener(PropertyChangeListener l) {
		_changeSupport.removePropertyChangeListener(l);
	}

	/*
	 * Add or remove model change listener
	 */
	public void addModelChangeListener(IModelChangeListener listener,
			String name) {
		// Only the left list's name is accepted. Other names are ignored, and a null name throws.
		if (name.equalsIgnoreCase(AVAILABLE_LIST1_NAME))
			_availableListLeft.addModelChangeListener(listener);
	}

	public void removeModelChangeListener(IModelChangeListener listener,
			String name) {
		if (name.equalsIgnoreCase(AVAILABLE_LIST1_NAME))
			_availableListLeft.removeModelChangeListener(listener);
	}

	/**
	 * The `availOrderPanel` call relies on that panel existing whenever the first auto-sort flag
	 * is off, which the constructor and `setAutoSort` ensure. `selectOrderPanel` is null-checked
	 * because only `setupOrderPanel`'s else branch creates it.
	 */
	public void setBackgroundColor(Color c) {
		super.setBackground(c);
		_availPanelLeft.setBackground(c);
		_availPanelRight.setBackground(c);
		shiftPanel_1.setBackground(c);
		shiftPanel_2.setBackground(c);

		if (!SELECTED_LIST1_AUTO_SORT && selectOrderPanel != null)
			selectOrderPanel.setBackground(c);
		if (!AVAILABLE_LIST1_AUTO_SORT)
			availOrderPanel.setBackground(c);
	}
	
	/**
	 * "left" updates both left-pointing buttons and "right" updates both right-pointing ones. Any
	 * other string changes nothing, and null throws.
	 */
	public void setButtonIcon(String direct, ImageIcon icon) {
		if (direct.equalsIgnoreCase("left")) {
			gotoAvailableButton_1.setIcon(icon);
			gotoSelectedButton_2.setIcon(icon);
		}
		else if (direct.equalsIgnoreCase("right")) {
			gotoSelectedButton_1.setIcon(icon);
			gotoAvailableButton_2.setIcon(icon);
		}
	}
	
	/*
	 * get the data in the lists
	 */
	public Vector<String> getAvailableList1Data() {
		// Wraps the list data in a new `Vector`, so callers get their own container.
		return (new Vector<String>(_availableListLeft.getListData()));
	}
	
	public Vector<String> getAvailableList2Data() {
		return (new Vector<String>(_availableListRight.getListData()));
	}
	

	/*
	 * Set the data in the list according to its name
	 */
	public void setListData(String name, Vector<String> newData) {
		// Only the left list's name is handled. The model is emptied before the new data is set,
		// and the list is re-sorted when its auto-sort is on.
		if (name.equalsIgnoreCase(AVAILABLE_LIST1_NAME)) {
			((DefaultListModel) _availableListLeft.getModel())
					.removeAllElements();
			_availableListLeft.setListData(newData);
			if (AVAILABLE_LIST1_AUTO_SORT) {
				_mySortList.sort(_availableListLeft);
			}// end if
		}

	}// end setListData

	/*
	 * get and set title label
	 */
	public String getAvailableList1Label() {
		// The titles come from the borders built at field initialisation, so they reflect the
		// latest `set...Label` call.
		return (_availListLeftTitleBorder.getTitle());
	}
	
	public String getAvailableList2Label() {
		return (_availListRightTitleBorder.getTitle());
	}

	public void setAvailableList1Label(String l) {
		_availListLeftTitleBorder.setTitle(l);
	}
	
	public void setAvailableList2Label(String l) {
		_availListRightTitleBorder.setTitle(l);
	}

	/*
	 * Get and set the selection mode for the lists
	 */
	public int getListSelectionMode(String name) {
		// Returns -1 for a name that matches neither list, including null, because the comparison
		// is called on the constant.
		int mode = -1;
		if (AVAILABLE_LIST1_NAME.equals(name))
			mode = _availableListLeft.getSelectionMode();
		else if (AVAILABLE_LIST2_NAME.equals(name))
			mode = _availableListRight.getSelectionMode();
		return mode;
	}

	/**
	 * Unknown names change nothing; a null name throws.
	 */
	public void setSelectionMode(String name, int mode) {
		if (name.equalsIgnoreCase(AVAILABLE_LIST1_NAME))
			_availableListLeft.setSelectionMode(mode);
		else if (name.equalsIgnoreCase(AVAILABLE_LIST2_NAME))
			_availableListRight.setSelectionMode(mode);
	}

	/*
	 * Get and set the autosort attribute for the lists
	 */
	public boolean getAutoSort(String name) {
		// Reads the flag from the list itself, so it returns false for an unknown name.
		boolean autoSort = false;
		if (name.equalsIgnoreCase(AVAILABLE_LIST1_NAME))
			autoSort = _availableListLeft.getAutoSort();
		else if (name.equalsIgnoreCase(AVAILABLE_LIST2_NAME))
			autoSort = _availableListRight.getAutoSort();
		
		return autoSort;
	}

	/**
	 * Only the left list is handled, and only when the flag actually changes. Turning sorting on
	 * sorts the list at once and drops the order panel references. Turning it off rebuilds the
	 * order panel, then clears and re-adds every child through `buildPanel` so the layout is
	 * rebuilt from scratch. Both paths revalidate and then fire the old and new values.
	 */
	public void setAutoSort(String name, boolean autoSort) {
		if (name.equalsIgnoreCase(AVAILABLE_LIST1_NAME)) {
			if (AVAILABLE_LIST1_AUTO_SORT != autoSort) {
				boolean oldAutoSort = AVAILABLE_LIST1_AUTO_SORT;
				AVAILABLE_LIST1_AUTO_SORT = autoSort;
				_availableListLeft.setAutoSort(AVAILABLE_LIST1_AUTO_SORT);
				if (AVAILABLE_LIST1_AUTO_SORT) {
					_mySortList.sort(_availableListLeft);
					remove(availOrderPanel);
					availOrderPanel = null;
					availUpButton = null;
					availDownButton = null;
					this.revalidate();
				}// end if auto sort
				else {
					setupOrderPanel(AVAILABLE_LIST1_NAME);
					this.removeAll();
					buildPanel();
					this.revalidate();
				}// end else
				
				_changeSupport.firePropertyChange(
						"auto sort for available list", new Boolean(
								oldAutoSort), new Boolean(
										AVAILABLE_LIST1_AUTO_SORT));
			}// end if
		}

	}// end setAutoSort

	/*
	 * Get and set the sort algrothrim here
	 */
	public boolean getSortAlg() {
		// Reflects the flag given to `setSortAlg`, not the type of the strategy object.
		return _isDefaultAlg;
	}// end getSortAlg

	/**
	 * The new strategy is used for later moves only; lists are not re-sorted here.
	 * `PropertyChangeSupport` skips the event when old and new are equal and non-null.
	 */
	public void setSortAlg(boolean defaultAlg, ISortList alg) {
		_isDefaultAlg = defaultAlg;
		ISortList old = _mySortList;
		_mySortList = alg;
		_changeSupport.firePropertyChange("sort algorithm", old, alg);
	}// end setSorAlg

	/*
	 * Set the default layout for the overall panel
	 */
	private void defaultLayout() {
		// Create the GridBagLayout
		gridbag = new GridBagLayout();
		// With both `gridx` and `gridy` left RELATIVE, every component lands in one row in add
		// order. Fill BOTH and weight 1.0 let the panels that receive `c` share the extra space.
		c = new GridBagConstraints();
		this.setLayout(gridbag);

		c.fill = GridBagConstraints.BOTH;
		c.weighty = 1.0;
		c.weightx = 1.0;
		// Only vertical padding of 10 pixels, so the five columns sit flush side by side.
		c.insets = new Insets(10, 0, 10, 0);
		c.gridx = GridBagConstraints.RELATIVE;

		// create empty border and lower border
		Border emptyBorder = BorderFactory.createEmptyBorder(5, 5, 5, 5);
		Border lowerBorder = BorderFactory.createLoweredBevelBorder();

		_availPanelLeft.setLayout(new BoxLayout(_availPanelLeft, BoxLayout.Y_AXIS));
		JScrollPane availPane = new JScrollPane(_availableListLeft);
		// Preferred size of 150 by 200 pixels, so both lists start at the same size.
		availPane.setPreferredSize(new Dimension(150, 200));
		availPane.setBorder(lowerBorder);
		_availPanelLeft.add(availPane);
		_availListLeftTitleBorder.setTitleJustification(TitledBorder.CENTER);
		_availPanelLeft.setBorder(_availListLeftTitleBorder);
		
		/* ================================================================ */
		_availPanelRight.setLayout(new BoxLayout(_availPanelRight, BoxLayout.Y_AXIS));
		JScrollPane availPane2 = new JScrollPane(_availableListRight);
		availPane2.setPreferredSize(new Dimension(150, 200));
		availPane2.setBorder(lowerBorder);
		_availPanelRight.add(availPane2);
		_availListRightTitleBorder.setTitleJustification(TitledBorder.CENTER);
		_availPanelRight.setBorder(_availListRightTitleBorder);

		shiftPanel_1.setLayout(new BoxLayout(shiftPanel_1, BoxLayout.Y_AXIS));
		gotoSelectedButton_1.setAlignmentX(Component.CENTER_ALIGNMENT);
		gotoAvailableButton_1.setAlignmentX(Component.CENTER_ALIGNMENT);
		shiftPanel_1.add(gotoSelectedButton_1);
		// A fixed 10-pixel gap between the two arrow buttons.
		shiftPanel_1.add(Box.createRigidArea(new Dimension(0, 10)));
		shiftPanel_1.add(gotoAvailableButton_1);
		shiftPanel_1.setBorder(emptyBorder);
	
		/* ================================================================ */
		shiftPanel_2.setLayout(new BoxLayout(shiftPanel_2, BoxLayout.Y_AXIS));
		gotoSelectedButton_2.setAlignmentX(Component.CENTER_ALIGNMENT);
		gotoAvailableButton_2.setAlignmentX(Component.CENTER_ALIGNMENT);
		shiftPanel_2.add(gotoSelectedButton_2);
		shiftPanel_2.add(Box.createRigidArea(new Dimension(0, 10)));
		shiftPanel_2.add(gotoAvailableButton_2);
		shiftPanel_2.setBorder(emptyBorder);
	
		// create selected panel
		JScrollPane slctPane1 = new JScrollPane(_selectTable1, JScrollPane.VERTICAL_SCROLLBAR_NEVER, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		slctPane1.setPreferredSize(new Dimension(150, 1200));
		slctPane1.setBorder(lowerBorder);

		/* ================================================================ */
		JScrollPane slctPane2 = new JScrollPane(_selectTable2, JScrollPane.VERTICAL_SCROLLBAR_NEVER, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		slctPane2.setPreferredSize(new Dimension(150, 1200));
		slctPane2.setBorder(lowerBorder);	
		
		JPanel pnl = new JPanel();
		// One row, two equal cells, so both tables always get the same width.
		pnl.setLayout(new GridLayout(1, 2));
		pnl.add(slctPane1);
		pnl.add(slctPane2);
		
		// The outer pane scrolls only vertically; horizontal overflow is handled by each inner
		// pane.
		JScrollPane slctPane = new JScrollPane(pnl, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		slctPane.setPreferredSize(new Dimension(300, 200));
		_matchTableBorder.setTitleJustification(TitledBorder.CENTER);
		_matchTablePanel.setBorder(_matchTableBorder);
		// A one-cell grid stretches the scroll pane to fill the titled match panel.
		_matchTablePanel.setLayout(new GridLayout(1,1));
		_matchTablePanel.add(slctPane);
	}// end defaultLayout

	/*
	 * build the whole panel here
	 */
	private void buildPanel() {
		if (!AVAILABLE_LIST1_AUTO_SORT) {
			// the availOrderPanel is not added to the layout
		}

		// add the availPanel
		c.insets = new Insets(10, 0, 10, 0);
		// Add order defines the columns: left list, first move buttons, match table, second move
		// buttons, right list. The move-button panels are added without `setConstraints`, so they
		// get default constraints with weight 0 and keep their preferred width.
		gridbag.setConstraints(_availPanelLeft, c);
		this.add(_availPanelLeft);

		c.insets = new Insets(10, 0, 10, 0);
		/* ================================================================ */
		add(shiftPanel_1);
		/* ================================================================ */
		gridbag.setConstraints(_matchTablePanel, c);
		this.add(_matchTablePanel);
	
		/* ================================================================ */
		add(shiftPanel_2);

		// add the right available panel
		c.insets = new Insets(10, 0, 10, 0);
		gridbag.setConstraints(_availPanelRight, c);
		this.add(_availPanelRight);
	}// end buildPanel

	/*
	 * set up order panel for the specified list.
	 */
	private void setupOrderPanel(String name) {

		// The left list's name builds the available order panel; any other name builds the
		// selected-list panel. Each call creates new buttons and listeners and replaces the
		// earlier references.
		if (name.equalsIgnoreCase(AVAILABLE_LIST1_NAME)) {
			availOrderPanel = new JPanel();
			availUpButton = new JButton(upButtonIcon);
			availUpButton.setName("availUp");
			availUpButton.addActionListener(new OrderListener());
			availUpButton.setEnabled(false);
			availDownButton = new JButton(downButtonIcon);
			availDownButton.setName("availDown");
			availDownButton.addActionListener(new OrderListener());
			availDownButton.setEnabled(false);
			availOrderPanel.setLayout(new BoxLayout(availOrderPanel,
					BoxLayout.Y_AXIS));
			availUpButton.setAlignmentX(Component.CENTER_ALIGNMENT);
			availDownButton.setAlignmentX(Component.CENTER_ALIGNMENT);
			availOrderPanel.add(availUpButton);
			availOrderPanel.add(Box.createRigidArea(new Dimension(0, 10)));
			availOrderPanel.add(availDownButton);
			availOrderPanel.setBorder(BorderFactory.createEmptyBorder(10, 30,
					10, 20));
		}// end if
		else {// selected list
			selectOrderPanel = new JPanel();
			selectUpButton = new JButton(upButtonIcon);
			selectUpButton.setName("selectUp");
			selectUpButton.addActionListener(new OrderListener());
			selectUpButton.setEnabled(false);
			selectDownButton = new JButton(downButtonIcon);
			selectDownButton.setName("selectDown");
			selectDownButton.addActionListener(new OrderListener());
			selectDownButton.setEnabled(false);
			selectOrderPanel.setLayout(new BoxLayout(selectOrderPanel,
					BoxLayout.Y_AXIS));
			selectUpButton.setAlignmentX(Component.CENTER_ALIGNMENT);
			selectDownButton.setAlignmentX(Component.CENTER_ALIGNMENT);
			selectOrderPanel.add(selectUpButton);
			selectOrderPanel.add(Box.createRigidArea(new Dimension(0, 10)));
			selectOrderPanel.add(selectDownButton);
			selectOrderPanel.setBorder(BorderFactory.createEmptyBorder(10, 10,
					10, 20));
		}// end else
	}// end setupOrderPanel

	/*
	 * Fire the selected event for the left list
	 */
	private void fireSelectedList1Event(ListSelectionEvent e) {
		// Returns early on an empty selection, so deselecting leaves the buttons as they were. The
		// move-back button is turned off when table 1 has no selected row. The order buttons
		// follow the selection edges only when the list is not auto-sorted. There is no check on
		// `getValueIsAdjusting`, so this runs on every step of a drag selection.
		SelectionList theList = (SelectionList) e.getSource();
		int[] selected = theList.getSelectedIndices();

		if (selected.length <= 0)
			return;

		// determin which list
		if (theList.getName().equalsIgnoreCase(AVAILABLE_LIST1_NAME)) {
			gotoSelectedButton_1.setEnabled(_eventAvailableListEnabled);
			if(_selectTable1.getSelectionModel().isSelectionEmpty())
				gotoAvailableButton_1.setEnabled(false);
			
			if (!AVAILABLE_LIST1_AUTO_SORT) {
				if (_eventAvailableListEnabled)
					checkList1Position(AVAILABLE_LIST1_NAME);
				else {
					availUpButton.setEnabled(false);
					availDownButton.setEnabled(false);
				}
			}
			if (!SELECTED_LIST1_AUTO_SORT) {
				selectUpButton.setEnabled(false);
				selectDownButton.setEnabled(false);
			}
		}
	}

	/**
	 * Mirrors `fireSelectedList1Event` for the right list and table 2. It reads the first list's
	 * sort flag and shares the same available order buttons.
	 */
	private void fireSelectedList2Event(ListSelectionEvent e) {
		SelectionList theList = (SelectionList) e.getSource();
		int[] selected = theList.getSelectedIndices();

		if (selected.length <= 0)
			return;

		// determin which list
		if (theList.getName().equalsIgnoreCase(AVAILABLE_LIST2_NAME)) {
			gotoSelectedButton_2.setEnabled(_componentAvailableListEnabled);
			if(_selectTable2.getSelectionModel().isSelectionEmpty())
				gotoAvailableButton_2.setEnabled(false);
			
			if (!AVAILABLE_LIST1_AUTO_SORT) {
				if (_componentAvailableListEnabled)
					checkList2Position(AVAILABLE_LIST2_NAME);
				else {
					availUpButton.setEnabled(false);
					availDownButton.setEnabled(false);
				}
			}
			if (!SELECTED_LIST1_AUTO_SORT) {
				selectUpButton.setEnabled(false);
				selectDownButton.setEnabled(false);
			}
		}
	}
	
	/**
	 * Sets the up/down buttons from the selection span. For example, with 5 items: 0..4 disables
	 * both, 0..2 enables only down, 2..4 enables only up, and 1..3 enables both. A one-item list
	 * returns early and leaves the buttons unchanged. The caller only runs this with a non-empty
	 * selection, so the size is at least 1.
	 */
	private void checkList1Position(String name) {

		JList theList = _availableListLeft;
		JButton upButton = availUpButton;
		JButton downButton = availDownButton;
		// turn on or off the move buttons
		int size = theList.getModel().getSize();
		if (size == 1)
			return;
		int maxIndex = theList.getMaxSelectionIndex();
		int minIndex = theList.getMinSelectionIndex();

		if (minIndex == 0 && maxIndex == (size - 1)) {
			upButton.setEnabled(false);
			downButton.setEnabled(false);
		} else if (minIndex == 0) {
			downButton.setEnabled(true);
			upButton.setEnabled(false);
		} else if (maxIndex == (size - 1)) {
			upButton.setEnabled(true);
			downButton.setEnabled(false);
		} else {
			upButton.setEnabled(true);
			downButton.setEnabled(true);
		}
	}

	/**
	 * Same edge rules as `checkList1Position`, applied to the right list but driving the shared
	 * available order buttons.
	 */
	private void checkList2Position(String name) {
		JList theList = _availableListRight;
		JButton upButton = availUpButton;
		JButton downButton = availDownButton;
		// turn on or off the move buttons
		int size = theList.getModel().getSize();
		if (size == 1)
			return;
		int maxIndex = theList.getMaxSelectionIndex();
		int minIndex = theList.getMinSelectionIndex();

		if (minIndex == 0 && maxIndex == (size - 1)) {
			upButton.setEnabled(false);
			downButton.setEnabled(false);
		} else if (minIndex == 0) {
			downButton.setEnabled(true);
			upButton.setEnabled(false);
		} else if (maxIndex == (size - 1)) {
			upButton.setEnabled(true);
			downButton.setEnabled(false);
		} else {
			upButton.setEnabled(true);
			downButton.setEnabled(true);
		}
	}

	/**
	 * inner class for handling the double click events for the table1
	 */
	private class MouseClickTableListener_1 extends MouseAdapter {
		/**
		 * A double-click returns the selected row's value to the left list and puts a null in its
		 * place so later rows keep their indices. Traced on [a,b,c]: row 1 gives [a,null,c], row 2
		 * gives [a,b] because appending a null is refused. A click on an already empty slot
		 * removes that slot, since nothing is re-inserted. The list is sorted whatever its
		 * auto-sort flag. The final `fireTableDataChanged` covers the paths where the model fired
		 * nothing.
		 */
		public void mouseClicked(MouseEvent e) {
			if (e.getClickCount() == 2) {
				// get the selected row of the table
				int rowIndexStart = _selectTable1.getSelectedRow();
				if (rowIndexStart < _selectTableDataModel_1.getRowCount()
						&& rowIndexStart != -1) {
					Object removedObj = _selectTableDataModel_1
							.removeColumnDataAt(rowIndexStart);	
					if (removedObj != null) {
						((DefaultListModel) _availableListLeft.getModel())
								.addElement(removedObj);
						_selectTableDataModel_1.addDataColumn1(rowIndexStart, null);
					}
					
				}
				// sort the lists
				_mySortList.sort(_availableListLeft);
				// and tell the world that the Table map has indeed changed
				_selectTableDataModel_1.fireTableDataChanged();
			}
		}
	}

	/**
	 * inner class for handling the double click events for the table2
	 */
	private class MouseClickTableListener_2 extends MouseAdapter {
		public void mouseClicked(MouseEvent e) {
			if (e.getClickCount() == 2) {
				// get the selected row of the table
				int rowIndexStart = _selectTable2.getSelectedRow();
				if (rowIndexStart < _selectTableDataModel_2.getRowCount()
						&& rowIndexStart != -1) {
					Object removedObj = _selectTableDataModel_2
							.removeColumnDataAt(rowIndexStart);					
					if (removedObj != null) {
						((DefaultListModel) _availableListRight.getModel())
								.addElement(removedObj);
						_selectTableDataModel_2.addDataColumn1(rowIndexStart, null);
					}					
				}
				// sort the lists
				_mySortList.sort(_availableListRight);
				// and tell the world that the Table map has indeed changed
				_selectTableDataModel_2.fireTableDataChanged();
			}
		}
	}
	
	
	/*
	 * inner class for handling the double click events
	 */
	private class DoubleClickList1Listener extends MouseAdapter {
		/**
		 * Acts only when a move button is enabled. In practice the first click of the double-click
		 * selects the item, which enables the button. `locationToIndex` gives the nearest item and
		 * -1 only for an empty list.
		 */
		public void mouseClicked(MouseEvent e) {
			if (e.getClickCount() == 2) {
				if ((!gotoSelectedButton_1.isEnabled())
						&& (!gotoAvailableButton_1.isEnabled()))
					return;

				JList theList = (JList) e.getSource();
				// get the index of the clicked element
				int index = theList.locationToIndex(e.getPoint());
				if (index < 0)
					return;
				// turn off all the buttons
				gotoSelectedButton_1.setEnabled(false);
				gotoAvailableButton_1.setEnabled(false);
				if (!AVAILABLE_LIST1_AUTO_SORT) {
					availUpButton.setEnabled(false);
					availDownButton.setEnabled(false);
				}
				if (!SELECTED_LIST1_AUTO_SORT) {
					selectUpButton.setEnabled(false);
					selectDownButton.setEnabled(false);
				}
				// move the selected element from available list to select
				// table
				DefaultListModel model = (DefaultListModel) theList.getModel();
				String clickedElement = (String) model.getElementAt(index);
				
				DefaultListSelectionModel tabSelectModel = (DefaultListSelectionModel)_selectTable1.getSelectionModel();
				if (tabSelectModel.isSelectionEmpty()) {
					_selectTableDataModel_1.addDataColumn1(clickedElement);
					model.removeElementAt(index);
				} else {
					int selectedIndex = _selectTable1.getSelectedRow();
					
					
					if (selectedIndex != -1) {
						Object removedObject = _selectTableDataModel_1
								.removeColumnDataAt(selectedIndex, -1);
						_selectTableDataModel_1.addDataColumn1(
								selectedIndex, clickedElement);
						model.removeElementAt(index);
						if (removedObject != null) {
							model.addElement(removedObject);
						}
						// sort the lists
						_mySortList.sort(theList);
					}
				}
			}
		}
	}

	/*
	 * inner class for handling the double click events
	 */
	private class DoubleClickList2Listener extends MouseAdapter {
		/**
		 * Mirrors `DoubleClickList1Listener` for the right list and table 2, under the same enable
		 * check and button resets.
		 */
		public void mouseClicked(MouseEvent e) {
			if (e.getClickCount() == 2) {
				if ((!gotoSelectedButton_2.isEnabled())
						&& (!gotoAvailableButton_2.isEnabled()))
					return;

				JList theList = (JList) e.getSource();
				// get the index of the clicked element
				int index = theList.locationToIndex(e.getPoint());
				if (index < 0)
					return;
				// turn off all the buttons
				gotoSelectedButton_2.setEnabled(false);
				gotoAvailableButton_2.setEnabled(false);
				if (!AVAILABLE_LIST1_AUTO_SORT) {
					availUpButton.setEnabled(false);
					availDownButton.setEnabled(false);
				}
				if (!SELECTED_LIST1_AUTO_SORT) {
					selectUpButton.setEnabled(false);
					selectDownButton.setEnabled(false);
				}
				// move the selected element from available list to select
				// table
				DefaultListModel model = (DefaultListModel) theList.getModel();
				String clickedElement = (String) model.getElementAt(index);
				
				DefaultListSelectionModel tabSelectModel = (DefaultListSelectionModel)_selectTable2.getSelectionModel();
				if (tabSelectModel.isSelectionEmpty()) {
					_selectTableDataModel_2.addDataColumn1(clickedElement);
					model.removeElementAt(index);
				} else {
					int selectedIndex = _selectTable2.getSelectedRow();
					if (selectedIndex != -1) {
						Object removedObject = _selectTableDataModel_2
								.removeColumnDataAt(selectedIndex, -1);						
						_selectTableDataModel_2.addDataColumn1(
								selectedIndex, clickedElement);
						model.removeElementAt(index);
						if (removedObject != null) {
							model.addElement(removedObject);
						}
						// sort the lists
						_mySortList.sort(theList);
					}
				}
			}
		}
	}

	/*
	 * Inner class: The button listener class for move elements to selected
	 * list.
	 */
	private class SelectionListener1 implements ActionListener {
		/**
		 * Moves every selected left-list item into table 1. The values are captured before
		 * removal, and selected indices are ascending, so each earlier removal shifts the rest
		 * down by one; subtracting `i` corrects for that. For example, [1,3,4] removes at 1, 2, 2.
		 */
		public void actionPerformed(ActionEvent e) {
			// turn off the order button if the list is not auto sorted
			if (!AVAILABLE_LIST1_AUTO_SORT) {
				availUpButton.setEnabled(false);
				availDownButton.setEnabled(false);
			}
			if (!SELECTED_LIST1_AUTO_SORT) {
				selectUpButton.setEnabled(false);
				selectDownButton.setEnabled(false);
			}
			// get the button to see which one is clicked
			JButton theButton = (JButton) e.getSource();
			// get the list and model here
			SelectionList avaliableList = _availableListLeft;
			DefaultListModel avaliableListModel = (DefaultListModel) avaliableList
					.getModel();
			
			if (theButton.getName().equalsIgnoreCase(
					GO_TO_SELECTED_LIST1_BUTTON_NAME)) {
				// update the model
				int[] listSelectedRows = avaliableList.getSelectedIndices();
				Object obj[] = avaliableList.getSelectedValues();
				
				ListSelectionModel tableSelectionModel = _selectTable1.getSelectionModel();
				for (int i = 0; i < listSelectedRows.length; i++) {
					avaliableListModel.removeElementAt(listSelectedRows[i] - i);
				}
				
				// With selected rows, list items fill those rows in pairs and any extra items are
				// appended. Traced on table [a,b,c] with rows 0 and 2 and items x,y,z: [x,b,y,z],
				// with a and c returned to the list. Removing a row and inserting at the same row
				// keeps the table size, so the later selected row indices stay valid. The list is
				// sorted only if something came back.
				if (tableSelectionModel.isSelectionEmpty()) {	
					_selectTableDataModel_1.addDataColumn1(Arrays.asList(obj));	
				} else{
					int tableSelectedRows[] = _selectTable1.getSelectedRows(); 
					boolean modified = false;
					if (listSelectedRows.length <= tableSelectedRows.length) {						
						for (int i = 0; i < listSelectedRows.length; i++) {
							Object removedObject = _selectTableDataModel_1
									.removeColumnDataAt(tableSelectedRows[i], -1);
							
							if (removedObject != null) {
								avaliableListModel.addElement(removedObject);
								modified = true;
							}
							_selectTableDataModel_1.addDataColumn1(tableSelectedRows[i], (String)obj[i]);
						}						
					} else if (listSelectedRows.length > tableSelectedRows.length) {			
						for (int i = 0; i < tableSelectedRows.length; i++) {
							Object removedObject = _selectTableDataModel_1
									.removeColumnDataAt(tableSelectedRows[i], -1);	
							
							if (removedObject != null) {
								avaliableListModel.addElement(removedObject);
								modified = true;
							}
							_selectTableDataModel_1.addDataColumn1(tableSelectedRows[i], (String)obj[i]);	
							
						}
						
						for (int i = tableSelectedRows.length; i < listSelectedRows.length; i++) {		
							_selectTableDataModel_1.addDataColumn1((String)obj[i]);
						}
					}
					if (modified)
						_mySortList.sort(_availableListLeft);
				}
			} //end if
			
			// turn off the buttons
			theButton.setEnabled(false);
		}
	}
	
	/*
	 * Inner class: The button listener class for move elements to selected
	 * list.
	 */
	private class SelectionListener2 implements ActionListener {
		/**
		 * Same as `SelectionListener1`, moving right-list items into table 2 and returning any
		 * displaced values to the right list.
		 */
		public void actionPerformed(ActionEvent e) {
			// turn off the order button if the list is not auto sorted
			if (!AVAILABLE_LIST1_AUTO_SORT) {
				availUpButton.setEnabled(false);
				availDownButton.setEnabled(false);
			}
			if (!SELECTED_LIST1_AUTO_SORT) {
				selectUpButton.setEnabled(false);
				selectDownButton.setEnabled(false);
			}
			// get the button to see which one is clicked
			JButton theButton = (JButton) e.getSource();

			// get the list and model here
			SelectionList avaliableList = _availableListRight;
			DefaultListModel avaliableListModel = (DefaultListModel) avaliableList
					.getModel();
			
			
			if (theButton.getName().equalsIgnoreCase(
					GO_TO_SELECTED_LIST2_BUTTON_NAME)) {
				// update the model
				int[] listSelectedRows = avaliableList.getSelectedIndices();
				Object obj[] = avaliableList.getSelectedValues();
				
				ListSelectionModel tableSelectionModel = _selectTable2.getSelectionModel();
				for (int i = 0; i < listSelectedRows.length; i++) {
					avaliableListModel.removeElementAt(listSelectedRows[i] - i);
				}
				
				if (tableSelectionModel.isSelectionEmpty()) {	
					_selectTableDataModel_2.addDataColumn1(Arrays.asList(obj));	
				} else{
					int tableSelectedRows[] = _selectTable2.getSelectedRows(); 
					boolean modified = false;
					
					if (listSelectedRows.length <= tableSelectedRows.length) {	
						String removedObject;
						for (int i = 0; i < listSelectedRows.length; i++) {
							removedObject = (String) _selectTableDataModel_2
									.removeColumnDataAt(tableSelectedRows[i], -1);
							
							if (removedObject != null) {
								avaliableListModel.addElement(removedObject);
								modified = true;
							}
							_selectTableDataModel_2.addDataColumn1(tableSelectedRows[i], (String)obj[i]);
						}						
					} else if (listSelectedRows.length > tableSelectedRows.length) {
						String removedObject;	
						
						for (int i = 0; i < tableSelectedRows.length; i++) {
							removedObject = (String) _selectTableDataModel_2
									.removeColumnDataAt(tableSelectedRows[i], -1);	
							
							if (removedObject != null) {
								avaliableListModel.addElement(removedObject);
								modified = true;
							}
							_selectTableDataModel_2.addDataColumn1(tableSelectedRows[i], (String)obj[i]);	
							
						}
						
						for (int i = tableSelectedRows.length; i < listSelectedRows.length; i++) {		
							_selectTableDataModel_2.addDataColumn1((String)obj[i]);
						}
					}
					if (modified)
						_mySortList.sort(_availableListRight);
				}
			}

			// turn off the buttons
			theButton.setEnabled(false);
		}
	}
	
	/*
	 * Inner class: The button listener class for move elements back to the
	 * left available list.
	 */
	private class SelectionListener3 implements ActionListener {
		/**
		 * Empties each selected row of table 1 into the left list, inserting a null to hold the
		 * slot. Trailing empty slots are trimmed by the single-argument `removeColumnDataAt`.
		 * Traced on [a,b,c] with rows 1 and 2: row 1 gives [a,null,c], then row 2 removes c, trims
		 * to [a], and the null insert at 2 is ignored, so b and c return and the table ends as
		 * [a]. The explicit `fireTableDataChanged` covers the paths where the model fired nothing.
		 */
		public void actionPerformed(ActionEvent e) {
			// turn off the order button if the list is not auto sorted
			if (!AVAILABLE_LIST1_AUTO_SORT) {
				availUpButton.setEnabled(false);
				availDownButton.setEnabled(false);
			}
			if (!SELECTED_LIST1_AUTO_SORT) {
				selectUpButton.setEnabled(false);
				selectDownButton.setEnabled(false);
			}
			// get the button to see which one is clicked
			JButton theButton = (JButton) e.getSource();

			// get the list and model here
			DefaultListModel avaliableListModelLeft = (DefaultListModel) _availableListLeft.getModel();
			
			// get the lists
			int selectedRows[] = _selectTable1.getSelectedRows();

			boolean modified = false;
			Object selectedCellValue;
			for(int row = 0; row < selectedRows.length; row++){
				selectedCellValue = _selectTableDataModel_1.removeColumnDataAt(selectedRows[row]);			
				_selectTableDataModel_1.addDataColumn1(selectedRows[row], null);
		
				if (selectedCellValue != null) {
					avaliableListModelLeft.addElement(selectedCellValue);
					modified = true;
				}
				
			} //end for
			
			if (modified)
				_mySortList.sort(_availableListLeft);
			
			// and tell the world that the Table map has indeed changed
			_selectTableDataModel_1.fireTableDataChanged();
			// turn off the buttons
			theButton.setEnabled(false);
		}
	}
	
	/*
	 * Inner class: The button listener class for move elements back to the
	 * right available list.
	 */
	private class SelectionListener4 implements ActionListener {
		/**
		 * Same as `SelectionListener3`, for table 2 and the right list.
		 */
		public void actionPerformed(ActionEvent e) {
			// turn off the order button if the list is not auto sorted
			if (!AVAILABLE_LIST1_AUTO_SORT) {
				availUpButton.setEnabled(false);
				availDownButton.setEnabled(false);
			}
			if (!SELECTED_LIST1_AUTO_SORT) {
				selectUpButton.setEnabled(false);
				selectDownButton.setEnabled(false);
			}
			// get the button to see which one is clicked
			JButton theButton = (JButton) e.getSource();

			// get the list and model here
			DefaultListModel avaliableListModelRight = (DefaultListModel) _availableListRight.getModel();
			
			// get the lists
			int selectedRows[] = _selectTable2.getSelectedRows();

			boolean modified = false;
			Object selectedCellValue;
			for(int row = 0; row < selectedRows.length; row++){
				selectedCellValue = _selectTableDataModel_2.removeColumnDataAt(selectedRows[row]);		
				_selectTableDataModel_2.addDataColumn1(selectedRows[row], null);
				
				if (selectedCellValue != null) {
					avaliableListModelRight.addElement(selectedCellValue);
					modified = true;
				}
				
			} //end for
			
			if (modified)
				_mySortList.sort(_availableListRight);
			
			// and tell the world that the Table map has indeed changed
			_selectTableDataModel_2.fireTableDataChanged();
			// turn off the buttons
			theButton.setEnabled(false);
		}
	}

	/*
	 * Inner class: The button listener class for move elements in the list.
	 */
	private class OrderListener implements ActionListener {
		/**
		 * Whatever the button name, it always reorders the left list. It needs a non-empty
		 * selection that does not touch the edge in the chosen direction, which
		 * `checkList1Position` ensures by disabling the button at that edge. Up swaps in ascending
		 * order and down in descending order, so adjacent selected items never overwrite each
		 * other. Traced on [a,b,c,d,e] with 2 and 3 moving down: [a,b,c,e,d], then [a,b,e,c,d],
		 * and the new selection is [3,4].
		 */
		public void actionPerformed(ActionEvent e) {

			JButton theButton = (JButton) e.getSource();
			String buttonName = theButton.getName();

			// get the list and model here
			SelectionList theList;
			// the selected indices should be ordered
			int[] selected;
			Object selectedElement;
			Object exchangeElement;

			theList = _availableListLeft;
			selected = theList.getSelectedIndices();
			DefaultListModel model = (DefaultListModel) theList.getModel();
			// move up
			if (buttonName.equalsIgnoreCase("selectUp")
					|| buttonName.equalsIgnoreCase("availUp")) {
				for (int i = 0; i < selected.length; i++) {
					selectedElement = model.getElementAt(selected[i]);
					exchangeElement = model.getElementAt(selected[i] - 1);
					model.setElementAt(exchangeElement, selected[i]);
					model.setElementAt(selectedElement, selected[i] - 1);
					selected[i]--;
				}// end for
			}// end if
			else {
				for (int i = selected.length - 1; i >= 0; i--) {
					selectedElement = model.getElementAt(selected[i]);
					exchangeElement = model.getElementAt(selected[i] + 1);
					model.setElementAt(exchangeElement, selected[i]);
					model.setElementAt(selectedElement, selected[i] + 1);
					selected[i]++;
				}// end for
			}// end else

			// Re-selects the moved items at their new indices and scrolls to the first one so it
			// stays in view.
			theList.setSelectedIndices(selected);
			theList.ensureIndexIsVisible(selected[0]);
		}// end actionPerformed
	}// end OrderListener

	/*
	 * Set the right button icon
	 * 
	 * @see BaseListPanel#setRightButtonIcon(ImageIcon)
	 */
	public void setRightButtonIcon(ImageIcon buttonIcon) {
		// Same effect as `setButtonIcon("right")`: both right-pointing buttons change together.
		this.gotoSelectedButton_1.setIcon(buttonIcon);
		this.gotoAvailableButton_2.setIcon(buttonIcon);
	}

	/*
	 * Set the left button Icon
	 * 
	 * @see com.zaldetra.sms.beans.dualselectionlist.BaseListPanel#
	 * setLeftButtonIcon(javax.swing.ImageIcon)
	 */
	public void setLeftButtonIcon(ImageIcon buttonIcon) {
		// Same effect as `setButtonIcon("left")`.
		this.gotoSelectedButton_2.setIcon(buttonIcon);
		this.gotoAvailableButton_1.setIcon(buttonIcon);
	}

  /***** MAIN TEST CODE *******/
	public static void main(String[] args) {
		// Builds a demo with 100 generated items in one vector, passed as the data for both
		// available lists with auto-sort on. The column headers are then renamed through
		// `setSelectedListColumnNames`.
		Vector<String> leftVector = new Vector<String>();
		int i = 0;
		for (; i < 100; i++) {
			String text = "test item  " + i;
			leftVector.addElement(text);
		}
		String[] columnNames = {"Event Slots", "Component Slots"};
		QuadListPanel testPanel = new QuadListPanel(leftVector, null, true, false, leftVector, null, true, false, columnNames);
		testPanel.setAvailableList1Label("Event fields");
		testPanel.setSelectedListColumnNames(new String[]{"_Event slots","_Component slots"});
		testPanel.setAvailableList2Label("Component fields");
		JFrame testFrame = new JFrame("Quad List");
	    testFrame.getContentPane().add(testPanel);
	    testFrame.addWindowListener(new WindowAdapter() {
	        public void windowClosing(WindowEvent e) {
	                System.exit(0);
	        }
	    });
	    testFrame.getContentPane().setPreferredSize(new Dimension(850, 400));
	    testFrame.pack();
	    testFrame.setVisible(true);
	}

	 /**
	  * Like `setListData` for the left list, but it checks the list's own auto-sort flag rather
	  * than the panel field.
	  */
	 public void setAvailableList1Data(Vector<String> data)
	 {
	   ((DefaultListModel)this._availableListLeft.getModel()).removeAllElements();
	   this._availableListLeft.setListData(data);
	   if (this._availableListLeft.getAutoSort()) {
	     this._mySortList.sort(this._availableListLeft);
	   }
	 }
	 /**
	  * Clears the right list's model first so old items do not stay, then sorts if the list's own
	  * auto-sort is on.
	  */
	 public void setAvailableList2Data(Vector<String> data) { ((DefaultListModel)this._availableListRight.getModel()).removeAllElements();
	   this._availableListRight.setListData(data);
	   if (this._availableListRight.getAutoSort())
	     this._mySortList.sort(this._availableListRight);
	 }
	 
	 /**
	  * Replaces a table's whole column; null leaves the table empty. The model fires the change,
	  * so the view refreshes.
	  */
	 public void setSelectedList1Data(Vector<String> data) { this._selectTableDataModel_1.setSelectedListColumn1Data(data); }
	 public void setSelectedList2Data(Vector<String> data) { this._selectTableDataModel_2.setSelectedListColumn1Data(data); }
	 
	 /**
	  * Needs at least two names. Each rename fires a structure change, so `JTable` rebuilds its
	  * columns inside the existing column model and the header shows the new title.
	  */
	 public void setSelectedListColumnNames(String columnNames[]) {
	 	this._selectTableDataModel_1.setColumnName(columnNames[0]);
	 	this._selectTableDataModel_2.setColumnName(columnNames[1]);
	 }
	 /**
	  * Returns copies that include any null empty slots, so callers can see row positions.
	  */
	 public Vector<String> getSelectedListColumn1Data() { return (this._selectTableDataModel_1.getSelectedListColumn1Data()); }
	 public Vector<String> getSelectedListColumn2Data() { return (this._selectTableDataModel_2.getSelectedListColumn1Data()); }
	 
	
	 /**
	  * Changes the caption on the border around both tables.
	  */
	 public void setMatchTableBorderLabel(String strTitle) {
	 	_matchTableBorder.setTitle(strTitle);
	 }
	 
	 
	 public void removeItemAvailableList1(Object obj)
	 {
	   // Removes only the first element equal to `obj`, using `DefaultListModel.indexOf`. An
	   // absent value changes nothing, and the list is not re-sorted.
	   int index = ((DefaultListModel)this._availableListLeft.getModel()).indexOf(obj);
	   if (-1 != index)
	     ((DefaultListModel)this._availableListLeft.getModel()).removeElementAt(index);
	 }
	 
	 public void removeItemAvailableList2(Object obj)
	 {
	   int index = ((DefaultListModel)this._availableListRight.getModel()).indexOf(obj);
	   if (-1 != index) {
	     ((DefaultListModel)this._availableListRight.getModel()).removeElementAt(index);
	   }
	 }

	 /**
	  * A one-column model backed by a `Vector<String>`. A null entry stands for an empty slot, and
	  * rows past the end read as null. Most mutators fire `fireTableDataChanged`; the
	  * `removeColumnDataAt` methods and `replaceDataColumn1` do not.
	  */
	 private class CustomizedTableModel_ extends AbstractTableModel
	 {
		private static final long serialVersionUID = -8206217011190002212L;
		Vector<String> column1Data;
	   	String columnName = null;
		
	   	CustomizedTableModel_(String columnName)
	     {   		
	       this.column1Data = new Vector<String>();
	       this.columnName = columnName;
	     }
	
	   /**
	    * Fires a structure change rather than a data change, because only a structure change makes
	    * `JTable` rebuild its column header.
	    */
	   private void	setColumnName(String columnName) {
	   	this.columnName = columnName;
	   	this.fireTableStructureChanged();
	   }
	   
	   public int getColumnCount() {
	     return 1;
	   }
	   
	   public int getRowCount() {
	     return this.column1Data.size();
	   }
	
	   public Object getValueAt(int row, int column) {	
			// Guards against reading rows past the end, which returns null, the same as an empty
			// slot.
			if (this.column1Data.size() > row) {
				return this.column1Data.get(row);
			}
			return null;
	   		
	   	}
	
	   /**
	    * Fires no event, and `pos` must be below the size or `Vector.remove` throws.
	    */
	   public void replaceDataColumn1(int pos, String replacedDataColumn1) {
	     this.column1Data.remove(pos);
	     this.column1Data.insertElementAt(replacedDataColumn1, pos);
	   }

	   public void addDataColumn1(String newDataColumn1) {
	   	/*
	   	 * append the data to column 1
	   	 */
	     this.column1Data.add(newDataColumn1);
	     //and tell the world that the Table map has indeed changed
	     fireTableDataChanged();
	   }

	   /**
	    * An index below the size inserts and shifts later rows down. An index equal to the size
	    * appends, but only a non-null value. Larger indices are ignored. An event is fired in
	    * every case, so callers do not need to fire one themselves.
	    */
	   public void addDataColumn1(int index, String data) {
	   	/*
	   	 * insert the data column 1 to a specific position
	   	 */
	   	if (index < this.column1Data.size())
	   		this.column1Data.add(index, data);
	   	else if (index == this.column1Data.size() && data != null)
	   		this.column1Data.add(data);
	   	
	   	//and tell the world that the Table map has indeed changed
	     fireTableDataChanged();
	   }
	   
	   /**
	    * Appends in the collection's order. The raw `Collection` accepts the `Arrays.asList` of
	    * selected list values.
	    */
	   public void addDataColumn1(Collection newDataColumn1) {
	   	/*
	   	 * append all the data to column 1
	   	 */
	   	this.column1Data.addAll(newDataColumn1);
	   	//and tell the world that the Table map has indeed changed
	    fireTableDataChanged();
	   }
	   
	   /**
	    * Always clears first, so a null argument empties the column.
	    */
	   public void setSelectedListColumn1Data(Collection<String> newDataColumn1) {
		   this.column1Data.removeAllElements();
		   if (newDataColumn1 != null)
		   	this.column1Data.addAll(newDataColumn1);
		   //and tell the world that the Table map has indeed changed
		   fireTableDataChanged();
		 }
	   
	   public Vector<String> getSelectedListColumn1Data() {
	   	return new Vector<String>(this.column1Data);
	   }
	
	   /**
	    * Removes without trimming, so the column keeps its length for the caller to re-insert at
	    * `at`. The `col` argument is not consulted. It returns null when `at` is past the end.
	    */
	   public Object removeColumnDataAt(int at, int col) {
	   	
	   	if (this.column1Data.size() > at){
	   		Object removedObject = this.column1Data.remove(at);
	   		return removedObject;
	   	}
	     return null;
	   }
	   
	   /**
	    * After removing, it drops null entries from the end until a non-null one is found. For
	    * example, removing c from [a,null,c] leaves [a]. Callers that then insert at the old index
	    * past the new end are ignored by the insert rules.
	    */
	   public Object removeColumnDataAt(int at) {
	  	
	   	if (this.column1Data.size() > at){
	   		Object removedObject = this.column1Data.remove(at);
	   		
	   		//check the null elements at the end, if it is null, remove it
		   	int count = this.column1Data.size() - 1;
		   	while (count >= 0) {
		   		if (this.column1Data.get(count) == null)
		   			this.column1Data.remove(count--);
		   		else
		   			break;
		   	}
	   		return removedObject;
	   	}
	     return null;
	   }
	   
	   /**
	    * Leaves `column1Data` null, after which `getRowCount` and every mutator throw, so the
	    * model must not be used afterwards.
	    */
	   public void destruct() {
	   	if (this.column1Data != null) {
	   		this.column1Data.clear();
	   		this.column1Data = null;
	   	}
	   }
	  
	   /**
	    * Returns the same name for any column index, which suits the single column.
	    */
	   public String getColumnName(int column) {	   	
	   	return columnName;
	   }

	 }
	 
	 /**
	  * Turns each table's move-back button on when that table's column 0 is selected and off
	  * otherwise. Both tables are checked on every event.
	  */
	 private class TableSelectionListener implements ListSelectionListener {	
	 	public void	valueChanged(ListSelectionEvent e) {	
	 		if (_selectTable1.isColumnSelected(0))
	 			gotoAvailableButton_1.setEnabled(true);
	 		else
	 			gotoAvailableButton_1.setEnabled(false);
	 			
	 		if (_selectTable2.isColumnSelected(0))
	 			gotoAvailableButton_2.setEnabled(true);
	 		else
	 			gotoAvailableButton_2.setEnabled(false);	
	 	}	
	 }
	 
	 /**
	  * Attaches to the same column selection models that drive the move-back buttons. The listener
	  * is told about both tables.
	  */
	 public void addSelectedValuesTableSelectionListener(ListSelectionListener listener) {
	 	_selectTable1.getColumnModel().getSelectionModel().addListSelectionListener(listener);
	 	_selectTable2.getColumnModel().getSelectionModel().addListSelectionListener(listener);
	 }
	 
	 public void removeSelectedValuesTableSelectionListener(ListSelectionListener listener) {
		 	_selectTable1.getColumnModel().getSelectionModel().removeListSelectionListener(listener);
		 	_selectTable2.getColumnModel().getSelectionModel().removeListSelectionListener(listener);
	 }
	 
	 /**
	  * The models are the `CustomizedTableModel_` instances, so the listener hears every
	  * `fireTableDataChanged` and `fireTableStructureChanged` from either table.
	  */
	 public void addSelectedValuesTableModelListener(TableModelListener listener) {
	 	_selectTable1.getModel().addTableModelListener(listener);
	 	_selectTable2.getModel().addTableModelListener(listener);
	 }
	 
	 public void removeSelectedValuesTableModelListener(TableModelListener listener) {
		 	_selectTable1.getModel().removeTableModelListener(listener);
		 	_selectTable2.getModel().removeTableModelListener(listener);
	 }
	 
	 /**
	  * Passing false disables all four move buttons along with the lists and tables. Passing true
	  * enables the lists and tables but leaves the buttons for the selection events to turn back
	  * on.
	  */
	 public void setViewPolicy(boolean isViewRole) {
	 	if (isViewRole == false) {
	 		this.gotoAvailableButton_1.setEnabled(isViewRole);
	 		this.gotoSelectedButton_1.setEnabled(isViewRole);
	 		this.gotoSelectedButton_2.setEnabled(isViewRole);
	 		this.gotoAvailableButton_2.setEnabled(isViewRole);
	 	}
	 	
	 	_availableListLeft.setEnabled(isViewRole);
	 	_availableListRight.setEnabled(isViewRole);
	 	_selectTable1.setEnabled(isViewRole);
	 	_selectTable2.setEnabled(isViewRole);
	 }
	 
	/**
	 * Releases both lists and both table models and clears the references. Handlers that run
	 * afterwards would reach null fields, so call this only when the panel is being discarded.
	 */
	public void destruct() {
		if (_availableListLeft != null) {
			_availableListLeft.destruct();
			_availableListLeft = null;
		}
		if (_availableListRight != null) {
			_availableListRight.destruct();
			_availableListRight = null;
		}
		if (_selectTableDataModel_1 != null){
	 		_selectTableDataModel_1.destruct();
	 		_selectTableDataModel_1 = null;
		}
		if (_selectTableDataModel_2 != null){
		 		_selectTableDataModel_2.destruct();
		 		_selectTableDataModel_2 = null;
			}
	 }

}// end QuadListPanel
