/*
 * Second step of the add-profile wizard. Before it is shown, it loads the shared wizard profile
 * into its panel, and when it is hidden it writes the panel's profile back. Back leads to the
 * first step and next leads to the third. A static cell-type flag is stored here, and the third
 * step reads it each time that step is displayed.
 */
package com.zaldetra.sms.console.components.dashboard.profile;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Add a new profile to the dashboard.
 * 
 *
 */
public class AddProfilePanel2Descriptor extends WizardPanelDescriptor {
    
    public static final String IDENTIFIER =  "ADD_PROFILE_PANEL2";
    AddProfilePanel2 panel2 = new AddProfilePanel2(new Profile(), this);
    AddProfileItemListener _itemListener;
    
    /**
     * Static, so all instances share this one value until setCellType changes it.
     * AddProfilePanel3Descriptor copies it each time it is displayed.
     */
    private static boolean _bCIEMCell = false;
    
    public AddProfilePanel2Descriptor() {
        setPanelDescriptorIdentifier(IDENTIFIER);
        setPanelComponent(panel2);
        _itemListener = new AddProfileItemListener();
    }

    public Object getNextPanelDescriptor()
    {
        return AddProfilePanel3Descriptor.IDENTIFIER;
    }

    public void aboutToDisplayPanel()
    {
        panel2.setProfile(getProfile());
        panel2.refresh();
        // Only an existing list that is empty gets seeded from the profile's roles. Groups kept
        // from an earlier visit to this step are not replaced.
        if(panel2._lastSelectedGroups != null && panel2._lastSelectedGroups.isEmpty() )
            panel2._lastSelectedGroups.addAll(panel2.getProfile().getRoles());
        setNextButtonAccordingFindButton();
    }
    
    // Intentionally does nothing; the next button state is not changed here
    public void setNextButtonAccordingFindButton( )
    {
    }

    // Saves off the current state of the panel 
    // within the wizard model
    public void aboutToHidePanel() {
        setProfile(panel2.getProfile());
    }

    public Object getBackPanelDescriptor() {
        return AddProfilePanel1Descriptor.IDENTIFIER;
    }
    
    
    public class AddProfileItemListener implements ItemListener {
        public void itemStateChanged(ItemEvent e) {
            setNextButtonAccordingFindButton( );
        }
    }
    
    public static boolean isCIEMCell()
    {
        return _bCIEMCell;
    }
    
    public void setCellType(boolean bCIEMCell)
    {
        _bCIEMCell = bCIEMCell;
    }

}
