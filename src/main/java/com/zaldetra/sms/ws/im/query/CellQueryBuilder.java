package com.zaldetra.sms.ws.im.query;

import com.zaldetra.sas.domain.SortCriteria;
import com.zaldetra.sas.domain.topology.expression.ExpressionConstantOperand;
import com.zaldetra.sas.domain.topology.expression.ExpressionElt;
import com.zaldetra.sas.domain.topology.expression.ExpressionOperator;
import com.zaldetra.sas.domain.topology.expression.ExpressionVariableOperand;
import com.zaldetra.sms.ws.im.query.type.ICellQueryType;

import java.util.List;

/**
 * Builds the clauses of a cell query in the cell query language, as DataQueryContext does for
 * data searches: "[a,b]" or "ALL", "format X", "from CLASS", "where [...]" and "sort [a ASC,...]".
 */
public class CellQueryBuilder {

	public String buildSlotList(List<String> slots) {
		if (slots == null || slots.isEmpty()) {
			return "ALL";
		}
		StringBuilder sb = new StringBuilder("[");
		for (String slot : slots) {
			if (sb.length() > 1) {
				sb.append(",");
			}
			sb.append(slot);
		}
		return sb.append("]").toString();
	}

	/**
	 * Without a class name the query type's default class is read.
	 */
	public String buildFromClause(String className, ICellQueryType queryType) {
		if (className == null || className.trim().length() == 0) {
			className = queryType.getDefaultClassName();
		}
		return "from " + className.trim();
	}

	/**
	 * The elements come in infix order, brackets included: an attribute, a comparison operator and
	 * a value make one condition, joined by AND / OR. Comparison operators are written by their
	 * name in lower case (EQUALS gives "equals", SMALLER_THAN "smaller_than"). String values are
	 * put in double quotes unless already in single quotes. No elements give "".
	 */
	public String buildWhereClause(List<ExpressionElt> criteria) {
		if (criteria == null || criteria.isEmpty()) {
			return "";
		}
		StringBuilder sb = new StringBuilder("where [");
		for (ExpressionElt elt : criteria) {
			if (elt instanceof ExpressionOperator) {
				ExpressionOperator.ExpressionOperatorType type = ((ExpressionOperator) elt).getOperatorType();
				switch (type) {
				case AND:
				case OR:
					sb.append(" ").append(type.name()).append(" ");
					break;
				case OPEN_BRACKET:
					sb.append("(");
					break;
				case CLOSE_BRACKET:
					sb.append(")");
					break;
				case NOT:
					sb.append("NOT ");
					break;
				default:
					sb.append(" ").append(type.name().toLowerCase()).append(" ");
				}
			} else if (elt instanceof ExpressionVariableOperand) {
				sb.append(((ExpressionVariableOperand) elt).getAttributeName()).append(":");
			} else if (elt instanceof ExpressionConstantOperand) {
				Object value = ((ExpressionConstantOperand<?>) elt).getValue();
				if (value instanceof String && !((String) value).trim().startsWith("'")) {
					sb.append("\"").append(value).append("\"");
				} else {
					sb.append(value);
				}
			}
		}
		return sb.append("]").toString();
	}

	/**
	 * Sort order 2 is descending, anything else ascending; criteria without a slot name are
	 * skipped. None give "".
	 */
	public String buildSortCriteria(List<SortCriteria> sortCriteria) {
		StringBuilder sb = new StringBuilder();
		if (sortCriteria != null) {
			for (SortCriteria criteria : sortCriteria) {
				String slot = criteria.getAttributeName();
				if (slot == null || slot.trim().length() == 0) {
					continue;
				}
				sb.append(sb.length() == 0 ? "sort [" : ",");
				sb.append(slot).append(criteria.getSortOrder() == SortCriteria.OS_SORT_DESCENDING ? " DESC" : " ASC");
			}
		}
		return sb.length() == 0 ? "" : sb.append("]").toString();
	}

	/**
	 * "format X", or "" without a format.
	 */
	public String buildFormatClause(String format) {
		return (format == null || format.trim().length() == 0) ? "" : "format " + format.trim();
	}
}
