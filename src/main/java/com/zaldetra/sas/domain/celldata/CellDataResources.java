/*
 * Holds an array of keyed cell data resources and merges another holder into it; each resource's
 * own merge decides whether the other data applies.
 */
package com.zaldetra.sas.domain.celldata;

import java.io.Serializable;
import java.util.Arrays;

public class CellDataResources implements Serializable
{

    private static final long serialVersionUID = 1L;

    private ICellDataResource[] resources;

    public ICellDataResource[] getResources()
    {
        return resources;
    }

    public void setResources( ICellDataResource[] resources )
    {
        this.resources = resources;
    }

    /**
     * Offers every incoming resource to every resource here, so two holders of three each make
     * nine merge calls. Both arrays are iterated directly and must be set. A null holder is a
     * no-op.
     */
    public void merge( CellDataResources otherResources )
    {
        if( otherResources != null )
        {
            ICellDataResource[] others = otherResources.getResources();
            for( ICellDataResource aResource : this.resources )
            {
                for( ICellDataResource other : others )
                {
                    aResource.merge( other );
                }
            }
        }
    }

    @Override
    public String toString()
    {
        return "CellDataResources [resources=" + Arrays.toString( resources ) + "]";
    }
}
