/*
 * Declares one handler taking an IPC command string, returning a string.
 */
package com.symbol.mxmf.csp.registercsplib;

public interface IProcessCSP {

    String processRequest(String ipcCommand);
}
