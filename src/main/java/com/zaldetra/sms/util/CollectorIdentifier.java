package com.zaldetra.sms.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Collector identifier class
 */
public class CollectorIdentifier implements Identifier, Comparable, Serializable {
	/**
	 * Collector path. The last element is the name. Self means exactly one element equal to the
	 * cell identifier.
	 */
	private LinkedList _notatedCollector;
	private String _oid;

	private CellIdentifier _cell;
	private CollectorRoles _roles;

	private boolean _isSelf = false;
	private String _cachedNotated = "";
	private boolean _cachedNotatedUp2Date = false;
	private boolean _isDynamic;
	private String _cachedKey = null;

	private static final String COLLECT = "COLLECT";
	private static final String RPLSRC = "[ ]";
	private static final String RPLDST = "\\ ";
	
	private static final String COLLECTOR_PATH_WILDCARD = "*";
	
	private SeverityNumber severityNumber;
	private PriorityNumber priorityNumber;
	
	/**
	 * Fixed at three slots unless replaced by the setter.
	 */
	private CounterObject counterObjects[] = new CounterObject[3];
	
	private String objectId;

	/**
	 * Creates a collector identifier
	 * 
	 * @param cell
	 *            specifies cell
	 * @param roles
	 *            specifies role
	 * @param notatedCollector
	 *            specifies notation
	 * @param oid
	 *            specifies oid to discriminate collector againts collectors
	 *            having same name
	 */
	public CollectorIdentifier(CellIdentifier cell, CollectorRoles roles,
			LinkedList notatedCollector, String oid) {
		_notatedCollector = notatedCollector;
		_oid = oid;
		_cell = cell;
		_roles = roles;
		setIsSelf();
	}

	/**
	 * Default constructor
	 */
	public CollectorIdentifier() {

	}
	
	/**
	 * Sets a cell
	 * 
	 * @param cell
	 *            cell to set
	 */
	public void setCell(CellIdentifier cell) {
		_cell = cell;
	}

	/**
	 * Returns a cell
	 * 
	 * @return cell
	 */
	public CellIdentifier getCell() {
		return _cell;
	}

	/**
	 * @return Returns the roles.
	 */
	public CollectorRoles getRoles() {
		return _roles;
	}

	/**
	 * Sets a roles
	 * 
	 * @param newRoles
	 *            roles to set
	 */
	public void setRoles(CollectorRoles newRoles) {
		_roles = newRoles;
	}

	/**
	 * Returns identifier
	 * 
	 * @see com.zaldetra.sms.util.Identifier#getIdentifier()
	 */
	public String getIdentifier() {
		// A path [A, B] gives "[A, B]". The path must be non-null unless this identifier is self.
		LinkedList ident = null;
		if (isSelf()) {
			ident = new LinkedList();
			ident.add(_cell.getIdentifier());
		} else {
			ident = _notatedCollector;
		}

		return ident.toString();
	}
		
	/**
	 * Returns generic identifier with the first path element replaced by a wildcard
	 */
	public String getGenericIdentifier() {
		// Works on a copy, so the stored path is unchanged. [A, B, C] gives "[*, B, C]". The path
		// must have at least one element.
		LinkedList ident = getPath();
		ident.set(0, COLLECTOR_PATH_WILDCARD);
		return ident.toString();
	}
	
	/**
	 * Returns a copy of the collector path
	 */
	public LinkedList getPath() {
		LinkedList ident = null;
		if (isSelf()) {
			ident = new LinkedList();
			ident.add(_cell.getIdentifier());
		} else {
			ident = _notatedCollector;
		}

		// Always a new list, so callers may change it freely.
		return new LinkedList(ident);
        }
	/**
	 * Returns collector name
	 */
	public String getName() {
		if (isSelf()) {
			return _cell.getIdentifier();
		} else {
			// Returns null for a null or empty path.
			return (String) (_notatedCollector != null
					&& _notatedCollector.size() > 0 ? _notatedCollector
					.getLast() : null);
		}
	}

	/**
	 * Sets identifier
	 * 
	 * @param identifier
	 *            identifier to set
	 */
	public void setIdentifier(LinkedList identifier) {
		// Recomputes self, which needs a cell when the path has one element. It also invalidates
		// the dotted cache.
		_notatedCollector = identifier;
		setIsSelf();
		_cachedNotatedUp2Date = false;
	}

	/**
	 * Returns dot notation
	 * 
	 * @return dot-separated collector path
	 */
	public String getDotNotatedCollector() {
		// [A, B, C] gives "A.B.C". The result is cached until setIdentifier is called. Building it
		// locks the path list.
		if (!_cachedNotatedUp2Date) {
			synchronized (_notatedCollector) {
				StringBuffer sb = new StringBuffer();
				for (Iterator i = _notatedCollector.iterator(); i.hasNext();) {
					sb.append(i.next());
					if (i.hasNext()) {
						sb.append(".");
					}
				}

				_cachedNotated = sb.toString();
				_cachedNotatedUp2Date = true;
			}
		}

		return _cachedNotated;
	}

	/**
	 * Returns resource key
	 * 
	 * @return String resource key
	 */
	public String getResourceKey() {
		this._cachedKey = null;
		if (_cachedKey == null) {
			// Text up to the first dot is dropped: [A, B, C] gives "COLLECT.B.C". A single-element
			// path [A] has no dot and gives "COLLECT.A".
			String colName = getDotNotatedCollector();
			int ind = colName.indexOf('.');
			if (ind > 0) {
				colName = colName.substring(ind + 1);
			}
			_cachedKey = COLLECT + "." + colName.replaceAll(RPLSRC, RPLDST);
		}

		return _cachedKey;
	}

	/**
	 * Returns list of resource keys
	 * 
	 * @return List of resoucre keys
	 */
	public List getResourceKeys() {
		LinkedList keyList = new LinkedList();

		Iterator i = _notatedCollector.iterator();
		StringBuffer sb = new StringBuffer();
		sb.append(COLLECT);
		if (i.hasNext()) {
			// [A, B, C] gives ["A", "COLLECT.B", "COLLECT.B.C"]. An empty path gives an empty
			// list.
			keyList.add(i.next().toString()); // first collector name is not part of the prefixed keys
		}

		while (i.hasNext()) {
			sb.append('.').append(i.next());
			keyList.add(sb.toString().replaceAll(RPLSRC, RPLDST));
		}

		return keyList;
	}

	/**
	 * Sets oid
	 * 
	 * @param oid
	 *            oid to set
	 */
	public void setOid(String oid) {
		_oid = oid;
	}

	public boolean isReadRoleSupported(LinkedList roles) {
		// Every role check needs roles to be set.
		return _roles.isReadRoleSupported(roles);
	}

	public boolean isWriteRoleSupported(LinkedList roles) {
		return _roles.isWriteRoleSupported(roles);
	}

	public boolean isExecuteRoleSupported(LinkedList roles) {
		return _roles.isExecuteRoleSupported(roles);
	}

	public boolean isReadRoleSupported(String role) {
		return _roles.isReadRoleSupported(role);
	}

	public boolean isWriteRoleSupported(String role) {
		return _roles.isWriteRoleSupported(role);
	}

	public boolean isExecuteRoleSupported(String role) {
		return _roles.isExecuteRoleSupported(role);
	}

	public String getOid() {
		return _oid;
	}

	public boolean isSelf() {
		return _isSelf;
	}

	/**
	 * to get the severity of available collector objects.
	 * @return severity
	 */
	public SeverityNumber getSeverityNumber() {
		return severityNumber;
	}

	/**
	 * to set the severity of available collector objects.
	 */
	public void setSeverityNumber(SeverityNumber severityNumber) {
		this.severityNumber = severityNumber;
	}
	
	/**
	 * to get the priority of available collector objects.
	 * @return priority
	 */
	public PriorityNumber getPriorityNumber() {
		return priorityNumber;
	}

	/**
	 * to set the priority of available collector objects.
	 */
	public void setPriorityNumber(PriorityNumber priorityNumber) {
		this.priorityNumber = priorityNumber;
	}

	public String toString() {
		return getIdentifier();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	public boolean equals(Object testObj) {
		boolean equals = false;
		if (testObj instanceof CollectorIdentifier) {
			CollectorIdentifier ci = (CollectorIdentifier) testObj;
			try {
				// The cell identifier is compared ignoring case, the oid exactly. Any null cell,
				// identifier or oid makes the result false via the caught exception.
				boolean cell = ci.getCell().getIdentifier()
						.equalsIgnoreCase(_cell.getIdentifier());
				boolean oid = ci.getOid().equals(getOid());
				equals = cell & oid;
			} catch (NullPointerException e) {
				return false;
			}
		}

		return equals;
	}

	/**
	 * Throws ClassCastException for anything other than a CollectorIdentifier.
	 */
	public int compareTo(Object o) {
		CollectorIdentifier c = (CollectorIdentifier) o;
		return getIdentifier().compareTo(c.getIdentifier());
	}

	private void setIsSelf() {
		_isSelf = _notatedCollector != null
				&& _notatedCollector.size() == 1
				&& _notatedCollector.getFirst().equals(_cell.getIdentifier());
	}

	public int hashCode() {
		// Throws when the oid or the cell is null.
		return _oid.hashCode() + _cell.hashCode();
	}

	/**
	 * Whether it is dinamic collector
	 * @param dynamic
	 */
	public void setDynamic(boolean dynamic) {		
		_isDynamic = dynamic;
	}
	
	/**
	 * Whether it is dinamic collector
	 * @return boolean
	 */
	public boolean isDynamic() {		
		return _isDynamic;
	}

	/**
	 * Splits OID
	 * @return String[] splitted OID
	 */
	public String[] splitOid() {
		return CollectorIdentifier.splitOid(getOid());
	}

	/**
	 * Splits OID
	 * @param oid String
	 * @return String[]
	 */
	private static String[] splitOid(String oid) {
		// "1.4.7" gives ["1", "4", "7"]. With no dot the whole oid is one element. "1..2" gives an
		// empty middle element. A null oid throws.
		ArrayList resultList = new ArrayList();
		int fromIndex = 0;
		int endIndex = -1;
		endIndex = oid.indexOf(".", fromIndex);
		while (endIndex != -1) {
			resultList.add(oid.substring(fromIndex, endIndex));
			fromIndex = endIndex + 1;
			endIndex = oid.indexOf(".", fromIndex);
		}
		resultList.add(oid.substring(fromIndex));
		String[] result = new String[resultList.size()];
		Iterator iter = resultList.iterator();
		int i = 0;
		while (iter.hasNext()) {
			result[i] = (String) iter.next();
			i++;
		}

		return result;
	}

	/**
	 * @return the _notatedCollector
	 */
	public LinkedList getNotatedCollector() {
		return _notatedCollector;
	}

	/**
	 * @param collector
	 *            the _notatedCollector to set
	 */
	public void setNotatedCollector(LinkedList collector) {
		_notatedCollector = collector;
	}

	/**
	 * @param self
	 *            the _isSelf to set
	 */
	public void setSelf(boolean self) {
		_isSelf = self;
	}

	/**
	 * @return the _cachedNotated
	 */
	public String getCachedNotated() {
		return _cachedNotated;
	}

	/**
	 * @param notated
	 *            the _cachedNotated to set
	 */
	public void setCachedNotated(String notated) {
		_cachedNotated = notated;
	}

	/**
	 * @return the _cachedNotatedUp2Date
	 */
	public boolean isCachedNotatedUp2Date() {
		return _cachedNotatedUp2Date;
	}

	/**
	 * @param notatedUp2Date
	 *            the _cachedNotatedUp2Date to set
	 */
	public void setCachedNotatedUp2Date(boolean notatedUp2Date) {
		_cachedNotatedUp2Date = notatedUp2Date;
	}

	/**
	 * @return the _cachedKey
	 */
	public String getCachedKey() {
		return _cachedKey;
	}

	/**
	 * @param key
	 *            the _cachedKey to set
	 */
	public void setCachedKey(String key) {
		_cachedKey = key;
	}

	/**
	 * @return the counterObjects
	 */
	public CounterObject[] getCounterObjects() {
		return counterObjects;
	}

	/**
	 * @param counterObjects the counterObjects to set
	 */
	public void setCounterObjects(CounterObject[] counterObjects) {
		this.counterObjects = counterObjects;
	}

	/**
	 * @return the objectId
	 */
	public String getObjectId() {
		if(objectId == null) {
			// Drops the first path element and uses the decimal hash of the rest as text. The
			// result is computed once and is not reset by setIdentifier. The path must not be
			// empty.
			List<String> collectorPath = getPath();
			collectorPath = (LinkedList)((LinkedList<String>)collectorPath).clone();
			collectorPath.remove(0);			
			objectId = String.valueOf(collectorPath.toString().hashCode());
		}
		return objectId;
	}
	
	
}
