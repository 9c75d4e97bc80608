package com.zaldetra.sms.beans.dualselectionlist;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.SwingConstants;

/**
 * Integrated panel for a master list and a sub list, connected by a SelectionShiftPanel
 */
public class BiListPanel
        extends BaseListPanel {
    private SingleListPanel masterList;
    private SingleListPanel subList;
    private SelectionShiftPanel masterListToSubList;
    /**
     * Sets both the left-to-right order of the panels and which list is given first to the
     * SelectionShiftPanel.
     */
    private boolean _bMasterAtLeft = true;

    /**
     * Constructs a bi-list panel. The default settings are: <ul> <li>Single list items for the Left hand side list is auto-sorted. <li>Single
     * list items for the Right hand side list is not auto-sorted. </ul>
     * <p/>
     * Notice: the first list by default is the master list
     */
    public BiListPanel(Vector availableVtor, Vector selectedVtor) {
        this(availableVtor, selectedVtor, true, false);
    }

    /**
     * availableAtLeft becomes masterAtLeft. Auto-sorting keeps the same defaults as the
     * two-argument constructor.
     */
    public BiListPanel(Vector availableVtor, Vector selectedVtor, boolean availableAtLeft) {
        this(availableVtor, selectedVtor, true, false, availableAtLeft);
    }

    /**
     * Constructs a bi-list panel with specified contents in each list.
     *
     * @param availableAutosort - if true, make the left hand side list "self-sorted". ("self-sorted" means every items in this list is sorted
     *                          when the list contents are changes)
     * @param selectedAutosort  - if true, make the right hand side list "self-sorted". ("self-sorted" means every items in this list is sorted
     *                          when the list contents are changes)
     */
    public BiListPanel(Vector availableVtor, Vector selectedVtor, boolean availableAutosort,
                       boolean selectedAutosort) {
        this(availableVtor, selectedVtor, availableAutosort, selectedAutosort, true);
    }

    /**
     * Constructs a bi-list panel with specified contents in each list.
     *
     * @param masterAutosort       - if true, make the master list self-sorted
     * @param subListRightAutosort - if true, make the sub list self-sorted
     * @param masterAtLeft         - if true, place the master list on the left hand side
     */
    public BiListPanel(Vector masterVtor, Vector subListVtor, boolean masterAutosort,
                       boolean subListRightAutosort, boolean masterAtLeft) {

        // Must be set before the panels are built, because both the constructor branch below and
        // buildGui read it.
        _bMasterAtLeft = masterAtLeft;
        // The master list is read-only and the sub list editable.
        masterList = new SingleListPanel(masterVtor, masterAutosort, true, true);
        masterList.setReadOnlyList(true);
        subList = new SingleListPanel(subListVtor, subListRightAutosort, true, false);
        subList.setReadOnlyList(false);
        if (_bMasterAtLeft) {
            masterListToSubList = new SelectionShiftPanel(masterList, subList);
        } else {
            // When the master list is on the right, the sub list is given first. Its order panel
            // is then laid out horizontally.
            masterListToSubList = new SelectionShiftPanel(subList, masterList, true);
            subList.setOrderPanelOrientation(SwingConstants.HORIZONTAL);
        }
        // Runs only after all three panels exist, because buildGui adds them.
        buildGui();
        showGui();
    }

    private void buildGui() {
        // Panels are added left to right along the X axis, in the same order the shift panel was
        // given its lists.
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        if (_bMasterAtLeft) {
            add(masterList);
            add(masterListToSubList);
            add(subList);
        } else {
            add(subList);
            add(masterListToSubList);
            add(masterList);

        }
        // 10 pixels above and below, 5 pixels left and right.
        setBorder(BorderFactory.createEmptyBorder(10, 5, 10, 5));
    }

    private void showGui() {
        setVisible(true);
    }

    public SingleListPanel getMasterList() {
        return masterList;
    }

    public SingleListPanel getSubList() {
        return subList;
    }

    public void masterListEnabled(boolean enable) {
        masterList.listEnabled(enable);
    }

    public void subListEnabled(boolean enable) {
        subList.listEnabled(enable);
    }

    /**
     * Left and right arrows belong only to the shift panel. Up and down go to both lists below.
     */
    public void setRightButtonIcon(ImageIcon icon) {
        super.setRightButtonIcon(icon);
        masterListToSubList.setRightButtonIcon(icon);
    }

    public void setLeftButtonIcon(ImageIcon icon) {
        super.setLeftButtonIcon(icon);
        masterListToSubList.setLeftButtonIcon(icon);
    }

    public void setUpButtonIcon(ImageIcon icon) {
        super.setUpButtonIcon(icon);
        masterList.setUpButtonIcon(icon);
        subList.setUpButtonIcon(icon);
    }

    public void setDownButtonIcon(ImageIcon icon) {
        super.setDownButtonIcon(icon);
        masterList.setDownButtonIcon(icon);
        subList.setDownButtonIcon(icon);
    }

    /**
     * Used for test purpose
     */
    public static void main(String[] args) {
        Vector leftVector = new Vector();
        // The icon folder is the first argument; without one the old fixed folder is used.
        final String imagePath = (args.length > 0 ? args[0] :
                "C:" + File.separatorChar + "Development" + File.separatorChar + "Image") +
                        File.separatorChar;
        final String RIGHT_ICON_FILE_NAME = "arrowright.gif";
        final String LEFT_ICON_FILE_NAME = "arrowleft.gif";
        final String UP_ICON_FILE_NAME = "arrowup.gif";
        final String DOWN_ICON_FILE_NAME = "arrowdown.gif";

        leftVector.addElement("aa item 1");
        leftVector.addElement("ab item 2");
        leftVector.addElement("cd item 3");
        leftVector.addElement("d item 4");
        leftVector.addElement("AF item 5");
        leftVector.addElement("J5 item 6");
        leftVector.addElement("6g item 7");
        leftVector.addElement("X1 item 8");
        leftVector.addElement("9h item 9");
        leftVector.addElement("0i item 10");
        for (int i = 0; i < 100; i++) {
            String text = "test item " + i;
            leftVector.addElement(text);
        }

        BiListPanel testPanel = new BiListPanel(leftVector, null, true, false, false);
        testPanel.setRightButtonIcon(new ImageIcon(imagePath + RIGHT_ICON_FILE_NAME));
        testPanel.setLeftButtonIcon(new ImageIcon(imagePath + LEFT_ICON_FILE_NAME));
        testPanel.setUpButtonIcon(new ImageIcon(imagePath + UP_ICON_FILE_NAME));
        testPanel.setDownButtonIcon(new ImageIcon(imagePath + DOWN_ICON_FILE_NAME));
        testPanel.getMasterList().setListLabel("Available Event Fields");
        testPanel.getSubList().setListLabel("Output Fields");
        testPanel.getSubList().setAllowEmptyList(false);

        JFrame testFrame = new JFrame("Bi List");
        testFrame.getContentPane().add(testPanel);
        testFrame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                // Closing the window ends the whole JVM.
                System.exit(0);
            }
        });
        testFrame.pack();
        testFrame.setVisible(true);
    }
}
