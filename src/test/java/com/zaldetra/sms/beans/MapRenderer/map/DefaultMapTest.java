/*
 * Builds a DefaultMap on a MapResourceManager proxy that serves the server's default page XSL,
 * narrowed here, and a document with a single map tree node. The test then checks how many
 * components the map holds and its preferred height. The proxy answers any icon request with a
 * blank image and any color request with white, and returns null for everything else.
 */
package com.zaldetra.sms.beans.MapRenderer.map;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.swing.ImageIcon;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Document;

/**
 * The default map page of a map tree node: one object per child, laid out by the administration
 * server's default page (home/server/Map/DefaultMapPage.xsl). Needs a display.
 */
public class DefaultMapTest {

    /**
     * A namespace-aware parse keeps the namespace of each element, which the XSL elements need to
     * be recognised as such.
     */
    private static Document parse(String xml) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        return f.newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void aPageNarrowerThanItsObjectHoldsOnePerRow() throws Exception {
        // the server's default page, 100 wide, for a node with one child (objects are 110 wide)
        String xsl = new String(Files.readAllBytes(Paths.get("home/server/Map/DefaultMapPage.xsl")), StandardCharsets.UTF_8)
            .replace("width=\"600\"", "width=\"100\"");
        final Document transformer = parse(xsl);
        // One mapTreeNode, with its severity and priority counts, so the map should hold a single
        // object.
        final Document nodes = parse("<mapTreeNodes><mapTreeNode id=\"web\" name=\"web\" type=\"collector\" severity=\"OK\" priority=\"PRIORITY_5\">"
            + "<severityCount><OK>0</OK></severityCount><priorityCount><PRIORITY_5>0</PRIORITY_5></priorityCount></mapTreeNode></mapTreeNodes>");
        // The proxy chooses its answer by method name first, then by return type, so no
        // MapResourceManager implementation is needed.
        MapResourceManager resources = (MapResourceManager) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[] {MapResourceManager.class}, (proxy, method, args) ->
                "getDefaultMapDocument".equals(method.getName()) ? transformer
                : "getMapTreeNodeDocument".equals(method.getName()) ? nodes
                : method.getReturnType() == ImageIcon.class ? new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB))
                : method.getReturnType() == Color.class ? Color.white : null);

        // Building the map with a mediator over the proxy is all it takes to create and lay out
        // its objects.
        DefaultMap map = new DefaultMap(new MapMediator(resources));

        assertEquals(1, map.getComponentCount());
        // The preferred height expected for a page holding this single object in one row.
        assertEquals(160, map.getPreferredSize().height);
    }
}
