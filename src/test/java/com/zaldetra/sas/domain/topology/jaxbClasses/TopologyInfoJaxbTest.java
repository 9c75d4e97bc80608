/*
 * Builds a small TopologyInfo tree with one topology class, one attribute and one absolute
 * threshold through ObjectFactory, marshals it with JAXB and unmarshals the text again. The tree
 * is built by setting fields directly. The test checks that the output names TopologySchema.xsd
 * and that values from each nested level survive the round trip.
 */
package com.zaldetra.sas.domain.topology.jaxbClasses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Marshaller;

import org.junit.Test;

public class TopologyInfoJaxbTest {

	@Test
	public void descriptorBuiltWithTheFactoryMarshalsAndReadsBack() throws Exception {
		ObjectFactory factory = new ObjectFactory();
		TopologyInfo info = factory.createTopologyInfo();
		// Each nested element must be created and attached to its parent before its children are
		// set; the lists (clazz, attribute, threshold) are added to directly, without being
		// created here.
		info.topologyClasses = factory.createTopologyInfoTopologyClasses();
		TopologyInfo.TopologyClasses.Class host = factory.createTopologyInfoTopologyClassesClass();
		host.id = "1";
		host.className = "BMC_ComputerSystem";
		host.rootElement = true;
		host.componentType = factory.createTopologyInfoTopologyClassesClassComponentType();
		TopologyInfo.TopologyClasses.Class.ComponentType.Attribute attribute = factory
				.createTopologyInfoTopologyClassesClassComponentTypeAttribute();
		attribute.name = "PrimaryCapability";
		attribute.value = "Server";
		host.componentType.attribute.add(attribute);
		info.topologyClasses.clazz.add(host);
		info.thresholds = factory.createTopologyInfoThresholds();
		info.thresholds.absoluteThreshold = factory.createTopologyInfoThresholdsAbsoluteThreshold();
		TopologyInfo.Thresholds.AbsoluteThreshold.Threshold threshold = factory
				.createTopologyInfoThresholdsAbsoluteThresholdThreshold();
		threshold.id = "t1";
		threshold.severity = "MAJOR";
		threshold.value = "90";
		info.thresholds.absoluteThreshold.threshold.add(threshold);

		// A context built from the ObjectFactory class is used both to marshal and to unmarshal.
		JAXBContext context = JAXBContext.newInstance(ObjectFactory.class);
		StringWriter xml = new StringWriter();
		Marshaller marshaller = context.createMarshaller();
		marshaller.marshal(info, xml);
		// Expects the marshalled text to name the schema file TopologySchema.xsd.
		assertTrue(xml.toString(), xml.toString().contains("TopologySchema.xsd"));

		// unmarshal returns Object, so the cast is needed to reach the fields.
		TopologyInfo read = (TopologyInfo) context.createUnmarshaller().unmarshal(new StringReader(xml.toString()));
		TopologyInfo.TopologyClasses.Class readHost = read.topologyClasses.clazz.get(0);
		assertEquals("BMC_ComputerSystem", readHost.className);
		// The rootElement boolean must survive the round trip, not only the string fields.
		assertTrue(readHost.rootElement);
		assertEquals("Server", readHost.componentType.attribute.get(0).value);
		assertEquals("MAJOR", read.thresholds.absoluteThreshold.threshold.get(0).severity);
	}
}
