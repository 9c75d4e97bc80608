/*
 * Shows and edits the notes slot of a cell event in a Swing panel: a row of up to three context
 * slot labels, a text area with a submit button, an HTML view of the existing notes, and a
 * description label. setMcObject and setMcSlotValue fill the HTML view, while setCellEvent and the
 * bus consumer for "event_selections" decide which events the note goes to and whether editing is
 * allowed. The list of target events is stored as the "action_argument" value of an AddNoteAction.
 * The listener appends the typed text to that list before the action runs and removes it
 * afterwards. Knowledge-base config changes refresh the date format, the slot labels and the notes
 * view under a shared lock.
 */
package com.zaldetra.sms.console.beans.extdetails;

import com.zaldetra.sms.beans.mcobject.CellEvent;
import com.zaldetra.sms.beans.mcobject.CellNotRegisteredException;
import com.zaldetra.sms.beans.mcobject.IFormatter;
import com.zaldetra.sms.beans.mcobject.IMcObject;
import com.zaldetra.sms.beans.mcobject.KbConfigListener;
import com.zaldetra.sms.beans.mcobject.McKbCache;
import com.zaldetra.sms.console.beans.eventop.action.AddNoteAction;
import com.zaldetra.sms.console.framework.action.AbstractConsoleAction;
import com.zaldetra.sms.console.framework.action.IConsoleActionListener;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.console.framework.support.ComponentBusCoordinator;
import com.zaldetra.sms.console.util.MsgUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.text.DateFormat;
import java.util.EventObject;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class AnnotationProvider extends AbstractDetailProvider implements CellEventDetailProvider {

	/**
	 * Lowest cell protocol version that setMcObject accepts; an event from an older or
	 * unregistered cell is rejected.
	 */
	protected static final int MIN_CELL_VERSION_FOR_ANNOTATION = 4;
	private ComponentBusCoordinator _bus;
	private CellEvent _event = null;
	private HashMap _compHash;
	/**
	 * Result of the write-permission check for the current event; the document listener only
	 * enables the submit button when this is true.
	 */
	private boolean _writable = false;
	private DateFormat _dateFormat = null;
	private Object _synLock = null;

	private JButton _submitButton;
	private JTextArea _editArea;
	private JEditorPane _viewArea;
	private JPanel _slotPanel;
	private JPanel _editPanel;
	private JPanel _wrapper;
	private JLabel _descriptionLabel;
	private String _submitText;
	private String _submitToAllText;
	/**
	 * HTML font colour used by htmlFormat; the selection consumer switches it to grey when more
	 * than one event is selected.
	 */
	private String _viewColor = "#000000";

	private AddNoteAction _addNoteAction;
	private AddNoteActionListener _addNoteListener;
	private EventSelectionConsumer _selectionConsumer;
	private MyDateConfigListener _dateListener = new MyDateConfigListener();
	private MyDocumentListener _docListener = new MyDocumentListener();

	public AnnotationProvider() {
		super();
		setLayout(new BorderLayout());
		addContextSlot("mc_notes");
		ResourceBundle bundle = ExtDetailsSingletonFactory.getI18NInstance().getResource("extdetails");
		_submitText = bundle.getString("submit_button");
		_submitToAllText = bundle.getString("submit_to_all_button");
		_submitButton = new JButton();
		_submitButton.setEnabled(false);
		_slotPanel = new JPanel();
		_slotPanel.setLayout(new BoxLayout(_slotPanel, BoxLayout.X_AXIS));
		_slotPanel.setBorder(BorderFactory.createEmptyBorder(3, 3, 0, 3));

		// Two wrapped rows for typing a new note; the document listener enables the submit button
		// based on its contents.
		_editArea = new JTextArea();
		_editArea.setRows(2);
		_editArea.setLineWrap(true);
		_editArea.setWrapStyleWord(true);
		JScrollPane scrollPane = new JScrollPane(_editArea);
		scrollPane.setBorder(BorderFactory.createEtchedBorder());

		// Read-only HTML view of the existing notes, painted with the panel background so it does
		// not look like an input field.
		_viewArea = new JEditorPane("text/html", "");
		_viewArea.setEditable(false);
		_viewArea.setBackground(UIManager.getColor("Panel.background"));
		JScrollPane viewScrollPane = new JScrollPane(_viewArea);

		_descriptionLabel = new JLabel(INFO_ICON, JLabel.LEFT);
		_descriptionLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
		_descriptionLabel.setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 3));

		Border raised = BorderFactory.createEtchedBorder();
		Border empty = BorderFactory.createEmptyBorder(3, 3, 3, 3);
		Border compound = BorderFactory.createCompoundBorder(empty, raised);

		viewScrollPane.setBorder(compound);
		setBorder(compound);

		setLayout(new BorderLayout());
		_editPanel = new JPanel();
		GridBagLayout grid = new GridBagLayout();
		GridBagConstraints constraints = new GridBagConstraints();

		_editPanel.setLayout(grid);
		_editPanel.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
		// The scroll pane takes 80% of the spare width and the submit button the remaining 20%,
		// both filling the full height; the button gets a 5-pixel left gap.
		constraints.fill = GridBagConstraints.BOTH;
		constraints.weighty = 1.0;
		constraints.gridheight = GridBagConstraints.REMAINDER;
		constraints.weightx = 0.8;
		grid.setConstraints(scrollPane, constraints);
		_editPanel.add(scrollPane);
		constraints.weightx = 0.2;
		constraints.insets = new Insets(0, 5, 0, 0);
		grid.setConstraints(_submitButton, constraints);
		_editPanel.add(_submitButton);

		// Holds the edit panel so setCellEvent can remove or restore it as a single unit,
		// depending on write permission.
		_wrapper = new JPanel();
		_wrapper.setLayout(new BorderLayout());
		_wrapper.add(_editPanel, BorderLayout.CENTER);

		JPanel topPanel = new JPanel();
		topPanel.setLayout(new BoxLayout(topPanel, BoxLayout.Y_AXIS));
		topPanel.add(_slotPanel);
		topPanel.add(Box.createRigidArea(new Dimension(0, 3)));
		topPanel.add(_wrapper);

		setLayout(new BorderLayout());
		add(topPanel, BorderLayout.NORTH);
		add(viewScrollPane, BorderLayout.CENTER);
		add(_descriptionLabel, BorderLayout.SOUTH);

		_compHash = new HashMap();
		_bus = ExtDetailsSingletonFactory.getBusInstance();
		_addNoteAction = new AddNoteAction(bundle.getString("submit_button"), null);

		_addNoteListener = new AddNoteActionListener();
		_addNoteAction.addConsoleActionListener(_addNoteListener);

		// setText comes after setAction because setAction copies the action's properties onto the
		// button, which would otherwise decide the label.
		_submitButton.setAction(_addNoteAction);
		_submitButton.setText(_submitText);

		_selectionConsumer = null;
		_editArea.getDocument().addDocumentListener(_docListener);
		McKbCache.getInstance().addKbConfigListener(_dateListener);
		// Reads the date format once at construction; later changes arrive through _dateListener.
		currentConfig();

		_synLock = new Object();
	}

	/**
	 * Unregisters the KB, document, action and bus listeners and empties the current target-event
	 * list in place before the superclass tears down.
	 */
	public void destruct() {
		McKbCache.getInstance().removeKbConfigListener(_dateListener);
		_dateListener = null;
		_editArea.getDocument().removeDocumentListener(_docListener);
		_docListener = null;
		_addNoteAction.removeConsoleActionListener(_addNoteListener);
		if (_addNoteAction.getValue("action_argument") != null) {
			LinkedList list = (LinkedList) _addNoteAction.getValue("action_argument");
			list.clear();
		}

		_addNoteListener = null;

		if (_selectionConsumer != null) {
			_bus.removeConsumer(_selectionConsumer, "event_selections");
			_selectionConsumer = null;
		}

		_compHash.clear();
		_compHash = null;
		_event = null;
		super.destruct();
	}

	/**
	 * @see CellEventDetailProvider#getCellEvent
	 */
	public CellEvent getCellEvent() {
		return _event;
	}

	/**
	 * Mirrors the long description into the label at the bottom of the panel.
	 */
	public void setLongDescription(String desc) {
		super.setLongDescription(desc);
		_descriptionLabel.setText(getLongDescription());
	}

	/**
	 * @see CellEventDetailProvider#setCellEvent
	 */
	public void setCellEvent(CellEvent event) {
		// A null event blanks every slot label, both text areas and the target list, and locks
		// editing; the list is emptied in place before the action's reference to it is cleared.
		if (event == null) {
			_event = null;
			Iterator it = _compHash.keySet().iterator();
			while (it.hasNext()) {
				String slot = (String) it.next();
				JLabel comp = (JLabel) _compHash.get(slot);
				comp.setText("");
			}

			_editArea.setEditable(false);
			_submitButton.setEnabled(false);
			_editArea.setText("");
			_viewArea.setText("");

			if (_addNoteAction.getValue("action_argument") != null) {
				LinkedList list = (LinkedList) _addNoteAction.getValue("action_argument");
				list.clear();
			}

			_addNoteAction.putValue("action_argument", null);
			return;
		} else if (!event.equals(_event)) {
			resetNotesEditor();
			_event = event;
			_editArea.setEditable(true);

			synchronized (_synLock) {
				resetSlotPanel();
				_writable = _event.hasWritePermission(ExtendedDetails.getUserName(), ExtendedDetails.getUserRoles());

				// Without write permission the whole edit panel is removed; with it, the panel is
				// added back only if the wrapper is empty, so it is never added twice.
				if (!_writable) {
					if (_wrapper.getComponentCount() > 0) {
						_wrapper.removeAll();
					}
				} else if (_wrapper.getComponentCount() <= 0) {
					_wrapper.add(_editPanel);
				}
			}

			// Holds the event only if the user may write to it; otherwise the action receives an
			// empty list rather than null.
			LinkedList checkedEvents = new LinkedList();

			if (event.hasWritePermission(ExtendedDetails.getUserName(), ExtendedDetails.getUserRoles())) {
				checkedEvents.add(event);
			}

			_addNoteAction.putValue("action_argument", checkedEvents);
		}

		this.revalidate();
	}

	public boolean setMcObject(IMcObject mcObject) {
		if (mcObject == null) {
			return (super.setMcObject(null));
		} else if (!(mcObject instanceof CellEvent)) {
			return false;
		} else {
			CellEvent cellEvent = (CellEvent) mcObject;

			// Stays -1 if the cell is not registered, which then fails the version check below.
			// For example, version 3 returns false, while version 4 or higher continues to load
			// the notes.
			int cellVersion = -1;
			try {
				cellVersion = McKbCache.getInstance().getProtocolVersion(cellEvent.getCell());
			} catch (CellNotRegisteredException e) {
				ExtDetailsSingletonFactory.getDebugInstance().debugIt(
						"setMcObject Cell " + mcObject.getCellId() + " not registered.", "ExtendedDetails",
						3);
			}

			if (cellVersion < MIN_CELL_VERSION_FOR_ANNOTATION) {
				return false;
			}

			String notesValue = (mcObject.getSlotValueByName("mc_notes"));
			setMcSlotValue("mc_notes", notesValue);
			return (super.setMcObject(mcObject));
		}
	}

	/**
	 * @see AbstractDetailProvider#setMcSlotValue
	 */
	public void setMcSlotValue(String slotName, String slotValue) {
		// Only the notes slot is rendered here; any other slot name is ignored.
		if (slotName.equals("mc_notes")) {
			String formattedSlotValue = htmlFormat(slotName, slotValue);
			if (isNoteFormatedWithNewLinePreserved()) {
				formattedSlotValue = formattedSlotValue.replaceAll("\n", "<br>");
			}
			// The new HTML is loaded into a throwaway pane so both strings pass through the same
			// HTML serialization. The view is reloaded only when the normalized text differs.
			JEditorPane tmpComp = new JEditorPane("text/html", formattedSlotValue);
			if (!_viewArea.getText().equals(tmpComp.getText())) {
				_viewArea.setText(formattedSlotValue);
				_viewArea.revalidate();
			}
		}
	}

	public void reset() {
		super.reset();
		resetNotesEditor();
	}

	private void resetNotesEditor() {
		_editArea.setText("");
		_submitButton.setEnabled(false);

		_editPanel.revalidate();
	}
	
	/**
	 * Reads the system property "mc_notes_format_preserve_newline", which defaults to "false";
	 * only the value "true", in any letter case, gives true and makes newlines in notes render as
	 * <br>.
	 */
	public static boolean isNoteFormatedWithNewLinePreserved() {
		String setting = System.getProperty("mc_notes_format_preserve_newline", "false");
		Boolean returnValue = new Boolean(setting).booleanValue();
		return returnValue;		
	}

	/**
	 * Re-renders the notes of the current object with the current colour and formatter; it does
	 * the same comparison as setMcSlotValue and does nothing when no object is set.
	 */
	private void resetNotes() {
		if (_mcObject == null) {
			return;
		}
		String formattedSlotValue = htmlFormat("mc_notes", (_mcObject.getSlotValueByName("mc_notes")));
		if (isNoteFormatedWithNewLinePreserved()) {
			formattedSlotValue = formattedSlotValue.replaceAll("\n", "<br>");
		}
		JEditorPane tmpComp = new JEditorPane("text/html", formattedSlotValue);
		if (!_viewArea.getText().equals(tmpComp.getText())) {
			_viewArea.setText(formattedSlotValue);
			_viewArea.revalidate();
		}

	}

	/**
	 * Looks up the HTML formatter registered for the slot and wraps its output in html, body and a
	 * font tag that uses the default font, a smaller size and the current _viewColor.
	 */
	private String htmlFormat(String slotName, String slotValue) {
		IFormatter formatter = (IFormatter) (_htmlFormatters.get(slotName));
		StringBuffer sb = new StringBuffer();
		sb.append("<html>");
		sb.append("<body>");
		synchronized (_viewColor) {
			sb.append("<font face=\"" + _defaultFontName + "\" size=\"-1\" color=\"" + _viewColor + "\" >");
		}
		sb.append(formatter.format(slotValue));
		sb.append("</font>");
		sb.append("</body>");
		sb.append("</html>");

		return sb.toString();
	}

	public void setContextConfig(LinkedList config) {
		super.setContextConfig(config);
		// Builds the label row from the context config, skipping the notes slot and stopping after
		// three slots. For [mc_notes, a, b, c, d], the row gets a, b and c, with 20-pixel gaps
		// between them but not after c, and d is dropped.
		Iterator it = config.iterator();
		int index = 1;

		while (it.hasNext()) {
			String slotName = ((ProviderContextConfig) it.next()).getName();
			if (slotName.equals("mc_notes")) {
				continue;
			}
			JLabel slotNameLbl = new JLabel(slotName + ":");
			_slotPanel.add(slotNameLbl);
			_slotPanel.add(Box.createRigidArea(new Dimension(5, 0)));
			JLabel slotValComp = new JLabel();
			// Only slots that get a label are stored, so resetSlotPanel and setCellEvent update
			// just these labels.
			_compHash.put(slotName, slotValComp);
			_slotPanel.add(slotValComp);

			if (index >= 3) {
				break;
			} else {
				index++;
				_slotPanel.add(Box.createRigidArea(new Dimension(20, 0)));
			}
		}
	}

	/**
	 * With no object, the clipboard is set to an empty string; with an object whose notes are
	 * null, the clipboard is left unchanged; otherwise the plain-formatted notes plus a newline
	 * are copied.
	 */
	public void copy() {
		if (_mcObject == null) {
			StringSelection sel = new StringSelection("");
			Toolkit.getDefaultToolkit().getSystemClipboard().setContents(sel, sel);
			return;
		}

		IFormatter formatter = (IFormatter) _plainFormatters.get("mc_notes");
		String notes = (_mcObject.getSlotValueByName("mc_notes"));
		if (notes != null) {
			String formattedSlotValue = formatter.format(notes);
			StringSelection sel = new StringSelection(formattedSlotValue + "\n");
			Toolkit.getDefaultToolkit().getSystemClipboard().setContents(sel, sel);
		}
	}

	public boolean isCopyEnabled() {
		return true;
	}

	/**
	 * Registers the bus consumer at most once; passing false leaves an existing consumer in place.
	 */
	public void enableSelectionListening(boolean enable) {
		if (enable && _selectionConsumer == null) {
			_selectionConsumer = new EventSelectionConsumer();
			_bus.addConsumer(_selectionConsumer, "event_selections");
		}
	}

	/**
	 * Fills each stored slot label from the current event; the CLASS slot shows the event class
	 * instead of a formatted slot value.
	 */
	private void resetSlotPanel() {
		if (_event == null) {
			return;
		}

		Iterator it = _compHash.keySet().iterator();
		while (it.hasNext()) {
			String slot = (String) it.next();
			String slotVal = null;
			if (slot.equalsIgnoreCase("CLASS")) {
				slotVal = _event.getEventClass();
			} else {
				slotVal = _event.getFormattedSlotValue(slot);
			}
			JLabel comp = (JLabel) _compHash.get(slot);
			comp.setText(slotVal);
		}
	}

	protected class MyDocumentListener implements DocumentListener {
		public void insertUpdate(DocumentEvent e) {
			textChanged(e);
		}

		public void removeUpdate(DocumentEvent e) {
			textChanged(e);
		}

		public void changedUpdate(DocumentEvent e) {
		}

		/**
		 * Whitespace-only text counts as empty, so the button stays disabled until real text is
		 * entered and the event is writable.
		 */
		private void textChanged(DocumentEvent e) {
			// if text is empty, do not enable button

			if (_editArea.getText() == null || _editArea.getText().trim().length() <= 0) {
				_submitButton.setEnabled(false);
			} else {
				_submitButton.setEnabled(_writable);
			}

		}
	}

	private class EventSelectionConsumer implements ICBDataConsumer {
		/**
		 * Selections are processed only when user roles are known; otherwise both the previous
		 * target list and the button text stay as they were.
		 */
		public void dataAvailable(IComponentBusEvent cbe) {
			if (ExtendedDetails.getUserRoles() != null) {
				LinkedList cellEvents = (LinkedList) (cbe.getData());

				// The old list is emptied in place before a new list replaces it as the action
				// argument.
				if (_addNoteAction.getValue("action_argument") != null) {
					LinkedList list = (LinkedList) _addNoteAction.getValue("action_argument");
					list.clear();
				}

				if (cellEvents != null && !cellEvents.isEmpty()) {
					int size = cellEvents.size();
					CellEvent event;
					LinkedList checkedEvents = new LinkedList();
					for (int i = 0; i < size; i++) {
						event = (CellEvent) (cellEvents.get(i));
						if (event.hasWritePermission(ExtendedDetails.getUserName(), ExtendedDetails.getUserRoles())) {
							checkedEvents.add(event);
						} else {
							// Each selected event the user cannot write to is skipped and reported
							// in the status bar, using the event's string form as the message
							// argument.
							Object[] eventStr = new Object[1];
							eventStr[0] = event.toString();
							ExtDetailsSingletonFactory.getStatusbarInstance().showStatus(
									MsgUtil.formatMessage("BMC-BIX010108I", eventStr));
						}
					}

					_addNoteAction.putValue("action_argument", checkedEvents);

					// With two or more writable events the button reads as submit-to-all and notes
					// render grey the next time htmlFormat runs; with zero or one it returns to
					// the normal text and black.
					if (checkedEvents.size() > 1) {
						_submitButton.setText(_submitToAllText);
						synchronized (_viewColor) {
							_viewColor = "#CCCCCC";
						}
					} else {
						_submitButton.setText(_submitText);
						synchronized (_viewColor) {
							_viewColor = "#000000";
						}
					}
				} else {
					_addNoteAction.putValue("action_argument", null);
				}

			}
		}
	}

	private class AddNoteActionListener implements IConsoleActionListener {
		/**
		 * Appends the trimmed editor text after the target events, so the action argument carries
		 * the events followed by the note text.
		 */
		public void priorAction(AbstractConsoleAction action, Object actionArgument) {
			((LinkedList) actionArgument).addLast(_editArea.getText().trim());
			_addNoteAction.putValue("action_argument", actionArgument);
		}

		/**
		 * Clears the editor and drops the last list element, the note text appended by
		 * priorAction, leaving only the target events.
		 */
		public void postAction(AbstractConsoleAction action, Object actionArgument) {
			_editArea.setText("");
			if (_addNoteAction.getValue("action_argument") != null) {
				LinkedList list = (LinkedList) _addNoteAction.getValue("action_argument");
				list.removeLast();
			}
		}
	}

	private class MyDateConfigListener implements KbConfigListener {
		/**
		 * Refreshes the date format first so the slot labels and notes rebuilt under the lock use
		 * the new configuration.
		 */
		public void configChanged(EventObject e) {
			currentConfig();
			synchronized (_synLock) {
				resetSlotPanel();
				resetNotes();
			}
		}
	}

	private void currentConfig() {
		if (_dateFormat == null) {
			_dateFormat = McKbCache.getInstance().getDateFormat();
		} else {
			synchronized (_dateFormat) {
				_dateFormat = McKbCache.getInstance().getDateFormat();
			}
		}
	}
}
