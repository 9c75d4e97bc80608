/*
 * Draws one service-map component as a graph node built from stacked images and a wrapped text
 * label. The constructor stores the cell, component and relationship identifiers and calls init,
 * which reads the component from IMOCache, its status from StatusCache and its cell from CellCache
 * to fill one ImageAttributes record per layer. Later calls change that state: updateStatus swaps
 * images from fresh status, setInFocus resizes between normal and selected sizes, and the
 * setComponents methods react to display choices. paintNode then draws each visible record at the
 * node's x and y, followed by the label and, when selected, a selection rectangle.
 */
package com.zaldetra.sms.console.components.administration.centraladmin.console.views;

import com.zaldetra.sms.console.beans.common.views.SvcConstants;
import com.zaldetra.sms.console.components.administration.centraladmin.console.CentralAdminUtils;
import com.zaldetra.sms.console.beans.common.Constants;
import com.zaldetra.sms.console.components.administration.centraladmin.console.IMOComponent;
import com.zaldetra.sms.console.components.administration.centraladmin.console.SingletonFactory;
import com.zaldetra.sms.console.components.administration.centraladmin.console.cache.IMOCache;
import com.zaldetra.sms.console.components.administration.centraladmin.console.cache.IconCache;
import com.zaldetra.sms.console.components.administration.centraladmin.console.cache.StatusCache;
import com.zaldetra.sms.console.components.administration.centraladmin.console.cache.StatusImageCache;
import com.zaldetra.sms.console.components.administration.centraladmin.console.util.IMOStatus;
import com.zaldetra.sms.console.components.services.ServiceViewUtils;
import com.zaldetra.sms.console.components.services.cache.CellCache;
import com.zaldetra.sms.console.framework.support.ResourceCoordinator;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.StringUtilities;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.geom.Rectangle2D;

import javax.swing.ImageIcon;
import javax.swing.UIManager;

import y.geom.YPoint;
import y.geom.YRectangle;
import y.view.ImageNodeRealizer;
import y.view.NodeLabel;

/**
 * Each layer's offset from the node's top-left corner, its size, image and visibility are kept in
 * separate ImageAttributes fields, so the layout methods and paintNode share them rather than
 * computing positions while drawing.
 */
public class LxIMOComponent extends ImageNodeRealizer implements LxIMO {

    /**
     * Left and right inset of the label; paintHotSpots also uses it when it widens the selection
     * box to the label.
     */
    private static int LABEL_INSETS = 10;
    /**
     * Wrap width for the label text; getTextHeight divides the text's pixel width by it to count
     * rows, and init sets it as the label's content width.
     */
    private static int LABEL_TEXT_WIDTH = 80;

    private static final String NA_VALUE_SHORT_DESCRIPTION = "n/a";
    private static final String PROPERTY_ENABLE_IMPACT_EVENT_STATUS = "enable_impact_event_status";

    /**
     * Extra height added below the label in the selection rectangle drawn by paintHotSpots.
     */
    private static final int SELECTION_BUFFER = 10;

    private static final Color SELECTION_COLOR =  UIManager.getColor("Tree.selectionBackground").darker();

    private static final float SMALL_ZOOM_FONT_ADJUSTMENT = 0.0f;

    //  Icon height and width
    public static int NORMAL_SIZE = 24;
    /**
     * Edge of the component icon in pixels while in focus; getComponentSize picks between this and
     * NORMAL_SIZE, and every other layer size is derived from the result.
     */
    public static int SELECTED_SIZE = 32;
    /**
     * Edge of every small indicator: impact event, duplicate node, and each part of the status,
     * priority and SLA row.
     */
    private static final int IMPACT_EVENT_IND_SIZE = 12;

    /**
     * Margin by which the selection rectangle starts left of and above the bounding box.
     */
    private static final int LABEL_DISTANCE_ADJUST_OFFSET = 5;

    private static final float  DISABLED_TRANSPARENCY = 0.25f;
    private static final float  UNDER_MAINTENANCE_TRANSPARENCY = 0.5f;
    private static final float  NORMAL_TRANSPARENCY = 1.0f;

    private static final String DISABLED_INDICATOR_ICON_FILENAME    = "secure.gif";
    private static final String IMPACT_EVENT_INDICATOR_ICON_FILENAME    = "impact_event_indicator.gif";
    private static final String HORIZ_CONSUMERS_INDICATOR_ICON = "left_arrow.gif";
    private static final String VERT_CONSUMERS_INDICATOR_ICON = "up_arrow.gif";
    private static final String DUPLICATE_NODE_INDICATOR_ICON_FILENAME    = "duplicate_node_indicator.gif";

    private static final String PASSIVE_HA_COMPONENT_ICON_FILENAME = "Passive-overlay.gif";
    private static ImageIcon    _passiveHACompIcn;
    private static final String PUBLISHEDLOCK_COMPONENT_ICON_FILENAME = "Publishedlock-overlay.gif";
    private static ImageIcon    _publishedlockCompIcn;

    private static ImageIcon    _disabledIndicatorIcn;
    private static ImageIcon    _impactEventIndicatorIcn;
    private static ImageIcon    _hrzConsumersIndicatorIcn;
    private static ImageIcon    _vertConsumersIndicatorIcn;
    private static ImageIcon    _duplicateNodeIndicatorIcn;

    /**
     * Shared by all instances; set once in the static block and consulted by
     * checkImpactEventStatus.
     */
    private static boolean _showImpactIndicator;
    private static double _zf;

    private boolean _showDuplicateIndicator = false;  //Decide to show/hide duplicate node indicator according to user choice
    private boolean _showStatusIndicator    = SvcConstants.SHOW_STATUS_INDICATOR;
    private boolean _showPriorityIndicator  = SvcConstants.SHOW_PRIORITY_INDICATOR;
    /**
     * Effective SLA visibility: setMultiStatusIcons and setComponentsIndicators overwrite it with
     * the requested choice combined with whether the component has SLAs.
     */
    private boolean _showSLAIndicator       = SvcConstants.SHOW_SLA_INDICATOR;
    private boolean _requestedSLAIndicator  = SvcConstants.SHOW_SLA_INDICATOR; // user's choice for the SLA indicator
    private boolean _bUseNameAsLabel        = (SvcConstants.DEFAULT_LABEL == SvcConstants.LABEL_NAME) ? true : false; // 0=scom component name, 1="smo description"
    // Set from the current SLA status; the SLA indicator is hidden
    // while the component has no SLAs, even if the user chose to show it.
    private boolean _isCurrentSLAStatus_NO_SLAS = true;
    // For service map
    private String _smoID = null;
    private String _relateID = null;
    private String _cellName = null;

    /**
     * Owning view; setName and updateConsumerIndicator call it without a null check, so it must be
     * set for those calls.
     */
    private TopologyView _view = null;
    /**
     * Created in init; stays null if init returns early because the component is not in IMOCache.
     */
    private NodeLabel _label = null;
    private int _textHeight  = 0;

    private boolean _inFocus    = false;
    private boolean _locInitd   = false;
    /**
     * Set true only as the last step of init, so isInited stays false when the component was not
     * found.
     */
    private boolean _initd      = false;

    private ImageAttributes _impactEvtIndicator  = new ImageAttributes();
    private ImageAttributes _duplicateNodeIndicator  = new ImageAttributes();  //Duplicate Node indicator
    private ImageAttributes _passiveHAComp       = new ImageAttributes();
    private ImageAttributes _icon                = new ImageAttributes();

    // Help decide which statuses to show and how
    private ImageAttributes _statusIndicator    = new ImageAttributes();
    private ImageAttributes _priorityIndicator  = new ImageAttributes();
    private ImageAttributes _slaIndicator       = new ImageAttributes();
    private ImageAttributes _tripleIndicator   = new ImageAttributes();  // reflect the bounding box for the three above

    private ImageAttributes _secSev              = new ImageAttributes();
    /**
     * Created only for a component that is not readable; null means no disabled overlay, and
     * paintNode and updateLocation test for that.
     */
    private ImageAttributes _disabledIndicator   = null;
    private ImageAttributes _publishedlockComp = new ImageAttributes();
    private ImageAttributes _primSev             = new ImageAttributes();
    private ImageAttributes _consumerIndicator   = new ImageAttributes();

    private String _name = null;
    private int _providerMode;

    public String getName() {
        return _name;
    }

    /**
     * Registers this realizer under the new name in the view's symbolic-name map before storing
     * the name.
     */
    public void setName( String name ) {
        _view.addItemToSymbolicNameRealizerMap( name, this );
        this._name = name;
    }

    private String _prevSubType = "NONE";

    static {
        // Defaults applied before the system property is read.
        _showImpactIndicator = true;
        _zf = 1.0;
        // Overlay icons are loaded once and shared by every instance; each instance only points
        // its ImageAttributes records at them.
        ResourceCoordinator resCoord = SingletonFactory.getResourceInstance();
        _disabledIndicatorIcn = resCoord.getImageResource(DISABLED_INDICATOR_ICON_FILENAME);
        _impactEventIndicatorIcn = resCoord.getImageResource(IMPACT_EVENT_INDICATOR_ICON_FILENAME);
        _hrzConsumersIndicatorIcn = resCoord.getImageResource(HORIZ_CONSUMERS_INDICATOR_ICON);
        _vertConsumersIndicatorIcn = resCoord.getImageResource(VERT_CONSUMERS_INDICATOR_ICON);
        _duplicateNodeIndicatorIcn = resCoord.getImageResource(DUPLICATE_NODE_INDICATOR_ICON_FILENAME);
        _passiveHACompIcn = resCoord.getImageResource(PASSIVE_HA_COMPONENT_ICON_FILENAME);
        _publishedlockCompIcn = resCoord.getImageResource(PUBLISHEDLOCK_COMPONENT_ICON_FILENAME);

        // The impact event indicator is on unless the system property turns it off
        String prop = System.getProperty(PROPERTY_ENABLE_IMPACT_EVENT_STATUS);
        // Boolean.valueOf yields true only for "true" ignoring case, so any other value of the
        // property turns the impact indicator off for all components.
        if (prop != null)
            _showImpactIndicator = Boolean.valueOf(prop);
    }

    public LxIMOComponent(String cellName, String smoID, String relateID, TopologyView view, int providerMode) {
        _smoID = smoID;
        _relateID = relateID;
        _cellName = cellName;
        _view = view;
        _providerMode = providerMode;
        // init must run after the identifiers and view are stored, because it looks up the
        // component and cell by them.
        init();
    }

    /**
     * Converts the label's double location to a whole-pixel Point by truncation.
     */
    public Point getLabelLocation() {
    	Point p = new Point();
    	YPoint lp = _label.getLocation();
    	p.x = (int)lp.getX();
    	p.y = (int)lp.getY();
    	return p;
    }

    public double getLabelHeight() {
    	double labelHeight = _label.getBox().getHeight();
    	return labelHeight;
    }

    /**
     * Geometry, image and visibility of one drawn layer; x and y are offsets added to the node's
     * own position when painting.
     */
    private class ImageAttributes{
        public double x;
        public double y;
        public double w;
        public double h;
        public ImageIcon img;
        public boolean isVisible;
    }

    @Override
    public String getCellName(){
        return _cellName;
    }

    @Override
    public String getSmoId(){
        return _smoID;
    }

    public  String getRelationshipId(){
            return _relateID;
        }


    public boolean isInFocus(){
        return _inFocus;
    }

    /**
     * Records the user's choice and applies it to the indicator at once; it takes effect on the
     * next paint.
     */
    public void setDuplicateNodeIndeicator (boolean showDuplicateIndicator){
        this._showDuplicateIndicator = showDuplicateIndicator;
        this._duplicateNodeIndicator.isVisible =  this._showDuplicateIndicator;
    }

    /**
     * Focus changes the icon size from 24 to 32 pixels, so the layout is recomputed immediately.
     */
    public void setInFocus( boolean inFocus ) {
        this._inFocus = inFocus;
        updateSize();
    }

    public boolean isInited(){
        return _initd;
    }

    /**
     * Resizes layers for the current focus state and resets the node's bounds. With size 24 the
     * button size is 27 and size/8 is 3, so the node is 30 wide and, with the indicator row shown,
     * 30 + 12 = 42 high; in focus, size 32 gives 36 and 4, so 40 wide.
     */
    public void updateSize(){

        int size            = getComponentSize();
        int btnSz           = getButtonSize();
        Point loc           = getComponentLocation();
        getXOffset();


        _secSev.h = btnSz;
        _secSev.w = btnSz;
        _primSev.h = btnSz;
        _primSev.w = btnSz;

        // Top-right corner: 27 + 3 - 12 = 18 at normal size, 36 + 4 - 12 = 28 in focus.
        _impactEvtIndicator.x = btnSz + (size / 8) - IMPACT_EVENT_IND_SIZE;
        _impactEvtIndicator.y = 0;

        //Location of duplicate node indicator - Bottom-right corner
        _duplicateNodeIndicator.x = btnSz + (size / 8) - IMPACT_EVENT_IND_SIZE;
        _duplicateNodeIndicator.y = btnSz + (size / 8) - IMPACT_EVENT_IND_SIZE;

        _icon.h = size;
        _icon.w = size;

        _passiveHAComp.x = size /16;
        _passiveHAComp.y = size /16;

        _publishedlockComp.x = size /32;
        _publishedlockComp.y = size /32;

        // Must run before getIndicatorHeight, since it refreshes the visibility flags that method
        // reads.
        updateLocationForTheRest(size,btnSz,loc);

        double indicatorHeight = getIndicatorHeight();

        setHeight(btnSz + (size / 8) + indicatorHeight);
        setWidth(btnSz + (size / 8) );
    }

    /**
     * Returns the height of the first visible part of the row, checked status, priority then SLA,
     * or 0 when the row is hidden; all three are 12 pixels after init, so the row adds 12 or
     * nothing.
     */
    private double getIndicatorHeight(){
        // SLA
        if (_tripleIndicator.isVisible ) {
            if (_statusIndicator.isVisible)
                return _statusIndicator.h;
            if (_priorityIndicator.isVisible)
                return _priorityIndicator.h;
            if (_slaIndicator.isVisible)
                return _slaIndicator.h;
        }
        return 0.0;
    }

    /**
     * Recomputes each layer's offset for the current size; primary severity stays at the origin
     * and the icon is inset by size/16, which is 1 pixel at size 24 or 2 at size 32.
     */
    public void updateLocation(){

        int size = getComponentSize();
        int btnSz = getButtonSize();

        Point loc = getComponentLocation();

        getXOffset();

        // loc is the primary severity offset, 0,0 after init, so secondary severity lands at
        // size/8 in both axes.
        _secSev.x = loc.getX() + size/8;
        _secSev.y = loc.getY() + size/8;
        _primSev.x = 0;
        _primSev.y = 0;

        _icon.x = size /16;
        _icon.y = size /16;

        int iew = IMPACT_EVENT_IND_SIZE;

        _impactEvtIndicator.x = btnSz + (size / 8) - iew;
        _impactEvtIndicator.y = 0;

        //Location of duplicate node indicator - Bottom-right corner
        _duplicateNodeIndicator.x = btnSz + (size / 8) - iew;
        _duplicateNodeIndicator.y = btnSz + (size / 8) - iew;

        _passiveHAComp.x = size /16;
        _passiveHAComp.y = size /16;

        _publishedlockComp.x = size /16;
        _publishedlockComp.y = size /16;

        // Keeps the disabled overlay centred over the icon at three quarters of its size: a 24
        // pixel icon at offset 1 puts it at 4 and makes it 18 wide.
        if(_disabledIndicator != null ){

            _disabledIndicator.x = _icon.x + (_icon.w / 8);
            _disabledIndicator.y = _icon.y + (_icon.h / 8);
            _disabledIndicator.w = (_icon.w * 3) / 4;
            _disabledIndicator.h = (_icon.h * 3) / 4;
            _disabledIndicator.img = _disabledIndicatorIcn;
        }

        updateLocationForTheRest(size,btnSz,loc);
    }

    /**
     * Copies the display choices into the row's visibility flags and positions the row under the
     * button, 27 + 3 + 2 = 32 pixels down at normal size. The label is pushed 7 pixels from the
     * node when the row is shown and 2 when it is not, leaving room for the row.
     */
    private void updateLocationForTheRest(int size, int btnSz, Point loc){
        // For real time updates
        _statusIndicator.isVisible = _showStatusIndicator;
        _priorityIndicator.isVisible = _showPriorityIndicator;
        _slaIndicator.isVisible = _showSLAIndicator;

        if( _showStatusIndicator || _showPriorityIndicator || _showSLAIndicator ){
            _tripleIndicator.isVisible = true;
            _tripleIndicator.x = 0;
            // reflect the bounding box
            _tripleIndicator.y = btnSz + (size / 8)+2;
            _label.setDistance(7);
        }
        else{
            _tripleIndicator.isVisible = false;
            // Margin between icon and label
            _label.setDistance(2);
        }
    }

    /**
     * Applies user choices for the status, priority and SLA row. The early exit compares the
     * requested SLA choice, since the effective one also depends on the SLA status. Otherwise the
     * row images are rebuilt from the cached status, the row is laid out again and the view is
     * updated.
     */
    public void setComponentsIndicators(boolean showStatusIndicator, boolean showPriorityIndicator, boolean showSLAIndicator){
        if((_showStatusIndicator == showStatusIndicator) && (_showPriorityIndicator == showPriorityIndicator) &&
           (_requestedSLAIndicator == showSLAIndicator))
            return;
        _showStatusIndicator = showStatusIndicator;
        _showPriorityIndicator = showPriorityIndicator;
        _requestedSLAIndicator = showSLAIndicator;
        // The SLA indicator is shown only when requested and the last known SLA status is not the
        // no-SLAs value.
        _showSLAIndicator = showSLAIndicator && !_isCurrentSLAStatus_NO_SLAS;

        IMOStatus stat  = StatusCache.getInstance().getSmoStatus(_cellName, _smoID);
        setMultiStatusIcons(stat);

        int size = getComponentSize();
        int btnSz = getButtonSize();
        Point loc = getComponentLocation();

        updateLocationForTheRest(size,btnSz,loc);

        _view.updateView();
    }

    /**
     * Switches between the name and the short description as label text; with no change it returns
     * at once, otherwise it rebuilds the text and lays the node out again.
     */
    public void setComponentsLabels(boolean bUseNameAsLabel){
        if (_bUseNameAsLabel == bUseNameAsLabel)
            return;
        this._bUseNameAsLabel = bUseNameAsLabel;

        setLxCompLabel();
        updateSize();
        updateLocation();
    }

    /**
     *  Refreshes the status icons of this component from the
     *  StatusCache. If no status is cached, a default status is used
     *  and a view event is fired.
     */
@Override
public void updateStatus() {
    // Status is read fresh from StatusCache on each call; the image fields are then rebuilt from
    // it.
    IMOStatus stat  = StatusCache.getInstance().getSmoStatus(_cellName, _smoID);

    // destroy nulls the layer records, so after it this method returns without touching anything.
    if(_secSev == null )
        return;

    if(stat == null ){
        // With no cached status a placeholder of STATUS_NONE values is built; the five-argument
        // form is used when a secondary severity is currently shown, the four-argument form
        // otherwise.
        if(_secSev.isVisible){
            //SLA
            stat = new IMOStatus(_cellName,_smoID,
                                               Constants.STATUS_NONE,
                                    Constants.STATUS_NONE,
                                                 Constants.STATUS_NONE);
        }else{
            //SLA
            stat = new IMOStatus(_cellName,_smoID,
                                               Constants.STATUS_NONE,
                                    Constants.STATUS_NONE);
        }
        // Also notifies the view with the matching component from IMOCache, passing 0 as the
        // second argument.
        if( _view != null ){
            IMOComponent smo;
            smo = IMOCache.getInstance().getSMOComponent(_cellName, _smoID);
            _view.fireViewEvent( new ViewEvent( this, smo ), 0 );
        }
    }
    // setMultiStatusIcons runs last so the row's SLA visibility is recomputed from this same
    // status.
    setPrimary(stat);
    setSecondary(stat);
    checkImpactEventStatus(stat.getImpactingEventStatus());
    updateConsumerIndicator();

    setMultiStatusIcons(stat);
}

    /**
     * Replaces the realizer's handle painting with nothing; selection is shown by paintHotSpots,
     * called from paintNode.
     */
    public void paintHandles( Graphics2D g2, double cx, double cy, double w, double h ){
    }

    /**
     * Rebuilds the status, priority and SLA images from one status. Each group returns early if
     * its record is null, which follows a destroy call. SLA visibility is recalculated here: if
     * the status is SLA_STATUS_NO_SLAS the SLA image is hidden whatever the user chose.
     */
    private void setMultiStatusIcons(IMOStatus stat) {
        if( null == stat )
            return;

        // Status Indicator
        if(_statusIndicator == null)
            return;
        _statusIndicator.isVisible = _showStatusIndicator;
        if(_showStatusIndicator)
            _statusIndicator.img = StatusImageCache.getInstance().createImageForMultiStatus(stat);

        // Priority Indicator
        if(_priorityIndicator == null)
            return;
        _priorityIndicator.isVisible = _showPriorityIndicator;
        if(_showPriorityIndicator) {
            ImageIcon icn = StatusImageCache.getInstance().createImageForPriority(stat.getPriority());
            _priorityIndicator.img = icn;

        }

        // SLA Indicator
        if(_slaIndicator == null)
            return;
        String slaStatus = stat.getSLAStatus();
        _isCurrentSLAStatus_NO_SLAS = slaStatus.equals(Constants.SLA_STATUS_NO_SLAS);
        // Visibility here comes from the choice passed to setComponentsIndicators and the current
        // SLA status, and is written back to _showSLAIndicator.
        _showSLAIndicator = _requestedSLAIndicator && !_isCurrentSLAStatus_NO_SLAS;
        _slaIndicator.isVisible = _showSLAIndicator;
        if(_showSLAIndicator) {
            ImageIcon icn = StatusImageCache.getInstance().createImageForSLA(slaStatus);
            _slaIndicator.img = icn;

        }
        // The row is visible when at least one of its three parts is; otherwise paintNode draws
        // nothing of the row.
        if( _showStatusIndicator || _showPriorityIndicator || _showSLAIndicator)
            _tripleIndicator.isVisible = true;
        else
            _tripleIndicator.isVisible = false;
    }

    /**
     * The primary severity image is replaced whenever a status is given; paintNode draws it
     * whenever it has an image, with no visibility flag.
     */
    private void setPrimary(IMOStatus stat){
        if( null == stat )
            return;
        ImageIcon icn = StatusImageCache.getInstance().createImageForStatus(stat.getPrimary());
        _primSev.img = icn;
    }

    private void setSecondary(IMOStatus stat){
        if( null == stat )
            return;

        ImageIcon icn = StatusImageCache.getInstance().createImageForStatus(stat.getSecondary());
        _secSev.img = icn;
        // Secondary severity is shown only when the status reports one.
        _secSev.isVisible = stat.hasSecondary();
    }

    /**
     * The impact marker shows only when a value is given, the global property allows it, and the
     * value is not STATUS_NONE; init passes null when no status is cached, which hides it.
     */
    private void checkImpactEventStatus(String impactEvtStat){
        if(impactEvtStat != null && _showImpactIndicator)
            _impactEvtIndicator.isVisible = !(impactEvtStat.equals(Constants.STATUS_NONE));
        else
            _impactEvtIndicator.isVisible = false;
    }

    /**
     * Shows the consumer arrow only for provider mode 1 when the component has a positive consumer
     * count or, failing that, a non-empty shadow cell list.
     */
    private void updateConsumerIndicator() {
        // Provider mode 1 shows consumer indicators
        boolean isProvider = (_providerMode == 1);
        boolean consNum = false;
        boolean shadows = false;
        if (isProvider) {
            IMOComponent smo = IMOCache.getInstance().getSMOComponent(_cellName, _smoID);
            String consSlot = smo.getSlot(Constants.CONSUMER_NUM_SLOT);

            // A null slot counts as no consumers; Integer.parseInt throws NumberFormatException if
            // the slot holds non-numeric text.
            consNum = (consSlot != null && (Integer.parseInt(consSlot) > 0));
            if (!consNum) {
                String shadCells = smo.getSlot(Constants.SHADOW_CELLS_SLOT);
                shadows = !(StringUtilities.isListEmpty(shadCells));
            }
        }
        _consumerIndicator.isVisible = isProvider && (consNum || shadows);

        if (_consumerIndicator.isVisible) {
            // Orientation 0 is horizontal, 1 is vertical
            if (_view.getOrientation() == SvcConstants.ORIENTATION_HORIZONTAL) {
                _consumerIndicator.img = _hrzConsumersIndicatorIcn;
            } else
            if (_view.getOrientation() == SvcConstants.ORIENTATION_VERTICAL) {
                _consumerIndicator.img = _vertConsumersIndicatorIcn;
            }
        }
    }

    /**
     * Returns the primary severity offset, truncated to int, which init and updateLocation set to
     * 0,0.
     */
    private Point getComponentLocation(){
        Point p = new Point();
        getXOffset();
        p.setLocation(_primSev.x,_primSev.y );
        return p;
    }

    /**
     * Button size is the icon size plus one eighth in integer division: 24 gives 27, 32 gives 36.
     */
    private int getButtonSize(){
        int size = getComponentSize();
        int btnSz = size + (size / 8);
        return btnSz;
    }

    private int getComponentSize(){
        int size;
        if( isInFocus() )
            size = LxIMOComponent.SELECTED_SIZE;
        else
            size = LxIMOComponent.NORMAL_SIZE;
        return size;
    }

    /**
     * Half the icon size: 12 normally, 16 in focus.
     */
    private int getXOffset(){
        int btnSz = getComponentSize();
        int xadj = btnSz / 2;
        return (xadj);
    }

    /**
     * Builds every layer at normal size from the cached component, status and cell, then creates
     * the label. If the component is not in IMOCache it returns before anything is set, leaving
     * _label null and isInited false. Status may be null; the set methods ignore it and the impact
     * indicator is hidden.
     */
    private void init(){
        //Deal with Component name
        IMOComponent smo    = IMOCache.getInstance().getSMOComponent(_cellName, _smoID);
        if( smo == null )
            return;

        smo.getSlot(Constants.SMO_COMPONENT_NAME_SLOT).trim();
        ImageIcon icn       = IconCache.getInstance().getIcon(smo);

        IMOStatus stat      = StatusCache.getInstance().getSmoStatus(smo.getCellName(), _smoID);

        int size = LxIMOComponent.NORMAL_SIZE;
        int btnSz = size + (size / 8);
        int xOffset = getXOffset();

        setSecondary(stat);
        _secSev.x = size /8;
        _secSev.y = size /8;
        _secSev.h = btnSz;
        _secSev.w = btnSz;

        setPrimary(stat);
        _primSev.x = 0;
        _primSev.y = 0;
        _primSev.h = btnSz;
        _primSev.w = btnSz;

        _icon.img = icn;
        _icon.h = size;
        _icon.w = size;
        _icon.x = size /16;
        _icon.y = size /16;

        // The passive HA overlay is a fixed 20 pixels; its size and image are set before the cell
        // check, which only decides visibility.
        _passiveHAComp.h = 20;
        _passiveHAComp.w = 20;
        _passiveHAComp.x = size /16;
        _passiveHAComp.y = size /16;

        _passiveHAComp.img = _passiveHACompIcn;

        if( null != _cellName ) {
            CellIdentifier id = CellCache.getInstance().getCellIdentifier(_cellName);

            if( null != _passiveHAComp && null != id ) {
                // Shown only when the cell is neither the primary connection nor active; an
                // unknown cell or a null cell name only logs a message and leaves the overlay
                // hidden.
                _passiveHAComp.isVisible = (!id.isPrimaryConnection() && !id.isCellActive());
            } else if( null == id && null != _cellName) {
                System.out.println( "LxIMOComponent: init(): Cant initialise component ["
                        + smo.toString() + "]. "
                        + "It's Cell [" + _cellName
                        + "]not found in CommonCellCache (returned null). "
                        + "It might be disconnected. Please reconnect the cell, and then try again.");
            }

        } else {
            System.out.println( "LxIMOComponent: init(): Cant initialise component ["
                    + smo.toString() + "]. "
                    + "Its _cellName=[null]. Cant show this component. It might be disconnected. "
                    + "Please reconnect the cell, and then try again.");
        }

        // The published lock overlay is a fixed 15 pixels, shown when the component is published.
        _publishedlockComp.h = 15;
        _publishedlockComp.w = 15;
        _publishedlockComp.x = size /16;
        _publishedlockComp.y = size /16;
        _publishedlockComp.isVisible = smo.isSMOPublishedComponent();
        _publishedlockComp.img = _publishedlockCompIcn;

        // Status, priority and SLA sit side by side inside the row, 14 pixels apart: x offsets 0,
        // 14 and 28.
        _statusIndicator.h = IMPACT_EVENT_IND_SIZE;
        _statusIndicator.w = IMPACT_EVENT_IND_SIZE;
        _statusIndicator.x = 0;
        _statusIndicator.y = 0;

        _priorityIndicator.h = IMPACT_EVENT_IND_SIZE;
        _priorityIndicator.w = IMPACT_EVENT_IND_SIZE;
        _priorityIndicator.x = IMPACT_EVENT_IND_SIZE+2;
        _priorityIndicator.y = 0;

        _slaIndicator.h = IMPACT_EVENT_IND_SIZE;
        _slaIndicator.w = IMPACT_EVENT_IND_SIZE;
        _slaIndicator.x = (IMPACT_EVENT_IND_SIZE+2) * 2;
        _slaIndicator.y = 0;
        // The row sizes above must be set first; visibility is computed here from the initial
        // display choices.
        setMultiStatusIcons(stat);

        // With size 24 this is 12 + (27 + 3 - 12) = 30, and the duplicate node indicator reuses
        // the same x.
        int xx = xOffset + (btnSz + (size / 8) - IMPACT_EVENT_IND_SIZE);
        _impactEvtIndicator.x = xx;
        _impactEvtIndicator.y = 0;
        _impactEvtIndicator.h = IMPACT_EVENT_IND_SIZE;
        _impactEvtIndicator.w = IMPACT_EVENT_IND_SIZE;
        _impactEvtIndicator.img = _impactEventIndicatorIcn;

        if ( null != stat )
            checkImpactEventStatus(stat.getImpactingEventStatus());
        else{
            //SLA
           checkImpactEventStatus(null);
        }

        // Duplicate node indicator sits in the bottom-right corner
        int yy =  btnSz + (size / 8) - IMPACT_EVENT_IND_SIZE;

        // yy is 27 + 3 - 12 = 18 at normal size, so the 12 pixel marker ends at the node's bottom
        // edge of 30.
        _duplicateNodeIndicator.x = xx;
        _duplicateNodeIndicator.y = yy;
        _duplicateNodeIndicator.h = IMPACT_EVENT_IND_SIZE;
        _duplicateNodeIndicator.w = IMPACT_EVENT_IND_SIZE;
        _duplicateNodeIndicator.isVisible = _showDuplicateIndicator;
        _duplicateNodeIndicator.img = _duplicateNodeIndicatorIcn;

        // The horizontal arrow is the default image; updateConsumerIndicator may switch it by the
        // view's orientation.
        _consumerIndicator.img = _hrzConsumersIndicatorIcn;
        updateConsumerIndicator();

        _consumerIndicator.x = 0;
        _consumerIndicator.y = 0;

        // Unreadable components get the disabled overlay covering the middle three quarters of the
        // icon; readable ones keep it null.
        if(smo.isReadable() == false){
            _disabledIndicator = new ImageAttributes();

            _disabledIndicator.x = _icon.x + (_icon.w / 8);
            _disabledIndicator.y = _icon.y + (_icon.h / 8);
            _disabledIndicator.w = (_icon.w * 3) / 4;
            _disabledIndicator.h = (_icon.h * 3) / 4;
            _disabledIndicator.img = _disabledIndicatorIcn;
        }

        //SLA
        setLocation(0,0) ;

        // The label is configured for cropping and auto-sizing, gets the shared service font and
        // LABEL_INSETS on both sides, and is attached to this realizer before its text is set.
        _label = createNodeLabel();
        _label.setConfiguration("CroppingLabel");
        _label.setAutoSizePolicy((byte)4);

        Font f = ServiceViewUtils.getSVC_Font().deriveFont(ServiceViewUtils.getSVC_Font().getSize2D());
        // Determine height of text
        _textHeight = ServiceViewUtils.getStringHeight("abc", f);
        _label.setInsets(new Insets(0,LABEL_INSETS,0,LABEL_INSETS));
         _label.setFont(f);
        _label.setModel((byte)2);
        _label.setPosition((byte)109);
        setLabel(_label);

        // The text must be set before the content size, because getTextHeight measures the label's
        // current text.
        setLxCompLabel();

        // Content height fits the wrapped label text.
        _label.setContentSize(LABEL_TEXT_WIDTH, this.getTextHeight());

        _initd = true;
    }

    /**
     * Estimates the wrapped label height: text pixel width divided by LABEL_TEXT_WIDTH gives
     * fractional rows, times the line height, plus one more line. For text 200 pixels wide with a
     * 14 pixel line: 200 / 80 = 2.5 rows, and 2.5 × 14 + 14 = 49.
     */
    private double getTextHeight() {
        // Calculate number of lines of text
        Font f = CentralAdminUtils.getSVC_Font().deriveFont(CentralAdminUtils.getSVC_Font().getSize2D());
        int len = CentralAdminUtils.getStringWidth(_label.getText(), f);
        double availW = LABEL_TEXT_WIDTH;
        double rows = len / availW;
        // Add the height of one line so the last wrapped row
        // of the label text is not truncated.
        double fudge = CentralAdminUtils.getStringHeight(_label.getText(), f) * 1;
        double height = (rows * CentralAdminUtils.getStringHeight(_label.getText(), f)) + fudge;
        return (height);
    }

    private double getTextWidth() {
        int btnSize = getComponentSize();
        double width = 4 * btnSize;
        _zf = 1.0;

        if( _zf >= 1.0 )
            width = width * _zf;

        else if( _zf >= 0.0 ){
            double zf = _zf - SMALL_ZOOM_FONT_ADJUSTMENT;
            width = width * zf;
        }

        return width;
    }

    /**
     * The label shows the name slot, or, when the description is chosen, the short description
     * slot unless it is null, blank or "n/a" after trimming, in which case the name slot is used.
     * The 7 pixel distance is applied each time; updateLocationForTheRest may change it
     * afterwards.
     */
    private void setLxCompLabel(){
        IMOComponent smo    = IMOCache.getInstance().getSMOComponent(_cellName, _smoID);

        if(_bUseNameAsLabel)
        {// scom component name
            _label.setText( smo.getSlot(Constants.SMO_COMPONENT_NAME_SLOT));
        }
        else{ //if "short description" exists and it is not n/a, use it, else use name slot
        String shortDesc = smo.getSlot(Constants.SMO_COMPONENT_SHORT_DESCRIPTION_SLOT);
        if (shortDesc == null || shortDesc.trim().isEmpty() || shortDesc.trim().equals(NA_VALUE_SHORT_DESCRIPTION))
        {
            _label.setText(smo.getSlot(Constants.SMO_COMPONENT_NAME_SLOT));
        }
        else
        {
            _label.setText( smo.getSlot(Constants.SMO_COMPONENT_SHORT_DESCRIPTION_SLOT));
        }
        }

        _label.setDistance( 7 );
    }

    /**
    * Paint the image (icon) of this LxIMOComponent, and if selected, display hotspots.
    * @param gfx The Graphics2D object to paint on.
    */
    public void paintNode( Graphics2D gfx ){

        // Draw order sets stacking: secondary severity comes first, so primary severity and the
        // icon are painted over it at their offsets.
        if(_secSev.isVisible) {
            gfx.drawImage(_secSev.img.getImage(),
                (int)(x+_secSev.x),
                (int)(y+_secSev.y),
                (int)_secSev.h,
                (int)_secSev.w,
                null);
        }
        // Without a primary image only a message is printed, and the icon, overlays, label and
        // hotspots are all skipped for that paint.
        if((null == _primSev.img) || (null == _primSev.img.getImage()))   {
            if(_primSev.img == null)
                System.out.println("Prev Image is null");
            else
                System.out.println("Image is null");

        } else {
            gfx.drawImage(_primSev.img.getImage(),
                    (int)(x+_primSev.x),
                    (int)(y+_primSev.y),
                    (int)_primSev.h,
                    (int)_primSev.w,
                    null);

            gfx.drawImage(_icon.img.getImage(),
                    (int) (x + _icon.x),
                    (int) (y + _icon.y),
                    (int) _icon.h,
                    (int) _icon.w,
                    null);

            if (_impactEvtIndicator.isVisible) {
                gfx.drawImage(_impactEvtIndicator.img.getImage(),
                        (int) (x + _impactEvtIndicator.x),
                        (int) (y + _impactEvtIndicator.y),
                        (int) _impactEvtIndicator.h,
                        (int) _impactEvtIndicator.w,
                        null);
            }

            if (_publishedlockComp.isVisible) {
                gfx.drawImage(_publishedlockComp.img.getImage(),
                        (int) (x + _publishedlockComp.x),
                        (int) (y + _publishedlockComp.y),
                        (int) _publishedlockComp.h,
                        (int) _publishedlockComp.w,
                        null);
            }

            if (_passiveHAComp.isVisible) {
                gfx.drawImage(_passiveHAComp.img.getImage(),
                        (int) (x + _passiveHAComp.x),
                        (int) (y + _passiveHAComp.y),
                        (int) _passiveHAComp.h,
                        (int) _passiveHAComp.w,
                        null);
            }

            // Row parts are positioned relative to the row's own offset, so moving the row moves
            // all three.
            if (_tripleIndicator.isVisible) {
                double xGroup = _tripleIndicator.x;
                double yGroup = _tripleIndicator.y;

                if (_statusIndicator.isVisible) {
                    gfx.drawImage(_statusIndicator.img.getImage(),
                            (int) (x + xGroup + _statusIndicator.x),
                            (int) (y + yGroup + _statusIndicator.y),
                            (int) _statusIndicator.h,
                            (int) _statusIndicator.w,
                            null);
                }
                if (_priorityIndicator.isVisible) {
                    gfx.drawImage(_priorityIndicator.img.getImage(),
                            (int) (x + xGroup + _priorityIndicator.x),
                            (int) (y + yGroup + _priorityIndicator.y),
                            (int) _priorityIndicator.h,
                            (int) _priorityIndicator.w,
                            null);
                }
                if (_slaIndicator.isVisible) {
                    gfx.drawImage(_slaIndicator.img.getImage(),
                            (int) (x + xGroup + _slaIndicator.x),
                            (int) (y + yGroup + _slaIndicator.y),
                            (int) _slaIndicator.h,
                            (int) _slaIndicator.w,
                            null);
                }
            }
            if (_consumerIndicator.isVisible) {

                //Note: Must use ImageIcon#get[Icon|Width] functions to get size, dimension of icon.
                //      Not using ImageAttributes to get size because ImageAttributes values may not be updated.
                gfx.drawImage(_consumerIndicator.img.getImage(),
                            (int) (x + _consumerIndicator.x),
                            (int) (y + _consumerIndicator.y),
                            _consumerIndicator.img.getIconWidth(),
                            _consumerIndicator.img.getIconHeight(),
                            null);
            }

            //Painting duplicate node indicator if value is true
            if (_duplicateNodeIndicator.isVisible) {
                gfx.drawImage(_duplicateNodeIndicator.img.getImage(),
                        (int) (x + _duplicateNodeIndicator.x),
                        (int) (y + _duplicateNodeIndicator.y),
                        (int) _duplicateNodeIndicator.h,
                        (int) _duplicateNodeIndicator.w,
                        null);
            }

            // The disabled overlay is drawn after the other images so it sits over the icon.
            if (_disabledIndicator != null) {
                gfx.drawImage(_disabledIndicator.img.getImage(),
                        (int) (x + _disabledIndicator.x),
                        (int) (y + _disabledIndicator.y),
                        (int) _disabledIndicator.h,
                        (int) _disabledIndicator.w,
                        null);
            }

            // The label and selection hotspots are drawn last, above all images.
            paintText(gfx);
            if (isSelected()) {
                paintHotSpots(gfx);
            }
        }
    }

    /**
     * Drops every layer record; of the methods here, only updateStatus and setMultiStatusIcons
     * check for the nulled records before using them.
     */
    public void destroy(){
        _impactEvtIndicator     = null;
        _duplicateNodeIndicator = null;
        _passiveHAComp          = null;
        _icon                   = null;
        _statusIndicator        = null;
        _priorityIndicator      = null;
        _slaIndicator           = null;
        _tripleIndicator        = null;
        _secSev                 = null;
        _disabledIndicator      = null;
        _publishedlockComp      = null;
        _primSev                = null;
        _consumerIndicator      = null;
    }

    /**
     * Draws the selection rectangle around the node and its label. When the label text is wider
     * than the node, for example a 150 pixel label on a 30 pixel node, the box takes the label's x
     * plus LABEL_INSETS and its width minus LABEL_INSETS. The rectangle starts 5 pixels up and
     * left of that box and reaches down by the label height plus 10.
     */
    public void paintHotSpots( Graphics2D g ) {
        // Paint hot spots to indicate moving and connecting
        Rectangle2D.Double bb = getBoundingBox();
        int x = (int)bb.x;
        int y = (int)bb.y;
        int height = (int)bb.height;
        int width  = (int)bb.width;

        Font f = ServiceViewUtils.getSVC_Font().deriveFont(ServiceViewUtils.getSVC_Font().getSize2D());
        double labelWidth = ServiceViewUtils.getStringWidth(_label.getText(), f) * 1;
        YRectangle rect = _label.getBox();

        // If the label is wider than the node width, we will draw a single box around the
        // component icon and its label.
        if( width < (int)labelWidth ) {
            x = (int)rect.x + LABEL_INSETS;
            width = (int)rect.width - LABEL_INSETS;
        }

        // Add label box size
        g.drawRect( x - LABEL_DISTANCE_ADJUST_OFFSET, y - LABEL_DISTANCE_ADJUST_OFFSET, width + LABEL_DISTANCE_ADJUST_OFFSET, height + (int)rect.height + SELECTION_BUFFER );
    }
}
