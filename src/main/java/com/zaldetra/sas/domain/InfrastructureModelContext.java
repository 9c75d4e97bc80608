/*
 * Empty class with no fields, constructors or methods of its own.
 */
package com.zaldetra.sas.domain;

public class InfrastructureModelContext {

}
