/*
 * Derives Blowfish-style subkeys from a 32-bit time value and a hex seed string, then encrypts or
 * decrypts byte arrays by XORing them with a keystream of repeatedly enciphered 64-bit blocks. The
 * constructor runs init only when encryption is enabled. init copies P_BOX and S_BOX from the
 * implemented interface into p and s, mixes in the key bytes, and re-enciphers a chained block to
 * overwrite every entry. encode and decode both go through bf_crypt, which restarts from the same
 * fixed starting block on each call, so one operation serves both directions.
 */
package com.zaldetra.sms.util.encryption;

import com.zaldetra.sms.util.i18n.I18NUtil;

public class Encrypt2 implements BlowfishCrypto { 
    /**
     * Eighteen 32-bit subkeys: p[0] and p[17] whiten the two halves, and p[1] to p[16] feed one
     * round each.
     */
    private int[] p = new int[18];

    /**
     * Four 256-entry substitution tables stored back to back; sn_bf_f reaches table n at offset
     * 256 * n.
     */
    private int[] s = new int[1024];

    /**
     * Determines if encryption should be used or not
     */
    private boolean enabledBoolean = false;

    /**
     * Lets a block function return both 32-bit halves of a 64-bit block from one call.
     */
    private class LeftRightValue {
        final int left;
        final int right;
        private LeftRightValue(final int left, final int right) {
            this.left = left;
            this.right = right;
        }
    }

    /**
     * Only the low 32 bits of timeKey are used. When encrypted is false, init is skipped and p and
     * s are never filled, because every public method then returns its input directly.
     */
    public Encrypt2(final boolean encrypted, 
                   final long timeKey,
                   final String seedKey) {
        enabledBoolean = encrypted;
        if (encrypted) {
            init(timeKey, seedKey);
        }
    }
    
    /**
     * Splits x into four bytes, most significant first, and looks each up in its own table. They
     * are combined as ((t1 + t2) ^ t3) + t4, with int overflow wrapping mod 2^32. The unsigned
     * shift keeps x >>> 24 in 0..255 even when x is negative.
     */
    private int sn_bf_f(final int[] s,
            final int x) {
    	
        final int t1 = s[x >>> 24];
        final int t2 = s[256 + ((x >>> 16) & 255)];
        final int t3 = s[512 + ((x >>> 8) & 255)];
        final int t4 = s[768 + (x & 255)];

        return (((t1 + t2) ^ t3) + t4) & 0xFFFFFFFF;
    }

    private int sn_bf_round(final int[] p,
            final int[] s,
            final int x,
            final int y,
            final int i) {

        // One half-round: the half x is XORed with subkey p[i] and with the round function of the
        // other half y.
        return x ^ p[i] ^ sn_bf_f(s, y);
    }

    /**
     * Uses the current p and s: whitens with p[0], runs sixteen rounds that alternate which half
     * is updated, then whitens with p[17]. The halves come back swapped, so the result's left is
     * the final r.
     */
    private LeftRightValue sn_bf_encrypt_block(final int xl,
            final int xr) {

        int l = xl;
        int r = xr;

        l ^= p[0];
        r = sn_bf_round(p, s, r, l, 1);

        l = sn_bf_round(p, s, l, r, 2);
        r = sn_bf_round(p, s, r, l, 3);

        l = sn_bf_round(p, s, l, r, 4);
        r = sn_bf_round(p, s, r, l, 5);

        l = sn_bf_round(p, s, l, r, 6);
        r = sn_bf_round(p, s, r, l, 7);

        l = sn_bf_round(p, s, l, r, 8);
        r = sn_bf_round(p, s, r, l, 9);

        l = sn_bf_round(p, s, l, r, 10);
        r = sn_bf_round(p, s, r, l, 11);

        l = sn_bf_round(p, s, l, r, 12);
        r = sn_bf_round(p, s, r, l, 13);

        l = sn_bf_round(p, s, l, r, 14);
        r = sn_bf_round(p, s, r, l, 15);

        l = sn_bf_round(p, s, l, r, 16);
        r ^= p[17];

        return new LeftRightValue(r, l);
    }

    /**
     * Must finish before any bf_crypt call, because sn_bf_encrypt_block reads p and s. A null
     * seedKey makes toCharArray throw NullPointerException.
     */
    private void init(final long timeKey, final String seedKey) {

        int xr, xl;
        int cnt, j, m;

        int index = 0;

        final char[] chars = seedKey.toCharArray();

        // Holds four time bytes plus one byte per pair of seed characters. For example, seedKey
        // "A1F" gives 3 / 2 + 4 = 5 bytes.
        final byte[] bytes = new byte[(seedKey.length() / 2) + 4];

        // The key starts with the four low bytes of the time key, followed by the hex-decoded seed key
        bytes[index++] = (byte) ((timeKey >>> 24) & 0xFF);
        bytes[index++] = (byte) ((timeKey >>> 16) & 0xFF);
        bytes[index++] = (byte) ((timeKey >>> 8) & 0xFF);
        bytes[index++] = (byte) ((timeKey >>> 0) & 0xFF);
        // Each pass takes two characters. If only one is left, reading the second throws and the
        // loop stops, so a trailing odd character is dropped and index ends at the count of filled
        // bytes.
        for (int i = 0; i < chars.length;) {
            char c1, c2;
            try {
                c1 = chars[i++];
                c2 = chars[i++];
            } catch (final ArrayIndexOutOfBoundsException e) {
                break;
            }
            // The first character becomes the high nibble and the second the low one, so 'A' then
            // '1' gives 0xA1.
            final byte b1 = convertChar(c1);
            final byte b2 = convertChar(c2);
            final int b1int = (b1 << 4);
            final int b2int = (b2);
            final int b1catb2 = b1int | b2int;
            bytes[index++] = (byte) b1catb2;
        }

        System.arraycopy(P_BOX, 0, p, 0, P_BOX.length);
        System.arraycopy(S_BOX, 0, s, 0, S_BOX.length);

        // idx walks the key bytes cyclically, wrapping at index, so a short key repeats across the
        // 18 words. With 5 key bytes, the second word uses bytes 4, 0, 1, 2.
        int idx = 0;

        cnt = 18;
        int q = 0;
        while (cnt-- > 0) {
            final byte k1 = bytes[idx++];
            if (idx >= index) {
                idx = 0;
            }
            final byte k2 = bytes[idx++];
            if (idx >= index) {
                idx = 0;
            }
            final byte k3 = bytes[idx++];
            if (idx >= index) {
                idx = 0;
            }
            final byte k4 = bytes[idx++];
            if (idx >= index) {
                idx = 0;
            }

            // Packs the four bytes big-endian. The & 0xff keeps a negative byte's sign extension
            // out of the upper bits.
            final int x = ((k1) & 0xff) << 24 | ((k2) & 0xff) << 16 | ((k3) & 0xff) << 8 | ((k4) & 0xff);

            p[q++] ^= x;
        }

        // Each encryption output replaces the next two subkeys, and later encryptions already use
        // the replaced ones, so every derived value depends on this exact order.
        xr = 0;
        xl = 0;

        cnt = 9;
        j = 0;
        while (cnt-- > 0) {
            final LeftRightValue leftRight = sn_bf_encrypt_block(xl, xr);
            xl = leftRight.left;
            xr = leftRight.right;

            p[j++] = xl;
            p[j++] = xr;
        }

        // 512 more encryptions continue the same chain and fill all 1024 table entries, two per
        // block.
        cnt = 512;
        m = 0;
        while (cnt-- > 0) {
            final LeftRightValue leftRight = sn_bf_encrypt_block(xl, xr);
            xl = leftRight.left;
            xr = leftRight.right;

            s[m++] = xl;
            s[m++] = xr;
        }

    }

    /**
     * Returns the same array object when encryption is off; otherwise returns a new array of equal
     * length.
     */
    public byte[] encode(final byte[] data) {

        if (enabledBoolean) {
            return bf_crypt(data, data.length);
        } else {
            return data;
        }
    }
    
    public byte[] encode(final String dataString) {

        final byte[] tempByteArray = I18NUtil.getBytes(dataString, "UTF-8");
        if (enabledBoolean) {
            return bf_crypt(tempByteArray, tempByteArray.length);
        } else {
            return tempByteArray;
        }
    }

    /**
     * Same as encode(byte[]): XORing with the same keystream a second time restores the original
     * bytes.
     */
    public byte[] decode(final byte[] tempByteArray) {

        if (enabledBoolean) {
            return bf_crypt(tempByteArray, tempByteArray.length);
        } else {
            return tempByteArray;
        }
    }
    
    /**
     * The fixed starting block is enciphered before the first byte and again every 8 bytes, and
     * each result supplies the next 8 keystream bytes. For example, 10 input bytes trigger
     * encryptions at byte 0 and byte 8. Empty input yields an empty array, and buf is not written.
     */
    private byte[] bf_crypt(final byte[] buf,
            int len) {

        byte[] outbuf = new byte[len];
        short[] pcont = new short[8];
        int i = 0;
        int j = 0;
        int idx = 0;

        pcont[0] = (short) (0xfe);
        pcont[1] = (short) (0xdc);
        pcont[2] = (short) (0xba);
        pcont[3] = (short) (0x98);
        pcont[4] = (short) (0x76);
        pcont[5] = (short) (0x54);
        pcont[6] = (short) (0x32);
        pcont[7] = (short) (0x10);

        // The starting bytes pack into v0 = 0xfedcba98 and v1 = 0x76543210.
        int v0 = b2w(pcont);
        int v1 = b2w2(pcont);

        pcont = w2b(v0);

        pcont = w2b2(v1, pcont);

        short[] d = pcont;

        // A new keystream block is generated every 8 bytes
        while (len-- > 0) {
            if (idx == 0) {
                final LeftRightValue leftRight = sn_bf_encrypt_block(v0, v1);
                v0 = leftRight.left;
                v1 = leftRight.right;

                // w2b fills slots 0 to 3 from v0, and w2b2 writes slots 4 to 7 of that same array
                // from v1, giving the block's 8 bytes in big-endian order.
                pcont = w2b(v0);

                pcont = w2b2(v1, pcont);

                d = pcont;
            }

            // Only the low 8 bits of d[idx] survive the byte cast, so the 16-bit masks in w2b and
            // w2b2 leave the output unaffected.
            outbuf[j++] = (byte) (buf[i++] ^ d[idx]);
            // Keeps idx in 0..7; wrapping back to 0 triggers the next block.
            idx = (idx + 1) & (8 - 1);
        }
        return outbuf;
    }

    /**
     * Big-endian packing of b[0..3]; it requires each entry to lie in 0..255, as the starting
     * bytes do.
     */
    private int b2w(final short b[]) {
        int w = 0;
        int i = 0;

        w = b[i++] << 24;
        w |= b[i++] << 16;
        w |= b[i++] << 8;
        w |= b[i];
        w &= 0xFFFFFFFF;

        return w;
    }

    private int b2w2(final short b[]) {
        int w = 0;
        int i = 4;

        w = b[i++] << 24;
        w |= b[i++] << 16;
        w |= b[i++] << 8;
        w |= b[i];

        return w;
    }

    /**
     * An int argument is sign-extended to long, so a slot can hold bits above its low byte, for
     * example 0xfffe rather than 0xfe for 0xfedcba98.
     */
    private short[] w2b(final long w) {

        final short b[] = new short[8];

        int i = 0;

        b[i++] = (short) ((w >>> 24) & 0x0ffff);
        b[i++] = (short) ((w >>> 16) & 0x0ffff);
        b[i++] = (short) ((w >>> 8) & 0x0ffff);
        b[i] = (short) (w & 0x0ffff);

        return b;
    }

    /**
     * Writes into a and returns that same array, which is how bf_crypt gets one array holding both
     * halves.
     */
    private short[] w2b2(final long w,
            final short[] a) {

        short b[] = new short[8];
        b = a;

        int i = 4;

        b[i++] = (short) ((w >>> 24) & 0x0ffff);
        b[i++] = (short) ((w >>> 16) & 0x0ffff);
        b[i++] = (short) ((w >>> 8) & 0x0ffff);
        b[i] = (short) (w & 0x0ffff);

        return b;
    }

    /**
     * Maps a hex digit of either case to 0..15. Any other character becomes its code mod 16, so
     * 'G' (71) gives 7.
     */
    private byte convertChar(final char tempChar) {

        final byte answerChar;

        if (tempChar >= '0' && tempChar <= '9') {
            answerChar = (byte) (tempChar - '0');
        } else if (tempChar >= 'A' && tempChar <= 'F') {
            answerChar = (byte) ((tempChar - 'A') + 10);
        } else if (tempChar >= 'a' && tempChar <= 'f') {
            answerChar = (byte) ((tempChar - 'a') + 10);
        } else {
            answerChar = (byte) (tempChar % 16);
        }

        return answerChar;
    }

    /**
     * Splits w into 8 bytes, most significant first.
     */
    private byte[] l2b(final long w) {

        final byte[] b = new byte[8];

        int i = 0;

        b[i++] = (byte) ((w >>> 56) & 0xFF);
        b[i++] = (byte) ((w >>> 48) & 0xFF);
        b[i++] = (byte) ((w >>> 40) & 0xFF);
        b[i++] = (byte) ((w >>> 32) & 0xFF);
        b[i++] = (byte) ((w >>> 24) & 0xFF);
        b[i++] = (byte) ((w >>> 16) & 0xFF);
        b[i++] = (byte) ((w >>> 8) & 0xFF);
        b[i] = (byte) (w & 0xFF);

        return (b);
    }

    /**
     * Inverse of sn_bf_encrypt_block for the given tables: whitens with p[17], applies subkeys 16
     * down to 1, then p[0], and swaps the halves on return.
     */
    private LeftRightValue sn_bf_decrypt_block(final int[] p,
            final int[] s,
            final int xl,
            final int xr) {
        int l = xl;
        int r = xr;

        l ^= p[17];

        r = sn_bf_round(p, s, r, l, 16);
        l = sn_bf_round(p, s, l, r, 15);

        r = sn_bf_round(p, s, r, l, 14);
        l = sn_bf_round(p, s, l, r, 13);

        r = sn_bf_round(p, s, r, l, 12);
        l = sn_bf_round(p, s, l, r, 11);

        r = sn_bf_round(p, s, r, l, 10);
        l = sn_bf_round(p, s, l, r, 9);

        r = sn_bf_round(p, s, r, l, 8);
        l = sn_bf_round(p, s, l, r, 7);

        r = sn_bf_round(p, s, r, l, 6);
        l = sn_bf_round(p, s, l, r, 5);

        r = sn_bf_round(p, s, r, l, 4);
        l = sn_bf_round(p, s, l, r, 3);

        r = sn_bf_round(p, s, r, l, 2);
        l = sn_bf_round(p, s, l, r, 1);

        r ^= p[0];

        return new LeftRightValue(r, l);
    }

}
