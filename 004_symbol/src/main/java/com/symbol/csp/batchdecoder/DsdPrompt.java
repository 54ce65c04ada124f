/*
 * Holds a named prompt text in one language. Its scope is that of its characteristic, which must
 * be set.
 */
package com.symbol.csp.batchdecoder;

public class DsdPrompt extends DsdElement {

	private String m_name;
	private DsdCharacteristic m_char;
	
	public DsdPrompt(String name, String text, String lang, DsdCharacteristic characteristic, Dsd dsd) {
		super( dsd );
		m_name = name;
		m_char = characteristic;
		addLang(text, lang);
	}

	public String getName() {
		return m_name;
	}

	private DsdCharacteristic getCharacteristic() {
		return m_char;
	}
	
	public DsdScope getScope() {
		return getCharacteristic().getScope();
	}
}
