package com.zaldetra.sms.util.prop;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.nio.charset.IllegalCharsetNameException;
import java.nio.charset.UnsupportedCharsetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 *
 * A utility class to load and store properties preserving all formatting,
 * such as whitespace, comments and key ordering.
 *
 */

public class ModifiableProperties {
    protected static boolean isComment(String line) {
        String l = line.trim();
        if (l.equals(""))
            return true;
        char c = l.charAt(0);
        switch (c) {
            case '!':
            case '#':
                return true;
            default:
                return false;
        }
    }

    protected static boolean isWhiteSpace(char c) {
        switch (c) {
            case '\t':
            case '\f':
            case ' ':
                return true;
            default:
                return false;
        }
    }

    public static final String ENCRYPTED_1_INDICATION = " (encrypted)";
    public static final String ENCRYPTED_2_INDICATION = " (encrypted-2)";
    /**
     * key used for first encryption
     */
    private static final String K_1 = "X\u00e3f\u00a9\u00d4\u0153\u00f6\u0192";
    /**
     * key used for new encryption
     */
    private static final String K_2 = "X\u4f60\u597d\u6211\u5199\u6c49\u5b57";
    /**
     * algorithm used for first encryption
     */
    private static final String K_ALGO = "Blowfish";
    private static final double REMOVED_MAX = 0.35;

    private String _ek = "0";

    private final Charset _charset;
    private final int _encoding;
    private Cipher _cDecryptor;
    private Cipher _cDecryptor_1;
    private Cipher _cEncryptor;
    private Set<String> _encryptedKeys;
    private final Map<String, Integer> _keyToIndex = new HashMap<String, Integer>();
    private final ArrayList<RawProperty> _propertiesList;
    private int _removedCount = 0;
    private String _trailer = null;

    public ModifiableProperties(String ek) {
        this(Charset.forName("ISO-8859-1"), Properties.OUTPUT_ESCAPES.NO_ESCAPE, ek, null);
    }
    public ModifiableProperties(String ek, String charSetName) {
        this(Charset.forName(charSetName), Properties.OUTPUT_ESCAPES.NO_ESCAPE, ek, null);
    }
    public ModifiableProperties() {
        this("0");
    }

    public ModifiableProperties(Charset charset, int outputEncoding, String ek, Set<String> encryptedKeys) {
        _ek = ek;
        _charset = charset;
        _encoding = outputEncoding;
        _propertiesList = new ArrayList<RawProperty>();
        _encryptedKeys = encryptedKeys == null ? new HashSet<String>() : encryptedKeys;
        initCiphers();
    }
    public ModifiableProperties(Charset charset) {
        this(charset, Properties.OUTPUT_ESCAPES.NO_ESCAPE, "0", null);
    }

     public ModifiableProperties(Charset charset, int outputEncoding, Set<String> encryptedKeys) {
        this(charset, outputEncoding, "0", encryptedKeys );
     }

    public ModifiableProperties(String charsetName, int outputEncoding,
                                String ek, Set<String> encryptedKeys )
        throws IllegalCharsetNameException, UnsupportedCharsetException {
        this(charsetName == null ? null : Charset.forName(charsetName), outputEncoding,
             ek, encryptedKeys );
    }

    public ModifiableProperties(String charsetName, int outputEncoding,
                                Set<String> encryptedKeys )
        throws IllegalCharsetNameException, UnsupportedCharsetException {
        this( charsetName, outputEncoding, "0", encryptedKeys);
    }

    public String decrypt(String value) {
        String oriValue = value;
        Cipher decryptor = _cDecryptor;
        // decrypt
        if (encrypted(value)) {
            value = encryptedTrim(value);
        } else if (encrypted1(value)) {
            value = encrypted1Trim(value);
            if( _cDecryptor_1 == null ) {
                 SecretKeySpec key_1 = new SecretKeySpec(K_1.getBytes(Charset.forName("UTF-8")), K_ALGO);

                 try {
                     _cDecryptor_1 = Cipher.getInstance(K_ALGO);
                     _cDecryptor_1.init(Cipher.DECRYPT_MODE, key_1);
                 } catch( Exception e ) { }
             }
            decryptor = _cDecryptor_1;
        } else
            // nothing encrypted
            return oriValue;

        if (value.length() % 2 != 0) {
            return value;
        }
        byte[] b = new byte[value.length() / 2];
        byte[] bc;
        try {
            int ib;
            for (int i = 0; i < value.length(); i += 2) {
                ib  = Integer.parseInt(value.substring(i, i + 2), 16);
                if (ib > 127) ib  -= 256;
                b[i / 2] = (byte)ib;
            }
            bc = decryptor.doFinal(b);
        } catch (Exception e) {
            return oriValue;
        }
        return _charset == null ? new String(bc) : new String(bc, _charset);
    }

    public String encrypt(String value) {
        StringBuffer strbuf = new StringBuffer("");
        byte[] b;
        try {
            b = _cEncryptor.doFinal(_charset == null ? value.getBytes() : value.getBytes(_charset));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        int j;
        String s;
        for (int i=0; i<b.length; i++) {
            j = b[i];
            if (j < 0) j+=256;
            s = Integer.toString(j, 16);
            if (s.length()==1) strbuf.append("0");
            strbuf.append(s);
        }
        strbuf.append(ENCRYPTED_2_INDICATION);
        return strbuf.toString();
    }

    /**
     * Gets a List of all RawProperty objects in this ModifiableProperties object.
     */
    public ArrayList<RawProperty> getPropertiesList() {
        clean();
        return _propertiesList;
    }

    /**
     * Searches for the property with the specified key in this ModifiableProperties object.
     * If the key is not found in this property list, the method returns null.
     */
    public String getProperty(String key) {
        RawProperty p = getRawProperty(key);
        return (p == null) ? null : p.getValue();
    }

    /**
     * Searches for the property with the specified key in this ModifiableProperties object.
     * If the key is not found in this property list, the method returns null.
     */
    public RawProperty getRawProperty(String key) {
        Integer i = _keyToIndex.get(key);
        return (i == null) ? null : _propertiesList.get(i.intValue());
    }

    /**
     * Gets the trailer, that is everything after the last property.
     */
    public String getTrailer() {
        return _trailer;
    }

    /**
     * Reads a property list (key and element pairs) from the input stream.
     *
     * @return true if a value marked for encryption was not encrypted with the new scheme
     */
    public boolean load(InputStream inStream)
        throws IOException {

        InputStreamReader in = _charset == null
                         ? new InputStreamReader(inStream)
                         : new InputStreamReader(inStream, _charset);
        BufferedReader reader = new BufferedReader(in);

        String line;
        String buf = null;
        StringBuffer comment = new StringBuffer();
        StringBuffer rawKey = new StringBuffer();
        StringBuffer rawStream = new StringBuffer();
        char[] chars;
        int l = 0;
        int pos;

        line = reader.readLine();
        while(line != null) {
            l++;
            rawStream.append(line);
            rawStream.append("\n");
            if (buf != null)
                line = buf + line;
            else {
                if (isComment(line)) {
                    comment.append(line);
                    comment.append("\n");
                    line = reader.readLine();
                    continue;
                }
            }
            if (line.equals("") || line.charAt(line.length() - 1) != '\\') {
                chars = line.toCharArray();
                pos = 0;
                boolean foundBegin = false;
                boolean foundEnd = false;
                parse:
                while (pos < chars.length) {
                    // leading white space belongs to the raw key
                    if (foundBegin || !isWhiteSpace(chars[pos])) {
                        switch (chars[pos]) {
                            case '=':
                            case ':':
                                if (pos > 0 && chars[pos - 1] == '\\') {
                                    foundBegin = true;
                                    rawKey.append(chars[pos]);
                                } else {
                                    foundEnd = true;
                                    pos++;
                                    break parse;
                                }
                                break;
                            default:
                                if (isWhiteSpace(chars[pos])
                                        && chars[pos - 1] != '\\') {
                                    rawKey.append(chars[pos]);
                                    foundEnd = true;
                                } else {
                                    if (foundEnd) {
                                        break parse;
                                    }
                                    foundBegin = true;
                                    rawKey.append(chars[pos]);
                                }
                        }
                    } else {
                        rawKey.append(chars[pos]);
                    }
                    pos++;
                }
                String rawValue = line.substring(pos);
                RawProperty p = RawProperty.createFromLoadProperties(
                    rawStream.toString(), rawKey.toString(), rawValue, comment.toString());
                _propertiesList.add(p);
                _keyToIndex.put(p.getKey(), new Integer(_propertiesList.size() - 1));
                // reset all buffers
                buf = null;
                rawStream.setLength(0);
                rawKey.setLength(0);
                comment.setLength(0);
            } else {
                buf = line + '\n';
            }
            line = reader.readLine();
        }
        setTrailer(buf != null ? rawStream.toString() : comment.toString());

        return decryptAll();
    }

    /**
     * Removes the property with the specified key from this ModifiableProperties object.
     */
    public RawProperty removeProperty(String key) {
        Integer i = _keyToIndex.get(key);
        if (i == null)
            return null;
        RawProperty p = _propertiesList.get(i.intValue());
        _propertiesList.set(i.intValue(), null);
        _keyToIndex.remove(key);
        _removedCount++;
        // clean up once more than 35% of the entries are removed
        if (!_propertiesList.isEmpty() && ((double)_removedCount) / _propertiesList.size() > REMOVED_MAX)
            clean();
        return p;
    }

    /**
     * Sets the Set of encrypted keys.
     */
    public void setEncryptedKeys(Set<String> encryptedKeys) {
        _encryptedKeys = encryptedKeys;
    }

    /**
     * Sets the Set of encrypted keys.
     * Replaces any encrypted keys previously set.
     * @param encryptedKeys - an array of keys to be encrypted.
     */
    public void setEncryptedKeys(String[] encryptedKeys) {
        if( encryptedKeys == null ) {
            return ;
        }

        _encryptedKeys = new HashSet<String> ();
        for( int i = 0; i < encryptedKeys.length; i++ ) {
            _encryptedKeys.add( encryptedKeys[ i ] );
        }
     }

    public boolean isEncryptedKey(String key) {
        return _encryptedKeys.contains(key);
    }

    /**
     * Sets the value of the specified key in this ModifiableProperties object.
     * If the ModifiableProperties object previously contained a mapping for this key,
     * the old value is replaced by the specified value.
     *
     * The value is encrypted on store if its key is marked for encryption.
     *
     * @return the previous value of the specified key in this ModifiableProperties object, or
     * null if it did not have one.
     */
    public String setProperty(String key, String value) {
        return setProperty(key, value, null);
    }

    /**
     * Sets the value of the specified key in this ModifiableProperties object.
     * If the ModifiableProperties object previously contained a mapping for this key,
     * the old value is replaced by the specified value.
     *
     * The value is encrypted on store if its key is marked for encryption.
     *
     * @return the previous value of the specified key in this ModifiableProperties object, or null if
     * it did not have one.
     */
    public String setProperty(String key, String value, String rawComment) {
        Integer i = _keyToIndex.get(key);
        if (i != null) {
            return _propertiesList.get(i.intValue()).setValue(value);
        } else {
            _propertiesList.add(new RawProperty(key, value, rawComment));
            _keyToIndex.put(key, new Integer(_propertiesList.size() - 1));
        }
        return null;
    }

    /**
     * Sets the specified RawProperty into this properties map.
     * If a mapping for the key the property contains, exists, the previous
     * value is replaced by the specified RawProperty.
     */
    public RawProperty setRawProperty(RawProperty property) {
        String key = property.getKey();
        Integer i = _keyToIndex.get(key);
        if (i != null) {
            return _propertiesList.set(i.intValue(), property);
        }
        _propertiesList.add(property);
        _keyToIndex.put(key, new Integer(_propertiesList.size() - 1));
        return null;
    }

    /**
     * Sets the trailer.
     */
    public void setTrailer(String trailer) {
        _trailer = trailer;
    }

    /**
     * Writes a property list (key and element pairs) from this ModifiableProperties object to
     * the output stream in a format suitable for loading into a ModifiableProperties object
     * using the load(InputStream) method.
     *
     * No additional whitespace is added but the original raw form of each loaded
     * property is preserved.
     *
     * The specified stream remains open after this method returns.
     */
    public void store(OutputStream outStream, String comments)
        throws IOException {
        try {
            // encrypt values if needed
            encryptAll();
            OutputStreamWriter out = _charset == null
                             ? new OutputStreamWriter(outStream)
                             : new OutputStreamWriter(outStream, _charset);
            if (comments != null) {
                out.write("# ");
                out.write(comments);
                out.write("\n");
            }
            RawProperty p;
            for (int i = 0; i < _propertiesList.size(); i++) {
                p = _propertiesList.get(i);
                if (p != null)
                     out.write(p.getRawStream(_encoding));
            }
            if (getTrailer() != null)
                out.write(getTrailer());
            out.flush();
        } finally {
            // reset values to decrypted for further use
            decryptAll();
        }
    }

    /**
     * Removes null entries from the properties.
     */
    private void clean() {
        if (_removedCount == 0)
            return;
        _keyToIndex.clear();
        RawProperty r;
        int i = 0;
        while (i < _propertiesList.size()) {
            r = _propertiesList.get(i);
            if (r != null)
                _keyToIndex.put(r.getKey(), new Integer(i++));
            else
                _propertiesList.remove(i);
        }
        _removedCount = 0;
    }

    /**
     * Decrypts all encrypted values.
     *
     * Decrypts all properties marked for encryption that are encrypted with
     * either scheme (encryptedx).
     *
     * @return true if at least one of the properties marked for encryption was
     *         not encrypted with the new algorithm (K_2)
     */
    protected boolean decryptAll() {
        boolean hasNonEncrypted = false;
        for( String key : _encryptedKeys ) {
            RawProperty p = getRawProperty(key);
            if (p == null) continue;
            String value = p.getValue();
            if (value == null) continue;
            if (encryptedx(value)) p.setValue(decrypt(value));
            if( ! encrypted( value ) ) {
                hasNonEncrypted = true;
            }
        }
        return hasNonEncrypted;
    }

    /**
     * Encrypts all non-encrypted values.
     *
     * Encrypts all non-encrypted properties marked for encryption
     * with the new algorithm (encrypted).
     */
    protected void encryptAll() {
        for( String key : _encryptedKeys ) {
            RawProperty p = getRawProperty(key);
            if (p == null) continue;
            String value = p.getValue();
            if (value == null) continue;
            if (encrypted(value)) continue;
            p.setValue(encrypt(value));
        }
    }

    /**
     * Checks whether a value is encrypted with one of the available
     * encryption schemes.
     */
    public boolean encryptedx(String value) {
        if (encrypted(value))
            return true;
        return encrypted1(value);
    }

    /**
     * Checks whether a value is encrypted with the new encryption scheme.
     */
    public boolean encrypted(String value) {
        int i = value.lastIndexOf(ENCRYPTED_2_INDICATION);
        return i != -1 && i == value.length() - ENCRYPTED_2_INDICATION.length();
    }

    /**
     * Checks whether a value is encrypted with the old encryption scheme.
     */
    public boolean encrypted1(String value) {
        int i = value.lastIndexOf(ENCRYPTED_1_INDICATION);
        return i != -1 && i == value.length() - ENCRYPTED_1_INDICATION.length();
    }

    public String encryptedTrim(String value) {
        int i = value.lastIndexOf(ENCRYPTED_2_INDICATION);
        return i != -1 && i == value.length() - ENCRYPTED_2_INDICATION.length() ?
                value.substring(0, i) : value;
    }

    public String encrypted1Trim(String value) {
        int i = value.lastIndexOf(ENCRYPTED_1_INDICATION);
        return i != -1 && i == value.length() - ENCRYPTED_1_INDICATION.length() ?
                value.substring(0, i) : value;
    }

    protected void initCiphers() {
        SecretKeySpec key;
            key = new SecretKeySpec(K_2.getBytes(Charset.forName("UTF-8")), K_ALGO);
        try {
            _cEncryptor = Cipher.getInstance(K_ALGO);
            _cDecryptor = Cipher.getInstance(K_ALGO);
            _cEncryptor.init(Cipher.ENCRYPT_MODE, key);
            _cDecryptor.init(Cipher.DECRYPT_MODE, key);
        } catch( Exception e ) { }
    }
}
