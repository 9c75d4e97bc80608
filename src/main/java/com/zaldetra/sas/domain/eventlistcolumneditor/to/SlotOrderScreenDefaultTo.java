/*
 * Serializable record that links a screen name to a slot order by its soId, and carries an id of
 * its own. It stores only the soId string, not the SlotOrderDefinitionTo itself. It defines no
 * equals or hashCode, so instances compare by identity.
 */
package com.zaldetra.sas.domain.eventlistcolumneditor.to;

import java.io.Serializable;

/**
 * Marks the slot order soId as the default one of a screen.
 */
public class SlotOrderScreenDefaultTo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    /**
     * Matches SlotOrderDefinitionTo.soId by value only; nothing here checks that such a definition
     * exists.
     */
    private String soId;
    private String screenName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSoId() {
        return soId;
    }

    public void setSoId(String soId) {
        this.soId = soId;
    }

    public String getScreenName() {
        return screenName;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }
}
