/*
 * Holds the attributes shared by Dsd elements: a presentif condition, an indent, security strings,
 * doc text, and parallel lists of language codes and texts. getPresentIf evaluates the condition
 * through DsdExpression against the owning Dsd. The language helpers keep m_langs and m_texts
 * aligned by index, so one lookup finds the matching text.
 */
package com.symbol.csp.batchdecoder;

import java.util.ArrayList;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class DsdElement {

  public String m_presentif = null;
  protected String m_indent = null;
  protected String m_readsecurity = null;
  protected String m_writesecurity = null;
  protected String m_doc = null;
  protected Dsd m_dsd;
  protected ArrayList<String> m_langs;
  protected ArrayList<String> m_texts;

  public DsdElement(Dsd dsd) {

    m_dsd = dsd;
    m_langs = new ArrayList<String>();
    m_texts = new ArrayList<String>();
  }

  /**
   * Matches the prefix ignoring case and returns the remainder with one surrounding single quote
   * stripped from each end; for example, "Name='abc'" with prefix "name=" gives abc.
   */
  protected String startWithIgnoreCase(String value, String prefix) {
    int valuelen, prefixlen;
    String startMatchStr;

    if (value == null || prefix == null)
      return null;

    valuelen = value.length();
    prefixlen = prefix.length();
    if (valuelen >= prefixlen) {
      startMatchStr = value.substring(0, prefixlen);
      if (startMatchStr.equalsIgnoreCase(prefix)) {
        startMatchStr = value.substring(prefixlen);
        if (startMatchStr.startsWith("'"))
          startMatchStr = startMatchStr.substring(1);
        if (startMatchStr.endsWith("'"))
          startMatchStr = startMatchStr.substring(0, startMatchStr.length() - 1);
        return startMatchStr;
      }
    }

    return null;
  }

  public boolean getPresentIf() {
    if (m_presentif == null) {
      // An element without a condition is always present.
      return true;
    }

    DsdExpression expr = new DsdExpression(m_presentif, m_dsd);
    return expr.eval();
  }

  public int getIndent() {
    int indent = 0;

    if (m_indent == null)
      return 0;

    // A non-numeric indent falls back to 0.
    try {
      indent = Integer.parseInt(m_indent);
    } catch (Exception e) {
    }

    return indent;
  }

  /**
   * Returns def when val is null or is not an integer, so getIntVal("x", 5) gives 5.
   */
  public int getIntVal(String val, int def) {
    int v = def;
    if (val != null)
      try {
        v = Integer.parseInt(val);
      } catch (Exception e) {
      }
    return v;
  }

  protected String getMapString(NamedNodeMap map, String name) {
    Node mapnode;
    String mapvalue;

    mapnode = map.getNamedItem(name);
    if (mapnode == null)
      return null;
    mapvalue = mapnode.getNodeValue();
    if (mapvalue == null)
      return null;
    return mapvalue;
  }

  protected int findLang(String lang) {
    if (lang == null)
      return -1;
    if (lang.length() == 0)
      return -1;
    if (m_langs == null)
      return -1;
    if (m_langs.size() == 0)
      return -1;
    // Fewer texts than languages means the lists are out of step, so no index is returned.
    if (m_texts.size() < m_langs.size())
      return -1;

    for (int i = 0; i < m_langs.size(); i++) {
      if (m_langs.get(i).equalsIgnoreCase(lang))
        return i;
    }
    return -1;
  }

  public void addLang(String text, String lang) {
    // The first text for a language is kept. A null or empty lang is never found, so each such
    // call appends another entry.
    if (findLang(lang) == -1) {
      m_langs.add(lang);
      m_texts.add(text);
    }
  }

  public String getLangText(String lang) {
    int index = findLang(lang);
    if (index == -1)
      return null;
    return m_texts.get(index);
  }
}
