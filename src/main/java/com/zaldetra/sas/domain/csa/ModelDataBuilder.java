/*
 * Computes the delta between a cloud evaluation result and an existing graph of CI objects,
 * producing create, update and delete entries for the child entities and relationships of a base
 * ModelEntity. buildUpdateDeleteModelData drives it in a fixed order. It first pulls the base item
 * out of both sides, then matches components, then matches relationships. Each matched item is
 * removed from its working list, so whatever remains unmatched on the graph side becomes a DELETE
 * entry. Items are paired by TokenId when both sides carry a usable one, otherwise by ID, and a
 * ReconMap filled during component matching supplies the token IDs and names needed when
 * relationships are matched.
 */
package com.zaldetra.sas.domain.csa;

import com.zaldetra.sa.ca.framework.processor.BPPMDataInfo;
import com.zaldetra.sas.domain.NGPComponent;
import com.zaldetra.sas.domain.csa.evaluator.response.EvaluatedComponent;
import com.zaldetra.sas.domain.csa.evaluator.response.EvaluatedRelation;
import com.zaldetra.sas.domain.csa.evaluator.response.EvaluationResponse;
import com.zaldetra.sas.domain.csa.model.Action;
import com.zaldetra.sas.domain.csa.model.EntityRelationShip;
import com.zaldetra.sas.domain.csa.model.ModelData;
import com.zaldetra.sas.domain.csa.model.ModelEntity;
import com.zaldetra.sas.domain.ws.ci.CI;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * An abstract class for build model data and using
 * Service Providers of different types
 */
public abstract class ModelDataBuilder {

	protected ServiceProviderCommunicator serviceProviderCommunicator;
	
	/**
	 * Implemented by subclasses to turn one notification into model data; they can reuse the delta
	 * logic through buildUpdateDeleteModelData.
	 */
	public abstract ModelData buildServiceModelData(ServiceNotification serviceNotification);
	
	public void setServiceProviderCommunicator(ServiceProviderCommunicator serviceProviderCommunicator) {
		this.serviceProviderCommunicator = serviceProviderCommunicator;
	}
	
	/**
	 * Index of graph CIs keyed by their ID. It is filled as CIs are scanned during matching and
	 * read back to find the TokenId and Name of a relationship's consumer and provider, since
	 * relationship matching and delete entries look these up by endpoint ID.
	 */
	private class ReconMap {
		
		private Map<String, CI> ciIDKeyMap;
		
		ReconMap() {
			this.ciIDKeyMap = new HashMap<String, CI>();
		}
		
		void putCIIDKey(String ciID, CI ci) {
			// Null IDs are skipped and the first CI stored for an ID is kept; a later CI with the
			// same ID does not replace it.
			if (ciID != null && !ciIDKeyMap.containsKey(ciID)) {
				ciIDKeyMap.put(ciID, ci);
			}
		}
		
		String getTokenIDByCIID(String ciID) {
			String tokenID = null;
			CI ci = ciIDKeyMap.get(ciID);
			if (ci != null && ci.getAttributeMap() != null) {
				// Returns null when the ID is unknown or the CI has no attribute map; a non-String
				// TokenId value makes the cast throw ClassCastException.
				tokenID = (String) ci.getAttributeMap().get("TokenId");
			}
			
			return tokenID;
		}

		String getNameByCIID(String ciID) {
			String name = null;
			CI ci = ciIDKeyMap.get(ciID);
			if (ci != null && ci.getAttributeMap() != null) {
				name = (String) ci.getAttributeMap().get("Name");
			}
			
			return name;
		}

		void clear() {
			ciIDKeyMap.clear();
		}
	}
	
	/**
	 * Replaces the base entity's child list and the model's relation list with fresh lists and
	 * fills them with the computed delta, so any entities or relations already on modelData are
	 * discarded. For UPDATE it returns null when nothing changed; for other actions it returns
	 * modelData. With a null ciGraph every cloud item becomes a CREATE, unless the action is
	 * DELETE, in which case no entries are produced.
	 */
	protected ModelData buildUpdateDeleteModelData(ModelData modelData, EvaluationResponse evaluationResponse, BPPMDataInfo ciGraph) {
	    
		ModelEntity baseEntity = modelData.getModelEntity();

		List<ModelEntity> deltaEntities = new ArrayList<ModelEntity>(); 
		baseEntity.setModelEntites(deltaEntities);

		List<EntityRelationShip> deltaRelations = new ArrayList<EntityRelationShip>();
		modelData.setEntityRelations(deltaRelations);
		
		// Used as returned, so removing the base component below also removes it from the
		// response's own list.
		List<EvaluatedComponent> relatedComponents = evaluationResponse.getComponents(); // Cloud comps
		// Graph components are copied into a new list because matching removes entries from it;
		// the relations list below is used as returned, so matching removes entries from that list
		// directly.
		List<CI> relatedCIs = (ciGraph != null) ? new ArrayList<CI>(ciGraph.getComponents()) : null; // BPPM comps

		List<EvaluatedRelation> entityRelations = evaluationResponse.getRelations(); // Cloud rel
		List<CI> ciRelations = (ciGraph != null) ? ciGraph.getRelationhsips() : null; // BPPM rels

		ReconMap reconMap = new ReconMap();
		// The base item is taken out of both sides first so it is reported neither as a created
		// nor as a deleted child. On the graph side it is also recorded in reconMap, so relations
		// touching it can resolve its TokenId.
		CI baseBPPMCI = removeFromBPPMGraph(relatedCIs, baseEntity, reconMap);
		NGPComponent baseStubCI =  removeFromCloudModel(relatedComponents, baseEntity);

		// Must run before the relationship difference, because matching components records scanned
		// graph CIs in reconMap, and relationship matching and delete entries rely on it for token
		// IDs and names.
		List<ModelEntity> diffEntities = calculateEntityDifference(relatedComponents, relatedCIs, reconMap, modelData.getAction());
		deltaEntities.addAll(diffEntities);

		List<EntityRelationShip> diffRelations = calculateRelationshipDifference(entityRelations, ciRelations, reconMap, modelData.getAction());
		deltaRelations.addAll(diffRelations);

		if (modelData.getAction() == Action.UPDATE) {
			// An update is kept if the base item's own attributes changed or any child entity or
			// relation delta exists; getEntityRelations and getModelEntites return the delta lists
			// set at the start. Example: unchanged base attributes with both lists empty makes the
			// method return null.
			boolean isValidUpdate = compareSlots(baseStubCI != null ? baseStubCI.getAttributesAsMap() : null,
					baseBPPMCI != null ? baseBPPMCI.getAttributeMap() : null) ||
					!modelData.getEntityRelations().isEmpty() || !baseEntity.getModelEntites().isEmpty();

			if (!isValidUpdate) {
				modelData = null;
			}
		} 
		
		// Drops the CI index once both differences have been computed.
		reconMap.clear();
		
		return modelData;
	}

	/**
	 * Builds relationship deltas: a cloud relation with no matching graph relation becomes CREATE,
	 * a matched one becomes UPDATE only when its attributes differ, and each graph relation left
	 * unmatched becomes DELETE. For DELETE actions the first pass is skipped, so all graph
	 * relations are reported as deleted.
	 */
	private List<EntityRelationShip> calculateRelationshipDifference(List<EvaluatedRelation> entityRelations, List<CI> ciRelations, ReconMap reconMap, Action action) {
		List<EntityRelationShip> deltaRelations = new ArrayList<EntityRelationShip>();

		if (action != Action.DELETE && entityRelations != null) {
			Iterator<EvaluatedRelation> itr = entityRelations.iterator();

			while (itr.hasNext()) {

				EvaluatedRelation entityRelationship = itr.next();
				// Removes the matched graph relation from ciRelations, which keeps it out of the
				// delete pass at the end.
				CI bppmRelation = checkIfExistsAndRemove(ciRelations, entityRelationship, reconMap);

				if (bppmRelation == null) {
					// Relation that are new that must be created.
					EntityRelationShip createdRelation = new EntityRelationShip();
					createdRelation.setAction(Action.CREATE);
					
					// Set the consumer properties
					if (entityRelationship.getRelation().getConsumerID() != null) {
						// Consumer and provider entity IDs are set only when the relation has
						// them; names and token IDs come from the evaluated relation either way.
						createdRelation.setConsumerEntityId(entityRelationship.getRelation().getConsumerID().getID());
					}
					createdRelation.setConsumerName(entityRelationship.getConsumerName());
					createdRelation.setConsumerTokenId(entityRelationship.getConsumerTokenId());

					// Set the provider properties
					if (entityRelationship.getRelation().getProviderID() != null) {
						createdRelation.setProviderEntityId(entityRelationship.getRelation().getProviderID().getID());
					}
					createdRelation.setProviderName(entityRelationship.getProviderName());
					createdRelation.setProviderTokenId(entityRelationship.getProviderTokenId());
					
					// Attribute values are stored as strings, with null values kept as null.
					createdRelation.setRelationProperties(toStringValueMap(entityRelationship.getRelation().getAttributesAsMap()));
					createdRelation.setRelationshipType(entityRelationship.getRelationshipType());
					deltaRelations.add(createdRelation);

				} else {
					// Relations that exists and must be updated.
					boolean updated = compareSlots(entityRelationship.getRelation().getAttributesAsMap(), bppmRelation.getAttributeMap());
					// A matched relation whose cloud attributes all agree with the graph's
					// produces no entry.
					if (updated) {
						EntityRelationShip updatedRelation = new EntityRelationShip();
						updatedRelation.setAction(Action.UPDATE);
						
						// Set the consumer properties
						if (entityRelationship.getRelation().getConsumerID() != null) {
							updatedRelation.setConsumerEntityId(entityRelationship.getRelation().getConsumerID().getID());
						}
						updatedRelation.setConsumerName(entityRelationship.getConsumerName());
						updatedRelation.setConsumerTokenId(entityRelationship.getConsumerTokenId());
						
						// Set the provider properties
						if (entityRelationship.getRelation().getProviderID() != null) {
							updatedRelation.setProviderEntityId(entityRelationship.getRelation().getProviderID().getID());
						}
						
						updatedRelation.setProviderName(entityRelationship.getProviderName());
						updatedRelation.setProviderTokenId(entityRelationship.getProviderTokenId());
						
						updatedRelation.setRelationProperties(toStringValueMap(entityRelationship.getRelation().getAttributesAsMap()));
						updatedRelation.setRelationshipType(entityRelationship.getRelationshipType());
						deltaRelations.add(updatedRelation);
					}
				}
			}
		}

		// Everything still in the list had no cloud counterpart; a null list yields no deletes.
		if (ciRelations != null) {
			// Remaining BPPM relations should be removed...
			for (CI ciRelation : ciRelations) {
				EntityRelationShip deletedRelation = new EntityRelationShip();
				deletedRelation.setAction(Action.DELETE);

				// Only the consumer_id and provider_id keys are read here, without the
				// DestinationId and SOURCE_ID fallbacks used during matching. Names and token IDs
				// come out null for IDs never recorded in reconMap.
				String consumerID = (ciRelation.getAttributeMap() != null) ? (String) ciRelation.getAttributeMap().get("consumer_id") : null;
				deletedRelation.setConsumerEntityId(consumerID);
				deletedRelation.setConsumerName(reconMap.getNameByCIID(consumerID));
				deletedRelation.setConsumerTokenId(reconMap.getTokenIDByCIID(consumerID));

				String providerID = (ciRelation.getAttributeMap() != null) ? (String) ciRelation.getAttributeMap().get("provider_id") : null;
				deletedRelation.setProviderEntityId(providerID);
				deletedRelation.setProviderName(reconMap.getNameByCIID(providerID));
				deletedRelation.setProviderTokenId(reconMap.getTokenIDByCIID(providerID));

				// The graph relation's class name serves as the relationship type.
				deletedRelation.setRelationshipType(ciRelation.getClassName());
				deltaRelations.add(deletedRelation);
			}
		}

		return deltaRelations;
	}

	/**
	 * Applies the same three-way pattern to components: unmatched cloud components become CREATE,
	 * matched ones become UPDATE when compareSlots reports a change, and leftover graph CIs become
	 * DELETE.
	 */
	private List<ModelEntity> calculateEntityDifference(List<EvaluatedComponent> relatedComponents, List<CI> relatedCIs, ReconMap reconMap, Action action) {

		List<ModelEntity> deltaEntities = new ArrayList<ModelEntity>();

		if (action != Action.DELETE && relatedComponents != null) {
			Iterator<EvaluatedComponent> itr = relatedComponents.iterator();
			while (itr.hasNext()) {

				EvaluatedComponent evalComp = itr.next();
				NGPComponent relatedComponent = evalComp.getComponent();
				// Also records scanned graph CIs in reconMap as a side effect.
				CI bppmCI = checkIfExistsAndRemove(relatedCIs, relatedComponent, reconMap);

				if (bppmCI == null) {
					// New components that must be created.
					ModelEntity createdEntity = new ModelEntity();
					createdEntity.setAction(Action.CREATE);
					Object aliasObj = relatedComponent.getAttributeValue("ComponentAliases");
					List<String> aliases = null;
					if (aliasObj != null) {
						// ComponentAliases may hold a single String, which is wrapped in a
						// one-element list; any other value is cast unchecked to List<String>
						// without checking element types.
						aliases = aliasObj instanceof String ? Arrays.asList(new String[] { (String) aliasObj }) : (List<String>) aliasObj;
					}
					createdEntity.setAliases(aliases);
					createdEntity.setCiProperties(toStringValueMap(relatedComponent.getAttributesAsMap()));
					
					createdEntity.setEntityId(relatedComponent.getDataID());
					createdEntity.setEntityType(evalComp.getEntityType());
					createdEntity.setName(relatedComponent.getName());
					// The entity ID is the component's data ID, and TokenId is read as a string
					// attribute.
					createdEntity.setTokenId(relatedComponent.getAttributeStringValue("TokenId"));
					deltaEntities.add(createdEntity);

				} else {
					// Existing components that must be updated =========
					boolean updated = compareSlots(relatedComponent.getAttributesAsMap(), bppmCI.getAttributeMap());
					if (updated) {
						ModelEntity updatedEntity = new ModelEntity();
						updatedEntity.setAction(Action.UPDATE);
							Object aliasObj = relatedComponent.getAttributeValue("ComponentAliases");
							List<String> aliases = null;
							if (aliasObj != null) {
								aliases = aliasObj instanceof String ? Arrays.asList(new String[] { (String) aliasObj })
										: (List<String>) aliasObj;
							}
							updatedEntity.setAliases(aliases);
							updatedEntity.setCiProperties(toStringValueMap(relatedComponent.getAttributesAsMap()));
						updatedEntity.setEntityId(relatedComponent.getDataID());
						updatedEntity.setEntityType(evalComp.getEntityType());
						updatedEntity.setName(relatedComponent.getName());
						updatedEntity.setTokenId(relatedComponent.getAttributeStringValue("TokenId"));
						deltaEntities.add(updatedEntity);
					}
				}
			}
		}

		// DELETE entries take all of their data from the graph CI: its ID, its class name as
		// entity type, and its Name and TokenId attributes, each null when the CI has no attribute
		// map. No CI properties are set.
		if (relatedCIs != null) {
			for (CI relatedCI : relatedCIs) {
				ModelEntity deletedEntity = new ModelEntity();
				deletedEntity.setAction(Action.DELETE);
				
				Map<String, Object> ciSlots = relatedCI.getAttributeMap();
				List<String> aliases = null;
				Object aliasObj = (ciSlots != null) ? ciSlots.get("ComponentAliases") : null;
				if (aliasObj != null) {
					aliases = aliasObj instanceof String ? Arrays.asList(new String[] { (String) aliasObj }) : (List<String>) aliasObj;
				}
				deletedEntity.setAliases(aliases);
				
				deletedEntity.setEntityId(relatedCI.getId());
				deletedEntity.setEntityType(relatedCI.getClassName());
				deletedEntity.setName((ciSlots != null) ? (String) ciSlots.get("Name") : null);
				deletedEntity.setTokenId((ciSlots != null) ? (String) ciSlots.get("TokenId") : null);
				deltaEntities.add(deletedEntity);
			}
		}

		return deltaEntities;
	}

	/**
	 * Finds the component representing the base entity, removes it from the list and returns it,
	 * or returns null. Token IDs are compared whenever both are usable, and IDs only otherwise, so
	 * two valid but different tokens never match even when the IDs are equal. Example: tokens "7"
	 * and "9" with equal IDs give no match, while a token of "0" falls back to the ID.
	 */
	private NGPComponent removeFromCloudModel(List<EvaluatedComponent> relatedComponents, ModelEntity baseEntity) {

		String entityTokenID = baseEntity.getTokenId();
		String entityCIID = baseEntity.getEntityId();

		if(relatedComponents != null) {

			Iterator<EvaluatedComponent> itr = relatedComponents.iterator();
			while (itr.hasNext()) {
				NGPComponent ci = itr.next().getComponent();
				String ciTokenID = (ci.getAttributesAsMap() != null) ? (String) ci.getAttributesAsMap().get("TokenId") : null;
				String ciID = ci.getDataID();

				if (validTokenIDValue(ciTokenID) && validTokenIDValue(entityTokenID)) {
					if (ciTokenID.equals(entityTokenID)) {
						itr.remove();
						return ci;
					} 
				} else if (validSlotValue(ciID) && validSlotValue(entityCIID)) {
					if (ciID.equals(entityCIID)) {
						itr.remove();
						return ci;
					} 
				}
			}
		}
		return null;

	}

	/**
	 * Reports a change when the cloud map has entries and the graph map is null or empty, or when
	 * any non-null cloud value's toString differs from the graph value under the same key.
	 * Graph-only keys and null cloud values are ignored, and an empty cloud map means no change.
	 * Example: cloud Size 2 against graph "2" matches, but against an Integer 2 it counts as a
	 * change, since a String never equals an Integer.
	 */
	private boolean compareSlots(Map<String, Object> cloudSlots, Map<String, Object> bppmSlots) {

		if(cloudSlots != null && !cloudSlots.isEmpty()) {

			if (bppmSlots == null || bppmSlots.isEmpty()) {
				// New slots based on models on Cloud
				return true;
			}

			for (Map.Entry<String, Object> entry : cloudSlots.entrySet()) {
				final Object bppmSlotValue = bppmSlots.get(entry.getKey()); 
				if (entry.getValue() != null && !entry.getValue().toString().equals(bppmSlotValue)) {
					return true;
				}
			}
		} 

		// No changed slot in Cloud model
		return false;
	}

	/**
	 * Finds a graph relation with the same consumer and provider, removes it from ciRelations and
	 * returns it. Graph token IDs come from reconMap via the relation's endpoint IDs, so endpoints
	 * whose CIs were never scanned fall through to ID comparison. Tokens are used only when all
	 * four are valid; otherwise all four IDs must be non-empty, or else the relation is skipped.
	 */
	private CI checkIfExistsAndRemove(List<CI> ciRelations, EvaluatedRelation entityRelationship, ReconMap reconMap) {

		// Cloud endpoint IDs are read from the relation's attributes, while cloud endpoint tokens
		// come from the evaluated relation itself.
		String cloudConsumerCIID = getConsumerID(entityRelationship.getRelation().getAttributesAsMap());
		String cloudConsumerTokenID = entityRelationship.getConsumerTokenId();
		String cloudProviderCIID = getProviderID(entityRelationship.getRelation().getAttributesAsMap());
		String cloudProviderTokenID = entityRelationship.getProviderTokenId();

		if (ciRelations != null) {
			Iterator<CI> itr = ciRelations.iterator();
			while (itr.hasNext()) {
				CI relationship =  itr.next();

				String bppmConsumerCIID = getConsumerID(relationship.getAttributeMap());
				String bppmConsumerTokenID = reconMap.getTokenIDByCIID(bppmConsumerCIID);
				String bppmProviderCIID = getProviderID(relationship.getAttributeMap());
				String bppmProviderTokenID = reconMap.getTokenIDByCIID(bppmProviderCIID);

				if (validTokenIDValue(bppmConsumerTokenID) && validTokenIDValue(bppmProviderTokenID)
						&& validTokenIDValue(cloudConsumerTokenID) && validTokenIDValue(cloudProviderTokenID)) {

					if (bppmConsumerTokenID.equals(cloudConsumerTokenID) 
							&& bppmProviderTokenID.equals(cloudProviderTokenID)) {
						itr.remove();
						return relationship;
					} 
				} else if (validSlotValue(bppmConsumerCIID) && validSlotValue(bppmProviderCIID)
						&& validSlotValue(cloudConsumerCIID) && validSlotValue(cloudProviderCIID)) {

					if (bppmConsumerCIID.equals(cloudConsumerCIID) && bppmProviderCIID.equals(cloudProviderCIID)) {
						itr.remove();
						return relationship;
					} 
				} 
			}
		}

		return null;
	}

	/**
	 * Reads provider_id, falling back to SOURCE_ID; returns null when the map is null or neither
	 * key is set.
	 */
	private String getProviderID(Map<String, Object> attributes) {
		String providerID = null;
		if (attributes != null) {
			providerID = (String) attributes.get("provider_id");
			if (providerID == null) {
				providerID = (String) attributes.get("SOURCE_ID");
			}
		} else {
			return providerID;
		}

		return providerID;
	}

	/**
	 * Reads consumer_id, falling back to DestinationId; returns null when the map is null or
	 * neither key is set.
	 */
	private String getConsumerID(Map<String, Object> attributes) {
		String consumerID = null;
		if (attributes != null) {
			consumerID = (String) attributes.get("consumer_id");
			if (consumerID == null) {
				consumerID = (String) attributes.get("DestinationId");
			}
		} else {
			return consumerID;
		}

		return consumerID;
	}
	
	/**
	 * Returns a new map, empty for null input, in which each value becomes its toString and null
	 * values stay null.
	 */
	protected Map<String, String> toStringValueMap(Map<String, Object> attributesAsMap) {
		Map<String, String> stringValueMap = new HashMap<String, String>();
		if(attributesAsMap != null) {
			for(Map.Entry<String, Object> entry : attributesAsMap.entrySet()) {
				stringValueMap.put(entry.getKey(), entry.getValue() != null ? entry.getValue().toString() : null);
			}
		}
		return stringValueMap;
	}


	/**
	 * Uses the same TokenId-then-ID matching as removeFromCloudModel, here for a cloud component
	 * against graph CIs. Each CI visited up to and including the match is put into reconMap, which
	 * is how the relationship step learns graph token IDs.
	 */
	private CI checkIfExistsAndRemove(List<CI> relatedCIs, NGPComponent relatedComponent, ReconMap reconMap) {
		String cloudTokenID = relatedComponent.getAttributeStringValue("TokenId");
		String cloudCIID = relatedComponent.getDataID();

		if(relatedCIs != null) {
			Iterator<CI> itr = relatedCIs.iterator();

			while (itr.hasNext()) {
				CI ci = itr.next();
				String bppmTokenID = (ci.getAttributeMap() != null) ? (String) ci.getAttributeMap().get("TokenId") : null;
				String bppmCIID = ci.getId();
				
				reconMap.putCIIDKey(bppmCIID, ci);
				
				if (validTokenIDValue(bppmTokenID) && validTokenIDValue(cloudTokenID)) {
					if (bppmTokenID.equals(cloudTokenID)) {
						itr.remove();
						return ci;
					} 
				} else if (validSlotValue(bppmCIID) && validSlotValue(cloudCIID)){
					if (bppmCIID.equals(cloudCIID)) {
						itr.remove();
						return ci;
					} 
				} 
			}

		}

		return null;
	}

	/**
	 * Returns the first graph CI matching the base entity, by TokenId or else by ID, after
	 * removing it from relatedCIs; only that CI is added to reconMap here.
	 */
	private CI removeFromBPPMGraph(List<CI> relatedCIs, ModelEntity baseEntity, ReconMap reconMap) {
		String cloudTokenID = baseEntity.getTokenId();
		String cloudCIID = baseEntity.getEntityId();
		
		if (relatedCIs != null) {
			Iterator<CI> itr = relatedCIs.iterator();
			while (itr.hasNext()) {
				CI baseCI = null;
				CI ci = itr.next();
				String bppmTokenID = (ci.getAttributeMap() != null) ? (String) ci.getAttributeMap().get("TokenId") : null;
				String bppmCIID = ci.getId();
				
				if (validTokenIDValue (bppmTokenID) && validTokenIDValue(cloudTokenID)) {
					if (bppmTokenID.equals(cloudTokenID)) {
						itr.remove();
						baseCI = ci;
					} 
				} else if (validSlotValue(bppmCIID) && validSlotValue(cloudCIID)) {
					if (bppmCIID.equals(cloudCIID)) {
						itr.remove();
						baseCI = ci;
					} 
				}
				
				if (baseCI != null) {
					reconMap.putCIIDKey(bppmCIID, baseCI);
					return baseCI;
				}
			}
		}

		return null;
	}

	private boolean validSlotValue(String slotValue) {
		// Null and empty strings both count as missing.
		return  (slotValue != null && !slotValue.isEmpty());
	}
	
	private boolean validTokenIDValue(String slotValue) {
		// A token of "0" also counts as missing, so matching falls back to IDs.
		return  (validSlotValue(slotValue) && !slotValue.equals("0"));
	}


}
