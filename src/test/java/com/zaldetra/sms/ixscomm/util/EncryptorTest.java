/*
 * Runs three independent checks, each on objects it builds itself. Encryptor output always comes
 * in multiples of 64 bytes and decrypts only under the key it was made with. EncryptorUtil brings
 * back a non-ASCII password exactly without keeping it in plain form. CksmHandler accepts its own
 * signed text and rejects text that was changed or never signed.
 */
package com.zaldetra.sms.ixscomm.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zaldetra.sms.ixscomm.util.exception.DecryptionException;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

/**
 * The rules the IXS protocol rests on: messages in whole 64 byte units, keys that must match,
 * passwords kept encrypted, check sums that catch altered data.
 */
public class EncryptorTest {

    @Test
    public void messagesComeInUnitsOf64AndOnlyTheSameKeyReadsThem() {
        Encryptor sender = new Encryptor();
        Encryptor reader = new Encryptor();
        // Lengths run 0, 7, 14 and on up to 196, so they cover the empty message and lengths on
        // both sides of each 64 byte boundary, such as 56, 63 and 70.
        for (int len = 0; len < 200; len += 7) {
            byte[] text = new byte[len];
            java.util.Arrays.fill(text, (byte) 'x');
            byte[] data = sender.encrypt(text);
            assertEquals(0, data.length % 64);
            String back = new String(reader.decrypt(data), StandardCharsets.UTF_8);
            // The decrypted text is trimmed because it runs to the end of the last 64 byte unit;
            // this only works because the x characters have no surrounding whitespace.
            assertEquals(new String(text, StandardCharsets.UTF_8), back.trim());
        }
        // Only the sender changes key, so the reader still holds the key a new Encryptor starts
        // with, and decrypting must throw DecryptionException.
        sender.setKey("sessionKey123456");
        try {
            reader.decrypt(sender.encrypt("<AK> <ETX>".getBytes(StandardCharsets.UTF_8)));
            fail("read under another key");
        } catch (DecryptionException e) {
            // expected
        }
        reader.setKey("sessionKey123456");
        assertTrue(new String(reader.decrypt(sender.encrypt("<AK> <ETX>".getBytes(StandardCharsets.UTF_8))),
                              StandardCharsets.UTF_8).startsWith("<AK> <ETX>"));
    }

    @Test
    public void keptPasswordsComeBackExactly() {
        String kept = EncryptorUtil.getEncrypted("pässwörd");
        assertFalse(kept.contains("pässwörd"));
        assertEquals("pässwörd", EncryptorUtil.getDecrypted(kept));
    }

    @Test
    public void alteredDataFailsTheCheckSum() {
        CksmHandler h = new CksmHandler();
        h.setClientVersion(7100);
        String sent = h.addCksum("role=admin\nview=all");
        assertTrue(h.chkCksum(sent));
        assertEquals("role=admin\nview=all", h.removeCksum(sent));
        // Swapping one word leaves a check sum that no longer matches the text; text with no check
        // sum at all must fail too.
        assertFalse(h.chkCksum(sent.replace("admin", "guest")));
        assertFalse(h.chkCksum("role=admin"));
    }
}
