package com.zaldetra.sas.domain.csa.model;

/**
 * Defines the type of the provider.
 */
public enum ProviderType {

    /**
     * Enum.valueOf matches these constant names exactly, including case.
     */
    VCLOUD,
    CLM,
    INFRASTRUCTURE

}
