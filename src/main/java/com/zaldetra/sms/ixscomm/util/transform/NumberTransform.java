/*
 * Converts between text and Number objects using the NumberFormat each instance holds. The shared
 * default uses the default-locale number format, and getInstance(nf) wraps a caller's format.
 * Parsing trims the text first, and any failure in either direction is rethrown as a
 * TransformException. Two instances are equal when their formats are equal.
 */
package com.zaldetra.sms.ixscomm.util.transform;

import java.text.NumberFormat;

/**
 * A Transform between Strings and Numbers, using a NumberFormat.
 *
 */
public final class NumberTransform implements Transform {

   /******************************************************** Factory methods */
	
   /**
    * Default implementation for this factory method.
    */	
   public static NumberTransform getInstance() {
      return DEFAULT;
   }
   
   /**
    * Creates an NumberTransform with a specific NumberFormat instance.
    * @param nf
    */
   public static NumberTransform getInstance(NumberFormat nf) {
      if (nf == null) throw new NullPointerException("null passed to NumberTransform.getInstance()");
      // A new instance is made on each call, so equality rests on equals rather than identity.
      return new NumberTransform(nf);
   }

   /**
    * Constructor
    *
    * @param nf
    */
   private NumberTransform(NumberFormat nf) {
      if (nf == null) nf = NumberFormat.getNumberInstance();
      nf_ = nf;
   }
	
   /*********************************************************** Transform API */
	
   /** {@inheritDoc} */
   public Object transformToObject(String value) throws TransformException {
		
      if (value == null) return null;
		
      try {
         // NumberFormat.parse reads from the start and may stop before the end, so "12abc" yields
         // 12. Text with no leading number throws ParseException, which is wrapped below.
         return nf_.parse(value.trim());
      } catch(Exception e) {
         throw new TransformException("Could not parse number.  value=" + value, e);
      }
   }

   /** {@inheritDoc} */
   public String transformToString(Object value) throws TransformException {
		
      if (value == null) return null;
		
      try {
         // Format.format(Object) throws IllegalArgumentException for a value it cannot format,
         // such as a String, and the catch turns that into a TransformException.
         return nf_.format(value);
      } catch(Exception e) {
         throw new TransformException("Could not transform number to String.  Object=" + value, e);
      }
   }
	
   public boolean equals(Object o) {
      if (o == this) return true;
      else if (o == null || (o instanceof NumberTransform == false)) return false;
      else {
         NumberTransform nt = (NumberTransform)o;
         // This comparison uses the format's own equals, which for a DecimalFormat compares its
         // settings rather than its identity.
         return nf_.equals(nt.nf_);
      }
   }
	
   public int hashCode() {
      // The hash uses the same format that equals compares, so equal transforms hash alike.
      return nf_.hashCode();
   }
	
   public String toString() {
      StringBuffer buff = new StringBuffer(32);
      buff.append(NumberTransform.class.getName());
      buff.append('(');
      buff.append("numberFormat");
      buff.append('=');
      buff.append(nf_);
      buff.append(')');
		
      return buff.toString();		
   }

   /******************************************************** Private members */
	
   private final NumberFormat nf_;
	
   /************************************************* Statically defined data */
	
   private static final NumberTransform DEFAULT =
      new NumberTransform(NumberFormat.getNumberInstance());	
}
