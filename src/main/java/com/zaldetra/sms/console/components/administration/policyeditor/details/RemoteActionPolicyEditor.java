package com.zaldetra.sms.console.components.administration.policyeditor.details;

import com.zaldetra.sms.beans.mcobject.IMcObject;
import com.zaldetra.sms.beans.mcobject.McClass;
import com.zaldetra.sms.console.beans.eventop.cellaction.CellAction;
import com.zaldetra.sms.console.beans.eventop.cellaction.CellActionMgr;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.gui.GridBagPanel;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Policy editor that offers the cell's global actions in a combo box and stores the chosen name in
 * the "action_name" slot.
 */
public class RemoteActionPolicyEditor extends BasePolicyEditor
{
	private JLabel _actionNameTxt;
	private JComboBox _cmbActionList;
	
	private static String ACTION_NAME = "remote_action_name_label";

	private static String ACTION_NAME_SLOT = "action_name";

	private LinkedList cellActionsList;
	private Vector actTypeVect;

	private static String IM_OPERATIONS = "im_operations.";
	private static String SIM_OPERATIONS = "sim_operations.";
	
	private static final String IX_PROPERTY_MASKED_IN_ADMIN = "ix_property_actions_masked_in_admin";

	/**
	 * Creates a new instance of event policy editor.
	 */
	public RemoteActionPolicyEditor()
	{
		_strHelpId = "RemoteActionPolicyEditor";
		init();
	}

	/**
	 * Initialize event policy editor.
	 */
	private void init()
	{
		// The UI must exist first, because changeMode enables or disables the combo box.
		initUI();
		changeMode();
	}

	/**
	 * Initialize UI components.
	 */
	private void initUI()
	{
		/*
		 * Policy Editor User interface
		 */
		_actionNameTxt = new JLabel(getI18NString(ACTION_NAME));
		
		
		_cmbActionList = new JComboBox();
		
		// The height is read before anything is added. The new rows start at that row, and the
		// height is grown by 5 afterwards so later additions go below them.
		int INIT_HEIGHT = getInnerPanelHeight();
		// Get the panel
		GridBagPanel outerContainer = getInnerPanel();

		GridBagPanel screenContainer = new GridBagPanel();
		screenContainer.addComponent(_actionNameTxt, 1, 0, 1, 1);
		screenContainer.addComponent(_cmbActionList, 1, 2);
		JPanel midPane = new JPanel(new FlowLayout(FlowLayout.LEFT));
		midPane.setBorder(BorderFactory.createEtchedBorder());
		midPane.add(screenContainer);

		GridBagPanel equalizePanel = new GridBagPanel();
		equalizePanel.setInsets(2, 5, 2, 5);
		equalizePanel.addComponent(midPane, 0, 0, getInnerPanelWidth(), 1,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL);
		// Add the equalize panel to the inner panel.
		outerContainer.addFilledComponent(equalizePanel,
				getInnerPanelHeight() + 0, 0, 4, 4,
				GridBagConstraints.HORIZONTAL);
		// Grow the inner panel height by the rows used here.
		int HEIGHT = 5;
		setInnerPanelHeight(INIT_HEIGHT + HEIGHT);

	}

	private void populateUIData(CellIdentifier cID, String actionName)
	{
		// Cleared first so that repeated setMcObject calls do not pile up entries.
		_cmbActionList.removeAllItems();
		cellActionsList = CellActionMgr.getInstance().getGlobalActions(cID);
		
		if(cellActionsList != null)
		{
		    // Get action policy exclusion list from system property and populate string array containing excluded action policy names
		    String mExcludeActions = System.getProperty(IX_PROPERTY_MASKED_IN_ADMIN, "");
		    // Entries are compared without trimming. For example, "a, b" excludes "a" but not "b",
		    // because the second entry is " b".
		    String[] mExcludeActionsList = mExcludeActions.split(",");
		    
			CellAction act = null;
			Iterator iter = cellActionsList.iterator();
			while (iter.hasNext())
			{
				act = (CellAction) iter.next();
				String strActionName = act.getName();
				// Skip actions whose name starts with "im_operations."
				// or "sim_operations.", and actions that have arguments
				if (strActionName.startsWith(IM_OPERATIONS)||strActionName.startsWith(SIM_OPERATIONS)
						|| act.hasArgs())
				{
				    // Do not add the IM operation action names
				} else {
				    // Now filter out actions based upon exclusion list
				    int i = 0;
				    // The loop runs to the end only when nothing matched, and the check below
				    // relies on that.
				    for(i = 0; i < mExcludeActionsList.length; i++) {
				        if(strActionName.toLowerCase().equals(mExcludeActionsList[i].toLowerCase())) {
				            break;
				        }
				    }
				    if(i==mExcludeActionsList.length) {				       
					    this._cmbActionList.addItem(strActionName);
				    }				    
				} 
				
				// Selection is tried even for actions that were filtered out. A non-editable
				// JComboBox ignores an item that is not in its list, so the first added action
				// stays selected.
				if (actionName != null)
				{
					if (act.getName().equals(actionName))
					{
						this._cmbActionList.setSelectedItem(actionName);
					}
				}
			}
		}
	}

	private void setInitialState()
	{
	}

	private void addListeners()
	{
	}

	/**
	 * Method to change the UI depending on the mode of operation.
	 */
	protected void changeMode()
	{
		super.changeMode();
		boolean readOnly = isReadOnlyMode();
		if (readOnly)
		{
			_cmbActionList.setEnabled(false);
		} else
		{
			_cmbActionList.setEnabled(true);
		}
	}

	/**
	 * Sets the data from mcObject into the UI components.
	 */
	public boolean setMcObject(IMcObject mcObject)
	{
		// A null object still goes to the superclass.
		if (mcObject != null)
		{
			// Save the incoming mcObject before updating the UI
			// with data from the mcObject.
			_mcObject = mcObject;
			McClass mcClass = mcObject.getMcClass();
			// The list is filled only for this class. For any other class the combo box keeps its
			// previous contents.
			if (mcClass.getName().equals("IM_DREA_POLICY"))
			{
				CellIdentifier cellId = mcObject.getCellId();
				String actionName = mcObject
						.getSlotValueByName(ACTION_NAME_SLOT);
				populateUIData(cellId, actionName);
			}
		}
		return super.setMcObject(mcObject);
	}

	/**
	 * Implementation of the abstract method in base class. Takes care of saving
	 * the data. The selected action name is saved into the action name slot.
	 */
	protected boolean saveData()
	{
		// This is null when the list is empty, and null is then written into the slot.
		String actionName = (String) _cmbActionList.getSelectedItem();

		_mcObject.setSlotValueByName(ACTION_NAME_SLOT, actionName);

		return super.saveData();
	}

	protected boolean isValidData()
	{
		return super.isValidData();
	}

	/**
	 * Start the event policy editor.
	 * 
	 * @param args
	 *            command line parameters.
	 */
	public static void main(String args[])
	{
		JFrame frame = new JFrame("Event Timeout Policy Editor");
		RemoteActionPolicyEditor timeoutPolicyEditor = new RemoteActionPolicyEditor();

		frame.getContentPane().add(timeoutPolicyEditor);
		frame.pack();
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setVisible(true);
	}
}
