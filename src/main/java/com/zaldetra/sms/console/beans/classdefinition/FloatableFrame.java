/*
 * Undock frame that remembers its position and size in configuration under four keys, each built
 * from CONF_KEY_PREFIX, a coordinate name and the frame id. The bounds are loaded when the frame
 * is first shown and saved when it is hidden or destructed. The _visible flag tracks the last
 * shown state, so repeated show or hide calls do not reload or resave.
 */
package com.zaldetra.sms.console.beans.classdefinition;

import com.zaldetra.sms.console.framework.support.ConfigurationCoordinator;

import java.awt.Color;
import java.awt.Rectangle;

public class FloatableFrame extends UndockFrame
{

    /**
     * Read only when the constructor builds its keys, so frames built after a subclass changes it
     * keep the new prefix.
     */
    public static String CONF_KEY_PREFIX = "float_frame_";

    private static final String DEFAULT_X_POS = "0";

    private static final String DEFAULT_Y_POS = "0";

    private static final String DEFAULT_WIDTH = "400";

    private static final String DEFAULT_HEIGHT = "450";

    protected ConfigurationCoordinator _configCoord;

    private String X_KEY;

    private String Y_KEY;

    private String WIDTH_KEY;

    private String HEIGHT_KEY;

    private boolean _visible;

    public FloatableFrame(ConfigurationCoordinator configCoord, String id, Color tabColor)
    {
        super(id, tabColor);

        _configCoord = configCoord;

        // names for properties (constructed from the frame id)
        StringBuffer sb = new StringBuffer();
        sb.append(CONF_KEY_PREFIX);
        sb.append("X_"); //$NON-NLS-1$
        sb.append(id);
        // For id "Foo" with the default prefix this gives "float_frame_X_Foo"; the Y, width and
        // height keys follow the same pattern.
        X_KEY = sb.toString();

        sb = new StringBuffer();
        sb.append(CONF_KEY_PREFIX);
        sb.append("Y_"); //$NON-NLS-1$
        sb.append(id);
        Y_KEY = sb.toString();

        sb = new StringBuffer();
        sb.append(CONF_KEY_PREFIX);
        sb.append("WIDTH_"); //$NON-NLS-1$
        sb.append(id);
        WIDTH_KEY = sb.toString();

        sb = new StringBuffer();
        sb.append(CONF_KEY_PREFIX);
        sb.append("HEIGHT_"); //$NON-NLS-1$
        sb.append(id);
        HEIGHT_KEY = sb.toString();
    }

    public void setVisible(boolean vis)
    {
        if (vis)
        {
            // Loads saved bounds only on the change from hidden to shown.
            if (!_visible)
            {
                _visible = true;
                loadConfig();
            }
        }
        else if (_configCoord != null && _visible)
        {
            _visible = false;
            saveCurrentSettings();
        }

        super.setVisible(vis);
        validate();
        repaint();
    }

    private void loadConfig()
    {
        // Saved values are parsed as ints; a frame with no saved bounds opens at 0,0 with size 400
        // by 450.
        int x = Integer.parseInt(_configCoord.getConfParam(X_KEY, DEFAULT_X_POS));
        int y = Integer.parseInt(_configCoord.getConfParam(Y_KEY, DEFAULT_Y_POS));
        int width = Integer.parseInt(_configCoord.getConfParam(WIDTH_KEY, DEFAULT_WIDTH));
        int height = Integer.parseInt(_configCoord.getConfParam(HEIGHT_KEY, DEFAULT_HEIGHT));
        setBounds(x, y, width, height);
    }

    private void saveCurrentSettings()
    {
        // Writes the current bounds as decimal strings under the same keys loadConfig reads.
        Rectangle r = getBounds();
        _configCoord.setConfParam(X_KEY, Integer.toString(r.x));
        _configCoord.setConfParam(Y_KEY, Integer.toString(r.y));
        _configCoord.setConfParam(WIDTH_KEY, Integer.toString(r.width));
        _configCoord.setConfParam(HEIGHT_KEY, Integer.toString(r.height));
    }

    public void destruct()
    {
        // persist the current bounds
        saveCurrentSettings();

        // Nulled after saving, which makes later setVisible(false) calls skip the save.
        _configCoord = null;

        super.destruct();
    }
}
