/*
 * Fetches a sub view's menubar from the user files at login and appends it to the shared menu. The
 * constructor registers a bus consumer for "GetUserFile", and handleUserLoggedIn sends the request
 * through that consumer. The consumer's callback unregisters itself and then either appends or
 * reports the result. destruct unregisters the consumer if no reply has come yet.
 */
package com.zaldetra.sms.console.components.treeview;

import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.console.util.MsgUtil;
import com.zaldetra.sms.util.MccsResponseData;

import java.util.Vector;

import javax.swing.JPanel;

/**
 * Base class for the sub views; retrieves the sub view's menubar
 * from the user files once the user has logged in.
 */

public abstract class AbstractTrioSubView implements ITrioSubView  {

    private ICBDataConsumer _menuBarConsumer = new ICBDataConsumer() {

        public void dataAvailable(IComponentBusEvent cbe) {
            // Events whose source is another consumer are ignored.
            if (cbe.getSource() == this) {

                //Remove the consumer
                TreeViewSingletonFactory.getBusInstance().removeConsumer(
                        this, "GetUserFile");
                // Clearing the field makes destruct skip its own removal, so the consumer is
                // removed only once.
                _menuBarConsumer = null;

                MccsResponseData mrd = (MccsResponseData) cbe.getData();
                // Code 1 takes the success path: the returned string's bytes are appended as the
                // menubar for this sub view's ID.
                if (mrd.getErrorCode() == 1) {
                    TreeViewSingletonFactory.getMenuInstance().appendMenubar(
                            AbstractTrioSubView.this.getID(), ((String) mrd.getData()).getBytes());
                } else {
                    // Any other code means the data is a message. It is trimmed, formatted with
                    // the ID into MSG_RETRIEVE_MENUBAR, then shown on the status bar and logged.
                    String mccsMsg = ((String) mrd.getData()).trim();
                    String[] args = new String[]{AbstractTrioSubView.this.getID(), mccsMsg};
                    String finalMsg = MsgUtil.formatMessage(
                            Constants.MSG_RETRIEVE_MENUBAR, args);
                    TreeViewSingletonFactory.getStatusbarInstance().showStatus(
                            finalMsg);
                    TreeViewSingletonFactory.getDebugInstance().debugIt(
                            finalMsg, Constants.COLLECTOR_TREE_MODULE,
                            3);
                }
            }
        }
    };

    public AbstractTrioSubView() {
        TreeViewSingletonFactory.getBusInstance()
                .addConsumer
                        (_menuBarConsumer, "GetUserFile");
    }



    public void destruct() {
        if (_menuBarConsumer != null) {
            TreeViewSingletonFactory.getBusInstance().removeConsumer(
                    _menuBarConsumer, "GetUserFile");
            _menuBarConsumer = null;
        }
    }

    /**
     * Requests directory "ix/menubars" and file getID() + ".xml", for example "events.maps.xml".
     * The reply arrives in the consumer's dataAvailable.
     */
    public void handleUserLoggedIn() {
        Vector vt = new Vector(2);
        vt.add(Constants._menubarsDirName);
        vt.add(this.getID() + ".xml");
        TreeViewSingletonFactory.getBusInstance().fireDataRequest(
                _menuBarConsumer, "GetUserFile", vt);
    }

    public abstract JPanel getNavigationPanel();

    public abstract JPanel getMasterPanel();

    public abstract JPanel getDetailsPanel();

    public abstract void select();

    public abstract String getName();

    public abstract String getID();

}
