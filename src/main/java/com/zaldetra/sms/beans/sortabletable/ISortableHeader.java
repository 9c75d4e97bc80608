/*
 * Contract for a column header that holds a sort rank, a direction and its own display.
 */
package com.zaldetra.sms.beans.sortabletable;

import javax.swing.ImageIcon;

public interface ISortableHeader {

    static final int ASCENDING = 0;

    static final int DESCENDING = 1;

    /**
     * NONE shares the value 0 with ASCENDING, so ranks and directions are kept in separate fields
     * and must not be compared with each other.
     */
    static final int NONE = 0;

    static final int FIRST = 1;

    static final int SECOND = 2;

    static final int THIRD = 3;

    public String getName();

    public boolean isSortIconEnabled();

    public void setSortIconEnabled(boolean sortEnabled);

    public int getOrder();

    public void setOrder(int order);

    public int getDirection();

    public void setDirection(int direction);

    public void nextSortDirection();

    public void setHeaderDisplay(String text, ImageIcon icon, String toolTipText);

    public void setToolTipText(String toolTipText);
}
