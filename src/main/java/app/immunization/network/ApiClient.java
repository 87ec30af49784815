/*
 * Sends one POST with a JSON body to a path under a base address and returns the whole reply as
 * text. ApiTask sends every request through post.
 */
package app.immunization.network;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts JSON to the API server. Its address is the system property immunization.api.url,
 * http://localhost:8080/ when unset.
 */
public class ApiClient {

    public static String baseUrl() {
        // The base must end with a slash, since post appends paths such as api/login directly to
        // it.
        return System.getProperty("immunization.api.url", "http://localhost:8080/");
    }

    /**
     * Returns the reply body for any HTTP status, so a refusal still carries the server's code and
     * message. Throws on a connection failure or an answer without a body.
     */
    public static String post(String path, String json) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl() + path).openConnection();
        try {
            connection.setRequestMethod("POST");
            // Allows up to 15 seconds to connect and 30 seconds between reads; exceeding either
            // throws an IOException to the caller.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(json.getBytes("UTF-8"));
            }
            // Replies with status 400 and above carry their body in the error stream, so a 401
            // reply, for example, is read from getErrorStream.
            InputStream in = connection.getResponseCode() < 400
                    ? connection.getInputStream() : connection.getErrorStream();
            if (in == null) {
                throw new IOException("HTTP " + connection.getResponseCode() + " without a body");
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            try {
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
            } finally {
                in.close();
            }
            // The bytes are decoded only after the full read, so a multi-byte character split
            // across two 4096-byte chunks still decodes correctly.
            return body.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
