package com.zaldetra.sas.domain;

/**
 * Base interface for all data queries in the SAS.
 */
public interface Query 
{
}
