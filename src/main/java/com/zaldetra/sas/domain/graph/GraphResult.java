package com.zaldetra.sas.domain.graph;

import com.zaldetra.sas.domain.Component;
import com.zaldetra.sas.domain.Relationship;
import com.zaldetra.sas.domain.TypedObjectID;

import java.io.Serializable;

/**
 * This interface represents a topological model (or result).
 * it collects all components and relationships used in the model
 */
public interface GraphResult extends GraphConstants, Serializable {
    /**
     * Returns the components included in the result graph.
     *
     * @return the nodes of the graph.
     */
    public Component[] getComponents();

    /**
     * Returns the relationships included in the result graph.
     *
     * @return the arcs of the graph.
     */
    public Relationship[] getRelationships();

    /**
     * Returns the ID of the object used to start the graph calculation.
     *
     * @return the start ID of the graph
     */
    public TypedObjectID getStartComponentID();

}
