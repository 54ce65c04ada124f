package com.symbol.csp.batchdecoder;

/**
 * Class for support DsdFile element.
 *
 */
public class DsdFile extends DsdElement
{
	/**
	 * DsdCharacteristic object reference
	 */
	private DsdCharacteristic m_char;
	/**
	 * Name
	 */
	private String m_name;
	/**
	 * Extension
	 */
	private String m_extension;

	/**
	 * DsdFile constructor (initialize variables)
	 * 
	 * @param name
	 * 				String which represent the name
	 * @param extension
	 * 				String which represents extension
	 * @param dsdChar
	 *				Reference to DsdCharacteristic object
	 * @param dsd
	 * 				Dsd object reference
	 */
	public DsdFile(String name, String extension, DsdCharacteristic dsdChar, Dsd dsd) {
		super(dsd);
		m_name = name;
		m_extension = extension;
		// dsdChar may be null. getScope() checks for this and returns null instead of failing.
		m_char = dsdChar;
	}

	/**
	 * Method which returns name
	 * 
	 * @return  String which represent name
	 */
	public String getName() {
		return m_name;
	}

	/**
	 * Method which returns extension
	 * 
	 * @return  String which represent extension
	 */
	public String getExtension() {
		// Returned exactly as passed to the constructor, with nothing added or checked.
		return m_extension;
	}

	/**
	 * Method which returns scope
	 * 
	 * @return  scope
	 */
	public DsdScope getScope() {
		return ( m_char == null ? null : m_char.getScope() );
	}

} // class DsdFile
