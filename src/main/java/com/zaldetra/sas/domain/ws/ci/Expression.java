package com.zaldetra.sas.domain.ws.ci;

import com.zaldetra.sas.domain.topology.expression.ExpressionElt;
import java.io.Serializable;
import java.util.List;

/**
 * Filter condition of a web-service query: the expression elements in infix order,
 * brackets included, as the in-process ExpressionElt lists carry them.
 */
public class Expression implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<ExpressionElt> elements;

	public List<ExpressionElt> getElements() {
		return elements;
	}

	public void setElements(List<ExpressionElt> elements) {
		this.elements = elements;
	}

	@Override
	public String toString() {
		return "Expression [elements=" + elements + "]";
	}
}
