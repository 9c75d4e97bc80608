package com.zaldetra.sms.console.beans.metacollectors;

/**
 * This is the factory class used to produce the MetaCollector data
 * provider.  This class looks at system properties and determines which
 * class to use when getting MetaCollector information.
 *
 * 
 */
public class MetaCollectorDataSourceCreator {

    /**
     * Read once, when the instance is created, so a later change to the property does not affect
     * this creator. Defaults to the bus source when the property is unset.
     */
    private String param = System.getProperty(IMetaConstants.META_COLLECTOR_DATA_SOURCE,
            IMetaConstants.META_COLLECTOR_BUS_DATA_SOURCE);

    public MetaCollectorDataSourceCreator() {
    }

    /**
     * This is the method used to create the appropriate implementation of
     * IDataSource based on the "mccs_mode" system property.  If it is set to
     * "2.0", the FileDataSource is used.  If it is set to "3.0" (the default),
     * the MetaComponentBusDataSource is used.  Otherwise null is returned.
     * @param smsInst The instance used for later communications
     * @return the appropriate IDataSource to be used
     */
    public IDataSource createDataSource(Object smsInst) {
        // Exact, case-sensitive match. Any other value yields null, so callers must check the
        // result.
        if (param.equals(IMetaConstants.META_COLLECTOR_FILE_DATA_SOURCE))
            return new FileDataSource();
            
        else if (param.equals(IMetaConstants.META_COLLECTOR_BUS_DATA_SOURCE))
            return new MetaComponentBusDataSource(smsInst);
        else
            return null;
    }
}
