/*
 * Runs the app's QMNetworkRequest against a local HTTP test server that is started once for the
 * class. The tests cover GET and POST parsing, the SMS-code login and token flow, a rejected
 * token, a refused connection, an HTTP 403 and a file upload. Each request gets an Answer as its
 * callback, and TestServer.await idles the main looper until a callback has fired, so the
 * assertions read what was delivered. The two error tests open their own sockets instead of using
 * the shared server.
 */
package com.norderia.framework.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.android.volley.VolleyError;
import com.norderia.framework.base.QMBaseEntity;
import com.norderia.framework.base.QMPostFileEntity;
import com.norderia.framework.parse.QMParseInfo;
import com.norderia.framework.utils.AndroidDes3Util;
import com.norderia.framework.utils.QMImageUtil;
import com.norderia.test.AppTestCase;
import com.norderia.test.TestServer;
import com.norderia.userclient.core.BasicConfig;
import com.norderia.userclient.entity.AppointmentMySelfEntity;
import com.norderia.userclient.entity.CommonResponeEntity;
import com.norderia.userclient.entity.LoginResultEntity;
import com.norderia.userclient.entity.ServiceTimeEntity;
import com.norderia.userclient.entity.UpdateEntity;
import com.norderia.userclient.entity.info.ChildListEntity;
import com.norderia.userclient.entity.post.PostImageEntity;
import com.norderia.userclient.parser.AppointmentMyParseInfo;
import com.norderia.userclient.parser.CommonParseInfo;
import com.norderia.userclient.parser.ServiceTimeParseInfo;
import com.norderia.userclient.parser.UpdateParseInfo;
import com.norderia.userclient.parser.VerifyLoginParseInfo;
import com.norderia.userclient.parser.childsign.ChildListParseInfo;
import com.norderia.userclient.parser.post.PostPicParseInfo;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import stubs.server.Server;

/** QMNetworkRequest as the app uses it, against the backend stand-in. */
public class QMNetworkRequestTest extends AppTestCase {
    private static Server server;
    private final Context ctx = RuntimeEnvironment.getApplication();
    private final QMNetworkRequest net = QMNetworkRequest.getInstance();

    /** Records which callback the network layer made. */
    static class Answer implements QMNetworkRespone {
        /**
         * These fields stay null or false until the matching callback runs; any is the wait
         * condition and turns true after whichever callback comes first.
         */
        QMBaseEntity ready, authFailed;
        boolean error;

        public void onDataAuthorizedFailed(QMBaseEntity e) { authFailed = e; }
        public void onDataReady(QMBaseEntity e) { ready = e; }
        public void onDataError(int requestCode, VolleyError e) { error = true; }
        boolean any() { return ready != null || authFailed != null || error; }
    }

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.start();
    }

    private static QMBaseEntity entity(String url) {
        QMBaseEntity e = new QMBaseEntity();
        e.requestUrl = url;
        return e;
    }

    /**
     * Returns the Answer whichever callback fired, so the error tests can inspect it; ready
     * instead asserts success and unwraps the parsed object.
     */
    private Answer post(String url, Map<String, String> params, QMParseInfo parser) throws Exception {
        Answer a = new Answer();
        net.stringRequest_post(ctx, entity(url), params, parser, a);
        TestServer.await(a::any);
        return a;
    }

    private Object ready(String url, Map<String, String> params, QMParseInfo parser) throws Exception {
        Answer a = post(url, params, parser);
        assertNotNull(a.ready);
        return a.ready.responeObject;
    }

    @Test
    public void getParsesTheUpdateInfo() throws Exception {
        Answer a = new Answer();
        net.stringRequest_get(ctx, entity(BasicConfig.URL_UPDATE + "?appType=0&deviceType=2&nowVersion=1.0"), new UpdateParseInfo(), a);
        TestServer.await(a::any);
        UpdateEntity update = (UpdateEntity) a.ready.responeObject;
        assertEquals(1000, update.responeCode);
        assertEquals("1.0", update.versionSeriesNumber);
        assertEquals(0, update.enforceUpdate);
        // The server builds the download link from its own base URL, which changes with the port
        // it was given.
        assertEquals(server.baseUrl() + "/files/user.apk", update.downloadUrl);
    }

    @Test
    public void postsLogInWithTheSmsCodeAndTheTokenOpensTheUsersData() throws Exception {
        String phone = "13800000001";
        // The server time is fetched first because VerCodeToken is the phone number and that time
        // joined by an underscore, then encoded with AndroidDes3Util.
        ServiceTimeEntity time = (ServiceTimeEntity) ready(BasicConfig.URL_GET_TIME, new HashMap<>(), new ServiceTimeParseInfo());
        Map<String, String> send = new HashMap<>(Map.of("mobileNo", phone, "platform", "1",
                "VerCodeToken", AndroidDes3Util.encode(phone + "_" + time.currentTimeMillis)));
        assertEquals(1000, ((CommonResponeEntity) ready(BasicConfig.URL_VERIFY_CODE, send, new CommonParseInfo())).responeCode);

        Map<String, String> login = new HashMap<>(Map.of("mobileNo", phone, "vercode", "x", "appType", "0", "platform", "1"));
        LoginResultEntity refused = (LoginResultEntity) ready(BasicConfig.URL_VERIFY_LOGIN, login, new VerifyLoginParseInfo());
        // A wrong code still calls onDataReady: the refusal arrives as code 1999 with the server's
        // tip, not as an error callback.
        assertEquals(1999, refused.responeCode);
        assertEquals("验证码错误", refused.serverTip);
        // The right code is read from the server's record of the codes it sent to this phone.
        login.put("vercode", server.state.codes.get(phone));
        LoginResultEntity user = (LoginResultEntity) ready(BasicConfig.URL_VERIFY_LOGIN, login, new VerifyLoginParseInfo());
        assertEquals(1000, user.responeCode);
        assertEquals("1", user.uid);
        assertEquals(1, user.status);

        // Setting the token here makes the following info request carry the session that the login
        // created.
        net.setToken(user.token, "0", user.uid);
        ChildListEntity kids = (ChildListEntity) ready(BasicConfig.URL_GET_PERSONAL_INFO, new HashMap<>(Map.of("userId", user.uid)),
                new ChildListParseInfo());
        assertEquals("乐乐", kids.userList.get(0).name);
    }

    @Test
    public void aBadTokenGoesToAuthorizedFailed() throws Exception {
        net.setToken("no-such-token", "0", "1");
        Answer a = post(BasicConfig.URL_DOCTOR_APPOINTMENT_MYSELF, new HashMap<>(Map.of("userId", "1")), new AppointmentMyParseInfo());
        assertNull(a.ready);
        // An unknown token leaves onDataReady uncalled and sends the parsed entity to
        // onDataAuthorizedFailed with STATUS_LOGIN_TIMEOUT.
        assertEquals(QMNetworkResponeCode.STATUS_LOGIN_TIMEOUT, ((AppointmentMySelfEntity) a.authFailed.responeObject).responeCode);
    }

    @Test
    public void aRefusedConnectionGoesToOnDataError() throws Exception {
        int port;
        // Binding to port 0 gets a free loopback port, and try-with-resources closes it again, so
        // the request meets a refused connection.
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = closed.getLocalPort();
        }
        Answer a = post("http://127.0.0.1:" + port + "/update/getTime.go", new HashMap<>(), new ServiceTimeParseInfo());
        assertNull(a.ready);
        assertTrue(a.error);
    }

    @Test
    public void anHttpAuthFailureGoesToOnDataErrorWithoutARetry() throws Exception {
        AtomicInteger hits = new AtomicInteger();
        HttpServer denied = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        denied.createContext("/", x -> {
            hits.incrementAndGet();
            // Replies 403 with the two-byte body {}; hits counts every request that arrives.
            x.sendResponseHeaders(403, 2);
            x.getResponseBody().write("{}".getBytes());
            x.close();
        });
        denied.start();
        try {
            Answer a = post("http://127.0.0.1:" + denied.getAddress().getPort() + "/update/getTime.go", new HashMap<>(), new ServiceTimeParseInfo());
            assertTrue(a.error);
            // Exactly one hit shows that the 403 went to onDataError without the request being
            // sent again.
            assertEquals(1, hits.get());
        } finally {
            // The server is stopped in finally so its port is freed even when an assertion fails.
            denied.stop(0);
        }
    }

    @Test
    public void anUploadedPhotoIsKeptAndServedBack() throws Exception {
        // A small red bitmap gives a known byte array; the test then fetches the returned URL and
        // expects exactly those bytes back.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        QMPostFileEntity file = new QMPostFileEntity();
        file.requestUrl = BasicConfig.URL_UPLOAD_PIC + "?createIconImg=false";
        file.paramName = "pic";
        file.data = QMImageUtil.bitmap2Bytes(bitmap);
        Answer a = new Answer();
        net.uploadFile(ctx, file, new PostPicParseInfo(), a);
        TestServer.await(a::any);
        PostImageEntity pic = (PostImageEntity) a.ready.responeObject;
        assertEquals(1000, pic.responeCode);
        assertArrayEquals(file.data, new URL(pic.url).openStream().readAllBytes());
    }
}
