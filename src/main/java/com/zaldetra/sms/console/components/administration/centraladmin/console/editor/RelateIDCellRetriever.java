/*
 * Looks up, and blocks for, the relationship ID that links a provider component to a consumer
 * component in a connected cell. The caller's thread sends a select query over the component bus
 * and then waits on the CellRetriever monitor. A chain of bus consumers handles the replies: the
 * select reply gives a query id and a match count, the get reply gives the slot values, and a
 * close request ends the query. The get consumer stores the ID in a shared map under a
 * provider/consumer key and wakes the waiting thread, which then reads and removes it. Failures,
 * empty results and cell disconnects also wake the waiter, so the lookup returns null instead of
 * blocking until the timeout.
 */
package com.zaldetra.sms.console.components.administration.centraladmin.console.editor;

import com.zaldetra.sms.beans.dataparser.DataParser;
import com.zaldetra.sms.console.beans.common.cache.CellStatusEvent;
import com.zaldetra.sms.console.beans.common.cache.CellStatusListener;
import com.zaldetra.sms.console.beans.common.Constants;
import com.zaldetra.sms.console.components.administration.centraladmin.console.IMOComponent;
import com.zaldetra.sms.console.components.administration.centraladmin.console.SingletonFactory;
import com.zaldetra.sms.console.components.administration.centraladmin.console.cache.CellCache;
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
	 * One bus coordinator shared by every instance; all requests and consumer registrations go
	 * through it.
	 */
	private static ComponentBusCoordinator _busCoord = SingletonFactory.getBusInstance();

	/**
	 * The single slot selected from the relationship class; its first returned value becomes the
	 * ID.
	 */
	private static String[] RELATE_ID_SLOTS = {
		Constants.SMO_COMPONENT_MC_UDID_SLOT
		};
	
	private DataParser _dataParser;
	private CellRetriever _retriever;
    private RelationshipIDRetrieverCellStatusListener _relnIdRetrieverCellStatListener = new RelationshipIDRetrieverCellStatusListener();
	/**
	 * Synchronized because the bus consumers write to it while the calling thread reads and
	 * removes from it.
	 */
	private Map _ids;
	
	public RelateIDCellRetriever() {
        
        // Registered here so that a cell disconnect can wake a thread blocked in a lookup.
        CellCache.getInstance().addCellStatusListener(_relnIdRetrieverCellStatListener);
                    
		_dataParser = new DataParser();
		_ids = Collections.synchronizedMap(new HashMap());
		_retriever = new CellRetriever();
		// One select consumer is reused by every lookup; each call resets its slots, provider and
		// consumer before sending the query.
		_relateIDSlctConsumer = new RelateIDSelectConsumer();
	}
	

	public String getRelationshipIDFromCell(IMOComponent provider, IMOComponent consumer) {
		return _retriever.getRelationshipIDFromCell(provider, consumer);
	}

	/**
	 * Joins the provider's cell name, provider id and consumer id with no separator, so cell "A",
	 * provider "12" and consumer "3" give "A123". The get consumer builds the same key to store
	 * the result.
	 */
	private String getMapKey(IMOComponent provider, IMOComponent consumer) {
		StringBuffer sb = new StringBuffer();
		sb.append(provider.getCellName());
		sb.append(provider.getId());
		sb.append(consumer.getId());
		return sb.toString();
	}

	public void destruct() {
        
        // Removed before the fields are nulled so that a later disconnect event does not reach a
        // null retriever.
        CellCache.getInstance().removeCellStatusListener(_relnIdRetrieverCellStatListener);
                    
		_dataParser = null;
		_retriever = null;
	}
	
	private class CellRetriever {
		public String getRelationshipIDFromCell(IMOComponent provider, IMOComponent consumer) {
			String cellName = consumer.getCellName();
			// If the consumer's cell is not connected, no query is sent and the method returns
			// null.
			if (!CellCache.getInstance().getConnectedCellNames().contains(cellName)) {
				return null;
			}
			String query = buildQuery(Arrays.asList(RELATE_ID_SLOTS), provider, consumer);
			// These must be set before the query is fired, because the select consumer copies them
			// into the get consumer when the reply arrives.
			_relateIDSlctConsumer.setSlots(Arrays.asList(RELATE_ID_SLOTS));
			_relateIDSlctConsumer.setProvider(provider);
			_relateIDSlctConsumer.setConsumer(consumer);
			this.initiateQuery(cellName, query);
			String key = getMapKey(provider, consumer);
			// After initiateQuery returns, the entry exists only if the get consumer stored an ID
			// in time; otherwise this is null.
			String id = (String) _ids.get(key);
			// Removing the entry right after reading keeps the map from holding IDs of finished
			// lookups.
			_ids.remove(key);
			return id;
		}
        
        /**
         * Reply flag guarded by this retriever's monitor; it is set by dataRetrieved and cleared
         * before each request.
         */
        private boolean _replied;

        /**
         * Called by every consumer outcome and by the disconnect listener to release the thread
         * waiting in initiateQuery.
         */
        public void dataRetrieved() {
            synchronized(this) {
                _replied = true;
                this.notify();
            }
        }
		
		private void initiateQuery(String cellName, String query) {
			Vector v = new Vector();
			v.add(CellCache.getInstance().getCellIdentifier(cellName));
			v.add(query);
            
            // If the cell dropped since the first check, the method returns without waiting and
            // the caller finds no ID.
            if (!CellCache.getInstance().getConnectedCellNames().contains(cellName)) {
                return;
            }

            synchronized (this) {
                // Cleared before the request is fired so that only a reply to this request can end
                // the wait.
                _replied = false;
            }
            _busCoord.addConsumer(_relateIDSlctConsumer, "GetdSelections");
            _busCoord.fireDataRequest(_relateIDSlctConsumer, "GetdSelections", v);
            
            synchronized (this) {
                try {
                    // The constant is multiplied by 1000 to get milliseconds; for example, a value
                    // of 30 gives a 30000 ms wait.
                    long remaining = Constants.MAX_CELL_QUERY_TIMEOUT * 1000L;
                    long deadline = System.currentTimeMillis() + remaining;
                    // The loop recomputes the remaining time after each wake-up, so an early wake
                    // without a reply waits again until the deadline.
                    while (!_replied && remaining > 0) {
                        this.wait(remaining);
                        remaining = deadline - System.currentTimeMillis();
                    }
                } catch (InterruptedException e) {
                    // Restores the interrupt flag and returns early, leaving the ID unset.
                    Thread.currentThread().interrupt();
            	}
            }
		}
	
		/**
		 * With one slot S, this yields "[S] from <relationship class> where [<provider slot>:
		 * equals "p" AND <consumer slot>: equals "c"] options {lnsz=0} END".
		 */
		private String buildQuery(List slots, IMOComponent provider, IMOComponent consumer) {
			StringBuffer sb = new StringBuffer();
			sb.append("[");
			Iterator i = slots.iterator();
			while (i.hasNext()) {
				sb.append((String)i.next());
				if (i.hasNext()) {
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

    private class RelationshipIDRetrieverCellStatusListener implements CellStatusListener {
        
        public void cellConnected(CellStatusEvent event) {
        }
        
        public void cellDisconnected(CellStatusEvent event) {
            
            // Wakes any pending lookup at once; that lookup then returns whatever is in the map,
            // usually null.
            _retriever.dataRetrieved();
        }
    }
    
	private RelateIDSelectConsumer _relateIDSlctConsumer;
	/*
	 * Process data retrieved from select query;
	 * wake up the cell retriever if the query failed to retrieve data
	 */
	private class RelateIDSelectConsumer implements ICBDataConsumer {
		private List _slots;
		private IMOComponent _provider = null;
		private IMOComponent _consumer = null;
		public void setProvider(IMOComponent provider) {
			_provider = provider;
		}
		public void setConsumer(IMOComponent consumer) {
			_consumer = consumer;
		}

		public synchronized void dataAvailable(IComponentBusEvent cbe) {
			if (cbe.getSource() == this) {
				// Deregisters first, so each select request is handled once.
				_busCoord.removeConsumer(this, "GetdSelections");
				try {
					CellResponseData respData = (CellResponseData)cbe.getData();
					if (respData.isACK()) {
						String data = respData.getI18NResponseStr();
						StringTokenizer st = new StringTokenizer(data);
						// The reply string starts with two whitespace-separated integers, the
						// query id and the number of matches; a non-numeric token throws and falls
						// into the catch that wakes the waiter.
						int qid = Integer.parseInt(st.nextToken());
						int num = Integer.parseInt(st.nextToken());
						if (num > 0) {
							// The fetch request carries the reply identity, the query id, 1 and
							// the match count.
							Vector v = new Vector();
							v.add(respData.getIdentity());
							v.add(new Integer(qid));
							v.add(new Integer(1));
                            v.add(new Integer(num));
                            
							RelateIDGetConsumer getConsum = new RelateIDGetConsumer(qid, this._slots);
							getConsum.setProvider(this._provider);
							getConsum.setConsumer(this._consumer);
							_busCoord.addConsumer(getConsum, "GetDataSolutions");
							_busCoord.fireDataRequest(getConsum, "GetDataSolutions", v);
						} else {
							// With no matches nothing is stored, so the lookup returns null.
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
    		_slots = new LinkedList(slots);
    }
    }

	private class RelateIDGetConsumer implements ICBDataConsumer {
      	private int _qid;
    	private List _slots;
		private IMOComponent _provider = null;
		private IMOComponent _consumer = null;

      	public RelateIDGetConsumer(int qid, List slots) {
    		_qid = qid;
			_slots = new LinkedList(slots);
    	}

		public void setProvider(IMOComponent provider) {
			_provider = provider;
		}
		public void setConsumer(IMOComponent consumer) {
			_consumer = consumer;
		}

		public void dataAvailable(IComponentBusEvent cbe) {
			if (cbe.getSource() == this) {
				try {
					CellResponseData respData = (CellResponseData)cbe.getData();
					if (respData.isACK()) {
						respData.getIdentity();
						//put slots in order
						Object[] objs = _slots.toArray();
						String[] slots = new String[objs.length];
						for (int i = 0; i < objs.length; i++) {
							slots[i] = (String)objs[i];
						}
						ArrayList pd = null;
						String slotValues = respData.getI18NResponseStr();
                        // One parser is shared by every get consumer of this retriever, so access
                        // to it is serialized.
                        synchronized(_dataParser) {
						    pd = _dataParser.parseSlotValues(slotValues, slots);
						}
						// Takes the first row and its first column, which is the single
						// relationship ID slot.
						String[] iddata = (String[])pd.get(0);
						String id = iddata[0];
						String key = getMapKey(_provider, _consumer);
						// Stored before the wake-up so that the waiting thread finds the ID.
						_ids.put(key, id);

                        _retriever.dataRetrieved();

						// close the data query in the cell
						Vector v = new Vector(); 
						v.add(respData.getIdentity());
						v.add(new Integer(_qid));
                        RelateIDCloseQueryConsumer cqConsumer = new RelateIDCloseQueryConsumer(_qid);
						_busCoord.addConsumer(cqConsumer, "CloseDataQuery");
						_busCoord.fireDataRequest(cqConsumer, "CloseDataQuery", v);
					} else if (respData.isNAK()) {
						String msg = respData.getI18NResponseStr();
                        _retriever.dataRetrieved();
						System.out.println("NAK (RelateIDGetConsumer): " + msg);
					} else if (respData.isERR()) {
                        _retriever.dataRetrieved();
						System.out.println("ERROR (RelateIDGetConsumer): in search query.");
					}
                    // Deregistered after every handled reply, including the NAK and ERR cases.
                    _busCoord.removeConsumer(this, "GetDataSolutions");
				} catch (Exception e) {
					e.printStackTrace();
                    _busCoord.removeConsumer(this, "GetDataSolutions");
                    _retriever.dataRetrieved();
				}
			}
		}
	}

 	private class RelateIDCloseQueryConsumer implements ICBDataConsumer {
    	private int _qid;

    	public RelateIDCloseQueryConsumer(int qid) {
    		_qid = qid;
    	}

		public void dataAvailable(IComponentBusEvent cbe) {
    		if (cbe.getSource() == this) {
    			CellResponseData respData = (CellResponseData)cbe.getData();
    			// An ACK needs no handling; only NAK or ERR replies are logged, with the query id.
    			if (!respData.isACK()) {
    				if (respData.isNAK()) {
    					String msg = respData.getI18NResponseStr();
    					System.out.println("close query id " + _qid + " NAK (RelateIDCloseQueryConsumer): " + msg);
    				} else if (respData.isERR()) {
    					System.out.println("ERROR (RelateIDCloseQueryConsumer): in closing query id:" + _qid);
    				}
    			}
                _busCoord.removeConsumer(this, "CloseDataQuery");
    		}
    	}
	}
}
