package com.zaldetra.sms.ixscomm.util.props.bundle.plainfile;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PragmaEntry extends KeyValueEntry {
   private static final String KEY = "@[a-zA-Z0-9_.-]+(?:(?:\\\\\\n)[a-zA-Z0-9_.-]*)*";

   public PragmaEntry() {
   }

   public PragmaEntry(String line) throws LineException {
      super(line);
   }

   public static PragmaEntry createPragmaEntry(String line) {
      if (line == null) {
         return null;
      } else {
         Matcher matcher = FULL_PATTERN.matcher(line);
         if (!matcher.matches()) {
            return null;
         } else {
            PragmaEntry retval = new PragmaEntry();
            // Group 1 keeps the key as written, with the surrounding whitespace and continuations.
            // Group 2 is the bare key, which is collapsed. Group 3 is everything after the '='.
            // For example, @weight=80 gives key @weight and value 80.
            retval.originalKey_ = matcher.group(1);
            retval.key_ = collapseToSingleLine(matcher.group(2));
            retval.value_ = matcher.group(3);
            return retval;
         }
      }
   }

   public PragmaEntry(String key, String value) throws LineException {
      super(key, value);
   }

   public PragmaEntry(KeyValueEntry entry) {
      super(entry);
   }

   // Strips the leading '@'
   public String getKey() {
      return super.getKey().substring(1);
   }

   Pattern getFullLinePattern() {
      return FULL_PATTERN;
   }

   Pattern getKeyPattern() {
      return KEY_PATTERN;
   }

   protected Object createClone() {
      return new PragmaEntry(this);
   }

   void addTo(PropertyFile file) {
      file.addEntry(this);
   }

   private static final Pattern KEY_PATTERN = Pattern.compile("@[a-zA-Z0-9_.-]+(?:(?:\\\\\\n)[a-zA-Z0-9_.-]*)*");
   private static final Pattern FULL_PATTERN = Pattern.compile("^((?:\\s*(?:\\\\\\n)?)*(@[a-zA-Z0-9_.-]+(?:(?:\\\\\\n)[a-zA-Z0-9_.-]*)*)(?:\\s*(?:\\\\\\n)?)*)=(.*)$", 40);
}
