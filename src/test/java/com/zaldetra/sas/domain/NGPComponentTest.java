/*
 * Builds an NGPComponent from a cell name, class name and attribute map and checks the values read
 * back through its data-object accessors, including whether it counts as a shadow component.
 */
package com.zaldetra.sas.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class NGPComponentTest {

	@Test
	public void componentAnswersTheSlotsTheMonitorEditorReads() {
		Map<String, Object> attributes = new HashMap<String, Object>();
		attributes.put("mc_udid", "OI-42");
		attributes.put("CLASS", "BMC_ComputerSystem");
		attributes.put("Name", "web01");
		attributes.put("ComponentAliases", Arrays.asList("web01.example", "10.0.0.1"));
		attributes.put("component_scope", "local");
		NGPComponent component = new NGPComponent("cell1", "BMC_ComputerSystem", attributes);

		// The mc_udid attribute supplies both the data ID and the object ID.
		assertEquals("OI-42", component.getDataID());
		assertEquals("OI-42", component.getObjectID().getID());
		assertEquals("web01", component.getName());
		assertEquals("BMC_ComputerSystem", component.getAttributeStringValue("CLASS"));
		// A list attribute read as a string gives the list's toString form.
		assertEquals("[web01.example, 10.0.0.1]", component.getAttributeStringValue("ComponentAliases"));
		// An attribute missing from the map reads as null.
		assertNull(component.getAttributeStringValue("UsingOrganizationId"));
		assertFalse(component.isShadowComponent());

		// The same map is reused with component_scope set to SHADOW; a new component built from it
		// is a shadow, while the scope local was not.
		attributes.put("component_scope", "SHADOW");
		assertTrue(new NGPComponent("cell2", "BMC_ComputerSystem", attributes).isShadowComponent());
	}
}
