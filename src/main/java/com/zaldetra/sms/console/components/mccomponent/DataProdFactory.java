package com.zaldetra.sms.console.components.mccomponent;

import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.ICBDataProducer;

/**
 * This class is a Factory class that generates the appropriate producer or
 * consumer object for a component bus channel by class name.
 */
public class DataProdFactory
{
	/**
	 * Builds venders implementation dynamically
	 * @param channel - the component bus channel name
	 * @return ICBDataProducer - Which vender method associated with channel, or null
	 */
	public  ICBDataProducer getProducer(String channel) {
		// The channel name becomes the simple class name, e.g. "Connect" gives
		// ...producers.Connect. The class needs a public no-argument constructor.
		String type = "com.zaldetra.sms.console.components.mccomponent.producers.";
		type = type + channel;
		ICBDataProducer tempProducer = null;

		Object[] params = new Object[2];

		try
		{
				Class tempClass = Class.forName(type);
			tempProducer = (ICBDataProducer) tempClass.newInstance();

			return tempProducer;
		} catch (ClassNotFoundException e)
		{
			// A missing, non-public or non-instantiable class yields null, so callers must handle
			// null. A class of the wrong type is not caught here.
			return tempProducer;
		} catch (IllegalAccessException e)
		{
			return tempProducer;
		} catch (InstantiationException e)
		{
			return tempProducer;
		}

	}

	/**
	 * Builds venders implementing ICBDataConsumer dynamically
	 * @param channel - the component bus channel name
	 * @return ICBDataConsumer - Which vender method associated with channel, or null
	 */
	public ICBDataConsumer getConsumer(String channel) {
		// Resolved the same way as producers, but from the consumers package.
		String type = "com.zaldetra.sms.console.components.mccomponent.consumers.";
		type = type + channel;
		ICBDataConsumer tempConsumer = null;

		Object[] params = new Object[2];

		try
		{
				Class tempClass = Class.forName(type);
			tempConsumer = (ICBDataConsumer) tempClass.newInstance();

			return tempConsumer;
		} catch (ClassNotFoundException e)
		{
			return tempConsumer;
		} catch (IllegalAccessException e)
		{
			return tempConsumer;
		} catch (InstantiationException e)
		{
			return tempConsumer;
		}

	}
}
