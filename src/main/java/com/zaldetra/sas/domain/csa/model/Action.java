package com.zaldetra.sas.domain.csa.model;

/**
 * The Action type of the CSA Event.
 * <p>
 * An enumeration of all the suitable values for the Action Type
 * </p>
 */
public enum Action {

    /**
     * Enum constants serialize by name, so renaming one makes earlier serialized ModelData and
     * EntityRelationShip objects unreadable.
     */
    CREATE,
    DELETE,
    UPDATE,
    UPDATE_ONLY

}
