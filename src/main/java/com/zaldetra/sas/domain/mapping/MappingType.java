/*
 * Names the two kinds a mapping can be: EVENT or CI.
 */
package com.zaldetra.sas.domain.mapping;

public enum MappingType {
    EVENT, CI
}
