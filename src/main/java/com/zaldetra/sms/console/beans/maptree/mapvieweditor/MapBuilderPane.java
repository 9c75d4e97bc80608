package com.zaldetra.sms.console.beans.maptree.mapvieweditor;

import com.zaldetra.sms.beans.MapRenderer.map.MapBuilder;
import com.zaldetra.sms.beans.MapRenderer.map.MapComponentModel;
import com.zaldetra.sms.console.beans.maptree.SingletonFactory;
import com.zaldetra.sms.console.beans.maptree.mapvieweditor.common.VerticalFlowLayout;
import com.zaldetra.sms.console.beans.maptree.mapvieweditor.properties.PropertiesPanel;
import com.zaldetra.sms.console.framework.support.ConfigurationCoordinator;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingConstants;

/**
 * The main split shows the properties panel on the right. On the left it shows either the
 * default-map label or a vertical split of palette and map builder. "Default" and "Custom" action
 * commands switch between the two.
 */
public class MapBuilderPane extends JPanel 
	implements ActionListener
{
	private static final String CLASS_NAME = MapBuilderPane.class.getName();
		
	public static final String DEFAULT_MAP_TEXT_KEY = "default.image.view.text";
	public static final String DEFAULT_MAP_TEXT_NEW_KEY = "default.image.view.text.new";
	
	public static final boolean LEFT_RIGHT_EXPANDABLE = true;
	/**
	 * The left side receives 75% of any extra width when the pane is resized.
	 */
	public static final double LEFT_RIGHT_RESIZE_WEIGHT = .75;	
	
	public static final boolean TOP_BOTTOM_EXPANDABLE = true;
	public static final double TOP_BOTTOM_RESIZE_WEIGHT = .50;
	
	// Preferred divider positions
	private static final int DEFAULT_VERT_DIVIDER_POSITION = 80;
	private static final int DEFAULT_HORZ_DIVIDER_POSITION = 675;
	
	// Property keys
	private static final String VERT_DIVIDER_POSITION_KEY = 
		"map_view_editor_vert_dividerLocation";
	private static final String HORZ_DIVIDER_POSITION_KEY = 
		"map_view_editor_horz_dividerLocation";
		
	private static final String DEFAULT_MAP_STYLE_ACTION = "Default";
	private static final String CUSTOM_MAP_STYLE_ACTION = "Custom";

	private static final String PALLETE_TEXT_KEY = "pallate.text";
	
	/* fields */
	private MapBuilderMediator _mediator = null;
	
	// GUI
	private JPanel _sourcePane = null;
	private JPanel _lowerPane = null;
	private JSplitPane _leftPane = null;
	private JSplitPane _mainPane = null; 
	
	// main content fields
	private MapBuilder _mapBuilder = null;
	
	// scroll pane (this is for the map builder / editor)
	private JScrollPane _mapScrollPane = null;
	
	// default map label
	private JLabel _defaultMapLabel = null;
	private String _defaultMapText = null;
	private String _defaultMapTextNew = null;
	
	// properties panel
	private PropertiesPanel _propertiesPanel = null;
	
	private PropertyChangeListener _verticalListener = null;
	private PropertyChangeListener _horizontalListener = null;
	
	// These are the current locations of the 
	// horizontal and vertical dividers
	private int _horzDividerLocation;
	private int _vertDividerLocation;
	
	// Configuration component for retrieving runtime parameters
	private ConfigurationCoordinator _config = null;
	
	// MAP editor
	private MapViewEditor _editor = null;
	
	// i18n values
	private ResourceBundle _bundle = null;
	
	/**
	 * Constructs the builder pane for the given editor.
	 */
	public MapBuilderPane(MapViewEditor editor)
	{
		_editor = editor;
		
		_config = SingletonFactory.getConfigInstance();
		_bundle = SingletonFactory.getI18NInstance().
			getResource("message");			
		
		_defaultMapText = _bundle.getString(DEFAULT_MAP_TEXT_KEY);
		_defaultMapTextNew = _bundle.getString(DEFAULT_MAP_TEXT_NEW_KEY);
		
		_defaultMapLabel = new JLabel(_defaultMapTextNew);
		_defaultMapLabel.setHorizontalAlignment(SwingConstants.CENTER);
		
		// instantiate lower pane and left panes 
		_lowerPane = new JPanel(new BorderLayout());
		final JPanel upperPane = new JPanel(new BorderLayout());
		final JLabel textLabel = new JLabel(_bundle.getString(PALLETE_TEXT_KEY));
		_sourcePane = new JPanel(new VerticalFlowLayout(0));
		upperPane.add(textLabel, BorderLayout.NORTH);
		upperPane.add(_sourcePane, BorderLayout.CENTER);	
		
		// _lowerPane only holds the place until initialize puts the map builder's scroll pane in
		// the bottom slot.
		_leftPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT,
			LEFT_RIGHT_EXPANDABLE, new JScrollPane(upperPane), _lowerPane);
		_leftPane.setOneTouchExpandable(true);
		_leftPane.setResizeWeight(TOP_BOTTOM_RESIZE_WEIGHT);

		// Persist the vertical divider location as a preference
		_verticalListener = new PropertyChangeListener()
		{
			public void propertyChange(PropertyChangeEvent event)
			{
				
				// JSplitPane reports the divider location as an Integer. Every move is written to
				// configuration, including the calls to setDividerLocation in initialize and
				// update.
				_vertDividerLocation = ((Integer)event.getNewValue()).intValue();
				
				_config.setConfParam(VERT_DIVIDER_POSITION_KEY, 
					String.valueOf(_vertDividerLocation));
			}
		};
		_leftPane.addPropertyChangeListener(
			JSplitPane.DIVIDER_LOCATION_PROPERTY, _verticalListener);	
			
		// property panel
		_propertiesPanel = new PropertiesPanel(this);
		
		// main pane
		_mainPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
			LEFT_RIGHT_EXPANDABLE, _defaultMapLabel, 
				new JScrollPane(_propertiesPanel));
		_mainPane.setOneTouchExpandable(true);
		_mainPane.setResizeWeight(LEFT_RIGHT_RESIZE_WEIGHT);
			
		// Persist the horizontal divider location as a preference
		_horizontalListener = new PropertyChangeListener()
		{
			public void propertyChange(PropertyChangeEvent event)
			{
				
				_horzDividerLocation = ((Integer)event.getNewValue()).intValue();
				
				_config.setConfParam(HORZ_DIVIDER_POSITION_KEY, 
					String.valueOf(_horzDividerLocation));
			}
		};
		_mainPane.addPropertyChangeListener(
			JSplitPane.DIVIDER_LOCATION_PROPERTY, _horizontalListener);		
			
		// add all panels
		setLayout(new BorderLayout());
		add(_mainPane, BorderLayout.CENTER);
	}
	
	/**
	 * Retrieves the preferred vertical divider location.
	 * @return the preferred vertical divider location
	 */
	private int getPreferredVerticalDividerPosition()
	{
		
		// The default serves as the fallback passed to getConfParam and also when the stored text
		// is not an integer. For example, "abc" yields 80.
		int vertDividerPosition = DEFAULT_VERT_DIVIDER_POSITION;
		
		try
		{
			final String vertDividerPositionString = _config.getConfParam(
			VERT_DIVIDER_POSITION_KEY, String.valueOf(DEFAULT_VERT_DIVIDER_POSITION));
				vertDividerPosition = 
					Integer.parseInt(vertDividerPositionString);
		}
		catch(NumberFormatException _pNfE)
		{
			// no-op
		}
		
		return vertDividerPosition; 
	}
	
	/**
	 * Retrieves the preferred horizontal divider location.
	 * @return the preferred horizontal divider location
	 */
	private int getPreferredHorizontalDividerPosition()
	{
		// The default serves as the fallback passed to getConfParam and also when the stored text
		// is not an integer. For example, "abc" yields 675.
		int horzDividerPosition = DEFAULT_HORZ_DIVIDER_POSITION;
		
		try
		{
			final String horzDividerPositionString = _config.getConfParam(
			HORZ_DIVIDER_POSITION_KEY, String.valueOf(DEFAULT_HORZ_DIVIDER_POSITION));
			horzDividerPosition = 
				Integer.parseInt(horzDividerPositionString);
		}
		catch(NumberFormatException _pNfE)
		{
			// no-op
		}
			
		return horzDividerPosition;
	}	
	
	/**
	 * This must run before getMapBuilder or getMediator return anything but null. The mediator's
	 * builder must be a MapBuilder.
	 */
	public void initialize(final MapBuilderMediator mediator)
	{
		_mediator = mediator;
		
		_mapBuilder = (MapBuilder)mediator.getMapBuilder();
		_mapScrollPane = new JScrollPane(_mapBuilder);	
		_leftPane.setBottomComponent(_mapScrollPane);
		
		// initialize properties panel
		_propertiesPanel.init();
				
		_propertiesPanel.setMapPageModel(
			(MapComponentModel)mediator.getMapPageModel());
		
		// Choosing the left component comes first, so the stored divider locations are applied to
		// the final layout.
		update();	
		
		// Set preferred divider locations
		_leftPane.setDividerLocation(getPreferredVerticalDividerPosition());
		_mainPane.setDividerLocation(getPreferredHorizontalDividerPosition());
	}
	
	/**
	 * Updates the display accordingly, depending on whether a default map 
	 * or a custom map is being displayed.
	 *
	 */
	public void update()
	{
		boolean changed = false;
		
		// Capture the divider location so it persists
		// after the component has been moved into the panel.
		final int dividerLocation = _mainPane.getDividerLocation();
		
		if(isDefault())	
		{
			if (_mainPane.getLeftComponent() != _defaultMapLabel)
			{
				_mainPane.setLeftComponent(_defaultMapLabel);
				changed = true;
			}
		}	
		else
		{			
			if (_mainPane.getLeftComponent() != _leftPane)
			{
				_mainPane.setLeftComponent(_leftPane);
				changed = true;
			}
		}
			
		// The properties panel refreshes and the divider is restored only when the left component
		// was actually swapped.
		if (changed == true)
		{
			_propertiesPanel.update();
			
			// Restore the divider location after the move.
			_mainPane.setDividerLocation(dividerLocation);
			
		}
	}
	
	/**
	 * Replaces the components shown in the source palette.
	 * @param sourceObjects the components to show
	 */
	public void setSourceObjects(List sourceObjects)
	{
		// Elements must be Components. The palette is cleared first, so repeated calls replace its
		// contents instead of adding to them.
		_sourcePane.removeAll();
		for(final Iterator i = sourceObjects.iterator(); i.hasNext();)
		{
			_sourcePane.add(((Component)i.next()));
		}
	}
	
	public PropertiesPanel getPropertiesPanel()
	{
		return _propertiesPanel;
	}
	
	public MapBuilder getMapBuilder()
	{
		return _mapBuilder;
	}
	
	public MapBuilderMediator getMediator()
	{
		return _mediator;
	}
	
	/**
	 * Any other command is ignored. Choosing the style that is already active changes nothing and
	 * skips update.
	 */
	public void actionPerformed(final ActionEvent e)
	{			
		boolean changed = false;
		if(DEFAULT_MAP_STYLE_ACTION.equals(e.getActionCommand()))
		{
			if(!isDefault())
			{
				setDefault(true);			
				changed = true;
			}
		}
		else if(CUSTOM_MAP_STYLE_ACTION.equals(e.getActionCommand()))
		{
			if(isDefault())
			{
				setDefault(false);
				changed = true;
				
			}
		}
		if(changed)
		{
			update();
		}
	}	
	
	/**
	 * The default/custom state lives in the editor, not in this pane.
	 */
	public boolean isDefault()
	{
		return _editor.isDefault();
	}
	
	public void setDefault(boolean isDefault)
	{        
		_editor.setDefault(isDefault);
	}	
}
