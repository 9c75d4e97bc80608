/*
 * Stand-in (stubs/) for the host platform's object popup menus com.quamevan.apps.mo.admin.MOPopupMenu.
 * Plain stand-in: one menu per object type and operating system, kept until
 * clearStaticReferences(), offering Edit and Delete on the console's selection.
 */
package com.quamevan.apps.mo.admin;

import com.quamevan.api.mo.MOTypeMeta;
import com.quamevan.apps.console.Console;
import com.quamevan.apps.console.MenuAction;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class MOPopupMenu extends JPopupMenu {

    private static final long serialVersionUID = 1L;

    private static final Map<String, MOPopupMenu> MENUS = new HashMap<String, MOPopupMenu>();

    private MOPopupMenu(final Console console, final MOTypeMeta type) {
        JMenuItem edit = new JMenuItem("Edit");
        edit.addActionListener(e -> MenuAction.doMOEdit(console, console, type, null));
        JMenuItem delete = new JMenuItem("Delete");
        delete.addActionListener(e -> MenuAction.doDelete(console, console, null));
        add(edit);
        add(delete);
    }

    public static synchronized MOPopupMenu getInstance(Console console, Console console2, String unused,
            MOTypeMeta type, String os, boolean b1, boolean b2) {
        String key = type.getMOTypeId() + "/" + os;
        MOPopupMenu m = MENUS.get(key);
        if (m == null) {
            m = new MOPopupMenu(console, type);
            MENUS.put(key, m);
        }
        return m;
    }

    public static synchronized void clearStaticReferences() {
        MENUS.clear();
    }
}
