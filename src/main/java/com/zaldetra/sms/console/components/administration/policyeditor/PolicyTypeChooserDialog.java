package com.zaldetra.sms.console.components.administration.policyeditor;

import com.zaldetra.sms.beans.mcobject.CellNotRegisteredException;
import com.zaldetra.sms.beans.mcobject.McClass;
import com.zaldetra.sms.beans.mcobject.McKbCache;
import com.zaldetra.sms.beans.mcobject.McModel;
import com.zaldetra.sms.console.beans.util.gui.AbstractOkCancelDialog;
import com.zaldetra.sms.console.beans.util.gui.ISetReturnCode;
import com.zaldetra.sms.util.CellIdentifier;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.SortedMap;
import java.util.TreeMap;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.BevelBorder;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The PolicyTypeChooserDialog class handles displaying the window that allows a user to choose what
 * type of Policy they want to create.
 */
public class PolicyTypeChooserDialog extends AbstractOkCancelDialog {

	public static final String RESOURCE_NAME = "Dialogs";
	public static final String POLICYTYPE_TITLE_KEY = "policy_title";
	public static final String POLICYTYPE_DESC_KEY = "policy_description";
	public static final String POLICYTYPE_LABEL_KEY = "policy_label";

	private static final String BASE_POLICY_CLASS = "IM_POLICY";
	private static final String BASE_CUSTOM_POLICY_CLASS = "IM_BASE_CUSTOM_POLICY";
	private static final String BASE_MULTICELL_POLICY_CLASS = "IM_MULTICELL_POLICY";

	private static String _dialogTitle;
	private static String _dialogDesc;
	private static String _listLabel;

	private JFrame _ownerFrame;
	private ConsolePolicyTree _policyTree;
	private CellIdentifier _cellId;

	private SortedMap _policyMap;
	private JList _policyList;
	private String _policyName = null;
	private McClass _policyClass = null;
	private DoubleClickListener _mouseListener = new DoubleClickListener();

	/**
	 * Statically initialize internationalized resources
	 * 
	 */
	static {
		// The static block runs once, when the class is first loaded, so every dialog shares the
		// same title, description and list label. Calling setResources later affects only dialogs
		// built after the call.
		ResourceBundle rb = PolicyListTabbedPane.getCoordFactory().getI18NCoord().getResource(
				RESOURCE_NAME);
		setResources(rb);
	} // end static

	/**
	 * Constructor.
	 * 
	 * @param ownerFrame
	 *            current JFrame
	 * @param cellId
	 *            the selected cell
	 * @param isMultiCell
	 *            true if it's MultiCell Policy
	 */
	public PolicyTypeChooserDialog(JFrame ownerFrame, CellIdentifier cellId, boolean isMultiCell) {
		super(ownerFrame);
		_ownerFrame = ownerFrame;
		_cellId = cellId;
		// Construct SortedMap
		_policyMap = Collections.synchronizedSortedMap(new TreeMap());
		// The map has to be filled before the list below is built, because the list takes a
		// one-time copy of its keys.
		initPolicyMap(isMultiCell);
		// Set up title
		setTitle(_dialogTitle);
		// Set up description
		JLabel descLabel = new JLabel(_dialogDesc);
		descLabel.setBorder(new EmptyBorder(5, 5, 5, 5));

		// Set up list
		String[] typeList = new String[0];
		// With no model or no matching classes the list stays empty and OK can never be enabled.
		if (!_policyMap.isEmpty()) {
			// Copy names of policy types into string array
			typeList = (String[]) _policyMap.keySet().toArray(typeList);
		} // endif
		// Keys come out of the TreeMap in ascending String order, so the display names appear
		// sorted, with case counted.
		_policyList = new JList(typeList);
		_policyList.setBorder(new BevelBorder(BevelBorder.LOWERED));
		_policyList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		_policyList.clearSelection();
		_policyList.setName("policyTypeChooser_policyList");
		_policyList.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				// OK is enabled only while a row is selected, which keeps setReturnCode(0) from
				// reading an empty selection.
				_okButton.setEnabled(_policyList.getSelectedIndex() != -1);
			}
		});
		_policyList.addMouseListener(_mouseListener);
		// Starts disabled because nothing is selected yet, and the selection listener has not
		// fired at this point.
		_okButton.setEnabled(false);

		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setViewportView(_policyList);
		// Set preferred size
		Dimension listSize = _policyList.getPreferredSize();
		// Multi-cell dialogs get 50 extra pixels over the list's preferred height, others get 5.
		// For example, a list 100 px high gives a 150 or 105 px scroll pane.
		if (isMultiCell) {
			listSize.height += 50;
		} else {
			listSize.height += 5;
		} // endif
		scrollPane.setPreferredSize(listSize);

		JPanel listPanel = new JPanel(new BorderLayout());
		listPanel.setBorder(new CompoundBorder(new TitledBorder(new EtchedBorder(), _listLabel),
				new EmptyBorder(0, 2, 2, 2)));
		listPanel.add(scrollPane, BorderLayout.CENTER);

		// Set up buttons
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.add(_okButton);
		buttonPanel.add(_cancelButton);

		// Set up panel
		JPanel panel = new JPanel(new BorderLayout());
		panel.setBorder(new EmptyBorder(5, 5, 5, 5));
		panel.add(descLabel, BorderLayout.NORTH);
		panel.add(listPanel, BorderLayout.CENTER);
		panel.add(buttonPanel, BorderLayout.SOUTH);
		getContentPane().add(panel);

	} // end constructor method

	/**
	 * Get the name of the chosen Policy Type
	 * 
	 * @return name of the chosen policy type
	 */
	public String getPolicyName() {
		return _policyName;
	} // end getPolicyName

	/**
	 * Get the McClass of the chosen Policy Type.
	 * 
	 * @return the McClass of the chosen policy type
	 */
	public McClass getPolicyClass() {
		return _policyClass;
	} // end getPolicyClass

	/**
	 * Request a Policy Type from the user through a dialog box
	 * 
	 * @return the PolicyClass
	 */
	public McClass requestPolicyType() {
		// Set the ISetReturnCode
		this.setISetReturnCode(new ISetReturnCode() {
			public void setReturnCode(int rc) {
				// Only return code 0 records the choice. Any other code leaves the name and class
				// null, so a cancel returns null.
				if (rc == 0) {
					_policyName = (String) _policyList.getSelectedValue();
					_policyClass = (McClass) _policyMap.get(_policyName);
				} // endif
			} // end setReturnCode
		}); // end set ISetReturnCode
		pack();
		// The result is read right after setVisible, so it holds the user's choice only if the
		// dialog is modal and setVisible blocks until OK or Cancel.
		setVisible(true);

		return _policyClass;
	} // end requestPolicyType

	/**
	 * Get the resources from the user default resource bundle
	 */
	public static void setResources(ResourceBundle bundle) {
		_dialogTitle = bundle.getString(POLICYTYPE_TITLE_KEY);
		_dialogDesc = bundle.getString(POLICYTYPE_DESC_KEY);
		_listLabel = bundle.getString(POLICYTYPE_LABEL_KEY);
	} // end setResources

	/**
	 * Initialize the SortedMap of all the possible Policy Types available to the selected cell.
	 * 
	 * @param isMulticell
	 *            true if we are looking for MultiCell Policy classes
	 */
	private void initPolicyMap(boolean isMulticell) {
		McModel model = null;

		try {
			// An unregistered cell is only printed; the model stays null and the list comes up
			// empty.
			model = McKbCache.getInstance().getModel(_cellId, (byte) 1);
		} catch (CellNotRegisteredException e) {
			System.out.println("CellNotRegisteredException");
			e.printStackTrace();
		}
		// Without a model there are no policy types to offer
		if (model == null) {
			return;
		} // endif
		McClass basePolicyClass = model.getClassByName(BASE_POLICY_CLASS);
		McClass customPolicyClass = model.getClassByName(BASE_CUSTOM_POLICY_CLASS);
		McClass multicellPolicyClass = model.getClassByName(BASE_MULTICELL_POLICY_CLASS);

		// Multi-cell mode lists only the direct children of the multi-cell base class. If that
		// class is absent, nothing is added.
		if (isMulticell && multicellPolicyClass != null) {
			List childClasses = multicellPolicyClass.getChildClasses();
			Iterator iter = childClasses.iterator();
			while (iter.hasNext()) {
				McClass policyClass = (McClass) iter.next();
				String policyTypeName = policyClass.getResourceString();
				_policyMap.put(policyTypeName, policyClass);
			} // end while
		} else if (!isMulticell && basePolicyClass != null) {
			List childClasses = basePolicyClass.getChildClasses();
			Iterator iter = childClasses.iterator();
			while (iter.hasNext()) {
				McClass policyClass = (McClass) iter.next();
				// The custom and multi-cell base classes are left out as entries. The custom base
				// is replaced by its own children below.
				if (!policyClass.equals(customPolicyClass)
						&& !policyClass.equals(multicellPolicyClass)) {
					String policyTypeName = policyClass.getResourceString();
					_policyMap.put(policyTypeName, policyClass);
				} // endif
			} // end while

			// Get all the custom policy classes.
			if (customPolicyClass != null) {
				// Custom types share the map with standard ones, keyed by display name, so a
				// custom type with the same resource string replaces the standard entry.
				childClasses = customPolicyClass.getChildClasses();
				iter = childClasses.iterator();
				while (iter.hasNext()) {
					McClass policyClass = (McClass) iter.next();
					String policyTypeName = policyClass.getResourceString();
					_policyMap.put(policyTypeName, policyClass);
				} // end while
			} // endif
		} // endif
	} // end initPolicyMap

	/**
	 * Handle list box mouse listener events inner class.
	 */
	private class DoubleClickListener extends MouseAdapter {
		public void mouseClicked(MouseEvent event) {
			// If double click, fire OK action
			if (event.getClickCount() > 1) {
				// Any click count above one fires OK, including triple clicks.
				_okButton.doClick();
			} // endif
		} // end mouseClicked

	} // end DoubleClickListener inner class
	
} // end PolicyTypeChooserDialog class
