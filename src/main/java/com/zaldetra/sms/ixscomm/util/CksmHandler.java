package com.zaldetra.sms.ixscomm.util;

import java.io.UnsupportedEncodingException;
import java.util.zip.CRC32;

/**
 * Adds, checks and removes the check sum that travels with data sent between the console and
 * the IXS. The check sum is a trailer line holding the CRC-32 of the UTF-8 bytes of the text.
 * Peers older than 5100 exchange data without check sums.
 */
public class CksmHandler {

    private static final String TRAILER = "\n#CKSM=";

    private static final int CKSM_VERSION = 5100;

    private int _clientVersion = CKSM_VERSION;

    public void setClientVersion(int clientVersion) {
        _clientVersion = clientVersion;
    }

    public String addCksum(String data) {
        if (_clientVersion < CKSM_VERSION) {
            return data;
        }
        return data + TRAILER + crc(data);
    }

    /**
     * @return true if the text ends with a check sum trailer that matches the text before it
     */
    public boolean chkCksum(String data) {
        if (_clientVersion < CKSM_VERSION) {
            return true;
        }
        if (data == null) {
            return false;
        }
        int idx = data.lastIndexOf(TRAILER);
        if (idx < 0) {
            return false;
        }
        return data.substring(idx + TRAILER.length()).trim().equals(crc(data.substring(0, idx)));
    }

    public String removeCksum(String data) {
        if (data == null) {
            return null;
        }
        int idx = data.lastIndexOf(TRAILER);
        return idx < 0 ? data : data.substring(0, idx);
    }

    private static String crc(String data) {
        CRC32 crc = new CRC32();
        try {
            crc.update(data.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            crc.update(data.getBytes());
        }
        return Long.toHexString(crc.getValue());
    }
}
