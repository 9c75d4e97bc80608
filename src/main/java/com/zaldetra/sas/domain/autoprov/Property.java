/*
 * Holds a typed property value. A new instance starts with an empty-string value, set through
 * BaseObject, and the data type "Primitive:/String", which JSON input can replace through
 * "@DataType". Jackson omits null fields when writing.
 */
package com.zaldetra.sas.domain.autoprov;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class Property extends BaseObject {

    private static final long serialVersionUID = 1L;
    private static final String EMPTY_STRING = "";
    private String type = "Primitive:/String";

    public Property()
    {
        super.setValue(EMPTY_STRING);
    }

	public String getType() {
		return type;
	}

    @JsonProperty( "@DataType" )
	public void setType(String type) {
		this.type = type;
	}
}
