/*
 * Fourteen permission categories, each overriding toString with a display label, while getValue
 * and getPermissionCategory work only on the constant name.
 */
package com.zaldetra.sas.domain.user;

public enum PermissionCategory implements StringValuedEnum {

	DATACOLLECT {

		@Override
		public String toString() {
			return "Data Collection";
		}
	},
	EVENT {

		@Override
		public String toString() {
			return "Events";
		}
	},
	GRAPH {

		@Override
		public String toString() {
			return "Graphs";
		}
	},
	MISC {

		@Override
		public String toString() {
			return "Miscellaneous";
		}
	},
	WEBSERVICES {

		@Override
		public String toString() {
			return "Web Services";
		}
	},
	PRODADMIN {

		@Override
		public String toString() {
			return "Product Administration";
		}
	},
	REPORT {

		@Override
		public String toString() {
			return "Reports";
		}
	},
	SLO {

		@Override
		public String toString() {
			return "SLO";
		}
	},
	THRESHOLD {

		@Override
		public String toString() {
			return "Thresholds";
		}
	},
	/**
	 * The label "Services" does not follow the constant name, so code matching labels must use
	 * this text.
	 */
	SERVICEMODEL {

		@Override
		public String toString() {
			return "Services";
		}
	},
	UIADMIN {

		@Override
		public String toString() {
			return "UI Administration";
		}
	},
	PROVISIONING {

		@Override
		public String toString() {
			return "Provisioning";
		}
	},
	UNIFIEDADMIN {

		@Override
		public String toString() {
			return "Unified Administrator";
		}
	},
	AGENTACTIONS {

		@Override
		public String toString() {
			return "Agent Actions";
		}
	};

	/**
	 * Returns name() rather than the label, so the result round-trips through
	 * getPermissionCategory; passing toString output there would fail.
	 */
	@Override
	public String getValue() {

		return this.name();
	}
	
	/**
	 * Throws IllegalArgumentException for labels like "Data Collection" and for names outside this
	 * enum, such as "Execution" from the other PermissionCategory enum; null throws
	 * NullPointerException.
	 */
	public static PermissionCategory getPermissionCategory(String permissionCategory) {
		
		return PermissionCategory.valueOf(permissionCategory);
	}
}
