/*
 * Finds property resource bundles for a component id, a list of resource names and the system
 * locale, and chains them so lookups fall back from the most specific file to the least. Each
 * public getResource call reduces to getResource(id, names). That method asks findResourceObjects
 * for candidate objects in fallback order, opens each through the subclass's getInputStream and
 * links the loaded bundles parent to parent. Candidate names are built from the id prefix, the
 * resource name and a locale, and getBundleObject, supplied by a subclass, decides what each name
 * maps to. The locale is worked out once by getSystemLocale and cached.
 */
package com.zaldetra.sms.console.framework.implementation;

import com.zaldetra.sms.console.framework.IConsoleComponent;
import com.zaldetra.sms.console.framework.II18NSite;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;
import java.util.Vector;

/*************************************************************
 * This class provides the interface for several modules to use
 * to access ResourceBundles. When called with a specific
 * ConsoleComponent, the search for a ResourceBundle begins
 * based on that components ID.
 *************************************************************/
public abstract class AbstractI18NSite implements II18NSite
{
   private final static String DEFAULT_LANG = "en";
   private final static String DEFAULT_REGION = "US";
   /**
    * Fixed en_US locale; it is tried after the system locale whenever the two differ.
    */
   protected Locale _defaultLocale = null;
   /**
    * Cache for getSystemLocale; null until its first call, then never reset.
    */
   private Locale _locale = null;

   final static String LANGDIR = "lang";
   final static String BASEDIR = "lib";
   final static String PEXTENSION = ".properties";

   /**
    * Read once from the framework_home system property and passed unchanged to getBundleObject; it
    * may be null.
    */
   private String home;

   protected AbstractI18NSite()
   {
      _defaultLocale = new Locale(DEFAULT_LANG,DEFAULT_REGION);
      home = System.getProperty("framework_home");
   }

    public void init() {}

    public ResourceBundle getResource(IConsoleComponent component, String resourceName)
   {
      return getResource(component.getID(), resourceName);
   }

   public ResourceBundle getResource(IConsoleComponent component, List resourceNames)
   {
      return getResource(component.getID(), resourceNames);
   }

   public ResourceBundle getResource(List resourceNames)
   {
      // A null id gives names with no prefix, such as just "msgs_fr_CA".
      return getResource((String)null, resourceNames);
   }

   public ResourceBundle getFrameworkResource(String resourceName)
   {
      // Names here get the prefix "framework_", such as "framework_msgs_en_US".
      return getResource("framework", resourceName);
   }


   /****************************************************************************
      @OBJECTIVE
      Based on the Language and Region settings, find the locale settings
      that are to be used. Falls back to the default locale and then to en_US.

      @return java.util.Locale
     ****************************************************************************/
    public Locale getSystemLocale()
   {
      // Returning the cached locale means the property lookups and availability checks run only
      // once.
      if(_locale != null)
         return _locale;

      _locale = Locale.getDefault();

      // An empty or missing user.language or user.region property falls back to the matching part
      // of the JVM default locale.
      String lang   = System.getProperty("user.language");
      if(lang == null || lang.equals("")) lang = _locale.getLanguage();

      String region = System.getProperty("user.region");
      if(region == null || region.equals("")) region = _locale.getCountry();

      _locale = new Locale(lang,region);

      Locale[] availableLocales = null;
      boolean available = false;

      // check to make sure Locale is installed on the system
      availableLocales = Locale.getAvailableLocales();
      // Locale.equals needs language and country to match, so an installed "fr" alone does not
      // satisfy fr_CA.
      for(int i=0; i!=availableLocales.length; i++)
      {
         available = _locale.equals(availableLocales[i]);
         if(available)
            break;
      }

      if(!available)
      {
         System.out.println("Locale " + _locale.getDisplayName() + " is not available.");

         // The second choice is the JVM default locale, and en_US if even that is not installed.
         _locale = Locale.getDefault();
         // check to make sure Locale is installed on the system
         for(int i=0; i!=availableLocales.length; i++)
         {
            available = _locale.equals(availableLocales[i]);
            if(available)
            break;
         }

         if(!available)
            _locale = new Locale(DEFAULT_LANG,DEFAULT_REGION);

            // Printed whenever the first choice was rejected, whichever fallback was then chosen.
            System.out.println("I'll use the locale " + _locale.getDisplayName() + ".");
      }

      return _locale;
   }

   protected String getResourceWithRegion(String rName, String id, Locale loc)
   {
      // For id "framework", name "msgs" and locale fr_CA this builds "framework_msgs_fr_CA".
      StringBuffer sb = getPrefixInBuffer(id);
      sb.append(rName);
      sb.append("_");
      sb.append(loc.getLanguage());
      sb.append("_");
      sb.append(loc.getCountry());
      return sb.toString();
   }

   protected String getResourceWithOutRegion(String rName, String id, Locale loc)
   {
      StringBuffer sb = getPrefixInBuffer(id);
      sb.append(rName);
      sb.append("_");
      sb.append(loc.getLanguage());
      return sb.toString();
   }

   protected String getBareResource(String rName, String id)
   {
      StringBuffer sb = getPrefixInBuffer(id);
      sb.append(rName);
      return sb.toString();
   }

   private StringBuffer getPrefixInBuffer(String id)
   {
      StringBuffer sb = new StringBuffer();

      if(id != null)
      {
         sb.append(id);
         // An id ending in "/" is treated as a directory path, so "lang/" with "msgs" gives
         // "lang/msgs" with no underscore.
         if(isNotFileId(id))
         {
            sb.append("_");
         }
      }
      return sb;
   }

   private boolean isNotFileId(String id)
   {
      return !id.endsWith("/");
   }

   ResourceBundle getResource(String id, String resourceName)
   {
      // Wrapping the single name in a list lets one lookup path handle both cases.
      Vector names = new Vector(1);
      names.add(resourceName);
      return getResource(id, names);
   }
   
   ResourceBundle getResource(String id, List resourceNames)
   {
      ResourceBundle bundle = null;
      if(home == null)
      {
       
      }
      Locale loc = getSystemLocale();

      // This local subclass exposes the protected setParent so the bundles loaded below can be
      // chained.
      class LocalPropertyResourceBundle extends PropertyResourceBundle
      {
         public LocalPropertyResourceBundle(InputStream stream) throws IOException
         {
            super(stream);
         }

         public void lsetParent(ResourceBundle b)
         {
            this.setParent(b);
         }
      }

      LocalPropertyResourceBundle prevBundle = null;

      // Objects arrive most specific first. The first one opened becomes the returned bundle and
      // each later one becomes the parent of the one before, so a key missing from fr_CA is looked
      // up in fr, then the en_US files, then the bare file.
      Vector rObjects = findResourceObjects(resourceNames, id, home, loc);

      // chain the found bundles so each one falls back to the next
      for(int i=0; i<rObjects.size(); i++)
      {
         LocalPropertyResourceBundle lbundle = null;

         try
         {
            // A null stream or an IOException skips this candidate, and the chain continues from
            // the last bundle loaded; if none loads, null is returned.
            InputStream is = getInputStream(rObjects.elementAt(i));

            if(is != null)
            {
               try
               {
               lbundle = new LocalPropertyResourceBundle(is);
               if(bundle == null)
               {
                  bundle = lbundle;
               }
               else
               {
                  prevBundle.lsetParent(lbundle);
               }
               prevBundle = lbundle;
               }
               finally
               {
                  // Closing here is possible because the PropertyResourceBundle constructor reads
                  // all properties from the stream.
                  is.close();
               }
            }
         }
         catch(IOException e)
         {}
   }
      return bundle;
   }

   /**
    * Collects every existing candidate for every name, not just the first. The order is region,
    * language, default region, default language, then bare. Names are handled in list order, so
    * earlier names come first in the chain.
    */
   protected Vector findResourceObjects(List rNames, String id, String home, Locale loc)
   {
      Object rObj = null;
      String resource = "";
      String rName = "";
      Vector files = new Vector();

      ListIterator li = rNames.listIterator();
      while(li.hasNext())
      {
         rName = (String)li.next();

         resource = getResourceWithRegion(rName, id, loc);
         rObj = getBundleObject(resource, home, loc);
         if(rObj != null)
         {
            files.add(rObj);
         }

         resource = getResourceWithOutRegion(rName, id, loc);
         rObj = getBundleObject(resource, home, loc);
         if(rObj != null)
         {
            files.add(rObj);
         }

         // Skipped when the locale already is en_US, so the same files are not added twice.
         if(!loc.equals(_defaultLocale))
         {
            resource = getResourceWithRegion(rName, id, _defaultLocale);
            rObj = getBundleObject(resource, home, _defaultLocale);
            if(rObj != null)
            {
               files.add(rObj);
            }

            resource = getResourceWithOutRegion(rName, id, _defaultLocale);
            rObj = getBundleObject(resource, home, _defaultLocale);
            if(rObj != null)
            {
               files.add(rObj);
            }

         }

         resource = getBareResource(rName, id);
         // A null locale is passed for the bare, locale-free name.
         rObj = getBundleObject(resource, home, null);
         if(rObj != null)
         {
            files.add(rObj);
         }
      }

      if(files.size() == 0)
      {
         // The message shows only the regional form of the last name in the list.
         System.out.println("Could not locate a ResourceBundle. (" + getResourceWithRegion(rName, id, loc) + ")");
      }

      return files;
   }

   /**
    * The subclass maps a resource name to a loadable object; null means no such resource exists.
    */
   abstract Object getBundleObject(String resource, String home, Locale loc);

   /**
    * Opens a stream for an object from getBundleObject; a null return makes getResource skip that
    * object.
    */
   abstract InputStream getInputStream(Object bundleObject);

   /**
    * Returns only the first candidate found. Unlike findResourceObjects, it tries the en_US names
    * even when the locale is en_US, and it builds the bare name by joining the id and the name
    * with an underscore.
    */
   Object findResourceObject(String rName, String id, String home, Locale loc)
   {
      Object rObj = null;
      String resource = "";

      resource = getResourceWithRegion(rName, id, loc);
      rObj = getBundleObject(resource, home, loc);
      if(rObj != null)
         return rObj;

      resource = getResourceWithOutRegion(rName, id, loc);
      rObj = getBundleObject(resource, home, loc);
      if(rObj != null)
         return rObj;

      {
         resource = getResourceWithRegion(rName, id, _defaultLocale);
         rObj = getBundleObject(resource, home, _defaultLocale);
         if(rObj != null)
            return rObj;

         resource = getResourceWithOutRegion(rName, id, _defaultLocale);
         rObj = getBundleObject(resource, home, _defaultLocale);
         if(rObj != null)
            return rObj;
      }

      resource = id + "_" + rName;
      rObj = getBundleObject(resource, home, null);

      if(rObj == null)
         System.out.println("Could not locate a ResourceBundle. (" + getResourceWithRegion(rName, id, loc) + ")");

      return rObj;
   }
}
