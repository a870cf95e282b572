/*
 * Builds a pooled Apache HttpClient for plain and TLS traffic, with fixed pool sizes and timeouts.
 */
package com.dortefen.android.lib.network;

import org.apache.http.client.params.ClientPNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HttpClientUtils {
    /**
     * A client that several download tasks can share. Redirects are left to the caller.
     */
    public static DefaultHttpClient createHttpClient() {
        SchemeRegistry registry = new SchemeRegistry();
        registry.register(new Scheme("http", 80, PlainSocketFactory.getSocketFactory()));
        registry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
        // The pooling manager lets several threads share one client. With 20 connections in total
        // and 10 per route, an eleventh concurrent request to the same host waits for a connection
        // to free up.
        PoolingClientConnectionManager manager = new PoolingClientConnectionManager(registry);
        manager.setMaxTotal(20);
        manager.setDefaultMaxPerRoute(10);
        HttpParams params = new BasicHttpParams();
        // 20 s to connect and 30 s of silence between reads; either timeout ends the request with
        // an exception.
        HttpConnectionParams.setConnectionTimeout(params, 20000);
        HttpConnectionParams.setSoTimeout(params, 30000);
        // With automatic redirects off, a 3xx response reaches the caller as it is, and the caller
        // must follow its Location itself.
        params.setBooleanParameter(ClientPNames.HANDLE_REDIRECTS, false);
        return new DefaultHttpClient(manager, params);
    }
}
