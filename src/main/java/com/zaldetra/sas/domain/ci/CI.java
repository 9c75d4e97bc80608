/*
 * Mutable managed object describing one configuration item: its identity and class, several status
 * views, ownership, priority, prediction data, provider and consumer flags, cell placement and
 * related items. The constructor tags each instance as ManagedObject.COMPONENT_CI through the
 * parent's setType, and setters fill in every other field. Priority and predictive severity are
 * kept both as enums and as separate strings, and each is set on its own with no syncing between
 * them.
 */
package com.zaldetra.sas.domain.ci;

import com.zaldetra.sas.domain.ComponentStatus;
import com.zaldetra.sas.domain.ManagedObject;
import com.zaldetra.sas.domain.Priority;
import com.zaldetra.sas.domain.SLAStatus;
import com.zaldetra.sas.domain.Severity;

import java.util.List;

public class CI extends ManagedObject
{

	/**
	 * Explicit serial version: changing this number makes instances serialized under the old one
	 * fail to deserialize.
	 */
	private static final long serialVersionUID = 9216670390876444726L;

	private String ciClassType;
	private String iconAttributeName;
	private String id;

	private ComponentStatus status;
	private ComponentStatus subStatus;
	private SLAStatus slaStatus;
	private ComponentStatus manualStatus;
	private String maintenanceMode;

	private String shortDescription;
	private String ownerName;
	private String ownerContact;
	/**
	 * Primitive int, so it reads 0 until set, and any int value is stored as given.
	 */
	private int directlyImpactingEventsIndicator;
	private Priority priority;
	/**
	 * No unit is fixed in this class. It reads 0 until set, just as the boolean flags below read
	 * false.
	 */
	private long predictHorizon;
	private Severity predictiveSeverity;
	private boolean hasProviders;
	private boolean hasConsumers;
	private boolean notBeingWorkedOn;
	private String subType;
	private String scheduledStatus;
	private String homeCellName;
	private String hostURI;
	/**
	 * Kept as a single string; this class does no parsing or splitting of it.
	 */
	private String shadowCells;
    /**
     * Prediction time is kept as text, not as a parsed time, so no format is enforced here.
     */
    private String predictToOccurTime;
    private String componentScope;
    private String priorityVal;
    private String predictSevrVal;
    /**
     * Stays null until setRelatedCIs. The setter keeps the caller's list object, so later changes
     * to that list show through getRelatedCIs.
     */
    private List<RelatedCI> relatedCIs;
    private boolean cloud;
	    public String getPredictSevrVal()
    {
        return predictSevrVal;
    }

    public void setPredictSevrVal(String predictSevrVal)
    {
        this.predictSevrVal = predictSevrVal;
    }

    public String getPriorityVal()
    {
        return priorityVal;
    }

    public void setPriorityVal(String priorityVal)
    {
        this.priorityVal = priorityVal;
    }
	
	
    public String getComponentScope()
    {
        return componentScope;
    }

    public void setComponentScope(String componentScope)
    {
        this.componentScope = componentScope;
    }

    /**
     * Sets the type in the parent during construction, so any code that checks the ManagedObject
     * type sees a CI before any other setter runs.
     */
    public CI()
	{
		super.setType( ManagedObject.COMPONENT_CI );
	}

	public String getCiClassType()
	{
		return ciClassType;
	}

	public void setCiClassType( String ciClassType )
	{
		this.ciClassType = ciClassType;
	}

	public String getIconAttributeName()
	{
		return iconAttributeName;
	}

	public void setIconAttributeName( String iconAttributeName )
	{
		this.iconAttributeName = iconAttributeName;
	}

	public String getId()
	{
		return id;
	}

	public void setId( String id )
	{
		this.id = id;
	}

	public ComponentStatus getStatus()
	{
		return status;
	}

	public void setStatus( ComponentStatus status )
	{
		this.status = status;
	}

	public ComponentStatus getSubStatus()
	{
		return subStatus;
	}

	public void setSubStatus( ComponentStatus subStatus )
	{
		this.subStatus = subStatus;
	}

	public SLAStatus getSlaStatus()
	{
		return slaStatus;
	}

	public void setSlaStatus( SLAStatus slaStatus )
	{
		this.slaStatus = slaStatus;
	}

	/**
	 * Manual status is held apart from status and subStatus, and setting one leaves the others as
	 * they are.
	 */
	public void setManualStatus( ComponentStatus manualStatus )
	{
		this.manualStatus = manualStatus;
	}

	public ComponentStatus getManualStatus()
	{
		return manualStatus;
	}

	/**
	 * Despite the is prefix, it returns the stored String unchanged, which may be null.
	 */
	public String isMaintenanceMode()
	{
		return maintenanceMode;
	}

	public void setMaintenanceMode( String maintenanceMode )
	{
		this.maintenanceMode = maintenanceMode;
	}

	public void setShortDescription( String shortDescription )
	{
		this.shortDescription = shortDescription;
	}

	public String getShortDescription()
	{
		return shortDescription;
	}

	public void setOwnerName( String ownerName )
	{
		this.ownerName = ownerName;
	}

	public String getOwnerName()
	{
		return ownerName;
	}

	public void setOwnerContact( String ownerContact )
	{
		this.ownerContact = ownerContact;
	}

	public String getOwnerContact()
	{
		return ownerContact;
	}

	public void setPriority( Priority priority )
	{
		this.priority = priority;
	}

	public Priority getPriority()
	{
		return priority;
	}

	public void setDirectlyImpactingEventsIndicator( int directlyImpactingEventsIndicator )
	{
		this.directlyImpactingEventsIndicator = directlyImpactingEventsIndicator;
	}

	public int getDirectlyImpactingEventsIndicator()
	{
		return directlyImpactingEventsIndicator;
	}

	public void setPredictHorizon( long predictHorizon )
	{
		this.predictHorizon = predictHorizon;
	}

	public long getPredictHorizon()
	{
		return predictHorizon;
	}

	public Severity getPredictiveSeverity()
	{
		return predictiveSeverity;
	}

	public void setPredictiveSeverity( Severity predictiveSeverity )
	{
		this.predictiveSeverity = predictiveSeverity;
	}

	public void setHasProviders( boolean hasProviders )
	{
		this.hasProviders = hasProviders;
	}

	/**
	 * Uses a get prefix on a boolean. Bean-style readers still see a hasProviders property through
	 * it.
	 */
	public boolean getHasProviders()
	{
		return hasProviders;
	}

	public void setHasConsumers( boolean hasConsumers )
	{
		this.hasConsumers = hasConsumers;
	}

	public boolean getHasConsumers()
	{
		return hasConsumers;
	}

	public void setNotBeingWorkedOn( boolean notBeingWorkedOn )
	{
		this.notBeingWorkedOn = notBeingWorkedOn;
	}

	public boolean isNotBeingWorkedOn()
	{
		return notBeingWorkedOn;
	}

	public String getScheduledStatus() {
		return scheduledStatus;
	}

	public void setScheduledStatus(String scheduledStatus) {
		this.scheduledStatus = scheduledStatus;
	}

	public String getSubType() {
		return subType;
	}

	public void setSubType(String subType) {
		this.subType = subType;
	}

	public String getHomeCellName() {
		return homeCellName;
	}

	public void setHomeCellName(String homeCellName) {
		this.homeCellName = homeCellName;
	}

	public String getHostURI() {
		return hostURI;
	}

	public void setHostURI(String hostURI) {
		this.hostURI = hostURI;
	}

	public String getShadowCells() {
		return shadowCells;
	}

	public void setShadowCells(String shadowCells) {
		this.shadowCells = shadowCells;
	}


	public String getPredictToOccurTime() {
		return predictToOccurTime;
	}

	public void setPredictToOccurTime(String predictToOccurTime) {
		this.predictToOccurTime = predictToOccurTime;
	}

	public List<RelatedCI> getRelatedCIs() {
		return relatedCIs;
	}

	public void setRelatedCIs(List<RelatedCI> relatedCIs) {
		this.relatedCIs = relatedCIs;
	}

	public boolean isCloud() {
		return cloud;
	}

	public void setCloud(boolean cloud) {
		this.cloud = cloud;
	}
}
