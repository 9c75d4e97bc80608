package com.zaldetra.sms.console.components.administration.centraladmin.console.provider;

import com.zaldetra.sms.beans.mcobject.CellNotRegisteredException;
import com.zaldetra.sms.beans.mcobject.McClass;
import com.zaldetra.sms.beans.mcobject.McKbCache;
import com.zaldetra.sms.beans.mcobject.McModel;
import com.zaldetra.sms.beans.mcobject.McSlot;
import com.zaldetra.sms.beans.sortabletable.SortEvent;
import com.zaldetra.sms.console.components.administration.centraladmin.console.SingletonFactory;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.console.framework.support.ComponentBusCoordinator;
import com.zaldetra.sms.console.framework.support.DebugCoordinator;
import com.zaldetra.sms.console.framework.support.I18NCoordinator;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.CellResponseData;
import com.zaldetra.sms.util.StringUtilities;
import com.zaldetra.sms.util.dataiterator.FieldIterator;
import com.zaldetra.sms.util.dataiterator.RecordIterator;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * This class retrieve the SLA Details from the Impact Manager based on the MC Object user has selected.
 * 
 */
public class SLADetailListMgr {

	/**
	 * Status codes read from the first field of each returned record. In this class only
	 * ObjectStatus_Deleted changes how a record is parsed.
	 */
	public static final int ObjectStatus_Retrieving = -1;
	public static final int ObjectStatus_Ok = 0;
	public static final int ObjectStatus_Modified = 1;
	public static final int ObjectStatus_OutOfOrder = 2;
	public static final int ObjectStatus_NotMatching = 3;
	public static final int ObjectStatus_Deleted = 4;
	public static final int ObjectStatus_Unknown = 5;
	
	private final String BASE_SLAS_CLASS = "MC_SLM_SLA"; 
	private static final String[] SLA_LIST_SLOTS = new String[] {
			"name", //$NON-NLS-1$
			"frequency", //$NON-NLS-1$
			"status", //$NON-NLS-1$
			"description" //$NON-NLS-1$
	};
	private List _slaSlots;
	private int _slaListCount;
	private ArrayList _slaListObjects;
	private ArrayList _sortedSlaListObjects;

	private CellIdentifier _cellId;
	private McModel _mcModel;
	private String _id;
	private static final String BUNDLE_NAME = "centraladmin_sla_details"; //$NON-NLS-1$
	private static final String _debugModuleName = "SLA_Details";

	private static ResourceBundle _bundle;
	private static ComponentBusCoordinator _busCoord;
	private static DebugCoordinator _debugCoord;

	private String _mcSelectChannel;
	private String _mcGetChannel;
	
	private ICBDataConsumer _selectConsumer = null;
	private ICBDataConsumer _selectedSLAConsumer = null;
		
	private AbstractTableModel _tableModel = null;

	// the query is partially initialized with the number of columns and column names
	private static final String _slaQueryStatement;

	/**
	 * Slot indexes and directions of the last applied sort, with -1 meaning none. The next sort
	 * compares against them to choose between a full sort and a reverse.
	 */
	int _primarySoltIndex = -1;
	int _secondarySoltIndex = -1;
	int _tertiarySoltIndex = -1;

	int _primaryOrder = -1;
	int _secondaryOrder = -1;
	int _tertiaryOrder = -1;

	static {
		I18NCoordinator i18n = SingletonFactory.getI18NInstance();
		_bundle = i18n.getResource(BUNDLE_NAME);

		_busCoord = SingletonFactory.getBusInstance();
		_debugCoord = SingletonFactory.getDebugInstance();
		_debugCoord.addDebugModule(_debugModuleName,
						"Logs the details while retrieving SLA Details from Impact Magaer");
		
		// "[slot, slot, ...] from MC_SLM_SLA where ..." query;
		// the object id is filled in later through MessageFormat
		StringBuffer sb = new StringBuffer();	
		sb.append( "[" );
		for ( int i = 0; i < SLA_LIST_SLOTS.length; i++ ) {
			sb.append( SLA_LIST_SLOTS[ i ]);
			if ( i != SLA_LIST_SLOTS.length - 1 )
				sb.append( ", " );
			else
				sb.append( "] " );
		}

		// The doubled single quotes are MessageFormat's escape for one literal quote, so an object
		// id of abc becomes [components: contains 'abc']. A single quote here would instead start
		// a quoted section and leave {0} unfilled.
		sb.append( " from MC_SLM_SLA where [components: contains ''{0}''] END");

		_slaQueryStatement = sb.toString();
		
	}

	/**
	 * This constructor initializes all objects, Sets the Cell Info, McId etc.,
	 * 
	 * 
	 * @param tableModel
	 * @param cellId
	 * @param mc_uid
	 *            {String} - Unique Id for the MC Object
	 */
	public SLADetailListMgr(AbstractTableModel tableModel, CellIdentifier cellId, String mc_uid) {

		_id = mc_uid;
		_mcSelectChannel = "GetdSelections";
		_mcGetChannel = "GetDataSolutions";
		_cellId = cellId;
		_slaSlots = new ArrayList();
		_tableModel = tableModel;
		// set slot values and titles
		for (int i = 0; i < SLA_LIST_SLOTS.length; i++) {
			McSlot slot = new McSlot(SLA_LIST_SLOTS[i]);
			_slaSlots.add(slot);
		}
		_slaListObjects = new ArrayList();
		
		// The request is asynchronous. Rows appear later, when the fetch consumer adds them and
		// fires fireTableDataChanged.
		selectSlaDetails();
		
	}
	
	/**
	 * This method gets the list of SLA's for the given MC object.
	 * 
	 */
	private void selectSlaDetails() {

		// copy query statement and add Id clause
		Object[] objs = new Object[] { _id };
		Vector args = new Vector();
		args.add(_cellId);
		args.add(MessageFormat.format(_slaQueryStatement, objs));

		_selectConsumer = new ICBDataConsumer() {

			@Override
			public void dataAvailable(IComponentBusEvent cbe) {
				// Events on a channel can belong to other consumers; only the reply to this
				// request is handled.
				if (cbe.getSource() == this) {
					String StrMethodName = "SLADetailListMgr::selectConsumer"; //$NON-NLS-1$

					// Removed before the reply is processed, so this consumer handles exactly one
					// reply.
					_busCoord.removeConsumer(this, _mcSelectChannel);

					CellResponseData respData = (CellResponseData) cbe.getData();
					String info = "Select SLAs Consumer dataAvailable "	+ " for cell " + _cellId + " and Object Id: " + _id; //$NON-NLS-1$

					if (respData.isACK()) {
						String data = respData.getI18NResponseStr();
						Integer _QueryId = null;
						// The ACK text is expected as "<query id> <record count>", separated by
						// spaces. For example, "17 3" means query 17 with three records.
						StringTokenizer st = new StringTokenizer(data, " ");
						try {
							_QueryId = new Integer(Integer.parseInt(st
									.nextToken()));
							_slaListCount = Integer.parseInt(st.nextToken());

							debugMessage(StrMethodName + ":QueryID="
									+ _QueryId + ":SLACOunt=" + _slaListCount,
									1);

							if (_slaListCount > 0) {
								getSelectedSLA(_QueryId, _slaListCount);
							} else {
								// close the query when there are no SLA records
								closeSLAQuery(respData, _QueryId);
							}

						} catch (NumberFormatException e) {
							debugMessage(StrMethodName
									+ ":NumberFormatException."
									+ e.getMessage(),
									3);
							e.printStackTrace();
						}
					} else {
						
						if (respData.isNAK()) {
							debugMessage(StrMethodName + ":NAK Response from Cell."
								+ respData.getI18NResponseStr(),
								1);
						}
						CellResponseNotACK(respData, info);
					}
				}
			}
		};
		_busCoord.addConsumer(_selectConsumer, _mcSelectChannel);
		_busCoord.fireDataRequest(_selectConsumer, _mcSelectChannel, args);
	}
	
	/**
	 * This method closes the SLA query with MC Service.
	 * 
	 * @param respData {CellResponseData} - Response Data for the MC Call
	 * @param nQueryID {int} - Query ID (int) for the sla query. Must be positive to be valid
	 */
	private void closeSLAQuery(CellResponseData respData, int nQueryID) 
	{
	
		String strMethodName = "SLADetailListMgr::closeSLAQuery"; //$NON-NLS-1$
		debugMessage(strMethodName + ": Query ID=" + nQueryID, 1); //$NON-NLS-1$
	
		// Query ids of zero or below are never sent to be closed.
		if (respData == null || nQueryID <= 0) {
			debugMessage(strMethodName + ": Invalid Input Parameters",
					3);
			return;
		}
	
		Vector v = new Vector();
	
		v.add(respData.getIdentity());
		v.add(new Integer(nQueryID));
	
		CloseSLAQueryConsumer cqConsumer = new CloseSLAQueryConsumer(nQueryID);
	
		_busCoord.addConsumer(cqConsumer, "CloseDataQuery"); //$NON-NLS-1$
		_busCoord.fireDataRequest(cqConsumer, "CloseDataQuery", v); //$NON-NLS-1$
	
		return;
	}
	
	/**
	 * This method get the SLA for the MC object from the Query Id.
	 * 
	 * @param iQuery -
	 *            Query Id (integer) to be queried for the actual result
	 * @param iCount -
	 *            Count of the result from the results
	 * 
	 */
	private void getSelectedSLA(Integer iQuery, int iCount) 
	{
		String strMethodName = "SLADetailListMgr::getSelectedSLA"; //$NON-NLS-1$
		debugMessage(strMethodName + ": Input Parameters:QueryID=" + iQuery
				+ ":Records Count=" + iCount, 1); //$NON-NLS-1$
	
		// get SLA values from query
		Vector args = new Vector();
		args.add(_cellId);
		args.add(String.valueOf(iQuery));
		// Fetches records from position 1 up to the record count, so the whole result comes back
		// in one reply.
		args.add(String.valueOf("1"));
		args.add(String.valueOf(iCount));
	
		_selectedSLAConsumer = new GetSLADataQueryConsumer(iQuery);
		_busCoord.addConsumer(_selectedSLAConsumer, _mcGetChannel);
		_busCoord.fireDataRequest(_selectedSLAConsumer, _mcGetChannel, args);
	
		return;
	}
	
	/**
	 * Closes SLA Query Consumer Inner Class
	 *  
	 */
	private class CloseSLAQueryConsumer implements ICBDataConsumer {
		private int _nQueryID;
	
		public CloseSLAQueryConsumer(int qid) {
			_nQueryID = qid;
		}
	
		@Override
		public void dataAvailable(IComponentBusEvent cbe) {
			String strMethodName = "SLADetailListMgr::CloseSLAQueryConsumer"; //$NON-NLS-1$
			if (cbe.getSource() == this) {
				CellResponseData respData = (CellResponseData) cbe.getData();
				if (respData.isACK()) {
					debugMessage(strMethodName
							+ ": Query Closed Successfully=" + _nQueryID,
							1);
				} else if (respData.isNAK()) {
					respData.getI18NResponseStr();
					debugMessage(strMethodName
							+ ": NAK Response while Closing Query="
							+ _nQueryID, 1);
				} else if (respData.isERR()) {
					debugMessage(strMethodName
							+ ": ERROR Response while Closing Query="
							+ _nQueryID, 1);
				}
				// Removed after any reply. A response that is neither ACK, NAK nor ERR is not
				// logged, but the consumer is still removed.
				_busCoord.removeConsumer(this, "CloseDataQuery"); //$NON-NLS-1$
			}
		}
	}
	
	/**
	 * Get SLA Data Query Consumer Inner Class
	 * 
	 * 
	 */
	// This is the GetDataSolutions Consumer
	private class GetSLADataQueryConsumer implements ICBDataConsumer {
	
		private int _nQueryID;
	
		public GetSLADataQueryConsumer(int qid) {
			_nQueryID = qid;
		}
	
		// This method is called when the are results available
		@Override
		public void dataAvailable(IComponentBusEvent cbe) {
			String strMethodName = "SLADetailListMgr::GetSLADataQueryConsumer"; //$NON-NLS-1$
			if (cbe.getSource() == this) {
				_busCoord.removeConsumer(this, _mcGetChannel);
				CellResponseData respData = (CellResponseData) cbe.getData();
				String info = "Get Selected SLAs Consumer dataAvailable "
						+ " for cell " + _cellId + " and Object Id: " + _id; //$NON-NLS-1$
	
				if (respData.isACK()) {
					debugMessage(strMethodName + ": ACK Response"
							+ " for Get Selected SLAs Query=" + _nQueryID,
							1);
					String value = respData.getI18NResponseStr();
					RecordIterator ri = new RecordIterator(value);
					int i = 0;		
	
					while (ri.hasNext()) 
					{
						FieldIterator fi = new FieldIterator(ri.next());

	
						// No class is looked up here, so every row is built with a null McClass.
						McClass mcClass = null;
					    String handle = null;
						String[] slotValues = new String[_slaSlots.size()];
						
						int status = ObjectStatus_Retrieving;
						
						try {
							// The first field of each record is its status. If it cannot be
							// parsed, status stays ObjectStatus_Retrieving.
							status = Integer.parseInt(fi.next());
						}
						catch (NumberFormatException e) {
							System.out.println( "NumberFormatException");
							e.printStackTrace();
						}
						
						// A deleted record carries only one field after its status, which is
						// skipped here. Its slot values stay null and its handle stays null.
						if (status == ObjectStatus_Deleted) {
							fi.next();
						} 
						else {
	
							// get attribute values
							getSlotValues( fi, slotValues );
							// For other records the handle follows the slot values. Field order is
							// status, then the slots in SLA_LIST_SLOTS order, then the handle.
							handle = fi.next();
						}
						
						SLAListDataObject listObject = new SLAListDataObject( _cellId, _slaSlots);
						listObject.setValues( status, mcClass, handle, slotValues);
						
						_slaListObjects.add(listObject);
						i++;
					}
					// the order may have changed but the property hasn't setup
					// to match the new order yet, so delete it
					// and fire an update to the listener/model
					initSortProperties();
					_tableModel.fireTableDataChanged();

				} 
				else {
					debugMessage(strMethodName + ": NAK Response"
							+ " for Get Selected SLAs Query=" + _nQueryID,
							1);

					CellResponseNotACK(respData, info);
				}
	
				// The query is closed after every reply, whether ACK or not.
				closeSLAQuery(respData, _nQueryID);
	
			}
		}
	}
	/**
	 * @param fi
	 * @param slotValues
	 */
	private void getSlotValues(FieldIterator fi, String[] slotValues) {
		for ( int j = 0; j < _slaSlots.size(); j++ ) {
			String slotValue = getSlotValue( fi );
			slotValues[j] = slotValue;
		}
	}

	/**
	 * @param fi
	 */
	private String getSlotValue(FieldIterator fi) {
		String slotValueString = fi.next();
		if (slotValueString != null ) {
			slotValueString = StringUtilities.unquoteBaroc(slotValueString);
		}
		else {
			// A missing field becomes an empty string, so sorting by that slot compares text
			// instead of null.
			slotValueString = ""; //$NON-NLS-1$
		}
		return slotValueString;
	}

	// walks the slot/order pairs without applying any sort
	public void sort(Vector vSoltAndOrder){

	    int primarySoltIndex = -1;
		int secondarySoltIndex = -1;
		int tertiarySoltIndex = -1;
	
		int primaryOrder = -1;
		int secondaryOrder = -1;
		int tertiaryOrder = -1;

		Iterator iter = vSoltAndOrder.iterator();
		while (iter.hasNext()){
			String slot = (String)iter.next();
			if (iter.hasNext()){
				String s = (String)iter.next();
			}
		}

	}
	/**
	 * This method sort the SLA details based on the ascending /descending order, as specified by the user.
	 * 
	 * @param sortEvent
	 *            {SortEvent} - sort Event with Primary,Secondary and Tertiary
	 *            Orders and Soltions
	 */
	public void sort(SortEvent sortEvent) {

		int primarySoltIndex = -1;
		int secondarySoltIndex = -1;
		int tertiarySoltIndex = -1;
	
		int primaryOrder = -1;
		int secondaryOrder = -1;
		int tertiaryOrder = -1;
	
		ArrayList tempSlaListObjects = null;
	
		Iterator iter = sortEvent.getSortOrder();
	
		// get sort slot 1
		if (iter.hasNext()) {
			String slotName = (String) iter.next();
			primarySoltIndex = getSlotIndex(slotName);
			primaryOrder = sortEvent.getSortDirection(slotName);
		}
	
		// get sort slot 2
		if (iter.hasNext()) {
			String slotName = (String) iter.next();
			secondarySoltIndex = getSlotIndex(slotName);
			secondaryOrder = sortEvent.getSortDirection(slotName);
		}
	
		// get sort slot 3
		if (iter.hasNext()) {
			String slotName = (String) iter.next();
			tertiarySoltIndex = getSlotIndex(slotName);
			tertiaryOrder = sortEvent.getSortDirection(slotName);
		}
	
		// sort on slot 1
		if (primarySoltIndex != -1) {
	
			ArrayList listObjects;
	
			// Starts from the previous sorted order when there is one, so the reverse shortcut
			// below sees rows already ordered by the last primary slot.
			if (_sortedSlaListObjects == null) {
				listObjects = _slaListObjects;
			} else {
				listObjects = _sortedSlaListObjects;
			}
	
			// Sorts a copy of the rows, cloned one by one, so the list being displayed does not
			// change until the result is assigned below.
			tempSlaListObjects = new ArrayList(listObjects.size());
			Iterator iter2 = listObjects.iterator();
			while (iter2.hasNext()) {
				tempSlaListObjects.add(((SLAListDataObject) iter2.next())
						.cloneX());
			}
	
			// special case - just reverse the order if a previous sort has already
			// guaranteed the order of the firstColumn
			if (primarySoltIndex != _primarySoltIndex) {
				qSortSolt(tempSlaListObjects, 0, tempSlaListObjects.size() - 1,
						primarySoltIndex, primaryOrder);
			} else if (primaryOrder != _primaryOrder) {
				int size = tempSlaListObjects.size();
				// Swaps mirror pairs up to the middle. For size 5 it swaps 0 with 4 and 1 with 3,
				// and index 2 stays put.
				for (int i = 0; i < tempSlaListObjects.size() / 2; i++) {
					Object temp = tempSlaListObjects.get(i);
					tempSlaListObjects.set(i, tempSlaListObjects.get(size - 1 - i));
					tempSlaListObjects.set(size - 1 - i, temp);
				}
			}
		} else {
			// primary sort is default order so set secondary, etc to default values
			initSortProperties();
		}
	
		// sort on slot 2
		if (secondarySoltIndex != -1) {
			String prev = null;
			int iLow = -1;
			int iHi = -1;
	
			// Walks runs of neighbouring rows whose primary values are equal, ignoring case, and
			// sorts only inside each run by the secondary slot. This relies on the primary pass
			// having grouped equal values together.
			for (int i = 0; i < tempSlaListObjects.size(); i++) {
	
				if (i == 0) {
					prev = ((SLAListDataObject) tempSlaListObjects.get(i))
							.getSlotValue(primarySoltIndex);
					iLow = i;
					iHi = i;
				} else {
					String current = ((SLAListDataObject) tempSlaListObjects
							.get(i)).getSlotValue(primarySoltIndex);
					// same so take note of this index
					if (prev.compareToIgnoreCase(current) == 0) {
						iHi = i;
	
						// A run that reaches the end of the list has no following row to close it,
						// so it is sorted here.
						if (i == tempSlaListObjects.size() - 1) {
							qSortSolt(tempSlaListObjects, iLow, iHi,
									secondarySoltIndex, secondaryOrder);
						}
					} else {
						// sort from secondary Solution
						if ((iHi - iLow) > 0) {
							qSortSolt(tempSlaListObjects, iLow, iHi,
									secondarySoltIndex, secondaryOrder);
						}
	
						iLow = i;
						prev = current;
					}
				}
			}
		}
	
		// sort on slot 3 inside runs of rows equal on slots 1 and 2
		if (tertiarySoltIndex != -1 && secondarySoltIndex != -1) {
			int iLow = 0;
			for (int i = 1; i <= tempSlaListObjects.size(); i++) {
				if (i == tempSlaListObjects.size()
						|| ((SLAListDataObject) tempSlaListObjects.get(iLow)).getSlotValue(primarySoltIndex)
								.compareToIgnoreCase(((SLAListDataObject) tempSlaListObjects.get(i)).getSlotValue(primarySoltIndex)) != 0
						|| ((SLAListDataObject) tempSlaListObjects.get(iLow)).getSlotValue(secondarySoltIndex)
								.compareToIgnoreCase(((SLAListDataObject) tempSlaListObjects.get(i)).getSlotValue(secondarySoltIndex)) != 0) {
					qSortSolt(tempSlaListObjects, iLow, i - 1,
							tertiarySoltIndex, tertiaryOrder);
					iLow = i;
				}
			}
		}
	
		// Sort state is stored only when a primary sort ran. Otherwise initSortProperties has
		// already reset it to the unsorted defaults.
		if (tempSlaListObjects != null) {
			// we have sorted
			_sortedSlaListObjects = tempSlaListObjects;
	
			// store sort info
			_primarySoltIndex = primarySoltIndex;
			_primaryOrder = primaryOrder;
			_secondarySoltIndex = secondarySoltIndex;
			_secondaryOrder = secondaryOrder;
			_tertiarySoltIndex = tertiarySoltIndex;
			_tertiaryOrder = tertiaryOrder;
		}
	}

	/**
	 * Initializes the Sort properties
	 *  
	 */
	private void initSortProperties() {
		_sortedSlaListObjects = null;
		_primarySoltIndex = -1;
		_primaryOrder = -1;
		_secondarySoltIndex = -1;
		_secondaryOrder = -1;
		_tertiarySoltIndex = -1;
		_tertiaryOrder = -1;
	}

	/**
	 * This method gets the sort solution based on the name.
	 * 
	 * @param slotName
	 *            {string} - Name of the solution Eg: Name, Count etc.,
	 * @return index of the slot if Found else -1 if Not Found
	 */
	private int getSlotIndex(String slotName) {
	
		int index = -1;
		for (int i = 0; i < SLA_LIST_SLOTS.length; i++) {
			// Slot names are unique, so at most one index matches. The loop has no break, so a
			// repeated name would return its last index.
			if (slotName.equals(SLA_LIST_SLOTS[i])) {
				index = i;
			}
		}
		return index;
	}

	/**
	 * This method will sort the SLA details based on the Solution Index and Sort/Reverse order.
	 * 
	 * @param objects
	 *            {Arraylist} - sla list to be sorted
	 * @param lo0
	 *            {int} - Low Value of Index
	 * @param hi0
	 *            {int} - High Value of Index
	 * @param SoltIndex
	 *            {int} - Soltion Index
	 * @param Order
	 *            {int} - Sort Or Reverse
	 */
	private void qSortSolt(ArrayList objects, int lo0, int hi0, int SoltIndex,
			int Order) {
		int lo = lo0;
		int hi = hi0;
		if (lo >= hi) {
			return;
		}
	
		// The pivot value is read once before any swap, so moving rows does not change what is
		// compared against.
		int iMid = (lo + hi) / 2;
	
		String mid = ((SLAListDataObject) objects.get(iMid))
				.getSlotValue(SoltIndex);
	
		while (lo < hi) {
			while (lo < hi
					&& (compareSlot(((SLAListDataObject) objects.get(lo))
							.getSlotValue(SoltIndex), mid, Order) < 0)) {
				lo++;
			}
			while (lo < hi
					&& (compareSlot(((SLAListDataObject) objects.get(hi))
							.getSlotValue(SoltIndex), mid, Order) >= 0)) {
				hi--;
			}
			if (lo < hi) {
	
				// swap rows lo & hi
				Object temp = objects.get(lo);
				objects.set(lo, objects.get(hi));
				objects.set(hi, temp);
			}
		}
		if (hi < lo) {
			int T = hi;
			hi = lo;
			lo = T;
		}
		// lo now splits the range: rows before it sort below the pivot, rows from it on do not
		if (compareSlot(((SLAListDataObject) objects.get(lo))
				.getSlotValue(SoltIndex), mid, Order) < 0) {
			lo++;
		} else if (lo == lo0
				&& compareSlot(((SLAListDataObject) objects.get(lo0))
						.getSlotValue(SoltIndex), mid, Order) > 0) {
			// no row sorts below the pivot, so the pivot row goes first
			Object temp = objects.get(lo0);
			objects.set(lo0, objects.get(iMid));
			objects.set(iMid, temp);
		}
		qSortSolt(objects, lo0, lo - 1, SoltIndex, Order);
	
		// When the partition point is still lo0, the right-hand call starts at lo0 + 1. Without
		// this it would recurse on the same range forever.
		qSortSolt(objects, (lo == lo0 ? lo + 1 : lo), hi0, SoltIndex, Order);
	
		return;
	}

	/**
	 * Comares the Slot values 
	 * 
	 * @param first {String} - Slot one value
	 * @param second {String} - slot two value
	 * @param idir {int} - Sort / Reverse Order (1 ascending, 0 descending)
	 * @return negative if smaller, 0 if equal, positive if bigger
	 */
	private int compareSlot(String first, String second, int idir) {
		// 1 sorts ascending and 0 descending. Any other value makes every pair compare equal, and
		// qSortSolt then leaves the order unchanged.
		if (idir == 1) {
			return first.compareToIgnoreCase(second);
		} else if (idir == 0) {
			return second.compareToIgnoreCase(first);
		} else {
			return 0;
		}
	}

	/**This method gets the MC Model for the Cell Id.
	 * 
	 * @return MC Model object for the Cell Id
	 */
	private McModel getMcModel() {
		if (_mcModel == null) {
			try {
				// The model is cached after the first successful lookup. If the cell is not
				// registered it stays null and is looked up again on the next call.
				_mcModel = McKbCache.getInstance().getModel(_cellId,
						(byte) 1);
			} catch (CellNotRegisteredException e) {
				System.out.println("CellNotRegisteredException");  //$NON-NLS-1$
				e.printStackTrace();
			}
		}
		return _mcModel;
	}
	
	/**
	 * This method gets the SLA attributes count.
	 * @return count of the SLA attributes
	 */
	public int getSlotsCount() {
		return _slaSlots.size();
	}


	/**
	 * This method return the sla list objects count.
	 * 
	 * @return count of the sla list objects
	 */
	public synchronized int getObjectsCount() 
	{
		// This is the count from the select reply, not the number of rows received. Until the
		// fetch reply arrives, rows up to this count come back as null from
		// getSLADetailsListObject.
		return _slaListCount;
	}
	
	/**
	 * This method return the sla list object at the index
	 * 
	 * @param index
	 *            {int} - Index of for the instance object in the List
	 * @return - Data Object of type SLAListDataObject
	 *  
	 */
	public synchronized SLAListDataObject getSLADetailsListObject(int index) 
	{
		if (index < 0) {
			return null;
		}
	
		// The bound is checked against the unsorted list. A sorted list is a copy of the same
		// size.
		if (index > _slaListObjects.size() - 1) {
			return null;
		}
	
		if (_sortedSlaListObjects == null) {
			return (SLAListDataObject) _slaListObjects.get(index);
		}
	
		return (SLAListDataObject) _sortedSlaListObjects.get(index);
	}
	
	/**
	 * This method clears the sla list objects.
	 *  
	 */
	public synchronized void clearSLAListObject() 
	{
		_slaListObjects.clear();
		_tableModel.fireTableDataChanged();
	}

	/**
	 * This method populates the message to the Debug Coordinator with the Message and severity in default debug module.
	 * @param msg {String} - Debug Message
	 */
	private void debugMessage(String msg) {
		debugMessage(msg, 1);
	}
	
	/**
	 * This method populates the message to the Debug Coordinator with the Message and severity in default debug module.
	 * @param msg {String} - Debug Message 
	 * @param severity {int} - severity level for the debug message to be shown.
	 */
	private void debugMessage(String msg, int severity) {
		_debugCoord.debugIt(msg, _debugModuleName, severity);
	}
	
	/**
	 * Sets the MC Response Not ACK Message
	 */
	private void CellResponseNotACK(CellResponseData respData, String info) {
		// Only NAK and ERR responses are logged. Any other non-ACK response is passed over
		// silently.
		if (respData.isNAK()) {
			String nakMsg = respData.getI18NResponseStr();
			debugMessage(info + "): NAK " + nakMsg, //$NON-NLS-1$
					2);
		} else if (respData.isERR()) {
			debugMessage(info + "): ERR",  //$NON-NLS-1$
					3);
		}
	}
	
}
