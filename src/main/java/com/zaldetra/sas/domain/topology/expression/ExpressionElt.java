/*
 * Marks an expression element as either an operator or an operand.
 */
package com.zaldetra.sas.domain.topology.expression;

import java.io.Serializable;

public interface ExpressionElt extends Serializable	{
	public enum ExpressionElementType	{
		OPERATOR,
		OPERAND
	};
	
	public ExpressionElementType getType();
}
