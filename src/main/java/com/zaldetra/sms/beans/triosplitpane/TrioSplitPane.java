package com.zaldetra.sms.beans.triosplitpane;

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

/**
 * Split panel implementation that can manage their 3 components (visible on the window or not)
 * Allows a easy configuration
 * 	Control the size of the 3 components in the user profile
 * @see ConfigurableBean
 * @see JSplitPane
 */
public class TrioSplitPane extends JPanel implements ConfigurableBean{

	///////////////////////////////
	//// Static attributes  ///////
	///////////////////////////////

	private static final String DIVIDER_POSITION_DEFAULT    =  "225";
	/**
	 * The configurer stores divider positions under these keys, as decimal pixel strings.
	 */
	private static final String VERT_DIVIDER_POSITION_KEY   =  "vert_dividerLocation";
	private static final String HORZ_DIVIDER_POSITION_KEY   =  "horz_dividerLocation";
	/**
	 * Must equal the bound property name JSplitPane fires for divider moves, or the listeners
	 * never run.
	 */
	private static final String DIVIDER_LOCATION_PROPERTY_NAME =  "dividerLocation";

	///////////////////////////////
	//// Position attributes  /////
	///////////////////////////////

	// User profile configurer
	private BeanConfigurer _configurer = null;

	// Listener for update position of vertical Pane
	private PropertyChangeListener _verticalListener = null;
	// Listener for update position of horizontal Pane
	private PropertyChangeListener _horizontalListener = null;

	// Position of the horizontal pane divider
	private int _horzDividerLocation;
	// Position of the vertical pane divider
	private int _vertDividerLocation;

	///////////////////////////////
	//// Components attributes  ///
	///////////////////////////////

	// The horizontal pane and the vertical pane
	private JSplitPane _horizontalPane = null;
	private JSplitPane _verticalPane = null;

	// The 3 components
	private Component _topComponent = null;
	private Component _bottomComponent = null;
	private Component _leftComponent = null;

	// Actions associate with the 3 components
	private Action _leftAction = null;
	private Action _topAction = null;
	private Action _bottomAction = null;

	// Booleans for the displayed components
	private boolean _showTop = true;
	private boolean _showBottom = true;
	private boolean _showLeft = true;

	/**
	 * Default constructor for split panel
	 */
	public TrioSplitPane() {
		_horizontalPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		_horizontalPane.setContinuousLayout(true);

		_verticalPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		_verticalPane.setContinuousLayout(true);
		// All extra height goes to the top component, so the bottom keeps its size when the window
		// grows.
		_verticalPane.setResizeWeight(1.0);
		// The three-way layout is two nested panes: the vertical pane sits to the right of the
		// left component.
		_horizontalPane.setRightComponent(_verticalPane);

		setLayout(new BorderLayout());
		add(_horizontalPane, BorderLayout.CENTER);
	}


	/**
	 * Set the configurer for the vertical position and horizontal position of divider pane
	 *
	 * @param configurer
	 * @see BeanConfigurer
	 */
	@Override
	public void setConfigurer(BeanConfigurer configurer) {
		// Remove configurer if yet exist
		removeConfigurer();

		// A null configurer just leaves the previous one removed.
		if (configurer == null) return;

		_configurer = configurer;
		// The listeners are only created here. They start saving positions once a set*Component
		// call or a refresh attaches them.
		_verticalListener = new PropertyChangeListener( ) {
			public void propertyChange(PropertyChangeEvent event) {
				// Every divider move records the new position and writes it straight to the
				// configurer.
				_vertDividerLocation = (Integer) event.getNewValue();
				if (_configurer!=null) {
					_configurer.setConfParam(VERT_DIVIDER_POSITION_KEY,
							String.valueOf(_vertDividerLocation));
				}
			}
		};
		_horizontalListener = new PropertyChangeListener( ) {
			public void propertyChange(PropertyChangeEvent event) {
				_horzDividerLocation = (Integer) event.getNewValue();
				if (_configurer!=null) {
					_configurer.setConfParam(HORZ_DIVIDER_POSITION_KEY,
							String.valueOf(_horzDividerLocation));
				}
			}
		};
	}

	/**
	 * Remove the configurer.
	 */
	public void removeConfigurer() {
		_configurer = null;

		// Remove existing listeners
		if (_verticalListener != null) {
			// The fields are cleared too, so queued runnables, which check them when they run,
			// will not re-attach the listeners.
			_verticalPane.removePropertyChangeListener(DIVIDER_LOCATION_PROPERTY_NAME, _verticalListener);
			_verticalListener = null;
		}
		if (_horizontalListener != null) {
			_horizontalPane.removePropertyChangeListener(DIVIDER_LOCATION_PROPERTY_NAME, _horizontalListener);
			_horizontalListener = null;
		}
	}

	/**
	 * Set the component in the left component area of the horizontal split pane
	 * NOTE : the divider is placed after the set and must be replaced
	 *
	 *  @param comp
	 */
	public void setLeftComponent(Component comp)
	{
		setLeftComponent(comp, false);
	}

	/**
	 * Set the component in the left component area of the horizontal split pane
	 * See the current configurer to replace the divider in the correct position
	 *
	 *  @param comp
	 */
	public void setLeftComponent(final Component comp, final boolean setDivider)
	{
		// Clear listeners for reset of components
		if (_horizontalListener != null)
			_horizontalPane.removePropertyChangeListener(DIVIDER_LOCATION_PROPERTY_NAME, _horizontalListener);

		// The swap and the divider restore run later on the event thread. The listener is detached
		// first so that divider moves caused by the swap are not saved. It is re-attached only
		// after the position is restored.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// Add the component to the correct place and replace the divider
				_leftComponent = comp;

				_horizontalPane.setLeftComponent(comp);
				// Uses the position last loaded by a refresh or recorded by the listener.
				if (setDivider) _horizontalPane.setDividerLocation(_horzDividerLocation);

				// Add listener again for the new divider position
				if (_horizontalListener!=null) {
					_horizontalPane.removePropertyChangeListener(DIVIDER_LOCATION_PROPERTY_NAME, _horizontalListener);
					_horizontalPane.addPropertyChangeListener(DIVIDER_LOCATION_PROPERTY_NAME,
							_horizontalListener);
				}
			}
		});
	}

	/**
	 * Set the component in the top component area of the vertical split pane
	 *
	 *  @param comp
	 */
	public void setTopComponent(final Component comp ) {
		setTopComponent(comp, false);
	}

	/**
	 * Set the component in the top component area of the vertical split pane
	 *
	 *  @param comp
	 *  @param setDivider replace the divider pane according to the configurer
	 */
	public void setTopComponent(final Component comp, final boolean setDivider ) {

		// Clear listener for reset
		if (_verticalListener != null)
			_verticalPane.removePropertyChangeListener(DIVIDER_LOCATION_PROPERTY_NAME, _verticalListener);

		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// Add the component to the correct place and replace the divider
				_topComponent = comp;

				_verticalPane.setTopComponent(comp);
				if (setDivider) _verticalPane.setDividerLocation(_vertDividerLocation);

				// Add listener again for the new divider position
				if (_verticalListener!=null) {
					_verticalPane.removePropertyChangeListener(DIVIDER_LOCATION_PROPERTY_NAME, _verticalListener);
					_verticalPane.addPropertyChangeListener(DIVIDER_LOCATION_PROPERTY_NAME,
							_verticalListener);
				}
			}
		});
	}

	/**
	 * Remove the top component for the split panel
	 */
	public void removeTopComponent() {

		// Only the split pane loses the component. _topComponent is kept, so the next refresh with
		// top and bottom both shown puts it back.
		Component comp = _verticalPane.getTopComponent();
		if( comp != null ) {
			_verticalPane.remove( comp );
		}
	}

	/**
	 * Remove the bottom component for the split panel
	 */
	public void removeBottomComponent() {
		Component comp = _verticalPane.getBottomComponent();
		if( comp != null ) {
			_verticalPane.remove( comp );
		}
	}

	/**
	 * Set the component in the bottom component area of the vertical split pane
	 *
	 *  @param comp
	 */
	public void setBottomComponent(Component comp) {
		setBottomComponent(comp, false);
	}

	/**
	 * Set the component in the bottom component area of the vertical split pane
	 *
	 *  @param comp
	 *  @param setDivider replace the divider pane according to the configurer
	 */
	public void setBottomComponent(final Component comp, final boolean setDivider) {
		// Clear listeners for reset of components
		if (_verticalListener != null)
			_verticalPane.removePropertyChangeListener(DIVIDER_LOCATION_PROPERTY_NAME, _verticalListener);

		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// Add the component to the correct place and replace the divider
				_bottomComponent = comp;
				_verticalPane.setBottomComponent(comp);
				if (setDivider) _verticalPane.setDividerLocation(_vertDividerLocation);

				// Add listener again for the new divider position
				if (_verticalListener!=null) {
					_verticalPane.removePropertyChangeListener(DIVIDER_LOCATION_PROPERTY_NAME, _verticalListener);
					_verticalPane.addPropertyChangeListener(DIVIDER_LOCATION_PROPERTY_NAME,
							_verticalListener);
				}
			}
		});
	}

	/**
	 * Set the left icon to the action associated in the pane
	 * @param icon
	 */
	public void setLeftIcon(Icon icon) {
		// Replaces any action handed out before. A caller holding the old one can still toggle the
		// same flag.
		_leftAction = new AbstractAction("Left",icon){
			public void actionPerformed(ActionEvent e) {
				_showLeft = !_showLeft;
				repaintComponent();
			}
		};
	}

	/**
	 * Set the top icon to the action associated in the pane
	 * @param icon
	 */
	public void setTopIcon(Icon icon) {
		_topAction = new AbstractAction("top",icon){
			public void actionPerformed(ActionEvent e) {
				_showTop = !_showTop;
				repaintComponent();
			}
		};
	}


	/**
	 * Set the bottom icon to the action associated in the pane
	 * @param icon
	 */
	public void setBottomIcon(Icon icon) {
		_bottomAction = new AbstractAction("bottom",icon){
			public void actionPerformed(ActionEvent e) {
				_showBottom = !_showBottom;
				repaintComponent();
			}
		};
	}

	/**
	 * Create and get the action associated to the left component,
	 * Allows to show and hide the left panel
	 * @return the left action
	 */
	public Action getLeftAction() {
		// Created lazily; a later setLeftIcon call replaces this instance.
		if(_leftAction == null)
			_leftAction = new AbstractAction("left"){
			public void actionPerformed(ActionEvent e) {
				_showLeft = !_showLeft;
				repaintComponent();
			}
		};
		return _leftAction;
	}


	/**
	 * Create and get the action associated to the top component,
	 * Allows to show and hide the top panel
	 * @return the top action
	 */
	public Action getTopAction() {
		if(_topAction == null)
			_topAction = new AbstractAction("top"){
			public void actionPerformed(ActionEvent e) {
				_showTop	 = !_showTop;
				repaintComponent();
			}
		};
		return _topAction;
	}

	/**
	 * Create and get the action associated to the bottom component,
	 * Allows to show and hide the bottom panel
	 * @return the bottom action
	 */
	public Action getBottomAction() {
		if( _bottomAction == null )
			_bottomAction = new AbstractAction("bottom"){
			public void actionPerformed(ActionEvent e) {
				_showBottom = !_showBottom;
				repaintComponent();
			}
		};
		return _bottomAction;
	}

	/**
	 * Gets whether the left component is visible
	 */
	public boolean isLeftVisible() {
		return _showLeft;
	}

	/**
	 * Gets whether the top component is visible
	 */
	public boolean isTopVisible() {
		return _showTop;
	}

	/**
	 * Gets whether the bottom component is visible
	 */
	public boolean isBottomVisible() {
		return _showBottom;
	}

	/**
	 * Sets whether the left component is visible
	 *
	 * @param vis
	 */
	public void setLeftVisible( boolean vis, boolean useDefaultConfig)
	{
		_showLeft = vis;
		repaintComponent(useDefaultConfig);
	}

	/**
	 * Sets whether the top component is visible
	 *
	 * @param vis
	 */
	public void setTopVisible( boolean vis, boolean useDefaultConfig)
	{
		_showTop = vis;
		repaintComponent(useDefaultConfig);
	}

	/**
	 * Sets whether the bottom component is visible
	 *
	 * @param vis
	 */
	public void setBottomVisible( boolean vis, boolean useDefaultConfig)
	{
		_showBottom = vis;
		repaintComponent(useDefaultConfig);
	}

	/**
	 * Reset the component according to the configurer
	 * Set and show the differents parameters for each view of component
	 *
	 * @param left
	 * @param top
	 * @param bottom
	 * @param useDefaultConfig
	 */
	public void resetPanel( boolean left, boolean top, boolean bottom, boolean useDefaultConfig )
	{
		// With useDefaultConfig true, stored positions are ignored and both dividers go to 225.
		_showLeft = left;
		_showTop = top;
		_showBottom = bottom;

		repaintComponent(useDefaultConfig);
	}

	/**
	 * Refresh the view of the different components.
	 */
	public void repaintComponent() {
		repaintComponent(false);
	}

	/**
	 * Refresh the view of the different components.
	 *
	 * @param useDefaultConfig
	 */
	private void repaintComponent( boolean useDefaultConfig )
	{
		//set up default locations in case
		//we didn't find them in the configurer
		_vertDividerLocation = Integer.parseInt(
				DIVIDER_POSITION_DEFAULT);
		// Each refresh first resets both positions to 225. So without a configurer, dragged
		// positions are lost on every refresh.
		_horzDividerLocation = Integer.parseInt(
				DIVIDER_POSITION_DEFAULT);

		// Set location of the divider from the configurer in parameters of the application
		if( ! useDefaultConfig && _configurer != null)
		{
			// if we find stored locations then use those instead
			String pos = _configurer.getConfParam(VERT_DIVIDER_POSITION_KEY,
					DIVIDER_POSITION_DEFAULT);
			// A stored value that is not an integer makes parseInt throw NumberFormatException.
			_vertDividerLocation = Integer.parseInt(pos);

			pos = _configurer.getConfParam(HORZ_DIVIDER_POSITION_KEY,
					DIVIDER_POSITION_DEFAULT);
			_horzDividerLocation = Integer.parseInt(pos);
		}

		// Clear listeners for reset
		if (_verticalListener != null)
			_verticalPane.removePropertyChangeListener(DIVIDER_LOCATION_PROPERTY_NAME, _verticalListener);
		// Detaching here keeps layout changes made in the runnable from overwriting the stored
		// positions. They are re-attached at the end of the runnable.
		if (_horizontalListener != null)
			_horizontalPane.removePropertyChangeListener(DIVIDER_LOCATION_PROPERTY_NAME, _horizontalListener);

		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// Remove all components
				removeAll();

				// removeAll also took _horizontalPane out of this panel, so every branch adds back
				// what it shows. With all three hidden, the panel stays empty.
				if (_showLeft) {
					if (_showTop && _showBottom) {
						// TLB - Show all components

						add(_horizontalPane, BorderLayout.CENTER);

						// A component has only one parent, so the TL, LB, T and B layouts pull the
						// top or bottom out of the vertical pane. These checks put them back.
						if (_verticalPane.getTopComponent()!=_topComponent)
							_verticalPane.setTopComponent(_topComponent);

						if (_verticalPane.getBottomComponent()!=_bottomComponent)
							_verticalPane.setBottomComponent(_bottomComponent);

						_horizontalPane.setLeftComponent(_leftComponent);
						// Restores the vertical pane if the TB layout moved it directly into this
						// panel.
						_horizontalPane.setRightComponent(_verticalPane);

					} else if (_showTop && !_showBottom) {
						// TL - Show left and top components

						add(_horizontalPane, BorderLayout.CENTER);

						_horizontalPane.setLeftComponent(_leftComponent);
						_horizontalPane.setRightComponent(_topComponent);

					} else if (!_showTop && _showBottom) {
						// LB - Show left and bottom components

						add(_horizontalPane, BorderLayout.CENTER);

						_horizontalPane.setLeftComponent(_leftComponent);
						_horizontalPane.setRightComponent(_bottomComponent);

					} else {
						// Only show left

						add(_leftComponent, BorderLayout.CENTER);
					}
				} else {
					if (_showTop && _showBottom) {
						// TB - Show top  and  bottom components

						add(_verticalPane, BorderLayout.CENTER);

						_verticalPane.setTopComponent(_topComponent);
						_verticalPane.setBottomComponent(_bottomComponent);

					} else if (_showTop && !_showBottom) {
						// T - Show top component

						add(_topComponent, BorderLayout.CENTER);

					} else if (!_showTop && _showBottom) {
						// B - Show bottom component

						add(_bottomComponent, BorderLayout.CENTER);
					}
				}

				// The dividers are set after the components are placed, since placing them can
				// move the dividers.
				revalidate();
				repaint();

				// Replace the divider at the good position
				_verticalPane.setDividerLocation(_vertDividerLocation);
				_horizontalPane.setDividerLocation(_horzDividerLocation);

				// Add listener again for managing divider position in the configurer
				if (_horizontalListener != null) {
					_horizontalPane.removePropertyChangeListener(DIVIDER_LOCATION_PROPERTY_NAME, _horizontalListener);
					_horizontalPane.addPropertyChangeListener(DIVIDER_LOCATION_PROPERTY_NAME, _horizontalListener);
				}
				if (_verticalListener != null) {
					_verticalPane.removePropertyChangeListener(DIVIDER_LOCATION_PROPERTY_NAME, _verticalListener);
					_verticalPane.addPropertyChangeListener(DIVIDER_LOCATION_PROPERTY_NAME, _verticalListener);
				}
			}
		});
	}
}
