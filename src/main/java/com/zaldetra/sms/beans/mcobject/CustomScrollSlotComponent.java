/*
 * Shows device names in a scroll pane for multiple selection and converts between the selected
 * rows and a comma-separated string of device ids. A map keyed by Integer row index links each row
 * to its id. getValue turns the selected rows into ids, getFormattedValue joins the selected
 * names, and setValue finds the row whose id matches each token.
 */
package com.zaldetra.sms.beans.mcobject;

import java.awt.Color;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Set;
import java.util.StringTokenizer;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JScrollPane;

public class CustomScrollSlotComponent implements ISlotComponent
{
	JScrollPane		_component;
	private JList	_list;
	/**
	 * Copy of the caller's map from Integer row index to device id string. Ids must be non-null
	 * because setValue calls equals on them.
	 */
	private HashMap _deviceIdMap;
	public CustomScrollSlotComponent(HashMap deviceId, LinkedList deviceNames)
	{
	
		_deviceIdMap = new HashMap(deviceId);
		_list  =  new JList( deviceNames.toArray() );
		_component = new JScrollPane(_list);
		 	
		 initialize();
	}
	private void initialize()
	{
	_component.setPreferredSize( new Dimension(80, 80) );		
	_list.setLayoutOrientation( JList.VERTICAL );
	_list.setEnabled(true);
	_list.setBackground(Color.decode("#CCCCCC"));
	
	}	

	/**
	 * @see com.zaldetra.sms.beans.mcobject.ISlotComponent#getComponent()
	 */
	public JComponent getComponent()
	{
		
		return _component;
	}

	/**
	 * @see com.zaldetra.sms.beans.mcobject.ISlotComponent#getValue()
	 */
	public String getValue()
	{
		int[] selectedItems = _list.getSelectedIndices();
		String selectedDevices = getSelectedDeviceIds(selectedItems);
		return selectedDevices;
	}
	/**
	 * Returns null when nothing is selected; otherwise the mapped ids joined by commas. For
	 * example, rows 0 and 2 mapped to "d1" and "d3" give "d1,d3". A row with no map entry adds the
	 * text "null".
	 */
	private String getSelectedDeviceIds(int[] selectedItems)
	{
		StringBuffer sbf = new StringBuffer();
		String selectedDevices = null;
		if(selectedItems.length > 0)
			{
		       for (int i = 0; i < selectedItems.length ; i++ )
			   {	   
				 sbf.append(_deviceIdMap.get(new Integer(selectedItems[i])));
				 sbf.append(",");
			   } 
			   // Removes the single trailing comma that the loop leaves behind.
			   if(sbf.substring(sbf.length()-1).equals(","))
			   {
			    sbf.deleteCharAt(sbf.length()-1);  
			   }
			   selectedDevices = sbf.toString();
			} 
			
        return selectedDevices;
	}


	/**
	 * @see com.zaldetra.sms.beans.mcobject.ISlotComponent#getFormattedValue()
	 */
	public String getFormattedValue()
	{
		// Returns "" when nothing is selected, never null.
		StringBuffer sbf = new StringBuffer();
		Object[] selectedDeviceNames = _list.getSelectedValues();
		for(int i=0;i < selectedDeviceNames.length ; i++ )
	    {
	    	
	    sbf.append((String)selectedDeviceNames[i]);
	    sbf.append(",");
	    
	    }
	    if(sbf.length() > 0 && sbf.substring(sbf.length()-1).equals(","))
	    {
	    	sbf.deleteCharAt(sbf.length()-1);	
	    }
		return sbf.toString();
	}

	/**
	 * @see com.zaldetra.sms.beans.mcobject.ISlotComponent#setValue(String)
	 */
	public void setValue(String s)
	{
			
	 StringBuffer sbf = new StringBuffer(s);
	 ArrayList deviceIdList = new ArrayList();
	 String currDeviceId = null;
	 String deviceId = null;
	  Set deviceIdMapKeys = _deviceIdMap.keySet();
	  
	   // Accepts both "[d1, d3]" and "d1, d3". Surrounding brackets are removed, then the text is
	   // split on commas and each token is trimmed.
	   if(sbf.length() > 1 && sbf.substring(0,1).equals("[") && sbf.substring(sbf.length()-1).equals("]")){ 
		sbf.deleteCharAt(0);	   
		sbf.deleteCharAt(sbf.length()-1);
	   }
	   
	   StringTokenizer stk = new StringTokenizer(sbf.toString(),",");
	   while(stk.hasMoreTokens())
	   {
	   	deviceIdList.add(stk.nextToken().trim());
	   }
	   
	   int indicesToBeSelected[] = new int[deviceIdList.size()];

	   for(int i=0; i < deviceIdList.size() ; i++)
	   {
	   	 currDeviceId = (String)deviceIdList.get(i);
	   	 // An id with no matching row stays at -1.
	   	 indicesToBeSelected[i] = -1;
	   	 
	   	// Searches the map linearly for a key whose id equals the token and takes the first match
	   	// in the map's iteration order.
	   	for(Iterator itr = deviceIdMapKeys.iterator() ; itr.hasNext() ;)
	   	{
           int j = new Integer(((Integer)itr.next()).intValue());
           deviceId = (String)_deviceIdMap.get(new Integer(j));
           if(deviceId.equals(currDeviceId))
              {
               indicesToBeSelected[i] = j;   
               break;
              }
	   	}
	   }
    
      // Replaces whatever selection was there before.
      _list.setSelectedIndices(indicesToBeSelected);		
		  
		
	}

	
	/**
	 * @see com.zaldetra.sms.beans.mcobject.ISlotComponent#setEditEnabled(boolean)
	 */
	public void setEditEnabled(boolean flag)
	{
		_component.setEnabled(flag);
		_list.setEnabled(flag);
	}

	public void destruct()
	{	
	}

}
