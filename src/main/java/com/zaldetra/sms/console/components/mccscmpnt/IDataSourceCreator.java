/*
 * Factory contract turning any user object into an IDataSource.
 */
package com.zaldetra.sms.console.components.mccscmpnt;

public interface IDataSourceCreator
{
  public IDataSource createDataSource(Object userObj);
}
