package com.zaldetra.sms.console.components.services.editor;

import com.zaldetra.sms.console.beans.common.cache.CellStatusEvent;
import com.zaldetra.sms.console.beans.common.cache.CellStatusListener;
import com.zaldetra.sms.console.components.administration.centraladmin.console.cache.IMOCache;
import com.zaldetra.sms.console.components.administration.centraladmin.console.views.InfrastructureTopologyViews;
import com.zaldetra.sms.console.components.dashboard.consumers.ComponentAddDbRefreshConsumer;
import com.zaldetra.sms.console.components.services.Constants;
import com.zaldetra.sms.console.components.services.SMOComponent;
import com.zaldetra.sms.console.components.services.SingletonFactory;
import com.zaldetra.sms.console.components.services.actions.OpenRelationshipEditAction;
import com.zaldetra.sms.console.components.services.cache.CellCache;
import com.zaldetra.sms.console.components.services.cache.SMOCache;
import com.zaldetra.sms.console.components.services.cache.StatusCache;
import com.zaldetra.sms.console.components.services.nav.NavModel;
import com.zaldetra.sms.console.components.services.views.ServiceViews;
import com.zaldetra.sms.console.framework.componentbus.CBDataAvailableEvent;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBus;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.console.framework.implementation.Framework;
import com.zaldetra.sms.console.framework.support.ComponentBusCoordinator;
import com.zaldetra.sms.util.CellResponseData;
import com.zaldetra.sms.util.MccsResponseData;

import java.util.Iterator;
import java.util.Vector;

public class RelationshipEditorModel {

	//	a bus instance
	private static ComponentBusCoordinator _busCoord = SingletonFactory
			.getBusInstance();

	//	components data consumers
	private RelateIDCellRetriever _relateIDRetriever;

	private RelateModelNewDataConsumer _newConsumer;

	private RelateModelModifyDataConsumer _modifyConsumer;

	private RelateModelDeleteDataConsumer _deleteConsumer;
	
	private volatile Thread _makeShadowThread = null;
	private String moduleOwner = "services";

	private RelationshipEditorCellStatusListener _relnShipEditorCellStatListener = new RelationshipEditorCellStatusListener();

	/**
	 *  Constructor
	 * param moduleOwn CentralAdmin or Services module constant
	 */
	public RelationshipEditorModel(String moduleOwn) {
		CellCache.getInstance()
				.addCellStatusListener(_relnShipEditorCellStatListener);
		_relateIDRetriever = new RelateIDCellRetriever();
		_newConsumer = new RelateModelNewDataConsumer();
		_modifyConsumer = new RelateModelModifyDataConsumer();
		_deleteConsumer = new RelateModelDeleteDataConsumer();
		this.setModuleOwner(moduleOwn);
	}
	private String getModuleOwner(){
		return this.moduleOwner;
	}
	
	public void setModuleOwner(String moduleOwn){
		this.moduleOwner = moduleOwn;
	}

	/**
	 * Get the ID of the relationship between two given components.
	 */
	public String getRelationshipID( SMOComponent provider,
			SMOComponent consumer) {

		String id = null;
		id = _relateIDRetriever.getRelationshipIDFromCell(provider, consumer);
		return id;
	}

	/**
	 * Remove a relationship.
	 */
	public void removeRelationship(RelationshipToken token) {

		StringBuffer sb = new StringBuffer();
		sb.append(token.getHandle());
		sb.append(";");
		sb.append("END");
		_busCoord.addConsumer(_deleteConsumer, "DeleteDataItems");

		// send out request to delete the data item
		Vector v = new Vector();
		v.add(CellCache.getInstance().getCellIdentifier(
				token.getConsumer().getCellName()));
		v.add(sb.toString());
		//Set the id to the delete consumer
		_deleteConsumer.setId(token.getID());
		_busCoord.fireSyncDataRequest(_deleteConsumer
				, "DeleteDataItems", v);
		token.getProvider().setDirty(true); 
		if(this.getModuleOwner().equals("services")){
			ServiceViews.getInstance().refreshAllViews();
		StatusCache.getInstance().refreshAllCellStatuses();
		}
		else if(this.getModuleOwner().equals("centraladmin")){
			InfrastructureTopologyViews.getInstance().refreshAllViews();
			com.zaldetra.sms.console.components.administration.centraladmin.console.cache.StatusCache.getInstance()
					.refreshAllCellStatuses();
		
		}
	}

	/**
	 * Modify an old relationship into a new relationship.
	 */
	public void editRelationship(RelationshipToken oldtoken,
			RelationshipToken newtoken) {
		
		// check to see if they are connecting two components or disconnecting two components
		boolean newClassIsNull = newtoken.getName().equals(Constants.SMO_RELATIONSHIP_NULL_CLASS);
		boolean oldClassIsNull = oldtoken.getName().equals(Constants.SMO_RELATIONSHIP_NULL_CLASS);
		// if either old or new class is null, but not both...then the user wants to disconnect
		// the relationship or reconnect/create it.  This means we should delete or create instead of editing.
		if ( (newClassIsNull & !oldClassIsNull) || (!newClassIsNull & oldClassIsNull) ) {
			
			// delete the current relationship
			this.removeRelationship(oldtoken);
			
			// create the new relationship
			this.createRelationship(newtoken);
		} else {
			// must be just a simple edit
			StringBuffer sb = new StringBuffer();
			sb.append(oldtoken.getHandle());
	
			//Changed description ?
			if (!oldtoken.getDescription()
					.equals(newtoken.getDescription())) {
				sb.append(";");
				sb.append(Constants.SMO_RELATIONSHIP_DESCRIPTION_SLOT);
				sb.append("=");
				sb.append(newtoken.getDescription());
			}
	
			//Changed status weight ?
			if (!oldtoken.getStatusWeight().equals(
					newtoken.getStatusWeight())) {
				sb.append(";");
				sb.append(Constants.SMO_RELATIONSHIP_STATUSWEIGHT_SLOT);
				sb.append("=");
				sb.append(newtoken.getStatusWeight());
			}
	
			if (!oldtoken.getState().equals(newtoken.getState())) {
				sb.append(";");
				sb.append(Constants.SMO_RELATIONSHIP_STATE_SLOT);
				sb.append("=");
				sb.append(newtoken.getState());
			}
			sb.append(";");
			sb.append("END");
	
			_busCoord.addConsumer(_modifyConsumer, "ModifyDataItems");
	
			// Send out modify request.
			Vector v = new Vector();
			v.add(CellCache.getInstance().getCellIdentifier(
					oldtoken.getConsumer().getCellName()));
			v.add(sb.toString());
			_busCoord.fireSyncDataRequest(_modifyConsumer,
					"ModifyDataItems", v);
			oldtoken.getProvider().setDirty(true); 
			newtoken.getProvider().setDirty(true);
		}
		if(this.getModuleOwner().equals("services")){
			ServiceViews.getInstance().refreshAllViews();
		StatusCache.getInstance().refreshAllCellStatuses();
		}
		else if(this.getModuleOwner().equals("centraladmin")){
			InfrastructureTopologyViews.getInstance().refreshAllViews();
			com.zaldetra.sms.console.components.administration.centraladmin.console.cache.StatusCache.getInstance()
					.refreshAllCellStatuses();
		}
			 
	}

	/**
	 * Create a new relationship.
	 */
	public void createRelationship(RelationshipToken token) {

		//if the provider and consumer are in different cells, create a shadow
		
		String consumerCell = token.getConsumer().getCellName();
		String providerCell = token.getProvider().getCellName();

		// compare provider and consumer cells
		if ( !consumerCell.equals(providerCell) ) {
			
			// Cross cell requires a shadow object.
			this.createCrossCellRelationship( token );
			
		} else {
			
			// Consumer and provider are in same cell.
			StringBuffer sb = new StringBuffer();
			sb.append(" + ");
			
			// set relationship class as NULL if there is no relationship class
			if ( token.getName().equals(Constants.SMO_RELATIONSHIP_NULL_CLASS) ){
				sb.append(Constants.SMO_RELATIONSHIP_NULL_CLASS);
			} else {
				sb.append(Constants.SMO_RELATIONSHIP_IMPACT_CLASS);
			}
			sb.append(";");
			sb.append(Constants.SMO_RELATIONSHIP_PROPAGATION_MODEL);
			sb.append("=");
			sb.append(token.getName());
	
			sb.append(";");
			sb.append(Constants.SMO_RELATIONSHIP_PROVIDER_ID_SLOT);
			sb.append("=");
			sb.append(token.getProvider().getId());
	
			sb.append(";");
			sb.append(Constants.SMO_RELATIONSHIP_CONSUMER_ID_SLOT);
			sb.append("=");
			sb.append(token.getConsumer().getId());
	
			sb.append(";");
			if (!token.getConsumer().getHomeCell().equals(
					token.getProvider().getHomeCell())) {
				sb.append(Constants.SMO_PROVIDER_HOME_CELL);
				sb.append("=");
				sb.append(token.getProvider().getHomeCell());
				sb.append(";");
				sb.append(Constants.SMO_PROVIDER_CLASS_NAME);
				sb.append("=");
				sb.append(token.getProvider().getMcClass().toString());
				sb.append(";");
			}
			sb.append(Constants.SMO_RELATIONSHIP_DESCRIPTION_SLOT);
			sb.append("=");
			sb.append(token.getDescription());
	
			sb.append(";");
			sb.append(Constants.SMO_RELATIONSHIP_STATUSWEIGHT_SLOT);
			sb.append("=");
			sb.append(token.getStatusWeight());
	
			sb.append(";");
			sb.append(Constants.SMO_RELATIONSHIP_STATE_SLOT);
			sb.append("=");
			sb.append(token.getState());
	
			sb.append(";");
			sb.append("END");
			_busCoord.addConsumer(_newConsumer, "AddDataItems");
	
			Vector v = new Vector();
			v.add(CellCache.getInstance().getCellIdentifier(
					token.getConsumer().getCellName()));
			v.add(sb.toString());
			_busCoord.fireSyncDataRequest(_newConsumer,
					"AddDataItems", v);
	
		} // end if-else block checking if consumer and provider in same cell

		String secStat = token.getConsumer().getSlot(Constants.SMO_COMPONENT_SECONDARY_STATUS_SLOT);
		if(secStat.equals(Constants.STATUS_NONE) ) {
			  token.getConsumer().setDirty(true); 
		}

		if(this.getModuleOwner().equals("services")){
			ServiceViews.getInstance().refreshAllViews();
		StatusCache.getInstance().refreshAllCellStatuses();
		}
		else if(this.getModuleOwner().equals("centraladmin")){
			InfrastructureTopologyViews.getInstance().refreshAllViews();
			com.zaldetra.sms.console.components.administration.centraladmin.console.cache.StatusCache.getInstance()
					.refreshAllCellStatuses();
		
		}
		
	}
	
	private void createCrossCellRelationship( RelationshipToken token ) {
		
		SMOComponent consumer = token.getConsumer();
		SMOComponent provider = token.getProvider();
		SMOComponent shadow = null;
		if ( provider.isOverlay() ) {
			shadow = provider.getOverlayedShadow();
		} else if ( provider.isShadow() ) {
			shadow = provider ;
		} else {
			shadow = SMOCache.getInstance().getShadowSMOComponent(consumer.getCellName(), provider.getId());
		}
		
		
		if ( shadow == null ) {
			
			final SMOComponent myConsumer = consumer;
			final SMOComponent myProvider = provider ;
			final RelationshipToken myToken = token ;
			
			_makeShadowThread = new Thread( new Runnable() {
					public void run() {
						
						RelationshipEditorModel.this.createShadow ( myProvider, myConsumer.getCellName() );
						
						// grab new shadow
						SMOComponent shad = SMOCache.getInstance().getShadowSMOComponent(
								myConsumer.getCellName(), myProvider.getId() );
						if ( shad == null ) {
							// Couldn't get a shadow from cache so return.
							return;
						}
						
						// set the provider to be the shadow
						myToken.setProvider(shad);
						
						// create the relationship with the shadow
						RelationshipEditorModel.this.createRelationship( myToken );
						
						// wait for the relationship response to come in
						Thread self = Thread.currentThread();
						synchronized ( self) {
							try {
								self.wait(10000);
							}
							catch ( InterruptedException e ) {
								// Break out of wait if notified or maximum
								// wait of 10 seconds elapses.
							}
						}
						if ( _makeShadowThread == self )
							_makeShadowThread = null;
					}
				});
			
			_makeShadowThread.start();
		}
		else {
			// Shadow already exists so set provider then create relationship
			token.setProvider(shadow);
			this.createRelationship( token );
		}
	}
	
	
	private synchronized void createShadow(SMOComponent smo, String shadowCell) {
		// Build the add request for the shadow from the component's slots, leaving out some of them.
		StringBuffer sb = new StringBuffer();
		sb.append( " + " );
		sb.append(smo.getSlot(Constants.CLASS_SLOT_NAME));
		sb.append( ";" );
		Iterator i = smo.getSlots().iterator();
		while ( i.hasNext() ) {
			String slot = (String)i.next();
			if ( !slot.equals(Constants.CLASS_SLOT_NAME) &&
				 !slot.equals(Constants.SHADOW_CELLS_SLOT) &&
				 !slot.equals(Constants.SMO_COMPONENT_ICON_SLOT) &&
				 !slot.equals(Constants.SMO_COMPONENT_TOOLTIPSLOTS_SLOT) &&
				 !slot.equals("MasterRepository") &&
				 !slot.equals("EditableHere") && 
				 !slot.equals("publish_env_id") &&
				  smo.getMcClass().getSlotByName( slot ) != null ) {
				
				String val = smo.getSlot(slot);
				sb.append(slot);
				sb.append("=");
				if(smo.getMcClass().getSlotByName(slot).getDefaultValue().startsWith("["))
				 sb.append(smo.getMcClass().getSlotByName(slot).getFormattedSlotValue(val));
				else 
					sb.append(val);
				sb.append( ";" );
			}
		}
		sb.append( "END" );
		
		Vector v = new Vector();
		v.add( CellCache.getInstance().getCellIdentifier(shadowCell) );
		v.add(sb.toString());
		_busCoord.addConsumer( _newConsumer, "AddDataItems" );
		_busCoord.fireSyncDataRequest( _newConsumer, "AddDataItems", v );
		
		Thread self = Thread.currentThread();
		if ( _makeShadowThread != null ) {
			// wait for the add data response to come in
			synchronized ( self) {
				try {
					self.wait(10000);
				}
				catch ( InterruptedException e ) {
					// Break out of wait if notified or maximum
					// wait of 10 seconds elapses.
				}
			}
		}
	}
	

	/**
	 * This should be called when the model is no longer needed so it can
	 * release its cell status listener and its consumers.
	 */
	public void destruct() {
		CellCache.getInstance().removeCellStatusListener(
				_relnShipEditorCellStatListener);
		_relateIDRetriever.destruct();
		_relateIDRetriever = null;
		_newConsumer = null;
		_modifyConsumer = null;
		_deleteConsumer = null;
	}

	/**
	 * Inner class to listen for cell status events.
	 */
	private class RelationshipEditorCellStatusListener implements
			CellStatusListener {

		public void cellConnected (CellStatusEvent event) {}
		public void cellDisconnected(CellStatusEvent event) {	}
	}

	/**
	 * Recieve the response from a request to remove a relationship.
	 */
	private class RelateModelDeleteDataConsumer implements ICBDataConsumer {
		String _id = null;
		public void dataAvailable( IComponentBusEvent cbe ) {
			if ( cbe.getSource() == this ) {
				// remove consumer if not needed anymore
				RelationshipEditorModel._busCoord.removeConsumer( this,
						"DeleteDataItems" );

				CellResponseData respData = (CellResponseData) cbe.getData();
				if ( respData.isACK() ) {

					if (RelationshipEditorModel.this.getModuleOwner().equals("services")) {
						SMOCache.getInstance().setSmoAsDirty(respData.getIdentity().getIdentifier(),_id);
						NavModel.getinstanceNavModel().fireNavModelToChange(2);
					}else if (RelationshipEditorModel.this.getModuleOwner().equals("centraladmin")) {
						IMOCache.getInstance().setSmoAsDirty(respData.getIdentity().getIdentifier(),_id);
						com.zaldetra.sms.console.components.administration.centraladmin.console.nav.NavModel.getinstanceNavModel()
								.fireNavModelToChange(2);
					}
				} else if (respData.isNAK()) {
					String msg = respData.getI18NResponseStr();
					System.out.println("NAK (RelateModelDeleteDataConsumer): "
							+ msg);
					SingletonFactory.getStatusbarInstance().showStatus(msg);
				} else if (respData.isERR()) {
					System.out.println("ERROR (RelateModelDeleteDataConsumer)");
				}
				RelationshipEditorModel._busCoord.removeConsumer( this,
						"CloseDataQuery" );
			}
		}
		public void setId(String id){
			this._id = id;
		}
	}

	/**
	 * Inner class to receive the response for a modify relationship request.
	 */
	private class RelateModelModifyDataConsumer implements ICBDataConsumer {
		public void dataAvailable( IComponentBusEvent cbe ) {
			if ( cbe.getSource() == this ) {
				// remove consumer if not needed anymore
				RelationshipEditorModel._busCoord.removeConsumer( this,
						"ModifyDataItems" );

				CellResponseData respData = (CellResponseData) cbe.getData();

				if ( respData.isACK() ) {
					// nothing to do regarding item data

					//  nothing to do for navigator

					//  nothing to do for statusbar
				} else if ( respData.isNAK() ) {
					String msg = respData.getI18NResponseStr();
					System.out.println(
							"NAK (RelateModelModifyDataConsumer): " + msg );
					
					SingletonFactory.getStatusbarInstance().showStatus( msg.trim() );
				} else if ( respData.isERR() ) {
					System.out.println( "ERROR (RelateModelModifyDataConsumer)" );
				}

				RelationshipEditorModel._busCoord.removeConsumer( this,
						"CloseDataQuery" );
			}
		}
	}

	/**
	 * Used to receive the response from the add item data request.
	 */
	private class RelateModelNewDataConsumer implements ICBDataConsumer {
		public void dataAvailable( IComponentBusEvent cbe ) {
			if ( cbe.getSource() == this ) {

				// remove consumer if not needed anymore
				RelationshipEditorModel._busCoord.removeConsumer( this,
						"AddDataItems" );

				CellResponseData respData = (CellResponseData) cbe.getData();
				if ( respData.isACK() ) {
					OpenRelationshipEditAction.refreshIfWindowOpen(RelationshipEditorModel.this.getModuleOwner());
					//Refresh navigator tree to add nodes
					if (RelationshipEditorModel.this.getModuleOwner().equals("services")) {
						NavModel.getinstanceNavModel().fireNavModelToChange(2);
					}else if (RelationshipEditorModel.this.getModuleOwner().equals("centraladmin")) {
						com.zaldetra.sms.console.components.administration.centraladmin.console.nav.NavModel.getinstanceNavModel()
								.fireNavModelToChange(2);
					}
					IComponentBus bus = Framework.getInstance()
							.getComponentBus();
					ComponentAddDbRefreshConsumer dashboardServiceConsumer = new ComponentAddDbRefreshConsumer();
					bus.addConsumer( dashboardServiceConsumer, "refresh_for_add_database_service" );
					Vector vecData = new Vector();
					vecData.add(new Boolean(true));
					CBDataAvailableEvent cae = new CBDataAvailableEvent(
							dashboardServiceConsumer,
							"refresh_for_add_database_service",
							new MccsResponseData(vecData,1));
					
					bus.fireDataAvailable(cae,
							"refresh_for_add_database_service" );

				} else if ( respData.isNAK() ) {
					String msg = respData.getI18NResponseStr();
					System.out
							.println( "NAK (RelateModelNewDataConsumer): " + msg );
					if ( msg.indexOf( " loop " ) > -1 ) {
						// show the message without its first line, if it has more than one
						int newline = msg.indexOf("\n");
						String msg2 = newline > -1 ? msg.substring( newline ) : msg;
						SingletonFactory.getStatusbarInstance().showStatus( msg2.trim() );
					} else {
						SingletonFactory.getStatusbarInstance().showStatus( msg.trim() );
					}
				} else if ( respData.isERR() ) {
					System.out.println( "ERROR (RelateModelNewDataConsumer)" );
				}

				Thread shadowThread = _makeShadowThread;
				if ( shadowThread != null ) {
					// Notify that the make shadow thread can continue.
					synchronized ( shadowThread ) {
						shadowThread.notify();
					}
				}
				
				RelationshipEditorModel._busCoord.removeConsumer( this,
						"CloseDataQuery" );
			}
		}
	}

}
