package com.zaldetra.sms.console.components.administration.pnadmin.actions;

import com.zaldetra.sms.beans.mcobject.CellEvent;
import com.zaldetra.sms.console.components.administration.SingletonFactory;
import com.zaldetra.sms.console.components.administration.pnadmin.DeprecationUtil;
import com.quamevan.apps.console.Console;
import com.quamevan.server.ClientPlatform;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.Icon;

/**
 * This is the diagnosic wizard action.
 */
public class DiagnosticWizardAction extends PnetAdminActions {
    
    private static final long serialVersionUID = 1L;

    /**
     * The resource bundle of the admin actions.
     */
    private ResourceBundle bundle = null; 
    
    /**
     * Creates an instance of diagnostic wizard action.
     * 
     * @param name Name of the diagnostic action.
     * @param icon Icon of the action.
     */
    public DiagnosticWizardAction(String name, Icon icon) {
        super(name, icon);
        // The internal name and every bundle key use this exact prefix, so a change must be
        // matched in the resource entries.
        _internalName = "diagonsticwizard";
        bundle =
        SingletonFactory.getI18NCoord().getResource("pnetadmin_actions");
        putValue(NAME,bundle.getString("diagonsticwizard.action.name"));
        putValue(SHORT_DESCRIPTION,
                bundle.getString("diagonsticwizard.action.short.description"));
        putValue(LONG_DESCRIPTION,
                bundle.getString("diagonsticwizard.action.long.description"));
        putValue(SMALL_ICON,
                SingletonFactory.getResourceCoord().getImageResource(
                        bundle.getString("diagonsticwizard.action.icon")));
    }

    
    /**
     * Fires the action.  Returns if the server is not connected,
     * otherwise only prints a trace line.
     *  
     * @see com.zaldetra.sms.console.framework.action.AbstractConsoleAction#fireAction(java.awt.event.ActionEvent)
     * @param event Action event.
     */
    @Override
    protected void fireAction(ActionEvent event) {
        try {
            Console newConsole = Console.getConsole();
            ClientPlatform cp = newConsole.getClientPlatform();
            boolean bServerConnected = cp.isValid();
            if (!bServerConnected) {
                return;
            }
        
        } catch (Exception ex) {
        }
        // Reached when the server is connected or when the connection check threw.
        System.out.println("DiagonsticWizardAction.fireAction() getting called.");
    }

    /**
     * Determines if the diagnostic action is valid or not.  Must be true.
     *  
     * @param _cellEvt Cell event.
     */
    protected boolean isValid(CellEvent _cellEvt) {
        boolean isValid = true;

        return isValid;

    }

	/**
	 * Side effect: when deprecated features are shown, NAME and SHORT_DESCRIPTION become the
	 * upgrade variants. They are never reset here, and LONG_DESCRIPTION is never changed.
	 */
	@Override
	public boolean isDeprecated() {
		/*
		 * Never deprecated; when deprecated features are shown the menu name
		 * and description are switched to the upgrade variants.
		 */
		if(bundle == null)
			bundle = SingletonFactory.getI18NCoord().getResource("pnetadmin_actions");

		boolean showDeprecatedFeaturesForUpgradeInstall = DeprecationUtil.getInstance().showDeprecatedFeatures();
		if(showDeprecatedFeaturesForUpgradeInstall){
			putValue(NAME, bundle.getString("diagonsticwizard.action.name.forUpgrade"));
			putValue(SHORT_DESCRIPTION,
					bundle.getString("diagonsticwizard.action.short.description.forUpgrade"));
		}
		return false;
	}

}
