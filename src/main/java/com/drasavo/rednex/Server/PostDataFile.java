package com.drasavo.rednex.Server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain HTTP calls to the settings server.
 */
public class PostDataFile {

    /**
     * GETs the url and returns the body in [0] and the HTTP status code in [1]. A status other
     * than 200 still returns its code, with the error body; a host that can't be reached throws.
     */
    public static String[] sendGet(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            int code = connection.getResponseCode();
            InputStream stream = code < 400 ? connection.getInputStream() : connection.getErrorStream();

            StringBuilder body = new StringBuilder();
            if (stream != null) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(stream, "UTF-8"));
                String line;
                while ((line = reader.readLine()) != null) {
                    body.append(line);
                }
                reader.close();
            }
            return new String[]{body.toString(), String.valueOf(code)};
        } finally {
            connection.disconnect();
        }
    }
}
