/*
 * Stand-in for the JDK's Windows look-and-feel tree delegate
 * (com.sun.java.swing.plaf.windows.WindowsTreeUI), which Linux JDKs do not ship. It is the plain
 * basic tree delegate; util/gui/AbstractItmTree subclasses it only under the Windows look and feel.
 */
package com.sun.java.swing.plaf.windows;

import javax.swing.plaf.basic.BasicTreeUI;

public class WindowsTreeUI extends BasicTreeUI {
}
