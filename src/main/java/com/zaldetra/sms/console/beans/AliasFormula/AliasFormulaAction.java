/*
 * Console action whose click shows the alias formula editor. It is enabled only when the ACL
 * grants "alias_formula_create_edit_delete" and at least one cell is connected. A listener
 * registered with CellCache re-runs that check on every connect and disconnect, so the enabled
 * state follows the cell connections.
 */
package com.zaldetra.sms.console.beans.AliasFormula;

import com.zaldetra.sms.console.beans.common.cache.CellStatusEvent;
import com.zaldetra.sms.console.components.services.cache.CellCache;
import com.zaldetra.sms.console.framework.action.AbstractConsoleAction;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

/**
 *  Action that opens the alias formula editor.
 */
public class AliasFormulaAction extends AbstractConsoleAction {
    private static final String ALIAS_FORMULA_GIF_FILENAME =
        "event_alias_formula.gif";

    private static final String ACTION_CREATE_COMP_INTERNAL_NAME =
        "alias_formula";
    private static final String KEY_ACTION_NAME = "alias_formula_action_name";
    private static final String KEY_ACTION_SHORT_DESC =
        "alias_formula_action_short_desc";
    private static final String KEY_ACTION_LONG_DESC =
        "alias_formula_action_long_desc";
    private static final String BUNDLE_NAME = "actions";
    private static final String ACTION_LABEL_KEY = "alias_formula_label";
    private static String LABEL_TXT;
    /**
     * Static initializers run in textual order, so the bundle is loaded before the static block
     * below reads the label from it.
     */
    private static ResourceBundle _bundle =
        SingletonFactory.getI18NCoord().getResource(BUNDLE_NAME);
    private static ImageIcon _myIcon;

    static {
        // Runs once at class load, before any constructor, so LABEL_TXT and _myIcon are set when
        // passed to super.
        LABEL_TXT = _bundle.getString(ACTION_LABEL_KEY);
        _myIcon =
SingletonFactory.getResourceCoord().getImageResource(ALIAS_FORMULA_GIF_FILENAME);
    }

    public AliasFormulaAction() {
        super(LABEL_TXT,
              _myIcon);

        _internalName = ACTION_CREATE_COMP_INTERNAL_NAME;
        putValue(AbstractConsoleAction.NAME,
                 _bundle.getString(KEY_ACTION_NAME));
        putValue(SHORT_DESCRIPTION,
                 _bundle.getString(KEY_ACTION_SHORT_DESC));
        putValue(LONG_DESCRIPTION,
                 _bundle.getString(KEY_ACTION_LONG_DESC));
        // Alt plus comma triggers the action.
        KeyStroke keyStroke =
            KeyStroke.getKeyStroke(KeyEvent.VK_COMMA, InputEvent.ALT_MASK);
        putValue(Action.ACCELERATOR_KEY, keyStroke);
        CellCache.getInstance().addCellStatusListener(new
            CellStatusListener());

        // Sets the initial enabled state, before any cell event has arrived.
        verifyAccess();
    }

    //  receive click events ...
    @Override
    public void fireAction(ActionEvent event) {
                AliasFormulaEditor obj =
                    AliasFormulaEditor.getInstance(null);
                obj.showMe();
    }
    /**
     * Missing permission disables the action regardless of cells; with permission, a null or empty
     * iterator of connected cells also disables it.
     */
    protected void verifyAccess() {
               Boolean bPermissions =
                SingletonFactory.getAclCoord().isAccessEnabled("alias_formula_create_edit_delete");
            if (true == bPermissions.booleanValue()) {
                Iterator it = CellCache.getInstance().getConnectedCells();
                if (null == it || !it.hasNext()) {
                    setEnabled(false);
                } else {
                    setEnabled(true);
                }
            } else {
                setEnabled(false);

            }
    }

    @Override
    protected void checkEnableStandard() {
        verifyAccess();


    }

    /**
     * Both connect and disconnect events re-run verifyAccess through checkEnableStandard.
     */
    private class CellStatusListener
        implements com.zaldetra.sms.console.beans.common.cache.CellStatusListener {
        @Override
        public void cellConnected(CellStatusEvent event) {
            checkEnableStandard();
        }

        @Override
        public synchronized void cellDisconnected(CellStatusEvent event) {
            checkEnableStandard();
        }
    }
}
