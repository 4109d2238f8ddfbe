/*
 * Covers the activity and post detail screens, a floor's replies, search, and writing a post, all
 * against the test server. Media is registered as the image content provider, so photos() can put
 * files on the device and the album lists them newest first. setUp logs in user 1 and empties the
 * static Bimp.tempSelectBitmap, which holds the current picture selection. Screens are usually
 * reached by intent through open(), and the helpers click popups, dialogs and the reply bar the
 * way a user would. Rows the tests add through add() or article() stay on the server.
 */
package com.norderia.userclient.activity.post;

import static com.norderia.userclient.fragment.BabyGroupJobsTest.groupTab;
import static com.norderia.userclient.fragment.BabyGroupJobsTest.row;
import static com.norderia.userclient.fragment.BabyGroupJobsTest.article;
import static com.norderia.userclient.fragment.BabyGroupJobsTest.list;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norderia.framework.view.pulltorefresh.PullToRefreshListView;
import com.norderia.test.App;
import com.norderia.test.AppTestCase;
import com.norderia.test.TestServer;
import com.norderia.userclient.R;
import com.norderia.userclient.activity.my.ZoomImgActivity;
import com.norderia.userclient.db.QMDbManager;
import com.norderia.userclient.entity.post.PostCacheEntity;
import com.norderia.userclient.view.selectphoto.utils.Bimp;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Activity detail, post detail, a floor, search and writing a post, on the backend stand-in. */
public class PostJobsTest extends AppTestCase {

    /** The device's image store as the album reads it: rows the test inserts, newest first. */
    public static class Media extends ContentProvider {
        /**
         * File paths in insertion order; query reverses them, so the last inserted photo is listed
         * first.
         */
        final List<String> paths = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Projection, selection and sort order are ignored; each row has only the DATA column.
            MatrixCursor c = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            for (int i = paths.size() - 1; i >= 0; i--) c.addRow(new Object[] {paths.get(i)});
            return c;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            paths.add(values.getAsString(MediaStore.Images.Media.DATA));
            // The returned Uri ends with the new row count, so the first insert gets 1.
            return Uri.withAppendedPath(uri, String.valueOf(paths.size()));
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void setUp() throws Exception {
        App.loggedIn(1);
        // tempSelectBitmap is static and outlives an activity, so pictures picked in an earlier
        // test would otherwise still be selected.
        Bimp.tempSelectBitmap.clear();
        // A fresh provider is registered for each test, so each test starts with an empty list of
        // photos.
        Robolectric.buildContentProvider(Media.class).create(MediaStore.AUTHORITY);
    }

    /** Puts n photos (the stand-in's pic.png) on the device. */
    static void photos(int n) throws Exception {
        for (int i = 0; i < n; i++) {
            File f = File.createTempFile("photo", ".png");
            // Every photo is a copy of the same resource in its own temp file, so each one gets a
            // different path.
            try (InputStream in = PostJobsTest.class.getResourceAsStream("/files/pic.png")) {
                Files.copy(in, f.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            ContentValues v = new ContentValues();
            v.put(MediaStore.Images.Media.DATA, f.getPath());
            RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
        }
    }

    /** In the album just opened, ticks the first n photos and taps 完成. */
    static void pickInAlbum(int n) throws Exception {
        Activity album = App.next();
        AdapterView<?> grid = album.findViewById(R.id.id_album_gridview);
        // Clicking positions 0 to n - 1 with a null view ticks the n newest photos, since Media
        // lists the newest first.
        for (int i = 0; i < n; i++) grid.performItemClick(null, i, i);
        album.findViewById(R.id.id_common_title_right_textview).performClick();
        assertTrue(album.isFinishing());
    }

    static Activity open(Class<? extends Activity> cls, String key, Object id) throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), cls);
        // With a null key the intent carries no extra; otherwise the id is passed as a string.
        return App.start(key == null ? i : i.putExtra(key, String.valueOf(id)));
    }

    static void set(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** The visible view under v showing exactly this text. */
    static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    /** Taps a button or a list row of the dialog shown last. */
    static void tapInDialog(String text) {
        // Idling first lets a dialog posted by the previous click show; a text inside an
        // AdapterView is a list row, so it is selected through performItemClick and not clicked.
        shadowOf(Looper.getMainLooper()).idle();
        View v = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        if (v.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) v.getParent();
            list.performItemClick(v, list.getPositionForView(v), 0);
        } else {
            v.performClick();
        }
    }

    /** Opens the title-right popup of a detail screen and taps an entry. */
    static void menu(Activity a, String text) {
        a.findViewById(R.id.id_common_title_right_view).performClick();
        find(popup(), text).performClick();
    }

    static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Opens the reply bar (as a touch on its box does) and types. */
    static void type(Activity a, String text) {
        View box = a.findViewById(R.id.et_send);
        long t = SystemClock.uptimeMillis();
        // A down and then an up at (1, 1) make a tap that opens the reply bar, which a plain click
        // does not.
        box.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        box.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
        set(a, R.id.et_reply, text);
    }

    /** Taps the picture grid's add cell. */
    static void addPicture(Activity a) {
        ((AdapterView<?>) a.findViewById(R.id.gv_gridview)).performItemClick(null, Bimp.tempSelectBitmap.size(), 0);
    }

    static JSONObject add(String list, String key, Object... kv) throws Exception {
        // The key field gets the list's next id, and kv alternates field names and values, so an
        // odd-length kv throws ArrayIndexOutOfBoundsException.
        JSONObject row = new JSONObject().put(key, App.SERVER.state.nextId(list, key));
        for (int i = 0; i < kv.length; i += 2) row.put((String) kv[i], kv[i + 1]);
        return App.SERVER.state.add(list, row);
    }

    /** The pictures a reply or post was stored with, each served by the stand-in. */
    static int pictures(String list, String key, String value) throws Exception {
        String urls = App.SERVER.state.find(list, key, value).getString("picUrls");
        // Each stored URL is fetched from the server and must return some bytes; the result is the
        // number of URLs.
        for (String u : urls.split(",")) assertTrue(new URL(u).openStream().readAllBytes().length > 0);
        return urls.split(",").length;
    }

    /** Whether the banner's picture came from its URL (the placeholder stays when it can't be loaded). */
    static boolean loaded(View banner) {
        // An image still showing the placeholder drawable means its URL could not be loaded.
        return shadowOf(((ImageView) banner.findViewById(R.id.id_banner_item)).getDrawable()).getCreatedFromResId() != R.drawable.icon_default_bg;
    }

    @Test
    public void activityDetailCollectsAndTakesACommentWithAPicture() throws Exception {
        photos(1);
        Activity a = open(ActionDetailActivity.class, "activityId", 101);
        TestServer.await(() -> App.texts(a).containsAll(List.of("夏季护牙亲子活动", "周六上午在诊所一楼，欢迎报名。")));
        assertEquals(1, ((ViewGroup) a.findViewById(R.id.ll_imageview)).getChildCount());
        ViewGroup banners = a.findViewById(R.id.id_detail_viewpager);
        // Both banner pages must exist and show pictures from their URLs, not the placeholder.
        TestServer.await(() -> banners.getChildCount() == 2 && loaded(banners.getChildAt(0)) && loaded(banners.getChildAt(1)));
        menu(a, "收藏");
        TestServer.await(() -> ShadowToast.showedToast("收藏成功"));
        // After collecting, the popup entry reads 取消, and tapping it removes the collection.
        menu(a, "取消");
        TestServer.await(() -> ShadowToast.showedToast("取消收藏成功"));

        type(a, "我们报名了");
        addPicture(a);
        // Ticks the single photo put on the device at the start of this test.
        pickInAlbum(1);
        a.findViewById(R.id.btn_send).performClick();
        ListView lv = list(a, R.id.lv_refresh_listview);
        TestServer.await(() -> row(lv, R.id.tv_comment_content, "我们报名了") != null);
        assertEquals(View.VISIBLE, row(lv, R.id.tv_comment_content, "我们报名了").findViewById(R.id.iv_comment_imageview1).getVisibility());
        assertEquals(1, pictures("replies", "comment", "我们报名了"));
    }

    @Test
    public void signUpAndCancelFollowTheJoinedState() throws Exception {
        Activity a = open(ActionDetailActivity.class, "activityId", 101);
        TextView button = a.findViewById(R.id.iv_regist);
        // Joining raises the count from 1 to 2 and changes the button to 取消; cancelling reverses
        // both.
        TestServer.await(() -> App.texts(a).contains("已有1人报名") && button.getText().toString().equals("报名"));
        button.performClick();
        TestServer.await(() -> App.texts(a).contains("已有2人报名") && button.getText().toString().equals("取消"));
        assertTrue(ShadowToast.showedToast("报名成功"));
        button.performClick();
        TestServer.await(() -> App.texts(a).contains("已有1人报名") && button.getText().toString().equals("报名"));
        assertTrue(ShadowToast.showedToast("取消报名成功"));

        // Signing up for activity 102 is refused by the server.
        Activity ended = open(ActionDetailActivity.class, "activityId", 102);
        TestServer.await(() -> App.texts(ended).contains("春季口腔讲座"));
        ended.findViewById(R.id.iv_regist).performClick();
        TestServer.await(() -> ShadowToast.showedToast("报名失败"));
    }

    @Test
    public void postDetailZoomsCollectsAndDeletesOwnPost() throws Exception {
        Activity p = open(PostDetailActivity.class, "postId", 1);
        TestServer.await(() -> App.texts(p).containsAll(List.of("戴牙套第一周怎么吃饭", "豆豆妈妈")));
        ((ViewGroup) p.findViewById(R.id.ll_imageview)).getChildAt(0).performClick();
        assertEquals(ZoomImgActivity.class, App.next().getClass());
        ListView lv = list(p, R.id.lv_refresh_listview);
        TestServer.await(() -> row(lv, R.id.tv_comment_content, "我家吃粥和蒸蛋") != null);
        assertNotNull(row(lv, R.id.tv_comment_floor, "1楼"));
        menu(p, "收藏");
        // Post 1 was written by another user, so the delete entry is hidden in its popup.
        assertEquals(View.GONE, popup().findViewById(R.id.tv_delete_post).getVisibility());
        TestServer.await(() -> ShadowToast.showedToast("收藏成功"));

        // A post by user 1 with a late create time appears in the feed and can be deleted by its
        // author.
        article("要删的帖子", 1, "2030-01-01 00:00:00");
        Activity main = groupTab();
        ListView feed = list(main, R.id.id_baby_group_listview);
        TestServer.await(() -> row(feed, R.id.id_post_title, "要删的帖子") != null);
        row(feed, R.id.id_post_title, "要删的帖子").performClick();
        Activity own = App.next();
        TestServer.await(() -> App.texts(own).contains("要删的帖子"));
        menu(own, "删除");
        tapInDialog("确认");
        // Deleting finishes the detail screen and takes the row out of the feed that is still
        // open.
        TestServer.await(() -> own.isFinishing() && row(feed, R.id.id_post_title, "要删的帖子") == null);
        assertNull(App.SERVER.state.find("articles", "title", "要删的帖子"));
    }

    @Test
    public void aReplyWithPicturesIsSentOnceEveryUploadIsBack() throws Exception {
        photos(2);
        Activity p = open(PostDetailActivity.class, "postId", 2);
        TestServer.await(() -> App.texts(p).contains("刷牙小技巧"));
        type(p, "两张图");
        addPicture(p);
        pickInAlbum(2);
        p.findViewById(R.id.btn_send).performClick();
        ListView lv = list(p, R.id.lv_refresh_listview);
        // The reply is sent only after both picture uploads come back, so the row carries two
        // pictures.
        TestServer.await(() -> row(lv, R.id.tv_comment_content, "两张图") != null);
        assertTrue(ShadowToast.showedToast("回复帖子成功"));
        assertEquals(2, pictures("replies", "comment", "两张图"));
        assertEquals(View.VISIBLE, row(lv, R.id.tv_comment_content, "两张图").findViewById(R.id.iv_comment_imageview2).getVisibility());
        // Sending clears the shared picture selection.
        assertTrue(Bimp.tempSelectBitmap.isEmpty());
    }

    @Test
    public void floorPagesRevertsTakesRevertsAndDeletes() throws Exception {
        JSONObject post = article("楼层帖", 2, "2011-01-01 00:00:00");
        JSONObject reply = add("replies", "replyId", "articleId", post.get("articleId"), "authorId", 1, "comment", "我的楼",
                "picUrls", "", "createTime", "2011-01-02 00:00:00");
        // 22 reverts on one reply make the floor need a second page.
        for (int i = 1; i <= 22; i++) {
            add("reverts", "revertId", "replyId", reply.get("replyId"), "authorId", 2, "targetRevertId", 0, "targetUserId", 0,
                    "comment", "回" + i, "createTime", "2011-01-03 00:00:00");
        }
        Activity p = open(PostDetailActivity.class, "postId", post.get("articleId"));
        ListView replies = list(p, R.id.lv_refresh_listview);
        TestServer.await(() -> row(replies, R.id.tv_comment_content, "我的楼") != null);
        row(replies, R.id.tv_comment_content, "我的楼").performClick();
        Activity floor = App.next();
        ListView lv = list(floor, R.id.lv_reverts);
        // The count has one item more than the reverts loaded: 21 for a first page of 20, and 23
        // once the pull-up adds the remaining 2.
        TestServer.await(() -> lv.getCount() == 21);
        App.pull(floor.findViewById(R.id.lv_reverts), false);
        TestServer.await(() -> lv.getCount() == 23);

        type(floor, "回复楼层");
        floor.findViewById(R.id.btn_send).performClick();
        // The reply goes to the floor itself and adds one row; after tapping a revert, the next
        // reply is addressed to that revert's author.
        TestServer.await(() -> lv.getCount() == 24);
        row(lv, R.id.tv_revert_name, "回22").findViewById(R.id.ll_revert_layout).performClick();
        set(floor, R.id.et_reply, "回复一条");
        floor.findViewById(R.id.btn_send).performClick();
        TestServer.await(() -> lv.getCount() == 25);
        assertNotNull(row(lv, R.id.tv_revert_name, "乐乐妈妈回复豆豆妈妈:回复一条"));
        // The input box is emptied after the reply is sent.
        assertEquals("", ((EditText) floor.findViewById(R.id.et_reply)).getText().toString());

        row(lv, R.id.tv_revert_name, "乐乐妈妈:回复楼层").findViewById(R.id.tv_revert_delete).performClick();
        tapInDialog("确认");
        TestServer.await(() -> lv.getCount() == 24);
        floor.findViewById(R.id.tv_comment_delete).performClick();
        tapInDialog("确认");
        TestServer.await(floor::isFinishing);
        // Deleting the whole floor finishes the screen with a delete extra of 0 and removes the
        // reply on the server.
        assertEquals(0, shadowOf(floor).getResultIntent().getIntExtra("delete", -1));
        assertNull(App.SERVER.state.find("replies", "replyId", reply.get("replyId")));
    }

    @Test
    public void searchShowsHotWordsHighlightsTheWordAndOpensAPost() throws Exception {
        groupTab().findViewById(R.id.id_group_search_layout).performClick();
        Activity s = App.next();
        ViewGroup chips = s.findViewById(R.id.fl_search_text);
        TestServer.await(() -> chips.getChildCount() > 0);
        // Tapping a hot word is counted on the server, so the count afterwards is one higher.
        int before = App.SERVER.state.find("searchWords", "word", "牙套").getInt("count");
        find(chips, "牙套").performClick();
        ListView lv = list(s, R.id.lv_post_list);
        TestServer.await(() -> row(lv, R.id.tv_post_title, "戴牙套第一周怎么吃饭") != null);
        assertEquals(before + 1, App.SERVER.state.find("searchWords", "word", "牙套").getInt("count"));
        View hit = row(lv, R.id.tv_post_title, "戴牙套第一周怎么吃饭");
        Spanned text = (Spanned) ((TextView) hit.findViewById(R.id.tv_post_title)).getText();
        // The span over the matched word is read back; only the RGB part is compared, since the
        // alpha bits are masked off.
        ForegroundColorSpan span = text.getSpans(0, 2, ForegroundColorSpan.class)[0];
        assertEquals("牙套", text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString());
        assertEquals(0xf08b00, span.getForegroundColor() & 0xffffff);
        hit.performClick();
        assertEquals(PostDetailActivity.class, App.next().getClass());
    }

    @Test
    public void aPullUpAddsThePageAndANewSearchOrPullDownStartsFromTheFirst() throws Exception {
        while (App.SERVER.state.where("articles", "title", "分页测试").size() < 21) article("分页测试", 2, "2009-01-01 00:00:00");
        Activity s = open(PostSearchActivity.class, null, null);
        ListView lv = list(s, R.id.lv_post_list);
        PullToRefreshListView results = s.findViewById(R.id.lv_post_list);
        set(s, R.id.et_search_content, "分页测试");
        s.findViewById(R.id.iv_search_image).performClick();
        TestServer.await(() -> lv.getCount() == 20);
        App.pull(results, false);
        TestServer.await(() -> lv.getCount() == 21);
        App.pull(results, false);
        // With nothing left to load, the pull-up still enters the refreshing state, ends without
        // new rows, and leaves 21.
        assertTrue(results.isRefreshing());
        TestServer.await(() -> !results.isRefreshing());
        assertEquals(21, lv.getCount());
        set(s, R.id.et_search_content, "刷牙");
        s.findViewById(R.id.iv_search_image).performClick();
        // A new search replaces the list instead of adding to it, and a pull-down reloads the
        // first page of the current word.
        TestServer.await(() -> row(lv, R.id.tv_post_title, "刷牙小技巧") != null);
        assertNull(row(lv, R.id.tv_post_title, "分页测试"));
        App.pull(results, true);
        TestServer.await(() -> !results.isRefreshing());
        assertNotNull(row(lv, R.id.tv_post_title, "刷牙小技巧"));
    }

    /** Takes a photo through the picture cell's popup, as the camera app would answer. */
    static void camera(Activity w) {
        addPicture(w);
        popup().findViewById(R.id.item_popupwindows_camera).performClick();
        Intent asked = shadowOf(w).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, asked.getAction());
        // A 40 by 30 blue bitmap is returned in the "data" extra, as a camera app does for a
        // thumbnail.
        Bitmap shot = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        shot.eraseColor(Color.BLUE);
        shadowOf(w).receiveResult(asked, Activity.RESULT_OK, new Intent().putExtra("data", shot));
    }

    @Test
    public void writePostWithCameraAndAlbumPicturesShowsItInTheFeed() throws Exception {
        photos(1);
        Activity main = groupTab();
        main.findViewById(R.id.id_main_title_right_txt).performClick();
        Activity w = App.next();
        set(w, R.id.et_post_title, "新帖标题");
        set(w, R.id.et_post_content, "新帖内容");
        camera(w);
        addPicture(w);
        popup().findViewById(R.id.item_popupwindows_Photo).performClick();
        pickInAlbum(1);
        w.findViewById(R.id.id_common_title_right_textview).performClick();
        // Send is tapped twice, yet only one article may be created (checked below).
        w.findViewById(R.id.id_common_title_right_textview).performClick();
        TestServer.await(w::isFinishing);
        assertEquals(2, pictures("articles", "title", "新帖标题"));
        ListView feed = list(main, R.id.id_baby_group_listview);
        TestServer.await(() -> row(feed, R.id.id_post_title, "新帖标题") != null);
        assertEquals(1, App.SERVER.state.where("articles", "title", "新帖标题").size());
    }

    @Test
    public void emptyTitleOrContentIsRefused() throws Exception {
        Activity w = open(SendPostActivity.class, null, null);
        View send = w.findViewById(R.id.id_common_title_right_textview);
        set(w, R.id.et_post_content, "只有内容");
        send.performClick();
        assertEquals(w.getString(R.string.send_post_no_title), ShadowToast.getTextOfLatestToast());
        set(w, R.id.et_post_title, "只有标题");
        set(w, R.id.et_post_content, "  ");
        send.performClick();
        assertEquals(w.getString(R.string.send_post_no_content), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, w.findViewById(R.id.id_post_loading_view).getVisibility());
        assertFalse(w.isFinishing());
    }

    @Test
    public void backWithTextSavesADraftThatReopensWithItsPhoto() throws Exception {
        Activity w = open(SendPostActivity.class, null, null);
        set(w, R.id.et_post_title, "草稿标题");
        set(w, R.id.et_post_content, "草稿内容");
        camera(w);
        w.findViewById(R.id.id_common_title_backview_layout).performClick();
        // Back with text entered opens a dialog; cancelling it keeps the screen and the picture
        // already taken.
        tapInDialog("取消");
        assertFalse(w.isFinishing());
        assertEquals(1, Bimp.tempSelectBitmap.size());
        w.findViewById(R.id.id_common_title_backview_layout).performClick();
        tapInDialog("保存草稿");
        assertTrue(w.isFinishing());
        PostCacheEntity draft = null;
        // Picks the saved draft by its title; if there are several, the last one listed is used.
        for (PostCacheEntity d : QMDbManager.getPostCacheList()) if ("草稿标题".equals(d.getPostTitle())) draft = d;

        // Reopening with the draft fills the title and content again and puts its photo back into
        // the shared selection.
        Activity again = App.start(new Intent(w, SendPostActivity.class).putExtra("postCacheEntity", draft));
        assertEquals("草稿内容", ((EditText) again.findViewById(R.id.et_post_content)).getText().toString());
        assertEquals("草稿标题", ((EditText) again.findViewById(R.id.et_post_title)).getText().toString());
        assertNotNull(Bimp.tempSelectBitmap.get(0).getBitmap());
    }
}
