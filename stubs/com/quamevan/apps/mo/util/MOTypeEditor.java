/*
 * Stand-in (stubs/) for the host platform's object-type chooser com.quamevan.apps.mo.util.MOTypeEditor.
 * Plain stand-in: a combo box of the platform's object types that pass the essence's filters. A
 * type counts as licensed only when the platform's LicensePlatform says so, which it never does.
 */
package com.quamevan.apps.mo.util;

import com.quamevan.api.mo.AttributeMetaType;
import com.quamevan.api.mo.MOPlatform;
import com.quamevan.api.mo.MOTypeMeta;
import com.quamevan.licensing.LicensePlatform;
import com.quamevan.server.PlatformFactory;

import java.awt.Component;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

public class MOTypeEditor {

    private final JComboBox<Object> combo = new JComboBox<Object>();

    public MOTypeEditor(PlatformFactory pf, MOTypeEditorEssence e) {
        try {
            MOPlatform mp = MOPlatform.get(pf);
            LicensePlatform lp = (LicensePlatform) pf.getPlatform(LicensePlatform.class.getName());
            if (e.allowNone) {
                combo.addItem("None");
            }
            if (e.allowAll) {
                combo.addItem("All");
            }
            for (MOTypeMeta t : mp.getTypes()) {
                boolean ok = (!(e.onlyMonitorTypeMOs || e.attrType == AttributeMetaType.STATS) || t.isMonitor())
                        && (!e.onlyAppSnmpMOs || t.isSnmp())
                        && (!e.onlyLicensed || lp.isLicensed(t.getName()))
                        && (!e.hasInstances || !mp.getMOs(t.getMOTypeId()).isEmpty());
                if (ok) {
                    combo.addItem(t);
                }
            }
        } catch (Exception ex) {
            System.err.println("MOTypeEditor: " + ex);
        }
    }

    public Component getComponent() {
        return combo;
    }

    /** The chosen type (a MOTypeMeta, or the "None"/"All" entry); null when the list is empty. */
    public Object getValue() {
        Object o = combo.getSelectedItem();
        return o instanceof MOTypeMeta ? o : null;
    }

    public void addActionListener(ActionListener l) {
        combo.addActionListener(l);
    }

    public void setActionCommand(String command) {
        combo.setActionCommand(command);
    }

    public void requestFocus() {
        combo.requestFocus();
    }
}
