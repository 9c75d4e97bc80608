package com.zaldetra.sms.console.beans.maptree.mapvieweditor.properties;

import com.zaldetra.sms.beans.MapRenderer.map.MapComponentModel;
import com.zaldetra.sms.console.beans.maptree.SingletonFactory;
import com.zaldetra.sms.console.beans.maptree.mapvieweditor.common.JCellTable;

import java.util.ResourceBundle;

/**
 * Parent class for ViewProperties, LabelProperties, and IconProperties
 */
public abstract class PropertiesPane extends JCellTable {

    public static final String INDENT_PREFIX = "<html>";
    /**
     * Entity spacers render as spaces only in HTML-rendered text, which the INDENT_PREFIX enables.
     */
    public static final String INDENT_SPACER = "&nbsp;&nbsp;&nbsp;&nbsp;";


    // the data model from the selected component
    protected MapComponentModel _model = null;

    // reference to message i18n bundle
    protected ResourceBundle _bundle = null;

    // Table columns
    protected static final int NAME_COLUMN = 0;
    protected static final int VALUE_COLUMN = 1;
    protected static final int NUMBER_OF_COLUMNS = 2;

    // Keys for i18n text resources.
    protected static final String TEXT_ON_OFF_ON_KEY = "properties.text.on.off.on";
    /**
     * The keys here are swapped for localized text the first time a pane is built.
     */
    protected static final String TEXT_ON_OFF_OFF_KEY = "properties.text.on.off.off";

    // i18n values of the on/off text
    protected static String[] TEXT_ON_OFF_VALUES = {
            TEXT_ON_OFF_ON_KEY,
            TEXT_ON_OFF_OFF_KEY};

    // flag to indicate whether the arrays of keys have been localized in this VM.
    private static boolean localizedKeys = false;

    /**
     * Constructor
     */
    public PropertiesPane() {

        // get a reference to message i18n bundle
        _bundle = SingletonFactory.getI18NInstance().getResource("message");

        // localize the text for the various combo boxes that are in this object's subclasses
        if (!localizedKeys) {
            // The static array is replaced in place, so this must run only once per VM. A second
            // pass would look up translated text as keys.
            localizeArrayOfKeys(TEXT_ON_OFF_VALUES);
            localizedKeys = true;
        }
    }

    /**
     * Set the model of the selected component
     *
     * @param model the MapComponentModel
     */
    public void setModel(MapComponentModel model) {
        // The model is stored first because subclasses read _model in updateValuesFromModel.
        _model = model;
        updateValuesFromModel();
    }

    /**
     * For the arrays of keys, convert the keys to i18n values.
     *
     * @param messages String[] the array of keys
     */
    public void localizeArrayOfKeys(String[] messages) {
        for (int i = 0; i < messages.length; i++) {
            // Overwrites the caller's array in place. ResourceBundle.getString throws
            // MissingResourceException for a key not in the bundle.
            messages[i] = _bundle.getString(messages[i]);
        }
    }

    /**
     * abstract method - must be implemented by subclasses
     */
    abstract public void updateValuesFromModel();

    /**
     * abstract method - must be implemented by subclasses
     */
    abstract public void saveValuesToModel();
}
