/*
 * Sets up the console action that opens an export dialog for the console's client platform, at a
 * fixed size near the middle of the screen. The constructor keeps the resource bundle in a field
 * so isDeprecated can relabel the action later, and it publishes the instance for
 * getVamExportAction. isDeprecated never hides the action; it only swaps in the upgrade label when
 * deprecated features are shown.
 */
package com.zaldetra.sms.console.components.administration.pnadmin.actions;

import com.zaldetra.sms.beans.mcobject.CellEvent;
import com.zaldetra.sms.console.components.administration.SingletonFactory;
import com.zaldetra.sms.console.components.administration.pnadmin.DeprecationUtil;
import com.quamevan.apps.admin.ExportDialog;
import com.quamevan.apps.console.Console;
import com.quamevan.server.ClientPlatform;
import com.quamevan.util.Log;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.Icon;

/**
 * The Class VamExportAction.
 */

public class VamExportAction extends PnetAdminActions{
	private static final long serialVersionUID = 1L;
    /**
     * Null until the constructor assigns it. The initializer runs after the superclass
     * constructor, so any earlier isDeprecated call skips the relabel.
     */
    private ResourceBundle bundle = null;
	
    private static Log log = Log.getLogInstance("Admin", false);

    /**
     * Instantiates a new vam export action.
     * 
     * @param name the name
     * @param icon the icon
     */
    public VamExportAction(String name, Icon icon)
    {
        super(name, icon);

        _internalName = "vamexport";

        bundle = SingletonFactory.getI18NCoord().getResource("pnetadmin_actions");

        putValue(Action.NAME, bundle.getString("vamexport.action.name"));
        putValue(Action.SHORT_DESCRIPTION,
        bundle.getString("vamexport.action.short.description"));
        putValue(Action.LONG_DESCRIPTION, bundle.getString("vamexport.action.long.description"));
        putValue(Action.SMALL_ICON,
        SingletonFactory.getResourceCoord().getImageResource(bundle.getString("vamexport.action.icon")));
        
        sVamExportAction = this;
    }

    /* (non-Javadoc)
     * @see com.zaldetra.sms.console.components.administration.pnadmin.actions.PnetAdminActions#fireAction(java.awt.event.ActionEvent)
     */
    protected void fireAction(ActionEvent event)
    {
        try
        {
            Console newConsole = Console.getConsole();
            ClientPlatform cp = newConsole.getClientPlatform();
            newConsole.setLogStatusMsg(true);

            // There is no connection check here; the dialog gets whatever client platform the
            // console holds.
            ExportDialog _exportDialog = new ExportDialog(cp, newConsole.getFrame());
            _exportDialog.pack();
            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
            // The fixed 450 by 300 size replaces the size that pack worked out.
            _exportDialog.setSize(new Dimension(450, 300));

            // The offsets 200 and 150 set the top-left corner. On a 1920 by 1080 screen this gives
            // (760, 390), so the dialog covers x 760 to 1210 and y 390 to 690.
            _exportDialog.setLocation(screenSize.width / 2 - 200, screenSize.height / 2 - 150);

            
            _exportDialog.setVisible(true);
        }
        catch (Exception e)
        {
            // Any failure is logged under code 109000 and not reported to the user.
            log.logErr(109000, e);
        }
    }

    /* (non-Javadoc)
     * @see com.zaldetra.sms.console.components.administration.pnadmin.actions.PnetAdminActions#isValid(com.zaldetra.sms.beans.mcobject.CellEvent)
     */
    protected boolean isValid(CellEvent _cellEvt)
    {
        boolean isValid = true;

        return isValid;
    }

    /**
     * Gets the vam export action.
     * 
     * @return the vam export action
     */
    public static VamExportAction getVamExportAction()
    {
        return sVamExportAction;
    }

    private static VamExportAction sVamExportAction = null;
    
    

    @Override
    public boolean isDeprecated() { 
        if (bundle != null)
        {                    
	        boolean showDeprecatedFeaturesForUpgradeInstall = DeprecationUtil.getInstance().showDeprecatedFeatures();
		            
		    if(showDeprecatedFeaturesForUpgradeInstall){
		    	// The relabel stays if the setting is later turned off, and the return value is
		    	// false in both cases.
		    	putValue(Action.NAME, bundle.getString("vamexport.action.name.forUpgrade"));
		     }
        }
                
        return false; 
    }
}
