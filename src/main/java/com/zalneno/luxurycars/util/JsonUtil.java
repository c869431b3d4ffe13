/*
 * Makes blocking HTTP GET and POST calls with 15 second connect and read timeouts and parses each
 * whole reply body as one JSON object. getToken builds its POST body from stored preferences, and
 * getJson reads an asset through the same read helper. A reply that is not a JSON object ends in
 * JSONException.
 */
package com.zalneno.luxurycars.util;

import android.content.Context;

import com.alvenix.constant.URLS;
import com.alvenix.utils.SPUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Server calls made on the caller's own thread: each returns the reply as JSON.
 */
public class JsonUtil {

    /** GETs the url. */
    public JSONObject getGetJSON(Context context, String url) throws IOException, JSONException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        // For an HTTP error status getInputStream throws IOException, so only successful replies
        // reach the parser.
        return new JSONObject(read(connection.getInputStream()));
    }

    /** POSTs the JSON body to the url. */
    public JSONObject getPostJSON(Context context, String url, JSONObject json) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        // Output must be enabled before getOutputStream. The body goes out as the stream is
        // written and closed, and getInputStream then reads the reply.
        connection.setDoOutput(true);
        OutputStream out = connection.getOutputStream();
        out.write(json.toString().getBytes("UTF-8"));
        out.close();
        return new JSONObject(read(connection.getInputStream()));
    }

    /** A new token for this device and the logged-in user (none: -1), as the reply of getToken. */
    public JSONObject getToken(Context context) throws Exception {
        int userID = (Integer) SPUtils.get(context, "userID", -1);
        JSONObject json = new JSONObject();
        // userID is read as an Integer, so it must have been stored as one. A value of 7 is sent
        // as "7", and -1, meaning nobody is logged in, is sent as "".
        json.put("UserID", userID == -1 ? "" : "" + userID);
        json.put("DeviceID", String.valueOf(SPUtils.get(context, "device_token", "")));
        return getPostJSON(context, URLS.getToken(), json);
    }

    /** The text of the asset of this name. */
    public String getJson(Context context, String fileName) {
        try {
            return read(context.getAssets().open(fileName));
        } catch (IOException e) {
            // A missing asset becomes an unchecked exception whose message is the file name.
            throw new IllegalStateException(fileName, e);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // Reads in 8 KB chunks until read returns -1, then closes the stream and decodes all the
        // bytes as UTF-8 at once, so a multi-byte character split across two chunks stays whole.
        for (int n; (n = in.read(buffer)) != -1; ) {
            body.write(buffer, 0, n);
        }
        in.close();
        return body.toString("UTF-8");
    }
}
