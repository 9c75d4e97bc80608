/*
 * Creates Swing buttons, menu items, labels, check boxes and titled borders whose text comes from
 * the resource bundle, using keys made of the component id plus .label, .tooltip or .title.
 * Buttons, menu items, labels and check boxes are kept per instance under their id, so each later
 * call with that id returns the same object. Missing keys are swallowed and leave the text empty,
 * so an unknown id still yields a blank component.
 */
package com.zaldetra.sms.console.components.mccomponent.gui;

import com.zaldetra.sms.console.components.mccomponent.MCCompSingletonFactory;

import java.awt.Component;
import java.util.Hashtable;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

public class MCCompVisualComponentFactory {

    /**
     * Maps each id to the one component made for it; all component types share this single id
     * namespace.
     */
    private Hashtable compCache = new Hashtable();
    private ResourceBundle bundle;

    public MCCompVisualComponentFactory() {
        this.bundle = MCCompSingletonFactory.getI18NInstance().getResource("resource");
    }

    /**
     * Returns a visual component of the specified class, with the
     * specified id.
     */
    protected Component createVisualComponent(Class clazz, String id) {

        Object obj = null;
        try {
            obj = clazz.newInstance();
        } catch (Exception e) {
            return null;
        }

        return null;
    }

    /**
     * Returns a JButton with the specified id.
     */
    protected JButton getButton(String id) {

        // A cached component of another type under the same id fails the cast and gives null, for
        // example getButton on an id first used by getLabel.
        Object comp = compCache.get(id);
        if (comp != null) {
            try {
                return (JButton) comp;
            } catch (ClassCastException e) {
                return null;
            }
        }

        JButton button = new JButton();
        button.setName(id);

        try {
            // getString throws when a key is missing, and the catch leaves the text empty; for id
            // sortButton the keys are sortButton.label and sortButton.tooltip.
            button.setText(bundle.getString(id + ".label"));
        } catch (Exception e) {
        }
        try {
            button.setToolTipText(bundle.getString(id + ".tooltip"));
        } catch (Exception e) {
        }

        // Stored only after both lookups, so a later call returns this button with its text
        // already set and without reading the bundle again.
        compCache.put(id, button);
        return button;
    }

    /**
     * Returns a JMenuItem with the specified id.
     */
    protected JMenuItem getMenuItem(String id) {

        Object comp = compCache.get(id);
        if (comp != null) {
            try {
                return (JMenuItem) comp;
            } catch (ClassCastException e) {
                return null;
            }
        }

        // Menu items read only the .label key and get no tooltip.
        JMenuItem item = new JMenuItem();
        item.setName(id);

        try {
            item.setText(bundle.getString(id + ".label"));
        } catch (Exception e) {
        }

        compCache.put(id, item);
        return item;
    }

    /**
     * Returns a JLabel with the specified id.
     */
    protected JLabel getLabel(String id) {

        Object comp = compCache.get(id);
        if (comp != null) {
            try {
                return (JLabel) comp;
            } catch (ClassCastException e) {
                return null;
            }
        }

        JLabel label = new JLabel();
        label.setName(id);

        try {
            label.setText(bundle.getString(id + ".label"));
        } catch (Exception e) {
        }
        try {
            label.setToolTipText(bundle.getString(id + ".tooltip"));
        } catch (Exception e) {
        }

        compCache.put(id, label);
        return label;
    }

    /**
     * Returns a JCheckBox with the specified id.
     */
    protected JCheckBox getCheckBox(String id) {

        Object comp = compCache.get(id);
        if (comp != null) {
            try {
                return (JCheckBox) comp;
            } catch (ClassCastException e) {
                return null;
            }
        }

        JCheckBox box = new JCheckBox();
        box.setName(id);

        try {
            box.setText(bundle.getString(id + ".label"));
        } catch (Exception e) {
        }
        try {
            box.setToolTipText(bundle.getString(id + ".tooltip"));
        } catch (Exception e) {
        }

        compCache.put(id, box);
        return box;
    }

    /**
     * Returns a TitledBorder with the specified borderId.
     */
    protected TitledBorder getTitledBorder(String id, Border border) {
        // Borders are checked against the cache but never stored in it, so each call builds a new
        // TitledBorder; the check can still return null when another getter cached the same id.
        Object comp = compCache.get(id);
        if (comp != null) {
            try {
                return (TitledBorder) comp;
            } catch (ClassCastException e) {
                return null;
            }
        }

        // The title stays empty when the id.title key is missing.
        String title = "";
        try {
            title = bundle.getString(id + ".title");
        } catch (Exception e) {
        }

        TitledBorder ret = new TitledBorder(border, title);
        return ret;
    }

    /**
     * Returns a TitledBorder with the specified borderId.
     */
    protected TitledBorder getTitledBorder(String id, LineBorder border, int titleJust, int titlePos) {
        Object comp = compCache.get(id);
        if (comp != null) {
            try {
                return (TitledBorder) comp;
            } catch (ClassCastException e) {
                return null;
            }
        }

        String title = "";
        try {
            title = bundle.getString(id + ".title");
        } catch (Exception e) {
        }

        // titleJust and titlePos go straight to the TitledBorder constructor as its justification
        // and position.
        TitledBorder ret = new TitledBorder(border, title, titleJust, titlePos);
        return ret;
    }
}
