/*
 * Serializable holder that pairs a preference id and a slot order id with the preference stored as
 * an XML string; nothing here parses or checks that XML.
 */
package com.zaldetra.sas.domain.eventviewpreference.to;

import java.io.Serializable;

/**
 * Event view preference details.
 */
public class EventViewPreferenceDetailsTo implements Serializable {
    
    /**
     * Generated serial id.
     */
    private static final long serialVersionUID = -5506442415660316427L;

    /**
     * Primitive int, so an unset id reads as 0 rather than null.
     */
    private int preferenceId;
    
    private String soId;
    
    private String preferenceXml;

    /**
     * setPreferenceId.
     * 
     * @param preferenceId int
     */
    public void setPreferenceId(int preferenceId) {
        this.preferenceId = preferenceId;
    }

    /**
     * getPreferenceId.
     * 
     * @return int
     */
    public int getPreferenceId() {
        return preferenceId;
    }

    /**
     * setSoId.
     * 
     * @param soId String
     */
    public void setSoId(String soId) {
        this.soId = soId;
    }

    /**
     * getSoId.
     * 
     * @return String
     */
    public String getSoId() {
        return soId;
    }

    /**
     * setPreferenceXml.
     * 
     * @param preferenceXml String
     */
    public void setPreferenceXml(String preferenceXml) {
        this.preferenceXml = preferenceXml;
    }

    /**
     * getPreferenceXml.
     * 
     * @return String
     */
    public String getPreferenceXml() {
        return preferenceXml;
    }
    
    @Override
    public String toString () {
		// Appends the prefix, then the id, soId and XML separated by single spaces. A null soId or
		// XML is written as the text null, so id 5, soId "7" and no XML give
		// "EventViewPreferenceDetailsTo: 5 7 null".
		StringBuilder strRep = new StringBuilder () ;
		strRep.append ("EventViewPreferenceDetailsTo: ") ;
		strRep.append (preferenceId).append (" ") ;
		strRep.append (soId).append (" ") ;
		strRep.append (preferenceXml) ;
		return strRep.toString () ;
	}
}
