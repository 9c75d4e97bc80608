/*
 * Holds the string slot values of one object in a named cell, identified by cell name and id, and
 * resolves its class from the cell's data model through the class slot. Once the class resolves,
 * slot names come from the class definition and values are formatted by its slots; until then the
 * held slot keys are used and values stay raw. Equality and hash code use only cell name and id,
 * so changing slots never changes identity. The deep and dirty flags are only stored here.
 */
package com.zaldetra.sms.console.components.services;

import com.zaldetra.sms.beans.mcobject.CellData;
import com.zaldetra.sms.beans.mcobject.CellNotRegisteredException;
import com.zaldetra.sms.beans.mcobject.ISmc;
import com.zaldetra.sms.beans.mcobject.McClass;
import com.zaldetra.sms.beans.mcobject.McKbCache;
import com.zaldetra.sms.beans.mcobject.McModel;
import com.zaldetra.sms.beans.mcobject.McSlot;
import com.zaldetra.sms.console.components.services.cache.CellCache;
import com.zaldetra.sms.util.CellIdentifier;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class SMO extends CellData implements Serializable, ISmc {
	protected String _cell;
	protected String _id;
	protected HashMap _slots;
	private boolean _deep = false;
	private boolean _dirty = false;

	private McClass _mcClass;
	private String[] _slotNames;

	public SMO(String cell, String id) {
		_cell = cell;
		_id = id;
		_slots = new HashMap();
	}

	/**
	 * The given map is stored, not copied, so later setSlot calls write into the caller's map.
	 */
	public SMO(String cell, String id, HashMap slots) {
		_cell = cell;
		_id = id;
		_slots = slots;
	}

	/**
	 * Returns null both for a missing slot and for one mapped to null; hasSlotValue tells them
	 * apart.
	 */
	public String getSlot(String name) {
		String slotValue = null;
		if (_slots.containsKey(name))
			slotValue = (String)_slots.get(name);

		return slotValue;
	}

	public void setSlot(String name, String slotValue) {
		_slots.put(name, slotValue);
	}

	public boolean hasSlotValue(String name) {
		return _slots.containsKey(name);
	}

	public String getCellName() {
		return _cell;
	}

	public String getId() {
		return _id;
	}

	/**
	 * A new list of the keys on each call, in HashMap order, which is unspecified.
	 */
	public List getSlots() {
		List l = new LinkedList(_slots.keySet());

		return l;
	}

	public boolean isDeep() {
		return _deep;
	}

	public void setDeep(boolean deep) {
		_deep = deep;
	}

	public boolean isDirty() {
		return _dirty;
	}

	public void setDirty(boolean dirty) {
		_dirty = dirty;
	}

	/**
	 * The compared object's cell name and id must be non-null; slot contents play no part.
	 */
	public boolean equals(Object o) {
		boolean eq = false;
		if (o instanceof SMO) {
			SMO smo = (SMO) o;
			
			eq = (smo.getCellName().equals(getCellName())) && (smo.getId().equals(getId()));
		}

		return eq;
	}

	/**
	 * Consistent with equals; for cell "a" and id "b" it is 97 + 98 = 195.
	 */
	public int hashCode() {
		return _cell.hashCode()+_id.hashCode();
	}

	public String getHandle() {
		return this.getSlotValueByName(Constants.DATA_ID_SLOT);
	}

   /**
    * Resolved lazily from the class slot. If the cell is not registered or has no data model it
    * stays null and is retried on the next call.
    */
   public McClass getMcClass() {
      if (_mcClass == null) 
      {
         try {
         final McModel model = McKbCache.getInstance().getDataModel(getCellId());
         if (model != null)
            _mcClass = model.getClassByName(getSlotValueByName(Constants.CLASS_SLOT_NAME));
         }catch(CellNotRegisteredException cnre){}
      }
      return _mcClass;
   }

   /**
    * Looked up in CellCache by cell name on each call, not kept.
    */
   public CellIdentifier getCellId() {
      return CellCache.getInstance().getCellIdentifier(getCellName());
   }

   public String getSlotValueByName(String name) {
      return getSlot(name);
   }

   /**
    * The index follows getSlotNames, the class definition order once the class resolves.
    */
   public String getSlotValue(int index) {
      final String[] slotNames = getSlotNames();

      return getSlotValueByName(slotNames[index]);
   }

   public String getFormattedSlotValueByName(String name) {
      // Slots unknown to the class, or all slots while the class does not resolve, are returned
      // unformatted.
      final McClass mcClass = getMcClass();
      final McSlot mcSlot = mcClass == null ? null : mcClass.getSlotByName(name);

      if (mcSlot != null)
         return mcSlot.getFormattedSlotValue(getSlotValueByName(name));

      else
         return getSlotValueByName(name);
   }

   /**
    * Same index rule as getSlotValue; an index outside getSlotNames throws
    * ArrayIndexOutOfBoundsException.
    */
   public String getFormattedSlotValue(int index) {
      final String[] slotNames = getSlotNames();

      return getFormattedSlotValueByName(slotNames[index]);
   }

   /**
    * Cached after the first call, so later class changes are not seen. For example, a class with
    * three slots gives a fixed array of length 3. While the class does not resolve, the names of
    * the slots held here are returned, uncached.
    */
   public String[] getSlotNames() {
      if (_slotNames == null) {
         final McClass mcClass = getMcClass();
         if (mcClass == null)
            return (String[]) getSlots().toArray(new String[0]);
         final List list = mcClass.getSlotNames();

         _slotNames = new String[list.size()];

         // Copies the class's slot names in list order into the cached array.
         final Iterator iter = list.iterator();

         int i = 0;

         while (iter.hasNext()) {
            _slotNames[i] = (String)iter.next();

            i++;
            }
         }

      return _slotNames;
   }

   /**
    * Aligned with getSlotNames, so a class slot with no held value gives null: class slots a, b, c
    * with only a held give the value of a, then null, null.
    */
   public String[] getSlotValues() {
      final String[] slotNames = getSlotNames();
   	final String[] slotValues = new String[slotNames.length];

      for (int i = 0; i < slotNames.length; i++)
      	slotValues[i] = getSlotValueByName(slotNames[i]);

      return slotValues;
   }
   
   /**
    * Same alignment as getSlotValues, with each value passed through its class slot's formatting
    * where one exists.
    */
   public String[] getFormattedSlotValues() {
      final String[] slotNames = getSlotNames();
      final String[] formattedSlotValues = new String[slotNames.length];
   
      for (int i = 0; i < slotNames.length; i++)
      	formattedSlotValues[i] = getFormattedSlotValueByName(slotNames[i]);
   
      return formattedSlotValues;
   }

   public String getBasicClassName() {
      return Constants.SMO_CLASS;
   }

   public void setSlotValueByName(String name, String value) {
      setSlot(name,value);
   }

   /**
    * Without a resolved class the index follows HashMap key order, so it can only address a slot
    * that already exists.
    */
   public void setSlotValue(int index,String value) {
      setSlotValueByName( getSlotNames()[index],value );
   }
   
   
   /**
    * True only when the publish_env_id slot holds a non-null, non-empty value.
    */
   public boolean isSMOPublishedComponent(){
	   	
	   java.lang.String strSlotValPubEnvId = this.getSlotValueByName("publish_env_id");
	   if(strSlotValPubEnvId != null && !strSlotValPubEnvId.equals("")) {
		   return true;
	   } else {
		   return false;
	   	   }
   }
}
