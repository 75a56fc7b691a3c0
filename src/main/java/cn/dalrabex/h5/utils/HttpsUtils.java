/*
 * Sends a POST request with a string body and returns its status and reply text in an HttpResult
 * instead of throwing. A static initializer first builds a TLS context with the default key and
 * trust managers and makes its socket factory the process-wide default for HttpsURLConnection.
 * post relies on that default for HTTPS addresses.
 */
package cn.dalrabex.h5.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import cn.dalrabex.h5.model.HttpResult;

public final class HttpsUtils {
    private static SSLContext sslContext;
    
    static {
        sslContext = null;
        // If getting or initializing the TLS context throws, the error is swallowed and the
        // platform's default socket factory stays in place.
        try {
            sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, null, new SecureRandom());
            if (sslContext != null) {
                HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
            }
        }
        catch (Exception ex) {}
    }
    
    /**
     * Uses UTF-8 both to encode the request body and to decode the reply.
     */
    public static HttpResult post(final String api, final String json) {
        return post(api, json, "UTF-8");
    }
    
    public static HttpResult post(final String api, final String json, final String charset) {
        final HttpResult httpResult = new HttpResult();
        InputStream in = null;
        HttpURLConnection conn = null;
        OutputStream out = null;
        try {
            final URL url = new URL(api);
            conn = (HttpURLConnection)url.openConnection();
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            // Connect and read each time out after 10 seconds, and a timeout lands in the catch
            // below.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            out = conn.getOutputStream();
            out.write(json.getBytes(charset));
            out.flush();
            // The status is stored first; statuses of 400 and up are then read from the error
            // stream, so their body text is still returned.
            httpResult.statusCode = conn.getResponseCode();
            in = ((conn.getResponseCode() < 400) ? conn.getInputStream() : conn.getErrorStream());
            final BufferedReader reader = new BufferedReader(new InputStreamReader(in, charset));
            final StringBuilder response = new StringBuilder("");
            String inputLine = null;
            // readLine drops line breaks, so a multi-line reply is joined into one line.
            while ((inputLine = reader.readLine()) != null) {
                response.append(inputLine);
            }
            httpResult.body = response.toString();
        }
        catch (Exception e) {
            // On any failure the body becomes the exception message, and statusCode keeps whatever
            // value it had, which is 0 if no response was read.
            httpResult.body = e.getMessage();
        }
        finally {
            if (out != null) {
                try {
                    out.close();
                }
                catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
            if (in != null) {
                try {
                    in.close();
                }
                catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        return httpResult;
    }
}
