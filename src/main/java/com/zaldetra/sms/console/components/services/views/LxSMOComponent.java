/*
 * Draws one service-model node on a yFiles graph canvas: a type icon framed by severity images,
 * with overlay badges and a wrapped text label. The constructor runs init, which reads SMOCache,
 * StatusCache, IconCache and CellCache and stores each overlay as an ImageAttributes record of
 * offsets from the node's top-left corner. If the component is no longer cached, init returns
 * before the label exists and isInited stays false. Later calls such as updateStatus,
 * setComponentsIndicators, setComponentsLabels and setInFocus refresh those records and resize the
 * node, and paintNode draws frames, icon and badges in a fixed order. The overlay icons and the
 * impact-indicator switch are static, loaded once and shared by all instances.
 */
package com.zaldetra.sms.console.components.services.views;

import com.zaldetra.sms.console.beans.common.views.SvcConstants;
import com.zaldetra.sms.console.components.services.Constants;
import com.zaldetra.sms.console.components.services.SMOComponent;
import com.zaldetra.sms.console.components.services.ServiceViewUtils;
import com.zaldetra.sms.console.components.services.SingletonFactory;
import com.zaldetra.sms.console.components.services.cache.CellCache;
import com.zaldetra.sms.console.components.services.cache.IconCache;
import com.zaldetra.sms.console.components.services.cache.SMOCache;
import com.zaldetra.sms.console.components.services.cache.StatusCache;
import com.zaldetra.sms.console.components.services.cache.StatusImageCache;
import com.zaldetra.sms.console.components.services.util.SmoStatus;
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

/********************************************************************************
 * This Class represents an LxNode.
 *******************************************************************************/
public class LxSMOComponent extends ImageNodeRealizer implements LxSMO {
	/**
	 * Horizontal padding on each side of the label; paintHotSpots also subtracts it when widening
	 * the selection box to the label.
	 */
	private static int  LABEL_INSETS     = 10;
	/**
	 * Wrap width in pixels for the label text: getTextHeight divides the measured text width by it
	 * to estimate rows, and it is the content width given to the label.
	 */
	private static int  LABEL_TEXT_WIDTH = 85;

	private static final String NA_VALUE_SHORT_DESCRIPTION = "n/a";
	private final static String PROPERTY_ENABLE_IMPACT_EVENT_STATUS = "enable_impact_event_status";
	private static final int SELECTION_BUFFER = 10;
	private static final Color SELECTION_COLOR = UIManager.getColor( "Tree.selectionBackground" ).darker();
	private static final float SMALL_ZOOM_FONT_ADJUSTMENT = 0.0f; // adjustments to zoom in text (in points). Greater than 0 makes the text larger.
	/**
	 * Icon edge when not in focus; the frame adds one eighth, so 24 gives a 27-pixel frame and a
	 * 30-pixel node.
	 */
	public static int NORMAL_SIZE = 24;
	/**
	 * Icon edge while in focus: 32 gives a 36-pixel frame and a 40-pixel node, see updateSize.
	 */
	public static int SELECTED_SIZE = 32;
	/**
	 * Edge of the impact-event and duplicate badges; subtracting it from the node size puts them
	 * flush in the right-hand corners.
	 */
	private static final int IMPACT_EVENT_IND_SIZE = 12;
	private static final int LABEL_DISTANCE_ADJUST_OFFSET = 5;
	private static final float DISABLED_TRANSPARENCY = 0.25f;
	private static final float UNDER_MAINTENANCE_TRANSPARENCY = 0.50f;
	private static final float NORMAL_TRANSPARENCY = 1.0f;
	private static final String DISABLED_INDICATOR_ICON_FILENAME = "secure.gif";
	private static final String IMPACT_EVENT_INDICATOR_ICON_FILENAME = "impact_event_indicator.gif";
	private static final String HORIZ_CONSUMERS_INDICATOR_ICON = "left_arrow.gif";
	private static final String VERT_CONSUMERS_INDICATOR_ICON = "up_arrow.gif";
	private static final String DUPLICATE_NODE_INDICATOR_ICON_FILENAME = "duplicate_node_indicator.gif";

	private static final String PASSIVE_HA_COMPONENT_ICON_FILENAME = "Passive-overlay.gif";
	private static ImageIcon _passiveHACompIcn;

	private static final String PUBLISHEDLOCK_COMPONENT_ICON_FILENAME = "Publishedlock-overlay.gif";


	private static ImageIcon _publishedlockCompIcn;

     private boolean _showDuplicateIndicator= false;
	/**
	 * Display switches for the status, priority and SLA badges, seeded from SvcConstants and
	 * changed through setComponentsIndicators.
	 */
	private boolean _showStatusIndicator   = SvcConstants.SHOW_SERVICES_STATUS_INDICATOR;
	private boolean _showPriorityIndicator = SvcConstants.SHOW_SERVICES_PRIORITY_INDICATOR;
	private boolean _showSLAIndicator      = SvcConstants.SHOW_SERVICES_SLA_INDICATOR;
	/**
	 * SLA display as last requested by the caller; _showSLAIndicator holds the effective value,
	 * which is also false while the current SLA status is SLA_STATUS_NO_SLAS.
	 */
	private boolean _requestedSLAIndicator = SvcConstants.SHOW_SERVICES_SLA_INDICATOR;

	private boolean _bUseNameAsLabel= (SvcConstants.DEFAULT_LABEL == SvcConstants.LABEL_NAME);
	/**
	 * Starts true, so the SLA badge stays hidden until setMultiStatusIcons sees a status other
	 * than no SLAs.
	 */
	private boolean _isCurrentSLAStatus_NO_SLAS = true;
	private String _smoID = null;
	private String _relateID = null;
	private String _cellName = null;
	private SVView _view;
	private NodeLabel _label;
	private int _textHeight;
	private boolean _inFocus    = false;
	private boolean _locInitd   = false;
	private boolean _initd      = false;

	/**
	 * Shared by all instances and loaded once in the static initializer.
	 */
	private static ImageIcon _disabledIndicatorIcn;
	private static ImageIcon _impactEventIndicatorIcn;
	private static ImageIcon _hrzConsumersIndicatorIcn;

	private static ImageIcon _vertConsumersIndicatorIcn;
	private static ImageIcon _duplicateNodeIndicatorIcn;
	/**
	 * Class-wide switch for the impact-event badge, overridable at class load by the
	 * enable_impact_event_status system property.
	 */
	private static boolean _showImpactIndicator = true;
	/**
	 * Static zoom factor read only by getTextWidth, which resets it to 1.0 before use.
	 */
	private static double _zf                  = 1.0;

	/**
	 * Each ImageAttributes holds one drawable overlay: offset from the node's top-left corner,
	 * size, image and visibility flag.
	 */
	private ImageAttributes _impactEvtIndicator = new ImageAttributes();

	private ImageAttributes _duplicateNodeIndicator = new ImageAttributes();

	private ImageAttributes _passiveHAComp = new ImageAttributes();

	private ImageAttributes _icon               	= new ImageAttributes();
	private ImageAttributes _statusIndicator    	= new ImageAttributes();
	private ImageAttributes _priorityIndicator  	= new ImageAttributes();
	private ImageAttributes _slaIndicator       	= new ImageAttributes();
	private ImageAttributes _tripleIndicator    	= new ImageAttributes();
	private ImageAttributes _secSev             	= new ImageAttributes();
	/**
	 * Created only by init when the component is not readable; null means no disabled overlay is
	 * laid out or painted.
	 */
	private ImageAttributes _disabledIndicator    = null;

	private ImageAttributes _publishedlockComp  	= new ImageAttributes();
	private ImageAttributes _primSev            	= new ImageAttributes();
	private ImageAttributes _consumerIndicator      = new ImageAttributes();

	private String _name = null;
	/**
	 * Compared with 1 in updateConsumerIndicator; any other value keeps the consumer arrow hidden.
	 */
	private int _providerMode;

	public String getName() {
		return _name;
	}

	/**
	 * Registers this realizer under the new name in the view's map before storing it, so _view
	 * must already be set, as the constructor does.
	 */
	public void setName(String name) {
		_view.addItemToSymbolicNameRealizerMap(name,this);
		_name = name;
	}
	/**
	 * Boolean.valueOf treats any property value other than true, ignoring case, as false.
	 */
	static
	{
		ResourceCoordinator resCoord = SingletonFactory.getResourceInstance();
			_disabledIndicatorIcn  	  = resCoord.getImageResource(DISABLED_INDICATOR_ICON_FILENAME);
			_impactEventIndicatorIcn  = resCoord.getImageResource(IMPACT_EVENT_INDICATOR_ICON_FILENAME);
			_hrzConsumersIndicatorIcn = resCoord.getImageResource(HORIZ_CONSUMERS_INDICATOR_ICON);
			_vertConsumersIndicatorIcn= resCoord.getImageResource(VERT_CONSUMERS_INDICATOR_ICON);
			_duplicateNodeIndicatorIcn= resCoord.getImageResource(DUPLICATE_NODE_INDICATOR_ICON_FILENAME);
			_passiveHACompIcn= resCoord.getImageResource(PASSIVE_HA_COMPONENT_ICON_FILENAME);
			_publishedlockCompIcn= resCoord.getImageResource(PUBLISHEDLOCK_COMPONENT_ICON_FILENAME);

			String prop = System.getProperty(PROPERTY_ENABLE_IMPACT_EVENT_STATUS);
			if (prop != null) {
				_showImpactIndicator = Boolean.valueOf(prop).booleanValue();
			}
	}


 /**
  * @param cellName
  * @param smoID
  * @param relateID
  * @param view
  * @param providerMode
  */
 public LxSMOComponent(String cellName, String smoID, String relateID, SVView view, int providerMode) {
     // Fields are assigned before init because init looks the component up by cell name and id and
     // reaches _providerMode and _view through updateConsumerIndicator.
     super();
     _smoID  = smoID;
     _relateID = relateID;
     _cellName = cellName;
     _view   = view;
     _providerMode = providerMode;

     init();
 }

	/**
	 * Copies the label position into an AWT Point, truncating the double coordinates toward zero;
	 * needs the label that init creates.
	 */
	public Point getLabelLocation() {
		Point p=new Point();

		YPoint lp=_label.getLocation();
		p.x=(int)lp.getX();
		p.y=(int)lp.getY();
		return p;


	}

	/**
	 * Height of the label's current bounding box.
	 */
	public double getLabelHeight() {
		double labelHeight =_label.getBox().getHeight();
		return labelHeight;
	}

/**
 * Mutable record for one overlay; x and y are offsets added to the node position at paint time.
 */
private class ImageAttributes {
    public double x;
    public double y;
    public double w;
    public double h;
    public ImageIcon img;
    public boolean isVisible;
}


@Override
public String getCellName() {
	return _cellName;
}


@Override
public String getSmoId() {
	return _smoID;
}


public String getRelationshipId() {
	return _relateID;
}


public boolean isInFocus() {
	return _inFocus;
}

/**
 * Updates the flag and the overlay visibility together; takes effect at the next paint.
 */
public void setDuplicateNodeIndeicator(boolean showDuplicateIndicator) {
	_showDuplicateIndicator=showDuplicateIndicator;
	_duplicateNodeIndicator.isVisible = _showDuplicateIndicator;
}
/**
 * Focus changes the icon from 24 to 32 pixels, so the layout is recomputed at once.
 */
public void setInFocus(boolean inFocus) {
	_inFocus = inFocus;
	updateSize();
}

public boolean isInited() {
	return _initd;
}

/**
 * Resizes overlays for the focus state: in focus the icon is 32 and the frame 36, so the impact
 * badge moves to x 28 and the node becomes 40 square; out of focus the values are 24, 27, 18 and
 * 30. Frame and icon offsets are left to updateLocation.
 */
public void updateSize() {
	int size = getComponentSize();
	int btnSz = getButtonSize();
	Point loc = getComponentLocation();

	int xadj = getXOffset();

	_secSev.h = btnSz;
	_secSev.w = btnSz;


	_primSev.h = btnSz;
	_primSev.w = btnSz;


	_impactEvtIndicator.x = btnSz+	size/8-IMPACT_EVENT_IND_SIZE;
	_impactEvtIndicator.y = 0;

	_duplicateNodeIndicator.x = btnSz+	size/8-IMPACT_EVENT_IND_SIZE;
	_duplicateNodeIndicator.y = btnSz+size/8-IMPACT_EVENT_IND_SIZE;


	_icon.h = size;
	_icon.w = size;

	_passiveHAComp.x = size/16;
	_passiveHAComp.y = size/16;


	_publishedlockComp.x = size/16;
	_publishedlockComp.y = size/16;

	updateLocationForTheRest(size, btnSz, loc);
	
	// Node bounds cover the frame plus one eighth of the icon, the same span the corner badges are
	// aligned to.
	setHeight(btnSz+size/8);
	setWidth(btnSz+size/8);
}

/**
 * Returns the height of the first visible badge in status, priority, SLA order, or 0 when the row
 * is hidden; each is 12 after init.
 */
private double getIndicatorHeight() {
	double h = 0;
	if (_tripleIndicator.isVisible) {
		if (_statusIndicator.isVisible) {
			h = _statusIndicator.h;
		}
		else if (_priorityIndicator.isVisible) {
			h = _priorityIndicator.h;
		}
		else if (_slaIndicator.isVisible) {
			h = _slaIndicator.h;
		}
	}
	return h;
}

/**
 * loc is the primary frame's offset, 0,0 after init, so the secondary frame lands at size/8, for
 * example 4 when in focus, diagonally below and right of the primary frame.
 */
public void updateLocation() {
	int size = getComponentSize();
	int btnSz = getButtonSize();
	Point loc = getComponentLocation();

	int xadj = getXOffset();


	_secSev.x = loc.getX() + size/8;
	_secSev.y = loc.getY() + size/8;

	_primSev.x = 0;
	_primSev.y = 0;


	_icon.x = size/16;
	_icon.y = size/16;

	_impactEvtIndicator.x = btnSz+	size/8-IMPACT_EVENT_IND_SIZE;
	_impactEvtIndicator.y = 0;

	_duplicateNodeIndicator.x = btnSz+	size/8-IMPACT_EVENT_IND_SIZE;
	_duplicateNodeIndicator.y = btnSz+size/8-IMPACT_EVENT_IND_SIZE;


	_passiveHAComp.x = size/16;
	_passiveHAComp.y = size/16;

	_publishedlockComp.x = size/16;
	_publishedlockComp.y = size/16;
		// The disabled overlay covers the middle three quarters of the icon: a 32 icon at offset 2
		// gives a start of 6 and a size of 24.
		if(_disabledIndicator != null)
		{
			_disabledIndicator.x = _icon.x + _icon.w/8;
			_disabledIndicator.y = _icon.y + _icon.h/8;
			_disabledIndicator.w = (_icon.w * 3)/4;
			_disabledIndicator.h = (_icon.h * 3)/4;
			_disabledIndicator.img = _disabledIndicatorIcn;
		}
	updateLocationForTheRest(size, btnSz, loc);
}


/**
 * Syncs the badge row's visibility with the display switches and, when any badge is on, places the
 * row 2 pixels below the node, for example y 32 for an out-of-focus node of 30.
 */
private void updateLocationForTheRest(int size, int btnSz, Point loc) {
	_statusIndicator.isVisible = _showStatusIndicator;
	_priorityIndicator.isVisible = _showPriorityIndicator;
	_slaIndicator.isVisible = _showSLAIndicator;

	if (!_showStatusIndicator && !_showPriorityIndicator && !_showSLAIndicator) {
		_tripleIndicator.isVisible = false;
		_label.setDistance(0.0);
	}
	else {
		_tripleIndicator.isVisible = true;
		_tripleIndicator.x = 0;
		_tripleIndicator.y = btnSz + size/8 + 2;

		_label.setDistance(0.0);
		
		
	}

	
}



/**
 * The early return compares the requested SLA flag, not the effective one, so repeating a request
 * does not refresh the icons even if the SLA status changed since.
 */
public void setComponentsIndicators(boolean showStatusIndicator, boolean showPriorityIndicator, boolean showSLAIndicator) {
	if (_showStatusIndicator == showStatusIndicator && _showPriorityIndicator == showPriorityIndicator && _requestedSLAIndicator == showSLAIndicator)
		return;
	_requestedSLAIndicator = showSLAIndicator;
	_showStatusIndicator = showStatusIndicator;
	_showPriorityIndicator = showPriorityIndicator;
	// The effective SLA flag also needs an SLA status other than no SLAs, as last seen by
	// setMultiStatusIcons.
	_showSLAIndicator = showSLAIndicator && !_isCurrentSLAStatus_NO_SLAS;

	SmoStatus stat = StatusCache.getInstance().getSmoStatus(_cellName, _smoID);
	setMultiStatusIcons(stat);

	int size = getComponentSize();
	int btnSz = getButtonSize();
	Point loc = getComponentLocation();

	updateLocationForTheRest(size, btnSz, loc);
	_view.updateView();
}


/**
 * The content size is recomputed only after the text is set because getTextHeight measures the
 * current label text.
 */
public void setComponentsLabels(boolean bUseNameAsLabel) {
	if (_bUseNameAsLabel == bUseNameAsLabel)
		return;
	_bUseNameAsLabel = bUseNameAsLabel;
	setLxCompLabel();
	_label.setContentSize(LABEL_TEXT_WIDTH, getTextHeight());
	updateSize();
	updateLocation();
}


/**
 * Pulls the latest status from StatusCache and refreshes frames, impact, consumer and badge
 * overlays.
 */
@Override
public void updateStatus() {
	SmoStatus stat = StatusCache.getInstance().getSmoStatus(_cellName, _smoID);
	// destroy is what sets this record to null.
	if (_secSev == null) {
		// Something is missing and this module is not inited, probably not on the canvas
		return;
	}

	// Without a cached status a placeholder of STATUS_NONE values is built, keeping the
	// three-value form while a secondary frame shows, and the view gets a ViewEvent carrying the
	// cached component.
	if (stat == null) {
		if (_secSev.isVisible)
			stat = new SmoStatus(_cellName, _smoID, Constants.STATUS_NONE, Constants.STATUS_NONE, Constants.STATUS_NONE);
		else
			stat = new SmoStatus(_cellName, _smoID, Constants.STATUS_NONE, Constants.STATUS_NONE);
		
		
		if (_view != null)
		{
			SMOComponent smo=SMOCache.getInstance().getSMOComponent(_cellName,_smoID);
			_view.fireViewEvent(new ViewEvent(this,smo),0);

		}
	}
	setPrimary(stat);
	setSecondary(stat);
	checkImpactEventStatus(stat.getImpactingEventStatus());
	updateConsumerIndicator();

	// Also refreshes _isCurrentSLAStatus_NO_SLAS, which the next setComponentsIndicators call
	// uses.
	setMultiStatusIcons(stat);
}

/**
 * Overrides the realizer so no resize handles are drawn; selection is shown by paintHotSpots
 * instead.
 */
public void paintHandles(Graphics2D g2, double cx, double cy, double w, double h) {
	// We don't want to paint the handles
   return;
}


/**
 * Rebuilds badge images from one status; the null checks stop it after destroy, and the triple
 * indicator is visible when at least one badge is.
 */
private void setMultiStatusIcons(SmoStatus stat) {
	if (null == stat)
		return;

	if (_statusIndicator == null)
		return; // this module isn't inited, not on the canvas

	_statusIndicator.isVisible = _showStatusIndicator;
	if (_showStatusIndicator) {
		_statusIndicator.img = StatusImageCache.getInstance().createImageForMultiStatus(stat);
	}

	if (_priorityIndicator == null)
		return; // this module isn't inited, not on the canvas

	_priorityIndicator.isVisible = _showPriorityIndicator;
	if (_showPriorityIndicator) {
		ImageIcon icn = null;
		icn = StatusImageCache.getInstance().createImageForPriority(stat.getPriority());
		_priorityIndicator.img = icn;
	}

	if (_slaIndicator == null)
		return; // this module isn't inited, not on the canvas

	String slaStatus = stat.getSLAStatus();
	// Expects a non-null SLA status; a status of no SLAs hides the badge even when it was
	// requested.
	_isCurrentSLAStatus_NO_SLAS = slaStatus.equals(Constants.SLA_STATUS_NO_SLAS);
	_showSLAIndicator = _requestedSLAIndicator && !_isCurrentSLAStatus_NO_SLAS;
	_slaIndicator.isVisible = _showSLAIndicator;
	if (_showSLAIndicator) {
		ImageIcon icn = StatusImageCache.getInstance().createImageForSLA(slaStatus);
		_slaIndicator.img = icn;
	}

	if (!_showStatusIndicator && !_showPriorityIndicator && !_showSLAIndicator)
		_tripleIndicator.isVisible = false;
	else
		_tripleIndicator.isVisible = true;
}


/**
 * Sets an empty ImageIcon as the primary frame image; the status content is not read.
 */
private void setPrimary(SmoStatus stat) {
	if (null == stat)
		return;

	 _primSev.img = new ImageIcon();
}


/**
 * The secondary frame is shown only when the status reports a secondary value.
 */
private void setSecondary(SmoStatus stat) {
	if (null == stat)
		return;

	_secSev.img = new ImageIcon();
	_secSev.isVisible = stat.hasSecondary();
}


/**
 * The badge shows only when the class-wide switch is on and a non-null status differs from
 * STATUS_NONE; null hides it.
 */
private void checkImpactEventStatus(String impactEvtStat) {
	if (impactEvtStat != null && _showImpactIndicator) {
		_impactEvtIndicator.isVisible = !impactEvtStat.equals(Constants.STATUS_NONE);
	}
	else {
		_impactEvtIndicator.isVisible = false;
	}
}


/**
 * Shows the consumer arrow only in provider mode 1, when the cached component has a consumer count
 * above zero or, failing that, a non-empty shadow-cell list. A count slot that is not an integer
 * makes parseInt throw NumberFormatException.
 */
private void updateConsumerIndicator() {

	boolean mpact = _providerMode == 1;
	boolean consNum = false;
	boolean shadows = false;
	if (mpact) {
		SMOComponent smo = SMOCache.getInstance().getSMOComponent(_cellName, _smoID);
		if (smo != null) {
			String consSlot = smo.getSlot(Constants.CONSUMER_NUM_SLOT);
			consNum = (consSlot != null ? Integer.parseInt(consSlot) > 0 : false);

			if (!consNum) {
				String shadCells = smo.getSlot(Constants.SHADOW_CELLS_SLOT);
				shadows = (!StringUtilities.isListEmpty(shadCells));
			}
		}
	}

	_consumerIndicator.isVisible = mpact && (consNum || shadows);
	// For an orientation that is neither horizontal nor vertical the previous image stays, which
	// init seeds with the horizontal arrow.
	if (_consumerIndicator.isVisible) {
		// Pick the arrow matching the view orientation
		if (_view.getOrientation() == SvcConstants.ORIENTATION_HORIZONTAL) {
			_consumerIndicator.img = _hrzConsumersIndicatorIcn;
		}
		else if (_view.getOrientation() == SvcConstants.ORIENTATION_VERTICAL) {
			_consumerIndicator.img = _vertConsumersIndicatorIcn;
		}
	}
}


/**
 * The primary frame's offset serves as the component origin.
 */
private Point getComponentLocation() {
	Point p = new Point();

	int xadj = getXOffset();
	p.setLocation(_primSev.x, _primSev.y);

	return p;
}


/**
 * Frame edge is the icon edge plus one eighth in integer division: 24 gives 27, 32 gives 36.
 */
private int getButtonSize() {
	int size = getComponentSize();
	int btnSz = size + size/8;
	return btnSz;
}


private int getComponentSize() {
	int size;
	if (isInFocus())
		size = SELECTED_SIZE;
	else
		size = NORMAL_SIZE;

	return size;
}


/**
 * Half the icon edge: 12 normally, 16 in focus.
 */
private int getXOffset() {
	int btnSz = getComponentSize();
	int xadj = btnSz / 2;
	return xadj;
}


/**
 * If the component is gone from SMOCache this returns before the label is made, so later calls
 * that touch _label, such as setComponentsLabels or getLabelLocation, need isInited to be true.
 */
private void init() {
	
	
	SMOComponent smo=SMOCache.getInstance().getSMOComponent(_cellName,_smoID);
	if(smo == null) {// smo is already removed from the cache. we cannot perform below operations for removed smo.
		return;
	}

	String name = smo.getSlot(Constants.SMO_COMPONENT_NAME_SLOT).trim();
	ImageIcon icn = IconCache.getInstance().getIcon(smo);
	SmoStatus stat = StatusCache.getInstance().getSmoStatus(smo.getCellName(), _smoID);

	// Layout starts out of focus: icon 24, frame 27, eighth 3, sixteenth 1.
	int size = NORMAL_SIZE;
	int btnSz = size + size/8;

	int xadj = getXOffset();


	setSecondary(stat);
	_secSev.x = size/8;
	_secSev.y = size/8;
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
	_icon.x = size/16;
	_icon.y = size/16;


	_passiveHAComp.h = 20;
	_passiveHAComp.w = 20;
	_passiveHAComp.x = size/16;
	_passiveHAComp.y = size/16;
	_passiveHAComp.img = _passiveHACompIcn;
	CellIdentifier id=CellCache.getInstance().getCellIdentifier(_cellName);

	// The passive overlay marks a cell that is neither the primary connection nor active;
	// CellCache must know the cell.
	_passiveHAComp.isVisible = (!id.isPrimaryConnection() && !id.isCellActive());


	_publishedlockComp.h = 15;
	_publishedlockComp.w = 15;
	_publishedlockComp.x = size/16;
	_publishedlockComp.y = size/16;
	_publishedlockComp.isVisible = smo.isSMOPublishedComponent();
	_publishedlockComp.img = _publishedlockCompIcn;
	
	
	// Status, priority and SLA badges are 12 pixels wide, spaced 14 apart in one row at x 0, 14
	// and 28.
	_statusIndicator.h = 12;
	_statusIndicator.w = 12;
	_statusIndicator.x = 0;
	_statusIndicator.y = 0;

	_priorityIndicator.h = 12;
	_priorityIndicator.w = 12;
	_priorityIndicator.x = 14;
	_priorityIndicator.y = 0;

	_slaIndicator.h = 12;
	_slaIndicator.w = 12;
	_slaIndicator.x = 28;
	_slaIndicator.y = 0;
	setMultiStatusIcons(stat);

	// 27 plus 3 minus 12 gives 18, so the 12-pixel impact badge ends at the node's 30-pixel right
	// edge; the duplicate badge reuses the value as y for the bottom-right corner.
	int xx=btnSz+	size/8-IMPACT_EVENT_IND_SIZE;
	_impactEvtIndicator.x = xx;
	_impactEvtIndicator.y = 0;
	_impactEvtIndicator.h = IMPACT_EVENT_IND_SIZE;
	_impactEvtIndicator.w = IMPACT_EVENT_IND_SIZE;
	_impactEvtIndicator.img = _impactEventIndicatorIcn;
	if (null != stat) {
		checkImpactEventStatus(stat.getImpactingEventStatus());
	}
	else
		checkImpactEventStatus(null);
		int yy=btnSz+	size/8-IMPACT_EVENT_IND_SIZE;
	_duplicateNodeIndicator.x =xx;
	_duplicateNodeIndicator.y =yy;
	_duplicateNodeIndicator.h = IMPACT_EVENT_IND_SIZE;
	_duplicateNodeIndicator.w = IMPACT_EVENT_IND_SIZE;
	_duplicateNodeIndicator.isVisible=_showDuplicateIndicator;
	_duplicateNodeIndicator.img = _duplicateNodeIndicatorIcn;

	// Seeds the horizontal arrow so an image is set even when the orientation matches neither case
	// in updateConsumerIndicator.
	_consumerIndicator.img = _hrzConsumersIndicatorIcn;
	updateConsumerIndicator(); // sets isVisible and img
	_consumerIndicator.x = 0;
	_consumerIndicator.y = 0;

		// Unreadable components get the disabled overlay on the icon's middle: offset 1 plus 3
		// gives 4, size 18.
		if(!smo.isReadable())
		{
			_disabledIndicator = new ImageAttributes();
				_disabledIndicator.x = _icon.x + _icon.w/8;
			_disabledIndicator.y = _icon.y + _icon.h/8;
			_disabledIndicator.w = (_icon.w * 3)/4;
			_disabledIndicator.h = (_icon.h * 3)/4;
			_disabledIndicator.img = _disabledIndicatorIcn;
		}

	setLocation(0,0);

	 
	_label = createNodeLabel();
	_label.setConfiguration("CroppingLabel");
	_label.setAutoSizePolicy((byte) 4);
	Font f = ServiceViewUtils.getSVC_Font().deriveFont(ServiceViewUtils.getSVC_Font().getSize2D() + SMALL_ZOOM_FONT_ADJUSTMENT);
	_textHeight = ServiceViewUtils.getStringHeight("abc",f);
	
	_label.setInsets(new Insets(0,LABEL_INSETS,0,LABEL_INSETS));
	
	_label.setFont(f); 
	_label.setModel((byte) 2);
	
	_label.setPosition((byte) 109);
	setLabel(_label);
	
	setLxCompLabel();

	// setLxCompLabel must run first, since the height estimate measures the label text.
	_label.setContentSize(LABEL_TEXT_WIDTH, getTextHeight());

	// Not reached when the early return above is taken.
	_initd = true;
}


/** Calculate the height of the text in points - Accounting for wrap length
 * Add this to the Y or height or label
 * if we need to increase the height of the container node.
 * @return the estimated label text height
 */
private double getTextHeight() {
	// Estimates wrapped height as text width divided by 85, unrounded, times line height, plus one
	// extra line: a 170-pixel text with 14-pixel lines gives 2 × 14 + 14 = 42; a 100-pixel text
	// gives about 1.18 × 14 + 14 ≈ 30.5.
	Font f = ServiceViewUtils.getSVC_Font().deriveFont(ServiceViewUtils.getSVC_Font().getSize2D() + SMALL_ZOOM_FONT_ADJUSTMENT);
	int len = ServiceViewUtils.getStringWidth(_label.getText(),f);
	double availW = LABEL_TEXT_WIDTH;
	double rows = ((double)len / availW);
	double fudge = (ServiceViewUtils.getStringHeight(_label.getText(),f) * 1);
	double height = rows * ServiceViewUtils.getStringHeight(_label.getText(),f) + fudge;
	return height;
}


/**
	 * @return the label text width for the current zoom factor
	 */
	@SuppressWarnings("unused")
	private double getTextWidth() {
		// Returns four icon edges, 96 or 128; _zf is forced to 1.0 first, so the branches leave
		// the width unchanged.
		int btnSize = getComponentSize();
		double width = 4 * btnSize;
			_zf = 1.0;
			if (_zf >= 1.0) {
				width = width * _zf;
			}
			else if (_zf >= 0.0) {
				width = width * (_zf - 0.0);
			}
			
		return width;
	}

	private void setLxCompLabel() {
		// Needs the component still in SMOCache; a short description that is null, blank or n/a
		// falls back to the name slot.
		SMOComponent smo=SMOCache.getInstance().getSMOComponent(_cellName,_smoID);
		if(_bUseNameAsLabel) {
			_label.setText(smo.getSlot(Constants.SMO_COMPONENT_NAME_SLOT));
		}
		else {
			String shortDesc = smo.getSlot(Constants.SMO_COMPONENT_SHORT_DESCRIPTION_SLOT);
			if(shortDesc == null || shortDesc.trim().isEmpty() || shortDesc.trim().equals(NA_VALUE_SHORT_DESCRIPTION)) {
				_label.setText(smo.getSlot(Constants.SMO_COMPONENT_NAME_SLOT));
			}
			else {
				_label.setText(smo.getSlot(Constants.SMO_COMPONENT_SHORT_DESCRIPTION_SLOT));
			}
		}
		_label.setDistance(0.0);
	}

	/**
	 * Painting order sets layering: frames, icon, impact, lock, passive, consumer and duplicate
	 * badges, then the disabled overlay over the icon, the label text and, when selected, the
	 * selection box. Offsets are added to the realizer's x and y.
	 */
	public void paintNode(Graphics2D gfx) {

	if (_secSev.isVisible)
		gfx.drawImage(_secSev.img.getImage(),(int) (x + _secSev.x),(int) (y + _secSev.y),(int) _secSev.h,(int) _secSev.w,null);
	if (_primSev.img != null)
		gfx.drawImage(_primSev.img.getImage(),(int)  (x + _primSev.x),(int)  (y + _primSev.y),(int)  _primSev.h,(int)  _primSev.w,null);
	gfx.drawImage(_icon.img.getImage(),(int) (x + _icon.x),(int) (y + _icon.y),(int) _icon.h, (int) _icon.w,null);

	// Adding impact event indicator painting
	if (_impactEvtIndicator.isVisible) {
		gfx.drawImage(_impactEvtIndicator.img.getImage(),(int) (x + _impactEvtIndicator.x),(int) (y + _impactEvtIndicator.y),(int) _impactEvtIndicator.h,(int) _impactEvtIndicator.w,null);
	}

	// Adding Published Lock icon painting
	if (_publishedlockComp.isVisible) {
		gfx.drawImage(_publishedlockComp.img.getImage(),(int) (x + _publishedlockComp.x),(int) (y + _publishedlockComp.y),(int) _publishedlockComp.h,(int) _publishedlockComp.w,null);
	}
	
	if (_passiveHAComp.isVisible) {
		gfx.drawImage(_passiveHAComp.img.getImage(),(int) (x + _passiveHAComp.x),(int) (y + _passiveHAComp.y),(int) _passiveHAComp.h,(int) _passiveHAComp.w,null);
	}

	if (_consumerIndicator.isVisible) {
		// The consumer arrow is drawn at the image's own size, not a stored width and height.
		gfx.drawImage(_consumerIndicator.img.getImage(),(int) (x + _consumerIndicator.x),(int) (y + _consumerIndicator.y),_consumerIndicator.img.getIconWidth(),_consumerIndicator.img.getIconHeight(),null);
	}
	
	//Adding Duplicate node indicator painting
	if (_duplicateNodeIndicator.isVisible) {
		gfx.drawImage(_duplicateNodeIndicator.img.getImage(),(int) (x + _duplicateNodeIndicator.x),(int) (y + _duplicateNodeIndicator.y),(int) _duplicateNodeIndicator.h,(int) _duplicateNodeIndicator.w,null);
	}

		if (_disabledIndicator != null) {
			gfx.drawImage(_disabledIndicator.img.getImage(),(int)(x + _disabledIndicator.x),
					(int)	(y + _disabledIndicator.y),(int) _disabledIndicator.h,(int) _disabledIndicator.w,null);
		}

		paintText(gfx);
		if (isSelected())
			paintHotSpots(gfx);


}




	/**
	 * Drops every overlay record; afterwards updateStatus returns at its null check without work.
	 */
	public void destroy() {
		
		_impactEvtIndicator	 = null;
		_duplicateNodeIndicator  = null;
		_passiveHAComp = null;
		_icon               	= null;
		_statusIndicator    	= null;
		_priorityIndicator  	= null;
		_slaIndicator       	= null;
		_tripleIndicator    	= null;
		_secSev             	= null;
		_disabledIndicator =null;
		_publishedlockComp  	= null;
		_primSev            	= null;
		_consumerIndicator  = null;
		
	}
	/**
	 * Starts from the node's bounding box and extends it down by the label height; with a label 60
	 * wide at x 85 that is wider than the node, x becomes 95 and width 50.
	 */
	public void paintHotSpots(Graphics2D g) {
		Rectangle2D.Double bb = getBoundingBox();
		int x = (int)bb.x;
		int y1 = (int)bb.y;
		int height = (int)bb.height;

		
		int width = (int)bb.width;
			Font f = ServiceViewUtils.getSVC_Font().deriveFont(ServiceViewUtils.getSVC_Font().getSize2D() + SMALL_ZOOM_FONT_ADJUSTMENT);
			double labelWidth = ServiceViewUtils.getStringWidth(_label.getText(),f) * 1;

			YRectangle rect = _label.getBox();

			// widen the selection to the label when the label is wider than the node
			if (width < (int)labelWidth) {
				x = (int)rect.x + LABEL_INSETS;
				width = (int)rect.width - LABEL_INSETS;
			}

			height = height + (int)rect.height;

		// A SELECTION_BUFFER of 10 shifts the box 5 left and up, widens it by 5 and makes it 10
		// taller.
		g.drawRect(x-SELECTION_BUFFER/2,y1-SELECTION_BUFFER/2,width+SELECTION_BUFFER/2,height+SELECTION_BUFFER);
	}

}
