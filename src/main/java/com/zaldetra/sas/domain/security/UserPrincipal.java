/*
 * Serializable Principal carrying a user name, an optional token and an optional locale. The two
 * shorter constructors pass null for whatever they omit to the three-argument one.
 */
package com.zaldetra.sas.domain.security;

import java.io.Serializable;
import java.security.Principal;
import java.util.Locale;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class UserPrincipal implements Principal, Serializable  {
	
	private String name;

	private String token;

	public String getToken() {
		return token;
	}

	private Locale locale = null;

	public UserPrincipal(String name) {
		this(name, null, null);
	}

	public UserPrincipal(String name, Locale locale) {
		this(name, null, locale);
	}

	public UserPrincipal(String name, String token, Locale locale){
		this.name = name;
		this.locale = locale;
		this.token = token;
	}

	/**
	 * Returns a fixed label instead of the stored name; getUserName returns the user's actual
	 * name.
	 */
	@Override
	public String getName() {
		return "SSO_TOKEN";
	}


	public String getUserName(){
		return this.name;
	}

	/**
	 * Falls back to the JVM default locale when none was given, so callers always get a locale.
	 */
	public Locale getLocale() {
		if (this.locale == null) {

			return Locale.getDefault();
		}

		return this.locale;
	}

	@Override
	public boolean equals(Object o) {
		// Preliminary checks eliminate common mismatch cases before
		// requiring class cast.
		if ((!(o instanceof UserPrincipal))) {
			return false;
		}
		UserPrincipal rhs = (UserPrincipal) o;

		// Only the name decides equality, matching hashCode, so two principals for the same user
		// with different tokens or locales are equal.
		return new EqualsBuilder().append(this.name, rhs.name).isEquals();

	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder(5, 37).append(this.name).toHashCode();

	}

	@Override
	public String toString() {
		// Only the user and locale are printed; the token is not.
		return new ToStringBuilder(this).append("user", this.name)
				.append("locale", this.locale).toString();
	}

}
