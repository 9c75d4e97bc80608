/*
 * Stand-in (stubs/) for the host platform's administration console panel
 * com.quamevan.apps.console.Console. The host platform cannot be had. This plain stand-in is a
 * panel with a tree of the platform's devices (with the monitors on them), object groups and
 * users (as domain users, com.zaldetra.sas.domain.user.User), read from the platform's services;
 * the menu actions of the console act on its selection (MenuAction) and the tree is rebuilt after
 * each change (refresh).
 */
package com.quamevan.apps.console;

import com.quamevan.api.mo.Group;
import com.quamevan.api.mo.MO;
import com.quamevan.api.mo.MOPlatform;
import com.quamevan.api.mo.MOTypeMeta;
import com.quamevan.api.mo.StaticGroup;
import com.quamevan.api.properties.User;
import com.quamevan.api.properties.UserPlatform;
import com.quamevan.apps.admin.usermgmt.UserMgtUIServiceImpl;
import com.quamevan.apps.util.ApplicationContext;
import com.quamevan.server.ClientPlatform;
import com.quamevan.tree.remote.CmdMessage;
import com.quamevan.tree.remote.CmdMessageType;
import com.quamevan.util.CmdMessageList;
import com.quamevan.util.Util;

import java.awt.BorderLayout;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class Console extends JPanel implements ApplicationContext {

    private static final long serialVersionUID = 1L;

    /** The kind of diagnostics the next CommandDialog creates ("Script" or "Log File"). */
    public static String DD_TYPE = "";

    private static Console sConsole;

    private final ClientPlatform cp;
    private final User user;
    private final UserPolicy policy = new UserPolicy();
    private final TreePanel treePanel = new TreePanel();
    private JFrame ixFrame;
    private boolean logStatusMsg;

    private Console(ClientPlatform cp, User user) {
        super(new BorderLayout());
        this.cp = cp;
        this.user = user;
        policy.getUserPolicyStatus(cp, user);
        add(treePanel, BorderLayout.CENTER);
        refresh();
    }

    /** A new console for the platform and user; it becomes the one getConsole() returns. */
    public static synchronized Console getInstance(ClientPlatform cp, Object context, User user) {
        sConsole = new Console(cp, user);
        return sConsole;
    }

    public static synchronized Console getConsole() {
        return sConsole;
    }

    public static synchronized void destroyInstance() {
        sConsole = null;
    }

    /** Whether users' details may be edited from the console: setting pronet.admin.userDetailsEdit, default true. */
    public static boolean isUserDetailsEditAllowed() {
        return !"false".equalsIgnoreCase(Util.getProperty("pronet.admin.userDetailsEdit"));
    }

    /** The remote agent on the device, or null; failures go to the message list. */
    public static MO getAgentMO(ClientPlatform cp, CmdMessageList messages, MO device) {
        try {
            for (MO mo : MOPlatform.get(cp).getMOsOnDevice(device.getMOKey())) {
                if (mo.getMOKey().getMOTypeId() == MOPlatform.REMOTE_AGENT) {
                    return mo;
                }
            }
        } catch (RemoteException e) {
            messages.add(new CmdMessage(CmdMessageType.ERROR, e));
        }
        return null;
    }

    /** Rebuilds the tree from the platform: devices with the objects on them, groups, users. */
    public void refresh() {
        TreeNode root = new TreeNode("Platform");
        TreeNode devices = new TreeNode("Devices");
        TreeNode groups = new TreeNode("Groups");
        TreeNode users = new TreeNode("Users");
        root.add(devices);
        root.add(groups);
        root.add(users);
        try {
            MOPlatform mp = MOPlatform.get(cp);
            for (MO d : mp.getMOs(MOPlatform.DEVICE)) {
                TreeNode n = new TreeNode(d);
                for (MO mo : mp.getMOsOnDevice(d.getMOKey())) {
                    n.add(new TreeNode(mo));
                }
                devices.add(n);
            }
            for (StaticGroup g : mp.getGroups()) {
                groups.add(new TreeNode(g));
            }
            UserPlatform up = (UserPlatform) cp.getPlatform(UserPlatform.class.getName());
            for (User u : up.getUsers()) {
                users.add(new TreeNode(new UserMgtUIServiceImpl(up, u.getLogin(), false).getCurrentUser()));
            }
        } catch (Exception e) {
            System.err.println("Console: " + e);
        }
        Tree tree = treePanel.getTree();
        tree.setModel(new DefaultTreeModel(root));
        for (int i = 0; i < tree.getRowCount(); i++) {
            tree.expandRow(i);
        }
    }

    public ClientPlatform getClientPlatform() {
        return cp;
    }

    public User getUser() {
        return user;
    }

    public UserPolicy returnUserPolicy() {
        return policy;
    }

    public void setIXFrame(JFrame frame) {
        ixFrame = frame;
    }

    public JFrame getIXFrame() {
        return ixFrame;
    }

    public JFrame getFrame() {
        if (ixFrame != null) {
            return ixFrame;
        }
        return (JFrame) SwingUtilities.getAncestorOfClass(JFrame.class, this);
    }

    public TreePanel returnTreePanel() {
        return treePanel;
    }

    public boolean returnLogStatusMsg() {
        return logStatusMsg;
    }

    public void setLogStatusMsg(boolean b) {
        logStatusMsg = b;
    }

    private List<TreeNode> selectedNodes() {
        List<TreeNode> l = new ArrayList<TreeNode>();
        TreePath[] paths = treePanel.getTree().getSelectionPaths();
        if (paths != null) {
            for (TreePath p : paths) {
                l.add((TreeNode) p.getLastPathComponent());
            }
        }
        return l;
    }

    private static boolean isObject(Object o) {
        return o instanceof MO || o instanceof Group || o instanceof com.zaldetra.sas.domain.user.User;
    }

    /** The selected device, monitor, group or user; null for none or a folder. */
    public Object returnSelectedObject() {
        TreePath p = treePanel.getTree().getSelectionPath();
        Object o = p == null ? null : ((TreeNode) p.getLastPathComponent()).getUserObject();
        return isObject(o) ? o : null;
    }

    /** All selected devices, monitors, groups and users. */
    public List<Object> returnSelectedObjects() {
        List<Object> l = new ArrayList<Object>();
        for (TreeNode n : selectedNodes()) {
            if (isObject(n.getUserObject())) {
                l.add(n.getUserObject());
            }
        }
        return l;
    }

    /** The type of the selected object, when that is a device or monitor. */
    public MOTypeMeta returnSelectedMOType() {
        Object o = returnSelectedObject();
        if (!(o instanceof MO)) {
            return null;
        }
        try {
            return MOPlatform.get(cp).getType(((MO) o).getMOKey().getMOTypeId());
        } catch (RemoteException e) {
            return null;
        }
    }

    /** The selected nodes that hold devices or monitors. */
    public TreeNode[] getTargetNodes() {
        List<TreeNode> l = new ArrayList<TreeNode>();
        for (TreeNode n : selectedNodes()) {
            if (n.getUserObject() instanceof MO) {
                l.add(n);
            }
        }
        return l.toArray(new TreeNode[l.size()]);
    }

    /** True when one of the nodes holds something that cannot move to another device (not a monitor). */
    public boolean checkReparentInvalidMonitorExist(TreeNode[] nodes) {
        for (TreeNode n : nodes) {
            Object o = n.getUserObject();
            if (!(o instanceof MO)) {
                return true;
            }
            try {
                MOTypeMeta t = MOPlatform.get(cp).getType(((MO) o).getMOKey().getMOTypeId());
                if (t == null || !t.isMonitor()) {
                    return true;
                }
            } catch (RemoteException e) {
                return true;
            }
        }
        return false;
    }

    /** Names of the selected items this user may not delete: the user itself, and what the rights forbid. */
    public Vector<String> check() {
        Vector<String> v = new Vector<String>();
        for (TreeNode n : selectedNodes()) {
            Object o = n.getUserObject();
            boolean denied = (o instanceof MO && !policy.isDeviceAllowed())
                    || (o instanceof Group && !policy.isGroupAllowed())
                    || (o instanceof com.zaldetra.sas.domain.user.User && (!policy.isUserAllowed() || (user != null
                            && ((com.zaldetra.sas.domain.user.User) o).getUserName().equals(user.getLogin()))));
            if (denied) {
                v.add(n.toString());
            }
        }
        return v;
    }

    /** Whether the native web recorder is installed under the platform home. */
    public boolean webToolExists() {
        File f = new File(Util.getPronetHome() + File.separator + "webrecorder", "Recorder");
        return f.exists() || new File(f.getPath() + ".exe").exists();
    }

    /** Opens the platform's trap filter file (<pronto conf>/trapfilter.xml) in a plain editor. */
    public void createXMLEditor() {
        editFile(getFrame(), "Trap Filter File", new File(Util.getProntoConf(), "trapfilter.xml"));
    }

    /** Opens the file in a plain editor over the owner: its text, Save (into the file) and Close. */
    public static void editFile(JFrame owner, String title, final File file) {
        final JTextArea text = new JTextArea(25, 70);
        try {
            if (file.isFile()) {
                text.setText(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(owner, "Cannot read " + file + ": " + e.getMessage());
            return;
        }
        final JDialog d = new JDialog(owner, title + " - " + file, false);
        JButton save = new JButton("Save");
        save.addActionListener(e -> {
            try {
                file.getParentFile().mkdirs();
                Files.write(file.toPath(), text.getText().getBytes(StandardCharsets.UTF_8));
                d.dispose();
            } catch (Exception ex) {
                JOptionPane.showMessageDialog(d, "Cannot write " + file + ": " + ex.getMessage());
            }
        });
        JButton close = new JButton("Close");
        close.addActionListener(e -> d.dispose());
        JPanel buttons = new JPanel();
        buttons.add(save);
        buttons.add(close);
        d.getContentPane().add(new JScrollPane(text), BorderLayout.CENTER);
        d.getContentPane().add(buttons, BorderLayout.SOUTH);
        d.pack();
        d.setLocationRelativeTo(owner);
        d.setVisible(true);
    }

    /** The scroll pane holding the console's tree. */
    public static class TreePanel extends JScrollPane {

        private static final long serialVersionUID = 1L;

        private final Tree tree = new Tree(new DefaultTreeModel(new TreeNode("Platform")));

        TreePanel() {
            setViewportView(tree);
        }

        public Tree getTree() {
            return tree;
        }
    }

    /** Where a new object goes: the object selected when the source was made. */
    public class MenuTargetSource {

        private final Object target;

        public MenuTargetSource() {
            target = returnSelectedObject();
        }

        public MenuTargetSource(Console console) {
            target = console.returnSelectedObject();
        }

        public Object getTarget() {
            return target;
        }
    }

    /**
     * Runs the web transaction recorder: the executable with the working folder, the platform
     * server's address, the login and the password. The stand-in has no built-in (Java) recorder,
     * so an empty executable is reported.
     */
    public class WebCapThread extends Thread {

        private final String[] command;
        private final String folder;

        public WebCapThread(Console console, String executable, String folder, String address, String login,
                String password) {
            this.command = new String[] { executable, address, login, password };
            this.folder = folder;
        }

        public void run() {
            if (command[0] == null || command[0].length() == 0) {
                message("No built-in web recorder comes with this platform.");
                return;
            }
            try {
                new ProcessBuilder(command).directory(new File(folder)).inheritIO().start();
            } catch (Exception e) {
                message("Cannot start the web recorder: " + e.getMessage());
            }
        }

        private void message(final String text) {
            SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(Console.this, text,
                    "Web Transaction Capture", JOptionPane.INFORMATION_MESSAGE));
        }
    }
}
