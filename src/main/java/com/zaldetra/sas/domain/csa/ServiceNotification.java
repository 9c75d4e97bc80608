package com.zaldetra.sas.domain.csa;

import com.zaldetra.sas.domain.csa.model.Action;
import com.zaldetra.sas.domain.csa.model.RoutingInfo;

import java.util.Arrays;
import java.util.List;

/**
 * Class that represents a notification event of Service Object realized by a Model.
 * The representation of the Service Object is dependent of the service 
 * provider type. 
 */
public class ServiceNotification {
	
	/**
	 * Type of Service Object being sent
	 *
	 */
	public enum ServiceObjectType {
		MO,
		DEPENDENCY,
		DEPENDENCY_UPDATE,
		CI,
		RELATIONSHIP
	}
	
	/**
	 * Object representation of serviceObject. Object cast
	 * is dependent of serviceObjectType.
	 */
	private Object serviceObject;
	
	/**
	 * Type of payload for parsing Object serviceObject. 
	 */
	private ServiceObjectType serviceObjectType;
	
    /**
     * Domain Service Type
     */
    private String serviceType;
		
	/**
	 * Information required to reach where the MO associated to serviceObject
	 * must be pushed. 
	 */
	private RoutingInfo routingInfo;
	
	/**
	 * Notification type. Target can act differently 
	 * depending on Notification type and configuration
	 */
	private Action notificationType;
	
	/**
	 * This field and the udid, token and alias fields are plain values. Nothing here checks them,
	 * and each may stay null.
	 */
	private String providerType;
	
	private String mcUdid;
	
	private String tokenID;
	
	private List<String> ciAlias;

	public Object getServiceObject() {
		return serviceObject;
	}

	/**
	 * Not checked against serviceObjectType, so setting both consistently is up to the caller.
	 */
	public void setServiceObject(Object serviceObject) {
		this.serviceObject = serviceObject;
	}
	
	public void setServiceObjectType(ServiceObjectType serviceObjectType) {
		this.serviceObjectType = serviceObjectType;
	}

	public ServiceObjectType getServiceObjectType() {
		return serviceObjectType;
	}

	public String getServiceType() {
		return serviceType;
	}

	public void setServiceType(String serviceType) {
		this.serviceType = serviceType;
	}

	public RoutingInfo getRoutingInfo() {
		return routingInfo;
	}

	public void setRoutingInfo(RoutingInfo routingInfo) {
		this.routingInfo = routingInfo;
	}
	
	public Action getNotificationType() {
		return notificationType;
	}

	public void setNotificationType(Action notificationType) {
		this.notificationType = notificationType;
	}
	
	public String getProviderType() {
		return providerType;
	}

	public void setProviderType(String providerType) {
		this.providerType = providerType;
	}
	
	public String getMcUdid() {
		return mcUdid;
	}

	public void setMcUdid(String mcUdid) {
		this.mcUdid = mcUdid;
	}

	public String getTokenID() {
		return tokenID;
	}

	public void setTokenID(String tokenID) {
		this.tokenID = tokenID;
	}
	

	public List<String> getCiAlias() {
		return ciAlias;
	}

	/**
	 * The list is stored as given, so later changes by the caller show through.
	 */
	public void setCiAlias(List<String> ciAlias) {
		this.ciAlias = ciAlias;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("ServiceNotification [serviceObject=");
		// Arrays are printed element by element rather than by identity.
		builder.append((serviceObject != null && serviceObject instanceof Object[]) ? Arrays.toString((Object[]) serviceObject) : serviceObject);
		builder.append(", serviceObjectType=");
		builder.append(serviceObjectType);
		builder.append(", serviceType=");
		builder.append(serviceType);
		builder.append(", routingInfo=");
		builder.append(routingInfo);
		builder.append(", notificationType=");
		builder.append(notificationType);
		builder.append(", providerType=");
		builder.append(providerType);
		builder.append(", mcUdid=");
		builder.append(mcUdid);
		builder.append(", tokenID=");
		builder.append(tokenID);
		builder.append(", ciAlias=");
		builder.append(ciAlias);
		builder.append("]");
		return builder.toString();
	}

}
