/*
 * Holds the shared state of a node in a tree of managed containers: identifiers, display name,
 * type string, severity, a count, an ordering value and a leaf flag. The type string picks which
 * status kind the node reports. Equality and hashing key on object id plus type once an id is set.
 * writeExternal and readExternal move every field through an object stream in one fixed order, and
 * each must stay in step with the other.
 */
package com.zaldetra.sas.domain;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * This class contains the logic that is common among all
 * the containers in the tree.
 */
public abstract class ManagedObject implements Serializable {


	private static final long serialVersionUID = 1L;
	/**
	 * Each constant copies the string value of the like-named ManagedObjectObjectType member, so
	 * type strings set from these resolve back to that enum when the object is written out.
	 */
	public static final String CI_COLLECTION = ManagedObjectObjectType.CI_COLLECTION.getValue();
	public static final String EVENT_COLLECTION = ManagedObjectObjectType.EVENT_COLLECTION.getValue();
	public static final String EVENT_COLLECTOR_SET = ManagedObjectObjectType.EVENT_COLLECTOR_SET.getValue();
	public static final String EVENT_COLLECTOR = ManagedObjectObjectType.EVENT_COLLECTOR.getValue();
	public static final String COMPONENT_COLLECTION = ManagedObjectObjectType.COMPONENT_COLLECTION.getValue();
	public static final String COMPONENT_SERVICE = ManagedObjectObjectType.COMPONENT_SERVICE.getValue();
	public static final String COMPONENT_GROUP = ManagedObjectObjectType.COMPONENT_GROUP.getValue();
	public static final String COMPONENT_DEVICE = ManagedObjectObjectType.COMPONENT_DEVICE.getValue();
	public static final String COMPONENT_MONITOR = ManagedObjectObjectType.COMPONENT_MONITOR.getValue();
	public static final String CI_NETWORK = ManagedObjectObjectType.CI_NETWORK.getValue();
	public static final String CI_PHYSICAL_LOCATION = ManagedObjectObjectType.CI_PHYSICAL_LOCATION.getValue();
	public static final String CI_RESOURCES = ManagedObjectObjectType.CI_RESOURCES.getValue();
	public static final String CI_SERVICE_OFFERINGS = ManagedObjectObjectType.CI_SERVICE_OFFERINGS.getValue();
	public static final String CI_SERVICE_OFFERING_INSTANCE = ManagedObjectObjectType.CI_SERVICE_OFFERING_INSTANCE.getValue();
	public static final String CI_TENANTS = ManagedObjectObjectType.CI_TENANTS.getValue();
	public static final String GLOBAL_FOLDER = ManagedObjectObjectType.GLOBAL_FOLDER.getValue();
	public static final String MINE_FOLDER = ManagedObjectObjectType.MINE_FOLDER.getValue();
	public static final String COMPONENT_ABNORMALITY = ManagedObjectObjectType.COMPONENT_ABNORMALITY.getValue();
	public static final String COMPONENT_MO_TYPE = ManagedObjectObjectType.COMPONENT_MO_TYPE.getValue();
	public static final String COMPONENT_MO_ATTRIBUTE = ManagedObjectObjectType.COMPONENT_MO_ATTRIBUTE.getValue();
	public static final String COMPONENT_CATEGORY = ManagedObjectObjectType.COMPONENT_CATEGORY.getValue();
	public static final String COMPONENT_CI = ManagedObjectObjectType.COMPONENT_CI.getValue();
    public static final String CI_RESOURCES_VDS = ManagedObjectObjectType.CI_RESOURCES_VDS.getValue();
    public static final String CI_RESOURCES_VRP = ManagedObjectObjectType.CI_RESOURCES_VRP.getValue();


	/**
	 * These are the two values currentStatusType takes; severity is the default, and setType
	 * switches it to status for component CIs.
	 */
	public static final String CURRENT_STATUS_TYPE = "status";
	public static final String CURRENT_SEVERITY_TYPE = "severity";

	private String persistentId;
	private String objectId;
	private String name;
	private String currentSeverity;
	private int count;
	private Integer order;
	private String type;
	protected boolean isLeaf;
    
    private String currentStatusType = CURRENT_SEVERITY_TYPE;

    public String getCurrentStatusType() {
		return currentStatusType;
	}

	public void setCurrentStatusType(String currentStatusType) {
		this.currentStatusType = currentStatusType;
	}

	public boolean isLeaf() {
		return isLeaf;
	}
	
	public void setLeaf(boolean isLeaf) {
		this.isLeaf = isLeaf;
	}
	

	public String getObjectId() {
		return objectId;
	}

	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}


	public String getName() {
		return name;
	}


	public void setName(String name) {
		this.name = name;
	}


	public String getCurrentSeverity() {
		return currentSeverity;
	}


	public void setCurrentSeverity(String currentSeverity) {
		this.currentSeverity = currentSeverity;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getPersistentId() {
		return persistentId;
	}

	public void setPersistentId(String persistantId) {
		this.persistentId = persistantId;
	}


	public Integer getOrder() {
		return order;
	}

	public String getType() {
		return type;
	}

	/**
	 * Only the component CI type moves the status kind to status; any other type leaves
	 * currentStatusType as it was, so setting component_ci and then ci_network keeps status.
	 */
	public void setType(String type) {
		this.type = type;
		if (ManagedObject.COMPONENT_CI.equals(type)) {
			currentStatusType = CURRENT_STATUS_TYPE;
		}
	}

	public void setOrder(Integer order) {
		this.order = order;
	}

	/**
	 * With an object id, this hashes id and type together to match equals; without one, it falls
	 * back to identity so objects lacking an id stay distinct.
	 */
	@Override
	public int hashCode() {
		if (getObjectId() != null) {
			return new HashCodeBuilder(5, 53).append(getObjectId())
					.append(getType()).toHashCode();
		}
		return super.hashCode();
	}

	/**
	 * Any ManagedObject subclass can match: an object with id "n1" and type "ci_network" equals
	 * another with those same two values, whatever their names or severities. When this object has
	 * no id, only the same instance is equal.
	 */
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof ManagedObject)) {
			return false;
		}
		ManagedObject rhs = (ManagedObject) o;
		if (getObjectId() != null) {
			return new EqualsBuilder().append(getObjectId(), rhs.getObjectId())
					.append(getType(), rhs.getType()).isEquals();
		}

		return super.equals(o);
	}

	/**
	 * Writes name, object id, order, persistent id, type index, count, severity index, status kind
	 * and leaf flag, in that order. A null type maps to the NULL constant and writes -1. A type
	 * string absent from ManagedObjectObjectType makes the lookup return null, and the call throws
	 * NullPointerException.
	 */
	public void writeExternal(ObjectOutput out) throws IOException {
		out.writeObject(getName());
		out.writeObject(getObjectId());
		out.writeObject(getOrder());
		out.writeObject(getPersistentId());
		out.writeInt(ManagedObjectObjectType.getManagedObjectObjectType(
				getType()).getIndex());
		out.writeInt(getCount());
		out.writeInt(NGPSeverity.getSeverity(getCurrentSeverity()).getIndex());
		out.writeObject(getCurrentStatusType());
		out.writeBoolean(isLeaf());
	}

	/**
	 * Must read the fields in exactly the order writeExternal writes them; reordering either side
	 * misaligns every later field.
	 */
	public void readExternal(ObjectInput in) throws IOException,
			ClassNotFoundException {
		setName((String) in.readObject());
		setObjectId((String) in.readObject());
		setOrder((Integer) in.readObject());
		setPersistentId((String) in.readObject());
		// The index is turned back into the type string, so -1 restores a null type; an index with
		// no enum entry throws NullPointerException.
		int typeIndex = in.readInt();
		setType(ManagedObjectObjectType.getManagedObjectObjectType(typeIndex)
				.getValue());
		setCount(in.readInt());
		int currentSeverityIndex = in.readInt();
		setCurrentSeverity(NGPSeverity.getSeverity(currentSeverityIndex)
				.getValue());
		// Read after setType, so the stored status kind replaces whatever setType just chose for a
		// component CI.
		setCurrentStatusType((String) in.readObject());
		setLeaf(in.readBoolean());
	}

}
