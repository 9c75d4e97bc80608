/*
 * Shows a non-modal Swing dialog, kept as one shared instance, where the user picks a connected
 * cell, sets severity, priority, message and extra slot filters, and deletes the matching events.
 * Delete first sends a count query from buildSearchQuery on "GetSelections". QueryConsumer then
 * shows the count, asks for confirmation and sends the generateDeleteQuery request on
 * "DeleteEventItems", whose reply DeleteEventConsumer reports. Extra slot editors live in
 * _mapAlreadySelectedSlots, which addDefaultSelectedSlots and SelectClassOrSlots rebuild and both
 * builders read. CellStatusListener keeps the cell list in step with connections.
 */
package com.zaldetra.sms.console.beans.eventop.eventutilities;

import com.zaldetra.sms.beans.mcobject.CellNotRegisteredException;
import com.zaldetra.sms.beans.mcobject.DefaultSlotComponent;
import com.zaldetra.sms.beans.mcobject.EnumerationType;
import com.zaldetra.sms.beans.mcobject.IMcSlot;
import com.zaldetra.sms.beans.mcobject.ISlotComponent;
import com.zaldetra.sms.beans.mcobject.McClass;
import com.zaldetra.sms.beans.mcobject.McKbCache;
import com.zaldetra.sms.beans.mcobject.McModel;
import com.zaldetra.sms.beans.mcobject.McSlotNode;
import com.zaldetra.sms.beans.mcobject.mccellcache.IMcCell;
import com.zaldetra.sms.beans.mcobject.mccellcache.McCell;
import com.zaldetra.sms.beans.mcobject.mccellcache.McCellCache;
import com.zaldetra.sms.console.beans.eventop.EventOperationDelegate;
import com.zaldetra.sms.console.beans.eventop.SingletonFactory;
import com.zaldetra.sms.console.components.administration.centraladmin.console.editor.ComponentSlotEditorFactory;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.console.framework.implementation.Framework;
import com.zaldetra.sms.console.framework.support.AclCoordinator;
import com.zaldetra.sms.console.framework.support.ComponentBusCoordinator;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.CellResponseData;
import com.zaldetra.sms.util.StringUtilities;
import com.zaldetra.sms.util.gui.ComparableSortComboBoxModel;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * This class is basically the GUI implementation for the Events Utility
 * functionality
 */
public class DeleteEventsDialog extends javax.swing.JDialog {

	/**
	 * Listener for "ChangedCellStatus" bus events. It is registered at the end of initComponents
	 * and removed again by cleanupGUI, or by the listener itself once no cell is left.
	 */
	protected ICBDataConsumer _cellStatusConsumer;
	
	
	/**
	 * Consumer of the latest "DeleteEventItems" request; each call to fireDeleteEvent replaces it.
	 */
	private DeleteEventConsumer _deleteEventConsumer;

	private QueryConsumer _queryConsumer;

	/**
	 * Look-and-feel label font read in the static block. _plainFont and _boldFont below are its
	 * plain and bold variants, used for the dialog's labels and editors.
	 */
	private static Font _labelFont;

	private static Font _plainFont;

	private static Font _boldFont;

	/**
	 * Resource bundle for "eventutilities", loaded in the static block at class initialization. It
	 * is therefore ready before either constructor reads the title from it in its super call.
	 */
	private static ResourceBundle _bundle;

	private static AclCoordinator _aclCoord;

	/**
	 * Component bus coordinator through which the dialog subscribes to cell status changes and
	 * sends its count and delete requests.
	 */
	private static ComponentBusCoordinator _busCoord;

	private static final String BUNDLE_NAME = "eventutilities";

	private static ComponentSlotEditorFactory _uiFactory;

	/**
	 * Key looked up in _bundle for the dialog title, used by both constructors and the result
	 * message boxes.
	 */
	private static String DELETE_DIALOG_TITLE = "delete_dialog_title";

	/**
	 * Font family name passed to new Font for the category combo in addDefaultSelectedSlots.
	 */
	private static String DIALOG_FONT = "Dialog";

	private static String HEADING_LABEL = "heading_label";

	private static String INFORMATION_LABEL = "information_label";

	private static String SELECT_BUTTON_TEXT = "select_button_text";

	/**
	 * UIManager key whose font the static block reads to derive _plainFont and _boldFont.
	 */
	private static String LABEL_FONT = "Label.font";

	private static String CLASS_NOT_REGISTERED = "class_not_registered";

	private static String CELL_LABEL = "cell_label";

	/**
	 * Name of the event class whose model supplies the fixed slot rows. It is also the class text
	 * set by addDefaultSelectedSlots, which both query builders put first.
	 */
	private static String EVENT = "EVENT";

	/**
	 * Literal labels handed to each slot's getResourceString when the matching row label is set.
	 */
	private static String DEFAULT_SEVERITY_LABEL = "Severity"; //$NON-NLS-1$

	private static String DEFAULT_PRIORITY_LABEL = "Priority"; //$NON-NLS-1$

	private static String DEFAULT_MESSAGE_LABEL = "Message"; //$NON-NLS-1$

	private static String DEFAULT_CLASS_LABEL = "Event Class"; //$NON-NLS-1$

	private static String DEFAULT_CATEGORY_LABEL = "Category"; //$NON-NLS-1$

	private static String DEFAULT_COMPONENT_ALIAS_LABEL = "Component Alias"; //$NON-NLS-1$

	private static String DEFAULT_COMPONENT_ID_LABEL = "Component ID"; //$NON-NLS-1$

	private static String DEFAULT_HOST_LABEL = "Host"; //$NON-NLS-1$

	private static String DELETE_BUTTON_LABEL = "delete_button_label"; //$NON-NLS-1$

	private static String CANCEL_BUTTON_LABEL = "cancel_button_label"; //$NON-NLS-1$

	/**
	 * Enumeration type names looked up through getEnumSlotsValueList.
	 */
	private static String SEVERITY_ENUM = "SEVERITY";

	private static String PRIORITY_ENUM = "MC_PRIORITY";

	private static String EVENT_CATEGORY_ENUM = "MC_EVENT_CATEGORY";

	private static String CELL_NOT_REGISTERED = "cell_not_registered";

	/**
	 * Bundle key for the text placed before the event count in the delete confirmation.
	 */
	private static String EVENT_COUNT_DELETE_CONFIRM = "event_delete_count_confirm";

	private static String NO_MATCHING_EVENTS_MSG = "no_matching_events_msg";

	private static final String DELETE_CONFIRMATION = "delete_confirmation";

	private static final String DELETE_CONFIRMATION_TITLE = "delete_confirmation_title";
	
	private static final String SUB_CLASS_TEXT = "sub_class_text";
	
	private static final String SUCCESS_DELETE = "success_delete";

	private static final String ERROR_DELETE = "error_delete";

	/**
	 * Cell passed to the most recent getInstance or constructor call; populateCellCombo selects it
	 * when it is active.
	 */
	private CellIdentifier _selectedCell;

	/**
	 * volatile, so the double-checked locking in getInstance sees a fully built dialog. cleanupGUI
	 * and CellStatusListener set it back to null, so the next call builds a new one.
	 */
	private static volatile DeleteEventsDialog _singleton;

	/**
	 * Returns the shared dialog, creating it on the application frame the first time. The second
	 * null check inside the lock stops two threads that both passed the first check from each
	 * building a dialog. On later calls only _selectedCell changes; the cell list is not filled
	 * again here.
	 */
	public static DeleteEventsDialog getInstance(CellIdentifier selectedCell) {
		// always synchronize on the singleton creation code
		if (_singleton == null) {
			synchronized (DeleteEventsDialog.class) {
				if (_singleton == null) {
					_singleton = new DeleteEventsDialog(Framework.getInstance()
							.getApplicationFrame(), selectedCell);
				}
			}
		}
		_singleton._selectedCell = selectedCell;
		return _singleton;
	}

	/**
	 * Builds the dialog, titled from _bundle, and lays it out at once through initComponents.
	 * initComponents reads _selectedCell via populateCellCombo, so that field is set first.
	 */
	public DeleteEventsDialog(Frame owner, CellIdentifier selectedCell) {
		super(owner, _bundle.getString(DELETE_DIALOG_TITLE), false);

		_selectedCell = selectedCell;

		initComponents();
	}

	/**
	 * Same as the Frame constructor, but owned by a dialog.
	 */
	public DeleteEventsDialog(Dialog owner, CellIdentifier selectedCell) {
		super(owner, _bundle.getString(DELETE_DIALOG_TITLE), false);

		_selectedCell = selectedCell;

		initComponents();

	}

	/**
	 * Handler for the Select button. It opens the selectSlots screen, seeded with the cell name,
	 * the current class and both slot lists. If OK was pressed, it rebuilds _selectSlotPanel with
	 * the chosen class and one label and editor row per chosen slot. Editors already in
	 * _mapAlreadySelectedSlots are reused, so values typed earlier survive; new ones come from
	 * McKbCache and are recorded in the map, which the query builders read.
	 */
	private void SelectClassOrSlots(ActionEvent e) {
		McClass evntClass = null;
		IMcSlot slot = null;

		// The cast and call assume a selected cell; setDeleteBtnEnabledStatus disables the Select
		// button while the cell list is empty.
		String strSelectedCell = ((CellIdentifier) _cellList.getSelectedItem()).getIdentifier();
		String strEventClass = _classVal.getText();

		selectSlots objselectSlots = new selectSlots(strSelectedCell,
				strEventClass, _listOriginalDlgSlots, _listSelectedSlots,
				1);

		boolean bselectSlots = objselectSlots.showScreen();
		
		// returned false, meaning OK was not hit
		if ( false == bselectSlots ) {
			return;
		}

		String strClass = objselectSlots.getSelectedClass();
		List<String> listSelectedSlots = objselectSlots.getSelectedSlotsList();

		// lets check if the OK button was hit
		// returned null also.
		
		if ((null != listSelectedSlots) && (listSelectedSlots.size() >= 0)) {

			// The cell identity is taken from McCellCache by name, and that id is what the model
			// and slot component lookups below use.
			final CellIdentifier cellID = McCellCache.getInstance()
					.getCellByName(strSelectedCell).getCellId();
			if (null == cellID) {
				return;
			}

			// When the chosen cell is not the one whose slots are loaded, the selection is dropped
			// and the new cell's four default slots are shown instead.
			if (!strSelectedCell.equalsIgnoreCase(_strPrevioslySelCell)) {
				// it will fall here when different cell is selected in the
				// Delete events dialog and then if user click on select button
				// we will add default slots for the new selected cell here.
				addDefaultSelectedSlots(cellID);
				return;
			}

			_selectSlotPanel.removeAll();
			// Map entries for slots no longer chosen are dropped first, so neither query filters
			// on a slot that has left the panel.
			removeOldUnselectedSlots(listSelectedSlots);
			// The rows are the class, the subclass note, one row per slot, then a filler. Example
			// with 4 slots: iSlotCount is 6 and both arrays hold 7 entries. Rows 0 to 4 get height
			// 25, row 5 (the last slot) gets 20, and row 6 gets height 0 with weight 0.0001 to
			// absorb extra space.
			int iSlotCount = listSelectedSlots.size() + 2;
			int[] slotRowHeight = new int[iSlotCount + 1];
			double[] slotRowWeight = new double[iSlotCount + 1];

			for (int iTer = 0; iTer < iSlotCount - 1; iTer++) {
				slotRowHeight[iTer] = 25;
				slotRowWeight[iTer] = 0.0;
			}

			slotRowHeight[iSlotCount - 1] = 20;
			slotRowHeight[iSlotCount] = 0;
			slotRowWeight[iSlotCount - 1] = 0.0;
			slotRowWeight[iSlotCount] = 0.0001;
			((GridBagLayout) _selectSlotPanel.getLayout()).rowHeights = slotRowHeight;
			((GridBagLayout) _selectSlotPanel.getLayout()).rowWeights = slotRowWeight;

			_selectSlotPanel.add(_class, new GridBagConstraints(0, 0, 1, 1,
					0.0, 0.0, GridBagConstraints.CENTER,
					GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

			// The class chosen in selectSlots becomes the class text, which both query builders
			// put first.
			_classVal.setText(strClass);
			_selectSlotPanel.add(_classVal, new GridBagConstraints(1, 0, 1, 1,
					0.0, 0.0, GridBagConstraints.CENTER,
					GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));

			_selectSlotPanel.add(_subclass, new GridBagConstraints(1, 1, 1, 1,
					0.0, 0.0, GridBagConstraints.CENTER,
					GridBagConstraints.BOTH, new Insets(0, 16, 5, 5), 0, 0));

			// With no slots chosen, only the class rows remain; the layout is refreshed and the
			// method ends before any model lookup.
			if (0 == listSelectedSlots.size()) {
				_selectSlotPanel.revalidate();
				_contentPanel.revalidate();
				_dialogPane.revalidate();
				pack();
				repaint();
				return;
			}

			McModel eventModel = null;
			try {
				eventModel = McKbCache.getInstance().getEventModel(
						cellID);
				// evntClass is the chosen class in the cell's event model; each slot below is
				// looked up in it.
				evntClass = eventModel.getClassByName(strClass);

			} catch (CellNotRegisteredException cnre) {
				System.out.println(_bundle.getString(CLASS_NOT_REGISTERED)
						+ strSelectedCell);
				return;
			}

			// now lets populate the fields after getting the slot names.
			JLabel label;
			for (int i = 0; i < listSelectedSlots.size(); i++) {
				label = new JLabel();

				// The row label is the slot's own resource string, keyed by the slot name.
				String strSlot = eventModel
						.getClassByName(strClass).getSlotByName(
						listSelectedSlots.get(i)).getResourceString(
						listSelectedSlots.get(i));
				
				label.setText(strSlot);
				label.setFont(_plainFont);
				slot = evntClass.getSlotByName(listSelectedSlots
						.get(i));
				// A fresh editor is fetched for every slot, but it is only placed when the map
				// holds none for that slot yet.
				JComponent newcomp = McKbCache.getInstance()
						.getMcSlotComponent(cellID, slot).getComponent();

				if (newcomp instanceof JComboBox) {
					newcomp.setFont(_plainFont);
				}

				JComponent comp = null;

				Object editorComponent = _mapAlreadySelectedSlots
						.get(listSelectedSlots.get(i));

				// Only the last slot, where i equals iSlotCount - 3, takes the else branch. That
				// branch differs only in having no bottom inset, matching the 20-pixel last row.
				if (i != (iSlotCount - 3)) {

					_selectSlotPanel.add(label, new GridBagConstraints(0, i
							+ 2, 1, 1, 0.0,
							0.0, GridBagConstraints.CENTER,
							GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0,
							0));

					if (null == editorComponent) {
						comp = newcomp;

						// Combo boxes and text fields are stored as the bare component. Other
						// editors are stored as the slot component wrapper, so the query builders
						// read their value through getValue or the wrapped text field.
						if ((comp instanceof JComboBox)
								|| (comp instanceof JTextField)) {
							_mapAlreadySelectedSlots.put(listSelectedSlots
									.get(i), comp);
						} else {
							_mapAlreadySelectedSlots.put(listSelectedSlots
									.get(i), McKbCache.getInstance()
									.getMcSlotComponent(cellID, slot));
						}

						// remove the '' entry and add an empty one on top
						if ((listSelectedSlots.get(i)
								.equals("mc_event_category")) && (comp instanceof JComboBox)) {
							DefaultComboBoxModel m_comboElem = (DefaultComboBoxModel) ((JComboBox) comp)
									.getModel();
							for (int j = 0; j < m_comboElem.getSize(); j++) {
								Object node = m_comboElem.getElementAt(j);
								if (!(node instanceof String) && node instanceof McSlotNode
										&& ((McSlotNode) node).getName().equals("''")) {
									m_comboElem.removeElementAt(j);
								}
							}
							((JComboBox) comp).insertItemAt("", 0);
							((JComboBox) comp).setSelectedIndex(0);
						}

					} else {
						// A reused map entry is unwrapped back to a Swing component for placement.
						// A DefaultSlotComponent is placed only if it wraps a text field;
						// otherwise comp stays null and the debug message below is logged.
						if (editorComponent instanceof DefaultSlotComponent) {

							if (((DefaultSlotComponent) editorComponent).getComponent() instanceof JTextField) {
								comp = (JTextField) ((DefaultSlotComponent) editorComponent)
										.getComponent();

							}
						} else if (editorComponent instanceof ISlotComponent) {
							comp = ((ISlotComponent) editorComponent)
									.getComponent();
						} else if (editorComponent instanceof JComboBox) {
							comp = (JComboBox) editorComponent;
						} else if (editorComponent instanceof JTextField) {
							comp = (JTextField) editorComponent;
						}
					}
					if (null != comp) {
						_selectSlotPanel.add(comp, new GridBagConstraints(1, i
								+ 2, 1, 1,
								0.0, 0.0, GridBagConstraints.CENTER,
								GridBagConstraints.BOTH, new Insets(0, 0, 5, 0),
								0, 0));
					} else {
						// The row keeps its label but gets no editor.
						EventOperationDelegate
								.getInstance()
								.debugit(
										"Delete Events Dialog : Tried to add an invalid component.",
										2);
					}

				} else {

					// Last slot row: the same steps as above, with no bottom inset on the label or
					// the editor.
					_selectSlotPanel.add(label, new GridBagConstraints(0, i
							+ 2, 1, 1,
							0.0, 0.0, GridBagConstraints.CENTER,
							GridBagConstraints.BOTH, new Insets(0, 0, 0, 5), 0,
							0));
					if ((null == editorComponent)) {
						comp = newcomp;

						if ((comp instanceof JComboBox)
								|| (comp instanceof JTextField)) {
							_mapAlreadySelectedSlots.put(listSelectedSlots
									.get(i), comp);
						} else {
							_mapAlreadySelectedSlots.put(listSelectedSlots
									.get(i), McKbCache.getInstance()
									.getMcSlotComponent(cellID, slot));
						}

						// remove the '' entry and add an empty one on top
						if ((listSelectedSlots.get(i).equals("mc_event_category")) && (comp instanceof JComboBox)) {
							DefaultComboBoxModel m_comboElem = (DefaultComboBoxModel) ((JComboBox) comp)
									.getModel();
							for (int j = 0; j < m_comboElem.getSize(); j++) {

								Object node = m_comboElem.getElementAt(j);
								if (!(node instanceof String) && node instanceof McSlotNode
										&& ((McSlotNode) node).getName().equals("''")) {
									m_comboElem.removeElementAt(j);
								}
							}

							((JComboBox) comp).insertItemAt("", 0);
							((JComboBox) comp).setSelectedIndex(0);
						}

					} else {
						if (editorComponent instanceof DefaultSlotComponent) {

							if (((DefaultSlotComponent) editorComponent).getComponent() instanceof JTextField) {
								comp = (JTextField) ((DefaultSlotComponent) editorComponent)
										.getComponent();
							}
						} else if (editorComponent instanceof ISlotComponent) {

							comp = ((ISlotComponent) editorComponent)
									.getComponent();
						} else if (editorComponent instanceof JComboBox) {
							comp = (JComboBox) editorComponent;
						} else if (editorComponent instanceof JTextField) {
							comp = (JTextField) editorComponent;
						}
					}

					if (null != comp) {
						_selectSlotPanel.add(comp, new GridBagConstraints(1, i
								+ 2, 1, 1,
								0.0, 0.0, GridBagConstraints.CENTER,
								GridBagConstraints.BOTH,
								new Insets(0, 0, 0, 0), 0, 0));
					} else {

						EventOperationDelegate
								.getInstance()
								.debugit(
										"Delete Events Dialog : Tried to add an invalid component.",
										2);
					}

				}

			}
		
			// Re-lays out and resizes the dialog after the rows change, then shows it again.
			_selectSlotPanel.revalidate();
			_contentPanel.revalidate();
			_dialogPane.revalidate();
			pack();
			repaint();
			setVisible(true); 
		}


	}

	/**
	 * Enable the delete button based on the number of cells available The
	 * delete button is enabled when atleast on cell is found, else the button
	 * is disabled
	 */
	private void setDeleteBtnEnabledStatus() {
		// Select is gated together with Delete because both handlers read the selected cell
		// without a null check.
		if (_cellList.getModel().getSize() > 0) {
			_deleteButton.setEnabled(true);
			_selectButton.setEnabled(true);
		} else {
			_deleteButton.setEnabled(false);
			_selectButton.setEnabled(false);
		}
	}

	/**
	 * Builds the whole dialog, and the order of steps matters. The slot lists and map come first,
	 * because the cell combo's listener and addDefaultSelectedSlots use them. populateCellCombo
	 * runs before the severity, priority and message rows, which are built from the selected
	 * cell's EVENT class. The status listener is registered last.
	 */
	private void initComponents() {

		// capture the window close event
		addWindowListener(new WindowAdapter() {
			// Closing the window goes through the same cleanup as Cancel.
			public void windowClosing(WindowEvent e) {
				cleanupGUI();
			}
		});

		_mapAlreadySelectedSlots = new HashMap();
		// Fixed rows that always stay on the dialog, handed to selectSlots.
		_listOriginalDlgSlots = new LinkedList<String>();
		_listOriginalDlgSlots.add("severity");
		_listOriginalDlgSlots.add("mc_priority");
		_listOriginalDlgSlots.add("msg");
		_listOriginalDlgSlots.add("CLASS");

		// Initial extra slots; addDefaultSelectedSlots resets the list to these same four.
		_listSelectedSlots = new LinkedList<String>();
		_listSelectedSlots.add("mc_event_category");
		_listSelectedSlots.add("mc_smc_alias");
		_listSelectedSlots.add("mc_smc_id");
		_listSelectedSlots.add("mc_host");

		_dialogPane = new JPanel();
		_contentPanel = new JPanel();
		_headingPanel = new JPanel();
		_headingLabel = new JLabel();
		_informationPanel = new JPanel();
		_informationLabel1 = new JLabel();
		_mandatoryPanel = new JPanel();
		_cellLabel = new JLabel();
		// Sorted cell model. Its data listener keeps Delete and Select enabled only while it holds
		// at least one cell.
		_cellList = new JComboBox(new ComparableSortComboBoxModel());
		_cellList.getModel().addListDataListener(new ListDataListener() {
			// event notifies that the contents of the list have changed
			public void contentsChanged(ListDataEvent e) {
				setDeleteBtnEnabledStatus();
			}

			// event notifies that items have been removed from the list
			public void intervalRemoved(ListDataEvent e) {
				setDeleteBtnEnabledStatus();
			}

			// event notifies that items have been added to the list
			public void intervalAdded(ListDataEvent e) {
				setDeleteBtnEnabledStatus();
			}
		});
		// Reloads the default slot rows when a different cell is chosen. The identifier is
		// compared, ignoring case, with the cell last loaded, so reselecting the current cell
		// keeps the user's slot values.
		_cellList.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JComboBox cb = (JComboBox) e.getSource();

				if ((null != cb) && (null != cb.getSelectedItem())) {
					final String strCell = ((CellIdentifier) cb.getSelectedItem()).getIdentifier();

					// if its same cell, no need to reload.
					if (strCell
							.equalsIgnoreCase(DeleteEventsDialog.this._strPrevioslySelCell)) {
						return;
					} else {
						DeleteEventsDialog.this._strPrevioslySelCell = strCell;
					}

					// here lets load the default suggestions.
					addDefaultSelectedSlots((CellIdentifier) cb
							.getSelectedItem());

				} else if (null == cb.getSelectedItem()) {
					// With nothing selected the marker is cleared, so whichever cell is chosen
					// next counts as new and gets its default slots.
					DeleteEventsDialog.this._strPrevioslySelCell = "";
				}
			}
		});

		_severity = new JLabel();
		_severityList = null;
		_priority = new JLabel();
		_priorityList = null;
		_message = new JLabel();
		_messageVal = new JTextField();
		separator2 = new JSeparator();
		_selectPanel = new JPanel();
		_selectButton = new JButton();
		_scrollPaneSelect = new JScrollPane();
		_selectSlotPanel = new JPanel();
		_class = new JLabel();
		_subclass = new JLabel();
		_classVal = new JLabel();
		_category = new JLabel();
		_categoryList = new JComboBox();
		_componentAlias = new JLabel();
		_componentAliasVal = new JTextField();
		_componentID = new JLabel();
		_componentIDVal = new JTextField();
		_host = new JLabel();
		_hostVal = new JTextField();
		separator3 = new JSeparator();
		_actionButtonPanel = new JPanel();
		_deleteButton = new JButton();
		_cancelButton = new JButton();
		
		McClass evntClass = null;
		IMcSlot slot = null;
		CellIdentifier cellID = null;

		// Outer grid of one column, with the dialog pane in row 0.
		Container contentPane = getContentPane();
		contentPane.setLayout(new GridBagLayout());
		((GridBagLayout) contentPane.getLayout()).columnWidths = new int[] { 0,
				0 };
		((GridBagLayout) contentPane.getLayout()).rowHeights = new int[] { 0,
				0, 0 };
		((GridBagLayout) contentPane.getLayout()).columnWeights = new double[] {
				1.0, 0.0001 };
		((GridBagLayout) contentPane.getLayout()).rowWeights = new double[] {
				0.0, 1.0, 0.0001 };

		// ======== _dialogPane ========
		{
			_dialogPane.setBorder(new EmptyBorder(0, 12, 12, 12));
			_dialogPane.setLayout(new FlowLayout());

			// ======== _contentPanel ========
			{
				// Fixed heights for the content rows: heading, information, mandatory fields,
				// separator, select button, slot scroll pane, separator, buttons, then a filler
				// row with weight 0.0001.
				_contentPanel.setLayout(new GridBagLayout());
				((GridBagLayout) _contentPanel.getLayout()).columnWidths = new int[] { 374,
						0 };
				((GridBagLayout) _contentPanel.getLayout()).rowHeights = new int[] { 0,
						31, 30, 11, 32, 155, 13, 31, 0 };
				((GridBagLayout) _contentPanel.getLayout()).columnWeights = new double[] {
						0.0, 0.0001 };
				((GridBagLayout) _contentPanel.getLayout()).rowWeights = new double[] { 0.0, 
						0.0, 0.0, 0.0, 0.0, 0.0, 0.0,
						0.0, 0.0001 };

				// ======== _headingPanel ========
				{
					_headingPanel.setBorder(new EtchedBorder());
					_headingPanel.setLayout(new GridBagLayout());
					((GridBagLayout) _headingPanel.getLayout()).columnWidths = new int[] { 363,
							0 };
					((GridBagLayout) _headingPanel.getLayout()).rowHeights = new int[] { 0,
							0 };
					((GridBagLayout) _headingPanel.getLayout()).columnWeights = new double[] {
							0.0, 0.0001 };
					((GridBagLayout) _headingPanel.getLayout()).rowWeights = new double[] { 0.0, 
							0.0001 };

					// ---- _headingLabel ----
					_headingLabel.setText(_bundle.getString(HEADING_LABEL));
					_headingLabel.setFont(_boldFont);
					_headingLabel.setHorizontalAlignment(JLabel.CENTER);
					_headingPanel.add(_headingLabel, new GridBagConstraints(0, 0, 1,
							1, 0.0, 0.0, GridBagConstraints.CENTER,
							GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0,
							0));
				}
				_contentPanel.add(_headingPanel, new GridBagConstraints(0, 0, 1, 1,
						0.0, 0.0, GridBagConstraints.CENTER,
						GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));

				// ======== _informationPanel ========
				{
					_informationPanel.setLayout(new GridBagLayout());
					((GridBagLayout) _informationPanel.getLayout()).columnWidths = new int[] { 365,
							0 };
					((GridBagLayout) _informationPanel.getLayout()).rowHeights = new int[] { 18,
							0 };
					((GridBagLayout) _informationPanel.getLayout()).columnWeights = new double[] {
							0.0, 0.0001 };
					((GridBagLayout) _informationPanel.getLayout()).rowWeights = new double[] { 0.0, 
							0.0001 };

					// ---- _informationLabel1 ----
					_informationLabel1.setText(_bundle.getString(INFORMATION_LABEL));
					_informationLabel1.setFont(_boldFont);
					_informationPanel.add(_informationLabel1, new GridBagConstraints(0,
							0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
							GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0,
							0));
				}
				_contentPanel.add(_informationPanel, new GridBagConstraints(0, 1, 1,
						1, 0.0, 0.0, GridBagConstraints.CENTER,
						GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));

				// ======== _mandatoryPanel ========
				{
					_mandatoryPanel.setLayout(new GridBagLayout());
					((GridBagLayout) _mandatoryPanel.getLayout()).columnWidths = new int[] { 122,
							237, 0 };
					((GridBagLayout) _mandatoryPanel.getLayout()).rowHeights = new int[] { 25, 25,
							25, 20, 0 };
					((GridBagLayout) _mandatoryPanel.getLayout()).columnWeights = new double[] {
							0.0, 0.0, 0.0001 };
					((GridBagLayout) _mandatoryPanel.getLayout()).rowWeights = new double[] { 0.0,0.0, 0.0, 
							0.0, 0.0001 };

					// ---- _cellLabel ----
					_cellLabel.setText(_bundle.getString(CELL_LABEL));
					_cellLabel.setFont(_plainFont);
					_mandatoryPanel.add(_cellLabel, new GridBagConstraints(0, 0, 1, 1,
							0.0, 0.0, GridBagConstraints.CENTER,
							GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0,
							0));

					// ---- _cellList ----
					_cellList.setFont(_plainFont);
					_mandatoryPanel.add(_cellList, new GridBagConstraints(1, 0, 1, 1,
							0.0, 0.0, GridBagConstraints.CENTER,
							GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0,
							0));

					// Fills the cell list and selects the requested cell if it is active;
					// everything below reads the selected item.
					populateCellCombo();

					((CellIdentifier) _cellList.getSelectedItem()).getIdentifier();

					try {
						// cellID is kept for the slot component lookups below and for
						// addDefaultSelectedSlots further down.
						cellID = ((CellIdentifier) _cellList.getSelectedItem());
						evntClass = McKbCache.getInstance()
								.getEventModel(cellID).getClassByName(EVENT);
					} catch (CellNotRegisteredException cnre) {
						cnre.printStackTrace();
					}
					slot = evntClass.getSlotByName("severity");

					// ---- _severity ----
					_severity.setText(slot
							.getResourceString(DEFAULT_SEVERITY_LABEL));
					_severity.setFont(_plainFont);
					_mandatoryPanel.add(_severity, new GridBagConstraints(0, 1, 1, 1,
							0.0, 0.0, GridBagConstraints.CENTER,
							GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0,
							0));

					// The severity editor comes from McKbCache as a combo box. Its items are
					// reversed into a new combo, which then replaces it in the field.
					_severityList = ((JComboBox) McKbCache.getInstance()
							.getMcSlotComponent(cellID, slot).getComponent());
					// REVERSE THE LIST CONTENTS HERE,by recreating this.
					JComboBox reverseSeverityList = this
							.reverseComboList(_severityList);
					if (null != reverseSeverityList) {
						_severityList.removeAllItems();
						_severityList = reverseSeverityList;
						reverseSeverityList = null;
					}

					// ---- _severityList ----
					_severityList.setFont(_plainFont);
					// "ALL" sits at the top and is selected by default, meaning no severity
					// filter; both query builders skip it.
					_severityList.insertItemAt("ALL", 0);
					_severityList.setSelectedIndex(0);
					_mandatoryPanel.add(_severityList, new GridBagConstraints(1, 1,
							1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
							GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0,
							0));

					slot = evntClass.getSlotByName("mc_priority");

					// ---- _priority ----
					_priority.setText(slot
							.getResourceString(DEFAULT_PRIORITY_LABEL));
					_priority.setFont(_plainFont);
					_mandatoryPanel.add(_priority, new GridBagConstraints(0, 2, 1, 1,
							0.0, 0.0, GridBagConstraints.CENTER,
							GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0,
							0));

					// Same steps as for severity: cached combo, reversed copy, then "ALL" first
					// and selected.
					_priorityList = ((JComboBox) McKbCache.getInstance()
							.getMcSlotComponent(cellID, slot).getComponent());
					// REVERSE THE LIST CONTENTS HERE,by recreating this.
					JComboBox reversePriorityList = this
							.reverseComboList(_priorityList);
					if (null != reversePriorityList) {
						_priorityList.removeAllItems();
						_priorityList = reversePriorityList;
						reversePriorityList = null;
					}
					// ---- _priorityList ----
					_priorityList.insertItemAt("ALL", 0);
					_priorityList.setSelectedIndex(0);
					_priorityList.setFont(_plainFont);
					_mandatoryPanel.add(_priorityList, new GridBagConstraints(1, 2, 1,
							1, 0.0, 0.0, GridBagConstraints.CENTER,
							GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0,
							0));

					slot = evntClass.getSlotByName("msg");

					// ---- _message ----
					_message.setText(slot.getResourceString(DEFAULT_MESSAGE_LABEL));
					_message.setFont(_plainFont);
					_mandatoryPanel.add(_message, new GridBagConstraints(0, 3, 1, 1,
							0.0, 0.0, GridBagConstraints.CENTER,
							GridBagConstraints.BOTH, new Insets(0, 0, 0, 5), 0,
							0));
					// Message text field. A blank text adds no filter, because both builders trim
					// it first.
					_mandatoryPanel
							.add(_messageVal, new GridBagConstraints(1, 3, 1, 1, 0.0,
									0.0, GridBagConstraints.CENTER,
									GridBagConstraints.BOTH,
									new Insets(0, 0, 0, 0), 0, 0));
				}
				_contentPanel.add(_mandatoryPanel, new GridBagConstraints(0, 2, 1, 1,
						0.0, 0.0, GridBagConstraints.CENTER,
						GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));
				_contentPanel.add(separator2, new GridBagConstraints(0, 3, 1, 1, 0.0,
						0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(0, 0, 5, 0), 0, 0));

				// ======== _selectPanel ========
				{
					_selectPanel.setLayout(new GridBagLayout());
					((GridBagLayout) _selectPanel.getLayout()).columnWidths = new int[] {
							123, 159, 76, 0 };
					((GridBagLayout) _selectPanel.getLayout()).rowHeights = new int[] {
							23, 0 };
					((GridBagLayout) _selectPanel.getLayout()).columnWeights = new double[] {
							0.0, 0.0, 0.0, 0.0001 };
					((GridBagLayout) _selectPanel.getLayout()).rowWeights = new double[] {
							0.0, 0.0001 };

					// ---- _selectButton ----
					_selectButton.setText(_bundle.getString(SELECT_BUTTON_TEXT));
					// The Select button runs SelectClassOrSlots, which opens the slot selection
					// screen.
					_selectButton.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							SelectClassOrSlots(e);
						}
					});
					_selectPanel.add(_selectButton, new GridBagConstraints(1, 0, 1, 1,
							0.0, 0.0, GridBagConstraints.CENTER,
							GridBagConstraints.BOTH, new Insets(0, 0, 0, 5), 0,
							0));
				}
				_contentPanel.add(_selectPanel, new GridBagConstraints(0, 4, 1, 1,
						0.0, 0.0, GridBagConstraints.CENTER,
						GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));

				// Fills _selectSlotPanel with the default category, component ID, host and alias
				// rows for the initial cell, before the panel is wrapped in the scroll pane.
				addDefaultSelectedSlots(cellID);
				// ======== _scrollPaneSelect ========
				{
					_scrollPaneSelect.setViewportView(_selectSlotPanel);
					// Gives the scroll pane a preferred size of 130 by 110 pixels, so slot rows
					// scroll inside it.
					_scrollPaneSelect.setPreferredSize(new Dimension(130, 110));
					_scrollPaneSelect.setBorder(BorderFactory.createEmptyBorder());
				}
				_contentPanel.add(_scrollPaneSelect, new GridBagConstraints(0, 5, 1,
						1, 0.0, 0.0, GridBagConstraints.CENTER,
						GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));
				_contentPanel.add(separator3, new GridBagConstraints(0, 6, 1, 1, 0.0,
						0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(0, 0, 5, 0), 0, 0));

				// ======== _actionButtonPanel ========
				{
					_actionButtonPanel.setLayout(new GridBagLayout());
					((GridBagLayout) _actionButtonPanel.getLayout()).columnWidths = new int[] { 84,
							117, 108, 0 };
					((GridBagLayout) _actionButtonPanel.getLayout()).rowHeights = new int[] { 22,
							0 };
					((GridBagLayout) _actionButtonPanel.getLayout()).columnWeights = new double[] {
							0.0, 0.0, 0.0, 0.0001 };
					((GridBagLayout) _actionButtonPanel.getLayout()).rowWeights = new double[] { 0.0, 
							0.0001 };

					// ---- _deleteButton ----
					_deleteButton.setText(_bundle.getString(DELETE_BUTTON_LABEL));
					// Delete takes two bus round trips. This listener sends the count query on
					// "GetSelections"; QueryConsumer shows the count and asks for confirmation,
					// and only then is the delete request sent. The consumer is registered before
					// the request is fired, so the reply can reach it.
					_deleteButton.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							
							// Building the consumer captures the selected cell and the delete
							// request now, so edits made while the count is pending do not change
							// what gets deleted.
							QueryConsumer queryConsumer = new QueryConsumer();
							
							String searchQuery = buildSearchQuery();
							Vector args = new Vector();
							
							_busCoord.addConsumer(queryConsumer, "GetSelections");
							
							// Arguments in order: the target cell, then the query text.
							args.add((CellIdentifier) _cellList.getSelectedItem());
							args.add(searchQuery);
						
							_busCoord.fireDataRequest(queryConsumer, "GetSelections",
									args);
							
						}
					});
					_actionButtonPanel.add(_deleteButton, new GridBagConstraints(1, 0,
							1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
							GridBagConstraints.BOTH, new Insets(0, 0, 0, 5), 0,
							0));

					// ---- _cancelButton ----
					_cancelButton.setText(_bundle.getString(CANCEL_BUTTON_LABEL));
					_cancelButton.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							cleanupGUI();
						}
					});
					_actionButtonPanel.add(_cancelButton, new GridBagConstraints(2, 0,
							1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
							GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0,
							0));
				}
				_contentPanel.add(_actionButtonPanel, new GridBagConstraints(0, 7, 1,
						1, 0.0, 0.0, GridBagConstraints.CENTER,
						GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
			}
			_dialogPane.add(_contentPanel);
		}
		contentPane.add(_dialogPane, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0));
		pack();
		// Centres the dialog on its owner.
		setLocationRelativeTo(getOwner());

		// add the listener to check for disconnects
        _cellStatusConsumer = new CellStatusListener();
        // Subscribes to connect and disconnect notices, so the cell list follows each cell's
        // status while the dialog exists.
        _busCoord.addConsumer(_cellStatusConsumer,
                "ChangedCellStatus");
	}
	
	/**
	 * Builds the count query sent on "GetSelections". Slot values are wrapped in single quotes, with
	 * their own quotes and backslashes doubled, and joined with AND. This must filter on the same
	 * slots as generateDeleteQuery, so the confirmed count matches what gets deleted.
	 */
	private String buildSearchQuery() {
		// Tracks whether any filter was appended; without one, the where clause is dropped.
		boolean commaAdded = false;
		StringBuffer sb = new StringBuffer();
		// sb1 holds the same head without a where clause, used when no filter was chosen.
		StringBuffer sb1 = new StringBuffer();
		sb.append("[mc_ueid]");
		sb1.append("[mc_ueid]");
		sb.append(" from ");
		sb.append(_classVal.getText());
		sb1.append(" from ");
		sb1.append(_classVal.getText());
		sb.append(" where [");
		// Assumes any item other than "ALL" or blank is an McSlotNode; its node name, not its
		// display text, goes into the query.
		if (_severityList.getSelectedItem().toString().trim().length() > 0 && !_severityList.getSelectedItem().toString().equalsIgnoreCase("ALL")) {
			sb.append("severity: equals '" + ((McSlotNode)_severityList.getSelectedItem()).getName() + "' AND ");
			commaAdded = true;
		}
		if (_priorityList.getSelectedItem().toString().trim().length() > 0 && !_priorityList.getSelectedItem().toString().equalsIgnoreCase("ALL")) {
			sb.append("mc_priority: equals '" + ((McSlotNode)_priorityList.getSelectedItem()).getName() + "' AND ");
			commaAdded = true;
		}
		String slotVal = _messageVal.getText();
		slotVal = slotVal.trim();
		if(slotVal.length() > 0) {
			sb.append("msg: equals '" + StringUtilities.escapeQuote(slotVal)+ "' AND ");
			commaAdded = true;
		}
		// Extra slots come from the editor map, whose iteration order is not fixed. Both builders
		// walk the same map, so they filter on the same slots.
		Iterator iter = _mapAlreadySelectedSlots.keySet().iterator();
		while(iter.hasNext()) {
			String key = (String) iter.next();
			Object slotComp = _mapAlreadySelectedSlots.get(key);
			
			if (slotComp instanceof JComboBox) {
				if (((JComboBox)slotComp).getSelectedItem() instanceof McSlotNode) {
					slotVal = ((McSlotNode)((JComboBox)slotComp).getSelectedItem()).getName();
				} else {
					slotVal = ((JComboBox)slotComp).getSelectedItem().toString();
				}
			} else if (slotComp instanceof JTextField) {
				slotVal = ((JTextField)slotComp).getText();
			} else if (slotComp instanceof DefaultSlotComponent) {
				if (((DefaultSlotComponent)slotComp).getComponent() instanceof JTextField) {
					slotVal = ((JTextField)((DefaultSlotComponent)slotComp).getComponent()).getText();
				} else {
					slotVal = "";
				}
			} else if (slotComp instanceof ISlotComponent ) {
				slotVal = ((ISlotComponent)slotComp).getValue();
			}
			// Empty values are skipped, so a blank field or the empty category entry adds no
			// filter.
			if (slotVal.length() > 0 && !slotVal.equals("")) {
				sb.append(key+" :equals '"+StringUtilities.escapeQuote(slotVal)+"' AND ");
				commaAdded = true;
			}
		}
		
		// Example with severity node X and message "down": sb ends "...severity: equals 'X' AND
		// msg: equals 'down' AND ". Cutting the last four characters removes "AND ", giving
		// "[mc_ueid] from EVENT where [severity: equals 'X' AND msg: equals 'down' ] options
		// {lnsz=0} END". With no filter the result is "[mc_ueid] from EVENT options {lnsz=0} END".
		if(commaAdded) {
			sb = new StringBuffer(sb.substring(0, sb.length()-4));
			sb.append("]");
		} else {
			sb = null;
			sb = sb1;
		}
		sb.append(" options {lnsz=0}");
		sb.append(" END");
		return sb.toString();
	} 

	/**
	 * Builds the delete request as ';'-separated class and name=value pairs, ending in END. Values
	 * of single string slots are quoted the cell's way (quote4Baroc), so a ';' or '=' in them stays
	 * in the value; other values are unquoted. For example, with only a message:
	 * "EVENT;msg='disk full';END". "ALL" and blank choices are left out, as in buildSearchQuery.
	 */
	private String generateDeleteQuery() {

		String strQuery = "";
		// The class text comes first, then one name=value pair per active filter, each closed by
		// ';'.
		strQuery += _classVal.getText() + ";";

		// Severity and priority use the node name unquoted. For example, only severity node X
		// gives "EVENT;severity=X;END".
		if (_severityList.getSelectedItem().toString().trim().length() > 0 && !_severityList.getSelectedItem().toString().equalsIgnoreCase("ALL"))
			strQuery += "severity" + "="
					+((McSlotNode)_severityList.getSelectedItem()).getName()
					+ ";";
		if (_priorityList.getSelectedItem().toString().trim().length() > 0 && !_priorityList.getSelectedItem().toString().equalsIgnoreCase("ALL"))
			strQuery += "mc_priority" + "="
					+ ((McSlotNode)_priorityList.getSelectedItem()).getName() + ";";
		String slotVal = "";

		slotVal = _messageVal.getText();
		slotVal = slotVal.trim();
		if (slotVal.length() > 0)
			strQuery += "msg" + "=" + StringUtilities.quote4Baroc(slotVal) + ";";

		Iterator iter = _mapAlreadySelectedSlots.keySet().iterator();
		while (iter.hasNext()) {
			String key = (String) iter.next();
			Object slotComp = _mapAlreadySelectedSlots.get(key);

			if (slotComp instanceof JComboBox) {
				if (((JComboBox) slotComp).getSelectedItem() instanceof McSlotNode) {
					slotVal = ((McSlotNode) ((JComboBox) slotComp)
							.getSelectedItem()).getName();
				} else {
					slotVal = ((JComboBox) slotComp).getSelectedItem()
							.toString();
				}
			} else if (slotComp instanceof JTextField) {
				slotVal = ((JTextField) slotComp).getText();
			} else if (slotComp instanceof DefaultSlotComponent) {
				if (((DefaultSlotComponent) slotComp).getComponent() instanceof JTextField) {
					slotVal = ((JTextField) ((DefaultSlotComponent) slotComp)
							.getComponent()).getText();
				} else {
					slotVal = "";
				}
			} else if (slotComp instanceof ISlotComponent) {
				slotVal = ((ISlotComponent) slotComp).getValue();
			}
			if (slotVal.length() > 0 && !slotVal.equals("")) {
				// Whether each extra slot counts as a string slot is decided by
				// MSendPanel.isStringSlot for the selected cell, the current class text and the
				// slot name.
				strQuery += key + "=" + (MSendPanel.isStringSlot((CellIdentifier) _cellList.getSelectedItem(), _classVal.getText(), key) ? StringUtilities.quote4Baroc(slotVal) : slotVal) + ";";
			}
		}
		strQuery += "END";
		return strQuery;
	}

	/**
	 * Adds each connected, active cell from McCellCache to the sorted model through
	 * addElementUniquely, registering it with McKbCache first so its model can be read. Afterwards
	 * the requested cell is selected if active, and the selected identifier is recorded as the
	 * loaded cell.
	 */
	public void populateCellCombo() {
		ComparableSortComboBoxModel cmod = (ComparableSortComboBoxModel) _cellList
				.getModel();
		for (Iterator i = McCellCache.getInstance().getCells().iterator(); i
				.hasNext();) {
			IMcCell Imc = (McCell) i.next();
			CellIdentifier cell = Imc.getCellId();
			// check for connected status.
			if (Imc.getStatus() == McCellCache.MCCELLSTATUS_CONNECTED && cell.isCellActive()) {
				McKbCache.getInstance().register(cell);

				if (null != cell) {
					// Each added cell overwrites the marker; its final value is set from the
					// selection at the end.
					_strPrevioslySelCell = cell.getIdentifier();
				}

				// check if it is added
				cmod.addElementUniquely(cell);
			}
		}

		// An inactive requested cell is not selected, so the model's own selection stays.
		if (_selectedCell.isCellActive()) {
			_cellList.setSelectedItem(_selectedCell);
		}
		if (null != _cellList.getSelectedItem()) {
			_strPrevioslySelCell = ((CellIdentifier) _cellList.getSelectedItem()).getIdentifier();
		}
	}

	/**
	 * Appends the sorted SEVERITY enumeration values as plain strings. It needs a
	 * DefaultComboBoxModel and a registered selected cell, because getEnumSlotsValueList returns
	 * null otherwise.
	 */
	public void populateSeverityCombo() {
		String[] sevValues = getEnumSlotsValueList(SEVERITY_ENUM);

		DefaultComboBoxModel sevModel = (DefaultComboBoxModel) _severityList
				.getModel();
		for (int i = 0; i < sevValues.length; i++)
			sevModel.addElement(sevValues[i]);

	}

	/**
	 * Same as populateSeverityCombo, for the MC_PRIORITY enumeration.
	 */
	public void populatePriorityCombo() {
		DefaultComboBoxModel prioModel = (DefaultComboBoxModel) _priorityList
				.getModel();
		String[] prioValues = getEnumSlotsValueList(PRIORITY_ENUM);
		for (int i = 0; i < prioValues.length; i++)
			prioModel.addElement(prioValues[i]);
	}

	/**
	 * Same as populateSeverityCombo, for the MC_EVENT_CATEGORY enumeration.
	 */
	public void populateCategoryCombo() {
		DefaultComboBoxModel catModel = (DefaultComboBoxModel) _categoryList
				.getModel();
		String[] catValues = getEnumSlotsValueList(EVENT_CATEGORY_ENUM);
		for (int i = 0; i < catValues.length; i++)
			catModel.addElement(catValues[i]);
	}

	/**
	 * Reads the named enumeration type for the selected cell from McKbCache and returns its values
	 * sorted in String natural order. For an unregistered cell it prints a message and returns
	 * null.
	 */
	private String[] getEnumSlotsValueList(String strSlot) {
		String[] slotEnumValues = null;
		String strCell = ((CellIdentifier) _cellList.getSelectedItem()).getIdentifier();
		try {

			CellIdentifier cellID = (CellIdentifier) _cellList.getSelectedItem();
			EnumerationType severityEnum = McKbCache.getInstance().getEnumType(
					cellID, strSlot);
			slotEnumValues = severityEnum.getEnumValues();
			Arrays.sort(slotEnumValues);
		} catch (CellNotRegisteredException cnre) {
			System.out.println(_bundle.getString(CELL_NOT_REGISTERED) + strCell);
		}
		return slotEnumValues;
	}

	/**
	 * Drops each map entry whose slot name is not in the given list; for example, map keys a, b, c
	 * with list [b] leave only b. A removal goes through the map itself, so a fresh iterator is
	 * taken afterwards. The scan then restarts from the first key, which only rechecks entries
	 * already kept.
	 */
	private void removeOldUnselectedSlots(List<String> listSelectedSlot) {
		Iterator iter = _mapAlreadySelectedSlots.keySet().iterator();
		int nIndex = -1;
		while (iter.hasNext()) {
			String strOldSlot = (String) iter.next();
			nIndex = listSelectedSlot.indexOf(strOldSlot);
			if (-1 == nIndex) {
				_mapAlreadySelectedSlots.remove(strOldSlot);
				iter = _mapAlreadySelectedSlots.keySet().iterator();
			}
			nIndex = -1;
		}
	}
	
	/**
	 * Sends the delete request for a cell on "DeleteEventItems". A new consumer is registered
	 * first so the reply can reach it; the vector carries the cell, then the query.
	 */
	public void fireDeleteEvent(CellIdentifier cell, String query) {
		_deleteEventConsumer = new DeleteEventConsumer();
		_busCoord.addConsumer(_deleteEventConsumer, "DeleteEventItems");
		Vector v = new Vector();
		v.add(cell);
		v.add(query);
		_busCoord.fireDataRequest(_deleteEventConsumer, "DeleteEventItems", v);
	}


	/**
	 * Shows the result of one delete request in a message box and unsubscribes itself when its
	 * reply arrives.
	 */
	private class DeleteEventConsumer implements ICBDataConsumer {

		private String _consumercellname = null;

		public DeleteEventConsumer() {
			// The cell name for the message is taken when the consumer is built, which happens
			// only after the user confirms.
			_consumercellname = ((CellIdentifier) _cellList.getSelectedItem()).getIdentifier();
		}

		public void dataAvailable(IComponentBusEvent cbe) {
			// Only events whose source is this consumer are handled, so replies to other requests
			// on the same topic are ignored.
			if (cbe.getSource() == this) {
				_busCoord.removeConsumer(this, "DeleteEventItems");
				CellResponseData respData = (CellResponseData) cbe
						.getData();
				String strStatus = "";

				// ACK reports success and NAK or ERR report failure; a reply that is none of these
				// shows an empty message.
				if (respData.isACK()) {
					strStatus = _bundle.getString(SUCCESS_DELETE) + " " + _consumercellname;
				} else if (respData.isNAK()) {
					Integer.valueOf(respData
							.getI18NResponseint());
					strStatus = _bundle.getString(ERROR_DELETE) + " " + _consumercellname;
				} else if (respData.isERR()) {
					strStatus = _bundle.getString(ERROR_DELETE) + " " + _consumercellname;
				}
				javax.swing.JOptionPane.showMessageDialog(null, strStatus,
						_bundle.getString(DELETE_DIALOG_TITLE),
						javax.swing.JOptionPane.INFORMATION_MESSAGE);
			}
		}
	}
	
	/**
	 * Identifier of the cell whose default slots are loaded, compared ignoring case; empty when no
	 * cell is selected.
	 */
	private String _strPrevioslySelCell = "";

	/**
	 * Slot names that are fixed rows of the dialog; selectSlots receives them together with
	 * _listSelectedSlots.
	 */
	private List<String> _listOriginalDlgSlots;

	/**
	 * Names of the extra slots currently chosen; addDefaultSelectedSlots resets it to its four
	 * defaults.
	 */
	private List<String> _listSelectedSlots;

	/**
	 * Maps each extra slot name to its editor: a JComboBox, a JTextField or a slot component
	 * wrapper. Both query builders read only this map, so a slot must be in it to be filtered on.
	 */
	private HashMap _mapAlreadySelectedSlots;

	private JPanel _dialogPane;

	private JPanel _contentPanel;

	private JPanel _headingPanel;

	private JLabel _headingLabel;

	private JPanel _informationPanel;

	private JLabel _informationLabel1;

	private JPanel _mandatoryPanel;

	private JLabel _cellLabel;

	private JComboBox _cellList;

	private JLabel _severity;

	private JComboBox _severityList;

	private JLabel _priority;

	private JComboBox _priorityList;

	private JLabel _message;

	private JTextField _messageVal;

	private JSeparator separator2;

	private JPanel _selectPanel;

	private JButton _selectButton;

	private JScrollPane _scrollPaneSelect;

	private JPanel _selectSlotPanel;

	private JLabel _class;

	private JLabel _subclass;

	/**
	 * Shows the event class; its text is the class used in both queries.
	 */
	private JLabel _classVal;

	private JLabel _category;

	private JComboBox _categoryList;

	private JLabel _componentAlias;

	private JTextField _componentAliasVal;

	private JLabel _componentID;

	private JTextField _componentIDVal;

	private JLabel _host;

	private JTextField _hostVal;

	private JSeparator separator3;

	private JPanel _actionButtonPanel;

	private JButton _deleteButton;

	private JButton _cancelButton;

	private String _cellName;
	
	/**
	 * Handles the count reply for one Delete click and, on confirmation, starts the delete.
	 */
	private class QueryConsumer implements ICBDataConsumer {
		/**
		 * Field initializers run when the consumer is built in the Delete listener, fixing the
		 * cell and the delete request at that moment.
		 */
		private final CellIdentifier _queryCell = (CellIdentifier) _cellList.getSelectedItem();

		private final String _deleteQuery = generateDeleteQuery();

		public synchronized void dataAvailable(IComponentBusEvent cbe) {
			if (cbe.getSource() == this) {
				_busCoord.removeConsumer(this, "GetSelections");
				CellResponseData respData = (CellResponseData) cbe.getData();
				CellIdentifier cell = respData.getIdentity();
				cell.toString();
				if (respData.isACK()) {
					// For a reply of "7 12", the first token is skipped and num becomes 12.
					String data = respData.getI18NResponseStr();

					// data will be of the format "<number> <count>"
					StringTokenizer st = new StringTokenizer(data);
					Integer.parseInt(st.nextToken()); // skip query counter
					int num = Integer.parseInt(st.nextToken());

					if (num > 0) {
						int nRet = JOptionPane.showConfirmDialog(null,
								_bundle.getString(EVENT_COUNT_DELETE_CONFIRM) + num + "\n" + _bundle.getString(DELETE_CONFIRMATION),
								_bundle.getString(DELETE_CONFIRMATION_TITLE),
								JOptionPane.YES_NO_OPTION,
								JOptionPane.QUESTION_MESSAGE);
						// 0 is JOptionPane.YES_OPTION; answering No or closing the box deletes
						// nothing.
						if (0 == nRet) {

							fireDeleteEvent(_queryCell, _deleteQuery);

						}
					} else { // no events found matching the search criteria
						// A zero count ends the flow without sending a delete.
						JOptionPane.showMessageDialog(null, _bundle.getString(NO_MATCHING_EVENTS_MSG));
					}
				} else if (respData.isNAK()) {
					Integer.valueOf(respData
							.getI18NResponseint());
					// A refused or failed count query is shown as an error naming the captured
					// cell, and nothing is deleted.
					JOptionPane.showMessageDialog(null, _bundle.getString(ERROR_DELETE) + " " + _queryCell.getIdentifier(),
							_bundle.getString(DELETE_DIALOG_TITLE), JOptionPane.ERROR_MESSAGE);
				} else if (respData.isERR()) {
					JOptionPane.showMessageDialog(null, _bundle.getString(ERROR_DELETE) + " " + _queryCell.getIdentifier(),
							_bundle.getString(DELETE_DIALOG_TITLE), JOptionPane.ERROR_MESSAGE);
				}
			}
		}
	}

	/** inner class for observing the connection state for a cell **/
	private class CellStatusListener
		implements ICBDataConsumer {

		/**
		 * The event source is the cell and the data is its new status, "connected" or
		 * "disconnected"; any other value is ignored.
		 */
		public void dataAvailable(IComponentBusEvent cbe) 
		{
			CellIdentifier cellId = (CellIdentifier)cbe.getSource();

			String connect = (String)cbe.getData();
			if(connect.equals("connected")){
				
				// update the cell list model to include the cell
				ComparableSortComboBoxModel cmod = (ComparableSortComboBoxModel) _cellList
						.getModel();
				// A connecting cell is added only if it is active and not yet listed. It is
				// registered with McKbCache first, so its model can be read.
				if(cellId.isCellActive() &&
						cmod.getIndexOf(cellId) < 0 ) {
					McKbCache.getInstance().register(cellId);
					cmod.addElement(cellId);
				}
			} else if(connect.equals("disconnected")) {
				// remove the cell from the update list
				
				ComparableSortComboBoxModel cmod =
					(ComparableSortComboBoxModel)_cellList.getModel();

				if(cmod.getIndexOf(cellId)  >=0 ) {
					cmod.removeElement(cellId);
					// When the last cell leaves, the listener unsubscribes and disposes the shared
					// dialog. Clearing _singleton makes the next getInstance build a fresh one.
					if((cmod.getSize() == 0) && (_singleton != null)) 
					{
						_busCoord.removeConsumer(this, "ChangedCellStatus");
						_singleton.dispose();
						_singleton = null;
					}
				}
			}
		}
	}
	
	/**
	 * Returns a new combo with the items of comboOrg from last to first, leaving out a first item
	 * that is blank or "all" in any case. For example, items "", A, B, C give C, B, A. A null
	 * combo gives null.
	 */
	private JComboBox reverseComboList(JComboBox comboOrg) {
		JComboBox reverseCombo = null;

		int nOrgStartIndex = 0;
		String strFirstOrgEntry = "";
		if (null != comboOrg) {
			strFirstOrgEntry = comboOrg.getItemAt(0).toString();
			if ((null != strFirstOrgEntry) && (strFirstOrgEntry.trim().equalsIgnoreCase("") || strFirstOrgEntry.trim().equalsIgnoreCase("all"))) {
				nOrgStartIndex = 1;
			}

			reverseCombo = new JComboBox();
			for (int i = comboOrg.getItemCount() - 1; i >= nOrgStartIndex; i--) {
				reverseCombo.addItem(comboOrg.getItemAt(i));
			}
		}
		return reverseCombo;
	}
	
	/**
	 * Resets the extra slots to category, component alias, component ID and host for the given
	 * cell, and rebuilds _selectSlotPanel with them. Each editor comes from McKbCache and is
	 * stored in _mapAlreadySelectedSlots under its slot name. The class text goes back to EVENT.
	 * If the cell is not registered, the stack trace is printed and the panel's rows are left as
	 * they were.
	 */
	private void addDefaultSelectedSlots(CellIdentifier cellID) {
		IMcSlot slot = null;
		McClass evntClass = null;

		_listSelectedSlots.clear();
		_listSelectedSlots.add("mc_event_category");
		_listSelectedSlots.add("mc_smc_alias");
		_listSelectedSlots.add("mc_smc_id");
		_listSelectedSlots.add("mc_host");

		/*
		 * the layout of the default component slots is hardcoded here and
		 * is set again on each call.
		 */
		_selectSlotPanel.setLayout(new GridBagLayout());
		((GridBagLayout) _selectSlotPanel.getLayout()).columnWidths = new int[] {
				123, 234, 0 };
		((GridBagLayout) _selectSlotPanel.getLayout()).rowHeights = new int[] {
				25, 25, 25, 25, 25, 20, 0 };
		((GridBagLayout) _selectSlotPanel.getLayout()).columnWeights = new double[] {
				0.0, 0.0, 0.0001 };
		((GridBagLayout) _selectSlotPanel.getLayout()).rowWeights = new double[] {
				0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0001 };

		// Same row scheme as in SelectClassOrSlots, and it overrides the fixed heights just set: 4
		// slots give iSlotCount 6 and 7 rows.
		int iSlotCount = _listSelectedSlots.size() + 2;
		int[] slotRowHeight = new int[iSlotCount + 1];
		double[] slotRowWeight = new double[iSlotCount + 1];

		for (int iTer = 0; iTer < iSlotCount - 1; iTer++) {
			slotRowHeight[iTer] = 25;
			slotRowWeight[iTer] = 0.0;
		}

		slotRowHeight[iSlotCount - 1] = 20;
		slotRowHeight[iSlotCount] = 0;
		slotRowWeight[iSlotCount - 1] = 0.0;
		slotRowWeight[iSlotCount] = 0.0001;
		((GridBagLayout) _selectSlotPanel.getLayout()).rowHeights = slotRowHeight;
		((GridBagLayout) _selectSlotPanel.getLayout()).rowWeights = slotRowWeight;

		try {
			evntClass = McKbCache.getInstance().getEventModel(cellID)
					.getClassByName(EVENT);

		} catch (CellNotRegisteredException cnre) {
			cnre.printStackTrace();
			return;
		}

		_selectSlotPanel.removeAll();
		_selectSlotPanel.revalidate();

		slot = evntClass.getSlotByName("CLASS");

		// ---- _class ----
		_class.setText(slot.getResourceString(DEFAULT_CLASS_LABEL));
		_class.setFont(_plainFont);
		// Grid rows are class 0, subclass 1, category 2, component ID 3, host 4 and alias 5. The
		// alias row is last, so it has no bottom inset.
		_selectSlotPanel.add(_class, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0,
						0, 5, 5), 0, 0));

		_classVal.setText(EVENT);
		_classVal.setFont(_plainFont);
		_selectSlotPanel.add(_classVal, new GridBagConstraints(1, 0, 1, 1, 0.0,
				0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 5, 0), 0, 0));

		// ---- Subclass ---
		_subclass.setText(_bundle.getString(SUB_CLASS_TEXT));
		_subclass.setFont(_boldFont);
		_selectSlotPanel.add(_subclass, new GridBagConstraints(1, 1, 1, 1, 0.0,
				0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 16, 5, 5), 0, 0));

		slot = evntClass.getSlotByName("mc_event_category");

		// ---- _category ----
		_category.setText(slot.getResourceString(DEFAULT_CATEGORY_LABEL));
		_category.setFont(_plainFont);
		_selectSlotPanel.add(_category, new GridBagConstraints(0, 2, 1, 1, 0.0,
				0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 5, 5), 0, 0));

		_categoryList.setFont(new Font(DIALOG_FONT, Font.PLAIN, 12));
		// The category editor comes from McKbCache and replaces the combo previously held in the
		// field.
		_categoryList = (JComboBox) McKbCache.getInstance().getMcSlotComponent(
				cellID, slot).getComponent();
		// ---- _categoryList ----
		_categoryList.insertItemAt("", 0);
		_categoryList.setSelectedIndex(0);
		_categoryList.setFont(_plainFont);

		DefaultComboBoxModel model = (DefaultComboBoxModel)_categoryList.getModel();
		
		// Removes the "''" entry, whether it is held as a String or as an McSlotNode name, leaving
		// the empty string inserted above as the no-filter choice.
		for (int j = 0; j < model.getSize(); j++) {
			// remove the '' entry
			if ( model.getElementAt(j) instanceof String ) {
				String node = (String) model.getElementAt(j);
				if (node.equals("''")) {
					model.removeElementAt(j);
				}
			} else {
				McSlotNode node = (McSlotNode) model.getElementAt(j);
				if (node.getName().equals("''")) {
					model.removeElementAt(j);
				}
			}
		}

		_selectSlotPanel.add(_categoryList, new GridBagConstraints(1, 2, 1, 1,
				0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 5, 0), 0, 0));
		// Map entries are overwritten for these four names; entries for other slots are not
		// removed here.
		_mapAlreadySelectedSlots.put("mc_event_category", _categoryList);

		slot = evntClass.getSlotByName("mc_smc_alias");

		// ---- _componentAlias ----
		_componentAlias.setText(slot
				.getResourceString(DEFAULT_COMPONENT_ALIAS_LABEL));
		_componentAlias.setFont(_plainFont);

		_componentAliasVal = (JTextField) McKbCache.getInstance()
				.getMcSlotComponent(cellID, slot).getComponent();

		_selectSlotPanel.add(_componentAlias, new GridBagConstraints(0, 5, 1, 1,
				0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 5), 0, 0));
		_selectSlotPanel.add(_componentAliasVal, new GridBagConstraints(1, 5, 1,
				1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0));
		_mapAlreadySelectedSlots.put("mc_smc_alias", _componentAliasVal);

		slot = evntClass.getSlotByName("mc_smc_id");

		// ---- _componentID ----
		_componentID.setText(slot
				.getResourceString(DEFAULT_COMPONENT_ID_LABEL));
		_componentID.setFont(_plainFont);
		_componentIDVal = (JTextField) McKbCache.getInstance()
				.getMcSlotComponent(cellID, slot).getComponent();

		_selectSlotPanel.add(_componentID, new GridBagConstraints(0, 3, 1, 1,
				0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 5, 5), 0, 0));
		_selectSlotPanel.add(_componentIDVal, new GridBagConstraints(1, 3, 1, 1,
				0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 5, 0), 0, 0));
		_mapAlreadySelectedSlots.put("mc_smc_id", _componentIDVal);

		slot = evntClass.getSlotByName("mc_host");

		// ---- _host ----
		_host.setText(slot.getResourceString(DEFAULT_HOST_LABEL));
		_host.setFont(_plainFont);
		_hostVal = (JTextField) McKbCache.getInstance().getMcSlotComponent(
				cellID, slot).getComponent();

		_selectSlotPanel.add(_host, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0,
						5, 5), 0, 0));
		_selectSlotPanel.add(_hostVal, new GridBagConstraints(1, 4, 1, 1, 0.0,
				0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(
						0, 0, 5, 0), 0, 0));
		_mapAlreadySelectedSlots.put("mc_host", _hostVal);

		_selectSlotPanel.revalidate();
		_contentPanel.revalidate();
		_dialogPane.revalidate();
		_scrollPaneSelect.revalidate();
		pack();
		repaint();

	}
	
	/**
	 * Shared by Cancel and window closing. It unsubscribes the status listener, hides and disposes
	 * the dialog, and clears _singleton so the next getInstance builds a new dialog.
	 */
	public void cleanupGUI() {

		// clean up the UI
		_busCoord.removeConsumer(_cellStatusConsumer, "ChangedCellStatus");
		setVisible(false);
		dispose();

		_singleton = null;
	}
	
	static {
		// Runs once at class initialization, before either constructor; both need _bundle for the
		// title and the fonts for their layout.
		_bundle = (SingletonFactory.getI18NInstance()).getResource(BUNDLE_NAME);
		_aclCoord = SingletonFactory.getAclInstance();
		_busCoord = SingletonFactory.getBusInstance();
		_labelFont = javax.swing.UIManager.getFont(LABEL_FONT);
		_plainFont = _labelFont.deriveFont(Font.PLAIN);
		_boldFont = _labelFont.deriveFont(Font.BOLD);
		_uiFactory = new ComponentSlotEditorFactory();
	}

}
