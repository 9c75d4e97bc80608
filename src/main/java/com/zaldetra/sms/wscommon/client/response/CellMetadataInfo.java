/*
 * Serializable holder for cell metadata, carried by CellMetadataResponseTO: event and data class
 * lists, a map of enums, an operation list and a CellDetails. Every field starts null and the
 * setters store the given references as they are; the collections are raw types, so their element
 * types go unchecked.
 */
package com.zaldetra.sms.wscommon.client.response;

import com.zaldetra.sas.domain.CellDetails;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class CellMetadataInfo implements Serializable {

	private static final long serialVersionUID = -3164135905591862309L;

	private List eventClasslist;
	private List dataClasslist;
	private Map cellEnums;
	/**
	 * Typed as LinkedList, so callers must pass that class and not just any List.
	 */
	private LinkedList cellOperations;
	private CellDetails cellDetails;

	public List getDataClasslist() {
		return dataClasslist;
	}

	public List getEventClasslist() {
		return eventClasslist;
	}

	public Map getCellEnums() {
		return cellEnums;
	}

	public LinkedList getCellOperations() {
		return cellOperations;
	}

	public void setEventClasslist(List eventClasslist) {
		this.eventClasslist = eventClasslist;
	}

	public void setDataClasslist(List idataClasslist) {
		dataClasslist = idataClasslist;
	}

	public void setCellEnums(Map cellEnums) {
		this.cellEnums = cellEnums;
	}

	public void setCellOperations(LinkedList cellOperations) {
		this.cellOperations = cellOperations;
	}

	public CellDetails getCellDetails() {
		return cellDetails;
	}

	public void setCellDetails(CellDetails cellDetails) {
		this.cellDetails = cellDetails;
	}

}
