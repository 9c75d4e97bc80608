/*
 * Forwards every component-bus operation a console component needs to one IComponentBus: adding
 * and removing producers, consumers and their vetoable kinds on a channel, and firing data,
 * synchronous and veto requests. Each method passes its arguments through unchanged and returns
 * whatever the bus returns. Ordering, delivery and error handling therefore all come from that
 * bus. The only state is the bus reference fixed at construction.
 */
package com.zaldetra.sms.console.framework.support;

import com.zaldetra.sms.console.framework.componentbus.CBDataAvailableEvent;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.ICBDataProducer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBus;
import com.zaldetra.sms.console.framework.componentbus.IVetoableConsumer;
import com.zaldetra.sms.console.framework.componentbus.IVetoableProducer;

/**
  * This class is used to hide the access to the bus interface.
  * Every component does not have to know, how to access the site interface.
  * Furthermore this class can be easily modified or extended without affecting
  * to much other components.
  *
  */
public class ComponentBusCoordinator {

  /**
   * Set once by the constructor and never reassigned here; a null value is not checked, so it
   * surfaces as a NullPointerException on the first forwarded call.
   */
  private IComponentBus _bus;

  /**
    * Create a new ComponentBusCoordinator
    *
    * @param com_bus the ComponentBus that should be coordinated
    */
  public ComponentBusCoordinator(IComponentBus com_bus) {
    _bus = com_bus;
  }

  /**
   * The throws clause names an unchecked exception, so callers are not forced to catch it; any
   * exception comes from the bus's own addProducer.
   */
  public void addProducer(ICBDataProducer producerCpnt, String dataChannel)
    throws NullPointerException {
    _bus.addProducer(producerCpnt, dataChannel);
  }

  public void removeProducer(ICBDataProducer producerCpnt, String dataChannel) {
    _bus.removeProducer(producerCpnt, dataChannel);
  }
  /**
   * Passes only the producer, so the bus decides which channel registrations this call affects.
   */
  public void removeProducer(ICBDataProducer producerCpnt) {
    _bus.removeProducer(producerCpnt);
  }

  public void addConsumer(ICBDataConsumer consumerCpnt, String dataChannel)
    throws NullPointerException {
    _bus.addConsumer(consumerCpnt, dataChannel);
  }

  public void removeConsumer(ICBDataConsumer consumerCpnt, String dataChannel) {
    _bus.removeConsumer(consumerCpnt, dataChannel);
  }
  public void removeConsumer(ICBDataConsumer consumerCpnt) {
    _bus.removeConsumer(consumerCpnt);
  }

  public void fireDataRequest(ICBDataConsumer consumerCpnt, String dataChannel) {
    _bus.fireDataRequest(consumerCpnt, dataChannel);
  }
  public void fireDataRequest(ICBDataConsumer consumerCpnt, String dataChannel,
                              Object data) {
    _bus.fireDataRequest(consumerCpnt, dataChannel, data);
  }

  public void fireDataAvailable(CBDataAvailableEvent dataAvaiEvent, String dataChannel) {
    _bus.fireDataAvailable(dataAvaiEvent, dataChannel);
  }

  /**
   * Returns the bus's long result unchanged; this class gives it no meaning of its own.
   */
  public long fireSyncDataRequest(ICBDataConsumer consumerCpnt, String dataChannel) {
    return _bus.fireSyncDataRequest(consumerCpnt, dataChannel);
  }

  public long fireSyncDataRequest(ICBDataConsumer consumerCpnt,
                                  String dataChannel, Object data) {
    return _bus.fireSyncDataRequest(consumerCpnt, dataChannel, data);
  }

  public void fireSyncDataAvailable(CBDataAvailableEvent dataEvent,
                                    String dataChannel) {
    _bus.fireSyncDataAvailable(dataEvent, dataChannel);
  }

  /**
   * Vetoable consumers and producers are registered through their own bus methods, separate from
   * addConsumer and addProducer; the matching removeVetoable calls follow below.
   */
  public void addVetoableConsumer(IVetoableConsumer consumer,
    String channel) {
     _bus.addVetoableConsumer(consumer, channel);
    }

    public void addVetoableProducer(IVetoableProducer producer,
        String channel) {
        _bus.addVetoableProducer(producer, channel);
    }

     public void removeVetoableConsumer(IVetoableConsumer consumer,
         String channel) {
         _bus.removeVetoableConsumer(consumer, channel);
     }

     public void removeVetoableProducer(IVetoableProducer producer,
         String channel) {
         _bus.removeVetoableProducer(producer, channel);
     }

    public void fireVetoRequest(IVetoableConsumer consumer,
                                String dataChannel,
                                Object data) {
        _bus.fireVetoRequest(consumer, dataChannel, data);
  }
}
