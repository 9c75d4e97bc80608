package com.zaldetra.sas.domain.autoprov;

import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * A product model a package or software package is meant for, written like its BaseObject
 * ("@Name", "#text").
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class Model extends BaseObject {

	private static final long serialVersionUID = 1L;
}
