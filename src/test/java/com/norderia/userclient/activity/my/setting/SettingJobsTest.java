/*
 * Covers the settings screen reached from the My tab's 更多 row, and the screens its rows open:
 * switches saved on the server, logout, about, help, feedback with pictures, adding, renaming and
 * cancelling family bindings, and reminder times. settings() walks the real path from
 * MainActivity, while a few tests build an activity directly with Robolectric. The helpers find
 * views by their exact visible text, and read() lets server lookups that throw checked exceptions
 * sit inside await conditions. Tests put changed server values back at the end.
 */
package com.norderia.userclient.activity.my.setting;

import static com.norderia.test.TestServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.norderia.framework.utils.QMUtility;
import com.norderia.framework.view.QMSlideSwitchBtn;
import com.norderia.test.App;
import com.norderia.test.AppTestCase;
import com.norderia.userclient.MainActivity;
import com.norderia.userclient.R;
import com.norderia.userclient.activity.home.ActiveWebActivity;
import com.norderia.userclient.activity.my.LoginActivity;
import com.norderia.userclient.activity.my.UserInfoEditActivity;
import com.norderia.userclient.activity.my.sign.TimingAlarmClockActivity;
import com.norderia.userclient.utils.PersonalPreference;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Callable;

import stubs.server.State;

/** The settings reached from "更多" on the My tab, and the screens its rows open. */
public class SettingJobsTest extends AppTestCase {
    /**
     * The test server's shared state, which persists across tests; config values changed here are
     * reset by hand at the end of each test.
     */
    private final State state = App.SERVER.state;

    private static SettingActivity settings(int uid) throws Exception {
        App.loggedIn(uid);
        return settings();
    }

    /** Opens the My tab, waits for the children and taps "更多". */
    private static SettingActivity settings() throws Exception {
        Activity main = App.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.findViewById(R.id.id_tab_my).performClick();
        await(() -> App.texts(main).contains("乐乐"));
        find(main.getWindow().getDecorView(), "更多").performClick();
        return (SettingActivity) App.next();
    }

    /** The visible view under root showing this text. */
    private static View find(View root, String text) {
        // Depth-first search in child order that skips any subtree that isn't VISIBLE and needs an
        // exact text match, so it returns the first match or null.
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View v = find(((ViewGroup) root).getChildAt(i), text);
            if (v != null) return v;
        }
        return null;
    }

    private static View dialogView(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        // Null when no dialog has been shown, or when the latest one has no visible view with this
        // text.
        return d == null ? null : find(d.getWindow().getDecorView(), text);
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static Activity open(Activity from, int row) throws Exception {
        from.findViewById(row).performClick();
        // Returns the next activity App.next gives after the click, which is the screen the row
        // opened.
        return App.next();
    }

    /** A stand-in state read, for await conditions. */
    private static <T> T read(Callable<T> get) {
        // Turns a checked exception into an IllegalStateException so the lookup can be used inside
        // an await condition.
        try {
            return get.call();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Looks the user up again on each call, so it reads the server's current config rather than an
     * old copy.
     */
    private JSONObject config(int uid) {
        return read(() -> state.find("users", "uid", uid).getJSONObject("config"));
    }

    @Test
    public void settingsShowVersionSaveSwitchAndOpenRows() throws Exception {
        SettingActivity s = settings(1);
        assertEquals(View.VISIBLE, s.findViewById(R.id.rl_user_bind_layout).getVisibility());
        assertEquals(QMUtility.getVersionName(s), ((TextView) s.findViewById(R.id.id_setting_version)).getText());
        // The switch starts in whichever state the server holds; the test expects the opposite
        // after one click and then resets systemNotice to true on the server.
        boolean on = ((QMSlideSwitchBtn) s.findViewById(R.id.ss_new_system_btn)).getState();
        s.findViewById(R.id.ss_new_system_btn).performClick();
        await(() -> PersonalPreference.getInstance().getSystemStatus() == !on);
        assertEquals(!on, config(1).getBoolean("systemNotice"));
        config(1).put("systemNotice", true);

        // rows and screens are parallel arrays: a click on rows[i] must start screens[i], and each
        // check takes that intent off the queue.
        int[] rows = {R.id.rl_addchild_layout, R.id.rl_sign_layout, R.id.rl_user_bind_layout, R.id.rl_user_help_layout,
                R.id.rl_reflect_layout, R.id.rl_setting_about};
        Class<?>[] screens = {UserInfoEditActivity.class, TimingAlarmClockActivity.class, EmpowerMemberActivity.class,
                UserHelpActivity.class, ProblemListActivity.class, AboutActivity.class};
        for (int i = 0; i < rows.length; i++) {
            s.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /** A switch slid over and back in one visit sends both changes; a new visit shows what the server answered. */
    @Test
    public void switchRoundTripsThroughServer() throws Exception {
        App.loggedIn(1);
        // Built directly rather than through MainActivity, so only the switch and its server round
        // trips are exercised.
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
        QMSlideSwitchBtn consult = s.findViewById(R.id.ss_new_consult_btn);
        boolean on = consult.getState();
        for (int i = 1; i <= 3; i++) {
            // Clicks 1, 2 and 3 expect !on, on and !on, so after three clicks the switch ends
            // opposite to where it started, and a fresh activity must show that.
            boolean want = i % 2 == 1 ? !on : on;
            consult.performClick();
            await(() -> PersonalPreference.getInstance().getHuanXinStatus() == want);
            assertEquals(want, config(1).getBoolean("huanxinNotice"));
        }
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(!on, ((QMSlideSwitchBtn) again.findViewById(R.id.ss_new_consult_btn)).getState());
        config(1).put("huanxinNotice", true);
    }

    @Test
    public void logoutClearsUserUnbindsPushAndOpensLogin() throws Exception {
        SettingActivity s = settings(1);
        // Registers a push account first so the test can see logout clear it.
        XGPushManager.registerPush(s, "1");
        s.findViewById(R.id.rl_setting_existlogin).performClick();
        assertNotNull(dialogView("您确定要退出登录吗?"));
        dialogView("确认").performClick();
        assertEquals("", PersonalPreference.getInstance().getUserId());
        assertEquals("", PersonalPreference.getInstance().getUserToken());
        assertFalse(PersonalPreference.getInstance().getUserLoginStatus());
        assertEquals("", XGPushManager.getAccount(s));
        assertEquals("", XGPushConfig.getToken(s));
        assertTrue(s.isFinishing());
        assertEquals(LoginActivity.class, App.next().getClass());
    }

    @Test
    public void aboutShowsVersionAndVersionTime() throws Exception {
        Activity about = open(settings(1), R.id.rl_setting_about);
        assertTrue(App.texts(about).contains("版本号:" + QMUtility.getVersionName(about)));
        // The version time toast appears only after repeated taps; seven taps are enough to show
        // it.
        for (int i = 0; i < 7; i++) about.findViewById(R.id.tv_setting_time).performClick();
        assertEquals("版本时间:2015-10-26 11:24", toast());
    }

    @Test
    public void helpListRowOpensItsPage() throws Exception {
        Activity help = open(settings(1), R.id.rl_user_help_layout);
        ListView lv = help.findViewById(R.id.id_user_help_lv);
        // The help list loads asynchronously; two rows mean it has arrived, and the second row
        // opens the page with help=2.
        await(() -> lv.getChildCount() == 2);
        assertTrue(App.texts(help).contains("如何授权家人"));
        lv.getChildAt(1).performClick();
        Activity page = App.next();
        assertEquals(ActiveWebActivity.class, page.getClass());
        assertEquals(state.base + "/files/page.html?help=2", page.getIntent().getStringExtra("url"));
    }

    @Test
    public void feedbackRefusesEmptyTextThenSendsTextWithPictures() throws Exception {
        Activity types = open(settings(1), R.id.rl_reflect_layout);
        await(() -> App.texts(types).contains("功能异常"));
        ((View) find(types.getWindow().getDecorView(), "功能异常").getParent()).performClick();
        ReflectProblemActivity form = (ReflectProblemActivity) App.next();
        // The number of feedbacks before sending is also the index of the new one in the list.
        int sent = state.list("feedbacks").length();
        View send = form.findViewById(R.id.id_common_title_right_textview);
        send.performClick();
        assertEquals(form.getString(R.string.my_complain_title_empty), toast());

        ((EditText) form.findViewById(R.id.et_reflect_content)).setText("  打卡提醒没有响  ");
        // A fixed seed makes the noise the same on every run. Since 7 * i is applied before the
        // shift, picture 0 is 1600 by 1600 and picture 1 is 1600 >> 7 = 12 by 12 pixels.
        int[] noise = new Random(8).ints(1600 * 1600).toArray();
        for (int i = 0; i < 2; i++) {
            GridView grid = form.findViewById(R.id.gv_gridview);
            grid.performItemClick(grid.getChildAt(i), i, i);
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                    .findViewById(R.id.item_popupwindows_camera).performClick();
            shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), Activity.RESULT_OK,
                    new Intent().putExtra("data", Bitmap.createBitmap(noise, 0, 1600, 1600 >> 7 * i, 1600 >> 7 * i,
                            Bitmap.Config.ARGB_8888)));
        }
        send.performClick(); // the tiny last picture's upload mostly answers before the big first one
        await(() -> read(() -> state.list("feedbacks").length()) == sent + 1);
        JSONObject f = state.list("feedbacks").getJSONObject(sent);
        // The content is stored with the surrounding spaces trimmed, and question 2 is the type
        // tapped above.
        assertEquals("打卡提醒没有响", f.getString("content"));
        assertEquals(2, f.getInt("question"));
        assertEquals(2, f.getString("picUrls").split(",").length);
        await(form::isFinishing);
        assertEquals("感谢您的反馈", toast());
    }

    @Test
    public void familyBindingAddRenameCancel() throws Exception {
        SettingActivity s = settings(1);
        s.findViewById(R.id.rl_user_bind_layout).performClick();
        // The controller is kept so the list can be paused and resumed, which makes it reload from
        // the server after each change.
        ActivityController<EmpowerMemberActivity> back =
                Robolectric.buildActivity(EmpowerMemberActivity.class, shadowOf(s).getNextStartedActivity()).setup();
        Activity list = back.get();
        await(() -> App.texts(list).contains("乐乐爸爸"));
        Activity add = open(list, R.id.id_add_empower_member_tv);
        ((EditText) add.findViewById(R.id.id_add_empower_member_name)).setText("外婆");
        ((EditText) add.findViewById(R.id.id_add_empower_member_phone)).setText("13800000077");
        Activity verify = open(add, R.id.id_add_empower_member_next);
        // The verification screen asks for the code on its own; the code can be read only once the
        // server holds it.
        await(() -> state.codes.containsKey("13800000077"));
        ((EditText) verify.findViewById(R.id.id_empower_verification_code)).setText(state.codes.get("13800000077"));
        verify.findViewById(R.id.id_empower_verification_commit).performClick();
        await(() -> dialogView("授权成功") != null);
        // A successful binding finishes the add screen before the dialog is confirmed, and
        // confirming it then finishes the verification screen.
        assertTrue(add.isFinishing());
        dialogView("确定").performClick();
        assertTrue(verify.isFinishing());

        back.pause().resume();
        await(() -> App.texts(list).contains("外婆"));
        ListView lv = list.findViewById(R.id.id_empower_member_lv);
        // Row 1 is taken to be the new binding, with row 0 the existing one, so the edit button
        // tapped is the new member's.
        lv.getChildAt(1).findViewById(R.id.id_empower_member_item_edit).performClick();
        Activity edit = App.next();
        ((EditText) edit.findViewById(R.id.id_editor_empower_name)).setText("姥姥");
        edit.findViewById(R.id.id_editor_empower_save).performClick();
        await(edit::isFinishing);
        back.pause().resume();
        await(() -> App.texts(list).contains("姥姥"));

        lv.getChildAt(1).findViewById(R.id.id_empower_member_item_cancel).performClick();
        dialogView("确定").performClick();
        await(() -> read(() -> state.where("bindings", "phone", "13800000077").isEmpty()));
        // Once the server row is gone, the list is back to its single existing binding.
        assertEquals(1, lv.getAdapter().getCount());
        await(() -> list.getString(R.string.cancel_empower_member_success_str).equals(toast()));
    }

    @Test
    public void bindingRefusedWithWrongCode() throws Exception {
        App.loggedIn(1);
        Activity verify = App.start(new Intent(RuntimeEnvironment.getApplication(), EmpowerVerificationActivity.class)
                .putExtra("name", "舅舅").putExtra("phone", "13800000066"));
        await(() -> verify.getString(R.string.send_verify_code_success).equals(toast()));
        // Picks a six-digit code different from the one issued, so the server has to refuse it.
        String wrong = state.codes.get("13800000066").equals("000000") ? "111111" : "000000";
        ((EditText) verify.findViewById(R.id.id_empower_verification_code)).setText(wrong);
        verify.findViewById(R.id.id_empower_verification_commit).performClick();
        await(() -> "验证码错误".equals(toast()));
        assertTrue(state.where("bindings", "phone", "13800000066").isEmpty());
        assertFalse(verify.isFinishing());
    }

    /**
     * User 8 sees user 1's child through a binding but has none of their own: no bind row (user 1's row: first test).
     * The stand-in's login gives status 1 only with an own child, so the profile is marked complete here.
     */
    @Test
    public void bindRowHiddenForUserWithoutOwnChildren() throws Exception {
        App.loggedIn(8);
        PersonalPreference.getInstance().setUserStatus(1);
        assertEquals(View.GONE, settings().findViewById(R.id.rl_user_bind_layout).getVisibility());
    }

    @Test
    public void reminderTimesReadChangedAndSaved() throws Exception {
        Activity t = open(settings(1), R.id.rl_sign_layout);
        TextView morning = t.findViewById(R.id.morning_tv);
        // The times load asynchronously and show the server's values, 07:30 and 21:00.
        await(() -> "07:30".equals(morning.getText().toString()));
        assertEquals("21:00", ((TextView) t.findViewById(R.id.evening_tv)).getText().toString());
        t.findViewById(R.id.morning_rl).performClick();
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        List<NumberPicker> wheels = new ArrayList<>();
        wheels(picker, wheels);
        // wheels collects pickers depth-first, so index 0 is taken as hours and index 1 as
        // minutes.
        wheels.get(0).setValue(6);
        wheels.get(1).setValue(45);
        find(picker, "确定").performClick();
        assertEquals("06:45", morning.getText().toString());
        await(() -> "早上打卡消息开启成功!".equals(toast()));
        assertEquals("06:45", config(1).getString("clockMorningNoticeTime"));
        // Puts the server's morning time back to 07:30 for later tests.
        config(1).put("clockMorningNoticeTime", "07:30");
    }

    /**
     * Adds every NumberPicker under v in depth-first order, including pickers nested inside other
     * pickers.
     */
    private static void wheels(View v, List<NumberPicker> out) {
        if (v instanceof NumberPicker) out.add((NumberPicker) v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            wheels(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
