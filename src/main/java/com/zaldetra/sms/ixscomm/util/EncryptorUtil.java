package com.zaldetra.sms.ixscomm.util;

import com.zaldetra.sms.ixscomm.util.exception.DecryptionException;
import com.zaldetra.sms.ixscomm.util.props.Properties;

import java.io.UnsupportedEncodingException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Keeps passwords as text: the Encryptor's output (default key) in Base64.
 */
public final class EncryptorUtil {

    private static final String CLASS_NAME = EncryptorUtil.class.getName();

    private static final Logger LOGGER = Logger.getLogger(CLASS_NAME);

    private EncryptorUtil() {
    }

    public static String getEncrypted(String plain) {
        try {
            return Base64.encode(new Encryptor().encrypt(plain.getBytes("UTF-8")));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e.toString());
        }
    }

    /**
     * @throws DecryptionException if the text is not a value made by getEncrypted
     */
    public static String getDecrypted(String encrypted) throws DecryptionException {
        byte[] data;
        try {
            data = Base64.decode(encrypted);
        } catch (IllegalArgumentException e) {
            throw new DecryptionException(e.toString());
        }
        try {
            String text = new String(new Encryptor().decrypt(data), "UTF-8");
            // the encryptor pads with trailing blanks
            int end = text.length();
            while (end > 0 && text.charAt(end - 1) == ' ') {
                end--;
            }
            return text.substring(0, end);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e.toString());
        }
    }

    /**
     * Reads a password from the IXS properties (ias.properties). A value still in clear text is
     * written back encrypted.
     *
     * @return the password in clear text, or null if the property is not set
     */
    public static String decryptAndPersistPassword(String propKey) {
        Properties props = Properties.getInstance();
        String value = props.get(propKey);
        if (value == null || value.length() == 0) {
            return value;
        }
        try {
            return getDecrypted(value);
        } catch (DecryptionException e) {
            // clear text: keep it encrypted from now on
            try {
                props.setPersist(propKey, getEncrypted(value));
            } catch (Exception pe) {
                LOGGER.logp(Level.WARNING, CLASS_NAME, "decryptAndPersistPassword",
                        "could not store the encrypted value of " + propKey, pe);
            }
            return value;
        }
    }
}
