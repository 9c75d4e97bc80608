package com.zaldetra.sms.ixscomm.util.transform;

/**
 * A NO-OP Transform that simply returns the String value provided 
 * to itself.
 *
 */
public final class StringTransform implements Transform {

   /******************************************************** Factory methods */
	
   /**
    * Returns the default instance of this class
    * @return  the default StringTransform.
    */
   public static final StringTransform getInstance() {
      // Stateless, so one instance is shared.
      return DEFAULT;
   }	

   /*********************************************************** Transform API */
	
   /**
    * Transforms a String to an Object.  For StringTransform, this returns
    * the parameter as provided to itself.
    * @param value  the value to be transformed.
    * @return  value as provided to itself.
    */
   public Object transformToObject(String value) {		
      // The value is returned unchanged and untrimmed. Null stays null and "" stays "".
      return value;		
   }

   /**
    * Transforms an Object to a String.  For StringTransform, this analyzes
    * the Object to determine if it is a String.  If it is, it is returned,
    * if not, a TransformException is raised.
    * @param objectValue  the Object to be transformed.
    * @return  objectValue if it is a String.
    * @throws TransformException  if objectValue is not a String.
    */
   public String transformToString(Object objectValue) throws TransformException {
		
      // Null passes this check and comes back as null. A non-String such as Integer 5 is rejected
      // rather than converted with toString.
      if (objectValue instanceof String == false && objectValue != null) {
         throw new TransformException("expected a String, not a " + objectValue.getClass().getName() + ".  value=" + objectValue);
      }			
      return (String)objectValue;			
   }	

   /******************************************************** Private members */
   /**
    * Constructor
    */
   private StringTransform() {
      // Privatized to prevent out-of-bound instantiation.
   }
	
   /************************************************* Statically defined data */
    
   /** The shared instance. */
   private static final StringTransform DEFAULT = new StringTransform();
}
