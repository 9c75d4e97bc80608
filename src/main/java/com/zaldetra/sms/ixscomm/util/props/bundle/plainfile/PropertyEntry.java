/*
 * Represents an ordinary key=value line. Key characters are visible non-space characters other
 * than '#', '@', backslash and '=', and a key may be continued by a backslash-newline. A line
 * whose first visible character is '#' or '@' therefore never matches. createPropertyEntry returns
 * null instead of throwing.
 */
package com.zaldetra.sms.ixscomm.util.props.bundle.plainfile;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PropertyEntry extends KeyValueEntry {
   private static final String KEY = "[\\p{Graph}&&[^#@\\\\=]]+(?:(?:\\\\\\n)[\\p{Graph}&&[^#@\\\\=]]*)*";

   public PropertyEntry() {
   }

   public PropertyEntry(KeyValueEntry entry) {
      super(entry);
   }

   public PropertyEntry(String line) throws LineException {
      super(line);
   }

   public static PropertyEntry createPropertyEntry(String line) {
      if (line == null) {
         return null;
      } else {
         Matcher matcher = FULL_PATTERN.matcher(line);
         if (!matcher.matches()) {
            return null;
         } else {
            PropertyEntry retval = new PropertyEntry();
            retval.originalKey_ = matcher.group(1);
            // For example, timeout=30 gives key timeout and value 30. Group 1 keeps the key with
            // its surrounding whitespace as written.
            retval.key_ = collapseToSingleLine(matcher.group(2));
            retval.value_ = matcher.group(3);
            return retval;
         }
      }
   }

   public PropertyEntry(String key, String value) throws LineException {
      super(key, value);
   }

   Pattern getFullLinePattern() {
      return FULL_PATTERN;
   }

   Pattern getKeyPattern() {
      return KEY_PATTERN;
   }

   protected Object createClone() {
      // Copies through the PropertyEntry constructor, so the clone keeps this subtype.
      return new PropertyEntry(this);
   }

   void addTo(PropertyFile file) {
      file.addEntry(this);
   }

   private static final Pattern KEY_PATTERN = Pattern.compile("[\\p{Graph}&&[^#@\\\\=]]+(?:(?:\\\\\\n)[\\p{Graph}&&[^#@\\\\=]]*)*");
   private static final Pattern FULL_PATTERN = Pattern.compile("^((?:\\s*(?:\\\\\\n)?)*([\\p{Graph}&&[^#@\\\\=]]+(?:(?:\\\\\\n)[\\p{Graph}&&[^#@\\\\=]]*)*)(?:\\s*(?:\\\\\\n)?)*)=(.*)$", 40);
}
