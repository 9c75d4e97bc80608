package com.zaldetra.sas.domain;

import java.io.Serializable;

/**
 * Class to represent a {@link ManagedCollection}
 * 
 *
 */
public class ManagedCollection extends ManagedObject implements Serializable {

	/**
	 * make this item global to all objects referencing the collection
	 */
	public static final int GLOBAL_SCOPE = 0;

	/**
	 * make this item Private to all objects referencing the collection
	 */
	public static final int PRIVATE_SCOPE = 1;

	/**
	 * The user Id of the creator of this collection.
	 */
	private String userId;

	/**
	 * a dynamic Query that describes the collection
	 */
	private String dynamicQuery;

	/**
	 * User defined description of the collection
	 */
	private String description;

	/**
	 * the ManagedCollection scope either {@link #GLOBAL_SCOPE} or
	 * {@link #PRIVATE_SCOPE}
	 */
	private int scope = PRIVATE_SCOPE;

	/**
	 * Console Type of the Tabs
	 */
	private ConsoleType consoleType;

	/**
	 * Version of the Collection
	 */
	private int version;

	/**
	 * Null for a top-level collection. setParent does not check for cycles.
	 */
	private ManagedCollection parent;

	/**
	 * default constructor
	 */
	public ManagedCollection() {
		super();
	}

	/**
	 * get the Collection Owner's UserId
	 * 
	 * @return the String representation of the owner's Id
	 */
	public String getUserId() {
		return userId;
	}

	/**
	 * set the userId of the Collection Owner
	 * 
	 * @param userId
	 *            the String representation of the owner's id
	 */
	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * get the Description of the Collection
	 * 
	 * @return String representation
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * set the description of the Collection
	 * 
	 * @param description
	 *            the String representation of the Collection's description
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * get the collections dynamicQuery string
	 * 
	 * @return the String representation of the Collections dynamicQuery
	 */
	public String getDynamicQuery() {
		return dynamicQuery;
	}

	/**
	 * set the collections dynamicQuery string
	 * 
	 * @param dynamicQuery
	 *            the String representation of the Collections dynamicQuery
	 */
	public void setDynamicQuery(String dynamicQuery) {
		this.dynamicQuery = dynamicQuery;
	}

	/**
	 * retrieve the object`s id as a string.
	 * 
	 * @return value the object`s id, as a string.
	 */
	public String getObjectId() {

		// There is no separate object id field. This always reflects getPersistentId, and
		// setObjectId has no effect on it.
		return getPersistentId();

	}

	/**
	 * Ignores the given id; the object id is taken from the persistent id.
	 * 
	 * @param value
	 *            the String representation of the object`s id.
	 */
	public void setObjectId(String value) {
	}

	/**
	 * Get the {@link ManagedCollection} scope
	 * 
	 * @return the integer representation of {@link #GLOBAL_SCOPE} or
	 *         {@link #PRIVATE_SCOPE}
	 */
	public int getScope() {
		return scope;
	}

	/**
	 * set the scope of this item {@link ManagedCollection}
	 * 
	 * @param scope
	 *            either {@link #GLOBAL_SCOPE} or {@link #PRIVATE_SCOPE}
	 */
	public void setScope(int scope) {
		// Accepts any int. Only GLOBAL_SCOPE and PRIVATE_SCOPE are defined, and new collections
		// start with PRIVATE_SCOPE.
		this.scope = scope;
	}

	/**
	 * Get the console Type of the Data Element.
	 * 
	 * @return the ConsoleType if it has been set
	 */
	public ConsoleType getConsoleType() {
		return consoleType;
	}

	/**
	 * set the console type of the colleciton
	 * 
	 * @param consoleType
	 *            the Collections console type
	 */

	public void setConsoleType(ConsoleType consoleType) {
		this.consoleType = consoleType;
	}

	/**
	 * Get the version number of the Collection
	 * 
	 * @return Collection version Number
	 */
	protected int getVersion() {
		// Protected, so only subclasses and classes in this package can read or change the
		// version.
		return version;
	}

	/**
	 * set the version number of this Collection
	 * 
	 * @param version
	 *            collection version Number
	 */
	protected void setVersion(int version) {
		this.version = version;
	}

	/**
	 * Get the parent of this collection, null if no parent.
	 * 
	 * @return the parent collection, null if none
	 */
	public ManagedCollection getParent() {
		return parent;
	}

	public void setParent(ManagedCollection parent) {
		this.parent = parent;
	}

	/**
	 * No field records the flag, so a value set here cannot be read back.
	 */
	public void setLeaf(boolean isLeaf) {
		// intentionally does nothing
	}

}
