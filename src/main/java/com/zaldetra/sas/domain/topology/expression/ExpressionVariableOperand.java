/*
 * An operand that names an attribute instead of holding a value; its text form is that name, or
 * null until the constructor or setter supplies one.
 */
package com.zaldetra.sas.domain.topology.expression;

public class ExpressionVariableOperand extends ExpressionOperand			{
	private static final long serialVersionUID = 1L;
	private String _attributeName;
	
	
	
	public ExpressionVariableOperand()	{}
	
	public ExpressionVariableOperand(String attributeName)	{
		_attributeName = attributeName;
	}


	public String getAttributeName() {
		return _attributeName;
	}

	public void setAttributeName(String attributeName) {
		_attributeName = attributeName;
	}
	
	@Override
	public String toString()	{
		return _attributeName;
	}
}
