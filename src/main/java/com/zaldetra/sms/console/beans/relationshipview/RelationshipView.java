package com.zaldetra.sms.console.beans.relationshipview;

import com.zaldetra.sms.beans.mcobject.CellEvent;
import com.zaldetra.sms.console.framework.IConsoleBean;
import com.zaldetra.sms.console.framework.IPluggableComponentContainer;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBus;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.util.MccsResponseData;

import java.util.LinkedList;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Drill-down bean: opens one frame per shown event, keeps each open frame in _frameStore, and
 * reloads the float and field settings stored under the current user's name.
 */
public class RelationshipView
	implements IConsoleBean, 
			   ICBDataConsumer,
			   IRelationshipListener,
			   IDisplayListener
{
	/** configuration parameter file name - displayed relationship fields */
	public static final String RELATION_FIELD_PROPERTY  = "relationship_fields";

	/** configuration parameter file name - always float */
	public static final String ALLOW_FLOAT_PROPERTY = "allow_float";

	/** default displayed fields */
	private static final String DEFAULT_RELATIONSHIP_FIELDS ="hostname:sub_origin:msg";
	
	/** component container */
	private static IPluggableComponentContainer _container = null;
	
	/** component bus */
	private static IComponentBus _bus = null;
	
	/** relationship view reference */
	private static RelationshipView _view = null;
	
	/** displayed relationship fields */
	private String         _relationshipFields =  null;
	
	/** displayed relationship fields vector */
	private Vector		   _relationshipVector = null;
	
	/** user name */
	private String         _userName = null;
	
	/** user roles */
	private String         _roles = null;

	/** list of user roles */
	private LinkedList    _userRoles = null;
	
	/** always float? */
	private boolean        _allowFloat = true;
	
	/** frame store */
	private Vector         _frameStore = new Vector();
	
	/**
	 * Can the user edit drill down windows.
	 */
	private boolean        _enableEdit = false;
	
	/**
	 * Call this method to initialize the RelationshipView bean, must be called prior
	 * instantiating a RelationshipView bean.
	 *
	 * 	@param container -- the component container reference.
	 */
	public static void init(IPluggableComponentContainer container) {
		_container = container;
		_bus = container.getComponentBus();
	}

	/**
	 * Returns a RelationshipView instance -- init() must be called first.
	 *
	 * 	@return the object instance.
	 */
	public static RelationshipView getInstance() {
		if (_view == null) {
			_view = new RelationshipView();
		}
		return _view;
	}
	
	/**
	 * Constructor.
	 */
	private RelationshipView() {
		// Runs before the bus calls below because every SingletonFactory getter reads the
		// container and bean set here. init() must already have set _container and _bus.
		SingletonFactory.init(_container, this);
		
		_bus.addConsumer(this, "produce_login_state");
		_bus.addConsumer(this, "produce_user_name");
		_bus.addConsumer(this, "produce_roles");
		_bus.addConsumer(this, "refresh_event_detail");
		
		// The reply arrives through dataAvailable, which calls userChanged() when the name differs
		// from the one held.
		_bus.fireDataRequest(this, "produce_user_name");
		
		SingletonFactory.getFieldEditor().addListener(this);
		SingletonFactory.getDisplayFieldEditor().addListener(this);
	}

	/**
	 * @return the bean's abbreviated ID
	 * @see com.zaldetra.sms.console.framework.IConsoleBean#getID()
	 */
	public String getID() {
		return "relationshipview";
	}

	/**
	 * @return the bean's name
	 * @see com.zaldetra.sms.console.framework.IConsoleBean#getName()
	 */
	public String getName() {
		return "RelationShipView";
	}

	/**
	 * @see com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer#dataAvailable(IComponentBusEvent)
	 */
	public void dataAvailable(IComponentBusEvent cbe) {
		if (cbe.getDataType().equalsIgnoreCase("produce_login_state")) {
			Object data = ((MccsResponseData) cbe.getData()).getData();
			if (data instanceof Vector) {
				Vector vec = (Vector) data;
				// Element 0 is the login flag and element 1 is the user name.
				Boolean state = (Boolean) vec.elementAt(0);
	
				if (state.booleanValue()) {
					String newUserName = (String) vec.elementAt(1);
					// Names are compared ignoring case, so a change of case alone does not reload
					// the user's settings.
					if ( (_userName == null) || (!newUserName.equalsIgnoreCase(_userName)) ) {
						_userName = newUserName;
						
						// Read before userChanged() so frames opened afterwards get this user's
						// edit right. Frames already open keep the value they were given.
						_enableEdit = SingletonFactory.getAclInstance().isAccessEnabled(
								"events_tab_edit_drill_down");
						userChanged();
					}
				} else {
					// On logout _userName and _roles stay set. A later login as the same user
					// therefore skips userChanged().
					if (_userRoles != null) {
						_userRoles.clear();
						_userRoles = null;
					}
				}
			}
			
		} else if (cbe.getDataType().equalsIgnoreCase("produce_user_name")) {
			String newUserName = (String) ((MccsResponseData) cbe.getData()).getData();
			
			if ( (_userName == null) || (!newUserName.equalsIgnoreCase(_userName)) ) {
				_userName = newUserName;

				_enableEdit = SingletonFactory.getAclInstance().isAccessEnabled(
						"events_tab_edit_drill_down");
				userChanged();
			}

		} else if (cbe.getDataType().equalsIgnoreCase("produce_roles")) {
			String roles = (String) ((MccsResponseData) cbe.getData()).getData();
			
			// Roles are compared case-sensitively, unlike user names. The list itself comes from
			// the ACL coordinator, not from this string.
			if ( (_roles == null) || (!roles.equals(_roles)) ) {
				_roles = roles;
				
				_userRoles = new LinkedList();
				_userRoles.addAll(
						SingletonFactory.getAclInstance().getUserRoles());
			}

		} else if (cbe.getDataType().equalsIgnoreCase("refresh_event_detail")) {
			CellEvent event = (CellEvent) cbe.getData();
			
			//  find and refresh the appropriate data for the event
			int size = _frameStore.size();
			
			SingletonFactory.getDebugInstance().debugIt(
					"refresh details for event " + event.getEventClass()
					+ " with ueid " + event.getUEID(), 
					1 );
			
			for (int i = 0; i < size; i++) {
				DefaultMainFrame frame = (DefaultMainFrame)_frameStore.elementAt(i);
				frame.refreshEventDetails(event);
			}
		}
	}

	/**
	 * @see com.zaldetra.sms.console.beans.relationshipview.IRelationshipListener#doneEditingRelationshipFields()
	 */
	public void doneEditingRelationshipFields() {
		Vector fields = SingletonFactory.getFieldEditor().getRelationshipFields();
		
		StringBuffer newRelationFields = new StringBuffer();
		
		int size = fields.size();
		
		// Joins with ':'; for example [hostname, msg] gives "hostname:msg". An empty vector gives
		// "".
		for (int i = 0; i < size; i++) {
			newRelationFields.append( (String) fields.elementAt(i) );
			
			//  no delimiter after the last field
			if (i != size-1) {
				newRelationFields.append(":");
			}
		}

		// Needs _relationshipFields to be set, which only happens in userChanged().
		if (! _relationshipFields.equalsIgnoreCase( newRelationFields.toString() ) ) {
			
			SingletonFactory.getDebugInstance().debugIt(
					"change displayed relationship fields", 
					1 );
			
			_relationshipFields = newRelationFields.toString();
			_relationshipVector = new Vector(fields);
		
			// Same per-user key that userChanged() reads, so the choice is restored at the next
			// login.
			SingletonFactory.getConfigInstance().setConfParam(
					"RelationShipView:" + _userName + ":" + RELATION_FIELD_PROPERTY,
					_relationshipFields);
			
			size = _frameStore.size();
			for (int i = 0; i < size; i++) {
				DefaultMainFrame frame = (DefaultMainFrame)_frameStore.elementAt(i);
				frame.setRelationshipFields(fields);
			}
		}
	}

	/**
	 * @see com.zaldetra.sms.console.beans.relationshipview.IDisplayListener#changeDisplay()
	 */
	public void changeDisplay() {
		String display = (SingletonFactory.getDisplayFieldEditor().getDisplayField()).trim();
		
		SingletonFactory.getDebugInstance().debugIt(
				"event node will display the value from slot " + display, 
				1 );
		
		// An empty selection is ignored and the frames keep their current display slot.
		if (display != null && (display.length() > 0)) {
			int size = _frameStore.size();
			for (int i = 0; i < size; i++) {
				DefaultMainFrame frame = (DefaultMainFrame)_frameStore.elementAt(i);
				frame.changeDisplay(display);
			}
		}		
	}

	/**
	 * Gets the user name.
	 *
	 * 	@return the user name.
	 */
	public String getUserName() {
		return _userName;
	}
	
	/**
	 * Gets the user roles.
	 *
	 * 	@return the user roles.
	 */
	public String getRoles() {
		return _roles;
	}
	
	/**
	 * Gets the user roles.
	 *
	 * 	@return the user roles.
	 */
	public LinkedList getUserRoles() {
		return _userRoles;
	}

	/**
	 * Gets the displayed relationship fields.
	 *
	 * 	@return a vector of displayed relationship fields.
	 */
	public Vector getRelationshipFields() {
		Vector fields = new Vector();
		
		// Splits on ':' only, and StringTokenizer drops empty tokens: "a::b" gives [a, b].
		StringTokenizer st = new StringTokenizer(_relationshipFields, 
						":");
		
		while (st.hasMoreTokens()) {
			fields.addElement(st.nextToken());
		}
		
		return fields;
	}
	
	/**
	 * Shows toplevel view frame.
	 *
	 * @param 	event -- the root event.
	 */
	public void showViewFrame(CellEvent event) {
		DefaultMainFrame theFrame =
			(DefaultMainFrame) ViewFactory.createMainFrame(event.getCellId());
		
		// Settings are copied once, when the frame is created. Later changes to _enableEdit or
		// _allowFloat do not reach frames already open.
		theFrame.setEnableEdit(_enableEdit);
		theFrame.setAllowFloat(_allowFloat);
		// Stays null until userChanged() has run. The frame then keeps its own field list.
		if (_relationshipVector != null) {
			theFrame.setRelationshipFields(_relationshipVector);
		}

		// Registered so bus refreshes, field edits and display changes reach it. removeMe() must
		// be called when it closes, or it stays referenced and keeps getting updates.
		_frameStore.addElement(theFrame);

		SingletonFactory.getDebugInstance().debugIt(
				"show drill down window for event " + event.getEventClass() + 
				" with ueid " + event.getUEID(), 
				1 );
		
		// Content is built before pack() so the window is sized to fit it.
		theFrame.showDrillDownView(event);
		theFrame.pack();
		theFrame.setVisible(true);
	}
	
	/**
	 * Removes itself form the frame store.
	 *
	 * 	@param frame -- the frame to be removed.
	 */
	protected void removeMe(DefaultMainFrame frame) {
		_frameStore.removeElement(frame);
	}

	/**
	 * Called when user changes (i.e. successful login).
	 */
	private void userChanged() {
		// The roles arrive later through dataAvailable. They are not yet available when this
		// method returns.
		_bus.fireDataRequest(this, "produce_roles");
		
		boolean allowFloatChanged = false;
		boolean fieldsChanged = false;
		
		String allowFloat = SingletonFactory.getConfigInstance().getConfParam(
								"RelationShipView:" + _userName + ":" + ALLOW_FLOAT_PROPERTY, "true");
		
		// A missing value means true. Any value other than "true" (any case) turns floating off.
		_allowFloat = allowFloat.equalsIgnoreCase("true");

		String newRelationFields = SingletonFactory.getConfigInstance().getConfParam(
							"RelationShipView:" + _userName + ":" + RELATION_FIELD_PROPERTY,
							DEFAULT_RELATIONSHIP_FIELDS);

		Vector fields = null;

		if ( (_relationshipFields == null) || (!_relationshipFields.equalsIgnoreCase(newRelationFields)) ) {
			fieldsChanged = true;
			_relationshipFields = newRelationFields;
			if (_relationshipVector == null) {
				_relationshipVector = new Vector();
			}
			else {
				_relationshipVector.removeAllElements();
			}
			// Splits on spaces as well as ':', so "hostname: msg" gives [hostname, msg].
			StringTokenizer st = new StringTokenizer(_relationshipFields, 
					" :");
			
			while (st.hasMoreTokens()) {
				_relationshipVector.addElement(st.nextToken());
			}
		}
	}
}
