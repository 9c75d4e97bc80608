/*
 * Mutable bean for a proxy monitor: its ciid, ciName, monitor key, optional id and the remote
 * monitor it stands for. It can be built straight from a remote monitor, taking the remote's ciid,
 * ciName and key type with a placeholder instance id. isDummy reports whether the key still
 * carries a non-positive instance id. Equality and hashing use only ciid and monitorKey.
 */
package com.zaldetra.sas.domain.topology.rpm.mapping;

public class ProxyMonitor implements IProxyMonitor {
	
	private Long id;
	private String ciid;
	private String ciName;
	private IMonitorKey monitorKey;
	private IRemoteMonitor remoteMonitor;
	/**
	 * Instance id put into keys built from a remote monitor; isDummy treats it, like any value up
	 * to 0, as a placeholder.
	 */
	public static final int DUMMY_INSTANCE_ID = -1;
	
	public ProxyMonitor() {}
	
	/**
	 * Leaves ciName null.
	 */
	@Deprecated
	public ProxyMonitor(String ciid, IMonitorKey monitorKey, IRemoteMonitor remoteMonitor) {
		super();
		this.ciid = ciid;
		this.monitorKey = monitorKey;
		this.remoteMonitor = remoteMonitor;
	}
	
	public ProxyMonitor(String ciid, String ciName, IMonitorKey monitorKey, IRemoteMonitor remoteMonitor) {
		super();
		this.ciid = ciid;
		this.ciName = ciName;
		this.monitorKey = monitorKey;
		this.remoteMonitor = remoteMonitor;
	}

	/**
	 * Requires a non-null remote monitor with a non-null key, or this throws NullPointerException.
	 * The new key keeps the remote's type id but not its instance id.
	 */
	public ProxyMonitor(IRemoteMonitor remoteMonitor) {
		super();
		this.remoteMonitor = remoteMonitor;
		IMonitorKey remoteMonitorKey = remoteMonitor.getMonitorKey();
		this.monitorKey = new MonitorKey(remoteMonitorKey.getMonitorTypeId(), ProxyMonitor.DUMMY_INSTANCE_ID);
		this.ciid = remoteMonitor.getCiid();
		this.ciName = remoteMonitor.getCiName();
	}

	@Override
	public String getCiid() {
		return ciid;
	}

	public void setCiid(String ciid) {
		this.ciid = ciid;
	}

	@Override
	public IMonitorKey getMonitorKey() {
		return monitorKey;
	}

	public void setMonitorKey(IMonitorKey monitorKey) {
		this.monitorKey = monitorKey;
	}

	@Override
	public IRemoteMonitor getRemoteMonitor() {
		return remoteMonitor;
	}

	public void setRemoteMonitor(IRemoteMonitor remoteMonitor) {
		this.remoteMonitor = remoteMonitor;
	}

	@Override
	public String getCiName() {
		return ciName;
	}

	public void setCiName(String ciName) {
		this.ciName = ciName;
	}

	@Override
	public Long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}
	
	/**
	 * Returns true when there is no key or its instance id is 0 or below: instance id 12 gives
	 * false, and -1 gives true.
	 */
	public boolean isDummy() {
		if (monitorKey!=null && monitorKey.getMonitorInstanceId()>0)
			return false;
		else
			return true;
			
	}

	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("ProxyMonitor [ciName=").append(ciName).append(",\n ciid=").append(ciid)
				.append(",\n monitorKey=").append(monitorKey).append(",\n remoteMonitor=").append(remoteMonitor)
				.append("]");
		return builder.toString();
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// remoteMonitor, ciName and id are left out of both the hash and equals.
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
		ProxyMonitor other = (ProxyMonitor) obj;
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
