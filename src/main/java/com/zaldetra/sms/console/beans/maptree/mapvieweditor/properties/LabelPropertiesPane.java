/*
 * Builds and runs a two-column name/value property table for a map label object, with grouped rows
 * for the label text, its graphic (icon) and its frame and position. The constructor fills a
 * CellTableModel with localized names, default values and per-cell renderers and editors, then
 * calls setDisables and installs the model. updateValuesFromModel copies the label model into the
 * cells and derives three flags (_textOff, _graphicOff, _transparentBackground), while
 * saveValuesToModel reads the cells back, uses those flags to blank or null out switched-off
 * parts, and ends by calling _model.updated(). editingStopped reacts to the on/off and background
 * combos by updating a flag, saving, and re-running setDisables, so the flags are the state shared
 * by all of these methods.
 */
package com.zaldetra.sms.console.beans.maptree.mapvieweditor.properties;

import com.zaldetra.sms.beans.MapRenderer.map.Label.MapLabelModel;
import com.zaldetra.sms.beans.MapRenderer.map.MapObject.DefaultMapLabelObjectModel;
import com.zaldetra.sms.console.beans.maptree.IMapConstants;
import com.zaldetra.sms.console.beans.maptree.SingletonFactory;
import com.zaldetra.sms.console.beans.maptree.mapvieweditor.common.CellTableModel;
import com.zaldetra.sms.console.beans.maptree.mapvieweditor.common.ColorEditor;
import com.zaldetra.sms.console.beans.maptree.mapvieweditor.common.ColorRenderer;
import com.zaldetra.sms.console.beans.maptree.mapvieweditor.common.ComboBox;
import com.zaldetra.sms.console.beans.maptree.mapvieweditor.common.IconEditor;
import com.zaldetra.sms.console.beans.maptree.mapvieweditor.common.JComboBoxRenderer;
import com.zaldetra.sms.console.beans.maptree.mapvieweditor.common.Mapper;

import java.awt.Color;
import java.util.ResourceBundle;

import javax.swing.DefaultCellEditor;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

/**
 * Table for Label Properties
 */
public class LabelPropertiesPane
        extends ImagePropertiesPane
        implements CellEditorListener {
    private static final String CLASS_NAME = LabelPropertiesPane.class.getName();

    // row ordering
    // TEXT controls
    private static final int OBJECT_ROW = 0;
    /**
     * Rows 1 to 6 form the text group; setDisables greys out rows 2 to 6 while _textOff is set, so
     * moving a row here also changes which cell that method disables.
     */
    private static final int TEXT_ON_OFF_ROW = 1;
    private static final int TEXT_ROW = 2;
    private static final int TEXT_FONT_SIZE_ROW = 3;
    private static final int TEXT_COLOR_ROW = 4;
    private static final int TEXT_FONT_STYLE_ROW = 5;
    private static final int TEXT_FONT_NAME_ROW = 6;

    // GRAPHIC controls
    private static final int GRAPHIC_ON_OFF_ROW = 7;
    /**
     * Rows 8 to 10 are greyed out by setDisables while _graphicOff is true; row 7, the on/off
     * choice, is never disabled there, so the graphic can always be switched back on.
     */
    private static final int ICON_ROW = 8;
    private static final int ICON_WIDTH_ROW = 9;
    private static final int ICON_HEIGHT_ROW = 10;
    /**
     * setDisables disables this row when either the text or the graphic is off.
     */
    private static final int TEXT_POSITION_ROW = 11;

    // frame properties
    private static final int TOOLTIP_ROW = 12;
    /**
     * FRAME_ROW and POSITION_ROW are header rows: the constructor gives them an empty value and
     * never calls setCellEditable for them, and the rows after each are indented beneath them.
     */
    private static final int FRAME_ROW = 13;
    private static final int WIDTH_ROW = 14;
    private static final int HEIGHT_ROW = 15;
    private static final int BORDER_SIZE_ROW = 16;
    private static final int BORDER_COLOR_ROW = 17;
    /**
     * BACKGROUND_COLOR_ROW sits under this setting row with a deeper indent, and setDisables
     * disables it while _transparentBackground is true.
     */
    private static final int BACKGROUND_COLOR_SETTING_ROW = 18;
    private static final int BACKGROUND_COLOR_ROW = 19;
    private static final int POSITION_ROW = 20;
    private static final int TOP_ROW = 21;
    /**
     * NUMBER_OF_ROWS is passed to the CellTableModel constructor, so a new row needs its own index
     * here and a larger count; with LEFT_ROW at 22 the count is 23.
     */
    private static final int LEFT_ROW = 22;
    // NOTE - this must be 1 greater than the maximum row defined
    private static final int NUMBER_OF_ROWS = 23;

    // Object properties
    private static final String OBJECT_LABEL_KEY = "label.properties.object.label";
    /**
     * Each *_KEY constant is a key into _bundle; ResourceBundle.getString throws
     * MissingResourceException if the bundle has no entry for it.
     */
    private static final String OBJECT_VALUE_KEY = "label.properties.object.value";

    // Text properties
    private static final String TEXT_ON_OFF_LABEL_KEY = "label.properties.text.on.off.label";
    private static final String TEXT_LABEL_KEY = "label.properties.text.label";
    private static final String DEFAULT_TEXT_KEY = "label.properties.text.default";
    private static final String TEXT_FONT_SIZE_LABEL_KEY = "label.properties.text.font.size.label";
    /**
     * Initial cell value only; updateValuesFromModel replaces it with the label model's font size.
     */
    private static final int TEXT_FONT_SIZE_DEFAULT = 12;
    private static final String TEXT_COLOR_LABEL_KEY = "label.properties.text.color.label";
    private static final Color DEFAULT_TEXT_COLOR = Color.BLACK;
    private static final String TEXT_FONT_STYLE_LABEL_KEY = "label.properties.text.font.style.label";
    private static final String TEXT_FONT_NAME_LABEL_KEY = "label.properties.text.font.name.label";

    // Graphic properties
    private static final String GRAPHIC_ON_OFF_LABEL_KEY = "label.properties.graphic.on.off.label";
    private static final String GRAPHIC_ON_OFF_ON_KEY = "label.properties.graphic.on.off.on";
    private static final String GRAPHIC_ON_OFF_OFF_KEY = "label.properties.graphic.on.off.off";
    /**
     * Index 0 means graphic on and index 1 means off: editingStopped treats any index other than 0
     * as off, and updateValuesFromModel picks entry 1 when the model has no icon. The constructor
     * passes this array to localizeArrayOfKeys before its entries are read.
     */
    private static String[] GRAPHIC_ON_OFF_OFF_VALUES = new String[] {
        GRAPHIC_ON_OFF_ON_KEY, GRAPHIC_ON_OFF_OFF_KEY
    };
    private static final int DEFAULT_GRAPHIC_ON_OFF_INDEX = 1;
    private static final String ICON_LABEL_KEY = "label.properties.icon.label";
    private static final String ICON_WIDTH_LABEL_KEY = "label.properties.icon.width.label";
    /**
     * Initial icon size in the table, replaced by the model's icon width and height once
     * updateValuesFromModel runs.
     */
    private static final int DEFAULT_ICON_WIDTH = 32;
    private static final String ICON_HEIGHT_LABEL_KEY = "label.properties.icon.height.label";
    private static final int DEFAULT_ICON_HEIGHT = 32;
    private static final String TEXT_POSITION_LABEL_KEY = "label.properties.text.position.label";
    /**
     * Index of the initial text position entry, also passed to Mapper.mapInputToOutput by both
     * position mapping methods at the end of the class.
     */
    private static final int DEFAULT_TEXT_POSITION_INDEX = 1;
    private static final String TEXT_POSITION_LEFT_KEY = "label.properties.text.position.left";
    private static final String TEXT_POSITION_RIGHT_KEY = "label.properties.text.position.right";
    private static final String TEXT_POSITION_TOP_KEY = "label.properties.text.position.top";
    private static final String TEXT_POSITION_BOTTOM_KEY = "label.properties.text.position.bottom";
    /**
     * The mapping methods pass this array and IMapConstants.TEXT_POSITION_VALUES to Mapper, one as
     * input and one as output, then the reverse, so the two are used as a matched pair and their
     * order matters.
     */
    private static String[] TEXT_POSITION_NAMES = new String[] {
        TEXT_POSITION_LEFT_KEY, TEXT_POSITION_RIGHT_KEY,
        TEXT_POSITION_TOP_KEY, TEXT_POSITION_BOTTOM_KEY
    };

    // Frame properties
    private static final String TOOLTIP_LABEL_KEY = "label.properties.tooltip.label";
    private static final String TOOLTIP_DEFAULT_KEY = "label.properties.tooltip.default";
    private static final String FRAME_HEADER_LABEL_KEY = "label.properties.frame.header.label";
    private static final String WIDTH_LABEL_KEY = "label.properties.width.label";
    /**
     * Initial frame width and height shown before a model is loaded.
     */
    private static final int DEFAULT_WIDTH = 600;
    private static final String HEIGHT_LABEL_KEY = "label.properties.height.label";
    private static final int DEFAULT_HEIGHT = 400;
    private static final String BORDER_SIZE_LABEL_KEY = "label.properties.border.size.label";
    private static final int DEFAULT_BORDER_SIZE = 2;
    private static final String BORDER_COLOR_LABEL_KEY = "label.properties.border.color.label";
    private static final Color DEFAULT_BORDER_COLOR = Color.BLACK;
    private static final String BACKGROUND_COLOR_SETTING_LABEL_KEY =
            "label.properties.background.color.setting.label";
    private static final String BACKGROUND_COLOR_SETTING_NO_KEY =
            "label.properties.background.color.setting.off";
    private static final String BACKGROUND_COLOR_SETTING_YES_KEY =
            "label.properties.background.color.setting.on";
    /**
     * Index 0 of BACKGROUND_COLOR_SETTINGS, the transparent choice; the constructor resolves this
     * key through _bundle directly for the initial cell value rather than reading the array entry.
     */
    private static final String DEFAULT_BACKGROUND_COLOR_SETTING = BACKGROUND_COLOR_SETTING_NO_KEY;
    /**
     * Index 0 means transparent and index 1 means use the color row: editingStopped sets
     * _transparentBackground only for index 0, and updateValuesFromModel picks the index from
     * whether the model's background color is null.
     */
    private static String[] BACKGROUND_COLOR_SETTINGS = new String[] {
        BACKGROUND_COLOR_SETTING_NO_KEY, BACKGROUND_COLOR_SETTING_YES_KEY,
    };
    private static final String BACKGROUND_COLOR_LABEL_KEY =
            "label.properties.background.color.label";
    /**
     * Shown in the color cell when the model has no background color, so the disabled cell still
     * holds a Color to render.
     */
    private static final Color DEFAULT_BACKGROUND_COLOR = Color.WHITE;
    private static final String POSITION_HEADER_LABEL_KEY = "label.properties.position.header.label";
    private static final String TOP_LABEL_KEY = "label.properties.top.label";
    private static final String LEFT_LABEL_KEY = "label.properties.left.label";

    // custom editors/renderers
    private DefaultCellEditor _graphicOnOffEditor = null;
    private DefaultCellEditor _iconEditor = null;
    /**
     * Localized placeholder put in the icon cell when there is no icon; saveValuesToModel turns it
     * back into an empty icon name, so an icon whose name equals this text would also be saved as
     * empty.
     */
    private String _emptyIconName = null;
    /**
     * Compared by reference with the event source in editingStopped; the constructor registers
     * this pane as its CellEditorListener.
     */
    private DefaultCellEditor _backgroundColorSettingEditor = null;

    // text/graphic off status
    private boolean _graphicOff = true;

    // background setting
    private boolean _transparentBackground = true;

    /**
     * Default Constructor
     */
    public LabelPropertiesPane() {
        // super() completes before the inherited _bundle, on/off arrays and font arrays are read
        // below.
        super();

        // set up table model
        _tableModel = new CellTableModel(NUMBER_OF_ROWS, 2);

        // Object properties
        _tableModel.setValueAt(_bundle.getString(OBJECT_LABEL_KEY), OBJECT_ROW, NAME_COLUMN);
        // Fixed localized value whose cell is marked disabled, so this row is display only.
        _tableModel.setValueAt(_bundle.getString(OBJECT_VALUE_KEY), OBJECT_ROW, VALUE_COLUMN);
        _tableModel.setCellDisabled(true, OBJECT_ROW, VALUE_COLUMN);

        // Text properties
        _tableModel.setValueAt(_bundle.getString(TEXT_ON_OFF_LABEL_KEY), TEXT_ON_OFF_ROW, NAME_COLUMN);
        // Starts on the first on/off entry; setDisables at the end of the constructor uses
        // whatever value the inherited _textOff holds.
        _tableModel.setValueAt(TEXT_ON_OFF_VALUES[0], TEXT_ON_OFF_ROW, VALUE_COLUMN);
        _tableModel.setCellRenderer(new JComboBoxRenderer(TEXT_ON_OFF_VALUES),
                TEXT_ON_OFF_ROW, VALUE_COLUMN);
        _tableModel.setCellEditor(_textOnOffEditor, TEXT_ON_OFF_ROW, VALUE_COLUMN);
        _tableModel.setCellEditable(true, TEXT_ON_OFF_ROW, VALUE_COLUMN);

        // The <html> prefix makes a Swing label render the text as HTML, so the four non-breaking
        // spaces indent the name under its group; plain spaces would collapse to one.
        _tableModel.setValueAt("<html>&nbsp;&nbsp;&nbsp;&nbsp;" +
                _bundle.getString(TEXT_LABEL_KEY), TEXT_ROW, NAME_COLUMN);
        _tableModel.setValueAt(_bundle.getString(DEFAULT_TEXT_KEY), TEXT_ROW, VALUE_COLUMN);
        _tableModel.setCellEditable(true, TEXT_ROW, VALUE_COLUMN);

        _tableModel.setValueAt("<html>&nbsp;&nbsp;&nbsp;&nbsp;" +
                _bundle.getString(TEXT_FONT_SIZE_LABEL_KEY), TEXT_FONT_SIZE_ROW, NAME_COLUMN);
        // Numeric cells hold Integer objects because saveValuesToModel casts them with (Integer);
        // any other type in these cells would throw ClassCastException on save.
        _tableModel.setValueAt(new Integer(TEXT_FONT_SIZE_DEFAULT),
                TEXT_FONT_SIZE_ROW, VALUE_COLUMN);
        _tableModel.setCellEditable(true, TEXT_FONT_SIZE_ROW, VALUE_COLUMN);

        _tableModel.setValueAt("<html>&nbsp;&nbsp;&nbsp;&nbsp;" +
                _bundle.getString(TEXT_COLOR_LABEL_KEY), TEXT_COLOR_ROW, NAME_COLUMN);
        _tableModel.setValueAt(DEFAULT_TEXT_COLOR, TEXT_COLOR_ROW, VALUE_COLUMN);
        // Color cells pair ColorRenderer with ColorEditor and hold java.awt.Color values, which
        // saveValuesToModel casts back to Color.
        _tableModel.setCellRenderer(new ColorRenderer(true), TEXT_COLOR_ROW, VALUE_COLUMN);
        _tableModel.setCellEditor(new ColorEditor(), TEXT_COLOR_ROW, VALUE_COLUMN);
        _tableModel.setCellEditable(true, TEXT_COLOR_ROW, VALUE_COLUMN);

        _tableModel.setValueAt("<html>&nbsp;&nbsp;&nbsp;&nbsp;" +
                _bundle.getString(TEXT_FONT_STYLE_LABEL_KEY), TEXT_FONT_STYLE_ROW, NAME_COLUMN);
        // Style and name cells hold display names from the inherited arrays; saveValuesToModel
        // turns them back into model values with mapFontStyleNameToValue and mapFontNameToValue.
        _tableModel.setValueAt(FONT_STYLE_NAMES[0], TEXT_FONT_STYLE_ROW, VALUE_COLUMN);
        _tableModel.setCellRenderer(new JComboBoxRenderer(FONT_STYLE_NAMES),
                TEXT_FONT_STYLE_ROW, VALUE_COLUMN);
        _tableModel.setCellEditor(new DefaultCellEditor(
                new ComboBox(FONT_STYLE_NAMES)), TEXT_FONT_STYLE_ROW, VALUE_COLUMN);
        _tableModel.setCellEditable(true, TEXT_FONT_STYLE_ROW, VALUE_COLUMN);

        _tableModel.setValueAt("<html>&nbsp;&nbsp;&nbsp;&nbsp;" +
                _bundle.getString(TEXT_FONT_NAME_LABEL_KEY), TEXT_FONT_NAME_ROW, NAME_COLUMN);
        _tableModel.setValueAt(FONT_NAMES[0], TEXT_FONT_NAME_ROW, VALUE_COLUMN);
        _tableModel.setCellRenderer(new JComboBoxRenderer(FONT_NAMES),
                TEXT_FONT_NAME_ROW, VALUE_COLUMN);
        _tableModel.setCellEditor(new DefaultCellEditor(
                new ComboBox(FONT_NAMES)), TEXT_FONT_NAME_ROW, VALUE_COLUMN);
        _tableModel.setCellEditable(true, TEXT_FONT_NAME_ROW, VALUE_COLUMN);

        // Graphic properties
        // translate on-off values
        localizeArrayOfKeys(GRAPHIC_ON_OFF_OFF_VALUES);

        // localizeArrayOfKeys runs before any entry is read, so the cell value, the renderer and
        // the combo are all built from the array as left by that call.
        _tableModel.setValueAt(_bundle.getString(GRAPHIC_ON_OFF_LABEL_KEY),
                GRAPHIC_ON_OFF_ROW, NAME_COLUMN);
        // Entry 1 is the off choice, matching the initial true value of _graphicOff.
        _tableModel.setValueAt(GRAPHIC_ON_OFF_OFF_VALUES[1], GRAPHIC_ON_OFF_ROW, VALUE_COLUMN);
        _tableModel.setCellRenderer(new JComboBoxRenderer(GRAPHIC_ON_OFF_OFF_VALUES),
                GRAPHIC_ON_OFF_ROW, VALUE_COLUMN);
        // Kept in a field so editingStopped can recognise this combo's events by reference.
        _graphicOnOffEditor = new DefaultCellEditor(new ComboBox(GRAPHIC_ON_OFF_OFF_VALUES));
        _tableModel.setCellEditor(_graphicOnOffEditor, GRAPHIC_ON_OFF_ROW, VALUE_COLUMN);
        _tableModel.setCellEditable(true, GRAPHIC_ON_OFF_ROW, VALUE_COLUMN);

        _tableModel.setValueAt("<html>&nbsp;&nbsp;&nbsp;&nbsp;" +
                _bundle.getString(ICON_LABEL_KEY), ICON_ROW, NAME_COLUMN);
        // Read once here and reused by updateValuesFromModel, editingStopped and
        // saveValuesToModel.
        _emptyIconName = _bundle.getString("icon.editor.no.image");
        _tableModel.setValueAt(_emptyIconName, ICON_ROW, VALUE_COLUMN);
        // The renderer draws from IMAGE_LIST while editing goes through IconEditor.
        _tableModel.setCellRenderer(new JComboBoxRenderer(IMAGE_LIST),
                ICON_ROW, VALUE_COLUMN);
        _iconEditor = new IconEditor();
        _tableModel.setCellEditor(_iconEditor, ICON_ROW, VALUE_COLUMN);
        _tableModel.setCellEditable(true, ICON_ROW, VALUE_COLUMN);

        _tableModel.setValueAt("<html>&nbsp;&nbsp;&nbsp;&nbsp;" +
                _bundle.getString(ICON_WIDTH_LABEL_KEY), ICON_WIDTH_ROW, NAME_COLUMN);
        // Icon width and height use the same Integer-cell convention as the other numeric rows.
        _tableModel.setValueAt(new Integer(DEFAULT_ICON_WIDTH), ICON_WIDTH_ROW, VALUE_COLUMN);
        _tableModel.setCellEditable(true, ICON_WIDTH_ROW, VALUE_COLUMN);

        _tableModel.setValueAt("<html>&nbsp;&nbsp;&nbsp;&nbsp;" +
                _bundle.getString(ICON_HEIGHT_LABEL_KEY), ICON_HEIGHT_ROW, NAME_COLUMN);
        _tableModel.setValueAt(new Integer(DEFAULT_ICON_HEIGHT), ICON_HEIGHT_ROW, VALUE_COLUMN);
        _tableModel.setCellEditable(true, ICON_HEIGHT_ROW, VALUE_COLUMN);

        // translate text position names
        localizeArrayOfKeys(TEXT_POSITION_NAMES);

        _tableModel.setValueAt(_bundle.getString(TEXT_POSITION_LABEL_KEY),
                TEXT_POSITION_ROW, NAME_COLUMN);
        // Starts at TEXT_POSITION_NAMES[1], the entry chosen by DEFAULT_TEXT_POSITION_INDEX, after
        // the array has been localized above.
        _tableModel.setValueAt(TEXT_POSITION_NAMES[DEFAULT_TEXT_POSITION_INDEX],
                TEXT_POSITION_ROW, VALUE_COLUMN);
        _tableModel.setCellRenderer(new JComboBoxRenderer(TEXT_POSITION_NAMES),
                TEXT_POSITION_ROW, VALUE_COLUMN);
        _tableModel.setCellEditor(new DefaultCellEditor(
                new ComboBox(TEXT_POSITION_NAMES)), TEXT_POSITION_ROW, VALUE_COLUMN);
        _tableModel.setCellEditable(true, TEXT_POSITION_ROW, VALUE_COLUMN);

        // Frame properties
        _tableModel.setValueAt(_bundle.getString(TOOLTIP_LABEL_KEY), TOOLTIP_ROW, NAME_COLUMN);
        // The tooltip cell holds a String, which saveValuesToModel casts with (String).
        _tableModel.setValueAt(_bundle.getString(TOOLTIP_DEFAULT_KEY), TOOLTIP_ROW, VALUE_COLUMN);
        _tableModel.setCellEditable(true, TOOLTIP_ROW, VALUE_COLUMN);

        // Header for the frame rows that follow.
        _tableModel.setValueAt(_bundle.getString(FRAME_HEADER_LABEL_KEY), FRAME_ROW, NAME_COLUMN);
        _tableModel.setValueAt("", FRAME_ROW, VALUE_COLUMN); // empty value field

        _tableModel.setValueAt("<html>&nbsp;&nbsp;&nbsp;&nbsp;" +
                _bundle.getString(WIDTH_LABEL_KEY), WIDTH_ROW, NAME_COLUMN);
        // The frame width and height rows hold Integers copied to and from the model's width and
        // height.
        _tableModel.setValueAt(new Integer(DEFAULT_WIDTH), WIDTH_ROW, VALUE_COLUMN);
        _tableModel.setCellEditable(true, WIDTH_ROW, VALUE_COLUMN);

        _tableModel.setValueAt("<html>&nbsp;&nbsp;&nbsp;&nbsp;" +
                _bundle.getString(HEIGHT_LABEL_KEY), HEIGHT_ROW, NAME_COLUMN);
        _tableModel.setValueAt(new Integer(DEFAULT_HEIGHT), HEIGHT_ROW, VALUE_COLUMN);
        _tableModel.setCellEditable(true, HEIGHT_ROW, VALUE_COLUMN);

        _tableModel.setValueAt("<html>&nbsp;&nbsp;&nbsp;&nbsp;" +
                _bundle.getString(BORDER_SIZE_LABEL_KEY), BORDER_SIZE_ROW, NAME_COLUMN);
        _tableModel.setValueAt(new Integer(DEFAULT_BORDER_SIZE), BORDER_SIZE_ROW, VALUE_COLUMN);
        _tableModel.setCellEditable(true, BORDER_SIZE_ROW, VALUE_COLUMN);

        _tableModel.setValueAt("<html>&nbsp;&nbsp;&nbsp;&nbsp;" +
                _bundle.getString(BORDER_COLOR_LABEL_KEY), BORDER_COLOR_ROW, NAME_COLUMN);
        _tableModel.setValueAt(DEFAULT_BORDER_COLOR, BORDER_COLOR_ROW, VALUE_COLUMN);
        _tableModel.setCellRenderer(new ColorRenderer(true), BORDER_COLOR_ROW, VALUE_COLUMN);
        _tableModel.setCellEditor(new ColorEditor(), BORDER_COLOR_ROW, VALUE_COLUMN);
        _tableModel.setCellEditable(true, BORDER_COLOR_ROW, VALUE_COLUMN);

        // translate the background color setting strings
        localizeArrayOfKeys(BACKGROUND_COLOR_SETTINGS);

        _tableModel.setValueAt("<html>&nbsp;&nbsp;&nbsp;&nbsp;" +
                _bundle.getString(BACKGROUND_COLOR_SETTING_LABEL_KEY),
                BACKGROUND_COLOR_SETTING_ROW, NAME_COLUMN);
        // Initial setting is the transparent choice, which matches the initial true value of
        // _transparentBackground.
        _tableModel.setValueAt(_bundle.getString(DEFAULT_BACKGROUND_COLOR_SETTING),
                BACKGROUND_COLOR_SETTING_ROW, VALUE_COLUMN);
        _tableModel.setCellRenderer(new JComboBoxRenderer(BACKGROUND_COLOR_SETTINGS),
                BACKGROUND_COLOR_SETTING_ROW, VALUE_COLUMN);
        _backgroundColorSettingEditor =
                new DefaultCellEditor(new ComboBox(BACKGROUND_COLOR_SETTINGS));
        // This registration sends the background combo's stopped edits to editingStopped, where
        // _transparentBackground is recomputed.
        _backgroundColorSettingEditor.addCellEditorListener(this);
        _tableModel.setCellEditor(_backgroundColorSettingEditor,
                BACKGROUND_COLOR_SETTING_ROW, VALUE_COLUMN);
        _tableModel.setCellEditable(true, BACKGROUND_COLOR_SETTING_ROW, VALUE_COLUMN);

        // Eight non-breaking spaces, twice the usual indent, nest the color row under the
        // background setting row.
        _tableModel.setValueAt("<html>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" +
                _bundle.getString(BACKGROUND_COLOR_LABEL_KEY),
                BACKGROUND_COLOR_ROW, NAME_COLUMN);
        // Starts white and, because _transparentBackground starts true, disabled by setDisables
        // below.
        _tableModel.setValueAt(DEFAULT_BACKGROUND_COLOR, BACKGROUND_COLOR_ROW, VALUE_COLUMN);
        _tableModel.setCellRenderer(new ColorRenderer(true), BACKGROUND_COLOR_ROW, VALUE_COLUMN);
        _tableModel.setCellEditor(new ColorEditor(), BACKGROUND_COLOR_ROW, VALUE_COLUMN);
        _tableModel.setCellEditable(true, BACKGROUND_COLOR_ROW, VALUE_COLUMN);

        _tableModel.setValueAt(_bundle.getString(POSITION_HEADER_LABEL_KEY), POSITION_ROW, NAME_COLUMN);
        _tableModel.setValueAt("", POSITION_ROW, VALUE_COLUMN); // empty value field

        // top and left
        _tableModel.setValueAt("<html>&nbsp;&nbsp;&nbsp;&nbsp;" +
                _bundle.getString(TOP_LABEL_KEY), TOP_ROW, NAME_COLUMN);
        // Top and left start at 0 until a model is loaded.
        _tableModel.setValueAt(new Integer(0), TOP_ROW, VALUE_COLUMN);
        _tableModel.setCellEditable(true, TOP_ROW, VALUE_COLUMN);

        _tableModel.setValueAt("<html>&nbsp;&nbsp;&nbsp;&nbsp;" +
                _bundle.getString(LEFT_LABEL_KEY), LEFT_ROW, NAME_COLUMN);
        _tableModel.setValueAt(new Integer(0), LEFT_ROW, VALUE_COLUMN);
        _tableModel.setCellEditable(true, LEFT_ROW, VALUE_COLUMN);

        // disable text controls if text is off
        setDisables();

        // set model
        this.setModel(_tableModel);
    }

    /**
     * Method to set disables based on state field values
     */
    @Override
    protected void setDisables() {
        // disable text row controls
        _tableModel.setCellDisabled(_textOff, TEXT_ROW, VALUE_COLUMN);
        // Each call passes the current flag value, so cells are enabled again as well as disabled,
        // and the method can be rerun after any flag change.
        _tableModel.setCellDisabled(_textOff, TEXT_FONT_SIZE_ROW, VALUE_COLUMN);
        _tableModel.setCellDisabled(_textOff, TEXT_COLOR_ROW, VALUE_COLUMN);
        _tableModel.setCellDisabled(_textOff, TEXT_FONT_STYLE_ROW, VALUE_COLUMN);
        _tableModel.setCellDisabled(_textOff, TEXT_FONT_NAME_ROW, VALUE_COLUMN);

        // disable icon controls
        _tableModel.setCellDisabled(_graphicOff, ICON_ROW, VALUE_COLUMN);
        // Icon, icon width and icon height share _graphicOff; the graphic on/off row itself is not
        // touched.
        _tableModel.setCellDisabled(_graphicOff, ICON_WIDTH_ROW, VALUE_COLUMN);
        _tableModel.setCellDisabled(_graphicOff, ICON_HEIGHT_ROW, VALUE_COLUMN);

        // disable text position if text or graphic is off
        _tableModel.setCellDisabled(_textOff || _graphicOff, TEXT_POSITION_ROW, VALUE_COLUMN);

        // disable background color if transparent background set
        _tableModel.setCellDisabled(_transparentBackground, BACKGROUND_COLOR_ROW, VALUE_COLUMN);
    }

    /**
     * @return the default text key value
     */
    public static String getDefaultTextKeyValue() {
        // get resource bundle
        ResourceBundle bundle =
                SingletonFactory.getI18NInstance().getResource("message");

        // Static, so it fetches the "message" resource from the I18N singleton instead of using
        // the instance _bundle, and looks up the same DEFAULT_TEXT_KEY the constructor uses for
        // the initial text cell.
        return bundle.getString(DEFAULT_TEXT_KEY);
    }

    /**
     * Method from CellEditorListener
     * @param e
     */
    @Override
    public void editingStopped(ChangeEvent e) {
        // The inherited handling runs first, before this pane reads any combo selection or writes
        // the model.
        super.editingStopped(e);

        // get resource bundle
        SingletonFactory.getI18NInstance().getResource("message");

        // The source is compared by reference with the stored editors to tell which combo
        // finished; each branch only sets a flag and a cell, and saveValuesToModel and setDisables
        // run after all branches because both read those flags.
        if (e.getSource() == _textOnOffEditor) {
            // turn text on or off based on current value
            ComboBox comboBox = (ComboBox) ((DefaultCellEditor) e.getSource()).getComponent();
            // Any index other than 0 turns the text off.
            _textOff = comboBox.getSelectedIndex() != 0;

            // change default value
            if (_textOff) {
                // While off the text cell is blanked; switching on refills it from textOrig, the
                // last non-empty model text kept by saveValuesToModel. Example: the model holds
                // "Pump" and the user picks off, so the cell becomes "", saveValuesToModel records
                // textOrig = "Pump" and stores ""; picking on again puts "Pump" back and saves it.
                _tableModel.setValueAt("", TEXT_ROW, VALUE_COLUMN);
            } else {
                _tableModel.setValueAt(textOrig, TEXT_ROW, VALUE_COLUMN);
            }
        } else if (e.getSource() == _graphicOnOffEditor) {
            // turn graphic on or off based on current value
            ComboBox comboBox = (ComboBox) ((DefaultCellEditor) e.getSource()).getComponent();
            // Any index other than 0 turns the graphic off, the same rule as for text.
            _graphicOff = comboBox.getSelectedIndex() != 0;

            // change default value
            if (_graphicOff) {
                // Off shows the placeholder; on restores iconNameOrig, the last non-empty icon
                // name kept by saveValuesToModel, in the same way as the text row.
                _tableModel.setValueAt(_emptyIconName, ICON_ROW, VALUE_COLUMN);
            } else {
                _tableModel.setValueAt(iconNameOrig, ICON_ROW, VALUE_COLUMN);
            }
        } else if (e.getSource() == _backgroundColorSettingEditor) {
            // turn transparent background on or off based on current value
            ComboBox comboBox = (ComboBox) ((DefaultCellEditor) e.getSource()).getComponent();
            // Index 0 is the transparent choice; index 1 lets the color row be edited and saved.
            _transparentBackground = comboBox.getSelectedIndex() == 0;
        }

        // save values to model
        saveValuesToModel();

        // refresh disables
        setDisables();
    }

    /**
     * Method to update table from model
     */
    @Override
    public void updateValuesFromModel() {
        // DefaultMapObjectModel stuff
        // tooltip
        _tableModel.setValueAt(_model.getToolTip(), TOOLTIP_ROW, VALUE_COLUMN);
        // left
        _tableModel.setValueAt(new Integer(_model.getLeft()), LEFT_ROW, VALUE_COLUMN);
        // top
        _tableModel.setValueAt(new Integer(_model.getTop()), TOP_ROW, VALUE_COLUMN);
        // width
        _tableModel.setValueAt(new Integer(_model.getWidth()), WIDTH_ROW, VALUE_COLUMN);
        // height
        _tableModel.setValueAt(new Integer(_model.getHeight()), HEIGHT_ROW, VALUE_COLUMN);
        // border size
        _tableModel.setValueAt(new Integer(_model.getBorderSize()),
                BORDER_SIZE_ROW, VALUE_COLUMN);
        // border color
        _tableModel.setValueAt(_model.getBorderColor(), BORDER_COLOR_ROW, VALUE_COLUMN);

        // MapLabelModel stuff
        MapLabelModel labelModel = _model.getMapLabelModel();

        // text on/off
        String text = labelModel.getText().trim();
        // Text counts as off when it is empty after trimming, so "  " turns text off, and the
        // trimmed text is what goes into the cell and is written back on the next save.
        _textOff = (text.length() == 0);
        // Index 0 of the on/off array means on and index 1 off, the same convention editingStopped
        // uses.
        _tableModel.setValueAt(TEXT_ON_OFF_VALUES[_textOff ? 1 : 0], TEXT_ON_OFF_ROW, VALUE_COLUMN);

        // text
        _tableModel.setValueAt(text, TEXT_ROW, VALUE_COLUMN);

        // font
        _tableModel.setValueAt(mapFontValueToName(labelModel.getFontName()),
                TEXT_FONT_NAME_ROW, VALUE_COLUMN);

        // font size
        _tableModel.setValueAt(new Integer(labelModel.getFontSize()),
                TEXT_FONT_SIZE_ROW, VALUE_COLUMN);

        // font style
        _tableModel.setValueAt(mapFontStyleValueToName(labelModel.getFontStyle()),
                TEXT_FONT_STYLE_ROW, VALUE_COLUMN);

        // text position
        _tableModel.setValueAt(mapPositionValueToName(labelModel.getTextPosition()),
                TEXT_POSITION_ROW, VALUE_COLUMN);

        // foreground/text color
        _tableModel.setValueAt(((DefaultMapLabelObjectModel) _model).getForegroundColor(),
                TEXT_COLOR_ROW, VALUE_COLUMN);

        // icon off / on
        String iconName = labelModel.getIcon();
        // A null or empty icon name shows the placeholder and sets the graphic off; any other name
        // is shown as is and sets it on.
        if ((iconName == null) || (iconName.length() == 0)) {
            iconName = _emptyIconName;
            _graphicOff = true;
        } else {
            _graphicOff = false;
        }
        // Same index convention as for text: entry 1 when the graphic is off, entry 0 when it is
        // on.
        _tableModel.setValueAt(GRAPHIC_ON_OFF_OFF_VALUES[_graphicOff ? 1 : 0], GRAPHIC_ON_OFF_ROW, VALUE_COLUMN);

        // icon
        _tableModel.setValueAt(iconName, ICON_ROW, VALUE_COLUMN);

        // width
        _tableModel.setValueAt(new Integer(labelModel.getIconWidth()),
                ICON_WIDTH_ROW, VALUE_COLUMN);

        // height
        _tableModel.setValueAt(new Integer(labelModel.getIconHeight()),
                ICON_HEIGHT_ROW, VALUE_COLUMN);

        // background color
        Color color = ((DefaultMapLabelObjectModel) _model).getBackgroundColor();
        // A null background color means transparent: the setting shows index 0 and the color cell
        // gets DEFAULT_BACKGROUND_COLOR so it still has a Color to draw; any non-null color
        // selects index 1 and is shown as is.
        int backgroundColorSetting = 0;
        if (color == null) {
            _transparentBackground = true;
            color = DEFAULT_BACKGROUND_COLOR;
            backgroundColorSetting = 0;
        } else {
            _transparentBackground = false;
            backgroundColorSetting = 1;
        }
        _tableModel.setValueAt(BACKGROUND_COLOR_SETTINGS[backgroundColorSetting],
                BACKGROUND_COLOR_SETTING_ROW, VALUE_COLUMN);
        // setDisables after this applies the three flags just derived from the model.
        _tableModel.setValueAt(color, BACKGROUND_COLOR_ROW, VALUE_COLUMN);

        // disable any controls
        setDisables();
    }

    /**
     * Method to save current values in table to the model
     */
    @Override
    public void saveValuesToModel() {
        // DefaultMapObjectModel stuff
        // tooltip
        _model.setToolTip((String) _tableModel.getValueAt(TOOLTIP_ROW, VALUE_COLUMN));
        // left
        _model.setLeft((Integer) _tableModel.getValueAt(LEFT_ROW, VALUE_COLUMN));
        // top
        _model.setTop((Integer) _tableModel.getValueAt(TOP_ROW, VALUE_COLUMN));
        // width
        _model.setWidth((Integer) _tableModel.getValueAt(WIDTH_ROW, VALUE_COLUMN));
        // height
        _model.setHeight((Integer) _tableModel.getValueAt(HEIGHT_ROW, VALUE_COLUMN));
        // border size
        _model.setBorderSize((Integer) _tableModel.getValueAt(BORDER_SIZE_ROW, VALUE_COLUMN));
        // border color
        _model.setBorderColor((Color) _tableModel.getValueAt(BORDER_COLOR_ROW, VALUE_COLUMN));

        // MapLabelModel stuff
        // update model - combo boxes need to be
        // converted from name to value
        MapLabelModel labelModel = _model.getMapLabelModel();

        // text
        String originalText = labelModel.getText();
        // Before the model text is overwritten, a non-empty value is kept in textOrig so
        // editingStopped can restore it when text is switched back on; an empty model text leaves
        // textOrig unchanged.
        if (originalText.equals("") == false) {
            textOrig = originalText;
        }
        // if text is off - set it to an empty string
        String text = "";
        // While text is off the model gets an empty string, whatever the text cell holds.
        if (_textOff == false) {
            text = (String) _tableModel.getValueAt(TEXT_ROW, VALUE_COLUMN);
        }
        // The font, size, style and position are written from their cells below whether text is on
        // or off.
        labelModel.setText(text);

        // font
        labelModel.setFontName(mapFontNameToValue((String) _tableModel.getValueAt(
                TEXT_FONT_NAME_ROW, VALUE_COLUMN)));

        // font size
        labelModel.setFontSize((Integer) _tableModel.getValueAt(TEXT_FONT_SIZE_ROW, VALUE_COLUMN));

        // font style
        labelModel.setFontStyle(mapFontStyleNameToValue((String) _tableModel.getValueAt(
                TEXT_FONT_STYLE_ROW, VALUE_COLUMN)));

        // text position
        labelModel.setTextPosition(mapPositionNameToValue((String) _tableModel.getValueAt(
                TEXT_POSITION_ROW, VALUE_COLUMN)));

        // foreground / text color
        ((DefaultMapLabelObjectModel) _model).setForegroundColor((Color) _tableModel.getValueAt(
                TEXT_COLOR_ROW, VALUE_COLUMN));

        // icon
        String originalIconName = labelModel.getIcon();
        // Keeps the model's current non-empty icon name in iconNameOrig before it is overwritten,
        // for editingStopped to restore; null and empty names leave iconNameOrig unchanged.
        if (originalIconName != null && originalIconName.equals("") == false) {
            iconNameOrig = originalIconName;
        }
        String icon = "";
        // While the graphic is off the model gets an empty icon name.
        if (_graphicOff == false) {
            icon = (String) _tableModel.getValueAt(ICON_ROW, VALUE_COLUMN);
            // The placeholder text is never stored in the model; it becomes an empty icon name.
            if (icon.equals(_emptyIconName)) {
                icon = "";
            }
        }
        // Icon width and height are then saved from their cells whether the graphic is on or off,
        // and the background color is stored as null while transparent.
        labelModel.setIcon(icon);

        // icon width
        labelModel.setIconWidth((Integer) _tableModel.getValueAt(ICON_WIDTH_ROW, VALUE_COLUMN));

        // icon height
        labelModel.setIconHeight((Integer) _tableModel.getValueAt(ICON_HEIGHT_ROW, VALUE_COLUMN));

        // set background color
        if (_transparentBackground == true) {
            ((DefaultMapLabelObjectModel) _model).setBackgroundColor(null);
        } else {
            // set it
            ((DefaultMapLabelObjectModel) _model).setBackgroundColor((Color) _tableModel.getValueAt(
                BACKGROUND_COLOR_ROW, VALUE_COLUMN));
        }

        // Notify model changed
        _model.updated();
    }

    /**
     * Supply localized text position name from internal value
     * @param positionValue
     * @return Name establish using message bundle
     */
    @Override
    public String mapPositionValueToName(String positionValue) {
        // Turns a model position value into its display name through Mapper with
        // DEFAULT_TEXT_POSITION_INDEX as the last argument; updateValuesFromModel uses it to fill
        // the position cell.
        return Mapper.mapInputToOutput(positionValue,
                IMapConstants.TEXT_POSITION_VALUES, TEXT_POSITION_NAMES,
                DEFAULT_TEXT_POSITION_INDEX);
    }

    /**
     * Supply internal text position value from the localized position name
     * @param positionName Name establish using message bundle
     * @return static String value
     */
    @Override
    public String mapPositionNameToValue(String positionName) {
        // The reverse lookup, from display name to model value with the arrays swapped;
        // saveValuesToModel uses it before calling setTextPosition.
        return Mapper.mapInputToOutput(positionName,
                TEXT_POSITION_NAMES, IMapConstants.TEXT_POSITION_VALUES,
                DEFAULT_TEXT_POSITION_INDEX);
    }
}
