/*
 * Pads a string to a target length by repeating a patch string on the left or the right; a string
 * that is already longer comes back unchanged.
 */
package com.tallevia.mcki.utils;

public class PatchString {
	public static String addLeft ( int 		totalLength,
			String 	patchStr,
			String 	conStr
	)
	{
		int dex;
		dex=totalLength-conStr.length();
		if ( dex< 0 )
			return conStr;
		String temp = conStr;
		// Adds patchStr once for each missing character: addLeft(5, "0", "42") gives "00042", but
		// with "ab" as the patch the result is "ababab42", which has 8 characters.
		for ( int i=0; i<dex; i++ )
			temp=patchStr+temp;
		return temp;
	}
	public static String addRight ( int 	totalLength,
			String 	patchStr,
			String 	conStr
	)
	{
		int dex;
		dex=totalLength-conStr.length();
		if ( dex<0 )
			return conStr;
		String temp= new String(conStr);
		for ( int i=0; i<dex; i++ )
			temp=temp+patchStr;
		return temp;
	}
}
