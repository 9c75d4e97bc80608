/*
 * Builds relationship records between a provider and a consumer component as semicolon-separated
 * slot strings ending in "END" and sends them to the consumer's cell over the shared component bus
 * as add, modify or delete requests. Before each request the matching inner consumer is registered
 * under the request name; when its response arrives it unregisters itself, reports NAK or ERR
 * results, and on ACK updates caches or the navigation model. When the provider lives in another
 * cell, a shadow copy of it is first created in the consumer's cell on a background thread, which
 * waits on itself until the add response notifies it or ten seconds pass. Every public change ends
 * by refreshing the topology views and cell statuses.
 */
package com.zaldetra.sms.console.components.administration.centraladmin.console.editor;

import com.zaldetra.sms.console.beans.common.cache.CellStatusEvent;
import com.zaldetra.sms.console.beans.common.cache.CellStatusListener;
import com.zaldetra.sms.console.beans.common.Constants;
import com.zaldetra.sms.console.components.administration.centraladmin.console.IMOComponent;
import com.zaldetra.sms.console.components.administration.centraladmin.console.SingletonFactory;
import com.zaldetra.sms.console.components.administration.centraladmin.console.actions.OpenRelationShipEditAction;
import com.zaldetra.sms.console.components.administration.centraladmin.console.cache.CellCache;
import com.zaldetra.sms.console.components.administration.centraladmin.console.cache.IMOCache;
import com.zaldetra.sms.console.components.administration.centraladmin.console.cache.StatusCache;
import com.zaldetra.sms.console.components.administration.centraladmin.console.nav.NavModel;
import com.zaldetra.sms.console.components.administration.centraladmin.console.views.InfrastructureTopologyViews;
import com.zaldetra.sms.console.components.services.actions.EditComponentAction;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.console.framework.support.ComponentBusCoordinator;
import com.zaldetra.sms.util.CellResponseData;

import java.util.Iterator;
import java.util.Vector;

public class RelationshipEditorModel {
	/**
	 * Static, so every model instance sends through the same bus coordinator.
	 */
	private static ComponentBusCoordinator _busCoord = SingletonFactory.getBusInstance();
	private RelateIDCellRetriever _relateIDRetriever;
	private RelateModelNewDataConsumer _newConsumer;
	private RelateModelModifyDataConsumer _modifyConsumer;
	private RelateModelDeleteDataConsumer _deleteConsumer;
	/**
	 * Volatile because it is set on the calling thread, read by the add-response consumer to send
	 * a notify, and cleared by the shadow thread itself.
	 */
	private volatile Thread _makeShadowThread = null;
	/**
	 * Has empty callbacks; it is registered in the constructor and must be removed again through
	 * destruct.
	 */
	private RelationshipEditorCellStatusListener _relnShipEditorCellStatListener = new RelationshipEditorCellStatusListener();
	
	// ****************************************************
	// constructor
	// ****************************************************	
	
	public RelationshipEditorModel()
	{
		CellCache.getInstance().addCellStatusListener(_relnShipEditorCellStatListener);
		_relateIDRetriever = new RelateIDCellRetriever();
		_newConsumer = new RelateModelNewDataConsumer();
		_modifyConsumer = new RelateModelModifyDataConsumer();
		_deleteConsumer = new RelateModelDeleteDataConsumer();
	}
	
	public String getRelationshipID(IMOComponent provider, IMOComponent consumer)
	{
		String id = null;
		id = _relateIDRetriever.getRelationshipIDFromCell(provider, consumer);
		return id;
	}
	
	/**
	 * Sends "<handle>;END" as a delete request to the consumer's cell, so a token with handle h1
	 * yields "h1;END".
	 */
	public void removeRelationship(RelationshipToken token)
	{
		StringBuffer sb = new StringBuffer();
		sb.append(token.getHandle());
		sb.append(";");
		sb.append("END");
		_busCoord.addConsumer(_deleteConsumer, "DeleteDataItems");
		Vector v = new Vector();
		v.add(CellCache.getInstance().getCellIdentifier(token.getConsumer().getCellName()));
		v.add(sb.toString());		
		// Must be set before firing, because the delete consumer uses this id on ACK to mark the
		// component dirty.
		_deleteConsumer.setId(token.getID());
		_busCoord.fireSyncDataRequest(_deleteConsumer, "DeleteDataItems", v);
		// The provider is marked dirty whatever the response turns out to be.
		token.getProvider().setDirty(true);
		InfrastructureTopologyViews.getInstance().refreshAllViews();
		StatusCache.getInstance().refreshAllCellStatuses();
	}
	
	/**
	 * Only the state slot is ever sent in the modify path, and only when it changed; with equal
	 * states the request is just "<handle>;END".
	 */
	public void editRelationship(RelationshipToken oldtoken, RelationshipToken newtoken)
	{
		boolean newClassIsNull = newtoken.getName().equals(Constants.SMO_RELATIONSHIP_NULL_CLASS);
		boolean oldClassIsNull = oldtoken.getName().equals(Constants.SMO_RELATIONSHIP_NULL_CLASS);
		// True when exactly one of the two tokens uses the null class, for example old null and
		// new anything else; the record class then differs, so the relationship is deleted and
		// re-added instead of modified.
		if((newClassIsNull & !oldClassIsNull)||(!newClassIsNull & oldClassIsNull))
		{
			// Removal runs first; both calls refresh views themselves, and the refresh below runs
			// once more.
			removeRelationship(oldtoken);
			createRelationship(newtoken);
		}
		else
		{
			StringBuffer sb = new StringBuffer();
			sb.append(oldtoken.getHandle());
			if(!oldtoken.getState().equals(newtoken.getState()))
			{
				sb.append(";");
				sb.append(Constants.SMO_RELATIONSHIP_STATE_SLOT);
				sb.append("=");
				sb.append(newtoken.getState());
			}
			sb.append(";");
			sb.append("END");
			_busCoord.addConsumer(_modifyConsumer, "ModifyDataItems");
			Vector v = new Vector();
			v.add(CellCache.getInstance().getCellIdentifier(oldtoken.getConsumer().getCellName()));
			v.add(sb.toString());
			_busCoord.fireSyncDataRequest(_modifyConsumer, "ModifyDataItems", v);
			oldtoken.getProvider().setDirty(true);
			newtoken.getProvider().setDirty(true);
		}
		
		InfrastructureTopologyViews.getInstance().refreshAllViews();
		StatusCache.getInstance().refreshAllCellStatuses();
	}
	
	/**
	 * A provider in another cell goes through the cross-cell path, which swaps in a shadow and
	 * calls back here, so on that second entry both cells match and the add record is built.
	 */
	public void createRelationship(RelationshipToken token)
	{
		String consumerCell = token.getConsumer().getCellName();
		String providerCell = token.getProvider().getCellName();
		if(!consumerCell.equals(providerCell))
		{
			createCrossCellRelationship(token);
		}
		else
		{
			StringBuffer sb = new StringBuffer();
			sb.append(" + ");
			// A token named with the null class gets a null-class record; any other name gets an
			// impact-class record with the name as propagation model.
			if(token.getName().equals(Constants.SMO_RELATIONSHIP_NULL_CLASS))
				sb.append(Constants.SMO_RELATIONSHIP_NULL_CLASS);
			else
				sb.append(Constants.SMO_RELATIONSHIP_IMPACT_CLASS);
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
			// Only when the two components report different home cells are the provider's home
			// cell and class name added to the record.
			if(!token.getConsumer().getHomeCell().equals(token.getProvider().getHomeCell()))
			{
				sb.append(Constants.SMO_PROVIDER_HOME_CELL);
				sb.append("=");
				sb.append(token.getProvider().getHomeCell());
				sb.append(";");
				sb.append(Constants.SMO_PROVIDER_CLASS_NAME);
				sb.append("=");
				sb.append(token.getProvider().getMcClass().toString());
				sb.append(";");
			}
			sb.append(Constants.SMO_RELATIONSHIP_STATE_SLOT);
			sb.append("=");
			sb.append(token.getState());
			sb.append(";");
			sb.append("END");
			_busCoord.addConsumer(_newConsumer, "AddDataItems");
			Vector v = new Vector();
			v.add(CellCache.getInstance().getCellIdentifier(token.getConsumer().getCellName()));
			v.add(sb.toString());
			_busCoord.fireSyncDataRequest(_newConsumer, "AddDataItems", v);
		}

		// Runs on both paths, so on the cross-cell path it also runs before the shadow thread has
		// added anything.
		String secStat = token.getConsumer().getSlot(Constants.SMO_COMPONENT_SECONDARY_STATUS_SLOT);
		if(secStat.equals(Constants.STATUS_NONE))
		{
			token.getConsumer().setDirty(true);
		}
		
		InfrastructureTopologyViews.getInstance().refreshAllViews();
		StatusCache.getInstance().refreshAllCellStatuses();
	}
	
	/**
	 * Looks for a shadow in this order: the overlay's shadow, the provider itself if it is a
	 * shadow, then the cache entry for the consumer's cell and provider id.
	 */
	private void createCrossCellRelationship(RelationshipToken token)
	{
		final IMOComponent consumer = token.getConsumer();
		final IMOComponent provider = token.getProvider();
		IMOComponent shadow = null;
		if(provider.isOverlay())
			shadow = provider.getOverlayedShadow();
		else if(provider.isShadow())
			shadow = provider;
		else
			shadow = IMOCache.getInstance().getShadowSMOComponent(consumer.getCellName(), provider.getId());
		// Without a shadow, the work moves to a thread that creates one, looks it up again,
		// quietly stops if it is still missing, and otherwise retargets the token and recurses;
		// this method returns at once.
		if(shadow == null)
		{
			final IMOComponent myConsumer = consumer;
			final IMOComponent myProvider = provider;
			final RelationshipToken myToken = token;
			// The field is assigned before start, so createShadow sees it as non-null and waits
			// for the add response.
			_makeShadowThread = new Thread(new Runnable()
				{
					public void run()
					{
						createShadow(myProvider, myConsumer.getCellName());
						IMOComponent shad = IMOCache.getInstance().getShadowSMOComponent(myConsumer.getCellName(), myProvider.getId());
						if(shad == null)
							return;
						myToken.setProvider(shad);
						createRelationship(myToken);
						// After the relationship add, waits up to ten seconds on its own monitor
						// for the add-response consumer's notify.
						Thread self = Thread.currentThread();
						synchronized(self)
						{
							try
							{
								self.wait(10000);
							}
							catch(InterruptedException e){}
						}
						// Clears the field only if no newer shadow thread has replaced it.
						if(_makeShadowThread == self)
							_makeShadowThread = null;
					}
				});
			_makeShadowThread.start();
		}
		else
		{
			token.setProvider(shadow);
			createRelationship(token);
		}
	}
	
	/**
	 * Synchronized on the model so shadow creations run one at a time; copies every slot except
	 * class, shadow cells, icon and tooltip slots into " + <class>;slot=value;...;END" for the
	 * target cell.
	 */
	private synchronized void createShadow(IMOComponent smo, String shadowCell)
	{
		StringBuffer sb = new StringBuffer();
		sb.append(" + ");
		sb.append(smo.getSlot(Constants.CLASS_SLOT_NAME));
		sb.append(";");
		Iterator i = smo.getSlots().iterator();
		while(i.hasNext())
		{
			String slot = (String)i.next();
			if(!slot.equals(Constants.CLASS_SLOT_NAME) && !slot.equals(Constants.SHADOW_CELLS_SLOT)
				&& !slot.equals(Constants.SMO_COMPONENT_ICON_SLOT) && !slot.equals(Constants.SMO_COMPONENT_TOOLTIPSLOTS_SLOT))
			{
				String val = smo.getSlot(slot);		
				sb.append(slot);
				sb.append("=");
				// Slots whose class default value starts with "[" are written through the slot
				// definition's formatter instead of raw.
				if(smo.getMcClass().getSlotByName(slot).getDefaultValue().startsWith("["))
				{
					sb.append(smo.getMcClass().getSlotByName(slot).getFormattedSlotValue(val));
				}
				else
				{
					sb.append(val);
				}
				sb.append(";");
			}
		}
		sb.append("END");
		Vector v = new Vector();
		v.add(CellCache.getInstance().getCellIdentifier(shadowCell));
		v.add(sb.toString());
		_busCoord.addConsumer(_newConsumer, "AddDataItems");
		_busCoord.fireSyncDataRequest(_newConsumer, "AddDataItems", v);
		
		// Called from the shadow thread, self is the registered thread, so the add consumer's
		// notify on it ends this wait early.
		Thread self = Thread.currentThread();
		if(_makeShadowThread != null)
		{
			synchronized(self)
			{
				try
				{
					self.wait(10000);
				}
				catch(InterruptedException e){}
			}
		}
	}
	
	// ****************************************************
	// destruct
	// ****************************************************	
	
	public void destruct()
	{
		// Undoes the constructor's registration; the model must not be used afterwards, since the
		// retriever and consumers are dropped.
		CellCache.getInstance().removeCellStatusListener(_relnShipEditorCellStatListener);
		_relateIDRetriever.destruct();
		_relateIDRetriever = null;
		_newConsumer = null;
		_modifyConsumer = null;
		_deleteConsumer = null;
	}
	
	// ********************************************************
	// ********************************************************
	
	// relateModel -  private utility class
	
	// ********************************************************
	// ********************************************************	
	
	private class RelateModelDeleteDataConsumer implements ICBDataConsumer
	{
		/**
		 * Set by removeRelationship just before each delete; the single field holds one pending id
		 * at a time.
		 */
		String _id = null;
		
		/**
		 * Ignores events from other sources and unregisters before handling, so each registration
		 * serves one response; on ACK marks the component dirty for the responding cell and fires
		 * navigation change 1.
		 */
		public void dataAvailable(IComponentBusEvent cbe) 
		{
			if(cbe.getSource() == this)
			{
				_busCoord.removeConsumer(this, "DeleteDataItems");
				CellResponseData respData = (CellResponseData)cbe.getData() ;
		
				if ( respData.isACK() )
				{
					IMOCache.getInstance().setSmoAsDirty(respData.getIdentity().getIdentifier(), _id);
					NavModel.getinstanceNavModel().fireNavModelToChange(1);
				}
				else if(respData.isNAK() )
				{
					String msg = respData.getI18NResponseStr();
					System.out.println("NAK (RelateModelDeleteDataConsumer): " + msg);
					SingletonFactory.getStatusbarInstance().showStatus(msg);
				}
				else if(respData.isERR() )
				{
					 System.out.println("ERROR (RelateModelDeleteDataConsumer)");
				}
				_busCoord.removeConsumer(this, "CloseDataQuery");
			}
		}
		
		public void setId(String id)
		{
			_id = id;
		}		
	}
	
	private class RelateModelModifyDataConsumer implements ICBDataConsumer
	{
		/**
		 * Same pattern as the delete consumer, but an ACK needs no follow-up and NAK text is
		 * trimmed before display.
		 */
		public void dataAvailable(IComponentBusEvent cbe) 
		{
			if(cbe.getSource() == this)
			{
				_busCoord.removeConsumer(this, "ModifyDataItems");
				CellResponseData respData = (CellResponseData)cbe.getData() ;
		
				if ( respData.isACK() )
				{
					// nothing to do on ACK
				}
				else if(respData.isNAK() )
				{
					String msg = respData.getI18NResponseStr();
					System.out.println("NAK (RelateModelModifyDataConsumer): " + msg);
					SingletonFactory.getStatusbarInstance().showStatus(msg.trim());
				}
				else if(respData.isERR() )
				{
					 System.out.println("ERROR (RelateModelModifyDataConsumer)");
				}
				_busCoord.removeConsumer(this, "CloseDataQuery");
			}
		}
	}
	
	private class RelateModelNewDataConsumer implements ICBDataConsumer
	{
		/**
		 * On ACK refreshes any open relationship editor for the module owner and fires navigation
		 * change 2.
		 */
		public void dataAvailable(IComponentBusEvent cbe) 
		{
			if(cbe.getSource() == this)
			{
				_busCoord.removeConsumer(this, "AddDataItems");
				CellResponseData respData = (CellResponseData)cbe.getData() ;
		
				if ( respData.isACK() )
				{
					OpenRelationShipEditAction.refreshIfWindowOpen(EditComponentAction.getInstance().getValue("module_owner").toString());
					NavModel.getinstanceNavModel().fireNavModelToChange(2);
				}
				else if(respData.isNAK() )
				{
					String msg = respData.getI18NResponseStr();
					System.out.println("NAK (RelateModelNewDataConsumer): " + msg);
					// For a loop message such as "creates a loop \nA -> B" the text from the
					// newline on is kept and trimmed, showing "A -> B".
					if(msg.indexOf(" loop ")>-1)
					{
						// drop the first line of a loop message
						int newline = msg.indexOf("\n");
						String msg2 = newline > -1 ? msg.substring(newline) : msg; 
						SingletonFactory.getStatusbarInstance().showStatus(msg2.trim());
					}
					else
					{
						SingletonFactory.getStatusbarInstance().showStatus(msg.trim());
					}
				}
				else if(respData.isERR() )
				{
					 System.out.println("ERROR (RelateModelNewDataConsumer)");
				}
				// Copied to a local because the field may be cleared concurrently; the notify
				// wakes the shadow thread whether it waits in createShadow or after its
				// relationship add.
				Thread shadowThread = _makeShadowThread;
				if(shadowThread != null)
				{
					synchronized(shadowThread)
					{
						shadowThread.notify();
					}
				}
				_busCoord.removeConsumer(this, "CloseDataQuery");
			}
		}
	}
	
	/**
	 * Connect and disconnect events are received but cause no action.
	 */
	private class RelationshipEditorCellStatusListener implements CellStatusListener
	{
		public void cellConnected(CellStatusEvent event){}
		public void cellDisconnected(CellStatusEvent event){}
	}
}
