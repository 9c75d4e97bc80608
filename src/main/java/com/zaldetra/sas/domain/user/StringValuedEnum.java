/*
 * Gives enums a shared getValue; each implementing enum shown returns its constant name.
 */
package com.zaldetra.sas.domain.user;

public interface StringValuedEnum {
	String getValue();
}
