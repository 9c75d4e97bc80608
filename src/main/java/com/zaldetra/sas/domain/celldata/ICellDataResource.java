/*
 * Keyed, serializable data item that CellDataResources combines with others through merge.
 */
package com.zaldetra.sas.domain.celldata;

import java.io.Serializable;

public interface ICellDataResource extends Serializable
{
    public String getKey();

    public Object getValue();

    public void merge( ICellDataResource iCellDataResource );
}
