package com.zaldetra.sms.console.components.services.views;

/**
 * A data container class for storing nodes of a map model.
 *
 *
 */
public class ServiceModelNode implements Comparable {

    private String _cellName;
    private String _relatID;
    private String _providerID;
    private String _providerName;
    private int _providerMode;

    /**
     * Constructs a model node.
     *
     * @param cellName the name of a cell
     * @param relatID the relationship id
     * @param providerID the provider id
     * @param providerName the provider name
     * @param providerMode the provider mode
     */
    public ServiceModelNode(String cellName, String relatID,
                            String providerID, String providerName,
                            int providerMode) {
        _cellName = cellName;
        _relatID = relatID;
        _providerID = providerID;
        _providerName = providerName;
        _providerMode = providerMode;
    }

    /**
     * Gets the cell name
     *
     * @return the cell name
     */
    public String getCellName() {
        return _cellName;
    }

    /**
     * Gets the relationship id
     *
     * @return the relationship id
     */
    public String getRelationshipID() {
        return _relatID;
    }

    /**
     * Gets the provider id
     *
     * @return the provider id
     */
    public String getProviderID() {
        return _providerID;
    }

    /**
     * Gets the provider name
     *
     * @return the provider name
     */
    public String getProviderName() {
        return _providerName;
    }

    /**
     * Gets the provider mode
     *
     * @return the provider mode
     */
    public int getProviderMode() {
        return _providerMode;
    }

    /**
     * Orders nodes by provider name in descending order, because the argument's name is compared
     * to this one's: "B" sorts before "A". Both provider names must be non-null, or this throws
     * NullPointerException.
     */
    public int compareTo(Object obj) {
        int val = -1;

        if(obj instanceof ServiceModelNode) {
            ServiceModelNode smn = (ServiceModelNode)obj;
            val = smn.getProviderName().compareTo(_providerName);
        }

        return val;
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("ServiceModelNode[");
        sb.append("cell=");
        sb.append(_cellName);
        sb.append(", ");
        sb.append("relatID=");
        sb.append(_relatID);
        sb.append(", ");
        sb.append("providerID=");
        sb.append(_providerID);
        sb.append(", ");
        sb.append("providerMode=");
        sb.append(_providerMode);
        sb.append("]");
        return sb.toString();
    }
}
