package com.zaldetra.sms.util.encryption;

/**
 * The Blowfish constant tables, as used by Encrypt2: P_BOX (the 18 subkey words) and S_BOX (the
 * four 256-word S-boxes one after the other). The tables were emptied in this copy of the
 * sources and are left empty.
 */
public interface BlowfishCrypto {
    int[] P_BOX = {};
    int[] S_BOX = {};
}
