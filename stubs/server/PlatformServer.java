/*
 * Stand-in for the USDK platform's server and the game's login server (neither is rebuilt here):
 * a JDK HttpServer on 127.0.0.1. It checks the signs that USdk and HttpAuthTask make with the app
 * key it was started with, and answers the update check with what a caller set.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class PlatformServer {
    private final HttpServer server;
    private final String appKey;
    private volatile JSONObject update;
    private volatile String tips;

    public PlatformServer(int port, String appKey) throws IOException {
        this.appKey = appKey;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/login/verify", new Handler() {
            @Override
            JSONObject answer(JSONObject req) throws Exception {
                String userId = req.optString("userId");
                String sid = req.optString("sid");
                String channel = req.optString("channel");
                JSONObject res = new JSONObject();
                if (!signed(req, userId, sid, req.optString("gameId"), channel)) {
                    return res.put("code", "KJYZ_002");
                }
                String usdkUserId = channel.split("@")[0] + "_" + userId;
                return res.put("code", "KJYZ_000").put("usdkUserId", usdkUserId)
                        .put("usdkToken", md5(usdkUserId + "|" + sid + "|" + PlatformServer.this.appKey));
            }
        });
        server.createContext("/update/check", new Handler() {
            @Override
            JSONObject answer(JSONObject req) throws Exception {
                JSONObject res = new JSONObject();
                if (update != null && update.getInt("versionCode") > req.optInt("versionCode")) {
                    return res.put("code", "KJGX_001").put("data", update);
                }
                if (tips != null) {
                    return res.put("code", "KJGX_002").put("tips", tips);
                }
                return res.put("code", "KJGX_000");
            }
        });
        server.createContext("/verifyToken", new Handler() {
            @Override
            JSONObject answer(JSONObject req) throws Exception {
                if (!signed(req, req.optString("gameId"), req.optString("channel"), req.optString("userId"),
                        req.optString("sid"), req.optString("version"))) {
                    return new JSONObject().put("status", "KJYZ_101");
                }
                return new JSONObject().put("status", "KJYZ_000").put("userId", req.optString("userId"));
            }
        });
        server.start();
    }

    /** The update check answers NeedUpdate with this version from now on. */
    public void setUpdate(int versionCode, String versionName, String notes, String downloadUrl) throws Exception {
        update = new JSONObject().put("versionCode", versionCode).put("versionName", versionName)
                .put("updateInfo", notes).put("downloadUrl", downloadUrl).put("packageName", "")
                .put("packageSize", "1").put("packageMd5", "");
    }

    /** The update check answers HAS_TIPS with these tips from now on. */
    public void setTips(String tips) {
        this.tips = tips;
    }

    public void stop() {
        server.stop(0);
    }

    /** Whether req's sign is the MD5 of the fields and the app key joined with '|'. */
    private boolean signed(JSONObject req, String... fields) throws Exception {
        return md5(String.join("|", fields) + "|" + appKey).equals(req.optString("sign"));
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }

    private abstract static class Handler implements HttpHandler {
        abstract JSONObject answer(JSONObject req) throws Exception;

        @Override
        public void handle(HttpExchange exchange) throws IOException {
            byte[] body;
            int status = 200;
            try (InputStream in = exchange.getRequestBody()) {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                byte[] chunk = new byte[4096];
                for (int n; (n = in.read(chunk)) > 0; ) {
                    buf.write(chunk, 0, n);
                }
                body = answer(new JSONObject(buf.toString("UTF-8"))).toString().getBytes(StandardCharsets.UTF_8);
            } catch (Exception e) {
                status = 400;
                body = String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8);
            }
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
