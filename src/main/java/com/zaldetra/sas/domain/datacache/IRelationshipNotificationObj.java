package com.zaldetra.sas.domain.datacache;

import com.zaldetra.sas.domain.NGPRelationship;

import java.util.List;

/**
 * Relationship notification object.
 * 
 */
public interface IRelationshipNotificationObj extends INotificationOject {

    /**
     * to get the original Operation of the relationship change.
     */
    @Override
    public abstract INotificationOject.ICIOperation getOperation();

    /**
     * returns the list of edited/created relationships.
     * 
     * @return a list of NGPRelationship.
     */
    public abstract List<NGPRelationship> getRelationshipList();

    /**
     * returns the list of relationship ids.
     * 
     * @return a list of relationship ids (String).
     */
    public abstract List<String> getDeletedRelationshipIDList();

}
