package com.zaldetra.sas.domain.topology.xmldescriptor;

/**
 * Stores the threshold severity and its mapping with Gal/CSI values
 * 
 */
public interface IMonitorThreshold {

	/**
	 * Kinds of threshold; ITopologyInfo has separate getters for signature and absolute ones.
	 */
	public enum THRESHOLD_TYPE{SIGNATURE,ABSOLUTE,ABNORMALITY};

	public String getServerity();

	public String getValue();

	public String getId();

	public THRESHOLD_TYPE getType();
}
