package com.zaldetra.sas.domain.component;

/**
 * Plain holder for a predictive status; it has no ManagedObject type, and no field is checked.
 */
public class PredictiveStatus {

    private String predictiveStatus;
    /**
     * Primitive long, so a time that was never set reads as 0 rather than null.
     */
    private long predictiveTime;
    /**
     * predictMoKey and predictAttributeKey are stored as given; nothing here checks that they
     * refer to an existing object.
     */
    private String predictMoKey;
    private String predictAttributeKey;

    /**
     * @return the predictiveStatus
     */
    public String getPredictiveStatus() {
        return predictiveStatus;
    }

    /**
     * @param predictiveStatus the predictiveStatus to set
     */
    public void setPredictiveStatus(String predictiveStatus) {
        this.predictiveStatus = predictiveStatus;
    }

    /**
     * @return the predictiveTime
     */
    public long getPredictiveTime() {
        return predictiveTime;
    }

    /**
     * @param predictiveTime the predictiveTime to set
     */
    public void setPredictiveTime(long predictiveTime) {
        this.predictiveTime = predictiveTime;
    }

    /**
     * @return the PredictMoKey
     */
    public String getPredictMoKey() {
        return predictMoKey;
    }

    /**
     * @param predictMoKey the predictMoKey to set
     */
    public void setPredictMoKey(String predictMoKey) {
        this.predictMoKey = predictMoKey;
    }

    /**
     * @return the predictAttributeKey
     */
    public String getPredictAttributeKey() {
        return predictAttributeKey;
    }

    /**
     * @param predictAttributeKey the predictAttributeKey to set
     */
    public void setPredictAttributeKey(String predictAttributeKey) {
        this.predictAttributeKey = predictAttributeKey;
    }
}
