/*
 * Renders one cell event as a tree row and keeps that row in step with the event. The row is a
 * JPanel holding a type icon, a severity-tinted ball and a text label. The constructor picks the
 * icon from the type code, subscribes to detail changes on the component bus and fills the label
 * through setCellEvent. Afterwards, dataAvailable swaps in updated events, and setCellStatus
 * blanks or restores the event as its cell disconnects or reconnects. The label shows the chosen
 * display slot, prefixed with the cell name for history rows or events from another cell. destroy
 * must be called to leave the bus.
 */
package com.zaldetra.sms.console.beans.relationshipview;

import com.zaldetra.sms.beans.mcobject.CellEvent;
import com.zaldetra.sms.console.framework.componentbus.CBDataAvailableEvent;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.util.ColorConverter;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;

public class EventTreeNode
extends JPanel
implements ICBDataConsumer {

  /**
   * Type codes given to the constructor; each selects one shared icon, and HISTORY_TYPE also makes
   * the label carry the cell-name prefix.
   */
  public static final short ROOT_TYPE = 0;
  public static final short CAUSE_TYPE = 1;
  public static final short EFFECT_TYPE = 2;
  public static final short ABSTRACTED_TYPE = 3;
  public static final short ABSTRACTION_TYPE = 4;
  public static final short HISTORY_TYPE = 5;
  public static final short SMC_CAUSE_TYPE = 6;
  public static final short SMC_EFFECT_TYPE = 7;

  /**
   * Loaded once when the class loads and shared by every node; ballIcon is not shown as is but
   * tinted per node in setColor.
   */
  private static ImageIcon eventIcon = 
    SingletonFactory.getResourceInstance().getImageResource(IParams.EVENT_ICON);
  private static ImageIcon ballIcon =
    SingletonFactory.getResourceInstance().getImageResource(IParams.BALL_ICON);
  private static ImageIcon causeIcon = 
    SingletonFactory.getResourceInstance().getImageResource(IParams.CAUSE_ICON);
  private static ImageIcon effectIcon = 
    SingletonFactory.getResourceInstance().getImageResource(IParams.EFFECT_ICON);
  private static ImageIcon abstractedIcon = 
    SingletonFactory.getResourceInstance().getImageResource(IParams.ABSTRACTED_ICON);
  private static ImageIcon abstractionIcon = 
    SingletonFactory.getResourceInstance().getImageResource(IParams.ABSTRACTION_ICON);
  private static ImageIcon historyIcon =
    SingletonFactory.getResourceInstance().getImageResource(IParams.HISTORY_ICON);
  private static ImageIcon smcCauseIcon =
    SingletonFactory.getResourceInstance().getImageResource(IParams.SMC_CAUSE_ICON);
  private static ImageIcon smcEffectIcon =
    SingletonFactory.getResourceInstance().getImageResource(IParams.SMC_EFFECT_ICON);

  /**
   * Null while the cell is disconnected, with the last event parked in _backupEvent until
   * setCellStatus(true) restores it.
   */
  private CellEvent _event = null;
  private CellEvent _backupEvent = null;
  private String _cellName = null;
  /**
   * Picks the text shown when there is no event: false gives "not available!", true gives "can't
   * be connected!".
   */
  private boolean _available = true;
  private short _type;
  /**
   * Last color painted on the ball; starts white and is compared by string form to skip recoloring
   * with the same color.
   */
  private Color _color = Color.white;
  private DefaultMutableTreeNode _cellNodeRef = null;
  private JLabel _typeIndicator = new JLabel();
  private JLabel _severityIndicator = new JLabel();
  private JLabel _nameIndicator = new JLabel();
  /**
   * Slot whose value the label shows; kept even while the event is null so it can be reapplied on
   * restore.
   */
  private String _slotName = IParams.CLASS;
  private boolean _fromAnotherCell = false;
  private boolean _hasDetail = false;
  /**
   * _hasDetail and _alreadyDrilled are only stored and returned here; _alreadyDrilled starts true.
   */
  private boolean _alreadyDrilled = true;

  /**
   * Create a new instance of an EventTreeNode
   */
  public EventTreeNode(CellEvent event, short type) {
    this(event, type, IParams.CLASS);
  }

  /**
   * Create a new instance of an EventTreeNode
   */
  public EventTreeNode(CellEvent event, short type, String displaySlot) {
    
    _event = event;
    _type = type;
    // The event must be non-null, as its cell name is read here and cached for every later label
    // prefix.
    _cellName = event.getCell().toString();
    _slotName = displaySlot;

    // The subscription lasts until destroy removes it.
    SingletonFactory.getBusInstance().addConsumer(this, IParams.EVENT_DETAIL_CHANGED);

    setLayout(new FlowLayout(FlowLayout.LEFT, 3, 0));
    // A type outside 0 to 7 leaves the type label without an icon.
    if (type == ROOT_TYPE) {
      _typeIndicator.setIcon(eventIcon);
    } else if (type == ABSTRACTED_TYPE) {
      _typeIndicator.setIcon(abstractedIcon);
    } else if (type == ABSTRACTION_TYPE) {
      _typeIndicator.setIcon(abstractionIcon);
    } else if (type == CAUSE_TYPE) {
      _typeIndicator.setIcon(causeIcon);
    } else if (type == EFFECT_TYPE) {
      _typeIndicator.setIcon(effectIcon);
    } else if (type == HISTORY_TYPE) {
      _typeIndicator.setIcon(historyIcon);
    } else if (type == SMC_CAUSE_TYPE) {
      _typeIndicator.setIcon(smcCauseIcon);
    } else if (type == SMC_EFFECT_TYPE) {
      _typeIndicator.setIcon(smcEffectIcon);
    }

    // Paints a white ball first; setCellEvent recolors it only when the event has a severity
    // value.
    setColor(_color);
    _nameIndicator.setFont(UIManager.getFont("Tree.font"));
    _nameIndicator.setForeground(UIManager.getColor("Tree.textForeground"));

    add(_typeIndicator);
    add(_severityIndicator);
    add(_nameIndicator);

    setCellEvent(_event);
  }

  public void destroy() {

    SingletonFactory.getBusInstance().removeConsumer(this, IParams.EVENT_DETAIL_CHANGED);
    _event = null;
    _cellNodeRef = null;
  }

  public boolean isFromAnotherCell() {
    return _fromAnotherCell;
  }

  public void setFromAnotherCell(boolean fromAnotherCell) {
    _fromAnotherCell = fromAnotherCell;
    // E.g. cell "c1" whose event has CLASS "Alarm" gives "c1:Alarm"; a missing slot puts the event
    // handle after the colon.
    if (_fromAnotherCell) {
      StringBuffer text = new StringBuffer();
      text.append(_cellName);
      text.append(":");
      if (_event.doesSlotExist(_slotName)) {
        text.append(_event.getSlotValue(_slotName));
      } else {
        text.append(_event.getEventHandle());
      }
      _nameIndicator.setText(text.toString());
    } else {
      _nameIndicator.setText(_event.getSlotValue(_slotName));
    }
  }

  public boolean hasDetail() {
    return _hasDetail;
  }

  public void setHasDetail(boolean hasDetail) {
    _hasDetail = hasDetail;
  }

  public void setAlreadyDrilled(boolean alreadyDrilled) {
    _alreadyDrilled = alreadyDrilled;
  }

  public boolean getAlreadyDrilled() {
    return _alreadyDrilled;
  }

  public void dataAvailable(IComponentBusEvent cbe) {

    if (cbe.getDataType().equals(IParams.EVENT_DETAIL_CHANGED)) {
      // Every subscribed node receives each change, but only the node whose event equals the
      // source updates.
      if (_event != null && _event.equals((CellEvent)cbe.getSource())) {
        // The bus data is the new version of the event; it replaces _event and refreshes label and
        // color.
        setCellEvent((CellEvent)cbe.getData());
        // Re-announces the updated event, with a null source, so other consumers can refresh their
        // detail.
        CBDataAvailableEvent dataAvailEvent = 
          new CBDataAvailableEvent(null, IParams.REFRESH_EVENT_DETAIL, _event);
        SingletonFactory.getBusInstance().fireDataAvailable(dataAvailEvent, IParams.REFRESH_EVENT_DETAIL);
      }
    }
  }

  public String getCellName() {
    return _cellName;
  }

  public void setCellStatus(boolean connected) {

    // A second disconnect finds _event already null and so leaves the saved backup intact.
    if (!connected && _event != null) {
      _backupEvent = _event;
      setCellEvent(null);
    } else if (connected && _event == null && _backupEvent != null) {
      setCellEvent(_backupEvent);
      changeDisplay(_slotName);
      _backupEvent = null;
    }
  }

  public CellEvent getCellEvent() {
    return _event;
  }

  public void setCellEvent(CellEvent event) {

    _event = event;

    // With no event the label reads "<cell>:not available!" or "<cell>:can't be connected!" in
    // red, and the ball turns white.
    if (_event == null) {
      StringBuffer text = new StringBuffer();
      text.append(_cellName);
      text.append(":");
      if (!_available) {
        text.append("not available!");
      } else {
        text.append("can't be connected!");
      }
      _nameIndicator.setText(text.toString());
      _nameIndicator.setForeground(Color.red);
      setColor(Color.white);
    } else {

      // Foreground and ball color are refreshed only when the event has a severity value; the
      // color comes from the severity engine.
      if (_event.getSlotValue(IParams.SEVERITY) != null) {
        _nameIndicator.setForeground(UIManager.getColor("Tree.textForeground"));
        Color color = SingletonFactory.getSeverityEngine().getSeverityForEvent(_event).getBackgroundColor();
        if (color != null && !color.toString().equals(_color.toString())) {
          setColor(color);
        }
      }

      // History rows and events from another cell get the "cell:value" form with the handle as
      // fallback; other rows show the bare slot value.
      if (_type == HISTORY_TYPE || _fromAnotherCell) {
        StringBuffer text = new StringBuffer();
        text.append(_cellName);
        text.append(":");
        if (_event.doesSlotExist(_slotName)) {
          text.append(_event.getSlotValue(_slotName));
        } else {
          text.append(_event.getEventHandle());
        }
        _nameIndicator.setText(text.toString());
      } else {
        _nameIndicator.setText(_event.getSlotValue(_slotName));
      }
    }
  }

  public String getEventClass() {
    return _event.getEventClass();
  }

  public short getType() {
    return _type;
  }

  public void setType(short type) {
    _type = type;
  }

  public void setAvailable(boolean avail) {
    _available = avail;
  }

  public boolean isAvailable() {
    return _available;
  }

  public DefaultMutableTreeNode getCellNodeRef() {
    return _cellNodeRef;
  }

  public void setCellNodeRef(DefaultMutableTreeNode ref) {
    _cellNodeRef = ref;
  }

  public Color getColor() {
    return _color;
  }

  public void setColor(Color color) {

    _color = color;

    Image oldImage = ballIcon.getImage();
    ColorConverter converter = new ColorConverter();
    Image newImage = converter.convert(oldImage, _color);

    _severityIndicator.setIcon(new ImageIcon(newImage));
  }

  public void setSelected(boolean selected) {

    if (selected) {
      // A JLabel paints its background only when opaque, so opacity is switched together with the
      // selection color.
      _nameIndicator.setOpaque(true);
      _nameIndicator.setBackground(UIManager.getColor("Tree.selectionBackground"));
    } else {
      _nameIndicator.setOpaque(false);
      _nameIndicator.setBackground(UIManager.getColor("Tree.backgroundNonSelectionColor"));
    }
  }

  public boolean changeDisplay(String slotName) {

    // Stored before the null check, so a later restore in setCellStatus shows the newly chosen
    // slot.
    _slotName = slotName;
    if (_event == null) {
      return true;
    }

    boolean changed = false;

    // Uses the formatted value, unlike setCellEvent; returns false and keeps the old label when
    // the event lacks the slot.
    if (_event.doesSlotExist(slotName)) {
      String value = _event.getFormattedSlotValue(slotName);
      if (_type != HISTORY_TYPE && !_fromAnotherCell) {
        _nameIndicator.setText(value);
      } else {
        StringBuffer text = new StringBuffer();
        text.append(_cellName);
        text.append(":");
        text.append(value);
        _nameIndicator.setText(text.toString());
      }
      changed = true;
    } else {
      changed = false;
    }

    return changed;
  }

  public String toString() {
    // The node's string form is its current label text, including any cell prefix or error
    // message.
    return _nameIndicator.getText();
  }
}
