package com.zaldetra.sms.console.components.administration.centraladmin.console.views;

/**
 * One provider reached through a relationship within a cell. Fields are set only in the
 * constructor, and nodes sort by provider name.
 */
public class InfrastructureTopologyNode implements Comparable {

	// ==> Instance Fields

	/**
	 * Holds name of the cell where the node resides in.
	 */
	private String _cellName;

	/**
	 * Holds the relationship ID where the node belongs to.
	 */
	private String _relatID;

	/**
	 * Holds the provider SMO ID.
	 */
	private String _providerID;

	/**
	 * Holds the provider SMO friendly name.
	 */
	private String _providerName;

	/**
	 * Holds the mode the provider is in.
	 */
	private int _providerMode;

	// <== Instance Fields


	// ==> public Interface

	/**
	 * Constructor.
	 * 
	 * @param cellName Cell name.
	 * @param relatID Relationship SMO ID.
	 * @param providerID Provider SMO ID.
	 * @param providerName Provider SMO name.
	 * @param providerMode Provider mode.
	 */
	public InfrastructureTopologyNode(String cellName, String relatID, String providerID,
			String providerName, int providerMode) {
		_cellName = cellName;
		_relatID = relatID;
		_providerID = providerID;
		_providerName = providerName;
		_providerMode = providerMode;
	}

	/**
	 * Getter. Returns the cell where the node resides in.
	 * @return _cellName contains cell name (string).
	 */
	public String getCellName() {
		return _cellName;
	}

	/**
	 * Getter. Returns the relationship ID where the node belongs to.
	 * @return _relatID contains the relationship ID (string).
	 */
	public String getRelationshipID() {
		return _relatID;
	}


	/**
	 * Getter. Returns the provider SMO ID of the node.
	 * @return _providerID contains the provider ID (string).
	 */
	public String getProviderID() {
		return _providerID;
	}


	/**
	 * Getter. Returns the provider SMO friendly name of the node.
	 * @return _providerName contains the provider name (string).
	 */
	public String getProviderName() {
		
		return _providerName;
	}

	/**
	 * Getter. Returns the mode the provider is in.
	 * @return _providerMode the provider mode.
	 */
	public int getProviderMode() {
		return _providerMode;
	}

	// ==> Comparable Interface
	/**
	 * Implement comparable for sorting by provider name.
	 * @return val compared value of providers.
	 */
	public int compareTo(Object obj) {
		// Any argument that is not a node compares as -1. The argument's name is compared against
		// this node's name, so the result is reversed. For example, this "a" against other "b"
		// gives a positive value, and sorting yields descending names. A null provider name on the
		// argument throws NullPointerException.
		int val = -1;
		// Verify instance
		if (obj instanceof InfrastructureTopologyNode) {
			InfrastructureTopologyNode smn = (InfrastructureTopologyNode) obj;

			// Compare based on provider name
			val = smn.getProviderName().compareTo(_providerName);
		}

		return val;
	}

	// <== Comparable Interface

	/**
	 * Implementation of toString so it can show useful status when debugging.
	 * @return sb stringbuffer with response.
	 */
	public String toString() {
		// Prints the cell, relationship id, provider id and mode under the label
		// "ServiceModelNode".
		StringBuffer sb = new StringBuffer();

		sb.append("ServiceModelNode[");
		sb.append("cell");
		sb.append("=");
		sb.append(_cellName);
		sb.append(", ");
		sb.append("relatID");
		sb.append("=");
		sb.append(_relatID);
		sb.append(", ");
		sb.append("providerID");
		sb.append("=");
		sb.append(_providerID);
		sb.append(", ");
		sb.append("providerMode");
		sb.append("=");
		sb.append(_providerMode);
		sb.append("]");

		return sb.toString();
	}

	// <== public Interface
	
}
