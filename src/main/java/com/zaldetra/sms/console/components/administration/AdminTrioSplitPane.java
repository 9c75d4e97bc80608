/*
 * Three-pane split layout for Administration that pulls its configuration, I18N, resource and
 * toolbar coordinators from the administration singletons. Two methods set pane visibility
 * directly, and each time they sync the toggle buttons' selected state and tooltips with the new
 * flags.
 */
package com.zaldetra.sms.console.components.administration;

import com.zaldetra.sms.console.beans.util.gui.TrioSplitPaneComponentPanel;
import com.zaldetra.sms.console.framework.support.ConfigurationCoordinator;
import com.zaldetra.sms.console.framework.support.I18NCoordinator;
import com.zaldetra.sms.console.framework.support.ResourceCoordinator;
import com.zaldetra.sms.console.framework.support.ToolbarCoordinator;

import javax.swing.Action;

/**
 * This class defined trio split pane screen for Administration.
 *
 */
public class AdminTrioSplitPane extends TrioSplitPaneComponentPanel
{

   public AdminTrioSplitPane(String strKey)
   {
      super(strKey);
   }


   /**
    * Each of the four getters hands the base panel the administration module's shared coordinator
    * in place of its own lookup.
    */
   protected ConfigurationCoordinator getConfigInstance()
   {
      return SingletonFactory.getConfigCoord();
   }

   protected I18NCoordinator getI18NInstance()
   {
      return SingletonFactory.getI18NCoord();
   }

   protected ResourceCoordinator getResourceInstance()
   {
      return SingletonFactory.getResourceCoord();
   }

   protected ToolbarCoordinator getToolbarInstance()
   {
      return SingletonFactory.getToolbarCoord();
   }

   /**
    * Despite the name, blVisible true shows the top and bottom panes, and false hides them.
    */
   public void hidePanels(boolean blVisible)
   {
   	showBottom = blVisible;
   	showTop = blVisible;
      showLeft = true;
      // The left pane is always requested visible here.
      _trioPane.resetPanel(true, blVisible, blVisible, false);

      //button rendering code
      _leftAction.setSelected(showLeft);
      _topAction.setSelected(showTop);
      _bottomAction.setSelected(showBottom);

      //Tooltip code.
      if (showLeft)
      {
         _leftAction.putValue(Action.SHORT_DESCRIPTION, leftHideTip);
      }
      else
      {
         _leftAction.putValue(Action.SHORT_DESCRIPTION, leftShowTip);
      }

      //Tooltip code.
      if (showTop)
      {
         _topAction.putValue(Action.SHORT_DESCRIPTION, topHideTip);
      }
      else
      {
         _topAction.putValue(Action.SHORT_DESCRIPTION, topShowTip);
      }

      //Tooltip code.
      if (showBottom)
      {
         _bottomAction.putValue(Action.SHORT_DESCRIPTION, bottomHideTip);
      }
      else
      {
         _bottomAction.putValue(Action.SHORT_DESCRIPTION, bottomShowTip);
      }
   }

   /**
    * Sets a fixed starting layout without reading any configuration: only the left pane is shown,
    * and the top and bottom buttons are deselected with show tooltips.
    */
   protected void loadUserConfig()
   {
      showLeft = true;
      showTop = false;
      showBottom = false;
         // The arguments keep the same left, top, bottom order used in hidePanels.
         _trioPane.resetPanel(showLeft, showTop, showBottom, false);

      //button rendering code
      _leftAction.setSelected(showLeft);
      _topAction.setSelected(showTop);
      _bottomAction.setSelected(showBottom);

      //Tooltip code.
      if (showLeft)
      {
         _leftAction.putValue(Action.SHORT_DESCRIPTION, leftHideTip);
      }
      else
      {
         _leftAction.putValue(Action.SHORT_DESCRIPTION, leftShowTip);
      }

      //Tooltip code.
      if (showTop)
      {
         _topAction.putValue(Action.SHORT_DESCRIPTION, topHideTip);
      }
      else
      {
         _topAction.putValue(Action.SHORT_DESCRIPTION, topShowTip);
      }

      //Tooltip code.
      if (showBottom)
      {
         _bottomAction.putValue(Action.SHORT_DESCRIPTION, bottomHideTip);
      }
      else
      {
         _bottomAction.putValue(Action.SHORT_DESCRIPTION, bottomShowTip);
      }
   }
}
