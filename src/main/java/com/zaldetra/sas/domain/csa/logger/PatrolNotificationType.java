/*
 * Lists two notification kinds, each tied to a lowercase string that both toString and getValue
 * return, so MO prints as "mo".
 */
package com.zaldetra.sas.domain.csa.logger;

import com.zaldetra.sas.domain.user.StringValuedEnum;

public enum PatrolNotificationType implements StringValuedEnum {
	MO("mo"), DEPENDENCY("dependency");

	private String value = null;

	private PatrolNotificationType( final String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return getValue();
	}

	@Override
	public String getValue() {
		return value;
	}

	/**
	 * The lookup is case-sensitive. "mo" gives MO, while "MO", null or any unknown text gives
	 * null.
	 */
	public static PatrolNotificationType parseValue( final String value) {
		for( final PatrolNotificationType enumType: values()) {
			if( enumType.value.equals(value))
				return enumType;
		}
		return null;
	}
}
