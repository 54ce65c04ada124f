package com.symbol.csp.batchdecoder;

/**
 * Class for supporting DsdIdent element.
 *
 */
public class DsdIdent extends DsdElement
{
	/**
	 * DsdCharacteristic object reference
	 */
	private DsdCharacteristic m_char;
	/**
	 * Name of DsdIdent object
	 */
	private String m_name;
	/**
	 * Type of DsdIdent object
	 */
	private String m_type;

	/**
	 * DsdIdent constructor (initialize variables)
	 * 
	 * @param name
	 * 				String which represent name of DsdIdent object
	 * @param type
	 * 				String which is DsdIdent object type
	 * @param dsdChar
	 *				Reference to DsdCharacteristic object
	 * @param dsd
	 * 				Dsd object reference
	 */
	public DsdIdent(String name, String type, DsdCharacteristic dsdChar, Dsd dsd) {
		super(dsd);
		m_name = name;
		m_type = type;
		// dsdChar may be null; getScope() then returns null.
		m_char = dsdChar;
	}

	/**
	 * Method which returns Name
	 * 
	 * @return String which represent name
	 */
	public String getName() {
		return m_name;
	}

	/**
	 * Method which returns Type
	 * 
	 * @return String which represent type
	 */
	public String getType() {
		// Returned exactly as given; the constructor does not check it against any set of values.
		return m_type;
	}

	/**
	 * Method which returns Scope
	 * 
	 * @return Scope
	 */
	public DsdScope getScope() {
		return ( m_char == null ? null : m_char.getScope() );
	}

} // class DsdIdent
