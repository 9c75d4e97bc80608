/*
 * Lists the policies of one node of one cell in a table and drives the adds, edits, clones,
 * deletes, copies, pastes, prints and exports of them and of the node's selector. The constructor
 * registers the bus consumers first and only then creates the data manager; consumers called early
 * wait on the _consumers monitor until the manager is published. Consumers take only events whose
 * source is this pane's manager and replay them on the event thread, where they update the table,
 * the totals and the details pane. Writes to the cell run on worker threads that ask questions
 * through blocking dialogs, and their results lead to a refresh whose reply clears the busy state.
 * _busy, _editing and the selection decide, through checkEnableActions, which actions are enabled,
 * and close unregisters the pane.
 */
package com.zaldetra.sms.console.components.administration.policyeditor;

import com.zaldetra.sms.beans.eventdetailspanel.DetailsPrintJob;
import com.zaldetra.sms.beans.mcobject.CellNotRegisteredException;
import com.zaldetra.sms.beans.mcobject.IMcObject;
import com.zaldetra.sms.beans.mcobject.McClass;
import com.zaldetra.sms.beans.mcobject.McKbCache;
import com.zaldetra.sms.beans.mcobject.McModel;
import com.zaldetra.sms.beans.mcobject.McSlot;
import com.zaldetra.sms.console.components.administration.policyeditor.details.IPolicyAccess;
import com.zaldetra.sms.console.components.administration.policyeditor.details.ImportData;
import com.zaldetra.sms.console.components.administration.policyeditor.details.PolicyEditorUtil;
import com.zaldetra.sms.console.components.mcobject.AclCache;
import com.zaldetra.sms.console.framework.IPluggableComponentContainer;
import com.zaldetra.sms.console.framework.componentbus.CBDataAvailableEvent;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.console.framework.implementation.Framework;
import com.zaldetra.sms.console.framework.support.ComponentBusCoordinator;
import com.zaldetra.sms.console.framework.support.DebugCoordinator;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.CellResponseData;
import com.zaldetra.sms.util.StringUtilities;
import com.zaldetra.sms.util.gui.InfoField;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * One tab of the policy editor: the policies (and selectors) of one policy tree node of one cell.
 * The rows come from a PolicyListDataMgr, paged as the user scrolls; the selected policy and its
 * selector are shown in the pane's PolicyDetailsPane, whose editors also add, edit and clone
 * policies and selectors. Their OK/Cancel arrive on the POLICY_EDIT_DONE and SELECTOR_EDIT_DONE
 * channels and are written to the cell here. Model column 0 is the dirty-status column, list slot
 * k is model column k+1.
 */
public class PolicyListPane extends JPanel implements Constants
{
    // -- shared resources, set once by PolicyListTabbedPane before any pane exists
    private static String _selectorLabel;
    private static String _selectorGroupLabel;
    private static String _policyTypeLabel;
    private static String _eventClassLabel;
    private static String _descriptionLabel;
    private static String _descriptionText;
    private static String _haErrorMsg;
    private static ImageIcon _autoRefreshIcon;
    private static String _autoRefreshEnableTip;
    private static String _autoRefreshDisableTip;
    private static ImageIcon _haIcon;
    private static ImageIcon _dirtyIcon;
    private static ImageIcon _enabledIcon;
    private static ImageIcon _disabledIcon;
    private static ImageIcon _refreshIcon;
    private static String _refreshLabel;
    private static ImageIcon _addIcon;
    private static String _addLabel;
    private static ImageIcon _cloneIcon;
    private static String _cloneLabel;
    private static ImageIcon _updateIcon;
    private static String _updateLabel;
    private static ImageIcon _deleteIcon;
    private static String _deleteLabel;

    /**
     * Status field texts given to setBusy, one for each operation that makes the pane busy.
     */
    private static String _retrievingMsg;
    private static String _selectErrorMsg;
    private static String _refreshingMsg;
    private static String _sortingMsg;
    private static String _addingMsg;
    private static String _deletingMsg;
    private static String _updatingMsg;
    private static String _copyingMsg;
    private static String _pastingMsg;
    private static String _printingMsg;
    private static String _exportingMsg;

    /**
     * Dialog titles and texts. The duplicate messages are MessageFormat patterns that take the
     * object's name as {0}, and _changeTagDetail takes name, old tag and new tag as {0} to {2}.
     */
    private static String _addSelectorTitle;
    private static String _addSelectorMsg;
    private static String _updateSelectorTitle;
    private static String _updateSelectorMsg;
    private static String _deleteSelectorTitle;
    private static String _deleteSelectorMsg;
    private static String _cannotDeleteSelectorTitle;
    private static String _cannotDeleteSelectorMsg;
    private static String _reAddSelectorTitle;
    private static String _reAddSelectorMsg;
    private static String _overwriteGenericMsg;
    private static String _overwriteSelectorTitle;
    private static String _overwriteSelectorMsg;
    private static String _refreshSelectorMsg;
    private static String _addPolicyTitle;
    private static String _addPolicyMsg;
    private static String _updatePolicyTitle;
    private static String _updatePolicyMsg;
    private static String _deletePolicyTitle;
    private static String _deletePolicyMsg;
    private static String _reAddPolicyTitle;
    private static String _reAddPolicyMsg;
    private static String _overwritePolicyTitle;
    private static String _overwritePolicyMsg;
    private static String _refreshPolicyMsg;
    private static String _duplicatePolicyMsg;
    private static String _duplicateSelectorMsg;
    private static String _duplicateTagMsg;
    private static String _importDataTitle;
    private static String _importDataMsg;
    private static String _changeTagTitle;
    private static String _changeTagMsg;
    private static String _changeTagSummary;
    private static String _changeTagDetail;
    /**
     * Column 0 text for each dirty status. Status k shows entry k; entry 0 is only a prefix for
     * statuses past the end, so status 7 shows entry 0 plus " 7".
     */
    private static String[] _dirtyStatuses = new String[5];

    /** What is being edited in the details pane; NONE when it only shows the selection. */
    private static final int NONE = 0;
    /**
     * POLICY and SELECTOR decide which editor's done channel is accepted and which dialog titles
     * confirmManipulation uses.
     */
    private static final int POLICY = 1;
    private static final int SELECTOR = 2;

    /**
     * The owning tabbed pane. It supplies the shared actions, the clipboard, the refresh timer,
     * the page format, the export and the frame used when the pane is undocked.
     */
    private final PolicyListTabbedPane _support;
    private final CellIdentifier _cellId;
    /**
     * The node whose kind chooses the header, allows or refuses the selector operations and
     * prefills a new selector.
     */
    private final INodeObject _nodeObject;
    /**
     * Prefix of this pane's config keys and debug lines.
     */
    private final String _id;
    /**
     * ACL name checked for write access by the policy operations.
     */
    private final String _aclName;
    /**
     * Null until the end of the constructor and read from bus and timer threads, hence volatile;
     * it is published under the _consumers lock.
     */
    private volatile PolicyListDataMgr _dataMgr;
    /**
     * Its policy and selector providers identify which done events belong to this pane.
     */
    private final PolicyDetailsPane _detailsPane;
    private final ComponentBusCoordinator _busCoord;
    private final DebugCoordinator _debugCoord;

    private final JTable _table;
    private final PolicyTableModel _tableModel;
    /**
     * Asks the data manager for rows on demand as the user scrolls or jumps.
     */
    private final TableJumpScrollPane _scrollPane;
    /**
     * Total row count, time of the last list fetch, and the current busy message.
     */
    private final InfoField _totalField = new InfoField();
    private final InfoField _lastRefreshField = new InfoField();
    private final InfoField _statusField = new InfoField();
    private final JToggleButton _autoRefreshButton;

    /**
     * Pane-local actions, enabled together with the tabbed pane's shared actions of the same
     * kinds.
     */
    private final RefreshAction _refreshAction;
    private final AddAction _addAction;
    private final CloneAction _cloneAction;
    private final EditAction _updateAction;
    private final DeleteAction _deleteAction;
    private final CopyAction _copyAction;
    private final PasteAction _pasteAction;
    private final PrintAction _printAction;
    private final ExportAction _exportAction;
    private final UsageReportAction _usageReportAction;

    /**
     * Pairs of channel and consumer, kept so close can unregister them. The list's monitor also
     * guards the publishing of _dataMgr and _importShown.
     */
    private final List _consumers = new ArrayList();
    /**
     * Kept so close can remove it from the tabbed pane.
     */
    private final ChangeListener _clipboardListener;

    /**
     * Set once by close; from then on consumers, timer tasks and refresh drop their work.
     */
    private boolean _closed;
    /**
     * While true, ready() is false and every enable rule fails.
     */
    private boolean _busy;
    /**
     * Chooses the parent frame of dialogs and whether startEdit asks the tabbed pane to show the
     * details.
     */
    private boolean _docked = true;
    /**
     * Set by the first selectors reply; until then nodeSelector defers selector operations.
     */
    private boolean _selectorsLoaded;
    /** Handles of the selected rows, kept while the table reloads. */
    private final List _selectedHandles = new ArrayList();
    /**
     * Keeps selectionChanged quiet while reloadTable clears and restores the selection.
     */
    private boolean _reloading;
    /** Selector operation asked for before the selectors were loaded: 'c'lone, 'e'dit, 'd'elete. */
    private char _pendingSelectorOp;
    /**
     * NONE, POLICY or SELECTOR; anything but NONE keeps fetched objects out of the details pane
     * and blocks most actions.
     */
    private int _editing = NONE;
    /**
     * The unchanged object of an edit, or null for an add or a clone; editDone calls modify or add
     * on that basis.
     */
    private IMcObject _editOriginal;
    /**
     * Full objects of the selection as last fetched; the policy is cleared on each selection
     * change until a fetch returns it.
     */
    private IMcObject _selectedPolicy;
    private IMcObject _selectedSelector;
    /** The import last announced: the policy's handle and its import time before that import. */
    private String _importShown;
    /**
     * Pending detail fetch of the last selection change; a newer change or close cancels it.
     */
    private TimerTask _selectionTask;
    /**
     * Periodic auto refresh task, replaced by each scheduleRefresh call.
     */
    private TimerTask _refreshTask;
    /**
     * Auto refresh period in seconds, 60 until the cell reports its polling frequency; zero or
     * less stops the timer.
     */
    private int _refreshSeconds = 60;

    /**
     * Builds the pane in a fixed order: the actions, the details pane, the table and scroll pane,
     * the auto refresh toggle, the layout, the bus consumers and then the data manager. The
     * polling frequency request is last, and the pane starts busy.
     */
    public PolicyListPane(PolicyListTabbedPane support, IPluggableComponentContainer container,
                          CellIdentifier cellId, INodeObject nodeObject, String id, String policyName)
    {
        super(new BorderLayout());
        _support = support;
        _cellId = cellId;
        _nodeObject = nodeObject;
        _id = id;
        _aclName = policyName;
        // Coordinators come from the tabbed pane's static factory, which must be set up before any
        // pane is built.
        _busCoord = PolicyListTabbedPane.getCoordFactory().getBusCoord();
        _debugCoord = PolicyListTabbedPane.getCoordFactory().getDebugCoord();

        _refreshAction = new RefreshAction(support);
        _addAction = new AddAction(support);
        _cloneAction = new CloneAction(support);
        _updateAction = new EditAction(support);
        _deleteAction = new DeleteAction(support);
        _copyAction = new CopyAction(support);
        _pasteAction = new PasteAction(support);
        _printAction = new PrintAction(support);
        _exportAction = new ExportAction(support);
        _usageReportAction = new UsageReportAction(support);
        // Each of the ten actions carries this pane under the action_argument key.
        Object[] actions = getActions();
        for (int i = 0; i < actions.length; i++)
        {
            ((javax.swing.Action) actions[i]).putValue("action_argument", this);
        }

        // The details pane is built before the table, since selection events update it.
        _detailsPane = new PolicyDetailsPane(container, cellId);

        _tableModel = new PolicyTableModel();
        _table = new JTable(_tableModel);
        // Multiple intervals are allowed because delete, copy, print and export work on all
        // selected rows.
        _table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        _table.getTableHeader().setReorderingAllowed(false);
        _table.setName("policyList_table");
        // Registered for Object, and the model reports every column as Object, so every cell uses
        // PolicyCellRenderer.
        _table.setDefaultRenderer(Object.class, new PolicyCellRenderer());
        // Adjusting events are skipped, so a drag selection starts one fetch when it ends.
        _table.getSelectionModel().addListSelectionListener(new ListSelectionListener()
        {
            public void valueChanged(ListSelectionEvent e)
            {
                if (!e.getValueIsAdjusting())
                {
                    selectionChanged();
                }
            }
        });
        _scrollPane = new TableJumpScrollPane(getFrame(), _table, new IJump()
        {
            // For example, scroll pane rows 1 to 100 become viewPort(0, 99).
            public void willGetRows(int begin, int end)
            {
                // 1-based rows from the scroll pane, 0-based for the data manager
                _dataMgr.viewPort(begin - 1, end - 1);
            }
        });

        // The toggle state is kept per pane id under the key id_autorefresh and defaults to off;
        // Boolean.valueOf reads anything but "true" in any case as off.
        String autoRefresh = PolicyListTabbedPane.getCoordFactory().getConfigCoord().getConfParam(_id + "_autorefresh", "false");
        _autoRefreshButton = new JToggleButton(_autoRefreshIcon, Boolean.valueOf(autoRefresh).booleanValue());
        _autoRefreshButton.setToolTipText(_autoRefreshButton.isSelected() ? _autoRefreshDisableTip : _autoRefreshEnableTip);
        _autoRefreshButton.addItemListener(new ItemListener()
        {
            public void itemStateChanged(ItemEvent e)
            {
                // Each toggle saves the new state, swaps the tooltip, tells the data manager and
                // restarts or stops the timer.
                boolean on = e.getStateChange() == ItemEvent.SELECTED;
                PolicyListTabbedPane.getCoordFactory().getConfigCoord().setConfParam(_id + "_autorefresh", String.valueOf(on));
                _autoRefreshButton.setToolTipText(on ? _autoRefreshDisableTip : _autoRefreshEnableTip);
                _dataMgr.setAutoRefresh(on);
                scheduleRefresh();
            }
        });

        layoutPane();
        // the consumers are in place before the data manager fires its first selects
        addConsumers();
        // Rows per query come from the query_size setting, 100 by default; the value must parse as
        // an integer.
        String querySize = PolicyListTabbedPane.getCoordFactory().getConfigCoord().getConfParam("query_size", "100");
        PolicyListDataMgr dataMgr = new PolicyListDataMgr(support, cellId, nodeObject, Integer.parseInt(querySize), 0);
        // notifyAll wakes any consumer blocked in awaitDataMgr, which waits on the same monitor.
        synchronized (_consumers)
        {
            _dataMgr = dataMgr;
            _consumers.notifyAll();
        }
        // The manager starts with the toggle's stored state.
        _dataMgr.setAutoRefresh(_autoRefreshButton.isSelected());
        // Before the manager existed the model had one column; the structure change builds the
        // slot columns. Column 0 is narrowed after it, because the rebuild replaces the columns.
        _tableModel.fireTableStructureChanged();
        _table.getColumnModel().getColumn(0).setMaxWidth(24);


        // Copy and paste depend on the shared clipboard, so they are checked again whenever it
        // changes.
        _clipboardListener = new ChangeListener()
        {
            public void stateChanged(ChangeEvent e)
            {
                _copyAction.checkEnableStandard();
                _pasteAction.checkEnableStandard();
            }
        };
        // Removed again in close.
        _support.addClipboardListener(_clipboardListener);

        // the polling frequency of the cell paces the auto refresh
        ICBDataConsumer pollingConsumer = new ICBDataConsumer()
        {
            public void dataAvailable(IComponentBusEvent cbe)
            {
                // Only the reply to this pane's own request counts, and the consumer removes
                // itself, so it acts once.
                if (cbe.getSource() == this)
                {
                    _busCoord.removeConsumer(this, "GetPollingFrequency");
                    try
                    {
                        // The answer is a number of seconds, trimmed first: " 30 " gives 30 and a
                        // refresh every 30000 ms.
                        _refreshSeconds = Integer.parseInt(((CellResponseData) cbe.getData()).getI18NResponseStr().trim());
                    }
                    catch (RuntimeException e)
                    {
                        // An unreadable answer keeps the current period.
                        debug("polling frequency not read: " + e);
                    }
                    // Scheduling still runs after a failed read, with the old period.
                    scheduleRefresh();
                }
            }
        };
        // The consumer is registered before the request is fired so that a quick reply is not
        // missed.
        _busCoord.addConsumer(pollingConsumer, "GetPollingFrequency");
        _busCoord.fireDataRequest(pollingConsumer, "GetPollingFrequency", _cellId);

        // The busy state ends with the first policies reply, a refresh reply that no get follows,
        // or a select error.
        setBusy(true, _retrievingMsg);
    }

    /**
     * Header rows go in a one-column grid, the toggle, last refresh time and status above the
     * table, and the total below it.
     */
    private void layoutPane()
    {
        JPanel header = new JPanel(new GridLayout(0, 1));
        // Only the first matching node kind adds its label; a plain policy node shows its policy
        // type.
        if (_nodeObject instanceof SelectorNodeObject)
        {
            header.add(new JLabel(_selectorLabel + " " + _nodeObject.getSelectorName()));
            if (_nodeObject.getEventClassName() != null && _nodeObject.getEventClassName().length() > 0)
            {
                header.add(new JLabel(_eventClassLabel + " " + _nodeObject.getEventClassName()));
            }
        }
        else if (_nodeObject instanceof SelectorGroupNodeObject)
        {
            header.add(new JLabel(_selectorGroupLabel + " " + _nodeObject.toString()));
        }
        else if (_nodeObject instanceof EventClassNodeObject)
        {
            header.add(new JLabel(_eventClassLabel + " " + _nodeObject.getName()));
        }
        else if (_nodeObject != null && _nodeObject.getPolicyClass() != null)
        {
            header.add(new JLabel(_policyTypeLabel + " " + _nodeObject.getPolicyClass().getResourceString()));
        }
        // A missing or empty description shows the fixed _descriptionText instead.
        String description = _nodeObject == null ? null : _nodeObject.getDescription();
        header.add(new JLabel(_descriptionLabel + " "
                + (description == null || description.length() == 0 ? _descriptionText : description)));
        // This is the opposite of cellWritable, so the warning appears exactly when write actions
        // stay disabled.
        if (!_cellId.isPrimaryConnection() && !_cellId.isCellActive())
        {
            header.add(new JLabel(_haErrorMsg, _haIcon, JLabel.LEFT));
        }

        JPanel statusLine = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 2));
        statusLine.add(_autoRefreshButton);
        statusLine.add(_lastRefreshField);
        statusLine.add(_statusField);

        JPanel top = new JPanel(new BorderLayout());
        top.add(header, BorderLayout.CENTER);
        top.add(statusLine, BorderLayout.SOUTH);

        JPanel bottom = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 2));
        bottom.add(_totalField);

        add(top, BorderLayout.NORTH);
        add(_scrollPane, BorderLayout.CENTER);
        add(bottom, BorderLayout.SOUTH);
    }

    // ------------------------------------------------------------------ bus events

    private void addConsumer(String channel, ICBDataConsumer consumer)
    {
        // Recorded next to the registration so close can undo it.
        _busCoord.addConsumer(consumer, channel);
        _consumers.add(new Object[] {channel, consumer});
    }

    private void addConsumers()
    {
        // The data is [0] total count and [1] fetch time in milliseconds; this reply updates the
        // labels and rows but leaves the busy state as it is.
        addConsumer(PolicyListDataMgr.SELECT_DONE, new MgrConsumer()
        {
            void handle(final Vector data)
            {
                SwingUtilities.invokeLater(new Runnable()
                {
                    public void run()
                    {
                        _totalField.setText(String.valueOf(data.get(0)));
                        _lastRefreshField.setText(new Date(((Long) data.get(1)).longValue()).toString());
                        reloadTable();
                    }
                });
            }
        });
        addConsumer(PolicyListDataMgr.SELECT_NAK, new MgrConsumer()
        {
            void handle(final Vector data)
            {
                SwingUtilities.invokeLater(new Runnable()
                {
                    public void run()
                    {
                        // The data's first element is the error text appended to the message; the
                        // busy state ends here.
                        setBusy(false, _selectErrorMsg + " " + data.get(0));
                    }
                });
            }
        });
        addConsumer(PolicyListDataMgr.GET_POLICIES_DONE, new MgrConsumer()
        {
            void handle(Vector data)
            {
                SwingUtilities.invokeLater(new Runnable()
                {
                    public void run()
                    {
                        // The total is read from the manager rather than from the event.
                        _totalField.setText(String.valueOf(_dataMgr.getObjectsCount()));
                        reloadTable();
                        // With nothing selected, rows present and no edit open, row 0 is selected,
                        // which starts a fetch of its details.
                        if (_table.getSelectedRowCount() == 0 && _dataMgr.getObjectsCount() > 0 && _editing == NONE)
                        {
                            _table.getSelectionModel().setSelectionInterval(0, 0);
                        }
                        setBusy(false, null);
                    }
                });
            }
        });
        addConsumer(PolicyListDataMgr.REFRESH_DONE, new MgrConsumer()
        {
            void handle(final Vector data)
            {
                SwingUtilities.invokeLater(new Runnable()
                {
                    public void run()
                    {
                        // The data is [0] whether a get follows, [1] total count and [2] fetch
                        // time in milliseconds.
                        _totalField.setText(String.valueOf(data.get(1)));
                        _lastRefreshField.setText(new Date(((Long) data.get(2)).longValue()).toString());
                        reloadTable();
                        // when no get follows, the refresh ends the busy state
                        if (!((Boolean) data.get(0)).booleanValue())
                        {
                            setBusy(false, null);
                        }
                    }
                });
            }
        });
        addConsumer(PolicyListDataMgr.DIRTY, new MgrConsumer()
        {
            void handle(Vector data)
            {
                SwingUtilities.invokeLater(new Runnable()
                {
                    public void run()
                    {
                        // A repaint is enough: column 0 reads the dirty status from the manager on
                        // each paint.
                        _table.repaint();
                    }
                });
            }
        });
        // Not a MgrConsumer because its data is a single selector, not a Vector; it still waits
        // for the manager and checks the source.
        addConsumer(PolicyListDataMgr.GET_SELECTORS_DONE, new ICBDataConsumer()
        {
            public void dataAvailable(IComponentBusEvent cbe)
            {
                awaitDataMgr();
                if (cbe.getSource() != _dataMgr || _closed)
                {
                    return;
                }
                final IMcObject selector = (IMcObject) cbe.getData();
                SwingUtilities.invokeLater(new Runnable()
                {
                    public void run()
                    {
                        _selectorsLoaded = true;
                        // The loaded selector is shown only when no edit is open and no policy is
                        // selected.
                        if (_editing == NONE && _selectedPolicy == null && selector != null)
                        {
                            _selectedSelector = selector;
                            _detailsPane.setObjectsAndMode(selector, null, PolicyDetailsPane.MODE_DETAILS);
                        }
                        // The op is cleared before it runs so that it runs once; the selectors are
                        // now loaded, so nodeSelector does not defer it again.
                        char op = _pendingSelectorOp;
                        _pendingSelectorOp = 0;
                        if (op == 'c')
                        {
                            cloneSelector();
                        }
                        else if (op == 'e')
                        {
                            editSelector();
                        }
                        else if (op == 'd')
                        {
                            deleteSelector();
                        }
                        checkEnableActions();
                    }
                });
            }
        });
        addConsumer(PolicyListDataMgr.GET_POLICY_OBJECT_DONE, new MgrConsumer()
        {
            void handle(final Vector data)
            {
                SwingUtilities.invokeLater(new Runnable()
                {
                    public void run()
                    {
                        // The data's second element is the fetched policy.
                        IMcObject policy = (IMcObject) data.get(1);
                        // the placeholder of a deleted policy has no handle
                        _selectedPolicy = policy == null || policy.getHandle() == null ? null : policy;
                        // While an editor is open the field is updated but the details pane is
                        // left alone.
                        if (_editing == NONE)
                        {
                            _detailsPane.setPolicyObject(_selectedPolicy);
                        }
                        checkEnableActions();
                    }
                });
            }
        });
        addConsumer(PolicyListDataMgr.GET_SELECTOR_OBJECT_DONE, new MgrConsumer()
        {
            void handle(final Vector data)
            {
                SwingUtilities.invokeLater(new Runnable()
                {
                    public void run()
                    {
                        IMcObject selector = (IMcObject) data.get(1);
                        // A selector without a handle counts as none.
                        if (selector != null && selector.getHandle() == null)
                        {
                            selector = null;
                        }
                        // A missing selector replaces the shown one only when no policy is
                        // selected, so a selected policy keeps the last selector shown.
                        if (selector != null || _selectedPolicy == null)
                        {
                            _selectedSelector = selector;
                        }
                        if (_editing == NONE)
                        {
                            _detailsPane.setSelectorObject(_selectedSelector);
                        }
                        checkEnableActions();
                    }
                });
            }
        });
        addConsumer(IPolicyAccess.EDIT_DONE_CHANNEL, new ICBDataConsumer()
        {
            public void dataAvailable(IComponentBusEvent cbe)
            {
                // The data is [modified, original] for an import, or [mode, object] for an
                // editor's OK or Cancel, with null object on Cancel.
                List data = (List) cbe.getData();
                // Anything shorter than two elements is ignored.
                if (_closed || data == null || data.size() < 2)
                {
                    return;
                }
                if (data.get(0) instanceof IMcObject)
                {
                    // an import is saved by the pane whose details show the importing editor (the
                    // import of import_method_new, ImportData, belongs to no pane)
                    if (_detailsPane.getPolicyProviders().contains(cbe.getSource()) || cbe.getSource() instanceof ImportData)
                    {
                        importDone((IMcObject) data.get(0), (IMcObject) data.get(1));
                    }
                }
                else if (_editing == POLICY && _detailsPane.getPolicyProviders().contains(cbe.getSource()))
                {
                    // Only while a policy edit is open and only from this pane's own policy
                    // editor.
                    editDone((String) data.get(0), (IMcObject) data.get(1), false);
                }
            }
        });
        addConsumer(IPolicyAccess.SELECTOR_EDIT_DONE_CHANNEL, new ICBDataConsumer()
        {
            public void dataAvailable(IComponentBusEvent cbe)
            {
                List data = (List) cbe.getData();
                // Selector results are taken only while a selector edit of this pane is open; the
                // data is [mode, object].
                if (!_closed && _editing == SELECTOR && _detailsPane.getSelectorProviders().contains(cbe.getSource()))
                {
                    editDone((String) data.get(0), (IMcObject) data.get(1), true);
                }
            }
        });
    }

    /** Consumer of the data manager's events, which all carry a Vector. */
    private abstract class MgrConsumer implements ICBDataConsumer
    {
        /**
         * Other panes' managers fire on the same channels, so only events whose source is this
         * pane's manager are handled.
         */
        public void dataAvailable(IComponentBusEvent cbe)
        {
            awaitDataMgr();
            if (cbe.getSource() == _dataMgr && !_closed)
            {
                handle((Vector) cbe.getData());
            }
        }

        abstract void handle(Vector data);
    }

    /**
     * A reply may come in while the data manager's constructor (which fires the first selects) is
     * still running; its events are matched once the manager is known.
     */
    private void awaitDataMgr()
    {
        // wait releases the monitor, so the constructor can publish the manager meanwhile.
        synchronized (_consumers)
        {
            // The wait is bounded to about 5 seconds, in 500 ms steps.
            long end = System.currentTimeMillis() + 5000;
            while (_dataMgr == null && System.currentTimeMillis() < end)
            {
                try
                {
                    _consumers.wait(500);
                }
                catch (InterruptedException e)
                {
                    // An interrupt ends the wait; the caller then compares the source with
                    // whatever is set.
                    return;
                }
            }
        }
    }

    // ------------------------------------------------------------------ selection

    private void selectionChanged()
    {
        // reloadTable restores the selection itself and calls this once afterwards.
        if (_reloading)
        {
            return;
        }
        // The manager learns the new rows before anything else reads its selection.
        int[] rows = syncSelection();
        if (_editing != NONE)
        {
            // The selection has already moved, so the open edit is offered only as save or
            // discard, with no cancel.
            confirmManipulation(true);
        }
        // A newer change replaces a pending fetch, so quick changes fetch once.
        if (_selectionTask != null)
        {
            _selectionTask.cancel();
        }
        // Clearing the policy disables edit and clone until the new one is fetched.
        _selectedPolicy = null;
        checkEnableActions();
        // With no rows left, nothing is fetched and the details keep their last content.
        if (rows.length == 0)
        {
            return;
        }
        // the full objects are fetched off the event thread, 100 ms after the last change
        _selectionTask = new TimerTask()
        {
            public void run()
            {
                if (_closed)
                {
                    return;
                }
                _dataMgr.getSelectedPolicyObject();
                _dataMgr.getSelectedSelectorObject();
            }
        };
        // The shared refresh timer runs it on its own thread, so the manager calls stay off the
        // event thread.
        _support.getRefreshTimer().schedule(_selectionTask, 100);
    }

    /** Hands the table's selection on to the data manager. */
    private int[] syncSelection()
    {
        // Row indexes are taken before the handles, and both come from the same selection.
        int[] rows = _table.getSelectedRows();
        // Handles of the selected loaded rows, so reloadTable can find them again after the rows
        // move.
        _selectedHandles.clear();
        for (Iterator iter = selectedRows().iterator(); iter.hasNext();)
        {
            _selectedHandles.add(((ListDataObject) iter.next()).getHandle());
        }
        // The manager's selection is rebuilt from scratch, one row at a time, with the full row
        // array passed on each call.
        _dataMgr.clearSelection();
        for (int i = 0; i < rows.length; i++)
        {
            _dataMgr.addSelection(rows[i], rows);
        }
        return rows;
    }

    /** Shows the rows fetched last; the rows selected before keep their selection. */
    private void reloadTable()
    {
        // A copy, because syncSelection below rewrites _selectedHandles.
        List handles = new ArrayList(_selectedHandles);
        // Set before firing, because the data change clears the table's selection and would
        // otherwise start a fetch.
        _reloading = true;
        _tableModel.fireTableDataChanged();
        // Rows are reselected by handle, so a policy that moved to another row stays selected;
        // rows not fetched yet cannot match.
        for (int row = 0; row < _dataMgr.getObjectsCount(); row++)
        {
            ListDataObject object = _dataMgr.getPolicyListObject(row);
            if (object != null && handles.contains(object.getHandle()))
            {
                _table.getSelectionModel().addSelectionInterval(row, row);
            }
        }
        _reloading = false;
        // During an edit only the manager learns the selection, so the details editor is not
        // replaced.
        if (_editing != NONE)
        {
            syncSelection();
        }
        else if (_table.getSelectedRowCount() > 0 || !handles.isEmpty())
        {
            // Also runs when the old rows are gone and nothing matched, which clears the selected
            // policy.
            selectionChanged();
        }
    }

    private List selectedRows()
    {
        List rows = new ArrayList();
        int[] selected = _table.getSelectedRows();
        for (int i = 0; i < selected.length; i++)
        {
            ListDataObject row = _dataMgr.getPolicyListObject(selected[i]);
            // Rows not fetched yet, rows without a handle and rows marked deleted are left out, so
            // the actions never work on them.
            if (row != null && row.getHandle() != null && row.getDirtyStatus() != PolicyListDataMgr.ObjectStatus_Deleted)
            {
                rows.add(row);
            }
        }
        return rows;
    }

    // ------------------------------------------------------------------ enable rules

    /** Actions check their state as soon as they are built, before the data manager exists. */
    private boolean ready()
    {
        // A busy or closed pane enables nothing either.
        return _dataMgr != null && !_busy && !_closed;
    }

    private boolean cellWritable()
    {
        // Writes are possible on the primary connection or to an active cell; this is the HA
        // warning's condition reversed.
        return _cellId.isPrimaryConnection() || _cellId.isCellActive();
    }

    private boolean hasWriteAccess(String aclName)
    {
        // Write access is looked up per cell and ACL name; policy rules use the pane's policy
        // name, selector rules the selector class.
        return AclCache.getInstance().hasWriteAccess(_cellId.getIdentifier(), aclName);
    }

    public boolean enableAdd()
    {
        // Add, refresh and paste need a query id other than -1.
        return ready() && _editing == NONE && cellWritable() && _dataMgr.getQueryId() != -1 && hasWriteAccess(_aclName);
    }

    public boolean enableUpdate()
    {
        // Update and clone need the full selected policy, which is null until its fetch returns.
        return ready() && _editing == NONE && cellWritable() && _selectedPolicy != null && hasWriteAccess(_aclName);
    }

    public boolean enableDelete()
    {
        return ready() && _editing == NONE && cellWritable() && !selectedRows().isEmpty() && hasWriteAccess(_aclName);
    }

    public boolean enableRefresh()
    {
        return ready() && _dataMgr.getQueryId() != -1;
    }

    public boolean enabledCopy()
    {
        // The tabbed pane also has a say in whether copy is possible.
        return ready() && _support.enabledCopy() && !selectedRows().isEmpty();
    }

    public boolean enabledPaste()
    {
        return ready() && _editing == NONE && cellWritable() && _dataMgr.getQueryId() != -1
                && hasWriteAccess(_aclName) && _support.enabledPaste();
    }

    public boolean enabledPrint()
    {
        return ready() && !selectedRows().isEmpty();
    }

    public boolean enabledExport()
    {
        return ready() && !selectedRows().isEmpty();
    }

    public boolean enableAddSelector()
    {
        // Adding a selector needs no particular node kind and no cellWritable check, only
        // readiness, no open edit and selector write access.
        return ready() && _editing == NONE && hasWriteAccess(SELECTOR_CLASS);
    }

    public boolean enableUpdateSelector()
    {
        // Update and delete of a selector need a selector node.
        return ready() && _editing == NONE && _nodeObject instanceof SelectorNodeObject && cellWritable()
                && hasWriteAccess(SELECTOR_CLASS);
    }

    public boolean enableDeleteSelector()
    {
        return enableUpdateSelector();
    }

    private void checkEnableActions()
    {
        // Index 0 is this pane's action and index 1 the tabbed pane's shared one, so both toolbars
        // follow the same rules.
        RefreshAction[] refresh = {_refreshAction, _support.getRefreshAction()};
        AddAction[] add = {_addAction, _support.getAddAction()};
        CloneAction[] clone = {_cloneAction, _support.getCloneAction()};
        EditAction[] update = {_updateAction, _support.getUpdateAction()};
        DeleteAction[] delete = {_deleteAction, _support.getDeleteAction()};
        CopyAction[] copy = {_copyAction, _support.getCopyAction()};
        PasteAction[] paste = {_pasteAction, _support.getPasteAction()};
        PrintAction[] print = {_printAction, _support.getPrintAction()};
        ExportAction[] export = {_exportAction, _support.getExportAction()};
        for (int i = 0; i < 2; i++)
        {
            refresh[i].checkEnableStandard();
            add[i].checkEnableStandard();
            clone[i].checkEnableStandard();
            update[i].checkEnableStandard();
            delete[i].checkEnableStandard();
            copy[i].checkEnableStandard();
            paste[i].checkEnableStandard();
            print[i].checkEnableStandard();
            export[i].checkEnableStandard();
        }
        // The tabbed pane then checks the actions it owns.
        _support.checkEnableActions();
    }

    private Object[] getActions()
    {
        // The ten actions that get this pane as their argument in the constructor.
        return new Object[] {_refreshAction, _addAction, _cloneAction, _updateAction, _deleteAction,
                _copyAction, _pasteAction, _printAction, _exportAction, _usageReportAction};
    }

    // ------------------------------------------------------------------ policies

    public void addPolicy()
    {
        // An open edit must be saved or dropped first; -1, meaning none was open, also goes on.
        if (confirmManipulation(false) == JOptionPane.CANCEL_OPTION)
        {
            return;
        }
        McClass policyClass = _dataMgr.getPolicyClass();
        String className = policyClass.getName();
        // For the base or multicell policy class the user picks a concrete type; closing the
        // chooser gives null and ends the add.
        if (className.equals(BASE_POLICY_CLASS) || className.equals(MULTICELL_POLICY_CLASS))
        {
            policyClass = new PolicyTypeChooserDialog(getFrame(), _cellId, className.equals(MULTICELL_POLICY_CLASS))
                    .requestPolicyType();
            if (policyClass == null)
            {
                return;
            }
        }
        // No selectors, or a closed chooser, ends the add.
        IMcObject selector = chooseSelector();
        if (selector == null)
        {
            return;
        }
        // The new policy starts with every default, then takes the selector's name and, where its
        // class has a selector_class slot, the selector's based_on value.
        IMcObject policy = newObject(new PolicyObject(_cellId, policyClass), policyClass);
        policy.setSlotValueByName(SLOT_POLICY_SELECTOR, selector.getSlotValueByName(SLOT_SELECTOR_NAME));
        if (policyClass.getSlotByName("selector_class") != null)
        {
            policy.setSlotValueByName("selector_class", selector.getSlotValueByName("based_on"));
        }
        // A null original makes the save an add.
        startEdit(POLICY, null, selector, policy, PolicyDetailsPane.MODE_NEW_POLICY);
    }

    /**
     * The selector of a selector node, else the one the user picks from the loaded selectors.
     */
    private IMcObject chooseSelector()
    {
        // An empty or missing list means no selector can be offered.
        List selectors = _dataMgr.getSelectorsList();
        if (selectors == null || selectors.isEmpty())
        {
            return null;
        }
        // A selector node's list holds its own selector first, so no chooser is shown.
        if (_nodeObject instanceof SelectorNodeObject)
        {
            return (IMcObject) selectors.get(0);
        }
        // Only entries with a handle, that is fetched ones, are offered.
        ArrayList loaded = new ArrayList();
        for (Iterator iter = selectors.iterator(); iter.hasNext();)
        {
            Object selector = iter.next();
            if (selector != null && ((ListDataObject) selector).getHandle() != null)
            {
                loaded.add(selector);
            }
        }
        return new SelectorChooserDialog(getFrame(), _cellId).chooseSelector(loaded);
    }

    public void clonePolicy()
    {
        // Nothing happens without a fetched policy or when the open edit is cancelled.
        if (_selectedPolicy == null || confirmManipulation(false) == JOptionPane.CANCEL_OPTION)
        {
            return;
        }
        // The clone has the same class and no handle, and is saved as an add.
        PolicyObject copy = new PolicyObject(_cellId, _selectedPolicy.getMcClass());
        copySlots(_selectedPolicy, copy);
        startEdit(POLICY, null, _selectedSelector, copy, PolicyDetailsPane.MODE_COPY_POLICY);
    }

    public void editPolicy()
    {
        if (_selectedPolicy == null || confirmManipulation(false) == JOptionPane.CANCEL_OPTION)
        {
            return;
        }
        // The editor works on a copy of the policy, and the original is kept for the modify step;
        // the selected policy must be a PolicyObject.
        startEdit(POLICY, _selectedPolicy, _selectedSelector, new PolicyObject((PolicyObject) _selectedPolicy),
                PolicyDetailsPane.MODE_EDIT_POLICY);
    }

    public void deletePolicy()
    {
        // Uses the same filtered rows that enable the action.
        final List rows = selectedRows();
        if (rows.isEmpty())
        {
            return;
        }
        // Only an explicit yes deletes.
        if (JOptionPane.showConfirmDialog(getFrame(), _deletePolicyMsg, _deletePolicyTitle,
                JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
        {
            return;
        }
        setBusy(true, _deletingMsg);
        // one delete request per policy class
        Map handlesByClass = new HashMap();
        for (Iterator iter = rows.iterator(); iter.hasNext();)
        {
            ListDataObject row = (ListDataObject) iter.next();
            // Rows are grouped by class in a map, for example A and B of one class and C of
            // another give two requests.
            List handles = (List) handlesByClass.get(row.getMcClass());
            if (handles == null)
            {
                handles = new ArrayList();
                handlesByClass.put(row.getMcClass(), handles);
            }
            handles.add(row.getHandle());
        }
        for (Iterator iter = handlesByClass.entrySet().iterator(); iter.hasNext();)
        {
            Map.Entry entry = (Map.Entry) iter.next();
            // Each request gets its own ResultConsumer, so each reply refreshes again.
            _dataMgr.deleteObjects((List) entry.getValue(), (McClass) entry.getKey(), new ResultConsumer(null));
        }
        // Selection and details are cleared at once instead of waiting for the deletes to finish.
        _selectedPolicy = null;
        _detailsPane.setPolicyObject(null);
        _table.clearSelection();
        refreshAll(POLICYTREE_REFRESH_POLICIES());
    }

    // ------------------------------------------------------------------ selectors

    public void addSelector()
    {
        // The new selector starts with every default of the selector class.
        McClass selectorClass = _dataMgr.getSelectorClass();
        SelectorObject selector = (SelectorObject) newObject(new SelectorObject(_cellId, selectorClass), selectorClass);
        String group = _nodeObject instanceof SelectorNodeObject
                ? ((SelectorNodeObject) _nodeObject).getSelectorGroupName() : null;
        // The name is preset to the group and a dot, so group net gives "net."; without a group it
        // is empty.
        selector.setSlotValueByName(SLOT_SELECTOR_NAME, group == null || group.length() == 0 ? "" : group + ".");
        // based_on is preset from the node's event class when the node has one.
        String eventClass = _nodeObject.getEventClassName();
        if (eventClass != null && eventClass.length() > 0)
        {
            selector.setSlotValueByName("based_on", eventClass);
        }
        // A null original makes the save an add.
        startEdit(SELECTOR, null, selector, null, PolicyDetailsPane.MODE_NEW_SELECTOR);
    }

    public void cloneSelector()
    {
        // 'c' lets nodeSelector remember the clone until the selectors are loaded.
        IMcObject selector = nodeSelector('c');
        if (selector != null)
        {
            // The copy has no handle and is saved as a new selector.
            SelectorObject copy = new SelectorObject(_cellId, _dataMgr.getSelectorClass());
            copySlots(selector, copy);
            startEdit(SELECTOR, null, copy, null, PolicyDetailsPane.MODE_COPY_SELECTOR);
        }
    }

    public void editSelector()
    {
        IMcObject selector = nodeSelector('e');
        if (selector != null)
        {
            // Unlike the clone, the copy keeps the handle, so the save modifies the existing
            // selector.
            SelectorObject copy = new SelectorObject(_cellId, _dataMgr.getSelectorClass(), selector.getHandle());
            // The values array is sized to the class before copySlots sets the slots by index.
            copy.setValues(new String[_dataMgr.getSelectorClass().getSlotsCount()]);
            copySlots(selector, copy);
            // the original is kept as a full object: the modify compares it slot by slot
            startEdit(SELECTOR, new SelectorObject(copy), copy, null, PolicyDetailsPane.MODE_EDIT_SELECTOR);
        }
    }

    public void deleteSelector()
    {
        final IMcObject selector = nodeSelector('d');
        if (selector == null)
        {
            return;
        }
        // a selector still used by policies is kept
        if (_dataMgr.getObjectsCount() > 0)
        {
            // Explained in a warning dialog; nothing is deleted.
            JOptionPane.showMessageDialog(getFrame(), _cannotDeleteSelectorMsg, _cannotDeleteSelectorTitle,
                    JOptionPane.WARNING_MESSAGE);
            return;
        }
        if (JOptionPane.showConfirmDialog(getFrame(), _deleteSelectorMsg, _deleteSelectorTitle,
                JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
        {
            return;
        }
        // Only an explicit yes gets here; the busy state lasts until the refresh below replies.
        setBusy(true, _deletingMsg);
        _dataMgr.deleteObject(selector, new ResultConsumer(null));
        // Selectors change, so the tree's selectors are refreshed as well as the list.
        refreshAll(POLICYTREE_REFRESH_SELECTORS());
    }

    /**
     * The loaded selector of this pane's selector node; when the selectors are not loaded yet the
     * operation is remembered and run once they are.
     */
    private IMcObject nodeSelector(char op)
    {
        // On other nodes the call does nothing and nothing is remembered.
        if (!(_nodeObject instanceof SelectorNodeObject))
        {
            return null;
        }
        // Only the latest op is remembered; an earlier deferred one is replaced.
        if (!_selectorsLoaded)
        {
            _pendingSelectorOp = op;
            return null;
        }
        // An open edit must be resolved first; cancel stops the operation.
        if (confirmManipulation(false) == JOptionPane.CANCEL_OPTION)
        {
            return null;
        }
        List selectors = _dataMgr.getSelectorsList();
        return selectors == null || selectors.isEmpty() ? null : (IMcObject) selectors.get(0);
    }

    // ------------------------------------------------------------------ editing in the details pane

    private void startEdit(int what, IMcObject original, IMcObject selector, IMcObject policy, char mode)
    {
        // State is set before the details pane changes mode, so the enable check at the end sees
        // the edit.
        _editing = what;
        _editOriginal = original;
        _detailsPane.setObjectsAndMode(selector, policy, mode);
        if (_docked)
        {
            // Only a docked pane asks the tabbed pane to show the details.
            _support.showDetails(true);
        }
        checkEnableActions();
    }

    private void endEdit()
    {
        _editing = NONE;
        _editOriginal = null;
        // The details return to showing the current selection.
        _detailsPane.setObjectsAndMode(_selectedSelector, _selectedPolicy, PolicyDetailsPane.MODE_DETAILS);
        checkEnableActions();
    }

    /**
     * Asks whether the add or edit open in the details pane is to be saved. Returns the option
     * chosen (JOptionPane YES, NO or CANCEL), CANCEL also when saving is refused by the editor,
     * and -1 when nothing is being edited. Without a cancel choice (yesNoOnly) the question is
     * yes/no.
     */
    public int confirmManipulation(boolean yesNoOnly)
    {
        if (_editing == NONE)
        {
            return -1;
        }
        // Without an original the edit is an add or a clone, which picks the add titles.
        boolean adding = _editOriginal == null;
        String title = _editing == SELECTOR ? (adding ? _addSelectorTitle : _updateSelectorTitle)
                : (adding ? _addPolicyTitle : _updatePolicyTitle);
        String msg = _editing == SELECTOR ? (adding ? _addSelectorMsg : _updateSelectorMsg)
                : (adding ? _addPolicyMsg : _updatePolicyMsg);
        int option = JOptionPane.showConfirmDialog(getFrame(), msg, title,
                yesNoOnly ? JOptionPane.YES_NO_OPTION : JOptionPane.YES_NO_CANCEL_OPTION);
        // YES does not end the edit here; endEdit runs later from editDone or from a failed save
        // dialog.
        if (option == JOptionPane.YES_OPTION)
        {
            // When the editor refuses to save, the edit stays open and CANCEL is reported.
            if (!_detailsPane.doOKAction())
            {
                return JOptionPane.CANCEL_OPTION;
            }
        }
        else if (option == JOptionPane.NO_OPTION || option == JOptionPane.CLOSED_OPTION && yesNoOnly)
        {
            // NO always discards; closing the dialog also discards when there is no cancel choice.
            _detailsPane.doCancelAction();
            endEdit();
        }
        else
        {
            // With a cancel choice, closing the dialog counts as CANCEL.
            return JOptionPane.CANCEL_OPTION;
        }
        return option;
    }

    /**
     * OK or Cancel of an editor. The cell is asked on a worker thread: duplicates are refused
     * (the editor stays open), a changed or deleted original is confirmed first.
     */
    private void editDone(final String mode, final IMcObject object, final boolean selector)
    {
        // A null object is the editor's Cancel. endEdit is queued because bus threads may call
        // this.
        if (object == null)
        {
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    endEdit();
                }
            });
            return;
        }
        // Read now, since endEdit clears the field before the worker may read it.
        final IMcObject original = _editOriginal;
        // The duplicate and dirty checks ask the data manager, and the questions block through
        // invokeAndWait, so this cannot run on the event thread.
        new Thread(new Runnable()
        {
            public void run()
            {
                if (original == null)
                {
                    add(object, selector);
                }
                else
                {
                    modify(object, original, selector);
                }
            }
        }, "PolicyListPane.editDone").start();
    }

    private void add(IMcObject object, boolean selector)
    {
        // Name duplicates are checked against the selector class or the base policy class.
        McClass baseClass = selector ? _dataMgr.getSelectorClass() : _dataMgr.getBasePolicyClass();
        String duplicate = null;
        if (_dataMgr.checkForDuplicatePolicyObject(object, baseClass))
        {
            duplicate = selector ? _duplicateSelectorMsg : _duplicatePolicyMsg;
        }
        else if (!selector && PolicyEditorUtil.isDynamicPolicy(object) && object.getSlotValueByName(SLOT_LOOKUP_TABLE_TAG) != null
                && _dataMgr.checkForDuplicatePolicyObject(object, false))
        {
            // A dynamic policy with a lookup table tag is also checked for a taken tag.
            duplicate = _duplicateTagMsg;
        }
        // A duplicate keeps the editor open, since endEdit is not called.
        if (duplicate != null)
        {
            showMessage(MessageFormat.format(duplicate, new Object[] {object.getSlotValueByName(SLOT_NAME)}),
                    selector ? _addSelectorTitle : _addPolicyTitle);
            return;
        }
        // Queued, as this runs on a worker thread; the busy state ends with the refresh the
        // ResultConsumer starts.
        setBusyLater(_addingMsg);
        // A selector's name goes to the consumer so the tree can select the new selector after a
        // success.
        _dataMgr.addObject(object, new ResultConsumer(selector ? object.getSlotValueByName(SLOT_SELECTOR_NAME) : null));
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                endEdit();
            }
        });
    }

    private void modify(IMcObject object, IMcObject original, boolean selector)
    {
        // Selectors skip the dirty check and count as Ok.
        int status = PolicyListDataMgr.ObjectStatus_Ok;
        if (!selector)
        {
            // A negative index, meaning no row, keeps Ok.
            int index = _dataMgr.getSelectedIndex();
            if (index >= 0)
            {
                // The status is read with the index shifted by one: selected index 0 asks for 1.
                status = _dataMgr.getDirtyStatusSync(index + 1);
            }
        }
        // A policy deleted on the cell can be added again; a no leaves the editor open.
        if (status == PolicyListDataMgr.ObjectStatus_Deleted)
        {
            if (ask(selector ? _reAddSelectorMsg : _reAddPolicyMsg, selector ? _reAddSelectorTitle : _reAddPolicyTitle))
            {
                add(object, selector);
            }
            return;
        }
        // Any status besides Ok or Retrieving needs agreement to overwrite.
        if (status != PolicyListDataMgr.ObjectStatus_Ok && status != PolicyListDataMgr.ObjectStatus_Retrieving
                && !ask(selector ? _overwriteSelectorMsg : _overwritePolicyMsg, selector ? _overwriteSelectorTitle : _overwritePolicyTitle))
        {
            // On a no the edit is dropped and the list refreshed to show the cell's version.
            showMessage(selector ? _refreshSelectorMsg : _refreshPolicyMsg, selector ? _overwriteSelectorTitle : _overwritePolicyTitle);
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    endEdit();
                    refresh();
                }
            });
            return;
        }
        setBusyLater(_updatingMsg);
        _dataMgr.modifyObject(object, original, new ResultConsumer(null));
        // The edited policy becomes the selection, so the details show it after endEdit.
        if (!selector)
        {
            _selectedPolicy = object;
        }
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                endEdit();
            }
        });
    }

    /**
     * Data import of a dynamic data policy: [modified policy, original policy]. The import editor
     * saves one import more than once (running counts, then the final ones), each save starting
     * from the policy as it was before that import; the message is shown for the first save.
     */
    private void importDone(final IMcObject modified, final IMcObject original)
    {
        // Only an import of this cell's currently selected policy, matched by handle, is saved
        // here.
        if (!_cellId.equals(modified.getCellId()) || _selectedPolicy == null
                || modified.getHandle() == null || !modified.getHandle().equals(_selectedPolicy.getHandle()))
        {
            return;
        }
        // Every save is sent; only the message below is shown once.
        setBusyLater(_updatingMsg);
        _dataMgr.modifyObject(modified, original, new ResultConsumer(null));
        // Repeated saves of one import share the original's import time, so they share a key, for
        // example "h1 100". A new import starts from a later time and gets a new key.
        String importKey = modified.getHandle() + " " + original.getSlotValueByName("last_import_time");
        // Bus threads may deliver saves at once; the lock makes the check and the update one step.
        synchronized (_consumers)
        {
            if (importKey.equals(_importShown))
            {
                return;
            }
            _importShown = importKey;
        }
        showMessage(_importDataMsg, _importDataTitle);
    }

    /**
     * Result of an add, modify or delete: shown on the status bar when refused; afterwards the
     * list and the policy tree are refreshed. A selector name makes the tree select that selector.
     */
    private class ResultConsumer implements ICBDataConsumer
    {
        private final String _selectorName;

        ResultConsumer(String selectorName)
        {
            _selectorName = selectorName;
        }

        public void dataAvailable(IComponentBusEvent cbe)
        {
            // The reply is a CellResponseData that carries an ACK flag and a message.
            CellResponseData response = (CellResponseData) cbe.getData();
            // A refusal shows on the status bar prefixed with the cell; the refresh still follows.
            if (!response.isACK())
            {
                String msg = response.getI18NResponseStr();
                PolicyListTabbedPane.getCoordFactory().getStatusbarCoord().showStatus(_cellId + ": " + msg);
                debug("request refused: " + msg);
            }
            // A closed pane does not refresh.
            if (_closed)
            {
                return;
            }
            // A successful selector add asks the tree to refresh and select it, with the command,
            // cell and name; other replies refresh the policies.
            if (_selectorName != null && response.isACK())
            {
                Vector command = new Vector(3);
                command.add(PolicyEditorSubComponent.POLICYTREE_REFRESH_AND_SELECT_SELECTOR);
                command.add(_cellId);
                command.add(_selectorName);
                postTreeCommand(command);
            }
            else
            {
                refreshAll(POLICYTREE_REFRESH_POLICIES());
            }
        }
    }

    // ------------------------------------------------------------------ clipboard, print, export

    public void copy()
    {
        // The tabbed pane returns null when nothing is to be copied, and then the pane does not go
        // busy.
        final Object copyObject = _support.copy(_dataMgr.getPolicyClass());
        if (copyObject == null)
        {
            return;
        }
        // The refresh started by the worker ends this busy state.
        setBusy(true, _copyingMsg);
        new Thread(new Runnable()
        {
            public void run()
            {
                // Selected policies go to the clipboard together with their selectors.
                _support.setClipBoardObjects(copyObject, _dataMgr.getSelectedPoliciesWithSelectors());
                refresh();
            }
        }, "PolicyListPane.copy").start();
    }

    /**
     * Adds the clipboard's selectors and policies to this pane's cell, in the order copied
     * (selectors first). Objects whose name is taken are overwritten only when the user agrees; a
     * dynamic data policy whose lookup table tag is taken gets a new tag from the user.
     */
    public void paste()
    {
        setBusy(true, _pastingMsg);
        new Thread(new Runnable()
        {
            public void run()
            {
                // The target cell's model; when it is missing every entry is skipped.
                McModel model = getModel();
                StringBuffer changedTags = new StringBuffer();
                for (Iterator iter = _support.getClipboardObjects().iterator(); iter.hasNext();)
                {
                    IMcObject source = (IMcObject) iter.next();
                    // Classes are matched by name, so a class the target cell lacks skips the
                    // entry.
                    McClass toClass = model == null ? null : model.getClassByName(source.getMcClass().getName());
                    if (toClass == null)
                    {
                        debug("paste: class " + source.getMcClass().getName() + " not in cell " + _cellId);
                        continue;
                    }
                    // Selector or policy follows from the target class name.
                    boolean selector = toClass.getName().equals(SELECTOR_CLASS);
                    IMcObject object = selector ? (IMcObject) new SelectorObject(_cellId, toClass) : new PolicyObject(_cellId, toClass);
                    // Slots are copied by name, and the ones missing or null in the source get
                    // defaults.
                    copySlots(source, object);
                    boolean replace = false;
                    // A taken name adds the entry as a replacement only after a yes; a no skips
                    // it.
                    if (_dataMgr.checkForDuplicatePolicyObject(object, selector ? toClass : _dataMgr.getBasePolicyClass()))
                    {
                        String msg = _overwriteGenericMsg + "\n" + object.getSlotValueByName(SLOT_NAME);
                        if (!ask(msg, selector ? _overwriteSelectorTitle : _overwritePolicyTitle))
                        {
                            continue;
                        }
                        replace = true;
                    }
                    else if (!selector && PolicyEditorUtil.isDynamicPolicy(object)
                            && _dataMgr.checkForDuplicatePolicyObject(object, false))
                    {
                        // A dynamic policy whose tag is taken asks for a new tag; blank or cancel
                        // skips it.
                        String oldTag = object.getSlotValueByName(SLOT_LOOKUP_TABLE_TAG);
                        String newTag = askTag(oldTag);
                        if (newTag == null)
                        {
                            continue;
                        }
                        object.setSlotValueByName(SLOT_LOOKUP_TABLE_TAG, newTag);
                        // Each changed tag adds a line to the summary shown after the loop.
                        changedTags.append(MessageFormat.format(_changeTagDetail,
                                new Object[] {object.getSlotValueByName(SLOT_NAME), oldTag, newTag})).append('\n');
                    }
                    // replace tells the manager to overwrite the existing object.
                    _dataMgr.addObject(object, replace, new ResultConsumer(null));
                }
                if (changedTags.length() > 0)
                {
                    showMessage(_changeTagSummary + "\n" + changedTags, _changeTagTitle);
                }
                // Selectors and policies may both have changed, so the whole tree is refreshed.
                refreshAll(POLICYTREE_REFRESH());
            }
        }, "PolicyListPane.paste").start();
    }

    public void print()
    {
        // The refresh after printing ends the busy state.
        setBusy(true, _printingMsg);
        new Thread(new Runnable()
        {
            public void run()
            {
                // Printing runs on a worker with the selected policies from the manager.
                List policies = _dataMgr.getSelectedPolicies();
                new DetailsPrintJob(getTitle(), _support.getPageFormat()).print(policies);
                refresh();
            }
        }, "PolicyListPane.print").start();
    }

    public void export()
    {
        // The export dialog brackets its work with willExport and doneExport.
        _support.getExport().showExportDialog(this);
    }

    public void willExport()
    {
        // Busy is queued, so it can be called from any thread.
        setBusyLater(_exportingMsg);
    }

    public void doneExport()
    {
        // The refresh reply ends the export's busy state.
        refresh();
    }

    public List getSelectedPoliciesWithSelectors()
    {
        return _dataMgr.getSelectedPoliciesWithSelectors();
    }

    public void refresh()
    {
        // A closed pane ignores refresh requests, including timer ones.
        if (_closed)
        {
            return;
        }
        // The busy state is queued for the event thread; the refresh reply clears it.
        setBusyLater(_refreshingMsg);
        _dataMgr.refresh();
    }

    // ------------------------------------------------------------------ helpers

    private void refreshAll(String treeCommand)
    {
        // The tree command carries the command name and the cell.
        Vector command = new Vector(2);
        command.add(treeCommand);
        command.add(_cellId);
        postTreeCommand(command);
        refresh();
    }

    /**
     * These return the tree command names the pane posts.
     */
    private static String POLICYTREE_REFRESH()
    {
        return PolicyEditorSubComponent.POLICYTREE_REFRESH;
    }

    private static String POLICYTREE_REFRESH_POLICIES()
    {
        return PolicyEditorSubComponent.POLICYTREE_REFRESH_POLICIES;
    }

    private static String POLICYTREE_REFRESH_SELECTORS()
    {
        return PolicyEditorSubComponent.POLICYTREE_REFRESH_SELECTORS;
    }

    private void postTreeCommand(Vector command)
    {
        // Posted on POLICYTREE_COMMAND with this pane as source.
        _busCoord.fireDataAvailable(new CBDataAvailableEvent(this, PolicyEditorSubComponent.POLICYTREE_COMMAND, command),
                PolicyEditorSubComponent.POLICYTREE_COMMAND);
    }

    /** Fills every slot of a new object with its default value. */
    private static IMcObject newObject(IMcObject object, McClass mcClass)
    {
        // Every slot, by index, gets its unquoted default.
        for (int i = 0; i < mcClass.getSlotsCount(); i++)
        {
            object.setSlotValue(i, defaultValue(mcClass.getSlot(i)));
        }
        // The class slot names the object's own class.
        object.setSlotValueByName(SLOT_CLASS, mcClass.getName());
        return object;
    }

    /** Copies the values of the slots both objects' classes have. */
    private static void copySlots(IMcObject from, IMcObject to)
    {
        // The target's class decides which slots are filled.
        McClass toClass = to.getMcClass();
        for (int i = 0; i < toClass.getSlotsCount(); i++)
        {
            McSlot slot = toClass.getSlot(i);
            String value = null;
            // A slot the source lacks, or holds as null, gets the target's default.
            if (java.util.Arrays.asList(from.getSlotNames()).contains(slot.getName()))
            {
                value = from.getSlotValueByName(slot.getName());
            }
            to.setSlotValue(i, value != null ? value : defaultValue(slot));
        }
        // The class slot is set to the target class, whatever the source held.
        to.setSlotValueByName(SLOT_CLASS, toClass.getName());
    }

    /** A slot's default as a value: the model keeps it quoted as in the knowledge base. */
    private static String defaultValue(McSlot slot)
    {
        // A missing default gives an empty string; a present one has its knowledge base quoting
        // removed.
        return slot.getDefaultValue() == null ? "" : StringUtilities.unquoteBaroc(slot.getDefaultValue());
    }

    private McModel getModel()
    {
        try
        {
            // An unregistered cell gives null, which paste treats as no model.
            return McKbCache.getInstance().getModel(_cellId, (byte) 1);
        }
        catch (CellNotRegisteredException e)
        {
            debug("no model for " + _cellId);
            return null;
        }
    }

    private boolean ask(final String msg, final String title)
    {
        // One-element arrays carry the answer out of the runnable.
        final int[] answer = new int[1];
        runOnEventThread(new Runnable()
        {
            public void run()
            {
                answer[0] = JOptionPane.showConfirmDialog(getFrame(), msg, title, JOptionPane.YES_NO_OPTION);
            }
        });
        // Only YES counts as agreement.
        return answer[0] == JOptionPane.YES_OPTION;
    }

    private String askTag(final String oldTag)
    {
        final String[] answer = new String[1];
        runOnEventThread(new Runnable()
        {
            public void run()
            {
                answer[0] = (String) JOptionPane.showInputDialog(getFrame(), _changeTagMsg, _changeTagTitle,
                        JOptionPane.QUESTION_MESSAGE, null, null, oldTag);
            }
        });
        // Cancel, blank or whitespace give null; other answers are trimmed, so " t2 " gives "t2".
        return answer[0] == null || answer[0].trim().length() == 0 ? null : answer[0].trim();
    }

    private void showMessage(final String msg, final String title)
    {
        // Queued without waiting, so the worker goes on while the message is up.
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                JOptionPane.showMessageDialog(getFrame(), msg, title, JOptionPane.INFORMATION_MESSAGE);
            }
        });
    }

    private static void runOnEventThread(Runnable runnable)
    {
        // On the event thread the runnable runs directly, since invokeAndWait may not be called
        // from it.
        if (SwingUtilities.isEventDispatchThread())
        {
            runnable.run();
            return;
        }
        try
        {
            // Blocks the worker until the dialog is answered.
            SwingUtilities.invokeAndWait(runnable);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void setBusyLater(final String msg)
    {
        // setBusy touches Swing, so callers off the event thread go through here.
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                setBusy(true, msg);
            }
        });
    }

    private void setBusy(boolean busy, String msg)
    {
        // The message is replaced on every call, and null clears it.
        _statusField.setText(msg == null ? "" : msg);
        // Cursor and enable checks change only when the state flips.
        if (_busy != busy)
        {
            _busy = busy;
            setCursor(busy ? Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR) : Cursor.getDefaultCursor());
            checkEnableActions();
        }
    }

    private synchronized void scheduleRefresh()
    {
        // Any earlier task is cancelled first, so only one runs.
        if (_refreshTask != null)
        {
            _refreshTask.cancel();
            _refreshTask = null;
        }
        // No task when closed, off, or with a period of zero or less.
        if (_closed || !_autoRefreshButton.isSelected() || _refreshSeconds <= 0)
        {
            return;
        }
        _refreshTask = new TimerTask()
        {
            public void run()
            {
                // Ticks are skipped while busy or editing, so a refresh never interrupts an open
                // edit.
                if (!_busy && _editing == NONE)
                {
                    refresh();
                }
            }
        };
        // First run after one period, then each period after the previous run: 60 seconds gives
        // 60000 ms.
        _support.getRefreshTimer().schedule(_refreshTask, _refreshSeconds * 1000L, _refreshSeconds * 1000L);
    }

    private void debug(String msg)
    {
        // Debug lines are prefixed with the pane id.
        _debugCoord.debugIt(_id + ": " + msg, PolicyListTabbedPane.getDebugModule(), 1);
    }

    // ------------------------------------------------------------------ accessors

    public String getTitle()
    {
        // Cell and node, for example cell:[node]; also the print job title.
        return _cellId + ":[" + _nodeObject + "]";
    }

    public CellIdentifier getCellId()
    {
        return _cellId;
    }

    public McClass getMcClass()
    {
        // The manager's policy class; used by copy.
        return _dataMgr.getPolicyClass();
    }

    public PolicyDetailsPane getExtendedDetails()
    {
        return _detailsPane;
    }

    public void setDocked(boolean docked)
    {
        _docked = docked;
        // The scroll pane's dialogs move to the new frame.
        _scrollPane.setFrame(getFrame());
    }

    private JFrame getFrame()
    {
        // Docked panes, and undocked ones without their own frame, use the application frame.
        if (_docked || _support.getFrame(this) == null)
        {
            return Framework.getInstance().getApplicationFrame();
        }
        return _support.getFrame(this);
    }

    public void transferFocusToList()
    {
        _table.requestFocusInWindow();
    }

    public RefreshAction getRefreshAction() { return _refreshAction; }
    public AddAction getAddAction() { return _addAction; }
    public CloneAction getCloneAction() { return _cloneAction; }
    public EditAction getUpdateAction() { return _updateAction; }
    public DeleteAction getDeleteAction() { return _deleteAction; }
    public CopyAction getCopyAction() { return _copyAction; }
    public PasteAction getPasteAction() { return _pasteAction; }
    public PrintAction getPrintAction() { return _printAction; }
    public ExportAction getExportAction() { return _exportAction; }
    public UsageReportAction getUsageReportAction() { return _usageReportAction; }

    /**
     * Closes the pane's queries and drops its listeners; the pane is not used afterwards.
     */
    public synchronized void close()
    {
        // A second close does nothing.
        if (_closed)
        {
            return;
        }
        // Set first, so consumers and tasks still running drop their work.
        _closed = true;
        if (_selectionTask != null)
        {
            _selectionTask.cancel();
        }
        if (_refreshTask != null)
        {
            _refreshTask.cancel();
        }
        // Each recorded channel and consumer pair is unregistered.
        for (Iterator iter = _consumers.iterator(); iter.hasNext();)
        {
            Object[] entry = (Object[]) iter.next();
            _busCoord.removeConsumer((ICBDataConsumer) entry[1], (String) entry[0]);
        }
        _consumers.clear();
        _support.removeClipboardListener(_clipboardListener);
        // The manager is closed after the consumers are gone, so its last events find no listener
        // here.
        _dataMgr.close();
        _scrollPane.destruct();
        _detailsPane.destruct();
    }

    // ------------------------------------------------------------------ static resources

    public static void setHeaderLabelStrings(String selector, String selectorGroup, String policyType,
            String eventClass, String description, String descriptionText, String haErrorMsg)
    {
        // Called by the tabbed pane; the values reach panes built afterwards.
        _selectorLabel = selector;
        _selectorGroupLabel = selectorGroup;
        _policyTypeLabel = policyType;
        _eventClassLabel = eventClass;
        _descriptionLabel = description;
        _descriptionText = descriptionText;
        _haErrorMsg = haErrorMsg;
    }

    public static void setAutoRefreshResources(ImageIcon icon, String enableTip, String disableTip)
    {
        _autoRefreshIcon = icon;
        _autoRefreshEnableTip = enableTip;
        _autoRefreshDisableTip = disableTip;
    }

    public static void setHaIcon(ImageIcon icon) { _haIcon = icon; }
    public static void setDirtyIcon(ImageIcon icon) { _dirtyIcon = icon; }

    public static void setEnabledIcons(ImageIcon enabledIcon, ImageIcon disabledIcon)
    {
        _enabledIcon = enabledIcon;
        _disabledIcon = disabledIcon;
    }

    public static void setRefreshResources(ImageIcon icon, String label) { _refreshIcon = icon; _refreshLabel = label; }
    public static void setAddResources(ImageIcon icon, String label) { _addIcon = icon; _addLabel = label; }
    public static void setCloneResources(ImageIcon icon, String label) { _cloneIcon = icon; _cloneLabel = label; }
    public static void setUpdateResources(ImageIcon icon, String label) { _updateIcon = icon; _updateLabel = label; }
    public static void setDeleteResources(ImageIcon icon, String label) { _deleteIcon = icon; _deleteLabel = label; }

    public static void setRetrievingMsg(String msg) { _retrievingMsg = msg; }
    public static void setSelectErrorMsg(String msg) { _selectErrorMsg = msg; }
    public static void setRefreshingMsg(String msg) { _refreshingMsg = msg; }
    public static void setSortingMsg(String msg) { _sortingMsg = msg; }
    public static void setAddingMsg(String msg) { _addingMsg = msg; }
    public static void setDeletingMsg(String msg) { _deletingMsg = msg; }
    public static void setUpdatingMsg(String msg) { _updatingMsg = msg; }
    public static void setCopyingMsg(String msg) { _copyingMsg = msg; }
    public static void setPastingMsg(String msg) { _pastingMsg = msg; }
    public static void setPrintingMsg(String msg) { _printingMsg = msg; }
    public static void setExportingMsg(String msg) { _exportingMsg = msg; }

    public static void setAddSelectorMsg(String title, String msg) { _addSelectorTitle = title; _addSelectorMsg = msg; }
    public static void setUpdateSelectorMsg(String title, String msg) { _updateSelectorTitle = title; _updateSelectorMsg = msg; }
    public static void setDeleteSelectorMsg(String title, String msg) { _deleteSelectorTitle = title; _deleteSelectorMsg = msg; }
    public static void setCannotDeleteSelectorMsg(String title, String msg) { _cannotDeleteSelectorTitle = title; _cannotDeleteSelectorMsg = msg; }
    public static void setReAddSelectorMsg(String title, String msg) { _reAddSelectorTitle = title; _reAddSelectorMsg = msg; }
    public static void setOverwriteGenericMsg(String msg) { _overwriteGenericMsg = msg; }

    public static void setOverwriteSelectorMsg(String title, String msg, String refreshMsg)
    {
        _overwriteSelectorTitle = title;
        _overwriteSelectorMsg = msg;
        _refreshSelectorMsg = refreshMsg;
    }

    public static void setAddPolicyMsg(String title, String msg) { _addPolicyTitle = title; _addPolicyMsg = msg; }
    public static void setUpdatePolicyMsg(String title, String msg) { _updatePolicyTitle = title; _updatePolicyMsg = msg; }
    public static void setDeletePolicyMsg(String title, String msg) { _deletePolicyTitle = title; _deletePolicyMsg = msg; }
    public static void setReAddPolicyMsg(String title, String msg) { _reAddPolicyTitle = title; _reAddPolicyMsg = msg; }

    public static void setOverwritePolicyMsg(String title, String msg, String refreshMsg)
    {
        _overwritePolicyTitle = title;
        _overwritePolicyMsg = msg;
        _refreshPolicyMsg = refreshMsg;
    }

    public static void setDuplicateMsg(String policyMsg, String selectorMsg, String tagMsg)
    {
        _duplicatePolicyMsg = policyMsg;
        _duplicateSelectorMsg = selectorMsg;
        _duplicateTagMsg = tagMsg;
    }

    public static void setImportDataMsg(String title, String msg) { _importDataTitle = title; _importDataMsg = msg; }

    public static void setChangeTagMsg(String title, String msg, String summary, String detail)
    {
        _changeTagTitle = title;
        _changeTagMsg = msg;
        _changeTagSummary = summary;
        _changeTagDetail = detail;
    }

    /**
     * Five entries: index 0 is the general dirty label, then status 1 modified, 2 out of order, 3
     * not matching and 4 deleted.
     */
    public static void setDirtyStatuses(String dirty, String modified, String outOfOrder, String notMatching, String deleted)
    {
        _dirtyStatuses = new String[] {dirty, modified, outOfOrder, notMatching, deleted};
    }

    // ------------------------------------------------------------------ table

    private class PolicyTableModel extends AbstractTableModel
    {
        public int getRowCount()
        {
            // No rows until the manager exists.
            return _dataMgr == null ? 0 : _dataMgr.getObjectsCount();
        }

        public int getColumnCount()
        {
            // One column before the manager exists, then one per slot plus column 0.
            return _dataMgr == null ? 1 : _dataMgr.getSlotsCount() + 1;
        }

        public String getColumnName(int col)
        {
            // Column k shows slot k minus 1; column 0 has no title.
            return col == 0 ? "" : ((McSlot) _dataMgr.getSlots().get(col - 1)).getResourceString();
        }

        public Object getValueAt(int row, int col)
        {
            // Null means the row has not been fetched yet.
            ListDataObject object = _dataMgr.getPolicyListObject(row);
            if (object == null)
            {
                // A row not fetched yet shows the retrieving text in column 1 and blanks
                // elsewhere.
                return col == 1 ? _retrievingMsg : "";
            }
            if (col == 0)
            {
                int status = object.getDirtyStatus();
                // Zero or less is clean and blank; status 2 shows entry 2; status 9 shows entry 0
                // followed by " 9".
                return status <= 0 ? "" : (status < _dirtyStatuses.length ? _dirtyStatuses[status] : _dirtyStatuses[0] + " " + status);
            }
            // A row without slot values shows blanks.
            if (object.getSlotValues() == null)
            {
                return "";
            }
            String slotName = _dataMgr.getSlotName(col - 1);
            if (slotName.equals(SLOT_ENABLED))
            {
                // Only "1" counts as enabled; the Boolean becomes an icon in the renderer.
                return "1".equals(object.getSlotValue(col - 1)) ? Boolean.TRUE : Boolean.FALSE;
            }
            // The class slot shows its raw value and the others their formatted values.
            String value = slotName.equals(SLOT_CLASS) ? object.getSlotValue(col - 1) : object.getFormattedSlotValue(col - 1);
            return value == null ? "" : value;
        }
    }

    /** Dirty rows get the dirty icon, the enabled column the enabled icon. */
    private class PolicyCellRenderer extends DefaultTableCellRenderer
    {
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                boolean hasFocus, int row, int column)
        {
            // Booleans get empty text; they are shown as icons only.
            super.getTableCellRendererComponent(table, value instanceof Boolean ? "" : value, isSelected, hasFocus, row, column);
            // The renderer is reused for every cell, so icon, tooltip and alignment are reset each
            // time.
            setIcon(null);
            setToolTipText(null);
            // A non-blank column 0 shows only the dirty icon, with the status text as tooltip.
            if (column == 0 && value != null && !"".equals(value))
            {
                setText("");
                setIcon(_dirtyIcon);
                setToolTipText(value.toString());
            }
            else if (value instanceof Boolean)
            {
                // Enabled or disabled icon, centred, with an early return that keeps the centring.
                setIcon(((Boolean) value).booleanValue() ? _enabledIcon : _disabledIcon);
                setHorizontalAlignment(CENTER);
                return this;
            }
            // Other cells go back to left alignment after a centred Boolean cell.
            setHorizontalAlignment(LEFT);
            return this;
        }
    }
}
