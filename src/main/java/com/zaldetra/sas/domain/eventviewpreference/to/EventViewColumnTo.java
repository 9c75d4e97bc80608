package com.zaldetra.sas.domain.eventviewpreference.to;

import com.zaldetra.sas.domain.eventviewpreference.util.XMLConstants;

import java.io.Serializable;
import java.util.Map;

/**
 * One column of an event list as a preference COLUMN element gives it: built from its child
 * elements by name (SLOT_NAME, DISPLAY_NAME, WIDTH, DISP_ORDER, STATUS). A missing or empty WIDTH or
 * DISP_ORDER reads as null.
 */
public class EventViewColumnTo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String slotName;
    private String displayName;
    private Integer width;
    private Integer order;
    private String status;

    public EventViewColumnTo(Map<String, String> attributes) {
        this.slotName = attributes.get(XMLConstants.SLOT_NAME);
        this.displayName = attributes.get(XMLConstants.DISPLAY_NAME);
        this.width = toInteger(attributes.get(XMLConstants.WIDTH));
        this.order = toInteger(attributes.get(XMLConstants.DISP_ORDER));
        this.status = attributes.get(XMLConstants.STATUS);
    }

    private static Integer toInteger(String value) {
        return (value == null || value.length() == 0) ? null : Integer.valueOf(value);
    }

    public String getSlotName() {
        return slotName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Integer getWidth() {
        return width;
    }

    public Integer getOrder() {
        return order;
    }

    public String getStatus() {
        return status;
    }

    @Override
    public String toString() {
        return "Column [slotName=" + slotName + ", displayName=" + displayName + ", width=" + width + ", order="
                + order + ", status=" + status + "]";
    }
}
