package com.zaldetra.sms.console.beans.metacollectors;

import com.zaldetra.sms.console.framework.componentbus.CBDataAvailableEvent;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.ICBDataProducer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBus;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.util.MccsResponseData;
import com.zaldetra.sms.util.i18n.I18NUtil;

import java.util.LinkedList;

/**
 * Implementation to read/write data to component bus that attaches to MCCS
 *
 */
public class MetaComponentBusDataSource implements IDataSource, ICBDataConsumer {
	
	private IComponentBus _bus = null;
	//the metacollector grid object
	private EconsoleMetaCollectors _econMeta = null;
	
	/**
	 * Constructor, takes in a list of objects needed for this datasource.
	 * @param args
	 */
	public MetaComponentBusDataSource(Object args) {
		// The argument must be a LinkedList holding the bus at index 0 and the meta collector grid
		// at index 1. Any other shape throws on the cast or get.
		LinkedList list = (LinkedList)args;
		_bus = (IComponentBus)list.get(0);
		_econMeta = (EconsoleMetaCollectors)list.get(1);
		
		// Registers that this datasource consumes the 'GetMetaCollectors' data so
		// it can flow over the component bus.
		_bus.addConsumer(this, "GetMetaCollectors");
	}
		
	/* (non-Javadoc)
	 * @see com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer#dataAvailable(com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent)
	 */
	@Override
	public void dataAvailable(IComponentBusEvent cbe) {
		String dataType = cbe.getDataType();
		// Only replies to GetMetaCollectors are handled, and other data types are ignored. The
		// payload must be an MccsResponseData wrapping a String.
		if(dataType.equalsIgnoreCase("GetMetaCollectors")){
			
			String strData = (String)((MccsResponseData)cbe.getData()).getData();		
			byte[] data = I18NUtil.getBytes(strData,"UTF-8");
			if(data != null){
				_econMeta.readInData(data);
			}else{
				SingletonFactory.getDebugInstance().debugIt("EconsoleMetaCollectors, IComponentBusEvent.getData, no data found.",1);
			}
		}
	}
	
	/* (non-Javadoc)
	 * @see com.zaldetra.sms.console.beans.metacollectors.IDataSource#setMccsData(java.lang.String, byte[])
	 */
	@Override
	public void setMccsData(String userName, byte[] data) {	
		// Fire the CBDataAvaiable event.
		// The source is a producer, not this consumer: the bus hands an event whose source is a
		// consumer back to that consumer only (a reply), so MccsCommunication would never get it.
		// MCCompDataSite sends SetCellConfig the same way.
		CBDataAvailableEvent dataAvaiEvent = new CBDataAvailableEvent(new MetaCollectorsProducer(), "SetMetaCollectors", new MccsResponseData(I18NUtil.getString(data,"UTF-8"),1));
		// The XML bytes are sent as a UTF-8 string under the SetMetaCollectors type.
		_bus.fireDataAvailable(dataAvaiEvent, "SetMetaCollectors");
	}
	
	/* (non-Javadoc)
	 * @see com.zaldetra.sms.console.beans.metacollectors.IDataSource#getMccsData(java.lang.String)
	 */
	@Override
	public byte[] getMccsData(String userName) {
		// The request is asynchronous and this always returns null. The data arrives later through
		// dataAvailable, which passes it to readInData.
		_bus.fireDataRequest(this, "GetMetaCollectors");
		return null;
	}

	/** Source of the SetMetaCollectors event; it is asked for nothing. */
	private static class MetaCollectorsProducer implements ICBDataProducer {
		@Override
		public void dataRequest(IComponentBusEvent cbe) {
		}
	}
}
