package com.zaldetra.sms.util.gui;

import java.awt.BorderLayout;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;

/**
 * Edits a date and time. The value is shown in the given locale and time zone, with the date
 * part in the length style (DateFormat.SHORT, MEDIUM, LONG or FULL) and the time part in the
 * time style; each field is stepped with the arrows or typed over.
 */
public class DateTimeControl extends JPanel {

	private int _timeStyle;
	private int _lengthStyle;
	private Locale _locale;
	private String _timeZoneId;
	private SpinnerDateModel _model = new SpinnerDateModel();
	private JSpinner _spinner = new JSpinner(_model);

	/**
	 * @param timeStyle   DateFormat style of the time part
	 * @param locale      locale of the shown text
	 * @param timeZoneId  id of the time zone the value is shown in; null for the default zone
	 * @param lengthStyle DateFormat style of the date part
	 */
	public DateTimeControl(int timeStyle, Locale locale, String timeZoneId, int lengthStyle) {
		super(new BorderLayout());
		_timeStyle = timeStyle;
		_locale = (locale == null) ? Locale.getDefault() : locale;
		_timeZoneId = timeZoneId;
		_lengthStyle = lengthStyle;
		add(_spinner, BorderLayout.CENTER);
		updateEditor();
	}

	public Date getDate() {
		return _model.getDate();
	}

	public void setDate(Date date) {
		_model.setValue(date);
	}

	public void setLengthStyle(int lengthStyle) {
		_lengthStyle = lengthStyle;
		updateEditor();
	}

	public void setTimeZoneId(String timeZoneId) {
		_timeZoneId = timeZoneId;
		updateEditor();
	}

	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		_spinner.setEnabled(enabled);
	}

	/**
	 * Builds the text editor for the current styles and time zone.
	 */
	private void updateEditor() {
		DateFormat df = DateFormat.getDateTimeInstance(validStyle(_lengthStyle), validStyle(_timeStyle), _locale);
		String pattern = (df instanceof SimpleDateFormat) ? ((SimpleDateFormat) df).toPattern() : "yyyy-MM-dd HH:mm:ss";
		_spinner.setLocale(_locale);
		JSpinner.DateEditor editor = new JSpinner.DateEditor(_spinner, pattern);
		if (_timeZoneId != null) {
			editor.getFormat().setTimeZone(TimeZone.getTimeZone(_timeZoneId));
			// the text was formatted when the editor was built; format it again in this zone
			editor.getTextField().setValue(_model.getValue());
		}
		_spinner.setEditor(editor);
	}

	private static int validStyle(int style) {
		return (style >= DateFormat.FULL && style <= DateFormat.SHORT) ? style : DateFormat.MEDIUM;
	}
}
