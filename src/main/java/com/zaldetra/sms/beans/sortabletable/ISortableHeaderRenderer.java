package com.zaldetra.sms.beans.sortabletable;

import javax.swing.table.TableCellRenderer;

/**
 * A table cell renderer that also gives access to its sortable header.
 */
public interface ISortableHeaderRenderer extends TableCellRenderer {
    
    /**
     * Returns the associated header view.
     */
    public ISortableHeader getHeader();
}
