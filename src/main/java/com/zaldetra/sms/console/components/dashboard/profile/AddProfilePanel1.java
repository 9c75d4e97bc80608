/*
 * Builds the form page that edits the Profile passed in: name and description fields, a public
 * check box, and one check box for each user group fetched from the console server during
 * construction. The constructor fills the controls from the profile, and getProfile writes them
 * back into that same object. The group boxes exist only once the constructor has run, so
 * listeners attached through addProfileItemListener reach every one of them. getNameEntered and
 * isRoleSelected let the wizard test whether the page is complete.
 */
package com.zaldetra.sms.console.components.dashboard.profile;

import com.zaldetra.sms.console.components.dashboard.SingletonFactory;
import com.zaldetra.sms.console.components.mccscmpnt.MccsSingletonFactory;
import com.zaldetra.sms.ixscomm.util.exception.MccsException;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.util.ArrayList;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * First page of the add-profile wizard: name, description, the public flag and the user groups
 * (roles) the profile is for; the current user's groups are offered.
 */
public class AddProfilePanel1 extends JPanel {
    public static final String BUNDLE_NAME = "add_dashboard1_panel";
    private static final String NAME_LABEL = "name.label";
    private static final String DESCRIPTION_LABEL = "description.label";
    private static final String PUBLIC_LABEL = "public.label";
    private static final String GROUPS_LABEL = "groups.label";
    /**
     * Longest name that getProfile stores; a trimmed 70-character name keeps its first 64
     * characters.
     */
    private static final int MAXIMUM_NAME_COLUMNS = 64;
    /**
     * Longest description that getProfile stores; the description is cut to this length but is not
     * trimmed.
     */
    private static final int MAXIMUM_DESCRIPTION_COLUMNS = 256;

    /**
     * Loaded once when the class is initialized; the _public field below already needs it for its
     * label.
     */
    private static ResourceBundle _bundle = SingletonFactory.getI18NInstance().getResource(BUNDLE_NAME);

    private Profile _profile;
    private JTextField _name = new JTextField(30);
    private JTextField _description = new JTextField(30);
    private JCheckBox _public = new JCheckBox(_bundle.getString(PUBLIC_LABEL));
    /**
     * One JCheckBox for each group, in the order the server returned them; each box's text is the
     * role name that getProfile saves.
     */
    private ArrayList _groups = new ArrayList();

    public AddProfilePanel1(Profile profile) {
        _profile = profile;
        setLayout(new GridBagLayout());
        setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        Insets insets = new Insets(4, 4, 4, 4);

        add(new JLabel(_bundle.getString(NAME_LABEL)), new GridBagConstraints(0, 0, 1, 1, 0, 0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, insets, 0, 0));
        add(_name, new GridBagConstraints(1, 0, 1, 1, 1, 0,
            GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, insets, 0, 0));
        add(new JLabel(_bundle.getString(DESCRIPTION_LABEL)), new GridBagConstraints(0, 1, 1, 1, 0, 0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, insets, 0, 0));
        add(_description, new GridBagConstraints(1, 1, 1, 1, 1, 0,
            GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, insets, 0, 0));
        add(_public, new GridBagConstraints(1, 2, 1, 1, 0, 0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, insets, 0, 0));

        JPanel groupPanel = new JPanel();
        groupPanel.setLayout(new BoxLayout(groupPanel, BoxLayout.Y_AXIS));
        // If fetching fails, an error dialog has already been shown and the array is empty, so the
        // group panel stays empty.
        String[] userGroups = getUserGroups();
        for (int i = 0; i < userGroups.length; i++) {
            JCheckBox box = new JCheckBox(userGroups[i]);
            // A box starts checked when the user has just one group or the profile already holds
            // that role; a new profile for a user with the single group "ops" therefore starts
            // with "ops" checked.
            box.setSelected(userGroups.length == 1
                || (profile.getRoles() != null && profile.getRoles().contains(userGroups[i])));
            _groups.add(box);
            groupPanel.add(box);
        }
        JScrollPane scroll = new JScrollPane(groupPanel);
        scroll.setBorder(BorderFactory.createTitledBorder(_bundle.getString(GROUPS_LABEL)));
        // Spans both columns with both weights at 1, so the group list takes all extra space.
        add(scroll, new GridBagConstraints(0, 3, 2, 1, 1, 1,
            GridBagConstraints.WEST, GridBagConstraints.BOTH, insets, 0, 0));

        // Only non-null values are copied, so a new profile leaves the fields blank.
        if (profile.getName() != null) {
            _name.setText(profile.getName());
        }
        if (profile.getDescription() != null) {
            _description.setText(profile.getDescription());
        }
        _public.setSelected(profile.getPublicFlag());
    }

    /** The current user's groups, one a line from the console server. */
    private String[] getUserGroups() {
        ArrayList list = new ArrayList();
        try {
            String groups = MccsSingletonFactory.getChannelInstance().getIXSClient().getUserGroups();
            // Groups arrive as one newline-separated string; null counts as no groups, and
            // StringTokenizer returns no empty tokens, so blank lines add no boxes.
            StringTokenizer tok = new StringTokenizer(groups == null ? "" : groups, "\n");
            while (tok.hasMoreTokens()) {
                list.add(tok.nextToken());
            }
        } catch (MccsException e) {
            // The exception comes from the server call, before any token is added, so the list
            // returned is empty.
            SingletonFactory.getDebugInstance().debugIt("Unable to retrieve Groups.", 3);
            JOptionPane.showMessageDialog(this, e.getMessage(), _bundle.getString(GROUPS_LABEL),
                JOptionPane.ERROR_MESSAGE);
        }
        return (String[]) list.toArray(new String[list.size()]);
    }

    public void addProfileItemListener(ItemListener l) {
        // The same listener is added to the public box and to every group box, so any toggle on
        // the page notifies it.
        _public.addItemListener(l);
        for (int i = 0; i < _groups.size(); i++) {
            ((JCheckBox) _groups.get(i)).addItemListener(l);
        }
    }

    public void addKeyAdapter(KeyAdapter k) {
        _name.addKeyListener(k);
        _description.addKeyListener(k);
    }

    public boolean getNameEntered() {
        // A name of only spaces counts as not entered, which matches the trim in getProfile.
        return _name.getText().trim().length() > 0;
    }

    public boolean isRoleSelected() {
        // Returns false when no groups were offered at all.
        for (int i = 0; i < _groups.size(); i++) {
            if (((JCheckBox) _groups.get(i)).isSelected()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The profile with the entered values (name and description cut to their longest length).
     */
    public Profile getProfile() {
        String name = _name.getText().trim();
        String desc = _description.getText();
        // The name is trimmed before it is cut; the description is cut as typed, so a
        // 300-character description keeps its first 256 characters.
        _profile.setName(name.length() > MAXIMUM_NAME_COLUMNS ? name.substring(0, MAXIMUM_NAME_COLUMNS) : name);
        _profile.setDescription(desc.length() > MAXIMUM_DESCRIPTION_COLUMNS ? desc.substring(0, MAXIMUM_DESCRIPTION_COLUMNS) : desc);
        _profile.setPublicFlag(_public.isSelected());
        ArrayList roles = new ArrayList();
        for (int i = 0; i < _groups.size(); i++) {
            JCheckBox box = (JCheckBox) _groups.get(i);
            if (box.isSelected()) {
                roles.add(box.getText());
            }
        }
        // The old roles are replaced by the checked labels in display order, so a role the profile
        // held that is not one of the current user's groups is dropped.
        _profile.setRoles(roles);
        // This is the same instance the constructor received, now updated.
        return _profile;
    }
}
