// Stand-in backend (see Server): the in-memory state, seeded from seed.json; lists of JSON rows by name.
package stubs.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static java.nio.charset.StandardCharsets.UTF_8;

public class State {
    /** seed.json, changed in place; "/files/..." in it (alone or in a comma-separated list) are made absolute on this server. */
    public final JSONObject db;
    /** Base URL of this server, e.g. http://127.0.0.1:8080. */
    public final String base;
    /** Verification code per phone number, until used. */
    public final Map<String, String> codes = new HashMap<>();
    /** Logged-in user per token. */
    public final Map<String, JSONObject> sessions = new HashMap<>();
    /** Uploaded files by name, served under /files/. */
    public final Map<String, byte[]> files = new HashMap<>();

    State(String base) throws Exception {
        this.base = base;
        try (InputStream in = State.class.getResourceAsStream("/seed.json")) {
            db = new JSONObject(new String(in.readAllBytes(), UTF_8).replaceAll("(?<=[\",])/files/", base + "/files/"));
        }
    }

    /** The named list (created empty if the seed has none). */
    public JSONArray list(String name) throws Exception {
        if (!db.has(name)) db.put(name, new JSONArray());
        return db.getJSONArray(name);
    }

    /** Rows of a list whose key has this value (compared as text). */
    public List<JSONObject> where(String name, String key, Object value) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        JSONArray a = list(name);
        for (int i = 0; i < a.length(); i++) {
            if (String.valueOf(a.getJSONObject(i).opt(key)).equals(String.valueOf(value))) out.add(a.getJSONObject(i));
        }
        return out;
    }

    public JSONObject find(String name, String key, Object value) throws Exception {
        List<JSONObject> l = where(name, key, value);
        return l.isEmpty() ? null : l.get(0);
    }

    /** One more than the largest int id in the list. */
    public int nextId(String name, String key) throws Exception {
        int max = 0;
        JSONArray a = list(name);
        for (int i = 0; i < a.length(); i++) max = Math.max(max, a.getJSONObject(i).optInt(key));
        return max + 1;
    }

    public JSONObject add(String name, JSONObject row) throws Exception {
        list(name).put(row);
        return row;
    }
}
