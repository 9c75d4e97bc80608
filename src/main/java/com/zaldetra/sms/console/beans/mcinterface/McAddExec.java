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

import java.util.Vector;

/**
 * Object used to trigger add execution.
 * May be used with or without an ICBDataConsumer which then receives the
 * response through dataAvailable(IComponentBusEvent cbe).
 */
public class McAddExec implements ICBDataConsumer {
    /**
     * ImpactManager remote agent identifier where the request must be sent
     */
    private final CellIdentifier _cellId;
    /**
     * Class representing the data to be added
     */
    private final McClass _mcClass;
    /**
     * Handle of the added object, returned by the server
     */
    private String _handle;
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
     * Communication channel connecting to the server
     */
    private final String _mcAddChannel;
    /**
     * Slots of the class
     */
    private final IMcSlot[] _slots;
    /**
     * Values indexed on slots
     */
    private final String[] _values;
    /**
     * Whether data are to be replaced (true) or appended (false)
     */
    private boolean _replace;
    /**
     * The component bus consumer which will receive data
     */
    private ICBDataConsumer _consumer;
    /**
     * the request that was sent to the remote agent: "dnew <request>"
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
     * Data type of the event fired on the bus when the add is done
     */
    public static final String ADD_DONE = "add_done";

    /**
     * Sends a request to the ImpactManager agent for the given cell to add
     * the data.<BR>
     * Creates and set the following data:
     * <UL>
     * <LI> <B>_debugCoord</B> : to be used in debugIt calls
     * <LI> <B>_debugModule</B> : "ImpactManagerObjectComponent"
     * <LI> <B>_busCoord</B> : to be used to register and fire on component bus
     * channels
     * </UL>
     * 
     * @parameter mcObjectInterface the interface used to communicate with
     * the server
     * @parameter replace flag which decides if data are to be replaced (value
     * true) or appended (false) when the request is sent
     * @parameter cellId ImpactManager remote agent identifier where the request
     * must be sent
     * @parameter mcClass class of the data to be added
     * @parameter slots slots of the data to be added
     * @parameter values values indexed on slots
     */
    McAddExec(final McObjectInterface mcObjectInterface,
            final boolean replace, final CellIdentifier cellId,
            final McClass mcClass, final IMcSlot[] slots, final String[] values) {

        // With no consumer, dataAvailable decodes the response itself and fires ADD_DONE.
        this(mcObjectInterface, replace, null, cellId, mcClass, slots, values);
    }

    /**
     * Same functionality as
     * McAddExec(mcObjectInterface,replace,cellId,mcClass,slots,values) with
     * option to set an ICBDataConsumer to which the server response is
     * forwarded.
     * 
     * @parameter mcObjectInterface the interface used to communicate with
     * the server
     * @parameter replace flag which decides if data are to be replaced (value
     * true) or appended (false) when the request is sent
     * @parameter consumer ICBDataConsumer receiving the server response
     * @parameter cellId ImpactManager remote agent identifier where the request
     * must be sent
     * @parameter mcClass Class of the data to be added
     * @parameter slots slots of data to be added
     * @parameter values slot values
     */
    McAddExec(final McObjectInterface mcObjectInterface,
            final boolean replace, final ICBDataConsumer consumer,
            final CellIdentifier cellId, final McClass mcClass,
            final IMcSlot[] slots, final String[] values) {
        // Values are treated as unquoted, so values of String slots are quoted in add().
        this(mcObjectInterface, replace, consumer, cellId, mcClass, slots,
                values, false);
    }

    /**
     * Same functionality as
     * McAddExec(mcObjectInterface,replace,consumer,cellId,mcClass,slots,values)
     * with option to tell that the values are already quoted.
     * 
     * @parameter mcObjectInterface the interface used to communicate with
     * the server
     * @parameter replace flag which decides if data are to be replaced (value
     * true) or appended (false) when the request is sent
     * @parameter consumer ICBDataConsumer receiving the server response
     * @parameter cellId ImpactManager remote agent identifier where the request
     * must be sent
     * @parameter mcClass Class of the data to be added
     * @parameter slots slots of data to be added
     * @parameter values slot values
     * @parameter quoted true if values are already quoted
     */
    McAddExec(final McObjectInterface mcObjectInterface,
            final boolean replace, final ICBDataConsumer consumer,
            final CellIdentifier cellId, final McClass mcClass,
            final IMcSlot[] slots, final String[] values, final boolean quoted) {
        // Constructing the object sends the request, because add() runs at the end of this
        // constructor. Every field that add() reads must be assigned before that call.
        this._replace = replace;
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
            // Model type 0 is sent as an event on SendEvent, and any other model type goes to
            // AddDataItems. Only AddDataItems gets the "+ " or "- " prefix in add().
            this._mcAddChannel = "SendEvent";
        } else {
            this._mcAddChannel = "AddDataItems";
        }

        // Add data
        add(quoted);
    }

    /**
     * Sends a request to the agent, having the following form for request:
     * <tt>"[+ |- ]className; slot1 = value1; ...; slotN = valueN; END"</tt>.
     */
    private void add(final boolean quoted) {

        // Example for a data class with replace true and slots host="a", n="3": "+ Cls; host =
        // <quoted a>; n = 3; END". The request is logged with "dnew " in front.
        StringBuffer request = new StringBuffer();

        // Create request
        if (this._mcAddChannel == "AddDataItems") {
            // Add with or without modification option
            if (this._replace) {
                request.append("+ ");
            } else {
                request.append("- ");
            }
        }

        // Append class name
        request.append(this._mcClass.getName() + "; ");

        String quotedValue;
        // _values must be at least as long as _slots. A null or empty value leaves its slot out of
        // the request instead of sending it empty.
        for (int i = 0; i < this._slots.length; i++) {
            // Add slot only if value present
            if (this._values[i] != null && !this._values[i].equals("")) {
                // Quote value depending on typeStructure
                if (_slots[i].getValueType() == ValueType.String) {
                    // The quoted flag only matters for String slots; values of other types are
                    // always sent as given.
                    if (quoted) {
                        quotedValue = this._values[i];
                    } else if (_slots[i].getTypeStructure() == TypeStructure.Simple) {
                        // A Simple String slot is quoted as a single value, and any other
                        // structure is quoted as a list.
                        quotedValue = StringUtilities.quote4Baroc(
                                this._values[i], true);
                    } else {
                        quotedValue = StringUtilities.quoteList4Baroc(
                                this._values[i], true);
                    }
                } else {
                    quotedValue = this._values[i];
                }
                request.append(_slots[i].getName() + " = " + quotedValue
                        + "; ");
            }
        }

        // The consumer is registered on the channel before fireDataRequest, so the response cannot
        // arrive with no listener.
        request.append("END");

        // Add consumer in preparation of component bus access
        this._busCoord.addConsumer(this, this._mcAddChannel);

        // Arguments of the request
        Vector args = new Vector();
        // cell where request must be sent
        args.add(this._cellId);
        // request
        args.add(request.toString());

        // Hold on to the request for debugging
        this._request = "dnew " + request.toString();
        // Write to debug
        this._debugCoord.debugIt("add (" + this._cellId + ") : firing "
                + this._request, this._debugModule, 1);

        // Send request
        this._busCoord.fireDataRequest(this, this._mcAddChannel, args);

        return;
    }

    /**
     * @return the command used to send the add request
     */
    public String getRequest() {

        return this._request;
    }

    /**
     * Returns the value of the corresponding slot name
     * 
     * @param name the slot name associated to the slot
     * @return the value of the slot
     */
    public String getSlotValueByName(String name) {
        // Returns the value of the first slot with this name whose value is non-null, skipping
        // null slots, or null if nothing matches. Unlike add(), this returns an empty-string value
        // even though that value was not sent.
        String value = null;
        for (int i = 0; i < this._slots.length; i++) {
            if ((null != this._values[i])
                    && ((null != this._slots[i])
                            && (this._slots[i].getName().equals(name)))) {
                value = this._values[i];
                return value;
            }
        }
        return value;
    }

    /**
     * Gets called as a result of a Component Bus <CODE>fireDataAvailable</CODE>
     * call on the add channel.
     * Without a consumer, this method expects the event data to be a
     * CellResponseData object; in the case of an ACK, the data must contain
     * the handle. An "add_done" event is then fired.
     * 
     * @parameter cbe consumed event holding the resulting data in its getData() method
     */
    public void dataAvailable(IComponentBusEvent cbe) {
        // Every consumer on the channel sees each response, and only events whose source is this
        // object belong to this request. The consumer is then removed, so only the first matching
        // response is handled.
        if(cbe.getSource() == this) {
            // dataAvailable event from this object: handle it
            // Remove consumer from channel
            this._busCoord.removeConsumer(this, this._mcAddChannel);

            if (this._consumer != null) {
                // The event is forwarded unchanged and no ADD_DONE is fired, so the consumer must
                // read the CellResponseData itself.
                this._consumer.dataAvailable(cbe);
            } else {
                // Data of any type other than CellResponseData fails this cast with a
                // ClassCastException.
                Object obj = cbe.getData();
                // Expect to receive a CellResponseData result
                // containing acknowledge or not a request and/or
                // the requested results on this request
                CellResponseData respData = (CellResponseData) obj;

                if(respData.isACK()) {
                    this._debugCoord.debugIt("AddConsumer dataAvailable ("
                            + this._cellId + ") : ACK ", this._debugModule, 1);
                    this._ack = true;
                    // should return the handle
                    Integer result = respData.getI18NResponseInt();
                    // The handle is the integer response converted to text; a null integer would
                    // throw at this point.
                    this._handle = result.toString();
                } else if (respData.isNAK()) {
                    this._nakMsg = respData.getI18NResponseStr();
                    this._debugCoord.debugIt("AddConsumer dataAvailable ("
                                            + this._cellId + ") : NAK " + this._nakMsg, this._debugModule, 1);
                    this._ack = false;
	            }
                else if (respData.isERR()) {
                    // ERR leaves _ack and _handle as they were, so acknowledged() returns false.
                    this._debugCoord.debugIt("AddConsumer dataAvailable ("
                            + this._cellId + ") : ERR ", this._debugModule, 1);
                }

                // signal that the add is done
                CBDataAvailableEvent dataAvailEvent = new CBDataAvailableEvent(
                        this, McAddExec.ADD_DONE, null);
                // ADD_DONE is fired for ACK, NAK, ERR and any other response alike, with this
                // object as source and null data. Listeners read acknowledged(), getNakMessage()
                // and getHandle() from the source.
                this._busCoord.fireDataAvailable(dataAvailEvent,
                        McAddExec.ADD_DONE);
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

    public String getNakMessage() {

        return this._nakMsg;
    }

    public String getHandle() {

        return this._handle;
    }
    
    public McClass getMcClass() {

        return this._mcClass;
    }

}
