package com.symbol.csp.batchdecoder;

/**
 * Class for supporting Expression evaluation
 */
public class DsdExpression
{
	/**
	 * Code of the "and" boolean operator: &&
	 */
	final static int BOOLOP_AND = 1;
	/**
	 * Code of the "or" boolean operator: ||
	 */
	final static int BOOLOP_OR  = 2;

	/**
	 * Code of the equal relation: ==
	 */
	final static int RELOP_EQ = 1;
	/**
	 * Code of the not equal relation: !=
	 */
	final static int RELOP_NE = 2;
	/**
	 * Code of the less or equal relation: <=
	 */
	final static int RELOP_LE = 3;
	/**
	 * Code of the greater or equal relation: >=
	 */
	final static int RELOP_GE = 4;
	/**
	 * Code of the less than relation: <
	 */
	final static int RELOP_LT = 5;
	/**
	 * Code of the greater than relation: >
	 */
	final static int RELOP_GT = 6;
	/**
	 * Code of the IN operator relation: in
	 */
	final static int RELOP_IN = 7;
	/**
	 * Code of the NOT IN operator relation: not in
	 */
	final static int RELOP_NI = 8;

	/**
	 * Variable which holds a string representation of the expression
	 */
	private String     m_expr;
	/**
	 * Variable which holds a reference to DsdParse helper object
	 */
	private DsdParse   m_parse;
	/**
	 * Variable which holds a reference to the Dsd object
	 */
	private Dsd m_dsd;

	/**
	 * Expression constructor (initialize expression with initial fields).
	 * 
	 * @param      expr
	 * 				String which holds an expression.
	 * @param      dsd
	 * 				Dsd object
	 */
	public DsdExpression(String expr, Dsd dsd) {
		// The parser is built once over the expression text. The Dsd is also handed to every
		// DsdInfactor created for an in-list.
		m_expr = expr;
		m_parse = new DsdParse(m_expr, dsd);
		m_dsd = dsd;
	}

	/**
	 * Internal method which parse integer factor from the string.
	 * 
	 * @return int which holds a parsed integer factor from the string.
	 * @exception DsdExpressionException
	 * 				throws if (is not possible to get integer)
	 * 				{
	 *				    - closing parenthesis not found
	 *				    - get parser integer is not possible
	 * 					- closing brackets not found
	 *				    - closing quote not found
	 * 				}
	 */
	public int intFactor() throws Exception {
		int value;
		// Remember the start position so that a failed factor can rewind the parser. boolTerm
		// relies on this to retry the same text as a string comparison.
		m_parse.save();
		// A parenthesized subexpression yields 1 for true and 0 for false, so "(...) == 1"
		// compares its truth value.
		if ( m_parse.parseLiteral("(") ) {
			value = boolExpr() ? 1 : 0;
			if ( !m_parse.parseLiteral(")") ){
				m_parse.restore();
				throw new DsdExpressionException(DsdExpressionException.ERR_CLOSE_PAREN_NOT_FOUND);
			}
		} else if ( m_parse.parseLiteral("[") ) {
			boolean closed;
			// Rewind on any failure inside the brackets, not only when the closing "]" is missing.
			try {
				value = m_parse.parseParmInt();
				closed = m_parse.parseLiteral("]");
			} catch ( Exception e ) {
				m_parse.restore();
				throw e;
			}
			if( !closed ) {
				m_parse.restore();
				throw new DsdExpressionException(DsdExpressionException.ERR_CLOSE_BRACKET_NOT_FOUND);
			}
		} else if ( m_parse.parseLiteral("'") ) {
			try {
				value = m_parse.parseInteger();
			} catch ( Exception e ) {
				m_parse.restore();
				throw e;
			}
			if ( !m_parse.parseLiteral("'") ) {
				m_parse.restore();
				throw new DsdExpressionException(DsdExpressionException.ERR_CLOSE_QUOTE_NOT_FOUND);
			}
		} else {
			value = m_parse.parseInteger();
		}
		return value;
	}

	/**
	 * Internal method which parse string factor from the string
	 * 
	 * @return String which holds a parsed string factor from the string.
	 * @exception DsdExpressionException
	 * 				throws if (is not possible to get string)
	 * 				{
	 * 					- closing brackets not found
	 * 					- closing quote not found
	 * 					- content of the string not found
	 * 				}
	 */
	public String stringFactor() throws Exception {
		String value;
		m_parse.save();
		if ( m_parse.parseLiteral("[") ) {
			value = m_parse.parseParmStr();
			if ( !m_parse.parseLiteral("]") ) {
				m_parse.restore();
				throw new DsdExpressionException(DsdExpressionException.ERR_CLOSE_BRACKET_NOT_FOUND);
			}
		} else if ( m_parse.parseLiteral("'") ) {
			value = m_parse.parseUpTo("'");
			if ( !m_parse.parseLiteral("'") ) {
				m_parse.restore();
				throw new DsdExpressionException(DsdExpressionException.ERR_CLOSE_QUOTE_NOT_FOUND);
			}
		} else {
			throw new DsdExpressionException(DsdExpressionException.ERR_FACTOR_NOT_FOUND);
		}
		return value;
	}

	/**
	 * Internal method which parse almost any type of relation operator (one of folowing: == != <= &lt= =< =&lt >= &gt= => =&gt < &lt > &gt in !in not in).
	 * 
	 * @return int code of the parsed relation operator, 0 if none was found.
	 */
	private int relop() throws Exception {
		int value = RELOP_LE;
		// Longer spellings are tried before their prefixes: "<=" before "<" and "&lt=" before
		// "&lt". Otherwise "<=" would be read as "<" followed by a factor starting with "=".
		if ( m_parse.parseLiteral("==") ) {
			value = RELOP_EQ;
		} else if ( m_parse.parseLiteral("!=") ) {
			value = RELOP_NE;
		} else if ( m_parse.parseLiteral("<=") ||
				m_parse.parseLiteral("&lt=") ||
				m_parse.parseLiteral("=<") ||
				m_parse.parseLiteral("=&lt") ) {
			value = RELOP_LE;
		} else if ( m_parse.parseLiteral(">=") ||
				m_parse.parseLiteral("&gt=") ||
				m_parse.parseLiteral("=>") ||
				m_parse.parseLiteral("=&gt") ) {
			value = RELOP_GE;
		} else if ( m_parse.parseLiteral("<") ||
				m_parse.parseLiteral("&lt") ) {
			value = RELOP_LT;
		} else if ( m_parse.parseLiteral(">") ||
				m_parse.parseLiteral("&gt") ) {
			value = RELOP_GT;
		} else if ( m_parse.parseLiteral("in") ) {
			value = RELOP_IN;
		} else if ( m_parse.parseLiteral("!in") ) {
			value = RELOP_NI;
		} else if ( m_parse.parseLiteral("not in") ) {
			value = RELOP_NI;
		} else {
			// 0 tells the callers that no relation follows, so the factor read so far stands on
			// its own.
			value = 0;
		}
		return value;
	}

	/**
	 * Internal method which parses a parenthesized list of numbers and ranges
	 * ("a:b, c, ...") into a DsdInfactor object.
	 * 
	 * @return DsdInfactor which holds reference to the DsdInfactor object.
	 * @exception DsdExpressionException
	 * 				throws if (parse of in- factor is not possible)
	 * 				{
	 * 				    - in factor not found on "(" value
	 * 				    - parsing error or in factor not found on ")" value
	 * 				}
	 */
	private DsdInfactor inOpFactor() throws Exception {
		if ( !m_parse.parseLiteral("(") ) {
			throw new DsdExpressionException(DsdExpressionException.ERR_INFACTOR_NOT_FOUND);
		}
		// The list runs only to the first ")", so items cannot contain parentheses. Example: "5 in
		// (1:3, 7)" is false and "2 in (1:3, 7)" is true.
		String in = m_parse.parseUpTo(")");
		DsdInfactor inf = new DsdInfactor(in, m_dsd); 
		if( !inf.isValid() ) {
			throw new DsdExpressionException(DsdExpressionException.ERR_INFACTOR_NOT_FOUND);
		}
		if ( !m_parse.parseLiteral(")") ) {
			throw new DsdExpressionException(DsdExpressionException.ERR_CLOSE_PAREN_NOT_FOUND);
		}
		return inf;
	}

	/**
	 * Internal method which parse term from expression
	 * 
	 * @return Boolean value that represents result of term
	 * @exception DsdExpressionException
	 * 				throws if (is not possible to parse term)
	 * 				{
	 *				    - not possible to parse string factor
	 *				    - unsupported operator between string factors
	 * 				}
	 */
	private boolean boolTerm() throws Exception {
		boolean value = true;
		try {
			// Integer comparisons chain left to right on the 0/1 result. "1 < 2 == 1" is (1 < 2)
			// == 1, which is true. Any nonzero result counts as true, so a lone "5" is true.
			int t1 = intFactor();
			while (true) {
				int op = relop();
				if ( op == 0 )
					break;
				switch (op) {
				case RELOP_EQ:
					t1 = (t1 == intFactor()) ? 1 : 0;
					break;
				case RELOP_NE:
					t1 = (t1 != intFactor()) ? 1 : 0;
					break;
				case RELOP_LE:
					t1 = (t1 <= intFactor()) ? 1 : 0;
					break;
				case RELOP_GE:
					t1 = (t1 >= intFactor()) ? 1 : 0;
					break;
				case RELOP_LT:
					t1 = (t1 < intFactor()) ? 1 : 0;
					break;
				case RELOP_GT:
					t1 = (t1 > intFactor()) ? 1 : 0;
					break;
				case RELOP_IN:
					DsdInfactor inf = inOpFactor();
					t1 = inf.test(t1) ? 1 : 0; 
					break;
				case RELOP_NI:
					inf = inOpFactor();
					t1 = inf.test(t1) ? 0 : 1;
					break;					
				}
			} // while
			value = (t1 != 0) ? true : false;
		} catch (Exception e) {
			// Integer parsing failed, so the term is read again as two string factors. They are
			// compared case-insensitively, and only == and != are allowed.
			try {
				String s1 = stringFactor();
				int op = relop();
				String s2 = stringFactor();
				switch( op ) {
				case RELOP_EQ:
					value = (s1.equalsIgnoreCase(s2)) ? true : false;
					break;
				case RELOP_NE:
					value = (s1.equalsIgnoreCase(s2)) ? false : true;
					break;
				default:
					throw new DsdExpressionException(DsdExpressionException.ERR_UNSUPPORTED_OPERATOR);
				}
			} catch( Exception ee ) {
				// invalid factor for term
				throw new DsdExpressionException(DsdExpressionException.ERR_TERM_NOT_FOUND);
			}
		}
		return value;
	}

	/**
	 * Internal method which returns boolean operator.
	 * 
	 * @return int code of the logical operator, 0 if none was found
	 */
	private int boolOp() throws Exception {
		int value = 0;
		if (m_parse.parseLiteral("and") || m_parse.parseLiteral("&&") || m_parse.parseLiteral("&amp&amp")) {
			value = BOOLOP_AND;
		} else if (m_parse.parseLiteral("or") || m_parse.parseLiteral("||")) {
			value = BOOLOP_OR;
		}
		return value;
	}

	/**
	 * Internal method which evaluate boolean expression
	 * 
	 * @return Boolean value that represents result of boolean expression
	 * @exception DsdExpressionException
	 * 				throws     if a term cannot be parsed
	 */
	private boolean boolExpr() throws Exception {
		boolean value = false;
		boolean t1 = boolTerm();
		// Terms combine left to right. The first operator whose left value already decides the
		// result ends evaluation, so "1 or 0 and 0" is true and "0 and 1 or 1" is false.
		while (true) {
			int op = boolOp();
			if ( op == 0 ) {
				// t1 is result
				value = (t1 != false) ? true : false;
				break;
			}
			// The right term is always parsed before the short-circuit check. After a
			// short-circuit, any text following that term is not evaluated.
			boolean t2 = boolTerm();
			// short-circuit: the result is decided by the left operand
			if ( op == BOOLOP_AND && (t1 == false) ) {
				value = false;
				break;
			}
			if ( op == BOOLOP_OR && (t1 != false) ) {
				value = true;
				break;
			}
			switch (op) {
			case BOOLOP_AND:
				t1 = (t1 != false && t2 != false) ? true : false;
				break;
			case BOOLOP_OR:
				t1 = (t1 != false || t2 != false) ? true : false;
				break;
			}
		} // while
		return value;
	}

	/**
	 * Public method which calls boolExpr method and perform expression evaluation
	 * 
	 * @return Boolean value that represents result of boolean expression
	 */
	public boolean eval() {
		// Rewind to the start so eval can be called repeatedly on the same expression.
		m_parse.reset();
		boolean res = false;
		try {
			res = boolExpr();
		} catch (Exception e) {
			// Any parse or evaluation error makes the whole expression false, the same as a
			// genuinely false result.
			res = false;
		}
		return res;
	}

} // class DsdExpression
