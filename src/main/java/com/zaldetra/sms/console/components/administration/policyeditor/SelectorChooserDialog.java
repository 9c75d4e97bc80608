package com.zaldetra.sms.console.components.administration.policyeditor;

import com.zaldetra.sms.beans.mcobject.IMcObject;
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
 * The SelectorChooserDialog class handles displaying the window that allows a
 * user to choose what Selector they want to edit.
 */
public class SelectorChooserDialog extends AbstractOkCancelDialog {

	public static final String RESOURCE_NAME = "Dialogs";
	public static final String SELECTOR_TITLE_KEY = "selector_title";
	public static final String SELECTOR_DESC_KEY = "selector_description";
	public static final String SELECTOR_LABEL_KEY = "selector_label";

	private static final String NAME_SLOT = "name";

	private static String _dialogTitle;
	private static String _dialogDesc;
	private static String _listLabel;
	private static ResourceBundle _rb;

	private JFrame _ownerFrame;
	private SortedMap _selectorMap;
	private JList _selectorList;
	private JScrollPane _scrollPane;
	private CellIdentifier _cellId = null;
	private IMcObject _selectorObject = null;
	private String _selectorName = null;
	private DoubleClickListener _mouseListener = new DoubleClickListener();

	/**
	 * Statically initialize internationalized resources
	 * 
	 */
	static {
		// Runs once, when the class is loaded. The title, description and label are shared by
		// every instance until setResources is called again.
		ResourceBundle rb = PolicyListTabbedPane.getCoordFactory().getI18NCoord().getResource(RESOURCE_NAME);
		setResources(rb);
	} // end static

	/**
	 * Constructor.
	 * 
	 * @param ownerFrame
	 *            the current JFrame
	 * @param cellId
	 *            the selected cell
	 */
	public SelectorChooserDialog(JFrame ownerFrame, CellIdentifier cellId) {
		super(ownerFrame);
		_ownerFrame = ownerFrame;
		// The map is created once per dialog and refilled by each chooseSelector call.
		_cellId = cellId;
		// Construct SortedMap
		_selectorMap = Collections.synchronizedSortedMap(new TreeMap());
		// Set up title
		setTitle(_dialogTitle);
		// Set up description
		JLabel descLabel = new JLabel(_dialogDesc);
		descLabel.setBorder(new EmptyBorder(5, 5, 5, 5));

		// Set up list
		_selectorList = new JList();
		_selectorList.setBorder(new BevelBorder(BevelBorder.LOWERED));
		_selectorList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		_selectorList.setName("selectorChooser_selectorList");
		_selectorList.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				_okButton.setEnabled(_selectorList.getSelectedIndex() != -1);
			}
		});
		_selectorList.addMouseListener(_mouseListener);
		// Starts disabled; the selection listener enables it only while a row is selected.
		_okButton.setEnabled(false);

		_scrollPane = new JScrollPane();
		_scrollPane.setViewportView(_selectorList);

		JPanel listPanel = new JPanel(new BorderLayout());
		listPanel.setBorder(new CompoundBorder(new TitledBorder(new EtchedBorder(), _listLabel),
				new EmptyBorder(0, 2, 2, 2)));
		listPanel.add(_scrollPane, BorderLayout.CENTER);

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
	 * Get the name of the selected Selector.
	 * 
	 * @return name of the selected selector
	 */
	public String getSelectorName() {
		return _selectorName;
	} // end getSelectorName

	/**
	 * Let the user choose a Selector through a dialog box.
	 * 
	 * @param selectorList
	 *            list of selectors to choose from
	 * @return selected selector object
	 */
	public IMcObject chooseSelector(List selectorList) {
		// Initialize the selector map with the passed in list of selectors
		initSelectorMap(selectorList);

		// chooseSelector can be called again on the same dialog. The list data, selection and size
		// are rebuilt on each call.
		String[] listArray = new String[0];
		if (!_selectorMap.isEmpty()) {
			// Copy list of selectors into array of strings
			listArray = (String[]) _selectorMap.keySet().toArray(listArray);
		} // endif
		// Replaces the list contents with the selector names in ascending String order.
		_selectorList.setListData(listArray);

		// Ensures no row is preselected, so OK starts disabled.
		_selectorList.clearSelection();

		Dimension listSize = _selectorList.getPreferredSize();
		// Adds 5 px to the list's preferred height; for example, 80 px gives an 85 px scroll pane.
		listSize.height += 5;
		_scrollPane.setPreferredSize(listSize);
		_selectorName = null;
		_selectorObject = null;
		// Set the ISetReturnCode
		this.setISetReturnCode(new ISetReturnCode() {
			public void setReturnCode(int rc) {
				// Only return code 0 stores the choice. Other codes leave the fields null,
				// so after a cancel this returns null.
				if (rc == 0) {
					_selectorName = (String) _selectorList.getSelectedValue();
					_selectorObject = (IMcObject) _selectorMap.get(_selectorName);
				} // endif
			} // end setReturnCode
		}); // end set ISetReturnCode
		pack();
		setVisible(true);

		// Read right after setVisible, so this is the user's choice only if setVisible blocks
		// until the dialog closes.
		return _selectorObject;
	} // end chooseSelector

	/**
	 * Get the resources from the user default resource bundle
	 */
	public static void setResources(ResourceBundle bundle) {
		_dialogTitle = bundle.getString(SELECTOR_TITLE_KEY);
		_dialogDesc = bundle.getString(SELECTOR_DESC_KEY);
		_listLabel = bundle.getString(SELECTOR_LABEL_KEY);
		_rb = bundle;
	} // end setResources

	/**
	 * Initialize the SortedMap of the given selectors, keyed by selector name.
	 * 
	 * @param selectorList
	 *            list of all the possible selector objects
	 */
	private void initSelectorMap(List selectorList) {
		// Cleared first so selectors from an earlier call do not stay listed.
		_selectorMap.clear();
		Iterator iter = selectorList.iterator();
		while (iter.hasNext()) {
			IMcObject selectorObject = (IMcObject) iter.next();
			// Keyed by the name slot, so selectors with the same name keep only the last object.
			String selectorName = selectorObject.getSlotValueByName(NAME_SLOT);
			_selectorMap.put(selectorName, selectorObject);
		} // end while
	} // end initSelectorMap

	/**
	 * Handle list box mouse listener events inner class.
	 */
	private class DoubleClickListener extends MouseAdapter {
		public void mouseClicked(MouseEvent event) {
			// If double click, fire OK action
			if (event.getClickCount() > 1) {
				// Any click count above one fires OK.
				_okButton.doClick();
			} // endif
		} // end mouseClicked

	} // end DoubleClickListener inner class
	
} // end SelectorChooserDialog class
