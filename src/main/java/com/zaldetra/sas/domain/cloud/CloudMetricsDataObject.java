/*
 * Holds one cloud element's utilization readings on top of the base CI metrics: for each of CPU,
 * memory, storage and network a percent, a raw value with its unit and a severity label, plus an
 * availability percent and severity, a VM count, threshold lists grouped by key and an aggregated
 * severity summary. It has no logic of its own: callers fill it through setters and read it back
 * through getters. Pod, tenant, zone and network container objects extend it to add their links to
 * related elements. Numeric readings start at a no-data marker, so an unset reading can be told
 * apart from a real zero.
 */
package com.zaldetra.sas.domain.cloud;

import com.zaldetra.sas.domain.IndicatorDataPoint;
import com.zaldetra.sas.domain.ci.CIMetricsDataObject;
import com.zaldetra.sas.domain.ci.Threshold;

import java.util.List;
import java.util.Map;

public class CloudMetricsDataObject extends CIMetricsDataObject {
	
	/**
	 * Fixed so that serialized copies stay readable after compatible changes to the class; change
	 * it only when older stored forms must be rejected.
	 */
	private static final long serialVersionUID = -1354425095726438502L;
	/**
	 * Starts at IndicatorDataPoint.NO_DATA, as does every percent and value below, so a reader
	 * checks for that marker instead of taking 0 as a measured reading.
	 */
	private int availabilityUtilPercent = IndicatorDataPoint.NO_DATA;
    private String availabilityUtilSeverity;

    private int cpuUtilPercent = IndicatorDataPoint.NO_DATA;
    /**
     * The double fields hold the int marker widened to double, so a comparison against NO_DATA
     * still matches after the widening.
     */
    private double cpuUtilValue = IndicatorDataPoint.NO_DATA;
    /**
     * Unit text for cpuUtilValue; it is null until set, like every unit and severity string here.
     */
    private String cpuUtilUnit;
    private String cpuUtilSeverity;

    private int memoryUtilPercent = IndicatorDataPoint.NO_DATA;
    private double memoryUtilValue = IndicatorDataPoint.NO_DATA;
    private String memoryUtilUnit;
    private String memoryUtilSeverity;

    private int storageUtilPercent = IndicatorDataPoint.NO_DATA;
    private double storageUtilValue = IndicatorDataPoint.NO_DATA;
    private String storageUtilUnit;
    private String storageUtilSeverity;

    private int networkUtilPercent = IndicatorDataPoint.NO_DATA;
    private double networkUtilValue = IndicatorDataPoint.NO_DATA;
    private String networkUtilUnit;
    private String networkUtilSeverity;

    /**
     * Unlike the readings above, vmCount starts at 0, so an unset count reads as zero VMs.
     */
    private int vmCount;
    
    /**
     * Threshold lists grouped by a string key. It is null until set, and the setter keeps the
     * caller's map reference, so later changes to that map show through the getter.
     */
    private Map<String, List<Threshold>> thresholdMap;
    /**
     * Summary of severity shares and the threshold outcome; null until set.
     */
    private SeverityAggregateDataObject  severityAggregateDataObject;

	public int getAvailabilityUtilPercent() {
		return availabilityUtilPercent;
	}

	public void setAvailabilityUtilPercent(int availabilityPercent) {
		this.availabilityUtilPercent = availabilityPercent;
	}

	public String getAvailabilityUtilSeverity() {
		return availabilityUtilSeverity;
	}

	public void setAvailabilityUtilSeverity(String availabilityUtilSeverity) {
		this.availabilityUtilSeverity = availabilityUtilSeverity;
	}

	public int getCpuUtilPercent() {
		return cpuUtilPercent;
	}

	public void setCpuUtilPercent(int cpuUtilPercent) {
		this.cpuUtilPercent = cpuUtilPercent;
	}

	public double getCpuUtilValue() {
		return cpuUtilValue;
	}

	public void setCpuUtilValue(double cpuUtilValue) {
		this.cpuUtilValue = cpuUtilValue;
	}

	public String getCpuUtilSeverity() {
		return cpuUtilSeverity;
	}

	public void setCpuUtilSeverity(String cpuUtilSeverity) {
		this.cpuUtilSeverity = cpuUtilSeverity;
	}

	public int getMemoryUtilPercent() {
		return memoryUtilPercent;
	}

	public void setMemoryUtilPercent(int memUtilPercent) {
		this.memoryUtilPercent = memUtilPercent;
	}

	public double getMemoryUtilValue() {
		return memoryUtilValue;
	}

	public void setMemoryUtilValue(double memUtilVal) {
		this.memoryUtilValue = memUtilVal;
	}

	public String getMemoryUtilSeverity() {
		return memoryUtilSeverity;
	}

	public void setMemoryUtilSeverity(String memUtilSeverity) {
		this.memoryUtilSeverity = memUtilSeverity;
	}

	public int getStorageUtilPercent() {
		return storageUtilPercent;
	}

	public void setStorageUtilPercent(int storageUtilPercent) {
		this.storageUtilPercent = storageUtilPercent;
	}

	public double getStorageUtilValue() {
		return storageUtilValue;
	}

	public void setStorageUtilValue(double storageUtilVal) {
		this.storageUtilValue = storageUtilVal;
	}

	public String getStorageUtilSeverity() {
		return storageUtilSeverity;
	}

	public void setStorageUtilSeverity(String storageUtilSeverity) {
		this.storageUtilSeverity = storageUtilSeverity;
	}

	public int getNetworkUtilPercent() {
		return networkUtilPercent;
	}

	public void setNetworkUtilPercent(int networkUtilPercent) {
		this.networkUtilPercent = networkUtilPercent;
	}

	public double getNetworkUtilValue() {
		return networkUtilValue;
	}

	public void setNetworkUtilValue(double networkUtilVal) {
		this.networkUtilValue = networkUtilVal;
	}

	public String getNetworkUtilSeverity() {
		return networkUtilSeverity;
	}

	public void setNetworkUtilSeverity(String networkUtilSeverity) {
		this.networkUtilSeverity = networkUtilSeverity;
	}

	public String getCpuUtilUnit() {
		return cpuUtilUnit;
	}

	public void setCpuUtilUnit(String cpuUtilUnit) {
		this.cpuUtilUnit = cpuUtilUnit;
	}

	public String getMemoryUtilUnit() {
		return memoryUtilUnit;
	}

	public void setMemoryUtilUnit(String memUtilUnit) {
		this.memoryUtilUnit = memUtilUnit;
	}

	public String getStorageUtilUnit() {
		return storageUtilUnit;
	}

	public void setStorageUtilUnit(String storageUtilUnit) {
		this.storageUtilUnit = storageUtilUnit;
	}
	
	public String getNetworkUtilUnit() {
		return networkUtilUnit;
	}

	public void setNetworkUtilUnit(String networkUtilUnit) {
		this.networkUtilUnit = networkUtilUnit;
	}

	public int getVmCount() {
		return vmCount;
	}

	public void setVmCount(int vmCount) {
		this.vmCount = vmCount;
	}

	public Map<String, List<Threshold>> getThresholdMap() {
		return thresholdMap;
	}

	public void setThresholdMap(Map<String, List<Threshold>> thresholdMap) {
		this.thresholdMap = thresholdMap;
	}

	/**
	 * @return the severityAggregateDataObject
	 */
	public SeverityAggregateDataObject getSeverityAggregateDataObject() {
		return severityAggregateDataObject;
	}

	/**
	 * @param severityAggregateDataObject the severityAggregateDataObject to set
	 */
	public void setSeverityAggregateDataObject(SeverityAggregateDataObject severityAggregateDataObject) {
		this.severityAggregateDataObject = severityAggregateDataObject;
	}

}
