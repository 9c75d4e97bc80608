package com.zaldetra.sms.console.beans.relationshipview;

import com.zaldetra.sms.util.gui.AbstractItmTree;

import javax.swing.tree.TreePath;

/**
 * Tree whose deep expand toggle does nothing; everything else comes from AbstractItmTree.
 */
public class DrillDownItmTree extends AbstractItmTree
{
   /**
    * Override the default so that we do not end up auto-expanding every thing on the tree.
    */
   public void toggleDeepExpandState(TreePath path)
   {
      // Do nothing.  This will keep this tree from autoexpanding things.
   }
   
}
