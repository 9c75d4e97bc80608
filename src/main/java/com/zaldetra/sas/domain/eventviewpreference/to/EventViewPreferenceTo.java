package com.zaldetra.sas.domain.eventviewpreference.to;

import java.io.Serializable;

/**
 * Event view preference.
 */
public class EventViewPreferenceTo implements Serializable {
    
    /**
     * Generated serial id.
     */
    private static final long serialVersionUID = -4873347192065803708L;

    /**
     * Event View Preference table unique id.
     */
    private int preferenceId = 0;
    
    /**
     * Userid to whom the preference belongs.
     */
    private String usrName = null;
    
    /**
     * Page Id to which the preference belongs.
     */
    private String pgId = null;
    
    /**
     * Module name to which the preference belongs.
     */
    private String moduleName = null;
    
    /**
     * Cell name to which the preference belongs.
     */
    private String cellName = null;
    
    /**
     * Permission attribute of the preference.
     */
    private String prefPrivilege = null;
    
    /**
     * Current slot order id being used.
     */
    private String currentSoId = null;
    
    /**
     * Set the current selected advanced filter id.
     */
    private int advancedFilterId = -1;
    
    /**
     * Set the current selected quick filter id.
     */
    private int quickFilterId = -1;
    
    /**
     * Set the boolean value for advanced filter select true.
     * Set the boolean value for quick filter select false.
     */
    private boolean isAdvancedFilterSelected = true;
	

    /**
     * setUsrName.
     * 
     * @param usrName String
     */
    public void setUsrName(String usrName) {
        this.usrName = usrName;
    }

    /**
     * getUsrName.
     * 
     * @return String
     */
    public String getUsrName() {
        return usrName;
    }

    /**
     * setPgId.
     * 
     * @param pgId String
     */
    public void setPgId(String pgId) {
        this.pgId = pgId;
    }

    /**
     * getPgId.
     * 
     * @return String
     */
    public String getPgId() {
        return pgId;
    }

    /**
     * setModuleName.
     * 
     * @param moduleName String
     */
    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    /**
     * getModuleName.
     * 
     * @return String
     */
    public String getModuleName() {
        return moduleName;
    }

    /**
     * setCellName.
     * 
     * @param cellName String
     */
    public void setCellName(String cellName) {
        this.cellName = cellName;
    }

    /**
     * getCellName.
     * 
     * @return String
     */
    public String getCellName() {
        return cellName;
    }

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
     * setCurrentSoId.
     * 
     * @param currentSoId String
     */
    public void setCurrentSoId(String currentSoId) {
        this.currentSoId = currentSoId;
    }

    /**
     * getCurrentSoId.
     * 
     * @return String
     */
    public String getCurrentSoId() {
        return currentSoId;
    }

    /**
     * setAdvancedFilterId.
     * 
     * @param currentFilterId selected filter id 
     */
    public void setAdvancedFilterId(int currentFilterId) {
        // Only the advanced filter id changes; quickFilterId and isAdvancedFilterSelected are left
        // as they are.
        this.advancedFilterId = currentFilterId;
    }

    /**
     * getAdvancedFilterId.
     * 
     * @return int
     */
    public int getAdvancedFilterId() {
        return this.advancedFilterId;
    }
    
    /**
     * setPrefPrivilege.
     * 
     * @param prefPrivilege String
     */
    public void setPrefPrivilege(String prefPrivilege) {
        this.prefPrivilege = prefPrivilege;
    }

    /**
     * getPrefPrivilege.
     * 
     * @return String
     */
    public String getPrefPrivilege() {
        return prefPrivilege;
    }
    
    @Override
    public String toString () {
		// Output is space separated and null strings print as "null".
		StringBuilder strRep = new StringBuilder () ;
		strRep.append ("EventViewPreference: ") ;
		strRep.append (preferenceId).append (" ").append (usrName).append (" ") ;
		strRep.append (pgId).append (" ").append (moduleName).append (" ").append (cellName).append (" ") ;
		// Both filter ids stay -1 until their setters are called, so -1 appears here for an unset
		// id. prefPrivilege and isAdvancedFilterSelected are not included.
		strRep.append (currentSoId).append (" ").append (advancedFilterId).append(" ").append (quickFilterId);
		return strRep.toString () ;
	}

	/**
	 * Getter for quickFilterId.
	 * @return quickFilterId
	 */
	public int getQuickFilterId() {
		return quickFilterId;
	}

	/**
	 * Setter for quickFilterId.
	 * @param quickFilterId
	 */
	public void setQuickFilterId(int quickFilterId) {
		this.quickFilterId = quickFilterId;
	}

	/**
	 * Getter for isAdvancedFilterSelected.
	 * 
	 * @return boolean
	 */
	public boolean getIsAdvancedFilterSelected() {
		// JavaBeans tools derive the property name isAdvancedFilterSelected from this getter and
		// its setter pair. Renaming either one changes or splits that property.
		return isAdvancedFilterSelected;
	}

	/**
	 * Setter for isAdvancedFilterSelected
	 */
	public void setIsAdvancedFilterSelected(boolean isAdvanceFilterSelected) {
		// Defaults to true, so a new instance reports the advanced filter as selected until this
		// is called.
		this.isAdvancedFilterSelected = isAdvanceFilterSelected;
	}
	
	
	
}
