package com.zaldetra.sas.domain.topology.rpm.mapping;

/**
 * Role of a mapped monitor, and the state of its proxy and remote pair.
 */
public enum MappedMonitorType {
	CENTRAL,			// Active central monitor
	MARKED_FOR_DELETE_PROXY, 	// Marked for delete proxy. Without proxied remote
	MARKED_FOR_DELETE_REMOTE, 	// Marked for delete remote monitor  
	PROXY, 				// Active proxy. Proxied remote active
	PROXY_ORPHAN,		// Active proxy. ProxiedRemote is null
	REMOTE_ORPHAN,		// Active ProxyRemote. RemoteMonitor is not active anymore
	}
