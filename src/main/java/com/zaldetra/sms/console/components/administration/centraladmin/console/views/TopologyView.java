/*
 * Shows infrastructure components as nodes and their relationships as edges of a hierarchic graph,
 * rebuilt from the TopologyViewModel's current object graph, and lets the user select, hover, drag
 * and drop components. A model change event with no drill-down text reaches buildView on the event
 * thread. buildView clears the Graph2D, walks each root GraphNode, creates realizers through
 * createNode and addRelationship/createLink, restores the selection and focus path, then lays the
 * graph out. Nodes are found through _symbolicNameRealizerMap, keyed by
 * CentralAdminUtils.getSMCGraphNameID (which depends on the static _duplicateFlag), and edges
 * through _symbolicRealtionshipRealizerMap, keyed by relationship id. Canvas mouse input becomes
 * ViewIMOMouseEvents for registered listeners, and status and configuration listeners refresh
 * status or orientation. stop() detaches every listener and nulls the graph, so it must be the
 * last call on an instance.
 */
package com.zaldetra.sms.console.components.administration.centraladmin.console.views;

import com.zaldetra.sms.console.beans.common.views.ConfigChangeEvent;
import com.zaldetra.sms.console.beans.common.views.ConfigChangeListener;
import com.zaldetra.sms.console.beans.common.views.GraphNode;
import com.zaldetra.sms.console.beans.common.views.ObjectGraph;
import com.zaldetra.sms.console.beans.common.views.SvcConstants;
import com.zaldetra.sms.console.components.administration.centraladmin.console.CentralAdminUtils;
import com.zaldetra.sms.console.beans.common.Constants;
import com.zaldetra.sms.console.components.administration.centraladmin.console.IMO;
import com.zaldetra.sms.console.components.administration.centraladmin.console.IMOComponent;
import com.zaldetra.sms.console.components.administration.centraladmin.console.IMORelationship;
import com.zaldetra.sms.console.components.administration.centraladmin.console.SingletonFactory;
import com.zaldetra.sms.console.components.administration.centraladmin.console.TransferableIMOComponent;
import com.zaldetra.sms.console.components.administration.centraladmin.console.actions.DeleteComponentAction;
import com.zaldetra.sms.console.components.administration.centraladmin.console.actions.EditComponentAction;
import com.zaldetra.sms.console.components.administration.centraladmin.console.actions.OpenDefaultModeTopologyViewAction;
import com.zaldetra.sms.console.components.administration.centraladmin.console.actions.OpenRelationShipEditAction;
import com.zaldetra.sms.console.components.administration.centraladmin.console.actions.OpenTopologyServiceViewAction;
import com.zaldetra.sms.console.components.administration.centraladmin.console.cache.IMOCache;
import com.zaldetra.sms.console.components.administration.centraladmin.console.cache.IMOStatusEvent;
import com.zaldetra.sms.console.components.administration.centraladmin.console.cache.IMOStatusListener;
import com.zaldetra.sms.console.components.administration.centraladmin.console.cache.StatusCache;
import com.zaldetra.sms.console.components.administration.centraladmin.console.nav.IMONavNode;
import com.zaldetra.sms.console.components.administration.centraladmin.console.nav.TransferableSMONavNode;
import com.zaldetra.sms.console.components.administration.centraladmin.console.provider.ImcToolTipProvider;
import com.zaldetra.sms.console.components.services.ServiceViewUtils;
import com.zaldetra.sms.console.components.services.actions.AddRelationshipAction;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.console.framework.implementation.Framework;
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
 * Swing panel holding a Graph2DView in the centre and a status bar in the south; the view's state
 * lives in the graph, the two symbolic maps and the selection strings below.
 */
public class TopologyView extends JPanel {

    // A constant for the hierarchic layout algorithm's
    // alignment parameter for nodes in the same layer
    private static final double NODE_ALIGNMENT= 1.0;
    
    /**
     * Passed to setMinimumLayerDistance in createIncrHierarchy; it is static and not final, so a
     * change here affects layouters configured afterwards in every view.
     */
    private static int MINIMUM_LAYER_DISTANCE = 70;
    /**
     * Passed to setNodeToNodeDistance in createIncrHierarchy for every view's incremental
     * layouter.
     */
    private static int NODE_TO_NODE_DISTANCE = 5;

    /**
     * Name of the resource bundle loaded once in the static initializer into _bundle, which
     * supplies the direction label texts.
     */
    public static final String VIEW_BUNDLE_NAME = "centraladmin_view";
    
    /**
     * Used both for the drag gesture recognizer and the drop target in the constructor, and copied
     * into each DnD listener's ACCEPTABLE_ACTIONS, so drag and drop accept the same actions.
     */
    private int VIEW_ACCEPTABLE_ACTIONS=DnDConstants.ACTION_COPY_OR_MOVE;
    
    /**
     * Flavors handed to DTListener; drop() reads a component flavor first and a navigation node
     * flavor second and rejects anything else.
     */
    private static DataFlavor[] supportedFlavors = {
        TransferableIMOComponent.SMO_COMPONENT_DATA_FLAVOR,
        TransferableSMONavNode.SMO_NAVNODE_DATA_FLAVOR
    };

    // constants that describe actions
    public static final int LAYOUT_MOUSE_RELEASED = 1;
    public static final int LAYOUT_HANDLE_RELEASED = 2;
    public static final int CHILD_MOUSE_RELEASED = 16;
    public static final int CHILD_HANDLE_RELEASED = 32;
    public static final int CHILD_ADDED_REMOVED = 256;
    public static final int LINK_ADDED_REMOVED = 512;
    /**
     * Type codes passed to fireSmoMouseEvent; notifyListeners switches on them to choose which
     * ViewIMOMouseListener method to call, and any other value notifies nobody.
     */
    private static final int DOUBLE_CLICK = 0;
    private static final int POPUP = 1;
    private static final int PRESSED = 2;
    private static final int RELEASED = 3;

    /**
     * Type code for fireViewEvent, which maps it to ViewListener.smoNoLongerExists.
     */
    protected static final int SMO_NO_LONGER_EXISTS = 0;

    /**
     * Bundle keys that setOrientation looks up for the direction label, one per view mode.
     */
    private static final String CAUSE_KEY = "cause_label";
    private static final String IMPACT_KEY = "impact_label";
    private static final String TOPOLOGY_KEY = "topology_label";
    private static final String SAVE_SVG_KEY = "save_svg";
    
    /**
     * Slots copied into the lightweight IMOComponent that DGSListener puts on the drag transfer,
     * so only these values travel with a dragged component.
     */
    private static final String[] SEARCHSLOTS = {
        Constants.SMO_COMPONENT_MC_UDID_SLOT,
        Constants.SMO_COMPONENT_NAME_SLOT,
        Constants.SMO_COMPONENT_ICON_SLOT,
        Constants.BMC_ASSETBASE_READ_SECURITY_SLOT,
        Constants.BMC_ASSETBASE_WRITE_SECURITY_SLOT
    };

    /**
     * Shared by all instances and filled once by the static initializer near the end of the class.
     */
    private static ResourceBundle _bundle = null;

    /**
     * Re-entry guard for buildView; while false, a second call returns at once instead of
     * rebuilding in parallel.
     */
    private boolean _checkBuildviewFlag = true;
    private DragGestureRecognizer _dgRecognizer = null;
    private DragSource _dragSource = null;
    private DropTarget _dropTarget = null;
    /**
     * This flag indicates whether or not a particular component
     * id name is prefixed with the component's relationship id.
     */
    private static int _duplicateFlag = 0;

    // keeps track of the point where the DND event began
    private Point _currentDndPoint;

    /**
     * Shared status bar coordinator, set in the static initializer; createNode uses it to report
     * nodes that failed to initialise.
     */
    private static StatusbarCoordinator _status = null;

    private AddRelationshipAction _addAction;
    
    /**
     * Always one of the two supported orientations once setOrientation has normalised it.
     */
    private int _currentOrientation = SvcConstants.DEFAULT_ORIENTATION;
    
    /**
     * Set in the constructor as "cellName.id" of the model's root component; config events for
     * other ids are ignored.
     */
    private String _viewId;    
    private MyConfigChangeListener _configChangeListener;
    private ToolTipHelper _tooltipObj = null;

    private Graph2DViewMouseWheelZoomListener _graph2DViewMouseWheelListener = null;

    /**
     * Kept for stop(), which detaches this listener from the model and then drops the model
     * reference.
     */
    private TopologyViewModel _svcModel;
    /**
     * Synchronized lists; the fire methods copy them before iterating, so a listener may
     * unregister while being notified.
     */
    private List _mouseListeners;
    private List _viewListeners;
    
    private int _dynamicFlags = 0;

    /**
     * Graph name id (the symbolic map key) of the selected node; setMode swaps it with the
     * off-mode copy so each mode remembers its own selection.
     */
    private String _crntSelected = null;
    private String _offModeCrntSelected = null;
    
    /**
     * Zoom at construction; setZoomFactor adds a step to this base instead of to the current zoom.
     */
    private double _normalZoomFactor;

    /**
     * Current link style; setting it refreshes all node and edge realizers.
     */
    private String _crntLinkStyle =  Constants.LINK_STYLE_DEFAULT;

    private JLabel _infoDirectionLbl;
    private JLabel _infoZoomLbl;
    private JLabel _infoDynamicLabel;
    private JLabel _infoDrillDownLabel;
    
    private ServiceViewsMouseListener _mouseListener;

    private ComponentAdapter _componentAdapter;
    private SvcModelChangeListener _modelChangeListener;
    private StatusGroupListener _statGrpListener;

    private DGSListener _dgsListener = null;
    private DTListener _dtListener = null;

    /**
     * Incremental hierarchic layouter configured by createIncrHierarchy and re-run after most
     * graph changes.
     */
    private IncrementalHierarchicLayouter _layouter = null;
    
    private Graph2DView _view = null;
    private Graph2D _graph2D = null;
    /**
     * Symbolic graph name id to node realizer; buildView and addRelationship look a node up here
     * before creating it.
     */
    private Map _symbolicNameRealizerMap = null;
    /**
     * Relationship id to edge realizer; addRelationship creates an edge only when its id has no
     * entry, which keeps edges unique.
     */
    private Map _symbolicRealtionshipRealizerMap = null;
    
    /**
     * Provides a map of the components in the graph.
     * @return a Map with the symbolic name of the
     * component as the key, and the <code>LxIMOComponent</code>
     * as the value
     */
    public Map getSymbolicNameRealizerMap() { return _symbolicNameRealizerMap; }
    
    /**
     * Returns the relationship id to LxIMORelationship map, or null after stop().
     */
    public Map getRelationshipMap() { return _symbolicRealtionshipRealizerMap; }
    
    /**
     * Creates the map lazily because stop() sets it to null; a later call therefore starts a fresh
     * map.
     */
    public void addItemToSymbolicNameRealizerMap(String symbolicName,NodeRealizer realizer)
    {
        if (_symbolicNameRealizerMap == null)
            _symbolicNameRealizerMap = new HashMap();
        
        _symbolicNameRealizerMap.put(symbolicName,realizer);
    }
    
    /**
     * Same lazy creation as the name map; a second put for the same relationship id replaces the
     * earlier realizer.
     */
    public void addItemToRelationshipMap(String symbolicName,LxIMORelationship realizer)
    {
        if (_symbolicRealtionshipRealizerMap == null)
            _symbolicRealtionshipRealizerMap = new HashMap();
        _symbolicRealtionshipRealizerMap.put(symbolicName,realizer);
    }
    

    
    /**
     * Configures the layouter used by every layout call in this class; the orientation set here is
     * overwritten by setOrientation at the end of the constructor while the view is in topology
     * mode.
     */
    public void createIncrHierarchy(IncrementalHierarchicLayouter hrchy)
    {
    	  OrientationLayouter ol =
    	          (OrientationLayouter) hrchy.getOrientationLayouter();
    	    ol.setOrientation((byte) 3);
    	    
    	    // Node labels are part of the layout so they do not overlap neighbouring nodes, and
    	    // edges are routed orthogonally.
    	    hrchy.setConsiderNodeLabelsEnabled(true);
    	    hrchy.getEdgeLayoutDescriptor().setOrthogonallyRouted(true);

    	    hrchy.getNodeLayoutDescriptor().setLayerAlignment(NODE_ALIGNMENT);
    	    hrchy.setMinimumLayerDistance(MINIMUM_LAYER_DISTANCE);
    	    hrchy.setNodeToNodeDistance(NODE_TO_NODE_DISTANCE);
    }
    
    /**
     * Repaints the graph view after a node changed.
     */
    public void updateView()
    {
        // Repaints without re-running the layout, so it suits changes that keep node sizes.
        _view.updateView();
    }

    /**
     * Configures a classic HierarchicLayouter; the minimal layer distance is four times the pixel
     * height of "abc" in the service view font, so a text height of 15 gives a distance of 60.
     */
    public void createHierarchy(HierarchicLayouter hrchy)
    {
      OrientationLayouter ol =
          (OrientationLayouter) hrchy.getOrientationLayouter();
      ol.setOrientation((byte) 3);
  		hrchy.setLabelLayouterEnabled(false);

      hrchy.setRoutingStyle((byte) 1);
      hrchy.setLayeringStrategy((byte) 0);
      hrchy.setLayoutStyle((byte) 1);
      // Deriving the font at its own size yields a font equal in size to the service view font.
      Font f= ServiceViewUtils.getSVC_Font().deriveFont(ServiceViewUtils.getSVC_Font().getSize2D());
      hrchy.setMinimalLayerDistance(4*ServiceViewUtils.getStringHeight("abc", f));
      LayerSequencer layerSequencer = hrchy.getLayerSequencer();
      // Only reports the classic sequencer type on standard output; the layouter is not changed.
      if (layerSequencer instanceof ClassicLayerSequencer)
      {
    	  System.out.println("this is a classic layer sequencer");
      }
    }
    /**
     * Order matters here: the graph, maps and layouter exist before any listener can fire, the
     * status labels exist before setOrientation writes to them, and the model must already hold a
     * root component for the view id. The graph stays empty until the first model change event
     * calls buildView.
     */
    public TopologyView(TopologyViewModel svcModel) {    	
        super();
       

        _svcModel = svcModel;
        // Synchronized because mouse events may be fired from a helper thread while listeners
        // register on other threads.
        _mouseListeners = Collections.synchronizedList(new LinkedList());
        _viewListeners = Collections.synchronizedList(new LinkedList());
        _view = new Graph2DView();

        _layouter = new IncrementalHierarchicLayouter();
        createIncrHierarchy(_layouter);
        
        _graph2D = new Graph2D();
        _symbolicNameRealizerMap = new HashMap();
        _symbolicRealtionshipRealizerMap = new HashMap();
        
        //the actual add action
        _addAction = new AddRelationshipAction();
        _addAction.putValue("module_owner","centraladmin");
        

        this.setLayout(new BorderLayout());

        _view.setGraph2D(_graph2D);
        // add the mouselistener for right click
        _mouseListener = new ServiceViewsMouseListener(_view);
        // The same listener also gets motion events; buildView detaches the motion part while
        // rebuilding.
        _view.getCanvasComponent().addMouseListener(_mouseListener);
        _view.getCanvasComponent().addMouseMotionListener(_mouseListener);

        // Records the starting zoom as the base for setZoomFactor; setting it back changes nothing
        // visible.
        _normalZoomFactor = _view.getZoom();
        _view.setZoom(_normalZoomFactor);

        // Registers the view so the tooltip text that mouseMoved sets on it is shown after the
        // configured delay.
        ToolTipManager.sharedInstance().registerComponent(_view);
        ToolTipManager.sharedInstance().setInitialDelay(
            Constants.SVC_VIEW_TOOLTIP_DELAY);

        this.add( BorderLayout.CENTER, _view );
        
        this.setBackground(Color.white);
        this.setBorder( new LineBorder(Color.BLACK));


       _tooltipObj = new ToolTipHelper();

    
        registerViewListeners();

        _modelChangeListener = new SvcModelChangeListener();
        // Model changes trigger buildView or a drill-down label update through this listener.
        _svcModel.addModelChangeListener(_modelChangeListener);

        _statGrpListener = new StatusGroupListener();
        // Status group changes in the shared cache refresh all node and edge statuses.
        StatusCache.getInstance().addSMOStatusListener(_statGrpListener);

        // Drag and Drop Setup
        _dgsListener = new DGSListener();
        _dragSource = DragSource.getDefaultDragSource();
        // Drag gestures on the canvas start DGSListener, which drags the component under the
        // pointer.
        _dgRecognizer = _dragSource.createDefaultDragGestureRecognizer(
            _view.getCanvasComponent(),
            VIEW_ACCEPTABLE_ACTIONS, _dgsListener);

        _dtListener = new DTListener();
        // Active drop target on the canvas; DTListener decides per drop whether to add a
        // relationship or open a view.
        _dropTarget = new DropTarget(_view.getCanvasComponent(),
        		VIEW_ACCEPTABLE_ACTIONS, _dtListener, true);
        // Drag and Drop Setup

        // Add a status panel at the bottom
        JPanel sPan = new JPanel();
        sPan.setLayout(new BorderLayout());

        JPanel sPanLeft = new JPanel();
        sPanLeft.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
        _infoDynamicLabel = new JLabel();
        _infoDynamicLabel.setForeground(Color.black);

        Font dynInfoFnt = _infoDynamicLabel.getFont();
        // One point smaller and plain; with a 12 point default the dynamic label uses 11 points.
        dynInfoFnt = dynInfoFnt.deriveFont(dynInfoFnt.getSize2D() - 1);
        dynInfoFnt = dynInfoFnt.deriveFont(Font.PLAIN);
        _infoDynamicLabel.setFont(dynInfoFnt);

        sPanLeft.add(_infoDynamicLabel);

        JPanel sPanRight = new JPanel();
        sPanRight.setLayout(new FlowLayout(FlowLayout.RIGHT, 0, 0));
        _infoDirectionLbl = new JLabel();
        _infoDirectionLbl.setForeground(Color.black);
        Font rootInfoFnt = _infoDirectionLbl.getFont();
        rootInfoFnt = rootInfoFnt.deriveFont(rootInfoFnt.getSize2D() - 1);
        _infoDirectionLbl.setFont(rootInfoFnt);

        _infoZoomLbl = new JLabel();
        _infoZoomLbl.setForeground(Color.black);
        _infoZoomLbl.setFont(rootInfoFnt);

        _infoDrillDownLabel = new JLabel();
        _infoDrillDownLabel.setForeground(Color.black);
        // Starts from the dynamic label's already reduced font, so the drill-down label is one
        // point smaller again: 12 becomes 11, then 10.
        Font drillDownInfoFnt = _infoDynamicLabel.getFont();
        drillDownInfoFnt =
            drillDownInfoFnt.deriveFont(drillDownInfoFnt.getSize2D() - 1);
        drillDownInfoFnt = drillDownInfoFnt.deriveFont(Font.PLAIN);
        _infoDrillDownLabel.setFont(drillDownInfoFnt);
        // Twenty pixels of right padding keep the drill-down text apart from the direction label
        // beside it.
        _infoDrillDownLabel.setBorder(
            BorderFactory.createEmptyBorder(0, 0, 0, 20));

    	sPanRight.add(_infoDrillDownLabel);

        sPanRight.add(_infoDirectionLbl);
        sPanRight.add(_infoZoomLbl);

        sPan.add(sPanLeft, BorderLayout.CENTER);
        sPan.add(sPanRight, BorderLayout.EAST);

        this.add(BorderLayout.SOUTH, sPan);
        // end status bar

        StringBuffer buf = new StringBuffer();
        // For a root component in cell "c" with id "7" the view id becomes "c.7", which
        // configChanged compares against.
        buf.append( _svcModel.getRootSMOComponent().getCellName());
        buf.append(".");
        buf.append( _svcModel.getRootSMOComponent().getId());
        // the view id identifies this view in config change events
        _viewId = buf.toString();
        _configChangeListener = new MyConfigChangeListener();

        // Orientation changes published for this view id reach setOrientation through this
        // listener.
        PanelConfigModel.getInstance().addConfigChangeListener(
            _configChangeListener);

        // set the orientation on the creation of a new view
        setOrientation(_currentOrientation);

    }

    /**
     * ToolTipHelper helper object. Holds the providers list for tooltip
     * support and renders the node tooltips, either via the
     * ImcToolTipProvider API class or from the tooltip slots.
     */
    class ToolTipHelper
    {
        /**
         * Tooltip renderers; while the list is empty, tips come from the component's tooltip
         * slots.
         */
        private List<ImcToolTipProvider> _providers = new ArrayList<ImcToolTipProvider>();
        /**
         * Last rendered tip and the realizer it belongs to, so repeated mouse moves over one node
         * reuse the tip.
         */
        private String _lastTip;
        private LxIMO _lastIMO;

        /**
         * Asks for tooltip providers over the component bus as soon as the helper is made.
         */
        public ToolTipHelper() {
            refreshProviders();
        }

        /**
         * Get the node tooltip
         * @param n the node to get the tooltip for
         * @return the tooltip html
         */
        public String getNodeTip(Node n) {
            // The realizer is cast to LxIMOComponent, so every node in the graph must carry one.
            LxIMOComponent imo = (LxIMOComponent) _graph2D.getRealizer(n);
            IMOComponent imoc = IMOCache.getInstance().getSMOComponent(imo.getCellName(), imo.getSmoId());

            String tip = "";

            // use the cached tip for previous IMO
            if(_lastIMO == imo)
            {
                return _lastTip;
            }
            else
            {
                _lastIMO = imo;
            }

            // render with the tooltip providers, if any are available
            if(!_providers.isEmpty()) {
                tip = ImcToolTipProvider.renderHtml(_providers, imoc);
            }
            else
            {
                // Fall back to the slot level implementation
                tip = renderFromToolTipSlots(imo, imoc);
            }

            _lastTip = tip;
            return tip;
        }

        /**
         * Requests the tooltip providers over the component bus.
         */
        private void refreshProviders()
        {
            // One-shot consumer: it handles only responses addressed to itself and unregisters
            // before reading them, so at most one response is processed. The response data is a
            // Vector whose element 1 is a list of per-client lists.
            ICBDataConsumer getConsumer = new ICBDataConsumer(){
                public void dataAvailable(IComponentBusEvent cbe)
                {
                    if (cbe.getSource() == this)
                    {
                        // reset data consumer
                        SingletonFactory.getBusInstance().removeConsumer(this,
                            "extendedDetails_get_providers");

                        // Get response from all client(s)
                        Vector args = (Vector)cbe.getData();
                        List lists = (List)args.get(1);
                        Iterator iter = lists.iterator();
                        while( iter.hasNext() )
                        {
                            List componentProviders = (List)iter.next();
                            componentProviders.get(0).toString();
                        }
                    }
                }};
            // The consumer is registered before the request is fired so that a quick reply is not
            // missed.
            SingletonFactory.getBusInstance().addConsumer(getConsumer,  "extendedDetails_get_providers");
            SingletonFactory.getBusInstance().fireDataRequest(
                getConsumer, "extendedDetails_get_providers",
                    "SmcToolTips");
        }
    }


    /**
     * Registers the mouse wheel zoom listener with the view's canvas.
     */
    protected void registerViewListeners()
    {
        // Kept in a field so stop() can detach the same listener instance.
        _graph2DViewMouseWheelListener = new Graph2DViewMouseWheelZoomListener();
        _view.getCanvasComponent().addMouseWheelListener(_graph2DViewMouseWheelListener);
    }

    /**
     * Quick convenience method to set the drill down information.
     * @param info the info to display
     */
    public void setDrillDownInformation(String info)
    {
        // An empty string clears the drill-down label.
        _infoDrillDownLabel.setText(info);
    }

	/**
	 * This method sets the containing iMo to be selected
	 * @param imo <code>IMOComponent</code> to be selected
	 */
	public void setSelectionOnComponent(IMOComponent imo)
	{
        // Matches only on id, not cell name; each match is selected in turn, and since
        // setSelectedIMO deselects the previous one, the last matching node stays selected.
        Node[] nodes = _graph2D.getNodeArray();
        if (nodes != null && nodes.length > 0)
		{
        	for (int i=0;i<nodes.length;i++)
        	{
        		LxIMOComponent myrealizer = (LxIMOComponent)_graph2D.getRealizer(nodes[i]);
        		if (imo.getId().equals(myrealizer.getSmoId()))
        		{
        			setSelectedIMO(myrealizer);
        			setDrillDownInformation("");
        		}
        	}
		}
	}


    /**
     * Set the indicators of all components
     * found to be switched off or on
     * @param showStatusIndicator A flag to show the status
     * @param showPriorityIndicator A flag to show priority
     * @param showSLAIndicator A flag to show the SLA
     */
    public void setComponentsIndicators(
        boolean showStatusIndicator, boolean showPriorityIndicator,
        boolean showSLAIndicator)
    {
        // Every node's realizer must be an LxIMOComponent; after updating all indicators the
        // layout is re-run and the view repainted.
        Node[] nodes = _graph2D.getNodeArray();
        
        for (int i = 0; i < nodes.length; i++)
        {
        	LxIMOComponent realizer = (LxIMOComponent)_graph2D.getRealizer(nodes[i]);
            realizer.setComponentsIndicators(
                showStatusIndicator, showPriorityIndicator, showSLAIndicator);
        }
        _layouter.doLayout(_graph2D);
        _view.updateView();

    } 
    /**
     * Set the labels of all components found to be
     * switched on or off
     * viewed in the graph
     * @param bUseNameAsLable the flag that indicates whether
     * or not the name (for true) or ID (for false) should be used
     * as the label
     */
    public void setComponentsLabels(boolean bUseNameAsLable)
    {
        // Same pattern as the indicators: update each realizer's label, then one layout and
        // repaint for the whole graph.
        Node[] comps = _graph2D.getNodeArray();
        
        for (int i = 0; comps != null && i < comps.length; i++)
        {
        	LxIMOComponent lxsmo = (LxIMOComponent)_graph2D.getRealizer(comps[i]);
        	lxsmo.setComponentsLabels(bUseNameAsLable);
        }
        _layouter.doLayout(_graph2D);
        _view.updateView();

    }
	/**
	 * Swaps the current and off-mode selections, so switching A to B to A restores A's selection.
	 * After the model's mode changes, setOrientation re-lays out and updates the label; the
	 * restored selection is then marked and reported to listeners as a RELEASED event with no
	 * point and zero modifiers.
	 */
	public void setMode(int mode)
	{
        String tmpSel = _crntSelected;
        _crntSelected = _offModeCrntSelected;
        _offModeCrntSelected = tmpSel;

        _svcModel.setMode(mode);
        setOrientation(_currentOrientation);
        // Null when nothing was selected in the target mode, in which case no event is fired.
        LxIMOComponent lxc =  (LxIMOComponent)_symbolicNameRealizerMap.get(_crntSelected);
		if (lxc != null)
		{
			lxc.setSelected(true);
			if (lxc instanceof LxIMO)
			{
				LxIMO lxsmo = lxc;
		        IMO smo = IMOCache.getInstance().getSMOComponent(
		                lxsmo.getCellName(),
		                lxsmo.getSmoId());
				fireSmoMouseEvent(new ViewIMOMouseEvent(_view,smo, null, 0), RELEASED);
				
			}
		}
	}

    /**
     * The flag is static, so its value is shared by every TopologyView instance.
     */
    public int getDuplicateFlag() { return _duplicateFlag; }

    public void setDuplicateFlag(int flag)
    {
        // A repeated value does nothing. A new value changes every graph name id, so the selection
        // is dropped (buildView then selects the root) and the view is rebuilt; layout exceptions
        // are ignored.
        if (_duplicateFlag == flag) return;
        _duplicateFlag = flag;
        _crntSelected = null;
        buildView();
        try { _layouter.doLayout(_graph2D); }
        catch (Exception e) {}
	}

	/**
	 * Call this method to have the passed in listener receive events
	 * when a component is selected or other events related to an IMO
	 * on the graph occur.
	 * @param mouseListener
	 */
    public void addSmoMouseListener(ViewIMOMouseListener mouseListener)
    {
        // Listeners are notified in registration order; adding one twice makes it receive each
        // event twice.
        _mouseListeners.add(mouseListener);
    }
    
    /**
     * Removes a listener registered previously
     * @param mouseListener
     */
    public void removeSmoMouseListener(ViewIMOMouseListener mouseListener)
    {
        _mouseListeners.remove(mouseListener);
    }

    /**
     * Attach a listener to be notified when drilldown selection
     */
    public void addViewListener(ViewListener viewListener)
    {
        _viewListeners.add(viewListener);
    }

    /**
     * Detach a listener currently receiving drilldown selection notifications
     */
    public void removeViewListener(ViewListener viewListener)
    {
        _viewListeners.remove(viewListener);
    }

    /**
     * Updates Semantic Map view nodes sizes to accomodate new font being used
     * in drawing
     *
     * @param normalSz Size of Normal Node
     * @param selectedSz Size of Selected Node
     * @param fixedSpacingX Unused. Truly a vestigial element.
     * @param fixedSpacingY Unused. Truly a vestigial element.
     */
    public void setLayoutSize(int normalSz, int selectedSz, int fixedSpacingX, int fixedSpacingY)
    {
        // These sizes are static on LxIMOComponent, so they apply to the components of all views;
        // every node then recomputes its size and the view repaints without a new layout.
        LxIMOComponent.NORMAL_SIZE = normalSz;
        LxIMOComponent.SELECTED_SIZE = selectedSz;
        
        if (getMode() != SvcConstants.MODE_TOPOLOGY)
        {
        	System.out.println("*****Yfiles implementation - control should not come here");
        }

        updateAllComponentsSize();
    }


    public void cleanUpToRebuild()
    {
    }

    /**
     * Detaches canvas, cache, config and drag-and-drop listeners and nulls the graph state;
     * afterwards methods that use _view, _graph2D or _layouter cannot be called.
     */
    public void stop()
    {
        SingletonFactory.getDebugInstance().debugIt("view: stop",
            1);
        _view.getCanvasComponent().removeMouseMotionListener(_mouseListener);
        _view.getCanvasComponent().removeMouseListener(_mouseListener);
        _mouseListener = null;
        _view.getCanvasComponent().removeMouseWheelListener(_graph2DViewMouseWheelListener);
        
        _graph2DViewMouseWheelListener = null;
        StatusCache.getInstance().removeSMOStatusListener(_statGrpListener);

        // The model listener is removed on a new thread, so stop() returns without waiting on the
        // model; _svcModel becomes null only when that thread runs.
        Thread t = new Thread(new Runnable()
        {
            public void run()
            {
                _svcModel.removeModelChangeListener(_modelChangeListener);
                _modelChangeListener = null;
                _svcModel = null;
            }
        });
        t.start();
 
        _view = null;
        _graph2D = null;
        _layouter = null;
        
        _tooltipObj = null;

        // cleanup the listener lists
        _mouseListeners.clear();
        _viewListeners.clear();
        
        // cleanup various listener members
        _componentAdapter = null;
        _statGrpListener = null;
        
        // cleanup drag and drop stuff
        _dragSource = null;
        // The recognizer and drop target are null-checked before their listeners are removed.
        if (_dgRecognizer != null) _dgRecognizer.removeDragGestureListener(_dgsListener);
        _dgsListener = null;
        _dgRecognizer = null;
        
        if (_dropTarget != null)
            _dropTarget.removeDropTargetListener(_dtListener);
        
        _dtListener = null;
        _dropTarget = null;
        
        // get rid of configmodel listener
        PanelConfigModel.getInstance().removeConfigChangeListener(
                _configChangeListener);
        
        _configChangeListener = null;
        // The maps are cleared and then nulled; buildView and the add methods check for or
        // recreate null maps.
        _symbolicNameRealizerMap.clear();
        _symbolicNameRealizerMap = null;

        _symbolicRealtionshipRealizerMap.clear();
        _symbolicRealtionshipRealizerMap = null;
        
    }

	public String getCurrentLinkStyle() { return _crntLinkStyle; }

	/**
	 * Storing the style is followed by a full status refresh of nodes and edges, which repaints
	 * the view.
	 */
	public void setCurrentLinkStyle(String style)
	{
        _crntLinkStyle = style;
        updateGraphComponents();
	}

	/**
	 * Delegates to the model; fails once stop() has let go of the model.
	 */
	public int getMode() { return _svcModel.getMode(); }

    /**
     * Zoom is the base zoom plus ZOOM_STEP[ndx]; with a base of 1.0 and a step of 0.5 the zoom is
     * 1.5 and the label shows the percentage of 1.5. An index outside ZOOM_STEP throws.
     */
    public void setZoomFactor(int ndx)
    {
        _view.setZoom(_normalZoomFactor + SvcConstants.ZOOM_STEP[ndx]);
        setZoomLabel(CentralAdminUtils.getPercentage(SvcConstants.ZOOM_STEP[ndx] + 1));
        _view.updateView();
    }

    public int getOrientation()
    {
        return _currentOrientation;
    }

    /**
     * Maps orientation and mode to an orientation code: horizontal gives 3 for cause and topology
     * and 1 for impact, vertical gives 2 for cause and topology and 0 for impact. The code reaches
     * the layouter only in topology mode, where it is always set, so its starting value of -1 is
     * never applied. Any other mode leaves the label text unchanged.
     */
    private void setOrientation(int newOrientation)
    {
        // only the two orientations 0 and 1 are supported
        if ( (newOrientation != SvcConstants.ORIENTATION_HORIZONTAL) 
                && (newOrientation != SvcConstants.ORIENTATION_VERTICAL))
            newOrientation = SvcConstants.DEFAULT_ORIENTATION;

        _currentOrientation = newOrientation;

        int orien = -1;
        if (newOrientation == SvcConstants.ORIENTATION_HORIZONTAL)
        {
            if (getMode() == SvcConstants.MODE_CAUSE)
            {
            	orien = 3;
                _infoDirectionLbl.setText(_bundle.getString(CAUSE_KEY));
            }
            else if (getMode() == SvcConstants.MODE_IMPACT)
            {
            	orien = 1;
                _infoDirectionLbl.setText(_bundle.getString(IMPACT_KEY));
            }
            else if (getMode() == SvcConstants.MODE_TOPOLOGY)
            {

            	orien = 3;
                _infoDirectionLbl.setText(_bundle.getString(TOPOLOGY_KEY));
            }
        }
        else if (newOrientation == SvcConstants.ORIENTATION_VERTICAL)
        {
            if (getMode() == SvcConstants.MODE_CAUSE) 
            
            {
            	orien = 2;
                _infoDirectionLbl.setText(_bundle.getString(CAUSE_KEY));
            }
            else if (getMode() ==  SvcConstants.MODE_IMPACT)
            {
            	orien = 0;
                _infoDirectionLbl.setText(_bundle.getString(IMPACT_KEY));
            }
            else if (getMode() == SvcConstants.MODE_TOPOLOGY)
            {
            	orien = 2;
                _infoDirectionLbl.setText(_bundle.getString(TOPOLOGY_KEY));
            }
        }
        
        // Outside topology mode the layouter keeps its previous orientation and only a console
        // line is printed.
        if (getMode() == SvcConstants.MODE_TOPOLOGY)
        {
	        OrientationLayouter ol =
	          (OrientationLayouter) _layouter.getOrientationLayouter();
	        ol.setOrientation((byte) orien);	        
        }
        else
        {
        	System.out.println("*****yfiles implementation - non topology mode");	        
	    }

        
        // Lays out with the new orientation, then ensureSize lays out again and moves the view
        // point to the graph's top left.
        _layouter.doLayout(_graph2D);
        
        _view.getViewPoint();
        ensureSize();
    }


    
    /**
     * Needed to update the display for the Zoom Factor percentage
     */
    private void setZoomLabel(String percStr)
    {
        // A percentage string "X" becomes " (X) " in the zoom label.
        StringBuffer sb = new StringBuffer();
        sb.append(" (");
        sb.append(percStr);
        sb.append(") ");
        _infoZoomLbl.setText(sb.toString());
    }
    
    /**
     * Components show "class (name) [primary / secondary]", with the secondary part left out when
     * it equals STATUS_NONE; relationships show "class (propagation model) [state / propagated
     * status]". A null argument matches neither branch, so the label ends up empty.
     */
    private void setDynamicComponentInfo(IMO smo)
    {
    	if (smo == null) _infoDynamicLabel.setText("");
        StringBuffer sb = new StringBuffer();
        if (smo instanceof IMOComponent)
        {
            sb.append(smo.getSlot(Constants.CLASS_SLOT_NAME));
            sb.append(" (");
            sb.append(smo.getSlot(Constants.SMO_COMPONENT_NAME_SLOT));
            sb.append(") [");
            sb.append(smo.getSlot(Constants.SMO_COMPONENT_PRIMARY_STATUS_SLOT));
            smo.getSlot(Constants.SMO_COMPONENT_SECONDARY_STATUS_SLOT);
            if (!smo.getSlot(Constants.SMO_COMPONENT_SECONDARY_STATUS_SLOT).equals(Constants.STATUS_NONE))
            {
                sb.append(" / ");
                sb.append(smo.getSlot(Constants.SMO_COMPONENT_SECONDARY_STATUS_SLOT));
            }
            sb.append("]");
        }
        else if (smo instanceof IMORelationship)
        {
            sb.append(smo.getSlot(Constants.CLASS_SLOT_NAME));
            sb.append(" (");
            sb.append(smo.getSlot(Constants.SMO_RELATIONSHIP_PROPAGATION_MODEL));
            sb.append(") [");
            sb.append(smo.getSlot(Constants.SMO_RELATIONSHIP_STATE_SLOT));
            sb.append(" / ");
            sb.append(smo.getSlot(Constants.SMO_RELATIONSHIP_PROPAGATED_STATUS_SLOT));
            sb.append("]");
        }
        _infoDynamicLabel.setText(sb.toString());
    }

    /**
     * Marks the given node as the selected one and points the edit,
     * delete and relationship edit actions at it
     * @param lxIMO LxIMO representing the node to be made selection
     */
	private void setSelectedIMO(LxIMOComponent lxIMO)
	{
        // An unreadable component, or one missing from the cache, leaves selection and actions
        // unchanged.
        String cell = lxIMO.getCellName();
        String id = lxIMO.getSmoId();

        // only readable IMOs can be selected:
        IMOComponent smoc = IMOCache.getInstance().getSMOComponent(cell, id);
        if (smoc == null || smoc.isReadable() == false) return;

		// The previous selection is found through the name map; if it no longer exists there,
		// nothing is deselected.
		if (_crntSelected != null)
		{
			LxIMOComponent lxc =  (LxIMOComponent)_symbolicNameRealizerMap.get(_crntSelected);
			if (lxc != null) lxc.setSelected(false);
		}
		
		lxIMO.setSelected(true);
		_view.updateView();
		
		// Stored in the same key form the name map uses, built from the smo id and relationship id
		// under the current duplicate flag.
		_crntSelected = CentralAdminUtils.getSMCGraphNameID(_duplicateFlag,lxIMO.getSmoId(),lxIMO.getRelationshipId());


        // The edit, delete and relationship-edit actions are shared singletons, so after this call
        // they act on this component wherever they are triggered.
        EditComponentAction editAction = EditComponentAction.getInstance();
        editAction.putValue("cellname", cell);
        editAction.putValue("smoid", id);
        editAction.putValue("module_owner","centraladmin");
        editAction.putValue("action_argument", true);
        
        DeleteComponentAction deleteAction = DeleteComponentAction.getInstance();
        deleteAction.putValue("cellname", cell);
        deleteAction.putValue("smoid", id);
        deleteAction.putValue("module_owner","centraladmin");
        
        OpenRelationShipEditAction relEditAction = OpenRelationShipEditAction.getInstance();
        relEditAction.putValue("cellname", cell);
        relEditAction.putValue("smoid", id);
        relEditAction.putValue("module_owner","centraladmin");
        
        
    }
    
	/**
	 * Builds the graph in a form suitable for display
	 */
    private void buildView()
    {
        // disable the view while we're doing (potentially) long operations
        // and make sure to un-disable it before leaving
        synchronized (this)
        {
            // Checking and clearing the flag under the lock lets only one rebuild run at a time;
            // the motion listener is detached so hovering cannot read a half-built graph.
            if (!_checkBuildviewFlag) return;
            _checkBuildviewFlag = false;
            if (_view != null)
                _view.getCanvasComponent().removeMouseMotionListener(_mouseListener);
        }
        // The finally block always re-enables building and, unless stop() has nulled the view or
        // listener, re-attaches the motion listener, even after an early return.
        try {

        // A null map means stop() already ran, so there is nothing to rebuild.
        if (null == _symbolicRealtionshipRealizerMap) return;

        // Clearing the relationship map makes addRelationship recreate every edge from the model.
        _symbolicRealtionshipRealizerMap.clear();

        //------Start Remove Items from Current Graph---------------------
        Node[] nodes = _graph2D.getNodeArray();
        for (int idx = 0; nodes != null && idx < nodes.length; idx++)
        {
        	NodeRealizer realizer = _graph2D.getRealizer(nodes[idx]);
        	try {
				// An exception on one node is printed and the loop carries on, so one bad realizer
				// does not stop the graph from being cleared.
				removeLxIMOComponent((LxIMOComponent)realizer);
			}
			catch (Exception ex) {
				ex.printStackTrace();
			}
		}
        // Removes whatever edges are still in the graph once the node pass has finished.
        Edge[] edges = _graph2D.getEdgeArray();
        for (int idx = 0; edges != null && idx < edges.length; idx++)
        {
        	EdgeRealizer edgeRealizer = _graph2D.getRealizer(edges[idx]);
        	removeRelationship(edgeRealizer);
		}
        
        //------End Remove Items from Current Graph---------------------
        
        ObjectGraph graph = _svcModel.getCurrentObjectGraph();
        // With no object graph the view stays empty; the finally block still resets the guard.
        if (graph == null) return;

        // Add new components to view-graph:
        for (Iterator i = graph.graphObjects(); i.hasNext();)
        {
            GraphNode rootNode = (GraphNode)i.next();

            List idList = new LinkedList();
            idList.add(((InfrastructureTopologyNode)rootNode.getUserObject()).getRelationshipID());

            // collect the relationship ids and symbolic names of all child nodes
            for (Iterator ci = rootNode.childDepthFirstIterator(); ci.hasNext();)
            {
                GraphNode gn = (GraphNode)ci.next();

                InfrastructureTopologyNode tmpSmn =
                    (InfrastructureTopologyNode)gn.getUserObject();
                
                idList.add(tmpSmn.getRelationshipID());
                idList.add(CentralAdminUtils.getSMCGraphNameID(_duplicateFlag,tmpSmn));
                
            }
            
            // Now create the GUI representation for the root node:
            final InfrastructureTopologyNode smn =
                (InfrastructureTopologyNode)rootNode.getUserObject();

            // A root gets a new node only when no realizer is registered under its graph name id.
            LxIMOComponent lxc = (LxIMOComponent)_symbolicNameRealizerMap.get(CentralAdminUtils.getSMCGraphNameID(_duplicateFlag,smn));
            if ( null == lxc) {
                LxIMOComponent lxSMO = createNode(smn);
                addLxSMOComponent(lxSMO);
                
            	if (getMode() != SvcConstants.MODE_TOPOLOGY)
            	{
            		System.out.println("***** why is the control coming here (non-topo-view)?");
            	}
            }

            // Leaf roots get no edges; the others recurse through their children in
            // addRelationship.
            if (!rootNode.isLeaf())
                addRelationship(rootNode);
        }//end of iteratin over root graph nodes
        // With no previous selection (first build or after setDuplicateFlag) the model's root
        // graph node becomes the selection.
        if (_crntSelected == null)
            _crntSelected =  CentralAdminUtils.getSMCGraphNameID(_duplicateFlag,_svcModel.getRootGraphNode());
        
        LxIMOComponent lxImoC = (LxIMOComponent)_symbolicNameRealizerMap.get(_crntSelected);
        if (lxImoC != null)
        {
        	setSelectedIMO(lxImoC);
        }
        
        // Focus marking runs before sizing so the layout sees the final realizer state.
        setFocusPath();
        
        ensureSize();

        // reset the drill down description
        setDrillDownInformation("");
        
        // Final layout and repaint; _view is null-checked because stop() may have run while
        // building.
        _layouter.doLayout(_graph2D);
        
        if (null != _view) {
            _view.updateView();
        }

        }
        finally
        {
            synchronized (this)
            {
                _checkBuildviewFlag = true;
                if (null != _view && null != _mouseListener)
                    _view.getCanvasComponent().addMouseMotionListener(_mouseListener);
            }

        }

    
    }
	
    /**
     * The lxSMOComponent is ready for adding to graph.
     * Any initialization like setting of visual attributes could take place here.
     * @param lxsmo
     */

    private void addLxSMOComponent(LxIMOComponent lxsmo)
    {
    }
    
	/**
	 * Removes the node from the graph, then the realizer's name entry from the map, then destroys
	 * the realizer; the realizer's name must equal its map key for the entry to go.
	 */
	private void removeLxIMOComponent(LxIMOComponent lximo)
	{
        _graph2D.removeNode(lximo.getNode());
        LxIMOComponent comp = (LxIMOComponent)_graph2D.getRealizer(lximo.getNode());
        _symbolicNameRealizerMap.remove(comp.getName());
        comp.destroy();
    }
	
    private void removeRelationship(LxIMORelationship relate) 
    {
    	// Removes the edge behind a relationship realizer.
    	_graph2D.removeEdge(relate.getEdge());       
    }
    
    private void removeRelationship(EdgeRealizer realizer)
    {
    	_graph2D.removeEdge(realizer.getEdge());
    }
    
    
	
	/**
	 * This method adds a relationship - assumes node already exists
	 * An IMO object of the type <code>SMO_RELATIONSHIP_CLASS_NAME</code>
	 * is deduced from the structure of the <code>Graph2D</code> being built
	 * also features, type etc may vary, depending upon the mode of the view
	 * @param consumerGN
	 */
    private void addRelationship(GraphNode consumerGN)
	{
        // Depth-first over the children of consumerGN: each child gets a node if it has none and
        // an edge if its relationship id has none yet, then its own children are handled. A child
        // whose new realizer failed to initialise is skipped with no edge and no recursion.
        InfrastructureTopologyNode consumerSMN =
            (InfrastructureTopologyNode)consumerGN.getUserObject();
        LxIMOComponent lxc=null;

        // create nodes for the children that are missing and create
        // edges between the children and their parent
        for (Iterator i = consumerGN.children(); i.hasNext();)
        {
            GraphNode providerGN = (GraphNode)i.next();
            InfrastructureTopologyNode providerSMN =
                (InfrastructureTopologyNode)providerGN.getUserObject();

            //------check if the LxIMOComponent corresponding to the provider has been built-----------
            lxc = (LxIMOComponent)_symbolicNameRealizerMap.get(CentralAdminUtils.getSMCGraphNameID(_duplicateFlag,providerSMN));
            // Only uninitialised new nodes cause a skip; an existing realizer is used as is.
            if ( null == lxc) {
                LxIMOComponent providerLxSMO = createNode(providerSMN);
                if (!providerLxSMO.isInited()) continue;
                addLxSMOComponent(providerLxSMO);
            }

            // Now we create a link if none exists between the node and its child:
            if (_symbolicRealtionshipRealizerMap.get(providerSMN.getRelationshipID()) == null)
            {
                LxIMOComponent providerLxSMO = (LxIMOComponent)_symbolicNameRealizerMap.get(CentralAdminUtils.getSMCGraphNameID(_duplicateFlag,providerSMN));
                LxIMOComponent consumerLxSMO = (LxIMOComponent)_symbolicNameRealizerMap.get(CentralAdminUtils.getSMCGraphNameID(_duplicateFlag,consumerSMN));

                // Now make the link
                LxIMORelationship lxSmoRelat = null;
                // Edges go from the first to the second realizer passed to createLink. Impact and
                // cause both draw consumer to provider, taking the cell from the provider in
                // impact mode and from the consumer in cause mode. In topology mode an IMPACT
                // child gets consumer to provider with the provider's cell; any other child gets
                // provider to consumer with the consumer's cell.
                if (getMode() == SvcConstants.MODE_IMPACT)
                {
                    lxSmoRelat = createLink(
                        providerSMN.getCellName(), providerSMN.getRelationshipID(),
                        consumerLxSMO, providerLxSMO, SvcConstants.MODE_IMPACT
                    );
                }
                else if (getMode() == SvcConstants.MODE_CAUSE)
                {
                    lxSmoRelat = createLink(
                        consumerSMN.getCellName(), providerSMN.getRelationshipID(),
                        consumerLxSMO, providerLxSMO, SvcConstants.MODE_CAUSE);
                }
                else if (getMode() == SvcConstants.MODE_TOPOLOGY)
                {
                    // find out who is the provider, and then create the link
                	if (providerSMN.getProviderMode() == SvcConstants.MODE_IMPACT)
                	{
	                    lxSmoRelat = createLink(
	                        providerSMN.getCellName() ,providerSMN.getRelationshipID(),
	                        consumerLxSMO, providerLxSMO, providerSMN.getProviderMode());
                	}
                	else
                	{
	                    lxSmoRelat = createLink(
	                        consumerSMN.getCellName(), providerSMN.getRelationshipID(),
	                        providerLxSMO, consumerLxSMO, providerSMN.getProviderMode());
                	}
                }
                // Recorded under the relationship id so later passes and rebuilds find the edge.
                addItemToRelationshipMap(providerSMN.getRelationshipID(),lxSmoRelat);
                
            }

            // Now tell the provider to go build its' children:
	        if (!providerGN.isLeaf())
	    	{
    	        addRelationship(providerGN);
    	    }
        }
    }
    
    private void updateAllComponentsSize()
    {
        // Each node's realizer recomputes its size from the static sizes; the view is repainted
        // without a new layout.
        Node[] cmpnts = _graph2D.getNodeArray();
        for (int i = 0; cmpnts != null && i < cmpnts.length; i++)
        {
        	((LxIMOComponent)_graph2D.getRealizer(cmpnts[i])).updateSize();
        }
        _view.updateView();

    }
	
    /**
     * Creates a graph node with a realizer for the given topology node.
     * @param smn the topology node to represent
     * @return LxSMOComponent representing the <code>smn</code> 
     */
    private LxIMOComponent createNode(InfrastructureTopologyNode smn)
    {
        // A graph node is created and given the realizer even when initialisation fails; such a
        // node gets no name, and a message with the cell name and provider id is shown on the
        // status bar.
        LxIMOComponent lxSMO =  new LxIMOComponent(
        		smn.getCellName(), smn.getProviderID(), smn.getRelationshipID(),
        		this, smn.getProviderMode());
        Node node = _graph2D.createNode();
        _graph2D.setRealizer(node, lxSMO);

        if (lxSMO.isInited()) {
            lxSMO.setName(CentralAdminUtils.getSMCGraphNameID(_duplicateFlag,smn));
            // Duplicate markers are set only while the view runs with DUPLICATE_FLAG.
            if (_duplicateFlag == SvcConstants.DUPLICATE_FLAG)
                setDuplicateNodesIndicator(lxSMO);
        }
        else
        {
            Object[] args = new Object[] { smn.getCellName(), smn.getProviderID() };
            String msg = MsgUtil.formatMessage("BMC-BIX010206E", args);
            _status.showStatus(msg);
        }

        return lxSMO;
	}
    
    // Checks for other nodes with the same name prefix; duplicated
    // nodes are set to have a special indicator that is drawn
    // to show a dup
    private void setDuplicateNodesIndicator(LxIMOComponent lxSMO)
    {
        // Compares name prefixes before "::"; a new node named "A::r2" next to an existing "A::r1"
        // shares the prefix "A", so both get the duplicate indicator. The new node's name must
        // contain "::".
        Node[] nodes = _graph2D.getNodeArray();
        
        for (int z = 0; nodes != null && z < nodes.length; z++)
        {
            LxIMOComponent realizer = (LxIMOComponent)_graph2D.getRealizer(nodes[z]);
            
            if (realizer != lxSMO && realizer.getName().startsWith(
                    lxSMO.getName().substring(0, lxSMO.getName().indexOf("::"))))
            {
                realizer.setDuplicateNodeIndeicator(true);
                lxSMO.setDuplicateNodeIndeicator(true);
            }
        }
    }




    /**
     * Add a new link.  A link joins one node to one other.
     */
	private LxIMORelationship createLink(
            String relateCell, String relateId, LxIMOComponent provider,
            LxIMOComponent consumer, int providerMode)
    {
        // Creates the realizer and an edge from the provider's node to the consumer's node.
        LxIMORelationship realizer = 
            new LxIMORelationship(relateId, relateCell, provider, consumer, this,providerMode);

        _graph2D.createEdge(provider.getNode(), consumer.getNode(), realizer);
        return realizer;
    }
	
    /**
     * Marks the currently selected component and all its
     * ancestors as being in focus.
     */
    private void setFocusPath()
    {
    	// Clears focus on every node first, so only the path built below stays highlighted.
    	Node[] node = _graph2D.getNodeArray(); 
    	for (int idx = 0; idx < node.length; idx++){
    		NodeRealizer realizer = _graph2D.getRealizer(node[idx]);
    		if (realizer instanceof LxIMOComponent)
    		{
    			((LxIMOComponent)realizer).setInFocus(false);    			
    		}    		
    	}
    	
        LxIMOComponent fComp = (LxIMOComponent)_symbolicNameRealizerMap.get(_crntSelected);
        if (fComp == null) return;
        
        // Rebuilds the selected node's key from its smo id and relationship id to match it against
        // the model nodes.
        String uid = CentralAdminUtils.getSMCGraphNameID(_duplicateFlag,fComp.getSmoId(),fComp.getRelationshipId());

        // lookup iterate over all until we find one that matches
        GraphNode fCompGN = null;
        // The break leaves only the inner loop, so if several root trees hold the id, the match in
        // the last one wins.
        for (Iterator i = _svcModel.getCurrentObjectGraph().graphObjects(); i.hasNext();)
        {
            GraphNode rgn = (GraphNode)i.next();
            for (Iterator i2 = rgn.childDepthFirstIterator(); i2.hasNext();)
            {
                GraphNode cgn = (GraphNode)i2.next();
                InfrastructureTopologyNode smn = (InfrastructureTopologyNode)cgn.getUserObject();
                if (CentralAdminUtils.getSMCGraphNameID(_duplicateFlag,smn).equals(uid))
                {
                    fCompGN = cgn;
                    break;
                }
            }
        }

        // walk up the selected to the root to set focus path
        if (fCompGN == null)
        {
            SingletonFactory.getDebugInstance().debugIt(
                "WARNING: could not find graph node for ID: " + uid,
                2);
            return;
        }
        setNodeInFocus(fCompGN);
        
        // Follows only the first parent at each step, so with several parents only one path to a
        // root is marked.
        while(!fCompGN.isOrphan())
        {
            fCompGN = (GraphNode)fCompGN.parents().next();
            setNodeInFocus(fCompGN);
        }
    }

    private void setNodeInFocus(GraphNode gn)
    {
        // get the node root representing this node
        InfrastructureTopologyNode smn = (InfrastructureTopologyNode)gn.getUserObject();
        LxIMOComponent lxComp = (LxIMOComponent)_symbolicNameRealizerMap.get(
            CentralAdminUtils.getSMCGraphNameID(_duplicateFlag,smn));
        // The instanceof test also filters out a null lookup result for nodes missing from the
        // map.
        if (lxComp instanceof LxIMOComponent) {
            LxIMOComponent lxsmocomp = lxComp;
            
            lxsmocomp.setInFocus(true);
        }
    }

    /**
     * Call this method to fire an event to all registered
     * view-listeners
     * @param e the <code>ViewIMOMouseEvent</code> to fire
     * @param type the type of mouse event that happened
     * @see PRESSED
     * @see DOUBLE_CLICK
     * @see RELEASED
     * @see POPUP
     */
    private synchronized void fireSmoMouseEvent(final ViewIMOMouseEvent e, final int type)
    {
        // On the event-dispatching thread the listeners are notified
        // on a separate thread so the event thread is not tied up;
        // otherwise they are notified directly
        if (SwingUtilities.isEventDispatchThread())
        {
            final ViewIMOMouseEvent eFin = e;
            final int typeFin = type;
            Thread t = new Thread(new Runnable()
            {
                public void run()
                {
                    notifyListeners(eFin, typeFin);
                }
            });
            t.start();
        }
        else
        {
            notifyListeners(e, type);
        }
    }
    
    /**
     * Call this method to fire an event to all registered
     * view-listeners
     * @param e the <code>ViewEvent</code> to fire
     * @param type the type of event that happened
     * @see SMO_NO_LONGER_EXISTS
     */
    protected synchronized void fireViewEvent(ViewEvent e, int type)
    {
        // Iterates over a copy so a listener may unregister during notification; unknown type
        // codes notify nobody.
        for (Iterator i = new ArrayList(_viewListeners).iterator(); i.hasNext();)
        {
            ViewListener viewListener = (ViewListener)i.next();
            switch (type)
            {
                case SMO_NO_LONGER_EXISTS:
                    viewListener.smoNoLongerExists(e);
                    break;
            }
        }
    }
    

    /**
     * Synchronized on the view, so a second event waits until all listeners have handled the
     * first.
     */
    private synchronized void notifyListeners(ViewIMOMouseEvent e, int type)
    {
        for (Iterator i = new ArrayList(_mouseListeners).iterator(); i.hasNext();)
        {
            ViewIMOMouseListener mouseListener = (ViewIMOMouseListener)i.next();
            switch (type)
            {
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
            }
        }
    }
  
    private class MyConfigChangeListener implements ConfigChangeListener
    {
        public void configChanged(ConfigChangeEvent e)
        {
            // Reacts only to the "orientation" key for this view's id; the new value must be an
            // Integer and is applied later on the event thread.
            if (e.getServiceViewId().equals(_viewId))
            {
                if (e.getConfigKey().equals("orientation"))
                {
                    Integer orien = (Integer)e.getConfigNewValue();
                    final int orienInt = orien.intValue();
                    SwingUtilities.invokeLater(new Runnable()
                    {
                        public void run()
                        {
                            setOrientation(orienInt);
                        }
                    });
                }
            }
        }
    }

    private class StatusGroupListener implements IMOStatusListener
    {
        public void statusChanged(IMOStatusEvent e)
        {
            // Refreshes only when the status group this view's model uses has changed.
            if (e.isGroupChanged(_svcModel.getStatusGrpName()))
                updateGraphComponents();
        }
    }
    
    private class SvcModelChangeListener
        implements TopologyViewModelChangeListener
    {
        public void modelChanged(TopologyViewModelChangeEvent e)
        {
            // Non-null drill-down text only updates the label; null text means the graph changed
            // and triggers a rebuild.
            final String info = e.getDrillDownInfo();
        	if (info == null)
        	{
                // buildView touches Swing components, so off the event thread it is queued with
                // invokeLater.
                if (SwingUtilities.isEventDispatchThread())
                {
                    buildView();
                }
                else
                {
                    SwingUtilities.invokeLater(new Runnable()
                    {
                        public void run()
                        {
                            // The thread is renamed during the build so it can be identified in
                            // thread dumps, then given back its name.
                            String origName = Thread.currentThread().getName();
                            Thread.currentThread().setName("SVView buildView");
                            buildView();
                            Thread.currentThread().setName(origName);
                        }
                    });
                }
        	}
        	else
        	{
                setDrillDownInformation(info);
        	}
            
        }
    }


    /**
     * Builds an HTML table with one row per tooltip slot, slot name as header and slot value as
     * cell, after the passive and publish messages. If the cached component lacks tooltip slots it
     * is fetched again with them; a null slot list gives an empty tip.
     */
    private String renderFromToolTipSlots(
        LxIMOComponent lxSMO, IMOComponent smo)
    {
        if (!IMOCache.getInstance().hasTooltipSlots(smo))
        {
            smo = IMOCache.getInstance().getSMOComponentWithTooltipSlots(
                lxSMO.getCellName(), lxSMO.getSmoId());
        }
        List slots = IMOCache.getInstance().getSmoTooltipSlots(smo);
        if (slots == null) return "";
        
        StringBuffer sb = new StringBuffer();
        sb.append("<html>");
        sb.append("<body>");
        sb.append("<table cellspacing=1 cellpadding=1>");
        
        ImcToolTipProvider.renderHAPassiveMessage(sb, smo);
        ImcToolTipProvider.renderPublishComponentMessage(sb, smo);

        for (Iterator i = slots.iterator(); i.hasNext();)
        {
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
     * Handles the canvas mouse events it is registered for in the constructor; the last cell and
     * id hovered avoid rewriting the status label on every move within one item.
     */
    private class ServiceViewsMouseListener extends ViewMode
    {
    	private String _lastSmoCell = null;
        private String _lastSmoId = null;

    	public ServiceViewsMouseListener(Graph2DView view2) {
            super(view2);        	
		}


    	public void mouseClicked(MouseEvent event)
        {
            // A double-click on an item sets _dc, which ensureSize uses in impact mode, and fires
            // DOUBLE_CLICK; a right-button click also fires POPUP, so a right double-click fires
            // both.
            if (event.getClickCount() == 2)
            {
                ViewIMOMouseEvent vsme = makeViewSmoMouseEvent(event);
                if (vsme != null)
                {
                    // flag this as a recent double click 
                	_dc = true;
                    fireSmoMouseEvent(vsme, DOUBLE_CLICK);
                }
            }
            
            if (SwingUtilities.isRightMouseButton(event))
            {
                ViewIMOMouseEvent vsme = makeViewSmoMouseEvent(event);
                if (vsme != null)
                    fireSmoMouseEvent(vsme, POPUP);
            }
        }
        
        public void mousePressed(MouseEvent e)
        {
            ViewIMOMouseEvent vsme = makeViewSmoMouseEvent(e);
            if (vsme != null)
                fireSmoMouseEvent(vsme, PRESSED);
        }
        
        public void mouseReleased(MouseEvent e)
        {
            // The RELEASED event goes to listeners first; selection and the cleared drill-down
            // label follow only when a node or its label was hit.
            ViewIMOMouseEvent vsme = makeViewSmoMouseEvent(e);
            if (vsme != null)
                fireSmoMouseEvent(vsme, RELEASED);
            HitInfo hitInfo = getHitInfo(e);
            Node node = hitInfo.getHitNode();
            // A hit on a node label counts as a hit on the node.
            if ( node == null)
            {
            	NodeLabel l = hitInfo.getHitNodeLabel();
            	if ( l == null) return ;
            	node = (Node)l.getNode();
            }
            hitInfo= null;
            LxIMOComponent lxIMO = (LxIMOComponent)_graph2D.getRealizer(node);
            setSelectedIMO(lxIMO);
            
            setDrillDownInformation("");
        }


        public void mouseMoved(MouseEvent event)
        {
            // Screen coordinates are translated to world coordinates before the hit test.
            HitInfo hitInfo = 
            	getHitInfo(translateX(event.getX()),translateY(event.getY()));
            
            
            Node node = hitInfo.getHitNode();
            Edge edge = hitInfo.getHitEdge();
            
            if ( node == null)
            {
            	NodeLabel l = hitInfo.getHitNodeLabel();
            	node = (l==null?null:(Node)l.getNode());
            }
            hitInfo= null;
            // The tooltip is cleared whenever the pointer is not over a node, including over an
            // edge.
            if (node == null)
            {
              view.setToolTipText(null);
            }

        	// Over empty space the status label is cleared once, and the last cell and id are
        	// reset so the next item shown is written again.
        	if (node == null && edge == null)
        	{
        		if (_lastSmoCell != null && _lastSmoId != null)
        		{
        			_lastSmoCell = null;
        			_lastSmoId = null;
                    setDynamicComponentInfo(null);
        		}
        		return;
        	}
        	
        	if (node != null)
        	{
        		LxIMOComponent comp = (LxIMOComponent)getGraph2D().getRealizer(node);

        		// The status label changes only when the item under the pointer changes; the
        		// tooltip is set on every move, with caching done by ToolTipHelper.
        		if (!comp.getCellName().equals(_lastSmoCell) ||  
                    !comp.getSmoId().equals(_lastSmoId))
        		{
                	_lastSmoCell = comp.getCellName();
                	_lastSmoId = comp.getSmoId();
                	IMOComponent smo = IMOCache.getInstance().getSMOComponent(
                    _lastSmoCell, _lastSmoId);
        			setDynamicComponentInfo(smo);
        		}
        		String toolTipText = _tooltipObj.getNodeTip(node);
                if (null != toolTipText)
                	view.setToolTipText(toolTipText);
        	}
        	else if (edge != null)
            {
        		LxIMORelationship relation = (LxIMORelationship)getGraph2D().getRealizer(edge);

        		// Edges carry LxIMORelationship realizers; their status comes from the cache's
        		// relationship entry.
        		if (!relation.getCellName().equals(_lastSmoCell) ||  
                    !relation.getSmoId().equals(_lastSmoId))
        		{
        			_lastSmoCell = relation.getCellName();
    	            _lastSmoId = relation.getSmoId();
    		            
                    IMORelationship smo = IMOCache.getInstance().getSMORelationship(
                        _lastSmoCell, _lastSmoId);
                    setDynamicComponentInfo(smo);
        		}
        	}
        }
        
        /**
         * Returns null when the pointer is on no node, so callers fire nothing.
         */
        private ViewIMOMouseEvent makeViewSmoMouseEvent(MouseEvent event)
        {
            ViewIMOMouseEvent vsme = null;
            IMO imo = findIMO(event);
            if (imo != null)
            {
                vsme = new ViewIMOMouseEvent(event.getSource(), imo, 
                    event.getPoint(), event.getModifiers());
            }
            return vsme;
        }

        /**
         * Resolves the node under the pointer (or under its label) to the cached component and
         * attaches the relationship id, taken from the node's graph name id, as "relate" metadata.
         */
        private IMO findIMO(MouseEvent event) {
            IMOComponent imoc;
            HitInfo hitInfo = getHitInfo(
            		translateX(event.getX()), translateY(event.getY()));
            Node node = hitInfo.getHitNode();
            if ( node == null)
            {
            	NodeLabel l = hitInfo.getHitNodeLabel();
            	if ( l == null) return null;
            	node = (Node)l.getNode();
            }
            hitInfo= null;

            LxIMO lxImo = (LxIMOComponent)_graph2D.getRealizer(node);
            imoc = IMOCache.getInstance().getSMOComponent(
                lxImo.getCellName(), lxImo.getSmoId());

            String id = ((LxIMOComponent)lxImo).getName();
            

            // strip to find the Relationship from the id
            String relateID = 
                ServiceViewUtils.getRelationshipIDFromGraphNameID(id);
            
            imoc.putMetaData("relate", relateID);
            return imoc;                

        }
        
        public void mouseDragged(MouseEvent arg0) {
        	super.mouseDragged(arg0);
        }
    }
 
    
    /**
     * Set by a double-click and consumed by ensureSize while the view is in impact mode.
     */
    private boolean _dc = false;

    /**
     * Flips between -1 and 1 each time ensureSize consumes a double-click.
     */
    private int _tog = -1;

    /**
     * Runs once per class load, before any view exists, so setOrientation and createNode can use
     * _bundle and _status.
     */
    static
    {
        I18NCoordinator i18n = SingletonFactory.getI18NInstance();
        _bundle = i18n.getResource(VIEW_BUNDLE_NAME);
        _status = SingletonFactory.getStatusbarInstance();
    }

    /**
     * Lays out the graph and moves the view point to the
     * top left corner of the graph's bounding box
     */
    private void ensureSize()
    {
    	// Layout failures are ignored so the world rectangle and view point are still updated.
    	try { _layouter.doLayout(_graph2D); }
        catch (Exception e) {}
    	
    	_view.updateWorldRect();
   	
    	// Takes the graph's bounding box plus a 10 pixel margin; in impact mode the height gets 1
    	// more, and after a double-click _tog moves from -1 to 1 for another +1, then back to -1
    	// on the next one. A 200 by 100 box gives 210 by 112 on the first double-click.
    	Rectangle2D r2d = _graph2D.getBoundingBox();
    	double width = r2d.getBounds().getWidth();
    	double height = r2d.getBounds().getHeight();
	    
	    width+=10;
	    height+=10;
	    
	    Dimension sz = new Dimension((int)width,(int)height);
	    if (getMode() == SvcConstants.MODE_IMPACT)
	    {
	    	sz.setSize(sz.getWidth(),sz.getHeight()+1);
	    	if (_dc)
	    	{
	    		_tog = (-1*_tog);
	    		sz.setSize(sz.getWidth(),sz.getHeight()+_tog);
	    		_dc = false;
	    	}
	    }
	    
	    _view.getCanvasSize();
    	// Moves the top left of the visible area to the top left of the graph's bounding box.
    	_view.setViewPoint((int)r2d.getX(), (int)r2d.getY());
    	_view.updateView();
    }
    
    /**
     * This method is called in response to a status change
     * event and refreshes the status of all nodes and edges
     */
    protected void updateGraphComponents()
    {
    	// Dirty cache entries are updated first so the realizers below read current status.
    	IMOCache.getInstance().updateAllDirtySMOComponents();
      Node[] comps = _graph2D.getNodeArray();
      for (int i = 0; comps != null && i < comps.length; i++)
      {
    	  // Only realizers that are LxIMO have their status refreshed; others on nodes or edges
    	  // are left as they are.
    	  if (_graph2D.getRealizer(comps[i])instanceof LxIMO)
    		  ((LxIMO)_graph2D.getRealizer(comps[i])).updateStatus();
      }
      Edge[] edges = _graph2D.getEdgeArray();
      for (int i = 0; edges != null && i < edges.length; i++)
      {
    	  if (_graph2D.getRealizer(edges[i])instanceof LxIMO)
    		  ((LxIMO)_graph2D.getRealizer(edges[i])).updateStatus();
      }

      _view.updateView();      
    }
    


    /**
     * This class handles drops of components and navigation nodes
     * onto the view. Dropping onto a node starts adding a relationship,
     * otherwise a view of the dropped component is opened.
     */
    private class DTListener extends AbstractDTListener
    {
        String _os = null;
        public DTListener()
        {
            super(supportedFlavors);
            ACCEPTABLE_ACTIONS = VIEW_ACCEPTABLE_ACTIONS;
            _os = System.getProperty("os.name");
        }
        
        public void dragEnter(DropTargetDragEvent e) {
            super.dragEnter(e);
        }
        
        public void dragExit(DropTargetEvent e) {
        }
        
        public void dragOver(DropTargetDragEvent e)
        {
            // remember the location only for the flavors we accept
            try
            {
                // The location is recorded only for the two accepted flavors, so drop() hit-tests
                // where the user last hovered with one of them.
                List dfs = e.getCurrentDataFlavorsAsList();
                if (dfs.contains(TransferableIMOComponent.SMO_COMPONENT_DATA_FLAVOR) ||
                    dfs.contains(TransferableSMONavNode.SMO_NAVNODE_DATA_FLAVOR))
                {
                    _currentDndPoint = e.getLocation();
                    super.dragOver(e);
                }
            }
            catch (InvalidDnDOperationException e1)
            {
            }
        }
        
        public void drop(DropTargetDropEvent e)
        {
            IMOComponent smo = null;
            try
            {
                // A component flavor is read directly, a navigation node is resolved to its cached
                // component, and any other flavor is rejected. A failure while reading is printed
                // and leaves smo null, which ends the drop.
                Transferable tr = e.getTransferable();
                if (tr.isDataFlavorSupported(TransferableIMOComponent.SMO_COMPONENT_DATA_FLAVOR))
                {
                    e.acceptDrop(ACCEPTABLE_ACTIONS);
                    smo = (IMOComponent)tr.getTransferData(TransferableIMOComponent.SMO_COMPONENT_DATA_FLAVOR);
                    e.dropComplete(true);
                }
                else if (tr.isDataFlavorSupported(TransferableSMONavNode.SMO_NAVNODE_DATA_FLAVOR))
                {
                    e.acceptDrop(ACCEPTABLE_ACTIONS);
                    IMONavNode sourceNode =
                        (IMONavNode)tr.getTransferData(
                            TransferableSMONavNode.SMO_NAVNODE_DATA_FLAVOR);
                    smo = IMOCache.getInstance().getSMOComponent(
                        sourceNode.getCell(), sourceNode.getId());
                    e.dropComplete(true);
                }
                else
                {
                    e.rejectDrop();
                    return;
                }
            }
            catch (IOException ioe) { ioe.printStackTrace(); }
            catch (InvalidDnDOperationException e1) { }
            catch (UnsupportedFlavorException ufe)
            {
                ufe.printStackTrace();
            }
            if (smo == null) return;
            
            if (_os.equals("Mac OS X"))
            {
                // On Mac OS X the point is converted from the
                // application frame to the view
                _currentDndPoint = SwingUtilities.convertPoint(
                    Framework.getInstance().getApplicationFrame(),
                    _currentDndPoint,
                    _view);
            }
            
            // Without a recorded hover point the drop cannot be placed and is rejected.
            if (_currentDndPoint == null)
            {
                e.rejectDrop();
                return;
            }
            HitInfo hitInfo =
            	new HitInfo(_view.getGraph2D(),_view.toWorldCoordX((int)_currentDndPoint.getX()),
            			_view.toWorldCoordY((int)_currentDndPoint.getY()),
            			4);
            
            // Like the mouse handlers, a hit on a node label counts as a hit on that node.
            Node node = hitInfo.getHitNode();
            if ( node == null)
            {
            	NodeLabel l = hitInfo.getHitNodeLabel();
            	if ( l != null)
            		node = (Node)l.getNode();
            }
            hitInfo= null;
            
            LxIMOComponent lxImo = null;
	    	if (node != null)
	    		lxImo = (LxIMOComponent)_graph2D.getRealizer(node);

	    // Dropping on a node while editing is allowed prepares a relationship with the dropped
	    // component as root and the target node as child. The direction is "consumer" in cause
	    // mode and "provider" in impact mode; in topology mode the action keeps whatever direction
	    // it held before. The action runs on a new thread.
	    if (node != null && lxImo != null && CentralAdminUtils.isEditAllowed())
        {
	    	if (lxImo instanceof LxIMOComponent)
	    	{
	            _addAction.putValue("module_owner","centraladmin");
	
	            _addAction.putValue("root_smo_cellname", smo.getCellName());
	            _addAction.putValue("root_smoid", smo.getId());
	            
	            _addAction.putValue("child_smo_cellname", lxImo.getCellName());
	            _addAction.putValue("child_smoid", lxImo.getSmoId());
	            if (getMode() == SvcConstants.MODE_CAUSE)
	                _addAction.putValue("relationship_direction", "consumer");
	            else if (getMode() == SvcConstants.MODE_IMPACT)
	                _addAction.putValue("relationship_direction", "provider");
	    		
	            Thread t = new Thread(new Runnable()
	            {
	                public void run()
	                {
	                    _addAction.actionPerformed(
	                        new ActionEvent(this, -1, ""));
	                }
	            });
	            
	            t.start();
	    	}
        }
        else
        {
        	// Dropping elsewhere, or without edit rights, opens a view of the dropped component,
        	// using the default-mode topology view outside topology mode and the topology service
        	// view inside it.
        	if (getMode() != SvcConstants.MODE_TOPOLOGY)
        	{
        		
	        	OpenDefaultModeTopologyViewAction.getInstance().putValue("cellname",smo.getCellName());
	        	OpenDefaultModeTopologyViewAction.getInstance().putValue("smoid",smo.getId());
	        	OpenDefaultModeTopologyViewAction.getInstance().putValue("module_owner","centraladmin");
	        	OpenDefaultModeTopologyViewAction.getInstance().actionPerformed(
	        			new ActionEvent(this, -1, ""));
        	}
        	else
        	{
	        	OpenTopologyServiceViewAction.getInstance().putValue("cellname",smo.getCellName());
	        	OpenTopologyServiceViewAction.getInstance().putValue("smoid",smo.getId());
	        	OpenTopologyServiceViewAction.getInstance().putValue("module_owner","centraladmin");
	        	OpenTopologyServiceViewAction.getInstance().actionPerformed(
	        			new ActionEvent(this, -1, ""));
        	}
        }
        }
    }
    
    /**
     * This class listens for drag gestures on the view and starts
     * dragging the component under the pointer.
     */
    private class DGSListener extends AbstractDGSListener
    {        
        String _os = null;
        public DGSListener()
        {
            ACCEPTABLE_ACTIONS = VIEW_ACCEPTABLE_ACTIONS;
            _os = System.getProperty("os.name");
            
        }
        
        public void dragGestureRecognized(DragGestureEvent e) {
        	// The origin is stored in the shared point, which DTListener also reads when a drag
        	// ends on this same view.
        	_currentDndPoint = e.getDragOrigin();
            
            if (_os.equals("Mac OS X"))
            {
                // On Mac OS X the point is converted from the
                // application frame to the view
                _currentDndPoint = SwingUtilities.convertPoint(
                    Framework.getInstance().getApplicationFrame(),
                    _currentDndPoint,
                    _view);
            }
            
            // it hit nothing.. return to caller
            if (_currentDndPoint == null) return;
        	
            // The drag starts only from a node or its label whose component is in the cache.
            HitInfo hitInfo =
            	new HitInfo(_view.getGraph2D(),_view.toWorldCoordX((int)_currentDndPoint.getX()),
            			_view.toWorldCoordY((int)_currentDndPoint.getY()),
            			4);
            
            Node node = hitInfo.getHitNode();
            if ( node == null)
            {
            	NodeLabel l = hitInfo.getHitNodeLabel();
            	if ( l == null) return ;
            	node = (Node)l.getNode();
            }
            hitInfo= null;

            LxIMOComponent lxImo = (LxIMOComponent)_graph2D.getRealizer(node);
            if (lxImo == null || !(lxImo instanceof LxIMOComponent)) return;
            
            LxIMOComponent lxsmo = lxImo;
            IMOComponent smo = IMOCache.getInstance().getSMOComponent(
                lxsmo.getCellName(), lxsmo.getSmoId());
            
            if (smo == null) return;
        
            // create dnd friendly buddy for current smo:
            HashMap slotMap = new HashMap();
            // Copies only the SEARCHSLOTS values into a new IMOComponent, so the transfer carries
            // identity, name, icon and security slots rather than the cached object.
            for (int x = 0; x < SEARCHSLOTS.length; x++)
            {
                String value = smo.getSlot(SEARCHSLOTS[x]);
                slotMap.put(SEARCHSLOTS[x], value);
            }
            IMOComponent newSmo =
                new IMOComponent(smo.getCellName(), smo.getId(), slotMap);
            
            // Initiate DND on the TRANSFEROBJ:
            Transferable xferObj = new TransferableIMOComponent(newSmo);
            // Starts with the copy-drop cursor and this listener as drag source listener, which
            // sets the cursors on enter and exit.
            if (xferObj != null)
                _dragSource.startDrag(e, DragSource.DefaultCopyDrop, xferObj, this);
        }
    
        public void dragEnter(DragSourceDragEvent e) {
            DragSourceContext dsc = e.getDragSourceContext();
            // Shows the copy cursor while the drag is over a drop target.
            dsc.setCursor(DragSource.DefaultCopyDrop);
        }
        
        public void dragExit(DragSourceEvent dse) {
            DragSourceContext dsc = dse.getDragSourceContext();
            // Shows the no-drop cursor once the drag leaves a drop target.
            dsc.setCursor(DragSource.DefaultMoveNoDrop);
        }
    }
    
}
