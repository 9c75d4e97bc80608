package com.zaldetra.sms.console.beans.mcinterface;

import com.zaldetra.sms.beans.mcobject.IMcSlot;
import com.zaldetra.sms.beans.mcobject.McClass;
import com.zaldetra.sms.beans.mcobject.TypeStructure;
import com.zaldetra.sms.beans.mcobject.ValueType;
import com.zaldetra.sms.console.framework.componentbus.CBDataAvailableEvent;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.console.framework.support.ComponentBusCoordinator;
import com.zaldetra.sms.console.framework.support.DebugCoordinator;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.CellResponseData;
import com.zaldetra.sms.util.StringUtilities;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Object used to remove some entities remotely: allows to delete an entity on ImpactManager.
 * An internal consumer is registered on the bus to get the server response.
 * An ICBDataConsumer may be provided to which the response is forwarded.
 */
public class McDeleteExec {
    /**
     * ImpactManager remote agent identifier where the request must be sent
     */
    private final CellIdentifier _cellId;
    /**
     * Class of the data to be removed
     */
    private final McClass _mcClass;
    /**
     * Handle of the object to be removed: unique identifier
     */
    private final String _handle;
    /**
     * Slots of the class
     */
    private final IMcSlot[] _slots;
    /**
     * Values indexed on slots
     */
    private final String[] _values;
    /**
     * A reference to the debug coordinator
     */
    private DebugCoordinator _debugCoord;
    /**
     * The name of the module to be used in debugging calls
     */
    private String _debugModule;
    /**
     * A reference to the component bus
     */
    private ComponentBusCoordinator _busCoord;
    /**
     * Communication channel connecting to the server to send the request
     */
    private final String _mcDeleteChannel;
    /**
     * The component bus consumer which will receive data
     */
    private ICBDataConsumer _consumer;
    /**
     * the request that was sent to the remote agent: "ddelete <request>"
     */
    private String _request;
    /**
     * Acknowledge from server
     */
    private boolean _ack;
    /**
     * Nak message from server
     */
    private String _nakMsg;
	/** 
	 * Data type of the event fired on the bus when the delete is done
	 */
	public static final String DELETE_DONE = "delete_done";

    /**
     * Sends a request to the ImpactManager agent for the given cell to remove the object. 
     * @parameter mcObjectInterface the interface used to communicate with the server
     * @parameter cellId ImpactManager remote agent identifier where the request must be sent
     * @parameter mcClass : class of the data to be removed
     * @parameter handle : handle of object to be removed from ImpactManager database, must be provided
     */
    McDeleteExec(final McObjectInterface mcObjectInterface, 
    		final CellIdentifier cellId, final McClass mcClass, final String handle) {

        // On the handle paths _slots is null, so the handle must be non-null. delete() only takes
        // the slot branch when _handle is null.
        this(mcObjectInterface, null, cellId, mcClass, handle);
    }
    
    /**
     * Same functionality as McDeleteExec(mcObjectInterface,cellId,mcClass,handle) with option to
     * set an ICBDataConsumer to which the server response is forwarded.<BR>
     * @parameter mcObjectInterface the interface used to communicate with the server
     * @parameter consumer ICBDataConsumer receiving the server response
     * @parameter cellId ImpactManager remote agent identifier where the request must be sent
     * @parameter mcClass : class of the data to be removed
     * @parameter handle : handle of object to be removed from ImpactManager database. Must be provided.
     */
    McDeleteExec(final McObjectInterface mcObjectInterface, 
    		final ICBDataConsumer consumer, 
    		final CellIdentifier cellId, final McClass mcClass, final String handle) {
        // As with the add request, constructing the object sends the request. Every field that
        // delete() reads is set before the call.
        this._consumer = consumer;
        this._cellId = cellId;
        this._mcClass = mcClass;
        this._handle = handle;
        this._slots = null;
        this._values = null;
        
        this._debugCoord = mcObjectInterface.getDebugCoordinator();
        this._debugModule = "ImpactManagerObjectComponent"; // $NON-NLS-1$
        this._busCoord = mcObjectInterface.getBusCoordinator();

        // Select the message to send
        if (mcClass.getModelType() == 0) {
            // Model type 0 uses DeleteEventItems and any other model type uses DeleteDataItems.
            // The request text is the same on both channels.
            this._mcDeleteChannel = "DeleteEventItems";
        } else {
            this._mcDeleteChannel = "DeleteDataItems";
        }

        // Delete data
        delete();
    }

   
    /**
     * Sends a request to the ImpactManager agent for the given cell to remove the data
     * matching the given slot values. 
     * @parameter mcObjectInterface the interface used to communicate with the server
     * @parameter cellId ImpactManager remote agent identifier where the request must be sent
     * @parameter mcClass : class of the data to be removed
     * @parameter slots slots of the data to be removed
     * @parameter values values indexed on slots
     */
    McDeleteExec(final McObjectInterface mcObjectInterface, 
    		final CellIdentifier cellId, final McClass mcClass, 
            final IMcSlot[] slots, final String[] values) {
        
        this(mcObjectInterface, null, cellId, mcClass, slots, values);
    }

    /**
     * Same functionality as McDeleteExec(mcObjectInterface,cellId,mcClass,slots,values) with
     * option to set an ICBDataConsumer to which the server response is forwarded.<BR>
     * @parameter mcObjectInterface the interface used to communicate with the server
     * @parameter consumer ICBDataConsumer receiving the server response
     * @parameter cellId ImpactManager remote agent identifier where the request must be sent
     * @parameter mcClass Class of data to be removed
     * @parameter slots slots of data to be removed
     * @parameter values slot values
     */
    McDeleteExec(final McObjectInterface mcObjectInterface, 
    		final ICBDataConsumer consumer,
            final CellIdentifier cellId, final McClass mcClass, 
            final IMcSlot[] slots, final String[] values) {
    	// Slot-matching deletion: _handle stays null so that delete() builds the request from the
    	// class name and slots.
    	this._consumer = consumer;
        this._cellId = cellId;
        this._mcClass = mcClass;
        this._handle = null;
        this._slots = slots;
        this._values = values;

        this._debugCoord = mcObjectInterface.getDebugCoordinator();
        this._debugModule = "ImpactManagerObjectComponent"; // $NON-NLS-1$
        this._busCoord = mcObjectInterface.getBusCoordinator();

        // Select the message to send
        if (mcClass.getModelType() == 0) {
            this._mcDeleteChannel = "DeleteEventItems";
        } else {
            this._mcDeleteChannel = "DeleteDataItems";
        }

        // Delete data
        delete();
    }

    /**
     * Sends a request to the agent, having the following form for request:
     * <tt> "handle; END"</tt> or <tt> "className; slot1 = value1; ... ; slotN = valueN; END"</tt>.
     */
    private void delete() {
    	
    	// Check if success or not will be managed later
    	// to get response data, register as consumer 
    	DeleteSingleConsumer deleteSingleConsumer = new DeleteSingleConsumer();
    	// Add consumer in preparation of component bus access
        this._busCoord.addConsumer(deleteSingleConsumer, this._mcDeleteChannel);
        
        
        // A handle takes priority over slots; when a handle is set, the class name and slots are
        // not sent. Example with handle 42: "42; END", logged as "ddelete 42; END".
        StringBuffer request = new StringBuffer();

        if (this._handle != null) {
        	// use handle for deletion
        	request.append(this._handle + "; ");
        } else {
        	// use className and slots for deletion
        	request.append(this._mcClass.getName() + "; ");
        	
        	String quotedValue;
        	// Every slot is sent, including those with null or empty values, unlike the add
        	// request. _values must be at least as long as _slots.
        	for (int i = 0; i < this._slots.length; i++) {
        		// Quote value depending on typeStructure
        		if (_slots[i].getValueType() == ValueType.String) {
        			// A Simple String slot is quoted as a single value, and any other structure is
        			// quoted as a list.
        			if (_slots[i].getTypeStructure() == TypeStructure.Simple) {
        				quotedValue = StringUtilities.quote4Baroc(this._values[i], true);
        			} else {
        				quotedValue = StringUtilities.quoteList4Baroc(this._values[i], true);
        			}
        		} else {
        			quotedValue = this._values[i];
        		}
        		request.append(_slots[i].getName() + " = " + quotedValue + "; ");
        	}
        }
        
        request.append("END");

        // Responses are matched through a fresh DeleteSingleConsumer, which was registered above
        // before the request is fired. Each McDeleteExec therefore handles only the response to
        // its own request.
        Vector args = new Vector();
        // cell where request must be sent
        args.add(this._cellId);
        // request
        args.add(request.toString());

        // hold on to it for debugging
        this._request = "ddelete " + request.toString();
        // Write to debug
        this._debugCoord.debugIt("delete (" + this._cellId + ") : firing "
                + this._request, this._debugModule, 1);
        // Send request
        this._busCoord.fireDataRequest(deleteSingleConsumer, this._mcDeleteChannel, args);

        return;
    }
    
    /**
     * @return the command used to send the delete request
     */
    public String getRequest() {

        return this._request;
    }

    /**
     * Inner class: default implementation on data available
     *
     */
    public class DeleteSingleConsumer implements ICBDataConsumer {
        /**
         * Gets called as a result of a Component Bus <CODE>fireDataAvailable</CODE>
         * call on the delete channel.
         * Without a consumer, this method expects the event data to be a
         * CellResponseData object, then fires a "delete_done" event.
         * 
         * @parameter cbe consumed event holding the resulting data in its getData() method
         */
        public void dataAvailable(IComponentBusEvent cbe) {
        	// Only responses to this consumer's own request are handled. The consumer then leaves
        	// the channel, so a single response is processed.
        	if(cbe.getSource() == this) {
                // Remove consumer from channel
        		// Once done, we don't want to continue to receive result
                _busCoord.removeConsumer(this, _mcDeleteChannel);

                if (McDeleteExec.this._consumer != null) {
                    // A new event is forwarded with the McDeleteExec as source instead of this
                    // inner consumer, keeping the original data type and data. No DELETE_DONE is
                    // fired on this path.
                    McDeleteExec.this._consumer.dataAvailable(
                    		new CBDataAvailableEvent(McDeleteExec.this, cbe.getDataType(), cbe.getData()));
                } else {
                    // Data of any type other than CellResponseData fails the cast below with a
                    // ClassCastException.
                    Object obj = cbe.getData();
                    // Expect to receive a CellResponseData result
                    // containing acknowledge or not a request and/or
                    // the requested results on this request
                    CellResponseData respData = (CellResponseData) obj;

                    if(respData.isACK()) {
                        _debugCoord.debugIt("DeleteConsumer dataAvailable ("
                                     + _cellId + ") : ACK ", _debugModule, 1);
                        _ack = true;
                    } else if (respData.isNAK()) {
                        _nakMsg = respData.getI18NResponseStr();
                        _debugCoord.debugIt("DeleteConsumer dataAvailable ("
                                                            + _cellId + ") : NAK " + _nakMsg, _debugModule, 1);
                        _ack = false;
                    }
                    else if (respData.isERR()) {
                        // ERR leaves _ack as it was, so acknowledged() returns false.
                        _debugCoord.debugIt("DeleteConsumer dataAvailable ("
                                + _cellId + ") : ERR ", _debugModule, 1);
                    }

                    // signal that the delete is done
                    CBDataAvailableEvent dataAvailEvent = new CBDataAvailableEvent(
                       McDeleteExec.this, McDeleteExec.DELETE_DONE, null);
                   // DELETE_DONE is fired for every outcome, with the McDeleteExec as source and
                   // null data.
                   _busCoord.fireDataAvailable(dataAvailEvent, McDeleteExec.DELETE_DONE);
                }
        	}
    	}
    }
    
    /**
     *
     * @return true if acknowledged
     */
    public boolean acknowledged() {

        return this._ack;
    }
    /**
     * Return the reason why the delete request has not been
     * acknowledged.
     * @return String
     */
    public String getNakMessage() {

        return this._nakMsg;
    }
    /**
     * @return the handle of the object to be removed
     */
    public String getHandle() {

        return this._handle;
    }
    
    
    
    /** 
     * Deletes entities on ImpactManager from handles, one request per handle.
     * @parameter mcObjectInterface the interface used to communicate with the server
     * @parameter cellId ImpactManager remote agent identifier where the request must be sent
     * @parameter mcClass : class of the data to be removed
     * @parameter handles : list of handle of objects to be removed from ImpactManager database
     */
    McDeleteExec(final McObjectInterface mcObjectInterface, 
			final CellIdentifier cellId, final McClass mcClass, final List handles) {
    	
    	this(mcObjectInterface, null, cellId, mcClass, handles);
    }
    
    
    /** 
     * Same functionality as McDeleteExec(mcObjectInterface,cellId,mcClass,handles) with option to
     * set an ICBDataConsumer to which each server response is forwarded.<BR>
     * @parameter mcObjectInterface the interface used to communicate with the server
     * @parameter consumer ICBDataConsumer receiving the server responses
     * @parameter cellId ImpactManager remote agent identifier where the request must be sent
     * @parameter mcClass : class of the data to be removed
     * @parameter handles : list of handle of objects to be removed from ImpactManager database.
     */
    McDeleteExec(final McObjectInterface mcObjectInterface, 
    		final ICBDataConsumer consumer, 
    		final CellIdentifier cellId, final McClass mcClass, final List handles) {
        // On the list path _handle, _slots and _values stay null, so getHandle() and getRequest()
        // return null. _ack and _nakMsg are never set here, and results reach the caller only
        // through the forwarded events.
        this._consumer = consumer;
        this._cellId = cellId;
        this._mcClass = mcClass;
        this._handle = null;
        this._slots = null;
        this._values = null;
        
        this._debugCoord = mcObjectInterface.getDebugCoordinator();
        this._debugModule = "ImpactManagerObjectComponent"; // $NON-NLS-1$
        this._busCoord = mcObjectInterface.getBusCoordinator();

        // Select the message to send
        if (mcClass.getModelType() == 0) {
            this._mcDeleteChannel = "DeleteEventItems";
        } else {
            this._mcDeleteChannel = "DeleteDataItems";
        }

        // Delete data
        delete(handles);
    }
    
    /**
     * Sends one request per handle to the agent, having the following form for request:
     * <tt> "handle; END"</tt>.
     */
    private void delete(List handles) {
    	
        if (handles.isEmpty()) {
            return;
        }
        // One consumer serves all the handles and counts answers up to handles.size(). It is
        // registered once, before any request goes out.
        DeleteListConsumer deleteListConsumer = new DeleteListConsumer(handles.size());
    	// Add consumer in preparation of component bus access
        this._busCoord.addConsumer(deleteListConsumer, this._mcDeleteChannel);
        
        Iterator iter = handles.iterator();
        String handle;
        StringBuffer request;
        while (iter.hasNext()) {
        	// Every element must be a String, since anything else fails this cast. Each handle
        	// gets its own request, e.g. "42; END", and an empty list sends nothing.
        	handle = (String)iter.next();
	        request = new StringBuffer();
	        request.append(handle + "; ");
	        request.append("END");
	
	        Vector args = new Vector();
	        // cell where request must be sent
	        args.add(this._cellId);
	        // request
	        args.add(request.toString());
	
	        // Write to debug
	        this._debugCoord.debugIt("delete (" + this._cellId + ") : firing "
	               + "ddelete " + request.toString(), this._debugModule, 1);
	        
	        // Send request
	        this._busCoord.fireDataRequest(deleteListConsumer, this._mcDeleteChannel, args);
        }
        return;
    }
    
    
    /**
     * Inner class: gets the responses of delete requests made on multiple handles
     *
     */
    public class DeleteListConsumer implements ICBDataConsumer {
        /** The total number of delete requests on the callback channel */
        private int _nrRequests;
        /** The number of delete responses received so far */
        private int _nrAnswers;
        
        /**
         * nrRequests must equal the number of requests that will be fired, or the consumer is
         * never removed from the channel.
         */
        public DeleteListConsumer(int nrRequests) {
        	_nrRequests = nrRequests;
        	_nrAnswers = 0;
        }
        
        /**
         * Gets called as a result of a Component Bus <CODE>fireDataAvailable</CODE>
         * call on the delete channel.
         * Counts the responses and forwards each one to the consumer, if any.
         * 
         * @parameter cbe consumed event holding the resulting data in its getData() method
         */
        public void dataAvailable(IComponentBusEvent cbe) {
        	// Responses addressed to other consumers on the channel are ignored.
        	if(cbe.getSource() == this) {
        		// got answer so increment the number of answers
        		_nrAnswers++;
        		// The consumer leaves the channel after the last expected answer, and that last
        		// answer is still forwarded below. Example: three handles produce three answers,
        		// and the removal happens on the third.
        		if (_nrAnswers == _nrRequests) {
        			// got answers for all the delete requests
        			// therefore we can remove this consumer from the callback channel
        			_busCoord.removeConsumer(this, _mcDeleteChannel);
        		}
        		
        		// forward response
                if (McDeleteExec.this._consumer != null) {
                    // The event is forwarded unchanged, so its source is this DeleteListConsumer
                    // and not the McDeleteExec, unlike in DeleteSingleConsumer. No DELETE_DONE is
                    // fired for lists.
                    McDeleteExec.this._consumer.dataAvailable(cbe);
                }
        	}
    	}
    }
}
