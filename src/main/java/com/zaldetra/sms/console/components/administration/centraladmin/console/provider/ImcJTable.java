package com.zaldetra.sms.console.components.administration.centraladmin.console.provider;

import com.zaldetra.sms.beans.mcobject.ISmc;
import com.zaldetra.sms.console.beans.common.Constants;
import com.zaldetra.sms.console.components.administration.centraladmin.console.IMOComponent;
import com.zaldetra.sms.console.components.administration.centraladmin.console.SingletonFactory;
import com.zaldetra.sms.console.components.administration.centraladmin.console.util.AbstractSmcJTable;

import java.util.LinkedList;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * Table of components with two columns, the component name and the mc_udid.
 */
public class ImcJTable extends AbstractSmcJTable
{
	//********************************************************************************//
	//                                  Instance Variables                            //
	//********************************************************************************//
	/**
	 * This instance contains the name of the bundle file for this class.
	 */
	private static final String BUNDLE_NAME = "centraladmin_smctable";
	/**
	 * This instance contains the name of the column that smc names are 
	 * displayed in.
	 */
	protected static final String COMPONENT_NAME_COLUMN_NAME = "component_name_column";
	/**
	 * This instance contains the name of the column that mc_udid names are 
	 * displayed in.
	 */
	protected static final String MC_UDID_COLUMN_NAME = "mc_udid_column";
	/**
	 * This instance contains the bundle file instance for this class.
	 */
	protected static ResourceBundle _bundle = 
		SingletonFactory.getI18NInstance().getResource(BUNDLE_NAME);
	/**
	 * This instance contains the currently selected smc.
	 */
	private ISmc _selectedComp = null;
	/**
	 * This instance contains the current components.
	 */
	private LinkedList _comps = null;
	/**
	 * This instance contains the current relations.
	 */
	private LinkedList _relations = null;
	
	//********************************************************************************//
	//                                   Constructors                                 //
	//********************************************************************************//
	/**
	 * ImcJTable constructor.  This method initializes the columns of this table.
	 */
	public ImcJTable()
	{
		Vector v = new Vector();
		
		// Column order must match the indices 0 and 1 used in displayTable.
		v.addElement(_bundle.getString(COMPONENT_NAME_COLUMN_NAME));
		v.addElement(_bundle.getString(MC_UDID_COLUMN_NAME));
		
		setColumnNames(v);
	}
	//********************************************************************************//
	//                                  Methods                                       //
	//********************************************************************************//
	/**
	 * This method gets the smo at the specified row.
	 * 
	 * @param row the row that the smo is located at
	 * 
	 * @return the smo
	 */
	public IMOComponent getSMOAtRow(int row)
	{
		// Any row outside 0 to size-1 returns null.
		if(row > -1 && _comps.size() > row)
			return (IMOComponent)_comps.get(row);
		
		return null;
	}
	/**
	 * This method clears this table and the instance objects.
	 */
	public void clear()
	{
		super.clear();
		
		if(_comps != null)
		{
			_comps.clear();
			_comps = null;
		}
	}
	/**
	 * This method gets the current displayed components.
	 */
	public LinkedList getCurrentComponents()
	{
		// Returns a shallow copy, so callers cannot change the displayed list. Returns null when
		// nothing is shown.
		LinkedList lst = null;
		
		if(_comps != null)
			lst = (LinkedList)_comps.clone();
		
		return lst;
	}
	/**
	 * This method removes an smo component from the list.
	 * 
	 * @param smoc the smo to remove
	 */
	public void removeCurrentComponent(IMOComponent smoc)
	{
		// Redraws with the same selection and relations. Because the list passed is _comps itself,
		// displayTable does not empty it.
		_comps.remove(smoc);
		
		displayTable(_selectedComp, _comps, _relations);
	}
	/**
	 * This method displays this table with the passed objects.
	 * 
	 * @param selectedComp the selected component
	 * @param comps the list of components 
	 * @param rels the list of relations
	 */
	public void displayTable(ISmc selectedComp, LinkedList comps, LinkedList rels)
	{
		//This class only displays smo's, so make sure that the selected componet is instance of 
		// IMOComponent
		if(!(selectedComp instanceof IMOComponent))
			return;
		
		// Anything that is not an IMOComponent, including null, leaves the table unchanged.
		_selectedComp = selectedComp;
		
		// Do not clear the list when it is the one being displayed again
		if(_comps != null && _comps != comps)
		{
			// The table owns the lists it is given. The previous list is emptied when a different
			// one is shown, and clear() empties it too, so callers must not reuse a list after
			// passing it in.
			_comps.clear();
			_comps = null;
		}
		
		_comps = comps;
		_relations = rels;
		
		// comps must be non-null.
		int size = _comps.size();
		// The row count is set first so every index used by setValueAt exists. Surplus rows from a
		// longer previous list are dropped.
		_model.setRowCount(size);
		IMOComponent smo;
		
		for(int i = 0; i < size; i++)
		{
			smo = (IMOComponent)_comps.get(i);
			
			_model.setValueAt(smo.getSlot(Constants.SMO_COMPONENT_NAME_SLOT), i, 0);
			_model.setValueAt(smo.getSlot(Constants.SMO_COMPONENT_MC_UDID_SLOT), i, 1);
		}
		
		// A full data-changed event makes the view repaint every row.
		_model.fireTableDataChanged();
		
		revalidate();
	}
}
