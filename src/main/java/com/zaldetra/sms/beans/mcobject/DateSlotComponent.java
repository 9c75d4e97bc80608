/*
 * Edits a date slot whose stored value is whole seconds since the epoch, kept as a string. The
 * date-time control is set up from the locale, time zone and date style held by McKbCache. A
 * listener registered with the cache applies later time zone and style changes to the control.
 * destruct removes that listener, and should be called when the component is discarded so the
 * cache stops referring to it.
 */
package com.zaldetra.sms.beans.mcobject;

import com.zaldetra.sms.util.gui.DateTimeControl;

import java.text.DateFormat;
import java.util.Date;
import java.util.EventObject;

import javax.swing.JComponent;

/**
 * A DateSlotComponent is an implementation of ISlotComponent for a slot of
 * type "date". It knows about all aspects of UI, including storing it's internal value
 * and translating it to and from different representations.
 */
public class DateSlotComponent implements ISlotComponent
{
    private DateTimeControl _component;

    /**
     * Constructor.
     */
    public DateSlotComponent()
    {
        // The listener's field initializer has already run when the constructor body starts, so
        // the listener registered here is not null.
        McKbCache.getInstance().addKbConfigListener(_kbConfigListener);
        _component = new DateTimeControl(2,
            McKbCache.getInstance().getLocale(),
            McKbCache.getInstance().getTimeZoneId(),
            McKbCache.getInstance().getDateStyle());
    }

    public void destruct() { McKbCache.getInstance().removeKbConfigListener(_kbConfigListener); }

    private KbConfigListener _kbConfigListener = new KbConfigListener()
    {
        public void configChanged(EventObject eventObj)
        {
            _component.setTimeZoneId(McKbCache.getInstance().getTimeZoneId());
            _component.setLengthStyle(McKbCache.getInstance().getDateStyle());
        }
    };


    /**
     * @see ISlotComponent#getComponent()
     */
    public JComponent getComponent()
    {
        return _component;
    }

    /**
     * @see ISlotComponent#getValue()
     */
    public String getValue()
    {
        // Milliseconds are divided by 1000 and truncated, so a time of 1999 ms gives "1".
        return String.valueOf(_component.getDate().getTime()/1000);
    }

    /**
     * @see ISlotComponent#getFormattedValue()
     */
    public String getFormattedValue()
    {
        String intValue = getValue();
        if (intValue == null || intValue.equals(""))
        {
            return "";
        }
        DateFormat dateFormat = McKbCache.getInstance().getDateFormat();
        // Appending "000" turns seconds back into the milliseconds that Date expects.
        intValue = intValue + "000";
        // With no configured format, the millisecond string itself is returned.
        if (dateFormat == null)
        {
            return intValue;
        }
        else
        {
            try
            {
                return dateFormat.format(new Date(Long.parseLong(intValue)));
            }
            catch (NumberFormatException excp)
            {
            }
            return intValue;
        }
    }

    /**
     * @see ISlotComponent#setValue(String)
     */
    public void setValue(String s)
    {
        // s must be a decimal count of seconds; null or non-numeric text throws
        // NumberFormatException.
        _component.setDate(new Date(Long.parseLong(s + "000")));
    }

    /**
     * @see ISlotComponent#setEditEnabled(boolean)
     */
    public void setEditEnabled(boolean flag)
    {
        _component.setEnabled(flag);
    }
}
