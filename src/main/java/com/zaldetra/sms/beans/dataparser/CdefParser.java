/*
 * Turns a space-separated, depth-first collector definition string into a flat list of
 * CollectorIdentifier objects for one cell. parseCollectorsData resets the shared fields, skips
 * the leading token, and calls the recursive parseCollector. For each collector, parseCollector
 * reads a state, a name, three role sets, a class list and a child count, then recurses into the
 * children. Role bitmasks are decoded by the DataParser bean. In propagate mode each child also
 * gains its parent's roles. All parse state lives in fields, so an instance handles one parse at a
 * time.
 */
package com.zaldetra.sms.beans.dataparser;

import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.CollectorIdentifier;
import com.zaldetra.sms.util.CollectorRoles;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

public class CdefParser {
	private DataParser                            _bean;
	/**
	 * Rebuilt by each parseCollectorsData call and filled parent-before-children.
	 */
	private LinkedList                            _collectors;
	private CellIdentifier                        _cellIdent;
	private PushBackStringTokenizer               _st;
	private LinkedList                            _cellRoles;
	private boolean                               _propagateRoles = false;
	/**
	 * Roles keyed by each collector's name path, so a child can find its parent's entry; key lists
	 * are never changed after insertion, keeping their hashes stable.
	 */
	private HashMap<LinkedList, CollectorRoles>   _collectorRoles;
	/**
	 * Set only by parseCollectorsDataAndPropagateRoles; a direct parseCollectorsData call reads
	 * whatever value it last held, 0 on a new instance.
	 */
	private int                                   _protocolVersion;
	private String FS;
	
	/**
	 * Constructor
	 * 
	 * @param bean the DataParser container
	 */
	public CdefParser(DataParser bean) {
		_bean = bean;
		_collectorRoles = new HashMap<LinkedList, CollectorRoles>();
		// FS is the single 0x1c character that ends names from protocol version 3 on, letting
		// names contain spaces.
		byte[] fs = new byte[1];
		fs[0] = 0x1c;
		FS = new String(fs);
	}
	
	/**
	 * Parses collector data, propagating parent roles to the child collectors.
	 * 
	 * @param cellIdent the cell identification
	 * @param cellRoles the cell allowed roles
	 * @param data the cell.collectors parameter strings
	 * @param protocolVersion the protocol version of the data
	 * 
	 * @return LinkedList of collectors
	 */
	public LinkedList parseCollectorsDataAndPropagateRoles(CellIdentifier cellIdent, LinkedList cellRoles,
			String data, int protocolVersion) {

		_protocolVersion = protocolVersion;
		_propagateRoles = true;
		
		LinkedList collectors = parseCollectorsData(cellIdent, cellRoles, data);

		_propagateRoles = false;
		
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
		_st = new PushBackStringTokenizer(data.trim(), " ");
		
		try {
			// The leading token is consumed and its value is not used.
			_st.nextToken();
			parseCollector("", new LinkedList(), 1);
		} catch(Exception e) {
			e.printStackTrace();
		}
		return _collectors;
	}
	
	/**
	 * Recursively parses the collector data
	 * 
	 * @param rootOid
	 * @param rootName
	 * @param loopNum
	 */
	private void parseCollector(String rootOid, LinkedList rootName, int loopNum) {

		// Parent oid "1" with loopNum 2 gives child oid "1.2".
		if(!rootOid.equals("")) {
			rootOid += ".";
		}
		
		String state = "";
		
		String tst = _st.getTokenized();
		// Lookahead on the unread text: from version 3 a state starting with "*" runs to the next
		// FS instead of the next space.
		if(_protocolVersion >= 3 && tst.startsWith("*")) {
			state = _st.nextToken(FS);
		} else {
			state = _st.nextToken();
		}
		
		LinkedList collector = new LinkedList();
		collector.addAll(rootName);
		
		String collectorName = "";
		// A state of exactly "*" marks a wildcard collector with no separate name token; "*"
		// itself is used as name and oid part.
		if(!state.equals("*")) {
			if(_protocolVersion == 1 || _protocolVersion == 2) {
				collectorName = _st.nextToken();
			} else if(_protocolVersion >= 3) {
				collectorName = _st.nextToken(FS);
				collectorName = collectorName.trim();
			} else {
				System.out.println("parseCollector: Unsupported protocol version. "+_protocolVersion);
				return;
			}
		} else {
			collectorName = state;
		}
		
		String oid = "";
		// Role sets come right after the name and must be consumed before the class list to keep
		// tokens aligned.
		CollectorRoles roles = getCollectorRoles();

		if(_propagateRoles & rootName.size() != 0) {
			CollectorRoles newRoles = propagateRoles2Child(rootName, roles);
			if(newRoles != null) {
				roles = newRoles;
			}
		}
		
		CollectorIdentifier colIdent = null;
		// A "self" collector is named after the cell with oid "0"; the local oid stays empty, so
		// its children get unprefixed oids like "1".
		if(!collectorName.equals("self")) {
			collector.add(collectorName);

			if(!state.equals("*")) {
				oid = rootOid + Integer.toString(loopNum);
			} else {
				oid = rootOid + state;
			}
			colIdent = new CollectorIdentifier(_cellIdent, roles, collector, oid);
			_collectors.add(colIdent);
		} else {
			collector.add(_cellIdent.getIdentifier());
			colIdent = new CollectorIdentifier(_cellIdent, roles, collector, "0");
			_collectors.add(colIdent);
		}

		_collectorRoles.put(collector, roles);
		
		int numClasses = Integer.parseInt(_st.nextToken());
		for(int j=0; j<numClasses; j++) {
			_st.nextToken();
		}
		
		int numSubCols = Integer.parseInt(_st.nextToken());
		
		// A wildcard child is signalled only by the remaining text starting with "*"; it is parsed
		// first with loopNum 0 and is not counted in numSubCols.
		String stateLookAhead = _st.getTokenized();
		if(stateLookAhead.startsWith("*")) {
			parseCollector(oid, collector, 0);
		}

		for(int i=1; i<=numSubCols; i++) {
			parseCollector(oid, collector, i);
		}

	}

	/**
	 * Parses the collector permission bitmask for a single collector.
	 * 
	 * @return CollectorRoles the collector roles
	 */
	private CollectorRoles getCollectorRoles() {
		// Reads read, write and execute sets in that order, each a count then that many masks, and
		// rebuilds them as one string such as "1 5 0 2 3 8 ".
		StringBuffer sb = new StringBuffer();
		for(int i=3; i>0; i--) {
			String numStr = _st.nextToken(" ");
			// A count token beginning with FS loses everything through that FS before being
			// parsed.
			if(numStr.startsWith(FS)) {
				numStr = numStr.substring(numStr.indexOf(FS) + 1, numStr.length());
			}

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
		
		// If the parent path was never recorded, null is returned and the caller keeps the child's
		// own roles.
		if(_collectorRoles.containsKey(parent)) {
			parentRoles = _collectorRoles.get(parent);
		}
		
		if(parentRoles != null) {
			// Parent roles the child lacks are appended to the lists from the child's getters.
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

	
	/**
	 * Each call cuts text up to the first delimiter, so getTokenized shows the unread remainder
	 * for lookahead.
	 */
	private class PushBackStringTokenizer {
		private String _pushBackToken = null;
		private boolean _pushBack = false;
		private String _tokenized;
		private String _delimiter;
		
		public PushBackStringTokenizer(String str) {
			_tokenized = str;
			if(!_tokenized.endsWith(_delimiter)) {
				_tokenized += _delimiter;
			}
		}
		
		public PushBackStringTokenizer(String str, String delim) {
			_tokenized = str;
			_delimiter = delim;
			if(!_tokenized.endsWith(_delimiter)) {
				_tokenized += _delimiter;
			}
		}
		
		public String nextToken() {
			if(_pushBack) {
				_pushBack = false;
			} else {
				// With no delimiter left, indexOf gives -1 and substring throws, ending the parse.
				int ndx = _tokenized.indexOf(_delimiter);
				String token = _tokenized.substring(0, ndx);
				_tokenized = _tokenized.substring(ndx + _delimiter.length(), _tokenized.length());
				_pushBackToken = token;
			}
			return _pushBackToken;
		}

		public String nextToken(String delim) {
			if(_pushBack) {
				_pushBack = false;
			} else {
				int ndx = _tokenized.indexOf(delim);
				String token = _tokenized.substring(0, ndx);
				_tokenized = _tokenized.substring(ndx + delim.length(), _tokenized.length());
				_pushBackToken = token;
			}
			return _pushBackToken;
		}

		public boolean hasMoreTokens() {
			return _tokenized.indexOf(_delimiter) != -1;
		}
		
		public void pushBack() {
			_pushBack = true;
		}
		
		public String getTokenized() {
			return _tokenized;
		}
		
	}

}
