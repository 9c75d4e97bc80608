package com.zaldetra.sms.beans.quickfilter;

import com.zaldetra.sms.beans.mcobject.CellNotRegisteredException;
import com.zaldetra.sms.beans.mcobject.EnumerationType;
import com.zaldetra.sms.beans.mcobject.McKbCache;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.SeverityColors;

import java.awt.Color;
import java.awt.Dimension;
import java.util.Hashtable;

import javax.swing.JLabel;

public class SeverityQuickFilter extends QuickFilter {
	
	private static final String THIS_ENUMERATION = "SEVERITY";
	private static final String NONE_SEV = "NONE";

	private SeverityColors _sevColors = null;
	/**
	 * Index of the one NONE value dropped from the slots, or -1. getSeverity uses it to shift
	 * positions from there on back to enumeration indices.
	 */
	private int noneIndex = -1;
	private Hashtable l10nMap = null;
	
	public SeverityQuickFilter(final CellIdentifier cell) {
		super(cell);
		setEnumeration(THIS_ENUMERATION);
	}
	
	public void setSeverityColors(final SeverityColors sevColors) {
		_sevColors = sevColors;
		
		try {
			_enumType = McKbCache.getInstance().getEnumType(_cell, _enum);
		} 
		catch (CellNotRegisteredException ce) {}
		
		if (_enumType == null || _enumType == EnumerationType.getNonExistantEnumType() || 
				_enumType.getEnumValuesCount() < 1) {
			return;
		}
		
		int size = _enumType.getEnumValuesCount();
		for (int i = size-1; i >= 0; --i) {
			final String sevName = _enumType.getEnumValue(i);
			if (sevName.equals(NONE_SEV)) {
				size -= 1;
				noneIndex = i;
				break;
			}
		}

		sliderSetup(size);
	}
	
	public String getSeverity() {
		return getSeverity(false);
	}
	
	public String getDisplayName() {
		return getSeverity(true);
	}
	
	public Color getSeverityForegroundColor(final String sevName) {
		return _sevColors.getSeverityForegroundColor(sevName);
	}
	
	public Color getSeverityBackgroundColor(final String sevName) {
		return _sevColors.getSeverityBackgroundColor(sevName);
	}
	
	@SuppressWarnings("unchecked")
	protected int createSliderLabels(final int size) {
		final Hashtable t = new Hashtable();
		final int length = _enumType.getEnumValuesCount();
		int maxWidth = -1;
		int maxHeight = -1;
		// Rebuilt on each label pass and holds every value, including NONE, because the put comes
		// before the skip.
		l10nMap = new Hashtable(length);
		McKbCache kbinst = McKbCache.getInstance();
		
		// j steps only on the values that get a label. With NONE at index n among 4 values, the
		// value at index i sits at slider position i below n and i-1 above it.
		for (int i = length-1, j = size-1; i >= 0; --i) {
			final String sevName = _enumType.getEnumValue(i);
			// The raw value name is passed as the second argument of the resource lookup.
			final String sevl10nName = kbinst.getResourceString(
					_enumType.getValueResourceKey(sevName), sevName);
			l10nMap.put(sevName, sevl10nName);
			
			if (sevName.equals(NONE_SEV)) {
				continue;
			}
			
			final Integer key = new Integer(j--); 
			final JLabel value = new JLabel();
			value.setVerticalAlignment(JLabel.CENTER);
			value.setHorizontalTextPosition(JLabel.CENTER);
			value.setOpaque(true);
			value.setForeground(_sevColors.getSeverityForegroundColor(sevName));
			value.setBackground(_sevColors.getSeverityBackgroundColor(sevName));
			value.setText(" " + sevl10nName + " ");
			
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
	
		final Dimension d = new Dimension(maxWidth, maxHeight);
		for (int i = size-1; i >= 0; --i) {		
			final JLabel l = (JLabel)t.get(new Integer(i));
			if (l != null) {
				l.setPreferredSize(d);
			}
		}
		
		_slider.setLabelTable(t);
		
		return (maxHeight * size);
	}
	
	private String getSeverity(boolean dName) {
		
		String sev = null;
		
		if (noneIndex >= 0 && _slider.getValue() >= noneIndex) {
			// The +1 offset matches the label layout: positions below NONE read their own index,
			// and from NONE's index on position p reads index p+1.
			sev = _enumType.getEnumValue(_slider.getValue() +1);
		}
		else {
			sev = _enumType.getEnumValue(_slider.getValue());	
		}
		
		if (dName) {
			// Returns null if the labels were never built, or after clean() has emptied the map.
			return (String)l10nMap.get(sev);
		}
		else {
			return sev;
		}
	}
	
	/**
	 * Only the lookup map and the colours are released. The slider and noneIndex are left as they
	 * are.
	 */
	public void clean() {
		if (l10nMap != null) {
			l10nMap.clear();
		}
		if (_sevColors != null) {
			_sevColors.clean();
		}
	}
}
