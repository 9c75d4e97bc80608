/*
 * Shows SMOComponent objects in a Swing JList inside a display component, drawing each row with
 * its name slot, a 16x16 icon, a bold or bold-italic font and a passive-cell background where it
 * applies. A selection-model listener turns each settled selection change into an
 * SmoListSelectionEvent for every registered SmoListSelectionListener. A single right click
 * selects the row under the pointer if it is not already selected, then opens the popup when
 * popups are enabled. Mouse motion sets the tooltip from the UDID slot. displayList and
 * displayAndSortList install a new model, and destruct detaches the mouse listeners and the
 * renderer.
 */
package com.zaldetra.sms.console.components.services.util;

import com.zaldetra.sms.console.components.services.Constants;
import com.zaldetra.sms.console.components.services.SMOComponent;
import com.zaldetra.sms.console.components.services.ServiceViewUtils;
import com.zaldetra.sms.console.components.services.cache.CellCache;
import com.zaldetra.sms.console.components.services.cache.IconCache;
import com.zaldetra.sms.console.components.services.search.SmoListSelectionEvent;
import com.zaldetra.sms.console.components.services.search.SmoListSelectionListener;
import com.zaldetra.sms.util.CellIdentifier;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.MouseInputListener;
import javax.swing.plaf.basic.BasicListUI;

public class SmoJList extends AbstractSmcDisplayComponent {

    private JList _smoJList;
    /**
     * displayList and displayAndSortList replace this model, so a reference taken earlier from
     * getModel then points at a model the list no longer shows.
     */
    private DefaultComboBoxModel _model;
    private SmoComparator _smoComparator;
    private MouseListener _mouseListener;
    private MouseMotionListener _mouseMotionListener;
    private boolean _popupEnabled = true;
    /**
     * Guarded by synchronizing on the list itself in the add, remove and dispatch paths.
     */
    private List<SmoListSelectionListener> _selectionListeners;

    public SmoJList() {
        this("services");
    }

    public SmoJList(String modOwner) {
        super(modOwner);

        _model = new DefaultComboBoxModel();
        _smoComparator = new SmoComparator();

        _selectionListeners = new ArrayList<SmoListSelectionListener>();
        
        _smoJList = new JList();
        _smoJList.setModel(_model);

        _smoJList.setCellRenderer(new SMOCellRenderer());

        // With autoscrolling off, dragging past the list's edge does not scroll it.
        _smoJList.setAutoscrolls(false);

        // Mouse drags in the list are ignored by the UI so they don't change the selection
        _smoJList.setUI(new DraglessUI());

        _smoJList.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                // Intermediate events during a mouse gesture are skipped, so listeners get one
                // event per settled change.
                if (e.getValueIsAdjusting()) {
                    return;
                }

                synchronized (_selectionListeners) {
                    // Iterating a copy lets a listener add or remove listeners during dispatch
                    // without a ConcurrentModificationException; each listener gets its own event
                    // built from a fresh getSelectedSmos call.
                    for (SmoListSelectionListener l : new ArrayList<SmoListSelectionListener>(_selectionListeners)) {
                        l.selectionChanged(new SmoListSelectionEvent(getSelectedSmos()));
                    }
                }
            }
        });

        /*
         * Layout
         */
        setLayout(new BorderLayout());
        add(_smoJList, BorderLayout.CENTER);

        /*
         * The popup menu
         */
        _mouseListener = new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                // Runs on every click, before the right-button test.
                checkEnableStandard();
                // The modifiers must equal BUTTON3_MASK exactly, so a right click with Shift or
                // Ctrl held does not select the row or open the popup.
                if (((e.getModifiers() == InputEvent.BUTTON3_MASK) && (e.getClickCount() == 1))) {
                    // Identify and then, if needed, select the
                    // child over which the user right-clicked.
                    //
                    int ndx = _smoJList.locationToIndex(e.getPoint());
                    // Leaving an already selected row alone lets the popup act on a multiple
                    // selection; -1 means the list is empty.
                    if (ndx > -1
                            && !_smoJList.getSelectionModel().isSelectedIndex(ndx)) {
                        _smoJList.setSelectedIndex(ndx);
                    }
                    // The row under the pointer is selected even when the popup is disabled.
                    if (_popupEnabled)
                    {
                        showPopup(e.getComponent(), e.getX(), e.getY());
                    }
                }
            }
        };
        _smoJList.addMouseListener(_mouseListener);

        _mouseMotionListener = new MouseMotionAdapter() {
            public void mouseMoved(MouseEvent e) {
                String strTipTxt = getTipText(e);
                // A null tip clears the tooltip, so an SMO without a UDID shows none.
                _smoJList.setToolTipText(strTipTxt);
            }
        };
        _smoJList.addMouseMotionListener(_mouseMotionListener);

        /*
         * Register for drag
         */
        registerDragSource(_smoJList);

        setPopupEnabled(true);
    }

    /**
     * Only the inner JList changes state; the enclosing component's own enabled flag is left as it
     * is, because super is not called.
     */
    public void setEnabled(boolean b) {
        _smoJList.setEnabled(b);
    }

    public void addSelectionListener(SmoListSelectionListener l) {
        synchronized (_selectionListeners) {
            _selectionListeners.add(l);
        }
    }

    public void rmvSelectionListener(SmoListSelectionListener l) {
        synchronized (_selectionListeners) {
            _selectionListeners.remove(l);
        }
    }

    /**
     * True only when the lowest and highest selected indices differ, e.g. a selection of {2, 5}
     * gives 2 != 5; with nothing selected both are -1, so an empty selection counts as not
     * multiple.
     */
    protected boolean isMultiSelection() {
        ListSelectionModel lsm = _smoJList.getSelectionModel();
        return (lsm.getMinSelectionIndex() != lsm.getMaxSelectionIndex());
    }

    /**
     * Returns a new list in index order, empty when nothing is selected; every value is cast to
     * SMOComponent, so any other type in the model throws ClassCastException here.
     */
    public List<SMOComponent> getSelectedSmos() {
        List<SMOComponent> l = new ArrayList<SMOComponent>();
        for (Object o : _smoJList.getSelectedValues()) {
            l.add((SMOComponent)o);
        }

        return l;
    }

    public List<String> getSelectedSmoIds() {
        List<String> l = new ArrayList<String>();
        for (Object o : _smoJList.getSelectedValues()) {
            l.add(((SMOComponent)o).getId());
        }

        return l;
    }
    
    public JList getSMOJList()
    {
        return _smoJList;
    }

    public DefaultComboBoxModel getModel() {
        return _model;
    }

    public void setSelectionMode(int selectionMode) {
        _smoJList.setSelectionMode(selectionMode);
    }

    /**
     * Undoes the mouse registrations made in the constructor and drops the renderer; selection
     * listeners added through addSelectionListener stay registered.
     */
    public void destruct() {
        _smoJList.removeMouseListener(_mouseListener);
        _smoJList.removeMouseMotionListener(_mouseMotionListener);
        _smoJList.setCellRenderer(null);
    }

    public void setPopupEnabled(boolean enabled) {
        _popupEnabled = enabled;
    }

    /**
     * Returns null both for a multiple selection and, through getSelectedValue, for no selection.
     */
    public SMOComponent getSelectedSMO() {
        if (isMultiSelection()) {
            return null;
        }

        return (SMOComponent)_smoJList.getSelectedValue();
    }
    
    public void clearSmoSelection() {
        _smoJList.clearSelection();
    }

    /**
     * Empties the current model in place, while the display methods swap in a new model.
     */
    public void clear() {
        _model.removeAllElements();
    }

    /**
     * The list is shown in the order given; setting a new model on the JList also clears the
     * current selection.
     */
    public void displayList(LinkedList smoList) {
        _model = new DefaultComboBoxModel(smoList.toArray());
        _smoJList.setModel(_model);
    }

    public void displayAndSortList(LinkedList smoList) {
        // Sorts the caller's list in place, so the caller also sees the new order after this call.
        Collections.sort(smoList, _smoComparator);
        _model = new DefaultComboBoxModel(smoList.toArray());
        _smoJList.setModel(_model);
    }

    /**
     * Returns the UDID slot of the SMO whose row locationToIndex reports for the pointer, or null
     * when the list is empty or that slot is null.
     */
    private String getTipText(MouseEvent event) {
        String strTipReturnable = null;
        java.awt.Point p = event.getPoint();
        int location = _smoJList.locationToIndex(p);
        if (location > -1) {
            SMOComponent smo = (SMOComponent)_model.getElementAt(location);
            if (null != smo) {
                strTipReturnable = smo.getSlot(Constants.SMO_COMPONENT_MC_UDID_SLOT);
            }
        }
        return strTipReturnable;
    }

    /**
     * Renderers
     */

    private class SMOCellRenderer extends JLabel implements ListCellRenderer {

        private Color _selectedBckgrndColor;
        private Color _selectedForgrndColor;
        private Color _notSelectedBckgrndColor;
        private Color _notSelectedForgrndColor;

        public SMOCellRenderer() {
            setOpaque(true);
            // The colors are read once here, so a later look-and-feel change does not reach this
            // renderer.
            _selectedBckgrndColor = UIManager.getColor("List.selectionBackground");
            _selectedForgrndColor = UIManager.getColor("List.selectionForeground");
            _notSelectedBckgrndColor = UIManager.getColor("List.textBackground");
            _notSelectedForgrndColor = UIManager.getColor("List.textForeground");
        }

        public Component getListCellRendererComponent(
                JList list,
                Object value,
                int index,
                boolean isSelected,
                boolean cellHasFocus) {
            // One label is reused for every row, so a value that is not an SMOComponent is drawn
            // with the text, icon and colors left from the previous row.
            if ((null != value) && (value instanceof SMOComponent)) {
                SMOComponent smo = (SMOComponent)value;
                setText(smo.getSlot(Constants.SMO_COMPONENT_NAME_SLOT));
                setIcon(IconCache.getInstance().getIconAt16x16(smo));

                // Objects of a passive, non-primary cell get the passive background
                String strCell = smo.getCellName();
                boolean isPassive = false;
                // A null or blank cell name, or a cell the cache does not know, renders as not
                // passive.
                if ((null != strCell) && (strCell.trim().length() > 0)) {
                    CellIdentifier iden = CellCache.getInstance().getCellIdentifier(strCell);
                    if (null != iden) {
                        // For example, a cell that is neither primary nor active is passive, while
                        // an inactive primary cell is not.
                        isPassive = !iden.isPrimaryConnection() && !iden.isCellActive();
                    }
                }

                // The selection color wins over the passive color.
                setBackground(isSelected ? _selectedBckgrndColor :
                        (isPassive ? ServiceViewUtils.getPassiveColor() :
                        _notSelectedBckgrndColor));
                setForeground(isSelected ? _selectedForgrndColor : _notSelectedForgrndColor);

                if (smo.isShadow()) {
                    // deriveFont with a style replaces the style and keeps the family and size, so
                    // reusing the label does not stack styles.
                    setFont(getFont().deriveFont(Font.BOLD | Font.ITALIC));
                } else {
                    setFont(getFont().deriveFont(Font.BOLD));
                }
            }

            return this;
        }
    }

    private class DraglessUI extends BasicListUI {

        protected MouseInputListener createMouseInputListener() {
            return new DraglessMouseInputHandler();
        }

        private class DraglessMouseInputHandler extends MouseInputHandler {

            /**
             * The empty override stops drags from extending the selection; presses and releases
             * still go through the inherited handler.
             */
            public void mouseDragged(MouseEvent e) {
            }
        }
    }
}
