package com.symbol.datawedge.plugins;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CharacterSetConverter {

	/**
	 * Exactly two hex digits of either case are required; "\x4" is left as literal text.
	 */
	private static final String EXTENDED_ASCII_REGEX = "(?i)\\\\x([\\da-f]{2})";
	private static final String UTF16_REGEX = "(?i)\\\\u([\\da-f]{4})";
	
	/**
	 * Evaluates the string, replacing all \xHH and \\uHHHH escape sequences with the characters they encode.
	 * @param data- the input string
	 * @return- the evaluated string
	 */	
	public static String evaluateString(String data){
		String result = null;
		result = evaluateDataByRegex(EXTENDED_ASCII_REGEX, data);
		result = evaluateDataByRegex(UTF16_REGEX, result);
		return result;
	}
	
	private static String evaluateDataByRegex(String regex, String data){
		String s = null;
		StringBuffer sb;
		Pattern p = Pattern.compile(regex);
		sb = new StringBuffer();
		if (data != null){
			Matcher m = p.matcher(data);
			boolean result = m.find();
			while(result){
				String evaluatedChar = String.valueOf((char)Integer.parseInt(m.group(1), 16));
				// quoteReplacement keeps a decoded '$' or '\' from being read as a group
				// reference.
				m.appendReplacement(sb, Matcher.quoteReplacement(evaluatedChar));
				result = m.find();
			}
			m.appendTail(sb);
			s = sb.toString();
		}
		return s;
	}
}
