package com.zaldetra.sms.console.components.administration.policyeditor.details;

import com.zaldetra.sms.console.components.mccomponent.CellDataType;
import com.zaldetra.sms.console.components.mccomponent.MCCompSingletonFactory;
import com.zaldetra.sms.console.components.mccomponent.gui.CellListRenderer;
import com.zaldetra.sms.util.StringUtilities;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/**
 * This code creates UI elements pertaining to Cell&Policy Run Panel UI. This includes a JList of
 * available cells, a JList of selected cells and addBtn and a removeBtn. Contains code for
 * selecting/deselecting/loading/saving data. Prereqs: None Usage: Essential code for multi cell
 * support. If need to be integrated into other tool this is the minimal set of code.
 */
public class MultiCellPolicyEditor extends BasePolicyEditor {

  /** List of pre-requisite Cell policies */
  protected List _multiCellPolicyList = null;

  protected boolean crtflg = false;

  /** Holds the selected cells info */
  protected DefaultListModel _selectedListModel;

  /** Holds the available cells info */
  protected DefaultListModel _availableListModel;

  /** list box */
  protected JList _listSelectedCells, _listAvailableCells;

  /** Button for adding policy */
  protected JButton addBtn;

  /** Button for removing policy */
  protected JButton removeBtn;

  /** This contains all the necessary UI elements for Multi-Cell handling */
  protected JPanel _cellPolicyRun = null;

  // Icons
  private final String LEFT_ARROW_ICON = "arrowleft.gif";

  private final String RIGHT_ARROW_ICON = "arrowright.gif";

  protected ImageIcon rightIcon, leftIcon;

  private final String SELECTED_CELLS_LABEL, SELECTED_CELLS_LABEL_KEY = "selected_cells";

  private final String AVAILABLE_CELLS_LABEL, AVAILABLE_CELLS_LABEL_KEY = "available_cells";

  private final String CELLS_POLICY_PANEL_LABEL, CELLS_POLICY_PANEL_LABEL_KEY = "cells_policy_run_on";

  /** Default constructor */
  public MultiCellPolicyEditor() {
    super();
    SELECTED_CELLS_LABEL = getI18NString(SELECTED_CELLS_LABEL_KEY);
    AVAILABLE_CELLS_LABEL = getI18NString(AVAILABLE_CELLS_LABEL_KEY);
    CELLS_POLICY_PANEL_LABEL = getI18NString(CELLS_POLICY_PANEL_LABEL_KEY);
    _multiCellPolicyList = new ArrayList();
    this._multiCellPolicyList.add("IM_MULTICELL_DDEN_POLICY");
  }

  /**
   * Constructor for Multi-Cell handling as a tool This should be used only when using this as a
   * tool ex: Cell policy run tool
   * @param flg <code>boolean</code> To check if multicell is allowed
   * @param cnt <code>int</code>
   */
  public MultiCellPolicyEditor(boolean flg, int cnt) {
    super();
    SELECTED_CELLS_LABEL = getI18NString(SELECTED_CELLS_LABEL_KEY);
    AVAILABLE_CELLS_LABEL = getI18NString(AVAILABLE_CELLS_LABEL_KEY);
    CELLS_POLICY_PANEL_LABEL = getI18NString(CELLS_POLICY_PANEL_LABEL_KEY);
    crtflg = flg;
    _multiCellPolicyList = new ArrayList();
    this._multiCellPolicyList.add("IM_MULTICELL_DDEN_POLICY");
  }

  /**
   * Constructor to be used if Multi-Cell policy editor is used as a part of each specific Policy
   * Editor
   * @param showTimeFrames
   */
  public MultiCellPolicyEditor(boolean showTimeFrames) {
    super(showTimeFrames);
    SELECTED_CELLS_LABEL = getI18NString(SELECTED_CELLS_LABEL_KEY);
    AVAILABLE_CELLS_LABEL = getI18NString(AVAILABLE_CELLS_LABEL_KEY);
    CELLS_POLICY_PANEL_LABEL = getI18NString(CELLS_POLICY_PANEL_LABEL_KEY);
    _multiCellPolicyList = new ArrayList();
    this._multiCellPolicyList.add("IM_MULTICELL_DDEN_POLICY");
  }

  public MultiCellPolicyEditor(boolean showTimeFrames, String mode) {
    super(showTimeFrames, mode);
    SELECTED_CELLS_LABEL = getI18NString(SELECTED_CELLS_LABEL_KEY);
    AVAILABLE_CELLS_LABEL = getI18NString(AVAILABLE_CELLS_LABEL_KEY);
    CELLS_POLICY_PANEL_LABEL = getI18NString(CELLS_POLICY_PANEL_LABEL_KEY);
    _multiCellPolicyList = new ArrayList();
    this._multiCellPolicyList.add("IM_MULTICELL_DDEN_POLICY");
  }

  /**
   * This creates the panel with all the neccessary UI elements to handle MULTICELL support
   */
  protected void initCellPolicyRunUI() {
    if (crtflg) {
      // Initialize the list for available cells

      _availableListModel = new DefaultListModel();
      _listAvailableCells = new JList(_availableListModel);
      Border shadowBorder = BorderFactory.createLoweredBevelBorder();
      _listAvailableCells.setBorder(shadowBorder);
      _listAvailableCells.setCellRenderer(new CellListRenderer());
      _listAvailableCells.addMouseListener(new MouseAdapter() {

        public void mouseClicked(MouseEvent evt) {
          if (!_listAvailableCells.isSelectionEmpty()) {
            _listSelectedCells.clearSelection();
            removeBtn.setEnabled(false);
            addBtn.setEnabled(true);
          }
        }

        public void mousePressed(MouseEvent evt) {
          if (!_listAvailableCells.isSelectionEmpty()) {
            _listSelectedCells.clearSelection();
            removeBtn.setEnabled(false);
            addBtn.setEnabled(true);
          }
        }
      });

      // Initialize the list for selected cells
      _selectedListModel = new DefaultListModel();
      _listSelectedCells = new JList(_selectedListModel);
      _listSelectedCells.setBorder(shadowBorder);
      _listSelectedCells.setCellRenderer(new CellListRenderer());
      _listSelectedCells.addMouseListener(new MouseAdapter() {

        public void mouseClicked(MouseEvent evt) {
          if (!_listSelectedCells.isSelectionEmpty()) {
            _listAvailableCells.clearSelection();
            addBtn.setEnabled(false);
            removeBtn.setEnabled(true);
          }
        }

        public void mousePressed(MouseEvent evt) {
          if (!_listSelectedCells.isSelectionEmpty()) {
            _listAvailableCells.clearSelection();
            addBtn.setEnabled(false);
            removeBtn.setEnabled(true);
          }
        }
      });

      JScrollPane scrollpaneAvailableCells = new JScrollPane(_listAvailableCells);
      scrollpaneAvailableCells.setPreferredSize(new Dimension(175, 150));
      scrollpaneAvailableCells.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(),
          AVAILABLE_CELLS_LABEL, TitledBorder.CENTER, TitledBorder.DEFAULT_POSITION));

      JScrollPane scrollpaneSelectedCells = new JScrollPane(_listSelectedCells);
      scrollpaneSelectedCells.setPreferredSize(new Dimension(175, 150));
      scrollpaneSelectedCells.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(),
          SELECTED_CELLS_LABEL, TitledBorder.CENTER, TitledBorder.DEFAULT_POSITION));

      final Vector availableCellsVector = GetAvailableCells();
      for (Iterator iter = availableCellsVector.iterator(); iter.hasNext();) {
        String availableCell = (String) iter.next();
        _availableListModel.addElement(availableCell);
      }
      rightIcon = _coordFactory.getResourceCoord().getImageResource(RIGHT_ARROW_ICON);
      leftIcon = _coordFactory.getResourceCoord().getImageResource(LEFT_ARROW_ICON);
      addBtn = new JButton();
      addBtn.setIcon(leftIcon);
      addBtn.setEnabled(false);
      addBtn.setPreferredSize(new Dimension(75, 25));
      addBtn.setBorder(BorderFactory.createRaisedBevelBorder());
      addBtn.setHorizontalAlignment(SwingConstants.CENTER);
      addBtn.addActionListener(new ActionListener() {

        public void actionPerformed(ActionEvent e) {
          int[] iSelectedIndices = _listAvailableCells.getSelectedIndices();

          ListModel lstModel = _listAvailableCells.getModel();

          // Declare the necessary variables
          int iIndex1 = iSelectedIndices.length;
          String strTemp = null;
          int iIndex2 = 0;

          // Store the selected objects to list
          for (; iIndex2 < iIndex1; iIndex2++) {
            strTemp = (String) lstModel.getElementAt(iSelectedIndices[iIndex2]);
            _selectedListModel.addElement(strTemp);
          }
          // Delete the selected objects from list; each removal shifts later indices down by one
          iIndex2 = 0;
          int iTemp1 = 0;
          for (; iIndex2 < iIndex1; iIndex2++) {
            iTemp1 = iSelectedIndices[iIndex2];
            iTemp1 = iTemp1 - iIndex2;

            _availableListModel.remove(iTemp1);
          }
          addBtn.setEnabled(false);
          SetOKDataForMultiCellSettings();
          fireOkStateChange();
        }
      });
      removeBtn = new JButton();
      removeBtn.setIcon(rightIcon);
      removeBtn.setEnabled(false);
      removeBtn.setPreferredSize(new Dimension(75, 25));
      removeBtn.setBorder(BorderFactory.createRaisedBevelBorder());
      removeBtn.setHorizontalAlignment(SwingConstants.CENTER);
      removeBtn.addActionListener(new ActionListener() {

        public void actionPerformed(ActionEvent e) {
          int[] iSelectedIndices = _listSelectedCells.getSelectedIndices();

          ListModel lstModel = _listSelectedCells.getModel();

          // Declare the necessary variables
          int iIndex1 = iSelectedIndices.length;
          String strTemp = null;
          int iIndex2 = 0;

          // Store the selected objects to list
          for (; iIndex2 < iIndex1; iIndex2++) {
            strTemp = (String) lstModel.getElementAt(iSelectedIndices[iIndex2]);
            _availableListModel.addElement(strTemp);
          }
          // Delete the selected objects from list; each removal shifts later indices down by one
          iIndex2 = 0;
          int iTemp1 = 0;
          for (; iIndex2 < iIndex1; iIndex2++) {
            iTemp1 = iSelectedIndices[iIndex2];
            iTemp1 = iTemp1 - iIndex2;

            _selectedListModel.remove(iTemp1);
          }
          removeBtn.setEnabled(false);
          SetOKDataForMultiCellSettings();
          fireOkStateChange();
        }
      });
      JPanel buttonPnl = buildButtonPanel();
      _cellPolicyRun = new JPanel();
      _cellPolicyRun.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
          CELLS_POLICY_PANEL_LABEL));
      _cellPolicyRun.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 0));
      _cellPolicyRun.add(scrollpaneSelectedCells);
      _cellPolicyRun.add(buttonPnl);
      _cellPolicyRun.add(scrollpaneAvailableCells);
      getBasePanel().addComponent(_cellPolicyRun, 3, 0, getInnerPanelWidth(),
          3, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL);
    }
  }

  /**
   * Collects the names of the cells in the cell cache
   * @return <code>Vector</code> of cell names, empty when multicell is not enabled
   */
  protected Vector GetAvailableCells() {
    Vector availableCellsVector = null;
    final Vector vect;
    availableCellsVector = new Vector();
    if (crtflg) {
      vect = MCCompSingletonFactory.getMCCompDataSiteInstance().getCellCache();
      if (null != vect) {
        for (Enumeration cellCacheEnum = vect.elements(); cellCacheEnum.hasMoreElements();) {

          CellDataType type = (CellDataType) cellCacheEnum.nextElement();
          if (null != type) {
            availableCellsVector.addElement(type.getCellName().toString());
          }
        }
      }
    }
    return availableCellsVector;
  }

  /**
   * After changing mode, change the mode of the cell setting panel for multi-cell
   */
  protected void changeMode() {
    super.changeMode();
    if (crtflg) {
      boolean readOnlyMode = isReadOnlyMode();
      if (_cellPolicyRun != null) {
        _listAvailableCells.setEnabled(!readOnlyMode);
        _listSelectedCells.setEnabled(!readOnlyMode);
      }
    }
  }

  /**
   * Builds the panel holding the add and remove buttons
   * @return <code>JPanel</code>
   */
  protected JPanel buildButtonPanel() {
    GridBagLayout grid = new GridBagLayout();
    GridBagConstraints c = new GridBagConstraints();
    final JPanel panel;
    panel = new JPanel();
    panel.setLayout(grid);
    if (crtflg) {
      // Arrage the Buttons
      c.insets = new Insets(1, 5, 5, 5);

      c.fill = GridBagConstraints.BOTH;
      c.weightx = 1.0;
      c.gridheight = 1;
      c.gridwidth = GridBagConstraints.REMAINDER;
      c.weighty = 0.0;
      grid.setConstraints(addBtn, c);
      panel.add(addBtn);

      c.weightx = 1.0;
      c.gridheight = 1;
      c.gridwidth = GridBagConstraints.REMAINDER;
      c.weighty = 0.0;
      grid.setConstraints(removeBtn, c);
      panel.add(removeBtn);
    }
    return panel;
  }

  /**
   * set the ok flag corresponding to the flag selection
   */
  protected void SetOKDataForMultiCellSettings() {
    // Check the selected cells
    if (_selectedListModel.isEmpty()) {
      this.addOkEnableFactor("mcell_setting_done", Boolean.FALSE);
    } else {
      this.addOkEnableFactor("mcell_setting_done", Boolean.TRUE);
    }
  }

  /**
   * This is the implementation when used as a Child CellPolicyEditor
   */
  protected void populateMCELLDataPanel() {
    if (crtflg) {
      if (_cellId == null || _mcObject == null) {
        return;
      }

      // clear the list
      _selectedListModel.clear();
      _availableListModel.clear();

      final Vector availableCellsVector = GetAvailableCells();
      if (availableCellsVector != null) {
        for (Iterator iter = availableCellsVector.iterator(); iter.hasNext();) {
          String availableCell = (String) iter.next();
          _availableListModel.addElement(availableCell);
        }
      }

      String selectedCells = getSlotValue("cell_list");
      Vector selectedCellsVector = null;
      if (selectedCells != null && !selectedCells.equals("")) {
        selectedCellsVector = new Vector(StringUtilities.parseList(selectedCells));
      }
      if (selectedCellsVector != null) {
        for (Iterator iter = selectedCellsVector.iterator(); iter.hasNext();) {
          String availableCell = (String) iter.next();
          _selectedListModel.addElement(availableCell);
        }
        for (Iterator iter = selectedCellsVector.iterator(); iter.hasNext();) {
          String selectedCell = (String) iter.next();
          if (_selectedListModel.contains(selectedCell)) {
            _availableListModel.removeElement(selectedCell);
          }
        }
      }
      _listAvailableCells.clearSelection();
      _listSelectedCells.clearSelection();
      removeBtn.setEnabled(false);
      addBtn.setEnabled(false);
      SetOKDataForMultiCellSettings();
    }
  }

  /**
   * This will Serialize the data entered into the Cell List. This should be used at the end of all
   * write calls to persist the changes Most of the policy includes this call in the
   * writeToPolicyObject if want multiple policies to include that make sure to call this else, need
   * to call this at the end of every write
   */
  protected void WriteMultiCellListSlots() {

    if (crtflg) {
      final Vector dataVector = new Vector();
      String valuestring = null;
      int listSize = _selectedListModel.size();
      for (int i = 0; i < listSize; i++)
        dataVector.addElement(_selectedListModel.getElementAt(i).toString());
      valuestring = StringUtilities.formatList(dataVector);
      _mcObject.setSlotValueByName("cell_list", valuestring);
    }
  }

  /**
   * This will remove all references of the Child.. This will be called upon Ok or Cancel
   */
  public void destruct() {
    if (crtflg) {
      ActionListener[] act = addBtn.getActionListeners();
      for (int cnt = 0; cnt < act.length; cnt++) {
        addBtn.removeActionListener(act[cnt]);
        act[cnt] = null;
      }
      act = removeBtn.getActionListeners();
      for (int cnt = 0; cnt < act.length; cnt++) {
        removeBtn.removeActionListener(act[cnt]);
        act[cnt] = null;
      }

      MouseListener[] mlst = _listSelectedCells.getMouseListeners();
      for (int cnt = 0; cnt < mlst.length; cnt++) {
        _listSelectedCells.removeMouseListener(mlst[cnt]);
        mlst[cnt] = null;
      }
      mlst = _listAvailableCells.getMouseListeners();
      for (int cnt = 0; cnt < mlst.length; cnt++) {
        _listAvailableCells.removeMouseListener(mlst[cnt]);
        mlst[cnt] = null;
      }
    }
    if (null != _listAvailableCells) {
      // Removing the ListCellRenderer
      ListCellRenderer cellRenderer = _listAvailableCells.getCellRenderer();
      cellRenderer = null;
      // Removing all component from the list
      _listAvailableCells.removeAll();
      // Removing the MouseListener
      MouseListener[] ml = _listAvailableCells.getMouseListeners();
      for (int cnt = 0; cnt < ml.length; cnt++) {
        _listAvailableCells.removeMouseListener(ml[cnt]);
      }

      // Removing the Border
      Border border = _listAvailableCells.getBorder();
      border = null;

      _listAvailableCells = null;
    }
    if (null != _listSelectedCells) {
      // Removing the ListCellRenderer
      ListCellRenderer cellRenderer = _listSelectedCells.getCellRenderer();
      cellRenderer = null;
      // Removing all component from the list
      _listSelectedCells.removeAll();
      // Removing the MouseListener
      MouseListener[] ml = _listSelectedCells.getMouseListeners();
      for (int cnt = 0; cnt < ml.length; cnt++) {
        _listSelectedCells.removeMouseListener(ml[cnt]);
      }

      // Removing the Border
      Border border = _listSelectedCells.getBorder();
      border = null;

      _listSelectedCells = null;
    }
    super.destruct();
  }
}
