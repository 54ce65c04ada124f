/*
 * Base for documentation writers that collect their output text in m_doc. Subclasses supply the
 * row, column, line and file formatting, while toString, length and getBytes read the shared
 * buffer. addHeaderRow and addDetailRow only set m_header, which subclasses can consult when they
 * write columns.
 */
package com.symbol.csp.batchdecoder;

public abstract class DsdDocumentation {

  protected boolean m_header;
  protected String m_ext;
  protected StringBuilder m_doc;

  public DsdDocumentation(final String type) {
    m_ext = type;
    m_doc = new StringBuilder("");
  }

  public abstract void setFontSize(int size);

  public abstract void setColumn(String data);

  public void addHeaderRow() {
    m_header = true;
  }

  public void addDetailRow() {
    m_header = false;
  }

  public abstract void endRow();

  public abstract void boldLine(String text);

  public abstract void textLine(String text);

  public abstract void endDoc();

  public abstract boolean writeFile(String fileName);

  public abstract String newline();

  public String toString() {
    return (m_doc.toString());
  }

  public int length() {
    return (m_doc.length());
  }

  public byte[] getBytes() {
    return m_doc.toString().getBytes();
  }
}
