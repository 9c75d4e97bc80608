/*
 * Opens the shared reload dialog when the action fires. It also keeps the action's argument and
 * enabled state in step with the map tree's selection.
 */
package com.zaldetra.sms.console.beans.maptree;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

public class ReloadMapDataAction  extends AbstractMapConsoleAction implements TreeSelectionListener
{
    private final ReloadDataProgress _editor;

    public ReloadMapDataAction(ConsoleMapTree consoleMapTree, String name, ReloadDataProgress editor )
    {
        super( consoleMapTree, name );
        consoleMapTree.getTree().addTreeSelectionListener( this );
        _editor = editor;
        _internalName = "reload_mapdata";
        ResourceBundle bundle = SingletonFactory.getI18NInstance().getResource( "actions" );
        putValue(NAME, bundle.getString( "reload_mapdata.event.action.name"));
        putValue(SHORT_DESCRIPTION, bundle.getString( "reload_mapdata.event.action.short.description"));
        putValue(LONG_DESCRIPTION, bundle.getString("reload_mapdata.event.action.long.description"));
    }

    protected void fireAction( ActionEvent event )
    {
        // The same dialog instance is reused each time the action fires; showMe resets it before
        // showing it.
        _editor.showMe();
    }

    protected void checkEnableStandard()
    {
        setEnabled( _consoleMapTree.canCurrentUserDoReloadDataAction() );
    }

    public void valueChanged( TreeSelectionEvent e)
    {
        // The lead node of the new selection becomes the action argument, and the argument is null
        // when the selection is cleared.
        TreePath treePath = e.getNewLeadSelectionPath();
        if ( treePath != null )
        {
            actionArg = treePath.getLastPathComponent();
        }
        else
        {
            actionArg = null;
        }
        // Whether the action is enabled depends only on the current user's permission, not on
        // which node is selected.
        checkEnableStandard();
    }
}
