package com.zaldetra.sas.domain.autoprov;

import com.zaldetra.sas.domain.user.StringValuedEnum;

/**
 * Lists the operating systems a package or software package can target. getValue returns toString,
 * so every constant reports its own name except HP_UX.
 */
public enum Platform implements StringValuedEnum {
	Windows,
	Linux,
	Solaris_Sparc,
	Solaris_x86,
	Solaris,
	AIX,
	/** Prints HP_UX as HP-UX */
	HP_UX {
		@Override
		public String toString() {
			return "HP-UX";
		}
	};

	@Override
	public String getValue() {
		return this.toString();
	}
}
