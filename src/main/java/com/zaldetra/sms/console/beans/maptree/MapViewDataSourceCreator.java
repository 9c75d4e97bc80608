package com.zaldetra.sms.console.beans.maptree;

/**
 * This class is accountable to create a component bus data source. It should
 * always return a IDataSource.
 */
public class MapViewDataSourceCreator {

    /**
     * Each call builds a new data source and passes arg through unchanged.
     */
    public IDataSource createDataSource(Object arg) {
        return new MapComponentBusDataSource(arg);
    }
}
