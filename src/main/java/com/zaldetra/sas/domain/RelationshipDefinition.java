/*
 * Describes one relationship type by an integer ID, type, rule, policy and description, with a
 * modification flag that starts as ADD_FLAG and a list of attribute definitions. Identity rests on
 * the ID alone: equals and hashCode use only the relationship ID, so definitions that differ in
 * every other field are still equal.
 */
package com.zaldetra.sas.domain;

import java.util.ArrayList;
import java.util.List;

public class RelationshipDefinition 
{
    /**
     * Values for the modification flag; setModifyFlag accepts any string and does not check it
     * against these.
     */
    public static final String ADD_FLAG = "A";
    public static final String MOD_FLAG = "M";
    public static final String DEL_FLAG = "D";
    
    /**
     * Stays -1 until an ID is set, so two definitions whose IDs were never set count as equal.
     */
    private int relID = -1;
    private String modifyFlag = ADD_FLAG;
    private String relType = null;
    private String relRule = null;
    private String relPolicy = null;
    private String relDesc = null;
    private List<RelationshipAttributeDefinition> listRelAttributes = null;
    
    public int getRelationshipID()
    {
        return this.relID;
    }
    public String getRelationshipType()
    {
        return this.relType;
    }
    public String getModificationFlag()
    {
        return this.modifyFlag;
    }
    public String getRelationshipRule()
    {
        return this.relRule;
    }
    public String getRelationshipPolicy()
    {
        return this.relPolicy;
    }
    public String getRelationshipDesc()
    {
        return this.relDesc;
    }
    public List<RelationshipAttributeDefinition> getRelationshipAttributes()
    {
        return this.listRelAttributes;
    }

    public void setRelationshipID(int nRelID)
    {
        this.relID = nRelID;
    }
    public void setModifyFlag(String strModifyFlag)
    {
        this.modifyFlag = strModifyFlag;
    }
    public void setRelationshipType(String strRelationshipType)
    {
        this.relType = strRelationshipType;
    }
    public void setRelationshipRule(String strRelationshipRule)
    {
        this.relRule = strRelationshipRule;
    }
    public void setRelationshipPolicy(String strRelationshipPolicy)
    {
        this.relPolicy = strRelationshipPolicy;
    }
    public void setRelationshipDesc(String strRelationshipDesc)
    {
        this.relDesc = strRelationshipDesc;
    }
    public void addRelationshipAttribute(RelationshipAttributeDefinition relAttribute)
    {
        // Null is ignored. The list is created on first add, so getRelationshipAttributes returns
        // null while none has been added.
        if(relAttribute != null)
        {
            if(listRelAttributes == null)
            {
                listRelAttributes = new ArrayList<RelationshipAttributeDefinition>();
            }
        	listRelAttributes.add(relAttribute);
        }
    }
    public void setRelationshipAttributes(List<RelationshipAttributeDefinition> listRelAttributes)
    {
        this.listRelAttributes = listRelAttributes;
    }
    public String toString()
    {
        // Format is id:type:rule:policy:desc, e.g. "7:T:R:P:D"; the flag and the attributes are
        // left out.
        return getRelationshipID()+":"+getRelationshipType()+":"+getRelationshipRule()+":"+getRelationshipPolicy()+":"+getRelationshipDesc();
    }
    public boolean equals(Object o)
    {
    	if(!(o instanceof RelationshipDefinition))
    	{
    		return false;
    	}
    	RelationshipDefinition relDef = (RelationshipDefinition)o;
        return (relDef.getRelationshipID() == getRelationshipID());
   }
    public int hashCode()
    {
        return getRelationshipID();
    }
}
