/*
 * Holds a paging window, search and sort criteria, a slot selection and query-mode settings, and
 * turns them into a cell query string. buildQuery is the entry point. It renders the slot
 * projection, which is a bracketed list or ALL. It then adds the BAROC clause, then the
 * from/where/sort text that buildDataQueryFromContext assembles from the criteria, and closes with
 * END. A criterion named CLASS picks the from target, while every other criterion becomes a where
 * term joined by AND, with list values expanded into OR groups. writeExternal and readExternal
 * carry all instance state, and the two must keep the same field order.
 */
package com.zaldetra.sas.domain.datacache;

import com.zaldetra.sas.domain.SortCriteria;
import com.zaldetra.sas.domain.topology.expression.ExpressionElt;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.naming.directory.InvalidAttributesException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Data query context used to hold all the different variable that prepares the
 * cellQL.
 * 
 */
public class DataQueryContext implements Serializable, Externalizable {

    /**
     * First row of the requested window; the no-argument constructor sets 1. buildQuery does not
     * use it, so it only travels through accessors and serialization.
     */
    protected int _startIndex;

    /**
     * Paired with _startIndex; the no-argument constructor sets 200. Like _startIndex, it is not
     * part of the built query text.
     */
    protected int _offset;

    /**
     * Read by buildSortClause through getLstSortCriteria; null or an empty list produces no sort
     * clause.
     */
    protected List<SortCriteria> _lstSortCriteria = null;

    /**
     * Read by buildQuery; when null, buildQuery returns null instead of a query.
     */
    protected List<DataSearchCriteria> _lstSearchCritera = null;

    /**
     * Placed between the slot projection and the from clause; the surrounding spaces keep the
     * tokens apart.
     */
    private static final String BAROC_CLAUSE = " format BAROC ";
    
    private static Log LOGGER = LogFactory.getLog(DataQueryContext.class);

    /**
     * When non-empty, setSlotList guarantees it contains CLASS, and buildQuery renders it as a
     * bracketed list such as [NAME,CLASS]; null or empty makes the projection ALL.
     */
    protected List<String> _slotList = null;

    /**
     * Not used in query building; it is only held and serialized.
     */
    protected String _slotFilterList = null;

    /**
     * For the expressions used for overlays at component level.
     */
    protected List<ExpressionElt> _componentCriteriaLst = null;
    /**
     * For the expressions used for overlays at Relationship level.
     */
    protected List<ExpressionElt> _relationShipCriteriaLst = null;

    /**
     * May be null; isUtilizationDataNeeded maps null to false, and writeExternal writes through
     * that method, so a null value comes back as false after deserialization.
     */
    protected Boolean _utilizationDataNeeded;
    
    /**
     * Same null-to-false handling as _utilizationDataNeeded, through isThersholdInfoNeeded.
     */
    protected Boolean _thresholdInfoNeeded;
    /*
     * Total data count for a query requested with an offset.
     */
    protected int _totalDataCount;
    
    /**
     * Starts as an empty string rather than null, and is serialized with writeObject like the
     * other strings.
     */
    protected String _sourceCellTypeToFetchDataFrom = "";
    /**
     * The query mode is used to select whether data cache is in object mode or in query mode. If data cache is in query mode it can 
     * support the user in the following modes<li> <ul>Select mode</ul>
     * <ul>Update mode</ul>
     * <ul>Next rec mode</ul>
     * <ul>close mode</ul> 
     * </li>
     */
    //default mode will result in the data cache working in object mode and not query mode.
    public static final int QUERY_DEFAULT_MODE = 0;
    //select mode will enable the user to query and get results performing query operations
    public static int QUERY_SELECT_MODE = 1;
    //update mode will enable the user to perform updates on the previously selected query results of the user.
    public static int QUERY_UPDATES_MODE = 2;
    //next rec mode will enable the user to get data in chunks
    public static int QUERY_NEXT_REC_MODE = 3;
    //close mode will enable the user to properly close data cache queries which are associated with his session.
    public static int QUERY_CLOSE_MODE = 4;
    //default mode is object mode
    private int _queryMode = QUERY_DEFAULT_MODE;
    //query id is used only when the user switches to query mode from object mode
    private int _queryId = -1;
    
    /**
     * buildQuery does not store its result here; the value is only set, read and serialized.
     */
    private String _queryString = null;
    
    /**
     * Stores the lists as given, without copying, so later changes by the caller show through. The
     * slot list stays null, giving an ALL projection.
     */
    public DataQueryContext(int startIndex, int offset,
            List<SortCriteria> lstSortCriteria,
            List<DataSearchCriteria> lstSearchCritera) {

        this._startIndex = startIndex;
        this._offset = offset;
        this._lstSortCriteria = lstSortCriteria;
        this._lstSearchCritera = lstSearchCritera;
    }

    /**
     * Passes the slots through setSlotList rather than assigning the field, so CLASS is added when
     * it is missing.
     */
    public DataQueryContext(int startIndex, int offset,
            List<SortCriteria> sortCriteriaList,
            List<DataSearchCriteria> searchCriteriaList,
            List<String> lstSlots) {
        this(startIndex, offset, sortCriteriaList, searchCriteriaList);

        this.setSlotList(lstSlots);
    }

    /**
     * Leaves both criteria lists null, so buildQuery returns null until search criteria are set.
     * This public no-argument constructor is also what Externalizable uses to create the instance
     * before readExternal fills it.
     */
    public DataQueryContext() {

        this._startIndex = 1;
        this._offset = 200;
    }

    /**
     * Example: slots [NAME] (stored as [NAME,CLASS]), criteria CLASS equal "Host" and NAME equal
     * "x" give [NAME,CLASS] format BAROC from Host where [NAME: equals "x"] END. It throws
     * InvalidAttributesException when a CLASS value is not a non-blank String or an operator has
     * no cell equivalent.
     */
    public String buildQuery() throws InvalidAttributesException {

        String strDataQuery = null;
        List<DataSearchCriteria> lstSearchCriteria = this.getLstSearchCriteria();

        String strDataQueryCriteria = buildDataQueryFromContext(lstSearchCriteria);

        LOGGER.debug("strDataQueryCriteria " + strDataQueryCriteria);

        // buildDataQueryFromContext returns at least "from CORE_DATA " for any non-null list, so
        // in practice this branch is taken when the search criteria list is null. An empty list
        // still yields a full query over CORE_DATA.
        if (null == strDataQueryCriteria
                || strDataQueryCriteria.trim().length() == 0) {
            return null;
        }

        StringBuffer sbDataQuery = new StringBuffer();
        // A non-empty slot list becomes a comma-separated bracketed list; otherwise the projection
        // is the keyword ALL.
        if (null != this._slotList && _slotList.size() > 0) {
            // Despite its name, this becomes true once the opening bracket and first slot are
            // written, so every later slot is preceded by a comma.
            boolean bFirstTime = false;
            LOGGER.debug("_slotList is not null");
            for (String slotName : _slotList) {
                if (bFirstTime == false) {
                    sbDataQuery.append("[");
                    bFirstTime = true;
                } else
                    sbDataQuery.append(",");
                sbDataQuery.append(slotName);
            }
            if (sbDataQuery.length() > 0) {
                sbDataQuery.append("]");
            }
        } else {
            LOGGER.debug("_slotList is null");
            sbDataQuery.append("ALL");
        }
        if (sbDataQuery.length() > 0) {
            strDataQuery = sbDataQuery.toString().trim();

            // The order is projection, BAROC clause, criteria text, END. The criteria text ends
            // with a space, which separates it from END.
            strDataQuery = strDataQuery + BAROC_CLAUSE;

            strDataQuery = strDataQuery + strDataQueryCriteria;
            strDataQuery = strDataQuery + "END";
        }
        LOGGER.debug("Query built is " + strDataQuery);

        return strDataQuery;
    }

    /**
     * Each criterion named CLASS sets the from clause, so the last one wins if there are several.
     * All other criteria are appended to one where buffer. A null list returns null; an empty list
     * returns "from CORE_DATA ".
     */
    private String buildDataQueryFromContext(
            List<DataSearchCriteria> lstSearchCriteria)
            throws InvalidAttributesException {

        if (null == lstSearchCriteria) {
            LOGGER.debug("lstSearchCriteria is null");
            return null;
        }

        String strFromClause = null;
        StringBuffer sbWhereClause = new StringBuffer();
        for (DataSearchCriteria searchCriteria : lstSearchCriteria) {
            String attributeName = searchCriteria.getAttributeName();
            // The match is exact and case-sensitive, so "class" is treated as an ordinary where
            // attribute.
            if (attributeName.equals("CLASS")) {
                strFromClause = buildFromClause(searchCriteria);
            } else {
                buildWhereClause(searchCriteria, sbWhereClause);
            }
        }

        /* Build sort clause */
        String strSortClause = buildSortClause();
        LOGGER.debug("strSortClause is " + strSortClause);

        StringBuffer sb = new StringBuffer();

        // Without a CLASS criterion the query reads from CORE_DATA.
        if (null == strFromClause || strFromClause.trim().length() == 0) {
            strFromClause = "from " + CORE_DATA;
        }

        sb.append(strFromClause);
        sb.append(" ");

        // All where terms go inside a single bracket pair, for example where [A: equals 1 AND B:
        // equals 2].
        if (null != sbWhereClause && sbWhereClause.toString().length() > 0) {
            String strWhereClause = "where [" + sbWhereClause.toString().trim()
                    + "]";
            sb.append(strWhereClause);
            sb.append(" ");
        }

        // A null or blank sort clause adds nothing; only a non-empty one is appended, followed by
        // a space.
        if (null == strSortClause || strSortClause.toString().trim().length() <= 0) {

        } else {
            sb.append(strSortClause.toString().trim());
            sb.append(" ");
        }
        LOGGER.debug("query built from queryContext specified by user(from + where + sort clause)  is "
                + sb.toString());

        return sb.toString();
    }

    /**
     * Example: NAME at OS_SORT_DESCENDING followed by ID at an order outside the
     * ascending-to-descending range gives sort [NAME DESC,ID ASC]. A null list returns null; a
     * list with no usable names returns an empty string.
     */
    private String buildSortClause() {

        List<SortCriteria> lstSortCriteria = this.getLstSortCriteria();
        if (lstSortCriteria == null) {
            LOGGER.debug("lstSortCriteria is null");
            return null;
        }

        Iterator<SortCriteria> it = lstSortCriteria.iterator();

        if (it == null) {
            LOGGER.debug("it is null");
            return null;
        }

        int nSortOrder = -1;
        String strSlot = null;
        String strSortOrder = null;
        boolean bHeaderAdded = false;

        StringBuffer sbSortClause = new StringBuffer();

        while (it.hasNext()) {

            SortCriteria criteria = it.next();

            strSlot = criteria.getAttributeName();
            nSortOrder = criteria.getSortOrder();

            // Criteria with a null or blank attribute name are skipped entirely, and no separator
            // is written for them.
            if (strSlot == null || strSlot.trim().length() == 0) {
                continue;
            }

            // sort order 1 is ascending, 2 is descending
            if (nSortOrder < SortCriteria.OS_SORT_ASCENDING
                    || nSortOrder > SortCriteria.OS_SORT_DESCENDING) {
                // if sort order is not specified or specified incorrectly we
                // will by default do the ascending order
                nSortOrder = SortCriteria.OS_SORT_ASCENDING;
            }
            // After the range check, any order that is not OS_SORT_ASCENDING is rendered as DESC.
            if (SortCriteria.OS_SORT_ASCENDING == nSortOrder)
                strSortOrder = ASCENDING_SORT;
            else
                strSortOrder = DESCENDING_SORT;

            if (bHeaderAdded == false) {
                sbSortClause.append("sort [");
                bHeaderAdded = true;
            } else {
                // an earlier criterion was added, so add a separator
                sbSortClause.append(",");
            }
            sbSortClause.append(strSlot);
            sbSortClause.append(" ");
            sbSortClause.append(strSortOrder);
        }
        // The closing bracket is added only when the "sort [" header was written, so an
        // all-skipped list yields "".
        if (sbSortClause.toString().trim().length() > 0) {
            // the heading "sort [" was added, so close it with "]"
            sbSortClause.append("]");
        }
        LOGGER.debug("SortClause is " + sbSortClause.toString());
        return sbSortClause.toString();
    }

    /**
     * Only a non-blank String value is accepted, and it is trimmed; for example, "  Host " gives
     * "from Host". A null, blank or non-String value, such as an Integer, throws.
     */
    private String buildFromClause(DataSearchCriteria searchCriteria)
            throws InvalidAttributesException {
        Object classNameValueObj = searchCriteria.getAttributeValue();
        if (classNameValueObj != null && classNameValueObj instanceof String
                && classNameValueObj.toString().trim().length() > 0) {
            String classNameValueStr = classNameValueObj.toString().trim();

            return "from " + classNameValueStr;
        } else {
            LOGGER.error("Value for class_name attribute can not be null or empty or data type is wrong.");
            throw new InvalidAttributesException(
                    " Value for class_name attribute can not be null or empty or data type is wrong.");
        }

    }

    /**
     * The operator is converted before anything is appended, so an unsupported operator throws
     * without leaving a dangling AND in the buffer. A null value is treated as an empty string and
     * rendered as "".
     */
    private void buildWhereClause(DataSearchCriteria searchCriteria,
            StringBuffer sbWhereClause) throws InvalidAttributesException {

        Object attributeValue = searchCriteria.getAttributeValue();

        if (null == attributeValue) {
            attributeValue = "";
        }

        String operator = convertToCellOperator(searchCriteria.getOperator());

        // AND is added only when the buffer already holds a term, so the first criterion starts
        // the clause directly.
        if (null != sbWhereClause
                && sbWhereClause.toString().trim().length() > 0) {
            sbWhereClause.append(CELL_AND_OPERATOR);
        }
        
        // Example: STATUS equal [1,2] becomes ( STATUS: equals 1 OR STATUS: equals 2 ). An empty
        // list becomes the single term STATUS: equals "".
        if (attributeValue instanceof List) {

            List valueList = (List) attributeValue;
            String attributeName = searchCriteria.getAttributeName().trim();
            if (valueList.size() > 0) {
                sbWhereClause.append("( ");
                for (int i = 0; i < valueList.size(); i++) {
                    if (i > 0)
                        sbWhereClause.append(CELL_OR_OPERATOR);

                    createwhereClauseCriteria(sbWhereClause, attributeName,
                            operator, valueList.get(i));
                }
                sbWhereClause.append(" )");
            } else {
                createwhereClauseCriteria(sbWhereClause, attributeName,
                        operator, "");
            }
        } else {
            createwhereClauseCriteria(sbWhereClause,searchCriteria.getAttributeName().trim()
                    , operator, attributeValue);
        }

    }

    /**
     * A String value is wrapped in double quotes unless its trimmed form already starts or ends
     * with a single quote. For example, abc becomes "abc", 'abc' is kept as is, and 'abc becomes
     * 'abc". The check uses the trimmed text, but the untrimmed value is what gets appended.
     * Non-String values are appended through their string form without quotes.
     */
    private void createwhereClauseCriteria(StringBuffer sbWhereClause,
            String attributeName, String operator, Object value) {

        sbWhereClause.append(attributeName);
        sbWhereClause.append(COLON);
        sbWhereClause.append(" ");
        sbWhereClause.append(operator);
        sbWhereClause.append(" ");

        if (value instanceof String) {
            String strVal = value.toString();
            if (((String) value).trim().startsWith("\'") == false) {
                strVal = "\"" + strVal;
            }
            if (((String) value).trim().endsWith("\'") == false) {
                strVal = strVal + "\"";
            }
            sbWhereClause.append(strVal);
        } else {
            sbWhereClause.append(value);
        }

    }

    /**
     * Gets the cell like operator, for a given search criteria operator.
     * 
     * @param operator
     *            -> String.
     * @return Cell opearator like string
     * @throws InvalidAttributesException
     */
    private String convertToCellOperator(String operator)
            throws InvalidAttributesException {

        if (operator.equals(DataSearchCriteria.EQUAL)) {
            operator = CELL_OPERATOR_EQUALS;
        } else if (operator.equals(DataSearchCriteria.NOT_EQUAL)) {
            operator = CELL_OPERATOR_NOT_EQUALS;
        } else if (operator.equals(DataSearchCriteria.LESS_THAN)) {
            operator = CELL_OPERATOR_LESS_THAN;
        } else if (operator.equals(DataSearchCriteria.LESS_THAN_EQUAL)) {
            operator = CELL_OPERATOR_LESS_OR_EQUALS;
        } else if (operator.equals(DataSearchCriteria.GREATER_THAN_EQUAL)) {
            operator = CELL_OPERATOR_GREATER_OR_EQUALS;
        } else if (operator.equals(DataSearchCriteria.GREATER_THAN)) {
            operator = CELL_OPERATOR_GREATE_THAN;
        } else
            throw new InvalidAttributesException("Operator " + operator
                    + " is not a valide operator for Cell");

        return operator;
    }

    /**
     * @return the slotList
     */
    public List<String> getSlotList() {
        return _slotList;
    }

    /**
     * @param slots
     *            the slotList to set
     */
    public void setSlotList(List<String> slots) {

        // A non-empty list without CLASS is copied into a new ArrayList before CLASS is appended,
        // so the caller's list is not modified. A list that already has CLASS is stored as the
        // same instance. A null or empty list is stored unchanged and leads to an ALL projection.
        if (null != slots && slots.size() > 0) {
            if (slots.contains("CLASS") == false) {
                slots = new ArrayList<String>(slots);
                slots.add("CLASS");
            } else {
                if (LOGGER.isDebugEnabled())
                    LOGGER
                            .debug("Not adding CLASS to slot list as its already there.");
            }
            if (LOGGER.isDebugEnabled())
                LOGGER.debug("Slot list created." + slots.toString());
        }

        this._slotList = slots;
    }

    /**
     * @return the slotFilterList
     */
    public String getSlotFilterList() {
        return _slotFilterList;
    }

    /**
     * @param slots
     *            the slotFilterList to set
     */
    public void setSlotFilterList(String slots) {
        this._slotFilterList = slots;
    }

    /**
     * @return the startIndex
     */
    public int getStartIndex() {
        return _startIndex;
    }

    /**
     * @param startIndex
     *            the startIndex to set
     */
    public void setStartIndex(int startIndex) {
        this._startIndex = startIndex;
    }

    /**
     * @return the offset
     */
    public int getOffset() {
        return _offset;
    }

    /**
     * @param offset
     *            the offset to set
     */
    public void setOffset(int offset) {
        this._offset = offset;
    }

    /**
     * @return the sortCriteria
     */
    public List<SortCriteria> getLstSortCriteria() {
        return _lstSortCriteria;
    }

    /**
     * @param lstCriteria
     *            the sortCriteria to set
     */
    public void setLstSortCriteria(List<SortCriteria> lstCriteria) {
        this._lstSortCriteria = lstCriteria;
    }

    /**
     * @return the lstSearchCritera
     */
    public List<DataSearchCriteria> getLstSearchCriteria() {
        return _lstSearchCritera;
    }

    /**
     * @param lstSearchCritera
     *            the lstSearchCritera to set
     */
    public void setLstSearchCriteria(
            List<DataSearchCriteria> lstSearchCritera) {
        this._lstSearchCritera = lstSearchCritera;
    }

    public int getTotalDataCount() {
        return _totalDataCount;
    }

    public void setTotalDataCount(int totalDataCount) {
        this._totalDataCount = totalDataCount;
    }

    /**
     * Fields must be read in exactly the order writeExternal writes them. The two flags come back
     * through readBoolean and autoboxing, so they are never null afterwards.
     */
    @Override
    public void readExternal(ObjectInput in) throws IOException,
            ClassNotFoundException {
        _startIndex = in.readInt();
        _offset = in.readInt();
        _lstSearchCritera = (List) in.readObject();
        _lstSortCriteria = (List) in.readObject();
        _componentCriteriaLst = (List) in.readObject();
        _relationShipCriteriaLst = (List) in.readObject();
        _utilizationDataNeeded = in.readBoolean();
        _thresholdInfoNeeded = in.readBoolean();
        _totalDataCount = in.readInt();
        _slotList = (List) in.readObject();
        _slotFilterList = (String) in.readObject();
        _sourceCellTypeToFetchDataFrom = (String) in.readObject();
        _queryMode = in.readInt();
        _queryId = in.readInt();
        _queryString = (String) in.readObject();
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        out.writeInt(_startIndex);
        out.writeInt(_offset);
        out.writeObject(_lstSearchCritera);
        out.writeObject(_lstSortCriteria);
        out.writeObject(_componentCriteriaLst);
        out.writeObject(_relationShipCriteriaLst);
        out.writeBoolean(isUtilizationDataNeeded());
        out.writeBoolean(isThersholdInfoNeeded());
        out.writeInt(_totalDataCount);
        out.writeObject(_slotList);
        out.writeObject(_slotFilterList);
        out.writeObject(_sourceCellTypeToFetchDataFrom);
        out.writeInt(_queryMode);
        out.writeInt(_queryId);
        out.writeObject(_queryString);
    }

    /**
     * Uses the same CLASS rule as buildFromClause but never throws. A CLASS criterion whose value
     * is not a non-blank String is skipped, the last valid one wins, and "" is returned when there
     * is none or the list is null.
     */
    public String getClassName() {
        String className = "";
        if (null == _lstSearchCritera) {
            return className;
        }
        for (DataSearchCriteria searchCriteria : _lstSearchCritera) {
            String attributeName = searchCriteria.getAttributeName();
            if (attributeName.equals("CLASS")) {
                Object classNameValueObj = searchCriteria.getAttributeValue();
                if (classNameValueObj != null
                        && classNameValueObj instanceof String
                        && classNameValueObj.toString().trim().length() > 0) {
                    className = classNameValueObj.toString().trim();
                }
            }
        }
        return className;
    }
    public int getQueryMode(){
        return _queryMode;
    }
    public void setQueryMode(int iQueryMode){
        _queryMode = iQueryMode;
    }
    public void setQueryId(int queryId){
        _queryId = queryId;
    }
    public int getQueryId(){
        return _queryId;
    }
    public List<ExpressionElt> getComponentCriteriaList() {
        return this._componentCriteriaLst;
    }

    public void setComponentCriteriaList(List<ExpressionElt> expressionList) {
        this._componentCriteriaLst = expressionList;
    }
    public List<ExpressionElt> getRelationShipCriteriaList() {
        return this._relationShipCriteriaLst;
    }

    public void setRelationShipCriteriaList(List<ExpressionElt> relationShipCriteriaList) {
        this._relationShipCriteriaLst = relationShipCriteriaList;
    }
    /**
     * Returns false when the flag has never been set.
     */
    public Boolean isUtilizationDataNeeded() {
        if(null == _utilizationDataNeeded){
            return false;
        }
        return _utilizationDataNeeded;
    }

    public void setUtilizationDataNeeded(Boolean isUtilizationDataNeeded) {
        this._utilizationDataNeeded = isUtilizationDataNeeded;
    }

    public void setSourceCellTypeToFetchDataFrom(String cellName) {
        this._sourceCellTypeToFetchDataFrom = cellName;
    }

    public String getSourceCellTypeToFetchDataFrom() {
        return this._sourceCellTypeToFetchDataFrom;
    }
    /**
     * Returns false when the flag has never been set.
     */
    public Boolean isThersholdInfoNeeded() {
        if(null == _thresholdInfoNeeded){
            return false;
        }
        return _thresholdInfoNeeded;
    }

    public void setThersholdInfoNeeded(Boolean thersholdInfoNeeded) {
        this._thresholdInfoNeeded = thersholdInfoNeeded;
    }

    public void setQueryString(String s_queryString) {
        this._queryString = s_queryString;
    }
    public String getQueryString() {
        return this._queryString;
    }

    // Data cell operator constants
    public static final String CELL_OPERATOR_EQUALS = "equals";

    public static final String CELL_OPERATOR_NOT_EQUALS = "not_equals";

    public static final String CELL_OPERATOR_GREATE_THAN = "greater_than";

    public static final String CELL_OPERATOR_GREATER_OR_EQUALS = "greater_or_equals";

    public static final String CELL_OPERATOR_LESS_THAN = "smaller_than";

    public static final String CELL_OPERATOR_LESS_OR_EQUALS = "smaller_or_equals";

    //AndOR constants
    public static final String CELL_AND_OPERATOR = " AND ";

    public static final String CELL_OR_OPERATOR = " OR ";

    private static final String ASCENDING_SORT = "ASC";

    private static final String DESCENDING_SORT = "DESC";

    /**
     * From target used by buildDataQueryFromContext when no CLASS criterion is given.
     */
    public static final String CORE_DATA = "CORE_DATA";

    /**
     * Written between the attribute name and the operator in each where term, followed by a space.
     */
    public static final String COLON = ":" ;
    
    public static final String FROM = "from";

}
