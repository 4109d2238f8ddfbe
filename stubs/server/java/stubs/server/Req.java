// Stand-in backend (see Server): one request, with its query, form-encoded and multipart parameters.
package stubs.server;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONObject;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class Req {
    private static final Pattern NAME = Pattern.compile("\\bname=\"([^\"]*)\"");

    public final State state;
    /** Query, form and multipart text fields. */
    public final Map<String, String> params = new HashMap<>();
    /** Multipart file parts by field name. */
    public final Map<String, byte[]> files = new HashMap<>();
    public final String path;
    private final HttpExchange ex;

    Req(HttpExchange ex, State state) throws IOException {
        this.ex = ex;
        this.state = state;
        path = ex.getRequestURI().getPath();
        form(ex.getRequestURI().getRawQuery());
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(header("Content-Type"));
        if (type.startsWith("multipart/form-data")) {
            multipart(new String(body, ISO_8859_1), type.substring(type.indexOf("boundary=") + 9));
        } else {
            form(new String(body, UTF_8));
        }
    }

    private void form(String s) {
        if (s == null) return;
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            params.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), UTF_8),
                    i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), UTF_8));
        }
    }

    /** Bytes kept 1:1 as ISO-8859-1 chars while splitting. */
    private void multipart(String body, String boundary) {
        for (String part : body.split(Pattern.quote("--" + boundary))) {
            int h = part.indexOf("\r\n\r\n");
            Matcher m = NAME.matcher(h < 0 ? "" : part.substring(0, h));
            if (!m.find()) continue;
            String content = part.substring(h + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            if (part.substring(0, h).contains("filename=")) {
                files.put(m.group(1), content.getBytes(ISO_8859_1));
            } else {
                params.put(m.group(1), new String(content.getBytes(ISO_8859_1), UTF_8));
            }
        }
    }

    /** A parameter, "" when absent. */
    public String p(String name) {
        String v = params.get(name);
        return v == null ? "" : v;
    }

    public String header(String name) {
        return ex.getRequestHeaders().getFirst(name);
    }

    /** The user the headers token/tokenEntityId name; otherwise the request is refused with 2002 (log in again). */
    public JSONObject user() throws Server.Refuse {
        JSONObject u = state.sessions.get(String.valueOf(header("token")));
        String id = header("tokenEntityId");
        if (u == null || id != null && !id.equals(u.optString("uid"))) {
            throw new Server.Refuse(2002, "登录已失效，请重新登录");
        }
        return u;
    }

    /** A refusal with code 1999, whose tip the app shows. */
    public Server.Refuse refuse(String tip) {
        return new Server.Refuse(1999, tip);
    }
}
