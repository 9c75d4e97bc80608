/*
 * Sets up a console action for web transaction capture, labelled from the pnetadmin_actions
 * bundle; firing it only writes one line to standard output. Unlike the other actions here, it
 * keeps no static instance and has no getter, so callers must keep the reference they construct.
 * isDeprecated hides it unless deprecated features are enabled.
 */
package com.zaldetra.sms.console.components.administration.pnadmin.actions;

import com.zaldetra.sms.beans.mcobject.CellEvent;
import com.zaldetra.sms.console.components.administration.SingletonFactory;
import com.zaldetra.sms.console.components.administration.pnadmin.DeprecationUtil;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.Icon;

/**
 * The Class WebTransactionCaptureAction.
 */

public class WebTransactionCaptureAction extends PnetAdminActions
{
    /**
     * Instantiates a new web transaction capture action.
     * 
     * @param name the name
     * @param icon the icon
     */
    public WebTransactionCaptureAction(String name, Icon icon)
    {
        super(name, icon);

        _internalName = "webtransactioncapture";

        ResourceBundle bundle = SingletonFactory.getI18NCoord().getResource("pnetadmin_actions");

        putValue(Action.NAME, bundle.getString("webtransactioncapture.action.name"));
        putValue(Action.SHORT_DESCRIPTION,
                bundle.getString("webtransactioncapture.action.short.description"));
        putValue(Action.LONG_DESCRIPTION, bundle.getString("webtransactioncapture.action.long.description"));
        putValue(Action.SMALL_ICON,
        SingletonFactory.getResourceCoord().getImageResource(bundle.getString("webtransactioncapture.action.icon")));
    }

    /* (non-Javadoc)
     * @see com.zaldetra.sms.console.components.administration.pnadmin.actions.PnetAdminActions#fireAction(java.awt.event.ActionEvent)
     */
    protected void fireAction(ActionEvent event)
    {
        // Writes to standard output only; nothing goes to the console log and nothing is shown to
        // the user.
        System.out.println("WebTransactionCaptureAction.fireAction() getting called.");
    }

    /* (non-Javadoc)
     * @see com.zaldetra.sms.console.components.administration.pnadmin.actions.PnetAdminActions#isValid(com.zaldetra.sms.beans.mcobject.CellEvent)
     */
    protected boolean isValid(CellEvent _cellEvt)
    {
        // Always valid, whatever the cell event, including null, because the argument is never
        // read.
        boolean isValid = true;

        return isValid;
    }
   
    @Override
    public boolean isDeprecated() { 
        // Hidden unless deprecated features are to be shown.
        boolean showFeatures = DeprecationUtil.getInstance().showDeprecatedFeatures();
        // Checked on every call, so the result follows the current DeprecationUtil setting.
        if(!showFeatures)
        	return true;
        else
        	return false;
    }
}
