/*
 * Holds one slot condition as slot name, operator and value, and renders it three ways: as raw
 * text, as text with a localized operator, and as condition syntax built by SlotCondition. The
 * localized operator is looked up lazily and cached until the operator changes.
 */
package com.zaldetra.sms.console.beans.eventvieweditor;

import com.zaldetra.sms.beans.mcobject.RepresentationType;
import com.zaldetra.sms.beans.mcobject.TypeStructure;
import com.zaldetra.sms.beans.mcobject.ValueType;
import com.zaldetra.sms.console.beans.slotcondition.SlotCondition;
import com.zaldetra.sms.util.StringUtilities;

import java.io.Serializable;

/**
 * Logic item.
 * 
 */
public class LogicItem implements Serializable {
	private String _slotName;
	private String _operator;
	private String _i18nOperator;
	private String _value;
	private String _syntax;

	public LogicItem(String slotName, String operator, String value) {
		_slotName = slotName;
		_operator = operator;
		_value = value;
	}

	public String getSlotName() {
		return _slotName;
	}

	public void setSlotName(String slotName) {
		_slotName = slotName;
	}

	public String getOperator() {
		return _operator;
	}

	public void setOperator(String operator) {
		_operator = operator;
		setI18NOperator(null);
	}

	/**
	 * SlotCondition is asked only when no localized operator is cached. setOperator clears the
	 * cache so the next call reflects the new operator, and a null answer leaves the cache empty,
	 * so the lookup repeats on each call.
	 */
	public String getI18NOperator() {
		if (_i18nOperator == null) {
			setI18NOperator(SlotCondition.getInstance().getI18n4Operator(
					getOperator()));
		}
		return _i18nOperator;
	}

	private void setI18NOperator(String i18nOperator) {
		_i18nOperator = i18nOperator;
	}

	public String getValue() {
		return _value;
	}

	public void setValue(String value) {
		_value = value;
	}

	/**
	 * Slot 'msg', operator '=' and value 'x' give 'msg : = x'; a null field appears as 'null'.
	 */
	public String getRealPresentation() {
		StringBuffer text = new StringBuffer();
		text.append(_slotName);
		text.append(" ");
		text.append(":");
		text.append(" ");
		text.append(_operator);
		text.append(" ");
		text.append(_value);
		return text.toString();
	}

	public String getI18NPresentation() {
		StringBuffer text = new StringBuffer();
		text.append(_slotName);
		text.append(" ");
		text.append(":");
		text.append(" ");
		text.append(getI18NOperator());
		text.append(" ");
		text.append(_value);
		return text.toString();
	}

	/**
	 * The value is quoted only when the type is known and its value type is String: quote4Baroc
	 * for a simple structure, quoteList4Baroc otherwise. A null type passes the raw value to
	 * SlotCondition.
	 */
	public String getSyntax(int protocolVersion, RepresentationType reprType) {
		String value = _value;
		if (reprType != null && reprType.getValueType() == ValueType.String) {
			if (reprType.getTypeStructure() == TypeStructure.Simple) {
				value = StringUtilities.quote4Baroc(value, true);
			} else {
				value = StringUtilities.quoteList4Baroc(value, true);
			}
		}
		return SlotCondition.getInstance().getCellCondition(protocolVersion,
				_slotName, _operator, value);
	}

}
