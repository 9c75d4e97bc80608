package com.zaldetra.sas.domain.eventviewpreference.to;

import java.util.Map;

/**
 * Column of an EventViewTable; it holds the same data as its transfer object.
 */
public class EventViewColumn extends EventViewColumnTo {

    private static final long serialVersionUID = 1L;

    public EventViewColumn(Map<String, String> attributes) {
        super(attributes);
    }
}
