package com.zaldetra.sms.beans.dualselectionlist;

import java.awt.Point;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JList;

/**
 * Extension to JList that notifies model change listeners, supports type-ahead search
 * and lets elements provide their own tool tips.
 */
public class SelectionList
        extends JList {
    public static final String AUTO_SORT_PROPERTY = "auto sorting";
    public static final String DEFAULT_SORT_ALG_PROPERTY = "default sort algorithm";
    /**
     * Longest pause, in milliseconds, between typed characters that still extends one search
     * prefix. Typing "a" then "b" within 500 ms searches "ab"; a longer pause restarts at "b".
     */
    private static final int CHAR_DELTA = 500;

    private Vector _myData;
    /**
     * One model per list. setListData clears it before adding, so a second call replaces the
     * current items.
     */
    private MyListModel _myModel = new MyListModel();
    private Vector _modelChangeListeners = null;
    private boolean _autoSorting = true;

    public SelectionList() {
        this(null);
    }

    public SelectionList(Vector vector) {
        super();
        setListData(vector);
        addKeyListener(new ListSearcher());
        // A null vector gives an empty list.
        this.ensureIndexIsVisible(0);
    }

    public void destruct() {
        // Removes every key listener, not just the type-ahead searcher.
        KeyListener[] kln = getKeyListeners();
        if (null != kln) {
            for (int cnt = 0; cnt < kln.length; cnt++) {
                removeKeyListener(kln[cnt]);
            }
        }
    }

    public Vector getListData() {
        // Returns a new Vector on each call, so changes to it do not alter the list.
        _myData = new Vector();
        for (int i = 0, size = _myModel.size(); i < size; i++) {
            _myData.addElement(_myModel.elementAt(i));
        }
        return _myData;
    }

    public void setListData(Vector vector) {
        _myData = vector;
        _myModel.removeAllElements();
        if (vector != null && vector.size() > 0) {
            for (int i = 0; i < vector.size(); i++) {
                _myModel.addElement(vector.elementAt(i));
            }
        }
        setModel(_myModel);
    }

    public boolean getAutoSort() {
        return _autoSorting;
    }

    /**
     * Only stored here; the getter is its only shown reader.
     */
    public void setAutoSort(boolean autosort) {
        _autoSorting = autosort;
    }

    /**
     * Add a model change listener to this Selection List so that once there is a model change, the listener
     * will be notified.
     *
     * @param listener Selection List model's change event listener
     */
    public void addModelChangeListener(IModelChangeListener listener) {
        if (_modelChangeListeners == null) {
            _modelChangeListeners = new Vector();
        }
        // Duplicates are ignored, so each listener is notified once per change.
        if (!_modelChangeListeners.contains(listener)) {
            _modelChangeListeners.addElement(listener);
        }
    }

    /**
     * Remove a model change listener from this Selection List
     *
     * @param listener Selection List model's change event listener to be removed
     */
    public void removeModelChangeListener(IModelChangeListener listener) {
        if (_modelChangeListeners != null && !_modelChangeListeners.isEmpty()) {
            _modelChangeListeners.removeElement(listener);
        }
    }

    /**
     * Allow elements to provide their own tip strings.
     */
    public String getToolTipText(MouseEvent event) {
        String tip = null;
        Point p = event.getPoint();
        // JList maps a point below the last row to the last index, and returns -1 only for an
        // empty list.
        int location = locationToIndex(p);
        if (location != -1) {
            Object element = _myModel.elementAt(location);
            if (element instanceof IToolTip) {
                tip = ((IToolTip) element).getToolTip();
            }
        }
        return tip;
    }

    /**
     * called to notify registered listeners that the list model has changed.
     */
    private void fireModelChangedEvent() {
        if (_modelChangeListeners != null && !_modelChangeListeners.isEmpty()) {
            //First get the vector size.
            int length = _modelChangeListeners.size();
            for (int i = 0; i < length; i++) {
                ((IModelChangeListener) _modelChangeListeners.elementAt(i)).modelChanged();
            }
        }
    }

    // inner class to implement MyListModel
    private class MyListModel
            extends DefaultListModel {
        /**
         * Each override notifies listeners after the change, so they see the new contents. Other
         * DefaultListModel mutators such as insertElementAt or clear are not overridden and do not
         * notify.
         */
        public void addElement(Object obj) {
            super.addElement(obj);
            fireModelChangedEvent();
        }

        public void setElementAt(Object obj, int index) {
            super.setElementAt(obj, index);
            fireModelChangedEvent();
        }

        public void removeElementAt(int index) {
            super.removeElementAt(index);
            fireModelChangedEvent();
        }

        public void removeAllElements() {
            super.removeAllElements();
            fireModelChangedEvent();
        }
    }

    // inner class for key adapter
    private class ListSearcher
            extends KeyAdapter {
        String m_key = "";
        long m_time = 0;

        public ListSearcher() {
        }

        public void keyTyped(KeyEvent e) {
            SelectionList theList = (SelectionList) e.getSource();
            // Assumes a DefaultListModel. Any other model makes this cast throw
            // ClassCastException.
            DefaultListModel theModel = (DefaultListModel) theList.getModel();

            char ch = e.getKeyChar();
            // Other keys are ignored and leave the prefix and timer as they were.
            if (!Character.isLetterOrDigit(ch)) return;

            if (m_time + CHAR_DELTA < System.currentTimeMillis()) m_key = "";
            m_time = System.currentTimeMillis();
            m_key += Character.toLowerCase(ch);

            // Compares case-insensitively against toString and selects the first match in model
            // order. With no match the selection stays unchanged.
            for (int k = 0; k < theModel.getSize(); k++) {
                String str = theModel.getElementAt(k).toString().toLowerCase();
                if (str.startsWith(m_key)) {
                    theList.setSelectedIndex(k);
                    theList.ensureIndexIsVisible(k);
                    break;
                }
            }
        }
    }
}
