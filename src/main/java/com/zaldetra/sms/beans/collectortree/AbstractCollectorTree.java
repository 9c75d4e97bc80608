/*
 * Abstract Swing panel that holds the listener registries for a collector tree and dispatches its
 * events; subclasses build the events and call the protected fire methods. Mouse, selection,
 * expansion, will-expand and severity listeners each live in their own synchronized list. Every
 * fire method walks its list in registration order and picks the callback from an int type code
 * or, for severity, from the identifier's class. Property listeners are kept in a
 * PropertyChangeSupport whose source is this panel, and the bean debugger is one static instance
 * shared by every tree.
 */
package com.zaldetra.sms.beans.collectortree;

import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.Identifier;
import com.zaldetra.sms.util.debug.BeanDebugger;
import com.zaldetra.sms.util.debug.BeanDebuggerAdapter;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JPanel;

public abstract class AbstractCollectorTree extends JPanel
{
    /**
     * Shared by all subclasses and instances; it starts as a BeanDebuggerAdapter until setDebugger
     * replaces it.
     */
    protected static BeanDebugger _beanDebugger = new BeanDebuggerAdapter();

    /**
     * Type codes for fireCollectorTreeMouseEvent; a value outside 0 to 2 reaches no callback.
     */
    protected static final int MOUSE_CLICKED_EVENT_TYPE = 0;
    protected static final int MOUSE_PRESSED_EVENT_TYPE = 1;
    protected static final int MOUSE_RELEASED_EVENT_TYPE = 2;

    /**
     * These are passed as the type argument of fireCollectorTreeExpansionEvent and
     * fireCollectorTreeWillExpandEvent.
     */
    protected static final int COLLECTOR_TREE_EXPANSIONED_EVENT = 0;
    protected static final int COLLECTOR_TREE_COLLAPSED_EVENT = 1;

    /**
     * A separate code set numbered 0 to 3, so its values overlap the expansion and mouse codes and
     * must not be mixed with them.
     */
    protected static final int COLLECTOR_TREE_NODES_CHANGED_EVENT = 0;
    protected static final int COLLECTOR_TREE_NODES_INSERTED_EVENT = 1;
    protected static final int COLLECTOR_TREE_NODES_REMOVED_EVENT = 2;
    protected static final int COLLECTOR_TREE_STRUCTURE_CHANGED_EVENT = 3;

    /**
     * The source is this panel, so PropertyChangeEvents report the tree itself; listeners register
     * per property name through the methods below.
     */
    protected PropertyChangeSupport _changeSupt = new PropertyChangeSupport(this);

    /**
     * Each list keeps registration order and allows duplicates: a listener added twice is called
     * twice per event, and one remove call drops only its first occurrence.
     */
    private List _colTreeMouseListeners = Collections.synchronizedList(new LinkedList());
    private List _selectionListeners = Collections.synchronizedList(new LinkedList());
    private List _expansionListeners = Collections.synchronizedList(new LinkedList());
    private List _severityListeners = Collections.synchronizedList(new LinkedList());
    private List _treeWillExpandListeners = Collections.synchronizedList(new LinkedList());
    private List _modelListeners = Collections.synchronizedList(new LinkedList());

    public static BeanDebugger getBeanDebugger()
    {
        return _beanDebugger;
    }

    /**
     * Although this is an instance method, it replaces the static debugger, so the change applies
     * to every tree and to getBeanDebugger.
     */
    public void setDebugger(BeanDebugger debugger)
    {
        _beanDebugger = debugger;
    }

    public void addPropertyChangeListener(String property, PropertyChangeListener listener)
    {
        _changeSupt.addPropertyChangeListener(property, listener);
    }

    public void removePropertyChangeListener(String property, PropertyChangeListener listener)
    {
        _changeSupt.removePropertyChangeListener(property, listener);
    }

    public void addCollectorTreeMouseListener(CollectorTreeMouseListener listener)
    {
        _colTreeMouseListeners.add(listener);
    }

    public void removeCollectorTreeMouseListener(CollectorTreeMouseListener listener)
    {
        _colTreeMouseListeners.remove(listener);
    }

    public void addCollectorTreeSelectionListener(CollectorTreeSelectionListener listener)
    {
        _selectionListeners.add(listener);
    }

    public void removeCollectorTreeSelectionListener(CollectorTreeSelectionListener listener)
    {
        _selectionListeners.remove(listener);
    }

    public void addCollectorTreeExpansionListener(CollectorTreeExpansionListener listener)
    {
        _expansionListeners.add(listener);
    }

    public void removeCollectorTreeExpansionListener(CollectorTreeExpansionListener listener)
    {
        _expansionListeners.remove(listener);
    }

    public void addCollectorTreeWillExpandListener(CollectorTreeWillExpandListener listener)
    {
        _treeWillExpandListeners.add(listener);
    }

    public void removeCollectorTreeWillExpandListener(CollectorTreeWillExpandListener listener)
    {
        _treeWillExpandListeners.remove(listener);
    }

    /**
     * Calls treeExpanded for COLLECTOR_TREE_EXPANSIONED_EVENT and treeCollapsed for
     * COLLECTOR_TREE_COLLAPSED_EVENT on each listener in turn; any other type walks the list
     * without calling anything. A listener that throws stops delivery to those after it.
     */
    protected void fireCollectorTreeExpansionEvent(int type, CollectorTreeExpansionEvent event)
    {
        Iterator i = _expansionListeners.iterator();
        while (i.hasNext())
        {
            CollectorTreeExpansionListener listener = (CollectorTreeExpansionListener) i.next();

            switch (type)
            {
                case COLLECTOR_TREE_EXPANSIONED_EVENT:
                    listener.treeExpanded(event);
                    break;

                case COLLECTOR_TREE_COLLAPSED_EVENT:
                    listener.treeCollapsed(event);
                    break;
            }
        }

    }

    public void addSeverityChangeListener(SeverityChangeListener listener)
    {
        _severityListeners.add(listener);
    }

    public void removeSeverityChangeListener(SeverityChangeListener listener)
    {
        _severityListeners.remove(listener);
    }

    /**
     * Same dispatch as the expansion method but to will-expand listeners: code 0 calls
     * treeWillExpand and code 1 calls treeWillCollapse, so callers reuse the expansion constants.
     */
    protected void fireCollectorTreeWillExpandEvent(int type, CollectorTreeWillExpandEvent event)
    {
        Iterator i = _treeWillExpandListeners.iterator();
        while (i.hasNext())
        {
            CollectorTreeWillExpandListener listener = (CollectorTreeWillExpandListener) i.next();

            switch (type)
            {
                case COLLECTOR_TREE_EXPANSIONED_EVENT:
                    listener.treeWillExpand(event);
                    break;

                case COLLECTOR_TREE_COLLAPSED_EVENT:
                    listener.treeWillCollapse(event);
                    break;
            }
        }
    }

    /**
     * Every selection listener gets valueChanged with the same event object, in registration
     * order.
     */
    protected void fireCollectorTreeSelectionEvent(CollectorTreeSelectionEvent event)
    {
        Iterator i = _selectionListeners.iterator();
        while (i.hasNext())
        {
            CollectorTreeSelectionListener listener = (CollectorTreeSelectionListener) i.next();
            listener.valueChanged(event);
        }
    }

    protected void fireSeverityChangeEvent(SeverityChangeEvent event)
    {
        Iterator i = _severityListeners.iterator();
        while (i.hasNext())
        {
            SeverityChangeListener listener = (SeverityChangeListener) i.next();

            // The callback is chosen per listener from the identifier's class: a CellIdentifier
            // goes to cellSeverityChanged, and anything else, null included, goes to
            // collectorSeverityChanged.
            Identifier ident = event.getIdentifier();
            if (ident instanceof CellIdentifier)
                listener.cellSeverityChanged(event);
            else
                listener.collectorSeverityChanged(event);
        }
    }

    /**
     * Maps type 0, 1 and 2 to mouseClicked, mousePressed and mouseReleased, passing the caller's
     * event through unchanged.
     */
    protected void fireCollectorTreeMouseEvent(int type, CollectorTreeMouseEvent event)
    {
        Iterator i = _colTreeMouseListeners.iterator();
        while (i.hasNext())
        {
            CollectorTreeMouseListener listener = (CollectorTreeMouseListener) i.next();

            switch (type)
            {
                case MOUSE_CLICKED_EVENT_TYPE:
                    listener.mouseClicked(event);
                    break;

                case MOUSE_PRESSED_EVENT_TYPE:
                    listener.mousePressed(event);
                    break;

                case MOUSE_RELEASED_EVENT_TYPE:
                    listener.mouseReleased(event);
                    break;
            }
        }
    }
}
