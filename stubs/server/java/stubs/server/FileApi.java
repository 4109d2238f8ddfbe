// Stand-in backend (see Server): photo uploads (multipart field "pic"), kept and served back under /files/.
// A file's URL is <name>_o.<ext>; any <name>_<size>.<ext> (e.g. the app's "_middle") serves the same file.
package stubs.server;

import org.json.JSONObject;

import java.io.InputStream;

class FileApi {
    static void routes(Server s) {
        s.on("/upload/pic.go", FileApi::upload);
        s.on("/generalUploadPic.go", FileApi::upload);
        s.on("/files/", FileApi::file);
    }

    static Object upload(Req r) throws Exception {
        byte[] pic = r.files.get("pic");
        if (pic == null || pic.length == 0) throw r.refuse("上传失败");
        String name = "upload" + (r.state.files.size() + 1);
        r.state.files.put(name + ".jpg", pic);
        return Server.ok("上传成功", new JSONObject().put("picURL", r.state.base + "/files/" + name + "_o.jpg"));
    }

    /** An uploaded file, else one of the seed's files (resources/files/). */
    static Object file(Req r) throws Exception {
        return served(r.state, r.path.substring("/files/".length()));
    }

    /** The file a /files/ name serves, or null. */
    static byte[] served(State state, String name) throws Exception {
        byte[] b = bytes(state, name);
        return b == null ? bytes(state, name.replaceFirst("_[a-z]+(\\.[^.]*)$", "$1")) : b;
    }

    private static byte[] bytes(State state, String name) throws Exception {
        if (state.files.containsKey(name)) return state.files.get(name);
        try (InputStream in = FileApi.class.getResourceAsStream("/files/" + name)) {
            return in == null || name.contains("..") ? null : in.readAllBytes();
        }
    }
}
