package com.zaldetra.sas.domain.eventlistcolumneditor.to;

import java.io.Serializable;

/**
 * TO class for SlotOrderKey.
 */
public class SlotOrderKeyTo implements Serializable {
    /**
     * Default serial version Id.
     */
    private static final long serialVersionUID = 1906135684911293346L;
    private String id;
    private String soId;
    private String slotName;
    private Integer colWidth;
    private String dispName;
    private Integer dispOrder;

    /**
     * getId.
     * 
     * @return String
     */
    public String getId() {
        return id;
    }

    /**
     * setId.
     * 
     * @param id
     *            String
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * setSoId.
     * 
     * @param soId
     *            String
     */
    public void setSoId(String soId) {
        this.soId = soId;
    }

    /**
     * getSoId.
     * 
     * @return String
     */
    public String getSoId() {
        return soId;
    }

    /**
     * getSlotName.
     * 
     * @return String
     */
    public String getSlotName() {
        return slotName;
    }

    /**
     * setSlotName.
     * 
     * @param slotName
     *            String
     */
    public void setSlotName(String slotName) {
        this.slotName = slotName;
    }

    /**
     * getColWidth.
     * 
     * @return Integer
     */
    public Integer getColWidth() {
        return colWidth;
    }

    /**
     * setColWidth.
     * 
     * @param colWidth
     *            Integer
     */
    public void setColWidth(Integer colWidth) {
        this.colWidth = colWidth;
    }

    /**
     * getDispName.
     * 
     * @return String
     */
    public String getDispName() {
        return dispName;
    }

    /**
     * setDispName.
     * 
     * @param dispName
     *            String
     */
    public void setDispName(String dispName) {
        this.dispName = dispName;
    }

    /**
     * setDispOrder.
     * 
     * @param dispOrder
     *            Integer
     */
    public void setDispOrder(Integer dispOrder) {
        this.dispOrder = dispOrder;
    }

    /**
     * getDispOrder.
     * 
     * @return Integer
     */
    public Integer getDispOrder() {
        return dispOrder;
    }

    /**
     * hashCode.
     * 
     * @return int
     */
    @Override
    public int hashCode()
    {
        final Integer prime = 31;
        int result = 1;
        // Only id feeds the hash. Example: id "a" (hash 97) gives 31 + 97 = 128. Without an id,
        // Object's identity hash is used.
        result = prime * result + (id == null ? super.hashCode() : id.hashCode());
        return result;
    }

    /**
     * equals.
     * 
     * @param obj
     *            Object
     * @return boolean
     */
    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (obj == null)
        {
            return false;
        }
        // getClass rather than instanceof, so an instance of a subclass never equals a
        // SlotOrderKeyTo.
        if (getClass() != obj.getClass())
        {
            return false;
        }
        final SlotOrderKeyTo other = (SlotOrderKeyTo) obj;
        // Without an id this falls back to Object.equals, which is identity. Since identity was
        // already checked above, a key with no id is equal only to itself.
        if (id == null)
        {
            return super.equals(obj);
        }
        else if (!id.equals(other.id))
        {
            return false;
        }
        return true;
    }
}
