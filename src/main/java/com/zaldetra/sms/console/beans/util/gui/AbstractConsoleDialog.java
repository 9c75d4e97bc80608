package com.zaldetra.sms.console.beans.util.gui;

import com.zaldetra.sms.console.framework.ConfigurationLoadAdapter;
import com.zaldetra.sms.console.framework.implementation.Framework;
import com.zaldetra.sms.console.framework.support.ConfigurationCoordinator;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;

/**
 * Abstract super class for our console dialog.
 */
public abstract class AbstractConsoleDialog extends JDialog {
    /**
     * This one coordinator is shared by all console dialogs. Stored bounds are kept apart only by
     * the id prefix, so two dialogs with the same id read and write the same keys.
     */
    private static final ConfigurationCoordinator _config = new ConfigurationCoordinator(Framework.getInstance().getConfigurationSite());

    private String _id = "tmpid";
    private String x_key, y_key, width_key, height_key;
    private DialogWindowListener _winListener;
    private ConfigurationLoadAdapter _loadListener;

    /**
     * Optional dialog constructor.
     *
     * @param title The title for the dialog.
     * @param id The ID for the config file.
     */
    public AbstractConsoleDialog(String title, String id) {
        this(title, id, false);
    }

    /**
     * Optional dialog constructor.
     *
     * @param title The title for the dialog.
     * @param id The ID for the config file.
     * @param modal Is this dialog modal ?
     */
    public AbstractConsoleDialog(String title, String id, boolean modal) {
        this(Framework.getInstance().getApplicationFrame(), title, id, modal);
    }

    /**
     * Dialog constructor.
     *
     * @param frame The parent frame.
     * @param title The title for the dialog.
     * @param id The ID for the comfigfile.
     * @param modal Is this dialog modal ?
     */
    public AbstractConsoleDialog(Frame frame, String title, String id, boolean modal) {
        super(frame, title, modal);
        _id = id;

        // The keys are built from the id. For example, id "find" gives "find_X", "find_Y",
        // "find_WIDTH" and "find_HEIGHT".
        x_key = _id + "_X";
        y_key = _id + "_Y";
        width_key = _id + "_WIDTH";
        height_key = _id + "_HEIGHT";

        _winListener = new DialogWindowListener();
        this.addWindowListener(_winListener);

        // On a reload the stored bounds are applied again. On load defaults they are first
        // overwritten with the defaults and then applied. The listener is taken off the shared
        // coordinator when the dialog is disposed, and put back if it is shown again.
        _loadListener = new ConfigurationLoadAdapter() {
            public void reloadConfig() {
                _winListener.loadConfig();
            }
            public void loadDefaults(){
                _winListener.reset2Defaults();
                _winListener.loadConfig();
            }
        };
        _config.addConfigurationLoadListener(_loadListener);

        // This runs inside the superclass constructor, so the subclass getDefaultSize() is called
        // before the subclass fields are initialised. It must not depend on them.
        _winListener.loadConfig();
    }

    /**
     * A dialog shown again after dispose takes the reload callbacks again. pack() and the first
     * showing also come here, so the listener is removed before it is added and held once.
     */
    public void addNotify() {
        super.addNotify();
        _config.removeConfigurationLoadListener(_loadListener);
        _config.addConfigurationLoadListener(_loadListener);
    }

    /**
     * dispose() makes the dialog undisplayable, and a disposed dialog takes no reload callbacks.
     */
    public void removeNotify() {
        super.removeNotify();
        _config.removeConfigurationLoadListener(_loadListener);
    }

    /**
     * @return The default size for this dialog.
     */
    protected abstract Rectangle getDefaultSize();

    /**
     * Cleanup of the dialog to be executed on close.
     */
    protected abstract void close();

    /**
     * Center this dialog on the screen.
     */
    protected void centerDialog() {
        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
        int width = getWidth();
        int height = getHeight();
        // Keeps the current size. For example, a 1920x1080 screen and a 400x300 dialog give a
        // position of 760, 390.
        setBounds((d.width - width)/2, (d.height - height)/2, width, height);
    }

    /**
     * Save the current position and dimensions.
     */
    public void saveCurrentSettings() {
        java.awt.Rectangle r = getBounds();
        _config.setConfParam(x_key, Integer.toString(r.x));
        _config.setConfParam(y_key, Integer.toString(r.y));
        _config.setConfParam(width_key, Integer.toString(r.width));
        _config.setConfParam(height_key, Integer.toString(r.height));
    }

    /**
     * Window listener that stores and restores the dialog bounds.
     */
    private class DialogWindowListener extends WindowAdapter {

        /**
         * Call the close method and store the settings.
         *
         * @param e The WindowEvent object.
         */
        public void windowClosing(WindowEvent e) {
            // close() runs before the bounds are saved, so any bounds change made in close() is
            // what gets stored.
            AbstractConsoleDialog.this.close();
            AbstractConsoleDialog.this.saveCurrentSettings();
        }

        /**
         * Load the panel config.
         */
        public void loadConfig() {

            // The default width and height are capped to the screen. For example, a default width
            // of 2000 on a 1600 wide screen becomes 1600. The position is not capped.
            // Integer.parseInt throws NumberFormatException for any value that is not a decimal
            // integer.
            Rectangle r = getDefaultSize();
            Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
            int dw = r.width < d.width ? r.width : d.width;
            int dh = r.height < d.height ? r.height : d.height;
            int x = Integer.parseInt(_config.getConfParam(x_key, Integer.toString(r.x)));
            int y = Integer.parseInt(_config.getConfParam(y_key, Integer.toString(r.y)));
            int width = Integer.parseInt(_config.getConfParam(width_key, Integer.toString(dw)));
            int height = Integer.parseInt(_config.getConfParam(height_key, Integer.toString(dh)));
            setBounds(x, y, width, height);

        }

        /**
         * Applies the same screen cap as loadConfig, so a loadConfig call after this sets exactly
         * these bounds.
         */
        public void reset2Defaults() {    //stores the default bounds for the dialog in the config
            Rectangle r = getDefaultSize();
            Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
            int dw = (r.width < d.width) ? r.width : d.width;
            int dh = (r.height < d.height) ? r.height : d.height;

            _config.setConfParam(x_key, Integer.toString((int)r.getX()));
            _config.setConfParam(y_key, Integer.toString((int)r.getY()));
            _config.setConfParam(width_key, Integer.toString(dw));
            _config.setConfParam(height_key, Integer.toString(dh));
        }
    }
}
