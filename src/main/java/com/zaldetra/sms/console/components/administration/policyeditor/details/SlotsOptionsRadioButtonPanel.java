/*
 * Builds a Swing panel with one group of radio buttons per slot, taking slot order from a queue
 * and each slot's choices from a map of option lists. It keeps two maps in step. The first maps
 * slot name to chosen option; it is filled when buttons are built and updated by every click. The
 * second maps slot name to button group and is used to push stored choices back onto the buttons
 * or to enable and disable them all. The whole panel is built in the constructor, so both maps
 * must exist before that build runs.
 */
package com.zaldetra.sms.console.components.administration.policyeditor.details;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Queue;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.Border;

public class SlotsOptionsRadioButtonPanel extends JPanel implements
		ActionListener
{
	private BasePolicyEditor _policyEditorRef;
	private String _slotsOptionsRdBtnPanelName;
	/**
	 * Used as the label and action command for an empty option string, so that choice is recorded
	 * as this text and not as an empty string.
	 */
	private String DO_NOTHING_BUTTON_NAME = "Do Nothing";
	private String VERTICAL_LAYOUT = "V";
	private String HORIZONTAL_LAYOUT = "H";
	/**
	 * By default slot panels sit side by side and each slot's buttons stack in one column. Only
	 * the value V, in either case, switches to a grid; any other value keeps the JPanel default
	 * FlowLayout.
	 */
	private String _mainSlotsOptionPanelsLayout = HORIZONTAL_LAYOUT;
	private String _optionsRadioButtonsLayout = VERTICAL_LAYOUT;

	// The _slotsOptionsHashMap contains the slotname as key and list of Option
	// Strings as Values
	private HashMap<String, ArrayList<String>> _slotsOptionsHashMap; 

	// The _selectedOptionsHashMap contains the slotname as key and selected
	// option string as Values
	private HashMap<String, String> _selectedOptionsHashMap; 
	private HashMap<String, ButtonGroup> _slotNameToButtonGroupMap; // Maps each slot name to its button group

	public HashMap<String, ButtonGroup> getSlotToBtnGrpMap()
	{
		return _slotNameToButtonGroupMap;
	}

	public void setSlotToBtnGrpMap(
	                                                                                   HashMap<String, ButtonGroup> nameToButtonGroupMap)
	{
		this._slotNameToButtonGroupMap = nameToButtonGroupMap;
	}

	/**
	 * @return the _selectedOptionsHashMap
	 */
	public HashMap<String, String> getSelectedOptionsHashMap()
	{
		return _selectedOptionsHashMap;
	}

	/**
	 * @param optionsHashMap
	 *            the _selectedOptionsHashMap to set
	 */
	public void setSelectedOptionsHashMap(
	                                                                                       HashMap<String, String> optionsHashMap)
	{
		this._selectedOptionsHashMap = optionsHashMap;
	}

	public void setSelectedOptionsValueInHashMap(String slotString,
	                                             String value)
	{
		getSelectedOptionsHashMap().put(slotString, value);
	}

	public String getSlotSelectedOptionValue(String slotString)
	{
		return getSelectedOptionsHashMap().get(slotString);
	}

	// Constructor
	public SlotsOptionsRadioButtonPanel(
	                                                                                                  BasePolicyEditor policyEditorComp,
	                                                                                                  HashMap slotsOptionsHashMap,
	                                                                                                  Queue<String> slotsQueue,
	                                                                                                  String slotsOptionsRdBtnPanelName,
	                                                                                                  String mainSlotsOptionsPanelLayout,
	                                                                                                  String optionsRadioButtonsLayout)
	{
		_policyEditorRef = policyEditorComp;
		_slotsOptionsHashMap = slotsOptionsHashMap;
		_selectedOptionsHashMap = new HashMap<String, String>();
		_slotsOptionsRdBtnPanelName = slotsOptionsRdBtnPanelName;
		_slotNameToButtonGroupMap = new HashMap<String, ButtonGroup>();

		// This layout argument must not be null, and an empty string keeps the horizontal default.
		// The next argument may also be null.
		if (mainSlotsOptionsPanelLayout.length() > 0)
		{
			_mainSlotsOptionPanelsLayout = mainSlotsOptionsPanelLayout;
		}
		if (optionsRadioButtonsLayout != null && optionsRadioButtonsLayout.length() > 0)
		{
			_optionsRadioButtonsLayout = optionsRadioButtonsLayout;
		}
		// Built last, after both maps are created, because building fills them with each slot's
		// first option and its button group.
		add(createSlotsOptionsFlowLayoutPanel(_slotsOptionsHashMap, slotsQueue));
	}

	/**
	 * The source button's parent is the slot panel named after its slot, so the slot name is read
	 * from that panel. For example, clicking the Do Nothing button in slot X stores X mapped to Do
	 * Nothing.
	 */
	public void actionPerformed(ActionEvent e)
	{
		String selectedOption = e.getActionCommand();

		Object srcBtn = e.getSource();
		String slotString = ((JPanel) ((JRadioButton) srcBtn).getParent())
				.getName();

		setSelectedOptionsValueInHashMap(slotString, selectedOption);
	}

	// Main Panel for all Slots/Options
	public JPanel createSlotsOptionsFlowLayoutPanel(
	                                                                                                   HashMap slotsOptionsHashMap,
	                                                                                                   Queue<String> slotsQueue)
	{
		int row = 0;
		int col = 0;
		int width = 1;
		int height = 1;

		JPanel allSlotsOptionsPanel = new JPanel();
		if (_mainSlotsOptionPanelsLayout.equalsIgnoreCase(VERTICAL_LAYOUT))
		{
			// Rows equal the number of map entries, not the number of queued slots, with one
			// column so slot panels stack.
			allSlotsOptionsPanel.setLayout(new GridLayout(slotsOptionsHashMap
					.size(), 1));
		}

		Iterator itr = slotsQueue.iterator();
		while (itr.hasNext())
		{
			String slotName = (String) itr.next();
			// Every queued slot name needs a list in the map. The map may hold slots the queue
			// leaves out; those get no panel.
			ArrayList<String> optionsList = (ArrayList<String>) slotsOptionsHashMap
					.get(slotName);
			ButtonGroup optionsButtonGroup = new ButtonGroup();

			// Unique panel for a Slot Option
			JPanel slotOptionsPanel = new JPanel();

			if (_optionsRadioButtonsLayout.equalsIgnoreCase(VERTICAL_LAYOUT))
			{
				// One extra row holds the slot label above its buttons.
				slotOptionsPanel
						.setLayout(new GridLayout(optionsList.size() + 1, 1));
			}

			JLabel slNameJLbl = new JLabel(slotName + ":");
			slotOptionsPanel.add(slNameJLbl);
			// actionPerformed reads this name to learn which slot a click belongs to.
			slotOptionsPanel.setName(slotName);
			for (int i = 0; i < optionsList.size(); i++)
			{
				// For each option in the options list an Radio Button is created

				JRadioButton optionRadioButton;

				String optionName = optionsList.get(i);
				if (optionName.length() == 0)
				{
					optionRadioButton = new JRadioButton(DO_NOTHING_BUTTON_NAME);
					optionRadioButton.setActionCommand(DO_NOTHING_BUTTON_NAME);
				} else
				{
					optionRadioButton = new JRadioButton(optionName);
					optionRadioButton.setActionCommand(optionName);
				}

				
				optionRadioButton.setUI(new RadioButtonUI(_policyEditorRef));
				
				// The first optionRadioButton is set as Selected
				if (i == 0)
				{
					// Preselecting the first option also records it, so each built slot has a
					// stored choice before any click.
					optionRadioButton.setSelected(true);
					setSelectedOptionsValueInHashMap(slotName, optionRadioButton
							.getActionCommand());

				}
				optionRadioButton.addActionListener(this);
				int iTextGap = optionRadioButton.getIconTextGap();
				// Widens the gap between the button icon and its text by 10 pixels.
				optionRadioButton.setIconTextGap(iTextGap + 10);
				optionsButtonGroup.add(optionRadioButton);
				slotOptionsPanel.add(optionRadioButton);
			}
			// Keep the slot name to group mapped so we can select one of the buttons later.
			if (null != getSlotToBtnGrpMap())
			{
				getSlotToBtnGrpMap().put(slotName, optionsButtonGroup);
			}
			Border border = BorderFactory.createTitledBorder(BorderFactory
			        .createEtchedBorder(), "");
			
			slotOptionsPanel.setBorder(border);
			allSlotsOptionsPanel.add(slotOptionsPanel);
		}
		return allSlotsOptionsPanel;
	}

	/**
	 * For each stored choice, finds the button in that slot's group whose action command matches
	 * after both are trimmed, then selects it, which deselects the rest of the group. When nothing
	 * matches, the group is left as it was. Every stored slot must have a group and a non-null
	 * choice.
	 */
	public void setActionBtnValuesInPanel()
	{
		//  pick the slot string
		// pick the selected option 
		// in the button group of the slot 
		//provide the objects in the button group and pick up the object
		// of that selected option and set it to Select
		Iterator itr = getSelectedOptionsHashMap().keySet().iterator();
		while (itr.hasNext())
		{
			String slotString = (String) itr.next();
			String selectedOption = getSelectedOptionsHashMap().get(
					slotString);
			ButtonGroup btnGrp = getSlotToBtnGrpMap().get(slotString);
			Enumeration<AbstractButton> enumRdBts = btnGrp.getElements();
			while (enumRdBts.hasMoreElements())
			{
				JRadioButton rdBtn = (JRadioButton) enumRdBts.nextElement();
				rdBtn.setName("radioButton_rdBtn");
				if (rdBtn.getActionCommand().trim().equals(selectedOption.trim()))
				{
					rdBtn.setSelected(true);
					break;
				}
			}
		}
	}

	/**
	 * Applies the flag to every button of every group in the slot-to-group map, whatever is
	 * selected.
	 */
	public void setEnabledRadioButtons(boolean b)
	{
		Iterator itr = getSlotToBtnGrpMap().keySet().iterator();
		while (itr.hasNext())
		{
			JRadioButton jRdBtn;
			String slotString = (String) itr.next();
			ButtonGroup btnGrp = getSlotToBtnGrpMap().get(slotString);
			Enumeration rdBtnEnum = btnGrp.getElements();
			while (rdBtnEnum.hasMoreElements())
			{
				jRdBtn = (JRadioButton) rdBtnEnum.nextElement();
				jRdBtn.setName("radioButton_jRdBtn");
				jRdBtn.setEnabled(b);
			}
		}
	}
}
