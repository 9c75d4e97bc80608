package com.zaldetra.sms.console.components.services.cache;

import com.zaldetra.sms.beans.mcobject.CellNotRegisteredException;
import com.zaldetra.sms.beans.mcobject.EnumerationType;
import com.zaldetra.sms.beans.mcobject.McClass;
import com.zaldetra.sms.beans.mcobject.McKbCache;
import com.zaldetra.sms.beans.mcobject.McModel;
import com.zaldetra.sms.beans.mcobject.McSlot;
import com.zaldetra.sms.console.beans.common.cache.CacheUtils;
import com.zaldetra.sms.console.beans.common.Constants;
import com.zaldetra.sms.console.components.mccscmpnt.IXSUtil;
import com.zaldetra.sms.console.components.services.SMOComponent;
import com.zaldetra.sms.console.components.services.SingletonFactory;
import com.zaldetra.sms.console.framework.support.ResourceCoordinator;
import com.zaldetra.sms.ixscomm.util.exception.DirectoryNotFoundException;
import com.zaldetra.sms.ixscomm.util.exception.InvalidCksumException;
import com.zaldetra.sms.ixscomm.util.exception.MccsException;
import com.zaldetra.sms.util.CellIdentifier;

import java.io.FileNotFoundException;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.swing.ImageIcon;

/**
 * Caches loaded icons by name in two maps, one per size. On an IXS reconnect it reloads the icon
 * properties and starts both maps empty.
 */
public class IconCache implements IXSUtil.IXSReconLstnr  {
    private static final String CI_PROPERTIES_FILE = "component_icon.properties";
    private static final String ASSET_GENERIC_IMAGE_FILE = "BMC_GenericUnknown";
    private static final String ASSET_DEFAULT_IMAGE_FILE = "asset_default.gif";
    private static final String EXT = ".png";
    private static final String X16_SUFFIX = "_16";
    private static final String X32_SUFFIX = "_32";
    private static String _icon_32x32_Suffix = X32_SUFFIX + EXT;
    private static String _icon_16x16_Suffix = X16_SUFFIX + EXT;

    private static final ResourceCoordinator _resCoord = 
        SingletonFactory.getResourceInstance();
    
    private static volatile IconCache _singleton = null;
    
    private Map _cache;
    private Map _16x16Cache;
    
    private static Properties _iconProps = null;
    
    /*
     * Key prefixes for the icon properties
     */
    public final static String ICON_PREFIX = "pnet.ci.icon.";
    public final static String ATTRIBUTE_PREFIX = "pnet.ci.icon.attribute.";
    public final static String EXTENSION_PREFIX = "pnet.ci.icon.extension.";
    
    /*
     * Constants
     */
    public final static String POSTFIX = ".png";
    public final static String UNDERSCORE = "_";
    public final static String DOT = ".";
    public final static String DEFAULT_ICON = "Unknown";
    
    /**
     * The reconnect listener is registered once, inside the lock, only when the instance is first
     * built.
     */
    public static IconCache getInstance() {
        if (_singleton == null) {
            synchronized(IconCache.class) {
                if (_singleton == null) {
                    _singleton = new IconCache();
                    IXSUtil.setupIXSReconListener(_singleton);
                }
            }
        }
        return _singleton;
    }

    private IconCache() {
        initIconCache();
    }
    
    private void initIconCache() {
        // New maps on every call, so a reconnect drops every cached icon, including the generic
        // and default fallbacks.
        _cache      =  Collections.synchronizedMap(new HashMap());
        _16x16Cache =  Collections.synchronizedMap(new HashMap());
            
        initProperties();
    }
    
    public ImageIcon getIcon(String icon) {
        return findAssetImage(icon);
    }

    public ImageIcon getIcon(SMOComponent smo) {
        return findAssetImage(smo);
    }

    /**
     * Order of precedence: a non-blank icon slot wins. Without one, search-component classes use
     * the class name plus "_" plus the sub_type slot. Other classes use the property mapping.
     * Returns null only when both the icon slot and the class slot are missing.
     */
    public String getIconName(SMOComponent smo) {
        String iconName = getIconSlotVal(smo);
        if (iconName == null || iconName.trim().length() <= 0) {
            // Note: no icon slot value
            String className = getIconClass(smo);
            if (className != null) { // shouldn't ever happen
                if (className.equals(Constants.IMO_SEARCH_COMPONENT_CLASS))
                    iconName = className + "_" + smo.getSlot("sub_type");
                else {
                    iconName = getIconNameFromProperty(className, smo);
                    if (iconName == null)
                        iconName = className;
                }
            }
        }
        return iconName;
    }

    private String getIconSlotVal(SMOComponent smo) {
        return smo.getSlot(com.zaldetra.sms.console.components.services.Constants.SMO_COMPONENT_ICON_SLOT);
    }

    private String getIconClass(SMOComponent smo) {
        return smo.getSlot(com.zaldetra.sms.console.components.services.Constants.CLASS_SLOT_NAME);
    }

    public ImageIcon getIconAt16x16(SMOComponent smo) {
        ImageIcon icon = null;
            
        icon = findAssetImage(smo, true);
        
        icon = check16Size(icon);
        
        return icon;
    }

    /**
     * An icon already 16x16 is returned as is. Any other size, e.g. 32x32, is resized through
     * CacheUtils.
     */
    private ImageIcon check16Size(ImageIcon icon) {
        ImageIcon result = icon;

        if (icon.getIconWidth() != 16 || icon.getIconHeight() != 16)
            result = CacheUtils.resizeIconTo16x16(icon);

        return result;
    }
    
    private ImageIcon findAssetImage(SMOComponent smo) {
        return findAssetImage(smo, false);
    }

    /**
     * Lookup chain: the resolved icon name, then the class name (skipped when equal to the name
     * already tried), then the generic image, then the default image. size16 picks the 16x16 map
     * and the "_16" suffix, otherwise the 32x32 ones.
     */
    private ImageIcon findAssetImage(SMOComponent smo, boolean size16) {
        Map cache = _cache;
        String suffix = _icon_32x32_Suffix;

        ImageIcon icon = null;
        String iname = getIconName(smo);
        
        if (size16) {
            cache = _16x16Cache;
            suffix = _icon_16x16_Suffix;
        }
        else
            suffix = _icon_32x32_Suffix;

        // The first name is kept so a fallback result can be cached under it.
        String mapName = iname; 
        // "Unknown" is also the name of a class without a property entry: its own icon comes first.
        if (DEFAULT_ICON.equals(iname) && getIconClass(smo) != null) {
            icon = findAssetImage(getIconClass(smo), suffix, cache);
            if (icon == null) {
                // Stored under the class name as well, so the missing class icon is asked for only once.
                icon = findAssetImage(iname, suffix, cache);
                if (icon != null)
                    cache.put(getIconClass(smo), icon);
            }
        }
        if (icon == null && iname != null) {
            icon = findAssetImage(iname, suffix, cache);
        }
        
        /*
         * Try using the class name image.  If that fails
         * obtain a Generic image.
         */
        if (icon == null) {
            iname = getIconClass(smo);
            if (iname != null && !iname.equals(mapName)) {
                icon = findAssetImage(iname, suffix, cache);
            }
        
            /*
             * Either couldn't find default image, hence, look for
             * generic image.  If not found then use the "blank" image.
             */
            if (icon == null) {
                icon = findGenericImage(suffix, cache, mapName);
            }
        }
        
        return icon;
    }

    private ImageIcon findAssetImage(String assetIcon) {
        return findAssetImage(assetIcon, _icon_32x32_Suffix);
    }

    private ImageIcon findAssetImage(String assetIcon, String suffix) {
        return findAssetImage(assetIcon, _icon_32x32_Suffix, _cache);
    }

    /**
     * The name is first tried as a URL. If that throws, it is read from the icon directory as name
     * plus suffix, e.g. "Router" with "_32.png" loads "Router_32.png".
     */
    private synchronized ImageIcon findAssetImage(String assetIcon, String suffix, Map cache) {
        ImageIcon icon = null;
        
        // try to find in the cache first
        if (cache.containsKey(assetIcon)) {
            icon = (ImageIcon)cache.get(assetIcon);
        }
        else {
            try {
                URL url = new URL(assetIcon);
                icon = new ImageIcon(url);
                icon.setDescription(assetIcon);
            } catch (Exception e) {
            // Look for supported file format
                icon = getImage(assetIcon + suffix);
            }
            if (icon != null) {
                // put into cache for future use
                if (icon.getIconWidth() != -1 && icon.getIconHeight() != -1)
                    cache.put(assetIcon, icon);
                else
                    icon = null;
            }
        }
        
        return icon;
    }

    /**
     * Tries the generic image from the icon directory, then the default image from the resource
     * coordinator, resized when filling the 16x16 map.
     */
    private ImageIcon findGenericImage(String suffix, Map cache, String mapName) {
        ImageIcon icon = null;

        if (cache.containsKey(ASSET_GENERIC_IMAGE_FILE)) {
            icon = (ImageIcon)cache.get(ASSET_GENERIC_IMAGE_FILE);
        }
        else {
            icon = getImage(ASSET_GENERIC_IMAGE_FILE + suffix);
            if (icon != null) {
                cache.put(ASSET_GENERIC_IMAGE_FILE, icon);
            }
            else {
                    if (cache.containsKey(ASSET_DEFAULT_IMAGE_FILE)) {
                        icon = (ImageIcon)cache.get(ASSET_DEFAULT_IMAGE_FILE);
                    }
                    else {
                        icon = _resCoord.getImageResource(ASSET_DEFAULT_IMAGE_FILE);
                        if (cache == _16x16Cache)     // if standard image must be resized
                            icon = check16Size(icon); // to filled with 16 x 16 size
                            
                        cache.put(ASSET_DEFAULT_IMAGE_FILE, icon);
                    }
            }
        }

        // Avoid searching for generic too often
        cache.put(mapName, icon);
        
        return icon;
    }

    /**
     * Returns null after logging on any listed failure. Missing files and MCCS errors log at level
     * 2, the others at level 3.
     */
    private ImageIcon getImage(String fileName) {
        ImageIcon icon = null;
        IXSUtil util = IXSUtil.getInstance();

        try {
            icon = util.getImage(getIconPath(), fileName);
        }
        catch (IllegalArgumentException iae) {
            SingletonFactory.getDebugInstance().debugItException (
                "IconCache.getImages", iae, 3);
        }
        catch (DirectoryNotFoundException dfnf) {
            SingletonFactory.getDebugInstance().debugItException (
                "IconCache.getImages", dfnf, 3);
        }
        catch (java.io.FileNotFoundException e) {
            SingletonFactory.getDebugInstance().debugItException (
                "IconCache.getImages", e, 2);
        }
        catch (InvalidCksumException sse) {
            SingletonFactory.getDebugInstance().debugItException (
                "IconCache.getImages", sse, 3);
        }
        catch (MccsException me) {
            SingletonFactory.getDebugInstance().debugItException (
                "IconCache.getImages", me, 2);
        }
        
        return icon;
    }
    
    private String getIconPath() {
        return "Image/Icon";
    }
    
    /** 
     * Loads the icon properties and the icon suffixes, once.
     */
    private synchronized void initProperties() {
        // Runs only while the properties are null. Suffixes come from the extension entries, e.g.
        // with no "pnet.ci.icon.extension.32" entry the 32 suffix is "_32.png". If loading throws,
        // the suffixes keep their earlier values.
        if (_iconProps == null) {
            try {
            _iconProps = IXSUtil.getInstance().getPropertyList(getIconPath(),
                                            CI_PROPERTIES_FILE);
            _icon_32x32_Suffix = X32_SUFFIX + getExtensionName(32);
            _icon_16x16_Suffix = X16_SUFFIX + getExtensionName(16);
            }
            catch (Exception e) {
                SingletonFactory.getDebugInstance().debugItException (
                    "IconCache.getProperties", e, 2);
            }
            if (_iconProps == null) {
                // set to empty to avoid re-load
                _iconProps = new Properties();
            }
        }
    }
    
    /**
     * Get the value of a property from the icon properties
     * 
     * @param type The property to retrieve
     * @return The value of the property or null if it does not exist
     */
    public synchronized String getIconPropertyValue(String type)
    {
        // For type "Router" this reads "pnet.ci.icon.Router".
        return _iconProps.getProperty(ICON_PREFIX + type);
    }

    /**
     * Two-level mapping. When "pnet.ci.icon.attribute.<class>" names an attribute, the component's
     * value for it selects "pnet.ci.icon.<class>.<value>". That value is first turned into its
     * enum number when the slot is enumerated. Without an attribute the first-level entry is used.
     * Never returns null, since getIconFilename falls back to "Unknown".
     */
    public String getIconNameFromProperty(String prop, SMOComponent smo) {
        // properties may have been re-set to null by an IXS reconnect
        initProperties();
        
        // get the icon name from the properties
        // it may be null
        String iconPropertyValue = getIconPropertyValue(prop);
        
        HashMap<String,String> slotMap = null;
        // get the attribute to see if it is do a second level mapping based on that attribute
        // if there is an attribute to look at, build the slotMap if possible
        String attribute = getAttributeName(prop);
        if (attribute != null && attribute.trim().length() > 0)
        {
            String val = smo.getSlotValueByName(attribute);
            val = getAttributeEnumNumericValue(attribute, val,
                           smo.getSlotValueByName(com.zaldetra.sms.console.components.services.Constants.SMO_COMPONENT_CLASS_SLOT),
                           smo.getCellId());
            // A missing value is read from the SMOCache copy of the component. If that copy is
            // absent, only the first-level or default name is used.
            if (val == null) {
                // if no such value lets get a genuine instance from cache
                SMOComponent smoc = SMOCache.getInstance().getDeepSMOComponent(
                        smo.getCellName(), smo.getId());
            
                if (smoc == null)
                    // use default icon value if no attribute value
                    return getIconFilename(prop, slotMap).trim();
            
                // this is the slot used to determine the second level mapping (e.g. severity, status etc)
                val = smoc.getSlotValueByName(attribute);
                // store the value of the attribute on this component
                smo.setSlotValueByName(attribute, val);
            }
            
            slotMap = new HashMap<String, String>();
            slotMap.put(attribute, val);
        }
        // otherwise it has already found a first level mapping in the properties for this
        // class, so try to get that and use it
        else if (null != iconPropertyValue)
        {
            // No attribute is configured here, so the second-level lookup in getIconFilename does
            // not apply. The result is the first-level entry, or "Unknown" when it is empty.
            slotMap = new HashMap<String, String>();
            slotMap.put(com.zaldetra.sms.console.components.services.Constants.SMO_COMPONENT_CLASS_SLOT, iconPropertyValue);
        }
        
        // get the filename for the icon
        String icifilename = getIconFilename(prop, slotMap);
        
        icifilename = icifilename.trim();
        
        return icifilename;
    }

    /**
     * Obtains the enum value of a specified attribute. 
     * If the attribute doesn't belong to an enum type,
     * the same attribute value will be returned.
     * 
     * @param strAttribute - The name of the desired attribute.
     * @param strAttributeVal - The value of the specified attribute.
     * @param strClassName - The name of the class where the attribute is defined.
     * @param cellID - The cell id.
     * @return string value representing the enum value of the 
     *         specified attribute.
     */
    private String getAttributeEnumNumericValue(String strAttribute, 
                                                String strAttributeVal,
                                                String strClassName,
                                                CellIdentifier cellID) {
        
            // A blank attribute, value or class, or a null cell, returns the value unchanged. So
            // do a missing model, class, slot or enum, a literal the enum does not know, and an
            // unregistered cell. A literal whose enum number is 20 comes back as "20".
            if(strAttribute == null || strAttribute.trim().length() <= 0 ||
               strAttributeVal == null || strAttributeVal.trim().length() <= 0 ||
               strClassName == null || strClassName.trim().length() <= 0 ||
               cellID == null) 
                    return strAttributeVal;
        
        try {            
            McModel dataModel = McKbCache.getInstance().getDataModel(cellID);
            if(dataModel == null)
                return strAttributeVal;
            
            McClass dataClass = dataModel.getClassByName(strClassName);
            if(dataClass == null)
                return strAttributeVal;
                
            McSlot slot = dataClass.getSlotByName(strAttribute);
            if(slot == null)
                return strAttributeVal;
                
            EnumerationType enumType = slot.getEnumType();
            if(enumType == null)
                return strAttributeVal;

            Integer nNumbericValue = enumType.getEnumNumericValue(strAttributeVal);
            if(nNumbericValue == null)
                return strAttributeVal;
                
            return nNumbericValue.toString();            
        }
        catch(CellNotRegisteredException e) {
            e.printStackTrace();
        }
        
        return strAttributeVal;
    }
    
    /**
     * Retrieve the icon name for a given ci type and set of attribute(slot)-value pairs
     * 
     * @param type The ci type
     * @return The filename of the icon or the default icon if it cannot find one
     */
    public synchronized String getIconFilename(String type, Map<String,String> attributes) {
        // Type "Router" with attribute value "OPEN" reads "pnet.ci.icon.Router.OPEN". It then
        // falls back to "pnet.ci.icon.Router", then to "Unknown" when that is missing or empty.
        String strMethod = "IconCache::getIconFilename";
        String filename = null;  
            // lookup based on the attribute and instance value
            if (null != attributes)
            {
                String attributeName =  getAttributeName(type);
                if (null != attributeName && !attributeName.equals("")) {
                    String attributeValue = attributes.get(attributeName);
                    if(null != attributeValue && attributeValue != "")
                        filename = _iconProps.getProperty(ICON_PREFIX + type + DOT + attributeValue);                
                }
            }   
        
        // otherwise use the first level mapping from the properties
        if (null == filename)
            filename = _iconProps.getProperty(ICON_PREFIX + type);
        
        // still not filename? just use the default
        if (null == filename || filename.equals(""))
           filename = DEFAULT_ICON;
        
        return filename;
    }
    
    /**
     * Retrieve the name of the attribute that sets the second level of icon mapping
     * 
     * @param type The ci type
     * @return The name of the attribute or null if no icon map is set
     */
    public synchronized String getAttributeName(String type) {
        // return the name of the attribute that sets the second level of icon mapping
        return _iconProps.getProperty(ATTRIBUTE_PREFIX + type);
    }

    /**
     * Retrieve the extension for icons based on size (comes from the icon properties)
     * 
     * @param size the icon size
     * @return the extension, ".png" if none is set
     */
    public synchronized String getExtensionName(int size) {
        // Reads e.g. "pnet.ci.icon.extension.16" and yields ".png" when it is absent.
        return _iconProps.getProperty(EXTENSION_PREFIX + size, EXT);
    }


    /**
     * Nulling the properties makes initProperties load them again from IXS.
     */
    public synchronized void ixsReconnect() {
        _iconProps = null;
        initIconCache();
    }
}
