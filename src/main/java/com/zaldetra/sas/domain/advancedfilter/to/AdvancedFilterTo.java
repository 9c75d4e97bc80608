/*
 * Holds one saved advanced filter as a serializable bean with plain string fields and an integer
 * ID. Identity for equals and hashCode rests on filterID alone, so two instances with the same ID
 * count as the same filter whatever their other fields hold.
 */
package com.zaldetra.sas.domain.advancedfilter.to;

import java.io.Serializable;

public class AdvancedFilterTo implements Serializable{

    /**
     * A fixed serial version keeps serialized instances readable while the field layout stays
     * compatible.
     */
    private static final long serialVersionUID = -66011233247861083L;

    /**
     * This is the only field used by equals and hashCode. A null value means no ID has been set,
     * and all such instances are equal to one another.
     */
    private Integer filterID;
    private String  filterName;
    private String  userName;
    private String  privileges;
    private String  filterType;
    private String  eventClassName;
    private String  filterDetails;
    private String  cellName;

    public void setFilterID(Integer filterID){
        this.filterID = filterID;
    }

    public Integer getFilterID(){
        return this.filterID;
    }

    public void setFilterName(String filterName){
        this.filterName = filterName;
    }

    public String getFilterName(){
        return this.filterName;
    }

    public void setUserName(String userName){
        this.userName = userName;
    }

    public String getUserName(){
        return this.userName;
    }

    public void setPrivileges(String privileges){
        this.privileges = privileges;
    }

    public String getPrivileges(){
        return this.privileges;
    }

    public void setFilterType(String filterType){
        this.filterType = filterType;
    }

    public String getFilterType(){
        return this.filterType;
    }

    public void setEventClassName(String eventClassName){
        this.eventClassName = eventClassName;
    }

    public String getEventClassName(){
        return this.eventClassName;
    }

    public void setFilterDetails(String filterDetails){
        this.filterDetails = filterDetails;
    }

    public String getFilterDetails(){
        return this.filterDetails;
    }

    public void setCellName(String cellName){
        this.cellName = cellName;
    }

    public String getCellName(){
        return this.cellName;
    }
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Only filterID feeds the hash. A null ID gives 31 * 1 + 0 = 31, and ID 5 gives 31 + 5 =
        // 36, which keeps equal filters in the same hash bucket.
        result = prime * result + ((filterID == null) ? 0 : filterID.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // The exact class is compared, so a subclass instance never equals an AdvancedFilterTo,
        // even with the same ID.
        if (getClass() != obj.getClass())
            return false;
        AdvancedFilterTo other = (AdvancedFilterTo) obj;
        // The comparison is null-safe: two null IDs are equal, but a null ID against a set ID is
        // not.
        if (filterID == null) {
            if (other.filterID != null)
                return false;
        } else if (!filterID.equals(other.filterID))
            return false;
        return true;
    }
}
