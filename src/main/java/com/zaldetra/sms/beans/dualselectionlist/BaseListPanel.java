/*
 * Shared base for the dual-selection list panels, holding property names, component names and four
 * arrow icons. The setters only store an icon. Subclasses such as BiListPanel override them to
 * also pass the icon on to their child panels.
 */
package com.zaldetra.sms.beans.dualselectionlist;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * Super-class for the list panels, holding shared property names and the arrow button icons
 */
public class BaseListPanel
        extends JPanel {
    /**
     * Property names for sorting settings, shared across the panel classes.
     */
    public final static String AVAILABLE_AUTO_SORT_PROPERTY = "auto sort for available list";
    public final static String SELECTED_AUTO_SORT_PROPERTY = "auto sort for selected list";
    public final static String SORT_ALGORITHM_PROPERTY = "sort algorithm";

    /**
     * Names that tell the four arrow icons apart.
     */
    public final static String RIGHT_BUTTON_ICON_NAME = "right";
    public final static String LEFT_BUTTON_ICON_NAME = "left";
    public final static String UP_BUTTON_ICON_NAME = "up";
    public final static String DOWN_BUTTON_ICON_NAME = "down";
    /**
     * Names given to the move and transfer buttons of each list.
     */
    public final static String AVAIL_UP_BUTTON_NAME = "availUp";
    public final static String SELECT_UP_BUTTON_NAME = "selectUp";
    public final static String AVAIL_DOWN_BUTTON_NAME = "availDown";
    public final static String SELECT_DOWN_BUTTON_NAME = "selectDown";
    public final static String GO_TO_SELECTED_BUTTON_NAME = "gotoSelected";
    public final static String GO_TO_AVAILABLE_BUTTON_NAME = "gotoAvailable";
    /**
     * Display names for the two lists.
     */
    public final static String AVAILABLE_LIST_NAME = "Available";
    public final static String SELECTED_LIST_NAME = "Selected";

    /**
     * Stay null until the matching setter is called.
     */
    protected ImageIcon rightButtonIcon;
    protected ImageIcon leftButtonIcon;
    protected ImageIcon upButtonIcon;
    protected ImageIcon downButtonIcon;

    public void setRightButtonIcon(ImageIcon icon) {
        rightButtonIcon = icon;
    }

    public void setLeftButtonIcon(ImageIcon icon) {
        leftButtonIcon = icon;
    }

    public void setUpButtonIcon(ImageIcon icon) {
        upButtonIcon = icon;
    }

    public void setDownButtonIcon(ImageIcon icon) {
        downButtonIcon = icon;
    }

}
