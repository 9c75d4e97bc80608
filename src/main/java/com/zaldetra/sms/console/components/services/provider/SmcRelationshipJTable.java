/*
 * Shows one row for each component related to a selected service component. Each row gives the
 * component's name, the direction of the relationship, and its state, type and propagation model,
 * and the state cell is coloured by the relationship's propagated severity. displayTable stores
 * the caller's component and relationship lists and resets a per-component relationship cache. It
 * then fills the table model row by row by matching each component's UDID against the provider and
 * consumer IDs in the relationships. The lookup methods share that cache with the nested cell
 * renderer, which repeats the same consumer-then-provider lookup while painting, so displayTable
 * must run before rows are painted.
 */
package com.zaldetra.sms.console.components.services.provider;

import com.zaldetra.sms.beans.mcobject.ISmc;
import com.zaldetra.sms.console.beans.severityengine.SeverityEngine;
import com.zaldetra.sms.console.components.administration.centraladmin.console.IMOComponent;
import com.zaldetra.sms.console.components.services.Constants;
import com.zaldetra.sms.console.components.services.SMOComponent;
import com.zaldetra.sms.console.components.services.SMORelationship;
import com.zaldetra.sms.console.components.services.SingletonFactory;
import com.zaldetra.sms.console.components.services.util.AbstractSmcJTable;
import com.zaldetra.sms.util.Severity;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

public class SmcRelationshipJTable extends AbstractSmcJTable {

  /**
   * Mode strings passed to the two-argument lookup; upper-cased, they also fill the direction
   * column as PROVIDER or CONSUMER.
   */
  private static final String MODE_PARAM_PROVIDER = "provider";

  private static final String MODE_PARAM_CONSUMER = "consumer";

  private static final String DEFAULT_MODE = MODE_PARAM_PROVIDER;

  private static final String
      SERVICE_PANEL_BUNDLE_NAME = "smcrelationshiptable";

  private static final String COMPONENT_NAME_COLUMN_NAME = "component_name_column";

  private static final String RELATIONSHIP_DIRECTION_COLUMN_NAME = "relationship_direction";

  private static final String RELATIONSHIP_TYPE_COLUMN_NAME = "relationship_type_column";

  private static final String RELATIONSHIP_STATE_COLUMN_NAME = "relationship_state_column";

  private static final String PROPAGATION_MODEL_COLUMN_NAME = "propagation_model_column";

  private LinkedList _comps = null;

  private LinkedList _relations = null;

  private com.zaldetra.sms.beans.mcobject.ISmc _selectedComp = null;

  /**
   * Maps a component UDID to the relationship found for it, or to null when none was found; an
   * entry does not record which mode produced it.
   */
  private Map _smorCache = null;

  private static ResourceBundle
      _bundle = SingletonFactory.getI18NInstance().getResource(
          SERVICE_PANEL_BUNDLE_NAME);

  public SmcRelationshipJTable() {
    super();
    _smorCache = Collections.synchronizedMap(new HashMap());
    _columnNames.addElement(_bundle.getString(COMPONENT_NAME_COLUMN_NAME));

    _columnNames.addElement(_bundle.getString(RELATIONSHIP_DIRECTION_COLUMN_NAME));
    _columnNames.addElement(_bundle.getString(RELATIONSHIP_STATE_COLUMN_NAME));
    _columnNames.addElement(_bundle.getString(RELATIONSHIP_TYPE_COLUMN_NAME));
    _columnNames.addElement(_bundle.getString(PROPAGATION_MODEL_COLUMN_NAME));

    setColumnNames(_columnNames);

    // The renderer is keyed by the localized header text, so it must be the same string added to
    // the column names above.
    registerCustomCellRenderer(_bundle.getString(RELATIONSHIP_STATE_COLUMN_NAME),
        new StateTableCellRenderer());
  }

  /**
   * Returns the SMOComponent at the specified row
   *
   * @param index -
   *          the 0-based index of the row requested
   */
  public SMOComponent getSMOAtRow(int index) {
    // Only a negative index is turned into null; any other index goes straight to the list stored
    // by displayTable.
    if (index > -1) {
      return (SMOComponent) _comps.get(index);
    } else {
      return null;
    }
  }

  public DefaultTableModel getModel() {
    return _model;
  }

  /**
   * Clears the table and its data
   */
  public void clear() {
    super.clear();
    // These are the caller's own lists, stored by reference in displayTable, so clearing them here
    // also empties the lists the caller passed in.
    if (_comps != null) {
      _comps.clear();
      _comps = null;
    }
    if (_relations != null) {
      _relations.clear();
      _relations = null;
    }
    // The state renderer is dropped here and registered anew by displayTable, so until then the
    // state column is not drawn by StateTableCellRenderer.
    deregisterCustomCellRenderer(_bundle.getString(RELATIONSHIP_STATE_COLUMN_NAME));
  }

  public LinkedList getCurrentComponents() {
    LinkedList lst = null;
    if (_comps != null) {
      // A shallow copy, so callers can add or remove entries without changing the list the table
      // indexes rows by.
      lst = (LinkedList) _comps.clone();
    }
    return lst;
  }

  public LinkedList getCurrentRelationships() {
    LinkedList lst = null;
    if (_relations != null) {
      lst = (LinkedList) _relations.clone();
    }
    return lst;
  }

  /**
   * Displays the data. Passing null for comps or relations leaves the table
   * unchanged.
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
    // Either component type is accepted, but null lists or any other kind of selection return
    // without touching the model or the stored lists.
    if ((!(selectedComp instanceof SMOComponent) && !(selectedComp instanceof IMOComponent))
            || comps == null || relations == null) {
      return;
    }
    if (_comps != null) {
      _comps.clear();
      _comps = null;
    }
    if (_relations != null) {
      _relations.clear();
      _relations = null;
    }

    // Cache entries are keyed only by UDID but depend on the selected component and the
    // relationship list, so they are discarded before either is replaced.
    _smorCache.clear();
    registerCustomCellRenderer(_bundle.getString(RELATIONSHIP_STATE_COLUMN_NAME),
        new StateTableCellRenderer());
    _selectedComp = selectedComp;

    _comps = comps;
    _relations = relations;

    int size = _comps.size();
    _model.setRowCount(size);

    String mode;
    SMOComponent smo;
    String smoID;
    for (int i = 0; i < size; i++) {
      smo = (SMOComponent) _comps.get(i);
      smoID = smo.getSlot(Constants.SMO_COMPONENT_MC_UDID_SLOT);
      // Consumer mode is tried first: it matches a relationship whose provider is the selected
      // component and whose consumer is this row's component. If none exists, the row is labelled
      // as provider.
      mode = MODE_PARAM_CONSUMER;
      SMORelationship smRelationship = getRelationship4ProviderID(smoID,
              MODE_PARAM_CONSUMER);
      if (smRelationship == null) {
        mode = MODE_PARAM_PROVIDER;
      }

      // a consumer relationship found above is returned from the cache
      smRelationship = getRelationship4ProviderID(smoID, MODE_PARAM_PROVIDER);
      // Worked case: if the consumer lookup found R, the cache returns R here and the row shows
      // CONSUMER with R's slots. If that lookup cached null, the null entry forces a provider
      // search. A row with no match either way gets no values written by this loop.
      if (smRelationship != null) {
        // Column indexes 0 to 4 follow the order in which the constructor added the column names.
        _model.setValueAt(smo.getSlot(Constants.SMO_COMPONENT_NAME_SLOT), i, 0);
        _model.setValueAt(mode.toUpperCase(), i, 1);

        _model.setValueAt(smRelationship.getSlot(Constants.SMO_RELATIONSHIP_STATE_SLOT),
                i, 2);
        _model.setValueAt(smRelationship.getSlot(Constants.CLASS_SLOT_NAME),
                i, 3);
        _model.setValueAt(smRelationship.getSlot(Constants.SMO_RELATIONSHIP_PROPAGATION_MODEL),
                i, 4);
      }
    }
    _model.fireTableDataChanged();
    revalidate();
  }

  /**
   * Uses the inherited _mode field rather than a parameter. Unlike the two-argument version, it
   * returns a cached null as is, so a UDID that once had no match is not searched again until the
   * cache is cleared.
   */
  public SMORelationship getRelationship4ProviderID(String smoID) {
    SMORelationship smRelationship = null;
    if (_smorCache.containsKey(smoID)) {
      smRelationship = (SMORelationship) _smorCache.get(smoID);
    } else {
      int relationSize = _relations.size();
      SMORelationship temp;
      String providerID;
      String consumerID;
      if (_mode.equals(MODE_PARAM_PROVIDER)) {
        for (int j = 0; j < relationSize; j++) {
          temp = (SMORelationship) _relations.get(j);
          providerID = temp.getSlot(Constants.SMO_RELATIONSHIP_PROVIDER_ID_SLOT);
          consumerID = temp.getSlot(Constants.SMO_RELATIONSHIP_CONSUMER_ID_SLOT);
          if (providerID.equals(smoID) && consumerID.equals(_selectedComp.getId())) {
            smRelationship = temp;
            break;
          }
        }
      } else if (_mode.equals(MODE_PARAM_CONSUMER)) {
        for (int j = 0; j < relationSize; j++) {
          temp = (SMORelationship) _relations.get(j);
          providerID = temp.getSlot(Constants.SMO_RELATIONSHIP_PROVIDER_ID_SLOT);
          consumerID = temp.getSlot(Constants.SMO_RELATIONSHIP_CONSUMER_ID_SLOT);
          if (providerID.equals(_selectedComp.getId()) && consumerID.equals(smoID)) {
            smRelationship = temp;
            break;
          }
        }
      }
      _smorCache.put(smoID, smRelationship);
    }

    return smRelationship;
  }


  /**
   * Provider mode looks for a relationship with smoID as provider and the selected component as
   * consumer, consumer mode swaps the two roles, and any other mode searches nothing. A cached
   * non-null entry is returned whatever mode is asked. A cached null is searched again, and the
   * result, null included, overwrites the entry.
   */
  public SMORelationship getRelationship4ProviderID(String smoID, String mode) {
    SMORelationship smRelationship = null;
    if (_smorCache.containsKey(smoID) && (_smorCache.get(smoID) != null)) {
      smRelationship = (SMORelationship) _smorCache.get(smoID);
    } else {
      int relationSize = _relations.size();
      SMORelationship temp;
      String providerID;
      String consumerID;
      if (mode.equals(MODE_PARAM_PROVIDER)) {
        for (int j = 0; j < relationSize; j++) {
          temp = (SMORelationship) _relations.get(j);
          providerID = temp.getSlot(Constants.SMO_RELATIONSHIP_PROVIDER_ID_SLOT);
          consumerID = temp.getSlot(Constants.SMO_RELATIONSHIP_CONSUMER_ID_SLOT);
          if (providerID.equals(smoID) && consumerID.equals(_selectedComp.getId())) {
            smRelationship = temp;
            break;
          }
        }
      } else if (mode.equals(MODE_PARAM_CONSUMER)) {
        for (int j = 0; j < relationSize; j++) {
          temp = (SMORelationship) _relations.get(j);
          providerID = temp.getSlot(Constants.SMO_RELATIONSHIP_PROVIDER_ID_SLOT);
          consumerID = temp.getSlot(Constants.SMO_RELATIONSHIP_CONSUMER_ID_SLOT);
          if (providerID.equals(_selectedComp.getId()) && consumerID.equals(smoID)) {
            smRelationship = temp;
            break;
          }
        }
      }
      _smorCache.put(smoID, smRelationship);
    }

    return smRelationship;
  }

  protected class StateTableCellRenderer extends DefaultTableCellRenderer {

    /**
     * Theme colours are read once, when the renderer is built; they apply when the relationship
     * has no severity or its severity is STATUS_NONE.
     */
    private Color _selectedBckgrndColor = UIManager.getColor("Table.selectionBackground");

    private Color _selectedForgrndColor = UIManager.getColor("Table.selectionForeground");
    private Color _notSelectedBckgrndColor = UIManager.getColor("Table.textBackground");

    private Color _notSelectedForgrndColor = UIManager.getColor("Table.textForeground");
    
    private Font _boldFont;

    private Font _plainFont;

    public StateTableCellRenderer() {
      Font labelFont = UIManager.getFont("Label.font");
      // Both fonts are one point smaller than the label font; for example, a size of 12 becomes
      // 11.
      _boldFont = labelFont.deriveFont(Font.BOLD, labelFont.getSize2D() - 1);
      _plainFont = labelFont.deriveFont(Font.PLAIN, labelFont.getSize2D() - 1);
    }

    public Component getTableCellRendererComponent(JTable table, Object value,
                                                   boolean isSelected, boolean hasFocus, int row, int column) {
      // A new label is built for every cell painted, so no colour or font carries over from one
      // cell to the next.
      JLabel label = new JLabel();
      label.setFont(_plainFont);
      label.setText((String) value);
      SMOComponent smoc = getSMOAtRow(row);
      // Same consumer-then-provider order as displayTable, so the colour comes from the
      // relationship shown in that row; a non-null match is served from the cache.
      SMORelationship smor = getRelationship4ProviderID(smoc.getSlot(Constants.SMO_COMPONENT_MC_UDID_SLOT), MODE_PARAM_CONSUMER);
      if (smor == null) {
        smor = getRelationship4ProviderID(smoc.getSlot(Constants.SMO_COMPONENT_MC_UDID_SLOT), MODE_PARAM_PROVIDER);
      }

      if (smor != null) {
        // Colour comes from the propagated status slot, not from the state text shown in the cell.
        String status = smor.getSlot(Constants.SMO_RELATIONSHIP_PROPAGATED_STATUS_SLOT);
        Severity sev = SeverityEngine.getInstance().getSeverityForEnum(status);

        Color bckClr = Color.white;
        Color foreClr = Color.black;

        // Selected rows with a severity other than STATUS_NONE get the darker shade of the
        // severity background; otherwise the theme's selection colours apply.
        if (isSelected) {
          if (sev != null &&
                  !sev.getSeverity().equals(Constants.STATUS_NONE)) {
            bckClr = sev.getBackgroundColor().darker();
            foreClr = sev.getForegroundColor();
          }
          else {
            bckClr = _selectedBckgrndColor;
            foreClr = _selectedForgrndColor;
          }
        }
        else {
          if (sev != null &&
                  !sev.getSeverity().equals(Constants.STATUS_NONE)) {
            bckClr = sev.getBackgroundColor();
            foreClr = sev.getForegroundColor();
          }
          else {
            bckClr = _notSelectedBckgrndColor;
            foreClr = _notSelectedForgrndColor;
          }
        }
        label.setBackground(bckClr);
        label.setForeground(foreClr);
        // A JLabel paints no background unless opaque; when no relationship is found this is
        // skipped and the label keeps its default colours.
        label.setOpaque(true);
      }
      return label;
    }
  }
}
