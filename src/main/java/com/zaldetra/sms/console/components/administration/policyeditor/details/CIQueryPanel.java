/*
 * Shows a policy's configuration-item selector expression as read-only wrapped text, and lets the
 * user open a shared ECF editor to create or change it. setMcObject loads the ci_selector and
 * selector_class slots into _ecf and _ecfClass and refreshes the text. The button handler fetches
 * the data model and the editor on first use and passes them a callback that stores an accepted
 * expression in _ecf. saveData confirms any open editor, then writes _ecf to the ci_selector slot.
 * The edit button is enabled or disabled by the container's read-only mode.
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
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;

public class CIQueryPanel extends GridBagPanel implements ActionListener {
	private JButton _editCISelection;
	private JTextArea _ciSelectorValueString;
	private BasePolicyEditor _container;
	private McModel _mcModel;
	private EcfEditor _ecfEditor = null;
	private String _ecfClass = null;
	private String _ecf = null;
	private int _panelHeight = 0;
	private int _panelWidth = 0;

	private final String EDIT_CI_SELECTION;

	private final String EMPTY_STRING;

	private final String INVOKE_CI_QUERY_ACTION = "InvokeCIQuery";

	private final String CI_SELECTOR_SLOT = "ci_selector";
	private final String SELECTOR_CLASS_SLOT = "selector_class";

	private final String CI_CLASS = "BMC_BaseElement";
	private final String PRIMARY_CLASS_VAR = "$CI";
	private final String SECONDARY_CLASS_VAR = "$CI";

	private String mode = "Read Only";

	/**
	 * The I18N constants are resolved through the container, so _container must be assigned before
	 * them and before init builds the widgets that use them.
	 */
	public CIQueryPanel(BasePolicyEditor editor) {
		_container = editor;
		EDIT_CI_SELECTION = getI18NString("edit_ci_selection");
		EMPTY_STRING = getI18NString("empty_string");
		init();
	}

	/**
	 * The widgets must exist before populateUIData writes into the text area. changeMode runs
	 * after setInitialState so that read-only mode can disable the button that setInitialState has
	 * just enabled.
	 */
	private void init() {
		initUI();
		populateUIData();
		setInitialState();
		changeMode();
		addListeners();
	}

	private void initUI() {

		GridBagPanel innerPanel = new GridBagPanel();
		_editCISelection = new JButton(EDIT_CI_SELECTION);

		_ciSelectorValueString = new JTextArea();
		_ciSelectorValueString.setEditable(false);
		// A non-editable area with the label background reads as text rather than as an input
		// field.
		_ciSelectorValueString.setBackground(UIManager
				.getColor("Label.background"));

		JScrollPane queryDescScroller = new JScrollPane(_ciSelectorValueString);
		queryDescScroller.setPreferredSize(new Dimension(520, 50));
		_ciSelectorValueString.setLineWrap(true);

		innerPanel.addFilledComponent(queryDescScroller, 0, 0, 4, 2,
				GridBagConstraints.HORIZONTAL);
		innerPanel.addComponent(_editCISelection, 2, 0);

		add(innerPanel);

		// Fixed sizes that getPanelHeight and getPanelWidth report to callers.
		_panelHeight = 3;
		_panelWidth = 4;
	}

	private void populateUIData() {
		// At construction _ecf is still null; setMcObject calls this again once the slot value is
		// known.
		setValueQueryDescription(_ecf);

	}

	private void setInitialState() {
		_editCISelection.setEnabled(true);
	}

	private void addListeners() {
		_editCISelection.addActionListener(this);
		_editCISelection.setActionCommand(INVOKE_CI_QUERY_ACTION);
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getActionCommand().equals(INVOKE_CI_QUERY_ACTION)) {
			McModel model = getDataModel();
			// Without a model no editor is opened and the button state is left as it was.
			if (model == null) {
				return;
			}
			_container.getMcObject();
			IMcClass basedOnClass = model.getClassByName(CI_CLASS);
			IMcClass relEventClass = model.getClassByName(_ecfClass);

			// Runs when the editor closes. Only a successful result replaces _ecf and the shown
			// text; in either case the button is re-enabled unless the container is now read-only.
			IECFCriteriaResult criteriaResult = new IECFCriteriaResult() {
				public void setCriteriaResult(boolean resultOk,
						String description, String onClass, String ecf,
						IMcClass mcClass) {
					if (resultOk) {
						_ecf = ecf;
						populateUIData();
					}
					_editCISelection.setEnabled(!_container
							.isReadOnlyMode());
				}
			};

			// Disabled while the editor is open so a second click cannot start another session;
			// the callback above turns it back on.
			_editCISelection.setEnabled(false);
			// A null or empty expression opens the editor on a new expression; otherwise the
			// current one is passed in for editing.
			if (_ecf == null || _ecf.length() == 0) {
				getEcfEditor().newEcf(basedOnClass, model, PRIMARY_CLASS_VAR,
						EMPTY_STRING, relEventClass, SECONDARY_CLASS_VAR,
						criteriaResult);
			} else {
				getEcfEditor().editEcf(basedOnClass, model, PRIMARY_CLASS_VAR,
						_ecf, EMPTY_STRING, relEventClass, SECONDARY_CLASS_VAR,
						true, criteriaResult);
			}
		}
	}

	public String getValueQueryDescription() {
		String queryDesc = _ciSelectorValueString.getText();
		// Callers get the localized empty string instead of null.
		if (queryDesc == null) {
			return EMPTY_STRING;
		} else {
			return queryDesc;
		}
	}

	public void setValueQueryDescription(String queryDesc) {
		_ciSelectorValueString.setText(queryDesc);
	}

	public int getPanelHeight() {
		return _panelHeight;
	}

	public int getPanelWidth() {
		return _panelWidth;
	}

	/**
	 * Change this panel in response to a mode change
	 */
	protected void changeMode() {
		// Entering read-only cancels a visible editor before the button is disabled; leaving
		// read-only only re-enables the button.
		boolean readOnly = _container.isReadOnlyMode();
		if (readOnly && _ecfEditor != null && _ecfEditor.isVisible()) {
			_ecfEditor.editCancel();
		}
		_editCISelection.setEnabled(!readOnly);
	}

	/**
	 * Properties UI mode
	 */
	public String getMode() {
		return mode;
	}

	public void setMode(String mode) {
		// Only a real change of the mode string calls changeMode, which reads the container's
		// read-only flag rather than this string.
		if (!this.mode.equals(mode)) {
			this.mode = mode;
			changeMode();
		}
	}

	/**
	 * Retrieve a resourced I18N string from the parent container
	 * 
	 * @param key
	 * @return The value mapped to the specified key
	 */
	protected String getI18NString(String key) {
		return _container.getI18NString(key);
	}

	private McModel getEventModel() {
		if (_mcModel == null) {
			try {
				// Loaded on first use from the cell's cache entry. On CellNotRegisteredException
				// the trace is printed and null is returned, so a later call tries again.
				_mcModel = McKbCache.getInstance().getModel(
						_container.getCellId(), (byte) 0);
			} catch (CellNotRegisteredException e) {
				System.out.println("CellNotRegisteredException");
				e.printStackTrace();
			}
		}
		return _mcModel;
	}

	private McModel getDataModel() {
		if (_mcModel == null) {
			try {
				// Same first-use load, with selector value 1. A null result makes actionPerformed
				// return without opening the editor.
				_mcModel = McKbCache.getInstance().getModel(
						_container.getCellId(), (byte) 1);
			} catch (CellNotRegisteredException e) {
				System.out.println("CellNotRegisteredException");
				e.printStackTrace();
			}
		}
		return _mcModel;
	}

	private EcfEditor getEcfEditor() {
		// Created on first use, parented to the application frame and bound to the container's
		// cell name. The same instance is then reused by later clicks, changeMode and saveData.
		if (_ecfEditor == null) {
			JFrame frame = Framework.getInstance().getApplicationFrame();
			String cellName = _container.getCellId().getIdentifier();
			_ecfEditor = EcfEditor.getInstance(frame, SingletonFactory
					.getContainer(), cellName, false);
		}
		return _ecfEditor;
	}

	public void setMcObject(IMcObject mcObject) {
		if (mcObject != null) {
			// A null object leaves the current expression, class and text unchanged.
			_ecf = BasePolicyEditor.getSlotValue(mcObject, CI_SELECTOR_SLOT);
			_ecfClass = BasePolicyEditor.getSlotValue(mcObject, SELECTOR_CLASS_SLOT);
			populateUIData();
		}

	}

	protected boolean saveData(IMcObject mcObject) {
		// An editor still visible at save time is confirmed first. After that only ci_selector is
		// written, and false is returned for a null object.
		if (_ecfEditor != null && _ecfEditor.isVisible()) {
			_ecfEditor.editOK();
		}
		if (mcObject != null) {
			mcObject.setSlotValueByName(CI_SELECTOR_SLOT, _ecf);
			return true;
		}
		return false;
	}

	protected boolean isValidData() {
		return true;
	}
}
