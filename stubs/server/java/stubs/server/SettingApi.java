// Stand-in backend (see Server): notice switches and reminder clocks, help list, feedback, family binding.
package stubs.server;

import org.json.JSONArray;
import org.json.JSONObject;

class SettingApi {
    static void routes(Server s) {
        s.on("/user/setConfig.go", SettingApi::setConfig);
        s.on("/user/setClockConfig.go", SettingApi::setClock);
        s.on("/tip/helpList.go", r -> Server.ok("", r.state.list("helps")));
        s.on("/user/feedBackTypeList.go", r -> Server.ok("", r.state.list("feedbackTypes")));
        s.on("/user/addFeedback.go", SettingApi::feedback);
        s.on("/userBound/userList.go", SettingApi::bound);
        s.on("/userBound/impowerBound.go", SettingApi::bind);
        s.on("/userBound/modifyNickName.go", SettingApi::rename);
        s.on("/userBound/unboundUser.go", SettingApi::unbind);
    }

    /** The logged-in user, who must be the userId the app sends. */
    private static JSONObject user(Req r) throws Exception {
        JSONObject u = r.user();
        if (!u.optString("uid").equals(r.p("userId"))) throw r.refuse("用户不符");
        return u;
    }

    /** configType is the index in UserApi's switch names (0 system ... 4 huanxin); configValue 1 on, 0 off. */
    static Object setConfig(Req r) throws Exception {
        JSONObject c = UserApi.config(user(r));
        int type = r.p("configType").matches("[0-4]") ? Integer.parseInt(r.p("configType")) : -1;
        if (type < 0 || !r.p("configValue").matches("[01]")) throw r.refuse("设置失败");
        c.put(UserApi.CONFIG[type], r.p("configValue").equals("1"));
        return Server.ok("设置成功", c);
    }

    /** configType 0 morning, 1 night; sendTime "HH:mm". */
    static Object setClock(Req r) throws Exception {
        JSONObject c = UserApi.config(user(r));
        String key = r.p("configType").equals("0") ? "clockMorningNotice" : r.p("configType").equals("1") ? "clockNightNotice" : null;
        if (key == null || !r.p("configValue").matches("[01]") || !r.p("sendTime").matches("([01]\\d|2[0-3]):[0-5]\\d")) {
            throw r.refuse("设置失败");
        }
        c.put(key, r.p("configValue").equals("1")).put(key + "Time", r.p("sendTime"));
        return Server.ok("设置成功", c);
    }

    static Object feedback(Req r) throws Exception {
        JSONObject u = user(r);
        String q = r.p("question");
        if (r.p("content").trim().isEmpty() || !q.matches("\\d{1,3}") || Integer.parseInt(q) < 1
                || Integer.parseInt(q) > r.state.list("feedbackTypes").length()) {
            throw r.refuse("反馈内容不完整");
        }
        r.state.add("feedbacks", new JSONObject().put("userId", u.get("uid")).put("content", r.p("content"))
                .put("question", Integer.parseInt(q)).put("picUrls", r.p("picUrls")).put("system", r.p("system"))
                .put("device", r.p("device")).put("version", r.p("version")));
        return Server.ok("感谢您的反馈", null);
    }

    /** The users this user has authorized: bindings rows {userId owner, byUserId, phone, name}. */
    static Object bound(Req r) throws Exception {
        JSONArray out = new JSONArray();
        for (JSONObject b : r.state.where("bindings", "userId", user(r).get("uid"))) {
            out.put(new JSONObject().put("name", b.optString("name")).put("phone", b.getString("phone"))
                    .put("userId", b.optString("byUserId")));
        }
        return Server.ok("", out);
    }

    /** Checks the code sent to the phone (used once); a new phone becomes a new user. */
    static Object bind(Req r) throws Exception {
        JSONObject u = user(r);
        String phone = r.p("phone");
        if (r.p("vercode").isEmpty() || !r.p("vercode").equals(r.state.codes.get(phone))) throw r.refuse("验证码错误");
        r.state.codes.remove(phone);
        if (r.p("name").trim().isEmpty() || phone.equals(u.getString("phone"))) throw r.refuse("不能授权给该用户");
        for (JSONObject b : r.state.where("bindings", "userId", u.get("uid"))) {
            if (b.getString("phone").equals(phone)) throw r.refuse("该用户已授权");
        }
        JSONObject by = r.state.find("users", "phone", phone);
        if (by == null) {
            by = r.state.add("users", new JSONObject().put("uid", r.state.nextId("users", "uid")).put("phone", phone)
                    .put("name", "").put("gender", 0).put("headPath", ""));
        }
        r.state.add("bindings", new JSONObject().put("userId", u.get("uid")).put("byUserId", by.get("uid"))
                .put("phone", phone).put("name", r.p("name").trim()).put("reminded", false));
        return Server.ok("授权成功", null);
    }

    private static int binding(Req r) throws Exception {
        JSONObject u = user(r);
        JSONArray a = r.state.list("bindings");
        for (int i = 0; i < a.length(); i++) {
            JSONObject b = a.getJSONObject(i);
            if (b.optString("userId").equals(u.optString("uid")) && b.optString("byUserId").equals(r.p("byUserId"))) return i;
        }
        throw r.refuse("未找到该授权用户");
    }

    static Object rename(Req r) throws Exception {
        int i = binding(r);
        if (r.p("nickName").trim().isEmpty()) throw r.refuse("请输入名字");
        r.state.list("bindings").getJSONObject(i).put("name", r.p("nickName").trim());
        return Server.ok("修改成功", null);
    }

    static Object unbind(Req r) throws Exception {
        r.state.list("bindings").remove(binding(r));
        return Server.ok("取消授权成功", null);
    }
}
