/*
 * Checked exception for extraction failures; toString returns only the message.
 */
package com.symbol.mxmf.csp.filemgr.business;

public class UnarchivingException extends Exception
{
   String message;

   UnarchivingException(String msg) {
      super(msg);
      message = msg;
   }

   public String toString() {
      return message;
   }
}
