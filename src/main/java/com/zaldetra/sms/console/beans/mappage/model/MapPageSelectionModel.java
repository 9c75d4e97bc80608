/*
 * Receives map renderer events and passes on the affected object's id. A selection goes to the
 * controller and then to the page mediator, and a drill-down goes only to the mediator. Delete and
 * reshape events are only printed. Both setController and setModel must be called before selection
 * events arrive, because a selection uses both.
 */
package com.zaldetra.sms.console.beans.mappage.model;

import com.zaldetra.sms.beans.MapRenderer.event.MapDeleteEvent;
import com.zaldetra.sms.beans.MapRenderer.event.MapDrillDownEvent;
import com.zaldetra.sms.beans.MapRenderer.event.MapReshapeEvent;
import com.zaldetra.sms.beans.MapRenderer.event.MapSelectionEvent;
import com.zaldetra.sms.beans.MapRenderer.event.MapSelectionListener;
import com.zaldetra.sms.console.beans.mappage.SingletonFactory;
import com.zaldetra.sms.console.beans.mappage.control.IMapPageControl;
import com.zaldetra.sms.console.framework.support.DebugCoordinator;

public class MapPageSelectionModel implements MapSelectionListener
{
    protected static DebugCoordinator    _debug      = SingletonFactory.getDebugInstance();
	private MapPageModel _eventListModel;
    private IMapPageControl _controller;

	public void setController( IMapPageControl controller )
	{
    	_controller = controller;
	}
    public void setModel(MapPageModel mapPageModel)    {  _eventListModel = mapPageModel; }
    
	public void close() {
		
	}
	
	public void valueChanged(MapSelectionEvent e) {
		String test = e.getID();
		_controller.setSelectedMapObject(test);
		_eventListModel.getMapPageMediator().mapObjectSelection(test);
	}
	
	/**
	 * A drill-down bypasses the controller and is handled only by the page mediator.
	 */
	public void valueChanged(MapDrillDownEvent e) {
		String test = e.getID();
		_eventListModel.getMapPageMediator().mapObjectDrillDown(test);
	}
	
	public void valueChanged(MapDeleteEvent e) {
		String test = e.getID();
		System.out.println("Reshape MapObjectID "+test);
	}
	
	public void valueChanged(MapReshapeEvent e) {
		String test = e.getID();
		System.out.println("Reshape MapObjectID "+test);
	}

}
