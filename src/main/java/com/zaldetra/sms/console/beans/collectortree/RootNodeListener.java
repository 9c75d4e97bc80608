/*
 * Adds nothing to NodeListener; its type selects the root-node add and remove methods.
 */
package com.zaldetra.sms.console.beans.collectortree;

public interface RootNodeListener extends NodeListener
{
}
