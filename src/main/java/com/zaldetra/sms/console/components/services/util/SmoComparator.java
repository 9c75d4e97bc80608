/*
 * Orders service model objects by their name slot using the default locale's Collator, placing
 * objects without a name after named ones and null arguments last.
 */
package com.zaldetra.sms.console.components.services.util;

import com.zaldetra.sms.console.components.services.Constants;
import com.zaldetra.sms.console.components.services.SMO;

import java.text.Collator;
import java.util.Comparator;

public class SmoComparator implements Comparator<SMO>{
		
		public int compare(SMO o1, SMO o2){
			
			// Named SMOs sort first, then SMOs without a name, then null arguments.
			int comp = 0;
			SMO obj1;
			SMO	obj2;
			String name1,name2;
			
			if(o1 instanceof SMO && o2 instanceof SMO){
				obj1=o1;
				obj2=o2;
				
				name1=obj1.getSlot(Constants.SMO_COMPONENT_NAME_SLOT);
				name2=obj2.getSlot(Constants.SMO_COMPONENT_NAME_SLOT);
				if(name1!=null && name2 != null){
					Collator objCollator = Collator.getInstance();
					comp = objCollator.compare(name1,name2);
				}else
					comp = (name1 == null ? 1 : 0) - (name2 == null ? 1 : 0);
				
			}else
				comp = (o1 instanceof SMO ? 0 : 1) - (o2 instanceof SMO ? 0 : 1);
			
			return comp;
		}
		public boolean equals(Object obj) {
			boolean eq= false; 
		
			// Equal only when the hash codes match; this class does not override hashCode.
			if ((obj instanceof SmoComparator) && (obj.hashCode() == this.hashCode())) {
				eq = true;
			}
			return eq;
		}
}
