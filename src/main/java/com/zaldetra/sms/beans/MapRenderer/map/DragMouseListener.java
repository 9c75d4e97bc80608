/*
 * Routes mouse input on a map component: one click selects it, two clicks drill it down, and, when
 * dragging is enabled, a press, drag and release sequence moves it as a JInternalFrame through its
 * desktop manager. mousePressed records the grab point and starting bounds, mouseDragged uses them
 * to compute and clamp each new position, and mouseReleased ends the drag and clears them, so the
 * three must run in that order.
 */
package com.zaldetra.sms.beans.MapRenderer.map;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.beans.PropertyVetoException;

import javax.swing.DefaultDesktopManager;
import javax.swing.DesktopManager;
import javax.swing.JInternalFrame;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;

public class DragMouseListener
    extends MouseInputAdapter
    implements SwingConstants
{
    protected MapComponent mapComponent;
    /**
     * Press point in screen coordinates.
     */
    int _x;
    int _y;
    /**
     * Press point in the event source's own coordinates, used as the grab offset when clamping.
     */
    int __x;
    int __y;
    /**
     * Stays null outside a press/release pair; mouseDragged ignores events while it is null.
     */
    Rectangle startingBounds;
    int resizeDir;

    protected final int RESIZE_NONE = 0;

    protected boolean isDragable;

    int resizeCornerSize = 16;

    /**
     * When _isDragable is false, only clicks are handled and the press, drag and release handlers
     * return at once.
     */
    public DragMouseListener(MapComponent _mc, boolean _isDragable)
    {
        mapComponent = _mc;
        isDragable =_isDragable;
    }

    public void mouseClicked(MouseEvent e)
    {
        // Click counts of three or more do nothing.
        if (e.getClickCount() == 1)
        {
            singleClick();
        }
        else if (e.getClickCount() == 2)
        {
            doubleClick();
        }
    }

    private void singleClick()
    {
        mapComponent.select();
    }

    private void doubleClick()
    {
        mapComponent.drilldown();
    }

    public void mouseReleased(MouseEvent e)
    {
        if (!isDragable)
        {
            return;
        }

        // Requires the map component to be a JInternalFrame; otherwise this cast throws
        // ClassCastException.
        JInternalFrame frame = (JInternalFrame)mapComponent;

        getDesktopManager().endDraggingFrame(frame);
        _x = 0;
        _y = 0;
        __x = 0;
        __y = 0;
        startingBounds = null;
        resizeDir = RESIZE_NONE;
    }

    public void mousePressed(MouseEvent e)
    {
        if (!isDragable)
        {
            return;
        }

        JInternalFrame frame = (JInternalFrame)mapComponent;

        // A null destination converts the point to screen coordinates, so the offset stays correct
        // while the frame itself moves under the mouse.
        Point p = SwingUtilities.convertPoint((Component)e.getSource(),
                                              e.getX(), e.getY(), null);
        __x = e.getX();
        __y = e.getY();
        _x = p.x;
        _y = p.y;
        startingBounds = frame.getBounds();

        if (!frame.isSelected())
        {
            // If the selection change is vetoed, the exception is ignored and the drag still
            // begins.
            try
            {
                frame.setSelected(true);
            }
            catch (PropertyVetoException pve)
            {
            }
        }

        getDesktopManager().beginDraggingFrame(frame);
    }

    public void mouseDragged(MouseEvent e)
    {
        if (!isDragable)
        {
            return;
        }

        JInternalFrame frame = (JInternalFrame)mapComponent;

        if (startingBounds == null)
        {
            return;
        }

        Point p = SwingUtilities.convertPoint((Component)e.getSource(),
                                              e.getX(), e.getY(), null);
        Insets i = frame.getInsets();
        Dimension s = frame.getParent().getSize();
        int pWidth = s.width;
        int pHeight = s.height;
        int newX, newY;

        // New position is the start position plus the mouse's screen movement: start x 100,
        // pressed at screen x 500, now at 520, gives 100 - (500 - 520) = 120.
        newX = startingBounds.x - (_x - p.x);
        newY = startingBounds.y - (_y - p.y);

        // The four clamps keep the grabbed point, adjusted by the frame insets, inside the
        // parent's bounds.
        if (newX + i.left <= -__x)
        {
            // The component cannot be dragged beyond the left side
            // of the desktop.
            newX = -__x - i.left;
        }

        if (newY + i.top <= -__y)
        {
            // The component cannot be dragged above the top of the desktop.
            newY = -__y - i.top;
        }

        if (newX + __x + i.right > pWidth)
        {
            // The component cannot be dragged beyond the right of the desktop.
            newX = pWidth - __x - i.right;
        }

        if (newY + __y + i.bottom > pHeight)
        {
            // The component cannot be dragged beyond the bottom of the desktop.
            newY = pHeight - __y - i.bottom;
        }

        getDesktopManager().dragFrame(frame, newX, newY);
    }

    public void mouseMoved(MouseEvent e)
    {
    }

    public void mouseExited(MouseEvent e)
    {
    }

    public void mouseEntered(MouseEvent e)
    {
    }

    protected DesktopManager getDesktopManager()
    {
        JInternalFrame frame = (JInternalFrame)mapComponent;
        if (frame.getDesktopPane() != null &&
            frame.getDesktopPane().getDesktopManager() != null)
        {
            return frame.getDesktopPane().getDesktopManager();
        }
        // Used when the frame is not in a desktop pane or the pane has no manager; a new instance
        // is made on each call.
        return new DefaultDesktopManager();
    }
}
