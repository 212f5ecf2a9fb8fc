package com.jy.taofanfan.net;

import com.android.libs.util.AESUtil;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

/** A tiny local HTTP server speaking the app's encrypted form protocol, for tests. */
public class TestApiServer {

    public interface Handler {
        /** Answers the plain JSON for an endpoint, given the decrypted request fields. */
        String handle(String endpoint, Map<String, String> fields);
    }

    public final List<Map<String, String>> requests = new ArrayList<>();
    private final HttpServer server;

    public TestApiServer(final Handler handler) throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            String body = read(exchange.getRequestBody());
            String data = URLDecoder.decode(body.substring("data=".length()), "UTF-8");
            String json = new String(AESUtil.decrypt(Base64.getMimeDecoder().decode(data),
                    SignInterceptor.aesKey, SignInterceptor.aesIv), StandardCharsets.UTF_8);
            @SuppressWarnings("unchecked")
            Map<String, String> fields = new Gson().fromJson(json, Map.class);
            String path = exchange.getRequestURI().getPath();
            fields.put("_endpoint", path);
            synchronized (requests) {
                requests.add(fields);
            }
            String reply = handler.handle(path.substring(path.lastIndexOf('/') + 1), fields);
            byte[] out = Base64.getEncoder().encode(AESUtil.encrypt(reply.getBytes(StandardCharsets.UTF_8),
                    SignInterceptor.aesKey, SignInterceptor.aesIv));
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
    }

    public String url() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            bos.write(buf, 0, n);
        }
        return bos.toString("UTF-8");
    }
}
