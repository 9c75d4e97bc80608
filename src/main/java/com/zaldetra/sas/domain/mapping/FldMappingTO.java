/*
 * Pairs a field name and value on one side with an incident field name and value on the other, and
 * adds an Integer id. EvtMappingTO collects instances of it in its list. Every field is a plain
 * property with its own getter and setter.
 */
package com.zaldetra.sas.domain.mapping;

public class FldMappingTO {

    private Integer Id = null;
    private String bppmfldName = null;

    private String bppmfldValue = null;

    private String incidentfldName = null;

    private String incidentfldValue = null;

    private Integer id;

    /**
     * Fills the four strings and leaves the id null until setId is called.
     */
    public FldMappingTO(String bppmfldName, String bppmfldValue, String incidentfldName, String incidentfldValue) {
        super();
        this.bppmfldName = bppmfldName;
        this.bppmfldValue = bppmfldValue;
        this.incidentfldName = incidentfldName;
        this.incidentfldValue = incidentfldValue;
    }

    /**
     * Leaves every field null.
     */
    public FldMappingTO() {

    }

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
        return Id;
    }

    public void setId(Integer id) {
        Id = id;
    }

}
