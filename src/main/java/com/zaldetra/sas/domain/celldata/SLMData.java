/*
 * Keyed list of NGPSLAInfo entries. It merges with another resource of the same key by adding new
 * entries and joining cell names onto matching ones.
 */
package com.zaldetra.sas.domain.celldata;

import com.zaldetra.sas.domain.NGPSLAInfo;

import java.util.List;

public class SLMData implements ICellDataResource
{
    private static final long serialVersionUID = 1L;
    private String key;
    /**
     * merge adds to this list and edits its entries in place, so it must be non-null and
     * modifiable.
     */
    private List<NGPSLAInfo> value;

    public SLMData()
    {
        super();
    }

    public SLMData( String aKey, List<NGPSLAInfo> aValue )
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
     * Acts only when the other resource has a non-null key equal to this key and a List value; any
     * other input is ignored without error.
     */
    @Override
    public void merge( ICellDataResource otherSLM )
    {
        if( otherSLM != null )
        {
            if( otherSLM.getKey() != null && otherSLM.getValue() != null && otherSLM.getKey().equals( this.key ) )
            {
                Object otherSLAsObj = otherSLM.getValue();
                if( otherSLAsObj instanceof List )
                {
                    List<NGPSLAInfo> otherSLAs = ( List<NGPSLAInfo> )otherSLAsObj;
                    for( NGPSLAInfo otherSLA : otherSLAs )
                    {
                        // Matching relies on NGPSLAInfo equality through contains and indexOf. An
                        // entry not found here is appended as the same object.
                        if( ! this.value.contains( otherSLA ) )
                        {
                            this.value.add( otherSLA );
                        }
                        else
                        {
                            NGPSLAInfo thisSLA = this.value.get( this.value.indexOf( otherSLA ) );
                            String cellNames = thisSLA.getCellName();
                            // For an equal entry, the incoming cell name is appended after a
                            // comma: existing cellA plus incoming cellB gives cellA,cellB. The
                            // existing cell name must be non-null for concat.
                            cellNames = cellNames.concat( "," + otherSLA.getCellName() );
                            thisSLA.setCellName( cellNames );
                        }
                    }
                }
            }
        }
    }

    @Override
    public String toString()
    {
        return "SLMData [key=" + key + ", value=" + value + "]";
    }
}
