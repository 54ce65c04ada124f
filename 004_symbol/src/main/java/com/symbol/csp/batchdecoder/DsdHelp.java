package com.symbol.csp.batchdecoder;

/**
 * Class for support DsdHelp element
 */
public class DsdHelp extends DsdElement
{

	/**
	 * Name
	 */
	private String m_name;
	/**
	 * DsdCharacteristic reference
	 */
	private DsdCharacteristic m_char;

	/**
	 * DsdHelp constructor (initialize variables)
	 * 
	 * @param name
	 * 				String which represents name
	 * @param text
	 * 				String which represents text
	 * @param lang
	 * 				String which represents language
	 * @param dsdChar
	 * 				DsdCharacteristic reference
	 * @param dsd
	 * 				Dsd reference
	 */
	public DsdHelp(String name, String text, String lang, DsdCharacteristic dsdChar, Dsd dsd) {
		super(dsd);
		m_name = name;
		m_char = dsdChar;
		// The text is stored in the base class under lang. toString reads it back only for "en".
		addLang(text, lang);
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
	 * Method which returns characteristic
	 * 
	 * @return  DsdCharacteristic
	 */
	private DsdCharacteristic getCharacteristic() {
		return m_char;
	}

	/**
	 * Method which returns scope
	 * 
	 * @return  DsdScope
	 */
	public DsdScope getScope() {
		// Unlike DsdFile, there is no null check here. The characteristic given to the constructor
		// must not be null when this is called.
		return getCharacteristic().getScope();
	}
	
	/**
	 * Method which returns representation of DsdHelp object as a string
	 * 
	 * @return  String which represents object as a string
	 */
	public String toString() {
		// Never returns null: missing English text gives an empty string.
		String val = getLangText("en");
		if ( val == null ) {
			val = "";
		}
		return val;
	}

} // class DsdHelp
