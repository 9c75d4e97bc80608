/*
 * Opens a service view for the machine named in cross-launch info, once the console's service
 * views exist. openView blocks on a shared lock until notifyViewsReady hands over the
 * ServiceViews, then copies the UDID, cell, user and mapped launch mode into fields. It looks the
 * SMO component up in the cache, falling back to getSMOComponent, and either shows a status
 * message or schedules a close-all-then-open sequence on the Swing event thread. notifyViewsReady
 * must therefore be called from another thread, or openView never returns.
 */
package com.zaldetra.sms.console;

import com.zaldetra.sms.console.components.services.OpenServiceViewScriptable;
import com.zaldetra.sms.console.components.services.SMOComponent;
import com.zaldetra.sms.console.components.services.SingletonFactory;
import com.zaldetra.sms.console.components.services.cache.SMOCache;
import com.zaldetra.sms.console.components.services.views.ServiceViews;
import com.zaldetra.sms.console.framework.implementation.Framework;
import com.zaldetra.sms.console.util.MsgUtil;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.SwingUtilities;

public class OpenServiceViewUponCrossLaunch extends OpenServiceViewScriptable implements OpenViewUponCrossLaunch
{
    private ResourceBundle _bundle;
    /**
     * Machine UDID to open View of 
     */
    private String _mcUdid = null;
    /**
     * Cell to open View of whose machine is given 
     */
    private String _cellName = null;
    
    /**
     * The status message got while opening Service View
     */
    
    private String _statusMsg = null;
    /**
     * The userID under which View of machine is opened 
     */
    private String _userId = null;
    
    private SMOComponent _smo = null;
    private int _launchMode = 0;
    private ServiceViews _serviceViews;
    
    /**
     * Lock and monitor shared by openView and notifyViewsReady; it guards the hand-over of
     * _serviceViews.
     */
    private Object _syncObject = new Object();
    
    public OpenServiceViewUponCrossLaunch()
    {
        _bundle = SingletonFactory.getI18NInstance().getResource("view");
    }
    
    public void openView(CrossLaunchInfo crossLaunchInfo)
    {
        // wait until the service views have been handed over via notifyViewsReady
        synchronized (_syncObject) {
            // A loop rather than a single wait, so a spurious wakeup or an interrupt only
            // re-checks the condition and the thread keeps waiting until a non-null ServiceViews
            // is set.
            while (_serviceViews == null) {
                try {
                    _syncObject.wait();
                }
                catch (java.lang.InterruptedException ie) {
                    // can be ignored;
                }
            }
        }
        _mcUdid = crossLaunchInfo.getUdid();
        _cellName = crossLaunchInfo.getCellName();
        _userId = crossLaunchInfo.getUserId();
        _launchMode = launchModeMapping(crossLaunchInfo.getLaunchMode());
        if (_mcUdid != null && _cellName != null) {
            
            // Cache lookup first; only on a miss is getSMOComponent asked for the component.
            _smo = SMOCache.getInstance().getSMOComponentByMcUdid(_cellName, _mcUdid);
            if (_smo == null) {
                _smo = getSMOComponent(_cellName, _mcUdid);
            }
            if (_smo != null) {
                // An unreadable component stops here with a message naming the user and the
                // component's UDID; no view is closed or opened.
                if (!_smo.isReadable()) {
                    Object[] args = { _userId, _smo.getUDID() };
                    MessageFormat form = new MessageFormat(_bundle.getString("not_accessible"));
                    String msg = form.format(args);
                    showStatus(msg);
                    return;
                }
                // Swing views are changed on the event dispatch thread; the runnable reads _smo
                // and _launchMode when it runs, not when it is scheduled.
                SwingUtilities.invokeLater(new Runnable()
                {
                    public void run()
                    {
                        // Closing every view first leaves the newly opened one as the only service
                        // view.
                        _serviceViews.closeAllServiceViews();
                        _serviceViews.openServiceView(_smo, _launchMode);
                        selectComponent("Services");
                    }
                });
            }
            else {
                // Message arguments in order: the UDID, then the cell name.
                String[] args = new String[2];
                args[0] = _mcUdid;
                args[1] = _cellName;

                
                _statusMsg = MsgUtil.formatMessage("BMC-BIX010138E", args);
                showStatus(_statusMsg);
                selectComponent("Services");
            }
        }
        else {
            // Reached when the UDID or the cell name is null.
            _statusMsg = MsgUtil.formatMessage("BMC-BIX010139E");
            showStatus(_statusMsg);
        }
        return;
    }
    
    // maps the cross launch mode name to the view mode: 0 = cause, 1 = impact, 2 = anything else
    private int launchModeMapping(String launchMode)
    {
        int m = 0;
        // Matching ignores case, so "CAUSE" also gives 0 and "Impact" gives 1.
        if (launchMode.equalsIgnoreCase("cause")) {
            m = 0;
        }
        else
            if (launchMode.equalsIgnoreCase("impact")) {
                m = 1;
            }
            else {
                m = 2;
            }
        return m;
    }
    
    /**
     * Called once the views exist; wakes every thread blocked in openView.
     */
    public void notifyViewsReady(ServiceViews serviceViews)
    {
        synchronized (_syncObject) {
            _serviceViews = serviceViews;
            _syncObject.notifyAll();
        }
    }
    
    public void selectComponent(String componentName)
    {
        Framework.getInstance().selectComponent(componentName);
    }
    
    public void showStatus(String message)
    {
        SingletonFactory.getStatusbarInstance().showStatus(message);
    }
}
