package com.zaldetra.sas.domain.graph;

import com.zaldetra.sas.domain.TypedObjectID;

import java.io.Serializable;

/**
 * This interface represents a topological query (or recipe).
 */
public interface GraphQuery extends GraphConstants, Serializable {

    /**
     * Returns the first component that is included in
     * the result graph.
     *
     * @return the ID of the component
     */
    public TypedObjectID getStartComponentID();

    /**
     * Returns the way we walk the graph.
     *
     * @return the direction, either OUT in outgoing order, or IN in incoming order
     */
    public int getDirection();

    /**
     * Returns the number of levels to walk.
     *
     * @return the number of levels to walk
     */
    public int getLevels();

    /**
     * Returns a set of Adjacency description that specify which
     * components to include at the various graph levels.
     *
     * @return the set of Adjacency descriptions
     */
    public Adjacency[] getAdjacencies();

}
