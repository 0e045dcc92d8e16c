/*
 * Performs a blocking HTTP GET, copies the whole response body into memory and decodes it as
 * UTF-8, turning any failure into null.
 */
package com.alrarix.motobikerider.photosuit.network;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Blocking GET of a URL's body; call it off the main thread.
 */
public class HttpStringFetcher {

    /**
     * Returns the body as UTF-8 text, or null when the request fails or the answer is not 2xx.
     */
    public String fetch(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Integer division by 100 keeps the status class: 204 gives 2 and passes, while 301
            // gives 3 and returns null.
            if (connection.getResponseCode() / 100 != 2) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Reads in 8 KiB chunks until read returns -1 at the end of the stream.
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
