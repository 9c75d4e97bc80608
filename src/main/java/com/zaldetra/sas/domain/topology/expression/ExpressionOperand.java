/*
 * Base class for constant and variable operands; getType reports OPERAND, which both shown
 * subclasses inherit unchanged.
 */
package com.zaldetra.sas.domain.topology.expression;

public abstract class ExpressionOperand implements ExpressionElt	{
	private static final long serialVersionUID = 1L;

	/* (non-Javadoc)
	 * @see com.zaldetra.sas.domain.topology.expression.ExpressionElt#getType()
	 */
	@Override
	public ExpressionElementType getType()	{
		return ExpressionElementType.OPERAND;
	}
}
