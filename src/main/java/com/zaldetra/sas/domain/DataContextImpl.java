/*
 * Implements the empty DataContext interface and adds no state or behavior.
 */
package com.zaldetra.sas.domain;

public class DataContextImpl implements DataContext {

}
