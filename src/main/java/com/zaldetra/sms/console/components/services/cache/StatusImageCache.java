/*
 * Builds and caches Swing icons for status, SLA state, priority and combined multi-status values,
 * loading each GIF by a name made of root + "_" + value + ".gif". When Constants.IMAGE_URL is
 * non-empty, each lookup first treats it as a URL prefix and falls back to the ResourceCoordinator
 * on any exception. An icon that is null or reports a width or height of -1 is replaced by a
 * default; for status icons, the default is recolored with the severity's background color
 * instead. Small 16x16 icons come from status icons: getMiniIcon resizes them, and
 * createNew16x16WithSecondary stacks two of them with a 3-pixel offset. Results sit in
 * synchronized maps that belong to the single shared instance and are never cleared.
 */
package com.zaldetra.sms.console.components.services.cache;

import com.zaldetra.sms.console.beans.common.cache.CacheUtils;
import com.zaldetra.sms.console.beans.severityengine.SeverityEngine;
import com.zaldetra.sms.console.components.services.Constants;
import com.zaldetra.sms.console.components.services.SingletonFactory;
import com.zaldetra.sms.console.components.services.util.SmoStatus;
import com.zaldetra.sms.console.framework.support.ResourceCoordinator;
import com.zaldetra.sms.util.ColorConverter;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.UIManager;

/**
 * The is a singleton class that creates status indicator images based on the
 * severity status
 *
 */
public class StatusImageCache {

    private static final String GIF_NAME_SEPARATOR = "_";

    private static final String GIF_FILE_SUFFIX = ".gif";

    /*
     * Status indicators
     */
    private static final String STATUS_ICON_ROOT_NAME = "status_indicator";

    /**
     * Returned for null statuses, and also the base image that gets recolored when no GIF specific
     * to a status loads.
     */
    private static final String DEFAULT_STAT_IMAGE_FILE = STATUS_ICON_ROOT_NAME + GIF_FILE_SUFFIX;

    /*
     * SLA icon
     */
    private static final String SLA_ICON_ROOT_NAME = "sla_status";

    /**
     * The SLA fallback name is built from the no-SLAs constant, giving sla_status_<that
     * value>.gif.
     */
    private static final String DEFAULT_SLA_IMAGE_FILE = SLA_ICON_ROOT_NAME
            + GIF_NAME_SEPARATOR + Constants.SLA_STATUS_NO_SLAS + GIF_FILE_SUFFIX;

    /*
     * Priority icon
     */
    private static final String PRIORITY_ICON_ROOT_NAME = "com_priority";

    private static final String DEFAULT_PRIORITY_IMAGE_FILE = PRIORITY_ICON_ROOT_NAME
            + GIF_NAME_SEPARATOR + Constants.PRIORITY_PRIORITY_5 + GIF_FILE_SUFFIX;

    /*
     * Multi-status Icon
     */
    private static final String MULTI_STATUS_ICON_ROOT_NAME = "multi_status";

    private static final String MULTI_STATUS_ICON_MANUAL_NAME = "MANU";

    private static final String MULTI_STATUS_ICON_CALCULATED_NAME = "CALC";

    /**
     * A four-part fallback name in the same layout createImageForMultiStatus builds: root,
     * schedule status, manual part, primary status.
     */
    private static final String DEFAULT_MULTI_STATUS_IMAGE_FILE = MULTI_STATUS_ICON_ROOT_NAME
            + GIF_NAME_SEPARATOR + Constants.SCHEDULE_STATUS_IN + GIF_NAME_SEPARATOR
            + MULTI_STATUS_ICON_CALCULATED_NAME + GIF_NAME_SEPARATOR + Constants.STATUS_UNKNOWN
            + GIF_FILE_SUFFIX;

    /**
     * Offset in pixels of the secondary icon behind the primary in a composite; on a 16-pixel
     * canvas it leaves each mini icon 16 - 3 = 13 pixels per side.
     */
    private static final int SHADOW_PIXEL_SZ = 3;

    private static final int MINI_WIDTH = 16 - SHADOW_PIXEL_SZ;

    private static final int MINI_HEIGHT = 16 - SHADOW_PIXEL_SZ;

    /**
     * Starts as white, but the static block overwrites it with the look-and-feel tree background
     * before any instance exists.
     */
    private static Color BACKGROUND_COLOR = Color.white;

    /**
     * Declared before the static block, so textual initialization order ensures it is set when the
     * block loads the defaults.
     */
    private static final ResourceCoordinator _resCoord = SingletonFactory.getResourceInstance();

    /**
     * Volatile so the unlocked read in getInstance sees a fully constructed instance.
     */
    private static volatile StatusImageCache _singleton = null;

    // default images ...
    private static ImageIcon _defStatusIndicator;

    private static ImageIcon _defSLAIndicator;

    private static ImageIcon _defPriorityIndicator;

    private static ImageIcon _defMultiStatusIndicator;

    /**
     * Full-size status icons keyed by the raw status string, guarded by this map's monitor in
     * createImageForStatus.
     */
    private Map _cache;

    /**
     * Holds both single-status 16x16 entries keyed by status and cached composites keyed by
     * primary + "_" + secondary.
     */
    private Map _16x16Cache;

    /**
     * Status icons resized to MINI_WIDTH x MINI_HEIGHT and keyed by status; every 16x16 icon is
     * built from these.
     */
    private Map _miniCache;
    
    /**
     * SLA, priority and multi-status icons all live in this one map and serialize on its monitor;
     * SLA and priority entries use the bare value as key, multi-status ones the concatenated
     * lookup key.
     */
    private Map _multiStatusCache = Collections.synchronizedMap(new HashMap<String, ImageIcon>());

    private ColorConverter _clrConvert;

    /**
     * Factory method
     */
    public static StatusImageCache getInstance() {
        // The first check skips locking once the instance exists; the second, under the class
        // lock, stops two threads that both saw null from each constructing one.
        if (_singleton == null) {
            synchronized (StatusImageCache.class) {
                if (_singleton == null) {
                    _singleton = new StatusImageCache();
                }
            }
        }
        return _singleton;
    }

    
    /**
     * Returns the cached icon for a status, creating it on first request; a null status bypasses
     * the cache and yields the default. Callers holding _16x16Cache and _miniCache reach here, so
     * locks nest as _16x16Cache, then _miniCache, then _cache.
     */
    public ImageIcon createImageForStatus(String status) {
        synchronized (_cache) {
            ImageIcon icon = null;
            if (status == null) {
                return _defStatusIndicator;
            }

            if (!_cache.containsKey(status)) {
                // otherwise lets use the gif representation for the current severity
                StringBuffer sevImageFile = new StringBuffer();
                sevImageFile.append(STATUS_ICON_ROOT_NAME);
                sevImageFile.append(GIF_NAME_SEPARATOR);
                sevImageFile.append(status);
                sevImageFile.append(GIF_FILE_SUFFIX);
                
                // A non-empty IMAGE_URL is used as a prefix, e.g. prefix + status_indicator_X.gif
                // for status X; a malformed URL or any other exception while creating the icon
                // drops to the bundled resource.
                if (!Constants.IMAGE_URL.equals("")){
                    try{
                        URL url = new URL(Constants.IMAGE_URL + sevImageFile.toString());
                        icon = new ImageIcon(url);
                        icon.setDescription(Constants.IMAGE_URL + sevImageFile.toString());
                    }catch (Exception e) {
                        icon = _resCoord.getImageResource(sevImageFile.toString());
                    }
                }else {
                    icon = _resCoord.getImageResource(sevImageFile.toString());
                }
                // Swing reports -1 dimensions for an image that failed to load, so a bad URL that
                // did not throw is caught here too. The default is then recolored with the
                // severity engine's background color for this status and cached, so conversion
                // runs once per status.
                if (icon == null || icon.getIconWidth() == -1 || icon.getIconHeight() == -1) {
                    // just recolor the default image with the severity's color
                    Image img = _clrConvert.convert(_defStatusIndicator.getImage(),
                            SeverityEngine.getInstance().getSeverityForEnum(status)
                                    .getBackgroundColor());
                    icon = new ImageIcon(img);
                }
                _cache.put(status, icon);
            } else {
                icon = (ImageIcon) _cache.get(status);
            }
            return icon;
        }
    }
    

    /**
     * Same lookup as createImageForStatus with sla_status as root. A failed load falls back to the
     * unmodified default SLA icon, which is cached under the status so the load is not retried.
     */
    public ImageIcon createImageForSLA(String status) {
        synchronized (_multiStatusCache) {
            ImageIcon icon = null;
            if (status == null) {
                return _defSLAIndicator;
            }

            if (!_multiStatusCache.containsKey(status)) {
                // otherwise lets use the gif representation for this SLA status
                StringBuffer slaImageFile = new StringBuffer();
                slaImageFile.append(SLA_ICON_ROOT_NAME);
                slaImageFile.append(GIF_NAME_SEPARATOR);
                slaImageFile.append(status);
                slaImageFile.append(GIF_FILE_SUFFIX);
                
                if (!Constants.IMAGE_URL.equals("")){
                    try{
                        URL url = new URL(Constants.IMAGE_URL + slaImageFile.toString());
                        icon = new ImageIcon(url);
                        icon.setDescription(Constants.IMAGE_URL + slaImageFile.toString());
                    }catch (Exception e) {
                        icon = _resCoord.getImageResource(slaImageFile.toString());
                    }
                }else {
                    icon = _resCoord.getImageResource(slaImageFile.toString());
                }
                if (icon == null || icon.getIconWidth() == -1 || icon.getIconHeight() == -1) {
                    // just use the default SLA image
                    icon = _defSLAIndicator;
                }
                _multiStatusCache.put(status, icon);
            } else {
                icon = (ImageIcon) _multiStatusCache.get(status);
            }
            return icon;
        }
    }
    
    /**
     * Priority counterpart, loading com_priority_<priority>.gif and caching the default priority
     * icon for any value whose image fails to load.
     */
    public ImageIcon createImageForPriority(String priority) {
        synchronized (_multiStatusCache) {
            ImageIcon icon = null;
            if (priority == null) {
                return _defPriorityIndicator;
            }

            if (!_multiStatusCache.containsKey(priority)) {
                // otherwise lets use the gif representation for this priority
                StringBuffer priorityImageFile = new StringBuffer();
                priorityImageFile.append(PRIORITY_ICON_ROOT_NAME);
                priorityImageFile.append(GIF_NAME_SEPARATOR);
                priorityImageFile.append(priority);
                priorityImageFile.append(GIF_FILE_SUFFIX);
                
                if (!Constants.IMAGE_URL.equals("")){
                    try{
                        URL url = new URL(Constants.IMAGE_URL + priorityImageFile.toString());
                        icon = new ImageIcon(url);
                        icon.setDescription(Constants.IMAGE_URL + priorityImageFile.toString());
                    }catch (Exception e) {
                        icon = _resCoord.getImageResource(priorityImageFile.toString());
                    }
                }else {
                    icon = _resCoord.getImageResource(priorityImageFile.toString());
                }
                if (icon == null || icon.getIconWidth() == -1 || icon.getIconHeight() == -1) {
                    // just use the default Priority image
                    icon = _defPriorityIndicator;
                }
                _multiStatusCache.put(priority, icon);
            } else {
                icon = (ImageIcon) _multiStatusCache.get(priority);
            }
            return icon;
        }
    }
    
	/**
	 * Builds one icon from a schedule status, a manual-or-calculated flag and a primary status. A
	 * null SmoStatus returns the default multi-status icon without touching the cache.
	 */
	public ImageIcon createImageForMultiStatus( final SmoStatus stat ) {
		synchronized (_multiStatusCache) {
			ImageIcon icon = null;
			if (stat == null) {
				// If we didn't get passed a SmoStatus, use the default Multi-Status image
				return _defMultiStatusIndicator;
			}

			// Grab our statuses
			String schStatus = stat.getScheduleStatus();
			String manualStatus = stat.getManualStatus();
			String priStatus = stat.getPrimary();
			
			// Check if our manual status is calculated or manual
			String manualPart = MULTI_STATUS_ICON_MANUAL_NAME;
			// CALC is chosen only when the manual status equals STATUS_NONE; any other value, null
			// included, gives MANU.
			if (manualStatus!=null && manualStatus.equals(Constants.STATUS_NONE)){
			    manualPart = MULTI_STATUS_ICON_CALCULATED_NAME;
			}

			// The key omits separators while the file name keeps them: schedule S, part CALC and
			// primary P give key SCALCP and file multi_status_S_CALC_P.gif. A null schedule or
			// primary status appears as the text null in both.
			String lookupKey = schStatus + manualPart + priStatus;
			
			if (!_multiStatusCache.containsKey(lookupKey)) {
				// otherwise lets use the gif representation for this status
				StringBuffer multiStatusImageFile = new StringBuffer();
				multiStatusImageFile.append(MULTI_STATUS_ICON_ROOT_NAME); 
				multiStatusImageFile.append(GIF_NAME_SEPARATOR);
				multiStatusImageFile.append(schStatus);					
				multiStatusImageFile.append(GIF_NAME_SEPARATOR);
				multiStatusImageFile.append(manualPart);
				multiStatusImageFile.append(GIF_NAME_SEPARATOR);
				multiStatusImageFile.append(priStatus);
				multiStatusImageFile.append(GIF_FILE_SUFFIX);
								
				if (!Constants.IMAGE_URL.equals("")){
					try{
						URL url = new URL(Constants.IMAGE_URL + multiStatusImageFile.toString());
						icon = new ImageIcon(url);
						icon.setDescription(Constants.IMAGE_URL + multiStatusImageFile.toString());
					}catch (Exception e) {
						icon = _resCoord.getImageResource(multiStatusImageFile.toString());
					}
				}else {
					icon = _resCoord.getImageResource(multiStatusImageFile.toString());
				}
				
				// Each combination that fails to load maps to the default, cached under its key so
				// the load is tried only once.
				if (icon == null || icon.getIconWidth() == -1 || icon.getIconHeight() == -1) {
					// just use the default Multi-Status image
					icon = _defMultiStatusIndicator;
				}
			
				_multiStatusCache.put(lookupKey, icon);
			} else {
				icon = (ImageIcon) _multiStatusCache.get(lookupKey);
			}

			return icon;
		}
	}
    
    
    /**
     * A null SmoStatus returns null. With a secondary status, the composite uses backColor for its
     * corners and is rebuilt on every call, never cached; without one, backColor is unused and the
     * cached single mini icon is returned.
     */
    public ImageIcon create16x16ImageForStatus( final SmoStatus smostat, final Color backColor ){
    	ImageIcon icn = null;
    	
    	if (smostat == null){
    		return null;
    	}
    	
		if (smostat.hasSecondary()){
			icn = createNew16x16WithSecondary(smostat.getPrimary(),smostat.getSecondary(),backColor,false);
		}else{
			icn = create16x16ImageForStatus(smostat.getPrimary());
		}
		
    	return icn;
    }

    /**
     * Like the variant above, but corners use BACKGROUND_COLOR and the composite is cached and
     * reused under its primary_secondary key.
     */
    public ImageIcon create16x16ImageForStatus( final SmoStatus smostat ){
    	ImageIcon icn = null;
    	
    	if (smostat == null){
    		return null;
    	}
    	
		if (smostat.hasSecondary()){
			icn = createNew16x16WithSecondary(smostat.getPrimary(),smostat.getSecondary(),BACKGROUND_COLOR,true);
		}else{
			icn = create16x16ImageForStatus(smostat.getPrimary());
		}
		
    	return icn;
    }	
    
    /**
     * Stores the mini icon under the status here as well, so later calls are answered from
     * _16x16Cache without reaching _miniCache.
     */
    public ImageIcon create16x16ImageForStatus(String status) {
        synchronized (_16x16Cache) {
            ImageIcon result = null;
            if (_16x16Cache.containsKey(status)) {
                result = (ImageIcon) _16x16Cache.get(status);
            } else {
                result = getMiniIcon(status);
                _16x16Cache.put(status, result);
            }
            return result;
        }
    }

    
    /**
     * Cached composite with BACKGROUND_COLOR corners.
     */
    public ImageIcon create16x16ImageForStatus(String primaryStatus, String secondaryStatus){

        ImageIcon result = null;
        result = createNew16x16WithSecondary(primaryStatus, secondaryStatus, BACKGROUND_COLOR,true);
        
        return result;
    }
    
    /**
     * Uncached composite with caller-chosen corners, built fresh on each call.
     */
    public ImageIcon create16x16ImageForStatus(String primaryStatus, String secondaryStatus, Color backColor){
        
        ImageIcon result = null;        
        result = createNew16x16WithSecondary(primaryStatus, secondaryStatus, backColor,false);
        
        return result;
    } 
    
    
    /**
     * Composes a 16x16 icon with the secondary mini icon shifted down-right behind the primary.
     * Only when super_impose is true does it read or write the cache, so a composite drawn with a
     * caller's color is never handed to a caller expecting another color.
     */
    private ImageIcon createNew16x16WithSecondary(String primaryStatus, String secondaryStatus, Color backColor, boolean super_impose) {
        synchronized (_16x16Cache) {
            ImageIcon result = null;
            StringBuffer keySb = new StringBuffer();
            keySb.append(primaryStatus);
            keySb.append("_");
            keySb.append(secondaryStatus);
            if (_16x16Cache.containsKey(keySb.toString())&& super_impose == true) {
                result = (ImageIcon) _16x16Cache.get(keySb.toString());
            } else {
                ImageIcon primIcn = getMiniIcon(primaryStatus);
                ImageIcon secIcn = getMiniIcon(secondaryStatus);
                
                // A TYPE_INT_RGB image starts all black and has no alpha channel, so any area
                // neither icon covers would stay black; the fills below cover the two corners.
                BufferedImage newImage = new BufferedImage(16,16,BufferedImage.TYPE_INT_RGB);
                Graphics2D newGraphics = newImage.createGraphics();
                // The secondary is drawn first so the primary, drawn second at the origin, covers
                // their 10x10 overlap from (3,3) to (12,12).
                newGraphics.drawImage(secIcn.getImage() ,SHADOW_PIXEL_SZ,SHADOW_PIXEL_SZ,null);
         
                newGraphics.drawImage(primIcn.getImage(),0,0,null);
                
                // fill the two corners left uncovered by the offset images with the background color
                
                newGraphics.setColor(backColor);
                // With 13-pixel icons, the primary covers x and y 0..12 and the secondary 3..15,
                // leaving two 3x3 gaps: top-right at (13,0) and bottom-left at (0,13).
                newGraphics.fillRect(MINI_WIDTH, 0, SHADOW_PIXEL_SZ, SHADOW_PIXEL_SZ); 
                newGraphics.fillRect(0, MINI_HEIGHT, SHADOW_PIXEL_SZ, SHADOW_PIXEL_SZ); 
                
                result = new ImageIcon(newImage); 
                
                if ( super_impose == true) {
                    _16x16Cache.put(keySb.toString(), result);
                }
            }
            return result;
        }    	
    }
     
    /**
     * Holds _miniCache while calling createImageForStatus, which takes _cache; keep this nesting
     * order when adding locks.
     */
    private ImageIcon getMiniIcon(String sev) {
        synchronized (_miniCache) {
            ImageIcon result;
            if (_miniCache.containsKey(sev)) {
                result = (ImageIcon) _miniCache.get(sev);
            } else {
                result = createImageForStatus(sev);
                
                // Resizing happens once per status, and _miniCache keeps the resized icon, not the
                // full-size one.
                result = CacheUtils.resizeIcon(result,MINI_WIDTH,MINI_HEIGHT);

                _miniCache.put(sev, result);
            }
            return result;
        }
    }

    
    /**
     * Private, so instances come only from getInstance.
     */
    private StatusImageCache() {
        _cache = Collections.synchronizedMap(new HashMap<String, ImageIcon>());
        _16x16Cache = Collections.synchronizedMap(new HashMap<String, ImageIcon>());
        _miniCache = Collections.synchronizedMap(new HashMap<String, ImageIcon>());
        _clrConvert = new ColorConverter();
        // These converter settings, fixed once here, apply to every recolor in
        // createImageForStatus.
        _clrConvert.setDarkenDouble(2.0);
        _clrConvert.setDarkenImage(false);
    }

    
    /*
     * Load default indicators 
     */
    static {
        
        // Runs once at class initialization, before any instance, so the null-input paths return
        // whatever these four assignments produced.
        if (!Constants.IMAGE_URL.equals("")){
            try{
                URL url = new URL(Constants.IMAGE_URL + DEFAULT_STAT_IMAGE_FILE);
                _defStatusIndicator = new ImageIcon(url);
                _defStatusIndicator.setDescription(Constants.IMAGE_URL + DEFAULT_STAT_IMAGE_FILE);
                
                url = new URL(Constants.IMAGE_URL + DEFAULT_SLA_IMAGE_FILE);
                _defSLAIndicator = new ImageIcon(url);
                _defSLAIndicator.setDescription(Constants.IMAGE_URL + DEFAULT_SLA_IMAGE_FILE);
                
                url = new URL(Constants.IMAGE_URL + DEFAULT_PRIORITY_IMAGE_FILE);
                _defPriorityIndicator = new ImageIcon(url);
                _defPriorityIndicator.setDescription(Constants.IMAGE_URL + DEFAULT_PRIORITY_IMAGE_FILE);
                
                url = new URL(Constants.IMAGE_URL + DEFAULT_MULTI_STATUS_IMAGE_FILE);
				_defMultiStatusIndicator = new ImageIcon(url);
				_defMultiStatusIndicator.setDescription(Constants.IMAGE_URL + DEFAULT_MULTI_STATUS_IMAGE_FILE);                              
                
            }catch (Exception e) {
                // One exception anywhere in the try reloads all four defaults from resources,
                // replacing any URL icons already created.
                _defStatusIndicator = _resCoord.getImageResource(DEFAULT_STAT_IMAGE_FILE);
                _defSLAIndicator = _resCoord.getImageResource(DEFAULT_SLA_IMAGE_FILE);
                _defPriorityIndicator = _resCoord.getImageResource(DEFAULT_PRIORITY_IMAGE_FILE);
                _defMultiStatusIndicator = _resCoord.getImageResource(DEFAULT_MULTI_STATUS_IMAGE_FILE);
            }
        }else {
            _defStatusIndicator = _resCoord.getImageResource(DEFAULT_STAT_IMAGE_FILE);
            _defSLAIndicator = _resCoord.getImageResource(DEFAULT_SLA_IMAGE_FILE);
            _defPriorityIndicator = _resCoord.getImageResource(DEFAULT_PRIORITY_IMAGE_FILE);
            _defMultiStatusIndicator = _resCoord.getImageResource(DEFAULT_MULTI_STATUS_IMAGE_FILE);
        }
        
        // Overrides the white set at declaration, so cached composites use whatever color the look
        // and feel reports when the class loads.
        BACKGROUND_COLOR = UIManager.getColor("Tree.textBackground");
    }
}
