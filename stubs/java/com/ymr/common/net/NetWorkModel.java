/* Part of the com.ymr.common stand-in (see BaseApplication). */
package com.ymr.common.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ymr.common.Env;
import com.ymr.common.net.params.NetRequestParams;
import com.ymr.common.util.LOGGER;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends a request on a worker thread and answers on the main thread. The server answers
 * {"status":0,"msg":"...","data":...}; status 0 is success and data is parsed into the bean class.
 */
public abstract class NetWorkModel<T> {
    public static final int METHOD_GET = 0;
    public static final int METHOD_POST = 1;
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(4);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected final Context mContext;
    private final Class<T> mBeanClass;

    public NetWorkModel(Context context, Class<T> beanClass) {
        mContext = context;
        mBeanClass = beanClass;
    }

    public void updateDatas(final NetRequestParams params, final UpdateListener<T> listener) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final T result = parse(request(params));
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.finishUpdate(result);
                            }
                        }
                    });
                } catch (final Error error) {
                    postError(error, listener);
                } catch (Exception e) {
                    postError(new Error(-1, String.valueOf(e)), listener);
                }
            }
        });
    }

    private void postError(final Error error, final UpdateListener<T> listener) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (Env.getFloorErrorDisposer() != null) {
                    Env.getFloorErrorDisposer().onError(error);
                }
                if (listener != null) {
                    listener.onError(error);
                }
            }
        });
    }

    private T parse(String body) throws Error {
        JsonObject wrapper;
        try {
            wrapper = JsonParser.parseString(body).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Error(-2, "bad answer: " + e.getMessage());
        }
        int status = wrapper.has("status") ? wrapper.get("status").getAsInt() : -2;
        if (status != 0) {
            JsonElement msg = wrapper.get("msg");
            throw new Error(status, msg == null || msg.isJsonNull() ? null : msg.getAsString());
        }
        JsonElement data = wrapper.get("data");
        if (data == null || data.isJsonNull()) {
            return null;
        }
        try {
            return new Gson().fromJson(data, mBeanClass);
        } catch (RuntimeException e) {
            throw new Error(-2, "bad data: " + e.getMessage());
        }
    }

    /** Sends the request and returns the body. */
    public static String request(NetRequestParams params) throws IOException {
        String url = params.getUrl();
        LOGGER.i("NetWorkModel", url);
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(15000);
        Map<String, String> headers = params.getHeaders();
        if (headers != null) {
            for (Map.Entry<String, String> e : headers.entrySet()) {
                if (e.getKey() != null && e.getValue() != null) {
                    conn.setRequestProperty(e.getKey(), e.getValue());
                }
            }
        }
        Map<String, File> files = params.getFiles();
        Map<String, String> post = params.getPostParams();
        if (params.getMethod() == METHOD_POST || post != null || files != null) {
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            byte[] body;
            if (files != null) {
                String boundary = "----ymr" + System.currentTimeMillis();
                conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                body = multipart(boundary, post, files);
            } else {
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                body = encode(post).getBytes("UTF-8");
            }
            conn.getOutputStream().write(body);
        }
        int code = conn.getResponseCode();
        InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
        String text = in == null ? "" : readAll(in);
        conn.disconnect();
        if (code >= 400 && !text.startsWith("{")) {
            throw new IOException("HTTP " + code + " " + url);
        }
        return text;
    }

    public static String encode(Map<String, String> params) throws IOException {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getValue() == null) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
        }
        return sb.toString();
    }

    private static byte[] multipart(String boundary, Map<String, String> fields, Map<String, File> files)
            throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        if (fields != null) {
            for (Map.Entry<String, String> e : fields.entrySet()) {
                if (e.getValue() == null) {
                    continue;
                }
                out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                        + "\"\r\n\r\n" + e.getValue() + "\r\n").getBytes("UTF-8"));
            }
        }
        for (Map.Entry<String, File> e : files.entrySet()) {
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                    + "\"; filename=\"" + e.getValue().getName()
                    + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
            InputStream in = new FileInputStream(e.getValue());
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            in.close();
            out.write("\r\n".getBytes("UTF-8"));
        }
        out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
        return bytes.toByteArray();
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }

    public interface UpdateListener<T> {
        void finishUpdate(T result);

        void onError(Error error);
    }

    public interface NetworkChangedListener {
        void onNetworkChange();
    }

    public static class Error extends Exception {
        private final int mCode;
        private String mMsg;

        public Error(int code, String msg) {
            super(msg);
            mCode = code;
            mMsg = msg;
        }

        public int getCode() {
            return mCode;
        }

        public String getMsg() {
            return mMsg;
        }

        public void setMsg(String msg) {
            mMsg = msg;
        }
    }
}
