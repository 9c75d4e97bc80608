/*
 * Edits a propagation policy object in a Swing form. Two multi-select lists choose destination
 * names for the all-of and one-of propagation slots, and an optional panel builds a condition from
 * an event slot, an operator and a value. The candidate names come from an asynchronous query for
 * MC_CELL_DIR_COMPONENT objects whose name differs from the current cell and whose type is cell or
 * gateway; the result is cached in _wholeList, and each rebuild re-applies the object's stored
 * selections. A name selected in the all-list cannot stay selected in the one-list: the renderer
 * and the mouse listener take it out again. saveData writes back only after isValidData passes,
 * and populateUIData does nothing until both the cell id and the object are set.
 */
package com.zaldetra.sms.console.components.administration.policyeditor.details;

import com.zaldetra.sms.beans.mcobject.CellNotRegisteredException;
import com.zaldetra.sms.beans.mcobject.DefaultSlotComponent;
import com.zaldetra.sms.beans.mcobject.IMcObject;
import com.zaldetra.sms.beans.mcobject.ISlotComponent;
import com.zaldetra.sms.beans.mcobject.McClass;
import com.zaldetra.sms.beans.mcobject.McKbCache;
import com.zaldetra.sms.beans.mcobject.McModel;
import com.zaldetra.sms.beans.mcobject.McSlot;
import com.zaldetra.sms.beans.mcobject.TypeStructure;
import com.zaldetra.sms.console.beans.slotcondition.SlotCondition;
import com.zaldetra.sms.console.beans.util.gui.SlotComboBox;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.StringUtilities;
import com.zaldetra.sms.util.gui.GridBagPanel;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Data item editor for propagation policy. Cell ID should be set before
 * setMcObject() is called.
 */
public final class EventPropagationPolicyEditor extends BasePolicyEditor
{
	/**
	 * Compared with the edited object's class name in setMcObject, and passed to hasClassSlots to
	 * decide whether the condition panel exists at all.
	 */
	private final String PROPAGATION_POLICY_CLASS = "IM_PROPAGATION_POLICY";
	/**
	 * Class whose objects supply the candidate destination names in queryPropagateToList.
	 */
	private final String MC_CELL_DIR_COMPONENT_CLASS = "MC_CELL_DIR_COMPONENT";
	private final String NAME_SLOT = "name";
	private final String TYPE_SLOT = "type";
	//Slot names
	private final String ALL_OF_PROPAGATION_LIST_SLOT = "all_of_propagation_list";
	/**
	 * Both list slots are read through parseBarocList and written back by
	 * PolicyEditorUtil.createListOfSelectedStrings.
	 */
	private final String ONE_OF_PROPAGATION_LIST_SLOT = "one_of_propagation_list";

	//ok factors
	private final String PROPLIST_NOT_NULL = "proplist_not_null";

	//I18N keys
	private final String PROPAGATE_TO_ALL = getI18NString("propagate_to_all");
	/**
	 * These two hold translated label text, while the _KEY constants below keep the raw keys.
	 */
	private final String PROPAGATE_TO_ONE = getI18NString("propagate_to_one");
	private final String PROPAGATE_TO_ALL_KEY = "propagate_to_all";
	private final String PROPAGATE_TO_ONE_KEY = "propagate_to_one";
	 /**
	  * Message key shown by isValidData when neither list has a selection.
	  */
	 private final String SELECT_PROPAGATION_LIST_ERROR = "select_propagation_list_error";

	//working member variables
	private JLabel _propagateToAllLbl;
	private JLabel _propagateToOneOfLbl;

	/**
	 * Both lists always show the same full set of names; only the selections differ, and each
	 * selection becomes one slot value.
	 */
	private JList _allList;
	private JList _oneList;
	/**
	 * Cached candidate names, null until a query returns at least one object; setCellId discards
	 * it so a new cell is queried again.
	 */
	private List _wholeList = null;

	private final Dimension _scrollerSize = new Dimension(276, 100);
	/**
	 * True from a Ctrl or Shift key press until any key release, on either list.
	 */
	private boolean     _keyPressed;
	private int         _keyCode;
	/**
	 * Last accepted one-list selection, used by the mouse listener to undo a click on a row the
	 * all-list already owns.
	 */
	private int         _prevOneListSelections[];

	// "When" related
	private final String PROPAGATE_ON_DETAILS = "propagate_on_details";
	private final String WHEN_SLOT_SLOT = "when_slot";
	private final String WHEN_OPERATOR_SLOT = "when_operator";
	private final String WHEN_VALUE_SLOT = "when_value";

	private String _strPropagateOnDetails = null;
	private SlotComboBox _whenSlotCombo = null;
	private JComboBox _whenOperatorCombo = null;
	private ISlotComponent _slotValueComponent = null;

	GridBagPanel _propagateDetailsPanel = null;

	/**
	 * The three condition slot names; the policy class must have them for the condition panel to
	 * be built, filled and saved.
	 */
	private ArrayList<String> _whenSlotsToCheck = null;
	/**
	 * Event slots by name, filled in populateWhenSlots and looked up by setOperatorsCombo and
	 * setSlotValueComponent for the selected slot.
	 */
	Map<String, McSlot> _mapSlotNameAndMcSlotObject = null;

	public EventPropagationPolicyEditor()
	{
		_strHelpId = "Event_Propagation_Policy_Editor";
		_strPropagateOnDetails = getI18NString(PROPAGATE_ON_DETAILS);
		_mapSlotNameAndMcSlotObject = new HashMap<String, McSlot>();
		_whenSlotsToCheck = new ArrayList<String>();
		_whenSlotsToCheck.add(WHEN_SLOT_SLOT);
		_whenSlotsToCheck.add(WHEN_OPERATOR_SLOT);
		_whenSlotsToCheck.add(WHEN_VALUE_SLOT);

		// Builds the widgets first, because populateUIData and changeMode both use them.
		init();
	}

	private void init()
	{
		initUI();
		populateUIData(false);
		changeMode();
	}

	private void initUI() {
		GridBagPanel container = new GridBagPanel();

		_propagateToAllLbl = new JLabel(PROPAGATE_TO_ALL);
		_propagateToOneOfLbl = new JLabel(PROPAGATE_TO_ONE);

		_allList = new JList(new DefaultListModel());
		_allList.setCellRenderer(new PolicyListCellRenderer(this));
		_allList.setName("propagationPolicy_allList");
		_oneList = new JList(new DefaultListModel());
		_oneList.setCellRenderer(new EventPropagationPolicyEditor.MyListCellRenderer(this));
		_oneList.setName("propagationPolicy_oneList");

		// The list selection handler can be used to enable/disable OK button
		ListSelectionListener lsl = new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				// Skips intermediate events fired while a selection is still being dragged, so the
				// OK state is recomputed once per change.
				if (!e.getValueIsAdjusting()) {
					if (isPropagationListEmpty())
						addOkEnableFactor(PROPLIST_NOT_NULL, Boolean.FALSE);
					else
						addOkEnableFactor(PROPLIST_NOT_NULL, Boolean.TRUE);
					fireOkStateChange();

					// A change in the all-list changes which one-list rows are disabled. The
					// repaint re-runs MyListCellRenderer, which may deselect rows, and the
					// resulting one-list selection is then recorded.
					if (e.getSource() == _allList)
					{
						repaint();
						_prevOneListSelections = _oneList.getSelectedIndices();
					}
					else if (e.getSource() == _oneList && (_keyPressed && (_keyCode == KeyEvent.VK_SHIFT)))
					{
						repaint();
						_prevOneListSelections = _oneList.getSelectedIndices();
					}
				}
			}
		};
		_allList.addListSelectionListener(lsl);
		_oneList.addListSelectionListener(lsl);
		KeyListener keyListener = new KeyAdapter()
		{
			public void keyPressed(KeyEvent e)
			{
				_keyCode = e.getKeyCode();
				// Only Ctrl and Shift raise the flag; the plain-click and Ctrl-click handling in
				// the mouse listener depends on it.
				if (_keyCode == KeyEvent.VK_CONTROL || _keyCode == KeyEvent.VK_SHIFT)
				{
					_keyPressed = true;
				}
			}

			public void keyReleased(KeyEvent e)
			{
				_keyPressed = false;
			}
		};
		_allList.addKeyListener(keyListener);
		_oneList.addKeyListener(keyListener);

		MouseListener mouseListenerOne = new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				if (e.getClickCount() >= 1)
				{
					int iOneSelection = _oneList.locationToIndex(e.getPoint());

					// Handles a plain click or a Ctrl-click; a Shift range is handled by the
					// selection listener instead.
					if (!_keyPressed || (_keyPressed && _keyCode == KeyEvent.VK_CONTROL))
					{
						// The clicked row is selected in the all-list, so the click is undone: the
						// previous selection comes back without that row. Example: previous {0,2},
						// all-list holds 1, click on row 1 gives {0,2} again.
						if (_allList.isSelectedIndex(iOneSelection))
						{
							_oneList.clearSelection();
							_oneList.setSelectedIndices(_prevOneListSelections);
							_oneList.removeSelectionInterval(iOneSelection, iOneSelection);
							repaint();
							_prevOneListSelections = _oneList.getSelectedIndices();
						}
						else
						{
							_prevOneListSelections = _oneList.getSelectedIndices();
						}
					}
				}
			}
		};
		_oneList.addMouseListener(mouseListenerOne);

		JScrollPane allListScroller = new JScrollPane(_allList);
		JScrollPane oneListScroller = new JScrollPane(_oneList);

		allListScroller.setPreferredSize(_scrollerSize);
		oneListScroller.setPreferredSize(_scrollerSize);

		_propagateDetailsPanel = new GridBagPanel();
		
		Border border = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), _strPropagateOnDetails);
		_propagateDetailsPanel.setBorder(border);

		_whenSlotCombo = new SlotComboBox();
		_whenSlotCombo.setName("propagationPolicy_whenSlotCombo");
		_whenOperatorCombo = new JComboBox();
		_whenOperatorCombo.setName("propagationPolicy_whenOperatorCombo");
		
		// Grid positions and spans used to place the labels, the list scrollers and the condition
		// panel.
		final int DOUBLE_HEIGHT = 2, TRIPLE_HEIGHT = 3, QUAD_HEIGHT = 4, FIFTH_POS = 5;
		
		// A new slot rebuilds the operator list. Selecting the default operator there fires the
		// operator listener, which rebuilds the value widget.
		_whenSlotCombo.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e){
					setOperatorsCombo();
				}
		});
		
		_whenOperatorCombo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e){
				setSlotValueComponent();
			}
	      });

		
		// Rows already used in the base editor's inner panel; the container goes below them and
		// takes six more rows.
		final int INIT_HEIGHT = getInnerPanelHeight();

		container.addComponent(_propagateToAllLbl, 0, 0);
		container.addComponent(_propagateToOneOfLbl, 0, DOUBLE_HEIGHT);
		container.addComponent(allListScroller, 1, 0, DOUBLE_HEIGHT, TRIPLE_HEIGHT);
		container.addComponent(oneListScroller, 1, DOUBLE_HEIGHT, DOUBLE_HEIGHT, TRIPLE_HEIGHT);
		
		// Without the three condition slots the combos are still created but never shown, and
		// saveData and populateWhenSlots skip them.
		if (hasClassSlots(PROPAGATION_POLICY_CLASS, _whenSlotsToCheck))
		{
			_propagateDetailsPanel.addComponent(_whenSlotCombo.getControl(), 0, 0, DOUBLE_HEIGHT, 1);
			_propagateDetailsPanel.addComponent(_whenOperatorCombo, 0, TRIPLE_HEIGHT, DOUBLE_HEIGHT, 1);
			container.addComponent(_propagateDetailsPanel, FIFTH_POS, 0, QUAD_HEIGHT, 1);
		}
				
		final int HEIGHT = 6;
		getInnerPanel().addComponent(container, INIT_HEIGHT, 0);
		setInnerPanelHeight(INIT_HEIGHT + HEIGHT);
	}

	// Update data items in the member components
	private void populateUIData(boolean forceRefresh) {
		// Guard for construction and for calls made before setCellId and setMcObject; both are
		// needed to read slots and to query.
		if (_cellId == null || _mcObject == null)
			return;
		populatePropagateToLists(forceRefresh);
		populateWhenSlots(forceRefresh);
		repaint();
	}
	
	//Added to populate the drop down which has the event slot names or attributes
	private void populateWhenSlots(boolean bEnableUIComp)
	{
		// Leaves the condition widgets untouched for policy classes without the three condition
		// slots.
		if ((hasClassSlots(PROPAGATION_POLICY_CLASS, _whenSlotsToCheck)) == false)
		{
			return;
		}

		// Names the event class whose slots are offered as condition subjects; without it the
		// combo keeps whatever it held before.
		String selectorClass = _mcObject.getSlotValueByName("selector_class");
		if (selectorClass != null)
		{
			McModel eventModel = PolicyEditorUtil.getEventModel(_mcObject.getCellId());
			if (eventModel != null)
			{
				McClass eventClass = eventModel.getClassByName(selectorClass);
				ArrayList allSlotsList = (ArrayList) eventClass.getSlots();
				for (Iterator<McSlot> itSlots = allSlotsList.iterator(); itSlots.hasNext();) {
					McSlot slot = itSlots.next();
					// List-typed and hidden slots are left out of the combo, but the next line
					// still puts every slot, these included, into the map.
					if (slot.getTypeStructure().equals(TypeStructure.List) || slot.getIsHidden()){
						itSlots.remove();
					}
					_mapSlotNameAndMcSlotObject.put(slot.getName(), slot);
				}
				// An empty-named entry at index 0 stands for "no condition"; setOperatorsCombo and
				// setSlotValueComponent treat an empty slot name as nothing selected.
				McSlot dummySlot = new McSlot("");
				_whenSlotCombo.loadSlots(allSlotsList);
				_whenSlotCombo.insertItemAt(dummySlot, 0);
			}
		}

		String strWhenSlot = getSlotValue(WHEN_SLOT_SLOT);
		String strWhenOperator = getSlotValue(WHEN_OPERATOR_SLOT);
		String strWhenValue = getSlotValue(WHEN_VALUE_SLOT);
		// A stored condition is shown only when the slot and the operator are non-blank and the
		// value is non-null; otherwise the empty entry is chosen.
		if (strWhenSlot == null || strWhenSlot.trim().length() <= 0 || strWhenOperator == null
				|| strWhenOperator.trim().length() <= 0 || strWhenValue == null)
		{
			 _whenSlotCombo.setSelectedIndex(0);
		}
		else
		{
			_whenSlotCombo.setSelectedSlotName(strWhenSlot);
		}
		
		if(strWhenOperator == null || strWhenOperator.trim().length() <= 0)
		{
			_whenOperatorCombo.setSelectedIndex(0);
		}
		else
		{
			// The slot stores the internal operator, but the combo holds translated text, so it is
			// converted with getI18n4Operator; saveData converts it back with getOperator4I18n.
			_whenOperatorCombo.setSelectedItem(SlotCondition.getInstance().getI18n4Operator(strWhenOperator));
		}

		if (strWhenValue != null)
		{
			_slotValueComponent.setValue(strWhenValue);
		}
	}
	
	private void setOperatorsCombo()
	{
		
		// No real slot is chosen (empty combo, no selection, or the empty entry), so the current
		// operator list is kept and reset to its first item, which is the empty entry once a list
		// has been built.
		if ((_whenSlotCombo.getItemCount() <= 0) || (_whenSlotCombo.getSelectedIndex() < 0)
				|| (_whenSlotCombo.getSelectedSlotName() == null)
				|| (_whenSlotCombo.getSelectedSlotName().length() <= 0))
		{
			//Selection is of dummy slot or Not selected or no items in list
			if (_whenOperatorCombo.getItemCount() > 0)
				_whenOperatorCombo.setSelectedIndex(0);
			return;
		}
		else
		{
			_whenOperatorCombo.removeAllItems();
			String strSlot = _whenSlotCombo.getSelectedSlotName();
			McSlot mcSlot = _mapSlotNameAndMcSlotObject.get(strSlot);
			// Offers only the operators that the slot's representation type allows.
			List<String> operators = mcSlot.getRepresentationType().getOperators();

			ArrayList<String> i18nOperators = new ArrayList<String>();
			for (Iterator<String> iter = operators.iterator(); iter.hasNext();)
			{
				String operator = iter.next();
				String strI18N = SlotCondition.getInstance().getI18n4Operator(operator);
				i18nOperators.add(strI18N);
			}

			// Sorts by translated text; the empty entry is added first so that index 0 always
			// means "no operator".
			Collections.sort(i18nOperators);
			//Explicitly add "empty" element
			_whenOperatorCombo.addItem("");
			for (Iterator<String> iter1 = i18nOperators.iterator(); iter1.hasNext();)
			{
				String i18nOperator = iter1.next();
				_whenOperatorCombo.addItem(i18nOperator);

			}

			// Preselects the slot type's default operator, which also builds a matching value
			// widget through the operator listener.
			String defaultOperator = SlotCondition.getInstance().getI18n4Operator(
					mcSlot.getRepresentationType().getDefaultOperator());

			_whenOperatorCombo.setSelectedItem(defaultOperator);

		}
	}
	
	private void setSlotValueComponent()
	{
		// Removes the old value widget before adding a new one, so the panel holds only one at a
		// time.
		if (_slotValueComponent != null)
		{
			_slotValueComponent.destruct();
			_propagateDetailsPanel.remove(_slotValueComponent.getComponent());
		}

		// A placeholder DefaultSlotComponent is used whenever either the slot or the operator is
		// missing or empty.
		if (_whenSlotCombo.getItemCount() <= 0 || _whenSlotCombo.getSelectedIndex() < 0
				|| _whenSlotCombo.getSelectedSlotName() == null || _whenSlotCombo.getSelectedSlotName().length() <= 0
				|| _whenOperatorCombo.getSelectedItem() == null
				|| _whenOperatorCombo.getSelectedItem().toString().length() <= 0)
		{
			// Test elements in combo box, selected null, selected what  is dummy or nothing has been selected
			_slotValueComponent = new DefaultSlotComponent();
		}
		else
		{
			//Get "widget" to edit slot value according to slot value type
			McSlot mcSlot = _mapSlotNameAndMcSlotObject.get(_whenSlotCombo.getSelectedSlotName());
			String operator = (String) _whenOperatorCombo.getSelectedItem();
			// The widget comes from the slot's representation type, the internal operator and the
			// slot's enum type, so for example an enum slot can get a choice of its values.
			_slotValueComponent = McKbCache.getInstance().getSlotValueComponent(mcSlot.getRepresentationType(), 
				SlotCondition.getInstance().getOperator4I18n(operator), mcSlot.getEnumType());
		}
		
		// Fixed size keeps the panel layout stable when the widget type changes.
		_slotValueComponent.getComponent().setPreferredSize(new Dimension(200, 20));

		// Placed at the same grid position each time, replacing the widget removed above.
		_propagateDetailsPanel.addFilledComponent(_slotValueComponent.getComponent(), 0, 5, 2, 1, 2);
		// Refresh the layout after replacing the value component
		_propagateDetailsPanel.revalidate();

	}

	/**
	 * Populates the propagation lists from the slot values of the McObject
	 *
	 * @param forceRefresh
	 *            If this value is true, the whole list is queried again
	 *            even if it was retrieved before
	 */

	private synchronized void populatePropagateToLists(boolean forceRefresh)
	{
		// Both start empty, so a missing slot value gives no selections.
		ArrayList allList = new ArrayList();
		ArrayList oneList = new ArrayList();

		//get propagation list
		String slotVal = getSlotValue(ALL_OF_PROPAGATION_LIST_SLOT);

		if (slotVal != null) {
			// A first element equal to "" is taken to mean the slot held no names, and the parsed
			// list is cleared.
			allList = (ArrayList) StringUtilities.parseBarocList(slotVal);
			if (allList.size() > 0) {
				String test = (String) allList.get(0);
				if (test.equals("")) {
					allList.clear();
				}
			}
		}

		slotVal = getSlotValue(ONE_OF_PROPAGATION_LIST_SLOT);
		if (slotVal != null) {
			oneList = (ArrayList) StringUtilities.parseBarocList(slotVal);
			if (oneList.size() > 0) {
				String test = (String) oneList.get(0);
				if (test.equals("")) {
					oneList.clear();
				}
			}
		}

		// Read-only mode shows just the stored names and never starts a query.
		if (isReadOnlyMode()) {
			PolicyEditorUtil.setListItems(allList, _allList);
			PolicyEditorUtil.setListItems(oneList, _oneList);
			_prevOneListSelections = _oneList.getSelectedIndices();
		} else if (_wholeList != null && !forceRefresh) {
			// Set full list and select the items specified; the two lists are populated independently
			PolicyEditorUtil.setListItems(_wholeList, _allList);
			// Each list gets the full cached set and then selects only the names from its own
			// slot.
			PolicyEditorUtil.selectListItems(allList, _allList);

			PolicyEditorUtil.setListItems(_wholeList, _oneList);
			PolicyEditorUtil.selectListItems(oneList, _oneList);
			// Records the starting selection for the one-list click handling.
			_prevOneListSelections = _oneList.getSelectedIndices();
		} else {
			// Query the class to get the full list
			queryPropagateToList();
		}
	}

	/**
	 * Enables the lists and condition widgets for the current mode, then reloads data; in any mode
	 * other than read-only the names are queried again.
	 */
	protected void changeMode() {
		super.changeMode();

		// Lists are editable in add, copy and edit modes
		boolean addmode = isAddMode();
		boolean copymode = isCopyMode();
		boolean editmode = isEditMode();
		_allList.setEnabled(editmode || addmode || copymode);
		_oneList.setEnabled(editmode || addmode || copymode);

		// Copy mode is left out here, but the selection listener still updates this OK factor in
		// every mode.
		if ((editmode || addmode) && isPropagationListEmpty()) {
			addOkEnableFactor(PROPLIST_NOT_NULL, Boolean.FALSE);
		}

		// load data into values
		// same process for add or edit
		populateUIData(!isReadOnlyMode());

		// Condition widgets follow the same read-only rule as the lists.
		_whenSlotCombo.setEnabled(!isReadOnlyMode());
		_whenOperatorCombo.setEnabled(!isReadOnlyMode());
		if (_slotValueComponent != null)
		{
			_slotValueComponent.getComponent().setEnabled(!isReadOnlyMode());
		}
	}

	/**
	 * Refreshes the widgets only for propagation policy objects; any other class just gets the
	 * base handling.
	 */
	public boolean setMcObject(IMcObject mcObject) {
		boolean success = super.setMcObject(mcObject);
		if (mcObject != null) {
			McClass mcClass = mcObject.getMcClass();
			if (PROPAGATION_POLICY_CLASS.equals(mcClass.getName())) {
				populateUIData(false);
			}
		}

		return success;
	}

	@Override
	public void setCellId(CellIdentifier cellId) {
		// Reference comparison: any different identifier instance drops the cached names, so the
		// next populate queries them again.
		if (_cellId != cellId) {
			// clean up old whole list when cell id changes
			if (_wholeList != null) {
				_wholeList.clear();
				_wholeList = null;
			}
		}

		super.setCellId(cellId);
	}

	/**
	 * Writes both list selections and, where supported, the condition slots to the object, then
	 * lets the base class finish; nothing is written if validation fails.
	 */
	public boolean saveData()
	{
		if (isValidData())
		{
			//set propagation list
			String allPropList = PolicyEditorUtil.createListOfSelectedStrings(_allList);
			_mcObject.setSlotValueByName(ALL_OF_PROPAGATION_LIST_SLOT, allPropList);
			String onePropList = PolicyEditorUtil.createListOfSelectedStrings(_oneList);
			_mcObject.setSlotValueByName(ONE_OF_PROPAGATION_LIST_SLOT, onePropList);

			if (hasClassSlots(PROPAGATION_POLICY_CLASS, _whenSlotsToCheck))
			{
				String strWhenSlot = _whenSlotCombo.getSelectedSlotName();
				Object selectedOperator = _whenOperatorCombo.getSelectedItem();
				// The combo holds translated text, so it is mapped back to the internal operator
				// before it is stored.
				String strWhenOperator = (selectedOperator == null) ? null
						: SlotCondition.getInstance().getOperator4I18n(selectedOperator.toString());
				String strWhenValue = (_slotValueComponent == null) ? null : _slotValueComponent.getValue();
				
				// With both slot and operator present, all three condition slots are written; the
				// value is null when there is no value widget.
				if (strWhenSlot != null && strWhenSlot.trim().length() > 0 && strWhenOperator != null
						&& strWhenOperator.trim().length() > 0)
				{				  
					_mcObject.setSlotValueByName(WHEN_SLOT_SLOT, strWhenSlot);
					_mcObject.setSlotValueByName(WHEN_OPERATOR_SLOT, strWhenOperator);
					_mcObject.setSlotValueByName(WHEN_VALUE_SLOT, strWhenValue);

				}
				else if (strWhenSlot == null || strWhenSlot.trim().isEmpty() || strWhenOperator == null
						|| strWhenOperator.trim().isEmpty())
				{
					// Without a complete slot and operator, all three condition slots are cleared
					// together, so no half-formed condition remains.
					_mcObject.setSlotValueByName(WHEN_SLOT_SLOT, "");
					_mcObject.setSlotValueByName(WHEN_OPERATOR_SLOT, "");
					_mcObject.setSlotValueByName(WHEN_VALUE_SLOT, "");
				}
			}

			return super.saveData();
		}
		return false;
	}

	/**
	 * Adds one check to the base validation: at least one name must be selected in either list,
	 * otherwise an error is shown and false returned.
	 */
	public boolean isValidData() {
		boolean result = super.isValidData();

		if (result) {
			// Check if list is empty
			result = !isPropagationListEmpty();
			if (!result) {
				 PolicyEditorUtil.showError(SELECT_PROPAGATION_LIST_ERROR, this);
			}
		}

		return result;
	}

	private boolean isPropagationListEmpty()
	{
		// True only when both lists have no selection.
		return _allList.isSelectionEmpty() && _oneList.isSelectionEmpty();
	}

	private void queryPropagateToList()
	{
		McClass propagateToClass = null;
		try
		{
			// Query mc_cell_dir_component class to get names
			McModel model = McKbCache.getInstance().getModel(_cellId, (byte) 1);
			propagateToClass = model.getClassByName(MC_CELL_DIR_COMPONENT_CLASS);
		}
		catch (CellNotRegisteredException e)
		{
			System.out.println("CellNotRegisteredException");
			e.printStackTrace();
		}
		if (propagateToClass != null)
		{
			String[] slotNames = { NAME_SLOT, TYPE_SLOT};
			// For a cell with identifier X the condition is ($THIS.name != quoted X) AND
			// (($THIS.type == 'cell') OR ($THIS.type == 'gateway')), which leaves the current cell
			// out of its own targets.
			String condition = "(" + "$THIS." + NAME_SLOT + " != " +
					StringUtilities.quote4Baroc(_cellId.getIdentifier()) + ") AND (" + "($THIS." + TYPE_SLOT + " == 'cell') OR (" + 
							"$THIS." + TYPE_SLOT + " == 'gateway'))";
			QueryMgr queryMgr = new QueryMgr(_cellId, propagateToClass, slotNames, condition);
			PropagatePolicyQueryConsumer queryConsumer = new PropagatePolicyQueryConsumer(queryMgr);
			// The consumer is registered before select, so it is in place for the completion event
			// however soon that event arrives.
			_busCoord.addConsumer(queryConsumer, "querymgr_get_done");
			queryMgr.select();
		}
	}

	// Query consumer nested class
	private final class PropagatePolicyQueryConsumer implements ICBDataConsumer
	{
		/**
		 * Used to ignore completion events that come from other queries.
		 */
		private final QueryMgr _queryMgr;

		public PropagatePolicyQueryConsumer(QueryMgr queryMgr)
		{
			_queryMgr = queryMgr;
		}

		/**
		 * Fills the name cache from the query result and rebuilds the lists through the cached
		 * path, since forceRefresh is false; an empty or null result leaves the cache and the
		 * lists unchanged. Either way the consumer unregisters itself, so it handles only one
		 * completion.
		 */
		@SuppressWarnings("unchecked")
		public void dataAvailable(IComponentBusEvent cbe) {
			// Ignore if not from self
			if (cbe.getSource() != _queryMgr)
				return;

			List objList = _queryMgr.getQueryObjects();

			if (objList != null && !objList.isEmpty())
			{
				_wholeList = new ArrayList(objList.size());
				Iterator iter = objList.iterator();
				while (iter.hasNext())
				{
					QueryObject queryObj = (QueryObject) iter.next();
					_wholeList.add(queryObj.getSlotValueByName(NAME_SLOT));
				}

				populatePropagateToLists(false);
			}

			// Remove consumer
			_busCoord.removeConsumer(this);
		}
	}

	/**
	 * Renderer for the one-list that draws rows selected in the all-list as disabled and deselects
	 * them while painting, so a name cannot be in both selections.
	 */
	private class MyListCellRenderer extends PolicyListCellRenderer
	{
		public MyListCellRenderer(BasePolicyEditor baseEditor)
		{
			super(baseEditor);
		}

		@Override
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
		{

			super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

			if (_allList.isSelectedIndex(index))
			{
				if (isSelected)
				{
					// Changing the selection here fires the selection listener again; this is how
					// a row newly chosen in the all-list leaves the one-list after the repaint.
					list.removeSelectionInterval(index, index);
				}
				setEnabled(false);
			}
			else
			{
				setEnabled(true);
			}

			return this;
		}
	}

	/**
	 * Removes every selection, key and mouse listener currently registered on the two lists before
	 * the base cleanup runs.
	 */
	public void destruct()
	{
		ListSelectionListener lsAll[] = _allList.getListSelectionListeners();
		for (int i = 0; i < lsAll.length; i++)
		{
			_allList.removeListSelectionListener(lsAll[i]);
		}

		ListSelectionListener lsOne[] = _oneList.getListSelectionListeners();
		for (int i = 0; i < lsOne.length; i++)
		{
			_oneList.removeListSelectionListener(lsOne[i]);
		}

		KeyListener klAll[] = _allList.getKeyListeners();
		for (int i = 0; i < klAll.length; i++)
		{
			_allList.removeKeyListener(klAll[i]);
		}

		KeyListener klOne[] = _oneList.getKeyListeners();
		for (int i = 0; i < klOne.length; i++)
		{
			_oneList.removeKeyListener(klOne[i]);
		}

		MouseListener ml[] = _oneList.getMouseListeners();
		for (int i = 0; i < ml.length; i++)
		{
			_oneList.removeMouseListener(ml[i]);
		}

		super.destruct();
	}
}
