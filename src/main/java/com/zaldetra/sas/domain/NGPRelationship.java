/*
 * Wraps a relationship record between a provider and a consumer, built from a cell name, a class
 * name and an attribute map held by the NGPData base. Each constructor resolves the provider and
 * consumer IDs from the attribute keys that fit the class: "BMC_Impact" uses provider_id and
 * consumer_id, and every other class uses SourceId and DestinationId. Most other getters read
 * further attributes on demand. The creation time, update time and alias lists are plain fields
 * that callers set from outside.
 */
package com.zaldetra.sas.domain;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.builder.EqualsBuilder;

public class NGPRelationship 	extends NGPData implements Relationship 
{
	/**
	 * Provider instance ID; stays null when the source attribute is missing.
	 */
	String _providerInstId = null;
	String _consumerInstId = null;

	/**
	 * Alias lists are stored by reference as passed to the setters and stay null until set.
	 */
	List<String> _providerAlias = null;
	List<String> _consumerAlias = null;

	/**
	 * These times are not read from attributes; they stay 0 until a setter is called.
	 */
	private long _relationShipUpdateTime = 0;
	private long _relationShipCreationTime = 0;
	
    private static final String ACTIVE = "ACTIVE";
	
	public NGPRelationship(String cellName, String className, Map<String,Object> attributes) 
	{
		super(cellName, className, attributes);
		// "BMC_Impact" records already carry provider_id and consumer_id, so nothing is written
		// back for them.
		if ( "BMC_Impact".equals(className))
		{
			_providerInstId = getAttributeStringValue("provider_id");
			_consumerInstId = getAttributeStringValue("consumer_id");
		}
		else
		{
			_providerInstId = getAttributeStringValue("SourceId");
			_consumerInstId = getAttributeStringValue("DestinationId");
			// Copies the resolved IDs into the caller's map under the BMC key names, so later code
			// can read provider_id and consumer_id whatever the class; a missing SourceId puts
			// null there.
			attributes.put("provider_id", _providerInstId);
			attributes.put("consumer_id", _consumerInstId);
		}
		// mc_udid becomes the object ID, which hashCode and equals rely on; when it is absent,
		// setObjectID is not called here.
		String strValue = getAttributeStringValue("mc_udid");
		if (strValue != null)
		{
			setObjectID(strValue);
		}
	}

	public NGPRelationship(String cellName, String className, Map<String,Object> attributes, DataClass rootClass, Map<String,Enumeration> enums) 
	{
		super(cellName, className, attributes, rootClass, enums);
		String strValue = getAttributeStringValue("mc_udid");
		if (strValue != null)
		{
			setObjectID(strValue);
		}
		// Runs after the object ID is set, the reverse of the first constructor; the outcome is
		// the same because the steps do not depend on each other.
		if ( "BMC_Impact".equals(className))
		{
			strValue = getAttributeStringValue("provider_id");
			// Unlike the first constructor, a field is only assigned when the attribute is
			// present, so an absent key leaves it at null.
			if (strValue != null)
			{
				_providerInstId = strValue;
			}
			strValue = getAttributeStringValue("consumer_id");
			if (strValue != null)
			{
				_consumerInstId = strValue;
			}
		}
		else
		{
			strValue = getAttributeStringValue("SourceId");
			if (strValue != null)
			{
				_providerInstId = strValue;
			}
			strValue = getAttributeStringValue("DestinationId");
			if (strValue != null)
			{
				_consumerInstId = strValue;
			}
			attributes.put("provider_id", _providerInstId);
			attributes.put("consumer_id", _consumerInstId);
		}
	}

	/**
	 * Same resolution as the first constructor, but the caller's map is never given provider_id or
	 * consumer_id copies.
	 */
	public NGPRelationship(Map<String,Object> attributes, String cellName, String className) 
	{
		super(cellName, className, attributes);
		if ( "BMC_Impact".equals(className))
		{
			_providerInstId = getAttributeStringValue("provider_id");
			_consumerInstId = getAttributeStringValue("consumer_id");
		}
		else
		{
			_providerInstId = getAttributeStringValue("SourceId");
			_consumerInstId = getAttributeStringValue("DestinationId");
		}
		String strValue = getAttributeStringValue("mc_udid");
		if (strValue != null)
		{
			setObjectID(strValue);
		}
	}


	/**
	 * Wraps the current consumer ID, which may be null, in a new object on each call.
	 */
	public TypedObjectID getConsumerID()
	{
		return new TypeObjectIDImpl(_consumerInstId);
	}

	public TypedObjectID getProviderID()
	{
		return new TypeObjectIDImpl(_providerInstId);
	}

	public boolean isActive() 
	{
		// A missing State gives null, and equalsIgnoreCase(null) returns false, so the
		// relationship then counts as inactive; "active" and "Active" both count.
		String state = getAttributeStringValue("State");
		return ACTIVE.equalsIgnoreCase(state);
	}

	
	/**
	 * Only the object ID feeds the hash, so two relationships that equals accepts always share a
	 * hash; a relationship with no ID hashes to 17.
	 */
	public int hashCode()
	{
		if (getObjectID()!= null && getObjectID().getID() != null )
		{
			return 17 * (getObjectID().getID().hashCode());
		}
		return 17;
	}

	public String toString()
	{
		// Yields "provider:consumer"; a missing ID prints as null, for example "p1:null".
		return _providerInstId + ":" + _consumerInstId;
	}

	
	public boolean equals(Object o)
	{
		if (!(o instanceof NGPRelationship))
		{
			return false;
		}
		NGPRelationship rhs = (NGPRelationship)o;
		// Two relationships are equal only when their object ID strings and cell names both match;
		// the provider and consumer IDs are not compared.
		return new EqualsBuilder().
				append(getObjectID().getID(), rhs.getObjectID().getID()).
				append(getCellName(), rhs.getCellName()).
				isEquals();
	}

	public long getRelationShipUpdateTime() 
	{
		return _relationShipUpdateTime;
	}

	public void setRelationShipUpdateTime(long relationShipUpdateTime) 
	{
		_relationShipUpdateTime = relationShipUpdateTime;
	}

	public String getRelationshipType() 
	{
		return getAttributeStringValue("PropagationModel");
	}
	public NGPComponentStatus getPropagationStatus() 
	{
		// Returns null when the attribute is missing; otherwise the name lookup decides the
		// result.
		String propStatus = getAttributeStringValue("propagated_status");

		if (propStatus != null) 
		{
			return NGPComponentStatus.getStatusByName(propStatus);
		}
		return null;
	}

	public Integer getRelationshipWeight() 
	{

		// A missing StatusWeight yields 0, "5" yields 5, and a value that is not an integer such
		// as "5.0" yields null, so callers must handle all three cases.
		String strWeight = getAttributeStringValue("StatusWeight");
		Integer iWeight = 0;

		if (strWeight != null) 
		{
			try 
			{
				iWeight = new Integer(strWeight);
			} 
			catch (NumberFormatException e) 
			{
				return null;
			}

		}

		return iWeight;
	}

	public String getTrueImpact() 
	{
		return getAttributeStringValue("true_impact");
	}

	public String getState() 
	{
		return getAttributeStringValue("State");
	}

	public long getRelationShipCreationTime() 
	{
		return _relationShipCreationTime;
	}

	public void setRelationShipCreationTime(long relationShipCreationTime) 
	{
		_relationShipCreationTime = relationShipCreationTime;
	}
    
	public void setProviderAlias (List<String> providerAlias)
	{
		_providerAlias = providerAlias;
	}

	public void setConsumerAlias (List<String> consumerAlias)
	{
		_consumerAlias = consumerAlias;
	}

	public List<String> getProviderAlias() {
		return _providerAlias;
	}

	public List<String> getConsumerAlias() {
		return _consumerAlias;
	}

	/**
	 * Updates the field and the attribute map under the class-specific key only; for classes other
	 * than "BMC_Impact", consumer_id keeps whatever value the constructor copied into it.
	 */
	public void setConsumerID(String strConsumerID) {
		_consumerInstId = strConsumerID;
		Map<String,Object> attributes = getAttributesAsMap();
		if (attributes == null) {
			attributes = new HashMap<String,Object>();
		}
		if ( "BMC_Impact".equals(getClassName())) 
		{
			attributes.put("consumer_id", strConsumerID);
		}
		else
		{
			attributes.put("DestinationId", strConsumerID);
		}
	}

	/**
	 * Mirrors setConsumerID: writes provider_id for "BMC_Impact" and SourceId for other classes,
	 * leaving provider_id untouched in the second case.
	 */
	public void setProviderID(String strProviderID) {
		_providerInstId = strProviderID;
		Map<String,Object> attributes = getAttributesAsMap();
		if (attributes == null) {
			attributes = new HashMap<String,Object>();
		}
		if ( "BMC_Impact".equals(getClassName()))
		{
			attributes.put("provider_id", strProviderID);
		}
		else
		{
			attributes.put("SourceId", strProviderID);
		}
	}
}
