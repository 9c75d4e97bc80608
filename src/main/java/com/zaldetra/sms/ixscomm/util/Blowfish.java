/*
 * Implements a 16-round Blowfish-style Feistel cipher on 8-byte blocks and wraps it in a chained
 * message format with a random leading IV block and trailing padding. setKey must run before any
 * encrypt or decrypt, because it fills the instance S-boxes S0..S3, the P array and the P0..P17
 * copies that the block methods read. The static initializer unpacks Pinit and Sinit once, and
 * each setKey copies them into the instance before mixing in the key. Whole-message encrypt and
 * decrypt are inverses over one key: block 0 carries the IV, and each later block is XORed with
 * the previous block before encryption.
 */
package com.zaldetra.sms.ixscomm.util;

import com.zaldetra.sms.ixscomm.util.exception.DecryptionException;

import java.security.SecureRandom;

/**
 * Blowfish block cipher. Holds the cipher's state: the S-box tables, the P-array entries,
 * and the encoded constant strings and their decoded arrays.
 */
public final class Blowfish {

    private static long ivSeed = 0L;
    /**
     * Shared by all instances; encrypt draws a fresh 8-byte IV from it on every call.
     */
    private static final SecureRandom ivRandom = new SecureRandom();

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

    /**
     * Unrolled copies of P[0..17], refreshed at the end of setKey and read by the byte-array block
     * methods; the int-array encrypt reads P directly.
     */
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
    /**
     * Each character of the encoded string supplies 7 bits, so n characters fill n*7/32 whole
     * 32-bit words.
     */
    private static int[] Pinit = new int[Penc.length()*7/32];
    private static int [] Sinit;

 	 static {

 		// convert P-array to P-table: each char carries 7 bits, packed into 32-bit words
 		int ds = "".length() * 7;
 		// sh starts at 25 so the first 7-bit character lands in the top bits of word 0.
 		int sh = 32 - 7; // shift
 		int tx = 0; // table index
 		int sx = 0;

 		while (ds > 0) {
 			if (ds <= 7)
 				Pinit[tx] |= "".charAt(sx) >>> -sh;

 			else if (sh < 0) {
 				// Once sh goes negative the character straddles two words: its high bits go
 				// right-shifted into the current word and its low bits into the next. For example,
 				// after four characters sh is -3, so 4 bits fill the current word's bottom and 3
 				// bits start the next word at shift 29.
 				Pinit[tx] |= "".charAt(sx) >>> -sh;
 				Pinit[++tx] |= "".charAt(sx++) << (sh += 32);
 			} else
 				Pinit[tx] |= "".charAt(sx++) << sh;

 			sh -= 7;
 			ds -= 7;
 		}

 		// convert S-array to S-table
 		Sinit = new int[""
 				.length() * 7 / 32];
 		ds = "".length() * 7;
 		sh = 32 - 7;
 		tx = 0;
 		sx = 0;

 		// Same 7-bit packing as above; setKey later reads Sinit as four consecutive 256-word S-box
 		// slices.
 		while (ds > 0) {
 			if (ds <= 7)
 				Sinit[tx] |= "".charAt(sx) >>> -sh;

 			else if (sh < 0) {
 				Sinit[tx] |= "".charAt(sx) >>> -sh;
 				Sinit[++tx] |= "".charAt(sx++) << (sh += 32);
 			} else
 				Sinit[tx] |= "".charAt(sx++) << sh;

 			sh -= 7;
 			ds -= 7;
 		}

 	}

	/**
	 * Input must be a multiple of 8 bytes and at least 16 long; a short or ragged input makes the
	 * block method index past the array, and that error surfaces as DecryptionException.
	 */
	public byte[] decrypt(byte[] inBytes) throws DecryptionException {
		try {
			byte[] outBytes = new byte[inBytes.length];
			decrypt(inBytes, 0, outBytes, 0);
			decrypt(inBytes, 8, outBytes, 8);
			// Block 1 was chained to the IV, so it is XORed with decrypted block 0.
			for(int xx = 0; xx < 8; xx++) outBytes[8+xx] = (byte)(outBytes[8+xx] ^ outBytes[xx]);
			for(int x = 16; x < inBytes.length; x+=8) {
				decrypt(inBytes, x, outBytes, x);
				// Later blocks were chained to the previous ciphertext block, so they are XORed
				// with inBytes, not with outBytes.
				for(int xx = 0; xx < 8; xx++) outBytes[x+xx] = (byte)(outBytes[x+xx] ^ inBytes[x+xx-8]);
			}

			// the last byte holds the padding length
			int leftoverspace = outBytes[outBytes.length - 1];
			// For example, a 24-byte result ending in 3 yields 24 - (3 + 8) = 13 data bytes copied
			// from offset 8.
			if (leftoverspace < 1 || leftoverspace > 8 || outBytes.length < leftoverspace + 8) {
				throw new DecryptionException("Invalid padding length");
			}
			byte[] bytes = new byte[outBytes.length - (leftoverspace + 8)];
			System.arraycopy(outBytes, 8, bytes, 0, bytes.length);
			return bytes;
		} catch (Exception e) {
			e.printStackTrace();
			throw new DecryptionException(e.toString());
		}
	}//end decrypt

	/**
	 * Runs the rounds of the block encrypt backwards, P17 down to P0, and writes R before L,
	 * mirroring the swap in encrypt.
	 */
	public void decrypt(byte[] in, int inOffset, byte[] out, int outOffset) throws DecryptionException {
		try {
			int L,R;
			L = ((in[inOffset++]&0xFF) << 24      |
	             (in[inOffset++]&0xFF) << 16      |
	             (in[inOffset++]&0xFF) <<  8      |
				 (in[inOffset++]&0xFF)) ^ P17;

	        R =  (in[inOffset++]&0xFF) << 24      |
	             (in[inOffset++]&0xFF) << 16      |
	             (in[inOffset++]&0xFF) <<  8      |
				 (in[inOffset  ]&0xFF);
			// Round function: + binds tighter than ^, so this is ((S0+S1)^S2)+S3 over L's four
			// bytes from high to low, then XOR with the subkey. Sums wrap modulo 2^32 through int
			// overflow.
			R ^= ((S0[L>>>24]+S1[(L>>>16)&0xff])^S2[(L>>>8)&0xff])+S3[L&0xff]^P16;
			L ^= ((S0[R>>>24]+S1[(R>>>16)&0xff])^S2[(R>>>8)&0xff])+S3[R&0xff]^P15;
			R ^= ((S0[L>>>24]+S1[(L>>>16)&0xff])^S2[(L>>>8)&0xff])+S3[L&0xff]^P14;
			L ^= ((S0[R>>>24]+S1[(R>>>16)&0xff])^S2[(R>>>8)&0xff])+S3[R&0xff]^P13;
			R ^= ((S0[L>>>24]+S1[(L>>>16)&0xff])^S2[(L>>>8)&0xff])+S3[L&0xff]^P12;
			L ^= ((S0[R>>>24]+S1[(R>>>16)&0xff])^S2[(R>>>8)&0xff])+S3[R&0xff]^P11;
			R ^= ((S0[L>>>24]+S1[(L>>>16)&0xff])^S2[(L>>>8)&0xff])+S3[L&0xff]^P10;
			L ^= ((S0[R>>>24]+S1[(R>>>16)&0xff])^S2[(R>>>8)&0xff])+S3[R&0xff]^P9;
			R ^= ((S0[L>>>24]+S1[(L>>>16)&0xff])^S2[(L>>>8)&0xff])+S3[L&0xff]^P8;
			L ^= ((S0[R>>>24]+S1[(R>>>16)&0xff])^S2[(R>>>8)&0xff])+S3[R&0xff]^P7;
			R ^= ((S0[L>>>24]+S1[(L>>>16)&0xff])^S2[(L>>>8)&0xff])+S3[L&0xff]^P6;
			L ^= ((S0[R>>>24]+S1[(R>>>16)&0xff])^S2[(R>>>8)&0xff])+S3[R&0xff]^P5;
			R ^= ((S0[L>>>24]+S1[(L>>>16)&0xff])^S2[(L>>>8)&0xff])+S3[L&0xff]^P4;
			L ^= ((S0[R>>>24]+S1[(R>>>16)&0xff])^S2[(R>>>8)&0xff])+S3[R&0xff]^P3;
			R ^= ((S0[L>>>24]+S1[(L>>>16)&0xff])^S2[(L>>>8)&0xff])+S3[L&0xff]^P2;
			L ^= ((S0[R>>>24]+S1[(R>>>16)&0xff])^S2[(R>>>8)&0xff])+S3[R&0xff]^P1;
			R ^= P0;

			out[outOffset++] = (byte)((R>>>24)&0xFF);
			out[outOffset++] = (byte)((R>>>16)&0xFF);
			out[outOffset++] = (byte)((R>>> 8)&0xFF);
			out[outOffset++] = (byte)( R      &0xFF);
			out[outOffset++] = (byte)((L>>>24)&0xFF);
			out[outOffset++] = (byte)((L>>>16)&0xFF);
			out[outOffset++] = (byte)((L>>> 8)&0xFF);
			out[outOffset  ] = (byte)( L      &0xFF);
		} catch (Exception e) {
			throw new DecryptionException(e.toString());
		}
	}

	public byte[] encrypt(byte[] bytes) {
			// The padding length runs from 1 to 8: a 13-byte message gets 3, while a 16-byte
			// message gets a full block of 8.
			int leftoverspace = 8 - bytes.length % 8;
            byte[] inBytes = new byte[bytes.length+leftoverspace+8];
			// Padding bytes follow the 8-byte IV slot and the data; each one holds the pad length
			// that decrypt reads back from the last byte.
			for (int n=bytes.length + 8; n < bytes.length+leftoverspace + 8; n++)  inBytes[n] = (byte)leftoverspace;

			byte[] ivBytes = new byte[8];
			ivRandom.nextBytes(ivBytes);

			System.arraycopy(ivBytes, 0, inBytes, 0, 8);

			System.arraycopy(bytes, 0, inBytes, 8, bytes.length);

			byte[] outBytes = new byte[inBytes.length];
			encrypt(inBytes, 0, outBytes, 0);

			// Plain block 1 is XORed with the plain IV, not with encrypted block 0; decrypt undoes
			// this by XORing with its recovered IV.
			for(int xx = 8; xx < 16; xx++) inBytes[xx] = (byte)(inBytes[xx] ^ inBytes[xx-8]);
			encrypt(inBytes, 8, outBytes, 8);
			for(int x = 16; x < inBytes.length; x+=8) {
				for(int xx = 0; xx < 8; xx++) inBytes[x+xx] = (byte)(inBytes[x+xx] ^ outBytes[x+xx-8]);
				encrypt(inBytes, x, outBytes, x);
			}
			return outBytes;
	  }//end encrypt

	/**
	 * The caller must supply 8 readable bytes at inOffset and 8 writable bytes at outOffset.
	 */
	public void encrypt(byte[] in, int inOffset, byte[] out, int outOffset) {
		int L,R;
		L = ((in[inOffset++]&0xFF) << 24      |
             (in[inOffset++]&0xFF) << 16      |
             (in[inOffset++]&0xFF) <<  8      |
			 (in[inOffset++]&0xFF)) ^ P0;

        R =  (in[inOffset++]&0xFF) << 24      |
             (in[inOffset++]&0xFF) << 16      |
             (in[inOffset++]&0xFF) <<  8      |
			 (in[inOffset  ]&0xFF);
		R ^= ((S0[L>>>24]+S1[(L>>>16)&0xff])^S2[(L>>>8)&0xff])+S3[L&0xff]^P1;
		L ^= ((S0[R>>>24]+S1[(R>>>16)&0xff])^S2[(R>>>8)&0xff])+S3[R&0xff]^P2;
		R ^= ((S0[L>>>24]+S1[(L>>>16)&0xff])^S2[(L>>>8)&0xff])+S3[L&0xff]^P3;
		L ^= ((S0[R>>>24]+S1[(R>>>16)&0xff])^S2[(R>>>8)&0xff])+S3[R&0xff]^P4;
		R ^= ((S0[L>>>24]+S1[(L>>>16)&0xff])^S2[(L>>>8)&0xff])+S3[L&0xff]^P5;
		L ^= ((S0[R>>>24]+S1[(R>>>16)&0xff])^S2[(R>>>8)&0xff])+S3[R&0xff]^P6;
		R ^= ((S0[L>>>24]+S1[(L>>>16)&0xff])^S2[(L>>>8)&0xff])+S3[L&0xff]^P7;
		L ^= ((S0[R>>>24]+S1[(R>>>16)&0xff])^S2[(R>>>8)&0xff])+S3[R&0xff]^P8;
		R ^= ((S0[L>>>24]+S1[(L>>>16)&0xff])^S2[(L>>>8)&0xff])+S3[L&0xff]^P9;
		L ^= ((S0[R>>>24]+S1[(R>>>16)&0xff])^S2[(R>>>8)&0xff])+S3[R&0xff]^P10;
		R ^= ((S0[L>>>24]+S1[(L>>>16)&0xff])^S2[(L>>>8)&0xff])+S3[L&0xff]^P11;
		L ^= ((S0[R>>>24]+S1[(R>>>16)&0xff])^S2[(R>>>8)&0xff])+S3[R&0xff]^P12;
		R ^= ((S0[L>>>24]+S1[(L>>>16)&0xff])^S2[(L>>>8)&0xff])+S3[L&0xff]^P13;
		L ^= ((S0[R>>>24]+S1[(R>>>16)&0xff])^S2[(R>>>8)&0xff])+S3[R&0xff]^P14;
		R ^= ((S0[L>>>24]+S1[(L>>>16)&0xff])^S2[(L>>>8)&0xff])+S3[L&0xff]^P15;
		L ^= ((S0[R>>>24]+S1[(R>>>16)&0xff])^S2[(R>>>8)&0xff])+S3[R&0xff]^P16;
		R ^= P17;

		out[outOffset++] = (byte)((R>>>24)&0xFF);
		out[outOffset++] = (byte)((R>>>16)&0xFF);
		out[outOffset++] = (byte)((R>>> 8)&0xFF);
		out[outOffset++] = (byte)( R      &0xFF);
		out[outOffset++] = (byte)((L>>>24)&0xFF);
		out[outOffset++] = (byte)((L>>>16)&0xFF);
		out[outOffset++] = (byte)((L>>> 8)&0xFF);
		out[outOffset  ] = (byte)( L      &0xFF);
	}

  /**
   * Used only by setKey on P and S-box words; each loop pass consumes two subkeys, so the rounds
   * use P[1]..P[16].
   */
  private void encrypt(int[] in, int inOffset, int[] out, int outOffset) {
    int L, R;
    L = in[inOffset++] ^ P[0];
    R = in[inOffset];
    for(int p = 0; p < 16;) {
      R ^= ((S0[L>>>24]+S1[(L>>>16)&0xff])^S2[(L>>>8)&0xff])+S3[L&0xff]^P[++p];
      L ^= ((S0[R>>>24]+S1[(R>>>16)&0xff])^S2[(R>>>8)&0xff])+S3[R&0xff]^P[++p];
    }
    out[outOffset++] = R ^ P[17];
    out[outOffset] = L;
  }

  /**
   * Restarting from Pinit and Sinit makes repeated calls independent of any earlier key. The key
   * bytes cycle through j % len, so an empty key throws ArithmeticException. A 3-byte key k0 k1 k2
   * gives P[0] ^= k0k1k2k0 and P[1] ^= k1k2k0k1; leftover bits in l are shifted out after four
   * bytes.
   */
  public void setKey(byte[] key, boolean useOldExpansion) {
		int len = key.length;
		//Compute the pbox.
		int[] Ptemp = {0,0};
		// These are references to the instance arrays, so writes through Stemp land in S0..S3.
		int[][] Stemp = {S0,S1,S2,S3};

		System.arraycopy(Pinit, 0, P, 0, 18);
		int k = 0;
		for(int j = 0; j < 4; j++) { System.arraycopy(Sinit, k, Stemp[j], 0, 256); k += 256; } //end for

		k = 0;
		int j = 0;
		int l = 0;
		for(int i = 0; i < 18; i++) {
			for (int m = 0; m < 4; m++) {
				l = (l << 8)|(key[j = j % len]&0xFF);
				j++;
			}//end inner for
			P[i] ^= l;
		}//end outer for

		//encipher block with subkeys and replace pbox and sbox values

		encrypt(Ptemp, 0, P, 0);
		for(int i=0; i < 16; i += 2) { encrypt(P, i, P, i+2); } //end for
		// Must follow the P schedule; the byte block methods and the old expansion branch read
		// these fields.
		P0 = P[0];
		P1 = P[1];
		P2 = P[2];
		P3 = P[3];
		P4 = P[4];
		P5 = P[5];
		P6 = P[6];
		P7 = P[7];
		P8 = P[8];
		P9 = P[9];
		P10 = P[10];
		P11 = P[11];
		P12 = P[12];
		P13 = P[13];
		P14 = P[14];
		P15 = P[15];
		P16 = P[16];
		P17 = P[17];

		// k and l track the previous output pair, so each S-box pair is the encryption of the pair
		// written just before it. The old branch seeds S0[0..1] with P16 and P17 and encrypts them
		// in place; the other branch encrypts P[16..17] into S0[0..1] and chains from j = 2.
		if(useOldExpansion)  {
			S0[0] = P16;
			S0[1] = P17;
        	k=0;
        	l=0;
			for(int i = 0; i < 4; i++) { for(j = 0; j < 256; j += 2) { encrypt(Stemp[k], l, Stemp[i], j); k = i; l = j; }  } //end for
		} else {
			encrypt(P, 16, Stemp[0], 0);
        	k=0;
        	l=0;
        	int i=0;
			for(j = 2; j < 256; j += 2) { encrypt(Stemp[k], l, Stemp[i], j); k = i; l = j;  } //end for
        	for(i=1; i < 4; i++) { for(j = 0; j < 256; j += 2) { encrypt(Stemp[k], l, Stemp[i], j); k = i; l = j; } } //end for
		} //end else

	  }//end setKey


	public void setKey(String skey,  boolean useOldExpansion) {
		// getBytes uses the platform default charset, so the key bytes can differ between
		// platforms for non-ASCII text.
		byte[] key = new byte[skey.length()];
		key = skey.getBytes();
		setKey(key, useOldExpansion);
	}


    /**
     * Decodes with the platform default charset, which must match the one stringEncrypt used.
     */
    public String stringDecrypt(byte[] inBytes) throws DecryptionException {
		String outString = new String(decrypt(inBytes));
		return outString;
	}


    public byte[] stringEncrypt(String inString) {
		byte[] returnBytes = encrypt(inString.getBytes());
		return returnBytes;
	}
}
