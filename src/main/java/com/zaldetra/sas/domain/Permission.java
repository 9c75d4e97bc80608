package com.zaldetra.sas.domain;

/**
 * Represents the permission information of a given user.  
 *
 */
public interface Permission 
{
}
