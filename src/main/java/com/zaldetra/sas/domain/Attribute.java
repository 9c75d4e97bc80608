package com.zaldetra.sas.domain;

import java.io.Serializable;

/**
 * This interface provides read-only access to the values of a given attribute
 * of a CDM Item.  Each attribute has a name and a data type, as well as an
 * array of Facets, each of which can also be checked by name.
 */

public interface Attribute extends Serializable{

    // Constants that specify standard Facets
	/** Specifies a facet with no value if the slot is associated with the default facet */
    public static final String DEFAULT_FACET = "default";
	/** Specifies a facet with an integer value of 0(default) or 1(visible/invisible)if the slot is associated with the creationMode facet */
    public static final String CREATE_MODE_FACET = "creationMode";
	/** Specifies a facet with no value if the slot is hidden */
    public static final String HIDDEN_FACET = "hidden";
	/** Specifies a facet with no value if a slot with name xxx_SIM is associated with slot xxx  */
    public static final String SIM_FACET = "SIM";
	/** Specifies a facet with no value if a slot with name xxx_SIMInternal is associated with slot xxx  */
    public static final String SIM_INTERNAL_FACET = "SIMInternal";
	/** Specifies a facet with no value when a slot can be read and written */
    public static final String SME_READ_WRITE_FACET = "SMEReadWrite";
	/** Specifies a facet with no value when a slot can be read but not written */
    public static final String SME_READ_FACET = "SMERead";
    /** Specifies a facet with no value when a slot's permissions are visible for change */
    public static final String VIEW_PERMISSIONS_FACET = "attributeVisibilityPermissions";

	/** Specifies a facet with a string value of type-T,type-I,type-J,type-J_I or <empty> */
	public static final String TYPE_FACET = "type";
	/** Specifies a facet with an integer value of 0 or 1 */
	public static final String REQUIRED_FACET = "required";
	
	/**
	 * Attribute type classification values. Each string is identical to its constant's name. These
	 * are separate from the TYPE_FACET values, which use the type-T style strings. No method in
	 * this interface returns them, so callers should compare with equals against these constants
	 * rather than by identity.
	 */
	public static final String ATTR_TYPE_NONE = "ATTR_TYPE_NONE";
	public static final String ATTR_TYPE_CORE_INTERNAL = "ATTR_TYPE_CORE_INTERNAL";
	public static final String ATTR_TYPE_CORE = "ATTR_TYPE_CORE";
	public static final String ATTR_TYPE_REGULAR = "ATTR_TYPE_REGULAR";


    /**
     * Gets the name of the slot
     */
    public String getName();
    
    /**
     * Gets the data type of the slot
     */
    public DataType getDataType();

    /**
     * Gets an array of Facets in the slot.
     */
    public Facet[] getFacets();

    /**
     * Gets a Facet object from the slot with the given name
     */
    public Facet getFacet(String facetName);

    /**
     * Checks whether the slot has a Facet with the given name
     */
    public boolean hasFacet(String facetName);

    /**
     * Gets the default for the given slot
     */
    public String getDefault();

	/**
     * Gets the limit for the given slot
     */
    public AttributeLimit getLimit();

}
