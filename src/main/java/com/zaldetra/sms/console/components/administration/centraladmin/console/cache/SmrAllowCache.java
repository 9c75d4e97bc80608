/*
 * Caches, per cell, the lists of SmrAllow objects that a cell returns for a provider type and
 * consumer type pair, and fetches a missing list through a chain of component-bus requests. A
 * caller of getSmrAllow blocks on the cell's CellRetriever while SmrAllowSelectConsumer handles
 * the selection answer, SubtypeGetConsumer reads the rows, parses them into the cache and wakes
 * the caller, and SubtypeCloseQueryConsumer closes the query. The woken caller reads its result
 * back from the cache, so a failed, empty, timed-out or disconnected query yields null. A cell
 * status listener drops a cell's lists when that cell disconnects.
 */
package com.zaldetra.sms.console.components.administration.centraladmin.console.cache;

import com.zaldetra.sms.beans.dataparser.DataParser;
import com.zaldetra.sms.console.beans.common.cache.CellStatusEvent;
import com.zaldetra.sms.console.beans.common.cache.CellStatusListener;
import com.zaldetra.sms.console.beans.common.Constants;
import com.zaldetra.sms.console.components.administration.centraladmin.console.SingletonFactory;
import com.zaldetra.sms.console.components.administration.centraladmin.console.SmrAllow;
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

public class SmrAllowCache {
  /**
   * This order sets the column order of the query and also maps parsed values back to slot names
   * in SubtypeGetConsumer, so both uses must stay in step.
   */
  private static final String[] SMRALLOW_SLOTS = new String[] {
      Constants.SMO_COMPONENT_MC_UDID_SLOT,
      Constants.SMR_ALLOW_PROVIDER_SLOT,
      Constants.SMR_ALLOW_CONSUMER_SLOT,
      Constants.SMR_ALLOW_RELATIONSHIP_SLOT,
      Constants.SMR_ALLOW_DESCRIPTION_SLOT };

  /**
   * Created lazily by double-checked locking in getInstance; volatile so other threads see a fully
   * built instance.
   */
  private static volatile SmrAllowCache _singleton = null;

  private static ComponentBusCoordinator _busCoord =
      SingletonFactory.getBusInstance();

  /**
   * Maps a cell name to that cell's own synchronized map of allow lists keyed by getAllowCacheKey;
   * a cell's entry is removed when the cell disconnects.
   */
  private Map _cache = Collections.synchronizedMap(new HashMap());
  /**
   * One CellRetriever per cell name, created on first use and never removed, so all threads
   * querying one cell wait on the same monitor.
   */
  private Map _retrieverMap = Collections.synchronizedMap(new HashMap());
  private DataParser _dataParser;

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
   * Answers from the cache when possible; otherwise it queries the cell and blocks, but only when
   * both type names are non-empty. It returns null when a type name is empty and nothing is
   * cached, when the cell is not connected, or when no rows arrived.
   */
  public LinkedList getSmrAllow(String cellName, String providerTypeName,
      String consumerTypeName) {
    LinkedList smrallows =
        getSmrAllowFromCache(cellName, providerTypeName, consumerTypeName);
    CellRetriever retriever = getCellRetriever(cellName);

    if (!providerTypeName.equals("")
        && !consumerTypeName.equals("") && (smrallows == null)) {
      // Each cell has one current select consumer, replaced per query. Each query keeps its own
      // consumer, so queries for one cell do not mix their types.
      synchronized (retriever) {
        smrallows =
            retriever.getSmrAllowFromCell(cellName, providerTypeName,
                consumerTypeName);
      }
    }
    return smrallows;
  }

  private LinkedList getSmrAllowFromCache(String cellName,
      String providerTypeName, String consumerTypeName) {
    LinkedList allows = null;

    if (_cache.containsKey(cellName)) {
      Map smrallowCache = (Map) _cache.get(cellName);
      // The key repeats the cell name even inside the per-cell map, e.g. cell "c1", provider "A",
      // consumer "B" gives "c1_A_B".
      String key =
          getAllowCacheKey(cellName, providerTypeName, consumerTypeName);

      if (smrallowCache.containsKey(key)) {
        allows = (LinkedList) smrallowCache.get(key);
      }
    }

    return allows;
  }

  /**
   * A later list for the same key replaces the earlier one; the list is stored as given.
   */
  private void addSmrAllow2Cache(String cellName, String providerTypeName,
      String consumerTypeName, LinkedList allows) {
    Map smrallowCache = null;

    if (_cache.containsKey(cellName)) {
      smrallowCache = (Map) _cache.get(cellName);
    } else {
      smrallowCache = Collections.synchronizedMap(new HashMap());
      _cache.put(cellName, smrallowCache);
    }

    String key = getAllowCacheKey(cellName, providerTypeName, consumerTypeName);
    smrallowCache.put(key, allows);
  }

  private String getAllowCacheKey(String cellName, String providerType,
      String consumerType) {
    final StringBuffer sb = new StringBuffer();
    sb.append(cellName);
    sb.append("_");
    sb.append(providerType);
    sb.append("_");
    sb.append(consumerType);
    return sb.toString();
  }

  private CellRetriever getCellRetriever(String cell) {
    // Locking the map makes the check and the create one step, so two threads asking for a new
    // cell get the same retriever.
    synchronized (_retrieverMap) {
      CellRetriever retriever = null;

      if (_retrieverMap.containsKey(cell)) {
        retriever = (CellRetriever) _retrieverMap.get(cell);
      } else {
        retriever = new CellRetriever();
        _retrieverMap.put(cell, retriever);
      }

      return retriever;
    }
  }

  private SmrAllowCache() {
    // The listener is registered once, when the singleton is built.
    CellCache.getInstance().addCellStatusListener(
        new SmrAllowCacheCellStatusListener());
    _dataParser = new DataParser();
  }

  private class SmrAllowCacheCellStatusListener implements CellStatusListener {
    public void cellConnected(CellStatusEvent event) {
    }

    /**
     * Drops the cell's cached lists and wakes the callers waiting on that cell. Those callers then
     * read the cache and get null.
     */
    public void cellDisconnected(CellStatusEvent event) {
      String cell = event.getCell().getIdentifier();
      _cache.remove(cell);
      // Fetching the retriever, creating it if needed, lets the threads waiting on this cell wake
      // up; they see the disconnect count change and stop waiting.
      CellRetriever retriever = getCellRetriever(cell);
      retriever.dataRetrieved();
    }
  }

  /**
   * Handles the response of the smr allow selection query. When rows are
   * found, it requests their data through a SubtypeGetConsumer; otherwise the
   * waiting retriever is released.
   */
  private class SmrAllowSelectConsumer implements ICBDataConsumer {
    private String _providerType = "";
    private String _consumerType = "";
    /**
     * Set by CellRetriever.dataRetrieved(source) under the retriever's lock and read by the
     * waiting thread under the same lock.
     */
    private boolean _answered = false;

    public SmrAllowSelectConsumer() {
    }

    public void setProviderType(String providerType) {
      _providerType = providerType;
    }

    public void setConsumerType(String consumerType) {
      _consumerType = consumerType;
    }

    public synchronized void dataAvailable(IComponentBusEvent cbe) {
      // Events whose source is another consumer are ignored.
      if (cbe.getSource() == this) {
        // Removed before processing, because initiateQuery registers a consumer for every query.
        _busCoord.removeConsumer(this, "GetdSelections");
        CellResponseData respData = (CellResponseData) cbe.getData();
        CellRetriever retriever =
            getCellRetriever(respData.getIdentity().getIdentifier());

        if (respData.isACK()) {
          String data = respData.getI18NResponseStr();
          // The ACK text starts with the query id and the row count as whitespace-separated
          // integers, e.g. "17 3" gives qid 17 and num 3.
          StringTokenizer st = new StringTokenizer(data);
          int qid = Integer.parseInt(st.nextToken());
          int num = Integer.parseInt(st.nextToken());

          if (num > 0) {
            // The request vector holds, in order, the cell identity, the query id, 1 and the row
            // count.
            Vector v = new Vector();
            v.add(respData.getIdentity());
            v.add(new Integer(qid));
            v.add(new Integer(1));
            v.add(new Integer(num));

            SubtypeGetConsumer getConsum = new SubtypeGetConsumer(qid);
            getConsum.setProviderType(_providerType);
            getConsum.setConsumerType(_consumerType);
            // _owner lets SubtypeGetConsumer mark this select query answered once its rows are
            // cached.
            getConsum._owner = this;
            _busCoord.addConsumer(getConsum, "GetDataSolutions");
            _busCoord.fireDataRequest(getConsum, "GetDataSolutions",
                v);

          } else {
            // With no rows nothing is cached, so the waiting caller reads null and a later call
            // queries the cell again.
            retriever.dataRetrieved(this);
          }
        } else if (respData.isNAK()) {
          String msg = respData.getI18NResponseStr();
          System.out.println("NAK (SmrAllowSelectConsumer): " + msg);
          retriever.dataRetrieved(this);
        } else if (respData.isERR()) {
          System.out.println("ERROR (SmrAllowSelectConsumer): in search query.");
          retriever.dataRetrieved(this);
        }
      }
    }
  }

  private class SubtypeGetConsumer implements ICBDataConsumer {
    private int _qid;
    private SmrAllowSelectConsumer _owner;
    private String _providerType = "";
    private String _consumerType = "";

    public SubtypeGetConsumer(int qid) {
      _qid = qid;
    }

    public void setProviderType(String providerType) {
      _providerType = providerType;
    }

    public void setConsumerType(String consumerType) {
      _consumerType = consumerType;
    }

    public void dataAvailable(IComponentBusEvent cbe) {
      if (cbe.getSource() == this) {
        CellResponseData respData = (CellResponseData) cbe.getData();
        CellRetriever retriever =
            getCellRetriever(respData.getIdentity().getIdentifier());

        if (respData.isACK()) {
          CellIdentifier cell = respData.getIdentity();
          String dary = respData.getI18NResponseStr();
          // Each parsed row is a String array in SMRALLOW_SLOTS order, turned into a map from slot
          // name to value.
          ArrayList pd = _dataParser.parseSlotValues(dary, SMRALLOW_SLOTS);
          SmrAllow smrAllow = null;
          LinkedList allows = new LinkedList();
          Iterator it = pd.iterator();

          while (it.hasNext()) {
            HashMap item = new HashMap();
            String[] s = (String[]) it.next();

            for (int x = 0; x < s.length; x++) {
              item.put(SMRALLOW_SLOTS[x], s[x]);
            }

            // The row's UDID slot value becomes the SmrAllow id.
            String id = (String) item.get(Constants.SMO_COMPONENT_MC_UDID_SLOT);
            smrAllow = new SmrAllow(cell.getIdentifier(), id, item);
            allows.add(smrAllow);
          }

          // Cached before the caller is woken, because the caller takes its result from the cache
          // right after it wakes.
          addSmrAllow2Cache(cell.getIdentifier(), _providerType,
              _consumerType, allows);
          retriever.dataRetrieved(_owner);

          // Once the rows are read, the query is closed on the cell under the same qid; the close
          // answer is only logged.
          Vector v = new Vector();
          v.add(respData.getIdentity());
          v.add(new Integer(_qid));
          SubtypeCloseQueryConsumer cqConsumer =
              new SubtypeCloseQueryConsumer(_qid);
          _busCoord.addConsumer(cqConsumer, "CloseDataQuery");
          _busCoord.fireDataRequest(cqConsumer, "CloseDataQuery", v);
        } else if (respData.isNAK()) {
          String msg = respData.getI18NResponseStr();
          retriever.dataRetrieved(_owner);
          System.out.println("NAK (SubtypeGetConsumer): " + msg);
        } else if (respData.isERR()) {
          retriever.dataRetrieved(_owner);
          System.out.println("ERROR (SubtypeGetConsumer): in search query.");
        }

        _busCoord.removeConsumer(this, "GetDataSolutions");
      }
    }
  }

  private class SubtypeCloseQueryConsumer implements ICBDataConsumer {
    private int _qid;

    public SubtypeCloseQueryConsumer(int qid) {
      _qid = qid;
    }

    public void dataAvailable(IComponentBusEvent cbe) {
      if (cbe.getSource() == this) {
        CellResponseData respData = (CellResponseData) cbe.getData();

        // An ACK needs no further action.
        if (respData.isACK()) {
          ;
        } else if (respData.isNAK()) {
          String msg = respData.getI18NResponseStr();
          System.out.println("close query id " + _qid
              + " NAK (SubtypeCloseQueryConsumer): " + msg);
        } else if (respData.isERR()) {
          System.out.println("ERROR (SubtypeCloseQueryConsumer): in closing query id:"
              + _qid);
        }

        _busCoord.removeConsumer(this, "CloseDataQuery");
      }
    }
  }

  /**
   * Serializes queries to one cell and lets the querying thread wait until its own answer arrives
   * or the wait ends.
   */
  private class CellRetriever {
    /**
     * Holds the select consumer of the latest query; initiateQuery replaces it on each call, and
     * each query keeps its own local reference.
     */
    private SmrAllowSelectConsumer _smrallowSlctConsumer;

    /**
     * Counts the disconnects of the cell; each ends every pending wait.
     */
    private int _disconnects;

    public CellRetriever() {
      _smrallowSlctConsumer = new SmrAllowSelectConsumer();
    }

    /**
     * Synchronized, so only one thread per cell builds and sends a query at a time; the wait
     * inside initiateQuery releases the lock so others can proceed.
     */
    public synchronized LinkedList getSmrAllowFromCell(String cellName,
        String providerType, String consumerType) {
      if (!CellCache.getInstance().getConnectedCellNames().contains(cellName)) {
        return null;
      }

      // query the cell for the allowed relationships between the given
      // provider and consumer types
      String query =
          buildQuery(SMRALLOW_SLOTS, Constants.SMR_ALLOW_CLASS, providerType,
              consumerType);
      return initiateQuery(cellName, providerType, consumerType, query);
    }

    /**
     * Wakes every thread waiting in initiateQuery on this cell's retriever.
     */
    public void dataRetrieved() {
      synchronized (this) {
        _disconnects++;
        this.notifyAll();
      }
    }

    /**
     * Marks the query of the given select consumer answered and wakes the waiting threads; each
     * waits on until its own query is answered.
     */
    private void dataRetrieved(SmrAllowSelectConsumer source) {
      synchronized (this) {
        source._answered = true;
        this.notifyAll();
      }
    }

    private LinkedList initiateQuery(String cellName, String providerType,
        String consumerType, String query) {
      // The local reference is used in the wait loop because another query may replace the field
      // while this thread waits.
      SmrAllowSelectConsumer consumer = _smrallowSlctConsumer = new SmrAllowSelectConsumer();
      _smrallowSlctConsumer.setProviderType(providerType);
      _smrallowSlctConsumer.setConsumerType(consumerType);

      // The consumer is registered before the request is fired, so it is already listening when
      // the answer arrives.
      _busCoord.addConsumer(_smrallowSlctConsumer, "GetdSelections");
      Vector v = new Vector();
      v.add(CellCache.getInstance().getCellIdentifier(cellName));
      v.add(query);
      _busCoord.fireDataRequest(_smrallowSlctConsumer, "GetdSelections", v);

      // wait for the data of this query to be retrieved, or for a disconnect of the cell
      synchronized (this) {
        try {
          // A snapshot of the disconnect count; any change means the cell disconnected during the
          // wait.
          int disconnects = _disconnects;
          // MAX_CELL_QUERY_TIMEOUT is multiplied by 1000 to get milliseconds; the loop recomputes
          // the time left because wait can return early.
          long end = System.currentTimeMillis() + Constants.MAX_CELL_QUERY_TIMEOUT * 1000;
          long left;
          while (!consumer._answered && disconnects == _disconnects
              && (left = end - System.currentTimeMillis()) > 0) {
            this.wait(left);
          }
        } catch (InterruptedException e) {
        }
      }

      // Read from the cache rather than the consumer, so timeout, disconnect, no rows and failures
      // all give null here.
      return getSmrAllowFromCache(cellName, providerType, consumerType);
    }

    /**
     * With slots a,b and types P and C this yields "[a,b] from CLASS where [(prov: superclass_of
     * 'P' OR prov: equals 'P') AND (cons: superclass_of 'C' OR cons: equals 'C')] options {lnsz=0}
     * END", where prov and cons are the provider and consumer slot names; type names go between
     * single quotes as given.
     */
    private String buildQuery(String[] slots, String classname,
        String providerType, String consumerType) {
      StringBuffer sb = new StringBuffer();
      sb.append("[");

      for (int i = 0; i < slots.length;) {
        sb.append(slots[i]);

        // The pre-increment puts a comma between slots but not after the last one.
        if (++i != slots.length) {
          sb.append(",");
        }
      }

      sb.append("]");
      sb.append(" from ");
      sb.append(classname);
      sb.append(" where [");
      sb.append("(");
      sb.append(Constants.SMR_ALLOW_PROVIDER_SLOT);
      sb.append(": superclass_of " + "\'");
      sb.append(providerType);
      sb.append("\'");
      sb.append(" OR ");
      sb.append(Constants.SMR_ALLOW_PROVIDER_SLOT);
      sb.append(": equals " + "\'");
      sb.append(providerType);
      sb.append("\'");
      sb.append(")");
      sb.append(" AND ");
      sb.append("(");
      sb.append(Constants.SMR_ALLOW_CONSUMER_SLOT);
      sb.append(": superclass_of " + "\'");
      sb.append(consumerType);
      sb.append("\'");
      sb.append(" OR ");
      sb.append(Constants.SMR_ALLOW_CONSUMER_SLOT);
      sb.append(": equals " + "\'");
      sb.append(consumerType);
      sb.append("\'");
      sb.append(")");
      sb.append("]");
      sb.append(" options {lnsz=0}");
      sb.append(" END");

      return sb.toString();
    }
  }
}
