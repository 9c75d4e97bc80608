/*
 * Wraps a SelectionList in a scroll pane with a centered titled border and, unless auto sort is
 * on, adds an OrderPanel whose up and down buttons shift the selected rows by one place. A
 * selection listener turns those buttons on or off depending on whether the first or last row is
 * selected. A property change listener on "auto sort for available list" removes or restores the
 * order panel and that listener whenever setAutoSort flips the setting. The panel also keeps the
 * read-only and allow-empty flags that SelectionShiftPanel checks before moving items, and it
 * sorts newly set data with an ISortList while auto sort is on. The constructor creates
 * _changeSupport before initOrderPanel registers a listener with it, and initOrderPanel must run
 * before buildGui adds the order panel.
 */
package com.zaldetra.sms.beans.dualselectionlist;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class SingleListPanel extends BaseListPanel {

  private SelectionList selectionList;
  private OrderPanel orderPanel = null;
  private JPanel selectionPanel = null;
  /**
   * In SelectionShiftPanel, a read-only source keeps the items it moves, and a read-only target
   * receives none.
   */
  private boolean readOnlyList = false;   
  // Notifies listeners of auto sort and sort algorithm changes.
  private PropertyChangeSupport _changeSupport = null;
  // interface base object to provide sorting algorithm.
  private ISortList _mySortList = new DefaultSortList();     
  // provide information on the algorithm
  private boolean _isDefaultAlg = true;
  private ListSelectionListener orderPanelListListener = null;
  private PropertyChangeListener orderPanelPropertyChangeListener = null;
  /**
   * Tracks the current auto sort setting; while it is true the order panel is neither shown nor
   * listening.
   */
  private boolean _autoStart = false;
  TitledBorder _titleBorder;
  // The field that indicates if the available list allows the selected list to be empty
  private boolean bAllowEmptyList = true;
  /**
   * Values accepted by setOrderPanelOrientation; any other value leaves the layout unchanged.
   */
  public static final int LEFT_SIDE = 0;
  public static final int RIGHT_SIDE = 1;


//**********************************************************************************
//**** INCLUDE CLASS 
//**********************************************************************************

  //Inner class
  private class OrderPanel extends JPanel {
    JButton upButton = new JButton();
    JButton downButton = new JButton();

    /**
     * Calls the no-argument constructor first so the layout and actions exist before the icons are
     * set.
     */
    public OrderPanel(ImageIcon upIcon, ImageIcon downIcon) {
      this();
      upButton.setIcon(upIcon);
      downButton.setIcon(downIcon);
	}

    public OrderPanel() {
      super();
      buildGui();
      buildAction();
	}

    private void buildGui() {
      upButton.setEnabled(false);
      downButton.setEnabled(false);
      this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
      upButton.setAlignmentX((float)0.5);
      downButton.setAlignmentX((float)0.5);
      this.add(upButton);
      this.add(Box.createRigidArea(new Dimension(0, 10)));
      this.add(downButton);
      this.setBorder(BorderFactory.createEmptyBorder(10, 0, 10, 0));
	}

    private void buildAction() {
      upButton.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          // Rows are processed in ascending order, and each one swaps with the row above it, so a
          // block keeps its order. Example: selected {2,3} swaps 2 with 1, then 3 with 2, giving
          // {1,2}. Row 0 must not be selected; the selection listener disables this button in that
          // case.
          int selected[] = selectionList.getSelectedIndices();
          DefaultListModel model = (DefaultListModel)selectionList.getModel();
          Object selectedElement, exchangeElement;
          for (int i = 0; i < selected.length; i++) {
            selectedElement = model.getElementAt(selected[i]);
            exchangeElement = model.getElementAt(selected[i] - 1);
            model.setElementAt(exchangeElement, selected[i]);
            model.setElementAt(selectedElement, selected[i] - 1);
            selected[i]--;
		  }

          // Reselects the moved rows at their new positions and scrolls to the first of them.
          selectionList.setSelectedIndices(selected);
          selectionList.ensureIndexIsVisible(selected[0]);
		}
	  });
      downButton.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          int selected[] = selectionList.getSelectedIndices();
          DefaultListModel model = (DefaultListModel)selectionList.getModel();
          Object selectedElement, exchangeElement;
          // Rows are processed in descending order so the lowest row moves first and rows do not
          // overtake each other. The last row must not be selected; the listener disables this
          // button in that case.
          for (int i = selected.length - 1; i >= 0; i--) {
            selectedElement = model.getElementAt(selected[i]);
            exchangeElement = model.getElementAt(selected[i] + 1);
            model.setElementAt(exchangeElement, selected[i]);
            model.setElementAt(selectedElement, selected[i] + 1);
            selected[i]++;
		  }

          selectionList.setSelectedIndices(selected);
          selectionList.ensureIndexIsVisible(selected[0]);
		}
	  });
	}

    public void setEnableUpButton(boolean bEnable) {
      upButton.setEnabled(bEnable);   
	}

    public void setEnableDownButton(boolean bEnable) {
      downButton.setEnabled(bEnable);
	}
 }

//**********************************************************************************
//**** END OF INCLUDE CLASS
//**********************************************************************************

  public SingleListPanel(Vector vData, boolean bAutoSort, boolean match, boolean out) {
    super();
    // false: Normal list
    // true: Pre-sort available list
    // true: Pre-Sort output list
    _autoStart = bAutoSort;
    selectionList = new SelectionList(vData);
    selectionList.setAutoSort(bAutoSort);
    // With both flags true, the third name overrides the other two. With only one flag set, that
    // flag's name is used; with neither, no name is set.
    if (match)
    {
      selectionList.setName("listPanel_matchList");
    }
    if (out)
    {
      selectionList.setName("listPanel_outputList");
    }
    if (match && out)
    {
      selectionList.setName("listPanel_availableList");
    }
    // Must exist before initOrderPanel, which registers the auto sort listener with it.
    _changeSupport = new PropertyChangeSupport(this);
    initOrderPanel();
    buildGui();
  }

  public SingleListPanel(Vector vData, boolean bAutoSort) {
    this(vData, bAutoSort, false, false);
  }

  /**
   * When the single selection list panel is no longer needed,
   * clean up certain objects
   */
  public void destruct()
  {
    // Remove the list selection listeners from the selection list
    removeListSelectionListeners();
    if (null != selectionList)
    {
      if (null != orderPanelListListener)
      {
        orderPanelListListener = null;
      }
      selectionList = null;
    }
    if (null != _changeSupport)
    {
      if (null != orderPanelPropertyChangeListener)
      {
        removePropertyChangeListener(orderPanelPropertyChangeListener);
        orderPanelPropertyChangeListener = null;
      }
      _changeSupport = null;
    }       
  }

  private void buildGui() {

    BorderFactory.createEmptyBorder(10, 0, 10, 0);

    Border lowerBorder = BorderFactory.createLoweredBevelBorder();
    selectionPanel = new JPanel();

    selectionPanel.setLayout(new BoxLayout(selectionPanel, BoxLayout.Y_AXIS));
    JScrollPane selectionScrollPane = new JScrollPane(selectionList);
    // Preferred size of the visible list area is 120 by 110 pixels.
    selectionScrollPane.setPreferredSize(new Dimension(120, 110));
    selectionScrollPane.setBorder(lowerBorder);
    selectionPanel.add(selectionScrollPane);
    
    _titleBorder = new TitledBorder("");
    _titleBorder.setTitleJustification(TitledBorder.CENTER);
    selectionPanel.setBorder(_titleBorder);
    this.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
    selectionPanel.setAlignmentY((float)0.5);
    orderPanel.setAlignmentY((float)0.5);
    this.add(selectionPanel);
    // While auto sort is on, only the list is added; the property listener can add the order panel
    // later.
    if (!_autoStart)
    {
      this.add(orderPanel);
    }
  }

  // Allows alternate orientation of the order panel
  public void setOrderPanelOrientation(int iOrient)
  {
    // Container.add detaches a component that already has a parent before appending it, so
    // re-adding reorders the children. LEFT_SIDE gives the order panel followed by the list;
    // RIGHT_SIDE gives the list followed by the order panel.
    if (iOrient == LEFT_SIDE)
    {
      if (!_autoStart)
      {
        this.add(orderPanel);
      }
      this.add(selectionPanel);
    }
    else if (iOrient == RIGHT_SIDE)
    {
      this.add(selectionPanel);
      if (!_autoStart)
      {
        this.add(orderPanel);
      }
    }
  }
  public void setUpButtonIcon(ImageIcon icon)
  {
    super.setUpButtonIcon(icon);
    orderPanel.upButton.setIcon(icon);
  }
  public void setDownButtonIcon(ImageIcon icon)
  {
    super.setDownButtonIcon(icon);
    orderPanel.downButton.setIcon(icon);
  }

  private void initOrderPanel() {
    orderPanel = new OrderPanel();
    orderPanelListListener = new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        // Example with 5 rows: selecting {0} disables up and enables down; {0,4} disables both;
        // {4} or {1,4} enables up and disables down; {2} enables both. Both buttons are off when
        // nothing is selected or the list has only one row.
        int size = selectionList.getSelectedIndices().length;
        int listSize = selectionList.getModel().getSize();
        if (size == 0 || listSize == 1) {
          orderPanel.setEnableUpButton(false);
          orderPanel.setEnableDownButton(false);
		}
        else {
          if (selectionList.isSelectedIndex(0)) {
            orderPanel.setEnableUpButton(false);
            orderPanel.setEnableDownButton(!selectionList.isSelectedIndex(listSize - 1));
		  }
          else if (selectionList.isSelectedIndex(listSize - 1)) {
            orderPanel.setEnableUpButton(true);
            orderPanel.setEnableDownButton(false);
		  }
          else {
            orderPanel.setEnableUpButton(true);
            orderPanel.setEnableDownButton(true);
		  }
		}


	  }
	};
    orderPanelPropertyChangeListener = new PropertyChangeListener() {
      public void propertyChange(PropertyChangeEvent evt) {
        // The new value true means auto sort was turned on, so the order panel and its listener
        // are detached; false reattaches both.
        if (evt.getPropertyName().equalsIgnoreCase("auto sort for available list")) {
          if (((Boolean)evt.getNewValue()).booleanValue()) {
            selectionList.removeListSelectionListener(orderPanelListListener);
            remove(orderPanel);
		  }
          else {
            selectionList.addListSelectionListener(orderPanelListListener);
            add(orderPanel);
		  }
		}
	  }
	};
    // Registered for this property name only, so "sort algorithm" events from setSortAlg never
    // reach this listener.
    _changeSupport.addPropertyChangeListener("auto sort for available list", orderPanelPropertyChangeListener);
    //By default, assume no sort. Therefore, order panel is enabled.
    if (!_autoStart)
    {
      // With auto sort on at start, this listener stays detached until setAutoSort(false) fires
      // the property change.
      selectionList.addListSelectionListener(orderPanelListListener);
    }
    else  // Auto sort: use the default sorting algorithm.
    {
      // The field starts with the default algorithm too, so auto sort turned on later through
      // setAutoSort sorts with it unless setSortAlg supplies another.
      _mySortList = new DefaultSortList();
    }    
	}

  //Methods to Property Change Support
  public void addPropertyChangeListener(PropertyChangeListener listener) {
	  _changeSupport.addPropertyChangeListener(listener);
	}

  public void removePropertyChangeListener(PropertyChangeListener listener) {
	  _changeSupport.removePropertyChangeListener(listener);
	}

  public void setAutoSort(boolean newAutosort) {
    // Events fire only on a real change. Passing the negation as the old value keeps the two event
    // values different.
    if(_autoStart!=newAutosort)
	  {
  	  selectionList.setAutoSort(newAutosort);
      _autoStart = newAutosort;
      // Passing the negation as the old value guarantees the values differ, so
      // PropertyChangeSupport always delivers the event. The test above compares against the
      // current setting.
      _changeSupport.firePropertyChange("auto sort for available list", new Boolean(!newAutosort), new Boolean(newAutosort));
	  }
	}

  /**
   * The new algorithm is used by later setListData calls while auto sort is on.
   * PropertyChangeSupport sends nothing when the old and new objects are equal.
   */
  public void setSortAlg(boolean defaultalg, ISortList newSortlist)
  {
    _isDefaultAlg = defaultalg;
    ISortList oldSortlist = _mySortList;
    _mySortList = newSortlist;
    _changeSupport.firePropertyChange("sort algorithm", oldSortlist, newSortlist);
  }
  //End of property change support methods.

  public OrderPanel getOrderPanel() {
    return orderPanel;
	}

  public SelectionList getSelectionList() {
    return selectionList;
	}

  public void addListSelectionListener(ListSelectionListener listener) {
	  selectionList.addListSelectionListener(listener);
	}

  //
  // Remove all list selection listeners
  //
  public void removeListSelectionListeners()
  {
    // Removes every listener on the list, including orderPanelListListener, so the order buttons
    // stop updating.
    if (null != selectionList)
    {
      ListSelectionListener lsl[] = selectionList.getListSelectionListeners();
      if (null != lsl)
      {
        for (int cnt = 0; cnt < lsl.length; cnt++)
        {
          selectionList.removeListSelectionListener(lsl[cnt]);
        }
      }
    }
  }

  public void removeListSelectionListener(ListSelectionListener listener) {
	  selectionList.removeListSelectionListener(listener);
	}

  public void listEnabled(boolean enable) {
	  // Clearing the selection first notifies the selection listeners while the list is still
	  // enabled. The panel's enabled state is what SelectionShiftPanel checks before enabling a
	  // transfer button.
	  selectionList.clearSelection();
    selectionList.setEnabled(enable);
    setEnabled(enable);
	}
  
  public boolean isReadOnlyList() {
    return readOnlyList;
	}

  public void setReadOnlyList(boolean readOnlyList) {
    this.readOnlyList = readOnlyList;
	}
  
  public String getListLabel()
  {
    return _titleBorder.getTitle();
  }
  
  public void setListLabel(String label)
  {
    _titleBorder.setTitle(label);
  }

  public int getSelectionMode() {
    return selectionList.getSelectionMode();
	}

  public Vector getListData() {
    return selectionList.getListData();
	}

  public void setListData(Vector data) {
    ((DefaultListModel)selectionList.getModel()).removeAllElements();
    selectionList.setListData(data);
    //Add sort list
    if(selectionList.getAutoSort())
    {
      //Use sort list
      _mySortList.sort(selectionList);
    }
	}

  public boolean getAutoSort()
  {
    //Pass the result above from Selection list.
    return selectionList.getAutoSort();
  }

  public void addModelChangeListener(IModelChangeListener listener)
  {
	  selectionList.addModelChangeListener(listener);
  }

  public void removeModelChangeListener(IModelChangeListener listener)
  {
	  selectionList.removeModelChangeListener(listener);
  }

	/**
	 * To query if the available list allows the selected list to be empty. By default, it's true.
	 * @return boolean: if the available list allows the selected list to be empty.
	 */
	public boolean isAllowEmptyList()
	{
		// When this returns false, SelectionShiftPanel keeps the transfer button off while every
		// row of this list is selected.
		return bAllowEmptyList;
	}

	/**
	 * To set whether the available list allows the selected list to be empty. By default, it's true.
	 * @param newAllowEmptyList boolean: new value
	 */
	public void setAllowEmptyList(boolean newAllowEmptyList)
	{
		bAllowEmptyList = newAllowEmptyList;
	}	
}
