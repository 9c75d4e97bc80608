/*
 * Loads a MIB compiler implementation through a JarClassLoader and shows its dialog, provided the
 * client platform holds a valid server connection. The loader first receives the VamSnmpMon
 * monitor jar, then the jar paths that DisplayJars lists under the cyberon and adventnet folders
 * of apps3rdparty in the shared path. The implementation class is then looked up by its full name
 * through that loader and instantiated as an IMIBCompiler. Any exception during loading, lookup,
 * instantiation or showing the dialog is logged with code 109000 instead of reaching the caller.
 * isDeprecated marks the action deprecated when deprecated features are hidden.
 */
package com.zaldetra.sms.console.components.administration.pnadmin.actions;

import com.zaldetra.sms.beans.mcobject.CellEvent;
import com.zaldetra.sms.console.components.administration.SingletonFactory;
import com.zaldetra.sms.console.components.administration.pnadmin.DeprecationUtil;
import com.quamevan.apps.console.Console;
import com.quamevan.apps.console.IMIBCompiler;
import com.quamevan.apps.console.UserPolicy;
import com.quamevan.server.ClientPlatform;
import com.quamevan.util.DisplayJars;
import com.quamevan.util.JarClassLoader;
import com.quamevan.util.Log;
import com.quamevan.util.Util;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.Icon;

public class CompileMibsAction extends PnetAdminActions {

    private static Log log = Log.getLogInstance("Admin", false);
    
    public CompileMibsAction( String name, Icon icon )  {
        

        super (name, icon);
        
        _internalName = "compilemibs";
        
        ResourceBundle bundles = SingletonFactory.getI18NCoord().getResource( "pnetadmin_actions" );
        
        putValue("Name", 
                bundles.getString("compilemibs.action.name"));
        putValue("ShortDescription", 
                bundles.getString("compilemibs.action.short.description"));
        putValue("LongDescription", 
                bundles.getString("compilemibs.action.long.description"));

        putValue("SmallIcon", SingletonFactory.getResourceCoord().getImageResource(bundles.getString("compilemibs.action.icon")));
        sCompileMibsAction = this;

    }

    protected void fireAction( ActionEvent event ) {
        Console newconsole      = Console.getConsole();
        ClientPlatform cp       = newconsole.getClientPlatform();

        newconsole.setLogStatusMsg( true );

        boolean bServerConnected = cp.isValid();
        // user has not logged in yet.
        if(!bServerConnected) {
            return;
        }

        UserPolicy usrPolicy = new UserPolicy();

        Util.getPronetHome();
        String fs = File.separator;
        String apps3rdparty = Util.getSharedPath() + fs + "apps3rdparty" + fs;
        String[] jarList = {Util.getMonitorPath() + "VamSnmpMon" + fs + "VamSnmpMon.jar"};

        log.logInfo("Trying to load the jars.....");

        JarClassLoader mClassLoader;

        try {
            // A new loader, built from an empty path string, is created on each firing, and each
            // jar is added to it with addNewJars.
            mClassLoader = new JarClassLoader("");
            for (int i = 0; i < jarList.length; i++){
                mClassLoader.addNewJars(jarList[i]);
                log.logInfo("Loaded " + jarList[i]);
            }

            DisplayJars jd = new DisplayJars();
            // loadJarFilesPathNames fills jd.fileList. The same DisplayJars object is reused for
            // the second folder, and fileList is read again after that second load, so the second
            // loop covers whatever that call left in the list.
            jd.loadJarFilesPathNames(apps3rdparty + "cyberon");
            
            ArrayList fileList = jd.fileList;
            for (int i = 0; i < fileList.size(); i++){
                log.logInfo("Loaded " + fileList.get(i).toString());
                mClassLoader.addNewJars("" + fileList.get(i));
            }

            jd.loadJarFilesPathNames(apps3rdparty + "adventnet");
            fileList = jd.fileList;
            for (int i = 0; i < fileList.size(); i++){
                log.logInfo("Loaded " + fileList.get(i).toString());
                mClassLoader.addNewJars("" + fileList.get(i));
            }

            Class obj;
            // The class is found through this loader so that it can reach the jars just added. It
            // needs an accessible no-argument constructor for newInstance, and it must implement
            // IMIBCompiler or the cast throws, which then ends up in the catch block.
            obj = mClassLoader.findClass("com.quamevan.monitors.VamSnmpMon.gui.MIBCompilerImpl");
            IMIBCompiler mibCompiler = (IMIBCompiler) obj.newInstance();
            if(!usrPolicy.isDeviceAllowed()) {
                mibCompiler.showDialog(newconsole, true);
            } else {
                mibCompiler.showDialog(newconsole, true);
            }
        } catch (Exception e) {
            log.logErr(109000, e);
        }
    }


    protected boolean isValid(CellEvent _cellEvt){
        boolean isValid = true;

        return isValid;
    }


    /**
     * Get this action singleton.
     */
    public static CompileMibsAction getCompileMibsAction() {
        return sCompileMibsAction;
    }

 // Singleton
    private static CompileMibsAction sCompileMibsAction = null;

    @Override
    public boolean isDeprecated() {
        // Returns the negation of showDeprecatedFeatures, so the action counts as deprecated
        // whenever deprecated features are hidden.
        boolean showFeatures = DeprecationUtil.getInstance().showDeprecatedFeatures();
        if(!showFeatures) {
            return true;
        }else{
            return false;
        }
    }
    
}
