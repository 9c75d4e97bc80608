package com.zaldetra.sas.domain;

/**
 * A User is the abstraction of who realization wants to log into
 * a given data source with. This shall allow different users to be
 * associated with the same data source but allow different authorizations
 * between various users.
 */
public interface User {
	// nothing, just identify object
}
