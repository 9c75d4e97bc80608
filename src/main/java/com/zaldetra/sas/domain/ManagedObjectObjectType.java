/*
 * Enumerates the node types a ManagedObject can carry, pairing each with a fixed integer index and
 * a lower-case string value. A static block fills lookup maps keyed by value and by index.
 * ManagedObject uses them to write its type as an int and to rebuild the string when reading back.
 * The NULL member stands for an absent type, so a null string or index -1 resolves to it rather
 * than to nothing.
 */
package com.zaldetra.sas.domain;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * This enum represents the type of the ManagedObject.
 */
public enum ManagedObjectObjectType {
	
    /*
	 * The indexes are part of the serialized form; do not change them.
	 */
	CI_COLLECTION(0, "ci_collection"),
	EVENT_COLLECTION(1, "event_collection"),
    EVENT_COLLECTOR_SET(2, "event_collector_set"),
	EVENT_COLLECTOR(3, "event_collector"),
	COMPONENT_COLLECTION(4, "component_collection"), 
	COMPONENT_SERVICE(5, "component_service"), 
	COMPONENT_GROUP(6, "component_group"), 
	COMPONENT_DEVICE(7, "component_device"), 
	COMPONENT_MONITOR(8, "component_monitor"),
	CI_NETWORK(9, "ci_network"),
	CI_RESOURCES(10, "ci_resources"),
	CI_TENANTS(11, "ci_tenants"), 
	GLOBAL_FOLDER(12, "global_folder"), 
	MINE_FOLDER(13, "mine_folder"), 
	COMPONENT_ABNORMALITY(14, "component_abnormality"), 
	COMPONENT_MO_TYPE(15, "component_mo_type"), 
	COMPONENT_MO_ATTRIBUTE(16, "component_mo_attribute"), 
	COMPONENT_CATEGORY(17, "component_category"), 
	COMPONENT_CI(18, "component_ci"),
	CI_SERVICE_OFFERINGS(19, "ci_service_offerings"),
	CI_SERVICE_OFFERING_INSTANCE(20, "ci_service_offering_instance"),
    CI_PHYSICAL_LOCATION(21, "ci_physical_location"),
    /**
     * New members take the next unused index; an index shared by two members would leave only the
     * later one in enumsByIndex and break reading of streams written with the earlier.
     */
    CI_RESOURCES_VDS(22, "ci_resources_vds"),
    CI_RESOURCES_VRP(23, "ci_resources_vrp"),
	/**
	 * Its null value becomes a null key in enumsByName, which HashMap permits, so looking up a
	 * null type string yields NULL.
	 */
	NULL(-1, null);
	
	/**
	 * This stable number is written to streams in place of the type string; declaration position
	 * plays no part, so members may be reordered but indexes must not change.
	 */
	private final int index;
	private final String value;

	private static java.util.Collection<ManagedObjectObjectType> enums = new ArrayList<ManagedObjectObjectType>();
	/**
	 * Both maps are filled only by the static block below, never by the constructor, because enum
	 * constructors cannot touch non-constant static fields; a member left out of the block cannot
	 * be found by either lookup.
	 */
	private static Map<String, ManagedObjectObjectType> enumsByName = new HashMap<String, ManagedObjectObjectType>();
	private static Map<Integer, ManagedObjectObjectType> enumsByIndex = new HashMap<Integer, ManagedObjectObjectType>();

	static {
		// Runs after all members are constructed and after the three collections above are
		// created, since static initializers execute in textual order; each member is registered
		// under both its value and its index.
		enums.add(CI_COLLECTION);
		enumsByName.put(CI_COLLECTION.getValue(),
				CI_COLLECTION);
		enumsByIndex.put(CI_COLLECTION.getIndex(), CI_COLLECTION);
		
		enums.add(EVENT_COLLECTION);
		enumsByName.put(EVENT_COLLECTION.getValue(),
				EVENT_COLLECTION);
		enumsByIndex.put(EVENT_COLLECTION.getIndex(), EVENT_COLLECTION);
		
        enums.add(EVENT_COLLECTOR_SET);
        enumsByName.put(EVENT_COLLECTOR_SET.getValue(),
        		EVENT_COLLECTOR_SET);
        enumsByIndex.put(EVENT_COLLECTOR_SET.getIndex(), EVENT_COLLECTOR_SET);
        
		enums.add(EVENT_COLLECTOR);
		enumsByName.put(EVENT_COLLECTOR.getValue(),
				EVENT_COLLECTOR);
		enumsByIndex.put(EVENT_COLLECTOR.getIndex(), EVENT_COLLECTOR);
		
		enums.add(COMPONENT_COLLECTION);
		enumsByName.put(COMPONENT_COLLECTION.getValue(),
				COMPONENT_COLLECTION);
		enumsByIndex.put(COMPONENT_COLLECTION.getIndex(), COMPONENT_COLLECTION);
		
		enums.add(COMPONENT_SERVICE);
		enumsByName.put(COMPONENT_SERVICE.getValue(),
				COMPONENT_SERVICE);
		enumsByIndex.put(COMPONENT_SERVICE.getIndex(), COMPONENT_SERVICE);
		
		enums.add(COMPONENT_GROUP);
		enumsByName.put(COMPONENT_GROUP.getValue(),
				COMPONENT_GROUP);
		enumsByIndex.put(COMPONENT_GROUP.getIndex(), COMPONENT_GROUP);
		
		enums.add(COMPONENT_DEVICE);
		enumsByName.put(COMPONENT_DEVICE.getValue(),
				COMPONENT_DEVICE);
		enumsByIndex.put(COMPONENT_DEVICE.getIndex(), COMPONENT_DEVICE);
		
		
		enums.add(COMPONENT_MONITOR);
		enumsByName.put(COMPONENT_MONITOR.getValue(),
				COMPONENT_MONITOR);
		enumsByIndex.put(COMPONENT_MONITOR.getIndex(), COMPONENT_MONITOR);
		
		enums.add(CI_NETWORK);
		enumsByName.put(CI_NETWORK.getValue(),
				CI_NETWORK);
		enumsByIndex.put(CI_NETWORK.getIndex(), CI_NETWORK);
		
		enums.add(CI_RESOURCES);
		enumsByName.put(CI_RESOURCES.getValue(),
				CI_RESOURCES);
		enumsByIndex.put(CI_RESOURCES.getIndex(), CI_RESOURCES);
		
		enums.add(CI_TENANTS);
		enumsByName.put(CI_TENANTS.getValue(),
				CI_TENANTS);
		enumsByIndex.put(CI_TENANTS.getIndex(), CI_TENANTS);
		
		enums.add(GLOBAL_FOLDER);
		enumsByName.put(GLOBAL_FOLDER.getValue(),
				GLOBAL_FOLDER);
		enumsByIndex.put(GLOBAL_FOLDER.getIndex(), GLOBAL_FOLDER);
		
		enums.add(MINE_FOLDER);
		enumsByName.put(MINE_FOLDER.getValue(),
				MINE_FOLDER);
		enumsByIndex.put(MINE_FOLDER.getIndex(), MINE_FOLDER);
		
		enums.add(COMPONENT_ABNORMALITY);
		enumsByName.put(COMPONENT_ABNORMALITY.getValue(),
				COMPONENT_ABNORMALITY);
		enumsByIndex.put(COMPONENT_ABNORMALITY.getIndex(),
				COMPONENT_ABNORMALITY);
		
		enums.add(COMPONENT_MO_TYPE);
		enumsByName.put(COMPONENT_MO_TYPE.getValue(),
				COMPONENT_MO_TYPE);
		enumsByIndex.put(COMPONENT_MO_TYPE.getIndex(),
				COMPONENT_MO_TYPE);
		
		enums.add(COMPONENT_MO_ATTRIBUTE);
		enumsByName.put(COMPONENT_MO_ATTRIBUTE.getValue(),
				COMPONENT_MO_ATTRIBUTE);
		enumsByIndex.put(COMPONENT_MO_ATTRIBUTE.getIndex(),
				COMPONENT_MO_ATTRIBUTE);
		
		enums.add(COMPONENT_CATEGORY);
		enumsByName.put(COMPONENT_CATEGORY.getValue(),
				COMPONENT_CATEGORY);
		enumsByIndex.put(COMPONENT_CATEGORY.getIndex(),
				COMPONENT_CATEGORY);
		
		enums.add(COMPONENT_CI);
		enumsByName.put(COMPONENT_CI.getValue(),
				COMPONENT_CI);
		enumsByIndex.put(COMPONENT_CI.getIndex(),
				COMPONENT_CI);
		
		enums.add(CI_SERVICE_OFFERINGS);
		enumsByName.put(CI_SERVICE_OFFERINGS.getValue(),
				CI_SERVICE_OFFERINGS);
		enumsByIndex.put(CI_SERVICE_OFFERINGS.getIndex(),
				CI_SERVICE_OFFERINGS);
		
		enums.add(CI_SERVICE_OFFERING_INSTANCE);
		enumsByName.put(CI_SERVICE_OFFERING_INSTANCE.getValue(),
				CI_SERVICE_OFFERING_INSTANCE);
		enumsByIndex.put(CI_SERVICE_OFFERING_INSTANCE.getIndex(),
				CI_SERVICE_OFFERING_INSTANCE);
		
        enums.add(CI_PHYSICAL_LOCATION);
        enumsByName.put(CI_PHYSICAL_LOCATION.getValue(),
                CI_PHYSICAL_LOCATION);
        enumsByIndex.put(CI_PHYSICAL_LOCATION.getIndex(),
                CI_PHYSICAL_LOCATION);

        enums.add(CI_RESOURCES_VDS);
        enumsByName.put(CI_RESOURCES_VDS.getValue(),
                CI_RESOURCES_VDS);
        enumsByIndex.put(CI_RESOURCES_VDS.getIndex(),
                CI_RESOURCES_VDS);

        enums.add(CI_RESOURCES_VRP);
        enumsByName.put(CI_RESOURCES_VRP.getValue(),
                CI_RESOURCES_VRP);
        enumsByIndex.put(CI_RESOURCES_VRP.getIndex(),
                CI_RESOURCES_VRP);

		// NULL is registered last, under a null name and index -1, which is how ManagedObject
		// writes and reads back a type that was never set.
		enums.add(NULL);
		enumsByName.put(NULL.getValue(), NULL);
		enumsByIndex.put(NULL.getIndex(), NULL);
		
	}
	

	/*
	 * (non-javadoc) Constructor of each Item.
	 */
	ManagedObjectObjectType(int index, String value) {
		this.index = index;
		this.value = value;
	}

	
	/*
	 * (non-javadoc) Gets the index of the specific enum member
	 */
	public int getIndex() {
		return index;
	}

	/*
	 * (non-javadoc) Gets the value of the specific enum member
	 */
	public String getValue() {
		return value;
	}


	/**
	 * Returns the ManagedObjectObjectType for the given value or null if
	 * the value does not exist.
	 */
	public static ManagedObjectObjectType getManagedObjectObjectType(String name) {
		// Matching is exact and case-sensitive: "ci_network" finds CI_NETWORK, while "CI_NETWORK"
		// returns null.
		return enumsByName.get(name);
	}

	/**
	 * Returns the ManagedObjectObjectType for the given index or null if
	 * the index does not exist.
	 */
	public static ManagedObjectObjectType getManagedObjectObjectType(int index) {
		// The int is boxed for the map lookup; 9 gives CI_NETWORK, -1 gives NULL, and 24 returns
		// null.
		return enumsByIndex.get(index);
	}

}
