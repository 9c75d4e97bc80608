package com.zaldetra.sms.console.components.administration.centraladmin.console.editor;

import com.zaldetra.sms.console.beans.common.Constants;
import com.zaldetra.sms.console.components.administration.centraladmin.console.IMOComponent;
import com.zaldetra.sms.console.components.services.SMO;

import java.util.Iterator;

/**
 *
 * Pairs a new or modified SMO component with its original one, so that the
 * changes between them can be submitted.
 *
 */
public class ComponentToken {

  /**
   * New or modified component
   */
  private SMO _createSmo;

  /**
   * The original component. If null, presume this is a 'Create/Add' operation.
   * If non-null, presume this is an 'EDIT/modify' operation and the changes between
   * the 'createSMO' and 'origSMO' will need to be submitted.
   */
  private SMO _origSmo = null;

  public ComponentToken(SMO createSmo) {
    _createSmo = createSmo;
  }

  public ComponentToken(SMO createSmo, SMO origSmo) {
    _createSmo = createSmo;
    _origSmo = origSmo;
  }

  /**
   * Return the new or updated SMO.
   */
  public SMO getCreateSMO() {
    return _createSmo;
  }

  /**
   * Return the original SMO (null if new/created SMO)
   */
  public SMO getOrigSMO() {
    return _origSmo;
  }

  /**
   * Return the value of the slot from the create/new SMO.
   */
  public String getCreateSlotVal(String slot) {
    return _createSmo.getSlot(slot);
  }

  /**
   * Compare the changes between the create SMO and the orig SMO.
   * @return An IMOComponent that captures only the diffs between _original_ and _created_
   */
  public IMOComponent getDiffSMO() {
    // Only an edit has a diff. If either SMO is missing, as for a create, null is returned.
    if (_origSmo != null && _createSmo != null) {
      IMOComponent difSMO = new IMOComponent(_origSmo.getCellName(),
                                             _origSmo.getId());

      String handle = _origSmo.getHandle();
      // The diff always carries the original handle, even when no slot changed.
      difSMO.setSlot(Constants.DATA_ID_SLOT, handle);

      // Only slots of the original are compared. Slots found only in the new SMO, or null there,
      // are left out of the diff.
      Iterator i = _origSmo.getSlots().iterator();
      while (i.hasNext()) {
        String slot = (String)i.next();
        String origVal = _origSmo.getSlot(slot);
        String createVal = _createSmo.getSlot(slot);

        if (createVal != null) {
          if (!origVal.equals(createVal)) {
            // changes to the home cell are not part of the diff
            if (!slot.equals(Constants.SMO_COMPONENT_HOME_CELL_SLOT)) {
              difSMO.setSlot(slot, createVal);
            }
          }
        } /* endif -- !=null */
      }
      return difSMO;
    }

    return null;
  }

  public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append("create SMOComponent:\n");
    sb.append(_createSmo);
    sb.append("\noriginal SMOComponent:\n");
    sb.append(_origSmo);
    return sb.toString();
  }
}
