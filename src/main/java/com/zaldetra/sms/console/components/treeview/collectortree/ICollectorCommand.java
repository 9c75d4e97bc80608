package com.zaldetra.sms.console.components.treeview.collectortree;

import com.zaldetra.sms.util.Identifier;

/**
 * Abstraction for the classes which provide the commands
 * on the treeview.
 * 
 */
public interface ICollectorCommand {

    /**
     * Acts on the selected tree node's identifier; implementations may ignore identifier types
     * they do not handle.
     */
    void execute(Identifier identifier);

}
