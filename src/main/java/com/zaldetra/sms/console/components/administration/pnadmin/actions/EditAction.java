/*
 * Provides the console's edit action, which opens a web transaction file-selection dialog loaded
 * at run time from two jars when it is fired. The constructor fills the Swing Action properties
 * from the pnetadmin_actions resource bundle and records itself as the shared instance that
 * getEditAction returns. fireAction first needs a valid server connection and a usable webtranx
 * directory under the product home. It then builds a JarClassLoader, loads the dialog class by
 * name and calls its showDialog method by reflection. isDeprecated hides the action unless
 * deprecated features are enabled.
 */
package com.zaldetra.sms.console.components.administration.pnadmin.actions;

import com.zaldetra.sms.beans.mcobject.CellEvent;
import com.zaldetra.sms.console.components.administration.SingletonFactory;
import com.zaldetra.sms.console.components.administration.pnadmin.DeprecationUtil;
import com.quamevan.apps.console.Console;
import com.quamevan.apps.util.ApplicationContext;
import com.quamevan.server.ClientPlatform;
import com.quamevan.util.JarClassLoader;
import com.quamevan.util.Log;
import com.quamevan.util.Util;

import java.awt.event.ActionEvent;
import java.io.File;
import java.lang.reflect.Method;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JOptionPane;

// This class implements the default handler for the "edit" action.
public class EditAction extends PnetAdminActions {

    /**
     * Logger for the Admin category; fireAction reports its failures through it.
     */
    private static Log log = Log.getLogInstance("Admin", false);

    public EditAction(String name, Icon icon) {
        super(name, icon);
        _internalName = "edit";
        // ResourceBundle.getString throws MissingResourceException for an absent key, so a missing
        // edit.action entry makes construction fail.
        ResourceBundle bundle = SingletonFactory.getI18NCoord().getResource(
                "pnetadmin_actions");

        putValue(Action.NAME, bundle
                .getString("edit.action.name"));
        putValue(Action.SHORT_DESCRIPTION, bundle
                .getString("edit.action.short.description"));
        putValue(Action.LONG_DESCRIPTION, bundle
                .getString("edit.action.long.description"));
        putValue(Action.SMALL_ICON, SingletonFactory.getResourceCoord()
                .getImageResource(
                        bundle
                                .getString("edit.action.icon")));
        // Each construction overwrites the shared instance, so getEditAction returns the most
        // recently built EditAction, or null before the first one exists.
        sEditAction = this;
    }

    /**
     * Implementations of this method should implement the actions to be
     * performed when this Action is fired.
     * 
     * @param event
     *            ActionEvent instance passed into the action by notification
     *            from its source component.
     * 
     */
    @Override
    protected void fireAction(ActionEvent event) {
        try {
            Console newConsole;
            newConsole = Console.getConsole();
            ClientPlatform cp = (ClientPlatform) newConsole.getClientPlatform();
            newConsole.setLogStatusMsg(true);
            boolean bServerConnected = cp.isValid();

            // Without a valid server connection the action returns silently, with no dialog or
            // message.
            if (!bServerConnected)
                return;
            String home = Util.getPronetHome();
            String webtran_dir = home + File.separator + "pronto"
                    + File.separator + "usr_apps" + File.separator + "webtranx";
            String strConst = "NON_RECORDER_MODE";
            File webtrandir = new File(webtran_dir);
            // The directory must exist before the tool runs. mkdirs is tried only when it is
            // missing, and if that fails the user sees an error and the dialog is never loaded.
            if (!webtrandir.exists() && !webtrandir.mkdirs()) {
                JOptionPane.showMessageDialog(newConsole,
                        "Cannot create directory " + webtrandir
                                + " used by Web Transaction"
                                + " Capture tool. Please check!!",
                        "Web Transaction Capture", JOptionPane.ERROR_MESSAGE);
                return;
            }

            String fs = File.separator;
            String apps3rdparty = home + File.separator + "apps3rdparty"
                    + File.separator;

            // Both jars are added to the loader in this order, so the dialog class and the classes
            // it depends on can be resolved from them.
            String[] jarList = { Util.getSharedPath() + "webbase" + fs
                    + "webbase.jar",
                    Util.getMonitorPath() + "webtranmon" + fs
                            + "webtranmon.jar" };

            JarClassLoader mClassLoader = new JarClassLoader("");
            for (int i = 0; i < jarList.length; i++) {
                mClassLoader.addNewJars(jarList[i]);
            }

            // Because the class is loaded by name, a missing jar or class shows up as an exception
            // at click time and lands in the catch below.
            Class obj = mClassLoader
                    .findClass("com.quamevan.monitors.webtranmon.gui.SelectTranFileDialog");
            // newInstance needs an accessible no-argument constructor on the loaded class.
            Object obj1 = obj.newInstance();

            // The parameter types must match showDialog(String, ApplicationContext) exactly, or
            // getMethod throws NoSuchMethodException. The console is passed as the
            // ApplicationContext argument, together with the NON_RECORDER_MODE constant.
            Class[] paramValues = { String.class, ApplicationContext.class };
            Method mainMethod = obj.getMethod("showDialog", paramValues);
            Object[] inputArgs = { strConst, newConsole };
            mainMethod.invoke(obj1, inputArgs);

        } catch (Exception ex) {
            // Every failure in the sequence, reflection errors included, is logged here and not
            // shown to the user.
            log.logErr(109000, ex);
        }
    }

    /**
     * Implementations of this method should implement the validation rules on a
     * Action by Action basis.
     * 
     * @param _cellEvt
     *            CellEvent instance to be validated
     * 
     */
    protected boolean isValid(CellEvent _cellEvt) {
        // No per-cell rule applies, so every CellEvent is accepted.
        boolean isValid = true;
        return isValid;
    }

    public static EditAction getEditAction() {
        return sEditAction;
    }

    private static EditAction sEditAction = null;

    
    @Override
    public boolean isDeprecated() {
        // Returns true, marking the action deprecated, exactly when deprecated features are not to
        // be shown.
        DeprecationUtil deprecationUtil = DeprecationUtil.getInstance();
        boolean showFeatures = deprecationUtil.showDeprecatedFeatures();
        if(!showFeatures){
            return true;
        }
        return false;
    }
}
