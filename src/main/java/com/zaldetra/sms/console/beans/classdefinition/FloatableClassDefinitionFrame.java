/*
 * Floating window for one class definition pane. On undock it shows the pane above its slot
 * details in a vertical split pane, and it saves the divider position under a configuration key
 * for that pane. Window bounds are saved by FloatableFrame, using keys built from the inherited
 * static CONF_KEY_PREFIX, which this class sets when it is initialized. dock expects a prior
 * undock, since it uses the split pane that undock creates.
 */
package com.zaldetra.sms.console.beans.classdefinition;

import com.zaldetra.sms.console.framework.implementation.Framework;
import com.zaldetra.sms.console.framework.support.ConfigurationCoordinator;

import java.awt.BorderLayout;
import java.awt.Color;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

public class FloatableClassDefinitionFrame extends FloatableFrame
{
    private static final String DIVIDER_LOCATION_PROPERTY_NAME = "dividerLocation";

    private static final String DIVIDER_DEFAULT = "250";

    private String DIVIDER_KEY;

    private ClassDefinitionPane _classDefinitionPane;

    private JSplitPane _splitPane;

    private PropertyChangeListener _dividerLocationListener;

    private ArrayList _buttons;

    private Runnable _undockRunnable;

    private static Color _passiveTabColor = Color.yellow;

    static
    {
        // This runs at class initialization, before any constructor of this class, so
        // FloatableFrame's key building sees this prefix. The field is a shared static, so
        // FloatableFrame instances created afterwards see it too.
        CONF_KEY_PREFIX = "float_classdefinitionframe_";

        String hexClr = System.getProperty("passive_cell_color");
        if (hexClr != null)
        {
            // The property is hex without a 0x prefix; for example, ff0000 decodes to 16711680,
            // which is red. A malformed value is ignored and the default passive color is kept.
            try {
                int clr = Integer.decode("0x" + hexClr).intValue();
                _passiveTabColor = new Color(clr);
            } catch (NumberFormatException e) {
                // keep the default passive color
            }
        }
    }

    public FloatableClassDefinitionFrame(ConfigurationCoordinator configCoord,
            ClassDefinitionPane classDefinitionPane)
    {
        // The title is the pane id, " - " and the framework title; the tab colour is null for a
        // primary or active cell and the passive colour otherwise.
        super(configCoord, classDefinitionPane.getId() + " - "
                + Framework.getInstance().getTitle(), (classDefinitionPane.getCellId()
                .isPrimaryConnection() || classDefinitionPane.getCellId().isCellActive()) ? null
                : _passiveTabColor);
        _classDefinitionPane = classDefinitionPane;

        // config key for the divider location
        StringBuffer sb = new StringBuffer();
        sb.append(CONF_KEY_PREFIX);
        sb.append("DIVIDER_"); //$NON-NLS-1$
        sb.append(classDefinitionPane.getId());
        // For a pane whose id is "cellA.Foo" the key becomes
        // "float_classdefinitionframe_DIVIDER_cellA.Foo".
        DIVIDER_KEY = sb.toString();

        // Saves each new divider position as a decimal string; it is attached only inside the
        // undock runnable and detached in dock and destruct.
        _dividerLocationListener = new PropertyChangeListener()
        {

            public void propertyChange(PropertyChangeEvent event)
            {
                // save the divider location
                _configCoord.setConfParam(DIVIDER_KEY, event.getNewValue().toString());
            }

        };
    }

    public void destruct()
    {
        // clean up all reference to avoid possible memory leaks.
        getContentPane().removeAll();

        if (_splitPane != null)
        {
            // Detaches the children and the listener before dropping the split pane, so nothing
            // keeps a reference back to this frame.
            _splitPane.removeAll();
            _splitPane.removePropertyChangeListener(DIVIDER_LOCATION_PROPERTY_NAME,
                    _dividerLocationListener);
            _splitPane = null;
        }

        _dividerLocationListener = null;
        _classDefinitionPane = null;
        _undockRunnable = null;
        DIVIDER_KEY = null;

        // The superclass destruct saves the window bounds, which needs its configuration
        // coordinator.
        super.destruct();
    }

    public void undock()
    {
        // The split pane is created once and reused across later undock and dock cycles; resize
        // weight 1 gives any extra height to the top component.
        if (_splitPane == null)
        {
            // setup the split pane
            _splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
            _splitPane.setOneTouchExpandable(true);
            _splitPane.setResizeWeight(1);
        }

        // put the class definition pane and its slot details into the split pane
        _undockRunnable = new Runnable()
        {
            public void run()
            {
                _splitPane.setTopComponent(_classDefinitionPane);
                _splitPane.setBottomComponent(_classDefinitionPane.getSlotDetails());

                // restore the divider location
                _splitPane.setDividerLocation(Integer.parseInt(_configCoord.getConfParam(
                        DIVIDER_KEY, DIVIDER_DEFAULT)));

                _splitPane.revalidate();
                _splitPane.repaint();

                // Add the divider location listener
                _splitPane.addPropertyChangeListener(DIVIDER_LOCATION_PROPERTY_NAME,
                        _dividerLocationListener);
            }
        };
        // Placing the children is deferred to the Swing event queue, while the empty split pane is
        // added to the content pane right away below.
        SwingUtilities.invokeLater(_undockRunnable);

        // add split pane to content pane
        getContentPane().add(_splitPane, BorderLayout.CENTER);
    }

    public void dock()
    {
        // Detaching the listener first keeps the cleared components from saving a divider
        // position.
        _splitPane.removePropertyChangeListener(DIVIDER_LOCATION_PROPERTY_NAME,
                _dividerLocationListener);

        _splitPane.setTopComponent(null);
        _splitPane.setBottomComponent(null);
        super.dock();
    }
}
