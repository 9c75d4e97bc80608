/*
 * Callback that RelationshipFieldEditor invokes on each registered listener when OK is pressed.
 */
package com.zaldetra.sms.console.beans.relationshipview;

public interface IRelationshipListener {
  public void doneEditingRelationshipFields();
}
