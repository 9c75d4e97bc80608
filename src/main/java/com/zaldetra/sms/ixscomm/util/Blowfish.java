package com.zaldetra.sms.ixscomm.util;

/**
 * Blowfish block cipher. Holds the cipher's state: the S-box tables, the P-array entries,
 * and the encoded constant strings and their decoded arrays.
 */
public final class Blowfish {

    private static long ivSeed = 0L;

    /**
     * This is the standard state matrix for the Blowfish algorithm.
     */
    private int[] S0 = new int[256];
    private int[] S1 = new int[256];
    private int[] S2 = new int[256];
    private int[] S3 = new int[256];

    /**
     * This is the standard key array for the Blowfish algorithm.
     */
    private int[] P = new int[18];

    private int P0;
    private int P1;
    private int P2;
    private int P3;
    private int P4;
    private int P5;
    private int P6;
    private int P7;
    private int P8;
    private int P9;
    private int P10;
    private int P11;
    private int P12;
    private int P13;
    private int P14;
    private int P15;
    private int P16;
    private int P17;

    // Initialization tables.
    /**
     * Encoded initial values of the key array and the state matrix.
     */
    private static final String Penc="";
    private static final String Senc="";
    private static int[] Pinit = new int[Penc.length()*7/32];
    private static int [] Sinit;

}
