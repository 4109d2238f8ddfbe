/*
 * Drives LoginActivity through the SMS-code login against the test server: logIn types a phone,
 * asks for a code, reads the code the server stored for that phone, submits it and waits for the
 * screen to finish. The tests then check what PersonalPreference holds, that a session exists on
 * the server, that bad input is refused, and that Back clears the stored user.
 */
package com.norderia.userclient.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;

import com.norderia.test.App;
import com.norderia.test.AppTestCase;
import com.norderia.test.TestServer;
import com.norderia.userclient.MainActivity;
import com.norderia.userclient.R;
import com.norderia.userclient.utils.PersonalPreference;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Login by SMS code on the stand-in, from the splash's route for a known, logged-out user. */
public class LoginJobsTest extends AppTestCase {
    /**
     * Logging in with this phone gives user id 1 (see the first test).
     */
    private static final String PHONE = "13800000001";

    private static void type(Activity login, int id, String text) {
        ((EditText) login.findViewById(id)).setText(text);
    }

    /** Asks for a code on the login screen, types the one the stand-in sent and logs in. */
    private static void logIn(Activity login, String phone) throws Exception {
        type(login, R.id.id_login_mobilno_value, phone);
        login.findViewById(R.id.id_login_vercode_btn).performClick();
        // The server fills its codes map when it sends the code, so the toast must arrive before
        // the code is read.
        TestServer.await(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        type(login, R.id.id_login_vercode_value, App.SERVER.state.codes.get(phone));
        login.findViewById(R.id.id_login_btn).performClick();
        // The login screen finishes only after a successful login, so this wait fails the test
        // when login is refused.
        TestServer.await(login::isFinishing);
    }

    @Test
    public void smsCodeLoginStoresTheUserAndOpensMain() throws Exception {
        JSONObject user = App.SERVER.state.find("users", "uid", 1);
        // The huanxinNotice value in this config is what later shows up in getHuanXinStatus; the
        // finally block removes the config again.
        user.put("config", new JSONObject().put("systemNotice", true).put("huanxinNotice", false));
        try {
            // With the first-start flag at 1, App.launch reaches the login screen, which logIn
            // then completes.
            PersonalPreference.getInstance().setFirstStart(1);
            logIn(App.launch(), PHONE);
            PersonalPreference pref = PersonalPreference.getInstance();
            assertEquals("1", pref.getUserId());
            assertEquals(1, pref.getUserStatus());
            assertTrue(App.SERVER.state.sessions.containsKey(pref.getUserToken()));
            // The notice setting and the upload of phoneToken arrive after the screen has
            // finished, so both are awaited.
            TestServer.await(() -> !pref.getHuanXinStatus() && user.has("phoneToken"));
            assertEquals(MainActivity.class, App.next().getClass());
        } finally {
            user.remove("config");
        }
    }

    @Test
    public void aFamilyMemberAuthorizedForAChildNeedsNoOwnProfile() throws Exception {
        // Per this test's name, user 8 is authorized for another user's child and gets status 1
        // without having a profile of their own.
        logIn(App.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)), "13800000008");
        assertEquals("8", PersonalPreference.getInstance().getUserId());
        assertEquals(1, PersonalPreference.getInstance().getUserStatus());
    }

    @Test
    public void emptyFieldsAndAWrongCodeAreRefused() throws Exception {
        Activity login = App.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        login.findViewById(R.id.id_login_btn).performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        type(login, R.id.id_login_mobilno_value, PHONE);
        login.findViewById(R.id.id_login_btn).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

        // A known code is planted and a different one typed, so the server refuses; the planted
        // code is removed at the end.
        App.SERVER.state.codes.put(PHONE, "123456");
        type(login, R.id.id_login_vercode_value, "654321");
        login.findViewById(R.id.id_login_btn).performClick();
        TestServer.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertFalse(PersonalPreference.getInstance().getUserLoginStatus());
        App.SERVER.state.codes.remove(PHONE);
    }

    @Test
    public void backClearsTheStoredUser() throws Exception {
        App.loggedIn(1);
        Activity login = App.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        // Back on the login screen finishes it and also clears the stored login state and token.
        login.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(login.isFinishing());
        assertFalse(PersonalPreference.getInstance().getUserLoginStatus());
        assertEquals("", PersonalPreference.getInstance().getUserToken());
    }
}
