/*
 * MapTreeNode is a Swing tree node for the map console tree, typed as root, map, group, collector
 * or subtree collector, and it carries each node's display labels, connection state, severity and
 * priority icons, and event counts. A collector node registers itself under a "cell:path" key with
 * every ancestor through addOneMoreCollector, so map and group nodes can list the connected
 * collectors below them without walking the tree. The node must already be attached to its parent
 * when it registers, or the ancestors never see it. setConnected(false) wipes all status back to
 * unknown, and copy duplicates a whole subtree while keeping each node's key and hash code.
 */
package com.zaldetra.sms.console.beans.maptree;

import com.zaldetra.sms.beans.mcobject.McKbCache;
import com.zaldetra.sms.console.beans.priorityengine.PriorityEngine;
import com.zaldetra.sms.console.beans.severityengine.SeverityEngine;
import com.zaldetra.sms.util.CollectorIdentifier;
import com.zaldetra.sms.util.Priority;
import com.zaldetra.sms.util.Severity;

import java.awt.Color;
import java.awt.FlowLayout;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Type codes for _nodeType; the value passed to the constructor decides which of these lists and
 * lookups the node uses.
 */
public class MapTreeNode extends DefaultMutableTreeNode
{
    public static final int ROOT_TYPE = 0;

    public static final int MAP_TYPE = 1;

    public static final int GROUP_TYPE = 2;

    public static final int COLLECTOR_TYPE = 3;

    public static final int SUBTREE_COLLECTOR_TYPE = 4;

    // set default color to white
    private static Color DISCONNECT_COLOR = Color.white;

    // private members

    private int _nodeType = -1;

    private String _nodeName = null;

    private String _desc = null;

    private String _id = null;

    private String _view = null;

    private boolean _isConnected = false;

    private Color _severityColor = DISCONNECT_COLOR;

    private ImageIcon _severityIcon = null;

    private ImageIcon _priorityIcon = null;

    private String _status = null;

    /**
     * Maps a collector key ("cell:path") to a synchronized list of the MapTreeNode objects
     * registered under it; each ancestor of a collector keeps its own copy of the entry.
     */
    protected Hashtable _allRelatedCollectors = null;

    /**
     * Only created for MAP_TYPE nodes, so it stays null for every other type.
     */
    protected List _allGroupNodes = null;

    // hide all the sub nodes
    private boolean _hideSubTree = false;

    private CollectorIdentifier _collectorIden = null;

    private String _fullPathName = null;

    private String _cellName = null;

    /**
     * -1 marks an unknown count; setConnected(false) puts both event counters back to -1.
     */
    private int _eventNumber = -1;

    private int _unacknowledgedEvents = -1;

    private JPanel _panel = new JPanel();

    private JLabel _nodeIconLabel = new JLabel();

    private JLabel _priorityLabel = new JLabel();

    private JLabel _severityLabel = new JLabel();

    private JLabel _nameLabel = new JLabel();

    private JLabel _countLabel = new JLabel();

    private int _hashcode;

    /**
     * Taken from the clock at construction, and copy passes it on, so a copied subtree keeps the
     * same keys and hash codes as the original.
     */
    private Long _nodeKey;

    protected String _mapdirectory;

    private Priority _priority = null;

    private Severity _severity = null;

    /**
     * The arrays and their size fields are set through separate setters and are not checked
     * against each other; disconnecting resets both to null and 0.
     */
    private int[] _severityCounter;

    private int _severityCounterSize = 0;

    private int[] _priorityCounter;

    private int _priorityCounterSize = 0;

    // Constructor

    protected MapTreeNode(int type)
    {
        super();
        _nodeType = type;

        // Only map nodes get a group list, which is why clearTreeNode checks for null and
        // addOneMoreGroupNode returns early for other types.
        if (_nodeType == MAP_TYPE)
        {
            _allGroupNodes = Collections.synchronizedList(new LinkedList());
        }

        _allRelatedCollectors = new Hashtable();

        // Left-aligned flow with 3 pixels between the icon, priority, severity, name and count
        // labels and no vertical gap.
        _panel.setLayout(new FlowLayout(FlowLayout.LEFT, 3, 0));

        _nodeKey = new Long(System.currentTimeMillis());
        _hashcode = _nodeKey.hashCode();
    }

    // Public/Protected Methods

    protected void clearTreeNode()
    {
	// Both collections are emptied in place, so callers holding the same Hashtable or List see
	// them emptied too.
	if (_allRelatedCollectors != null) {
	    _allRelatedCollectors.clear();
    }

	if (_allGroupNodes != null)
	{
	    _allGroupNodes.clear();
	}
    }

    protected void addOneMoreGroupNode(MapTreeNode groupNode)
    {
        // Nodes of any other type have no group list, so the call is silently ignored.
        if (_nodeType != MAP_TYPE)
        {
            return;
        }

        _allGroupNodes.add(groupNode);
    }

    /**
     * Called with a null key on the collector node itself, which then passes its own key and node
     * to each ancestor in turn. For a leaf under a group under a map, the leaf, the group and the
     * map each end up with the entry key -> [leaf]. The same key from a second node is appended to
     * the existing list, and the same node added twice appears twice.
     */
    protected void addOneMoreCollector(String acollectorString, MapTreeNode atreeNode)
    {
        // what we are doing here is that, when we are adding
        // a collector to the tree, we have to make sure that all
        // the parents should register this collector

        String collectorString = acollectorString;
        MapTreeNode treeNode = atreeNode;
        // initialization
        if (collectorString == null)
        {
            // The key joins the cell name and full path with a colon, so cell "c1" and path "p"
            // give "c1:p"; a null cell name becomes the text "null" in the key.
            collectorString = _cellName + ":" + _fullPathName;
            treeNode = this;
        }

        List nodeList = null;

        if (!_allRelatedCollectors.containsKey(collectorString))
        {
            nodeList = Collections.synchronizedList(new LinkedList());
            nodeList.add(treeNode);
            _allRelatedCollectors.put(collectorString, nodeList);
        }
        else
        {
            nodeList = (List) _allRelatedCollectors.get(collectorString);
            nodeList.add(treeNode);
        }

        // The cast assumes every parent is a MapTreeNode; recursion ends at the node with no
        // parent.
        MapTreeNode parentNode = (MapTreeNode) getParent();
        if (parentNode != null)
        {
            parentNode.addOneMoreCollector(collectorString, treeNode);
        }
    }

    protected List getAllGroupNodes()
    {
        return _allGroupNodes;
    }

    public Hashtable getAllRelatedCollectors()
    {
        return _allRelatedCollectors;
    }

    protected void setNodeName(String name)
    {
        _nodeName = name;
    }

    public String getNodeName()
    {
        return _nodeName;
    }

    public String getNodeNameForDisplay()
    {
        String result = getNodeName();

        if ((_nodeType == COLLECTOR_TYPE) || (_nodeType == SUBTREE_COLLECTOR_TYPE))
        {
            if (getCollectorIdentifier() != null)
            {
                result = McKbCache.getInstance().getResourceString(getCollectorIdentifier().getResourceKey(),
                        result);
            }

            result = result + " @" + getCellName();
        }

        return result;
    }

    protected void setDesc(String desc)
    {
        _desc = desc;
    }

    public String getDesc()
    {
        return _desc;
    }

    protected void setId(String id)
    {
        _id = id;
    }

    public String getId()
    {
        return _id;
    }

    public void setView(String view)
    {
        _view = view;
    }

    public String getView()
    {
        return _view;
    }

    protected void setStatus(String status)
    {
        _status = status;
    }

    protected String getStatus()
    {
        return _status;
    }

    protected void setConnected(boolean isConnected)
    {
        // Only a disconnect changes anything else; reconnecting leaves the unknown values in place
        // until the severity, priority and count setters are called again.
        _isConnected = isConnected;

        // if the Node is not connected we want to set the severity,
        // priority to unknown.
        if (_isConnected == false)
        {
            _severityColor = DISCONNECT_COLOR;
            _severityIcon = MapTree.getImageIconFromCache("SEVERITY_UNKNOWN.gif");
            _priorityIcon = MapTree.getImageIconFromCache("PRIORITY_UNKNOWN.gif");
            _eventNumber = -1;
            _unacknowledgedEvents = -1;

            // With these cleared, getPriority and getSeverity return null for a disconnected node,
            // so callers must handle null.
            _priority = null;
            _severity = null;

            _severityCounter = null;
            _severityCounterSize = 0;
            _priorityCounter = null;
            _priorityCounterSize = 0;
        }
    }

    public boolean isConnected()
    {
        return _isConnected;
    }

    protected void setHideSubTree(boolean hideSubTree)
    {
        _hideSubTree = hideSubTree;
    }

    protected boolean getHideSubTree()
    {
        return _hideSubTree;
    }

    protected JPanel getDisplayPanel()
    {
        return _panel;
    }

    protected JLabel getNodeLabel()
    {
        return _nodeIconLabel;
    }

    protected JLabel getPriorityLabel()
    {
        return _priorityLabel;
    }

    protected JLabel getSeverityLabel()
    {
        return _severityLabel;
    }

    protected JLabel getNameLabel()
    {
        return _nameLabel;
    }

    protected JLabel getCountLabel()
    {
        return _countLabel;
    }

    public Priority getPriority()
    {
        return _priority;
    }

    public Severity getSeverity()
    {
        return _severity;
    }

    protected void setPriority(Priority priority)
    {
        _priority = priority;
        setPriorityIcon(priority);
    }

    /**
     * The severity must not be null, since its background colour and name are read at once.
     */
    protected void setSeverity(Severity severity)
    {
        _severity = severity;
        _severityColor = severity.getBackgroundColor();
        setSeverityIcon(severity);
    }

    public Color getSeverityColor()
    {
        return _severityColor;
    }

    public ImageIcon getSeverityIcon()
    {
        return _severityIcon;
    }

    protected void setSeverityIcon(Severity severity)
    {
        String imageFileName = severity.getSeverity();

        // "ITM_NONE" maps to the unknown icon; any other severity name X loads "X.gif" from the
        // shared MapTree image cache.
        if (imageFileName.equals("ITM_NONE"))
        {
            imageFileName = "SEVERITY_UNKNOWN.gif";
        } else
        {
            imageFileName = imageFileName + ".gif";
        }

        _severityIcon = MapTree.getImageIconFromCache(imageFileName);
    }

    public ImageIcon getPriorityIcon()
    {
        return _priorityIcon;
    }

    protected void setPriorityIcon(Priority priority)
    {
        // Same rule as setSeverityIcon: "ITM_NONE" uses the unknown icon, and any other name X
        // loads "X.gif".
        String imageFileName = priority.getPriority();

        if (imageFileName.equals("ITM_NONE"))
        {
            imageFileName = "PRIORITY_UNKNOWN.gif";
        } else
        {
            imageFileName = imageFileName + ".gif";
        }

        _priorityIcon = MapTree.getImageIconFromCache(imageFileName);
    }

    protected CollectorIdentifier getCollectorIdentifier()
    {
        return _collectorIden;
    }

    /**
     * The node name, cell name and full path all come from the identifier, replacing anything set
     * earlier by setNodeName, setCellName or setFullPathName; the node name is the last path
     * element.
     */
    protected void setCollectorIdentifier(CollectorIdentifier iden)
    {
        _collectorIden = iden;
        _nodeName = (String) iden.getPath().getLast();
        _cellName = iden.getCell().toString();
        _fullPathName = iden.getPath().toString();
    }

    protected void setFullPathName(String name)
    {
        _fullPathName = name;
    }

    public String getFullPathName()
    {
        return _fullPathName;
    }

    protected void setCellName(String name)
    {
        _cellName = name;
    }

    public String getCellName()
    {
        return _cellName;
    }

    public int getNodeType()
    {
        return _nodeType;
    }

    public int getEventNumber()
    {
        return _eventNumber;
    }

    public int getUnacknowledgedEventNumber()
    {
        return _unacknowledgedEvents;
    }

    protected void setEventNumber(int num)
    {
        _eventNumber = num;
    }

    protected void setUnacknowledgedEventNumber(int num)
    {
        _unacknowledgedEvents = num;
    }

    protected void setMapDirectory(String mapdirectory)
    {
        _mapdirectory = mapdirectory;
    }

    protected String getOriginalMapDirectory()
    {
        return _mapdirectory;
    }

    public String getMapDirectory()
    {
        // Directory names are relative, e.g. "east" gives "Map/east" and pages in
        // "Map/east/MapPages"; an unset directory yields "Map/null".
        return "Map/" + _mapdirectory;
    }

    public String getMapPagesDirectory()
    {
        return getMapDirectory() + "/" + "MapPages";
    }

    /**
     * Map and group nodes gather the connected collectors from their registration table, and
     * collector nodes return only themselves when connected. A root node returns an empty list
     * even though it also holds a table.
     */
    public LinkedList findConnectedCollector()
    {
        LinkedList list = new LinkedList();
        int type = getNodeType();
        if ((type == MapTreeNode.GROUP_TYPE) || (type == MapTreeNode.MAP_TYPE))
        {
            // listing all the leaf nodes... May be more efficient to have
            // a flag somewhere to store all the collectors into a list and
            // cache it...
            Hashtable allRelatedCollectors = getAllRelatedCollectors();
            Iterator iterator = allRelatedCollectors.keySet().iterator();
            while (iterator.hasNext())
            {
                // A key registered by several nodes contributes one identifier for each connected
                // node, and the order follows Hashtable iteration, which is not defined.
                String nameOnLeaf = (String) iterator.next();
                List nodeList = (List) allRelatedCollectors.get(nameOnLeaf);
                Iterator nodeit = nodeList.iterator();
                while (nodeit.hasNext())
                {
                    MapTreeNode leafnode = (MapTreeNode) nodeit.next();
                    if (leafnode.isConnected())
                    {
                        list.addLast(leafnode.getCollectorIdentifier());
                    }
                }
            }
        } else if ((type == MapTreeNode.COLLECTOR_TYPE)
                || (type == MapTreeNode.SUBTREE_COLLECTOR_TYPE))
        {
            // Just return the collector
            if (isConnected())
            {
                list.addLast(getCollectorIdentifier());
            }
        }
        return list;
    }

    protected void setHashCode(int hashcode)
    {
    }

    public Object clone()
    {
        // DefaultMutableTreeNode.clone gives a shallow copy with no parent or children, but the
        // other fields are copied by reference, so the clone shares the collector table, group
        // list, panel and labels with this node.
        return super.clone();
    }

    public MapTreeNode copy()
    {

        MapTreeNode newNode = (MapTreeNode) this.clone();
        // Keeping the key and hash code makes the copy hash like the original, so it can stand in
        // for it in hash-based collections.
        newNode._hashcode = this._hashcode;
        newNode._nodeKey = _nodeKey;

        if (!isLeaf())
        {
            // Children are copied recursively and attached with add, which sets each copy's parent
            // to the new node.
            Enumeration enu = children();
            while (enu.hasMoreElements())
            {
                MapTreeNode subNode = (MapTreeNode) enu.nextElement();
                MapTreeNode newSubNode = subNode.copy();
                newNode.add(newSubNode);
            }
        }

        return newNode;
    }

    public int hashCode()
    {
        return _hashcode;
    }

    public Long getNodeKey()
    {
        return _nodeKey;
    }

    protected void setSeverityCounter(int[] severityCounter)
    {
        _severityCounter = severityCounter;
    }

    public int[] getSeverityCounter()
    {
        return _severityCounter;
    }

    protected void setSeverityCounterSize(int severityCounterSize)
    {
        _severityCounterSize = severityCounterSize;
    }

    public int getSeverityCounterSize()
    {
        return _severityCounterSize;
    }

    protected void setPriorityCounter(int[] priorityCounter)
    {
        _priorityCounter = priorityCounter;
    }

    public int[] getPriorityCounter()
    {
        return _priorityCounter;
    }

    protected void setPriorityCounterSize(int priorityCounterSize)
    {
        _priorityCounterSize = priorityCounterSize;
    }

    public int getPriorityCounterSize()
    {
        return _priorityCounterSize;
    }

    public LinkedList getCellSeverities()
    {
        // Only the cell of the first connected collector found is asked; with no connected
        // collectors below the node the method returns null, not an empty list.
        LinkedList collectorSet = findConnectedCollector();
        if (collectorSet.isEmpty())
        {
            return null;
        }
        CollectorIdentifier iden = (CollectorIdentifier) collectorSet.getFirst();
        return SeverityEngine.getCellSeverities(iden.getCell());
    }

    public LinkedList getCellPriorities()
    {
        // Same lookup as getCellSeverities, against the priority engine.
        LinkedList collectorSet = findConnectedCollector();
        if (collectorSet.isEmpty())
        {
            return null;
        }

        CollectorIdentifier iden = (CollectorIdentifier) collectorSet.getFirst();
        return PriorityEngine.getCellPriorities(iden.getCell());
    }

    public Severity getSeverityForEnum(String sevEnum)
    {
        return SeverityEngine.getInstance().getSeverityForEnum(sevEnum);
    }

    public Priority getPriorityForEnum(String priEnum)
    {
        return PriorityEngine.getInstance().getPriorityForEnum(priEnum);
    }

    public ImageIcon getSevrityIconForEnum(String sevEnum)
    {
        ImageIcon result = null;
        String imageFileName = sevEnum;

        // This method uses "UNKNOWN" to select the unknown icon, unlike setSeverityIcon, which
        // uses "ITM_NONE"; any other value X loads "X.gif".
        if (imageFileName.equals("UNKNOWN"))
        {
            imageFileName = "SEVERITY_UNKNOWN.gif";
        } else
        {
            imageFileName = imageFileName + ".gif";
        }

        result = MapTree.getImageIconFromCache(imageFileName);
        return result;
    }

    public ImageIcon getPriorityIconForEnum(String priorityEnum)
    {
        ImageIcon result = null;
        String imageFileName = priorityEnum;

        // Mirrors getSevrityIconForEnum: "UNKNOWN" picks the unknown priority icon, and any other
        // value X loads "X.gif".
        if (imageFileName.equals("UNKNOWN"))
        {
            imageFileName = "PRIORITY_UNKNOWN.gif";
        } else
        {
            imageFileName = imageFileName + ".gif";
        }

        result = MapTree.getImageIconFromCache(imageFileName);
        return result;
    }

}
