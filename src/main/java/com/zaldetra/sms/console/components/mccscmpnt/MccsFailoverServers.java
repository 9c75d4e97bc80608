package com.zaldetra.sms.console.components.mccscmpnt;

import com.zaldetra.sms.ixscomm.client.IIXSFailoverServers;
import com.zaldetra.sms.ixscomm.client.IXSClient;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Class to hold the mccs servers failover list, which can be retrieved
 * and used by IXSClient for communication
 * Note: This class is singleton by host and port
 */
public class MccsFailoverServers implements IIXSFailoverServers
{   
	/**
	 * Files are named prefix + key + suffix. For example, host "srv:1" and port 4000 give
	 * "BIP_srv-1_4000.dat".
	 */
	private static final String FILENAME_DELIMITER = "_";
	private static final String FILENAME_PREFIX = "BIP_";
	private static final String FILENAME_SUFFIX = ".dat";
	private String _host;
	private int _port;
    private Collection _failoverServers;
	/**
	 * This is a per-JVM cache keyed by getKey, so each host and port pair maps to one shared
	 * object.
	 */
	private static Map _listObjMap = Collections.synchronizedMap (new HashMap());
	private static String _storageDir = System.getProperty("user.home") + "/" + ".econsole" + "/" + 
						"etc" + "/" + "mccscommunication" + "/";

	/**
	 * retrieve MccsFailoverServers object from memory (if exist) or disk (if exist) 
	 * or construct a new one
	 * @param host String
	 * @param port int
	 * @return MccsFailoverServers
	 */ 
	public static synchronized MccsFailoverServers getInstance (String host, int port)
	{
		// The host must be non-null, since trim is called on it. A blank host or a port below 1 is
		// rejected.
		if(host.trim().length()==0 || port<1)
			throw new IllegalArgumentException("Invalid input parameter host="+host+", port="+port);

		String key = getKey(host, port);
		MccsFailoverServers listObj = (MccsFailoverServers) _listObjMap.get(key);
		if(listObj == null) //not in the memory
		{ 
			// Memory is checked first, then the disk, then a new default. A new default writes its
			// file immediately through setIXSFailoverServers.
			listObj = loadListObj(host, port); 
			if(listObj == null){ //not saved to disk, construct a new one
				listObj = new MccsFailoverServers(host, port); 
			}
			_listObjMap.put(key, listObj);
		}
		return listObj;
	}

	/**
	 * private internal constructor for new MccsFailoverServers object 
	 * with default member list
	 * @param host String
	 * @param port int
	 */ 
    private MccsFailoverServers(String host, int port) 
    {
		_host = host;
		_port = port;

		// The default list has one entry: the primary host and port itself.
		Object initialEntry = IXSClient.constructConnectionInfo (host,port);
		Collection servers = new ArrayList();
		servers.add(initialEntry);
		setIXSFailoverServers (servers);
    }
	/**
	 * private internal constructor for new MccsFailoverServers object 
	 * with specified member list
	 * @param host String
	 * @param port int
	 * @param servers Collection
	 */ 
    private MccsFailoverServers(String host, int port, Collection servers) 
    {
		_host = host;
		_port = port;
        // The list read from disk is kept as it was loaded, not wrapped as unmodifiable.
        this._failoverServers = servers;
    }

	/**
	 * return a copy of internal failover list
	 * @return Collection
	 */ 
    @Override
    public Collection getIXSFailoverServers()
    {
		// Callers get a mutable copy, so changes they make never touch the stored list.
		Collection servers = new ArrayList(_failoverServers);
		return servers;
    }
	/**
	 * override the original list with specified new one, an empty list will raise an 
	 * exception. The new list is saved to disk
	 * @param servers Collection
	 */ 
    @Override
    public void setIXSFailoverServers( Collection servers)
    {
		if(servers.isEmpty()) 
			throw new IllegalArgumentException("Empty servers list");
        // The wrapper stops changes through this field, and the list is written to disk on every
        // set.
        _failoverServers = Collections.unmodifiableCollection(servers);
        saveListObj ();
    }
    
	private static String getKey(String host, int port)
	{
		StringBuffer key = new StringBuffer();
		//any ":" in host string will be replaced with "-"
		if(host.contains(":")) key.append(host.replace(':', '-'));
		else key.append(host);
		key.append(FILENAME_DELIMITER).append(String.valueOf(port));
		return key.toString();
	}
	static String getFilename(String host, int port)
	{
		return (_storageDir + FILENAME_PREFIX + getKey(host, port) + FILENAME_SUFFIX);
	}

	static MccsFailoverServers loadListObj (String host, int port)
    {
		String filename = getFilename(host, port);

		MccsFailoverServers listObj = null;
		ObjectInputStream ois = null;
		FileInputStream fis = null;
		try 
		{
			fis = new FileInputStream (filename);
			ois = new ObjectInputStream( fis);
			Collection servers = (Collection) ois.readObject();
			listObj = new MccsFailoverServers (host, port, servers);
		}
		catch (IOException ioe) //no file or invalid file
		{ 
		}
		catch(ClassNotFoundException cnfe){
		}
		catch(ClassCastException cce){
		}
		finally
		{
			// The catch-all also covers a stream that was never opened.
			try{ ois.close();}catch(Exception ex){}
			try{ if (fis != null) fis.close();}catch(Exception ex){}
		}

		return listObj;
	}
	private void saveListObj()
	{
		String filename = getFilename(_host, _port);
		ObjectOutputStream oos = null;

		try			
		{ 
			oos = new ObjectOutputStream( new FileOutputStream(filename) ); 
			oos.writeObject (_failoverServers);
		}
		catch (IOException ioe){
			// A failed write is only logged at debug level 3. The in-memory list stays updated
			// even though the disk copy does not.
			MccsSingletonFactory.getDebugSiteInstance().debugItException("Save failover list failed", ioe, 3); 
		}
		finally
		{
			try{oos.close();}catch(Exception ex2){}		
		}
	}
}
