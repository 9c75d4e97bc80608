package com.zaldetra.sms.beans.sortabletable;

import com.zaldetra.sms.util.config.BeanConfigurer;
import com.zaldetra.sms.util.debug.BeanDebugger;

import javax.swing.JTable;

/**
 * The sortable table interface.
 */
public interface ISortableTable {

    /**
     * Returns this implementation debugger.
     * 
     * @return This implementation debugger.
     */
    public BeanDebugger getSortDebugger();
    
    
    /**
     * Returns this implementation configurer.
     * 
     * @return This implementation configurer.
     */
    public BeanConfigurer getSortConfigurer();
    
    /**
     * Return the implementation table.
     * 
     * @return The implementation table.
     */
    public JTable getTable();

    
    /**
     * Fires a sort event.
     */
    public void fireSortEvent(SortEvent sortEvent);
}
