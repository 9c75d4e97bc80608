/*
 * Describes one attribute of a relationship: its name, a raw type code, and the amount and kind
 * that setRelationshipAttributeType decodes from that code, plus an optional list of slot names.
 * Amount and kind have no setters, so they change only when a type is set. The slot list is filled
 * item by item through addRelationshipAttributeSlotNames or replaced whole by
 * setRelationshipAttributeSlotNames.
 */
package com.zaldetra.sas.domain;

import java.util.ArrayList;
import java.util.List;

public class RelationshipAttributeDefinition 
{
    private String relAttrName = null;
    private String relAttrType = null;
    private String amountOfObject = null;
    private String kindOfObject = null;
    //if relationship contained list of slot-names
    private List<String> listRelAttrSlotNames = null;
    
    //Indicating constants, the characters a two-character type code is made of
    private static final String SINGLE_AMOUNT_CODE = "S";
    private static final String LIST_AMOUNT_CODE = "L";
    private static final String EVENT_KIND_CODE = "E";
    private static final String DATA_KIND_CODE = "D";
    
    //Indicating constants in details
    public static final String SINGLE_AMOUNT = "Single";
    public static final String LIST_AMOUNT = "List";
    public static final String EVENT_KIND = "Event";
    public static final String DATA_KIND = "Data";
    
    public String getRelationshipAttributeName() 
    {
        return relAttrName;
    }
    public String getRelationshipAttributeType() 
    {
        return relAttrType;
    }
    public List<String> getRelationshipAttributeSlotNames()
    {
        return listRelAttrSlotNames;
    }
    public String getAmountOfObjects()
    {
         return amountOfObject;
    }
    public String getKindOfObjects()
    {
        return kindOfObject;
    }
    public void setRelationshipAttributeName(String strRelAttrName)
    {
        this.relAttrName = strRelAttrName;
    }
    public void setRelationshipAttributeType(String strRelAttrType)
    {
        this.relAttrType = strRelAttrType;
        // The raw value is kept untrimmed. Only a code whose trimmed length is exactly two is
        // decoded, and any other value, null included, leaves amount and kind as they were.
        if((strRelAttrType != null) && (strRelAttrType.trim().length() == 2))
        {
            strRelAttrType = strRelAttrType.trim();
            // Both characters are tested, so their order does not matter: "SE" and "ES" both give
            // Single and Event, and "LD" gives List and Data. S is checked before L and E before
            // D, so "SL" yields Single and leaves kind unchanged.
            if(strRelAttrType.startsWith(SINGLE_AMOUNT_CODE) || strRelAttrType.endsWith(SINGLE_AMOUNT_CODE))
            {
                amountOfObject = SINGLE_AMOUNT;
            }
            else if(strRelAttrType.startsWith(LIST_AMOUNT_CODE) || strRelAttrType.endsWith(LIST_AMOUNT_CODE))
            {
                amountOfObject = LIST_AMOUNT;
            }
            if(strRelAttrType.startsWith(EVENT_KIND_CODE) || strRelAttrType.endsWith(EVENT_KIND_CODE))
            {
                kindOfObject = EVENT_KIND;
            }
            else if(strRelAttrType.startsWith(DATA_KIND_CODE) || strRelAttrType.endsWith(DATA_KIND_CODE))
            {
                kindOfObject = DATA_KIND;
            }
        }
    }
    public void addRelationshipAttributeSlotNames(String strRelationshipAttrSlotName)
    {
        // Null and blank names are skipped, the name is stored untrimmed, and duplicates are kept.
        // The list is created on first use, so the getter returns null until then.
        if((strRelationshipAttrSlotName != null) && (strRelationshipAttrSlotName.trim().length()>0))
        {
            if(listRelAttrSlotNames == null)
            {
                listRelAttrSlotNames = new ArrayList<String>();
            }
            listRelAttrSlotNames.add(strRelationshipAttrSlotName);
        }
    }
    public void setRelationshipAttributeSlotNames(List<String> listRelationshipAttrSlotNames)
    {
        this.listRelAttrSlotNames = listRelationshipAttrSlotNames;
    }
    public String toString()
    {
        return getRelationshipAttributeName()+":"+getRelationshipAttributeType()+":"+getAmountOfObjects()
        +":"+getKindOfObjects()+":"+listRelAttrSlotNames;
    }
}
