package com.zaldetra.sms.console.beans.maptree.mapvieweditor.common;

import com.zaldetra.sms.console.beans.maptree.SingletonFactory;
import com.zaldetra.sms.console.components.mccscmpnt.IXSUtil;
import com.zaldetra.sms.ixscomm.util.exception.DirectoryNotFoundException;
import com.zaldetra.sms.ixscomm.util.exception.InvalidCksumException;
import com.zaldetra.sms.ixscomm.util.exception.MccsException;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements an image editor for an icon image.
 * 
 */
public class IconEditor extends ImageEditor {

    /**
     * i18n key for the no selected icon text.
     */
    public static final String NO_IMAGE = "icon.editor.no.image";

    /**
     * i18n message key for no image.
     */
    private String _defaultKey = NO_IMAGE;

    /**
     * Creates a new icon editor instance.
     */
    public IconEditor() {
        // With no key given, the editor uses the standard icon "no image" text.
        this(NO_IMAGE);
    }

    /**
     * Creates a new icon editor instance.
     * 
     * @param defaultKey i18n message key for no icon.
     */
    public IconEditor(String defaultKey) {
        // The key is resolved through the "message" resource when the editor is built.
        super(SingletonFactory.getI18NInstance().getResource("message").
                                    getString(defaultKey));
        // The key is kept so getImages inserts the same text as the constructor; it is assigned
        // after super because nothing can run before the superclass constructor.
        _defaultKey = defaultKey;
    }

    /**
     * Fetches the list of Icon images.
     * 
     * @return The list of Icon images.
     */
    protected List getImages() {
        IXSUtil util = IXSUtil.getInstance();
        List imageList = null;

        try {
            // Every failure below is logged and handled the same way: the editor falls back to
            // offering only the "no image" entry.
            imageList = util.getFileList("Image/Icon");
        } catch (IllegalArgumentException e) {
            SingletonFactory.getDebugInstance().
                debugItException("IconEditor.getImages", e, 3);
        } catch (DirectoryNotFoundException e) {
            SingletonFactory.getDebugInstance().
                debugItException("IconEditor.getImages", e, 3);
        } catch (InvalidCksumException e) {
            SingletonFactory.getDebugInstance().
                debugItException("IconEditor.getImages", e, 3);
        } catch (MccsException e) {
            SingletonFactory.getDebugInstance().
                debugItException("IconEditor.getImages", e, 3);
        }
        // A failed lookup leaves the list null, so start from an empty list to keep the insert
        // below valid.
        if (imageList == null)
            imageList = new ArrayList();
        
        // The "no image" entry is always first, so the combo box always has at least one item.
        imageList.add(0, SingletonFactory.getI18NInstance().
            getResource("message").getString(_defaultKey));
        return imageList;
    }
}
