/*
 * Serializable contract for a destination tied to a Subscription: an id, a destination type, a
 * URL, and user name and password values.
 */
package com.zaldetra.sas.domain.streaming;

import java.io.Serializable;

public interface IDestination extends Serializable {

	public String getId();

	public void setId(String id);

	public DestinationType getDestinationType();

	public void setDestinationType(DestinationType destinationType);

	/**
	 * Subscription also holds an IDestination, so the two can refer to each other.
	 */
	public Subscription getSubscription();

	public void setSubscription(Subscription subscription);

	public String getUserName();

	public void setUserName(String userName);

	public String getPassword();

	public void setPassword(String password);

	public String getURL();

	public void setURL(String url);

}
