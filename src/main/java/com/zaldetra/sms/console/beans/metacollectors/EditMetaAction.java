package com.zaldetra.sms.console.beans.metacollectors;

import com.zaldetra.sms.console.framework.action.AbstractConsoleAction;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.Icon;

/**
 * 
 *  The EditMetaAction shows the meta collector editor.
 */
public class EditMetaAction extends AbstractConsoleAction
{
	/**
	 * The Editor.
	 */
	private final MetaCollectorEditor _editor;
	
	/**
     * Instantiates a new edit meta data action.
     * 
     * @param name the name
     * @param icon the icon
     * @param editor the editor
     */
    public EditMetaAction(String name, Icon icon, MetaCollectorEditor editor)
    {
        // The name passed here is replaced by the bundle text put under Action.NAME below.
        super(name, icon);
        _editor = editor;
        this._internalName = "edit_metacollector";
		// The bundle keys must exist in the "actions" resource; getString throws
		// MissingResourceException for an absent key.
		ResourceBundle bundle = SingletonFactory.getI18NInstance().getResource("actions");
        putValue(Action.NAME, bundle.getString("edit_metacollector.event.action.name"));
        putValue(Action.SHORT_DESCRIPTION, bundle.getString("edit_metacollector.event.action.short.description"));
        putValue(Action.LONG_DESCRIPTION, bundle.getString("edit_metacollector.event.action.long.description"));
    }

    
    /**
     * Fires action.
     * @param event the event
     */
    protected void fireAction(ActionEvent event)
    {
        _editor.showMe();
    }

    /**
     * default enable behavior is to enable the action.
     */
    protected void checkEnableStandard()
    {
        // Always enables, whatever the number of connected cells.
        setEnabled(true);
    }

}
