/*
 * Stand-in for xUtils 2's HttpUtils (no registry serves xUtils): real HTTP with HttpURLConnection on a
 * worker thread, the callback on the main thread. It keeps no response cache.
 */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpUtils {
    private static final ExecutorService WORKER = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** Nothing is cached, so there is nothing to expire. */
    public HttpUtils configCurrentHttpCacheExpiry(long expiry) {
        // The expiry is ignored because this stub caches nothing, while xUtils 2 keeps GET
        // responses in memory for that time.
        return this;
    }

    public void send(HttpRequest.HttpMethod method, String url, RequestCallBack<String> callBack) {
        send(method, url, null, callBack);
    }

    /**
     * Returns nothing and never calls onStart or onLoading, whereas xUtils 2 returns an
     * HttpHandler through which the request can be cancelled.
     */
    public void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
                     final RequestCallBack<String> callBack) {
        WORKER.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final String result = request(method, url, params);
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(new ResponseInfo<String>(result));
                        }
                    });
                } catch (final HttpException e) {
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onFailure(e, e.getMessage());
                        }
                    });
                }
            }
        });
    }

    private static String request(HttpRequest.HttpMethod method, String url, RequestParams params)
            throws HttpException {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestMethod(method.name());
            if (params != null) {
                for (Map.Entry<String, String> header : params.getHeaders().entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
                if (params.getBodyEntity() != null) {
                    connection.setDoOutput(true);
                    OutputStream out = connection.getOutputStream();
                    params.getBodyEntity().writeTo(out);
                    out.close();
                }
            }
            int code = connection.getResponseCode();
            InputStream in = code < 300 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
                in.close();
            }
            String text = body.toString("UTF-8");
            if (code >= 300) {
                throw new HttpException(code, text);
            }
            return text;
        } catch (HttpException e) {
            throw e;
        } catch (Exception e) {
            throw new HttpException(0, String.valueOf(e));
        }
    }
}
