package com.zaldetra.sms.ixscomm.util.transform;

/**
 * A transform applied to a String that results in an Object.
 *
 * Transform instances must be stateless, such that a single thread
 * can transform a String to an Object, and that same Object can
 * be transformed by another thread into a String (quite separate from
 * the originally transformed value). Therefore, Transforms should contain
 * enough data to be able to produce the desired output Object or String
 * without additional constructs.
 *
 * Most importantly, a transform should be bijective. That is, the operation
 * transform must complete such that <code>transformToObject(value)</code>
 * returns an object, and any following call to <code>transformToString(object)</code>
 * returns a string very similar to the original passed to <code>transformToObject(value)</code>.
 * That is:
 * <pre>
 * String value = "object=1234, value=herb";
 * Object configObject = transformToObject(value);
 * String configString = transformToString(configObject);
 * assert (configString.equals(value));
 * </pre>
 *
 */
public interface Transform {
	
	/**
	 * Converts a String configuration value that was read from an Object configuration into an
	 * object used internally to the configurable Object.
	 */
	public Object transformToObject(String value) throws TransformException;
	
	/**
	 * This is the inverse of transformToObject, and the implementations here return null for null
	 * input. A round trip may normalise spacing, so "a,b" through ListTransform comes back as "a,
	 * b".
	 */
	public String transformToString(Object objectValue) throws TransformException;
}
