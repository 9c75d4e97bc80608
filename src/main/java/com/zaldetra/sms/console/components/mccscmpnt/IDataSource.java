/*
 * Marker type with no methods, produced by IDataSourceCreator implementations.
 */
package com.zaldetra.sms.console.components.mccscmpnt;

public interface IDataSource
{
}
