package com.zaldetra.sas.domain;

/**
 * Figures across service models: the largest depth, width, component count and relationship count,
 * plus totals of service models, published CIs and direct-feed CIs. Every setter simply overwrites
 * its value and nothing here compares or keeps the larger one, so callers must pass values already
 * reduced to the maximum. Any value never set reads 0.
 */
public class ServiceModelMaxDetails {
    private int _maxDepth;
    private int _maxWidth;
    private int _maxNumberOfComponents;
    private int _maxNumberOfRelationships;
    private int _numberOfServiceModels;
    private int _numberOfPublishedCIs;
    private int _numberOfDirectFeedCIs;

    public ServiceModelMaxDetails() {
    }

    /**
     * @return the _maxDepth
     */
    public int getMaxDepth() {
        return _maxDepth;
    }

    /**
     * @param depth the _maxDepth to set
     */
    public void setMaxDepth(int depth) {
        this._maxDepth = depth;
    }

    /**
     * @return the _maxWidth
     */
    public int getMaxWidth() {
        return _maxWidth;
    }

    /**
     * @param width the _maxWidth to set
     */
    public void setMaxWidth(int width) {
        this._maxWidth = width;
    }

    /**
     * @return the _maxNumberOfComponents
     */
    public int getMaxNumberOfComponents() {
        return _maxNumberOfComponents;
    }

    /**
     * @param numOfCompnts the _maxNumberOfComponents to set
     */
    public void setMaxNumberOfComponents(int numOfCompnts) {
        this._maxNumberOfComponents = numOfCompnts;
    }

    /**
     * @return the _maxNumberOfRelationships
     */
    public int getMaxNumberOfRelationships() {
        return _maxNumberOfRelationships;
    }

    /**
     * @param maxNumOfRelships the _maxNumberOfRelationships to set
     */
    public void setMaxNumberOfRelationships(int maxNumOfRelships) {
        this._maxNumberOfRelationships = maxNumOfRelships;
    }

    /**
     * @return the _numberOfServiceModels
     */
    public int getNumberOfServiceModels() {
        return _numberOfServiceModels;
    }

    /**
     * @param numOfSvcModels the _numberOfServiceModels to set
     */
    public void setNumberOfServiceModels(int numOfSvcModels) {
        this._numberOfServiceModels = numOfSvcModels;
    }

    /**
     * @return the _numberOfPublishedCIs
     */
    public int getNumberOfPublishedCIs() {
        return _numberOfPublishedCIs;
    }

    /**
     * @param numberOfPublishedCIs the _numberOfPublishedCIs to set
     */
    public void setNumberOfPublishedCIs(int numberOfPublishedCIs) {
        this._numberOfPublishedCIs = numberOfPublishedCIs;
    }

    /**
     * @return the _numberOfDirectFeedCIs
     */
    public int getNumberOfDirectFeedCIs() {
        return _numberOfDirectFeedCIs;
    }

    /**
     * @param numberOfDirectFeedCIs the _numberOfDirectFeedCIs to set
     */
    public void setNumberOfDirectFeedCIs(int numberOfDirectFeedCIs) {
        this._numberOfDirectFeedCIs = numberOfDirectFeedCIs;
    }

}
