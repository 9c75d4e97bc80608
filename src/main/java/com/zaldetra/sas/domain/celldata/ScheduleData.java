/*
 * Keyed holder for one ScheduleInfo value, used as a cell data resource.
 */
package com.zaldetra.sas.domain.celldata;

import com.zaldetra.sas.domain.notebook.ScheduleInfo;

public class ScheduleData implements ICellDataResource
{
    private static final long serialVersionUID = 1L;
    private String key;
    private ScheduleInfo value;

    public ScheduleData()
    {
        super();
    }

    public ScheduleData( String aKey, ScheduleInfo aValue )
    {
        this.key = aKey;
        this.value = aValue;
    }

    @Override
    public String getKey()
    {
        return this.key;
    }

    @Override
    public Object getValue()
    {
        return value;
    }

    /**
     * Makes no change. When CellDataResources merges holders, a ScheduleData therefore keeps its
     * own value and ignores the other resource's.
     */
    @Override
    public void merge( ICellDataResource otherSLM )
    {

    }

    @Override
    public String toString()
    {
        return "ScheduleData [key=" + key + ", value=" + value + "]";
    }
}
