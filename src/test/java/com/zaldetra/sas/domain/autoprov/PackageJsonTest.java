/*
 * Reads a package description with Jackson from JSON whose keys use an attribute style (@Name,
 * #text) and writes it back, then turns it into a json-lib JSONObject through toJsonObject. The
 * checks cover enum names containing a dash, nested arrays of models, properties and software
 * packages, which values are left out when writing, and how the package name is formed with and
 * without a version.
 */
package com.zaldetra.sas.domain.autoprov;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import net.sf.json.JSONObject;

import org.codehaus.jackson.map.ObjectMapper;
import org.junit.Test;

public class PackageJsonTest {

	/**
	 * The second local property has a numeric PropertyValue 5 rather than a string, and the
	 * platform HP-UX contains a dash.
	 */
	private static final String JSON = "{\"@Name\":\"Agent\",\"@Version\":\"9.0\",\"Category\":\"Monitoring\","
			+ "\"Platform\":[\"Linux\",\"HP-UX\"],"
			+ "\"Model\":[{\"@Name\":\"Server\",\"#text\":\"x86\"}],"
			+ "\"LocalProperty\":[{\"@Name\":\"port\",\"PropertyValue\":\"3181\"},{\"@Name\":\"mode\",\"PropertyValue\":5}],"
			+ "\"SoftwarePackage\":[{\"@Name\":\"core\",\"Product\":{\"@Name\":\"Agent\",\"#text\":\"core\"}}]}";

	@Test
	public void jacksonReadsAndWritesTheAttributeStyleKeys() throws Exception {
		ObjectMapper mapper = new ObjectMapper();
		Package pkg = mapper.readValue(JSON, Package.class);
		assertEquals("Agent", pkg.getName());
		assertEquals("9.0", pkg.getVersion());
		// The text HP-UX maps to the constant HP_UX.
		assertEquals(Platform.HP_UX, pkg.getPlatform()[1]);
		assertEquals("x86", pkg.getModel()[0].getValue());
		// The numeric value 5 is read back as an empty string, not as "5".
		assertEquals("", pkg.getLocalProperty()[1].getPropertyValue());
		assertEquals("core", pkg.getSwPackage()[0].getProduct().getValue());

		String written = mapper.writeValueAsString(pkg);
		// Name and Version come first in the written text, in that order.
		assertTrue(written, written.startsWith("{\"@Name\":\"Agent\",\"@Version\":\"9.0\""));
		assertTrue(written, written.contains("\"Model\":[{\"@Name\":\"Server\",\"#text\":\"x86\"}]"));
		// nulls and unchanged defaults are left out
		assertFalse(written, written.contains("null") || written.contains("@Description") || written.contains("PropertyClass"));
		// Reading the written text again must give back the string property value and the nested
		// product name.
		Package again = mapper.readValue(written, Package.class);
		assertEquals("3181", again.getLocalProperty()[0].getPropertyValue());
		assertEquals("Agent", again.getSwPackage()[0].getProduct().getName());
	}

	@Test
	public void jsonLibFormNamesThePackageWithItsVersion() throws Exception {
		Package pkg = new ObjectMapper().readValue(JSON, Package.class);
		JSONObject json = pkg.toJsonObject();
		// The json-lib form joins name and version with a space: Agent and 9.0 give "Agent 9.0".
		assertEquals("Agent 9.0", json.getString("Name"));
		assertEquals("port", json.getJSONArray("LocalProperty").getJSONObject(0).getString("Name"));
		assertEquals("3181", json.getJSONArray("LocalProperty").getJSONObject(0).getString("PropertyValue"));
	}

	@Test
	public void jsonLibFormNamesAPackageWithoutVersionByItsName() throws Exception {
		Package pkg = new ObjectMapper().readValue("{\"@Name\":\"Agent\"}", Package.class);
		// With no version in the input, the name stands alone with nothing appended.
		assertEquals("Agent", pkg.toJsonObject().getString("Name"));
	}
}
