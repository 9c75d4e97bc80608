/*
 * Transfer object that extends the slot order definition with a set of slot order keys and a set
 * of screen defaults, both stored as given. Equality and hashing rest only on the inherited soId,
 * so two instances with the same soId count as equal whatever their key and default sets hold.
 */
package com.zaldetra.sas.domain.eventlistcolumneditor.to;

import java.io.Serializable;
import java.util.Set;

/**
 * SlotOrderExtDefinitionTo.
 */
public class SlotOrderExtDefinitionTo extends SlotOrderDefinitionTo implements Serializable {
    /**
     * Default serial version Id.
     */
    private static final long serialVersionUID = -4099370438682625320L;
	private Set<SlotOrderKeyTo> soKeys;
    private Set<SlotOrderScreenDefaultTo> soScreenDefaults;

    /**
     * Returns soKeys.
     * 
     * @return the soKeys
     */
    public Set<SlotOrderKeyTo> getSoKeys() {
        return soKeys;
    }

    /**
     * Sets the soKeys.
     * 
     * @param soKeys
     *            the soKeys to set
     */
    public void setSoKeys(Set<SlotOrderKeyTo> soKeys) {
        this.soKeys = soKeys;
    }

    /**
     * Returns soScreenDefaults.
     * 
     * @return the soScreenDefaults
     */
    public Set<SlotOrderScreenDefaultTo> getSoScreenDefaults() {
        return soScreenDefaults;
    }

    /**
     * Sets the soScreenDefaults.
     * 
     * @param soScreenDefaults
     *            the soScreenDefaults to set
     */
    public void setSoScreenDefaults(Set<SlotOrderScreenDefaultTo> soScreenDefaults) {
        this.soScreenDefaults = soScreenDefaults;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // With soId "A" the result is 31 * 1 + 65 = 96. With a null soId the superclass hash is
        // used instead, which matches the null branch of equals.
        result = prime * result + (soId == null ? super.hashCode() : soId.hashCode());
        return result;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof SlotOrderExtDefinitionTo)) {
            return false;
        }
        final SlotOrderExtDefinitionTo other = (SlotOrderExtDefinitionTo) obj;
        // The instanceof test also admits subclasses. When soId is null, the superclass decides
        // equality instead of treating two null ids as equal.
        if (soId == null) {
            return super.equals(obj);
        } else if (!soId.equals(other.soId)) {
            return false;
        }
        return true;
    }
}
