package com.zaldetra.sms.console.components.administration.centraladmin.console;

import com.zaldetra.sms.console.beans.common.Constants;
import java.util.HashMap;

/**
 * Relationship object of the IMO model. Producer and consumer are referenced by component ID
 * slots, not by object.
 */
public class IMORelationship extends IMO {
    /* local cached value of the connecter related to this relationship */
    private IMOComponent lnkSMOComponent;


    /**
     *Constructor for the IMORelationship object
     */
    public IMORelationship(String cell, String id) {
        super(cell, id);
    }


    /**
     *Constructor for the IMORelationship object
     */
    public IMORelationship(String cell, String id, HashMap slots) {
        super(cell, id, slots);
    }


    /**
     * Get the Producer Component's ID associated with this IMORelationship
     *
     * @return    String
     */
    public String getProducerComponentID() {
        // Returns the value of the provider ID slot.
        return this.getSlot(Constants.SMO_RELATIONSHIP_PROVIDER_ID_SLOT);
    }


    /**
     * Gets the consumerComponentID attribute of the IMORelationship object
     *
     * @return    String
     */
    public String getConsumerComponentID() {
        // Returns the value of the consumer ID slot.
        return this.getSlot(Constants.SMO_RELATIONSHIP_CONSUMER_ID_SLOT);
    }


    /**
     * String representation of a smR.
     *
     * @return    String
     */
    @Override
    public String toString() {

        StringBuffer sb = new StringBuffer();
        // Lists only the id and the raw slots; the cell is not included.
        sb.append("SMORelationship[id=");
        sb.append(_id);
        sb.append(",");
        sb.append(_slots);
        sb.append("]");

        return sb.toString();
    }


    /**
     *  to which class this IMO belongs to.  For components it is
     *  CLASS_COMPONENT. For relationships it is Constants.SMO_RELATIONSHIP_CLASS
     *
     * @return    String  class name
     */
    @Override
    public String getBasicClassName() {
        return Constants.SMO_RELATIONSHIP_CLASS;
    }
}
