package com.zaldetra.sas.domain.eventlistcolumneditor;

import com.zaldetra.sas.domain.eventlistcolumneditor.to.SlotOrderScreenDefaultTo;

/**
 * Entity form of a screen's default slot order; it holds the same data as its transfer object.
 */
public class SlotOrderScreenDefault extends SlotOrderScreenDefaultTo {

    private static final long serialVersionUID = 1L;
}
