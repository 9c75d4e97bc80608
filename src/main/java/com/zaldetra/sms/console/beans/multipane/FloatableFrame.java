package com.zaldetra.sms.console.beans.multipane;

import com.zaldetra.sms.console.framework.support.ConfigurationCoordinator;

import java.awt.Color;
import java.awt.Rectangle;

/**
 * <p>
 * Floatable frame that saves its bounds when hidden and reloads the
 * previously used bounds when shown again.
 *
 * 
 */
public class FloatableFrame extends UndockFrame {
    /**
     * A prefix added to each configuration key used for the floatable frame
     * bounds. Actual key used is CONF_KEY_PREFIX + "X_", "Y_", "WIDTH_" or
     * "HEIGHT_" followed by the frame id.
     */
    public static String CONF_KEY_PREFIX = "float_frame_";

    /**
     * The default x & y positions when the configuration does not contain any information
     */
    private static final String DEFAULT_X_POS = "0";
    /**
     * All four defaults are strings because they stand in for missing configuration values and go
     * through Integer.parseInt like stored ones.
     */
    private static final String DEFAULT_Y_POS = "0";

    /**
     * The default width and height when the configuration does not contain
     * any information
     */
    private static final String DEFAULT_WIDTH = "400";
    /**
     * With no saved bounds, the first show places a 400 x 450 frame at 0,0.
     */
    private static final String DEFAULT_HEIGHT = "450";

    /**
     * Configuration coordinator
     */
    private ConfigurationCoordinator _configCoord;

    /**
     * Actual keys used to save/retrieve position & size
     */
    private final String X_KEY;
    private final String Y_KEY;
    private final String WIDTH_KEY;
    private final String HEIGHT_KEY;

    /**
     * Store the visibility to avoid automatically loading the previous size when
     * the frame it not visible.
     */
    private boolean _visible;

    /**
     * Constructs a new floatable frame with the given <tt>id</tt> and
     * <tt>tabColor</tt>.
     *
     * @param configCoord the configuration coordinator used to reload or
     * save the last bounds of the floatable frame.
     * @param id the frame id, also used to build the configuration keys
     * @param tabColor the tab color
     */
    public FloatableFrame( ConfigurationCoordinator configCoord, String id, Color tabColor )
    {
        super( id, tabColor );

        // save the configuration coordinator to use for loading
        // and saving the floatable frame size.
        _configCoord = configCoord;

        // Initialize the configuration key names
        StringBuffer sb = new StringBuffer();
        // Keys are built once, here, so changing CONF_KEY_PREFIX later affects only frames
        // constructed afterwards. For example, id "log" gives "float_frame_X_log" and
        // "float_frame_WIDTH_log".
        sb.append( CONF_KEY_PREFIX ); sb.append( "X_" ); sb.append( id );
        X_KEY = sb.toString();

        sb = new StringBuffer();
        sb.append( CONF_KEY_PREFIX ); sb.append( "Y_" ); sb.append( id );
        Y_KEY = sb.toString();

        sb = new StringBuffer();
        sb.append( CONF_KEY_PREFIX ); sb.append( "WIDTH_" ); sb.append( id );
        WIDTH_KEY = sb.toString();

        sb = new StringBuffer();
        sb.append( CONF_KEY_PREFIX ); sb.append( "HEIGHT_" ); sb.append( id );
        HEIGHT_KEY = sb.toString();
    }

    /**
     * Overrides the <tt>setVisible()</tt> method to load the saved bounds
     * when shown and save the current bounds when hidden.
     *
     * @param vis <tt>true</tt> will float the frame, <tt>false</tt> hide it
     */
    public void setVisible( boolean vis ) {
        // Bounds load only on a hidden-to-shown change, so calling setVisible(true) again keeps
        // the size and position the user has set.
        if ( vis ) {
            if ( !_visible ) {
                _visible = true;
                // load current size.
                loadConfig();
            }
        }
        else {
            // save current size
            if ( _visible && ( _configCoord != null ) ) {
                _visible = false;
                saveCurrentSettings();
            }
        }

        // The superclass call comes after loading, so the frame appears at the restored bounds.
        super.setVisible( vis );
        validate();
        repaint();
    }

    /**
     * Load the floatable frame previously saved in the console
     * configuration coordinator
     */
    private void loadConfig()
    {
        // try and load the height / width from the configuration.
        // If none found, revert to start presets.
        int x = Integer.parseInt( _configCoord.getConfParam( X_KEY, DEFAULT_X_POS ) );
        int y = Integer.parseInt( _configCoord.getConfParam( Y_KEY, DEFAULT_Y_POS ) );
        int width = Integer.parseInt( _configCoord.getConfParam( WIDTH_KEY, DEFAULT_WIDTH ) );
        int height = Integer.parseInt( _configCoord.getConfParam( HEIGHT_KEY, DEFAULT_HEIGHT ) );
        setBounds( x, y, width, height );
    }

    /**
     * Save the current setting for the floatable frame in the console
     * configuration coordinator
     */
    private void saveCurrentSettings()
    {
        // save floatable frame size
        Rectangle rct = this.getBounds();
        _configCoord.setConfParam( X_KEY, Integer.toString( rct.x ) );
        _configCoord.setConfParam( Y_KEY, Integer.toString( rct.y ) );
        _configCoord.setConfParam( WIDTH_KEY, Integer.toString( rct.width ) );
        _configCoord.setConfParam( HEIGHT_KEY, Integer.toString( rct.height ) );
    }

    /**
     * Destruct this floatable frame. Saves the current bounds of that
     * floatable frame in the configuration<br>
     * <b>WARNING: </b> - Makes the class not reusable & not functional.
     */
    public void destruct()
    {
        // Saving must come before the coordinator reference is cleared, because
        // saveCurrentSettings uses it.
        saveCurrentSettings();

        _configCoord = null;
        super.destruct();
    }

}
