/*
 * Link between a provider and a consumer, each named by a typed ID, that can be active or
 * inactive.
 */
package com.zaldetra.sas.domain;

import java.io.Serializable;

public interface Relationship extends DataObject, Serializable {

    TypedObjectID getProviderID();

    TypedObjectID getConsumerID();

    boolean isActive();

}
