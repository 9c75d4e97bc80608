/*
 * Swing panel for editing which user groups may use a component, and with what permissions. A
 * regex-filtered list of all user group names sits on the left, and arrow buttons move the
 * selected names into or out of a table of assigned groups backed by a ComponentAclModel. Rows
 * that isBppmGroup rejects are drawn disabled and removed from any selection, so "Edit Selected"
 * and "Edit All" open the cached EditPerms dialogs only for editable rows. setAclModel swaps in a
 * new model and rebuilds the columns on the event thread, and every add, remove or accepted edit
 * sets the flag that isModified reports. The constructor also subscribes to login-state messages
 * on the bus coordinator; a login sends a roles request, and a logout clears the cached group
 * names and unsubscribes.
 */
package com.zaldetra.sms.console.components.services.editor;

import com.zaldetra.sms.console.beans.util.gui.AbstractConsoleDialog;
import com.zaldetra.sms.console.beans.util.gui.ISetReturnCode;
import com.zaldetra.sms.console.components.mccscmpnt.IXSUtil;
import com.zaldetra.sms.console.components.services.SingletonFactory;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBus;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.console.framework.support.AclCoordinator;
import com.zaldetra.sms.console.framework.support.ComponentBusCoordinator;
import com.zaldetra.sms.console.framework.support.DebugCoordinator;
import com.zaldetra.sms.console.framework.support.ResourceCoordinator;
import com.zaldetra.sms.console.framework.support.StatusbarCoordinator;
import com.zaldetra.sms.util.MccsResponseData;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

public class ComponentAclsEditorView extends JPanel {
  private static final String BUNDLE_NAME = "editor";
  
  private static final String KEY_PERMISSIONS_ONLY_BPPM = "component_permissions_only_bppm";
  
  private static final String KEY_GROUPS_ADD_BTN = "permissions_add_group_button";
  
  private static final String KEY_GROUPS_RMV_BTN = "permissions_rmv_group_button";
  
  private static final String KEY_GROUPS_AVAILABLE_TITLE = "permissions_available_title";
  
  private static final String KEY_GROUPS_AVAILABLE_FILTER = "permissions_available_filter";
  
  private static final String KEY_GROUPS_AVAILABLE_RESULTS = "permissions_available_results";
  
  private static final String KEY_GROUPS_AVAILABLE_FILTER_INVALID = "permissions_available_filter_invalid";
  
  private static final String DEFAULT_GROUPS_AVAILABLE_RESULTS = "Results";
  
  private static final String KEY_GROUPS_ASSIGNED_TITLE = "permissions_assigned_title";
  
  private static final String KEY_GROUPS_EDIT_SELECTED = "permissions_edit_selected";
  
  private static final String KEY_GROUPS_EDIT_ALL = "permissions_edit_all";
  
  private static final String KEY_GROUPS_FULL = "permissions_full";
  
  private static final String KEY_GROUPS_READ = "permissions_read";
  
  private static final String KEY_GROUPS_PUBLISHED = "permissions_published";
  
  private static final String KEY_GROUPS_ACLS = "permissions_acls";
  
  private static final String KEY_GROUPS_IMD = "permissions_imd";
  
  private static final String KEY_GROUPS_USE = "permissions_use";
  
  private static final String DEFAULT_GROUPS_ASSIGNED_TITLE = "Assigned User Groups and Permissions";
  
  private static final String DEFAULT_GROUPS_EDIT_SELECTED = "Edit Selected";
  
  private static final String DEFAULT_GROUPS_EDIT_ALL = "Edit All";
  
  private static final String DEFAULT_GROUPS_PUBLISHED = "Published";
  
  private static final String DEFAULT_GROUPS_ACLS = "acls";
  
  private static final String DEFAULT_GROUPS_IMD = "Impact Model Designer";
  
  private static final String DEFAULT_GROUPS_USE = "use {0} to edit or remove";
  
  private static final String LEFT_ARROW_ICON = "arrowleft.gif";
  
  private static final String RIGHT_ARROW_ICON = "arrowright.gif";
  
  private static final String SEL_ICON = "selected.gif";
  
  private static final String NSEL_ICON = "unselected.gif";
  
  /**
   * Static and shared by every instance; the bundle supplies all labels, and getString falls back
   * to a default only for keys it is asked about.
   */
  private static ResourceBundle _bundle = SingletonFactory.getI18NInstance().getResource("editor");
  
  private static AclCoordinator _aclCoord = SingletonFactory.getAclInstance();
  
  private static ComponentBusCoordinator _busCoord = SingletonFactory.getBusInstance();
  
  private static ResourceCoordinator _resCoord = SingletonFactory.getResourceInstance();
  
  private static StatusbarCoordinator _statusBarCoord = SingletonFactory.getStatusbarInstance();
  
  private static DebugCoordinator _debug = SingletonFactory.getDebugInstance();
  
  private IComponentBus _bus;
  
  private AbstractConsoleDialog _dialog;
  
  /**
   * Backs _asGroupsTable; replaced through setAclModel and read by the renderers, the button
   * handlers and the edit dialog callback.
   */
  private ComponentAclModel _aclModel = null;
  
  private JTextField _filterText;
  
  private JTable _asGroupsTable;
  
  /**
   * Unfiltered group names from the last setAvGroupsList call; the list component shows the
   * filtered subset.
   */
  private List<String> _avGroups;
  
  private JList _avGroupsList;
  
  private JButton _addBtn;
  
  private JButton _rmvBtn;
  
  private JButton _allBtn;
  
  private JButton _selBtn;
  
  /**
   * The text of _fullS and _readS supplies the column labels drawn by AsGroup2Renderer and
   * AsGroup3Renderer.
   */
  private JRadioButton _fullS = new JRadioButton();
  
  private JRadioButton _fullN = new JRadioButton();
  
  private JRadioButton _readS = new JRadioButton();
  
  private JRadioButton _readN = new JRadioButton();
  
  private Icon _selIcon;
  
  private Icon _nselIcon;
  
  private DefaultTableCellRenderer _dasGroupRenderer;
  
  /**
   * Built lazily by getEditPermsInit and then reused, one dialog for "all" mode and one for
   * "selected" mode.
   */
  private EditPerms _editPermsAll;
  
  private EditPerms _editPermsSel;
  
  /**
   * Set by add, remove and accepted permission edits; cleared only when setAclModel's deferred
   * task runs.
   */
  private boolean _modified;
  
  /**
   * The model field is assigned at once, but the table, columns and buttons are updated later on
   * the event thread, so they reflect the new model only after the queued task has run.
   */
  public void setAclModel(ComponentAclModel aclModel) {
    this._aclModel = aclModel;
    SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            try {
              ComponentAclsEditorView.this.setAvGroupsList();
            } catch (PatternSyntaxException ex) {
              // An invalid filter leaves the full unfiltered list showing (setAvGroupsList fills
              // it before compiling) and reports the regex error on the status bar.
              ComponentAclsEditorView._statusBarCoord.showStatus(ComponentAclsEditorView._bundle.getString("permissions_available_filter_invalid") + " " + ex.getMessage());
            } 
            ComponentAclsEditorView.this._modified = false;
            ComponentAclsEditorView.this._asGroupsTable.setModel(ComponentAclsEditorView.this._aclModel);
            ComponentAclsEditorView.this._allBtn.setEnabled(ComponentAclsEditorView.this._aclModel.hasBppmGroups());
            // A fresh column model drops the previous columns so the columns below are not added
            // on top of them.
            ComponentAclsEditorView.this._asGroupsTable.setColumnModel(new DefaultTableColumnModel());
            // Per-column preferred widths; the three-column branch skips widths[0], so its columns
            // get 400, 100 and 100.
            int[] widths = { 50, 400, 100, 100 };
            DefaultTableCellRenderer r = null;
            TableColumn c = null;
            // With the model flag set, four columns map to model indexes 0 to 3; otherwise three
            // columns map to model indexes 0 to 2, with the two permission columns last in both
            // layouts.
            if (ComponentAclsEditorView.this._aclModel.hasAtrium()) {
              r = new ComponentAclsEditorView.AsGroupRenderer();
              c = new TableColumn(0, widths[0], r, null);
              ComponentAclsEditorView.this._asGroupsTable.addColumn(c);
              r = new ComponentAclsEditorView.AsGroupRenderer();
              c = new TableColumn(1, widths[1], r, null);
              ComponentAclsEditorView.this._asGroupsTable.addColumn(c);
              r = new ComponentAclsEditorView.AsGroup2Renderer();
              c = new TableColumn(2, widths[2], r, null);
              ComponentAclsEditorView.this._asGroupsTable.addColumn(c);
              r = new ComponentAclsEditorView.AsGroup3Renderer();
              c = new TableColumn(3, widths[3], r, null);
              ComponentAclsEditorView.this._asGroupsTable.addColumn(c);
            } else {
              r = new ComponentAclsEditorView.AsGroupRenderer();
              c = new TableColumn(0, widths[1], r, null);
              ComponentAclsEditorView.this._asGroupsTable.addColumn(c);
              r = new ComponentAclsEditorView.AsGroup2Renderer();
              c = new TableColumn(1, widths[2], r, null);
              ComponentAclsEditorView.this._asGroupsTable.addColumn(c);
              r = new ComponentAclsEditorView.AsGroup3Renderer();
              c = new TableColumn(2, widths[3], r, null);
              ComponentAclsEditorView.this._asGroupsTable.addColumn(c);
            } 
            // The footnote label is attached only for the four-column layout and removed
            // otherwise; revalidate makes the panel lay out again after the change.
            if (ComponentAclsEditorView.this._aclModel.hasAtrium()) {
              ComponentAclsEditorView.this._ascPnl.add("South", ComponentAclsEditorView.this._starLabel);
            } else {
              ComponentAclsEditorView.this._ascPnl.remove(ComponentAclsEditorView.this._starLabel);
            } 
            ComponentAclsEditorView.this._ascPnl.revalidate();
          }
        });
  }
  
  public ComponentAclModel getAclModel() {
    return this._aclModel;
  }
  
  /**
   * Looks up key in the shared bundle; a missing key is logged through the debug coordinator and
   * defaultValue is returned instead of throwing.
   */
  public String getString(String key, String defaultValue) {
    String value = defaultValue;
    try {
      value = _bundle.getString(key);
    } catch (MissingResourceException e) {
      _debug.debugIt(e.getMessage(), 2);
    } 
    return value;
  }
  
  /**
   * Builds the layout, wires every listener, installs an empty model and starts login-state
   * tracking. Fields used by setAclModel's deferred task (_allBtn, _ascPnl, _starLabel) are all
   * created before setAclModel is called.
   */
  public ComponentAclsEditorView(AbstractConsoleDialog dialog) {
    this._dialog = dialog;
    this._bus = IXSUtil.getInstance().getBus();
    setBorder(BorderFactory.createEmptyBorder(8, 10, 10, 10));
    GridBagLayout permissionsLayout = new GridBagLayout();
    setLayout(permissionsLayout);
    GridBagConstraints gbc = null;
    JLabel expl = new JLabel(_bundle.getString("component_permissions_only_bppm"));
    JPanel explPnl = new JPanel();
    explPnl.add(expl);
    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.gridheight = 1;
    gbc.gridwidth = 7;
    gbc.fill = 17;
    gbc.anchor = 17;
    gbc.weightx = 0.0D;
    gbc.weighty = 0.0D;
    permissionsLayout.setConstraints(explPnl, gbc);
    add(explPnl);
    JPanel groupsPnl = new JPanel();
    groupsPnl.setBorder(BorderFactory.createEmptyBorder(5, 0, 0, 0));
    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 1;
    gbc.gridheight = 1;
    gbc.gridwidth = 2;
    gbc.fill = 1;
    gbc.weightx = 1.0D;
    gbc.weighty = 0.5D;
    permissionsLayout.setConstraints(groupsPnl, gbc);
    add(groupsPnl);
    JPanel buttonsPnl = new JPanel();
    gbc = new GridBagConstraints();
    gbc.gridx = 2;
    gbc.gridy = 1;
    gbc.gridheight = 1;
    gbc.gridwidth = 1;
    gbc.weightx = 0.0D;
    gbc.weighty = 0.0D;
    permissionsLayout.setConstraints(buttonsPnl, gbc);
    add(buttonsPnl);
    JPanel asPnl = new JPanel();
    asPnl.setBorder(BorderFactory.createEmptyBorder(5, 0, 0, 0));
    gbc = new GridBagConstraints();
    gbc.gridx = 3;
    gbc.gridy = 1;
    gbc.gridheight = 1;
    gbc.gridwidth = 4;
    gbc.fill = 1;
    gbc.weightx = 1.0D;
    gbc.weighty = 0.5D;
    permissionsLayout.setConstraints(asPnl, gbc);
    add(asPnl);
    JLabel titleLabel = new JLabel(_bundle.getString("permissions_available_title"));
    titleLabel.setFont(titleLabel.getFont().deriveFont(1));
    JPanel titlePnl = new JPanel();
    titlePnl.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
    // FlowLayout alignment 0 is LEFT, with no gaps.
    titlePnl.setLayout(new FlowLayout(0, 0, 0));
    titlePnl.add(titleLabel);
    JPanel filterPnl = new JPanel();
    filterPnl.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
    filterPnl.setLayout(new BorderLayout());
    this._filterText = new JTextField();
    filterPnl.add("Center", this._filterText);
    JButton filterButton = new JButton(_bundle.getString("permissions_available_filter"));
    filterPnl.add("East", filterButton);
    // Filtering is applied only when this button is pressed; typing in the field alone changes
    // nothing.
    filterButton.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            try {
              ComponentAclsEditorView.this.setAvGroupsList();
            } catch (PatternSyntaxException ex) {
              ComponentAclsEditorView._statusBarCoord.showStatus(ComponentAclsEditorView._bundle.getString("permissions_available_filter_invalid") + " " + ex.getMessage());
            } 
          }
        });
    JPanel nPnl = new JPanel();
    nPnl.setLayout(new BorderLayout());
    nPnl.add("North", filterPnl);
    JPanel resultsPnl = new JPanel();
    resultsPnl.setLayout(new BorderLayout());
    resultsPnl.setBorder(BorderFactory.createEmptyBorder(0, 5, 5, 5));
    JPanel listPnl = new JPanel();
    listPnl.setLayout(new BorderLayout());
    this._avGroupsList = new JList();
    // Selection mode 2 is MULTIPLE_INTERVAL_SELECTION, so several groups can be added at once.
    this._avGroupsList.setSelectionMode(2);
    JScrollPane scroller = new JScrollPane(this._avGroupsList);
    listPnl.add("Center", scroller);
    Border border2 = BorderFactory.createRaisedBevelBorder();
    listPnl.setBorder(border2);
    resultsPnl.add("Center", listPnl);
    groupsPnl.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), _bundle.getString("permissions_available_title")));
    groupsPnl.setLayout(new BorderLayout());
    groupsPnl.add("North", nPnl);
    groupsPnl.add("Center", resultsPnl);
    // The left arrow removes assigned groups and the right arrow adds them; both start disabled
    // until their list or table has a selection.
    this._rmvBtn = new JButton(_resCoord.getImageResource("arrowleft.gif"));
    this._rmvBtn.setName("rmv");
    this._rmvBtn.setEnabled(false);
    this._rmvBtn.setAlignmentX(0.5F);
    this._addBtn = new JButton(_resCoord.getImageResource("arrowright.gif"));
    this._addBtn.setName("add");
    this._addBtn.setEnabled(false);
    this._addBtn.setAlignmentX(0.5F);
    // BoxLayout axis 1 is Y_AXIS, stacking the add button above the remove button with 10 pixels
    // between them.
    buttonsPnl.setLayout(new BoxLayout(buttonsPnl, 1));
    buttonsPnl.add(this._addBtn);
    buttonsPnl.add(Box.createRigidArea(new Dimension(0, 10)));
    buttonsPnl.add(this._rmvBtn);
    buttonsPnl.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    // Intermediate drag events are ignored; the add button is enabled exactly when the available
    // list has a selection.
    this._avGroupsList.addListSelectionListener(new ListSelectionListener() {
          public void valueChanged(ListSelectionEvent e) {
            if (e.getValueIsAdjusting())
              return; 
            if (ComponentAclsEditorView.this._avGroupsList.getSelectedIndex() == -1) {
              ComponentAclsEditorView.this._addBtn.setEnabled(false);
            } else {
              ComponentAclsEditorView.this._addBtn.setEnabled(true);
            } 
          }
        });
    // Passes the selected names to the model, then fires a whole-table change so the new rows
    // appear; Edit All is enabled because newly added groups may be editable.
    this._addBtn.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            ListSelectionModel lsm = ComponentAclsEditorView.this._avGroupsList.getSelectionModel();
            if (lsm.isSelectionEmpty())
              return; 
            List<String> sGroups = new ArrayList<>();
            for (Object o : ComponentAclsEditorView.this._avGroupsList.getSelectedValues())
              sGroups.add((String)o); 
            ComponentAclsEditorView.this._aclModel.addSecurity(sGroups);
            ComponentAclsEditorView.this._modified = true;
            ComponentAclsEditorView.this._asGroupsTable.tableChanged(new TableModelEvent(ComponentAclsEditorView.this._aclModel));
            ComponentAclsEditorView.this._asGroupsTable.repaint();
            ComponentAclsEditorView.this._allBtn.setEnabled(true);
          }
        });
    // Group names for the selected rows are collected before rmvSecurity changes the model, so
    // each name matches the row the user selected.
    this._rmvBtn.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            ListSelectionModel lsm = ComponentAclsEditorView.this._asGroupsTable.getSelectionModel();
            if (lsm.isSelectionEmpty())
              return; 
            List<String> sGroups = new ArrayList<>();
            int minIndex = lsm.getMinSelectionIndex();
            int maxIndex = lsm.getMaxSelectionIndex();
            // Walks from the lowest to the highest selected index, skipping gaps; e.g. rows 1 and
            // 3 selected gives min 1, max 3 and names for rows 1 and 3 only.
            for (int i = minIndex; i <= maxIndex; i++) {
              if (lsm.isSelectedIndex(i))
                sGroups.add(ComponentAclsEditorView.this._aclModel.getGroup(i)); 
            } 
            ComponentAclsEditorView.this._aclModel.rmvSecurity(sGroups);
            ComponentAclsEditorView.this._modified = true;
            ComponentAclsEditorView.this._asGroupsTable.tableChanged(new TableModelEvent(ComponentAclsEditorView.this._aclModel));
            ComponentAclsEditorView.this._asGroupsTable.repaint();
            // Once no editable groups remain, both edit buttons are disabled because there is
            // nothing they could act on.
            if (!ComponentAclsEditorView.this._aclModel.hasBppmGroups()) {
              ComponentAclsEditorView.this._allBtn.setEnabled(false);
              ComponentAclsEditorView.this._selBtn.setEnabled(false);
            } 
          }
        });
    JLabel asTitleLabel = new JLabel(_bundle.getString("permissions_assigned_title"));
    asTitleLabel.setFont(titleLabel.getFont().deriveFont(1));
    JPanel asTitlePnl = new JPanel();
    asTitlePnl.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
    asTitlePnl.setLayout(new FlowLayout(0, 0, 0));
    asTitlePnl.add(asTitleLabel);
    JPanel asButtonsPnl = new JPanel();
    asPnl.add(asButtonsPnl);
    asButtonsPnl.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
    // FlowLayout alignment 2 is RIGHT, so the edit buttons sit at the right edge.
    asButtonsPnl.setLayout(new FlowLayout(2));
    this._allBtn = new JButton(_bundle.getString("permissions_edit_all"));
    this._selBtn = new JButton(_bundle.getString("permissions_edit_selected"));
    asButtonsPnl.add(this._allBtn);
    asButtonsPnl.add(this._selBtn);
    this._selBtn.setEnabled(false);
    JPanel asnPnl = new JPanel();
    asnPnl.setLayout(new BorderLayout());
    asnPnl.add("Center", asButtonsPnl);
    // Adds every row from getBppmGroups to the current selection and then opens the "all" dialog;
    // the dialog callback uses the resulting selection.
    this._allBtn.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            ListSelectionModel lsm = ComponentAclsEditorView.this._asGroupsTable.getSelectionModel();
            int[] bppmRows;
            int count, i;
            for (bppmRows = ComponentAclsEditorView.this._aclModel.getBppmGroups(), count = bppmRows.length, i = 0; i < count; ) {
              int row = bppmRows[i];
              lsm.addSelectionInterval(row, row);
              i++;
            } 
            ComponentAclsEditorView.this.getEditPerms(true).setVisible(true);
          }
        });
    this._selBtn.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            ComponentAclsEditorView.this.getEditPerms(false).setVisible(true);
          }
        });
    this._ascPnl = new JPanel();
    this._ascPnl.setLayout(new BorderLayout());
    this._ascPnl.setBorder(BorderFactory.createEmptyBorder(0, 5, 5, 5));
    // Each piece falls back to a built-in default when its key is missing from the bundle.
    String grS = getString("permissions_acls", "acls");
    String imdS = getString("permissions_imd", "Impact Model Designer");
    String uS = getString("permissions_use", "use {0} to edit or remove");
    // The MessageFormat pattern's {0} is filled with the imdS string, so the default pattern reads
    // "use " followed by that string and " to edit or remove".
    MessageFormat useFormat = new MessageFormat(uS);
    Object[] useFormatArgs = new Object[1];
    useFormatArgs[0] = imdS;
    String useS = useFormat.format(useFormatArgs);
    this._starLabel = new JLabel("* Atrium " + grS + " - " + useS);
    JPanel aslPnl = new JPanel();
    aslPnl.setLayout(new BorderLayout());
    this._ascPnl.add("Center", aslPnl);
    this._fullS.setText(_bundle.getString("permissions_full"));
    this._fullS.setSelected(true);
    this._fullN.setText(_bundle.getString("permissions_full"));
    this._fullN.setSelected(false);
    this._readS.setText(_bundle.getString("permissions_read"));
    this._readS.setSelected(true);
    this._readN.setText(_bundle.getString("permissions_read"));
    this._readN.setSelected(false);
    // Icons drawn in the permission columns for cells whose value is "x" and for all others.
    this._selIcon = _resCoord.getImageResource("selected.gif");
    this._nselIcon = _resCoord.getImageResource("unselected.gif");
    this._asGroupsTable = new JTable();
    // Installs an empty model so the table has columns and a model from the start; the model is
    // applied by the deferred task in setAclModel.
    setAclModel(new ComponentAclModel("", "[]", "[]", "[]", "[]"));
    // Column reordering is disabled; the renderers are tied to fixed column positions.
    this._asGroupsTable.getTableHeader().setReorderingAllowed(false);
    this._asGroupsTable.setSelectionMode(2);
    JScrollPane asScroller = new JScrollPane(this._asGroupsTable);
    aslPnl.add("Center", asScroller);
    Border asBorder = BorderFactory.createRaisedBevelBorder();
    aslPnl.setBorder(asBorder);
    // Keeps the selection to editable rows and enables the remove and edit-selected buttons when
    // anything is left.
    this._asGroupsTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
          public void valueChanged(ListSelectionEvent e) {
            if (e.getValueIsAdjusting())
              return; 
            if (ComponentAclsEditorView.this._asGroupsTable.getSelectedRow() != -1) {
              ListSelectionModel lsm = ComponentAclsEditorView.this._asGroupsTable.getSelectionModel();
              int minIndex = lsm.getMinSelectionIndex();
              int maxIndex = lsm.getMaxSelectionIndex();
              // Deselects each selected row that isBppmGroup rejects; e.g. selecting rows 0 to 3
              // where row 2 is rejected leaves 0, 1 and 3 selected.
              for (int i = minIndex; i <= maxIndex; i++) {
                if (lsm.isSelectedIndex(i) && !ComponentAclsEditorView.this._aclModel.isBppmGroup(i))
                  ComponentAclsEditorView.this._asGroupsTable.removeRowSelectionInterval(i, i); 
              } 
            } 
            // Checked again after the pruning, because the selection may now be empty.
            if (ComponentAclsEditorView.this._asGroupsTable.getSelectedRow() == -1) {
              ComponentAclsEditorView.this._rmvBtn.setEnabled(false);
              ComponentAclsEditorView.this._selBtn.setEnabled(false);
            } else {
              ComponentAclsEditorView.this._rmvBtn.setEnabled(true);
              ComponentAclsEditorView.this._selBtn.setEnabled(true);
            } 
          }
        });
    asPnl.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), _bundle.getString("permissions_assigned_title")));
    asPnl.setLayout(new BorderLayout());
    asPnl.add("North", asnPnl);
    asPnl.add("Center", this._ascPnl);
    // Must run after the panel is built, since the login handlers use _bus and the other fields.
    handleUserLoginLogout();
  }
  
  /**
   * Unregisters the login-change consumer and clears the field, so calling this again does
   * nothing.
   */
  private void destruct() {
    if (null != this._changedLoginStateConsumer) {
      _busCoord.removeConsumer(this._changedLoginStateConsumer, "produce_login_state");
      this._changedLoginStateConsumer = null;
    } 
  }
  
  /**
   * Shared base renderer: cells in rows that isBppmGroup rejects are drawn disabled, and the two
   * subclasses inherit this.
   */
  class AsGroupRenderer extends DefaultTableCellRenderer {
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
      Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
      Color colorSel = (new JLabel()).getBackground().darker();
      Color colorNor = (new JLabel()).getBackground();
      if (ComponentAclsEditorView.this._aclModel.isBppmGroup(row)) {
        c.setEnabled(true);
      } else {
        c.setEnabled(false);
      } 
      return c;
    }
  }
  
  /**
   * Draws the full-permission column with the _fullS label; a cell value of "x" shows the selected
   * icon, while any other value, including null, shows the unselected icon.
   */
  class AsGroup2Renderer extends AsGroupRenderer {
    public void setValue(Object value) {
      String v = (String)value;
      setText(ComponentAclsEditorView.this._fullS.getText());
      if ("x".equals(v)) {
        setIcon(ComponentAclsEditorView.this._selIcon);
      } else {
        setIcon(ComponentAclsEditorView.this._nselIcon);
      } 
    }
  }
  
  /**
   * Same as AsGroup2Renderer, but for the read-permission column with the _readS label.
   */
  class AsGroup3Renderer extends AsGroupRenderer {
    public void setValue(Object value) {
      String v = (String)value;
      setText(ComponentAclsEditorView.this._readS.getText());
      if ("x".equals(v)) {
        setIcon(ComponentAclsEditorView.this._selIcon);
      } else {
        setIcon(ComponentAclsEditorView.this._nselIcon);
      } 
    }
  }
  
  private JPanel _ascPnl;
  
  private boolean _loggedIn;
  
  /**
   * Pending one-shot consumer for the current-login-state reply; set to null once that reply has
   * been handled.
   */
  private ICBDataConsumer _currentLoginStateConsumer;
  
  /**
   * Long-lived consumer for login-state changes; removed by destruct.
   */
  private ICBDataConsumer _changedLoginStateConsumer;
  
  /**
   * One-shot consumer for the roles reply; clears itself when the reply arrives.
   */
  private ICBDataConsumer _listRolesConsumer;
  
  private JLabel _starLabel;
  
  /**
   * Creates each mode's dialog on first use and returns the cached one afterwards, with the "all"
   * flag passed to its constructor.
   */
  private EditPerms getEditPermsInit(boolean all) {
    if (all) {
      if (this._editPermsAll == null)
        this._editPermsAll = new EditPerms(true, true, this._dialog); 
      return this._editPermsAll;
    } 
    if (this._editPermsSel == null)
      this._editPermsSel = new EditPerms(true, false, this._dialog); 
    return this._editPermsSel;
  }
  
  /**
   * Installs a return-code callback on the dialog before returning it, so each time the dialog is
   * shown its result is applied to the rows selected at that moment.
   */
  public EditPerms getEditPerms(boolean all) {
    final EditPerms editPerms = getEditPermsInit(all);
    editPerms.setISetReturnCode(new ISetReturnCode() {
          public void setReturnCode(int rc) {
            // Only return code 0 applies changes; any other code, or a null access, leaves the
            // model untouched.
            if (rc == 0) {
              ComponentAclModel.Access access = editPerms.getAccess();
              if (access == null)
                return; 
              // The modified flag is set even if the selection turns out to be empty just below.
              ComponentAclsEditorView.this._modified = true;
              ListSelectionModel lsm = ComponentAclsEditorView.this._asGroupsTable.getSelectionModel();
              if (lsm.isSelectionEmpty())
                return; 
              List<String> sGroups = new ArrayList<>();
              int minIndex = lsm.getMinSelectionIndex();
              int maxIndex = lsm.getMaxSelectionIndex();
              // Records the selection as a mask relative to minIndex, because the whole-table
              // change event below clears the JTable selection; e.g. rows 2 and 4 selected gives
              // min 2, max 4 and mask 1,0,1.
              byte[] sIndex = new byte[maxIndex - minIndex + 1];
              for (int i = minIndex; i <= maxIndex; i++) {
                if (lsm.isSelectedIndex(i)) {
                  sGroups.add(ComponentAclsEditorView.this._aclModel.getGroup(i));
                  sIndex[i - minIndex] = 1;
                } else {
                  sIndex[i - minIndex] = 0;
                } 
              } 
              // Applies the access chosen in the dialog to the collected group names.
              ComponentAclsEditorView.this._aclModel.setAccess(access, sGroups);
              ComponentAclsEditorView.this._asGroupsTable.tableChanged(new TableModelEvent(ComponentAclsEditorView.this._aclModel));
              ComponentAclsEditorView.this._asGroupsTable.repaint();
              // Restores the recorded rows from the mask, so the user keeps the same selection
              // after the edit; in the example, rows 2 and 4 are selected again.
              for (int i = 0; i < sIndex.length; i++) {
                if (sIndex[i] == 1)
                  lsm.addSelectionInterval(i + minIndex, i + minIndex); 
              } 
            } 
          }
        });
    return editPerms;
  }
  
  /**
   * Reloads all group names from the ACL coordinator on every call. The unfiltered list is shown
   * first, so a bad pattern leaves every name visible when the PatternSyntaxException reaches the
   * caller.
   */
  private void setAvGroupsList() throws PatternSyntaxException {
    this._avGroups = _aclCoord.getAllUserGroupNames();
    this._avGroupsList.setListData(this._avGroups.toArray());
    List<String> filteredGroups = new ArrayList<>();
    // Flags 66 are CASE_INSENSITIVE plus UNICODE_CASE; with find() a name matches if the pattern
    // occurs anywhere in it, e.g. "adm" matches "Admins" and "SysAdmin", and an empty filter
    // matches every name.
    Pattern pattern = Pattern.compile(this._filterText.getText(), 66);
    Matcher matcher = null;
    for (String s : this._avGroups) {
      matcher = pattern.matcher(s);
      if (matcher.find())
        filteredGroups.add(s); 
    } 
    this._avGroupsList.setListData(filteredGroups.toArray());
  }
  
  /**
   * Both consumers are registered before the request is fired, so the reply to the current-state
   * request has a consumer waiting for it.
   */
  private void handleUserLoginLogout() {
    this._loggedIn = false;
    // Handles the reply to the current-state request once, then removes itself. The reply data is
    // a Vector whose first element is a Boolean login flag, with the user name second when that
    // flag is true.
    this._currentLoginStateConsumer = new ICBDataConsumer() {
        public void dataAvailable(IComponentBusEvent cbe) {
          ComponentAclsEditorView._busCoord.removeConsumer(this, "get_current_login_state");
          ComponentAclsEditorView.this._currentLoginStateConsumer = null;
          Vector data = (Vector)((MccsResponseData)cbe.getData()).getData();
          boolean state = ((Boolean)data.get(0)).booleanValue();
          String usrName = null;
          if (state)
            usrName = (String)data.get(1); 
          ComponentAclsEditorView.this.handleUserStateChange(state, usrName);
        }
      };
    // Stays registered for every later login-state change and reads the data in the same shape as
    // the one-shot reply.
    this._changedLoginStateConsumer = new ICBDataConsumer() {
        public void dataAvailable(IComponentBusEvent cbe) {
          // Withdraws the one-shot consumer if it is still pending, so a current-state reply that
          // comes after a change is not also handled.
          if (ComponentAclsEditorView.this._currentLoginStateConsumer != null)
            ComponentAclsEditorView._busCoord.removeConsumer(ComponentAclsEditorView.this._currentLoginStateConsumer, "get_current_login_state"); 
          Vector data = (Vector)((MccsResponseData)cbe.getData()).getData();
          boolean state = ((Boolean)data.get(0)).booleanValue();
          String usrName = null;
          if (state)
            usrName = (String)data.get(1); 
          ComponentAclsEditorView.this.handleUserStateChange(state, usrName);
        }
      };
    _busCoord.addConsumer(this._changedLoginStateConsumer, "produce_login_state");
    _busCoord.addConsumer(this._currentLoginStateConsumer, "get_current_login_state");
    _busCoord.fireDataRequest(this._currentLoginStateConsumer, "get_current_login_state");
  }
  
  /**
   * Acts only when the state changes; repeated reports of the same state are ignored, so a second
   * "logged in" message does not send another roles request.
   */
  private void handleUserStateChange(boolean loggedIn, String usrName) {
    if (loggedIn) {
      if (!this._loggedIn)
        handleUserLoggedIn(usrName); 
    } else if (this._loggedIn) {
      handleUserLoggedOut();
    } 
  }
  
  private void handleUserLoggedIn(String usrName) {
    _debug.debugIt("Impact Explorer Server login detected.", 1);
    this._loggedIn = true;
    // One-shot consumer on the component bus that removes itself when the roles reply arrives.
    this._listRolesConsumer = new ICBDataConsumer() {
        public void dataAvailable(IComponentBusEvent cbe) {
          ComponentAclsEditorView.this._bus.removeConsumer(this, "produce_all_roles");
          ComponentAclsEditorView.this._listRolesConsumer = null;
          String dataType = cbe.getDataType();
          if (dataType.equalsIgnoreCase("produce_all_roles")) {}
        }
      };
    // Registered before the request is fired so the reply has a consumer waiting for it.
    this._bus.addConsumer(this._listRolesConsumer, "produce_all_roles");
    this._bus.fireDataRequest(this._listRolesConsumer, "produce_all_roles");
  }
  
  private void handleUserLoggedOut() {
    _debug.debugIt("Impact Explorer Server logout detected.", 1);
    this._loggedIn = false;
    // Drops the cached group names; the list component keeps showing its last contents until
    // setAvGroupsList runs again.
    this._avGroups = new ArrayList<>();
    // Also stops login-state tracking by removing the change consumer.
    destruct();
  }
  
  /**
   * True after any add, remove or accepted permission edit since setAclModel's deferred task last
   * ran.
   */
  public boolean isModified() {
    return this._modified;
  }
}
