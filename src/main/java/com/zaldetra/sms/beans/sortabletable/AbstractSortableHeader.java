/*
 * Provides the shared state of a table header cell: its column name, a sort rank and a sort
 * direction. Subclasses draw the sort icon in setSortIconDirection, which is called each time the
 * direction changes through setDirection or nextSortDirection. A new header has no rank, ascending
 * direction and the sort icon switched off. updateUI borrows the table header colours, font and
 * cell border so the panel looks like a standard header cell.
 */
package com.zaldetra.sms.beans.sortabletable;

import java.awt.FlowLayout;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.LookAndFeel;

public abstract class AbstractSortableHeader extends JPanel implements
        ISortableHeader {

    /**
     * Font size that subclasses can use for the sort criteria text.
     */
    protected static final float SORT_CRITERIA_FONT_SIZE = 9f;

    /**
     * Sort rank, from the ISortableHeader values NONE to THIRD.
     */
    protected int _order;

    /**
     * Either ISortableHeader.ASCENDING or ISortableHeader.DESCENDING.
     */
    protected int _direction;

    private boolean _sortEnabled;

    private String _name;

    /**
     * Class constructor.
     * 
     * @param name
     *            The name of the header.
     */
    public AbstractSortableHeader(String name) {
        _order = ISortableHeader.NONE;
        _direction = ISortableHeader.ASCENDING;
        _sortEnabled = false;

        _name = name;

        // Centres the children with a 5 pixel horizontal gap and no vertical gap.
        setLayout(new FlowLayout(FlowLayout.CENTER, 5, 0));
    }

    protected abstract void setSortIconDirection();

    /*
     * @see com.zaldetra.sms.beans.sortabletable.ISortableHeader#getName()
     */
    public String getName() {
        return _name;
    }

    /*
     * @see com.zaldetra.sms.beans.sortabletable.ISortableHeader#setSortIconEnabled(boolean)
     */
    public void setSortIconEnabled(boolean sortEnabled) {
        // Only stores the flag; nothing is redrawn here.
        _sortEnabled = sortEnabled;
    }

    /*
     * @see com.zaldetra.sms.beans.sortabletable.ISortableHeader#isSortIconEnabled()
     */
    public boolean isSortIconEnabled() {
        return _sortEnabled;
    }

    /*
     * @see com.zaldetra.sms.beans.sortabletable.ISortableHeader#setOrder(int)
     */
    public void setOrder(int order) {
        // Note: no check for valid order parameter, anything is accepted.

        _order = order;
    }

    /*
     * @see com.zaldetra.sms.beans.sortabletable.ISortableHeader#getOrder()
     */
    public int getOrder() {
        return _order;
    }

    /*
     * @see com.zaldetra.sms.beans.sortabletable.ISortableHeader#setDirection(int)
     */
    public void setDirection(int direction) {
        _direction = direction;
        // Called after the field is set, so the subclass reads the new direction.
        setSortIconDirection();
    }

    /*
     * @see com.zaldetra.sms.beans.sortabletable.ISortableHeader#getDirection()
     */
    public int getDirection() {
        return _direction;
    }

    /*
     * @see com.zaldetra.sms.beans.sortabletable.ISortableHeader#nextSortDirection()
     */
    public void nextSortDirection() {

        // Any value other than ASCENDING, including one outside the two constants, switches to
        // ASCENDING.
        if (_direction == ISortableHeader.ASCENDING) {
            _direction = ISortableHeader.DESCENDING;
            setSortIconDirection();
        }
        else {
            _direction = ISortableHeader.ASCENDING;
            setSortIconDirection();
        }
    }

    /*
     * @see javax.swing.JComponent#updateUI()
     */
    public void updateUI() {
        super.updateUI();
        // Re-applied on each look-and-feel change so the header keeps the table header colours,
        // font and border.
        LookAndFeel.installColorsAndFont(this, "TableHeader.background",
                "TableHeader.foreground", "TableHeader.font");
        LookAndFeel.installBorder(this, "TableHeader.cellBorder");
    }

    /*
     * @see java.lang.Object#toString()
     */
    public String toString() {
        // A header named Host with rank FIRST and ascending direction gives Host=1:0.
        return _name + "=" + _order + ":" + _direction;
    }

    /*
     * @see com.zaldetra.sms.beans.sortabletable.ISortableHeader#setHeaderDisplay(java.lang.String,
     *      javax.swing.ImageIcon, java.lang.String)
     */
    public abstract void setHeaderDisplay(String text, ImageIcon icon,
            String toolTipText);
}
