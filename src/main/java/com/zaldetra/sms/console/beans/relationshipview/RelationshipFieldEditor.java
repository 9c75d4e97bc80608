/*
 * Modal dialog that lets the user move slot names between an Available and a Selected list and
 * then reports completion to registered listeners. Callers first hand in the full slot list with
 * setAvailableSlots. They then pass the current choice with setSelectedSlots, which drops the
 * chosen entries from the available list. After OK, listeners are told and can read the choice
 * back with getRelationshipFields; Cancel only hides the dialog. On first display the dialog
 * centers itself over its parent.
 */
package com.zaldetra.sms.console.beans.relationshipview;

import com.zaldetra.sms.beans.dualselectionlist.DualListPanel;
import com.zaldetra.sms.console.framework.implementation.Framework;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

public class RelationshipFieldEditor
extends JDialog {

  private DualListPanel _dualListPanel = null;
  private JButton _okButton = null;
  private JButton _cancelButton = null;
  /**
   * Holds the caller's vector itself, so setSelectedSlots removes chosen entries from the caller's
   * own list.
   */
  private Vector _available = null;
  private Vector _selected = null;

  /**
   * Created on the first addListener call and null until then.
   */
  private Vector _listeners = null;

  /**
   * True until the first show, when the dialog centers itself once; later shows keep its last
   * position.
   */
  private boolean _firstVisible = true;
  
  public RelationshipFieldEditor() {

    super(Framework.getInstance().getApplicationFrame());
    // Being modal, setVisible(true) blocks the caller until OK or Cancel hides the dialog.
    setModal(true);

    _dualListPanel = new DualListPanel(new Vector(), new Vector());
    _dualListPanel.setPreferredSize(new Dimension(600, 400));

    ResourceBundle _bundle = 
      SingletonFactory.getI18NInstance().getResource(IParams.FIELD_EDITOR_RESOURCE_NAME);

    // "Available" and "Selected" are the list names reused by setListData and getListData and must
    // match exactly.
    _dualListPanel.setListLabel("Available", _bundle.getString(IParams.LEFT_LIST_TITLE));
    _dualListPanel.setListLabel("Selected", _bundle.getString(IParams.RIGHT_LIST_TITLE));

    ImageIcon rightIcon = 
      SingletonFactory.getResourceInstance().getImageResource(IParams.RIGHT_ARROW_ICON);
    ImageIcon leftIcon = 
      SingletonFactory.getResourceInstance().getImageResource(IParams.LEFT_ARROW_ICON);
    ImageIcon upIcon = 
      SingletonFactory.getResourceInstance().getImageResource(IParams.UP_ARROW_ICON);
    ImageIcon downIcon = 
      SingletonFactory.getResourceInstance().getImageResource(IParams.DOWN_ARROW_ICON);

    _dualListPanel.setButtonIcon("right", rightIcon);
    _dualListPanel.setButtonIcon("left", leftIcon);
    _dualListPanel.setButtonIcon("up", upIcon);
    _dualListPanel.setButtonIcon("down", downIcon);

    EmptyBorder eb = new EmptyBorder(10,10,10,10);
    new EtchedBorder();
    BevelBorder bb = new BevelBorder(BevelBorder.LOWERED);

    CompoundBorder cb = new CompoundBorder(eb, bb);
    // Outer 10-pixel empty border, then another 10-pixel empty border, then the lowered bevel: 20
    // pixels of margin around the bevel.
    _dualListPanel.setBorder(new CompoundBorder(eb,cb));

    _okButton = new JButton(_bundle.getString(IParams.OK_BUTTON));
    _okButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Every registered listener is told, in registration order, before the dialog hides.
        if (_listeners != null && !_listeners.isEmpty()) {
          int size = _listeners.size();
          IRelationshipListener listener;
          for (int i = 0; i < size; i++) {
            listener = (IRelationshipListener)_listeners.elementAt(i);
            listener.doneEditingRelationshipFields();
          }
        }
        setVisible(false);
      }
    });

    _cancelButton = new JButton(_bundle.getString(IParams.CANCEL_BUTTON));
    // Hides without notifying any listener.
    _cancelButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        setVisible(false);
      }
    });

    setTitle(_bundle.getString(IParams.FIELD_EDITOR_TITLE));
    _bundle = null;

    JPanel buttonPanel = new JPanel();
    buttonPanel.add(_okButton);
    buttonPanel.add(_cancelButton);
    buttonPanel.setBorder(new EmptyBorder(0, 10, 10, 10));

    getContentPane().add(_dualListPanel, BorderLayout.CENTER);
    getContentPane().add(buttonPanel, BorderLayout.SOUTH);

    pack();
  }

  public void setVisible(boolean b) {

    if (b & _firstVisible) {
      _firstVisible = false;
      Container parent = getParent();
      Point location = parent.getLocation();
      Dimension size = parent.getSize();
      // Centers on the parent: a parent at (100, 50) sized 800x600 with a 640x480 dialog gives
      // (100+400-320, 50+300-240) = (180, 110).
      setLocation(
        (int)location.getX() + (size.width/2) - (getWidth()/2),
        (int)location.getY() + (size.height/2) - (getHeight()/2));
    }

    super.setVisible(b);
  }

  public void setAvailableSlots(Vector slots) {
    _available = slots;
  }

  public void setSelectedSlots(Vector slots) {

    // setAvailableSlots must be called first, because _available is read below.
    _selected = slots;
    _dualListPanel.setListData("Selected", _selected);

    int length = _selected.size();
    for (int j = 0; j < length; j++ ) {
      Object obj = _selected.elementAt(j);
      // Entries already selected are removed from the available vector so no slot appears in both
      // lists.
      if (_available.contains(obj)) { 
        _available.removeElement(obj);
      }
    }

    _dualListPanel.setListData("Available",_available);
  }
    
  public Vector getRelationshipFields() {
    // Returns whatever the Selected list holds now, including moves made in the dialog.
    return _dualListPanel.getListData("Selected");
  }

  public void addListener(IRelationshipListener listener) {

    if (_listeners == null) {
      _listeners = new Vector();
    }

    // A listener that is already registered is not added twice.
    if (!_listeners.contains(listener)) {
      _listeners.addElement(listener);
    }
  }

  public void removeListener(IRelationshipListener listener) {

    if (_listeners != null && !_listeners.isEmpty() && _listeners.contains(listener)) {
      _listeners.removeElement(listener);
    }
  }
}
