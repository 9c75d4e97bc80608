package com.zaldetra.sas.domain.datacache;

import com.zaldetra.sas.domain.IListenerCacheDataStatus;

import java.util.List;
import java.util.Map;

public interface IListenerCacheRelationshipStatus extends
        IListenerCacheDataStatus {

    /**
     * getRelationshipId() method will return the relationship id.
     * 
     * @return String
     */

    public String getRelationshipId();

    /**
     * getAttributeMap() method will return A Map containing all the
     * attributes of the relationship.
     * 
     * @return A Map.
     */

    @Override
    public Map<String, Object> getAttributeMap();

    /**
     * Looks up the consumer IDs recorded for one provider ID.
     */
    public List<String> getConsumerIdsForProvider(String strProviderId);

    /**
     * Maps each provider ID to the list of its consumer IDs.
     */
    public Map<String, List<String>> getProviderConsumerDetails();

    /**
     * Records one provider-to-consumer link in this cache.
     */
    public void addProviderConsumerToCache(String strProviderId, String strConumserId);
}
