/*
 * Notification payload for a change to components or relationships, serving both views from the
 * same fields. One list of NGPData backs both getComponentList and getRelationshipList, and one ID
 * list backs both deleted-ID getters, so the last setter to run decides what both views return.
 * The type recorded by setCiType is reported by getNotificationCIType, alongside the operation and
 * a map of overwritten components.
 */
package com.zaldetra.sas.domain.datacache;

import com.zaldetra.sas.domain.NGPComponent;
import com.zaldetra.sas.domain.NGPData;
import com.zaldetra.sas.domain.NGPRelationship;

import java.util.List;
import java.util.Map;

public class CINotificationObj implements ICInotificationObject, IRelationshipNotificationObj{

    protected List<? extends NGPData> _dataList = null;
    protected List<String> _dataIDList = null;
    private CIType _ciType = null;
    protected Map<String, ? extends NGPData> _overWrittenComponentList = null;
    private INotificationOject.ICIOperation _operation = null;
    
    public void setOperation(INotificationOject.ICIOperation operation){
        _operation = operation;
    }
    
    @Override
    public INotificationOject.ICIOperation getOperation(){
        return _operation;
    }
    
    @Override
    public List<NGPComponent> getComponentList() {
        // The cast is unchecked, so a list holding relationships is returned as is, and a
        // ClassCastException appears only when an element is read as a component.
        return (List<NGPComponent>)_dataList;
    }
    
    public void setComponentList(List<NGPComponent> componentList) {
        _dataList = componentList;
    }

    @Override
    public List<String> getDeletedComponentIDList() {
        return _dataIDList;
    }
    
    public void setDeletedComponentIDList(List<String> componentIDList) {
        _dataIDList = componentIDList;
    }

    @Override
    public Map<String, NGPComponent> getOverWrittenComponentList() {
        return (Map<String,NGPComponent>)_overWrittenComponentList;
    }
    public void setOverWrittenComponentList(Map<String, NGPComponent> overWrittenComponentList) {
        _overWrittenComponentList = overWrittenComponentList;
    }


    @Override
    public List<String> getDeletedRelationshipIDList() {
        return _dataIDList;
    }

    @Override
    public List<NGPRelationship> getRelationshipList() {
        return (List<NGPRelationship>)_dataList;
    }


    public void setCiType(CIType ciType) {
        _ciType = ciType;
    }

    @Override
    public CIType getNotificationCIType() {
        return _ciType;
    }

    
    
}
