/*
 * Carries a category name, its current severity and per-severity counters, and serializes them
 * compactly. Names go over the wire as NGPCategory and NGPSeverity indexes, and the counter array
 * travels as one string of "index:count" pairs joined by commas. readExternal reads the values
 * back in the order writeExternal writes them (two ints, then one string object) and maps the
 * indexes back to names.
 */
package com.zaldetra.sas.domain;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CategorySeverity implements Externalizable {

	private String categoryName;
	private String currentSeverity;
	private Counter[] severityCount;
	
	public String getCategoryName() {
		return this.categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public String getCurrentSeverity() {
		return this.currentSeverity;
	}

	public void setCurrentSeverity(String currentSeverity) {
		this.currentSeverity = currentSeverity;
	}

	public Counter[] getSeverityCount() {
		return this.severityCount;
	}

	public void setSeverityCount(Counter[] severityCount) {
		this.severityCount = severityCount;
	}
	
    @Override
	public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("categoryName=" + this.categoryName);
        sb.append(", currentSeverity=" + this.currentSeverity);
		// A null array prints as "null" instead of going through Arrays.toString.
		sb.append(", severityCount=" + (severityCount != null ? Arrays.toString(severityCount) : severityCount));
        return sb.toString();
	}
    
    /**
     * For counters whose descriptions map to severity indexes 3 and 5, with counts 2 and 7, the
     * result is "3:2,5:7". A null or empty array gives null, which the reading side turns back
     * into a null array.
     */
    public String convertSeverityCoutArrToString() {
    	if (this.severityCount == null || this.severityCount.length == 0) {
    		return null;
    	}
    	String cStr = "";
    	for(Counter c : this.severityCount) {
    		int severityIndex = NGPSeverity.getSeverity(c.getDescription()).getIndex();
    		cStr += severityIndex + ":" + c.getCount() + ",";
    	}
    	
    	// Drops the comma left after the last pair.
    	if (cStr.endsWith(",")) {
    		cStr = cStr.substring(0, cStr.length() - 1);
    	}
    	
    	return cStr;
    }

    /**
     * Reverses convertSeverityCoutArrToString. Each comma-separated piece must hold two
     * colon-separated integers, a severity index and a count, or parsing throws.
     */
    public Counter[] convertStringToSeverityCountArr(String severityCountArrString) {
    	Counter[] severityCounts = null;
    	
    	if (severityCountArrString != null) {
    		String[] severitiesCountsStrings = null;
    		List<Counter> severityCountersTMP = new ArrayList<>();
    		severitiesCountsStrings = severityCountArrString.split(",");
			Counter counter = null;
    		for(String severityCountString: severitiesCountsStrings) {
    			String[] strCounterValues = severityCountString.split(":");
    			counter = new Counter();
    			counter.setDescription(NGPSeverity.getSeverity(Integer.parseInt(strCounterValues[0])).getValue());
    			counter.setCount(Integer.parseInt(strCounterValues[1]));
    			severityCountersTMP.add(counter);
    		}
    		if (severityCountersTMP.size()>0) {
    			severityCounts= severityCountersTMP.toArray(new Counter[0]);
    		}
    	}
    	
    	return severityCounts;
    }



	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		// The field order here must match readExternal: category index, severity index, then the
		// counter string.
		out.writeInt(NGPCategory.getCategory(categoryName).getIndex());
		out.writeInt(NGPSeverity.getSeverity(currentSeverity).getIndex());
		out.writeObject(convertSeverityCoutArrToString());
	}

	@Override
	public void readExternal(ObjectInput in)
			throws IOException, ClassNotFoundException {
		int categoryIndex = in.readInt();		
		setCategoryName(NGPCategory.getCategory(categoryIndex).getValue());
		int currentSeverityIndex = in.readInt();
		setCurrentSeverity(NGPSeverity.getSeverity(currentSeverityIndex).getValue());
		String severityCountArrAsString = (String) in.readObject();
		setSeverityCount(convertStringToSeverityCountArr(severityCountArrAsString));
	}
}
