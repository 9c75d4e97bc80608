package com.zaldetra.sms.console.beans.eventop.cellaction;

import com.zaldetra.sms.console.beans.eventop.ActionMgr;
import com.zaldetra.sms.console.beans.eventop.ActionPanel;
import com.zaldetra.sms.console.beans.eventop.DataOperationDelegate;
import com.zaldetra.sms.console.beans.eventop.SingletonFactory;
import com.zaldetra.sms.console.components.services.SMOComponent;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/** 
 * The CellActionPanel class included in this source file defines an interface 
 * for the panel responsible to manage (visually) the specified 
 * <code>CellAction</code> object.
 *
 */
public class CellActionPanel extends ActionPanel implements CellActionResponseListener {

	/** The currently associated <code>CellAction</code> */
	private CellAction action = null;
	/** Argument fields hash map */
	HashMap argFields = new HashMap();
	/** Response status label */
	private JLabel rspLbl;

	private static final int ARG_FIELD_SIZE = 25;
	private static final String DESC_PNL_TITLE = "description_panel_title";
	private static final String STATUS_LABEL_IMG_FILE = "information.gif";
	private static final String STATUS_LABEL_TIP = "status_tip_key";

	private static ResourceBundle _bundle = _i18n.getResource("cell_actions");

	// ------------------------------------------------------------ Constructor

	/**
	 * Constructor
	 *
	 */
	public CellActionPanel(CellAction act) {
		// cell action and appearance
		action = act;		
		// The action must not be null, since its name is read here to build the border title.
		setBorder(BorderFactory.createTitledBorder(
			_bundle.getString(DESC_PNL_TITLE) + " " + action.getName()));

		// status label
		rspLbl = new JLabel(
				SingletonFactory.getResourceInstance().getImageResource(STATUS_LABEL_IMG_FILE), 
				JLabel.LEFT);

		// build panel
		setLayout(new BorderLayout());
		// With no constraint, BorderLayout places the info panel in the center, so it takes the
		// space the south status label leaves.
		add(buildInfoPanel());
		add(rspLbl, BorderLayout.SOUTH);
	}

	/**
	 * Build action information panel composed of parameters used 
	 * by the managed action.
	 *
	 */
	private JPanel buildInfoPanel() {
		JTextField argFld;
		String argName;
		
		// info panel containing all arguments
		JPanel infoPnl = new JPanel();
		JLabel argLbl;

		// arguments
		Iterator it = action.getArgNames().iterator();
		// With no arguments the panel is returned empty and without a layout, and argFields stays
		// empty.
		if (!it.hasNext())
			return infoPnl;
		else {
			// layout
			GridBagLayout grid = new GridBagLayout();
			GridBagConstraints c = new GridBagConstraints();

			c.fill = GridBagConstraints.BOTH;
			c.insets = new Insets(8,4,8,4);
			infoPnl.setLayout(grid);

			// for each parameter of the action
			while (it.hasNext()) {
				// argument's name label
				argName = (String)it.next();
				argLbl = new JLabel(argName, JLabel.RIGHT);
				// A weight of zero keeps the label at its preferred width, while the field's
				// weight of 1.0 takes all extra width.
				c.weightx = 0.0;
				// RELATIVE makes the label the next-to-last cell and REMAINDER ends the row, so
				// each argument gets its own label-field row.
				c.gridwidth = GridBagConstraints.RELATIVE;
				grid.setConstraints(argLbl, c);
				infoPnl.add(argLbl);

				// argument's value field
				argFld = new JTextField(ARG_FIELD_SIZE);
				c.weightx = 1.0;
				c.gridwidth = GridBagConstraints.REMAINDER;
				grid.setConstraints(argFld, c);
				infoPnl.add(argFld);

				// store field in hash map
				argFields.put( argName, argFld );
			}

			// panel
			JPanel cntPnl = new JPanel();
			cntPnl.setBorder(BorderFactory.createEmptyBorder(2,2,2,2));
			cntPnl.setLayout(new BorderLayout());
			// NORTH keeps the rows at their preferred height at the top instead of stretching them
			// over the scroll pane's height.
			cntPnl.add(infoPnl, BorderLayout.NORTH);

			// scroll pane
			JScrollPane infoPane = new JScrollPane(cntPnl);

			// main panel
			JPanel pnl = new JPanel();
			pnl.setLayout(new BorderLayout());
			pnl.add(infoPane);
			return pnl;
		}
	}

	//---------------------------------------------------- Action event listener

	/**
	 * Implements the CellActionResponseListener's actionResponse() method
	 *
	 * @param e CellActionResponseEvent
	 */
	@Override
	public void actionResponse(CellActionResponseEvent e) {
		// Only the exact, case-sensitive "ack" gets the composed "action against object" message;
		// any other response is shown as it is. A null response throws here.
		String response = e.getResponse();
		String rsp = null;
		// compose a user friendly message
		StringBuffer sb = new StringBuffer();
		sb.append(e.getCellAction().getName());
		sb.append(" ");
		sb.append(_bundle.getString("against"));
		sb.append(" ");
		sb.append(e.getObjectId());
		sb.append(" ");
		// ack response ?
		if (response.equals("ack")) {
			rsp = _bundle.getString("ok_response");
			sb.append(rsp);
			rspLbl.setText(sb.toString());
		} else
			rspLbl.setText(response);
	}

	/**
	 * Collects the current values of the argument fields, in the order
	 * of the action's argument names.
	 */
	private LinkedList getActionArgs() {
		LinkedList argValues = new LinkedList();
		String argName = null;
		JTextField argField = null;
		Iterator iter = action.getArgNames().iterator();
		while (iter.hasNext()) {
			argName = (String)iter.next();
			// Each name must have been present when the panel was built, or get returns null and
			// getText throws. A repeated name maps to its last field, so every copy reads that one
			// field.
			argField = (JTextField)argFields.get(argName);
			argValues.add(argField.getText());
		}
		return argValues;
	}

	/**
	 * Sets action status text
	 * @param text Text to be displayed
	 */
	@Override
	public void setStatusText(String text) {
		rspLbl.setText(text);
	}

	//------------------------------------------------------ Public inherited methods

	@Override
	public boolean execute(LinkedList evts, ActionMgr mgr) {
		// execute this cell action
		mgr.executeCellAction(evts, action, getActionArgs());
		// Always reports true, whatever the manager does with the request.
		return true;
	}
	
	/**
	 * Executes this cell action against the given SMO component
	 * through the DataOperationDelegate.
	 */
	public boolean execute(SMOComponent smo) {
		// execute this cell action
		DataOperationDelegate.getInstance().executeCellAction(smo,action.getName(), getActionArgs());
		return true;
	}
	
	public void destruct() {
		// After this, getActionArgs throws for any action that has arguments.
		argFields.clear();
		removeAll();
	}
}
