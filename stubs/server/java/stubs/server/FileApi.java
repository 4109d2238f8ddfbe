// Stand-in backend (see Server): photo uploads (multipart field "pic"), kept and served back under /files/.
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
        String name = "upload" + (r.state.files.size() + 1) + ".jpg";
        r.state.files.put(name, pic);
        return Server.ok("上传成功", new JSONObject().put("picURL", r.state.base + "/files/" + name));
    }

    /** An uploaded file, else one of the seed's files (resources/files/). */
    static Object file(Req r) throws Exception {
        String name = r.path.substring("/files/".length());
        if (r.state.files.containsKey(name)) return r.state.files.get(name);
        try (InputStream in = FileApi.class.getResourceAsStream("/files/" + name)) {
            return in == null || name.contains("..") ? null : in.readAllBytes();
        }
    }
}
