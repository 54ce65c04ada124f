/*
 * Models one characteristic element of a Dsd with a type, a parent and its own scope. The
 * constructor creates a root scope when there is no parent, or a scope built from the parent's
 * scope, and then registers itself in it. addAll copies the presentif, doc and indent attributes
 * from an XML attribute map and reports a missing or empty type as an error string.
 */
package com.symbol.csp.batchdecoder;

import org.w3c.dom.NamedNodeMap;

public class DsdCharacteristic extends DsdElement {

  private String m_type;
  private com.symbol.csp.batchdecoder.DsdScope m_scope;
  private com.symbol.csp.batchdecoder.DsdCharacteristic m_parent;

  public DsdCharacteristic(String type, com.symbol.csp.batchdecoder.DsdCharacteristic parent, Dsd dsd) {
    super(dsd);
    m_type = type;
    if (parent == null)
      m_scope = new com.symbol.csp.batchdecoder.DsdScope();
    else
      m_scope = new com.symbol.csp.batchdecoder.DsdScope(parent.getScope());
    m_scope.add(this);
    m_parent = parent;
  }

  public String getType() {

    return m_type;
  }

  public com.symbol.csp.batchdecoder.DsdScope getScope() {

    return m_scope;
  }

  public com.symbol.csp.batchdecoder.DsdCharacteristic getParent() {

    return m_parent;
  }

  public String addAll(NamedNodeMap map) {
    String t = null;

    t = getMapString(map, "presentif");
    if (t != null)
      m_presentif = t;

    t = getMapString(map, "doc");
    if (t != null)
      m_doc = t;

    t = getMapString(map, "indent");
    if (t != null)
      m_indent = t;

    // The attributes are copied before this check, so they are kept even when an error string is
    // returned.
    if (m_type == null)
      return "Characteristric element has no type";
    else if (m_type.length() == 0)
      return "Characteristric element type is empty";

    return null;
  }

  public String getDocRefs(String newline) {

    // Returns null when no doc attribute was set, and otherwise the doc text followed by the given
    // newline.
    if (m_doc == null)
      return null;
    else
      return m_doc + newline;
  }
}
