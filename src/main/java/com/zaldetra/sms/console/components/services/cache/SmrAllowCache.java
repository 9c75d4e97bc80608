package com.zaldetra.sms.console.components.services.cache;

import com.zaldetra.sms.beans.dataparser.DataParser;
import com.zaldetra.sms.console.beans.common.cache.CellStatusEvent;
import com.zaldetra.sms.console.beans.common.cache.CellStatusListener;
import com.zaldetra.sms.console.components.services.Constants;
import com.zaldetra.sms.console.components.services.SingletonFactory;
import com.zaldetra.sms.console.components.services.SmrAllow;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.console.framework.support.ComponentBusCoordinator;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.CellResponseData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Class holds %SMRAllow information for various products of other modules'
 *  information that may require it.<br>
 * 
 * Note: for thread safety, all data structures are synchonized.
 * 
 */
public class SmrAllowCache {

    /**
     * Order matters: it is the column order of the query and of parsed rows. The UDID slot
     * supplies each SmrAllow's id.
     */
    private static final String[] SMRALLOW_SLOTS = new String[] {
            Constants.SMO_COMPONENT_MC_UDID_SLOT,
            Constants.SMR_ALLOW_PROVIDER_SLOT,
            Constants.SMR_ALLOW_CONSUMER_SLOT,
            Constants.SMR_ALLOW_RELATIONSHIP_SLOT,
            Constants.SMR_ALLOW_DESCRIPTION_SLOT
    };

    private static volatile SmrAllowCache _singleton = null;

    private static ComponentBusCoordinator _busCoord =
        SingletonFactory.getBusInstance();

    private Map _cache;
    private Map _retrieverMap;
    private DataParser _dataParser;

    /**
     * Lazily creates the single instance; the constructor registers the disconnect listener once.
     */
    public static SmrAllowCache getInstance() {
        if (_singleton == null) {
            synchronized (SmrAllowCache.class) {
                if (_singleton == null) {
                    _singleton = new SmrAllowCache();
                }
            }
        }
        return _singleton;
    }

    /**
     * Returns linked list of SmrAllow objects for cell with a cache need for a 
     *  specific provider-consumer combination.
     * @param cellName name of cell needing SmrAllow info
     * @param providerTypeName name of provider classname
     * @param consumerTypeName name of consumer classname
     * @return linked list of SmrAllow objects
     */
    public LinkedList getSmrAllow(String cellName, String providerTypeName,
                                  String consumerTypeName) {
        LinkedList smrallows = 
            getSmrAllowFromCache(cellName, providerTypeName, consumerTypeName);
        CellRetriever retriever = getCellRetriever(cellName);
        // With an empty provider or consumer type the cell is never queried; only a cached list or
        // null is returned.
        if (!providerTypeName.equals("") && !consumerTypeName.equals("")) {
            if (smrallows == null) {
                // Queries to one cell are sent one at a time, while other cells' retrievers are
                // queried in parallel.
                synchronized(retriever) {
                    smrallows = retriever.getSmrAllowFromCell(cellName, 
                                                          providerTypeName, 
                                                          consumerTypeName); 
                }  // synchronized(retriever)
            }
        }

        return smrallows;
    }

    private LinkedList getSmrAllowFromCache(String cellName, 
                                            String providerTypeName,
                                            String consumerTypeName) {
        LinkedList allows = null;
        if (_cache.containsKey(cellName)) {
            Map smrallowCache = (Map) _cache.get(cellName);
            String key = getAllowCacheKey(cellName, providerTypeName, 
                                          consumerTypeName);
            if (smrallowCache.containsKey(key)) {
                allows = (LinkedList) smrallowCache.get(key);
            }
        }
        return allows;
    }  // method getSmrAllowFromCache(..)


    private void addSmrAllow2Cache(String cellName, String providerTypeName,
                                   String consumerTypeName, LinkedList allows) {
        Map smrallowCache = null;
        if (_cache.containsKey(cellName)) {
            smrallowCache = (Map) _cache.get(cellName);
        } else {
            // Per-cell maps are filled from bus callbacks and read by callers, so they are
            // synchronized like the outer map.
            smrallowCache = Collections.synchronizedMap(new HashMap());
            _cache.put(cellName, smrallowCache);
        }
        String key = getAllowCacheKey(cellName, providerTypeName, 
                                      consumerTypeName);
        smrallowCache.put(key, allows);
    }  // method addSmrAllow2Cache(..)


    /**
     * Key joins cell, provider and consumer with underscores. For example, "c1", "P", "C" gives
     * "c1_P_C".
     */
    private String getAllowCacheKey(String cellName, String providerType, 
                                    String consumerType) {
        StringBuffer sb = new StringBuffer();
        sb.append(cellName);
        sb.append("_");
        sb.append(providerType);
        sb.append("_");
        sb.append(consumerType);
        return sb.toString();
    }


    private CellRetriever getCellRetriever(String cell) 
    {
        CellRetriever retriever;
        // Check and insert happen under one lock, so concurrent callers for the same cell always
        // share one retriever and its monitor.
        synchronized(_retrieverMap) 
        {
            if (_retrieverMap.containsKey(cell)) 
            {
                CellRetriever existing = (CellRetriever) _retrieverMap.get(cell);
                retriever = existing;
            } 
            else
            {
                CellRetriever existing = new CellRetriever();
                _retrieverMap.put(cell, existing);
                retriever = existing;
            }
        }  // synchonized(_retrieverMap)

        return retriever;
    }  // method getCellRetriever(..)

    private SmrAllowCache() {
        this._cache = Collections.synchronizedMap(new HashMap());
        this._retrieverMap = Collections.synchronizedMap(new HashMap());

        // add cell status listener
        CellCache.getInstance().
            addCellStatusListener(new SmrAllowCacheCellStatusListener());

        this._dataParser = new DataParser();
    }  // constructor


    /**
     * Cell Status Listener to manage (remove) cached cell-related %SMRAllow 
     *  data.
     * 
     */
    private class SmrAllowCacheCellStatusListener implements CellStatusListener {
        @Override
        public void cellConnected(CellStatusEvent event) {
            // n/a
        }

        @Override
        public void cellDisconnected(CellStatusEvent event) {
            String cell = event.getCell().getIdentifier();
            // Dropping the cell's lists makes lookups after a reconnect query the cell again.
            // Waking the retriever ends any pending wait early; the caller then reads the emptied
            // cache and gets null.
            _cache.remove(cell);
            CellRetriever retriever = getCellRetriever(cell);
            retriever.dataRetrieved();
        }  // method cellDisconnected(..)

    }  // class SmrAllowCacheCellStatusListener

    /**
     * Inner class to perform cache lookup/fill data operations. Implemented 
     *    such that retrieving Smrallow data from multiple cells is parallel. 
     * 
     */
    private class CellRetriever {

        private SmrAllowSelectConsumer
            _smrallowSlctConsumer;

        /**
         * Counts the disconnects of the cell; each ends every pending wait.
         */
        private int _disconnects;

        public CellRetriever() {
            _smrallowSlctConsumer = new SmrAllowSelectConsumer();
        }

        /**
         * Returns linked list of SmrAllow objects for cell by retrieving 
         *  them from the cell, which caches the result.
         * @param cellName name of cell needing SmrAllow info
         * @param providerType name of provider classname
         * @param consumerType name of consumer classname
         * @return linked list of SmrAllow objects, or null if the cell is 
         *  not connected
         */
        public synchronized LinkedList getSmrAllowFromCell(String cellName, 
                                                  String providerType, 
                                                  String consumerType) {
            // if not connected to cell don't bother trying to get info from it
            if (!CellCache.getInstance().getConnectedCellNames().
                contains(cellName)) {
                // A disconnected cell is not queried, and nothing is cached for it.
                return null;
            }

            String query = buildQuery(SMRALLOW_SLOTS, 
                                      Constants.SMR_ALLOW_CLASS, 
                                      providerType, consumerType);
            return initiateQuery(cellName, providerType, consumerType, query);
         }  // getSmrAllowFromCell

        public void dataRetrieved() {
            synchronized(this) {  _disconnects++; notifyAll(); }
        }

        /**
         * Marks the query of the given select consumer answered and wakes the waiting threads;
         * each waits on until its own query is answered.
         */
        private void dataRetrieved(SmrAllowSelectConsumer source) {
            synchronized(this) {  source._answered = true; notifyAll(); }
        }

        private LinkedList initiateQuery(String cellName, String providerType, 
                                         String consumerType, String query) {
            // The types are copied from here into the fetch consumer so the cached list is keyed
            // by this request's types. Each query has its own select consumer, so a late answer
            // to an earlier query keeps that query's types.
            SmrAllowSelectConsumer consumer = _smrallowSlctConsumer = new SmrAllowSelectConsumer();
            _smrallowSlctConsumer.setProviderType(providerType);
            _smrallowSlctConsumer.setConsumerType(consumerType);
            // The consumer is registered before the request is fired so the response has a
            // listener when it arrives.
            _busCoord.addConsumer(_smrallowSlctConsumer, "GetdSelections");
            Vector v = new Vector();
            v.add(CellCache.getInstance().getCellIdentifier(cellName));
            v.add(query);
            _busCoord.fireDataRequest(_smrallowSlctConsumer, 
                                      "GetdSelections", v);
    
            // wait until the retriever's method dataRetrieved() is called for this query
            synchronized(this){  
                try {
                    // Waits at most MAX_CELL_QUERY_TIMEOUT seconds (times 1000 for milliseconds).
                    // It returns early when dataRetrieved() is called for this query after data is
                    // cached, on NAK, ERR, zero matches, or on cell disconnect.
                    int disconnects = _disconnects;
                    long end = System.currentTimeMillis() + Constants.MAX_CELL_QUERY_TIMEOUT * 1000;
                    long left;
                    while (!consumer._answered && disconnects == _disconnects
                           && (left = end - System.currentTimeMillis()) > 0) {
                        this.wait(left);
                    }
                } catch (InterruptedException ex) { }
            }  
    
            // if the cell data was successfully translated, return the smrallow list
            return getSmrAllowFromCache(cellName, providerType, consumerType);
        }

        /**
         * Build query in format like this:<br>
         * <br><code>
         *  [slot1,slot2,...] from classname <br>
         *      where [(providerSlot: superclass_of 'providerType' OR <br>
         *                 providerSlot: equals 'providerType') <br>
         *              AND  <br>
         *                 (consumerSlot: superclass_of 'consumerType' OR <br>
         *                  consumerSlot: equals 'consumerType')]<br>
         *  options {lnsz=0} END
         * </code><br>
         * 
         * @param slots slots to select
         * @param classname name of classname desired
         * @param providerType name of provider classname
         * @param consumerType name of consumer classname
         * @return built query string
         * 
         */
        private String buildQuery(String[] slots, 
                                  String classname, 
                                  String providerType, String consumerType)
        {
            StringBuffer sb = new StringBuffer();
            sb.append("[");
            // A comma is added only between slots. For example, {"a","b"} gives "[a,b]".
            for(int i = 0; i < slots.length; ) {
                sb.append(slots[i]);
                i++;
                if (i != slots.length) { sb.append(","); }
            }  // for
            sb.append("]");

            // classname
            sb.append(" from ");
            sb.append(classname);
            sb.append(" where [");
            // provider is superclass of or equal to given provider type
            sb.append("(");                         sb.append(Constants.SMR_ALLOW_PROVIDER_SLOT);
            // Type names are inserted between single quotes exactly as given.
            sb.append(": superclass_of ");          sb.append("'"); sb.append(providerType); sb.append("'");
            sb.append(" OR ");                      sb.append(Constants.SMR_ALLOW_PROVIDER_SLOT);
            sb.append(": equals ");                 sb.append("'"); sb.append(providerType); sb.append("'");
            sb.append(")");
            // " AND "
            sb.append(" AND ");
            // consumer is superclass of or equal to given consumer type
            sb.append("(");                         sb.append(Constants.SMR_ALLOW_CONSUMER_SLOT);
            sb.append(": superclass_of ");          sb.append("'"); sb.append(consumerType); sb.append("'");
            sb.append(" OR ");                      sb.append(Constants.SMR_ALLOW_CONSUMER_SLOT);
            sb.append(": equals ");                 sb.append("'"); sb.append(consumerType); sb.append("'");
            sb.append(")");
            // close square bracket
            sb.append("]");
    
            // query options
            sb.append(" options {lnsz=0}");
    
            // terminate query
            sb.append(" END");
    
            return sb.toString();
        }  // buildQuery

    }  // class CellRetriever


    /**
     * Generic consumer to process data for smrallow query
     * 
     */
    private class SmrAllowSelectConsumer implements ICBDataConsumer {

        private String _providerType = "";
        private String _consumerType = "";
        private boolean _answered = false;


        public void setProviderType(String providerType) {
            this._providerType = providerType;
        }


        public void setConsumerType(String consumerType) {
            this._consumerType = consumerType;
        }


        @Override
        public synchronized void dataAvailable(IComponentBusEvent cbe) {
            // Bus events reach every registered consumer, so only the response to this consumer's
            // own request is handled.
            if (cbe.getSource() != this) { return; }
    
            // remove consumer
            _busCoord.removeConsumer(this, "GetdSelections");
    
            // retrieve data
            CellResponseData respData = (CellResponseData) cbe.getData();
            CellRetriever retriever = 
                getCellRetriever(respData.getIdentity().getIdentifier());
            if (respData.isACK()) {
                String data = respData.getI18NResponseStr();
                StringTokenizer st = new StringTokenizer(data);
                // The select response starts with the query id and the match count. For example,
                // "12 3" gives qid 12 and num 3.
                int qid = Integer.parseInt(st.nextToken());
                int num = Integer.parseInt(st.nextToken());
    
                if (num > 0) { 
                    Vector v = new Vector();
                    v.add(respData.getIdentity());
                    v.add(new Integer(qid));
                    // The fetch request carries the cell identity, the query id, 1 and the match
                    // count, in that order.
                    v.add(new Integer(1));
                    v.add(new Integer(num));
                    // A fresh consumer per query carries this query id and these types.
                    SubtypeGetConsumer getConsum = new SubtypeGetConsumer(qid);
                    getConsum.setProviderType(_providerType);
                    getConsum.setConsumerType(_consumerType);
                    getConsum._owner = this;
                    _busCoord.addConsumer(getConsum, 	
                                        "GetDataSolutions");
                    _busCoord.fireDataRequest(getConsum, "GetDataSolutions",
                                              v);
                } else { 
                    // Zero matches: nothing is cached, so the caller gets null and the next lookup
                    // queries the cell again.
                    retriever.dataRetrieved(this); 
                }  //  if/else(num > 0)
            } else if (respData.isNAK()) {
                String msg = respData.getI18NResponseStr();
                // NAK: nothing is cached; the waiting caller is released and gets null.
                System.out.println("NAK (SmrAllowSelectConsumer): " + msg);
                retriever.dataRetrieved(this);
            } else if (respData.isERR()) {
                // ERR: handled like NAK.
                System.out.println("ERROR (SmrAllowSelectConsumer): in search query.");
                retriever.dataRetrieved(this);
            }  // if/else if/else (respData.is...)
        }  // method dataAvailable(..)

    }  // class SmrAllowSelectConsumer


    /**
     * Generic consumer to process data for smrallow query
     * 
     */
    private class SubtypeGetConsumer implements ICBDataConsumer {
        /**
         * Query id from the select response, used to close the query and in log messages.
         */
        private int _qid;
        private SmrAllowSelectConsumer _owner;
        private String _providerType = "";
        private String _consumerType = "";


        public SubtypeGetConsumer(int qid) {
            this._qid = qid; 
        }


        public void setProviderType(String providerType) {
            this._providerType = providerType;
        }


        public void setConsumerType(String consumerType) {
            this._consumerType = consumerType;
        }


        @Override
        public void dataAvailable(IComponentBusEvent cbe) {
            if (cbe.getSource() != this) { return; }
    
            // retrieve data
            CellResponseData respData = (CellResponseData) cbe.getData();
            CellRetriever retriever = getCellRetriever(respData.getIdentity().
                                                           getIdentifier());
            if (respData.isACK()) { 
                CellIdentifier cell = respData.getIdentity();
                String data = respData.getI18NResponseStr();
                ArrayList parsed = _dataParser.parseSlotValues(data, SMRALLOW_SLOTS);
    
                SmrAllow smrAllow = null;
                LinkedList allows = new LinkedList();
                for (Iterator it = parsed.iterator(); it.hasNext();) {
                    HashMap item = new HashMap();
                    String[] s = (String[]) it.next();
                    for (int x = 0; x < s.length; x++) {
                        // Values are matched to slots by position, using the same SMRALLOW_SLOTS
                        // order the query selected and the parser was given.
                        item.put(SMRALLOW_SLOTS[x], s[x]);
                    }
                    String id = (String) item.get(Constants.SMO_COMPONENT_MC_UDID_SLOT);
                    smrAllow = new SmrAllow(cell.getIdentifier(), id, item);
                    allows.add(smrAllow);
                }
                // The list is stored even when empty, so a query that returned no rows is not sent
                // to the cell again until the cell disconnects.
                addSmrAllow2Cache(cell.getIdentifier(), 
                                  this._providerType, this._consumerType,
                                  allows);
            
                // notify cell retriever that we got our data
                retriever.dataRetrieved(_owner);
    
                // close query
                Vector v = new Vector();
                v.add(respData.getIdentity());
                v.add(new Integer(this._qid));
                // The query is closed only after its rows are read and cached. A failed close is
                // only logged.
                SubtypeCloseQueryConsumer cqConsumer =
                    new SubtypeCloseQueryConsumer(this._qid);
                _busCoord.addConsumer(cqConsumer, "CloseDataQuery");
                _busCoord.fireDataRequest(cqConsumer, "CloseDataQuery", v);
            } else if (respData.isNAK()) {
                String msg = respData.getI18NResponseStr();
                retriever.dataRetrieved(_owner);
                System.out.println("NAK (SubtypeGetConsumer): " + msg);
            } else if (respData.isERR()) {
                retriever.dataRetrieved(_owner);
                System.out.println("ERROR (SubtypeGetConsumer): in search query.");
            }  // if/else if/else
            // Removed after every outcome, so each fetch consumer handles one response.
            _busCoord.removeConsumer(this, "GetDataSolutions");
        }

    }  // class SubtypeGetConsumer


    /**
     * Consumer to process the response to closing a smrallow query
     * 
     */
    private class SubtypeCloseQueryConsumer implements ICBDataConsumer {
        private int _qid;


        public SubtypeCloseQueryConsumer(int qid) 
        { this._qid = qid; }


        @Override
        public void dataAvailable(IComponentBusEvent cbe) 
        {
            if (cbe.getSource() != this) { return; }

            CellResponseData respData = (CellResponseData) cbe.getData();

            // Close failures are only logged; the fetched list is already cached.
            if (!respData.isACK()) {
               String msg = null;
               if (respData.isNAK()) {
                   msg = respData.getI18NResponseStr();
                   System.out.println("close query id " + this._qid + 
                                      " NAK (SubtypeCloseQueryConsumer): " + msg);
               } else if (respData.isERR()) {
                   System.out.println("ERROR (SubtypeCloseQueryConsumer): in closing query id:" +
                                      this._qid);
               }  // if (respData.isNAK())
            }  // if (!respData.isACK())
            _busCoord.removeConsumer(this, "CloseDataQuery");
        }

    }  // class SubtypeCloseQueryConsumer


}  // class SmrAllowCache
