/*
 * Holds one instance of a configuration item type: its type, the identifiers entity id, aliases,
 * name and token id, an action, and a list of child entities, which makes it a tree. The
 * ciProperties and customProperties maps are owned by the object; their setters merge entries in,
 * and their getters return read-only views. uniqueAliases is handled differently, since its getter
 * and setter hand over and replace the map itself. equals and hashCode are not overridden, so two
 * instances are equal only when they are the same object.
 */
package com.zaldetra.sas.domain.csa.model;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The class defining the structure of a instance of the CI type.
 * <p>
 * This holds any information about a instance of the CI type. Suitable values
 * will also need to be set for this to work correctly.
 */
public class ModelEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Child entities of the same type, held by reference and null until set; toString prints them
     * recursively.
     */
    private List<ModelEntity> modelEntites;
    private Action action;
    private String entityType;
    private String entityId;
    private List<String> aliases;
    private String name;
    private String tokenId;
    /**
     * Created here and never replaced, so setCiProperties and setCiProperty always write into the
     * same map.
     */
    private Map<String, String> ciProperties = new HashMap<String, String>();
    private Map<String, String> customProperties = new HashMap<String, String>();
    /**
     * Unlike the two maps above, this one can be read and swapped out directly through its getter
     * and setter.
     */
    private Map<String, String> uniqueAliases = new HashMap<String, String>();

    public ModelEntity() {
    }

    public List<ModelEntity> getModelEntites() {
        return modelEntites;
    }

    public void setModelEntites(List<ModelEntity> modelEntites) {
        this.modelEntites = modelEntites;
    }

    public Action getAction() {
        return action;
    }

    public void setAction(Action action) {
        this.action = action;
    }

    public String getEntityType() {
        return entityType;
    }

    public void setEntityType(String entityType) {
        this.entityType = entityType;
    }

    public String getEntityId() {
        return entityId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public List<String> getAliases() {
        return aliases;
    }

    public void setAliases(List<String> aliases) {
        this.aliases = aliases;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTokenId() {
        return tokenId;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    /**
     * Merges: existing keys are overwritten, others are kept, and a null map makes putAll throw
     * NullPointerException.
     */
    public void setCiProperties(Map<String, String> ciProperties) {
        this.ciProperties.putAll(ciProperties);
    }

    public void setCiProperty(String name, String value) {
        ciProperties.put(name, value);
    }

    public String getCiProperty(String name) {
        return ciProperties.get(name);
    }

    /**
     * Read-only view that reflects later puts; modifying it throws UnsupportedOperationException.
     */
    public Map<String, String> getCiProperties() {
        return Collections.unmodifiableMap(ciProperties);
    }

    /**
     * Same merge rule as setCiProperties, applied to the custom map.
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

    public Map<String, String> getCustomProperties() {
        return Collections.unmodifiableMap(customProperties);
    }

    /**
     * Returns the live map, so a caller's changes alter this entity's aliases directly.
     */
    public Map<String, String> getUniqueAliases() {
        return uniqueAliases;
    }

    /**
     * Stores the argument itself; a null argument makes later SetUniqueAlias and getUniqueAlias
     * calls throw NullPointerException.
     */
    public void setUniqueAliases(Map<String, String> uniqueAliases) {
        this.uniqueAliases = uniqueAliases;
    }

    /**
     * Writes into whichever map setUniqueAliases last stored, so that caller's map sees the new
     * entry too.
     */
    public void SetUniqueAlias(String name, String value) {
        uniqueAliases.put(name, value);
    }

    public String getUniqueAlias(String name) {
        return uniqueAliases.get(name);
    }

    /**
     * Children are printed through their own toString, so the output covers the whole tree beneath
     * this entity.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("ModelEntity [modelEntites=");
        builder.append(modelEntites);
        builder.append(", action=");
        builder.append(action);
        builder.append(", entityType=");
        builder.append(entityType);
        builder.append(", entityId=");
        builder.append(entityId);
        builder.append(", aliases=");
        builder.append(aliases);
        builder.append(", name=");
        builder.append(name);
        builder.append(", tokenId=");
        builder.append(tokenId);
        builder.append(", ciProperties=");
        builder.append(ciProperties);
        builder.append(", customProperties=");
        builder.append(customProperties);
        builder.append(", uniqueAliases=");
        builder.append(uniqueAliases);
        builder.append("]");
        return builder.toString();
    }
}
