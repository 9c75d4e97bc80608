/*
 * Single-step wizard panel that edits or copies an existing dashboard profile, chosen by the
 * action string given to the constructor. For an edit, the constructor looks up the profile's
 * stored index entry using the current user, the first role and the name as it was before editing.
 * When the panel is shown, it refreshes, sets Finish from the component selection and hides Back.
 * On close, the name is validated and the DashboardProfile passed in is overwritten with the
 * panel's values. That profile is then saved as an update or a new entry, and ProfilePanel is told
 * the result. The toolbar drop-down and main dashboard are then rebuilt with the profile selected.
 */
package com.zaldetra.sms.console.components.dashboard.profile;

import com.zaldetra.sms.beans.dashboard.DashboardIndexProfile;
import com.zaldetra.sms.beans.dashboard.DashboardIndexProfiles;
import com.zaldetra.sms.beans.dashboard.DashboardProfile;
import com.zaldetra.sms.console.components.dashboard.DashboardComponentPanel;
import com.zaldetra.sms.console.components.dashboard.SingletonFactory;
import com.zaldetra.sms.console.components.dashboard.action.ShowProfileAction;
import com.zaldetra.sms.console.framework.support.I18NCoordinator;
import com.zaldetra.sms.console.util.MsgUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.LinkedList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JOptionPane;

/**
 * Edit or copy an existing dashboard profile.
 * 
 *
 */
public class EditProfilePanelDescriptor extends WizardPanelDescriptor
{
  public static final String IDENTIFIER = "EDIT_DASHBOARD_PROFILE_PANEL";
  public static final String BUNDLE_NAME = "edit_dashboard_panel";
  public static final String ERROR_TITLE = "error.title";

  /**
   * Expected to be "editAction" or "copyAction". Any other value skips validation and saving on
   * close but still rebuilds the drop-down.
   */
  private String _profileButtonAction;
  EditProfilePanel editDbPanel;
  EditActionListener _actionListener;
  EditProfileDesKeyAdapter _keyAdapter;
  /**
   * This is the caller's object. The close step sets the panel's values on it in place.
   */
  DashboardProfile _dbProfileToSave;
  /**
   * Set only for an edit. It is the stored entry handed to updateDashboardProfileIndex on close
   * and used to tell the profile's own name apart from another profile's.
   */
  DashboardIndexProfile  _dbIndexProfileToSave;
  DashboardIndexProfiles _dbIndexProfiles;
  String _curUserName;
  Profile _profileToSave;
  
  /**
   * Both user values are read once, when the descriptor is built.
   */
  private boolean _curUserIsAdmin = 
                 ProfilePanel.getInstance().isCurrentUserAdmin();
  private String _currentUserName =
                 ProfilePanel.getInstance().getCurrentUserName();
  private static final String DELETE_LABEL = "delete.label";
  private static final String ADD_LABEL = "add.label";
  private static final String ADD_DYNAMIC_FILTER_BTN_LBL
                              = "add.dynamic.filter.btn.lbl";
  private static final String DELETE_DYNAMIC_FILTER_BTN_LBL
                   = "delete.dynamic.filter.btn.lbl";
  
  private static ResourceBundle _bundle = null;
  
  static {
    I18NCoordinator i18n = SingletonFactory.getI18NInstance(); 
    _bundle = i18n.getResource(BUNDLE_NAME);
  }
  
  public EditProfilePanelDescriptor(Profile profileToEdit,
                            DashboardProfile dbProfileToEdit,
                                     String profileButtonAction)
  {
    _profileButtonAction = profileButtonAction;
    _profileToSave = profileToEdit;
    _dbProfileToSave = dbProfileToEdit;
    // Looked up with the name as it was before editing, plus the first role, so the entry stays
    // known even if the user renames the profile.
    if (profileButtonAction.equals("editAction")) {
      _dbIndexProfiles = DashboardIndexProfiles.getInstance();
      _dbIndexProfileToSave = _dbIndexProfiles.getDashboardIndexProfileByName(
        _currentUserName, (String) profileToEdit.getRoles().get(0),
        profileToEdit.getName());
    }
    _keyAdapter = new EditProfileDesKeyAdapter();
    editDbPanel = new EditProfilePanel(profileToEdit, dbProfileToEdit,
      getProfileButtonAction(), this);
    setPanelDescriptorIdentifier(IDENTIFIER);
    setPanelComponent(editDbPanel);
    _actionListener = new EditActionListener();
    editDbPanel.addActionListener(_actionListener);
    editDbPanel.addKeyAdapter(_keyAdapter);
  }


  public Object getNextPanelDescriptor()
  {
    return FINISH;
  }

  public void aboutToDisplayPanel()
  {
    // Finish starts from the current component selection, and Back is hidden each time the panel
    // is shown.
    editDbPanel.refresh();
    setSaveButton();
    getWizard().setBackInvisible();
  }

  /**
   * Enable the next button if the input fields contain information.
   */
  private void setNextButton()
  {
    // Enable the next button if both the profile UI set
    if( editDbPanel.getNameEntered() && editDbPanel.isComponentSelected()) 
    {
      // Requires both an entered name and a component selection. setSaveButton checks only the
      // selection, so a key release can apply the stricter rule.
      getWizard().setNextFinishButtonEnabled(true);
    }
    else
    {
      getWizard().setNextFinishButtonEnabled(false);
    }
  } 

  class EditProfileDesKeyAdapter extends KeyAdapter
  {
    @Override
    public void keyReleased(KeyEvent keyEvt)
    {
      setNextButton();
    }
  }

  class ProfileItemListener implements ItemListener
  {
    @Override
    public void itemStateChanged(ItemEvent e)
    {
      setNextButton();
    }
  }

  public void setSaveButton()
  {
    // The null check lets this run before the descriptor is attached to a wizard.
    if((null != getWizard()))
        getWizard().setNextFinishButtonEnabled(
            editDbPanel.isComponentSelected());
  }

  public boolean aboutToClosePanel()
  {
    Profile profile = editDbPanel.getProfile();

    DashboardIndexProfiles dash = DashboardIndexProfiles.getInstance();

    dash.getDashboardProfileByName(
      _currentUserName, (String) profile.getRoles().get(0), profile.getName());

    // Finds whichever entry currently holds the entered name, which may be a different profile
    // from the one being edited.
    DashboardIndexProfile dbExistingIndexProfile
    = dash.getDashboardIndexProfileByName(
         _currentUserName, (String) profile.getRoles().get(0), profile.getName());

    if( getProfileButtonAction().equals("editAction") )
    {
      // For an edit, a name that fails validation is rejected only when it belongs to a different
      // entry, compared by index filename. For example, editing profile A without renaming fails
      // validation, but both lookups return A's entry with the same filename, so saving continues.
      if( (!dash.validateDashboardProfileName(profile.getName(),
                                      _currentUserName, _curUserIsAdmin)) &&
           !_dbIndexProfileToSave.getDashboardIndexProfileFilename().
           equals(dbExistingIndexProfile.getDashboardIndexProfileFilename()))
      {
        JOptionPane.showMessageDialog(getWizard().getOwner(),
            MsgUtil.formatMessage("BMC-BIX010156E",new Object[]
              {profile.getName()}),
              _bundle.getString(ERROR_TITLE),
              JOptionPane.ERROR_MESSAGE);
        return false;
      }
    }
    else if( getProfileButtonAction().equals("copyAction"))
    {
      // A copy has no stored entry of its own, so any name that fails validation is rejected.
      if((!dash.validateDashboardProfileName(profile.getName(),
          _currentUserName, _curUserIsAdmin)))
      {
        JOptionPane.showMessageDialog(getWizard().getOwner(),
            MsgUtil.formatMessage("BMC-BIX010156E",new Object[]
              {profile.getName()}),
              _bundle.getString(ERROR_TITLE),
              JOptionPane.ERROR_MESSAGE);
        return false;
      }
    }
    
    // Here, we use the _dbProfileToSave we get at the very beginning to save
    // UI changed input.
    DashboardProfile dashBoardProfile = _dbProfileToSave;
    // For a copy this still changes the object passed in, which is then added as a new entry.
    // Owner, roles, cell and dashboard type are not set here and keep the values the object
    // already had.
    dashBoardProfile.setDashboardProfileName(profile.getName());
    dashBoardProfile.setDashboardProfileDesc(profile.getDescription());
    dashBoardProfile.setDashboardProfilePuclicValue(profile.getPublicFlag());        
    dashBoardProfile.setDashboardProfileDefaultValue(profile.getDefaultValue());
    dashBoardProfile.setDashboardProfileShowValue(profile.getShowFlag());        

    // As in the add step, only the component list or the dynamic filter is updated, chosen by the
    // panel's selection method.
    if (editDbPanel.isStaticSelectionMethod()) {
      dashBoardProfile.setDashboardProfileComponentSelectionMethod("StaticMethod");
      dashBoardProfile.setDashboardProfileStaticCIToShow(profile.getComponents());
    }
    else{
      dashBoardProfile.setDashboardProfileComponentSelectionMethod("DynamicMethod");
      dashBoardProfile.setDashboardProfileFilterSlots(editDbPanel.getDynamicFilter());
    }
    dashBoardProfile.setDashboardProfileEventPaneValue(profile.getShowEventsPane());    
    dashBoardProfile.setDashboardProfilePaneFormat(profile.getPaneFormat());
    dashBoardProfile.setDashboardProfileEventPaneToolbarValue
                      (profile.getShowNegativeChangeIndicator());
    dashBoardProfile.setDashboardProfileGraphPaneValue(
                                profile.getShowGraphPane());
    dashBoardProfile.setDashboardProfileCausalCIHomePageValue(
        profile.getShowCausalHomepage());
    
    String strButtonAction = getProfileButtonAction();
    if( strButtonAction.equals("editAction"))
    {
      // The update uses the index entry found in the constructor, not the one matching the new
      // name.
      dash.updateDashboardProfileIndex(dashBoardProfile,
          _dbIndexProfileToSave);
    }
    else if( strButtonAction.equals("copyAction"))
    {
      dash.addNewDashboardProfile(dashBoardProfile);
    }

    if( strButtonAction.equals("copyAction") ||
        strButtonAction.equals("editAction") )
    {
      // ProfilePanel is told of success and the resulting name for both edit and copy. It is not
      // told for any other action.
      ProfilePanel.getInstance().setResultOfProfileAction(true);
      ProfilePanel.getInstance().setActedUponProfileName(
          dashBoardProfile.getDashboardProfileName());
    }

    // Only the first role is used, so the profile must have at least one role or get(0) throws.
    List profileListFull = dash.getDashboardProfileList(
        _currentUserName, 
        (String) profile.getRoles().get(0));
    
    List profileList = dash.getDashboardViewsListToShow(profileListFull );
    
    List profileNameList = new LinkedList();
    // A null list leaves the name list empty, so the drop-down is reloaded with no entries.
    if(profileList != null)
    {
      for(int i=0; i < profileList.size(); i++)
      {
        profileNameList.add(
            ((DashboardProfile)profileList.get(i)).getDashboardProfileName());
      }
    }
    // actNow is false only while the drop-down is reloaded, and is restored before the main panel
    // reload and the selection.
    ShowProfileAction.actNow = false;   
    SingletonFactory.getToolbarInstance().loadDropDown(
              ShowProfileAction.getInstance(),profileNameList, true);
    
    ShowProfileAction.actNow = true;                  
    // The main panel is reloaded once, after the drop-down has been rebuilt.
    DashboardComponentPanel.getInstance().getMainDashboardPanel().
    reloadDashboardMainPanel(true);
    // After update UI, make Profiles under maintenance in "selected" status
    SingletonFactory.getToolbarInstance().setSelectedInDropDown(
        ShowProfileAction.getInstance(),
        dashBoardProfile.getDashboardProfileName());
    // Profile name is valid
    return true;
  } //aboutToClosePanel()

  /**
   * Maps the clicked button's localized label to an action name, as in the add step. Text that
   * matches none leaves Finish unchanged.
   */
  class EditActionListener implements ActionListener {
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

  public void setSaveButton(String action) {
    // Called from button clicks, so a wizard is expected to be attached by then.
    getWizard().setNextFinishButtonEnabled(
      editDbPanel.isComponentSelected(action));
  }
  
  public String getProfileButtonAction()
  {
    return _profileButtonAction;
  }
  /**
   * The index entry used for an edit is fetched only in the constructor. Switching to "editAction"
   * here afterwards leaves that entry unset.
   */
  public void setProfileButtonAction( String action )
  {
    _profileButtonAction = action;
  }
  
  public void setEditValues()
  {
    // Delegates to the panel, which holds the edited values.
    editDbPanel.setEditValues();
  }

}
