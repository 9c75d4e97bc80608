/*
 * Groups an array of CI strings and an array of relationship strings under one cell name; the
 * arrays are kept by reference, neither copied nor checked.
 */
package com.zaldetra.sas.domain.ws.ci;

public class CIRefreshList {
    
    private String[] cis;
    private String[] relationships;
    private String cellname;
    public String[] getCis() {
        return cis;
    }
    public void setCis(String[] cis) {
        this.cis = cis;
    }
    public String[] getRelationships() {
        return relationships;
    }
    public void setRelationships(String[] relationships) {
        this.relationships = relationships;
    }
    public String getCellname() {
        return cellname;
    }
    public void setCellname(String cellname) {
        this.cellname = cellname;
    }
    

}
