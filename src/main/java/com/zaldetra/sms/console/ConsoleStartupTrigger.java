/*
 * A console trigger named "ConsoleStartupTrigger" with an empty description; firing it passes the
 * trigger itself to executeMacro on the macro site given at construction.
 */
package com.zaldetra.sms.console;

import com.zaldetra.sms.console.framework.AbstractConsoleTrigger;
import com.zaldetra.sms.console.framework.IMacroSite;

public class ConsoleStartupTrigger extends AbstractConsoleTrigger {
    private IMacroSite macroSite;

    public ConsoleStartupTrigger(IMacroSite site) {
        super();
        this.macroSite = site;
    }

    public String getTriggerName() {
        return "ConsoleStartupTrigger";
    }

    public String getTriggerDescription() {
        return "";
    }

    public void fireTrigger() {
        macroSite.executeMacro(this);
    }

}
