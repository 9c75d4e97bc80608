package com.zaldetra.sms.console.components.dashboard.profile;

import java.awt.Component;

/**
 * One page of a Wizard: its identifier, its panel, where Next and Back lead, and hooks called
 * when the page is shown, left and when the wizard is finished on it. The profile being edited is
 * kept by the wizard and shared by its pages.
 */
public class WizardPanelDescriptor {
    /** Returned by getNextPanelDescriptor on the last page: Next becomes Finish. */
    public static final Object FINISH = "FINISH";

    private Object _identifier;
    private Component _panel;
    private Wizard _wizard;

    public void setPanelDescriptorIdentifier(Object identifier) {
        _identifier = identifier;
    }

    public Object getPanelDescriptorIdentifier() {
        return _identifier;
    }

    public void setPanelComponent(Component panel) {
        _panel = panel;
    }

    public Component getPanelComponent() {
        return _panel;
    }

    void setWizard(Wizard wizard) {
        _wizard = wizard;
    }

    public Wizard getWizard() {
        return _wizard;
    }

    public Object getNextPanelDescriptor() {
        return null;
    }

    public Object getBackPanelDescriptor() {
        return null;
    }

    public void aboutToDisplayPanel() {
    }

    public void aboutToHidePanel() {
    }

    /**
     * Called on Finish; false keeps the wizard open.
     */
    public boolean aboutToClosePanel() {
        return true;
    }

    public Profile getProfile() {
        return _wizard.getProfile();
    }

    public void setProfile(Profile profile) {
        _wizard.setProfile(profile);
    }
}
