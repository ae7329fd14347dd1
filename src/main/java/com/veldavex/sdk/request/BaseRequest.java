/*
 * Fetches a URL over HTTP GET and returns its body as text, turning a non-2xx status into an
 * SdkException.
 */
package com.veldavex.sdk.request;

import com.veldavex.sdk.core.ErrorFactory;
import com.veldavex.sdk.error.ErrorLevel;
import com.veldavex.sdk.error.SdkException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;

/**
 * Base of the loaders: a plain HTTP GET.
 */
public class BaseRequest {

    public BaseRequest() {
    }

    /**
     * GETs url and returns the response body. A status other than 2xx is an SdkException (1000).
     */
    public static String fetch(String url) throws IOException, JSONException, SdkException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        // A slow connect or read fails after 15 seconds with a SocketTimeoutException, an
        // IOException.
        connection.setReadTimeout(15000);
        try {
            int code = connection.getResponseCode();
            // Integer division keeps the status class: 204 / 100 is 2 and passes, 404 / 100 is 4
            // and throws code 1000.
            if (code / 100 != 2) {
                throw ErrorFactory.create(1000, "Request failed with HTTP status " + code, ErrorLevel.ERROR);
            }
            // The body is always decoded as UTF-8, whatever charset the response declares.
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            StringBuilder body = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // A '\n' follows every line read, so the result always ends in a newline when the
                // body is not empty.
                body.append(line).append('\n');
            }
            reader.close();
            return body.toString();
        } finally {
            // Runs on both the return and the throw, so the connection is released either way.
            connection.disconnect();
        }
    }
}
