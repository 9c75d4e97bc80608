package com.zaldetra.sms.beans.dataparser;

import com.zaldetra.sms.util.CollectorRoles;

import java.util.LinkedList;
import java.util.ListIterator;
import java.util.StringTokenizer;

/**
 * Parses the role bitmask information of a collector
 */
public class CellRoleBitMaskParser {
	private StringTokenizer _st = null;
	private LinkedList _cellRoles = null;

	/**
	 * Parses the role bitmask set
	 * 
	 * @param cellRoles the cell roles available to the collector
	 * @param roleBitMask the bitmask role sets
	 * @return CollectorRoles the read, write and execute roles
	 */
	public CollectorRoles parseBitMaskSet(LinkedList cellRoles, String roleBitMask) {
		CollectorRoles roles = null; 
		_cellRoles = cellRoles;
		_st = new StringTokenizer(roleBitMask, " ");
		
		// The calls read the three groups in token order: read, then write, then execute.
		LinkedList read = parseRoleSet();
		LinkedList write = parseRoleSet();
		LinkedList execute = parseRoleSet();
		roles = new CollectorRoles(read, write, execute);

		return roles;
	}

	/**
	 * Reads a count, then that many decimal masks. The lowest bit maps to the next unassigned cell
	 * role, e.g. mask 5 over three roles selects roles 0 and 2.
	 */
	private LinkedList parseRoleSet() {
		LinkedList rSet = new LinkedList();
		int numSets = Integer.parseInt(_st.nextToken());
		int numRoles = _cellRoles.size();
		int roleCount = 0;
		
		for(int i=0; i<numSets; i++) {
			long set = Long.parseLong(_st.nextToken());
			// mask is an int, so only the low 32 bits of each long are tested.
			int mask = 0x1;
			for(int j=31; j>=0; j--) {
				if((set & mask) != 0) {
					// The role position keeps running across masks, so a second mask continues
					// where the first stopped.
					ListIterator li = _cellRoles.listIterator(roleCount);
					if(li.hasNext()) {
						rSet.add((String)li.next());
					}
				}
				mask = mask << 1;
				
				if(roleCount++ >= numRoles)
					break;
			}
		}
		return rSet;
	}
}
