/*
 * Drives the Home tab end to end: after logging in and launching the main screen, the test waits
 * until the banner pager, the list and the next-appointment banner are bound, then checks the
 * shown texts and the item counts. The open helper taps a view, takes the screen it started from
 * App.next, and turns it into one string of title plus loaded path, so each tap is checked with a
 * single assertEquals. Last, a tap on the appointment banner must start AppointmentActivity with
 * the doctor's entity as an extra.
 */
package com.norderia.userclient.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.norderia.test.App;
import com.norderia.test.AppTestCase;
import com.norderia.test.TestServer;
import com.norderia.userclient.R;
import com.norderia.userclient.activity.clinic.AppointmentActivity;
import com.norderia.userclient.entity.AppointmentMySelfEntity;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The Home tab: banners as pager, pictures and list opening the web page screen; the next-appointment banner. */
public class HomeTabTest extends AppTestCase {

    /** Taps the view and opens the web page screen it starts; returns its title and the URL it loaded. */
    private static String open(View v) throws Exception {
        v.performClick();
        Activity web = App.next();
        WebView page = web.findViewById(R.id.id_activity_webview_webview);
        // Title and URL are joined by one space, and the server's base URL is cut off, so the
        // expected strings below hold only path and query, as in "活动详情 /files/page.html?top=1".
        return ((TextView) web.findViewById(R.id.id_common_title_name)).getText() + " "
                + shadowOf(page).getLastLoadedUrl().replace(App.SERVER.baseUrl(), "");
    }

    @Test
    public void homeShowsBannersPicturesListAndTheNextAppointment() throws Exception {
        App.loggedIn(1);
        Activity main = App.launch();
        // Advancing the main looper by one second runs startup work posted with short delays;
        // TestServer.await then keeps waiting for the data itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ViewPager pager = main.findViewById(R.id.id_home_top_viewpager);
        ListView list = main.findViewById(R.id.id_home_listview);
        View appointment = main.findViewById(R.id.id_layout_notify);
        // The last condition waits for the bottom-right picture to get its click listener, because
        // that picture is tapped below.
        TestServer.await(() -> pager.getAdapter() != null && list.getAdapter() != null && appointment.isShown()
                && main.findViewById(R.id.id_home_right_bottom_pic).hasOnClickListeners());
        List<String> texts = App.texts(main);
        // Joining with "|" checks that date, time, clinic and doctor appear as consecutive texts
        // in exactly this order.
        assertTrue(String.join("|", texts).contains("下次预约|2030.6.1|9:00|阳光口腔诊所|李明   医生"));
        assertEquals(2, pager.getAdapter().getCount());
        // Header rows are subtracted, so the count covers data rows only.
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount());

        assertEquals("活动详情 /files/page.html?top=1", open(pager.getChildAt(0).findViewById(R.id.id_banner_item)));
        assertEquals("QAs /files/page.html?qa", open(main.findViewById(R.id.id_home_right_top_pic)));
        assertEquals("诊治流程 /files/page.html?flow", open(main.findViewById(R.id.id_home_right_bottom_pic)));
        assertEquals("活动详情 /files/page.html?down=1", open(list.getAdapter().getView(1, null, list).findViewById(R.id.id_home_listview_item)));

        appointment.performClick();
        // This intent is read from the shadow application, not through App.next, and its
        // serializable "entityMy" extra must carry the doctor shown on the banner.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AppointmentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("李明", ((AppointmentMySelfEntity) next.getSerializableExtra("entityMy")).doctorName);
    }
}
