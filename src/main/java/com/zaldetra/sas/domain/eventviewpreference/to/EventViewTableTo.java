/*
 * Serializable table layout for an event view, holding the column array, the sort criteria array
 * and a slot order id as a String. toString lists the columns and sort entries.
 */
package com.zaldetra.sas.domain.eventviewpreference.to;

import com.zaldetra.sas.domain.SortCriteria;

import java.io.Serializable;

/**
 * EventViewTableTo class extending from Serializable.
 */
public class EventViewTableTo implements Serializable {

    /**
     * Serial Version
     */
    private static final long serialVersionUID = -2454873064509750782L;

    /**
     * Null until set; toString checks both arrays for null before iterating.
     */
    private EventViewColumnTo[] columns = null;

    private SortCriteria[] columnSortInfo = null;

    /**
     * The soid is not part of the toString output.
     */
    private String soid = null;

    /**
     * getColumns
     * 
     * @return EventViewColumnTo[] array
     */
    public EventViewColumnTo[] getColumns() {
        return columns;
    }

    /**
     * setColumns
     * 
     * @param columns
     *            EventViewColumnTo[] array
     */
    public void setColumns(EventViewColumnTo[] columns) {
        this.columns = columns;
    }

    /**
     * getSoid
     * 
     * @return String
     */
    public String getSoid() {
        return soid;
    }

    /**
     * setSoid
     * 
     * @param soid
     *            String
     */
    public void setSoid(String soid) {
        this.soid = soid;
    }

    /**
     * getColumnSortInfo
     * 
     * @return SortCriteria[] array
     */
    public SortCriteria[] getColumnSortInfo() {
        return columnSortInfo;
    }

    /**
     * setColumnSortInfo
     * 
     * @param columnSortInfo
     *            SortCriteria[] array
     */
    public void setColumnSortInfo(SortCriteria[] columnSortInfo) {
        this.columnSortInfo = columnSortInfo;
    }

    @Override
    public String toString() {
        StringBuilder strRep = new StringBuilder();
        // For two columns and no sort info, the result is the header followed by each column's
        // toString, each ending in a space and newline, with no SortInfo section.
        strRep.append("EventViewTable:\n");
        if (columns != null) {
            for (EventViewColumnTo column : columns) {
                strRep.append(column + " \n");
            }
        }

        if (columnSortInfo != null) {
            strRep.append("SortInfo:\n");
            for (SortCriteria order : columnSortInfo) {
                // A null element in either array is printed as the text null rather than failing,
                // because string concatenation converts it.
                strRep.append(order + " \n");
            }
        }
        return strRep.toString();
    }

}
