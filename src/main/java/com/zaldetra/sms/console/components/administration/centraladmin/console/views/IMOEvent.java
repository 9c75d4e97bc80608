package com.zaldetra.sms.console.components.administration.centraladmin.console.views;

import com.zaldetra.sms.console.components.administration.centraladmin.console.IMO;

import java.util.EventObject;

/**
 * Object view action responses.
 * 
 */
public class IMOEvent extends EventObject {
	
	/**
	 * Name of the view handling the selection.
	 */
	private String _viewName;
	
	/**
	 * The SMO selected.
	 */
	private IMO _smo;

	/**
	 * Default constructor.
	 * 
	 * @param source source.
	 * @param viewName name of the view.
	 * @param smo smo involved.
	 */
	public IMOEvent(Object source,  String viewName, IMO smo) {
		// FloatableTopologyFrame casts the source to TopologyViewController, so events sent to it
		// must come from that controller.
		super(source);
		_viewName = viewName;
		_smo = smo;
	}

	/**
	 * Get the view name.
	 * @return view name
	 */
	public String viewRootSMO() {
		// Returns the view name passed to the constructor.
		return _viewName;
	}

	/**
	 * Get the selected smo.
	 * @return selected smo
	 */
	public IMO getSmo() {
		return _smo;
	}
}
