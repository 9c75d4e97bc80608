/*
 * Empty implementation of Permission that adds no state or behaviour.
 */
package com.zaldetra.sas.domain;

public class PermissionImpl implements Permission {

	
}
