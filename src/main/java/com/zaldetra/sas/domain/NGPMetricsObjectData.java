/*
 * Carries prediction, status and counter data for one managed object and writes itself to a stream
 * field by field. writeExternal writes the superclass state first, then each field in a fixed
 * order, and readExternal reads them back in that same order. Any added field must therefore go at
 * the same position in both methods. Severity and priority counters travel as compact
 * "index:count" strings built through NGPSeverity and NGPPriority lookups, not as Counter objects.
 * homeCell, shadow and shadowCells are not written, so they return to their defaults after a round
 * trip.
 */
package com.zaldetra.sas.domain;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class NGPMetricsObjectData extends ManagedObject {

	private static final long serialVersionUID = 1L;

	private String predicatedStatus;
	private double abnormality;
	/**
	 * Starts at -1 until a status is set.
	 */
	private int ackStatus=-1;	
	private Counter [] severityCounters;
	private Counter [] priorityCounters;
	private Map<String,IndicatorData> metricIndicator;
	private CategorySeverity[] categorySeverities;
	private long predictiveTime;
	private String customerTag;
	private String description;
	private String predictMoKey;
	private String predictAttributeKey;
	private String cellName;
	private String homeCell;
	private boolean shadow;
	private Object shadowCells;
	private String errorCode;
	
	
	public NGPMetricsObjectData() {
		super();
	}

	public String getCellName() {
		return cellName;
	}

	public void setCellName(String cellName) {
		this.cellName = cellName;
	}
	
	public long getPredictiveTime() {
		return predictiveTime;
	}

	public void setPredictiveTime(long predictiveTime) {
		this.predictiveTime = predictiveTime;
	}

	public String getCustomerTag() {
		return customerTag;
	}

	public void setCustomerTag(String customerTag) {
		this.customerTag = customerTag;
	}

	public CategorySeverity[] getCategorySeverities() {
		return categorySeverities;
	}

	public void setCategorySeverities(CategorySeverity[] categorySeverities) {
		this.categorySeverities = categorySeverities;
	}

	/**
	 * @return the errorCode
	 */
	public String getErrorCode() {
		return errorCode;
	}

	/**
	 * @param errorCode the errorCode to set
	 */
	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public Map<String, IndicatorData> getMetricIndicator() {
		return metricIndicator;
	}

	public void setMetricIndicator(Map<String, IndicatorData> metricIndicator) {
		this.metricIndicator = metricIndicator;
	}

	public String getPredicatedStatus() {
		return predicatedStatus;
	}

	public void setPredicatedStatus(String predicatedStatus) {
		this.predicatedStatus = predicatedStatus;
	}

	public double getAbnormality() {
		return abnormality;
	}

	public void setAbnormality(double abnormality) {
		this.abnormality = abnormality;
	}

	public int getAckStatus() {
		return ackStatus;
	}

	public void setAckStatus(int ackStatus) {
		this.ackStatus = ackStatus;
	}

	public Counter[] getSeverityCounters() {
		return severityCounters;
	}

	public void setSeverityCounters(Counter[] severityCounters) {
		this.severityCounters = severityCounters;
	}

	public Counter[] getPriorityCounters() {
		return priorityCounters;
	}

	public void setPriorityCounters(Counter[] priorityCounters) {
		this.priorityCounters = priorityCounters;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}


	public String getPredictMoKey() {
		return predictMoKey;
	}


	public void setPredictMoKey(String predictMoKey) {
		this.predictMoKey = predictMoKey;
	}


	public String getPredictAttributeKey() {
		return predictAttributeKey;
	}


	public void setPredictAttributeKey(String predictAttributeKey) {
		this.predictAttributeKey = predictAttributeKey;
	}


	@Override
	public String toString() {
		// isLeaf is inherited from ManagedObject. cellName, errorCode, homeCell, shadow and
		// shadowCells are left out.
		return "predicatedStatus=" + predicatedStatus + ", abnormality="
				+ abnormality + ", ackStatus=" + ackStatus
				+ ", severityCounters="
				+ (severityCounters != null ? Arrays.toString(severityCounters) : severityCounters) + ", priorityCounters="
				+ (priorityCounters != null ? Arrays.toString(priorityCounters) : priorityCounters) + ", metricIndicator=" + metricIndicator
				+ ", categorySeverities="
				+ (categorySeverities != null ? Arrays.toString(categorySeverities) : categorySeverities)
				+ ", predictiveTime=" + predictiveTime + ", customerTag=" + customerTag
				+ ", description=" + description + ", predictMoKey="
				+ predictMoKey + ", predictAttributeKey=" + predictAttributeKey
				+ ", isLeaf=" + isLeaf;
	}
		
	
/**
 * Encodes each counter as severity index, a colon and the count, joined by commas. Each
 * description must be a name NGPSeverity.getSeverity recognizes. A null or empty array gives null,
 * so the reader never receives an empty string.
 */
public String convertSeverityCoutersArrToString()
{
	String cStr = null;	
	if(severityCounters!=null&&severityCounters.length!=0)
	{
		cStr="";
        for(Counter c:severityCounters)
        {
              int severityIndex=NGPSeverity.getSeverity(c.getDescription()).getIndex();
              cStr=cStr+severityIndex+":"+c.getCount()+",";
        }   
        // Drops the comma left after the last pair.
        if(cStr.endsWith(","))
        	cStr=cStr.substring(0,cStr.length()-1);
	}
	return cStr;
}

/**
 * Same format for priorities. Counters PRIORITY_1 with count 3 and PRIORITY_5 with count 7 give
 * "50:3,10:7".
 */
public String convertPriorityCoutersArrToString()
{
	String cStr = null;	
	if(priorityCounters!=null&&priorityCounters.length!=0)
	{
		cStr="";
        for(Counter c:priorityCounters)
        {
              int priorityIndex=NGPPriority.getPriority(c.getDescription()).getIndex();
              cStr=cStr+priorityIndex+":"+c.getCount()+",";
        }   
        if(cStr.endsWith(","))
        	cStr=cStr.substring(0,cStr.length()-1);
	}
	return cStr;
}

/**
 * Reverses the encoding: splits on commas, splits each pair on the colon, parses both parts as
 * ints and maps the index back to a severity name. Null input returns null. A pair without a colon
 * or with non-numeric parts throws.
 */
public Counter[] convertStringToSeverityCountersArr(String severityCountersArrString)
{
	Counter[] severityCounters=null;
	if(severityCountersArrString!=null)
	{
		List<Counter> severityCountersTMP= new ArrayList<Counter>();

        String severitiesCountersStrings[]=severityCountersArrString.split(",");
              
        for(String severityCounterString:severitiesCountersStrings)
        {
              String []strCounterValues= severityCounterString.split(":");
              Counter counter= new Counter();
              counter.setDescription(NGPSeverity.getSeverity(Integer.parseInt(strCounterValues[0])).getValue());
              counter.setCount(Integer.parseInt(strCounterValues[1]));
              severityCountersTMP.add(counter);
        }
        // Only an input made of commas, such as ",", splits into no pieces; then null is returned
        // instead of an empty array.
        if(severityCountersTMP.size()>0)
        	severityCounters=severityCountersTMP.toArray(new Counter[0]);
	}
    return severityCounters;
}

public Counter[] convertStringToPriorityCountersArr(String priorityArrString)
{
	Counter[] priorityCounters=null;
	if(priorityArrString!=null)
	{
		ArrayList<Counter> priorityCountersTMP= new ArrayList<Counter>();

        String prioritiesCountersStrings[]=priorityArrString.split(",");
              
        for(String priorityCounterString:prioritiesCountersStrings)
        {
              String []strCounterValues = priorityCounterString.split(":");
              Counter counter = new Counter();
              // "50:3,10:7" becomes PRIORITY_1 with count 3 followed by PRIORITY_5 with count 7,
              // in input order. An index that is not defined, such as 15, makes getPriority return
              // null.
              counter.setDescription(NGPPriority.getPriority(Integer.parseInt(strCounterValues[0])).getValue());
              counter.setCount(Integer.parseInt(strCounterValues[1]));
              priorityCountersTMP.add(counter);
        }   
        if(priorityCountersTMP.size()>0)
        	priorityCounters=priorityCountersTMP.toArray(new Counter[0]);
	}
    return priorityCounters;
}

	public void setHomeCell(String homeCell) {
		this.homeCell = homeCell;
	}
	
	public String getHomeCell() {
		return this.homeCell;
	}

	public void setShadow(boolean shadow) {
		this.shadow = shadow;
	}
	
	public boolean getShadow() {
		return this.shadow;
	}

	public void setShadowCells(Object shadowCells) {
		this.shadowCells = shadowCells;
	}
	
	public Object getShadowCells() {
		return this.shadowCells;
	}
		
	/**
	 * predictiveTime goes out boxed as a Long through writeObject, and readExternal casts it back
	 * to Long.
	 */
	public void writeExternal(ObjectOutput out) throws IOException {
		super.writeExternal(out);		
		out.writeObject(getPredicatedStatus());
		out.writeDouble(getAbnormality());
		out.writeInt(getAckStatus());
		out.writeObject(convertSeverityCoutersArrToString());
		out.writeObject(convertPriorityCoutersArrToString());
		out.writeObject(getMetricIndicator());
		out.writeObject(getCategorySeverities());
		out.writeObject(getPredictiveTime());
		out.writeObject(getCustomerTag());
		out.writeObject(getDescription());
		out.writeObject(getPredictMoKey());
		out.writeObject(getPredictAttributeKey());
		out.writeObject(getCellName());
		out.writeObject(getErrorCode());
	}

	public void readExternal(ObjectInput in) throws IOException,
			ClassNotFoundException {
		// Superclass state must be read first because writeExternal wrote it first.
		super.readExternal(in);		
		setPredicatedStatus((String)in.readObject());
		setAbnormality(in.readDouble());
		setAckStatus(in.readInt());
		String severityCounterArrAsString=(String)in.readObject();
		setSeverityCounters(convertStringToSeverityCountersArr(severityCounterArrAsString));
		String priorityCounterArrAsString=(String)in.readObject();
		setPriorityCounters(convertStringToPriorityCountersArr(priorityCounterArrAsString));
		// Unchecked cast; the stream must hold the map that writeExternal wrote at this position.
		setMetricIndicator((Map<String, IndicatorData>)in.readObject());
		setCategorySeverities((CategorySeverity[])in.readObject());
		setPredictiveTime((Long)in.readObject());
		setCustomerTag((String)in.readObject());
		setDescription((String)in.readObject());
		setPredictMoKey((String)in.readObject());
		setPredictAttributeKey((String)in.readObject());
		setCellName((String)in.readObject());
		setErrorCode((String)in.readObject());

	}


}
