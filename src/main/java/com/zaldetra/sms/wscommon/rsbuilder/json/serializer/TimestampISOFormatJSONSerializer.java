/*
 * Jackson serializer that writes a Long, read as milliseconds since the epoch, as a JSON string in
 * the yyyy-MM-dd'T'HH:mm:ss pattern in the JVM's default time zone, with no zone suffix.
 */
package com.zaldetra.sms.wscommon.rsbuilder.json.serializer;

import java.io.IOException;
import java.text.SimpleDateFormat;

import org.apache.log4j.Logger;
import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.JsonProcessingException;
import org.codehaus.jackson.map.JsonSerializer;
import org.codehaus.jackson.map.SerializerProvider;

/**
 * The serializer for Timestamp Uses the ISO (yyyy-MM-dd'T'HH:mm:ss) format
 */
public class TimestampISOFormatJSONSerializer extends JsonSerializer<Long> {
	
	private static final String ISO_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";
	
	private static final Logger LOGGER = Logger.getLogger(TimestampISOFormatJSONSerializer.class);

	/**
	 * @see org.codehaus.jackson.map.JsonSerializer#serialize(Object,
	 *      org.codehaus.jackson.JsonGenerator,
	 *      org.codehaus.jackson.map.SerializerProvider)
	 */
	@Override
	public void serialize(Long value, JsonGenerator generator,
			SerializerProvider provider) throws IOException,
			JsonProcessingException {
		// Fallback text: if formatting throws, the plain number is written instead; a null value
		// fails here, before the try.
		String date = value.toString();
		try {
			// E.g. 0 in a UTC default zone gives 1970-01-01T00:00:00.
			SimpleDateFormat dateFormat = new SimpleDateFormat(ISO_DATE_FORMAT);
			date = dateFormat.format(value);
		} catch (Exception ex) {
			LOGGER.error("Exception formatting timestamp in TimestampISOFormatJSONSerializer", ex);			
		}

		generator.writeString(date);
	}
}
