/*
 * Presents an event selection criterion as a read-only description, with a button that opens a
 * shared EcfEditor to create or change it. setMcObject loads the criterion, its selector class and
 * its description from slots of a policy object. The editor's callback stores the new criterion
 * and description and refreshes the text, and saveData writes both back into the slots whose names
 * the constructor received. The button is enabled or disabled from the container's read-only state
 * through changeMode, and it stays disabled while the editor is open.
 */
package com.zaldetra.sms.console.components.administration.policyeditor.details;

import com.zaldetra.sms.beans.mcobject.CellNotRegisteredException;
import com.zaldetra.sms.beans.mcobject.IMcClass;
import com.zaldetra.sms.beans.mcobject.IMcObject;
import com.zaldetra.sms.beans.mcobject.McKbCache;
import com.zaldetra.sms.beans.mcobject.McModel;
import com.zaldetra.sms.console.beans.ecfeditor.EcfEditor;
import com.zaldetra.sms.console.beans.ecfeditor.IECFCriteriaResult;
import com.zaldetra.sms.console.components.administration.SingletonFactory;
import com.zaldetra.sms.console.framework.implementation.Framework;
import com.zaldetra.sms.util.gui.GridBagPanel;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;

/**
 *  ECF and Event selection panel in PolicyEditor
 *  
 */
public class InvokeQueryPanel extends GridBagPanel implements ActionListener {
	// ************************************************
	// Widgets
	private JButton _editEventSelection;
	private JLabel _closesEventsName;
	private JTextArea _valueQueryDescription;
	private BasePolicyEditor _container;
	private McModel _mcModel;
	private EcfEditor _ecfEditor = null;
	private String _ecfClass = null;
	private String _ecfDescription = null;
	/**
	 * Raw criterion text, shown in place of the description when the description is null or blank,
	 * and passed to the editor when it is not empty.
	 */
	private String _ecf = null; // data used behind the description

	// ************************************************
	// Variables
	private int _panelHeight = 0; // based on the number of components shown on
									// the panel
	private int _panelWidth = 0;
	private final String EDIT_EVENT_SELECTION;
	private final String EMPTY_STRING;
	private final String INVOKE_QUERY_ACTION = "InvokeQuery";
	private final String SELECTOR_CLASS_SLOT = "selector_class";
	private final String EVENT_CLASS = "EVENT"; 
	/**
	 * Not final because the constructor swaps it to "$CLOSE_EV" when the criterion slot is
	 * "closed_events".
	 */
	private String PRIMARY_CLASS_VAR = "$EVNT";
	private final String SECONDARY_CLASS_VAR = "$EV";
	private final String ecf_slot_name;
	private final String ecf_description_slot_name;
	private String mode = IPolicyAccess.READ_ONLY_ACCESS;

	// ************************************************
	// Constructor
	public InvokeQueryPanel(BasePolicyEditor editor, String ecf_slot_name,
			String ecf_description_slot_name) {
		_container = editor;
		// These strings come from the container, so _container must be assigned first; init() runs
		// last because initUI reads EDIT_EVENT_SELECTION and changeMode reads the container.
		EDIT_EVENT_SELECTION = getI18NString("edit_event_selection");
		EMPTY_STRING = getI18NString("empty_string");
		this.ecf_slot_name = ecf_slot_name;
		this.ecf_description_slot_name = ecf_description_slot_name;
		if (ecf_slot_name.equals("closed_events")) {
			PRIMARY_CLASS_VAR = "$CLOSE_EV";
		}
		init();
	}

	// ************************************************
	// Setup methods
	private void init() {
		// At construction no object is loaded yet, so populateUIData puts null text into the area,
		// and changeMode then overrides the unconditional enable from setInitialState according to
		// the container's read-only state.
		initUI();
		populateUIData();
		setInitialState();
		changeMode();
		addListeners();
	}

	private void initUI() {
		GridBagPanel innerPanel = new GridBagPanel();
		_editEventSelection = new JButton(EDIT_EVENT_SELECTION);
		_valueQueryDescription = new JTextArea();
		_valueQueryDescription.setEditable(false);
		_valueQueryDescription.setBackground(UIManager.getColor("Label.background"));
		JScrollPane queryDescScroller = new JScrollPane(_valueQueryDescription);
		queryDescScroller.setPreferredSize(new Dimension(520, 50));
		_valueQueryDescription.setLineWrap(true);
		innerPanel.addFilledComponent(queryDescScroller, 0, 0, 4, 2, 2);
		innerPanel.addComponent(_editEventSelection, 2, 0);
		add(innerPanel);
		_panelHeight = 3;
		_panelWidth = 4;
	}

	private void populateUIData() {
		// A description that is only whitespace, such as "  ", counts as missing, and the raw
		// criterion is shown instead.
		if (_ecfDescription != null
				&& _ecfDescription.trim().length() != 0) {
			setValueQueryDescription(_ecfDescription);
		} else {
			setValueQueryDescription(_ecf);
		}
	}

	private void setInitialState() {
		_editEventSelection.setEnabled(true);
	}

	private void addListeners() {
		_editEventSelection.addActionListener(this);
		_editEventSelection.setActionCommand(INVOKE_QUERY_ACTION);
	}

	// ************************************************
	// Action Listener
	public void actionPerformed(ActionEvent e) {
		if (e.getActionCommand().equals(INVOKE_QUERY_ACTION)) {
			McModel model = getEventModel();
			// The model stays null if the cell is not registered, and then the click opens
			// nothing.
			if (model == null) {
				return;
			}
			_container.getMcObject();
			IMcClass basedOnClass = model.getClassByName(EVENT_CLASS);
			IMcClass relEventClass = model.getClassByName(_ecfClass);
			// Runs when the editor finishes; values are taken only on success, but the button is
			// re-enabled, unless read-only, in both outcomes.
			IECFCriteriaResult criteriaResult = new IECFCriteriaResult() {
				public void setCriteriaResult(boolean resultOk,
						String description, String onClass, String ecf,
						IMcClass mcClass) {
					if (resultOk) {
						_ecfDescription = description;
						_ecf = ecf;
						populateUIData();
					}
					_editEventSelection.setEnabled(!_container
							.isReadOnlyMode());
				}
			};
			// Disabled until the callback runs, so a second click cannot open another edit.
			_editEventSelection.setEnabled(false);
			// A non-empty stored criterion is opened for editing; otherwise a new one is started,
			// seeded only with the current description.
			if (_ecf != null && _ecf.length() != 0) {
				getEcfEditor().editEcf(basedOnClass, PRIMARY_CLASS_VAR, _ecf,
						_ecfDescription, relEventClass, SECONDARY_CLASS_VAR,
						true, criteriaResult);
			} else {
				getEcfEditor()
						.newEcf(basedOnClass, PRIMARY_CLASS_VAR,
								_ecfDescription, relEventClass,
								SECONDARY_CLASS_VAR, criteriaResult);
			}
		}
	}

	// ************************************************
	// Helper methods
	public String getValueQueryDescription() {
		String queryDesc = _valueQueryDescription.getText();
		// A null text is reported as the localized empty string instead.
		if (queryDesc == null) {
			return EMPTY_STRING;
		} else {
			return queryDesc;
		}
	}

	public void setValueQueryDescription(String queryDesc) {
		_valueQueryDescription.setText(queryDesc);
	}

	public int getPanelHeight() {
		return _panelHeight;
	}

	public int getPanelWidth() {
		return _panelWidth;
	}

	protected void changeMode() {
		boolean readOnly = _container.isReadOnlyMode();
		// Switching to read-only while the editor is visible cancels the open edit, so its changes
		// are dropped.
		if (readOnly && _ecfEditor != null && _ecfEditor.isVisible()) {
			_ecfEditor.editCancel();
		}
		_editEventSelection.setEnabled(!readOnly);
	}

	protected void allowSelectCriteria(boolean bAllow) {
		_editEventSelection.setEnabled(bAllow);
	}

	// ************************************************
	// Getters/Setters
	public String getMode() {
		return mode;
	}

	public void setMode(String mode) {
		// Same mode is a no-op; only a real change re-runs changeMode.
		if (!this.mode.equals(mode)) {
			this.mode = mode;
			changeMode();
		}
	}

	protected String getI18NString(String key) {
		return _container.getI18NString(key);
	}

	private McModel getEventModel() {
		// Cached after the first success; when CellNotRegisteredException is thrown the field
		// stays null, and the next click tries again.
		if (_mcModel == null) {
			try {
				_mcModel = McKbCache.getInstance().getModel(
						_container.getCellId(), (byte) 0);
			} catch (CellNotRegisteredException e) {
				System.out.println("CellNotRegisteredException");
				e.printStackTrace();
			}
		}
		return _mcModel;
	}

	private EcfEditor getEcfEditor() {
		// Created once per panel from the cell's identifier, then reused for later clicks.
		if (_ecfEditor == null) {
			JFrame frame = Framework.getInstance().getApplicationFrame();
			String cellName = _container.getCellId().getIdentifier();
			_ecfEditor = EcfEditor.getInstance(frame,
					SingletonFactory.getContainer(), cellName);
		}
		return _ecfEditor;
	}

	// ******************************************************************************
	// Accessors
	public void setMcObject(IMcObject mcObject) {
		// A null object leaves the previously loaded values unchanged.
		if (mcObject != null) {
			_ecf = BasePolicyEditor.getSlotValue(mcObject, ecf_slot_name);
			_ecfClass = BasePolicyEditor.getSlotValue(mcObject,
					SELECTOR_CLASS_SLOT);
			_ecfDescription = BasePolicyEditor.getSlotValue(mcObject,
					ecf_description_slot_name);
			populateUIData();
		}
	}

	protected boolean saveData(IMcObject mcObject) {
		// An editor still open is told to commit before the fields are written to the slots.
		if (_ecfEditor != null && _ecfEditor.isVisible()) {
			_ecfEditor.editOK();
		}
		if (mcObject != null) {
			mcObject.setSlotValueByName(ecf_slot_name, _ecf);
			mcObject.setSlotValueByName(ecf_description_slot_name,
					_ecfDescription);
			return true;
		}
		// False only when no object is given; the selector class is read but never written back.
		return false;
	}

	protected boolean isValidData() {
		// Validity is judged by the displayed text; a blank area shows the error and fails the
		// check.
		String text = _valueQueryDescription.getText();
		if (text == null || text.trim().equals("")) {
			PolicyEditorUtil.showError("BMC-BIX010001I", _container,
					true);
			return false;
		} else
			return true;
	}
}
