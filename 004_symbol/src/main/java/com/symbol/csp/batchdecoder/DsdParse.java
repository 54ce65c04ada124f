/*
 * Reads parameter references of the form Name or Name.field from a string, using the XmlParse
 * cursor, and resolves the name through the Dsd.
 */
package com.symbol.csp.batchdecoder;

public class DsdParse extends XmlParse {

	private Dsd m_dsd;

	public DsdParse(String value, Dsd dsd) {
		super(value);
		m_dsd = dsd;
	}

	/**
	 * The field defaults to "code" and only "code" is accepted. Other fields throw, and an unknown
	 * parm throws ERR_PARM_NOT_FOUND.
	 */
	public int parseParmInt() throws Exception {
		int value;
		String pname;
		String parm;
		DsdParm parmobj;

		pname = parseName();
		if (pname.equalsIgnoreCase("UseUserProfile"))
			parm = "IntNumWch";
		parmobj = m_dsd.findParm(pname);
		if (parmobj == null)
			throw new DsdParseException(DsdParseException.ERR_PARM_NOT_FOUND);
		parm = "code";
		if (parseLiteral("."))
			parm = parseName();

		if (parm.equalsIgnoreCase("code"))
			value = parmobj.getIntCode();
		else
			throw new DsdExpressionException(DsdParseException.ERR_FIELD_NOT_FOUND);
		return value;
	}

	public String parseParmStr() throws Exception {
		String value;
		String pname;
		String parm;
		DsdParm parmobj;

		pname = parseName();
		parmobj = m_dsd.findParm(pname);
		if (parmobj == null)
			throw new DsdParseException(DsdParseException.ERR_PARM_NOT_FOUND);
		parm = "code";
		if (parseLiteral("."))
			parm = parseName();

		// The field "code" yields the code, and any other field name yields the text.
		value = (parm.equalsIgnoreCase("code")) ? parmobj.getCode() : parmobj.getText();

		return value;
	}

}
