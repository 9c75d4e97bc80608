package com.zaldetra.sms.console.components.services.provider;

import com.zaldetra.sms.beans.mcobject.ISmc;
import com.zaldetra.sms.console.components.services.Constants;
import com.zaldetra.sms.console.components.services.SMOComponent;
import com.zaldetra.sms.console.components.services.SingletonFactory;
import com.zaldetra.sms.console.components.services.util.AbstractSmcJTable;

import java.util.LinkedList;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * This component displays all components represented by the SMC displayed
 * in the table. The table shws the component name and udid.
 * 
 */
public class SmcJTable extends AbstractSmcJTable {

  private static final String
      BUNDLE_NAME = "smctable";

  protected static final String COMPONENT_NAME_COLUMN_NAME = "component_name_column";

  protected static final String COMPONENT_TYPE_COLUMN_NAME = "component_type_column";

  protected static final String MC_UDID_COLUMN_NAME = "mc_udid_column";
  
  protected static final String STATUS_COLUMN_NAME = "status_column";
  
  protected static final String PRIORITY_COLUMN_NAME = "priority_column";
  
  protected static final String COMPONENT_ID_COLUMN_NAME = "component_id_column";


  protected static ResourceBundle
      _bundle = SingletonFactory.getI18NInstance().getResource(BUNDLE_NAME);

  private com.zaldetra.sms.beans.mcobject.ISmc _selectedComp = null;

  private LinkedList _comps = null;

  private LinkedList _relations = null;

  /**
   * Two columns, name then udid. The three-argument displayTable writes to column indexes 0 and 1
   * in this order.
   */
  public SmcJTable() {
    super();
    Vector<String> v = new Vector<String>();
    v.addElement(_bundle.getString(COMPONENT_NAME_COLUMN_NAME));
    v.addElement(_bundle.getString(MC_UDID_COLUMN_NAME));
    setColumnNames(v);

  }
  
  /**
   * Five columns whose order fixes the indexes 0 to 4 written by the four-argument displayTable:
   * status, priority, name, type, id.
   */
  public SmcJTable(String[] columns) {
	  super();
	  Vector<String> v = new Vector<String>();
	  v.addElement(_bundle.getString(STATUS_COLUMN_NAME));
	  v.addElement(_bundle.getString(PRIORITY_COLUMN_NAME));
	  v.addElement(_bundle.getString(COMPONENT_NAME_COLUMN_NAME));
	  v.addElement(_bundle.getString(COMPONENT_TYPE_COLUMN_NAME));
	  v.addElement(_bundle.getString(COMPONENT_ID_COLUMN_NAME));
	  setColumnNames(v);
  }

  /**
   * Returns the SMOComponent at the specified row
   * 
   * @param index -
   *          the 0-based index of the row requested
   */
  public SMOComponent getSMOAtRow(int index) {
    // A negative index or one at or past the end of the list gives null instead of an exception.
    if (_comps != null && index > -1 && _comps.size() > index) {
      return (SMOComponent) _comps.get(index);
    } else {
      return null;
    }
  }

  /**
   * Clears the table and its data
   */
  public void clear() {
    super.clear();
    if (_comps != null) {
      _comps.clear();
      // After clear, getCurrentComponents returns null until the next displayTable.
      _comps = null;
    }
  }

  public LinkedList getCurrentComponents() {
    LinkedList lst = null;
    if (_comps != null) {
      // The copy is shallow. Callers can add or remove entries without touching the table's list,
      // but the components inside are shared.
      lst = (LinkedList) _comps.clone();
    }
    return lst;
  }

  public void removeCurrentComponent(SMOComponent smoc) {
    // The list is passed back in unchanged, so displayTable keeps it rather than emptying it.
    _comps.remove(smoc);
    if (_model.getColumnCount() == 5) {
      displayTable(_selectedComp, _comps, _relations, true);
    } else {
      displayTable(_selectedComp, _comps, _relations);
    }
  }

  /**
   * Displays the data. Note that an empty LinkedList can be passed for comps
   * and null can be passed for relations
   * 
   * @param selectedComp -
   *          the selected component
   * @param comps -
   *          a list of either affects or affected_by components
   * @param relations -
   *          a list of either affects or affected_by SMOComponentRelationships
   */
  public void displayTable(com.zaldetra.sms.beans.mcobject.ISmc selectedComp,
                           LinkedList comps, LinkedList relations) {
    // Anything other than an SMOComponent, including null, leaves the table and its stored lists
    // as they were.
    if (!(selectedComp instanceof SMOComponent)) {
      return;
    }
    _selectedComp = selectedComp;

    // the current list may be passed back in, so only clear a different one
    if (_comps != null && _comps != comps) {
      _comps.clear();
      _comps = null;
    }
    // The table now owns this list. It is emptied when a different list is displayed or clear is
    // called, so callers should use getCurrentComponents for a copy.
    _comps = comps;
    _relations = relations;

    int size = _comps.size();
    // An empty list gives zero rows.
    _model.setRowCount(size);

    for (int i = 0; i < size; i++) {
      SMOComponent smo = (SMOComponent) _comps.get(i);
      _model.setValueAt(smo.getSlot(Constants.SMO_COMPONENT_NAME_SLOT), i, 0);
      _model.setValueAt(smo.getSlot(Constants.SMO_COMPONENT_MC_UDID_SLOT), i,
          1);
    }

    _model.fireTableDataChanged();
    revalidate();
  }
  
  /**
   * Column indexes 0 to 4 match the five-column constructor, so this is meant for a table built
   * with it.
   */
  public void displayTable(com.zaldetra.sms.beans.mcobject.ISmc selectedComp,
          LinkedList comps, LinkedList relations, boolean isDashboard) {
	  if (!(selectedComp instanceof SMOComponent)) {
		  return;
	  }
	  _selectedComp = selectedComp;

	  if (_comps != null && _comps != comps) {
		  _comps.clear();
		  _comps = null;
	  }
	  _comps = comps;
	  _relations = relations;

	  int size = _comps.size();
	  _model.setRowCount(size);

	  for (int i = 0; i < size; i++) {
		  SMOComponent smo = (SMOComponent) _comps.get(i);
		  _model.setValueAt(smo.getSlot("status"), i, 0);
		  _model.setValueAt(smo.getSlot("Priority"), i, 1);
		  _model.setValueAt(smo.getSlot(Constants.SMO_COMPONENT_NAME_SLOT), i, 2);
		  _model.setValueAt(smo.getSlot(Constants.SMO_COMPONENT_CLASS_SLOT), i,
		  3);
		  _model.setValueAt(smo.getSlot(Constants.SMO_COMPONENT_MC_UDID_SLOT), i,
				  4);
	  }

	  _model.fireTableDataChanged();
	  revalidate();
  }
  
  
 
}
