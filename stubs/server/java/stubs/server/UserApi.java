// Stand-in backend (see Server): login by SMS code, account settings, push token, family reminder, children, shares.
package stubs.server;

import com.norderia.framework.utils.AndroidDes3Util;

import org.json.JSONArray;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

class UserApi {
    private static final SecureRandom RANDOM = new SecureRandom();
    /** The notice switches, by SettingApi's configType. */
    static final String[] CONFIG = {"systemNotice", "replyNotice", "medicalRecordNotice", "appointmentNotice", "huanxinNotice"};

    static void routes(Server s) {
        s.on("/update/getTime.go", UserApi::time);
        s.on("/user/sendVerCode.go", UserApi::sendCode);
        s.on("/user/vercodeLogin.go", UserApi::login);
        s.on("/user/getConfig.go", UserApi::getConfig);
        s.on("/xinge/register.go", UserApi::pushToken);
        s.on("/userBound/authorizedUsersRemind.go", UserApi::remind);
        s.on("/user/myBaby.go", UserApi::myBaby);
        s.on("/appandjs/operateShareChildInfo.go", UserApi::shares);
    }

    static Object time(Req r) throws Exception {
        Date now = new Date();
        return Server.ok("", new JSONObject().put("currentTimeMillis", String.valueOf(now.getTime()))
                .put("systemTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now)));
    }

    /** VerCodeToken is the app's 3DES of mobileNo+"_"+serverTime; the time must be one this server gave in the last 10 min. */
    static Object sendCode(Req r) throws Exception {
        String phone = r.p("mobileNo");
        String[] token = decode(r.p("VerCodeToken")).split("_");
        long age = token.length == 2 && token[0].equals(phone) && token[1].matches("\\d{1,18}")
                ? System.currentTimeMillis() - Long.parseLong(token[1]) : -1;
        if (!phone.matches("\\d{11}") || age < 0 || age > 600_000) throw r.refuse("验证码发送失败，请重试");
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        r.state.codes.put(phone, code);
        // The code is only printed to the console here, whereas the real backend sends it to the
        // phone by SMS.
        System.out.println("[server] verification code for " + phone + ": " + code);
        return Server.ok("验证码已发送", null);
    }

    private static String decode(String token) {
        try {
            Cipher c = Cipher.getInstance(AndroidDes3Util.TRANSFORMATION);
            c.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DESede").generateSecret(
                    new DESedeKeySpec(AndroidDes3Util.SECRET_KEY.getBytes(AndroidDes3Util.ENCODING))),
                    new IvParameterSpec(AndroidDes3Util.IV.getBytes(AndroidDes3Util.ENCODING)));
            return new String(c.doFinal(Base64.getDecoder().decode(token)), AndroidDes3Util.ENCODING);
        } catch (Exception e) {
            return "";
        }
    }

    /** Checks the code sent to the phone (used once); a new phone becomes a new user; status 1: own or authorized children. */
    static Object login(Req r) throws Exception {
        String phone = r.p("mobileNo");
        if (r.p("vercode").isEmpty() || !r.p("vercode").equals(r.state.codes.get(phone))) throw r.refuse("验证码错误");
        r.state.codes.remove(phone);
        JSONObject u = r.state.find("users", "phone", phone);
        if (u == null) {
            u = r.state.add("users", new JSONObject().put("uid", r.state.nextId("users", "uid")).put("phone", phone)
                    .put("name", "").put("gender", 0).put("headPath", ""));
        }
        String token = UUID.randomUUID().toString();
        r.state.sessions.put(token, u);
        String uid = u.getString("uid");
        return Server.ok("登录成功", new JSONObject().put("token", token).put("uid", uid)
                .put("status", children(r.state, u).isEmpty() ? 0 : 1)
                .put("easemod_id", "user" + uid)
                .put("config", new JSONObject().put("receiveMessage", config(u).getBoolean("systemNotice") ? 1 : 0)
                        .put("soudRemind", 1))
                .put("patientInfo", new JSONObject(u, new String[] {"name", "gender", "headPath"})));
    }

    /** The user's notice switches (all on) and reminder clocks, until changed. */
    static JSONObject config(JSONObject u) throws Exception {
        if (!u.has("config")) {
            JSONObject c = new JSONObject();
            for (String k : CONFIG) c.put(k, true);
            c.put("clockMorningNotice", true).put("clockMorningNoticeTime", "07:30")
                    .put("clockNightNotice", true).put("clockNightNoticeTime", "21:00");
            u.put("config", c);
        }
        return u.getJSONObject("config");
    }

    /** Read by userId. */
    static Object getConfig(Req r) throws Exception {
        JSONObject u = r.state.find("users", "uid", r.p("userId"));
        if (u == null) throw r.refuse("用户不存在");
        return Server.ok("", config(u));
    }

    static Object pushToken(Req r) throws Exception {
        r.user().put("phoneToken", r.p("phoneToken"));
        return Server.ok("注册成功", null);
    }

    /** Once per binding: tells a user that someone has authorized their phone. */
    static Object remind(Req r) throws Exception {
        for (JSONObject b : r.state.where("bindings", "phone", r.user().getString("phone"))) {
            if (!b.optBoolean("reminded")) {
                b.put("reminded", true);
                JSONObject owner = r.state.find("users", "uid", b.get("userId"));
                String who = owner.optString("name").isEmpty() ? owner.getString("phone") : owner.getString("name");
                return Server.ok(who + "已授权您查看宝贝的信息", null);
            }
        }
        throw r.refuse("无需提醒");
    }

    /** The user's own children, then those of users who authorized the user's phone. */
    static List<JSONObject> children(Req r) throws Exception {
        return children(r.state, r.user());
    }

    static List<JSONObject> children(State st, JSONObject u) throws Exception {
        List<JSONObject> out = new ArrayList<>(st.where("children", "userId", u.get("uid")));
        for (JSONObject b : st.where("bindings", "phone", u.getString("phone"))) {
            out.addAll(st.where("children", "userId", b.get("userId")));
        }
        return out;
    }

    /** The children, each with its medical records. */
    static Object myBaby(Req r) throws Exception {
        JSONArray out = new JSONArray();
        for (JSONObject c : children(r)) out.put(new JSONObject(c.toString()).put("medicalRecordList", SignApi.recordList(r.state, c.get("childId"))));
        return Server.ok("", out);
    }

    /** The children's share items with the child's figures so far; a reminder (remindFlag 1) is given once. */
    static Object shares(Req r) throws Exception {
        JSONArray out = new JSONArray();
        for (JSONObject c : children(r)) {
            String first = SignApi.first(r.state, c);
            for (JSONObject s : r.state.where("shares", "childId", c.get("childId"))) {
                out.put(new JSONObject(s.toString()).put("childName", c.getString("name"))
                        .put("caseDate", first.length() < 10 ? "" : first.substring(0, 10))
                        .put("caseCount", SignApi.recordList(r.state, c.get("childId")).length())
                        .put("diaryCount", SignApi.count(r.state, c, SignApi.NIGHT) + SignApi.count(r.state, c, SignApi.MORNING))
                        .put("dayCount", SignApi.count(r.state, c, 0)));
                s.put("remindFlag", 0);
            }
        }
        return Server.ok("", out);
    }
}
