/*
 * Abstract base for administration tabs that show a cell tree and a list, and it adds app-wide
 * tracking of the Shift and Control keys. A static key dispatcher records modifier state, and
 * subclasses read it through two getters.
 */
package com.zaldetra.sms.console.components.administration;

import com.zaldetra.sms.console.beans.celltree.ConsoleCellTree;
import com.zaldetra.sms.console.framework.IConsoleComponent;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.util.CellIdentifier;

import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;

import javax.swing.JPanel;

/**
 * Base class for administration sub component.
 */
public abstract class AdminSubComponent extends AdminComponent implements IConsoleComponent
{

   private ICBDataConsumer _menuBarConsumer;
   private static boolean _shiftPressed = false;
   private static boolean _controlPressed = false;

   /**
    * Runs once when the class loads, so one dispatcher serves every instance and sees each key
    * event before its target does. Returning false lets normal dispatch go on.
    */
   static 
   {
      //Need to keep track of user modifier use
      KeyboardFocusManager manager = KeyboardFocusManager.getCurrentKeyboardFocusManager();
      manager.addKeyEventDispatcher(new KeyEventDispatcher() 
      {
         public boolean dispatchKeyEvent(KeyEvent ke) 
         {
             // The flags are static and hold only the state from the most recent key event, so
             // every subclass instance reads the same values.
             _shiftPressed = ke.isShiftDown();
             _controlPressed = ke.isControlDown();
            return false;
         }
      });
   }

   /**
    * Reports Shift as of the last key event seen in the application.
    */
   public boolean isShiftPressed()
   {
       return _shiftPressed;
   }

   public boolean isControlPressed()
   {
       return _controlPressed;
   }

   public AdminSubComponent(Administration adminView, String strTabName)
   {
      super(adminView, strTabName);
   }
   public abstract ConsoleCellTree init();
   public abstract boolean isSelectedList(CellIdentifier objCell, Object objCellValue);
   public abstract boolean isLoadingList();
   public abstract boolean displayList(CellIdentifier currentCell, String strLoadingMsg, Object objCellValue, boolean blResetTimer, boolean isReloading);
   public abstract void removeFromList(CellIdentifier objCell, Object objCellValue);
   public abstract void cancelOpenList();
   public abstract void transferFocusToList();
   public abstract void setSelectedPane(JPanel pane);
}
