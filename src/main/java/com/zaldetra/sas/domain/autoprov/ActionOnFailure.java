package com.zaldetra.sas.domain.autoprov;

/**
 * Action on job in package failure enum.
 * 
 */
public enum ActionOnFailure{
	/**
	 * Ignore is the value ExternalCommand uses when no action is set.
	 */
	Ignore,
	Continue,
	Abort
};
