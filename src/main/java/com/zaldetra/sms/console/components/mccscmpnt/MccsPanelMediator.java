package com.zaldetra.sms.console.components.mccscmpnt;

import com.zaldetra.sms.ixscomm.client.IXSClient;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class MccsPanelMediator implements IMediator, IHostListener {
    /**
     * The port field is reset to this value whenever the panel returns to add mode.
     */
    private static final String DEFAULT_PORT = "3084";
    private JTree mccsTree;
    private DefaultTreeModel treeModel;

    // All the GUI components
    private JButton addButton, editButton, removeButton, upButton, downButton;
    private JCheckBox portCBox, autoCBox;
    private JTextField hostField, portField, maxField, minField, freqField,
                retryNumField, heartBeatField;
    private JLabel maxLabel, minLabel, freqLabel, retryNumLabel, infoLabel;

    // Listeners for add/edit/remove butttons
    private AddButtonListener addButtonListener = new AddButtonListener();
    private EditButtonListener editButtonListener = new EditButtonListener();
    private RemoveButtonListener removeButtonListener
                    = new RemoveButtonListener();
    private ArrowButtonListener arrowListener = new ArrowButtonListener();
    private Hashtable mccsHTable;
    private MccsConfPanel thePanel;

    // data keys in hashtable
    private String mccsHostCount = "mccs_host_count";
    private String mccsHost = "mccs_host_";
    private String mccsPort = "mccs_port_";
    private String backupHost = "mccs_backup_for_host_";
    private String portRangeState = "mccs_portrangestate";
    private String mccsMaxPort = "mccs_maxport";
    private String mccsMinPort = "mccs_minport";
    private String autoState = "mccs_auto_state";
    private String mccsFrequency = "mccs_retry_frequency";
    private String mccsRetryNum = "mccs_retry_number";
    private String mccsHeartBeat = "mccs_heartbeat";

    // current data holders
    boolean portEnabled;
    boolean autoReconnect;
    String max, min, freq, retryNum, heartBeat;

    // other valuse
    int previousSelectedIndex = -1;

    // dynamic message when doing add/edit/remove
    String addMode = null;
    String editMode = null;

    public MccsPanelMediator(MccsConfPanel pnl) {
        thePanel = pnl;
        mccsHTable = null;
        ResourceBundle bundle = MccsSingletonFactory.getI18NInstance().
                                        getResource("confpanel");
        addMode = bundle.getString("info.label.add.mode");
        editMode = bundle.getString("info.label.edit.mode");
        // Registers for host selections, which arrive through hostSelected and setBackupHost.
        LogonDialog.getInstance().addHostListener(this);
    }


    public void updateDataStructure() {
        thePanel.resetGUI();
    }


    /**
     * Reads the per-index user entry, for example "mccs_host_user_2". The hashtable must already
     * have been loaded by resetGUI or hostSelected, since the constructor leaves it null.
     */
    public String selectedHostUser(int index) {
        return (String) (mccsHTable.get("mccs_host_user_" + index));
    }


    /**
     * The host is compared ignoring case, but the user name is compared exactly. The old
     * connection is closed only when a different host was stored before. Data is written out only
     * if something changed or the history flag is set.
     */
    public void hostSelected(String hostInfo, String enteredUser) {
        mccsHTable = thePanel.getHashtable();

        // first I have to get last selected host
        String oldHostInfo = (String) (mccsHTable.get(
                        "last_selected_mccs_host"));
        String oldUserInfo = (String) (mccsHTable.get("last_entered_user"));

        boolean dataModified = false;
        // if the old host isn't equal to new host, I have to close the old connection if opened
        if ((null != oldHostInfo) && (!oldHostInfo.equalsIgnoreCase(
                        hostInfo))) {
            MccsSingletonFactory.getChannelInstance().disconnect();
        }

        // in this step, I have to save these data into hashtable
        if ((null == oldHostInfo) || (!oldHostInfo.equalsIgnoreCase(
                            hostInfo))) {
            mccsHTable.put("last_selected_mccs_host", hostInfo);
            thePanel.setHashtable(mccsHTable);
            dataModified = true;
        }

        if ((null == oldUserInfo) || (!oldUserInfo.equals(enteredUser))) {
            mccsHTable.put("last_entered_user", enteredUser);
            thePanel.setHashtable(mccsHTable);
            dataModified = true;
        }

        // The history flag must be present in the hashtable as a Boolean, otherwise this unboxing
        // fails.
        if (((Boolean) mccsHTable.get("pronet.admin.login.host.history.null")).
                        booleanValue()) {
            dataModified = true;
        }
        if (dataModified) {
            thePanel.writeDataThruDataSite();
        }
    }


    /**
     * Finds the first primary whose name matches, ignoring case. The backup key uses that
     * primary's child index, so the tree order and the hashtable indices have to agree.
     */
    public void setBackupHost(String primaryHost, LinkedList backups) {
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) (treeModel.getRoot());
        int count = root.getChildCount();

        for (int i = 0; i < count; i++) {
            MccsTreeNode primaryNode = (MccsTreeNode) (root.getChildAt(i));

            if (primaryNode.getNodeName().equalsIgnoreCase(primaryHost)) {
                mccsHTable = thePanel.getHashtable();
                // A null or empty list leaves the backup key removed, so no empty list is ever
                // stored.
                mccsHTable.remove(backupHost + i);

                if ((null != backups) && (backups.size() > 0)) {
                    mccsHTable.put(backupHost + i, backups);

                    // remove all child nodes
                    primaryNode.removeAllChildren();

                    // add the backups to list
                    int size = backups.size();
                    for (int j = 0; j < size; j++) {
                        String backupInfo = (String) (backups.get(j));
                        MccsTreeNode backupNode = new MccsTreeNode(backupInfo,
                                        false);
                        primaryNode.add(backupNode);
                    }

                    treeModel.reload();
                }

                thePanel.setHashtable(mccsHTable);
                thePanel.writeDataThruDataSite();

                break;
            }
        }
    }


    public void register(Object colleageu) {
    }


    /**
     * Single selection is required, since every listener acts on getLastSelectedPathComponent. The
     * root is hidden so that the hosts show as top-level rows.
     */
    public void register(JTree tree) {
        mccsTree = tree;

        mccsTree.addTreeSelectionListener(new MyTreeSelectionListener());
        mccsTree.addMouseListener(new MyMouseListener());
        mccsTree.getSelectionModel()
                .setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        mccsTree.putClientProperty("JTree.lineStyle", "Angled");
        mccsTree.setRootVisible(false);
        mccsTree.setShowsRootHandles(false);
        mccsTree.setCellEditor(null);

        DefaultTreeCellRenderer cellRenderer = new DefaultTreeCellRenderer();
        mccsTree.setCellRenderer(cellRenderer);
    }


    /**
     * register the add/edit/remove/up/down buttons
     *
     * @param  button  the button to register, identified by its name
     */
    public void register(JButton button) {
        // The button name decides its role, ignoring case. Any name other than add, edit, remove
        // or up is treated as the down button. Up and down share one listener, which tells them
        // apart by name.
        String buttonName = button.getName();

        if (buttonName.equalsIgnoreCase("add")) {
            addButton = button;
            addButton.addActionListener(this.addButtonListener);
        } else if (buttonName.equalsIgnoreCase("edit")) {
            editButton = button;
            editButton.addActionListener(this.editButtonListener);
        } else if (buttonName.equalsIgnoreCase("remove")) {
            removeButton = button;
            removeButton.addActionListener(this.removeButtonListener);
        } else if (buttonName.equalsIgnoreCase("up")) {
            upButton = button;
            upButton.addActionListener(this.arrowListener);
        } else { // for down button
            downButton = button;
            downButton.addActionListener(this.arrowListener);
        }
    }


    public void register(JCheckBox checkBox) {
        String name = checkBox.getName();

        if (name.equalsIgnoreCase("enableportrange")) {
            portCBox = checkBox;
            portCBox.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent e) {
                    JCheckBox source = (JCheckBox) (e.getItemSelectable());
                    // change the portEnabled value
                    portEnabled = source.isSelected();
                    if (!portEnabled) {
                        max = "";
                        min = "";
                    }

                    firePortEnableEvent();
                }
            });
        } else if (name.equalsIgnoreCase("autoreconnect")) {
            autoCBox = checkBox;

            autoCBox.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent e) {
                    JCheckBox source = (JCheckBox) (e.getItemSelectable());
                    autoReconnect = source.isSelected();
                    // Unchecking clears frequency and retry count for the same reason as the port
                    // range.
                    if (!autoReconnect) {
                        freq = "";
                        retryNum = "";
                    }

                    fireAutoReconnectEvent();
                }
            });
        }
    }


    /**
     * register all the JLabels into JLabel variables
     *
     * @param  label  the label to register, identified by its name
     */
    public void register(JLabel label) {
        String labelName = label.getName();

        if (labelName.equalsIgnoreCase("maximum")) {
            maxLabel = label;
        } else if (labelName.equalsIgnoreCase("minimum")) {
            minLabel = label;
        } else if (labelName.equalsIgnoreCase("frequency")) {
            freqLabel = label;
        } else if (labelName.equalsIgnoreCase("retrynumber")) {
            retryNumLabel = label;
        } else if (labelName.equalsIgnoreCase("info")) {
            infoLabel = label;
            // The info label starts with the add mode text.
            infoLabel.setText(addMode);
        }
    }


    /**
     * register all the JTextField into JTextField variables
     *
     * @param  field  the text field to register, identified by its name
     */
    public void register(JTextField field) {
        String fieldName = field.getName();

        if (fieldName.equalsIgnoreCase("host")) {
            hostField = field;
        } else if (fieldName.equalsIgnoreCase("port")) {
            portField = field;
        } else if (fieldName.equalsIgnoreCase("maximum")) {
            maxField = field;
        } else if (fieldName.equalsIgnoreCase("minimum")) {
            minField = field;
        } else if (fieldName.equalsIgnoreCase("frequency")) {
            freqField = field;
        } else if (fieldName.equalsIgnoreCase("retrynumber")) {
            retryNumField = field;
        } else if (fieldName.equalsIgnoreCase("heartbeat")) {
            heartBeatField = field;
        }
    }


    /**
     * Loads the stored settings into the fields and rebuilds the tree. When the hashtable is
     * empty, only the buttons and the host and port fields are reset, and the tree model is kept
     * as it was, or created empty if none exists yet.
     */
    public void resetGUI() {
        previousSelectedIndex = -1;
        infoLabel.setText(addMode);
        hostField.setText("");
        portField.setText(DEFAULT_PORT);

        upButton.setEnabled(false);
        downButton.setEnabled(false);

        addButton.setEnabled(true);
        editButton.setEnabled(false);
        removeButton.setEnabled(false);

        mccsHTable = thePanel.getHashtable();
        if (!mccsHTable.isEmpty()) {
            // Once the hashtable holds any entry, the port range and auto reconnect states must be
            // stored as Booleans.
            portEnabled = ((Boolean) (mccsHTable.get(portRangeState)))
                            .booleanValue();
            if (portEnabled) {
                max = (String) (mccsHTable.get(mccsMaxPort));
                min = (String) (mccsHTable.get(mccsMinPort));
            } else {
                max = "";
                min = "";
            }
            portCBox.setSelected(portEnabled);

            autoReconnect = ((Boolean) (mccsHTable.get(autoState)))
                            .booleanValue();
            if (autoReconnect) {
                freq = (String) (mccsHTable.get(mccsFrequency));
                retryNum = (String) (mccsHTable.get(mccsRetryNum));
            } else {
                freq = "";
                retryNum = "";
            }
            autoCBox.setSelected(autoReconnect);

            heartBeat = (String) (mccsHTable.get(mccsHeartBeat));
            heartBeatField.setText(heartBeat);

            String szStr = (String) (mccsHTable.get(mccsHostCount));
            // A missing host count means no hosts have been added yet.
            if (null == szStr) {
                szStr = "0";
            }
            int size = Integer.parseInt(szStr);
            DefaultMutableTreeNode root = new DefaultMutableTreeNode();

            MccsTreeNode node;
            String hostInfo;
            // Only primary hosts, stored under mccs_host_0 to mccs_host_(count-1), become tree
            // nodes here. Backup lists stay in the hashtable.
            for (int i = 0; i < size; i++) {
                hostInfo = (String) (mccsHTable.get(mccsHost + i));
                node = new MccsTreeNode(hostInfo, true);
                root.add(node);
            }

            treeModel = new DefaultTreeModel(root);
            mccsTree.setModel(treeModel);

            // LogonDialog is told about hosts only when at least one exists.
            if (size > 0) {
                LogonDialog.getInstance().setHostInfo(root.children());
                String lastSelectedHost = (String) (mccsHTable.get(
                                "last_selected_mccs_host"));
                String lastEnteredUser = (String) (mccsHTable.get(
                                "last_entered_user"));
                LogonDialog.getInstance().setLastSelectedHost(lastSelectedHost);
                LogonDialog.getInstance().setLastEnteredUser(lastEnteredUser);
            }
        } else if (null == treeModel) {
            treeModel = new DefaultTreeModel(new DefaultMutableTreeNode());
            mccsTree.setModel(treeModel);
        }
    }


    /**
     * resetGUI runs first so that portEnabled, min, max, freq, retryNum and heartBeat hold the
     * stored values before they are parsed. A non-numeric stored value makes Integer.parseInt
     * throw NumberFormatException.
     */
    public void initialState() {
        // get the values of each variable
        resetGUI();

        if (!mccsHTable.isEmpty()) {
            if (portEnabled) {
                IXSClient.setPortRange(Integer.parseInt(min),
                                Integer.parseInt(max));
            } else {
                IXSClient.disablePortRange();
            }

            IXSClient.setAutoReconnect(autoReconnect);

            // When the autoReconnect is enabled, the frequency and retryNumber are
            // also enabled
            if (autoReconnect) {
                IXSClient.setAutoReconnectRetries(Integer.parseInt(retryNum));
                IXSClient.setFrequency(Integer.parseInt(freq));
            }

            IXSClient.setHeartBeat(Integer.parseInt(heartBeat));
        }
    }


    /**
     * validateData refreshes the data holders from the fields before anything is stored. Frequency
     * and retry count are written only while auto reconnect is on, so values stored earlier stay
     * in the table when it is off.
     */
    public void saveData() {
        // when ok or apply is pushed, this method will be invoked
        // first it will validate data first, and then put temperory value into hashtable

        // first validate the data
        validateData();

        // now the data is valid, put it into the hashtable
        mccsHTable = thePanel.getHashtable();
        if (portEnabled) {
            mccsHTable.put(mccsMaxPort, max);
            mccsHTable.put(mccsMinPort, min);
            IXSClient.setPortRange(Integer.parseInt(min), Integer.parseInt(max));
        } else {
            IXSClient.disablePortRange();
        }
        mccsHTable.put(portRangeState, new Boolean(portEnabled));

        if (autoReconnect) {
            mccsHTable.put(mccsFrequency, freq);
            mccsHTable.put(mccsRetryNum, retryNum);
            IXSClient.setAutoReconnectRetries(Integer.parseInt(retryNum));
            IXSClient.setFrequency(Integer.parseInt(freq));
        }
        mccsHTable.put(autoState, new Boolean(autoReconnect));
        IXSClient.setAutoReconnect(autoReconnect);

        mccsHTable.put(mccsHeartBeat, heartBeat);
        IXSClient.setHeartBeat(Integer.parseInt(heartBeat));

        // I also update all the host list
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) (treeModel.getRoot());
        // LogonDialog gets the current host list, or is reset when no hosts remain.
        if( null != root) {
            if (root.getChildCount() > 0) {
                LogonDialog.getInstance().setHostInfo(root.children());
                String lastSelected = (String) (mccsHTable.get(
                                "last_selected_mccs_host"));
                String lastEnteredUser = (String) (mccsHTable.get(
                                "last_entered_user"));

                LogonDialog.getInstance().setLastSelectedHost(lastSelected);
                LogonDialog.getInstance().setLastEnteredUser(lastEnteredUser);
            } else {
                LogonDialog.getInstance().resetHostInfo();
            }
        }
    }


    private void firePortEnableEvent() {
        maxField.setEnabled(portEnabled);
        minField.setEnabled(portEnabled);
        maxLabel.setEnabled(portEnabled);
        minLabel.setEnabled(portEnabled);

        maxField.setText(max);
        minField.setText(min);
    }


    private void fireAutoReconnectEvent() {
        freqField.setEnabled(autoReconnect);
        retryNumField.setEnabled(autoReconnect);
        freqLabel.setEnabled(autoReconnect);
        retryNumLabel.setEnabled(autoReconnect);

        freqField.setText(freq);
        retryNumField.setText(retryNum);
    }


    private boolean validateHost() {
        boolean isValid = true;

        if (hostField.getText().length() <= 0) {
            isValid = false;
            sendErrorMsg("miss.host.name");
        }

        if (isValid && (portField.getText().length() <= 0)) {
            isValid = false;
            sendErrorMsg("miss.port.number");
        }
        return isValid;
    }


    /**
     * Copies the field values into the data holders, filling in defaults for empty fields.
     */
    private void validateData() {
        // validation for port range fields, if port range is selected
        portEnabled = portCBox.isSelected();
        if (portEnabled) {
            if ((maxField.getText().length() <= 0)
                            || (minField.getText().length() <= 0)) {
                // Unchecking the box fires its item listener at once, which sets portEnabled to
                // false and clears max and min, so saveData then disables the port range.
                portCBox.setSelected(false);
                sendInfoMsg("miss.port.range");
            } else {
                max = maxField.getText();
                min = minField.getText();
                // The bounds are swapped when entered in reverse order. For example, min "5000"
                // with max "4000" gives min "4000" and max "5000". Non-numeric text makes parseInt
                // throw.
                if (Integer.parseInt(min) > Integer.parseInt(max)) {
                    String temp = max;
                    max = min;
                    min = temp;
                }
            }
        }

        // validation for auto reconnect
        autoReconnect = autoCBox.isSelected();
        if (autoReconnect) {
            if (freqField.getText().length() <= 0) {
                sendInfoMsg("default.frequency");
                // An empty frequency becomes "60" and an empty retry count becomes "10". Both are
                // written back into their fields so the user sees them.
                freq = "60";
                freqField.setText(freq);
            } else {
                freq = freqField.getText();
            }

            if (retryNumField.getText().length() <= 0) {
                sendInfoMsg("default.retry.number");
                retryNum = "10";
                retryNumField.setText(retryNum);
            } else {
                retryNum = retryNumField.getText();
            }
        }

        // validation for heart beat
        if (heartBeatField.getText().length() <= 0) {
            sendInfoMsg("default.heart.beat");
            // An empty heartbeat becomes "1", but the heartbeat field is left empty.
            heartBeat = "1";
        } else {
            heartBeat = heartBeatField.getText();
        }
    }


    /**
     * A convenience method for sending out error message
     *
     * @param  msg  key of the message in the error bundle
     */
    private void sendErrorMsg(String msg) {
        MccsSingletonFactory.getMessageSiteInstance().sendErrorMsg(
                        null, IMccsParams.ERRBUNDLE.getString(msg));
    }


    private void sendInfoMsg(String msg) {
        MccsSingletonFactory.getMessageSiteInstance().sendInfoMsg(
                        null, IMccsParams.INFOBUNDLE.getString(msg));
    }


    private void setBackState() {
        upButton.setEnabled(false);
        downButton.setEnabled(false);

        addButton.setEnabled(true);
        editButton.setEnabled(false);
        removeButton.setEnabled(false);

        hostField.setText("");
        portField.setText(DEFAULT_PORT);
        infoLabel.setText(addMode);
    }


    /**
     * Swaps two primary hosts in the hashtable, together with their backup lists, because backup
     * lists are keyed by the primary's index. An empty or missing list is dropped rather than
     * moved, so a backup key exists only while its list is non-empty.
     */
    private void switchHostOrder(int index, int newIndex) {
        String infoAtIndex = (String) (mccsHTable.get(mccsHost + index));
        String infoAtNewIndex = (String) (mccsHTable.get(mccsHost + newIndex));

        mccsHTable.put(mccsHost + index, infoAtNewIndex);
        mccsHTable.put(mccsHost + newIndex, infoAtIndex);

        // I also have to change the backup host association
        LinkedList listAtIndex =
                        (LinkedList) (mccsHTable.get(backupHost + index));
        LinkedList listAtNewIndex =
                        (LinkedList) (mccsHTable.get(backupHost + newIndex));

        mccsHTable.remove(backupHost + index);
        mccsHTable.remove(backupHost + newIndex);

        if ((null != listAtIndex) && (listAtIndex.size() > 0)) {
            mccsHTable.put(backupHost + newIndex, listAtIndex);
        }
        if ((null != listAtNewIndex) && (listAtNewIndex.size() > 0)) {
            mccsHTable.put(backupHost + index, listAtNewIndex);
        }
    }


    /**
     * Rebuilds the backup list of a primary node from the current order of its children. The key
     * index is the node's position under its parent, so this must run after the tree has been
     * reordered.
     */
    private void resetBackupHostOrder(DefaultMutableTreeNode node) {
        // get parent node
        DefaultMutableTreeNode parentNode =
                        (DefaultMutableTreeNode) (node.getParent());
        int index = parentNode.getIndex(node);

        if (mccsHTable.containsKey(backupHost + index)) {
            mccsHTable.remove(backupHost + index);
        }

        int count = node.getChildCount();

        LinkedList backupList = new LinkedList();
        for (int i = 0; i < count; i++) {
            MccsTreeNode childNode = (MccsTreeNode) (node.getChildAt(i));
            String nodeName = childNode.getNodeName();

            backupList.addLast(nodeName);
        }

        // now I have to add the back to hash table
        if (backupList.size() > 0) {
            mccsHTable.put(backupHost + index, backupList);
        }
    }


    /**
     * The up button is disabled for the first child and the down button for the last. An only
     * child has both disabled.
     */
    private void resetUpDownButtons(DefaultMutableTreeNode node) {
        if (null == node.getPreviousSibling()) { // this means the node is the first child
            if (null == node.getNextSibling()) { // the state, it is the only child
                upButton.setEnabled(false);
                downButton.setEnabled(false);
            } else { // the node isn't the only node
                upButton.setEnabled(false);
                downButton.setEnabled(true);
            }
        } else {
            if (null == node.getNextSibling()) { // this means the node is the last child
                upButton.setEnabled(true);
                downButton.setEnabled(false);
            } else { // the node isn't the last child
                upButton.setEnabled(true);
                downButton.setEnabled(true);
            }
        }
    }


    private void enterAddMode() {
        upButton.setEnabled(false);
        downButton.setEnabled(false);
        addButton.setEnabled(true);
        editButton.setEnabled(false);
        removeButton.setEnabled(false);

        hostField.setEnabled(true);
        portField.setEnabled(true);
        hostField.setText("");
        portField.setText(DEFAULT_PORT);
        infoLabel.setText(addMode);
    }

    private class ArrowButtonListener implements ActionListener {

        public void actionPerformed(ActionEvent e) {
            JButton theButton = (JButton) (e.getSource());
            String buttonName = theButton.getName();

            MccsTreeNode node =
                            (MccsTreeNode) (mccsTree.getLastSelectedPathComponent());
            DefaultMutableTreeNode parentNode =
                            (DefaultMutableTreeNode) (node.getParent());
            int index = parentNode.getIndex(node);
            int newIndex = -1;

            // Expanded paths are captured before reload, because reloading the model collapses the
            // tree. They are expanded again once the move is finished.
            TreePath rootpath = new TreePath((DefaultMutableTreeNode) treeModel.getRoot());
            Enumeration pathes = mccsTree.getExpandedDescendants(rootpath);

            // now I have to decide which button is pushed
            if (buttonName.equalsIgnoreCase("Up")) {
                newIndex = index - 1;

                // I have to remove the node from parent, then reinsert it before the newIndex
                treeModel.removeNodeFromParent(node);
                treeModel.insertNodeInto(node, parentNode, newIndex);
            }
            // else if it is Down button
            else {
                newIndex = index + 1;

                // I have to remove the node from parent, then reinsert it after the newIndex
                treeModel.removeNodeFromParent(node);
                treeModel.insertNodeInto(node, parentNode, newIndex);
            }

            treeModel.reload();

            // now I have to change the hash table data, reset the order of two different hosts
            mccsHTable = thePanel.getHashtable();
            // getNodeType is true for primary hosts and false for backups. Primaries are built
            // with true and backups with false.
            if (node.getNodeType()) { // if the node is parent node
                // if it is moved up/down, I have to switch the order of index & newIndex
                switchHostOrder(index, newIndex);
            } else { // if the node is child node, which is a backup of above host
                // if it is moved up/down, I have to reset all the backup for specified host
                resetBackupHostOrder(parentNode);
            }

            // put back into thePanel
            thePanel.setHashtable(mccsHTable);

            // The up and down buttons are recomputed from the node's new siblings after the move.
            resetUpDownButtons(node);
            while (pathes.hasMoreElements()) {
                TreePath path = (TreePath) (pathes.nextElement());
                mccsTree.expandPath(path);
            }

            // re-select the selected node and reset the button
            TreePath path = new TreePath(node.getPath());
            mccsTree.setSelectionPath(path);

        }
    };

    // The listener for remove button
    private class RemoveButtonListener implements ActionListener {

        public void actionPerformed(ActionEvent e) {
            mccsHTable = thePanel.getHashtable();

            MccsTreeNode node =
                        (MccsTreeNode) (mccsTree.getLastSelectedPathComponent());
            ResourceBundle bundle = MccsSingletonFactory.getI18NInstance().getResource("confpanel");

            String prompt = bundle.getString("remove.portal.confirmation");
            String confMsg = MessageFormat.format(prompt, node.getNodeName()
            );

            int answer = JOptionPane.showConfirmDialog(new JFrame(),confMsg,
                            bundle.getString("remove.portal.confirmation.title"),
                            JOptionPane.YES_NO_OPTION,
                            JOptionPane.QUESTION_MESSAGE);

            if (answer != JOptionPane.YES_OPTION) {
                return;
            }

            DefaultMutableTreeNode root = (DefaultMutableTreeNode) (treeModel.getRoot());

            TreePath rootpath = new TreePath(root);
            Enumeration pathes = mccsTree.getExpandedDescendants(rootpath);

            // The index must be read before removeNodeFromParent, because the node no longer has a
            // position under root afterwards.
            int index = root.getIndex(node);

            // remove node from tree
            treeModel.removeNodeFromParent(node);
            treeModel.reload();

            // remove the data from hash table and reset it all
            String szStr = (String) (mccsHTable.get(mccsHostCount));
            int oldHostNumber = Integer.parseInt(szStr);
            int newHostNumber = oldHostNumber - 1;

            // remove all hosts following removed ones
            for (int i = index; i < oldHostNumber; i++) {
                mccsHTable.remove(mccsHost + i);
                mccsHTable.remove(backupHost + i);
            }

            // put the newHostNumber back into table
            mccsHTable.put(mccsHostCount, String.valueOf(newHostNumber));

            // now add the data back to the hash table
            for (int i = index; i < newHostNumber; i++) {
                // The tree has already lost the removed node, so child i here is the host that
                // belongs under key i.
                MccsTreeNode primaryNode = (MccsTreeNode) (root.getChildAt(i));

                mccsHTable.put(mccsHost + i, primaryNode.getNodeName());

                int childCount = primaryNode.getChildCount();

                LinkedList backupList = new LinkedList();
                for (int j = 0; j < childCount; j++) {
                    MccsTreeNode backupNode = (MccsTreeNode)
                                    (primaryNode.getChildAt(j));
                    String nodeName = backupNode.getNodeName();

                    backupList.addLast(nodeName);
                }

                // I also have to decide whether to add backup list to hash table
                if (backupList.size() > 0) {
                    mccsHTable.put(backupHost + i, backupList);
                }
            }

            // after removing, I have to put the data back into thePanel
            thePanel.setHashtable(mccsHTable);

            hostField.setEnabled(true);
            portField.setEnabled(true);
            setBackState();

            while (pathes.hasMoreElements()) {
                TreePath path = (TreePath) (pathes.nextElement());
                mccsTree.expandPath(path);
            }
        }
    }


    // The listener for add button
    private class AddButtonListener implements ActionListener {

        public void actionPerformed(ActionEvent e) {
            // first I have to validate the host and port
            boolean isValid = validateHost();

            if (!isValid) {
                return;
            }

            // The host is lowercased and trimmed, and the node name is host:port. The duplicate
            // check ignores case, so "Alpha:3084" matches an existing "alpha:3084".
            String host = hostField.getText().toLowerCase().trim();
            String port = portField.getText().trim();

            DefaultMutableTreeNode root = (DefaultMutableTreeNode) (treeModel.getRoot());
            int count = root.getChildCount();

            // compare with previous used host
            boolean alreadyExist = false;
            for (int i = 0; i < count; i++) {
                MccsTreeNode node = (MccsTreeNode) (root.getChildAt(i));

                if (node.getNodeName().equalsIgnoreCase(host + ":" + port)) {
                    alreadyExist = true;
                    break;
                }
            }

            if (alreadyExist) {
                sendErrorMsg("host.already.exist");
                return;
            }

            // the host name is not exist before, so I can insert it safely
            MccsTreeNode node = new MccsTreeNode(host + ":" + port, true);

            // Appending at position count keeps the tree position equal to the mccs_host_ key
            // index written below.
            treeModel.insertNodeInto(node, root, count);
            treeModel.reload();

            // change the hashtable data as well
            mccsHTable = thePanel.getHashtable();
            String hcount = (String) (mccsHTable.get(mccsHostCount));

            // A missing count is treated as zero, so the first host goes under mccs_host_0.
            if (null == hcount) {
                hcount = "0";
            }
            int oldCount = Integer.parseInt(hcount);
            mccsHTable.put(mccsHost + oldCount, host + ":" + port);

            int newCount = oldCount + 1;

            mccsHTable.put(mccsHostCount, String.valueOf(newCount));

            // after adding, I have to put the data back into thePanel
            thePanel.setHashtable(mccsHTable);

            setBackState();
        }
    }


    // The listener for edit button
    private class EditButtonListener implements ActionListener {

        public void actionPerformed(ActionEvent e) {
            // first I have to check whether the host and port value are justified
            boolean isValid = validateHost();

            if (!isValid) {
                return;
            }

            mccsHTable = thePanel.getHashtable();
            String host = hostField.getText().toLowerCase().trim();
            String port = portField.getText().trim();

            MccsTreeNode selectedNode = (MccsTreeNode)
                            (mccsTree.getLastSelectedPathComponent());

            DefaultMutableTreeNode root = (DefaultMutableTreeNode) (treeModel.getRoot());
            int index = root.getIndex(selectedNode);

            // only update when the value differs from the old one
            if (!selectedNode.getNodeName().equalsIgnoreCase(host + ":" + port)) {

                int count = root.getChildCount();

                // compare with previous used host
                boolean alreadyExist = false;
                for (int i = 0; i < count; i++) {
                    // The selected node itself is skipped, so only a name clash with another host
                    // is rejected.
                    if (i != index) {
                        MccsTreeNode node = (MccsTreeNode) (root.getChildAt(i));

                        if (node.getNodeName().equalsIgnoreCase(host + ":" + port)) {
                            alreadyExist = true;
                            break;
                        }
                    }
                }

                if (alreadyExist) {
                    sendErrorMsg("host.already.exist");
                    return;
                }

                // the host name is not exist before, so I can insert it safely
                selectedNode.setNodeName(host + ":" + port);

                // Replacing the renderer makes the tree re-measure and repaint the renamed row.
                mccsTree.setCellRenderer(new DefaultTreeCellRenderer());

                // change the hashtable data as well
                mccsHTable.put(mccsHost + index, host + ":" + port);

                // after editing, I have to put the data back into thePanel
                thePanel.setHashtable(mccsHTable);
            }
	    // Clearing the selection fires the selection listener with no node, which puts the panel
	    // back in add mode.
	    mccsTree.clearSelection();

            setBackState();
        }
    }


    private class MyTreeSelectionListener implements TreeSelectionListener {

        public void valueChanged(TreeSelectionEvent e) {
            MccsTreeNode node = (MccsTreeNode)
                            (mccsTree.getLastSelectedPathComponent());

            if (null != node) {
                // A backup cannot be added, edited or removed here; it can only be moved up or
                // down among its siblings.
                if (!node.getNodeType()) { // the selected node is a backup node
                    addButton.setEnabled(false);
                    editButton.setEnabled(false);
                    removeButton.setEnabled(false);
                    hostField.setText("");
                    portField.setText("");

                    resetUpDownButtons(node);
                } else {
                    resetUpDownButtons(node);

                    String name = node.getNodeName();
                    // A primary name is split at its first colon, so "alpha:3084" gives host
                    // "alpha" and port "3084". This relies on every primary name containing a
                    // colon, which the add and edit listeners always ensure.
                    String host = name.substring(0,
                                    ((name).indexOf(":")));
                    String port = name.substring(
                                    name.indexOf(":") + 1);

                    hostField.setText(host);
                    portField.setText(port);

                    addButton.setEnabled(false);
                    editButton.setEnabled(true);
                    removeButton.setEnabled(true);
                    infoLabel.setText(editMode);
                }
            } else {
                enterAddMode();
            }
        }
    }


    // When mouse clicked on blank part of the jtree, the row is -1, and the state
    // of the jtree should be as it is in add mode
    private class MyMouseListener extends MouseAdapter {

        public void mouseClicked(MouseEvent e) {
            if (e.getClickCount() == 1) {
                int row = mccsTree.getRowForLocation(e.getX(), e.getY());

                // clearSelection fires no event when nothing is selected, so add mode is also
                // entered here directly.
                if (row == -1) {
                    mccsTree.clearSelection();
                    enterAddMode();
                }
            }
        }
    }
}
