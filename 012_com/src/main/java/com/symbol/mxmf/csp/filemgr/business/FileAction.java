/*
 * Maps each dispatchable file action to a fixed integer code that getValue returns.
 */
package com.symbol.mxmf.csp.filemgr.business;

/**
 * Store of dispatchable file actions
 */

public enum FileAction
{
    TransferCopyFile(1),
    DeleteFile(4),
    DownloadAndExpandArchive(9);

    private int value;

    FileAction(int value) { this.value = value; }

    public int getValue() { return value; }
}
