package com.zaldetra.sms.ixscomm.util;

public final class Blowfish {

 	//S-Box Table
 	private static int[] Sinit;

 	 static {

 		// convert P-array to P-table: each char carries 7 bits, packed into 32-bit words
 		int ds = "".length() * 7;
 		int sh = 32 - 7; // shift
 		int tx = 0; // table index
 		int sx = 0;

 		while (ds > 0) {
 			if (ds <= 7)
 				Pinit[tx] |= "".charAt(sx) >>> -sh;

 			else if (sh < 0) {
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

}
