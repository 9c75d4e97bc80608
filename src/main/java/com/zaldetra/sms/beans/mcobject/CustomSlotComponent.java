/*
 * A combo box slot editor. Its display items come from setValues, and its stored value is the
 * device id mapped to the selected item's position. getValue and setValue convert between position
 * and id through a copied map keyed by Integer position, so the map's keys must line up with the
 * order in which items were added.
 */
package com.zaldetra.sms.beans.mcobject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.JComboBox;
import javax.swing.JComponent;

public class CustomSlotComponent implements ISlotComponent
{
	private JComboBox _component;
	private HashMap _deviceIdMap;

	public CustomSlotComponent(HashMap deviceId)
	{
		_deviceIdMap = new HashMap(deviceId);
		 _component = new JComboBox();
	}

	/**
	 * @see com.zaldetra.sms.beans.mcobject.ISlotComponent#getComponent()
	 */
	public JComponent getComponent()
	{
		_component.setName("customSlot_component");
		return _component;
	}

	/**
	 * @see com.zaldetra.sms.beans.mcobject.ISlotComponent#getValue()
	 */
	public String getValue()
	{
		int selectedIndex = _component.getSelectedIndex();
		// The int index is boxed to an Integer key. Returns null when the map has no entry for
		// that index, for example -1 when nothing is selected, unless the map holds that key.
		return (String) _deviceIdMap.get(selectedIndex);
	
	}

	/**
	 * @see com.zaldetra.sms.beans.mcobject.ISlotComponent#getFormattedValue()
	 */
	public String getFormattedValue()
	{
		return (String) _component.getSelectedItem();
	}

	/**
	 * @see com.zaldetra.sms.beans.mcobject.ISlotComponent#setValue(String)
	 */
	public void setValue(String prevSelectedValue)
	{
          String deviceId = null;
        
          
           // A value that is not in the map leaves the current selection unchanged.
           if (_deviceIdMap.containsValue(prevSelectedValue))
	   {	   	
	   	Set deviceIdMapKeys = _deviceIdMap.keySet();
	   	for(Iterator itr = deviceIdMapKeys.iterator() ; itr.hasNext() ;)
	   	{
           int i = new Integer(((Integer)itr.next()).intValue());
           deviceId = (String)_deviceIdMap.get(new Integer(i));
           if(deviceId.equals(prevSelectedValue))
              {
                _component.setSelectedIndex(i);   
                break;
              }
	   	}
	   		
	   }
       }

	public void setValues(List comboList)
	{
		
		// Items are appended after any items already present, so their positions continue from the
		// current item count.
		for (Iterator itr = comboList.iterator() ; itr.hasNext() ;)
			_component.addItem((String)itr.next());
		
	}
	/**
	 * @see com.zaldetra.sms.beans.mcobject.ISlotComponent#setEditEnabled(boolean)
	 */
	public void setEditEnabled(boolean flag)
	{
		_component.setEnabled(flag);
	}

	public void destruct()
	{
	}

}
