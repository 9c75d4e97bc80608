/*
 * Stand-in (stubs/) for the host platform's web transaction file chooser
 * com.quamevan.monitors.webtranmon.gui.SelectTranFileDialog, which the platform's web transaction
 * monitor jar holds and the console loads through JarClassLoader (Tools > Web Transaction File...).
 * Plain stand-in: a file chooser on the platform's web transaction folder
 * (<platform home>/pronto/usr_apps/webtranx); the chosen transaction file opens in a plain editor
 * that saves it back. The console asks only for NON_RECORDER_MODE (no recorder attached).
 */
package com.quamevan.monitors.webtranmon.gui;

import com.quamevan.apps.console.Console;
import com.quamevan.apps.util.ApplicationContext;
import com.quamevan.util.Util;

import java.io.File;

import javax.swing.JFileChooser;

public class SelectTranFileDialog {

    public void showDialog(String mode, ApplicationContext context) {
        File dir = new File(Util.getPronetHome() + File.separator + "pronto" + File.separator + "usr_apps"
                + File.separator + "webtranx");
        JFileChooser fc = new JFileChooser(dir);
        fc.setDialogTitle("Select Web Transaction File");
        if (fc.showOpenDialog(context.getFrame()) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        Console.editFile(context.getFrame(), "Web Transaction File", fc.getSelectedFile());
    }
}
