/*
 * An attribute name, operator and value triple used as one search condition. The name and operator
 * are checked when built through the three-argument constructor or the setters. The value is never
 * checked and may be null, a single object or a List. The three fields are serialized in a fixed
 * order, and equality and hashing are both based on all three.
 */
package com.zaldetra.sas.domain.datacache;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.Serializable;

import javax.naming.directory.InvalidAttributesException;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class DataSearchCriteria implements Serializable, Externalizable {

    private String _attributeName = null;

    /**
     * Any object is accepted; DataQueryContext expands a List value into OR alternatives and uses
     * a non-blank String value of a CLASS criterion as the query source.
     */
    private Object _attributeValue = null;

    private String _operator = null;

    public final static String LESS_THAN = "less_than";

    public final static String LESS_THAN_EQUAL = "less_or_equal";

    public final static String GREATER_THAN = "greater_than";

    public final static String GREATER_THAN_EQUAL = "greater_or_equal";

    public final static String EQUAL = "equal";

    public final static String NOT_EQUAL = "not_equal";

    public final static String CONTAINS = "contains";

    public final static String STARTS_WITH = "starts_with";

    public final static String ENDS_WITH = "ends_with";

    private final String InvalidOperatorMsg = "Operator can be one of followings : \nless_than\nless_or_equal\ngreater_than\ngreater_or_equal\nequal\nnot_equal\ncontains\nstarts_with\nends_with";

    /**
     * Rejects a null or empty name or operator before checking the operator against the supported
     * set. A blank name such as " " passes because the length is not taken after trimming.
     */
    public DataSearchCriteria(String attrName, Object attrValue, String operator)
            throws InvalidAttributesException {
        if (attrName == null || attrName.length() == 0 || operator == null
                || operator.length() == 0) {
            throw new InvalidAttributesException(
                    "Attribute Name, opertor can not be null/blank");
        }

        if (isUnsupportedOperator(operator)) {
            throw new InvalidAttributesException(InvalidOperatorMsg);
        }

        this._attributeName = attrName;
        this._attributeValue = attrValue;
        this._operator = operator;
    }

    /**
     * @return true if the operator is not one of the supported operators
     */
    private boolean isUnsupportedOperator(String operator) {

        // Comparison is exact and case-sensitive, so "EQUAL" or " equal" counts as unsupported.
        return (!operator.equals(LESS_THAN)
                && !operator.equals(LESS_THAN_EQUAL)
                && !operator.equals(GREATER_THAN)
                && !operator.equals(GREATER_THAN_EQUAL)
                && !operator.equals(EQUAL) && !operator.equals(NOT_EQUAL)
                && !operator.equals(CONTAINS)
                && !operator.equals(STARTS_WITH) && !operator.equals(ENDS_WITH));
    }

    /**
     * Leaves all fields null and skips validation; Externalizable needs this public no-argument
     * constructor before readExternal fills the fields.
     */
    public DataSearchCriteria() {

    }

    /**
     * @return the attributeName
     */

    public String getAttributeName() {
        return _attributeName;
    }

    /**
     * @param attributeName
     *            the attributeName to set
     * @throws InvalidAttributesException
     */

    public void setAttributeName(String attributeName)
            throws InvalidAttributesException {
        // Only null and zero length are rejected, so a whitespace-only name is stored.
        if (attributeName == null || attributeName.length() == 0) {
            throw new InvalidAttributesException(
                    "Attribute name cannot be null/empty");
        } else {
            this._attributeName = attributeName;
        }
    }

    /**
     * @return the attributeValues
     */

    public Object getAttributeValue() {
        return _attributeValue;
    }

    /**
     * @return the operator
     */
    public String getOperator() {
        return _operator;
    }

    /**
     * @param operator
     *            the operator to set
     */

    public void setOperator(String operator)
            throws InvalidAttributesException {
        // Applies the same null, empty and supported-operator checks as the constructor, so an
        // invalid operator leaves the old value in place.
        if (operator == null || operator.length() == 0) {
            throw new InvalidAttributesException("operator cannot be null/empty");
        }
        if (isUnsupportedOperator(operator)) {
            throw new InvalidAttributesException(InvalidOperatorMsg);
        }
        this._operator = operator;
    }

    public void setAttributeValue(Object attributeValues) {
        this._attributeValue = attributeValues;
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException,
            ClassNotFoundException {
        // Must mirror the writeObject order in writeExternal: name, value, operator. No validation
        // runs on the values read back.
        _attributeName = (String) in.readObject();
        _attributeValue = in.readObject();
        _operator = (String) in.readObject();
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        out.writeObject(_attributeName);
        out.writeObject(_attributeValue);
        out.writeObject(_operator);
    }

    @Override
    public String toString() {
        // Example: name A, operator equal and value 5 give |A equal 5|; a null value prints as
        // null between the bars.
        String ret = "|" + _attributeName + " " + _operator + " ";
        if (_attributeValue != null)
            ret += _attributeValue + "|";
        else
            ret += "null" + "|";
        return ret;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof DataSearchCriteria))
            return false;
        DataSearchCriteria lhs = this;
        DataSearchCriteria rhs = (DataSearchCriteria) o;
        // Two criteria are equal when name, value and operator all match; hashCode uses the same
        // three fields, so equal criteria hash alike.
        return lhs != null && rhs != null && new EqualsBuilder().append(
                lhs.getAttributeName(), rhs.getAttributeName()).append(
                lhs.getAttributeValue(), rhs.getAttributeValue()).append(
                lhs.getOperator(), rhs.getOperator()).isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder().append(_attributeName).append(
                _attributeValue).append(_operator).toHashCode();
    }

}
