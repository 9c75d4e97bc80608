package com.zaldetra.sas.domain.csa.model;

/**
 * Routing information for discovery.
 */
public class RoutingInfo {

    /**
     * Unlike the other model classes, this one is not Serializable, so making it a field of
     * ModelData or ModelEntity would make their serialization fail. All three fields start as
     * null.
     */
    private String routingIdKeyParam;
    private String routingIdType;
    private String routingId;

    /**
     * @return the routingIdKeyParam
     */
    public String getRoutingIdKeyParam() {
        return routingIdKeyParam;
    }

    /**
     * @param routingIdKeyParam
     *            the routingIdKeyParam to set
     */
    public void setRoutingIdKeyParam(String routingIdKeyParam) {
        this.routingIdKeyParam = routingIdKeyParam;
    }

    /**
     * @return the routingIdType
     */
    public String getRoutingIdType() {
        return routingIdType;
    }

    /**
     * @param routingIdType
     *            the routingIdType to set
     */
    public void setRoutingIdType(String routingIdType) {
        this.routingIdType = routingIdType;
    }

    /**
     * @return the routingId
     */
    public String getRoutingId() {
        return routingId;
    }

    /**
     * @param routingId
     *            the routingId to set
     */
    public void setRoutingId(String routingId) {
        this.routingId = routingId;
    }

}
