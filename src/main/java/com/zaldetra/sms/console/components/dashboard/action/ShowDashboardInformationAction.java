/*
 * Provides a single console action whose label, icon and descriptions are read from the actions
 * bundle and the image resources through SingletonFactory when the class loads. getInstance builds
 * the one instance and binds it to the panel given on that first call. Firing the action only
 * writes a line to standard output.
 */
package com.zaldetra.sms.console.components.dashboard.action;

import com.zaldetra.sms.console.components.dashboard.DashboardComponentMainPanel;
import com.zaldetra.sms.console.components.dashboard.SingletonFactory;
import com.zaldetra.sms.console.framework.action.AbstractConsoleAction;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.ImageIcon;

public class ShowDashboardInformationAction extends  AbstractConsoleAction {
    
    private static final String SHOW_PROFILE_GIF_FILENAME = "dashboardinfo.gif"; //$NON-NLS-1$

    private static final String ACTION_SHOW_PROFILE_INTERNAL_NAME = "show_profile_information"; //$NON-NLS-1$

    private static final String KEY_ACTION_NAME = ACTION_SHOW_PROFILE_INTERNAL_NAME+"_action_name"; //$NON-NLS-1$

    private static final String KEY_ACTION_SHORT_DESC = ACTION_SHOW_PROFILE_INTERNAL_NAME+"_action_short_desc"; //$NON-NLS-1$

    private static final String KEY_ACTION_LONG_DESC = ACTION_SHOW_PROFILE_INTERNAL_NAME+"_action_long_desc"; //$NON-NLS-1$

    private static final String BUNDLE_NAME = "actions"; //$NON-NLS-1$

    private static final String ACTION_LABEL_KEY = ACTION_SHOW_PROFILE_INTERNAL_NAME + "_label"; //$NON-NLS-1$

    /**
     * Volatile, so the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile ShowDashboardInformationAction _singleton = null;

    private static String LABEL_TXT;
    
    private static ResourceBundle _bundle;

    private static ImageIcon _myIcon;

    private String _userName;

    private DashboardComponentMainPanel _dashboardMainPanel;
    
    private String _selectedProfile = null;

    static {
        // Runs when the class loads, so SingletonFactory.init must already have been called. A
        // missing key makes getString throw MissingResourceException, and class initialization
        // then fails.
        _bundle = SingletonFactory.getI18NInstance().getResource(BUNDLE_NAME);
        LABEL_TXT = _bundle.getString(ACTION_LABEL_KEY);
        _myIcon = SingletonFactory.getResourceInstance().getImageResource(SHOW_PROFILE_GIF_FILENAME);
    }

    /**
     * The panel argument takes effect only on the first call; later calls return the existing
     * instance and ignore it. The second null check inside the lock stops two racing threads from
     * each creating an instance.
     */
    public static ShowDashboardInformationAction getInstance(DashboardComponentMainPanel panel) {
        if (_singleton == null) {
            synchronized (ShowDashboardInformationAction.class) {
                if(_singleton == null) {
                    _singleton = new ShowDashboardInformationAction();
                    _singleton.setDashboardMainPanel(panel);
                }
            }
        }
        return _singleton;
    }

    private void setDashboardMainPanel(DashboardComponentMainPanel panel) {
		_dashboardMainPanel = panel;
	}

	private ShowDashboardInformationAction() {
        // The label and icon come from static fields that the static block has already filled
        // before any constructor can run.
        super(LABEL_TXT, _myIcon);
        
        _internalName = ACTION_SHOW_PROFILE_INTERNAL_NAME;
        
        // The name and descriptions are looked up under keys derived from the internal name, for
        // example show_profile_information_action_name.
        putValue(Action.NAME, _bundle.getString(KEY_ACTION_NAME));
        putValue(Action.SHORT_DESCRIPTION, _bundle.getString(KEY_ACTION_SHORT_DESC));
        putValue(Action.LONG_DESCRIPTION, _bundle.getString(KEY_ACTION_LONG_DESC));
       

    }
    
    public void fireAction(ActionEvent e) {
    	System.out.println(" show profile information");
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
