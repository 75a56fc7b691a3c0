/*
 * Checks the HTTP and hashing helpers against a JDK HttpServer, started once for the class on a
 * free loopback port. Its single handler reads the whole request body and then answers by path.
 * Each assertion can therefore see the method, raw query and body a helper sent, the Content-Type
 * it set, or how it treats a 500 answer. The URL on port 1 covers a request that gets no server
 * answer.
 */
package com.cynefen.ysbys.mi;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import cn.dalrabex.h5.model.HttpResult;
import cn.dalrabex.h5.utils.HttpsUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class HttpHelpersTest {
    private static HttpServer server;
    private static String base;
    private static final String UNREACHABLE = "http://127.0.0.1:1/echo";

    /** /echo answers "method|query|body"; /type answers the request's Content-Type; /fail answers 500 "boom". */
    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the system choose a free port; base is built after start from the port
        // actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                // The body is drained whatever the path, so a POST's body can be echoed.
                for (int b; (b = in.read()) >= 0; ) {
                    body.write(b);
                }
            }
            String path = exchange.getRequestURI().getPath();
            boolean fail = path.equals("/fail");
            // When a request has no query, getRawQuery gives null, and string concatenation prints
            // it as "null"; the POST assertions depend on that.
            byte[] answer = (fail ? "boom" : path.equals("/type") ? exchange.getRequestHeaders().getFirst("Content-Type")
                    : exchange.getRequestMethod() + "|" + exchange.getRequestURI().getRawQuery()
                    + "|" + body.toString("UTF-8")).getBytes(StandardCharsets.UTF_8);
            // The length is the byte count of the UTF-8 answer, not its character count.
            exchange.sendResponseHeaders(fail ? 500 : 200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    @Test
    public void lyHttpUtilsSendQueryFormAndJson() throws Exception {
        // LinkedHashMap keeps insertion order, so the encoded query is always a=1 before b, which
        // is the order the assertions spell out.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("a", "1");
        params.put("b", "x y");
        // GET puts the params in the query and sends no body; the space in "x y" is form-encoded
        // as +.
        assertEquals("GET|a=1&b=x+y|", LYHttpUtils.httpGet(base + "/echo", params));
        // httpPost sends the same encoding as the body with no query, hence null in the middle
        // field.
        assertEquals("POST|null|a=1&b=x+y", LYHttpUtils.httpPost(base + "/echo", params));
        assertTrue(LYHttpUtils.httpPost(base + "/type", params).startsWith("application/x-www-form-urlencoded"));
        assertEquals("POST|null|{\"a\":1}", LYHttpUtils.httpPostJson(base + "/echo", new JSONObject().put("a", 1)));
        assertEquals(base + "/echo?a=1&b=x+y", LYHttpUtils.return_url(base + "/echo", params));
        // A 500 answer makes httpGet return null, not the "boom" body, and a failed connection
        // below gives null too.
        assertNull(LYHttpUtils.httpGet(base + "/fail", params));
        assertNull(LYHttpUtils.httpPostJson(UNREACHABLE, new JSONObject()));
    }

    @Test
    public void httpsUtilsPostGivesStatusAndBody() {
        HttpResult ok = HttpsUtils.post(base + "/echo", "{}");
        // Unlike LYHttpUtils, HttpsUtils keeps both the status and the body, so a 500 still yields
        // "boom" with isOk false.
        assertEquals(200, ok.getStats());
        assertEquals("POST|null|{}", ok.getResponse());
        HttpResult failed = HttpsUtils.post(base + "/fail", "{}");
        assertFalse(failed.isOk());
        assertEquals(500, failed.getStats());
        assertEquals("boom", failed.getResponse());
        HttpResult unreachable = HttpsUtils.post(UNREACHABLE, "{}");
        // With no connection the status stays 0 while the response is still non-null.
        assertEquals(0, unreachable.getStats());
        assertNotNull(unreachable.getResponse());
    }

    @Test
    public void encryptUtilsHashOrGiveNullForBlank() {
        // md5 and sha give the lowercase hex digest; "abc" is the standard test vector for MD5 and
        // SHA-1.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", EncryptUtils.md5("abc"));
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", EncryptUtils.sha("abc"));
        // Whitespace-only input and null both give null, not a hash.
        assertNull(EncryptUtils.md5(" "));
        assertNull(EncryptUtils.sha(null));
    }
}
