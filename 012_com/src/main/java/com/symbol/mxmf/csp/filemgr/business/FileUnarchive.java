package com.symbol.mxmf.csp.filemgr.business;

import android.util.Log;

import java.io.EOFException;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketException;
import java.util.zip.GZIPInputStream;

public class FileUnarchive {

   private static final String TAG = FileUnarchive.class.getSimpleName();

    /**
     * Unarchive the archive file to specified path
     * @param inputStream inputstream
     * @param destinationPath output path
     * @throws Exception
     */
    public void unarchiveFile(InputStream inputStream, final String destinationPath) throws Exception {
       long startTime = System.currentTimeMillis();
       File outFolder = new File(destinationPath);
       GZIPInputStream gzipInputStream = null;
		try {
           Log.d(TAG, "Starting Unarchiving");
           gzipInputStream = new GZIPInputStream(inputStream);

           while (extractFileFromArchive(gzipInputStream, outFolder.getAbsolutePath() + "/") == true);

		} catch (EOFException e) {
          Log.i(TAG, "unarchiveFile - End of file");
		} catch (UnarchivingException e) {
          Log.e(TAG, "Unable to unarchive the file, error : " + e.getMessage());
          throw e;
       } catch (SocketException e){
           Log.e(TAG, "socket exception, error : " + e.getMessage());
			throw e;
		} catch (Exception e) {
          Log.e(TAG, "Unable to unarchive the file, error : " + e.getMessage());
          throw new UnarchivingException(e.getLocalizedMessage());
       } finally {
          if (gzipInputStream != null) {
             gzipInputStream.close();
          }
       }
       long endTime = System.currentTimeMillis();
       long totalTime = endTime - startTime;
       Log.d(TAG, "Total Time taken for unarchiveFile : " + totalTime);
    }

    /**
     * System specific method for reading in content from the input stream.
     * @param archive Archive file handle
     * @param buffer buffer
     * @throws IOException
     */
    private int readArchive(GZIPInputStream archive, byte[] buffer) throws IOException {
        return readArchive(archive, buffer, buffer.length);
    }

    /**
     * System specific method for reading in content from the input stream.
     * @param archive Archive file handle
     * @param buffer buffer
     * @param count file length
     * @throws IOException exception
     */
    private int readArchive(GZIPInputStream archive, final byte[] buffer, final int count) throws IOException {

        int offset    = 0;
        int size      = count;
        int bytes_read;

        // From Java docs: The read(byte[], int, int) method for class InputStream that reads up len bytes of data...
        // ...There are several situations in which the number of bytes read, value b, is less than the requested len...
        // ...Reading len bytes from an input stream is a subset of reading n bytes from an input stream.
        // This code assumes the specification for InputStream is correct.
        while (size > 0) {
            try {
                bytes_read = archive.read(buffer, offset, size);
            } catch (EOFException e) {
                break;
            }
            if (bytes_read <= 0) {  // bytes_read == 0 indicates the method won't read any more bytes
                break;
            }
            offset += bytes_read;
            size   -= bytes_read;
        }

        return offset;
    }

    /**
     * This routine will extract a file from the provided archive.
     * @param archive Archive file handle
     * @param base root folder
     * @throws Exception exception
     */
    private boolean extractFileFromArchive(GZIPInputStream archive, String base) throws Exception {
       long startTime = System.currentTimeMillis();
       byte[] buffer = new byte[1024 * 4];
       Log.d(TAG, "Inisde extractFileFromArchive");
       String path = getArchivePathHierarchy(archive);
       long fileSize = getArchiveFileSize(archive);
       String outFileName = base + path;

       if (!isInsideFolder(base, outFileName)) {
           String error = "Archive entry \"" + path + "\" lies outside the destination path.";
           Log.e(TAG, error);
           throw new UnarchivingException(error);
       }

       Log.d(TAG, "Stating unarchiving of file: " + outFileName);

       File outFile = writeExtractedContentsToStorage(archive, buffer, fileSize, outFileName);
	   outFile.setReadable(true, false);outFile.setWritable(true, false);outFile.setExecutable(true, false);

       Log.d(TAG, "Output file \"" + outFile.getAbsolutePath() + "\" successfully written!");
       long endTime = System.currentTimeMillis();
       long totalTime = endTime - startTime;
       Log.d(TAG, "Total Time taken for extractFileFromArchive : " + totalTime);
       return true;
    }

    private boolean isInsideFolder(String base, String fileName) throws IOException {
        String basePath = new File(base).getCanonicalPath();
        if (!basePath.endsWith(File.separator)) {
            basePath += File.separator;
        }
        String filePath = new File(fileName).getCanonicalPath();
        return filePath.startsWith(basePath);
    }

    private void CreateFolderPath(File outfile){

        try {
            if (!outfile.getParentFile().exists()) {
                CreateFolderPath(outfile.getParentFile());
            }
            if (!outfile.exists()) {
                boolean foldercreated = outfile.mkdir();
                if (foldercreated) {
                    Log.d(TAG, "Creating folder:" + outfile.getPath());
                    Runtime.getRuntime().exec(new String[] {"chmod", "-R", "777", outfile.getPath()});
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private File writeExtractedContentsToStorage(GZIPInputStream archive, byte[] buffer, long fileSize, String outFileName) throws Exception, FileNotFoundException, IOException {
       long startTime = System.currentTimeMillis();
       File outFile = new File(outFileName);

       File outParent = outFile.getParentFile();
       if (outParent != null) {

           // create folder with permission 777
           CreateFolderPath(outParent);

          if (!outParent.exists() || ! outParent.canWrite()) {
             String error =  "Destination path does not exist or does not have permissions, could not extract to specified path.";
             Log.d(TAG, error);
             throw new UnarchivingException(error);
          }
       }

       FileOutputStream fos = new FileOutputStream(outFile, false);
       try {
       Log.d(TAG, "Writing file \"" + outFile.getAbsolutePath() + "\" ...");
       while (fileSize > 0) {
          int count = 0;
          if ( fileSize < (count=buffer.length) ) {
              count = (int)fileSize;
          }

          int bytes_read = readArchive(archive, buffer, count);
          if (bytes_read != count) {
             fos.close();
              Log.d(TAG, "Insufficient data in archive!");
             throw new Exception("Insufficient data in archive!");
          }

          try {
              fos.write(buffer, 0, count);
        	}
        	catch (Exception e) {
                String error = "Check if there is enough space available to extract files to the destination path.";
                Log.d(TAG, error);
        		throw new Exception(error);
        	}
          fileSize -= count;
       }

       fos.flush();
       fos.close();
       } finally {
           fos.close();
       }
       long endTime = System.currentTimeMillis();
       long totalTime = endTime - startTime;
       Log.d(TAG, "Total Time taken for writeExtractedContentsToStorage : " + totalTime);
       return outFile;
    }

    /**
     * Returns the length of an archived file in bytes.
     * @param archive Archive file handle
     * @throws IOException IO Exception
     * @throws Exception exception
     */
    private long getArchiveFileSize(GZIPInputStream archive) throws IOException, Exception {
       long startTime = System.currentTimeMillis();
       byte[] fileSizeBytes = new byte[4];
       int bytes_read = readArchive(archive, fileSizeBytes);
       if (bytes_read != fileSizeBytes.length) {
           Log.e(TAG, "Missing file size in archive!");
          throw new Exception("Missing file size in archive!");
       }

       long fileSize = 0;

       for (int i = 0; i < fileSizeBytes.length; i++) {
           fileSize += ((long)fileSizeBytes[i] & 0xFF) << (i * 8);
       }
       if (fileSize < 1) {
           Log.e(TAG, "Invalid file size in archive!");
          throw new Exception("Invalid file size in archive!");
       }
       long endTime = System.currentTimeMillis();
       long totalTime = endTime - startTime;
       Log.d(TAG, "Total Time taken for getArchiveFileSize : " + totalTime);
       return fileSize;
    }

    /**
     * Returns the relative filesystem hierarchy specified in the archive.
     * @param archive Archive file handle
     * @throws IOException exception
     * @throws Exception exception
     */
    private String getArchivePathHierarchy(GZIPInputStream archive) throws IOException, Exception {
       long startTime = System.currentTimeMillis();
       byte[] pathLenBytes = new byte[2];
       int bytes_read = readArchive(archive, pathLenBytes);
       if (bytes_read != pathLenBytes.length) {
           Log.d(TAG, "Reached End Of File");
          throw new EOFException();
       }

       int pathLen = (pathLenBytes[0] & 0xFF) | ((pathLenBytes[1] & 0xFF) << 8);
       byte[] pathBytes = new byte[pathLen];
       bytes_read = readArchive(archive, pathBytes);
       if (bytes_read != pathBytes.length) {
           Log.e(TAG, "Missing path in archive!");
          throw new Exception("Missing path in archive!");
       }

       String path = new String(pathBytes).replace("\\", "/");
       long endTime = System.currentTimeMillis();
       long totalTime = endTime - startTime;
       Log.d(TAG, "Total Time taken for getArchivePathHierarchy : " + totalTime);
       return path;
    }
}
