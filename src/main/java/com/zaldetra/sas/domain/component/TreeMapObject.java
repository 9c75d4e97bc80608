/*
 * Builds a tree of ManagedObject nodes. Each node carries display details: subtype, icon
 * attribute, priority, SLA status, acknowledgement status and cell name, plus related CIs and view
 * types. The children list is created lazily: it stays null until the first addChild call, while
 * setChildren stores whatever list it is given, so getChildren may return null.
 */
package com.zaldetra.sas.domain.component;

import com.zaldetra.sas.domain.ManagedObject;
import com.zaldetra.sas.domain.ci.RelatedCI;

import java.util.ArrayList;
import java.util.List;

public class TreeMapObject extends ManagedObject {

    private static final long serialVersionUID = 1L;
    private List<TreeMapObject> children;
    private String subType;
    private String iconAttributeName;
    private String priority;
    private String slaStatus;
    /**
     * ackStatus starts at -1, not Java's default 0, so a check for 0 does not match a value that
     * was never set.
     */
    private int ackStatus = -1;
    private String cellName;
    private String mcUdid;
    private List<RelatedCI> relatedCIs;
    private List<String> viewTypes;
    private String preferredViewType;

	public String getMcUdid() {
		return mcUdid;
	}

	public void setMcUdid(String mcUdid) {
		this.mcUdid = mcUdid;
	}

	public int getAckStatus() {
		return ackStatus;
	}

	public void setAckStatus(int ackStatus) {
		this.ackStatus = ackStatus;
	}

	public String getCellName() {
		return cellName;
	}

	public void setCellName(String cellName) {
		this.cellName = cellName;
	}

	/**
     * @return the priority
     */
    public String getPriority() {
        return priority;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public String getSlaStatus() {
        return slaStatus;
    }

    public void setSlaStatus(String slaStatus) {
        this.slaStatus = slaStatus;
    }

    /**
     * @return the iconAttrName
     */
    public String getIconAttributeName() {
        return iconAttributeName;
    }

    /**
     * @param iconAttributeName the iconAttributeName to set
     */
    public void setIconAttributeName(String iconAttributeName) {
        this.iconAttributeName = iconAttributeName;
    }

    /**
     * @return the subType
     */
    public String getSubType() {
        return subType;
    }

    /**
     * @param subType the subType to set
     */
    public void setSubType(String subType) {
        this.subType = subType;
    }

    @Override
    public String toString() {
        return getName();
    }

    public List<TreeMapObject> getChildren() {
        return children;
    }

    public void setChildren(List<TreeMapObject> children) {
        this.children = children;
    }

    public void addChild(TreeMapObject c) {
        // The first addChild creates an ArrayList here. After setChildren with an unmodifiable
        // list, the add below throws UnsupportedOperationException.
        if (children == null)
            children = new ArrayList<TreeMapObject>();
        // A null child is not filtered out and is stored in the list.
        children.add(c);
    }

    public void addChild(List<TreeMapObject> c) {
        if (children == null)
            children = new ArrayList<TreeMapObject>();
        // Appends every element of c in order. c itself must not be null, and any null entries
        // inside it are kept.
        children.addAll(c);
    }

    /**
     * relatedCIs and viewTypes have no default, so their getters return null until set.
     */
    public List<RelatedCI> getRelatedCIs() {
        return relatedCIs;
    }

    public void setRelatedCIs(List<RelatedCI> relatedCIs) {
        this.relatedCIs = relatedCIs;
    }

    public List<String> getViewTypes() {
        return viewTypes;
    }

    public void setViewTypes(List<String> viewTypes) {
        this.viewTypes = viewTypes;
    }

    public String getPreferredViewType() {
        return preferredViewType;
    }

    public void setPreferredViewType(String preferredViewType) {
        this.preferredViewType = preferredViewType;
    }
}
