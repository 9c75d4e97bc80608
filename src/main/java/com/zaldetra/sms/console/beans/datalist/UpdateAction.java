/*
 * Defines a console action that asks the current DataListPane to update itself. The constructor
 * builds its label, descriptions and Ctrl+E shortcut from the support's actions bundle. Both
 * fireAction and checkEnableStandard act only when actionArg holds a DataListPane; otherwise
 * firing does nothing and the action is disabled.
 */
package com.zaldetra.sms.console.beans.datalist;

import com.zaldetra.sms.console.framework.action.AbstractConsoleAction;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.KeyStroke;

/**
 * Action that updates the datalist pane.
 *
 */
public class UpdateAction extends AbstractConsoleAction
{
    public final static String UPDATE_INTERNAL_NAME = "av.data.update";
    final static private String UPDATE_ICON = "update.gif";
    /**
     * These three constants are keys into the actions bundle, not display text.
     */
    public final static String UPDATE_NAME = "update.name";
    public final static String UPDATE_SHORT_DESCRIPTION = "update.short.description";
    public final static String UPDATE_LONG_DESCRIPTION = "update.long.description";

    public UpdateAction(ISupport support)
    {
        super(null,
              DataListTabbedPane.getCoordFactory().getResourceCoord().
                      getImageResource(UPDATE_ICON));
        _internalName = UPDATE_INTERNAL_NAME;
        ResourceBundle bundle = support.getActionsBundle();
        // The ellipsis is appended here, so the bundle entry holds the bare name.
        putValue(Action.NAME, bundle.getString(UPDATE_NAME) + "...");
        putValue(Action.SHORT_DESCRIPTION,
                bundle.getString(UPDATE_SHORT_DESCRIPTION));
        putValue(Action.LONG_DESCRIPTION,
                bundle.getString(UPDATE_LONG_DESCRIPTION));
        // Ctrl+E is bound as the accelerator, so the action can run from the keyboard.
        KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_E,
                InputEvent.CTRL_MASK);
        putValue(Action.ACCELERATOR_KEY, keyStroke);
    }

    protected void fireAction(ActionEvent event)
    {
        if (actionArg!= null & actionArg instanceof DataListPane) {
           DataListPane dataListPane = (DataListPane)actionArg;
           dataListPane.update();
        }
    }

    protected void checkEnableStandard()
    {
        // Enablement is left to the pane's enableUpdate; any other argument, including null,
        // disables the action.
        if ((actionArg != null) && (actionArg instanceof DataListPane)) {
            DataListPane dataListPane = (DataListPane)actionArg;
            setEnabled(dataListPane.enableUpdate());
        }
        else {
            setEnabled(false);
        }
    }

}
