/*
 * Keeps the list of top-level graph nodes and one focus node, and prints the graph as an indented
 * tree. Nodes are stored in insertion order with no duplicate check, and removal matches by
 * GraphNode.equals, that is by user object. The focus node is held separately and is not checked
 * against the top-level list.
 */
package com.zaldetra.sms.console.beans.common.views;

import java.util.Iterator;
import java.util.LinkedList;

/**
 *  Holds the top level nodes of a graph and its focus node.
 */
public class ObjectGraph {

    private LinkedList _nodes;
    private GraphNode _focusNode;

    public ObjectGraph() {
        _nodes = new LinkedList();
    }

    public void addNode(GraphNode node) {
        _nodes.add(node);
    }

    public void removeNode(GraphNode node) {
        _nodes.remove(node);
    }

    /**
     * Iterates a copy, so nodes can be added or removed while iterating.
     */
    public Iterator graphObjects() {
        return ((LinkedList)_nodes.clone()).iterator();
    }

    public int topLevelNodeCount() {
        return _nodes.size();
    }

    public GraphNode getFocusNode() {
        return _focusNode;
    }

    public void setFocusNode(GraphNode focusNode) {
        this._focusNode = focusNode;
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        for (Iterator i = graphObjects(); i.hasNext(); ) {
            GraphNode gn = (GraphNode)i.next();
            sb.append(nodeToString(gn, "|"));
        }
        return sb.toString();
    }

    /**
     * Each level appends "  |" to the prefix; a root R with child C prints "|-R" then "|  |-C". A
     * node with several parents is printed under each one.
     */
    private String nodeToString(GraphNode gn, String tab) {
        StringBuffer sb = new StringBuffer();
        sb.append(tab);
        sb.append("-");
        sb.append(gn.toString());
        sb.append("\n");
        for (Iterator i = gn.children(); i.hasNext(); ) {
            GraphNode child = (GraphNode)i.next();
            sb.append(nodeToString(child, tab + "  |"));
        }
        return sb.toString();
    }

}
