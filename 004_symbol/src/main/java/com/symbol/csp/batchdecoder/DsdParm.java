/*
 * Holds one parameter definition and its current selection. addAll fills the attributes from an
 * XML element and reports the first inconsistency. The references to a list, file, uri, ident,
 * encode, prompt and help are looked up through the owning Dsd each time, within the scope of the
 * parm's characteristic. setDefaultValue, setText and setCodeIndex keep m_text and m_code in step
 * through the resolved list. getValue and getSkipIf first make this parm the Dsd's current parm,
 * so that empty-name references resolve to it. isValueValid checks a value by datatype, and
 * parseParm and getHex hand the parm to its encode.
 */
package com.symbol.csp.batchdecoder;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import org.w3c.dom.NamedNodeMap;

public class DsdParm extends DsdElement {

	/**
	 * Shared by every parm and built once by the first constructor call. getList falls back to it
	 * for Boolean parms whose listref does not resolve.
	 */
	private static DsdList m_booleanList = null;

	/**
	 * Set by setText and setCodeIndex and cleared by clearValue. wasValueSpecified also requires
	 * that no dynamic selection is active.
	 */
	private boolean m_valueSpecified = false;
	/**
	 * While true, getText returns "<?>" and wasValueSpecified reports false, but genOutTable still
	 * keeps the parm.
	 */
	private boolean m_dynamicSelected = false;
	private String m_name = null;
	private String m_text = null;
	private File m_datafile = null; // If not null, the parm is output even without a value
	private String m_code = null;
	private DsdCharacteristic m_char = null;
	private Object m_tag = null;
	private String m_promptref = null;
	private String m_helpref = null;
	private String m_listref = null; // May be omitted
	private String m_fileref = null;
	private String m_uriref = null;
	private String m_identref = null;
	private String m_encoderef = null;
	/**
	 * The value expression, such as "[.code]" or "[.text]". When null, getValueType picks
	 * "[.code]" for list parms and "[.text]" otherwise.
	 */
	private String m_value = null;
	/**
	 * May start with "[.code]=" or "[.text]="; setDefaultValue strips and interprets these
	 * prefixes.
	 */
	private String m_default = null;
	private String m_skipif = null;
	private String m_datatype = null;
	private String m_minsize = null;
	private String m_maxsize = null;
	private String m_mininteger = null;
	private String m_maxinteger = null;
	private String m_mask = null;
	private String m_dynamic = null; // "0" or "1"
	private String m_encrypt = null; // "0" or "1"

	public DsdParm(String name, DsdCharacteristic characteristic, Dsd dsd) {
		super(dsd);

		m_tag = null;

		m_name = name;
		m_text = "";
		m_code = "";
		m_char = characteristic;
		m_valueSpecified = false; // Set to true when option selection made
		m_dynamicSelected = false;
		if (m_booleanList == null) {
			m_booleanList = new DsdList("!Boolean", "checkbox", null);
			m_booleanList.add("false", "false", "0");
			m_booleanList.add("true", "true", "1");
		}
	}

	public String getName() {
		return m_name;
	}

	public String getText() {
		return (m_dynamicSelected) ? "<?>" : m_text;
	}

	public String getCode() {
		return m_code;
	}

	/**
	 * A null or empty code counts as 0. Any other non-numeric code makes Integer.parseInt throw
	 * NumberFormatException.
	 */
	public int getIntCode() throws Exception {
		return m_code != null && m_code.length() != 0 ? Integer
				.parseInt(m_code) : 0;
	}

	public Object getTag() {
		return m_tag;
	}

	public DsdScope getScope() {
		// Requires a characteristic; every scoped lookup below goes through this.
		return getCharacteristic().getScope();
	}

	public void setDataFile(File file) {
		m_datafile = file;
	}

	public File getDataFile() {
		return m_datafile;
	}

	public boolean getEncrypt() {
		return m_encrypt != null && m_encrypt.equalsIgnoreCase("1");
	}

	public boolean isDynamic() {
		return m_dynamic == null ? false : m_dynamic
				.equalsIgnoreCase("1");
	}

	public void setTag(Object value) {
		m_tag = value;
	}

	public DsdCharacteristic getCharacteristic() {
		return m_char;
	}

	public boolean wasValueSpecified() {
		return (m_valueSpecified && !wasDyanmicSelected()) ? true: false;
	}
	
	public boolean wasDyanmicSelected() {
		return m_dynamicSelected;
	}
	
	public void setDynamic(boolean flag) {
		m_dynamicSelected = flag;
	}

	/**
	 * The flag must be reset first, because setDefaultValue only acts when no value was specified.
	 */
	public void clearValue() {
		m_valueSpecified = false;
		setDefaultValue();
	}

	/**
	 * Without a list this returns 0, the same index as a first list item.
	 */
	public int getTextIndex(String value, DsdEncode encode) {
		DsdList list;
		list = getList();
		if (list == null)
			return 0;
		else
			return list.getTextIndex(value, encode);
	}

	public int getCodeIndex(String value) {
		DsdList list;
		list = getList();
		if (list == null)
			return 0;
		else
			return list.getCodeIndex(value);
	}

	public int getCodeIndex() {
		return getCodeIndex(m_code);
	}

	public boolean isValidDataType() {
		return isBoolean() || isInteger() || isString() || isDate()
				|| isTime() || isHex() || isIPV4();
	}

	public boolean isBoolean() {
		return m_datatype == null ? false : m_datatype
				.equalsIgnoreCase("Boolean");
	}

	public boolean isInteger() {
		return m_datatype == null ? false : m_datatype
				.equalsIgnoreCase("Integer");
	}

	public boolean isString() {
		return m_datatype == null ? false : m_datatype
				.equalsIgnoreCase("String");
	}

	public boolean isDate() {
		return m_datatype == null ? false : m_datatype.equalsIgnoreCase("Date");
	}

	public boolean isTime() {
		return m_datatype == null ? false : m_datatype.equalsIgnoreCase("Time");
	}

	public boolean isHex() {
		return m_datatype == null ? false : m_datatype.equalsIgnoreCase("Hex");
	}

	public boolean isIPV4() {
		return m_datatype == null ? false : m_datatype.equalsIgnoreCase("IPV4");
	}

	public DsdList getList() {
		// Resolved anew on every call, with no caching. A missing named list yields the shared
		// Boolean list for Boolean parms, otherwise null.
		DsdList list = m_dsd.findList(m_listref, getScope());
		if (list == null) {
			if (isBoolean())
				list = m_booleanList;
			else
				list = null;
		}
		return list;
	}

	public boolean hasFile() {
		return getFile() != null;
	}

	public DsdFile getFile() {
		return (m_fileref == null) ? null : m_dsd.findFile(m_fileref,
				getScope());
	}

	public boolean hasUri() {
		return getUri() != null;
	}

	public DsdUri getUri() {
		return (m_uriref == null) ? null : m_dsd.findUri(m_uriref, getScope());
	}

	public boolean hasIdent() {
		return getIdent() != null;
	}

	public DsdIdent getIdent() {
		return (m_identref == null) ? null : m_dsd.findIdent(m_identref,
				getScope());
	}

	public boolean hasList() {
		return getList() != null;
	}

	/**
	 * Maps a code to its index, then reads the text at that index. The result is null for a null
	 * code or when there is no list.
	 */
	public String getListText(String code) {
		int ix;
		DsdList list;
		String text;

		text = null;
		if (code != null) {
			ix = getCodeIndex(code);
			list = getList();
			if (list != null) {
				text = list.getText(ix);
			}
		}
		return text;
	}

	public String getListCode(String text) {
		DsdList list;
		String code;

		code = null;
		if (text != null) {
			list = getList();
			if (list != null) {
				code = list.getCode(text);
			}
		}
		return code;
	}

	/**
	 * Does nothing once a value was specified, so a user choice is never overwritten.
	 */
	public void setDefaultValue() {
		String v;
		String c;

		if (!wasValueSpecified()) {
			if (m_default == null) {
				// With no default: list parms take the first item's text, integers take "0", and
				// all others take an empty string.
				DsdList l = getList();
				if (l != null) {
					m_text = l.getText(0);
				} else if (isInteger()) {
					m_text = "0";
				} else {
					m_text = "";
				}
			} else {
				m_text = m_default;
				// For example, a default of "[.code]=X" yields the list text for code X, or X
				// itself when no text is found. "[.text]=Y" yields Y, and an unprefixed default is
				// used as text unchanged.
				v = startWithIgnoreCase(m_default, "[.code]=");
				c = startWithIgnoreCase(m_default, "[.text]=");
				if (v != null) {
					m_text = getListText(v);
					if (m_text == null)
						m_text = v;
				} else if (c != null) {
					m_text = c;
				}
			}
			// m_code is always derived from the final text, so it is null for parms without a
			// list.
			m_code = getListCode(m_text);
		}
	}

	public boolean getPresentIf() {
		// A characteristic that is not present hides all its parms, whatever their own presentif
		// says.
		if (m_char != null && !m_char.getPresentIf())
			return false;

		return super.getPresentIf(); // Return the present expression of the
										// parameter
	}

	public boolean getSkipIf() {
		boolean skip;

		if (m_skipif == null) {
			skip = false;
		} else {
			// Evaluated anew on each call. The current parm is set first so references with an
			// empty name, such as [.code], resolve to this parm.
			DsdExpression expr = new DsdExpression(m_skipif, m_dsd);
			m_dsd.setCurrentParm(this);
			skip = expr.eval();
		}

		return skip;
	}

	public int getIndent() {

		int indent = 0;

		if (m_char != null)
			indent = m_char.getIndent();

		return indent;
	}

	public String getPromptText() {
		DsdPrompt prompt = m_dsd.findPrompt(m_promptref);
		// Only the English text of the prompt is returned.
		return prompt == null ? null : prompt.getLangText("en");
	}


	/**
	 * Without a list nothing changes, not even the specified flag.
	 */
	public void setCodeIndex(int ix) {
		DsdList list = getList();
		if (list != null) {
			m_text = list.getText(ix);
			m_code = list.getCode(ix);
			m_valueSpecified = true;
		}
	}

	// Set parameter option using generation or syntax string
	public void setText(String value, DsdEncode encode) {
		int ix;
		// When the value expression is "[.text]", the input is matched against list texts using
		// the encode; otherwise it is matched as a code. Without a list the raw text is stored and
		// m_code is left as it was.
		if (hasList()) {
			if (m_value != null
					&& m_value.equalsIgnoreCase("[.text]")) {
				ix = getTextIndex(value, encode);
			} else {
				ix = getCodeIndex(value);
			}
			setCodeIndex(ix);
		} else
			m_text = value;
		m_valueSpecified = true;
	}

	private boolean isValueCode() {
		return getValueType().equalsIgnoreCase("[.code]");
	}

	private String getValueType() {
		// For example, a list parm with no value attribute gets "[.code]".
		return m_value == null ? (hasList() ? "[.code]" : "[.text]") : m_value;
	}

	/**
	 * For "[.code]": the "[" is consumed, parseParmStr reads an empty name and the field "code",
	 * the name resolves to this parm, and getCode is returned. An expression not starting with "["
	 * is returned literally. A parse exception or a missing "]" yields null.
	 */
	public String getValue() {
		String value;
		String pname;
		DsdParse parse;

		value = null;
		// Set before parsing so an empty name, as in [.code], resolves to this parm.
		m_dsd.setCurrentParm(this);
		pname = getValueType();
		parse = new DsdParse(pname, m_dsd);
		if (!parse.parseLiteral("["))
			value = pname;
		else {
			try {
				value = parse.parseParmStr();
			} catch (Exception ex) {
				return value;
			}
			if (!parse.parseLiteral("]"))
				value = null;
		}
		return value;
	}

	// Is value (or the current value if null) valid for this parameter?
	public boolean isValueValid(String value) {
		int len;
		int minlen;
		int maxlen;
		int val;
		int minval;
		int maxval;
		boolean date;
		boolean time;
		SimpleDateFormat fmt;
		DsdMask dsdmask;

		// A null argument means the parm's current value is checked.
		if (value == null)
			value = getValue();

		if (value == null) {
			return false;
		} else if (hasList()) {
			return true;
		} else {
			date = isDate();
			// Empty strings skip the date and time format checks. Non-empty ones must parse as
			// yyyy-MM-dd or HH:mm:ss.
			if (value.length() > 0 & date) {
				fmt = new SimpleDateFormat("yyyy-MM-dd");
				try {
					fmt.parse(value);
				} catch (ParseException ex) {
					return false;
				}
			}
			time = isTime();
			if (value.length() > 0 & time) {
				fmt = new SimpleDateFormat("HH:mm:ss");
				try {
					fmt.parse(value);
				} catch (ParseException ex) {
					return false;
				}
			}
			// Without maxsize, the upper bound defaults to the value's own length, so only minsize
			// limits it. For example, "0A1f" passes. This branch returns before the mask check.
			if (isHex()) {
				len = value.length();
				minlen = getIntVal(m_minsize, 0);
				maxlen = getIntVal(m_maxsize, len);
				if (len < minlen || len > maxlen)
					return false;
				for (int ix = 0; ix < value.length(); ix++)
					if (!Character.isDigit(value.charAt(ix))
							&& !("abcdefABCDEF".contains(value.substring(ix,
									ix + 1))))
						return false;
				return true;
			} else if (isIPV4()) {
				DsdParse parse = new DsdParse(value, m_dsd);
				try {
					parse.parseInteger(0, 255);
					if (!parse.parseLiteral("."))
						return false;
					parse.parseInteger(0, 255);
					if (!parse.parseLiteral("."))
						return false;
					parse.parseInteger(0, 255);
					if (!parse.parseLiteral("."))
						return false;
					parse.parseInteger(0, 255);
				} catch (Exception ex) {
					return false;
				}
			} else if (isString() || isDate() || isTime()) {
				// For these types the length bounds apply the same way as for hex, followed by the
				// optional mask.
				len = value.length();
				minlen = getIntVal(m_minsize, 0);
				maxlen = getIntVal(m_maxsize, len);
				if (len < minlen || len > maxlen)
					return false;
				if (m_mask != null) {
					dsdmask = new DsdMask(m_mask);
					if (!dsdmask.matches(value))
						return false;
				}
			} else if (isInteger()) {
				// Default bounds are -32767..32767, so "40000" fails unless maxinteger raises the
				// limit. Non-numeric text also fails.
				minval = getIntVal(m_mininteger, -32767);
				maxval = getIntVal(m_maxinteger, 32767);
				try {
					val = Integer.parseInt(value);
					if (val < minval || val > maxval)
						return false;
				} catch (Exception ex) {
					return false;
				}
			}
		}
		return true;
	}

	private DsdEncode getHexEncode() {
		DsdEncode encode;

		encode = (m_encoderef == null) ? null : m_dsd.findEncode(m_encoderef);
		return encode;
	}

	public String getHexPrefix() {
		DsdEncode encode;
		String prefix;

		encode = getHexEncode();
		if (encode == null)
			prefix = null;
		else {
			prefix = encode.getCodeHex();
			if (prefix == null)
				prefix = null;
		}

		return prefix;
	}

	/**
	 * Joins the encode's code prefix and the data hex with a space: prefix "01" with data "FF"
	 * gives "01 FF". The result is null without an encode or data hex.
	 */
	public String getHex() {
		DsdEncode encode;
		String hex = null;
		String prefix;

		prefix = getHexPrefix();
		encode = getHexEncode();

		if (encode != null) {
			hex = encode.getDataHex(this);
			if (hex != null)
				hex = (prefix == null) ? hex : prefix + " " + hex;
		}

		return hex;
	}

	/**
	 * Parses only when the data is non-empty, an encode is given, this parm is present, and its
	 * encoderef resolves to that same encode instance. In every other case it returns null. The
	 * data argument itself must not be null.
	 */
	public DsdParm parseParm(DsdEncode en, BatchEncodedData data) {

		DsdParm prm = null;
		
		if( data.getData() != null && data.getData().length != 0 ) {
			if( en != null) {
				if( m_encoderef != null) {
					if( getPresentIf() ) {
						DsdEncode thisEncodeRef = m_dsd.findEncode(m_encoderef);
						if( thisEncodeRef == en ) {
							prm = en.parseData(this, data);
						}
					}
				}
			}
		}
		
		return prm;
	}

	public String getHelp() {
		DsdHelp help;
		String text;

		text = null;
		if (m_helpref != null) {
			help = m_dsd.findHelp(m_helpref);
			if (help != null)
				text = help.getLangText("en");
		}
		return text;
	}

	/**
	 * -1 means there is no maximum. With min 2 and max 8 the result is " >= 2,  <= 8" followed by
	 * nl, and with min 4 and max 4 it is "4". With neither bound it is empty, with no newline.
	 */
	private String minmax(int min, int max, String nl) {
		StringBuilder sb;

		sb = new StringBuilder("");
		if (min > 0 && max != -1) {
			if (min == max)
				sb.append(min);
			else {
				sb.append(" >= ");
				sb.append(min);
				sb.append(", ");
				sb.append(" <= ");
				sb.append(max);
			}
		} else {
			if (min != 0) {
				sb.append("  >= ");
				sb.append(min);
			}
			if (max != -1) {
				sb.append("  <= ");
				sb.append(max);
			}
		}

		if (sb.length() > 0) {
			sb.append(nl);
		}
		return sb.toString();
	}

	/**
	 * Lists the help, the doc text, each list item, and then the size and integer limits.
	 */
	public String getDocRefs(String nl) {
		int ix;
		int min;
		int max;
		DsdList list;
		DsdHelp help;
		StringBuilder sb;
		String itemtext, uitext;

		sb = new StringBuilder("");
		if (m_helpref != null) {
			help = m_dsd.findHelp(m_helpref);
			if (help != null) {
				sb.append(help.toString());
				sb.append(nl);
			}
		}
		if (m_doc != null) {
			sb.append(m_doc);
		}
		list = getList();
		if (list != null) {
			sb.append(nl);
			for (ix = 0; ix < list.getLength(); ix++) {
				itemtext = list.getText(ix);
				// Items show their code when the value expression reads codes. The UI label is
				// appended only when it differs from the item ignoring case.
				if (isValueCode())
					itemtext = list.getCode(ix);
				uitext = list.getUis().get(ix);
				if (itemtext.length() == 0) {
					sb.append("'' (empty string)");
				} else {
					sb.append("'");
					sb.append(itemtext);
					sb.append("'");
				}
				if (!itemtext.equalsIgnoreCase(uitext)) {
					sb.append(" = '");
					sb.append(uitext);
					sb.append("'");
				}
				sb.append(nl);
			}
		}
		min = getIntVal(m_minsize, 0);
		// -1 tells minmax that maxsize is absent. The integer limits below use the same sentinel,
		// with a missing minimum shown as nothing.
		max = getIntVal(m_maxsize, -1);
		sb.append(minmax(min, max, nl));

		min = getIntVal(m_mininteger, 0);
		max = getIntVal(m_maxinteger, -1);
		sb.append(minmax(min, max, nl));

		return sb.toString();
	}

	/**
	 * Only attributes that are present overwrite fields, so repeated calls accumulate. m_doc and
	 * m_presentif are inherited.
	 */
	public String addAll(NamedNodeMap attrs) {
		String t;

		t = getMapString(attrs, "promptref");
		if (t != null)
			m_promptref = t;
		t = getMapString(attrs, "helpref");
		if (t != null)
			m_helpref = t;
		t = getMapString(attrs, "listref");
		if (t != null)
			m_listref = t;
		t = getMapString(attrs, "fileref");
		if (t != null)
			m_fileref = t;
		t = getMapString(attrs, "uriref");
		if (t != null)
			m_uriref = t;
		t = getMapString(attrs, "identref");
		if (t != null)
			m_identref = t;
		t = getMapString(attrs, "encoderef");
		if (t != null)
			m_encoderef = t;
		t = getMapString(attrs, "doc");
		if (t != null)
			m_doc = t;
		t = getMapString(attrs, "value");
		if (t != null)
			m_value = t;
		t = getMapString(attrs, "default");
		if (t != null)
			m_default = t;
		t = getMapString(attrs, "presentif");
		if (t != null)
			m_presentif = t;
		t = getMapString(attrs, "skipif");
		if (t != null)
			m_skipif = t;
		t = getMapString(attrs, "datatype");
		if (t != null)
			m_datatype = t;
		t = getMapString(attrs, "encrypt");
		if (t != null)
			m_encrypt = t;
		t = getMapString(attrs, "minsize");
		if (t != null)
			m_minsize = t;
		t = getMapString(attrs, "maxsize");
		if (t != null)
			m_maxsize = t;
		t = getMapString(attrs, "mininteger");
		if (t != null)
			m_mininteger = t;
		t = getMapString(attrs, "maxinteger");
		if (t != null)
			m_maxinteger = t;
		t = getMapString(attrs, "mask");
		if (t != null)
			m_mask = t;
		t = getMapString(attrs, "dynamic");
		if (t != null)
			m_dynamic = t;

		// Returns the first failing check, in this order: a missing name, an empty name, an
		// unknown datatype, mininteger or maxinteger on a non-integer, then minsize or maxsize
		// outside string, hex, date or time. Otherwise it returns null.
		return m_name == null ? "Parm element has no name"
				: m_name.length() == 0 ? "Parm element name is empty"
						: m_datatype != null && !isValidDataType() ? "Parm element '"
								+ m_name
								+ "' has invalid attribute datatype='"
								+ m_datatype + "'"
								: m_mininteger != null && !isInteger() ? "Parm element '"
										+ m_name
										+ "' has attribute mininteger but is not of datatype integer"
										: m_maxinteger != null
												&& !isInteger() ? "Parm element"
												+ " '"
												+ m_name
												+ "' has attribute maxinteger but is not of datatype integer"
												: m_minsize != null
														&& !(isString()
																|| isHex()
																|| isDate() || isTime()) ? "Parm element"
														+ " '"
														+ m_name
														+ "' has attribute minsize but is not of"
														+ " "
														+ "datatype string, hex, date, or time"
														: m_maxsize != null
																&& !(isString()
																		|| isHex()
																		|| isDate() || isTime()) ? "Parm element"
																+ " '"
																+ m_name
																+ "' has"
																+ " attribute maxsize but is not"
																+ " of datatype string, hex, date,"
																+ " or time"
																: null;
	}
}
