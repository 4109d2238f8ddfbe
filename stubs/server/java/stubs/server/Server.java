// Stand-in for the app's backend (the host in BasicConfig): answers the app's endpoints on 127.0.0.1 in the envelope
// {"code":1000,"tip":"...","data":...}, from in-memory state seeded from seed.json.
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/** One map path -> handler; each area's handlers live in their own class (UserApi, HomeApi...) and register here. */
public class Server {
    public interface Api {
        /** Returns an envelope (see ok), raw bytes for a file, or null for "not found". */
        Object call(Req r) throws Exception;
    }

    /** A refused request, answered as {"code":code,"tip":tip}. */
    public static class Refuse extends Exception {
        final int code;

        public Refuse(int code, String tip) {
            super(tip);
            this.code = code;
        }
    }

    public final State state;
    private final Map<String, Api> routes = new HashMap<>();
    private final HttpServer http;

    public Server(int port) throws Exception {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        state = new State(baseUrl());
        UserApi.routes(this);
        HomeApi.routes(this);
        ClinicApi.routes(this);
        ClinicsApi.routes(this);
        SocialApi.routes(this);
        PostApi.routes(this);
        FileApi.routes(this);
        SignApi.routes(this);
        SettingApi.routes(this);
        http.createContext("/", this::serve);
        http.start();
    }

    /** Adds an endpoint; a path ending in "/" takes every path under it. */
    public void on(String path, Api api) {
        routes.put(path, api);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static JSONObject ok(String tip, Object data) throws Exception {
        JSONObject o = new JSONObject().put("code", 1000).put("tip", tip);
        return data == null ? o : o.put("data", data);
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Api api = routes.containsKey(path) ? routes.get(path) : routes.get(path.substring(0, path.lastIndexOf('/') + 1));
        Object out;
        try {
            synchronized (state) {
                out = api == null ? null : api.call(new Req(ex, state));
            }
        } catch (Refuse e) {
            out = "{\"code\":" + e.code + ",\"tip\":" + JSONObject.quote(e.getMessage()) + "}";
        } catch (Exception e) {
            e.printStackTrace();
            out = e;
        }
        int status = out == null ? 404 : out instanceof Exception ? 500 : 200;
        byte[] body = out instanceof byte[] ? (byte[]) out : String.valueOf(out).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type",
                out instanceof byte[] ? "application/octet-stream" : "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(body);
        }
    }

    public static void main(String[] args) throws Exception {
        Server s = new Server(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend stand-in at " + s.baseUrl() + " (run the app with -Dnorderia.server=" + s.baseUrl() + ")");
    }
}
