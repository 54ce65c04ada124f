package com.symbol.emdk.emdkservice.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

/**
 * Size in bytes of an object once serialized, the size the memory file must hold.
 */
public class MemoryUtil {

    public static int getSize(Object object) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(bos);
        oos.writeObject(object);
        oos.close();
        return bos.size();
    }
}
