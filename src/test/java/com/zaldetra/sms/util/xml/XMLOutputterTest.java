/*
 * Builds a DOM document, saves it with XMLOutputter, parses it back with XMLCoordinator and checks
 * that attribute and text survive. It also checks that saving the parsed copy gives the same text,
 * that empty elements expand only when asked, and that malformed input parses to null.
 */
package com.zaldetra.sms.util.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.StringWriter;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Editors save their documents with XMLOutputter and read them back with XMLCoordinator.
 */
public class XMLOutputterTest {

    /**
     * Writes through the Writer overload of output, while the first test saves through the
     * OutputStream overload, so the last comparison there also covers both overloads.
     */
    private static String write(Document doc, XMLOutputter out) throws Exception {
        StringWriter sw = new StringWriter();
        out.output(doc, sw);
        return sw.toString();
    }

    @Test
    public void savedDocumentReadsBackUnchangedAndKeepsItsLayout() throws Exception {
        XMLCoordinator coord = XMLCoordinator.getInstance();
        Document doc = coord.getDocument();
        Element root = doc.createElement("EventViews");
        doc.appendChild(root);
        Element view = doc.createElement("View");
        // The attribute and the text hold ampersands, angle brackets and quotes, so escaping on
        // save and unescaping on read are both tested.
        view.setAttribute("name", "Open & \"new\" <critical>");
        view.appendChild(doc.createTextNode("severity >= MAJOR & status != CLOSED"));
        root.appendChild(view);
        root.appendChild(doc.createElement("Empty"));

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new XMLOutputter("  ", true).output(doc, bytes);
        String saved = bytes.toString("UTF-8");
        // The View element must start its own line, indented by one two-space unit under the root.
        assertTrue(saved, saved.contains("\n  <View name="));

        // Parses the saved bytes rather than the decoded string, so the parser sees exactly what
        // output wrote.
        Document read = coord.getDocument(bytes.toByteArray());
        Element readView = (Element) read.getDocumentElement().getElementsByTagName("View").item(0);
        assertEquals("Open & \"new\" <critical>", readView.getAttribute("name"));
        assertEquals("severity >= MAJOR & status != CLOSED", readView.getTextContent());
        // saving what was read gives the same text, so repeated saves do not pile up blank lines
        assertEquals(saved, write(read, new XMLOutputter("  ", true)));
    }

    @Test
    public void emptyElementsExpandOnRequestAndBadXmlGivesNull() throws Exception {
        Document doc = XMLCoordinator.getInstance().getDocument("<a><b/></a>".getBytes("UTF-8"));
        XMLOutputter out = new XMLOutputter("   ", true);
        assertTrue(write(doc, out).contains("<b/>"));
        // The same document written again with this flag must turn <b/> into an open and close tag
        // pair.
        out.setExpandEmptyElements(true);
        assertTrue(write(doc, out).contains("<b></b>"));

        // <b> is never closed, so parsing fails and getDocument returns null instead of throwing.
        assertNull(XMLCoordinator.getInstance().getDocument("<a><b></a>".getBytes("UTF-8")));
    }
}
