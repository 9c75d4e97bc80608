/*
 * Builds a help action for collector nodes. The constructor reads its texts from the collector
 * help resource bundle and takes the current dynamic lookup state from EconsoleHelp.
 * helpConfigChanged keeps that state current. The enabled state combines the cached flag with the
 * type of actionArg, and fireAction hands a CollectorIdentifier argument to the tree's
 * collectorHelp.
 */
package com.zaldetra.sms.console.beans.collectortree.action;

import com.zaldetra.sms.console.beans.collectortree.Constants;
import com.zaldetra.sms.console.beans.collectortree.EconsoleCollectorTree;
import com.zaldetra.sms.console.beans.collectortree.SingletonFactory;
import com.zaldetra.sms.console.beans.econsolehelp.EconsoleHelp;
import com.zaldetra.sms.console.beans.econsolehelp.HelpConfigEvent;
import com.zaldetra.sms.console.beans.econsolehelp.HelpConfigListener;
import com.zaldetra.sms.console.framework.action.AbstractConsoleAction;
import com.zaldetra.sms.util.CollectorIdentifier;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.Action;

/**
 * Launches the dynamic help of the collector set as "action_argument" (a CollectorIdentifier).
 * It is enabled while dynamic help lookup is switched on in the help configuration.
 */
public class CollectorHelpAction extends AbstractConsoleAction implements HelpConfigListener
{
    private EconsoleCollectorTree _tree;
    /**
     * Cached copy of the help configuration's dynamic lookup flag. It is read once at construction
     * and replaced on each helpConfigChanged, so enabling never asks EconsoleHelp again.
     */
    private boolean _dynamicLookup;

    public CollectorHelpAction(EconsoleCollectorTree tree)
    {
        super();
        _tree = tree;
        _internalName = "collector_help";
        ResourceBundle bundle = SingletonFactory.getI18NInstance().getResource(Constants.COLLECTOR_HELP_ACTION_RESOURCE);
        putValue(Action.NAME, bundle.getString("collector.help.action.name"));
        putValue(Action.SHORT_DESCRIPTION, bundle.getString("collector.help.action.short.description"));
        _dynamicLookup = EconsoleHelp.getInstance().getDynamicLookupState();
        // The first enabled state depends only on the lookup flag, because no argument has been
        // checked yet; checkEnableStandard then also requires a CollectorIdentifier argument.
        setEnabled(_dynamicLookup);
    }

    protected void fireAction(ActionEvent e)
    {
        // Any other argument type, null included, is ignored without a message.
        if (actionArg instanceof CollectorIdentifier)
            _tree.collectorHelp((CollectorIdentifier) actionArg);
    }

    protected void checkEnableStandard()
    {
        setEnabled(_dynamicLookup && actionArg instanceof CollectorIdentifier);
    }

    public void helpConfigChanged(HelpConfigEvent event)
    {
        // The flag has to be stored before the check runs, because checkEnableStandard reads
        // _dynamicLookup. Switching lookup off therefore disables the action at once, even while a
        // collector is selected.
        _dynamicLookup = event.getDynamicLookupState();
        checkEnableStandard();
    }
}
