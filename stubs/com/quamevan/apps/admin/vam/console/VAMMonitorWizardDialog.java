/*
 * Stand-in (stubs/) for the host platform's monitor wizard
 * com.quamevan.apps.admin.vam.console.VAMMonitorWizardDialog. Plain stand-in: one page asking for
 * the device and the monitor's name; Finish creates the monitor on the platform (MOPlatform).
 */
package com.quamevan.apps.admin.vam.console;

import com.quamevan.api.mo.MO;
import com.quamevan.api.mo.MOPlatform;
import com.quamevan.api.mo.MOTypeMeta;
import com.quamevan.apps.console.Console;
import com.quamevan.apps.util.FormPanel;

import java.awt.Component;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class VAMMonitorWizardDialog {

    private final Console console;
    private final String typeName;

    VAMMonitorWizardDialog(Console console, String typeName) {
        this.console = console;
        this.typeName = typeName;
    }

    public void display() {
        display(false);
    }

    public void display(boolean onlyEditDeviceAndMonitor) {
        try {
            MOPlatform mp = MOPlatform.get(console.getClientPlatform());
            MOTypeMeta type = mp.getType(typeName);
            List<MO> devices = mp.getMOs(MOPlatform.DEVICE);
            if (type == null || devices.isEmpty()) {
                String text = type == null ? "The platform has no monitor type " + typeName + "."
                        : "Create a device first: a monitor runs on a device.";
                JOptionPane.showMessageDialog(console.getFrame(), text, typeName + " Monitor Wizard",
                        JOptionPane.INFORMATION_MESSAGE);
                return;
            }
            JComboBox<MO> device = new JComboBox<MO>(devices.toArray(new MO[devices.size()]));
            Object sel = console.returnSelectedObject();
            if (sel instanceof MO && devices.contains(sel)) {
                device.setSelectedItem(sel);
            }
            JTextField name = new JTextField(20);
            JPanel p = new FormPanel(new Component[] { new JLabel("Device:"), new JLabel("Monitor name:") },
                    new Component[] { device, name });
            if (JOptionPane.showOptionDialog(console.getFrame(), p, typeName + " Monitor Wizard",
                    JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE, null, new String[] { "Finish", "Cancel" },
                    "Finish") == 0 && name.getText().trim().length() > 0) {
                mp.create(type, name.getText().trim(), ((MO) device.getSelectedItem()).getMOKey());
                console.refresh();
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(console.getFrame(), e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
        }
    }
}
