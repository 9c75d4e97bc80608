package com.zaldetra.sas.domain.graph;

/**
 * This class defines graph constants as are used to specify
 * topological models.
 */
public interface GraphConstants {

    /** Indicates impact relationships */
    public final static int IMPACT_DIRECTION = 0;

    /** Indicates cause relationships */
    public final static int CAUSE_DIRECTION = 1;

    /** Indicates outgoing relationships */
    public final static int OUT_DIRECTION = 0;

    /** Indicates incoming relationships */
    public final static int IN_DIRECTION = 1;

}
