/*
 * Loads an XML document through ConfigManager once, at construction, then getXmlActionList walks
 * it: root AdminActions, then ActionClass elements filtered by classType and subType, then their
 * ActionGroup and ActionDef children. Groups become GroupAction objects filled by a recursive
 * call, and definitions become CompAction objects, all in one mixed list in document order. Each
 * action takes its class type and subtype from the enclosing ActionClass attributes, not from the
 * caller's filter strings. Definitions that fail validation are dropped, and parse errors are
 * printed to standard output.
 */
package com.zaldetra.sms.ixscomm.util.admin;

import com.zaldetra.sms.ixscomm.configservice.manager.ConfigManager;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ParseGlobalActions {
    private Document _xmlDoc;
    private static final String GLOBALACTION_FILENAME = "globalActionTable.xml";


    // tag definitions
    // root
    private static final String ADMINACTIONS_ELE = "AdminActions";

    // action class
    private static final String ACTIONCLASS_ELE = "ActionClass";
    private static final String CLASSTYPE_ATTR = "classType"; // attribute
    private static final String SUBTYPE_ATTR = "subType";  // attr

    // action def
    private static final String ACTIONDEF_ELE = "ActionDef";
    private static final String ACTION_ID_ATTR = "id"; // attr

    private static final String ACTIONLABEL = "ActionLabel";
    private static final String CONFIRMATION = "Confirmation";
    private static final String ACTIONXMLFILE = "ActionXMLFile";
    private static final String ACTIONPARAM = "ActionParam";
	private static final String ROLES = "Roles";

    //goup def
    private static final String ACTIONGROUP = "ActionGroup";
    /**
     * The same "name" attribute is read for ActionGroup names and for ActionParam names.
     */
    private static final String NAME = "name";
    private static final String DEFAULTVALUE = "defaultValue";
    private static final String TYPE = "type";
    private static final String GROUP_ID = "id";

    /**
     * Any failure to read the document propagates to the caller, so no instance exists without a
     * loaded document.
     */
    public ParseGlobalActions(String xmlFile) throws Exception {
        // get configMgr then read file
        _xmlDoc = (ConfigManager.getInstance()).readXMLFile(xmlFile);
    }

    public ParseGlobalActions(String xmlFile, String baseUri) throws Exception {
        // get configMgr then read file
        _xmlDoc = (ConfigManager.getInstance()).readXMLFile(xmlFile, baseUri);

    }
    /**
     * appType is class type,  subType is product type
     * return ArrayList contains groups and actions
     */
    public ArrayList getXmlActionList( String appType, String subType) {
        ArrayList actionList = new ArrayList();
        Element rootEl = _xmlDoc.getDocumentElement();
        Node rootNode = rootEl;

        // Returns null here, unlike the empty list returned when the document is valid but nothing
        // matches, so callers must handle both.
        if( rootEl == null)
        {
            System.out.println("Error in parsing actionTabel");
            return null;
        }

        rootNode.getNodeName();

        if( rootEl.getNodeName() != ADMINACTIONS_ELE)
        {
            System.out.println("Error in parsing actionTabel");
            return null;
        }

        // Only direct children of the root are scanned; ActionClass elements nested deeper are
        // never seen.
        NodeList nodeList = rootNode.getChildNodes();
        for ( int i=0; i< nodeList.getLength() ; i++)
        {
            Node node = nodeList.item(i);
            if( node.getNodeType() == Node.ELEMENT_NODE )
            {
               if( node.getNodeName() != ACTIONCLASS_ELE)
                   continue;

                Node typeN = node.getAttributes().getNamedItem(CLASSTYPE_ATTR);
                Node subTypeN = node.getAttributes().getNamedItem(SUBTYPE_ATTR);

                // A missing classType or subType ends the whole scan, but actions already
                // collected from earlier classes are still returned.
                if( typeN == null || subTypeN == null)
                {
                    System.out.println( "Error in read XML file" );
                    break;
                }
                String typeValue = typeN.getNodeValue();
                String subTypeValue = subTypeN.getNodeValue();

                System.out.println(" 1)found ActionClass: typeValue:"+typeValue + " subType:" + subTypeValue);
                // An empty filter matches every value, and matching ignores case; for example
                // appType "" and subType "X" select every class whose subType is "x" or "X". Null
                // filters throw on length().
                if( appType.length() == 0  || typeValue.equalsIgnoreCase(appType) )
                {
                    if( subType.length() == 0 || subTypeValue.equalsIgnoreCase(subType))
					{
                        System.out.println(" 2)process ActionClass: typeValue:"+typeValue + " subType:" + subTypeValue);
                        // get all the actions in the <ActionClass>
                        getActionsAndGroup( actionList, node, typeValue, subTypeValue);
                    }
                }
            }   // if( node.getNodeType() == Node.ELEMENT_NODE )
         } // for ( int i=0; i< nodeList.getLength() ; i++)
        // An empty list is returned, not null, when no class matched or none of its definitions
        // were valid.
        if( actionList.size() == 0 )
            System.out.println("No action found for appType:"+appType +" subType" + subType);
        return actionList;
    }


// get all the actions in the <ActionClass>
    private ArrayList getActionsAndGroup( ArrayList actionsAndGroupList, Node actionClassNode, String appType, String subType) {
        // look for <ActionGroup> and <ActionDef>
        NodeList nodeList = actionClassNode.getChildNodes();
        // Only direct children are examined here; nested groups are handled by the recursive call.
        for ( int i=0; i< nodeList.getLength() ; i++) {
            // get all the child nodes of ActionClaas
			Node theAction = nodeList.item(i);
            System.out.println("Node Name: "+theAction.getNodeName());
            if ( theAction.getNodeType() == Node.ELEMENT_NODE ) {
				if( theAction.getNodeName() == ACTIONGROUP){
					// A group missing its name or id ends the scan at this level: earlier siblings
					// stay in the list, and the group and later siblings are dropped.
					Node groupNode = theAction.getAttributes().getNamedItem(NAME);
					if( groupNode == null) {
						System.out.println( "Error in read XML file" );
						break;
					}

                    Node groupIdNode = theAction.getAttributes().getNamedItem(GROUP_ID);
					if( groupIdNode == null) {
						System.out.println( "Error in getting Group ID in XML file" );
						break;
					}
					String groupName = groupNode.getNodeValue();
                    String groupId = groupIdNode.getNodeValue();

					//create new group
					GroupAction group = new GroupAction(groupName,groupId);
					// The group's own list is handed to the recursive call, which fills it in
					// place; the group is then appended to the parent, so it keeps its document
					// position among its siblings.
					ArrayList actionList = group.getActionList();
					//parse all actions underneath the group name
					getActionsAndGroup(actionList, theAction, appType, subType);
					actionsAndGroupList.add(group);
				} else if(theAction.getNodeName() == ACTIONDEF_ELE){
					// get action def info
					CompAction action = getAction( theAction, appType, subType);
					// Definitions rejected by getAction leave no placeholder, so list positions do
					// not match element positions.
					if( action != null)
						actionsAndGroupList.add(action);
				}
            }   // if( node.getNodeType() == Node.ELEMENT_NODE
        }
        // The list passed in is returned after being filled.
        return actionsAndGroupList;
    }

    /**
     * Unlike getActionsAndGroup, this collects only direct ActionDef children and skips any
     * ActionGroup together with its contents.
     */
    private ArrayList getActions(ArrayList actionList, Node actionClassNode, String appType, String subType) {
        // look for <ActionDef>
        NodeList nodeList = actionClassNode.getChildNodes();
		for ( int i=0; i< nodeList.getLength() ; i++) {
            // get all the child nodes of ActionClaas
			Node theAction = nodeList.item(i);
			if ( theAction.getNodeType() == Node.ELEMENT_NODE ) {
				if(theAction.getNodeName() == ACTIONDEF_ELE){
					// get action def info
					CompAction action = getAction( theAction, appType, subType);
					if( action != null)
						actionList.add(action);
				}
			}
        }
        return actionList;
    }

    private CompAction getAction( Node actionNode, String appType, String subType)
    {
        // Class type and subtype come from the enclosing ActionClass's attribute values passed
        // down, so they keep the document's case.
        CompAction action = new CompAction( appType, subType);
        String idStr = getAttribute( actionNode, ACTION_ID_ATTR);
        // A missing id returns null at once; an empty id gets past this check and is rejected
        // later by varify.
        if( idStr == null)
        {
            System.out.println("No id found in the actinoNode");
            return null;
        }

        action.setActionId(idStr);

        NodeList nodeList = actionNode.getChildNodes();
        for ( int i=0; i< nodeList.getLength() ; i++)
        {
            // get all the child nodes of ActionDef, get the node value
            Node actionChildNode = nodeList.item(i);
            if ( actionChildNode.getNodeType() == Node.ELEMENT_NODE )
            {
                String nodeName = actionChildNode.getNodeName();
                String nodeValue = null;

                // A child element is read only if it has a first child node, or is an ActionParam,
                // whose values are all in its attributes and which is read as empty content. If that
                // first child is itself an element, its value is null, which discards the whole action.
                if( actionChildNode.getFirstChild() != null || nodeName.equalsIgnoreCase( ACTIONPARAM ) )
                {
                    // For a text element the first child is its text node, used untrimmed: for
                    // example, <ActionLabel> Edit </ActionLabel> gives " Edit ". An ActionParam
                    // with no children reads as "".
                    nodeValue = actionChildNode.getFirstChild() != null ? actionChildNode.getFirstChild().getNodeValue() : "";
                    if( nodeValue == null )
                        return null;

                    // set the actionDef
                    String actionLabel = null;
                    String xmlFile = null;
                    String roles = null;
                    if( nodeName.equalsIgnoreCase( ACTIONLABEL ) )
                    {
                        actionLabel = nodeValue;
                        // An empty value leaves the earlier value in place, while a repeated
                        // element with text overwrites it, so the last non-empty occurrence wins.
                        if( actionLabel != null && actionLabel.length()>0)
                            action.setDisplayLabel(actionLabel);
                    }
                    else if( nodeName.equalsIgnoreCase( ACTIONXMLFILE ))
                    {
                        xmlFile = nodeValue;
                        if( xmlFile != null && xmlFile.length()>0)
                            action.setXmlFile(xmlFile);
                    }
                    else if( nodeName.equalsIgnoreCase( ROLES ))
                    {
                        roles = nodeValue;
                        if( roles != null && roles.length()>0)
                            action.setRoles(roles);
                    }
                    else if( nodeName.equalsIgnoreCase( CONFIRMATION ))
                    {
                        // parseBoolean gives true only for "true" in any case; "yes", or "true"
                        // with surrounding whitespace, gives false.
                        action.setConfirmation(Boolean.parseBoolean(nodeValue));
                    }
                    else if( nodeName.equalsIgnoreCase( ACTIONPARAM ))
                    {
                        // Each lookup returns null for an absent attribute, which the blank checks
                        // below reject.
                        String strActionParamName = getAttribute(actionChildNode, NAME);
                        String strActionParamType = getAttribute(actionChildNode, TYPE);
                        String strActionParamVal = getAttribute(actionChildNode, DEFAULTVALUE);

                        // A parameter enters the type map only with a non-blank name and type.
                        if( null != strActionParamName && strActionParamName.trim().length() > 0
                                && null != strActionParamType && strActionParamType.trim().length() > 0)
                        {
                            action.setActionParamNameAndType(strActionParamName,strActionParamType);
                        }

                        // A default value is recorded only when non-blank; for example,
                        // name="count" type="int" with no defaultValue gives a type entry
                        // count=int while the default map stays null.
                        if( null != strActionParamName && strActionParamName.trim().length() > 0
                                && null != strActionParamVal && strActionParamVal.trim().length() > 0)
                        {
                            action.setActionParamNameAndDefVal(strActionParamName,strActionParamVal);
                        }
                    }
                }
            }
        }

        // Id, label and XML file must all be non-empty; roles, confirmation and parameters are
        // optional.
        if( action.varify() == false)
        {
            System.out.println("The GlobalAction is invalid. No action returned");
            return null;
        }

        return action;
    }

    /**
     * Callers pass element nodes, whose attribute map is non-null; an attribute that is present
     * but empty returns "", not null.
     */
    private String getAttribute( Node node, String attrName)
    {
        String attrStr = null;
        Node attrNode =  node.getAttributes().getNamedItem(attrName);
        if( attrNode != null)
            attrStr = attrNode.getNodeValue();
        return attrStr;
    }
}
