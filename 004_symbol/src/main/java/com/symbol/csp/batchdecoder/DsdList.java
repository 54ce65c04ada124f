package com.symbol.csp.batchdecoder;

import java.util.ArrayList;

/**
 * Class which supports DsdList object
 */
public class DsdList
{
	/**
	 * Name of list
	 */
	private String m_name;
	/**
	 * Hint of list
	 */
	private String m_hint;
	/**
	 * DsdCharacteristic reference
	 */
	private DsdCharacteristic  m_char;
	/**
	 * Array list to hold codes, texts and ui
	 */
	private ArrayList<String> m_texts;
	private ArrayList<String> m_codes;
	private ArrayList<String> m_uis;

	/**
	 * DsdList constructor (initialize variables)
	 * 
	 * @param name
	 * 				String which represents name
	 * @param hint
	 * 				String which represents hint
	 * @param dsdChar
	 * 				DsdCharacteristic reference
	 */
	public DsdList(String name, String hint, DsdCharacteristic dsdChar) {
		m_name = name;
		m_hint = hint;
		m_char = dsdChar;
		m_texts = new ArrayList<String>();
		m_codes = new ArrayList<String>();
		m_uis = new ArrayList<String>();
	}

	/**
	 * Method which returns name
	 * 
	 * @return String which represents name
	 */
	public String getName() {
		return m_name;
	}

	/**
	 * Method which returns hint
	 * 
	 * @return String which represents hint
	 */
	public String getHint() {
		return m_hint;
	}

	/**
	 * Method which returns scope
	 * 
	 * @return DsdScope
	 */
	public DsdScope getScope() {
		return ( m_char == null ? null : m_char.getScope() );
	}

	/**
	 * Method which add list of strings to the array list
	 * 
	 * @param ui
	 * 				String which represent ui
	 * @param text
	 * 				String which represent text
	 * @param code
	 * 				String which represent code
	 */
	public void add(String ui, String text, String code) {
		// Missing values fall back from ui to text to code. add(null, "Low", null) stores ui, text
		// and code all as "Low".
		if ( ui == null ) {
			ui = text;
		}
        m_uis.add(ui);
		if ( text == null ) {
			text = ui;
		}
		m_texts.add(text);
		if ( code == null ) {
			code = text;
		}
		m_codes.add(code);
	}

	/**
	 * Method which add list of strings to the array list
	 * 
	 * @param text
	 * 				String which represent text
	 */
	public void add(String text) {
		// Adds no ui entry and a null code, so getUis() can be shorter than getLength() and this
		// row's code is null.
		m_texts.add(text);
		m_codes.add(null);
	}

	/**
	 * Method which returns length of array list
	 * 
	 * @return int
	 */
	public int getLength() {
		return m_texts.size();
	}

	/**
	 * Method which returns text at position i in the array list
	 * 
	 * @return String
	 */
	public String getText(int i) {
		return ( i >= getLength() ? null : m_texts.get(i) );
	}

	/**
	 * Method which returns code which correspond to the given text
	 * 
	 * @return String
	 */
	public String getCode(String textvalue)
	{
		// Comparison ignores case and the first matching text wins. null means no match.
		for( int i=0; i<m_codes.size();i++ )
		{
			if( m_texts.get(i).equalsIgnoreCase(textvalue) )
				return m_codes.get(i);
		}
		return null;
	}
	
	/**
	 * Method which returns code at position i in the array list
	 * 
	 * @return String
	 */
	public String getCode(int i) {
		return ( i >= getLength() ? null : m_codes.get(i) );
	}

	/**
	 * Method which returns index of text in the array list
	 * 
	 * @return int
	 */
	public int getTextIndex(String textValue, DsdEncode encode) {
		// Returns 0 both when the first entry matches and when nothing matches.
		if ( m_texts == null ) {
			return 0;
		}
		for (int i = 0; i < m_texts.size(); i++) {
			// Integer encodings are matched against codes. Boolean encodings first map
			// true/t/yes/y/1 to "true" and false/f/no/n/0 to "false", then match texts. All other
			// encodings match texts. Every comparison ignores case.
			if ( (encode != null) && encode.isInteger() ) {
				if ( (m_codes.get(i) != null) && m_codes.get(i).equalsIgnoreCase(textValue)) {
					return i;
				}
			} else if ( (encode != null) && encode.isBoolean() ) {
				if ( textValue.equalsIgnoreCase("true") ||
					 textValue.equalsIgnoreCase("t") ||
					 textValue.equalsIgnoreCase("yes") ||
					 textValue.equalsIgnoreCase("y") ||
					 textValue.equalsIgnoreCase("1") ) {
					textValue = "true";
				} else if ( textValue.equalsIgnoreCase("false") ||
						    textValue.equalsIgnoreCase("f") ||
						    textValue.equalsIgnoreCase("no") ||
						    textValue.equalsIgnoreCase("n") ||
						    textValue.equalsIgnoreCase("0") ) {
					textValue = "false";
				}
				if ( m_texts.get(i).equalsIgnoreCase(textValue)) {
					return i;
				}
			} else if ( m_texts.get(i).equalsIgnoreCase(textValue)) {
				return i;
			}
		}
		return 0;
	}

	/**
	 * Method which returns index of code in the array list
	 * 
	 * @return int
	 */
	public int getCodeIndex(String codeValue) {
		// As in getTextIndex, 0 is also returned when nothing matches.
		if ( m_codes == null ) {
			return 0;
		}
		for (int i = 0; i < m_codes.size(); i++) {
			if ( (m_codes.get(i) != null) && m_codes.get(i).equalsIgnoreCase(codeValue)) {
				return i;
			}
		}
		return 0;
	}

	/**
	 * Method which returns array list
	 * 
	 * @return  ArrayList
	 */
	public ArrayList<String> getUis(){
		// Returns the internal list itself, so changes made by the caller affect this object.
		return m_uis; 
	}

} // class DsdList
