package com.symbol.emdk.emdkservice.utils;

import android.os.MemoryFile;

import java.io.FileDescriptor;
import java.io.IOException;

/**
 * The file descriptor of a MemoryFile, handed to the client in a ParcelFileDescriptor.
 */
public class MemoryFileUtil {

    public static FileDescriptor getFileDescriptor(MemoryFile memoryFile) throws IOException {
        return memoryFile.getFileDescriptor();
    }
}
