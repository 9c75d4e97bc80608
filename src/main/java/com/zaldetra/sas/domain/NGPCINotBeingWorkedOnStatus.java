package com.zaldetra.sas.domain;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.lang.builder.CompareToBuilder;

/**
 * This indicates whether the CI is being worked on.
 */
public class NGPCINotBeingWorkedOnStatus extends NGPEnumerationElement implements CINotBeingWorkedOnStatus {
	
	/**
	 * The value answers "not being worked on?", so CI_NOT_BEING_WORKED_ON holds "true" and
	 * CI_BEING_WORKED_ON holds "false".
	 */
	public static NGPCINotBeingWorkedOnStatus CI_NOT_BEING_WORKED_ON = new NGPCINotBeingWorkedOnStatus(0, "true");
	public static NGPCINotBeingWorkedOnStatus CI_BEING_WORKED_ON = new NGPCINotBeingWorkedOnStatus(10, "false");
	private static Map<String, NGPCINotBeingWorkedOnStatus> enumsByName = new HashMap<String, NGPCINotBeingWorkedOnStatus>();
	private static Map<Integer, NGPCINotBeingWorkedOnStatus> enumsByIndex = new TreeMap<Integer, NGPCINotBeingWorkedOnStatus>();

	static {
		// Name lookups need the exact strings "true" or "false".
		enumsByName.put(CI_NOT_BEING_WORKED_ON.getValue(), CI_NOT_BEING_WORKED_ON);
		enumsByIndex.put(Integer.valueOf(CI_NOT_BEING_WORKED_ON.getIndex()), CI_NOT_BEING_WORKED_ON);
		enumsByName.put(CI_BEING_WORKED_ON.getValue(), CI_BEING_WORKED_ON);
		enumsByIndex.put(Integer.valueOf(CI_BEING_WORKED_ON.getIndex()), CI_BEING_WORKED_ON);
	}
	
	/**
     * Returns the NGPCINotBeingWorkedOnStatus for the given value or null if
     * the value does not exist.
     */
    public static NGPCINotBeingWorkedOnStatus getStatusByName(String name) {
        return enumsByName.get(name);
    }

    /**
     * Returns the NGPCINotBeingWorkedOnStatus for the given index or null if
     * the index does not exist.
     */
    public static NGPCINotBeingWorkedOnStatus getStatusByIndex(int index) {
        return enumsByIndex.get(index);
    }

	@Override
	public int compareTo(Object o) {
		// Any object that is not an EnumerationElement gets -1, so this element sorts before it.
		if (!(o instanceof EnumerationElement)) {
			return -1;
		}

		EnumerationElement tst = (EnumerationElement) o;

		// The arguments are swapped, so higher indexes sort first: CI_BEING_WORKED_ON (10)
		// precedes CI_NOT_BEING_WORKED_ON (0).
		return new CompareToBuilder().append(tst.getIndex(), index).toComparison();
	}
	
	@Override
	public boolean equals(Object o) {
		// Elements of any other EnumerationElement class are never equal, whatever super.equals
		// would say.
		if (!(o instanceof NGPCINotBeingWorkedOnStatus)) {
			return false;
		} else {
			return super.equals(o);
		}
	}

    /*
     * (non-javadoc)
     * 
     * Constructor of each Item.
     */
    protected NGPCINotBeingWorkedOnStatus(int index, String value) {
        super(index, value, "CI_NOT_BEING_WORKED_ON_STATUS");
    }

    public NGPCINotBeingWorkedOnStatus() {

    }
}
