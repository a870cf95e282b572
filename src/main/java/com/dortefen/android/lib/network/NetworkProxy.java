/*
 * Keeps the current APN and the connectivity state in static fields, and runs Apache HttpClient
 * requests through a bounded retry loop. setApn turns an APN name into a code. setHttpProxy reads
 * that code before each attempt and either applies the system default proxy to the request or
 * removes it, so setApn must run before requests for the proxy choice to apply.
 * judgeNetworkIsConnected refreshes the flag that isConnected returns.
 */
package com.dortefen.android.lib.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.text.TextUtils;

import com.dortefen.android.lib.commons.LOGGER;

import java.io.IOException;
import java.net.SocketException;

import org.apache.http.Header;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NoHttpResponseException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.params.ConnRoutePNames;

public class NetworkProxy {
    public static final int APN_NOTSET = 0;

    public static final int APN_CMWAP = 1;
    /**
     * setApn never produces the three NET codes, because unmatched names fall to APN_NOTSET;
     * setHttpProxy treats NOTSET the same as those codes and removes the proxy.
     */
    public static final int APN_CMNET = 2;
    public static final int APN_UNIWAP = 3;
    public static final int APN_UNINET = 4;
    public static final int APN_CTWAP = 5;
    public static final int APN_CTNET = 6;
    public static final int APN_3GWAP = 7;

    /**
     * Keeps the name exactly as passed in, before it is lowercased.
     */
    private static String mApnName;

    private static int mApn;
    private static boolean mIsConnected = false;


    public static void setApn(String apn) {
        mApnName = apn;

        int newApn = APN_NOTSET;
        if (apn == null || apn.length() == 0) {
            newApn = APN_NOTSET;
        } else {
            // Lowercasing lets values such as "CMWAP" match.
            apn = apn.toLowerCase();
            if ("cmwap".equals(apn)) {
                newApn = APN_CMWAP;
            } else if ("uniwap".equals(apn)) {
                newApn = APN_UNIWAP;
            } else if ("ctwap".equals(apn)) {
                newApn = APN_CTWAP;
            } else if ("3gwap".equals(apn)) {
                newApn = APN_3GWAP;
            }
        }

        if (mApn != newApn) {
            mApn = newApn;
        }
    }

    /**
     * WAP codes get the default proxy; every other code, including NOTSET, has any proxy parameter
     * removed.
     */
    public static void setHttpProxy(HttpRequestBase httpRequest) {
        switch (mApn) {
            case APN_CMWAP:	// 中国移动wap
            case APN_UNIWAP:	// 中国联通的wap
            case APN_CTWAP:     // 中国电信wap
            case APN_3GWAP:     // 3G wap
                LOGGER.d(TAG, "apn------------" + mApn);
                setupNetwork(httpRequest);
                break;

            case APN_CMNET:	    // 中国移动net
            case APN_UNINET:	// 中国联通的net
            case APN_CTNET:	    // 中国电信net
            default:
                removeProxy(httpRequest);
                break;
        }
    }

    /**
     * A boolean request parameter. A retry happens only when it is true, and when it is absent the
     * default of false means a single attempt.
     */
    public static final String HAS_RETRY = "com.dortefen.has-retry";

    private static final String TAG = "NetworkProxy";
    /**
     * retryRequest allows a retry only while executionCount < 2, so attempt 1 may be retried and
     * attempt 2 never is, which gives at most two attempts.
     */
    private final static int RETRY_COUNT = 2;

    public static Object[] loopExecuteHttpRequest(HttpClient httpClient,final HttpRequestBase httpRequest)
            throws CommHttpException, IOException {
        return loopExecuteHttpRequest(httpClient, httpRequest, false);
    }

    public static Object[] loopExecuteHttpRequest(HttpClient httpClient,final HttpRequestBase httpRequest,boolean isHtml)
            throws IOException {

        boolean hasRetry = httpRequest.getParams().getBooleanParameter(HAS_RETRY, false);
        int executionCount = 1;
        Exception exceptionObject = null;
        HttpResponse httpResponse = null;

        while (true) {
            // Cleared on each pass so that an exception from an earlier attempt is not judged
            // again.
            exceptionObject = null;
            try {
                setHttpProxy(httpRequest);
                httpResponse = executeHttpRequest(httpClient, httpRequest);
            } catch (Exception e) {
                exceptionObject = e;
            }

            boolean isRetry = true;
            try {
                // When no exception occurred, retryRequest reads the response's entity and status
                // line. An NPE from that read is stored as the exception, and isRetry keeps its
                // default of true.
                isRetry = retryRequest(exceptionObject, executionCount, httpResponse, isHtml);
            } catch (NullPointerException e) {
                exceptionObject = e;
            }
            LOGGER.d(TAG, "url=" + httpRequest.getURI() + ";count=" + executionCount + "; exception=" + exceptionObject);

            if (hasRetry && isRetry) {
                // Consuming the entity before retrying releases the connection that the discarded
                // response holds.
                if (httpResponse != null && httpResponse.getEntity() != null) {
                    try {
                        httpResponse.getEntity().consumeContent();
                    } catch (Exception e) {

                    }
                }
                try {
                    Thread.sleep(200); // retry after .2s
                } catch (InterruptedException e) {
                }
            } else {
                break;
            }

            executionCount++;
        }

        // Only an IOException aborts the request and is thrown. Other exceptions fall through, and
        // the method returns whatever response is held, which may be null.
        if (exceptionObject instanceof IOException) {
            httpRequest.abort();
            throw (IOException) exceptionObject;
        }
        return new Object[] {
                httpResponse, null
        };
    }

    private static boolean retryRequest(Exception exceptionObject,
                                        int executionCount, HttpResponse httpResponse, boolean isHtml) {
        // On the first attempt it retries on NPE, NoHttpResponseException, ConnectTimeoutException
        // or SocketException. After a success it retries on a WML content type found past index 0
        // (for example "text/vnd.wap.wml" matches at index 5) or on status 502 or 307. Any other
        // case returns false.
        if (executionCount < RETRY_COUNT) {

            if (exceptionObject instanceof NullPointerException) {
                return true;
            }

            else if (exceptionObject instanceof NoHttpResponseException) {
                // if server has dropped the connection then we retry the
                // request.
                return true;
            } else if (exceptionObject instanceof ConnectTimeoutException) {
                return true;
            } else if (exceptionObject instanceof SocketException) {
                return true;
            }

            else if(exceptionObject == null){
                Header contenttypeHeader = httpResponse.getEntity().getContentType();

                if (contenttypeHeader != null) {
                    String contentType = contenttypeHeader.getValue();
                    // a WAP page came back instead of the expected content
                    if (contentType != null
                        && contentType.indexOf("vnd.wap.wml") > 0) {
                        return true;
                    }
                }

                int statusCode = httpResponse.getStatusLine().getStatusCode();
                switch (statusCode) {
                    case HttpStatus.SC_BAD_GATEWAY:

                    case HttpStatus.SC_TEMPORARY_REDIRECT: {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private static HttpResponse executeHttpRequest(HttpClient httpClient,
                                                   final HttpRequestBase httpRequest) throws IOException {
        // Expired pooled connections are closed before each attempt.
        httpClient.getConnectionManager().closeExpiredConnections();
        return httpClient.execute(httpRequest);
    }


    private static void setupNetwork(HttpRequestBase httpRequestOrigin) {
            String host = Proxy.getDefaultHost();
            int port = Proxy.getDefaultPort();
            // If there is no default host or the port is -1, the request params are left
            // unchanged.
            if (!TextUtils.isEmpty(host) && port != -1) {
                HttpHost proxy = new HttpHost(host, port);
                httpRequestOrigin.getParams().setParameter(
                        ConnRoutePNames.DEFAULT_PROXY, proxy);
            }
    }

    private static void removeProxy(HttpRequestBase httpRequestOrigin) {
        httpRequestOrigin.getParams()
                .removeParameter(ConnRoutePNames.DEFAULT_PROXY);
    }

    public static int getApn() {
        return mApn;
    }

    public static String getApnName() {
        return mApnName;
    }

    public static boolean isConnected() {
        return mIsConnected;
    }

    /**
     * Stores the result in mIsConnected. When there is no active network the result is false, and
     * isConnected returns false until this method has been called.
     */
    public static boolean judgeNetworkIsConnected(Context ctx) {
        ConnectivityManager connectivityManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        if (info != null) {
            LOGGER.d(TAG, "Network Type  = " + info.getTypeName());
            LOGGER.d(TAG, "Network State = " + info.getState());
            if (info.isConnected()) {
                LOGGER.i(TAG, "Network connected");
                mIsConnected = true;
            } else {
                mIsConnected = false;
            }
        } else {
            LOGGER.e(TAG, "Network unavailable");
            mIsConnected = false;
        }
        return mIsConnected;
    }
}
