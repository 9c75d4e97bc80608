package com.zaldetra.sms.beans.quickfilter;

import com.zaldetra.sms.beans.mcobject.CellNotRegisteredException;
import com.zaldetra.sms.beans.mcobject.EnumerationType;
import com.zaldetra.sms.beans.mcobject.McKbCache;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.PriorityColors;

import java.awt.Color;
import java.awt.Dimension;
import java.util.Hashtable;

import javax.swing.JLabel;

/**
 * Vertical slider filter whose labels come from the enumeration named by _enum. Since this class
 * never calls setEnumeration, that is the base class default unless a caller sets it.
 */
public class PriorityQuickFilter extends QuickFilter {
	
	private static final String DEFAULT_ENUMERATION = "PRIORITY";
	private static final String NONE_PRIORITY = "NONE";

	private PriorityColors _priorityColors = null;
	/**
	 * Index of the one NONE value dropped from the slots, or -1. getPriority uses it to shift
	 * positions from there on back to enumeration indices.
	 */
	private int noneIndex = -1;
	
	public PriorityQuickFilter(final CellIdentifier cell) {
		super(cell);
	}
	
	public void setPriorityColors(final PriorityColors priorityColors) {
		_priorityColors = priorityColors;
		
		// Must run before any getter. If the lookup fails or the enumeration is empty, it returns
		// early and no slider is built.
		try {
			_enumType = McKbCache.getInstance().getEnumType(_cell, _enum);
		} 
		catch (CellNotRegisteredException ce) {}
		
		if (_enumType == null || _enumType == EnumerationType.getNonExistantEnumType() || 
				_enumType.getEnumValuesCount() < 1) {
			return;
		}
		
		int size = _enumType.getEnumValuesCount();
		// Only the first NONE found from the end reduces the slot count, so a duplicate NONE still
		// counts as a slot.
		for (int i = size-1; i >= 0; --i) {
			final String priorityName = _enumType.getEnumValue(i);
			if (priorityName.equals(NONE_PRIORITY)) {
				size -= 1;
				noneIndex = i;
				break;
			}
		}
		
		sliderSetup(size);
	}
	
	public String getPriority() {
		if (noneIndex >= 0 && _slider.getValue() >= noneIndex) {
			// The +1 offset matches the label layout: positions below NONE read their own index,
			// and from NONE's index on position p reads index p+1.
			return _enumType.getEnumValue(_slider.getValue() +1);
		}
		return _enumType.getEnumValue(_slider.getValue());
	}
	
	public Color getPriorityForegroundColor(final String priorityName) {
		return _priorityColors.getPriorityForegroundColor(priorityName);
	}
	
	public Color getPriorityBackgroundColor(final String priorityName) {
		return _priorityColors.getPriorityBackgroundColor(priorityName);
	}
	
	protected int createSliderLabels(final int size) {
		final Hashtable t = new Hashtable();
		final int length = _enumType.getEnumValuesCount();
		int maxWidth = -1;
		int maxHeight = -1;
		
		// Both indices count down, and j steps only on the values that get a label. With
		// [NONE, A, B, C] or [A, NONE, B, C], size is 3 and C goes to position 2, B to 1 and A to 0.
		for (int i = length-1, j = size-1; i >= 0; --i) {
			final String priorityName = _enumType.getEnumValue(i);
			
			if (priorityName.equals(NONE_PRIORITY)) {
				continue;
			}
			
			final Integer key = new Integer(j--); 
			final JLabel value = new JLabel();
			value.setVerticalAlignment(JLabel.CENTER);
			value.setHorizontalTextPosition(JLabel.CENTER);
			value.setOpaque(true);
			value.setForeground(_priorityColors.getPriorityForegroundColor(priorityName));
			value.setBackground(_priorityColors.getPriorityBackgroundColor(priorityName));
			value.setText(" " + priorityName + " ");
			
			// The font is taken from the first label and made one point smaller. It is then reused
			// by every later label and by later rebuilds.
			if (_font == null) {
				_font = value.getFont();
				_font = _font.deriveFont(_font.getSize2D() -1);
				value.setFont(_font);
			}
			else {
				value.setFont(_font);
			}
			
			value.revalidate();
			
			if (value.getPreferredSize().width > maxWidth) {
				maxWidth = value.getPreferredSize().width;
			}
			if (value.getPreferredSize().height > maxHeight) {
				maxHeight = value.getPreferredSize().height;
			}
			
			t.put(key, value);
		}
	
		// Every label gets the largest size so the coloured boxes line up.
		final Dimension d = new Dimension(maxWidth, maxHeight);
		for (int i = size-1; i >= 0; --i) {		
			final JLabel l = (JLabel)t.get(new Integer(i));
			if (l != null) {
				l.setPreferredSize(d);
			}
		}
		
		_slider.setLabelTable(t);
		
		// The slider's preferred height is the tallest label times the slot count, for example 18
		// px times 4 gives 72.
		return (maxHeight * size);
	}
}
