package com.zaldetra.sms.console.beans.datalist;

import java.awt.Point;

import javax.swing.BoundedRangeModel;
import javax.swing.DefaultBoundedRangeModel;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * This class manages scrolling across many rows in a datalist. Dragging the thumb displays
 * a label showing the first and last record visible.
 * The default behaviour of the scrollbar is overridden.
 *
 */
public class TableJumpScrollPane extends JScrollPane
{
    JTable _table;
    IJump _jump;
    int _beginRow;
    int _endRow;
    JLabel _thumbLabel;
    JumpRangeModel _jumpRangeModel;
    ChangeListener _rangeModelChangeListener;
    IThumbChangeListener _rangeModelThumbChangeListener;
    JFrame _frame;
    JLayeredPane _layeredPane;
    JScrollBar _vertScrollBar;
    BoundedRangeModel _rangeModel;
    int _frameX;
    int _frameY;
    int _scrollBarX;
    int _scrollBarY;
    int _scrollBarHeight;
    int _range;
    int _extent;

    public TableJumpScrollPane(JFrame frame, JTable table, IJump jump)
    {
        // JScrollPane's constructor calls the overridden createVerticalScrollBar() before this
        // constructor body runs, so _table, _frame and _jump are still null at that point. The
        // fields it sets must keep having no initializers, or the values set there would be
        // overwritten.
        super(table);
        _table = table;
        _jump = jump;
        _frame = frame;
        _thumbLabel = new JLabel();
        _thumbLabel.setHorizontalAlignment(SwingConstants.CENTER);
        _thumbLabel.setVerticalAlignment(SwingConstants.CENTER);
        // The width of 100 matches the 100 px offset in thumb(), which places the label 10 px left
        // of the scroll bar.
        _thumbLabel.setBounds(300, 0, 100, 24);
        _thumbLabel.setBorder(new BevelBorder(BevelBorder.RAISED));
        _thumbLabel.setBackground(UIManager.getColor("ScrollBar.foreground"));
        _thumbLabel.setOpaque(true);
        // The label is shown on this frame's layered pane, so a new frame must be set through
        // setFrame().
        _layeredPane = _frame.getLayeredPane();
    }

    /**
     * Puts the original model back on the scroll bar and detaches both listeners from the jump
     * model, so the bar no longer drives this pane.
     */
    public void destruct()
    {
        if (_vertScrollBar != null) {
            _vertScrollBar.setModel(_rangeModel);
            _vertScrollBar = null;
            _rangeModel = null;
            super.createVerticalScrollBar();
        }
        if (_jumpRangeModel != null) {
            _jumpRangeModel.removeChangeListener(_rangeModelChangeListener);
            _rangeModelChangeListener = null;
            _jumpRangeModel.removeThumbChangeListener(_rangeModelThumbChangeListener);
            _rangeModelThumbChangeListener = null;
        }
        _jumpRangeModel = null;
        _frame = null;
        _layeredPane = null;
        _table = null;
        _jump = null;
        _thumbLabel = null;
    }

    public void setFrame(JFrame frame)
    {
        _frame = frame;
        _layeredPane = _frame.getLayeredPane();
    }

    public void setEnabled(boolean flag)
    {
        super.setEnabled(flag);
        _vertScrollBar.setEnabled(flag);
    }

    public JScrollBar createVerticalScrollBar()
    {
        _vertScrollBar = super.createVerticalScrollBar();
        _rangeModel = _vertScrollBar.getModel();
        // On a repeated call, detach the listeners from the previous jump model so it stops firing
        // into this pane.
        if (_jumpRangeModel != null) {
           _jumpRangeModel.removeChangeListener(_rangeModelChangeListener);
           _jumpRangeModel.removeThumbChangeListener(_rangeModelThumbChangeListener);
        }
        // The jump model starts from the default model's state. The default model is kept in
        // _rangeModel so destruct() can restore it.
        _jumpRangeModel = new JumpRangeModel(_rangeModel.getValue(),
                                             _rangeModel.getExtent(),
                                             _rangeModel.getMinimum(),
                                             _rangeModel.getMaximum());
        _rangeModelChangeListener = new ChangeListener()
        {
            public void stateChanged(ChangeEvent e)
            {
                if (!_jumpRangeModel.getValueIsAdjusting()) {
                    // Once the value is settled, ask for the rows now visible
                    //
                    viewport(_jumpRangeModel.getValue());
                    // _beginRow is 0 only when the table has no rows, so no rows are requested
                    // then.
                    if (_beginRow > 0) {
                        _jump.willGetRows(_beginRow, _endRow);
                    }
                }
            }
        };
        _jumpRangeModel.addChangeListener(_rangeModelChangeListener);
        _rangeModelThumbChangeListener = new IThumbChangeListener()
        {
            public void thumbWillScroll(ThumbEvent e)
            {
                // Capture location of scrollbar during scrolling to position the label properly
                //
                _frameX = _frame.getLocationOnScreen().x;
                _frameY = _frame.getLocationOnScreen().y;
                _scrollBarX = getVerticalScrollBar().getLocationOnScreen().x;
                _scrollBarY = getVerticalScrollBar().getLocationOnScreen().y;
                _scrollBarHeight = getVerticalScrollBar().getHeight();

                // Rows are displayed as the thumb position
                //
                thumb(e.getThumbValue());

                // Show the label while dragging the thumb
                //
                _layeredPane.add(_thumbLabel, JLayeredPane.POPUP_LAYER);
            }
            public void thumbScrolling(ThumbEvent e)
            {
                // Rows are displayed as the thumb position
                //
                thumb(e.getThumbValue());
            }
            public void thumbScrolled(ThumbEvent e)
            {
                // Rows are displayed as the thumb position
                //
                thumb(e.getThumbValue());

                // Remove the label
                //
                _layeredPane.remove(_thumbLabel);
                // Repaint the frame so the area the label covered is redrawn.
                _frame.repaint();
            }
        };
        _jumpRangeModel.addThumbChangeListener(_rangeModelThumbChangeListener);
        // Installing the jump model makes the bar's drag calls go through its overridden setValue
        // and setValueIsAdjusting.
        _vertScrollBar.setModel(_jumpRangeModel);
        return _vertScrollBar;
    }

    /**
     * value is in view pixels. The rows found are 1-based, for example value 32 with 16 px rows
     * gives row index 2, so _beginRow is 3.
     */
    private void viewport(int value)
    {
        // Compute the row range visible in the viewport given the scrollbar value
        //
        _extent = _jumpRangeModel.getExtent();
        Point endP = new Point(0, value + _extent);
        // rowAtPoint gives -1 past the last row, so adding 1 yields 0.
        if ((_endRow = _table.rowAtPoint(endP) + 1) == 0) {
            // No row at that point, use the last row
            _endRow = _table.getRowCount();
        }
        Point beginP = new Point(0, value);
        // For an empty table both rows stay 0.
        if (((_beginRow = _table.rowAtPoint(beginP) + 1) == 0) && (_endRow > 0)) {
            _beginRow = 1;
        }
    }

    private void thumb(int thumbValue)
    {
        // Now update the label for the rows numbers displayed at the thumb position
        //
        viewport(thumbValue);
        _thumbLabel.setText(_beginRow + " - " + _endRow);
        _range = (_jumpRangeModel.getMaximum() - _jumpRangeModel.getMinimum());
        // The label's y is the bar top minus 40 plus the bar height scaled to the thumb centre.
        // For example, height 400, thumb 200, extent 100 and range 1000 give 400*250/1000 = 100.
        _thumbLabel.setLocation(_scrollBarX - _frameX - 100 - 10,
                                _scrollBarY - _frameY - 40 + ((_scrollBarHeight * (thumbValue + (_extent / 2)))
                                                             / _range));
    }

    public void setAtFirst()
    {
        _jumpRangeModel.setValue(_jumpRangeModel.getMinimum());
    }

    /**
     * While the thumb is dragged, the real value is held back and kept in _thumbValue, so the
     * table does not scroll until release.
     */
    private class JumpRangeModel extends DefaultBoundedRangeModel
    {
        private int _thumbValue;
        private boolean _thumbScrolling;

        private JumpRangeModel(int value, int extent, int min, int max)
        {
           super(value, extent, min, max);
        }

        public void setValueIsAdjusting(boolean b)
        {
            // On the touch of the thumb, start from the current value, which may have moved
            // without going through setValue.
            if (b && !getValueIsAdjusting()) {
                _thumbValue = getValue();
            }
            if (b) {
                super.setValueIsAdjusting(b);
                // The touch of the thumb fires the thumbWillScroll event
                //
                fireThumbWillScroll();
            } else {
                // The release of the thumb fires the thumbScrolled event
                //
                // The value is not set while dragging, so set it now. The flag is cleared after
                // it, so the change listener fetches rows once, for the settled value.
                super.setValue(_thumbValue);
                super.setValueIsAdjusting(b);
                fireThumbScrolled();
            }
        }

        public void setValue(int newValue)
        {
            // The event carries the previous _thumbValue, because the field is updated only at the
            // end of this method.
            if (getValueIsAdjusting()) {
                // The dragging of the thumb fires the thumbScrolling event
                //
                fireThumbScrolling();
            }
            // While dragging, the real value changes only for a step equal to the table's block
            // increment.
            if (!getValueIsAdjusting() ||
                 //
                 // this avoids setting value and therefore firing, except
                 // if block increment
                 //
                 (Math.abs(newValue - _thumbValue) ==
                  _table.getScrollableBlockIncrement(getViewport().getViewRect(), 1, 0))
               ) {
                super.setValue(newValue);
            }
            _thumbValue = newValue;
        }

        // ThumbChangeListener
        //

        public void addThumbChangeListener(IThumbChangeListener l)
        {
            listenerList.add(IThumbChangeListener.class, l);
        }
        public void removeThumbChangeListener(IThumbChangeListener l)
        {
            listenerList.remove(IThumbChangeListener.class, l);
        }

        protected void fireThumbWillScroll()
        {
            Object[] listeners = listenerList.getListenerList();
            ThumbEvent thumbEvent = new ThumbEvent(this, _thumbValue);
            // The listener list holds class/listener pairs, walked back to front, so the listener
            // added last is notified first.
            for (int i = listeners.length-2; i>=0; i-=2) {
                if (listeners[i] == IThumbChangeListener.class) {
                    ((IThumbChangeListener)listeners[i+1]).thumbWillScroll(thumbEvent);
                }
            }
        }

        protected void fireThumbScrolling()
        {
            Object[] listeners = listenerList.getListenerList();
            ThumbEvent thumbEvent = new ThumbEvent(this, _thumbValue);
            for (int i = listeners.length-2; i>=0; i-=2) {
                if (listeners[i] == IThumbChangeListener.class) {
                    ((IThumbChangeListener)listeners[i+1]).thumbScrolling(thumbEvent);
                }
            }
        }

        protected void fireThumbScrolled()
        {
            Object[] listeners = listenerList.getListenerList();
            ThumbEvent thumbEvent = new ThumbEvent(this, _thumbValue);
            for (int i = listeners.length-2; i>=0; i-=2) {
                if (listeners[i] == IThumbChangeListener.class) {
                    ((IThumbChangeListener)listeners[i+1]).thumbScrolled(thumbEvent);
                }
            }
        }
    }
}
