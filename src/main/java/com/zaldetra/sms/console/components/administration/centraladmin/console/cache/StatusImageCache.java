/*
 * Loads, recolors and caches Swing icons for status, SLA, priority and combined
 * schedule/manual/primary status values, building GIF names from a root name, the value parts and
 * a suffix. Each lookup tries a URL under Constants.IMAGE_URL when that is non-empty, falls back
 * to the ResourceCoordinator, and substitutes a default icon loaded at class initialization when
 * nothing loads. Resized 13x13 copies feed 16x16 icons that can place a secondary status behind
 * the primary as a drop shadow. One lazily built instance owns synchronized maps, and nested calls
 * take their locks in the order 16x16 map, mini map, status map.
 */
package com.zaldetra.sms.console.components.administration.centraladmin.console.cache;

import com.zaldetra.sms.console.beans.common.cache.CacheUtils;
import com.zaldetra.sms.console.beans.severityengine.SeverityEngine;
import com.zaldetra.sms.console.beans.common.Constants;
import com.zaldetra.sms.console.components.administration.centraladmin.console.SingletonFactory;
import com.zaldetra.sms.console.components.administration.centraladmin.console.util.IMOStatus;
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
 * Singleton: the constructor is private and getInstance hands out one shared instance.
 */
public class StatusImageCache {

	/**
	 * Joins the root name and each value part; with the suffix this gives names such as
	 * status_indicator_V.gif for a value V.
	 */
	private static final String GIF_NAME_SEPARATOR              = "_";
	private static final String GIF_FILE_SUFFIX                 = ".gif";

	// Status objects
	private static final String STATUS_ICON_ROOT_NAME           = "status_indicator";
	/**
	 * Default image names are fixed at class load; the static block reads each one once, and the
	 * icon is reused whenever a lookup fails or its argument is null.
	 */
	private static final String DEFAULT_STAT_IMAGE_FILE         = STATUS_ICON_ROOT_NAME + GIF_FILE_SUFFIX;

	// SLA objects
	private static final String SLA_ICON_ROOT_NAME              = "sla_status";
	private static final String DEFAULT_SLA_IMAGE_FILE          = SLA_ICON_ROOT_NAME + GIF_NAME_SEPARATOR
	                                                                + Constants.SLA_STATUS_NO_SLAS + GIF_FILE_SUFFIX;

	// Priority objects
	private static final String PRIORITY_ICON_ROOT_NAME         = "com_priority";
	private static final String DEFAULT_PRIORITY_IMAGE_FILE     = PRIORITY_ICON_ROOT_NAME + GIF_NAME_SEPARATOR
	                                                                + Constants.PRIORITY_PRIORITY_5 + GIF_FILE_SUFFIX;;

	// Multi-status objects
	private static final String MULTI_STATUS_ICON_ROOT_NAME     = "multi_status";
	/**
	 * Middle part of multi-status names and keys: MANU when a manual status is set, CALC when the
	 * manual status equals Constants.STATUS_NONE.
	 */
	private static final String MULTI_STATUS_ICON_MANUAL_NAME   = "MANU";
	private static final String MULTI_STATUS_ICON_CALCULATED_NAME = "CALC";
	private static final String DEFAULT_MULTI_STATUS_IMAGE_FILE = MULTI_STATUS_ICON_ROOT_NAME + GIF_NAME_SEPARATOR
	                                                                + Constants.SCHEDULE_STATUS_IN + GIF_NAME_SEPARATOR
	                                                                + MULTI_STATUS_ICON_CALCULATED_NAME + GIF_NAME_SEPARATOR
	                                                                + Constants.STATUS_UNKNOWN + GIF_FILE_SUFFIX;


    /**
     * Offset of the secondary icon; with MINI_WIDTH and MINI_HEIGHT of 13 it gives 13 + 3 = 16,
     * which fills the 16x16 composite exactly.
     */
    private static final int SHADOW_PIXEL_SZ = 3;
    private static final int MINI_WIDTH = 13;
    private static final int MINI_HEIGHT = 13;
    /**
     * Starts as white, but the static block replaces it with the look and feel's
     * Tree.textBackground, which is null if UIManager has no such key; it colors the masked
     * corners of cached composites.
     */
    private static Color BACKGROUND_COLOR = Color.white;

	/**
	 * Declared before the static block so that it is already set when that block falls back to
	 * resource loading, since static initializers run in textual order.
	 */
	private static final ResourceCoordinator _resCoord = SingletonFactory.getResourceInstance();
	/**
	 * Volatile so that the double-checked locking in getInstance publishes a fully built instance
	 * to other threads.
	 */
	private static volatile StatusImageCache _singleton = null;

	// Status, SLA, Priority and Multi-status objects images
	private static ImageIcon    _defStatusIndicator    = null;
	/**
	 * Default icons shared by every caller; they are assigned only in the static block.
	 */
	private static ImageIcon    _defSLAIndicator       = null;
	private static ImageIcon    _defPriorityIndicator  = null;
	private static ImageIcon    _defMultiStatusIndicator = null;


	static
	{

		// With an image URL configured, the defaults are loaded from URLs; new URL throws on a
		// malformed address, and the catch then loads all four from the resource coordinator
		// instead.
		if ( !Constants.IMAGE_URL.equals ( "" ) )
		{
			try
			{
    			URL url = new URL ( Constants.IMAGE_URL + DEFAULT_STAT_IMAGE_FILE );
    			_defStatusIndicator = new ImageIcon ( url );
    			_defStatusIndicator.setDescription ( Constants.IMAGE_URL + DEFAULT_STAT_IMAGE_FILE );

    			url = new URL ( Constants.IMAGE_URL + DEFAULT_SLA_IMAGE_FILE );
    			_defSLAIndicator = new ImageIcon ( url );
    			_defSLAIndicator.setDescription ( Constants.IMAGE_URL + DEFAULT_SLA_IMAGE_FILE );

    			url = new URL ( Constants.IMAGE_URL + DEFAULT_PRIORITY_IMAGE_FILE );
    			_defPriorityIndicator = new ImageIcon ( url );
    			_defPriorityIndicator.setDescription ( Constants.IMAGE_URL + DEFAULT_PRIORITY_IMAGE_FILE );

    			url = new URL ( Constants.IMAGE_URL + DEFAULT_MULTI_STATUS_IMAGE_FILE );
    			_defMultiStatusIndicator = new ImageIcon ( url );
    			_defMultiStatusIndicator.setDescription ( Constants.IMAGE_URL + DEFAULT_MULTI_STATUS_IMAGE_FILE );
			}
			catch ( Exception e )
			{
            	_defStatusIndicator = _resCoord.getImageResource ( DEFAULT_STAT_IMAGE_FILE );
            	_defSLAIndicator = _resCoord.getImageResource ( DEFAULT_SLA_IMAGE_FILE );
            	_defPriorityIndicator = _resCoord.getImageResource ( DEFAULT_PRIORITY_IMAGE_FILE );
            	_defMultiStatusIndicator = _resCoord.getImageResource ( DEFAULT_MULTI_STATUS_IMAGE_FILE );
			}
		}
		else
		{
        	_defStatusIndicator = _resCoord.getImageResource ( DEFAULT_STAT_IMAGE_FILE );
        	_defSLAIndicator = _resCoord.getImageResource ( DEFAULT_SLA_IMAGE_FILE );
        	_defPriorityIndicator = _resCoord.getImageResource ( DEFAULT_PRIORITY_IMAGE_FILE );
        	_defMultiStatusIndicator = _resCoord.getImageResource ( DEFAULT_MULTI_STATUS_IMAGE_FILE );
		}

        // Get the tree's text background color to use as default color for the Image Cache
		BACKGROUND_COLOR = javax.swing.UIManager.getColor("Tree.textBackground");

	}

    /**
     * Return the single instance of this class, instantiate it if needed
     * @return This class's instance
     */
    public static StatusImageCache getInstance()
    {
		// The first null check skips locking once the instance exists; the second, made under the
		// class lock, stops two threads that both saw null from each building an instance.
		if (_singleton == null)
			synchronized(StatusImageCache.class)
			{
				if (_singleton == null)
					_singleton = new StatusImageCache(); // init new instance
			}
		return _singleton;
	}

	/**
	 * Full-size status icons keyed by status value, filled by createImageForStatus.
	 */
	private Map 	_cache = null;
	/**
	 * Holds both single-status 13x13 icons keyed by status and composite 16x16 icons keyed
	 * primary_secondary.
	 */
	private Map	_16x16Cache = null;
	/**
	 * Status icons resized to 13x13, keyed by status.
	 */
	private Map	_miniCache = null;
	/**
	 * Shared by the SLA, priority and multi-status lookups, which all lock and fill this one map.
	 */
	private Map	_multiStatusCache = Collections.synchronizedMap ( new HashMap ( ) );
	private ColorConverter _clrConvert = null;

	// Build the empty caches and the color converter
	private StatusImageCache ()
	{
		// Every map is wrapped as synchronized, but each method also locks its map explicitly, so
		// that the containsKey, load and put steps run as one unit.
		_cache = Collections.synchronizedMap ( new HashMap ( ) );
		_16x16Cache = Collections.synchronizedMap ( new HashMap ( ) );
		_miniCache = Collections.synchronizedMap ( new HashMap ( ) );
		_clrConvert = new ColorConverter ( );

		// These converter settings apply to every recolored status icon that createImageForStatus
		// builds later.
		_clrConvert.setDarkenDouble ( 2.0 );
		_clrConvert.setDarkenImage ( false );
	}

	// Return ImageIcon for the Status severity value
	public ImageIcon createImageForStatus ( String status )
	{
    	// Holding the lock across the check, load and put means that two threads asking for a new
    	// status load its image only once.
    	synchronized(_cache)
    	{

    		ImageIcon    icon = null;

    		// A null status returns the default without touching the cache.
    		if ( status == null )
    		{
    			return _defStatusIndicator;
    		}

    		// For example, status V builds status_indicator_V.gif; the loaded icon, or its
    		// substitute, is cached under V so that later calls skip loading.
    		if (!_cache.containsKey(status))
    		{
                StringBuffer    sevImageFile = new StringBuffer ( );

                sevImageFile.append ( STATUS_ICON_ROOT_NAME );
                sevImageFile.append ( GIF_NAME_SEPARATOR );
                sevImageFile.append ( status  );
                sevImageFile.append ( GIF_FILE_SUFFIX );

                // The URL path is tried only when an image URL is configured; a malformed URL
                // falls back to the resource coordinator.
                if (!Constants.IMAGE_URL.equals (""))
        		{
                    try
                    {
                    	URL url = new URL(Constants.IMAGE_URL + sevImageFile.toString());
                        icon = new ImageIcon(url);
                        icon.setDescription(Constants.IMAGE_URL + sevImageFile.toString());
                    }
                    catch ( Exception ignore)
                    {
                    	icon = _resCoord.getImageResource ( sevImageFile.toString ( ) );
                    }
                }
                else
                {
                	icon = _resCoord.getImageResource ( sevImageFile.toString ( ) );
                }

    			// ImageIcon reports -1 for width or height when its image failed to load, so a
    			// missing file is treated the same as a null icon.
    			if ( icon == null || icon.getIconWidth() == -1 || icon.getIconHeight() == -1)
    			{
    			    // Instead of the plain default, this passes the default image and the
    			    // background color of the severity that SeverityEngine returns for this status
    			    // to the converter, and the result is cached.
    			    Image img = _clrConvert.convert ( _defStatusIndicator.getImage ( ),
    					SeverityEngine.getInstance().getSeverityForEnum(status).getBackgroundColor() );

    				icon = new ImageIcon ( img );
    			}

    			_cache.put ( status, icon );
    		}
    		else
    		{
    			icon = (ImageIcon) _cache.get ( status );
    		}

    		return icon;
    	}
	}

	// Return ImageIcon for a value of the SLA status object
	public ImageIcon createImageForSLA ( String status )
	{
    	// Locks the map shared with the priority and multi-status lookups, so calls to those three
    	// methods run one at a time.
    	synchronized(_multiStatusCache)
    	{

    		ImageIcon    icon = null;

    		if ( status == null )
    		{
    			return _defSLAIndicator;
    		}

    		// Names follow the form sla_status_V.gif, and the same loading steps as for status
    		// icons apply.
    		if (!_multiStatusCache.containsKey(status))
    		{
                StringBuffer    slaImageFile = new StringBuffer ( );

                slaImageFile.append ( SLA_ICON_ROOT_NAME );
                slaImageFile.append ( GIF_NAME_SEPARATOR );
                slaImageFile.append ( status  );
                slaImageFile.append ( GIF_FILE_SUFFIX );

                if (!Constants.IMAGE_URL.equals (""))
        		{
                    try
                    {
                    	URL url = new URL(Constants.IMAGE_URL + slaImageFile.toString());
                        icon = new ImageIcon(url);
                        icon.setDescription(Constants.IMAGE_URL + slaImageFile.toString());
                    }
                    catch ( Exception ignore)
                    {
                    	icon = _resCoord.getImageResource ( slaImageFile.toString ( ) );
                    }
                }
                else
                {
                	icon = _resCoord.getImageResource ( slaImageFile.toString ( ) );
                }

    			// A failed SLA load caches the plain default, so the file is not looked up again
    			// for that value.
    			if ( icon == null || icon.getIconWidth() == -1 || icon.getIconHeight() == -1)
    			{
    				icon = _defSLAIndicator;
    			}
    			_multiStatusCache.put ( status, icon );
    		}
    		else
    		{
    			icon = (ImageIcon) _multiStatusCache.get ( status );
    		}
    		return icon;
    	}
	}

	// Return ImageIcon for a value of the Priority object
	public ImageIcon createImageForPriority ( String priority )
	{
    	// Uses the shared map with the raw priority value as key, and names of the form
    	// com_priority_V.gif.
    	synchronized(_multiStatusCache)
    	{

    		ImageIcon    icon = null;

    		if ( priority == null )
    		{
    			return _defPriorityIndicator;
    		}

    		if (!_multiStatusCache.containsKey(priority))
    		{
                StringBuffer    priorityImageFile = new StringBuffer ( );

                priorityImageFile.append ( PRIORITY_ICON_ROOT_NAME );
                priorityImageFile.append ( GIF_NAME_SEPARATOR );
                priorityImageFile.append ( priority  );
                priorityImageFile.append ( GIF_FILE_SUFFIX );

                if (!Constants.IMAGE_URL.equals (""))
        		{
                    try
                    {
                    	URL url = new URL(Constants.IMAGE_URL + priorityImageFile.toString());
                        icon = new ImageIcon(url);
                        icon.setDescription(Constants.IMAGE_URL + priorityImageFile.toString());
                    }
                    catch ( Exception ignore)
                    {
                    	icon = _resCoord.getImageResource ( priorityImageFile.toString ( ) );
                    }
                }
                else
                {
                	icon = _resCoord.getImageResource ( priorityImageFile.toString ( ) );
                }

    			if ( icon == null || icon.getIconWidth() == -1 || icon.getIconHeight() == -1)
    			{
    				// As with SLA icons, the default replaces a failed load and is cached.
    				icon = _defPriorityIndicator;
    			}

    			_multiStatusCache.put ( priority, icon );
    		}
    		else
    		{
    			icon = (ImageIcon) _multiStatusCache.get ( priority );
    		}

    		return icon;
    	}
	}

	// Return ImageIcon for a value of IMOStatus
	public ImageIcon createImageForMultiStatus ( IMOStatus stat )
	{
    	synchronized(_multiStatusCache)
    	{

    		ImageIcon    icon = null;

    		if ( stat == null )
    		{
    			return _defMultiStatusIndicator;
    		}

    		String  schStatus    = stat.getScheduleStatus ( );
    		String  manualStatus = stat.getManualStatus   ( );
    		String  priStatus    = stat.getPrimary        ( );
    		String  manualPart   = MULTI_STATUS_ICON_MANUAL_NAME;

    		// Any manual status other than STATUS_NONE selects the MANU part.
    		if ( manualStatus.equals ( Constants.STATUS_NONE ) )
    		{
    			manualPart = MULTI_STATUS_ICON_CALCULATED_NAME;
    		}

            // The key drops the separators that the file name uses: schedule S, no manual status
            // and primary P give key SCALCP and file multi_status_S_CALC_P.gif.
            String  key = schStatus + manualPart + priStatus;

    		if (!_multiStatusCache.containsKey(key))
    		{
                StringBuffer    multiStatusImageFile = new StringBuffer ( );

                multiStatusImageFile.append ( MULTI_STATUS_ICON_ROOT_NAME );
                multiStatusImageFile.append ( GIF_NAME_SEPARATOR );
                multiStatusImageFile.append ( schStatus  );
                multiStatusImageFile.append ( GIF_NAME_SEPARATOR );
                multiStatusImageFile.append ( manualPart );
                multiStatusImageFile.append ( GIF_NAME_SEPARATOR );
                multiStatusImageFile.append ( priStatus  );
                multiStatusImageFile.append ( GIF_FILE_SUFFIX );

                if (!Constants.IMAGE_URL.equals (""))
        		{
                    try
                    {
                    	URL url = new URL(Constants.IMAGE_URL + multiStatusImageFile.toString());
                        icon = new ImageIcon(url);
                        icon.setDescription(Constants.IMAGE_URL + multiStatusImageFile.toString());
                    }
                    catch ( Exception ignore)
                    {
                    	icon = _resCoord.getImageResource ( multiStatusImageFile.toString ( ) );
                    }
                }
                else
                {
                	icon = _resCoord.getImageResource ( multiStatusImageFile.toString ( ) );
                }

    			if ( icon == null || icon.getIconWidth() == -1 || icon.getIconHeight() == -1)
    			{
    				// Failed loads fall back to the default multi-status icon, which is then
    				// cached.
    				icon = _defMultiStatusIndicator;
    			}

    			_multiStatusCache.put ( key, icon );
    		}
    		else
    		{
    			icon = (ImageIcon) _multiStatusCache.get ( key );
    		}

    		return icon;
    	}
	}

	// Return icon correct size and color, with its secondary status behind it if it has one
	public ImageIcon create16x16ImageForStatus ( IMOStatus smostat, Color backgroundColor)
	{
		ImageIcon icn = null;
		// A null status gives null here, unlike the full-size lookups, which return a default.
		if(smostat == null)
			return null;
        // With a caller-chosen background the composite is built fresh and never cached, because
        // the cache key holds only the two statuses and not the color.
        if(smostat.hasSecondary())
		    icn = createNew16x16WithSecondary(smostat.getPrimary(), smostat.getSecondary(), backgroundColor, false);
		else 
        {
            // Without a secondary, the primary's 13x13 icon is returned as it is, not placed on a
            // 16x16 canvas.
            icn = create16x16ImageForStatus(smostat.getPrimary());
        }
		return icn;
	}
	
	// Return icon correct size and color, with its secondary status behind it if it has one
	public ImageIcon create16x16ImageForStatus ( IMOStatus smostat)
	{
		ImageIcon icn = null;
		if(smostat == null)
			return null;
        // With the shared background, the composite may be read from and stored in the 16x16
        // cache.
        if(smostat.hasSecondary())
		    icn = createNew16x16WithSecondary(smostat.getPrimary(), smostat.getSecondary(), BACKGROUND_COLOR, true);
		else 
        {
            icn = create16x16ImageForStatus(smostat.getPrimary());
        }
		return icn;
	}


	// Return ImageIcon correct size and color
    public ImageIcon create16x16ImageForStatus(String status)
    {
        // Locks are taken in the order 16x16 map, then mini map inside getMiniIcon, then status
        // map inside createImageForStatus; taking these locks in another order elsewhere could
        // deadlock.
        synchronized( _16x16Cache )
        {
            ImageIcon icon = null;
            // A null status is a valid key because HashMap accepts null; getMiniIcon then yields
            // the resized default.
            if ( _16x16Cache.containsKey( status ) )
            {
                icon = (ImageIcon) _16x16Cache.get( status );
            }
            else
            {
                icon = getMiniIcon(status);
                _16x16Cache.put( status, icon );
            }

            return icon;
        }
    }

    // Return ImageIcon correct size and color, with the secondary image behind it using 
    // BACKGROUND_COLOR for the image borders
    public ImageIcon create16x16ImageForStatus(String primaryStatus, String secondaryStatus)
    {
        // Uses the shared background, so the result may come from the cache.
        return createNew16x16WithSecondary(primaryStatus, secondaryStatus, BACKGROUND_COLOR, true);
    }

    // Return ImageIcon correct size and color, with the secondary image behind it using 
    // backgroundColor for the image borders
    public ImageIcon create16x16ImageForStatus(String primaryStatus, String secondaryStatus, Color backgroundColor)
    {
        // A custom background bypasses the cache for both reads and writes.
        return createNew16x16WithSecondary(primaryStatus, secondaryStatus, backgroundColor, false);
    }

    // Return ImageIcon correct size and color, with the secondary image behind it using 
    // backgroundColor for the image borders
    private ImageIcon createNew16x16WithSecondary( String primaryStatus, String secondaryStatus, Color backgroundColor, boolean useCache )
    {
        synchronized( _16x16Cache )
        {
            ImageIcon icon = null;
            // The key is primary_secondary, so A and B give A_B; the background color is not part
            // of it.
            StringBuffer keySb = new StringBuffer();
            keySb.append(primaryStatus);
            keySb.append("_");
            keySb.append(secondaryStatus);

            // useCache is checked on reads too, so a custom-color call never returns a composite
            // drawn with another color.
            if ( _16x16Cache.containsKey( keySb.toString() ) && useCache )
            {
                icon = (ImageIcon) _16x16Cache.get( keySb.toString() );
            }
            else
            {
                ImageIcon primIcn = getMiniIcon(primaryStatus);
                ImageIcon secIcn = getMiniIcon(secondaryStatus);

                // Put the secondary on and offset to create drop shadow for the primary
                BufferedImage newImage = new BufferedImage( 16, 16, BufferedImage.TYPE_INT_RGB );
                Graphics2D newGraphics = newImage.createGraphics();
                // The secondary covers pixels 3 to 15 on both axes; the primary, drawn after it,
                // covers 0 to 12 and sits on top where they overlap.
                newGraphics.drawImage( secIcn.getImage(), SHADOW_PIXEL_SZ, SHADOW_PIXEL_SZ, null );
                newGraphics.drawImage( primIcn.getImage(), 0, 0, null );

                // Mask out the off part of the secondary
                newGraphics.setColor( backgroundColor );
                // Two 3x3 corners stay uncovered by either icon, at x 13-15, y 0-2 and at x 0-2, y
                // 13-15; on this TYPE_INT_RGB image they would otherwise stay black, so they are
                // painted with the background.
                newGraphics.fillRect( MINI_WIDTH, 0, SHADOW_PIXEL_SZ, SHADOW_PIXEL_SZ );
                newGraphics.fillRect( 0, MINI_HEIGHT, SHADOW_PIXEL_SZ, SHADOW_PIXEL_SZ );

                icon = new ImageIcon( newImage );

                // Only composites with the shared background are stored.
                if ( useCache )
                {
                    _16x16Cache.put( keySb.toString(), icon );
                }
            }
            return icon;
        }
    }

    // Return ImageIcon of requested state
    private ImageIcon getMiniIcon(String sev)
    {
        // Called while the 16x16 lock is held, and it calls createImageForStatus, which takes the
        // status-map lock.
        synchronized( _miniCache )
        {
            ImageIcon icon = null;
            if ( _miniCache.containsKey( sev ) )
            {
                icon = (ImageIcon) _miniCache.get( sev );
            }
            else
            {
                // Null or unloadable statuses arrive here as the default or recolored icon from
                // createImageForStatus; CacheUtils.resizeIcon is then asked for a 13 by 13
                // version, which is cached under the status.
                icon = createImageForStatus( sev );
                icon = com.zaldetra.sms.console.beans.common.cache.CacheUtils.resizeIcon(icon, MINI_WIDTH, MINI_HEIGHT);
                _miniCache.put( sev, icon );
            }
            return icon;
        }
    }
}
