// Stand-in backend (see Server): the My tab: child profile, brace-wear diary (a morning and a night photo a day, or a
// reason for a missed one), hearts and achievements, medical records, doctor comments, complaints, share pictures.
package stubs.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

class SignApi {
    /** Sign types as the app sends them for a missed day: 2 morning, 3 night. */
    static final int MORNING = 2, NIGHT = 3;
    private static final String[] CHILD = {"childId", "name", "gender", "clinicId", "doctorId", "birthday", "headUrl",
            "school", "nation", "source", "treatNum", "wearTime", "consultantId", "lastDiagnosisTime"};
    private static final String[] RECORD = {"record_type", "clinic_id", "childId", "create_time", "doctor_id", "user_id",
            "record_status", "record_id", "comment_id"};

    static void routes(Server s) {
        s.on("/user/childDetail.go", SignApi::childDetail);
        s.on("/user/addOrUpdateChild_v2.go", SignApi::saveChild);
        s.on("/bracesWearRecord/myBaby.go", SignApi::status);
        s.on("/bracesWearRecord/get.go", SignApi::today);
        s.on("/bracesWearRecord/monthList.go", SignApi::month);
        s.on("/bracesWearRecord/monthListTemp.go", SignApi::monthPics);
        s.on("/bracesWearRecord/add.go", SignApi::sign);
        s.on("/bracesWearRecord/supAdd.go", SignApi::reason);
        s.on("/bracesWearRecord/achievementList.go", SignApi::achievements);
        s.on("/bracesWearRecord/saveAchievementPic.go", SignApi::saveAchievementPic);
        s.on("/medicalRecord/list.go", SignApi::records);
        s.on("/medicalRecord/detail.go", SignApi::record);
        s.on("/medicalRecord/getCompareResult.go", SignApi::recordPage);
        s.on("/doctor/addComment.go", SignApi::addComment);
        s.on("/doctor/getComment.go", SignApi::comment);
        s.on("/user/addComplaint.go", SignApi::complaint);
        s.on("/appandjs/updateChildInfo.go", SignApi::sharePic);
    }

    /** One of the user's children (own or authorized), else refused. */
    static JSONObject child(Req r, String childId) throws Exception {
        for (JSONObject c : UserApi.children(r)) {
            if (c.get("childId").toString().equals(childId)) return c;
        }
        throw r.refuse("没有找到这个宝贝");
    }

    /** Now in the time zone the app sends ("GMT+08:00"), else the server's. */
    static Calendar now(Req r) {
        return Calendar.getInstance(r.p("timeZone").isEmpty() ? TimeZone.getDefault() : TimeZone.getTimeZone(r.p("timeZone")));
    }

    static String day(Calendar c) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        f.setTimeZone(c.getTimeZone());
        return f.format(c.getTime());
    }

    /** The child's records, newest first, in the list's keys. */
    static JSONArray recordList(State st, Object childId) throws Exception {
        List<JSONObject> l = st.where("records", "childId", childId);
        l.sort((a, b) -> b.optString("create_time").compareTo(a.optString("create_time")));
        JSONArray out = new JSONArray();
        for (JSONObject o : l) out.put(new JSONObject(o, RECORD));
        return out;
    }

    /** The first record's time: the diary starts that day; "" without records. */
    static String first(State st, JSONObject c) throws Exception {
        JSONArray l = recordList(st, c.get("childId"));
        return l.length() == 0 ? "" : l.getJSONObject(l.length() - 1).getString("create_time");
    }

    /** The diary row of a day and type, or null. */
    static JSONObject signRow(State st, JSONObject c, String date, int type) throws Exception {
        for (JSONObject s : st.where("signs", "childId", c.get("childId"))) {
            if (s.getString("date").equals(date) && s.getInt("type") == type) return s;
        }
        return null;
    }

    static boolean photo(State st, JSONObject c, String date, int type) throws Exception {
        JSONObject s = signRow(st, c, date, type);
        return s != null && s.getInt("status") == 1;
    }

    /** Photos of this type, or (type 0) days with both photos: the hearts. */
    static int count(State st, JSONObject c, int type) throws Exception {
        int n = 0;
        for (JSONObject s : st.where("signs", "childId", c.get("childId"))) {
            if (s.getInt("status") == 1 && (type == 0 ? s.getInt("type") == NIGHT && photo(st, c, s.getString("date"), MORNING)
                    : s.getInt("type") == type)) n++;
        }
        return n;
    }

    /** Days in a row with a photo of this type, up to today (or yesterday while today's is still open). */
    static int streak(Req r, JSONObject c, int type) throws Exception {
        Calendar d = now(r);
        if (!photo(r.state, c, day(d), type)) d.add(Calendar.DAY_OF_MONTH, -1);
        int n = 0;
        for (; photo(r.state, c, day(d), type); d.add(Calendar.DAY_OF_MONTH, -1)) n++;
        return n;
    }

    /**
     * Today's state: mornings 5-11 and nights 20-24 take a photo. 3002/3006 open for the morning/night photo,
     * 3003 morning done, 3001/3004 daytime after/without the morning photo, 3005 night done, 3007 before 5.
     */
    static int signType(Req r, JSONObject c) throws Exception {
        Calendar now = now(r);
        int h = now.get(Calendar.HOUR_OF_DAY);
        boolean morning = photo(r.state, c, day(now), MORNING);
        if (h < 5) return 3007;
        if (h < 11) return morning ? 3003 : 3002;
        if (h < 20) return morning ? 3001 : 3004;
        return photo(r.state, c, day(now), NIGHT) ? 3005 : 3006;
    }

    static Object today(Req r) throws Exception {
        return Server.ok("", null).put("sign_type", signType(r, child(r, r.p("childId"))));
    }

    static JSONObject childStatus(Req r, JSONObject c) throws Exception {
        String first = first(r.state, c);
        return new JSONObject().put("allNightWearNum", count(r.state, c, NIGHT)).put("myHeartNum", count(r.state, c, 0))
                .put("startWearDate", first.length() < 10 ? "" : first.substring(0, 10)).put("childId", c.get("childId"));
    }

    /** The child page's diary block: nights, hearts, the nights due since the start, the gift at 30 nights. */
    static Object status(Req r) throws Exception {
        JSONObject c = child(r, r.p("childId"));
        JSONObject st = childStatus(r, c);
        JSONArray list = new JSONArray();
        for (JSONObject a : goals(r.state)) list.put(new JSONObject(a, new String[] {"name", "key", "needHeartNum"}));
        long due = 0;
        if (!st.getString("startWearDate").isEmpty()) {
            Date start = new SimpleDateFormat("yyyy-MM-dd").parse(st.getString("startWearDate"));
            due = Math.max(0, (System.currentTimeMillis() - start.getTime()) / 86_400_000L);
        }
        return Server.ok("", new JSONObject().put("childStatus", st).put("achievementList", list)
                .put("shouldAllNightWearNum", due).put("haveGift", st.getInt("allNightWearNum") >= 30));
    }

    /** The month's days with a photo (morning/night 0|1), the current streaks and the diary's first day. */
    static Object month(Req r) throws Exception {
        JSONObject c = child(r, r.p("childId"));
        JSONArray list = new JSONArray();
        for (String d : days(r, c, r.p("month"))) {
            int m = photo(r.state, c, d, MORNING) ? 1 : 0, n = photo(r.state, c, d, NIGHT) ? 1 : 0;
            if (m + n > 0) list.put(new JSONObject().put("sign_date", d).put("morning", m).put("night", n));
        }
        return Server.ok("", new JSONObject().put("morningDayNum", streak(r, c, MORNING)).put("nightDayNum", streak(r, c, NIGHT))
                .put("firstMedicalRecordCreateDate", first(r.state, c)).put("signList", list));
    }

    /** Days of a month ("yyyy-MM") from the diary's first day up to today, newest first. */
    static List<String> days(Req r, JSONObject c, String month) throws Exception {
        List<String> out = new ArrayList<>();
        String first = first(r.state, c), today = day(now(r));
        if (first.length() < 10 || !month.matches("\\d{4}-\\d{2}")) return out;
        for (int d = 31; d >= 1; d--) {
            String date = String.format("%s-%02d", month, d);
            if (date.compareTo(first.substring(0, 10)) >= 0 && date.compareTo(today) <= 0
                    && new SimpleDateFormat("yyyy-MM-dd").format(new SimpleDateFormat("yyyy-MM-dd").parse(date)).equals(date)) {
                out.add(date);
            }
        }
        return out;
    }

    static JSONObject pic(State st, JSONObject c, String date, int type) throws Exception {
        JSONObject s = signRow(st, c, date, type);
        return new JSONObject().put("signDate", date).put("signStatus", s == null ? 0 : s.getInt("status"))
                .put("signId", s == null ? "0" : s.get("signId").toString()).put("picUrl", s == null ? "" : s.getString("picUrl"))
                .put("content", s == null ? "" : s.getString("content"));
    }

    /** Each day of the month: night and morning with status 1 photo, -1 reason given, 0 nothing. */
    static Object monthPics(Req r) throws Exception {
        JSONObject c = child(r, r.p("childId"));
        JSONArray list = new JSONArray();
        for (String d : days(r, c, r.p("month"))) {
            list.put(new JSONObject().put("night", pic(r.state, c, d, NIGHT)).put("morning", pic(r.state, c, d, MORNING)));
        }
        return Server.ok("", new JSONObject().put("signList", list));
    }

    /** The photo of the open period (3002 morning, 3006 night); a heart completing a goal or the 30th night alerts. */
    static Object sign(Req r) throws Exception {
        JSONObject c = child(r, r.p("childId"));
        byte[] pic = r.files.get("pic");
        int code = signType(r, c), type = code == 3002 ? MORNING : code == 3006 ? NIGHT : 0;
        if (type == 0) throw r.refuse("现在不是上传佩戴日记的时段");
        if (pic == null || pic.length == 0) throw r.refuse("上传失败");
        String date = day(now(r));
        JSONObject row = signRow(r.state, c, date, type);
        if (row == null) {
            row = r.state.add("signs", new JSONObject().put("signId", r.state.nextId("signs", "signId"))
                    .put("childId", c.get("childId")).put("date", date).put("type", type).put("content", ""));
        }
        String name = "sign" + row.get("signId");
        r.state.files.put(name + "_small.jpg", pic);
        r.state.files.put(name + "_middle.jpg", pic);
        row.put("status", 1).put("picUrl", r.state.base + "/files/" + name + "_small.jpg");
        int hearts = count(r.state, c, 0), nights = count(r.state, c, NIGHT);
        JSONObject goal = null;
        for (JSONObject a : goals(r.state)) {
            if (photo(r.state, c, date, MORNING) && photo(r.state, c, date, NIGHT) && a.getInt("needHeartNum") == hearts) goal = a;
        }
        return Server.ok("上传成功", new JSONObject().put("id", row.get("signId").toString()).put("childId", c.get("childId").toString())
                .put("alertAchievement", goal != null).put("alertAchievementKey", goal == null ? "" : goal.getString("key"))
                .put("alertAchievementName", goal == null ? "" : goal.getString("name"))
                .put("alertGift", type == NIGHT && nights == 30).put("allNightWearNum", nights));
    }

    /** A reason for a missed morning/night (signId "0": new), kept as status -1; not for a day with a photo. */
    static Object reason(Req r) throws Exception {
        JSONObject c = child(r, r.p("childId"));
        String date = r.p("createTime").length() < 10 ? "" : r.p("createTime").substring(0, 10);
        int type = r.p("type").equals("2") ? MORNING : r.p("type").equals("3") ? NIGHT : 0;
        if (r.p("content").trim().isEmpty()) throw r.refuse("请填写未签到原因");
        if (type == 0 || !days(r, c, date.length() < 7 ? "" : date.substring(0, 7)).contains(date)) throw r.refuse("日期不对");
        JSONObject row = signRow(r.state, c, date, type);
        if (row != null && row.getInt("status") == 1) throw r.refuse("当天已上传照片");
        if (row == null) {
            row = r.state.add("signs", new JSONObject().put("signId", r.state.nextId("signs", "signId"))
                    .put("childId", c.get("childId")).put("date", date).put("type", type).put("picUrl", ""));
        }
        row.put("status", -1).put("content", r.p("content"));
        return Server.ok("提交成功", null);
    }

    /** The goals, by hearts needed; the one needing 0 is the vow. */
    static List<JSONObject> goals(State st) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < st.list("achievements").length(); i++) out.add(st.list("achievements").getJSONObject(i));
        out.removeIf(a -> a.optInt("needHeartNum") == 0);
        return out;
    }

    static JSONObject goal(Req r, JSONObject c, JSONObject a) throws Exception {
        JSONObject saved = null;
        for (JSONObject p : r.state.where("achievementPics", "childId", c.get("childId"))) {
            if (p.getString("key").equals(a.getString("key"))) saved = p;
        }
        String key = a.getString("key");
        return new JSONObject(a, new String[] {"name", "key", "needHeartNum"}).put("picUrl", saved == null ? "" : saved.getString("picUrl"))
                .put("finished", count(r.state, c, 0) >= a.getInt("needHeartNum"))
                .put("shareUrl", r.state.base + "/files/page.html?achievement=" + key).put("shareTitle", a.getString("name"))
                .put("shareIcon", r.state.base + "/files/pic.png").put("shareContent", c.getString("name") + "获得了“" + a.getString("name") + "”成就");
    }

    static Object achievements(Req r) throws Exception {
        JSONObject c = child(r, r.p("childId"));
        JSONArray list = new JSONArray();
        for (JSONObject a : goals(r.state)) list.put(goal(r, c, a));
        return Server.ok("", new JSONObject().put("vowAchievement", goal(r, c, r.state.find("achievements", "needHeartNum", 0)))
                .put("childStatus", childStatus(r, c)).put("achievementList", list));
    }

    /** The poster of the vow or of a reached goal. */
    static Object saveAchievementPic(Req r) throws Exception {
        JSONObject c = child(r, r.p("childId"));
        JSONObject a = r.state.find("achievements", "key", r.p("key"));
        if (a == null || !goal(r, c, a).getBoolean("finished")) throw r.refuse("还没有获得这个成就");
        if (!r.p("url").startsWith("http")) throw r.refuse("图片地址不对");
        JSONObject saved = null;
        for (JSONObject p : r.state.where("achievementPics", "childId", c.get("childId"))) {
            if (p.getString("key").equals(a.getString("key"))) saved = p;
        }
        if (saved == null) saved = r.state.add("achievementPics", new JSONObject().put("childId", c.get("childId")).put("key", a.getString("key")));
        saved.put("picUrl", r.p("url"));
        return Server.ok("保存成功", goal(r, c, a));
    }

    static Object records(Req r) throws Exception {
        return Server.ok("", recordList(r.state, child(r, r.p("childId")).get("childId")));
    }

    static JSONObject recordRow(Req r, String id) throws Exception {
        JSONObject rec = r.state.find("records", "record_id", id);
        if (rec == null) throw r.refuse("没有这条记录");
        return rec;
    }

    static Object record(Req r) throws Exception {
        JSONObject rec = recordRow(r, r.p("recordId"));
        child(r, rec.get("childId").toString());
        return Server.ok("", new JSONObject(rec, RECORD));
    }

    /** The record's page (the web view sends no token): photos that open the zoom screen, a button to comment. */
    static Object recordPage(Req r) throws Exception {
        JSONObject rec = recordRow(r, r.p("recordId"));
        if (!rec.get("childId").toString().equals(r.p("childId"))) throw r.refuse("没有这条记录");
        String pics = r.state.base + "/files/pic.png";
        return ("<html><body><h3>" + rec.getString("create_time").substring(0, 10) + "</h3>"
                + "<img src=\"" + pics + "\" onclick=\"mess.getMessage([this.src,'" + pics + "'])\"/>"
                + "<button onclick=\"messComment.getMessage([])\">" + (rec.getString("comment_id").isEmpty() ? "评价医生" : "查看评价")
                + "</button></body></html>").getBytes(StandardCharsets.UTF_8);
    }

    /** One comment a record, by the user who owns it: text and 1-5 stars. */
    static Object addComment(Req r) throws Exception {
        JSONObject u = r.user(), rec = recordRow(r, r.p("recordId"));
        child(r, rec.get("childId").toString());
        int star = r.p("star").matches("[1-5]") ? Integer.parseInt(r.p("star")) : 0;
        if (r.p("comment").trim().isEmpty() || star == 0) throw r.refuse("评论内容或评分不能为空");
        if (!rec.getString("comment_id").isEmpty()) throw r.refuse("已经评价过了");
        int id = r.state.nextId("comments", "commentId");
        r.state.add("comments", new JSONObject().put("commentId", id).put("doctorId", rec.get("doctor_id")).put("userId", u.get("uid"))
                .put("recordId", rec.get("record_id")).put("commentDetail", r.p("comment")).put("commentStar", star)
                .put("commentTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
        rec.put("comment_id", String.valueOf(id));
        return Server.ok("评论成功", null);
    }

    static Object comment(Req r) throws Exception {
        JSONObject c = r.state.find("comments", "commentId", r.p("commentId"));
        if (c == null) throw r.refuse("没有这条评论");
        return Server.ok("", new JSONObject(c, new String[] {"commentDetail", "commentId", "commentStar"}));
    }

    static Object complaint(Req r) throws Exception {
        JSONObject u = r.user();
        child(r, r.p("childId"));
        if (r.p("content").trim().isEmpty()) throw r.refuse("投诉内容不能为空");
        JSONObject row = new JSONObject().put("userId", u.get("uid").toString());
        for (String k : new String[] {"content", "childId", "doctorId", "clinicId", "recordId", "picUrls"}) row.put(k, r.p(k));
        r.state.add("complaints", row);
        return Server.ok("投诉成功", null);
    }

    /** The picture taken on an occlusion share screen becomes the share's image. */
    static Object sharePic(Req r) throws Exception {
        JSONObject s = r.state.find("shares", "UUID", r.p("uuidString"));
        if (s == null || !r.p("childImageUrl").startsWith("http")) throw r.refuse("更新失败");
        child(r, s.get("childId").toString());
        s.put("imageUrl", r.p("childImageUrl"));
        return Server.ok("更新成功", null);
    }

    /** Parent and child as the profile screen reads them; the location as the names of locationId and its parents. */
    static JSONObject detail(State st, JSONObject c) throws Exception {
        JSONObject u = st.find("users", "uid", c.get("userId"));
        JSONObject child = new JSONObject();
        for (String k : CHILD) child.put(k, c.opt(k) == null ? "" : c.get(k));
        List<String> place = new ArrayList<>();
        for (JSONObject a = st.find("addresses", "id", u.optString("locationId")); a != null; a = st.find("addresses", "id", a.get("father"))) {
            place.add(0, a.getString("name"));
        }
        while (place.size() < 3) place.add("");
        return new JSONObject().put("child", child).put("patient", new JSONObject().put("userId", u.get("uid"))
                .put("name", u.optString("name")).put("easemobId", "user" + u.get("uid")).put("moblieNo", u.getString("phone"))
                .put("nickname", u.optString("nickname")).put("userAddress", u.optString("address"))
                .put("userProvince", place.get(0)).put("userCity", place.get(1)).put("userDistrict", place.get(2)));
    }

    static Object childDetail(Req r) throws Exception {
        return Server.ok("", detail(r.state, child(r, r.p("childId"))));
    }

    /** childId "0" adds a child to the user; otherwise edits one of the user's own. */
    static Object saveChild(Req r) throws Exception {
        JSONObject u = r.user(), c;
        if (r.p("childName").trim().isEmpty()) throw r.refuse("用户名不能为空");
        if (r.p("childId").equals("0")) {
            c = r.state.add("children", new JSONObject().put("childId", r.state.nextId("children", "childId")).put("userId", u.get("uid"))
                    .put("treatNum", 0).put("wearTime", 0).put("canSign", 0).put("headUrl", ""));
        } else {
            c = child(r, r.p("childId"));
            if (!c.get("userId").toString().equals(u.get("uid").toString())) throw r.refuse("只能修改自己的宝贝");
        }
        c.put("name", r.p("childName")).put("gender", r.p("gender").equals("0") ? 0 : 1).put("birthday", r.p("birthday"))
                .put("school", r.p("school")).put("nation", r.p("nation"));
        for (String k : new String[] {"source", "consultantId", "clinicId", "doctorId"}) c.put(k, r.p(k));
        if (!r.p("childHeadUrl").isEmpty()) c.put("headUrl", r.p("childHeadUrl"));
        u.put("name", r.p("userName")).put("nickname", r.p("nickName")).put("address", r.p("address"));
        if (!r.p("locationId").isEmpty()) u.put("locationId", r.p("locationId"));
        return Server.ok("资料提交成功", detail(r.state, c));
    }
}
