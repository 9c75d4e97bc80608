/*
 * Stand-in (stubs/) for the host platform's KPI administration
 * com.quamevan.apps.admin.DialogKPIAdministration. Plain stand-in: marks which of the platform's
 * monitors are key performance indicators; a monitor's KPI attribute holds "true" or "false".
 */
package com.quamevan.apps.admin;

import com.quamevan.api.mo.MO;
import com.quamevan.api.mo.MOPlatform;
import com.quamevan.api.mo.MOTypeMeta;
import com.quamevan.server.ClientPlatform;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class DialogKPIAdministration extends JDialog {

    private static final long serialVersionUID = 1L;

    public DialogKPIAdministration(ClientPlatform cp, JFrame frame) throws Exception {
        super(frame, "KPI Administration", true);
        final MOPlatform mp = MOPlatform.get(cp);
        final List<MO> monitors = new ArrayList<MO>();
        final List<JCheckBox> boxes = new ArrayList<JCheckBox>();
        JPanel list = new JPanel();
        list.setLayout(new javax.swing.BoxLayout(list, javax.swing.BoxLayout.Y_AXIS));
        for (MO mo : mp.getMOs(0)) {
            MOTypeMeta t = mp.getType(mo.getMOKey().getMOTypeId());
            if (t != null && t.isMonitor()) {
                JCheckBox b = new JCheckBox(t.getName() + ": " + mo.getDisplayName(),
                        "true".equals(mo.getAttributeValue("KPI")));
                monitors.add(mo);
                boxes.add(b);
                list.add(b);
            }
        }
        JButton save = new JButton("Save");
        save.addActionListener(e -> {
            try {
                for (int i = 0; i < monitors.size(); i++) {
                    monitors.get(i).setAttributeValue("KPI", String.valueOf(boxes.get(i).isSelected()));
                    mp.update(monitors.get(i));
                }
                dispose();
            } catch (Exception ex) {
                JOptionPane.showMessageDialog(this, ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
            }
        });
        JButton close = new JButton("Close");
        close.addActionListener(e -> dispose());
        JPanel buttons = new JPanel();
        buttons.add(save);
        buttons.add(close);
        getContentPane().add(new JScrollPane(list), BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
    }
}
