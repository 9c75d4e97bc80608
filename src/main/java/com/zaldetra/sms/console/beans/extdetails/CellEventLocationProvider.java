/*
 * Shows every slot of a cell event as key/value data. setCellEvent builds a map from slot name to
 * display value, using the event class for CLASS and the formatted value for all other slots, and
 * a null event clears the data. A knowledge-base config listener re-applies the current event so
 * the values are reformatted after a config change.
 */
package com.zaldetra.sms.console.beans.extdetails;

import com.zaldetra.sms.beans.mcobject.CellEvent;
import com.zaldetra.sms.beans.mcobject.KbConfigListener;
import com.zaldetra.sms.beans.mcobject.McKbCache;

import java.util.EventObject;
import java.util.HashMap;
import java.util.Iterator;
import java.util.ResourceBundle;

public class CellEventLocationProvider extends AbstractKeyValueProvider
   implements CellEventDetailProvider
{
   private CellEvent _event;
   private ResourceBundle _bundle;

   private MyDateConfigListener   _dateListener   = new MyDateConfigListener();

   public CellEventLocationProvider()
   {
      super();
      McKbCache.getInstance().addKbConfigListener(_dateListener);
   }
   
   /**
    * Returns null instead of a translation map.
    */
   protected HashMap getSlotNameTranslations()
   {
      return null;
   }

   public CellEvent getCellEvent()
   {
      return _event;
   }
   
   public void setCellEvent(CellEvent ce)
   {
      this._event = ce;
      
      if(ce == null)
      {
         super.setKeyValueData(null);
         return;
      }      
      
      HashMap map = new HashMap();
      
      String slot, slotVal;
      for(Iterator i = ce.getSlots(); i.hasNext(); )
      {
         slot = (String)i.next();
         slotVal = null;
         if (slot.equalsIgnoreCase("CLASS")) {
            slotVal = ce.getEventClass();
         } else {
            slotVal = ce.getFormattedSlotValue(slot);
         }
         
         map.put(slot, slotVal);
      }
      
      super.setKeyValueData(map);
   }

   public void destruct()
   {
      super.destruct();
      McKbCache.getInstance().removeKbConfigListener(_dateListener);
      _dateListener = null;
      _event = null;
   }
   
   private class MyDateConfigListener implements KbConfigListener {
      public void configChanged(EventObject e) {
         // Rebuilding from the stored event re-runs formatting with the new configuration; when no
         // event is set, the data is cleared again.
         setCellEvent(_event);
      }
   }   
   
   public String toString()
   {
      return this.getDisplayName();
   }
   
}
