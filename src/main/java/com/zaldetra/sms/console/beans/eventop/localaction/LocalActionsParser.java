/*
 * Builds a tree of ActionGroups from a LocalActions XML document, resolving each Action element
 * against a separate actions document. parseLocalActions takes the document root and hands it to
 * parseGroup, which walks its children recursively: nested ActionGroup elements become sub-groups,
 * and Role and EventClass text is collected. For each Action element, parseAction loads the
 * document named by its location attribute through the resource coordinator, has ActionsParser
 * turn it into a list of LocalAction objects, and caches that list in _actions by location. A
 * later reference to the same location reuses the same LocalAction objects. A missing root yields
 * an empty group, and a document that cannot be loaded or parsed is reported on the status bar and
 * its actions are skipped.
 */
package com.zaldetra.sms.console.beans.eventop.localaction;

import com.zaldetra.sms.console.beans.eventop.Constants;
import com.zaldetra.sms.console.beans.eventop.SingletonFactory;
import com.zaldetra.sms.console.framework.support.DebugCoordinator;
import com.zaldetra.sms.console.framework.support.ResourceCoordinator;
import com.zaldetra.sms.console.framework.support.StatusbarCoordinator;
import com.zaldetra.sms.util.xml.XMLCoordinator;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The LocalActionsParser provides the capability to parse various local actions
 * documents. The user can parse the root document, which describes the action
 * groups and their structure, as well as the documents which describe the
 * actions themselves.
 * <p>
 * The LocalActionMgr will use this class to parse the actions from the
 * documents, and will be responsible for presenting those actions on the
 * screen.
 *
 * @see LocalActionMgr
 * @see ActionsParser
 */
public class LocalActionsParser implements Constants
{
    private static DebugCoordinator _debug = SingletonFactory
        .getDebugInstance();
    private static ResourceCoordinator _resCoord = SingletonFactory
        .getResourceInstance();
    private static StatusbarCoordinator _statCoord = SingletonFactory
        .getStatusbarInstance();

    /**
     * Maps a location string to the LinkedList of LocalAction objects parsed from it. A location
     * that could not be loaded or parsed maps to an empty list, so it is not fetched again by this
     * parser instance.
     */
    private HashMap _actions = new HashMap();
    private ActionsParser _actionsParser = new ActionsParser();

    /**
     * Status bar prefix from LocalActionMgr plus a space; the file name or location is appended at
     * each use.
     */
    private static String _parseError = LocalActionMgr._actionParseErrorMsg + " ";

    /**
     * Parse a local actions document and return an ActionGroup containing a set
     * of actions.
     *
     * @param w3cDoc
     *            the local actions document
     *
     * @return the ActionGroup for the requested document.
     */
    public ActionGroup parseLocalActions(Document w3cDoc)
    {
        _debug.debugIt("parseActions", "LocalActions", 1);

        ActionGroup rootGroup = new ActionGroup();
        Element root = w3cDoc.getDocumentElement();

        // With no root element, nothing is parsed and an empty ActionGroup is returned after the
        // status message.
        if (root == null)
        {
            _statCoord.showStatus(_parseError
                + "LocalActions.xml");
            return rootGroup;
        }
        else if (!root.getTagName().equals("LocalActions"))
        {
            _debug.debugIt(
                "Could not parse local actions document. " +
                "Enclosing tag is not <LocalActions>", "LocalActions",
                3);
            _statCoord.showStatus(_parseError
                + "LocalActions.xml");
        }

        // The root element itself is treated as a group, so its name and tip attributes become
        // those of the returned top-level group.
        rootGroup = parseGroup(root);

        return rootGroup;
    }

    /**
     * Returns the cached LocalAction matching this element's location and id, with its group name
     * set to grpName and any Role and EventClass children added. Returns null when the node is not
     * an element, the location fails, or the id is not found, and parseGroup then skips it.
     */
    private LocalAction parseAction(Node node, String grpName)
    {
        LocalAction locAct = null;
        if (node == null)
        {
            _debug.debugIt("Skipping. Could not parse local action. " +
                "null element", "LocalActions", 2);
            return null;
        }
        else if (node.getNodeName().startsWith("#"))
        {
            _debug.debugIt("Skipping. nodeType=" + node.getNodeName(),
                "LocalActions", 1);
            return null;
        }
        else if (node.getNodeType() != Node.ELEMENT_NODE)
        {
            _debug.debugIt(
                "Skipping. Incorrect node type. Should be Element.",
                "LocalActions", 2);
            return null;
        }

        Element lmnt = (Element) node;
        String location = lmnt.getAttribute("location");
        String id = lmnt.getAttribute("id");

        // Only the first Action referring to a location loads and parses it; later Actions with
        // the same location search the cached list.
        if (!_actions.containsKey(location))
        {
            _debug.debugIt("loading actions from " + location,
                "LocalActions", 1);

            byte[] actionData = _resCoord.getFileResource(location);

            _debug.debugIt("actionData:\n"
                    + (actionData == null ? "" : new String (actionData)),
                    "LocalActions", 1);

            if (actionData == null || actionData.length == 0)
            {
                _debug
                    .debugIt("Could not load the requested actions " +
                        "at location " + location + ".",
                        "LocalActions", 3);
                // An empty list is cached so later Actions with this location find no match and
                // return null without another load attempt or status message.
                _actions.put(location, new LinkedList());
                _statCoord.showStatus(_parseError
                    + location);
                return null;
            }
            else
            {
                Document actionDoc = XMLCoordinator.getInstance().getDocument(actionData);
                try
                {
                    // The list is built with the group name of the first group that referred to
                    // this location.
                    _actions.put(location, _actionsParser.parseActions(
                        actionDoc, grpName));
                }
                catch (Exception e)
                {
                    _actions.put(location, new LinkedList());
                    _statCoord.showStatus(_parseError
                        + location);
                    return null;
                }
            }
        }

        // Linear search by id; the first LocalAction with an equal id is used.
        LinkedList parsedActions = (LinkedList) _actions.get(location);
        Iterator it = parsedActions.iterator();
        while (it.hasNext())
        {
            LocalAction act = (LocalAction)it.next();
            if (act.getId().equals(id))
            {
                // The cached object is shared by every Action element with the same location and
                // id, so its group name ends up as that of the last referring group. For example,
                // id "ping" referenced from group "Net" and then "Tools" ends with "Tools".
                if (!act.getGrpName().equals(grpName))
                {
                    act.setGrpname(grpName);
                }
                locAct = act;
                break;
            }
        }
        // An id absent from the actions document yields null, and the group simply omits it.
        if (locAct == null)
        {
            return null;
        }

        // Role and EventClass children are added to the shared cached LocalAction, so repeated
        // references accumulate their values on one object; any other child element is ignored.
        if (node.hasChildNodes())
        {
            NodeList nodes = node.getChildNodes();
            int len  = nodes.getLength();
            Node tstNode;

            for (int i = 0; i < len; i++)
            {
                tstNode = nodes.item(i);

                if (tstNode != null)
                {
                    tstNode.normalize();
                    if (tstNode != null)
                    {
                        //parse the role
                        if (tstNode.getNodeType() == Node.ELEMENT_NODE &&
                            tstNode.getNodeName().equals("Role"))
                        {
                            NodeList txtNodes = tstNode.getChildNodes();

                            for (int j=0; j<txtNodes.getLength(); j++)
                            {
                                Node txt = txtNodes.item(j);

                                // Only direct text children are read and each is trimmed, so
                                // "<Role> admin </Role>" adds "admin".
                                if (txt.getNodeType() == Node.TEXT_NODE)
                                {
                                    locAct.addRole(txt.getNodeValue().trim());
                                }
                            }
                        }
                        //parse the event class
                        else if (tstNode.getNodeType() == Node.ELEMENT_NODE &&
                            tstNode.getNodeName().equals("EventClass"))
                        {
                            NodeList txtNodes = tstNode.getChildNodes();

                            for (int j=0; j<txtNodes.getLength(); j++)
                            {
                                Node txt = txtNodes.item(j);

                                if (txt.getNodeType() == Node.TEXT_NODE)
                                {
                                    locAct.addEventClass(txt.getNodeValue().trim());
                                }
                            }
                        }
                    }
                }
            }
        }
        return locAct;
    }

    /**
     * Builds one ActionGroup from an element, recursing for nested ActionGroup elements, so the
     * depth of the result follows the XML nesting. A null or non-element node gives an empty group
     * rather than null, so addSubGroup always receives an object.
     */
    private ActionGroup parseGroup(Node node)
    {
        ActionGroup group = new ActionGroup();

        if (node == null)
        {
            _debug.debugIt("Skipping. Could not parse local action. " +
                "null element", "LocalActions", 2);
            System.out.println("parse error...");
            return group;
        }
        else if (node.getNodeName().startsWith("#"))
        {
            _debug.debugIt("Skipping. nodeType=" + node.getNodeName(),
                "LocalActions", 1);
            return group;
        }
        else if (node.getNodeType() != Node.ELEMENT_NODE)
        {
            _debug.debugIt(
                "Skipping. Incorrect node type. Should be Element.",
                "LocalActions", 2);
            return group;
        }

        Element lmnt = (Element) node;
        // The group name is also passed to every Action parsed directly under this element, tying
        // each action to its nearest enclosing group.
        String grpName = lmnt.getAttribute("name");
        group.setName(grpName);
        group.setTip(lmnt.getAttribute("tip"));

        if (node.hasChildNodes())
        {
            NodeList nodes = node.getChildNodes();
            int len  = nodes.getLength();
            Node tstNode;

            for (int i = 0; i < len; i++)
            {
                tstNode = nodes.item(i);

                if (tstNode != null)
                {
                    if (tstNode != null)
                    {
                        //parse the action
                        if (tstNode.getNodeType() == Node.ELEMENT_NODE &&
                            tstNode.getNodeName().equals("Action"))
                        {
                            LocalAction action = parseAction(tstNode, grpName);

                            if (action != null)
                            {
                                group.addLocalAction(action);
                            }
                        }
                        //parse the sub-group
                        else if (tstNode.getNodeType() == Node.ELEMENT_NODE &&
                                 tstNode.getNodeName()
                                    .equals("ActionGroup"))
                        {
                            group.addSubGroup(parseGroup(tstNode));
                        }
                        //parse the role
                        else if (tstNode.getNodeType() == Node.ELEMENT_NODE &&
                            tstNode.getNodeName().equals("Role"))
                        {
                            NodeList txtNodes = tstNode.getChildNodes();

                            for (int j=0; j<txtNodes.getLength(); j++)
                            {
                                Node txt = txtNodes.item(j);

                                if (txt.getNodeType() == Node.TEXT_NODE)
                                {
                                    group.addRole(txt.getNodeValue().trim());
                                }
                            }
                        }
                        //parse the event class
                        else if (tstNode.getNodeType() == Node.ELEMENT_NODE &&
                            tstNode.getNodeName().equals("EventClass"))
                        {
                            NodeList txtNodes = tstNode.getChildNodes();

                            for (int j=0; j<txtNodes.getLength(); j++)
                            {
                                Node txt = txtNodes.item(j);

                                if (txt != null &&
                                    txt.getNodeType() == Node.TEXT_NODE)
                                {
                                    group.addEventClass(
                                        txt.getNodeValue().trim());
                                }
                            }
                        }
                    }
                }
            }
        }

        return group;
    }

    private boolean isActionStored(String location, String id)
    {
        return _actions.containsKey(getActionKey(location, id));
    }

    private LocalAction retrieveAction(String location, String id)
    {
        return (LocalAction) _actions.get(getActionKey(location, id));
    }

    private void storeAction(String location, LocalAction action)
    {
       _actions.put(getActionKey(location, action.getId()), action);
    }

    /**
     * Joins location and id with a dot; for example "net.xml" and "ping" give "net.xml.ping".
     */
    private String getActionKey(String location, String id)
    {
        return location + "." + id;
    }
}
