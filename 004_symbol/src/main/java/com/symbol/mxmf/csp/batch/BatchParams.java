package com.symbol.mxmf.csp.batch;

import android.util.Base64;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * The parm values of one Batch characteristic, as BatchCharacteristic collects them, and the
 * profile content they point at.
 */
public class BatchParams {

    public String XmlFilePathAndName;
    public String XmlFileData;
    public String BinFileRequireEncodings;
    public String BinFilePassword;
    public String BinFilePathAndName;
    public String BinFileData;
    public String BatchFileType;
    public String BatchFileAccessMethod;

    /**
     * A batch (binary) file is encoded; an XML file is not.
     */
    public boolean isEncoded() {
        return Constants.BatchFileType_Batch.equals(BatchFileType);
    }

    /**
     * The binary batch: the bytes of BinFilePathAndName, or the embedded BinFileData (Base64).
     */
    public byte[] getEncodedBytes() throws IOException {
        if (Constants.BatchFileAccessMethod_Embedded.equals(BatchFileAccessMethod)) {
            return Base64.decode(BinFileData, Base64.DEFAULT);
        }
        return readFile(BinFilePathAndName);
    }

    /**
     * The XML profile: the text of XmlFilePathAndName, or the embedded XmlFileData.
     */
    public String getXMlProfileContent() throws IOException {
        if (Constants.BatchFileAccessMethod_Embedded.equals(BatchFileAccessMethod)) {
            return XmlFileData;
        }
        return new String(readFile(XmlFilePathAndName));
    }

    private static byte[] readFile(String path) throws IOException {
        if (path == null) {
            throw new IOException("No file given");
        }
        return Files.readAllBytes(new File(path).toPath());
    }
}
