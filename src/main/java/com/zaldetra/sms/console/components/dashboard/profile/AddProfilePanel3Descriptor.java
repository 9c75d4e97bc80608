/*
 * Final step of the add-profile wizard. Before display it copies the cell-type flag from the
 * second step, loads the shared profile into its panel, and enables Finish only when the panel
 * reports a component selection. Clicks on the panel's buttons are matched by their localized
 * label to an action name, which re-evaluates Finish. On close it rejects a name that fails
 * validation with an error dialog. Otherwise it builds a DashboardProfile from the profile and
 * panel, adds it to the index, and rebuilds the toolbar drop-down and main dashboard with the new
 * profile selected.
 */
package com.zaldetra.sms.console.components.dashboard.profile;

import com.zaldetra.sms.beans.dashboard.DashboardIndexProfiles;
import com.zaldetra.sms.beans.dashboard.DashboardProfile;
import com.zaldetra.sms.console.components.dashboard.DashboardComponentPanel;
import com.zaldetra.sms.console.components.dashboard.SingletonFactory;
import com.zaldetra.sms.console.components.dashboard.action.ShowProfileAction;
import com.zaldetra.sms.console.framework.support.I18NCoordinator;
import com.zaldetra.sms.console.util.MsgUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JOptionPane;

/**
 * Add a new profile to the dashboard.
 * 
 *
 */
public class AddProfilePanel3Descriptor extends WizardPanelDescriptor
{
    public static final String IDENTIFIER = "ADD_PROFILE_PANEL3";
    public static final String BUNDLE_NAME = "add_dashboard3_panel";
    public static final String ERROR_TITLE = "error.title";
   
    AddProfilePanel3 panel3;
    AddActionListener _actionListener;
    private static final String DELETE_LABEL = "delete.label";
    private static final String ADD_LABEL = "add.label";
    
    private static final String ADD_DYNAMIC_FILTER_BTN_LBL
    = "add.dynamic.filter.btn.lbl";
    private static final String DELETE_DYNAMIC_FILTER_BTN_LBL
      = "delete.dynamic.filter.btn.lbl";
    
    private static ResourceBundle _bundle = null;
    
    static {
      // The bundle is loaded once, when the class initializes. Button texts are compared with its
      // entries, so panel labels must come from this same bundle to be recognised.
      I18NCoordinator i18n = SingletonFactory.getI18NInstance(); 
      _bundle = i18n.getResource(BUNDLE_NAME);
    }
    
    private boolean _bCIEMCell = false;
    /**
     * Both user values are read once, when the descriptor is built. A later change of the current
     * user is not seen by this instance.
     */
    private boolean _curUserIsAdmin 
    = ProfilePanel.getInstance().isCurrentUserAdmin();
    private String _currentUserName =
      ProfilePanel.getInstance().getCurrentUserName();

    public AddProfilePanel3Descriptor()
    {
        panel3 = new AddProfilePanel3(new Profile(), this);
        setPanelDescriptorIdentifier(IDENTIFIER);
        setPanelComponent(panel3);
        _actionListener = new AddActionListener();
        panel3.addActionListener(_actionListener);
    }
    
    public Object getNextPanelDescriptor() {
        return FINISH;
    }

    public void aboutToDisplayPanel() {
      // Read on every display rather than at construction, so a cell type set while the second
      // step was active is picked up here.
      _bCIEMCell = AddProfilePanel2Descriptor.isCIEMCell();
      panel3.setProfile(getProfile());
        panel3.refresh();
        setSaveButton();
    }
    
    public boolean isCIEMCell()
    {
        return _bCIEMCell;
    }
    
    public void setSaveButton()
    {
        getWizard().setNextFinishButtonEnabled(
                panel3.isComponentSelected());
    }
    
    public boolean aboutToClosePanel()
    {
      Profile profile = panel3.getProfile();

      DashboardIndexProfiles dash = DashboardIndexProfiles.getInstance();
	      
      // A name that fails validation ends the method before any DashboardProfile is built, so
      // nothing is added to the index.
      if(!dash.validateDashboardProfileName(profile.getName(),
        _currentUserName, _curUserIsAdmin))
      {
        JOptionPane.showMessageDialog(getWizard().getOwner(),
            MsgUtil.formatMessage("BMC-BIX010156E",
                new Object[] {profile.getName()}),
            _bundle.getString(ERROR_TITLE),
            JOptionPane.ERROR_MESSAGE);			
        return false;
      }
      
      // Construct a new DashboardProfile object
      DashboardProfile dashBoardProfile = new DashboardProfile();

      // Owner and admin flag come from the values captured at construction, not from the wizard
      // profile.
      dashBoardProfile.setDashboardProfileAdminValue(_curUserIsAdmin);
      dashBoardProfile.setDashboardProfileUserName(_currentUserName);
      dashBoardProfile.setDashboardProfileName(profile.getName());
      dashBoardProfile.setDashboardProfileDesc(profile.getDescription());
      dashBoardProfile.setDashboardProfilePuclicValue(profile.getPublicFlag());
      dashBoardProfile.setDashboardProfileRoles(profile.getRoles());
      // Only the cell id's identifier is stored, not the cell object.
      dashBoardProfile.setDashboardProfileCellname(
          profile.getCellId().getIdentifier());

      // The dashboard type depends on whether the profile shows
      // important components or troublemakers.
      if(profile.getShowImportant())
      {
        // The stored dashboard type is one of two fixed strings, chosen by the profile's
        // show-important flag.
        dashBoardProfile.setDashboardProfileTypeOfDashbaord("Important");
      }
      else
      {
        dashBoardProfile.setDashboardProfileTypeOfDashbaord("Troublemakers");
      }
      // Only one of the static component list or the dynamic filter is stored, chosen by the
      // panel's selection method. The other is not set on the new object.
      if (panel3.isStaticSelectionMethod()) {
        dashBoardProfile.setDashboardProfileComponentSelectionMethod("StaticMethod");
        dashBoardProfile.setDashboardProfileStaticCIToShow(profile.getComponents());
      }
      else{
        dashBoardProfile.setDashboardProfileComponentSelectionMethod("DynamicMethod");
        dashBoardProfile.setDashboardProfileFilterSlots(panel3.getDynamicFilter());
      }
      dashBoardProfile.setDashboardProfilePaneFormat(profile.getPaneFormat());
      dashBoardProfile.setDashboardProfileDefaultValue(profile.getDefaultValue());
      dashBoardProfile.setDashboardProfileEventPaneValue(profile.getShowEventsPane());
      dashBoardProfile.setDashboardProfileEventPaneToolbarValue(profile.getShowNegativeChangeIndicator());
      dashBoardProfile.setDashboardProfileGraphPaneValue(profile.getShowGraphPane());
      dashBoardProfile.setDashboardProfileCausalCIHomePageValue(profile.getShowCausalHomepage());
      // Set 'Show' check box checked as default
      dashBoardProfile.setDashboardProfileShowValue(true);

      // add dashboard profile on UI & index table
      dash.addNewDashboardProfile(dashBoardProfile);
      // The list is fetched for the first role only, so the profile must carry at least one role
      // or get(0) throws.
      List profileListFull = dash.getDashboardProfileList(_currentUserName,
        (String) profile.getRoles().get(0));
      List profileList = dash.getDashboardViewsListToShow(profileListFull);
      
      List profileNameList = new LinkedList();
      // A null list leaves the name list empty, so the drop-down is reloaded with no entries.
      if(profileList != null)
      {
        for(int i=0; i < profileList.size(); i++)
        {
          profileNameList.add(
                       ((DashboardProfile)profileList.get(i)).
                                     getDashboardProfileName());
        }
      }
      
      //Refresh the main dashboard panel and reset the state/style of the drop-down list
      if( profileList != null && profileList.size() == 1 )
      {
          // With exactly one visible profile, for example the first one ever added, the main panel
          // is reloaded here. It is reloaded again below.
          DashboardComponentPanel.getInstance().getMainDashboardPanel().reloadDashboardMainPanel(true);
      }
      // actNow is false only while the drop-down is reloaded. It is set back to true before the
      // main panel reload and the selection.
      ShowProfileAction.actNow = false;
      SingletonFactory.getToolbarInstance().loadDropDown(
                ShowProfileAction.getInstance(), profileNameList, true);
      ShowProfileAction.actNow = true;
      DashboardComponentPanel.getInstance().getMainDashboardPanel().reloadDashboardMainPanel(true);
      // Selects the new entry by name, so the drop-down shows the profile just added.
      SingletonFactory.getToolbarInstance().setSelectedInDropDown(
        ShowProfileAction.getInstance(),
        dashBoardProfile.getDashboardProfileName());
      
      // Profile name is valid
      return true;
    }

    public Object getBackPanelDescriptor() {
        return AddProfilePanel2Descriptor.IDENTIFIER;
    }
    
    /**
     * Each click compares the button text with four bundle labels. Text that matches none leaves
     * Finish as it was. The cast requires every registered source to be a JButton.
     */
    class AddActionListener implements ActionListener {
      public void actionPerformed(ActionEvent e) {
        JButton btn = (JButton) e.getSource();
        if (btn.getText().equals(_bundle.getString(ADD_LABEL))) {
          setSaveButton("add");
        }
        if (btn.getText().equals(_bundle.getString(DELETE_LABEL))) {
          setSaveButton("delete");
        }
        if (btn.getText().equals(_bundle.getString(ADD_DYNAMIC_FILTER_BTN_LBL))) {
          setSaveButton("add_dyna_filter");
        }
        if (btn.getText().equals(_bundle.getString(DELETE_DYNAMIC_FILTER_BTN_LBL))) {
          setSaveButton("delete_dyna_filter");
        }
      }
    }

    /**
     * The action name is passed to the panel's check, and the result sets the Finish button
     * directly.
     */
    public void setSaveButton(String action) {
      getWizard().setNextFinishButtonEnabled(
        panel3.isComponentSelected(action));
    }
}
