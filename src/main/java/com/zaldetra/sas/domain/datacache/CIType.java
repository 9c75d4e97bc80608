/*
 * Kinds of item a notification carries: components or relationships.
 */
package com.zaldetra.sas.domain.datacache;

public enum CIType {
    COMPONENT, RELATIONSHIP;
}
