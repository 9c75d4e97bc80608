package com.zaldetra.sas.domain.csa.model;

/**
 * Defines the type of the service.
 * <p>
 * Defines the kind of services available in CSA.
 * </p>
 */
public enum ServiceType {

    /**
     * Renaming a constant changes what name() returns and what valueOf accepts.
     */
    SOI,
    VAPP,
    SOFTWARE,
    VIRTUAL_MACHINE

}
