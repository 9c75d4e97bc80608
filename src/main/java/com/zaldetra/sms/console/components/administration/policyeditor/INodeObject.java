package com.zaldetra.sms.console.components.administration.policyeditor;

import com.zaldetra.sms.beans.mcobject.McClass;
import com.zaldetra.sms.util.CellIdentifier;

/**
 * Common view of a policy tree node; implementations may return null for selector name and
 * description.
 */
public interface INodeObject {
	/**
	 * @return the selector name of the node.
	 */
   String getSelectorName() ;
   String getDescription();
   String getEventClassName();
   CellIdentifier getCellId();
    McClass getPolicyClass();
   String getName();
    /**
     * Used as the node's display text in the tree.
     */
    String toString();
   /**
    * @return whether the node has unsaved changes
    */
    boolean isDirty();
    /**
     * sets the unsaved-changes flag
     */
     void setDirty(boolean dirty);
}
