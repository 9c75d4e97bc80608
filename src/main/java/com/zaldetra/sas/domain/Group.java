package com.zaldetra.sas.domain;

import java.io.Serializable;

/**
 * A named group in a parent and child hierarchy that also tracks components whose publish or
 * unpublish request is still waiting for acknowledgement.
 */
public interface Group extends Serializable {
	/**
	 * Returns the id of the Group
	 *
	 * @return id of the group
	 */
	public ObjectID getGroupID();

	/**
	 * Returns the name of the group
	 *
	 * @return name of the group
	 */
	public String getName();

	/**
	 * Returns the parent group
	 *
	 * @return parent group
	 */
	public Group getParentGroup();

	public Group[] getSubGroups();

	/**
	 * Returns published components, that are published but not acknowledged to
	 * this group yet. They were published to this group but no group has
	 * acknowledged them yet.
	 *
	 * @return array of TypedObjectIDs of the published components.
	 */
	public TypedObjectID[] getPublishedComponents();

	/**
	 * Returns unpublished components, that are requested to be unpublished from
	 * this group but not acknowledged yet.
	 *
	 * @return array of TypedObjectIDs of the unpublished components.
	 */
	public TypedObjectID[] getUnpublishedComponents();
}
