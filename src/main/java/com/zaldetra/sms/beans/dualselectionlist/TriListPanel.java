/*
 * Shows three list panels side by side in a row: left list, master list and right list, with a
 * selection shift panel between each pair. The constructor builds the lists, makes only the master
 * read-only, connects the two shift panels to their neighbouring lists, then lays out and shows
 * the panel. The icon setters pass one icon to the base panel and to the parts that use it. Left
 * and right icons go to both shift panels, and up and down icons go to all three lists. destruct
 * must come last, because it nulls the list fields that the getters, enable methods and up/down
 * icon setters use.
 */
package com.zaldetra.sms.beans.dualselectionlist;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JSlider;

/**
 * The purpose of this class is to provide a panel which contains three lists. It provides
 * for movement of elements and sorting of lists via use of SingleListPanels
 * and SelectionShiftPanels.
 */

public class TriListPanel extends BaseListPanel
{
//== Private Attributes
    private SingleListPanel    masterList;
    private SingleListPanel    subListLeft;
    private SingleListPanel    subListRight;
    /**
     * Each shift panel is built from the list to its left and the list to its right, in the order
     * buildGui places them. Only the left-to-master panel gets the extra true flag.
     */
    private SelectionShiftPanel     subListLeftToMasterList;
    private SelectionShiftPanel     masterListToSubListRight;
//== End Private Attributes

//== Constructors
    public void destruct()
    {
        // removeAll detaches every child component before the list references are dropped. The
        // shift panel fields keep their objects.
        removeAll();
        subListRight = null;
        subListLeft = null;
        masterList = null;
    }

    public TriListPanel(Vector masterVtor, Vector subListLeftVtor, Vector subListRightVtor)
    {
        // By default the master list is autosorted and both sub lists keep the order of their
        // vectors.
        this(masterVtor, subListLeftVtor, subListRightVtor, true, false, false);
    }

    public TriListPanel(Vector masterVtor,
                        Vector subListLeftVtor,
                        Vector subListRightVtor,
                        boolean masterAutosort,
                        boolean subListLeftAutosort,
                        boolean subListRightAutosort)
    {


        masterList = new SingleListPanel(masterVtor, masterAutosort, true, true);
        // The master list is set read-only while both sub lists are editable. Only the left list
        // lays out its order controls horizontally.
        masterList.setReadOnlyList(true);
        subListLeft = new SingleListPanel(subListLeftVtor, subListLeftAutosort, true, false);
        subListLeft.setReadOnlyList(false);
        subListLeft.setOrderPanelOrientation(JSlider.HORIZONTAL);
        subListRight = new SingleListPanel(subListRightVtor, subListRightAutosort, false, false);
        subListRight.setReadOnlyList(false);

        // Both shift panels need the three lists, so they are created after them.
        subListLeftToMasterList = new SelectionShiftPanel(subListLeft, masterList, true);
        masterListToSubListRight = new SelectionShiftPanel(masterList, subListRight);

        buildGui();
        showGui();
    }



    private void buildGui()
    {
      // With X_AXIS layout the order of the add calls is the order on screen, from left to right.
      // The empty border leaves 10 pixels above and below and 5 on each side.
      this.setLayout(new javax.swing.BoxLayout(this, javax.swing.BoxLayout.X_AXIS));
      this.add(subListLeft);
      this.add(subListLeftToMasterList);
      this.add(masterList);
      this.add(masterListToSubListRight);
      this.add(subListRight);
      this.setBorder(BorderFactory.createEmptyBorder(10, 5, 10, 5));
    }

    private void showGui()
    {
        setVisible(true);
    }


    public SingleListPanel getMasterList()
    {
        return masterList;
    }

    public SingleListPanel getSubListLeft()
    {
        return subListLeft;
    }

    public SingleListPanel getSubListRight()
    {
        return subListRight;
    }

    public SelectionShiftPanel getSubListLeftToMasterList()
    {
        return subListLeftToMasterList;
    }

    public SelectionShiftPanel getMasterListToSubListRight()
    {
        return masterListToSubListRight;
    }

    public void masterListEnabled(boolean enable)
    {
      // Each enable method only forwards the flag to its own list panel.
      masterList.listEnabled(enable);
    }

    public void subListLeftEnabled(boolean enable)
    {
      subListLeft.listEnabled(enable);
    }

    public void subListRightEnabled(boolean enable)
    {
      subListRight.listEnabled(enable);
    }

    /**
     * Sets the right button icon on this panel and on both selection shift panels.
    	**/
    @Override
    public void setRightButtonIcon(ImageIcon icon)
    {
        // The super call keeps the base panel's icon in step with the two shift panels.
        super.setRightButtonIcon(icon);
        subListLeftToMasterList.setRightButtonIcon(icon);
        masterListToSubListRight.setRightButtonIcon(icon);
    }

    /**
     * Sets the left button icon on this panel and on both selection shift panels.
    	**/
    @Override
    public void setLeftButtonIcon(ImageIcon icon)
    {
        super.setLeftButtonIcon(icon);
        subListLeftToMasterList.setLeftButtonIcon(icon);
        masterListToSubListRight.setLeftButtonIcon(icon);
    }

    /**
     * Sets the up button icon on this panel and on all three lists.
    	**/
    @Override
    public void setUpButtonIcon(ImageIcon icon)
    {
        // Up and down icons go to the lists rather than the shift panels, since the lists hold the
        // ordering controls.
        super.setUpButtonIcon(icon);
        masterList.setUpButtonIcon(icon);
        subListLeft.setUpButtonIcon(icon);
        subListRight.setUpButtonIcon(icon);
    }

    /**
     * Sets the down button icon on this panel and on all three lists.
    	**/
    @Override
    public void setDownButtonIcon(ImageIcon icon)
    {
        super.setDownButtonIcon(icon);
        masterList.setDownButtonIcon(icon);
        subListLeft.setDownButtonIcon(icon);
        subListRight.setDownButtonIcon(icon);
    }


//== Main
 public static void main(String[] args)
 {
  Vector masterVector = new Vector();
  // The icon folder is the first argument; without one the old fixed folder is used.
  String imagePath = (args.length > 0 ? args[0] : "C:" + File.separatorChar + "Development" + File.separatorChar +
                            "Image") + File.separatorChar;
  //icon constants.
  String RIGHT_ICON_FILE_NAME = "arrowright.gif";
  String LEFT_ICON_FILE_NAME = "arrowleft.gif";
  String UP_ICON_FILE_NAME = "arrowup.gif";
  String DOWN_ICON_FILE_NAME = "arrowdown.gif";

  masterVector.addElement("aa item 1");
  masterVector.addElement("ab item 2");
  masterVector.addElement("cd item 3");
  masterVector.addElement("d item 4");
  masterVector.addElement("AF item 5");
  masterVector.addElement("J5 item 6");
  masterVector.addElement("6g item 7");
  masterVector.addElement("X1 item 8");
  masterVector.addElement("9h item 9");
  masterVector.addElement("0i item 10");


    // The master list ends up with 110 entries: the 10 mixed-case items above plus "test item 0"
    // through "test item 99".
    for (int i = 0; i < 100; i++)
    {
      String text = "test item " + i;
      masterVector.addElement(text);
    }


    Vector sublistLeftVector = new Vector();
    // The left list starts with "test item 0" to "test item 9", the same strings already in the
    // master list.
    for (int i = 0; i < 10; i++)
    {
      String text = "test item " + i;
      sublistLeftVector.addElement(text);
    }



    // The right list is given no vector and starts empty. The autosort flags match the defaults of
    // the three-argument constructor.
    TriListPanel   testPanel = new TriListPanel(masterVector,
                                                                sublistLeftVector,
                                                                null,
                                                                true, false, false);

    testPanel.setRightButtonIcon(new ImageIcon(imagePath +
                                                            RIGHT_ICON_FILE_NAME));
    testPanel.setLeftButtonIcon(new ImageIcon(imagePath +
                                                           LEFT_ICON_FILE_NAME));
    testPanel.setUpButtonIcon(new ImageIcon(imagePath +
                                                           UP_ICON_FILE_NAME));
    testPanel.setDownButtonIcon(new ImageIcon(imagePath +
                                                            DOWN_ICON_FILE_NAME));

    testPanel.getMasterList().setListLabel("Available Event Fields");
    testPanel.getSubListLeft().setListLabel("Match Fields");
    testPanel.getSubListRight().setListLabel("Output Fields");
    // The right list is set not to allow being empty.
    testPanel.getSubListRight().setAllowEmptyList(false);
    // This repeats the autosort already requested through the constructor's masterAutosort
    // argument.
    testPanel.getMasterList().setAutoSort(true);


    JFrame testFrame = new JFrame("Tri List");
    testFrame.getContentPane().add(testPanel);
    testFrame.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {System.exit(0);}});
    // pack sizes the frame to the preferred sizes of the five panels in the row before it is
    // shown.
    testFrame.pack();
    testFrame.setVisible(true);

    }
//== End Main
}
