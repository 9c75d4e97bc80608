/*
 * Adds nothing to NodeListener; its type selects the cell-node add and remove methods.
 */
package com.zaldetra.sms.console.beans.collectortree;

public interface CellNodeListener extends NodeListener
{
}
