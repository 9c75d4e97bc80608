/*
 * Keeps the raw seconds string of the last value rendered and shows it through the cache's current
 * date format. A listener on the cache re-renders that last value whenever the configuration
 * changes, and destruct unregisters the listener.
 */
package com.zaldetra.sms.beans.mcobject;

import java.text.DateFormat;
import java.util.Date;
import java.util.EventObject;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * The DateTimeCellRenderer is used to render cells in a JTable that contain time elements.
 * It formats the time according to the configured date format.
 */
public class DateTimeCellRenderer extends DefaultTableCellRenderer
{
    /**
     * Raw seconds string of the last value passed to setValue; the listener reformats only this
     * one.
     */
    private String _value;

    /**
     * Constructor.
     */
    public DateTimeCellRenderer()
    {
        McKbCache.getInstance().addKbConfigListener(_kbConfigListener);
    }

    public void destruct() { McKbCache.getInstance().removeKbConfigListener(_kbConfigListener); }

    private KbConfigListener _kbConfigListener = new KbConfigListener()
    {
        public void configChanged(EventObject eventObj)
        {
          // Calls the superclass setValue directly, so the stored raw value is not replaced by
          // formatted text.
          DateTimeCellRenderer.super.setValue(format(_value));
        }
    };


    /**
     * @see javax.swing.table.DefaultTableCellRenderer#setValue(Object)
     */
    protected void setValue(Object value)
    {
        // A value that is not a String prints a message and leaves the previously displayed text
        // in place.
        try
        {
            _value = (String)value;
        }
        catch (ClassCastException excp)
        {
            System.out.println("Nothing is impossible: setValue needs String");
            return;
        }
        super.setValue(format(_value));
    }

    private String format(String value)
    {
        if (value == null)
            return null;
        
        // A stored "0" is shown as an empty cell.
        if (value.equals("0"))
            return "";

        // Appending "000" turns seconds into milliseconds, so "5" becomes 5000 ms. Without a date
        // format, this millisecond string is shown; text that cannot be parsed is shown as empty.
        value = value + "000";
        DateFormat dateFormat = McKbCache.getInstance().getDateFormat();
        if (dateFormat == null)
        {
            return value;
        }
        try
        {
             return dateFormat.format(new Date(Long.parseLong(value)));
        }
        catch (NumberFormatException excp)
        {
            System.out.println("Nothing is impossible: date needs to be long");
            return "";
        }
    }
}
