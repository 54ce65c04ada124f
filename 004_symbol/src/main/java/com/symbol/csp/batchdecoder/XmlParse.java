/*
 * Consumes a string from left to right by deleting matched text from the front of a working copy,
 * so each parse call starts where the previous one stopped. reset rebuilds that copy from the
 * original text, and save and restore give one level of backtracking. Parse methods first skip
 * spaces and tabs, and they report missing input with XmlParseException codes.
 */
package com.symbol.csp.batchdecoder;

public class XmlParse
{
	protected String m_text;
	protected StringBuilder m_work;
	protected StringBuilder m_save;
	
	//----------------------------------------------------------------------
	public XmlParse(String text)
	{
		m_text = text;
		reset();
	}
	
	//----------------------------------------------------------------------
	public void reset()
	{
		m_work = new StringBuilder(m_text);
		m_save = null;
	}
	
	//----------------------------------------------------------------------
	public void save()
	{
		m_save = new StringBuilder(m_work.toString());
	}
	
	//----------------------------------------------------------------------
	public void restore()
	{
		// Without an earlier save, m_save is null, so m_work becomes null; done then returns true
		// and the parse methods throw their not-found codes.
		m_work = m_save;
		m_save = null;
	}
	
	//----------------------------------------------------------------------
	public String remainder()
	{
		return (m_work == null) ? null : m_work.toString();	
	}
	
	//----------------------------------------------------------------------
	public void skipWhiteSpace()
	{
		if (m_work != null)
		{
			// Only spaces and tabs are skipped; a newline or other whitespace stops the loop.
			while((m_work.length() > 0) && ((m_work.charAt(0) == ' ') || (m_work.charAt(0) == '\t')))
				m_work.deleteCharAt(0);

		}
	}

	//----------------------------------------------------------------------
	public String parseName() throws Exception
	{
		skipWhiteSpace();
		if (m_work == null)
			throw new XmlParseException(XmlParseException.ERR_NAME_NOT_FOUND);
		if (m_work.length() == 0)
			throw new XmlParseException(XmlParseException.ERR_NAME_NOT_FOUND);
		
		String name = "";
		// If the first non-blank character is not a letter or digit, nothing is consumed and an
		// empty name is returned instead of an exception.
		while ((m_work.length() > 0) && Character.isLetterOrDigit(m_work.charAt(0)))
		{
			name += m_work.substring(0, 1);
			m_work.deleteCharAt(0);
		}
		
		return name;
	}
		
	//----------------------------------------------------------------------
	public int parseInteger(int min, int max) throws Exception
	{
		int val = parseInteger();
		// Both bounds are inclusive.
		if ((val < min) || (val > max))
			throw new XmlParseException(XmlParseException.ERR_NUM_OUT_OF_RANGE);
		return val;
	}
	
	//----------------------------------------------------------------------
	public int parseInteger() throws Exception
	{
		skipWhiteSpace();
		if (m_work == null)
			throw new XmlParseException(XmlParseException.ERR_NUM_NOT_FOUND);
		if (m_work.length() == 0)
			throw new XmlParseException(XmlParseException.ERR_NUM_NOT_FOUND);
		
		String value = "";
		// One leading minus is allowed, so " -42x" returns -42 and leaves "x". If the text starts
		// with neither a minus nor a digit, holds only "-", or overflows int, Integer.parseInt
		// throws NumberFormatException.
		if ((m_work.length() > 0) && ((m_work.charAt(0) == '-') || Character.isDigit(m_work.charAt(0))))
		{
			value = m_work.substring(0, 1);
			m_work.deleteCharAt(0);
		}
		
		while ((m_work.length() > 0) && Character.isDigit(m_work.charAt(0)))
		{
			value += m_work.substring(0, 1);
			m_work.deleteCharAt(0);
		}
		
		return Integer.parseInt(value);
	}
		
	//----------------------------------------------------------------------
	public boolean parseLiteral(String literal)
	{
		boolean found = false;
		skipWhiteSpace();
		
		if ((m_work != null) && (literal != null))
		{
			int worklen = m_work.length();
			int literallen = literal.length();
			
			// The match ignores case and deletes text only on success, but leading blanks are
			// removed even when the literal is absent.
			if ((worklen >= literallen) && (m_work.substring(0, literallen).equalsIgnoreCase(literal)))
			{
				m_work.delete(0, literallen);
				found = true;
			}
		}
		
		return found;
	}

	//----------------------------------------------------------------------
	public boolean done()
	{
		return ((m_work == null) || (m_work.length() == 0));
	}
	
	//----------------------------------------------------------------------
	public String parseUpTo(String literal) throws Exception
	{
		skipWhiteSpace();
		if (m_work == null)
			throw new XmlParseException(XmlParseException.ERR_UPTO_NOT_FOUND);
		if (m_work.length() == 0)
			throw new XmlParseException(XmlParseException.ERR_UPTO_NOT_FOUND);
		// The search is case-sensitive and leaves the literal in the buffer; for "1.5" and "." it
		// returns "1" and leaves ".5" for a following parseLiteral.
		int loc = m_work.indexOf(literal);
		if (loc == -1)
				throw new XmlParseException(XmlParseException.ERR_UPTO_NOT_FOUND);
		
		String value = m_work.substring(0, loc);
		m_work.delete(0, loc);

		return value;
	}

}
