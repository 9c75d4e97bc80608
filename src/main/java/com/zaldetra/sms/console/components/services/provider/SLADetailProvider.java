/*
 * Shows a sortable, single-selection table of the SLA entries that belong to the ISmc passed to
 * setSmc. Each entry's name carries a status icon. The panel also has a button that cross-launches
 * SLA management for that smc, and a label for the long description. setSmc drops the current
 * SLADetailListMgr and, for a non-null smc, builds a new one. The inner table model and the
 * first-column renderer read rows from that manager on demand, so with no manager the table has
 * zero rows. Sorting is driven by a SortCriteriaMgr that is given this object as its
 * ISortableTable. The bundle, coordinators and status icons are static, loaded once and shared by
 * every instance.
 */
package com.zaldetra.sms.console.components.services.provider;

import com.zaldetra.sms.beans.mcobject.ISmc;
import com.zaldetra.sms.beans.mcobject.McClass;
import com.zaldetra.sms.beans.sortabletable.ISortResources;
import com.zaldetra.sms.beans.sortabletable.ISortableTable;
import com.zaldetra.sms.beans.sortabletable.SortCriteriaMgr;
import com.zaldetra.sms.beans.sortabletable.SortEvent;
import com.zaldetra.sms.beans.sortabletable.SortHeaderRenderer;
import com.zaldetra.sms.console.beans.extdetails.AbstractDetailProvider;
import com.zaldetra.sms.console.beans.extdetails.SmcProvider;
import com.zaldetra.sms.console.components.administration.policyeditor.PolicyListTabbedPane;
import com.zaldetra.sms.console.components.services.SingletonFactory;
import com.zaldetra.sms.console.components.services.views.ServiceViews;
import com.zaldetra.sms.console.framework.support.ComponentBusCoordinator;
import com.zaldetra.sms.console.framework.support.ConfigurationCoordinator;
import com.zaldetra.sms.console.framework.support.DebugCoordinator;
import com.zaldetra.sms.console.framework.support.I18NCoordinator;
import com.zaldetra.sms.console.framework.support.ResourceCoordinator;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.config.BeanConfigurer;
import com.zaldetra.sms.util.debug.BeanDebugger;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultListSelectionModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 *
 * A detail renderer that displays all the service level agreements related to
 * a service.
 */
public class SLADetailProvider  extends AbstractDetailProvider implements SmcProvider, ISortableTable {
    
    /** The JTable that displays SLA object status */
    private JTable _slaTable = null;
    /** JLabel for long description */
    private JLabel _descLbl = null;
    /**
     * Holds no rows of its own; every count and cell value is read through _listDataMgr at the
     * moment the table asks.
     */
    private SLAListTableModel _slaTableModel = null;
    
    /**
     * Null until setSmc receives a non-null smc, and reset to null by clearSLATable; the model,
     * the renderer and fireSortEvent all check or depend on it.
     */
    private SLADetailListMgr _listDataMgr;
    private McClass _slaClass;
    private List _slotsList;

    /**
     * Parallel to LIST_SLOT_NAMES: entry i is the initial width of the column showing slot i.
     */
    private static final int[] DEFAULT_COLUMN_WIDTHS = {120,120,120,300};

    /**
     * Position in this array is the slot index used by getSlotValue, so "status" is slot 2 and
     * "name" is slot 0.
     */
    private static final String[] LIST_SLOT_NAMES = {"name","frequency","status","description"};

    /**
     * Only indexes 1 to 3 are matched by the name renderer; any other status string, including the
     * first entry, gets the no-status icon.
     */
    private static final String[] SLA_STATUS_STATES = {
        "NO_SLAS",
        "COMPLIANT",
        "AT_RISK",
        "BREACHED",
        };

    private ListSelectionListener _slaTableRowSelectionListener = null;
    private ListSelectionModel _slaTableRowSelectionModel = null;
    JScrollPane _slaTableScrollPane = null;

    private JButton _slaButton = null;
    private JLabel _slaTableDesc = null;


    private SortCriteriaMgr _sortMgr;
    private boolean _autoRefresh;
    private ActionListener _slaButtonActionListener = null;

    private static final String BUNDLE_NAME = "sla_details";
    private ISmc _smc = null;
    /**
     * Taken from the smc in setSmc and read by the sort configurer each time it builds a key.
     */
    private CellIdentifier _cellId = null;
    private static ResourceBundle _bundle;
    private static ComponentBusCoordinator _busCoord;
    private static ResourceCoordinator _resCoord;
    private static ConfigurationCoordinator _configCoord;
    private static DebugCoordinator _debugCoord;

    private static ImageIcon _noStatusIcon;
    private static ImageIcon _compliantSLAIcon;
    private static ImageIcon _atRiskSLAIcon;
    private static ImageIcon _breachedSLAIcon;

    private static final String SLA_BUTTON_TEXT = "sla_button_txt";
    private static final String SLA_DESC_TEXT = "sla_desc_txt";

    private static final String SLA_STATUS_NO_STATUS = "sla_status_NO_SLAS.gif";
    private static final String SLA_STATUS_COMPLIANT = "sla_status_COMPLIANT.gif";
    private static final String SLA_STATUS_AT_RISK = "sla_status_AT_RISK.gif";
    private static final String SLA_STATUS_BREACHED = "sla_status_BREACHED.gif";

   
    private static final String SLA_UP_ARROW = "up_arrow.gif";
    private static final String SLA_DOWN_ARROW = "down_arrow.gif";


    static {
        // Runs once when the class loads, so every SLADetailProvider shares one bundle, one set of
        // coordinators and one set of icons.
        I18NCoordinator i18n = SingletonFactory.getI18NInstance();
        _bundle = i18n.getResource(BUNDLE_NAME);
        _busCoord = SingletonFactory.getBusInstance();
        _resCoord = SingletonFactory.getResourceInstance();
        _configCoord = SingletonFactory.getConfigInstance();
        _debugCoord  = SingletonFactory.getDebugInstance();

        // statics
        _noStatusIcon = _resCoord.getImageResource(SLA_STATUS_NO_STATUS);
        _compliantSLAIcon = _resCoord.getImageResource(SLA_STATUS_COMPLIANT);
        _atRiskSLAIcon = _resCoord.getImageResource(SLA_STATUS_AT_RISK);
        _breachedSLAIcon = _resCoord.getImageResource(SLA_STATUS_BREACHED);
    }
    private BeanConfigurer _sortConfigurer;
    private BeanDebugger _sortDebugger;

    public SLADetailProvider() {
        // A JTable subclass is used only to override key handling.
        _slaTable = new JTable() {
            // Swallow Ctrl+C so the table does not copy its contents
            public void processKeyEvent(KeyEvent ke) {
                // The modifier test is an exact match, so only plain Ctrl+C is swallowed;
                // Ctrl+Shift+C and other combinations go on to the normal handling.
                if (ke.getID() == KeyEvent.KEY_PRESSED
                        && ke.getModifiers() == KeyEvent.CTRL_MASK
                        && ke.getKeyCode() == KeyEvent.VK_C) {
                    ke.consume();
                } else {
                    super.processKeyEvent(ke);
                }
            }
        };

        _slaButton = new JButton();
        init();
    }

    private void init() {
        initSLATable();
        initSLAButton();
        buildGui();
    }

    public BeanDebugger getSortDebugger() {
    // Created on first use and then reused; messages go to the policy list's debug module rather
    // than a module of this panel.
    if (_sortDebugger == null) {
        _sortDebugger = new BeanDebugger() {
            public void debugIt(String message, int severity) {
                SLADetailProvider._debugCoord.debugIt(message,
                        PolicyListTabbedPane.getDebugModule(),
                        severity);
                }
            public void debugItException(String message, Exception e, int severity) {
                SLADetailProvider._debugCoord.debugItException(message,
                        e,
                        PolicyListTabbedPane.getDebugModule(),
                        severity);
                }
            };
    }
        return _sortDebugger;
    }

    /**
     * Creates a configurer whose keys are prefixed with the current cell id.
     */
    public BeanConfigurer getSortConfigurer() {
        // Each call builds a new configurer and stores it. Its keys read _cellId when a parameter
        // is read or written, so settings follow whichever smc is set at that time. For example,
        // key "sort" becomes the cell id's string form, then '@', then "sort".
        _sortConfigurer = new BeanConfigurer() {
            public void setConfParam(String confKey, String confValue) {
                SLADetailProvider._configCoord.setConfParam(makeConfigKey(confKey), confValue);
                }
            public String getConfParam(String confKey, String defaultValue) {
                return SLADetailProvider._configCoord.getConfParam(makeConfigKey(confKey), defaultValue);
                }
            private String makeConfigKey(String key) {
                StringBuffer sb = new StringBuffer(32);
                sb.append(SLADetailProvider.this._cellId);
                sb.append('@');
                sb.append(key);
                return sb.toString();
                }
            };
        return _sortConfigurer;
    }

    public JTable getTable() {
        return _slaTable;
    }

    public void fireSortEvent(SortEvent sortEvent) {
        // With no smc set there is nothing to sort.
        if (_listDataMgr == null)
            return;

        setBusy(true);
        // Clearing the selection first keeps a selected row index from pointing at a different SLA
        // once the manager reorders its objects.
        _slaTable.clearSelection();
        _listDataMgr.sort(sortEvent);
        _slaTable.revalidate();
        _slaTable.repaint();
    }

   /**
    * Placeholder for a busy indicator; currently does nothing.
    * @param busy
    */
    private void setBusy(boolean busy) {
    }

   /**
    * Init the list table.
    */
    private void initSLATable() {
        // Must be off before setModel: otherwise JTable would build its columns from
        // getColumnCount, which reads the still-null list manager, and would replace the
        // hand-built columns added below.
        _slaTable.setAutoCreateColumnsFromModel(false);
        _slaTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
        _slaTable.getTableHeader().setReorderingAllowed(true);

        _slaTableModel  = new SLAListTableModel();
        _slaTable.setModel(_slaTableModel);

        // Keeps the button's enabled state tied to whether the model has rows; clearSLATable's
        // fireTableDataChanged lands here with zero rows.
        _slaTableModel.addTableModelListener(new TableModelListener() {
            public void tableChanged(TableModelEvent e) {
                // Enable the SLA button only while the table has rows
                if (_slaTableModel.getRowCount() > 0) {
                    _slaButton.setEnabled(true);
                } else {
                    _slaButton.setEnabled(false);
                }
            }    
        });


        _slaTableRowSelectionModel = new DefaultListSelectionModel();
        _slaTable.setSelectionModel(_slaTableRowSelectionModel);
        
        // setup table selection listener for the button
        _slaTableRowSelectionListener =
            new ListSelectionListener() {
                 public void valueChanged(ListSelectionEvent e) {
                    if(_slaTable.getSelectedRowCount() <= 0) {
                        _slaButton.setEnabled(false);
                    } else {
                        _slaButton.setEnabled( true);
                    }
                }
            };        
        // The table allows at most one selected row.
        _slaTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    
                      
        // Supplies the header arrow icons and the resource bundle to the sort manager and to every
        // column's header renderer.
        ISortResources sortRes = new ISortResources() {
            public ImageIcon getDownArrowIcon() {
                return _resCoord.getImageResource(SLA_UP_ARROW);
            }
            public ImageIcon getUpArrowIcon() {
                return _resCoord.getImageResource(SLA_DOWN_ARROW);
            }
            public ResourceBundle getSortBundle() {
                return _bundle;
            }
        };

        // Passes this as the ISortableTable, so the sort manager works through getTable,
        // fireSortEvent and the configurer and debugger accessors.
        _sortMgr = new SortCriteriaMgr(this, sortRes);

        /* Retrieve the slots that are needed to be displayed */
        _slotsList = new ArrayList();
        // Builds one view column per slot name, in array order.
        for (int i = 0; i < LIST_SLOT_NAMES.length; i++) {
            
            String mcSlot = LIST_SLOT_NAMES[i];
            _slotsList.add(mcSlot);

            String columnId = mcSlot;
            int columnWidth = DEFAULT_COLUMN_WIDTHS[i];
            TableCellRenderer slotRenderer;
            // Only the name column gets a custom renderer; the other three use the default text
            // renderer.
            if (i == 0) {
                slotRenderer = new DefaultTableCellRenderer() {    
                    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
                        // The row object is looked up by view row index, which matches the
                        // manager's order because no row sorter is installed on the table.
                        SLAListDataObject mcObject = _listDataMgr.getSLADetailsListObject(row);
                        if (mcObject != null) {
                            // Status is slot 2, while the label text comes from slot 0, so this
                            // one column shows both name and status.
                            String status = mcObject.getSlotValue(2);
                            // The cell value is replaced by "" here and the bold HTML name is set
                            // afterwards, so the default renderer never shows the raw value.
                            JLabel label = (JLabel) super.getTableCellRendererComponent(table, "", isSelected, hasFocus, row, column);
                            label.setText("<HTML><b>" + mcObject.getSlotValue(0) + "</b>");
                            // Status strings are compared for exact equality against the
                            // COMPLIANT, AT_RISK and BREACHED entries in turn.
                            if (status.compareTo(SLA_STATUS_STATES[1]) == 0)
                                label.setIcon(_compliantSLAIcon);
                            else if (status.compareTo(SLA_STATUS_STATES[2]) == 0)
                                label.setIcon(_atRiskSLAIcon);
                            else if (status.compareTo(SLA_STATUS_STATES[3]) == 0)
                                label.setIcon(_breachedSLAIcon);
                            else
                                label.setIcon(_noStatusIcon);
    
                            // Tooltip shows the cell value
                            label.setToolTipText(value.toString());
    
                            label.setHorizontalAlignment(DefaultTableCellRenderer.LEFT);
                            label.setVerticalAlignment(DefaultTableCellRenderer.CENTER);
                            return label;
                        } else {
                            // With no row object, the plain cell value is shown without an icon.
                            JLabel comp = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                            comp.setHorizontalAlignment(DefaultTableCellRenderer.LEFT);
                            comp.setVerticalAlignment(DefaultTableCellRenderer.CENTER);
                            return comp;
                        }
                    }
                };
            } else {
                slotRenderer = new DefaultTableCellRenderer();
            }
            // The column's model index is i + 1, and getValueAt subtracts one, so view column i
            // shows slot i. For example, "description" (i = 3) uses model column 4 and gets slot
            // 3. Model column 0 is never shown.
            TableColumn tableColumn = new TableColumn(i + 1, columnWidth, slotRenderer, new DefaultCellEditor(new JTextField()));
            tableColumn.setIdentifier(mcSlot);
            _slaTable.addColumn(tableColumn);
            String columnHeading;

            try {
                // Looks up keys such as "status.Heading"; a missing key throws, and the raw slot
                // name is used as the heading instead.
                columnHeading = _bundle.getString(mcSlot + ".Heading");
            } catch (Exception e) {
                columnHeading = mcSlot;
            }

            // Each header gets its own sort renderer, keyed by the slot name, so clicking a header
            // can be mapped back to a slot.
            SortHeaderRenderer headerRenderer = new SortHeaderRenderer(columnHeading, mcSlot, false, sortRes);
            tableColumn.setHeaderRenderer(headerRenderer);
        }

        _autoRefresh=false;
    }

   /**
    *  Init the show object button
    */
    private void initSLAButton() {
        // Starts disabled; the model listener turns it on once rows appear.
        _slaButton.setEnabled(false);
        // Unlike the column headings there is no fallback here; a missing key makes
        // ResourceBundle.getString throw from the constructor.
        _slaButton.setText(_bundle.getString(SLA_BUTTON_TEXT));

        _slaButtonActionListener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                crossLaunchSLM();
            }
        };
        _slaButton.addActionListener(_slaButtonActionListener);
    }
    
    private void crossLaunchSLM() {
        // Uses the smc last given to setSmc, not the selected table row.
        ServiceViews.getInstance().crossLaunchSLM(_smc);
    }


   /**
    * Build the entire GUI.
    */
    private void buildGui() {      
        // Stacks three horizontal boxes top to bottom: the caption and button, the table, and the
        // long description.
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

// Description of the SLA table and Show object button

        Box boxSlaTableDesc = new Box(BoxLayout.X_AXIS);
        // Insets are top, left, bottom, right, in pixels.
        boxSlaTableDesc.setBorder(BorderFactory.createEmptyBorder(15,10,5,5));
        _slaTableDesc = new JLabel(_bundle.getString(SLA_DESC_TEXT));
        _slaTableDesc.setAlignmentX(JLabel.LEFT_ALIGNMENT);
        boxSlaTableDesc.add(_slaTableDesc);
        boxSlaTableDesc.setAlignmentX(JLabel.LEFT_ALIGNMENT);       
        // The glue takes the spare width, pushing the button to the right edge.
        boxSlaTableDesc.add(Box.createHorizontalGlue());     
        _slaButton.setAlignmentX(JButton.RIGHT_ALIGNMENT);          
        boxSlaTableDesc.add(_slaButton);
        // The 10-pixel right margin matches the one after the table so the button lines up with
        // the table's edge.
        boxSlaTableDesc.add(Box.createRigidArea(new Dimension(10,0)));

        boxSlaTableDesc.setAlignmentX(JComponent.LEFT_ALIGNMENT);
        add(boxSlaTableDesc);

//SLA Table

        Box boxSlaTable = new Box(BoxLayout.X_AXIS);
        // load the scroll pane with the table
        _slaTableScrollPane = new JScrollPane(_slaTable);
        _slaTableScrollPane.setBorder(BorderFactory.createRaisedBevelBorder()); 
        
        boxSlaTable.setBorder(BorderFactory.createEmptyBorder(15,10,0,5));
        _slaTableScrollPane.setAlignmentY(JScrollPane.TOP_ALIGNMENT);
        boxSlaTable.add(_slaTableScrollPane);
        boxSlaTable.add(Box.createRigidArea(new Dimension(10,0)));

        boxSlaTable.setAlignmentX(JComponent.LEFT_ALIGNMENT);
        add(boxSlaTable);   

//description label
        Box boxSlaDesc = new Box(BoxLayout.X_AXIS);
        boxSlaDesc.setBorder(BorderFactory.createEmptyBorder(0,5,0,5));
        // INFO_ICON is inherited from AbstractDetailProvider.
        _descLbl = new JLabel(INFO_ICON, JLabel.LEFT);
        _descLbl.setFont(new Font("Dialog",Font.PLAIN,12));
        boxSlaDesc.add(_descLbl);
        boxSlaDesc.setAlignmentX(JComponent.LEFT_ALIGNMENT);
        add(boxSlaDesc);
    }


    public void setLongDescription(String desc) {
        super.setLongDescription(desc);
        // Reads the text back from the superclass, so the label shows whatever value the
        // superclass stores.
        _descLbl.setText(getLongDescription());
    }

   /**
    * Sets the McObject to be displayed
    *
    * @param smc The McObject to display
    */
    public void setSmc(ISmc smc) {
        // Set before the table is rebuilt so the sort configurer's keys use the new cell; a null
        // smc clears it.
        _cellId = smc != null ? smc.getCellId() : null;
        _smc = smc;
        // The old manager is dropped and the model notified before a new one is built, so the
        // table never reads rows of the previous smc against the new one.
        clearSLATable();
        if(smc != null)
        {
            updateSLATable();
        }

        // getSmc reads from here rather than from the _smc field.
        setMcObject(smc);
    }

    public ISmc getSmc() {
        return (ISmc) getMcObject();
    }

   /**
    * Updates the SLA instance data table based upon the current ISmc
    */
    private void updateSLATable() {     
        // A new manager is built for every smc, from its cell id and object id, and is handed the
        // table model.
        _listDataMgr = new SLADetailListMgr(_slaTableModel, _smc.getCellId(), _smc.getId());
        // Re-installs the table's look-and-feel delegate, which also lays it out and repaints it
        // with the new manager's rows.
        _slaTable.updateUI();
    }

   /**
    * Resets the SLA table widget state by disabling the SLA button and dropping the list manager,
    * so the table shows no rows until the next smc's manager is set.
    */
    private void clearSLATable() {  
        // Disabled directly as well as through the model listener, so the button is off even
        // before the change event runs.
        _slaButton.setEnabled(false);   
        _listDataMgr = null;
        // With the manager now null, getRowCount returns 0, so the table empties.
        _slaTableModel.fireTableDataChanged();
    }

    
// SLA instance table model
private class SLAListTableModel extends AbstractTableModel  {


   /**
    * Returns the column names
    * @param col the model column index (1-based slot position)
    * @return column name
    */
    public String getColumnName(int col) {
        // Model column n names slot n - 1, matching the offset used in initSLATable.
        return LIST_SLOT_NAMES[col-1];
    }

   /**
    * Get the number of rows for the table
    * @return number of rows, 0 if the list manager is not set
    * (e.g. no smc is selected)
    */
    public int getRowCount() {
        // No smc is set, so the table has no rows.
        if(_listDataMgr == null) {
            return 0;
        }
        return _listDataMgr.getObjectsCount();
    }

   /**
    * Get the number of columns in the model
    * @return the slot count of the list manager plus one
    */
    public int getColumnCount()  {
        // The extra leading column makes model indexes one-based with respect to slot positions.
        return 1 + _listDataMgr.getSlotsCount();
    }

   /**
    * Get the value of a cell that's being requested by the
    * table.
    * @param row row
    * @param col column
    * @return the object at [row,col] if found else null
    */
    public Object getValueAt(int row, int col) {
        // If no more data then return null
        if(row >= getRowCount()) {
            // Requests past the manager's object count yield an empty cell instead of an index
            // error.
            return null;
        }
           
        SLAListDataObject mcObject = _listDataMgr.getSLADetailsListObject(row);
        if(mcObject==null) {
            return null;
        }

        // Converts the one-based model column back to a zero-based slot index.
        return mcObject.getSlotValue(col - 1);
    }

}   // end of class SLAListTableModel
   
       
   /**
    * Create a debug message
    *
    * Creates a debug message with default level of 1
    * and calls debugMessage(String msg, int severity)
    *
    * @param msg  The message to be logged
    */
    private void debugMessage(String msg) {
        // Uses severity 1.
        debugMessage(msg, 1);
    }

   /**
    * Issue a debug message through the debug coordinator.
    *
    * @param msg The message to be logged
    * @param severity The severity of the message
    */
    private void debugMessage(String msg, int severity) {
        // Shares the policy list's debug module with the sort debugger.
        _debugCoord.debugIt(msg, PolicyListTabbedPane.getDebugModule(), severity);
    }
}
