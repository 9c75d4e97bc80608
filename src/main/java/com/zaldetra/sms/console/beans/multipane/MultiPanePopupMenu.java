/*
 * Builds the popup menu for a multi-pane. It has an optional float item, a close item, and a lock
 * item whose text switches between the lock and unlock labels. Each item forwards to the matching
 * IMultiPane action on the selected pane. The labels are static fields, so the setters must run
 * before a menu is built, because the constructor reads them at that point. show() brings the lock
 * item's text in line with the multi-pane's current lock state before the menu appears.
 */
package com.zaldetra.sms.console.beans.multipane;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class MultiPanePopupMenu extends JPopupMenu
{
   private static String _lockLabel;
   private static String _unlockLabel;
   private static String _floatLabel;
   private static String _closeLabel;

   private final IMultiPane _multiPane;
   private final JMenuItem  _lockMenuItem;
   /**
    * Holds the lock state seen at the last show(). It starts false, which matches the lock label
    * the item is created with.
    */
   private       boolean    _locked;

   public MultiPanePopupMenu(final IMultiPane multiPane,
                             final boolean allowFloat)
   {
      _multiPane = multiPane;

      // Float menu item
      if (allowFloat)
      {
         JMenuItem floatMenuItem = new JMenuItem(_floatLabel);
         floatMenuItem.addActionListener(new ActionListener()
               {
                  public void actionPerformed(ActionEvent e)
                  {
                     _multiPane.floatSelectedPane();
                  }
               });
         add(floatMenuItem);
      }

      // Close menu item
      JMenuItem closeMenuItem = new JMenuItem(_closeLabel);
      closeMenuItem.addActionListener(new ActionListener()
            {
               public void actionPerformed(ActionEvent e)
               {
                  _multiPane.closeSelectedPane();
               }
            });
      add(closeMenuItem);

      // Lock menu item
      _lockMenuItem = new JMenuItem(_lockLabel);
      _lockMenuItem.addActionListener(new ActionListener()
            {
               public void actionPerformed(ActionEvent e)
               {
                  // Chooses the action from the state recorded at the last show(), so it matches
                  // the label the user clicked.
                  if (_locked)
                  {
                     _multiPane.unlockSelectedPane();
                  }
                  else
                  {
                     _multiPane.lockSelectedPane();
                  }
               }
            });
      add(_lockMenuItem);
   }

   public void show(Component invoker, int x, int y)
   {
      // Determine if the selected pane is locked or not
      boolean locked = _multiPane.isLocked();
      // Text changes only when the state differs from the last one. For example, false to true
      // swaps the lock label for the unlock label, and an unchanged state leaves the item alone.
      if (locked != _locked)
      {
         _locked = locked;

         if (_locked)
         {
            _lockMenuItem.setText(_unlockLabel);
         }
         else
         {
            _lockMenuItem.setText(_lockLabel);
         }
      }

      super.show( invoker, x, y );
   }

   /**
    * The lock label is read at construction and both labels are read again in show() when the
    * state flips, so later calls affect only text set after them.
    */
   public static void setLockLabels(String lockLabel, String unlockLabel)
   {
      _lockLabel   = lockLabel;
      _unlockLabel = unlockLabel;
   }

   public static void setFloatLabel(String floatLabel)
   {
      _floatLabel = floatLabel;
   }

   public static void setCloseLabel(String closeLabel)
   {
      _closeLabel = closeLabel;
   }
}
