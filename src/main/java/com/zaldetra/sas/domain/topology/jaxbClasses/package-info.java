/**
 * Puts this package's JAXB types in one XML namespace; QUALIFIED makes local elements use it too.
 */
@XmlSchema(namespace = "http:///jaxbClasses.topology.domain.sas.zaldetra.com//TopologySchema.xsd", elementFormDefault = XmlNsForm.QUALIFIED)
package com.zaldetra.sas.domain.topology.jaxbClasses;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
