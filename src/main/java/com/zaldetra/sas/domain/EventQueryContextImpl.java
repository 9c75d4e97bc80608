package com.zaldetra.sas.domain;

import com.zaldetra.sas.domain.user.TransactionVO;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * Holds the paging values, slot layout and criteria for one event query and builds the query text
 * from them. It is serialized by hand through Externalizable: only the fields handled in
 * writeExternal and readExternal survive, and the rest return to their initial values.
 */
public class EventQueryContextImpl implements EventQueryContext,
		Externalizable {

	/**
	 * Text placed between the slot list and the criteria. QUOTED_CLAUSE is empty, so the query
	 * then holds two spaces, e.g. "[msg,severity]  crit" instead of "[msg,severity] format BAROC
	 * crit".
	 */
	public static enum Format {
		BAROC_CLAUSE("format BAROC"), QUOTED_CLAUSE(""), BASIC_CLAUSE(
				"format basic");

		private final String value;

		Format(String value) {
			this.value = value;
		}

		public String toString() {
			return value;
		}

	}

	private Format formatClause = Format.BAROC_CLAUSE;

	/**
	 * Values for mQueryMode. setQueryMode stores any int without checking it against these.
	 */
	public static int QUERY_DEFAULT_MODE = 0;

	public static int QUERY_SELECT_MODE = 1;

	public static int QUERY_NEXT_REC_MODE = 2;

	public static int QUERY_REFRESH_MODE = 3;

	public static int QUERY_CLOSE_MODE = 4;

	public static int QUERY_ER_MODE = 5;

	public static int QUERY_DEFAULT_MODE_WITH_COUNT = 6;

	private SlotOrder mobjLayout = null;

	private Criteria mobjCriteriaContext = null;

	private String mStrEventQuery = null;

	/**
	 * -1 marks a value not yet given. The two-argument and no-argument constructors leave it at
	 * -1.
	 */
	private int mStartIndex = -1;

	private int mEventCountToFetch = -1;

	private int mQueryID = -1;
	private int mEventsTotalCount = -1;

	private int mQueryMode = QUERY_DEFAULT_MODE;

	private String queryCriteria = "";

	private String moduleName = "";

	private String pageID = "";

	private List<String> selectedEventHandles = null;

	private List<String> selectedEventHandlesPositions = null;

	private Vector<String> mExistingSlots = null;

	private boolean refreshCollectorCache = false;

	private HashMap<String, Object> mEventPreferenceModification = null;

	private TransactionVO transactionVO = null;

	private HashMap<String, String> mComponentCriteriaMap = null;

	/**
	 * Not serialized, so a deserialized context always reports false.
	 */
	private boolean wsCall ;

	public TransactionVO getTransactionVO() {
		return transactionVO;
	}

	public void setTransactionVO(TransactionVO transactionVO) {
		this.transactionVO = transactionVO;
	}

	public EventQueryContextImpl(int nStartIndex, int nEventsToFetch,
			SlotOrder objLayout, Criteria objCriteriaContext) {
		this(nStartIndex, nEventsToFetch, objLayout, objCriteriaContext,
				Format.BAROC_CLAUSE);
	}

	/**
	 * All fields are assigned before buildEventQuery runs, because it reads the layout, the
	 * criteria and formatClause.
	 */
	public EventQueryContextImpl(int nStartIndex, int nEventsToFetch,
			SlotOrder objLayout, Criteria objCriteriaContext, Format formatClause) {

		this.mStartIndex = nStartIndex;
		this.mobjLayout = objLayout;
		this.mEventCountToFetch = nEventsToFetch;
		this.mobjCriteriaContext = objCriteriaContext;
		this.formatClause = formatClause;
		buildEventQuery();
	}

	/**
	 * Builds no query. getEventQuery returns null until buildEventQuery or
	 * setAttributesAndBuildEventQuery runs.
	 */
	public EventQueryContextImpl(SlotOrder objLayout,
			Criteria objCriteriaContext) {

		this.mobjLayout = objLayout;
		this.mobjCriteriaContext = objCriteriaContext;
	}

	/**
	 * Externalizable deserialization creates the object through this public no-arg constructor and
	 * then calls readExternal.
	 */
	public EventQueryContextImpl() {
	}

	/**
	 * @param iStartIndex
	 * @param iEventCount
	 * @param objLayout
	 * @param objCriteriaContext
	 */
	public void setAttributesAndBuildEventQuery(int iStartIndex,
			int iEventCount, SlotOrder objLayout, Criteria objCriteriaContext) {
		this.mStartIndex = iStartIndex;
		this.mobjLayout = objLayout;
		this.mEventCountToFetch = iEventCount;
		this.mobjCriteriaContext = objCriteriaContext;
		buildEventQuery();
	}

	/**
	 * @return the strQueryCriteria
	 */
	public String getQueryCriteria() {
		return queryCriteria;
	}

	/**
	 * @param strQueryCriteria
	 *            the strQueryCriteria to set
	 */
	public void setQueryCriteria(String strQueryCriteria) {
		this.queryCriteria = strQueryCriteria;
	}

	/**
	 * This is used for EventQueryContextImpl object To_Build event query.
	 *
	 * @param iStartIndex
	 *            The startIndex to set.
	 */
	public void setStartIndex(int iStartIndex) {
		this.mStartIndex = iStartIndex;
	}

	/**
	 * This is used for EventQueryContextImpl object To_Build event query.
	 *
	 * @param iEventCount
	 *            The mEventCountToFetch to set.
	 */
	public void setEventCount(int iEventCount) {
		this.mEventCountToFetch = iEventCount;
	}

	/**
	 * This is used for EventQueryContextImpl object To_Build event query.
	 *
	 * @param objCriteriaContext
	 *            The mobjCriteriaContext to set.
	 */
	public void setCriteria(Criteria objCriteriaContext) {
		// Setting the criteria, the layout or the format does not rebuild the query text; call
		// reBuildEventQuery afterwards.
		this.mobjCriteriaContext = objCriteriaContext;
	}

	/**
	 * @return Criteria mobjCriteriaContext
	 */
	public Criteria getCriteria() {
		return this.mobjCriteriaContext;
	}

	/**
	 * This is to set the Event slot and value filter to retrieve and compare
	 * for external and internal task
	 *
	 * @param iEventPreferenceModification
	 */

	public void setEventPreferenceModification(
			HashMap<String, Object> iEventPreferenceModification) {
		this.mEventPreferenceModification = iEventPreferenceModification;
	}

	/**
	 * This is to get the Event slot and value filter to retrieve and compare
	 * for external and internal task
	 *
	 * @return iEventPreferenceModification
	 */
	public HashMap<String, Object> getEventPreferenceModification() {
		return this.mEventPreferenceModification;
	}

	/**
	 * This is used for EventQueryContextImpl object To_Build event query.
	 *
	 * @param objLayout
	 *            The mobjLayout to set.
	 */
	public void setSlotOrder(SlotOrder objLayout) {
		this.mobjLayout = objLayout;
	}

	/**
	 * This Class is Externalizable Overridden Method of this
	 * EventQueryContextImpl Class
	 *
	 *
	 * @param objInput
	 * @throws IOException
	 * @throws ClassNotFoundException
	 */

	@Override
	public void readExternal(ObjectInput objInput) throws IOException,
			ClassNotFoundException {

		// Must read in exactly the order writeExternal writes. formatClause, wsCall and the other
		// fields not listed here are not read and keep their initial values.
		this.mobjLayout = (SlotOrder) objInput.readObject();

		this.mobjCriteriaContext = (Criteria) objInput.readObject();

		this.mStrEventQuery = (String) objInput.readObject();

		this.mStartIndex = objInput.readInt();

		this.mEventCountToFetch = objInput.readInt();

		this.mQueryID = objInput.readInt();

		this.mEventsTotalCount = objInput.readInt();

		this.mQueryMode = objInput.readInt();

		this.queryCriteria = (String) objInput.readObject();

		this.moduleName = (String) objInput.readObject();

		this.pageID = (String) objInput.readObject();

		this.selectedEventHandles = (List<String>) objInput.readObject();

		this.selectedEventHandlesPositions = (List<String>) objInput
				.readObject();

	}

	/**
	 * This Class is Externalizable Overridden Method of this
	 * EventQueryContextImpl Class
	 *
	 * @param objInput
	 * @throws IOException
	 */

	@Override
	public void writeExternal(ObjectOutput objInput) throws IOException {

		// The order must match readExternal field for field. Adding a field means changing both
		// methods, and data written in the old layout can then no longer be read.
		objInput.writeObject(this.mobjLayout);

		objInput.writeObject(this.mobjCriteriaContext);

		objInput.writeObject(this.mStrEventQuery);

		objInput.writeInt(this.mStartIndex);

		objInput.writeInt(this.mEventCountToFetch);

		objInput.writeInt(this.mQueryID);

		objInput.writeInt(this.mEventsTotalCount);

		objInput.writeInt(this.mQueryMode);

		objInput.writeObject(this.queryCriteria);

		objInput.writeObject(this.moduleName);

		objInput.writeObject(this.pageID);

		objInput.writeObject(this.selectedEventHandles);

		objInput.writeObject(this.selectedEventHandlesPositions);

	}

	/**
	 * Leaves any earlier query unchanged when there is no criteria, or when the criteria text is
	 * null or blank.
	 */
	public void buildEventQuery() {

		if (null == this.mobjCriteriaContext) {

			return;

		}

		if (null != this.mobjLayout) {

			/*
			 * If there are slots then they are set onto the criteria object.
			 * These slots are used while building the criteria objects (event
			 * query here). Please refer to Criteria.getEventQueryCriteria()
			 */

			this.mobjCriteriaContext.setSlots(this.mobjLayout.getSlots());

		}

		String strEventQueryCriteria = this.mobjCriteriaContext
				.getEventQueryCriteria();

		if (null != strEventQueryCriteria
				&& strEventQueryCriteria.trim().length() > 0) {

			// The result is "[slot1,slot2] <format> <criteria>", or "ALL <format> <criteria>" when
			// the layout has no slots.
			StringBuilder sbEventQuery = new StringBuilder(200);

			if (null != this.mobjLayout && null != this.mobjLayout.getSlots()
					&& this.mobjLayout.getSlots().size() > 0) {

				boolean bFirstTime = false;

				// Iterates over a copy, so the loop does not walk the layout's own Vector.
				Vector<String> slots = new Vector<String>(
						this.mobjLayout.getSlots());

				for (String slotName : slots) {

					if (!bFirstTime) {

						sbEventQuery.append("[");

						bFirstTime = true;

					} else {

						sbEventQuery.append(",");

					}

					sbEventQuery.append(slotName);

				}

				// Always true here, since the first slot appended "[".
				if (sbEventQuery.length() > 0) {

					sbEventQuery.append("]");

				}

			} else {

				sbEventQuery.append("ALL");
			}

			// Always true, because either the bracketed slot list or ALL was appended.
			if (sbEventQuery.length() > 0) {
				this.mStrEventQuery = sbEventQuery.toString().trim();
				this.mStrEventQuery = this.mStrEventQuery + " "
						+ formatClause;
				this.mStrEventQuery = this.mStrEventQuery + " "
						+ strEventQueryCriteria.trim();
			}

		}

	}

	/**
	 * @return Returns the event query built by the Criteria and the given list
	 *         of event slots.
	 */

	@Override
	public String getEventQuery() {

		return this.mStrEventQuery ;

	}

	/**
	 * @param eventQuery
	 */
	public void setEventQuery(String eventQuery) {
		this.mStrEventQuery = eventQuery;

	}

	/**
	 * This allows explicit object cleanup.
	 *
	 */
	public void destruct() {

		// The criteria is destructed before its reference is dropped; the layout is only
		// dereferenced.
		if (null != this.mobjLayout) {

			this.mobjLayout = null;

		}

		if (null != this.mobjCriteriaContext) {

			this.mobjCriteriaContext.destruct();

			this.mobjCriteriaContext = null;
		}

		if (null != this.mStrEventQuery) {

			this.mStrEventQuery = null ;

		}

	}

	/**
	 * @return Returns the nStartIndex.
	 */
	@Override
	public int getStartIndex() {
		return this.mStartIndex;
	}

	/**
	 * @return Returns the mEventCountToFetch.
	 */
	@Override
	public int getNumberOfEventsTobeFetched() {
		return this.mEventCountToFetch;
	}

	/**
	 * @return Returns the mobjLayout.Vector<String>
	 */
	@Override
	public Vector<String> getEventSlots() {
		// Null when no layout is set.
		if (null == this.mobjLayout) {

			return null;

		}

		return mobjLayout.getSlots();
	}

	/**
	 * @param queryID
	 *            the mQueryID to set
	 */
	@Override
	public void setQueryID(int queryID) {
		this.mQueryID = queryID;
	}

	/**
	 * @param iEventTotalCount
	 *            the mEventsTotalCount to set
	 */
	@Override
	public void setEventsTotalCount(int iEventTotalCount) {
		this.mEventsTotalCount = iEventTotalCount;
	}

	/**
	 * @return the mEventsTotalCount
	 */
	@Override
	public int getEventsTotalCount() {
		return this.mEventsTotalCount;
	}

	/**
	 * @param nQueryMode
	 *            the nQueryMode to set
	 */

	@Override
	public void setQueryMode(int nQueryMode) {
		mQueryMode = nQueryMode;

	}

	/**
	 * @return the mQueryID
	 */
	@Override
	public int getQueryID() {
		return mQueryID;
	}

	@Override
	public int getQueryMode() {
		return this.mQueryMode;

	}

	/**
	 * @return SortCriteria
	 */
	public HashMap<String, String> getSortCriteria() {
		// Null when no criteria is set.
		if (null == this.mobjCriteriaContext) {
			return null;
		}

		return this.mobjCriteriaContext.getSortCriteria();

	}

	@Override
	public void reBuildEventQuery() {
		this.buildEventQuery();
	}

	/**
	 * @return the moduleName
	 */
	@Override
	public String getModuleName() {
		return moduleName;
	}

	/**
	 * @param moduleName
	 *            the moduleName to set
	 */
	@Override
	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}

	/**
	 * @return the pageID
	 */
	@Override
	public String getPageID() {
		return pageID;
	}

	/**
	 * @param pageID
	 *            the pageID to set
	 */
	@Override
	public void setPageID(String pageID) {
		this.pageID = pageID;
	}

	/**
	 * to get the existing slots in the event collector.
	 *
	 * @return the mExistingSlots
	 */
	@Override
	public Vector<String> getExistingEventSlots() {
		return mExistingSlots;
	}

	/**
	 * to set the existing slots to this Object.
	 *
	 * @param existingSlots
	 *            the mExistingSlots to set
	 */
	@Override
	public void setExistingEventSlots(Vector<String> existingSlots) {
		this.mExistingSlots = existingSlots;
	}

	/**
	 * @return the refreshCollectorCache
	 */
	@Override
	public boolean getRefreshCollectorCache() {
		return refreshCollectorCache;
	}

	/**
	 * @param iRefreshCollectorCache
	 *            the refreshCollectorCache to set
	 */
	@Override
	public void setRefreshCollectorCache(boolean iRefreshCollectorCache) {
		this.refreshCollectorCache = iRefreshCollectorCache;
	}

	/**
	 * @param iEventCountToFetch
	 *            the mEventCountToFetch to set
	 */
	@Override
	public void setEventCountToFetch(int iEventCountToFetch) {
		this.mEventCountToFetch = iEventCountToFetch;
	}

	@Override
	public int getEventCountToFetch() {
		return mEventCountToFetch;
	}

	@Override
	public List<String> getSelectedEventHandles() {
		return selectedEventHandles;
	}

	@Override
	public void setSelectedEventHandles(List<String> selectedEventHandles) {
		this.selectedEventHandles = selectedEventHandles;
	}

	@Override
	public List<String> getSelectedEventHandlesPositions() {
		return selectedEventHandlesPositions;
	}

	@Override
	public void setSelectedEventHandlesPositions(
			List<String> selectedEventHandlesPositions) {
		this.selectedEventHandlesPositions = selectedEventHandlesPositions;
	}

	public void setComponentCriteria(HashMap<String, String> compCriteriaMap) {
		mComponentCriteriaMap = compCriteriaMap;
	}

	public HashMap<String, String> getComponentCriteria() {
		return mComponentCriteriaMap;
	}

	public void setFormatClause(Format formatValue) {
		formatClause = formatValue;
	}

	public Format getFormatClause() {
		return formatClause;
	}

	/**
	 * BAROC never fetches only slot values and BASIC always does. QUOTED does so only when the
	 * layout names at least one slot, matching the ALL fallback in buildEventQuery. formatClause
	 * must not be null here.
	 */
	public boolean onlySlotValuesFetched() {

		if (formatClause.equals(Format.BAROC_CLAUSE)) {

			return false;

		} else if (formatClause.equals(Format.QUOTED_CLAUSE)) {

			if (null != this.mobjLayout && null != this.mobjLayout.getSlots()
					&& this.mobjLayout.getSlots().size() > 0) {

				return true;

			} else {

				return false;

			}

		} else if (formatClause.equals(Format.BASIC_CLAUSE)) {

			return true;
		}

		return false;
	}

	/**
	 * Custom context which specifically for WebService invoke
	 */
	@Override
	public boolean isWSCall() {
		return wsCall;
	}

	@Override
	public void setWSCall(boolean wsCall) {
		this.wsCall = wsCall;
	}

}
