/*
 * Shows a service model's object graph as a laid-out network of component nodes and relationship
 * edges. It keeps selection, the focus path, tooltips, the bottom info labels and drag-and-drop in
 * step with that graph. The constructor builds the graph view, the incremental hierarchic layouter
 * and all listeners. Each model change without drill-down text runs buildView on the event
 * dispatch thread. buildView clears the graph, walks every root of the model's ObjectGraph,
 * creates nodes through createNode and edges through the recursive addRelationship, then restores
 * the selection, marks the focus path and lays the graph out. Nodes and edges are keyed by graph
 * name IDs built from _duplicateFlag, and those keys also hold the selection lists. Mouse, status
 * and config events feed back into selection, status refresh and orientation. stop() unregisters
 * the listeners and nulls the view, graph and maps, so no other method may be called after it.
 */
package com.zaldetra.sms.console.components.services.views;

import com.zaldetra.sms.console.beans.common.views.ConfigChangeEvent;
import com.zaldetra.sms.console.beans.common.views.ConfigChangeListener;
import com.zaldetra.sms.console.beans.common.views.GraphNode;
import com.zaldetra.sms.console.beans.common.views.ObjectGraph;
import com.zaldetra.sms.console.beans.common.views.SvcConstants;
import com.zaldetra.sms.console.components.services.Constants;
import com.zaldetra.sms.console.components.services.SMO;
import com.zaldetra.sms.console.components.services.SMOComponent;
import com.zaldetra.sms.console.components.services.SMORelationship;
import com.zaldetra.sms.console.components.services.ServiceViewUtils;
import com.zaldetra.sms.console.components.services.Services;
import com.zaldetra.sms.console.components.services.SingletonFactory;
import com.zaldetra.sms.console.components.services.TransferableSMOComponent;
import com.zaldetra.sms.console.components.services.actions.AddRelationshipAction;
import com.zaldetra.sms.console.components.services.actions.AssociateMonitorsAction;
import com.zaldetra.sms.console.components.services.actions.DeleteComponentAction;
import com.zaldetra.sms.console.components.services.actions.EditComponentAction;
import com.zaldetra.sms.console.components.services.actions.OpenDefaultModeServiceViewAction;
import com.zaldetra.sms.console.components.services.actions.OpenRelationshipEditAction;
import com.zaldetra.sms.console.components.services.actions.OpenTopologyServiceViewAction;
import com.zaldetra.sms.console.components.services.cache.SMOCache;
import com.zaldetra.sms.console.components.services.cache.SMOStatusEvent;
import com.zaldetra.sms.console.components.services.cache.SMOStatusListener;
import com.zaldetra.sms.console.components.services.cache.StatusCache;
import com.zaldetra.sms.console.components.services.nav.SMONavNode;
import com.zaldetra.sms.console.components.services.nav.TransferableSMONavNode;
import com.zaldetra.sms.console.components.services.provider.SmcToolTipProvider;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.console.framework.implementation.Framework;
import com.zaldetra.sms.console.framework.support.DebugCoordinator;
import com.zaldetra.sms.console.framework.support.I18NCoordinator;
import com.zaldetra.sms.console.framework.support.StatusbarCoordinator;
import com.zaldetra.sms.console.util.MsgUtil;
import com.zaldetra.sms.util.dnd.AbstractDGSListener;
import com.zaldetra.sms.util.dnd.AbstractDTListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureRecognizer;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceContext;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.InvalidDnDOperationException;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.border.LineBorder;

import y.base.Edge;
import y.base.Node;
import y.layout.OrientationLayouter;
import y.layout.hierarchic.ClassicLayerSequencer;
import y.layout.hierarchic.HierarchicLayouter;
import y.layout.hierarchic.IncrementalHierarchicLayouter;
import y.layout.hierarchic.LayerSequencer;
import y.view.EdgeRealizer;
import y.view.Graph2D;
import y.view.Graph2DView;
import y.view.Graph2DViewMouseWheelZoomListener;
import y.view.HitInfo;
import y.view.NodeLabel;
import y.view.NodeRealizer;
import y.view.ViewMode;

/**
 * Node and edge realizers are LxSMOComponent and LxSMORelationship, and most methods cast to them
 * without checking. Graph name IDs from ServiceViewUtils tie together the realizer maps, the
 * selection lists and the model's ServiceModelNodes. Every one of those lookups must be computed
 * with the view's current _duplicateFlag.
 */
public class SVView extends JPanel {

	/**
	 * Layer alignment of the nodes in the {@link IncrementalHierarchicLayouter}.
	 */
	private static final double NODE_ALIGNMENT = 1.0d;

	/**
	 * Passed to setMinimumLayerDistance in createIncrHierarchy. The field is static and not final,
	 * so a change affects every layouter configured afterwards, in every view.
	 */
	private static int MINIMUM_LAYER_DISTANCE = 70;
	/**
	 * Distance in pixels between two neighboring nodes of the
	 * {@link IncrementalHierarchicLayouter}.
	 */
	private static int NODE_TO_NODE_DISTANCE = 5;

    /**
     * Name of the resource bundle loaded in the static initializer. That bundle supplies the
     * direction labels and the debug module names.
     */
    public static final String VIEW_BUNDLE_NAME = "view";
    /**
     * Move and copy combined. The same mask is given to the drag gesture recognizer and to the
     * drop target, and is copied into both DnD listeners' ACCEPTABLE_ACTIONS.
     */
    private int VIEW_ACCEPTABLE_ACTIONS = DnDConstants.ACTION_MOVE |
                                          DnDConstants.ACTION_COPY;
    /**
     * Handed to DTListener's superclass. Each flavor matches one of the two accepting branches in
     * DTListener.drop.
     */
    private static DataFlavor [] supportedFlavors = {
                TransferableSMOComponent.SMO_COMPONENT_DATA_FLAVOR,
                TransferableSMONavNode.SMO_NAVNODE_DATA_FLAVOR
          };

    /**
     * Each flag is a distinct power of two, so flags can be ORed into _dynamicFlags and tested
     * separately. For example, LAYOUT_MOUSE_RELEASED | CHILD_ADDED_REMOVED is 1 | 256 = 257.
     */
    public static final int LAYOUT_MOUSE_RELEASED    = 1;
    public static final int LAYOUT_HANDLE_RELEASED   = 1 << 1;
    public static final int CHILD_MOUSE_RELEASED     = 1 << 4;
    public static final int CHILD_HANDLE_RELEASED    = 1 << 5;
    public static final int CHILD_ADDED_REMOVED      = 1 << 8;
    public static final int LINK_ADDED_REMOVED       = 1 << 9;

    //mouse event contants
    private static final int DOUBLE_CLICK = 0;
    /**
     * Type codes switched on in notifyListeners. Each code selects one ViewSmoMouseListener
     * method, and any other value notifies no listener.
     */
    private static final int POPUP        = 1;
    private static final int PRESSED      = 2;
    private static final int RELEASED     = 3;

    /** The SMO has been deleted, so probably need to close the
     *  view. */
    protected static final int SMO_NO_LONGER_EXISTS = 0;


    /**
     * Bundle keys for the direction text that setOrientation puts in _infoDirectionLbl, chosen by
     * the current mode.
     */
    private static final String CAUSE_KEY     = "cause_label";
    private static final String IMPACT_KEY    = "impact_label";
    private static final String TOPOLOGY_KEY = "topology_label";
    private static final String SAVE_SVG_KEY   = "save_svg";

    /**
     * Only these slots are copied into the reduced SMOComponent that DGSListener puts on the drag
     * transferable. A drop target therefore receives just these five values plus the cell name and
     * id.
     */
    private static final String [] SEARCHSLOTS =
    {
        Constants.SMO_COMPONENT_MC_UDID_SLOT,
        Constants.SMO_COMPONENT_NAME_SLOT,
        Constants.SMO_COMPONENT_ICON_SLOT,
        Constants.BMC_ASSETBASE_READ_SECURITY_SLOT,
        Constants.BMC_ASSETBASE_WRITE_SECURITY_SLOT
    };

    /**
     * Both are set once in the static initializer, which Java runs before any constructor. The
     * constructor and setOrientation can therefore read _bundle without a null check.
     */
    static private ResourceBundle _bundle;
    static private StatusbarCoordinator _status;
    /**
     * Guard for buildView. It is false while a rebuild runs, so a second call made meanwhile
     * returns at once instead of waiting or running again. It is reset in buildView's finally
     * block.
     */
    private boolean _checkBuildviewFlag      = true;

    /**
     * Each view keeps its own duplicate flag, so setting it changes only the graph name IDs of
     * that view.
     */
    private int _duplicateFlag;
    /**
     * The drag-and-drop members stay null when the owner is "dashboard". This is why stop checks
     * the recognizer and drop target for null before removing listeners.
     */
    private DragGestureRecognizer _dgRecognizer = null;
    private DragSource _dragSource = null;
    private DropTarget _dropTarget = null;
    /**
     * Shared between the two DnD listeners. The drag gesture stores its origin here, dragOver
     * stores the latest pointer location, and drop hit-tests against whatever value was last
     * stored.
     */
    private Point   _currentDndPoint;
    /**
     * One action instance is reused for every drop onto a node. Its values are overwritten on each
     * drop before it runs on a background thread.
     */
    private AddRelationshipAction _addAction;
    /**
     * current orientation (i.e., horizontal or vertical orientation flag)
     */
    private int _currentOrientation = SvcConstants.DEFAULT_ORIENTATION;
    /**
     * Holds the root component's "cell.id", for example "c1.42". MyConfigChangeListener compares
     * it with each event's service view id so that only this view reacts.
     */
    private String _viewId;
    private MyConfigChangeListener _configChangeListener;
    /**
     * Set to null by stop. mouseMoved checks for null before asking it for a tip.
     */
    private ToolTipHelper _tooltipObj = null;
    private Graph2DViewMouseWheelZoomListener _graph2DViewMouseWheelListener = null;


    /**
     * Builds node tooltips and remembers the last realizer and its tip, so hovering over the same
     * node reuses the string. Tooltip providers arrive asynchronously over the component bus.
     * Until they arrive, tips are rendered from the component's tooltip slots.
     */
    class ToolTipHelper {

        /**
         * Filled from the bus callback and read by getNodeTip. It stays empty until the reply to
         * refreshProviders arrives.
         */
        private List _providers = new ArrayList();

        private String _lastTip;

        private LxSMO _lastSMO;

        public ToolTipHelper() {
            refreshProviders();
        }

        /**
         * The cache is compared by realizer identity. The tip shown for a node is the one rendered
         * the first time it was hovered, until the pointer rests on a different node. The SMOCache
         * lookup above the check runs on every call, even when the cached tip is returned.
         */
        public String getNodeTip(Node n) {
            LxSMOComponent smo =  (LxSMOComponent)_graph2D.getRealizer(n);
            SMOComponent smoc = SMOCache.getInstance().getSMOComponent(smo.getCellName(), smo.getSmoId());

            String tip = "";

            if(_lastSMO == smo){
                return _lastTip;
            }

            _lastSMO = smo;

            // Registered providers take precedence. Slot-based rendering is used only when the
            // provider list is empty.
            if(!_providers.isEmpty()){
                tip = SmcToolTipProvider.renderHtml(_providers, smoc);
            } else {
                tip = renderFromToolTipSlots(smo,smoc);
            }

            _lastTip = tip;

            return tip;
        }

       /**
        * Registers a one-shot consumer for the provider query. On its first matching reply the
        * consumer removes itself, so later replies are ignored. Element 1 of the reply Vector is a
        * list of lists, and the first entry of each inner list is added as a provider. For
        * example, [[p1, x], [p2]] adds p1 and p2.
        */
       private void refreshProviders() {
            ICBDataConsumer getConsumer = new ICBDataConsumer() {
                public void dataAvailable(IComponentBusEvent cbe) {
                    // Inside the anonymous class, this is the consumer itself. Only replies whose
                    // source is this consumer are handled.
                    if (cbe.getSource() == this) {
                        SingletonFactory.getBusInstance().
                            removeConsumer(
                                this,
                                "extendedDetails_get_providers");

                        Vector args = (Vector) cbe.getData();
                        List lists = (List) args.get(1);

                        Iterator iter = lists.iterator();
                        while (iter.hasNext()) {
                            _providers.add(((List) iter.next()).get(0));
                        }
                    }
                }
            };
            // The consumer is added before the request is fired, so a reply delivered during
            // fireDataRequest still finds a registered consumer.
            SingletonFactory.getBusInstance().
                addConsumer(
                    getConsumer,
                    "extendedDetails_get_providers");

            SingletonFactory.getBusInstance().
                fireDataRequest(
                    getConsumer,
                    "extendedDetails_get_providers",
                    "SmcToolTips");
        }
    }

    //listeners
    /**
     *List of SMOComponentMouseListeners for this view
     **/
    private List _mouseListeners;
    /**
     * Wrapped in a synchronized list in the constructor. fireViewEvent iterates over a snapshot
     * copy of it.
     */
    private List _viewListeners;

    // model to be viewed
    private SVModel _svcModel;

    /** dynamic layout flags aggregator. Should be a combination of
     *  <code>LAYOUT_MOUSE_RELEASED</code> ... <code> CHILD_ADDED_REMOVED</code> constraints.
     */
    private int  _dynamicFlags = 0;

    /**
     * graph name IDs of the currently selected SMO components
     */
    private List<String> _crntSelected = new ArrayList<String>();
    /**
     * Holds the selection of the mode that is not shown. setMode swaps it with _crntSelected, for
     * example current [A] and off [B, C] become current [B, C] and off [A].
     */
    private List<String> _offModeCrntSelected = new ArrayList<String>();

    /**
     * base zoom factor of the view
     */
    private double _normalZoomFactor;

    /**
     * Scroll/view pane associated with this view
     */
    private JScrollPane _scroller;

    /**
     * current renderer for relationship arrows
     */
    private String _crntLinkStyle = Constants.LINK_STYLE_DEFAULT;

    // info panel labels
    private JLabel _infoDirectionLbl;
    private JLabel _infoZoomLbl;
    private JLabel _infoDynamicLabel;
    private JLabel _infoDrillDownLabel;

    // component listener
    private ServiceViewsMouseListener _mouseListener;
    private ComponentAdapter _componentAdapter;
    private SvcModelChangeListener _modelChangeListener;
    private StatusGroupListener _statGrpListener;

    // drag/drop members
    private DGSListener _dgsListener = null;
    private DTListener _dtListener = null;



    private String _moduleOwner = null ;

    /**
     * The yWorks layouter that arranges the graph
    **/
    private IncrementalHierarchicLayouter _layouter = null;

    /**
     * The view where the graph is drawn
    **/
    private Graph2DView _view = null;

    /**
     * The graph with the nodes and edges
    **/
    private Graph2D _graph2D = null;

    /**
     * Map of graph name IDs to node realizers
    **/
    private Map _symbolicNameRealizerMap = null;

    private Map _symbolicRealtionshipRealizerMap = null;
    /**
     * Returns the live map, not a copy. The value is null after stop.
     */
    public Map getSymbolicNameRealizerMap() {
        return _symbolicNameRealizerMap;
    }

    public Map getRelationshipMap() {
        return _symbolicRealtionshipRealizerMap;
    }

    /**
     * Creates the map if it is missing. Putting an existing name replaces the realizer stored for
     * it, so each graph name ID maps to at most one realizer.
     */
    public void addItemToSymbolicNameRealizerMap(String symbolicName, NodeRealizer realizer) {
        if (_symbolicNameRealizerMap == null) {
            _symbolicNameRealizerMap = new HashMap();
        }
        _symbolicNameRealizerMap.put(symbolicName, realizer );

    }

    /**
     * Keyed by relationship ID. addRelationship creates an edge only when this map has no non-null
     * value for the ID.
     */
    public void addItemToRelationshipMap(String symbolicName, LxSMORelationship realizer) {
        if (_symbolicRealtionshipRealizerMap == null) {
            _symbolicRealtionshipRealizerMap = new HashMap();
        }
        _symbolicRealtionshipRealizerMap.put(symbolicName, realizer );

    }

    /**
     * Configures orientation, label handling, edge routing and spacing of the
     * incremental hierarchic layouter.
     *
     * @param hrchy The hierarchic layouter that is to be manipulated.
     */
    public void createIncrHierarchy(IncrementalHierarchicLayouter hrchy){
		// Sets a fixed orientation value, the same one setOrientation computes for horizontal
		// cause and topology views. It also enables node-label consideration and orthogonal edge
		// routing, and applies the static alignment and spacing constants.
		OrientationLayouter ol = (OrientationLayouter) hrchy.getOrientationLayouter();
        ol.setOrientation((byte) 3);
        hrchy.setConsiderNodeLabelsEnabled(true);
        hrchy.getEdgeLayoutDescriptor().setOrthogonallyRouted(true);
        hrchy.getNodeLayoutDescriptor().setLayerAlignment(NODE_ALIGNMENT);
        hrchy.setMinimumLayerDistance(MINIMUM_LAYER_DISTANCE);
        hrchy.setNodeToNodeDistance(NODE_TO_NODE_DISTANCE);
    }

    /**
     * Sets the orientation and layout options for the hierarchical layout algorithm.
     *
     * @param hrchy The hierarchic layouter that is to be manipulated.
     */
    public void createHierarchy(HierarchicLayouter hrchy){
		// Sets the orientation and the routing, layering and layout style values on a classic
		// HierarchicLayouter. It turns off its label layouter.
		OrientationLayouter ol = (OrientationLayouter) hrchy.getOrientationLayouter();
    	ol.setOrientation((byte) 3);
    	hrchy.setLabelLayouterEnabled(false);

    	hrchy.setRoutingStyle((byte) 1);
    	hrchy.setLayeringStrategy((byte) 0);
    	hrchy.setLayoutStyle((byte) 1);
    	Font f = ServiceViewUtils.getSVC_Font().
        deriveFont(ServiceViewUtils.getSVC_Font().getSize2D());

        // set minimum for layer distance
        hrchy.setMinimalLayerDistance(ServiceViewUtils.getStringHeight("abc", f)*4);

        // report whether the classic layer sequencer is in use
        LayerSequencer layerSequencer = hrchy.getLayerSequencer();
        if (layerSequencer instanceof ClassicLayerSequencer) {
            System.out.println("this is a classic layer sequencer");
        }
    }

    //
    //  Constructors
    //
    /**
     * Creates the graph view with its bottom info panel and initializes the display.
     * @param svcModel model to be viewed
     * @param moduleOwner name of the owning module; drag and drop is disabled for "dashboard"
     */

    public SVView(SVModel svcModel, String moduleOwner) {
        // The construction order matters. The model, view, layouter and graph come first, then the
        // mouse, model and status listeners, the optional drag and drop, the info panel and
        // finally the config listener. setOrientation writes _infoDirectionLbl and lays out the
        // graph, so it runs only after both exist.
        SingletonFactory.getDebugInstance().debugIt("Creating a service view",
            _bundle.getString("service_graph_view_dmodule_name"),
            1);
        _moduleOwner = moduleOwner;
        _svcModel = svcModel;

        // Synchronized because listeners may be added or removed from other threads while
        // notifyListeners runs on a background thread.
        _mouseListeners = Collections.synchronizedList(new LinkedList());
        _viewListeners  = Collections.synchronizedList(new LinkedList());
        _view           = new Graph2DView();
        _layouter       = new IncrementalHierarchicLayouter();
        this.createIncrHierarchy(_layouter);
        _graph2D        = new Graph2D();

        _symbolicNameRealizerMap = new HashMap();
        _symbolicRealtionshipRealizerMap = new HashMap();

        _addAction = new AddRelationshipAction();

        setLayout(new BorderLayout());

        _view.setGraph2D(_graph2D);
        _mouseListener = new ServiceViewsMouseListener(_view);
        _view.getCanvasComponent().addMouseListener(_mouseListener);
        _view.getCanvasComponent().addMouseMotionListener(_mouseListener);
        // The base zoom is the view's initial zoom. setZoomFactor adds ZOOM_STEP offsets to this
        // value instead of to the current zoom, so steps do not accumulate.
        _normalZoomFactor = _view.getZoom();
        _view.setZoom(_normalZoomFactor);

        // Registration makes the text set by mouseMoved through view.setToolTipText appear as a
        // Swing tooltip.
        ToolTipManager.sharedInstance().registerComponent(_view);

        // Set tooltip
        ToolTipManager.sharedInstance().setInitialDelay(Constants.SVC_VIEW_TOOLTIP_DELAY);

        add("Center", _view);

        setBackground(Color.white);
        setBorder(new LineBorder(Color.BLACK));

        // Creating the helper fires the provider request on the component bus immediately.
        _tooltipObj = new ToolTipHelper();

        registerViewListeners();

        _modelChangeListener = new SvcModelChangeListener();
        _svcModel.addModelChangeListener(_modelChangeListener);

        _statGrpListener = new StatusGroupListener();
        StatusCache.getInstance().addSMOStatusListener(_statGrpListener);

        // initialize and add drop-drag listeners here;
        // drag and drop is not offered when the view is owned by the dashboard

        if (!_moduleOwner.equals("dashboard")) {
          _dgsListener = new DGSListener();
          _dragSource = DragSource.getDefaultDragSource();
          _dgRecognizer = _dragSource.createDefaultDragGestureRecognizer(
                              _view.getCanvasComponent(),
                              VIEW_ACCEPTABLE_ACTIONS, _dgsListener);
          _dtListener = new DTListener();
          // The final true makes the drop target active as soon as it is created.
          _dropTarget = new DropTarget(_view.getCanvasComponent(), VIEW_ACCEPTABLE_ACTIONS, _dtListener, true);
        }

        // set up bottom slim info panel
        JPanel sPan = new JPanel();
        sPan.setLayout(new BorderLayout());

        // left part
        JPanel sPanLeft = new JPanel();
        sPanLeft.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
        _infoDynamicLabel = new JLabel();
        _infoDynamicLabel.setForeground(Color.black);
        Font dynInfoFnt = _infoDynamicLabel.getFont();
        dynInfoFnt = dynInfoFnt.deriveFont(dynInfoFnt.getSize2D()-1);
        dynInfoFnt = dynInfoFnt.deriveFont(Font.PLAIN);
        _infoDynamicLabel.setFont(dynInfoFnt);
        sPanLeft.add(_infoDynamicLabel);

        // right part
        JPanel sPanRight = new JPanel();
        sPanRight.setLayout(new FlowLayout(FlowLayout.RIGHT, 0, 0));
        _infoDirectionLbl = new JLabel();
        _infoDirectionLbl.setForeground(Color.black);
        Font rootInfoFnt = _infoDirectionLbl.getFont();
        rootInfoFnt = rootInfoFnt.deriveFont(rootInfoFnt.getSize2D()-1);
        _infoDirectionLbl.setFont(rootInfoFnt);
        _infoZoomLbl = new JLabel();
        _infoZoomLbl.setForeground(Color.black);
        _infoZoomLbl.setFont(rootInfoFnt);

        _infoDrillDownLabel = new JLabel();
        _infoDrillDownLabel.setForeground(Color.black);
        Font drillDownInfoFnt = _infoDynamicLabel.getFont();
        drillDownInfoFnt = drillDownInfoFnt.deriveFont(drillDownInfoFnt.getSize2D()-1);
        drillDownInfoFnt = drillDownInfoFnt.deriveFont(Font.PLAIN);
        _infoDrillDownLabel.setFont(drillDownInfoFnt);

        _infoDrillDownLabel.setBorder(BorderFactory.createEmptyBorder(0,0,0,20));
        sPanRight.add(_infoDrillDownLabel);

        sPanRight.add(_infoDirectionLbl);
        sPanRight.add(_infoZoomLbl);

        sPan.add(sPanLeft, BorderLayout.CENTER);
        sPan.add(sPanRight, BorderLayout.EAST);

        add(BorderLayout.SOUTH, sPan);

        // Builds the id as root cell name, a dot, then root id. For cell "c1" and id "42" this
        // gives "c1.42".
        StringBuffer buf = new StringBuffer();
        buf.append(_svcModel.getRootSMOComponent().getCellName());
        buf.append(".");
        buf.append(_svcModel.getRootSMOComponent().getId());
        _viewId = buf.toString();
        this._configChangeListener = new MyConfigChangeListener();
        PanelConfigModel.getInstance().
            addConfigChangeListener(_configChangeListener);


        // initialize orientation to default
        setOrientation(_currentOrientation);
    }


    /**
     * Adds a wheel zoom listener to the canvas. stop removes it again through the stored
     * reference. This method is called from the constructor, so an override runs before a
     * subclass's own field initializers.
     */
    protected void registerViewListeners() {
        //register to MouseWheel event
        _graph2DViewMouseWheelListener = new Graph2DViewMouseWheelZoomListener();
        _view.getCanvasComponent().addMouseWheelListener(_graph2DViewMouseWheelListener);
    }

    public void setDrillDownInformation(String info){
        _infoDrillDownLabel.setText(info);
    }

    /**
     * Matches nodes by SMO id only, ignoring relationship ids. Each matching node goes through
     * setSelectedSMO, which clears the previous selection. When a component appears three times,
     * only the last one in node-array order stays selected.
     */
    public void setSelectionOnComponent(SMOComponent smo){

        Node[] nodes  = _graph2D.getNodeArray();
        // An empty graph has nothing to select, so nothing changes and the drill-down label keeps
        // its text.
        if (nodes == null || nodes.length <= 0){
            return;
        }

        for(int i=0;i<nodes.length;i++){

            LxSMOComponent myrealizer = (LxSMOComponent)_graph2D.getRealizer(nodes[i]);

            if(smo.getId().equals(myrealizer.getSmoId()))
                {
                setSelectedSMO(myrealizer);
                setDrillDownInformation("");
                }
        }
    }

    /**
     * Pushes the three indicator switches to every node realizer. It then re-runs the layout once
     * and repaints the view.
     */
    public void setComponentsIndicators(boolean showStatusIndicator,
                                        boolean showPriorityIndicator,
                                        boolean showSLAIndicator){

        Node[] nodes  = _graph2D.getNodeArray();
        for(int i=0;i<nodes.length;i++){
            LxSMOComponent realizer = (LxSMOComponent)_graph2D.getRealizer(nodes[i]);
            realizer.setComponentsIndicators( showStatusIndicator,
                        showPriorityIndicator,
                        showSLAIndicator);
        }
         _layouter.doLayout(_graph2D);
         _view.updateView();
    }

    /**
     * Passes the naming choice to every node realizer, then lays out and repaints once after all
     * nodes are updated.
     */
    public void setComponentsLabels(boolean bUseNameAsLable){

        Node [] comps  = _graph2D.getNodeArray();

        for(int i=0;comps != null  && i<comps.length;i++){
            LxSMOComponent lxsmo  = (LxSMOComponent)_graph2D.getRealizer(comps[i]);
            lxsmo.setComponentsLabels(bUseNameAsLable);

        }
        _layouter.doLayout(_graph2D);
        _view.updateView();
    }




    /**
     * Sets the mode.
     * @param mode the new mode
     */
    public void setMode(int mode) {
        //the _crntSelected will be used later in setSelectedSMO, so we
        //need to handle it in this way.  It also meet our requirement:
        //1. If there is only one node being selected before transfer,
        //   it will be still only one selected node even if there are several
        //   selected nodes in the target mode.
        //2. If there are several nodes been selected before transfer,
        //   it will be still possible for several selected nodes after
        //   the transferring.
       java.util.List<String> tmpSel = _crntSelected;
       _crntSelected = _offModeCrntSelected;
       _offModeCrntSelected = tmpSel;

       //set mode at model level
       _svcModel.setMode(mode);
       //set the orientation to default
       setOrientation(_currentOrientation);

       //set the selection

        //we will restore all the selected nodes after switching from
        //the another mode.
       for(String crntSelected : _crntSelected) {
            // IDs kept from the other mode may have no realizer in this mode's graph, and those
            // are skipped. Each restored node fires a RELEASED event with no point and zero
            // modifiers, so listeners see each one as a plain selection.
            LxSMOComponent lxc  = (LxSMOComponent)_symbolicNameRealizerMap.get(crntSelected);
            if (lxc != null)
            {
                lxc.setSelected(true);
                SMO smo = SMOCache.getInstance().getSMOComponent(lxc.getCellName(), lxc.getSmoId());
                fireSmoMouseEvent( new ViewSmoMouseEvent(_view, smo, null, 0), RELEASED);
            }
        }
    }

   public int getDuplicateFlag() {
        return _duplicateFlag;
    }

    /**
     * Does nothing when the flag is unchanged. Otherwise the selection is dropped, because graph
     * name IDs depend on the flag and old IDs would not match the rebuilt names. buildView then
     * selects the root. Layout exceptions after the rebuild are swallowed.
     */
    public void setDuplicateFlag(int flag) {
        if (_duplicateFlag == flag) {
            return;
        }
        _duplicateFlag = flag;
        _crntSelected = null;
        this.buildView();

        try {
            _layouter.doLayout(_graph2D);
        } catch (Exception ex) {
        }
    }

    /**
     * Adds the specified SMOComponent event listener to receive  SMOComponent
     * events from this component.
     * @param mouseListener SMOComponentMouseListener
     */
    public void addSmoMouseListener(ViewSmoMouseListener mouseListener) {
        // The listener receives DOUBLE_CLICK, POPUP, PRESSED and RELEASED events through
        // notifyListeners. Adding the same listener twice means it is notified twice.
        _mouseListeners.add(mouseListener);
    }

    /**
     * Removes the specified SMOComponent event listener.
     * @param mouseListener SMOComponentMouseListener
     */
    public void removeSmoMouseListener(ViewSmoMouseListener mouseListener) {
        _mouseListeners.remove(mouseListener);
    }

    /**
     * Adds the specified view listener to receive view
     * events from this component.
     * @param viewListener ViewListener
     */
    public void addViewListener(ViewListener viewListener) {
        _viewListeners.add(viewListener);
    }

    /**
     * Removes the specified view listener.
     * @param viewListener ViewListener
     */
    public void removeViewListener(ViewListener viewListener) {
        _viewListeners.remove(viewListener);
    }


   /**
    * Sets the component sizes and updates all components.
    * @param normalSz normal component size
    * @param selectedSz selected component size
    * @param fixedSpacingX unused
    * @param fixedSpacingY unused
    */
    public void setLayoutSize(int normalSz, int selectedSz, int fixedSpacingX, int fixedSpacingY)
    {
        // These sizes are static fields on LxSMOComponent, so the new sizes apply to every view,
        // not just this one.
        LxSMOComponent.NORMAL_SIZE = normalSz;
        LxSMOComponent.SELECTED_SIZE = selectedSz;

        // init for dynamic or static size
        if (getMode() != SvcConstants.MODE_TOPOLOGY)
        {

            // Both branches resize every node and repaint in the same way.
            updateAllComponentsSize();

        } else { // topology mode static size

            updateAllComponentsSize();
        }
    }

    /**
     * Clean up any resources for a rebuild of the view, but don't completely
     * destroy the view.  Currently does nothing.
     */
    public void cleanUpToRebuild() {
    }

    /**
     * Destroy the view and release its listeners.
     */
    public void stop() {
        // The status listener is removed synchronously. The model listener is removed, and
        // _svcModel cleared, on a new thread, so stop does not wait on the model.
        // StatusGroupListener checks _svcModel for null, so an event arriving during this window
        // is ignored.
        SingletonFactory.getDebugInstance().debugIt("view: stop",
            1);

        _view.getCanvasComponent().removeMouseMotionListener(_mouseListener);
        _view.getCanvasComponent().removeMouseListener(_mouseListener);

        _mouseListener = null;

        _view.getCanvasComponent().removeMouseWheelListener(_graph2DViewMouseWheelListener);
        _graph2DViewMouseWheelListener = null;

        StatusCache.getInstance().removeSMOStatusListener(_statGrpListener);
        Thread t = new Thread(new Runnable() {
                public void run() {
                    // remove the model change listener
                    _svcModel.removeModelChangeListener(_modelChangeListener);
                    _modelChangeListener = null;
                    _svcModel = null;
                }
            });
        t.start();


        // From here on, methods that touch _view, _graph2D or _layouter fail. buildView returns
        // early because the relationship map is nulled below, and its finally block skips
        // re-adding the motion listener.
        _view = null;
        _graph2D = null;
        _layouter = null;
        _tooltipObj = null;

        _mouseListeners.clear();
        _viewListeners.clear();

        _componentAdapter = null;
        _statGrpListener = null;

        //
        // dragdrop cleanup
        //
        if (_dgRecognizer != null) {
            _dgRecognizer.removeDragGestureListener(_dgsListener);
        }
        if (_dropTarget != null) {
            _dropTarget.removeDropTargetListener(_dtListener);
        }
        _dgsListener = null;
        _dragSource = null;
        _dgRecognizer = null;
        _dtListener = null;
        _dropTarget = null;


        //
        // config listener
        //
        PanelConfigModel.getInstance().
            removeConfigChangeListener(_configChangeListener);
        _configChangeListener = null;

        // Clearing and nulling both maps makes buildView return at its first check if a queued
        // model event still arrives after stop.
        _symbolicNameRealizerMap.clear();
        _symbolicNameRealizerMap = null;

        _symbolicRealtionshipRealizerMap.clear();
        _symbolicRealtionshipRealizerMap = null;


    }

    /**
     * Returns the current renderer for relationship links.
     */
    public String getCurrentLinkStyle() {
        return _crntLinkStyle;
    }

    /**
     * Sets the renderer for relationship links and refreshes the graph.
     */
    public void setCurrentLinkStyle(String style) {
        // Stores the style, then refreshes every node and edge through updateGraphComponents.
        _crntLinkStyle = style;
        updateGraphComponents();
    }

     /**
     * Returns the mode.
     * @return mode
     */
    public int getMode() {
        // The mode lives in the model. This call throws once stop's background thread has cleared
        // _svcModel.
        return _svcModel.getMode();
    }

      /**
       * ndx must be a valid index into ZOOM_STEP. The zoom becomes the base zoom plus the step.
       * The label shows getPercentage of 1 + step, for example 1.5 for a step of 0.5.
       */
      public void setZoomFactor(int ndx){
        _view.setZoom(_normalZoomFactor + SvcConstants.ZOOM_STEP[ndx]);
        setZoomLabel(ServiceViewUtils.getPercentage(1 + SvcConstants.ZOOM_STEP[ndx]));
        _view.updateView();
    }

      public int getOrientation() {
          return _currentOrientation;
      }

      /**
       * Values other than horizontal or vertical fall back to the default orientation. The
       * layouter codes are: horizontal cause 3, impact 1, topology 3, and vertical cause 2, impact
       * 0, topology 2. Only topology mode pushes the code into the layouter; cause and impact
       * modes change just the label. For any other mode the code stays -1 and the label is not
       * changed.
       */
      private void setOrientation(int newOrientation) {
          if (newOrientation != SvcConstants.ORIENTATION_HORIZONTAL  &&
              newOrientation != SvcConstants.ORIENTATION_VERTICAL) {
              newOrientation = SvcConstants.DEFAULT_ORIENTATION;
          }

          _currentOrientation = newOrientation;

          int orien = -1;
          if (_currentOrientation == SvcConstants.ORIENTATION_HORIZONTAL) {
              if (getMode() == SvcConstants.MODE_CAUSE) {
                  orien = 3;
                  _infoDirectionLbl.setText(_bundle.getString(CAUSE_KEY));
              } else if (getMode() == SvcConstants.MODE_IMPACT) {
                  orien = 1;
                  _infoDirectionLbl.setText(_bundle.getString(IMPACT_KEY));
              } else   if (getMode() == SvcConstants.MODE_TOPOLOGY) {
                  orien = 3;
                  _infoDirectionLbl.setText(_bundle.getString(TOPOLOGY_KEY));
              }
          } else if (_currentOrientation == SvcConstants.ORIENTATION_VERTICAL) {
              if (getMode() == SvcConstants.MODE_CAUSE) {
                  orien = 2;
                  _infoDirectionLbl.setText(_bundle.getString(CAUSE_KEY));
              } else if (getMode() == SvcConstants.MODE_IMPACT) {
                  orien = 0;
                  _infoDirectionLbl.setText(_bundle.getString(IMPACT_KEY));
              } else   if (getMode() == SvcConstants.MODE_TOPOLOGY) {
                  orien = 2;
                  _infoDirectionLbl.setText(_bundle.getString(TOPOLOGY_KEY));
              }
          }

          if (getMode() == SvcConstants.MODE_TOPOLOGY) {
              OrientationLayouter ol = (OrientationLayouter) _layouter.getOrientationLayouter();
              ol.setOrientation((byte)orien);
          }
          // Lays the graph out here, and ensureSize below lays it out again before moving the view
          // point.
          _layouter.doLayout(_graph2D);
          _view.getViewPoint();
          ensureSize();
      }


       /**
        * The text is wrapped as " (x) ", so a percentage string "150%" is shown as " (150%) ".
        */
       private void setZoomLabel(String percStr){
        StringBuffer sb = new StringBuffer();
        sb.append(" (");
        sb.append(percStr);
        sb.append(") ");
        _infoZoomLbl.setText(sb.toString());
      }

    /**
     * A null SMO leaves the buffer empty, so the label is cleared. A component shows "class
     * (name)" and a relationship shows "class (propagation model)". Any other SMO type also clears
     * the label.
     */
    private void setDynamicComponentInfo(SMO smo) {
        if (smo == null) {
            _infoDynamicLabel.setText("");
        }

        StringBuffer sb = new StringBuffer();
        if (smo instanceof SMOComponent) {

            sb.append(smo.getSlot(Constants.CLASS_SLOT_NAME));
            sb.append(" (");
            sb.append(
                smo.getSlot(Constants.SMO_COMPONENT_NAME_SLOT));
            sb.append(")");

        } else if (smo instanceof SMORelationship) {

            sb.append(smo.getSlot(Constants.CLASS_SLOT_NAME));
            sb.append(" (");
            sb.append(
                smo.getSlot(Constants.SMO_RELATIONSHIP_PROPAGATION_MODEL));
            sb.append(")");

        }
        _infoDynamicLabel.setText(sb.toString());
    }


      /**
       * add the lxSMO component to the selected list, only used by multi select
       * addition -- clicking with shift key
       */
    private void addSelectedSMO(LxSMOComponent lxSMO) {
          String cell = lxSMO.getCellName();
          String id = lxSMO.getSmoId();
          SMOComponent smoc = SMOCache.getInstance().getSMOComponent(cell, id);

          if ((smoc == null) || !smoc.isReadable()) {return;}
          lxSMO.setSelected(true);
          _view.updateView();
          _crntSelected.add(
              ServiceViewUtils.getSMCGraphNameID(_duplicateFlag,
            lxSMO.getSmoId(), lxSMO.getRelationshipId()));

          // The actions are singletons shared by every view. The most recent selection in any view
          // decides which component they act on.
          EditComponentAction editAction = EditComponentAction.getInstance();
          editAction.putValue("cellname", cell);
          editAction.putValue("smoid", id);
          editAction.putValue("module_owner", "services");


          DeleteComponentAction deleteAction = DeleteComponentAction.getInstance();
          deleteAction.putValue("cellname", cell);
          deleteAction.putValue("smoid", id);
          deleteAction.putValue("module_owner", "services");

          OpenRelationshipEditAction relEditAction = OpenRelationshipEditAction.getInstance();
          relEditAction.putValue("cellname", cell);
          relEditAction.putValue("smoid", id);
          relEditAction.putValue("module_owner", "services");

      }

    /**
       * Makes the given component the only selected one and points the
       * component actions at it.
       * @param lxSMO selected SMO component
       */
    private void setSelectedSMO(LxSMOComponent lxSMO) {
          String cell = lxSMO.getCellName();
          String id = lxSMO.getSmoId();
          SMOComponent smoc = SMOCache.getInstance().getSMOComponent(cell, id);

          if ((smoc == null) || !smoc.isReadable()) {return;}

          for(String crntSelected : _crntSelected) {
            LxSMOComponent lxc  = (LxSMOComponent)_symbolicNameRealizerMap.get(crntSelected);
            if (lxc != null)
            {
                         lxc.setSelected(false);
            }
         }
         lxSMO.setSelected(true);
          _view.updateView();
          _crntSelected = new ArrayList<String>();
          _crntSelected.add( ServiceViewUtils.getSMCGraphNameID(_duplicateFlag,
                     lxSMO.getSmoId(), lxSMO.getRelationshipId()));

         EditComponentAction editAction = EditComponentAction.getInstance();
          editAction.putValue("cellname", cell);
          editAction.putValue("smoid", id);
          editAction.putValue("module_owner", "services");


          AssociateMonitorsAction associateMonitorsAction = AssociateMonitorsAction.getInstance();
          associateMonitorsAction.putValue("cellname", cell);
          associateMonitorsAction.putValue("smoid", id);
          associateMonitorsAction.putValue("module_owner", "services");

          DeleteComponentAction deleteAction = DeleteComponentAction.getInstance();
          deleteAction.putValue("cellname", cell);
          deleteAction.putValue("smoid", id);
          deleteAction.putValue("module_owner", "services");

          OpenRelationshipEditAction relEditAction = OpenRelationshipEditAction.getInstance();
          relEditAction.putValue("cellname", cell);
          relEditAction.putValue("smoid", id);
          relEditAction.putValue("module_owner", "services");

      }

      /**
       * Rebuilds the graph from the current object graph of the model and
       * lays it out.
       */
      private void buildView() {
        // The flag test and update are synchronized so that only one rebuild runs at a time. The
        // mouse motion listener is detached during the rebuild so hovering cannot reach nodes that
        // are being removed. The finally block puts it back only if stop has not cleared the view
        // or the listener.
        synchronized (this) {
          if (! _checkBuildviewFlag) {
            return;
          } else {
            _checkBuildviewFlag = false;
            if (_view != null) {
              _view.getCanvasComponent().removeMouseMotionListener(_mouseListener);
            }
          }
        }
        try {
            // The map is null only after stop. The early return still passes through finally, so
            // the flag is reset.
            if (null == _symbolicRealtionshipRealizerMap)  return;

            _symbolicRealtionshipRealizerMap.clear();


            // first remove all the components and the relationships
            Node [] nodes  = _graph2D.getNodeArray();
            for(int idx = 0; (nodes != null) && (idx < nodes.length); idx++)
            {
                NodeRealizer realizer = _graph2D.getRealizer(nodes[idx]);
                try{

                removeLxSMOComponent((LxSMOComponent)realizer);
                }catch(Exception ex){ex.printStackTrace();}

            }


            Edge [] edges = _graph2D.getEdgeArray();

            for(int idx = 0; (edges != null) && (idx < edges .length); idx++)
            {
                EdgeRealizer  edgeRealizer = _graph2D.getRealizer(edges[idx]);
                removeRelationship(edgeRealizer);
            }

            // Without an object graph the view stays empty after the removal above. Selection,
            // focus and layout are skipped.
            ObjectGraph graph = _svcModel.getCurrentObjectGraph();

            if (graph == null) {
                return;
            }

            Iterator i = graph.graphObjects();
            while (i.hasNext()) {

                GraphNode rootNode = (GraphNode)i.next();
                LinkedList idList = new LinkedList();
                idList.add(((ServiceModelNode)rootNode.getUserObject()).getRelationshipID());


                Iterator childIter = rootNode.childDepthFirstIterator();
                while (childIter.hasNext()) {
                    GraphNode gn = (GraphNode)childIter.next();
                    ServiceModelNode tmpSmn = (ServiceModelNode)gn.getUserObject();
                    idList.add(tmpSmn.getRelationshipID());
                    idList.add(ServiceViewUtils.getSMCGraphNameID(_duplicateFlag, tmpSmn));
                }
                // only create a new root node if not found in map

                ServiceModelNode smn = (ServiceModelNode)rootNode.getUserObject();

                // A root is created only when its name ID has no realizer in the map. The subtree
                // below it is visited even when the root already exists.
                LxSMOComponent lxc  = (LxSMOComponent)_symbolicNameRealizerMap.get(ServiceViewUtils.getSMCGraphNameID(_duplicateFlag, smn));
                if (lxc == null)
                {

                    LxSMOComponent lxSMO = createNode(smn);
                    addLxSMOComponent(lxSMO);
                    if (getMode() != SvcConstants.MODE_TOPOLOGY)
                    {
                    }
                }
                // recurse the full tree of the root node
                if (! rootNode.isLeaf()) {
                  addRelationship(rootNode);
                }
            }

            // select the root node when nothing is selected
            if (_crntSelected == null)
            {
                _crntSelected = new ArrayList<String>();
            }

            if (_crntSelected.size() == 0)
            {
                _crntSelected.add(ServiceViewUtils.getSMCGraphNameID(_duplicateFlag, _svcModel.getRootGraphNode()));
            }


            // Only the first entry is reselected, through setSelectedSMO, which replaces the list.
            // A multi-selection therefore collapses to that entry after a rebuild. If its realizer
            // is not found, nothing is highlighted and the list keeps its entries.
            LxSMOComponent lxSmoC = (LxSMOComponent)_symbolicNameRealizerMap.get(_crntSelected.get(0));


            if (lxSmoC != null)
            {
              setSelectedSMO(lxSmoC);
            }

            // set focus path
            setFocusPath();

            // ensureSize lays out the graph and moves the view point to its top-left corner. The
            // layout below is run again after the drill-down label is cleared.
            ensureSize();
            setDrillDownInformation("");

            _layouter.doLayout(_graph2D);
            if (null != _view) {
              _view.updateView();
            }

        } finally {
          synchronized (this) {
            _checkBuildviewFlag = true;
            if (null != _view && _mouseListener != null) {
              _view.getCanvasComponent().addMouseMotionListener(_mouseListener);
            }
          }
        }
    }

    private void addLxSMOComponent(LxSMOComponent lxsmo)
    {
              // nodes are already added to the graph by createNode
    }

    private void removeLxSMOComponent(LxSMOComponent lxsmo)
    {
              _graph2D.removeNode(lxsmo.getNode());


              LxSMOComponent comp  = (LxSMOComponent)_graph2D.getRealizer(lxsmo.getNode());

              _symbolicNameRealizerMap.remove(comp.getName());
              comp.destroy();
    }

    private void removeRelationship(LxSMORelationship relate){
        _graph2D.removeEdge(relate.getEdge());
    }

    private void removeRelationship(EdgeRealizer realizer){
        _graph2D.removeEdge(realizer.getEdge());
    }

    /**
     * Walks depth first from a consumer through each child provider. A missing provider node is
     * created. If it cannot be initialised, it stays in the graph but gets no edge and its subtree
     * is not visited. One edge is created per relationship ID not yet recorded, and the walk then
     * recurses into the provider's own children.
     */
    private void addRelationship(GraphNode consumerGN) {
      ServiceModelNode consumerSMN = (ServiceModelNode)consumerGN.getUserObject();

      GraphNode providerGN = null;
      ServiceModelNode providerSMN = null;

      Iterator i = consumerGN.children();
      while (i.hasNext())
      {
          providerGN = (GraphNode)i.next();
          providerSMN = (ServiceModelNode)providerGN.getUserObject();



          LxSMOComponent lxc  = (LxSMOComponent)_symbolicNameRealizerMap.get(ServiceViewUtils.getSMCGraphNameID(_duplicateFlag, providerSMN));
          if (lxc == null)
          {
              LxSMOComponent providerLxSMO = createNode(providerSMN);

              if (!providerLxSMO.isInited()) {continue;}

              addLxSMOComponent(providerLxSMO);
            }

            // Deduplication is by relationship ID, not by node pair. Two different relationships
            // between the same components give two edges.
            if (_symbolicRealtionshipRealizerMap.get(providerSMN.getRelationshipID()) == null)
            {

                  LxSMOComponent providerLxSMO  = (LxSMOComponent)_symbolicNameRealizerMap.get(ServiceViewUtils.getSMCGraphNameID(_duplicateFlag, providerSMN));
                  LxSMOComponent consumerLxSMO  = (LxSMOComponent)_symbolicNameRealizerMap.get(ServiceViewUtils.getSMCGraphNameID(_duplicateFlag, consumerSMN));

                  LxSMORelationship lxSmoRelat = null;

                   // In impact and cause modes the consumer realizer is passed first, so the edge
                   // runs from consumer to provider. Only the cell name differs: the provider's in
                   // impact mode and the consumer's in cause mode. In topology mode a provider
                   // whose own mode is impact also gets a consumer-to-provider edge, and any other
                   // gets a provider-to-consumer edge.
                   if (getMode() == SvcConstants.MODE_IMPACT) {
                        lxSmoRelat =  createLink(providerSMN.getCellName(), providerSMN.getRelationshipID(), consumerLxSMO, providerLxSMO, SvcConstants.MODE_IMPACT);
                   } else if (getMode() == SvcConstants.MODE_CAUSE ) {
                        lxSmoRelat =  createLink(consumerSMN.getCellName(), providerSMN.getRelationshipID(), consumerLxSMO, providerLxSMO, SvcConstants.MODE_CAUSE );
                   } else    if (getMode() == SvcConstants.MODE_TOPOLOGY ) {

                        if (providerSMN.getProviderMode() == SvcConstants.MODE_IMPACT)
                        {
                            lxSmoRelat =  createLink(providerSMN.getCellName(), providerSMN.getRelationshipID(), consumerLxSMO, providerLxSMO, providerSMN.getProviderMode());

                        } else
                        {
                            lxSmoRelat =  createLink(consumerSMN.getCellName(), providerSMN.getRelationshipID(), providerLxSMO, consumerLxSMO, providerSMN.getProviderMode());

                        }
                   }


                  addItemToRelationshipMap(providerSMN.getRelationshipID(), lxSmoRelat);


             }
            // add components in provider tree.
            if (! providerGN.isLeaf() ) {
              addRelationship(providerGN);
            }
        }
    }

    /**
     * Updates the size of all components in the graph.
     */
    private void updateAllComponentsSize()
    {
        // Resizes each node realizer in turn, then repaints the view once. The graph is not laid
        // out again here.
        Node [] cmpnts  = _graph2D.getNodeArray();
        for(int i=0;cmpnts != null  && i<cmpnts.length;i++){
            ((LxSMOComponent)_graph2D.getRealizer(cmpnts[i])).updateSize();
        }
        _view.updateView();
    }

    /**
     * Creates a graph node with an LxSMOComponent realizer for the given
     * ServiceModelNode.
     *
     * @param    smn The ServiceModelNode to create the node for
     */
  private LxSMOComponent createNode(ServiceModelNode smn) {


      // A graph node is always created and given the realizer, whether or not the realizer
      // initialised. Only an initialised realizer receives the graph name ID and, under
      // DUPLICATE_FLAG, duplicate marking. Otherwise a status bar message carrying the cell name
      // and provider id is shown.
      LxSMOComponent lxSMO = new LxSMOComponent(smn.getCellName(),
            smn.getProviderID(),
            smn.getRelationshipID(),
            this,
            smn.getProviderMode());

      Node node = _graph2D.createNode();
      _graph2D.setRealizer(node,lxSMO);
      if (lxSMO.isInited())
      {


          lxSMO.setName( ServiceViewUtils.getSMCGraphNameID(_duplicateFlag, smn));
          if (_duplicateFlag == SvcConstants.DUPLICATE_FLAG) {
            setDuplicateNodesIndicator(lxSMO);
          }
      } else
      {
          Object [] args = {smn.getCellName(), smn.getProviderID()};
          String msg = MsgUtil.formatMessage("BMC-BIX010140I", args);
          _status.showStatus(msg);
      }

      return lxSMO;
    }


      /**
    * Check if provided node has duplicates in the graph
    * @param lxSMO Node to be verified.
    */
    private void setDuplicateNodesIndicator(LxSMOComponent lxSMO) {
        // Compares the new node's name up to "::" with the start of every other node's name, and a
        // match marks both nodes. For example, "X::1" added next to "X::2" marks both. The new
        // name must contain "::", otherwise substring(0, -1) throws.
        Node[] nodes  = _graph2D.getNodeArray();
        for(int z=0;nodes != null  && z<nodes.length;z++){
          LxSMOComponent realizer =
              (LxSMOComponent)_graph2D.getRealizer(nodes[z]);
          if (realizer != lxSMO) {
            if (realizer.getName().startsWith(lxSMO.getName().substring( 0, lxSMO.getName().indexOf("::")))) {
              realizer.setDuplicateNodeIndeicator(true);
              lxSMO.setDuplicateNodeIndeicator(true);
            }
          }
        }
      }




  /**
   * The edge always runs from the node of the argument passed as provider to that of consumer.
   * Callers decide the direction by the order in which they pass the two realizers.
   */
  private LxSMORelationship  createLink(String relateCell, String relateId,
                   LxSMOComponent provider, LxSMOComponent consumer, int providerMode)
  {


        LxSMORelationship realizer = new LxSMORelationship(
                relateId,
                relateCell,
                provider,
                consumer, this, providerMode);

        // The realizer is attached to the new edge directly, so the edge and its LxSMORelationship
        // are created in one step.
        _graph2D.createEdge(provider.getNode(), consumer.getNode(), realizer);

    return realizer;
  }



      /**
       * Sets "focus" path in between root COMPONENT and current selected COMPONENT.
       */
    private void setFocusPath()
    {
          // clear all focus flags
         Node [] node  = _graph2D.getNodeArray();
            // Every node loses its focus flag first, so nodes from an earlier path do not stay
            // marked.
            for(int idx = 0; idx < node.length; idx++)
            {
                NodeRealizer realizer = _graph2D.getRealizer(node[idx]);
                if (realizer instanceof LxSMOComponent)
                {
                    ((LxSMOComponent)realizer).setInFocus(false);
                }

            }

        // Assumes _crntSelected has at least one entry, which buildView guarantees before calling
        // this. A selection without a realizer leaves no node in focus.
        LxSMOComponent fComp = (LxSMOComponent)_symbolicNameRealizerMap.get(_crntSelected.get(0));

        if (fComp == null)
          {return;}
        // The ID is rebuilt from the realizer's SMO and relationship ids with the current flag.
        // This makes it comparable with the IDs computed for the model's graph nodes below.
        String uid = ServiceViewUtils.getSMCGraphNameID(_duplicateFlag, fComp.getSmoId(), fComp.getRelationshipId());

        // find the GraphNode for this UID
        GraphNode fCompGN = null;
        Iterator i = _svcModel.getCurrentObjectGraph().graphObjects();
        GraphNode cgn, rgn;
        ServiceModelNode smn;
        while (i.hasNext()) {
            rgn = (GraphNode)i.next();
            Iterator childIter = rgn.childDepthFirstIterator();
            while (childIter.hasNext()) {
                cgn = (GraphNode)childIter.next();
                smn = (ServiceModelNode)cgn.getUserObject();
                if (ServiceViewUtils.getSMCGraphNameID(_duplicateFlag, smn).equals(uid)) {
                    fCompGN = cgn;
                    break;
                }
            }
        }
        if (fCompGN == null) {
            SingletonFactory.getDebugInstance().debugIt(
                "WARNING: could not find graph node for ID: " + uid,
                2);
            return;
        }
        setNodeInFocus(fCompGN);

        // traverse towards the root to find the focus path
        while (!fCompGN.isOrphan()) {
            fCompGN = (GraphNode)fCompGN.parents().next();
            setNodeInFocus(fCompGN);
        }
    }

      /** Sets focus flag for the given GraphNode*/
    private void setNodeInFocus(GraphNode gn) {
        // The instanceof test also rejects a null lookup, so a graph node without a realizer is
        // skipped.
        ServiceModelNode smn = (ServiceModelNode)gn.getUserObject();
        LxSMOComponent lxComp = (LxSMOComponent)_symbolicNameRealizerMap.get(ServiceViewUtils.getSMCGraphNameID(_duplicateFlag, smn));
        if(lxComp instanceof LxSMOComponent)
        {
          LxSMOComponent lxsmocomp = lxComp;
          lxsmocomp.setInFocus(true);
        }
    }

    /**
     * fires the specified mouse event to all listeners for the type defined by
     * type
     *
     */
    private synchronized void fireSmoMouseEvent(ViewSmoMouseEvent e, int type) {
        // On the event dispatch thread, a new thread is started per event so listener work cannot
        // block the UI. Listeners may therefore be called off the event dispatch thread.
        // Deliveries are serialized by the lock on this view, but events fired close together may
        // arrive out of order.
        if (SwingUtilities.isEventDispatchThread()) {
            final ViewSmoMouseEvent eFin = e;
            final int typeFin = type;
            Thread t = new Thread(new Runnable() {
                    public void run() {
                        notifyListeners(eFin, typeFin);
                    }
                });
            t.start();
        } else {
           notifyListeners(e, type);
        }
    }

    /**
     * fires the specified view event to all view listeners for the type defined by
     * type
     *
     */
    protected synchronized void fireViewEvent(ViewEvent  e, int type) {
        // Iterates over a copy, so a listener can remove itself during notification without a
        // ConcurrentModificationException. Only SMO_NO_LONGER_EXISTS reaches listeners; any other
        // type notifies none.
        Iterator i = new ArrayList(_viewListeners).iterator();

        while (i.hasNext()) {
            ViewListener viewListener = (ViewListener) i.next();
            switch (type) {
            case SMO_NO_LONGER_EXISTS:
                viewListener.smoNoLongerExists(e);
                break;
            default:
                /* Was not a valid view event type */
            }
        }
    }



    /**
     * notifies all listeners for the type defined by type
     */
    private synchronized void notifyListeners(ViewSmoMouseEvent e, int type) {

        // Iterates over a copy so that listeners added or removed during delivery do not disturb
        // this pass.
        Iterator i = new ArrayList(_mouseListeners).iterator();

        while (i.hasNext()) {
            ViewSmoMouseListener mouseListener =
                (ViewSmoMouseListener) i.next();

            switch (type) {
            case DOUBLE_CLICK:
                mouseListener.mouseDoubleClicked(e);
                break;
            case POPUP:
                mouseListener.mousePopup(e);
                break;
            case PRESSED:
                mouseListener.mousePressed(e);
                break;
            case RELEASED:
                mouseListener.mouseReleased(e);
                break;
            default:
               // Was not a valid mouse event type
            }
        }
    }

    // special flag to handle selection on double clicks
    private boolean _dc = false;

    // marker for preventing top off-by-one repaint glitch
    private int _tog = -1;

    //
    //  Register Module
    //
    static {
        // Runs once at class loading. It loads the bundle and status bar used by every view, and
        // registers the debug module whose name the constructor logs under.
        I18NCoordinator i18n = SingletonFactory.getI18NInstance();
        _bundle = i18n.getResource(VIEW_BUNDLE_NAME);
        _status = SingletonFactory.getStatusbarInstance();


        // register the service management debug module:
        DebugCoordinator debugSite = SingletonFactory.getDebugInstance();
        debugSite.addDebugModule(
            _bundle.getString("service_graph_view_dmodule_name"),
            _bundle.getString("service_graph_view_dmodule"),
            3);
    }


     /**
     * Lays out the graph again and moves the view point to the top-left corner
     * of the graph bounds.
     */
    private void ensureSize() {

        // Layout failures are swallowed so the view point is still updated. Afterwards the world
        // rectangle is refreshed and the view point is set to the top-left of the graph's bounding
        // box. The double-click flag set by mouseClicked is reset here only in impact mode.
        try {
          this._layouter.doLayout(this._graph2D);
        } catch (Exception ex) {
        }
        _view.updateWorldRect();
        Rectangle2D r2d = this._graph2D.getBoundingBox();
        double width = r2d.getBounds().getWidth();
        double height  = r2d.getBounds().getHeight();
        width += 10;
        height += 10;
        Dimension sz = new Dimension((int)width, (int)height);

        if (getMode() == SvcConstants.MODE_IMPACT) {
          sz.setSize(sz.getWidth(),sz.getHeight() + 1);

          // impact mode top-off-view glitch
          if (_dc) {
            _tog *= -1;
            sz.setSize(sz.getWidth(),sz.getHeight() + _tog);
            _dc = false;
          }
        }

        _view.getCanvasSize();
        _view.setViewPoint((int)r2d.getX(),(int)r2d.getY());
        _view.updateView();
    }

    protected void updateGraphComponents() {

        // Dirty cache entries are refreshed first, so the updateStatus calls below read current
        // data.
        SMOCache.getInstance().updateAllDirtySMOComponents();


        Node [] comps  = _graph2D.getNodeArray();
        for(int i=0;comps != null  && i<comps.length;i++){


        // Only realizers that are LxSMO are refreshed, for nodes and edges alike. The view is
        // repainted once after both loops.
        if ((this._graph2D.getRealizer(comps[i])) instanceof LxSMO)
        {
            ((LxSMO)this._graph2D.getRealizer(comps[i])).updateStatus();
        }

      }

      Edge [] edges = _graph2D.getEdgeArray();
      for(int i=0;edges != null && i<edges .length;i++){
        if ( ( this._graph2D.getRealizer(edges[i])   ) instanceof   LxSMO)
        {

          ((LxSMO)this._graph2D.getRealizer(edges[i])).updateStatus();
        }
      }
        _view.updateView();
    }

    /**
     * Listens for orientation changes of this view
     */
    private class MyConfigChangeListener implements ConfigChangeListener{

        /**
         * Events for other views are ignored by comparing ids. For this view's orientation key,
         * the new value must be an Integer. setOrientation is queued with invokeLater because it
         * changes Swing labels and reruns the layout.
         */
        public void configChanged(ConfigChangeEvent e) {

           if(e.getServiceViewId().equals(_viewId)) {


              //handle orientation change
              String configKey = e.getConfigKey();
              if(configKey.equals(PanelConfigModel.getInstance().ORIENTATION)) {

                  Integer orien = (Integer)e.getConfigNewValue();

                  //apply on the event dispatch thread
                  final int orienInt = orien.intValue();
                  SwingUtilities.invokeLater(new Runnable() {
                      public void run() {
                          setOrientation(orienInt);
                      }
                  });

              }
           }
      }
    }

    /**
     * External status notifier for changes on this SMO so we can update
     * if needed.
     */
    private class StatusGroupListener implements SMOStatusListener {


        /**
         * Returns once stop's background thread has cleared the model. The root component is
         * looked up in the cache again. The graph is refreshed only if the root is still cached
         * and the event changed this model's status group.
         */
        public void statusChanged(SMOStatusEvent e) {
            if (_svcModel == null) {
                return;
            }
            SMO smocomp = _svcModel.getRootSMOComponent();

            if (null != smocomp) {
              smocomp = SMOCache.getInstance().getSMOComponent(
                smocomp.getCellName(), smocomp.getId());
            }

            if (smocomp != null &&
                e.isGroupChanged(_svcModel.getStatusGrpName())) {
                updateGraphComponents();
            }
        }
    }

    /**
     * Listener class for handling all external model change events for the view.
     *
     */
    private class SvcModelChangeListener implements
        SVModelChangeListener {


        // the view is rebuilt on the event dispatch thread
        public void modelChanged(SVModelChangeEvent e) {
            // When the event carries drill-down text, only the label is updated and the graph is
            // not rebuilt. Otherwise buildView runs directly on the event dispatch thread, or is
            // queued there from any other thread. The thread is renamed while it runs.
            String info = e.getDrillDownInfo();
            if (info == null) {
                if (SwingUtilities.isEventDispatchThread()) {
                    buildView();
                } else {

                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {


                            String origName = Thread.currentThread().getName();
                            Thread.currentThread().setName("SVView buildView");
                            buildView();
                            Thread.currentThread().setName(origName);

                        }
                    });
                }
            } else {
                // If the model change did not contain any objects to build, just
                // display the drill-down information--no rebuild of view necessary
                setDrillDownInformation(info);
            }
        }
    }
    /**
     * Reloads the component with tooltip slots when the cached copy lacks them. No slot list gives
     * an empty tip. Otherwise the tip is an HTML table: HA-passive and publish messages first,
     * then one row per slot with its name in a header cell and its value beside it.
     */
    private String renderFromToolTipSlots(LxSMOComponent lxSMO, SMOComponent smo) {
      if(!SMOCache.getInstance().hasTooltipSlots(smo)) {
          //refresh with tooltip slots
          smo = SMOCache.getInstance().
            getSMOComponentWithTooltipSlots(lxSMO.getCellName(), lxSMO.getSmoId());
      }

      List slots = SMOCache.getInstance().getSmoTooltipSlots(smo);
      if(slots == null) {
          return "";
      }

      StringBuffer sb = new StringBuffer();
      sb.append("<html>");
      sb.append("<body>");
      sb.append("<table cellspacing=1 cellpadding=1>");

      //render any HA passive first
      SmcToolTipProvider.renderHAPassiveMessage(sb, smo);

      //render any publish component messages
      SmcToolTipProvider.renderPublishComponentMessage(sb, smo);

      //get the slot values..

      Iterator i = slots.iterator();
      while(i.hasNext()) {
          String slot = (String)i.next();
          String val = smo.getSlot(slot);
          sb.append("<tr>");
          sb.append("<th align=\"right\" valign=\"top\">");
          sb.append(slot);
          sb.append("</th>");
          sb.append("<td align=\"left\" valign=\"top\">");
          sb.append(val);
          sb.append("</td>");
          sb.append("</tr>");
      }

      sb.append("</table>");
      sb.append("</body>");
      sb.append("</html>");

      return sb.toString();
  }

  /**
   * Registered directly as a mouse and motion listener on the canvas in the constructor. It turns
   * hits into selection changes, listener events, info-label text and tooltips. It remembers the
   * cell and id of the last hovered object so the info label is rebuilt only when the pointer
   * moves to a different one.
   */
  private  class ServiceViewsMouseListener extends ViewMode
  {

        private String _lastSmoCell = null;
        private String _lastSmoId = null;


        public  ServiceViewsMouseListener(Graph2DView view) {
            super(view);
        }

        /**
         * A double click sets _dc for ensureSize and fires DOUBLE_CLICK. A right click fires
         * POPUP. A right-button double click fires both, and clicks outside a cached component
         * fire nothing.
         */
        public  void mouseClicked(MouseEvent event)  {
            // Notify the mouse event listener if it has been attached

            if (event.getClickCount() == 2) {
              ViewSmoMouseEvent vsme = makeViewSmoMouseEvent(event);

              if (vsme != null) {
                    _dc = true;
                    fireSmoMouseEvent(vsme, DOUBLE_CLICK);
                }
            }

            if (SwingUtilities.isRightMouseButton(event)) {
                ViewSmoMouseEvent vsme = makeViewSmoMouseEvent(event);
                if (vsme != null) {
                    fireSmoMouseEvent(vsme, POPUP);
                }
            }
        }

        /**
         * Fires PRESSED for any button, but only when the press lands on a node or node label
         * whose component is in the cache.
         */
        public void mousePressed(MouseEvent e) {
            ViewSmoMouseEvent vsme = makeViewSmoMouseEvent(e);
            if (vsme != null) {
                fireSmoMouseEvent(vsme, PRESSED);
            }
        }

        /**
         * Releasing over empty canvas keeps the selection. A right release on a node that is
         * already selected keeps a multi-selection for the popup and fires nothing. Otherwise
         * shift adds to the selection and a plain release replaces it, then RELEASED is fired.
         */
        public  void  mouseReleased(MouseEvent e) {
            Node node = getHitNode(e);
            if (node == null) {return;}

            LxSMOComponent lxSMO  = (LxSMOComponent)_graph2D.getRealizer(node);
            if(SwingUtilities.isRightMouseButton(e)) {

              if(_crntSelected != null && _crntSelected.contains(
                ServiceViewUtils.getSMCGraphNameID(_duplicateFlag,
                  lxSMO.getSmoId(), lxSMO.getRelationshipId()))) {

                setDrillDownInformation("");
                return;
              }
            }




            //multi select support : shift + mouse click
            if (e.isShiftDown())
            {
                addSelectedSMO(lxSMO);
            } else {
                setSelectedSMO(lxSMO);
            }
            ViewSmoMouseEvent vsme = makeViewSmoMouseEvent(e);
            if (vsme != null) {
                fireSmoMouseEvent(vsme, RELEASED);
            }

            setDrillDownInformation("");
        }


    /**
     * Node hits take precedence over edges. Leaving all objects clears the info label once and
     * resets the remembered identity. Over a node, both the label and the tooltip are updated.
     * Over an edge, only the label is updated, from the cached relationship.
     */
    public void mouseMoved(MouseEvent event)
    {
        HitInfo hitInfo = getHitInfo(translateX(event.getX()), translateY( event.getY()));

        Node node = getHitNode(event) ;
        Edge edge = hitInfo.getHitEdge();


        if (node == null)
        {
            view.setToolTipText(null);
        }
        if( node == null && edge == null){

            if(_lastSmoCell != null && _lastSmoId != null){

                _lastSmoCell = null;
                _lastSmoId = null;
                setDynamicComponentInfo(null);
            }
            return;
        }


        if(node != null) {

            LxSMOComponent comp = (LxSMOComponent)getGraph2D().getRealizer(node);
            if(!comp.getCellName().equals(_lastSmoCell) || !comp.getSmoId().equals(_lastSmoId)) {

                _lastSmoCell = comp.getCellName();
                _lastSmoId = comp.getSmoId();

                SMOComponent smo = SMOCache.getInstance().getSMOComponent(_lastSmoCell, _lastSmoId);
                setDynamicComponentInfo(smo);

            }


            String toolTipText = "";

            if(_tooltipObj != null) {
                toolTipText = _tooltipObj.getNodeTip(node);
            }

            view.setToolTipText(toolTipText);



            return;
        }

        if(edge != null){

            LxSMORelationship relation = (LxSMORelationship)getGraph2D().getRealizer(edge);
            if(!relation.getCellName().equals(_lastSmoCell) || !relation.getSmoId().equals(_lastSmoId)) {

                _lastSmoCell = relation.getCellName();
                _lastSmoId = relation.getSmoId();

                SMORelationship smo = SMOCache.getInstance().getSMORelationship(_lastSmoCell, _lastSmoId);
                setDynamicComponentInfo(smo);
            }
         }
    }




    /**
     * Returns null when the pointer is not over a node or the node's component is not cached.
     * Callers then fire no event.
     */
    private ViewSmoMouseEvent makeViewSmoMouseEvent(MouseEvent event) {
        ViewSmoMouseEvent vsme = null;
        SMO smo = findSMO(event);
        if (smo != null) {
            vsme =
                new ViewSmoMouseEvent( event.getSource(), smo, event.getPoint(),
                    event.getModifiers());
          }

        return vsme;


    }



    /**
     * A hit on a node label counts as a hit on that label's node, so clicking a component's text
     * behaves like clicking the component.
     */
    private Node getHitNode(MouseEvent event)
    {
            HitInfo hitInfo = getHitInfo(translateX(event.getX()), translateY( event.getY()));
            Node node = hitInfo.getHitNode();
            if (node ==  null)
            {
                NodeLabel l = hitInfo.getHitNodeLabel();
                if(l != null){
                    node = l.getNode();
                }
            }
            hitInfo = null;
            return node;


    }

    /**
     * Stores the relationship ID parsed from the realizer's graph name ID under "relate" on the
     * component returned by the cache. Listeners can then tell which occurrence of a component was
     * hit.
     */
    private SMO findSMO(MouseEvent event) {
        Node node = getHitNode(event);
        if (node == null) {return null;}

        LxSMOComponent lxsmo = (LxSMOComponent)_graph2D.getRealizer(node);
        SMOComponent smoc = SMOCache.getInstance().getSMOComponent(lxsmo.getCellName(), lxsmo.getSmoId());
        if(smoc == null) {
            return null;
        }

        String id = lxsmo.getName();

        String relateID = ServiceViewUtils.getRelationshipIDFromGraphNameID(id);

        smoc.putMetaData("relate", relateID);

        return smoc;
    }


  }


  /**
   * Starts a copy drag when a gesture begins on a node or node label. The transferable carries a
   * new SMOComponent holding only SEARCHSLOTS. On macOS the drag origin is converted from
   * application-frame coordinates to view coordinates before hit-testing.
   */
  private class DGSListener extends AbstractDGSListener  {
   String _os = null;

   public DGSListener () {
     this.ACCEPTABLE_ACTIONS = VIEW_ACCEPTABLE_ACTIONS;
     _os = System.getProperty("os.name");
   }

   public void dragGestureRecognized(DragGestureEvent e) {

        _currentDndPoint  = e.getDragOrigin();
        if(_os.equals("Mac OS X")) {
          _currentDndPoint  =
              SwingUtilities.convertPoint(
                  Framework.getInstance().getApplicationFrame(),
                  _currentDndPoint ,
                  _view);

        }

        if (_currentDndPoint == null) {
          return;
        }


        HitInfo hitInfo = new HitInfo(_view.getGraph2D(),
                                      _view.toWorldCoordX((int)
            _currentDndPoint.getX()),
                                      _view.toWorldCoordY((int)
            _currentDndPoint.getY()),
                                      4);

        // A gesture that hits neither a node nor a node label starts no drag.
        Node node = hitInfo.getHitNode();
        if (node ==  null)
        {
            NodeLabel l = hitInfo.getHitNodeLabel();
            if(l == null){
                return;
            }else{
                node = l.getNode();
            }
        }

        hitInfo = null;

        LxSMOComponent lxsmo = (LxSMOComponent)_graph2D.getRealizer(node);




        if (lxsmo != null && lxsmo instanceof LxSMOComponent) {
          SMOComponent smo =
              SMOCache.getInstance().getSMOComponent(lxsmo.getCellName(),
                                                     lxsmo.getSmoId());
          if (smo != null) {
            HashMap slotMap = new HashMap();


            // Copies one value per search slot, giving a map with five entries. A slot the
            // component lacks is stored with whatever getSlot returns.
            for (int x = 0; x < SEARCHSLOTS.length; x++) {
              String value = smo.getSlot(SEARCHSLOTS[x]);
              slotMap.put(SEARCHSLOTS[x], value);
            }
            SMOComponent newSmo = new SMOComponent(smo.getCellName(), smo.getId(),
                                                   slotMap);


            Transferable xferObj = new TransferableSMOComponent(newSmo);
              if (xferObj != null) {
                _dragSource.startDrag(e, DragSource.DefaultCopyDrop,
                                      xferObj, this);
            }
          }
        }

   }


  /**
   * Shows the copy-drop cursor while the drag is over a drop target.
   */
  public void dragEnter(DragSourceDragEvent e)  {
      DragSourceContext dsc = e.getDragSourceContext();
      dsc.setCursor(DragSource.DefaultCopyDrop);
  }


  /**
   * Shows the no-drop cursor once the drag leaves a drop target.
   */
  public void dragExit(DragSourceEvent dse) {
    DragSourceContext dsc = dse.getDragSourceContext();
    dsc.setCursor(DragSource.DefaultMoveNoDrop);
  }




 }

  /**
   * Accepts components dragged from a view or nodes dragged from the navigation tree. A drop on a
   * node can create a relationship; a drop anywhere else opens a view for the dropped component.
   */
  private class DTListener extends AbstractDTListener {

    String _os;

    public DTListener () {
        super(supportedFlavors);
        this.ACCEPTABLE_ACTIONS = VIEW_ACCEPTABLE_ACTIONS;
        _os = System.getProperty("os.name");
    }


    public void dragEnter(DropTargetDragEvent e) {
        super.dragEnter(e);
    }

    public void dragExit(DropTargetEvent e) {}

    /**
     * Only drags carrying one of the two supported flavors update the stored location, which drop
     * later hit-tests. An InvalidDnDOperationException while reading the flavors is ignored, so
     * that drag over is simply not tracked.
     */
    public void dragOver(DropTargetDragEvent e) {
        try {
            //remember, must use getCurrentDataFlavorsAsList()
            java.util.List dfs = e.getCurrentDataFlavorsAsList();

            if (dfs.contains(TransferableSMOComponent.SMO_COMPONENT_DATA_FLAVOR) ||
                dfs.contains(TransferableSMONavNode.SMO_NAVNODE_DATA_FLAVOR)) {


              _currentDndPoint = e.getLocation();
              super.dragOver(e);
            }
        } catch (InvalidDnDOperationException e1) { }

    }

    /**
     * A component flavor is used as delivered, while a nav node is resolved through SMOCache and
     * may resolve to null. Any other content is rejected. Transfer errors are printed, and any
     * path that yields no component returns without further action.
     */
    public void drop(DropTargetDropEvent e) {
         SMOComponent smo = null;


        try {
          //get the transferable and check that it contains
          //the required data flavour(s)
        Transferable tr = e.getTransferable();
        if(tr.isDataFlavorSupported(
            TransferableSMOComponent.SMO_COMPONENT_DATA_FLAVOR)) {
          e.acceptDrop(ACCEPTABLE_ACTIONS);
          smo = (SMOComponent)tr.getTransferData(
              TransferableSMOComponent.SMO_COMPONENT_DATA_FLAVOR);
          e.dropComplete(true);
        } else if(tr.isDataFlavorSupported(
              TransferableSMONavNode.SMO_NAVNODE_DATA_FLAVOR)) {

          e.acceptDrop(ACCEPTABLE_ACTIONS);
          SMONavNode sourceNode = (SMONavNode)tr.getTransferData(
          TransferableSMONavNode.SMO_NAVNODE_DATA_FLAVOR);
          smo = SMOCache.getInstance().getSMOComponent(sourceNode.getCell(), sourceNode.getId());


          e.dropComplete(true);

        } else {
          e.rejectDrop();
          return;
        }
        } catch (IOException ioe) {
          ioe.printStackTrace();
        } catch (InvalidDnDOperationException e1) {
        } catch (UnsupportedFlavorException ufe) {
          ufe.printStackTrace();
        }
        if (smo == null) {
          return;
        }

        if(_os.equals("Mac OS X")) {
          _currentDndPoint =
              SwingUtilities.convertPoint(
                  Framework.getInstance().getApplicationFrame(),
                  _currentDndPoint,
                  _view);

        }

        // The drop is rejected if no location was ever recorded for this drag.
        if(_currentDndPoint == null) {
          e.rejectDrop();
          return;
        }


        HitInfo hitInfo = new HitInfo(_view.getGraph2D(),
                _view.toWorldCoordX((int)_currentDndPoint.getX()),
                _view.toWorldCoordY((int)_currentDndPoint.getY()),
                4);

        Node node = hitInfo.getHitNode();
        if (node ==  null)
        {
            NodeLabel l = hitInfo.getHitNodeLabel();
            if(l != null){
                node = l.getNode();
            }
        }

        hitInfo = null;

        LxSMOComponent lxsmo = null;

        if(node != null){
            lxsmo = (LxSMOComponent) _graph2D.getRealizer(node);
        }


        // Dropping on a node creates a relationship, but only when editing is allowed. The dropped
        // component is the root and the target node the child. Dropping elsewhere, or without edit
        // rights, opens a view of the dropped component in default or topology mode to match this
        // view.
        if ((node != null) && (lxsmo != null) && Services.isEditAllowed()) {

          if(lxsmo instanceof LxSMOComponent) {
            SMOComponent smoc = SMOCache.getInstance().getSMOComponent(lxsmo.getCellName(),
                                                lxsmo.getSmoId());
            if((smo.isSMOFromCAcell() || smoc.isSMOFromCAcell())) {
                // no relationships are created for components from CA cells
                return;
            }

            _addAction.putValue("module_owner", "services");
            _addAction.putValue("root_smo_cellname", smo.getCellName());
            _addAction.putValue("root_smoid", smo.getId());
            _addAction.putValue("child_smo_cellname", lxsmo.getCellName());
            _addAction.putValue("child_smoid", lxsmo.getSmoId());
            // Topology mode sets no direction, so the shared action keeps the direction from any
            // earlier drop.
            if (getMode() == SvcConstants.MODE_CAUSE) {
              _addAction.putValue("relationship_direction", "consumer");
            } else if (getMode() == SvcConstants.MODE_IMPACT) {
              _addAction.putValue("relationship_direction", "provider");
            }

            // The action runs on its own thread, so drop returns without waiting for the
            // relationship to be created.
            Thread t = new Thread(new Runnable() {
                public void run() {
                    _addAction.actionPerformed(new ActionEvent(this, -1, ""));
                }});
            t.start();
          }
        } else {

            if(getMode() != SvcConstants.MODE_TOPOLOGY) {

                OpenDefaultModeServiceViewAction.getInstance().putValue("cellname", smo.getCellName());
                OpenDefaultModeServiceViewAction.getInstance().putValue("smoid", smo.getId());
                OpenDefaultModeServiceViewAction.getInstance().putValue("module_owner", "services");
                OpenDefaultModeServiceViewAction.getInstance().actionPerformed(new ActionEvent(this, -1, ""));
            } else {
                OpenTopologyServiceViewAction.getInstance().putValue("cellname", smo.getCellName());
                OpenTopologyServiceViewAction.getInstance().putValue("smoid", smo.getId());
                OpenTopologyServiceViewAction.getInstance().putValue("module_owner", "services");
                OpenTopologyServiceViewAction.getInstance().actionPerformed(new ActionEvent(this, -1, ""));
            }
        }

    }

  }
  /**
   * Lets other classes in the package repaint this view's graph. It throws after stop, because
   * _view is null then.
   */
  void updateView() {
    _view.updateView();
  }


}// end of SVView
