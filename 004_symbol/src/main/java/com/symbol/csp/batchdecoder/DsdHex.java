package com.symbol.csp.batchdecoder;

// DsdHex is a pure static class.  It simply supports hex and encode operations.
// This class has no instance data and just provides static methods for other
// classes to use for hex and encode operations.

public class DsdHex {
	public static final String hex00 = "00";
	public static final String HEX_LETTERS = "abcdefABCDEF";
	public static final String hexChars = "0123456789ABCDEF";

	// DsdHex - This function will return the indicated byte of the
    // given value as two hex digits. This provides a simple way
    // to get a given hex character from an int encoded value e.g.
	// DWORD or SHORT.
	// Index = 0 indicates the LSB (least significant byte)
	// Index = 3 indicates the MSB (most significant byte)
	public static String getIntHexChar(int asciiValue, int whichChar) {
		// An int has only byte indexes 0 to 3; any other index yields an empty string.
		if ( whichChar < 0 ) {
			return "";
		} else if ( whichChar > 3) {
			return "";
		}
		// Example: value 0x12345678 with index 1 shifts to 0x123456, giving high 5 and low 6, so
		// the result is "56".
		int cnt = whichChar;
		int val = asciiValue;
		while( cnt > 0 ) {
			val = val >> 8;
			cnt--;
		}
		int low = val & 0x0F;
		val = val >> 4;
		int high = val & 0x0F;

		String str = hexChars.substring(high,high+1) + hexChars.substring(low,low+1);
		return str; 
	}

	// Not implemented; always returns -1.
	public static int getRange(StringBuilder reference, int x, boolean y){
		return -1;
	}
	
	/**
	 * Bytes come least significant first, separated by spaces. Counts outside 1 to 4 return null.
	 * Example: int32toHex(0x12345678) gives "78 56 34 12".
	 */
	public static String getIntHex(int num, int dwBytesToCnv) {
		String s = null;
		if ( dwBytesToCnv > 0 ) {
			if ( dwBytesToCnv <= 4 ) {
				s = getIntHexChar(num, 0);
				if ( dwBytesToCnv > 1 ) {
					s = s + " " + getIntHexChar(num, 1);
				}
				if ( dwBytesToCnv > 2 ) {
					s = s + " " + getIntHexChar(num, 2);
				}
				if ( dwBytesToCnv > 3 ) {
					s = s + " " + getIntHexChar(num, 3);
				}
			}
		}
		return s;
	}

	// DsdHex - This function will return the given number value as
    // four space separated hex bytes, least significant byte first. This is not suitable for strings
    // just integer values, shorts and floats encoded as int32 values.
    // Strings should be handled by the stringToHex function.
	public static String int32toHex(int num){
		return getIntHex(num, 4); 
	}	
	
	//stringToHex - This function will return the given string value as
    // as a hex string. Each character of the string is converted to two
    // hex characters followed by a space. This makes the string suitable
    // for inclusion into a list of configuration commands. There is always
    // a terminator 00 (null) at the end of each converted string and a
    // space preceding the terminating null.
	public static String stringToHex(String s) {
		StringBuilder hex = new StringBuilder("") ;
		int i = 0;
		while (i < s.length() ){
			// Only the low byte of each char is kept, so characters above 0xFF lose their high
			// byte. Example: "AB" gives "41 42 00".
			hex.append(getIntHexChar(s.charAt(i), 0));
			hex.append(" ");
			i++;
		};
		hex.append(hex00);
		return hex.toString();
	}

	public static int parseHexByte( StringBuilder str, boolean removeParsed ) {
		int byt = -1;
		if ( (str == null) || (str.length() < 2) ) {
			return byt;
		}
		// Only upper-case hex digits are accepted, because hexChars holds no lower-case letters.
		// "ab" returns -1.
		int highindex = hexChars.indexOf((str.charAt(0)));
		if (highindex != -1 ) {
			int lowindex = hexChars.indexOf((str.charAt(1)));
			if (lowindex != -1 ) {
				if (removeParsed) {
					// When consuming, the two digits must be followed by a space, a newline or the
					// end of the text. Otherwise -1 is returned and the builder is left unchanged.
					if (str.length() > 2) {
						if ( str.charAt(2) == ' ' || str.charAt(2) == '\n' ) {
							// "XY " or "XY\n"
							str.delete(0, 2+1);
						} else {
							// "XY" immediately  followed by "d"
							return byt;
						}
					} else {
						// "XY"
						str.delete(0, str.length());
					}
				}
				byt = (highindex<<4) + lowindex;
			} // lowindex
		} //highindex
		return byt;
	}
	
	public static int hextoInt32( StringBuilder from ) {
		int res = 0;
		// On any failure 0 is returned, but bytes already parsed have been removed from the
		// builder.
		int b1 = parseHexByte( from, true );
		if ( b1 == -1 ) {
			return res;
		}
		int b2 = parseHexByte( from, true );
		if ( b2 == -1 ) {
			return res;
		}
		int b3 = parseHexByte( from, true );
		if ( b3 == -1 ) {
			return res;
		}
		int b4 = parseHexByte( from, true );
		if ( b4 == -1 ) {
			return res;
		}
		// Little-endian: "78 56 34 12" gives 0x12345678.
		res = b1 + (b2<<8) + (b3<<16) + (b4<<24);
		return res;
	}
	
	public static int hextoInt16( StringBuilder from ) {
		int res = 0;
		int b1 = parseHexByte( from, true );
		if ( b1 == -1 ) {
			return res;
		}
		int b2 = parseHexByte( from, true );
		if ( b2 == -1 ) {
			return res;
		}
		res = b1 + (b2<<8);
		return res;
	}
}
