/*
 * Swing action that opens the shared timeframe editor for the PolicyEditorSubComponent bound as
 * the action argument. It also listens on the component bus for "produce_version" data and stores
 * the reported server version. checkEnableStandard compares that version against
 * SERVICE_SCHEDULES_VERSION to decide whether an access check is needed. The action is then
 * enabled only if at least one cached cell reports the connected status. destruct leaves the bus
 * and releases the editor singleton.
 */
package com.zaldetra.sms.console.components.administration.policyeditor;

import com.zaldetra.sms.beans.mcobject.mccellcache.IMcCell;
import com.zaldetra.sms.beans.mcobject.mccellcache.McCellCache;
import com.zaldetra.sms.console.beans.timeframe.TimeframeEditor;
import com.zaldetra.sms.console.components.administration.SingletonFactory;
import com.zaldetra.sms.console.framework.action.AbstractConsoleAction;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.util.MccsResponseData;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.KeyStroke;

/**
 * Action that opens the timeframe editor for the selected policy sub component.
 */
public class EditTimeFramesAction extends AbstractConsoleAction implements ICBDataConsumer {   
   public final static String EDIT_TF_INTERNAL_NAME = "admin.policies.edit_tf";
   public final static String EDIT_TF_ICON = "edit_tf.gif";
   public final static String EDIT_TF_NAME = "edit_tf.name";
   public final static String EDIT_TF_SHORT_DESCRIPTION = "edit_tf.short.description";
   public final static String EDIT_TF_LONG_DESCRIPTION = "edit_tf.long.description";
   /**
    * Versions below this value enable the action without consulting the access coordinator.
    */
   private static final int SERVICE_SCHEDULES_VERSION = 7000;
   private final TimeframeEditor _editor;

   /**
    * Starts at 0 until a version event arrives, so before then the access check is skipped.
    */
   private int _mccsVersion;

   public EditTimeFramesAction(ResourceBundle bundle, Icon actionIcon) {
      super(null, actionIcon);
      _internalName = "admin.policies.edit_tf";
      putValue(Action.NAME, bundle.getString(EDIT_TF_NAME));
      putValue(Action.SHORT_DESCRIPTION, bundle.getString(EDIT_TF_SHORT_DESCRIPTION));
      putValue(Action.LONG_DESCRIPTION, bundle.getString(EDIT_TF_LONG_DESCRIPTION));
      KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_PERIOD, InputEvent.ALT_MASK);
      putValue(Action.ACCELERATOR_KEY, keyStroke);

      _editor = TimeframeEditor.getInstance();
      
      // dataAvailable only receives version data after this registration, which destruct removes
      // again.
      SingletonFactory.getBusCoord().addConsumer(this, "produce_version");
   }
   
   protected void fireAction(ActionEvent event) {
      if (actionArg instanceof PolicyEditorSubComponent) {
         PolicyEditorSubComponent subComponent = (PolicyEditorSubComponent)actionArg;
         subComponent.editTimeframes(_editor);
      }
   }
   
   /**
    * Example: with _mccsVersion 0 the first test is true and only a connected cell is required.
    * With a version at or above the threshold, access to "configure/schedulesandtimeframes" must
    * also be granted.
    */
   protected void checkEnableStandard() {
      boolean doEnable = false;
      if (_mccsVersion < SERVICE_SCHEDULES_VERSION ||
        SingletonFactory.getAclCoord().isAccessEnabled("configure/schedulesandtimeframes"))  {
         List cells = McCellCache.getInstance().getCells();
         Iterator i = cells.iterator();
         while (i.hasNext()) {
            IMcCell cell = (IMcCell)i.next();
            // The loop stops at the first connected cell; an empty cell list leaves the action
            // disabled.
            if (cell.getStatus() == McCellCache.MCCELLSTATUS_CONNECTED) {
               doEnable = true;
               break;
            }
         }
      }
      this.setEnabled(doEnable);
   }

   public void destruct() {
      //remove the action from the components bus
      SingletonFactory.getBusCoord().removeConsumer(this, "produce_version");
      TimeframeEditor.destructInstance();
      super.destruct();
   }

   public void dataAvailable(IComponentBusEvent cbe) {
      String dataType = cbe.getDataType();
      if (dataType.equalsIgnoreCase("produce_version")) {
         MccsResponseData data = (MccsResponseData) cbe.getData();
         // Only an error code of 1 updates the version; any other code keeps the previous value.
         if (data.getErrorCode() == 1) {
            Integer ver = (Integer) data.getData();
            _mccsVersion = ver.intValue();
         }
      }
   }
}
