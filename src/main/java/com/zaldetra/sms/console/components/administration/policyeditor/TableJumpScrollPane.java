/*
 * Scroll pane for a table whose vertical scroll bar uses JumpRangeModel. During a thumb drag the
 * view moves only in whole block steps, and the last drag position is applied on release. While
 * dragging, a label in the frame's popup layer shows the 1-based row range "begin - end" beside
 * the thumb. Once the value settles, the visible rows are computed and passed to
 * IJump.willGetRows. createVerticalScrollBar wires the model and both listeners, and destruct
 * undoes that wiring.
 */
package com.zaldetra.sms.console.components.administration.policyeditor;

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

public class TableJumpScrollPane extends JScrollPane
{
	/**
	 * No field here has an initializer. The JScrollPane constructor calls the overridden
	 * createVerticalScrollBar, and an initializer would overwrite what that call stored once super
	 * returns.
	 */
	JTable			_table;
	IJump			_jump;
	int				_beginRow;
	int				_endRow;
	JLabel			_thumbLabel;
	JumpRangeModel	_jumpRangeModel;
	ChangeListener	_rangeModelChangeListener;
	IThumbChangeListener _rangeModelThumbChangeListener;
	JFrame			_frame;
	JLayeredPane	_layeredPane;
	JScrollBar		_vertScrollBar;
	BoundedRangeModel _rangeModel;
	int				_frameX;
	int				_frameY;
	int				_scrollBarX;
	int				_scrollBarY;
	int				_scrollBarHeight;
	int				_range;
	int				_extent;

	public TableJumpScrollPane(JFrame frame, JTable table, IJump jump)
	{
		super(table);

		_table = table;
		_jump = jump;
		_frame = frame;

		_thumbLabel = new JLabel();
		_thumbLabel.setHorizontalAlignment(JLabel.CENTER);
		_thumbLabel.setVerticalAlignment(JLabel.CENTER);
		_thumbLabel.setBounds(300, 0, 100, 24);
		_thumbLabel.setBorder(new BevelBorder(BevelBorder.RAISED));
		_thumbLabel.setBackground(UIManager.getColor("ScrollBar.foreground"));
		_thumbLabel.setOpaque(true);

		_layeredPane = _frame.getLayeredPane();

	}

	public void destruct()
	{
		//Destruct extra variable
		if(_vertScrollBar != null)
		{
			// Puts the scroll bar's own model back before the jump model's listeners are removed.
			_vertScrollBar.setModel(_rangeModel);
			_vertScrollBar = null;          
			_rangeModel = null;

			super.createVerticalScrollBar();
		}

		if(_jumpRangeModel != null)
		{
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

	@Override
	public void setEnabled(boolean flag)
	{
		super.setEnabled(flag);
		// Needs the scroll bar made by createVerticalScrollBar and not yet cleared by destruct.
		_vertScrollBar.setEnabled(flag);
	}

	@Override
	public JScrollBar createVerticalScrollBar()
	{
		_vertScrollBar = super.createVerticalScrollBar();
		_rangeModel = _vertScrollBar.getModel();

		// On a repeated call the listeners are taken off the previous jump model, so that model
		// stops calling back.
		if (_jumpRangeModel != null)
		{
			_jumpRangeModel.removeChangeListener(_rangeModelChangeListener);
			_jumpRangeModel.removeThumbChangeListener(_rangeModelThumbChangeListener);
		}
		_jumpRangeModel = new JumpRangeModel(_rangeModel.getValue(), _rangeModel.getExtent(),
											_rangeModel.getMinimum(), _rangeModel.getMaximum());

		_rangeModelChangeListener = new ChangeListener()
		{
			@Override
			public void stateChanged(ChangeEvent e)
			{
				// Changes made during a drag are skipped. A release or a direct setValue gives one
				// row lookup and one load request.
				if (! _jumpRangeModel.getValueIsAdjusting())
				{
					viewport(_jumpRangeModel.getValue());

					// Only an empty table leaves the begin row at 0, so nothing is requested then.
					if (_beginRow > 0)
					{
						_jump.willGetRows(_beginRow, _endRow);
					}
				}
			}
		};
		_jumpRangeModel.addChangeListener(_rangeModelChangeListener);

		_rangeModelThumbChangeListener = new IThumbChangeListener()
		{
			@Override
			public void thumbWillScroll(ThumbEvent e)
			{
				// The screen positions are captured once per drag, before thumb uses them.
				// getLocationOnScreen needs the frame to be showing.
				_frameX = _frame.getLocationOnScreen().x;
				_frameY = _frame.getLocationOnScreen().y;
				_scrollBarX = getVerticalScrollBar().getLocationOnScreen().x;
				_scrollBarY = getVerticalScrollBar().getLocationOnScreen().y;
				_scrollBarHeight = getVerticalScrollBar().getHeight();

				thumb(e.getThumbValue());

				_layeredPane.add(_thumbLabel, JLayeredPane.POPUP_LAYER);
			}

			@Override
			public void thumbScrolling(ThumbEvent e)
			{
				thumb(e.getThumbValue());
			}

			@Override
			public void thumbScrolled(ThumbEvent e)
			{
				thumb(e.getThumbValue());
				
				_layeredPane.remove(_thumbLabel);
				_frame.repaint();
			}
		};
		_jumpRangeModel.addThumbChangeListener(_rangeModelThumbChangeListener);

		_vertScrollBar.setModel(_jumpRangeModel);           
		return _vertScrollBar;
	}

	private void viewport(int value)
	{      
		// value is the pixel offset of the view top and extent is the visible height. rowAtPoint
		// gives -1 off the rows, so adding 1 makes the rows 1-based with 0 meaning none. With
		// 16-pixel rows, value 160 and extent 320, the points at y=160 and y=480 give rows 11 and
		// 31.
		_extent = _jumpRangeModel.getExtent();

		Point endP = new Point(0, value + _extent);

		_endRow = _table.rowAtPoint(endP) + 1;
		if (_endRow == 0)
		{
			_endRow = _table.getRowCount();
		}

		Point beginP = new Point(0, value);

		_beginRow = _table.rowAtPoint(beginP) + 1;
		if (_beginRow == 0 && _endRow > 0)
		{
			_beginRow = 1;
		} 
	}

	private void thumb(int thumbValue)
	{
		// viewport must run first, because it sets the rows and the _extent used below.
		viewport(thumbValue);

		_thumbLabel.setText(_beginRow + " - " + _endRow);

		_range = _jumpRangeModel.getMaximum() - _jumpRangeModel.getMinimum();

		// The label sits 110 pixels left of the scroll bar and follows the thumb centre. With
		// height 400, thumb value 500, extent 200 and range 2000, it is 400*600/2000 = 120 pixels
		// below a point 40 above the scroll bar top. Multiplying before dividing keeps integer
		// precision.
		_thumbLabel.setLocation(	_scrollBarX - _frameX - 100 - 10,
									_scrollBarY - _frameY - 40 + (_scrollBarHeight * (thumbValue + _extent / 2) / _range));
	}

	public void setAtFirst()
	{
    
		// Outside a drag this fires a change event, so the first rows get requested.
		_jumpRangeModel.setValue(_jumpRangeModel.getMinimum());
	}

	private class JumpRangeModel extends DefaultBoundedRangeModel
	{
		private int		_thumbValue;
		private boolean	_thumbScrolling;

		private JumpRangeModel(int value, int extent, int min, int max)
		{
			super(value, extent, min, max);
		}

		@Override
		public void setValueIsAdjusting(boolean b)
		{
			if (b)
			{
				super.setValueIsAdjusting(b);
				fireThumbWillScroll();
			}
			else
			{
				// The last drag value is committed through the superclass setter while the model
				// is still adjusting, so the change listener ignores it. Clearing the flag then
				// fires the single change event that updates the rows.
				super.setValue(_thumbValue);
				super.setValueIsAdjusting(b);
				fireThumbScrolled();
			}
		}

		@Override
		public void setValue(int newValue)
		{
			if (getValueIsAdjusting())
			{
				// The event carries the previous drag value, because _thumbValue is updated only
				// after firing.
				fireThumbScrolling();
			}
			// While dragging, only whole block steps move the view
			if((! getValueIsAdjusting())
				|| ((Math.abs(newValue - _thumbValue))
					== _table.getScrollableBlockIncrement(getViewport().getViewRect(), SwingConstants.VERTICAL, 0)))
			{
			    // If the block increment is 320 and the last value was 100, only 420 is applied
			    // during a drag.
			    super.setValue(newValue);
			}
			_thumbValue = newValue;
		}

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
			// Walks the class-listener pairs from the end and calls only the thumb listeners,
			// which share listenerList with the change listeners.
			for (int i = listeners.length - 2; i >= 0; i-=2)
			{
				if (listeners[i] == IThumbChangeListener.class)
				{
					((IThumbChangeListener)listeners[i+1]).thumbWillScroll(thumbEvent);
				}
			}
		}

		protected void fireThumbScrolling()
		{
			Object[] listeners = listenerList.getListenerList();
			ThumbEvent thumbEvent = new ThumbEvent(this, _thumbValue);
			for (int i = listeners.length - 2; i >= 0; i-=2)
			{
				if (listeners[i] == IThumbChangeListener.class)
				{
					((IThumbChangeListener)listeners[i+1]).thumbScrolling(thumbEvent);
				}
			}
		}

		protected void fireThumbScrolled()
		{
			Object[] listeners = listenerList.getListenerList();
			ThumbEvent thumbEvent = new ThumbEvent(this, _thumbValue);
			for (int i = listeners.length - 2; i >= 0; i-=2)
			{
				if (listeners[i] == IThumbChangeListener.class)
				{
					((IThumbChangeListener)listeners[i+1]).thumbScrolled(thumbEvent);
				}
			}
		}
	}
}
