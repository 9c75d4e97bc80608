package com.zaldetra.sms.console.beans.maptree.mapvieweditor;

import com.zaldetra.sms.beans.MapRenderer.map.MapResourceManager;
import com.zaldetra.sms.console.beans.mappage.model.XMLCoordinator;
import com.zaldetra.sms.console.beans.maptree.MapTreeNode;
import com.zaldetra.sms.console.beans.maptree.SingletonFactory;
import com.zaldetra.sms.console.components.mccscmpnt.IXSUtil;
import com.zaldetra.sms.util.Priority;
import com.zaldetra.sms.util.Severity;

import java.awt.Color;
import java.awt.Image;
import java.io.StringWriter;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.ImageIcon;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Resources of the map builder for one map tree node: images and icons, severity and priority
 * colours and icons, the templates, and the node's map page, which it also saves and deletes.
 * The page is the file named by the node's view in the map's MapPages folder; the views of a
 * map's nodes are kept in its map_view.prop.
 */
public class MapBuilderResourceManager implements MapResourceManager {
    private static final String BACKGROUND_PATH = "Image/Background";
    private static final String ICON_PATH = "Image/Icon";
    private static final String TEMPLATE_PATH = "Map";
    private static final String VIEW_FILE_SUFFIX = ".xml";

    private XMLCoordinator _xmlCoordinator = new XMLCoordinator();
    private IXSUtil _util = IXSUtil.getInstance();
    private MapTreeNode _node;

    public MapBuilderResourceManager(MapTreeNode node) {
        _node = node;
    }

    public Image getImage(String name) {
        ImageIcon icon = getIcon(BACKGROUND_PATH, name);
        return icon == null ? null : icon.getImage();
    }

    public ImageIcon getImageIcon(String name) {
        return getIcon(ICON_PATH, name);
    }

    private ImageIcon getIcon(String path, String name) {
        try {
            return _util.getImage(path, name);
        } catch (Exception e) {
            SingletonFactory.getDebugInstance().debugItException("MapBuilderResourceManager.getImage " + name, e, 3);
            return null;
        }
    }

    public Color getSeverityColor(String severityName) {
        return _node.getSeverityForEnum(severityName).getBackgroundColor();
    }

    public Color getSeverityForegroundColor(String severityName) {
        return _node.getSeverityForEnum(severityName).getForegroundColor();
    }

    public ImageIcon getSeverityIcon(String severityName) {
        return _node.getSevrityIconForEnum(severityName);
    }

    public Color getPriorityColor(String priorityName) {
        return _node.getPriorityForEnum(priorityName).getBackgroundColor();
    }

    public Color getPriorityForegroundColor(String priorityName) {
        return _node.getPriorityForEnum(priorityName).getForegroundColor();
    }

    public ImageIcon getPriorityIcon(String priorityName) {
        return _node.getPriorityIconForEnum(priorityName);
    }

    /**
     * True while the node shows the default page, i.e. has no view of its own.
     */
    public boolean isDefault() {
        return _node.getView() == null || _node.getView().length() == 0;
    }

    public Document getMapObjectTemplateDocument() {
        return readDocument(TEMPLATE_PATH, "MapObjectTemplate.xml");
    }

    public Document getDefaultMapDocument() {
        return readDocument(TEMPLATE_PATH, "DefaultMapPage.xsl");
    }

    /**
     * The node's own page; for a node on the default page, the default page laid out for it,
     * which the builder then starts from.
     */
    public Document getMapDocument() {
        if (!isDefault()) {
            Document doc = readDocument(_node.getMapPagesDirectory(), _node.getView());
            if (doc != null) {
                return doc;
            }
        }
        Document xsl = getDefaultMapDocument();
        if (xsl == null) {
            return null;
        }
        try {
            Transformer transformer = TransformerFactory.newInstance().newTransformer(new DOMSource(xsl));
            DOMResult result = new DOMResult();
            transformer.transform(new DOMSource(getMapTreeNodeDocument()), result);
            return (Document) result.getNode();
        } catch (Exception e) {
            SingletonFactory.getDebugInstance().debugItException("MapBuilderResourceManager.getMapDocument", e, 3);
            return null;
        }
    }

    /**
     * A mapTreeNodes root with one mapTreeNode (id, name, type, severity, priority and empty
     * counter elements) for each child of the node that has an id.
     */
    public Document getMapTreeNodeDocument() {
        Document doc = _xmlCoordinator.getInstance().getDocument();
        Element root = doc.createElement("mapTreeNodes");
        doc.appendChild(root);
        Enumeration children = _node.children();
        while (children.hasMoreElements()) {
            MapTreeNode child = (MapTreeNode) children.nextElement();
            if (child.getId() == null || child.getId().length() == 0) {
                continue;
            }
            int type = child.getNodeType();
            Severity severity = child.getSeverity();
            Priority priority = child.getPriority();
            Element e = doc.createElement("mapTreeNode");
            e.setAttribute("id", child.getId());
            e.setAttribute("name", child.getNodeNameForDisplay());
            e.setAttribute("type", type == MapTreeNode.MAP_TYPE || type == MapTreeNode.GROUP_TYPE ? "eventgroup" : "collector");
            e.setAttribute("severity", severity == null ? "" : severity.getSeverity());
            e.setAttribute("priority", priority == null ? "" : priority.getPriority());
            e.appendChild(doc.createElement("severityCount"));
            e.appendChild(doc.createElement("priorityCount"));
            root.appendChild(e);
        }
        return doc;
    }

    /**
     * Writes the page. A node on the default page (isDefault) gets a new view file named after its
     * id; the view is then recorded for the node.
     */
    public void saveMapDocument(Document doc, boolean isDefault) {
        String view = _node.getView();
        if (isDefault || view == null || view.length() == 0) {
            view = _node.getId().replaceAll("[^A-Za-z0-9_.-]", "_") + VIEW_FILE_SUFFIX;
        }
        try {
            _util.createDir(_node.getMapPagesDirectory());
        } catch (Exception e) {
            // the folder is there already
        }
        try {
            StringWriter sw = new StringWriter();
            TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(sw));
            _util.setFile(_node.getMapPagesDirectory(), view, sw.toString());
        } catch (Exception e) {
            SingletonFactory.getDebugInstance().debugItException("MapBuilderResourceManager.saveMapDocument", e, 3);
            return;
        }
        recordView(view);
    }

    /**
     * Deletes the page file and puts the node back on the default page.
     */
    public void deleteMapDocument() {
        if (isDefault()) {
            return;
        }
        try {
            _util.deleteFile(_node.getMapPagesDirectory(), _node.getView());
        } catch (Exception e) {
            SingletonFactory.getDebugInstance().debugItException("MapBuilderResourceManager.deleteMapDocument", e, 3);
        }
        recordView("");
    }

    /**
     * Sets the node's view and stores it in the map's map_view.prop (id=view lines), where the map
     * tree reads the views of its nodes from.
     */
    private void recordView(String view) {
        _node.setView(view);
        Map views = new TreeMap(readViewMapping());
        if (view.length() == 0) {
            views.remove(_node.getId());
        } else {
            views.put(_node.getId(), view);
        }
        StringBuffer sb = new StringBuffer();
        for (Iterator i = views.entrySet().iterator(); i.hasNext();) {
            Map.Entry entry = (Map.Entry) i.next();
            sb.append(entry.getKey()).append('=').append(entry.getValue()).append('\n');
        }
        try {
            _util.setFile(_node.getMapDirectory(), "map_view.prop", sb.toString());
        } catch (Exception e) {
            SingletonFactory.getDebugInstance().debugItException("MapBuilderResourceManager.recordView", e, 3);
        }
    }

    /**
     * The id=view lines of the map's map_view.prop (none when it is missing).
     */
    private Map readViewMapping() {
        Map views = new TreeMap();
        String data = null;
        try {
            data = _util.getFile(_node.getMapDirectory(), "map_view.prop");
        } catch (Exception e) {
            // no mapping file yet
        }
        if (data != null) {
            String[] lines = data.split("\n");
            for (int i = 0; i < lines.length; i++) {
                String line = lines[i].trim();
                int eq = line.indexOf('=');
                if (!line.startsWith("#") && eq > 0) {
                    views.put(line.substring(0, eq), line.substring(eq + 1));
                }
            }
        }
        return views;
    }

    private Document readDocument(String path, String file) {
        try {
            String data = _util.getFile(path, file);
            return data == null ? null : _xmlCoordinator.getInstance().getDocument(data.getBytes("UTF-8"));
        } catch (Exception e) {
            SingletonFactory.getDebugInstance().debugItException("MapBuilderResourceManager.readDocument " + path + "/" + file, e, 3);
            return null;
        }
    }
}
