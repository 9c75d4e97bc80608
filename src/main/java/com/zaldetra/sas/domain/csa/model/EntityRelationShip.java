/*
 * Describes one consumer-to-provider relationship, identified by up to four key pairs (entity ids,
 * alias lists, token ids, names), along with a relationship type, an action and two
 * string-to-string property maps. The map setters merge entries into HashMaps the object owns, and
 * the map getters return read-only views of them. equals picks the first key pair that is fully
 * set on both objects, in that order, requires it to match, and also requires equal non-null
 * relationship types. hashCode reads only the type, so objects that are equal always share a hash
 * code.
 */
package com.zaldetra.sas.domain.csa.model;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds information about entity relationships that are required to be set in
 * the CMDB.
 * <p>
 * This class defines all the data that is required for establishing
 * relationships in the CMDB.
 */
public class EntityRelationShip implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Assigned to relationshipType when the object is built, so a new instance has a non-null type
     * and can pass the type check at the end of equals without calling setRelationshipType.
     */
    public static final String DEFAULT_RELATIONSHIP_TYPE = "BMC_Impact";

    public static final String DEFAULT_PROPAGATION_MODEL = "DIRECT";

    /**
     * Each consumer field pairs with the provider field of the same kind; equals uses a kind only
     * when both halves are non-null on both objects.
     */
    private String consumerName;
    private String providerName;
    private String consumerTokenId;
    private String providerTokenId;
    private String consumerEntityId;
    private String providerEntityId;
    private List<String> consumerAlias;
    private List<String> providerAlias;
    private Action action;
    /**
     * Setting this to null makes equals return false against every other instance, even another
     * one whose type is also null.
     */
    private String relationshipType = DEFAULT_RELATIONSHIP_TYPE;
    /**
     * Both maps are created here and never replaced; the setters below only add entries to them.
     */
    private Map<String, String> relationProperties = new HashMap<String, String>();
    private Map<String, String> customProperties = new HashMap<String, String>();

    public EntityRelationShip() {
    }

    public String getConsumerName() {
        return consumerName;
    }

    public void setConsumerName(String consumerName) {
        this.consumerName = consumerName;
    }

    public String getProviderName() {
        return providerName;
    }

    public void setProviderName(String providerName) {
        this.providerName = providerName;
    }

    public String getConsumerTokenId() {
        return consumerTokenId;
    }

    public void setConsumerTokenId(String consumerTokenId) {
        this.consumerTokenId = consumerTokenId;
    }

    public String getProviderTokenId() {
        return providerTokenId;
    }

    public void setProviderTokenId(String providerTokenId) {
        this.providerTokenId = providerTokenId;
    }

    public String getConsumerEntityId() {
        return consumerEntityId;
    }

    public void setConsumerEntityId(String consumerEntityId) {
        this.consumerEntityId = consumerEntityId;
    }

    public String getProviderEntityId() {
        return providerEntityId;
    }

    public void setProviderEntityId(String providerEntityId) {
        this.providerEntityId = providerEntityId;
    }

    public Action getAction() {
        return action;
    }

    public void setAction(Action action) {
        this.action = action;
    }

    public String getRelationshipType() {
        return relationshipType;
    }

    public void setRelationshipType(String relationshipType) {
        this.relationshipType = relationshipType;
    }

    /**
     * Merges rather than replaces: a key already present is overwritten, other existing keys stay,
     * and a null argument makes HashMap.putAll throw NullPointerException.
     */
    public void setRelationProperties(Map<String, String> relationProperties) {
        this.relationProperties.putAll(relationProperties);
    }

    public void setRelationProperty(String name, String value) {
        relationProperties.put(name, value);
    }

    public String getRelationProperty(String name) {
        return relationProperties.get(name);
    }

    /**
     * The view reflects later puts through the setters, and modifying it throws
     * UnsupportedOperationException.
     */
    public Map<String, String> getRelationProperties() {
        return Collections.unmodifiableMap(relationProperties);
    }

    /**
     * Same merge rule as setRelationProperties, applied to the custom map.
     */
    public void setCustomProperties(Map<String, String> properties) {
        this.customProperties.putAll(properties);
    }

    public void setCustomProperty(String name, String value) {
        customProperties.put(name, value);
    }

    public String getCustomProperty(String name) {
        return customProperties.get(name);
    }

    /**
     * Read-only live view, as with getRelationProperties.
     */
    public Map<String, String> getCustomProperties() {
        return Collections.unmodifiableMap(customProperties);
    }

    /**
     * The alias lists are held by reference, not copied. Changing them after storing this object
     * changes its equals results.
     */
    public List<String> getConsumerAlias() {
        return consumerAlias;
    }

    public void setConsumerAlias(List<String> consumerAlias) {
        this.consumerAlias = consumerAlias;
    }

    public List<String> getProviderAlias() {
        return providerAlias;
    }

    public void setProviderAlias(List<String> providerAlias) {
        this.providerAlias = providerAlias;
    }

    /**
     * Prints every field; null fields appear as "null", and maps and lists use their own toString.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("EntityRelationShip [consumerName=");
        builder.append(consumerName);
        builder.append(", providerName=");
        builder.append(providerName);
        builder.append(", consumerTokenId=");
        builder.append(consumerTokenId);
        builder.append(", providerTokenId=");
        builder.append(providerTokenId);
        builder.append(", consumerEntityId=");
        builder.append(consumerEntityId);
        builder.append(", providerEntityId=");
        builder.append(providerEntityId);
        builder.append(", action=");
        builder.append(action);
        builder.append(", relationshipType=");
        builder.append(relationshipType);
        builder.append(", relationProperties=");
        builder.append(relationProperties);
        builder.append(", customProperties=");
        builder.append(customProperties);
        builder.append(", consumerAlias=");
        builder.append(consumerAlias);
        builder.append(", providerAlias=");
        builder.append(providerAlias);
        builder.append("]");
        return builder.toString();
    }

    /**
     * Uses the relationship type alone, the one field equals compares in every case: which key
     * pair equals compares depends on the other object, so ids, aliases, token ids and names play
     * no part, nor do action and both property maps.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result
                + ((relationshipType == null) ? 0 : relationshipType.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        EntityRelationShip other = (EntityRelationShip) obj;
        // Records whether some key pair was actually compared; it stays false when no pair is
        // fully set on both sides, and the final check then rejects the match.
        boolean isIDmatches = false;
        // Entity ids take priority. Example: this has ids e1/e2 and names a/b, while other has
        // only names a/b. The id branch is skipped because other's ids are null, the alias and
        // token branches are skipped the same way, and the names are compared and match.
        if ((consumerEntityId != null && providerEntityId != null
                && other.consumerEntityId != null && other.providerEntityId != null)) {
            if (!(consumerEntityId.equals(other.consumerEntityId) && providerEntityId
                    .equals(other.providerEntityId))) {
                return false;
            }
            isIDmatches = true;
        } else if ((consumerAlias != null && providerAlias != null
                && other.consumerAlias != null && other.providerAlias != null)) {
            if (!(consumerAlias.equals(other.consumerAlias) && providerAlias
                    .equals(other.providerAlias))) {
                return false;
            }
            isIDmatches = true;
        } else if ((consumerTokenId != null && providerTokenId != null
                && other.consumerTokenId != null && other.providerTokenId != null)) {
            if (!(consumerTokenId.equals(other.consumerTokenId) && providerTokenId
                    .equals(other.providerTokenId))) {
                return false;
            }
            isIDmatches = true;
        } else if ((consumerName != null && providerName != null
                && other.consumerName != null && other.providerName != null)) {
            if (!(consumerName.equals(other.consumerName) && providerName
                    .equals(other.providerName))) {
                return false;
            }
            isIDmatches = true;
        }
        // A matched key pair alone is not enough; the types must also be equal and non-null, so
        // one pair under two types yields two unequal relationships.
        if (!(isIDmatches && relationshipType != null && other.relationshipType != null && relationshipType
                .equals(other.relationshipType))) {
            return false;
        }
        return true;
    }
}
