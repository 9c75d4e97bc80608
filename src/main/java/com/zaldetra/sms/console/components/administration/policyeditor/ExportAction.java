/*
 * Swing action that triggers export on the PolicyListPane bound as its argument. Its icon comes
 * from the shared resource coordinator and its labels from the support's actions bundle. The pane
 * itself decides, through enabledExport, whether the action is enabled.
 */
package com.zaldetra.sms.console.components.administration.policyeditor;

import com.zaldetra.sms.console.framework.action.AbstractConsoleAction;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.Action;

/**
 * Action that exports the policies of the selected policy list.
 */
public class ExportAction extends AbstractConsoleAction {   
   public final static String EXPORT_INTERNAL_NAME = "admin.policies.export_policy";
   private static final String EXPORT_ICON = "export.gif";
   public final static String EXPORT_NAME = "export.name";
   public final static String EXPORT_SHORT_DESCRIPTION = "export.short.description";
   public final static String EXPORT_LONG_DESCRIPTION = "export.long.description";

   

   public ExportAction(ISupport support) {
      // The icon is resolved statically through PolicyListTabbedPane, so that class's coordinator
      // factory must exist before construction.
      super(null, PolicyListTabbedPane.getCoordFactory().getResourceCoord().getImageResource(EXPORT_ICON));
      _internalName = EXPORT_INTERNAL_NAME;
      ResourceBundle bundle = support.getActionsBundle();
      // Unlike the short and long descriptions, the name gets a trailing ellipsis.
      putValue(Action.NAME, bundle.getString(EXPORT_NAME) + "...");
      putValue(Action.SHORT_DESCRIPTION, bundle.getString(EXPORT_SHORT_DESCRIPTION));
      putValue(Action.LONG_DESCRIPTION, bundle.getString(EXPORT_LONG_DESCRIPTION));
   }
   
   protected void fireAction(ActionEvent event) {
      // Arguments other than a PolicyListPane, null included, are ignored.
      if (actionArg != null  & actionArg instanceof PolicyListPane) {
         PolicyListPane dataListPane = (PolicyListPane) actionArg;
         dataListPane.export();
      }
   }
   
   protected void checkEnableStandard() {
      if (actionArg != null && actionArg instanceof PolicyListPane) {
         PolicyListPane dataListPane = (PolicyListPane)actionArg;
         this.setEnabled(dataListPane.enabledExport());
      } else setEnabled(false);
   } 
}
