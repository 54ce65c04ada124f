/*
 * Static helpers for the downloader. They turn HttpRequest headers into OkHttp Headers, pick a
 * file name from Content-Disposition or the URL, delete a plain file, and reject some HTTP status
 * codes. getUrlFileName(Response, String) tries the header name, then the URL name, then
 * DEFAULT_FILE_NAME, so it never returns an empty name.
 */
package com.symbol.mxmf.csp.filemgr.business.http;

import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.Collection;

import okhttp3.Headers;
import okhttp3.Response;

public class HttpUtils
{
    private static final String TAG = HttpUtils.class.getSimpleName();

    public static final String DEFAULT_FILE_NAME = "nofilename";
    public static final String HEAD_KEY_CONTENT_DISPOSITION = "Content-Disposition";

    /**
     * Returns true when there is nothing to delete (empty path or no file), false when the path is
     * a directory, and otherwise the result of delete(). HttpDownloader treats true as the target
     * being free for its rename.
     */
    public static boolean deleteFile(String mTargetPath)
    {
        if (!TextUtils.isEmpty(mTargetPath))
        {
            File file = new File(mTargetPath);
            if (file.exists())
            {
                return file.isFile() ? file.delete() : false;
            }
        }
        return true;
    }

    /**
     * Takes everything after "filename=" to the end with quotes removed, then drops any folder
     * part. Example: attachment; filename="a/b.txt" gives b.txt. Parameters after the name stay,
     * so '"x.txt"; size=3' gives "x.txt; size=3".
     */
    private static String getHeaderFileName(Response response)
    {
        String contentDisposition = response.header(HEAD_KEY_CONTENT_DISPOSITION);
        if (contentDisposition != null)
        {
            // attachment;filename=FileName.txt or attachment; filename="FileName.txt"
            int startIndex = contentDisposition.indexOf("filename=");
            if (startIndex != -1)
            {
                String fileName = contentDisposition
                        .substring(startIndex + "filename=".length(), contentDisposition.length())
                        .replaceAll("\"", "");
                return getBaseFileName(fileName);
            }
        }
        return null;
    }

    /**
     * Keeps the text after the last '/' or '\'. "." and ".." give null, which the caller treats as
     * having no name.
     */
    private static String getBaseFileName(String fileName)
    {
        int separatorIndex = Math.max(fileName.lastIndexOf('/'), fileName.lastIndexOf('\\'));
        String baseName = fileName.substring(separatorIndex + 1);
        if (baseName.equals(".") || baseName.equals(".."))
        {
            return null;
        }
        return baseName;
    }

    public static Headers getHeadersFromRequestObject(HttpRequest request)
    {
        Headers.Builder builder = new Headers.Builder();
        Collection<Pair<String, String>> headers = request.getHeaders();
        for (Pair<String, String> pair : headers)
        {
            builder.add(pair.first,pair.second);
        }
        return builder.build();
    }

    /**
     * Returns the text after the last '/'; a trailing slash, as in "/sdcard/x/", gives
     * DEFAULT_FILE_NAME.
     */
    public static String getPathFileName(String pathUrl)
    {
        String filename = "";
        int startIndex = pathUrl.lastIndexOf("/");
        filename = pathUrl.substring(startIndex + 1);
        if (filename.equals(""))
        {
            filename = DEFAULT_FILE_NAME;
        }
        return filename;
    }

    private static String getUrlFileName(String url)
    {
        int index = url.lastIndexOf('?');
        String filename;
        if (index > 1)
        {
            filename = url.substring(url.lastIndexOf('/', index) + 1, index);
        }
        else
        {
            filename = url.substring(url.lastIndexOf('/') + 1);
        }
        return filename;
    }

    public static String getUrlFileName(Response response, String url)
    {
        String targatePathName;
        targatePathName = getHeaderFileName(response);
        if (TextUtils.isEmpty(targatePathName))
        {
            targatePathName = getUrlFileName(url);
        }
        if (TextUtils.isEmpty(targatePathName))
        {
            targatePathName = DEFAULT_FILE_NAME;
        }
        return targatePathName;
    }


   /**
    * Codes 401, 403 and 400 log the response body before throwing, and 404 or any code of 500 and
    * above throw without reading it. All other codes, including 3xx and other 4xx, return
    * normally.
    */
   public  static void validateHttpResponseCode(Response response ) throws Exception  {
       int responseCode = response.code();
       if (responseCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
           Log.e(TAG, "Download Failed With HTTP Error Code " + responseCode + " Error Message: "+ response.body().string());
           throw new Exception("Download Failed With HTTP Error Code " + responseCode);
       }
       if (responseCode == HttpURLConnection.HTTP_FORBIDDEN) {
           Log.e(TAG, "Download Failed With HTTP Error Code " + responseCode + " Error Message: "+ response.body().string());
           throw new Exception("Download Failed With HTTP Error Code " + responseCode);
       }
       if (responseCode == HttpURLConnection.HTTP_BAD_REQUEST)  {
           Log.e(TAG, "Download Failed With HTTP Error Code " + responseCode + " Error Message: "+ response.body().string());
           throw new Exception("Download Failed With HTTP Error Code " + responseCode);
       }
       if (responseCode == HttpURLConnection.HTTP_NOT_FOUND)  {
           throw new Exception("Download Failed With HTTP Error Code " + responseCode);
       }
       if (responseCode >=500)  {
           throw new Exception("Download Failed With HTTP Error Code " + responseCode);
       }
   }

}
