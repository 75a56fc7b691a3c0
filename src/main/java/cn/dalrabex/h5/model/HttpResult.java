/*
 * Holds one HTTP reply as a status code and body text; isOk is true only for status 200.
 */
package cn.dalrabex.h5.model;

public class HttpResult {
    public int statusCode;
    public String body;

    public int getStats() {
        return statusCode;
    }

    public boolean isOk() {
        return statusCode == 200;
    }

    public String getResponse() {
        return body;
    }
}
