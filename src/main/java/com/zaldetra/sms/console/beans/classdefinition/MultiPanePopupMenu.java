/*
 * Builds the popup menu for a multipane's tabs: an optional float item, a close item, and one item
 * that switches between lock and unlock. Each item forwards to the IMultiPane, which acts on its
 * selected pane. Labels live in static fields shared by every menu. The float, close and lock
 * labels are read in the constructor, so the setters must run before a menu is built.
 */
package com.zaldetra.sms.console.beans.classdefinition;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class MultiPanePopupMenu extends JPopupMenu {

    private static String _lockLabel;
    private static String _unlockLabel;
    private static String _floatLabel;
    private static String _closeLabel;

    private final IMultiPane _multiPane;
    private final JMenuItem _lockMenuItem;

    /**
     * Last lock state read by show. It starts false, matching the lock label set in the
     * constructor, and tells the lock item whether to lock or unlock.
     */
    private boolean _locked;

    public MultiPanePopupMenu(IMultiPane multiPane, boolean allowFloat) {
        _multiPane = multiPane;

        if (allowFloat) {
            JMenuItem floatMenuItem  = new JMenuItem(_floatLabel);
            floatMenuItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    _multiPane.floatSelectedPane();
                }
            });
            add(floatMenuItem);
        }

        JMenuItem closeMenuItem  = new JMenuItem(_closeLabel);
        closeMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                _multiPane.closeSelectedPane();
            }
        });
        add(closeMenuItem);

        _lockMenuItem = new JMenuItem(_lockLabel);
        _lockMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (_locked) {
                    _multiPane.unlockSelectedPane();
                }
                else {
                    _multiPane.lockSelectedPane();
                }
            }
        });
        add(_lockMenuItem);
    }

    /**
     * Overrides {@link javax.swing.JPopupMenu#show}
     */
    public void show(Component invoker, int x, int y) {
        // The state is read again each time the menu opens, so the lock item's text and action
        // follow whichever pane is selected then. The text changes only when the state differs
        // from the last one seen.
        boolean locked = _multiPane.isLocked();
        if (locked != _locked) {
            _locked = locked;
            if (_locked) {
                _lockMenuItem.setText(_unlockLabel);
            }
            else {
                _lockMenuItem.setText(_lockLabel);
            }
        }
        super.show(invoker, x, y);
    }

    /**
     * Sets the labels of the lock and unlock menu items.
     */
    public static void setLockLabels(String lockLabel, String unlockLabel) {
        _lockLabel = lockLabel;
        _unlockLabel = unlockLabel;
    }

    /**
     * Sets the label for the floated pane.
     */
    public static void setFloatLabel(String floatLabel) {
        _floatLabel = floatLabel;
    }

    /**
     * Sets the label of the close menu item.
     */
    public static void setCloseLabel(String closeLabel) { _closeLabel = closeLabel; }

}
