package com.zaldetra.sms.ixscomm.util;

/**
 * Base64 as the IXS protocol carries it: standard alphabet, one line, no line breaks.
 */
public final class Base64 {

    private Base64() {
    }

    public static String encode(byte[] data) {
        return java.util.Base64.getEncoder().encodeToString(data);
    }

    /**
     * Decodes standard Base64; white space (a value folded over lines) is skipped.
     */
    public static byte[] decode(String data) {
        return java.util.Base64.getMimeDecoder().decode(data);
    }
}
