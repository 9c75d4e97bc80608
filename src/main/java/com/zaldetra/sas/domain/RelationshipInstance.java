/*
 * Records one instance of a relationship: its own ID, the ID of its definition, create and modify
 * times, a description, and the attribute values, held as one list of integers per attribute. The
 * full RelationshipDefinition can be attached separately, and nothing here checks that its ID
 * matches relID.
 */
package com.zaldetra.sas.domain;

import java.util.ArrayList;
import java.util.List;

public class RelationshipInstance 
{
    /**
     * IDs and times stay -1 until they are set.
     */
    private int relInstID = -1;
    private int relID = -1;
    private long relInstanceCreateTm = -1;
    private long relInstanceModifyTm = -1;
    private String relInstanceDesc = null;
    private List<List<Integer>> listAttributeValues = null;//Each List corresponds to 1 attribute
    private RelationshipDefinition objRelDefn = null;
    
    public int getRelationshipInstID()
    {
        return relInstID;
    }

    public int getRelationshipID()
    {
        return relID;
    }

    public long getRelationshipInstanceCreateTime()
    {
        return relInstanceCreateTm;
    }

    public long getRelationshipInstanceModifiedTime()
    {
        return relInstanceModifyTm;
    }

    public String getRelationshipInstanceDesc()
    {
        return relInstanceDesc;
    }
    
    public List<List<Integer>> getAttributeValues()
    {
        return listAttributeValues;
    }
    
    public void setRelationshipInstID(int nRelInstID)
    {
        this.relInstID = nRelInstID;
    }

    public void setRelationshipID(int nRelID)
    {
        this.relID = nRelID;
    }

    public void setRelationshipInstanceCreateTime(long relCreateTime)
    {
        this.relInstanceCreateTm = relCreateTime;
    }

    public void setRelationshipInstanceModifiedTime(long relModifTime)
    {
        this.relInstanceModifyTm = relModifTime;
    }

    public void setRelationshipInstanceDesc(String strRelationshipDesc)
    {
        this.relInstanceDesc = strRelationshipDesc;
    }
    
    public void setRelationshipDefinitionDetails(RelationshipDefinition relDef)
    {
        this.objRelDefn = relDef;
    }
    
    public RelationshipDefinition getRelationshipDefinitionDetails()
    {
        return objRelDefn;
    }
    
    public void addAttributeValues(List<Integer> listAttrValues)
    {
        // Appends one attribute's values as a single entry, so call order sets attribute order.
        // Null is ignored, and the outer list is created on first add, so getAttributeValues
        // returns null until then.
        if(listAttrValues != null)
        {
            if(listAttributeValues == null)
            {
                listAttributeValues = new ArrayList<List<Integer>>();
            }
            listAttributeValues.add(listAttrValues);
        }
    }
    public void setAttributeValues(List<List<Integer>> listAttrValues)
    {
        this.listAttributeValues = listAttrValues;
    }
}
