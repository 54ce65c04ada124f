/*
 * Holds one HTTP or HTTPS download request: URL, headers, optional destination and extract paths,
 * and a retry counter. Both constructors reject non-HTTP schemes and URIs without a host. When the
 * URI carries user info, they turn it into a Basic Authorization header and strip it from the URL
 * that url() returns. HttpUtils copies getHeaders() into the OkHttp request built by
 * HttpDownloader, which also resets the retry counter once a response arrives.
 */
package com.symbol.mxmf.csp.filemgr.business.http;

import android.util.Base64;
import android.util.Pair;

import com.symbol.mxmf.csp.filemgr.business.FileOperations;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

public class HttpRequest
{
    /**
     * Kept in insertion order; duplicate names stay as separate entries.
     */
    private final List<Pair<String, String>> requestHeaders = new ArrayList<Pair<String, String>>();
    private URI mUri;
    private String mDestinationPath;
    private String mExtractPath;
    private String mimeType;
    private URL mUrl;
    private String mUserInfo;
    private int retryCount = 0;
    public static int MAX_RETRY = 30;

    HttpRequest(String url) throws Exception {

        URI uri = URI.create(url);
        validateUriScheme(uri.toString(), uri.getScheme());
        mUri = uri;
        mUrl = getUrl(mUri);
    }

    public HttpRequest(URI uri) throws Exception {

        validateUriScheme(uri.toString(), uri.getScheme());
        mUri = uri;
        mUrl = getUrl(mUri);
    }

    private void addHeader(String key, String value)
    {
        requestHeaders.add(Pair.create(key, value));
    }

    /**
     * getHost() is null when the authority cannot be parsed as a server, and that case is rejected
     * with the message below.
     */
    private URL getUrl(URI mUri) throws Exception
    {
        String userInfo = null;
        if(mUri.getHost() == null) {
            throw new MalformedURLException("Please provide valid URL. If userinfo contains special character, encode username and password before passing it through URL");
        }
        userInfo = mUri.toURL().getUserInfo();
        try {
            if (userInfo == null)
            {
                return mUri.toURL();
            } else
            {
                // Runs during construction, so the Authorization header is in the list before any
                // header a caller adds.
                addBasicAuth(userInfo);
                String newURLString = mUri.getScheme() + "://" + mUri.toString().split(Pattern.quote(userInfo.concat("@")))[1];
                return (new URL(newURLString));
            }
        }catch(MalformedURLException e) {
            e.printStackTrace();
            throw new MalformedURLException(e.getMessage());
        }catch(Exception e) {
            e.printStackTrace();
            throw new Exception(e.getMessage());
        }
    }

    private void validateUriScheme(String uriString, String scheme) {

        if (scheme == null || (!scheme.equals("http") && !scheme.equals("https")))
        {
            throw new IllegalArgumentException("Can only download HTTP/HTTPS URIs: "
                    + uriString);
        }
    }

    /**
     * Blank user info or a lone ":" adds nothing. The info is URL-decoded first, so "a%40b:pw" is
     * sent as "a@b:pw". Flag 2 is Base64.NO_WRAP, which keeps the header value on one line.
     */
    public HttpRequest addBasicAuth(String userInfo) throws UnsupportedEncodingException
    {

        if(userInfo != null && !userInfo.trim().equals("") && !userInfo.trim().equals(":")) {
            mUserInfo = URLDecoder.decode(userInfo, "UTF-8");
            addRequestHeader("Authorization", "Basic " + Base64.encodeToString(mUserInfo.getBytes(), 2));
        }
        return this;
    }

    /**
     * A null name throws and a name with ':' is rejected, since ':' separates name from value in a
     * header line. A null value is sent as an empty string.
     */
    public HttpRequest addRequestHeader(String header, String value)
    {

        if (header == null)
        {
            throw new NullPointerException("header cannot be null");
        }
        if (header.contains(":"))
        {
            throw new IllegalArgumentException("header may not contain ':'");
        }
        if(value == null)
        {
            value = "";
        }
        addHeader(header, value);

        return this;
    }

    public String getDestinationPath() {
        return mDestinationPath;
    }
    public String getExtractPath() {
        return mExtractPath;
    }

    /**
     * Read-only view of the live list; headers added later still show through it.
     */
    public Collection<Pair<String, String>> getHeaders()
    {
        return Collections.unmodifiableList(requestHeaders);
    }

    public int getRetryCount() {
        return retryCount;
    }

    /**
     * Only reset in the code here, by HttpDownloader when a response arrives.
     */
    public void increamentRetryCount()
    {
        retryCount++;
    }
    public void resetRetryCount()
    {
       retryCount = 0;
    }

    /**
     * Both setters validate through FileOperations and throw IllegalArgumentException, leaving the
     * previous value unchanged.
     */
    public HttpRequest setDestinationPath(String destinationPath)
    {
        if(!FileOperations.isValidAndroidPath(destinationPath))
        {
            throw new IllegalArgumentException("Invalid Device file path, please validate the target file path");
        }
        mDestinationPath = destinationPath;
        return this;
    }
    public HttpRequest setExtractPath(String extractPath)
    {
        if(!FileOperations.isValidAndroidFolderPath(extractPath))
        {
            throw new IllegalArgumentException("Invalid Device file path, please validate the target extract path");
        }
        mExtractPath = extractPath;
        return this;
    }

    @Override
    public String toString()
    {
        return "HttpRequest{" +
                ", mUri=" + mUri +
                ", mDestinationPath=" + mDestinationPath +
                ", mimeType='" + mimeType + '\'' +
                ", mUrl=" + mUrl +
                ", mUserInfo='" +  mUserInfo + '\'' +
                '}';
    }

    public URL url() {
        return mUrl;
    }
}
