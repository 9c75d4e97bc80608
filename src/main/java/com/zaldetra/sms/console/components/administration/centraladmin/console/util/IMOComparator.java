package com.zaldetra.sms.console.components.administration.centraladmin.console.util;

import com.zaldetra.sms.console.beans.common.Constants;
import com.zaldetra.sms.console.components.administration.centraladmin.console.IMO;

import java.text.Collator;
import java.util.Comparator;

/**
 * Comparator Interface used to compare the Name Field of IMO's
 * 
 */
public class IMOComparator implements Comparator {

   /**
    * returns an integer less than zero, zero, or an integer greater than zero
    * depending on whether o1 is less than, equal to, or greater than o2.
    * Here it compares IMO's Name of the Component and returns sign.
    */
   @Override
   public int compare(Object o1, Object o2) {
      // Named IMOs sort first, then IMOs without a name, then arguments that are not IMOs.
      int comp = 0;
      if (o1 instanceof IMO && o2 instanceof IMO) {
         String name1 = ((IMO) o1).getSlot(Constants.SMO_COMPONENT_NAME_SLOT);
         String name2 = ((IMO) o2).getSlot(Constants.SMO_COMPONENT_NAME_SLOT);

         if ((name1 != null) && (name2 != null)) {
            // Uses the default locale's collation, so the order follows language rules rather than
            // character codes.
            Collator objCollator = Collator.getInstance();
            comp = objCollator.compare(name1, name2);
         } else {
            comp = (name1 == null ? 1 : 0) - (name2 == null ? 1 : 0);
         }
      } else {
         comp = (o1 instanceof IMO ? 0 : 1) - (o2 instanceof IMO ? 0 : 1);
      }
      return comp;
   }
   /** 
    * Equals method for this comparator
    *@param Object to check equals
    *@return boolean equals comparison
    */
   @Override
   public boolean equals(Object obj) {
      boolean eq = false;
      // hashCode is not overridden here, so equality depends on Object's hash codes.
      if (obj instanceof IMOComparator && obj.hashCode() == this.hashCode()) {
         eq = true;
      }
      return eq;
   }

}
