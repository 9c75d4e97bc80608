/*
 * Wraps a fixed value of any type as an expression operand whose text form is that value's own
 * text, or null.
 */
package com.zaldetra.sas.domain.topology.expression;

public class ExpressionConstantOperand<T> extends ExpressionOperand			{
	private static final long serialVersionUID = 1L;
	T _operand;
	
	public ExpressionConstantOperand(T v)	{
		_operand = v;
	}
	
	public T getValue()	{
		return _operand;
	}
	
	@Override
	public String toString()	{
		return _operand == null ? null : _operand.toString();
	}
}
