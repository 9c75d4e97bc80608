/*
 * Node of a directed graph that wraps one user object and keeps both a child list and a parent
 * list, so a node may have several parents. addChild and addParent each mirror the link on the
 * other node, and the remove methods undo both sides, keeping the two lists consistent. When
 * sortable, the lists are re-sorted by user object on each add, and node equality is also decided
 * by the user object. Traversal goes through copies of the lists, so callers may change links
 * while iterating, or through depth-first iterators that return descendants or ancestors before
 * the start node.
 */
package com.zaldetra.sms.console.beans.common.views;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.NoSuchElementException;

/** Provides a general graph node to allow more instead of a straight tree structure.
 *  Allows both children and parents relationships.
 */
public class GraphNode implements Comparable {

    /**
     * Shared iterator with no elements; it is the starting subtree of both depth-first iterators,
     * so the first next call moves on to the first child or parent.
     */
    private final static Iterator EMPTY_ITERATOR = new Iterator() {
        public boolean hasNext() {return false;}
        public Object next() {throw new NoSuchElementException("No more elements");}
        public void remove() {throw new UnsupportedOperationException("Remove operation not supported");}
    };

    private Object _usrObj = null;
    private LinkedList _children;
    private LinkedList _parents;
    private boolean _sortable = true;

    public GraphNode() {
        _children = new LinkedList();
        _parents = new LinkedList();
    }

    public GraphNode(Object usrObj) {
        _children = new LinkedList();
        _parents = new LinkedList();
        _usrObj = usrObj;
    }

    public boolean isSortable() {
        return _sortable;
    }

    public void setSortable(boolean sortable) {
        _sortable = sortable;
    }

    public Object getUserObject() {
        return _usrObj;
    }

    public void setUserObject(Object usrObj) {
        _usrObj = usrObj;
    }

    /**
     * Collects the node and then every ancestor, then reverses the list. For a chain C to parent B
     * to parent A, buildPathToRoot gathers [C, B, A] and reversing gives [A, B, C]; with several
     * parents every branch is included.
     */
    public LinkedList getPathToRoot() {
        LinkedList path = new LinkedList();
        buildPathToRoot(path);
        Collections.reverse(path);
        return path;
    }

    protected void buildPathToRoot(LinkedList path) {
        path.add(this);
        for (Iterator i = parents(); i.hasNext(); ){
            GraphNode node = (GraphNode)i.next();
            node.buildPathToRoot(path);            
        }
    }

    /**
     * Null is ignored. The isParent check stops the recursion: addParent calls back into
     * addChild's partner check, finds the link present and returns. Adding the same child twice
     * still stores it twice in this list.
     */
    public void addChild(GraphNode node) {
        if (node != null) {
            _children.add(node);
            if (_sortable) {
                Collections.sort(_children);
            }
            // also add the parent into the child
            if (!node.isParent(this)) {
                node.addParent(this);
            }
        }
    }

    /**
     * Removes one occurrence, matched by equals on the user object, then takes this node out of
     * the child's parents with the same mutual-check pattern as addChild.
     */
    public void removeChild(GraphNode node) {
        if (node != null) {
            _children.remove(node);
            // also remove the parent from the child
            if (node.isParent(this)) {
                node.removeParent(this);
            }
        }
    }

    /**
     * Iterates a copy from children(), so removeChild can change the live list without a
     * ConcurrentModificationException.
     */
    public void removeAllChildren() {
        for (Iterator i = children(); i.hasNext(); ){
            GraphNode child = (GraphNode)i.next();
            removeChild(child);
        }
    }

    /**
     * Shallow copy: the nodes are shared, but later changes to this node's list do not affect the
     * returned iterator.
     */
    public Iterator children() {
        return ((LinkedList)_children.clone()).iterator();
    }

    public void addParent(GraphNode node) {
        if (node != null) {
            _parents.add(node);
            if (_sortable) {
                Collections.sort(_parents);
            }
            // also add the child into the parent
            if (!node.isChild(this)) {
                node.addChild(this);
            }
        }
    }

    public void removeParent(GraphNode node) {
        if (node != null) {
            _parents.remove(node);
            // also remove the child from the parent
            if (node.isChild(this)) {
                node.removeChild(this);
            }
        }
    }

    public void removeAllParents() {
        for (Iterator i = parents(); i.hasNext(); ){
            GraphNode parent = (GraphNode)i.next();
            removeParent(parent);
        }
    }

    public Iterator parents() {
        return ((LinkedList)_parents.clone()).iterator();
    }

    public boolean containsChild(GraphNode node) {
        return _children.contains(node);
    }

    public boolean containsParent(GraphNode node) {
        return _parents.contains(node);
    }

    public boolean isLeaf() {
        return (_children.size() == 0);
    }

    public boolean isOrphan() {
        return (_parents.size() == 0);
    }

    public boolean isChild(GraphNode node) {
        boolean tst = false;
        if (node != null) {
            tst = _children.contains(node);
        }
        return tst;
    }

    public boolean isParent(GraphNode node) {
        boolean tst = false;
        if (node != null) {
            tst = _parents.contains(node);
        }
        return tst;
    }

    public Iterator childDepthFirstIterator() {
        return new GraphNode.ChildDepthFirstIterator(this);
    }

    public Iterator parentDepthFirstIterator() {
        return new GraphNode.ParentDepthFirstIterator(this);
    }

    /**
     * The user object must be non-null.
     */
    public String toString() {
        return _usrObj.toString();
    }

    /**
     * The other node's user object is compared against this one's, reversing the usual sense: with
     * 1 here and 2 there, the result is positive, so sorting puts larger user objects first. It
     * returns -1 when the argument is not a GraphNode or either object is not Comparable.
     */
    public int compareTo(Object obj) {
        int val = -1;
        if (obj instanceof GraphNode) {
            Object tstUserObj = ((GraphNode)obj).getUserObject();
            if ((tstUserObj instanceof Comparable) && (_usrObj instanceof Comparable)) {
                Comparable c1 = (Comparable)tstUserObj;
                Comparable c2 = (Comparable)_usrObj;
                val = c1.compareTo(c2);
            }
        }
        return val;
    }

    /**
     * Equality depends only on the user object, so distinct nodes wrapping equal objects match in
     * contains and remove; the other node's user object must be non-null.
     */
    public boolean equals(Object obj) {
        boolean eq = false;
        if (obj instanceof GraphNode) {
            GraphNode tstNd = (GraphNode)obj;
            eq =  tstNd.getUserObject().equals(_usrObj);
        }
        return eq;
    }


    /**
     * Post-order walk over descendants: each child's whole subtree is returned, then the root
     * last. For A with children B and C, and B with child D, next yields D, B, C, A.
     */
    private final class ChildDepthFirstIterator implements Iterator {

        private GraphNode _root;
        private Iterator _children;
        private Iterator _subtree;

        public ChildDepthFirstIterator(GraphNode root) {
            _root = root;
            _children = _root.children();
            _subtree = EMPTY_ITERATOR;
        }

        /**
         * Stays true until the root itself has been returned, which is always the last element; a
         * node reachable by several paths is returned once per path.
         */
        public boolean hasNext() {
            return _root != null;
        }

        public Object next() {
            Object retval;
            if (_subtree.hasNext()) {
                retval = _subtree.next();
            } else if (_children.hasNext()) {
                _subtree = new GraphNode.ChildDepthFirstIterator((GraphNode)_children.next());
                retval = _subtree.next();
            } else {
                retval = _root;
                _root = null;
            }
            return retval;
        }

        public void remove() {
            throw new UnsupportedOperationException("Remove operation not supported");
        }

    }

    /**
     * Same post-order walk upward through parents: ancestors come first and the start node last,
     * with a node shared by several branches returned once per branch.
     */
    private final class ParentDepthFirstIterator implements Iterator {

        private GraphNode _root;
        private Iterator _parents;
        private Iterator _subtree;

        public ParentDepthFirstIterator(GraphNode root) {
            _root = root;
            _parents = _root.parents();
            _subtree = EMPTY_ITERATOR;
        }

        public boolean hasNext() {
            return _root != null;
        }

        public Object next() {
            Object retval;
            if (_subtree.hasNext()) {
                retval = _subtree.next();
            } else if (_parents.hasNext()) {
                _subtree = new GraphNode.ParentDepthFirstIterator((GraphNode)_parents.next());
                retval = _subtree.next();
            } else {
                retval = _root;
                _root = null;
            }
            return retval;
        }

        public void remove() {
            throw new UnsupportedOperationException("Remove operation not supported");
        }

    }
}
