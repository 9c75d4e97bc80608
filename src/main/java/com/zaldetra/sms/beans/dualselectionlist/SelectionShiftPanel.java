/*
 * Places two transfer buttons between two SingleListPanel lists and moves the selected items from
 * one list's model to the other's. Selecting in one list clears the other list's selection and may
 * enable the single button that points away from it, so at most one button is enabled at a time.
 * The button state decides what happens next: a button press or a double-click calls moveSelection
 * in that direction. Afterwards the source selection is cleared later on the event thread, which
 * turns both buttons off again.
 */
package com.zaldetra.sms.beans.dualselectionlist;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class SelectionShiftPanel extends BaseListPanel
{
  JButton rightButton;
  JButton leftButton;
  SingleListPanel leftList;
  SingleListPanel rightList;
  /**
   * Only used for the horizontal layout: true puts the left button above the right one, false puts
   * the right button on top.
   */
  boolean _bLeftButtonUp = false;
  /**
   * When true, the buttons sit side by side with down and up icons, but rightButton still moves
   * items from leftList to rightList.
   */
  boolean _isVerticalPanel = false;

  public SelectionShiftPanel(SingleListPanel left, SingleListPanel right,
                             boolean bLeftButtonUp, boolean isVertical)
  {
    super();
    _isVerticalPanel = isVertical;
    _bLeftButtonUp = bLeftButtonUp;
    leftList = left;
    leftList.setName("shiftPanel_leftList");
    rightList = right;
    rightList.setName("shiftPanel_rightList");
    // In the vertical panel, rightButton shows the down icon and leftButton the up icon.
    if (_isVerticalPanel)
    {
      rightButton = new JButton();
      rightButton.setName("shiftPanel_rightButtonV");
      rightButton.setIcon(downButtonIcon);
      leftButton = new JButton();
      leftButton.setName("shiftPanel_leftButtonV");
      leftButton.setIcon(upButtonIcon);
    }
    else
    {
      rightButton = new JButton();
      rightButton.setIcon(rightButtonIcon);
      leftButton = new JButton();
      leftButton.setIcon(leftButtonIcon);
    }
    buildGui();
    buildAction();
  }

  public SelectionShiftPanel(SingleListPanel left, SingleListPanel right,
                             boolean bLeftButtonUp)
  {
    // Defaults to the horizontal layout.
    this(left, right, bLeftButtonUp, false);
  }

  public SelectionShiftPanel(SingleListPanel left, SingleListPanel right)
  {
    this(left, right, false);
  }

  /**
   * When the dual selection list panel is no longer needed,
   * clean up certain objects
   */
  public void destruct()
  {
    // Removes the button action listeners and every selection listener on both lists, then nulls
    // the fields; after this call the icon setters and listeners of this panel must not be used.
    if (null != leftButton)
    {
      ActionListener acln[] = leftButton.getActionListeners();
      if (null != acln)
      {
        for (int cnt = 0; cnt < acln.length; cnt++)
        {
          leftButton.removeActionListener(acln[cnt]);
        }
        leftButton = null;
      }
    }
    if (null != rightButton)
    {
      ActionListener acln[] = rightButton.getActionListeners();
      if (null != acln)
      {
        for (int cnt = 0; cnt < acln.length; cnt++)
        {
          rightButton.removeActionListener(acln[cnt]);
        }
        rightButton = null;
      }
    }
    if (null != rightList)
    {
      // This removes all selection listeners on the list, including any registered by other code,
      // not just the two added in buildAction.
      rightList.removeListSelectionListeners();
      rightList = null;
    }
    if (null != leftList)
    {
      leftList.removeListSelectionListeners();
      leftList = null;
    }
  }

  private void buildGui()
  {
    // Both buttons stay disabled until a selection listener enables one of them.
    rightButton.setEnabled(false);
    leftButton.setEnabled(false);
    if (_isVerticalPanel)
    {
      setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
    }
    else
    {
      setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    }

    rightButton.setAlignmentX((float) 0.5);
    leftButton.setAlignmentX((float) 0.5);
    rightButton.setAlignmentY((float) 0.5);
    leftButton.setAlignmentY((float) 0.5);
    if (_isVerticalPanel)
    {
      // Vertical layout: the left (up) button comes first, followed by a 10-pixel horizontal gap.
      add(leftButton);
      add(Box.createRigidArea(new Dimension(10, 0)));
      add(rightButton);
    }
    else if (_bLeftButtonUp)
    {
      leftButton.setName("shiftPanel_leftButtonL");
      rightButton.setName("shiftPanel_rightButtonL");
      add(leftButton);
      add(Box.createRigidArea(new Dimension(0, 10)));
      add(rightButton);
    }
    else
    {
      leftButton.setName("shiftPanel_leftButtonR");
      rightButton.setName("shiftPanel_rightButtonR");
      // Default horizontal order puts the right button on top, with a 10-pixel vertical gap.
      add(rightButton);
      add(Box.createRigidArea(new Dimension(0, 10)));
      add(leftButton);
    }
  }

  private void buildAction()
  {
    leftList.addListSelectionListener(new ListSelectionListener() {
      // enable the right button when the left list gets selected

      public void valueChanged(ListSelectionEvent e)
      {
        // Clearing the right list first matters: if that list had a selection, its listener runs
        // and disables both buttons. checkAndEnableButton then runs afterwards, so its result is
        // the one that stays.
        if (leftList.getSelectionList().getSelectedIndices().length > 0)
        {
          rightList.getSelectionList().clearSelection();
          checkAndEnableButton(leftList, rightList, rightButton);
          leftButton.setEnabled(false);
        }
        // Ensures no button is enabled when no item in the left list is selected
        else
        {
          // Reached when the user deselects everything or when moveSelection's deferred
          // clearSelection runs on this list.
          leftButton.setEnabled(false);
          rightButton.setEnabled(false);
        }
      }
    });
    rightList.addListSelectionListener(new ListSelectionListener() {
      // enable the left button when the right list gets selected
      public void valueChanged(ListSelectionEvent e)
      {
        if (rightList.getSelectionList().getSelectedIndices().length > 0)
        {
          leftList.getSelectionList().clearSelection();
          checkAndEnableButton(rightList, leftList, leftButton);
          rightButton.setEnabled(false);
        }
        // Ensures no button is enabled when no item in the right list is selected
        else
        {
          leftButton.setEnabled(false);
          rightButton.setEnabled(false);
        }
      }
    });
    leftList.getSelectionList().addMouseListener(new MouseAdapter()
    {
      public void mouseClicked(MouseEvent e)
      {
        if (e.getClickCount() == 2)
        {
          processDoubleClick(leftList, e);
        }
      }
    });
    rightList.getSelectionList().addMouseListener(new MouseAdapter()
    {
      public void mouseClicked(MouseEvent e)
      {
        if (e.getClickCount() == 2)
        {
          processDoubleClick(rightList, e);
        }
      }
    });
    // Direction comes from the button, not the icon: rightButton always moves leftList to
    // rightList, and leftButton does the reverse.
    rightButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e)
      {
        moveSelection(leftList, rightList);
      }
    });
    leftButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e)
      {
        moveSelection(rightList, leftList);
      }
    });
  }

  // Handle double mouse clicks. Double clicking on an item
  // will move the selection as if the transfer
  // button were pushed. Only do this if the button is enabled
  // at the time that the double click is detected.

  private void processDoubleClick(SingleListPanel list, MouseEvent e)
  {
    // The list argument is not consulted; the enabled button decides the direction. The selection
    // listeners never leave both enabled, so one double-click moves at most once.
    if (rightButton.isEnabled())
    {
      moveSelection(leftList, rightList);
    }
    if (leftButton.isEnabled())
    {
      moveSelection(rightList, leftList);
    }
  }


  private void moveSelection(SingleListPanel fromList, SingleListPanel toList)
  {
    // Both lists must use a DefaultListModel, otherwise the cast throws ClassCastException.
    DefaultListModel fromModel = (DefaultListModel) fromList.getSelectionList().getModel();
    DefaultListModel toModel = (DefaultListModel) toList.getSelectionList().getModel();
    Vector toVector = toList.getSelectionList().getListData();
    // getSelectedIndices returns indices in ascending order, which the index arithmetic below
    // depends on.
    int selected[] = fromList.getSelectionList().getSelectedIndices();
    Object selectedElement ;

    int iAdded = 0;
    for (int i = 0; i < selected.length; i++)
    {
      // if the fromList is a read only list, keep the source items for the next moveSelection.
      if (!fromList.isReadOnlyList())
      {
        // Each earlier removal shifts later rows up by one, so subtracting i gives the row's
        // current position. Example with [a,b,c,d,e] and selected {1,3,4}: remove index 1 (b),
        // then index 3-1=2 (d), then index 4-2=2 (e).
        selectedElement = fromModel.elementAt(selected[i] - i);
        fromModel.removeElementAt(selected[i] - i);
      }
      else
        selectedElement = fromModel.elementAt(selected[i]);

      // A read-only target never receives items. An element already present in the target's list
      // data (compared with equals) is not added again.
      if (!toList.isReadOnlyList() && !toVector.contains(selectedElement))
      {
        toModel.addElement(selectedElement);
        iAdded++;
      }
    }

    toList.getSelectionList().ensureIndexIsVisible(0);

    final SingleListPanel mylist=fromList;
    // Clear the source list's selection later on the event dispatch thread
	final Runnable clearSelection =
	    new Runnable()
    {
        public void run()
        {
            mylist.getSelectionList().clearSelection();
        }
	};
    // The source selection is cleared after the current event finishes; its selection listener
    // then disables both buttons.
    SwingUtilities.invokeLater(clearSelection);
  }

  private boolean checkListDataDuplicates(SingleListPanel fromList, SingleListPanel toList)
  {
    Object selObject;
    Vector selectedObject = new Vector();
    // Returns true when every selected item already appears in the target. With an empty
    // selection, containsAll of an empty Vector is also true.
    int selected[] = fromList.getSelectionList().getSelectedIndices();
    for (int i = 0; i < selected.length; i++)
    {
      selObject = fromList.getSelectionList().getModel().getElementAt(selected[i]);
      selectedObject.add(selObject);
    }
    return toList.getSelectionList().getListData().containsAll(selectedObject);
  }

  private void checkAndEnableButton(SingleListPanel fromList, SingleListPanel toList, JButton button)
  {
    boolean bContains = false;
    // For a read-only target the duplicate check is skipped, so only the empty-list rule and the
    // enabled state can disable the button.
    if (!toList.isReadOnlyList())
    {
      bContains = checkListDataDuplicates(fromList, toList);
    }
    // If the source must not become empty and every row is selected, the button stays off.
    // Example: 3 rows with 3 selected gives 3 == 3, so the button is disabled.
    if (!fromList.isAllowEmptyList() && (fromList.getSelectionList().getSelectedIndices().length == fromList.getSelectionList().getModel().getSize()))
    {
      bContains = true;
    }
    // The button is also kept off while the source panel itself is disabled.
    button.setEnabled(fromList.isEnabled() && !bContains);
  }

  public void setRightButtonIcon(ImageIcon icon)
  {
    super.setRightButtonIcon(icon);
    // The superclass call always runs, but the button icon changes only when the orientation uses
    // this icon: left and right icons for horizontal, down and up icons for vertical.
    if (!_isVerticalPanel)
      rightButton.setIcon(icon);
  }

  public void setLeftButtonIcon(ImageIcon icon)
  {
    super.setLeftButtonIcon(icon);
    if (!_isVerticalPanel)
      leftButton.setIcon(icon);
  }

  public void setDownButtonIcon(ImageIcon icon)
  {
    super.setDownButtonIcon(icon);
    if (_isVerticalPanel)
      rightButton.setIcon(icon);
  }

  public void setUpButtonIcon(ImageIcon icon)
  {
    super.setUpButtonIcon(icon);
    if (_isVerticalPanel)
      leftButton.setIcon(icon);
  }
}
