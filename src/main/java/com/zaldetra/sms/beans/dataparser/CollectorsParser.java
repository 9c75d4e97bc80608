package com.zaldetra.sms.beans.dataparser;

import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.CollectorIdentifier;
import com.zaldetra.sms.util.CollectorRoles;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.StringTokenizer;

/**
 * Parses collector definition data of a cell.
 */
public class CollectorsParser {
	private DataParser                            _bean;
	private LinkedList                            _collectors;
	private CellIdentifier                        _cellIdent;
	private StringTokenizer                       _st;
	private LinkedList                            _cellRoles;
	/**
	 * True only during parse2XCollectorsData, where it makes children inherit their parent's
	 * roles.
	 */
	private boolean                               _2xStylePermsions = false;
	private HashMap<LinkedList, CollectorRoles>   _collectorRoles;

	/**
	 * Constructor
	 * 
	 * @param bean the DataParser container
	 */
	public CollectorsParser(DataParser bean) {
		_bean = bean;
		_collectorRoles = new HashMap<LinkedList, CollectorRoles>();
	}

	/**
	 * Parses collector data, propagating parent roles to the child collectors.
	 * 
	 * @param cellIdent the cell identification
	 * @param cellRoles the cell allowed roles
	 * @param data the cell.collectors parameter strings
	 * 
	 * @return LinkedList of collectors
	 */
	public LinkedList parse2XCollectorsData(CellIdentifier cellIdent, LinkedList cellRoles,
			String data) {

		_2xStylePermsions = true;
		
		LinkedList collectors = parseCollectorsData(cellIdent, cellRoles, data);

		// Reset so that later parseCollectorsData calls do not propagate roles.
		_2xStylePermsions = false;
		
		return collectors;
	}

	/**
	 * Parses collector data.
	 * 
	 * @param cellIdent the cell identification
	 * @param cellRoles the cell allowed roles
	 * @param data the cell.collectors parameter strings
	 * 
	 * @return LinkedList of collectors
	 */
	public LinkedList parseCollectorsData(CellIdentifier cellIdent, LinkedList cellRoles,
			String data) {

		_cellIdent = cellIdent;
		_collectors = new LinkedList();
		_collectorRoles.clear();
		_cellRoles = cellRoles;
		// The data is not trimmed, and its first token is the top-level child count.
		_st = new StringTokenizer(data, " ");
		
		try {
			// The root has an empty oid and path, so the first top-level collector gets the oid
			// "1".
			parseCollector("", new LinkedList());
		} catch(Exception e) {
			e.printStackTrace();
			// Malformed data yields no collectors rather than a partial list.
			_collectors = new LinkedList();
		}
		return _collectors;
	}

	/**
	 * Recursively parses the collector data
	 * 
	 * @param rootOid
	 * @param rootName
	 */
	private void parseCollector(String rootOid, LinkedList rootName) {

		if(!rootOid.equals("")) {
			rootOid += ".";
		}
		
		// Each level starts with its child count, and zero ends the branch. Each child is a name,
		// three role groups, a class count with its class names, then the child's own sub-list.
		int numSubCols = Integer.parseInt(_st.nextToken());
		for(int i=0; i<numSubCols; i++) {
			String collectorName = _st.nextToken();
			
			LinkedList collector = new LinkedList(rootName);
			String oid = "";

			// Role groups are read before propagation so the tokens are consumed in stream order.
			CollectorRoles roles = getCollectorRoles();

			if(_2xStylePermsions & !rootName.equals("")) {
				CollectorRoles newRoles = propagateRoles2Child(rootName, roles);
				if(newRoles != null) {
					roles = newRoles;
				}
			}

			CollectorIdentifier colIdent = null;
			if(!collectorName.equals("self")) {
				collector.add(collectorName);

				// Siblings are numbered from 1, e.g. the third child of "2" is "2.3".
				oid = rootOid + Integer.toString(i+1);
				colIdent = new CollectorIdentifier(_cellIdent, roles, collector, oid);
				_collectors.add(colIdent);
			} else {
				collector.add(_cellIdent.getIdentifier());
				colIdent = new CollectorIdentifier(_cellIdent, roles, collector, "0");
				_collectors.add(colIdent);
			}

			// Keyed by the full path list so children can find their parent's roles.
			_collectorRoles.put(collector, roles);

			// Class names are counted and then skipped; they are not kept.
			int numClasses = Integer.parseInt(_st.nextToken());
			for(int j=0; j<numClasses; j++) {
				_st.nextToken();
			}

			parseCollector(oid, collector);
		}

		
	}
	
	/**
	 * Parses the collector permission bitmask for a single collector.
	 * 
	 * @return CollectorRoles the collector roles
	 */
	private CollectorRoles getCollectorRoles() {
		// Reads three count-prefixed groups and rebuilds them as "count value value " text for the
		// bitmask parser.
		StringBuffer sb = new StringBuffer();
		for(int i=3; i>0; i--) {
			String numStr = _st.nextToken();
			sb.append(numStr);
			sb.append(" ");
			int numSets = Integer.parseInt(numStr);
			for(int j=0; j<numSets; j++) {
				sb.append(_st.nextToken());
				sb.append(" ");
			}
		}
		return _bean.parseRoleBitMaskSet(_cellRoles, sb.toString());
	}
	
	/**
	 * Propagates roles from the parent to the child if it is able to use the role.
	 * 
	 * @param parent the parent collector list
	 * @param childRoles the child roles
	 * @return CollectorRoles containing all the roles that were propagated to the child
	 */
	private CollectorRoles propagateRoles2Child(LinkedList parent, CollectorRoles childRoles) {
		CollectorRoles parentRoles = null;
		CollectorRoles propagatedRoles = null;
		
		if(_collectorRoles.containsKey(parent)) {
			parentRoles = _collectorRoles.get(parent);
		}
		
		if(parentRoles != null) {
			LinkedList myReadRoles = childRoles.getReadRoles();
			Iterator rri = parentRoles.getReadRoles().iterator();
			while(rri.hasNext()) {
				String role = (String)rri.next();
				if(!childRoles.isReadRoleSupported(role)) {
					myReadRoles.add(role);
				}
			}
			
			LinkedList myWriteRoles = childRoles.getWriteRoles();
			Iterator wri = parentRoles.getWriteRoles().iterator();
			while(wri.hasNext()) {
				String role = (String)wri.next();
				if(!childRoles.isWriteRoleSupported(role)) {
					myWriteRoles.add(role);
				}
			}
	
			LinkedList myExecuteRoles = childRoles.getExecuteRoles();
			Iterator xri = parentRoles.getExecuteRoles().iterator();
			while(xri.hasNext()) {
				String role = (String)xri.next();
				if(!childRoles.isExecuteRoleSupported(role)) {
					myExecuteRoles.add(role);
				}
			}
	
			propagatedRoles = new CollectorRoles(myReadRoles, myWriteRoles, myExecuteRoles);
		}
		
		return propagatedRoles;
	}

}
