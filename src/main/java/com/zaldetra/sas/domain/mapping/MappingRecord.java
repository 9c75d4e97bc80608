/*
 * Carries the same four name and value strings and an id as FldMappingTO, as a plain bean. It has
 * only the default constructor, so every field stays null until its setter runs.
 */
package com.zaldetra.sas.domain.mapping;

public class MappingRecord {

    /**
     * Boxed Integer, so an unset id reads as null rather than 0.
     */
    private Integer id;
    private String bppmfldName = null;

    private String bppmfldValue = null;

    private String incidentfldName = null;

    private String incidentfldValue = null;

  
    public String getBppmfldName() {
        return bppmfldName;
    }

    public void setBppmfldName(String bppmfldName) {
        this.bppmfldName = bppmfldName;
    }

    public String getBppmfldValue() {
        return bppmfldValue;
    }

    public void setBppmfldValue(String bppmfldValue) {
        this.bppmfldValue = bppmfldValue;
    }

    public String getIncidentfldName() {
        return incidentfldName;
    }

    public void setIncidentfldName(String incidentfldName) {
        this.incidentfldName = incidentfldName;
    }

    public String getIncidentfldValue() {
        return incidentfldValue;
    }

    public void setIncidentfldValue(String incidentfldValue) {
        this.incidentfldValue = incidentfldValue;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

}
