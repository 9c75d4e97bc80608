/*
 * Sends federation objects through an in-memory object stream and checks what the reading side
 * gets. Launch points are GenericDataObjects whose attributes and per-attribute data types must
 * survive, and whose access method is stored as an enum ordinal in string form. Activation info
 * carries either an access string or AR information, never checked with both set; the unused one
 * must read back null.
 */
package com.zaldetra.sas.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.zaldetra.sas.domain.federated.ARAccessMethod;
import com.zaldetra.sas.domain.federated.FederatedARInfo;
import com.zaldetra.sas.domain.federated.FederatedActivateInfo;
import com.zaldetra.sas.domain.federated.FederationAccessMethod;
import com.zaldetra.sas.domain.federated.FederationActionType;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.junit.Test;

/**
 * The federation objects the console reads from the administration server's object stream
 * (ClientCommands.getObject) and the way its launch actions read them.
 */
public class FederationWireTest {

	/**
	 * Writes one object and reads it straight back from the same bytes; unlike a marker-checked
	 * round trip, only the returned object is inspected.
	 */
	private static Object overTheWire(Object object) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(object);
		out.close();
		return new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
	}

	@Test
	public void launchPointsKeepTheirAttributesAndTypes() throws Exception {
		GenericDataObject launchPoint = new GenericDataObject(new NGPData.TypeObjectIDImpl("lp-1"), "SIM_LAUNCH_POINT");
		launchPoint.setAttributeValue("Name", "Open ticket");
		// The access method travels as its ordinal written as a string; reading indexes values()
		// with the parsed number, so reordering the enum constants would change what a stored
		// number means.
		launchPoint.setAttributeValue("FederationAccessMethod", String.valueOf(FederationAccessMethod.URL.ordinal()));
		// The type is set twice for the same attribute; the read object reports INTEGER, so the
		// first type set is the one kept.
		launchPoint.setDataType("FederationAccessMethod", DataType.INTEGER);
		launchPoint.setDataType("FederationAccessMethod", DataType.STRING);

		// The launch point is sent inside an array; element 0 is checked after reading.
		GenericDataObject[] read = (GenericDataObject[]) overTheWire(new GenericDataObject[] { launchPoint });
		assertEquals("lp-1", read[0].getObjectID().getID());
		assertEquals("SIM_LAUNCH_POINT", read[0].getClassName());
		assertEquals("Open ticket", read[0].getAttributeStringValue("Name"));
		assertEquals(FederationAccessMethod.URL,
				FederationAccessMethod.values()[Integer.parseInt(read[0].getAttributeStringValue("FederationAccessMethod"))]);
		assertEquals(DataType.INTEGER, read[0].getAttributeType("FederationAccessMethod"));
		// Name never had a type set, so its type is null.
		assertNull(read[0].getAttributeType("Name"));

		// A copy built from the read object must still give the Name attribute.
		GenericDataObject copy = new GenericDataObject(read[0]);
		assertEquals("Open ticket", copy.getAttributeStringValue("Name"));
	}

	@Test
	public void activationInfoCarriesEitherAnAccessStringOrArInfo() throws Exception {
		// URL case: the access string is kept and the AR info is null.
		FederatedActivateInfo url = (FederatedActivateInfo) overTheWire(new FederatedActivateInfo(
				FederationActionType.LAUNCH, FederationAccessMethod.URL, "http://127.0.0.1/ticket?id=1"));
		assertEquals(FederationAccessMethod.URL, url.getAccessMethod());
		assertEquals("http://127.0.0.1/ticket?id=1", url.getAccessString());
		assertNull(url.getARInfo());

		// AR case: the AR info with its access method, server, form and qualification is kept, and
		// the access string is null.
		FederatedActivateInfo ar = (FederatedActivateInfo) overTheWire(new FederatedActivateInfo(
				FederationActionType.DATA_RETURNING, FederationAccessMethod.AR,
				new FederatedARInfo(ARAccessMethod.WEB, "ars", "HPD:Help Desk", "'ID'=\"1\"", null)));
		assertEquals(FederationActionType.DATA_RETURNING, ar.getActionType());
		assertEquals("HPD:Help Desk", ar.getARInfo().getFormName());
		// getAcccessMethod is used as named.
		assertEquals(ARAccessMethod.WEB, ar.getARInfo().getAcccessMethod());
		assertNull(ar.getAccessString());
	}
}
