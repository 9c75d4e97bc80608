/*
 * Serializes a CISearchResponseTO that wraps one CI with Jackson and checks the JSON. Null fields
 * and the errors field must be absent, the timestamp must be text in ISO form, and the status code
 * must be "200". The "cis" subtree must also read back into a CISearchInfo with the same status,
 * class name and attributes.
 */
package com.zaldetra.sms.ciws.to;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.quamevan.api.aspen.ws.to.response.EResponseStatus;
import com.quamevan.api.aspen.ws.to.target.CISearchInfo;
import com.zaldetra.sas.domain.ws.ci.CI;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.junit.Test;

public class CISearchResponseJsonTest {

	@Test
	public void responseIsWrittenWithoutNullsAndWithAnIsoTimestamp() throws Exception {
		CI ci = new CI("OI-1", "BMC_ComputerSystem");
		ci.getAttributeMap().put("Name", "web01");
		ci.getAttributeMap().put("TokenId", "tok-1");
		CISearchResponseTO response = new CISearchResponseTO(new CISearchInfo(new CI[] { ci }, EResponseStatus.OK));
		// A fixed instant in epoch milliseconds makes the expected timestamp reproducible.
		long now = 1700000000000L;
		response.setResponseTimeStamp(now);

		ObjectMapper mapper = new ObjectMapper();
		String json = mapper.writeValueAsString(response);
		// No field may be written as null, and there is no errors field for an OK response.
		assertFalse(json, json.contains("null") || json.contains("errors"));
		JsonNode tree = mapper.readTree(json);
		// The expected text uses SimpleDateFormat in the JVM's default zone, with no milliseconds
		// or offset.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date(now)),
				tree.get("responseTimeStamp").getTextValue());
		assertEquals("200", tree.get("statusCode").getTextValue());

		// the payload reads back into the transfer objects
		CISearchInfo info = mapper.readValue(tree.get("cis"), CISearchInfo.class);
		assertEquals(EResponseStatus.OK, info.getStatus());
		assertEquals("BMC_ComputerSystem", info.getCiList()[0].getClassName());
		assertEquals("web01", info.getCiList()[0].getAttributeMap().get("Name"));
		// The CI's id is written under the name "id".
		assertTrue(json.contains("\"id\":\"OI-1\""));
	}
}
