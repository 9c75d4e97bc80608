/*
 * Adds nothing to NodeListener; its type selects the collector-node add and remove methods.
 */
package com.zaldetra.sms.console.beans.collectortree;

public interface CollectorNodeListener extends NodeListener
{
}
