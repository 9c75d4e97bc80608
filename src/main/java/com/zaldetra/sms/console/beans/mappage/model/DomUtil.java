package com.zaldetra.sms.console.beans.mappage.model;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Tidies parsed XML: adjacent text nodes are merged, text is trimmed and text nodes holding only
 * white space (the indentation between elements) are dropped.
 */
public class DomUtil {

  public static void normalizeDocument(Element element) {
    if (element == null) {
      return;
    }
    element.normalize();
    trim(element);
  }

  private static void trim(Node node) {
    Node child = node.getFirstChild();
    while (child != null) {
      Node next = child.getNextSibling();
      if (child.getNodeType() == Node.TEXT_NODE) {
        String text = child.getNodeValue().trim();
        if (text.length() == 0) {
          node.removeChild(child);
        } else {
          child.setNodeValue(text);
        }
      } else if (child.getNodeType() == Node.ELEMENT_NODE) {
        trim(child);
      }
      child = next;
    }
  }
}
