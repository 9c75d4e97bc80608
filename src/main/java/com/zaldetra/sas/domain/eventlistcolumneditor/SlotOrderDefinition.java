package com.zaldetra.sas.domain.eventlistcolumneditor;

import com.zaldetra.sas.domain.eventlistcolumneditor.to.SlotOrderDefinitionTo;

/**
 * Entity form of a slot order definition; it holds the same data as its transfer object.
 */
public class SlotOrderDefinition extends SlotOrderDefinitionTo {

    private static final long serialVersionUID = 1L;
}
