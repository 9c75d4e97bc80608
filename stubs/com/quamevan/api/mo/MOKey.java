/*
 * Stand-in (stubs/) for the host platform's managed-object key com.quamevan.api.mo.MOKey. Plain
 * stand-in: the object's type id and its number.
 */
package com.quamevan.api.mo;

import java.io.Serializable;

public class MOKey implements Serializable {

    private static final long serialVersionUID = 1L;

    private final int moTypeId;
    private final long id;

    public MOKey(int moTypeId, long id) {
        this.moTypeId = moTypeId;
        this.id = id;
    }

    public int getMOTypeId() {
        return moTypeId;
    }

    public long getId() {
        return id;
    }

    public boolean equals(Object o) {
        return o instanceof MOKey && ((MOKey) o).moTypeId == moTypeId && ((MOKey) o).id == id;
    }

    public int hashCode() {
        return (int) (id * 31 + moTypeId);
    }

    public String toString() {
        return moTypeId + ":" + id;
    }
}
