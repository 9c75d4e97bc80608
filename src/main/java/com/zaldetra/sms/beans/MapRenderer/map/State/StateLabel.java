package com.zaldetra.sms.beans.MapRenderer.map.State;

import com.zaldetra.sms.beans.MapRenderer.map.MapComponentModel;
import com.zaldetra.sms.beans.MapRenderer.map.MapMediator;

/**
 * Title:        StateLabel
 * Description:  A Label/Image whose rendering represents the severity, priority status of the Model
 */
public abstract class StateLabel extends State
{
    /**
     * Set only by the constructor and read directly by subclasses. They are not null-checked here.
     */
    public MapMediator med;
    public StateModel stateModel;
    public MapComponentModel mapComponentModel;

    /**
     * Constructor
     */
    public StateLabel(MapComponentModel _mapComponentModel,
                      StateModel _stateModel,
                      MapMediator _med)
    {
        med=_med;
        stateModel=_stateModel;
        mapComponentModel = _mapComponentModel;
    }
}
