/*
 * Builds and runs the two-column property table for a map page's canvas: width, height, border
 * size and color, background color, and background image with its placement. The constructor fills
 * each row with a localized label, a default value, and the renderer and editor that row needs.
 * updateValuesFromModel copies the page model into the table. editingStopped reacts to a finished
 * edit, resizes the map builder when the image or size changes, then writes every row back through
 * saveValuesToModel. _hasNoBackgroundImage is shared by these steps, and setDisables reads it to
 * grey out cells after each change.
 */
package com.zaldetra.sms.console.beans.maptree.mapvieweditor.properties;

import com.zaldetra.sms.beans.MapRenderer.map.MapBuilder;
import com.zaldetra.sms.beans.MapRenderer.map.MapObject.MapPageModel;
import com.zaldetra.sms.console.beans.maptree.IMapConstants;
import com.zaldetra.sms.console.beans.maptree.mapvieweditor.MapBuilderPane;
import com.zaldetra.sms.console.beans.maptree.mapvieweditor.common.BackgroundImageEditor;
import com.zaldetra.sms.console.beans.maptree.mapvieweditor.common.CellTableModel;
import com.zaldetra.sms.console.beans.maptree.mapvieweditor.common.ColorEditor;
import com.zaldetra.sms.console.beans.maptree.mapvieweditor.common.ColorRenderer;
import com.zaldetra.sms.console.beans.maptree.mapvieweditor.common.IntegerEditor;
import com.zaldetra.sms.console.beans.maptree.mapvieweditor.common.JComboBoxRenderer;
import com.zaldetra.sms.console.beans.maptree.mapvieweditor.common.Mapper;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

public class ViewPropertiesPane
    extends PropertiesPane
    implements CellEditorListener {
    private static final String CLASS_NAME =
        ViewPropertiesPane.class.getName();

  /**
   * Row constants
   */
  private static final int CANVAS_HEADER_ROW = 0;

  /**
   * Row indexes fix the display order; header rows 0 and 6 only show a label and are never made
   * editable.
   */
  private static final int WIDTH_ROW = 1;
  private static final int HEIGHT_ROW = 2;

  private static final int BORDER_SIZE_ROW = 3;
  private static final int BORDER_COLOR_ROW = 4;

  private static final int BACKGROUND_COLOR_ROW = 5;

  private static final int BACKGROUND_IMAGE_HEADER_ROW = 6;

  private static final int IMAGE_ROW = 7;
  private static final int PLACEMENT_ROW = 8;

  /**
   * Must be one more than the highest row index (PLACEMENT_ROW = 8), since the table model is
   * created with exactly this many rows.
   */
  private static final int NUMBER_OF_ROWS= 9;

  /**
   * Internationalization keys and default values
   */
  private static final String CANVAS_HEADER_LABEL_KEY =
          "view.properties.canvas.header.label";

  private static final String WIDTH_LABEL_KEY =
      "view.properties.map.width.label";
  private static final int DEFAULT_WIDTH = 650;

  private static final String HEIGHT_LABEL_KEY =
      "view.properties.map.height.label";
  private static final int DEFAULT_HEIGHT = 350;

  private static final String BACKGROUND_IMAGE_HEADER_LABEL_KEY =
      "view.properties.background.image.header.label";

  private static final String BACKGROUND_IMAGE_LABEL_KEY =
      "view.properties.background.image.label";
  private static final String BACKGROUND_IMAGE_PLACEMENT_LABEL_KEY =
      "view.properties.background.image.placement.label";
  /**
   * Not final because the constructor localizes it before it is used as combo items and placement
   * names; its order is paired with IMapConstants.BACKGROUND_PLACEMENT_VALUES when both are handed
   * to Mapper.
   */
  private static String[] BACKGROUND_PLACEMENT_NAMES = {
      "view.properties.background.image.placement.scale",
      "view.properties.background.image.placement.center",
      "view.properties.background.image.placement.fix",
      "view.properties.background.image.placement.tile"
  };

  private static final String BACKGROUND_COLOR_LABEL_KEY =
      "view.properties.background.color.label";
  private static final Color DEFAULT_BACKGROUND_COLOR =
      Color.WHITE;

  private static final String BORDER_SIZE_LABEL_KEY =
      "view.properties.border.size.label";
  private static final int DEFAULT_BORDER_SIZE = 2;

  private static final String BORDER_COLOR_LABEL_KEY =
      "view.properties.border.color.label";
  private static final Color DEFAULT_BORDER_COLOR =
      Color.BLACK;


  /**
   * Instance variables
   */
   private MapBuilderPane _mapBuilderPane = null;
   private PropertiesPanel _propertiesPanel = null;
   private CellTableModel _tableModel = null;

   /**
    * Declared but not assigned anywhere in this class.
    */
   private DefaultCellEditor _mapStyleEditor = null;

   private IntegerEditor _widthEditor = null;
   private IntegerEditor _heightEditor = null;

   private JComboBoxRenderer _imageRenderer = null;
   private DefaultCellEditor _imageEditor = null;

   /**
    * True while no background image is chosen. editingStopped sets it from the combo index, and
    * updateValuesFromModel sets it from the model's image name. saveValuesToModel reads it to
    * store an empty name, and setDisables reads it to lock the placement row.
    */
   private boolean _hasNoBackgroundImage = true;

   /**
    * Constructor
    *
    */
   public ViewPropertiesPane(MapBuilderPane mapBuilderPane,
                            PropertiesPanel propertiesPanel) {
     _mapBuilderPane = mapBuilderPane;
     _propertiesPanel = propertiesPanel;

     // Two columns: NAME_COLUMN holds the label and VALUE_COLUMN holds the editable value.
     _tableModel = new CellTableModel(NUMBER_OF_ROWS, 2);

     // Add header for map canvas
     _tableModel.setValueAt(_bundle.getString(CANVAS_HEADER_LABEL_KEY), CANVAS_HEADER_ROW, NAME_COLUMN);
     // Header rows get an empty value and no editor, so they stay read-only.
     _tableModel.setValueAt("", CANVAS_HEADER_ROW, VALUE_COLUMN);

     // Add width
     _tableModel.setValueAt("<html>&nbsp;&nbsp;&nbsp;&nbsp;" +
     			_bundle.getString(WIDTH_LABEL_KEY),
     			WIDTH_ROW, NAME_COLUMN);
     _tableModel.setValueAt(new Integer(DEFAULT_WIDTH), WIDTH_ROW, VALUE_COLUMN);
     // Accepts any non-negative size; the same kind of editor is used for height.
     _widthEditor = new IntegerEditor(0, Integer.MAX_VALUE);
     _tableModel.setCellEditor(_widthEditor , WIDTH_ROW, VALUE_COLUMN);
     _tableModel.setCellEditable(true, WIDTH_ROW, VALUE_COLUMN);

     // Add height
     _tableModel.setValueAt("<html>&nbsp;&nbsp;&nbsp;&nbsp;" +
      			_bundle.getString(HEIGHT_LABEL_KEY),
      			HEIGHT_ROW, NAME_COLUMN);
     _tableModel.setValueAt(new Integer(DEFAULT_HEIGHT), HEIGHT_ROW, VALUE_COLUMN);
     _heightEditor = new IntegerEditor(0, Integer.MAX_VALUE);
     _tableModel.setCellEditor(_heightEditor , HEIGHT_ROW, VALUE_COLUMN);
     _tableModel.setCellEditable(true, HEIGHT_ROW, VALUE_COLUMN);

     // Add header for image.
     _tableModel.setValueAt(_bundle.getString(BACKGROUND_IMAGE_HEADER_LABEL_KEY), BACKGROUND_IMAGE_HEADER_ROW, NAME_COLUMN);
     _tableModel.setValueAt("", BACKGROUND_IMAGE_HEADER_ROW, VALUE_COLUMN);

     // Add image selection
     String[] IMAGE_LIST = new String[]{
         _bundle.getString("background.image.editor.no.image")
     };
     _tableModel.setValueAt("<html>&nbsp;&nbsp;&nbsp;&nbsp;" +
     			_bundle.getString(BACKGROUND_IMAGE_LABEL_KEY),
     			IMAGE_ROW, NAME_COLUMN);
     _tableModel.setValueAt(_bundle.getString("background.image.editor.no.image"), IMAGE_ROW, VALUE_COLUMN);

     _imageRenderer = new JComboBoxRenderer(IMAGE_LIST);
     _tableModel.setCellRenderer(_imageRenderer, IMAGE_ROW, VALUE_COLUMN);
     // Kept in a field so editingStopped can recognize this editor as the event source.
     _imageEditor = new BackgroundImageEditor();
     _tableModel.setCellEditor(_imageEditor, IMAGE_ROW, VALUE_COLUMN);
     _tableModel.setCellEditable(true, IMAGE_ROW, VALUE_COLUMN);

     // Add image placement
     localizeArrayOfKeys(BACKGROUND_PLACEMENT_NAMES);

     _tableModel.setValueAt("<html>&nbsp;&nbsp;&nbsp;&nbsp;" +
         			_bundle.getString(BACKGROUND_IMAGE_PLACEMENT_LABEL_KEY),
         			PLACEMENT_ROW, NAME_COLUMN);
     // Index 1 is the center entry, so new pages default to centered placement.
     _tableModel.setValueAt(BACKGROUND_PLACEMENT_NAMES[1], PLACEMENT_ROW, VALUE_COLUMN);	// default is center
     _tableModel.setCellRenderer(new JComboBoxRenderer(BACKGROUND_PLACEMENT_NAMES),
                                   PLACEMENT_ROW, VALUE_COLUMN);
     _tableModel.setCellEditor(new DefaultCellEditor(new JComboBox(BACKGROUND_PLACEMENT_NAMES)),
     				PLACEMENT_ROW, VALUE_COLUMN);
     _tableModel.setCellEditable(true, PLACEMENT_ROW, VALUE_COLUMN);

     // Add background color
     _tableModel.setValueAt("<html>&nbsp;&nbsp;&nbsp;&nbsp;" +
     			_bundle.getString(BACKGROUND_COLOR_LABEL_KEY),
     			BACKGROUND_COLOR_ROW, NAME_COLUMN);
     _tableModel.setValueAt(DEFAULT_BACKGROUND_COLOR, BACKGROUND_COLOR_ROW, VALUE_COLUMN);
     _tableModel.setCellRenderer(new ColorRenderer(true), BACKGROUND_COLOR_ROW, VALUE_COLUMN);
     _tableModel.setCellEditor(new ColorEditor(), BACKGROUND_COLOR_ROW, VALUE_COLUMN);
     _tableModel.setCellEditable(true, BACKGROUND_COLOR_ROW, VALUE_COLUMN);

     // Add border size
     _tableModel.setValueAt("<html>&nbsp;&nbsp;&nbsp;&nbsp;" +
     			_bundle.getString(BORDER_SIZE_LABEL_KEY),
     			BORDER_SIZE_ROW, NAME_COLUMN);
     // No IntegerEditor is attached here, unlike width and height, and edits to this row do not
     // resize the canvas.
     _tableModel.setValueAt(new Integer(DEFAULT_BORDER_SIZE), BORDER_SIZE_ROW, VALUE_COLUMN);
     _tableModel.setCellEditable(true, BORDER_SIZE_ROW, VALUE_COLUMN);

     // Add border color
     _tableModel.setValueAt("<html>&nbsp;&nbsp;&nbsp;&nbsp;" +
     			_bundle.getString(BORDER_COLOR_LABEL_KEY),
     			BORDER_COLOR_ROW, NAME_COLUMN);
     _tableModel.setValueAt(DEFAULT_BORDER_COLOR, BORDER_COLOR_ROW, VALUE_COLUMN);
     _tableModel.setCellRenderer(new ColorRenderer(true), BORDER_COLOR_ROW, VALUE_COLUMN);
     _tableModel.setCellEditor(new ColorEditor(), BORDER_COLOR_ROW, VALUE_COLUMN);
     _tableModel.setCellEditable(true, BORDER_COLOR_ROW, VALUE_COLUMN);

     // Set the disable flag for the editable rows
     setDisables();

     setModel(_tableModel);
   }

   /**
    * Set the disables of editable rows.
    *
    */
   public void setDisables() {
     // When the builder pane reports a default map, every value cell is disabled.
     boolean isDefault = _mapBuilderPane.isDefault();

     _tableModel.setCellDisabled(isDefault, WIDTH_ROW, VALUE_COLUMN);
     _tableModel.setCellDisabled(isDefault, HEIGHT_ROW, VALUE_COLUMN);
     _tableModel.setCellDisabled(isDefault, IMAGE_ROW, VALUE_COLUMN);
     // Placement also stays disabled without an image; for example, isDefault false with no image
     // still locks it, and picking an image unlocks it on the next call.
     _tableModel.setCellDisabled(isDefault || _hasNoBackgroundImage, PLACEMENT_ROW, VALUE_COLUMN);
     _tableModel.setCellDisabled(isDefault, BACKGROUND_COLOR_ROW, VALUE_COLUMN);
     _tableModel.setCellDisabled(isDefault, BORDER_SIZE_ROW, VALUE_COLUMN);
     _tableModel.setCellDisabled(isDefault, BORDER_COLOR_ROW, VALUE_COLUMN);
   }

   /**
    * At the end of editing the object being edited is retrieved and using this
    * object the property in the cell is changed.
    */
   @Override
   public void editingStopped(ChangeEvent e) {
     // The base class handles the edit first, and the branches below react to the new value.
     super.editingStopped(e);
     
     if (e.getSource() == _imageEditor) {
       // Assumes the image editor wraps a JComboBox, which getComponent returns.
       JComboBox comboBox = (JComboBox) ((DefaultCellEditor) e.getSource()).getComponent();

       // Entry 0 is the no-image choice, so only later entries name a real image.
       if (comboBox.getSelectedIndex() == 0) {
         _hasNoBackgroundImage = true;
       } else {
	 _hasNoBackgroundImage = false;

	 String imageName = (String) comboBox.getSelectedItem();
	 Image image =
	   _mapBuilderPane.getMediator().
	   getMapResourceManager().getImage(imageName);
	 // If the resource manager has no image by that name, the size rows and canvas are left as
	 // they were.
	 if (image != null) {
          int width = image.getWidth(this);
          int height = image.getHeight(this);
         // The table takes the image's pixel size, so a 800x600 image makes the canvas 800x600.
         _tableModel.setValueAt(new Integer(width), WIDTH_ROW, VALUE_COLUMN);
         _tableModel.setValueAt(new Integer(height), HEIGHT_ROW, VALUE_COLUMN);
	    resizeMapBuilder(width, height);
	 }
       }
     } else if ((e.getSource() == _widthEditor) ||
		(e.getSource() == _heightEditor)) {
       // Both rows are read whichever one changed; editing width to 800 with height 350 resizes to
       // 800x350.
       int width = (Integer) _tableModel.getValueAt(WIDTH_ROW, VALUE_COLUMN);
       int height = (Integer) _tableModel.getValueAt(HEIGHT_ROW, VALUE_COLUMN);

       resizeMapBuilder(width, height);
     }

     // Every finished edit is written back, including border and color rows, which have no branch
     // above.
     saveValuesToModel();
   	// Refreshed last so the placement row follows the flag just changed.
   	setDisables();
   }

   /**
    * Update values in properties table from model
    *
    */
    @Override
    public void updateValuesFromModel() {
     _tableModel.setValueAt(new  Integer(_model.getWidth()), WIDTH_ROW, VALUE_COLUMN);
     _tableModel.setValueAt(new  Integer(_model.getHeight()), HEIGHT_ROW, VALUE_COLUMN);

     _tableModel.setValueAt(new  Integer(_model.getBorderSize()), BORDER_SIZE_ROW, VALUE_COLUMN);
     _tableModel.setValueAt(_model.getBorderColor(), BORDER_COLOR_ROW, VALUE_COLUMN);

     // Background properties exist only on MapPageModel, so _model must be one here or the cast
     // throws ClassCastException.
     MapPageModel model = (MapPageModel) _model;

     String backgroundImageName = model.getBackgroundImage();
     // Null and empty names both mean no image; the table then shows the localized no-image entry.
     if ((backgroundImageName == null) || (backgroundImageName.length() == 0)) {
       backgroundImageName = _bundle.getString("background.image.editor.no.image");
       _hasNoBackgroundImage = true;
     } else {
       _hasNoBackgroundImage = false;
     }
     _tableModel.setValueAt(backgroundImageName, IMAGE_ROW, VALUE_COLUMN);
     // The stored placement value is turned into the localized name that the combo shows.
     _tableModel.setValueAt(mapPlacementValueToName(model.getBackgroundImagePlacement()), PLACEMENT_ROW, VALUE_COLUMN);

     Color color = model.getBackgroundColor();
     // Pages without a stored background color show white.
     if (color == null) {
       color = DEFAULT_BACKGROUND_COLOR;
     }
     _tableModel.setValueAt(color, BACKGROUND_COLOR_ROW, VALUE_COLUMN);

     // The image check above may have changed the flag, so the disabled state is recomputed.
     setDisables();
   }

   /**
    * Update values in model from properties table
    *
    */
   @Override
   public void saveValuesToModel() {
     _model.setWidth((Integer)_tableModel.getValueAt(WIDTH_ROW, VALUE_COLUMN));
     _model.setHeight((Integer)_tableModel.getValueAt(HEIGHT_ROW, VALUE_COLUMN));

     _model.setBorderSize((Integer)_tableModel.getValueAt(BORDER_SIZE_ROW, VALUE_COLUMN));
     _model.setBorderColor((Color)_tableModel.getValueAt(BORDER_COLOR_ROW, VALUE_COLUMN));

     MapPageModel model = (MapPageModel) _model;
     // An empty name is stored when no image is chosen, mirroring the empty check in
     // updateValuesFromModel.
     String backgroundImageName = "";
     if (!_hasNoBackgroundImage) {
       backgroundImageName = (String) _tableModel.getValueAt(IMAGE_ROW, VALUE_COLUMN);
     }
     model.setBackgroundImage(backgroundImageName);
     // The localized name in the table is converted back to the internal placement value before
     // storing.
     model.setBackgroundImagePlacement(mapPlacementNameToValue((String) _tableModel.getValueAt(PLACEMENT_ROW, VALUE_COLUMN)));

     model.setBackgroundColor((Color)_tableModel.getValueAt(BACKGROUND_COLOR_ROW, VALUE_COLUMN));

     // Called after all setters so the model's update notice follows a complete set of values.
     _model.updated();
   }

  /**
   * Map an internal value of the map placement to its displayable and localized name.
   * @param fontValue the internal map placement value
   * @return the displayable and localized map placement name
   */
  public String mapPlacementValueToName(String fontValue) {
    // Looks the value up in the internal placement values and returns the name in the same
    // position of the localized array; 1 is passed to Mapper as the last argument.
    return Mapper.mapInputToOutput(fontValue,
        IMapConstants.BACKGROUND_PLACEMENT_VALUES,
        BACKGROUND_PLACEMENT_NAMES, 1);
  }

  /**
   * Map a displayable and localized name of the map placement to its internal value.
   * @param fontName the displayable and localized map placement name
   * @return the internal map placement value
   */
  public String mapPlacementNameToValue(String fontName) {
    // The reverse of mapPlacementValueToName, with the two arrays swapped.
    return Mapper.mapInputToOutput(fontName,
        BACKGROUND_PLACEMENT_NAMES,
        IMapConstants.BACKGROUND_PLACEMENT_VALUES, 1);
  }

  //----------------------------------------
  // Private methods

  private void resizeMapBuilder(int width, int height) {
    // Setting the preferred size and then revalidating makes Swing lay the builder out again at
    // the new size.
    MapBuilder mapBuilder = _mapBuilderPane.getMapBuilder();
    mapBuilder.setPreferredSize(new Dimension(width, height));
    mapBuilder.revalidate();
  }
}
