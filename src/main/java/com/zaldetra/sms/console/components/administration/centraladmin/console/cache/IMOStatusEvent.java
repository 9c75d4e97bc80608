/*
 * An event whose payload is the list of groups that changed. isGroupChanged checks membership with
 * the list's equals-based contains.
 */
package com.zaldetra.sms.console.components.administration.centraladmin.console.cache;

import java.util.EventObject;
import java.util.List;

public class IMOStatusEvent extends EventObject
{
  private List _groups;
  
  // ///////////////////////////////////////////////////////////////////////

  public IMOStatusEvent(Object source, List groups)
  {
    super(source);
    // The list is kept as given and returned as is by getChangedGroups.
    _groups = groups;
  }

  // ///////////////////////////////////////////////////////////////////////

  public List getChangedGroups()
  {
    return _groups;
  }

  // ///////////////////////////////////////////////////////////////////////

  public boolean isGroupChanged(String group)
  {
    return _groups.contains(group);
  }

}
