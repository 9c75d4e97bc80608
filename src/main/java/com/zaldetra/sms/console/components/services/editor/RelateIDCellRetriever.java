/*
 * Turns a blocking lookup of a relationship id held in a connected cell into a chain of
 * asynchronous component-bus requests for one provider/consumer pair. The caller thread builds a
 * select query, points the shared select consumer at the pair, fires the request and waits on the
 * CellRetriever monitor. A select reply with rows starts a get request, whose reply stores the id
 * in a synchronized map and wakes the caller. Empty, NAK, error or failing replies, any cell
 * disconnect, and the timeout also wake the caller, which then removes the id from the map, or
 * gets null if none was stored.
 */
package com.zaldetra.sms.console.components.services.editor;

import com.zaldetra.sms.beans.dataparser.DataParser;
import com.zaldetra.sms.console.beans.common.cache.CellStatusEvent;
import com.zaldetra.sms.console.beans.common.cache.CellStatusListener;
import com.zaldetra.sms.console.components.services.Constants;
import com.zaldetra.sms.console.components.services.SMOComponent;
import com.zaldetra.sms.console.components.services.SingletonFactory;
import com.zaldetra.sms.console.components.services.cache.CellCache;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.console.framework.support.ComponentBusCoordinator;
import com.zaldetra.sms.util.CellResponseData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

class RelateIDCellRetriever {
	/**
	 * Shared by all instances and set once in the static block.
	 */
	private static ComponentBusCoordinator _busCoord;
	
	/**
	 * Only one slot is requested, so the first value of each parsed row is that slot's value.
	 */
	private static String[] RELATE_ID_SLOTS = { Constants.SMO_COMPONENT_MC_UDID_SLOT };
	/**
	 * A single select consumer per instance, given the pair and slots again before each query.
	 */
	private RelateIDSelectConsumer _relateIDSlctConsumer;
	private DataParser _dataParser;
	
	private CellRetriever _retriever;
	private RelationshipIDRetrieverCellStatusListener _relnIdRetrieverCellStatListener 
		= new RelationshipIDRetrieverCellStatusListener();
	
	/**
	 * Written by the get consumer's callback and read, then removed, by the waiting caller, hence
	 * the synchronized wrapper.
	 */
	private Map _ids;
	
	static {
		_busCoord = SingletonFactory.getBusInstance();
	}
	
	/**
	 * Registers the disconnect listener with the CellCache singleton; destruct() is what removes
	 * it again.
	 */
	public RelateIDCellRetriever() {
		CellCache.getInstance().addCellStatusListener(_relnIdRetrieverCellStatListener);
		_dataParser = new DataParser();
		_ids = Collections.synchronizedMap(new HashMap());
		_retriever = new CellRetriever();
		_relateIDSlctConsumer = new RelateIDSelectConsumer();
	}
	
	public String getRelationshipIDFromCell(SMOComponent provider, SMOComponent consumer) {
		return _retriever.getRelationshipIDFromCell(provider, consumer);
	}
	
	/**
	 * Joins the provider's cell name, provider id and consumer id with no separator, e.g. cell
	 * "c1", ids "7" and "42" give "c1742".
	 */
	private String getMapKey(SMOComponent provider, SMOComponent consumer) {
		StringBuffer sb = new StringBuffer();
		sb.append(provider.getCellName());
		sb.append(provider.getId());
		sb.append(consumer.getId());
		return sb.toString();
	}
	
	/**
	 * Unregisters the listener added in the constructor and drops the parser and retriever; the
	 * listener's null check on _retriever covers events after this point.
	 */
	public void destruct() {
		CellCache.getInstance().removeCellStatusListener(_relnIdRetrieverCellStatListener);
		_dataParser = null;
		_retriever = null;
	}

	/*
	 * the class follows the below strategy
	 * 1. Initiate a select query. 
	 * 2. Wait till response available from select query
	 * 3. Intitate a Get query. 
	 * 4. Wait till response available from Get query
	 * 5. Give control back to user.
	 */
	private class CellRetriever {
		
		/**
		 * Returns null at once if the consumer's cell is not connected. The select consumer is set
		 * up before firing so its reply sees this pair and slot list.
		 */
		public String getRelationshipIDFromCell(SMOComponent provider, SMOComponent consumer) {				
			String cellName = consumer.getCellName();
			if (!CellCache.getInstance().getConnectedCellNames().contains(cellName)) {
				return null;
			}
			
			String query = buildQuery(Arrays.asList(RELATE_ID_SLOTS), provider, consumer);
			_relateIDSlctConsumer.setSlots(Arrays.asList(RELATE_ID_SLOTS));
			_relateIDSlctConsumer.setProvider(provider);
			_relateIDSlctConsumer.setConsumer(consumer);
			this.initiateQuery(cellName, query);
			//relationship id would be in map, once query is responded, if it's available in cell
			String key = getMapKey(provider, consumer);
			String id = (String) _ids.get(key);
			_ids.remove(key);
			return id;
		}
		
		/**
		 * Guarded by this object's monitor: cleared before the request is fired and set by
		 * dataRetrieved(), so a reply arriving before wait() starts is not lost.
		 */
		private boolean _replied;

		/**
		 * Called by the bus consumers and the disconnect listener; notify() wakes the caller
		 * blocked in initiateQuery().
		 */
		public void dataRetrieved() {
			// wake up
			synchronized (this) {
				_replied = true;
				notify();
			}
		}
		
		private void initiateQuery(String cellName, String query) {
			// Arguments for the GetdSelections request: the cell identifier, then the query text.
			Vector v = new Vector();
			v.add(CellCache.getInstance().getCellIdentifier(cellName));
			v.add(query);
			
			// Check if the cell is still connected for valid querying
			if (!CellCache.getInstance().getConnectedCellNames().contains(cellName)) {
				return;
			}
			synchronized (this) {
				_replied = false;
			}
			// Query the cell server for UDID
			_busCoord.addConsumer(_relateIDSlctConsumer, 
					"GetdSelections"
			);
			_busCoord.fireDataRequest(_relateIDSlctConsumer, 
					"GetdSelections", 
					v
			);
			synchronized (this) {
				try {
					// Blocks the caller for at most MAX_CELL_QUERY_TIMEOUT seconds. The thread
					// resumes on dataRetrieved(), on any cell disconnect, or on timeout. An
					// interrupt ends the wait with the thread's interrupt status kept, and the
					// caller then reads whatever id is in the map.
					long remaining = Constants.MAX_CELL_QUERY_TIMEOUT * 1000L;
					long deadline = System.currentTimeMillis() + remaining;
					// Re-waits with the time left after an early wakeup without a reply, e.g. a 30
					// s limit woken after 10 s waits about 20 s more.
					while (!_replied && remaining > 0) {
						wait(remaining);
						remaining = deadline - System.currentTimeMillis();
					}
				} catch (InterruptedException ie) {
					Thread.currentThread().interrupt();
				}
			}
		} 
		
		/**
		 * With slot S, provider id "7" and consumer id "42" this yields [S] from the relationship
		 * class where [provider slot: equals "7" AND consumer slot: equals "42"] options {lnsz=0}
		 * END.
		 */
		private String buildQuery(List slots, SMOComponent provider, SMOComponent consumer) {
			StringBuffer sb = new StringBuffer();
			sb.append("[");
			Iterator i = slots.iterator();
			while(i.hasNext()) {
				sb.append((String)i.next());
				if(i.hasNext()) {
					sb.append(",");
				}
			}			
			sb.append("]");
			sb.append(" from ");
	    	sb.append(Constants.SMO_RELATIONSHIP_CLASS);
	    	sb.append(" where [");
	    	sb.append(Constants.SMO_RELATIONSHIP_PROVIDER_ID_SLOT);
	    	sb.append(": equals \"");
	    	sb.append(provider.getId());
	    	sb.append("\"");
	    	sb.append(" AND ");
	    	sb.append(Constants.SMO_RELATIONSHIP_CONSUMER_ID_SLOT);
	    	sb.append(": equals \"");
	    	sb.append(consumer.getId());
	    	sb.append("\"]");
			sb.append(" options {lnsz=0}");
			sb.append(" END");
			return sb.toString();
		}
	}

	/*
	 * RelationshipID Retriever Status Listener wakes up the waiting
	 * retriever when a cell gets disconnected.
	 */
	private class RelationshipIDRetrieverCellStatusListener implements CellStatusListener {

		public void cellConnected(CellStatusEvent event) {
			return;
		}

		/**
		 * Any cell's disconnect wakes the caller so it need not wait out the full timeout.
		 */
		public void cellDisconnected(CellStatusEvent event) {
			if (null != _retriever) {
				_retriever.dataRetrieved();
			}
		}		
	}

	private class RelateIDSelectConsumer implements ICBDataConsumer {
		private List _slots;
		private SMOComponent _provider= null, _consumer=null;
	
		public RelateIDSelectConsumer() {
		}

		public void setProvider(SMOComponent provider) {
			_provider = provider;
		}

		public void setConsumer(SMOComponent consumer) {
			_consumer = consumer;
		}
		
		/**
		 * Ignores events fired for other consumers and unregisters before handling, so one
		 * registration handles one reply. An ACK string starts with the query id and row count,
		 * e.g. "12 3" gives qid 12 and num 3. When rows exist the caller stays blocked and the get
		 * consumer does the wake-up.
		 */
		public synchronized void dataAvailable(IComponentBusEvent cbe) {
			if (cbe.getSource() == this) {
				_busCoord.removeConsumer(this, "GetdSelections");
				try {
					CellResponseData respData = (CellResponseData) cbe.getData();
					if (respData.isACK()) {
						String data = respData.getI18NResponseStr();
						StringTokenizer st = new StringTokenizer(data);
						int qid = Integer.parseInt(st.nextToken());
						int num = Integer.parseInt(st.nextToken());
						if (num > 0) {
							//get first response.
							Vector v = new Vector();
							v.add(respData.getIdentity());
							// The GetDataSolutions arguments are the identity, the query id, 1 and
							// the row count.
							v.add(new Integer(qid));
							v.add(new Integer(1));
							v.add(new Integer(num));
							
							// Query the cell server for data values
							RelateIDGetConsumer getConsum = new RelateIDGetConsumer(qid, _slots);
							getConsum.setProvider(_provider);
							getConsum.setConsumer(_consumer);
							_busCoord.addConsumer(
									getConsum, 
									"GetDataSolutions"
							);
							_busCoord.fireDataRequest(
									getConsum, 
									"GetDataSolutions", 
									v
							);
						} else {
							//data not available, wake up the sleeping retriever.
							_retriever.dataRetrieved();
						}
					} else if (respData.isNAK()) {
						String msg = respData.getI18NResponseStr();
						_retriever.dataRetrieved();
						System.out.println("NAK (RelateIDSelectConsumer): " + msg);
					} else if (respData.isERR()) {
						_retriever.dataRetrieved();
						System.out.println("ERROR (RelateIDSelectConsumer): in search query.");
					}
				} catch (Exception e) {
					e.printStackTrace();
					_retriever.dataRetrieved();
				}
			}
		}
		
		public synchronized void setSlots(List slots) {
			// Copies the list so the caller's list is not held.
			_slots = new LinkedList(slots);
		}
	}
	
	/**
	 * Handles the GetDataSolutions reply: parses the slot values, stores the id for the pair,
	 * wakes the caller and then closes the query on the cell.
	 */
	private class RelateIDGetConsumer implements ICBDataConsumer {
		private int _qid;
		private List _slots;
		private SMOComponent _provider= null, _consumer=null;
	
		public RelateIDGetConsumer(int qid, List slots) {
			_qid = qid;
			_slots = new LinkedList(slots);
		}

		public void setProvider(SMOComponent provider) {
			_provider = provider;
		}

		public void setConsumer(SMOComponent consumer) {
			_consumer = consumer;
		}
		
		public void dataAvailable(IComponentBusEvent cbe) {
			if (cbe.getSource() == this) {
				try {
					CellResponseData respData = (CellResponseData) cbe.getData();
					if (respData.isACK()) {
						respData.getIdentity();
						// The parser takes slot names as a String array.
						Object[] objs = _slots.toArray();
						String[] slots = new String[objs.length];
						for(int i = 0; i < objs.length; i++) {
							slots[i] = (String)objs[i];
						}
						ArrayList pd = null;
						String slotValues = respData.getI18NResponseStr();
						// The parser instance is shared by every get consumer of this retriever,
						// so parsing is serialized on it.
						synchronized(_dataParser) {
							pd = _dataParser.parseSlotValues(slotValues, slots);
						}
						// Only the first row is used, and its first column is the single requested
						// slot.
						String iddata[] = (String[])pd.get(0);
						String id = iddata[0];
						String key = getMapKey(_provider, _consumer);
						// Stored before the wake-up so the woken caller finds the id in the map.
						_ids.put(key, id); 
						_retriever.dataRetrieved();
						
						// The close request goes out after the caller is released; nothing waits
						// for its reply.
						Vector v = new Vector();
						v.add(respData.getIdentity());
						v.add(new Integer(_qid));
						// Shutdown the query; don't wait for response from cell server
						RelateIDCloseQueryConsumer cqConsumer = new RelateIDCloseQueryConsumer(_qid);
						_busCoord.addConsumer(
								cqConsumer, 
								"CloseDataQuery"
						);
						_busCoord.fireDataRequest(
								cqConsumer, 
								"CloseDataQuery", 
								v
						);
					} else if (respData.isNAK()) {
						String msg = respData.getI18NResponseStr();
						_retriever.dataRetrieved();
						System.out.println("NAK (RelateIDGetConsumer): " + msg);
					} else if (respData.isERR()) {
						_retriever.dataRetrieved();
						System.out.println("ERROR (RelateIDGetConsumer): in search query.");
					}
					// Unregisters on every branch, and the catch block does the same when parsing
					// fails.
					_busCoord.removeConsumer(this, "GetDataSolutions");
				} catch (Exception e) {
					e.printStackTrace();
					_busCoord.removeConsumer(this, "GetDataSolutions");
					_retriever.dataRetrieved();
				}
			}
		}
	}
	
	/**
	 * Only logs a NAK or error for closing the query, then unregisters itself.
	 */
	private class RelateIDCloseQueryConsumer implements ICBDataConsumer {
		private int _qid;
		
		public RelateIDCloseQueryConsumer(int qid) {
			_qid = qid;
		}

		public void dataAvailable(IComponentBusEvent cbe) {
			if (cbe.getSource() == this) {
				CellResponseData respData = (CellResponseData) cbe.getData();
				if (respData.isACK()) {
					//ignore
				} else if (respData.isNAK()) {
					String msg = respData.getI18NResponseStr();
					System.out.println("close query id " + _qid + " NAK (RelateIDCloseQueryConsumer): " + msg);
				} else if (respData.isERR()) {
					System.out.println("ERROR (RelateIDCloseQueryConsumer): in closing query id:" + _qid);
				}
				_busCoord.removeConsumer(this, "CloseDataQuery");
			}
		}
	}
}
