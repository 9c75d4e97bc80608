/*
 * Stand-in (stubs/) for the host platform's device downtime scheduler
 * com.quamevan.apps.mo.admin.DownTimeSchedulerUI. Plain stand-in: a dialog asking for a device and
 * a time span; OK records the downtime with the platform's HtmlClientPlatform.
 */
package com.quamevan.apps.mo.admin;

import com.quamevan.admin.html.server.HtmlClientPlatform;
import com.quamevan.api.mo.MO;
import com.quamevan.api.mo.MOPlatform;
import com.quamevan.apps.console.Console;
import com.quamevan.apps.util.FormPanel;
import com.quamevan.server.ClientPlatform;

import java.awt.Component;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class DownTimeSchedulerUI {

    public DownTimeSchedulerUI(String login, HtmlClientPlatform html, ClientPlatform cp) throws Exception {
        Console c = Console.getConsole();
        List<MO> devices = MOPlatform.get(cp).getMOs(MOPlatform.DEVICE);
        if (devices.isEmpty()) {
            JOptionPane.showMessageDialog(c.getFrame(), "The platform has no device.");
            return;
        }
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        JComboBox<MO> device = new JComboBox<MO>(devices.toArray(new MO[devices.size()]));
        JTextField from = new JTextField(f.format(new Date()), 16);
        JTextField to = new JTextField(f.format(new Date(System.currentTimeMillis() + 3600000L)), 16);
        JPanel p = new FormPanel(new Component[] { new JLabel("Device:"), new JLabel("From (yyyy-MM-dd HH:mm):"),
                new JLabel("To (yyyy-MM-dd HH:mm):") },
                new Component[] { device, from, to });
        while (JOptionPane.showConfirmDialog(c.getFrame(), p, "Schedule Device Downtime",
                JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION) {
            try {
                Date d1 = f.parse(from.getText().trim());
                Date d2 = f.parse(to.getText().trim());
                if (!d2.after(d1)) {
                    throw new Exception("The end must come after the start.");
                }
                html.scheduleDownTime(login, ((MO) device.getSelectedItem()).getMOKey(), d1, d2);
                return;
            } catch (Exception e) {
                JOptionPane.showMessageDialog(c.getFrame(), e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
            }
        }
    }
}
