/*
 * An operator element of an expression, holding one operator kind from the nested enum, while
 * getType always reports OPERATOR. The no-argument constructor leaves the kind unset until
 * setOperatorType fills it in. Until then getOperatorType returns null and toString returns null
 * as well.
 */
package com.zaldetra.sas.domain.topology.expression;

public class ExpressionOperator implements ExpressionElt	{
	/**
	 * Covers logical joins, brackets, string, numeric, range and list comparisons, and sort
	 * directions; each constant's name is also the operator's text form through toString.
	 */
	public enum ExpressionOperatorType	{
		AND, OR,
		OPEN_BRACKET, CLOSE_BRACKET,
		EQUALS, EQUALS_IGNORE_CASE, CONTAINS, CONTAINS_IGNORECASE, WITHIN,
		GREATER_THAN, GREATER_OR_EQUALS, SMALLER_THAN, SMALLER_OR_EQUALS,
		SUPERCLASS_OF, SUBCLASS_OF, 
		CONTAINS_ONE_OF, NOT_EQUALS, CONTAINS_ALL, 
		CONTAINED_IN, OUTSIDE,
		STARTS_WITH, ENDS_WITH,
		HASSUBSTRING, AGELIMIT,
		ASCENDING, DESCENDING,
		LIST_CONTAINS,
		STARTS_WITH_IGNORE_CASE, ENDS_WITH_IGNORE_CASE, NOT_EQUALS_IGNORE_CASE,
		MATCHES, IN_RANGE, NOT, NOT_CONTAINS, NUMBER_EQUALS, NUMBER_NOT_EQUALS,
		HAS_PREFIX, HAS_SUFFIX,
		WITHIN_IGNORE_CASE,
		OUTSIDE_IGNORE_CASE,
		HAS_PREFIX_IGNORE_CASE,HAS_SUFFIX_IGNORE_CASE,
		IN_LIST,
		NOT_EXISTS, LIST_GREATER_THAN, LIST_GREATER_THAN_EQUAL, LIST_LESS_THAN, LIST_LESS_THAN_EQUAL, LIST_NOT_EQUAL, LIST_EQUAL
	}
	
	ExpressionOperatorType _operatorType;

	public ExpressionOperator()	{}
	
	public ExpressionOperator(ExpressionOperatorType operatorType)	{
		_operatorType = operatorType;
	}
	
	/* (non-Javadoc)
	 * @see com.zaldetra.sas.domain.topology.expression.ExpressionElt#getType()
	 */
	@Override
	public ExpressionElementType getType()	{
		return ExpressionElementType.OPERATOR;
	}
	
	public ExpressionOperatorType getOperatorType()	{
		return _operatorType;
	}
	
	public void setOperatorType(ExpressionOperatorType operatorType)	{
		_operatorType = operatorType;
	}
	
	@Override
	public String toString()	{
		return _operatorType == null ? null : _operatorType.toString();
	}
}
