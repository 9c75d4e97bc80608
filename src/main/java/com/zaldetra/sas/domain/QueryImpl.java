/*
 * Empty implementation of Query that adds no state or behaviour.
 */
package com.zaldetra.sas.domain;

public class QueryImpl implements Query {

}
