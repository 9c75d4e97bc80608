package com.zaldetra.sms.ixscomm.util.transform;

/**
 *
 * This class transforms data into Boolean objects.
 */
public final class BooleanTransform implements Transform {
    
	/******************************************************** Factory methods */
	
	/**
	 * Standard factory method.
	 */
	public static BooleanTransform getInstance() {
		return DEFAULT;
	}

	/*********************************************************** Transform API */
	
	/** {@inheritDoc} */
	public Object transformToObject(String value) throws TransformException {

		// A null input stays null, so an absent setting is not read as FALSE.
		if (value == null) return null;
		
		try {
			// Boolean.valueOf gives TRUE only for "true" in any letter case after trimming. Any
			// other text, such as "yes" or "1", gives FALSE rather than an error.
			return Boolean.valueOf(value.trim());
		} catch (Exception e) {
			throw new TransformException("Could not transform to Object.  value=" + value, e);
		}
	}

	/** {@inheritDoc} */
	public String transformToString(Object value) throws TransformException {
        
		if (value == null) return null;
		
		try {
			// A value that is not a Boolean fails the cast. That failure is reported as a
			// TransformException.
			Boolean b = (Boolean)value;
			return b.toString();
		} catch(Exception e) {
			throw new TransformException("Could not transform to String.  Object=" + value, e);
		}
	}

	/******************************************************** Private members */
	
	/**
	 * Constructor
	 */
	private BooleanTransform() {
		// Privatized to prevent out-of-bound instantiation.
	}
	
	/******************************************************** Private members */
	
    private static final BooleanTransform DEFAULT = new BooleanTransform();
}
