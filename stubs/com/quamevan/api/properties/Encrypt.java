/*
 * Stand-in (stubs/) for the host platform's password digest com.quamevan.api.properties.Encrypt.
 * Plain stand-in: the platform keeps passwords as this one-way digest (SHA-256, hex).
 */
package com.quamevan.api.properties;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class Encrypt {

    public static String encrypt(String text) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
