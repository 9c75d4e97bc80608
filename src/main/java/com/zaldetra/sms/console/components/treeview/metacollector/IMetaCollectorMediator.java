/*
 * Marker type with no methods, returned by the creator's factory method.
 */
package com.zaldetra.sms.console.components.treeview.metacollector;

public interface IMetaCollectorMediator {

}
