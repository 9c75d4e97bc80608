package com.zaldetra.sms.beans.pentasplitpane;

import com.zaldetra.sms.util.config.BeanConfigurer;
import com.zaldetra.sms.util.config.ConfigurableBean;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

@SuppressWarnings("serial")
public class PentaSplitPane extends JPanel implements ConfigurableBean
{

	// Default divider locations

	private static final String DIVIDER_POSITION_VERT_DEFAULT	 		= "458";	// vertical pane bottom
	/**
	 * The defaults are strings because they double as configurer fallbacks and are parsed like
	 * stored values.
	 */
	private static final String DIVIDER_POSITION_VERT1_DEFAULT 			= "334";	// vertical pane 1
	private static final String DIVIDER_POSITION_VERT2_DEFAULT			= "188";	// vertical pane 2
	private static final String DIVIDER_POSITION_HORZ_DEFAULT 			= "470";	// horizontal pane


	/**
	 * These are the configurer keys. Renaming them leaves previously stored positions unread.
	 */
	private static final String VERT1_DIVIDER_POSITION_KEY	= "vert1_dividerLocation";
	private static final String VERT2_DIVIDER_POSITION_KEY	= "vert2_dividerLocation";

	private static final String VERT_DIVIDER_POSITION_KEY	= "vert_dividerLocation";
	private static final String HORZ_DIVIDER_POSITION_KEY	= "horz_dividerLocation";

	private static final String DIVIDER_LOCATION_PROPERTY_NAME = "dividerLocation";


	private BeanConfigurer _configurer = null ;

	private PropertyChangeListener _verticalListener	= null;
	private PropertyChangeListener _horizontalListener	= null;
	private PropertyChangeListener _vertical1Listener	= null;
	private PropertyChangeListener _vertical2Listener	= null;
	private int _horzDividerLocation;
	private int _vertDividerLocation;
	private int _vert1DividerLocation;
	private int _vert2DividerLocation;

	private JSplitPane _horizontalPane	= null;
	private JSplitPane _vertical1Pane 	= null;
	private JSplitPane _vertical2Pane 	= null;
	private JSplitPane _verticalPane 	= null;

	private Component _rightComponent	= null;
	private Component _bottomComponent	= null;
	private Component _left1Component	= null;
	private Component _left2Component	= null;
	private Component _left3Component 	= null;

	private Action _left3Action			= null;
	private Action _rightAction			= null;
	private Action _bottomAction		= null;

	private boolean _showRight 			= true;
	private boolean _showBottom 		= true;
	private boolean _showLeft3 			= true;
	private boolean _left2ndVisible		= true;


	public PentaSplitPane()
	{
		// Nesting: _verticalPane holds _horizontalPane over the bottom component, _horizontalPane
		// holds _vertical1Pane left of the right component, _vertical1Pane holds _vertical2Pane
		// over left3, and _vertical2Pane holds left1 over left2. With resize weight 0, extra space
		// goes to the bottom or right side of each pane and the top or left side keeps its size.
		_verticalPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		_verticalPane.setContinuousLayout(true);
		_verticalPane.setResizeWeight(0);

		_horizontalPane =  new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		_horizontalPane.setContinuousLayout(true);
		_horizontalPane.setResizeWeight(0);

		_vertical1Pane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		_vertical1Pane.setContinuousLayout(true);
		_vertical1Pane.setResizeWeight(0);

		_vertical2Pane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		_vertical2Pane.setContinuousLayout(true);
		_vertical2Pane.setResizeWeight(0);

		_vertical1Pane.setTopComponent(_vertical2Pane);
		_horizontalPane.setLeftComponent(_vertical1Pane);
		_verticalPane.setTopComponent(_horizontalPane);

		this.setLayout(new BorderLayout());
		this.add(_verticalPane,BorderLayout.CENTER);
	}//Constructor



	public void setConfigurer(BeanConfigurer configurer)
	{
		// Detaches any earlier listeners and clears the old configurer first, so that two
		// configurers never receive the same pane's moves. A null argument leaves the pane with no
		// configurer and no listeners.
		removeConfigurer(); // If component is already set up
		if (configurer == null) return ;

		_configurer = configurer ;

		// The listeners are attached to the split panes only later, when a set*Component call or
		// repaintComponent re-adds them on the event thread.
		_verticalListener = new PropertyChangeListener()
		{
			public void propertyChange(PropertyChangeEvent event)
			{
				// JSplitPane reports dividerLocation as an Integer. The value is kept so that a
				// later setDivider call restores the last position.
				_vertDividerLocation = (Integer) event.getNewValue() ;
				// The _configurer check lets removeConfigurer stop saving at once, even for a
				// listener that is still attached.
				if (_configurer != null) _configurer.setConfParam(VERT_DIVIDER_POSITION_KEY, String.valueOf(_vertDividerLocation)) ;
			}
		} ;

		_vertical1Listener = new PropertyChangeListener()
		{
			public void propertyChange(PropertyChangeEvent event)
			{
				_vert1DividerLocation = (Integer) event.getNewValue() ;
				if (_configurer != null) _configurer.setConfParam(VERT1_DIVIDER_POSITION_KEY, String.valueOf(_vert1DividerLocation)) ;
			}
		} ;

		_vertical2Listener = new PropertyChangeListener()
		{
			public void propertyChange(PropertyChangeEvent event)
			{
				_vert2DividerLocation = (Integer) event.getNewValue() ;
				if (_configurer != null) _configurer.setConfParam(VERT2_DIVIDER_POSITION_KEY, String.valueOf(_vert2DividerLocation)) ;
			}
		} ;

		_horizontalListener = new PropertyChangeListener()
		{
			public void propertyChange(PropertyChangeEvent event)
			{
				_horzDividerLocation = (Integer) event.getNewValue() ;
				if (_configurer != null) _configurer.setConfParam(HORZ_DIVIDER_POSITION_KEY, String.valueOf(_horzDividerLocation)) ;
			}
		} ;
	}//setConfigurer()




	public void removeConfigurer()
	{
		_configurer = null ;

		if (_verticalListener != null)
		{
			_verticalPane.removePropertyChangeListener(DIVIDER_LOCATION_PROPERTY_NAME, _verticalListener) ;
			_verticalListener = null ;
		}

		if (_vertical1Listener != null)
		{
			_vertical1Pane.removePropertyChangeListener(DIVIDER_LOCATION_PROPERTY_NAME, _vertical1Listener) ;
			_vertical1Listener = null ;
		}

		if (_vertical2Listener != null)
		{
			_vertical2Pane.removePropertyChangeListener(DIVIDER_LOCATION_PROPERTY_NAME, _vertical2Listener) ;
			_vertical2Listener = null ;
		}

		if (_horizontalListener != null)
		{
			_horizontalPane.removePropertyChangeListener(DIVIDER_LOCATION_PROPERTY_NAME, _horizontalListener) ;
			_horizontalListener = null ;
		}

	}//removeConfigurer()


	/**
	 * Set left component (left1, left2, left3)
	 *
	 * @param 	comp 			The component to display on the left side of the split pane
	 * @param 	location 		Location of the component (1, 2 or 3)
	 */
	public void setLeftComponent(Component comp, int location)
	{
		setLeftComponent(comp, false, location);
	}//setLeftComponent()


	/**
	 * Set left component (left1, left2, left3)
	 *
	 * param	comp			The component to display on the left side of the split pane
	 * param	location		Location of the component (1, 2 or 3)
	 */
	public void setLeftComponent(Component comp, boolean setDivider, int location)
	{
		// Locations 1 and 2 share _vertical2Pane's divider, and location 3 uses _vertical1Pane's.
		// Other values change nothing.
		if (location == 1 || location == 2)
		{
			if (_vertical2Listener != null)
			{
				_vertical2Pane.removePropertyChangeListener(DIVIDER_LOCATION_PROPERTY_NAME, _vertical2Listener) ;
			}
		}

		// If 3
		if (location == 3)
		{
			if (_vertical1Listener != null)
			{
				_vertical1Pane.removePropertyChangeListener(DIVIDER_LOCATION_PROPERTY_NAME, _vertical1Listener) ;
			}
		}


		// The work runs later on the event thread, so the component is not yet placed when this
		// method returns. The listener is re-attached only after the divider is set, so that
		// programmatic move is not saved.
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				if ((location == 1 || location == 2) && _vertical2Listener != null) _vertical2Pane.removePropertyChangeListener(DIVIDER_LOCATION_PROPERTY_NAME, _vertical2Listener) ;
				if (location == 3 && _vertical1Listener != null) _vertical1Pane.removePropertyChangeListener(DIVIDER_LOCATION_PROPERTY_NAME, _vertical1Listener) ;
				if (location == 1)
				{
					_left1Component = comp ;
					_vertical2Pane.setTopComponent(_left1Component) ;

				}
				if (location == 2)
				{
					_left2Component = comp ;
					_vertical2Pane.setBottomComponent(_left2Component) ;

				}
				if (location == 3)
				{
					_left3Component = comp ;
					_vertical1Pane.setBottomComponent(_left3Component) ;

				}
				if (setDivider)
				{
					// This uses the stored location, which is 0 until repaintComponent or a
					// listener has filled it in.
					if (location == 1 || location == 2) _vertical2Pane.setDividerLocation(_vert2DividerLocation) ;
					if (location == 3) _vertical1Pane.setDividerLocation(_vert1DividerLocation) ;
				}

				if (location == 1 || location == 2)
				{
					if (_vertical2Listener != null)
					{
						_vertical2Pane.addPropertyChangeListener(DIVIDER_LOCATION_PROPERTY_NAME, _vertical2Listener) ;
					}
				}// location == 1 || location == 2

				// If 3
				if (location == 3)
				{
					if (_vertical1Listener != null)
					{
						_vertical1Pane.addPropertyChangeListener(DIVIDER_LOCATION_PROPERTY_NAME, _vertical1Listener) ;
					}
				}// location == 3
			}
		}) ;

	}//setLeftComponent()




	/**
	 * Set right component
	 *
	 * param	comp 				The component to display on the right side of the split pane
	 */
	public void setRightComponent(Component comp)
	{
		setRightComponent(comp, false) ;
	}//setRightComponent()


	/**
	 * Set right component
	 *
	 * param	comp 				The component to display on the right side of the split pane
	 * param	setDivider			Set The divider location
	 */
	public void setRightComponent(Component comp, boolean setDivider)
	{
		// Detached here and re-attached inside the Runnable, so that placing the component and
		// setting the divider are not saved as user moves.
		if (_horizontalListener != null)
		{
			_horizontalPane.removePropertyChangeListener(DIVIDER_LOCATION_PROPERTY_NAME, _horizontalListener) ;
		}

		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				if (_horizontalListener != null) _horizontalPane.removePropertyChangeListener(DIVIDER_LOCATION_PROPERTY_NAME, _horizontalListener) ;
				_rightComponent = comp ;
				_horizontalPane.setRightComponent(comp) ;
				if (setDivider) _horizontalPane.setDividerLocation(_horzDividerLocation) ;
				if (_horizontalListener != null)
				{
					_horizontalPane.addPropertyChangeListener(DIVIDER_LOCATION_PROPERTY_NAME, _horizontalListener) ;
				}
			}
		}) ;
	}//setRightComponent()


	/**
	 * Set bottom component
	 *
	 * param	comp				The component to display on the bottom side of the split pane
	 */
	public void setBottomComponent(Component comp)
	{
		setBottomComponent(comp, false) ;
	}//setBottomComponent()


	/**
	 * Set bottom component
	 *
	 * param	comp 				The component to display on the bottom side of the split pane
	 * @param	setDivider			Set The divider location
	 */
	public void setBottomComponent(Component comp, boolean setDivider)
	{
		if (_verticalListener != null)
		{
			_verticalPane.removePropertyChangeListener(DIVIDER_LOCATION_PROPERTY_NAME, _verticalListener) ;
		}

		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				if (_verticalListener != null) _verticalPane.removePropertyChangeListener(DIVIDER_LOCATION_PROPERTY_NAME, _verticalListener) ;
				_bottomComponent = comp ;
				_verticalPane.setBottomComponent(comp) ;
				if (setDivider) _verticalPane.setDividerLocation(_vertDividerLocation) ;
				if (_verticalListener != null)
				{
					_verticalPane.addPropertyChangeListener(DIVIDER_LOCATION_PROPERTY_NAME, _verticalListener) ;
				}
			}
		}) ;
	}//setBottomComponent()


	/** Sets icon for left 3rd component
	 *
	 * param	icon 			The icon to display on the panel
	 */
	public void setLeft3Icon(Icon icon)
	{
		// This replaces any action returned earlier. Controls bound to the old action keep
		// toggling through it.
		_left3Action = new AbstractAction("left", icon)
		{
			public void actionPerformed(ActionEvent e)
			{
				// Toggling rebuilds the layout with the configured positions, not the defaults.
				_showLeft3 = ! _showLeft3 ;
				repaintComponent() ;
			}
		} ;
	}// setLeft3Icon()



	/** Sets icon for right component
	 *
	 * param	icon 			The icon to display on the panel
	 */
	public void setRightIcon(Icon icon)
	{
		_rightAction = new AbstractAction("right", icon)
		{
			public void actionPerformed(ActionEvent e)
			{
				_showRight = ! _showRight ;
				repaintComponent() ;
			}
		} ;
	}// setRightIcon()


	/**Sets icon for bottom component
	 * param	icon 			The icon to display on the panel
	 */
	public void setBottomIcon(Icon icon)
	{
		_bottomAction = new AbstractAction("bottom", icon)
		{
			public void actionPerformed(ActionEvent e)
			{
				_showBottom = ! _showBottom ;
				repaintComponent() ;
			}
		} ;
	}// setBottomIcon()


	/**
	 * Get 3rd left toggle action
	 *
	 * return		the left3 toggle action
	 */
	public Action getLeft3Action()
	{
		// Created lazily and without an icon, unless setLeft3Icon ran first.
		if (_left3Action == null)
		{
			_left3Action = new AbstractAction("left")
			{
				public void actionPerformed(ActionEvent e)
				{
					_showLeft3 = ! _showLeft3 ;
					repaintComponent() ;
				}
			} ;

		}
		return _left3Action ;
	}//getLeft3Action()



	/**
	 * Get right toggle action
	 *
	 * return			right toggle action
	 */
	public Action getRightAction()
	{
		if (_rightAction == null)
		{
			_rightAction = new AbstractAction("right")
			{
				public void actionPerformed(ActionEvent e)
				{
					_showRight = ! _showRight ;
					repaintComponent() ;
				}
			} ;

		}
		return _rightAction ;
	}//getRightAction()



	/**
	 * Get bottom toggle action
	 *
	 * return 			Bottom toggle action
	 */
	public Action getBottomAction()
	{
		if (_bottomAction == null)
		{
			_bottomAction = new AbstractAction("bottom")
			{
				public void actionPerformed(ActionEvent e)
				{
					_showBottom = ! _showBottom ;
					repaintComponent() ;
				}
			} ;

		}
		return _bottomAction ;
	}//getBottomAction()



	/**
	 * Set left visible
	 *
	 * param	visible						Display the third component on the left
	 * param	useDefaultConfig			Not used
	 */
	public void setLeftVisible(boolean visible, boolean useDefaultConfig)
	{
		// Only the flag changes. The layout follows at the next repaintComponent.
		_showLeft3 = visible ;

	}



	/**
	 * Set top visible
	 *
	 * param	visible						Visible
	 */
	public void setTopVisible(boolean visible, boolean useDefaultConfig)
	{
		// This drives _showRight, and nothing is rebuilt until repaintComponent.
		_showRight = visible ;

	}


	/**
	 * Set bottom visible
	 *
	 * param	visible						Visible
	 */
	public void setBottomVisible(boolean visible, boolean useDefaultConfig)
	{
		_showBottom = visible ;

	}



	/**
	 * Reset panel
	 *
	 * param	left3Visible				Display the third component on the left
	 * param	rightVisible				Display the right component
	 * param	bottomVisible				Display the bottom component
	 * param	useDefaultConfig			Use the default divider locations instead of the configured ones
	 * param	left2ndVisible				Display left second component
	 */
	public void resetPanel(boolean left3Visible, boolean rightVisible, boolean bottomVisible, boolean useDefaultConfig, boolean left2ndVisible)
	{
		_showLeft3 = left3Visible ;
		_showRight = rightVisible ;
		_showBottom = bottomVisible ;
		_left2ndVisible = left2ndVisible ;
		repaintComponent(useDefaultConfig) ;
	}//resetPanel ()


	/**
	 * Repaint the component
	 */
	public void repaintComponent()
	{
		// A plain repaint reloads the configured divider positions.
		boolean revertToDefaultConfig = false ;
		repaintComponent(revertToDefaultConfig) ;
	}


	/**
	 * Repaint the component
	 */
	private void repaintComponent(boolean useDefaultConfig)
	{
		// Start from the defaults, which are kept when useDefaultConfig is true or when no
		// configurer is set.
		_vertDividerLocation = Integer.parseInt(DIVIDER_POSITION_VERT_DEFAULT) ;
		_vert1DividerLocation = Integer.parseInt(DIVIDER_POSITION_VERT1_DEFAULT) ;
		_vert2DividerLocation = Integer.parseInt(DIVIDER_POSITION_VERT2_DEFAULT) ;
		_horzDividerLocation = Integer.parseInt(DIVIDER_POSITION_HORZ_DEFAULT) ;

		if (! useDefaultConfig)
		{

			// reset position if configurer exists
			if (_configurer != null)
			{
				String pos = _configurer.getConfParam(VERT_DIVIDER_POSITION_KEY, DIVIDER_POSITION_VERT_DEFAULT) ;
				// parseInt throws NumberFormatException on a non-integer string. That exception
				// leaves this method before the listeners are detached and before any layout
				// change is queued.
				_vertDividerLocation = Integer.parseInt(pos) ;

				pos = _configurer.getConfParam(VERT1_DIVIDER_POSITION_KEY, DIVIDER_POSITION_VERT1_DEFAULT) ;
				_vert1DividerLocation = Integer.parseInt(pos) ;

				pos = _configurer.getConfParam(VERT2_DIVIDER_POSITION_KEY, DIVIDER_POSITION_VERT2_DEFAULT) ;
				_vert2DividerLocation = Integer.parseInt(pos) ;

				pos = _configurer.getConfParam(HORZ_DIVIDER_POSITION_KEY, DIVIDER_POSITION_HORZ_DEFAULT) ;
				_horzDividerLocation = Integer.parseInt(pos) ;
			}
		}


		// Detach the divider listeners before the rebuild so that divider moves made by the layout
		// and by the setDividerLocation calls below are not written back to the configurer. They
		// are re-attached at the end of the Runnable, so only later drags are saved.
		if (_verticalListener != null) _verticalPane.removePropertyChangeListener(DIVIDER_LOCATION_PROPERTY_NAME, _verticalListener) ;
		if (_vertical1Listener != null) _vertical1Pane.removePropertyChangeListener(DIVIDER_LOCATION_PROPERTY_NAME, _vertical1Listener) ;
		if (_vertical2Listener != null) _vertical2Pane.removePropertyChangeListener(DIVIDER_LOCATION_PROPERTY_NAME, _vertical2Listener) ;
		if (_horizontalListener != null) _horizontalPane.removePropertyChangeListener(DIVIDER_LOCATION_PROPERTY_NAME, _horizontalListener) ;


		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				if (_verticalListener != null) _verticalPane.removePropertyChangeListener(DIVIDER_LOCATION_PROPERTY_NAME, _verticalListener) ;
				if (_vertical1Listener != null) _vertical1Pane.removePropertyChangeListener(DIVIDER_LOCATION_PROPERTY_NAME, _vertical1Listener) ;
				if (_vertical2Listener != null) _vertical2Pane.removePropertyChangeListener(DIVIDER_LOCATION_PROPERTY_NAME, _vertical2Listener) ;
				if (_horizontalListener != null) _horizontalPane.removePropertyChangeListener(DIVIDER_LOCATION_PROPERTY_NAME, _horizontalListener) ;
				// Remove all panels
				getMe().removeAll() ;
				// An earlier layout may have moved a split pane out of its parent, so the full
				// tree is rebuilt each time. Identity checks avoid re-setting a component that is
				// already in place.
				if (_verticalPane.getBottomComponent() != _bottomComponent) _verticalPane.setBottomComponent(_bottomComponent) ;
				if (_horizontalPane.getRightComponent() != _rightComponent) _horizontalPane.setRightComponent(_rightComponent) ;
				if (_vertical2Pane.getTopComponent() != _left1Component) _vertical2Pane.setTopComponent(_left1Component) ;

				if (_left2ndVisible)
				{
					if (_vertical2Pane.getBottomComponent() != _left2Component)
					{
						// left second must be visible -- so set it if its not already set
						_vertical2Pane.setBottomComponent(_left2Component) ;
					}
				}
				else
				{
					// When left2 is hidden it is pulled out of _vertical2Pane, and the identity
					// check against the current bottom avoids removing anything else.
					if ( _vertical2Pane.getBottomComponent() == _left2Component )
					{
						// left second must not be visible -- so remove it if set
						_vertical2Pane.remove(_left2Component) ;
					}
				}
				if (_vertical1Pane.getBottomComponent() != _left3Component) _vertical1Pane.setBottomComponent(_left3Component) ;
				// A previous pass may have rewired these, such as _horizontalPane's left set to
				// _vertical2Pane or _verticalPane's top set to _vertical1Pane, so the standard
				// nesting is restored before choosing what to show.
				_vertical1Pane.setTopComponent(_vertical2Pane) ;
				_horizontalPane.setLeftComponent(_vertical1Pane) ;
				_verticalPane.setTopComponent(_horizontalPane) ;
				// A side is hidden by adding an inner pane directly to this panel. AWT removes a
				// component from its old parent when it is added to a new one, so the pane leaves
				// its split pane and the sibling it was split against drops out of view.
				if (_showLeft3)
				{
					if (_showRight && _showBottom)
					{
						add(_verticalPane,BorderLayout.CENTER) ;
					}
					else if (_showRight && ! _showBottom)
					{
						// only right displayed
						add(_horizontalPane,BorderLayout.CENTER) ;
					}
					else if (! _showRight && _showBottom)
					{
						// only bottom displayed
						_verticalPane.setTopComponent(_vertical1Pane) ;
						add(_verticalPane,BorderLayout.CENTER) ;
					}
					else
					{
						// ie nothing except left3 displayed
						add(_vertical1Pane,BorderLayout.CENTER) ;
					}
				}
				else
				{
					// ie left3 not displayed
					if (_showRight && _showBottom)
					{
						add(_verticalPane,BorderLayout.CENTER) ;
						// Pointing _horizontalPane's left at _vertical2Pane skips _vertical1Pane,
						// which drops left3.
						_horizontalPane.setLeftComponent(_vertical2Pane) ;
					}
					else if (_showRight && ! _showBottom)
					{
						// only right displayed
						add(_horizontalPane,BorderLayout.CENTER) ;
						_horizontalPane.setLeftComponent(_vertical2Pane) ;
					}
					else if (! _showRight && _showBottom)
					{
						// only bottom displayed
						add(_verticalPane,BorderLayout.CENTER) ;
						_verticalPane.setTopComponent(_vertical2Pane) ;
					}
					else
					{
						// ie nothing except vertical2Pane displayed
						add(_vertical2Pane,BorderLayout.CENTER) ;
					}
				}

				try
				{
					// Re-applies the look and feel to the rebuilt tree. A failure is only printed,
					// so the divider positions below are still applied.
					SwingUtilities.updateComponentTreeUI(getMe()) ;
				}

				catch (Exception e)
				{
					System.out.println("PentaSplitPane().repaintComponent - SwingUtility.updateComponentTreeUI call :"+e) ;
				}

				// Positions are in pixels and are set after the tree is rebuilt. Panes not
				// currently shown still get their stored location.
				_verticalPane.setDividerLocation(_vertDividerLocation) ;
				_vertical1Pane.setDividerLocation(_vert1DividerLocation) ;
				_vertical2Pane.setDividerLocation(_vert2DividerLocation) ;
				_horizontalPane.setDividerLocation(_horzDividerLocation) ;
				if (_horizontalListener != null) _horizontalPane.addPropertyChangeListener(DIVIDER_LOCATION_PROPERTY_NAME, _horizontalListener) ;
				if (_verticalListener != null) _verticalPane.addPropertyChangeListener(DIVIDER_LOCATION_PROPERTY_NAME, _verticalListener) ;
				if (_vertical1Listener != null) _vertical1Pane.addPropertyChangeListener(DIVIDER_LOCATION_PROPERTY_NAME, _vertical1Listener) ;
				if (_vertical2Listener != null) _vertical2Pane.addPropertyChangeListener(DIVIDER_LOCATION_PROPERTY_NAME, _vertical2Listener) ;

			}
		}) ;
	}//repaintComponent()


	/**
	 * Inside the anonymous Runnable in repaintComponent, "this" is the Runnable, so this returns
	 * the enclosing pane.
	 */
	public PentaSplitPane getMe()
	{
		return this ;
	}

}// PentaSplitPane
