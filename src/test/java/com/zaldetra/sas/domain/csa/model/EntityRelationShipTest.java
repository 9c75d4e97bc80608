/*
 * Checks that relations with the same consumer and provider entity ids are equal even when their
 * token ids differ, and that such a duplicate collapses to one element of a HashSet, so both
 * equality and hashing are expected to ignore the token ids.
 */
package com.zaldetra.sas.domain.csa.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class EntityRelationShipTest {

	@Test
	public void relationMatchedByItsEntityIdsIsFoundInAHashSet() {
		Set<EntityRelationShip> relations = new HashSet<EntityRelationShip>();
		relations.add(relation("OI-1", "OI-2", "tok-a"));
		// The "tok-b" prefix gives token ids "tok-b1" and "tok-b2" against "tok-a1" and "tok-a2",
		// so the token ids are the only difference.
		EntityRelationShip sameEnds = relation("OI-1", "OI-2", "tok-b");

		assertEquals(relation("OI-1", "OI-2", "tok-a"), sameEnds);
		// Checking contains before the second add shows that hashCode agrees with equals, not only
		// that equals holds.
		assertTrue(relations.contains(sameEnds));
		relations.add(sameEnds);
		assertEquals(1, relations.size());
	}

	/**
	 * The token prefix gets "1" appended for the consumer token and "2" for the provider token, so
	 * one prefix sets both token ids.
	 */
	private static EntityRelationShip relation(String consumerId, String providerId, String tokenPrefix) {
		EntityRelationShip relation = new EntityRelationShip();
		relation.setConsumerEntityId(consumerId);
		relation.setProviderEntityId(providerId);
		relation.setConsumerTokenId(tokenPrefix + "1");
		relation.setProviderTokenId(tokenPrefix + "2");
		return relation;
	}
}
