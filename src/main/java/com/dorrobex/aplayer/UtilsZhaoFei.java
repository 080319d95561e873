/*
 * Reads a whole HTTP response body into memory as bytes, with 5 s timeouts, and disconnects in a
 * finally block whether it returns or throws.
 */
package com.dorrobex.aplayer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UtilsZhaoFei {

    /**
     * The bytes of an http image; a status other than 200 is an IOException.
     */
    public static byte[] getImage(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(5000);
        conn.setReadTimeout(5000);
        try {
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode() + " for " + url);
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Copies 8 KB at a time until read returns -1, so the array returned holds the full
            // body.
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            // Runs even when the status check throws, so failed requests drop the connection too.
            conn.disconnect();
        }
    }
}
