/*
 * Checks that SearchQueryContext turns a query type, a slot list, a flat infix list of expression
 * elements and sort criteria into a cell query string. It then clears those settings, sets a class
 * name and checks that the query falls back to the bare ALL form.
 */
package com.zaldetra.sms.ws.im.query.context;

import static org.junit.Assert.assertEquals;

import com.zaldetra.sas.domain.SortCriteria;
import com.zaldetra.sas.domain.topology.expression.ExpressionConstantOperand;
import com.zaldetra.sas.domain.topology.expression.ExpressionElt;
import com.zaldetra.sas.domain.topology.expression.ExpressionOperator;
import com.zaldetra.sas.domain.topology.expression.ExpressionOperator.ExpressionOperatorType;
import com.zaldetra.sas.domain.topology.expression.ExpressionVariableOperand;
import com.zaldetra.sms.ws.im.query.type.CellDataQueryType;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class SearchQueryContextTest {

	@Test
	public void expressionTreeBecomesACellQuery() throws Exception {
		// The elements appear in written order, as in Name = web01 AND ( Port >= 80 ), with each
		// bracket as its own operator. Comparisons print as the slot, a colon and a lower-case
		// name, while AND and the brackets print as they are.
		List<ExpressionElt> criteria = Arrays.<ExpressionElt> asList(
				new ExpressionVariableOperand("Name"), new ExpressionOperator(ExpressionOperatorType.EQUALS),
				new ExpressionConstantOperand<String>("web01"), new ExpressionOperator(ExpressionOperatorType.AND),
				new ExpressionOperator(ExpressionOperatorType.OPEN_BRACKET), new ExpressionVariableOperand("Port"),
				new ExpressionOperator(ExpressionOperatorType.GREATER_OR_EQUALS), new ExpressionConstantOperand<Integer>(80),
				new ExpressionOperator(ExpressionOperatorType.CLOSE_BRACKET));
		SearchQueryContext context = new SearchQueryContext();
		context.setQueryType(CellDataQueryType.DGET);
		context.setSlotList(Arrays.asList("Name", "Port"));
		context.setQueryCriteria(criteria);
		// As the expected string shows, direction 2 prints as DESC and 1 as ASC.
		context.setSortCriteria(Arrays.asList(new SortCriteria("Name", 2), new SortCriteria("Port", 1)));
		// BAROC fills the format clause, and with no class name set the query reads from
		// CORE_DATA.
		context.buildCellQuery("BAROC");
		assertEquals("dget [Name,Port] format BAROC from CORE_DATA where [Name: equals \"web01\" AND (Port: greater_or_equals 80)]"
				+ " sort [Name DESC,Port ASC] END", context.getCellQueryString());

		context.setClassName("SERVER");
		context.setQueryCriteria(null);
		context.setSortCriteria(null);
		context.setSlotList(null);
		// With null slots, criteria, sort and format, only ALL and the class remain, and the
		// double space is where the format clause would go.
		context.buildCellQuery(null);
		assertEquals("dget ALL  from SERVER END", context.getCellQueryString());
	}
}
