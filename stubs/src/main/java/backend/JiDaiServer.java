/*
 * Stand-in for the app's backend, which can't be had here: a small server on the JDK's HttpServer
 * that answers the three calls of JiDaiHttpPost as {code, msg, data}. The provinces and cities come
 * from stubs/data/cities.json, the institutions and the provinces each serves from
 * stubs/data/jigou.json. It keeps the last accepted user info in memory.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class JiDaiServer {
    private final Path data;
    private final HttpServer server;
    private volatile JsonObject user;

    public JiDaiServer(int port, Path data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/jidaiapi/getCityList", exchange -> answer(exchange, 200, "", read("cities.json")));
        server.createContext("/jidaiapi/updateUserInfo", exchange -> {
            JsonObject body = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
            String wrong = check(body);
            if (wrong == null) {
                user = body;
            }
            answer(exchange, wrong == null ? 200 : 400, wrong == null ? "" : wrong, null);
        });
        server.createContext("/jidaiapi/getjg", exchange -> {
            JsonObject kept = user;
            if (kept == null) {
                answer(exchange, 401, "请先登录", null);
                return;
            }
            JsonArray served = new JsonArray();
            for (JsonElement jiGou : read("jigou.json").getAsJsonArray()) {
                if (jiGou.getAsJsonObject().getAsJsonArray("provinces").contains(kept.get("province"))) {
                    served.add(jiGou);
                }
            }
            answer(exchange, 200, "", served);
        });
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The last accepted user info, or null. */
    public JsonObject getUser() {
        return user;
    }

    public void stop() {
        server.stop(0);
    }

    /** What is wrong with the user info, or null when it is good. */
    private static String check(JsonObject body) {
        if (text(body, "name").isEmpty()) {
            return "请填写您的姓名";
        }
        if (!text(body, "idNum").matches("\\d{17}[\\dXx]")) {
            return "身份证号须为18位";
        }
        if (text(body, "city").isEmpty()) {
            return "请选择您的工作城市";
        }
        return null;
    }

    private static String text(JsonObject body, String key) {
        return body.has(key) ? body.get(key).getAsString() : "";
    }

    private JsonElement read(String file) throws IOException {
        return JsonParser.parseString(Files.readString(data.resolve(file)));
    }

    private static void answer(HttpExchange exchange, int code, String msg, JsonElement data) throws IOException {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("msg", msg);
        answer.add("data", data);
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        JiDaiServer server = new JiDaiServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080, Paths.get("stubs/data"));
        System.out.println("JiDaiServer on http://127.0.0.1:" + server.getPort() + "/");
    }
}
