/*
 * Lazily builds one OkHttpClient shared by all downloads, with a 60-second read timeout and OkHttp
 * defaults otherwise; the method is synchronized so concurrent first calls create only one client.
 */
package com.symbol.mxmf.csp.filemgr.business.http;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class OkHttpSingleton {
    private static OkHttpClient gzipClient;
    private static OkHttpClient client;

    public static synchronized OkHttpClient getInstance() {
        if(client == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.readTimeout(60000, TimeUnit.MILLISECONDS);
            client = builder.build();
        }
        return client;
    }
}
