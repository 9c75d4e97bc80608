/*
 * Wraps a vertical JSlider in a panel so the user can pick one slot from 0 to size-1. A subclass
 * first resolves its enumeration and then calls sliderSetup, which builds the slider and calls
 * back into createSliderLabels for the labels and the total height. Callers learn of a move
 * through one forwarded ChangeListener, or by polling hasSliderChanged.
 */
package com.zaldetra.sms.beans.quickfilter;

import com.zaldetra.sms.beans.mcobject.EnumerationType;
import com.zaldetra.sms.util.CellIdentifier;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public abstract class QuickFilter extends JPanel {
	
	private static final String DEFAULT_ENUMERATION = "DEFAULT";
	protected EnumerationType _enumType;
	protected String _enum;
	
	protected JSlider _slider = null;
	protected ChangeListener _changeListener = null;
	protected int _lastSelectValue = -1;
	protected Font _font = null;
	protected CellIdentifier _cell = null;
	
	public QuickFilter(final CellIdentifier cell) {
		_cell = cell;
		_enum = DEFAULT_ENUMERATION;
	}
	
	/**
	 * Holds only one listener, so a second call replaces the first.
	 */
	public void addChangeListener(final ChangeListener l) {
		_changeListener = l;
	}
	
	/**
	 * Clears the slot only when the same instance is passed; any other listener is ignored.
	 */
	public void removeChangeListener(final ChangeListener l) {
		if (_changeListener == l) {
			_changeListener = null;
		}
	}
	
	public void setEnumeration(final String l_enum) {
		_enum = l_enum; 
	}
	
	public String getEnumeration() {
		return _enum;
	}
	
	/**
	 * With size 0 the maximum becomes -1, below the initial value 0, so JSlider rejects the range
	 * with an IllegalArgumentException.
	 */
	protected void sliderSetup(final int size) {
		_slider = new JSlider(JSlider.VERTICAL, 0, size-1, 0);
		
		_slider.addChangeListener(new ChangeListener() {
			public void stateChanged(final ChangeEvent e) {
				// Only the settled value is forwarded, not each step of a drag.
				if (!_slider.getValueIsAdjusting()) {
					if (_changeListener != null) {
						_changeListener.stateChanged(e);
					}
				}
			}
	    });
		
		_slider.setOpaque(true);
		_slider.setSnapToTicks(true);
		_slider.setPaintTicks(true);
		_slider.setMajorTickSpacing(1);
		_slider.setMinorTickSpacing(0);
		_slider.setPaintLabels(true);
		
		// Runs after the slider exists, because the subclass installs its label table on _slider.
		final int height = createSliderLabels(size);
		
		_slider.putClientProperty("JSlider.isFilled", Boolean.TRUE);
		_slider.revalidate();
		_slider.repaint();
		final Dimension d = _slider.getPreferredSize();
		// Keeps the look-and-feel width but uses the height summed from the labels.
		_slider.setPreferredSize(new Dimension(d.width, height));
		
		setBorder(BorderFactory.createEmptyBorder(1, 0, 1, 2));
		
		add(_slider);
	}
	
	protected abstract int createSliderLabels(final int size);
	
	/**
	 * Needs sliderSetup to have run first. _lastSelectValue starts at -1, so the first call
	 * returns true; each call records the value, so a second call without a move returns false.
	 */
	public boolean hasSliderChanged() {
		boolean hasChanged = false;
		if (_slider.getValue() != _lastSelectValue) {
			_lastSelectValue = _slider.getValue();
			hasChanged = true;
		}
		return hasChanged;
	}
}
