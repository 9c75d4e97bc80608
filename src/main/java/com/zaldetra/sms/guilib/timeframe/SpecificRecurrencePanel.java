package com.zaldetra.sms.guilib.timeframe;

import com.zaldetra.sms.guilib.timeframe.calendar.CalendarEvent;
import com.zaldetra.sms.guilib.timeframe.calendar.CalendarEventListener;
import com.zaldetra.sms.guilib.timeframe.calendar.CalendarPanel;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Panel containing GUI components to select specific date recurrence for the
 * <code>TimeframePanel</code> class.
 */
class SpecificRecurrencePanel extends JPanel
{
	// bundle keys
	final static String DATE_LIST_PATTERN = "calendar.date.list.pattern";
	
	// UI element sizing
	final static int DATE_LIST_WIDTH = 200;

	// UI elements
	private JScrollPane _dateScrollPane = new JScrollPane();
	private JList _dateList = new JList();
	private JButton _addButton = new JButton();
	private JButton _deleteButton = new JButton();	
	private CalendarPanel _datePanel;

	// data members
	private String _displayString = null;
	private Date _date = null;
	private GregorianCalendar _calendar = new GregorianCalendar();
	private SimpleDateFormat _sdf;
	private TimeframePanel _tfp = null;
	private TimeframeData _tfd = null;
	private ResourceBundle _bundle;
	private TimeframeSupport _support;

	/**
	 * Construct a new specific recurrence panel with the supplied parameters.
	 */
	SpecificRecurrencePanel(
		TimeframePanel tfp,
		ResourceBundle bundle,
		TimeframeSupport support)
	{
		// Any failure, such as a missing bundle key, is only printed and leaves the panel partly
		// built.
		try {
			_tfp = tfp;
			_bundle = bundle;
			_support = support;
			_sdf = new SimpleDateFormat(_bundle.getString(DATE_LIST_PATTERN));
			initGui();
		}//end try()

		catch (Exception e) {
			e.printStackTrace();
		}//end catch()
	}//end SpecificRecurrencePanel()

//METHODS:

	/**
	 * Initialize all GUI components.
	 */
	private void initGui() throws Exception
	{
		// listeners
		SpecificActionListener actionListener = new SpecificActionListener();
		SpecificCalendarListener calendarListener = new SpecificCalendarListener();

		// set up add & delete-button
		_addButton.setText(_bundle.getString("button.add.date"));
		_addButton.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
		_addButton.setPreferredSize(TimeframePanel.DEFAULT_BUTTON_SIZE);
		_addButton.addActionListener(actionListener);

		_deleteButton.setText(_bundle.getString("button.delete.date"));
		_deleteButton.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
		_deleteButton.setPreferredSize(TimeframePanel.DEFAULT_BUTTON_SIZE);
		_deleteButton.addActionListener(actionListener);
		// Enabled only once the list has a selection.
		_deleteButton.setEnabled(false);

		// set up date panel:
		Icon calendarIcon = _support.getIcon(TimeframeSupport.ICON_CALENDAR);
		String label = _bundle.getString("label.date");
		_datePanel = new CalendarPanel(_bundle, label, null, calendarIcon);

		_datePanel.addCalendarEventListener(calendarListener);
		_datePanel.setAutoYearLimit(true);

		// date list
		_dateList.addListSelectionListener(new DateListSelectionListener());
		DefaultListModel model = new DefaultListModel();
		_dateList.setModel(model);
		// The placeholder gives the list content to measure before the scroll pane size is taken
		// from it; setControls clears it.
		model.addElement(formatDate(new Date()) + "--GAP--");
		_dateList.revalidate();

		// set viewport, set preferred size
		_dateScrollPane.setDoubleBuffered(true);
		_dateScrollPane.setViewportView(_dateList);
		_dateScrollPane.setPreferredSize(
			_dateList.getPreferredScrollableViewportSize());

		// set up layout:
		JPanel main = new JPanel(new GridBagLayout());
		Insets insets = TimeframePanel.DEFAULT_INSETS;
		Insets dateLabelInsets = new Insets(5, 10, 5, 5);
		Insets dateListInsets = new Insets(5, 5, 5, 25);

		main.add(
			_datePanel,
			new GridBagConstraints(
				0,
				0,
				2,
				1,
				0.0,
				0.0,
				GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE,
				dateLabelInsets,
				0,
				0));

		main.add(
			_addButton,
			new GridBagConstraints(
				1,
				1,
				1,
				1,
				0.0,
				0.0,
				GridBagConstraints.NORTHEAST,
				GridBagConstraints.NONE,
				insets,
				0,
				0));

		main.add(
			_deleteButton,
			new GridBagConstraints(
				1,
				2,
				1,
				1,
				0.0,
				0.0,
				GridBagConstraints.NORTHEAST,
				GridBagConstraints.NONE,
				insets,
				0,
				0));

		// The list spans all three rows and takes all extra space; the date panel spans columns 0
		// and 1.
		main.add(
			_dateScrollPane,
			new GridBagConstraints(
				2,
				0,
				1,
				3,
				1.0,
				1.0,
				GridBagConstraints.EAST,
				GridBagConstraints.BOTH,
				dateListInsets,
				0,
				0));
				
		// Left-aligned FlowLayout keeps the grid at its preferred size.
		setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0));
		add(main);
	}//end initGui()

	/**
	 * Edits go straight into the data through add and delete, so nothing is read here. A
	 * TimeframeData other than the one from setControls is rejected.
	 */
	void readControls(TimeframeData tfd)
	{
		// do nothing: date data set by user input & listener
		if (tfd != _tfd) {
			throw new IllegalArgumentException("setControls & readControls TFD must match");
		}//end if()
	}//end readControls()

	/**
	 * Set the GUI elements for this panel with the data from the specified
	 * <code>TimeframeData</code> object.
	 *
	 * @param tfd the timeframe data to use
	 */
	void setControls(TimeframeData tfd)
	{
		// save pointer for whole class
		_tfd = tfd;
		
		// setControls must run before add, delete or validateData, which all use _tfd.
		_datePanel.setDate(tfd.getStartDate());

		// set the date-list model
		DefaultListModel model = (DefaultListModel) _dateList.getModel();
		model.clear();
		Set dates = tfd.initSpecificRecurrenceData().getDateSet();

		Iterator iter = dates.iterator();
		while (iter.hasNext()) {
			String displayString = formatDate((Date) iter.next());
			model.addElement(displayString);
		}//end while()

		_dateList.invalidate();
	}//end setControls()

	/**
	 * Validate the data in this panel's components, ensuring that the
	 * <code>TimeframeData</code> object is locally valid. Sets the error
	 * message and focus, if needed.
	 *
	 * @return true if everything is ok, otherwise false
	 */
	boolean validateData()
	{
		boolean ok = true;

		// At least one date is required.
		if (_tfd.getSpecificRecurrenceData().isEmpty()) {
			_tfp.setErrorMessage(_bundle.getString("msg.need.selection"));
			_tfp.setErrorControl(_datePanel.getDateField());
			ok = false;
		}//end if()
		return ok;
	}//end validateData()

	/**
	 * Format the data for display in the <code>_dateList</code> JList.
	 */
	private String formatDate(Date date)
	{
		String dateString = null;

		if (date != null) {
			// A null date gives a null string.
			dateString = _sdf.format(date);
		}//end if()

		return dateString;
	}//end formatDate()

	/**
	 * Dispatches add and delete button clicks.
	 */
	private class SpecificActionListener implements ActionListener
	{
		public void actionPerformed(ActionEvent event)
		{
			Object object = event.getSource();

			if (object == _addButton) {
				addAction(event);
			}//end if()

			else if (object == _deleteButton) {
				deleteAction(event);
			}//end else if()
		}//end actionPerformed()
	}//end SpecificActionListener private class

	private void addAction(ActionEvent event)
	{
		if (!_datePanel.isDateValid()) {
			Toolkit.getDefaultToolkit().beep();
			// Focus is requested after the current event finishes.
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					_datePanel.getDateField().requestFocus();
				}//end run()
			});//end Runnable inner class
		}//end if()

		else if (_tfd.getSpecificRecurrenceData().addDate(_date)) {
			// The runnable reads _displayString when it runs, not when queued. New entries are
			// appended, so the list is sorted only right after setControls.
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					((DefaultListModel) _dateList.getModel()).addElement(_displayString);
				}//end run
			});//end Runnable inner class
		}//end else if()

		else {
			Toolkit.getDefaultToolkit().beep();
		}//end else()

	}//end addAction()

	private void deleteAction(ActionEvent event)
	{
		// get all selected values, if any
		Object[] selectedValues = _dateList.getSelectedValues();

		for (int k = 0; k < selectedValues.length; k++) {
			int delIndex = -1;
			String selectedDate = (String) selectedValues[k];

			if (selectedDate != null) {
				DefaultListModel model = (DefaultListModel) _dateList.getModel();
				int length = model.size();

				for (int i = 0; i < length; i++) {
					// compare with the date value at index i
					String dateString = (String) model.elementAt(i);

					if (selectedDate.compareTo(dateString) == 0) {
						delIndex = i;
					}//end if()
				}//end for()

				if (delIndex != -1) {
					String displayString = (String) model.elementAt(delIndex);
					// The list entry goes before the parse, so on a ParseException the date stays
					// in the data though gone from the list.
					model.removeElementAt(delIndex);

					// remove date from model
					try {
						SimpleDateFormat sdf =
							new SimpleDateFormat(_bundle.getString(DATE_LIST_PATTERN));
						// Parsing back relies on the same bundle pattern that saveDate and
						// formatDate use.
						Date date = sdf.parse(displayString);
						_tfd.getSpecificRecurrenceData().removeDate(date);
					}//end try()
					catch (ParseException e) {
						e.printStackTrace();
					}//end catch()
				}//end if()

				_dateList.setModel(model);
			}//end if()
		}//end for()
	}//end deleteAction()

	/**
	 * Remembers the date chosen in the date panel for the add action.
	 */
	private class SpecificCalendarListener implements CalendarEventListener
	{
		public void dateSelected(CalendarEvent event)
		{
			saveDate();
		}//end dateSelected()
		
		public void formatErrorDetected(CalendarEvent event)
		{
			// Only type 4 still records the date; other format errors keep the previous one.
			if (event.getType() == CalendarEvent.DATA_OK) {
				saveDate();
			}//end if()
		}//end formatErrorDetected()
		
		private void saveDate()
		{
			// getCalendar can throw ParseException; _date and _displayString then keep their
			// previous values.
			try {
				Calendar cal = _datePanel.getCalendar();
				SimpleDateFormat fmt = new SimpleDateFormat(
					_bundle.getString(DATE_LIST_PATTERN));
				_displayString = fmt.format(cal.getTime());
				_date = cal.getTime();
			}//end try()
			catch (ParseException e) {
				e.printStackTrace();
			}//end catch()
		}//end saveDate()
	}//end SpecificCalendarListener private class

	/**
	 * Private class that listens for date-selection events in the JList
	 * displaying the date values.  Enables or disables the delete-date
	 * function as appropriate.
	 */
	private class DateListSelectionListener implements ListSelectionListener
	{
		public void valueChanged(ListSelectionEvent evt)
		{
			// Skips intermediate events while the selection is still changing.
			if (!evt.getValueIsAdjusting()) {
				JList list = (JList) evt.getSource();
				_deleteButton.setEnabled(!list.isSelectionEmpty());
			}//end if()
		}//end valueChanged()
	}//end DateListSelectionListener private class

}//end SpecificRecurrencePanel()
