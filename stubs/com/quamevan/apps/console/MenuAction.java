/*
 * Stand-in (stubs/) for the host platform's console menu operations com.quamevan.apps.console.MenuAction.
 * Plain stand-in: small dialogs that create, edit, delete and move the platform's devices, monitors,
 * groups and users (kept by MOPlatform and UserPlatform); the console's tree is rebuilt after each.
 */
package com.quamevan.apps.console;

import com.quamevan.api.mo.Group;
import com.quamevan.api.mo.MO;
import com.quamevan.api.mo.MOKey;
import com.quamevan.api.mo.MOPlatform;
import com.quamevan.api.mo.MOTypeMeta;
import com.quamevan.api.mo.StaticGroup;
import com.quamevan.api.properties.User;
import com.quamevan.api.properties.UserClass;
import com.quamevan.api.properties.UserPlatform;
import com.quamevan.apps.util.FormPanel;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

public class MenuAction {

    public static final int GROUP = 1;

    private static boolean ask(Console c, String title, JComponent form) {
        return JOptionPane.showConfirmDialog(c.getFrame(), form, title, JOptionPane.OK_CANCEL_OPTION,
                JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION;
    }

    private static JPanel form(String[] labels, JComponent[] fields) {
        JLabel[] l = new JLabel[labels.length];
        for (int i = 0; i < labels.length; i++) {
            l[i] = new JLabel(labels[i]);
        }
        return new FormPanel(l, fields);
    }

    private static void error(Console c, Exception e) {
        JOptionPane.showMessageDialog(c.getFrame(), e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
    }

    private static UserPlatform users(Console c) throws Exception {
        return (UserPlatform) c.getClientPlatform().getPlatform(UserPlatform.class.getName());
    }

    /** Creates an object of the type; anything but a device goes on the selected device. */
    public static void doMOCreate(Console c, MOTypeMeta type, Console.MenuTargetSource target, Object unused) {
        try {
            MOKey device = null;
            if (type.getMOTypeId() != MOPlatform.DEVICE) {
                Object t = target == null ? null : target.getTarget();
                if (!(t instanceof MO)) {
                    JOptionPane.showMessageDialog(c.getFrame(), "Select the device first.");
                    return;
                }
                MO mo = (MO) t;
                device = mo.getParentDevice() == null ? mo.getMOKey() : mo.getParentDevice();
            }
            JTextField name = new JTextField(20);
            if (ask(c, "Create " + type.getName(), form(new String[] { "Name:" }, new JComponent[] { name }))
                    && name.getText().trim().length() > 0) {
                MOPlatform.get(c.getClientPlatform()).create(type, name.getText().trim(), device);
                c.refresh();
            }
        } catch (Exception e) {
            error(c, e);
        }
    }

    /** Creates an object group (kind GROUP). */
    public static void doCreate(Console c, int kind, Object unused) {
        if (kind == GROUP) {
            editGroup(c, null);
        }
    }

    public static void doMOEdit(Console c, Console c2, MOTypeMeta type, Object unused) {
        doMOEdit(c, c2, type, unused, true);
    }

    /** Edits the selected object's name and attribute values. */
    public static void doMOEdit(Console c, Console c2, MOTypeMeta type, Object unused, boolean unused2) {
        Object o = c.returnSelectedObject();
        if (!(o instanceof MO) || type == null) {
            return;
        }
        MO mo = (MO) o;
        List<String> attrs = type.getAttributeNames();
        String[] labels = new String[attrs.size() + 1];
        JTextField[] fields = new JTextField[attrs.size() + 1];
        labels[0] = "Name:";
        fields[0] = new JTextField(mo.getDisplayName(), 20);
        for (int i = 0; i < attrs.size(); i++) {
            labels[i + 1] = attrs.get(i) + ":";
            fields[i + 1] = new JTextField(mo.getAttributeValue(attrs.get(i)), 20);
        }
        if (!ask(c, "Edit " + type.getName(), form(labels, fields))) {
            return;
        }
        try {
            mo.setDisplayName(fields[0].getText().trim());
            for (int i = 0; i < attrs.size(); i++) {
                mo.setAttributeValue(attrs.get(i), fields[i + 1].getText());
            }
            MOPlatform.get(c.getClientPlatform()).update(mo);
            c.refresh();
        } catch (Exception e) {
            error(c, e);
        }
    }

    /** Edits the selected group or user. */
    public static void doEdit(Console c, Object selected, Object unused) {
        if (selected instanceof StaticGroup) {
            editGroup(c, (StaticGroup) selected);
        } else if (selected instanceof com.zaldetra.sas.domain.user.User) {
            UserPlatform up;
            User u;
            try {
                up = users(c);
                u = up.getUser(((com.zaldetra.sas.domain.user.User) selected).getUserName());
            } catch (Exception e) {
                error(c, e);
                return;
            }
            if (u == null) {
                return;
            }
            JTextField name = new JTextField(u.getName(), 20);
            JComboBox<UserClass> cls = new JComboBox<UserClass>(
                    new UserClass[] { UserClass.USER, UserClass.ADMINISTRATOR, UserClass.SUPERUSER });
            cls.setSelectedItem(u.getUserClass());
            JCheckBox disabled = new JCheckBox("", u.getDisableUserAccount());
            if (ask(c, "Edit User " + u.getLogin(), form(new String[] { "Name:", "Class:", "Disabled:" },
                    new JComponent[] { name, cls, disabled }))) {
                u.setName(name.getText().trim());
                u.setUserClass((UserClass) cls.getSelectedItem());
                u.setDisableUserAccount(disabled.isSelected());
                up.saveUser(u);
                c.refresh();
            }
        }
    }

    private static void editGroup(Console c, StaticGroup group) {
        try {
            MOPlatform mp = MOPlatform.get(c.getClientPlatform());
            List<MO> all = mp.getMOs(0);
            JTextField name = new JTextField(group == null ? "" : group.getName(), 20);
            JList<MO> members = new JList<MO>(all.toArray(new MO[all.size()]));
            members.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
            if (group != null) {
                List<Integer> sel = new ArrayList<Integer>();
                for (int i = 0; i < all.size(); i++) {
                    if (group.getMembers().contains(all.get(i).getMOKey())) {
                        sel.add(i);
                    }
                }
                int[] idx = new int[sel.size()];
                for (int i = 0; i < idx.length; i++) {
                    idx[i] = sel.get(i);
                }
                members.setSelectedIndices(idx);
            }
            JScrollPane sp = new JScrollPane(members);
            if (!ask(c, group == null ? "Create Group" : "Edit Group",
                    form(new String[] { "Name:", "Members:" }, new JComponent[] { name, sp }))
                    || name.getText().trim().length() == 0) {
                return;
            }
            if (group != null) {
                mp.deleteGroup(group.getName());
            }
            StaticGroup g = new StaticGroup(name.getText().trim());
            for (MO mo : members.getSelectedValuesList()) {
                g.getMembers().add(mo.getMOKey());
            }
            mp.saveGroup(g);
            c.refresh();
        } catch (Exception e) {
            error(c, e);
        }
    }

    /** Deletes the selected objects, groups and users after asking. */
    public static void doDelete(Console c, Console c2, Object unused) {
        List<Object> selected = c.returnSelectedObjects();
        List<String> names = new ArrayList<String>();
        for (Object o : selected) {
            names.add(TreeNode.name(o));
        }
        if (selected.isEmpty() || JOptionPane.showConfirmDialog(c.getFrame(), "Delete " + names + "?", "Delete",
                JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
            return;
        }
        try {
            MOPlatform mp = MOPlatform.get(c.getClientPlatform());
            for (Object o : selected) {
                if (o instanceof MO) {
                    mp.delete(((MO) o).getMOKey());
                } else if (o instanceof Group) {
                    mp.deleteGroup(((Group) o).getName());
                } else if (o instanceof com.zaldetra.sas.domain.user.User) {
                    users(c).deleteUser(((com.zaldetra.sas.domain.user.User) o).getUserName());
                }
            }
            c.refresh();
        } catch (Exception e) {
            error(c, e);
        }
    }

    /** Moves the selected monitors to a device chosen from the platform's devices. */
    public static void doChangeParentDevice(Console c, Console c2, MenuAction action, boolean sameParent,
            boolean fromPopupMenu, String unused) {
        try {
            MOPlatform mp = MOPlatform.get(c.getClientPlatform());
            List<MO> devices = mp.getMOs(MOPlatform.DEVICE);
            JComboBox<MO> device = new JComboBox<MO>(devices.toArray(new MO[devices.size()]));
            if (devices.isEmpty() || !ask(c, "Change Device Association",
                    form(new String[] { "New device:" }, new JComponent[] { device }))) {
                return;
            }
            MOKey to = ((MO) device.getSelectedItem()).getMOKey();
            for (TreeNode n : c.getTargetNodes()) {
                MO mo = (MO) n.getUserObject();
                if (mo.getParentDevice() != null) {
                    mo.setParentDevice(to);
                    mp.update(mo);
                }
            }
            c.refresh();
        } catch (Exception e) {
            error(c, e);
        }
    }
}
