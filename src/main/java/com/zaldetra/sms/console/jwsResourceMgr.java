/*
 * Copies resources from the application's class path into a per-user web console directory,
 * deciding file by file whether to overwrite and whether to move the old copy to a backup folder
 * first. A lazily created singleton holds the class loader used for every resource lookup.
 * handleAllLocalFileCopy writes the default mccs.prop on the caller's thread, then starts unjoined
 * threads for the cross-launch jar and its properties, the help PDF and each etc/event_op/ file.
 * That file list comes from the jar manifest's named sections when the resource sits in a file: or
 * http: jar. Otherwise it is built from ix.properties plus a parse of the local action XML, whose
 * Action location and ActionDef target attributes name further files. The cross-launch setup also
 * keeps an allcodebases.dir list of host_port entries matched to the codebase directories that
 * hold both cross-launch files.
 */
package com.zaldetra.sms.console;

import com.zaldetra.sms.util.xml.XMLCoordinator;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Properties;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

import javax.jnlp.BasicService;
import javax.jnlp.ServiceManager;
import javax.jnlp.UnavailableServiceException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/*
 * ResourceMgr This singleton should not be directly instantionated. Call
 * getInstance() to return singleton.
 */
public class jwsResourceMgr {
	/**
	 * Marks where the Web Start cache folder begins inside the decoded splash jar path in
	 * getLastAccessedIndirectFilePath.
	 */
	private static final String CACHE = "cache";
	private static final String ENCODE_NAME = "UTF-8";
	private static final String MANIFEST_FILE_NAME = "Name:";
    private static final String IX_SPLASH_FILE = "lib/splash.png";
    private static final String PROP_FILE = "jwsixcrosslaunch.properties";
    private static final String JAR_FILE  = "jwsixcrosslaunch.jar";
    private static final String PROP_FILE_HEADER = "PCA_JWSIX property file";
    private static final String DOWNLOAD_CODEBASE = "downloadCodeBase";
    /**
     * The string value, not the constant name, is the key that ends up in the written cross-launch
     * properties file.
     */
    private static final String SHORTCUT_INDIRECT = "shotcutIndirect";
    private static final String JWSIX_REL_PATH = "etc/pcajwsix/";
    private static final String JWSIX_CACHE_INDIRECT = "cache/indirect";
    private static final String JNLP_BASICSERVICE = "javax.jnlp.BasicService";
    private static final String START_JWSIX_TIMEOUT = "jwsixStartUpTime";
    /**
     * Held as a string so it can be stored in Properties directly; it is also parsed as the lower
     * bound for the saved start-up timeout.
     */
    private static final String DEFAULT_TIMEOUT = "15000";
    private static final String JRE_JWS_HOME = "jrejwshome";
    private static final String ALL_CODEBASES_DIR = "allcodebases.dir";
    private static final String IXSHOST_PORT = "ixshost:port";
    /**
     * Default passed to System.getProperty, so a value equal to it (ignoring case) means
     * ixshost:port was not set.
     */
    private static final String IXS_BASE = "$$ixsbase";
    private static final String MCCS_PROP_FILE = "mccscommunication/mccs.prop";
    private static final String HOST_PORT_SEPARATOR = ":";		//IX hostName:port separator
    private static final String IX_SINGLE_INSTANCE = "ix_single_instance";
    /**
     * Milliseconds handleIxPropertiesFileCopy waits for the first copy thread before starting the
     * second.
     */
    private static final int MAX_COPY_WAIT = 5000;
    /**
     * Cache from an Action location attribute to the LinkedList of LocalAction parsed from that
     * file. getLocalActionFileNames resets it, and parseAction needs it non-null.
     */
    private HashMap _actions;

    protected static jwsResourceMgr _rMgr = null;
    /**
     * Class loader of this class, used for every resource lookup. It stays null until getInstance
     * has run.
     */
    protected static ClassLoader _cLoader = null;

    /**
     * Keys read from the bundled ix.properties to find the common local action files and the spec
     * folder.
     */
    private static final String SPEC = "local_action_spec_folder";
    private static final String LOCAL_ACTION = "local_action_file_name";
    private static final String LOCAL_ACTION_FILES = "local_action_file_names";
    private static final String LOCAL_ACTION_SPEC_FILES ="local_action_spec_folder_file_names";
    // LocalActions namespace
	public static final String	ACTION_TAG			= "Action";
	public static final String	ACTION_GROUP_TAG	= "ActionGroup";

	public static final String	NAME_ATTR			= "name";

    // Attribute tags
    public static final String  LOCATION_ATTR	 	= "location";        //URL

    // ActionDef tag
    public static final String  ACTIONS_TAG 		= "Actions";    // tag
	public static final String  ACTIONDEF_TAG 		= "ActionDef"; 	// tag
	public static final String  ID_ATTR 			= "id"; 		// attribute
    public static final String  LABEL_ATTR 			= "label"; 		// attribute
    public static final String  TYPE_ATTR 			= "type"; 		// attribute (php, perl, etc)
    public static final String  TARGET_ATTR 		= "target"; 	// attribute

    /**
     * Every target that lacks one of these extensions is also listed with it appended, so each
     * script variant is copied.
     */
    public static final String  CMD_EXT				= ".cmd";
    public static final String  BAT_EXT				= ".bat";
    public static final String  COM_EXT				= ".com";

 	// DebugModule names
    public static final String FRAMEWORK_DEBUG_MODULE = "Framework";

	protected jwsResourceMgr() {
	}

	/*
	 * getInstance
	 * Singleton returner for jwsResourceMgr
	 * @param void
	 * @return ResourceMgr
	 */
	public static jwsResourceMgr getInstance() {
		// Created on first call, and the shared class loader is captured at the same moment.
		if (_rMgr == null) {
			_rMgr = new jwsResourceMgr();
			_cLoader = _rMgr.getClass().getClassLoader();

		}
		return _rMgr;
	}

	public ClassLoader getClassLoader()	{
		return _cLoader;
	}

    /*
     * Reads ix_single_instance property, defaults to false
     *
     * @return boolean
     */
    public static boolean isSingleInstanceAllowed()
    {
        // Boolean(String) is true only for "true" in any letter case; an absent or other value
        // gives false.
        String setting = System.getProperty(IX_SINGLE_INSTANCE, "false");
        return new Boolean(setting).booleanValue();
    }

    /**
     * Returns the JNLP codebase, or null when the BasicService is unavailable.
     */
    public URL getCodeBaseURL()  {
    	URL codebaseURL= null;
    	try {
    	    //if not run in jwsix, lookup() will throw UnavailableServiceException
    		BasicService basicService = (BasicService)ServiceManager.lookup(JNLP_BASICSERVICE);
			codebaseURL = basicService.getCodeBase();
    	} catch(UnavailableServiceException ue) {
    	}

    	return codebaseURL;
    }

	/**
	 * The mccs.prop step runs on the calling thread, and so does the event_op list lookup. The
	 * other copies run on threads started here and never joined, so this returns before they
	 * finish. backupName picks the subfolder under etc/event_op_bak that receives replaced files.
	 */
	public void handleAllLocalFileCopy(String backupName) {
		//restore default IX server configuration
		handleDefaultIXSConfiguration();
		//e.g., move pcajwsix script, all codebases
		pcaJWSIXSetup();
		//move jwsix help file
		JWSIXhelpSetup();

		//handle etc/event_op local action
		ArrayList aList = findMatchingContentForLocalAction("etc/event_op/");

    	deliverJarResource2UserHome(aList,backupName);
    	return;
	}

	/*
	 * handleIxPropertiesFileCopy
	 *
	 * The properties file etc/ix.properties is localized from JAR to user's home.
	 *
	 * @param backupName - The name of the directory to backup any old properties.
	 */
	public void handleIxPropertiesFileCopy(String backupName)
	{
		// The first copy uses original-file-time mode, which keeps a ".last" sibling next to the
		// local ix.properties.
		String resourcePath = "etc/ix.properties";
		JarEntryCopy jarEntryCopy = new JarEntryCopy(resourcePath, backupName, true);
		Thread t = new Thread(jarEntryCopy);
		t.setName("handleIxPropertiesFileCopy " + resourcePath);
		t.start();
		try {
			// If the copy takes longer than the timeout, or the wait is interrupted, the second
			// copy starts while the first may still run.
			t.join(MAX_COPY_WAIT);
		} catch (InterruptedException ex) {
		}

		resourcePath = "etc/" + Console.MIGRATE_PROPERTIES_FILE;
		jarEntryCopy = new JarEntryCopy(resourcePath, backupName, false);
		t = new Thread(jarEntryCopy);
		t.setName("handleIxPropertiesFileCopy " + resourcePath);
		t.start();
	}

	/*
	 * handleDefaultIXSConfiguration
	 *
	 * Restore the mccs.prop file with the default IX server from the
	 * ixshost:port property if it does not exist locally, so user doesn't
	 * have to rejoin IX Servers.
	 */
	private void handleDefaultIXSConfiguration()
	{
		// The same relative path serves as the class-loader resource name and as the location
		// under the user's web console directory.
		String resourcePath = "etc/" + MCCS_PROP_FILE;
		String wholeLocalPath = Console.getWebConsoleUserDir() + "/" + resourcePath;
		File theLocalOne = new File(wholeLocalPath);

		// An existing local file always wins, so a server list the user already built is kept.
		if(theLocalOne.exists())
 			return;

		String ixsbase = System.getProperty(IXSHOST_PORT, IXS_BASE);
		if(ixsbase.equalsIgnoreCase(IXS_BASE))  //ixsbase is not defined
			return;

		// Example: "hostA:8080" gives host "hostA" and port "8080". A value with no colon, or a
		// colon at position 0, writes nothing.
		int index = ixsbase.indexOf(HOST_PORT_SEPARATOR);
		if(index > 0)
		{
			String hostName = ixsbase.substring(0, index);
			String portNum = ixsbase.substring(index + 1);
			try {
		        int bytesRead  = 0;
		        byte[] buffer = new byte[1024];
		        // -1 leaves the timestamps of any newly created directories untouched.
		        File file = createFile(resourcePath, -1);
		        if(file != null)  {
		        	// The bundled mccs.prop is first copied byte for byte, and then the host lines
		        	// are appended to it.
		        	InputStream is= _cLoader.getResourceAsStream(resourcePath);
		        	FileOutputStream os = new FileOutputStream(file);
		        	while ((bytesRead = is.read(buffer)) != -1)  {
		        		os.write(buffer, 0, bytesRead);
		        	}
		        	os.flush();
		        	os.close();
		        	is.close();

		        	// Opened in append mode, so the lines follow the copied contents, e.g.
		        	// mccs_host_count=1, mccs_host_0=hostA, mccs_port_0=8080 and
		        	// last_selected_mccs_host=hostA:8080, each ending in CRLF.
		        	BufferedWriter out = new BufferedWriter(new FileWriter(file, true));
		        	String aString = "mccs_host_count=1\r\n" +
		        		"mccs_host_0=" + hostName + "\r\n" +
		        		"mccs_port_" + "0=" + portNum + "\r\n" +
		        		"last_selected_mccs_host" + "=" + ixsbase + "\r\n";

		        	out.write(aString);
		        	out.close();
		        }
			}catch (IOException ioe){
			}
		}
	}

	/**
	 * Copies the CONSOLE.PDF resource to doc/WebHelp/CONSOLE.PDF under the user directory on a
	 * background thread with no backup. The resource name and the local path differ here.
	 */
	private void JWSIXhelpSetup() {
		class JWSIXSetUp implements Runnable {
			public JWSIXSetUp() {}

			public void run() {
				try {
					copyFileFromResourceToLocal("CONSOLE.PDF", "doc/WebHelp/CONSOLE.PDF", null);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};

		Thread t = new Thread(new JWSIXSetUp());
		t.setName(this.getClass().getSimpleName() + " JWSIXhelpSetup");
		t.setContextClassLoader(_cLoader);
		t.start();
	}

	/**
	 * On a background thread it copies the jar, then rewrites the properties, then updates the
	 * codebase list, in that order. Any exception stops the thread silently after the steps
	 * already done, for instance a null codebase URL when not run under Web Start.
	 */
	private void pcaJWSIXSetup() {
		class JWSIXSetUp implements Runnable {
			public JWSIXSetUp() {}

			public void run()  {
				try {
					// The config step must follow this copy's path setup but precede the codebase
					// sync, because isDirectoryWebStartRelated needs both the jar and the
					// properties file present.
					copyFileFromResourceToLocal(JWSIX_REL_PATH+ JAR_FILE, JWSIX_REL_PATH + JAR_FILE, null);
					createConfig4PCAJWSIX();
					// Built from user.home here rather than from Console.getWebConsoleUserDir.
					String webconsoleDir   = System.getProperty("user.home") + "/" +
											".econsole" + "/" + "webconsole";
					String codebasePath    = webconsoleDir + "/" + ALL_CODEBASES_DIR;
					URL codebaseURL = getCodeBaseURL();
					// The entry has the form host_port, e.g. "server1_8443". URL.getPort gives -1
					// when no port is explicit, giving "server1_-1".
					String hostPortEntry = new String(codebaseURL.getHost()+"_"+codebaseURL.getPort());
					maintainAllCodeBases(codebasePath, webconsoleDir, hostPortEntry);

				} catch (Exception e)  {
				}
			}
		};

		Thread t = new Thread(new JWSIXSetUp());
		t.setName(this.getClass().getSimpleName() + " pcaJWSIXSetup");
		t.setContextClassLoader(_cLoader);
		t.start();
	}

	/*
	 * findMatchingContentForLocalAction
	 *
	 *
	 * @param entryPath
	 * @return ArrayList
	 */
	private ArrayList findMatchingContentForLocalAction(String entryPath)   {
		ArrayList nameList = new ArrayList();
		JarFile jarFile  	  = null;

		try  {
			jarFile  	  = findJarFileWithResourcePath(entryPath);
			Manifest manifest     = null;

			if(jarFile == null)		{
				nameList = getLocalActionFileNames(entryPath) ;
			}
			else {
				manifest     = jarFile.getManifest();
				Map map      = manifest.getEntries();
				String entryName = null;
				Iterator it = map.keySet().iterator();
				while(it.hasNext())
				{
					entryName = (String)it.next();
					// This is a substring test, not a prefix test, so "x/etc/event_op/a" also
					// matches "etc/event_op/".
					if(entryName.indexOf(entryPath) > -1)
						nameList.add(entryName);
				}
			}
		} catch(IOException ioe)  {
		    System.out.println(ioe.toString());
		} finally {
			try {
				if (jarFile != null)
					jarFile.close();
			} catch (IOException e) {
			}
		}

		return nameList;
	}

	/*
	 * getLocalActionFileNames
	 *
	 *
	 * @param entryPath
	 * @return ArrayList
	 */
	private ArrayList<String> getLocalActionFileNames(String entryPath)   {
		ArrayList<String> nameList = new ArrayList<String>();

		String	resourcePath		= "etc/ix.properties";
		Properties props			= new Properties();

		InputStream propsIs = null;
		try {
			propsIs = _cLoader.getResourceAsStream(resourcePath);
			props.load(propsIs);
		} catch (IOException e1) {
			e1.printStackTrace();
		} finally {
			try {
				if (propsIs != null)
					propsIs.close();
			} catch (IOException e2) {
			}
		}
		String[] localActionCommonFiles = getLocalActionCommonFiles(entryPath, props);	//properties coded files defined in ix.properties

		for(int i = 0; i < localActionCommonFiles.length; i++)
			nameList.add(localActionCommonFiles[i]);

		// If the LOCAL_ACTION key is absent, the concatenation ends in "null", no resource is
		// found and only the common files are returned.
		InputStream is= _cLoader.getResourceAsStream(entryPath + props.getProperty(LOCAL_ACTION));
		if (is != null) {
			byte[] buffer 	= new byte[2048];
		    int bytesRead 	= 0;
		    ByteArrayOutputStream byteArrayOS = new ByteArrayOutputStream();
		    try {
			    while ((bytesRead = is.read(buffer)) != -1)	{
			    	byteArrayOS.write(buffer, 0, bytesRead);
			    }
		    } catch (IOException e1) {
				e1.printStackTrace();
			}

		    byte[] input	 = byteArrayOS.toByteArray();

		    try {
				is.close();
				byteArrayOS.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}

			Document actionDoc = null;
			ActionGroup _topGroup	= null;
			// Reset on every call, so each parse rebuilds the per-location cache that parseAction
			// reads and fills.
			_actions               = new HashMap();
		    HashSet<String> _locations     = new HashSet();
			HashSet<String> _targets 	   = new HashSet();

			actionDoc = XMLCoordinator.getInstance().getDocument(input);
			try  {
				// On a parse failure, locations recorded before the failure stay in _locations,
				// but no targets are collected because flattenGroup is skipped.
				_topGroup = parseLocalActions(actionDoc, entryPath, _locations);
				flattenGroup(_topGroup, _targets);
			} catch (Exception e)  {
				e.printStackTrace();
			}

			Iterator iterator = _targets.iterator();
			while (iterator.hasNext())
			{
				// Example: target "run" yields run, run.cmd, run.bat and run.com, while "x.bat"
				// yields x.bat, x.bat.cmd and x.bat.com. The checks use contains, so an extension
				// anywhere in the name counts.
				String target = (String)iterator.next();
				nameList.add(entryPath + target);
				if(!target.contains(CMD_EXT))
					nameList.add(entryPath + target + CMD_EXT);
				if(!target.contains(BAT_EXT))
					nameList.add(entryPath + target + BAT_EXT);
				if(!target.contains(COM_EXT))
					nameList.add(entryPath + target + COM_EXT);
			}

			// The location files are listed too, so the ActionDef XML files themselves get copied.
			Iterator iterator1 = _locations.iterator();
			while (iterator1.hasNext())
			{
				String target = (String)iterator1.next();
				nameList.add(entryPath + target);
			}
		}
		return nameList;
	}

	/**
	 * Example: with entryPath etc/event_op/, names "a.xml,b.xml", spec folder "spec" and spec
	 * files "s1", the result is etc/event_op/a.xml, etc/event_op/b.xml and etc/event_op/spec/s1.
	 * Whitespace around commas survives here and is trimmed in deliverJarResource2UserHome.
	 */
	private String[] getLocalActionCommonFiles(String entryPath, Properties props)   {
		String[] localActionFileNames             = props.getProperty(LOCAL_ACTION_FILES).split(",");
	    String[] SpecFolderFileNames              = props.getProperty(LOCAL_ACTION_SPEC_FILES).split(",");
	    String specName                           = props.getProperty(SPEC);
	    String[] fileNames = new String[localActionFileNames.length + SpecFolderFileNames.length];

	    for (int i = 0; i < localActionFileNames.length; i++) {
	        fileNames[i] = entryPath + localActionFileNames[i];
	    }
	    for (int j=0; j < SpecFolderFileNames.length; j++) {
	        fileNames[j + localActionFileNames.length] = entryPath + specName + "/" + SpecFolderFileNames[j];
	    }
    	return fileNames;
	}

	/**
	 * Adds the current host_port entry if it is absent and writes the file. The following sync can
	 * still drop that entry when its directory lacks the two cross-launch files.
	 */
	private void maintainAllCodeBases(String codebaseFilePath, String webconsoleDir, String newHostPortEntry)  {
		ArrayList aList    = null;
		ArrayList existedCodeBaseEntries     = readCodeBaseEntriesFromFile(codebaseFilePath);
		if(existedCodeBaseEntries != null)  {
			aList = new ArrayList(existedCodeBaseEntries);
			if(!aList.contains(newHostPortEntry))
				aList.add(newHostPortEntry);
		} else {
			aList = new ArrayList();
			aList.add(newHostPortEntry);
		}
		updateAllCodeBasesFile(aList, codebaseFilePath);

		syncCodeBaseEntries(codebaseFilePath, webconsoleDir);
	}

	/**
	 * Returns null when the file is missing, which callers treat differently from an empty list.
	 * Lines are trimmed, and blank lines become "" entries. A read error returns the lines read so
	 * far.
	 */
	private ArrayList readCodeBaseEntriesFromFile(String codebaseFilePath) {
	    String line;
	    ArrayList aList = new ArrayList();
	    File file = new File(codebaseFilePath);
	    if(!file.exists())
	    	return null;

	    BufferedReader reader = null;
	    try  {
			FileInputStream is = new FileInputStream(file);
			reader = new BufferedReader(new InputStreamReader(is));
			line = "";
			while ((line = reader.readLine()) != null)
			    aList.add(line.trim());

			is.close();
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		} finally {
			try {
				if (reader != null)
					reader.close();
			} catch (IOException e) {
			}
		}

		return aList;
	}

	/**
	 * Returns null when webconsoleDir is missing. Otherwise it returns the names of subdirectories
	 * that pass isDirectoryWebStartRelated, possibly an empty list.
	 */
	private ArrayList getExistedCodeBaseDir(String webconsoleDir)  {
		ArrayList aList    = new ArrayList();
		File folder = new File(webconsoleDir);
		if(!folder.exists())
			return null;

		String[] list = folder.list();
		for(int i = 0; list != null && i < list.length; i++) {
			String hostPortEntry = null;
			File hostFile = new File(webconsoleDir + "/" + list[i]);
			if(hostFile.exists())  {
				if(hostFile.isDirectory()) {
					hostPortEntry = list[i];
					if(isDirectoryWebStartRelated(webconsoleDir, hostPortEntry))
						aList.add(hostPortEntry);
				}
			}
		}

		return aList;
	}

	/**
	 * True only when both <webconsoleDir>/<entry>/etc/pcajwsix/jwsixcrosslaunch.jar and its
	 * .properties file exist.
	 */
	private boolean isDirectoryWebStartRelated(String webconsoleDir, String hostPortEntry)   {
		boolean validDir  = false;
		File jwscrosslaunchJarFile   = new File(webconsoleDir + "/" + hostPortEntry + "/" + JWSIX_REL_PATH + JAR_FILE);
		File jwscrosslaunchPropFile  = new File(webconsoleDir + "/" + hostPortEntry + "/" + JWSIX_REL_PATH + PROP_FILE);
		if(jwscrosslaunchJarFile.exists()  &&  jwscrosslaunchPropFile.exists())
			validDir = true;
		return validDir;
	}

	/**
	 * No web console dir deletes the list file. A dir with no list file writes the dir entries.
	 * When both exist the lists are merged and rewritten.
	 */
	private void syncCodeBaseEntries(String codebaseFilePath, String webconsoleDir)  {
		ArrayList codeBaseEntriesFromExistedDir     = getExistedCodeBaseDir(webconsoleDir);
		ArrayList codeBaseEntriesFromExistFile      = readCodeBaseEntriesFromFile(codebaseFilePath);

		if(codeBaseEntriesFromExistedDir == null)  {
			if(codeBaseEntriesFromExistFile != null)
				deleteCodeBaseFile(codebaseFilePath);
		} else {
			if(codeBaseEntriesFromExistFile == null)
				updateAllCodeBasesFile(codeBaseEntriesFromExistedDir, codebaseFilePath);
			else {
				// File entries without a valid directory are dropped in file order, then directory
				// entries are appended in folder.list order. Example: file [a,b] and dirs [b,c]
				// give [b,c].
				codeBaseEntriesFromExistFile.retainAll(codeBaseEntriesFromExistedDir);
				String hostPortEntry = null;
				for(int i = 0; i < codeBaseEntriesFromExistedDir.size(); i++) {
					hostPortEntry = (String)codeBaseEntriesFromExistedDir.get(i);
					if(!codeBaseEntriesFromExistFile.contains(hostPortEntry))
						codeBaseEntriesFromExistFile.add(hostPortEntry);
				}
				updateAllCodeBasesFile(codeBaseEntriesFromExistFile, codebaseFilePath);
			}
		}
	}

	private void deleteCodeBaseFile(String codebaseFilePath) {
		File file = new File(codebaseFilePath);
		if(file.exists())
			file.delete();
	}

	private File createCodeBaseFile(String codebaseFilePath)   {
		File file = new File(codebaseFilePath);
		try {
			file.createNewFile();
		} catch (IOException e) {
		}
		return file;
	}

	/**
	 * Rewrites the whole file, one entry per line using the platform line separator. A null list
	 * leaves an empty file.
	 */
	private void updateAllCodeBasesFile(ArrayList hostPortEntry, String codebaseFilePath) {
		BufferedWriter bufferedWriter    = null;
		try {
			deleteCodeBaseFile(codebaseFilePath);
			File file    = createCodeBaseFile(codebaseFilePath);
			bufferedWriter = new BufferedWriter(new FileWriter(file));
			for(int i = 0; hostPortEntry != null && i < hostPortEntry.size(); i++)  {
				String codebase = (String)hostPortEntry.get(i);
				bufferedWriter.write(codebase, 0, codebase.length());
				bufferedWriter.newLine();
			}
			bufferedWriter.flush();
		} catch (IOException ex) {
		} finally {
			try {
				if (bufferedWriter != null)
					bufferedWriter.close();
			} catch (IOException ex){
			}
		}
	}

	/**
	 * Example: "jar:file:/p/app.jar!/etc/x" has file part "file:/p/app.jar!/etc/x", which is cut
	 * at "!" and stripped of its first five characters to give "/p/app.jar". An http: jar is
	 * reopened through a JarURLConnection. A resource in a plain directory has no "file:" in its
	 * file part, so null is returned, as it is for any other scheme. The caller closes the
	 * returned JarFile.
	 */
	private JarFile findJarFileWithResourcePath(String resourcePath) {
        JarFile jarFile	  =  null;
        try  {
        	URL aURL = _cLoader.getResource(resourcePath);
            if(aURL == null)
            	return null;
            String jarFilePath = aURL.getFile();
            try  {
                jarFilePath = URLDecoder.decode(jarFilePath, ENCODE_NAME);
            } catch (UnsupportedEncodingException ex)  {
                ex.printStackTrace();
            }
            int index = jarFilePath.indexOf("!");
            if(index > 0)
            	jarFilePath = jarFilePath.substring(0, index);

            if(jarFilePath.contains("file:"))
			{
            	jarFilePath = jarFilePath.substring(5);
                File aJarFile    = new File(jarFilePath);
                jarFile      	= new JarFile(aJarFile, false);
			}
            else if(jarFilePath.contains("http:"))
            {
                URL jarUrl 		= new URL("jar:" + jarFilePath + "!/");
                JarURLConnection conn  = (JarURLConnection)jarUrl.openConnection();
                jarFile      = conn.getJarFile();
			}

        } catch(FileNotFoundException e)  {
        	e.printStackTrace();
        } catch(SecurityException se)  {
        	se.printStackTrace();
        } catch(IOException ioe)  {
        	ioe.printStackTrace();
        }
        return jarFile;
	}

	/**
	 * Compares the resource against the local file's own timestamp rather than against a ".last"
	 * sibling.
	 */
	private void copyFileFromResourceToLocal(String resourcePath, String localPath, String backupPath) {
		copyFileFromResourceToLocal(resourcePath, localPath, backupPath, false);
	}

	/**
	 * copyFileFromResourceToLocal
	 *
	 * @param resourcePath
	 * @param localPath
	 * @param backupPath
	 * @param useOriginalFileTime
	 */
	private void copyFileFromResourceToLocal(String resourcePath, String localPath, String backupPath,
			boolean useOriginalFileTime) {
		// In jar mode it copies when the entry time is newer than the local file, or than the
		// ".last" sibling in original-time mode. Without a jar it compares bytes with a saved copy
		// via compareFiles. Example: entry time 1000 and local time 900 trigger a copy.
		// copyFileFromJar then stamps 1000, so the same jar copies nothing next run.
		JarFile jarFile = null;
		try
		{
			boolean resourceNotPresent      = false;
			long resourceFileTimeStamp  	= 0;
			JarEntry jarEntry			 	= null;

			jarFile = findJarFileWithResourcePath(resourcePath);

			if(jarFile == null)		{
				resourceNotPresent   = true;
			}
			else
			{
				jarEntry 			= jarFile.getJarEntry(resourcePath);
				resourceFileTimeStamp 	= jarEntry.getTime();
			}

			boolean doCopy	= false;
			boolean doBackup = false;
			String wholeLocalPath = Console.getWebConsoleUserDir() + "/" + localPath;
			File theLocalOne 		= new File(wholeLocalPath);
			// a copy of the last localized version of the file is kept under
			// .econsole/webconsole/.last to detect changes in the resource
			String lastPath = Console.getWebConsoleUserDir() + "/" + ".last" + "/" + localPath + ".last";
			long localFileTimeStamp 		= 0;

			if(theLocalOne.exists())
				localFileTimeStamp     = theLocalOne.lastModified();

			if (useOriginalFileTime) {
				File origFile = new File(wholeLocalPath + ".last");	// original copy
				long origFileTimeStamp = 0;

				if(origFile.exists())
					origFileTimeStamp = origFile.lastModified();

				if ((resourceFileTimeStamp > origFileTimeStamp) || resourceNotPresent) {
					if(resourceNotPresent)
						doCopy = compareFiles(resourcePath, wholeLocalPath + ".last");
					else
						doCopy = true;
				}
				// Example in original-time mode: a sibling time of 1000 and an edited local time
				// of 1500 cause no copy while the entry stays 1000. An entry of 2000 copies and
				// backs up, since 1500 differs from 1000. An unedited local file is replaced
				// without a backup.
				doBackup = doCopy && (backupPath != null);
				// do not back up file if original time stamp equals local timestamp
				if (origFileTimeStamp == localFileTimeStamp) {
					doBackup = false;
				}
				// don't bother backing up if the file doesn't exist
				if (!theLocalOne.exists()) {
					doBackup = false;
				}

			} // if (useOriginalFileTime)
			else {
				if ((resourceFileTimeStamp > localFileTimeStamp) || resourceNotPresent) {
					if(resourceNotPresent)
						doCopy = compareFiles(resourcePath, lastPath);
					else
						doCopy = true;
				}

				doBackup = doCopy && (backupPath != null);

				// don't bother backing up if the file doesn't exist
				if (!theLocalOne.exists()) {
					doBackup = false;
				}
			}

			if (doBackup)
			{
				// backup the local version of the file
				File backupDir 		= new File(backupPath);
				if(!backupDir.exists())
					backupDir.mkdirs();
				// Moves the local file under its own name into the backup folder, so the copy
				// below writes a fresh file.
				theLocalOne.renameTo(new File(backupDir, theLocalOne.getName()));
			}

			if (doCopy) {
				if(resourceNotPresent)
					{
						copyFileFromJarResourceStream(resourcePath, localPath);
						if (useOriginalFileTime) {
							copyFileFromJarResourceStream(resourcePath, localPath + ".last");
						}
					}
				else
					{
						// The jar entry's time is stamped on the copy, which makes later timestamp
						// comparisons equal until the jar changes.
						copyFileFromJar(jarFile, jarEntry, localPath);
						if (useOriginalFileTime) {
							copyFileFromJar(jarFile, jarEntry, localPath + ".last");
						}
					}
			}

			// Without a jar, the resource is always re-saved as .last/<localPath>.last, giving the
			// next run's byte comparison its reference.
			if(resourceNotPresent)  {
				File lastFilesDir = new File(Console.getWebConsoleUserDir() + "/" + ".last");
				if(!lastFilesDir.exists())
					lastFilesDir.mkdirs();

				copyFileFromJarResourceStream(resourcePath, "." + "last" + "/" + localPath + ".last");
			}
		} catch (SecurityException e) {
		} catch (IOException e) {
		} finally {
			try {
				if (jarFile != null)
					jarFile.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * A true result means a copy is needed. It is false when the resource cannot be opened, the
	 * bytes match, or closing fails, and true when the saved copy is missing or differs. Both
	 * sides are read fully into memory.
	 */
	private boolean compareFiles(String resourcePath, String localPath)  {
		InputStream resourceIs      = _cLoader.getResourceAsStream(resourcePath);
		if(resourceIs == null)
			return false;

		InputStream localIs 		= null;
		try {
			localIs = new BufferedInputStream(new FileInputStream(localPath));
		} catch (FileNotFoundException e)   {
		}
		if(localIs == null)
			return true;

		boolean    identical = false;
		byte[] resourceBuffer	= new byte[2048];
		byte[] localBuffer 	= new byte[2048];
		int resourceBytesRead 	= 0;
		int localBytesRead 	= 0;

		ByteArrayOutputStream resourceByteArrayOS = new ByteArrayOutputStream();
		ByteArrayOutputStream localByteArrayOS = new ByteArrayOutputStream();

		try {
		    while ((resourceBytesRead = resourceIs.read(resourceBuffer)) != -1)	{
		        resourceByteArrayOS.write(resourceBuffer, 0, resourceBytesRead);
		    }
		    while ((localBytesRead = localIs.read(localBuffer)) != -1)	{
		    	localByteArrayOS.write(localBuffer, 0, localBytesRead);
		    }
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		if (Arrays.equals(resourceByteArrayOS.toByteArray(), localByteArrayOS.toByteArray())) {
			identical = true;
		}
		try {
			localIs.close();
			resourceIs.close();
			resourceByteArrayOS.close();
			localByteArrayOS.close();
		} catch (IOException ioe) {
		    ioe.printStackTrace();
		    return false;
		}
		if(identical)
			return false;
		else
			return true;
	}

	/**
	 * createFile gets the entry time so that newly created directories are stamped as well. The
	 * file's time is set after closing so the written bytes do not overwrite it.
	 */
	private void copyFileFromJar(JarFile jarFile, JarEntry jarEntry, String localPath) throws FileNotFoundException, IOException {
		int bytesRead 	= 0;
	    byte[] Buffer	= new byte[2048];
	    long resourceFileTimeStamp  = jarEntry.getTime();
	    File file       = createFile(localPath, resourceFileTimeStamp);
	    if(file != null)  {
	        FileOutputStream outputJar = new FileOutputStream(file);
	        InputStream is = jarFile.getInputStream(jarEntry);
	        while ((bytesRead = is.read(Buffer)) != -1) {
	            outputJar.write(Buffer, 0, bytesRead);
	        }
	        try  {
				is.close();
			} catch (IOException ioe) {
			}
	        outputJar.close();

	        file.setLastModified(resourceFileTimeStamp);
	    }
	}

	/**
	 * No entry time exists for a stream, so the current time is stamped. If the resource cannot be
	 * opened, the directories are already made but no file is written.
	 */
	private void copyFileFromJarResourceStream(String resourcePath, String localPath) throws FileNotFoundException, IOException {
		int bytesRead = 0;
	    byte[] Buffer	= new byte[2048];
	    long resourceFileTimeStamp  = System.currentTimeMillis();
	    File file       = createFile(localPath, resourceFileTimeStamp);
	    if(file != null) {
	        InputStream is = _cLoader.getResourceAsStream(resourcePath);
	        if(is == null)
	          return;
	        FileOutputStream outputJar = new FileOutputStream(file);
	        while ((bytesRead = is.read(Buffer)) != -1) {
	            outputJar.write(Buffer, 0, bytesRead);
	        }
	        try  {
				is.close();
			} catch (IOException ioe) {
				System.out.println(ioe);
			}
	        outputJar.close();

	        file.setLastModified(resourceFileTimeStamp);
	    }
	}
	/**
	 * Writes etc/pcajwsix/jwsixcrosslaunch.properties under the user directory. The timeout is
	 * read from the previous file before it is overwritten.
	 */
	private void createConfig4PCAJWSIX() {
		URL codebaseURL      = getCodeBaseURL();

		String shortcutIndirect   		= null;
		String jreJWSHome               = null;
		String startJWSTimeOut          = null;

		Properties property = System.getProperties();
		jreJWSHome = property.getProperty("java.home") + "/" + "javaws";

		Properties props    = new Properties();

		shortcutIndirect = getLastAccessedIndirectFilePath();

		// "ix.jnlp" is appended with no separator, so the result relies on the codebase text
		// ending in "/".
		if(codebaseURL != null)
			props.put(DOWNLOAD_CODEBASE, codebaseURL.toString()+"ix.jnlp");
		else
			props.put(DOWNLOAD_CODEBASE, "");

		if(shortcutIndirect != null)
			props.put(SHORTCUT_INDIRECT, shortcutIndirect);
		else
			props.put(SHORTCUT_INDIRECT, "");

		// A saved value is kept only if it is above 15000. For example, "20000" stays, while
		// "15000", "9000" or "abc" become "15000".
		startJWSTimeOut = getStartJWSIXTimeOut();
		try {
			if(startJWSTimeOut != null) {
			  if(Integer.parseInt(startJWSTimeOut) > Integer.parseInt(DEFAULT_TIMEOUT))
			    props.put(START_JWSIX_TIMEOUT, startJWSTimeOut);
			  else
			    props.put(START_JWSIX_TIMEOUT, DEFAULT_TIMEOUT);
		    } else {
		      props.put(START_JWSIX_TIMEOUT, DEFAULT_TIMEOUT);
		    }
		} catch(NumberFormatException nfe) {
		    //if  startJWSTimeOut could not be interpreted as a number
		    props.put(START_JWSIX_TIMEOUT, DEFAULT_TIMEOUT);
		  }

		props.put(JRE_JWS_HOME, jreJWSHome);
		// Passed through only when the system property is set.
		if(property.getProperty("remote_server_port") != null)
			props.put("remote_server_port", property.getProperty("remote_server_port"));

		File file       = createFile(JWSIX_REL_PATH + PROP_FILE, -1);
        try  {
            FileOutputStream fos = new FileOutputStream(file);
            props.store(fos, PROP_FILE_HEADER);
            fos.close();
        } catch (SecurityException e)  {
        } catch (IOException e)  {
        }
	}

    /**
     * Returns the timeout saved in the previous cross-launch properties file. It returns null when
     * the file is missing or unreadable or the key is absent.
     */
    private String getStartJWSIXTimeOut() {
      Properties jwsixCrossLaunchProp = new Properties();
	  String propFileName = Console.getWebConsoleUserDir()+ "/" + JWSIX_REL_PATH + PROP_FILE;
	  try {
	      File file = new  File(propFileName);
		  FileInputStream in = new FileInputStream(file);
		  try {
		      jwsixCrossLaunchProp.load(in);
		  } finally {
		      in.close();
		  }
	  } catch(FileNotFoundException e) {
		  return null;
	  } catch(SecurityException se) {
		  return null;
	  } catch(IOException ioe)  {
		  return null;
	  }

	  return jwsixCrossLaunchProp.getProperty(START_JWSIX_TIMEOUT);
	}

	/**
	 * Finds the Web Start cache from the splash.png URL. Example:
	 * "file:/d/cache/x.jar!/lib/splash.png" loses "file:" and everything from the last "cache",
	 * giving "/d/" and then "/d/cache/indirect". It returns that folder's newest regular file, or
	 * null if the folder is missing or empty.
	 */
	private String getLastAccessedIndirectFilePath()  {
		ArrayList aList = new ArrayList();
		String cacheDir = null;
		URL jarURL 		= _cLoader.getResource(IX_SPLASH_FILE);
		String jarFilePath = jarURL.getFile();
		try {
			jarFilePath = URLDecoder.decode(jarFilePath, ENCODE_NAME);
		} catch (UnsupportedEncodingException e) {
		}

		int index = jarFilePath.lastIndexOf(CACHE);
		if(index < 0)
			return null;
		cacheDir  = jarFilePath.substring(5, index);
		String IndirectDir  = cacheDir + JWSIX_CACHE_INDIRECT;

		File folder = new File(IndirectDir);
		if(!folder.exists())
			return null;

		String[] list = folder.list();
		for(int i = 0; list != null && i < list.length; i++)  {
			File file = new File(IndirectDir + "/" + list[i]);
			if(file.isFile())
				aList.add(file);
		}

		File lastAccessFile = null;
		long lastModifiedTime = 0;
		if(aList != null && !aList.isEmpty())  {
			lastAccessFile = (File)aList.get(0);
			lastModifiedTime = lastAccessFile.lastModified();
		} else {
			return null;
		}

		Iterator it = aList.iterator();
		while(it.hasNext())  {
			File tempFile = (File)it.next();
			// With a strict comparison, ties keep the file listed first.
			if(tempFile.lastModified() > lastModifiedTime) {
				lastModifiedTime = tempFile.lastModified();
				lastAccessFile = tempFile;
			}
		}
		return lastAccessFile.getAbsolutePath();
	}

	/**
	 * Starts one unjoined thread per name. Each thread uses the same backup folder and plain
	 * timestamp mode, and names are trimmed first.
	 */
	private void deliverJarResource2UserHome(ArrayList nameList, String backupName) {
		if(nameList != null) {
			Iterator it = nameList.iterator();
			while(it.hasNext() ) {
				String jarEntryName = ((String)it.next()).trim();
				JarEntryCopy jarEntryCopy = new JarEntryCopy(jarEntryName, backupName, false);
				Thread t = new Thread(jarEntryCopy);
				t.setName(this.getClass().getSimpleName() + " deliverJarResource2UserHome (" +  jarEntryName + ")");
				t.start();
			}
		}
	}

	/**
	 * Creates only the parent directories under the web console user dir, not the file. Example:
	 * "etc/pcajwsix/jwsixcrosslaunch.properties" makes <user>/etc/pcajwsix and returns a File for
	 * jwsixcrosslaunch.properties. A positive timestamp is applied only to the deepest directory,
	 * and only when it is newly made.
	 */
	private File createFile(String filePathName, long timeStampForDir)  {
		String fileName     		  = null;
		int index 			= filePathName.lastIndexOf("/");
		if((filePathName.length() > index )) {
		  fileName 	  = filePathName.substring(index+1);
		}
		String dirPath 		= Console.getWebConsoleUserDir()+ "/" +filePathName.substring(0, index);
		File dir 			= new File(dirPath);
		if(!dir.exists())  {
			dir.mkdirs();
			if (timeStampForDir > 0) {
				dir.setLastModified(timeStampForDir);
			}
		}

		if (fileName == null) {
			return null;
		}
		return new File(dir, "/" + fileName);
	}

	public void newActivation(String[] arg0)  {
	}

	/**
	 * Returns a hashtable based on the incoming array of String type key/value pairs
	 *
	 * @param params a string array of key/value pairs separated by an equal (=) sign.
	 * @return A Hashtable with keyed Strings
	 */
	public static Hashtable getInputParameters( String[] params ) {
		int i;
		// Each entry is split at its first "=", so "a=b=c" gives key "a" and value "b=c". Entries
		// without "=" are skipped, keys and values are trimmed, and a later duplicate key replaces
		// an earlier one.
		Hashtable ht = new Hashtable();
		for (i = 0; i < params.length; i++)	{
			String entry = params[i];
			int index = entry.indexOf("=");
			if(index != -1) {
				String key = entry.substring(0, index).trim();
				String val = entry.substring(index + 1).trim();
				ht.put(key, val);
			}
		}
		return ht;
	}

	/**
	 * Copies one resource on its own thread, using the name as both resource path and local path.
	 * Every copy, ix.properties included, backs up into etc/event_op_bak/<backupName>.
	 */
	private class JarEntryCopy implements Runnable {
		private String _jarEntryName;
		private String _backupPath;
		private boolean _useOriginalFileTime;

		public JarEntryCopy(String jarEntryName, String backupName, boolean useOriginalFileTime)  {
			_jarEntryName = jarEntryName;

			_backupPath = Console.getWebConsoleUserDir()+ "/" + "etc" + "/" + "event_op_bak" + "/"+ backupName;
			_useOriginalFileTime = useOriginalFileTime;
		}
		public void run() {
		    copyFileFromResourceToLocal(_jarEntryName, _jarEntryName, _backupPath, _useOriginalFileTime);
		}
	}

/*
 * Handling of local actions
 */

	private void flattenGroup(ActionGroup grp, HashSet _targets)
	{
		// Add local actions first
		Iterator i = grp.getLocalActions().iterator();
		// Depth first, it collects every LocalAction target of this group and of all nested
		// subgroups. The set removes duplicates.
		while (i.hasNext())
		{
			LocalAction action = (LocalAction)i.next();
			_targets.add(action.getTarget());
		}

		// then sub groups
		Iterator i2 = grp.getSubGroups().iterator();
		while (i2.hasNext())
		{
			ActionGroup subGrp = (ActionGroup)i2.next();
			flattenGroup(subGrp, _targets);
		}
	}

    /**
     * An empty document gives an empty group. Otherwise the root element is parsed as a group
     * whatever its tag name.
     */
    public ActionGroup parseLocalActions(Document w3cDoc, String entryPath, HashSet<String> _location)
    {
    	// Holds the top group
		ActionGroup rootGroup = new ActionGroup();

		// Get the root element
		Element root = w3cDoc.getDocumentElement();
		if (root == null)
			return rootGroup;
		else
			rootGroup = parseGroup(root, entryPath, _location);

        return rootGroup;
    }

	/**
	 * Only direct Action and ActionGroup children count, and ActionGroup children recurse. An
	 * absent name attribute gives "" as the group name.
	 */
	private ActionGroup parseGroup(Node node, String entryPath, HashSet<String> _location)
	{
		ActionGroup group = new ActionGroup();
		// Not a valid node or commment
		if (node == null)
		{
			System.out.println("parse error...");
			return group;
		}
		if (node.getNodeName().startsWith("#"))
			return group;
		// Only want elements
		if (node.getNodeType() != Node.ELEMENT_NODE)
			return group;

		Element lmnt = (Element)node;

		String grpName = lmnt.getAttribute(NAME_ATTR);
		group.setName(grpName);

		if (node.hasChildNodes())
		{
			NodeList nodes = node.getChildNodes();

			int len = nodes.getLength();
			for (int i = 0; i < len; i++) {
				Node tstNode = nodes.item(i);

				// Only element nodes
				if (tstNode == null)
					continue;
				if (tstNode == null)
					continue;
				if (tstNode.getNodeType() == Node.ELEMENT_NODE &&
						tstNode.getNodeName().equals(ACTION_TAG))
	        	{
	        		// A null result, meaning an unreadable location or an id that was not found,
	        		// adds nothing to the group.
	        		LocalAction action = parseAction(tstNode, grpName, entryPath, _location);
	        		if (action != null)
	        			group.addLocalAction(action);
	        	}
				else if (tstNode.getNodeType() == Node.ELEMENT_NODE &&
						tstNode.getNodeName().equals(ACTION_GROUP_TAG))
	        	{
					group.addSubGroup(parseGroup(tstNode, entryPath, _location));
	        	}
			}
		}
		return group;
	}

	/**
	 * Each location file is loaded and parsed once per getLocalActionFileNames call. Empty or
	 * unparsable files are cached as empty lists, so they are not retried.
	 */
	private LocalAction parseAction(Node node, String grpName, String entryPath, HashSet<String> _location)
	{
		LocalAction locAct = null;
		// Not a valid node or commment
		if (node == null)
			return null;
		if (node.getNodeName().startsWith("#"))
			return null;
		// Only want elements
		if (node.getNodeType() != Node.ELEMENT_NODE)
			return null;

		Element lmnt = (Element)node;

	    String location = lmnt.getAttribute(LOCATION_ATTR);
	    String id = lmnt.getAttribute(ID_ATTR);
	    // Recorded before any check, so the location is listed for copying even when its file or
	    // action is missing. An absent attribute adds "".
	    _location.add(location);

	    if (!_actions.containsKey(location))
	    {
	    	InputStream is= _cLoader.getResourceAsStream(entryPath + location);
	    	if (is == null) {
	    		return null;
	    	}
	    	byte[] buffer 	= new byte[2048];
	    	int bytesRead 	= 0;
	    	ByteArrayOutputStream byteArrayOS = new ByteArrayOutputStream();
	    	try {
	    		while ((bytesRead = is.read(buffer)) != -1)	{
	    			byteArrayOS.write(buffer, 0, bytesRead);
	    		}
	    	} catch (IOException e1) {
	    		e1.printStackTrace();
	    	}

	    	byte[] actionData	 = byteArrayOS.toByteArray();
	        try {
	            is.close();
	            byteArrayOS.close();
	        } catch (IOException e1) {
	        	e1.printStackTrace();
	        }

	        if (actionData == null || actionData.length == 0)
	        {
	        	_actions.put(location, new LinkedList());
	        	return null;
	        }

	        Document actionDoc = XMLCoordinator.getInstance().getDocument(actionData);
	        try
	        {
	        	// Actions built here carry the name of the first group that referenced this
	        	// location.
	        	_actions.put(location, parseActions(actionDoc, grpName));
	        }
	        catch (Exception e)
	        {
	        	_actions.put(location, new LinkedList());
	        	return null;
	        }
	    }

	    LinkedList parsedActions = (LinkedList)_actions.get(location);
	    Iterator it = parsedActions.iterator();
	    while (it.hasNext())
	    {
	    	LocalAction act = (LocalAction)it.next();
	    	if (!act.getId().equals(id))
	    		continue;
	    	else
	    	{
	    		// The cached object is shared, so an id used in several groups ends up with the
	    		// last group's name.
	    		if (!act.getGrpName().equals(grpName))
	    			// risky behavior...copy constructor and avoid
	    			// this fix???
	    			act.setGrpname(grpName);

	    		locAct = act;
	    		break;
	    	}
	    }

	    if (locAct == null) {
	    	return null;
	    }

		return locAct;
	}

    /**
     * Returns an empty list unless the root tag is Actions. getElementsByTagName searches all
     * descendants, so nested ActionDef elements count too.
     */
    public LinkedList parseActions(Document w3cDoc, String grpName)
    {
        LinkedList actions = new LinkedList();
        // Get the root element
        Element root = w3cDoc.getDocumentElement();
        if (!root.getTagName().equals(ACTIONS_TAG))
        	return actions;

        NodeList actionDefs = root.getElementsByTagName(ACTIONDEF_TAG);
        int len = actionDefs.getLength();
        for (int i = 0; i < len; i++)
        {
        	Node node = actionDefs.item(i);
        	if (node == null)
        		continue;
			if (node.getNodeName().startsWith("#"))
				continue;
			// Only want elements
			if (node.getNodeType() != Node.ELEMENT_NODE)
				continue;
			else
			{
			    Element lmnt = (Element)node;
			    if (lmnt.getTagName().equals(ACTIONDEF_TAG))
			    {
	        		actions.add(parseActionDefNode(lmnt, grpName));
			    }
			}
        }
        return actions;
    }

    private LocalAction parseActionDefNode(Node node, String grpName)
    {
    	// DOM getAttribute gives "" for a missing attribute, so the id and target are never null.
    	LocalAction locAct = new LocalAction(grpName);
    	Element lmnt = (Element)node;
		String actionId = lmnt.getAttribute(ID_ATTR);
		locAct.setId(actionId);
		locAct.setTarget(lmnt.getAttribute(TARGET_ATTR));
		return locAct;
    }

	/**
	 * A tree node for one ActionGroup. Its getters hand out the live lists, not copies.
	 */
	class ActionGroup
	{
		private LinkedList _actions;
		private LinkedList _subGroups;

		private String _name = "";

        public ActionGroup ()
        {
        	_actions = new LinkedList();
        	_subGroups = new LinkedList();
		}

        public void setName(String name)
        {
        	_name = name;
        }

        public String getName()
        {
        	return _name;
        }


        public void addLocalAction(LocalAction action)
        {
        	_actions.add(action);
        }

        public void addLocalAction(LinkedList actions)
        {
        	_actions.addAll(actions);
        }

        public void removeLocalAction(LocalAction action)
        {
        	_actions.remove(action);
        }

        public boolean containsLocalAction(LocalAction action)
        {
        	return _actions.contains(action);
        }

        public LinkedList getLocalActions()
        {
        	return _actions;
        }

        public void addSubGroup(ActionGroup group)
        {
        	_subGroups.add(group);
        }

        public void addSubGroup(LinkedList group)
        {
        	_subGroups.addAll(group);
        }

        public void removeSubGroup(ActionGroup group)
        {
        	_subGroups.remove(group);
        }

        public boolean containsSubGroup(ActionGroup group)
        {
        	return _subGroups.contains(group);
        }

        public LinkedList getSubGroups()
        {
        	return _subGroups;
        }

        public boolean hasSubGroups()
        {
        	return _subGroups.size() > 0;
        }
	}

	/**
	 * One ActionDef reference, keyed by id. getName returns the id, and the protected constructor
	 * copies the id and target under a new group name.
	 */
	class LocalAction
	{
		private String _grpName = "";
		private String _id = "";
		private String _target = "";

		public LocalAction(String grpName)
		{
			_grpName = grpName;
		}

		protected LocalAction(LocalAction act, String grpName )
		{
			this(grpName);
			_id = act.getId();
			_target = act.getTarget();
		}

		public void setId(String id)
		{
			_id = id;
		}
		public String getId()
		{
			return _id;
		}

		public void setTarget(String target)
		{
			_target = target;
		}
		public String getTarget()
		{
			return _target;
		}

		public String getName()
		{
			return _id;
		}
		public void setGrpname(String grpName)
		{
			_grpName = grpName;
		}
		public String getGrpName()
		{
			return _grpName;

		}
	}
}
