package com.zaldetra.sas.domain.datacache;

import com.zaldetra.sas.domain.NGPData;

import java.util.List;
import java.util.Map;

/**
 * Data change notification. It does not extend INotificationOject, so it carries no operation.
 */
public interface IDataNotificationObject {
    

    /**
     * returns the list of edited data.
     * 
     * @return a list of NGPData
     */
    public abstract List<? extends NGPData> getDataList();

    /**
     * returns the list of data Id for the Data who had got deleted.
     * 
     * @return a List of ids
     */
    public abstract List<String> getDataIDList();

    /**
     * returns the overwritten data, with the Data ID as the key and its Data
     * Object as the Value.
     * 
     * @return a Map of data ids to data
     */

    public abstract Map<String, ? extends NGPData> getOverWrittenDataList();
}
