package com.zaldetra.sms.console.beans.mappage;

import com.zaldetra.sms.console.beans.maptree.MapTreeNode;

import java.util.ArrayList;

/**
 * MapPageIdentifier class holds information about the name, description and node that the
 * view is based on.
 */
public class MapPageIdentifier {
    /**
     * Creation time in milliseconds, mixed into hashCode.
     */
    private long _uniqueIdentifier;
    private MapTreeNode _mapTreeNode;
    private String _nodeName = null;
    private String _desc = null;
    private String _id = null;
    private String _view = null;
    private Long _nodeKey;
    private ArrayList _relatedIds = null;

    /**
     * Constructor
     * Constructs the view based on the node passed in.
     * @param mapTreeNode the map tree node that the view will
     *                                 contain
     */
    public MapPageIdentifier(MapTreeNode mapTreeNode) {
        // Name, description, id, view and key are copied once here and do not follow later changes
        // to the node.
        _nodeName = mapTreeNode.getNodeNameForDisplay();
        _desc = mapTreeNode.getDesc();
        _id = mapTreeNode.getId();
        _view = mapTreeNode.getView();
        _nodeKey = mapTreeNode.getNodeKey();
        _mapTreeNode = mapTreeNode;
        _uniqueIdentifier = System.currentTimeMillis();

        _relatedIds = new ArrayList();
       // The page's own id comes first, so a change to this node always counts as related.
       _relatedIds.add(_id);

        //Iterate through child nodes and add id to _relatedIds
        int count = _mapTreeNode.getChildCount();
        // Only direct children are added, and only those present now; duplicate ids are skipped.
        for (int j=0; j<count; j++) {
            MapTreeNode cnode = (MapTreeNode)_mapTreeNode.getChildAt(j);
            String  nodeId = cnode.getId();
            if (!_relatedIds.contains(nodeId)) {
                _relatedIds.add(nodeId);
            }
        }
    }

    /**
     * Accessor method for id
     * @return the id
     */
    public String getId() {
        return _id;
    }

    public String getView() {
        return _view;
    }

    public Long getNodeKey() {
        return _nodeKey;
    }

    /**
     * Accessor method for node name
     * @return the node name
     */
    public String getNodeName() {
        return _nodeName;
    }

    /**
     * Returns the full path name of the node, or the node name if there is none.
     */
    public String getNodeTip() {
        // Reads through the node, so calling it after clear() throws NullPointerException.
        String result = getMapTreeNode().getFullPathName();
        if (result == null)
            result = getNodeName();

        return result;      
    }

    /**
     * Accessor method for the MapTreeNode
     * @return the map tree node
     */
    public MapTreeNode getMapTreeNode() {
        return _mapTreeNode;
    }

    /**
     * @return if the two identifier's are equal, same id.
     */
    public boolean equals(MapPageIdentifier ident) {
        // Ids are compared ignoring case; a null argument gives false.
        boolean same = false;
        if (ident instanceof MapPageIdentifier) {
            same = ident.getId().equalsIgnoreCase(
                    this._id);
        }
        return same;
    }

    @Override
    public int hashCode() {
        int code = _mapTreeNode.hashCode() + (int)_uniqueIdentifier;
        return code;
    }

    /**
     * @return the string form of the map tree node
     */
    @Override
    public String toString() {
        return _mapTreeNode.toString();
    }

    /**
     * Returns true if the node id is found in _relatedIds list, otherwise false
     *
     * @param nodeIdChanged Id of node that's changing.
     * @return boolean true if the id is found inside _relatedIds list.
     */
    public boolean isDataChangeRelatedToThisPage(String nodeIdChanged) {
        // After clear() the list is null, so no change counts as related.
        if (nodeIdChanged != null && this._relatedIds != null) {
            return this._relatedIds.contains(nodeIdChanged);
        }

        return false;
    }

    /**
     * Releases the node reference and the related ids.
     */
    public void clear() {
        // Drops the node reference and the related ids; hashCode, toString and getNodeTip depend
        // on the node and throw afterwards.
        _mapTreeNode = null;
        if (_relatedIds != null)
            _relatedIds.clear();
        _relatedIds = null;
    }
}
