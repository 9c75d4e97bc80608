/*
 * Turns an XML DOM tree into LocalAction objects: parseActions checks for an Actions root and
 * hands each ActionDef element to parseActionDefNode, which reads the action attributes and passes
 * each child element to parseArgNode to build an argument. Every action is tagged with the
 * caller's group name, which also goes into each argument's name. For the cases checked, bad input
 * is logged rather than thrown: a wrong root gives an empty list, and unreadable sizes are
 * skipped.
 */
package com.zaldetra.sms.console.beans.eventop.localaction;

import com.zaldetra.sms.console.beans.eventop.Constants;
import com.zaldetra.sms.console.beans.eventop.SingletonFactory;
import com.zaldetra.sms.console.framework.support.DebugCoordinator;
import com.zaldetra.sms.console.framework.support.StatusbarCoordinator;

import java.util.LinkedList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ActionsParser implements Constants {
  public static final String ACTION_TYPE_DEFAULT = "executable";
  public static final String ARGUMENT_TYPE_DEFAULT = "textfield";
  private static DebugCoordinator _debug = SingletonFactory.getDebugInstance();
  private static StatusbarCoordinator _statCoord = SingletonFactory.getStatusbarInstance();

  public LinkedList parseActions(Document w3cDoc, String grpName) {
    _debug.debugIt("parseActions: " + w3cDoc, "LocalActions", 1);
    LinkedList actions = new LinkedList();
    Element root = w3cDoc.getDocumentElement();
    if(!root.getTagName().equals("Actions")) {
      _debug.debugIt("Could not parse actions document. Enclosing tag is not <Actions>", "LocalActions", 3);
      // Returns an empty list, not null, so callers can iterate the result without a check.
      return actions;
    }

    // getElementsByTagName searches all descendants in document order, so ActionDef elements
    // nested at any depth are collected, not only direct children of the root.
    NodeList actionDefs = root.getElementsByTagName("ActionDef");
    int len = actionDefs.getLength();
    for(int i=0; i<len; i++) {
      Node node = actionDefs.item(i);
      if(node == null) {
        _debug.debugIt("Skipping. Could not parse local action. null element", "LocalActions", 2);
      }else {
        // DOM names beginning with "#" belong to text, comment and document nodes; they are
        // skipped just as the non-element check below would skip them.
        if(node.getNodeName().startsWith("#")) {
          _debug.debugIt("Skipping. nodeType=" + node.getNodeName(), "LocalActions", 1);
          continue;
        }
        if(node.getNodeType() != Node.ELEMENT_NODE) {
          _debug.debugIt("Skipping. Incorrect node type. Should be Element.", "LocalActions", 2);
          continue;
        }
        Element lmnt = (Element)node;
        if(!lmnt.getTagName().equals("ActionDef")) {
          _debug.debugIt("Skipping. Could not parse local action. Enclosing tag is not <ActionDef>", "LocalActions", 2);
        }else {
          actions.add(parseActionDefNode(lmnt, grpName));
        }
      }
    }

    return actions;
  }

  /**
   * Every element child is treated as an argument definition whatever its tag name, and text
   * directly inside the ActionDef supplies the description.
   */
  private LocalAction parseActionDefNode(Node node, String grpName) {
    LocalAction locAct = new LocalAction(grpName);
    Element lmnt = (Element)node;
    String ID = lmnt.getAttribute("id");
    locAct.setId(ID);
    locAct.setDefaultLabel(lmnt.getAttribute("label"));
    locAct.setTarget(lmnt.getAttribute("target"));
    // The type is always the executable default; no type attribute is read for the action.
    locAct.setType(ACTION_TYPE_DEFAULT);
    // getAttribute returns an empty string for a missing attribute, so these setters receive ""
    // rather than null.
    locAct.setBatchModeEnabled(lmnt.getAttribute("batchmode"));
    locAct.setFeedbackSuppressed(lmnt.getAttribute("suppress_feedback"));
    String description = "";

    // Get child nodes: (Argument Definitions)
    NodeList childNodes = node.getChildNodes();
    int len = childNodes.getLength();
    for(int i=0; i<len; i++) {
      Node n = childNodes.item(i);
      if(n != null) { 
        if(n.getNodeType() == Node.ELEMENT_NODE) {
          locAct.addArgument(parseArgNode(n, ID, grpName));
        }else if(n.getNodeType() == Node.TEXT_NODE) {
          // Each non-blank text node replaces the description, so the last one wins. getNodeValue,
          // not toString: the JDK DOM prints a text node as "[#text: ...]", never blank.
          description = n.getNodeValue().trim(); 
          if(description.equals("") == false)
            locAct.setDefaultDescription(description);
        }
      }
    }

    return locAct;

  }

  /**
   * The argument's name is built from its label together with the action id and group name passed
   * down from parseActionDefNode.
   */
  private LocalActionArgument parseArgNode(Node node, String id, String grpName) {
    LocalActionArgument arg = new LocalActionArgument();
    Element lmnt = (Element)node;

    arg.setName(lmnt.getAttribute("label"), id, grpName);
    arg.setDefaultTip(lmnt.getAttribute("tip"));
    arg.setDefaultValue(lmnt.getAttribute("defaultvalue"));
    String requiredStr = lmnt.getAttribute("required");
    boolean required = false;
    // Only y, t, yes and true, in any letter case, mark the argument required; anything else,
    // including a missing attribute, leaves it optional.
    if((requiredStr.equalsIgnoreCase("y")) ||
       (requiredStr.equalsIgnoreCase("t")) ||
       (requiredStr.equalsIgnoreCase("yes")) ||
       (requiredStr.equalsIgnoreCase("true"))) {
      required=true;
    }
    arg.setRequired(required);

    String type = lmnt.getAttribute("type");
    if(type.equals("textarea")) {
      arg.setType("textarea");
      String rowSizeStr = lmnt.getAttribute("rows");
      // A missing or non-numeric value throws NumberFormatException, which is logged and leaves
      // the rows setting untouched; columns and fieldsize below work the same way. Example:
      // rows="5" sets 5, while a missing rows attribute parses "" and sets nothing.
      try {
        int rowSize = Integer.parseInt(rowSizeStr);
        arg.setRows(rowSize);
      }catch(NumberFormatException nfe) {
        _debug.debugIt("Invalid number format for rows at argument " + arg.getName(), "LocalActions", 2);
      }
      String colSizeStr = lmnt.getAttribute("columns");
      try {
        int colSize = Integer.parseInt(colSizeStr);
        arg.setColumns(colSize);
      }catch(NumberFormatException nfe) {
        _debug.debugIt("Invalid number format for columns at argument " + arg.getName(), "LocalActions", 2);
      }
    }else if (type.equals("radiobutton")) {
      arg.setType("radiobutton");
      String multSelection = lmnt.getAttribute("multpleselection");
      // The Boolean string constructor yields true only for "true" in any case, so "yes" or a
      // missing attribute leaves multiple selection off.
      arg.setMultipleSelectionEnabled(new Boolean(multSelection));
    }else if (type.equals("combobox")) {
      arg.setType("combobox");
    }else {
      // Any unrecognised or missing type falls back to a text field, logging only when the type
      // was not already the explicit "textfield".
      if(!type.equals(ARGUMENT_TYPE_DEFAULT)) {
        _debug.debugIt("Defaulting to type " + ARGUMENT_TYPE_DEFAULT + " at argument " + arg.getName(), "LocalActions", 2);
      }
      arg.setType("textfield");
      String fieldSizeStr = lmnt.getAttribute("fieldsize");
      try {
        int fieldSize = Integer.parseInt(fieldSizeStr);
        arg.setFieldSize(fieldSize);
      }catch(NumberFormatException nfe) {
        _debug.debugIt("Invalid number format for fieldsize at argument " + arg.getName(), "LocalActions", 2);
      }
    }

    // Get child nodes: (ArgumentValue Node)
    NodeList childNodes = node.getChildNodes();
    int len = childNodes.getLength();
    for(int i=0; i<len; i++) {
      Node child = childNodes.item(i);
      // Only ArgumentValue and Validation child elements are read here; any other child is
      // ignored.
      if(child != null) { 
        // Argument Values Node
        if((child.getNodeType() == Node.ELEMENT_NODE) && (child.getNodeName().equals("ArgumentValue"))) {
          // Get each values node
          NodeList greatChildNodes = child.getChildNodes();
          // Each non-blank text node inside ArgumentValue adds one trimmed selectable value;
          // elements nested inside it are not looked at.
          int greatLen = greatChildNodes.getLength();
          for(int j=0; j<greatLen; j++) {
            Node n = greatChildNodes.item(j);
            if((n != null) && (n.getNodeType() == Node.TEXT_NODE) && (!n.getNodeValue().trim().equals(""))) {
              arg.addSelectableValue(n.getNodeValue().trim());
            }
          }
        }

        // Validation Definition Node
        else if((child.getNodeType() == Node.ELEMENT_NODE) && (child.getNodeName().equals("Validation"))) {
          // Get each validation pattern or error component
          NodeList greatChildNodes = child.getChildNodes();
          int greatLen = greatChildNodes.getLength();
          for(int j=0; j<greatLen; j++) {
            Node n = greatChildNodes.item(j);
            if(n != null) {
             if(n.getNodeType() == Node.TEXT_NODE) {
                // Only the first non-blank text becomes the pattern, since later text is ignored
                // once the pattern is non-empty; the check expects getValidationPattern to give an
                // empty string until a pattern is set.
                if((!n.getNodeValue().trim().equals("")) && (arg.getValidationPattern().equals(""))) {
                  arg.setValidationPattern(n.getNodeValue().trim());
                }
              }else if (n.getNodeType() == Node.ELEMENT_NODE && n.getNodeName().equals("ErrorMsg")) {
                // Inside ErrorMsg each non-blank text node overwrites the message, so the last one
                // wins.
                NodeList greatGreatChildNodes = n.getChildNodes();
                for(int k=0; k<greatGreatChildNodes.getLength(); k++) {
                  Node nn = greatGreatChildNodes.item(k);
                  if((nn != null) && (nn.getNodeType() == Node.TEXT_NODE) && (!nn.getNodeValue().trim().equals(""))) {
                    arg.setPatternDefaultErrMsg(nn.getNodeValue().trim());
                  }
                }
              }
            }
          }
        }
      }
    }
    return arg;
  }
  

}
