/*
 * A plain mutable holder for one dashboard profile's settings: name, description, pane format,
 * role and component lists, a cell identifier and several boolean display switches. It has only
 * get/set pairs, with no checks or defaults beyond Java's own; list setters keep the caller's list
 * reference and getters hand that same list back.
 */
package com.zaldetra.sms.console.components.dashboard.profile;

import com.zaldetra.sms.util.CellIdentifier;

import java.util.ArrayList;

/**
 * Package-private, so only code in this package can create or read profiles.
 */
class Profile {
    private String name;
    private String description;
    private String paneFormat;
    /**
     * Raw list with no fixed element type; it stays null until setRoles is called.
     */
    private ArrayList roles;

    // indicates whether a profile is private or public.
    private boolean publicFlag;

    // indicates whether a profile should appear in the "show" menu.
    private boolean showFlag;

    /**
     * Stays null until setCellId is called.
     */
    private CellIdentifier cellId;

    private boolean showImportant;
    /**
     * Raw list that stays null until setComponents is called, so readers must handle null.
     */
    private ArrayList components;
    private boolean defaultValue;
    private boolean showEventsPane;
    private boolean showGraphPane;

    private boolean showCausalHomepage;

    private boolean showNegativeChangeIndicator;

    /**
     * Leaves every field at its Java default: strings, lists and the cell id are null and every
     * boolean is false.
     */
    public Profile() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean getPublicFlag() {
        return publicFlag;
    }

    public void setPublicFlag(boolean flag) {
        publicFlag = flag;
    }

    public boolean getShowFlag() {
        return showFlag;
    }

    public void setShowFlag(boolean flag) {
        showFlag = flag;
    }

    /**
     * Returns the stored list itself, so a caller that changes it changes this profile's roles
     * too.
     */
    public ArrayList getRoles() {
        return roles;
    }

    public void setRoles(ArrayList roles) {
        this.roles = roles;
    }

    public CellIdentifier getCellId() {
        return cellId;
    }

    public void setCellId(CellIdentifier id) {
        cellId = id;
    }

    public boolean getShowImportant() {
        return showImportant;
    }

    public void setShowImportant(boolean flag) {
        showImportant = flag;
    }

    public ArrayList getComponents() {
        return components;
    }

    /**
     * Stores the reference without copying, so later edits to the caller's list show through
     * getComponents.
     */
    public void setComponents(ArrayList comp) {
        components = comp;
    }

    public boolean getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(boolean value) {
        this.defaultValue = value;
    }

    public boolean getShowEventsPane() {
        return showEventsPane;
    }

    public void setShowEventsPane(boolean showEventsPane) {
        this.showEventsPane = showEventsPane;
    }

    public boolean getShowGraphPane() {
        return showGraphPane;
    }

    public void setShowGraphPane(boolean showGraphPane) {
        this.showGraphPane = showGraphPane;
    }
    
    public boolean getShowCausalHomepage() {
        return showCausalHomepage;
    }

    public void setShowCausalHomepage(boolean showCausalHomepage) {
        this.showCausalHomepage = showCausalHomepage;
    }   

    public boolean getShowNegativeChangeIndicator() {
        return showNegativeChangeIndicator;
    }

    public void setShowNegativeChangeIndicator(boolean showNegativeChangeIndicator) {
        this.showNegativeChangeIndicator = showNegativeChangeIndicator;
    }
    
    public String getPaneFormat() {
        return paneFormat;
    }

    public void setPaneFormat(String paneFormat) {
        this.paneFormat = paneFormat;
    }    
}
