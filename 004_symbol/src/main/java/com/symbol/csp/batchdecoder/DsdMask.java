package com.symbol.csp.batchdecoder;

/**
 * Class which supports DsdMask object
 */
public class DsdMask
{
	private String  m_mask;
	private int     m_masklen = 0;

	/**
	 * DsdMask constructor (initialize variables)
	 * 
	 * @param mask
	 * 				String which represents mask value
	 */
	public DsdMask(String mask) {
		super();
		m_mask = mask;
		if ( m_mask != null) {
			m_masklen = m_mask.length();
		}
	}

	/**
	 * Method which check whatever mask value is matches the mask
	 * 
	 * @return Boolean which represents match status
	 */
	public boolean matches(String val) {
		int index = 0;
		// An empty or null mask accepts any value, even null. Otherwise the lengths must match
		// exactly.
		if ( m_masklen == 0 ) {
			return true;
		} else if (val == null) {
			return false;
		}
		int len = val.length();
		if ( len != m_masklen ) {
			return false;
		}
		boolean found = true;
		while ( index < len ) {
			// Mask characters: ? accepts any character, 9 a digit, A a letter, a lower case and U
			// upper case. Any other mask character must match exactly, so "99A?" accepts "12x!"
			// but not "1234".
			int ch = val.charAt(index);
			int chm = m_mask.charAt(index);
			if ( chm == '?' ) {
                ; // wildcard
            } else if ( ch == chm ) {
				; // exact character
			} else if ( chm == '9' &&
						Character.isDigit(ch) ) {
                ; // digit
            } else if ( chm == 'A' &&
            		    Character.isLetter(ch) ) {
				; // letter
			} else if ( chm == 'a' &&
					    Character.isLowerCase(ch) ) {
				; // lower
			} else if ( chm == 'U' &&
					    Character.isUpperCase(ch) ) {
                ; // upper
            } else {
            	// The scan continues after a mismatch, but the result stays false.
            	found= false;
            }
			index += 1;
		}
		return found;
	}

} // class DsdMask
