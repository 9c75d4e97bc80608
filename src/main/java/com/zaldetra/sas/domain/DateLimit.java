/*
 * Limit for DATE attributes that holds a maximum and a minimum as ints. The constructor takes the
 * maximum first, then the minimum.
 */
package com.zaldetra.sas.domain;

public class DateLimit
    extends
        AttributeLimit{
    
    private int maxDate;
    private int minDate;
    
    public DateLimit(int maxDate, int minDate){
        super(DataType.DATE);
        this.maxDate = maxDate;
        this.minDate = minDate;
	}

    public int getMaxDate() {
        return maxDate;
    }
    
    public int getMinDate(){
        return minDate;
    }
    
}
