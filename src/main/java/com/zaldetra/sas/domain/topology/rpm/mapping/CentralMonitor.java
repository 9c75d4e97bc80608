/*
 * Mutable bean for a central monitor: its ciid, monitor key, optional id and the proxy monitors
 * attached to it. Equality and hashing use only ciid and monitorKey, so neither the id nor the
 * proxy list affects set or map membership. The proxy list stays null until it is set or first
 * added to, and reads see an empty list in that state.
 */
package com.zaldetra.sas.domain.topology.rpm.mapping;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CentralMonitor implements ICentralMonitor {
	
	private Long id;
	private String ciid;
	private IMonitorKey monitorKey;
	private List<IProxyMonitor> proxymonitors;
	
	public CentralMonitor() {
	}
	
	/**
	 * Copies ciid and key and takes a new ArrayList of the source's proxies, so later adds to
	 * either list leave the other alone. The proxy objects themselves are shared, and id is not
	 * copied.
	 */
	public CentralMonitor(ICentralMonitor centralMonitor) {
		this.ciid = centralMonitor.getCiid();
		this.monitorKey = centralMonitor.getMonitorKey();
		if (centralMonitor.getProxymonitors()!=null) {
			proxymonitors = new ArrayList<IProxyMonitor>(centralMonitor.getProxymonitors());
		}
	}

	public CentralMonitor(String ciid, IMonitorKey monitorKey, List<IProxyMonitor> proxymonitors) {
		this.ciid = ciid;
		this.monitorKey = monitorKey;
		// Stores the caller's list itself, so later changes to that list show up here.
		this.proxymonitors = proxymonitors;
	}

	public Long getId() {
		return id;
	}

	/**
	 * Takes a primitive long, so the id cannot be set back to null; getId returns null only until
	 * this is called.
	 */
	public void setId(long id) {
		this.id = id;
	}
	
	public String getCiid() {
		return ciid;
	}

	public void setCiid(String ciid) {
		this.ciid = ciid;
	}

	public IMonitorKey getMonitorKey() {
		return monitorKey;
	}

	public void setMonitorKey(IMonitorKey monitorKey) {
		this.monitorKey = monitorKey;
	}

	@Override
	public List<IProxyMonitor> getProxymonitors() {
		
		// Collections.emptyList() is immutable, so when no list exists yet callers must use
		// addProxyMonitor rather than add to this result.
		if (proxymonitors==null) return Collections.emptyList();
		
		return proxymonitors;
	}

	public void setProxymonitors(List<IProxyMonitor> proxymonitors) {
		this.proxymonitors = proxymonitors;
	}

	public void addProxyMonitor(IProxyMonitor proxyMonitor) {
		if (proxyMonitor!=null) {
			// Null proxies are ignored, and the list is created on the first non-null add.
			if (proxymonitors==null)
				proxymonitors = new ArrayList<IProxyMonitor>();
			proxymonitors.add(proxyMonitor);
		}
	}

	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("CentralMonitor [ciid=").append(ciid).append(",\n id=").append(id).append(",\n monitorKey=")
				.append(monitorKey).append(",\n proxymonitors=").append(proxymonitors).append("]");
		return builder.toString();
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((ciid == null) ? 0 : ciid.hashCode());
		result = prime * result + ((monitorKey == null) ? 0 : monitorKey.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		CentralMonitor other = (CentralMonitor) obj;
		if (ciid == null) {
			if (other.ciid != null)
				return false;
		} else if (!ciid.equals(other.ciid))
			return false;
		if (monitorKey == null) {
			if (other.monitorKey != null)
				return false;
		} else if (!monitorKey.equals(other.monitorKey))
			return false;
		return true;
	}

	
	
	
}
