package com.zaldetra.sas.domain.eventlistcolumneditor;

import com.zaldetra.sas.domain.eventlistcolumneditor.to.SlotOrderKeyTo;

/**
 * Entity form of one column of a slot order; it holds the same data as its transfer object.
 */
public class SlotOrderKey extends SlotOrderKeyTo {

    private static final long serialVersionUID = 1L;
}
