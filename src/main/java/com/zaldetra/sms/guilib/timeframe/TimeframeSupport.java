package com.zaldetra.sms.guilib.timeframe;

import com.zaldetra.sas.domain.TimeframeObject;

import java.awt.Window;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.Icon;

/**
 * The interface to implement by a class in the product to provide support for
 * the time frame components defined in this package. These methods will be
 * called by time frame components in this package to service requests such
 * as creating new time frames, editing time frames, deleting time frames,
 * copying time frames, etc. It will also provide access to utility needs such
 * a resource bundles for things like the path to images, and so on.
 */
public interface TimeframeSupport {

    // Modes for the application.
    //
    int MODE_APPL_IX = 0;
    /**
     * Getters in this package compare against these values. TimeframeEditDialog treats
     * MODE_APPL_SME as forbidding a duplicate name, and any other value as allowing an overwrite
     * after confirmation.
     */
    int MODE_APPL_SME = 1;

    // Time display modes.
    //
    int TIME_DISPLAY_12HR = 0;
    /**
     * getTimeDisplayMode returns one of these two values for showing the start time.
     */
    int TIME_DISPLAY_24HR = 1;

    // Identifiers for icons needed.
    //
    int ICON_NEW        = 0;
    /**
     * Icon keys run from 0 to 9 without gaps. getIcon receives only the int, so a new key needs a
     * value not used here.
     */
    int ICON_EDIT       = 1;
    int ICON_CLONE      = 2;
    int ICON_DELETE     = 3;
    int ICON_COPY       = 4;
    int ICON_PASTE      = 5;
    int ICON_CALENDAR   = 6;
    int ICON_TIMEFRAME  = 7;
    int ICON_USAGES     = 8;
    /**
     * Highest icon key in use.
     */
    int ICON_WARNING    = 9;

    /**
     * Return the time frame display mode.
     * @return One of the time frame manager modes
     * @see #MODE_APPL_IX
     * @see #MODE_APPL_SME
     */
    int getMode();

    /**
     * Return the display mode to use for the start time.
     * @return One of the display modes
     * @see #TIME_DISPLAY_12HR
     * @see #TIME_DISPLAY_24HR
     */
    int getTimeDisplayMode();

    /**
     * Provide a way to get to images and other icons to use in the
     * various components that need them.
     * @param key The identity of the icon desired
     * @return The icon
     * @see #ICON_NEW
     * @see #ICON_EDIT
     * @see #ICON_CLONE
     * @see #ICON_DELETE
     * @see #ICON_COPY
     * @see #ICON_PASTE
     * @see #ICON_CALENDAR
     * @see #ICON_TIMEFRAME
     * @see #ICON_USAGES
     * @see #ICON_WARNING
     */
    Icon getIcon(int key);

    /**
     * Provide a way to get to the resource bundle used by the
     * various components that need it.
     * @return resource bundle The resource bundle for this product
     */
    ResourceBundle getResourceBundle();

    /**
     * Get the calling window/dialog. This is the parent window to the
     * time frame's dialogs.
     * @return The owner window
     */
    Window getOwnerWindow();

    /**
     * Get the list of cells from the product to display.
     * @return The list of cell names. Element type is String
     */
    List getCells();

    /**
     * Get the name of the cell selected by this user.
     * This value also corresponds to one of the values returned by getCells.
     * @return The selected cell. This is null if no cell is defined/selected
     */
    String getSelectedCell();

    /**
     * Set the name of the cell selected by this user.
     * This value needs to correspond to one of the values returned by getCells.
     * This method is strictly meant for use if this is the local cell.
     * @param cell The selected cell 
     */
    void setSelectedCell(String cell);

    /**
     * Get the set of time frames from the product for the selected cell to
     * list. This set of time frames is the filtered version if filtering was
     * used in the product.
     * @return The list of time frames. Element type is TimeframeObject
     */
    List getTimeframes();

    /**
     * This allows for custom initialization in a time frame object. The
     * implementer of this method must set all non-vCalendar properties of the
     * time frame object.
     * @return A new time frame object ready for editing
     */
    TimeframeObject newTimeframe();

    /**
     * This is called to save a given time frame to the server. This method
     * is called when a time frame is created or edited.
     * @param tfo The time frame object to save
     * @return true if the save succeeded, false if save failed
     */
    boolean saveTimeframe(TimeframeObject tfo);

    /**
     * This is called to delete the given time frames. This generally will only
     * be done to whatever cell the time frame manager is working against.
     * @return true if the delete succeeded, false if delete failed
     */
    boolean deleteTimeframes(List data);

    /**
     * This is called to copy the given time frames to a set of other cells.
     * This will be done only when the list of cells returned indicates this
     * can be done (caller will check before using these methods).
     * @param data The time frames to copy. Element type is TimeframeObject
     * @return true if the copy succeeded, false if copy failed
     */
    boolean copyTimeframes(List data);

    /**
     * This is called if the caller wants to see all jobs using a time frame.
     * @param tfo The time frame to find usages of
     */
    void showUsages(TimeframeObject tfo);

    /**
     * Show help for this component.
     */
    void showHelp();

    /**
     * Get the list of secondary cells that this cell can send command to
     * @return list of secondary cells
     */
    Vector getSedondaryPassiveCellList();

}
