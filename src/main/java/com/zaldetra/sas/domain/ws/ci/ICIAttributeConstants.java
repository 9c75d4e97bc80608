package com.zaldetra.sas.domain.ws.ci;

/**
 * Fields in an interface are implicitly public, static and final.
 */
public interface ICIAttributeConstants {

	/** attribute name for source id field. */
	String SOURCE_ID = "SourceId";

	/** attribute name for destination id field. */
	String DESTINATION_ID = "DestinationId";
	
	/** Value for source alias attribute. */
	String SOURCE_ALIAS = "source_alias";
	
	/** Value for destination alias attribute.*/
	String DESTINATION_ALIAS = "destination_alias";
	
	/** Alias attributes for CI.*/
	String COMPONENT_ALIASES = "ComponentAliases";
	
	/** 'Type' attribute for CI. */
	String CI_ATTRIBUTE_TYPE = "Type";
	
	String PVDCPOOLCOMPUTE = "PVDC_Compute";
	
	String PVDCPOOLSTORAGE = "PVDC_Storage";

}
