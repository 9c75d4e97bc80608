/*
 * Implements the Blowfish block cipher over byte arrays, with a random 8-byte IV, block chaining
 * and padding, plus string helpers. A static block unpacks the initial P-array and S-boxes from
 * strings that carry 7 bits per char into Pinit and Sinit. setKey copies those tables into the
 * instance, mixes in the key and re-encrypts both tables with the private int-block encrypt.
 * setKey must run before any encrypt or decrypt, because the byte-block methods read the P0..P17
 * fields and the S-boxes that it fills. encrypt(byte[]) prepends the IV, pads the data and chains
 * the 8-byte blocks; decrypt(byte[]) reverses the chain, checks the padding and strips both the IV
 * and the padding.
 */
package com.zaldetra.sms.util.ldap;

import java.security.SecureRandom;

public final class Blowfish
{
    private static long ivSeed = 0;

    /**
     * Shared by all instances; supplies a fresh 8-byte IV for each encrypt(byte[]) call.
     */
    private static final SecureRandom ivRandom = new SecureRandom();

    /**
     * The four 256-entry S-boxes; setKey refills them from Sinit and then key-encrypts them, and
     * every block round reads them.
     */
    private int[] S0 = new int[256];
    private int[] S1 = new int[256];
    private int[] S2 = new int[256];
    private int[] S3 = new int[256];
    /**
     * Working subkey array, used only inside setKey and by the int-block encrypt that setKey
     * calls.
     */
    private int[] P = new int[18];

    /**
     * Scalar copies of P[0]..P[17], taken in setKey after the P-array is encrypted; the byte-block
     * encrypt and decrypt read these instead of P, so they stay zero until setKey runs.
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

    /**
     * Decoded initial subkeys, copied into P at the start of every setKey.
     */
    private static int[] Pinit = new int[18];

	/**
	 * Decoded initial S-box words; setKey takes four consecutive 256-int slices for S0..S3, so it
	 * needs at least 1024 entries.
	 */
	private static int Sinit[];

	//static initialization: unpacks the encoded strings into the initial P and S int arrays
	static
	{
		String StringP = "";
		String StringS = "";
		StringS += "";

		//each char of an encoded string carries 7 bits; these are packed into 32 bit ints
		//starting at the high end of each int.
		//i is the index of the int being built, k the index of the char being read
		//and j the shift of the current 7 bits within that int; when j drops below zero
		//the char is split between int i and int i+1
		int len = StringP.length()*7;

		int i, j, k, m;
		// Starting at 25 puts the first 7-bit char in bits 31..25 of int 0.
		j = 25;

		i = k = 0;
		while(len > 0)
		{
			// The last char takes only the right-shift part, so any of its bits that would run
			// past the final int are dropped.
			if(len <= 7)
			{
				m = (StringP.charAt(k));
				Pinit[i] = ((m >>> -j) | Pinit[i]);
			}
			else
			{
				// Worked trace: chars 0..3 land at shifts 25, 18, 11 and 4; char 4 meets j = -3,
				// so its top 4 bits fill bits 3..0 of int 0, then j += 32 gives 29, its low 3 bits
				// fill bits 31..29 of int 1 while its higher bits fall off the left, and the next
				// char goes in at shift 22.
				if(j < 0)
				{
					m = (StringP.charAt(k));
					Pinit[i] = ((m >>> -j) | Pinit[i]);

					i++;
					k++;
					j += 32;
					Pinit[i] = ((StringP.charAt(k-1) << j) | Pinit[i]);
				}
				else
				{
					// Each char must be below 128; a wider char would overlap the neighbouring
					// 7-bit field.
					Pinit[i] = ((StringP.charAt(k++) << j) | Pinit[i]);
				}
			}

			j-=7;
			len-=7;
		}

		//the same decoding for the string S
		Sinit = new int[StringS.length()*7/32];
		len = StringS.length()*7;
		j = 25;

		i = k = 0;
		while(len > 0)
		{
			if(len <= 7)
			{
				m = (StringS.charAt(k));
				Sinit[i] = ((m >>> -j) | Sinit[i]);
			}
			else
			{
				if(j < 0)
				{
					m = (StringS.charAt(k));
					Sinit[i] = ((m >>> -j) | Sinit[i]);

					i++;
					k++;
					j += 32;
					Sinit[i] = ((StringS.charAt(k-1) << j) | Sinit[i]);
				}
				else
				{
					Sinit[i] = ((StringS.charAt(k++) << j) | Sinit[i]);
				}
			}

			j-=7;
			len-=7;
		}
	}
    
    /**
     * Reverses encrypt(byte[]): block 0 decrypts to the IV, and each later block is decrypted and
     * XORed with the block before it. The last byte then gives the pad length. Input shorter than
     * 16 bytes, or not a multiple of 8, hits an index error, which the catch wraps.
     */
    public byte[] decrypt(byte[] inBytes) throws DecryptionException
    {
        try
        {
            byte[] outBytes=new byte[inBytes.length];
            //DATA ^= IV
            decrypt(inBytes, 0, outBytes, 0);
            decrypt(inBytes, 8, outBytes, 8);

            // Block 1 chains from the plain IV, not from ciphertext block 0, because encrypt XORs
            // data block 1 with the raw IV bytes.
            for(int xx=0;xx<8;xx++)
            {
                outBytes[8+xx] ^= outBytes[xx];
            }

            // Later blocks chain from the previous ciphertext block, read from inBytes because
            // outBytes now holds plaintext.
            for(int x=16;x<inBytes.length;x+=8)
            {
                decrypt(inBytes, x, outBytes, x);
                for(int xx=0;xx<8;xx++)
                {
                    outBytes[x+xx] ^= inBytes[x+xx-8];
                }

            }

            // The byte is signed, so values above 127 come out negative and fail the range check.
            int leftoverspace=outBytes[outBytes.length-1];

            if (leftoverspace < 1 || leftoverspace > 8)
            {
                throw new DecryptionException("Invalid padding");
            }
            // Every one of the last leftoverspace bytes must equal the pad length; for example, a
            // pad of 3 requires the last three bytes to be 3, 3, 3.
            for(int n = outBytes.length - leftoverspace; n < outBytes.length; n++)
            {
                if (outBytes[n] != (byte)leftoverspace)
                {
                    throw new DecryptionException("Invalid padding");
                }
            }

            // Drops the 8-byte IV block at the front and the padding at the end; for example, 24
            // bytes with a pad of 3 leave 13 bytes, copied from offset 8.
            byte[] bytes=new byte[outBytes.length - ( leftoverspace + 8 ) ];
            System.arraycopy(outBytes,8,bytes,0,bytes.length);

            return bytes;
        } catch (Exception e) {
            e.printStackTrace();
            throw new DecryptionException(e.toString());
        }
    }

    /**
     * Decrypts one 8-byte block at off into out at outOff, applying subkeys P17 down to P0, the
     * reverse of the byte-block encrypt. Reading or writing past either array is rethrown as a
     * DecryptionException. in and out may be the same array at the same offset, because all input
     * is read before any output is written.
     */
    public void decrypt(byte[] in, int off, byte[] out, int outOff)
    throws DecryptionException {
        try {
            // Get All of the bytes
            int L =   (in[off++] & 0xff) << 24
                | (in[off++] & 0xff) << 16
                | (in[off++] & 0xff) << 8
                | (in[off++] & 0xff);

            int R =   (in[off++] & 0xff) << 24
                | (in[off++] & 0xff) << 16
                | (in[off++] & 0xff) << 8
                | (in[off  ] & 0xff);

            // Use the precomputed subkeys and substitution boxes
            L ^= P17;
            R ^= ((S0[(L >>> 24) & 0xff] + S1[(L >>> 16) & 0xff])
                   ^ S2[(L >>> 8) & 0xff]) + S3[L & 0xff] ^ P16;

            L ^= ((S0[(R >>> 24) & 0xff] + S1[(R >>> 16) & 0xff])
                   ^ S2[(R >>> 8) & 0xff]) + S3[R & 0xff] ^ P15;

            R ^= ((S0[(L >>> 24) & 0xff] + S1[(L >>> 16) & 0xff])
                   ^ S2[(L >>> 8) & 0xff]) + S3[L & 0xff] ^ P14;
    
            L ^= ((S0[(R >>> 24) & 0xff] + S1[(R >>> 16) & 0xff])
                   ^ S2[(R >>> 8) & 0xff]) + S3[R & 0xff] ^ P13;
    
            R ^= ((S0[(L >>> 24) & 0xff] + S1[(L >>> 16) & 0xff])
                   ^ S2[(L >>> 8) & 0xff]) + S3[L & 0xff] ^ P12;
    
            L ^= ((S0[(R >>> 24) & 0xff] + S1[(R >>> 16) & 0xff])
                   ^ S2[(R >>> 8) & 0xff]) + S3[R & 0xff] ^ P11;
    
            R ^= ((S0[(L >>> 24) & 0xff] + S1[(L >>> 16) & 0xff])
                   ^ S2[(L >>> 8) & 0xff]) + S3[L & 0xff] ^ P10;
    
            L ^= ((S0[(R >>> 24) & 0xff] + S1[(R >>> 16) & 0xff])
                   ^ S2[(R >>> 8) & 0xff]) + S3[R & 0xff] ^ P9;
    
            R ^= ((S0[(L >>> 24) & 0xff] + S1[(L >>> 16) & 0xff])
                   ^ S2[(L >>> 8) & 0xff]) + S3[L & 0xff] ^ P8;
    
            L ^= ((S0[(R >>> 24) & 0xff] + S1[(R >>> 16) & 0xff])
                   ^ S2[(R >>> 8) & 0xff]) + S3[R & 0xff] ^ P7;
    
            R ^= ((S0[(L >>> 24) & 0xff] + S1[(L >>> 16) & 0xff])
                   ^ S2[(L >>> 8) & 0xff]) + S3[L & 0xff] ^ P6;
    
            L ^= ((S0[(R >>> 24) & 0xff] + S1[(R >>> 16) & 0xff])
                   ^ S2[(R >>> 8) & 0xff]) + S3[R & 0xff] ^ P5;
    
            R ^= ((S0[(L >>> 24) & 0xff] + S1[(L >>> 16) & 0xff])
                   ^ S2[(L >>> 8) & 0xff]) + S3[L & 0xff] ^ P4;
    
            L ^= ((S0[(R >>> 24) & 0xff] + S1[(R >>> 16) & 0xff])
                   ^ S2[(R >>> 8) & 0xff]) + S3[R & 0xff] ^ P3;
    
            R ^= ((S0[(L >>> 24) & 0xff] + S1[(L >>> 16) & 0xff])
                   ^ S2[(L >>> 8) & 0xff]) + S3[L & 0xff] ^ P2;
    
            L ^= ((S0[(R >>> 24) & 0xff] + S1[(R >>> 16) & 0xff])
                   ^ S2[(R >>> 8) & 0xff]) + S3[R & 0xff] ^ P1;
    
            // After the last subkey the halves are written R first, then L, which folds the final
            // swap into the write order.
            R ^= P0;

            // Put the decrypted data into the output array
            out[outOff  ] = (byte)(R >>> 24 & 0xff);
            out[++outOff] = (byte)(R >>> 16 & 0xff);
            out[++outOff] = (byte)(R >>>  8 & 0xff);
            out[++outOff] = (byte)(R & 0xff);
            out[++outOff] = (byte)(L >>> 24 & 0xff);
            out[++outOff] = (byte)(L >>> 16 & 0xff);
            out[++outOff] = (byte)(L >>>  8 & 0xff);
            out[++outOff] = (byte)(L & 0xff);

        } catch (Exception e) {
            throw new DecryptionException(e.toString());
        }
    }

    /**
     * The output is 8 bytes longer than the padded plaintext, because ciphertext block 0 is the
     * encrypted IV.
     */
    public byte[] encrypt(byte[] bytes)
    {
        // The pad length is always 1..8: a 5-byte input gets 3, and an 8-byte input gets a full
        // block of 8, so decrypt always finds a nonzero pad byte.
        int leftoverspace= 8 - ( bytes.length % 8 );

        // The layout is IV (8 bytes) + data + pad; for 5 bytes of data that is 8 + 5 + 3 = 16
        // bytes, two blocks.
        byte[] inBytes=new byte[bytes.length + leftoverspace + 8];

        for(int n = (bytes.length + 8) ; n< (bytes.length + leftoverspace + 8); n++)
        {
            inBytes[n]=(byte)leftoverspace;
        }

        byte[] ivBytes = new byte[8];
        ivRandom.nextBytes(ivBytes);

        //IV
        System.arraycopy( ivBytes,0,inBytes,0,8);

        System.arraycopy(bytes,0,inBytes,8,bytes.length);
        
        byte[] outBytes = new byte[inBytes.length];

        //DATA ^= IV

        encrypt(inBytes, 0, outBytes, 0);

        // Data block 1 is XORed with the raw IV, not with ciphertext block 0; inBytes is a local
        // scratch copy, so changing it in place leaves the caller's array untouched.
        for(int xx=8;xx<16;xx++)
        {
            inBytes[xx] ^= inBytes[xx-8];
        }

        encrypt(inBytes, 8, outBytes, 8);

        // Each later plaintext block is XORed with the previous ciphertext block before it is
        // encrypted, the usual CBC chain.
        for(int x=16;x<inBytes.length;x+=8)
        {
            for(int xx=0;xx<8;xx++)
            {
                inBytes[x+xx] ^= outBytes[x+xx-8];
            }
            encrypt(inBytes, x, outBytes, x);
        }

        return outBytes;

    }


    /**
     * Encrypts one 8-byte block, read big-endian as two ints, with the fields P0..P17 and the
     * S-boxes in 16 unrolled rounds; the block is keyed only once setKey has filled those fields.
     */
    public void encrypt(byte[] in, int off, byte[] out, int outOff) {
        // Get All of the bytes
        int L =   (in[off++] & 0xff) << 24
            | (in[off++] & 0xff) << 16
            | (in[off++] & 0xff) << 8
            | (in[off++] & 0xff);

        int R =   (in[off++] & 0xff) << 24
            | (in[off++] & 0xff) << 16
            | (in[off++] & 0xff) << 8
            | (in[off  ] & 0xff);

        // Use the precomputed subkeys and substitution boxes
        L ^= P0;
        R ^= ((S0[(L >>> 24) & 0xff] + S1[(L >>> 16) & 0xff])
               ^ S2[(L >>> 8) & 0xff]) + S3[L & 0xff] ^ P1;

        L ^= ((S0[(R >>> 24) & 0xff] + S1[(R >>> 16) & 0xff])
               ^ S2[(R >>> 8) & 0xff]) + S3[R & 0xff] ^ P2;

        R ^= ((S0[(L >>> 24) & 0xff] + S1[(L >>> 16) & 0xff])
               ^ S2[(L >>> 8) & 0xff]) + S3[L & 0xff] ^ P3;

        L ^= ((S0[(R >>> 24) & 0xff] + S1[(R >>> 16) & 0xff])
               ^ S2[(R >>> 8) & 0xff]) + S3[R & 0xff] ^ P4;

        R ^= ((S0[(L >>> 24) & 0xff] + S1[(L >>> 16) & 0xff])
               ^ S2[(L >>> 8) & 0xff]) + S3[L & 0xff] ^ P5;

        L ^= ((S0[(R >>> 24) & 0xff] + S1[(R >>> 16) & 0xff])
               ^ S2[(R >>> 8) & 0xff]) + S3[R & 0xff] ^ P6;

        R ^= ((S0[(L >>> 24) & 0xff] + S1[(L >>> 16) & 0xff])
               ^ S2[(L >>> 8) & 0xff]) + S3[L & 0xff] ^ P7;

        L ^= ((S0[(R >>> 24) & 0xff] + S1[(R >>> 16) & 0xff])
               ^ S2[(R >>> 8) & 0xff]) + S3[R & 0xff] ^ P8;

        R ^= ((S0[(L >>> 24) & 0xff] + S1[(L >>> 16) & 0xff])
               ^ S2[(L >>> 8) & 0xff]) + S3[L & 0xff] ^ P9;

        L ^= ((S0[(R >>> 24) & 0xff] + S1[(R >>> 16) & 0xff])
               ^ S2[(R >>> 8) & 0xff]) + S3[R & 0xff] ^ P10;

        R ^= ((S0[(L >>> 24) & 0xff] + S1[(L >>> 16) & 0xff])
               ^ S2[(L >>> 8) & 0xff]) + S3[L & 0xff] ^ P11;

        L ^= ((S0[(R >>> 24) & 0xff] + S1[(R >>> 16) & 0xff])
               ^ S2[(R >>> 8) & 0xff]) + S3[R & 0xff] ^ P12;

        R ^= ((S0[(L >>> 24) & 0xff] + S1[(L >>> 16) & 0xff])
               ^ S2[(L >>> 8) & 0xff]) + S3[L & 0xff] ^ P13;

        L ^= ((S0[(R >>> 24) & 0xff] + S1[(R >>> 16) & 0xff])
               ^ S2[(R >>> 8) & 0xff]) + S3[R & 0xff] ^ P14;

        R ^= ((S0[(L >>> 24) & 0xff] + S1[(L >>> 16) & 0xff])
               ^ S2[(L >>> 8) & 0xff]) + S3[L & 0xff] ^ P15;

        L ^= ((S0[(R >>> 24) & 0xff] + S1[(R >>> 16) & 0xff])
               ^ S2[(R >>> 8) & 0xff]) + S3[R & 0xff] ^ P16;

        // As in decrypt, the halves are written R first to fold in the final swap.
        R ^= P17;

        // Put the encrypted data into the output array
        out[outOff  ] = (byte)(R >>> 24 & 0xff);
        out[++outOff] = (byte)(R >>> 16 & 0xff);
        out[++outOff] = (byte)(R >>>  8 & 0xff);
        out[++outOff] = (byte)(R & 0xff);
        out[++outOff] = (byte)(L >>> 24 & 0xff);
        out[++outOff] = (byte)(L >>> 16 & 0xff);
        out[++outOff] = (byte)(L >>>  8 & 0xff);
        out[++outOff] = (byte)(L & 0xff);
    }

    /** Encrypts one 64-bit block held as two ints, using the P-array */
    private void encrypt(int[] in, int inOff, int[] out, int outOff) {
        // L and R are read before anything is written, so setKey can pass the same array as in and
        // out, even at the same offset.
        int L = in[inOff++];
        int R = in[inOff];

        /** Pre-processing for the encryption */
        L ^= P[0];
        int i = 0;
        // Each pass runs two rounds and pre-increments i twice, so P[1]..P[16] are each used once
        // across the 16 rounds.
        while (i < 16) {
            R ^= ((S0[(L >>> 24) & 0xff] + S1[(L >>> 16) & 0xff])
                   ^ S2[(L >>> 8) & 0xff]) + S3[L & 0xff] ^ P[++i];
            L ^= ((S0[(R >>> 24) & 0xff] + S1[(R >>> 16) & 0xff])
                   ^ S2[(R >>> 8) & 0xff]) + S3[R & 0xff] ^ P[++i];
        }
        out[outOff++] = R ^ P[17];
        out[outOff  ] = L;
    }

    /**
     * Key schedule: it first resets P and the S-boxes to their initial values, so calling it again
     * replaces the previous key instead of stacking on it.
     */
    public void setKey(byte[] key, boolean useOldExpansion) {

        int len = key.length;

        int[] Ptemp = {0, 0};

        int[][] Stemp = {S0, S1, S2, S3};

        // Start from the initial P-array and S-boxes
        System.arraycopy(Pinit, 0, P, 0, 18);
        int i = 0;
        int j;
        for (j = 0; j < 4; j++) {
            // Sinit slices 0-255, 256-511, 512-767 and 768-1023 go to S0..S3 through Stemp, which
            // holds the instance's own arrays.
            System.arraycopy(Sinit, i, Stemp[j], 0, 256);
            i += 256;
        }

        // XOR the cycled key into the P-array
        i = 0;
        j = 0;
        int l = 0;
        while (i < 18) {
            for (int k = 0; k < 4; k++) {
                // j %= len wraps the key: a 3-byte key k0 k1 k2 gives k0k1k2k0 for P[0] and
                // k1k2k0k1 for P[1]. An empty key makes len 0, and the modulo throws an
                // ArithmeticException. After four shifts the previous word has been pushed out of
                // l entirely.
                l = l << 8 | key[j %= len] & 0xff;
                j++;
            }
            P[i++] ^= l;
        }

        /** The encryption of the P-array using the standard approach */
        encrypt(Ptemp, 0, P, 0);
        // Ptemp, two zero ints, was just encrypted into P[0..1]; this loop encrypts each pair into
        // the next, so each call already uses the subkeys it has replaced, ending with P[16] and
        // P[17].
        for (i = 0; i < 16; i += 2) {
            encrypt(P, i, P, i + 2);
        }

        /** Copying the modifier-keys after they have been encrypted */
        P0  = P[0];  P1  = P[1];
        P2  = P[2];  P3  = P[3];
        P4  = P[4];  P5  = P[5];
        P6  = P[6];  P7  = P[7];
        P8  = P[8];  P9  = P[9];
        P10 = P[10]; P11 = P[11];
        P12 = P[12]; P13 = P[13];
        P14 = P[14]; P15 = P[15];
        P16 = P[16]; P17 = P[17];

        /** The Encryption of the S-Boxes */
        if (useOldExpansion) {
            // Old mode overwrites S0[0] and S0[1] with P16 and P17 before encrypting that pair in
            // place, so any lookup of S0[0] or S0[1] during that first encryption sees the
            // subkeys. The else branch encrypts P[16..17] into S0[0..1] while the original entries
            // are still there, so the two modes can give different S-boxes from the same key.
            S0[0] = P16;
            S0[1] = P17;
            int k = 0;
            l = 0;
            for (i = 0; i < 4; i++) {
                for (j = 0; j < 256; j += 2) {
                    // Each pair is the encryption of the pair written just before it, which k and
                    // l track, running through all four boxes in the order S0..S3.
                    encrypt(Stemp[k], l, Stemp[i], j);
                    k = i;
                    l = j;
                }
            }
        } else {
            // Chain the S-box encryption on from the last two P entries
            encrypt(P, 16, Stemp[0], 0);
            
            int k = 0;
            l = 0;
            i = 0;
            for (j = 2; j < 256; j += 2) {
                encrypt(Stemp[k], l, Stemp[i], j);
                k = i;
                l = j;
            }
            // Continues the chain into S1..S3 from the last pair of S0 (k = 0, l = 254).
            for (i = 1; i < 4; ++i) {
                for (j = 0; j < 256; j += 2) {
                    encrypt(Stemp[k], l, Stemp[i], j);
                    k = i;
                    l = j;
                }
            }
            
        }
    }

    /**
     * A convenience method that converts the key parameter to
     * bytes via its String.getBytes() method.
     * This method calls <code>setKey(byte[] key, boolean useOldExpansion)</code>
     */
    public void setKey(String skey, boolean useOldExpansion) {
        // The conversion uses the platform default charset, so a string with non-ASCII chars can
        // give different key bytes on different platforms.
        byte[] key = new byte[skey.length()];
        key = skey.getBytes();
        setKey(key, useOldExpansion);
    }

    /**
     * A convenience method that decrypts the bytes passed in and
     * returns the clear text String.
     */
    public String stringDecrypt(byte[] inBytes) throws DecryptionException
    {
        // The bytes are decoded with the platform default charset, which must match the one
        // stringEncrypt used.
        String outString = new String(decrypt(inBytes));
        return outString;
    }

    /**
     * A convenience method that encrypts the inString passed in and
     * returns the byte array.
     * Uses String.getBytes() to convert the String.
     * The padding is done with the byte representative of
     * the padding length.
     * The entire value is encrypted, the result is not Base64.
     */
    public byte[] stringEncrypt(String inString)
    {
        // The result includes the leading encrypted-IV block, so it is at least 16 bytes long,
        // even for an empty string.
        byte[] returnBytes = encrypt(inString.getBytes());
        return returnBytes;
    }
}
