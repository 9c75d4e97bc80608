/*
 * Describes how one record changed between a previous and a current state: its index in each, a
 * status code, and its attributes both as a name-to-value map and as a value list.
 */
package com.zaldetra.sas.domain;

import java.util.List;
import java.util.Map;

public class UpdateAnswer {
	/**
	 * Codes for the current status; the defined values are 1, 3, 4 and 5.
	 */
	public static final int STATUS_RECORD_MODIFIED = 1;
	public static final int STATUS_RECORD_NOT_MATCHING_ANYMORE = 3;
	public static final int STATUS_RECORD_DELETED = 4;
	public static final int STATUS_RECORD_ADDED = 5;
	
	/**
	 * Both indices and the status start at -1 until set, and the setters accept any int.
	 */
	private int _nPreviousIndex = -1;
	private int _nCurrentIndex = -1;
	private int _nCurrentStatus = -1;
	/**
	 * These two fields have package access, so classes in this package can reach them without the
	 * accessors.
	 */
	Map<String,Object> _mapAttributes = null;
	List<Object> _listAttributeValues = null;

	public int getPreviousIndex() {
		return _nPreviousIndex;
	}

	public void setPreviousIndex(int nPreviousIndex) {
		_nPreviousIndex = nPreviousIndex;
	}

	public int getCurrentIndex() {
		return _nCurrentIndex;
	}

	public void setCurrentIndex(int nCurrentIndex) {
		_nCurrentIndex = nCurrentIndex;
	}

	public int getCurrentStatus() {
		return _nCurrentStatus;
	}

	public void setCurrentStatus(int nCurrentStatus) {
		_nCurrentStatus = nCurrentStatus;
	}

	public Map<String,Object> getAttributesMap() {
		return _mapAttributes;
	}

	public void setAttributesMap(Map<String,Object> mapAttributes) {
		_mapAttributes = mapAttributes;
	}
	public List<Object> getAttributeValuesList() {
		return _listAttributeValues;
	}

	public void setAttributeValuesList(List<Object> listAttributeValues) {
		_listAttributeValues = listAttributeValues;
	}
}
