/*
 * Holds the settings a notification filter uses for components and relationships: named
 * conditions, the set of operations to notify for, attributes to watch on update, criteria
 * expressions, the validation process and two notification flags. The full constructor fills in
 * the conditions and operations, and uses ALL as the operation when none are given; the
 * no-argument constructor leaves every field at its declared default. The component, relationship
 * and data criteria accessors all read and write one shared list, so component and relationship
 * criteria cannot be held apart.
 */
package com.zaldetra.sas.domain.datacache;

import com.zaldetra.sas.domain.topology.expression.ExpressionElt;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class NotificationFilterContext implements
		IComponentNotificationFilterContext, IRelationshipNotificationFilterContext{

	/**
	 * Condition values keyed by name; the full constructor replaces this map with the caller's own
	 * map, so addCondition and removeCondition then change that map.
	 */
	private Map<String, List<String>> _mapConditions = new HashMap<String, List<String>>(5);

    private boolean notifyForCIWhenRelationshipChanged=false;

    /**
     * With the no-argument constructor this set stays empty until addNotifyFor is called.
     */
    private Set<INotificationOject.ICIOperation> lstNotifyFor = new HashSet<INotificationOject.ICIOperation>();

	private boolean notifyWhenNGPCompProviderConsumerChanged;
	/**
	 * Null until setAttributesTocheckForUpdate is called.
	 */
	private Set<String> _attributesTocheckForUpdate = null;
    
	/**
	 * Backs the component, relationship and data criteria accessors alike: setting any one of them
	 * replaces what all three getters return.
	 */
	private List<ExpressionElt> _ciCriteria = null;

	/**
	 * Defaults to LEGACY when no process is set.
	 */
	private INotificationFilterContext.FilterValidationProcess _filterValidationProcess = INotificationFilterContext.FilterValidationProcess.LEGACY;
	
	public NotificationFilterContext(Map<String, List<String>> conditions,
			Set<INotificationOject.ICIOperation> notifyFor) {

		this._mapConditions = conditions;

		// without an explicit selection, notify for every operation
		if (notifyFor == null) {
			notifyFor = new HashSet<INotificationOject.ICIOperation>();
			notifyFor.add(INotificationOject.ICIOperation.ALL);
		}

		// The caller's set is stored itself, so later addNotifyFor calls also add to it; a set
		// that already holds ALL keeps it when more operations are added.
		this.lstNotifyFor = notifyFor;

	}

	public NotificationFilterContext() {

	}
	
	public void addCondition(String name, List<String> value) {
		_mapConditions.put(name, value);
	}

	public void removeCondition(String name) {
		_mapConditions.remove(name);
	}

	/**
	 * @return the _mapConditions
	 */
	@Override
	public Map<String, List<String>> getMapConditions() {
		return _mapConditions;
	}

	/**
	 * @return the lstNotifyFor
	 */
	@Override
	public Set<INotificationOject.ICIOperation> getNotifyFor() {
		return lstNotifyFor;
	}

	@Override
	public void addNotifyFor(INotificationOject.ICIOperation notifyFor) {
		this.lstNotifyFor.add(notifyFor);

	}

	@Override
	public void setAttributesTocheckForUpdate(
			Set<String> attributesTocheckForUpdate) {

		_attributesTocheckForUpdate = attributesTocheckForUpdate;
	}

	@Override
	public Set<String> getAttributesToCheckForUpdate() {
		return _attributesTocheckForUpdate;
	}

	@Override
	public List<ExpressionElt> getDataCriteriaList() {
		return this._ciCriteria;
	}

	@Override
	public void setRelationshipCriteriaList(
			List<ExpressionElt> criteriaList) {
		this._ciCriteria = criteriaList;
		
	}
	
	@Override
	public INotificationFilterContext.FilterValidationProcess getFilterValidationProcess() {

		return _filterValidationProcess;
	}

	@Override
	public void setFilterValidationProcess(INotificationFilterContext.FilterValidationProcess process) {

		_filterValidationProcess = process;
	}

	@Override
	public List<ExpressionElt> getComponentCriteriaList() {
		return this._ciCriteria;
	}

	@Override
	public void setComponentCriteriaList(
			List<ExpressionElt> criteriaList) {
		this._ciCriteria = criteriaList;
	}

	@Override
	public List<ExpressionElt> getRelationshipCriteriaList() {
		return this._ciCriteria;
	}

	/**
	 * @return the notifyForCIWhenRelationshipChanged
	 */
	public boolean isNotifyForCIWhenRelationshipChanged() {
		return notifyForCIWhenRelationshipChanged;
	}

	/**
	 * @param notifyForCIWhenRelationshipChanged the notifyForCIWhenRelationshipChanged to set
	 */
	public void setNotifyForCIWhenRelationshipChanged(boolean notifyForCIWhenRelationshipChanged) {
		this.notifyForCIWhenRelationshipChanged = notifyForCIWhenRelationshipChanged;
	}

	public boolean isNotifyWhenNGPCompProviderConsumerChanged() {
		return notifyWhenNGPCompProviderConsumerChanged;
	}

	public void setNotifyWhenNGPCompProviderConsumerChanged(boolean notifyWhenNGPCompProviderConsumerChanged) {
		this.notifyWhenNGPCompProviderConsumerChanged = notifyWhenNGPCompProviderConsumerChanged;
	}

}
