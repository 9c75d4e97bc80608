/*
 * Builds the Swing panel used to choose which components a user group may reach and what read or
 * write permissions it has on each. The constructor shows a short explanation for groups the ACL
 * coordinator reports as unrestricted, and otherwise the restricted panel. That panel has a search
 * list on the left, add and remove arrow buttons, and a permission table on the right backed by
 * UserGroupComponentsAclModel. A criteria search loads the group's assigned components;
 * setAclModel swaps in the result and rebuilds the columns on the event thread, and EditPerms
 * dialogs write access changes into the model. applyChanges sends one ModifyDataItems request per
 * writable changed component from a worker thread, and ModifyComponentDataConsumer counts the
 * answers. The flags _applyingChanges and _retrieving, shared by listeners, the worker and the
 * event thread, block edits during a send and rerun the search after it.
 */
package com.zaldetra.sms.console.components.services.editor;

import com.zaldetra.sms.console.beans.util.gui.ISetReturnCode;
import com.zaldetra.sms.console.beans.util.gui.ProgressDialog;
import com.zaldetra.sms.console.components.mccomponent.CellDataType;
import com.zaldetra.sms.console.components.mccomponent.MCCompSingletonFactory;
import com.zaldetra.sms.console.components.services.Constants;
import com.zaldetra.sms.console.components.services.SMOComponent;
import com.zaldetra.sms.console.components.services.SMOTypeNode;
import com.zaldetra.sms.console.components.services.ServiceViewUtils;
import com.zaldetra.sms.console.components.services.SingletonFactory;
import com.zaldetra.sms.console.components.services.cache.CellCache;
import com.zaldetra.sms.console.components.services.cache.IconCache;
import com.zaldetra.sms.console.components.services.cache.SMOCache;
import com.zaldetra.sms.console.components.services.cache.SMOTypeCache;
import com.zaldetra.sms.console.components.services.search.SMOSearch;
import com.zaldetra.sms.console.components.services.search.SmoListSelectionEvent;
import com.zaldetra.sms.console.components.services.search.SmoListSelectionListener;
import com.zaldetra.sms.console.components.services.search.UserGroupComponentsSearch;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBus;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.console.framework.support.AclCoordinator;
import com.zaldetra.sms.console.framework.support.ComponentBusCoordinator;
import com.zaldetra.sms.console.framework.support.DebugCoordinator;
import com.zaldetra.sms.console.framework.support.ResourceCoordinator;
import com.zaldetra.sms.console.framework.support.StatusbarCoordinator;
import com.zaldetra.sms.util.AclUtilities;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.CellResponseData;
import com.zaldetra.sms.util.StringUtilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

/**
 * Holds one of two child panels at a time, swapped by setUnrestrictedAccess. The dialog passed to
 * the constructor is kept only as the owner of the apply-changes and edit-permission dialogs.
 */
public class UserGroupComponentsEditorView extends JPanel {

    // UDID for the dialog  
    private static final String DIALOG_ID = "user_group_components"; 

	// defines the name of the bundle used to access internationalized text
	private static final String BUNDLE_NAME = "editor";

    // title strings
    private static final String KEY_USERGROUP_ASSIGNED_TITLE = "usergroup_assigned_title"; 
    /**
     * Bundle keys; getString looks each up and falls back to the matching default below when the
     * key is missing.
     */
    private static final String KEY_USERGROUP_ACLS = "permissions_acls"; 
    private static final String KEY_USERGROUP_IMD = "permissions_imd"; 
    private static final String KEY_USERGROUP_USE = "permissions_use"; 
    private static final String KEY_USERGROUP_EDIT_SELECTED = "permissions_edit_selected"; 
    private static final String KEY_USERGROUP_EDIT_ALL = "permissions_edit_all"; 
    private static final String KEY_USERGROUP_FULL = "permissions_full"; 
    private static final String KEY_USERGROUP_READ = "permissions_read"; 
    private static final String KEY_RESULTS = "results_label"; 
    // default title strings
    private static final String DEFAULT_USERGROUP_ACLS = "acls"; 
    /**
     * Fallback texts returned by getString when the bundle lacks the key.
     */
    private static final String DEFAULT_USERGROUP_IMD = "Impact Model Designer"; 
    /**
     * The {0} placeholder is filled by MessageFormat with the designer label when the star label
     * is built in initRestrictedPnl.
     */
    private static final String DEFAULT_USERGROUP_USE  = "use {0} to edit or remove"; 
    private static final String DEFAULT_USERGROUP_EDIT_SELECTED = "Edit Selected"; 
    private static final String DEFAULT_USERGROUP_EDIT_ALL = "Edit All"; 
    private static final String DEFAULT_USERGROUP_FULL = "Full Access"; 
    private static final String DEFAULT_USERGROUP_READ = "Read Only"; 
    /**
     * Resolved once in the static block at the end of the class and shown as the text of every
     * cell in the full and read-only columns.
     */
    private static final String _fullAccessLabel;
    private static final String _readAccessLabel;
    // icons
    private static final String LEFT_ARROW_ICON = "arrowleft.gif";
    /**
     * Resource names handed to the resource coordinator for the arrow buttons and for the selected
     * or unselected marks in the permission columns.
     */
    private static final String RIGHT_ARROW_ICON = "arrowright.gif";
    private static final String SEL_ICON = "selected.gif";
    private static final String NSEL_ICON = "unselected.gif";
    /**
     * Loaded in the static block; FullAccessRenderer and ReadAccessRenderer pick one of the two
     * for each cell.
     */
    private static final Icon _selIcon;
    private static final Icon _nselIcon;

    // Ui parameters
    private static final int DEFAULT_WIDTH = 600;
    /**
     * Only used by getDefaultSize; the constructor sizes the panel to 880x650 on its own.
     */
    private static final int DEFAULT_HEIGHT = 500;

    // 18n
    private static ResourceBundle _bundle = SingletonFactory.getI18NInstance().getResource(BUNDLE_NAME);

    // coordinators
    private static AclCoordinator _aclCoord = SingletonFactory.getAclInstance();
    /**
     * Static coordinators fetched from SingletonFactory at class load, before the static block at
     * the bottom runs, which depends on _resCoord, _bundle and _debug.
     */
    private static ComponentBusCoordinator _busCoord = SingletonFactory.getBusInstance();
    private static ResourceCoordinator _resCoord = SingletonFactory.getResourceInstance();
    private static DebugCoordinator _debug = SingletonFactory.getDebugInstance();
    private static StatusbarCoordinator _statusBarCoord = SingletonFactory.getStatusbarInstance();

    // parameters 
    private JDialog _dialog;
    /**
     * Cell name taken from the ACL coordinator; it selects the types offered in the combo, the
     * cell searched, the target of every modify request and the cache entries marked dirty.
     */
    private String _pnCellName;
    private String _userGroup;
    
    // gui cmps
    private JPanel _restrPnl = null;   // restricted acccess panel
    private JPanel _unrestrPnl = null; // unsrestricted access panel
    private JPanel _lPnl;           // left panel for asset search
    private JPanel _tbPnl;          // toolbar panel (between left & right panels)
    private JPanel _rPnl;           // right panel for as cis
    private JRadioButton _unrestrBtn;
    private JRadioButton _restrBtn;
    private JButton _addBtn;
    private JButton _rmvBtn;      
	private SMOSearch _smoSearch;
    private SmoListSelectionListener _smoSearchSelectionListener;
	private JPanel _rnPnl;          // right top panel
    private JButton _allBtn;
    private JButton _selBtn;
    private JTable _asCisTable;
    /**
     * Current table model; replaced only through setAclModel, and every listener reads this field
     * at event time so it always acts on the latest model.
     */
    private UserGroupComponentsAclModel _aclModel;
    /**
     * Shared placeholder shown when no search result is loaded; clearResultList switches back to
     * it.
     */
    private UserGroupComponentsAclModel _eAclModel; // empty acl model
    JPanel _resultsPnl;
    private JLabel _resultsLabel;
    private JLabel _starLabel;
    /**
     * Created lazily by getEditPermsInit and then reused, one dialog for the edit-all path and one
     * for the edit-selected path.
     */
    private EditPerms _editPermsAll = null;
    private EditPerms _editPermsSel = null;
    private UserGroupComponentsApply _applyChanges = null;
    
    // change application
    private boolean _applyingChanges = false; // used to enable/disable gui cmps
    /**
     * Set by the search button and cleared in setAclModel. While true, the worker in applyChanges
     * drops skipped changes instead of keeping them, and reruns search once sending is done.
     */
    private boolean _retrieving = false;
    /**
     * Kept as a field but not read in the methods here; applyChanges talks to the bus through
     * SingletonFactory.
     */
    private IComponentBus _bus;
    /**
     * Set to null in applyChanges, so the progress updates in dataAvailable are skipped unless it
     * is assigned elsewhere.
     */
    private ProgressDialog _progress; // report on progress of apply changes 
    /**
     * Count of requests actually sent; also the next free slot in _requestUdids.
     */
    private int _noModifies;          // number of modifies sent for a apply changes operation
    /**
     * Answer count, raised in dataAvailable and compared by the worker thread, hence volatile so
     * each thread sees the other's writes.
     */
    private volatile int _noModifiesAnswers;   // number of modifies answered for a apply changes operation
    /**
     * Starts as the number of changed entries and drops by one for each skipped entry, so after
     * the loop it equals the number of requests sent.
     */
    private volatile int _noRequests;          // number of total modifies requests
    /**
     * UDIDs in send order; dataAvailable takes the entry at answers minus one, so matching an
     * answer to its UDID relies on answers arriving in send order.
     */
    private String[] _requestUdids;
    
    /**
     * Keyed by UDID; each value holds two lists, index 0 the read ACL and index 1 the write ACL.
     * It collects changes left unsent by an interrupted send, and the next applyChanges merges
     * them in.
     */
    Map<String,List<String>[]> _remainingChanges = new HashMap<String,List<String>[]>();
    
    /**
     * Refreshes the current user's privilege flags in AclUtilities, then adds exactly one child
     * panel chosen by the group's access level.
     */
    public UserGroupComponentsEditorView(JDialog d, String userGroup) {
    	super();
        // set fields
    	_dialog = d;
    	_userGroup = userGroup;
        // The panel is fixed at 880x650 for both minimum and preferred size, matching the
        // unrestricted panel.
        setMinimumSize(new Dimension(880,650));
        setPreferredSize(new Dimension(880,650));
        // init user privileges
        AclUtilities.setUnrestrictedAccess(_aclCoord.currentUserHasUnrestrictedAccess());
        // Static settings on AclUtilities are overwritten from the coordinator each time a view is
        // constructed.
        AclUtilities.setUnrestrictedComponentAccess(_aclCoord.currentUserHasUnrestrictedComponentAccess());
        AclUtilities.setUserGroupNames(_aclCoord.currentUserGetUserGroups());
        // gui
        if (!_userGroup.equals("") && _aclCoord.userGroupHasUnrestrictedAccess(_userGroup)) {
            // Reached only for a non-blank group the coordinator reports as unrestricted; a blank
            // group name skips the coordinator check and always gets the restricted panel.
            initUnrestrictedPnl();
            add(_unrestrPnl);
        } else {
            initRestrictedPnl();
            add(_restrPnl);
        }
    }
    
    /**
     * Built at most once; the guard makes later calls from setUnrestrictedAccess reuse the same
     * panel, so table contents and search state survive switching panels.
     */
    private void initRestrictedPnl() {
        // An existing panel is returned as is, with no listeners added a second time.
        if (_restrPnl != null)
            return;
        // gui elements
        _restrPnl = new JPanel();
        _restrPnl.setBorder(BorderFactory.createEmptyBorder(8,10,10,10));
        GridBagLayout cLayout = new GridBagLayout();
        _restrPnl.setLayout(cLayout);
        GridBagConstraints gbc = null;
        // row 0: determine if usergroup is restricted or not
        JLabel expl = new JLabel("Components this Group Can View or Edit:");
        // Row 0 holds the heading and the two radio buttons stacked vertically; the restricted
        // radio starts selected.
        expl.setFont(expl.getFont().deriveFont(Font.BOLD));
        _unrestrBtn = new JRadioButton("All Components Can Be Accessed by This Group");
        _unrestrBtn.setSelected(false);
        _restrBtn = new JRadioButton("Only the Components Assigned to This Group Can Be Accessed");
        _restrBtn.setSelected(true);
        // The ButtonGroup keeps exactly one radio selected, so the shared listener below can test
        // _restrBtn alone to know which mode was picked.
        ButtonGroup group = new ButtonGroup(); // raadio buttons are mutually exclusive 
        group.add(_unrestrBtn);
        group.add(_restrBtn);
        JPanel x = new JPanel();
        x.setLayout(new BoxLayout(x, BoxLayout.Y_AXIS));
        x.add(expl);
        x.add(_unrestrBtn);
        x.add(_restrBtn);
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.anchor = GridBagConstraints.WEST;
        // Weights give row 0 a small share of extra space; row 2 below carries the larger weights.
        gbc.weightx = 0.1;
        gbc.weighty = 0.1;
        cLayout.setConstraints(x, gbc);
        _restrPnl.add(x);
        // row 2: as search and as cis
        _lPnl = new JPanel();
        // Row 2 layout: left panel at grid columns 0 to 1, toolbar at column 2 with zero weight so
        // it keeps its size, right panel at columns 3 to 4.
        _lPnl.setBorder(BorderFactory.createEmptyBorder(5,0,0,0));
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.gridwidth = 2;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = 0.1;
        gbc.weighty = 0.1;
        cLayout.setConstraints(_lPnl, gbc);
        _restrPnl.add(_lPnl);
        // row 2: as search and as cis
        _tbPnl = new JPanel();
        // The toolbar gets no fill and zero weights, so the arrow buttons stay at their natural
        // size between the two lists.
        gbc = new GridBagConstraints();
        gbc.gridx = 2;
        gbc.gridy = 2;
        gbc.gridwidth = 1;
        gbc.weightx = 0; ;
        gbc.weighty = 0; ;
        cLayout.setConstraints(_tbPnl, gbc);
        _restrPnl.add(_tbPnl);
        _rPnl = new JPanel();
        _rPnl.setBorder(BorderFactory.createEmptyBorder(5,0,0,0));
        gbc = new GridBagConstraints();
        gbc.gridx = 3;
        gbc.gridy = 2;
        gbc.gridwidth = 2;
        gbc.fill = GridBagConstraints.BOTH;
        // A weight of 2 against 0.1 on the left gives the table most of any extra width and
        // height.
        gbc.weightx = 2;
        gbc.weighty = 2;
        cLayout.setConstraints(_rPnl, gbc);
        _restrPnl.add(_rPnl);
        // gui layout
        _lPnl.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), "Available Components"));
        _lPnl.setLayout(new BorderLayout());
		// The search component provides the list of components that can be added; its constructor
		// flags are passed as they stand.
		_smoSearch = new SMOSearch("useradmin", true, false, false);
        _lPnl.add(BorderLayout.CENTER, _smoSearch); // center the panel to match it size with the as list 
        // A zero preferred size lets the BorderLayout centre and the GridBag fill decide the
        // search's size instead of its own content.
        _smoSearch.setPreferredSize(new Dimension(0,0));
        // Enables the add button only while the search has at least one selected item. Kept in a
        // field so close() can detach it again.
        _smoSearchSelectionListener = new SmoListSelectionListener() {
            public void selectionChanged(SmoListSelectionEvent e) {
                if (e.getSelectedSmos().size() == 0) {
                    _addBtn.setEnabled(false);
                } else {
                    _addBtn.setEnabled(true);
                }
            }       
        };
        _smoSearch.addSelectionListener(_smoSearchSelectionListener);
        // command buttons
        // find left and right buttons icons
        _rmvBtn = new JButton(_resCoord.getImageResource(LEFT_ARROW_ICON));
        // Both arrow buttons start disabled; the search and table selection listeners enable them.
        _rmvBtn.setName("rmv");
        _rmvBtn.setEnabled(false);
        _rmvBtn.setAlignmentX(0.5F);
        _addBtn = new JButton(_resCoord.getImageResource(RIGHT_ARROW_ICON));
        _addBtn.setName("add");
        _addBtn.setEnabled(false);
        _addBtn.setAlignmentX(0.5F);
        _tbPnl.setLayout(new BoxLayout(_tbPnl, BoxLayout.Y_AXIS));
        _tbPnl.add(_addBtn);
        _tbPnl.add(Box.createRigidArea(new Dimension(0,10))); // blank
        _tbPnl.add(_rmvBtn);
        _tbPnl.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
        // event Listeners
        // add btn
        _addBtn.addActionListener(new ActionListener() {
            // Ignored while a send is in progress. Adds the search selection to the model,
            // refreshes the table, and enables Edit All only if the model now has rows that can be
            // edited.
            public void actionPerformed(ActionEvent e) {
                if (_applyingChanges)
                    return;
                // Adds to whichever model is current, including the shared empty placeholder when
                // no search result is loaded.
                _aclModel.addComponents((_smoSearch.getSelectedSmos()));
                _asCisTable.tableChanged(new TableModelEvent(_aclModel));
                _asCisTable.repaint();
                _allBtn.setEnabled(_aclModel.hasBppmCis());
            }
        });
        // rmv btn
        _asCisTable = new JTable();
        // The table is created here, before the rest of the right panel that configures it; the
        // remove listener only reads the field when clicked.
        _rmvBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (_applyingChanges)
                    return;
                // Nothing happens with no selection; otherwise every selected row is collected for
                // removal.
                ListSelectionModel lsm = _asCisTable.getSelectionModel();
                if (lsm.isSelectionEmpty()) {
                    return;
                }
                // Scans from the lowest to the highest selected index because the selection may
                // have gaps; selected rows 1 and 3 give the list [1, 3].
                List<Integer> lineIndexes = new ArrayList<Integer>();
                int minIndex = lsm.getMinSelectionIndex();
                int maxIndex = lsm.getMaxSelectionIndex();
                for (int i=minIndex; i<=maxIndex; i++) {
                    if (lsm.isSelectedIndex(i)) {
                        lineIndexes.add(Integer.valueOf(i)); // keep selected line indexes
                    }
                }
                // The list is passed in ascending order, as built by the scan above.
                _aclModel.rmvComponents(lineIndexes); // now remove
                _asCisTable.tableChanged(new TableModelEvent(_aclModel));
                _asCisTable.repaint();
                // Removing the last editable row disables both edit buttons; otherwise they are
                // left for the selection listener to set.
                if (!_aclModel.hasBppmCis()) {
                    _allBtn.setEnabled(false);
                    _selBtn.setEnabled(false);
                }
            }
            
        });
        // The right panel splits into a north strip holding the search criteria and edit buttons,
        // and a centre results area holding the table.
        _rPnl.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), "Components Assigned to this Group"));
        _rPnl.setLayout(new BorderLayout());
        // north panel: access commands to as cis
        // right panel split: column menu + buttons (north) and results (center)
        _rnPnl = new JPanel();
        _resultsPnl = new JPanel(); // panel containing all results
        _rPnl.add(BorderLayout.NORTH, _rnPnl);
        _rPnl.add(BorderLayout.CENTER, _resultsPnl);
        _rnPnl.setLayout(new BorderLayout());
        // east panel: view and edit all buttons
        JPanel as2ButtonsPnl = new JPanel();
        _rnPnl.add(as2ButtonsPnl, BorderLayout.EAST);
        as2ButtonsPnl.setLayout(new BorderLayout());
        JPanel asButtonsPnl = new JPanel(); // panel containing buttons
        as2ButtonsPnl.add(asButtonsPnl, BorderLayout.SOUTH);
        asButtonsPnl.setBorder(BorderFactory.createEmptyBorder(0,5,0,5));
        asButtonsPnl.setLayout(new FlowLayout(FlowLayout.CENTER));
        // These labels read the bundle directly, so a missing key throws MissingResourceException
        // here instead of using a default as getString does.
        _allBtn = new JButton(_bundle.getString(KEY_USERGROUP_EDIT_ALL));
        _selBtn = new JButton(_bundle.getString(KEY_USERGROUP_EDIT_SELECTED));
        asButtonsPnl.add(_allBtn);
        asButtonsPnl.add(_selBtn);
        // Edit Selected starts disabled; the table selection listener enables it once an editable
        // row is selected.
        _selBtn.setEnabled(false);  // will become enabled when a line is selected
        // event listeners for buttons
        // view all
        _allBtn.addActionListener(new ActionListener() {
            // Ignored while a send is in progress. Adds every editable row to the selection before
            // opening the edit-all dialog, because its return handler applies the chosen access to
            // the selected rows only.
            public void actionPerformed(ActionEvent e) {
                if (_applyingChanges)
                    return;
                ListSelectionModel lsm = _asCisTable.getSelectionModel();
                // addSelectionInterval fires the table selection listener, which also enables the
                // remove and Edit Selected buttons.
                for (int i : _aclModel.getBppmCis()) {
                    lsm.addSelectionInterval(i,i);
                }
                // getEditPerms installs the return-code handler before the dialog is shown.
                getEditPerms(true).setVisible(true);
            }
        });
        // view selected
        _selBtn.addActionListener(new ActionListener() {
            // Works on the current table selection as it stands, which the selection listener has
            // already limited to editable rows.
            public void actionPerformed(ActionEvent e) {
                if (_applyingChanges)
                    return;
                getEditPerms(false).setVisible(true);
            }
        });
        //
        // main part: results panel 
        //
        _resultsPnl.setLayout(new BorderLayout());
        _resultsPnl.setBorder(BorderFactory.createEmptyBorder(0,5,5,5));
        // result label
        // label at bottom of panel to signal atrium components
        String grS = getString(KEY_USERGROUP_ACLS, DEFAULT_USERGROUP_ACLS);
        // The footnote label is built from three bundle strings. MessageFormat puts the designer
        // label into the {0} of the use text, so a use text "use {0} to edit or remove" reads with
        // that label inserted, and the result is appended after the ACL label.
        String imdS = getString(KEY_USERGROUP_IMD, DEFAULT_USERGROUP_IMD); 
        String uS = getString(KEY_USERGROUP_USE, DEFAULT_USERGROUP_USE);
        MessageFormat useFormat = new MessageFormat(uS);
        Object[] useFormatArgs = new Object[1];
        useFormatArgs[0] = imdS;
        String useS = useFormat.format(useFormatArgs);
        // Shown under the table only when setAclModel finds hasAtrium true.
        _starLabel = new JLabel("* Atrium " + grS + " - " + useS);
        // label at top of panel that states nb of results
        _resultsLabel = new JLabel();
        _resultsLabel.setText(_bundle.getString(KEY_RESULTS));
        _resultsPnl.add(BorderLayout.NORTH, _resultsLabel);
        // set list of results, listeners and renderer for list cmponents 
        _asCisTable.setAutoCreateColumnsFromModel(false);
        // create an empty model
        _eAclModel = new UserGroupComponentsAclModel(_userGroup);
        // Starts on the shared empty model. The clearResultList call below only queues setAclModel
        // on the event thread, so columns and renderers appear when that runs. Automatic column
        // creation is turned off above so that setModel there does not replace the hand-built
        // columns.
        _aclModel = _eAclModel;
        // add to acl list, empty list
        clearResultList();
        // Column reordering is off because setAclModel builds columns in a fixed order that the
        // renderers rely on.
        _asCisTable.getTableHeader().setReorderingAllowed(false);
        _asCisTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        // allow multi line selection
        JPanel asCisPnl = new JPanel();
        asCisPnl.setLayout(new BorderLayout()); // this is just to change the panel border
        _resultsPnl.add(BorderLayout.CENTER, asCisPnl);
        JScrollPane asScroller = new JScrollPane(_asCisTable);
        asCisPnl.add(BorderLayout.CENTER, asScroller);
        Border asBorder = BorderFactory.createRaisedBevelBorder();
        asCisPnl.setBorder(asBorder);
        // Keeps only editable rows selected and syncs the remove and Edit Selected buttons with
        // the selection.
        _asCisTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                // Intermediate events during a drag are skipped; only the final selection is
                // checked.
                if (e.getValueIsAdjusting()) 
                    return;
                // Each removeRowSelectionInterval fires this listener again, which rescans the
                // smaller selection. For example, selecting rows 0 to 2 when row 1 fails isBppm
                // leaves rows 0 and 2 selected.
                if (_asCisTable.getSelectedRow() != -1) { // at least one selected line
                    ListSelectionModel lsm = _asCisTable.getSelectionModel();
                    int minIndex = lsm.getMinSelectionIndex();
                    int maxIndex = lsm.getMaxSelectionIndex();
                    // Deselects each selected row for which isBppm is false.
                    for (int i=minIndex; i<=maxIndex; i++) { // deselect all non BPPM lines
                        if (lsm.isSelectedIndex(i) && !_aclModel.isBppm(i)) {
                            _asCisTable.removeRowSelectionInterval(i,i);
                        }
                    }
                }
                // After pruning, a selection of only non-editable rows ends empty, so both buttons
                // are disabled.
                if (_asCisTable.getSelectedRow() == -1) {
                    _rmvBtn.setEnabled(false);
                    _selBtn.setEnabled(false);
                }
                else {
                    _rmvBtn.setEnabled(true);
                    _selBtn.setEnabled(true);
                }            
            }
        });

        // data members initialization
        _pnCellName = _aclCoord.getPnCellName();

        // Must follow the assignment of _pnCellName above, because the type combo is filled from
        // that cell's types. It also ends by calling setAccessRestriction, which touches the
        // buttons created above.
        initUserGroupComponentsSearch();

        //
        // Action listeners
        //
        ActionListener al = new ActionListener() {
            // Only enables or disables controls for the chosen mode; the table contents and the
            // model are left untouched.
            public void actionPerformed(ActionEvent e) {
                if (_restrBtn.isSelected())
                    setRestrictedAccess();
                else
                    setUnRestrictedAccess();
            }
        };
        // Both radios share the listener, so either click re-evaluates the whole mode.
        _restrBtn.addActionListener(al);
        _unrestrBtn.addActionListener(al);
    }
    
    /**
     * Built at most once, with the same 880x650 size as the outer panel; it only shows two
     * non-editable explanatory texts.
     */
    private void initUnrestrictedPnl() {
        if (_unrestrPnl != null)
            return;
        _unrestrPnl = new JPanel();
        _unrestrPnl.setMinimumSize(new Dimension(880,650));
        _unrestrPnl.setPreferredSize(new Dimension(880,650));
        _unrestrPnl.setLayout(new BorderLayout());
        _unrestrPnl.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
        //
        // display explanation
        //
        JPanel textPnl = new JPanel();
        _unrestrPnl.add(textPnl, BorderLayout.NORTH);
        textPnl.setLayout(new BorderLayout());
        JTextArea expl = new JTextArea();
        expl.setText("This user group has an assigned role that gives it full access to all components.");
        expl.setEditable(false);
        expl.setLineWrap(true);
        expl.setWrapStyleWord(true);
        // The text areas take the panel background so they read as labels rather than input
        // fields.
        expl.setBackground(getBackground());
        textPnl.add(expl, BorderLayout.NORTH);
        JTextArea expl2 = new JTextArea();
        expl2.setText("Therefore no component permissions can be limited.");
        expl2.setEditable(false);
        expl2.setLineWrap(true);
        expl2.setWrapStyleWord(true);
        expl2.setBackground(getBackground());
        textPnl.add(expl2, BorderLayout.SOUTH);
        
    }
    
    /**
     * Swaps the visible child panel. Each panel is created on first use and kept, and revalidate
     * and repaint are needed because the child list changes after the panel may already be shown.
     */
    public void setUnrestrictedAccess(boolean b) {
        if (b) {
            if (_restrPnl != null)
                remove(_restrPnl);
            initUnrestrictedPnl();
            add(_unrestrPnl);
            revalidate();
            repaint();
        } else {
            if (_unrestrPnl != null)
                remove(_unrestrPnl);
            initRestrictedPnl();
            add(_restrPnl);
            revalidate();
            repaint();
        }
    }
    
    /**
     * Re-enables the restricted-mode controls, setting each button from the current selections
     * rather than forcing it on. It reads _typeCombo, _criteriaField and _searchButton, so it must
     * not run before initUserGroupComponentsSearch has created them.
     */
    private void setRestrictedAccess() {
        _restrBtn.setSelected(true);
        _smoSearch.setEnabled(true);
       	if (_smoSearch.getSelectedSmos().size() == 0) {
            _addBtn.setEnabled(false);
       	} else {
            _addBtn.setEnabled(true);
       	}
        _asCisTable.setEnabled(true);
        if (_asCisTable.getSelectedRow() == -1) {
            _rmvBtn.setEnabled(false);
            _selBtn.setEnabled(false);
        }
        else {
            _rmvBtn.setEnabled(true);
            _selBtn.setEnabled(true);
        }            
        // Edit All follows whether the model has any editable rows.
        _allBtn.setEnabled(_aclModel.hasBppmCis());
        // The search controls come back on, but the search button then depends on the connected
        // cells, not just on the mode.
        _typeCombo.setEnabled(true);
        _criteriaField.setEnabled(true);
        setSearchButtonEnabledState();
    }
    
    /**
     * Selects the unrestricted radio and disables every editing and search control; the table
     * keeps its rows but cannot be used.
     */
    private void setUnRestrictedAccess() {
        _unrestrBtn.setSelected(true);
        // disable components
        _smoSearch.setEnabled(false);
        // disable ctrl buttons
        _addBtn.setEnabled(false);
        _rmvBtn.setEnabled(false);
        // disable as cis list
        _asCisTable.setEnabled(false);
        _selBtn.setEnabled(false);
        // disable components
        _allBtn.setEnabled(false);
        // now disable all other
        _typeCombo.setEnabled(false);
        _criteriaField.setEnabled(false);
        _searchButton.setEnabled(false);
        _allBtn.setEnabled(false);
    }
    
    /**
     * Updates the stored group name and tells the current model; when a search result is loaded,
     * the shared empty placeholder is not updated.
     */
    public void setUserGroup(String userGroup) {
        _userGroup = userGroup;
        _aclModel.setUserGroup(userGroup);
    }

        /**
     * CellComboRenderer control the rendering of cell combo string
     * active and passive connections have differrent visual representation
     */
    public class CellComboRenderer extends JLabel implements ListCellRenderer {
        
        /**
         * Colours are read from UIManager when the renderer is created, so later look-and-feel
         * changes are not picked up by an existing instance.
         */
        Color background = UIManager.getColor("List.selectionBackground");
        
        Color forground;
        
        Color nonSelectedBackground = UIManager.getColor("List.textBackground");
        
        Color nonSelectedforground;
        
        /**
         * Foreground colours are also read once, in the constructor.
         */
        public CellComboRenderer() {
            forground = UIManager.getColor("List.selectionForeground");
            nonSelectedforground = UIManager.getColor("List.textForeground");
            setOpaque(true);
        }
        
        /**
         * Renders CellIdentifier values; any other non-null value fails the cast below with
         * ClassCastException.
         */
        public Component getListCellRendererComponent(
                JList list,
                Object value,
                int index,
                boolean isSelected,
                boolean cellHasFocus) {
            
            // A null value returns the label unchanged, showing whatever the previous entry set.
            if( value == null ) return this;
            
            setText(value.toString());
               
                // An entry counts as passive when it is neither the primary connection nor active.
                boolean isSecondaryPassive = 
                    (!( ((CellIdentifier)value).isPrimaryConnection()) 
                    && !( ((CellIdentifier)value).isCellActive() ) );
                
                // Selected entries always use the list selection colours; passive entries
                // otherwise use the passive colours from ServiceViewUtils, and the rest use the
                // normal list text colours.
                Color color = ( isSelected ? background 
                : ( isSecondaryPassive ? ServiceViewUtils.getPassiveColor(): nonSelectedBackground ) ) ;
                setBackground(color);
                color = ( isSelected ? forground : ( isSecondaryPassive? ServiceViewUtils.getPassiveFgColor() : nonSelectedforground ));
                setForeground(color );
            
            return this;
        }
        
    }

    /**
     * clears the result list
     */
    public void clearResultList()
    {
        // Resets to the shared empty model through setAclModel, which also clears _retrieving once
        // it runs on the event thread.
        setAclModel(_eAclModel);
    }
    
    
    /**
     * populates the type combo
     */
    private void populateTypeCombo(CellIdentifier cell) 
    {
        // Replaces the combo entries with the formatted type list for the given cell. A null list
        // leaves the combo unchanged.
        List types = SMOTypeCache.getInstance().getFormattedSMOTypeList(cell);
        // The cast below relies on the combo having been created with a DefaultComboBoxModel, as
        // initUserGroupComponentsSearch does.
        if(types != null)
        {
            DefaultComboBoxModel tmod = (DefaultComboBoxModel) _typeCombo.getModel();
            tmod.removeAllElements();
            
            for(Iterator i = types.iterator(); i.hasNext(); )
                tmod.addElement(i.next());
            
        }
    }
    
    //
    // background/foreground color for comboBox
    //
    private Color _origCellComboBkgrndClr;
    
    HashSet<CellIdentifier> _connectedCells = null;

    /**
     * Builds the type combo, criteria field and search button in the west of the right panel's
     * north strip. The combo is filled right after creation, the search button's state is set once
     * it exists, and the access restriction is applied last.
     */
    private void initUserGroupComponentsSearch() {
    	// get the user group panel
        JPanel groupComponentsPnl1 = new JPanel();
        _rnPnl.add(groupComponentsPnl1, BorderLayout.WEST);
        // init new
        JPanel groupComponentsPnl = new JPanel();
        groupComponentsPnl1.add(groupComponentsPnl, BorderLayout.SOUTH);
        groupComponentsPnl.setBorder(BorderFactory.createEmptyBorder(0,5,0,5));
    	// Initialised here but not read by the other methods shown.
    	_connectedCells = new HashSet<CellIdentifier>();
        JPanel northPnl = new JPanel();
        northPnl.setLayout(new BorderLayout());
        JPanel centerPnl = new JPanel();
        centerPnl.setLayout(new BorderLayout());
        /* Criteria Panel */
        JPanel criteriaPnl = new JPanel();
        // A single-column grid stacks the type row above the criteria row at equal height.
        criteriaPnl.setLayout(new GridLayout(0,1));
        criteriaPnl.setBorder(BorderFactory.createEmptyBorder(5,10,0,10));
        // combo inside panel
        JPanel typeComboPnl = new JPanel();
        typeComboPnl.setLayout(new BorderLayout());
        JLabel typeLabel = SMOSearch.createJLabel(SMOSearch.getString("type_label"));
        typeComboPnl.add("North", typeLabel);
        // Starts with an empty DefaultComboBoxModel, which populateTypeCombo then fills from the
        // cell named by _pnCellName.
        _typeCombo = new JComboBox(new DefaultComboBoxModel());
        _typeCombo.setBackground(Color.white);
        _typeCombo.setFont(SMOSearch.getSearchFont(_typeCombo.getFont()));
        // populate with SMO types
        populateTypeCombo(CellCache.getInstance().getCellIdentifier(_pnCellName));
        typeComboPnl.add("Center", _typeCombo);
        // Criteria panel
        JPanel criteriaFieldPnl = new JPanel();
        criteriaFieldPnl.setLayout(new BorderLayout());
        JLabel criteriaLabel = SMOSearch.createJLabel(SMOSearch.getString("criteria_label"));
        criteriaFieldPnl.add("North", criteriaLabel);
        _criteriaField = new JTextField();
        _criteriaField.setBackground(Color.white);
        _criteriaField.setFont(SMOSearch.getSearchFont(_criteriaField.getFont()));
        criteriaFieldPnl.add("Center", _criteriaField);
        // Selecting all text on focus lets a new criterion replace the old one by typing.
        _criteriaField.addFocusListener(new FocusListener() {
            public void focusGained(FocusEvent e) {
                _criteriaField.selectAll();
            }
            public void focusLost(FocusEvent e) {
            }
        });
        /* Button Panel */
        //
        // search button
        //
        _searchButton = new JButton(SMOSearch.getString("search_btn_label"));
        Font btnFnt = SMOSearch.getSearchFont(_searchButton.getFont());
        // The button font is one point smaller than the search font; for example, a 12 point
        // search font gives an 11 point button.
        btnFnt =  btnFnt.deriveFont(btnFnt.getSize2D() - 1.0f);
        _searchButton.setFont(btnFnt);
        _searchButton.setBorder(BorderFactory.createRaisedBevelBorder());
        setSearchButtonEnabledState();
        //
        // search button listener: fetch smo data assigned to user group
        //
        _searchButton.addActionListener(new ActionListener() {
            // Starts a retrieval. Unsaved model edits first go through the apply dialog; otherwise
            // the search runs at once.
            public void actionPerformed(ActionEvent e) {
                // Set before the branch so both paths see the pending retrieval. If the apply
                // dialog returns neither 0 nor 1, the flag stays set until the next setAclModel.
                _retrieving = true;
                // With edits pending, the dialog's return code decides: 0 applies them and the
                // worker reruns the search afterwards, and 1 searches without applying.
                if (_aclModel.isModified()) {
                    getApplyChanges().setVisible(true);
                } else {
                    search();
                }
            }
        });
        
        _btnPnl = new JPanel();
        _btnPnl.setBorder(BorderFactory.createEmptyBorder(2,6,0,10));
        _btnPnl.setLayout(new BorderLayout());
        _btnPnl.add("East", _searchButton);
        /* End of Button Panel */

        criteriaPnl.add(typeComboPnl);
        criteriaPnl.add(criteriaFieldPnl);
        //
        // assemble components
        //
        groupComponentsPnl.setLayout(new BorderLayout());
        groupComponentsPnl.add("Center",criteriaPnl);
        groupComponentsPnl.add("South",_btnPnl);
        // Called last because setRestrictedAccess updates the type combo, criteria field and
        // search button created above.
        setAccessRestriction(true);
    }

    /**
     * Clears the table, then starts a search on the pn cell for this group using the chosen type
     * name and the criteria text, passing this view as the receiver.
     */
    public void search() {
        clearResultList();
        UserGroupComponentsSearch search = new UserGroupComponentsSearch(_pnCellName, _userGroup);
        DefaultComboBoxModel tmod = (DefaultComboBoxModel) _typeCombo.getModel();
        // Requires a selected SMOTypeNode in the combo; the cast and getName run on whatever
        // getSelectedItem returns.
        String type = ((SMOTypeNode)tmod.getSelectedItem()).getName();
        search.performSearch(this, type, _criteriaField.getText());
    }
    
    /**
     * Enables the search button only if at least one connected cell has a known cell type other
     * than "Adapter". Cells whose data type or type is null are skipped, so connected cells
     * [Adapter, unknown, X] enable it through X, while only adapters leave it disabled.
     */
    private void setSearchButtonEnabledState() {
        boolean bSearchEnable = false;
        // A null iterator leaves the button disabled.
        Iterator it = CellCache.getInstance().getConnectedCells();
        if( null != it ) {
            while(it.hasNext() ) {
                Object obj = it.next();
                // The instanceof test also excludes null, so non-CellIdentifier entries are
                // skipped.
                if( null != obj && obj instanceof CellIdentifier ) {
                    CellIdentifier cell = (CellIdentifier) obj;

                    // The cell type comes from the data site singleton; a cell it has no entry for
                    // gives a null data type.
                    CellDataType dataType = MCCompSingletonFactory.getMCCompDataSiteInstance().getCell(cell);
                    String ctype = null;
                    if( dataType != null )
                        ctype = dataType.getCellType();
                    // Cells with no type or of type "Adapter" do not count toward enabling the
                    // search.
                    if(ctype == null || ctype.equals("Adapter"))
                    	continue;
                    
                    bSearchEnable = true;
                    break;
                }
            }
        }
        _searchButton.setEnabled( bSearchEnable );            
    }

    //
    // components
    //

    private JComboBox _typeCombo;
    /**
     * Created in initUserGroupComponentsSearch and null before it, which is why the access methods
     * must not run earlier.
     */
    private JTextField _criteriaField;
    private JButton _searchButton;
    private JPanel _btnPnl;

	//
	// true if the group is not restricted to its assigned components
	//
	public boolean getUnrestrictedAccess() {
        // When the restricted panel was never built, the view was opened for an unrestricted
        // group, so true is reported and applyChanges only sets visibility.
        if (_unrestrBtn == null)
            return true; // default
		return _unrestrBtn.isSelected();
	}

    /**
     * set access depending of applyselected
     */
    public void setAccessRestriction(boolean b) {
        // Does nothing for a group the coordinator reports as unrestricted; otherwise switches the
        // restricted-mode controls on or off.
        if(_aclCoord.userGroupHasUnrestrictedAccess(_userGroup)) return;
        if (b) {
            setRestrictedAccess();
        } else {
            setUnRestrictedAccess();
        }
    }
    
    /**
     * Applies with the panel ending hidden.
     */
    public void applyChanges() {
        applyChanges(false);
    }
    /**
     * Collects the model's changes, merges any left from an interrupted send, and sends them from
     * a worker thread. The argument is the visibility set on the event thread once sending ends,
     * so the panel's visibility also changes when nothing is sent.
     */
    public void applyChanges(boolean v) { // v is dialog visibility flag
        if (getUnrestrictedAccess()) {
            setVisible(v);
            return;
        }
        // Blocks the add, remove and edit buttons until the worker clears it after the last
        // request is sent.
        _applyingChanges = true;
        Cursor hourglassCursor = new Cursor(Cursor.WAIT_CURSOR);
        setCursor(hourglassCursor);
        final boolean visible = v;
        // Each value holds the read list at index 0 and the write list at index 1; a null list
        // leaves that slot out of the request.
        Map<String,List<String>[]> changes = _aclModel.applyChanges();
        // merge with remaining changes
        for (Map.Entry<String,List<String>[]> e : _remainingChanges.entrySet()) {
            // The model's own entry wins on a shared key. For example, model changes {A} merged
            // with leftovers {A, B} send A from the model and B from the leftovers.
            if (!changes.containsKey(e.getKey()))
                changes.put(e.getKey(),e.getValue());
        }
        // The leftover map is replaced, so entries skipped during this run start a fresh set for
        // the next call.
        _remainingChanges = new HashMap<String,List<String>[]>();
        _progress = null; // currently disabled
        // supply request to data bus for each carrier cell 
        ModifyComponentDataConsumer modifyConsumer = 
            new ModifyComponentDataConsumer();
        // The consumer is registered before the worker sends anything, so no answer arrives
        // unhandled.
        SingletonFactory.getBusInstance().addConsumer(modifyConsumer, "ModifyDataItems");
        // Sends one modify request per writable changed component, then restores the cursor and
        // visibility on the event thread.
        Runnable applyChangesR = new Runnable() {
            public void run() {
                _requestUdids = new String[changes.size()];
                String id = null;
                List<String> rAcl = null;
                List<String> wAcl = null;
                _noModifies = 0;
                _noModifiesAnswers = 0;
                // Counters are reset at the start of each run, so a new apply starts counting from
                // zero.
                _noRequests = changes.size();
                // send one modify request
                for (Map.Entry<String,List<String>[]> e : changes.entrySet()) {
                    // Once _applyingChanges is false, the remaining entries are not sent; unless a
                    // retrieval is pending they are kept in _remainingChanges for the next apply.
                    if (!_applyingChanges) { // ignore and cancell if user canceled
                        _noRequests--;
                        if (!_retrieving)
                            _remainingChanges.put(e.getKey(),e.getValue());
                        continue;
                    }
                    id = e.getKey();
                    // Components the model reports as not writable are neither sent nor kept, and
                    // they reduce the expected answer count.
                    if (!_aclModel.getComponent(id).isWritable()) { // ignore non writable nodes
                        _noRequests--;
                        continue;
                    }
                    // The send order recorded here is what dataAvailable uses to find the UDID for
                    // each answer.
                    _requestUdids[_noModifies] = id;
                    _noModifies++;
                    rAcl = e.getValue()[0];
                    wAcl = e.getValue()[1];
                    // Request text: connection, UDID, then the optional read and write slots,
                    // ending with END. For a connection c1, UDID u42 and only a read list, it
                    // reads "c1; mc_udid = u42; <read slot> = <formatted list>; END".
                    StringBuffer sb = new StringBuffer();
                    sb.append(_aclModel.getCl(id)); // as the connection to reach the UDID
                    sb.append("; ");
                    sb.append("mc_udid");
                    sb.append(" = ");
                    sb.append(id);
                    sb.append("; ");
                    if (rAcl != null) {
                        sb.append(Constants.BPPM_READ_SECURITY_SLOT);
                        sb.append(" = ");
                        sb.append(StringUtilities.formatList(rAcl));
                        sb.append("; ");
                    }
                    if (wAcl != null) {
                        sb.append(Constants.BPPM_WRITE_SECURITY_SLOT);
                        sb.append(" = ");
                        sb.append(StringUtilities.formatList(wAcl));
                        sb.append("; ");
                    }
                    sb.append("END");
                    Vector<Object> v = new Vector<Object>();
                    // Every request targets the pn cell; the connection that reaches the component
                    // is named inside the request text.
                    v.add(CellCache.getInstance().getCellIdentifier(_pnCellName)); // target always pn
                    v.add(sb.toString());
                    // The consumer passed here is also the event source that dataAvailable checks
                    // to recognise its own answers.
                    SingletonFactory.getBusInstance().fireSyncDataRequest(modifyConsumer, "ModifyDataItems", v);
                }
                // If every answer has already been counted, or nothing was sent so both counts are
                // zero, the consumer is removed here; otherwise dataAvailable removes it on the
                // last answer. removeOnce makes the two paths harmless together.
                if (_noModifiesAnswers == _noRequests) {
                    modifyConsumer.removeOnce();
                }
                // all modify requests sent
                _applyingChanges = false;
                // Cursor and visibility changes and the follow-up search run on the Swing event
                // thread, not on this worker.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        Cursor normalCursor = new Cursor(Cursor.DEFAULT_CURSOR);
                        setCursor(normalCursor);
                        setVisible(visible);
                        if (_retrieving) {
                            search();
                        }
                    }
                });
            }
        };
        // The worker lets the event thread return at once; the wait cursor set above signals the
        // pending send.
        new Thread(applyChangesR, "UserGroup Components ACLs Apply Changes").start();    
    }
    /**
     * One instance per applyChanges call. It counts answers into the outer counters and removes
     * itself from the bus after the last expected one.
     */
    private class ModifyComponentDataConsumer implements ICBDataConsumer {
        private boolean _removed = false;
        /**
         * The flag and synchronisation ensure the consumer is removed from the bus only once,
         * whether the worker or the answer path gets there first.
         */
        private synchronized void removeOnce() {
            if (!_removed) {
                _removed = true;
                SingletonFactory.getBusInstance().removeConsumer(this, "ModifyDataItems");
            }
        }
        /**
         * Handles answers to this consumer's own requests only; events from other sources on the
         * same topic are ignored.
         */
        public void dataAvailable(IComponentBusEvent cbe) {
            // Matching on source keeps answers for other consumers of ModifyDataItems out of the
            // count.
            if (cbe.getSource() == this) {
                _noModifiesAnswers++;
                if (_progress != null) {
                    _progress.setCurrent(_noModifiesAnswers);
                }
                // When the count reaches the number of requests sent, the consumer leaves the bus;
                // answers after that are not delivered to it.
                if (_noModifiesAnswers == _noRequests) {
                    removeOnce();
                    if (_progress != null) {
                        _progress.setVisible(false);
                    }
                }
                // The response type decides the follow-up: ACK marks the cached SMO dirty, while
                // NAK and ERR show the response text in the status bar.
                CellResponseData respData = (CellResponseData) cbe.getData();
                if(respData.isACK())
                {
                    // Marks the UDID sent in the same position as this answer. For example, the
                    // second answer marks _requestUdids[1].
                    SMOCache.getInstance().setSmoAsDirty(_pnCellName, _requestUdids[_noModifiesAnswers-1]);
                }
                else if(respData.isNAK())
                {
                    // NAK and ERR are handled the same way, by showing the translated response
                    // text.
                    String msg = respData.getI18NResponseStr();
                    SingletonFactory.getStatusbarInstance().showStatus(msg);
                }
                else if(respData.isERR())
                {
                    String msg = respData.getI18NResponseStr();
                    SingletonFactory.getStatusbarInstance().showStatus(msg);
                }
            }
        }
    }
    /**
     * May be called from any thread; the work is queued on the Swing event thread. It clears
     * _retrieving, installs the model, rebuilds the columns and updates the footnote and result
     * count.
     */
    public void setAclModel(final UserGroupComponentsAclModel aclModel) {
    	// Because the body runs later, a caller that reads getAclModel right after this call still
    	// sees the old model.
    	SwingUtilities.invokeLater(new Runnable() {
           public void run() {
        		_retrieving = false;
                _aclModel = aclModel;
                _asCisTable.setModel(_aclModel);
                _allBtn.setEnabled(_aclModel.hasBppmCis());
                //
                // table columns redefinition
                //
                // remove old columns
                _asCisTable.setColumnModel(new DefaultTableColumnModel());
                // define renderers and columns
                int[] widths = {1,15,400,100,100};
                // The new column model discards the old columns. The widths array holds the widths
                // of the optional first column, then type, component, full access and read-only
                // access.
                DefaultTableCellRenderer r = null;
                TableColumn c = null;
                // With hasAtrium true there are five columns mapped to model indexes 0 to 4; the
                // first is drawn with the plain component renderer.
                if (_aclModel.hasAtrium()) { // True if one cell is atrium
                    // atrium column
                    r = new AsComponentRenderer();
                    c = new TableColumn(0,widths[0],r, null);
                    _asCisTable.addColumn(c);
                    // type column
                    r = new ComponentTypeRenderer();
                    c = new TableColumn(1,widths[1],r, null);
                    _asCisTable.addColumn(c);
                    // service as cis column
                    r = new AsComponentRenderer();
                    c = new TableColumn(2,widths[2],r, null);
                    _asCisTable.addColumn(c);
                    // full access column
                    r = new FullAccessRenderer();
                    c = new TableColumn(3,widths[3],r, null);
                    _asCisTable.addColumn(c);
                    // read only access column 
                    r = new ReadAccessRenderer();
                    c = new TableColumn(4,widths[4],r, null);
                    _asCisTable.addColumn(c);
                } else { // no atrium component is visible
                    // type column
                    r = new ComponentTypeRenderer();
                    // Without it, the same four columns map to model indexes 0 to 3, so the model
                    // is expected to shift its columns the same way.
                    c = new TableColumn(0,widths[1],r, null);
                	_asCisTable.addColumn(c);
                	// service as cis column
                    r = new AsComponentRenderer();
                    c = new TableColumn(1,widths[2],r, null);
                	_asCisTable.addColumn(c);
                	// full access column
                    r = new FullAccessRenderer();
                    c = new TableColumn(2,widths[3],r, null);
                	_asCisTable.addColumn(c);
                	// read only access column 
                    r = new ReadAccessRenderer();
                    c = new TableColumn(3,widths[4],r, null);
                	_asCisTable.addColumn(c);
                }
                // The footnote label appears only while the model reports hasAtrium, and is
                // removed otherwise.
                if (_aclModel.hasAtrium()) {
                    _resultsPnl.add(BorderLayout.SOUTH,_starLabel);
                } else {
                    _resultsPnl.remove(_starLabel);
                }
                _resultsPnl.revalidate();
                // A count of -1 shows the results label alone; otherwise the count follows after a
                // space, for example "<label> 12".
                int noResults = _aclModel.getNoLines();
                if (noResults == -1) {
                    _resultsLabel.setText(_bundle.getString(KEY_RESULTS));
                } else {
                    _resultsLabel.setText(_bundle.getString(KEY_RESULTS)+" "+_aclModel.getNoLines());
                }
            }
    	});
    }
    
    /**
     * Returns the model installed by the last setAclModel run that has executed; calls still
     * queued on the event thread are not yet reflected.
     */
    public UserGroupComponentsAclModel getAclModel() {
    	return _aclModel;
    }

    /**
     * Created once with the view's dialog as owner. Return code 0 applies pending edits with the
     * panel ending visible, 1 runs the pending search without applying, and any other code does
     * nothing.
     */
    private UserGroupComponentsApply getApplyChanges() {
        if (_applyChanges == null) {
            _applyChanges = new UserGroupComponentsApply(_dialog);
            // The handler is installed only once, when the dialog is first created.
            _applyChanges.setISetReturnCode(new ISetReturnCode() {
                public void setReturnCode(int rc) {
                    // Only acts if a retrieval is pending, so the dialog's 1 is ignored when the
                    // flag has already been cleared.
                    if (rc == 1 && _retrieving) {
                        search();
                    }
                    if (rc == 0) { // Yes
                        applyChanges(true);
                    }
                }
            });
        }
        return _applyChanges;
    }

    /**
     * Returns one of two cached dialogs, chosen by the flag: true for the edit-all dialog and
     * false for the edit-selected one. The constructor flags are passed as they stand.
     */
    private EditPerms getEditPermsInit(boolean b) {
        if (b) {
            if (_editPermsAll == null) {
                _editPermsAll = new EditPerms(false, true, _dialog);
            }
            return _editPermsAll;
        } else {
            if (_editPermsSel == null) {
                _editPermsSel = new EditPerms(false, false, _dialog);
            }
            return _editPermsSel;
        }
    }
    
    /**
     * Installs a new return-code handler each time a dialog is fetched. On 0 with a non-null
     * access and a non-empty selection, it applies the access to the selected rows and then
     * restores that selection.
     */
    public EditPerms getEditPerms(boolean all) {
        final EditPerms editPerms = getEditPermsInit(all);
        // The handler reads the selection when the dialog returns, not when it opens.
        editPerms.setISetReturnCode(new ISetReturnCode() {
            public void setReturnCode(int rc) {
                if (rc == 0) {
                    ComponentAclModel.Access a = editPerms.getAccess();
                    if (a == null)
                        return;
                    // Without a selection nothing changes, even if an access was chosen.
                    ListSelectionModel lsm = _asCisTable.getSelectionModel();
                    if (lsm.isSelectionEmpty()) {
                        return;
                    }
                    // The selected rows go to the model and into a mask covering min to max.
                    List<Integer> sLines = new ArrayList<Integer>();
                    int minIndex = lsm.getMinSelectionIndex();
                    int maxIndex = lsm.getMaxSelectionIndex();
                    // For a selection of rows 2 and 4, min is 2 and max is 4, giving the mask [1,
                    // 0, 1].
                    byte[] sIndex = new byte[maxIndex-minIndex+1];
                    for (int i=minIndex; i<=maxIndex; i++) {
                        if (lsm.isSelectedIndex(i)) {
                            sLines.add(Integer.valueOf(i)); // keep selected line indexes
                            sIndex[i-minIndex] = 1;
                        } else
                            sIndex[i-minIndex] = 0;
                    }
                    // The model applies the chosen access to each listed row.
                    _aclModel.setAccess(a, sLines); // now change model acl
                    // An all-rows TableModelEvent makes JTable clear its selection, which is why
                    // the mask was saved first.
                    _asCisTable.tableChanged(new TableModelEvent(_aclModel));
                    _asCisTable.repaint();
                    // selection stuff since we had to destroy it
                    for (int i=0;i<sIndex.length;i++) {
                        // Each restored row fires the selection listener again, which still drops
                        // rows for which isBppm is false.
                        if (sIndex[i] == (byte) 1) {
                            lsm.addSelectionInterval(i+minIndex,i+minIndex);
                        }
                    }
                }
            }
        });
        return editPerms;
    }
    //
    // Default window size practice
    //
    protected Rectangle getDefaultSize() {
        // Uses the 600x500 constants, which differ from the 880x650 size the constructor sets on
        // the panel.
        return new Rectangle(DEFAULT_WIDTH, DEFAULT_HEIGHT);
    }
    
    /**
     * Detaches the selection listener from the search component, so the search no longer calls
     * back into this view.
     */
    protected void close() {
        if (_smoSearch != null)
            _smoSearch.rmvSelectionListener(_smoSearchSelectionListener);
    }
    
    /**
     * Returns the bundle text for the key, or the given default when the key is missing; the miss
     * is passed to the debug coordinator with level 2. Static, so the static block can use it.
     */
    public static String getString(String k, String d) {
        String s = d;
        try {
            s = _bundle.getString(k);
        } catch (MissingResourceException e) {
            // A missing key is logged and otherwise ignored, leaving the default in place.
            _debug.debugIt(e.getMessage(), 2);
        }
        return s;
    }
    

    /**
     * Cell text is always the full-access label; the icon shows the selected mark only when the
     * cell value is "x". Row enabling comes from AsComponentRenderer.
     */
    class FullAccessRenderer extends AsComponentRenderer {   
    	
    	FullAccessRenderer() {
            super();
    	}
    	
        /**
         * The value is cast to String; "x" gives the selected icon, and null or any other string
         * gives the unselected one.
         */
        public void setValue(Object value) {       	   
            String v = (String) value;
            setText(_fullAccessLabel);
            if ("x".equals(v))
                setIcon(_selIcon);
            else
                setIcon(_nselIcon);     
        }
    }
    
    
    
    /**
     * Same as the full-access renderer, but with the read-only label for the read-only column.
     */
    class ReadAccessRenderer extends AsComponentRenderer {
    	
    	ReadAccessRenderer() {
            super();
    	}
    	
        /**
         * "x" selects the marked icon; any other value, including null, shows the unselected icon.
         */
        public void setValue(Object value) {
            String v = (String) value;
            
            setText(_readAccessLabel);
            if ("x".equals(v))
                setIcon(_selIcon);
            else
                setIcon(_nselIcon);
        }    	    	
    }
    
    
    /**
     * Base renderer for all table columns: rows the model reports as not isBppm are drawn
     * disabled, so they appear greyed.
     */
    class AsComponentRenderer extends DefaultTableCellRenderer {
        public Component getTableCellRendererComponent(
            JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
            
            
            // The superclass sets text and selection colours and calls setValue, which the
            // subclasses override to set their own text and icon.
            Component c = super.getTableCellRendererComponent(
                    table, value, isSelected, hasFocus, row, column);
            Color dfgClr = new JLabel().getBackground().darker();
            Color bgClr = new JLabel().getBackground();
            // The view row is used directly as the model row; this matches because the table is
            // not sorted here.
            if (_aclModel.isBppm(row)) {
                c.setEnabled(true);
            } else {
                c.setEnabled(false);
            }
            return c;
        }
    }    
    
	/**
	 * Component Type Icon Renderer
	 */
	private class ComponentTypeRenderer extends AsComponentRenderer
	{
		
		/**
		 * Shows a 16x16 icon for the component in the type column, taken from IconCache.
		 */
		private ComponentTypeRenderer(){
            super();
		}
		
		/**
		 * value is the SMOComponent
		 */
		public void setValue(Object value)
		{ 
			// Only SMOComponent values change the icon; other values leave the label's icon as it
			// was.
			if(null != value && value instanceof SMOComponent)
			{
				SMOComponent smo = (SMOComponent) value;
				setIcon(IconCache.getInstance().getIconAt16x16(smo));
			}
		}
	}    

    
    //
    // Static
    //
    static {
        // column icons
        _selIcon = _resCoord.getImageResource(SEL_ICON);
        // Runs after the static fields above have been set in text order, so the resource
        // coordinator and bundle are ready; loads the two column icons.
        _nselIcon = _resCoord.getImageResource(NSEL_ICON);
        // get strings
        _fullAccessLabel = getString(KEY_USERGROUP_FULL, DEFAULT_USERGROUP_FULL);
        _readAccessLabel = getString(KEY_USERGROUP_READ, DEFAULT_USERGROUP_READ);
    }

}
