/*
 * Loads a saved dashboard profile when the user picks one in a combo box. fireAction reads the
 * chosen name, looks the profile up for the panel's user and first role, and asks the dashboard
 * panel to load it. On success the toolbar dropdown is set to that name; on failure the combo box
 * is returned to the previously handled index. The one shared instance has no panel until
 * setDashboardMainPanel is called, and fireAction dereferences the panel for any real profile
 * name.
 */
package com.zaldetra.sms.console.components.dashboard.action;

import com.zaldetra.sms.beans.dashboard.DashboardIndexProfiles;
import com.zaldetra.sms.beans.dashboard.DashboardProfile;
import com.zaldetra.sms.console.components.dashboard.DashboardComponentMainPanel;
import com.zaldetra.sms.console.components.dashboard.SingletonFactory;
import com.zaldetra.sms.console.components.mcobject.AclCache;
import com.zaldetra.sms.console.framework.action.AbstractConsoleAction;
import com.zaldetra.sms.console.framework.support.I18NCoordinator;

import java.awt.event.ActionEvent;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;

public class ShowProfileAction extends AbstractConsoleAction {
    
    private static final String SHOW_PROFILE_GIF_FILENAME = "showprofile.gif"; //$NON-NLS-1$

    private static final String ACTION_SHOW_PROFILE_INTERNAL_NAME = "show_profile"; //$NON-NLS-1$

    private static final String KEY_ACTION_NAME = ACTION_SHOW_PROFILE_INTERNAL_NAME+"_action_name"; //$NON-NLS-1$

    private static final String KEY_ACTION_SHORT_DESC = ACTION_SHOW_PROFILE_INTERNAL_NAME+"_action_short_desc"; //$NON-NLS-1$

    private static final String KEY_ACTION_LONG_DESC = ACTION_SHOW_PROFILE_INTERNAL_NAME+"_action_long_desc"; //$NON-NLS-1$

    private static final String BUNDLE_NAME = "actions"; //$NON-NLS-1$
    
    private static final String COMPONENT_PANEL_RESOURCE = "componentpanel"; //$NON-NLS-1$

    private static final String ACTION_LABEL_KEY = ACTION_SHOW_PROFILE_INTERNAL_NAME + "_label"; //$NON-NLS-1$

    private static volatile ShowProfileAction _singleton = null;

    private static String LABEL_TXT;
    
    private static ResourceBundle _bundle;
    
    private static ResourceBundle _bundle2;

    private static ImageIcon _myIcon;

    private String _userName;

    private DashboardComponentMainPanel _dashboardMainPanel;
    
    private String _selectedProfile = null;
    
    /**
     * While this is false, fireAction ignores every event and leaves lastSelectedIndex unchanged.
     */
    public static boolean actNow = true;
    
    protected static I18NCoordinator _i18nCoord;
    
    /**
     * Combo box index after the last handled event, used to undo a failed load; it starts at 0.
     */
    private int lastSelectedIndex = 0;


    static {
    	// Fetches the actions bundle for labels and the componentpanel bundle for the loading
    	// placeholder text. Both need SingletonFactory.init to have run.
    	I18NCoordinator _i18nCoord = SingletonFactory.getI18NInstance();
        _bundle = _i18nCoord.getResource(BUNDLE_NAME);
        _bundle2 = _i18nCoord.getResource(COMPONENT_PANEL_RESOURCE);
        LABEL_TXT = _bundle.getString(ACTION_LABEL_KEY);
        _myIcon = SingletonFactory.getResourceInstance().getImageResource(SHOW_PROFILE_GIF_FILENAME);
    }

    /**
     * Unlike the dashboard information action, no panel is bound here; the caller supplies it
     * through setDashboardMainPanel.
     */
    public static ShowProfileAction getInstance() {
        if (_singleton == null) {
            synchronized (ShowProfileAction.class) {
                if(_singleton == null) {
                    _singleton = new ShowProfileAction();
                }
            }
        }
        return _singleton;
    }

    public void setDashboardMainPanel(DashboardComponentMainPanel panel) {
		_dashboardMainPanel = panel;
	}

	private ShowProfileAction() {
        super(LABEL_TXT, _myIcon);
        
        _internalName = ACTION_SHOW_PROFILE_INTERNAL_NAME;
        
        putValue(Action.NAME, _bundle.getString(KEY_ACTION_NAME));
        putValue(Action.SHORT_DESCRIPTION, _bundle.getString(KEY_ACTION_SHORT_DESC));
        putValue(Action.LONG_DESCRIPTION, _bundle.getString(KEY_ACTION_LONG_DESC));
       

    }
    
    public void fireAction(ActionEvent e) {
    	// Events whose source is not a JComboBox are ignored entirely.
    	if(actNow && e.getSource() instanceof JComboBox) {
    		_selectedProfile = (String)((JComboBox)e.getSource()).getSelectedItem();
    		
    		// Text of the placeholder entry shown while profiles load; choosing it must not
    		// trigger a load.
    		String profileLoading = _bundle2.getString("dashbaord_profile_loading");
    		
    		// Null, empty and placeholder selections skip the lookup but still reach the index
    		// update at the end.
    		if(_selectedProfile != null && !_selectedProfile.equals("") && !_selectedProfile.equals(profileLoading)) {
    			
    			List userRoles = AclCache.getInstance().getUserRoles();
    			// Only the first entry of the user's role list is used; an empty list would make
    			// get(0) throw IndexOutOfBoundsException.
    			DashboardProfile dashbaord = DashboardIndexProfiles.getInstance().getDashboardProfileByName(_dashboardMainPanel.getUserName(),(String)userRoles.get(0), _selectedProfile);
    			if(dashbaord!=null) {
    				boolean success = _dashboardMainPanel.getDashbaordPanel().loadProfile(dashbaord);
    				
    				if(success) {
    					// Keeps the toolbar dropdown showing the profile that was actually loaded.
    					SingletonFactory.getToolbarInstance().setSelectedInDropDown(this, this._selectedProfile);
    				}
    				else {
    					// Reverts to the last handled index if it still lies within the list, and
    					// otherwise falls back to the last item. For example, with 4 items and
    					// lastSelectedIndex 5, index 3 is selected.
    					if(lastSelectedIndex>=0 && lastSelectedIndex < ((JComboBox)e.getSource()).getItemCount()) {
    						((JComboBox)e.getSource()).setSelectedIndex(lastSelectedIndex);
    					}
    					else {
    						((JComboBox)e.getSource()).setSelectedIndex(((JComboBox)e.getSource()).getItemCount() - 1);
    					}
    				}
    			}
    			else {
    				// No profile matches this name for the user and role, so nothing is loaded and
    				// the combo box is not reverted.
    				System.out.println(" Dashbaord profile is null, please logout and login again, as profiles might have changed on server (IAS). Selected Profile : "+
    						_selectedProfile + " username "+ _dashboardMainPanel.getUserName() +" group : "+(String)userRoles.get(0));
    			}
    		}
    		// Recorded for every handled combo box event, including after a revert, so it holds
    		// the selection that is now visible.
    		lastSelectedIndex = ((JComboBox)e.getSource()).getSelectedIndex();
    	}
    }

    /* (non-Javadoc)
     * @see com.zaldetra.sms.console.framework.action.AbstractConsoleAction#checkEnableStandard()
     */
    protected void checkEnableStandard() {
    }
    
    protected void verifyAccess() {
    }

    public void setUserName(String userName) {
        _userName = userName;
    }

    
}
