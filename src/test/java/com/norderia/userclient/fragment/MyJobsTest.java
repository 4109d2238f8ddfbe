/*
 * Robolectric tests of the My tab and the screens that its child pages open, run against
 * App.SERVER's rows for user 1 and child 1, or for user 71 with no child. Helpers log in and
 * launch the app, and find views that are actually shown, since the pages share ids. Others answer
 * the camera and crop with a written JPEG, press share-sheet targets, and call web-page bridges by
 * reflection. atHour sets the time of day by moving the JVM's default zone. The @After method
 * restores that zone and the server rows that tests change, and routes replaced for a test are put
 * back in finally.
 */
package com.norderia.userclient.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.RatingBar;
import android.widget.TextView;

import com.norderia.framework.view.QMCheckboxView;
import com.norderia.test.App;
import com.norderia.test.AppTestCase;
import com.norderia.test.TestServer;
import com.norderia.userclient.MainActivity;
import com.norderia.userclient.R;
import com.norderia.userclient.activity.my.AddComplainActivity;
import com.norderia.userclient.activity.my.UserInfoEditActivity;
import com.norderia.userclient.activity.my.ZoomImgActivity;
import com.norderia.userclient.activity.my.incentive.AchievementShareActivity;
import com.norderia.userclient.activity.my.incentive.AchievementStructionActivity;
import com.norderia.userclient.activity.my.incentive.GiftWebActivity;
import com.norderia.userclient.activity.my.incentive.OathShareActivity;
import com.norderia.userclient.activity.my.sign.DatesPromptActivity;
import com.norderia.userclient.activity.my.sign.SignInActivity;
import com.norderia.userclient.activity.share.BirthShareActivity;
import com.norderia.userclient.activity.share.OcclusionShareActivity;
import com.norderia.userclient.activity.share.PicShareActivity;
import com.norderia.userclient.core.BasicConfig;
import com.norderia.userclient.utils.PersonalPreference;
import com.norderia.userclient.view.selectphoto.utils.Bimp;
import com.norderia.userclient.view.selectphoto.utils.ImageItem;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The My tab's jobs from a child page (seeded child 1 of user 1): pages, child profile, brace-wear diary, achievements,
 * records with comment and complaint, milestone shares. What a test changes on the stand-in is put back after it.
 */
public class MyJobsTest extends AppTestCase {
    /**
     * JUnit makes a new instance per test, so this field holds the zone from before the test;
     * atHour replaces the zone for the whole JVM.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void cameraFileUris() {
        // no media scanner here to turn the camera's file Uri into a content Uri as a phone does below targetSdk 30
        RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion = 30;
    }

    @After
    public void reset() throws Exception {
        TimeZone.setDefault(zone);
        // JSONObject.put returns the object, so one chain empties both arrays after every test.
        App.SERVER.state.db.put("signs", new JSONArray()).put("achievementPics", new JSONArray());
        App.SERVER.state.find("records", "record_id", "r2").put("comment_id", "");
        App.SERVER.state.find("children", "childId", 1).put("name", "乐乐");
        JSONArray all = App.SERVER.state.list("children");
        // The loop walks backwards so that a removal does not shift the indexes still to be
        // visited. Every child except childId 1 goes, including children that tests added for user
        // 1 or user 71.
        for (int i = all.length() - 1; i >= 0; i--) if (all.getJSONObject(i).getInt("childId") != 1) all.remove(i);
        App.SERVER.state.find("users", "uid", 1).put("name", "乐乐妈妈").remove("nickname");
        App.SERVER.state.find("users", "uid", 71).remove("locationId");
    }

    /**
     * Drops every queued start, so later getNextStartedActivity or App.next calls see only starts
     * made after this one.
     */
    static void clearStarts() {
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    static Activity myTab(int uid) throws Exception {
        App.loggedIn(uid);
        // Starts left over from the launch are cleared before the tab tap. App.next then gets what
        // the My tab itself started, e.g. the profile screen for user 71.
        Activity main = App.launch();
        clearStarts();
        main.findViewById(R.id.id_tab_my).performClick();
        return main;
    }

    /** The view with this id that is on screen (each child page has the same ids). */
    static View shown(View v, int id) {
        // The search is depth-first, and a match must pass isShown, which needs every ancestor to
        // be visible, so the pager's other pages are passed over. It returns null until the page
        // is built, and fromPage waits on that.
        if (v.getId() == id && v.isShown()) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = shown(((ViewGroup) v).getChildAt(i), id);
            if (found != null) return found;
        }
        return null;
    }

    static View shown(Activity a, int id) {
        return shown(a.getWindow().getDecorView(), id);
    }

    /** The child page, then the screen that one of its blocks opens. */
    static Activity fromPage(int block) throws Exception {
        Activity main = myTab(1);
        TestServer.await(() -> shown(main, block) != null);
        shown(main, block).performClick();
        return App.next();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** The camera takes a picture for the screen, then the system crop returns it when the screen asks for one. */
    static void shoot(Activity a) throws Exception {
        // The output path is written with a 60x60 JPEG at quality 90 before RESULT_OK goes back.
        // No data is sent with the result, since the picture is already in the file.
        Intent camera = shadowOf(a).getNextStartedActivity();
        Uri shot = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream f = new FileOutputStream(shot.getPath())) {
            Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, f);
        }
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
        // Only some screens ask for a crop; when one does, the crop returns the same file Uri as
        // its data.
        Intent crop = shadowOf(a).getNextStartedActivity();
        if (crop != null) shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent().setData(shot));
    }

    /** Sends through the share sheet: the share stand-in reports success, which the screen shows. */
    static void sheet(int platform) {
        // The platform id picks a target in the last popup the application showed. After the main
        // looper idles, the success toast must be the latest one.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(platform).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(" 分享成功啦", ShadowToast.getTextOfLatestToast());
    }

    static void awaitStart() throws InterruptedException {
        // peekNextStartedActivity leaves the intent queued, so App.next can still take it and open
        // it after the wait.
        TestServer.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
    }

    static void press(View root, String label) {
        // Every Button with this label in the subtree is clicked, not just the first.
        if (root instanceof Button && ((Button) root).getText().toString().equals(label)) root.performClick();
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) press(((ViewGroup) root).getChildAt(i), label);
    }

    static List<NumberPicker> wheels(View root, List<NumberPicker> out) {
        // Pickers are collected depth-first; the date dialog test reads them as year, month and
        // day.
        if (root instanceof NumberPicker) out.add((NumberPicker) root);
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) wheels(((ViewGroup) root).getChildAt(i), out);
        return out;
    }

    // ---- children pages

    @Test
    public void eachChildHasAPageWithItsDiaryCountsAndPullDownReloads() throws Exception {
        // A second child for user 1 gives the pager two pages; reset removes it again.
        App.SERVER.state.add("children", new JSONObject().put("childId", 70).put("userId", 1).put("name", "豆豆").put("canSign", 0));
        Activity main = myTab(1);
        TestServer.await(() -> App.texts(main).contains("佩戴日记上传率: 0%"));
        assertTrue(App.texts(main).containsAll(List.of("乐乐", "就诊记录", ": 0")));
        shown(main, R.id.id_diary_title_layout).performClick();
        assertEquals("1", shadowOf(main).getNextStartedActivity().getStringExtra("childId"));

        // The name changes on the server only, so the new name can show only after the pull-down
        // reload.
        App.SERVER.state.find("children", "childId", 1).put("name", "乐乐宝");
        App.pull(shown(main, R.id.id_user_scrollView), true);
        TestServer.await(() -> App.texts(main).contains("乐乐宝"));
        shown(main, R.id.id_myfragment_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(App.texts(main).contains("豆豆"));

        click(main, R.id.id_main_title_right_txt);  // 更多: the settings add a child, whose page comes at once
        Activity settings = App.next();
        click(settings, R.id.rl_addchild_layout);
        Activity add = App.next();
        ((EditText) add.findViewById(R.id.id_user_name)).setText("果果");
        // Saving the new child raises the main screen's pager to three pages while the settings
        // screen is still on top.
        click(add, R.id.id_common_title_right_textview);
        TestServer.await(() -> ((ViewPager) main.findViewById(R.id.id_children_viewpager)).getAdapter().getCount() == 3);
    }

    @Test
    public void withoutChildrenTheEmptyStateShowsAndAFailedLoadIsRetried() throws Exception {
        Map<String, stubs.server.Server.Api> routes = App.routes();
        // A null answer makes the first children load fail and shows the retry text. The route is
        // put back before the retry tap, so the retry gets real data.
        stubs.server.Server.Api myBaby = routes.put("/user/myBaby.go", r -> null);
        Activity main;
        try {
            App.loggedIn(71);
            // For a user without a child, App.loggedIn sets status 0, and at 0 the My tab starts
            // the profile screen, as the next test shows; status 1 keeps that start away.
            PersonalPreference.getInstance().setUserStatus(1);
            main = App.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
            click(main, R.id.id_tab_my);
            TestServer.await(() -> shown(main, R.id.id_flash_text) != null);
        } finally {
            routes.put("/user/myBaby.go", myBaby);
        }
        // The retry succeeds, and since user 71 has no child the empty state replaces the retry
        // text.
        shown(main, R.id.id_flash_text).performClick();
        TestServer.await(() -> App.texts(main).contains("还没有宝贝的信息"));
        assertFalse(App.texts(main).contains("点击刷新"));
    }

    // ---- child profile

    @Test
    public void aNewChildIsSavedWithPhotoAndPickersAndPassesTheMainScreensGate() throws Exception {
        Activity main = myTab(71);
        // Because user 71 has no child, the My tab has started the profile screen for a new child.
        Activity edit = App.next();
        ((EditText) edit.findViewById(R.id.id_user_name)).setText("果果");
        click(edit, R.id.id_user_gender_male);
        assertTrue(((QMCheckboxView) edit.findViewById(R.id.id_user_gender_male)).isChecked());
        assertFalse(((QMCheckboxView) edit.findViewById(R.id.id_user_gender_female)).isChecked());

        click(edit, R.id.id_select_time);
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        List<NumberPicker> ymd = wheels(picker, new ArrayList<>());
        // The wheels are year, month and day: 2015, 6 and 1 show as "2015.06.01", and the server
        // later stores "2015-06-01".
        ymd.get(0).setValue(2015);
        ymd.get(1).setValue(6);
        ymd.get(2).setValue(1);
        press(picker, "确定");
        assertEquals("2015.06.01", text(edit, R.id.id_tv_time));

        // The tap is retried on each poll until a popup appears, since the city list may not be
        // ready at the first tap.
        TestServer.await(() -> {
            click(edit, R.id.id_user_address);  // the city list loads in the background
            return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null;
        });
        press(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "确定");
        assertEquals("北京市北京市东城区", text(edit, R.id.id_user_address));

        click(edit, R.id.id_user_header);
        click(edit, R.id.id_camera);
        shoot(edit);
        TestServer.await(() -> ReflectionHelpers.getField(edit, "headPic") != null);  // the upload's answer is in

        // Counting before the save shows that a new child row is added rather than an existing one
        // changed.
        int children = App.SERVER.state.list("children").length();
        click(edit, R.id.id_common_title_right_textview);
        TestServer.await(edit::isFinishing);
        assertEquals(children + 1, App.SERVER.state.list("children").length());
        JSONObject child = App.SERVER.state.find("children", "userId", 71);
        assertEquals("果果", child.getString("name"));
        assertEquals(0, child.getInt("gender"));
        assertEquals("2015-06-01", child.getString("birthday"));
        // The head picture was uploaded before the save, so the child row holds its file URL.
        assertTrue(child.getString("headUrl").startsWith(App.SERVER.state.base + "/files/"));

        // The edit screen's start is handed back to the main screen as a result with code 0, after
        // which the tab shows the new child.
        shadowOf(main).receiveResult(edit.getIntent(), 0, null);
        click(main, R.id.id_tab_my);
        TestServer.await(() -> App.texts(main).contains("果果"));
        shown(main, R.id.id_user_info_layout).performClick();
        Activity again = App.next();
        TestServer.await(() -> text(again, R.id.id_user_address).equals("北京市北京市东城区"));
    }

    @Test
    public void aChildPageEditsThatChild() throws Exception {
        // An equal count before and after shows that editing child 1 changes its row in place.
        int children = App.SERVER.state.list("children").length();
        Activity edit = fromPage(R.id.id_user_info_layout);
        TestServer.await(() -> text(edit, R.id.id_user_name).equals("乐乐"));
        assertEquals("2012.05.01", text(edit, R.id.id_tv_time));
        assertTrue(((QMCheckboxView) edit.findViewById(R.id.id_user_gender_male)).isChecked());
        ((EditText) edit.findViewById(R.id.id_user_name)).setText("乐乐哥");
        click(edit, R.id.id_common_title_right_textview);
        TestServer.await(edit::isFinishing);
        assertEquals(children, App.SERVER.state.list("children").length());
        assertEquals("乐乐哥", App.SERVER.state.find("children", "childId", 1).getString("name"));

        // a child whose record cannot be loaded is not saved, and the user is told
        Activity unknown = App.start(new Intent(RuntimeEnvironment.getApplication(), UserInfoEditActivity.class).putExtra("childId", "999"));
        ((EditText) unknown.findViewById(R.id.id_user_name)).setText("乐乐");
        click(unknown, R.id.id_common_title_right_textview);
        assertEquals("资料提交失败，请重试", ShadowToast.getTextOfLatestToast());
        assertFalse(unknown.isFinishing());
    }

    // ---- brace-wear diary

    /** Makes the local time (app and stand-in share the JVM's zone) fall in the given hour. */
    static void atHour(int h) {
        // The expression millis / 3_600_000 % 24 is the current UTC hour, and off is the gap to h,
        // wrapped into -12..+14. With UTC hour 2 and h = 21, off is 19, wrapped to -5, giving
        // "GMT-05:00". With UTC hour 20 and h = 8, off is -12 and stays. Minutes are unchanged,
        // since the offsets are whole hours.
        int off = h - (int) (System.currentTimeMillis() / 3_600_000L % 24);
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", off < -12 ? off + 24 : off > 14 ? off - 24 : off)));
    }

    static Activity diary() throws Exception {
        // The screen is ready once the prompt has text and the loading view is gone; then the
        // starts made on opening are cleared.
        Activity a = App.start(new Intent(RuntimeEnvironment.getApplication(), SignInActivity.class).putExtra("childId", "1"));
        TestServer.await(() -> text(a, R.id.id_pic_text).length() > 0 && !a.findViewById(R.id.id_loading_view).isShown());
        clearStarts();
        return a;
    }

    @Test
    public void todaysDiaryStateShowsAsTheScreenMeansIt() throws Exception {
        App.loggedIn(1);
        // The title opens a help screen, and closing it starts DatesPromptActivity.
        click(diary(), R.id.id_common_title_name);
        Activity help = App.next();
        click(help, R.id.id_close_image);
        assertEquals(DatesPromptActivity.class.getName(), shadowOf(help).getNextStartedActivity().getComponent().getClassName());
        // Each case gives a local hour, the prompt text, and whether the prompt takes taps: 8 and
        // 21 do, 14 and 2 do not. A new diary screen opens for each hour.
        Object[][] cases = {{8, "早上好 ：）", true}, {14, "晚上再来吧", false}, {21, "晚上好 ：）", true}, {2, "明早再见", false}};
        for (Object[] c : cases) {
            atHour((Integer) c[0]);
            Activity a = diary();
            assertEquals(c[1], text(a, R.id.id_pic_text));
            assertEquals(c[2], a.findViewById(R.id.id_pic_text).isClickable());
        }
    }

    /** Taps today in the diary's calendar: the month's pictures open there. */
    static Activity pictures(Activity diary) throws Exception {
        ViewGroup grid = diary.findViewById(R.id.id_calendar_gridview);
        // "d" gives the day without a leading zero, as the calendar labels it; every visible cell
        // with that label is tapped.
        String today = new SimpleDateFormat("d").format(new Date());
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView day = grid.getChildAt(i).findViewById(R.id.id_calendar_day);
            if (day.isShown() && day.getText().toString().equals(today)) grid.getChildAt(i).performClick();
        }
        Activity pics = App.next();
        ExpandableListView list = pics.findViewById(R.id.id_month_listview);
        // Once the first group has children, the list is laid out at 480 by 4000, so its rows
        // exist as child views for today() to search.
        TestServer.await(() -> list.getExpandableListAdapter().getChildrenCount(0) > 0);
        list.layout(0, 0, 480, 4000);
        return pics;
    }

    /** Today's row of the month's pictures. */
    static View today(Activity pics, int id) {
        ViewGroup list = pics.findViewById(R.id.id_month_listview);
        // Rows are matched by their time label, today's "MM.dd" followed by "夜晚"; the result is
        // null when no laid-out row carries it.
        String today = new SimpleDateFormat("MM.dd").format(new Date()) + "夜晚";
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.id_time_text);
            if (t != null && t.getText().toString().equals(today)) return list.getChildAt(i).findViewById(id);
        }
        return null;
    }

    @Test
    public void aMorningPhotoIsUploadedAndShownInTheMonth() throws Exception {
        App.loggedIn(1);
        atHour(8);
        Activity a = diary();
        click(a, R.id.id_pic_text);
        shoot(a);
        // After the upload, the prompt shows the text that the 14 o'clock case expects, and one
        // sign is stored.
        TestServer.await(() -> "晚上再来吧".equals(text(a, R.id.id_pic_text)));
        assertEquals("签到成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, App.SERVER.state.list("signs").length());

        Activity pics = pictures(a);
        // Today's morning picture opens a screen that shows today's date as yyyy-MM-dd.
        today(pics, R.id.id_day_mouth_image).performClick();
        assertTrue(App.texts(App.next()).contains(new SimpleDateFormat("yyyy-MM-dd").format(new Date())));
    }

    @Test
    public void aMissedNightTakesAReason() throws Exception {
        App.loggedIn(1);
        atHour(14);
        Activity pics = pictures(diary());
        today(pics, R.id.id_night_mouth_image).performClick();
        Activity reason = App.next();
        // Saving with no reason chosen only shows a toast. Picking the first reason finishes the
        // screen with result code 1000 and stores that reason as the sign's content.
        click(reason, R.id.id_common_title_right_textview);
        assertEquals("请填写未签到原因", ShadowToast.getTextOfLatestToast());
        ((ViewGroup) reason.findViewById(R.id.id_reason_layout)).getChildAt(0).performClick();
        click(reason, R.id.id_common_title_right_textview);
        TestServer.await(reason::isFinishing);
        assertEquals(1000, shadowOf(reason).getResultCode());
        assertEquals("忘记拍照", App.SERVER.state.list("signs").getJSONObject(0).getString("content"));
        // Passing the reason screen's result back makes today's night image show sign_reason_icon.
        shadowOf(pics).receiveResult(reason.getIntent(), 1000, null);
        TestServer.await(() -> shadowOf(((ImageView) today(pics, R.id.id_night_mouth_image)).getDrawable())
                .getCreatedFromResId() == R.drawable.sign_reason_icon);
    }

    // ---- achievements

    static int pics() {
        // optJSONArray returns null for a missing key, which counts as 0 pictures.
        JSONArray saved = App.SERVER.state.db.optJSONArray("achievementPics");
        return saved == null ? 0 : saved.length();
    }

    @Test
    public void theVowPosterIsTakenSavedAndShared() throws Exception {
        Activity list = fromPage(R.id.id_achievement_title_layout);
        // The achievements list starts AchievementStructionActivity on opening; taking that start
        // off the queue leaves the later ones to check.
        assertEquals(AchievementStructionActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        TestServer.await(() -> App.texts(list).containsAll(List.of("我的誓言", "新手上路", "巨星")));
        ((ViewGroup) list.findViewById(R.id.id_tooth_achievement_lv)).getChildAt(0).findViewById(R.id.id_tooth_achievement_lv_rl).performClick();
        shoot(list);
        awaitStart();
        // The vow photo is stored under "key_vow" before the poster screen starts.
        assertEquals("key_vow", App.SERVER.state.list("achievementPics").getJSONObject(0).getString("key"));
        Activity poster = App.next();
        assertEquals(OathShareActivity.class, poster.getClass());
        click(poster, R.id.id_share_image);
        sheet(R.id.tv_share_weixin);
        // ShareAction.lastShare holds what was shared; its link ends with the achievement key.
        assertTrue(ShareAction.lastShare.targetUrl.endsWith("achievement=key_vow"));
    }

    @Test
    public void the30thFullDaysPhotoOpensItsGoalWithTheGift() throws Exception {
        App.loggedIn(1);
        atHour(21);
        Calendar day = Calendar.getInstance();
        // The loop seeds 30 days back from today: earlier days get types 3 and 2, today only type
        // 2. signId 100 + 2i + type keeps the ids distinct: 102 for today, then 104, 105, 106 and
        // so on. The photo taken at 21 o'clock then completes the thirtieth day, opening "key_30".
        for (int i = 0; i < 30; i++, day.add(Calendar.DAY_OF_MONTH, -1)) {
            for (int type = i == 0 ? 2 : 3; type >= 2; type--) {
                App.SERVER.state.add("signs", new JSONObject().put("signId", 100 + i * 2 + type).put("childId", 1).put("type", type)
                        .put("date", new SimpleDateFormat("yyyy-MM-dd").format(day.getTime())).put("status", 1).put("picUrl", "").put("content", ""));
            }
        }
        Activity diary = diary();
        click(diary, R.id.id_pic_text);
        shoot(diary);
        awaitStart();
        Activity goal = App.next();
        assertEquals(AchievementShareActivity.class, goal.getClass());
        assertEquals("key_30", goal.getIntent().getStringExtra("key"));

        click(goal, R.id.id_show_gift_text);
        assertEquals(GiftWebActivity.class.getName(), shadowOf(goal).getNextStartedActivity().getComponent().getClassName());
        // The first share tap asks for a photo and stores one achievement picture. A second tap,
        // once loading ends, opens the share sheet.
        click(goal, R.id.id_share_achievement_btn);
        shoot(goal);
        TestServer.await(() -> pics() == 1 && !goal.findViewById(R.id.id_loading_view).isShown());
        click(goal, R.id.id_share_achievement_btn);
        sheet(R.id.tv_share_weixin);
        assertTrue(ShareAction.lastShare.targetUrl.endsWith("achievement=key_30"));
    }

    // ---- records, comment, complaint

    /** The newest record's page, from the child page's record list. */
    static Activity recordPage() throws Exception {
        Activity list = fromPage(R.id.id_record_title_layout);
        // The list shows the newest record first, and each date is followed by a space; row 0,
        // dated 2016-04-01, loads record r2, as the URL check below shows.
        TestServer.await(() -> App.texts(list).containsAll(List.of("2016-04-01 ", "第1次复诊", "2016-03-01 ", "第1次初诊")));
        ((ViewGroup) list.findViewById(R.id.id_my_case_lv)).getChildAt(0).performClick();
        return App.next();
    }

    /** What the page's script does: calls the bridge object the screen registered under that name. */
    static void script(Activity page, String name, String... args) throws Exception {
        Object bridge = shadowOf((WebView) page.findViewById(R.id.id_activity_webview_webview)).getJavascriptInterface(name);
        // The method takes a String array, so args is passed as a single Object, which keeps
        // reflection from spreading it over parameters.
        java.lang.reflect.Method m = bridge.getClass().getMethod("getMessage", String[].class);
        m.setAccessible(true);
        m.invoke(bridge, (Object) args);
    }

    static Activity comment(Activity page) throws Exception {
        script(page, "messComment");
        Activity comment = App.next();
        TestServer.await(() -> App.texts(comment).contains("李明"));
        return comment;
    }

    @Test
    public void aRecordPageOpensItsPhotosAndTheCommentWhichIsThenShownReadOnly() throws Exception {
        Activity page = recordPage();
        assertEquals(BasicConfig.URL_RECORD_RESULT + "?recordId=r2&childId=1&type=2",
                shadowOf((WebView) page.findViewById(R.id.id_activity_webview_webview)).getLastLoadedUrl());
        // The first argument is the tapped picture, and the second is the comma-separated list.
        // b_small matches b_middle, so the zoom screen gets that URL and opens at index 1.
        script(page, "mess", "http://x/b_small.jpg", "http://x/a_middle.jpg,http://x/b_middle.jpg");
        Intent zoom = shadowOf(page).getNextStartedActivity();
        assertEquals(ZoomImgActivity.class.getName(), zoom.getComponent().getClassName());
        assertEquals("http://x/b_middle.jpg", zoom.getStringExtra("newsUrl"));
        assertEquals(1, ((android.support.v4.view.ViewPager) App.start(zoom).findViewById(R.id.id_zoom_viewpager)).getCurrentItem());

        Activity comment = comment(page);
        EditText text = comment.findViewById(R.id.id_comment_content);
        RatingBar stars = comment.findViewById(R.id.id_ratingbar_number);
        // There are three attempts. At i = 0 the text has 0 stars, and at i = 1 the text is empty
        // with 4 stars; both are refused with the same toast. At i = 2 the text with 4 stars is
        // saved.
        for (int i = 0; i < 3; i++) {
            text.setText(i == 1 ? "" : "很耐心");
            stars.setRating(i == 0 ? 0 : 4);
            click(comment, R.id.id_common_title_right_textview);
            if (i < 2) assertEquals("评论内容或评分不能为空", ShadowToast.getTextOfLatestToast());
        }
        TestServer.await(comment::isFinishing);
        JSONObject saved = App.SERVER.state.find("comments", "recordId", "r2");
        assertEquals(4, saved.getInt("commentStar"));
        assertEquals("很耐心", saved.getString("commentDetail"));

        // After result code 1000 the page reloads and stores the saved comment id in its private
        // commentId field. Only then does messComment open the comment read-only, with the save
        // button hidden.
        shadowOf(page).receiveResult(comment.getIntent(), 1000, null);
        java.lang.reflect.Field known = page.getClass().getDeclaredField("commentId");
        known.setAccessible(true);
        String id = saved.get("commentId").toString();
        TestServer.await(() -> {
            try {
                return id.equals(known.get(page));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        });
        script(page, "messComment");
        Activity again = App.next();
        TestServer.await(() -> text(again, R.id.id_comment_content).equals("很耐心"));
        assertEquals(4, (int) ((RatingBar) again.findViewById(R.id.id_ratingbar_number)).getRating());
        assertFalse(again.findViewById(R.id.id_common_title_right_textview).isShown());
    }

    @Test
    public void aComplaintGoesWithTextAndPictures() throws Exception {
        click(comment(recordPage()), R.id.id_anonymous_comment);
        Activity complain = App.next();
        assertEquals(AddComplainActivity.class, complain.getClass());
        click(complain, R.id.id_common_title_right_textview);
        assertEquals(complain.getString(R.string.my_complain_title_empty), ShadowToast.getTextOfLatestToast());
        ImageItem picked = new ImageItem();  // as the album screen (view/selectphoto) leaves a picked picture
        picked.setBitmap(Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888));
        // The complaint screen uploads from Bimp.tempSelectBitmap; the picture URLs checked below
        // come from that upload.
        Bimp.tempSelectBitmap.add(picked);
        ((EditText) complain.findViewById(R.id.et_reflect_content)).setText("等候太久");
        click(complain, R.id.id_common_title_right_textview);
        TestServer.await(complain::isFinishing);
        JSONArray all = App.SERVER.state.list("complaints");
        // The newest complaint row carries the text, record r2's id and clinic, and the uploaded
        // picture URLs.
        JSONObject row = all.getJSONObject(all.length() - 1);
        assertEquals("等候太久", row.getString("content"));
        assertEquals("r2", row.getString("recordId"));
        assertEquals("1", row.getString("clinicId"));
        assertTrue(row.getString("picUrls").startsWith(App.SERVER.state.base + "/files/"));
    }

    // ---- milestone shares

    @Test
    public void aShareReminderOpensItsScreenOnceAndItGoesToMomentsAfterItsNote() throws Exception {
        // With remindFlag at 1, the My tab starts the share screen by itself and resets the flag
        // to 0 on the server, so the reminder comes only once.
        App.SERVER.state.find("shares", "UUID", "share-1").put("remindFlag", 1);
        Activity main = myTab(1);
        awaitStart();
        assertEquals(0, App.SERVER.state.find("shares", "UUID", "share-1").getInt("remindFlag"));
        Activity birth = App.next();
        assertEquals(BirthShareActivity.class, birth.getClass());
        assertTrue(App.texts(birth).contains("乐乐"));
        click(birth, R.id.id_share_image);
        // The share image opens a note popup, and its confirm view leads to the sheet. Its group
        // target shares to WEIXIN_CIRCLE, and then the screen finishes.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.id_share_above_sure).performClick();
        sheet(R.id.tv_share_group);
        assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, ShareAction.lastShare.platform);
        assertEquals("乐乐的矫治之旅开始了", ShareAction.lastShare.text);
        assertEquals(App.SERVER.state.base + "/files/page.html", ShareAction.lastShare.targetUrl);
        assertTrue(birth.isFinishing());
    }

    @Test
    public void theThirtyDaysShareFromThePagesIconTakesAPhotoFirst() throws Exception {
        // add returns the stored row, so the later imageUrl check reads the server's own object;
        // finally removes the row as the last share.
        JSONObject row = App.SERVER.state.add("shares", new JSONObject().put("UUID", "share-31").put("shareType", 31).put("childId", 1)
                .put("url", App.SERVER.state.base + "/files/page.html?share=31").put("content", "30天啦").put("imageUrl", "")
                .put("remindFlag", 0).put("achievementName", ""));
        try {
            Activity main = myTab(1);
            TestServer.await(() -> shown(main, R.id.id_share_image) != null);
            shown(main, R.id.id_share_image).performClick();
            Intent found = null;
            // Every queued start is drained, and the last one for OcclusionShareActivity is kept;
            // any other starts are dropped.
            for (Intent i; (i = shadowOf(main).getNextStartedActivity()) != null; ) {
                if (i.getComponent().getClassName().equals(OcclusionShareActivity.class.getName())) found = i;
            }
            Activity days = App.start(found);
            assertTrue(App.texts(days).containsAll(List.of("2016年3月1日 你决定让自己变美", "牙齿检查 2 次", "佩戴日记 0 篇")));
            click(days, R.id.id_share_image);
            // The upload sets the row's imageUrl to a server file before PicShareActivity starts.
            shoot(days);
            awaitStart();
            assertTrue(row.getString("imageUrl").startsWith(App.SERVER.state.base + "/files/"));
            Activity pic = App.next();
            assertEquals(PicShareActivity.class, pic.getClass());
            click(pic, R.id.id_share_image);
            sheet(R.id.tv_share_weixin);
            assertEquals("30天啦", ShareAction.lastShare.text);
        } finally {
            App.SERVER.state.list("shares").remove(App.SERVER.state.list("shares").length() - 1);
        }
    }
}
