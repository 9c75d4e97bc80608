package com.zaldetra.sas.domain;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public enum NGPCategory {
    /**
     * Indexes step by 10. NULL carries index -1 and a null value.
     */
    USER_TRANSACTIONS(10, "User Transactions"), APPLICATION(20, "Application"), DATABASE(
            30, "Database"), NETWORK(40, "Network"), SYSTEM(50, "System"), OTHER(
            60, "Other"), 
            NULL(-1, null);

    private final int index;
    private final String value;

    private static java.util.Collection<NGPCategory> enums = new ArrayList<NGPCategory>();
    private static Map<String, NGPCategory> enumsByName = new HashMap<String, NGPCategory>();
    private static Map<Integer, NGPCategory> enumsByIndex = new HashMap<Integer, NGPCategory>();

    static {
        enums.add(USER_TRANSACTIONS);
        enumsByName.put(USER_TRANSACTIONS.getValue(), USER_TRANSACTIONS);
        enumsByIndex.put(USER_TRANSACTIONS.getIndex(), USER_TRANSACTIONS);
        
        enums.add(APPLICATION);
        enumsByName.put(APPLICATION.getValue(), APPLICATION);
        enumsByIndex.put(APPLICATION.getIndex(), APPLICATION);
        
        enums.add(DATABASE);
        enumsByName.put(DATABASE.getValue(), DATABASE);
        enumsByIndex.put(DATABASE.getIndex(), DATABASE);
        
        enums.add(NETWORK);
        enumsByName.put(NETWORK.getValue(), NETWORK);
        enumsByIndex.put(NETWORK.getIndex(), NETWORK);
        
        enums.add(SYSTEM);
        enumsByName.put(SYSTEM.getValue(), SYSTEM);
        enumsByIndex.put(SYSTEM.getIndex(), SYSTEM);
        
        enums.add(OTHER);
        enumsByName.put(OTHER.getValue(), OTHER);
        enumsByIndex.put(OTHER.getIndex(), OTHER);
        
        enums.add(NULL);
        // The null value becomes a null map key, so getCategory(null) returns NULL rather than
        // null.
        enumsByName.put(NULL.getValue(), NULL);
        enumsByIndex.put(NULL.getIndex(), NULL);
        
        // Also accept the upper-case names.
        enumsByName.put("NETWORK", NETWORK);
        // These keys equal the upper-cased values, e.g. "User Transactions" becomes "USER
        // TRANSACTIONS". Other casings, such as "network", still return null.
        enumsByName.put("DATABASE", DATABASE);
        enumsByName.put(APPLICATION.getValue().toUpperCase(), APPLICATION);
        enumsByName.put(USER_TRANSACTIONS.getValue().toUpperCase(), USER_TRANSACTIONS);
        enumsByName.put(SYSTEM.getValue().toUpperCase(), SYSTEM);
        enumsByName.put(OTHER.getValue().toUpperCase(), OTHER);
        
    }

    /*
     * (non-javadoc)
     * 
     * Constructor of each Item.
     */
    NGPCategory(int index, String value) {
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
     * Returns the NGPCategory for the given value or null if
     * the value does not exist.
     */
    public static NGPCategory getCategory(String name) {
        // Matches the display value or its all-upper-case form exactly. A null name returns NULL.
        return enumsByName.get(name);
    }

    /**
     * Returns the NGPCategory for the given index or null if
     * the index does not exist.
     */
    public static NGPCategory getCategory(int index) {
        // For example, 30 returns DATABASE and -1 returns NULL. Indexes between the steps, such as
        // 35, return null.
        return enumsByIndex.get(index);
    }
}
