package com.zaldetra.sms.console.components.administration.centraladmin.console.provider;

import com.zaldetra.sms.beans.mcobject.ISmc;
import com.zaldetra.sms.console.beans.severityengine.SeverityEngine;
import com.zaldetra.sms.console.beans.common.Constants;
import com.zaldetra.sms.console.components.administration.centraladmin.console.IMOComponent;
import com.zaldetra.sms.console.components.administration.centraladmin.console.IMORelationship;
import com.zaldetra.sms.console.components.administration.centraladmin.console.SingletonFactory;
import com.zaldetra.sms.console.components.administration.centraladmin.console.util.AbstractSmcJTable;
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

/**
 * Table for displaying the list of provider/consumer relationships represented
 * by an OLAS IMO component.
 * <p>
 * <b>Important:</b> Due to the default rendering that this table performs, it cannot be used
 * with a restrictive column display, for example:
 * <br>
 * <code>
 *  // Don't do something like this, or the rendering may fail.
 *  //table.setColumnNames();
 * </code>
 * 
 */

public class ImcRelationshipJTable extends AbstractSmcJTable {

	// Operating modes:
	private static final String MODE_PARAM_PROVIDER = "provider";
	private static final String MODE_PARAM_CONSUMER = "consumer";
	private static final String DEFAULT_MODE = MODE_PARAM_PROVIDER;

	private static final String SERVICE_PANEL_BUNDLE_NAME = "centraladmin_smcrelntbl";
	private static final String COMPONENT_NAME_COLUMN_NAME = "component_name_column";
	private static final String RELATIONSHIP_TYPE_COLUMN_NAME = "relationship_type_column";
	private static final String RELATIONSHIP_STATE_COLUMN_NAME = "relationship_state_column";
	private static final String PROPAGATION_MODEL_COLUMN_NAME = "propagation_model_column";

	// Maintain comps/relation instances so that this table *knows* which 
	// relationship instance a particular row in the table was derived from:
	private LinkedList _comps = null;
	private LinkedList _relations = null;

	// The component instance for which this table's relationship instances 
	// were retrieved/derived:
	private ISmc _selectedComp = null;

	// Map for caching proivder/relation matchings for later reference:
	private Map _smorCache = null;

	private static ResourceBundle _bundle = SingletonFactory.getI18NInstance()
			.getResource(SERVICE_PANEL_BUNDLE_NAME);

	/**
	 * Default Constructor
	 */
	public ImcRelationshipJTable() {
		// The cache also stores null for IDs with no matching relationship, so lookups test
		// containsKey rather than relying on a null get.
		_smorCache = Collections.synchronizedMap(new HashMap());
		_columnNames.addElement(_bundle.getString(COMPONENT_NAME_COLUMN_NAME));
		_columnNames.addElement(_bundle.getString(RELATIONSHIP_STATE_COLUMN_NAME));
		_columnNames.addElement(_bundle.getString(RELATIONSHIP_TYPE_COLUMN_NAME));
		_columnNames.addElement(_bundle.getString(PROPAGATION_MODEL_COLUMN_NAME));
		setColumnNames(_columnNames);
		// The renderer is keyed by the localized column name, so this must be the same bundle
		// string used for the state column above.
		registerCustomCellRenderer(_bundle.getString(RELATIONSHIP_STATE_COLUMN_NAME),new StateTableCellRenderer());
	}

    @Override
    public IMOComponent getSMOAtRow(int row) {
		// A negative row, as when nothing is selected, gives null; any other row must lie within
		// the current component list.
		if (row > -1) {
			return (IMOComponent) _comps.get(row);
		}
		return null;
	}

	// TODO: in order to be better "encapsulated" this class should
	// know about the ISmo instances that are associated with a given row in
	// the table: this way if there are two columns, A & B, where A is sorted
	// and B isn't then if the user clicks a row, we know which relationship
	// instance is the proper one to display, as opposed to going from the
	// bottom up

	// Note also that this data model should bind the consumer/provider SMO
	// instances
	// that are actually adjacent.
	
	/**
	 * Clear the contents of the table.
	 * <p>
	 * <b><font color="red">RFE</font>:</b> RFE: Should ensure memory leaks are
	 * getting cleared here: objects specific to this container instance (i.e.,
	 * no longer required) should be explicitly nulled...
	 * 
	 */

	public void clear() {
		super.clear();
		if (_comps != null) {
			_comps.clear();
			_comps = null;
		}
		if (_relations != null) {
			_relations.clear();
			_relations = null;
		}
	}

	/**
	 * Accessor for the list of component instances that are represented by this
	 * object
	 * 
	 * @return list of components from which this table's relationship
	 *         instances were derived.
	 */
	public LinkedList getCurrentComponents() {
		LinkedList lst = null;
		if (_comps != null) {
			lst = (LinkedList) _comps.clone();
		}
		return lst;
	}

	/**
	 * Accessor for the list of relationship instances that are represented by
	 * this object
	 * 
	 * @return list of relationships that are represented in this table
	 */
	public LinkedList getCurrentRelationships() {
		LinkedList lst = null;
		if (_relations != null) {
			lst = (LinkedList) _relations.clone();
		}
		return lst;
	}

	public void displayTable(ISmc selectedComp, LinkedList comps,
			LinkedList relations) {
		// Rejected input returns without touching the table, so the previous rows and lists stay
		// displayed.
		if (!(selectedComp instanceof IMOComponent) || comps == null
				|| relations == null) {
			return;
		}

		// Attempt to clear contents before allocating the new one:
		if (_comps != null) {
			_comps.clear();
			_comps = null;
		}
		if (_relations != null) {
			_relations.clear();
			_relations = null;
		}
		// Cached matches depend on the previous selected component, relations and mode, so they
		// must be dropped before the new data is read.
		_smorCache.clear();

		_selectedComp = selectedComp;

		// The lists are kept as passed, not copied, so a later clear() or displayTable() call
		// empties the caller's lists as well.
		_comps = comps;
		_relations = relations;
		int i = 0;

		// Now query the relationships and for each SMO, select out the
		// correct relationship and render the data:
		int size = _comps.size();

		// Set the number of rows in the table model/data structure:
		_model.setRowCount(size);

		while (i < size) {
			IMOComponent smo = (IMOComponent) _comps.get(i);
			String smoID = smo.getSlot(Constants.SMO_COMPONENT_MC_UDID_SLOT);
			// Rows are matched by the component's UDID slot; a row with no matching relationship
			// keeps its cells unset.
			IMORelationship smRelationship = getRelationship4ProviderID(smoID);
			if (smRelationship != null) {
				// Column indexes follow the constructor's order: name 0, state 1, type 2,
				// propagation model 3. Reordering the names there requires changing these indexes.
				_model.setValueAt(smo.getSlot(Constants.SMO_COMPONENT_NAME_SLOT), i, 0);
				_model.setValueAt(smRelationship.getSlot(Constants.SMO_RELATIONSHIP_STATE_SLOT), i, 1);
				_model.setValueAt(smRelationship.getSlot(Constants.CLASS_SLOT_NAME), i, 2);
				_model.setValueAt(smRelationship.getSlot(Constants.SMO_RELATIONSHIP_PROPAGATION_MODEL), i, 3);
			}

			i++;
		}
		// Firing once after all cells are set lets the view repaint the whole table in one pass.
		_model.fireTableDataChanged();
		revalidate();
	}

	/**
	 * Correlate the consumer/provider SMO IDs in a given relationship instance.
	 * 
	 * @param smoID
	 *            the consumer/provider SMO ID for which the adjacent
	 *            relationship instance is being sought
	 * @return the relationship instance that "connects" the current component
	 *         instance to a particular provider/consumer
	 */
	private IMORelationship getRelationship4ProviderID(String smoID) {
		IMORelationship smRelationship = null;
		if (_smorCache.containsKey(smoID)) {
			smRelationship = (IMORelationship) _smorCache.get(smoID);
		} else {
			int relationSize = _relations.size();
	
			// In provider mode the row component must be the provider and the selected component
			// the consumer; consumer mode reverses the roles. Any other mode finds nothing and
			// caches null.
			if (_mode.equals(MODE_PARAM_PROVIDER)) {
				for (int j = 0; j < relationSize; j++) {
					IMORelationship temp = (IMORelationship) _relations.get(j);
					String providerID = temp.getSlot(Constants.SMO_RELATIONSHIP_PROVIDER_ID_SLOT);
					String consumerID = temp.getSlot(Constants.SMO_RELATIONSHIP_CONSUMER_ID_SLOT);

					// The first matching relationship wins; later duplicates for the same pair are
					// ignored.
					if (providerID.equals(smoID) && consumerID.equals(_selectedComp.getId())) {
						smRelationship = temp;
						break;
					}
				}
			} else if (_mode.equals(MODE_PARAM_CONSUMER)) {
				for (int j = 0; j < relationSize; j++) {
					IMORelationship temp = (IMORelationship) _relations.get(j);
					String providerID = temp.getSlot(Constants.SMO_RELATIONSHIP_PROVIDER_ID_SLOT);
					String consumerID = temp.getSlot(Constants.SMO_RELATIONSHIP_CONSUMER_ID_SLOT);

					if (providerID.equals(_selectedComp.getId()) && consumerID.equals(smoID)) {
						smRelationship = temp;
						break;
					}
				}
			}
			// Misses are cached too, so a missing relationship is not rescanned on every repaint.
			_smorCache.put(smoID, smRelationship);
		}
		return smRelationship;
	}
	

	/**
	 * Renders the JLabel in the State column, colored by the severity of the
	 * relationship's propagated status.
	 */
	protected class StateTableCellRenderer extends DefaultTableCellRenderer {

		private Color _selectedBckgrndColor = null;
		private Color _selectedForgrndColor = null;
		private Color _notSelectedBckgrndColor = null;
		private Color _notSelectedForgrndColor = null;
		
		private Font _boldFont = null;
		private Font _plainFont = null;

		/**
		 * Constructor.
		 */
		public StateTableCellRenderer() {
			// Set the colors for the cell according to what the L&F says, not hardcoded
			// in here!
			_selectedBckgrndColor = UIManager.getColor("Table.selectionBackground");
			_selectedForgrndColor = UIManager.getColor("Table.selectionForeground");
			_notSelectedBckgrndColor = UIManager.getColor("Table.textBackground");
			_notSelectedForgrndColor = UIManager.getColor("Table.textForeground");
			
			Font labelFont = UIManager.getFont("Label.font");
			// Both fonts are one point smaller than the look-and-feel label font, for example 12pt
			// becomes 11pt.
			_boldFont = labelFont.deriveFont(Font.BOLD,(labelFont.getSize2D() - 1.0f));
			_plainFont = labelFont.deriveFont(Font.PLAIN, (labelFont.getSize2D() - 1.0f));
			
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable,
		 *      java.lang.Object, boolean, boolean, int, int)
		 */
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			JLabel label = new JLabel();
			label.setFont(_plainFont);
			label.setText((String) value);

			IMOComponent smoc = getSMOAtRow(row);
			// This runs for every painted state cell; the cache keeps it from scanning all
			// relations each time.
			IMORelationship smor = getRelationship4ProviderID(smoc.getSlot(Constants.SMO_COMPONENT_MC_UDID_SLOT));

			// Look up the severity for the relationship's propagated status;
			// rows without a matching relationship have no severity.
			Severity sev = null;
			if (smor != null) {
				String status = smor.getSlot(Constants.SMO_RELATIONSHIP_PROPAGATED_STATUS_SLOT);
				sev = SeverityEngine.getInstance().getSeverityForEnum(status);
			}

			// Get the colors & fonts from the severity object. If we don't
			// find a severity then we'll use the table's/label/selected
			// color scheme.
			Color bckClr = Color.white;
			Color foreClr = Color.black;
			// In both branches the "none" severity is treated like having no severity, so such
			// rows use the look-and-feel colors.
			if (isSelected) {
				// Without a severity, or with the "none" severity, use the
				// L&F selection colors; otherwise darken the severity
				// background to show the selection:
				if (sev == null || sev.getSeverity().equals(Constants.STATUS_NONE)) {
					bckClr = _selectedBckgrndColor;
					foreClr = _selectedForgrndColor;
				} else {
					// Darkening keeps the severity color recognizable while still marking the row
					// as selected.
					bckClr = sev.getBackgroundColor().darker();
					foreClr = sev.getForegroundColor();
				}
			} else {
				if (sev != null && !sev.getSeverity().equals(Constants.STATUS_NONE)) {
					bckClr = sev.getBackgroundColor();
					foreClr = sev.getForegroundColor();
				} else {
					bckClr = _notSelectedBckgrndColor;
					foreClr = _notSelectedForgrndColor;
				}
			}
			label.setBackground(bckClr);
			label.setForeground(foreClr);
			// A JLabel is transparent by default, so without this the background color would not
			// be painted.
			label.setOpaque(true);
			return label;
		}
	}
}
