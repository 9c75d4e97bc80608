package com.zaldetra.sas.domain.eventlistcolumneditor.to;

import java.io.Serializable;

/**
 * A named slot order (the columns of an event list), identified by soId. Without an soId an
 * object is equal only to itself.
 */
public class SlotOrderDefinitionTo implements Serializable {

    private static final long serialVersionUID = 1L;

    protected String soId;
    private String soName;

    public String getSoId() {
        return soId;
    }

    public void setSoId(String soId) {
        this.soId = soId;
    }

    public String getSoName() {
        return soName;
    }

    public void setSoName(String soName) {
        this.soName = soName;
    }

    @Override
    public int hashCode() {
        return soId == null ? super.hashCode() : soId.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (soId == null || !(obj instanceof SlotOrderDefinitionTo)) {
            return false;
        }
        return soId.equals(((SlotOrderDefinitionTo) obj).soId);
    }
}
