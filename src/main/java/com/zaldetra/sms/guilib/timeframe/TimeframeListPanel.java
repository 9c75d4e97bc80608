package com.zaldetra.sms.guilib.timeframe;

import com.zaldetra.sas.domain.TimeframeObject;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.TreeMap;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.MouseInputAdapter;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Panel used to show a list of saved timeframes, and for launching dialogs to edit them.
 */
public class TimeframeListPanel extends JPanel
{
    static final Dimension DEFAULT_COMBO_SIZE = new Dimension(250, 20);
    static final Dimension DEFAULT_TABLE_SIZE = new Dimension(450, 400);

    /** The separator to use in lists of timeframe names. */
    private static final String TIMEFRAME_NAME_SEPARATOR = ", ";
    /** Special character sequence used to prevent line-wrapping within names in the UI. */
    private static final String NON_BREAKING_SPACE = "&nbsp;";
    /** The single quotation mark character. */
    private static final char SINGLE_QUOTE = '\'';
    /** The double quotation mark character. */
    private static final char DOUBLE_QUOTE = '"';

    private JButton _newButton;
    private JButton _editButton;
    private JButton _cloneButton;
    private JButton _deleteButton;
    private JButton _copyButton;
    private JButton _pasteButton;
    private JButton _usagesButton;

    private JComboBox _cellComboBox;
    private JTable _timeframeTable;
    private TimeframeTableModel _tableModel;

    /** Class encapsulating support services needed by this panel. */
    private final TimeframeSupport _support;

    /** The default set of terms and phrases for UI controls. */
    private final ResourceBundle _bundle;
    /**
     * Name to reselect after the next load; null selects the first row.
     */
    private String _selectedTimeframe=null;
    /** Set of timeframes in the table. */
    private Map _timeframes = new TreeMap();
    /** Set of timeframes that have been copied by the user. */
    private List _copyTimeframes = Collections.EMPTY_LIST;

    private TimeframeSelectionListener _selectionListener;
    private TimeframeActionListener _actionListener;
    private TimeframeMouseListener _mouseListener;
    private CellItemListener _itemListener;

    /** Indicates whether the list of cells or timeframes is being updated. */
    private boolean _refreshInProgress = false;
    /**  The frame title*/
    private String timeframeTitle = null;
    /** Message shown in the caption when the selected cell is passive [from the ResourceBundle] */
    private String _HAMessage = null;

    /**
     * Static, so the colors are shared by every panel instance; the last panel built in IX mode
     * with the properties set decides them.
     */
    private static Color _passiveCellColor=Color.yellow;
    private static Color _passivefgCellColor= Color.BLACK;
    private JLabel caption=null;
    private String captionStr=null;



    /**
     * Creates a new timeframe list panel.
     * 
     * @param support  the functional interface provider
     */
    public TimeframeListPanel(final TimeframeSupport support)
    {
        _support = support;
        _bundle = support.getResourceBundle();

        // Must run after _bundle is set, because the table model reads its column names from the
        // bundle. _timeframes is already non-null here, since field initializers run before the
        // constructor body.
        initGui();
    }


    /**
     * Performs the initial construction of the GUI components, and their layout.
     */
    private void initGui()
    {
        _mouseListener = new TimeframeMouseListener();
        _selectionListener = new TimeframeSelectionListener();

        _tableModel = new TimeframeTableModel();
        _timeframeTable = new JTable(_tableModel);
        _timeframeTable.setName("timeframe_timeframeTable");
        _timeframeTable.addMouseListener(_mouseListener);
        _timeframeTable.setColumnSelectionAllowed(false);
        _timeframeTable.setShowGrid(false);
        _timeframeTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        _timeframeTable.getSelectionModel().addListSelectionListener(_selectionListener);
        _timeframeTable.getColumnModel().getColumn(0).setCellRenderer(new TimeframeNameRenderer(_support));
        _timeframeTable.getColumnModel().getColumn(0).setPreferredWidth(150);
        _timeframeTable.getColumnModel().getColumn(1).setPreferredWidth(300);
        JScrollPane _scrollPane = new JScrollPane(_timeframeTable);
        _timeframeTable.setPreferredScrollableViewportSize(DEFAULT_TABLE_SIZE);
        _timeframeTable.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 2));


        // Base caption text; setHAMessage appends the passive notice to it.
        captionStr=_bundle.getString("title.list.panel");
        // If in IX mode, implement the cell control panel.
        JPanel topPanel;
        if (isIX()) {
            // Get the passive cell custom colors, if they are defined.
            // colors as hex string, no checking just try to extract
            String hexClr = System.getProperty("passive_cell_color");
            if (hexClr != null) {
                // The property holds hex digits without a prefix, so "FFCC00" decodes as 0xFFCC00,
                // and Color(int) uses only the low 24 bits as RGB. Malformed text is ignored and
                // the default passive color is kept.
                try {
                    int clr = Integer.decode("0x"+hexClr).intValue();
                    _passiveCellColor=new Color(clr);
                } catch (NumberFormatException e) {
                    // keep the default passive color
                }
            }

            hexClr = System.getProperty("passive_cell_fg_color");
            if (hexClr != null) {
                int clr = Integer.decode("0x"+hexClr).intValue();
                _passivefgCellColor=new Color(clr);
            }
            // Fetch the secondary passive message text
            _HAMessage=_bundle.getString("msg.primaryCellIsDown");

            // In IX mode there are two rows: the cell chooser first, then the caption added below
            // it.
            topPanel = new JPanel(new GridLayout(2, 1, 5, 5));
            _itemListener = new CellItemListener();
            
            _cellComboBox = new JComboBox();
            _cellComboBox.setName("timeframe_cellComboBox");
            _cellComboBox.setPreferredSize(DEFAULT_COMBO_SIZE);
            // The combo is editable, so a typed name also arrives through the item listener as the
            // selected item.
            _cellComboBox.setEditable(true);
            _cellComboBox.setToolTipText(_bundle.getString("tooltip.cell"));
            _cellComboBox.addItemListener(_itemListener);
            _cellComboBox.setRenderer(new TimeFrameCellListRenderer());
            JPanel cellPanel=new JPanel();
            cellPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
            cellPanel.add(new JLabel(_bundle.getString("label.cell")));
            cellPanel.add(_cellComboBox);
            topPanel.add(cellPanel);
        }
        else {
            topPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
        }

        caption = new JLabel(captionStr);
        caption.setBorder(BorderFactory.createEmptyBorder(0, 5, 5, 0));
        topPanel.add(caption);
        
        JPanel bodyPanel = new JPanel(new BorderLayout());
        bodyPanel.add(_scrollPane, BorderLayout.CENTER);
        bodyPanel.add(topPanel, BorderLayout.NORTH);
        
        this.setLayout(new BorderLayout());
        add(initToolBar(), BorderLayout.NORTH);
        add(bodyPanel, BorderLayout.CENTER);
    }


    /**
     * Constructs the toolbars and buttons.
     *
     * @return  the JToolBar containing the buttons
     */
    private JToolBar initToolBar()
    {
        JToolBar toolBar = new JToolBar();
        toolBar.setFloatable(false);

        _actionListener = new TimeframeActionListener();

        _editButton = new JButton();
        _editButton.setName("timeframe_editButton");
        _editButton.setToolTipText(_bundle.getString("tooltip.edit"));
        _editButton.setIcon(_support.getIcon(TimeframeSupport.ICON_EDIT));
        _editButton.addActionListener(_actionListener);
        toolBar.add(_editButton);

        _newButton = new JButton();
        _newButton.setName("timeframe_newButton");
        _newButton.setToolTipText(_bundle.getString("tooltip.new"));
        _newButton.setIcon(_support.getIcon(TimeframeSupport.ICON_NEW));
        _newButton.addActionListener(_actionListener);
        toolBar.add(_newButton);

        _cloneButton = new JButton();
        _cloneButton.setName("timeframe_cloneButton");
        _cloneButton.setToolTipText(_bundle.getString("tooltip.clone"));
        _cloneButton.setIcon(_support.getIcon(TimeframeSupport.ICON_CLONE));
        _cloneButton.addActionListener(_actionListener);
        toolBar.add(_cloneButton);
        
        // Usages exists only in SME mode, and copy and paste only in IX mode. The buttons for the
        // other mode stay null.
        if (isSME())
        {
            _usagesButton = new JButton();
            _usagesButton.setName("timeframe_usagesButton");
            _usagesButton.setToolTipText(_bundle.getString("tooltip.usages"));
            _usagesButton.setIcon(_support.getIcon(TimeframeSupport.ICON_USAGES));
            _usagesButton.addActionListener(_actionListener);
            toolBar.add(_usagesButton);
        }

        _deleteButton = new JButton();
        _deleteButton.setName("timeframe_deleteButton");
        _deleteButton.setToolTipText(_bundle.getString("tooltip.delete"));
        _deleteButton.setIcon(_support.getIcon(TimeframeSupport.ICON_DELETE));
        _deleteButton.addActionListener(_actionListener);
        toolBar.add(_deleteButton);

        if (isIX())
        {
            _copyButton = new JButton();
            _copyButton.setName("timeframe_copyButton");
            _copyButton.setToolTipText(_bundle.getString("tooltip.copy"));
            _copyButton.setIcon(_support.getIcon(TimeframeSupport.ICON_COPY));
            _copyButton.addActionListener(_actionListener);
            toolBar.add(_copyButton);
    
            _pasteButton = new JButton();
            _pasteButton.setName("timeframe_pasteButton");
            _pasteButton.setToolTipText(_bundle.getString("tooltip.paste"));
            _pasteButton.setIcon(_support.getIcon(TimeframeSupport.ICON_PASTE));
            _pasteButton.addActionListener(_actionListener);
            toolBar.add(_pasteButton);
        }

        return toolBar;
    }


    /**
     * Enables the controls based on the number of items in the timeframe table that have been selected.
     * 
     * @param selectCount  the number of selected rows in the timeframe table
     */
    private void enableControls(final int selectCount)
    {
        // The cell combo box only exists in IX mode.
        _newButton.setEnabled(!isIX() || _cellComboBox.getItemCount() > 0);
        // Edit and clone act on exactly one timeframe, while delete and copy accept any non-empty
        // selection.
        _editButton.setEnabled(selectCount == 1);
        _cloneButton.setEnabled(selectCount == 1);
        _deleteButton.setEnabled(selectCount > 0);

        if (isIX())
        {
            _copyButton.setEnabled(selectCount > 0);
            // Paste depends on the copy list, not on the selection.
            _pasteButton.setEnabled(! _copyTimeframes.isEmpty());
        }
        else
        {
            _usagesButton.setEnabled(selectCount == 1);
        }
    }


    /**
     * Refreshes the data in the timeframe table.
     */
    public void refreshData()
    {
        // Mode 0 is IX and 1 is SME, matching isIX and isSME. Any other mode throws here.
        int mode = _support.getMode();
        switch (mode)
        {
            case TimeframeSupport.MODE_APPL_IX:
                // loadCells also loads timeframes for a non-passive cell, so the call below
                // repeats that load.
                loadCells();
                break;
            case TimeframeSupport.MODE_APPL_SME:
                break;
            default:
                throw new UnsupportedOperationException("Unknown application mode: " + mode);
        }
        loadTimeframes();
        
        // Only reached in IX mode, since any mode other than SME has thrown above, so the combo
        // and copy button exist.
        if(!isSME()  && _tableModel.getRowCount()==0){
            
        // when the timeframe table model is empty, disable the 
        // edit,delete,clone,copy buttons
        _deleteButton.setEnabled(false);
        _editButton.setEnabled(false);
        _cloneButton.setEnabled(false);
        _copyButton.setEnabled(false);
        // When there is no Cell currently in the system, disable new button as well
        if (_cellComboBox.getItemCount()<= 0)
                _newButton.setEnabled(false);
        }
    }


    /**
     * Loads the names of all cells.
     */
    private void loadCells()
    {
        List cells = _support.getCells();
        if (! cells.isEmpty())
        {
            // Filling the combo fires item events. The flag keeps CellItemListener from switching
            // the support's selected cell to each item as it is added.
            _refreshInProgress = true;
            _cellComboBox.removeAllItems();
            Iterator iter = cells.iterator();
            while (iter.hasNext())
            {
                String cellName = (String)iter.next();
                _cellComboBox.addItem(cellName);
            }
            _cellComboBox.invalidate();
            String cellName = _support.getSelectedCell();

            if (cellName != null)
                _cellComboBox.setSelectedItem(cellName);
            _refreshInProgress = false;

            //when the system opens to a cell in passive mode
            if (_support.getSedondaryPassiveCellList().contains(cellName))
            {
                setHAMessage(caption);
                setToolbarControlDisabled(true);

            } else {
                removeHAMessage(caption);
                setToolbarControlDisabled(false);
                loadTimeframes();
            }
        }
        else
        {
            // Not guarded by _refreshInProgress, so the item listener may run. With no items the
            // selected item is null, and only the empty-table button check applies.
            _cellComboBox.removeAllItems();
            _tableModel.setTimeframes(Collections.EMPTY_LIST);
        }
    }


    /**
     * Loads the list of all timeframes currently in effect on the current cell.
     */
    private void loadTimeframes()
    {
        List timeframes = _support.getTimeframes();

        // Guards the selection listener while the rows are replaced and the selection cleared, so
        // the buttons are not updated for this intermediate state.
        _refreshInProgress = true;
        _timeframes.clear();
        Iterator iter = timeframes.iterator();
        while (iter.hasNext())
        {
            TimeframeObject tfo = (TimeframeObject)iter.next();
            String name = tfo.getName();
            // Keyed by name in a TreeMap, so rows appear sorted by name. Of two timeframes with
            // the same name, only the later one is kept.
            _timeframes.put(name, tfo);
        }
        _tableModel.setTimeframes(new ArrayList(_timeframes.values()));
        _timeframeTable.invalidate();
        _timeframeTable.getSelectionModel().clearSelection();
        _refreshInProgress = false;

        // Restores the name remembered by save, paste or delete, or the first row if that name is
        // gone. This selection reaches the listener normally and updates the buttons, unless the
        // IX cell is passive.
        if (! timeframes.isEmpty())
        {
            int row = _tableModel.findTimeframeRow(_selectedTimeframe);
            if (row == -1)
                row = 0;
            _timeframeTable.getSelectionModel().setSelectionInterval(row, row);
            // Scroll the table to show the selected row.
            _timeframeTable.scrollRectToVisible(_timeframeTable.getCellRect(row, 0, true));
        }
    }


    /**
     * Gets the TimeframeSupport object used by this panel. This is sometimes needed by the subdialogs
     * to be able to show usages.
     *
     * @return  the TimeFrameSupport object passed to the constructor
     */
    TimeframeSupport getSupport()
    {
        return _support;
    }


    /**
     * Checks whether the given name is in the names of the loaded timeframes.
     *
     * @param   name  the string to compare to the timeframe names
     *
     * @return  true if a timeframe with the same name exists; false otherwise
     */
    boolean timeframeExists(String name)
    {
        // Quoted input such as "'Weekend'" matches the stored name Weekend.
        return _timeframes.containsKey(unquote(name));
    }


    /**
     * Identifies all of the loaded timeframes that are currently selected.
     * 
     * @return  a non-null List containing all selected Timeframe objects, which may be empty
     */
    private List getSelectedTimeframes()
    {
        // Rows come back in ascending order. No sorter is installed, so view and model indices
        // agree.
        int[] rows = _timeframeTable.getSelectedRows();
        List list = new ArrayList(rows.length);
        for (int i = 0; i < rows.length; i++)
            list.add(_tableModel.getTimeframe(rows[i]));

        return list;
    }


    /**
     * Generates a unique timeframe names, based on the specified string.
     *
     * @param   name  the base name from which to construct the unique name
     *
     * @return  a timeframe name that does not currently exist in the loaded timeframes
     */
    private String getUniqueName(String name)
    {
        // The first candidate comes from the plain pattern with the count 0. From the second pass
        // on, the count pattern is used with 1, 2, and so on, until a name not among the loaded
        // timeframes is found. A name that is not taken is returned unchanged, without formatting.
        String format = _bundle.getString("unique.name.plain");
        String newName = name;
        int i = 0;
        while (_timeframes.keySet().contains(newName))
        {
            if (i == 1)
                format = _bundle.getString("unique.name.count");
            newName = MessageFormat.format(format, name, new Integer(i));
            i ++;
        }
        return newName;
    }


    /**
     * Checks whether the current mode is IX or SME.
     *
     * @return  true if the current mode is IX; false if it is SME
     */
    private boolean isIX()
    {
        return (_support.getMode() == TimeframeSupport.MODE_APPL_IX);
    }


    /**
     * Checks whether the current mode is IX or SME.
     *
     * @return  true if the current mode is SME; false if it is IX
     */
    private boolean isSME()
    {
        return (_support.getMode() == TimeframeSupport.MODE_APPL_SME);
    }


    /////////////////////
    // Listener classes
    /////////////////////

    /**
     * Action listener class used to react to the toolbar buttons.
     */
    private class TimeframeActionListener implements ActionListener
    {
        public void actionPerformed(final ActionEvent event)
        {
            // Buttons for the other mode are null, and an event source is never null, so those
            // comparisons only match in their own mode.
            Object object = event.getSource();
            if (object == _newButton)
                newAction(event);
            else if (object == _editButton)
                editAction(event);
            else if (object == _cloneButton)
                cloneAction(event);
            else if (object == _deleteButton)
                deleteAction(event);
            else if (object == _copyButton)
                copyAction(event);
            else if (object == _pasteButton)
                pasteAction(event);
            else if (isSME() && object == _usagesButton)
                usageAction(event);
        }
    }


    /**
     * Called when the "New" button is pushed. Launches the TimeframeEditDialog.
     *
     * @param   event  the event representing the button action
     */
    private void newAction(final ActionEvent event)
    {
        TimeframeObject tfo = _support.newTimeframe();
        launchEdit(tfo, true);
    }


    /**
     * Called when the "Edit" button is pushed. Launches the TimeframeEditDialog.
     *
     * @param   event  the event representing the button action
     */
    private void editAction(final ActionEvent event)
    {
        // Edit is enabled only for a single selection, so getSelectedRow is that row.
        int row = _timeframeTable.getSelectedRow();
        TimeframeObject tfo = _tableModel.getTimeframe(row);
        launchEdit(tfo, false);
    }


    /**
     * Called when the "Clone" button is pushed. Launches the TimeframeEditDialog.
     *
     * @param   event  the event representing the button action
     */
    private void cloneAction(final ActionEvent event)
    {
        // Generate the copy of the timeframe object.
        int row = _timeframeTable.getSelectedRow();
        TimeframeObject tfo = _tableModel.getTimeframe(row);
        // The copy is written into a fresh object from the support, so the original is untouched
        // and the clone is edited as new.
        TimeframeData tfd = new TimeframeData(tfo);

        String newName = getUniqueName(tfd.getName());
        tfd.setName(newName);
        tfo = _support.newTimeframe();
        tfd.writeIcal(tfo);
        launchEdit(tfo, true);
    }


    /**
     * Called when the "Delete" button is pushed. Deletes the selected timeframes from the table
     * and the support object if the user confirms the deletion.
     *
     * @param   event  the event representing the button action
     */
    private void deleteAction(final ActionEvent event)
    {
        List tfoList = getSelectedTimeframes();
        if (confirmDelete(tfoList))
        {
            // As in delete, the follow-up selection is computed from the table before the
            // timeframes are removed.
            _selectedTimeframe = selectAfterDelete();
            _support.deleteTimeframes(tfoList);
        }
        // The row count is read after the support deletes. Paste stays tied to the copy list, so
        // an emptied table can still receive copied timeframes.
        if(!isSME()  && _tableModel.getRowCount()==0){
                    
                // when the timeframe table model becomes empty, disable the 
                // edit, delete, clone, copy buttons
                _deleteButton.setEnabled(false);
                _editButton.setEnabled(false);
                _cloneButton.setEnabled(false);
                _copyButton.setEnabled(false);
                // after deleting all timeframe, paste should still be enabled
                _pasteButton.setEnabled(!_copyTimeframes.isEmpty());
           
                }
    }


    /**
     * Called when the "Copy" button is pushed. Saves the selected timeframes for later pasting.
     *
     * @param   event  the event representing the button action
     */
    private void copyAction(final ActionEvent event)
    {
        // Keeps references to the selected objects. The list survives cell changes, so paste can
        // put them into another cell.
        _copyTimeframes = getSelectedTimeframes();
        _support.copyTimeframes(_copyTimeframes);
        enableControls(_copyTimeframes.size());
    }


    /**
     * Called when the "Paste" button is pushed. Pastes all of the previously copied timeframes.
     *
     * @param   event  the event representing the button action
     */
    private void pasteAction(final ActionEvent event)
    {
        // One TimeframeData is reused and read from each copied object in turn before renaming.
        // The last pasted name becomes the selection after the next load.
        TimeframeData tfd = new TimeframeData();
        Iterator iter = _copyTimeframes.iterator();
        while (iter.hasNext())
        {
            TimeframeObject tfo = (TimeframeObject)iter.next();
            tfd.readIcal(tfo);
            String newName = getUniqueName(tfd.getName());
            tfd.setName(newName);
            tfo = _support.newTimeframe();
            tfd.writeIcal(tfo);
            _selectedTimeframe = newName;
            _support.saveTimeframe(tfo);
        }
    }


    /**
     * Called when the "Usages" button is pushed. Shows the usages of the selected timeframe.
     *
     * @param   event  the event representing the button action
     */
    private void usageAction(final ActionEvent event)
    {
        int row = _timeframeTable.getSelectedRow();
        TimeframeObject tfo = _tableModel.getTimeframe(row);
        _support.showUsages(tfo);
    }


    /**
     * Launches the dialog for editing a timeframe. After the configuration of the timeframe
     * has been edited, it is saved or deleted according to the button pressed.
     * 
     * @param  tfo      the Timeframe object being edited
     * @param  isNew    true if this is a new timeframe; false if it is an existing timeframe
     */
    private void launchEdit(TimeframeObject tfo, boolean isNew)
    {
        Window owner = _support.getOwnerWindow();
        TimeframeEditDialog dlg;

        // The dialog is parented to the owner window when that is a JDialog or JFrame; otherwise
        // it is built without an explicit window.
        if (owner instanceof JDialog)
            dlg = new TimeframeEditDialog((JDialog)owner, this, tfo, isNew);
        else  if (owner instanceof JFrame)
            dlg = new TimeframeEditDialog((JFrame)owner, this, tfo, isNew);
        else
            dlg = new TimeframeEditDialog(this, tfo, isNew);

        // When the dialog reports invalid data, it is never shown and nothing is saved or deleted.
        if(!dlg.getTimeframeData().isValid())
            return;

        dlg.setVisible(true);
        // Button codes: 1 saves, 2 and 4 close without changes, and 3 deletes an existing
        // timeframe but is ignored for a new one.
        switch (dlg.getButtonPressed())
        {
            case TimeframeEditDialog.BUTTON_SAVE:
                save(tfo, isNew);
                break;
            case TimeframeEditDialog.BUTTON_CANCEL:
            case TimeframeEditDialog.BUTTON_CLOSE:
                break;
            case TimeframeEditDialog.BUTTON_DELETE:
                if (! isNew)
                    delete(tfo);
                break;
            default:
                System.out.println("Invalid button in edit dialog");
                break;
        }
    }


    /**
     * Saves the current timeframe to the support object. If the timeframe is new, and matches the
     * name of an existing timeframe, that timeframe is updated with the new configuration.
     *
     * @param  tfo    the Timeframe object to be saved
     * @param  isNew  true if the timeframe is newly created;
     *                false if it already exists
     */
    private void save(TimeframeObject tfo, boolean isNew)
    {
        String name = tfo.getName();
        // A new timeframe whose name matches a loaded one is not added twice. Its data is written
        // into the existing object, which is then saved in its place.
        if (isNew && _timeframes.containsKey(name))
        {
            TimeframeData tfd = new TimeframeData(tfo);
            tfo = (TimeframeObject)_timeframes.get(name);
            tfd.writeIcal(tfo);
        }
        _selectedTimeframe = name;
        _support.saveTimeframe(tfo);
    }


    /**
     * Deletes the specified tiemframe from the table and support object.
     *
     * @param  tfo  the Timeframe object to be deleted
     */
    private void delete(TimeframeObject tfo)
    {
        // The name must be taken before the support deletes, while the table still holds the old
        // rows. loadTimeframes reselects by this name and falls back to row 0 when it is null or
        // gone.
        _selectedTimeframe = selectAfterDelete();
        _support.deleteTimeframes(Arrays.asList(new TimeframeObject[] { tfo }));
    }


    /**
     * When a timeframe in the table is deleted, this method identifies which timeframe should
     * be selected after the deletion is finished.
     * 
     * @return  the timeframe that should be selected after the list is updated
     */
    private String selectAfterDelete()
    {
        int count = _timeframeTable.getRowCount();
        // The replacement is the row after the first selected row. If that runs past the end, it
        // is the row before the last one. With 5 rows and row 4 selected, 5 >= 5 gives row 3. With
        // a single row, 1 >= 1 gives -1 and so null, which means there is nothing to reselect.
        int row = _timeframeTable.getSelectedRow() + 1;
        if (row >= count)
            row = count - 2;
        if (row == -1)
            return null;
        return (String)_timeframeTable.getValueAt(row, 0);
    }


    ////////////////////////////////
    // Event Listener Implementations
    ////////////////////////////////

    /**
     * Selection listener that enables the controls when timeframes are selected or deselected.
     */
    private class TimeframeSelectionListener implements ListSelectionListener
    {
        public void valueChanged(final ListSelectionEvent event)
        {
        	// In IX mode a passive cell returns before the refresh guard, so selection changes
        	// never re-enable the toolbar while the cell is passive. For any other cell, the
        	// passive caption is cleared first.
        	if(isIX()){
        		String selectedCell = (String)_cellComboBox.getSelectedItem();
        		if (_support.getSedondaryPassiveCellList().contains(selectedCell))
        			return;
        		else
        			removeHAMessage(caption);
        	}
               	
            
            if (_refreshInProgress)
                return;
            Object object = event.getSource();
            if (object == _timeframeTable.getSelectionModel())
            {
               // Ignore intermediate events while the user drags a selection.
               if (event.getValueIsAdjusting())
                   return;  //postpone toolbar update until the selection has stabilized
                int[] rows = _timeframeTable.getSelectedRows();
                enableControls(rows.length);
            }
        }
    }


    /**
     * Item listener that updates the timeframe table when a new cell is selected.
     */
    private class CellItemListener implements ItemListener
    {
        public void itemStateChanged(final ItemEvent event)
        {
            // Ignore the events fired while loadCells fills the combo.
            if (_refreshInProgress)
                return;
            Object object = event.getSource();
            if (object == _cellComboBox)
            {
                // JComboBox fires one event for the deselected item and one for the selected item.
                // getSelectedItem returns the new item in both, so this work can run twice per
                // change.
                String cellName = (String)_cellComboBox.getSelectedItem();
                if (cellName != null)
                {
                    _support.setSelectedCell(cellName);

                    //when a passive cell is selected, disable the toolbar
                    if (_support.getSedondaryPassiveCellList().contains(cellName))
                    {
                        setHAMessage(caption);
                        setToolbarControlDisabled(true);
                    }
                    else
                    {
                        removeHAMessage(caption);
                        setToolbarControlDisabled(false);
                        loadTimeframes();
                    }

                }

               // Runs for every event from the combo. The copy button exists here because the
               // combo itself only exists in IX mode.
               if(!isSME()  && _tableModel.getRowCount()==0){
                   // when the timeframe table is empty, disable the 
                   // edit, delete, clone, copy buttons
                   _deleteButton.setEnabled(false);
                   _editButton.setEnabled(false);
                   _cloneButton.setEnabled(false);
                   _copyButton.setEnabled(false);
               }
            }
        }
    }


    /**
     * Adapter providing a double-click listener for the timeframe table.
     */
    private class TimeframeMouseListener extends MouseInputAdapter
    {
        public void mouseClicked(final MouseEvent e)
        {
        	// A double click edits the row under the pointer. In IX mode this happens only when
        	// the selected cell is not passive; in SME mode it always happens.
        	if (e.getClickCount() > 1)
        	{
        		boolean enableControl=false;
        		// The cell combo box only exists in IX mode.
        		String selectedCell = isIX() ? (String)_cellComboBox.getSelectedItem() : null;
            	if(isIX() && !_support.getSedondaryPassiveCellList().contains(selectedCell)){
            		removeHAMessage(caption);
            		enableControl=true;
            	}
            	
            
            	if (isIX() && enableControl || isSME())
            	{
                    int row = _timeframeTable.rowAtPoint(e.getPoint());
                    TimeframeObject tfo = _tableModel.getTimeframe(row);
                    launchEdit(tfo, false);
            	}
        	}
        }
    }


    /////////////////////////////////
    // Table Model Implementation
    /////////////////////////////////

    /**
     * Table model for managing the data in the timeframe table.
     */
    private class TimeframeTableModel extends AbstractTableModel
    {
        private List _list;
        /**
         * The field initializers read _bundle, so this model can only be built after the panel's
         * bundle is set.
         */
        private final String[] columnNames = { _bundle.getString("column.name"),
                                               _bundle.getString("column.description") };


        /**
         * Class constructor.
         */
        public TimeframeTableModel()
        {
            // Starts from whatever is loaded, which is empty at construction; setTimeframes
            // replaces it.
            _list = new ArrayList(_timeframes.values());
        }


        public int getRowCount()
        {
            return _list.size();
        }

        public int getColumnCount()
        {
            return columnNames.length;
        }

        public String getColumnName(int col)
        {
            return columnNames[col];
        }

        public Class getColumnClass(int col)
        {
            return String.class;
        }

        public boolean isCellEditable(final int row, final int col)
        {
            return false;
        }

        public Object getValueAt(int row, int col)
        {
            TimeframeObject tfo = (TimeframeObject)_list.get(row);
            switch (col)
            {
                case 0:
                    return tfo.getName();
                case 1:
                    return tfo.getDescription();
                default:
                    throw new IllegalArgumentException("bad column index: " + col);
            }
        }


        /**
         * Resets the list of timeframe objects in the table.
         *
         * @param  timeframes  the list of Timeframe objects that are currently active on the cell
         */
        public void setTimeframes(List timeframes)
        {
            // Keeps the given list itself. loadTimeframes passes a fresh ArrayList, and loadCells
            // passes the immutable empty list.
            _list = timeframes;
            fireTableDataChanged();
        }


        /**
         * Gets the Timeframe object at the specified row index.
         *
         * @param   row  the row index of a timeframe in the table
         *
         * @return  the Timeframe at that row index
         */
        public TimeframeObject getTimeframe(int row)
        {
            return (TimeframeObject)_list.get(row);
        }


        /**
         * Gets the index of the specified timeframe, or -1 if it is not found.
         *
         * @param   name  the timeframe name, or null if no timeframe is to be selected
         *
         * @return  the index of the timeframe
         */
        public int findTimeframeRow(final String name)
        {
            int index = -1;
            if (name != null)
                index = _list.indexOf(_timeframes.get(name));
            return index;
        }
    }


    /**
     * Renderer class used to display the timeframe names in the table with an icon.
     */
    private class TimeframeNameRenderer extends DefaultTableCellRenderer
    {
        private final Icon _nameIcon;

        /**
         * Class constructor.
         *
         * @param  support  provides the icon to use for names
         */
        TimeframeNameRenderer(final TimeframeSupport support)
        {
            _nameIcon = support.getIcon(TimeframeSupport.ICON_TIMEFRAME);
        }


        public Component getTableCellRendererComponent(final JTable table, final Object value,
            final boolean isSelected, final boolean hasFocus, final int row, final int column)
        {
            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            setIcon(_nameIcon);
            return this;
        }
    }


    /**
     * Displays a confirmation dialog asking the user whether to delete the specified timeframes.
     * 
     * @param   tfoList  the list of timeframes being deleted
     * 
     * @return  True if the user chooses to delete the timeframes; false otherwise
     */
    boolean confirmDelete(List tfoList)
    {
        // Create a list of the names of the timeframes being deleted.
        StringBuffer sb = new StringBuffer();
        for (Iterator iter = tfoList.iterator(); iter.hasNext(); )
        {
            String name = ((TimeframeObject)iter.next()).getName();
            // Non-breaking entities keep each name on one line when the message is rendered as
            // HTML. Names are joined with ", ".
            sb.append(name.replaceAll(" ", NON_BREAKING_SPACE));
            if (iter.hasNext())
                sb.append(TIMEFRAME_NAME_SEPARATOR);
        }

        // Create and configure the confirmation dialog.
        String format = _bundle.getString("msg.delete.confirmation");
        String button1 = _bundle.getString("button.delete");
        String button2 = _bundle.getString("button.cancel");
        String message = MessageFormat.format(format, sb.toString());
        // YES_OPTION is index 0, the Delete button, and Cancel is the default. Closing the dialog
        // returns CLOSED_OPTION, so both closing and Cancel count as no.
        int reply = JOptionPane.showOptionDialog(this, message,
            _bundle.getString("title.delete.confirmation"), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE,
            null, new Object[] { button1, button2 }, button2);
        return (reply == JOptionPane.YES_OPTION);
    }



  /**
     * Set the toolbar control buttons disabled or not;
     * the buttons are disabled when the selected cell is passive.
     *
     * @param doDisable  true to disable the buttons; false to enable them
     */
    public void setToolbarControlDisabled(boolean doDisable){


        if(doDisable) 
        {
            _newButton.setEnabled(false);
            _editButton.setEnabled(false);
            _cloneButton.setEnabled(false);
            _deleteButton.setEnabled(false);
            _copyButton.setEnabled(false);
            // Paste is disabled as well, so nothing can be written into a passive cell; the other
            // branch restores it from the copy list.
            _pasteButton.setEnabled(false);
        } else
        {
            _newButton.setEnabled(true);
            _editButton.setEnabled(true);
            _cloneButton.setEnabled(true);
            _deleteButton.setEnabled(true);
            _copyButton.setEnabled(true);
            _pasteButton.setEnabled(!_copyTimeframes.isEmpty());
        }
    
    }



     ///////////////////////////////
     // passive message management
     ///////////////////////////////

    public void setHAMessage(JLabel label)
    {
      // Appends the passive notice to the base caption; removeHAMessage restores the base text and
      // drops the icon.
      label.setText(captionStr+ " - "+_HAMessage);
      label.setIcon(_support.getIcon(TimeframeSupport.ICON_WARNING));
    }


    public void removeHAMessage(JLabel label)
    {
          label.setText(captionStr);
          label.setIcon(null);
    }


    /////////////////////////////
    // timeframe 'unquote' code
    ////////////////////////////

    /**
     * Removes single or double quotation marks from the specified string.
     *
     * @param   str  the String from which quotation marks are needed
     *
     * @return  the equivalent string without leading and trailing quotes
     */
    static String unquote(String str)
    {
        // Trimming applies only when a matching quote pair is removed. Otherwise the original
        // string comes back with its whitespace: " 'Holidays' " gives "Holidays", but " Holidays "
        // stays " Holidays ". Mixed quotes such as 'x" are left alone, "''" becomes the empty
        // string, and a null argument throws.
        String s = str.trim();
        if ((s.length() >= 2) && (((s.charAt(0) == SINGLE_QUOTE) && (s.charAt(s.length() - 1) == SINGLE_QUOTE)) ||
            (((s.charAt(0) == DOUBLE_QUOTE) && (s.charAt(s.length() - 1) == DOUBLE_QUOTE)))))
        {
            str = s.substring(1, s.length() - 1);
        }
        return str;
    }

    /*
     * Cell ListRenderer.
     * Overrides the default ListCellRenderer and
     * paints secondary passive cells in the configured passive colors
     */
    private class TimeFrameCellListRenderer extends JLabel implements 
    ListCellRenderer {

        public TimeFrameCellListRenderer() {
            // JLabel is transparent by default, and without this the background colors would not
            // paint.
            setOpaque(true);
        }   
        
          public Component getListCellRendererComponent(
                                                        JList list,
                                                        Object value, 
                                                        int index,       
                                                        boolean isSelected,
                                                        boolean cellHasFocus)
          {
                   String cellName = (String)value;
                   setText(cellName);
                   if (isSelected) {
                       setBackground(list.getSelectionBackground());
                       setForeground(list.getSelectionForeground());
                   } else {
                       //set color if passive
                       if (_support.getSedondaryPassiveCellList().contains(cellName)) { 
                           // Passive cells get the configured colors only when not selected; a
                           // selected row uses the list's selection colors.
                           setBackground(_passiveCellColor);
                           setForeground(_passivefgCellColor);
                       } else {
                           setBackground(list.getBackground());
                           setForeground(list.getForeground());
                       }
                    }
                   return this;
           }
    }


    /**
     * Returns the timeframe name that should be selected after the list is updated
     * 
     * @return the timeframe name of the selected table (or after a delete action is done)
     */
    public String get_selectedTimeframe() {
        return _selectedTimeframe;
    }


}
