package com.zaldetra.sms.util.message;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

/**
 * This subclass of MessageCatalog uses property resource bundles to look up
 * message strings.
 * <p>
 * The list of resource bundles can be specified by callers directly. The input
 * can be entered in one of the following formats:
 * <ul>
 * <li>read parameter to the PropertiesMessageCatalog constructor can be the
 * name of a directory; this method will load any property files found in that
 * directory (not its children)
 * <li>read parameter to the PropertiesMessageCatalog constructor can be a File
 * object for a text file which contains file names as lines
 * </ul>
 *
 */

public class PropertiesMessageCatalog extends MessageCatalog {
  List<String> _bundleList = null;

  File _baseDir = null;

  private Map _resourcesMap = new HashMap();

  private PropertiesMessageCatalog() {
  }

  /**
   * Constructor - builds the list of resource bundles either from the
   * properties files in a directory or from a text file listing bundle names.
   * 
   * @param loadFile
   *          Directory containing properties files, or a text file whose lines
   *          name the bundles; bundles are resolved relative to the directory
   *          or to the parent directory of the text file.
   */
  public PropertiesMessageCatalog(File loadFile) throws NullPointerException {
    // A null file is rejected with a NullPointerException
    if (loadFile == null) {
      throw new NullPointerException();
    }
    // A path that is neither a directory nor a file leaves the bundle list null, so every lookup
    // returns null.
    if (loadFile.isDirectory()) {
      _bundleList = getBundleListFromDirectory(loadFile);
      _baseDir = loadFile;
    } else if (loadFile.isFile()) {
      try {
        _bundleList = getBundleListFromFile(loadFile);
      } catch (IOException e) {
        e.printStackTrace();
        // A list file that cannot be read gives an empty list, with the same null results.
        _bundleList = new ArrayList<String>();
      }
      _baseDir = loadFile.getParentFile();
    }
  }

  /**
   * No base directory is set here, so bundle names resolve against the working directory.
   */
  public PropertiesMessageCatalog(List bundleList) {
    _bundleList = bundleList;
  }

  /**
   * This method returns a property value associated with the key string
   * referenced.
   * 
   * @param key
   *          The Key string identifying the property entry to locate.
   * @param locale
   *          The facility level locale object used to identify resource.
   * @return The value of the specified key or null if no resource bundle is
   *         available.
   * @exception NullPointerException
   *              Key is null
   * @exception MissingResourceException
   *              Key not found in any of the property files.
   */
  @Override
  public String getStringFromCatalog(String key, Locale locale) throws NullPointerException,
      MissingResourceException {

    // Returns null when no bundle loads; a key absent from every chained bundle makes getString
    // throw MissingResourceException.
    final ResourceBundle resources = getResourceBundle(locale);
    if (resources == null) {
      return null;
    }
    return resources.getString(key);
  }

  /**
   * Caches bundles by suffix ("", "_fr", "_fr_CA") and falls back from country to language to
   * base; a null result is cached as null, so it is loaded again on the next call.
   */
  public ResourceBundle getResourceBundle(Locale locale) {
    String language = locale.getLanguage();
    String country = locale.getCountry();

    String localeCode = null;
    ResourceBundle resources = null;

    // The root locale has an empty language and uses only the base bundles.
    if (language == null || language.equals("")) {
      localeCode = "";
      resources = (ResourceBundle) _resourcesMap.get(localeCode);
      if (resources == null) {
        resources = getResources(localeCode);
        _resourcesMap.put(localeCode, resources);
      }
    } else {
      if (country == null || country.equals("")) {
        localeCode = "_" + language;
        resources = (ResourceBundle) _resourcesMap.get(localeCode);
        if (resources == null) {
          resources = getResources(localeCode);
          if (resources == null) {
            resources = getResources("");
          }
          _resourcesMap.put(localeCode, resources);
        }
      } else {
        localeCode = "_" + language + "_" + country;
        resources = (ResourceBundle) _resourcesMap.get(localeCode);
        if (resources == null) {
          resources = getResources(localeCode);
          if (resources == null) {
            // The language bundle is reused from the cache if present, and is cached under its own
            // code when loaded here.
            resources = (ResourceBundle) _resourcesMap.get("_" + language);
            if (resources == null) {
              resources = getResources("_" + language);
              if (resources == null) {
                resources = getResources("");
              }
              _resourcesMap.put("_" + language, resources);
            }
          }
          // E.g. for fr_CA with no _fr_CA files, the _fr bundle is cached under both "_fr" and
          // "_fr_CA".
          _resourcesMap.put(localeCode, resources);
        }
      }
    }
    return resources;
  }

  /**
   * Chains bundles in list order; earlier bundles win, since ResourceBundle checks the child
   * before its parents.
   */
  private ResourceBundle getResources(String localeCode) {
    ResourceBundle resources;

    // if no list of bundles is provided, then return null
    if ((_bundleList == null) || _bundleList.isEmpty()) {
      return null;
    }

    // if the base directory was not set to anything, then default to the
    // current directory of execution for file I/O
    String baseDirPath = null;
    if (_baseDir == null) {
      baseDirPath = "";
    } else {
      baseDirPath = _baseDir.getAbsolutePath() + File.separator;
    }

    // open the files for reading, and construct chained resource bundles
    MultiResourceBundle progResourceBundle = null;
    MultiResourceBundle previousBundle = null;
    File resourceFile;
    MultiResourceBundle currResourceBundle;
    for (String bundleName : _bundleList) {
      String fileName = null;
      if (bundleName.endsWith(".properties")) {
        if (localeCode.isEmpty()) {
          // The base lookup skips names that end in a two-letter language suffix, with or without
          // a two-letter country suffix.
          if (bundleName.matches(".*_..(_..)?\\.properties")) {
            continue;
          }
          fileName = baseDirPath + bundleName;
        } else {
          // A locale code loads only exact suffix matches, e.g. "_fr" takes msgs_fr.properties but
          // not msgs_fr_CA.properties.
          if (bundleName.endsWith(localeCode + ".properties")) {
            fileName = baseDirPath + bundleName;
          } else {
            continue;
          }
        }
      } else {
        // Short names get the suffix added, e.g. "msgs" with "_fr" gives msgs_fr.properties.
        fileName = baseDirPath + bundleName + localeCode + ".properties";
      }
      resourceFile = new File(fileName);
      FileInputStream resourceStream = null;
      try {
        resourceStream = new FileInputStream(resourceFile);
        currResourceBundle = new MultiResourceBundle(resourceStream);
      } catch (FileNotFoundException e) {
        // do not load the bundle, it does not exist;
        // it is valid to attempt to do this because some locales do not
        // have localized messages to associate with them
        continue;
      } catch (IOException e) {
        // do not load the bundle, it could not be read;
        // it is valid to attempt to do this because some locales do not
        // have localized messages to associate with them
        continue;
      } finally {
        if (resourceStream != null) {
          try {
            resourceStream.close();
          } catch (IOException e) {
            // the bundle contents were already read, or the read failed above
          }
        }
      }

      // Add the current resource bundle in the chain
      if (progResourceBundle == null) {
        progResourceBundle = currResourceBundle;
      } else {
        // Each loaded bundle becomes the parent of the one before it, giving the chain first,
        // second, third.
        previousBundle.setParent(currResourceBundle);
      }
      previousBundle = currResourceBundle;
    }

    resources = progResourceBundle;
    return resources;
  }

  /**
   * This method will go through file listed in the specified file and add the
   * file names to an internal file name list. The file names can have one of
   * the following formats:
   * <ul>
   * <li>short names (without the .properties) suffix
   * <li>full names (with the .properties suffix
   * <li>the input file can also include comments, which are lines with a '#' at
   * the start of the line; this line will be ignored
   * </ul>
   * 
   * @param loadFile
   *          File with list of names
   */
  private static List<String> getBundleListFromFile(File loadFile) throws IOException {
    ArrayList<String> bundleList = new ArrayList<String>();

    // The list file is read as UTF-8 with one name per line; '#' marks a comment only as the first
    // character of a line.
    InputStreamReader inputReader = new InputStreamReader(new FileInputStream(loadFile), "UTF-8");
    try {

    // read through the file, adding the names to the bundle list
    StringBuffer bundleNameBuffer = null;
    int readInput;
    while ((readInput = inputReader.read()) != -1) {
      // see if the current line is a comment line, ignore if so
      if ((char) readInput == '#') {
        while (readInput != -1 && (char) readInput != '\n') {
          readInput = inputReader.read();
        }
      }
      // otherwise, parse a new string and add it to the bundle list
      else {
        bundleNameBuffer = new StringBuffer();
        while (readInput != -1 && (char) readInput != '\n') {
          bundleNameBuffer.append((char) readInput);
          readInput = inputReader.read();
        }
        // Trimming also drops a trailing '\r' from CRLF lines; blank lines are skipped.
        String bundleName = bundleNameBuffer.toString().trim();
        if (!bundleName.equals("")) {
          bundleList.add(bundleName);
        }
      }
    }
    } finally {
      inputReader.close();
    }
    return bundleList;
  }

  /**
   * This method will go through all properties files in the specified
   * directory, and add them to an internal file name list. The file names will
   * be the names of the properties files, relative to the directory specified.
   * 
   * @param loadDir
   *          Root directory whose children are to be added
   */
  private static List<String> getBundleListFromDirectory(File loadDir) {
    ArrayList<String> bundleList = new ArrayList<String>();

    // listFiles gives no fixed order, so precedence among directory bundles is not fixed;
    // subdirectories are not scanned.
    File[] propFiles = loadDir.listFiles(new PropertiesFileFilter());
    for (int indx = 0; indx < propFiles.length; indx++) {
      bundleList.add(propFiles[indx].getName());
    }

    return bundleList;
  }

  /**
   * ResourceBundle.setParent is protected, and this public override lets the outer class chain
   * bundles.
   */
  private class MultiResourceBundle extends PropertyResourceBundle {
    public MultiResourceBundle(InputStream is) throws IOException {
      super(is);
    }

    /**
     * The resource bundles can only be chained by one level at a time. This
     * class provides a way for the calling class to set this item.
     */
    @Override
    public void setParent(ResourceBundle b) {
      super.setParent(b);
    }
  }

  private static class PropertiesFileFilter implements FileFilter {

    /**
     * This method determines if the filter accepts the file, which is a
     * properties file found in the specified directory.
     */
    @Override
    public boolean accept(File pathname) {
      if (pathname.getName().endsWith(".properties")) {
        // Only regular files ending in .properties are accepted.
        if (pathname.isFile() && pathname.exists()) {
          return true;
        }
      }
      return false;
    }
  }
}
