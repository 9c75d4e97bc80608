/*
 * Registers this component's data producers and consumers on the shared component bus, and offers
 * static shortcuts for firing events onto that bus. init fetches the bus from
 * MCCompSingletonFactory and asks a DataProdFactory for each producer or consumer by a key string.
 * It then binds each one to a channel name, which is the name other components use to reach it.
 * The static methods do not use the _bus field: each looks the bus up again from
 * MCCompSingletonFactory, so they work without a BusMediator instance but need the singleton
 * factory to be able to supply the bus.
 */
package com.zaldetra.sms.console.components.mccomponent;

import com.zaldetra.sms.console.framework.componentbus.CBDataAvailableEvent;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.ICBDataProducer;
import com.zaldetra.sms.console.framework.componentbus.IVetoableConsumer;
import com.zaldetra.sms.console.framework.support.ComponentBusCoordinator;

/**
 *
 * The BusMediator is responsible for aggregating the different producers and consumers
 * for the component bus.  It creates all of the different producers/consumers for this
 * component and adds them to the component bus.
 *
 */

public class BusMediator {

    /* This is the data bus through which other components can access data */
    private ComponentBusCoordinator _bus;

    /**
     * Default constructor
     */
    public BusMediator() {
    }

    /**
     * Must run only once the singleton factory can hand out the bus; CellCommunication.init
     * initializes the factory before calling this. Each call repeats every registration below.
     */
    public void init() {
        // One factory serves every lookup below. The string passed to getProducer or getConsumer
        // is the factory's key, while the second argument to addProducer or addConsumer is the bus
        // channel, and the two need not match.
        DataProdFactory prodFactory = new DataProdFactory();

        // Get the component bus instance
        _bus = MCCompSingletonFactory.getComponentBusInstance();

        // Add producers to the bus
        //
        // variables
        _bus.addProducer(prodFactory.getProducer("CellStatus"), "CurrentCellStatus");
        // Channel names are the exact strings other components fire on, so renaming one here means
        // a caller still using the old string no longer reaches this producer.
        _bus.addProducer(prodFactory.getProducer("Disconnect"), "Disconnect");
        _bus.addProducer(prodFactory.getProducer("GetActions"), "GetActions");
        // The factory key and channel differ here: the producer built for "GetDynamicActions"
        // answers on "GetEventActions", and the next line likewise puts "GetDynamicDataActions" on
        // "GetDataActions".
        _bus.addProducer(prodFactory.getProducer("GetDynamicActions"), "GetEventActions");
        _bus.addProducer(prodFactory.getProducer("GetDynamicDataActions"), "GetDataActions");
        _bus.addProducer(prodFactory.getProducer("GetChangedSeverities"), "GetChangedSeverities");
        _bus.addProducer(prodFactory.getProducer("GetChangedSolutions"), "GetChangedSolutions");
        _bus.addProducer(prodFactory.getProducer("GetClasses"), "GetClasses");
        _bus.addProducer(prodFactory.getProducer("GetCollectors"), "GetCollectors");
        _bus.addProducer(prodFactory.getProducer("GetEncryptionEnabled"), "GetEncryptionEnabled");
        _bus.addProducer(prodFactory.getProducer("GetEnums"), "GetEnums");
        _bus.addProducer(prodFactory.getProducer("GetEventDescription"), "GetEventDescription");
        _bus.addProducer(prodFactory.getProducer("GetEventIdentifier"), "GetEventIdentifier");
        _bus.addProducer(prodFactory.getProducer("GetRoles"), "GetRoles");
        _bus.addProducer(prodFactory.getProducer("GetSelections"), "GetSelections");
        _bus.addProducer(prodFactory.getProducer("GetSeverities"), "GetSeverities");
        _bus.addProducer(prodFactory.getProducer("GetSlots"), "GetSlots");
        _bus.addProducer(prodFactory.getProducer("GetSolutions"), "GetSolutions");
        _bus.addProducer(prodFactory.getProducer("PerformAction"), "PerformAction");
        _bus.addProducer(prodFactory.getProducer("PerformDataAction"), "PerformDataAction");
        _bus.addProducer(prodFactory.getProducer("Refresh"), "Refresh");
        _bus.addProducer(prodFactory.getProducer("ModifyEvent"), "ModifyEvent");
        // The settings getters from here to GetLocalIPAddress are fetched by their factory names
        // but published under shorter channels such as "GetTimeout" and "GetMinPort". Their
        // matching setters are bound further down as consumers on the paired "Set..." channels,
        // for example "SetTimeout" and "SetMinPort".
        _bus.addProducer(prodFactory.getProducer("GetTimeoutValue"), "GetTimeout");
        _bus.addProducer(prodFactory.getProducer("GetReconnectAttempts"), "GetReconnectAttempts");
        _bus.addProducer(prodFactory.getProducer("GetPollFrequency"), "GetPollingFrequency");
        _bus.addProducer(prodFactory.getProducer("GetMinPortNumber"), "GetMinPort");
        _bus.addProducer(prodFactory.getProducer("GetMaxPortNumber"), "GetMaxPort");
        _bus.addProducer(prodFactory.getProducer("GetLocalIPAddress"), "GetLocalAddress");
        _bus.addProducer(prodFactory.getProducer("GetRecordSlotValues"), "GetRecordSlotValues");
        _bus.addProducer(prodFactory.getProducer("GetDataClassSlots"), "GetDataClassSlot");
        // Channels are matched as exact strings, so this producer is reached only through
        // "GetdSelections".
        _bus.addProducer(prodFactory.getProducer("GetDataSelections"), "GetdSelections");
        _bus.addProducer(prodFactory.getProducer("RefreshDataQuery"), "RefreshDataQuery");
        _bus.addProducer(prodFactory.getProducer("GetDataSolutions"), "GetDataSolutions");
        _bus.addProducer(prodFactory.getProducer("AddDataItems"), "AddDataItems");
        _bus.addProducer(prodFactory.getProducer("GetCurrentCellIdentifiers"), "GetCurrentCellIdentifiers");
        _bus.addProducer(prodFactory.getProducer("ListCollectorDefinition"), "ListCollectorDefinition");
        _bus.addProducer(prodFactory.getProducer("ListCollectorChange"), "ListCollectorChange");
        _bus.addProducer(prodFactory.getProducer("ListRoleNames"), "ListRoleNames");
        _bus.addProducer(prodFactory.getProducer("ListClassSlots"), "ListClassSlots");
        _bus.addProducer(prodFactory.getProducer("ListEnumerations"), "ListEnumerations");
        _bus.addProducer(prodFactory.getProducer("ListCollectorOID"), "ListCollectorOID");
        _bus.addProducer(prodFactory.getProducer("ListPerformResult"), "ListPerformResult");
        _bus.addProducer(prodFactory.getProducer("GetCellProtocolVersion"), "GetCellProtocolVersion");
        _bus.addProducer(prodFactory.getProducer("SendEvent"), "SendEvent");
        _bus.addProducer(prodFactory.getProducer("IsCellAvailable"), "IsCellAvailable");
        _bus.addProducer(prodFactory.getProducer("DeleteEventItems"), "DeleteEventItems");
        _bus.addProducer(prodFactory.getProducer("ListSpecificEnumeration"), "ListSpecificEnumeration");
        _bus.addProducer(prodFactory.getProducer("ReportMemoryStatistics"), "ReportMemoryStatistics");
        _bus.addProducer(prodFactory.getProducer("DeleteDataItems"), "DeleteDataItems");
        _bus.addProducer(prodFactory.getProducer("ModifyDataItems"), "ModifyDataItems");
        _bus.addProducer(prodFactory.getProducer("CloseQuery"), "CloseQuery");
        _bus.addProducer(prodFactory.getProducer("CloseDataQuery"), "CloseDataQuery");

        _bus.addProducer(prodFactory.getProducer("AddNote"), "AddNote");
        _bus.addProducer(prodFactory.getProducer("GetNotesCount"), "GetNotesCount");
        _bus.addProducer(prodFactory.getProducer("GetNotes"), "GetNotes");
        _bus.addProducer(prodFactory.getProducer("GetEventPermission"), "GetEventPermission");
        _bus.addProducer(prodFactory.getProducer("SetNote"), "SetNote");
        _bus.addProducer(prodFactory.getProducer("SetOperation"), "SetOperation");
        _bus.addProducer(prodFactory.getProducer("AddOperation"), "AddOperation");
        _bus.addProducer(prodFactory.getProducer("GetOperationsCount"), "GetOperationsCount");
        _bus.addProducer(prodFactory.getProducer("GetOperations"), "GetOperations");

        _bus.addProducer(prodFactory.getProducer("GetPriorityCounters"), "GetPriorityCounters");
        _bus.addProducer(prodFactory.getProducer("GetPriorityCounterChange"), "GetPriorityCounterChange");

        // The Connect producer is held in a local so that the very same instance can be bound to
        // two channels.
        ICBDataProducer connect = prodFactory.getProducer("Connect");
        _bus.addProducer(connect, "Connect");
        // Requests on "SwitchToPrimarycell" therefore reach the same producer object as those on
        // "Connect".
        _bus.addProducer(connect, "SwitchToPrimarycell");

        // component maps
        _bus.addProducer(prodFactory.getProducer("RetrieveComponentGraph"), "RetrieveComponentGraph");
        // Component-map producers, each bound one-to-one with an identical key and channel.
        _bus.addProducer(prodFactory.getProducer("RetrieveComponents"), "RetrieveComponents");
        _bus.addProducer(prodFactory.getProducer("RetrieveComponentSlots"), "RetrieveComponentSlots");
        _bus.addProducer(prodFactory.getProducer("GetDataSlots"), "GetDataSlots");

        // misc info requestors
        _bus.addProducer(prodFactory.getProducer("GetInfo"), "GetInfo");
        _bus.addProducer(prodFactory.getProducer("GetAvailableCells"), "GetAvailableCells");

        // Monitoring and maintenance
        _bus.addProducer(prodFactory.getProducer("ReloadConfigCategory"), "ReloadConfigCategory");
        // Monitoring and control producers follow, again with factory key and channel spelled the
        // same.
        _bus.addProducer(prodFactory.getProducer("CellStatbld"), "CellStatbld");
        _bus.addProducer(prodFactory.getProducer("SetCellPropagation"), "SetCellPropagation");
        _bus.addProducer(prodFactory.getProducer("SetDisplaySize"), "SetDisplaySize");
        _bus.addProducer(prodFactory.getProducer("SetEventGenerationEnabled"), "SetEventGenerationEnabled");

        _bus.addProducer(prodFactory.getProducer("SetTickInterval"), "SetTickInterval");
        _bus.addProducer(prodFactory.getProducer("ShutDownCell"), "ShutDownCell");
        _bus.addProducer(prodFactory.getProducer("PauseCell"), "PauseCell");
        _bus.addProducer(prodFactory.getProducer("StartCell"), "StartCell");
        _bus.addProducer(prodFactory.getProducer("ControlTrace"), "ControlTrace");
        _bus.addProducer(prodFactory.getProducer("ControlCellMetrics"), "ControlCellMetrics");
        _bus.addProducer(prodFactory.getProducer("StopCell"), "StopCell");

        // Add consumers to the bus (some consumers handle several channels)
        _bus.addConsumer(prodFactory.getConsumer("SetEncryptEnabled"), "SetEncryptEnabled");
        // From here on the factory returns consumers, which the bus feeds data through
        // dataAvailable, rather than producers. Spelling can differ between key and channel:
        // SetHeartBeatInterval is bound to "SetHeartbeatInterval", and SetTimeOut to "SetTimeout".
        _bus.addConsumer(prodFactory.getConsumer("SetHeartBeatInterval"), "SetHeartbeatInterval");
        _bus.addConsumer(prodFactory.getConsumer("SetTimeOut"), "SetTimeout");
        _bus.addConsumer(prodFactory.getConsumer("SetReconnectAttempts"), "SetReconnectAttempts");
        _bus.addConsumer(prodFactory.getConsumer("SetPollFrequency"), "SetPollingFrequency");
        _bus.addConsumer(prodFactory.getConsumer("SetMinPortNumber"), "SetMinPort");
        _bus.addConsumer(prodFactory.getConsumer("SetMaxPortNumber"), "SetMaxPort");
        _bus.addConsumer(prodFactory.getConsumer("SetLocalIPAddress"), "SetLocalAddress");

        // A single polling-monitor consumer listens on three channels, so one object sees cell
        // identifier lists, cell status changes and polling refreshes. CellConfigHashMap.save
        // fires on "GetCellIdentifiers", so every saved configuration reaches this monitor.
        ICBDataConsumer monitor = prodFactory.getConsumer("CellPollingMonitor");
        _bus.addConsumer(monitor, "GetCellIdentifiers");
        _bus.addConsumer(monitor, "ChangedCellStatus");
        _bus.addConsumer(monitor, "RefreshPolling");

        // Login-state events on "produce_login_state" reach this consumer; CellCommunication.init
        // also adds a second, anonymous consumer on the same channel.
        ICBDataConsumer mccs = prodFactory.getConsumer("ProcessMCCSLoginStatus");
        _bus.addConsumer(mccs, "produce_login_state");

    }

    /**
     * Convenience method for putting data onto the bus (from a plugin)
     *
     * @param pEvent   <CODE>CBDataAvailableEvent</CODE>data to put on the bus
     * @param pChannel <CODE>String</CODE> channel
     */
    public static void putOnBus(CBDataAvailableEvent pEvent, String pChannel) {
        // Broadcasts pEvent to whatever is registered on pChannel through fireDataAvailable;
        // unlike the overload below, it names no consumer.
        MCCompSingletonFactory.getComponentBusInstance().fireDataAvailable(pEvent, pChannel);
    }

    /**
     * putOnBus
     *
     * @param pConsumer IComponentBus Consumer to accept the data request.
     * @param type      data type
     * @param obj       data object
     */
    public static void putOnBus(ICBDataConsumer pConsumer, String type, Object obj) {
        // Goes through fireDataRequest instead, passing pConsumer, type and obj to the bus
        // unchanged.
        MCCompSingletonFactory.getComponentBusInstance().fireDataRequest(pConsumer, type, obj);
    }

    /**
     * fireVetoRequest
     *
     * @param pConsumer IVetoableConsumer
     * @param type      String
     * @param obj       Object
     */
    public static void fireVetoRequest(IVetoableConsumer pConsumer, String type, Object obj) {
        // Same shape as the request overload, but uses fireVetoRequest, so the consumer must be an
        // IVetoableConsumer.
        MCCompSingletonFactory.getComponentBusInstance().fireVetoRequest(pConsumer, type, obj);
    }

    /**
     * Convenience method for adding producers
     *
     * @param pProd    IComponentBus Producer to add
     * @param pChannel <CODE>String</CODE> channel
     */
    public static void addProducer(ICBDataProducer pProd, String pChannel) {
        // Registers on the bus the singleton factory returns now rather than on _bus, so plugins
        // can add producers without holding a BusMediator.
        MCCompSingletonFactory.getComponentBusInstance().addProducer(pProd, pChannel);
    }

    /**
     * addConsumer
     *
     * @param pConsumer IComponentBus Consumer
     * @param pChannel  String
     */
    public static void addConsumer(ICBDataConsumer pConsumer, String pChannel) {
        // Like addProducer, this fetches the bus afresh on each call and so works before or
        // without init.
        MCCompSingletonFactory.getComponentBusInstance().addConsumer(pConsumer, pChannel);
    }

} // end class
