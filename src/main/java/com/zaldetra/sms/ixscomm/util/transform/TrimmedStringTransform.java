package com.zaldetra.sms.ixscomm.util.transform;

/**
 * A NO-OP Transform that simply returns the String value provided
 * to itself, trimmed.
 *
 */
public final class TrimmedStringTransform implements Transform {

    /******************************************************** Factory methods */

    /**
     * Returns the default instance of this class.
     * @return  the default TrimmedStringTransform.
     */
    public static final TrimmedStringTransform getInstance() {
        // Stateless, so one instance is shared.
        return DEFAULT;
    }

    /*********************************************************** Transform API */

    /**
     * Transforms a String to an Object.  For TrimmedStringTransform, this
     * returns the String value provided to itself, trimmed.
     * @param value  the value to be transformed.
     * @return  value trimmed, or null if value is null.
     */
    public Object transformToObject(String value) {
        // Strips leading and trailing whitespace, so "  a b " gives "a b". Null stays null.
        return (value == null) ? null : value.trim();
    }

    /**
     * Transforms an Object to a String.  For TrimmedStringTransform, this
     * method is not supported.
     *
     * @throws UnsupportedOperationException
     */
    public String transformToString(Object objectValue) {
        // Always throws, so this transform only parses. As a member transform in collection or map
        // formatting, the error is caught there and rethrown as a TransformException.
        throw new UnsupportedOperationException("No soup for you!");
    }

    /******************************************************** Private members */
    /**
     * Constructor
     */
    private TrimmedStringTransform() {
        // Privatized to prevent out-of-bound instantiation.
    }

    /************************************************* Statically defined data */

    /** The shared instance. */
    private static final TrimmedStringTransform DEFAULT = new TrimmedStringTransform();
}
