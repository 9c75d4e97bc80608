/*
 * Floating frame for a pane taken out of a MultiPane. On dock() it hands itself back to that
 * MultiPane before the base class docks it.
 */
package com.zaldetra.sms.console.beans.multipane;

import com.zaldetra.sms.beans.floatablejpnl.FloatableFrame;

import java.awt.Color;

public class UndockFrame
   extends FloatableFrame
{
   private MultiPane _multiPane;

   public UndockFrame(String title)
   {
      super( title, null );
   }

   public UndockFrame(String title, Color tabColor)
   {
      super( title, tabColor );
   }

   void setMultiPane(MultiPane pane)
   {
      _multiPane = pane;
   }

   public void setTabTitle(String tabTitle)
   {
      super.setTabTitle(tabTitle);
   }

   public void dock()
   {
      // Requires setMultiPane() to have run and destruct() not yet, since destruct() clears this
      // field.
      _multiPane.dock(this);
      super.dock();
   }

   public void destruct()
   {
      _multiPane = null;
      super.destruct();
   }
}
