package com.zaldetra.sas.domain;

/**
 * Represents predefined preferences by an user of an application. Examples,
 * language, cell service levels, last access time, active console, etc.
 * 
 * 
 */
public interface Preference 
{
	
	
}
