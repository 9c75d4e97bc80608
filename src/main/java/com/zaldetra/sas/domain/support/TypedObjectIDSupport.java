/*
 * Extends the plain ID with a non-null type string that takes part in equality and hashing, so ID
 * "42" with type "host" differs from "42" with type "link". Only super(id) is called, so reconID
 * is always null for this class.
 */
package com.zaldetra.sas.domain.support;

import com.zaldetra.sas.domain.TypedObjectID;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class TypedObjectIDSupport extends ObjectIDSupport implements TypedObjectID {

    final private String type;

    public TypedObjectIDSupport(String id, String type) {
        super(id);

        if (type == null)
            throw new IllegalArgumentException("Cannot have a null TYPE");

        this.type = type;
    }

    public TypedObjectIDSupport(TypedObjectID obj) {
        this(obj.getID(), obj.getType());
    }

    public String getType() {
        return type;
    }

    /**
     * This overloads rather than overrides the parent's equalsState(ObjectID), because the
     * parameter type differs; the compiler picks the version from the argument's declared type.
     */
    public boolean equalsState(TypedObjectID tid) {
        boolean result = (this == tid) ? true : false;

        if (!result && tid != null) {
            result = tid.getID().equals(this.getID()) ? true : false;
            // Since && binds tighter than ?:, this reads (result && typesEqual) ? true : false, so
            // the type is checked only after the IDs match.
            result = result && tid.getType().equals(this.type) ? true : false;
        }

        return result;
    }

    public boolean equals(Object obj) {
        boolean result = (this == obj) ? true : false;

        if (!result) {
            // Requires the exact runtime class, then compares type and ID through EqualsBuilder.
            if (obj != null && this.getClass().equals(obj.getClass())) {
                TypedObjectIDSupport tido = (TypedObjectIDSupport)obj;
                EqualsBuilder b = new EqualsBuilder();
                result = b.append(this.type, tido.type).append(this.getID(), tido.getID()).isEquals();
            }
        }

        return result;
    }

    public int hashCode() {
        // Hashes ID then type, so it stays consistent with equals, which uses both.
        HashCodeBuilder b = new HashCodeBuilder(17, 23);
        int result = b.append(super.getID()).append(this.type).toHashCode();
        return result;
    }
}
