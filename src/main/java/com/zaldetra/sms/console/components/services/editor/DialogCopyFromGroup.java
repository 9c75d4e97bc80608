package com.zaldetra.sms.console.components.services.editor;

import com.zaldetra.sms.console.components.services.SingletonFactory;
import com.quamevan.api.mo.Group;
import com.quamevan.api.mo.MO;
import com.quamevan.api.mo.MOKey;
import com.quamevan.api.mo.MOPathNameWithType;
import com.quamevan.api.mo.StaticGroup;
import com.quamevan.api.system.Device;
import com.quamevan.apps.console.Console;
import com.quamevan.apps.mo.util.GroupEditor;
import com.quamevan.apps.table.EntityTable;
import com.quamevan.apps.util.CmdMessageListDialog;
import com.quamevan.apps.util.PNDialog;
import com.quamevan.server.PlatformFactory;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Dialog listing the members of a group, from which the user can select
 * the ones to add.
 */
public class DialogCopyFromGroup extends PNDialog implements ActionListener {
    private static final String BUNDLE_NAME = "editor";   //$NON-NLS-1$

    private static final String ACTION_SELECT_GROUP = "select-group";   //$NON-NLS-1$
    /**
     * Compared with the action command in actionPerformed. The visible button labels come from the
     * bundle.
     */
    private static final String APPLY_ACTION = "Add Selected";          //$NON-NLS-1$

    private static ResourceBundle _bundle = SingletonFactory.getI18NInstance().getResource(BUNDLE_NAME);

    // Components
    private GroupEditor mGroupE;
    private EntityTable mMembersTable = null;

    /**
     * Constructs the dialog.
     */
    public DialogCopyFromGroup (PlatformFactory pf, Component owner) {
        // Three buttons in this order: add selected, close, help. Index 0 is the add button used
        // below.
        super(pf, owner, "DialogAddFromGroup", true, false,   //$NON-NLS-1$
              new String[] {_bundle.getString("dialog.copy.from.group.button.add.selected"),    //$NON-NLS-1$
                _bundle.getString("dialog.copy.from.group.button.close"),   //$NON-NLS-1$
                _bundle.getString("dialog.copy.from.group.button.help")});  //$NON-NLS-1$

        setTitle(_bundle.getString("dialog.copy.from.group.title"));    //$NON-NLS-1$
        addActionListenerForButtons (this);

        // build the Group chooser
        mGroupE = new GroupEditor (Console.getConsole(), mPF, false, false, false, false, 1);
        mGroupE.addActionListener (this);
        mGroupE.setActionCommand (ACTION_SELECT_GROUP);

        // make the group label
        JLabel monitorTypeLabel = new JLabel (_bundle.getString("dialog.copy.from.group.label.group"));    //$NON-NLS-1$

        // make the members table

        String[] columnNames = { "Type", "PathName" };     //$NON-NLS-1$
        mMembersTable = new EntityTable (MOPathNameWithType.class, null, columnNames);
        mMembersTable.getTable().setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        mMembersTable.getTable().setPreferredScrollableViewportSize(new Dimension (400, 300));
        // The add button stays enabled only while at least one member row is selected.
        mMembersTable.getTable().getSelectionModel().addListSelectionListener (new ListSelectionListener() {
            public void valueChanged (ListSelectionEvent e) {
                int numSelected = mMembersTable.getTable().getSelectedRowCount();
                JButton okB = getJButtonAt(0);
                okB.setEnabled (numSelected != 0);
            }
        });

        // disable the OK button for now
        JButton okB = getJButtonAt(0);
        // Starts disabled because no row is selected yet.
        okB.setEnabled (false);

        // layout the components
        GridBagLayout layout = new GridBagLayout();
        Container pane = getContentPane();
        pane.setLayout(layout);

        // create the group panel across the top of the dialog layed out horizontally

        JPanel groupP = new JPanel();
        groupP.setLayout ( new BoxLayout(groupP, BoxLayout.X_AXIS));
        groupP.add (monitorTypeLabel);
        JComponent mmEC = (JComponent)mGroupE.getComponent();
        groupP.add (mmEC);

        GridBagConstraints c = new GridBagConstraints();
        c.anchor = GridBagConstraints.WEST;
        c.gridx = 0;
        c.gridy = 0;
        c.insets = new Insets (5, 5, 5, 5);
        // The group panel spans the whole first row.
        c.gridwidth = GridBagConstraints.REMAINDER; //end row
        c.gridheight = 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 0;
        c.weighty = 0;
        pane.add (groupP, c);

        // create the scrolling panel below the Group panel

        c.anchor = GridBagConstraints.WEST;
        c.gridy = 1;
        c.gridwidth = 1;
        c.gridheight = 1;
        // The members table fills its cell and takes all extra space when the dialog is resized.
        c.fill = GridBagConstraints.BOTH;
        c.weightx = 1;
        c.weighty = 1;
        pane.add(new JScrollPane (mMembersTable.getTable()), c);

        // make the member list consistent with the current Group selection
        fillMonitorList();

		requestFocus();
	}

    /**
     *  Fill in the members table with the members of the selected group
     */
    private void fillMonitorList() {
        // The selected group must be a StaticGroup, otherwise the cast fails and the error is
        // printed in the catch below.
        StaticGroup group = (StaticGroup)mGroupE.getValue();

        try {
            MOPathNameWithType[] nameWithTypes = Group.loadMOPathNameWithType(mPF, group);
            List<MOPathNameWithType> retainL = new ArrayList<MOPathNameWithType>();

			for (MOPathNameWithType nameWithType : nameWithTypes) {
                // skip members of MO type 25
                if (nameWithType.getMOTypeId() != 25) {
                    retainL.add(nameWithType);
                }
            }
            // The path lookup is skipped when nothing is retained. The table is still cleared.
            if (retainL.size()!=0) {
                retainL = getInstanceFullPath(retainL);
            }
            mMembersTable.getTableModel().deleteAll();

            mMembersTable.getTableModel().addObjects(retainL.toArray(new MOPathNameWithType[retainL.size()]));
        } catch (Exception e) {
            e.printStackTrace();
		}
    }

    /**
     * Fill the Table with the instance full path and device name.
     * @param retainL   Members whose path names are to be set
     */
    private List<MOPathNameWithType> getInstanceFullPath(List<MOPathNameWithType> retainL) {
        List<MOPathNameWithType> result = new ArrayList<MOPathNameWithType>();
        StringBuffer sb = null;
        for (MOPathNameWithType tmp:retainL) {
            try {
                MO deviceMO = Device.getPlatform(mPF).loadParentDeviceMO(tmp.getKey());
                sb = new StringBuffer();
                getHierarchicalPath(tmp.getKey(), sb);
                // The shown path is the device name followed by the hierarchy. For example, device
                // "D" with parents a and b gives "D/a/b".
                tmp.setPathName(deviceMO.getDisplayName() + sb.toString());
                result.add(tmp);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return result;
    }

    /**
     * Get the MO's hierarchical path
     * @param key
     * @param sb
     */
    private void getHierarchicalPath(MOKey key,StringBuffer sb) throws Exception {
        // Walks up the parents until ROOT is reached, prepending "/name" at each level. ROOT's own
        // name is never added.
        MO mo = MO.load(mPF, key);

        if (MO.ROOT.equals(mo)) { // root. stop
            return;
        }

        sb.insert(0, "/" + mo.getDisplayName());

        getHierarchicalPath(mo.getHierarchyParent(), sb);
    }

    /**
     * Set the focus on the Group editor part
     */
    public void requestFocus() {
        mGroupE.requestFocus();
	}

    /**
     * Reset the dialog to the default when its shown again
     */
    public void reset() {
        requestFocus();
    }


    public MOPathNameWithType[] getSelected() {
        int[] rows = mMembersTable.getTable().getSelectedRows();
        if (rows==null || rows.length==0) {
            return new MOPathNameWithType[0];
        }
        List<MOPathNameWithType> list = new ArrayList<MOPathNameWithType>();
        // Selected rows are ascending indices, so the result lists them from the highest row down.
        // Row indices are used on the model directly.
        for (int i=rows.length-1; i>=0; i--) {
            MOPathNameWithType path = (MOPathNameWithType)mMembersTable.getTableModel().getObjectAt(rows[i]);
            list.add(path);
        }

        return list.toArray(new MOPathNameWithType[list.size()]);
    }

    /**
     * Process action events
     */
    public void actionPerformed (ActionEvent e) {
        try {
            getContentPane();

            // group selection has changed, update the list of members
            if (e.getActionCommand().equals (ACTION_SELECT_GROUP)) {
                fillMonitorList();
            }

            // they've hit the Add Selected button, close the dialog keeping the selection
            else if (e.getActionCommand().equals (APPLY_ACTION)) {
                // The selection is kept so the caller can read getSelected() after the dialog
                // closes.
                setVisible(false);
                dispose();
            }

            // they've hit the Close button, clear the selection and get rid of the dialog
            else if (e.getActionCommand().equals ("Close")) {
                // Clearing the selection makes getSelected() return an empty array after Close.
                mMembersTable.getTable().clearSelection();

                setVisible(false);
                dispose();
            }

        } catch (Exception ex) {
            CmdMessageListDialog.show(ex);
        }
    }

}
