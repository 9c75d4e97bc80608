package com.zaldetra.sas.domain;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.apache.commons.lang.builder.EqualsBuilder;

/**
 * The DataObject implementation for a component class.
 * 
 *
 */
public class NGPComponent extends NGPData implements Component
{
    /**
	 * 
	 */
	private static final long serialVersionUID = 1L;
	private long _componentUpdateTime = 0 ;
	private long _modelStructureUpdateTime = 0 ;
	private long _componentCreationTime = 0 ;
	
	private boolean _hasProviders = false;//the component has providers
	private boolean _hasConsumers = false;//the component has Consumers
	
	private boolean _isShadow = false;
	private List<String> _readSecurity = null;
	private List<String> _writeSecurity = null;
	
	private List<String> _bppmReadSecurity = null;
	private List<String> _bppmWriteSecurity = null;
	
	
	//If set to true, the CI not being worked on status is calculated in
	//backward compatibility mode.
	private static final String CI_NOT_BEING_WORKED_ON_SWITCH = "false";
	/**
	 * Constructor.
	 * @param cellName	the cell where this object lives
	 * @param className	the data class name of this object
	 * @param attributes	attributes for this object 
	 */
	public NGPComponent(String cellName, String className, Map<String, Object> attributes)
	{
		// Both constructors derive the same state after super: the object ID from mc_udid and the
		// shadow flag from component_scope. Keep them in step.
		super(cellName, className, attributes);
		String udid = getAttributeStringValue("mc_udid");
		if(udid != null)
		{
			// setObjectID also writes mc_udid back into the attribute map, which is the caller's
			// own map, now holding the string form.
			setObjectID(udid);
			
		}
		
		String strShadow = getAttributeStringValue("component_scope");
		
		// A missing scope means a home component. Any scope other than LOCAL, in any letter case,
		// marks a shadow.
		this._isShadow = (strShadow == null ) ? false : !strShadow.equalsIgnoreCase("LOCAL");
	}
	
	
	
	/**
	 * Sets the security slot. 
	 * 
	 * @param attributeName
	 * @param values
	 */
     
	public void setSecuritySlots(String attributeName, List<String> values)
	{
		if (attributeName.equals("ReadSecurity"))
		{
			this._readSecurity = values;

			return;
		}

		if (attributeName.equals("WriteSecurity"))
		{
			this._writeSecurity = values;

			return;
		}

         //----------- BPPM security slot Fileds-------------		
	     if (attributeName.equals("PNReadAcl"))
	     {
	        this._bppmReadSecurity = values;
	        return;
	     }
	     if (attributeName.equals("PNWriteAcl"))
	     {
	       this._bppmWriteSecurity = values;
	       return;
	     }
		//--------------------------------------
	}
	
	
	/**
	 * Returns the security slot. 
	 * 
	 * @param attributeName
	 */
     
	public List<String> getSecuritySlots(String attributeName)
	{
		if (attributeName.equals("ReadSecurity"))
		{
			return _readSecurity;

			
		}

		if (attributeName.equals("WriteSecurity"))
		{
			return _writeSecurity;

			
		}

		//--------------------------------------		
	     if (attributeName.equals("PNReadAcl"))
	       return _bppmReadSecurity; 
	     if (attributeName.equals("PNWriteAcl"))
	       return _bppmWriteSecurity;
		
		//--------------------------------------
		return null;
	}
	
	/**
	 * Constructor.
	 * @param cellName	the cell where this object lives
	 * @param className	the data class name of this object
	 * @param attributes	attributes for this data object
	 * @param rootClass	root class of the data model
	 * @param enums enumerations
	 */
	public NGPComponent(String cellName, String className, Map<String, Object> attributes, DataClass rootClass, Map<String, Enumeration> enums)
	{
		super(cellName, className, attributes, rootClass, enums);
		String udid = getAttributeStringValue("mc_udid");
		if(udid != null)
		{
			setObjectID(udid);
			
		}
		String strShadow = getAttributeStringValue("component_scope");
		this._isShadow = (strShadow == null ) ? false : !strShadow.equalsIgnoreCase("LOCAL");
	}

	
	
	

	
	
	
	/**
	 * Returns the name of this component from the cell where it lives.
	 * @return the name of this component from the cell where it lives
	 */
	@Override
	public String getName()
	{
		return getAttributeStringValue("Name");
	}

	/**
	 * Returns the name of the cell that owns this component.
	 * @return the name of the cell that owns this component
	 */
	public String getHomeCell()
	{
		return  getAttributeStringValue("HomeCell") ; 
	}
	
	/** 
	 * Returns true if this component is shadowed, false otherwise.
	 * @return true if this component is shadowed, false otherwise
	 */
	public boolean isShadowComponent()
	{
		return _isShadow;
	}

	

	
	/**
	 * Returns the SLA status for this component.
	 * @return the SLA status for this component
	 */
	@Override
	public SLAStatus getSLAStatus()
	{
		return NGPSLAStatus.getStatusByName(getAttributeStringValue("sla_rollup_status"));
	}

	/**
	 * Returns the status for this component.
	 * @return the status for this component
	 */
	@Override
	public ComponentStatus getStatus()
	{
		return NGPComponentStatus.getStatusByName(getAttributeStringValue("status"));
	}

	/**
	 * Returns the substatus for this component.
	 * @return the substatus for this component
	 */
	@Override
	public ComponentStatus getSubStatus()
	{
		return NGPComponentStatus.getStatusByName(getAttributeStringValue("sub_status"));
	}

	/**
	 * Returns whether this component is not being worked on, derived from the
	 * maximum severities of its events.
	 * @return the CI not being worked on status
	 */
	public CINotBeingWorkedOnStatus getCINotBeingWorkedOnStatus()
	{
		String strAnyOpenEvtMaxSev = getAttributeStringValue("any_open_event_max_sev");
		String strImpactingOpenEvtMaxSev = getAttributeStringValue("impacting_open_event_max_sev");
		String strAnyEvtMaxSev = getAttributeStringValue("any_event_max_sev");
		CINotBeingWorkedOnStatus ciNotBeingWorkedOnObj = null;
		boolean ciNotBeingWorkedOnStatus = false;

		// All three severities must be present. If any one is missing, the result is the "false"
		// status.
		if (strAnyOpenEvtMaxSev != null && strImpactingOpenEvtMaxSev != null && strAnyEvtMaxSev != null)
		{
			if (CI_NOT_BEING_WORKED_ON_SWITCH.equalsIgnoreCase("true"))
			{
				// backward compatible calculation
				ciNotBeingWorkedOnStatus = !"OK".equalsIgnoreCase(strAnyOpenEvtMaxSev)
						|| !"OK".equalsIgnoreCase(strImpactingOpenEvtMaxSev);
			}
			else
			{
				// Requires _enums to hold SEVERITY with an element for each of the three values.
				// Only the element indexes are compared.
				Enumeration sevEnum = _enums.get("SEVERITY");
				int indexOf_any_event_max_sev = sevEnum.getEnumerationElement(strAnyEvtMaxSev).getIndex();
				int indexOf_any_open_event_max_sev = sevEnum.getEnumerationElement(strAnyOpenEvtMaxSev).getIndex();
				int indexOf_impacting_open_event_max_sev = sevEnum.getEnumerationElement(strImpactingOpenEvtMaxSev).getIndex();

				// The result is true only when the overall maximum is not OK and its index equals
				// the open or the impacting open maximum. Example: indexes 5, 5, 2 give true;
				// indexes 5, 3, 3 give false.
				if (!strAnyEvtMaxSev.equalsIgnoreCase("OK"))
				{
					if (indexOf_any_event_max_sev != indexOf_any_open_event_max_sev
							&& indexOf_any_event_max_sev != indexOf_impacting_open_event_max_sev)
					{
						if (indexOf_any_event_max_sev > indexOf_any_open_event_max_sev
								|| indexOf_any_event_max_sev > indexOf_impacting_open_event_max_sev)
						{
							ciNotBeingWorkedOnStatus = false;
						}
					}
					else
					{
						ciNotBeingWorkedOnStatus = true;
					}
				}
				else
				{
					ciNotBeingWorkedOnStatus = false;
				}
			}
			// The boolean is looked up by its text, "true" or "false".
			ciNotBeingWorkedOnObj = NGPCINotBeingWorkedOnStatus.getStatusByName(Boolean.toString(ciNotBeingWorkedOnStatus));
			return ciNotBeingWorkedOnObj;
		}
		ciNotBeingWorkedOnObj = NGPCINotBeingWorkedOnStatus.getStatusByName(Boolean.toString(false));
		return ciNotBeingWorkedOnObj;
	}

	/**
	 * Returns an array of shadow cell names for a shadowed component.
	 * 
	 * The input String is in the format [cell1,cell2,.....celln]
	 * 
	 * @return an array of shadow cell names
	 */
	public String[] getShadowCells()
	{
		// Returns null whenever hasShadowCells is false.
		if (hasShadowCells()) 
		{
			String cellList = getAttributeStringValue("shadow_cells");
			return removeBrackets(cellList);
		}
		return null;
	}

	/**
	* Removes the surrounding brackets and splits the cell list.
	* @param cellList
	* @return
	*/
	private String[] removeBrackets(String cellList) 
	{
		// Example: "[c1,c2]" becomes {"c1", "c2"}. Parts are not trimmed, so "[a, b]" yields " b".
		// The first and last characters are dropped whatever they are.
		StringBuilder tempString = new StringBuilder(cellList);
		// The "cellList" expected to contain "[cell1, cell2, cell3, ...celln]". Brackets are expected in the string
		// The minimum size expected to be greater than 2 because. 
		//If there are no cells associated then the string might be only of the size "[]". 
		if (tempString.length() <= 2)
			return null;

		//Delete the first character in the array(i.e. "[")
		tempString.deleteCharAt(0);
		//Delete the last character in the array(i.e. "]")
		tempString.deleteCharAt(tempString.length() - 1);

		cellList = tempString.toString();

		return cellList.split(",");
	}

	
	/**
	* Returns true if the component has shadow cells.
	* Return false if there are no shadow cells.
	* 
	* @return
	*/
	public boolean hasShadowCells() 
	{
		String cellList = getAttributeStringValue("shadow_cells");
		// Uses the same length threshold as removeBrackets, so "[]" counts as no shadow cells.
		return (cellList == null) ? false : (cellList.length() > 2) ? true : false;
	}
	
	
	
	/**
	* True for all components (shadow as well as home component).
	*/
	@Override
	public boolean isFromActiveCell(){
		return true;
	}


	@Override
	public boolean isPublished() {
		String published = getAttributeStringValue("publish_env_id");
		return (published != null) ? true : false;
	}
	
	/**
	* Returns the CI priority.
	*/
	public Priority getPriotiry()
	{
		String priority = null;

		// The value is used only when it is set on this object. Otherwise priority stays null and
		// no element matches.
		if (_attributes.get("computed_priority") != null) {
			priority = (String) this._attributes.get("computed_priority");
			if (priority == null) {
				// overall status is not set
				Attribute attr = _rootClass.getAttribute("computed_priority");
				if (attr != null) {
					priority = attr.getDefault();
				}
			}
		}

		// Null when no enumerations were supplied, as with the three-argument constructor.
		if (this._enums == null)
			return null;

		Enumeration prioEnum = _enums.get("MC_PRIORITY");
		// Loop through the elements and find out matching prority
		for (EnumerationElement prioElem : prioEnum.getEnumeration()) {
			String prioValue = prioElem.getValue();
			// Matching is by exact, case-sensitive value.
			if (prioValue != null && prioValue.equals(priority)) {
				return (Priority) prioElem;
			}
		}

		return null;
	}
	
	
	/**
	* Returns the CI predicted severity.
	*/
	public Severity getPredictiveSeverity()
	{
		String severity = null;

		// As in getPriotiry, only a value set on this object is matched, here against
		// PREDICTED_SEVERITY.
		if (_attributes.get("highest_pn_predicted_severity") != null) {
			severity = (String) this._attributes.get("highest_pn_predicted_severity");
			if (severity == null) {
				// overall status is not set
				Attribute attr = _rootClass.getAttribute("highest_pn_predicted_severity");
				if (attr != null) {
					severity = attr.getDefault();
				}
			}
		}

		if (this._enums == null)
			return null;

		Enumeration sevEnum = _enums.get("PREDICTED_SEVERITY");
		// Loop through the elements and find out matching severity
		for (EnumerationElement sevElem : sevEnum.getEnumeration()) {
			String sevValue = sevElem.getValue();
			if (sevValue != null && sevValue.equals(severity)) {
				return (Severity) sevElem;
			}
		}

		return null;
	}
	
	
	
	/**
	* Returns the predictive horizon.
	*/
	public long getPrdiectedHorizon()
	{
		Object objPredictTooccurTime= this._attributes.get("pn_predict_to_occur_time");
		long lPredictTime = 0;

		if(objPredictTooccurTime != null)
		{
              try {
					// Expects a String value. An absent or unparsable value gives 0.
					lPredictTime = Long.parseLong((String)objPredictTooccurTime);
				} catch (NumberFormatException e) {
					
					lPredictTime = 0;
					
				}
			
		}
		
		return lPredictTime;
	}
	
	/**
	* Returns the directly impacting events indicator.
	*/
	public int getDirectlyImpactingEventsIndicator()
	{
		
        Object directEventCount= this._attributes.get("direct_events_count");
		
		int iDirectEventCount = 0;

		if(directEventCount != null)
		{
              try {
            	  // An absent or non-numeric count gives 0.
            	  iDirectEventCount = Integer.parseInt((String)directEventCount);
				} catch (NumberFormatException e) {
					
					iDirectEventCount = 0;
					
				}
			
		}
		
		return iDirectEventCount;
		
	}
	
	
	/**
	* Returns the impacting event max severity.
	*/
	public Severity getImpactingEventMaxSeverity()
	{
		String severity = null;
		
		// Only a value set on this object is matched, against SEVERITY.
		if (_attributes.get("impacting_open_event_max_sev") != null) {
			severity = (String) this._attributes.get("impacting_open_event_max_sev");
			if (severity == null) {
				// overall status is not set
				Attribute attr = _rootClass.getAttribute("impacting_open_event_max_sev");
				if (attr != null) {
					severity = attr.getDefault();
				}
			}
		}
		
		if (this._enums == null)
			return null;

		Enumeration sevEnum = _enums.get("SEVERITY");
		// Loop through the elements and find out matching severity
		for (EnumerationElement sevElem : sevEnum.getEnumeration()) {
			String sevValue = sevElem.getValue();
			if (sevValue != null && sevValue.equals(severity)) {
				return (Severity) sevElem;
			}
		}

		return null;

	}
	
	
	
	/**
	 * Requires an object ID, from mc_udid or a data handle. Equal objects share an ID, so hashing
	 * on the ID alone stays consistent with equals, which also compares the cell. Changing the ID
	 * while the object sits in a hash collection makes it unreachable there.
	 */
	@Override
	public int hashCode()
	{
		return 17*getObjectID().getID().hashCode();
	}
	
	@Override
	public boolean equals(Object o)
	{
		if (!(o instanceof NGPComponent))
			return false;
		
		NGPComponent rhs = (NGPComponent)o;
		return new EqualsBuilder().append(getObjectID().getID(), rhs.getObjectID().getID()).append(getCellName(), rhs.getCellName()).isEquals(); 
	}
	

	
	/**
	 * Map of root cause CIs and the corresponding cell names will be returned.
	 * 
	 * @param causalSlot
	 * @return
	 */
	
	
	public Map <String, List<String>> getCausalComponentIdMap(String causalSlot){
		
		
		String strMethodName = "NGPDtaserviceDelegate::parseCausesCIs" ;
		
		String strRootCausesSlotValue = getAttributeStringValue(causalSlot);
		
		if (strRootCausesSlotValue == null || strRootCausesSlotValue.trim().length() <= 0){
			return null ;
		}
		
		String strCellName = null ; 
		String strCausalCIID = null ;
		
		Map<String, List<String>> mapCellAndCausalCIs = new HashMap<String, List<String>>() ;
		List <String> listCausalCIs = null ;
		
		strRootCausesSlotValue = strRootCausesSlotValue.trim();
		// Example: "l(abc,x)r(cellB,def)" splits at each ")" into "l(abc,x" and "r(cellB,def".
		// That gives {this cell: [abc], cellB: [def]}.
		StringTokenizer stRootCausesSlotVal = new StringTokenizer(strRootCausesSlotValue,")");
		while(stRootCausesSlotVal.hasMoreTokens()){
			
			String strRootCauseCIInfo = stRootCausesSlotVal.nextToken();
			
			// Tokens containing "l(" are checked first, so a token holding both markers is treated
			// as local. The ID runs from the opening bracket to the next comma.
			if (strRootCauseCIInfo.contains("l(")){		// Handle local root cause CI; the ID follows the opening bracket
				
				int index = strRootCauseCIInfo.indexOf("(") ;
				 strCausalCIID = strRootCauseCIInfo.substring(index+1, strRootCauseCIInfo.indexOf(",",index+1)) ;
				
				 strCellName = this._cellName ; //Because this is local root cause CI i.e, belongs to local. THEREFORE, ASSIGN THE CURRENT CELL NAME
				
			}else if (strRootCauseCIInfo.contains("r(")){ // Handle remote root cause CI, represented as r(cell,ID)
				
				// The remote form is r(cell,ID): the first field is the cell, the second the ID.
				strRootCauseCIInfo = strRootCauseCIInfo.substring(strRootCauseCIInfo.indexOf("(")+1) ;
				StringTokenizer stRemoteCI = new StringTokenizer(strRootCauseCIInfo, ",");
				 if(stRemoteCI.hasMoreTokens()){
					 strCellName = stRemoteCI.nextToken();
				 }
				 if (stRemoteCI.hasMoreTokens()){
					 strCausalCIID = stRemoteCI.nextToken();
				 }
			}else {
				strCellName = null;
				strCausalCIID = null ; 
			}
			
			// Tokens without both a non-blank cell and ID are skipped. A blank slot yields null; a
			// slot with no usable token yields an empty map.
			if (strCellName != null && strCellName.trim().length() > 0 && strCausalCIID != null && strCausalCIID.trim().length() > 0){//without cell and ci, processing is of no use. 
				listCausalCIs = mapCellAndCausalCIs.get(strCellName.trim());
				if (listCausalCIs == null) {
					listCausalCIs = new ArrayList<String>();
				}
				// Repeated IDs are kept, in the order they appear in the slot.
				listCausalCIs.add(strCausalCIID);
				mapCellAndCausalCIs.put(strCellName.trim(), listCausalCIs);
			}
			
		}
		
		return mapCellAndCausalCIs ;
	}

	
	/**
	 * @return the _componentUpdateTime
	 */
	public long getComponentUpdateTime() 
	{
		return _componentUpdateTime;
	}

	/**
	 * @param componentUpdateTime the _componentUpdateTime to set
	 */
	public void setComponentUpdateTime(long componentUpdateTime) 
	{
		this._componentUpdateTime = componentUpdateTime;
	}

	/**
	 * @return the _modelStructureUpdateTime
	 */
	public long getModelStructureUpdateTime() 
	{
		return _modelStructureUpdateTime;
	}

	/**
	 * @param modelStructureUpdateTime the _modelStructureUpdateTime to set
	 */
	public void setModelStructureUpdateTime(long modelStructureUpdateTime) 
	{
		this._modelStructureUpdateTime = modelStructureUpdateTime;
	}
	
	//Returning the udid + Name of the component.
	@Override
	public String toString()
	{
		// Missing attributes show as "null".
		return (getAttributeStringValue("mc_udid") + ":" + getAttributeStringValue("Name"));
	}



	/**
	 * @return the componentCreationTime
	 */
	public long getComponentCreationTime() {
		return _componentCreationTime;
	}



	/**
	 * @param componentCreationTime the componentCreationTime to set
	 */
	public void setComponentCreationTime(long componentCreationTime) {
		this._componentCreationTime = componentCreationTime;
	}

	public boolean isHasProviders() {
		return _hasProviders;
	}

	public boolean isHasConsumers() {
		return _hasConsumers;
	}

	/**
	 * Setter
	 * @param hasProviders the _hasProviders to set
	 */
	public void setHasProviders(boolean hasProviders) {
		this._hasProviders = hasProviders;
	}

	/**
	 * Setter
	 * @param hasConsumers the _hasConsumers to set
	 */
	public void setHasConsumers(boolean hasConsumers) {
		this._hasConsumers = hasConsumers;
	}





	
}
