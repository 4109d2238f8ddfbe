/*
 * Drives MainActivity under Robolectric against the in-process test server (App.SERVER) and checks
 * tab titles, the login and profile gates on the My tab and the post button, the version-check
 * dialog and its download, the new-reply badges, and leaving with two Back presses. Small static
 * helpers read the shared title bar, click views, pop the next started intent and read a tab's
 * dot. Tests that change the server's shared state undo the change in a finally block, because
 * that state outlives a single test.
 */
package com.norderia.userclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norderia.test.App;
import com.norderia.test.AppTestCase;
import com.norderia.test.TestServer;
import com.norderia.userclient.activity.my.LoginActivity;
import com.norderia.userclient.activity.my.NewPostActivity;
import com.norderia.userclient.activity.my.UserInfoEditActivity;
import com.norderia.userclient.activity.post.SendPostActivity;
import com.norderia.userclient.utils.PersonalPreference;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The main screen: tabs and titles, the My/"发帖" gates, the version check, new-reply badge and list, reminder, Back twice. */
public class MainJobsTest extends AppTestCase {

    /**
     * Every tab switch rewrites this one shared title view, so reading it after a tap shows which
     * tab is current.
     */
    private static String title(Activity main) {
        return ((TextView) main.findViewById(R.id.tv_main_appname)).getText().toString();
    }

    /**
     * performClick runs the click handler synchronously, so any server reply it triggers still
     * needs TestServer.await.
     */
    private static void tap(Activity main, int id) {
        main.findViewById(id).performClick();
    }

    /** Class name of the next activity the screen started, null when none. */
    private static String started() {
        // getNextStartedActivity removes the intent from Robolectric's queue, so repeated calls
        // return successive starts rather than the same one.
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    /** Whether the tab shows its new-message dot. */
    private static boolean tip(int tab, Activity main) {
        // The dot is taken as the second child of the tab's first child; a change to the tab
        // layout would make this read the wrong view or throw.
        View dot = ((ViewGroup) ((ViewGroup) main.findViewById(tab)).getChildAt(0)).getChildAt(1);
        return dot.getVisibility() == View.VISIBLE;
    }

    @Test
    public void tabsShowTheirTitlesAndBackTwiceLeaves() throws Exception {
        // Logging in as user 1 before launch lets the My tab open in place instead of being sent
        // to login.
        App.loggedIn(1);
        Activity main = App.launch();
        assertEquals("爱牙宝贝", title(main));
        tap(main, R.id.id_tab_babygroup);
        assertEquals("宝贝圈", title(main));
        assertTrue(App.texts(main).containsAll(java.util.List.of("动态", "发帖")));
        tap(main, R.id.id_tab_clinics);
        assertEquals("北京市", title(main));
        tap(main, R.id.id_tab_my);
        assertEquals("我的宝贝", title(main));
        assertTrue(App.texts(main).contains("更多"));
        tap(main, R.id.id_tab_home);
        assertEquals("爱牙宝贝", title(main));

        // The first Back only shows the hint toast and keeps the activity; the second one finishes
        // it.
        main.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void myTabAndPostAskForLoginThenForTheProfile() throws Exception {
        // No App.loggedIn call here, so the user is logged out: the My tab and the post button
        // each start LoginActivity, and the title stays on home.
        Activity main = App.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        tap(main, R.id.id_tab_my);
        assertEquals(LoginActivity.class.getName(), started());
        assertEquals("爱牙宝贝", title(main));
        tap(main, R.id.id_tab_babygroup);
        tap(main, R.id.id_main_title_right_txt);
        assertEquals(LoginActivity.class.getName(), started());

        App.loggedIn(1);
        // With status 0 both the post button and the My tab go to UserInfoEditActivity, and the
        // title stays on the group tab; with status 1 they reach SendPostActivity and the My tab.
        PersonalPreference.getInstance().setUserStatus(0);
        tap(main, R.id.id_main_title_right_txt);
        assertEquals(UserInfoEditActivity.class.getName(), started());
        tap(main, R.id.id_tab_my);
        assertEquals(UserInfoEditActivity.class.getName(), started());
        assertEquals("宝贝圈", title(main));

        PersonalPreference.getInstance().setUserStatus(1);
        tap(main, R.id.id_main_title_right_txt);
        assertEquals(SendPostActivity.class.getName(), started());
        tap(main, R.id.id_tab_my);
        assertEquals("我的宝贝", title(main));
    }

    /** Shows the version check's dialog for a server version "1.1" with this enforceUpdate. */
    private static AlertDialog updateDialog(int enforce) throws Exception {
        // This edits the shared server record in place; the finally block resets it to 1.0 and 0
        // even when an assertion fails, so later launches raise no update dialog.
        JSONObject update = App.SERVER.state.db.getJSONObject("update");
        update.put("versionSeriesNumber", "1.1").put("enforceUpdate", enforce);
        try {
            Activity main = App.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
            // The version check answers asynchronously, so the dialog can only be read after
            // waiting for it.
            TestServer.await(() -> ShadowDialog.getLatestDialog() != null);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals("爱牙宝贝(1.1)新版本发布请及时更新。", shadowOf(dialog).getMessage().toString());
            assertEquals("去更新", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
            return dialog;
        } finally {
            update.put("versionSeriesNumber", "1.0").put("enforceUpdate", 0);
        }
    }

    @Test
    public void aNewerVersionAsksForcedOrOptionally() throws Exception {
        AlertDialog forced = updateDialog(1);
        // With enforceUpdate 1 the dialog can't be cancelled and has no visible negative button,
        // so the only way forward is to update.
        assertFalse(shadowOf(forced).isCancelable());
        assertEquals(View.GONE, forced.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());

        AlertDialog optional = updateDialog(0);
        assertTrue(shadowOf(optional).isCancelable());
        optional.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling the main looper runs the dismissal the click posted before isShowing is checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(optional.isShowing());
    }

    @Test
    public void updateDownloadsTheFileWithProgress() throws Exception {
        updateDialog(0).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // peekNextStartedActivity leaves the intent in the queue, so the getNextStartedActivity
        // call that follows still receives it.
        TestServer.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // 22 is the byte length of the served file; the progress dialog's maximum uses the same
        // count, and the dialog is closed once the install intent has been sent.
        assertEquals(22, new File(Environment.getExternalStorageDirectory(), "user.apk").length());
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals(22, progress.getMax());
        assertFalse(progress.isShowing());
    }

    @Test
    public void newRepliesBadgeTheGroupTabOpenTheirListAndAnAuthorizerIsAnnounced() throws Exception {
        var state = App.SERVER.state;
        // nextId gives the new user a uid no other row uses; the binding links that user to user
        // 1's phone, and the notice is an unread reply for user 1.
        JSONObject owner = state.add("users", new JSONObject().put("uid", state.nextId("users", "uid"))
                .put("phone", "13800000099").put("name", "果果爸爸"));
        state.add("bindings", new JSONObject().put("userId", owner.get("uid")).put("phone", "13800000001"));
        JSONObject notice = state.add("replyNotices", new JSONObject().put("userId", 1).put("title", "回复").put("content", "回复帖子：谢谢分享")
                .put("reverseUsers", "果果爸爸").put("newsType", 1).put("reverseCount", 1).put("targetId", 1).put("replyId", 1));
        try {
            App.loggedIn(1);
            Activity main = App.launch();
            // The badge and the reminder dialog come from separate server replies, so the wait
            // covers both before either is checked.
            TestServer.await(() -> tip(R.id.id_tab_babygroup, main) && ShadowDialog.getLatestDialog() != null);
            Dialog reminder = ShadowDialog.getLatestDialog();
            assertEquals("果果爸爸已授权您查看宝贝的信息",
                    ((TextView) reminder.findViewById(R.id.id_main_alert_view_messages)).getText().toString());
            reminder.findViewById(R.id.id_main_alert_view_sure).performClick();
            assertFalse(reminder.isShowing());

            // Opening the group tab moves the dot from the tab to the title's left button, and
            // tapping that button clears it.
            tap(main, R.id.id_tab_babygroup);
            assertFalse(tip(R.id.id_tab_babygroup, main));
            assertTrue(tip(R.id.id_main_title_left_txt, main));

            tap(main, R.id.id_main_title_left_txt);
            assertFalse(tip(R.id.id_main_title_left_txt, main));
            Activity replies = App.next();
            assertEquals(NewPostActivity.class, replies.getClass());
            TestServer.await(() -> App.texts(replies).contains("果果爸爸等1人回复了您的帖子。"));
            assertFalse(replies.findViewById(R.id.id_new_post_loading_view).isShown());
            // Opening the reply list marks the notice as read on the server.
            assertTrue(notice.getBoolean("read"));
        } finally {
            // Removes the last row of each list, which undoes the three rows added above as long
            // as nothing else has been appended since.
            for (String list : new String[] {"users", "bindings", "replyNotices"}) {
                JSONArray rows = state.list(list);
                rows.remove(rows.length() - 1);
            }
        }
    }
}
