package com.zaldetra.sms.console.components.administration.centraladmin.console.cache;

import com.zaldetra.sms.console.beans.common.cache.CacheUtils;
import com.zaldetra.sms.console.beans.common.Constants;
import com.zaldetra.sms.console.components.administration.centraladmin.console.IMOComponent;
import com.zaldetra.sms.console.components.administration.centraladmin.console.SingletonFactory;
import com.zaldetra.sms.console.components.mccscmpnt.IXSUtil;
import com.zaldetra.sms.console.framework.support.ResourceCoordinator;
import com.zaldetra.sms.ixscomm.util.exception.DirectoryNotFoundException;
import com.zaldetra.sms.ixscomm.util.exception.InvalidCksumException;
import com.zaldetra.sms.ixscomm.util.exception.MccsException;

import java.io.FileNotFoundException;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.swing.ImageIcon;

/**
 * Caches Swing icons by icon name in two maps, one for 32x32 lookups and one for 16x16 lookups. On
 * a reconnect, both maps and the loaded properties are dropped so they load again.
 */
public class IconCache implements IXSUtil.IXSReconLstnr {

  private static final String CI_PROPERTIES_FILE = "component_icon.properties";

  private static final String ASSET_GENERIC_IMAGE_FILE = "BMC_GenericUnknown";

  private static final String ASSET_DEFAULT_IMAGE_FILE = "asset_default.gif";

  private static final String EXT = ".png";

  private static final String X16_SUFFIX = "_16";

  private static final String X32_SUFFIX = "_32";

  /**
   * Holds the default until initProperties runs. It then becomes "_32" plus the extension
   * configured for size 32, for example "_32.png".
   */
  private static String _icon_32x32_Suffix = X32_SUFFIX + EXT;

  private static String _icon_16x16_Suffix = X16_SUFFIX + EXT;

  private static final ResourceCoordinator _resCoord =
      SingletonFactory.getResourceInstance();

  private static volatile IconCache _singleton = null;

  private Map _cache;

  private Map _16x16Cache;

  private static Properties _iconProps = null;

  /**
   * Prefix for icon property.
   */
  public static final String ICON_PREFIX = "pnet.ci.icon.";

  /**
   * Prefix for attribute property.
   */
  public static final String ATTRIBUTE_PREFIX = "pnet.ci.icon.attribute.";

  /**
   * Prefix for extension property.
   */
  public static final String EXTENSION_PREFIX = "pnet.ci.icon.extension.";

  /**
   * Default extension for icons.
   */
  public static final String POSTFIX = ".png";

  public static final String UNDERSCORE = "_";

  public static final String DOT = ".";

  /**
   * Default icon image when icon doesn't exist.
   */
  public static final String DEFAULT_ICON = "Unknown";

  /**
   * Get the single instance of IconCache.
   * 
   * @return IconCache
   */
  public static IconCache getInstance() {
    // Double-checked lock: the reconnect listener is registered only once, when the single
    // instance is created.
    if (_singleton == null) {
      synchronized (IconCache.class) {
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

  /**
   * Removes all entries for all cached assets and loads the icon properties.
   */
  private void initIconCache() {
    _cache = Collections.synchronizedMap(new HashMap());
    _16x16Cache = Collections.synchronizedMap(new HashMap());
    initProperties();
  }

  /**
   * Public method to get an icon for a known icon name. The returned image will
   * be of 32x32 size. Returns a NULL value if the asset is not found.
   * 
   * @param icon -
   *          icon filename
   * @return ImageIcon - the retrived icon
   */
  public ImageIcon getIcon(String icon) {
    initProperties();
    return findAssetImage(icon);
  }

  /**
   * Public method to get the icon for a smo.
   * @param smo - SMO Component
   * @return ImageIcon - the retrieved icon
   */
  public ImageIcon getIcon(IMOComponent smo) {
    return findAssetImage(smo);
  }

  /**
   * Public method to get the icon name from smo.
   * 
   * @param smo -
   *          SMO Component
   * @return String icon name
   */
  public String getIconName(IMOComponent smo) {
    // Naming order: the icon slot first, then "<class>_<sub_type>" for the search component class,
    // then the icon name from the property file, then the class name. Returns null when both the
    // icon slot and the class slot are null or blank.
    String iconName = getIconSlotVal(smo);

    if (iconName == null) {
      String className = getIconClass(smo);

      if (className != null) {
        if ((className != null)
            && (className.equals(Constants.IMO_SEARCH_COMPONENT_CLASS))) {
          // add the sub_type into the key, if it's IMO search component
          iconName =
              className
                  + UNDERSCORE + smo.getSlot("sub_type");
        } else {
          // try get icon name from property file
          iconName = getIconNameFromProperty(className, smo);

          if (iconName == null) {
            iconName = className;
          }
        }
      }
    }
    return iconName;
  }

  private String getIconSlotVal(IMOComponent smo) {
    String iconName = smo.getSlot(Constants.SMO_COMPONENT_ICON_SLOT);
    // A blank icon slot counts as unset, so the class-based lookup runs instead.
    if (iconName != null && iconName.trim().length() == 0) {
      iconName = null;
    }

    return iconName;
  }

  private String getIconClass(IMOComponent smo) {
    String iconName = null;
    String className = smo.getSlot(Constants.CLASS_SLOT_NAME);
    if (className != null && className.trim().length() > 0) {
      iconName = className;
    }

    return iconName;
  }

  /**
   * Public method to get an icon for a smo of size 16x16. Falls back to the
   * generic image when no specific icon is found.
   * 
   * @param smo -
   *          SMO Component
   * @return ImageIcon - the retrieved icon
   */
  public ImageIcon getIconAt16x16(IMOComponent smo) {
    ImageIcon icon = null;
    icon = findAssetImage(smo, true);
    icon = check16Size(icon);

    return icon;
  }

  private ImageIcon check16Size(ImageIcon icon) {
    ImageIcon result = icon;

    // Resizes only when either side differs from 16. The resized copy is not stored, so each such
    // call resizes again.
    if (icon.getIconWidth() != 16 || icon.getIconHeight() != 16) {
      result = CacheUtils.resizeIconTo16x16(icon);
    }

    return result;
  }

  /**
   * Retrieves the 32x32 image for the given smo, falling back to the generic
   * image when no specific icon is found.
   * 
   * @param smo - The smo component
   * @return ImageIcon The retrieved asset image
   */
  private ImageIcon findAssetImage(IMOComponent smo) {
    return findAssetImage(smo, false);
  }

  /**
   * Lookup order: the icon name, then the raw class name if it differs, then the generic image.
   */
  private ImageIcon findAssetImage(IMOComponent smo, boolean size16) {
    Map cache = _cache;
    String suffix = _icon_32x32_Suffix;
    ImageIcon icon = null;

    String iname = getIconName(smo);

    if (size16) {
      cache = _16x16Cache;
      suffix = _icon_16x16_Suffix;
    } else {
      suffix = _icon_32x32_Suffix;
    }

    String mapName = iname;

    // "Unknown" is also the name of a class without a property entry: its own icon comes first.
    if (DEFAULT_ICON.equals(iname) && getIconClass(smo) != null) {
      icon = findAssetImage(getIconClass(smo), suffix, cache);
      if (icon == null) {
        // Stored under the class name as well, so the missing class icon is asked for only once.
        icon = findAssetImage(iname, suffix, cache);
        if (icon != null) {
          cache.put(getIconClass(smo), icon);
        }
      }
    }
    if (icon == null && iname != null) {
      icon = findAssetImage(iname, suffix, cache);
    }

    if (icon == null) {
      // try get icon from class name
      iname = getIconClass(smo);

      if (iname != null
          && !iname.equals(mapName)) {
        icon = findAssetImage(iname, suffix, cache);
      }

      if (icon == null) {
        // The fallback is also stored under the original icon name, so the next call for that name
        // hits the cache directly.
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
   * Synchronized on the instance, so the check, load and put for a key never interleave across
   * callers of either map.
   */
  private synchronized ImageIcon findAssetImage(String assetIcon,
      String suffix, Map cache) {
    ImageIcon icon = null;
    if (cache.containsKey(assetIcon)) {
      icon = (ImageIcon) cache.get(assetIcon);
    } else {

      try {
        // A name that parses as a URL is loaded from it. Any other name fails the parse and is
        // read from the icon path with the size suffix: "Foo" plus "_32.png" gives "Foo_32.png".
        URL url = new URL(assetIcon);
        icon = new ImageIcon(url);
        icon.setDescription(assetIcon);
      } catch (Exception e) {
        icon = getImage(assetIcon + suffix);
      }

      // ImageIcon reports -1 for width or height when loading failed. Such icons are neither
      // returned nor cached, so callers fall back and a later call tries again.
      if (icon != null
          && (icon.getIconWidth() != -1 && icon.getIconHeight() != -1)) {
        cache.put(assetIcon, icon);
      } else {
        icon = null;
      }
    }

    return icon;
  }

  private ImageIcon findGenericImage(String suffix, Map cache, String mapName) {
    ImageIcon icon = null;

    // Could not find a known icon, so provide the generic image.
    if (cache.containsKey(ASSET_GENERIC_IMAGE_FILE)) {
      icon = (ImageIcon) cache.get(ASSET_GENERIC_IMAGE_FILE);
    } else {
      // Fallback chain: "BMC_GenericUnknown" plus the suffix, then the default gif from the
      // resource coordinator. The gif is shrunk to 16x16 when it goes into the 16x16 map.
      icon = getImage(ASSET_GENERIC_IMAGE_FILE + suffix);

      if (icon != null) {
        cache.put(ASSET_GENERIC_IMAGE_FILE, icon);
      } else {
        // Use the default image if no generic image

        if (cache.containsKey(ASSET_DEFAULT_IMAGE_FILE)) {
          icon = (ImageIcon) cache.get(ASSET_DEFAULT_IMAGE_FILE);
        } else {
          icon = _resCoord.getImageResource(ASSET_DEFAULT_IMAGE_FILE);
          if (cache == _16x16Cache) {
            icon = check16Size(icon);
          }
          cache.put(ASSET_DEFAULT_IMAGE_FILE, icon);
        }
      }
    }

    cache.put(mapName, icon);
    return icon;
  }

  /**
   * Load failures are logged and yield null, which sends callers down their fallback chain.
   */
  private ImageIcon getImage(String fileName) {
    ImageIcon icon = null;
    IXSUtil util = IXSUtil.getInstance();
    try {

      icon = util.getImage(getIconPath(), fileName);
    } catch (java.lang.IllegalArgumentException e) {
      SingletonFactory.getDebugInstance().debugItException(
          "IconCache.getImages", e, 3);
    } catch (DirectoryNotFoundException e) {
      SingletonFactory.getDebugInstance().debugItException(
          "IconCache.getImages", e, 3);
    } catch (FileNotFoundException e) {
      SingletonFactory.getDebugInstance().debugItException(
          "IconCache.getImages", e, 2);
    } catch (InvalidCksumException e) {
      SingletonFactory.getDebugInstance().debugItException(
          "IconCache.getImages", e, 3);
    } catch (MccsException e) {
      SingletonFactory.getDebugInstance().debugItException(
          "IconCache.getImages", e, 2);
    }

    return icon;
  }

  private String getIconPath() {
    return "Image/Icon";
  }

  /**
   * Initialize icon properties with file
   */
  private synchronized void initProperties() {
    // Loads only once. A failed read leaves an empty Properties, so no retry happens until
    // ixsReconnect clears it. The suffixes change only when the list loads; otherwise they keep
    // their prior values.
    if (_iconProps == null) {
      try {
        _iconProps =
            IXSUtil.getInstance().getPropertyList(getIconPath(),
                CI_PROPERTIES_FILE);

        _icon_32x32_Suffix = X32_SUFFIX + getExtensionName(32);
        _icon_16x16_Suffix = X16_SUFFIX + getExtensionName(16);

      } catch (Exception e) {
        SingletonFactory.getDebugInstance().debugItException(
            "IconCache.getProperties", e, 2);
      }

      if (_iconProps == null) {
        _iconProps = new Properties();
      }
    }
  }

  /**
   * Get icon file name from given properties and key
   * 
   * @param prop - property name
   * @param smo - SMO Component object
   * @return String icon file name
   */
  public String getIconNameFromProperty(String prop, IMOComponent smo) {
    initProperties();

    // The property "pnet.ci.icon.attribute.<class>" names a slot whose value selects an icon
    // variant.
    String att = getAttributeName(prop);
    HashMap slotMap = null;

    if (att != null) {
      // find attribute value with given attribute name
      String val = null;

      // When the slot has no local value, it is read from the deep component and written back to
      // smo, so later lookups skip the fetch.
      if (!smo.hasSlotValue(att)) {
        IMOComponent smoc =
            IMOCache.getInstance().getDeepSMOComponent(smo.getCellName(),
                smo.getId());

        val = smoc.getSlotValueByName(att);

        // update attribute value to smo object
        smo.setSlotValueByName(att, val);
      } else {
        val = smo.getSlot(att);
      }

      slotMap = new HashMap();
      slotMap.put(att, val);
    }

    // get icon file name with given smo class and attribute values
    return (getIconFilename(prop, slotMap)).trim();
  }

  /**
   * Method to get icon file name for given icon key and slots map
   * 
   * @param type - icon key
   * @param attributes - slots map
   * @return String icon file name
   */
  public synchronized String getIconFilename(String type, Map<String, String> attributes) {

    String filename = null;

    // Lookup order: "pnet.ci.icon.<type>.<value>", then "pnet.ci.icon.<type>", then "Unknown". For
    // example, type "Host" with attribute value "linux" first tries "pnet.ci.icon.Host.linux".
    if (attributes != null) {
      String attributeName = getAttributeName(type);

      if (attributeName != null && !attributeName.equals("")) {
        String attributeValue = attributes.get(attributeName);

        if (attributeValue != null && attributeValue != "") {
          filename =
              _iconProps.getProperty(ICON_PREFIX + type + DOT + attributeValue);
        }
      }
    }

    if (filename == null) {
      filename = _iconProps.getProperty(ICON_PREFIX + type);
    }

    if (filename == null || filename.equals("")) {
      filename = DEFAULT_ICON;
    }

    return filename;
  }

  /**
   * Get icon attribute name in given icon type
   * 
   * @param type - icon key name
   * @return String - icon attribute name
   */
  public synchronized String getAttributeName(String type) {
    return _iconProps.getProperty(ATTRIBUTE_PREFIX + type);
  }

  /**
   * Get icon extension
   * 
   * @return String icon extension
   */
  public synchronized String getExtensionName(int size) {
    String prop = _iconProps.getProperty(EXTENSION_PREFIX + size);

    // A missing per-size extension falls back to ".png".
    return (prop != null) ? prop : POSTFIX;
  }

  @Override
  public synchronized void ixsReconnect() {
    // Clearing the properties first makes initIconCache reload them. The new maps replace the old
    // ones, which drops every cached icon.
    _iconProps = null;
    initIconCache();
  }
}
