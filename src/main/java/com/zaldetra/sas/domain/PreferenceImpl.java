/*
 * Empty implementation of Preference that adds no state or behaviour.
 */
package com.zaldetra.sas.domain;

public class PreferenceImpl implements Preference {

	
}
