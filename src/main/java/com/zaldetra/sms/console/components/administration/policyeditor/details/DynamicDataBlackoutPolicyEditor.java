/*
 * Blackout variant of the dynamic data policy editor. Its constructor retargets the base class's
 * protected settings (help id, match table class, tag prefix, localized file types, description
 * key), then builds the layout, loads data and applies the mode. An inner mediator runs a two-list
 * panel of available and chosen match fields. It reads and writes the match_fields slot and
 * reports a "match_list_not_empty" factor to the editor's OK state.
 */
package com.zaldetra.sms.console.components.administration.policyeditor.details;

import com.zaldetra.sms.beans.dualselectionlist.BiListPanel;
import com.zaldetra.sms.beans.mcobject.IMcClass;
import com.zaldetra.sms.beans.mcobject.IMcObject;
import com.zaldetra.sms.beans.mcobject.McClass;
import com.zaldetra.sms.util.StringUtilities;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.Vector;

public class DynamicDataBlackoutPolicyEditor extends DynamicDataPolicyEditor {
	
	private final String MATCH_FIELDS_DESCRIPTION_BLACKOUT_KEY	=  "match_fields_description_blackout";
	private final String BLACKOUT_MATCH_TABLE 					= "DDBL_MATCH_TABLE";	
	private final String BLACKOUT_TAG_PREFIX					= "blackout-tag_";
	private final String [] KEY_PMEP_BLACKOUT_FILE_TYPES 		= { "blackout", "blackout.csv" };
	
	public DynamicDataBlackoutPolicyEditor() {
		super();		
		_strHelpId = "DynamicDataBlackoutPolicyEditor";
		BASE_MATCH_TABLE_CLASS 		= BLACKOUT_MATCH_TABLE;
		MATCH_TABLE_TAG_PREFIX 		= BLACKOUT_TAG_PREFIX;
		
		// Each key is translated in order, so the two keys become a two-entry array of localized
		// names that replaces PMEP_FILE_TYPES.
		String [] blackoutFileTypes = new String[KEY_PMEP_BLACKOUT_FILE_TYPES.length];
		for (int i = 0; i < KEY_PMEP_BLACKOUT_FILE_TYPES.length; i++)
			blackoutFileTypes[i] = getI18NString(KEY_PMEP_BLACKOUT_FILE_TYPES[i]);		
		PMEP_FILE_TYPES = blackoutFileTypes;		
		
		MATCH_FIELDS_DESCRIPTION_KEY	=  MATCH_FIELDS_DESCRIPTION_BLACKOUT_KEY;
		
		// These calls come after the field assignments above, so they run with the blackout
		// values.
		initUI();
		populateUIData(false);
		changeMode();
	}
	private void initUI() {		
		// match fields panel
		if (_listPanelEditMediator == null)
			_listPanelEditMediator = new MatchFieldsEditMediator();
			
		{
			// Row 2 of _matchFieldsPanel holds the dual list, stretched horizontally and weighted
			// 0.6 vertically. Row 3 below it holds the tracing checkbox at its natural size.
			int row = 2, col = 0;
			_matchFieldsPanel.add(_listPanelEditMediator.getListPanel(),
					new GridBagConstraints(col, row, 1, 1, 0.0, 0.6,
							GridBagConstraints.WEST,
							GridBagConstraints.HORIZONTAL, new Insets(2, 5, 2,
									5), 0, 0));
		}
		// match tracing check box panel
		{
			int row = 3, col = 0;
			_matchFieldsPanel.add(matchTracingChkPanel,
					new GridBagConstraints(col, row, 1, 1, 0.0, 0.0,
							GridBagConstraints.WEST,
							GridBagConstraints.NONE,							
							new Insets(2, 5, 2, 5), 0, 0));
		}
		
	}
	
	protected void loadPMEPInfo() {
		// Uses the last entry of both PMEP arrays: if KEY_PMEP_FILES has 3 entries, index 2 is
		// passed, with null as the third argument.
		populatePMEPInfo( _pmepEventClass[KEY_PMEP_FILES.length-1], _pmepMatchFields[KEY_PMEP_FILES.length-1], null);
	}
	
	////////////////////////////////////////////////////////////////////////////
	///////////////////Inner Classes/////////////////////////////
	////////////////////////////////////////////////////////////////////////////
	
	private final class MatchFieldsEditMediator extends ListPanelEditMediator {
		
		public MatchFieldsEditMediator() {
			super();
		}

		protected void initUI() {
			// Both lists start empty; fillUpSlots fills them once a class is known.
			_listPanel = new BiListPanel(new Vector(), new Vector(), false);			
			((BiListPanel) _listPanel).getMasterList().setListLabel(
					AVAILABLE_EVENT_FIELDS);								
			((BiListPanel) _listPanel).getSubList().setListLabel(
					MATCH_EVENT_FIELDS);
		}		
		protected void fillUpSlots(IMcClass mcClass, boolean classChange) {
			setSlots(mcClass);

			// A copy of the slots from setSlots, so the list data never shares the _slots vector.
			Vector available = new Vector(_slots);
			String match_fields 	= DynamicDataBlackoutPolicyEditor.this.getSlotValue("match_fields");
			Vector matchFieldsVector = null;
			if ( !(match_fields == null || match_fields.equals("")) ) {
				matchFieldsVector = new Vector(StringUtilities
						.parseList(match_fields));
			}
			// Without a class change, the stored match_fields slot decides the selection. After a
			// class change, the currently chosen list, passed through translateSlots with true, is
			// carried over instead.
			Vector selected = !classChange ? matchFieldsVector
					: translateSlots(((BiListPanel) _listPanel).getSubList()
							.getListData(), true);
			// A null selection becomes empty. Otherwise retainAll drops fields the class lacks: a
			// selection of [a, b, z] against slots [a, b, c] leaves [a, b].
			if (selected == null) {
				selected = new Vector();
			} else {
				selected.retainAll(available);
			}
			fillUpListPanel(available, selected, null);
		}
		
		// Populate the list from the given match fields.
		protected void fillUpSlots(IMcClass mcClass, String matchFields,
				String outputFields) {
			// Same filtering as the other overload, but the selection is parsed from the
			// matchFields argument instead of the slot.
			setSlots(mcClass);

			Vector available = new Vector(_slots);
			Vector selected = null;
			if ( !(matchFields == null || matchFields.equals("")) ) {
				selected = new Vector(StringUtilities
						.parseList(matchFields));
			}

			if (selected == null) {
				selected = new Vector();
			} else {
				selected.retainAll(available);
			}
			fillUpListPanel(available, selected, null);
			
		}

		private void fillUpListPanel(Vector available, Vector selectedMatch,
				Vector selectedOutput) {
			// Both vectors are translated before display; saveData calls translateSlots with true
			// on the chosen list before writing it.
			available = translateSlots(available);
			selectedMatch = translateSlots(selectedMatch);

			((BiListPanel)_listPanel).getMasterList().setListData(available);
			((BiListPanel)_listPanel).getSubList().setListData(selectedMatch);			
			// Every refill recomputes the OK factor and fires both the OK-state and change events,
			// just as modelChanged does.
			setOkStateForMatchList();
			DynamicDataBlackoutPolicyEditor.this.fireOkStateChange();
			fireIsChangeEvent(true);
		}

		protected void addListeners() {
			((BiListPanel)_listPanel).getSubList().addModelChangeListener(this);		
		}
		
		public void removeListeners() {
			((BiListPanel)_listPanel).getSubList().removeModelChangeListener(this);
		}

		public void modelChanged() {
			setOkStateForMatchList();
			DynamicDataBlackoutPolicyEditor.this.fireOkStateChange();
			fireIsChangeEvent(true);

		}

		/**
		 * The factor is TRUE for one or more chosen fields and FALSE for none.
		 */
		protected void setOkStateForMatchList() {
			int size = ((BiListPanel)_listPanel).getSubList().getListData().size();
			if (size > 0)
				DynamicDataBlackoutPolicyEditor.this.addOkEnableFactor("match_list_not_empty", Boolean.TRUE);
			else
				DynamicDataBlackoutPolicyEditor.this.addOkEnableFactor("match_list_not_empty", Boolean.FALSE);
		}

		protected void fireIsChangeEvent(boolean isChanged) {
			super.fireIsChangeEvent(isChanged);

		}

		public final void changeMode() {
			// Both lists follow the editor's read-only flag, while disableListPanel turns them off
			// whatever the mode.
			boolean readOnlyMode = DynamicDataBlackoutPolicyEditor.this.isReadOnlyMode();

			((BiListPanel)_listPanel).getMasterList().listEnabled(!readOnlyMode);
			((BiListPanel)_listPanel).getSubList().listEnabled(!readOnlyMode);
		}

		public final void disableListPanel() {
			((BiListPanel)_listPanel).getMasterList().listEnabled(false);
			((BiListPanel)_listPanel).getSubList().listEnabled(false);
		}

		/**
		 * Rejects null. Otherwise it stores the object on the outer editor, which is the object
		 * that saveData writes to.
		 */
		public final boolean setMcObject(IMcObject mcObject) {
			if (mcObject == null)
				return false;
			DynamicDataBlackoutPolicyEditor.this._mcObject = mcObject;
			
			McClass mcClass = mcObject.getMcClass();

			if ("IM_DDBL_POLICY".equals(mcClass.getName())) {				
				DynamicDataBlackoutPolicyEditor.this.getSlotValue("match_fields");		
			}

			return true;
		}

		public final boolean saveData() {
			// grab match fields from the corresponding list panel.
			Vector matchVector = ((BiListPanel)_listPanel).getSubList().getListData();

			matchVector = translateSlots(matchVector, true);

			String matchFields 		= StringUtilities.formatList(matchVector);
			DynamicDataBlackoutPolicyEditor.this._mcObject.setSlotValueByName("match_fields", matchFields);
			return true;
		}

		protected final void cacheSlots() {
			// Snapshots both lists' data so that refillSlots can put it back later.
			BiListPanel biListPanel = (BiListPanel) _listPanel;
			_available = biListPanel.getMasterList().getListData();
			_selectedMatch = biListPanel.getSubList().getListData();
		}

		protected final void refillSlots() {
			BiListPanel biListPanel = (BiListPanel) _listPanel;
			biListPanel.getMasterList().setListData(_available);
			biListPanel.getSubList().setListData(_selectedMatch);
			// Recomputes the OK factor and fires the change events so they match the restored
			// lists.
			modelChanged();
		}

	}

	public void destruct() {
		// The sub-list listener is removed before the mediator reference is dropped, then the base
		// cleanup runs.
		if (_listPanelEditMediator != null) {
			_listPanelEditMediator.removeListeners();		
		}
		_listPanelEditMediator = null;
		
		super.destruct();
	}

}
