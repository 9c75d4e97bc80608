/*
 * A tree entry that links to its parent and children and carries a URL, subtype, depth level,
 * severity, open and total counts, cell names, view types, refresh data and per-item permission
 * flags. Children are loaded separately. isHasChildren says children exist, and
 * isChildrenDataLoaded says whether the list has been filled. Equality and hash code use only the
 * guid, so nodes in hash sets such as those of Accordion must have a guid set first. Default
 * serialisation follows the parent and children fields, so it reaches linked nodes too.
 */
package com.zaldetra.sas.domain.navigation;

import com.zaldetra.sas.domain.ManagedObject;

import java.io.Serializable;
import java.util.List;

/**
 * Manage navigation tree nodes.
 */
public class Node 
 extends ManagedObject
implements Serializable{
	/**
	 * Explicit serial version, used instead of one computed from the class layout.
	 */
	private static final long serialVersionUID = 1L;
    
    String guid;
	
	/**
	 * Set from the constructors' first argument; it can report children even while the children
	 * list is still null.
	 */
	boolean isHasChildren=false;
	String url;
	String subtype;
	/**
	 * Depth in the tree, 1 when no constructor or setter changes it.
	 */
	int level=1;
	Node parent=null;
	List<Node> children=null;
	boolean isCustomFolder=false;
	/**
	 * Permission flags all start false, and each has its own getter and setter.
	 */
	boolean canAddEventFolder = false;
	boolean canAddComponentFolder = false;
	boolean canAddCIFolder = false;
	boolean canEditItem = false;
	boolean canDeleteItem = false;
	boolean isHidden=false;
		
    String predictedSeverity=null;
    /**
     * Both counts start at 0 until set.
     */
    int openCount = 0;
    int totalCount = 0;
    String iconName= null;
    
    String cellName=null;
    
    private String scheduledStatus;
    private String manualStatus;
    private String homeCellName;
    private NodeRefreshInfo nodeRefreshInfo; // Time of the last refresh of this node and its related nodes.
    private boolean staticFolder;
    private List<String> viewTypes;
    private String preferredViewType;
    
	/**
	 * Leaves guid null, so guid must be set before equals or hashCode is used.
	 */
	public Node() {
	}
	public Node(String nodeGuid) {
		setGuid(nodeGuid);
	}
	/**
	 * Unboxes isCustomFolder, so a null Boolean throws NullPointerException; the remaining fields
	 * keep their defaults.
	 */
	public Node (boolean isParent, String url,String subtype, int level,
	             Node parent, List<Node> children,Boolean isCustomFolder, String predictedSeverity,int isNew,List<String> imageURL){
		this.isHasChildren=isParent;
		this.url=url;
		this.subtype=subtype;
		this.level=level;
		this.parent=parent;
		this.children=children;
		this.isCustomFolder=isCustomFolder;		
		this.predictedSeverity=predictedSeverity;
		
	}
	public String getGuid() {
		return guid;
	}
	public void setGuid(String guid) {
		this.guid = guid;
	}
	/**
	 * Leaves isCustomFolder false.
	 */
	public Node (boolean hasChildren, String url,String subtype, int level,
            Node parent, List<Node> children,
            String predictedSeverity){
		this.isHasChildren=hasChildren;
		this.url=url;
		this.subtype=subtype;
		this.level=level;
		this.parent=parent;
		this.children=children;
		this.predictedSeverity=predictedSeverity;
	}
	/**
	 * Leaves children null, so isChildrenDataLoaded is false until setChildren supplies a
	 * non-empty list.
	 */
	public Node (boolean hasChildren, String url,String subtype, int level,
            Node parent, Boolean isCustomFolder, String predictedSeverity){
		this.isHasChildren=hasChildren;
		this.url=url;
		this.subtype=subtype;
		this.level=level;
		this.parent=parent;
		this.isCustomFolder=isCustomFolder;		
		this.predictedSeverity=predictedSeverity;
	}

	public Node (boolean hasChildren, String url,String subtype, int level,
            Node parent, List<Node> children,Boolean isCustomFolder, String predictedSeverity){
		this.isHasChildren=hasChildren;
		this.url=url;
		this.subtype=subtype;
		this.level=level;
		this.parent=parent;
		this.children=children;
		this.isCustomFolder=isCustomFolder;		
		this.predictedSeverity=predictedSeverity;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getSubtype() {
		return subtype;
	}
	public void setSubtype(String subtype) {
		this.subtype = subtype;
	}
	public Node getParent() {
		return parent;
	}
	public void setParent(Node parent) {
		this.parent = parent;
	}
	public List<Node> getChildren() {
		return children;
	}
	/**
	 * Stores the list as given; isChildrenDataLoaded reads it directly.
	 */
	public void setChildren(List<Node> children) {
		this.children = children;
	}
	public String getPredictedSeverity() {
		return predictedSeverity;
	}
	public void setPredictedSeverity(String predictedSeverity) {
		this.predictedSeverity = predictedSeverity;
	}
	public int getLevel() {
		return level;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	public boolean isHasChildren() {
		return isHasChildren;
	}
	public int getOpenCount() {
		return openCount;
	}
	public void setOpenCount(int openCount) {
		this.openCount = openCount;
	}
	
	public int getTotalCount() {
		return totalCount;
	}
	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}
	public void setHasChildren(boolean hasChildren) {
		this.isHasChildren = hasChildren;
	}
	public String getIconName() {
		return iconName;
	}
	public void setIconName(String iconName) {
		this.iconName = iconName;
	}

	public String getCellName() {
		return cellName;
	}

	public void setCellName(String cellName) {
		this.cellName = cellName;
	}

	/**
	 * True only when the node has children and the list holds at least one entry; for example,
	 * hasChildren true with an empty list gives false.
	 */
	public boolean isChildrenDataLoaded() {
		return isHasChildren
		        && (children != null && children.size() > 0);
	}

	public void setChildrenDataLoaded(boolean isChildrenDataLoaded) {
	}

	public boolean isHidden() {
		return isHidden;
	}
	public void setHidden(boolean isHidden) {
		this.isHidden = isHidden;
	}
	public boolean isCustomFolder() {
		return isCustomFolder;
	}
	public void setCustomFolder(boolean isCustomFolder) {
		this.isCustomFolder = isCustomFolder;
	}
	public boolean isCanAddEventFolder() {
	    return canAddEventFolder;
	  }
	
	public void setCanAddEventFolder(boolean canAddEventFolder) {
	    this.canAddEventFolder = canAddEventFolder;
	  }
	public boolean isCanAddComponentFolder() {
	    return canAddComponentFolder;
	  }
	public void setCanAddComponentFolder(boolean canAddComponentFolder) {
	    this.canAddComponentFolder = canAddComponentFolder;
	  }
	public boolean isCanAddCIFolder() {
	    return canAddCIFolder;
	  }
	public void setCanAddCIFolder(boolean canAddCIFolder) {
	    this.canAddCIFolder = canAddCIFolder;
	  }
	
	public boolean isCanEditItem() {
	    return canEditItem;
	  }
	  public void setCanEditItem(boolean canEditItem) {
	    this.canEditItem = canEditItem;
	  }
	  public boolean isCanDeleteItem() {
	    return canDeleteItem;
	  }
	  public void setCanDeleteItem(boolean canDeleteItem) {
	    this.canDeleteItem = canDeleteItem;
	  }
	public String getScheduledStatus() {
		return scheduledStatus;
	}
	public void setScheduledStatus(String scheduledStatus) {
		this.scheduledStatus = scheduledStatus;
	}
	public String getManualStatus() {
		return manualStatus;
	}
	public void setManualStatus(String manualStatus) {
		this.manualStatus = manualStatus;
	}
	public NodeRefreshInfo getNodeRefreshInfo() {
		return nodeRefreshInfo;
	}
	public void setNodeRefreshInfo(NodeRefreshInfo nodeRefreshInfo) {
		this.nodeRefreshInfo = nodeRefreshInfo;
	}
	public String getHomeCellName() {
		return homeCellName;
	}
	public void setHomeCellName(String homeCellName) {
		this.homeCellName = homeCellName;
	}
	public boolean isStaticFolder() {
		return staticFolder;
	}
	public void setStaticFolder(boolean staticFolder) {
		this.staticFolder = staticFolder;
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
	/**
	 * Compares guids only; the type check comes first, so null and objects of other types give
	 * false. The other node's guid must not be null, since equals is called on it, while a null
	 * guid here with a set guid there gives false.
	 */
	public boolean equals(Object other) {
        if (!(other instanceof Node)) {
            return false;
        }
        if (other == this) {
            return true;
        }
        Node node = (Node) other;
        return node.getGuid().equals(this.getGuid());
    }
    
    @Override
    public int hashCode() {
        // Adds the guid's hash to 89, matching equals; for example, guid "a" hashes to 97, giving
        // 186. A null guid throws NullPointerException.
        int c = 89 + this.getGuid().hashCode();
        return c;
    }

}
