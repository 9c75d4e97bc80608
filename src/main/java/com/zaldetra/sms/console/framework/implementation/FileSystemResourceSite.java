/*
 * Reads and writes per-component resource files on disk. readByteArray searches
 * <home>/.econsole/etc/<id>, then <home>/.econsole/lib/<id>, then the same etc and lib folders
 * under the framework_home property, and returns the first file's bytes. writeByteArray writes
 * only into an etc folder, under the user's home when user.home is set. getStreamResource opens
 * paths relative to framework_home. init must run before any of these, because they log through
 * the debug site it fetches.
 */
package com.zaldetra.sms.console.framework.implementation;

import com.zaldetra.sms.console.framework.IDebugSite;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedList;
import java.util.List;

/**
 * This class keeps track of resources stored in the file system.
 *
 */
public class FileSystemResourceSite extends AbstractResourceSite {
	
	static private FileSystemResourceSite _thisSite = null;
	/**
	 * Set in init from the framework; every method logs through it.
	 */
	private IDebugSite _debug_site;
    private static final String SYSTEM_USER_HOME_KEY = "user.home";
    private static final String ETC_DIR = "etc";
    private static final String LIB_DIR = "lib";

	public void init(){
		super.init();
		_debug_site=Framework.getInstance().getDebugSite();
	}
    
	/**
	 * Synchronized with writeByteArray on this site, so a read never overlaps a write made through
	 * the same instance.
	 */
	protected synchronized byte[] readByteArray(String componentID, String resource) {
		File resource_file = null;
		String user_home = null;
		File user_home_etc_dir = null;
		List watched_paths = new LinkedList();

	
		// first check in the user's home directory
		user_home = System.getProperty(SYSTEM_USER_HOME_KEY);
		// For componentID alarms and resource rules.xml, <home>/.econsole/etc/alarms/rules.xml is
		// tried first, then <home>/.econsole/lib/alarms/rules.xml. If neither exists,
		// resource_file is left null for the framework search.
		if (user_home != null) {
			File baseLoc = new File(user_home + File.separatorChar + ".econsole");
			user_home_etc_dir = new File(baseLoc, ETC_DIR + File.separatorChar + componentID);
			resource_file = new File(user_home_etc_dir, resource);
			if (!resource_file.exists()) {
				user_home_etc_dir = new File(baseLoc, LIB_DIR + File.separatorChar + componentID);
				resource_file = new File(user_home_etc_dir,resource);
				if (!resource_file.exists()) {
					// file doesn't exist in etc or lib
					resource_file = null;
				}
			}
		} 
		
		// This branch is also reached when user.home is unset; the framework copies are checked in
		// the same etc-then-lib order.
		if(resource_file == null) {
			// check the framework home etc/lib directories to see if the file is there.
			String topdir = System.getProperty("framework_home");
	        File user_home_etc_dir2 = new File(topdir + File.separatorChar + "etc");
	        resource_file = new File(user_home_etc_dir2, componentID + File.separatorChar + resource);
	        if (!resource_file.exists()) {
	        	user_home_etc_dir2 = new File(topdir + File.separatorChar + "lib");
	            resource_file = new File(user_home_etc_dir2, componentID + File.separatorChar + resource);
	            // If the lib copy is missing too, the logged path is the lib one under
	            // framework_home.
	            if (!resource_file.exists()) {
	                // file doesn't exist in etc or lib
	            	_debug_site.debugIt("Unable to read file: "+resource_file.getAbsolutePath(),"ResourceSite",1);
	            	resource_file = null;
	            } 
	        }
		}
		
		// Callers get an empty array, not null, when no file was found or it could not be opened.
		byte arr[]= new byte[0];
		if(resource_file != null) {
			FileInputStream fis = null;
			BufferedInputStream bis = null;
			try {
				fis = new FileInputStream(resource_file);
				arr = new byte[(int)resource_file.length()];
				bis = new BufferedInputStream(fis);
				bis.read(arr,0,(int)resource_file.length());
				bis.close();
				fis.close();	
			} catch (FileNotFoundException e) {
				_debug_site.debugItException("FileNotFoundException caught: ",e,"ResourceSite",3);
			} catch (SecurityException e) {
				_debug_site.debugItException("SecurityException caught: ",e,"ResourceSite",3);
			} catch (IOException e) {
				_debug_site.debugItException("IOException caught: ",e,"ResourceSite",3);
			} catch (Exception e) {
				_debug_site.debugItException("Exception caught: ",e,"ResourceSite",3);
			} finally {
				// The streams are closed again here so that an exception between opening and the
				// explicit close still releases them; close errors are ignored.
				try {
					if (bis != null) bis.close();
				} catch (IOException e) {
				}
				try {
					if (fis != null) fis.close();
				} catch (IOException e) {
				}
			}
		}
		return arr;
	}

	/**
	 * saves the resouces for the econsole.
	 */
	
	protected synchronized boolean writeByteArray(String componentID, String resource, byte[] data) {
		File resource_file = null;
		String user_home = System.getProperty(SYSTEM_USER_HOME_KEY);
		
		// Writes always go to an etc folder, which readByteArray searches first, so a written
		// resource shadows any lib or framework copy on the next read from the same home.
		if (user_home != null) { 
			String dir=user_home + File.separatorChar + ".econsole" + File.separatorChar + ETC_DIR + File.separatorChar + componentID;
			File resource_dir = new File(dir);
			// A missing directory is created. If mkdirs fails, opening the file below throws
			// FileNotFoundException and the method returns false.
			if (!resource_dir.isDirectory()) {
				try {
					resource_dir.mkdirs();
					_debug_site.debugIt("Creating path: "+resource_dir.toString(),"ResourceSite",1);
				} catch (SecurityException se) {
					_debug_site.debugItException("SecurityException caught: ",se,"ResourceSite",3);
				}
			}
			resource_file = new File(resource_dir, resource);
		} else {
			// use the framework home dir
			String dir = System.getProperty("framework_home") + File.separatorChar + ETC_DIR + File.separatorChar + componentID;
			File resource_dir = new File(dir);
			if (!resource_dir.isDirectory()) {
				try {
					resource_dir.mkdirs();
					_debug_site.debugIt("Creating path: "+resource_dir.toString(),"ResourceSite",1);
				} catch (SecurityException se) {
					_debug_site.debugItException("SecurityException caught: ",se,"ResourceSite",3);
				}
			}
			resource_file = new File(resource_dir, resource);
		}

		FileOutputStream fos = null;
		try {
			// FileOutputStream replaces any existing file. True is returned once all bytes are
			// written, and the finally block still closes the stream, ignoring close errors.
			fos = new FileOutputStream(resource_file);
			try {
				fos.write(data);
				return true;
			} catch (IOException e) {
				_debug_site.debugItException("IOException caught: ",e,"ResourceSite",3);
				return false;
			}		
		} catch (FileNotFoundException e) {
			_debug_site.debugItException("FileNotFoundException caught: ",e,"ResourceSite",3);
			return false;
		} catch (SecurityException e) {
			_debug_site.debugItException("SecurityException caught: ",e,"ResourceSite",3);
			return false;
		} catch(Exception e) {
			_debug_site.debugItException("Exception caught: ",e,"ResourceSite",3);
			return false;
		} finally {
			try {
				if (fos != null) fos.close();
			} catch (IOException e) {
			}
		}
	}
	
	/**
	 * Gets the InputStream class for the requested datafile.
	 * 
	 * @param resourcePath
	 * @return InputStream
	 */
	public InputStream getStreamResource(String resourcePath) {
		InputStream is = null;
		File resource_file = null;

		// resolve the path against the framework home directory
		String topdir = System.getProperty("framework_home");
		
		try {
			// The path is joined to framework_home with a forward slash. The caller owns the
			// returned stream and must close it, and gets null when the file cannot be opened.
			resource_file = new File(topdir+"/"+resourcePath);
			is = new FileInputStream(resource_file);
		} catch (FileNotFoundException e) {
			_debug_site.debugItException("FileNotFoundException caught: ",e,"ResourceSite",3);
		} catch(SecurityException e) {
			_debug_site.debugItException("SecurityException caught: ",e,"ResourceSite",3);
		} catch(Exception e) {
			_debug_site.debugItException("Exception caught: ",e,"ResourceSite",3);
		}
        return is;
	}
}
