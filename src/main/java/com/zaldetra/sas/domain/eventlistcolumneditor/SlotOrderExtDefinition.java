package com.zaldetra.sas.domain.eventlistcolumneditor;

import java.util.Set;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

/**
 * Extended Slot Order Definition including Slot, Keys and Screen Defaults.
 */
public class SlotOrderExtDefinition extends SlotOrderDefinition {

    /**
     * The set is stored as given, not copied, so the caller and this object share it.
     */
    private Set<SlotOrderKey> soKeys;
    private Set<SlotOrderScreenDefault> soScreenDefaults;
    
    /**
     * Returns soKeys.
     *
     * @return the soKeys
     */
    public Set<SlotOrderKey> getSoKeys() {
        return soKeys;
    }
    
    /**
     * Sets the soKeys.
     *
     * @param soKeys the soKeys to set
     */
    public void setSoKeys(Set<SlotOrderKey> soKeys) {
        this.soKeys = soKeys;
    }
    
    /**
     * Returns soScreenDefaults.
     *
     * @return the soScreenDefaults
     */
    public Set<SlotOrderScreenDefault> getSoScreenDefaults() {
        return soScreenDefaults;
    }
    
    /**
     * Sets the soScreenDefaults.
     *
     * @param soScreenDefaults the soScreenDefaults to set
     */
    public void setSoScreenDefaults(Set<SlotOrderScreenDefault> soScreenDefaults) {
        this.soScreenDefaults = soScreenDefaults;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public int hashCode() {
        // Kept in step with equals: equal soIds must give equal hashes, and the fallback matches
        // equals' fallback to the superclass.
        final int prime = 31;
        int result = 1;
        // Equality and hashing rest on soId alone, so keys and screen defaults never affect them.
        // Example: an soId hashing to 5 gives 31 * 1 + 5 = 36.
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
        if (!(obj instanceof SlotOrderExtDefinition)) {
            return false;
        }
        final SlotOrderExtDefinition other = (SlotOrderExtDefinition) obj;
        // Without an soId the superclass decides. With one, an other whose soId is null is never
        // equal, because equals(null) returns false.
        if (soId == null) {
            return super.equals(obj);
        } else if (!soId.equals(other.soId)) {
            return false;
        }
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
    }
}
