/*
 * Drives the group tab of MainActivity as logged-in user 1 against TestServer, seeding
 * App.SERVER.state with extra articles and checking the header counts, the featured activity row
 * and the pull-to-refresh feed. Static helpers open the tab and wait for its first load, find a
 * row by its text by scrolling through the list, and add type-0 posts to the server state. The
 * header checks count type 0 as posts and type 1 as activities. The date test seeds before opening
 * the tab, while the paging test seeds afterwards and then pulls to reload.
 */
package com.norderia.userclient.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norderia.framework.view.pulltorefresh.PullToRefreshListView;
import com.norderia.test.App;
import com.norderia.test.AppTestCase;
import com.norderia.test.TestServer;
import com.norderia.userclient.MainActivity;
import com.norderia.userclient.R;
import com.norderia.userclient.activity.post.ActionDetailActivity;
import com.norderia.userclient.activity.post.MoreActivityActivity;
import com.norderia.userclient.activity.post.PostDetailActivity;

import java.time.LocalDate;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The group tab: header counts, featured activities, the post feed with its dates and paging; all activities. */
@Config(qualifiers = "w360dp-h2400dp")
public class BabyGroupJobsTest extends AppTestCase {

    public static Activity groupTab() throws Exception {
        App.loggedIn(1);
        Activity main = App.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.findViewById(R.id.id_tab_babygroup).performClick();
        // Waits until the list exists, holds more than its header row and the hot-activity caption
        // is filled in, so counts are read only after the first load has finished.
        TestServer.await(() -> main.findViewById(R.id.id_baby_group_listview) != null
                && list(main, R.id.id_baby_group_listview).getCount() > 1
                && shown(main, R.id.id_baby_group_hot_txt0).endsWith("正在参加讨论"));
        return main;
    }

    public static ListView list(Activity a, int id) {
        return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
    }

    /** The row (scrolled into view) whose view with this id shows this text, or null. */
    public static View row(ListView lv, int id, String text) {
        // Math.max(1, ...) still runs one layout pass on an empty adapter. Each position is
        // scrolled to in turn because a ListView only has child views for the rows on screen.
        for (int p = 0; p < Math.max(1, lv.getCount()); p++) {
            scroll(lv, p);
            for (int i = 0; i < lv.getChildCount(); i++) {
                View t = lv.getChildAt(i).findViewById(id);
                if (t instanceof TextView && ((TextView) t).getText().toString().contains(text)) return lv.getChildAt(i);
            }
        }
        return null;
    }

    static String text(ListView lv, String title, int id) {
        // Throws NullPointerException when no row shows this title, which fails the test.
        return ((TextView) row(lv, R.id.id_post_title, title).findViewById(id)).getText().toString();
    }

    public static void scroll(ListView lv, int position) {
        // Measuring and laying out at the list's current size after setSelection rebuilds the
        // children for the new position, so getChildAt sees the rows just scrolled to.
        lv.setSelection(position);
        lv.measure(View.MeasureSpec.makeMeasureSpec(lv.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(lv.getHeight(), View.MeasureSpec.EXACTLY));
        lv.layout(lv.getLeft(), lv.getTop(), lv.getRight(), lv.getBottom());
    }

    /** A post (type 0) in the stand-in's state. */
    public static JSONObject article(String title, int author, String createTime) throws Exception {
        // nextId supplies the articleId for the new post, and each post starts with an empty
        // content and no pictures.
        return App.SERVER.state.add("articles", new JSONObject().put("articleId", App.SERVER.state.nextId("articles", "articleId"))
                .put("type", 0).put("authorId", author).put("title", title).put("content", "").put("createTime", createTime)
                .put("label", 0).put("picUrls", ""));
    }

    static String shown(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static int count(int type) throws Exception {
        return App.SERVER.state.where("articles", "type", type).size();
    }

    @Test
    public void groupHomeShowsCountsActivitiesAndPagedFeed() throws Exception {
        Activity main = groupTab();
        ListView lv = list(main, R.id.id_baby_group_listview);
        assertEquals(String.valueOf(count(0)), shown(main, R.id.id_baby_group_posts));
        assertEquals(String.valueOf(App.SERVER.state.list("users").length()), shown(main, R.id.id_baby_group_users));
        assertEquals(String.valueOf(count(1)), shown(main, R.id.id_baby_group_activities));
        assertTrue(shown(main, R.id.id_baby_group_hot_txt0).endsWith("个妈妈正在参加讨论"));
        assertEquals("置顶", text(lv, "戴牙套第一周怎么吃饭", R.id.id_post_type));
        assertEquals("豆豆妈妈", text(lv, "戴牙套第一周怎么吃饭", R.id.id_post_author));
        assertEquals("1", text(lv, "戴牙套第一周怎么吃饭", R.id.id_post_comments));
        assertEquals(View.GONE, row(lv, R.id.id_post_title, "刷牙小技巧").findViewById(R.id.id_post_type).getVisibility());

        // pull down shows a post written since (a first page of 20 under the header); pull up loads the next page
        article("新来的帖子", 2, LocalDate.now() + " 08:00:00");
        while (count(0) < 25) article("旧帖", 2, "2010-01-01 00:00:00");
        // The total is taken after topping up to at least 25 posts, so the paging check below
        // works whatever the seed data already held.
        int total = count(0);
        PullToRefreshListView feed = main.findViewById(R.id.id_baby_group_listview);
        App.pull(feed, true);
        // The expected 21 is a first page of 20 posts plus the header row, and the post dated
        // today must be among them.
        TestServer.await(() -> row(lv, R.id.id_post_title, "新来的帖子") != null && lv.getCount() == 21);
        App.pull(feed, false);
        // Pull up appends a second page of at most 20. With 25 posts the list reaches 25 + 1 = 26
        // rows, and with 45 it stops at 40 + 1 = 41.
        TestServer.await(() -> lv.getCount() == Math.min(total, 40) + 1);

        // Each click is checked against App.next() before the next click, so every started
        // activity is matched to the click that opened it.
        main.findViewById(R.id.id_baby_group_hot_img0).performClick();
        assertEquals(ActionDetailActivity.class, App.next().getClass());
        row(lv, R.id.id_post_title, "刷牙小技巧").performClick();
        assertEquals(PostDetailActivity.class, App.next().getClass());
    }

    @Test
    public void feedDateIsTimeTodayMonthDayThisYearFullDateBefore() throws Exception {
        LocalDate today = LocalDate.now();
        // Takes the first day of this year, or the second when today is the first day itself, so
        // the date never equals today.
        LocalDate thisYear = today.withDayOfYear(today.getDayOfYear() == 1 ? 2 : 1);
        article("今天的帖子", 2, today + " 14:05:00");
        article("今年的帖子", 2, thisYear + " 09:00:00");
        article("去年的帖子", 2, today.minusYears(1) + " 09:00:00");
        ListView lv = list(groupTab(), R.id.id_baby_group_listview);
        // Expected formats: today's post shows " HH:mm" with a leading space, an earlier date this
        // year shows MM.dd (substring(5) drops the year and its dash), and an earlier year shows
        // yyyy.MM.dd.
        assertEquals(" 14:05", text(lv, "今天的帖子", R.id.id_post_date));
        assertEquals(thisYear.toString().substring(5).replace('-', '.'), text(lv, "今年的帖子", R.id.id_post_date));
        assertEquals(today.minusYears(1).toString().replace('-', '.'), text(lv, "去年的帖子", R.id.id_post_date));
    }

    @Test
    public void moreActivitiesPagesAndOpensOne() throws Exception {
        while (count(1) < 22) article("往期活动", 2, "2009-01-01 00:00:00").put("type", 1).put("bannerUrls", "/files/pic_o.png");
        int total = count(1);
        groupTab().findViewById(R.id.id_baby_group_more_activity).performClick();
        Activity more = App.next();
        assertEquals(MoreActivityActivity.class, more.getClass());
        ListView lv = list(more, R.id.id_more_activity_listview);
        // Unlike the group feed, this list's count has no header offset: the first page is 20
        // rows, and a pull up fills it to min(total, 40).
        TestServer.await(() -> lv.getCount() == 20);
        // At least one row's caption shows a count of zero.
        assertTrue(App.texts(more).contains("0个妈妈正在参加讨论"));
        App.pull(more.findViewById(R.id.id_more_activity_listview), false);
        TestServer.await(() -> lv.getCount() == Math.min(total, 40));
        // Child 0 is the first row on screen, and clicking its root view must open the activity
        // detail.
        lv.getChildAt(0).findViewById(R.id.id_activity_root).performClick();
        assertEquals(ActionDetailActivity.class, App.next().getClass());
    }
}
