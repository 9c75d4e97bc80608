/*
 * Shows a list of IMOComponent objects in a Swing JList, drawing each entry with its name slot, a
 * 16x16 icon, and colours that mark selection and passive cells. The items live in a
 * DefaultComboBoxModel. displayList and displayAndSortList replace this model outright, so a model
 * returned by getModel is current only until the next display call. A right-click listener selects
 * the row under the pointer and opens the inherited popup, and a motion listener sets the tooltip
 * per row. A custom list UI discards drag events so that dragging does not move the selection, and
 * destruct removes the listeners and the renderer.
 */
package com.zaldetra.sms.console.components.administration.centraladmin.console.util;

import com.zaldetra.sms.console.beans.common.Constants;
import com.zaldetra.sms.console.components.administration.centraladmin.console.IMOComponent;
import com.zaldetra.sms.console.components.administration.centraladmin.console.cache.IconCache;
import com.zaldetra.sms.console.components.services.ServiceViewUtils;
import com.zaldetra.sms.console.components.services.cache.CellCache;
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
import java.util.Collections;
import java.util.LinkedList;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.event.MouseInputListener;
import javax.swing.plaf.basic.BasicListUI;

public class IMOJList extends AbstractSmcDisplayComponent
{

    /**
     * Backing model shared by the JList and getTipText; each display call swaps in a new instance
     * rather than refilling this one.
     */
    private DefaultComboBoxModel _model;

    private JList _smoJList;

    /**
     * Decides the order used by displayAndSortList.
     */
    private IMOComparator _smoComparator;

    private MouseListener _mouseListener;

    private MouseMotionListener _mouseMotionListener;

    /**
     * Gates only the popup; a right click still selects the row when this is false.
     */
    private boolean _popupEnabled = true;

    public IMOJList()
    {
        _model = new DefaultComboBoxModel();

        _smoComparator = new IMOComparator();

        _smoJList = new JList();

        _smoJList.setModel(_model);

        _smoJList.setCellRenderer(new SMOCellRenderer());

        _smoJList.setAutoscrolls(false);

        _smoJList.setUI(new DraglessUI());

        setLayout(new BorderLayout());

        add(_smoJList, BorderLayout.CENTER);

        _mouseListener = new MouseAdapter()
        {

            public void mouseClicked(MouseEvent e)
            {

                // The modifier mask must equal BUTTON3_MASK exactly, so a right click held with
                // Shift or Ctrl does not match, and double clicks are ignored.
                if (e.getModifiers() == InputEvent.BUTTON3_MASK
                    && e.getClickCount() == 1)
                {
                    // locationToIndex returns -1 only when the list is empty; on a non-empty list
                    // it returns the nearest row, even for a click below the last item.
                    int ndx = _smoJList.locationToIndex(e.getPoint());
                    if (ndx > -1)
                    {
                        _smoJList.setSelectedIndex(ndx);
                        if (_popupEnabled)
                        {
                            // The coordinates are relative to the clicked component, which is the
                            // JList because only it carries this listener.
                            showPopup(e.getComponent(), e.getX(), e.getY());
                        }
                    }
                }
            }
        };

        _smoJList.addMouseListener(_mouseListener);

        _mouseMotionListener = new MouseMotionAdapter()
        {

            public void mouseMoved(MouseEvent e)
            {
                // A null result removes the tooltip, so a row with no component shows none.
                String strTipTxt = getTipText(e);

                _smoJList.setToolTipText(strTipTxt);
            }
        };

        _smoJList.addMouseMotionListener(_mouseMotionListener);

        registerDragSource(_smoJList);
        setPopupEnabled(true);
    }

    /**
     * Sets the selection mode of the internal JList.
     * 
     * @param selectionMode
     *            JList matching selectionMode
     */
    public void setSelectionMode(
        final int selectionMode)
    {
        _smoJList.setSelectionMode(selectionMode);
    }

    public void destruct()
    {
        // After these removals the list no longer selects on right click, opens popups, or updates
        // tooltips through this class.
        _smoJList.removeMouseListener(_mouseListener);
        _smoJList.removeMouseMotionListener(_mouseMotionListener);
        _smoJList.setCellRenderer(null);
    }

    public void setPopupEnabled(
        final boolean enabled)
    {
        _popupEnabled = enabled;
    }

    public IMOComponent getSelectedSMO()
    {
        return (IMOComponent) _smoJList.getSelectedValue();
    }

    public void clearSmoSelection()
    {
        _smoJList.clearSelection();
    }

    public void clear()
    {
        // Empties the current model in place, so a model obtained earlier from getModel sees the
        // change, unlike after displayList.
        _model.removeAllElements();
    }

    public void displayList(
        final LinkedList smoList)
    {
        // The new model is built from an array snapshot of smoList, so later changes to that list
        // do not show until the next call.
        _model = new DefaultComboBoxModel(smoList.toArray());

        _smoJList.setModel(_model);
    }

    public void displayAndSortList(
        final LinkedList smoList)
    {
        // Sorts the caller's list in place before copying it, so the caller also sees the new
        // order; every element must be comparable by IMOComparator.
        Collections.sort(smoList, _smoComparator);

        _model = new DefaultComboBoxModel(smoList.toArray());

        _smoJList.setModel(_model);
    }

    private String getTipText(
        final MouseEvent event)
    {
        Point p = event.getPoint();

        // Looks up the row in the _model field, which is the same object as the list's model
        // because every swap sets both.
        int location = _smoJList.locationToIndex(p);

        if (location > -1)
        {
            IMOComponent smo = (IMOComponent) _model.getElementAt(location);

            if (null != smo)
            {
                return smo.getSlot(Constants.SMO_COMPONENT_MC_UDID_SLOT);
            }
            else
            {
                return null;
            }
        }
        else
        {
            return null;
        }
    }

    public DefaultComboBoxModel getModel()
    {
        return _model;
    }

    /**
     * One label serves every row: each call reconfigures its text, icon, colours and font, then
     * returns itself.
     */
    private class SMOCellRenderer extends JLabel implements ListCellRenderer
    {

        private Color _selectedBckgrndColor;

        private Color _selectedForgrndColor;

        private Color _notSelectedBckgrndColor;

        private Color _notSelectedForgrndColor;

        public SMOCellRenderer()
        {
            setOpaque(true);

            // The colours are read once from the look and feel at construction, so a later
            // look-and-feel change does not reach this renderer.
            _selectedBckgrndColor = UIManager.getColor("List.selectionBackground");
            _selectedForgrndColor = UIManager.getColor("List.selectionForeground");
            _notSelectedBckgrndColor = UIManager.getColor("List.textBackground");
            _notSelectedForgrndColor = UIManager.getColor("List.textForeground");
        }

        public Component getListCellRendererComponent(
            final JList list,
            final Object value,
            final int index,
            final boolean isSelected,
            final boolean cellHasFocus)
        {
            if (null != value && value instanceof IMOComponent)
            {
                IMOComponent smo = (IMOComponent) value;

                setText(smo.getSlot(Constants.SMO_COMPONENT_NAME_SLOT));

                setIcon(IconCache.getInstance().getIconAt16x16(smo));

                String strCell = smo.getCellName();

                boolean isPassive = false;

                // A blank or missing cell name, or a cell unknown to CellCache, leaves the row not
                // passive.
                if (null != strCell && strCell.trim().length() > 0)
                {
                    CellIdentifier iden = CellCache.getInstance().getCellIdentifier(strCell);

                    if (null != iden)
                    {
                        // For example, isPrimaryConnection false and isCellActive false give
                        // passive true; if either one is true, the row is not passive.
                        isPassive = !iden.isPrimaryConnection() && !iden.isCellActive();
                    }
                }

                // Selection wins over passive state, so a selected passive row uses the selection
                // background; the foreground never reflects passive state.
                setBackground(isSelected ? _selectedBckgrndColor
                    : isPassive ? ServiceViewUtils.getPassiveColor()
                        : _notSelectedBckgrndColor);

                setForeground(isSelected ? _selectedForgrndColor : _notSelectedForgrndColor);

                // shadow SMOs are shown in bold italic, all others in bold
                if (smo.isShadow())
                {
                    // deriveFont(int) replaces the style, so an italic from a previous shadow row
                    // does not carry over to a plain row.
                    setFont(getFont().deriveFont(Font.BOLD | Font.ITALIC));
                }
                else
                {
                    setFont(getFont().deriveFont(Font.BOLD));
                }
            }

            return this;
        }
    }

    // List UI whose mouse handler ignores drag events
    private class DraglessUI extends BasicListUI
    {

        protected MouseInputListener createMouseInputListener()
        {
            return new DraglessMouseInputHandler();
        }

        private class DraglessMouseInputHandler extends MouseInputHandler
        {
            /**
             * Replaces the step by which BasicListUI extends or moves the selection during a drag;
             * all other mouse handling is inherited.
             */
            public void mouseDragged(
                final MouseEvent e)
            {
                // No-op.
            }
        }
    }
}
