/*
 * A java.util.Properties subclass whose load and store go through ModifiableProperties, so the
 * chosen charset, output escaping and encryption of marked keys take effect. load parses the
 * stream into a ModifiableProperties, which decrypts marked values, and copies each key and value
 * into this table. store copies every entry into a fresh ModifiableProperties, which encrypts
 * marked values as it writes and decrypts them again afterwards. encryptFile rewrites a file in
 * place with the same pair of calls.
 */
package com.zaldetra.sms.util.prop;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.charset.IllegalCharsetNameException;
import java.nio.charset.UnsupportedCharsetException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class Properties
    extends java.util.Properties {
    public static final class OUTPUT_ESCAPES{
        public static final int NO_ESCAPE = 0;
        /**
         * output escapes sequences to get pure J2SE behavior
         */
        public static final int JSTANDARD = 1;
        /**
         * only output unicode escape sequences for non-latin1 characters
         */
        public static final int LARGER_THAN_255 = 2;

        private OUTPUT_ESCAPES(){}
    }

    public static final class CHARSET{
        /**
         * latin1
         */
        public static final String JSTANDARD = "ISO-8859-1";

        /**
         * default
         */
        public static final String UTF8 = "UTF-8";

        private CHARSET(){}
    }

    private static final long serialVersionUID = 1L;

    /**
     * Uses the latin1 charset and writes no escape sequences.
     */
    public static boolean encryptFile(String fileName, Set encryptedKeys)
        throws IOException {
        return encryptFile(fileName, CHARSET.JSTANDARD,
                           OUTPUT_ESCAPES.NO_ESCAPE, encryptedKeys);
    }

    public static boolean encryptFile(String fileName, String charsetName,
                                      int outputEncoding, Set<String> encryptedKeys)
        throws IOException {
        ModifiableProperties p = new ModifiableProperties(charsetName,
                                                 outputEncoding,
                                                 encryptedKeys );
        InputStream inStream = new FileInputStream(fileName);
        try {
            // load returns true when at least one marked key has a non-null value that does not
            // end in the newer " (encrypted-2)" suffix. Otherwise the file is left untouched and
            // false is returned.
            if( p.load( inStream ) ) {
                // The input is closed and set to null before the same file is opened for writing,
                // so the outer finally does not close it a second time.
                inStream.close();
                inStream = null;
                OutputStream outStream = new FileOutputStream(fileName);
                try {
                    // Loaded lines are written back from their raw text with their formatting
                    // kept. Marked values are first encrypted with the newer scheme and then
                    // restored to plain text.
                    p.store(outStream, null);
                } finally {
                    outStream.close();
                }
                return true;
            }
            return false;
        } finally {
            if (inStream != null) {
                inStream.close();
            }
        }
    }

    private final Charset _charset;
    private final int _encoding;
    private Set<String> _encryptedKeys;

    public Properties()
    { _charset = Charset.forName(CHARSET.UTF8); _encoding=OUTPUT_ESCAPES.NO_ESCAPE; }
    public Properties(java.util.Properties defaults)
    { super(defaults); _charset = Charset.forName(CHARSET.JSTANDARD); _encoding=OUTPUT_ESCAPES.NO_ESCAPE;}

    public Properties(Properties defaults, Charset charset, int outputEncoding, Set encryptedKeys)
    {
        super(defaults);
        _charset = charset;
        _encoding = outputEncoding;
        _encryptedKeys = encryptedKeys == null ?
                          new HashSet<String>() : encryptedKeys;
    }

    public Properties(Properties defaults, String charsetName,
                      int outputEncoding, Set encryptedKeys )
        throws IllegalCharsetNameException, UnsupportedCharsetException {
        super(defaults);
        // A null name leaves _charset null, and ModifiableProperties then uses the platform
        // default charset.
        _charset = charsetName == null ? null : Charset.forName(charsetName);
        _encoding = outputEncoding;
        _encryptedKeys = encryptedKeys == null ?
                          new HashSet<String>() : encryptedKeys;
    }

    @Override
    public void load(InputStream inStream) throws IOException
    { ModifiableProperties p = new ModifiableProperties(_charset, _encoding,_encryptedKeys);
      p.load(inStream);
      ArrayList l = p.getPropertiesList();

      RawProperty prop;
      for (int i=0; i<l.size(); i++) {
        prop = (RawProperty) l.get(i);
        // Values arrive already decrypted and unescaped. A key that appears twice in the stream
        // keeps the last value.
        setProperty(prop.getKey(), prop.getValue() );
      }
    }

    public void setEncryptedKeys(Set encryptedKeys) {
        _encryptedKeys = encryptedKeys;
    }

    @Override
    public void store(OutputStream outStream, String comments)
        throws IOException
    { ModifiableProperties p = new ModifiableProperties(_charset, _encoding, _encryptedKeys);
      // keySet covers only this table, not the defaults. Entries come out in hash order, each
      // built fresh as key=value and escaped according to _encoding.
      Set k = keySet();
      Iterator it = k.iterator();
      while (it.hasNext()) {
        String key = (String) it.next();
        p.setProperty(key, getProperty(key) );
      }
      p.store(outStream, comments);
    }
}
