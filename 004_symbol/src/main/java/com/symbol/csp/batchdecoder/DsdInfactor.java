package com.symbol.csp.batchdecoder;

import java.util.ArrayList;

/**
 * Class which support in-factor for parsing integer ranges
 */
public class DsdInfactor
{
	/**
	 * DsdParse object reference
	 */
	private DsdParse m_parse;
	/**
	 * Single values or range starts
	 */
	private ArrayList<String> m_items1;
	/**
	 * Range ends, null for single values
	 */
	private ArrayList<String> m_items2; 
	/**
	 * flag which represent is in factor valid
	 */
	private boolean m_isValid; 

	/**
	 * Method which validate item
	 * 
	 * @return boolean which represent validation status
	 */
	private boolean validate() {
		// Builds both item lists from the start of the text. Parsing stops at the first item not
		// followed by ",", and any parse error makes the whole factor invalid.
		m_parse.reset();
		while (true) {
			try {
				int start = m_parse.parseInteger();
				int end;
				if ( m_parse.parseLiteral(":") ) {
					end = m_parse.parseInteger();
					// Items are stored as decimal strings: "3:5" adds "3" to m_items1 and "5" to
					// m_items2.
					m_items1.add(Integer.toString(start));
					m_items2.add(Integer.toString(end));
				} else {
					m_items1.add(Integer.toString(start));
					m_items2.add(null);
				}
				if ( m_parse.done() ) {
					break;
				}
			} catch (Exception e) {
				return false;
			}
			if ( !m_parse.parseLiteral(",") ){
				break;
			}
		}
		// An empty list is invalid.
		return ( m_items1.size() > 0 );
	}

	/**
	 * DsdInfactor constructor (initialize variables)
	 * 
	 * @param in
	 * 				String which holds item
	 * @param dsd
	 * 				Dsd object reference
	 */
	public DsdInfactor(String in, Dsd dsd) {
		m_parse = new DsdParse(in, dsd);
		m_items1 = new ArrayList<String>();
		m_items2 = new ArrayList<String>();
		m_isValid = validate();
	}

	/**
	 * Public method which returns flag which represent is in factor valid
	 * 
	 * @return Boolean which represents is in factor valid
	 */
	public boolean isValid() {
		return m_isValid;
	}

	/**
	 * Method which test whatever value hit range or not
	 * 
	 * @return Boolean which represents hit range
	 */
	public boolean test(int value) {
		if ( !isValid() || (m_items1 == null) || (m_items2 == null) ||
				(m_items1.size() == 0) || (m_items2.size() == 0) ) {
			return false;
		}
		// Returns true at the first item that matches.
		for (int i = 0; i < m_items1.size(); i++) {
			String item1 = m_items1.get(i);
			if ( item1 == null ) {
				return false;
			}
			String item2 = m_items2.get(i);
			try {
				if ( item2 == null ) {
					// Ranges include both ends, so "3:5" matches 3, 4 and 5. A range whose start
					// is greater than its end matches nothing.
					if ( Integer.parseInt(item1) == value ) {
						return true;
					}
				} else if ( (value >= Integer.parseInt(item1)) && (value <= Integer.parseInt(item2)) ) {
					return true;
				}
			} catch ( Exception e ) {
				continue;
			}
		}
		return false;
	}

} // class DsdInfactor
