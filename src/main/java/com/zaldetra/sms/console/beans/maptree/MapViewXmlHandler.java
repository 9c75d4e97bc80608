/*
 * Builds the console's map tree from two levels of XML: a Maps document listing maps, and one
 * MapTree document per map holding nested Group and Collector elements. parseMapConfigXmlDoc walks
 * each Map element and gathers its Read and Write roles. It asks the ConsoleMapTree passed to the
 * constructor whether the map may be shown, then fetches and parses that map's MapTree data into a
 * subtree under a common "root" node. Map entries with no account are rewritten in place: roles
 * become groups through a lazily loaded properties file, and the Maps document is saved once at
 * the end. The writeRolelist field is state shared between getMapConfigXmlTree and getReadRole and
 * is rebuilt for every map.
 */
package com.zaldetra.sms.console.beans.maptree;

import com.zaldetra.sms.console.Console;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.LinkedList;
import java.util.Properties;
import java.util.StringTokenizer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MapViewXmlHandler {
	
	/**
	 * Supplies the account, visibility decisions, per-map configuration data and view mappings
	 * used throughout parsing.
	 */
	private ConsoleMapTree _econMapTree = null;
	
	/*
	 * hold list of write role before we check whether 
	 * we should show this node to current user
	 */
    LinkedList writeRolelist = null;
	
	/**
	 * All parsing and migration delegate to the given tree, so it must not be null when any map is
	 * processed.
	 */
	public MapViewXmlHandler(ConsoleMapTree econMapTree) {
		this._econMapTree = econMapTree;
	}
	
	public void parseMapConfigXmlDoc(byte[] data, MapTree mcTree){
		Document _document = XMLCoordinator.getInstance().getDocument(data);
		if (_document == null){
			// An unparsable document leaves mcTree untouched instead of clearing its root.
			SingletonFactory.getDebugInstance().debugIt("Error in MapViewXmlHandler.parseMapConfigXmlDoc method.", 1);
			return;
		}
		Element rootElement = _document.getDocumentElement(); // <Maps>
		String nodename = rootElement.getNodeName();
		// The root tag is compared without regard to case, so <maps> is accepted too.
		if (nodename==null || !nodename.equalsIgnoreCase("Maps")){
			return;
		}
		// May be null when <Maps/> has no children at all, in which case the tree root is set to
		// null.
		MapTreeNode root = getMapConfigXmlTree(rootElement);
		mcTree.setMapTreeRoot(root);		
	}
	
	protected MapTreeNode getMapConfigXmlTree(Element mapGroupNode){
	    NodeList list = mapGroupNode.getChildNodes();
		int childCount = list.getLength();
		boolean isMigrated = false; // do we need to convert old map groups / security
		// The count includes whitespace text nodes, so only a completely empty Maps element ends
		// here; one holding just whitespace yields a root with no children.
		if (childCount <= 0){
			SingletonFactory.getDebugInstance().debugIt("Error in MapViewXmlHandler.getMapConfigXmlTree method: invalid childCount", 3);
			return null;
		}
		MapTreeNode root = new MapTreeNode(MapTreeNode.ROOT_TYPE);
		root.setNodeName("root");

		for (int i = 0; i < childCount; i++){
			Node mapnode = list.item(i);
			if (mapnode.getNodeType() == Node.ELEMENT_NODE) {
				String mapTag = mapnode.getNodeName();
				if (mapTag.equalsIgnoreCase("Map")){
					Element mapelement = (Element) mapnode;
					String status = mapelement.getAttribute("status");
					String account = mapelement.getAttribute("account");
					// a missing account marks an old map group that needs migrating
					if (account == null || "".equals(account.trim())) {
						account = _econMapTree.getAccount();
						migrate41to70(mapelement,account);
						isMigrated = true;
					}
					// Must be recreated before getReadRole, which appends this map's Write roles
					// to it; reusing the previous list would mix roles from earlier maps.
					writeRolelist = new LinkedList();
					LinkedList readRolelist = getReadRole(mapelement); //list of read role
					// Maps judged not showable are skipped entirely, so their MapTree data is
					// never fetched.
					if (_econMapTree.isItShowable(account, status,
							writeRolelist, readRolelist)) {
						MapTreeNode mapTreeRootNode = getMapTreeRootNode(mapelement);
						// A null node means no configuration data came back for this map, and the
						// map is left out of the tree.
						if (mapTreeRootNode != null){
							mapTreeRootNode.setStatus(status);
							
							root.add(mapTreeRootNode);
							// The id passed here comes from the MapTree root element's "id"
							// attribute, set while the subtree was parsed in getMapTreeRootNode.
							_econMapTree.setUserWriteRoleForMap(mapTreeRootNode.getId(), readRolelist, 
							        writeRolelist);
						}
					}
				} else {
					SingletonFactory.getDebugInstance().debugIt("Error in MapViewXmlHandler.getMapConfigXmlTree method: unexpected tag \"" + mapTag + "\" ignored", 3);
				}
			}
		}
		// Saving happens once, after every map has been visited, and only if at least one entry
		// was rewritten, so migrated accounts and groups persist.
		if (isMigrated)
			MapXmlUtil.getInstance().saveMapsDotXml(mapGroupNode.getOwnerDocument());
		return root;		
	}
	
	/**
	 * Sets the account, then replaces each Role under Rights/Read and Rights/Write with a new Role
	 * whose text is the mapped group name; unmapped roles stay unchanged.
	 */
	private void migrate41to70(Element mapElement,String account) {
		// first we need to set the account
		mapElement.setAttribute("account",account);
		
		// now we need to replace all of the roles with groups that the 
		// server expects
		
		// walk the tree
		NodeList nodes = mapElement.getChildNodes();
		for(int i = 0; i < nodes.getLength(); i++) {
			Node node = nodes.item(i);
			if (node.getNodeType()==Node.ELEMENT_NODE
					&& node.getNodeName().equalsIgnoreCase("Rights")) {
				NodeList rightsNodes = node.getChildNodes();
				for (int j = 0; j < rightsNodes.getLength(); j++) {
					Node rightsNode = rightsNodes.item(j);
					if (rightsNode.getNodeType()==Node.ELEMENT_NODE  
							&& (rightsNode.getNodeName().equalsIgnoreCase("Read")
							|| rightsNode.getNodeName().equalsIgnoreCase("Write"))) {
						NodeList roleNodes = rightsNode.getChildNodes();
						for (int k = 0; k < roleNodes.getLength(); k++) {
							Node roleNode = roleNodes.item(k);
							if (roleNode.getNodeType()==Node.ELEMENT_NODE
									&& roleNode.getNodeName().equalsIgnoreCase("Role")) {
								String roleName = getRealValueForNode(roleNode).trim();
								String groupName = convertRoleToGroup(roleName);
								// now write it (remove the old one)
								if (groupName != null) {
									Document doc = node.getOwnerDocument();
									Element newRoleNode = doc.createElement("Role");
									newRoleNode.appendChild(doc.createTextNode(groupName));
									// replaceChild keeps the new node at the same position, so the
									// live roleNodes list keeps its length and index k stays valid
									// for the rest of the loop.
									rightsNode.replaceChild(newRoleNode,roleNode);
								} else {
									// warn and do nothing
									SingletonFactory.getDebugInstance().debugIt("migrate41to70: unrecognized role \"" + roleName + "\" left as-is", 3);
								}
							}
						}
					}
				}					
			}
		}
	}
	
	private String convertRoleToGroup(String roleName) {
		// Properties are loaded only on the first call; later calls reuse the static instance.
		synchronized(this) {
			if ( _migrateProperties == null ) {				
				_migrateProperties = new Properties();
				// first we have to find properties
				String consoleHome = Console.getConsoleHome();
				// With no console home or no file, the Properties object stays empty, so every
				// lookup returns null and every role is left as-is.
				if ( consoleHome != null ) {
					// Example: a console home of /opt/console resolves to /opt/console/etc/
					// followed by the MIGRATE_PROPERTIES_FILE name.
					File file = new File(consoleHome + "/" + "etc" + "/" + Console.MIGRATE_PROPERTIES_FILE);								
					if ( file.exists() ) {
						FileInputStream in = null;
						try {
							in = new FileInputStream(file);
							_migrateProperties.load(in);
						}
						 catch (FileNotFoundException fe) {
						 	// Load failures are only logged; whatever was read before the failure
						 	// is kept, and the load is not retried on later calls.
						 	SingletonFactory.getDebugInstance().debugItException("convertRoleName", fe, 3);
						 } catch (IOException ioe) {
							SingletonFactory.getDebugInstance().debugItException("convertRoleName", ioe, 3);						
						 } finally {
							if (in != null) {
								try {
									in.close();
								} catch (IOException ce) {
									SingletonFactory.getDebugInstance().debugItException("convertRoleName", ce, 3);
								}
							}
						 }
					}
				}							
			}
		}
		// Returns null for any role that has no entry, which the caller treats as "leave
		// unchanged".
		return _migrateProperties.getProperty(roleName);
	}
	
	protected MapTreeNode getMapTreeRootNode(Element mapelement){
		String mapname = mapelement.getAttribute("name");
		String mapdirectory = mapelement.getAttribute("directory");
		// Runs before the parse below, whose setMapTreeNodeAttributes calls getMatchingView for
		// the same directory.
		_econMapTree.handleMapIdViewMapping(mapdirectory);
		
		byte[] data = _econMapTree.getMapTreeConfiguration(mapname, mapdirectory);
		MapTreeNode mapTreeRootNode = null;
		if (data != null && data.length > 0){
			mapTreeRootNode = new MapTreeNode(MapTreeNode.MAP_TYPE);
			// The node is returned even when parsing bails out early, in which case it carries no
			// attributes or children.
			parseMapTreeConfigXmlDoc(data, mapTreeRootNode, mapdirectory);
		} else {
			SingletonFactory.getDebugInstance().debugIt("Error in MapViewXmlHandler.getMapTreeRootNode method, Map's name: " + mapname, 3);
		}
		return mapTreeRootNode;
		
	}
	
    public void parseMapTreeConfigXmlDoc(byte[] data, MapTreeNode mapTreeRootNode, String mapdirectory){
		Document _document = XMLCoordinator.getInstance().getDocument(data);
		if (_document == null){
			SingletonFactory.getDebugInstance().debugIt("Error in MapViewXmlHandler.parseMapTreeConfigXmlDoc method.", 1);
			return;
		}
		Element rootElement = _document.getDocumentElement(); // <MapTree>
		String nodename = rootElement.getNodeName();
		// A wrong root tag leaves mapTreeRootNode as constructed, with no name, id or children.
		if (nodename==null || !nodename.equalsIgnoreCase("MapTree")){
			return;
		}
		setMapTreeNodeAttributes(mapTreeRootNode, rootElement, mapdirectory);
		NodeList list = rootElement.getChildNodes();
		int childCount = list.getLength();
		for (int i = 0; i < childCount; i++){
			Node groupOrCollector = list.item(i);
			if (groupOrCollector.getNodeType() == Node.ELEMENT_NODE) {
				String groupOrCollectorTag = groupOrCollector.getNodeName();
				// Other top-level tags are silently ignored here, unlike in getMapConfigXmlTree,
				// which logs them.
				if (groupOrCollectorTag.equalsIgnoreCase("Group") || groupOrCollectorTag.equalsIgnoreCase("Collector")){
					getMapTreeGroupOrCollectorNode(mapTreeRootNode, (Element) groupOrCollector, mapTreeRootNode, mapdirectory);
				} 
			}
		}
	}
    
	/**
	 * Collectors are leaves; groups recurse into their Group and Collector children, so nesting
	 * depth follows the XML. mapTreeRootNode is threaded through unchanged so every group, at any
	 * depth, is registered on the map's top node.
	 */
	protected void getMapTreeGroupOrCollectorNode(MapTreeNode parentTreeNode, Element groupOrCollector, MapTreeNode mapTreeRootNode, String mapdirectory){
		String groupOrCollectorTag = groupOrCollector.getNodeName();
		if (groupOrCollectorTag.equalsIgnoreCase("Collector")){
			MapTreeNode collectorNode = new MapTreeNode(MapTreeNode.COLLECTOR_TYPE);
			setMapTreeNodeAttributes(collectorNode, groupOrCollector, mapdirectory);
			parentTreeNode.add(collectorNode);
			collectorNode.addOneMoreCollector(null, null);		
		} else if (groupOrCollectorTag.equalsIgnoreCase("Group")) {
			MapTreeNode groupNode = new MapTreeNode(MapTreeNode.GROUP_TYPE);
			setMapTreeNodeAttributes(groupNode, groupOrCollector, mapdirectory);
			parentTreeNode.add(groupNode);
			mapTreeRootNode.addOneMoreGroupNode(groupNode);
			NodeList list = groupOrCollector.getChildNodes();
			int childCount = list.getLength();
			for (int i = 0; i < childCount; i++){
				Node subGroupOrCollector = list.item(i);
				if (subGroupOrCollector.getNodeType() == Node.ELEMENT_NODE) {
					String subGroupOrCollectorTag = subGroupOrCollector.getNodeName();
					if (subGroupOrCollectorTag.equalsIgnoreCase("Group") || subGroupOrCollectorTag.equalsIgnoreCase("Collector")){
						getMapTreeGroupOrCollectorNode(groupNode, (Element) subGroupOrCollector, mapTreeRootNode, mapdirectory);
					}
				}
			}
		} 
	}

	/**
	 * Returns only the Read roles; Write roles are appended to the writeRolelist field as a side
	 * effect, so that field must be set before this call. Several Rights elements all contribute.
	 */
	private LinkedList getReadRole(Element mapelement) {
        LinkedList rolelist = new LinkedList();
		NodeList list = mapelement.getChildNodes();
		int childCount = list.getLength();
		for (int i = 0; i < childCount; i++){
			Node rightsNode = list.item(i);
			if (rightsNode.getNodeType() == Node.ELEMENT_NODE) {
				String rightsNodeTag = rightsNode.getNodeName();
				if (rightsNodeTag.equalsIgnoreCase("Rights")){
					NodeList listTwo = rightsNode.getChildNodes();
					int childCountTwo = listTwo.getLength();
					for (int j = 0; j < childCountTwo; j++){
						Node readNode = listTwo.item(j);
						if (readNode.getNodeType() == Node.ELEMENT_NODE) {
						    String readNodeTag = readNode.getNodeName();
						    if (readNodeTag.equalsIgnoreCase("Read")){
						    	NodeList listThree = readNode.getChildNodes();
						    	int childCountThree = listThree.getLength();
						    	for (int k = 0; k < childCountThree; k++){
						    		Node roleNode = listThree.item(k);
						    		if (roleNode.getNodeType() == Node.ELEMENT_NODE) {
						    			String roleNodeTag = roleNode.getNodeName();
						    			if (roleNodeTag.equalsIgnoreCase("Role")){
						    				// Role text is trimmed, so " admin " is stored as
						    				// "admin".
						    				rolelist.add(getRealValueForNode(roleNode).trim());
						    			}
						    		}
						    	}	
						    } else if (readNodeTag.equalsIgnoreCase("Write")){
						    	NodeList listFour = readNode.getChildNodes();
						    	int childCountFour = listFour.getLength();
						    	for (int k = 0; k < childCountFour; k++){
						    		Node roleNode = listFour.item(k);
						    		if (roleNode.getNodeType() == Node.ELEMENT_NODE) {
						    			String roleNodeTag = roleNode.getNodeName();
						    			if (roleNodeTag.equalsIgnoreCase("Role")){
						    				writeRolelist.add(getRealValueForNode(roleNode).trim());
						    			}
						    		}
						    	}
						    }
						}
					}
					
				}
			} 
		}
		
		return rolelist;
	}
	
	
	/*
	 * Description: Returns the value of the first child of the node
	 * that is a CDATA section or a text node, or an empty string if there is none.
	 * 
	 * @param Node node
	 * @return String aValue - value of the node
	 */
	private String getRealValueForNode(Node node) {
	    // Only the first text or CDATA child counts, so a Role split across several text nodes
	    // yields just its first piece.
	    if (node == null)
	        return null;

	    try {
	        String aValue = null; 
	        NodeList children = node.getChildNodes();
	        for (int iChild=0; iChild < children.getLength(); iChild++) {
	            Node node1 = children.item(iChild);
	            int type1 = node1.getNodeType();
	            if (type1 == Node.CDATA_SECTION_NODE ||
	                type1 == Node.TEXT_NODE){
	                aValue = node1.getNodeValue();
	                return aValue;
	            }
	        }
	        return "";
	    } catch (Exception e) {
	        // Any failure while reading children is printed and reported as null rather than
	        // thrown.
	        e.printStackTrace(System.err);
	        return null;
	    }
	}
	
	/*
	 * Copies the element's attributes into the tree node.
	 */
	private void setMapTreeNodeAttributes(MapTreeNode treeNode, 
	                          Element elementNode, String mapdirectory){
	    // Either argument being null makes this a no-op.
	    if (treeNode != null && elementNode != null){
	        treeNode.setNodeName(elementNode.getAttribute("name"));
	        treeNode.setDesc(elementNode.getAttribute("desc"));
	        String nodeId = elementNode.getAttribute("id");
	        treeNode.setId(nodeId);
	        // This value is always overwritten below by the mapped view, so the element's own
	        // "view" attribute never survives.
	        treeNode.setView(elementNode.getAttribute("view"));
			
            //Get the corresponding view information for the map.
			String viewFromMapping = _econMapTree.getMatchingView(mapdirectory, nodeId);
			// A missing mapping becomes "" so the node never carries a null view.
			if (viewFromMapping == null){
				viewFromMapping = "";
			}
			treeNode.setView(viewFromMapping);
			
	        treeNode.setMapDirectory(mapdirectory);
	        
	        //Handle collector.
	        String nodeTag = elementNode.getNodeName();
	        if (nodeTag.equalsIgnoreCase("Collector")){
	            treeNode.setCellName(elementNode.getAttribute("cell"));
	            treeNode.setFullPathName(elementNode.getAttribute("collectorName"));
	            // An absent hideSubTree attribute reads as "" and therefore as false; only a
	            // case-insensitive "true" hides the subtree.
	            treeNode.setHideSubTree(elementNode.getAttribute("hideSubTree").equalsIgnoreCase("true")? true : false);
	            // Replaces the name set from the "name" attribute with the last component of
	            // collectorName.
	            treeNode.setNodeName(getShortName(elementNode.getAttribute("collectorName")));
	        }
	    }		
	}

    /**
     * Example: "[host, cell, coll1]" loses its brackets to give "host, cell, coll1", splits on
     * commas into three tokens, and the last one trimmed gives "coll1". An empty or comma-only
     * name gives no tokens and returns null.
     */
    private String getShortName(String fullPathName){
        String shortName = null;
        
        if (fullPathName.startsWith("[")){ //remove starting "["
            fullPathName = fullPathName.substring(fullPathName.indexOf("[")+1);
        }
        
        if (fullPathName.endsWith("]")){ //remove ending "]"
            // Cuts at the first "]", so anything after an inner "]" is dropped too.
            fullPathName = fullPathName.substring(0, fullPathName.indexOf("]"));
        }

        StringTokenizer st = new StringTokenizer(fullPathName, ",");
        int size = st.countTokens();
        for (int i = 0; i < size; i++){
            String temp = st.nextToken();
            if (i == size - 1){
                shortName = temp.trim();
            } 
        }
        
        return shortName;
    }
    
    /*
     * properties for migrate4.1 security group to console security role 
     */
    private static Properties _migrateProperties = null;
}
