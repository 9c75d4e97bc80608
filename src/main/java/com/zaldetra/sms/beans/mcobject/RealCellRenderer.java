package com.zaldetra.sms.beans.mcobject;

import java.text.DecimalFormat;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * Floating point values should be displayed within a table in a
 * format defind by user. The not formated value is kept in the 
 * renderer for further processing.
 *
 */

public class RealCellRenderer extends DefaultTableCellRenderer {

	public void destruct() {
	}

	/**
	 * Fetched once when the renderer is built. The Pattern mode formats with this instance.
	 */
	DecimalFormat     _realFormat = McKbCache.getInstance().getRealFormatter();
	private String    _value; 
	
		protected void setValue(Object value) {
			try {
				// A null value passes the cast. A non-String value leaves both the cell and _value
				// unchanged.
				_value = (String) value; // This is the value we can asume tu be real
			} catch(ClassCastException e) {
				// undefined behaviour
				System.out.println("Nothing is impossible: setValue needs String" );
				return;
			}
			super.setValue(format(_value));
		}

	private String format(String value) {
		if (value == null || value == "") {
			return value;
		} 
		
		McKbCache mcKbCache = McKbCache.getInstance();
		
		// The mode is read from the cache on every call, so a changed setting applies at the next
		// render.
		if (mcKbCache.getRealFormat() == McKbCache.RealFormat_Raw) {
			return value;
		} else if (mcKbCache.getRealFormat() == McKbCache.RealFormat_Scientific) {
			return value; // to be done
		} else if (mcKbCache.getRealFormat() == McKbCache.RealFormat_Floating) {
			try {
				// For example, "1e3" becomes "1000.0", and with ',' as the separator "1234.5"
				// becomes "1234,5".
				String floatString = new Double(value).toString();
				if (mcKbCache.getDecimalSeparator() == '.') {
					return floatString;
				} else {
					return floatString.replace('.',mcKbCache.getDecimalSeparator());
				}
			} catch (NumberFormatException e) {
				return value;
			}			
		} else if (mcKbCache.getRealFormat() == McKbCache.RealFormat_Pattern) {
			try {
				return _realFormat.format(new Double(value));
			} catch (NumberFormatException e) {
				return value;
			}
		} else { // Just in case
			return value;
		}
	}
} // end class RealCellRenderer
