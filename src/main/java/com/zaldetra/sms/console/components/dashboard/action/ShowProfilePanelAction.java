/*
 * Offers a single console action that opens the shared profile editing dialog, with its label,
 * icon and descriptions read at class load through SingletonFactory. The constructor stores
 * Boolean false under the action_argument key. checkEnableStandard enables or disables the action
 * from the Boolean held in actionArg.
 */
package com.zaldetra.sms.console.components.dashboard.action;

import com.zaldetra.sms.console.components.dashboard.SingletonFactory;
import com.zaldetra.sms.console.components.dashboard.profile.ProfilePanel;
import com.zaldetra.sms.console.framework.action.AbstractConsoleAction;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.ImageIcon;

public class ShowProfilePanelAction extends AbstractConsoleAction {
    
    private static final String SHOW_PROFILE_PANEL_GIF_FILENAME = "editprofile.gif"; //$NON-NLS-1$

    private static final String ACTION_SHOW_PROFILE_PANEL_INTERNAL_NAME = "show_profile_panel"; //$NON-NLS-1$

    private static final String KEY_ACTION_NAME = ACTION_SHOW_PROFILE_PANEL_INTERNAL_NAME+"_action_name"; //$NON-NLS-1$

    private static final String KEY_ACTION_SHORT_DESC = ACTION_SHOW_PROFILE_PANEL_INTERNAL_NAME+"_action_short_desc"; //$NON-NLS-1$

    private static final String KEY_ACTION_LONG_DESC = ACTION_SHOW_PROFILE_PANEL_INTERNAL_NAME+"_action_long_desc"; //$NON-NLS-1$

    private static final String BUNDLE_NAME = "actions"; //$NON-NLS-1$

    private static final String ACTION_LABEL_KEY = ACTION_SHOW_PROFILE_PANEL_INTERNAL_NAME + "_label"; //$NON-NLS-1$

    private static volatile ShowProfilePanelAction _singleton = null;

    private static String LABEL_TXT;
    
    private static ResourceBundle _bundle;

    private static ImageIcon _myIcon;

    static {
        // Requires SingletonFactory.init to have run, since this reaches the I18N and resource
        // coordinators.
        _bundle = SingletonFactory.getI18NInstance().getResource(BUNDLE_NAME);
        LABEL_TXT = _bundle.getString(ACTION_LABEL_KEY);
        _myIcon = SingletonFactory.getResourceInstance().getImageResource(SHOW_PROFILE_PANEL_GIF_FILENAME);
    }

    /**
     * Uses double-checked creation; no panel or other state is bound, so every caller gets the
     * same instance.
     */
    public static ShowProfilePanelAction getInstance() {
        if (_singleton == null) {
            synchronized (ShowProfilePanelAction.class) {
                if(_singleton == null) {
                    _singleton = new ShowProfilePanelAction();
                }
            }
        }
        return _singleton;
    }

	private ShowProfilePanelAction() {
        super(LABEL_TXT, _myIcon);
        
        _internalName = ACTION_SHOW_PROFILE_PANEL_INTERNAL_NAME;
        
        putValue(Action.NAME, _bundle.getString(KEY_ACTION_NAME));
        putValue(Action.SHORT_DESCRIPTION, _bundle.getString(KEY_ACTION_SHORT_DESC));
        putValue(Action.LONG_DESCRIPTION, _bundle.getString(KEY_ACTION_LONG_DESC));
        // The value goes into the action's key-value table under a custom key next to the standard
        // Swing keys.
        putValue("action_argument", new Boolean(false));

    }
    
    /**
     * Opens the ProfilePanel dialog; the event itself is not read.
     */
    public void fireAction(ActionEvent e) {
    	ProfilePanel p = ProfilePanel.getInstance();
    	p.showModalDialog();
    }

    /* (non-Javadoc)
     * @see com.zaldetra.sms.console.framework.action.AbstractConsoleAction#checkEnableStandard()
     */
    protected void checkEnableStandard() {
        // actionArg must hold a Boolean. A value of another type throws ClassCastException, and
        // null throws NullPointerException when it is unboxed.
        boolean makeEnabled = ((Boolean) actionArg).booleanValue();
        if (makeEnabled) {
            this.setEnabled(true);
        }
        else {
            this.setEnabled(false);
        }
        
    }
    
    protected void verifyAccess() {
    }

    
}
