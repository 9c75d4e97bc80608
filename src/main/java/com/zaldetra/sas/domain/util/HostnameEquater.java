package com.zaldetra.sas.domain.util;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/** 
 * This utility class is used to compare HostNames/IPs using different criteria
 * rather than simply calling .equals(String) on the String Object or other form of
 * simple comparison. 
 */
public class HostnameEquater {

		/**
		 * Criteria can be combined. With none of them, equals falls back to exact String
		 * comparison.
		 */
		public enum Criteria { IP, CASE_INSENSITIVE, DOMAIN };
		private Set<Criteria> criteria;
		
		/**
		 * A criterion given twice counts once, and the order of the array does not matter.
		 */
		public HostnameEquater(final Criteria[] criteria) {
			//Use a Java Set, no duplicate items (like a criteria chosen twice)
			this.criteria = new HashSet<Criteria>(Arrays.asList(criteria));	
	    }
		
		public HostnameEquater() {
			this(new Criteria[0]);
	    }
		
		/**
		 * Steps run in order: case folding first, then DOMAIN, which returns early only on a
		 * match. After that IP decides if set, otherwise DOMAIN's false, otherwise an exact match.
		 */
		public boolean equals(String hostname1, String hostname2) {
			if (hostname1 == hostname2) //same reference or both null
				return true;
			else if ((hostname1 == null) || (hostname2 == null))
				return false;
			else {
				
				// Upper-casing here also feeds the DOMAIN check. For example, "host1.a.example"
				// and "HOST1.b.c.example" have 3 and 4 labels, so only "HOST1" is compared with
				// "HOST1", giving true.
				if (criteria.contains(Criteria.CASE_INSENSITIVE)) {
					hostname1 = hostname1.toUpperCase();
					hostname2 = hostname2.toUpperCase();
				}
				
				Boolean domainEqual = null;
				if(criteria.contains(Criteria.DOMAIN)) {
						domainEqual = isEqualDomain(hostname1, hostname2);
						if(domainEqual)
							return domainEqual;
				} 
				// With both DOMAIN and IP set, a failed domain match is overridden here:
				// differently named hosts still match if they resolve to the same address.
				if (criteria.contains(Criteria.IP)) {
					return isEqualIP(hostname1, hostname2);
				}
				else {
					if(domainEqual != null) 
						return domainEqual.booleanValue();
					else {
						return hostname1.equals(hostname2);
					}
				}
			}
		}

		/** 
		 * This method checks for equality in the hostname including   	 
		 * 	checks: Fully Qualified Domain Name and/or PartialDomainNames.
		 * Rules:
		 * 1. names with the same number of labels will be checked for full equivalence
		 * 2. otherwise only the first labels (the hostnames) are compared
		 * The protocol is not checked when doing comparisons.
		 */
		public static boolean isEqualDomain(String firstHost, String secondHost) {
			boolean sameHost = false;
			String[] firstBroken = firstHost.split("\\.");
			String[] secondBroken = secondHost.split("\\.");

			// Equal label counts need the whole string to match, so "a.x.example" and
			// "a.y.example" differ even though their first labels agree.
			if(firstBroken.length == secondBroken.length) {
				//FQDN/PDQN get checked
				sameHost = firstHost.equals(secondHost);
			} else {
				//If hostnames themselves are the same than its an acceptable comparison
				//e.g  host1.domain.example =? host1.sub.domain.example
				sameHost = firstBroken[0].equals(secondBroken[0]);
			}
			return sameHost;
		}

		/** The host name resolution using a DNS lookup can be finicky
		 * so we do our best effort resolving to IP and then comparing 
		 * the IP, if the two cannot be resolved, we return false
		 */
		public boolean isEqualIP(String firstHost, String secondHost) {
			boolean sameHost = false;
			InetAddress address1 = null;
			InetAddress address2 = null;

			// getByName may block on a DNS lookup for each name. A literal IP address is parsed
			// without a lookup.
			try {
				address1 = InetAddress.getByName(firstHost);
				address2 = InetAddress.getByName(secondHost);
			} catch (UnknownHostException uhe) {
				// If one name fails to resolve, its address stays null and the result stays false.
				sameHost = false;
			}

			if ((address1 != null) && (address2 != null)) {
				// Addresses compare by their raw bytes, so a literal IP and a name resolving to it
				// are equal. Only the single address returned for each name is compared.
				sameHost = address1.equals(address2);
			}
			return sameHost;
		}
}
