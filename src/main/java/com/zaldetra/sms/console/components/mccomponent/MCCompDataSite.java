/*
 * Keeps one user's cell connection configuration in memory, reading it from XML and writing it
 * back. read picks the user's config file, or falls back to the shared one, and parseXML turns
 * each cell-group element into a CellGroupWrapper key and a CellGroup value in groupMap. Only
 * cells whose names are found in cellCache are kept, so cellCache must be filled through
 * setAvailableCells before parsing if any cells are to load. Callers edit cells through
 * CellDataTypeWrapper objects held in dirtyCache. save commits those edits, builds a new document
 * from groupMap and cellCache, may push connection properties to the admin platform for the admin
 * user, and stores the bytes as a file or a component bus event depending on the mccs_mode
 * property. reset cancels pending edits, and init must run before anything that uses dirtyCache or
 * the panel.
 */
package com.zaldetra.sms.console.components.mccomponent;

import com.zaldetra.sms.console.components.administration.centraladmin.console.SingletonFactory;
import com.zaldetra.sms.console.components.mccomponent.gui.CellPreferencePanel;
import com.zaldetra.sms.console.components.mccscmpnt.IXSUtil;
import com.zaldetra.sms.console.framework.componentbus.CBDataAvailableEvent;
import com.zaldetra.sms.console.framework.componentbus.ICBDataProducer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.util.BackupCellIdentifier;
import com.zaldetra.sms.util.CellGroup;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.HACellIdentifier;
import com.zaldetra.sms.util.MccsResponseData;
import com.zaldetra.sms.util.i18n.I18NUtil;
import com.zaldetra.sms.util.xml.XMLCoordinator;
import com.zaldetra.sms.util.xml.XMLOutputter;
import com.quamevan.api.admin.AdminPlatform;
import com.quamevan.api.admin.AdminTemplate;
import com.quamevan.apps.console.Console;
import com.quamevan.server.ClientPlatform;
import com.quamevan.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This class is used for storing data related to Cell Config. It has methods for reading and writing the data gathered from 2.0 and 3.0
 *  
 */
public class MCCompDataSite
{

    /**
     * Compared, ignoring case, with the mccs_mode system property in save(ByteArrayOutputStream,
     * boolean). Any other property value makes that method store nothing.
     */
    public static final String MCCS_VERSION_2 = "2.0";
    public static final String MCCS_VERSION_3 = "3.0";

    /**
     * Element and attribute names, used both when parsing and when building the saved document.
     * Changing one breaks round trips with files already stored under the old name.
     */
    public static final String CELL_CONFIG_VERSION = "config-version";
    public static final String CELL_CONFIG = "cell-config";
    public static final String CELL_GROUP = "cell-group";
    public static final String CELL = "cell";
    public static final String NAME = "name";
    public static final String MAX_PORT = "max-port";
    public static final String MIN_PORT = "min-port";
    public static final String TIMEOUT = "timeout";
    public static final String IP = "ip";
    public static final String RECONNECT_ATTEMPT = "reconnect-attempts";
    public static final String RECONNECT_FREQUENCY = "reconnect-frequency";
    public static final String POLL_FREQUENCY = "poll-frequency";
    public static final String BACKUP_CELL = "backup-cell";
    public static final String ENCRYPTED = "encrypted";
    public static final String AUTO_CONNECT = "auto-connect";
    public static final String AUTO_SWITCH = "auto-switch";
    /**
     * Matched against a group's name attribute with equalsIgnoreCase in every place it is checked.
     * The merged default group is created under exactly this spelling.
     */
    public static final String INFRASTRUCTURE_MANAGEMENT = "Infrastructure Management";
    /**
     * System property read with Boolean.valueOf in applyCellPropertiesInJserver. When it is unset
     * or is anything other than "true" (in any case), no properties are pushed.
     */
    public static final String APPLY_CELL_CONNECTION_PROPERTIES_IN_JSERVER_FLAG = "pronet.admin.applyCellConnectionPropertiesInJserver";    
    /**
     * Each JS_ key serves both as an XML attribute name and as a key in the Properties map sent to
     * the admin platform. The stored text must match what existing files contain.
     */
    public static final String JS_CONN_FREQ = "jsconn-frequency";
    public static final String JS_ENCRYPT = "js-encrypt";
    public static final String JS_MIN_PORT = "jsmin-port";
    public static final String JS_MAX_PORT ="jsmax-port";
    public static final String JS_IPADDRESS ="js-ipaddres";   
    public static final String JS_AUTO_BIND ="jsauto-bind";
    public static final String JS_USE_PORT_RANGE ="jsuse-portrange";
    
    /**
     * Shared by the static applyCellPropertiesInJserver and by every instance.
     */
    private static Log log = Log.getLogInstance("Admin", false);
    
    /**
     * Set in init. setAvailableCells calls it without a null check, so init must come first.
     * updateSelectedCells and addAllAvailableCells skip the call when it is null.
     */
    private CellPreferencePanel cellPref;

    /**
     * Vector of CellDataType entries supplied by setAvailableCells, and null until then. A null
     * cache makes getCell return null, getAvailableCells return null and getSelectedCells return
     * an empty vector. As a result, a parse run before the cache is set adds groups but no cells.
     */
    private Vector cellCache;

    /**
     * Maps a cell name to the CellDataTypeWrapper returned by getCell(String). save commits each
     * entry without removing it, and reset cancels every entry and then clears the table. It is
     * created in init, so it is null before init runs.
     */
    private Hashtable dirtyCache;

    /**
     * Keys are CellGroupWrapper objects and values are CellGroup objects. getCellGroupWrapper
     * finds keys by name, getValues feeds getSelectedCells, and save(boolean) writes one
     * cell-group element per key in getKeys order.
     */
    private CellConfigHashMap groupMap = new CellConfigHashMap();

    /**
     * The config-version attribute of the last parsed root. save(boolean) returns before doing
     * anything while this is null, so nothing can be saved until a parse has found a root element.
     */
    private String xmlVersion = null;
    /**
     * Set by both read methods. It prefixes the stored file name, is stamped on every parsed cell
     * through setUserName, and is compared with "admin" in save(boolean), which calls
     * equalsIgnoreCase on it and so needs it to be non-null.
     */
    private String currentUser = null;
    
    /**
     * Used as the source tag in debug log calls.
     */
    private static String _className = "MCCompDataSite";

    /**
     * Protected, so instances come from subclasses or from this package. init must follow before
     * use.
     */
    protected MCCompDataSite()
    {

    }

    /**
     * Replaces dirtyCache with a new empty table, so wrappers handed out earlier are no longer
     * committed or cancelled by save and reset.
     */
    protected void init(CellPreferencePanel panel)
    {
        dirtyCache = new Hashtable();
        cellPref = panel;
    }

    /**
     * This method will read the data from the cellconfig.xml file and load it into the hashtables and list structures found within this class.
     *  
     */
    public void read(String user)
    {    	 
    		// Stored before parsing because parseXML stamps this name on every cell it loads.
    		currentUser = user;
    	 
	    	// For user "admin" the name built here is "admin.cellconfig.xml". The version 2 branch
	    	// of save writes back to the same name, so reads and writes stay paired per user.
	    	StringBuffer buf = new StringBuffer(user);
	        buf.append(".");
	        buf.append("cellconfig.xml");
	
	        // The resource instance is expected to return a non-null array; a zero-length array is
	        // taken to mean the user has no file of their own.
	        byte[] input = MCCompSingletonFactory.getResourceInstance().getFileResource(buf.toString());
	
	        // Example: user "bob" has no "bob.cellconfig.xml", so the shared "cellconfig.xml" is
	        // parsed instead. A later version 2 save then creates "bob.cellconfig.xml".
	        if (input.length == 0)
	        {
	            input = MCCompSingletonFactory.getResourceInstance().getFileResource("cellconfig.xml");
	        }	       	        
	        // The bytes are handed to parseXML, which returns quietly when they contain no
	        // parsable document.
	        parseXML(input);
    	}
		
	/**
     * This method will be used to read the data from the cellconfig.xml file and load it into the hashtables and list structures found within this class for default and user config data.
     *  
     */
	public void read(byte[] input, String user)
    {
		// Same as read(String), except that the caller supplies the bytes, so no file lookup or
		// fallback takes place.
		currentUser = user;		
        parseXML(input);
	}
    
    /**
     * Nothing here clears groupMap first, so groups added by an earlier parse stay in the map
     * alongside the new ones. Each cell is looked up in cellCache through getCell, and a cell that
     * is not found there is not added to its group.
     */
    private void parseXML(byte[] input) {
       Document doc = XMLCoordinator.getInstance().getDocument(input);

        // A null document or root returns before xmlVersion is set, which leaves the earlier state
        // and the earlier ability to save untouched.
        Element root = (doc == null) ? null : doc.getDocumentElement();

        if (root == null)
        {
            return;
        }
         // In DOM, getAttribute returns an empty string, not null, for a missing attribute. Any
         // parse that reaches this line therefore enables save, even when the attribute is absent.
         xmlVersion = root.getAttribute(CELL_CONFIG_VERSION);

        NodeList list;

        //Get the cell-group definitions
        list = root.getElementsByTagName(CELL_GROUP);
        CellGroup cellGroup;

        int size = list.getLength();
      
        // This is computed over every group, before the permission filter. Like the filter
        // below, it ignores case. When it is false, the default Infrastructure
        // Management group is merged in after the loop and the result is saved with groupMap
        // committed.
        boolean infraNodeExists = infraNodeExists(list);
        
        for (int i = 0; i < size; i++)
        {
            Node child = list.item(i);

            // getElementsByTagName yields only elements, so every item passes this check and is
            // cast below.
            if (child.getNodeType() == Node.ELEMENT_NODE)
            {
            	Element childElm = (Element) child;

                String strCellGroup = ((Element) child).getAttribute(NAME);
                boolean bIACViewPermissions = SingletonFactory.getAclInstance().isAccessEnabled("view_and_access_iac");

                // A hidden group is skipped together with all of its cells. save writes only what
                // is in groupMap, so a later save by this user leaves the group out of the user's
                // file. Because infraNodeExists still counted the group, no default group is
                // merged in to replace it.
                if (true == strCellGroup.equalsIgnoreCase(INFRASTRUCTURE_MANAGEMENT) && false == bIACViewPermissions)
                {
                	// do not add INFRASTRUCTURE_MANAGEMENT group when the user has no view and access permission.
                } else
                {
                    //Setup cell groups and cell groups wrapper.
                    cellGroup = new CellGroup(strCellGroup);
                    // The wrapper is keyed by the group name. All settings are passed in as raw
                    // attribute strings, and any conversion is left to the wrapper's setters.
                    CellGroupWrapper wrapper = new CellGroupWrapper(cellGroup.getName(), this);

                     wrapper.setMaxPortNumber(((Element) child).getAttribute(MAX_PORT));
                    wrapper.setMinPortNumber(((Element) child).getAttribute(MIN_PORT));
                    wrapper.setLocalIPAddress(((Element) child).getAttribute(IP));
                    wrapper.setTimeout(((Element) child).getAttribute(TIMEOUT));
                    wrapper.setReconnectAttempts(((Element) child).getAttribute(RECONNECT_ATTEMPT));
                    wrapper.setReconnectFrequency(((Element) child).getAttribute(RECONNECT_FREQUENCY));
                    wrapper.setPollFrequency(((Element) child).getAttribute(POLL_FREQUENCY));
                    wrapper.setEncryptionEnabled(((Element) child).getAttribute(ENCRYPTED));
                    wrapper.setAutoConnectEnabled(((Element) child).getAttribute(AUTO_CONNECT));
                    wrapper.setAutoSwitchEnabled(((Element) child).getAttribute(AUTO_SWITCH));

                    // Called only after every setter has run, so the wrapper's save sees the full
                    // set of values read from the element.
                    wrapper.save(false);
                    // Registers the group before its cells are added. Cells are added to the same
                    // CellGroup object afterwards, and the map holds that object.
                    groupMap.put(wrapper, cellGroup);

                    //Add cells to cell group.
                    NodeList children = child.getChildNodes();

                    // Each element child of a group is one cell. Text and whitespace nodes between
                    // cells are skipped by the element-type check.
                    for (int j = 0; j < children.getLength(); j++)
                    {
                        Node node = children.item(j);

                        if (node.getNodeType() == Node.ELEMENT_NODE)
                        {
                            Node backupNode = null;

                            NodeList backupChildren = node.getChildNodes();

                            // The first element child of a cell, whatever its tag, is taken as the
                            // backup cell. Any further element children are ignored.
                            for (int k = 0; k < backupChildren.getLength(); k++)
                            {
                                if (backupChildren.item(k).getNodeType() == Node.ELEMENT_NODE)
                                {
                                    backupNode = backupChildren.item(k);
                                    break;
                                }
                            }

                            CellIdentifier backupIden = null;
                            CellDataType backupType = null;
                            if (backupNode != null)
                            {
                                Element backupElm = (Element) backupNode;
								 // The backup is matched by name against cellCache. It only keeps
								 // its identifier when a cached entry with exactly that name
								 // exists.
								 backupIden = new BackupCellIdentifier(backupElm.getAttribute(NAME));
                                backupType = getCell(backupIden);

                                if (backupType != null)
                                {
                                    backupType.setMaxPortNumber(backupElm.getAttribute(MAX_PORT));
                                    backupType.setMinPortNumber(backupElm.getAttribute(MIN_PORT));
                                    backupType.setLocalIPAddress(backupElm.getAttribute(IP));
                                    backupType.setTimeout(backupElm.getAttribute(TIMEOUT));
                                    backupType.setReconnectAttempts(backupElm.getAttribute(RECONNECT_ATTEMPT));
                                    backupType.setReconnectFrequency(backupElm.getAttribute(RECONNECT_FREQUENCY));
                                    backupType.setPollFrequency(backupElm.getAttribute(POLL_FREQUENCY));
                                    backupType.setEncryptionEnabled(backupElm.getAttribute(ENCRYPTED));
                                    backupType.setAutoConnectEnabled(backupElm.getAttribute(AUTO_CONNECT));
                                    backupType.setAutoSwitchEnabled(backupElm.getAttribute(AUTO_SWITCH));
                                    // Backup entries are stamped with the current user in the same
                                    // way as primary cells.
                                    backupType.setUserName(currentUser);
                                    
                                    // If one JS setter throws NumberFormatException, the setters
                                    // after it in this block are skipped, the ones before it keep
                                    // their new values, and the error is logged. The backup cell
                                    // itself is still used.
                                    try
									{
										backupType.setJsConnFreq(backupElm.getAttribute(JS_CONN_FREQ));
										backupType.setJsEncrypt(backupElm.getAttribute(JS_ENCRYPT));
										backupType.setJsIpAddress(backupElm.getAttribute(JS_IPADDRESS));
										backupType.setJsMinPort(backupElm.getAttribute(JS_MIN_PORT));
										backupType.setJsMaxPort(backupElm.getAttribute(JS_MAX_PORT));
										backupType.setJsAutoBind(backupElm.getAttribute(JS_AUTO_BIND));
										backupType.setJsUsePortRange(backupElm.getAttribute(JS_USE_PORT_RANGE));
									}catch(NumberFormatException e)
									{
										log.logErr("Numberformat exception occured while parsing jserver settings from default.cellconfig.xml file ", e);										
									}
                                   
                                } else
                                {
                                    // A backup that is not in cellCache is dropped, so the cell
                                    // below becomes a plain CellIdentifier. The next save then
                                    // writes no backup-cell element for it.
                                    backupIden = null;
                                }
                            }

                            Element elm = (Element) node;

                            CellIdentifier cellIden = null;
                            
                            // An HACellIdentifier carries the backup link, and save checks for
                            // that type to decide whether to nest a backup-cell element.
                            if (backupIden != null)
                            {
								cellIden = new HACellIdentifier(elm.getAttribute(NAME));
                                ((HACellIdentifier) cellIden).addBackupCell(backupIden);
                            } else
                            {
								cellIden = new CellIdentifier(elm.getAttribute(NAME));
                            }

                            // A primary cell missing from cellCache is not added to the group at
                            // all, even if its backup was found. That cell therefore disappears
                            // from the next save.
                            CellDataType cell = getCell(cellIden);

                            if (cell != null)
                            {
                                cell.setMaxPortNumber(elm.getAttribute(MAX_PORT));
                                cell.setMinPortNumber(elm.getAttribute(MIN_PORT));
                                cell.setLocalIPAddress(elm.getAttribute(IP));
                                cell.setTimeout(elm.getAttribute(TIMEOUT));
                                cell.setReconnectAttempts(elm.getAttribute(RECONNECT_ATTEMPT));
                                cell.setReconnectFrequency(elm.getAttribute(RECONNECT_FREQUENCY));
                                cell.setPollFrequency(elm.getAttribute(POLL_FREQUENCY));
                                cell.setEncryptionEnabled(elm.getAttribute(ENCRYPTED));
                                cell.setAutoConnectEnabled(elm.getAttribute(AUTO_CONNECT));
                                cell.setAutoSwitchEnabled(elm.getAttribute(AUTO_SWITCH));
                                cell.setUserName(currentUser);
                                try
                                {
	                                // parseInt serves only as a probe of whether this attribute
	                                // holds a number. For example, a file written without
	                                // jsconn-frequency yields "", parseInt throws, and the catch
	                                // block below fills in the JS settings instead.
	                                String strConnFreq = elm.getAttribute(JS_CONN_FREQ);
	                                Integer.parseInt(strConnFreq);
	                                cell.setJsConnFreq(strConnFreq); 
	                                cell.setJsEncrypt(elm.getAttribute(JS_ENCRYPT));
									cell.setJsIpAddress(elm.getAttribute(JS_IPADDRESS));
									cell.setJsMinPort(elm.getAttribute(JS_MIN_PORT));
									cell.setJsMaxPort(elm.getAttribute(JS_MAX_PORT));
									cell.setJsAutoBind(elm.getAttribute(JS_AUTO_BIND));
									cell.setJsUsePortRange(elm.getAttribute(JS_USE_PORT_RANGE));
                                }catch(NumberFormatException e)
    							{
                                	// The fallback builds the JS settings from the regular
                                	// attributes: the reconnect frequency, encrypted flag, IP and
                                	// port range are copied across, and auto-bind and
                                	// use-port-range are set to "false".
                                	cell.setJsConnFreq(elm.getAttribute(RECONNECT_FREQUENCY));
									cell.setJsEncrypt(elm.getAttribute(ENCRYPTED));
									cell.setJsIpAddress(elm.getAttribute(IP));
									cell.setJsMinPort(elm.getAttribute(MIN_PORT));
									cell.setJsMaxPort(elm.getAttribute(MAX_PORT));
									cell.setJsAutoBind("false");
									cell.setJsUsePortRange("false");
    							}

                                
                               
                                // The cell is added only after all its data is set. The identifier
                                // added here (HA or plain) decides how save writes the cell back.
                                cellGroup.addCellIdentifier(cellIden);
                            }
                        }
                    }
                }
            }
        }

        //All new groups should've been added to the group map.
        groupMap.save();
    
        /**
         * If infra node group is not found in cellconfig.xml then get infra nodes from default.cellconfig.xml and add it into cellconfig.xml
         **/
        if(!infraNodeExists){
        
        	//read infra nodes from default.cellconfig.xml under the "Infrastructure Management" group and move to cellconfig.xml user profile.
        	if(addInfraGroupIntoXml()){
        		//save final cell group xml into cellconfig.xml
        		save(true);
        	}else{
        		//If error in parsing, then log it and continue with the existing behaviour.
        		log.logErr("Could not get file contents from default.cellconfig.xml file ", new Exception(""));
        	}  
        }
    }
    
    /**
     * getElementsByTagName returns only elements, so the cast holds. The name match ignores case.
     */
    private boolean infraNodeExists(NodeList list){
    	 Element childElm = null;
    	 String strCellGroup = "";
    	 boolean found  = false;
    	 // Returns true at the first group whose name matches ignoring case. An empty list gives
    	 // false, which makes parseXML merge in the default group.
    	 for ( int i=0; i<list.getLength(); i++ ){
            childElm =(Element) list.item(i);
          	// The literal here is the same text as the NAME constant used elsewhere.
          	strCellGroup = childElm.getAttribute("name");
          if(strCellGroup.equalsIgnoreCase(INFRASTRUCTURE_MANAGEMENT)){
          	found  = true;
          	break;
          }
         }
        return found;
    }
    /**
     * Loads default.cellconfig.xml from the "cell" location and adds its Infrastructure Management
     * group to groupMap, built the same way parseXML builds groups. It returns false if the file
     * fails to load, the root is null or no such group exists. It returns true when the user lacks
     * permission, in which case nothing is added but parseXML still saves.
     */
    private boolean addInfraGroupIntoXml(){
    	IXSUtil util = IXSUtil.getInstance();
        byte[] infraInput =null;
    	
    	try
        {
            String fileContents = util.getFile("cell", "default.cellconfig.xml");        	
            // The file text is turned back into UTF-8 bytes because the XML coordinator parses
            // byte arrays.
            infraInput = I18NUtil.getBytes(fileContents, "UTF-8");
        } catch (Exception e)
        {
        	log.logErr("Error getting default.cellconfig.xml file ", e);
            e.printStackTrace();
            return false;
        }
        // The same ACL check as parseXML. Without the permission the whole block is skipped and
        // the method falls through to return true.
        boolean bIACViewPermissions = SingletonFactory.getAclInstance().isAccessEnabled("view_and_access_iac");
        Element element = null;
        Node child1 = null;
        
        if(bIACViewPermissions){
        	NodeList list;
        	
        	 Document doc = XMLCoordinator.getInstance().getDocument(infraInput);

           Element root = doc.getDocumentElement();

           if (root == null)
           {
               return false;
           }

           CellGroup cellGroup;
           
           //Get the cell-group definitions
           list = root.getElementsByTagName(CELL_GROUP);
           int size = list.getLength();
           
           // The first group whose name matches ignoring case is used, and any later matches are
           // ignored.
           for (int i = 0; i < size; i++)
           {
        	   Node child = list.item(i);
            if (child.getNodeType() == Node.ELEMENT_NODE)
               {
            	   Element childElm = (Element) child;
                   String strCellGroup = ((Element) child).getAttribute(NAME);
                   if (strCellGroup.equalsIgnoreCase(INFRASTRUCTURE_MANAGEMENT))
                   {
                	   element = childElm;
                	   child1 = child;
                	   break;
                   }
            } 
           }
        	
           // When no group is found, this method logs an error and returns false, and parseXML
           // then logs its own error and does not save.
           if(element == null){
        	   log.logErr("Error getting element nodes from default.cellconfig.xml", new Exception(""));
        	   return false;
           }else{
        	   //Setup cell groups and cell groups wrapper.
               cellGroup = new CellGroup(INFRASTRUCTURE_MANAGEMENT);
               CellGroupWrapper wrapper = new CellGroupWrapper(cellGroup.getName(), this);

               wrapper.setMaxPortNumber(element.getAttribute(MAX_PORT));
               wrapper.setMinPortNumber(element.getAttribute(MIN_PORT));
                wrapper.setLocalIPAddress(element.getAttribute(IP));
                wrapper.setTimeout(element.getAttribute(TIMEOUT));
                wrapper.setReconnectAttempts(element.getAttribute(RECONNECT_ATTEMPT));
                wrapper.setReconnectFrequency(element.getAttribute(RECONNECT_FREQUENCY));
                wrapper.setPollFrequency(element.getAttribute(POLL_FREQUENCY));
                wrapper.setEncryptionEnabled(element.getAttribute(ENCRYPTED));
                wrapper.setAutoConnectEnabled(element.getAttribute(AUTO_CONNECT));
                wrapper.setAutoSwitchEnabled(element.getAttribute(AUTO_SWITCH));

                wrapper.save(false);
                
                // Added to the same groupMap as the user's own groups, so the save(true) that
                // follows in parseXML writes it into the user's configuration.
                groupMap.put(wrapper, cellGroup);
                
                //Add cells to cell group.
                NodeList children = child1.getChildNodes();
                
                for (int j = 0; j < children.getLength(); j++)
                {
                    Node node = children.item(j);
                    
                    if (node.getNodeType() == Node.ELEMENT_NODE)
                    {
                        Node backupNode = null;
                    
                        NodeList backupChildren = node.getChildNodes();
                        
                        for (int k = 0; k < backupChildren.getLength(); k++)
                        {
                            if (backupChildren.item(k).getNodeType() == Node.ELEMENT_NODE)
                            {
                                backupNode = backupChildren.item(k);                                
                                break;
                            }
                        }
                                                
                        CellIdentifier backupIden = null;
                        CellDataType backupType = null;
                        if (backupNode != null)
                        {
                            Element backupElm = (Element) backupNode;
							 backupIden = new BackupCellIdentifier(backupElm.getAttribute(NAME));
                            backupType = getCell(backupIden);

                            if (backupType != null)
                            {
                                backupType.setMaxPortNumber(backupElm.getAttribute(MAX_PORT));
                                backupType.setMinPortNumber(backupElm.getAttribute(MIN_PORT));
                                backupType.setLocalIPAddress(backupElm.getAttribute(IP));
                                backupType.setTimeout(backupElm.getAttribute(TIMEOUT));
                                backupType.setReconnectAttempts(backupElm.getAttribute(RECONNECT_ATTEMPT));
                                backupType.setReconnectFrequency(backupElm.getAttribute(RECONNECT_FREQUENCY));
                                backupType.setPollFrequency(backupElm.getAttribute(POLL_FREQUENCY));
                                backupType.setEncryptionEnabled(backupElm.getAttribute(ENCRYPTED));
                                backupType.setAutoConnectEnabled(backupElm.getAttribute(AUTO_CONNECT));
                                backupType.setAutoSwitchEnabled(backupElm.getAttribute(AUTO_SWITCH));
                                backupType.setUserName(currentUser);                                 
                                
                                // Unlike parseXML, this block does not log the exception. Setters
                                // that ran before the failure keep their values.
                                try
								{
									backupType.setJsConnFreq(backupElm.getAttribute(JS_CONN_FREQ));
									backupType.setJsEncrypt(backupElm.getAttribute(JS_ENCRYPT));
									backupType.setJsIpAddress(backupElm.getAttribute(JS_IPADDRESS));
									backupType.setJsMinPort(backupElm.getAttribute(JS_MIN_PORT));
									backupType.setJsMaxPort(backupElm.getAttribute(JS_MAX_PORT));
									backupType.setJsAutoBind(backupElm.getAttribute(JS_AUTO_BIND));
									backupType.setJsUsePortRange(backupElm.getAttribute(JS_USE_PORT_RANGE));
								}catch(NumberFormatException e)
                                {
									//Invalid jserver settings of the backup cell are ignored.
                                }
                            } else
                            {
                                backupIden = null;
                            }
                        }
    
                        Element elm = (Element) node;
    
                        CellIdentifier cellIden = null;
                        
                        if (backupIden != null)
                        {
							cellIden = new HACellIdentifier(elm.getAttribute(NAME));
                            ((HACellIdentifier) cellIden).addBackupCell(backupIden);
                        }else
                        {
							cellIden = new CellIdentifier(elm.getAttribute(NAME));
                        }
    
                        // As in parseXML, only cells present in cellCache join the merged group.
                        CellDataType cell = getCell(cellIden);
                        
                        if (cell != null)
                        {
                            cell.setMaxPortNumber(elm.getAttribute(MAX_PORT));
                            cell.setMinPortNumber(elm.getAttribute(MIN_PORT));
                            cell.setLocalIPAddress(elm.getAttribute(IP));
                            cell.setTimeout(elm.getAttribute(TIMEOUT));
                            cell.setReconnectAttempts(elm.getAttribute(RECONNECT_ATTEMPT));
                            cell.setReconnectFrequency(elm.getAttribute(RECONNECT_FREQUENCY));
                            cell.setPollFrequency(elm.getAttribute(POLL_FREQUENCY));
                            cell.setEncryptionEnabled(elm.getAttribute(ENCRYPTED));
                            cell.setAutoConnectEnabled(elm.getAttribute(AUTO_CONNECT));
                            cell.setAutoSwitchEnabled(elm.getAttribute(AUTO_SWITCH));
                            cell.setUserName(currentUser);
                            // The JS attributes are copied as they stand, without the numeric
                            // probe and the fallback to regular attributes that parseXML uses.
                            cell.setJsConnFreq(elm.getAttribute(JS_CONN_FREQ));
 							cell.setJsEncrypt(elm.getAttribute(JS_ENCRYPT));
 							cell.setJsIpAddress(elm.getAttribute(JS_IPADDRESS));
 							cell.setJsMaxPort(elm.getAttribute(JS_MAX_PORT));
 							cell.setJsMinPort(elm.getAttribute(JS_MIN_PORT));
 							cell.setJsAutoBind(elm.getAttribute(JS_AUTO_BIND));
 							cell.setJsUsePortRange(elm.getAttribute(JS_USE_PORT_RANGE));

                            cellGroup.addCellIdentifier(cellIden);
                        }
                    }
                }
             }     	  
         }                      
    	// Reached both after a successful merge and when the permission check skipped the merge.
    	return true;
    }
    /**
     * This method is used by the CellPreferencePanel to make data connections with the preference panel.
     * 
     * @param cellVect
     */
    public void setAvailableCells(Vector cellVect)
    {
        // A null vector resets the data: all groups are cleared, the cache is dropped and both
        // panel views are emptied. Later parses then add no cells until a new cache arrives.
        if (cellVect == null)
        {
            groupMap.clear(); 
            cellCache = null;
            cellPref.populateList(null);
            cellPref.populateTree(null);
            return;
        }
        // The caller's Vector is kept by reference, so changes the caller makes to it later show
        // up here. The list is filled before the tree because getAvailableCells can remove Admin
        // cells from groupMap, and the tree must show those removals.
        cellCache = cellVect;
        cellPref.populateList(getAvailableCells());
        cellPref.populateTree(getSelectedCells());
    }

    public  CellIdentifier getCentralAdminCell() 
    {    	
    	// Returns an identifier built from the first cached entry whose type equals "Admin"
    	// exactly (case-sensitive). It returns null when the cache is missing or no entry matches.
    	// Cache entries are expected to be non-null here.
    	if ( cellCache == null)
            return null;

    	CellIdentifier adminCell = null;
        Enumeration cellCacheEnum = cellCache.elements();

        while (cellCacheEnum.hasMoreElements())
        {
            CellDataType type = (CellDataType) cellCacheEnum.nextElement();
            if (type.getCellType() != null && type.getCellType().equals("Admin")) {
            	adminCell = new CellIdentifier(type.getCellName());
            	return adminCell;
            }
        }

        return adminCell;
    }
    /**
     * Description : This method is to check whether the cell name passed is present in the cell cache.
     * @param : strCellName
     * @return : boolean
     */
    public boolean isCellPresentInCellInfoList( String strCellName )
    {
    	// The name match ignores case. Null entries and entries with null names are skipped, and a
    	// null argument gives false.
    	boolean bCellPresent = false;
    	String strCellInfoEntry = ""; 
    	
    	CellDataType objCellDataTyape = null;
    	if(null != cellCache)
    	{    	
			Enumeration cellCacheEnum = cellCache.elements();
			
			while (cellCacheEnum.hasMoreElements())
			{
				objCellDataTyape = (CellDataType) cellCacheEnum.nextElement();
				
				if(null == objCellDataTyape)
				{
					continue;
				}				
				
				strCellInfoEntry = objCellDataTyape.getCellName();
				
				if(null!= strCellName && null != strCellInfoEntry &&
						strCellName.equalsIgnoreCase(strCellInfoEntry))
				{
					bCellPresent = true;
					break;
				}				
			}
		}
    	else
    	{
    		// A missing cache is reported to the debug channel at level 2 and counts as "not
    		// present".
    		MCCompSingletonFactory.getDebugInstance().debugIt("Cell cache is null", 2);
    		return bCellPresent;
    	}

    	return bCellPresent;
    }
    /**
     * Description : This method calls updateSelectedCells of CellPreferencePanel.
     * @param : N/A
     * @return : void
     */
    public void updateSelectedCells()
    {
    	// Does nothing when init has not supplied a panel.
    	if(null != cellPref )
    	{
    		cellPref.updateSelectedCells();
    	}    	
    }
    
    public void addAllAvailableCells( Vector availableCells )
    {
    	// Passed straight to the panel, and skipped when no panel is set.
    	if(null != cellPref) 
    	{
    		cellPref.addAllAvailableCells(availableCells);
    	}    	
    }
    

    /**
     * This method is an accessor for the hashmap that contains the groups and there associated cell identifiers.
     * 
     * @return
     */
    public CellConfigHashMap getAvailableCellGroups()
    {
        // Returns the live map, not a copy. Changes made through it are written by the next save.
        return groupMap;
    }

    /**
     * This method returns cells that have not been selected within the preference panel.
     * 
     * @return
     */
    public Vector getAvailableCells()
    {
        // Returns null when there is no cache, whereas getSelectedCells returns an empty vector in
        // that case.
        if (cellCache == null)
            return null;

        Vector cellVect = new Vector();
        Enumeration cellCacheEnum = cellCache.elements();
        String cType = null;
        // Read once per call and applied to every cached entry below.
        boolean bIACViewPermissions = SingletonFactory.getAclInstance().isAccessEnabled("view_and_access_iac");

        while (cellCacheEnum.hasMoreElements())
        {
            CellDataType type = (CellDataType) cellCacheEnum.nextElement();

            if (null == type)
            {
            	continue;
            } 
            
            cType = type.getCellType();
            
            // A side effect: Admin cells the user may not view are removed from every selected
            // group as well as from this list, so the next save leaves them out.
            if(null != cType && cType.equals("Admin") && false == bIACViewPermissions)
            {
            	// Remove admin cells without view and access permissions from the selected cell groups
            	removeSelectedCell(new CellIdentifier(type.getCellName()));
            	continue;
            }
            
            // Builds a new plain identifier per cell. The removals below use
            // Vector.remove(Object), which removes the first element equal to the argument, so
            // they depend on CellIdentifier.equals matching identifiers built from the same name.
            cellVect.add(new CellIdentifier(type.getCellName()));
            type = null;
            cType = null;
        }
        
        cellCacheEnum = null;
       
        Vector selectedVect = getSelectedCells();

        if (selectedVect == null)
            return cellVect;

        cellCacheEnum = selectedVect.elements();

        while (cellCacheEnum.hasMoreElements())
        {
            CellGroup group = (CellGroup) cellCacheEnum.nextElement();

            Vector idents = group.getCellIdentifiers();

            for (int i = 0; i < idents.size(); i++)
            {
                CellIdentifier cellIdent = (CellIdentifier) idents.get(i);

                // The available list holds only plain identifiers, so for an HA cell both its
                // primary name (rebuilt as a plain CellIdentifier) and its backup are removed.
                // Example: available A, B, C with a group holding HA A backed by B leaves only C.
                if (cellIdent instanceof HACellIdentifier)
                {
                    cellVect.remove(new CellIdentifier(cellIdent.getIdentifier()));
                    cellVect.remove(((HACellIdentifier) cellIdent).getBackupCell());
                } else
                {
                    cellVect.remove(cellIdent);
                }
                cellIdent = null;
            }
            idents = null;
            group = null;
        }
        cellCacheEnum = null;
        
        return cellVect;
    }

    /**
     * This method returns an vector of cell groups.
     * 
     * @return
     */
    public Vector getSelectedCells()
    {
        // Returns a new Vector on each call, so callers can reorder or trim it without affecting
        // groupMap. The CellGroup objects inside it are shared with the map.
        Vector vect = new Vector();

        if (cellCache == null)
            return vect;

        if (groupMap == null)
            return vect;

        vect.addAll(groupMap.getValues());

        return vect;
    }
    
    public Vector getCellCache()
    {
    	// Returns the live cache reference or null, not a copy.
    	return cellCache;
    }

    /**
     * This method is used to return a cell data type object. This object is used for the storing data to be associated to each cell.
     * 
     * @param ident
     * @return
     */
    public synchronized CellDataType getCell(CellIdentifier ident)
    {

        // Searches cellCache linearly with a case-sensitive name match and returns the first hit.
        // The cached object itself is returned, so setters called on it change the cache directly,
        // with no wrapper and no dirtyCache entry. For an HACellIdentifier, getIdentifier supplies
        // the primary name.
        if (ident == null)
            return null;

        if (cellCache == null)
            return null;

        for (int i = 0; i < cellCache.size(); i++)
        {
            CellDataType type = (CellDataType) cellCache.get(i);

            if (ident.getIdentifier().equals(type.getCellName()))
            {
                return type;
            }
        }

        return null;
    }

    /**
     * This method returns a CellDataTypeWrapper for a specified cell name. In this method once the wrapper is generated the cache pointer to the wrapper is not modified and the wrapper is added to the
     * dirty data hash so it can be updated
     * 
     * @param cellName
     * @return	ptr to	CellDataTypeWrapper
     */
    public CellDataTypeWrapper getCell(String cellName)
    {

        if (cellCache == null)
            return null;

        // A wrapper handed out earlier is returned again, so repeated calls for one name share one
        // wrapper and its edits build up. The cache null check runs first, so a null cache returns
        // null even when wrappers exist.
        CellDataTypeWrapper type = (CellDataTypeWrapper) dirtyCache.get(cellName);

        if (type != null)
        {
            return type;
        }

        Enumeration cellCacheEnum = cellCache.elements();

        while (cellCacheEnum.hasMoreElements())
        {
            CellDataType theType = (CellDataType) cellCacheEnum.nextElement();

            // Case-sensitive match. The first matching entry is wrapped and recorded in dirtyCache
            // under the requested name, which is how save and reset find it later.
            if (theType.getCellName().equals(cellName))
            {
                type = new CellDataTypeWrapper(theType);

                dirtyCache.put(cellName, type);

                return type;
            }
        }

        return null;
    }

    /**
     * This method returns a wrapper object for a specific cell group
     * 
     * @param group
     * @return CellGroupWrapper
     */
    public CellGroupWrapper getCellGroupWrapper(CellGroup group)
    {

        // Searches groupMap keys by exact name. When nothing matches, a new wrapper is created and
        // the group is registered in groupMap, so calling this with an unknown group also adds
        // that group to the next save.
        LinkedList keys = groupMap.getKeys();

        CellGroupWrapper theWrapper = null;

        for (int i = 0; i < keys.size(); i++)
        {
            theWrapper = (CellGroupWrapper) keys.get(i);

            if (theWrapper.getName().equals(group.getName()))
            {
                return theWrapper;
            }
        }

        //create the wrapper
        theWrapper = new CellGroupWrapper(group.getName(), this);

        groupMap.put(theWrapper, group);

        return theWrapper;
    }

    /**
     * This method is used to remove a selected cell from the list.
     * 
     * @param cell
     */
    public void removeSelectedCell(Object[] cells)
    {
        // Removal logic lives in CellConfigHashMap; this method and its single-identifier overload
        // only forward the call.
        groupMap.removeSelectedCell(cells);
    }

    public void removeSelectedCell(CellIdentifier cell)
    {
        groupMap.removeSelectedCell(cell);
    }

    /**
     * Checks the given list against the group map and saves the data.
     * 
     * @param list
     */
    public void save(LinkedList list)
    {

        // Does nothing without a cache or a list. After isContentChanged has compared the list
        // with groupMap, save(true) runs whatever that comparison found.
        if (cellCache == null || list == null)
            return;

        groupMap.isContentChanged(list);

        save(true);
    }

    public void save()
    {
        // Uses false, so groupMap.save is not called once the document has been stored.
        save(false);
    }

    private void save(boolean flag)
    {
        // Collects cell name to connection Properties for the admin push. The HashMap keeps one
        // entry per name, so a cell listed in two groups ends up with the entry from the later
        // group.
        Map<String, Properties> cellProperties = new HashMap<String, Properties>();
    	
    	// Nothing is committed or written until a parse has set the version.
    	if (xmlVersion == null)
            return;

        //Get the dirty data and cache it so it can be written into the xml doc
        Enumeration dirtyCacheEnum = dirtyCache.keys();

        // Dirty wrappers are committed first, so the getCell lookups below read the edited values.
        // The entries stay in dirtyCache afterwards, so later getCell(String) calls return the
        // same wrappers.
        while (dirtyCacheEnum.hasMoreElements())
        {
            CellDataTypeWrapper type = (CellDataTypeWrapper) dirtyCache.get(dirtyCacheEnum.nextElement());
            type.save();
        }

        // A new document is built from scratch. Groups missing from groupMap and cells missing
        // from cellCache are therefore absent from the output.
        Document newDoc = XMLCoordinator.getInstance().getDocument();

        Element root = newDoc.createElement(CELL_CONFIG);
        root.setAttribute(CELL_CONFIG_VERSION, xmlVersion);
        newDoc.appendChild(root);

        Iterator it = groupMap.getKeys().iterator();

        while (it.hasNext())
        {
            CellGroupWrapper wrapper = (CellGroupWrapper) it.next();
            CellGroup group = (CellGroup) groupMap.get(wrapper);

            Element groupElm = newDoc.createElement(CELL_GROUP);
            groupElm.setAttribute(NAME, wrapper.getName());
            // Numbers are written with String.valueOf and flags with Boolean.toString, which gives
            // "true" or "false". This is the form the setters receive on the next parse.
            groupElm.setAttribute(TIMEOUT, String.valueOf(wrapper.getTimeout()));
            groupElm.setAttribute(RECONNECT_ATTEMPT, String.valueOf(wrapper.getReconnectAttempts()));
            groupElm.setAttribute(RECONNECT_FREQUENCY, String.valueOf(wrapper.getReconnectFrequency()));
            groupElm.setAttribute(POLL_FREQUENCY, String.valueOf(wrapper.getPollFrequency()));
            groupElm.setAttribute(ENCRYPTED, new Boolean(wrapper.isEncryptionEnabled()).toString());
            groupElm.setAttribute(AUTO_CONNECT, new Boolean(wrapper.isAutoConnectEnabled()).toString());
            groupElm.setAttribute(AUTO_SWITCH, new Boolean(wrapper.isAutoSwitchEnabled()).toString());
            groupElm.setAttribute(MAX_PORT, String.valueOf(wrapper.getMaxPortNumber()));
            groupElm.setAttribute(MIN_PORT, String.valueOf(wrapper.getMinPortNumber()));
            groupElm.setAttribute(IP, wrapper.getLocalIPAddress());

            Vector cells = group.getCellIdentifiers();

            for (int i = 0; i < cells.size(); i++)
            {
            	Properties properties = new Properties();
                CellIdentifier ident = (CellIdentifier) cells.get(i);

                CellDataType type = getCell(ident);

                // Identifiers whose cell has left cellCache are skipped without any notice and no
                // longer appear in the file.
                if (type == null)
                    continue;

                Element cellElm = newDoc.createElement(CELL);

                cellElm.setAttribute(NAME, type.getCellName());
                cellElm.setAttribute(TIMEOUT, String.valueOf(type.getTimeout()));
                cellElm.setAttribute(RECONNECT_ATTEMPT, String.valueOf(type.getReconnectAttempts()));
                cellElm.setAttribute(RECONNECT_FREQUENCY, String.valueOf(type.getReconnectFrequency()));
                cellElm.setAttribute(POLL_FREQUENCY, String.valueOf(type.getPollFrequency()));
                cellElm.setAttribute(ENCRYPTED, new Boolean(type.isEncryptionEnabled()).toString());
                cellElm.setAttribute(AUTO_CONNECT, new Boolean(type.isAutoConnectEnabled()).toString());
                cellElm.setAttribute(AUTO_SWITCH, new Boolean(type.isAutoSwitchEnabled()).toString());

                cellElm.setAttribute(MAX_PORT, String.valueOf(type.getMaxPortNumber()));
                cellElm.setAttribute(MIN_PORT, String.valueOf(type.getMinPortNumber()));
                cellElm.setAttribute(IP, type.getLocalIPAddress());

                // The Properties map carries only the IP, the port range, the encrypted flag and
                // the JS_ keys, not the timeouts or reconnect settings.
                properties.put(IP, type.getLocalIPAddress());
                properties.put(MIN_PORT, String.valueOf(type.getMinPortNumber()));
                properties.put(MAX_PORT, String.valueOf(type.getMaxPortNumber()));
                properties.put(ENCRYPTED, new Boolean(type.isEncryptionEnabled()).toString());                
                
                // If a getter throws NumberFormatException, the remaining JS attributes of this
                // cell are left out of the XML, a debug message is logged, and the cell is
                // otherwise written as normal.
                try
                {
	                cellElm.setAttribute(JS_CONN_FREQ, String.valueOf(type.getJsConnFreq()));
	                cellElm.setAttribute(JS_ENCRYPT, String.valueOf(type.getJsEncrypt()));
	                cellElm.setAttribute(JS_IPADDRESS, type.getJsIpAddress());
	                cellElm.setAttribute(JS_MIN_PORT, String.valueOf(type.getJsMinPort()));
	                cellElm.setAttribute(JS_MAX_PORT, String.valueOf(type.getJsMaxPort()));
	                cellElm.setAttribute(JS_AUTO_BIND, String.valueOf(type.getJsAutoBind()));
	                cellElm.setAttribute(JS_USE_PORT_RANGE, String.valueOf(type.getJsUsePortRange()));
                }catch(NumberFormatException e)
    			{
    				log.logDbg(_className, "NumberFormatExcpetion occured while setting jserver properties "); 
    			}
                
                properties.put(JS_IPADDRESS, type.getJsIpAddress());
                properties.put(JS_MIN_PORT, String.valueOf(type.getJsMinPort()));
                properties.put(JS_MAX_PORT, String.valueOf(type.getJsMaxPort()));
                properties.put(JS_ENCRYPT, new Boolean(type.getJsEncrypt()).toString());
                properties.put(JS_CONN_FREQ, String.valueOf(type.getJsConnFreq()));
                properties.put(JS_AUTO_BIND, new Boolean(type.getJsAutoBind()).toString());
                properties.put(JS_USE_PORT_RANGE, new Boolean(type.getJsUsePortRange()).toString());
                
                // Only primary cells get Properties entries; backup cells written below are not
                // added to the map.
                cellProperties.put(type.getCellName(), properties);
                if(log.isDebugEnabled()){
                	log.logDbg(_className, "Cell connection properties. Cell name = " + type.getCellName() + " IP Address "+ properties.getProperty(IP) + " Min Port " + properties.getProperty(MIN_PORT) + " Max port " + properties.getProperty(MAX_PORT) + " Is Encryption enabled " + properties.getProperty(ENCRYPTED));  
                }

                // For an HA cell whose backup is still cached, a nested backup-cell element is
                // written with the same attributes. When the backup is missing, the primary is
                // appended on its own, and the continue skips the second append, so each cell is
                // added exactly once.
                if (ident instanceof HACellIdentifier)
                {
                    CellDataType backupType = getCell(((HACellIdentifier) ident).getBackupCell());

                    if (backupType == null)
                    {
                        groupElm.appendChild(cellElm);
                        continue;
                    }

                    Element backupElm = newDoc.createElement(BACKUP_CELL);

                    backupElm.setAttribute(NAME, backupType.getCellName());
                    backupElm.setAttribute(TIMEOUT, String.valueOf(backupType.getTimeout()));
                    backupElm.setAttribute(RECONNECT_ATTEMPT, String.valueOf(backupType.getReconnectAttempts()));
                    backupElm.setAttribute(RECONNECT_FREQUENCY, String.valueOf(backupType.getReconnectFrequency()));
                    backupElm.setAttribute(POLL_FREQUENCY, String.valueOf(backupType.getPollFrequency()));
                    backupElm.setAttribute(ENCRYPTED, new Boolean(backupType.isEncryptionEnabled()).toString());
                    backupElm.setAttribute(AUTO_CONNECT, new Boolean(backupType.isAutoConnectEnabled()).toString());
                    backupElm.setAttribute(AUTO_SWITCH, new Boolean(backupType.isAutoSwitchEnabled()).toString());
                    backupElm.setAttribute(MAX_PORT, String.valueOf(backupType.getMaxPortNumber()));
                    backupElm.setAttribute(MIN_PORT, String.valueOf(backupType.getMinPortNumber()));
                    backupElm.setAttribute(IP, backupType.getLocalIPAddress());
                    
                    backupElm.setAttribute(JS_CONN_FREQ, String.valueOf(backupType.getJsConnFreq()));
                    backupElm.setAttribute(JS_ENCRYPT, String.valueOf(backupType.getJsEncrypt()));
                    backupElm.setAttribute(JS_IPADDRESS, backupType.getJsIpAddress());
                    backupElm.setAttribute(JS_MIN_PORT, String.valueOf(backupType.getJsMinPort()));
                    backupElm.setAttribute(JS_MAX_PORT, String.valueOf(backupType.getJsMaxPort()));
                    backupElm.setAttribute(JS_AUTO_BIND, String.valueOf(backupType.getJsAutoBind()));
                    backupElm.setAttribute(JS_USE_PORT_RANGE, String.valueOf(backupType.getJsUsePortRange()));

                    cellElm.appendChild(backupElm);
                }
                groupElm.appendChild(cellElm);
            }

            root.appendChild(groupElm);
        }

        // Connection properties are pushed only when the user is "admin" (any case). The push
        // happens before serialization, so it takes place even if writing the document fails
        // later.
        if (currentUser.equalsIgnoreCase("admin"))
        {	
        	if(log.isDebugEnabled()){
        		log.logDbg(_className, "Setting cell connection properties in Jserver"); 
        		
        	}
        	applyCellPropertiesInJserver(cellProperties);
        	
	    	if(log.isDebugEnabled()){
	    		log.logDbg(_className, "Applied cell connection properties in Jserver");
	    		log.logDbg(_className, "Cell Properties :" +  cellProperties);
	    	}
        } 

        // The whole document is serialized into memory before it is stored, so a failure here
        // stores nothing.
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        try
        {
            XMLOutputter outputter = new XMLOutputter();
            outputter.output(newDoc, out);
        } catch (IOException e)
        {
            // On IOException nothing is stored and groupMap.save is skipped, although the dirty
            // wrappers were already committed above.
            MCCompSingletonFactory.getDebugInstance().debugItException("Cannot save cell configuation data.", e, 3);
            return;
        }

        save(out, flag);
    }

    /**
     * Sends the serialized bytes according to mccs_mode, which defaults to "2.0". For "2.0" the
     * bytes are written to the user's file, for "3.0" they are fired as a SetCellConfig component
     * bus event, and for any other value nothing is sent. groupMap.save runs afterwards only when
     * flag is true.
     */
    private void save(ByteArrayOutputStream out, boolean flag)
    {
        String mccsVersion = MCCS_VERSION_2;
        try
        {
            // System.getProperty can throw a SecurityException. In that case the catch leaves the
            // default "2.0" in place.
            mccsVersion = System.getProperty("mccs_mode", MCCS_VERSION_2);
        } catch (Exception e)
        {
        }

        if (mccsVersion.equalsIgnoreCase(MCCS_VERSION_2))
        {
            StringBuffer buf = new StringBuffer(currentUser);
            buf.append(".");
            buf.append("cellconfig.xml");

            // Uses the same user-prefixed name that read(String) loads first.
            MCCompSingletonFactory.getResourceInstance().setFileResource(buf.toString(), out.toByteArray());
            buf = null;
        } else if (mccsVersion.equalsIgnoreCase(MCCS_VERSION_3))
        {

            // The document is sent as a UTF-8 string inside MccsResponseData with the value 1. The
            // producer attached to the event ignores any data request sent back to it.
            MCCompSingletonFactory.getComponentBusInstance().fireDataAvailable(
                    new CBDataAvailableEvent(new CellConfigProducer(), "SetCellConfig", new MccsResponseData(I18NUtil.getString(out.toByteArray(), "UTF-8"),
                            1)), "SetCellConfig");

        }

        // With flag set to false, groupMap.save is skipped, for example when the plain save() is
        // used.
        if (!flag)
            return;

        groupMap.save();
    }

 
    /**
     * Named as the source of the SetCellConfig event. Its dataRequest does nothing.
     */
    private class CellConfigProducer implements ICBDataProducer
    {
        @Override
        public void dataRequest(IComponentBusEvent cbe)
        {

        }
    }
    
    public static void applyCellPropertiesInJserver(Map<String, Properties> cellSettings){
    	// The flag is read again on every call, so changing the system property takes effect on
    	// the next save.
    	boolean applyProperties = Boolean.valueOf(System.getProperty(APPLY_CELL_CONNECTION_PROPERTIES_IN_JSERVER_FLAG));
    	if(log.isDebugEnabled()){
    		log.logDbg(_className + ":applyCellPropertiesInJserver" , "Apply properties flag is " + applyProperties);  
    	}
    	if(!applyProperties){
    		if(log.isDebugEnabled()){
    			log.logDbg(_className + ":applyCellPropertiesInJserver" , "Apply properties flag is false, so will not apply connection settings in Jserver");  
    		}		
    		return;
    	}
    	    	
    	// The admin platform is obtained from the console's client platform. A RemoteException
    	// while obtaining it or while applying the settings is logged and not rethrown, so save
    	// carries on in both cases.
    	Console console = Console.getConsole();
    	AdminPlatform adminPlatform = null;
    	ClientPlatform _clientplatform = console.getClientPlatform();
    	
    	try
    	{
    		adminPlatform = AdminTemplate.getAP(_clientplatform);
    	} catch (RemoteException re)
    	{
    		log.logErr("Error in getting Admin platform ", re);
    		return;
    	}
    	
    	try
    	{
    		if(log.isDebugEnabled()){
    			log.logDbg(_className + ":applyCellPropertiesInJserver" , "Setting cell connection properties in Jserver");  
    		}	
    		
    		// Sends the whole map at once, keyed by cell name, with the Properties built in
    		// save(boolean).
    		adminPlatform.applyCellConnectionSettings(cellSettings);
    		
            if(log.isDebugEnabled()){
            	log.logDbg(_className + ":applyCellPropertiesInJserver", "Applied cell connection properties in Jserver");
            }
                            
    	} catch (RemoteException e)
    	{
    		log.logErr("Error in applying cell connection properties in Jserver ", e);
    	} 
    }

    public void reset()
    {
        // Each handed-out wrapper is cancelled before dirtyCache is cleared. Clearing first would
        // lose the wrappers without cancelling them.
        Enumeration dirtyCacheEnum = dirtyCache.keys();

        while (dirtyCacheEnum.hasMoreElements())
        {
            CellDataTypeWrapper type = (CellDataTypeWrapper) dirtyCache.get(dirtyCacheEnum.nextElement());
            type.cancel();
        }
        // Group edits are cancelled after the cell edits.
        groupMap.cancel();

        // Clearing the table means the next getCell(String) creates a new wrapper from the cached
        // entry.
        dirtyCache.clear();
    }
}
