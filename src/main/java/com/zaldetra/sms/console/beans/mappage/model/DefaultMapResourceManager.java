/*
 * Supplies the map renderer with images, severity and priority colors and icons, and XML documents
 * for one map page. It resolves the page's mediators and tree node once, in the constructor.
 * Shared XML, namely the object template and the default page, is read through a static cache
 * keyed by path and file. Every instance shares that cache, and it is replaced with an empty one
 * when IXS reconnects. The page's own map document is re-read on every call. The runtime tree-node
 * document has a mapTreeNodes root with one mapTreeNode element per child. Each child element
 * carries id, name, type, severity and priority attributes, plus severityCount and priorityCount
 * children that hold per-level counts.
 */
package com.zaldetra.sms.console.beans.mappage.model;

import com.zaldetra.sms.beans.MapRenderer.map.MapResourceManager;
import com.zaldetra.sms.console.beans.mappage.MapPageIdentifier;
import com.zaldetra.sms.console.beans.mappage.MapPageMediator;
import com.zaldetra.sms.console.beans.maptree.MapTreeNode;
import com.zaldetra.sms.console.components.mccscmpnt.IXSUtil;
import com.zaldetra.sms.console.components.treeview.maptree.IMapViewMediator;
import com.zaldetra.sms.util.Priority;
import com.zaldetra.sms.util.Severity;

import java.awt.Color;
import java.awt.Image;
import java.io.StringWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;

import javax.swing.ImageIcon;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.SAXException;

public class DefaultMapResourceManager implements MapResourceManager {

    /**
     * Turns the text returned by getMapXMLData into a Document, and also supplies the empty
     * Document that getMapTreeNodeDocument builds on.
     */
    private XMLCoordinator _xmlCoordinator      = new XMLCoordinator();
    private IMapViewMediator _mapViewMediator;
    private MapPageMediator			_mapPageMediator;
    private MapPageIdentifier		_mapPageIdentifier;
    private MapTreeNode _mapTreeNode;
    private String _viewName;
	private String _mapPagesDirectory;

	/**
	 * Static, so every instance shares it. Keys are path and file name joined together, and values
	 * are the strings getMapXMLData returned. On reconnect the reference is swapped for a new
	 * empty table rather than cleared.
	 */
	private static Hashtable DOC_CACHE = new Hashtable();
	/**
	 * Stays null until the first cached read. After that it is non-null, so the reconnect listener
	 * is registered once for the class, not once per instance.
	 */
	private static IXSUtil.IXSLstnr IXS_RECON_LSTNR = null;


    /**
     ** Creates a new instance
     **
     */
    public
    DefaultMapResourceManager(MapPageModel mapPageModel)
    {
		// Everything is looked up once here, so the view name and pages directory are fixed for
		// the manager's life. isDefaultMapType re-reads the view from the identifier on each call,
		// but getMapDocument uses the value captured here.
		_mapPageMediator = mapPageModel.getMapPageMediator();
		_mapViewMediator = _mapPageMediator.getMapViewMediator();

		_mapPageIdentifier = mapPageModel.getMapPageIdentifier();
		_mapTreeNode = _mapPageIdentifier.getMapTreeNode();
			
		_mapPagesDirectory = _mapTreeNode.getMapPagesDirectory();
		_viewName = _mapPageIdentifier.getView();
    }
    
    public MapPageIdentifier getMapPageIdentifier() {
    	return _mapPageIdentifier;
    }
    
	public Image getImage(String imageName) {
		// Background images and icons use separate categories of the same mediator lookup. A null
		// icon yields a null Image rather than an exception.
		ImageIcon icon = _mapPageMediator.getMapImage("Image/Background", imageName);
		if (icon != null)
			return icon.getImage();
		else
			return null;
	}

	public ImageIcon getImageIcon(String imageIconName)	{
		// Whatever the mediator returns, including null, is passed back unchanged.
		ImageIcon icon = _mapPageMediator.getMapImage("Image/Icon", imageIconName);
			return icon;
	}
                       
	public Color getSeverityColor(String severityName)	{
        // Both severity color methods resolve the name through the same tree-node lookup, so
        // background and foreground always come from one Severity object.
        Severity severity = _mapTreeNode.getSeverityForEnum(severityName);
        return severity.getBackgroundColor();
	}
                                              
	public Color getSeverityForegroundColor(String severityName) {
        Severity severity = _mapTreeNode.getSeverityForEnum(severityName);
        return severity.getForegroundColor();
	}
	
	public ImageIcon getSeverityIcon(String severityName) {
		return _mapTreeNode.getSevrityIconForEnum(severityName);
	}
                                              	
	public Color getPriorityColor(String priorityName)	{
        // Priority colors follow the same pattern as severity: one lookup through the tree node,
        // then background or foreground from that object.
        Priority priority = _mapTreeNode.getPriorityForEnum(priorityName);
        return priority.getBackgroundColor();
	}
                                              
	public Color getPriorityForegroundColor(String priorityName) {
        Priority priority = _mapTreeNode.getPriorityForEnum(priorityName);
        return priority.getForegroundColor();
	}
	
	public ImageIcon getPriorityIcon(String priorityName) {
		return _mapTreeNode.getPriorityIconForEnum(priorityName);
	}

    /**
     ** Map is a default one or not
     **/
    public
    boolean isDefaultMapType()  {
        boolean bDefaultType = false;
		// A null or empty view name marks the default map. An equalsIgnoreCase comparison with the
		// empty string matches only the empty string.
		String mapType = _mapPageIdentifier.getView();  
        if (mapType == null || mapType.equalsIgnoreCase(""))
            bDefaultType = true;

        return bDefaultType;
    }

	private String getMapXMLDataWithCache(String path, String file) {
		/* the cache is dropped whenever the IXS connection is re-established */
		if (IXS_RECON_LSTNR == null)
			IXS_RECON_LSTNR = IXSUtil.setupIXSReconListener(new IXSUtil.IXSReconLstnr() { public void ixsReconnect() { DefaultMapResourceManager.DOC_CACHE = new Hashtable(); } });
		// The two parts are simply joined: path Map and file MapObjectTemplate.xml give the key
		// MapMapObjectTemplate.xml.
		String key = path+file;
		String results = (String)DOC_CACHE.get(key);
		// Only a cache miss calls the mediator. The stored string is then returned to later calls
		// from any instance until the cache is replaced.
		if (results == null) {
			results = getMapXMLData(path,file);
			DOC_CACHE.put(key,results);
		}
		return results;
	}

    /**
     ** Read the map object template document
     */
	public Document getMapObjectTemplateDocument() {
		Document doc = null;
        String subsPath = "Map";
        String fileName = "MapObjectTemplate.xml";
		// Read through the cache, so the template is fetched from the mediator once per cache
		// lifetime.
		String _xmlURL = getMapXMLDataWithCache(subsPath, fileName);
		doc = _xmlCoordinator.getInstance().getDocument(_xmlURL);
	    return doc;
	}

    public Document getMapDocument()    {
		Document doc = null;
        // Uses this page's directory and view and bypasses the cache, so every call re-reads the
        // map file.
        String xmlData = getMapXMLData(_mapPagesDirectory,_viewName);
  		doc = _xmlCoordinator.getInstance().getDocument(xmlData);
        return doc;
    }
	
	public Document getDefaultMapDocument() {
		Document doc = null;
        String subsPath = "Map";
        String fileName = "DefaultMapPage.xsl";
        // The default page stylesheet is parsed into a Document and cached the same way as the
        // template.
        String xmlData = getMapXMLDataWithCache(subsPath, fileName);
  		doc = _xmlCoordinator.getInstance().getDocument(xmlData);        
        return doc;
    }
	
    public Document getMapTreeNodeDocument()    {
		Document doc = null;
        // Starts from a new empty Document. This is required because runtimeMapTreeNodeDocument
        // appends a root element, and a DOM document may hold only one.
        doc = _xmlCoordinator.getInstance().getDocument();
        doc = runtimeMapTreeNodeDocument(doc, _mapTreeNode); 
        return doc;
    }
	
    public
    Document runtimeMapTreeNodeDocument(Document doc, MapTreeNode mapTreeNode) {
		// The root is appended even for a leaf node, or when every child is skipped, which yields
		// an empty mapTreeNodes element.
		Element mapTreeNodeElements = doc.createElement("mapTreeNodes");
        
		if (!mapTreeNode.isLeaf() ) {
			/* let's render all observed children */
			Enumeration childNodes = mapTreeNode.children();
		
			while (childNodes.hasMoreElements()) {
				// The element is created before the id check. For a skipped child it is never
				// attached and is simply dropped.
				Element mapTreeNodeElement = doc.createElement("mapTreeNode");
				MapTreeNode childNode = (MapTreeNode) childNodes.nextElement();

				// Children that are null, or have a null or empty id, are left out of the document
				// entirely.
				if (( childNode == null ) || ( childNode.getId() == null ) || ( childNode.getId().length() == 0) ) {
					/* nothing to do, just continue */
				} 
				else {
					mapTreeNodeElement = createSecondLevelChildren(doc, mapTreeNodeElement, 
									"severityCount", "priorityCount", childNode);
					mapTreeNodeElements.appendChild(mapTreeNodeElement);
					childNode = null;
				}
			}
		}
		doc.appendChild(mapTreeNodeElements);
		return doc;
	}
    
    public
    Element createSecondLevelChildren(Document doc, Element mapTreeNodeElement,
        String severityCount, String priorityCount, MapTreeNode currentNode) {
		MapTreeNode childNode = currentNode;
        int type               = childNode.getNodeType();
        Priority groupPriority = childNode.getPriority();
        Severity groupSeverity = childNode.getSeverity();
        
        String id                  = childNode.getId();
        String name                = childNode.getNodeNameForDisplay();
        String typeStr             = null;
        String severityStr         = null;
        String priorityStr         = null;
		// Group and map nodes are labelled eventgroup, and every other node type is labelled
		// collector.
		if ((type != MapTreeNode.GROUP_TYPE) && (type != MapTreeNode.MAP_TYPE)) {
            typeStr = "collector";
		}
		else {
            typeStr = "eventgroup";
        }
        
        // Only the severity is null-checked, and the priority is read only when a severity exists.
        // Without a severity, both attributes become empty strings.
        if (groupSeverity != null) {
            severityStr          = groupSeverity.getSeverity();
            priorityStr          = groupPriority.getPriority();
        }
        else {
            severityStr          = "";
            priorityStr          = "";
        }

        Hashtable attrHT = new Hashtable();
        attrHT.put("id",  id);
        attrHT.put("name", name);
        attrHT.put("type", typeStr);
        attrHT.put("severity", severityStr);
        attrHT.put("priority", priorityStr);
        setMapTreeNodeAttributes(mapTreeNodeElement, attrHT);
        attrHT.clear();
        attrHT = null;
        
        Element severityElement = doc.createElement(severityCount);
        Element priorityElement = doc.createElement(priorityCount);
        
        // Group and map nodes get empty count elements, and only while connected. A disconnected
        // group or map gets neither element.
        if ((type == MapTreeNode.GROUP_TYPE) || (type == MapTreeNode.MAP_TYPE)) {
			if (childNode.isConnected()) {
				mapTreeNodeElement.appendChild(severityElement);
				mapTreeNodeElement.appendChild(priorityElement);
			}
        } 
        else {
            LinkedHashMap severityHM  = null; 
            LinkedHashMap priorityHM  = null;
            
            // Connected nodes report live counts. Otherwise each level listed under the template's
            // matching element is given 0, so the element names stay the same while every count
            // reads 0.
            if (childNode.isConnected()) {
                severityHM = getSeverityHM(childNode);
                priorityHM = getPriorityHM(childNode);                    
            }
            else { /* Console lost connection to server */
                severityHM = getDefaultSeverityPriorityHM("severityCount");
                priorityHM = getDefaultSeverityPriorityHM("priorityCount");
            }
                             
            setNodeSevPriCounterElements(doc, severityElement, priorityElement,
            		severityHM, priorityHM);
            
            if (severityHM != null && priorityHM != null) {
            	severityHM.clear();
            	priorityHM.clear();
            }  
            severityHM = null;
            priorityHM = null;
            
			mapTreeNodeElement.appendChild(severityElement);
			mapTreeNodeElement.appendChild(priorityElement);
		}
		childNode = null;
		return mapTreeNodeElement;
    }
    
    
    public
    void setNodeSevPriCounterElements(Document doc, Element severityElement, 
		Element priorityElement, LinkedHashMap severityHM, LinkedHashMap priorityHM ) {
		Element tempSeverityElement = null;
		Element tempPriorityElement = null;
		Text    text       = null;
		   
		// Nothing is written unless both maps exist. A null from getDefaultSeverityPriorityHM
		// therefore leaves both count elements empty.
		if (severityHM != null && priorityHM != null) {
			// Each entry becomes a child element named after the trimmed key, with the count as
			// its text. For example, key A with value 5 gives an element A holding 5. Elements
			// appear in the map's insertion order, and DOM createElement throws a DOMException for
			// any key that is not a legal XML name.
			Iterator iterator = severityHM.keySet().iterator();
			while (iterator.hasNext()) {
				String key   = (String)iterator.next();
				key = key.trim();
				String value = (String)severityHM.get(key);
			   	tempSeverityElement = doc.createElement(key);
			   	text = doc.createTextNode(value);
	           	tempSeverityElement.appendChild(text);
	           	severityElement.appendChild(tempSeverityElement);
	           	tempSeverityElement = null;
	           	text = null;
			}
			
			Iterator iter = priorityHM.keySet().iterator();
			while (iter.hasNext()) {
				String key   = (String)iter.next();
				key = key.trim();
				String value = (String)priorityHM.get(key);
			   	tempPriorityElement = doc.createElement(key);
			   	text = doc.createTextNode(value);
	           	tempPriorityElement.appendChild(text);
				priorityElement.appendChild(tempPriorityElement);
				tempPriorityElement = null;
				text = null;
			}
		}
    } 
    
    
    public
    LinkedHashMap getSeverityHM(MapTreeNode mapTreeNode) {
        LinkedList listOfSeverity	= new LinkedList();
        LinkedHashMap severityHM		= new LinkedHashMap();
        String severityStr			= null;
        String severityCount		= null;
        
        int severityCounterSize	    = mapTreeNode.getSeverityCounterSize();
        listOfSeverity			    = mapTreeNode.getCellSeverities(); 
        int[] severityCounter		= mapTreeNode.getSeverityCounter();
        
        // When there are fewer counters than listed severities, the trailing severities get 0. The
        // loop runs from the last index down, so the map lists levels in reverse order. Example:
        // severities A, B, C, D with counters 5, 7 give D=0, C=0, B=7, A=5.
        if (severityCounterSize <= listOfSeverity.size()) {
        	for (int i = listOfSeverity.size()-1; i > -1; i--) {
            	if (i < severityCounterSize) {   // there may be fewer severity counters than cell severities
	                severityStr			= (String)listOfSeverity.get(i);
	                severityCount		= String.valueOf(severityCounter[i]);
                    // Levels named UNKNOWN, in any letter case, are left out of the severity
                    // counts.
                    if (!severityStr.equalsIgnoreCase("UNKNOWN"))
                        severityHM.put(severityStr, severityCount);
            	}
        		else {
        			severityStr = (String)listOfSeverity.get(i);
					if (!severityStr.equalsIgnoreCase("UNKNOWN"))
						severityHM.put(severityStr, "0");
        		}
            }
        }
        else {
        	// Here the counter size exceeds the list size, and each listed severity is paired with
        	// the counter at the same index, still in reverse order.
        	for (int i = listOfSeverity.size()-1; i > -1; i--) {
	            severityStr			= (String)listOfSeverity.get(i);
	            severityCount		= String.valueOf(severityCounter[i]);
                if (!severityStr.equalsIgnoreCase("UNKNOWN"))
                    severityHM.put(severityStr, severityCount);
        	}	
        }
        
        mapTreeNode = null;
        return severityHM;
    }
    
    
    public
    LinkedHashMap getPriorityHM(MapTreeNode mapTreeNode) {
        LinkedList listOfPriority   = new LinkedList();
        LinkedHashMap priorityHM    = new LinkedHashMap();
        String priorityStr          = null;
        String priorityCount        = null;
        int priorityCounterSize     = mapTreeNode.getPriorityCounterSize();
        listOfPriority              = mapTreeNode.getCellPriorities();
        int[] priorityCounter       = mapTreeNode.getPriorityCounter();

        // Same pairing, zero-fill and reverse order as getSeverityHM, except that no level is
        // skipped, so a priority named UNKNOWN is kept.
        if (priorityCounterSize <= listOfPriority.size()) {
            for (int i = listOfPriority.size()-1; i > -1; i--) {
            	if (i < priorityCounterSize) {
					priorityStr			= (String)listOfPriority.get(i);
					priorityCount		= String.valueOf(priorityCounter[i]);
					priorityHM.put(priorityStr, priorityCount);
            	}
            	else {
            		priorityStr = (String)listOfPriority.get(i);
					priorityHM.put(priorityStr, "0");
            	}
            }
        }
        else {
			for (int i = listOfPriority.size()-1; i > -1; i--) {
				priorityStr			= (String)listOfPriority.get(i);
				priorityCount		= String.valueOf(priorityCounter[i]);
				priorityHM.put(priorityStr, priorityCount);
				}
        }
        
        mapTreeNode = null;
        return priorityHM;
    }
   
    public
    LinkedHashMap getDefaultSeverityPriorityHM(String countTag)   {
        LinkedHashMap defaultSeverityHM  = new LinkedHashMap();
        Document doc                     = getMapObjectTemplateDocument();
        // With no template document the caller gets null, and setNodeSevPriCounterElements then
        // writes no counts.
        if (doc == null)    {
            return null;
        }
        // Only the first element with this tag name is used. Each of its child nodes becomes a key
        // whose value is the string 0.
        NodeList list                    = doc.getElementsByTagName(countTag);
        Node node                        = list.item(0);
        NodeList severityList            = node.getChildNodes();
        Node severityNode                = null;
        String nodeName                  = null;
        String nodeValue                 = null;
        
        for (int i=0; i<severityList.getLength(); i++)    { 
            severityNode             = severityList.item(i);
            nodeName                 = severityNode.getNodeName();
            nodeValue                = "0";
            defaultSeverityHM.put(nodeName, nodeValue);
            severityNode = null;
         }
        
        return defaultSeverityHM;
    }
    
    public
    void setMapTreeNodeAttributes(Element mapTreeNodeElement, Hashtable attrHT)   {
        String id                  = (String)attrHT.get("id");
        String name                = (String)attrHT.get("name");
        String type                = (String)attrHT.get("type");
        String severityStr         = (String)attrHT.get("severity");
        String priorityStr         = (String)attrHT.get("priority");
        
        // The five values were put into the table by createSecondLevelChildren under these fixed
        // keys and are copied straight onto the element.
        mapTreeNodeElement.setAttribute("id",  id);
        mapTreeNodeElement.setAttribute("name", name);
        mapTreeNodeElement.setAttribute("type", type);
        mapTreeNodeElement.setAttribute("severity", severityStr);
		mapTreeNodeElement.setAttribute("priority", priorityStr);
    }

    public
    String getMapXMLData(String subMapPath, String fileName)    {
		// Every map read, cached or not, goes through the page's map view mediator, identified by
		// a sub path and a file name.
		return _mapViewMediator.getMapFile(subMapPath,fileName);
     }
    
    public
    void updateResource() {
    }
 
    private
    class DisplayThread implements Runnable    {
    
        DOMSource source;
        public
        DisplayThread(Document doc)    {
            source = new DOMSource(doc);
        }
    
        public
        void run() { 
            displayXMLString(source); 
        }
    
        void
        displayXMLString(DOMSource domSource)    {
            try {
                System.out.println("-------------------------------------Start");
                TransformerFactory tFactory = TransformerFactory.newInstance();
                // A Transformer built without a stylesheet copies its source unchanged. Here it
                // writes into a string that is printed between Start and End marker lines.
                Transformer transformer = tFactory.newTransformer();
                StringWriter outStr = new StringWriter();
                StreamResult result = new StreamResult(outStr);
                transformer.transform(domSource, result);
                String str = outStr.toString();
                System.out.println(str);
                System.out.println("-------------------------------------End");
            } 
            catch(Exception ex)   {
                handleException(ex);
            }
        }
    
        void
        handleException(Exception ex)  {
            System.out.println("Exception: ");
            ex.printStackTrace();
            // A configuration failure may wrap a cause, which may itself be a SAXException
            // wrapping another exception. Each level that is present is printed.
            if(ex instanceof TransformerConfigurationException) {
                System.out.println("Internal exception: ");
                Throwable internalException = 
                    ((TransformerConfigurationException) ex)
                        .getException();
                if(internalException != null) {
                    internalException.printStackTrace();
                }
                if(internalException instanceof SAXException) {
                    Exception subException = 
                        ((SAXException) internalException)
                            .getException();
                    System.out.println("Internal sub-exception: ");
                    if(subException != null) {
                        subException.printStackTrace();
                    }
                }
            }
        }
    }


   public void displayNode(Document source) {
        if (source != null) {
                // Each call starts a new thread. Its name includes the node name, which for a DOM
                // Document is #document. A null document prints Not found and starts no thread.
                DisplayThread dt = new DisplayThread(source);
                Thread t = new Thread(dt);
                t.setName("DefaultMapResourceManager (" + source.getNodeName() + ")");
                t.start();
        } else {
            System.out.println("Not found");
        }
    }
}
