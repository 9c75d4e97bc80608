package com.zaldetra.sms.console.beans.datalist;

import java.util.EventObject;

/**
 * Events defined by this class are generated based on the movement of the
 * vertical scrollbar while managing jump-to-scroll functionality. The owner
 * may listen to the events and display a label or tooltip that corresponds
 * to the range of table rows currently visible. A thumb event is generated
 * when dragging starts, stops and is in progress.
 *
 */
public class ThumbEvent extends EventObject
{
    /**
     * This is the scroll bar model value at the thumb, in view pixels, not a row number.
     */
    private int _thumbValue;

    public ThumbEvent(Object source, int thumbValue)
    {
        super(source);
        _thumbValue = thumbValue;
    }

    public int getThumbValue()
    {
        return _thumbValue;
    }
}
