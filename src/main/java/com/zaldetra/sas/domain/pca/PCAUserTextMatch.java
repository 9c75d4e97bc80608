/*
 * Pairs one PCAUserText with a list of event maps through getters and setters. Both start null,
 * and setEvents stores the given list reference itself rather than a copy.
 */
package com.zaldetra.sas.domain.pca;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class PCAUserTextMatch implements Serializable {

    private static final long serialVersionUID = 1L;
    protected PCAUserText mUserText;
    protected List<Map<String, Object>> mEvents;

    public List<Map<String, Object>> getEvents() { return mEvents; }
    public void setEvents(List<Map<String, Object>> events) { mEvents = events; }
    public PCAUserText getUserText() { return mUserText; }
    public void setUserText(PCAUserText userText) { mUserText = userText; }

}
