// Stand-in backend (see Server): the baby group: posts and activities ("articles", type 0/1), replies, reverts,
// sign-ups, collections, search with hot words, and a reply notice for each one answered.
package stubs.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import javax.imageio.ImageIO;

class PostApi {
    static void routes(Server s) {
        s.on("/social/home.go", PostApi::home);
        s.on("/social/article/list.go", r -> page(r, articles(r, 0), PostApi::post));
        s.on("/social/activities.go", r -> page(r, articles(r, 1), PostApi::activity));
        s.on("/social/article/get.go", PostApi::detail);
        s.on("/social/showActivityDetail.go", PostApi::detail);
        s.on("/social/article/add.go", PostApi::addPost);
        s.on("/social/article/delete.go", PostApi::deletePost);
        s.on("/social/activityRegister.go", r -> join(r, true));
        s.on("/social/cancelActivityRegister.go", r -> join(r, false));
        s.on("/social/collectArticle.go", r -> collect(r, true));
        s.on("/social/cancelCollectArticle.go", r -> collect(r, false));
        s.on("/social/reply/list.go", r -> page(r, sorted(r.state.where("replies", "articleId", r.p("articleId")), "replyId", false), PostApi::reply));
        s.on("/social/showReplyDetail.go", PostApi::replyDetail);
        s.on("/social/reply/add.go", PostApi::addReply);
        s.on("/social/reply/delete.go", PostApi::deleteReply);
        s.on("/social/revert/list.go", r -> page(r, sorted(r.state.where("reverts", "replyId", r.p("replyId")), "revertId", false), PostApi::revert));
        s.on("/social/revert/add.go", PostApi::addRevert);
        s.on("/social/revert/delete.go", PostApi::deleteRevert);
        s.on("/social/hotWords.go", PostApi::hotWords);
        s.on("/social/searchResults.go", PostApi::search);
    }

    interface Row {
        JSONObject of(Req r, JSONObject row) throws Exception;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** Posts (type 0: pinned first, then newest) or activities (type 1: newest first). */
    static List<JSONObject> articles(Req r, int type) throws Exception {
        List<JSONObject> l = sorted(r.state.where("articles", "type", type), "createTime", true);
        if (type == 0) l.sort(Comparator.comparingInt(a -> -a.optInt("label")));
        return l;
    }

    static List<JSONObject> sorted(List<JSONObject> l, String key, boolean desc) {
        l.sort(Comparator.comparing(a -> String.format("%20s", a.opt(key))));
        if (desc) java.util.Collections.reverse(l);
        return l;
    }

    /** Rows start..start+max as "data". */
    static Object page(Req r, List<JSONObject> rows, Row row) throws Exception {
        int start = r.p("start").isEmpty() ? 0 : Integer.parseInt(r.p("start"));
        int max = r.p("max").isEmpty() ? 20 : Integer.parseInt(r.p("max"));
        JSONArray out = new JSONArray();
        for (int i = start; i < Math.min(rows.size(), start + max); i++) out.put(row.of(r, rows.get(i)));
        return Server.ok("", out);
    }

    static JSONObject article(Req r) throws Exception {
        JSONObject a = r.state.find("articles", "articleId", r.p("articleId"));
        if (a == null) throw r.refuse("帖子不存在");
        return a;
    }

    /** {"userId","userName","headPicUrl","nickname"} of a user. */
    static JSONObject person(Req r, Object uid) throws Exception {
        JSONObject u = r.state.find("users", "uid", uid);
        return new JSONObject().put("userId", String.valueOf(uid)).put("userName", u == null ? "" : u.optString("phone"))
                .put("headPicUrl", u == null ? "" : u.optString("headPath")).put("nickname", u == null ? "" : u.optString("name"));
    }

    /** Pictures of a comma-joined URL list, each with its "W_H" size read from the served file. */
    static JSONArray pics(Req r, String urls) throws Exception {
        JSONArray out = new JSONArray();
        for (String url : urls.split(",")) {
            if (url.isEmpty()) continue;
            byte[] b = FileApi.served(r.state, url.substring(url.indexOf("/files/") + 7));
            BufferedImage img = b == null ? null : ImageIO.read(new ByteArrayInputStream(b));
            out.put(new JSONObject().put("url", url).put("alt", "")
                    .put("pixel", img == null ? "" : img.getWidth() + "_" + img.getHeight()));
        }
        return out;
    }

    static boolean has(Req r, String list, Object articleId, Object uid) throws Exception {
        for (JSONObject j : r.state.where(list, "articleId", articleId)) {
            if (j.get("userId").toString().equals(String.valueOf(uid))) return true;
        }
        return false;
    }

    static JSONObject common(Req r, JSONObject a) throws Exception {
        return new JSONObject(a, new String[] {"articleId", "authorId", "title", "content", "picUrls", "createTime", "browseCount",
                "label", "type", "articleStatus"})
                .put("commentCount", r.state.where("replies", "articleId", a.get("articleId")).size())
                .put("picInfos", pics(r, a.optString("picUrls")));
    }

    static JSONObject post(Req r, JSONObject a) throws Exception {
        return common(r, a).put("BasicPatientInfo", person(r, a.get("authorId")));
    }

    static JSONObject activity(Req r, JSONObject a) throws Exception {
        JSONArray banners = pics(r, a.optString("bannerUrls"));
        return common(r, a).put("activityPicInfos", banners).put("activityNewPicInfos", banners)
                .put("joinCount", r.state.where("activityJoins", "articleId", a.get("articleId")).size());
    }

    static Object home(Req r) throws Exception {
        List<JSONObject> acts = articles(r, 1);
        JSONArray hot = new JSONArray();
        for (int i = 0; i < Math.min(2, acts.size()); i++) hot.put(activity(r, acts.get(i)));
        return Server.ok("", new JSONObject().put("activityNumbers", acts.size()).put("articleNumbers", articles(r, 0).size())
                .put("userNumbers", r.state.list("users").length()).put("activities", hot));
    }

    /** A post or an activity, counted as read; isCollect/isJoin for the userId asked about. */
    static Object detail(Req r) throws Exception {
        JSONObject a = article(r);
        a.put("browseCount", a.optInt("browseCount") + 1);
        JSONObject out = a.optInt("type") == 1 ? activity(r, a) : post(r, a);
        if (a.optInt("type") == 1) {
            JSONArray users = new JSONArray();
            for (JSONObject j : r.state.where("activityJoins", "articleId", a.get("articleId"))) {
                users.put(new JSONObject(person(r, j.get("userId")), new String[] {"userId", "userName", "headPicUrl"}));
            }
            out.put("users", users).put("isJoin", has(r, "activityJoins", a.get("articleId"), r.p("userId")) ? 1 : 0)
                    .put("BasicPatientInfo", new JSONObject(person(r, a.get("authorId")), new String[] {"userId", "userName", "headPicUrl"}));
        }
        return Server.ok("", out.put("isCollect", has(r, "collects", a.get("articleId"), r.p("userId")) ? 1 : 0));
    }

    static Object addPost(Req r) throws Exception {
        Object uid = r.user().get("uid");
        if (r.p("title").trim().isEmpty() || r.p("content").trim().isEmpty()) throw r.refuse("标题和内容不能为空");
        r.state.add("articles", new JSONObject().put("articleId", r.state.nextId("articles", "articleId")).put("type", 0)
                .put("authorId", uid).put("title", r.p("title")).put("content", r.p("content")).put("createTime", now())
                .put("label", 0).put("browseCount", 0).put("picUrls", r.p("picUrls")));
        return Server.ok("发帖成功", null);
    }

    static void remove(Req r, String list, JSONObject row) throws Exception {
        JSONArray a = r.state.list(list);
        for (int i = a.length() - 1; i >= 0; i--) if (a.get(i) == row) a.remove(i);
    }

    /** The row's author (authorId) must be the user. */
    static JSONObject own(Req r, String list, String key) throws Exception {
        JSONObject row = r.state.find(list, key, r.p(key));
        if (row == null || !row.get("authorId").toString().equals(r.user().get("uid").toString())) throw r.refuse("无权删除");
        return row;
    }

    static Object deletePost(Req r) throws Exception {
        remove(r, "articles", own(r, "articles", "articleId"));
        return Server.ok("删除成功", null);
    }

    static Object join(Req r, boolean on) throws Exception {
        JSONObject a = article(r);
        Object uid = r.user().get("uid");
        if (a.optInt("type") != 1 || has(r, "activityJoins", a.get("articleId"), uid) == on) throw r.refuse(on ? "已报名" : "未报名");
        if (on && a.optInt("articleStatus") != 1) throw r.refuse("活动已结束");
        for (JSONObject j : r.state.where("activityJoins", "articleId", a.get("articleId"))) {
            if (j.get("userId").toString().equals(uid.toString())) remove(r, "activityJoins", j);
        }
        if (on) r.state.add("activityJoins", new JSONObject().put("articleId", a.get("articleId")).put("userId", uid));
        return Server.ok(on ? "报名成功" : "取消成功", null);
    }

    static Object collect(Req r, boolean on) throws Exception {
        JSONObject a = article(r);
        Object uid = r.user().get("uid");
        if (has(r, "collects", a.get("articleId"), uid) == on) throw r.refuse(on ? "已收藏" : "未收藏");
        for (JSONObject j : r.state.where("collects", "articleId", a.get("articleId"))) {
            if (j.get("userId").toString().equals(uid.toString())) remove(r, "collects", j);
        }
        if (on) r.state.add("collects", new JSONObject().put("articleId", a.get("articleId")).put("userId", uid));
        return Server.ok(on ? "收藏成功" : "取消成功", null);
    }

    static JSONObject revert(Req r, JSONObject v) throws Exception {
        JSONObject target = r.state.find("users", "uid", v.get("targetUserId"));
        return new JSONObject(v, new String[] {"revertId", "replyId", "authorId", "targetRevertId", "targetUserId", "comment", "createTime"})
                .put("targetUserName", target == null ? "" : target.optString("name"))
                .put("BasicPatientInfo", person(r, v.get("authorId")));
    }

    static JSONObject reply(Req r, JSONObject p) throws Exception {
        List<JSONObject> reverts = sorted(r.state.where("reverts", "replyId", p.get("replyId")), "revertId", false);
        JSONArray top = new JSONArray();
        for (int i = 0; i < Math.min(3, reverts.size()); i++) top.put(revert(r, reverts.get(i)));
        return new JSONObject(p, new String[] {"replyId", "articleId", "authorId", "comment", "picUrls", "createTime"})
                .put("hasMore", reverts.size() > 3 ? 1 : 0).put("picInfos", pics(r, p.optString("picUrls")))
                .put("BasicPatientInfo", person(r, p.get("authorId"))).put("socialReverts", top);
    }

    static JSONObject floor(Req r) throws Exception {
        JSONObject p = r.state.find("replies", "replyId", r.p("replyId"));
        if (p == null) throw r.refuse("回复不存在");
        return p;
    }

    /** One floor by its replyId, as a row of the floor list. */
    static Object replyDetail(Req r) throws Exception {
        return Server.ok("", reply(r, floor(r)));
    }

    static Object counts(Req r, Object articleId, Object replyId) throws Exception {
        return Server.ok("评论成功", new JSONObject().put("replyNum", r.state.where("replies", "articleId", articleId).size())
                .put("revertNum", r.state.where("reverts", "replyId", replyId).size()));
    }

    static Object addReply(Req r) throws Exception {
        JSONObject a = article(r);
        if (r.p("comment").trim().isEmpty()) throw r.refuse("评论内容不可为空");
        r.state.add("replies", new JSONObject().put("replyId", r.state.nextId("replies", "replyId")).put("articleId", a.get("articleId"))
                .put("authorId", r.user().get("uid")).put("comment", r.p("comment")).put("picUrls", r.p("picUrls")).put("createTime", now()));
        notice(r, a.get("authorId"), a, 0, a.get("articleId"), null, "回复帖子");
        return counts(r, a.get("articleId"), null);
    }

    static Object deleteReply(Req r) throws Exception {
        JSONObject p = own(r, "replies", "replyId");
        remove(r, "replies", p);
        for (JSONObject v : r.state.where("reverts", "replyId", p.get("replyId"))) remove(r, "reverts", v);
        return Server.ok("删除成功", null);
    }

    static Object addRevert(Req r) throws Exception {
        JSONObject p = floor(r);
        if (r.p("comment").trim().isEmpty()) throw r.refuse("评论内容不可为空");
        r.state.add("reverts", new JSONObject().put("revertId", r.state.nextId("reverts", "revertId")).put("replyId", p.get("replyId"))
                .put("authorId", r.user().get("uid")).put("targetRevertId", r.p("targetRevertId")).put("targetUserId", r.p("targetUserId"))
                .put("comment", r.p("comment")).put("createTime", now()));
        JSONObject a = r.state.find("articles", "articleId", p.get("articleId"));
        String to = r.p("targetUserId");
        if (to.isEmpty() || "0".equals(to)) notice(r, p.get("authorId"), a, 1, p.get("replyId"), null, "回复楼层");
        else notice(r, to, a, 2, r.p("targetRevertId"), p.get("replyId"), "回复评论");
        return counts(r, p.get("articleId"), p.get("replyId"));
    }

    /** An unread reply notice for the one answered (none when that is the replier): label + "：" + the reply. */
    static void notice(Req r, Object userId, JSONObject a, int type, Object targetId, Object replyId, String label) throws Exception {
        JSONObject me = r.user();
        if (userId.toString().equals(me.get("uid").toString())) return;
        r.state.add("replyNotices", new JSONObject().put("userId", userId).put("title", a == null ? "" : a.optString("title"))
                .put("reverseUsers", me.optString("name")).put("reverseCount", 1).put("newsType", type).put("targetId", targetId)
                .put("replyId", replyId).put("content", label + "：" + r.p("comment")));
    }

    static Object deleteRevert(Req r) throws Exception {
        remove(r, "reverts", own(r, "reverts", "revertId"));
        return Server.ok("删除成功", null);
    }

    /** The most searched words, most first. */
    static Object hotWords(Req r) throws Exception {
        List<JSONObject> words = new ArrayList<>();
        JSONArray all = r.state.list("searchWords");
        for (int i = 0; i < all.length(); i++) words.add(all.getJSONObject(i));
        words.sort(Comparator.comparingInt(w -> -w.optInt("count")));
        JSONArray out = new JSONArray();
        for (int i = 0; i < Math.min(10, words.size()); i++) out.put(words.get(i).getString("word"));
        return Server.ok("", out);
    }

    /** Posts whose title or content holds the word, newest first; a first page counts the word as searched. */
    static Object search(Req r) throws Exception {
        String word = r.p("word").trim();
        if ("0".equals(r.p("start")) || r.p("start").isEmpty()) {
            JSONObject w = r.state.find("searchWords", "word", word);
            if (w == null) w = r.state.add("searchWords", new JSONObject().put("word", word));
            w.put("count", w.optInt("count") + 1);
        }
        List<JSONObject> hits = new ArrayList<>();
        for (JSONObject a : articles(r, 0)) {
            if (!word.isEmpty() && (a.optString("title").contains(word) || a.optString("content").contains(word))) hits.add(a);
        }
        return page(r, sorted(hits, "createTime", true),
                (q, a) -> new JSONObject(a, new String[] {"articleId", "title", "createTime"}));
    }
}
