/*
 * Collects the pieces of a search query (class name, slot list, sort criteria and expression
 * criteria) and turns them into one cell query string. buildCellQuery hands each piece to a
 * CellQueryBuilder, joins the results after the query type keyword, and stores the outcome in
 * cellQueryString, where callers read it through getCellQueryString. The query type from the
 * parent must be set before building.
 */
package com.zaldetra.sms.ws.im.query.context;

import com.zaldetra.sas.domain.SortCriteria;
import com.zaldetra.sas.domain.topology.expression.ExpressionElt;
import com.zaldetra.sms.ws.im.query.CellQueryBuilder;

import java.util.List;

import org.apache.log4j.Logger;

/**
 * This class holds all the details needed to build a cell query
 * corresponding to topology search based on ExpressionTrees
 */
public class SearchQueryContext extends AbstractQueryContext {
	
	private static final long serialVersionUID = 1L;
	private static final Logger _logger = Logger.getLogger(SearchQueryContext.class);
	
	private String className;
	private List<String> slotList;
	private List<SortCriteria> sortCriteria;
	private List<ExpressionElt> queryCriteria;
	/**
	 * Holds the result of the last buildCellQuery call and stays null until the first build.
	 */
	private String cellQueryString;


	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public List<String> getSlotList() {
		return slotList;
	}

	public void setSlotList(List<String> slotList) {
		this.slotList = slotList;
	}

	public List<SortCriteria> getSortCriteria() {
		return sortCriteria;
	}

	public void setSortCriteria(List<SortCriteria> sortCriteria) {
		this.sortCriteria = sortCriteria;
	}

	public List<ExpressionElt> getQueryCriteria() {
		return queryCriteria;
	}

	public void setQueryCriteria(List<ExpressionElt> queryCriteria) {
		this.queryCriteria = queryCriteria;
	}

	public String getCellQueryString() {
		return cellQueryString;
	}

	public void setCellQueryString(String cellQueryString) {
		this.cellQueryString = cellQueryString;
	}

	/**
	 * Building the cell query based on the details provided by this object
	 * @param format
	 * @throws Exception
	 */
	public void buildCellQuery(String format) throws Exception {
		_logger.debug("SearchQueryContext: building cell query from expression tree");
		// A new builder is made for each call, so no builder state carries over between builds.
		CellQueryBuilder queryBuilder = new CellQueryBuilder();
		
		// The query type keyword, such as "select" or "dselect", comes first, and getQueryType()
		// must not be null here.
		StringBuilder query = new StringBuilder(getQueryType().getQueryType());
		query.append(" ");
		
		String slots = queryBuilder.buildSlotList(slotList);
		String fromClause = queryBuilder.buildFromClause(getClassName(), getQueryType());
		String whereClause = queryBuilder.buildWhereClause(queryCriteria);
		String sortClause = queryBuilder.buildSortCriteria(sortCriteria);
		String formatStr = queryBuilder.buildFormatClause(format);
		
		// The slot, format and from clauses are always appended in this order, each followed by
		// one space.
		query.append(slots).append(" ").append(formatStr).append(" ").append(fromClause);
		query.append(" ");
		
		// Where and sort clauses are skipped when null or only whitespace, so empty criteria add
		// no stray text; with neither present the query reads "select <slots> <format> <from>
		// END".
		if(whereClause!=null && whereClause.trim().length()>0)
				query.append(whereClause).append(" ");
		
		if(sortClause!=null && sortClause.trim().length()>0)		
			query.append(sortClause).append(" ");
		// Every query string built here ends with the END token.
		query.append("END");

		if(_logger.isDebugEnabled())
			_logger.debug("SearchQueryContext: returning cell query as " + query.toString());

		setCellQueryString(query.toString());
	}
}
