package com.zaldetra.sms.console.components.mccomponent;

import com.zaldetra.sms.console.components.mccomponent.gui.CellPreferencePanel;
import com.zaldetra.sms.console.framework.AbstractPluggableComponent;
import com.zaldetra.sms.console.framework.ConfigurationChangeAdapter;
import com.zaldetra.sms.console.framework.IPluggableComponentContainer;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.console.framework.support.ConfigurationCoordinator;
import com.zaldetra.sms.util.MccsResponseData;

import java.util.Vector;

/**
 * Pluggable component that wires cell communication into the console. It sets up the singletons,
 * the preference panel, the bus producers and consumers, and the connect scriptable.
 */
public class CellCommunication extends AbstractPluggableComponent {

	/* 
	 * COMPONENT_NAME is the unique name that identifies itself in the repository.  
	 * This value is accessible via the getName() method.
	 */
	private final static String COMPONENT_NAME = "Cell Communication";

	/*
	 * COMPONENT_ID is the unique identifier that is used in conjunction with 
	 * the property com.zaldetra.sms.console.autoloadComponents to determine 
	 * if a component should be automatically loaded by the framework.  
	 * This value is accessible via the getID() method.
	 */
	private final static String COMPONENT_ID = "mccomponent";
	
	private ConfigurationCoordinator _config;
	private CellPreferencePanel _cellPrefPanel;
	private BusMediator _busMediator;
	
	/* (non-Javadoc)
	 * @see com.zaldetra.sms.console.framework.AbstractPluggableComponent#init(com.zaldetra.sms.console.framework.IPluggableComponentContainer)
	 */
	@Override
	public void init(IPluggableComponentContainer container) {
		super.init(container);
		// Must run before any MCCompSingletonFactory getter below and before BusMediator.init,
		// which fetches the bus from this factory.
		MCCompSingletonFactory.init(container, this);
		_config = MCCompSingletonFactory.getConfigInstance();
		_cellPrefPanel = new CellPreferencePanel();
		MCCompSingletonFactory.getMCCompDataSiteInstance().init(_cellPrefPanel);
		// The config coordinator saves and resets the panel through the listener.
		_config.addMyPanel(new CellPreferenceChangeListener(), _cellPrefPanel);
		
		// initializes the component buses producers and consumers
		_busMediator = new BusMediator();
		// Runs after the data site and panel exist, because producers created here may use them.
		_busMediator.init();

		MCCompSingletonFactory.getMacroInstance().addScriptable(new ConnectToCellScriptable());
		
		// callback for enabling and disabling less-trusted preference capabilities 
		// based on acl
		MCCompSingletonFactory.getComponentBusInstance().addConsumer(new ICBDataConsumer() {
			@Override
			public void dataAvailable(IComponentBusEvent evt)
			{
				String type = evt.getDataType();
				// Every other data type on this channel is ignored.
				if (type.equals("produce_login_state")) {
					MccsResponseData response = (MccsResponseData)evt.getData();
					Vector data = (Vector)response.getData();
					// The first element of the response data is read as a Boolean. An empty vector
					// or another element type throws here. When it is true, the ACL decides
					// whether the panel is editable; otherwise editing is switched off.
					Boolean foo = (Boolean)data.get(0);
					boolean aclAccess;
					if (foo.booleanValue()) {
						aclAccess = MCCompSingletonFactory.getAclCoord().isAccessEnabled("events_tab_event_processor_editor");	
						_cellPrefPanel.setAclAccessEditable(aclAccess);
					} else {
						_cellPrefPanel.setAclAccessEditable(false);
					}
				}
			}
		}, "produce_login_state");
		
	}

	/**
	 * @see com.zaldetra.sms.console.framework.AbstractPluggableComponent#show()
	 */
	@Override
	public void show() {
		super.show();
	}

	@Override
	public void hide() {
		super.hide();
	}

	@Override
	public void remove() {
		super.remove();
	}

	@Override
	public void add() {
		super.add();
	}

	/* (non-Javadoc)
	 * @see com.zaldetra.sms.console.framework.IPluggableComponent#getID()
	 */
	@Override
	public String getID() {
		return COMPONENT_ID;
	}

	/* (non-Javadoc)
	 * @see com.zaldetra.sms.console.framework.IPluggableComponent#getName()
	 */
	@Override
	public String getName() {
		return COMPONENT_NAME;
	}
	
	/**
	 * Maps the coordinator's check and reset calls onto the panel's save and reset.
	 */
	private class CellPreferenceChangeListener extends ConfigurationChangeAdapter {
		
		/* (non-Javadoc)
		 * @see com.zaldetra.sms.console.framework.IConfigurationChangeListener#checkPropertyChange()
		 */
		@Override
		public void checkPropertyChange() {
			_cellPrefPanel.save();

		}

		/* (non-Javadoc)
		 * @see com.zaldetra.sms.console.framework.IConfigurationChangeListener#resetGUI()
		 */
		@Override
		public void resetGUI() {
			_cellPrefPanel.reset();
		}
	}

}
