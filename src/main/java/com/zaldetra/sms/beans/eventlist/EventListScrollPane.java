/*
 * Scroll pane for the event table whose scroll bar models hold back value changes while the thumb
 * is dragged and apply the last requested value on release. A vertical value is kept only when the
 * TableMediator reports data for the rows spanning the viewport at that position.
 * setEnableScrolling(true) re-applies the last requested value, so a rejected position is retried.
 * A TableMediator must be set before any vertical value is applied while scrolling is enabled.
 */
package com.zaldetra.sms.beans.eventlist;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.DefaultBoundedRangeModel;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.ScrollBarUI;
import javax.swing.plaf.metal.MetalScrollBarUI;

class EventListScrollPane extends JScrollPane {
  /**
   * Has no initializer, so the model assigned by createVerticalScrollBar during the super
   * constructor is not overwritten afterwards.
   */
  private VerticalFixedBoundedRangeModel _vertRangeModel;
  private ELCustomScrollBarUI _myUI;
  private TableMediator _mediator;
  /**
   * While false, vertical setValue only records the requested value and leaves the model
   * unchanged.
   */
  private boolean _scrollingEnabled = true;
  /**
   * Last vertical value requested, even if it was rejected; it is re-applied on drag release and
   * when scrolling is re-enabled.
   */
  private int _lastValue = 0;
  /**
   * Last horizontal value requested, applied when a drag ends.
   */
  private int _lastHorizValue = 0;

  public EventListScrollPane(Component view, int vsbPolicy, int hsbPolicy) {
    super(view, vsbPolicy, hsbPolicy);
  }

  public EventListScrollPane(Component view) {
    super(view, VERTICAL_SCROLLBAR_AS_NEEDED, HORIZONTAL_SCROLLBAR_AS_NEEDED);
  }

  public EventListScrollPane(int vsbPolicy, int hsbPolicy) {
    super(null, vsbPolicy, hsbPolicy);
  }


  public EventListScrollPane() {
    super(null, VERTICAL_SCROLLBAR_AS_NEEDED, HORIZONTAL_SCROLLBAR_AS_NEEDED);
  }


  public JScrollBar createVerticalScrollBar() {
    JScrollBar sb = super.createVerticalScrollBar();

    // Kept in a field so setEnableScrolling, setAtFirst and clean can reach the model the pane
    // installs.
    _vertRangeModel = new VerticalFixedBoundedRangeModel(0, 10, 0, 100);
    sb.setModel(_vertRangeModel);

    return sb;
  }


  public JScrollBar createHorizontalScrollBar() {
    JScrollBar sb = super.createHorizontalScrollBar();
    sb.setModel(new HorizontalFixedBoundedRangeModel(0, 10, 0, 100));
    return sb;
  }


  protected void setTableMediator(TableMediator mediator) {
    _mediator = mediator;
  }


  protected void setEnableScrolling(boolean enabled) {
    _scrollingEnabled = enabled;

    if (_scrollingEnabled) {
      // Retries the position that was refused while scrolling was off or data was missing.
      _vertRangeModel.setValue(_lastValue);
    }
  }


  public void setAtFirst() {
    // Goes through the data check like any other vertical move, so it moves only if the top rows
    // are present.
    _vertRangeModel.setValue(_vertRangeModel.getMinimum());
  }


  /**
   * Replaces the vertical bar with one using the tip-drawing UI and a plain fixed model, dropping
   * the data-checked vertical model.
   */
  private void setUpScrollingTipLabel() {
    _myUI = new ELCustomScrollBarUI();

    ELScrollBar myScrollBar = new ELScrollBar();
    myScrollBar.setModel(new FixedBoundedRangeModel(0, 10, 0, 100));
    myScrollBar.setUI(_myUI);

    setVerticalScrollBar(myScrollBar);
  }


  private class FixedBoundedRangeModel extends DefaultBoundedRangeModel {

    public FixedBoundedRangeModel() {
      super();
    }

    public FixedBoundedRangeModel(int value,int extent,int min,int max) {
      super(value, extent, min, max);
    }

    // Change notifications are suppressed while the value is adjusting
    protected void fireStateChanged() {
      // DefaultBoundedRangeModel also fires from setValueIsAdjusting, so the false case still
      // notifies listeners once the drag ends.
      if (!getValueIsAdjusting()) {
        super.fireStateChanged();
      }
    }
  }


  private class HorizontalFixedBoundedRangeModel extends FixedBoundedRangeModel {

    public HorizontalFixedBoundedRangeModel() {
      super();
    }

    public HorizontalFixedBoundedRangeModel(int value,int extent,int min,int max) {
      super(value, extent, min, max);
    }

    public void setValueIsAdjusting(boolean b) {
      super.setValueIsAdjusting(b);
      // Applies the final drag position, because setValue ignored the values sent during the drag.
      if (b == false) {
        setValue(_lastHorizValue);
      }
    }

    public void setValue(int newValue) {
      _lastHorizValue = newValue;
      if (!getValueIsAdjusting()) {
        super.setValue(newValue);
      }
    }
  }

  public void clean() {
     if (_vertRangeModel != null) {
        ChangeListener [] clst = _vertRangeModel.getChangeListeners();
        for (int cnt = 0; cnt < clst.length ; cnt++)  {
           _vertRangeModel.removeChangeListener(clst[cnt]);
        }
     }
     removeAll();
  }


  private class VerticalFixedBoundedRangeModel extends FixedBoundedRangeModel {

    public VerticalFixedBoundedRangeModel() {
      super();
    }

    public VerticalFixedBoundedRangeModel(int value,int extent,int min,int max) {
      super(value, extent, min, max);
    }

    public void setValueIsAdjusting(boolean b) {
      super.setValueIsAdjusting(b);
      if (b == false) {
        // The parent call has already cleared the adjusting flag, so this setValue runs the data
        // check on the drop position.
        setValue(_lastValue);
      }
    }

    // The value is only applied when the rows visible at that position are loaded
    public void setValue(int newValue) {
      _lastValue = newValue;
      // Each branch records _lastValue first, so a later retry uses the newest request.
      if (_scrollingEnabled && !getValueIsAdjusting()) {
        _mediator.setScrollingMode(TableMediator.MOUSE_SCROLL_MODE);

        Point beginP = new Point(0, newValue);
        int beginRow = _mediator.getRow(beginP);

        Dimension d = getViewport().getExtentSize();

        // The end point is one viewport height below the start; e.g. value 400 with a 200-pixel
        // viewport checks the rows at y=400 and y=600.
        Point endP = new Point(0, d.height + newValue);
        int endRow = _mediator.getRow(endP);

        boolean hasData = _mediator.hasData(beginRow, endRow);
        // Otherwise the model keeps its old value.
        if (hasData) {
          super.setValue(newValue);
        }
      }
    }
  }


  private class ELScrollBar extends JScrollBar {
    public ELScrollBar() {
      super();
    }

    public void setUI(ScrollBarUI ui) {
      super.setUI(ui);
    }
  }


  private class ELCustomScrollBarUI extends MetalScrollBarUI {
    private JLabel _label;
    private CustomGlassPane _customGlassPane;
    private boolean _tipEnabled = false;
    private boolean _setIt = false;
    private JRootPane _rootPane;

    private int x, y, width, height;

    public ELCustomScrollBarUI() {
      _label = new JLabel("100");
      _label.setVisible(true);

      _customGlassPane = new CustomGlassPane();
    }

    public void setEnableTip(boolean enabled) {
      _tipEnabled = enabled;

      if (enabled) {
        _customGlassPane.setVisible(true);
      } else {
        _customGlassPane.setVisible(false);
      }
    }


    /**
     * On the first paint with the tip enabled, only the glass pane is installed; later paints
     * place the label above the thumb's right end.
     */
    protected void paintThumb(Graphics g, JComponent c, Rectangle thumbBounds) {
      super.paintThumb(g, c, thumbBounds);

      if (_tipEnabled & !_setIt) {
        c.getRootPane().setGlassPane(_customGlassPane);
        _setIt = true;
      } else if (_tipEnabled) {
        Dimension d = _label.getPreferredSize();
        width = d.width;
        height = d.height;

        x = thumbBounds.x + thumbBounds.width - width;
        // One pixel of space above the thumb.
        y = thumbBounds.y - height - 1;

        Rectangle barB = c.getBounds();
        // Moves from bar coordinates to the parent's coordinates, then adds the parent's offset.
        x += barB.x;
        y += barB.y;

        Rectangle parR = c.getParent().getBounds();
        x += parR.x;
        y += parR.y;

        _customGlassPane.repaint();
      }
    }


    private class CustomGlassPane extends JPanel {
      public CustomGlassPane() {
        super();

        setOpaque(false);
      }

      public void paintComponent(Graphics g) {
        // The clip limits painting to the label box computed in paintThumb.
        g.setClip(x, y, width, height);
        Color clr = g.getColor();
        g.setColor(Color.white);
        g.fillRect(x, y, width, height);

        g.setColor(Color.black);
        g.drawString("100", x, y + height);

        g.setColor(clr);
      }

    }
  }
}
