/*
 * Permission actions whose toString gives a display label and whose getValue gives the constant
 * name.
 */
package com.zaldetra.sas.domain.user;

public enum PermissionAction implements StringValuedEnum {

	EDIT {

		@Override
		public String toString() {
			return "Edit";
		}
	},
	EDITONLY {

		@Override
		public String toString() {
			return "Edit Only";
		}
	},
	VIEW {

		@Override
		public String toString() {
			return "View";
		}

	};

	@Override
	public String getValue() {

		return this.name();
	}

	/**
	 * Expects the constant name such as "EDITONLY", not the label "Edit Only"; unknown names throw
	 * IllegalArgumentException and null throws NullPointerException.
	 */
	public static PermissionAction getPermissionAction(String permissionAction) {

		return PermissionAction.valueOf(permissionAction);
	}
}
