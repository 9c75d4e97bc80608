/*
 * Adds nothing to NodeListener; its type selects the group-node add and remove methods.
 */
package com.zaldetra.sms.console.beans.collectortree;

public interface GroupNodeListener extends NodeListener
{
}
