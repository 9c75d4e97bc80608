/*
 * Describes a class in a metadata hierarchy. It can move up to a parent or down to child classes,
 * and it exposes named facets. Facets can be fetched as an array or one at a time by name, and a
 * name can be checked with hasFacet.
 */
package com.zaldetra.sas.domain;

import java.io.Serializable;

public interface DataClass extends MetaClass, Serializable {

    /**
     * Fields in an interface are implicitly public static final, so each facet name below is a
     * constant shared by every implementation.
     */
    public String CLASS_ID_FACET = "class_id";

    public String ABSTRACT_FACET = "abstract";

    public String AUTHOR_FACET = "author";

    public String CATEGORIZATION_SUBLCASS_FACET = "categorizationSublcass";

    public String DESCRIPTION_FACET = "description";

    public String VISIBILITY_PERMISSIONS_FACET = "classVisibilityPermissions";

    public String HIDDEN_PERMISSIONS_FACET = "classHiddenPermissions";

    public String FINAL_FACET = "final";

    public String SINGLETON_FACET = "singleton";

    public String SIM_FACET = "SIM";

    public String SIM_SUBTYPE_QUALIFIER_FACET = "SIM_SUBTYPE_QUALIFIER";

    public String CARDINALITY_FACET = "cardinality";

    public String CLASS1_NAME_FACET = "class1";

    public String CLASS2_NAME_FACET = "class2";

    public String ROLE1_NAME_FACET = "role1";

    public String ROLE2_NAME_FACET = "role2";

    public String ROLE2_WEAK_FACET = "weak";

    public String KEY_ATTRIBUTE_FACET = "keys";

    DataClass getParentClass();

    DataClass[] getChildClasses();

    Facet[] getFacets();

    /**
     * Takes a facet name such as one of the constants above.
     */
    Facet getFacet( String name );

    boolean hasFacet( String name );

    DataClass findParentByName( String name );

    DataClass findChildByName( String name );

}
