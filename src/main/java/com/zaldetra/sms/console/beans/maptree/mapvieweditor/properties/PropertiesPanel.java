package com.zaldetra.sms.console.beans.maptree.mapvieweditor.properties;

import com.zaldetra.sms.beans.MapRenderer.map.MapComponentModel;
import com.zaldetra.sms.console.beans.maptree.SingletonFactory;
import com.zaldetra.sms.console.beans.maptree.mapvieweditor.MapBuilderPane;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;

/**
 * The panel that holds all properties data 
 * including tab and style button management.
 */

public class PropertiesPanel extends JPanel implements ActionListener {
	
	private static final String CLASS_NAME = PropertiesPanel.class.getName();
	// These indices sould match their respective tabs' indices in the Properties tabbedPane.
	public static final int MAP_TAB = 0;     // map tab index
	/**
	 * This index always holds the Object tab. changeWidgetType swaps the panel inside it.
	 */
	public static final int OBJECT_TAB = 1;  // object properties tab index

	// Keys for the properties text resources.
	private static final String MAP_TAB_LABEL_KEY = "properties.map.tab.label";
	private static final String MAP_TAB_TOOLTIP_KEY = "properties.map.tab.tooltip";

	private static final String OTHER_TAB_LABEL_KEY = "properties.object.tab.label";
	private static final String OTHER_TAB_TOOLTIP_KEY = "properties.object.tab.tooltip";
	
	private static final String MAP_STYLE_LABEL_KEY = "properties.style.label";
	private static final String MAP_STYLE_EXPLANATION_KEY = "properties.style.explanation";	
	private static final String DEFAULT_BUTTON_LABEL_KEY = "properties.style.radio.default";
	private static final String CUSTOM_BUTTON_LABEL_KEY = "properties.style.radio.custom";

	// Border width (pixels) of the space around the mapStylePanel.
	private static final int MAP_STYLE_BORDER = 10;

	// The Action Strings
	private static final String DEFAULT_MAP_STYLE_ACTION = "Default";
	/**
	 * The radio buttons send these commands to MapBuilderPane, not to this panel.
	 */
	private static final String CUSTOM_MAP_STYLE_ACTION = "Custom";

	private static final String DELETE_ACTION = "deleteSelectedObject";
	private static final String DELETE_BUTTON_LABEL_KEY = "properties.object.delete.button.label";

	private MapBuilderPane _mapBuilderPane = null;
	
	private JPanel _mapStylePanel = null;           // "Map Style" menu for selecting Map Style type.
	private JRadioButton _defaultButton = null;     // Selects the Default Map Style.
	private JRadioButton _customButton = null;      // Selects the Custom Map Style.

	private JTabbedPane _tabbedPane = null;         // The JTabbedPane that holds all the "Properties" menu pages.

	// "Map" tab data
	private JPanel _viewPropertiesPanel = null;          // The JPanel holding all the content for the "Map" tab.
	private ViewPropertiesPane _viewPropertiesPane = null;  // The View (Map) Properties menu.

	// "Object" tab data
	private JPanel _labelPropertiesPanel = null;        // The JPanel holding all the content for the "Object" tab when editing the properties of a Label.
	private LabelPropertiesPane _labelPropertiesPane = null; // The Label Properties menu.

	private JPanel _iconPropertiesPanel = null;        // The JPanel holding all the content for the "Object" tab when editing the properties of an Icon.
	private IconPropertiesPane _iconPropertiesPane = null; // The Icon Properties menu.

	// JPanel holding all the content for the "Object" tab when editing the properties of a Summary widget.
	private JPanel _summaryPropertiesPanel = null;
	private SummaryPropertiesPane _summaryPropertiesPane = null; // The Summary Properties menu

	// reference to currently selected Properties Panel - one of: Label, Icon, or Summary.
	private JPanel _selectedPropertiesPanel = null;

	// Reference to message i18n bundle
	private ResourceBundle _bundle = null;

	// Initial Map Style setting - true = default; false = custom
	private boolean _isDefault = true;

	/**
	 * PropertiesPanel Constructor.
	 *
	 * @param mapBuilderPane Reference to the MapBuilderPane.
	 */

	public PropertiesPanel(MapBuilderPane mapBuilderPane) {
		super(new BorderLayout());

		// Store a reference to our MapBuilderPane
		_mapBuilderPane = mapBuilderPane;

		// Get a reference to the message i18n bundle
		_bundle = SingletonFactory.getI18NInstance().getResource("message");

		// Create the Map Style panel.
		_mapStylePanel = new JPanel(new BorderLayout()); // Create the Map Style panel.
		// Leaves a 10-pixel empty margin on every side of the style panel.
		_mapStylePanel.setBorder(BorderFactory.createEmptyBorder(MAP_STYLE_BORDER, MAP_STYLE_BORDER, MAP_STYLE_BORDER, MAP_STYLE_BORDER));
		_mapStylePanel.add(new JLabel(_bundle.getString(MAP_STYLE_LABEL_KEY)), BorderLayout.NORTH);
		_mapStylePanel.add(new JLabel(_bundle.getString(MAP_STYLE_EXPLANATION_KEY)), BorderLayout.CENTER);

		JPanel buttonPanel = new JPanel(); // A temporary JPanel to hold the 2 buttons.
		// The group keeps the two style buttons mutually exclusive. Default starts selected to
		// match _isDefault.
		ButtonGroup buttonGroup = new ButtonGroup(); // A temporary ButtonGroup to control the 2 radio buttons.
		_defaultButton = new JRadioButton(_bundle.getString(DEFAULT_BUTTON_LABEL_KEY), true); // The default Map Style option.
		_defaultButton.setActionCommand(DEFAULT_MAP_STYLE_ACTION);
		// Style changes go to MapBuilderPane. This panel's actionPerformed handles only the delete
		// command.
		_defaultButton.addActionListener(_mapBuilderPane);
		buttonGroup.add(_defaultButton);
		buttonPanel.add(_defaultButton);
		_customButton = new JRadioButton(_bundle.getString(CUSTOM_BUTTON_LABEL_KEY), false); // The custom Map Style option.
		_customButton.setActionCommand(CUSTOM_MAP_STYLE_ACTION);
		_customButton.addActionListener(_mapBuilderPane);
		buttonGroup.add(_customButton);
		buttonPanel.add(_customButton);
		_mapStylePanel.add(buttonPanel, BorderLayout.SOUTH);

		// Create the TabbedPane.
		_tabbedPane = new JTabbedPane(JTabbedPane.TOP, JTabbedPane.WRAP_TAB_LAYOUT);

		// Create Delete Object Button for the Properties Tabs.
		// Ensure the delete button and properties rows stays the same height when tabs are changed.

		// Get the String to be used as the label on the button that will delete an object.
		String deleteButtonLabel = _bundle.getString(DELETE_BUTTON_LABEL_KEY);
		
		// Create the placeholder button panel.
		JPanel placeholderButtonPanel = new JPanel(new BorderLayout());
		// Uses the same 5-pixel border as the real delete button panels, so the measured height
		// matches them.
		placeholderButtonPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		
		// Create a button with the same label as the delete button.
		JButton invisibleDeleteButton = createDeleteButton(deleteButtonLabel);
		
		// Add the button to a component so we can use pack() to determine the button's preferred dimensions.
		placeholderButtonPanel.add(invisibleDeleteButton, BorderLayout.EAST);
		// The frame is never shown. It exists only so pack() can lay out the button and give a
		// real preferred size.
		JInternalFrame f = new JInternalFrame();
		f.getContentPane().add(placeholderButtonPanel);
		f.pack();

		// Get the button's dimension.
		final Dimension d = placeholderButtonPanel.getPreferredSize();
		
		// Create a JPanel that is the same size as our invisible delete button.
		placeholderButtonPanel = new JPanel() {
	    	@Override
	    	public Dimension getPreferredSize() {
	    	    return d;
	    	}
		};

		_viewPropertiesPanel = new JPanel(new BorderLayout()); // Create the "Map" Properties Panel.
		_viewPropertiesPanel.add(placeholderButtonPanel, BorderLayout.NORTH); // Add the invisible delete button.
		_viewPropertiesPane = new ViewPropertiesPane(_mapBuilderPane, this); // Create the ViewProperties object.
		_viewPropertiesPanel.add(_viewPropertiesPane, BorderLayout.CENTER); // Add the "Map" Properties object to the "Map" Properties Panel.

		JPanel deleteButtonPanel = new JPanel(new BorderLayout());
		deleteButtonPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		JButton deleteButton;
		deleteButton = createDeleteButton(deleteButtonLabel);
		// Each object panel builds its own button, because a Swing component can have only one
		// parent.
		deleteButton.addActionListener(this); // Add the listener to the Delete Object (for Labels) Button.
		deleteButtonPanel.add(deleteButton, BorderLayout.EAST);

		// Create what will eventually be the Properties Panel for X number of Labels.
		_labelPropertiesPanel = new JPanel(new BorderLayout()); // Create the Label Properties Panel.
		_labelPropertiesPanel.add(deleteButtonPanel, BorderLayout.NORTH);
		_labelPropertiesPane = new LabelPropertiesPane(); // Create the LabelProperties object.
		_labelPropertiesPanel.add(_labelPropertiesPane, BorderLayout.CENTER); // Add the Label Properties object to the Label Properties Panel.

		// Create what will eventually be the Properties Panel for X number Icons.
		deleteButtonPanel = new JPanel(new BorderLayout()); // Create a panel to hold the Delete Button
		deleteButtonPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		deleteButton =  createDeleteButton(deleteButtonLabel);
		deleteButton.addActionListener(this); // Add the listener to Delete Object Button.
		deleteButtonPanel.add(deleteButton, BorderLayout.EAST);
		_iconPropertiesPanel = new JPanel(new BorderLayout()); // Create the Icon Properties Panel.
		_iconPropertiesPanel.add(deleteButtonPanel, BorderLayout.NORTH);
		_iconPropertiesPane = new IconPropertiesPane(this); // Create the IconProperties object.
		_iconPropertiesPanel.add(_iconPropertiesPane, BorderLayout.CENTER); // Add the Icon Properties object to the Icon Properties Panel.

		// Create what will eventually be the Properties Panel for X number Summary widgets.
		deleteButtonPanel = new JPanel(new BorderLayout());
		deleteButtonPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		deleteButton = createDeleteButton(deleteButtonLabel); // Create the Delete Object (for Summary widgets) Button.
		deleteButton.addActionListener(this); // Add the listener to the Delete Button.
		deleteButtonPanel.add(deleteButton, BorderLayout.EAST);
		_summaryPropertiesPanel = new JPanel(new BorderLayout()); // Create the Summary Icon Properties Panel.
		_summaryPropertiesPanel.add(deleteButtonPanel, BorderLayout.NORTH);
		_summaryPropertiesPane = new SummaryPropertiesPane(this); // Create the Summary Properties object.
		_summaryPropertiesPanel.add(_summaryPropertiesPane, BorderLayout.CENTER); // Add the Summary Icon Properties object to the Summary Icon Properties Panel.

		// Add the Properties Panel for the Map Page to our TabbedPane.
		_tabbedPane.addTab(_bundle.getString(MAP_TAB_LABEL_KEY), null, _viewPropertiesPanel,
				_bundle.getString(MAP_TAB_TOOLTIP_KEY));
		
		// Add the Properties panel for the Label to our TabbedPane.
		_tabbedPane.addTab(_bundle.getString(OTHER_TAB_LABEL_KEY), null, _labelPropertiesPanel,
				_bundle.getString(OTHER_TAB_TOOLTIP_KEY));

		// Ensure selected page is correct and other tabs are disabled.
		init();

		// Add the Map Style panel and the TabbedPane to our PropertiesPanel.
		add(_mapStylePanel, BorderLayout.NORTH);
		// Only two tabs exist: Map at MAP_TAB and Object at OBJECT_TAB, which first holds the
		// label panel. The pane starts hidden because the default style is selected, and update()
		// shows it for the custom style.
		add(_tabbedPane, BorderLayout.CENTER);

		// If default map style is currently selected, do not show.
		_tabbedPane.setVisible(false);

	}

	/**
	 * Create a Delete Button
	 * @param label - Text shown on the delete object button.
	 * 
	 */
	private JButton createDeleteButton(String label) {
		// Create the Delete Object Button.
		JButton deleteButton = new JButton(label);
		deleteButton.setActionCommand(DELETE_ACTION);
		
		// Set the button font to PLAIN (not bold).
		deleteButton.setFont(deleteButton.getFont().deriveFont(Font.PLAIN));
		
		// Make the button smaller than the default for the look & feel.
		// This is done by using half the default margins.
		Insets insets = (Insets) deleteButton.getMargin().clone();
		// Integer halving rounds down: a margin of 2 top and 14 left becomes 1 and 7, and odd
		// values lose the extra pixel.
		insets.left /= 2;
		insets.right /= 2;
		insets.top /= 2;
		insets.bottom /= 2;
		deleteButton.setMargin(insets);
		
		return deleteButton;
	}

	/**
	 * Set the properties for initial display.
	 */
	public void init() {
		_selectedPropertiesPanel = null;
		// The Object tab stays disabled until mapObjectSelected enables it. setEnabledAt needs at
		// least two tabs.
		_tabbedPane.setSelectedIndex(MAP_TAB); // Select the "Map" Tab.
		_tabbedPane.setEnabledAt(OBJECT_TAB, false); // Make the "Object" Tab disabled.
	}

	/**
	 * Used when an the MapBuilderPane or MapCanvasPane has object(s) selected
	 * in it and we need to update the PropertiesPanel selected fields with
	 * the properties for that selected object.
	 *
	 * @param model MapComponentModel Object.
	 */
	public void mapObjectSelected(MapComponentModel model) {
		// Categories map to widget types: "LABEL" to 0, "STATE" to 1, "SUMMARY" to 2. A null
		// category changes nothing.
		String type = model.getCategory();

		if(type != null){
			if(type.equals("STATE")){
				_selectedPropertiesPanel = _iconPropertiesPanel;
				// The pane is loaded before its panel is put in the tab, so it is filled in when
				// it is shown.
				_iconPropertiesPane.setModel(model);
				changeWidgetType(1); 
			}
			else if(type.equals("LABEL")){
				_selectedPropertiesPanel = _labelPropertiesPanel;
				_labelPropertiesPane.setModel(model);
				changeWidgetType(0); 
			}
			else if(type.equals("SUMMARY")){
				_selectedPropertiesPanel = _summaryPropertiesPanel;
				_summaryPropertiesPane.setModel(model);
				changeWidgetType(2);
			}
			// A non-null category that matches none of the three still enables and selects the
			// Object tab, showing the panel that was there before.
			_tabbedPane.setEnabledAt(OBJECT_TAB, true);
			_tabbedPane.setSelectedIndex(OBJECT_TAB);
		}
	}

	/**
	 * Changes to selected Widget Page in the Properties Panel.
	 *
	 * @param widgetType Value representing the type of Widget we have selected.
	 * Label (0), Icon (1), or Summary (2).
	 */
	public void changeWidgetType(int widgetType)	{
		// The title is read before removal because removeTabAt discards it. The replacement tab
		// gets no tooltip.
		String tabTitle = _tabbedPane.getTitleAt(OBJECT_TAB);

		_tabbedPane.removeTabAt(OBJECT_TAB); // Remove the old Object Properties Tab.

		switch (widgetType)	{
		case 0: // Label
			// Add the new Object Properties Tab.
			_tabbedPane.insertTab(tabTitle, null, _labelPropertiesPanel, null, OBJECT_TAB);
			_selectedPropertiesPanel = _labelPropertiesPanel;
			break;
		case 1: // Icon
			// Add the new Object Properties Tab.
			_tabbedPane.insertTab(tabTitle, null, _iconPropertiesPanel, null, OBJECT_TAB);
			_selectedPropertiesPanel = _iconPropertiesPanel;
			break;
		case 2: // Summary
			// Add the new Object Properties Tab.
			_tabbedPane.insertTab(tabTitle, null, _summaryPropertiesPanel, null, OBJECT_TAB);
			_selectedPropertiesPanel = _summaryPropertiesPanel;
			break;
		// An unknown type still inserts a tab, with no component, so OBJECT_TAB stays a valid
		// index. It returns without selecting the tab or changing _selectedPropertiesPanel.
		default:
			// Add a disabled Tab so there are at least two tabs.
			_tabbedPane.insertTab(tabTitle, null, null, null, OBJECT_TAB);
			return;
		}
		_tabbedPane.setSelectedIndex(OBJECT_TAB); // Select the "Object" Tab.
	}


	/**
	 * Returns the PropertiesPane (Label, Icon, or Summary properties) for 
	 * the currently selected JPanel.
	 *
	 * @return the selected PropertiesPane.
	 */
	public PropertiesPane getSelectedPropertiesPane() {
		// Each object panel has its delete button panel at index 0 and its properties pane at
		// index 1. After init() no panel is selected, so calling this before an object is chosen
		// throws NullPointerException.
		return (PropertiesPane)_selectedPropertiesPanel.getComponent(1);
	}


	/**
	 * Set Map's properties based on current status of map.
	 *
	 * @param model MapComponentModel Map Page Model.
	 */

	public void setMapPageModel(MapComponentModel model) {
		_viewPropertiesPane.setModel(model);
	}

	/**
	 * Refresh the data for the panel.
	 *
	 */
	public void update() {
		_viewPropertiesPane.setDisables();

		// Set the Map Style.
		boolean isDefault = _mapBuilderPane.isDefault();

		// Make the properties tabbed pane invisible if the default map page style is 
		// currently selected.
		// Note the mapBuilderPane must be updated prior to updating this tabbedPane 
		// or it will always appear visible.
		_tabbedPane.setVisible(!isDefault);

		// Update the Default button state.
		_defaultButton.setSelected(isDefault);
		// Update the Custom button state.
		_customButton.setSelected(!isDefault);
	}

	/**
	 * Changes the properties tabbed pane so that it will be focused on the selected page.
	 *
	 * @param tab Index of the selected tabbed pane.
	 */
	public void setTabSelected(int tab) { 
		if (_tabbedPane.getSelectedIndex() != tab) _tabbedPane.setSelectedIndex(tab);
	}

	/**
	 * Enables or disables a page of the properties tabbed pane.
	 *
	 * @param tab Index of the tab.
	 * @param isEnabled whether the tab is enabled.
	 */
	public void setTabEnabled(int tab, boolean isEnabled) { 
		// An index outside the current tabs throws IndexOutOfBoundsException.
		_tabbedPane.setEnabledAt(tab, isEnabled);
	}	


	/**
	 * Listener Event for Delete Object buttons for Label Properties,
	 * Icon Properties and Summary Properties.
	 *
	 * @param e ActionEvent object.
	 */
	@Override
	public void actionPerformed(ActionEvent e)	{		
		// All three delete buttons send this command. It removes the mediator's current selection,
		// whichever tab the button was on.
		if (DELETE_ACTION.equals(e.getActionCommand())) {
			_mapBuilderPane.getMediator().removeSelectedMapObject(); // Delete selected object(s).
		}
	}

}
