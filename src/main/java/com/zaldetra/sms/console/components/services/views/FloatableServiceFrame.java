/*
 * Shows a floating window that puts the component handed to setComponent (used as an SVController)
 * above an ExtendedDetails panel in a vertical split pane. Each root SMO keeps its own window
 * bounds and divider position in the shared configuration. undock moves the component into the top
 * half, registers the selection and tab-color listeners and adds a fullscreen button; dock and
 * destruct undo those steps. When an SMO is selected, its deep copy is fetched from the SMO cache
 * and shown below, and the detail provider lists are switched to match the controller's current
 * mode. setComponent has to run before undock or setVisible(true), because both cast the
 * component.
 */
package com.zaldetra.sms.console.components.services.views;

import com.zaldetra.sms.beans.floatablejpnl.FloatableFrame;
import com.zaldetra.sms.console.beans.common.action.FullScreenAction;
import com.zaldetra.sms.console.beans.extdetails.ExtendedDetails;
import com.zaldetra.sms.console.beans.extdetails.IDetailProvider;
import com.zaldetra.sms.console.components.services.Constants;
import com.zaldetra.sms.console.components.services.SMO;
import com.zaldetra.sms.console.components.services.SMOComponent;
import com.zaldetra.sms.console.components.services.ServiceViewUtils;
import com.zaldetra.sms.console.components.services.Services;
import com.zaldetra.sms.console.components.services.SingletonFactory;
import com.zaldetra.sms.console.components.services.actions.OpenRelationshipEditAction;
import com.zaldetra.sms.console.components.services.cache.SMOCache;
import com.zaldetra.sms.console.framework.ConfigurationLoadAdapter;
import com.zaldetra.sms.console.framework.implementation.Framework;
import com.zaldetra.sms.console.framework.support.ConfigurationCoordinator;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Class which implements a detachable/dockable panel with a servicetree as
 * component to beLinked into the info-panel structure.
 */
public class FloatableServiceFrame extends FloatableFrame
{

    /**
     * JSplitPane fires property changes under this name whenever the divider moves, so the
     * splitter listener is registered under it.
     */
    private static final String DIVIDER_LOCATION_PROPERTY_NAME = "dividerLocation";

    /**
     * Every configuration key starts with this prefix, followed by the setting and the root SMO
     * id. For example, id "42" gives "float_serviceframe_X_42".
     */
    private static final String CONF_KEY_PREFIX = "float_serviceframe_";

    /**
     * The defaults are kept as strings because they are passed as fallbacks to getConfParam, and
     * the result is always parsed with Integer.parseInt.
     */
    private static final String DEFAULT_X_POS = "0";

    private static final String DEFAULT_Y_POS = "0";

    private static final String DEFAULT_WIDTH = "400";

    private static final String DEFAULT_HEIGHT = "450";

    /**
     * The default divider position is 225 pixels from the top. That splits the default 450-pixel
     * height roughly in half.
     */
    private static final String DEFAULT_DIVIDER_POSITION = "225";

    /**
     * One coordinator is shared by every frame. Frames stay apart only because their keys include
     * the root SMO id.
     */
    private static final ConfigurationCoordinator _config = SingletonFactory.getConfigInstance();

    /**
     * Listener saving and restoring the frame bounds.
     */
    private final FELFWindowListener _felfwl;

    /**
     * When this frame gains focus, the focus listener points the shared relationship edit action
     * at this frame's root SMO.
     */
    private final WindowFocusListener _wfl;

    /**
     * The root SMO's id builds the configuration keys, and its cell name and id are pushed into
     * the edit action.
     */
    private SMO _rootSMO;

    /**
     * The ExtendedDetails panel fills the bottom half of the splitter and shows details for the
     * selected SMO.
     */
    private ExtendedDetails _extDetails;

    private SmoListener _smoListnr;

    private TabColorListener _tabColorListnr;

    private JSplitPane _splitter;

    private PropertyChangeListener _splitterListener;

    /**
     * Reapplies or resets the stored bounds when the configuration is reloaded or set back to
     * defaults. It is removed in destruct.
     */
    private ConfigurationLoadAdapter _configAdapter;

    /**
     * The provider lists are looked up by mode name once, in the constructor.
     * setDetailProviderMode then shows or hides them in groups.
     */
    private IDetailProvider _edpProvider;

    private IDetailProvider _edpConsumer;

    private IDetailProvider _edpCause;

    private IDetailProvider _edpImpact;

    private IDetailProvider _edpTopology;

    private IDetailProvider _edpSLADetails;

    private SVModelChangeListener _modelChangedListener;

    /**
     * Spacer placed before the button enabling "fullscreen".
     */
    private Component _filler;

    /**
     * Button enabling "fullscreen".
     */
    private JButton _fullscreenButton;

    /**
     * Constructor.
     *
     * @param rootSMO
     *            The root-SMO.
     */
    public FloatableServiceFrame(SMO rootSMO)
    {
        // The title is the root's component-name slot, then "@", the cell name, " - " and the
        // application title.
        super(rootSMO.getSlot(Constants.SMO_COMPONENT_NAME_SLOT) + "@" + rootSMO.getCellName() + " - "
                + Framework.getInstance().getTitle(), null);
        _rootSMO = rootSMO;
        // This has to come after _rootSMO is assigned, because the listener's constructor reads
        // _rootSMO.getId() to build its keys.
        _felfwl = new FELFWindowListener();
        // add generated object listener as WindowListener
        this.addWindowListener(_felfwl);
        _wfl = new WindowFocusListener()
        {
            public void windowLostFocus( WindowEvent e )
            {
            }

            public void windowGainedFocus( WindowEvent e )
            {
                // The edit action is a single shared instance, so the frame that gained focus most
                // recently decides which cell and SMO id it targets. The values are set only when
                // editing is allowed and the root is an SMOComponent.
                if (Services.isEditAllowed() && FloatableServiceFrame.this._rootSMO instanceof SMOComponent)
                {
                    OpenRelationshipEditAction.getInstance().putValue("module_owner",
                            OpenRelationshipEditAction.getInstance().getValue("module_owner"));
                    OpenRelationshipEditAction.getInstance().putValue("cellname", _rootSMO.getCellName());
                    OpenRelationshipEditAction.getInstance().putValue("smoid", _rootSMO.getId());
                }

            }
        };
        this.addWindowFocusListener(this._wfl);

        // The details panel is built in SMCMODE on the shared container. The six provider lists
        // below are taken from it.
        _extDetails = new ExtendedDetails(SingletonFactory.getContainer(), ExtendedDetails.SMCMODE);
        this._edpProvider = _extDetails.getProviderListInMode("ProviderRelationshipEditor");
        this._edpConsumer = _extDetails.getProviderListInMode("ConsumerRelationshipEditor");
        this._edpCause = _extDetails.getProviderListInMode("CauseRootSearch");
        this._edpImpact = _extDetails.getProviderListInMode("ImpactRootSearch");
        this._edpTopology = _extDetails.getProviderListInMode("TopologyDetailProvider");
        this._edpSLADetails = _extDetails.getProviderListInMode("SLMDetailProvider");

        // On each selection, the SMO details are shown first and then the provider lists are
        // switched. A plain mode change only switches the lists.
        this._smoListnr = new SmoListener()
        {
            public void smoSelected( SmoEvent e )
            {
                SMO smo = e.getSmo();
                showSmoDetails(smo);
                // The event source is cast to SVController to read its current mode, so only
                // controllers may fire these events.
                int mode = ((SVController) e.getSource()).getCurrentMode();
                setDetailProviderMode(mode);
            }

            public void modeChange( SmoModeChangeEvent e )
            {
                setDetailProviderMode(e.getMode());
            }
        };
        this._tabColorListnr = new TabColorListener()
        {
            public void tabColorInfo( boolean isPassiveColor )
            {

                // _pane and _component are inherited. indexOfComponent returns -1 when the
                // component is not a tab in the pane, and then no tab color is changed.
                int _index = _pane.indexOfComponent(_component);
                if (_index > -1)
                {
                    // The status map gets the passive color, or null to clear it. The tab
                    // background falls back to the look-and-feel label color.
                    _pane.getTabStatusMap().put(_index, isPassiveColor ? ServiceViewUtils.getPassiveColor() : null);
                    _pane.setBackgroundAt(_index,
                            isPassiveColor ? ServiceViewUtils.getPassiveColor() : UIManager.getColor("Label.background"));
                }
            }

        };
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        this._splitter = new JSplitPane();
        // A resize weight of 1 gives all extra height to the top component when the window is
        // resized, so the details panel keeps its size.
        this._splitter.setResizeWeight( 1d );
        this._splitter.setOrientation(JSplitPane.VERTICAL_SPLIT);
        this._splitter.setOneTouchExpandable(true);
        this._splitter.setBottomComponent(_extDetails);
        panel.add(this._splitter, BorderLayout.CENTER);
        getContentPane().add(panel, BorderLayout.CENTER);
        // reloadConfig reapplies the stored values. loadDefaults first overwrites them with the
        // defaults and then applies them.
        this._configAdapter = new ConfigurationLoadAdapter()
        {
            public void reloadConfig()
            {
                _felfwl.loadConfig();
            }

            public void loadDefaults()
            {
                _felfwl.reset2Defaults();
                _felfwl.loadConfig();
            }
        };
        this._config.addConfigurationLoadListener(this._configAdapter);

        this._splitterListener = new PropertyChangeListener()
        {
            public void propertyChange( PropertyChangeEvent arg0 )
            {
                // The new value is the divider location in pixels, and it is stored as its string
                // form.
                String posStr = arg0.getNewValue().toString();
                // A location of exactly 1 is not written, so the last saved position stays in the
                // configuration.
                if (!posStr.equals("1"))
                {
                    // The divider position is saved on every move. The window bounds are saved
                    // only when the window is closing.
                    FloatableServiceFrame._config.setConfParam(_felfwl.DIVIDER_POSITION_KEY, posStr);
                }
            }
        };
        this._splitter.addPropertyChangeListener(DIVIDER_LOCATION_PROPERTY_NAME, this._splitterListener);
    }

    public void dock()
    {
        // The parent docks first. Then the listeners are removed, so events from the docked
        // controller no longer update this frame's details.
        super.dock();
        ((SVController) this._component).removeSmoListener(this._smoListnr);
        ((SVController) this._component).removeTabColorListener(_tabColorListnr);
        SVController svCont = (SVController)this._component;
        JPanel buttonsPanel = svCont.getControlPanel().getButtonsPanel();
        // Removes the spacer and the fullscreen button that undock added to the controller's
        // button panel.
        buttonsPanel.remove(this._filler);
        buttonsPanel.remove(this._fullscreenButton);
    }

    public void undock()
    {
        // The floating component becomes the top half of the splitter, above the details panel.
        this._splitter.setTopComponent(this._component);
        ((SVController) this._component).addSmoListener(this._smoListnr);
        ((SVController) this._component).addTabColorListener(_tabColorListnr);
        if (this._component != null)
        {
            SVController cont = (SVController) this._component;
            SMO smo = cont.getSelectedSmo();
            // Shows the controller's current selection straight away, so the details panel is
            // filled as soon as the frame floats.
            showSmoDetails(smo);
        }
        SVController svCont = (SVController)this._component;
        JPanel buttonsPanel = svCont.getControlPanel().getButtonsPanel();
        // A new spacer and button are created on each undock, and dock removes them again, so
        // repeated cycles do not pile up buttons.
        _filler = Box.createRigidArea(new Dimension(5, 0));
        _fullscreenButton = new JButton(new FullScreenAction(this));
        _fullscreenButton.setMargin(new Insets(0,0,0,0));
        // Clears the text that the button took from the action, so no label is shown.
        _fullscreenButton.setText("");
        buttonsPanel.add(_filler);
        buttonsPanel.add(_fullscreenButton);
    }

    /**
     * Undoes the registrations made in the constructor and in undock, destroys the details panel
     * and then lets the parent clean up.
     */
    public void destruct()
    {
        ((SVController) this._component).removeSmoListener(this._smoListnr);
        ((SVController) this._component).removeTabColorListener(_tabColorListnr);
        this._config.removeConfigurationLoadListener(this._configAdapter);
        this.removeWindowListener(this._felfwl);
        this.removeWindowFocusListener(this._wfl);
        this._splitter.removePropertyChangeListener("dividerLocation", this._splitterListener);
        this._splitterListener = null;
        this._extDetails.destruct();
        this._extDetails = null;
        super.destruct();
    }

    /**
     * A null SMO leaves the details panel on its previous object. Otherwise the deep component is
     * looked up in the cache by cell name and id.
     */
    public void showSmoDetails( SMO smo )
    {

        if (smo != null)
        {
            SMO deepSmo = SMOCache.getInstance().getDeepSMOComponent(smo.getCellName(), smo.getId());
            _extDetails.setSmcObject(deepSmo);
        }

    }

    /**
     * When the frame is shown, the saved bounds and divider are applied before super.setVisible,
     * so it appears in its stored place. The provider lists are also set to the controller's mode.
     * Hiding skips both steps.
     */
    public void setVisible( boolean vis )
    {
        if (vis)
        {
            // set position and size
            this._felfwl.loadConfig();
            SVController cont = (SVController) this._component;
            int mode = cont.getCurrentMode();
            setDetailProviderMode(mode);
        }
        super.setVisible(vis);
        this.validate();
        this.repaint();
    }

    /**
     * The change is queued on the Swing event thread. Mode 0 shows the provider and cause lists,
     * mode 1 the consumer and impact lists, and mode 2 the topology list plus SLA details. Any
     * other mode changes nothing.
     */
    private void setDetailProviderMode( final int mode )
    {
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                if (mode == 0)
                {
                    _extDetails.hideProvider(_edpConsumer);
                    _extDetails.hideProvider(_edpImpact);
                    _extDetails.hideProvider(_edpTopology);
                    _extDetails.hideProvider(_edpSLADetails);
                    _extDetails.showProvider(_edpProvider);
                    _extDetails.showProvider(_edpCause);
                }
                else if (mode == 1)
                {
                    _extDetails.hideProvider(_edpProvider);
                    _extDetails.hideProvider(_edpCause);
                    _extDetails.hideProvider(_edpTopology);
                    _extDetails.hideProvider(_edpSLADetails);

                    _extDetails.showProvider(_edpConsumer);
                    _extDetails.showProvider(_edpImpact);
                }
                else if (mode == 2)
                {
                    _extDetails.hideProvider(_edpProvider);
                    _extDetails.hideProvider(_edpCause);
                    _extDetails.hideProvider(_edpConsumer);
                    _extDetails.hideProvider(_edpImpact);

                    _extDetails.showProvider(_edpTopology);
                    // The SLA details list is shown only when ServiceViews reports that SLM is
                    // present, and is hidden otherwise.
                    if ( !ServiceViews.getInstance().isSLMPresent() )
                    {
                        // Hide the SLA Details
                        _extDetails.hideProvider(_edpSLADetails);
                    } else {
                        // Show the SLA Details
                        _extDetails.showProvider(_edpSLADetails);
                    }
                }
                if (mode == 0)
                {
                    // Do Nothing
                }
                else if (mode == 1)
                {
                    _extDetails.hideProvider(_edpProvider);
                    _extDetails.hideProvider(_edpCause);

                    _extDetails.showProvider(_edpConsumer);
                    _extDetails.showProvider(_edpImpact);
                }
            }
        });

    }

    /**
     * Window listener for the <code>FloatableServiceFrame</code>-objects,
     * storing and restoring the frame bounds and divider position.
     */
    private class FELFWindowListener extends WindowAdapter
    {

        /**
         * The five keys are built once, in the constructor, from the root SMO id. They are then
         * used for loading, resetting and saving.
         */
        private String X_KEY;

        private String Y_KEY;

        private String WIDTH_KEY;

        private String HEIGHT_KEY;

        private String DIVIDER_POSITION_KEY;

        /**
         * Each key is the prefix, then the setting name, then the root id. For example, id "svc1"
         * gives "float_serviceframe_DIVIDER_POSITION_svc1".
         */
        public FELFWindowListener()
        {
            StringBuffer sb = new StringBuffer();
            sb.append(CONF_KEY_PREFIX);
            sb.append("X_");
            sb.append(FloatableServiceFrame.this._rootSMO.getId());
            this.X_KEY = sb.toString();
            sb = new StringBuffer();
            sb.append(CONF_KEY_PREFIX);
            sb.append("Y_");
            sb.append(FloatableServiceFrame.this._rootSMO.getId());
            this.Y_KEY = sb.toString();
            sb = new StringBuffer();
            sb.append(CONF_KEY_PREFIX);
            sb.append("WIDTH_");
            sb.append(FloatableServiceFrame.this._rootSMO.getId());
            this.WIDTH_KEY = sb.toString();
            sb = new StringBuffer();
            sb.append(CONF_KEY_PREFIX);
            sb.append("HEIGHT_");
            sb.append(FloatableServiceFrame.this._rootSMO.getId());
            this.HEIGHT_KEY = sb.toString();
            sb = new StringBuffer();
            sb.append(CONF_KEY_PREFIX);
            sb.append("DIVIDER_POSITION_");
            sb.append(FloatableServiceFrame.this._rootSMO.getId());
            this.DIVIDER_POSITION_KEY = sb.toString();
        }

        /**
         * Saves the bounds before the window closes and then lowers the open-frame counter in
         * ServiceViews.
         */
        public void windowClosing( WindowEvent e )
        {
            // save current bounds on close
            saveCurrentSettings();
            ServiceViews.decrementOpenCounter();
        }

        /**
         * Keys that are missing fall back to a frame at 0,0 sized 400 by 450 with the divider at
         * 225. A stored value that is not an integer makes Integer.parseInt throw
         * NumberFormatException.
         */
        public void loadConfig()
        {
            int x = Integer.parseInt(FloatableServiceFrame._config.getConfParam(X_KEY, DEFAULT_X_POS));
            int y = Integer.parseInt(FloatableServiceFrame._config.getConfParam(Y_KEY, DEFAULT_Y_POS));
            int width = Integer.parseInt(FloatableServiceFrame._config.getConfParam(WIDTH_KEY, DEFAULT_WIDTH));
            int height = Integer.parseInt(FloatableServiceFrame._config.getConfParam(HEIGHT_KEY, DEFAULT_HEIGHT));

            FloatableServiceFrame.this.setBounds(x, y, width, height);

            // The divider is placed after the bounds are set, so the position applies to the
            // restored frame height.
            int pos = Integer.parseInt(FloatableServiceFrame._config
                    .getConfParam(DIVIDER_POSITION_KEY, DEFAULT_DIVIDER_POSITION));
            FloatableServiceFrame.this._splitter.setDividerLocation(pos);
        }

        /**
         * Only writes the defaults to the configuration. loadDefaults calls loadConfig afterwards
         * to apply them to the frame.
         */
        public void reset2Defaults()
        {
            FloatableServiceFrame._config.setConfParam(X_KEY, DEFAULT_X_POS);
            FloatableServiceFrame._config.setConfParam(Y_KEY, DEFAULT_Y_POS);
            FloatableServiceFrame._config.setConfParam(WIDTH_KEY, DEFAULT_WIDTH);
            FloatableServiceFrame._config.setConfParam(HEIGHT_KEY, DEFAULT_HEIGHT);
            FloatableServiceFrame._config.setConfParam(DIVIDER_POSITION_KEY, DEFAULT_DIVIDER_POSITION);
        }

        /**
         * The divider position is not saved here, because the splitter listener already stores it
         * on every move.
         */
        private void saveCurrentSettings()
        {
            Rectangle r = FloatableServiceFrame.this.getBounds();
            FloatableServiceFrame._config.setConfParam(X_KEY, Integer.toString(r.x));
            FloatableServiceFrame._config.setConfParam(Y_KEY, Integer.toString(r.y));
            FloatableServiceFrame._config.setConfParam(WIDTH_KEY, Integer.toString(r.width));
            FloatableServiceFrame._config.setConfParam(HEIGHT_KEY, Integer.toString(r.height));
        }
    }

    public void setModelChangedListener(SVModelChangeListener changedListener)
    {
        _modelChangedListener = changedListener;
    }

    /**
     * A tab color listener is registered only when the component is an SVController. The other
     * listeners are attached later, in undock.
     */
    public void setComponent( Component component )
    {
        this._component = component;
        if (this._component instanceof SVController)
            ((SVController) this._component).addTabColorListener(_tabColorListnr);

    }

}
