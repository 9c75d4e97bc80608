/*
 * Supplies a table cell editor whose combo box lists background image file names, headed by a
 * localized no-image entry. ImageEditor calls getImages each time a cell starts editing, clears
 * its combo box, adds the returned names in order and selects the cell's current value, so the
 * list is fetched again on every edit.
 */
package com.zaldetra.sms.console.beans.maptree.mapvieweditor.common;

import com.zaldetra.sms.console.beans.maptree.SingletonFactory;
import com.zaldetra.sms.console.components.mccscmpnt.IXSUtil;
import com.zaldetra.sms.ixscomm.util.exception.DirectoryNotFoundException;
import com.zaldetra.sms.ixscomm.util.exception.InvalidCksumException;
import com.zaldetra.sms.ixscomm.util.exception.MccsException;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements an image editor for a background image.
 */
public class BackgroundImageEditor extends ImageEditor {

    /**
     * i18n key for the no selected background text.
     */
    public static final String NO_IMAGE = "background.image.editor.no.image";

    /**
     * Creates a new background image editor instance.
     */
    public BackgroundImageEditor() {
        super(SingletonFactory.getI18NInstance().getResource("message").
                                    getString(NO_IMAGE));
    }

    /**
     * Fetches the list of Background images.
     *
     * @return the list of Background images.
     */
    protected List getImages() {
        IXSUtil util = IXSUtil.getInstance();
        List imageList = null;

        // Each failure is only logged at debug level 3; imageList stays null and is handled below,
        // so the editor still opens.
        try {
            imageList = util.getFileList("Image/Background");
        } catch (IllegalArgumentException e) {
            SingletonFactory.getDebugInstance().
                debugItException("BackgroundImageEditor.getImages", e, 
                3);
        } catch (DirectoryNotFoundException e) {
            SingletonFactory.getDebugInstance().
                debugItException("BackgroundImageEditor.getImages", e, 
                3);
        } catch (InvalidCksumException e) {
            SingletonFactory.getDebugInstance().
                debugItException("BackgroundImageEditor.getImages", e, 
                3);
        } catch (MccsException e) {
            SingletonFactory.getDebugInstance().
                debugItException("BackgroundImageEditor.getImages", e, 
                3);
        }
        // An empty list still gets the no-image entry, so the combo box has at least one item.
        if (imageList == null)
            imageList = new ArrayList();

        // Index 0 puts the no-image text ahead of any file names, using the same message key as
        // the constructor.
        imageList.add(0, SingletonFactory.getI18NInstance().
            getResource("message").getString(NO_IMAGE));
        return imageList;
    }
}
