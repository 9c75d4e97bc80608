/*
 * Mutable bean for a remote monitor: its monitor key, host name, delete mark, and the ciid and
 * ciName it relates to. Equality checks ciid, host name and key, and compares host names through
 * one shared HostnameEquater set to ignore case and to apply its domain criterion. The hash leaves
 * the host name out, so host names that this comparison treats as equal cannot give equal objects
 * different hashes. The delete mark never affects equality.
 */
package com.zaldetra.sas.domain.topology.rpm.mapping;

import com.zaldetra.sas.domain.util.HostnameEquater;

public class RemoteMonitor implements IRemoteMonitor {
	
	private IMonitorKey monitorKey;
	private String hostName;
	private boolean markedForDelete;
	/**
	 * ciid and ciName are transient, so serialization mechanisms that honour that modifier skip
	 * them.
	 */
	private transient String ciid;
	private transient String ciName;
	/**
	 * Static and shared by every instance; it is built once with the CASE_INSENSITIVE and DOMAIN
	 * criteria.
	 */
	private static HostnameEquater hostnameEquater = new HostnameEquater(new HostnameEquater.Criteria[] {HostnameEquater.Criteria.CASE_INSENSITIVE,HostnameEquater.Criteria.DOMAIN}); 
	
	public RemoteMonitor() {
	}

	/**
	 * The only constructor that sets markedForDelete; the others leave it false.
	 */
	@Deprecated
	public RemoteMonitor(String ciid, IMonitorKey monitorKey, String hostName, boolean markedForDelete) {
		super();
		this.ciid = ciid;
		this.monitorKey = monitorKey;
		this.hostName = hostName;
		this.markedForDelete = markedForDelete;
	}
	
	public RemoteMonitor(String ciid, IMonitorKey monitorKey, String hostName) {
		super();
		this.ciid = ciid;
		this.monitorKey = monitorKey;
		this.hostName = hostName;
	}

	public RemoteMonitor(String ciid, String ciName, IMonitorKey monitorKey, String hostName) {
		super();
		this.ciid = ciid;
		this.ciName = ciName;
		this.monitorKey = monitorKey;
		this.hostName = hostName;
	}

	/**
	 * 
	 * @return key of related TIPC monitor
	 * @see com.zaldetra.sas.domain.topology.rpm.mapping.IMonitor#getMonitorKey()
	 */
	@Override
	public IMonitorKey getMonitorKey() {
		return monitorKey;
	}

	public void setMonitorKey(IMonitorKey monitorKey) {
		this.monitorKey = monitorKey;
	}

	/**
	 * 
	 * @return hostname
	 * @see com.zaldetra.sas.domain.topology.rpm.mapping.IRemoteMonitor#getHostName()
	 */
	@Override
	public String getHostName() {
		return hostName;
	}

	public void setHostName(String hostName) {
		this.hostName = hostName;
	}

	@Override
	public boolean isMarkedForDelete() {
		return markedForDelete;
	}

	public void setMarkedForDelete(boolean markedForDelete) {
		this.markedForDelete = markedForDelete;
	}

	@Override
	public String getCiid() {
		return ciid;
	}

	public void setCiid(String ciid) {
		this.ciid = ciid;
	}

	/**
	 * 
	 * @return ciName of the related proxy monitor
	 * @see com.zaldetra.sas.domain.topology.rpm.mapping.IRemoteMonitor#getCiName()
	 */
	@Override
	public String getCiName() {
		return ciName;
	}

	public void setCiName(String ciName) {
		this.ciName = ciName;
	}

	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("RemoteMonitor [ciName=").append(ciName).append(",\n ciid=").append(ciid)
				.append(",\n hostName=").append(hostName).append(",\n markedForDelete=").append(markedForDelete)
				.append(",\n monitorKey=").append(monitorKey).append("]");
		return builder.toString();
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// hostName is absent here because equals compares it loosely, and hashing the raw string
		// could give equal objects different hashes.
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
		RemoteMonitor other = (RemoteMonitor) obj;
		if (ciid == null) {
			if (other.ciid != null)
				return false;
		} else if (!ciid.equals(other.ciid))
			return false;
		// ciid is checked before this host comparison and the key after it, and any mismatch
		// returns false at once.
		if (!hostnameEquater.equals(hostName,other.hostName))
			return false;
		if (monitorKey == null) {
			if (other.monitorKey != null)
				return false;
		} else if (!monitorKey.equals(other.monitorKey))
			return false;
		return true;
	}

	
	
	
}
