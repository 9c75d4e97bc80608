/*
 * Reads and writes per-component resource files for the console, as byte arrays. A read looks
 * under the console user directory first, trying etc before lib, and otherwise asks a class loader
 * for the same etc and lib paths. A write goes only to the component's etc directory under the
 * user directory. The constructor picks the class loader once, and init must run before the debug
 * site is used, since every failure is reported through it.
 */
package com.zaldetra.sms.console.framework.implementation;

import com.zaldetra.sms.console.Console;
import com.zaldetra.sms.console.framework.IDebugSite;
import com.zaldetra.sms.console.jwsResourceMgr;
import com.zaldetra.sms.console.jwsSingleResourceMgr;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedList;
import java.util.MissingResourceException;

/**
 * Stand-alone JAR implementation of the Resource Site.
 *
 */
public class JARResourceSite extends AbstractResourceSite {
	
	private static JARResourceSite _thisSite = null;
	private IDebugSite _debug_site;
	
	private static final String SYSTEM_USER_HOME_KEY = "user.home";
	
	private ClassLoader _cLoader;
	
	/**
	 * Constructor
	 */
	public JARResourceSite() {
		// The loader comes from the single-instance resource manager when that mode is allowed,
		// otherwise from the class of the regular manager's instance.
		if(jwsResourceMgr.isSingleInstanceAllowed()){
			_cLoader = jwsSingleResourceMgr.getInstance().getClassLoader();	
		}else{
			_cLoader = jwsResourceMgr.getInstance().getClass().getClassLoader();
		}
	}
	
	/**
	 * Initializes the resource site by setting the _debug_site
	 * member variable. 
	 */
	public void init() {
		super.init();
		// Every error branch in readByteArray and writeByteArray logs through this site, so those
		// branches would throw a NullPointerException if init had not run.
		_debug_site = Framework.getInstance().getDebugSite();
	}
	
	/**
	 * Local method used by the base class to read resources from the filesystem.
	 * @see com.zaldetra.sms.console.framework.IResourceSite
	 */
	protected synchronized byte[] readByteArray(String componentID, String resource) {
		
		// Search for resource in the console user directory first,
		// then fall back to the class loader.
		File resource_file = null;
		// Each byte read is stored as an Integer. If nothing is read, the list stays empty, so the
		// method returns a zero-length array rather than null on any failure.
		LinkedList data = new LinkedList();
		
		String user_home = System.getProperty(SYSTEM_USER_HOME_KEY);
		if (user_home != null) {
			String topdir = Console.getWebConsoleUserDir();
			resource_file = new File(
					topdir + "/" + "etc" + "/" + componentID + "/" + resource);
			// etc takes precedence over lib. For example, component "x" with resource "a.xml"
			// tries userdir/etc/x/a.xml, then userdir/lib/x/a.xml.
			if (!resource_file.exists()) {
				resource_file = new File(
						topdir + "/" + "lib" + "/" + componentID + "/" + resource);
			}
		}
		
		// The class loader path is taken when user.home is unset or neither file exists.
		if ((resource_file != null) && (resource_file.exists())) {
		
			FileInputStream fis = null;
			boolean eof = false;
			
			try {
				fis = new FileInputStream(resource_file);
				// Bytes are read one at a time until read returns -1. An IOException partway
				// through breaks the loop but keeps the bytes already collected, so a partial
				// result can be returned.
				while (!eof) {
					Integer int_obj = null;
					try {
						int_obj = new Integer(fis.read());
					} catch (IOException ioe) {
						_debug_site.debugItException("IOException caught: ", ioe,  
								"ResourceSite", 3);
						break;
					}
					if (int_obj.intValue() == -1)
						eof = true;
					else
						data.add(int_obj);
				}
				fis.close();
			} catch (FileNotFoundException fnfe) {
				_debug_site.debugItException("FileNotFoundException caught: ", fnfe, 
						"ResourceSite", 3);
			} catch (SecurityException se) {
				_debug_site.debugItException("SecurityException caught: ", se, 
						"ResourceSite", 3);
			} catch (IOException ioe) {
				_debug_site.debugItException("IOException caught: ", ioe, 
						"ResourceSite", 3);
			} catch (Exception e) {
				_debug_site.debugItException("Exception caught: ", e, 
				"ResourceSite", 3);
			}
			
		} else {
		
			String topdir = "etc/" + componentID + "/" + resource;
			// The same etc-before-lib order is used here. Only the etc path is probed with
			// getResource; the lib path is used unchecked, so is may still be null.
			if (_cLoader.getResource(topdir) == null)
				topdir = "lib/" + componentID + "/" + resource;
			InputStream is = _cLoader.getResourceAsStream(topdir);
			if(is != null){
				try {
					boolean eof = false;
					
					while (!eof) {
						Integer int_obj = null;
						try {
							int_obj = new Integer(is.read());
						} catch (IOException ioe) {
							_debug_site.debugItException("IOException caught: ", ioe, 
									"ResourceSite", 3);
							break;
						}
						if (int_obj.intValue() == -1)
							eof = true;
						else
							data.add(int_obj);
					}
					is.close();
				} catch (FileNotFoundException fnfe) {
					_debug_site.debugItException("FileNotFoundException caught: ", fnfe, 
							"ResourceSite", 3);
				} catch (SecurityException se) {
					_debug_site.debugItException("SecurityException caught: ", se, 
							"ResourceSite", 3);
				} catch (IOException ioe) {
					_debug_site.debugItException("IOException caught: ", ioe, 
							"ResourceSite", 3);
				} catch (Exception e) {
					_debug_site.debugItException("Exception caught: ", e, 
					"ResourceSite", 3);
				}
			}else{
				// When the resource is not found, it is logged at level 1 and the empty array
				// below is returned.
				_debug_site.debugIt("Unable to read file: " + topdir, 
						"ResourceSite", 1);
			}
		
		}
		
		// read returns 0 to 255, and byteValue wraps values above 127, so 200 becomes -56 with the
		// same bit pattern.
		byte[] array_out = new byte[data.size()];
		Integer[] int_array = new Integer[data.size()];
		for (int x=0 ; x < data.size() ; x++)
			int_array[x] = (Integer)data.get(x);
		for (int x=0 ; x < int_array.length ; x++)
			array_out[x] = int_array[x].byteValue();
		return array_out;
	
	}
	
	/**
	 * Local method used by the base class to write resources to the filesystem.
	 * @see com.zaldetra.sms.console.framework.IResourceSite
	 */
	protected synchronized boolean writeByteArray(String componentID, String resource, byte[] data) {
		
		// Write the resource under the component's etc directory in the
		// console user directory, replacing any existing file.
		File resource_file = null;
		
		String user_home = System.getProperty(SYSTEM_USER_HOME_KEY);
		if (user_home != null) {
			String dir = 
				Console.getWebConsoleUserDir() + "/" + "etc" +
					"/" + componentID;
			File resource_dir = new File(dir);
			// The boolean result of mkdirs is not checked, and the message below is logged either
			// way. A directory that still does not exist shows up as a FileNotFoundException when
			// the file is opened.
			if (!resource_dir.isDirectory())
				try {
					resource_dir.mkdirs();
					_debug_site.debugIt("Creating path: " + resource_dir.toString(),
							"ResourceSite", 1);
				} catch (SecurityException se) {
					_debug_site.debugItException("SecurityException caught: ", se, 
							"ResourceSite", 3);
				}
			resource_file = new File(resource_dir,resource);
		}
		
		FileOutputStream fos = null;
		try {
			// Opening the stream truncates any existing file. If user.home is unset, resource_file
			// is null, the constructor throws, and the generic catch returns false.
			fos = new FileOutputStream(resource_file);
			try {
				fos.write(data);
				// The finally block still closes the stream before this true value reaches the
				// caller.
				return true;	
			} catch (IOException ioe) {
				_debug_site.debugItException("IOException caught: ", ioe,
						"ResourceSite", 3);
				return false;
			}
		} catch (FileNotFoundException fnfe) {
			_debug_site.debugItException("FileNotFoundException caught: ", fnfe, 
					"ResourceSite", 3);
			return false;
		} catch (SecurityException se) {
			_debug_site.debugItException("SecurityException caught: ", se, 
					"ResourceSite", 3);
			return false;
		} catch (Exception e) {
			_debug_site.debugItException("Exception caught: ", e, 
			"ResourceSite", 3);
			return false;
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException ioe) { }
			}
		}
		
	}
	
	/**
	 * @see com.zaldetra.sms.console.framework.IResourceSite#getStreamResource
	 */
	public InputStream getStreamResource(String resourcePath) {
		InputStream is = null;
		
		// The path is passed straight to the class loader with no etc or lib prefix, and null is
		// returned when it is absent.
		try {
			is = _cLoader.getResourceAsStream(resourcePath);
		} catch (MissingResourceException mre) { }
		
		return is;
	}
	
}
