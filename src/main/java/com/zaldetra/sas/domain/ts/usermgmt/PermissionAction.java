/*
 * Lists the three permission actions; each constant's toString gives a display label such as "Edit
 * Only".
 */
package com.zaldetra.sas.domain.ts.usermgmt;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public enum PermissionAction implements Serializable {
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
	
	
	/**
	 * Returns the constant name, e.g. EDITONLY, not the toString label.
	 */
	public String getValue(){
		return this.name();
	}
}
