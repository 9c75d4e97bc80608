/*
 * Builds and drives a two-column property table for editing a map object's label, icon, indicator,
 * frame and position settings. A subclass calls the PropertiesPanel constructor, which fills every
 * row's caption, default value, renderer and editor, sets the row disables and then installs the
 * table model. updateValuesFromModel copies the shared map model into the cells and derives the
 * text, icon and indicator off flags, and saveValuesToModel writes the cells back and calls
 * updated on the model. editingStopped keeps the off flags and the dependent label and icon cells
 * in step while the user edits, and setDisables greys out rows the flags make meaningless. Cells
 * hold localized display strings, so both directions translate between them and model values
 * through paired arrays.
 */
package com.zaldetra.sms.console.beans.maptree.mapvieweditor.properties;

import com.zaldetra.sms.beans.MapRenderer.map.Label.MapLabelModel;
import com.zaldetra.sms.beans.MapRenderer.map.MapObject.DefaultMapObjectModel;
import com.zaldetra.sms.console.beans.maptree.IMapConstants;
import com.zaldetra.sms.console.beans.maptree.mapvieweditor.common.CellTableModel;
import com.zaldetra.sms.console.beans.maptree.mapvieweditor.common.ColorEditor;
import com.zaldetra.sms.console.beans.maptree.mapvieweditor.common.ColorRenderer;
import com.zaldetra.sms.console.beans.maptree.mapvieweditor.common.ComboBox;
import com.zaldetra.sms.console.beans.maptree.mapvieweditor.common.IconEditor;
import com.zaldetra.sms.console.beans.maptree.mapvieweditor.common.JComboBoxRenderer;
import com.zaldetra.sms.console.beans.maptree.mapvieweditor.common.Mapper;

import java.awt.Color;

import javax.swing.DefaultCellEditor;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

/**
 * The Icon properties tab contains the icon graphical properties when in edit mode.
 * <p>
 * It creates the following sections:
 * - Main
 * - Label
 * - Icon
 * - Frame
 * - Position
 */
public abstract class ImagePropertiesPane extends PropertiesPane implements CellEditorListener {
	/** Class name for logging methods */
	@SuppressWarnings("unused")
    private static final String CLASS_NAME = ImagePropertiesPane.class.getName();
    
    //
    // Constants
    //
	
	// Table rows
    protected static final int NAME_ROW = 0;
    /**
     * Row indices run contiguously from 0 to 24 in display order, so adding a row means giving it
     * a new index, shifting the rows after it and raising NUMBER_OF_ROWS.
     */
    protected static final int TEXT_ON_OFF_ROW = 1;
    protected static final int LABEL_ROW = 2;
    protected static final int FONT_SIZE_ROW = 3;
    protected static final int FONT_STYLE_ROW = 4;
    protected static final int FONT_NAME_ROW = 5;
    protected static final int ICON_ON_OFF_ROW = 6;
    protected static final int ICON_ROW = 7;
    protected static final int ICON_WIDTH_ROW = 8;
    protected static final int ICON_HEIGHT_ROW = 9;
    protected static final int TEXT_POSITION_ROW = 10;
    protected static final int INDICATOR_ROW = 11;
    protected static final int INDICATOR_WIDTH_ROW = 12;
    protected static final int INDICATOR_HEIGHT_ROW = 13;
    protected static final int TOOLTIP_ROW = 14;
    protected static final int FRAME_ROW = 15;
    protected static final int WIDTH_ROW = 16;
    protected static final int HEIGHT_ROW = 17;
    protected static final int BORDER_SIZE_ROW = 18;
    protected static final int BORDER_COLOR_ROW = 19;
    protected static final int SHOW_BACKGROUND_COLOR_ROW = 20;
    protected static final int POSITION_ROW = 21;
    protected static final int TOP_ROW = 22;
    protected static final int LEFT_ROW = 23;
    protected static final int EVENT_COUNTER_ROW = 24;
    /**
     * Passed as the row count to CellTableModel in the no-argument constructor, so it must stay
     * one more than the highest row index, which is 24 here.
     */
    protected static final int NUMBER_OF_ROWS = 25;
    
    // Main section
    protected static final String NAME_LABEL_KEY = "icon.properties.name.label";

    // Label section
    protected static final String ICON_TEXT_ON_OFF_LABEL_KEY = "icon.properties.text.on.off.label";
    /**
     * Index into TEXT_ON_OFF_VALUES. editingStopped and updateValuesFromModel treat index 0 as
     * text shown and any other index as text off.
     */
    protected static final int DEFAULT_TEXT_ON_OFF_INDEX = 0;
    protected static final String LABEL_LABEL_KEY = "icon.properties.label.label";
    protected static final String FONT_SIZE_LABEL_KEY = "icon.properties.label.font.size.label";
    protected static final int FONT_SIZE_DEFAULT = 12;
    protected static final String FONT_STYLE_LABEL_KEY = "icon.properties.label.font.style.label";
    /**
     * Not final because the first constructor passes it to localizeArrayOfKeys. Its entries then
     * serve as the displayed combo values and are paired by position with
     * IMapConstants.FONT_STYLE_VALUES, so the order plain, bold, italic must match that array.
     */
    protected static String[] FONT_STYLE_NAMES = {
        "font.style.plain",
        "font.style.bold",
        "font.style.italic"
    };
    protected static final String FONT_NAME_LABEL_KEY = "icon.properties.label.font.name.label";
    protected static String[] FONT_NAMES = {
        "font.name.sans.serif",
        "font.name.serif",
        "font.name.monospaced"
    };
    
    // Icon section
    protected static final String ICON_ON_OFF_LABEL_KEY = "icon.properties.icon.on.off.label";
    protected static final String ICON_ON_OFF_ON_KEY = "icon.properties.icon.on.off.on";
    protected static final String ICON_ON_OFF_OFF_KEY = "icon.properties.icon.on.off.off";
    /**
     * Entry 0 means the icon is shown and entry 1 means it is off. editingStopped sets _iconOff
     * for any selected index other than 0.
     */
    protected static String[] ICON_ON_OFF_OFF_VALUES = {
        ICON_ON_OFF_ON_KEY,
        ICON_ON_OFF_OFF_KEY
    };
    /**
     * Selects the off entry for the icon on/off cell of a newly built pane. updateValuesFromModel
     * later replaces it based on the model's icon name.
     */
    protected static final int DEFAULT_ICON_ON_OFF_INDEX = 1;
    protected static final String ICON_LABEL_KEY = "icon.properties.icon.label";
    /**
     * Has a single entry and is used only to build the icon row's renderer. Its key is the same
     * one looked up for _emptyIconName.
     */
    protected static String[] IMAGE_LIST = {
        "icon.editor.no.image"
    };
    /**
     * Written to the label model when the icon is off or the icon cell shows the no-image text.
     * updateValuesFromModel reads an empty name back as icon off.
     */
    protected static final String NO_ICON = "";
    protected static final String ICON_WIDTH_LABEL_KEY = "icon.properties.icon.width.label";
    protected static final int DEFAULT_ICON_WIDTH = 48;
    protected static final String ICON_HEIGHT_LABEL_KEY = "icon.properties.icon.height.label";
    protected static final int DEFAULT_ICON_HEIGHT = 48;
    protected static final String LABEL_POSITION_LABEL_KEY = "icon.properties.label.position.label";
    protected static final String TEXT_POSITION_LEFT_KEY = "icon.properties.text.position.left";
    protected static final String TEXT_POSITION_RIGHT_KEY = "icon.properties.text.position.right";
    protected static final String TEXT_POSITION_TOP_KEY = "icon.properties.text.position.top";
    protected static final String TEXT_POSITION_BOTTOM_KEY = "icon.properties.text.position.bottom";
    /**
     * The order is left, right, top, bottom. The two position mapping methods pair these entries
     * by position with IMapConstants.TEXT_POSITION_VALUES.
     */
    protected static String[] TEXT_POSITION_NAMES = {
        TEXT_POSITION_LEFT_KEY,
        TEXT_POSITION_RIGHT_KEY,
        TEXT_POSITION_TOP_KEY,
        TEXT_POSITION_BOTTOM_KEY
    };
    /**
     * Index 3 is the bottom entry. It is both the initial cell value and the last argument the two
     * position mapping methods pass to Mapper.
     */
    protected static final int DEFAULT_TEXT_POSITION_INDEX = 3;
    protected static final String INDICATOR_LABEL_KEY = "icon.properties.indicator.label";
    protected static final String INDICATOR_ROW_NONE_KEY = "icon.properties.indicator.none";
    protected static final String INDICATOR_ROW_SEVERITY_KEY = "icon.properties.indicator.severity";
    protected static final String INDICATOR_ROW_PRIORITY_KEY = "icon.properties.indicator.priority";
    protected static final String INDICATOR_ROW_BOTH_KEY = "icon.properties.indicator.both";
    /**
     * Indices match the INDICATOR_TYPE_INDEX constants below: 0 none, 1 severity, 2 priority, 3
     * both. saveValuesToModel picks the model string by comparing the cell text with these
     * localized entries.
     */
    protected static String[] INDICATOR_TYPES = {
        INDICATOR_ROW_NONE_KEY,
        INDICATOR_ROW_SEVERITY_KEY,
        INDICATOR_ROW_PRIORITY_KEY,
        INDICATOR_ROW_BOTH_KEY
    };
    protected static final int INDICATOR_TYPE_INDEX_NONE = 0;
    protected static final int INDICATOR_TYPE_INDEX_SEVERITY = 1;
    protected static final int INDICATOR_TYPE_INDEX_PRIORITY = 2;
    protected static final int INDICATOR_TYPE_INDEX_BOTH = 3;
    
    /**
     * Selects severity for a newly built pane. This is the same index updateValuesFromModel uses
     * when the model shows an indicator whose type is empty, SEVERITY or DEFAULT.
     */
    protected static final int DEFAULT_INDICATOR_INDEX = 1;
    protected static final String INDICATOR_WIDTH_LABEL_KEY = "icon.properties.indicator.width.label";
    protected static final int DEFAULT_INDICATOR_WIDTH = 16;
    protected static final String INDICATOR_HEIGHT_LABEL_KEY = "icon.properties.indictor.height.label";
    protected static final int DEFAULT_INDICATOR_HEIGHT = 16;
    protected static final String TOOLTIP_LABEL_KEY = "icon.properties.tooltip.label";

    // Frame section
    protected static final String FRAME_HEADER_LABEL_KEY = "icon.properties.frame.header.label";
    protected static final String WIDTH_LABEL_KEY = "icon.properties.width.label";
    protected static final int DEFAULT_WIDTH = 100;
    protected static final String HEIGHT_LABEL_KEY = "icon.properties.height.label";
    protected static final int DEFAULT_HEIGHT = 100;
    protected static final String BORDER_SIZE_LABEL_KEY = "icon.properties.border.size.label";
    protected static final int DEFAULT_BORDER_SIZE = 2;
    protected static final String BORDER_COLOR_LABEL_KEY = "icon.properties.border.color.label";
    protected static final Color DEFAULT_BORDER_COLOR = Color.BLACK;
    protected static final String SHOW_BACKGROUND_COLOR_LABEL_KEY = "icon.properties.show.background.color.label";
    protected static final String SHOW_BACKGROUND_COLOR_YES_KEY = "icon.properties.show.background.color.yes";
    protected static final String SHOW_BACKGROUND_COLOR_NO_KEY = "icon.properties.show.background.color.no";
    /**
     * Entry 0 means yes. updateValuesFromModel maps true to 0 and false to 1, and
     * saveValuesToModel saves true only for an exact match with entry 0.
     */
    protected static String[] SHOW_BACKGROUND_COLOR_TYPES = {
        SHOW_BACKGROUND_COLOR_YES_KEY,
        SHOW_BACKGROUND_COLOR_NO_KEY
    };
    protected static final int DEFAULT_SHOW_BACKGROUND_COLOR_INDEX = 0;
    
    // Position section
    protected static final String POSITION_HEADER_LABEL_KEY = "icon.properties.position.header.label";
    protected static final String TOP_LABEL_KEY = "icon.properties.top.label";
    protected static final int DEFAULT_TOP = 0;
    protected static final String LEFT_LABEL_KEY = "icon.properties.left.label";
    protected static final int DEFAULT_LEFT = 0;
    protected static final String EVENT_COUNTER_LABEL_KEY = "icon.properties.show.event.counter.label";
    protected static final String EVENT_COUNTER_NO_KEY = "icon.properties.show.event.counter.no";
    protected static final String EVENT_COUNTER_SEVERITY_KEY = "icon.properties.show.event.counter.severity";
    protected static final String EVENT_COUNTER_PRIORITY_KEY = "icon.properties.show.event.counter.priority";
    /**
     * The combo for EVENT_COUNTER_ROW offers these three entries, and the index constants below
     * name their positions.
     */
    protected static String[] EVENT_COUNTER_TYPES = {
        EVENT_COUNTER_NO_KEY,
        EVENT_COUNTER_SEVERITY_KEY,
        EVENT_COUNTER_PRIORITY_KEY
    };
    protected static final int EVENT_COUNTER_NO_INDEX = 0;
    protected static final int EVENT_COUNTER_SEVERITY_INDEX = 1;
    protected static final int EVENT_COUNTER_PRIORITY_INDEX = 2;
    
    //
    // Member variables
    //
	
	// The main PropertiesPanel
    protected PropertiesPanel _propertiesPanel = null;
    
    // The table model of this pane
    protected CellTableModel _tableModel = null;

    // The on/off editor for the label
    protected DefaultCellEditor _textOnOffEditor = null;
    
    // The on/off editor for the icon
    protected DefaultCellEditor _iconOnOffEditor = null;
    
    // The editor for the indicators
    protected DefaultCellEditor _indicatorEditor = null;
    
    // The editor for the show event counter
    protected DefaultCellEditor _showEventCounterEditor = null;
    
    // An icon name that represents No image
    protected String _emptyIconName = null;
    
    // Flags indicating that the text/icon/indicator is off
    protected boolean _textOff = false;
    /**
     * True when the model has no icon name or the icon combo is on any entry but the first. While
     * it is set, saveValuesToModel writes NO_ICON whatever the icon cell holds.
     */
    protected boolean _iconOff = false;
    /**
     * Set from the indicator type in updateValuesFromModel and from the indicator editor. True
     * while None is selected.
     */
    protected boolean _indicatorOff = false;
   
	// Set once the shared key arrays have been localized
	private static boolean localizedKeys = false;

    //
    // Constructors
    //

    /**
     * Constructor for the sub classes
     */
    public ImagePropertiesPane() {
        // localizedKeys is static, so only the first pane of any subclass localizes the shared
        // static arrays. Every later pane reuses the already localized entries.
        if (!localizedKeys) {
            localizeArrayOfKeys(FONT_STYLE_NAMES);
            localizeArrayOfKeys(FONT_NAMES);
            localizeArrayOfKeys(ICON_ON_OFF_OFF_VALUES);
            localizeArrayOfKeys(IMAGE_LIST);
            localizeArrayOfKeys(TEXT_POSITION_NAMES);
            localizeArrayOfKeys(INDICATOR_TYPES);
            localizeArrayOfKeys(SHOW_BACKGROUND_COLOR_TYPES);
            localizeArrayOfKeys(EVENT_COUNTER_TYPES);
            
            localizedKeys = true;
        }
        // The second argument gives the two columns, addressed through NAME_COLUMN and
        // VALUE_COLUMN: one for captions and one for values.
        _tableModel = new CellTableModel(NUMBER_OF_ROWS, 2);
        // Created in the no-argument constructor so the field exists before any row setup.
        // editingStopped recognizes this editor by reference.
        _textOnOffEditor = new DefaultCellEditor(new ComboBox(TEXT_ON_OFF_VALUES));
    }
    
    /**
     * Constructor
     */
    public ImagePropertiesPane(PropertiesPanel propertiesPanel) {
        // this() must run first because it creates _tableModel and _textOnOffEditor, which every
        // following setValueAt call and the text on/off row rely on.
        this();
        
        _propertiesPanel = propertiesPanel;
        
        // Initialize the table model
        
        // Main section
        _tableModel.setValueAt(_bundle.getString(NAME_LABEL_KEY), NAME_ROW, NAME_COLUMN);
        _tableModel.setValueAt("", NAME_ROW, VALUE_COLUMN);
        // The name is shown but cannot be changed: the cell is disabled, never marked editable,
        // and saveValuesToModel never writes the name back.
        _tableModel.setCellDisabled(true, NAME_ROW, VALUE_COLUMN);
        
        // Label section
        _tableModel.setValueAt(_bundle.getString(ICON_TEXT_ON_OFF_LABEL_KEY), TEXT_ON_OFF_ROW, NAME_COLUMN);
        _tableModel.setValueAt(TEXT_ON_OFF_VALUES[DEFAULT_TEXT_ON_OFF_INDEX], TEXT_ON_OFF_ROW, VALUE_COLUMN);
        _tableModel.setCellRenderer(new JComboBoxRenderer(TEXT_ON_OFF_VALUES), TEXT_ON_OFF_ROW, VALUE_COLUMN);
        _tableModel.setCellEditor(_textOnOffEditor, TEXT_ON_OFF_ROW, VALUE_COLUMN);
        _tableModel.setCellEditable(true, TEXT_ON_OFF_ROW, VALUE_COLUMN);

        // Sub-rows of a section get an <html> caption that starts with four non-breaking spaces.
        // Swing renders this text as HTML, so the caption appears indented under its section
        // heading.
        _tableModel.setValueAt("<html>&nbsp;&nbsp;&nbsp;&nbsp;" + _bundle.getString(LABEL_LABEL_KEY), LABEL_ROW, NAME_COLUMN);
        _tableModel.setValueAt("", LABEL_ROW, VALUE_COLUMN);
        _tableModel.setCellEditable(true, LABEL_ROW, VALUE_COLUMN);
        
        _tableModel.setValueAt("<html>&nbsp;&nbsp;&nbsp;&nbsp;" + _bundle.getString(FONT_SIZE_LABEL_KEY), FONT_SIZE_ROW, NAME_COLUMN);
        _tableModel.setValueAt(new Integer(FONT_SIZE_DEFAULT), FONT_SIZE_ROW, VALUE_COLUMN);
        _tableModel.setCellEditable(true, FONT_SIZE_ROW, VALUE_COLUMN);
        
        _tableModel.setValueAt("<html>&nbsp;&nbsp;&nbsp;&nbsp;" + _bundle.getString(FONT_STYLE_LABEL_KEY), FONT_STYLE_ROW, NAME_COLUMN);
        _tableModel.setValueAt(FONT_STYLE_NAMES[0], FONT_STYLE_ROW, VALUE_COLUMN);
        _tableModel.setCellRenderer(new JComboBoxRenderer(FONT_STYLE_NAMES), FONT_STYLE_ROW, VALUE_COLUMN);
        _tableModel.setCellEditor(new DefaultCellEditor(new ComboBox(FONT_STYLE_NAMES)), FONT_STYLE_ROW, VALUE_COLUMN);
        _tableModel.setCellEditable(true, FONT_STYLE_ROW, VALUE_COLUMN);
        
        _tableModel.setValueAt("<html>&nbsp;&nbsp;&nbsp;&nbsp;" + _bundle.getString(FONT_NAME_LABEL_KEY), FONT_NAME_ROW, NAME_COLUMN);
        _tableModel.setValueAt(FONT_NAMES[0], FONT_NAME_ROW, VALUE_COLUMN);
        _tableModel.setCellRenderer(new JComboBoxRenderer(FONT_NAMES), FONT_NAME_ROW, VALUE_COLUMN);
        _tableModel.setCellEditor(new DefaultCellEditor(new ComboBox(FONT_NAMES)), FONT_NAME_ROW, VALUE_COLUMN);
        _tableModel.setCellEditable(true, FONT_NAME_ROW, VALUE_COLUMN);
        
        // Icon section
        _tableModel.setValueAt(_bundle.getString(ICON_ON_OFF_LABEL_KEY), ICON_ON_OFF_ROW, NAME_COLUMN);
        _tableModel.setValueAt(ICON_ON_OFF_OFF_VALUES[DEFAULT_ICON_ON_OFF_INDEX], ICON_ON_OFF_ROW, VALUE_COLUMN);
        _tableModel.setCellRenderer(new JComboBoxRenderer(ICON_ON_OFF_OFF_VALUES), ICON_ON_OFF_ROW, VALUE_COLUMN);
        // Stored in a field so editingStopped can tell this editor's events apart from the others
        // by identity.
        _iconOnOffEditor = new DefaultCellEditor(new ComboBox(ICON_ON_OFF_OFF_VALUES));
        _tableModel.setCellEditor(_iconOnOffEditor, ICON_ON_OFF_ROW, VALUE_COLUMN);
        _tableModel.setCellEditable(true, ICON_ON_OFF_ROW, VALUE_COLUMN);
        
        _tableModel.setValueAt("<html>&nbsp;&nbsp;&nbsp;&nbsp;" + _bundle.getString(ICON_LABEL_KEY), ICON_ROW, NAME_COLUMN);
        // Fetched with the same key as IMAGE_LIST's entry. updateValuesFromModel shows it for an
        // empty icon, and saveValuesToModel turns it back into NO_ICON.
        _emptyIconName = _bundle.getString("icon.editor.no.image");
        _tableModel.setValueAt(_emptyIconName, ICON_ROW, VALUE_COLUMN);
        _tableModel.setCellRenderer(new JComboBoxRenderer(IMAGE_LIST), ICON_ROW, VALUE_COLUMN);
        // The icon row is edited through IconEditor but rendered through a combo renderer built
        // over IMAGE_LIST.
        _tableModel.setCellEditor(new IconEditor(), ICON_ROW, VALUE_COLUMN);
        _tableModel.setCellEditable(true, ICON_ROW, VALUE_COLUMN);
        
        _tableModel.setValueAt("<html>&nbsp;&nbsp;&nbsp;&nbsp;" + _bundle.getString(ICON_WIDTH_LABEL_KEY), ICON_WIDTH_ROW, NAME_COLUMN);
        _tableModel.setValueAt(new Integer(DEFAULT_ICON_WIDTH), ICON_WIDTH_ROW, VALUE_COLUMN);
        _tableModel.setCellEditable(true, ICON_WIDTH_ROW, VALUE_COLUMN);
        
        _tableModel.setValueAt("<html>&nbsp;&nbsp;&nbsp;&nbsp;" + _bundle.getString(ICON_HEIGHT_LABEL_KEY), ICON_HEIGHT_ROW, NAME_COLUMN);
        _tableModel.setValueAt(new Integer(DEFAULT_ICON_HEIGHT), ICON_HEIGHT_ROW, VALUE_COLUMN);
        _tableModel.setCellEditable(true, ICON_HEIGHT_ROW, VALUE_COLUMN);
        
        _tableModel.setValueAt(_bundle.getString(LABEL_POSITION_LABEL_KEY), TEXT_POSITION_ROW, NAME_COLUMN);
        _tableModel.setValueAt(TEXT_POSITION_NAMES[DEFAULT_TEXT_POSITION_INDEX], TEXT_POSITION_ROW, VALUE_COLUMN);
        _tableModel.setCellRenderer(new JComboBoxRenderer(TEXT_POSITION_NAMES), TEXT_POSITION_ROW, VALUE_COLUMN);
        _tableModel.setCellEditor(new DefaultCellEditor(new ComboBox(TEXT_POSITION_NAMES)), TEXT_POSITION_ROW, VALUE_COLUMN);
        _tableModel.setCellEditable(true, TEXT_POSITION_ROW, VALUE_COLUMN);
        
        _tableModel.setValueAt(_bundle.getString(INDICATOR_LABEL_KEY), INDICATOR_ROW, NAME_COLUMN);
        _tableModel.setValueAt(INDICATOR_TYPES[DEFAULT_INDICATOR_INDEX], INDICATOR_ROW, VALUE_COLUMN);
        _tableModel.setCellRenderer(new JComboBoxRenderer(INDICATOR_TYPES), INDICATOR_ROW, VALUE_COLUMN);
        // Kept in a field so editingStopped can recompute _indicatorOff when the user picks a new
        // indicator type.
        _indicatorEditor = new DefaultCellEditor(new ComboBox(INDICATOR_TYPES));
        _tableModel.setCellEditor(_indicatorEditor, INDICATOR_ROW, VALUE_COLUMN);
        _tableModel.setCellEditable(true, INDICATOR_ROW, VALUE_COLUMN);
        
        _tableModel.setValueAt("<html>&nbsp;&nbsp;&nbsp;&nbsp;" + _bundle.getString(INDICATOR_WIDTH_LABEL_KEY), INDICATOR_WIDTH_ROW, NAME_COLUMN);
        _tableModel.setValueAt(new Integer(DEFAULT_INDICATOR_WIDTH), INDICATOR_WIDTH_ROW, VALUE_COLUMN);
        _tableModel.setCellEditable(true, INDICATOR_WIDTH_ROW, VALUE_COLUMN);

        _tableModel.setValueAt("<html>&nbsp;&nbsp;&nbsp;&nbsp;" + _bundle.getString(INDICATOR_HEIGHT_LABEL_KEY), INDICATOR_HEIGHT_ROW, NAME_COLUMN);
        _tableModel.setValueAt(new Integer(DEFAULT_INDICATOR_HEIGHT), INDICATOR_HEIGHT_ROW, VALUE_COLUMN);
        _tableModel.setCellEditable(true, INDICATOR_HEIGHT_ROW, VALUE_COLUMN);

        _tableModel.setValueAt(_bundle.getString(TOOLTIP_LABEL_KEY), TOOLTIP_ROW, NAME_COLUMN);
        _tableModel.setValueAt("", TOOLTIP_ROW, VALUE_COLUMN);
        _tableModel.setCellEditable(true, TOOLTIP_ROW, VALUE_COLUMN);
        
        // Frame section
        _tableModel.setValueAt(_bundle.getString(FRAME_HEADER_LABEL_KEY), FRAME_ROW, NAME_COLUMN);
        // Section heading rows get an empty value and are never made editable.
        _tableModel.setValueAt("", FRAME_ROW, VALUE_COLUMN);
        
        _tableModel.setValueAt("<html>&nbsp;&nbsp;&nbsp;&nbsp;" + _bundle.getString(WIDTH_LABEL_KEY), WIDTH_ROW, NAME_COLUMN);
        _tableModel.setValueAt(new Integer(DEFAULT_WIDTH), WIDTH_ROW, VALUE_COLUMN);
        _tableModel.setCellEditable(true, WIDTH_ROW, VALUE_COLUMN);
        
        _tableModel.setValueAt("<html>&nbsp;&nbsp;&nbsp;&nbsp;" + _bundle.getString(HEIGHT_LABEL_KEY), HEIGHT_ROW, NAME_COLUMN);
        _tableModel.setValueAt(new Integer(DEFAULT_HEIGHT), HEIGHT_ROW, VALUE_COLUMN);
        _tableModel.setCellEditable(true, HEIGHT_ROW, VALUE_COLUMN);
        
        _tableModel.setValueAt("<html>&nbsp;&nbsp;&nbsp;&nbsp;" + _bundle.getString(BORDER_SIZE_LABEL_KEY), BORDER_SIZE_ROW, NAME_COLUMN);
        _tableModel.setValueAt(new Integer(DEFAULT_BORDER_SIZE), BORDER_SIZE_ROW, VALUE_COLUMN);
        _tableModel.setCellEditable(true, BORDER_SIZE_ROW, VALUE_COLUMN);
        
        _tableModel.setValueAt("<html>&nbsp;&nbsp;&nbsp;&nbsp;" + _bundle.getString(BORDER_COLOR_LABEL_KEY), BORDER_COLOR_ROW, NAME_COLUMN);
        _tableModel.setValueAt(DEFAULT_BORDER_COLOR, BORDER_COLOR_ROW, VALUE_COLUMN);
        // Color cells hold java.awt.Color objects, which saveValuesToModel casts back directly.
        _tableModel.setCellRenderer(new ColorRenderer(true), BORDER_COLOR_ROW, VALUE_COLUMN);
        _tableModel.setCellEditor(new ColorEditor(), BORDER_COLOR_ROW, VALUE_COLUMN);
        _tableModel.setCellEditable(true, BORDER_COLOR_ROW, VALUE_COLUMN);
        
        _tableModel.setValueAt("<html>&nbsp;&nbsp;&nbsp;&nbsp;" + _bundle.getString(SHOW_BACKGROUND_COLOR_LABEL_KEY), SHOW_BACKGROUND_COLOR_ROW, NAME_COLUMN);
        _tableModel.setValueAt(SHOW_BACKGROUND_COLOR_TYPES[DEFAULT_SHOW_BACKGROUND_COLOR_INDEX], SHOW_BACKGROUND_COLOR_ROW, VALUE_COLUMN);
        _tableModel.setCellRenderer(new JComboBoxRenderer(SHOW_BACKGROUND_COLOR_TYPES), SHOW_BACKGROUND_COLOR_ROW, VALUE_COLUMN);
        _tableModel.setCellEditor(new DefaultCellEditor(new ComboBox(SHOW_BACKGROUND_COLOR_TYPES)), SHOW_BACKGROUND_COLOR_ROW, VALUE_COLUMN);
        _tableModel.setCellEditable(true, SHOW_BACKGROUND_COLOR_ROW, VALUE_COLUMN);
    
        // Position section
        _tableModel.setValueAt(_bundle.getString(POSITION_HEADER_LABEL_KEY), POSITION_ROW, NAME_COLUMN);
        _tableModel.setValueAt("", POSITION_ROW, VALUE_COLUMN);
        
        _tableModel.setValueAt("<html>&nbsp;&nbsp;&nbsp;&nbsp;" + _bundle.getString(TOP_LABEL_KEY), TOP_ROW, NAME_COLUMN);
        _tableModel.setValueAt(new Integer(DEFAULT_TOP), TOP_ROW, VALUE_COLUMN);
        _tableModel.setCellEditable(true, TOP_ROW, VALUE_COLUMN);
        
        _tableModel.setValueAt("<html>&nbsp;&nbsp;&nbsp;&nbsp;" + _bundle.getString(LEFT_LABEL_KEY), LEFT_ROW, NAME_COLUMN);
        _tableModel.setValueAt(new Integer(DEFAULT_LEFT), LEFT_ROW, VALUE_COLUMN);
        _tableModel.setCellEditable(true, LEFT_ROW, VALUE_COLUMN);
        
        _tableModel.setValueAt(_bundle.getString(EVENT_COUNTER_LABEL_KEY), EVENT_COUNTER_ROW, NAME_COLUMN);
        _tableModel.setCellRenderer(new JComboBoxRenderer(EVENT_COUNTER_TYPES), EVENT_COUNTER_ROW, VALUE_COLUMN);
        _showEventCounterEditor = new DefaultCellEditor(new ComboBox(EVENT_COUNTER_TYPES));
        _tableModel.setCellEditor(_showEventCounterEditor, EVENT_COUNTER_ROW, VALUE_COLUMN);
        _tableModel.setCellEditable(true, EVENT_COUNTER_ROW, VALUE_COLUMN);

        // Set the disables
        setDisables();

        // Set the model into the table
        setModel(_tableModel);
    }
    
    /**
     * Sets up the disables of rows based on the off flags
     */
    protected void setDisables() {
        // Text off greys out the label, font size, font style and font name cells. The flags are
        // read as they currently stand, so callers must update them before calling this.
        _tableModel.setCellDisabled(_textOff, LABEL_ROW, VALUE_COLUMN);
        _tableModel.setCellDisabled(_textOff, FONT_SIZE_ROW, VALUE_COLUMN);
        _tableModel.setCellDisabled(_textOff, FONT_STYLE_ROW, VALUE_COLUMN);
        _tableModel.setCellDisabled(_textOff, FONT_NAME_ROW, VALUE_COLUMN);
        
        _tableModel.setCellDisabled(_iconOff, ICON_ROW, VALUE_COLUMN);
        _tableModel.setCellDisabled(_iconOff, ICON_WIDTH_ROW, VALUE_COLUMN);
        _tableModel.setCellDisabled(_iconOff, ICON_HEIGHT_ROW, VALUE_COLUMN);
        
        // Text position stays enabled while text is shown and either an icon or an indicator is
        // present. Example: text on, icon off and indicator None give false || (true && true), so
        // the cell is disabled; switching the indicator to Severity enables it again.
        _tableModel.setCellDisabled(_textOff || (_iconOff && _indicatorOff), TEXT_POSITION_ROW, VALUE_COLUMN);
        
        // Indicator width and height depend only on _indicatorOff, which is set when None is
        // chosen.
        _tableModel.setCellDisabled(_indicatorOff, INDICATOR_WIDTH_ROW, VALUE_COLUMN);
        _tableModel.setCellDisabled(_indicatorOff, INDICATOR_HEIGHT_ROW, VALUE_COLUMN);
    }
    
    /**
     * Handles the ComboBox cell editors updating the off flags
     * 
     * @param e The change event
     */
    @Override
    public void editingStopped(ChangeEvent e) {
        // The inherited handling runs first. The source is then compared by reference with the
        // three tracked editors, and events from any other editor get only the inherited handling.
        super.editingStopped(e);

        if (e.getSource() == _textOnOffEditor) {
            ComboBox comboBox = (ComboBox) ((DefaultCellEditor)e.getSource()).getComponent();
            // Index 0 is the shown entry, and any other index turns text off.
            _textOff = (comboBox.getSelectedIndex() != 0);
            if (_textOff) {
                // Turning text off clears the label cell, so a later save writes empty text, which
                // updateValuesFromModel reads back as text off.
                _tableModel.setValueAt("", LABEL_ROW, VALUE_COLUMN);
            } else {
                // textOrig is set only in saveValuesToModel, from the model text before it is
                // overwritten. Example: saving a model whose text is Pump makes textOrig Pump;
                // turning text off empties the cell, and turning it on again shows Pump. Before
                // any save, textOrig is the empty string.
                _tableModel.setValueAt(textOrig, LABEL_ROW, VALUE_COLUMN);
            }
        } else if (e.getSource() == _iconOnOffEditor) {
            ComboBox comboBox = (ComboBox) ((DefaultCellEditor)e.getSource()).getComponent();
            _iconOff = (comboBox.getSelectedIndex() != 0);
            if (_iconOff) {
                // Icon off shows the no-image text in the icon cell. saveValuesToModel then writes
                // NO_ICON because _iconOff is set, whatever the cell holds.
                _tableModel.setValueAt(_emptyIconName, ICON_ROW, VALUE_COLUMN);
            } else {
                // Restores the icon name captured in the last saveValuesToModel, or the empty
                // string if no save has captured one.
                _tableModel.setValueAt(iconNameOrig, ICON_ROW, VALUE_COLUMN);
            }
        } else if (e.getSource() == _indicatorEditor) {
            ComboBox comboBox = (ComboBox) ((DefaultCellEditor)e.getSource()).getComponent();
            // Unlike the two on/off combos, index 0 here means off, matching
            // INDICATOR_TYPE_INDEX_NONE.
            _indicatorOff = (comboBox.getSelectedIndex() == 0);
        }
    }
    /** 
     * Updates the PropertiesPane from the map model
     */
    @Override
    public void updateValuesFromModel() {
        // Main section
        _tableModel.setValueAt(_model.getName(), NAME_ROW, VALUE_COLUMN);

        // Label section for label
        _tableModel.setValueAt(_model.getToolTip(), TOOLTIP_ROW, VALUE_COLUMN);
        _tableModel.setValueAt(new Integer(_model.getLeft()), LEFT_ROW, VALUE_COLUMN);
        _tableModel.setValueAt(new Integer(_model.getTop()), TOP_ROW, VALUE_COLUMN);
        _tableModel.setValueAt(new Integer(_model.getWidth()), WIDTH_ROW, VALUE_COLUMN);
        _tableModel.setValueAt(new Integer(_model.getHeight()), HEIGHT_ROW, VALUE_COLUMN);
        _tableModel.setValueAt(new Integer(_model.getBorderSize()), BORDER_SIZE_ROW, VALUE_COLUMN);
        _tableModel.setValueAt(_model.getBorderColor(), BORDER_COLOR_ROW, VALUE_COLUMN);

        MapLabelModel labelModel = _model.getMapLabelModel();
        // length() is called directly on this result, so the label model must supply non-null
        // text.
        String text = labelModel.getText();
        // For the on/off case handle it
        _textOff = (text.length() == 0);
        // Selects entry 1 of TEXT_ON_OFF_VALUES for empty text and entry 0 otherwise, the same
        // convention editingStopped reads back.
        _tableModel.setValueAt(TEXT_ON_OFF_VALUES[_textOff ? 1 : 0], TEXT_ON_OFF_ROW, VALUE_COLUMN);
        
        _tableModel.setValueAt(text, LABEL_ROW, VALUE_COLUMN);
        // Font name, font style and position go through the mapping methods below, which turn
        // model values into the localized combo entries.
        _tableModel.setValueAt(mapFontValueToName(labelModel.getFontName()), FONT_NAME_ROW, VALUE_COLUMN);
        _tableModel.setValueAt(new Integer(labelModel.getFontSize()), FONT_SIZE_ROW, VALUE_COLUMN);
        _tableModel.setValueAt(mapFontStyleValueToName(labelModel.getFontStyle()), FONT_STYLE_ROW, VALUE_COLUMN);
        _tableModel.setValueAt(mapPositionValueToName(labelModel.getTextPosition()), TEXT_POSITION_ROW, VALUE_COLUMN);

        // Icon section
        String iconName = labelModel.getIcon();
        // A null name and an empty name both mean no icon. The cell shows the no-image text and
        // _iconOff is set, and setDisables then uses that flag.
        if ((iconName == null) || (iconName.length() == 0)) {
            iconName = _emptyIconName;
            _iconOff = true;
        } else {
            _iconOff = false;
        }
        _tableModel.setValueAt(ICON_ON_OFF_OFF_VALUES[_iconOff ? 1 : 0], ICON_ON_OFF_ROW, VALUE_COLUMN);
        
        _tableModel.setValueAt(iconName, ICON_ROW, VALUE_COLUMN);
        _tableModel.setValueAt(new Integer(labelModel.getIconWidth()), ICON_WIDTH_ROW, VALUE_COLUMN);
        _tableModel.setValueAt(new Integer(labelModel.getIconHeight()), ICON_HEIGHT_ROW, VALUE_COLUMN);

        // The cast requires the shared model to be a DefaultMapObjectModel, because background and
        // indicator settings are read only through that type.
        DefaultMapObjectModel model = (DefaultMapObjectModel)_model;
        
        // Show Background color section
        int showBackgroundColor = (model.showBackgroundColor() ? 0 : 1);
        // showBackgroundColor true selects entry 0 (yes), and false selects entry 1 (no).
        _tableModel.setValueAt(SHOW_BACKGROUND_COLOR_TYPES[showBackgroundColor], SHOW_BACKGROUND_COLOR_ROW, VALUE_COLUMN);
        
        // The indicator
        int indicatorType = INDICATOR_TYPE_INDEX_NONE;
        // The index starts at none and changes only when the model shows an indicator. Example:
        // showIndicator true with type PRIORITY gives index 2; a null or empty type, SEVERITY or
        // DEFAULT gives 1; any other string leaves 0, so the cell shows none.
        if (model.showIndicator()) {
            String indicatorTypeString = model.indicatorType();
            if ((indicatorTypeString == null) || (indicatorTypeString.length() == 0)) {
                indicatorType = INDICATOR_TYPE_INDEX_SEVERITY;
            } else if (indicatorTypeString.equals("SEVERITY") || indicatorTypeString.equals("DEFAULT")) {
                indicatorType = INDICATOR_TYPE_INDEX_SEVERITY;
            } else if (indicatorTypeString.equals("PRIORITY")) {
                indicatorType = INDICATOR_TYPE_INDEX_PRIORITY;
            } else if (indicatorTypeString.equals("BOTH")) {
                indicatorType = INDICATOR_TYPE_INDEX_BOTH;
            }
        }
        _tableModel.setValueAt(INDICATOR_TYPES[indicatorType], INDICATOR_ROW, VALUE_COLUMN);
        // Recomputed from the chosen index so that setDisables, called at the end, sees the
        // indicator state the cell shows.
        _indicatorOff = (indicatorType == INDICATOR_TYPE_INDEX_NONE);
        _tableModel.setValueAt(new Integer(model.indicatorWidth()), INDICATOR_WIDTH_ROW, VALUE_COLUMN);
        _tableModel.setValueAt(new Integer(model.indicatorHeight()), INDICATOR_HEIGHT_ROW, VALUE_COLUMN);
        
        // Setup the disables
        setDisables();
    }

    // Last non-empty text and icon name, restored when text or icon is switched back on
    protected String textOrig = "";
    /**
     * Both fields stay empty until the first save that finds non-empty text or a non-empty icon
     * name in the model.
     */
    protected String iconNameOrig = "";

    /** 
     * Updates the map model from the PropertiesPane
     */
    @Override
    public void saveValuesToModel() {
        // Icon label section for icon
        _model.setToolTip((String) _tableModel.getValueAt(TOOLTIP_ROW, VALUE_COLUMN));
        // Integer cells are cast directly, so the editors for these rows must leave Integer
        // values. A String in any of them would throw ClassCastException here.
        _model.setLeft((Integer)_tableModel.getValueAt(LEFT_ROW, VALUE_COLUMN));
        _model.setTop((Integer)_tableModel.getValueAt(TOP_ROW, VALUE_COLUMN));
        _model.setWidth((Integer)_tableModel.getValueAt(WIDTH_ROW, VALUE_COLUMN));
        _model.setHeight((Integer)_tableModel.getValueAt(HEIGHT_ROW, VALUE_COLUMN));
        _model.setBorderSize((Integer) _tableModel.getValueAt(BORDER_SIZE_ROW, VALUE_COLUMN));
        _model.setBorderColor((Color) _tableModel.getValueAt(BORDER_COLOR_ROW, VALUE_COLUMN));

        MapLabelModel labelModel = _model.getMapLabelModel();
        // The text is read before setText overwrites it, so textOrig keeps the last non-empty text
        // the model held. Empty model text leaves textOrig unchanged.
        String text = labelModel.getText();
        // For the on/off case handle all of the cases
        if (!text.equals(""))
            textOrig = text;
        // The label cell is written as it stands. When text is off, editingStopped has already
        // emptied it.
        labelModel.setText((String)_tableModel.getValueAt(LABEL_ROW, VALUE_COLUMN));
        labelModel.setFontName(mapFontNameToValue((String)_tableModel.getValueAt(FONT_NAME_ROW, VALUE_COLUMN)));
        labelModel.setFontSize((Integer)_tableModel.getValueAt(FONT_SIZE_ROW, VALUE_COLUMN));
        labelModel.setFontStyle(mapFontStyleNameToValue((String)_tableModel.getValueAt(FONT_STYLE_ROW, VALUE_COLUMN)));
        labelModel.setTextPosition(mapPositionNameToValue((String)_tableModel.getValueAt(TEXT_POSITION_ROW, VALUE_COLUMN)));
        
        // As with textOrig, the model's icon name is captured before setIcon replaces it, and only
        // when it is non-null and non-empty.
        String iconNameWritten = labelModel.getIcon();
        if (iconNameWritten != null && !iconNameWritten.equals(""))
            iconNameOrig = labelModel.getIcon();
        // Starts as NO_ICON, and the cell is read only when the icon is on. The no-image text also
        // becomes NO_ICON, so the model never receives the localized placeholder as an icon name.
        String iconName = NO_ICON;
        if (!_iconOff) {
        	iconName = (String)_tableModel.getValueAt(ICON_ROW, VALUE_COLUMN);
            if (iconName.equals(_emptyIconName)) {
                iconName = NO_ICON;
            }
        }
        labelModel.setIcon(iconName);
        labelModel.setIconWidth((Integer)_tableModel.getValueAt(ICON_WIDTH_ROW, VALUE_COLUMN));
        labelModel.setIconHeight((Integer)_tableModel.getValueAt(ICON_HEIGHT_ROW, VALUE_COLUMN));
        
        DefaultMapObjectModel model = (DefaultMapObjectModel)_model;
        
        // Show Background color section
        String showBackgroundColorString = (String)_tableModel.getValueAt(SHOW_BACKGROUND_COLOR_ROW, VALUE_COLUMN);
        boolean showBackgroundColor = false;
        // Compared against the localized yes entry, so any other cell text, including null, saves
        // false.
        if (SHOW_BACKGROUND_COLOR_TYPES[0].equals(showBackgroundColorString)) {
        	showBackgroundColor = true;
        }
        model.setShowBackgroundColor(showBackgroundColor);
        
        // The indicator
        String indicatorTypeName = (String)_tableModel.getValueAt(INDICATOR_ROW, VALUE_COLUMN);
        // None saves showIndicator false with type NONE. Any other cell text saves showIndicator
        // true, and the type is set only when the text matches severity, priority or both, so an
        // unmatched name keeps the model's earlier type.
        if (INDICATOR_TYPES[INDICATOR_TYPE_INDEX_NONE].equals(indicatorTypeName)) {
            model.setShowIndicator(false);
            model.setIndicatorType("NONE");
        } else {
            model.setShowIndicator(true);
            if (INDICATOR_TYPES[INDICATOR_TYPE_INDEX_SEVERITY].equals(indicatorTypeName)) {
                model.setIndicatorType("SEVERITY");
            } else if (INDICATOR_TYPES[INDICATOR_TYPE_INDEX_PRIORITY].equals(indicatorTypeName)) {
                model.setIndicatorType("PRIORITY");
            } else if (INDICATOR_TYPES[INDICATOR_TYPE_INDEX_BOTH].equals(indicatorTypeName)) {
                model.setIndicatorType("BOTH");
            }
        }
        model.setIndicatorWidth((Integer)_tableModel.getValueAt(INDICATOR_WIDTH_ROW, VALUE_COLUMN));
        model.setIndicatorHeight((Integer)_tableModel.getValueAt(INDICATOR_HEIGHT_ROW, VALUE_COLUMN));
        
        // Called last, so the model is notified once after every field has been written.
        _model.updated();
    }

    /**
     * Map font value to name
     */
    public String mapFontValueToName(String fontValue) {
        // The model value array is passed first and the localized names second, and
        // mapFontNameToValue swaps them, so the two arrays must stay paired by position. The last
        // argument is an index into these arrays.
        return Mapper.mapInputToOutput(fontValue, IMapConstants.FONT_NAME_VALUES, FONT_NAMES, 0);
    }

    /**
     * Map font name to value
     */
    public String mapFontNameToValue(String fontName) {
        // The reverse of mapFontValueToName, used by saveValuesToModel on the font name cell.
        return Mapper.mapInputToOutput(fontName, FONT_NAMES, IMapConstants.FONT_NAME_VALUES, 0);
    }

    /**
     * Map font style value to name
     */
    public String mapFontStyleValueToName(String fontStyleValue) {
        // Uses the same pairing for styles: the order of FONT_STYLE_NAMES must match
        // IMapConstants.FONT_STYLE_VALUES.
        return Mapper.mapInputToOutput(fontStyleValue, IMapConstants.FONT_STYLE_VALUES, FONT_STYLE_NAMES, 0);
    }
    
    /**
     * Map font style name to value
     */
    public String mapFontStyleNameToValue(String fontStyleName) {
        return Mapper.mapInputToOutput(fontStyleName, FONT_STYLE_NAMES, IMapConstants.FONT_STYLE_VALUES, 0);
    }

    /**
     * Map position value to name
     */
    public String mapPositionValueToName(String positionValue) {
        // The position methods pass DEFAULT_TEXT_POSITION_INDEX, which is 3, where the font
        // methods pass 0.
        return Mapper.mapInputToOutput(positionValue, IMapConstants.TEXT_POSITION_VALUES, TEXT_POSITION_NAMES, DEFAULT_TEXT_POSITION_INDEX);
    }

    /**
     * Map position name to value
     */
    public String mapPositionNameToValue(String positionName) {
        // The reverse of mapPositionValueToName, used by saveValuesToModel to turn the displayed
        // position back into a model value.
        return Mapper.mapInputToOutput(positionName, TEXT_POSITION_NAMES, IMapConstants.TEXT_POSITION_VALUES, DEFAULT_TEXT_POSITION_INDEX);
    }
}
