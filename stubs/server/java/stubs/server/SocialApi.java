// Stand-in backend (see Server): the parents' forum.
package stubs.server;

import org.json.JSONArray;
import org.json.JSONObject;

class SocialApi {
    private static final String[] NOTICE = {"title", "content", "reverseUsers", "newsType", "reverseCount", "targetId", "replyId"};

    static void routes(Server s) {
        s.on("/social/getReplyNoticeHistory.go", SocialApi::newReplies);
    }

    /** Unread reply notices (rows of "replyNotices" with the user's userId); setRead=true marks them read. */
    static Object newReplies(Req r) throws Exception {
        JSONArray out = new JSONArray();
        for (JSONObject n : r.state.where("replyNotices", "userId", r.user().get("uid"))) {
            if (n.optBoolean("read")) continue;
            out.put(new JSONObject(n, NOTICE));
            if ("true".equals(r.p("setRead"))) n.put("read", true);
        }
        return Server.ok("", out);
    }
}
