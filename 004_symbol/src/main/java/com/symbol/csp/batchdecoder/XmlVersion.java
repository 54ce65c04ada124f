package com.symbol.csp.batchdecoder;

/**
 * A major.minor version. When the text does not parse it is invalid: toString() returns null and
 * any comparison throws.
 */
public class XmlVersion
{
	private String m_version;
	private int m_majorInt;
	private String m_majorStr;
	private int m_minorInt;
	private String m_minorStr;
	private boolean m_valid;
	
	//----------------------------------------------------------------------
	public boolean isValid()
	{
		return m_valid;
	}
	
	//----------------------------------------------------------------------
	public int getMajor()
	{
		return m_majorInt;
	}
	
	//----------------------------------------------------------------------
	public int getMinor()
	{
		return m_minorInt;
	}
	
	//----------------------------------------------------------------------
	public String toString()
	{
		// Built from the original digit text, so "1.05" prints as "1.05" while getMinor() is 5.
		return (!m_valid) ? null : m_majorStr + "." + m_minorStr;
	}
	
	/**
	 * Create a version.
	 * 
	 * @param major value.
	 * @param minor value.
	 */
	//----------------------------------------------------------------------
	public XmlVersion(int major, int minor)
	{
		// Negative parts give an invalid version, e.g. (1, -2) builds "1.-2", which fails the
		// non-negative check.
		m_version = "" + major + "." + minor;
		parseVersion();
	}
	
	/**
	 * Create a version.
	 * 
	 * @param version string.
	 */
	//----------------------------------------------------------------------
	public XmlVersion(String version)
	{
		m_version = version;
		parseVersion();
	}
	
	/**
	 * Actual version is less than the specified version.
	 * 
	 * @param version to compare to.
	 * 
	 * @return true if actual version is less; otherwise false.
	 */
	//----------------------------------------------------------------------
	public boolean lessThan(XmlVersion version) throws Exception
	{
		return (compare(version) < 0);
	}
	
	/**
	 * Actual version is less than or equal to the specified version.
	 * 
	 * @param version to compare to.
	 * 
	 * @return true if actual version is less or equal; otherwise false.
	 */
	//----------------------------------------------------------------------
	public boolean lessThanOrEqualTo(XmlVersion version) throws Exception
	{
		return (compare(version) <= 0);
	}
	
	/**
	 * Actual version is greater than the specified version.
	 * 
	 * @param version to compare to.
	 * 
	 * @return true if actual version is greater; otherwise false.
	 */
	//----------------------------------------------------------------------
	public boolean greaterThan(XmlVersion version) throws Exception
	{
		return (compare(version) > 0);
	}
	
	/**
	 * Actual version is greater than or equal to the specified version.
	 * 
	 * @param version to compare to.
	 * 
	 * @return true if actual version is greater or equal; otherwise false.
	 */
	//----------------------------------------------------------------------
	public boolean greaterThanOrEqualTo(XmlVersion version) throws Exception
	{
		return (compare(version) >= 0);
	}
	
	/**
	 * Actual version is equal to the specified version.
	 * 
	 * @param version to compare to.
	 * 
	 * @return true if actual version is equal; otherwise false.
	 */
	//----------------------------------------------------------------------
	public boolean equalTo(XmlVersion version) throws Exception
	{
		return (compare(version) == 0);
	}

	//----------------------------------------------------------------------
	private int compare(XmlVersion version) throws Exception
	{
		// Major decides first and minor only breaks a tie, so 1.10 is greater than 1.9.
		int result = -1;
		
		if (version == null)
			throw new Exception("Null compare version");
		// The argument is checked before this object, so an invalid argument is reported even when
		// both are invalid.
		if (!version.isValid())
			throw new Exception("Invalid compare version '" + version.toString() + "'");
		if (m_version == null)
			throw new Exception("Null source version");
		if (!isValid())
			throw new Exception("Invalid source version");
		
		if (m_majorInt < version.m_majorInt)
			result = -1;
		else if (m_majorInt > version.m_majorInt)
			result = 1;
		else if (m_minorInt < version.m_minorInt)
			result = -1;
		else if (m_minorInt > version.m_minorInt)
			result = 1;
		else
			result = 0;
		
		return result;
	}
	
	//----------------------------------------------------------------------
	private void parseVersion()
	{
		// Two passes. The first reads the numbers and requires nothing after the minor; the second
		// keeps the original text of each part for toString().
		m_valid = false;
		if (m_version != null)
		{
			XmlParse parse = new XmlParse(m_version);
			
			// Any exception here, e.g. from "a.b", leaves m_valid false. Input such as "1" with no
			// dot also ends invalid, without an exception.
			try
			{
				m_majorInt = parse.parseInteger();
				
				if (parse.parseLiteral("."))
				{
					m_minorInt = parse.parseInteger();
					
					// Trailing characters, including a trailing space as in "1.2 ", make the
					// version invalid.
					if (parse.done())
					{
						parse.reset();
						
						m_majorStr = parse.parseUpTo(".");
						if (parse.parseLiteral("."))
						{
							m_minorStr = parse.remainder();
							
							if ((m_majorStr != null) && (m_minorStr != null) && (m_majorInt >= 0) && (m_minorInt >= 0))
								m_valid = true;
						}
					}
				}
			} catch (Exception e) {}
		}
	}
}
