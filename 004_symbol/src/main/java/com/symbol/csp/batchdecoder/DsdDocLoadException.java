package com.symbol.csp.batchdecoder;

/**
 * Exception carrying an error message about loading a doc file.
 */
public class DsdDocLoadException extends Exception {

  /**
   * serialVersionUID.
   */
  private static final long serialVersionUID = -4097132014954282934L;

  /**
   * Constructor for DsdDocLoadException.
   *
   * @param s the error message.
   */
  public DsdDocLoadException(final String s) {

    // Only the message is kept; no cause is attached.
    super(s);
  }
}
