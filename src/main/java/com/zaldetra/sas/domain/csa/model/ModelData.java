/*
 * Bundles everything for one write to the model service: the entity, its list of relationships, a
 * context string, an action, a provider string and a persistence flag. The class is a plain
 * holder. Its only logic is toString, which nests the entity's and each relationship's own
 * strings.
 */
package com.zaldetra.sas.domain.csa.model;

import java.io.Serializable;
import java.util.List;

/**
 * Contains all the relevant data to be set in the model service.
 * <p>
 * This class wraps all the required data to be set into CMDB.
 */
public final class ModelData implements Serializable {

    private static final long serialVersionUID = 1L;

    private ModelEntity modelEntity;
    /**
     * Held by reference and null until set, so callers must handle a null list before iterating.
     */
    private List<EntityRelationShip> entityRelations;
    private String modelContext;
    private Action action;
    private String provider;
    /**
     * Starts as DEFAULT rather than null; setPersistency accepts null and stores it as given.
     */
    private PersistencyValue persistency = PersistencyValue.DEFAULT;

    public ModelData() {
    }

    public ModelEntity getModelEntity() {
        return modelEntity;
    }

    public void setModelEntity(ModelEntity modelEntity) {
        this.modelEntity = modelEntity;
    }

    public List<EntityRelationShip> getEntityRelations() {
        return entityRelations;
    }

    public void setEntityRelations(List<EntityRelationShip> entityRelations) {
        this.entityRelations = entityRelations;
    }

    public Action getAction() {
        return action;
    }

    public void setAction(Action action) {
        this.action = action;
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public String getModelContext() {
        return modelContext;
    }

    public void setModelContext(String modelContext) {
        this.modelContext = modelContext;
    }

    public PersistencyValue getPersistency() {
        return persistency;
    }

    public void setPersistency(PersistencyValue persistency) {
        this.persistency = persistency;
    }

    /**
     * The output shows the persistence flag under the label "Persist", not the field name.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("ModelData [modelEntity=");
        builder.append(modelEntity);
        builder.append(", entityRelations=");
        builder.append(entityRelations);
        builder.append(", modelContext=");
        builder.append(modelContext);
        builder.append(", action=");
        builder.append(action);
        builder.append(", provider=");
        builder.append(provider);
        builder.append(", Persist=");
        builder.append(persistency);
        builder.append("]");
        return builder.toString();
    }
}
