package com.zaldetra.sms.ixscomm.util;

import com.zaldetra.sms.ixscomm.util.exception.DecryptionException;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts and decrypts the messages exchanged with the IXS, and passwords kept in memory.
 * <p>
 * Blowfish in the chaining mode of {@link Blowfish}: a random 8 byte IV, sent enciphered as the
 * first block, then the message chained on that IV, its last block padded with k bytes of value k.
 * The block function is the JDK's Blowfish cipher. The text is first padded with blanks so that
 * every output is a multiple of 64 bytes, the unit in which the reader of the other side decrypts;
 * readers trim the decrypted text.
 * <p>
 * Until a session key is set, both sides use the default key.
 */
public class Encryptor {

    private static final String ALGO = "Blowfish";

    private static final String DEFAULT_KEY = "zxIXSbnfDefaultKey7";

    private static final int UNIT = 64;

    private static final int BLOCK = 8;

    private static final SecureRandom RANDOM = new SecureRandom();

    private SecretKeySpec _key;

    public Encryptor() {
        resetKey();
    }

    /** Uses the given session key from now on. */
    public synchronized void setKey(String key) {
        _key = makeKey(key);
    }

    /** Goes back to the default key. */
    public synchronized void resetKey() {
        _key = makeKey(DEFAULT_KEY);
    }

    public synchronized byte[] encrypt(byte[] data) {
        // pad with blanks to 48 mod 64: IV block + text + 8 padding bytes = a multiple of 64
        int len = data.length;
        int padded = len + ((UNIT - 2 * BLOCK) - len % UNIT + UNIT) % UNIT;
        byte[] plain = new byte[padded + BLOCK];
        System.arraycopy(data, 0, plain, 0, len);
        for (int i = len; i < padded; i++) {
            plain[i] = ' ';
        }
        for (int i = padded; i < plain.length; i++) {
            plain[i] = BLOCK;
        }
        byte[] iv = new byte[BLOCK];
        RANDOM.nextBytes(iv);
        try {
            byte[] out = new byte[BLOCK + plain.length];
            Cipher ecb = Cipher.getInstance(ALGO + "/ECB/NoPadding");
            ecb.init(Cipher.ENCRYPT_MODE, _key);
            ecb.doFinal(iv, 0, BLOCK, out, 0);
            Cipher cbc = Cipher.getInstance(ALGO + "/CBC/NoPadding");
            cbc.init(Cipher.ENCRYPT_MODE, _key, new IvParameterSpec(iv));
            cbc.doFinal(plain, 0, plain.length, out, BLOCK);
            return out;
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e.toString());
        }
    }

    /**
     * @return the text with the blank padding still on it
     * @throws DecryptionException if the data is not a message under the current key
     */
    public synchronized byte[] decrypt(byte[] data) throws DecryptionException {
        if (data == null || data.length < 2 * BLOCK || data.length % BLOCK != 0) {
            throw new DecryptionException("Invalid length");
        }
        byte[] plain;
        try {
            Cipher ecb = Cipher.getInstance(ALGO + "/ECB/NoPadding");
            ecb.init(Cipher.DECRYPT_MODE, _key);
            byte[] iv = ecb.doFinal(data, 0, BLOCK);
            Cipher cbc = Cipher.getInstance(ALGO + "/CBC/NoPadding");
            cbc.init(Cipher.DECRYPT_MODE, _key, new IvParameterSpec(iv));
            plain = cbc.doFinal(data, BLOCK, data.length - BLOCK);
        } catch (GeneralSecurityException e) {
            throw new DecryptionException(e.toString());
        }
        int pad = plain[plain.length - 1];
        if (pad < 1 || pad > BLOCK) {
            throw new DecryptionException("Invalid padding");
        }
        for (int i = plain.length - pad; i < plain.length; i++) {
            if (plain[i] != pad) {
                throw new DecryptionException("Invalid padding");
            }
        }
        byte[] out = new byte[plain.length - pad];
        System.arraycopy(plain, 0, out, 0, out.length);
        return out;
    }

    private static SecretKeySpec makeKey(String key) {
        byte[] b;
        try {
            b = key.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            b = key.getBytes();
        }
        return new SecretKeySpec(b, ALGO);
    }
}
