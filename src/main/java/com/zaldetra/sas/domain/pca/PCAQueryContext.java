/*
 * Carries the settings of one query as nullable boxed fields, each read and written through a
 * plain getter and setter pair, and serializable as a whole. Nothing here checks or combines the
 * values. Every field starts null and stays null until its setter runs or it is assigned. toString
 * prints every field in one line, in its own fixed order.
 */
package com.zaldetra.sas.domain.pca;

import java.io.Serializable;

public class PCAQueryContext implements Serializable {


    /**
     * The UID is fixed at 1, so Java serialization treats streams as the same class version across
     * field changes. Fields added later read as null from older streams, and fields no longer
     * declared are ignored.
     */
    private static final long serialVersionUID = 1L;
    /**
     * All fields are boxed types, so each defaults to null. A caller that unboxes a getter result,
     * as in an if on getFilterNonKPI(), gets a NullPointerException when the setter was never
     * called.
     */
    private String _ueid;
    private Integer _vlid;
    private Integer _group;
    private String _deviceName;
    private Integer _plusTimeDelta;
    private Integer _minusTimeDelta;
    private Boolean _isDataCorrelation;
    private Boolean _isDataCorrelationAbnormalPeriods;

    /**
     * Each filter switch is null, true or false, and this class attaches no meaning of its own to
     * null.
     */
    private Boolean _filterNonKPI;
    private Boolean _filterAllExceptHighestScoringEventPerMetric;
    private Boolean _filterUsingServiceModel;
    private Boolean _filterUsingServiceModelShowWithLowerScores;
    private Boolean _filterUsingGlobalRelationships;
    private Boolean _filterScoreLessThan;
    /**
     * The value is stored as given with no range check, so null, negative or large values pass
     * through unchanged.
     */
    private Integer _filterScorePercentage;
    private Boolean _filterExternalEventsMissingHost;
    /**
     * These three limits are public and also have getters and setters. They can be changed by
     * direct assignment, and both routes touch the same field.
     */
    public Integer _maxEventsToDisplay;
    public Integer _maxDevicesToDisplay;
    public Integer _maxEventsPerDeviceToDisplay;
    /**
     * toString prints this field first, ahead of the others.
     */
    private Integer _debug;

    public String getDeviceName() {
        return _deviceName;
    }

    public void setDeviceName(String deviceName) {
        _deviceName = deviceName;
    }

    public Boolean getFilterAllExceptHighestScoringEventPerMetric() {
        return _filterAllExceptHighestScoringEventPerMetric;
    }

    public void setFilterAllExceptHighestScoringEventPerMetric(Boolean filterAllExceptHighestScoringEventPerMetric) {
        _filterAllExceptHighestScoringEventPerMetric = filterAllExceptHighestScoringEventPerMetric;
    }

    public Boolean getFilterExternalEventsMissingHost() {
        return _filterExternalEventsMissingHost;
    }

    public void setFilterExternalEventsMissingHost(Boolean filterExternalEventsMissingHost) {
        _filterExternalEventsMissingHost = filterExternalEventsMissingHost;
    }

    public Boolean getFilterNonKPI() {
        return _filterNonKPI;
    }

    public void setFilterNonKPI(Boolean filterNonKPI) {
        _filterNonKPI = filterNonKPI;
    }

    public Boolean getFilterScoreLessThan() {
        return _filterScoreLessThan;
    }

    public void setFilterScoreLessThan(Boolean filterScoreLessThan) {
        _filterScoreLessThan = filterScoreLessThan;
    }

    public Integer getFilterScorePercentage() {
        return _filterScorePercentage;
    }

    public void setFilterScorePercentage(Integer filterScorePercentage) {
        _filterScorePercentage = filterScorePercentage;
    }

    public Boolean getFilterUsingGlobalRelationships() {
        return _filterUsingGlobalRelationships;
    }

    public void setFilterUsingGlobalRelationships(Boolean filterUsingGlobalRelationships) {
        _filterUsingGlobalRelationships = filterUsingGlobalRelationships;
    }

    public Boolean getFilterUsingServiceModel() {
        return _filterUsingServiceModel;
    }

    public void setFilterUsingServiceModel(Boolean filterUsingServiceModel) {
        _filterUsingServiceModel = filterUsingServiceModel;
    }

    public Boolean getFilterUsingServiceModelShowWithLowerScores() {
        return _filterUsingServiceModelShowWithLowerScores;
    }

    public void setFilterUsingServiceModelShowWithLowerScores(Boolean filterUsingServiceModelShowWithLowerScores) {
        _filterUsingServiceModelShowWithLowerScores = filterUsingServiceModelShowWithLowerScores;
    }

    public Integer getGroup() {
        return _group;
    }

    public void setGroup(Integer group) {
        _group = group;
    }

    public Boolean getIsDataCorrelation() {
        return _isDataCorrelation;
    }

    public void setIsDataCorrelation(Boolean dataCorrelation) {
        _isDataCorrelation = dataCorrelation;
    }

    public Boolean getIsDataCorrelationAbnormalPeriods() {
        return _isDataCorrelationAbnormalPeriods;
    }

    public void setIsDataCorrelationAbnormalPeriods(Boolean dataCorrelationAbnormalPeriods) {
        _isDataCorrelationAbnormalPeriods = dataCorrelationAbnormalPeriods;
    }

    /**
     * The two time deltas are stored separately as given; nothing here applies a sign or unit to
     * them.
     */
    public Integer getMinusTimeDelta() {
        return _minusTimeDelta;
    }

    public void setMinusTimeDelta(Integer minusTimeDelta) {
        _minusTimeDelta = minusTimeDelta;
    }

    public Integer getPlusTimeDelta() {
        return _plusTimeDelta;
    }

    public void setPlusTimeDelta(Integer plusTimeDelta) {
        _plusTimeDelta = plusTimeDelta;
    }

    public String getUeid() {
        return _ueid;
    }

    public void setUeid(String ueid) {
        _ueid = ueid;
    }

    public Integer getVlid() {
        return _vlid;
    }

    /**
     * _vlid and _group are kept as Integer, so an unset null stays distinct from 0.
     */
    public void setVlid(Integer vlid) {
        _vlid = vlid;
    }

    public Integer getDebug() {
        return _debug;
    }

    public void setDebug(Integer debug) {
        _debug = debug;
    }

    public Integer getMaxEventsToDisplay() {
        return _maxEventsToDisplay;
    }

    public void setMaxEventsToDisplay(Integer maxEventsToDisplay) {
        _maxEventsToDisplay = maxEventsToDisplay;
    }

    public Integer getMaxDevicesToDisplay() {
        return _maxDevicesToDisplay;
    }

    public void setMaxDevicesToDisplay(Integer maxDevicesToDisplay) {
        _maxDevicesToDisplay = maxDevicesToDisplay;
    }

    public Integer getMaxEventsPerDeviceToDisplay() {
        return _maxEventsPerDeviceToDisplay;
    }

    public void setMaxEventsPerDeviceToDisplay(Integer maxEventsPerDeviceToDisplay) {
        _maxEventsPerDeviceToDisplay = maxEventsPerDeviceToDisplay;
    }


    /**
     * Builds a one-line dump in which only the string fields (_ueid and _deviceName) are wrapped
     * in single quotes, and unset fields print as null. For example, with only ueid "a1" set, the
     * output starts PCAQueryContext{_debug=null, _ueid='a1', _vlid=null.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("PCAQueryContext");
        sb.append("{_debug=").append(_debug);
        // A null _ueid prints as 'null' in quotes, which is the same text the string "null" would
        // give.
        sb.append(", _ueid='").append(_ueid).append('\'');
        sb.append(", _vlid=").append(_vlid);
        sb.append(", _group=").append(_group);
        sb.append(", _deviceName='").append(_deviceName).append('\'');
        sb.append(", _plusTimeDelta=").append(_plusTimeDelta);
        sb.append(", _minusTimeDelta=").append(_minusTimeDelta);
        sb.append(", _isDataCorrelation=").append(_isDataCorrelation);
        sb.append(", _isDataCorrelationAbnormalPeriods=").append(_isDataCorrelationAbnormalPeriods);
        sb.append(", _filterNonKPI=").append(_filterNonKPI);
        sb.append(", _filterAllExceptHighestScoringEventPerMetric=").append(_filterAllExceptHighestScoringEventPerMetric);
        sb.append(", _filterUsingServiceModel=").append(_filterUsingServiceModel);
        sb.append(", _filterUsingServiceModelShowWithLowerScores=").append(_filterUsingServiceModelShowWithLowerScores);
        sb.append(", _filterUsingGlobalRelationships=").append(_filterUsingGlobalRelationships);
        sb.append(", _filterScoreLessThan=").append(_filterScoreLessThan);
        sb.append(", _filterScorePercentage=").append(_filterScorePercentage);
        sb.append(", _filterExternalEventsMissingHost=").append(_filterExternalEventsMissingHost);
        sb.append(", _maxEventsToDisplay=").append(_maxEventsToDisplay);
        sb.append(", _maxDevicesToDisplay=").append(_maxDevicesToDisplay);
        sb.append(", _maxEventsPerDeviceToDisplay=").append(_maxEventsPerDeviceToDisplay);
        sb.append('}');
        return sb.toString();
    }

}
