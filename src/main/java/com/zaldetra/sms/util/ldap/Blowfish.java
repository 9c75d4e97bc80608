package com.zaldetra.sms.util.ldap;

public final class Blowfish
{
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
		j = 25;

		i = k = 0;
		while(len > 0)
		{
			if(len <= 7)
			{
				m = (StringP.charAt(k));
				Pinit[i] = ((m >>> -j) | Pinit[i]);
			}
			else
			{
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

}
