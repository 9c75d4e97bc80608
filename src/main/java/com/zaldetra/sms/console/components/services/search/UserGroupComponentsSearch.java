/*
 * Collects, for one cell and one user group, the components whose ACL slots contain that group,
 * and hands them to an editor view as a UserGroupComponentsAclModel. performSearch starts a thread
 * that sends four select requests over the component bus, one for each combination of the
 * assetBase and read flags, and then blocks in setModel until four results have been counted. Each
 * SearchSelectConsumer reads back a query id and a row count, then either fetches the rows through
 * a SearchGetConsumer or closes the query. A NAK, ERR or empty answer to a select, or an ACK, NAK
 * or ERR answer to a fetch, counts one result through gotResult. Readable components are shared in
 * _cis keyed by udid, while each of the four sets holds the udids that matched its own query.
 */
package com.zaldetra.sms.console.components.services.search;

import com.zaldetra.sms.beans.dataparser.DataParser;
import com.zaldetra.sms.beans.mcobject.mccellcache.McCellCache;
import com.zaldetra.sms.console.components.services.Constants;
import com.zaldetra.sms.console.components.services.SMOComponent;
import com.zaldetra.sms.console.components.services.SingletonFactory;
import com.zaldetra.sms.console.components.services.editor.UserGroupComponentsAclModel;
import com.zaldetra.sms.console.components.services.editor.UserGroupComponentsEditorView;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.console.framework.support.ComponentBusCoordinator;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.CellResponseData;
import com.zaldetra.sms.util.StringUtilities;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

public class UserGroupComponentsSearch {

    /**
     * Order matters: the query's select list uses this order, SearchGetConsumer pairs parsed
     * values with slots by index, and index 0 must stay the udid slot because slotValue[0] is used
     * as the map key.
     */
    private static final String[] SEARCHSLOTS = { Constants.SMO_COMPONENT_MC_UDID_SLOT, 
    		Constants.SMO_COMPONENT_NAME_SLOT, Constants.SMO_COMPONENT_ICON_SLOT, 
    		Constants.BMC_ASSETBASE_READ_SECURITY_SLOT, Constants.BMC_ASSETBASE_WRITE_SECURITY_SLOT, 
    		Constants.BPPM_READ_SECURITY_SLOT, Constants.BPPM_WRITE_SECURITY_SLOT, 
    		Constants.SMO_COMPONENT_HOME_CELL_SLOT, Constants.CLASS_SLOT_NAME};	
    
    /**
     * One coordinator shared by every instance; consumers are added to it and removed from it
     * under the request names "GetdSelections", "GetDataSolutions" and "CloseDataQuery".
     */
    private static ComponentBusCoordinator _busCoord = 
    		SingletonFactory.getBusInstance();	
    
    /**
     * The cell and group that this search runs against.
     */
    private CellIdentifier _cellId;
    private String _userGroup;
	
	/**
	 * Maps udid to component across all four queries; a component matching several queries is
	 * stored once, and a later put replaces the earlier entry.
	 */
	Map<String, SMOComponent> _cis = null;
	/**
	 * Each set receives the udids from one query: asset-base read, asset-base write, and the
	 * non-asset-base read and write sets below.
	 */
	Set<String> 			  _aReadCis = null;
	Set<String>				  _aWriteCis = null;
	Set<String>				  _bReadCis = null;
	Set<String>				  _bWriteCis = null;
    private DataParser _dataParser = null;
    /**
     * Used only as the monitor for _noResults; its contents are never read.
     */
    private Object _results = new Object();
    /**
     * Incremented by gotResult; setModel continues once this reaches 4, one count per query.
     */
    private int _noResults = 0;
    private UserGroupComponentsEditorView _editorView = null;
    
    /**
     * cellName must be one McCellCache can resolve, because the returned cell is dereferenced
     * directly.
     */
    public UserGroupComponentsSearch(String cellName, String userGroup) {
        _cellId =
            McCellCache.getInstance().getCellByName(cellName).getCellId();
        _userGroup = userGroup;
    }
    
    
    /**
     * Returns at once; the search runs on its own thread. type is placed as the class in each
     * query, a blank name adds no name filter, and the finished model reaches editorView from that
     * worker thread.
     */
    public void performSearch(UserGroupComponentsEditorView editorView, final String type,
            final String name) {
        
    	Runnable applyChangesR = new Runnable() {
    		 public void run() {
    			 // All collections are recreated at the start of each run, so results from an
    			 // earlier search are not merged into this one.
    			 _editorView = editorView;
    		     _dataParser = new DataParser();
    		     _cis = new HashMap<String, SMOComponent>();
    		     _aReadCis = new HashSet<String> ();
    		     _aWriteCis = new HashSet<String> ();
    		     _bReadCis = new HashSet<String> ();
    		     _bWriteCis = new HashSet<String> ();
    		     String query = buildSearchQuery(type, name, true, true);
    		     // Each consumer is added before its request is fired, so it is already registered
    		     // when the answer comes back.
    		     SearchSelectConsumer ArSearchSlctConsumer = new SearchSelectConsumer(true, true);
    		  	 _busCoord.addConsumer(ArSearchSlctConsumer, "GetdSelections");
    	  		 Vector args = new Vector();
    	  		 args.add(_cellId);
    	  		 args.add(query);
    	  		 _busCoord.fireDataRequest(ArSearchSlctConsumer, "GetdSelections", args);
    
    	  		 query = buildSearchQuery(type, name, true, false);
    	  		 SearchSelectConsumer AwSearchSlctConsumer = new SearchSelectConsumer(true, false);
    		  	 _busCoord.addConsumer(AwSearchSlctConsumer, "GetdSelections");
    	  		 args = new Vector();
    	  		 args.add(_cellId);
    	  		 args.add(query);
    	  		 _busCoord.fireDataRequest(AwSearchSlctConsumer, "GetdSelections", args);
    
    	  		 query = buildSearchQuery(type, name, false, true);
    	  		 SearchSelectConsumer BrSearchSlctConsumer = new SearchSelectConsumer(false, true);
    		  	 _busCoord.addConsumer(BrSearchSlctConsumer, "GetdSelections");
    	  		 args = new Vector();
    	  		 args.add(_cellId);
    	  		 args.add(query);
    	  		 _busCoord.fireDataRequest(BrSearchSlctConsumer, "GetdSelections", args);
    
    	  		 query = buildSearchQuery(type, name, false, false);
    	  		 SearchSelectConsumer BwSearchSlctConsumer = new SearchSelectConsumer(false, false);
    		  	 _busCoord.addConsumer(BwSearchSlctConsumer, "GetdSelections");
    	  		 args = new Vector();
    	  		 args.add(_cellId);
    	  		 args.add(query);
    	  		 _busCoord.fireDataRequest(BwSearchSlctConsumer, "GetdSelections", args);
    	  		 // Blocks this worker thread until all four queries have reported, then builds the
    	  		 // model.
    	  		 setModel();
    		 }	 
    	};       	
        
    	Thread t = new Thread(applyChangesR, "UserGroup Components ACLs Search" );
    	t.start();
    	
    }
    
    /**
     * The while loop re-checks the count after every wake-up, and an InterruptedException is
     * swallowed so waiting simply resumes. The model is built after the lock is released, from the
     * four sets filled by the consumers.
     */
    private void setModel() {
    	synchronized (_results) {
 			while (_noResults < 4) {
 				try {
 					_results.wait();
 				} catch (java.lang.InterruptedException e) {}
 			}
    	}
        _editorView.setAclModel(new UserGroupComponentsAclModel(_userGroup, _cis, _aReadCis, _aWriteCis, 
        		_bReadCis, _bWriteCis));
  	}
    
    
    /**
     * Incremented under the same monitor that setModel waits on; notifyAll wakes it so it can
     * re-check whether four results are in.
     */
    private void gotResult() {
    	synchronized (_results) {
    		_noResults++;
    		_results.notifyAll();
    	}
    }

    // builds "[slot1,...,slotn] from <class> where [$THIS.component_scope equals LOCAL
    // AND $THIS.<acl slot> contains <user group> ...] options {lnsz=0} END"
    private String buildSearchQuery(String className, String name, boolean assetBase,
    		boolean read) {
    	StringBuffer sb = new StringBuffer();

        sb.append("[");
        // i is advanced inside the comma check, so commas fall only between slots; for three slots
        // a, b and c this gives "[a,b,c]".
        for ( int i = 0; i < SEARCHSLOTS.length; ) {
            sb.append ( SEARCHSLOTS [i] );
            if ( ++i != SEARCHSLOTS.length ) {
                sb.append(",");
            }
        }
        sb.append("]");
        sb.append(" from ");
        sb.append(className);
        sb.append(" where [");
        sb.append("$THIS." );
        sb.append("component_scope");
        sb.append(" equals ");
        sb.append("LOCAL");
        sb.append(" AND ");
        sb.append("$THIS." );
        // The flags pick the ACL slot tested: assetBase with read gives the asset-base read slot,
        // and with neither flag set the query uses the non-asset-base write slot.
        if ( assetBase ) {
        	if ( read ) {
        		sb.append(Constants.BMC_ASSETBASE_READ_SECURITY_SLOT);
        	} else {
        		sb.append(Constants.BMC_ASSETBASE_WRITE_SECURITY_SLOT);
        	}
        } else {
        	if ( read ) {
        		sb.append(Constants.BPPM_READ_SECURITY_SLOT);
        	} else {
        		sb.append(Constants.BPPM_WRITE_SECURITY_SLOT);
        	}
        };
        sb.append(" contains ");
        // The group and the name are passed through quote4Baroc before they go into the query
        // text.
        sb.append(StringUtilities.quote4Baroc(_userGroup));
    	// name must not be null because trim is called on it; a name that is empty or only
    	// whitespace adds no name condition.
    	if (!name.trim().equals("")) {
            sb.append(" AND ");
            sb.append("$THIS." );
            sb.append(Constants.SMO_COMPONENT_NAME_SLOT);
            sb.append(" contains ");
            sb.append(StringUtilities.quote4Baroc(name));
    	}
        sb.append("]");
        sb.append(" options {lnsz=0}");
        sb.append(" END");

        return sb.toString();
    }
    
    /**
     * Sends a CloseDataQuery request for qid on the given cell; the answer is only logged when it
     * is not an ACK.
     */
    private void closeQuery(CellIdentifier cellId, int qid) {
        Vector args = new Vector();
        args.add(cellId);
        args.add(new Integer(qid));
        SearchCloseQueryConsumer cqConsumer = 
        		new SearchCloseQueryConsumer(qid);
        _busCoord.addConsumer(cqConsumer, "CloseDataQuery");
        _busCoord.fireDataRequest(cqConsumer, "CloseDataQuery", args);
    }
    
    
    private class SearchCloseQueryConsumer 
    	implements ICBDataConsumer {

    	private int _qid;

    	public SearchCloseQueryConsumer(int qid) {
    		_qid = qid;
    	}
    	
    	public void dataAvailable(IComponentBusEvent cbe) {

    		// Only the answer to this consumer's own request is handled; events whose source is
    		// another consumer are ignored.
    		if (cbe.getSource() == this) {
    			CellResponseData respData = (CellResponseData) cbe.getData();

    			if (!respData.isACK()) {

    				if (respData.isNAK()) {
    					String msg = respData.getI18NResponseStr();
    					System.out.println("close query id " + _qid + " NAK (SearchCloseQueryConsumer): " + msg);
    				} else if (respData.isERR()) {
    					System.out.println("ERROR (SearchCloseQueryConsumer): in closing query id:" + _qid);
    				}
    			}

    			// Removed after its single answer, whatever the outcome.
    			_busCoord.removeConsumer(this, "CloseDataQuery");
    		}
    	}
    }

    private class SearchGetConsumer implements ICBDataConsumer {

        private int _qid;

        /**
         * The set for the query this fetch belongs to; the udids of readable rows are added to it.
         */
        private Set<String> _udids;

        public SearchGetConsumer(int qid,  Set<String> udids) {
            _qid = qid;
            _udids = udids;
        }

        public void dataAvailable(IComponentBusEvent cbe) {

            if (cbe.getSource() == this) {
                CellResponseData respData = (CellResponseData) cbe.getData();

                if (respData.isACK()) {
                    CellIdentifier cell = respData.getIdentity();
                    String value = respData.getI18NResponseStr();
                    List<String[]> slotValues =
                        _dataParser.parseStrSlotValues(value, SEARCHSLOTS);
                    String udid = null;
                    HashMap<String, String> attrs = null;                    
                    boolean isReadable = false;
					List<String> acl = null;
                    for (String[] slotValue : slotValues) {
                        udid = slotValue[0];
                        attrs = new HashMap<String, String>();

                        // Each value is paired with the slot at the same index in SEARCHSLOTS.
                        for (int x = 0; x < slotValue.length; x++) {
                            attrs.put(SEARCHSLOTS[x], slotValue[x]);
                        }

                        // skip components that are not readable
                        SMOComponent smo = new SMOComponent(cell.getIdentifier(), attrs.get(Constants.SMO_COMPONENT_MC_UDID_SLOT), attrs);
                        // Components that are not readable are skipped, so they enter neither _cis
                        // nor the query's set.
                        if ( ! smo.isReadable() ) {
                        	continue;
                        };
                        _cis.put(udid, smo);
                        _udids.add(udid);
                    }
                    
                    // The result is counted before the close request is sent, so the close answer
                    // has no effect on when setModel continues.
                    gotResult();
                    closeQuery(cell, _qid);
                } else if (respData.isNAK()) {
                    gotResult();
                    String msg = respData.getI18NResponseStr();
                    System.out.println("NAK (SearchGetConsumer): " + msg);
                    // On NAK or ERR the response identity is not read, so the query is closed on
                    // the search's own cell id.
                    closeQuery(_cellId, _qid);
                } else if (respData.isERR()) {
                    gotResult();
                    System.out.println("ERROR (SearchGetConsumer): in search query.");
                    closeQuery(_cellId, _qid);
                }

                // Removed under the same name it was added with, once any answer has been handled.
                _busCoord.removeConsumer(this, "GetDataSolutions");
            }
        }
    }

    private class SearchSelectConsumer implements ICBDataConsumer {

        private boolean _assetBase;   // otherwise BPPM
        private boolean _read;        // otherwise write
        
        public SearchSelectConsumer(boolean assetBase, boolean read) {
        	_assetBase = assetBase;
        	_read = read;
        }

        public void dataAvailable(IComponentBusEvent cbe) {

            if (cbe.getSource() == this) {
                // Unregistered first, so the consumer is removed whichever branch follows,
                // including an answer that is not an ACK, NAK or ERR.
                _busCoord.removeConsumer(this, "GetdSelections");
                CellResponseData respData = (CellResponseData) cbe.getData();

                if (respData.isACK()) {
                    CellIdentifier cell = respData.getIdentity();
                    String data = respData.getI18NResponseStr();

                    // The answer is read as two whitespace-separated integers, query id and then
                    // row count; for example "17 5" gives qid 17 and num 5.
                    StringTokenizer st = new StringTokenizer(data);
                    int qid = Integer.parseInt(st.nextToken());
                    int num = Integer.parseInt(st.nextToken());
                    int nResults = num;

                    if (num > 0) {
                        // The fetch request carries the cell, the query id, the value 1 and the
                        // count num from the select answer.
                        Vector args = new Vector();
                        args.add(respData.getIdentity());
                        args.add(new Integer(qid));
                        args.add(new Integer(1));
                        args.add(new Integer(num));
                        SearchGetConsumer getConsum = null;
                        // The set handed to the fetch matches the flags this query was built with,
                        // so each query's rows land in their own set.
                        if (_assetBase) {
                            if (_read ) {
                                getConsum =
                                    new SearchGetConsumer(qid, _aReadCis);
                                _busCoord.addConsumer(getConsum,
                                    "GetDataSolutions");
                            } else {
                                getConsum =
                                    new SearchGetConsumer(qid, _aWriteCis);
                                _busCoord.addConsumer(getConsum,
                                    "GetDataSolutions");
                            }
                        } else {
                        	if ( _read ) {
                                getConsum =
                                    new SearchGetConsumer(qid, _bReadCis);
                                _busCoord.addConsumer(getConsum,
                                        "GetDataSolutions");
                            } else {
                                getConsum =
                                    new SearchGetConsumer(qid, _bWriteCis);
                                _busCoord.addConsumer(getConsum,
                                    "GetDataSolutions");
                            }                        	
                        }
                        _busCoord.fireDataRequest(getConsum, "GetDataSolutions",
                            args);
                    } else {
                    	// With no matches, no fetch is made: the result is counted at once and the
                    	// query is closed.
                    	gotResult();
                        closeQuery(cell, qid);
                    }
                } else if (respData.isNAK()) {
                    // On NAK or ERR no query id is read, so the result is counted and no close
                    // request is sent.
                    gotResult();
                    String msg = respData.getI18NResponseStr();
                    System.out.println("NAK (SearchSelectConsumer): " + msg);
                } else if (respData.isERR()) {
                    gotResult();
                    System.out.println("ERROR (SearchSelectConsumer): in search query.");
                }
            }
        }
    }




}
