package com.zaldetra.sms.console.components.dashboard.profile;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * First panel of the add-profile wizard. The next button is enabled only
 * once a name has been entered and a role has been selected.
 */
public class AddProfilePanel1Descriptor extends WizardPanelDescriptor
{
    /**
     * Key under which the wizard registers this panel; AddProfilePanel2Descriptor returns it as
     * its back target.
     */
    public static final String IDENTIFIER =  "ADD_PROFILE_PANEL1";
    
    AddProfilePanel1 panel1;
    ProfileKeyAdapter _keyAdapter;
    ProfileItemListener _itemListener;
    
    public AddProfilePanel1Descriptor()
    {
        // The panel edits this Profile, and aboutToHidePanel copies it into the wizard model for
        // the later panels.
        Profile profile = new Profile();
    		panel1 = new AddProfilePanel1(profile);
        _keyAdapter = new ProfileKeyAdapter();
        _itemListener = new ProfileItemListener();
        
        // Add item and key listeners
        panel1.addProfileItemListener(_itemListener);
        // Typing in a field and changing a selection both re-run setNextButton, so the next button
        // follows the input as it changes.
        panel1.addKeyAdapter(_keyAdapter);

        setPanelDescriptorIdentifier(IDENTIFIER);
        setPanelComponent(panel1);
    }

    public Object getNextPanelDescriptor() {
        return AddProfilePanel2Descriptor.IDENTIFIER;
    }

    public Object getBackPanelDescriptor() {
        // This is the first panel, so there is no back target.
        return null;
    }

    public void aboutToDisplayPanel()
    {
        // Recompute on every display, because the user can come back from panel 2 with the fields
        // already filled.
        setNextButton();
    }
    
    // Saves off the current state of the panel 
    // within the wizard model
    public void aboutToHidePanel() {
        setProfile(panel1.getProfile());
    }

    /**
     * Enable the next button if the input fields contain information.
     */
    private void setNextButton() {
        // Both conditions are needed. A name without a role, or a role without a name, keeps next
        // disabled.
        if (panel1.getNameEntered() && panel1.isRoleSelected()) {
            getWizard().setNextFinishButtonEnabled(true);
        }
        else {
            getWizard().setNextFinishButtonEnabled(false);
        }
    } 

    class ProfileKeyAdapter extends KeyAdapter { 
        public void keyReleased(KeyEvent keyEvt) {
            setNextButton();
        }
    }

    class ProfileItemListener implements ItemListener {
        public void itemStateChanged(ItemEvent e) {
            setNextButton();
        }
    }
}
